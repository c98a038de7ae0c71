/*
 * Shows a league's match results one date at a time, with a strip showing the previous, current
 * and next day, and arrows that jump between the dates that have events. startServiceCall fetches
 * the schedule through ScheduleService. The response gives a map from date keys to events, whose
 * keys are sorted into eventsDates, and banner data that is passed to the owning LeagueView.
 * calculateStartDate picks today if it has events, or else calculateClosest's date, and records
 * where that date sits in eventsDates. setTextDates then fills the strip and sets the date key,
 * and setEvents builds one row per event for that key. Arrow taps redraw the strip at once, but
 * the rows are rebuilt only when a three-second timer fires or when the current date is tapped.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.commons.core.ui.view.AsyncImageListener;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.ResultsResponse;
import com.nordazo.android.marcador.core.domain.SportEvent;
import com.nordazo.android.marcador.core.service.ScheduleService;
import com.nordazo.android.marcador.core.util.popup.ConnectActionListener;
import com.nordazo.android.marcador.core.util.popup.PopupHandler;
import com.nordazo.android.marcador.phone.ui.activity.LeagueActivity;
import com.ralnodor.univisionstats.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.text.WordUtils;

public class LeagueResultsView extends RelativeLayout {

  private ImageView           btnNavIzq;
  private ImageView           btnNavDer;
  private TextView            diaAnterior;
  private TextView            mesNumAnterior;
  private RelativeLayout      fechaActualConteiner;
  private TextView            diaActual;
  private TextView            mesNumActual;
  private TextView            diaPosterior;
  private TextView            mesNumPosterior;

  /**
   * formatDayWeek gives the weekday name, formatMonthDay gives the abbreviated month and day, and
   * simpleDateFormat uses the same yyyy-MM-dd form as the keys of eventsMap.
   */
  private SimpleDateFormat    formatDayWeek;
  private SimpleDateFormat    formatMonthDay;
  private SimpleDateFormat    formatParameter;
  private SimpleDateFormat simpleDateFormat; 
  /**
   * prevDay and postDay are always one calendar day either side of currentDay, not the
   * neighbouring dates that have events.
   */
  private Date                currentDay;
  private Date                prevDay;
  private Date                postDay;

  private LinearLayout        container;
  private TextView            noPartidos;
  /**
   * Key into eventsMap for currentDay; set by setTextDates and read by setEvents.
   */
  private String      date;

  private League                     league;
  private Map<String, List<SportEvent>> eventsMap;
  private Activity                context;
  private Calendar            cal;
  private ProgressDialog        loading;

  private LeagueView          view;
  protected ResultsResponse   response;
  private List<SportEventListItemView> items;
  private int imageIndex;
  private ScheduleService scheduleService;
  /**
   * Guards only startServiceCall; a retry after an error calls startService directly and skips
   * this check.
   */
  private boolean alreadyStarted;

  public LeagueResultsView(Activity context, League league, LeagueView view) {
    super(context);
    this.league = league;
    this.alreadyStarted = false;
    this.context = context;
    this.view = view;
    this.items = new ArrayList<SportEventListItemView>();
    this.imageIndex = 0;
    this.scheduleService = (ScheduleService) ApplicationContainer.getInstance().getComponent(ScheduleService.class);
    // The activity is cast to LeagueActivity to share its loading dialog.
    this.loading = ((LeagueActivity)this.context).loading;
    LayoutInflater.from(context).inflate(R.layout.results_league_results, this, true);
    setInitDates();
    findAndInitViews();
  }

  private void findAndInitViews() {
    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    btnNavIzq = (ImageView) findViewById(R.id.btn_nav_izq_league);
    btnNavDer = (ImageView) findViewById(R.id.btn_nav_der_league);
    diaAnterior = (TextView) findViewById(R.id.fecha_dia_anterior);
    mesNumAnterior = (TextView) findViewById(R.id.fecha_mes_num_anterior);
    fechaActualConteiner = (RelativeLayout) findViewById(R.id.fecha_actual_container);
    diaActual = (TextView) findViewById(R.id.fecha_dia_actual);
    mesNumActual = (TextView) findViewById(R.id.fecha_mes_num_actual);
    diaPosterior = (TextView) findViewById(R.id.fecha_dia_posterior);
    mesNumPosterior = (TextView) findViewById(R.id.fecha_mes_num_posterior);

    container = (LinearLayout) findViewById(R.id.resutls_league_results_container);
    noPartidos = (TextView) findViewById(R.id.no_partidos_en_fecha);

    btnNavIzq.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {

        // With no event dates there is no date to move to.
        if (eventsDates.length == 0) {
          return;
        }
        try {
          // calculateLess moves currentPosition back one place, wrapping at the start, before the
          // chosen date is parsed; if parsing fails, the current time is used.
          currentDay = simpleDateFormat.parse(eventsDates[calculateLess()]);
        } catch (ParseException e) {
          e.printStackTrace();
          currentDay = new Date();
        }

        // From the current day D, adding 1 gives D+1 for postDay, then subtracting 2 gives D-1 for
        // prevDay. cal is then reset to D so later steps start from the current day.
        cal.setTime(currentDay);
        cal.add(Calendar.DATE, 1);
        postDay = cal.getTime();
        cal.add(Calendar.DATE, -2);
        prevDay = cal.getTime();
        cal.setTime(currentDay);
        // Redraws the date strip now and puts off rebuilding the events.
        setFechas();
      }
    });
    btnNavDer.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {

        if (eventsDates.length == 0) {
          return;
        }
        try {
          // Same steps as the left arrow, but calculateMore moves forward and wraps to the first
          // date.
          currentDay = simpleDateFormat.parse(eventsDates[calculateMore()]);
        } catch (ParseException e) {
          e.printStackTrace();
          currentDay = new Date();
        }

        cal.setTime(currentDay);
        cal.add(Calendar.DATE, 1);
        postDay = cal.getTime();
        cal.add(Calendar.DATE, -2);
        prevDay = cal.getTime();
        cal.setTime(currentDay);
        setFechas();
      }
    });
    fechaActualConteiner.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {

        // Cancels the pending delayed load so the events are not rebuilt a second time when the
        // timer fires.
        if (splashTimer != null) {
          splashTimer.cancel();
        }

        // setTextDates has already set the date key when the arrow was tapped, so this loads the
        // date now on screen.
        setEvents();
      }
    });
  }
  
  // moves to the previous date with events, wrapping around to the last one
  protected int calculateLess() {
    
    // Example with 5 dates: position 0 wraps to 4, and position 3 moves to 2.
    if(currentPosition == 0)
      currentPosition = this.eventsDates.length - 1;
    else
      currentPosition--;
    
    return currentPosition;
  }

  // moves to the next date with events, wrapping around to the first one
  protected int calculateMore() {
    
    // Example with 5 dates: position 4 wraps to 0, and position 1 moves to 2.
    if(currentPosition == this.eventsDates.length - 1)
      currentPosition = 0;
    else
      currentPosition++;
    
    return currentPosition;
  }

  public void startServiceCall() {

    if (!alreadyStarted) {

      alreadyStarted = true;

      startService();
    }
  }

  private void startService() {

    // The loading dialog is shown again on each retry and is closed in onError or in setEvents.
    this.loading.show();
    this.scheduleService.getscheduleByLeague(new ServiceExecutionListener() {

      @Override
      public void onError(ServiceError error) {
        loading.dismiss();
        PopupHandler.getInstance().showConnectionPopUp(LeagueResultsView.this.context, new ConnectActionListener() {

          @Override
          public void onRetry() {
            startService();
          }

          @Override
          public void onCancel() {
            context.finish();
          }
        });
      }

      @Override
      public void onCallComplete(Object parameters) {
        
        response = (ResultsResponse) parameters;
        eventsMap = response.getSportsEvents();
        view.loadBanners(response.getSubchannel(), response.getSection(), response.getContent(), response.getChannel());

        // The keys are copied into an array and sorted. Keys in yyyy-MM-dd form sort as text in
        // date order, which the arrows and calculateClosest rely on.
        int size = eventsMap.keySet().size();
        eventsDates = new String[size];
        int i = 0;

        for (String date : eventsMap.keySet()) {
          eventsDates[i] = date;
          i++;
        }

        Arrays.sort(eventsDates);

        // The order matters here: calculateStartDate sets currentDay and cal, setTextDates reads
        // them and sets the date key, and setEvents reads that key.
        calculateStartDate();
        
        setTextDates();
        setEvents();
      }
    }, this.league.getFixtureName());
  }

  /**
   * The timer, if any, that delays the event rebuild after an arrow tap. _splashTime is that delay
   * in milliseconds.
   */
  private Timer      splashTimer;
  private int        _splashTime = 3000;
  /**
   * Index in eventsDates of the date on screen. It starts at 0 and keeps its old value if
   * calculateStartDate finds no match.
   */
  private int        currentPosition;
  private String[] eventsDates;

  /**
   * TimerTask.run executes on the timer's own thread, so the task posts message 0 here and
   * setEvents runs on the thread that created this handler.
   */
  Handler            handler     = new Handler() {
                                   public void handleMessage(Message msg) {
                                     switch (msg.what) {
                                       case 0:
                                         setEvents();
                                         break;
                                       default:
                                         break;
                                     }
                                   }
                                 };

  protected void calculateStartDate() {

    // Today's date, in the key format, is checked against the map; if it has events, the strip
    // centres on the current time.
    if (eventsMap.get((new SimpleDateFormat("yyyy-MM-dd")).format(new Date())) != null) {

      // Subtracting 1 and then adding 2 to the same calendar leaves prevDay on the day before and
      // postDay on the day after.
      cal = Calendar.getInstance();
      currentDay = cal.getTime();
      cal.add(Calendar.DATE, -1);
      prevDay = cal.getTime();
      cal.add(Calendar.DATE, 2);
      postDay = cal.getTime();

    } else {
      Date date = calculateClosest();

      cal = Calendar.getInstance();

      cal.setTime(date);
      currentDay = cal.getTime();
      cal.add(Calendar.DATE, -1);
      prevDay = cal.getTime();
      cal.add(Calendar.DATE, 2);
      postDay = cal.getTime();
    }
    
    // Finds the index of the chosen date so the arrows step from the right place.
    for(int i = 0;i<eventsDates.length;i++){
      if(eventsDates[i].equals((new SimpleDateFormat("yyyy-MM-dd")).format(currentDay))){
        
        this.currentPosition = i;
        break;
      }
    }

    formatParameter.format(currentDay);

  }

  // latest event date that is not after today, or the first date if all are later
  private Date calculateClosest() {
    List<Date> datesList = new ArrayList<Date>();

    try {

      for (String s : this.eventsDates) {

        datesList.add(this.simpleDateFormat.parse(s));
      }
    } catch (ParseException e) {

    }

    // With no parsed date, today is used. A ParseException ends the loop, so later strings are
    // not added.
    Date closest = datesList.isEmpty() ? new Date() : datesList.get(0);
    Date today = new Date();

    // Walks the dates in ascending order. With dates on the 3rd, 5th and 9th and today the 6th,
    // the 5th replaces the 3rd, and the 9th ends the loop. If every date is after today, the loop
    // stops at the second date and the first one is kept.
    for (Date d : datesList) {

      if (d.after(closest) && (d.before(today) || d.equals(today))) {
        closest = d;
      } else if (d.after(today)) {
        break;
      }
    }

    return closest;
  }

  // shows the new dates at once and loads their events after a delay
  private void setFechas() {

    // The date key changes here right away, even though the rows only change later.
    setTextDates();

    // Each tap cancels the previous timer, so after several quick taps only the last date is
    // loaded.
    if (splashTimer != null) {
      splashTimer.cancel();
    }

    splashTimer = new Timer();
    splashTimer.schedule(new TimerTask() {
      public void run() {
        handler.sendEmptyMessage(0);
      }
    }, _splashTime);
  }

  protected void setEvents() {

    noPartidos.setVisibility(View.GONE);
    // Clears the old rows, items and crest index so that a reload starts from scratch.
    container.removeAllViews();
    items.clear();
    imageIndex = 0;
    List<SportEvent> eventsList = eventsMap.get(date);
    // A date with no entry in the map shows the no-matches text instead of rows.
    if (eventsList != null) {

      for (SportEvent se : eventsList) {
        SportEventListItemView v = new SportEventListItemView(context, se, league);
        container.addView(v);
        items.add(v);
      }
    } else {
      noPartidos.setVisibility(View.VISIBLE);
    }
    
    // Closes the dialog whether it was opened by startService or is already closed.
    loading.dismiss();
    
    loadImages();

  }

  private void setTextDates() {

    diaActual.setText(WordUtils.capitalize(formatDayWeek.format(currentDay)));
    // The centre date is shown in white and the two neighbouring days in grey.
    diaActual.setTextColor(this.getResources().getColor(R.color.white));
    mesNumActual.setText(formatMonthDay.format(currentDay).toUpperCase());
    mesNumActual.setTextColor(this.getResources().getColor(R.color.white));

    diaAnterior.setText(WordUtils.capitalize(formatDayWeek.format(prevDay)));
    diaAnterior.setTextColor(this.getResources().getColor(R.color.gray_letra_fecha));
    mesNumAnterior.setText(formatMonthDay.format(prevDay).toUpperCase());
    mesNumAnterior.setTextColor(this.getResources().getColor(R.color.gray_letra_fecha));

    diaPosterior.setText(WordUtils.capitalize(formatDayWeek.format(postDay)));
    diaPosterior.setTextColor(this.getResources().getColor(R.color.gray_letra_fecha));
    mesNumPosterior.setText(formatMonthDay.format(postDay).toUpperCase());
    mesNumPosterior.setTextColor(this.getResources().getColor(R.color.gray_letra_fecha));

    formatParameter.format(currentDay);
    
    date = simpleDateFormat.format(currentDay);
  }

  private void setInitDates() {
    // Four or more E letters give the full weekday name in the default locale; capitalize raises
    // its first letter, because some locales return it in lowercase.
    formatDayWeek = new SimpleDateFormat("EEEEEEEEE");
    formatMonthDay = new SimpleDateFormat("MMM dd");
    formatParameter = new SimpleDateFormat("MM-dd");
  }
  
  public void loadImages(){
    // Same one-at-a-time chain as in the standings view: each row's listener posts to h, which
    // calls this method for the next row until imageIndex reaches the row count.
    if(this.imageIndex < this.items.size()){
      this.items.get(this.imageIndex).loadImages(new AsyncImageListener() {
        
        @Override
        public void imageLoaded() {
          h.sendEmptyMessage(0);
        }
      });
      
      this.imageIndex++;
    }
  }
  
  /**
   * Handler that receives the crest-finished messages and starts the next crest load.
   */
  Handler h = new Handler(){

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      
      loadImages();
      
    } 
    
  };
}
