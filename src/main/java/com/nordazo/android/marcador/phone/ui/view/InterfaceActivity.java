/*
 * Callback contract that hands over a League together with the MenuListItemView tied to an
 * add-menu click.
 */
package com.nordazo.android.marcador.phone.ui.view;

import com.nordazo.android.marcador.core.domain.League;

public interface InterfaceActivity {

	public void onClickAddMenuListItem(League league, MenuListItemView item);

}
