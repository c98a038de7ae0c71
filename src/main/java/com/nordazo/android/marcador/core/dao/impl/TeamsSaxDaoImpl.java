package com.nordazo.android.marcador.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.marcador.core.dao.TeamsDao;
import com.nordazo.android.marcador.core.dao.impl.handler.TeamsHandler;
import com.nordazo.android.marcador.core.domain.Team;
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
 * Reads the teams of one league from the standings feed, each with its rank, sorted by name.
 */
public class TeamsSaxDaoImpl extends AbstractDao<Team> implements TeamsDao {

	@Override
	public List<Team> getTeams(String league) {
		StringBuilder url = new StringBuilder();
		Formatter formatter = new Formatter(url, Locale.US);
		formatter.format(configuration.getValue("sports.standings.service.url"), league);

		try {
			InputStream teamsStream = getExternalResource(url.toString(), 60000);

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			TeamsHandler handler = new TeamsHandler(league);
			sp.parse(teamsStream, handler);

			return handler.getTeams();
		} catch (ParserConfigurationException e) {
			throw new CreateDocumentBuilderException(e);
		} catch (SAXException e) {
			throw new ParserException(e);
		} catch (IOException e) {
			throw new ServerFailedException(e);
		}
	}

}
