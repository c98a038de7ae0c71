/*
 * Loads league schedules over HTTP and parses them with SAX handlers. Both methods fill the
 * template under sports.schedule.service.url with the league, fetch it and return the handler's
 * getSportsEvents result. The team variant parses with TeamScheduleHandler(team) and sends three
 * log requests on background threads around the fetch and the parse. Parser setup, XML and I/O
 * failures become CreateDocumentBuilderException, ParserException and ServerFailedException.
 */
package com.nordazo.android.marcador.core.dao.impl;

import android.os.Build;
import android.os.Process;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.marcador.core.dao.ScheduleDao;
import com.nordazo.android.marcador.core.dao.impl.handler.ScheduleHandler;
import com.nordazo.android.marcador.core.dao.impl.handler.TeamScheduleHandler;
import com.nordazo.android.marcador.core.domain.ResultsResponse;
import com.nordazo.android.marcador.core.domain.SportEvent;
import com.nordazo.android.marcador.core.exception.CreateDocumentBuilderException;
import com.nordazo.android.marcador.core.exception.ParserException;
import com.nordazo.android.marcador.core.exception.ServerFailedException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ScheduleSaxDaoImpl extends AbstractDao<SportEvent> implements ScheduleDao {

	public ResultsResponse getScheduleByLeague(String league) {
		ResultsResponse schedule = null;
		StringBuilder url = new StringBuilder();
		Formatter formatter = new Formatter(url, Locale.US);
		formatter.format(configuration.getValue("sports.schedule.service.url"), league);
		
		try {
			InputStream scheduleStream = getExternalResource(url.toString(), 60000);
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			
			ScheduleHandler handler = new ScheduleHandler();
			sp.parse(scheduleStream, handler);
			
			schedule = handler.getSportsEvents();
		} catch (ParserConfigurationException e) {
			throw new CreateDocumentBuilderException(e);
		} catch (SAXException e) {
			throw new ParserException(e);
		} catch (IOException e) {
			throw new ServerFailedException(e);
		}
		
		return schedule;
	}
	
	@Override
	public ResultsResponse getScheduleByLeagueAndTeam(String league,
			String team) {
		ResultsResponse schedule = null;
		StringBuilder url = new StringBuilder();
		Formatter formatter = new Formatter(url, Locale.US);
		// The team is not part of the URL. The whole league schedule is downloaded, and the team
		// takes effect only in the handler during parsing.
		formatter.format(configuration.getValue("sports.schedule.service.url"), league);
		
		try {
			
			String deviceUuid = "tester";
			
			String osVersion = Build.VERSION.RELEASE;
			
			// The thread id and the time-seeded random value are computed once and reused in all
			// three log URLs, so the start, complete and parse entries of one call carry the same
			// pair.
			int tid = Process.myTid();
			Date date = new Date();
			int random = new Random(date.getTime()).nextInt();
			// Template arguments, in order: the fixed tag "schedule", the OS release, the schedule
			// URL encoded as UTF-8, the device id, the time in milliseconds, the thread id and the
			// random value. Locale.US keeps the numbers in plain digits.
			final String startLogUrl = String.format(Locale.US, configuration.getValue("log.start.service.url"), 
					"schedule",
					osVersion,
					URLEncoder.encode(url.toString(), "UTF-8"),
					deviceUuid,
					date.getTime(),
					tid, random);
			
			// Log requests run on threads that are never joined. Any exception inside them is
			// printed and dropped, so logging never changes the result, and a request may finish
			// after the method returns.
			Thread t = new Thread() {
				
				public void run() {
					
					super.run();
					try {
						getExternalResource(startLogUrl, 60000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
			};
			t.start();
			
			// This fetch happens after the start log thread is launched. If it fails, the complete
			// and parse logs are never sent.
			InputStream scheduleStream = getExternalResource(url.toString(), 60000);

			Date completeLogDate = new Date();
			final String completeLogUrl = String.format(Locale.US, configuration.getValue("log.complete.service.url"), 
					"schedule",
					osVersion,
					URLEncoder.encode(url.toString(), "UTF-8"),
					deviceUuid,
					completeLogDate.getTime(),
					tid, random);
			
			t = new Thread() {
				
				public void run() {
					
					super.run();
					try {
						getExternalResource(completeLogUrl, 60000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
			};
			t.start();

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			
			TeamScheduleHandler handler = new TeamScheduleHandler(team);
			sp.parse(scheduleStream, handler);
			
			schedule = handler.getSportsEvents();
			
			// The parse log is sent only after a successful parse and gets a fresh timestamp, so
			// the three timestamps bracket the fetch and the parse.
			Date parseLogDate = new Date();
			final String parseLogUrl = String.format(Locale.US, configuration.getValue("log.parse.service.url"), 
					"schedule",
					osVersion,
					URLEncoder.encode(url.toString(), "UTF-8"),
					deviceUuid,
					parseLogDate.getTime(),
					tid, random);
			
			t = new Thread() {
				
				public void run() {
					
					super.run();
					try {
						getExternalResource(parseLogUrl, 60000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
			};
			t.start();

			
		} catch (ParserConfigurationException e) {
			throw new CreateDocumentBuilderException(e);
		} catch (SAXException e) {
			throw new ParserException(e);
		} catch (IOException e) {
			throw new ServerFailedException(e);
		}
		
		return schedule;
	}

}
