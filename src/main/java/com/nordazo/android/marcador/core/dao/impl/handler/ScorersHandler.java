/*
 * Parses a top-scorers feed with SAX into a list of scorers, one per player element. startElement
 * reads the player id, then attributes of the player-metadata, name, affiliation and
 * sports-property elements inside it. The sports-property elements pair a formal-name with a value
 * to fill the goal counts. At the player end tag a Scorer is built from these fields, which are
 * then cleared, except the id, which the next player element sets again when it carries an id
 * attribute.
 */
package com.nordazo.android.marcador.core.dao.impl.handler;

import com.nordazo.android.marcador.core.domain.Scorer;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ScorersHandler
	extends DefaultHandler {
	
	/**
	 * Holds the scorers in document order; getScorers returns this same list, which is null before
	 * startDocument has run.
	 */
	private List<Scorer> scorers;
	private StringBuilder builder;
	
	private String scorerId;
	private String uniformNumber;
	private String positionRegular;
	private String namePart;
	private String nameFull;
	private String country;
	private String membershipKey;
	private String membershipName;
	
	private String goals;
	private String play;
	private String head;
	private String freeKick;
	private String penalty;
	
	/**
	 * A formal-name naming one kind of goal sets one of these flags, and the next value attribute
	 * clears it when it fills that count. Until then the flag stays set across elements.
	 */
	private boolean isGoals;
	private boolean isPlay;
	private boolean isHead;
	private boolean isFreeKick;
	private boolean isPenalty;
	
	public ScorersHandler() {
	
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
			// Counts stay as strings, null where the feed had no matching property for this
			// player.
			scorers.add(new Scorer(scorerId, uniformNumber, positionRegular, namePart, nameFull, country, membershipKey, membershipName, goals, play, head, freeKick, penalty));
			// Cleared so the next scorer does not inherit values it lacks.
			uniformNumber = null;
			positionRegular = null;
			namePart = null;
			nameFull = null;
			country = null;
			membershipKey = null;
			membershipName = null;
			goals = null;
			play = null;
			head = null;
			freeKick = null;
			penalty = null;
		}
		// Element text is collected but dropped at every end tag.
		builder.setLength(0);
	}
	
	public List<Scorer> getScorers() {
	
		return scorers;
	}
	
	@Override
	public void startDocument()
		throws SAXException {
		
		super.startDocument();
		scorers = new ArrayList<Scorer>();
		builder = new StringBuilder();
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes atts)
		throws SAXException {
		
		super.startElement(uri, localName, name, atts);
		name = (name.equals("") ? localName : name);
		// Only the id is read from the player element itself; the rest of the scorer's data comes
		// from its child elements.
		if (name.equalsIgnoreCase("player")) {
			int count = atts.getLength();
			for (int i = 0; i < count; i++) {
				String attName = atts.getQName(i);
				attName = (attName.equals("") ? atts.getLocalName(i) : attName);
				if (attName.equals("id")) {
					scorerId = atts.getValue(i);
				}
			}
		}
		else if (name.equalsIgnoreCase("player-metadata")) {
			int count = atts.getLength();
			for (int i = 0; i < count; i++) {
				String attName = atts.getQName(i);
				attName = (attName.equals("") ? atts.getLocalName(i) : attName);
				if (attName.equals("uniform-number")) {
					uniformNumber = atts.getValue(i);
				}
				else if (attName.equals("position-regular")) {
					positionRegular = atts.getValue(i);
				}
			}
		}
		else if (name.equalsIgnoreCase("name")) {
			int count = atts.getLength();
			for (int i = 0; i < count; i++) {
				String attName = atts.getQName(i);
				attName = (attName.equals("") ? atts.getLocalName(i) : attName);
				String value = atts.getValue(i);
				if (attName.equals("part")) {
					namePart = value;
				}
				else if (attName.equals("full")) {
					nameFull = value;
				}
				else if (attName.equals("home-location")) {
					// Country comes from a home-location attribute on the name element.
					country = value;
				}
			}
		}
		else if (name.equalsIgnoreCase("affiliation")) {
			int count = atts.getLength();
			for (int i = 0; i < count; i++) {
				String attName = atts.getQName(i);
				attName = (attName.equals("") ? atts.getLocalName(i) : attName);
				String value = atts.getValue(i);
				if (attName.equals("membership-key")) {
					membershipKey = value;
				}
				else if (attName.equals("membership-name")) {
					membershipName = value;
				}
			}
		}
		else if (name.equalsIgnoreCase("sports-property")) {
			int count = atts.getLength();
			for (int i = 0; i < count; i++) {
				String attName = atts.getQName(i);
				// Attribute order matters: the formal-name must appear before value in the element
				// for the two to pair.
				attName = (attName.equals("") ? atts.getLocalName(i) : attName);
				String value = atts.getValue(i);
				// the formal-name attribute marks which field the following value attribute fills
				if (attName.equals("formal-name")) {
					if (value.equals("goals")) {
						isGoals = true;
					}
					else if (value.equals("play")) {
						isPlay = true;
					}
					else if (value.equals("head")) {
						isHead = true;
					}
					else if (value.equals("free-kick")) {
						isFreeKick = true;
					}
					else if (value.equals("penalty")) {
						isPenalty = true;
					}
				}
				else if (attName.equals("value")) {
					// If more than one flag is set, the first one in this chain takes the value
					// and only that flag is cleared. Example: formal-name "head" followed by value
					// "3" sets head to "3".
					if (isGoals) {
						goals = value;
						isGoals = false;
					}
					else if (isPlay) {
						play = value;
						isPlay = false;
					}
					else if (isHead) {
						head = value;
						isHead = false;
					}
					else if (isFreeKick) {
						freeKick = value;
						isFreeKick = false;
					}
					else if (isPenalty) {
						penalty = value;
						isPenalty = false;
					}
				}
			}
		}
	}
}
