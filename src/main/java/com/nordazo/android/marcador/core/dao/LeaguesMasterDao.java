/*
 * Declares a lookup that returns lists of leagues grouped under string keys.
 */
package com.nordazo.android.marcador.core.dao;

import com.nordazo.android.marcador.core.domain.League;

import java.util.List;
import java.util.Map;

public interface LeaguesMasterDao {

	public Map<String, List<League>> getLeagues();

}
