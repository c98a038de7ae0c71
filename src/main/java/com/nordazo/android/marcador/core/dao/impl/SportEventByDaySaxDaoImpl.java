/*
 * Fetches a day's sport events over the network and returns them grouped by league. The configured
 * URL template is formatted with the requested day, and the response stream is fed directly to a
 * SAX parser. A TopEventsHandler does the parsing, and its list is returned. Parser setup failures
 * are rethrown as CreateDocumentBuilderException, SAX parse errors as ParserException, and I/O
 * failures as ServerFailedException. The result is stored in an instance field before it is
 * returned, so each call replaces the previous result on the same instance.
 */
package com.nordazo.android.marcador.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.marcador.core.dao.SportEventByDayDao;
import com.nordazo.android.marcador.core.dao.impl.handler.TopEventsHandler;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.MapaListSportEventForLeague;
import com.nordazo.android.marcador.core.domain.SportEvent;
import com.nordazo.android.marcador.core.exception.CreateDocumentBuilderException;
import com.nordazo.android.marcador.core.exception.ParserException;
import com.nordazo.android.marcador.core.exception.ServerFailedException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

// Implementacion de la clase Dao Sax.
// Clase consulta eventos deportivos por dia especifico
public class SportEventByDaySaxDaoImpl extends
		AbstractDao<MapaListSportEventForLeague> implements SportEventByDayDao {

	// Obtenemos InputStream
	private InputStream stream;
	// declaramos las variables de la clase
	ArrayList<MapaListSportEventForLeague> listSportEventsByLeagues;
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

		// The "sport.event.for.day.url" template is a Formatter pattern, and day fills its
		// specifiers. For example, with one %s in the template, the day text is inserted there.
		// Locale.US keeps any locale-sensitive conversions stable whatever the device locale is.
		StringBuilder urlService = new StringBuilder();
		Formatter formatter = new Formatter(urlService, Locale.US);
		formatter.format(
					configuration.getValue("sport.event.for.day.url"), day);
		try {
			// The stream from the inherited getExternalResource goes to the parser unread and
			// unaltered, so the XML must already be well-formed as received.
			stream = getExternalResource(urlService.toString(), 60000);
			// Codigo SAX
			// Obtenemos una nueva SAXParserFactory
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Se obtiene el parser de la fabrica de parser
			SAXParser parser = spf.newSAXParser();
			// Se crea el manejador instanciando nuestro propia clase
			TopEventsHandler handler = new TopEventsHandler();
			// Procesar el documento.
			parser.parse(stream, handler);
			// Obtenemos resultado de handler
			listSportEventsByLeagues = handler.getSportEvents();
		} catch (ParserConfigurationException e) {
			// A parser that cannot be configured is reported with the same exception type that the
			// DOM-based DAOs use for a failed DocumentBuilder.
			throw new CreateDocumentBuilderException(e);
		} catch (SAXException e) {
			throw new ParserException(e);
		} catch (IOException e) {
			throw new ServerFailedException(e);
		}
		// Holds whatever getSportEvents returned on the last successful parse. After a failure
		// nothing is returned, because every caught case throws.
		return listSportEventsByLeagues;
	}
}
