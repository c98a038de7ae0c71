/*
 * Builds targeting for AdMarvel ad requests and pulls single values back out of tracking-image
 * URLs. The requestAd overloads chain from fewest to most arguments. Along the way they fill in
 * PARTNER_UNIVISION, an empty CID and CHANNEL_SPORTS as defaults. The full version configures the
 * view, puts each value into a new parameter map, adds a combined KEY string from getKey, and asks
 * the view for a new ad. The mutable statics site_id and partner_id are read at request time. Each
 * get* parser matches one regex against a whole URL and returns null when the key is absent,
 * except getSection, which falls back to SECTION_NULL.
 */
package com.nordazo.android.marcador.phone.ui.util;

import com.admarvel.android.ads.AdMarvelView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static members; the String groups below supply the values placed into the targeting
 * parameters and into the KEY segments.
 */
public class AdMarvelUtils {
	/**
	 * Partner value the shortest requestAd overload fills in before chaining.
	 */
	public static final String PARTNER_UNIVISION = "UNIVISION";

	/**
	 * Read on every full requestAd call, both as the site_id map entry and as the site argument of
	 * requestNewAd, so a new value takes effect on the next request.
	 */
	public static String site_id = "YOUR_SITE_ID";

	/**
	 * Read on every full requestAd call as the partner_id map entry and as the partner argument of
	 * requestNewAd.
	 */
	public static String partner_id = "YOUR_PARTNER_ID";

	/**
	 * Values for the SIZE argument; each one goes unchanged into both the SIZE map entry and the
	 * SIZE segment of KEY.
	 */
	public static String SIZE_LOGOLARGE = "LOGOLARGE";
	public static String SIZE_LOGOMEDIUM = "LOGOMEDIUM";
	public static String SIZE_LOGOSMALL = "LOGOSMALL";
	public static String SIZE_PRESTITIAL = "PRESTITIAL";
	public static String SIZE_BOT = "BOT";
	public static String SIZE_MID = "MID";
	public static String SIZE_300X250 = "300X250";
	public static String SIZE_INT = "INT";
	public static String SIZE_PREINT = "PREINT";
	public static String SIZE_VIDEOPRE = "VIDEOPRE";
	public static String SIZE_VIDEOOVER = "VIDEOOVER";

	/**
	 * CHANNEL values; CHANNEL_SPORTS is what the nine-argument requestAd supplies when no channel
	 * is given.
	 */
	public static String CHANNEL_SPORTS = "SPORTS";
	public static String CHANNEL_PORTAL = "PORTAL";

	/**
	 * SUBCHANNEL values, kept apart from the SECTION group even where the text is the same, such
	 * as HOMEPAGE or ESTADOSUNIDOS; only the argument position decides which parameter a value
	 * fills.
	 */
	public static String SUBCHANNEL_HOMEPAGE = "HOMEPAGE";
	public static String SUBCHANNEL_NOTICIAS = "NOTICIAS";
	public static String SUBCHANNEL_FOTOS = "FOTOS";
	public static String SUBCHANNEL_VIDEOS = "VIDEOS";
	public static String SUBCHANNEL_RESULTADOS = "RESULTADOS";
	public static String SUBCHANNEL_DEPORTES = "DEPORTES";
	public static String SUBCHANNEL_MIFUTBOL = "MIFUTBOL";
	public static String SUBCHANNEL_PAISES = "PAISES";
	public static String SUBCHANNEL_TORNEOS = "TORNEOS";
	public static String SUBCHANNEL_FUTBOLMEXICANO = "FUTBOLMEXICANO";
	public static String SUBCHANNEL_SELECCIONMEX = "SELECCIONMEX";
	public static String SUBCHANNEL_ESTADOSUNIDOS = "ESTADOSUNIDOS";
	public static String SUBCHANNEL_SUDAMERICA = "SUDAMERICA";
	public static String SUBCHANNEL_FUTBOLEUROPA = "FUTBOLEUROPA";
	public static String SUBCHANNEL_CENTROAMERICA = "CENTROAMERICA";
	public static String SUBCHANNEL_COPALIBERTADORES = "COPALIBERTADORES";
	public static String SUBCHANNEL_LIGACAMPEONES = "LIGACAMPEONES";
	public static String SUBCHANNEL_LIGAEUROPA = "LIGAEUROPA";
	public static String SUBCHANNEL_CONCACAF = "CONCACAF";
	public static String SUBCHANNEL_COPASUDAMERICANA = "COPASUDAMERICANA";
	public static String SUBCHANNEL_COPAAMERICA = "COPAAMERICA";
	public static String SUBCHANNEL_COPAORO = "COPAORO";
	public static String SUBCHANNEL_EUROCOPA = "EUROCOPA";
	public static String SUBCHANNEL_MUNDIALSUB20 = "MUNDIALSUB20";
	public static String SUBCHANNEL_MUNDIALSUB17 = "MUNDIALSUB17";
	public static String SUBCHANNEL_UNCAF = "UNCAF";
	public static String SUBCHANNEL_BEACHSOCCER = "BEACHSOCCER";
	public static String SUBCHANNEL_COPACONFE = "COPACONFE";
	public static String SUBCHANNEL_MUNDIALFEM = "MUNDIALFEM";
	public static String SUBCHANNEL_COPADELMUNDO = "COPADELMUNDO";

