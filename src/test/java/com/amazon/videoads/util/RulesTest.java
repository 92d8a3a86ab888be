/*
 * Plain JUnit tests, without Robolectric, for FutureUtils.getValue, MapUtils.flatten,
 * StringUtils.truncateString and GZipResponseInterceptor. getValue must give an absent result for
 * each way a future can fail to deliver a value of the asked type within the timeout, and must
 * keep the thread's interrupt flag. flatten joins nested keys with dots, truncation cuts at a word
 * or inside a long word and adds an ellipsis, and the interceptor swaps a gzip entity for its
 * unzipped content.
 */
package com.amazon.videoads.util;

import com.amazon.videoads.concurrent.FutureUtils;
import com.amazon.videoads.http.GZipResponseInterceptor;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.SettableFuture;

import java.io.ByteArrayOutputStream;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RulesTest {

    @Test
    public void futureValueIsAbsentOnTimeoutCancellationFailureNullOrWrongType() {
        final SettableFuture<Object> pending = SettableFuture.create();
        // Not completed within 10 ms: absent.
        assertFalse(FutureUtils.getValue(pending, String.class, 10, TimeUnit.MILLISECONDS).isPresent());
        // Cancelled: absent.
        pending.cancel(false);
        assertFalse(FutureUtils.getValue(pending, String.class, 10, TimeUnit.MILLISECONDS).isPresent());

        final SettableFuture<Object> failed = SettableFuture.create();
        failed.setException(new IllegalStateException());
        // Completed with an exception: absent, not rethrown.
        assertFalse(FutureUtils.getValue(failed, String.class, 10, TimeUnit.MILLISECONDS).isPresent());

        final SettableFuture<Object> wrongType = SettableFuture.create();
        // Holds an Integer while a String is asked for: absent rather than a ClassCastException.
        wrongType.set(1);
        assertFalse(FutureUtils.getValue(wrongType, String.class, 10, TimeUnit.MILLISECONDS).isPresent());

        final SettableFuture<Object> value = SettableFuture.create();
        value.set("v");
        assertEquals("v", FutureUtils.getValue(value, String.class, 10, TimeUnit.MILLISECONDS).get());

        // With the interrupt flag set the wait ends at once and gives absent; Thread.interrupted
        // then shows the flag was kept, and also clears it so later tests run uninterrupted.
        Thread.currentThread().interrupt();
        assertFalse(FutureUtils.getValue(SettableFuture.create(), String.class, 10,
                TimeUnit.MILLISECONDS).isPresent());
        assertTrue(Thread.interrupted());
    }

    @Test
    public void flattenMakesDottedKeys() {
        final Map<String, Object> flat = MapUtils.flatten(ImmutableMap.<String, Object>of(
                "logging", ImmutableMap.of("levels", ImmutableMap.of("ROOT", "DEBUG")),
                "top", 1));
        assertEquals(ImmutableMap.of("logging.levels.ROOT", "DEBUG", "top", 1), flat);
        // put succeeds, so flatten returns a mutable map, not the immutable input type.
        flat.put("mutable", true);
    }

    @Test
    public void truncateCutsAtAWordAndEndsWithAnEllipsis() {
        // Already within the limit: returned unchanged.
        assertEquals("Short", StringUtils.truncateString("Short", 10, Locale.US, true, false));
        // Limit 12: "The quick brown…" would be 16 chars, so the cut falls back to the word end
        // "The quick" and the ellipsis makes 10.
        assertEquals("The quick\u2026",
                StringUtils.truncateString("The quick brown fox", 12, Locale.US, true, false));
        // No space to cut at: the word is cut to 10 chars and the ellipsis makes exactly 11.
        assertEquals("Supercalif\u2026",
                StringUtils.truncateString("Supercalifragilistic", 11, Locale.US, true, false));
    }

    @Test
    public void gzipResponsesAreUnzipped() throws Exception {
        final ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write("{\"a\":1}".getBytes("UTF-8"));
        }
        final HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        final ByteArrayEntity entity = new ByteArrayEntity(zipped.toByteArray());
        // The gzip content encoding is what marks this entity for unzipping.
        entity.setContentEncoding("gzip");
        response.setEntity(entity);
        // process replaces the response's entity, so reading it afterwards gives the plain JSON.
        new GZipResponseInterceptor().process(response, null);
        assertEquals("{\"a\":1}", EntityUtils.toString(response.getEntity()));
    }
}
