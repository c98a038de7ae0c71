/*
 * Loads the teams of one league from the standings service. The configured URL is formatted with
 * the league, and the whole response is parsed into a DOM tree. One Team is built per <team>
 * element, from the team key and the full name. An empty list is returned when no <team> element
 * exists. Parser setup, parse and I/O failures are wrapped the same way as in the sport-event
 * DAOs.
 */
package com.nordazo.android.marcador.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.marcador.core.dao.TeamsDao;
import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.core.exception.CreateDocumentBuilderException;
import com.nordazo.android.marcador.core.exception.ParserException;
import com.nordazo.android.marcador.core.exception.ServerFailedException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TeamsDaoImpl extends AbstractDao<Team> implements
		TeamsDao {

	@Override
	public List<Team> getTeams(String league) {
		// declarar la lista en la construccion
		List<Team> equipos = new ArrayList<Team>();
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		StringBuilder urlService = new StringBuilder();
		Formatter formatter = new Formatter(urlService, Locale.US);
		formatter.format(
				configuration.getValue("sports.standings.service.url"), league);

		try {
			// Crear el XML apartir de la URL
			DocumentBuilder documentBuilder = documentBuilderFactory
					.newDocumentBuilder();
			InputStream is = getExternalResource(urlService.toString(), 60000);
			Document xmlDocument = documentBuilder.parse(is);
			// Obtenemos la referencia del documento xml
			Element root = xmlDocument.getDocumentElement();
			// Variables item
			Element elementItem;
			Element auxItem;
			Element innerItem;
			// Recuperamos la lista de <team>
			NodeList itemsList = root.getElementsByTagName("team");
			// Obtenemos el tamaño de la lista
			int size = itemsList.getLength();
			// Recorremos la lista de <team>
			for (int i = 0; i < size; i++) {
				// getElementsByTagName searches all descendants of the root in document order, so
				// <team> elements at any depth are included.
				elementItem = (Element) itemsList.item(i);
				// item(0) gives null when a team has no team-metadata, and the next line then
				// fails with a NullPointerException.
				auxItem = (Element) elementItem.getElementsByTagName(
						"team-metadata").item(0);
				// Drops the first 24 characters of team-key. A 30-character key keeps its last 6,
				// and a key shorter than 24 throws StringIndexOutOfBoundsException.
				String teamKey = auxItem.getAttribute("team-key").substring(24);

				innerItem = (Element) auxItem.getElementsByTagName("name").item(0);
				// DOM getAttribute returns an empty string, not null, when "full" is absent, so
				// such a team gets an empty name.
				String name = innerItem.getAttribute("full");
				equipos.add(new Team(name, teamKey, "", null, null,
						league, null));
			}
		} catch (ParserConfigurationException e) {
			throw new CreateDocumentBuilderException(e);
		} catch (SAXException e) {
			throw new ParserException(e);
		} catch (IOException e) {
			throw new ServerFailedException(e);
		}
		return equipos;

	}

}
