/*
 * Shows the empty state of the user's team list: a title bar reading the my_teams string and a
 * button for adding teams. Pressing the button calls addTeams() on the hosting activity, so the
 * Context passed in must be a MyTeamsEmptyActivity.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.marcador.phone.ui.activity.MyTeamsEmptyActivity;
import com.ralnodor.univisionstats.R;

public class MyTeamsEmptyView extends LinearLayout {
	private Button addTeams;
	private RelativeLayout titleBar;
	private TextView mainTitle;
	private Context context;

	public MyTeamsEmptyView(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.myteams_team_list_empty,
				this, true);

		this.context = context;

		addTeams = (Button) findViewById(R.id.myTeams_addTeam_button);
		titleBar = (RelativeLayout) findViewById(R.id.myTeams_teams_barra_superior);
		// The title is looked up inside the title bar view, so the same titulo_superior id can
		// also appear elsewhere in the layout.
		mainTitle = (TextView) titleBar.findViewById(R.id.titulo_superior);
		mainTitle.setText(this.getResources().getString(R.string.my_teams));

		listeningAddTeams();
	}

	public void listeningAddTeams() {

		addTeams.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				((MyTeamsEmptyActivity) context).addTeams();
			}
		});
	}

}
