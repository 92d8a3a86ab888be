package com.amazon.videoads.util;

import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Helpers for maps.
 */
public final class MapUtils {

    private MapUtils() {
    }

    /**
     * @return a new mutable map in which nested maps become dotted keys, e.g.
     *         {"logging":{"levels":{"ROOT":"DEBUG"}}} gives logging.levels.ROOT = DEBUG
     */
    public static Map<String, Object> flatten(final Map<String, Object> map) {

        final Map<String, Object> result = Maps.newHashMap();
        flattenInto(result, "", map);
        return result;
    }

    private static void flattenInto(final Map<String, Object> result, final String prefix,
            final Map<?, ?> map) {

        for (final Map.Entry<?, ?> entry : map.entrySet()) {
            final String key = prefix + entry.getKey();
            if (entry.getValue() instanceof Map) {
                flattenInto(result, key + ".", (Map<?, ?>) entry.getValue());
            }
            else {
                result.put(key, entry.getValue());
            }
        }
    }
}
