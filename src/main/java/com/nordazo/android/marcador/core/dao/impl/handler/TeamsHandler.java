/*
 * Collects teams from a SAX parse of an XML feed. Each team element becomes a Team tagged with the
 * league passed to the constructor. startElement takes the key and full name from attributes, and
 * endElement takes the rank from element text and adds the Team when team closes. getTeams sorts
 * the list and returns it once parsing is done.
 */
package com.nordazo.android.marcador.core.dao.impl.handler;

import com.nordazo.android.marcador.core.domain.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TeamsHandler extends DefaultHandler {

    /**
     * Variables used for managing parsing process
     */
    private StringBuilder builder;

    /** Lista de Teams */
    private List<Team> teams;

    /**
     * Key, name and rank of the team being read are not cleared between teams, so a team that
     * lacks one inherits the previous team's value.
     */
    private String teamKey;
    private String teamName;
    private String teamRank;
    private String league;

    public TeamsHandler(String league){
        this.league = league;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Text accumulates across calls until the next end tag clears it, because a parser may
        // split one element's text into several calls.
        this.builder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // Some SAX configurations report an empty qName, and the local name is used in that case.
        qName = qName.equals("") ? localName : qName;

        if (qName.equalsIgnoreCase("team")) {
            // This uses whatever rank was read last, so rank must close before its team does.
            this.teams.add(new Team(this.teamName, this.teamKey, "", null, null, this.league, this.teamRank));
        }

        if (qName.equalsIgnoreCase("rank")){
            // The buffer holds all text since the previous end tag, so whitespace before the rank
            // start tag is kept as well.
            this.teamRank = this.builder.toString();
        }

        this.builder.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Each document gets a fresh list and buffer, so a reused handler drops the teams from its
        // earlier parse.
        this.teams = new ArrayList<Team>();
        this.builder = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        qName = qName.equals("") ? localName : qName;

        if (qName.equalsIgnoreCase("team-metadata")) {
            for (int i = 0, leng = attributes.getLength(); i < leng; i++) {
                String key = attributes.getQName(i).equals("") ? attributes.getLocalName(i) : attributes.getQName(i);
                if (key.equals("team-key")) {
                    // This keeps the attribute value from index 24 onward, and a value shorter
                    // than 24 characters makes substring throw StringIndexOutOfBoundsException.
                    this.teamKey = attributes.getValue(i).substring(24);
                }
            }
        }

        if (qName.equalsIgnoreCase("name")){
            for (int i = 0, leng = attributes.getLength(); i < leng; i++) {
                String key = attributes.getQName(i).equals("") ? attributes.getLocalName(i) : attributes.getQName(i);
                if (key.equals("full")) {
                    this.teamName = attributes.getValue(i);
                }
            }
        }
    }

    public List<Team> getTeams() {
        // The handler's own list is sorted in place on every call and then returned.
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
        Collections.sort(this.teams, new Comparator<Team>() {
            public int compare(Team object1, Team object2) {
                return object1.getName().compareTo(object2.getName());
            }
        });
        return this.teams;
    }
}
