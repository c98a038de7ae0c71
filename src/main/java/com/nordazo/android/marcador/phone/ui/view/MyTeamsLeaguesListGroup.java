/*
 * Builds the list of leagues to choose teams from, grouped under zone headings. The date-keyed
 * grouping comes from the application's leagues map. Each zone is split into its international
 * leagues (tournament flag "1") and the rest. A zone's heading and rows are added only when it has
 * at least one regular league, and every international league goes into one section at the end,
 * sorted by country.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.ralnodor.univisionstats.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MyTeamsLeaguesListGroup extends LinearLayout {

    protected Map<String, List<League>> leaguesMap;
    private LinearLayout leaguesListContainer;
    private RelativeLayout titleBar;
    private TextView mainTitle;
    private Context context;
    private List<League> listLeaguesInternationals;

    public MyTeamsLeaguesListGroup(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.myteams_leagues_list, this, true);
        this.context = context;
        this.listLeaguesInternationals = new ArrayList<League>();
        findViews();
        start();
    }

    public void findViews() {
        this.leaguesListContainer = (LinearLayout) findViewById(R.id.myteams_leagues_scroll);
        this.titleBar = (RelativeLayout) findViewById(R.id.barra_superior_ref_);
        this.mainTitle = (TextView) this.titleBar.findViewById(R.id.titulo_superior);
        this.mainTitle.setText(this.context.getResources().getString(R.string.agregar_equipos));

    }

    private void start() {

        leaguesMap = MarcadorApplication.getAppContext().getLeaguesMap();
        loadData();

    }

    protected void loadData() {
        // Zones appear in the map's own iteration order; nothing here sorts them.
        for (String key : leaguesMap.keySet()) {
            List<League> leagues = leaguesMap.get(key);
            List<League> listLeaguesListItems = new ArrayList<League>();
            for (League league : leagues) {
                // The flag is compared as text, so only exactly "1" counts as international, and a
                // null flag throws a NullPointerException.
                if (league.getTournamentFlag().equals("1")) {
                    this.listLeaguesInternationals.add(league);
                } else {
                    listLeaguesListItems.add(league);
                }
            }
            // A zone holding only international leagues gets no heading of its own; its leagues
            // still show in the last section.
            if (listLeaguesListItems.size() == 0) {
                continue;
            }
            leaguesListContainer.addView(new ZoneTitleListItem(context, key));
            for (League league : listLeaguesListItems) {
                leaguesListContainer.addView(new MyTeamsLeaguesListItem(context, league));

            }
        }
        Comparator<League> leaguesComparator = new Comparator<League>() {

            @Override
            public int compare(League o1, League o2) {
                // Countries compare with String.compareTo, so the order is case-sensitive and by
                // character code.
                return o1.getCountry().compareTo(o2.getCountry());

            }
        };
        // This heading is added even when no league is international.
        leaguesListContainer.addView(new ZoneTitleListItem(context, "Torneos Internacionales"));
        // Collections.sort is stable, so leagues from the same country keep the order in which the
        // zones added them.
        Collections.sort(this.listLeaguesInternationals,leaguesComparator);
        for (League league : this.listLeaguesInternationals) {
            // Logs each international league's start time under the "order" tag as its row is
            // added.
            Log.i("order",  "sdt" +league.getStartDateTime());
            this.leaguesListContainer.addView(new MyTeamsLeaguesListItem(this.context, league));
        }

    }
}
