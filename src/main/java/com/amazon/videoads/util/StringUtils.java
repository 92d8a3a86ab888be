package com.amazon.videoads.util;

import com.google.common.base.CharMatcher;

import java.text.BreakIterator;
import java.util.Locale;

/**
 * Helpers for strings.
 */
public final class StringUtils {

    private static final String ELLIPSIS = "\u2026";

    private StringUtils() {
    }

    /**
     * Shortens the text to at most maxLength characters.
     *
     * @param atWordBoundary cut at the last word boundary of the locale that fits
     * @param withoutEllipsis leave out the ellipsis that otherwise ends a shortened text
     */
    public static String truncateString(final String text, final int maxLength,
            final Locale locale, final boolean atWordBoundary, final boolean withoutEllipsis) {

        if (text == null || text.length() <= maxLength) {
            return text;
        }
        final String ellipsis = withoutEllipsis ? "" : ELLIPSIS;
        final int limit = Math.max(0, maxLength - ellipsis.length());
        int end = limit;
        if (atWordBoundary) {
            final BreakIterator words = BreakIterator.getWordInstance(locale);
            words.setText(text);
            final int boundary = words.preceding(limit + 1);
            if (boundary > 0) {
                end = boundary;
            }
        }
        return CharMatcher.whitespace().trimTrailingFrom(text.substring(0, end)) + ellipsis;
    }
}
