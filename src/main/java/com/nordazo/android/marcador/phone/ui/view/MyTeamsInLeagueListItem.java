/*
 * Builds one team row in the league team picker: the team name and an image that acts as a
 * checkbox. The initial checked state and image come from whether the application already has the
 * team as a favourite. Each tap flips the image and the imChecked flag, and MyTeamsInLeagueList
 * reads that flag through getImChecked when saving.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.ralnodor.univisionstats.R;

public class MyTeamsInLeagueListItem extends LinearLayout {
	private TextView teamName;
	private ImageView selectTeam;
	private Team team;
	private boolean imChecked;

	public MyTeamsInLeagueListItem(Context context, Team team) {
		super(context);

		LayoutInflater.from(context).inflate(
				R.layout.myteams_inleague_teamslist_item, this, true);

		// The team is stored before the views are set up, because getTeam is what the list uses
		// when saving.
		setTeam(team);
		findAndInitViews(team);
		listeningCheckBox();
	}

	private void findAndInitViews(Team team) {
		selectTeam = (ImageView) findViewById(R.id.myTeams_inLeague_teamCheckbox);
		teamName = (TextView) findViewById(R.id.myTeams_inLeague_teamName);
		teamName.setText(team.getName());

		// Only favourites get the "on" image here. Other rows keep the layout's default look and
		// imChecked stays false.
		if (MarcadorApplication.getAppContext().isFavoriteTeam(team)) {
			this.setImChecked(true);
			selectTeam
					.setBackgroundResource(R.drawable.p03_3_selecciona_equipo_check_on);

		}
	}

	/**
	 * The parameter is a boxed Boolean, so passing null throws when it is unboxed.
	 */
	public void setImChecked(Boolean imChecked) {
		this.imChecked = imChecked;
	}

	public boolean getImChecked() {
		return imChecked;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public Team getTeam() {
		return team;
	}

	public void listeningCheckBox() {
		selectTeam.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each tap flips the state, changing the image first and then the flag, so the
				// image and the flag always match after a click.
				if (!imChecked) {
					selectTeam
							.setBackgroundResource(R.drawable.p03_3_selecciona_equipo_check_on);
					setImChecked(true);
				} else {
					selectTeam
							.setBackgroundResource(R.drawable.p03_3_selecciona_equipo_check_off);
					setImChecked(false);
				}
			}
		});
	}

}
