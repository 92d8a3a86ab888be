/*
 * Declares the app-level metric types, grouped under four marker interfaces (engagement,
 * performance, error, count) that extend the matching groups in Metric. Every class builds a fixed
 * dotted name from a prefix in FeatureTypes and passes it to MetricBase or DurationMillisMetric
 * through its constructor. The duration classes also pass a millisecond value supplied by the
 * caller. Each class pairs Lombok's generated equals and toString with its own canEqual, so an
 * instance can only equal objects of its own class. Error and count classes also expose a shared
 * INSTANCE, and the error constructors are private, so outside code must use that instance.
 */
package com.amazon.videoads.metrics;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;

/**
 * <p>Defines the App-level metrics for the SDK.</p>
 */
public interface AppMetric extends Metric {

    /**
     * Name prefixes for application level metrics
     */
    interface FeatureTypes {

        /**
         * Prefix for app-wide names; for example APP + "navigateHomeCount" gives
         * "app.navigateHomeCount". The trailing dot belongs to the prefix, so the suffixes
         * appended to it start without one.
         */
        @NonNull String APP = "app.";

        /**
         * Prefix for primary content metrics
         */
        @NonNull String PRIMARY = "primary.";
    }

    /**
     * Records various engagement related metrics on the app.
     */
    interface Engagement extends Metric.Engagement {

        /**
         * Indicates a seek forward
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class SeekForwardCount extends MetricBase implements AppMetric.Engagement {
            /**
             * Resolves to "primary." + "skipForwardCount" = "primary.skipForwardCount". This
             * string, not the class name, is what the constructor hands to MetricBase, so the name
             * says skip while the class says seek.
             */
            @NonNull
            public static final String NAME = FeatureTypes.PRIMARY + "skipForwardCount";

            /**
             * Takes no arguments, so every SeekForwardCount carries the same name and instances
             * differ only in whatever state MetricBase keeps.
             */
            public SeekForwardCount() {
                super(NAME);
            }

            /**
             * Lombok's generated equals calls other.canEqual(this) before comparing base-class
             * state. This instanceof test therefore makes a SeekForwardCount unequal to a metric
             * of any other class, even one whose base fields match. Keep the tested type in step
             * with the class if it is renamed or copied.
             */
            @Override
            public boolean canEqual(Object other) {
                return other instanceof SeekForwardCount;
            }
        }

        /**
         * Indicates a seek backwards
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class SeekBackwardCount extends MetricBase implements AppMetric.Engagement {
            /**
             * Resolves to "primary.skipBackwardCount".
             */
            @NonNull
            public static final String NAME = FeatureTypes.PRIMARY + "skipBackwardCount";

            public SeekBackwardCount() {
                super(NAME);
            }