	/**
	 * Returned by getSection instead of null when a URL carries no SECTION value, so the result
	 * can be passed straight back as a section.
	 */
	public static String SECTION_NULL = "---";
	public static String SECTION_TEAMS = "TEAMS";
	public static String SECTION_LIGAS = "LIGAS";
	public static String SECTION_TORNEOS = "TORNEOS";

	public static String SECTION_HOMEPAGE = "HOMEPAGE";
	public static String SECTION_NOTICIAS = "NOTICIAS";
	public static String SECTION_VIDEOS = "VIDEOS";
	public static String SECTION_FOTOS = "FOTOS";
	public static String SECTION_RESULTADOS = "RESULTADOS";
	public static String SECTION_CALENDARIO = "CALENDARIO";
	public static String SECTION_POSICIONES = "POSICIONES";
	public static String SECTION_LIGAMEXICANA = "LIGAMEXICANA";
	public static String SECTION_LIGAFANTASTICA = "LIGAFANTASTICA";
	public static String SECTION_PRIMERAA = "PRIMERAA";
	public static String SECTION_AMERICA = "AMERICA";
	public static String SECTION_ATLANTE = "ATLANTE";
	public static String SECTION_ATLAS = "ATLAS";
	public static String SECTION_CHIAPAS = "CHIAPAS";
	public static String SECTION_CRUZAZUL = "CRUZAZUL";
	public static String SECTION_GUADALAJARA = "GUADALAJARA";
	public static String SECTION_CIUDADJUAREZ = "CIUDADJUAREZ";
	public static String SECTION_MONTERREY = "MONTERREY";
	public static String SECTION_MORELIA = "MORELIA";
	public static String SECTION_PACHUCA = "PACHUCA";
	public static String SECTION_PUEBLA = "PUEBLA";
	public static String SECTION_UNAM = "UNAM";
	public static String SECTION_QUERETARO = "QUERETARO";
	public static String SECTION_SANLUIS = "SANLUIS";
	public static String SECTION_SANTOS = "SANTOS";
	public static String SECTION_UAG = "UAG";
	public static String SECTION_TIGRES = "TIGRES";
	public static String SECTION_TOLUCA = "TOLUCA";
	public static String SECTION_SELECCIONNACIONAL = "SELECCIONNACIONAL";
	public static String SECTION_FRIENDLY = "FRIENDLY";
	public static String SECTION_MLS = "MLS";
	public static String SECTION_PAISES = "PAISES";
	public static String SECTION_ARGENTINA = "ARGENTINA";
	public static String SECTION_BRASIL = "BRASIL";
	public static String SECTION_BOLIVIA = "BOLIVIA";
	public static String SECTION_CHILE = "CHILE";
	public static String SECTION_COLOMBIA = "COLOMBIA";
	public static String SECTION_ECUADOR = "ECUADOR";
	public static String SECTION_PARAGUAY = "PARAGUAY";
	public static String SECTION_PERU = "PERU";
	public static String SECTION_URUGUAY = "URUGUAY";
	public static String SECTION_VENEZUELA = "VENEZUELA";
	public static String SECTION_INGLATERRA = "INGLATERRA";
	public static String SECTION_ITALIA = "ITALIA";
	public static String SECTION_FRANCIA = "FRANCIA";
	public static String SECTION_ESPANA = "ESPANA";
	public static String SECTION_ALEMANIA = "ALEMANIA";
	public static String SECTION_COSTARICA = "COSTARICA";
	public static String SECTION_ELSALVADOR = "ELSALVADOR";
	public static String SECTION_GUATEMALA = "GUATEMALA";
	public static String SECTION_HONDURAS = "HONDURAS";
	public static String SECTION_INTERLIGA = "INTERLIGA";
	public static String SECTION_HISTORIA = "HISTORIA";
	public static String SECTION_ASES = "ASES";
	public static String SECTION_ARGELIA = "ARGELIA";
	public static String SECTION_AUSTRALIA = "AUSTRALIA";
	public static String SECTION_COREADELNORTE = "COREADELNORTE";
	public static String SECTION_COREADELSUR = "COREADELSUR";
	public static String SECTION_CAMERUN = "CAMERUN";
	public static String SECTION_COSTAMARFIL = "COSTAMARFIL";
	public static String SECTION_DINAMARCA = "DINAMARCA";
	public static String SECTION_ESLOVAQUIA = "ESLOVAQUIA";
	public static String SECTION_ESLOVENIA = "ESLOVENIA";
	public static String SECTION_ESTADOSUNIDOS = "ESTADOSUNIDOS";
	public static String SECTION_GHANA = "GHANA";
	public static String SECTION_GRECIA = "GRECIA";
	public static String SECTION_HOLANDA = "HOLANDA";
	public static String SECTION_JAPON = "JAPON";
	public static String SECTION_MEXICO = "MEXICO";
	public static String SECTION_NUEVAZELANDA = "NUEVAZELANDA";
	public static String SECTION_PORTUGAL = "PORTUGAL";
	public static String SECTION_SERBIAMONTENEGRO = "SERBIAMONTENEGRO";
	public static String SECTION_SUDAFRICA = "SUDAFRICA";
	public static String SECTION_SUIZA = "SUIZA";
	public static String SECTION_NIGERIA = "NIGERIA";
	public static String SECTION_SERBIA = "SERBIA";

