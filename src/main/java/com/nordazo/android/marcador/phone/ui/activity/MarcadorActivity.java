/*
 * Common base for the app's screens. It prepares a hidden loading dialog, and it saves the app
 * context's team news and league map into the instance-state bundle, restoring them on recreation.
 */
package com.nordazo.android.marcador.phone.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.ralnodor.univisionstats.R;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public abstract class MarcadorActivity extends Activity
{
    public ProgressDialog loading;
    protected static String TAG = "Univision Marcador";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // show() builds the dialog's own layout first, so the custom layout set afterwards is not
        // overwritten. hide() then leaves the dialog ready but invisible.
        loading = new ProgressDialog(this);
        loading.show();
        loading.setCancelable(false);
        loading.setContentView(R.layout.loading_mask);
        loading.hide();

        // Restores only when the activity is recreated. The "teams" and "leagues" keys must match
        // onSaveInstanceState.
        if(savedInstanceState != null){
            MarcadorApplication.getAppContext().setTeamsNews((List)savedInstanceState.getSerializable("teams"));
            MarcadorApplication.getAppContext().setLeaguesMap((Map) savedInstanceState.getSerializable("leagues"));
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The casts require the app context's objects to be Serializable at save time.
        outState.putSerializable("teams", (Serializable)MarcadorApplication.getAppContext().getTeamsNews());
        outState.putSerializable("leagues", (Serializable)MarcadorApplication.getAppContext().getLeaguesMap());
    }

    public abstract void findAndInitViews();
}
