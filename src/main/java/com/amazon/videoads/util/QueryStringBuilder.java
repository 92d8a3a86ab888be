/*
 * Collects non-null key/value pairs, then URL-encodes them and joins them as key=value pairs
 * separated by "&". Because a set multimap stores the pairs, the same pair added twice appears
 * once, while different values for one key each appear. The output order follows hashing, not
 * insertion order.
 */
package com.amazon.videoads.util;

import com.google.common.base.Joiner;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.net.URLEncoder;
import java.util.Map;

public class QueryStringBuilder {

    public QueryStringBuilder addAll(final Map<String, String> data) {
        for (final String key : data.keySet()) {
            add(key, data.get(key));
        }
        return this;
    }

    public QueryStringBuilder add(final String key, final String value) {
        // A pair with a null key or a null value is dropped without error.
        if (key != null && value != null) {
            queryParams.put(key, value);
        }
        return this;
    }

    public String build() {
        final Multimap<String, String> encodedQueryParams = getEncodedQueryParams();
        // For example, add("q","a b") and add("n","1") give "q=a+b&n=1" or "n=1&q=a+b".
        return Joiner.on("&").withKeyValueSeparator("=").join(encodedQueryParams.entries());
    }

    private Multimap<String, String> getEncodedQueryParams() {
        final Multimap<String, String> encodedMap = HashMultimap.create();
        for (final String key : queryParams.keySet()) {
            // The one-argument encode uses the platform default encoding; it turns spaces into "+"
            // and "&" into "%26".
            final String encodedKey = URLEncoder.encode(key);
            for (final String value : queryParams.get(key)) {
                final String encodedValue = URLEncoder.encode(value);
                encodedMap.put(encodedKey, encodedValue);
            }
        }
        return encodedMap;
    }

    private final Multimap<String, String> queryParams = HashMultimap.create();
}
