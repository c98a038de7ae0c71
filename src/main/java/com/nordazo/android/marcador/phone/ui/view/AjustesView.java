/*
 * Builds the settings screen as a view. The constructor inflates the layout, opens the "idioma"
 * preferences and wires the rows and the language picker. Rows and separators reuse the same inner
 * text id, so each label is looked up inside its own row. The stored language string decides which
 * check image shows first. Tapping the other language saves it, switches the locale on the hosting
 * activity's base context and asks the activity to reload. The context must be an Activity that is
 * also an AjustesActivity and a ShareListener, because the handlers cast it to each.
 */
package com.nordazo.android.marcador.phone.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnodor.univisionstats.R;
import com.nordazo.android.marcador.phone.ui.activity.AboutAppActivity;
import com.nordazo.android.marcador.phone.ui.activity.AjustesActivity;
import com.nordazo.android.marcador.phone.ui.activity.InfoAppsActivity;
import com.nordazo.android.marcador.phone.ui.activity.MyTeamsMainActivity;

import java.util.Locale;

public class AjustesView extends LinearLayout {
	private LinearLayout separadorConfig;
	private LinearLayout separadorIdiomas;
	private LinearLayout separadorOpciones;
	private RelativeLayout aboutApp;
	private RelativeLayout goToMyTeams;
	private RelativeLayout shareThisApp;
	private RelativeLayout termsConditions;
	private RelativeLayout privacyPolicies;
	private RelativeLayout emailSupport;
	private RelativeLayout appsUnivision;
	private RelativeLayout writeAComment;
	private RelativeLayout selectEnglish; 
	private RelativeLayout selectEspanol; 
	private TextView mainTitle;
	private TextView textConfig;
	private TextView textIdioma;
	private TextView textOpciones;
	private ImageView bton_invisble;
	private TextView textAboutApp;
	private TextView textGoToMyTemas;
	private TextView textShareThisApp;
	private TextView textTermConditions;
	private TextView textPrivacyPolicies;
	private TextView textEmailSupport;
	private TextView textAppsUnivision;
	private TextView textWriteAComment;		
	private TextView textEnglish;
	private TextView textEspanol;
	private ImageView englishSelected;
	private ImageView espanolSelected;
	/**
	 * Cached language value: "español", "ingles", or "ninguno" when nothing has been saved yet;
	 * the language handlers compare against it to skip re-selecting the current choice.
	 */
	protected String idioma;
	/**
	 * Preferences file named "idioma", opened in the constructor; the English handler writes
	 * through it.
	 */
	protected SharedPreferences prefs;
    /**
     * Hosting context, kept for launching activities and for the casts the click handlers depend
     * on.
     */
    private Context context;
	
