/*
 * Guava function that URL-decodes a string as UTF-8, turning "+" into a space and each "%xx" into
 * a byte.
 */
package com.amazon.videoads.util;

import com.google.common.base.Function;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Decodes a URL-encoded UTF-8 string.
 */
public class UrlDecoderFunction implements Function<String, String> {

    @Override
    public String apply(final String encoded) {

        try {
            return URLDecoder.decode(encoded, "UTF-8");
        }
        catch (final UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only wraps an exception that is not
            // expected.
            throw new IllegalStateException(e);
        }
    }
}
