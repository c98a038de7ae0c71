/*
 * Collects one TeamMaster per team element from a team XML feed. team-metadata attributes give the
 * team key, the container ids and the permalink, and a sports-property whose formal-name is
 * team-image supplies the image through its value attribute. When team closes, the record is added
 * to teamNews and every per-team field is set back to null, so a team without an attribute gets
 * null rather than the previous team's value. Call getTeamNews after parsing.
 */
package com.nordazo.android.marcador.core.dao.impl.handler;

import com.nordazo.android.marcador.core.domain.TeamMaster;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TeamMasterHandler extends DefaultHandler
{
	private StringBuilder builder;
	private String teamKeyService;
	private String articleContainerId;
	private String photoContainerId;
	private String videoContainerId;
	private String mixContainerId;
	private String permaLink;
	private String teamImage;
	private ArrayList<TeamMaster> teamNews;
	/**
	 * Raised by formal-name team-image and lowered once a value attribute is stored; closing a
	 * team does not lower it.
	 */
	private boolean isTeamImage;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException
	{
		super.endElement(uri, localName, name);
		if (name.equals(""))
			name = localName;
		if (name.equalsIgnoreCase("team"))
		{
			teamNews.add(new TeamMaster(teamKeyService, articleContainerId, photoContainerId, videoContainerId,
					mixContainerId, permaLink, teamImage));
			// Resetting here keeps one team's attributes from carrying into the next TeamMaster.
			teamKeyService = null;
			articleContainerId = null;
			photoContainerId = null;
			videoContainerId = null;
			mixContainerId = null;
			permaLink = null;
			teamImage = null;
		}
		builder.setLength(0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		teamNews = new ArrayList<TeamMaster>();
		builder = new StringBuilder();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 * java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException
	{
		super.startElement(uri, localName, name, atts);
		if (name.equals(""))
			name = localName;
		String value;
		String qName;
		int length;
		if (name.equalsIgnoreCase("team-metadata"))
		{
			length = atts.getLength();
			for (int i = 0; i < length; i++)
			{
				qName = atts.getQName(i);
				if (qName.equals(""))
					qName = atts.getLocalName(i);
				value = atts.getValue(i);
				if (qName.equals("team-key"))
					teamKeyService = value;
				else if (qName.equals("article-container-id"))
					articleContainerId = value;
				else if (qName.equals("photo-container-id"))
					photoContainerId = value;
				else if (qName.equals("video-container-id"))
					videoContainerId = value;
				else if (qName.equals("mix-container-id"))
					mixContainerId = value;
				else if (qName.equals("permalink"))
					permaLink = value;
			}
		}
		if (name.equalsIgnoreCase("sports-property"))
		{
			length = atts.getLength();
			for (int i = 0; i < length; i++)
			{
				qName = atts.getQName(i);
				if (qName.equals(""))
					qName = atts.getLocalName(i);
				if (qName.equals("formal-name"))
				{
					value = atts.getValue(i);
					// The formal-name test is case-sensitive, unlike the element name tests.
					if (value.equals("team-image"))
						isTeamImage = true;
				}
				// The value is taken only if the flag is already raised, which needs formal-name
				// to come before value in the attribute list or in an earlier sports-property
				// element.
				if (qName.equals("value"))
					if (isTeamImage)
					{
						teamImage = atts.getValue(i);
						isTeamImage = false;
					}
			}
		}
	}

	/**
	 * Returns the live list in document order; it is null before startDocument.
	 */
	public List<TeamMaster> getTeamNews()
	{
		return teamNews;
	}
}
