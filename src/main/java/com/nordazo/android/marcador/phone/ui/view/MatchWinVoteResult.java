/*
 * Shows a vote-result panel for two teams: the home and away names passed in, each team's share of
 * the votes as a percentage label and a progress bar, and the total vote count. All the views come
 * from one inflated layout. The constructor looks them up first, then fills in the names, the bars
 * and the back button's listener. Both the labels and the bars get their numbers from percentOf
 * over the two vote counters.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnodor.univisionstats.R;

public class MatchWinVoteResult extends LinearLayout {
	private ProgressBar barTeam1;
	private TextView nameTeam1;
	private TextView percentTeam1;

	private ProgressBar barTeam2;
	private TextView percentTeam2;
	private TextView nameTeam2;

	private TextView votesAmmount;
	private Button backToVote;

	private int votesTeam1;
	private int votesTeam2;

	public MatchWinVoteResult(Context context, String homeName,
			String awayName) {
		super(context);

		// The layout is attached to this view, so every findViewById call below has to come after
		// this inflate.
		LayoutInflater.from(context).inflate(
				R.layout.match_score_vote_results, this, true);

		// This must run before the names and bars are set, because it is what assigns the view
		// fields.
		findAndInitViews();
		nameTeam1.setText(homeName);
		nameTeam2.setText(awayName);
		setProgressBars();
		listeningBacktoVote();
	}

	public void findAndInitViews() {
		
		barTeam1 = (ProgressBar) findViewById(R.id.Match_vote_results_team1_baar);
		barTeam2 = (ProgressBar) findViewById(R.id.Match_vote_results_team2_baar);
		
		percentTeam1 = (TextView) findViewById(R.id.match_vote_percentaje_team1);
		votesAmmount = (TextView) findViewById(R.id.Match_vote_totalVotes);
		percentTeam2 = (TextView) findViewById(R.id.match_vote_percentaje_team2);
		backToVote = (Button) findViewById(R.id.match_vote_BacktoVote);
		nameTeam1 = (TextView) findViewById(R.id.Match_vote_result_team1);
		nameTeam2 = (TextView) findViewById(R.id.Match_vote_result_team2);
		
		// The total shown here is the plain sum of the two counters, so with 3 and 1 votes the
		// label ends in 4.
		votesAmmount.setText("Total de votos: "+String.valueOf(votesTeam1+votesTeam2));
		percentTeam1.setText(String.valueOf(percentOf(votesTeam1))+"%");
		percentTeam2.setText(String.valueOf(percentOf(votesTeam2))+"%");

	}

	// Share of the total votes in percent; 0 while nobody has voted
	private int percentOf(int votes) {
		int totalVotes = votesTeam1 + votesTeam2;
		// Integer division rounds down, so 1 vote out of 3 gives 33 and the two shares can add up
		// to less than 100; with 3 and 1 votes the shares are 75 and 25.
		return totalVotes == 0 ? 0 : votes * 100 / totalVotes;
	}

	public void listeningBacktoVote() {
		backToVote.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});
	}
	
	
	public void setProgressBars()
	{
		// The bars use the same percentOf values as the labels, which assumes a bar range of 0 to
		// 100.
		barTeam1.setProgress(percentOf(votesTeam1));
		barTeam2.setProgress(percentOf(votesTeam2));
	}
}
