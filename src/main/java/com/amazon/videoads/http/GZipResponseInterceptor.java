/*
 * Checks the elements of the entity's Content-Encoding header. If one is named gzip, in any case,
 * the entity is replaced with a decompressing wrapper. All other responses pass through unchanged.
 */
package com.amazon.videoads.http;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.protocol.HttpContext;

/**
 * Unzips a response whose Content-Encoding is gzip.
 */
public class GZipResponseInterceptor implements HttpResponseInterceptor {

    @Override
    public void process(final HttpResponse response, final HttpContext context) {

        final HttpEntity entity = response.getEntity();
        // A response with no entity, or an entity with no encoding header, is left as it is.
        final Header encoding = entity == null ? null : entity.getContentEncoding();
        if (encoding != null) {
            for (final HeaderElement element : encoding.getElements()) {
                if ("gzip".equalsIgnoreCase(element.getName())) {
                    response.setEntity(new GzipDecompressingEntity(entity));
                    // Returning after the first match wraps the entity only once, even if gzip is
                    // listed twice.
                    return;
                }
            }
        }
    }
}
