package com.nordazo.android.marcador.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.marcador.core.dao.TeamRoasterDao;
import com.nordazo.android.marcador.core.dao.impl.handler.PlayersHandler;
import com.nordazo.android.marcador.core.domain.Player;
import com.nordazo.android.marcador.core.exception.CreateDocumentBuilderException;
import com.nordazo.android.marcador.core.exception.ParserException;
import com.nordazo.android.marcador.core.exception.ServerFailedException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Reads the roster of one team; the configured URL takes the league and then the team key.
 */
public class TeamRoasterSaxDaoImpl extends AbstractDao<Player> implements TeamRoasterDao {

	@Override
	public List<Player> getTeamRoaster(String league, String teamKey) {
		StringBuilder url = new StringBuilder();
		Formatter formatter = new Formatter(url, Locale.US);
		formatter.format(configuration.getValue("team.roster.service.url"), league, teamKey);

		try {
			InputStream rosterStream = getExternalResource(url.toString(), 60000);

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			PlayersHandler handler = new PlayersHandler();
			sp.parse(rosterStream, handler);

			return handler.getPlayers();
		} catch (ParserConfigurationException e) {
			throw new CreateDocumentBuilderException(e);
		} catch (SAXException e) {
			throw new ParserException(e);
		} catch (IOException e) {
			throw new ServerFailedException(e);
		}
	}

}
