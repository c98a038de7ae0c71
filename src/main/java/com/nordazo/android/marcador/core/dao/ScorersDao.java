/*
 * Declares a lookup of the scorer list for a given league string.
 */
package com.nordazo.android.marcador.core.dao;

import com.nordazo.android.marcador.core.domain.Scorer;

import java.util.List;

public interface ScorersDao {

	public List<Scorer> getScorersByLeague(String league);

}
