/*
 * Groups live SportEvent objects under their tournament's League from a SAX parse of an events
 * feed. It keeps only events that close inside a live element and whose game-state id passes
 * isValidState. startElement copies attributes into fields, and endElement builds a League and
 * clears the tournament fields when tournament-metadata closes. When a sports-event closes it adds
 * a SportEvent and clears the event fields, and when the tournament closes it files the events
 * into the result list. characters fills a buffer that supplies url and name, and the isHome flag
 * from the last team-metadata sends team key, score and name to home or away.
 */
package com.nordazo.android.marcador.core.dao.impl.handler;

import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.Mapa;
import com.nordazo.android.marcador.core.domain.SportEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TopEventsLiveHandler extends DefaultHandler {
	
	Element elementItem;
	Element listSporEvent;
	Element auxItem;
	Element auxSubItem;
	Element auxLastItem;

	NodeList leagueList;
	NodeList teamsList;
	NodeList sporEventsItem;
	
	League league;
	String eventURL;
	String eventKey;
	String startDate;
	String startTime;
	String gameState;
	String gameStateId;
	String homeId;
	String homeName;
	String homeScore;
	String awayId;
	String awayName;
	String awayScore;
	String alignment;
	int sportEventSize;

    String startDateTime = null;
    String endDateTime = null;
    String directory = null;
    String region = null;
    String regionId = null;
    String subRegion = null;
    String subRegionId = null;
    String country = null;
    String countryId = null;
    String tournamentType = null;
    String tournamentId = null;
    String tournamentKey;
    String tournamentName;
    String fixtureName = null;
    String activeLeague = null;
    String activeAllApps = null;
    String mixedContainerId = null;
    String articleContainerId = null;
    String photoContainerId = null;
    String videoContainerId = null;
    String tournamentFlag = null;
	
	/**
	 * isLive stays true from a live start tag until the next live end tag, and isHome picks the
	 * side for team data.
	 */
	private boolean isLive;
	private boolean isHome;
	private StringBuilder builder;
	
	/**
	 * The list holds one Mapa per distinct tournament key, in the order each key was first seen.
	 */
	private List<Mapa> sportsEvents;
	List<SportEvent> event;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		this.builder.append(ch, start, length);
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		qName = qName.equals("") ? localName : qName;

        if (qName.equalsIgnoreCase("live")) {
            // Events that close after this point are skipped until another live element opens.
            this.isLive = false;
        }

        if (qName.equalsIgnoreCase("tournament-metadata")) {
            // The League is built as soon as the metadata closes, so it exists before the
            // tournament's events are filed. A tournament without tournament-metadata is filed
            // under the League of the tournament before it.
            this.league = new League(this.tournamentKey, this.tournamentName, this.startDateTime, this.endDateTime,
                    this.directory, this.region, this.regionId, this.subRegion, this.subRegionId, this.country,
                    this.countryId, this.tournamentType, this.tournamentId, this.fixtureName, this.activeLeague,
                    this.activeAllApps, this.mixedContainerId, this.articleContainerId, this.photoContainerId,
                    this.videoContainerId, this.tournamentFlag, null);

            // Clearing these fields keeps one tournament's key and name from leaking into the next
            // League.
            this.tournamentKey = null;
            this.tournamentName = null;
            this.startDateTime = null;
            this.endDateTime = null;
            this.directory = null;
            this.region = null;
            this.regionId = null;
            this.subRegion = null;
            this.subRegionId = null;
            this.country = null;
            this.countryId = null;
            this.tournamentType = null;
            this.tournamentId = null;
            this.fixtureName = null;
            this.activeLeague = null;
            this.activeAllApps = null;
            this.mixedContainerId = null;
            this.articleContainerId = null;
            this.photoContainerId = null;
            this.videoContainerId = null;
            this.tournamentFlag = null;
        } else if (qName.equalsIgnoreCase("tournament")) {

            // A tournament whose events were all skipped gets no entry.
            if (this.event.size() == 0) {
                return;
            }

            // Matches by tournament key, so a key seen again appends its events to the existing
            // entry; tournaments without a key share one.
            Predicate eqPredicate = new Predicate() {
                public boolean evaluate(Object input) {
                    return Objects.equals(((Mapa) input).league.getTournamentKey(), league.getTournamentKey());
                }
            };
            Mapa ml = (Mapa) CollectionUtils.find(sportsEvents, eqPredicate);
            if (ml != null) {
                ml.sportEvent.addAll(event);
            } else {
                // The new Mapa keeps this exact list object, and the next tournament start
                // replaces the field rather than clearing the list.
                ml = new Mapa(league, event);
                sportsEvents.add(ml);
            }

        } else if (qName.equalsIgnoreCase("sports-event") && this.isLive && this.isValidState()) {
            // Reached only inside live with an accepted state.
            this.event.add(new SportEvent(this.eventURL, this.eventKey, this.startDate, this.startTime, this.gameStateId,
                    this.gameState, this.homeId, this.homeName, this.homeScore, this.awayId, this.awayName,
                    this.awayScore));

            // The fields are cleared only when the event is kept. A skipped event leaves its
            // values for the next event to inherit wherever that event lacks one.
            this.eventURL = null;
            this.eventKey = null;
            this.startDate = null;
            this.startTime = null;
            this.gameStateId = null;
            this.gameState = null;
            this.homeId = null;
            this.homeName = null;
            this.homeScore = null;
            this.awayId = null;
            this.awayName = null;
            this.awayScore = null;
        } else if (qName.equalsIgnoreCase("url")) {
            this.eventURL = this.builder.toString();
        } else if (qName.equalsIgnoreCase("name")) {
            // Any name end tag counts, whichever element encloses it, and isHome from the latest
            // team-metadata chooses the side.
            if (isHome) {
                this.homeName = this.builder.toString();
            } else {
                this.awayName = this.builder.toString();
            }
        }
		
		// The buffer is cleared after each end tag so every element's text starts empty.
		this.builder.setLength(0);
		
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Each document gets a fresh list and buffer, but isLive and the per-event fields are not
		// reset here.
		this.sportsEvents = new ArrayList<Mapa>();
		this.builder = new StringBuilder();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		qName = qName.equals("") ? localName : qName;

        if (qName.equalsIgnoreCase("live")) {
            this.isLive = true;
        }

        if (qName.equalsIgnoreCase("tournament")) {
            // The event list opens when the tournament starts, while the League comes from
            // tournament-metadata.
            this.event = new ArrayList<SportEvent>();
        } else if (qName.equalsIgnoreCase("tournament-metadata")) {
            for (int i = 0, leng = attributes.getLength(); i < leng; i++) {
                String key = attributes.getQName(i).equals("") ? attributes.getLocalName(i) : attributes.getQName(i);
                if (key.equals("tournament-key")) {
                    this.tournamentKey = attributes.getValue(i);
                } else if (key.equals("tournament-name")) {
                    this.tournamentName = attributes.getValue(i);
                }
            }
        } else if (qName.equalsIgnoreCase("event-metadata")) {
            for (int i = 0, leng = attributes.getLength(); i < leng; i++) {
                String key = attributes.getQName(i).equals("") ? attributes.getLocalName(i) : attributes.getQName(i);
                if (key.equals("event-key")) {
                    this.eventKey = attributes.getValue(i);
                } else if (key.equals("start-date-time")) {
                    this.startDate = this.getDate(attributes.getValue(i));
                    // Both parts come from one UTC timestamp. For example, "2012-03-04T23:30Z" at
                    // UTC+2 gives "2012-03-05" and "1:30 AM" in an English locale.
                    this.startTime = this.getTime(attributes.getValue(i));
                }
            }
        } else if (qName.equalsIgnoreCase("sports-property")) {
            for (int i = 0, leng = attributes.getLength(); i < leng; i++) {
                String key = attributes.getQName(i).equals("") ? attributes.getLocalName(i) : attributes.getQName(i);
                if (key.equals("id")) {
                    // Every sports-property overwrites both the id and the value. The last one
                    // inside an event is what isValidState and the SportEvent see.
                    this.gameStateId = attributes.getValue(i);
                } else if (key.equals("value")) {
                    this.gameState = attributes.getValue(i);
                }
            }
        } else if (qName.equalsIgnoreCase("team-metadata")) {
            for (int i = 0, leng = attributes.getLength(); i < leng; i++) {
                String key = attributes.getQName(i).equals("") ? attributes.getLocalName(i) : attributes.getQName(i);
                if (key.equals("alignment")) {
                    // Alignment must come before team-key in the attributes. Otherwise the key
                    // goes to the side set by the previous team-metadata.
                    this.isHome = attributes.getValue(i).equalsIgnoreCase("home");
                } else if (key.equals("team-key")) {
                    if (isHome)
                        this.homeId = attributes.getValue(i);
                    else
                        this.awayId = attributes.getValue(i);
                }
            }
        } else if (qName.equalsIgnoreCase("team-stats")) {
            for (int i = 0, leng = attributes.getLength(); i < leng; i++) {
                String key = attributes.getQName(i).equals("") ? attributes.getLocalName(i) : attributes.getQName(i);
                if (key.equals("score")) {
                    if (isHome) {
                        // Scores are cleared only after a kept event, so a team without team-stats
                        // may show an earlier event's score.
                        this.homeScore = attributes.getValue(i);
                    } else {
                        this.awayScore = attributes.getValue(i);
                    }
                }
            }
        }

	}
	
	private String getDate(String dateZulu) {
		// Input must match this pattern up to the literal Z, and a value that includes seconds
		// fails to parse.
		SimpleDateFormat zultTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		zultTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The value is parsed as UTC and printed in the device's default zone, so the date can
		// move by a day.
		dateFormat.setTimeZone(TimeZone.getDefault());
		Date mdate = null;
		try {
			mdate = zultTimeFormat.parse(dateZulu);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A value that doesn't match gives an empty result, like an empty time.
		return mdate == null ? "" : dateFormat.format(mdate);
	}
	
	private String getTime(String dateZulu) {
		if (dateZulu == null || dateZulu.equals("")) {return "";}

		SimpleDateFormat zultTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");
		// This gives a 12-hour clock with an AM/PM marker from the default locale, for example
		// "1:30 PM" for 13:30 local time.
		SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm aa");
		zultTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		timeFormat.setTimeZone(TimeZone.getDefault());
		Date mdate = null;
		try {
			mdate = zultTimeFormat.parse(dateZulu);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A value that doesn't match gives an empty result, like an empty time.
		return mdate == null ? "" : timeFormat.format(mdate);
	}
	
	/**
	 * Rejects ids "0", "2", "3" and "4"; any other id, including an empty or missing one, is
	 * accepted.
	 */
	private boolean isValidState() {
		// The check uses the id left by the latest sports-property. For example, "1" passes and
		// "3" is skipped.
		return  !"3".equals(gameStateId) && 
				!"4".equals(gameStateId) && 
				!"0".equals(gameStateId) && 
				!"2".equals(gameStateId);
	}
	
	public List<Mapa> getSportEvents() {
		// The handler's own list is returned, and it stays null until startDocument has run.
		return this.sportsEvents;
	}

}
