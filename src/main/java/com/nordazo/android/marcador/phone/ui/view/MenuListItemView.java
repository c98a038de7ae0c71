/*
 * Builds one row of the main menu's non-favourite league list. It shows either one tournament name
 * or a country plus league pair, with a flag image, a live-match badge and a star for adding the
 * league to favourites. Clicks are handled only while the MainMenuMarcadorActivity host is not
 * hidden. The star hands the league and this row to the host through AddMenuListItemInterface, and
 * a tap on the row opens LeagueActivity.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.commons.core.ui.view.AsyncImageListener;
import com.nordazo.android.commons.core.ui.view.AsyncImageView;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.phone.ui.activity.LeagueActivity;
import com.nordazo.android.marcador.phone.ui.activity.MainMenuMarcadorActivity;
import com.nordazo.android.marcador.phone.ui.util.ImageLoader;
import com.ralnodor.univisionstats.R;

public class MenuListItemView extends LinearLayout implements ImageLoader {

	/**
	 * Lets the star's listener pass this row, since inside the listener "this" means the listener.
	 */
	private MenuListItemView self;

	private RelativeLayout relativeMainMenuItem;

	private AsyncImageView bandera;
	private ImageView no_bandera;
	private TextView text_league;
	private TextView text_league_pais;
	private TextView text_league_liga;
	private TextView globo;
	private TextView imageLiveMenu;

	private ImageView star_favorite;
	private League league;
	private Context context;

	public MenuListItemView(Context context, final League league) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.main_menu_list_item,
				this, true);
		self = this;
		this.context = context;
		this.league = league;

		findAndInitViews();
	}

	private void findAndInitViews() {
		relativeMainMenuItem = (RelativeLayout) findViewById(R.id.relativeMainMenuItem);
		bandera = (AsyncImageView) findViewById(R.id.banderaLeague);
		no_bandera = (ImageView) findViewById(R.id.sin_bandera);
		text_league = (TextView) findViewById(R.id.text_league);
		text_league_pais = (TextView) findViewById(R.id.text_league_pais);
		text_league_liga = (TextView) findViewById(R.id.text_league_liga);
		globo = (TextView) findViewById(R.id.globo);
		imageLiveMenu = (TextView) findViewById(R.id.image_live_menu);
		star_favorite = (ImageView) findViewById(R.id.star_favorite);
		star_favorite.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!((MainMenuMarcadorActivity) context).isHidden()) {
					((AddMenuListItemInterface) context)
							.onClickAddMenuListItem(league, self);
				}
			}
		});
		loadData();
	}

	public void loadImage(AsyncImageListener listener) {
		// Unlike the favourite row, the URL comes straight from the League. Every "94x94" becomes
		// "36x36", and a null URL is passed on as null.
		String url = league.getFlagUrl();
		String newUrl = null;
		if (url != null)
			newUrl = url.replace("94x94", "36x36");

		bandera.loadImage(newUrl, bandera.getLayoutParams().width,
				bandera.getLayoutParams().height, listener);
	}

	private void loadData() {

		// A tournament flag of "1" shows the single name line and hides the country and league
		// lines; any other value fills the two-line form. The flag must not be null, because
		// equals is called on it.
		if (league.getTournamentFlag().equals("1")) {
			text_league.setText(league.getTournamentName());
			text_league.setVisibility(VISIBLE);
			text_league_pais.setVisibility(GONE);
			text_league_liga.setVisibility(GONE);
		} else {
			text_league_pais.setText(league.getCountry());
			text_league_liga.setText(league.getTournamentName());
		}

		OnClickListener listener = new OnClickListener() {
			public void onClick(View v) {

				if (!((MainMenuMarcadorActivity) context).isHidden()) {
					// Opens the league screen with the League as the "league" extra, clears the
					// activities above it and finishes the menu.
					Intent intent = new Intent(context, LeagueActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("league", league);
					((Activity) context).startActivity(intent);
					((Activity) context).finish();
				}
			}
		};
		// The live badge starts hidden until setLiveMatchs is given a positive count.
		globo.setVisibility(INVISIBLE);
		imageLiveMenu.setVisibility(INVISIBLE);
		relativeMainMenuItem.setOnClickListener(listener);
	}

	public void setLiveMatchs(int cantMatchs) {
		// With a count above zero the badge and marker show; otherwise they are hidden but keep
		// their space. The text is set in both cases.
		if (cantMatchs > 0) {
			globo.setVisibility(VISIBLE);
			imageLiveMenu.setVisibility(VISIBLE);
		} else {
			globo.setVisibility(INVISIBLE);
			imageLiveMenu.setVisibility(INVISIBLE);
		}
		globo.setText(Integer.toString(cantMatchs));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public League getLeague() {
		return league;
	}

}
