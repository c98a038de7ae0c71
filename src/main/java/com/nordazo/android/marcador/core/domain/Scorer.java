/*
 * Holds one scorer as thirteen immutable strings: id, uniform number, regular position, partial
 * and full name, country, membership key and name, and the values goals, play, head, freeKick and
 * penalty. Because even these last five are strings, nothing here parses or adds them. A caller
 * that needs numbers must parse them and handle nulls or text that is not a number.
 */
package com.nordazo.android.marcador.core.domain;

public class Scorer {

	private final String id;
	private final String uniformNumber; 
	private final String positionRegular; 
	private final String namePart;
	private final String nameFull; 
	private final String country; 
	private final String membershipKey; 
	private final String membershipName;
	private final String goals;
	private final String play;
	private final String head;
	private final String freeKick; 
	private final String penalty;
	
	/**
	 * All thirteen arguments are strings taken by position, in the same order as the fields;
	 * swapping two still compiles and stores them wrongly.
	 */
	public Scorer(String id,String uniformNumber,String positionRegular,String namePart,String nameFull,String country,
					String membershipKey, String membershipName,String goals,String play,String head,String freeKick,String penalty){
		this.id=id;
		this.uniformNumber=uniformNumber;
		this.positionRegular=positionRegular;
		this.namePart=namePart;
		this.nameFull=nameFull;
		this.country=country;
		this.membershipKey=membershipKey;
		this.membershipName=membershipName;
		this.goals=goals;
		this.play=play;
		this.head=head;
		this.freeKick=freeKick;
		this.penalty=penalty;
		
	}

	public String getId() {
		return id;
	}

	public String getUniformNumber() {
		return uniformNumber;
	}

	public String getPositionRegular() {
		return positionRegular;
	}

	public String getNamePart() {
		return namePart;
	}

	public String getNameFull() {
		return nameFull;
	}

	public String getCountry() {
		return country;
	}

	public String getMembershipKey() {
		return membershipKey;
	}

	public String getMembershipName() {
		return membershipName;
	}

	public String getGoals() {
		return goals;
	}

	public String getPlay() {
		return play;
	}

	public String getHead() {
		return head;
	}

	public String getFreeKick() {
		return freeKick;
	}

	public String getPenalty() {
		return penalty;
	}
	
	
}
