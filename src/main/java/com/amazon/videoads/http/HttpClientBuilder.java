/*
 * Collects connection settings in a fluent chain and assembles an Apache HttpClient from them in
 * build. Timeouts go into one HttpParams object and socket schemes into a SchemeRegistry; build
 * hands both to a ThreadSafeClientConnManager and a DefaultHttpClient, then adds a retry handler
 * and, when requested, a gzip response interceptor. Each build call creates a new manager and
 * client from the same params and registry.
 */
package com.amazon.videoads.http;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * A convenience class that encapsulates construction logic for {@link HttpClient}s.
 */
public class HttpClientBuilder {

    /**
     * The same params object is passed to both the connection manager and the client in build.
     */
    private final HttpParams params;
    private final SchemeRegistry schemeRegistry;
    private int maxNumRetries;
    private boolean useGzipResponseInterceptor;

    public HttpClientBuilder() {
        params = new BasicHttpParams();
        schemeRegistry = new SchemeRegistry();
        // Zero by default, so a failed request is not retried unless withMaxNumRetries is called.
        maxNumRetries = 0;
        useGzipResponseInterceptor = false;
    }

    public HttpClientBuilder withConnectionTimeoutMillis(int connectionTimeoutMillis) {
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeoutMillis);
        return this;
    }

    public HttpClientBuilder withSocketTimeoutMillis(int socketTimeoutMillis) {
        HttpConnectionParams.setSoTimeout(params, socketTimeoutMillis);
        return this;
    }

    public HttpClientBuilder withSocketScheme(String scheme, int port) {
        // Every scheme uses a plain, non-TLS socket factory; for example withSocketScheme("http",
        // 80) lets the client open plain connections on port 80.
        schemeRegistry.register(new Scheme(scheme, PlainSocketFactory.getSocketFactory(), port));
        return this;
    }

    public HttpClientBuilder withMaxNumRetries(int maxNumRetries) {
        this.maxNumRetries = maxNumRetries;
        return this;
    }

    public HttpClientBuilder withGZipResponseInterceptor() {
        useGzipResponseInterceptor = true;
        return this;
    }

    public HttpClient build() {
        ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
        DefaultHttpClient httpClient = new DefaultHttpClient(manager, params);
        // Passing false disables retrying requests that were already fully sent, so maxNumRetries
        // covers only failures before the request went out.
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(maxNumRetries, false));

        if (useGzipResponseInterceptor) {
            httpClient.addResponseInterceptor(new GZipResponseInterceptor());
        }

        return httpClient;
    }

}