	/**
	 * CONTENT values; getContent returns whatever text the URL holds, which need not equal any of
	 * these.
	 */
	public static String CONTENT_ARTICLEINDEX = "ARTICLEINDEX";
	public static String CONTENT_HOMEPAGE = "HOMEPAGE";
	public static String CONTENT_SPLASH = "SPLASH";
	public static String CONTENT_INDEX = "INDEX";
	public static String CONTENT_MATCH = "MATCH";
	public static String CONTENT_PHOTOGALLERY = "PHOTOGALLERY";
	public static String CONTENT_ROSTER = "ROSTER";
	public static String CONTENT_SCHEDULE = "SCHEDULE";
	public static String CONTENT_SCOREBOARD = "SCOREBOARD";
	public static String CONTENT_STANDINGS = "STANDINGS";
	public static String CONTENT_TOPSCORES = "TOPSCORES";
	public static String CONTENT_VIDEOGALLERY = "VIDEOGALLERY";
	public static String CONTENT_PRESTITIAL = "PRESTITIAL";
	/**
	 * Values for the adtype map entry; an empty type passed to requestAd becomes TYPE_BANNER.
	 */
	public static final String TYPE_BANNER = "banner";
	public static final String TYPE_INERSTITIAL = "interstitial";

	/**
	 * All five patterns share one shape. matches() must cover the whole string, at least one
	 * character must come before the key, the greedy prefix settles on the last occurrence of the
	 * key, and the lazy group stops at the next '&' or at the end. For
	 * "h?SUBCHANNEL=FOTOS&SECTION=MLS" group 1 is "FOTOS". In a "^"-joined KEY string there is no
	 * '&', so "...SUBCHANNEL=HOMEPAGE^SECTION=..." captures everything to the end.
	 */
	private static final Pattern REGEX_SUBCHANNEL = Pattern
			.compile(".+SUBCHANNEL=(.+?)(&.+)?$");
	private static final Pattern REGEX_SECTION = Pattern
			.compile(".+SECTION=(.+?)(&.+)?$");
	private static final Pattern REGEX_CONTENT = Pattern
			.compile(".+CONTENT=(.+?)(&.+)?$");
	private static final Pattern REGEX_PARTNER = Pattern
			.compile(".+PARTNER=(.+?)(&.+)?$");
	private static final Pattern REGEX_CID = Pattern
			.compile(".+CID=(.+?)(&.+)?$");

