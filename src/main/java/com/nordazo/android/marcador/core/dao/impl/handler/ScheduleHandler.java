/*
 * Parses a schedule or results feed with SAX into sport events grouped by local start date, plus
 * tracking values. startElement copies event, game-state, team and score attributes into fields.
 * endElement reads URL and team-name text from the buffer and, at each sports-event end, passes
 * the gathered fields to addSportEvent. The team fields depend on isHome, which the latest
 * team-metadata alignment sets, so a team's key, score and name go to the home or away side of the
 * team opened most recently. getSportsEvents wraps the map and tracking values in a
 * ResultsResponse once parsing is done.
 */
package com.nordazo.android.marcador.core.dao.impl.handler;

import com.nordazo.android.marcador.core.domain.ResultsResponse;
import com.nordazo.android.marcador.core.domain.SportEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ScheduleHandler
	extends DefaultHandler {
	
	/**
	 * Maps a local date string to that day's events; as a HashMap, it returns days in no set
	 * order.
	 */
	private Map<String, List<SportEvent>> sportEvents;
	private StringBuilder builder;
	
	private String startDate;
	private String startTime;
	private String eventURL;
	private String gameStateId;
	private String gameState;
	private String eventKey;
	protected String homeId;
	private String homeName;
	private String homeScore;
	protected String awayId;
	private String awayName;
	private String awayScore;
	
	/**
	 * True while the current team's alignment is "home" in any letter case; every other alignment
	 * counts as away.
	 */
	private boolean isHome;
	
	private String channel;
	private String content;
	private String subchannel;
	
	private String section;
	
	public ScheduleHandler() {
	
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
		throws SAXException {
		
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
		throws SAXException {
		
		super.endElement(uri, localName, name);
		name = (name.equals("") ? localName : name);
		if (name.equalsIgnoreCase("sports-event")) {
			addSportEvent();
			// A match not yet played has no scores of its own.
			homeScore = null;
			awayScore = null;
		}
		else if (name.equalsIgnoreCase("url")) {
			// The buffer holds all text since the previous end tag, which is the URL text when the
			// url element has no children.
			eventURL = builder.toString();
		}
		else if (name.equalsIgnoreCase("name")) {
			// A name end tag is taken as the current team's name, and isHome decides which side it
			// fills.
			if (isHome) {
				homeName = builder.toString();
			}
			else {
				awayName = builder.toString();
			}
		}
		builder.setLength(0);
	}
	
	/**
	 * Builds a new ResultsResponse on each call around the same map.
	 */
	public ResultsResponse getSportsEvents() {
	
		return new ResultsResponse(sportEvents, channel, content, subchannel, section);
	}
	
	@Override
	public void startDocument()
		throws SAXException {
		
		super.startDocument();
		sportEvents = new HashMap<String, List<SportEvent>>();
		builder = new StringBuilder();
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes atts)
		throws SAXException {
		
		super.startElement(uri, localName, name, atts);
		name = (name.equals("") ? localName : name);
		if (name.equalsIgnoreCase("event-metadata")) {
			int count = atts.getLength();
			for (int i = 0; i < count; i++) {
				String attName = atts.getQName(i);
				attName = (attName.equals("") ? atts.getLocalName(i) : attName);
				if (attName.equals("event-key")) {
					eventKey = atts.getValue(i);
				}
				else if (attName.equals("start-date-time")) {
					// Both helpers parse the same attribute, so date and time describe one instant
					// in the device time zone.
					startDate = getDate(atts.getValue(i));
					startTime = getTime(atts.getValue(i));
				}
			}
		}
		else if (name.equalsIgnoreCase("sports-property")) {
			int count = atts.getLength();
			for (int i = 0; i < count; i++) {
				String attName = atts.getQName(i);
				attName = (attName.equals("") ? atts.getLocalName(i) : attName);
				// Any sports-property element sets the game state, and a later one overwrites an
				// earlier one.
				if (attName.equals("id")) {
					gameStateId = atts.getValue(i);
				}
				else if (attName.equals("value")) {
					gameState = atts.getValue(i);
				}
			}
		}
		else if (name.equalsIgnoreCase("team-metadata")) {
			int count = atts.getLength();
			for (int i = 0; i < count; i++) {
				String attName = atts.getQName(i);
				attName = (attName.equals("") ? atts.getLocalName(i) : attName);
				if (attName.equals("alignment")) {
					// The alignment attribute must come before team-key within this element for
					// the key to land on the right side.
					isHome = atts.getValue(i).equalsIgnoreCase("home");
				}
				else if (attName.equals("team-key")) {
					if (isHome) {
						homeId = atts.getValue(i);
					}
					else {
						awayId = atts.getValue(i);
					}
				}
			}
		}
		else if (name.equalsIgnoreCase("team-stats")) {
			int count = atts.getLength();
			for (int i = 0; i < count; i++) {
				String attName = atts.getQName(i);
				attName = (attName.equals("") ? atts.getLocalName(i) : attName);
				if (attName.equals("score")) {
					if (isHome) {
						homeScore = atts.getValue(i);
					}
					else {
						awayScore = atts.getValue(i);
					}
				}
			}
		}
		else if (name.equalsIgnoreCase("trackingImage")) {
			int count = atts.getLength();
			for (int i = 0; i < count; i++) {
				String attName = atts.getQName(i);
				attName = (attName.equals("") ? atts.getLocalName(i) : attName);
				// Tracking attribute names match case-sensitively in upper case, while the element
				// name matches in any case.
				if (attName.equals("CHANNEL")) {
					channel = atts.getValue(i);
				}
				else if (attName.equals("CONTENT")) {
					content = atts.getValue(i);
				}
				else if (attName.equals("SUBCHANNEL")) {
					subchannel = atts.getValue(i);
				}
				else if (attName.equals("SECTION")) {
					section = atts.getValue(i);
				}
			}
		}
	}
	
	protected void addSportEvent() {
	
		// Events without a start date share the null key, which a HashMap accepts; within a day,
		// events keep document order.
		List<SportEvent> events = sportEvents.get(startDate);
		if (events == null) {
			events = new ArrayList<SportEvent>();
			sportEvents.put(startDate, events);
		}
		events.add(new SportEvent(eventURL, eventKey, startDate, startTime, gameStateId, gameState, homeId, homeName, homeScore, awayId, awayName, awayScore));
	}
	
	private String getDate(String zuluDate) {
	
		// Parses an instant written in UTC and formats only its date, in the device time zone.
		// Example: 23:30 UTC in a zone two hours ahead is 01:30 local time, so the date moves to
		// the next day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");
		SimpleDateFormat unf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		unf.setTimeZone(TimeZone.getDefault());
		Date date = null;
		try {
			date = sdf.parse(zuluDate);
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		return unf.format(date);
	}
	
	private String getTime(String zuluDate) {
	
		String sTime = "";
		// Null or empty input gives an empty time without any parsing.
		if (zuluDate != null && !zuluDate.equals("")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");
			// Example: an input whose time part is 18:05 formats as 7:05 followed by the locale's
			// PM marker in a zone one hour ahead of UTC.
			SimpleDateFormat time = new SimpleDateFormat("h:mm aa");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			time.setTimeZone(TimeZone.getDefault());
			Date date = null;
			try {
				date = sdf.parse(zuluDate);
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
			// A value that doesn't match also yields an empty time.
			sTime = date == null ? "" : time.format(date);
		}
		return sTime;
	}
}
