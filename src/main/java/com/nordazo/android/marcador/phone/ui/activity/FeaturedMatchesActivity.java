/*
 * Home screen of featured matches. onCreate adds a TopPartidosView to the inherited container,
 * runs the shared setup and reads "primeraVez" before findAndInitViews, because that method
 * decides whether to show the guide popup. It then loads favourite leagues and requests a homepage
 * pre-interstitial. Match taps reach onClikGamecenter, which opens GamecenterActivity with the
 * event key and the league's fixture name. Two nested static helpers drive a sliding menu in a
 * horizontal scroll view: one toggles the scroll position, the other sizes the scroll children
 * from measured widths.
 */
package com.nordazo.android.marcador.phone.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admarvel.android.ads.AdMarvelView;
import com.nordazo.android.marcador.core.domain.League;
import com.nordazo.android.marcador.phone.ui.util.AdMarvelUtils;
import com.nordazo.android.marcador.phone.ui.util.GigyaUtils;
import com.nordazo.android.marcador.phone.ui.util.OnClickGameCenter;
import com.nordazo.android.marcador.phone.ui.util.drag.DragListener;
import com.nordazo.android.marcador.phone.ui.view.MyHorizontalScrollView;
import com.nordazo.android.marcador.phone.ui.view.PopupGuiaView;
import com.nordazo.android.marcador.phone.ui.view.TopPartidosView;
import com.ralnodor.univisionstats.R;

public class FeaturedMatchesActivity extends AdMarvelBaseActivity implements AdMarvelView.AdMarvelViewListener,OnClickGameCenter{
	boolean menuOut = false;
	Handler handler = new Handler();

	
	private boolean primeraVez;

	int btnWidth;

	/**
	 * Returns true for any pair of views and any listener, without looking at them.
	 */
	public boolean startDrag(View leftViewTouchedDown, View rightViewTouchedDown, DragListener dListener) {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirstTime=false;
		app.addView(new TopPartidosView(this));
		setScrollToViewIdx(0);
		setContinuosOnCreate(app, this);
		// The extra defaults to true, so a launch that omits it also gets the guide popup, the
		// same as a launch from the language selector.
		primeraVez  = getIntent().getBooleanExtra("primeraVez", true);
		findAndInitViews();
		startFavLeagues();
		requestAdInterstitial(this, AdMarvelUtils.SUBCHANNEL_HOMEPAGE, AdMarvelUtils.SECTION_NULL, AdMarvelUtils.CONTENT_HOMEPAGE, AdMarvelUtils.SIZE_PREINT, "interstitial");
	}


	private TextView textMatchImportant;
	private TextView textMyTeams;
	private TextView separador1;
	private TextView separador2;

	@Override
	public void findAndInitViews() {
		textMatchImportant = (TextView) findViewById(R.id.text_match_important);
		textMyTeams = (TextView) findViewById(R.id.text_my_teams);
		separador1 = (TextView) findViewById(R.id.separador1);
		separador2 = (TextView) findViewById(R.id.separador2);
		
		textMatchImportant.setText(getResources().getString(R.string.featured_games));
		textMyTeams.setText(getResources().getString(R.string.my_teams));
		separador1.setText(getResources().getString(R.string.favorite_sports));
		separador2.setText(getResources().getString(R.string.more_sports));
		
		// On a first visit this clears the inherited isHidden flag, shows the transparent overlay
		// and opens the guide popup. The dismiss listener is empty, so closing the popup changes
		// nothing on this screen.
		if(primeraVez){
			isHidden=false;
			transparent.setVisibility(View.VISIBLE);
			
			PopupGuiaView pop = new PopupGuiaView(this);
			pop.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
			pop.show();
		}
	}

	@Override
	public void onClikGamecenter(League league, String eventKey) {
		Intent intent = new Intent(this, GamecenterActivity.class);
		intent.putExtra("sportEventId", eventKey);
		intent.putExtra("leagueId",league.getFixtureName());
		Log.d("Marcador","Featured: " + league.getFixtureName());
		startActivity(intent);
	}
	
	/**
	 * The name-based overload ignores its arguments and opens nothing.
	 */
	public void onClikGamecenter(String name,String eventKey) {
	}

	/**
	 * Being static, this listener keeps its own menuOut, starting at true and separate from the
	 * activity's field. Each click passes -1, so clicks only alternate between the first two
	 * branches below.
	 */
	static class ClickListenerForScrolling implements View.OnClickListener {
		boolean menuOut = true;
		private View btnSlide;
		HorizontalScrollView scrollView;
		View menu;
		RelativeLayout matchMenu;

