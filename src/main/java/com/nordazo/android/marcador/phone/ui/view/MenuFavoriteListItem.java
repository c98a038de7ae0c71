/*
 * Builds one row of the main menu's favourite leagues, showing the league name and country, a flag
 * image and a live-match badge. Tapping the row opens LeagueActivity for that league. The delete
 * icon and the end of a drag both take the league out of the favourites, and the drag also moves
 * the row into the other-sports container as a MenuListItemView. The hosting Context must be a
 * MainMenuMarcadorActivity, because the click handlers cast it and check isHidden() first.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.commons.core.ui.view.AsyncImageListener;
import com.nordazo.android.commons.core.ui.view.AsyncImageView;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.nordazo.android.marcador.phone.ui.activity.LeagueActivity;
import com.nordazo.android.marcador.phone.ui.activity.MainMenuMarcadorActivity;
import com.nordazo.android.marcador.phone.ui.util.ImageLoader;
import com.nordazo.android.marcador.phone.ui.util.drag.DragListener;
import com.nordazo.android.marcador.phone.ui.util.drag.DragSource;
import com.ralnodor.univisionstats.R;

public class MenuFavoriteListItem extends RelativeLayout implements
		DragListener, ImageLoader {

	private RelativeLayout relativeMainMenuFavoriteItem;
	private AsyncImageView bandera;
	private ImageView noBandera;
	private TextView textPais;
	private TextView textLeague;
	private TextView imageLiveMenuFavorite;
	private TextView globoFavorite;
	private ImageView removeFavLeague;

	private Context context;
	private LinearLayout containerSportFavorite;
	private LinearLayout containerMoreSports;
	/**
	 * Holds this row so the anonymous click listeners can pass it to the activity, since inside
	 * them "this" is the listener.
	 */
	private MenuFavoriteListItem self;

	private League league;

	public MenuFavoriteListItem(Context context, League league,
			LinearLayout containerSportFavorite, LinearLayout containerMoreSports) {
		super(context);

		LayoutInflater.from(context).inflate(
				R.layout.main_menu_favorite_list_item, this, true);
		this.context = context;
		this.league = league;
		this.containerSportFavorite = containerSportFavorite;
		this.containerMoreSports = containerMoreSports;

		self = this;

		findAndInitViews();
	}

	private void findAndInitViews() {
		relativeMainMenuFavoriteItem = (RelativeLayout) findViewById(R.id.relativeMainMenuFavoriteItem);
		bandera = (AsyncImageView) findViewById(R.id.banderaLeague);
		noBandera = (ImageView) findViewById(R.id.sin_bandera);
		textLeague = (TextView) findViewById(R.id.text_league);
		textPais = (TextView) findViewById(R.id.text_pais);
		removeFavLeague = (ImageView) findViewById(R.id.lines_delete);
		globoFavorite = (TextView) findViewById(R.id.globo_favorite);
		imageLiveMenuFavorite = (TextView) findViewById(R.id.image_live_menu_favorite);
		loadData();
	}

	private void loadData() {
		textLeague.setText(league.getTournamentName());
		textPais.setText(league.getCountry());

		relativeMainMenuFavoriteItem.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Taps are ignored while the activity reports isHidden(); the cast throws if the
				// row sits in any other Activity.
				if (!((MainMenuMarcadorActivity) context).isHidden()) {
					Intent intent = new Intent(context, LeagueActivity.class);
					// CLEAR_TOP plus finish() replaces the menu with the league screen instead of
					// stacking it; the League goes in as the "league" extra.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("league", league);
					((Activity) context).startActivity(intent);
					((Activity) context).finish();
				}
			}
		});

		removeFavLeague.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!((MainMenuMarcadorActivity) context).isHidden()) {
					// The league is removed from the application's stored favourites first, and
					// then the activity is told to drop this row from its list.
					MarcadorApplication.getAppContext().deleteLeague(league);
					((MainMenuMarcadorActivity) context).removefromFav(self,
							league);
				}
			}
		});
	}

	public void loadImage(AsyncImageListener listener) {

		// Looks up the flag URL by tournament key in the application. The replace call changes
		// every "94x94" in it to "36x36"; a null URL stays null and is handed on as is.
		String url = MarcadorApplication.getAppContext().getThisFlag(
				league.getTournamentKey());

		String newUrl = null;
		if (url != null)
			newUrl = url.replace("94x94", "36x36");

		// The requested size is the flag view's layout width and height, so the layout must set
		// them before this is called.
		bandera.loadImage(newUrl, bandera.getLayoutParams().width,
				bandera.getLayoutParams().height, listener);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Every touch event reaching this row is logged at error level before normal dispatch goes
		// on.
		Log.e("Touch", "Action DISPATCH");

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onDragStart(DragSource source, Object info) {

	}

	@Override
	public void onDragEnd() {
		// The drop moves the league rather than copying it: the row leaves the favourites
		// container, the league is deleted from storage, and a new non-favourite row is added to
		// the other container.
		containerSportFavorite.removeView(this);
		MarcadorApplication.getAppContext().deleteLeague(league);
		containerMoreSports.addView(new MenuListItemView(context, league));

	}

	public void setLiveMatchs(int cantMatchs) {
		// The badge and live marker show only for a positive count; zero or a negative count hides
		// them without removing their space.
		if (cantMatchs > 0) {
			globoFavorite.setVisibility(VISIBLE);
			imageLiveMenuFavorite.setVisibility(VISIBLE);
		} else {
			globoFavorite.setVisibility(INVISIBLE);
			imageLiveMenuFavorite.setVisibility(INVISIBLE);
		}
		// The count text is updated even when the badge is hidden.
		globoFavorite.setText(Integer.toString(cantMatchs));
	}

	public League getLeague() {
		return league;
	}
}
