package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nordazo.android.marcador.core.domain.EventAction;

import java.util.List;

/**
 * One GamecenterPlaysListItem per match action, in list order. Recycled rows are rebound with
 * setData.
 */
public class GamecenterPlaysListAdapter extends BaseAdapter {
	private Context context;
	private List<EventAction> actions;

	public GamecenterPlaysListAdapter(Context context, List<EventAction> actions) {
		this.context = context;
		this.actions = actions;
	}

	@Override
	public int getCount() {
		return actions.size();
	}

	@Override
	public Object getItem(int position) {
		return actions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView instanceof GamecenterPlaysListItem) {
			((GamecenterPlaysListItem) convertView).setData(actions.get(position));
			return convertView;
		}
		return new GamecenterPlaysListItem(context, actions.get(position));
	}
}