	/**
	 * Same KEY as the seven-argument version with an empty CID, so the result holds an empty
	 * "^CID=^" segment.
	 */
	public static  String getKey(String subchannel, String section,
			String content, String size, String partner,String channel) {

		return getKey(subchannel, section, content, size, partner, "",channel);

	}

	/**
	 * Builds the "^"-separated KEY value sent with each request. Null arguments are appended as
	 * the text "null". With channel "SPORTS", subchannel "HOMEPAGE", CID "" and so on, it gives
	 * "CHANNEL=SPORTS^SUBCHANNEL=HOMEPAGE^...^CID=^CATEGORY_ID=SPORTS^...^APP_VERSION=1.0".
	 */
	public static  String getKey(String subchannel, String section,
			String content, String size, String partner, String cid,String channel) {

		StringBuilder key = new StringBuilder();
		// Segment order is fixed: the six caller values first, then constant text. No value is
		// escaped, so a "^" inside an argument cannot be told apart from a separator.
		key.append("CHANNEL=").append(channel)
				.append("^SUBCHANNEL=").append(subchannel)
				.append("^SECTION=").append(section).append("^CONTENT=")
				.append(content).append("^SIZE=").append(size)
				.append("^PARTNER=").append(partner).append("^CID=").append(cid).append(
						 "^CATEGORY_ID=SPORTS^LANG=SP" + "^CLIENT=mobile^SITE=nordazo"
								+ "^iid=46^ttr=130" + "^APP_VERSION="
								+ "1.0");
		return key.toString();

	}

	/**
	 * Fills partner with PARTNER_UNIVISION and CID with an empty string, then chains to the
	 * nine-argument overload.
	 */
	public static void requestAd(AdMarvelView adMarvelView,
			AdMarvelView.AdMarvelViewListener listener, String subchannel, String section,
			String content, String size, String type) {
		
		requestAd(adMarvelView, listener, subchannel, section, content, size,
				 type, PARTNER_UNIVISION, "");
		
	}

	/**
	 * Adds CHANNEL_SPORTS as the channel and chains to the full overload.
	 */
	public static void requestAd(AdMarvelView adMarvelView,
			AdMarvelView.AdMarvelViewListener listener, String subchannel, String section,
			String content, String size, String type, String partner, String cid) {
		requestAd(adMarvelView, listener, subchannel, section,
				content, size, type, partner, cid, CHANNEL_SPORTS);
	}

