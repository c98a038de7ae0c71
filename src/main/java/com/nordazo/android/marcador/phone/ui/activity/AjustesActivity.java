/*
 * Settings screen that adds AjustesView to the layout, sets its section labels and lets the user
 * share the app. Facebook and Twitter sharing go through GigyaUtils. If Session shows the user
 * already logged in with that provider, the post is made directly. Otherwise a login starts, and
 * onLoginSuccess marks the session and then makes the same post. Post results show as centered
 * toasts. Email and SMS sharing use system chooser intents. Back navigation returns to
 * FeaturedMatchesActivity instead of the default behavior.
 */
package com.nordazo.android.marcador.phone.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gigya.socialize.GSResponse;
import com.nordazo.android.marcador.phone.application.Session;
import com.nordazo.android.marcador.phone.ui.util.GigyaLogoutListener;
import com.nordazo.android.marcador.phone.ui.util.GigyaPostListener;
import com.nordazo.android.marcador.phone.ui.util.GigyaUtils;
import com.nordazo.android.marcador.phone.ui.view.AjustesView;
import com.nordazo.android.marcador.phone.ui.view.ShareListener;
import com.ralnodor.univisionstats.R;

public class AjustesActivity extends MainMenuMarcadorActivity implements GigyaPostListener, GigyaLogoutListener,ShareListener{

	private TextView textMatchImportant;
	private TextView textMyTeams;
	private TextView separador1;
	private RelativeLayout firstTime;
	private TextView separador2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is added before findAndInitViews, so the ids it looks up already exist in the
		// hierarchy.
		app.addView(new AjustesView(this));
		setContinuosOnCreate(app, this);
		startFavLeagues();
		findAndInitViews();
	}

	

	/**
	 * Restarts this screen with its own intent. overridePendingTransition(0, 0) around both finish
	 * and startActivity, plus the no-animation flag, suppresses the transition.
	 */
	public void reloadActivity(){
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		finish();

		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	/**
	 * Opens FeaturedMatchesActivity with primeraVez set to false. CLEAR_TOP removes activities
	 * above an existing instance, and this screen finishes itself.
	 */
	public void levantarMenuActivity(){
		Intent i = new Intent(this,FeaturedMatchesActivity.class);
		i.putExtra("primeraVez", false);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	@Override
	public void onLogoutSuccess(String method, GSResponse response, Object context, String provider) {
	}

	@Override
	public void onLogoutError(String method, GSResponse response, Object context, String provider) {

	}

	@Override
	public void onLoginSuccess(String provider, GSResponse response,
			Object context) {
		// Any provider other than Facebook is treated as Twitter when the login state is recorded.
		if(provider.equals(GigyaUtils.PROVIDER_FACEBOOK)){
			Session.getInstance().setFacebookLogged(true);
		}else{
			Session.getInstance().setTwitterLogged(true);
		}
		// Posts right after a successful login, with the same content shareFacebook and
		// shareTtwitter send when the user is already logged in.
		GigyaUtils.post(this, provider, getString(R.string.marcador), 
				getString(R.string.bajar_app_android), getString(R.string.share_app_title), 
				getString(R.string.marcador_full_url), "", "", "");

	}

	@Override
	public void onLoginError(int errorCode, String errorMessage,
			String trace, Object context) {

	}

	@Override
	public void onPostSuccess(String method, GSResponse response, Object context) {
		//+++ presentar mensaje de exito
		Toast toast = Toast.makeText(getBaseContext(),getResources().getString(R.string.post_ok), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onPostError(String method, GSResponse response, Object context) {
		Toast toast = Toast.makeText(getBaseContext(),getResources().getString(R.string.post_err), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void shareFacebook() {
		// Checks the login flag that onLoginSuccess sets; if it is false, this login's success
		// callback makes the post instead.
		if(Session.getInstance().isFacebookLogged()){
			GigyaUtils.post(this, GigyaUtils.PROVIDER_FACEBOOK, getResources().getString(R.string.marcador), 
					getResources().getString(R.string.bajar_app_android), getResources().getString(R.string.share_app_title), 
					getResources().getString(R.string.marcador_full_url), "", "", "");
		}else{
			GigyaUtils.login(this, GigyaUtils.PROVIDER_FACEBOOK, this);
		}
	}

	@Override
	public void shareTtwitter() {
		// Same flow as shareFacebook, but with the Twitter provider and flag.
		if(Session.getInstance().isTwitterLogged()){
			GigyaUtils.post(this, GigyaUtils.PROVIDER_TWITTER, getResources().getString(R.string.marcador), 
					getResources().getString(R.string.bajar_app_android), getResources().getString(R.string.share_app_title), 
					getResources().getString(R.string.marcador_full_url), "", "", "");
		}else{
			GigyaUtils.login(this, GigyaUtils.PROVIDER_TWITTER, this);
		}
	}

	@Override
	public void shareMail() {
		Intent i = new Intent(android.content.Intent.ACTION_SEND);

		// The message/rfc822 type makes the chooser offer email apps. The body is the default
		// share text plus the short URL on a new line.
		i.setType("message/rfc822");
		i.putExtra(android.content.Intent.EXTRA_SUBJECT,getResources().getString(R.string.share_app_title));
		i.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.default_share) + " \n" + getResources().getString(R.string.marcador_short_url));
		startActivity(Intent.createChooser(i, getResources().getString(R.string.seleccione_la_aplicaci_n_de_email)));

	}

	@Override
	public void shareSms() {
		Intent i = new Intent(android.content.Intent.ACTION_VIEW);
		// Builds an SMS compose intent whose sms_body is the share title plus the full URL on a
		// new line.
		i.setType("vnd.android-dir/mms-sms");
		String msg = getResources().getString(R.string.share_app_title) +" \n"+ getResources().getString(R.string.marcador_full_url);
		i.putExtra("sms_body", msg);
		startActivity(Intent.createChooser(i, getResources().getString(R.string.seleccione_la_aplicaci_n_de_email)));
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behavior with navigation to FeaturedMatchesActivity.
		levantarMenuActivity();
	}

	@Override
	public void findAndInitViews() {
		// Each label's text is set from string resources. firstTime is only looked up here and is
		// left unchanged.
		textMatchImportant = (TextView) findViewById(R.id.text_match_important);
		textMatchImportant.setText(getResources().getString(R.string.featured_games));
		textMyTeams = (TextView) findViewById(R.id.text_my_teams);
		textMyTeams.setText(getResources().getString(R.string.my_teams));
		separador1 = (TextView) findViewById(R.id.separador1);
		separador1.setText(getResources().getString(R.string.favorite_sports));
		firstTime = (RelativeLayout) findViewById(R.id.first_time);
		separador2 = (TextView) findViewById(R.id.separador2);
		separador2.setText(getResources().getString(R.string.more_sports));
	}

}
