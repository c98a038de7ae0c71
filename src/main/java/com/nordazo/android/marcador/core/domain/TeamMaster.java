/*
 * Links a team key to article, photo, video and mix container ids, a permalink and an image url,
 * all immutable strings set in the constructor. equals and hashCode are not overridden, so two
 * TeamMasters with the same key are still different objects in a set or map, unlike League, which
 * compares by key.
 */
package com.nordazo.android.marcador.core.domain;

import java.io.Serializable;

public class TeamMaster implements Serializable {

	private static final long serialVersionUID = 8428776499616957299L;
	
	private final String teamKey;
	private final String articleContainerId;
	private final String photoContainerId;
	private final String videoContainerId;
	private final String mixContainerId;
	private final String permaLink; 
	private final String imageUrl;
	
	/**
	 * The seven arguments are strings taken by position in the same order as the getters; swapping
	 * two container ids still compiles and stores them under the wrong names.
	 */
	public TeamMaster(String teamKey, String articleContainerId, String photoContainerId, String videoContainerId, String mixContainerId,String permaLink, String imageUrl) {
			this.teamKey=teamKey;
			this.articleContainerId=articleContainerId;
			this.photoContainerId=photoContainerId;
			this.videoContainerId=videoContainerId;
			this.mixContainerId=mixContainerId;
			this.permaLink=permaLink;
			this.imageUrl=imageUrl;
	}

	public String getTeamKey() {
		return teamKey;
	}
	
	public String getArticleContainerId() {
		return articleContainerId;
	}
	
	public String getPhotoContainerId() {
		return photoContainerId;
	};
	
	public String getVideoContainerId() {
		return videoContainerId;
	};
	
	public String getMixContainerId() {
		return mixContainerId;
	};
	
	public String getPermaLink() {
		return permaLink;
	};
	
	public String getImageUrl() {
		return imageUrl;
	}
}
