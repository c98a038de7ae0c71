/*
 * Shows one chat comment as a row. The constructor inflates the row layout and finds its views,
 * starts loading the avatar and fills the texts from the comment. It then attaches the
 * report-abuse click handler.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordazo.android.commons.core.ui.view.AsyncImageView;
import com.nordazo.android.marcador.core.domain.ChatComment;
import com.ralnodor.univisionstats.R;

public class ChatCommentListItem extends LinearLayout{
	private TextView chatName;
	private TextView chatLocation;
	private TextView chatTimePassed;
	private TextView chatCommentText;
	private AsyncImageView chatPic;
	private TextView reportAbuse;

	 
	 public ChatCommentListItem(Context context, ChatComment comment) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.chat_list_item, this, true);
		   
		    findAndInitViews(comment);
		    listeningonReport();
	}
	 
	private void findAndInitViews(ChatComment comment){
		
		chatName = (TextView) findViewById(R.id.chat_comment_name);
		chatLocation = (TextView) findViewById(R.id.chat_comment_location);
		chatTimePassed = (TextView) findViewById(R.id.chat_comment_timepassed);
		chatCommentText = (TextView) findViewById(R.id.chat_comment_post);
		reportAbuse = (TextView) findViewById(R.id.chat_report_abuse);
		
		chatPic = (AsyncImageView) findViewById(R.id.chat_comment_pic);
		// The image is requested at the width and height in the view's layout params, because the
		// measured size is not known before the view has been laid out.
		chatPic.loadImage(comment.getUrl(), chatPic.getLayoutParams().width, chatPic.getLayoutParams().height);
		loadData(comment);
	}
	 
	private void listeningonReport(){
		reportAbuse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	 
	 
	/**
	 * Rebinds the texts to another comment. It needs findAndInitViews to have run first, and it
	 * does not reload the avatar.
	 */
	public void loadData(ChatComment comment){
		    chatName.setText(comment.getName());
		    chatLocation.setText(comment.getLocation());
		    chatTimePassed.setText(comment.getTime());
		    reportAbuse.setText(R.string.reportar_abuso);
		    chatCommentText.setText(comment.getComment());
	}
}
