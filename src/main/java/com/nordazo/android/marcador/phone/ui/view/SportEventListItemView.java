/*
 * Renders one match row: team names, scores, and a status view chosen by the event's state id,
 * with a tap on the row sent to the context's game-center handler. For state ids 3, 4 or 0 the
 * scores are blank and an alarm icon offers to add the match to the device calendar through an
 * edit intent. That intent is sent only if checkEventExists finds no event with the same title.
 * loadImages fills the crests one after another, away first and then home, and the caller runs it
 * after construction.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.commons.core.ui.view.AsyncImageListener;
import com.nordazo.android.commons.core.ui.view.AsyncImageView;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.SportEvent;
import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.nordazo.android.marcador.phone.ui.activity.MarcadorActivity;
import com.nordazo.android.marcador.phone.ui.util.OnClickGameCenter;
import com.ralnodor.univisionstats.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

public class SportEventListItemView extends LinearLayout {
	private LinearLayout event;
	private TextView away;
	private TextView home;
	private TextView awayScore;
	private TextView homeScore;
	private RelativeLayout estado;
	private AsyncImageView escudoHome;
	private AsyncImageView escudoAway;
	private TextView myTeamsLeague;
	private SportEvent sportEvent;
	private Context context;
	private League league;
	private ImageView alarm;
	private ImageView no_escudo_away;
	private ImageView no_escudo_home;

	public SportEventListItemView(Context context, SportEvent sportEvent,
			League league) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.sport_event_list_item,
				this, true);
		this.league = league;
		this.context = context;
		this.sportEvent = sportEvent;

		// All state-dependent wiring happens here, so league, context and sportEvent are assigned
		// first.
		findAndInitViews();
	}

	/**
	 * Until this is called, the league label keeps whatever text the layout gives it.
	 */
	public void showLeagueName() {
		myTeamsLeague.setText(league.getTournamentName());
	}

	private void findAndInitViews() {
		event = (LinearLayout) findViewById(R.id.event);
		awayScore = (TextView) findViewById(R.id.awayScore);
		homeScore = (TextView) findViewById(R.id.homeScore);

		estado = (RelativeLayout) findViewById(R.id.estado);

		escudoHome = (AsyncImageView) findViewById(R.id.escudo_home);
		escudoAway = (AsyncImageView) findViewById(R.id.escudo_away);
		myTeamsLeague = (TextView) findViewById(R.id.myTeams_liga);

		alarm = (ImageView) findViewById(R.id.alarm);

		no_escudo_away = (ImageView) findViewById(R.id.no_escudo_away);
		no_escudo_home = (ImageView) findViewById(R.id.no_escudo_home);

		// State ids 3, 4 and 0 share this branch, 2 takes the final branch, and every other id,
		// including unknown ones, falls to the live branch.
		if (sportEvent.getGameStateId().equals("3")
				|| sportEvent.getGameStateId().equals("4")
				|| sportEvent.getGameStateId().equals("0")) {
			SportEventStatusNotBeginView sesnb = new SportEventStatusNotBeginView(
					context, sportEvent);
			alarm.setVisibility(View.VISIBLE);
			alarm.setOnClickListener(new OnClickListener() {
				private SimpleDateFormat formatFecha;

				@Override
				public void onClick(View v) {
					// When a matching event exists, checkEventExists shows its own notice and no
					// intent is sent.
					if (!checkEventExists()) {

						Calendar beginTime = Calendar.getInstance();
						Date date = null;
						// Date and time are joined with a space to match the "yyyy-MM-dd h:mm aa"
						// pattern (the feed handlers give the time as "h:mm aa"), which is read
						// in the device's default time zone.
						String dateString = sportEvent.getStartDat() + " "
								+ sportEvent.getStartTime();
						formatFecha = new SimpleDateFormat(
								"yyyy-MM-dd h:mm aa");
						try {
							date = formatFecha.parse(dateString);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						beginTime.setTime(date);

						Intent intent = new Intent(Intent.ACTION_EDIT);
						intent.setType("vnd.android.cursor.item/event");
						intent.putExtra("beginTime",
								beginTime.getTimeInMillis());
						intent.putExtra("allDay", false);
						// 60 * 60 * 1000 * 2 is 7,200,000 ms, so the calendar entry lasts two
						// hours from the start time.
						intent.putExtra("endTime",
								beginTime.getTimeInMillis() + 60 * 60 * 1000 * 2);
						// This title is the exact string checkEventExists compares, so once the
						// match has been added a later tap finds it.
						intent.putExtra("title", sportEvent.getHomeName()
								+ " vs " + sportEvent.getAwayName());
						((MarcadorActivity) context).startActivityForResult(
								intent, 0);
					}
				}
			});
			estado.addView(sesnb);
			homeScore.setText("");
			awayScore.setText("");
		} else if (sportEvent.getGameStateId().equals("2")) {
			SportEventStatusFinalView sesf = new SportEventStatusFinalView(
					context, sportEvent);
			estado.addView(sesf);
			homeScore.setText(sportEvent.getHomeScore());
			awayScore.setText(sportEvent.getAwayScore());
		} else {
			SportEventSatusLiveView sesl = new SportEventSatusLiveView(context,
					sportEvent);
			estado.addView(sesl);
			homeScore.setText(sportEvent.getHomeScore());
			awayScore.setText(sportEvent.getAwayScore());
		}

		home = (TextView) findViewById(R.id.home);
		home.setText(sportEvent.getHomeName());
		away = (TextView) findViewById(R.id.away);
		away.setText(sportEvent.getAwayName());

		event.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((OnClickGameCenter) context).onClikGamecenter(league,
						sportEvent.getEventKey());
			}
		});
	}

	public void loadImages(AsyncImageListener listener) {
		String imageAway = null;
		if (sportEvent != null) {
			imageAway = MarcadorApplication.getAppContext().getFlag(
					sportEvent.getAwayId());
		}
		if (imageAway == null) {
			escudoAway.setVisibility(GONE);
			no_escudo_away.setVisibility(VISIBLE);
		}
		// The flag URL has "70x70" replaced by "22x22" and is loaded at 30x30. Without a flag the
		// crest is hidden and its placeholder shown, but the away load is still called with null.
		// The home crest is requested only from this load's imageLoaded callback, so it depends on
		// that callback running.
		escudoAway.loadImage(imageAway == null ? null : imageAway.replace(
				"70x70", "22x22"), 30, 30, new AsyncImageListener() {
					@Override
					public void imageLoaded() {
						String imageHome = null;
						if (sportEvent != null) {
							imageHome = MarcadorApplication.getAppContext()
									.getFlag(sportEvent.getHomeId());
						}
						if (imageHome == null) {
							escudoHome.setVisibility(GONE);
							no_escudo_home.setVisibility(VISIBLE);
						}
						escudoHome
								.loadImage(
										imageHome == null ? null : imageHome
												.replace("70x70", "22x22"),
										30,
										30,
										listener);
					}
				});

	}

	/**
	 * Chequea si el evento ya existe en el calendario del dispositivo; si
	 * existe, muestra un aviso.
	 * 
	 * @return true si el evento ya estaba agendado
	 */
	private boolean checkEventExists() {
		ContentResolver contentResolver = context.getContentResolver();
		// The calendars table is queried under the com.android.calendar authority first, and the
		// plain calendar authority is tried only when that returns null.
		Cursor cursor = contentResolver.query(
				Uri.parse("content://com.android.calendar/calendars"),
				new String[] { "_id" }, null, null, null);
		if (cursor == null) { // older phones...
			cursor = contentResolver.query(
					Uri.parse("content://calendar/calendars"),
					new String[] { "_id" }, null, null, null);
		}
		if (cursor != null) {
			Log.d("Agenda Calendar", "cursor not null");
			// The ids go into a set, so each calendar is visited once.
			HashSet<String> calendarIds = new HashSet<String>();
			while (cursor.moveToNext()) {
				calendarIds.add(cursor.getString(0));
			}
			cursor.close();

			for (String id : calendarIds) {
				Uri.Builder builder = Uri.parse(
						"content://com.android.calendar/events")
						.buildUpon();
				// The events query has no selection, so each pass reads every event title, and the
				// first exact, case-sensitive title match ends the search.
				Cursor eventCursor = contentResolver.query(builder.build(),
						new String[] { "title" }, null, null, null);
				if (eventCursor == null) {
					eventCursor = contentResolver.query(Uri.parse(
							"content://calendar/events").buildUpon().build(),
							new String[] { "title" }, null, null, null);
				}
				if (eventCursor != null) {
					Log.d("Agenda Calendar", "eventCursor not null");
					while (eventCursor.moveToNext()) {
						if ((sportEvent.getHomeName() + " vs "
								+ sportEvent.getAwayName()).equals(eventCursor.getString(0))) {
							AlertDialog.Builder aBuilder = new AlertDialog.Builder(
									context);
							aBuilder.setMessage(context.getResources()
									.getString(
											R.string.usted_ya_ha_agendado_este_evento));
							aBuilder.setCancelable(false)
									.setPositiveButton("OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
												}
											});
							AlertDialog alert = aBuilder.create();
							alert.show();
							// The cursor is closed here because the early return skips the close
							// below.
							eventCursor.close();
							return true;
						}
					}
					eventCursor.close();
				}
			}
		}

		// False is also returned when neither provider answers, so the calendar intent is still
		// sent in that case.
		return false;
	}
}
