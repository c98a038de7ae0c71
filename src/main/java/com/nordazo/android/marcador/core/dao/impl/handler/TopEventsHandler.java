/*
 * Builds a list that groups SportEvent objects under the League of their tournament, from a SAX
 * parse of an events feed. startElement copies attribute values into per-event and per-tournament
 * fields, and characters fills a text buffer that endElement reads for url and name. endElement
 * turns those fields into a SportEvent when a sport-event closes and files the tournament's events
 * when the tournament closes. Home and away data are told apart by the isHome flag from the last
 * team-metadata, so a team's metadata must come before its stats and name. Tournaments with the
 * same key are merged into one entry.
 */
package com.nordazo.android.marcador.core.dao.impl.handler;

import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.MapaListSportEventForLeague;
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

public class TopEventsHandler extends DefaultHandler {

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
	 * isHome sends team key, score and name to the home or away side. isGameState and isLeague
	 * carry a sports-property's formal-name or scheme over to its value attribute.
	 */
	private boolean isHome;
	private boolean isLeague;
	private boolean isGameState;
	private StringBuilder builder;
	
	/**
	 * The list holds one entry per distinct tournament key, in the order each key was first seen.
	 */
	private ArrayList<MapaListSportEventForLeague> sportsEvents;
	/**
	 * These are the events of the open tournament. Each tournament start replaces the list rather
	 * than clearing it, so entries already filed keep their own list.
	 */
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

        if (qName.equalsIgnoreCase("tournament")) {
            // A tournament with no events adds nothing and builds no League.
            if (this.event.size() == 0) {
                return;
            }
            // Only key, name and fixture name come from the feed, and every other League field
            // stays null. The fixture name keeps the last directory value seen, even one from an
            // earlier tournament.
            this.league = new League(this.tournamentKey, this.tournamentName, this.startDateTime, this.endDateTime,
                    this.directory, this.region, this.regionId, this.subRegion, this.subRegionId, this.country,
                    this.countryId, this.tournamentType, this.tournamentId, this.fixtureName, this.activeLeague,
                    this.activeAllApps, this.mixedContainerId, this.articleContainerId, this.photoContainerId,
                    this.videoContainerId, this.tournamentFlag, null);

            Predicate eqPredicate = new Predicate() {
                public boolean evaluate(Object input) {
                    return Objects.equals(((MapaListSportEventForLeague) input).league.getTournamentKey(),
                            league.getTournamentKey());
                }
            };
            // find returns the first entry whose League has an equal tournament key, or null. Two
            // null keys count as equal.
            MapaListSportEventForLeague ml = (MapaListSportEventForLeague) CollectionUtils.find(this.sportsEvents,
                    eqPredicate);
            if (ml != null) {
                // A repeated key appends to the existing entry, and the League just built is
                // dropped.
                ml.sportEvent.addAll(this.event);
            } else {
                // The new entry keeps this exact list object.
                ml = new MapaListSportEventForLeague(league, this.event);
                this.sportsEvents.add(ml);
            }
        }

        if (qName.equalsIgnoreCase("sport-event")) {
            // Per-event fields other than the scores are not cleared, so an event missing a value
            // carries the previous event's value.
            this.event.add(new SportEvent(this.eventURL, this.eventKey, this.startDate, this.startTime, this.gameStateId,
                    this.gameState, this.homeId, this.homeName, this.homeScore, this.awayId, this.awayName,
                    this.awayScore));
            // A match not yet played has no scores of its own.
            this.homeScore = null;
            this.awayScore = null;
        }

        if (qName.equalsIgnoreCase("url")) {
            this.eventURL = this.builder.toString();
        }

        if (qName.equalsIgnoreCase("name")) {
            // Every name end tag lands here, whichever element encloses it, and isHome from the
            // latest team-metadata picks the side.
            if (isHome) {
                this.homeName = this.builder.toString();
            } else {
                this.awayName = this.builder.toString();
            }
        }
		
