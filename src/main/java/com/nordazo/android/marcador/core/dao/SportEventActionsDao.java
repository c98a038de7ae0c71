/*
 * Declares a lookup of one event's SportEventDetail by league and event key.
 */
package com.nordazo.android.marcador.core.dao;

import com.nordazo.android.marcador.core.domain.SportEventDetail;

public interface SportEventActionsDao {
	
	public SportEventDetail getSportEventAction(String league, String sportEventKey);

}
