/*
 * Implements WebserviceProvider with plain java.net.URL streams. loadResource returns the live
 * stream from URL.openStream and wraps any failure in a RuntimeException, while postResource
 * always throws.
 */
package com.nordazo.android.commons.core.web.provider;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * Simple URL web service provider.
 */
public class DefaultWebServiceProvider implements WebserviceProvider {
    
    /* (non-Javadoc)
     * @see com.nordazo.android.commons.core.web.provider.WebserviceProvider#loadResource(java.lang.String)
     */
    public InputStream loadResource(String resourcePath)
    {
        // The timeout passed here is ignored by the two-argument method, so reads use the defaults
        // of URL.openStream.
        return loadResource(resourcePath, 0);
    }

    /* (non-Javadoc)
     * @see com.nordazo.android.commons.core.web.provider.WebserviceProvider#loadResource(java.lang.String, int)
     */
    public InputStream loadResource(String resourcePath, int timeout) {
        InputStream in;
        try
        {
            // A malformed path fails here and is rethrown unchecked; I/O errors from openStream
            // are rethrown the same way.
            URL url = new URL(resourcePath);
            in = url.openStream();
            
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
        return in;
    }
    
    /* (non-Javadoc)
     * @see com.nordazo.android.commons.core.web.provider.WebserviceProvider#postResource(java.lang.String, int, java.util.Map, java.io.InputStream, long)
     */
    public InputStream postResource(String resourcePath, int timeout, Map<String, String> properties, InputStream inputStream, long inLength)
    {
        throw new RuntimeException("Method not implemented");
    }

}
