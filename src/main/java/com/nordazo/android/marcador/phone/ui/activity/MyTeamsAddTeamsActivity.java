/*
 * Screen for picking favourite teams from one league. It reads the league name and key from the
 * intent extras and shows that league's team list inside the menu screen. addSelectedTeams merges
 * the picks into the stored favourites, skipping duplicates, then opens the my-teams screen and
 * finishes itself.
 */
package com.nordazo.android.marcador.phone.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.nordazo.android.marcador.phone.ui.view.MyTeamsInLeagueList;
import com.ralnodor.univisionstats.R;

import java.util.List;

public class MyTeamsAddTeamsActivity extends MainMenuMarcadorActivity
{
    private TextView textMatchImportant;
    private TextView textMyTeams;
    private TextView separador1;
    private TextView separador2;
    private RelativeLayout firstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The base onCreate inflates the layout and binds app, so it must run before the list view
        // is added.
        super.onCreate(savedInstanceState);

        context = this;
        // Assumes the launching intent has extras; the extra keys are taken from string resources,
        // not literals.
        Bundle extras = getIntent().getExtras();
        String league = extras.getString(getString(R.string.name));
        String leaguekey = extras.getString(getString(R.string.key));
        app.addView(new MyTeamsInLeagueList(this, league, leaguekey));
        // Binds the menu containers and click handlers before startFavLeagues fills them. Because
        // leagues becomes non-null here, the first onResume rebuilds the menu again.
        setContinuosOnCreate(app, this);
        findAndInitViews();
        startFavLeagues();
    }

    public void addSelectedTeams(List<Team> selectedTeams)
    {
        List<Team> favTeams = MarcadorApplication.getAppContext().getTeams();
        // With no stored favourites, every selected team is added without a duplicate check.
        if(favTeams == null){
            for(Team team : selectedTeams){
                MarcadorApplication.getAppContext().addTeam(team);
            }
        }
        else
        {
            for (Team team : selectedTeams)
            {
                boolean ispicked = false;
                for(Team favTeam : favTeams){
                    // A team counts as already picked only when both team key and league match.
                    // Example: key "10" in league X is skipped if X/"10" is stored, but added if
                    // only Y/"10" is stored.
                    if(team.getTeamKey().equals(favTeam.getTeamKey()) && team.getLeague().equals(favTeam.getLeague())){
                        ispicked = true;
                        break;
                    }
                }

                if(!ispicked){
                    MarcadorApplication.getAppContext().addTeam(team);
                }
            }
        }

        // No CLEAR_TOP here, unlike the menu entries; finish alone removes this screen from the
        // back stack.
        Intent intent = new Intent(MyTeamsAddTeamsActivity.this, MyTeamsMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void findAndInitViews()
    {
        // Labels the shared menu's headers and separators with this screen's strings; the views
        // must already be inflated by the base onCreate.
        textMatchImportant = (TextView)findViewById(R.id.text_match_important);
        textMatchImportant.setText(getResources().getString(R.string.featured_games));
        textMyTeams = (TextView)findViewById(R.id.text_my_teams);
        textMyTeams.setText(getResources().getString(R.string.my_teams));
        separador1 = (TextView)findViewById(R.id.separador1);
        separador1.setText(getResources().getString(R.string.favorite_sports));
        firstTime = (RelativeLayout)findViewById(R.id.first_time);
        separador2 = (TextView)findViewById(R.id.separador2);
        separador2.setText(getResources().getString(R.string.more_sports));
    }
}
