/*
 * One team row in the league teams list. The constructor inflates the row, shows the team name and
 * makes a tap open the team through the hosting activity, which must be a LeagueActivity. The
 * owning list calls loadImage later to fetch the crest, and completion is reported through the
 * listener it passes in.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.commons.core.ui.view.AsyncImageListener;
import com.nordazo.android.commons.core.ui.view.AsyncImageView;
import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.nordazo.android.marcador.phone.ui.activity.LeagueActivity;
import com.nordazo.android.marcador.phone.ui.activity.MarcadorActivity;
import com.nordazo.android.marcador.phone.ui.util.ImageLoader;
import com.ralnodor.univisionstats.R;

public class LeagueTeamsListItem extends RelativeLayout 
implements ImageLoader {
		
	private Team team;
	private AsyncImageView escudo;
	private ImageView no_escudo;
	private TextView nombre;
	
	private MarcadorActivity context;
	
	public LeagueTeamsListItem(Context context, Team team) {
		super(context);

		// The cast throws if the context is not a MarcadorActivity; the click handler narrows it
		// further to LeagueActivity.
		this.context = (MarcadorActivity)context;
		this.team = team;
		
		LayoutInflater.from(context).inflate(R.layout.results_league_equipos_item,this,true);

		findAndInitViews();

	}

	private void findAndInitViews() {
		escudo = (AsyncImageView)findViewById(R.id.escudo_team);
		nombre = (TextView)findViewById(R.id.team_league);
		no_escudo = (ImageView)findViewById(R.id.no_escudo_team);

		
		nombre.setText(team.getName());
		
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				((LeagueActivity)context).goToTeam(team);
			}
		});
	}


	@Override
	public void loadImage(AsyncImageListener asyncImageListener) {
		
		// The key is the teamid_source string with the team key appended; a null result means no
		// crest URL is known for this team.
		String escudoUrl = MarcadorApplication.getAppContext().getFlag(getResources().getString(R.string.teamid_source)+team.getTeamKey());
		
		if(escudoUrl==null)
		{
			// With no URL, the placeholder image replaces the crest view.
			no_escudo.setVisibility(View.VISIBLE);
			escudo.setVisibility(View.GONE);
		}
		
		// Rewrites any "70x70" in the URL to "34x34", and sizes the load to the crest view's
		// layout width and height.
		escudo.loadImage(
				escudoUrl==null?null:escudoUrl.replace("70x70","34x34")
			,escudo.getLayoutParams().width
			,escudo.getLayoutParams().height
			,asyncImageListener
		);
	}

}
