/*
 * Callback invoked with a league and the add-menu row that was clicked.
 */
package com.nordazo.android.marcador.phone.ui.view;

import com.nordazo.android.marcador.core.domain.League;

public interface AddMenuListItemInterface {
	public void onClickAddMenuListItem(League league, MenuListItemView addMenuListItemView);
}
