package com.amazon.videoads.android.util;

import android.os.Bundle;

import com.google.common.base.Function;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Copies a Bundle's entries into a map. A null Bundle gives an empty map, and null values are
 * left out.
 */
public class BundleToMapFunction implements Function<Bundle, Map<String, Object>> {

    @Override
    public Map<String, Object> apply(final Bundle bundle) {

        final Map<String, Object> result = Maps.newHashMap();
        if (bundle != null) {
            for (final String key : bundle.keySet()) {
                final Object value = bundle.get(key);
                if (value != null) {
                    result.put(key, value);
                }
            }
        }
        return result;
    }
}
