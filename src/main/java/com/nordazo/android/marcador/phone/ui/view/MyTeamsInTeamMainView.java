/*
 * Builds a team's screen: a top bar with the team name and league position, a flipper holding the
 * calendar page (child 0) and the roster page (child 1), and two ad slots. The constructor looks
 * up the team's League from the application, starts the standings request, then inflates the
 * layout and builds both pages, which each start their own requests. getPosicion writes to the
 * position view that findandinitViews assigns, so the standings callback has to arrive after the
 * constructor has finished. The ads are not requested here; the calendar page calls loadBanners
 * once its schedule arrives.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.admarvel.android.ads.AdMarvelView;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.core.service.TeamsService;
import com.nordazo.android.marcador.core.util.popup.ConnectActionListener;
import com.nordazo.android.marcador.core.util.popup.PopupHandler;
import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.nordazo.android.marcador.phone.ui.util.AdMarvelUtils;
import com.ralnodor.univisionstats.R;

import java.util.ArrayList;
import java.util.List;

public class MyTeamsInTeamMainView extends LinearLayout implements AdMarvelView.AdMarvelViewListener {

    private Context context;
    private Team team;
    private LinearLayout buttons;
    private RelativeLayout calendarioButton;
    private RelativeLayout plantillaButton;
    private TextView calendario;
    private TextView plantilla;
    private TextView teamName;
    private AdMarvelView headerAd;
    private AdMarvelView adBanner;
    private ViewFlipper sectionFlipper;
    private MyTeamsInTeamCalendarView myTeamsinTeamCalendarView;
    private MyTeamsInTeamPlantillaView myTeamsinTeamPlantillaView;
    private TeamsService teamService;
    private List<Team> teamsToList;
    private TextView position;
    private String rank;
    private League league;

    public MyTeamsInTeamMainView(Context context, Team team) {
        super(context);
        this.context = context;
        this.team = team;
        teamService = (TeamsService) ApplicationContainer.getInstance().getComponent(TeamsService.class);
        // The league found here provides the fixture name for the standings and roster requests,
        // and it is also passed to the calendar page.
        this.league = MarcadorApplication.getAppContext().getThisLeague(team.getLeague());
        startGetPosicion();
        LayoutInflater.from(context).inflate(R.layout.myteams_inteam_topbar, this, true);
        findandinitViews();

    }

    public void findandinitViews() {
        this.teamName = (TextView) findViewById(R.id.titulo_superior);
        this.buttons = (LinearLayout) findViewById(R.id.buttons);
        this.calendarioButton = (RelativeLayout) findViewById(R.id.myTeams_calendario);
        this.plantillaButton = (RelativeLayout) findViewById(R.id.myTeams_plantilla);
        this.sectionFlipper = (ViewFlipper) findViewById(R.id.sectionsFlipper);
        this.calendario = (TextView) findViewById(R.id.text_calendario);
        this.plantilla = (TextView) findViewById(R.id.text_plantel);
        this.position = (TextView) findViewById(R.id.myTeams_posicion);
        this.headerAd = (AdMarvelView) findViewById(R.id.headerAd);
        this.adBanner = (AdMarvelView) findViewById(R.id.adBanner);
        teamName.setText(this.team.getName());

        // The calendar is added first, so it is child 0 and shows first; the click handlers below
        // depend on this order.
        myTeamsinTeamCalendarView = new MyTeamsInTeamCalendarView(context, this.team, this.league, this);
        sectionFlipper.addView(myTeamsinTeamCalendarView);
        myTeamsinTeamPlantillaView = new MyTeamsInTeamPlantillaView(context, this.team, this.league.getFixtureName());
        sectionFlipper.addView(myTeamsinTeamPlantillaView);

        calendarioButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The background drawable and the green and gray text colours mark which tab is
                // selected; the roster handler applies the reverse.
                buttons.setBackgroundResource(R.drawable.p08_equipo_calendario_filtrosa);
                calendario.setTextColor(getResources().getColor(R.color.green));
                plantilla.setTextColor(getResources().getColor(R.color.gray));
                sectionFlipper.setDisplayedChild(0);

            }
        });
        plantillaButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                buttons.setBackgroundResource(R.drawable.p08_equipo_calendario_filtrosb);
                calendario.setTextColor(getResources().getColor(R.color.gray));
                plantilla.setTextColor(getResources().getColor(R.color.green));
                sectionFlipper.setDisplayedChild(1);
            }
        });

    }

    @Override
    public void onRequestAd(AdMarvelView ad) {

    }

    @Override
    public void onReceiveAd(AdMarvelView ad) {

    }

    @Override
    public void onFailedToReceiveAd(AdMarvelView ad, int errorCode,
            com.admarvel.android.ads.AdMarvelUtils.ErrorReason errorReason) {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onClickAd(AdMarvelView ad, String clickUrl) {

    }

    /**
     * Requests the bottom and header banners.
     */
    public void loadBanners(String subchannel, String section, String content, String channel) {
        // Both requests send the same targeting and differ only in the target view and the size
        // constant.
        AdMarvelUtils.requestAd(adBanner, this, subchannel, section, content, AdMarvelUtils.SIZE_BOT, "",
                "UNIVISION", "", channel);
        AdMarvelUtils.requestAd(headerAd, this, subchannel, section, content, AdMarvelUtils.SIZE_LOGOSMALL,
                "", "UNIVISION", "", channel);
    }

    @Override
    public void onExpand() {

    }

    /**
     * Loads the whole standings list for the league and picks this team's rank. When the device is
     * offline or the request fails, the popup's retry starts over, and cancel closes the screen,
     * which needs the context to be an Activity.
     */
    private void startGetPosicion() {
        if (NetworkUtils.isOnline(context.getApplicationContext())) {
            teamService.getTeams(new ServiceExecutionListener() {
                @Override
                public void onError(ServiceError error) {
                    PopupHandler.getInstance().showConnectionPopUp(context, new ConnectActionListener() {
                        @Override
                        public void onRetry() {
                            startGetPosicion();
                        }

                        @Override
                        public void onCancel() {
                            ((Activity) context).finish();
                        }
                    });
                }

                @Override
                public void onCallComplete(Object parameters) {
                    teamsToList = new ArrayList<Team>();
                    // The list created on the line above is replaced at once by the cast result.
                    teamsToList = (ArrayList<Team>) parameters;
                    getPosicion(teamsToList);
                }
            }, league.getFixtureName());

        } else {
            PopupHandler.getInstance().showConnectionPopUp(context, new ConnectActionListener() {
                @Override
                public void onRetry() {
                    startGetPosicion();
                }

                @Override
                public void onCancel() {
                    ((Activity) context).finish();
                }
            });
        }
    }

    /**
     * Scans the list in order until this team's key matches. Each team that doesn't match sets
     * rank to the "n/a" string, and the match stops the loop. For teams A, B, C with this team B,
     * rank is "n/a" after A and then B's rank. With no match the last value is "n/a". With an
     * empty list rank keeps its previous value, which is null on the first call and prints as
     * "null".
     */
    private void getPosicion(List<Team> teams) {

        for (Team mteam : teams) {
            if (mteam.getTeamKey().equals(this.team.getTeamKey())) {
                rank = mteam.getRank();
                break;

            } else {
                rank = getContext().getString(R.string.n_a);
            }
        }

        position.setText(context.getResources().getString(R.string.posicion) + " " + rank);
    }

}