	public AjustesView(Context context) {
		super(context);
		this.context = context;
		// attachToRoot is true, so the layout's views become children of this LinearLayout and the
		// findViewById calls below can reach them.
		LayoutInflater.from(context).inflate(R.layout.ajustes, this, true);
		prefs = context.getSharedPreferences("idioma", Context.MODE_PRIVATE);

		// Must run before listeningLanguages, which sets listeners on englishSelected and
		// espanolSelected; those fields stay null until this call finds them.
		findAndInitViews();
		listeningLanguages();
		
	}
	/**
	 * Looks up every row and its inner views, labels them from string resources, marks the current
	 * language and attaches the row click handlers. It is meant to be called once, after
	 * inflation.
	 */
	public void findAndInitViews(){

		separadorConfig = (LinearLayout) findViewById(com.ralnodor.univisionstats.R.id.separador_configuracion);
		separadorIdiomas = (LinearLayout) findViewById(com.ralnodor.univisionstats.R.id.separador_idiomas);
		separadorOpciones = (LinearLayout) findViewById(com.ralnodor.univisionstats.R.id.separador_opciones);
		aboutApp = (RelativeLayout) findViewById(com.ralnodor.univisionstats.R.id.acerca);
		goToMyTeams = (RelativeLayout) findViewById(com.ralnodor.univisionstats.R.id.equipos);
		shareThisApp = (RelativeLayout) findViewById(com.ralnodor.univisionstats.R.id.comparte);
		termsConditions = (RelativeLayout) findViewById(com.ralnodor.univisionstats.R.id.condiciones);
		privacyPolicies = (RelativeLayout) findViewById(com.ralnodor.univisionstats.R.id.privacidad);
		emailSupport = (RelativeLayout) findViewById(com.ralnodor.univisionstats.R.id.soporte_mail);
		appsUnivision = (RelativeLayout) findViewById(com.ralnodor.univisionstats.R.id.apps_univision);
		writeAComment = (RelativeLayout) findViewById(com.ralnodor.univisionstats.R.id.comentario);
		selectEnglish = (RelativeLayout) findViewById(com.ralnodor.univisionstats.R.id.english);
		selectEspanol = (RelativeLayout) findViewById(com.ralnodor.univisionstats.R.id.espanol);
		// Both language rows hold an image with the id lang_selected, so each is searched inside
		// its own row; a search from this view would return only the first match.
		englishSelected = (ImageView) selectEnglish.findViewById(com.ralnodor.univisionstats.R.id.lang_selected);	
		espanolSelected = (ImageView) selectEspanol.findViewById(com.ralnodor.univisionstats.R.id.lang_selected);	

		mainTitle = (TextView) findViewById(com.ralnodor.univisionstats.R.id.titulo_superior);
		// The same applies to ajustes_texto, which every row and separator reuses.
		textAboutApp = (TextView) aboutApp.findViewById(com.ralnodor.univisionstats.R.id.ajustes_texto);
		textGoToMyTemas = (TextView) goToMyTeams.findViewById(com.ralnodor.univisionstats.R.id.ajustes_texto);
		textShareThisApp = (TextView) shareThisApp.findViewById(com.ralnodor.univisionstats.R.id.ajustes_texto);
		textTermConditions = (TextView) termsConditions.findViewById(com.ralnodor.univisionstats.R.id.ajustes_texto);
		textPrivacyPolicies = (TextView) privacyPolicies.findViewById(com.ralnodor.univisionstats.R.id.ajustes_texto);
		textEmailSupport = (TextView) emailSupport.findViewById(com.ralnodor.univisionstats.R.id.ajustes_texto);
		textAppsUnivision = (TextView) appsUnivision.findViewById(com.ralnodor.univisionstats.R.id.ajustes_texto);
		textWriteAComment = (TextView) writeAComment.findViewById(com.ralnodor.univisionstats.R.id.ajustes_texto);
		textEnglish = (TextView) selectEnglish.findViewById(com.ralnodor.univisionstats.R.id.ajustes_texto);
		textEspanol = (TextView) selectEspanol.findViewById(com.ralnodor.univisionstats.R.id.ajustes_texto);
		textConfig = (TextView) separadorConfig.findViewById(com.ralnodor.univisionstats.R.id.ajustes_texto);
		textIdioma = (TextView) separadorIdiomas.findViewById(com.ralnodor.univisionstats.R.id.ajustes_texto);
		textOpciones = (TextView) separadorOpciones.findViewById(com.ralnodor.univisionstats.R.id.ajustes_texto);
		// Labels are read from resources here, so they follow the locale the resources hold at
		// construction; a language switch only shows after the activity reloads.
		mainTitle.setText(getResources().getString(com.ralnodor.univisionstats.R.string.informacion_del_app));
		textConfig.setText(getResources().getString(com.ralnodor.univisionstats.R.string.configuracion));
		textIdioma.setText(getResources().getString(com.ralnodor.univisionstats.R.string.selecciona_idioma));
		textOpciones.setText(getResources().getString(com.ralnodor.univisionstats.R.string.informacion_del_app));
		textAboutApp.setText(getResources().getString(com.ralnodor.univisionstats.R.string.acerca_del_app));
		textGoToMyTemas.setText(getResources().getString(com.ralnodor.univisionstats.R.string.my_teams));
		textShareThisApp.setText(getResources().getString(com.ralnodor.univisionstats.R.string.comparte_app));
		textTermConditions.setText(getResources().getString(com.ralnodor.univisionstats.R.string.terminos_de_uso));
		textPrivacyPolicies.setText(getResources().getString(com.ralnodor.univisionstats.R.string.privacidad));
    	textEmailSupport.setText(getResources().getString(com.ralnodor.univisionstats.R.string.soporte));
    	textAppsUnivision.setText(getResources().getString(com.ralnodor.univisionstats.R.string.apps));
    	textWriteAComment.setText(getResources().getString(com.ralnodor.univisionstats.R.string.escribe_comentario));
    	textEnglish.setText(getResources().getString(com.ralnodor.univisionstats.R.string.english));
    	textEspanol.setText(getResources().getString(com.ralnodor.univisionstats.R.string.espanol));
		
    	 // With nothing saved, the default "ninguno" is returned.
    	 idioma = (context.getSharedPreferences("idioma", Context.MODE_PRIVATE)).getString("idioma", "ninguno");  
         // Only the exact value "español" marks Spanish; any other value marks English. For
         // example, on a fresh install "ninguno" gives English tilde5 and Spanish tilde4.
         if(idioma.equals("español")){
     	    espanolSelected.setBackgroundResource(com.ralnodor.univisionstats.R.drawable.p00_idioma_tilde5);
     	    englishSelected.setBackgroundResource(com.ralnodor.univisionstats.R.drawable.p00_idioma_tilde4);
         }else{
        	 englishSelected.setBackgroundResource(com.ralnodor.univisionstats.R.drawable.p00_idioma_tilde5);
     	    espanolSelected.setBackgroundResource(com.ralnodor.univisionstats.R.drawable.p00_idioma_tilde4);

         }
	     
		
             
	    //LISTENERS
		goToMyTeams.setOnClickListener (new OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish closes the hosting activity after My Teams starts, so Back from that
				// screen does not return here; the cast requires the context to be an Activity.
				Intent intent = new Intent (context, MyTeamsMainActivity.class);
				context.startActivity(intent);
				((Activity)context).finish();
			}
		});
		aboutApp.setOnClickListener (new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (context, AboutAppActivity.class);
				context.startActivity(intent);
			}
		});
		appsUnivision.setOnClickListener (new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (context, InfoAppsActivity.class);
				context.startActivity(intent);
			}
		});
		privacyPolicies.setOnClickListener (new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The privacy URL comes from string resources and opens in whatever app handles
				// ACTION_VIEW for it; startActivity throws ActivityNotFoundException if none does.
				intent.setData(Uri.parse(getResources().getString(com.ralnodor.univisionstats.R.string.privacypolicy)));
				context.startActivity(intent);
			}
		});
		termsConditions.setOnClickListener (new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(getResources().getString(com.ralnodor.univisionstats.R.string.termsandconditions)));
				context.startActivity(intent);
			}
		});
		
		emailSupport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    Intent i = new Intent(android.content.Intent.ACTION_SEND);
			    // EXTRA_EMAIL expects a String array, hence the one-element array.
			    String[] mailto = {getResources().getString(com.ralnodor.univisionstats.R.string.soporte)};
			    // message/rfc822 limits the targets to apps that accept email, and createChooser
			    // below always shows the picker with its localized title instead of using a
			    // default app.
			    i.setType("message/rfc822");
			    i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(com.ralnodor.univisionstats.R.string.soporte_univision_deportes_android));
			    i.putExtra(android.content.Intent.EXTRA_EMAIL, mailto);
			    context.startActivity(Intent.createChooser(i, getResources().getString(com.ralnodor.univisionstats.R.string.seleccione_la_aplicaci_n_de_email)));
			    
			}
		});
		writeAComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW); 
			    // Opens the store listing URL held in string resources.
			    i.setData(Uri.parse(getResources().getString(com.ralnodor.univisionstats.R.string.marcador_en_market_url))); 
				context.startActivity(i); 
			}
		});
		
		shareThisApp.setOnClickListener (new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context serves both as the popup's context and, cast, as its ShareListener,
				// so the hosting activity must implement ShareListener or the tap throws
				// ClassCastException.
				PopupCompartir popupCompartir = new PopupCompartir(context, (ShareListener) context);
				popupCompartir.show();
			}
		});
	}
	/**
	 * Handlers go on the two check images, not on the row layouts, so only taps on the images
	 * switch language. Each handler returns at once when its language is already cached; otherwise
	 * it saves the choice, sets the default and resource locale, swaps the check images and calls
	 * reloadActivity on the AjustesActivity to rebuild the labels.
	 */
	public void listeningLanguages(){

		englishSelected.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Compares with the cached idioma, not the preferences. On first run idioma is
				// "ninguno", so tapping English still saves "ingles" and reloads, even though
				// English already showed as selected.
				if(!idioma.equals("ingles")){
				    final SharedPreferences.Editor editor = prefs.edit();     
				    editor.putString("idioma", "ingles");
				    // commit returns only after the write finishes, so anything that reads
				    // "idioma" after reloadActivity sees the new value.
				    editor.commit();
				    // The cache is updated too, so a second tap on English returns early without
				    // reloading.
				    idioma = "ingles";
				    final Locale locale = new Locale("en");
				    Locale.setDefault(locale);
				    // The new Configuration carries only the locale and is applied to the base
				    // context's resources for string lookups; the context must be a
				    // ContextWrapper, which every Activity is.
				    final Configuration config = new Configuration();
				    config.locale = locale;
				    ((ContextWrapper)context).getBaseContext().getResources().updateConfiguration(config, ((ContextWrapper)context).getBaseContext().getResources().getDisplayMetrics());
				    // tilde5 goes on the chosen language's image and tilde4 on the other, the same
				    // rule the startup code applies.
				    englishSelected.setBackgroundResource(com.ralnodor.univisionstats.R.drawable.p00_idioma_tilde5);
				    espanolSelected.setBackgroundResource(com.ralnodor.univisionstats.R.drawable.p00_idioma_tilde4);
				    ((AjustesActivity)context).reloadActivity();
				}
			}

		});
		espanolSelected.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors the English handler with "español" and "es"; it reopens the preferences
				// by the name "idioma" instead of using the field, which reaches the same file.
				if(!idioma.equals("español")){	

				    SharedPreferences prefs = context.getSharedPreferences("idioma", Context.MODE_PRIVATE);
				    final SharedPreferences.Editor editor = prefs.edit();     
				    editor.putString("idioma", "español");
				    editor.commit();
				    idioma = "español";
				    final Locale locale = new Locale("es");
				    Locale.setDefault(locale);
				    final Configuration config = new Configuration();
				    config.locale = locale;
				    ((ContextWrapper)context).getBaseContext().getResources().updateConfiguration(config, ((ContextWrapper)context).getBaseContext().getResources().getDisplayMetrics());
				    espanolSelected.setBackgroundResource(com.ralnodor.univisionstats.R.drawable.p00_idioma_tilde5);
			    	englishSelected.setBackgroundResource(com.ralnodor.univisionstats.R.drawable.p00_idioma_tilde4);
				    ((AjustesActivity)context).reloadActivity();
				}
			}
		});
	}
}