		this.builder.setLength(0);
		
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.sportsEvents = new ArrayList<MapaListSportEventForLeague>();
		this.builder = new StringBuilder();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		qName = qName.equals("") ? localName : qName;
		
		if (qName.equalsIgnoreCase("tournament")) {
            for (int i = 0, leng = attributes.getLength(); i < leng; i++) {
                String key = attributes.getQName(i).equals("") ? attributes.getLocalName(i) : attributes.getQName(i);
                if (key.equals("tournament-key")) {
                    this.tournamentKey = attributes.getValue(i);
                } else if (key.equals("tournament-name")) {
                    this.tournamentName = attributes.getValue(i);
                }
            }

            // A new event list is opened here, and endElement fills it on each sport-event end.
            this.event = new ArrayList<SportEvent>();
        } else if (qName.equalsIgnoreCase("event-metadata")) {
            for (int i = 0, leng = attributes.getLength(); i < leng; i++) {
                String key = attributes.getQName(i).equals("") ? attributes.getLocalName(i) : attributes.getQName(i);
                if (key.equals("event-key")) {
                    this.eventKey = attributes.getValue(i);
                } else if (key.equals("start-date-time")) {
                    // Both parts come from one UTC timestamp. For example, "2012-03-04T23:30Z" on
                    // a device at UTC+2 gives the date "2012-03-05" and the time "1:30 AM" in an
                    // English locale.
                    this.startDate = this.getDate(attributes.getValue(i));
                    this.startTime = this.getTime(attributes.getValue(i));
                }
            }
        } else if (qName.equalsIgnoreCase("sports-property")) {
            for (int i = 0, leng = attributes.getLength(); i < leng; i++) {
                String key = attributes.getQName(i).equals("") ? attributes.getLocalName(i) : attributes.getQName(i);
                if (key.equals("formal-name")) {
                    // A flag is set by formal-name or scheme and used up by value, so those
                    // attributes must come before value in the list. A flag that is never used
                    // carries over to the next sports-property.
                    if (attributes.getValue(i).equals("game state")) {
                        this.isGameState = true;
                    }
                } else if (key.equals("scheme")) {
                    if (attributes.getValue(i).equals("directory")) {
                        this.isLeague = true;
                    }
                } else if (key.equals("id")) {
                    // Any sports-property with an id overwrites gameStateId, not only the
                    // game-state one.
                    this.gameStateId = attributes.getValue(i);
                } else if (key.equals("value")) {
                    if (this.isGameState) {
                        this.gameState = attributes.getValue(i);
                        // When both flags are set, the game state takes the value and isLeague
                        // stays set for a later value.
                        this.isGameState = false;
                    } else if (this.isLeague) {
                        this.fixtureName = attributes.getValue(i);
                        this.isLeague = false;
                    }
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
                    if (this.isHome) {
                        this.homeId = attributes.getValue(i);
                    } else {
                        this.awayId = attributes.getValue(i);
                    }
                }
            }
        } else if (qName.equalsIgnoreCase("team-stats")) {
            for (int i = 0, leng = attributes.getLength(); i < leng; i++) {
                String key = attributes.getQName(i).equals("") ? attributes.getLocalName(i) : attributes.getQName(i);
                if (key.equals("score")) {
                    if (this.isHome) {
                        // endElement clears both scores after each event, so a team without
                        // team-stats leaves its score null.
                        this.homeScore = attributes.getValue(i);
                    } else {
                        this.awayScore = attributes.getValue(i);
                    }
                }
            }
        }

	}
	
	private String getDate(String dateZulu) {
		// Input must match this pattern up to the literal Z, as in "2012-03-04T23:30Z", and a
		// value that includes seconds fails to parse.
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

	
	public ArrayList<MapaListSportEventForLeague> getSportEvents() {
		// The handler's own list is returned, and it stays null until startDocument has run.
		return this.sportsEvents;
	}

}
