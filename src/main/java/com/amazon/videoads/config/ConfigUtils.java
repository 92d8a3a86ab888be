/*
 * Reads typed values out of a string-keyed map of objects, accepting either the target type itself
 * or a String that is parsed into it. Each typed getter first fetches the value through
 * getNonNullValue, then checks its runtime type and otherwise throws an IllegalStateException
 * naming the map, key and actual class. Overloads with a default return it only when the key is
 * absent. The nested Instance holds one map and forwards every call to the static methods.
 */
package com.amazon.videoads.config;

import com.google.common.base.Preconditions;

import java.util.Map;

/**
 * Utility methods for converting between different types for Configs.
 */
public class ConfigUtils {

    private ConfigUtils() {
    }

    public static String getString(Map<String, Object> config, String key, String defaultValue) {
        // containsKey, not a null check, selects the default, so a map holding {"k": null} throws
        // instead of returning defaultValue.
        return config.containsKey(key) ? getString(config, key) : defaultValue;
    }

    public static String getString(Map<String, Object> config, String key) throws IllegalStateException {
        Object value = getNonNullValue(config, key);
        if (value instanceof String) {
            return (String) value;
        }

        throw createIllegalStateException(config, "String", key, value);
    }

    /**
     * Only an exact Long passes, so an Integer 5 stored in the map throws IllegalStateException. A
     * String such as "42" is parsed, and a non-numeric string throws NumberFormatException from
     * Long.parseLong.
     */
    public static Long getLong(Map<String, Object> config, String key) throws IllegalStateException {
        Object value = getNonNullValue(config, key);
        if (value instanceof Long) {
            return (Long) value;
        }
        if (value instanceof String) {
            return Long.parseLong((String) value);
        }

        throw createIllegalStateException(config, "Long", key, value );
    }

    public static Integer getInteger(Map<String, Object> config, String key, int defaultValue) {
        return config.containsKey(key) ? getInteger(config, key) : defaultValue;
    }

    /**
     * Same rules as getLong, so "3000000000" overflows int and Integer.parseInt throws
     * NumberFormatException.
     */
    public static Integer getInteger(Map<String, Object> config, String key) throws IllegalStateException {
        Object value = getNonNullValue(config, key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String) {
            return Integer.parseInt((String) value);
        }

        throw createIllegalStateException(config, "Integer", key, value);
    }

    public static boolean getBoolean(Map<String, Object> config, String key, boolean defaultValue) {
        return config.containsKey(key) ? getBoolean(config, key) : defaultValue;
    }

    /**
     * Boolean.parseBoolean is case-insensitive for "true" and yields false for anything else, such
     * as "yes" or "1", so a malformed string never throws here.
     */
    public static boolean getBoolean(Map<String, Object> config, String key) throws IllegalStateException {
        Object value = getNonNullValue(config, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }

        throw createIllegalStateException(config, "Boolean", key, value);
    }

    /**
     * checkState throws IllegalStateException when value is null, which covers both an absent key
     * and a key mapped to null.
     */
    private static Object getNonNullValue(Map<String, Object> map, String key) throws IllegalStateException {
        Object value = map.get(key);

        Preconditions.checkState(
                value != null,
                "%s was expected to have a value for key %s.",
                map,
                key
        );

        return value;
    }

    private static IllegalStateException createIllegalStateException(Map<String, Object> config,
                                                                     String expectedType,
                                                                     String key,
                                                                     Object value) {
        // Every caller passes value through getNonNullValue first, so getClass is called on a
        // non-null object.
        return new IllegalStateException(config + " was expected to have a " + expectedType + " for key " + key +
                ", but was a " + value.getClass() + ".");
    }

    /**
     * Wrapper class so users do not have to keep supplying the Map instance to ConfigUtils methods.
     */
    public static class Instance {

        /**
         * Kept as given, with no copy, so later changes to the caller's map reach every getter and
         * getMap returns that same map.
         */
        private final Map<String, Object> map;

        public Map<String, Object> getMap() {
            return map;
        }

        public String getString(String key) {
            return ConfigUtils.getString(map, key);
        }

        public String getString(String key, String defaultValue) {
            return ConfigUtils.getString(map, key, defaultValue);
        }

        public Long getLong(String key) {
            return ConfigUtils.getLong(map, key);
        }

        public Integer getInteger(String key, int defaultValue) {
            return ConfigUtils.getInteger(map, key, defaultValue);
        }

        public Integer getInteger(String key) {
            return ConfigUtils.getInteger(map, key);
        }

        public Boolean getBoolean(String key, boolean defaultValue) {
            return ConfigUtils.getBoolean(map, key, defaultValue);
        }

        public Boolean getBoolean(String key) {
            return ConfigUtils.getBoolean(map, key);
        }

        public Instance(Map<String, Object> map) {
            this.map = map;
        }
    }
}
