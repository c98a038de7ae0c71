/*
 * Shows the game center screen for one sports event. The constructor inflates the layout, wires
 * the two section tabs and the share button, and fetches the event detail through
 * SportEventActionsService. When the detail arrives, loadData fills the team header, requests an
 * ad and adds the match and plays section views to a flipper that the tabs switch between.
 * refreshData fetches the detail again and reloads those same section views. The view is also the
 * share and Gigya post listener: a share posts directly when the session marks the provider as
 * logged in, and otherwise logs in first and posts from onLoginSuccess.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.admarvel.android.ads.AdMarvelView;
import com.gigya.socialize.GSResponse;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.commons.core.ui.view.AsyncImageView;
import com.nordazo.android.marcador.core.domain.SportEventDetail;
import com.nordazo.android.marcador.core.service.SportEventActionsService;
import com.nordazo.android.marcador.core.util.popup.ConnectActionListener;
import com.nordazo.android.marcador.core.util.popup.PopupHandler;
import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.nordazo.android.marcador.phone.application.Session;
import com.nordazo.android.marcador.phone.ui.activity.GamecenterActivity;
import com.nordazo.android.marcador.phone.ui.util.AdMarvelUtils;
import com.nordazo.android.marcador.phone.ui.util.GameStateUtils;
import com.nordazo.android.marcador.phone.ui.util.GigyaPostListener;
import com.nordazo.android.marcador.phone.ui.util.GigyaUtils;
import com.ralnodor.univisionstats.R;

public class GamencenterView extends RelativeLayout implements AdMarvelView.AdMarvelViewListener, ShareListener, GigyaPostListener {

	private String sportsEventId;
	protected SportEventDetail sportEventDetail;
	private String league;


	private AsyncImageView escudo_home;
	private TextView name_home;
	private TextView scor_home;
	private TextView scor_away;
	private AsyncImageView escudo_away;
	private TextView name_away;
	private LinearLayout buttons;
	

	protected GamecenterMatchView gamecenterMatchView;
	protected GamecenterPlaysView gamecenterPlaysView;
	private RelativeLayout barra_superior;
	private RelativeLayout gamecenter_plays_header;
	private TextView status;

	private TextView match_text;
	private TextView plays_text;
	private RelativeLayout match;
	private RelativeLayout plays;


	private AdMarvelView ad;
	private ViewFlipper sectionsFlipper;
	private Context context;

	private ProgressDialog loading;

	/**
	 * A reference to the outer view that the anonymous listeners can pass on, for example to the
	 * share popup and the plays view.
	 */
	private GamencenterView self;
	private SportEventActionsService sportEventActionsService;
	private ImageView no_escudo_home;
	private ImageView no_escudo_away;

	private ImageView btn_share;

	public GamencenterView(Context context, String league, String sportEventId) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.gamecenter, this, true);
		// The context must be a GamecenterActivity or this cast throws. The progress dialog
		// belongs to that activity and is shared with it.
		this.loading = ((GamecenterActivity) (context)).loading;
		self = this;
		this.context = context;
		this.league = league;
		this.sportsEventId = sportEventId;
		this.sportEventActionsService = (SportEventActionsService) ApplicationContainer
				.getInstance().getComponent(SportEventActionsService.class);
		// Views are looked up before the fetch starts, because the fetch callbacks write into
		// them.
		findAndInitViews();
		startService();
		

	}

	private void findAndInitViews() {

		escudo_home = (AsyncImageView) findViewById(R.id.escudo_home);
		name_home = (TextView) findViewById(R.id.name_home);
		scor_home = (TextView) findViewById(R.id.scor_home);
		scor_away = (TextView) findViewById(R.id.scor_away);
		escudo_away = (AsyncImageView) findViewById(R.id.escudo_away);
		name_away = (TextView) findViewById(R.id.name_away);

		buttons = (LinearLayout) findViewById(R.id.buttons);
		match = (RelativeLayout) findViewById(R.id.match);
		barra_superior = (RelativeLayout) findViewById(R.id.barra_superior_gc);
		gamecenter_plays_header = (RelativeLayout) findViewById(R.id.gamecenter_plays_header);
		match_text = (TextView) findViewById(R.id.match_text);
		plays_text = (TextView) findViewById(R.id.plays_text);
		plays = (RelativeLayout) findViewById(R.id.plays);

		ad = (AdMarvelView) findViewById(R.id.ad);
		sectionsFlipper = (ViewFlipper) findViewById(R.id.sectionsFlipper);

		status = (TextView) findViewById(R.id.status);

		no_escudo_home = (ImageView) findViewById(R.id.no_escudo_home);
		no_escudo_away = (ImageView) findViewById(R.id.no_escudo_away);
		
		btn_share = (ImageView) findViewById(R.id.btn_share);
		
		self  = this;
		
		// The popup gets this view, which implements ShareListener, so the share choices come back
		// to the share methods below.
		this.btn_share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				PopupCompartir pp = new PopupCompartir(context, self);
				pp.show();
				
			}
		});

		// The empty listener still makes the header clickable, so taps on it are consumed here and
		// go no further.
		gamecenter_plays_header.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

			}
		});
		
		barra_superior.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				
			}
		});

		// Child 0 is the match view, because loadData adds it to the flipper before the plays
		// view. The tab background and text colours are switched together with the page.
		match.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				buttons.setBackgroundResource(R.drawable.p08_equipo_calendario_filtrosa);
				match_text.setTextColor(getResources().getColor(R.color.green));
				plays_text.setTextColor(getResources().getColor(
						R.color.gamecenter_plays_background));
				sectionsFlipper.setDisplayedChild(0);

			}
		});

		plays.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				buttons.setBackgroundResource(R.drawable.p08_equipo_calendario_filtrosb);
				match_text.setTextColor(getResources().getColor(
						R.color.gamecenter_plays_background));
				plays_text.setTextColor(getResources().getColor(R.color.green));
				sectionsFlipper.setDisplayedChild(1);

			}
		});

	}

	/**
	 * When offline, no request is made and only the connection popup appears. Retry runs this
	 * whole method again and Cancel finishes the activity. On success the dialog stays up until
	 * loadData dismisses it.
	 */
	public void startService() {
		if (NetworkUtils.isOnline(context.getApplicationContext())) {
			loading.show();
			sportEventActionsService.getSportActions(new ServiceExecutionListener() {

				public void onError(ServiceError arg0) {
					loading.dismiss();
					PopupHandler.getInstance().showConnectionPopUp(context,
							new ConnectActionListener() {

								public void onRetry() {
									startService();
								}

								public void onCancel() {
									((Activity) context).finish();
								}
							});
				}

				public void onCallComplete(Object result) {
					// The service result must be a SportEventDetail, since this cast fails on any
					// other type.
					sportEventDetail = (SportEventDetail) result;
					loadData();

				}
			}, league, sportsEventId);

		} else {
			PopupHandler.getInstance().showConnectionPopUp(context,
					new ConnectActionListener() {

						public void onRetry() {
							startService();
						}

						public void onCancel() {
							((Activity) context).finish();
						}
					});
		}
	}

	private void loadData() {
		// The ad request is targeted with the detail's subchannel, section and content values at
		// the bottom ad size.
		AdMarvelUtils.requestAd(ad, this, sportEventDetail.getSubchannel(),
				sportEventDetail.getSection(),
				sportEventDetail.getContent(), 
				AdMarvelUtils.SIZE_BOT,
				"");

		name_home.setText(sportEventDetail.getHome().getName());
		name_away.setText(sportEventDetail.getAway().getName());

		// For game state ids "0" and "3" both scores are blanked; every other id shows the team
		// scores as strings.
		if (sportEventDetail.getGameStateId().equals("0")
				|| sportEventDetail.getGameStateId().equals("3")) {
			scor_home.setText("");
			scor_away.setText("");

		} else {
			scor_home.setText(sportEventDetail.getHome().getScore());
			scor_away.setText(sportEventDetail.getAway().getScore());
		}

		String imageHome = MarcadorApplication.getAppContext().getFlag(
				sportEventDetail.getHome().getTeamKey());
		// When the application has no flag for the team key, the async image is removed from
		// layout and the placeholder crest shown instead. Otherwise the flag is loaded at 50 by
		// 50.
		if (imageHome == null) {
			escudo_home.setVisibility(View.GONE);
			no_escudo_home.setVisibility(View.VISIBLE);
		} else {
			escudo_home.loadImage(imageHome, 50, 50);
		}

		String imageAway = MarcadorApplication.getAppContext().getFlag(
				sportEventDetail.getAway().getTeamKey());
		if (imageAway == null) {
			escudo_away.setVisibility(View.GONE);
			no_escudo_away.setVisibility(View.VISIBLE);
		} else {
			escudo_away.loadImage(imageAway, 50, 50);
		}
		status.setText(GameStateUtils.getStatus(sportEventDetail.getGameStateId()));

		// Both section views are built from the same detail instance. refreshData later reloads
		// these two objects instead of building new ones.
		gamecenterMatchView = new GamecenterMatchView(context, sportEventDetail);
		sectionsFlipper.addView(gamecenterMatchView);

		gamecenterPlaysView = new GamecenterPlaysView(context, sportEventDetail, self);
		sectionsFlipper.addView(gamecenterPlaysView);

		// The dialog is dismissed only after the section views exist, so it covers the whole
		// build.
		loading.dismiss();

	}

	/**
	 * Must run only after loadData, since both section views are null until then. No loading
	 * dialog is shown, and Retry refreshes again, so the plays list's refresh ends once the
	 * detail arrives.
	 */
	public void refreshData() {

		sportEventActionsService.getSportActions(new ServiceExecutionListener() {

			public void onError(ServiceError arg0) {
				PopupHandler.getInstance().showConnectionPopUp(context,
						new ConnectActionListener() {

							public void onRetry() {
								refreshData();
							}

							public void onCancel() {
								((Activity) context).finish();
							}
						});
			}

			public void onCallComplete(Object result) {
				sportEventDetail = (SportEventDetail) result;

				// Both existing sections get the new detail. The header views (names, scores,
				// crests, status) are not updated here.
				gamecenterPlaysView.loadData(sportEventDetail);
				gamecenterMatchView.loadData(sportEventDetail);

			}
		}, league, sportsEventId);
	}

	/**
	 * The ad listener callbacks receive AdMarvel events and ignore all of them.
	 */
	public void onClickAd(AdMarvelView arg0, String arg1) {

	}

	public void onClose() {

	}

	public void onExpand() {

	}

	public void onFailedToReceiveAd(AdMarvelView arg0, int arg1,
			com.admarvel.android.ads.AdMarvelUtils.ErrorReason arg2) {

	}

	public void onReceiveAd(AdMarvelView arg0) {

	}

	public void onRequestAd(AdMarvelView arg0) {

	}

	/**
	 * The post text joins the team names, so home "A" and away "B" give "A vs. B -  " followed by
	 * the promo string, with two spaces after the dash. When not logged in, the post happens in
	 * onLoginSuccess instead.
	 */
	public void shareFacebook() {
		if (Session.getInstance().isFacebookLogged()) {

			String message = "Univision Marcador";

			String name = sportEventDetail.getHome().getName() + " vs. "
					+ sportEventDetail.getAway().getName()
					+ " -  "
					+ getContext().getString(
							R.string.sigue_los_resultados_de_tus_ligas_favoritas_en_univisiondeportes_com);
			GigyaUtils.post(this, GigyaUtils.PROVIDER_FACEBOOK, message, "", name,
					"", "", "", "");

		} else {
			GigyaUtils.login(this, GigyaUtils.PROVIDER_FACEBOOK, context);
		}
	}

	/**
	 * Unlike Facebook, the whole text goes in the message argument: the app title, a space, then
	 * the same "A vs. B -  …" text.
	 */
	public void shareTtwitter() {
		if (Session.getInstance().isTwitterLogged()) {

			String name = "Univision Marcador " + sportEventDetail.getHome().getName()
					+ " vs. " + sportEventDetail.getAway().getName() + " -  "
					+ getContext().getString(
							R.string.sigue_los_resultados_de_tus_ligas_favoritas_en_univisiondeportes_com);
			GigyaUtils.post(this, GigyaUtils.PROVIDER_TWITTER, name, "", "", "", "", "",
					"");

		} else {
			GigyaUtils.login(this, GigyaUtils.PROVIDER_TWITTER, context);
		}
	}

	/**
	 * The message/rfc822 type makes the chooser offer mail apps. The body uses the raw scores
	 * whatever the game state, for example "A 2 - B 1", then the start date time, a blank line and
	 * the promo string.
	 */
	public void shareMail() {
		final String subject = sportEventDetail.getHome().getName() + " vs "
				+ sportEventDetail.getAway().getName();
		final String details = sportEventDetail.getHome().getName() + " "
				+ sportEventDetail.getHome().getScore() + " - "
				+ sportEventDetail.getAway().getName() + " "
				+ sportEventDetail.getAway().getScore() + "\n"
				+ sportEventDetail.getStartDateTime() + "\n\n"
				+ getContext().getString(R.string.sigue_los_resultados_de_tus_ligas_favoritas_en_univisiondeportes_com);
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, details);
		context.startActivity(Intent.createChooser(i, context.getString(R.string.seleccione_la_aplicaci_n_de_email)));

	}

	/**
	 * The body is the same as the mail text. It is passed in the sms_body extra of an ACTION_VIEW
	 * intent typed for the messaging app.
	 */
	public void shareSms() {
		final String details = sportEventDetail.getHome().getName() + " "
				+ sportEventDetail.getHome().getScore() + " - "
				+ sportEventDetail.getAway().getName() + " "
				+ sportEventDetail.getAway().getScore() + "\n"
				+ sportEventDetail.getStartDateTime() + "\n\n"
				+ getContext().getString(R.string.sigue_los_resultados_de_tus_ligas_favoritas_en_univisiondeportes_com);
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.setType("vnd.android-dir/mms-sms");
		smsIntent.putExtra("sms_body", details);
		context.startActivity(Intent.createChooser(smsIntent , context.getString(R.string.seleccione_la_aplicaci_n_de_email)));
		
	}

	/**
	 * A failed login is ignored, so the user sees no message and nothing is posted.
	 */
	public void onLoginError(int arg0, String arg1, String arg2, Object arg3) {
		
	}

	/**
	 * Success and failure are both reported as a long toast centred on screen.
	 */
	public void onPostSuccess(String arg0, GSResponse arg1, Object arg2) {
		Toast toast = Toast.makeText(context, getResources().getString(R.string.post_ok), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();		
	}

	/**
	 * After a login the session is marked logged in for that provider, so later shares post
	 * straight away. Any provider other than Facebook is treated as Twitter. The texts match those
	 * of shareFacebook and shareTtwitter, except that the Twitter post here also fills the name
	 * argument.
	 */
	public void onLoginSuccess(String provider, GSResponse arg1, Object arg2) {
		String name = "";
		String message = "";
		
		if (provider.equals(GigyaUtils.PROVIDER_FACEBOOK)) {
			Session.getInstance().setFacebookLogged(true);
			message = "Univision Marcador";
			
		} else {
			Session.getInstance().setTwitterLogged(true);
			message = "Univision Marcador " + sportEventDetail.getHome().getName()
			+ " vs. " + sportEventDetail.getAway().getName() + " -  "
			+ getContext().getString(R.string.sigue_los_resultados_de_tus_ligas_favoritas_en_univisiondeportes_com);
		}
		name = sportEventDetail.getHome().getName() + " vs. "
				+ sportEventDetail.getAway().getName()
				+ " -  "
				+ getContext().getString(R.string.sigue_los_resultados_de_tus_ligas_favoritas_en_univisiondeportes_com);
		GigyaUtils.post(this, provider, message, "", name,
				"", "", "", "");
	}

	public void onPostError(String method, GSResponse arg1, Object arg2) {
		Toast toast = Toast.makeText(context, getResources().getString(R.string.post_err), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();		
	}


}
