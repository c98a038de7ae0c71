package com.nordazo.android.marcador.phone.application;

/**
 * In-memory record of which social networks the user has signed in to during this run. Nothing is
 * saved, so both flags start false on every launch.
 */
public class Session {

	private static final Session INSTANCE = new Session();

	private boolean facebookLogged;
	private boolean twitterLogged;

	public static Session getInstance() {
		return INSTANCE;
	}

	public boolean isFacebookLogged() {
		return facebookLogged;
	}

	public void setFacebookLogged(boolean facebookLogged) {
		this.facebookLogged = facebookLogged;
	}

	public boolean isTwitterLogged() {
		return twitterLogged;
	}

	public void setTwitterLogged(boolean twitterLogged) {
		this.twitterLogged = twitterLogged;
	}
}
