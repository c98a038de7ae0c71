/*
 * Lists related apps. Each public onClickApp method has the (View) signature Android requires for
 * click handlers named in layout XML, and it passes a fixed store URL to openLinkBrowser.
 */
package com.nordazo.android.marcador.phone.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ralnodor.univisionstats.R;

public class InfoAppsActivity extends MarcadorActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_app);
	}
	@Override
	public void findAndInitViews(){
		
	}
	
	/**
	 * ACTION_VIEW with the parsed URL lets the system pick an app that can open it. startActivity
	 * throws ActivityNotFoundException if none can.
	 */
	private void openLinkBrowser(String link){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(link));
		startActivity(intent);
	}
	
	public void onClickAppUnivision(View view){
		openLinkBrowser("https://market.android.com/details?id=com.univision.android");
	}
	
	public void onClickAppUnivisionRadio(View view){
		openLinkBrowser("https://market.android.com/details?id=com.airkast.univision");
	}
	
	public void onClickAppUnivisionDeportes(View view){
		openLinkBrowser("https://market.android.com/details?id=com.ralnodor.univision");
	}
	
	public void onClickAppUnivisionNoticias(View view){
		openLinkBrowser("https://market.android.com/details?id=com.univision.noticias");
	}
	
	public void onClickAppUnivisionVideos(View view){
		openLinkBrowser("https://market.android.com/details?id=com.univision");
	}
}
