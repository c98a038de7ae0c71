/*
 * A two-team vote panel. The constructor inflates the grid, shows the home and away names and
 * attaches the click listeners. Tapping a team highlights its cell, dims the other cell and
 * records that team as the single choice in isTeam1Voted and isTeam2Voted. Pressing the vote
 * button with a team chosen shows the match_voting_error alert through the popup handler, whose OK
 * callback does nothing.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordazo.android.marcador.core.util.popup.AlertDelegate;
import com.nordazo.android.marcador.core.util.popup.PopupHandler;
import com.ralnodor.univisionstats.R;

public class MatchWinVoteGrid  extends LinearLayout {

	private Context context;

	
	private CheckBox facebookBox, twitterBox;
	private Button votar;
	private Button resultados;
	private TextView firstTeam, scondTeam;
	
	/**
	 * Boxed Booleans, set to false in the constructor before any listener is attached, so unboxing
	 * in the click handlers never meets null. The team listeners keep at most one of them true.
	 */
	private Boolean isTeam1Voted;
	private Boolean isTeam2Voted;
	
	public MatchWinVoteGrid(Context context, String home, String away) {
		
		super(context);
		
		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.match_score_vote_grid,this,true);

		// Must run before the setText calls and listener setup below, which use the fields it
		// assigns.
		findViews();
		
		firstTeam.setText(home);
		scondTeam.setText(away);
		
		isTeam1Voted = false;
		isTeam2Voted = false;
		
		listeningFirstTeam();
		listeningSecondTeam();
		listeningFacebook();
		listeningTwitter();
		listeningVotar();
		listeningResultados();
	}
	
	public void listeningVotar(){
		
		votar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// With neither team chosen, the click has no effect.
				if(isTeam1Voted||isTeam2Voted){
					PopupHandler.getInstance().showAlertPopUp(getContext().getString(R.string.match_voting_error)
							, context, new AlertDelegate() {								
						@Override
						public void onOk() {
							
						}
					});
				}
			}
		});
	}

	public void findViews(){
		firstTeam = (TextView)findViewById(R.id.button_first_team);
		
		scondTeam = (TextView)findViewById(R.id.button_second_team);
		
		facebookBox = (CheckBox)findViewById(R.id.match_vote_facebookBox);
		
		twitterBox = (CheckBox)findViewById(R.id.Match_vote_twitter_share);
		
		resultados = (Button)findViewById(R.id.Match_vote_resultadosButton);
		
		votar = (Button)findViewById(R.id.Match_vote_votarButton);
	}
	
	public void listeningFirstTeam(){
		firstTeam.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				firstTeam.setBackgroundResource(R.drawable.p07_scorecenter_encuesta_celdaon);
				scondTeam.setBackgroundResource(R.drawable.p07_scorecenter_encuesta_celdaoff);
				firstTeam.setTextColor(getResources().getColor(R.color.white));		
				// Both flags are assigned on every tap, so choosing the other team replaces the
				// earlier choice instead of adding to it.
				isTeam1Voted = true;
				isTeam2Voted = false;
			}
		});
	}
	
	public void listeningSecondTeam(){
		scondTeam.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scondTeam.setBackgroundResource(R.drawable.p07_scorecenter_encuesta_celdaon);
				firstTeam.setBackgroundResource(R.drawable.p07_scorecenter_encuesta_celdaoff);
				scondTeam.setTextColor(getResources().getColor(R.color.white));	
				// Mirror of the first-team listener: the flags flip the other way, so exactly one
				// stays true after any team tap.
				isTeam1Voted = false;
				isTeam2Voted = true;
			}
		});
	}
	
	public void listeningTwitter(){
		twitterBox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((CheckBox)v).isChecked();
			}
		});
	}
	public void listeningFacebook(){
		facebookBox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((CheckBox)v).isChecked();
			}
		});
	}
	
public void listeningResultados(){
		
	resultados.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
}
