/*
 * Builds one row of the match summary list by inflating its layout into itself and filling it from
 * one EventAction. The minute and the running score always come from the action. The action icon
 * and player name go on the home side when the action's team id equals the home team key, and on
 * the away side otherwise.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.marcador.core.domain.EventAction;
import com.nordazo.android.marcador.core.domain.SportEventDetail;
import com.ralnodor.univisionstats.R;

public class GamecenterSummaryListItem extends RelativeLayout {
	private static final String IMAGE_BASE_NAME = "incident_type_";

	private TextView homeScore;
	private TextView awayScore;
	private TextView minutes;
	private ImageView homeAction;
	private TextView homePlayer;
	private ImageView awayAction;
	private TextView awayPlayer;
	private Context context;

	public GamecenterSummaryListItem(Context context, EventAction eventAction,
			SportEventDetail sportEvent) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.gamecenter_match_summary_list_item, this, true);
		findAndInitViews(eventAction, sportEvent);
	}

	private void findAndInitViews(EventAction eventAction, SportEventDetail sportEvent) {
		homeScore = (TextView) findViewById(R.id.homeScore);
		awayScore = (TextView) findViewById(R.id.awayScore);
		minutes = (TextView) findViewById(R.id.minutes);

		homeAction = (ImageView) findViewById(R.id.homeAction);
		homePlayer = (TextView) findViewById(R.id.homePlaer);
		awayAction = (ImageView) findViewById(R.id.awayAction);
		awayPlayer = (TextView) findViewById(R.id.awayPlayer);

		minutes.setText(eventAction.getMinutesElapsed());
		// String.valueOf turns the score into text first, because an int passed straight to
		// setText would be read as a string resource id.
		homeScore.setText(String.valueOf(eventAction.getHomeScore()));
		awayScore.setText(String.valueOf(eventAction.getAwayScore()));

		// Any team id that is not the home key, including an unknown one, takes the away branch.
		if (eventAction.getTeamIdref().equals(sportEvent.getHome().getTeamKey())) {
			
			// The drawable is looked up by name, so an action id of 7 looks for "incident_type_7".
			// If no such drawable exists, getIdentifier returns 0 and setBackgroundResource(0)
			// leaves the icon with no background.
			homeAction.setBackgroundResource(getResources().getIdentifier(
					IMAGE_BASE_NAME + eventAction.getId(), "drawable", context.getPackageName()));
			homePlayer.setText(sportEvent.getHomePlayerName(eventAction.getPlayerIdref()));
			// The opposite side gets the clear colour and an empty name, so only the acting team's
			// column shows anything.
			awayAction.setBackgroundColor(this.getResources().getColor(R.color.clear_color));
			awayPlayer.setText("");
		} else {
			awayAction.setBackgroundResource(getResources().getIdentifier(
					IMAGE_BASE_NAME + eventAction.getId(), "drawable", context.getPackageName()));
			awayPlayer.setText(sportEvent.getAwayPlayerName(eventAction.getPlayerIdref()));
			homeAction.setBackgroundColor(this.getResources().getColor(R.color.clear_color));
			homePlayer.setText("");
		}
	}
}
