/*
 * Registers shared components in the ApplicationContainer instance when the application is
 * created, then passes the container to the subclass's setUp. The URL properties path is handed to
 * the Configuration it registers.
 */
package com.nordazo.android.marcador.core.application;

import android.app.Application;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.application.container.Container;
import com.nordazo.android.commons.core.application.core.Configuration;
import com.nordazo.android.commons.core.image.ImageLoader;
import com.nordazo.android.commons.core.service.executor.AndroidServiceExecutionStrategy;
import com.nordazo.android.commons.core.web.provider.AndroidWebServiceProvider;

import org.simpleframework.xml.core.Persister;

public abstract class AndroidApplication extends Application {

	private static final String URL_PROPERTIES = "com/nordazo/android/marcador/core/webservice/url.properties";
	
	public AndroidApplication() {
		
	}
	
	public void onCreate() {
		
		super.onCreate();
		
		Container container = ApplicationContainer.getInstance();
		
		// Persister, Configuration and the web service provider go through addSingletonComponent,
		// while ImageLoader and the execution strategy use addComponent.
		container.addSingletonComponent(Persister.class);
		container.addSingletonComponent(new Configuration(URL_PROPERTIES));
		container.addSingletonComponent(AndroidWebServiceProvider.class);
		container.addComponent(ImageLoader.class);
		container.addComponent(AndroidServiceExecutionStrategy.class);
		
		// Runs after the shared registrations, so subclass code can count on them being present.
		setUp(container);
		
	}
	
	protected abstract void setUp(Container container);
	
	public static final boolean DEBUG = false;
	
}
