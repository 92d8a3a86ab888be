/*
 * Assembles the client-config request URL with Android's Uri.Builder. The constructor appends the
 * clientConfig path segment to a base URI. Each add method appends one query parameter and returns
 * the builder for chaining, so parameters appear in call order, and build renders the result.
 */
package com.amazon.videoads.remote;

import android.net.Uri;

import com.google.common.base.Joiner;

/**
 * A URL builder builds the request URL for the client-config service.
 */
public class ClientConfigUrlBuilder {

  public static final String ENTITY_CLIENT_CONFIG = "clientConfig";
  private static final Joiner joiner = Joiner.on(",").skipNulls();
  private final Uri.Builder builder;

  ClientConfigUrlBuilder(String baseUri) {
    // Plain string concatenation: base "svc" becomes "svc/clientConfig", and a base ending in a
    // slash yields a double slash.
    builder = Uri.parse(baseUri + "/" + ENTITY_CLIENT_CONFIG).buildUpon();
  }

  String build() {
    return builder.build().toString();
  }

  ClientConfigUrlBuilder addDeviceId(String deviceId) {
    // appendQueryParameter encodes the value and never replaces an earlier one, so calling an add
    // method twice repeats the parameter.
    builder.appendQueryParameter("deviceId", deviceId);
    return this;
  }

  ClientConfigUrlBuilder addDeviceType(String deviceType) {
    builder.appendQueryParameter("deviceType", deviceType);
    return this;
  }

  ClientConfigUrlBuilder addSections(String... sections) {
    // Nulls are dropped and the rest joined by commas: ("a", null, "b") gives "a,b", and one
    // string passes through unchanged.
    String sectionsValue = joiner.join(sections);
    builder.appendQueryParameter("sections", sectionsValue);
    return this;
  }

  ClientConfigUrlBuilder addPlatformType(String platformType) {
    builder.appendQueryParameter("platformType", platformType);
    return this;
  }

  ClientConfigUrlBuilder addVersion(String version) {
    builder.appendQueryParameter("version", version);
    return this;
  }

  ClientConfigUrlBuilder addMarketplaceId(String marketplaceId) {
    builder.appendQueryParameter("marketplaceId", marketplaceId);
    return this;
  }

  ClientConfigUrlBuilder addLanguage(String language) {
    builder.appendQueryParameter("language", language);
    return this;
  }

  ClientConfigUrlBuilder addContentType(String contentType) {
    builder.appendQueryParameter("contentType", contentType);
    return this;
  }

  ClientConfigUrlBuilder addDebug() {
    builder.appendQueryParameter("debug", "true");
    return this;
  }

}
