/*
 * Parses a squad listing with SAX into a list of players, one per player element. startDocument
 * creates the list and the buffer. startElement copies attributes from player-metadata, name and
 * home-location into fields, and at each player end tag endElement builds a Player from them and
 * clears them for the next one.
 */
package com.nordazo.android.marcador.core.dao.impl.handler;

import com.nordazo.android.marcador.core.domain.Player;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PlayersHandler
	extends DefaultHandler {
	
	/**
	 * Holds the players in document order; getPlayers returns this same list.
	 */
	private List<Player> players;
	private StringBuilder builder;
	
	private String uniformNumber;
	private String playerKey;
	private String birthDate;
	private String age;
	private String position;
	
	private String nameFirst;
	private String nameLast;
	private String nameFull;
	private String country;
	
	public PlayersHandler() {
	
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
		if (name.equalsIgnoreCase("player")) {
			// Birth date and age stay as the strings given in the attributes, and the four values
			// this feed does not supply are passed as null.
			players.add(new Player(playerKey, position, uniformNumber, null, nameFirst, nameLast, nameFull, country, null, null, null, birthDate, age));
			// Cleared so the next player does not inherit values it lacks; a missing position is
			// empty, as Player.getPosition needs one.
			uniformNumber = null;
			playerKey = null;
			birthDate = null;
			age = null;
			position = "";
			nameFirst = null;
			nameLast = null;
			nameFull = null;
			country = null;
		}
		// Element text is collected but dropped at every end tag.
		builder.setLength(0);
	}
	
	/**
	 * Returns null until startDocument has run, and otherwise the list from the most recent parse.
	 */
	public List<Player> getPlayers() {
	
		return players;
	}
	
	@Override
	public void startDocument()
		throws SAXException {
		
		super.startDocument();
		players = new ArrayList<Player>();
		builder = new StringBuilder();
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes atts)
		throws SAXException {
		
		super.startElement(uri, localName, name, atts);
		name = (name.equals("") ? localName : name);
		if (name.equalsIgnoreCase("player-metadata")) {
			int count = atts.getLength();
			for (int i = 0; i < count; i++) {
				String attName = atts.getQName(i);
				attName = (attName.equals("") ? atts.getLocalName(i) : attName);
				if (attName.equals("uniform-number")) {
					uniformNumber = atts.getValue(i);
				}
				else if (attName.equals("player-key")) {
					playerKey = atts.getValue(i);
				}
				else if (attName.equals("date-of-birth")) {
					birthDate = atts.getValue(i);
				}
				else if (attName.equals("age")) {
					age = atts.getValue(i);
				}
				else if (attName.equals("position")) {
					position = atts.getValue(i);
				}
			}
		}
		// The full, last and first attributes of a name element fill the name fields. Any
		// attribute the element lacks leaves its field as it was, which is null once the previous
		// player has been cleared.
		if (name.equalsIgnoreCase("name")) {
			int count = atts.getLength();
			for (int i = 0; i < count; i++) {
				String attName = atts.getQName(i);
				attName = (attName.equals("") ? atts.getLocalName(i) : attName);
				if (attName.equals("full")) {
					nameFull = atts.getValue(i);
				}
				else if (attName.equals("last")) {
					nameLast = atts.getValue(i);
				}
				else if (attName.equals("first")) {
					nameFirst = atts.getValue(i);
				}
			}
		}
		if (name.equalsIgnoreCase("home-location")) {
			int count = atts.getLength();
			for (int i = 0; i < count; i++) {
				// Country is matched on the local name alone, with no qualified-name fallback, so
				// it depends on the parser reporting local names.
				atts.getQName(i);
				if (atts.getLocalName(i).equals("country")) {
					country = atts.getValue(i);
				}
			}
		}
	}
}
