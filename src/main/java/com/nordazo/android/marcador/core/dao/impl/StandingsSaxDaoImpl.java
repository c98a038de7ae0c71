package com.nordazo.android.marcador.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.marcador.core.dao.StandingsDao;
import com.nordazo.android.marcador.core.dao.impl.handler.StandingsHandler;
import com.nordazo.android.marcador.core.domain.TeamStats;
import com.nordazo.android.marcador.core.exception.CreateDocumentBuilderException;
import com.nordazo.android.marcador.core.exception.ParserException;
import com.nordazo.android.marcador.core.exception.ServerFailedException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Reads the standings of one league, grouped as StandingsHandler builds them.
 */
public class StandingsSaxDaoImpl extends AbstractDao<TeamStats> implements StandingsDao {

	@Override
	public HashMap<String, List<TeamStats>> getPositions(String league) {
		StringBuilder url = new StringBuilder();
		Formatter formatter = new Formatter(url, Locale.US);
		formatter.format(configuration.getValue("sports.standings.service.url"), league);

		try {
			InputStream standingsStream = getExternalResource(url.toString(), 60000);

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			StandingsHandler handler = new StandingsHandler();
			sp.parse(standingsStream, handler);

			return handler.getStandings();
		} catch (ParserConfigurationException e) {
			throw new CreateDocumentBuilderException(e);
		} catch (SAXException e) {
			throw new ParserException(e);
		} catch (IOException e) {
			throw new ServerFailedException(e);
		}
	}

}
