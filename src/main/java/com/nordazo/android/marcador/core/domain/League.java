/*
 * Describes one tournament as an immutable, serializable set of strings: key, name, start and end,
 * directory, region, subregion and country with their ids, type, fixture name, two active flags,
 * four container ids, a flag and a flag url. Only the tournament key takes part in equals and
 * hashCode, so two League objects with the same key count as the same entry in a set or map even
 * when every other field differs. Both methods call the key directly, so a League with a null key
 * throws on hashing or on comparison as the receiver.
 */
package com.nordazo.android.marcador.core.domain;

import java.io.Serializable;

public class League implements Serializable {

	/**
	 * Serialized Leagues written with a different serialVersionUID fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4388657217714350109L;
	private final String tournamentKey;
	private final String tournamentName;
	private final String startDateTime;
	private final String endDateTime;
	private final String directory;
	private final String region;
	private final String regionId;
	private final String subRegion;
	private final String subRegionId;
	private final String country;
	private final String countryId;
	private final String tournamentType;
	private final String tournamentId;
	private final String fixtureName;
	/**
	 * The active flags are kept as strings; nothing here parses them into booleans.
	 */
	private final String activeLeague;
	private final String activeAllApps;
	private final String mixedContainerId;
	private final String articleContainerId;
	private final String photoContainerId;
	private final String videoContainerId;
	private final String tournamentFlag;
	private final String flagUrl;
	
	/**
	 * All twenty-two arguments are strings taken by position, so swapping two of them still
	 * compiles and silently stores values in the wrong fields. tournamentType comes twelfth,
	 * between countryId and tournamentId.
	 */
	public League(String tournamentKey,String tournamentName,String startDateTime,String endDateTime,String directory,String region,String regionId,String subRegion,String subRegionId,String country,String countryId,String tournamentType,
					String tournamentId,String fixtureName,String activeLeague,String activeAllApps,String mixedContainerId,String articleContainerId,String photoContainerId,String videoContainerId,String tournamentFlag,String flagUrl){
		this.tournamentKey=tournamentKey;
		this.tournamentName=tournamentName;
		this.startDateTime=startDateTime;
		this.endDateTime=endDateTime;
		this.directory=directory;
		this.region=region;
		this.regionId=regionId;
		this.subRegion=subRegion;
		this.subRegionId=subRegionId;
		this.country=country;
		this.countryId=countryId;
		this.tournamentType=tournamentType;
		this.tournamentId=tournamentId;
		this.fixtureName=fixtureName;
		this.activeLeague=activeLeague;
		this.activeAllApps=activeAllApps;
		this.mixedContainerId=mixedContainerId;
		this.articleContainerId=articleContainerId;
		this.photoContainerId=photoContainerId;
		this.videoContainerId=videoContainerId;
		this.tournamentFlag=tournamentFlag;
		this.flagUrl=flagUrl;
	}
	
	public String getTournamentKey() {
		return tournamentKey;
	}
	
	public String getTournamentName() {
		return tournamentName;
	};
	
	public String getStartDateTime() {
		return startDateTime;
	};
	
	public String getEndDateTime() {
		return endDateTime;
	};
	
	public String getDirectory() {
		return directory;
	};
	
	public String getRegion() {
		return region;
	}
	
	public String getRegionId() {
		return regionId;
	}
	
	public String getSubRegion() {
		return subRegion;
	}
	
	public String getSubRegionId() {
		return subRegionId;
	}
	
	public String getCountry() {
		return country;
	};
	
	public String getCountryId() {
		return countryId;
	};
	
	public String getTournamentId() {
		return tournamentId;
	};
	
	public String getFixtureName() {
		return fixtureName;
	};
	
	public String getActiveLeague() {
		return activeLeague;
	};
	
	public String getActiveAllApps() {
		return activeAllApps;
	};
	
	public String getMixedContainerId() {
		return mixedContainerId;
	}
	
	public String getArticleContainerId() {
		return articleContainerId;
	}
	
	public String getPhotoContainerId() {
		return photoContainerId;
	}
	
	public String getVideoContainerId() {
		return videoContainerId;
	}
	
	public String getTournamentType() {
		return tournamentType;
	}
	
	public String getTournamentFlag() {
		return tournamentFlag;
	}
	
	@Override
	public int hashCode() {
		// Hashes only the key, consistent with equals; a null key throws a NullPointerException
		// here.
		return getTournamentKey().hashCode();
	}
	
	@Override
	public boolean equals(Object object) {
		// instanceof is false for null, so equals(null) returns false. A subclass instance with
		// the same key also compares equal.
		if(object instanceof League)
			return getTournamentKey().equals(((League)object).getTournamentKey());
		return false;
	}

	public String getFlagUrl() {
		return flagUrl;
	}
	
	
}
