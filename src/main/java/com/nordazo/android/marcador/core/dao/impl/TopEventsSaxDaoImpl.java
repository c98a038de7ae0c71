package com.nordazo.android.marcador.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.marcador.core.dao.TopEventsDao;
import com.nordazo.android.marcador.core.dao.impl.handler.TopEventsLiveHandler;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.Mapa;
import com.nordazo.android.marcador.core.domain.SportEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

// Implementacion de la clase Dao Sax.
public class TopEventsSaxDaoImpl extends AbstractDao<List<Mapa>> implements
		TopEventsDao {
	/**
	 * Starts as an empty list, so a first call that fails to parse returns an empty list rather
	 * than null.
	 */
	private List<Mapa> listSportEventsByLeagues = new ArrayList<Mapa>();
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
	String fixtureName = null;
	String activeLeague = null;
	String activeAllApps = null;
	String mixedContainerId = null;
	String articleContainerId = null;
	String photoContainerId = null;
	String videoContainerId = null;
	String tournamentFlag = null;
	// Mapa a llenar con dos objetos League y Lista de SportEvent
	Map<League, List<SportEvent>> sportEvents = new HashMap<League, List<SportEvent>>(
			100, (float) 0.01);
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
	Node elementItem;
	NodeList sporEventsItem;
	Node listSporEvent;
	int sportEventSize;
	Node auxItem;
	Element auxSubItem;
	Element auxLastItem;
	NodeList teamsList;
	League league;
	String alignment;

	// MetodoInterfase
	@Override
	public List<Mapa> getTopEvents() {
		// Ruta de la url
		String url = configuration.getValue("results.top.events.url");
		// Null until opened, so the finally block only closes a stream that was actually obtained.
		InputStream stream = null;
		// Debemos hacerlo en un try catch y controlar el exception

		try {
			stream = getExternalResource(url.toString(), 60000);

			// Codigo SAX
			// Obtenemos una nueva SAXParserFactory
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Se obtiene el parser de la fabrica de parser
			SAXParser parser = spf.newSAXParser();
			// Se crea el manejador instanciando nuestro propia clase
			TopEventsLiveHandler handler = new TopEventsLiveHandler();
			// Procesar el documento.
			parser.parse(stream, handler);
			// Obtenemos resultado de handler
			listSportEventsByLeagues = handler.getSportEvents();
		} catch (ParserConfigurationException e) {
			// Failures are only printed; the method then returns the field as it stands: the empty
			// initial list, or the result of an earlier successful call on this instance.
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Cerramos el stream en todos los casos
			if (stream != null) {
				try {
					// Closing runs on success and on failure; a close error is printed and does
					// not change the returned list.
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Callers of the same instance get the same list object back until the next successful
		// parse replaces it.
		return listSportEventsByLeagues;

	}
}
