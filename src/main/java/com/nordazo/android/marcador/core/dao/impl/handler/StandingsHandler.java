/*
 * Builds a league table from a standings XML feed, with one TeamStats per team element grouped
 * under the most recent group value. team-metadata and name attributes give the team key and name,
 * and the text of rank gives the rank. Each sports-property element does one of three things: it
 * switches the scope among total, home and visitor, raises a flag for one statistic or for group,
 * or supplies a value that lands in the field those flags select. When a team element closes, the
 * current field values are copied into a new TeamStats. Call getStandings after parsing.
 */
package com.nordazo.android.marcador.core.dao.impl.handler;

import com.nordazo.android.marcador.core.domain.TeamStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StandingsHandler extends DefaultHandler
{
	/**
	 * Holds character data since the previous end tag; it is read only for rank.
	 */
	private StringBuilder builder;
	private String gamePlayed;
	private String gameTie;
	private String gameLost;
	private String gameWon;
	private String goalsFor;
	private String goalsAgainst;
	private String points;
	private String gamePlayedHome;
	private String gameTieHome;
	private String gameLostHome;
	private String gameWonHome;
	private String goalsForHome;
	private String goalsAgainstHome;
	private String pointsHome;
	private String gamePlayedVisitor;
	private String gameTieVisitor;
	private String gameLostVisitor;
	private String gameWonVisitor;
	private String goalsForVisitor;
	private String goalsAgainstVisitor;
	private String pointsVisitor;
	private String teamKey;
	private String teamName;
	/**
	 * Maps each group value to its teams in document order; a null group is a valid HashMap key
	 * and is used when no group property has appeared.
	 */
	private HashMap<String, List<TeamStats>> standings;
	private String group;
	private String rank;
	/**
	 * Scope flags: after any scope formal-name exactly one is true, and it stays in force across
	 * later sports-property elements until another scope appears.
	 */
	private boolean isHome;
	private boolean isVisitor;
	private boolean isTotal;
	/**
	 * Statistic flags: each is raised by its formal-name and lowered when a value is stored under
	 * a scope.
	 */
	private boolean isGamePlayed;
	private boolean isGameTie;
	private boolean isGameLost;
	private boolean isGameWon;
	private boolean isGoalsFor;
	private boolean isGoalsAgainst;
	private boolean isPoints;
	private boolean isGroup;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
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
		if (name.equals(""))
			name = localName;
		if (name.equalsIgnoreCase("team"))
		{
			// Gets or creates the list for the current group; fields are not reset afterwards, so
			// a team missing a statistic reports the previous team's value.
			List<TeamStats> teamsStats = standings.get(group);
			if (teamsStats == null)
			{
				teamsStats = new ArrayList<TeamStats>();
				standings.put(group, teamsStats);
			}
			teamsStats.add(new TeamStats(teamKey, teamName, rank, gamePlayed, gameTie, gameLost, gameWon, goalsFor,
					goalsAgainst, points, gamePlayedHome, gameTieHome, gameLostHome, gameWonHome, goalsForHome,
					goalsAgainstHome, pointsHome, gamePlayedVisitor, gameTieVisitor, gameLostVisitor, gameWonVisitor,
					goalsForVisitor, goalsAgainstVisitor, pointsVisitor));
		}
		else if (name.equalsIgnoreCase("rank"))
			rank = builder.toString();
		// Clearing at every end tag limits rank to the text read since the previous end tag, which
		// may include whitespace before the rank start tag.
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
		// Creates a new map per document; getStandings returns this same map.
		standings = new HashMap<String, List<TeamStats>>();
		builder = new StringBuilder();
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
		if (name.equalsIgnoreCase("team-metadata"))
		{
			length = atts.getLength();
			for (int i = 0; i < length; i++)
			{
				qName = atts.getQName(i);
				if (qName.equals(""))
					qName = atts.getLocalName(i);
				value = atts.getValue(i);
				if (qName.equals("team-key"))
					teamKey = value;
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
				if (qName.equals("full"))
					teamName = value;
			}
		}
		// Example: a property with formal-name total selects the total scope; a later one with
		// formal-name points and value 12 then sets points to 12 and lowers the points flag.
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
					if (value.equalsIgnoreCase("total"))
					{
						isTotal = true;
						isVisitor = false;
						isHome = false;
					}
					else if (value.equalsIgnoreCase("visitor"))
					{
						isVisitor = true;
						isHome = false;
						isTotal = false;
					}
					else if (value.equalsIgnoreCase("home"))
					{
						isHome = true;
						isVisitor = false;
						isTotal = false;
					}
					else if (value.equalsIgnoreCase("game-played"))
						isGamePlayed = true;
					else if (value.equalsIgnoreCase("game-tie"))
						isGameTie = true;
					else if (value.equalsIgnoreCase("game-lost"))
						isGameLost = true;
					else if (value.equalsIgnoreCase("game-won"))
						isGameWon = true;
					else if (value.equalsIgnoreCase("goals-for"))
						isGoalsFor = true;
					else if (value.equalsIgnoreCase("goals-against"))
						isGoalsAgainst = true;
					else if (value.equalsIgnoreCase("points"))
						isPoints = true;
					else if (value.equalsIgnoreCase("group"))
						isGroup = true;
				}
				else if (qName.equals("value"))
				{
					// Only the first raised statistic flag, in the order of this chain, takes the
					// value; a flag raised while no scope is selected stays raised until a scope
					// exists.
					if (isTotal)
					{
						if (isGamePlayed)
						{
							gamePlayed = value;
							isGamePlayed = false;
						}
						else if (isGameTie)
						{
							gameTie = value;
							isGameTie = false;
						}
						else if (isGameLost)
						{
							gameLost = value;
							isGameLost = false;
						}
						else if (isGameWon)
						{
							gameWon = value;
							isGameWon = false;
						}
						else if (isGoalsFor)
						{
							goalsFor = value;
							isGoalsFor = false;
						}
						else if (isGoalsAgainst)
						{
							goalsAgainst = value;
							isGoalsAgainst = false;
						}
						else if (isPoints)
						{
							points = value;
							isPoints = false;
						}
					}
					else if (isHome)
					{
						if (isGamePlayed)
						{
							gamePlayedHome = value;
							isGamePlayed = false;
						}
						else if (isGameTie)
						{
							gameTieHome = value;
							isGameTie = false;
						}
						else if (isGameLost)
						{
							gameLostHome = value;
							isGameLost = false;
						}
						else if (isGameWon)
						{
							gameWonHome = value;
							isGameWon = false;
						}
						else if (isGoalsFor)
						{
							goalsForHome = value;
							isGoalsFor = false;
						}
						else if (isGoalsAgainst)
						{
							goalsAgainstHome = value;
							isGoalsAgainst = false;
						}
						else if (isPoints)
						{
							pointsHome = value;
							isPoints = false;
						}
					}
					else if (isVisitor)
					{
						if (isGamePlayed)
						{
							gamePlayedVisitor = value;
							isGamePlayed = false;
						}
						else if (isGameTie)
						{
							gameTieVisitor = value;
							isGameTie = false;
						}
						else if (isGameLost)
						{
							gameLostVisitor = value;
							isGameLost = false;
						}
						else if (isGameWon)
						{
							gameWonVisitor = value;
							isGameWon = false;
						}
						else if (isGoalsFor)
						{
							goalsForVisitor = value;
							isGoalsFor = false;
						}
						else if (isGoalsAgainst)
						{
							goalsAgainstVisitor = value;
							isGoalsAgainst = false;
						}
						else if (isPoints)
						{
							pointsVisitor = value;
							isPoints = false;
						}
					}
					// group is checked outside the scope chain, so a value is stored as group
					// whatever the scope; if a statistic flag is also raised, both get the same
					// value.
					if (isGroup)
					{
						group = value;
						isGroup = false;
					}
				}
			}
		}
	}

	/**
	 * Returns the live map, not a copy; it is null before startDocument.
	 */
	public HashMap<String, List<TeamStats>> getStandings()
	{
		return standings;
	}
}
