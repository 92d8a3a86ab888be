package com.amazon.videoads.android.di;

import android.content.SharedPreferences;

import com.google.common.base.Preconditions;
import com.google.common.math.LongMath;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads from the {@link SharedPreferences} object for Ads configs.
 */
@Singleton
public class SharedPreferencesHelper
{
  private static final Logger log = LoggerFactory.getLogger(SharedPreferencesHelper.class);
  /**
   * This sentinel is returned for any missing key, both timestamp and threshold. hasConfig depends
   * on it.
   */
  private static final int KEY_NOT_FOUND_VALUE = -1;
  /**
   * putAll writes this key after the caller's entries. A caller entry with the same key is
   * therefore overwritten.
   */
  public static final String CONFIG_LAST_SAVED_SYSTEM_SECONDS = "configLastSavedSystemSeconds";

  private final SharedPreferences sharedPreferences;

  /**
   * Constructor.
   *
   * @param sharedPreferences {@link SharedPreferences}
   */
  @Inject
  public SharedPreferencesHelper(final SharedPreferences sharedPreferences)
  {
    this.sharedPreferences = sharedPreferences;
  }

  /**
   * Retrieves all key values pairs saved in {@link SharedPreferences}
   *
   * @return Map of config key/value pairs.
   */
  Map<String, ?> getAll()
  {
    log.debug("Retrieving all configuration from {}.", SharedPreferences.class.getSimpleName());
    return sharedPreferences.getAll();
  }

  /**
   * Puts all key values pairs into the {@link SharedPreferences}.
   *
   * @param configuration Map of the config to save.
   */
  void putAll(@Nonnull final Map<String, ? extends Object> configuration)
  {
    // A null map fails here with IllegalArgumentException, before any editor is opened.
    Preconditions.checkArgument(configuration != null, "configuration should not be null");
    log.debug("Updating configuration in {} with {}.", SharedPreferences.class.getSimpleName(), configuration);
    final SharedPreferences.Editor editor = sharedPreferences.edit();
    for (final String key : configuration.keySet())
    {
      // Values that are null or of a type not handled below are skipped without notice.
      putObjectInEditor(editor, key, configuration.get(key));
    }

    // The save time is recorded even when the map is empty. hasConfig then turns true.
    editor.putLong(CONFIG_LAST_SAVED_SYSTEM_SECONDS, getTimeSecondsForComparisons());
    log.debug("Applying changes to {}.", SharedPreferences.class.getSimpleName());
    // apply writes to disk asynchronously, but later reads through this SharedPreferences see the
    // new values at once.
    editor.apply();
  }

  private void putObjectInEditor(final SharedPreferences.Editor editor, final String key, final Object value)
  {
    if (value instanceof String)
    {
      editor.putString(key, (String) value);
    }
    else if (value instanceof Integer)
    {
      editor.putInt(key, (int) value);
    }
    else if (value instanceof Long)
    {
      editor.putLong(key, (long) value);
    }
    else if (value instanceof Float)
    {
      editor.putFloat(key, (float) value);
    }
    else if (value instanceof Boolean)
    {
      editor.putBoolean(key, (boolean) value);
    }
  }

  /**
   * Checks if the {@link SharedPreferences} is older than the update age.
   *
   * @return boolean True if older than the update age.
   */
  boolean isConfigOlderThanUpdateAge()
  {
    return isConfigOlderThan("updateAgeSeconds");
  }

  /**
   * Checks if the {@link SharedPreferences} is older than the maximum age allowable.
   *
   * @return boolean True if older than the max age.
   */
  boolean isConfigOlderThanMaxAge()
  {
    return isConfigOlderThan("maxAgeSeconds");
  }

  /**
   * Checks if the {@link SharedPreferences} is older than the threshold indicated by the key value.
   *
   * @param expirationKeyInSeconds Key for value that indicates threshold.
   * @return boolean True if elapsed time since last load is >= threshold.
   */
  private boolean isConfigOlderThan(final String expirationKeyInSeconds)
  {
    log.debug("Checking if config is older than or equal to the value for key {}.", expirationKeyInSeconds);
    final long elapsedTimeSeconds = getElapsedTimeSeconds();
    // A missing threshold reads as -1. Any elapsed time of zero or more then counts as older. For
    // example, saved at 1000 s, now 1300 s and a threshold of 300 gives 300 >= 300, which is true.
    final int expirationTimeSeconds = getInt(expirationKeyInSeconds);
    return elapsedTimeSeconds >= expirationTimeSeconds;
  }

  /**
   * @return The elapsed time (in seconds) since the last config load.
   */
  private long getElapsedTimeSeconds()
  {
    final long elapsedTime = getTimeSecondsForComparisons() - getLastConfigLoadTime();
    log.debug("Elapsed time since last load time is {} seconds.", elapsedTime);

    return elapsedTime;
  }

  /**
   * @return The time in seconds to be used for comparison purposes
   */
  private long getTimeSecondsForComparisons()
  {
    // Integer division truncates. For example, 2,999 ms gives 2 s. The wall clock is used because
    // the value is persisted, and a boot-relative clock starts again after a reboot.
    return System.currentTimeMillis() / LongMath.pow(10, 3);
  }

  /**
   * Determine if the configuration has been loaded.
   *
   * @return boolean True if config exists; false otherwise.
   */
  public boolean hasConfig()
  {
    // This is true once putAll has run at least once.
    return getLastConfigLoadTime() != KEY_NOT_FOUND_VALUE;
  }

  /**
   * @return Time (in seconds) at which the config was last saved, or -1 if never saved.
   */
  private long getLastConfigLoadTime()
  {
    return getLong(CONFIG_LAST_SAVED_SYSTEM_SECONDS);
  }

  /**
   * Returns an long value given a key.
   *
   * @param key Value to look up in the map.
   * @return Long value of the corresponding key or -1 if not found.
   */
  private long getLong(final String key)
  {
    // SharedPreferences.getLong throws ClassCastException if the key holds a non-long value.
    final long configValue = sharedPreferences.getLong(key, KEY_NOT_FOUND_VALUE);
    log.debug("Value for key {} is {}.", key, configValue);

    return configValue;
  }

  /**
   * Returns an Integer value given a key.
   *
   * @param key Value to look up in the map.
   * @return Integer value of the corresponding key or -1 if not found.
   */
  private int getInt(final String key)
  {
    // The threshold keys must be saved as Integer. A Long stored through putAll makes getInt throw
    // ClassCastException.
    final int configValue = sharedPreferences.getInt(key, KEY_NOT_FOUND_VALUE);
    log.debug("Value for key {} is {}.", key, configValue);

    return configValue;
  }
}
