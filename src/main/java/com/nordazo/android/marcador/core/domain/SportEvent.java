/*
 * Holds a summary of one match as immutable, serializable strings: url, event key, start date and
 * time, game state and its id, and the id, name and score of the home and away sides. Scores stay
 * strings, with no numeric parsing. The two name getters unescape HTML entities on every call,
 * while every other getter returns the stored value unchanged.
 */
package com.nordazo.android.marcador.core.domain;

import java.io.Serializable;

import org.apache.commons.lang3.StringEscapeUtils;

public class SportEvent implements Serializable {

	/**
	 * Serialized SportEvents written with another serialVersionUID fail to deserialize.
	 */
	private static final long serialVersionUID = 3644768180541027114L;
	private final String url;
	private final String eventKey;
	private final String startDat;
	private final String startTime;
	private final String gameStateId;
	private final String gameState;
	private final String homeId;
	private final String homeName;
	private final String homeScore;
	private final String awayId;
	private final String awayName;
	private final String awayScore;
	
	/**
	 * All twelve arguments are strings taken by position; home values come before away values,
	 * each as id, name, score.
	 */
	public SportEvent(String url,String eventKey,String startDat,String startTime,String gameStateId,String gameState,String homeId,String homeName,String homeScore,String awayId,String awayName,String awayScore) {
		this.url=url;
		this.eventKey=eventKey;
		this.startDat=startDat;
		this.startTime=startTime;
		this.gameStateId=gameStateId;
		this.gameState=gameState;
		this.homeId=homeId;
		this.homeName=homeName;
		this.homeScore=homeScore;
		this.awayId=awayId;
		this.awayName=awayName;
		this.awayScore=awayScore;
	}
	
	public String getUrl() {
		return url;
	};

	public String getEventKey() {
		return eventKey;
	}

	public String getStartDat() {
		return startDat;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getGameStateId() {
		return gameStateId;
	}

	public String getGameState() {
		return gameState;
	}

	/**
	 * Team names are stored as given and unescaped on every read; for example, "A &amp; B" becomes
	 * "A & B". A null name returns null.
	 */
	public String getHomeName() {
		return StringEscapeUtils.unescapeHtml3(homeName);
	}

	public String getHomeScore() {
		return homeScore;
	}

	/**
	 * Works like getHomeName. The stored field keeps its entities, so serialization preserves the
	 * escaped text and only this read unescapes it.
	 */
	public String getAwayName() {
		return StringEscapeUtils.unescapeHtml3(awayName);
	}

	public String getAwayScore() {
		return awayScore;
	}

	public String getHomeId() {
		return homeId;
	}

	public String getAwayId() {
		return awayId;
	}
}
