/*
 * Declares a parameterless lookup that returns a list of Mapa entries.
 */
package com.nordazo.android.marcador.core.dao;

import com.nordazo.android.marcador.core.domain.Mapa;

import java.util.List;

public interface TopEventsDao {

	public List<Mapa> getTopEvents();

}
