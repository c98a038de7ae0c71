/*
 * Declares a lookup of the team list for a given league string.
 */
package com.nordazo.android.marcador.core.dao;

import com.nordazo.android.marcador.core.domain.Team;

import java.util.List;

public interface TeamsDao {

	public List<Team> getTeams(String league);

}
