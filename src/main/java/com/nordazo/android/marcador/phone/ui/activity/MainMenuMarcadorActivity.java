/*
 * Base activity for screens with a slide-out league menu. The menu has two containers: favourite
 * leagues, and all other leagues sorted by country with flagged tournaments moved to the end. Row
 * images load one at a time: each finished image posts to handler h, which starts the next one.
 * While the activity is resumed, a Timer posts to handler about once a minute; each post fetches
 * top events when online and writes live-match counts onto every row. Subclasses must call
 * setContinuosOnCreate, which binds the menu views and context, before startFavLeagues, onResume's
 * rebuild or a live fetch can run.
 */
package com.nordazo.android.marcador.phone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.commons.core.ui.view.AsyncImageListener;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.core.domain.LiveLeagues;
import com.nordazo.android.marcador.core.domain.Mapa;
import com.nordazo.android.marcador.core.domain.Team;
import com.nordazo.android.marcador.core.service.TopEventsService;
import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.nordazo.android.marcador.phone.ui.util.ImageLoader;
import com.nordazo.android.marcador.phone.ui.view.AddMenuListItemInterface;
import com.nordazo.android.marcador.phone.ui.view.MenuFavoriteListItem;
import com.nordazo.android.marcador.phone.ui.view.MenuListItemView;
import com.nordazo.android.marcador.phone.ui.view.MyHorizontalScrollView;
import com.ralnodor.univisionstats.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

public class MainMenuMarcadorActivity extends MarcadorActivity implements AddMenuListItemInterface
{

    protected Context context;
    protected View menu;
    protected MyHorizontalScrollView scrollView;
    protected View[] children;
    /**
     * Starts at 1 and is only read or written through its getter and setter below.
     */
    private int scrollToViewIdx = 1;
    protected LinearLayout mDragLayer;
    protected TextView ajustes;
    protected RelativeLayout my_teams;
    protected RelativeLayout match_important;
    protected LinearLayout btnSlide;
    protected LinearLayout containerSportFavorite;
    protected LinearLayout containerMoreSports;
    protected RelativeLayout first_time;
    protected LinearLayout transparent;
    /**
     * Set true in onCreate and false at each onResume, so it is true only until the first resume.
     */
    protected boolean isFirstTime;
    /**
     * True while the menu is closed; the my-teams and featured-match clicks do nothing while it is
     * true, and onClickMenu flips it.
     */
    protected boolean isHidden;
    protected Map<String, List<League>> leagues;
    protected List<League> listLeagues;
    protected List<League> listLeaguesDb;
    /**
     * Gets leagues whose tournamentId equals a favourite's tournamentKey; each loadFavLeaguesData
     * call appends to it and nothing here clears it.
     */
    protected List<League> listLeaguesAux;
    protected boolean primeraVez;
    protected List<Team> favoriteTeams;
    protected LinearLayout app;
    protected FeaturedMatchesActivity.ClickListenerForScrolling clickListenerForScrolling;
    protected FeaturedMatchesActivity.ClickListenerForScrolling buttonActionScroll;
    protected List<Mapa> listLiveMatchs;
    private Animation inAnim;
    private Animation outAnim;
    private List<LiveLeagues> listLiveLeagues;
    private Timer liveTimer;
    private TopEventsService topEventsService;
    /**
     * Timer period in milliseconds, 60000 ms = one live fetch per minute.
     */
    private int liveTime = 60000;
    /**
     * Rows waiting for image loading, in the order they were added: favourites first, then the
     * rest.
     */
    private ArrayList<ImageLoader> menuViews;
    /**
     * Position in menuViews of the next row whose image loadImages will start.
     */
    private int imageIndex;

