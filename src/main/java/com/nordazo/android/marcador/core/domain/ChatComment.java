/*
 * Holds one chat comment's name, location, url, elapsed-time text and comment text as strings. The
 * fields stay null until createChatComment sets them, and each later call replaces all five.
 */
package com.nordazo.android.marcador.core.domain;

public class ChatComment {

	private String name;
	private String location;
	private String url;
	private String chatTimePassed;
	private String chatCommentText;
	
	public void createChatComment (String name, String location, String url, String chatTimePassed, String chatCommentText) {
		this.name = name;
		this.location = location;
		this.url = url;
		this.chatTimePassed = chatTimePassed;
		this.chatCommentText = chatCommentText;
	}
	
	public String getLocation() {
		return location;
	}

	public String getName() {
		return name;
	}


	public String getUrl() {
		return url;
	}


	public String getTime() {
		return chatTimePassed;
	}


	public String getComment() {
		return chatCommentText;
	}

}
