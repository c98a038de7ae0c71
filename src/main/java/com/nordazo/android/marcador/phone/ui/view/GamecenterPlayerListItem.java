/*
 * Builds one line-up row that pairs a home player with an away player. The constructor inflates
 * the row and fills each side's number, full name and position. Either player may be null, and
 * that side then keeps whatever the layout shows.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.marcador.core.domain.Player;
import com.ralnodor.univisionstats.R;

public class GamecenterPlayerListItem extends RelativeLayout{
	private TextView awayScore;
	private TextView awayPlayer;
	private TextView awayPosition;
	private TextView homeScore;
	private TextView homePlayer;
	private TextView homePosition;


	public GamecenterPlayerListItem(Context context, Player homePlayer, Player awayPlayer, int color) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.gamecenter_math_titular_alternative_list_item, this, true);
		
		finAndInitViews(homePlayer, awayPlayer, color);
	}
	
	private void finAndInitViews(Player homePlay, Player awayPlay, int color){
		// The row background is set to black from resources before any text is filled.
		this.setBackgroundColor(getResources().getColor(R.color.black));
		
		homeScore = (TextView) findViewById(R.id.homeScore);
		homePlayer = (TextView) findViewById(R.id.homePlayer);
		homePosition = (TextView) findViewById(R.id.homePosition);
		awayScore = (TextView) findViewById(R.id.awayScore);
		awayPlayer = (TextView) findViewById(R.id.awayPlayer);
		awayPosition = (TextView) findViewById(R.id.awayPosition);
		// Each side is filled on its own, so a line-up with more home than away players can still
		// render rows with only one side set.
		if (homePlay != null) {
			homeScore.setText(homePlay.getUniformNumber());
			homePlayer.setText(homePlay.getFull());
			homePosition.setText(homePlay.getPosition());
		}
		if (awayPlay != null) {
			awayScore.setText(awayPlay.getUniformNumber());
			awayPlayer.setText(awayPlay.getFull());
			awayPosition.setText(awayPlay.getPosition());
		}

	}
}
