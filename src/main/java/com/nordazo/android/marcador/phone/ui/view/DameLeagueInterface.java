package com.nordazo.android.marcador.phone.ui.view;

import com.nordazo.android.marcador.core.domain.League;

/**
 * Returns the League that matches the given namecard.
 */
public interface DameLeagueInterface {
	public League dameLeague(String namecard);
}
