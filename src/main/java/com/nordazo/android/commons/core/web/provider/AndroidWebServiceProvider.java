/*
 * Implements WebserviceProvider with Apache HttpClient and creates a new DefaultHttpClient for
 * each request. Each client gets a fixed 5000 ms connect timeout and the caller's socket timeout.
 * A GET response is buffered fully into memory and returned as a ByteArrayInputStream, while a
 * POST response is returned as the live entity stream. Any failure, including network and protocol
 * errors, is rethrown as a RuntimeException that wraps the cause.
 */
package com.nordazo.android.commons.core.web.provider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Web Service Provider based on the Apache HTTP Library and Timeout functionality.
 */
public class AndroidWebServiceProvider implements WebserviceProvider {
    /**
     * Socket timeout in milliseconds, used by the one-argument loadResource.
     */
    private static int DEFAULT_TIMEOUT = 35000;
    
    /* (non-Javadoc)
     * @see com.nordazo.android.commons.core.web.provider.WebserviceProvider#loadResource(java.lang.String)
     */
    public InputStream loadResource(String resourcePath) {
        return loadResource(resourcePath, DEFAULT_TIMEOUT);
    }
    
    /* (non-Javadoc)
     * @see com.nordazo.android.commons.core.web.provider.WebserviceProvider#loadResource(java.lang.String, int)
     */
    public InputStream loadResource(String resourcePath, int timeout) {
        InputStream in = null;
        
        try
        {
            HttpGet httpGet = new HttpGet(resourcePath);
            httpGet.getParams().setParameter("SO_TIMEOUT", timeout);
            
            HttpParams httpParameters = new BasicHttpParams();
            // The connect timeout stays at 5000 ms whatever the argument is. The timeout argument
            // only bounds waits for data once connected.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
            HttpConnectionParams.setSoTimeout(httpParameters, timeout);
            
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
            HttpResponse httpResponse = defaultHttpClient.execute(httpGet);

            HttpEntity httpEntity = httpResponse.getEntity();
            
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The body is buffered before consumeContent releases the connection, so the returned
            // stream does not depend on the connection.
            httpEntity.writeTo(bos);
            in = new ByteArrayInputStream(bos.toByteArray());

            httpEntity.consumeContent();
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
    	InputStream ret = null;
        try
        {
            HttpPost httpPost = new HttpPost(resourcePath);
            httpPost.getParams().setParameter("SO_TIMEOUT", timeout);
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
            HttpConnectionParams.setSoTimeout(httpParameters, timeout);
            
            // Headers are optional; a null map adds none.
            if (properties != null)
            {
                addAdditionalHeaders(httpPost, properties);
            }
            // The request body streams straight from inputStream, and inLength is passed as its
            // length.
            InputStreamEntity entity = new InputStreamEntity(inputStream, inLength);
            httpPost.setEntity(entity);
            
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            
            // Unlike loadResource, this stream is not buffered, so the caller reads directly from
            // the open connection.
            ret = httpEntity.getContent();
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
        return ret;
    }
    
    private void addAdditionalHeaders(HttpRequestBase request, Map<String, String> headers)
    {
    	// addHeader is used, so each entry is appended rather than replacing an existing header
    	// with the same name.
    	for (String key : headers.keySet())
        {
            String value = headers.get(key);
            request.addHeader(key, value);
        }
    }
    
}
