/*
 * Declares a lookup of per-league event groupings for a day given as text.
 */
package com.nordazo.android.marcador.core.dao;

import com.nordazo.android.marcador.core.domain.MapaListSportEventForLeague;

import java.util.List;

public interface SportEventByDayDao {

	public List<MapaListSportEventForLeague> getSportEventForDay(String day);

}
