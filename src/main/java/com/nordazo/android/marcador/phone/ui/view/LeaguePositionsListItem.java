/*
 * Builds one row of a league standings table and fills it in as soon as it is created. The
 * constructor inflates the row layout into this view, keeps the team's stats and sets the name and
 * seven numeric cells. The isLocal and isVisitante flags choose the figures shown: home figures
 * when isLocal is set, visitor figures when only isVisitante is set, and overall figures
 * otherwise, so isLocal wins if both are true. The crest is not loaded here; the owner calls
 * loadImage later and passes a listener, which is handed on to the image view.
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
import com.nordazo.android.marcador.core.domain.TeamStats;
import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.nordazo.android.marcador.phone.ui.util.ImageLoader;
import com.ralnodor.univisionstats.R;

public class LeaguePositionsListItem extends RelativeLayout implements ImageLoader {

  /**
   * Set when the row shows home-only figures; checked before isVisitante.
   */
  private boolean isLocal = false;

  /**
   * Set when the row shows visitor-only figures; used only when isLocal is false.
   */
  private boolean isVisitante = false;

  private AsyncImageView escudo;

  private ImageView no_escudo;
  
  private TextView nombreEquipo;

  private TextView puntos;

  private TextView golesAFavor;

  private TextView golesEnContra;

  private TextView ganados;

  private TextView perdidos;

  private TextView empatados;

  private TextView jugados;
  
  /**
   * Team whose figures and crest this row shows; read in findAndInitViews and again in loadImage.
   */
  private TeamStats stats;

  public LeaguePositionsListItem(Context context, TeamStats posicion, boolean isLocal, boolean isVisitante) {
    super(context);

    // Attaches the inflated children to this view, so the findViewById calls that follow can find
    // them.
    LayoutInflater.from(context).inflate(R.layout.results_league_positions_item, this, true);

    // The flags and stats must be stored before findAndInitViews runs, because that method reads
    // all three to fill the cells.
    this.isLocal = isLocal;
    this.isVisitante = isVisitante;
    this.stats = posicion;
    findAndInitViews();
  }

  private void findAndInitViews() {
    
    escudo = (AsyncImageView) findViewById(R.id.escudo_team);
    nombreEquipo = (TextView) findViewById(R.id.team_league);

    puntos = (TextView) findViewById(R.id.pts);
    golesAFavor = (TextView) findViewById(R.id.gf);
    golesEnContra = (TextView) findViewById(R.id.gc);
    ganados = (TextView) findViewById(R.id.g);
    perdidos = (TextView) findViewById(R.id.p);
    empatados = (TextView) findViewById(R.id.e);
    jugados = (TextView) findViewById(R.id.pj);
    no_escudo = (ImageView) findViewById(R.id.no_escudo_team);

    nombreEquipo.setText(stats.getName());
    
    
      String points;
      String goalsFor;
      String goalsAgainst;
      String gameWon;
      String gameLost;
      String gameTie;
      String gamePlayed;
      
    // Each branch reads all seven figures from the same group, so one row never mixes home,
    // visitor and overall values.
    if(isLocal){
        points = stats.getPointsHome();
        goalsFor = stats.getGoalsForHome();
        goalsAgainst = stats.getGoalsAgainstHome();
        gameWon = stats.getGameWonHome();
        gameLost = stats.getGameLostHome();
        gameTie = stats.getGameTieHome();
        gamePlayed = stats.getGamePlayedHome();
      }else if(isVisitante){
        points = stats.getPointsVisitor();
        goalsFor = stats.getGoalsForVisitor();
        goalsAgainst = stats.getGoalsAgainstVisitor();
        gameWon = stats.getGameWonVisitor();
        gameLost = stats.getGameLostVisitor();
        gameTie = stats.getGameTieVisitor();
        gamePlayed = stats.getGamePlayedVisitor(); 
      }else{
        points = stats.getPoints();
        goalsFor = stats.getGoalsFor();
        goalsAgainst = stats.getGoalsAgainst();
        gameWon = stats.getGameWon();
        gameLost = stats.getGameLost();
        gameTie = stats.getGameTie();
        gamePlayed = stats.getGamePlayed();
      }
    
    // The figures are shown exactly as the stats object returns them, with no formatting or
    // parsing.
    puntos.setText(points);
    golesAFavor.setText(goalsFor);
    golesEnContra.setText(goalsAgainst);
    ganados.setText(gameWon);
    perdidos.setText(gameLost);
    empatados.setText(gameTie);
    jugados.setText(gamePlayed);
    
  }

  @Override
  public void loadImage(AsyncImageListener callback) {

    // The team key is used to look up a crest URL; a null result means the team has no crest.
    String escudoUrl = MarcadorApplication.getAppContext().getFlag(stats.getTeamKey());

    // With no URL, the placeholder image is shown and the async view is hidden, but the call below
    // still goes ahead with a null URL and passes the callback on.
    if (escudoUrl == null) {
      no_escudo.setVisibility(View.VISIBLE);
      escudo.setVisibility(View.GONE);
    }

    // the flag service returns 70x70 images; the list uses the small variant
    escudo.loadImage(escudoUrl == null ? null : escudoUrl.replace("70x70", "22x22"), escudo
        .getLayoutParams().width, escudo.getLayoutParams().height, callback);
  }


}
