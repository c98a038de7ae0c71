/*
 * Holds the full detail of one match: key, start, period, elapsed minutes, state and its id, site,
 * official, the home and away Team, the list of EventActions, round, content, subchannel and
 * section. Every field is set once by the constructor. getHomePlayerName and getAwayPlayerName
 * search the matching team's player list for a player key and return that player's full name.
 */
package com.nordazo.android.marcador.core.domain;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

public class SportEventDetail {
	
	private final String eventKey;
	private final String startDateTime; 
	private final String period;
	private final String minutesElapsed;
	private final String gameState;
	private final String gameStateId;
	private final String siteKey;
	private final String siteName;
	private final String official; 
	private final Team home;
	private final Team away;
	/**
	 * The action list is stored as passed and returned by getActions, so its owner and callers
	 * share one list.
	 */
	private final List<EventAction> actions;
	private final String round;
	private final String content;
	private final String section;
	
	private final String subchannel;
    
	/**
	 * subchannel comes before section in the argument list, even though section is declared first
	 * among the fields.
	 */
	public SportEventDetail(String eventKey,String startDateTime,String period,String minutesElapsed,String gameState,String gameStateId,String siteKey,String siteName,String official,Team home,Team away,List<EventAction> actions,String round,String content, String subchannel,String section){
		this.eventKey=eventKey;
		this.startDateTime=startDateTime;
		this.period=period;
		this.minutesElapsed=minutesElapsed;
		this.gameState=gameState;
		this.gameStateId=gameStateId;
		this.siteKey=siteKey;
		this.siteName=siteName;
		this.official=official;
		this.home=home;
		this.away=away;
		this.actions=actions;
		this.round=round;
		this.content=content;
		this.section=section;
		this.subchannel = subchannel;
	}

	public String getEventKey() {
		return eventKey;
	}

	public String getStartDateTime() {
		return startDateTime;
	}

	public String getPeriod() {
		return period;
	}

	public String getMinutesElapsed() {
		return minutesElapsed;
	}

	public String getGameState() {
		return gameState;
	}

	public String getSiteKey() {
		return siteKey;
	}

	public String getSiteName() {
		return siteName;
	}

	public String getOfficial() {
		return official;
	}

	public Team getHome() {
		return home;
	}

	public Team getAway() {
		return away;
	}

	public List<EventAction> getActions() {
		return actions;
	}	
	
	public String getGameStateId() {
		return gameStateId;
	}
	
	public String getRound() {
		return round;
	};
	
	/**
	 * CollectionUtils.select gathers every player whose key equals playerId into a new collection,
	 * and the cast relies on that collection being a List. The whole list is scanned, and the
	 * first match's full name is returned, or null when there is none. For example, with keys "10"
	 * and "22" and playerId "22", it returns the second player's full name. A player with a null
	 * key throws, while a null playerId matches nobody.
	 */
	public String getHomePlayerName(final String playerId) {
		 List<Player> players =  (List<Player>) CollectionUtils.select(home.getPlayers(),
				    new Predicate() {
						public boolean evaluate(Object object) {
							return ((Player)object).getPlayerKey().equals(playerId);
						}
			});
		 return players.size()>0?players.get(0).getFull():null;
	};
	
	/**
	 * Same search and null result as getHomePlayerName, run over the away team's players.
	 */
	public String getAwayPlayerName(final String playerId) {
		 List<Player> players =  (List<Player>) CollectionUtils.select(away.getPlayers(),
				    new Predicate() {
						public boolean evaluate(Object object) {
							return ((Player)object).getPlayerKey().equals(playerId);
						}
			});
		return players.size()>0?players.get(0).getFull():null;
	};
	
	public String getContent() {
		return content;
	}

	public String getSubchannel() {
		return subchannel;
	}

	public String getSection() {
		return section;
	}

}
