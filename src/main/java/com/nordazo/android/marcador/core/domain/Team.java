/*
 * Holds one team as an immutable, serializable record: name, key, score, a Player kept in dt, a
 * list of players, league and rank. Serializing a Team also serializes dt and every listed Player,
 * which Player supports. The list passed in must itself be serializable, and it is kept and
 * returned as given.
 */
package com.nordazo.android.marcador.core.domain;

import java.io.Serializable;
import java.util.List;

public class Team implements Serializable {

	private static final long serialVersionUID = 7183540968836875713L;
	
	private final String name;
	private final String teamKey;
	private final String score;
	private final Player dt;
	private final List<Player> players;
	private final String league;	
	private final String rank;
	
	public Team(String name, String teamKey, String score,Player dt, List<Player> players,String league, String rank) {
			this.name=name;
			this.teamKey=teamKey;	
			this.score=score;
			this.players=players;
			this.dt = dt;
			this.league=league;
			this.rank=rank;
	}

	public String getName() {
		return name;
	};
	
	public String getTeamKey() {
		return teamKey;
	}
	
	public String getScore() {
		return score;
	};
	
	public List<Player> getPlayers() {
		return players;
	};
	
	public Player getDt() {
		return dt;
	};
	
	public String getLeague() {
		return league;
	};
	
	public String getRank() {
		return rank;
	}
}
