/*
 * Shows the My Teams screen for a user with no favourite teams yet. onCreate adds a
 * MyTeamsEmptyView to the inherited app container, runs the superclass setup calls and then fills
 * the header labels. addTeams opens league selection. The back key asks for confirmation before
 * logging out of Gigya and ending the process. The AdMarvel listener methods are all empty, so ad
 * events change nothing on this screen.
 */
package com.nordazo.android.marcador.phone.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.nordazo.android.marcador.phone.ui.util.GigyaUtils;
import com.nordazo.android.marcador.phone.ui.view.MyTeamsEmptyView;
import com.ralnodor.univisionstats.R;

public class MyTeamsEmptyActivity extends MainMenuMarcadorActivity implements
		AdMarvelView.AdMarvelViewListener {
	private TextView textMatchImportant;
	private TextView textMyTeams;
	private TextView separador1;
	private TextView separador2;
	private RelativeLayout firstTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is added before findAndInitView, which runs last; an id not yet in the view
		// hierarchy would make findViewById return null and the following setText throw.
		app.addView(new MyTeamsEmptyView(this));
		setContinuosOnCreate(app, this);
		startFavLeagues();
		findAndInitView();
	}

	public void addTeams(){
	Intent intent = new Intent(this, MyTeamsSelectLeagueActivity.class);
	startActivity(intent);
	}
	@Override
	public void onClose() {

	}

	@Override
	public void onExpand() {
	}

	@Override
	public void onReceiveAd(AdMarvelView adView) {
	}

	@Override
	public void onRequestAd(AdMarvelView adView) {

	}

	/**
	 * Sets four header labels from string resources and keeps the first_time layout in a field; it
	 * depends on the views built by the earlier steps of onCreate.
	 */
	public void findAndInitView() {
		textMatchImportant = (TextView) findViewById(R.id.text_match_important);
		textMatchImportant.setText(getResources().getString(
				R.string.featured_games));
		textMyTeams = (TextView) findViewById(R.id.text_my_teams);
		textMyTeams.setText(getResources().getString(R.string.my_teams));
		separador1 = (TextView) findViewById(R.id.separador1);
		separador1.setText(getResources().getString(R.string.favorite_sports));
		firstTime = (RelativeLayout) findViewById(R.id.first_time);
		separador2 = (TextView) findViewById(R.id.separador2);
		separador2.setText(getResources().getString(R.string.more_sports));

	}

	@Override
	public void onClickAd(AdMarvelView adView, String openUrl) {

	}

	@Override
	public void onFailedToReceiveAd(AdMarvelView adView, int errorCode,
			AdMarvelUtils.ErrorReason errorReason) {

	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("¿Desea salir de la aplicación?");
		// With cancelable false, back or an outside touch can't dismiss the dialog, so the user
		// must pick a button; NO only closes the dialog.
		builder.setCancelable(false).setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}

				});
		builder.setCancelable(false).setPositiveButton("SI",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Logout runs before System.exit, which terminates the whole process.
						GigyaUtils.logout();
						System.exit(0);
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

}