		public ClickListenerForScrolling(View btnSlide,HorizontalScrollView scrollView, View menu,RelativeLayout matchMenu) {
			super();
			this.btnSlide = btnSlide;
			this.scrollView = scrollView;
			this.menu = menu;
			this.matchMenu = matchMenu;
		}

		@Override
		public void onClick(View v) {
			int scrollToViewIdx = -1;
			onClickActionScroll(scrollToViewIdx);
		}
		
		/**
		 * The new position depends on menuOut and the index. If the menu is in, it scrolls to the
		 * menu width. If it is out and the index is below 1, it scrolls to 0. Otherwise it scrolls
		 * to the match-menu width. menuOut is then flipped. Trace with a menu 600 wide, starting
		 * out: the first click scrolls to 0, the second to 600, the third to 0. The left values in
		 * the last two branches are only logged.
		 */
		public void onClickActionScroll(int scrollToViewIdx) {
			int menuWidth = menu.getMeasuredWidth();
			int left = menuWidth;

			// Ensure menu is visible
			menu.setVisibility(View.VISIBLE);
			
			if (!menuOut) {
				// Scroll to menuWidth
				scrollView.smoothScrollTo(left, 0);
			} else if(scrollToViewIdx < 1){
				// Scroll back to the start
				int width = menu.getMeasuredWidth();
				int matchWidth = matchMenu.getMeasuredWidth();
				 left = width-matchWidth;
				Log.e("Prueba","left: " + left);
				Log.e("Prueba","match: " + matchWidth);
				Log.e("Prueba","with: " + width);
				scrollView.smoothScrollTo(0, 0);
			}else{
				// Scroll to the match menu width
				int width = menu.getMeasuredWidth();
				int matchWidth = matchMenu.getMeasuredWidth();
				 left = width-matchWidth;
				Log.e("Prueba","GAMECENTERRRR left: " + left);
				Log.e("Prueba","GAMECENTERRRR match: " + matchWidth);
				Log.e("Prueba","GAMECENTERRRR with: " + width);
				scrollView.smoothScrollTo(matchWidth, 0);
			}
			menuOut = !menuOut;
		}
	}

	/**
	 * btnWidth stays 0 until onGlobalLayout measures the slide button, so sizes computed before
	 * that subtract nothing for the button.
	 */
	static class SizeCallbackForMenu implements
			MyHorizontalScrollView.SizeCallback {
		int btnWidth;
		View btnSlide;
		private View menu;
		private RelativeLayout matchMenu;

		public SizeCallbackForMenu(View btnSlide, View menu, RelativeLayout matchMenu) {
			super();
			this.btnSlide = btnSlide;
			this.menu = menu;
			this.matchMenu = matchMenu;
		}

		@Override
		public void onGlobalLayout() {
			btnWidth = btnSlide.getMeasuredWidth();
			System.out.println("btnWidth=" + btnWidth);
		}

		@Override
		public void getViewSize(int idx, int w, int h, int[] dims) {
			dims[0] = w;
			dims[1] = h;
			if (idx == 0) {
				int width = menu.getMeasuredWidth();
				int matchWidth = matchMenu.getMeasuredWidth();
				int left = width-matchWidth;
				dims[0] = w - btnWidth;
				Log.e("Prueba","botonANCHO" + btnWidth);
				Log.e("Prueba","botonANCHOa" + width);
				Log.e("Prueba","botonANCHOb" + matchWidth);
				Log.e("Prueba","botonANCHOc" + left);
			}
		}
		
		@Override
		public void changeDims(int[] dims) {
			int width = menu.getMeasuredWidth();
			int matchWidth = matchMenu.getMeasuredWidth();
			int left = width-matchWidth-btnWidth;
			dims[0] = dims[0] - left;
			Log.e("SCROLL","CHANGE DISM 0 = " + dims[0]);
		}
		
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("\u00bfDesea salir de la aplicaci\u00f3n?");
		builder.setCancelable(false).setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
					}
				});
		builder.setCancelable(false).setPositiveButton("SI",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						GigyaUtils.logout();
						System.exit(0);
						new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	public void removeLeagueFavorite(){
		
	}

	/**
	 * These interstitial and banner callbacks are empty, so ad events change nothing on this
	 * screen.
	 */
	@Override
	protected void interstitialClosed() {
		
	}

	@Override
	public void onReceiveAd(AdMarvelView adView) {
		
	}

	@Override
	public void onRequestAd(AdMarvelView adView) {
		
	}

	@Override
	public void onFailedToReceiveAd(AdMarvelView adView, int errorCode,
			com.admarvel.android.ads.AdMarvelUtils.ErrorReason errorReason) {
		
	}

	@Override
	public void onClose() {
		
	}

	@Override
	public void onExpand() {
		
	}

	@Override
	public void onClickAd(AdMarvelView adView, String openUrl) {
		
	}

}
