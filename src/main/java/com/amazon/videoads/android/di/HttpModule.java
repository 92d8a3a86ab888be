/*
 * Supplies HTTP objects to Dagger: a shared request builder with gzip and keep-alive, a named
 * variant that adds three cookies, and a client whose timeouts, retries and port come from
 * configuration. The cookie builder and the client both read the configuration bound as
 * Bootstrap.ConfigHelper. Setting complete = false lets this module rely on that binding from
 * elsewhere.
 */
package com.amazon.videoads.android.di;

import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.http.HttpClientBuilder;
import com.amazon.videoads.http.HttpRequestBuilder;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import org.apache.http.client.HttpClient;

/**
 * Dagger module that provides HTTP library dependencies.
 */
@dagger.Module(library = true, complete = false)
public class HttpModule {

    @Singleton
    @Provides
    HttpRequestBuilder providesHttpRequestBuilder() {
        return new HttpRequestBuilder().withGZip().withKeepAlive();
    }

    @Singleton
    @Named(Name.WITH_COOKIES)
    @Provides
    HttpRequestBuilder providesHttpRequestBuilderWithCookies(final HttpRequestBuilder httpRequestBuilder,
            @Named("Bootstrap.ConfigHelper") final ConfigUtils.Instance configuration) {
        // Takes its input from providesHttpRequestBuilder and sets three cookies from
        // playback-session config, e.g. the marketplace-id-override cookie gets the value stored
        // under "playbackSession.marketplaceId".
        return httpRequestBuilder.
                withCookie(MARKETPLACE_OVERRIDE_COOKIE_NAME, configuration.getString(ConfigKeys.PlaybackSession.MARKETPLACE_ID)).
                withCookie(X_MAIN_COOKIE_NAME, configuration.getString(ConfigKeys.PlaybackSession.X_MAIN_COOKIE)).
                withCookie(WEBLAB_COOKIE_NAME, configuration.getString(ConfigKeys.PlaybackSession.WEBLAB_COOKIE));
    }

    @Singleton
    @Provides
    HttpClient providesHttpClient(@Named("Bootstrap.ConfigHelper") final ConfigUtils.Instance configuration) {
        // Each setting comes from a key under "kindleVideoLibrary.http.", e.g. the port for the
        // http scheme is read from "kindleVideoLibrary.http.port".
        return new HttpClientBuilder()
                .withConnectionTimeoutMillis(configuration.getInteger(ConfigKeys.AppConfig.Http.CONNECTION_TIMEOUT_MILLIS))
                .withSocketTimeoutMillis(configuration.getInteger(ConfigKeys.AppConfig.Http.SOCKET_TIMEOUT_MILLIS))
                .withMaxNumRetries(configuration.getInteger(ConfigKeys.AppConfig.Http.MAX_NUM_RETRIES))
                .withSocketScheme("http", configuration.getInteger(ConfigKeys.AppConfig.Http.PORT))
                .withGZipResponseInterceptor()
                .build();
    }

    /**
     * Names of the bindings defined by this Dagger module, made visible for
     * downstream binding configurations.
     */
    public static class Name {
        private static final String PREFIX = "Http.";

        /**
         * Yields "Http.WithCookies"; the adapter's map key for the cookie builder embeds this same
         * text, so the two must change together.
         */
        public static final String WITH_COOKIES = PREFIX + "WithCookies";
    }
    
    /**
     * The name of the marketplace override cookie.
     */
    private static final String MARKETPLACE_OVERRIDE_COOKIE_NAME = "marketplace-id-override";
    
    /**
     * The name of the weblab cookie.
     */
    private static final String WEBLAB_COOKIE_NAME = "experiment";
    
    /**
     * The name of the x-main cookie.
     */
    private static final String X_MAIN_COOKIE_NAME = "x-main";
}
