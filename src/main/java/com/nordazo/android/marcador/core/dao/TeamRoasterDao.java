/*
 * Declares a lookup of a team's player list by league and team key.
 */
package com.nordazo.android.marcador.core.dao;

import com.nordazo.android.marcador.core.domain.Player;

import java.util.List;

public interface TeamRoasterDao {

	public List<Player> getTeamRoaster(String league, String teamKey);

}
