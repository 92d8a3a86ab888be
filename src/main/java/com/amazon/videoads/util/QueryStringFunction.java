/*
 * Splits a query string on "&", skipping empty segments, into key=value pairs. Each value goes
 * through UrlDecoderFunction in a lazy view. A segment without "=" or a repeated key makes Guava's
 * split throw.
 */
package com.amazon.videoads.util;

import com.google.common.base.Function;
import com.google.common.base.Splitter;
import com.google.common.collect.Maps;

import java.util.Map;

public class QueryStringFunction implements Function<String, Map<String, String>> {

    @Override
    public Map<String, String> apply(final String encodedQueryString) {
        final Map<String, String> encodedQueryParams = Splitter.on("&").omitEmptyStrings().
                withKeyValueSeparator("=").split(encodedQueryString);
        return Maps.transformValues(encodedQueryParams, new UrlDecoderFunction());
    }

}
