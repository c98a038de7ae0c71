package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nordazo.android.marcador.core.domain.ChatComment;

import java.util.LinkedList;

/**
 * One ChatCommentListItem per comment. A null list shows no rows.
 */
public class ChatCommentItemAdapter extends BaseAdapter {
	private Context context;
	private LinkedList<ChatComment> comments;

	public ChatCommentItemAdapter(Context context, LinkedList<ChatComment> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Always builds a new row: ChatCommentListItem.loadData refills only the texts, so a
	 * recycled row would keep the previous comment's avatar.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return new ChatCommentListItem(context, comments.get(position));
	}
}
