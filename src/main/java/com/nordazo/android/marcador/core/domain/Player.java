/*
 * Holds one player as thirteen immutable strings: key, position, uniform number, substitute value,
 * first, last and full names, country, nickname, membership type and key, birth date and age. The
 * class is both Serializable and Android Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same order, and CREATOR is how Android rebuilds instances from
 * a Parcel. getPosition turns four Spanish position words into short codes and leaves any other
 * value as it is.
 */
package com.nordazo.android.marcador.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Player implements Parcelable, Serializable {

	/**
	 * Serialized Players written with another serialVersionUID are rejected when read back.
	 */
	private static final long serialVersionUID = 5801800061452096286L;
	private final String playerKey;
	private final String position;
	private final String uniformNumber;
	private final String substitute;
	private final String first;
	private final String last;
	private final String full;
	private final String country;
	private final String nickname;
	private final String membershipType;
	private final String membershipKey;
	private final String birthDate;
	private final String age;
	
	public Player(String playerKey, String position, String uniformNumber, String substitute, String first, String last, String full, String country, String nickname, String membershipType,String membershipKey,String birthDate,String age) {
		this.playerKey=playerKey;
		this.position=position;
		this.uniformNumber=uniformNumber;
		this.substitute=substitute;
		this.first=first;
		this.last=last;
		this.full=full;
		this.country=country;
		this.nickname=nickname;
		this.membershipType=membershipType;
		this.membershipKey=membershipKey;
		this.birthDate=birthDate;
		this.age=age;
	}
	
	public String getPlayerKey() {
		return playerKey;
	};
	
	/**
	 * Returns the position exactly as stored, unlike getPosition, which may shorten it.
	 */
	public String getPositionComplete() {
		return position;
	}
	
	/**
	 * Matching ignores case. For example, "Arquero" gives "P", "DEFENSOR" gives "DF", "volante"
	 * gives "M" and "Delantero" gives "DT". Any other text, such as "Lateral", is returned
	 * unchanged, and a null position throws a NullPointerException.
	 */
	public String getPosition() {
		
		if(position.toLowerCase().equals("arquero"))
			return "P";
		else if(position.toLowerCase().equals("defensor"))
			return "DF";
		else if(position.toLowerCase().equals("volante"))
			return "M";
		else if(position.toLowerCase().equals("delantero"))
			return "DT";
		else 
			return position;
	}
	
	public String getUniformNumber() {
		return uniformNumber;
	}
	
	public String getSubstitute() {
		return substitute;
	};
	
	public String getFirst() {
		return first;
	}
	
	public String getLast() {
		return last;
	}
	
	public String getFull() {
		return full;
	};
	
	public String getCountry() {
		return country;
	};
	
	public String getNickname() {
		return nickname;
	};
	
	public String getMembershipType() {
		return membershipType;
	};
	
	public String getMembershipKey() {
		return membershipKey;
	};
	
	public String getBirthDate() {
		return birthDate;
	};
	
	public String getAge() {
		return age;
	};
	
	 
	/**
	 * Returns 0 because the parcel holds only strings and no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all thirteen fields in declaration order; flags is not used. Adding, removing or
	 * reordering a field here needs the same change in Player(Parcel), or values land in the wrong
	 * fields.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(playerKey);
		dest.writeString(position);
		dest.writeString(uniformNumber);
		dest.writeString(substitute);
		dest.writeString(first);
		dest.writeString(last);
		dest.writeString(full);
		dest.writeString(country);
		dest.writeString(nickname);
		dest.writeString(membershipType);
		dest.writeString(membershipKey);
		dest.writeString(birthDate);
		dest.writeString(age);
	} 

	
    /**
     * Reads the fields back in the same order that writeToParcel wrote them.
     */
    public Player(Parcel in){
    	playerKey=in.readString();
    	position=in.readString();
		uniformNumber=in.readString();
		substitute=in.readString();
		first=in.readString();
		last=in.readString();
		full=in.readString();
		country=in.readString();
		nickname=in.readString();
		membershipType=in.readString();
		membershipKey=in.readString();
		birthDate=in.readString();
		age=in.readString();
	}
    
    /**
     * Android looks up this static CREATOR field by name to unmarshal Players. newArray returns an
     * array whose slots are all null.
     */
    public static final Parcelable.Creator<Player> CREATOR = new Parcelable.Creator<Player>() { 
                                    
        public Player createFromParcel(Parcel in) { 
            return new Player(in); 
        } 

        public Player[] newArray(int size) { 
            return new Player[size]; 
        } 
    };
}
