/*
 * Checks whether a host is reachable by opening a plain HTTP connection to its root. Connect and
 * read timeouts are 3 seconds each, and redirects are not followed. Any status code counts as an
 * answer, even an error one. Any I/O failure is logged at debug level and gives false.
 */
package com.amazon.videoads.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks of the network.
 */
public final class NetworkUtils {

    private static final Logger log = LoggerFactory.getLogger(NetworkUtils.class);

    private static final int TIMEOUT_MILLIS = 3000;

    private NetworkUtils() {
    }

    /**
     * @return true when an HTTP request to the host gets any response
     */
    public static boolean pingHost(final String host) {

        try {
            // The host goes into the URL as given, so it may carry a port, as in host:8080.
            final HttpURLConnection connection =
                    (HttpURLConnection) new URL("http://" + host + "/").openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // A redirect status is already an answer, so there is no need to follow it.
            connection.setInstanceFollowRedirects(false);
            try {
                // Reading the code sends the request. Failures throw IOException, which is caught
                // below.
                log.debug("{} answered {}.", host, connection.getResponseCode());
                return true;
            }
            finally {
                // Disconnects whether or not reading the status succeeded.
                connection.disconnect();
            }
        }
        catch (final IOException e) {
            log.debug("{} did not answer.", host, e);
            return false;
        }
    }
}
