/*
 * Declares two schedule lookups, by league alone or by league and team, each returning a
 * ResultsResponse.
 */
package com.nordazo.android.marcador.core.dao;

import com.nordazo.android.marcador.core.domain.ResultsResponse;

public interface ScheduleDao {

	public ResultsResponse getScheduleByLeague(String league);

	public ResultsResponse getScheduleByLeagueAndTeam(String league,
			String team);

}
