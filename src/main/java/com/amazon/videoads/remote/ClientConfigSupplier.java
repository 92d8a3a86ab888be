package com.amazon.videoads.remote;

import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.http.HttpRequestBuilder;
import com.amazon.videoads.metrics.AdMetric;
import com.amazon.videoads.metrics.Metric;
import com.amazon.videoads.util.JsonConverter;
import com.amazon.videoads.util.MapUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableMap;
import com.google.common.eventbus.EventBus;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Named;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Guava {@link com.google.common.base.Supplier} implementation for a client-config object.
 */
public class ClientConfigSupplier
    implements Supplier<Map<String, Object>> {

  private static final Logger log = LoggerFactory.getLogger(ClientConfigSupplier.class);

  private final ConfigUtils.Instance configInstance;
  private final HttpClient client;
  private final ObjectMapper objectMapper;
  private final HttpRequestBuilder httpRequestBuilder;
  private final EventBus eventBus;
  private final String urlPath;

  @Inject
  public ClientConfigSupplier(@Named("Bootstrap.Config") Map<String, Object> configuration,
                              ObjectMapper objectMapper,
                              HttpClient client,
                              @Named("Http.WithCookies") HttpRequestBuilder builder,
                              EventBus eventBus) {
    // Wraps the raw bootstrap map so values can be read by key below.
    configInstance = new ConfigUtils.Instance(configuration);
    this.client = client;
    this.objectMapper = objectMapper;
    this.httpRequestBuilder = builder;
    this.eventBus = eventBus;

    // The URL is built once per instance, so later config changes do not alter requests. Sections
    // are passed as one string, so they go out unsplit.
    urlPath = new ClientConfigUrlBuilder(configInstance.getString("videoAds.backendServicePath"))
        .addDeviceId(configInstance.getString("device.id"))
        .addDeviceType(configInstance.getString("device.type"))
        .addSections(configInstance.getString("clientConfig.sections"))
        .addPlatformType(configInstance.getString("device.platformType"))
        .addVersion(configInstance.getString("clientConfig.version"))
        .addMarketplaceId(configInstance.getString("playbackSession.marketplaceId"))
        .addLanguage(configInstance.getString("playbackSession.language"))
        .addContentType(configInstance.getString("playbackSession.contentType"))
        .build();
  }

  /**
   * Completes the request and blocks until the response is returned. This is a blocking operation. This method will not
   * return {@code null}. When the request cannot be completed for some reason, a {@link com.google.common.collect.ImmutableMap}
   * is returned. When the request completes, but the response cannot be parsed for some reason, a
   * {@link com.google.common.collect.ImmutableMap} is returned.
   * @return An instance of a client-config as a {@link java.util.Map}.
   */
  @Override
  @Nonnull
  public Map<String, Object> get() {
    // One empty map serves every failure path. Callers cannot tell network, status and parse
    // failures apart from the result; only the log message and posted metric differ.
    ImmutableMap<String, Object> errorClientConfig = ImmutableMap.of();
    HttpUriRequest request = httpRequestBuilder.buildGet(urlPath);
    HttpResponse response;

    try {
      // Catching Exception means transport failures, including runtime ones, never escape get().
      response = client.execute(request);
    } catch (Exception e) {
      handleException("Unable to retrieve client config.", e, AdMetric.Error.VapServiceAdConfigLoadError.INSTANCE);
      return errorClientConfig;
    }

    int statusCode = response.getStatusLine().getStatusCode();

    // Only exactly 200 is parsed. Any other status, including other 2xx codes, is treated as a
    // load error.
    if (statusCode == HttpStatus.SC_OK) {
      try {
        JsonConverter jsonConverter = new JsonConverter(response.getEntity().getContent(), objectMapper);
        Map<String, Object> config = jsonConverter.convertTopLevelSubKeyToObject("clientConfig", new TypeReference<Map<String, Object>>() {});

        // The puts below require the flattened map to accept new entries; any exception here is
        // reported as a parse failure.
        Map<String, Object> clientConfig = MapUtils.flatten(config);

        // Force the maxAgeSeconds and updateAgeSeconds to be copied into the clientConfig map
        Integer maxAgeSeconds = jsonConverter.convertTopLevelSubKeyToObject("maxAgeSeconds", Integer.class);
        Integer updateAgeSeconds = jsonConverter.convertTopLevelSubKeyToObject("updateAgeSeconds", Integer.class);
        // These are put after flattening, so they stay top-level keys and replace any flattened
        // entry with the same name.
        clientConfig.put("maxAgeSeconds", maxAgeSeconds);
        clientConfig.put("updateAgeSeconds", updateAgeSeconds);

        return clientConfig;
      } catch (Exception e) {
        handleException("Unable to parse client config.", e, AdMetric.Error.VapServiceResponseInterpretError.INSTANCE);
        return errorClientConfig;
      }
    } else {
      String errorMessage = "Unable to retrieve client config because the status code = " + statusCode;
      // The unread body is consumed, so the connection goes back to the pool.
      EntityUtils.consumeQuietly(response.getEntity());
      // The new IllegalStateException is only logged, for its stack trace, and is never thrown.
      handleException(errorMessage, new IllegalStateException(), AdMetric.Error.VapServiceAdConfigLoadError.INSTANCE);
      return errorClientConfig;
    }
  }

  /**
   * Logs and posts the metric but does not rethrow; every caller returns the empty map itself.
   */
  private void handleException(String errorMessage, Exception e, Metric m) {
    log.error(errorMessage, e);
    eventBus.post(m);
  }
}
