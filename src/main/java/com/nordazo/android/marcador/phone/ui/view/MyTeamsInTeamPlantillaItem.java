/*
 * One roster row: a player's full name over their position, filled in from the Player when the row
 * is created.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordazo.android.marcador.core.domain.Player;
import com.ralnodor.univisionstats.R;

public class MyTeamsInTeamPlantillaItem extends LinearLayout {
	private Player player;
	private TextView playerName;
	private TextView playerPos;
	
	/**
	 * The player has to be set before findAndInitViews, which reads it to fill both text views.
	 */
	public MyTeamsInTeamPlantillaItem(Context context,Player player) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.myteams_inteam_plantillaitem,
		this, true);	
		this.player=player;
		findAndInitViews();		
	}
	private void findAndInitViews() {
		this.playerName = (TextView) findViewById(R.id.myTeams_playeName);		
		this.playerPos = (TextView) findViewById(R.id.myTeams_playerPos);
		this.playerName.setText(this.player.getFull());
		this.playerPos.setText(this.player.getPosition());
	}
}
