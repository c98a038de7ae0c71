/*
 * Builds a SportEventDetail for one match from an XML feed using DOM. getSportEventAction picks
 * the URL template by league, downloads the text as ISO-8859-1 and rewrites entities and stray
 * ampersands so the parser accepts it. It then reads event metadata, the site and official
 * (non-mls leagues only), both teams via getTeam, and the actions via getActions, which needs the
 * team keys to keep a running score. getDate turns the UTC start time into local time text.
 */
package com.nordazo.android.marcador.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.marcador.core.dao.SportEventActionsDao;
import com.nordazo.android.marcador.core.domain.EventAction;
import com.nordazo.android.marcador.core.domain.Player;
import com.nordazo.android.marcador.core.domain.SportEventDetail;
import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.core.exception.CreateDocumentBuilderException;
import com.nordazo.android.marcador.core.exception.ParserException;
import com.nordazo.android.marcador.core.exception.ServerFailedException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SportEventActionsDaoImpl extends AbstractDao<SportEventDetail> implements SportEventActionsDao {
	
	public SportEventDetail getSportEventAction(String league, String idEvent) {
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		
		StringBuilder url = new StringBuilder();
		Formatter formatter = new Formatter(url, Locale.US);
		// mls uses its own template and drops the first two characters of the event id, so "ab123"
		// is requested as "123". The id must therefore have at least two characters, or substring
		// throws. Every other league fills the general template with the league and the unchanged
		// id.
		if(league.equals("mls"))
			formatter.format(configuration.getValue("sportevent.service.mls.url"), "mls", idEvent.substring(2));
		else
			formatter.format(configuration.getValue("sportevent.service.url"), league, idEvent);
		
		try {
			
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream sportEventDataStream = getExternalResource(url.toString(), 60000);
			
			// readLine strips line breaks and the lines are joined with nothing between them, so
			// text split across lines is glued together.
			BufferedReader br = new BufferedReader(new InputStreamReader(sportEventDataStream, "ISO-8859-1"));
			String line = null;
			StringBuilder strbuilder = new StringBuilder();
			while((line = br.readLine()) != null)
				strbuilder.append(line);
			
			// Entities are decoded before the masking below, so an ampersand they produce is
			// masked too: "&amp;" becomes "&" and then "^". The markup entities &lt; &gt; and
			// &quot; are left for the XML parser.
			String unescaped = StringEscapeUtils.unescapeHtml3(strbuilder.toString().trim().replaceAll("&(lt|gt|quot);", "&amp;$1;"));

			// remaining ampersands are masked so the XML parser accepts the text
			ByteArrayInputStream xmlByteArray = new ByteArrayInputStream(unescaped.replaceAll("&(?!(lt|gt|quot);)", "^").getBytes("UTF-8"));
			
			Document document = builder.parse(xmlByteArray);
			
			Element docElem = document.getDocumentElement();
			
			String round = null;
			
			// The first event-metadata element is required. Without it, the attribute reads below
			// throw a NullPointerException, which none of the catch clauses handle.
			Element eventMetadata = (Element) docElem.getElementsByTagName("event-metadata").item(0);
			
			String idEventRec = eventMetadata.getAttribute("event-key");
			
			String datePlayed = eventMetadata.getAttribute("start-date-time");
			
			datePlayed = getDate(datePlayed);
			
			String gameState = null,
					gameStateId = null,
					siteKey = null,
					siteName = null,
					official = null,
					elapsedTime = null;
			
			// Both values come from the first event-metadata-soccer element. DOM getAttribute
			// yields an empty string, not null, for an absent attribute.
			elapsedTime = ((Element) eventMetadata.getElementsByTagName("event-metadata-soccer").item(0)).getAttribute("minutes-elapsed");
			String period = ((Element) eventMetadata.getElementsByTagName("event-metadata-soccer").item(0)).getAttribute("period-value");
			
			NodeList list = eventMetadata.getElementsByTagName("sports-property");
			
			int size = list.getLength();
			
			Element item;
			// Scans every sports-property. A later match of the same formal-name overwrites an
			// earlier one, and gameState, gameStateId and round stay null if nothing matches.
			for(int i = 0; i < size; i++) {
				item = (Element) list.item(i);
				if(item.getAttribute("formal-name").equals("game state")) {
					gameState = item.getAttribute("value"); 
					gameStateId = item.getAttribute("id");
				}
				else if(item.getAttribute("formal-name").equals("tournament-round")) {
					round = item.getAttribute("value");
				}
					
			}
			
			// For mls, siteKey, siteName and official stay null. Otherwise the official is
			// optional, but site-metadata with a name child is required.
			if(!league.equals("mls")) {
				item = (Element) eventMetadata.getElementsByTagName("site-metadata").item(0);
				siteKey = item.getAttribute("site-key");
				// The site name is the value of the first child node of the first name element,
				// that is, its text.
				siteName = item.getElementsByTagName("name").item(0).getChildNodes().item(0).getNodeValue();
				
				Element officialMetadata = (Element) docElem.getElementsByTagName("official-metadata").item(0);
				
				if(officialMetadata != null) {
					Element name = (Element) officialMetadata.getElementsByTagName("name").item(0);
					
					official = name.getAttribute("full");
				}
			}
			
			
			// Team elements are taken in document order: the first is treated as home and the
			// second as away.
			NodeList teamMetadata = eventMetadata.getElementsByTagName("team");

			Team home = getTeam((Element)teamMetadata.item(0), league);
			Team away = getTeam((Element)teamMetadata.item(1), league);

			NodeList eventActionsNode = docElem.getElementsByTagName("event-actions-soccer");
			// The team keys are passed so that getActions can credit each goal to the home or the
			// away side.
			List<EventAction> eventActions =  getActions(eventActionsNode, home.getTeamKey(), away.getTeamKey());
			
			
			// The trackingImage element is required. Its CONTENT, SUBCHANNEL and SECTION
			// attributes go into the result unchanged.
			Element trackingImage = (Element) docElem.getElementsByTagName("trackingImage").item(0);
			
			String	content = trackingImage.getAttribute("CONTENT"),
					subchannel = trackingImage.getAttribute("SUBCHANNEL"),
					section = trackingImage.getAttribute("SECTION");
			
			SportEventDetail sportEvent = new SportEventDetail(
					idEventRec, 
					datePlayed,
					period,
					elapsedTime,
					gameState,
					gameStateId,
					siteKey,
					siteName,
					official,
					home,
					away,
					eventActions,
					round,
					content,
					subchannel,
					section);
			
			return sportEvent;
		} catch (ParserConfigurationException e) {
			throw new CreateDocumentBuilderException(e);
		} catch (SAXException e) {
			throw new ParserException(e);
		} catch (IOException e) {
			throw new ServerFailedException(e);
		}
		
	}
	
	/**
	 * Turns each event-actions-soccer node into an EventAction, reading only that node's first
	 * child; nodes without children are skipped. Scores are counted in document order, and each
	 * action stores the score as it stands after that action, so the later reversal keeps each
	 * score with its own action.
	 */
	private List<EventAction> getActions(NodeList eventActionsNode, String homeKey, String awayKey) {
		
		List<EventAction> eventActions = new ArrayList<EventAction>();
		
		int size = eventActionsNode.getLength();
		
		int homeScore = 0, awayScore = 0;
		
		Element itemTmp = null;

		for(int i = 0; i < size; i++) {
			itemTmp = (Element) eventActionsNode.item(i).getChildNodes().item(0);
			if(itemTmp != null) {
				
				String idEventAction = itemTmp.getAttribute("id");

				String period = itemTmp.getAttribute("period-value");

				String minutesElapsed = itemTmp.getAttribute("minutes-elapsed");

				String comment = itemTmp.getAttribute("comment");
				
				String detailedComment = itemTmp.getAttribute("detailedComment");

				String teamKeyRec = itemTmp.getAttribute("recipient-idref");

				String team = itemTmp.getAttribute("team-idref");

				String player = itemTmp.getAttribute("player-idref");
				String personOriginal = itemTmp.getAttribute("person-original-idref");
				
				String personReplacing = itemTmp.getAttribute("person-replacing-idref");
				
				// these action ids count as goals for the running score
				if(idEventAction.equals("9") || idEventAction.equals("10") ||
						idEventAction.equals("11") || idEventAction.equals("12") ||
						idEventAction.equals("13") || idEventAction.equals("55") ||
						idEventAction.equals("60")) {
					// A goal counts for home only when team-idref equals homeKey; any other value,
					// including an empty one, counts for away. Example: home goal, foul, away goal
					// gives the scores 1-0, 1-0, 1-1.
					if(team.equals(homeKey)) homeScore++;
					else awayScore++;
				}
				
				EventAction action = new EventAction(
						idEventAction, 
						period, 
						minutesElapsed, 
						comment, 
						detailedComment, 
						teamKeyRec, 
						team, 
						player, 
						personOriginal,
						personReplacing,
						homeScore,
						awayScore);
				
				eventActions.add(action);
			}
			
		}
		
		// Reversed so that the newest action comes first. With the example above, the list reads
		// 1-1, 1-0, 1-0.
		Collections.reverse(eventActions);
		
		return eventActions;
		
	}
	
	/**
	 * Reads the key from team-metadata, the name from the text of its first name element and the
	 * score from team-stats, then reads every player-metadata. A player whose position is dt in
	 * any letter case becomes the team's dt, and the last such player wins; all others go to the
	 * player list. Each player's name and affiliation elements are required.
	 */
	private Team getTeam(Element team, String league) {

		NodeList list;
		
		String 	teamKey = null,
				name = null,
				score = null;
		
		Player dt = null;
		List<Player> players = new ArrayList<Player>();
		Element elem = null;
		
		elem = (Element) team.getElementsByTagName("team-metadata").item(0);
		
		teamKey = elem.getAttribute("team-key");
		
		elem = (Element) elem.getElementsByTagName("name").item(0);

		name = elem.getChildNodes().item(0).getNodeValue();
		
		elem = (Element) team.getElementsByTagName("team-stats").item(0);
		
		score = elem.getAttribute("score");
		
		list = team.getElementsByTagName("player-metadata");
		
		String 	playerKey = null, 
				position = null, 
				uniformNumber = null, 
				substitute = null, 
				first = null, 
				last = null, 
				full = null, 
				nickName = null, 
				membershipType = null, 
				membershipKey = null,
				dob = null,
				age = null;
		int size = list.getLength();
		
		Element itemTmp = null;

		// Every player field is reassigned on each pass, so nothing carries over from the previous
		// player through the shared variables.
		for(int i = 0; i < size; i++) {
			
			elem = (Element) list.item(i);
			
			playerKey = elem.getAttribute("player-key");
			
			position = elem.getAttribute("position");
			
			dob = elem.getAttribute("date-of-birth");
			age = elem.getAttribute("age");
			
			uniformNumber = elem.getAttribute("uniform-number");
			
			substitute = elem.getAttribute("substitute");
			
			itemTmp = (Element) elem.getElementsByTagName("name").item(0);
			
			first = itemTmp.getAttribute("first");
			
			last = itemTmp.getAttribute("last");

			full = itemTmp.getAttribute("full");

			nickName = itemTmp.getAttribute("nickname");

			itemTmp = (Element) elem.getElementsByTagName("affiliation").item(0);
			membershipKey = itemTmp.getAttribute("membership-key");
			membershipType = itemTmp.getAttribute("membership-type");
			
			if(position.toLowerCase().equals("dt")) {
				dt = new Player(playerKey, position, uniformNumber, substitute, first, last, full, null, nickName, membershipType, membershipKey, dob, age);
			} else {
				players.add(new Player(playerKey, position, uniformNumber, substitute, first, last, full, null, nickName, membershipType, membershipKey, dob, age));
			}
			
		}
		
		return new Team(name, teamKey, score, dt, players, league, null);
		
	}
	
	/**
	 * Parses a UTC time in the form yyyy-MM-ddTHH:mmZ and formats it in the device's default time
	 * zone as yyyy-MM-dd HH:mm. For example, 18:30Z on a device set to UTC+2 comes out as 20:30 on
	 * the same day.
	 */
	private String getDate(String dateZulu) {
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");

		SimpleDateFormat unf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		unf.setTimeZone(TimeZone.getDefault());

		Date fecha = null;
		try {
			fecha = sdf.parse(dateZulu);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// A value that doesn't match gives an empty date.
		return fecha == null ? "" : unf.format(fecha);
		
	}

}
