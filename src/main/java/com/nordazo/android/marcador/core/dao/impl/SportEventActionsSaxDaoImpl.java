package com.nordazo.android.marcador.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.marcador.core.dao.SportEventActionsDao;
import com.nordazo.android.marcador.core.dao.impl.handler.SportEventActionsHandler;
import com.nordazo.android.marcador.core.domain.SportEventDetail;
import com.nordazo.android.marcador.core.exception.CreateDocumentBuilderException;
import com.nordazo.android.marcador.core.exception.ParserException;
import com.nordazo.android.marcador.core.exception.ServerFailedException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Formatter;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Reads the details and actions of one event with SportEventActionsHandler.
 */
public class SportEventActionsSaxDaoImpl extends AbstractDao<SportEventDetail> implements SportEventActionsDao {

	@Override
	public SportEventDetail getSportEventAction(String league, String sportEventKey) {
		StringBuilder url = new StringBuilder();
		Formatter formatter = new Formatter(url, Locale.US);
		// For mls the first two characters of the event key are dropped and a separate URL pattern
		// is used, as in SportEventActionsDaoImpl.
		if(league.equals("mls"))
			formatter.format(configuration.getValue("sportevent.service.mls.url"), "mls", sportEventKey.substring(2));
		else
			formatter.format(configuration.getValue("sportevent.service.url"), league, sportEventKey);

		try {
			InputStream sportEventStream = getExternalResource(url.toString(), 60000);

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			SportEventActionsHandler handler = new SportEventActionsHandler(league);
			sp.parse(sportEventStream, handler);

			return handler.getDetail();
		} catch (ParserConfigurationException e) {
			throw new CreateDocumentBuilderException(e);
		} catch (SAXException e) {
			throw new ParserException(e);
		} catch (IOException e) {
			throw new ServerFailedException(e);
		}
	}

}
