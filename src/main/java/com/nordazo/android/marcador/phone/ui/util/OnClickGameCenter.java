/*
 * Callback for a game center click, receiving the game's League and its game id string.
 */
package com.nordazo.android.marcador.phone.ui.util;

import com.nordazo.android.marcador.core.domain.League;

public interface OnClickGameCenter {
	
	public void onClikGamecenter(League league, String gameId);

}
