/*
 * Shows a league's standings, split into groups when the response has more than one, with a
 * spinner that switches between overall, visitor and home tables. startService fetches the
 * standings through StandingsService and stores the map from group name to team list. Both the
 * response and every spinner selection call loadData, which rebuilds every row from that stored
 * map using the current flags and comparator. After the rows are built, crests load one at a time:
 * loadImages starts the row at imageIndex, and that row's listener posts to handler h, which calls
 * loadImages again for the next row.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.commons.core.ui.view.AsyncImageListener;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.TeamStats;
import com.nordazo.android.marcador.core.service.StandingsService;
import com.nordazo.android.marcador.core.util.popup.ConnectActionListener;
import com.nordazo.android.marcador.core.util.popup.PopupHandler;
import com.nordazo.android.marcador.phone.ui.activity.MarcadorActivity;
import com.ralnodor.univisionstats.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LeaguePositionsView extends RelativeLayout {

  /**
   * Null until the first response arrives; loadData draws nothing while it is null.
   */
  private Map<String, List<TeamStats>> stats;
  private String              league;
  private MarcadorActivity    context;
  private LinearLayout        container;
  /**
   * Mirrors the spinner choice and is passed to every row built by loadData.
   */
  private boolean             isLocal      = false;

  private boolean             isVisitante  = false;

  private Spinner             spinner;
  /**
   * Sort order that loadData applies; it starts as the overall order and is replaced on each
   * spinner selection.
   */
  private Comparator<TeamStats> comparator;
  // sorts teams by points, highest first
  private Comparator<TeamStats> generalComparator  = new Comparator<TeamStats>() {
    
    @Override
    public int compare(TeamStats previous, TeamStats post) {
      // Points are parsed from strings, and post is compared with previous so the order is
      // reversed: with previous at 10 and post at 15, 15.compareTo(10) is positive, so the
      // 15-point team comes first.
      return Integer.valueOf(post.getPoints()).compareTo(Integer.valueOf(previous.getPoints()));
    }
  };
  
  /**
   * Same descending order as the overall comparator, but on home points.
   */
  private Comparator<TeamStats> homeComparator  = new Comparator<TeamStats>() {
    
    @Override
    public int compare(TeamStats previous, TeamStats post) {
      return Integer.valueOf(post.getPointsHome()).compareTo(Integer.valueOf(previous.getPointsHome()));
    }
  };
  
  /**
   * Same descending order, on visitor points.
   */
  private Comparator<TeamStats> visitorComparator  = new Comparator<TeamStats>() {
    
    @Override
    public int compare(TeamStats previous, TeamStats post) {
      return Integer.valueOf(post.getPointsVisitor()).compareTo(Integer.valueOf(previous.getPointsVisitor()));
    }
  };
  /**
   * Position in items of the next row whose crest is to be started; reset to 0 on each rebuild.
   */
  private int                 imageIndex;
  private List<LeaguePositionsListItem>		items;		
  private StandingsService    standingsService;

  /**
   * Stops repeat calls to startService from sending a second request; it is cleared only by the
   * retry path.
   */
  private boolean             alreadyStarted;

  public LeaguePositionsView(MarcadorActivity context, League league) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.results_league_positions, this, true);
    this.league = league.getFixtureName();
    this.context = context;
    this.comparator = generalComparator;
    this.items = new ArrayList<LeaguePositionsListItem>();
    this.imageIndex = 0;
    this.alreadyStarted = false;
    this.standingsService = (StandingsService) ApplicationContainer.getInstance().getComponent(StandingsService.class);

    findAndInitViews();
  }

  private void findAndInitViews() {

    container = (LinearLayout) findViewById(R.id.postions_container);
    spinner = (Spinner) findViewById(R.id.position_league_spinner);

    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
        R.array.standings_array, android.R.layout.simple_spinner_item);

    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    spinner.setAdapter(adapter);
    // loadData returns early until a response has been stored, so a selection made before the data
    // arrives only sets the mode that the response will then use.
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 is overall, 1 is visitor and 2 is home, following the order of
        // R.array.standings_array. Any other position keeps the current mode but still reloads.
        switch (position) {
          case 0:
            isLocal = false;
            isVisitante = false;
            comparator = generalComparator;
            break;
          case 1:
            isLocal = false;
            isVisitante = true;
            comparator = visitorComparator;
            break;
          case 2:
            isLocal = true;
            isVisitante = false;
            comparator = homeComparator;
            break;

          default:
            break;
        }

        loadData();
      }

      @Override
      public void onNothingSelected(AdapterView<?> arg0) {

      }
    });
    
   
  }

  public void startService() {

    if (!alreadyStarted) {

      alreadyStarted = true;

      // The activity's loading dialog is closed in onError or in loadData.
      this.context.loading.show();
      this.standingsService.getLeagueStandings(new ServiceExecutionListener() {

        @Override
        public void onError(ServiceError error) {
          LeaguePositionsView.this.context.loading.dismiss();
          PopupHandler.getInstance().showConnectionPopUp(LeaguePositionsView.this.context, new ConnectActionListener() {

            @Override
            public void onRetry() {
              // Clears the guard first, so the nested startService call is not skipped.
              alreadyStarted = false;
              startService();
            }

            @Override
            public void onCancel() {
              // Cancelling the connection popup closes the whole activity.
              LeaguePositionsView.this.context.finish();
            }
          });
        }

        @Override
        public void onCallComplete(Object parameters) {
          // The response is cast unchecked to the map from group name to teams; the result
          // replaces any earlier map.
          stats = (Map<String, List<TeamStats>>) parameters;

          loadData();
        }
      }, league);
    }
  }
  
  /**
   * Each message it receives means the last crest has finished, so it starts the next one. This
   * keeps crest loads strictly one after another.
   */
  Handler h = new Handler(){

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      
      loadImages();
      
    } 
    
  };

  private void loadData() {

    // Nothing is drawn before the first response, or when the response has no groups; the
    // latter still closes the loading dialog opened in startService.
    if (stats == null || stats.size() == 0) {
      if (stats != null) {
        context.loading.dismiss();
      }
      return;
    }

    Set<String> keys = stats.keySet();

    // Clearing the container, items and index together keeps a rebuild from duplicating rows and
    // restarts crest loading from the first row.
    this.container.removeAllViews();
    this.items.clear();
    this.imageIndex = 0;
    
    int size = keys.size();

    for (String grupo : keys) {

      List<TeamStats> posiciones = stats.get(grupo);
      
      // Group headers are added only when there are at least two groups; a single table has no
      // header.
      if(size > 1){
        container.addView(new GroupListItem(this.context, grupo));
      }

      // Sorts the stored list in place, so the new order stays in the map until the next sort.
      Collections.sort(posiciones, this.comparator);

      for (TeamStats posicion : posiciones) {
        LeaguePositionsListItem item = new LeaguePositionsListItem(context, posicion, isLocal,
            isVisitante);
        container.addView(item);
        this.items.add(item);
      }
    }
    
    // Closes the dialog opened in startService; this also runs, harmlessly, on a rebuild started
    // by the spinner.
    context.loading.dismiss();
    
    // Starts the crest chain with the first row; nothing happens when there are no rows.
    loadImages();
    
  }

  // loads the flags one at a time; each finished image triggers the next one
  private void loadImages(){
   // Once imageIndex reaches the row count, no load is started and the chain stops.
   if(this.imageIndex < this.items.size()){
      this.items.get(this.imageIndex).loadImage(new AsyncImageListener() {
        
        @Override
        public void imageLoaded() {
          h.sendEmptyMessage(0);
        }
      });
      
      // The index moves on right after the load starts, so the next handler message picks up the
      // following row.
      this.imageIndex++;
    }
  }
  
}
