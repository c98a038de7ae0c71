/*
 * Single row that shows a zone name as a title, inflated from its own layout.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnodor.univisionstats.R;

public class ZoneTitleListItem extends LinearLayout {

	private TextView titulo;
	private String zone;

	public ZoneTitleListItem(Context context, String zone) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.zone_title_list_item, this, true);
		// Stored before findAndInitViews, which reads it to fill the title.
		this.zone = zone;

		findAndInitViews();
	}
	
	private void findAndInitViews() {
		titulo = (TextView) findViewById(R.id.myTeam_leagues_groupName);
		titulo.setText(zone);
	}
}
