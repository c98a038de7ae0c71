package com.nordazo.android.marcador.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.marcador.core.dao.TeamMasterDao;
import com.nordazo.android.marcador.core.dao.impl.handler.TeamMasterHandler;
import com.nordazo.android.marcador.core.domain.TeamMaster;
import com.nordazo.android.marcador.core.exception.CreateDocumentBuilderException;
import com.nordazo.android.marcador.core.exception.ParserException;
import com.nordazo.android.marcador.core.exception.ServerFailedException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Reads the master list of teams with their image URLs.
 */
public class TeamMasterSaxDaoImpl extends AbstractDao<TeamMaster> implements TeamMasterDao {

	@Override
	public List<TeamMaster> getTeamNews() {
		String url = configuration.getValue("teams.master.service.url");

		try {
			InputStream teamsStream = getExternalResource(url, 60000);

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			TeamMasterHandler handler = new TeamMasterHandler();
			sp.parse(teamsStream, handler);

			return handler.getTeamNews();
		} catch (ParserConfigurationException e) {
			throw new CreateDocumentBuilderException(e);
		} catch (SAXException e) {
			throw new ParserException(e);
		} catch (IOException e) {
			throw new ServerFailedException(e);
		}
	}

}
