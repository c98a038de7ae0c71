/*
 * Status view used for any match state that the row treats as neither not begun nor final.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nordazo.android.marcador.core.domain.SportEvent;
import com.ralnodor.univisionstats.R;

public class SportEventSatusLiveView extends LinearLayout {

	public SportEventSatusLiveView(Context context, SportEvent sportEvent) {
		super(context);
		// It only inflates its layout; the event passed in is not read.
		LayoutInflater
				.from(context)
				.inflate(R.layout.sport_event_status_live, this, true);
		
		
	}
}