    /**
     * Each image-loaded callback posts here, so the next load starts on this handler's thread and
     * images arrive one after another, not all at once.
     */
    Handler h = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            loadImages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The menu starts closed, so the first onClickMenu plays inAnim.
        isFirstTime = true;
        isHidden = true;
        menuViews = new ArrayList<ImageLoader>();
        imageIndex = 0;
        View appView = LayoutInflater.from(this).inflate(R.layout.horizontal_menu_activity, null);
        setContentView(appView);
        inAnim = AnimationUtils.loadAnimation(this, R.anim.menu_in);
        outAnim = AnimationUtils.loadAnimation(this, R.anim.menu_out);
        inAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The overlay appears only once the opening animation ends; transparent is bound
                // in findAndInitViewsMain, which must run before this fires.
                transparent.setVisibility(View.VISIBLE);
            }
        });

        menu = findViewById(R.id.menuDragLayer);
        app = (LinearLayout) findViewById(R.id.top);
        listLeaguesDb = new ArrayList<League>();
        listLeagues = new ArrayList<League>();
        listLeaguesAux = new ArrayList<League>();
        listLiveLeagues = new ArrayList<LiveLeagues>();
        // Gets the service through the application container; reloadLiveMatchs uses it on every
        // timer tick.
        topEventsService = (TopEventsService) ApplicationContainer.getInstance().getComponent(TopEventsService.class);
    }

    @Override
    protected void onResume()
    {
        isFirstTime = false;
        super.onResume();
        // leagues is non-null only after startFavLeagues has run once. That call needs the
        // container views, so the menu is rebuilt only after a subclass has set it up.
        if (leagues != null)
        {
            containerMoreSports.removeAllViews();
            containerSportFavorite.removeAllViews();

            // removeAllViews also detached the first_time placeholder, so it is put back when the
            // last load found no favourites.
            if (listLeaguesDb.size() == 0)
            {
                first_time.setVisibility(View.VISIBLE);
                containerSportFavorite.addView(first_time);
            }
            startFavLeagues();
        }
        // Runs on every resume because onPause cancels the timer.
        startManagerLiveMatchs();
    }

    /**
     * Must run after onCreate has set the content view. It stores the context used to start
     * activities and to check the network, and binds every menu view that later calls touch.
     */
    public void setContinuosOnCreate(View appView, Context context)
    {
        this.context = context;
        match_important = (RelativeLayout) findViewById(R.id.match_important);
        findAndInitViewsMain();
    }

    public void findAndInitViewsMain()
    {
        transparent = (LinearLayout) findViewById(R.id.transparent);
        mDragLayer = (LinearLayout) findViewById(R.id.menuDragLayer);
        my_teams = (RelativeLayout) mDragLayer.findViewById(R.id.my_teams);
        ajustes = (TextView) mDragLayer.findViewById(R.id.ajustes);
        containerSportFavorite = (LinearLayout) mDragLayer.findViewById(R.id.container_sports_favorite);
        first_time = (RelativeLayout) mDragLayer.findViewById(R.id.first_time);
        containerMoreSports = (LinearLayout) mDragLayer.findViewById(R.id.container_more_sports);

        match_important.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A closed menu ignores the tap. Otherwise the featured-matches screen opens with
                // primeraVez false, and CLEAR_TOP plus finish leaves no duplicate screen behind.
                if (!isHidden)
                {
                    Intent intent = new Intent(context, FeaturedMatchesActivity.class);
                    intent.putExtra("primeraVez", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

            }
        });

        my_teams.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!isHidden)
                {
                    // Chooses the screen by how many favourite teams the app context holds: any
                    // teams open MyTeamsMainActivity, none open MyTeamsEmptyActivity.
                    favoriteTeams = MarcadorApplication.getAppContext().getTeams();

                    if (favoriteTeams.size() > 0)
                    {
                        Intent intent = new Intent(context, MyTeamsMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                        Intent intent = new Intent(context, MyTeamsEmptyActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

        // Settings opens on top without finish, so back returns to this screen; unlike the other
        // entries it works even with the menu closed.
        ajustes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, AjustesActivity.class);
                startActivity(intent);
            }
        });
    }

    public int getScrollToViewIdx()
    {
        return scrollToViewIdx;
    }

    public void setScrollToViewIdx(int scrollToViewIdx)
    {
        this.scrollToViewIdx = scrollToViewIdx;
    }

    @Override
    public void findAndInitViews()
    {
    }

    /**
     * Reloads the league map from the app context before building rows, so the map is never stale.
     */
    protected void startFavLeagues()
    {
        leagues = MarcadorApplication.getAppContext().getLeaguesMap();
        loadFavLeaguesData();
    }

    /**
     * Flattens the league map into one list. Flagged tournaments (flag "1") are moved to the end
     * of the country-sorted list. One favourite row is built per stored favourite and one plain
     * row per non-favourite league, then the serial image chain starts.
     */
    protected void loadFavLeaguesData()
    {
        listLeaguesDb = MarcadorApplication.getAppContext().getFavoriteLeagues();
        listLeagues = new ArrayList<League>();
        for (String zone : leagues.keySet())
        {
            for (League leag : leagues.get(zone))
            {
                listLeagues.add(leag);
            }
        }

        Predicate leaguesComparatorFlag = new Predicate()
        {
            public boolean evaluate(Object o)
            {
                return ((League) o).getTournamentFlag().equals("1");
            }
        };

        // Selected before sorting, so the flagged group keeps the map's iteration order and not
        // country order.
        Collection<League> listLeaguesFlags = CollectionUtils.select(listLeagues, leaguesComparatorFlag);

        Comparator<League> leaguesComparator = new Comparator<League>()
        {
            @Override
            public int compare(League league, League league1)
            {
                return league.getCountry().compareTo(league1.getCountry());
            }
        };

        Collections.sort(listLeagues, leaguesComparator);

        // Example: B(AR, flag 1), A(ES), C(MX) sort to B, A, C; removing and re-adding B gives A,
        // C, B.
        listLeagues.removeAll(listLeaguesFlags);
        listLeagues.addAll(listLeaguesFlags);

        // The placeholder is hidden only when stored favourites exist; otherwise it keeps whatever
        // visibility it already had.
        if (listLeaguesDb.size() != 0)
        {
            first_time.setVisibility(View.GONE);
            for (final League favLeague : listLeaguesDb)
            {
                for (final League league : listLeagues)
                {
                    if (league.getTournamentId().equals(favLeague.getTournamentKey()))
                    {
                        listLeaguesAux.add(league);
                    }
                }

                // Built from the stored favourite object itself, not from a matching entry in
                // listLeagues, so every stored favourite gets a row.
                MenuFavoriteListItem mv = new MenuFavoriteListItem(MainMenuMarcadorActivity.this, favLeague, containerSportFavorite, containerMoreSports);
                menuViews.add(mv);
                containerSportFavorite.addView(mv);
            }
        }

        for (final League leag : listLeagues)
        {
            // The favourite check goes through the app context, so a league gets a plain row only
            // if it is not a favourite.
            if (!MarcadorApplication.getAppContext().isFavoriteLeague(leag))
            {
                MenuListItemView mv = new MenuListItemView(MainMenuMarcadorActivity.this, leag);
                menuViews.add(mv);
                containerMoreSports.addView(mv);
            }
        }
        // Starts at imageIndex; each completion posts to h, which continues until every queued row
        // has been handled.
        loadImages();
    }

    /**
     * Starts at most one load per call and moves the index forward at once, so a late callback
     * cannot reload the same row. When the index reaches the end of the queue, the chain stops.
     */
    private void loadImages()
    {
        if (imageIndex < menuViews.size())
        {
            menuViews.get(imageIndex).loadImage(new AsyncImageListener()
            {
                @Override
                public void imageLoaded()
                {
                    h.sendEmptyMessage(0);
                }
            });
            imageIndex++;
        }
    }

    /**
     * Removes a favourite row and rebuilds the whole "more" container, so the league shows up
     * again in sorted position. The placeholder is decided by listLeaguesDb as the last
     * loadFavLeaguesData left it.
     */
    public void removefromFav(MenuFavoriteListItem rmv, final League league)
    {
        containerSportFavorite.removeView(rmv);

        if (listLeaguesDb.size() != 0)
        {
            first_time.setVisibility(View.GONE);
        }
        else
        {
            // indexOfChild returns -1 when the placeholder is detached, which stops it from being
            // added twice.
            if (containerSportFavorite.indexOfChild(first_time) == -1)
            {
                containerSportFavorite.addView(first_time);
            }
            first_time.setVisibility(View.VISIBLE);
        }

        containerMoreSports.removeAllViews();
        final List<League> leaguesList = MarcadorApplication.getAppContext().getLeaguesList();

        Predicate leaguesComparatorFlag = new Predicate()
        {
            public boolean evaluate(Object o)
            {
                return ((League) o).getTournamentFlag().equals("1");
            }
        };

        // As in loadFavLeaguesData, flagged leagues are selected before sorting and moved to the
        // end in their original order.
        Collection<League> listLeaguesFlags = CollectionUtils.select(leaguesList, leaguesComparatorFlag);

        Comparator<League> leaguesComparator = new Comparator<League>()
        {
            @Override
            public int compare(League league, League league1)
            {
                return league.getCountry().compareTo(league1.getCountry());
            }
        };

        Collections.sort(leaguesList, leaguesComparator);

        leaguesList.removeAll(listLeaguesFlags);
        leaguesList.addAll(listLeaguesFlags);

        // Only the rebuilt plain rows are queued again, and from index 0, so favourite rows keep
        // their images and are not reloaded.
        menuViews.clear();
        imageIndex = 0;
        for (final League leag : leaguesList)
        {
            if (!MarcadorApplication.getAppContext().isFavoriteLeague(leag))
            {
                MenuListItemView mv = new MenuListItemView(MainMenuMarcadorActivity.this, leag);
                containerMoreSports.addView(mv);
                menuViews.add(mv);

                // listLiveMatchs stays null until the first successful fetch. CollectionUtils.find
                // then returns null, so no count is set on the row.
                Mapa find = (Mapa) CollectionUtils.find(listLiveMatchs, new Predicate()
                {

                    @Override
                    public boolean evaluate(Object element)
                    {
                        return ((Mapa) element).league.getTournamentKey().equals(leag.getTournamentKey());
                    }
                });

                if (find != null)
                {
                    mv.setLiveMatchs(find.sportEvent.size());
                }
            }
        }
        loadImages();
    }

    /**
     * Called when a plain row is tapped to add its league. The league is stored as a favourite,
     * and its row is swapped for a favourite row carrying any live count already known.
     */
    @Override
    public void onClickAddMenuListItem(final League league, MenuListItemView mliv)
    {
        MarcadorApplication.getAppContext().addLeague(league);

        // Checks only for a non-null list, not for a non-empty one, before hiding the placeholder.
        if (MarcadorApplication.getAppContext().getFavoriteLeagues() != null)
        {
            first_time.setVisibility(View.GONE);
        }

        containerMoreSports.removeView(mliv);

        // Uses the context field, so setContinuosOnCreate must already have run.
        MenuFavoriteListItem mv = new MenuFavoriteListItem(context, league, containerSportFavorite, containerMoreSports);

        Mapa find = (Mapa) CollectionUtils.find(listLiveMatchs, new Predicate()
        {
            @Override
            public boolean evaluate(Object element)
            {
                return ((Mapa) element).league.getTournamentKey().equals(league.getTournamentKey());
            }
        });
        if (find != null)
        {
            mv.setLiveMatchs(find.sportEvent.size());
        }
        containerSportFavorite.addView(mv);
        // The null listener keeps this load out of the h chain, so it does not move imageIndex or
        // start other rows.
        mv.loadImage(null);
    }

    public void onClickMenu(View v)
    {

        // Opening hides nothing at once; the overlay shows when inAnim ends. Closing hides the
        // overlay straight away, together with outAnim.
        if (isHidden)
        {
            app.startAnimation(inAnim);
        }
        else
        {
            app.startAnimation(outAnim);
            transparent.setVisibility(View.GONE);
        }
        isHidden = !isHidden;
    }

    public void startManagerLiveMatchs()
    {
        // A cancelled Timer cannot take new tasks, so the old one is stopped and a new one
        // created. At most one periodic fetch runs at a time.
        if (liveTimer != null)
        {
            Log.e("Timer", "TIMER CANCEL!! en " + getLocalClassName());
            liveTimer.cancel();
        }
        liveTimer = new Timer();
        // Zero delay fetches right away; later runs come every liveTime ms. The task runs on the
        // Timer thread, so it only posts message 0 to handler.
        liveTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                Log.e("Timer", "TIMER ACTIVO en " + getLocalClassName());
                Log.e("Timer", "TIMER EJECUTO en " + getLocalClassName());
                handler.sendEmptyMessage(0);
            }
        }, 0L, liveTime);
    }

    /**
     * Created on the activity's thread, so reloadLiveMatchs runs there and not on the Timer
     * thread. Any message other than 0 is ignored.
     */
    protected Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                {
                    reloadLiveMatchs();
                }
                break;
            }
        }
    };

    protected void reloadLiveMatchs()
    {

        // Needs the context set by setContinuosOnCreate. When offline, this tick does nothing and
        // row counts keep their last values.
        if (NetworkUtils.isOnline(context.getApplicationContext()))
        {
            topEventsService.getTopEvents(new ServiceExecutionListener()
            {
                @Override
                public void onError(ServiceError serviceError)
                {
                    // A failure is only logged, and listLiveMatchs keeps the result of the
                    // previous successful call.
                    Log.e("Service Top Events", "Error: " + (serviceError != null ? serviceError.getMessage() : "error message null"));
                }

                @Override
                public void onCallComplete(Object parameters)
                {
                    Log.e("Service Top Events", "Success!!!");
                    listLiveMatchs = (List<Mapa>) parameters;
                    loadDataLiveMatchs();
                }
            });
        }
    }

    /**
     * Turns each fetched league into a key and event-count pair, then sets every row's live count.
     * Leagues missing from the latest result are reset to 0, so stale counts do not linger.
     */
    protected void loadDataLiveMatchs()
    {
        listLiveLeagues.clear();
        for (Mapa mapa : listLiveMatchs)
        {
            String leagueKey = mapa.league.getTournamentKey();
            int sizeListSportsEvent = mapa.sportEvent.size();
            listLiveLeagues.add(new LiveLeagues(leagueKey, sizeListSportsEvent));
        }

        for (int i = 0; i < containerMoreSports.getChildCount(); i++)
        {
            // The cast assumes the "more" container holds only MenuListItemView rows, which the
            // methods above keep true.
            MenuListItemView menuListItemViewAux = (MenuListItemView) containerMoreSports.getChildAt(i);
            LiveLeagues liveLeagues = comparatorLeaguesKey(menuListItemViewAux.getLeague().getTournamentKey());
            if (liveLeagues != null)
            {
                menuListItemViewAux.setLiveMatchs(liveLeagues.getSizeListSportEvents());
            }
            else
            {
                menuListItemViewAux.setLiveMatchs(0);
            }
        }

        // Every child but the first_time placeholder is a favourite row.
        for (int i = 0; i < containerSportFavorite.getChildCount(); i++)
        {
            if (containerSportFavorite.getChildAt(i) != first_time)
            {
                MenuFavoriteListItem menuFavoriteListItem = (MenuFavoriteListItem) containerSportFavorite.getChildAt(i);
                LiveLeagues liveLeagues = comparatorLeaguesKey(menuFavoriteListItem.getLeague().getTournamentKey());
                if (liveLeagues != null)
                {
                    menuFavoriteListItem.setLiveMatchs(liveLeagues.getSizeListSportEvents());
                }
                else
                {
                    menuFavoriteListItem.setLiveMatchs(0);
                }
            }
        }
    }

    /**
     * Linear search over listLiveLeagues that returns the first entry whose key matches, or null.
     * Example: with keys [A, B], "B" returns the second entry and "C" returns null.
     */
    private LiveLeagues comparatorLeaguesKey(String tournamentKey)
    {
        LiveLeagues liveLeague = null;
        for (Iterator iterator = listLiveLeagues.iterator(); iterator.hasNext() && iterator != null; )
        {
            liveLeague = (LiveLeagues) iterator.next();
            if (liveLeague.getLeagueKey().equals(tournamentKey))
            {
                return liveLeague;
            }
            // Reset after each miss, so running out of entries returns null and not the last entry
            // checked.
            liveLeague = null;
        }
        return liveLeague;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops the periodic fetch while the screen is not in front; onResume starts a new timer.
        if (liveTimer != null)
        {
            Log.e("Timer", "ON PAUSE: " + getLocalClassName());
            liveTimer.cancel();
        }
    }

    public boolean isHidden()
    {
        return isHidden;
    }
}
