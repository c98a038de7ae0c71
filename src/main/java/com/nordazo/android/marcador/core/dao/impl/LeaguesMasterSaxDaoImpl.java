/*
 * Fetches the league list from the URL configured under leagues.master.service.url and streams it
 * through a SAX parser with MasterLeaguesHandler. The handler's map of leagues under string keys
 * is returned, and each kind of failure is rethrown as one of the module's own exception types.
 */
package com.nordazo.android.marcador.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.marcador.core.dao.LeaguesMasterDao;
import com.nordazo.android.marcador.core.dao.impl.handler.MasterLeaguesHandler;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.exception.CreateDocumentBuilderException;
import com.nordazo.android.marcador.core.exception.ParserException;
import com.nordazo.android.marcador.core.exception.ServerFailedException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class LeaguesMasterSaxDaoImpl extends AbstractDao<League> implements LeaguesMasterDao {
	
	@Override
	public Map<String, List<League>> getLeagues() {
		
		Map<String, List<League>> leagues = new TreeMap<String, List<League>>();

		String url = configuration.getValue("leagues.master.service.url");
		
		try {
			
			InputStream leagueStream = getExternalResource(url.toString(), 60000);
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			
			MasterLeaguesHandler handler = new MasterLeaguesHandler();
			// An IOException raised while the parser reads the stream also ends up in the
			// ServerFailedException branch, not only one raised when the resource is opened.
			sp.parse(leagueStream, handler);
			
			leagues = handler.getLeagues();
			
		} catch (ParserConfigurationException e) {
			// A parser setup failure maps to CreateDocumentBuilderException, and malformed XML
			// (SAXException) maps to ParserException.
			throw new CreateDocumentBuilderException(e);
		} catch (SAXException e) {
			throw new ParserException(e);
		} catch (IOException e) {
			throw new ServerFailedException(e);
		}
		
		return leagues;
		
	}

}
