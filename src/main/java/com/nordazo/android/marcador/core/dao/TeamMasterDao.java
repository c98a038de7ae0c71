/*
 * Declares a parameterless lookup that returns a list of TeamMaster entries.
 */
package com.nordazo.android.marcador.core.dao;

import com.nordazo.android.marcador.core.domain.TeamMaster;

import java.util.List;

public interface TeamMasterDao {

	List<TeamMaster> getTeamNews();

}
