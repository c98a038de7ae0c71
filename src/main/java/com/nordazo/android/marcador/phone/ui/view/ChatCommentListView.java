/*
 * Holds the chat screen: the constructor inflates its layout, builds a comment adapter over the
 * commentsToList field and attaches it to the chat list.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nordazo.android.marcador.core.domain.ChatComment;
import com.ralnodor.univisionstats.R;

import java.util.LinkedList;

public class ChatCommentListView extends LinearLayout{
	
	   private LinkedList <ChatComment> commentsToList;
	   private ListView commentsList;
	   private ChatCommentItemAdapter adapter;
	
	 public ChatCommentListView(Context context) {
	      super(context);
	      LayoutInflater.from(context).inflate(R.layout.chat, this, true);
	     
	      commentsList = (ListView) findViewById(R.id.chat_comment_list);
	      // The adapter is created only once; the class has no method to replace its data.
	      adapter = new ChatCommentItemAdapter(context, commentsToList);
	      commentsList.setAdapter(adapter);
	 }
}
