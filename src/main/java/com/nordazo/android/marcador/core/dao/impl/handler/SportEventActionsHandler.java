/*
 * Turns a soccer match XML feed, delivered as SAX callbacks, into one SportEventDetail.
 * startElement copies the attributes of known elements into fields, and characters collects text
 * into builder. endElement turns the gathered fields into Player, Team and EventAction objects as
 * their elements close, and clears builder after every end tag. Fields are shared by all elements,
 * so a value carries from one element to the next until it is overwritten. A caller parses the
 * whole document with this handler and then calls getDetail.
 */
package com.nordazo.android.marcador.core.dao.impl.handler;

import com.nordazo.android.marcador.core.domain.EventAction;
import com.nordazo.android.marcador.core.domain.Player;
import com.nordazo.android.marcador.core.domain.SportEventDetail;
import com.nordazo.android.marcador.core.domain.Team;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SportEventActionsHandler extends DefaultHandler
{
	/**
	 * Holds all character data received since the previous end tag, including any whitespace
	 * before a start tag; endElement reads it and then empties it.
	 */
	private StringBuilder builder;
	private String eventKey;
	private String period;
	private String minutesElapsed;
	private String startDateTime;
	private String siteKey;
	private String siteName;
	private String teamName;
	private String teamKey;
	private String official;
	private String alignment;
	private String score;
	/**
	 * Holds actions in document order while parsing; getDetail reverses this list in place.
	 */
	private ArrayList<EventAction> actions;
	/**
	 * Replaced by a new list at each team-metadata start, so each Team gets the players read after
	 * its own metadata.
	 */
	private ArrayList<Player> players;
	private String actionId;
	private String actionPeriod;
	private String actionMinutesElapsed;
	private String comment;
	private String detailedComment;
	private String recipienIdref;
	private String teamIdref;
	private String playerIdref;
	private String originalIdref;
	private String replacingIdref;
	private String playerKey;
	private String position;
	private String uniformNumber;
	private String substitute;
	private String nameFirst;
	private String nameLast;
	private String nameFull;
	private String membershipKey;
	private String membershipType;
	private Team home;
	private Team away;
	private Player dt;
	/**
	 * isGameState and isTournamentRound are raised by a sports-property formal-name attribute and
	 * lowered by the next value attribute that is stored.
	 */
	private boolean isGameState;
	private boolean isTournamentRound;
	private String gameState;
	private String gameStateId;
	/**
	 * isSite and isTeam choose which field receives the text of the next closing name element;
	 * each is lowered once used.
	 */
	private boolean isSite;
	private boolean isTeam;
	/**
	 * Running goal counts; each EventAction is built with the counts as they stand after that
	 * action.
	 */
	private int homeScore;
	private int awayScore;
	private String nickName;
	private String league;
	private String tournamentRound;
	private String birthDate;
	private String age;
	private String content;
	private String subchannel;
	private String section;

	/**
	 * league is passed unchanged to both Team objects.
	 */
	public SportEventActionsHandler(String league)
	{
		this.league = league;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
		// SAX may deliver one text node in several chunks, so chunks are appended rather than
		// assigned.
		builder.append(ch, start, length);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException
	{
		super.endElement(uri, localName, name);
		// When the qualified name is empty, the local name is used instead; startElement uses the
		// same fallback for attribute names.
		if (name.equals(""))
			name = localName;
		if (name.equalsIgnoreCase("name"))
		{
			// Only the first name element that closes after site-metadata or team-metadata sets a
			// name; later name elements leave siteName and teamName alone until the flag is raised
			// again.
			if (isSite)
			{
				siteName = builder.toString();
				isSite = false;
			}
			else if (isTeam)
			{
				teamName = builder.toString();
				isTeam = false;
			}
		}
		else if (name.equalsIgnoreCase("official-metadata"))
		{
			// Copies nameFull as it was left by the most recent name element start.
			official = nameFull;
		}
		else if (name.equalsIgnoreCase("player-metadata"))
		{
			// A position of dt, in any letter case, makes this player the one passed as dt to the
			// Team, replacing any earlier one; all other players go into the current players list.
			// position must be non-null here.
			if (position.toLowerCase().equals("dt"))
				dt = new Player(playerKey, position, uniformNumber, substitute, nameFirst, nameLast, nameFull, null,
						nickName, membershipType, membershipKey, birthDate, age);
			else
				players.add(new Player(playerKey, position, uniformNumber, substitute, nameFirst, nameLast, nameFull,
						null, nickName, membershipType, membershipKey, birthDate, age));
		}
		else if (name.equalsIgnoreCase("team"))
		{
			// Any alignment other than home, in any letter case, builds the away team.
			if (alignment.equalsIgnoreCase("home"))
				home = new Team(teamName, teamKey, score, dt, players, league, null);
			else
				away = new Team(teamName, teamKey, score, dt, players, league, null);
		}
		else if (name.equalsIgnoreCase("action-soccer-other")
				|| name.equalsIgnoreCase("action-soccer-penalty")
				|| name.equalsIgnoreCase("action-soccer-score")
				|| name.equalsIgnoreCase("action-soccer-substitution")
				|| name.equalsIgnoreCase("action-soccer-foul")
				|| name.equalsIgnoreCase("action-soccer-score-attempt"))
		{
			// action ids that add a goal to the running score
			if ((actionId.equals("9") || actionId.equals("10") || actionId.equals("11") || actionId.equals("12")
					|| actionId.equals("13") || actionId.equals("55") || actionId.equals("60")))
			{
				// home must already be built, so the home team element has to close before any
				// counted action closes; any team-idref other than the home key counts for the
				// away side. Example: two counted home actions and then one counted away action
				// give the third EventAction homeScore 2 and awayScore 1.
				if (teamIdref.equals(home.getTeamKey()))
					homeScore++;
				else
					awayScore++;
			}
			// Every matched action is recorded, whether it is counted or not; attributes missing
			// from this action element keep the values of the previous action.
			actions.add(new EventAction(actionId, actionPeriod, actionMinutesElapsed, comment, detailedComment,
					recipienIdref, teamIdref, playerIdref, originalIdref, replacingIdref, homeScore, awayScore));
		}
		// Clearing here means the next text read starts after this end tag.
		builder.setLength(0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		// Only builder, actions and the two scores are reset per document; other fields keep the
		// values from any earlier parse with this handler.
		builder = new StringBuilder();
		actions = new ArrayList<EventAction>();
		homeScore = 0;
		awayScore = 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 * java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException
	{
		super.startElement(uri, localName, name, atts);
		if (name.equals(""))
			name = localName;
		String value;
		String qName;
		int length;
		// The checks below are separate ifs, not else-ifs, but each tests a different element
		// name, so at most one block runs per element.
		if (name.equalsIgnoreCase("event-metadata"))
		{
			length = atts.getLength();
			for (int i = 0; i < length; i++)
			{
				qName = atts.getQName(i);
				if (qName.equals(""))
					qName = atts.getLocalName(i);
				value = atts.getValue(i);
				if (qName.equals("event-key"))
					eventKey = value;
				else if (qName.equals("start-date-time"))
					startDateTime = getDate(value);
			}
		}
		if (name.equalsIgnoreCase("event-metadata-soccer"))
		{
			length = atts.getLength();
			for (int i = 0; i < length; i++)
			{
				qName = atts.getQName(i);
				if (qName.equals(""))
					qName = atts.getLocalName(i);
				value = atts.getValue(i);
				if (qName.equals("minutes-elapsed"))
					minutesElapsed = value;
				else if (qName.equals("period-value"))
					period = value;
			}
		}
		if (name.equalsIgnoreCase("name"))
		{
			length = atts.getLength();
			for (int i = 0; i < length; i++)
			{
				qName = atts.getQName(i);
				if (qName.equals(""))
					qName = atts.getLocalName(i);
				value = atts.getValue(i);
				// These name fields are shared by players, officials and any other name element,
				// so each holds the last value seen.
				if (qName.equals("full"))
					nameFull = value;
				else if (qName.equals("first"))
					nameFirst = value;
				else if (qName.equals("last"))
					nameLast = value;
				else if (qName.equals("nickname"))
					nickName = value;
			}
		}
		if (name.equalsIgnoreCase("site-metadata"))
		{
			length = atts.getLength();
			for (int i = 0; i < length; i++)
			{
				qName = atts.getQName(i);
				if (qName.equals(""))
					qName = atts.getLocalName(i);
				value = atts.getValue(i);
				// isSite is raised inside the loop, so a site-metadata element without attributes
				// leaves it lowered and its name text is not captured.
				isSite = true;
				if (qName.equals("site-key"))
					siteKey = value;
			}
		}
		if (name.equalsIgnoreCase("team-metadata"))
		{
			length = atts.getLength();
			// A fresh list is created before the attributes are read, even when there are none.
			players = new ArrayList<Player>();
			for (int i = 0; i < length; i++)
			{
				qName = atts.getQName(i);
				if (qName.equals(""))
					qName = atts.getLocalName(i);
				value = atts.getValue(i);
				isTeam = true;
				if (qName.equals("alignment"))
					alignment = value;
				else if (qName.equals("team-key"))
					teamKey = value;
			}
		}
		if (name.equalsIgnoreCase("team-stats"))
		{
			length = atts.getLength();
			for (int i = 0; i < length; i++)
			{
				qName = atts.getQName(i);
				if (qName.equals(""))
					qName = atts.getLocalName(i);
				value = atts.getValue(i);
				if (qName.equals("score"))
					score = value;
			}
		}
		if (name.equalsIgnoreCase("player-metadata"))
		{
			length = atts.getLength();
			for (int i = 0; i < length; i++)
			{
				qName = atts.getQName(i);
				if (qName.equals(""))
					qName = atts.getLocalName(i);
				value = atts.getValue(i);
				if (qName.equals("player-key"))
					playerKey = value;
				else if (qName.equals("position"))
					position = value;
				else if (qName.equals("player-key"))
					playerKey = value;
				else if (qName.equals("date-of-birth"))
					birthDate = value;
				else if (qName.equals("age"))
					age = value;
				else if (qName.equals("uniform-number"))
					uniformNumber = value;
				else if (qName.equals("substitute"))
					substitute = value;
			}
		}
		if (name.equalsIgnoreCase("affiliation"))
		{
			length = atts.getLength();
			for (int i = 0; i < length; i++)
			{
				qName = atts.getQName(i);
				if (qName.equals(""))
					qName = atts.getLocalName(i);
				value = atts.getValue(i);
				if (qName.equals("membership-key"))
					membershipKey = value;
				else if (qName.equals("membership-type"))
					membershipType = value;
			}
		}
		if (name.equalsIgnoreCase("sports-property"))
		{
			length = atts.getLength();
			for (int i = 0; i < length; i++)
			{
				qName = atts.getQName(i);
				if (qName.equals(""))
					qName = atts.getLocalName(i);
				value = atts.getValue(i);
				if (qName.equals("formal-name"))
				{
					// The flag raised here is lowered only by a value attribute that comes later
					// in this or a following sports-property element; id is stored as gameStateId
					// whatever formal-name comes with it.
					if (value.equals("game state"))
						isGameState = true;
					else if (value.equals("tournament-round"))
						isTournamentRound = true;
				}
				else if (qName.equals("value"))
				{
					if (isGameState)
					{
						gameState = value;
						isGameState = false;
					}
					else if (isTournamentRound)
					{
						tournamentRound = value;
						isTournamentRound = false;
					}
				}
				else if (qName.equals("id"))
					gameStateId = value;
			}
		}
		if (name.equalsIgnoreCase("action-soccer-other")
				|| name.equalsIgnoreCase("action-soccer-penalty")
				|| name.equalsIgnoreCase("action-soccer-score")
				|| name.equalsIgnoreCase("action-soccer-substitution")
				|| name.equalsIgnoreCase("action-soccer-foul")
				|| name.equalsIgnoreCase("action-soccer-score-attempt"))
		{
			length = atts.getLength();
			for (int i = 0; i < length; i++)
			{
				qName = atts.getQName(i);
				if (qName.equals(""))
					qName = atts.getLocalName(i);
				value = atts.getValue(i);
				if (qName.equals("id"))
					actionId = value;
				else if (qName.equals("period-value"))
					actionPeriod = value;
				else if (qName.equals("minutes-elapsed"))
					actionMinutesElapsed = value;
				else if (qName.equals("comment"))
					comment = value;
				else if (qName.equals("detailedComment"))
					detailedComment = value;
				else if (qName.equals("recipient-idref"))
					recipienIdref = value;
				else if (qName.equals("team-idref"))
					teamIdref = value;
				else if (qName.equals("player-idref"))
					playerIdref = value;
				else if (qName.equals("person-original-idref"))
					originalIdref = value;
				else if (qName.equals("person-replacing-idref"))
					replacingIdref = value;
			}
		}
		// trackingImage attributes are matched in upper case, unlike the other attribute names.
		if (name.equalsIgnoreCase("trackingImage"))
		{
			length = atts.getLength();
			for (int i = 0; i < length; i++)
			{
				qName = atts.getQName(i);
				if (qName.equals(""))
					qName = atts.getLocalName(i);
				value = atts.getValue(i);
				if (qName.equals("CONTENT"))
					content = value;
				else if (qName.equals("SUBCHANNEL"))
					subchannel = value;
				else if (qName.equals("SECTION"))
					section = value;
			}
		}
	}

	public SportEventDetail getDetail()
	{
		// The reversal is in place, so the list comes back with the latest action first, and each
		// further call flips the order again.
		Collections.reverse(actions);
		return new SportEventDetail(eventKey, startDateTime, period, minutesElapsed, gameState, gameStateId, siteKey,
				siteName, official, home, away, actions, tournamentRound, content, subchannel, section);
	}

	private String getDate(String zuluDate)
	{
		// Input must be at minute precision with a literal Z and is read as UTC; output uses the
		// device default time zone. Example: an input ending in T18:30Z comes back as 15:30 on a
		// device three hours behind UTC. Input that includes seconds fails to parse.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");
		SimpleDateFormat unf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		unf.setTimeZone(TimeZone.getDefault());
		Date date = null;
		try
		{
			date = sdf.parse(zuluDate);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		// A value that doesn't match gives an empty date.
		return date == null ? "" : unf.format(date);
	}
}
