/*
 * Contract for fetching a resource by path, with or without a timeout, and for posting a stream
 * with headers, each returning the response body as a stream.
 */
package com.nordazo.android.commons.core.web.provider;

import java.io.InputStream;
import java.util.Map;

public interface WebserviceProvider {
    
	InputStream loadResource(String resourcePath);
    
	InputStream loadResource(String resourcePath, int timeout);
    
	InputStream postResource(String resourcePath, int timeout, Map<String, String> properties, InputStream inputStream, long inLength);

}
