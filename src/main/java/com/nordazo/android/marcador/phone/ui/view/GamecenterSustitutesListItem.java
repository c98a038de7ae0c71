/*
 * Builds one row of the substitutions list, with a home substitution on the left and an away one
 * on the right, either of which may be null. The layout is inflated into this view and both sides
 * are filled in the same way. Names are copied only when non-null. The minute is shown only when
 * both names are non-empty. A side's icon is hidden when it has no substitution or is missing a
 * name.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.marcador.core.domain.Sustitucion;
import com.ralnodor.univisionstats.R;

public class GamecenterSustitutesListItem extends RelativeLayout {

	private TextView minutes_home;
	private ImageView homeSustitute;
	private TextView player_original_home;
	private TextView player_replacing_home;
	private TextView player_original_away;
	private ImageView awaySustitute;
	private TextView player_replacing_away;
	private TextView minutes_away;
	private Sustitucion sustHome;
	private Sustitucion sustAway;

	public GamecenterSustitutesListItem(Context context, Sustitucion sustHome,
			Sustitucion sustAway) {
		super(context);

		LayoutInflater.from(context).inflate(
				R.layout.gamecenter_match_sustituciones_list_item, this, true);
		this.sustHome = sustHome;
		this.sustAway = sustAway;
		findAndInitViews();

	}

	private void findAndInitViews() {
		minutes_home = (TextView) findViewById(R.id.minutes_home);
		homeSustitute = (ImageView) findViewById(R.id.homeOriginalSustitute);

		player_original_home = (TextView) findViewById(R.id.player_original_home);
		player_replacing_home = (TextView) findViewById(R.id.player_replacing_home);

		player_original_away = (TextView) findViewById(R.id.player_original_away);
		awaySustitute = (ImageView) findViewById(R.id.awayOriginalSustitute);
		player_replacing_away = (TextView) findViewById(R.id.player_replacing_away);

		minutes_away = (TextView) findViewById(R.id.minutes_away);

		// A null home substitution only hides the icon; the minute and name views keep whatever
		// text the layout gives them.
		if (sustHome != null) {
			// Each name is set on its own null check, so a row can show one name even when the row
			// counts as no substitution below.
			if (sustHome.getNameORiginal() != null) {
				player_original_home.setText(sustHome.getNameORiginal());
			}

			if (sustHome.getNameReplacing() != null) {
				player_replacing_home.setText(sustHome.getNameReplacing());
			}

			// An empty or missing name on either side counts as no substitution. The minute is
			// cleared and the icon hidden, but any name already set stays shown.
			if (TextUtils.isEmpty(sustHome.getNameORiginal())
					|| TextUtils.isEmpty(sustHome.getNameReplacing())) {
				minutes_home.setText("");
				homeSustitute.setVisibility(View.INVISIBLE);

			} else if (sustHome.getMinutes() != null) {
				minutes_home.setText(sustHome.getMinutes());
			}
		} else {
			homeSustitute.setVisibility(View.INVISIBLE);

		}

		// The away side follows exactly the same rules as the home side above.
		if (sustAway != null) {
			if (sustAway.getNameORiginal() != null) {
				player_original_away.setText(sustAway.getNameORiginal());
			}
			if (sustAway.getNameReplacing() != null) {
				player_replacing_away.setText(sustAway.getNameReplacing());

			}

			if (TextUtils.isEmpty(sustAway.getNameORiginal())
					|| TextUtils.isEmpty(sustAway.getNameReplacing())) {
				minutes_away.setText("");
				awaySustitute.setVisibility(View.INVISIBLE);

			} else if (sustAway.getMinutes() != null) {
				minutes_away.setText(sustAway.getMinutes());

			}
		} else {
			awaySustitute.setVisibility(View.INVISIBLE);
		}

	}
}
