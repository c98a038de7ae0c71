package com.nordazo.android.marcador.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.marcador.core.dao.SportEventByDayDao;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.MapaListSportEventForLeague;
import com.nordazo.android.marcador.core.domain.SportEvent;
import com.nordazo.android.marcador.core.exception.CreateDocumentBuilderException;
import com.nordazo.android.marcador.core.exception.ParserException;
import com.nordazo.android.marcador.core.exception.ServerFailedException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

// Clase consulta eventos deportivos por dia especifico
public class SportEventByDayDaoImpl extends
		AbstractDao<MapaListSportEventForLeague> implements SportEventByDayDao {
	// declaramos las variables de la clase
	ArrayList<MapaListSportEventForLeague> listSportEventsByLeagues;
	/**
	 * Event and team values are fields that are never reset between events. An event missing an
	 * event-key, a name text or a home/away team keeps the value from the event parsed before it,
	 * even one from an earlier call on this instance.
	 */
	List<SportEvent> event;	
	String startDateTime = null;
	String endDateTime = null;
	String directory = null;
	String region = null;
	String regionId = null;
	String subRegion = null;
	String subRegionId = null;
	String country = null;
	String countryId = null;
	String tournamentType = null;
	String tournamentId = null;
	String fixtureName;
	String activeLeague = null;
	String activeAllApps = null;
	String mixedContainerId = null;
	String articleContainerId = null;
	String photoContainerId = null;
	String videoContainerId = null;
	String tournamentFlag = null;	
	String eventKey = null;
	String startDate;
	String startTime;
	String gameStateId = null;
	String gameState = null;
	String homeId = null;
	String homeName = null;
	String homeScore = null;
	String awayId = null;
	String awayName = null;
	String awayScore = null;
	// Elelmentos del <tag> en el archivo XML
	String tournamentKey;
	String tournamentName;
	String eventURL;
	// Elementos del XML
	NodeList leagueList;
	Element elementItem;
	NodeList sporEventsItem;
	Element listSporEvent;
	int sportEventSize;
	Element auxItem;
	Element auxSubItem;
	Element auxLastItem;
	NodeList teamsList;
	League league;
	String alignment;

	// MetodoInterfase
	@Override
	public List<MapaListSportEventForLeague> getSportEventForDay(String day) {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
				.newInstance();
		
		
		
		StringBuilder urlService = new StringBuilder();
		// The configured URL is a format pattern whose specifier is filled with day; Locale.US
		// keeps locale-sensitive conversions independent of the device settings.
		Formatter formatter = new Formatter(urlService, Locale.US);
		formatter.format(
				configuration.getValue("sport.event.for.day.url"), day);
		try {
			// Crear el XML apartir de la URL
			DocumentBuilder documentBuilder = documentBuilderFactory
					.newDocumentBuilder();
			InputStream is = getExternalResource(urlService.toString(), 60000);
			// Leer el contenido del inputStream
			BufferedReader br = null;
			String sCurrentLine;
			// The response is decoded as ISO-8859-1 here and re-encoded as UTF-8 just before
			// parsing.
			br = new BufferedReader(new InputStreamReader(is, "ISO-8859-1"));
			// Capturar el contenido en Capacidad variable
			StringBuilder resultado = new StringBuilder();
			// Crear un stringBuilder para recuperar todo el xml.
			while ((sCurrentLine = br.readLine()) != null) {
				// readLine drops line breaks, so text split over several lines is joined with no
				// separator.
				resultado.append(sCurrentLine);
			}
			// StringEscapeUtils.unescapeHtml3 para transmitir el contenido en
			// cadena escapando caracteres envalidos xml
			ByteArrayInputStream arregloBytes = new ByteArrayInputStream(
					StringEscapeUtils
							.unescapeHtml3(resultado.toString().trim().replaceAll("&(lt|gt|quot);", "&amp;$1;"))
							.replaceAll("&(?!(lt|gt|quot);)", "^").getBytes("UTF-8"));
			// Before parsing, HTML entities other than &lt; &gt; and &quot; are unescaped and every
			// remaining '&' becomes '^', because a bare '&' is not well-formed XML; names that
			// contained '&' arrive with '^'.
			Document xmlDocument = documentBuilder.parse(arregloBytes);
			// Obtenemos la referencia del documento xml
			Element root = xmlDocument.getDocumentElement();
			// Instanciamos la lista de eventos
			listSportEventsByLeagues = new ArrayList<MapaListSportEventForLeague>();
			// Recuperamos la lista de Torneos
			NodeList itemsListResults = root.getElementsByTagName("tournament");
			int sizeResults = itemsListResults.getLength();
			// Recorremos la lista de Torneos
			for (int i = 0; i < sizeResults; i++) {
				// Recuperamos la lista de <tournament> con esta sentencia(Para
				// cada i=0, 1, 2, 3,....,sizeResults)
				elementItem = (Element) itemsListResults.item(i);
				// Recuperamos lis atributos que tiene <tournament>
				tournamentKey = elementItem.getAttribute("tournament-key").substring(30);
				tournamentName = elementItem.getAttribute("tournament-name");
				startDateTime = elementItem.getAttribute("start-date-time");
				endDateTime = elementItem.getAttribute("end-date-time");
				// debemos recuperar el elemento <sports-property>
				Element pais = (Element) elementItem.
						getElementsByTagName("sports-property").item(0);
				// Obtenemos nombre del Pais Ej. Italy
				fixtureName = pais.getAttribute("value");
				// Creamos todo lo relacionado con League
				league = new League(tournamentKey, tournamentName,
						startDateTime, endDateTime, directory, region,
						regionId, subRegion, subRegionId, country, countryId,
						tournamentType, tournamentId, fixtureName,
						activeLeague, activeAllApps, mixedContainerId,
						articleContainerId, photoContainerId, videoContainerId,
						tournamentFlag, null);
				// Recuperamos la lista de Eventos deportivos
				sporEventsItem = elementItem.getElementsByTagName("sport-event");
				// getElementsByTagName matches descendants at any depth, not only direct children
				// of the tournament.
				sportEventSize = sporEventsItem.getLength();
				// Inicializamos la lista de eventos
				event = new ArrayList<SportEvent>();
				// Recorremos la lista de eventos <sport-event>
				for (int j = 0; j < sportEventSize; j++) {
					// Recuperamos la lista de <sport-event> con esta
					// sentencia(Para cada j=0, 1, 2,....,sportEventSize)
					listSporEvent = (Element) sporEventsItem.item(j);
					// Debemos recuperar el <url> es un <Elemento Unico>
					auxItem = (Element) listSporEvent.getElementsByTagName("url").item(0);
					// Each sport-event needs a url element with a text child; only the first url
					// found is used.
					eventURL = auxItem.getChildNodes().item(0).getNodeValue();
					// Recuperamos <event-metadata>
					auxItem = (Element) listSporEvent.getElementsByTagName("event-metadata").item(0);
					// Recuperamos el attributo event-key
					if (auxItem.getAttribute("event-key") != null
							&& !auxItem.getAttribute("event-key").equals("")) {
						// Drops the first 25 characters; an empty or absent event-key leaves
						// eventKey as it was.
						eventKey = auxItem.getAttribute("event-key").substring(25);
					}
					startDate = auxItem.getAttribute("start-date");
					// Recuperamos solo el set de date Ej. 15:00
					startTime = auxItem.getAttribute("start-time").substring(0,5);
					auxSubItem = (Element) auxItem.getElementsByTagName("sports-property").item(0);
					gameStateId = auxSubItem.getAttribute("id");
					gameState = auxSubItem.getAttribute("value");
					// Recuperamos la lista de <team>
					teamsList = listSporEvent.getElementsByTagName("team");
					int teamsSize = teamsList.getLength();
					// Reccremos solo el local y oponente
					for (int k = 0; k < teamsSize; k++) {
						// Obtenemos el actual elemento
						auxItem = (Element) teamsList.item(k);
						// Recuperamos team-metadata
						auxSubItem = (Element) auxItem.
								getElementsByTagName("team-metadata").item(0);
						// Obtenemos el valor del atributo alignment
						alignment = auxSubItem.getAttribute("alignment");
						// Teams with any other alignment are skipped; home and away values are
						// overwritten, so a later team with the same alignment wins.
						if (alignment.equals("home")) {
							// Recuperamos el team-key
							homeId = auxSubItem.getAttribute("team-key").substring(24);
							// Recuperamos <name>
							auxLastItem = (Element) auxSubItem.getElementsByTagName("name").item(0);
							// An empty name element leaves the previous name in place.
							if (auxLastItem.getChildNodes().getLength() > 0) {
								homeName = auxLastItem.getChildNodes().item(0).getNodeValue();
							}	
							// Obtenemos <team-stats>
							auxLastItem = (Element) auxItem.getElementsByTagName("team-stats").item(0);
							// Obtenemos el score del attributo
							homeScore = auxLastItem.getAttribute("score");
						} else if (alignment.equals("away")) {
							awayId = auxSubItem.getAttribute("team-key").substring(24);
							// se recupero el team key ahora sigue el <name>
							auxLastItem = (Element) auxSubItem.getElementsByTagName("name").item(0);
							if (auxLastItem.getChildNodes().getLength() > 0) {
								awayName = auxLastItem.getChildNodes().
										item(0).getNodeValue();
							}
							auxLastItem = (Element) auxItem.
									getElementsByTagName("team-stats").item(0);
							awayScore = auxLastItem.getAttribute("score");
						}
					}
					// Creamos la lista de eventos deportivos las listas siempre
					// van fuara del ciclo
					event.add(new SportEvent(eventURL, eventKey, startDate,
							startTime, gameStateId, gameState, homeId,
							homeName, homeScore, awayId, awayName, awayScore));
				}
				// One entry per tournament in document order; a tournament with no sport-event
				// still gets an entry with an empty list.
				MapaListSportEventForLeague mapa = new MapaListSportEventForLeague(
						league, event);
				listSportEventsByLeagues.add(mapa);
			}
			
		} catch (ParserConfigurationException e) {
			// Each checked failure is rethrown wrapped: builder setup, malformed XML, and I/O
			// while fetching or reading the response.
			throw new CreateDocumentBuilderException(e);
		} catch (SAXException e) {
			throw new ParserException(e);
		} catch (IOException e) {
			throw new ServerFailedException(e);
		}
		
		
		
		
		return listSportEventsByLeagues;
	}
}
