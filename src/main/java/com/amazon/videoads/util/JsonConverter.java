/*
 * Reads a JSON stream fully into a string at construction and closes the stream. Each conversion
 * call then parses that string into a map of top-level keys and converts the value under one key
 * into the requested type. The default constructor makes a mapper that accepts comments, while the
 * other constructor uses the caller's mapper. Settings changed through withDeserializationFeature
 * apply to every later conversion, because the string is parsed again on each call.
 */
package com.amazon.videoads.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.google.common.base.Throwables;
import com.google.common.io.CharStreams;
import com.google.common.io.Closeables;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonConverter {

    /**
     * One static factory shared by all instances. It turns a Class, a TypeReference or a List
     * element class into a JavaType, so all three public overloads go through the same private
     * conversion.
     */
    private static final TypeFactory typeFactory = TypeFactory.defaultInstance();

    public JsonConverter(final InputStream jsonStream) {
        this.objectMapper = new ObjectMapper();
        // Only the mapper built here allows comments. A mapper passed to the other constructor is
        // used with whatever settings it already has.
        this.objectMapper.configure(
                JsonParser.Feature.ALLOW_COMMENTS, true
        );
        jsonString = getJsonString(jsonStream);
    }

    public JsonConverter(final InputStream jsonStream, final ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
        jsonString = getJsonString(jsonStream);
    }

    private String getJsonString(final InputStream jsonStream) {
        String jsonString = null;
        try {
            // No charset is given, so the bytes are decoded with the platform default charset.
            final Reader jsonReader = new InputStreamReader(jsonStream);
            jsonString = CharStreams.toString(jsonReader);
        } catch (final Exception e) {
            // propagate rethrows the exception, wrapping checked ones in a RuntimeException, so a
            // failed read never reaches the return with null.
            Throwables.propagate(e);
        } finally {
            // The stream is closed whether or not reading succeeded, so the caller cannot read it
            // again afterwards.
            Closeables.closeQuietly(jsonStream);
        }
        return jsonString;
    }

    public JsonConverter withDeserializationFeature(final DeserializationFeature deserializationFeature, final boolean isEnabled) {
        // This changes the mapper in place. If the mapper came from the caller, the change also
        // applies wherever else that mapper is used.
        objectMapper.configure(deserializationFeature, isEnabled);
        return this;
    }

    public <T> T convertTopLevelSubKeyToObject(final String subkey, final Class<T> clazz) {
        final JavaType type = typeFactory.constructType(clazz);
        return convertTopLevelSubKey(subkey, type);
    }

    public <T> T convertTopLevelSubKeyToObject(final String subkey, final TypeReference<T> typeReference) {
        final JavaType type = typeFactory.constructType(typeReference);
        return convertTopLevelSubKey(subkey, type);
    }

    public <T> List<T> convertTopLevelSubKeyToList(final String subkey, final Class<T> clazz) {
        // For example, ("ads", Ad.class) builds List<Ad>, so a JSON array under "ads" becomes a
        // list of Ad objects.
        final JavaType type = typeFactory.constructCollectionType(List.class, clazz);
        return convertTopLevelSubKey(subkey, type);
    }

    private <T> T convertTopLevelSubKey(final String subkey, final JavaType type) {
        T returnValue = null;
        try {
            // The whole string is parsed again on every call; nothing is cached between
            // conversions.
            final Map<String, Object> content = toMap();
            // get returns null both when the key is absent and when its JSON value is null, and
            // conversion starts from that value.
            returnValue = objectMapper.convertValue(content.get(subkey), type);
        } catch (final Exception e) {
            Throwables.propagate(e);
        }
        return returnValue;
    }

    private final Map<String, Object> toMap() {
        // A top-level JSON value that is not an object cannot be read into this map type, so
        // readValue fails and the error is propagated.
        final JavaType type = typeFactory.constructMapType(HashMap.class, String.class, Object.class);
        Map<String, Object> returnValue = null;
        try {
            returnValue = objectMapper.readValue(jsonString, type);
        } catch (final Exception e) {
            Throwables.propagate(e);
        }
        return returnValue;
    }

    private final ObjectMapper objectMapper;
    private final String jsonString;

}
