/*
 * Holds sport events grouped in a map keyed by string, together with channel, content, subchannel
 * and section strings. The constructor sets every field and there are no setters. The map is
 * returned as stored, so callers share and can change it.
 */
package com.nordazo.android.marcador.core.domain;

import java.util.List;
import java.util.Map;

public class ResultsResponse {

	private Map<String,List<SportEvent>> sportsEvents;
	private String channel;
	private String content;
	private String subchannel;
	private String section;
	
	public ResultsResponse(Map<String,List<SportEvent>> sportsEvents,String channel,String content,String subchannel,String section){
		this.sportsEvents=sportsEvents;
		this.channel=channel;
		this.content=content;
		this.subchannel=subchannel;
		this.section=section;
	}
	
	public Map<String,List<SportEvent>> getSportsEvents() {
		return sportsEvents;
	}
	
	public String getChannel() {
		return channel;
	}
	
	public String getContent() {
		return content;
	}
	
	public String getSubchannel() {
		return subchannel;
	}
	
	public String getSection() {
		return section;
	}
}
