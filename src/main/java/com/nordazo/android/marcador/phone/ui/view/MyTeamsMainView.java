/*
 * Lists the user's favourite teams: the constructor inflates the list layout, wires the view
 * listeners, then adds one expandable team row per entry in list order. The add button asks the
 * hosting activity for more teams.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.phone.ui.activity.MyTeamsMainActivity;
import com.ralnodor.univisionstats.R;

import java.util.List;

public class MyTeamsMainView extends LinearLayout {
	private ImageView addMoreFavorites;
	private Context context;
	private List<Team> favorites;
	private LinearLayout myTeamsContainer;
	private ScrollView myTeamsNonClickBackScroll;
	private LinearLayout myTeamsNonClickBack;

	/**
	 * @param context
	 */
	public MyTeamsMainView(Context context, List<Team> favorites) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.myteams_team_list, this,
				true);
		this.context = context;
		this.favorites = favorites;
		findAndinitViews();
		start();
	}

	private void findAndinitViews() {
		addMoreFavorites = (ImageView) findViewById(R.id.myTeams_main_add);
		// The listener does nothing, but attaching it makes the container, the scroll view and the
		// background clickable, so their taps are consumed here.
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				return;
			}
		};
		myTeamsContainer = (LinearLayout) findViewById(R.id.myTeams_favorites_container);
		myTeamsNonClickBackScroll = (ScrollView) findViewById(R.id.myTeamsNonClickBackScroll);
		myTeamsNonClickBack = (LinearLayout) findViewById(R.id.myTeamsNonClickBack);
		myTeamsContainer.setOnClickListener(listener);
		myTeamsNonClickBackScroll.setOnClickListener(listener);
		myTeamsNonClickBack.setOnClickListener(listener);
		addMoreFavorites.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MyTeamsMainActivity) context).addTeams();
			}
		});
	}

	private void start() {
		// An empty list adds no rows; each row looks up its own schedule service and reads today's
		// date.
		for (Team teamToList : favorites) {
			myTeamsContainer.addView(new MyTeamsMainListItem(context,
					teamToList));
		}
	}
}
