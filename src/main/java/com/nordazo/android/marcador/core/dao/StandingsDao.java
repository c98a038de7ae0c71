/*
 * Declares a lookup of team stats lists, keyed by string, for one league.
 */
package com.nordazo.android.marcador.core.dao;

import com.nordazo.android.marcador.core.domain.TeamStats;

import java.util.HashMap;
import java.util.List;

public interface StandingsDao {

	public HashMap<String, List<TeamStats>> getPositions(String league);

}