	/**
	 * Turns on click redirect and the in-app browser, allows animation, and attaches the listener
	 * before the request is made. It then fills one map with every targeting value and calls
	 * requestNewAd with partner_id and site_id. A null type throws on equals. A null in any other
	 * argument is stored as a null map value but shows up as the text "null" inside KEY.
	 */
	public static void requestAd(AdMarvelView adMarvelView,
			AdMarvelView.AdMarvelViewListener listener, String subchannel, String section,
			String content, String size, String type, String partner, String cid, String channel) {

		Map<String, String> targetParams;
		// Only an empty type is replaced; any other text, TYPE_INERSTITIAL included, is passed
		// through unchanged.
		if (type.equals("")) {
			type = AdMarvelUtils.TYPE_BANNER;
		}
		adMarvelView.setEnableClickRedirect(true);
		adMarvelView.setDisableAnimation(false);
		adMarvelView.setListener(listener);
		adMarvelView.setEnableInAppBrowser(true);

		// A new map on each call, so no value carries over from an earlier request.
		targetParams = new HashMap<String, String>();

		targetParams.put("CHANNEL", channel);
		targetParams.put("SUBCHANNEL", subchannel);
		targetParams.put("SECTION", section);
		targetParams.put("CONTENT", content);
		targetParams.put("SIZE", size);
		// Most of these fixed values are also written as literal text in getKey, so changing one
		// here does not change KEY.
		targetParams.put("SITE", "nordazo");
		targetParams.put("PARTNER", partner);
		targetParams.put("adtype", type);
		targetParams.put("CLIENT", "mobile");
		targetParams.put("APP_VERSION", "1.0");
		targetParams.put("CATEGORY_ID", "SPORTS");
		targetParams.put("LANG", "SP");
		targetParams.put("iid", "46");
		targetParams.put("trt", "130");
		targetParams.put("site_id", site_id);
		targetParams.put("partner_id", partner_id);
		targetParams.put("CID", cid);
		// KEY repeats the caller's values as one "^"-joined string. Its CHANNEL and CID agree with
		// the map entries because the same arguments are passed to getKey.
		targetParams.put(
				"KEY",
				getKey(subchannel, section, content, size, partner,cid,
						channel));
		adMarvelView.requestNewAd(targetParams, partner_id, site_id);
	}

	/**
	 * Returns the text after the last "CONTENT=" up to the next '&', or null when the key is
	 * absent; for example, "x?CONTENT=MATCH&CID=9" gives "MATCH". A null argument throws inside
	 * matcher.
	 */
	public static String getContent(String trackingImage) {
		String content = null;
		Matcher m = REGEX_CONTENT.matcher(trackingImage);
		if (m.matches() && m.groupCount() > 0) {
			content = m.group(1);
		}
		return content;

	}

	/**
	 * Works like getContent but never returns null: a URL with no SECTION value yields
	 * SECTION_NULL ("---").
	 */
	public static String getSection(String trackingImage) {
		String section = null;
		Matcher m = REGEX_SECTION.matcher(trackingImage);
		if (m.matches() && m.groupCount() > 0) {
			section = m.group(1);
		}
		section = section == null ? AdMarvelUtils.SECTION_NULL : section;
		return section;

	}

	/**
	 * Returns the SUBCHANNEL value by the shared pattern rules, or null when the URL has none.
	 */
	public static String getSubchannel(String trackingImage) {
		String subchannel = null;
		Matcher m = REGEX_SUBCHANNEL.matcher(trackingImage);
		if (m.matches() && m.groupCount() > 0) {
			subchannel = m.group(1);
		}
		return subchannel;

	}
	
	/**
	 * Returns the PARTNER value, or null when absent; callers must handle null themselves.
	 */
	public static String getPartner(String trackingImage) {
		String partner = null;
		Matcher m = REGEX_PARTNER.matcher(trackingImage);
		if (m.matches() && m.groupCount() > 0) {
			partner = m.group(1);
		}
		return partner;

	}
	
	/**
	 * Returns the CID value or null; for example, "a?CID=123" gives "123", and "a?CID=123&b=1"
	 * gives the same.
	 */
	public static String getCid(String trackingImage) {
		String cid = null;
		Matcher m = REGEX_CID.matcher(trackingImage);
		if (m.matches() && m.groupCount() > 0) {
			cid = m.group(1);
		}
		return cid;

	}
	
	
	
}
