/*
 * Shows one match event as a row with its minute, an incident icon and a detailed comment. The
 * constructor binds the first event, and setData rebinds the same row to another event, reusing
 * its views.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.marcador.core.domain.EventAction;
import com.ralnodor.univisionstats.R;

public class GamecenterPlaysListItem extends RelativeLayout{
	private ImageView action;
	private TextView minutes;
	private TextView description;
	private static final String IMAGE_BASE_NAME = "incident_type_";
	
	private Context context;
	
	
	public GamecenterPlaysListItem(Context context, EventAction eventAction) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.gamecenter_plays_list_item, this, true);
		findAndInitViews(eventAction);
	}
	
	
	private void findAndInitViews(EventAction eventAction){
		action = (ImageView) findViewById(R.id.action);
		minutes = (TextView) findViewById(R.id.minutes);
		description = (TextView) findViewById(R.id.description);
		minutes.setText(eventAction.getMinutesElapsed());
		// The icon is resolved by name at run time, so an event with id 12 looks up the drawable
		// "incident_type_12". If no such drawable exists, getIdentifier returns 0 and
		// setBackgroundResource(0) leaves the icon with no background.
		action.setBackgroundResource(getResources().getIdentifier(IMAGE_BASE_NAME + eventAction.getId(), "drawable", context.getPackageName()));
		description.setText(eventAction.getDetailedComment());
		
	}
	
	public void setData(EventAction eventAction){
		description.setText(eventAction.getDetailedComment());
		minutes.setText(eventAction.getMinutesElapsed());
		action.setBackgroundResource(getResources().getIdentifier(IMAGE_BASE_NAME + eventAction.getId(), "drawable", context.getPackageName()));
	}
}
