/*
 * Shows one group title row by inflating the group_title layout into itself and setting its group
 * text view to the given string.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnodor.univisionstats.R;

public class GroupListItem extends LinearLayout {

	public GroupListItem(Context context, String group) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.group_title, this, true);
		findAndInitViews(group);
	}

	private void findAndInitViews(String group) {

		TextView name = (TextView) findViewById(R.id.group);
		name.setText(group);

	}
}
