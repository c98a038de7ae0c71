/*
 * Parses a tournament listing with SAX into active leagues grouped by sub-region. startDocument
 * creates the map, the text buffer and the comparator, so it must run before any other callback.
 * startElement copies attributes of tournament-metadata and sports-property elements into
 * per-tournament fields. At the end of each tournament element, endElement turns those fields into
 * a League, files it under its sub-region and re-sorts that sub-region's list. getLeagues hands
 * back the map once parsing has finished.
 */
package com.nordazo.android.marcador.core.dao.impl.handler;

import com.nordazo.android.marcador.core.domain.League;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MasterLeaguesHandler
	extends DefaultHandler {
	
	/**
	 * Maps each sub-region to its leagues. The TreeMap keeps sub-regions in natural string order,
	 * and with natural ordering it rejects a null key, so every tournament that gets stored needs
	 * a sub-region value.
	 */
	private TreeMap<String, List<League>> leagues;
	/**
	 * Collects element text between end tags and is emptied at every end tag; none of the fields
	 * here are read from it.
	 */
	private StringBuilder builder;
	
	private String tournamentKey;
	private String tournamentName;
	private String startDateTime;
	private String endDateTime;
	private String directory;
	private String region;
	private String regionId;
	private String subRegion;
	private String subRegionId;
	private String country;
	private String countryId;
	private String tournamentType;
	private String tournamentId;
	private String fixtureName;
	private String activeLeague;
	private String activeAllApps;
	private String mixedContainerId;
	private String articleContainerId;
	private String photoContainerId;
	private String videoContainerId;
	private String tournamentFlag;
	private String flagUrl;
	
	/**
	 * A sports-property formal-name (or the directory scheme) sets one of these flags, and the
	 * matching value attribute clears it when it fills the field. A flag stays set across elements
	 * until a value attribute consumes it.
	 */
	private boolean isDirectory;
	private boolean isRegion;
	private boolean isRegionId;
	private boolean isSubRegion;
	private boolean isSubRegionId;
	private boolean isCountry;
	private boolean isCountryId;
	private boolean isTournamentType;
	private boolean isTournamentId;
	private boolean isFixtureName;
	private boolean isActiveLeague;
	private boolean isActiveAllApps;
	private boolean isMixedContainerId;
	private boolean isArticleContainerId;
	private boolean isPhotoContainerId;
	private boolean isVideoContainerId;
	private boolean isTournamentFlag;
	/**
	 * Does the same pairing for the league-image property, kept apart from the flags above and
	 * handled in its own pass over the attributes.
	 */
	private boolean isLeagueFlag;
	
	/**
	 * Built anew in startDocument; the rule inside compare gives its order.
	 */
	private Comparator<? super League> leaguesComparator;
	
	public MasterLeaguesHandler() {
	
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
		throws SAXException {
		
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
		throws SAXException {
		
		super.endElement(uri, localName, name);
		// Falls back to the local name when the parser reports an empty qualified name, as
		// namespace-aware SAX parsers may do.
		name = (name.equals("") ? localName : name);
		// Only a tournament whose active-league value is exactly "1" is stored; the fields are
		// reset at the end of every tournament.
		if (name.equalsIgnoreCase("tournament")) {
			if ("1".equals(activeLeague)) {
				// The first stored tournament of a sub-region creates that sub-region's list, and
				// later ones append to it.
				List<League> leaguesList = leagues.get(subRegion);
				if (leaguesList == null) {
					leaguesList = new ArrayList<League>();
					leagues.put(subRegion, leaguesList);
				}
				leaguesList.add(new League(tournamentKey, tournamentName, startDateTime, endDateTime, directory, region, regionId, subRegion, subRegionId, country, countryId,
						tournamentType, tournamentId, fixtureName, activeLeague, activeAllApps, mixedContainerId, articleContainerId, photoContainerId, videoContainerId, tournamentFlag,
						flagUrl));
				// The whole list is re-sorted after each add, so it is in comparator order after
				// every tournament and not just at the end. Collections.sort is stable, so equal
				// leagues keep their arrival order. Example: unflagged Spain, then a flagged
				// league, then unflagged Italy end up as Italy, Spain, then the flagged one.
				Collections.sort(leaguesList, leaguesComparator);
			}
			// Clear the per-tournament fields, stored or not, so the next tournament does not
			// inherit values it lacks.
			tournamentKey = null;
			tournamentName = null;
			startDateTime = null;
			endDateTime = null;
			directory = null;
			region = null;
			tournamentType = null;
			tournamentId = null;
			fixtureName = null;
			activeLeague = null;
			activeAllApps = null;
			mixedContainerId = null;
			articleContainerId = null;
			photoContainerId = null;
			videoContainerId = null;
			tournamentFlag = null;
			
			regionId = null;
			
			subRegion = null;
			subRegionId = null;
			
			country = null;
			
			flagUrl = null;
			countryId = null;
		}
		// Clears the buffer at every end tag, nested ones included.
		builder.setLength(0);
	}
	
	/**
	 * Returns the map from the most recent parse itself, not a copy; it is null until
	 * startDocument has run.
	 */
	public Map<String, List<League>> getLeagues() {
	
		return leagues;
	}
	
	@Override
	public void startDocument()
		throws SAXException {
		
		super.startDocument();
		leagues = new TreeMap<String, List<League>>();
		builder = new StringBuilder();
		leaguesComparator = new Comparator<League>() {
			
			@Override
			public int compare(League one, League two) {
			
				// Leagues flagged "1" come after the others. Two leagues both flagged "1" are
				// ordered by their start-date-time strings, compared lexicographically; two
				// unflagged ones by country.
				boolean oneFlagged = one.getTournamentFlag().equals("1");
				// When exactly one of the two leagues is flagged, returning 1 for a flagged first
				// league puts flagged leagues last. compare calls methods on each league's
				// tournament flag, and on its start time or country, so these must be non-null for
				// any two leagues that get compared.
				if (oneFlagged != two.getTournamentFlag().equals("1")) {
					return oneFlagged ? 1 : -1;
				}
				return oneFlagged ? one.getStartDateTime().compareTo(
						two.getStartDateTime()) : one.getCountry().compareTo(two.getCountry());
			}
		};
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes atts)
		throws SAXException {
		
		super.startElement(uri, localName, name, atts);
		name = (name.equals("") ? localName : name);
		// Tournament key, name and start and end times come straight from this element's
		// attributes.
		if (name.equalsIgnoreCase("tournament-metadata")) {
			int count = atts.getLength();
			for (int i = 0; i < count; i++) {
				String attName = atts.getQName(i);
				// Attribute names get the same qualified-to-local fallback as element names.
				attName = (attName.equals("") ? atts.getLocalName(i) : attName);
				if (attName.equals("tournament-key")) {
					tournamentKey = atts.getValue(i);
				}
				else if (attName.equals("tournament-name")) {
					tournamentName = atts.getValue(i);
				}
				else if (attName.equals("start-date-time")) {
					startDateTime = atts.getValue(i);
				}
				else if (attName.equals("end-date-time")) {
					endDateTime = atts.getValue(i);
				}
			}
		}
		if (name.equalsIgnoreCase("sports-property")) {
			int count = atts.getLength();
			// Pairing depends on attribute order within the element: the formal-name must come
			// before value, or the value is read while its flag is still unset.
			for (int i = 0; i < count; i++) {
				String attName = atts.getQName(i);
				attName = (attName.equals("") ? atts.getLocalName(i) : attName);
				String value = atts.getValue(i);
				// the scheme or formal-name attribute marks which field the following value attribute fills
				if (attName.equals("scheme")) {
					if (value.equals("directory")) {
						isDirectory = true;
					}
				}
				else if (attName.equals("formal-name")) {
					if (value.equals("region")) {
						isRegion = true;
					}
					else if (value.equals("region_id")) {
						isRegionId = true;
					}
					else if (value.equals("sub-region")) {
						isSubRegion = true;
					}
					else if (value.equals("sub-region_id")) {
						isSubRegionId = true;
					}
					else if (value.equals("country")) {
						isCountry = true;
					}
					else if (value.equals("country_id")) {
						isCountryId = true;
					}
					else if (value.equals("tournament_type")) {
						isTournamentType = true;
					}
					else if (value.equals("tournament_id")) {
						isTournamentId = true;
					}
					else if (value.equals("fixture_name")) {
						isFixtureName = true;
					}
					else if (value.equals("active-league")) {
						isActiveLeague = true;
					}
					else if (value.equals("active-all_apps")) {
						isActiveAllApps = true;
					}
					else if (value.equals("mixed-container-id")) {
						isMixedContainerId = true;
					}
					else if (value.equals("article-container-id")) {
						isArticleContainerId = true;
					}
					else if (value.equals("photo-container-id")) {
						isPhotoContainerId = true;
					}
					else if (value.equals("video-container-id")) {
						isVideoContainerId = true;
					}
					else if (value.equals("tournament-flag")) {
						isTournamentFlag = true;
					}
				}
				else if (attName.equals("value")) {
					// If more than one flag is set, the first one in this chain takes the value,
					// and only that flag is cleared.
					if (isDirectory) {
						directory = value;
						isDirectory = false;
					}
					else if (isRegion) {
						region = value;
						isRegion = false;
					}
					else if (isRegionId) {
						regionId = value;
						isRegionId = false;
					}
					else if (isSubRegion) {
						subRegion = value;
						isSubRegion = false;
					}
					else if (isSubRegionId) {
						subRegionId = value;
						isSubRegionId = false;
					}
					else if (isCountry) {
						country = value;
						isCountry = false;
					}
					else if (isCountryId) {
						countryId = value;
						isCountryId = false;
					}
					else if (isTournamentType) {
						tournamentType = value;
						isTournamentType = false;
					}
					else if (isTournamentId) {
						tournamentId = value;
						isTournamentId = false;
					}
					else if (isFixtureName) {
						fixtureName = value;
						isFixtureName = false;
					}
					else if (isActiveLeague) {
						activeLeague = value;
						isActiveLeague = false;
					}
					else if (isActiveAllApps) {
						activeAllApps = value;
						isActiveAllApps = false;
					}
					else if (isMixedContainerId) {
						mixedContainerId = value;
						isMixedContainerId = false;
					}
					else if (isArticleContainerId) {
						articleContainerId = value;
						isArticleContainerId = false;
					}
					else if (isPhotoContainerId) {
						photoContainerId = value;
						isPhotoContainerId = false;
					}
					else if (isVideoContainerId) {
						videoContainerId = value;
						isVideoContainerId = false;
					}
					else if (isTournamentFlag) {
						tournamentFlag = value;
						isTournamentFlag = false;
					}
				}
			}
		}
		// A second pass over the same sports-property element picks up the league image URL. The
		// first pass has no league-image case, so an element whose formal-name is league-image
		// fills flagUrl from its value attribute here.
		if (name.equalsIgnoreCase("sports-property")) {
			int count = atts.getLength();
			for (int i = 0; i < count; i++) {
				String attName = atts.getQName(i);
				attName = (attName.equals("") ? atts.getLocalName(i) : attName);
				if (attName.equals("formal-name") && atts.getValue(i).equals("league-image")) {
					isLeagueFlag = true;
				}
				if (attName.equals("value") && isLeagueFlag) {
					flagUrl = atts.getValue(i);
					isLeagueFlag = false;
				}
			}
		}
	}
}
