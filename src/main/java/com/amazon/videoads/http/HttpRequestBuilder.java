package com.amazon.videoads.http;

import com.google.common.base.Joiner;
import com.google.common.collect.Maps;

import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Convenience class for building {@link HttpUriRequest}s.
 */
public class HttpRequestBuilder {

    private final Map<String, String> headers = Maps.newHashMap();
    private final Map<String, String> cookies = Maps.newHashMap();

    public HttpRequestBuilder withKeepAlive() {
        headers.put("Connection", "keep-alive");
        return this;
    }

    public HttpRequestBuilder withGZip() {
        headers.put("Accept-Encoding", "gzip");
        return this;
    }

    /**
     * A repeated name replaces the earlier value.
     */
    public HttpRequestBuilder withCookie(String name, String value) {
        cookies.put(name, value);
        return this;
    }

    public HttpUriRequest buildGet(String url) {
        HttpGet get = new HttpGet(url);

        buildAndSetHeaders(get);

        return get;
    }

    private void buildAndSetHeaders(HttpUriRequest request) {
        // Rewritten on every build, so it reflects the current cookies. With no cookies it is
        // still sent, with an empty value. For example, {a=1, b=2} gives "a=1; b=2" in HashMap
        // order.
        headers.put("Cookie", Joiner.on("; ").withKeyValueSeparator("=").join(cookies));

        for (String headerName : headers.keySet()) {
            request.addHeader(headerName, headers.get(headerName));
        }
    }

}