            @Override
            public boolean canEqual(Object other) {
                // The test names this class, so the two seek metrics never compare equal to each
                // other.
                return other instanceof SeekBackwardCount;
            }
        }

        /**
         * Indicates how often the user selected "Play" for primary content
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class PlayClickCount extends MetricBase implements AppMetric.Engagement {
            /**
             * Resolves to "primary.resumeCount", so the name passed on uses resume rather than
             * play.
             */
            @NonNull
            public static final String NAME = FeatureTypes.PRIMARY + "resumeCount";

            public PlayClickCount() {
                super(NAME);
            }

            @Override
            public boolean canEqual(Object other) {
                return other instanceof PlayClickCount;
            }
        }

        /**
         * Indicates how often the user selected "Pause" for primary content
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class PauseClickCount extends MetricBase implements AppMetric.Engagement {
            /**
             * Resolves to "primary.pauseCount".
             */
            @NonNull
            public static final String NAME = FeatureTypes.PRIMARY + "pauseCount";

            public PauseClickCount() {
                super(NAME);
            }

            @Override
            public boolean canEqual(Object other) {
                return other instanceof PauseClickCount;
            }
        }

        /**
         * Indicates how often the user selected "Home" during playback
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class NavigateHomeCount extends MetricBase implements AppMetric.Engagement {
            /**
             * Uses the APP prefix rather than PRIMARY, giving "app.navigateHomeCount", even though
             * the event is tied to playback.
             */
            @NonNull
            public static final String NAME = FeatureTypes.APP + "navigateHomeCount";

            public NavigateHomeCount() {
                super(NAME);
            }

            @Override
            public boolean canEqual(Object other) {
                return other instanceof NavigateHomeCount;
            }
        }

        /**
         * Indicates how often the user selected "Back" during playback
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class NavigateBackCount extends MetricBase implements AppMetric.Engagement {
            /**
             * Resolves to "app.navigateBackCount".
             */
            @NonNull
            public static final String NAME = FeatureTypes.APP + "navigateBackCount";

            public NavigateBackCount() {
                super(NAME);
            }

            @Override
            public boolean canEqual(Object other) {
                // Restricts equality to NavigateBackCount, so it never equals the home-navigation
                // metric, whose name also carries the app prefix.
                return other instanceof NavigateBackCount;
            }
        }
    }

    /**
     * Records various application performance metrics
     */
    interface Performance extends Metric.Performance {

        /**
         * Records the time it took from the Play click, to the time until the first video frame is
         * rendered
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class PlayToFirstVideoFrameDuration extends DurationMillisMetric implements AppMetric.Performance {
            /**
             * Resolves to "app.playToFirstVideoFrameDuration".
             */
            @NonNull
            public static final String NAME = FeatureTypes.APP + "playToFirstVideoFrameDuration";

            /**
             * The caller measures the interval and passes it in milliseconds. No range check is
             * made here, so zero or negative values go unchanged to DurationMillisMetric.
             */
            public PlayToFirstVideoFrameDuration(long millis) {
                super(NAME, millis);
            }

            @Override
            public boolean canEqual(Object other) {
                return other instanceof PlayToFirstVideoFrameDuration;
            }
        }

        /**
         * Records the time it took from the video click, to the time until the first video frame is
         * rendered
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class ClickToFirstVideoFrameDuration extends DurationMillisMetric implements AppMetric.Performance {
            /**
             * Resolves to "app.clickToFirstVideoFrameDuration".
             */
            @NonNull
            public static final String NAME = FeatureTypes.APP + "clickToFirstVideoFrameDuration";

            /**
             * Same contract as PlayToFirstVideoFrameDuration: a caller-supplied millisecond count
             * passed on unchanged under this class's name.
             */
            public ClickToFirstVideoFrameDuration(long millis) {
                super(NAME, millis);
            }

            @Override
            public boolean canEqual(Object other) {
                return other instanceof ClickToFirstVideoFrameDuration;
            }
        }

        /**
         * Record the time it took from the start of the app to the start of primary video
         * playback, assuming this requires no prerolls
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class AppStartToPrimaryContentWithoutPrerollStartDuration extends DurationMillisMetric implements AppMetric.Performance {
            /**
             * The string begins "playTo" while the class name begins "AppStart". It resolves to
             * "app.playToPrimaryContentWithoutPrerollStartDuration", and that string is what the
             * base receives.
             */
            @NonNull
            public static final String NAME = FeatureTypes.APP + "playToPrimaryContentWithoutPrerollStartDuration";

            /**
             * Takes the elapsed milliseconds from the caller, with no check, like the other
             * duration metrics.
             */
            public AppStartToPrimaryContentWithoutPrerollStartDuration(long millis) {
                super(NAME, millis);
            }

            @Override
            public boolean canEqual(Object other) {
                return other instanceof AppStartToPrimaryContentWithoutPrerollStartDuration;
            }
        }
    }

    /**
     * Groups counters for error dialogs and undefined errors. Unlike the engagement classes, each
     * of these has a private constructor and one shared INSTANCE.
     */
    interface Error extends Metric.Error {

        /**
         * Indicates a dialog was shown when we were waiting for playback to begin
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class WaitForInitialPlaybackDialogShownError extends MetricBase implements AppMetric.Error {
            /**
             * Resolves to "app.waitForInitialPlaybackDialogShownCount".
             */
            @NonNull
            public static final String NAME = FeatureTypes.APP + "waitForInitialPlaybackDialogShownCount";

            /**
             * Created once when the class initialises. Because the constructor is private, callers
             * record this error through this shared object rather than through new ones.
             */
            @NonNull
            public static final AppMetric.Error.WaitForInitialPlaybackDialogShownError INSTANCE = new WaitForInitialPlaybackDialogShownError();

            /**
             * Private, so no code outside this class can create further instances.
             */
            private WaitForInitialPlaybackDialogShownError() {
                super(NAME);
            }

            @Override
            public boolean canEqual(Object other) {
                return other instanceof WaitForInitialPlaybackDialogShownError;
            }
        }

        /**
         * Indicates a dialog was shown due to an error during video playback
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class VideoStreamingErrorDialogShownError extends MetricBase implements AppMetric.Error {
            /**
             * Resolves to "app.videoStreamingErrorDialogShownCount".
             */
            @NonNull
            public static final String NAME = FeatureTypes.APP + "videoStreamingErrorDialogShownCount";

            /**
             * The single shared instance; the constructor below is private.
             */
            @NonNull
            public static final AppMetric.Error.VideoStreamingErrorDialogShownError INSTANCE = new VideoStreamingErrorDialogShownError();

            private VideoStreamingErrorDialogShownError() {
                super(NAME);
            }

            @Override
            public boolean canEqual(Object other) {
                return other instanceof VideoStreamingErrorDialogShownError;
            }
        }

        /**
         * Indicates a dialog was shown due to a slow internet connection
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class SlowInternetConnectionDialogShownError extends MetricBase implements AppMetric.Error {
            /**
             * Resolves to "app.slowInternetConnectionDialogShownCount".
             */
            @NonNull
            public static final String NAME = FeatureTypes.APP + "slowInternetConnectionDialogShownCount";

            /**
             * The single shared instance, following the same pattern as the other error classes.
             */
            @NonNull
            public static final AppMetric.Error.SlowInternetConnectionDialogShownError INSTANCE = new SlowInternetConnectionDialogShownError();

            private SlowInternetConnectionDialogShownError() {
                super(NAME);
            }

            @Override
            public boolean canEqual(Object other) {
                return other instanceof SlowInternetConnectionDialogShownError;
            }
        }

        /**
         * Indicates a dialog was shown due to a no wifi error
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class NoWifiDialogShownError extends MetricBase implements AppMetric.Error {
            /**
             * Resolves to "app.noWifiDialogShownCount".
             */
            @NonNull
            public static final String NAME = FeatureTypes.APP + "noWifiDialogShownCount";

            /**
             * The single shared instance for the no-wifi dialog.
             */
            @NonNull
            public static final AppMetric.Error.NoWifiDialogShownError INSTANCE = new NoWifiDialogShownError();

            private NoWifiDialogShownError() {
                super(NAME);
            }

            @Override
            public boolean canEqual(Object other) {
                return other instanceof NoWifiDialogShownError;
            }
        }

        /**
         * Indicates an undefined app-level video view error
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class AppVideoViewUndefinedError extends MetricBase implements AppMetric.Error {
            /**
             * Adds a second dotted level after the app prefix, giving
             * "app.videoView.undefinedCount".
             */
            @NonNull
            public static final String NAME = FeatureTypes.APP + "videoView.undefinedCount";

            /**
             * The single shared instance for undefined video view errors.
             */
            @NonNull
            public static final AppMetric.Error.AppVideoViewUndefinedError INSTANCE = new AppVideoViewUndefinedError();

            private AppVideoViewUndefinedError() {
                super(NAME);
            }

            @Override
            public boolean canEqual(Object other) {
                return other instanceof AppVideoViewUndefinedError;
            }
        }

        /**
         * Indicates an undefined app-level error
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class AppUndefinedError extends MetricBase implements AppMetric.Error {
            /**
             * Resolves to "app.undefinedCount", the most general error name in this group.
             */
            @NonNull
            public static final String NAME = FeatureTypes.APP + "undefinedCount";

            /**
             * The single shared instance for undefined app errors.
             */
            @NonNull
            public static final AppMetric.Error.AppUndefinedError INSTANCE = new AppUndefinedError();

            private AppUndefinedError() {
                super(NAME);
            }

            @Override
            public boolean canEqual(Object other) {
                // Excludes AppVideoViewUndefinedError, so the two undefined-error metrics stay
                // distinct under equals.
                return other instanceof AppUndefinedError;
            }
        }
    }

    /**
     * Groups the config-cache counters. These also expose INSTANCE, but their constructors are
     * public, so new instances can be made as well.
     */
    interface Count extends Metric.Count {

        /**
         * used to measure how frequently each config value is used from cache in between calls to the endpoint
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class AppConfigWarmCacheCount extends MetricBase implements AppMetric.Count {
            /**
             * Resolves to "app.config.warmCacheCount".
             */
            @NonNull
            public static final String NAME = FeatureTypes.APP + "config.warmCacheCount";

            /**
             * Shared instance, built at class initialisation through the public constructor below.
             */
            @NonNull
            public static final AppConfigWarmCacheCount INSTANCE = new AppConfigWarmCacheCount();

            /**
             * Public, unlike the error classes, so callers may use INSTANCE or create their own.
             * Lombok's equals treats a fresh instance and INSTANCE alike only when MetricBase's
             * state also matches.
             */
            public AppConfigWarmCacheCount() {
                super(NAME);
            }

            @Override
            public boolean canEqual(Object other) {
                return other instanceof AppConfigWarmCacheCount;
            }
        }

        /**
         * used to measure how frequently each config value is used from cache between app starts
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class AppConfigColdStartCount extends MetricBase implements AppMetric.Count {
            /**
             * Resolves to "app.config.coldStartCount".
             */
            @NonNull
            public static final String NAME = FeatureTypes.APP + "config.coldStartCount";

            /**
             * Shared instance; equal to a freshly built one only as far as the base-class
             * comparison agrees.
             */
            @NonNull
            public static final AppConfigColdStartCount INSTANCE = new AppConfigColdStartCount();

            public AppConfigColdStartCount() {
                super(NAME);
            }

            @Override
            public boolean canEqual(Object other) {
                return other instanceof AppConfigColdStartCount;
            }
        }

        /**
         * used to measure how frequently applicable configs are refreshed asynchronously with no user
         * interaction
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class AppConfigAsyncUpdateCount extends MetricBase implements AppMetric.Count {
            /**
             * Resolves to "app.config.asyncUpdateCount".
             */
            @NonNull
            public static final String NAME = FeatureTypes.APP + "config.asyncUpdateCount";

            /**
             * Shared instance for asynchronous config refreshes.
             */
            @NonNull
            public static final AppConfigAsyncUpdateCount INSTANCE = new AppConfigAsyncUpdateCount();

            public AppConfigAsyncUpdateCount() {
                super(NAME);
            }

            @Override
            public boolean canEqual(Object other) {
                // Restricts equality to this class, so none of the three config counters equals
                // another, although their names share the "app.config." prefix.
                return other instanceof AppConfigAsyncUpdateCount;
            }
        }
    }
}
