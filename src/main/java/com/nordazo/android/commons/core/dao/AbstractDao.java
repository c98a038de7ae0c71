package com.nordazo.android.commons.core.dao;

import com.nordazo.android.commons.core.application.core.Configuration;
import com.nordazo.android.commons.core.web.provider.WebserviceProvider;

import java.io.InputStream;

/**
 * Base of the DAOs that read remote resources. The configuration and the web service provider are
 * injected by the container.
 */
public abstract class AbstractDao<T> {

	protected Configuration configuration;

	protected WebserviceProvider webserviceProvider;

	protected InputStream getExternalResource(String url, int timeout) {
		return webserviceProvider.loadResource(url, timeout);
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public void setWebserviceProvider(WebserviceProvider webserviceProvider) {
		this.webserviceProvider = webserviceProvider;
	}

}
