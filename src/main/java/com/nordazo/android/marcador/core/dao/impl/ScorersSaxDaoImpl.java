package com.nordazo.android.marcador.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.marcador.core.dao.ScorersDao;
import com.nordazo.android.marcador.core.dao.impl.handler.ScorersHandler;
import com.nordazo.android.marcador.core.domain.Scorer;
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
 * Reads the scorers of one league in the order the feed lists them.
 */
public class ScorersSaxDaoImpl extends AbstractDao<Scorer> implements ScorersDao {

	@Override
	public List<Scorer> getScorersByLeague(String league) {
		StringBuilder url = new StringBuilder();
		Formatter formatter = new Formatter(url, Locale.US);
		formatter.format(configuration.getValue("sports.scorers.service.url"), league);

		try {
			InputStream scorersStream = getExternalResource(url.toString(), 60000);

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			ScorersHandler handler = new ScorersHandler();
			sp.parse(scorersStream, handler);

			return handler.getScorers();
		} catch (ParserConfigurationException e) {
			throw new CreateDocumentBuilderException(e);
		} catch (SAXException e) {
			throw new ParserException(e);
		} catch (IOException e) {
			throw new ServerFailedException(e);
		}
	}

}
