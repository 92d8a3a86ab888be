package com.amazon.videoads.android.logging;

import ch.qos.logback.classic.Level;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Maps;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogLevelConfiguration
{
    private static final Logger log = LoggerFactory.getLogger(LogLevelConfiguration.class);

    private static final String ROOT_LOG_NAME = "ROOT";
    /**
     * Length of "logging.levels." (15). For example, "logging.levels.com.foo" gives the logger
     * name "com.foo".
     */
    private static final int LOG_LEVEL_KEY_START = "logging.levels.".length();
    /**
     * Selects config keys that begin with logging.levels, such as logging.levels.ROOT.
     */
    private static final Predicate<CharSequence> LOG_LEVEL_PREDICATE = Predicates.containsPattern("^logging.levels");

    private final Map<String, Object> appConfig;

    /**
     * Sets the log level of the root logger if the logging.levels.ROOT parameter is present
     * in the override config.
     *
     * @param overrideConfig the override config
     */
    public static void configureRootLogger(final Map<String,Object> overrideConfig)
    {
        // Check if the override config contains a log level override for the root logger. If so, then configure
        // the root logger with the override log level.
        if (overrideConfig.containsKey("logging.levels.ROOT"))
        {
            // "ROOT" is logback's root logger name. The value is taken as a string, so non-string
            // config values work too.
            setLogLevel(ROOT_LOG_NAME, overrideConfig.get("logging.levels.ROOT").toString());
        }
    }

    @Inject
    public LogLevelConfiguration(@Named("App.Config") final Map<String, Object> appConfig)
    {
        this.appConfig = appConfig;
    }

    /**
     * Applies every logging.levels.* entry from the app config, including ROOT, one logger at a
     * time.
     */
    public void configure()
    {
        log.debug("Configuring log levels from server configuration");

        // Guava's filterKeys returns a live view, so the loop reads appConfig as it stands at
        // iteration time.
        Map<String, Object> logLevels = Maps.filterKeys(appConfig, LOG_LEVEL_PREDICATE);
        log.debug("Log levels: {}", logLevels);

        for (Map.Entry<String, Object> logConfiguration : logLevels.entrySet())
        {
            String logName = logConfiguration.getKey().substring(LOG_LEVEL_KEY_START);
            String logLevel = logConfiguration.getValue().toString();

            setLogLevel(logName, logLevel);
        }
    }

    private static void setLogLevel(final String logName, final String logLevel) {
        // Loggers are looked up by name. Under a non-logback SLF4J binding the level is silently
        // left unchanged.
        final org.slf4j.Logger logger = LoggerFactory.getLogger(logName);

        log.debug("Retrieved logger for logname {} -- {}", logName, logger);

        // Only a logback logger allows its level to be set here.
        if (logger instanceof ch.qos.logback.classic.Logger)
        {
            log.debug("Logger is an instance of a logback logger");

            ch.qos.logback.classic.Logger logbackLogger = (ch.qos.logback.classic.Logger) logger;
            try
            {
                logbackLogger.setLevel(Level.valueOf(logLevel));
                log.debug("Set log level to {}", logbackLogger.getLevel());
            }
            catch (IllegalArgumentException e)
            {
                log.warn("Log level '{}' from server configuration is invalid for log name {}", logLevel, logName);
            }
        }
    }
}
