/*
 * Holds the splash until three things finish: a leagues load, a teams load and an ad wait.
 * onCreate reads the saved language, requests the ad and starts both loads, and each load sets its
 * flag on success. Once the ad is received or fails, a thread waits up to _splashTime and then
 * posts message 0, which sets addLoaded. comprobarProximoFlujo moves on only when all three flags
 * are set and no ad click is pending. It goes to language choice, or applies the saved locale and
 * goes to FeaturedMatchesActivity.
 */
package com.nordazo.android.marcador.phone.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.admarvel.android.ads.AdMarvelInitializeListener;
import com.admarvel.android.ads.AdMarvelView;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.marcador.core.service.LeaguesMasterService;
import com.nordazo.android.marcador.core.service.TeamsMasterService;
import com.nordazo.android.marcador.core.util.popup.ConnectActionListener;
import com.nordazo.android.marcador.core.util.popup.PopupHandler;
import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.nordazo.android.marcador.phone.ui.util.AdMarvelUtils;
import com.nordazo.android.marcador.phone.ui.util.GigyaUtils;
import com.ralnodor.univisionstats.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SplashActivity extends Activity implements
		AdMarvelView.AdMarvelViewListener
{

	/**
	 * While this is true the ad wait keeps counting; clearing it ends the wait loop early, and the
	 * ready message is still posted.
	 */
	protected boolean _active = true;

	/** Represents the total milliseconds the Spalsh is visible */
	protected int _splashTime = 4000;

	private boolean isleaguesLoaded;
	protected boolean servicioCargado;
	protected boolean addLoaded;
	/**
	 * Set while an ad is clicked so the splash does not navigate away with the ad open; onResume
	 * and interstitialClosed clear it.
	 */
	private boolean adClicked;
	AdMarvelInitializeListener handler;
	private AdMarvelView adMarvelView;
	private boolean isteamsLoaded;
	private String idioma;
	private TeamsMasterService teamsMasterService;
	private LeaguesMasterService leaguesMasterService;

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there; the
	 * wait threads reach comprobarProximoFlujo through this handler instead of calling it from a
	 * background thread.
	 */
	Handler splashHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					addLoaded = true;
					comprobarProximoFlujo();
					break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash_intro);
		leaguesMasterService = (LeaguesMasterService) ApplicationContainer.getInstance()
				.getComponent(LeaguesMasterService.class);
		teamsMasterService = (TeamsMasterService) ApplicationContainer.getInstance()
				.getComponent(TeamsMasterService.class);
		GigyaUtils.setUp("YOUR_GIGYA_API_KEY", this);
		adClicked = false;
		findAndInitViews();
		SharedPreferences prefs = getSharedPreferences("idioma", MODE_PRIVATE);
		// A missing preference yields ninguno, which later sends the user to language choice.
		idioma = prefs.getString("idioma", "ninguno");
		
		// The two loads run independently and may finish in either order, because each only sets
		// its own flag and rechecks.
		startLeagues();
		startTeamsMaster();

	}

	public void findAndInitViews()
	{
		adMarvelView = (AdMarvelView) findViewById(R.id.intro_add);
		AdMarvelUtils.requestAd(adMarvelView, this, AdMarvelUtils.SUBCHANNEL_HOMEPAGE,
				AdMarvelUtils.SECTION_NULL, AdMarvelUtils.CONTENT_HOMEPAGE,
				AdMarvelUtils.SIZE_LOGOMEDIUM, "");

	}

	@Override
	public void onClickAd(AdMarvelView adView, String openUrl)
	{
		adClicked = true;
	}

	@Override
	public void onClose()
	{

	}

	@Override
	public void onExpand()
	{
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Coming back to the splash clears the click flag and checks the flow again, as loads and
		// the ad timer may have finished while the ad was open.
		adClicked = false;
		comprobarProximoFlujo();
	}

	@Override
	public void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode,
			com.admarvel.android.ads.AdMarvelUtils.ErrorReason reason)
	{

		Log.i("adMarvelError", "ErrorCode: " + Integer.toString(errorCode) + " Message: "
				+ reason.toString());

		// Counts in 100 ms steps while _active holds: with _splashTime 4000 that is 40 sleeps,
		// about four seconds. The finally block posts message 0 even if the sleep is interrupted,
		// so addLoaded still gets set.
		Thread splashTread = new Thread()
		{

			@Override
			public void run()
			{
				int waited = 0;
				try
				{
					while (_active && (waited < _splashTime))
					{
						sleep(100);
						if (_active)
						{
							waited += 100;
						}
					}
				} catch (InterruptedException e)
				{
					// do nothing
				} finally
				{
					splashHandler.sendEmptyMessage(0);
				}
			}
		};
		splashTread.start();
	}

	@Override
	public void onReceiveAd(AdMarvelView adView)
	{
		// Same wait as after a failed ad, so the splash holds for the same time whether or not an
		// ad arrived.
		Thread splashTread = new Thread()
		{

			@Override
			public void run()
			{
				int waited = 0;
				try
				{
					while (_active && (waited < _splashTime))
					{
						sleep(100);
						if (_active)
						{
							waited += 100;
						}
					}
				} catch (InterruptedException e)
				{
					// do nothing
				} finally
				{
					splashHandler.sendEmptyMessage(0);
				}
			}
		};
		splashTread.start();
	}

	@Override
	public void onRequestAd(AdMarvelView adView)
	{

	}

	protected void interstitialClosed()
	{
		adClicked = false;

	}

	protected void comprobarProximoFlujo()
	{
		// The load callbacks, the ad timer and onResume all call this; whichever call finds every
		// condition true moves the flow on.
		if (!adClicked && isteamsLoaded && isleaguesLoaded && addLoaded)
		{
			if (idioma.equals("ninguno"))
			{
				Intent intent = new Intent(this, ElegirIdiomaActivity.class);
				startActivity(intent);
				this.finish();
			} else
			{
				Locale locale = null;
				// español maps to es and ingles to en. The locale becomes the default and is
				// applied to the base context's resources, so later screens load strings in that
				// language.
				if (idioma.equals("español"))
				{
					locale = new Locale("es");
				} else if (idioma.equals("ingles"))
				{
					locale = new Locale("en");
				}
				Locale.setDefault(locale);

				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
				levantarMenuActivity();
			}

		}

	}

	protected void levantarMenuActivity()
	{
		if (!adClicked)
		{
			Intent intent = new Intent(this, FeaturedMatchesActivity.class);
			// Clear-top with primeraVez false opens the featured matches screen, and finish
			// removes the splash.
			intent.putExtra("primeraVez", false);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	private void startLeagues()
	{
		// When offline, the connection popup shows at once. The same popup shows on a service
		// error. Retry calls this method again and Cancel finishes the splash, so the flow waits
		// until a load succeeds or the user gives up.
		if (NetworkUtils.isOnline(getApplicationContext())) 
		{
			leaguesMasterService.getLeagues(new ServiceExecutionListener()
			{
				@Override
				public void onError(ServiceError error) {
					PopupHandler.getInstance().showConnectionPopUp(SplashActivity.this,
							new ConnectActionListener() {
								public void onRetry() {
									startLeagues();
								}

								@Override
								public void onCancel() {
									finish();
								}
							});
				}

				@Override
				public void onCallComplete(Object parameters) {

					// The map becomes the app-wide leagues map before the flag is set, so it is in
					// place when the next screen opens.
					MarcadorApplication.getAppContext().setLeaguesMap(
							(Map) parameters);

					isleaguesLoaded = true;
					comprobarProximoFlujo();
				}

			});

		} else
		{
			PopupHandler.getInstance().showConnectionPopUp(this, new ConnectActionListener() {
				public void onRetry() {
					startLeagues();

				}

				@Override
				public void onCancel() {
					finish();

				}
			});
		}
	}
	private void startTeamsMaster() {
		if (NetworkUtils.isOnline(getApplicationContext())) {
			
			teamsMasterService.getTeams(new ServiceExecutionListener() {
				
				@Override
				public void onError(ServiceError error) {
					PopupHandler.getInstance().showConnectionPopUp(SplashActivity.this,
							new ConnectActionListener() {
								public void onRetry() {
									startTeamsMaster();
								}

								@Override
								public void onCancel() {
									finish();
								}
							});
				}
				
				@Override
				public void onCallComplete(Object parameters) {
					// The team list is stored app-wide before the flag is set and the flow is
					// checked.
					MarcadorApplication.getAppContext().setTeamsNews(
							(List) parameters);
					
					isteamsLoaded = true;
					comprobarProximoFlujo();

				}
			});

		}
		else{
			PopupHandler.getInstance().showConnectionPopUp(this, new ConnectActionListener() {
				public void onRetry() {
					startTeamsMaster();

				}

				@Override
				public void onCancel() {
					finish();

				}
			});
		}

	}
}
