/*
 * Defines the catalogue of ad-playback metrics: each nested class is one metric whose reported
 * name joins a FeatureTypes prefix with a suffix. It passes that name to MetricBase, or the name
 * plus a millisecond value to DurationMillisMetric. Metrics are grouped under Count, Engagement,
 * Performance and Error, each extending the matching Metric category so callers can branch on
 * category type. Each Error metric carries no per-event value and is exposed as one shared
 * INSTANCE behind a private constructor, while the other metrics are built per event.
 */
package com.amazon.videoads.metrics;

import com.amazon.videoads.android.app.IAd;
import com.google.common.base.Optional;

import lombok.EqualsAndHashCode;
import lombok.ToString;

public interface AdMetric extends Metric {

    /**
     * Every prefix ends with a dot, so joining gives dotted names; for example AD +
     * "rebufferEventCount" yields "ad.rebufferEventCount". Changing a prefix renames every metric
     * of that feature at once.
     */
    interface FeatureTypes {
        String AD = "ad.";
        String VAP_SERVICE = "vapService.";
        String FREEWHEEL = "fw.";
    }

    interface Count extends Metric.Count {

        /**
         * With callSuper = true, the generated equals and hashCode include MetricBase's state; the
         * subclass adds no fields, so two instances compare by that base state alone.
         */
        @EqualsAndHashCode(callSuper = true)
        @ToString
        class AdRebufferEventCount extends MetricBase implements AdMetric.Count {

            /**
             * Public and static so consumers can match a reported name without holding an
             * instance.
             */
            public static final String NAME = FeatureTypes.AD + "rebufferEventCount";

            public AdRebufferEventCount() {
                super(NAME);
            }
        }

    }

    interface Engagement extends Metric.Engagement {

        @EqualsAndHashCode(callSuper = true)
        @ToString
        class AdLearnMoreCount extends MetricBase implements AdMetric.Engagement {

            public static final String NAME = FeatureTypes.AD + "learnMoreCount";

            public AdLearnMoreCount(Optional<IAd> ad) {
                super(NAME);
            }
        }
    }

    interface Performance extends Metric.Performance {

        @EqualsAndHashCode(callSuper = true)
        @ToString
        class AdRequestDuration extends DurationMillisMetric implements AdMetric.Performance {

            public static final String NAME = FeatureTypes.AD + "requestDuration";

            /**
             * The value is handed to DurationMillisMetric unchanged; nothing here checks its range
             * or sign.
             */
            public AdRequestDuration(long durationMillis) {
                super(NAME, durationMillis);
            }

            /**
             * Start and End add no fields of their own. Lombok's generated equals also checks
             * canEqual, so a Start never equals an End even when their UptimeMillisMetric state
             * matches, which keeps the two endpoints of a request apart.
             */
            @EqualsAndHashCode(callSuper = true)
            @ToString
            public static class Start extends UptimeMillisMetric {
            }

            @EqualsAndHashCode(callSuper = true)
            @ToString
            public static class End extends UptimeMillisMetric {
            }
        }

        @EqualsAndHashCode(callSuper = true)
        @ToString
        class AdStartDelayDuration extends DurationMillisMetric implements AdMetric.Performance {

            public static final String NAME = FeatureTypes.AD + "startDelayDuration";

            public AdStartDelayDuration(long durationMillis) {
                super(NAME, durationMillis);
            }

        }

        @EqualsAndHashCode(callSuper = true)
        @ToString
        class AdRebufferingDuration extends DurationMillisMetric implements AdMetric.Performance {

            public static final String NAME = FeatureTypes.AD + "rebufferingDuration";

            public AdRebufferingDuration(long durationMillis) {
                super(NAME, durationMillis);
            }

        }

        @EqualsAndHashCode(callSuper = true)
        @ToString
        class AdResumeContentDelayDuration extends DurationMillisMetric implements AdMetric.Performance {

            public static final String NAME = FeatureTypes.AD + "resumeContentDelayDuration";

            public AdResumeContentDelayDuration(long durationMillis) {
                super(NAME, durationMillis);
            }

        }

        @EqualsAndHashCode(callSuper = true)
        @ToString
        class AppStartToPrerollStartDuration extends DurationMillisMetric implements AdMetric.Performance {

            /**
             * The reported name is "ad.playToPrerollStartDuration" and does not follow the class
             * name, so searches by name must use this string.
             */
            public static final String NAME = FeatureTypes.AD + "playToPrerollStartDuration";

            public AppStartToPrerollStartDuration(long durationMillis) {
                super(NAME, durationMillis);
            }

        }

        @EqualsAndHashCode(callSuper = true)
        @ToString
        class FwAdManagerRequestDuration extends DurationMillisMetric implements AdMetric.Performance {

            /**
             * The FREEWHEEL prefix plus a nested path gives "fw.adManager.requestDuration",
             * keeping these timings in a separate namespace from the "ad." metrics.
             */
            public static final String NAME = FeatureTypes.FREEWHEEL + "adManager.requestDuration";

            public FwAdManagerRequestDuration(long durationMillis) {
                super(NAME, durationMillis);
            }

            /**
             * Same arrangement as the Start and End pair of AdRequestDuration, but a different
             * type, so markers for the two requests cannot be mixed up.
             */
            @EqualsAndHashCode(callSuper = true)
            @ToString
            public static class Start extends UptimeMillisMetric {
            }

            @EqualsAndHashCode(callSuper = true)
            @ToString
            public static class End extends UptimeMillisMetric {
            }
        }
    }

    interface Error extends Metric.Error {

        @EqualsAndHashCode(callSuper = true)
        @ToString
        class AdUndefinedError extends MetricBase implements AdMetric.Error {

            public static final String NAME = FeatureTypes.AD + "undefinedCount";

            /**
             * Created once during class initialisation; because the constructor is private, every
             * report of this error reuses this object, so identity and equals comparisons agree.
             */
            public static final AdUndefinedError INSTANCE = new AdUndefinedError();

            private AdUndefinedError() {
                super(NAME);
            }
        }

        @EqualsAndHashCode(callSuper = true)
        @ToString
        class AdResponseLoadError extends MetricBase implements AdMetric.Error {

            /**
             * Yields "ad.response.loadCount", which sits beside "ad.response.interpretCount" under
             * the same response path.
             */
            public static final String NAME = FeatureTypes.AD + "response.loadCount";

            public static final AdResponseLoadError INSTANCE = new AdResponseLoadError();

            private AdResponseLoadError() {
                super(NAME);
            }
        }

        @EqualsAndHashCode(callSuper = true)
        @ToString
        class AdResponseInterpretError extends MetricBase implements AdMetric.Error {

            public static final String NAME = FeatureTypes.AD + "response.interpretCount";

            public static final AdResponseInterpretError INSTANCE = new AdResponseInterpretError();

            private AdResponseInterpretError() {
                super(NAME);
            }
        }

        @EqualsAndHashCode(callSuper = true)
        @ToString
        class FwAdManagerLoadError extends MetricBase implements AdMetric.Error {

            public static final String NAME = FeatureTypes.FREEWHEEL + "adManager.loadCount";

            public static final FwAdManagerLoadError INSTANCE = new FwAdManagerLoadError();

            private FwAdManagerLoadError() {
                super(NAME);
            }
        }

        @EqualsAndHashCode(callSuper = true)
        @ToString
        class VapServiceUndefinedError extends MetricBase implements AdMetric.Error {

            /**
             * Yields "vapService.undefinedCount", distinct from "ad.undefinedCount", so the two
             * undefined errors are counted separately by name.
             */
            public static final String NAME = FeatureTypes.VAP_SERVICE + "undefinedCount";

            public static final VapServiceUndefinedError INSTANCE = new VapServiceUndefinedError();

            private VapServiceUndefinedError() {
                super(NAME);
            }
        }

        @EqualsAndHashCode(callSuper = true)
        @ToString
        class VapServiceAdConfigLoadError extends MetricBase implements AdMetric.Error {

            /**
             * Yields "vapService.adConfig.loadCount"; like every Error metric here, it is reported
             * through INSTANCE rather than constructed.
             */
            public static final String NAME = FeatureTypes.VAP_SERVICE + "adConfig.loadCount";

            public static final VapServiceAdConfigLoadError INSTANCE = new VapServiceAdConfigLoadError();

            private VapServiceAdConfigLoadError() {
                super(NAME);
            }
        }

        @EqualsAndHashCode(callSuper = true)
        @ToString
        class VapServiceResponseLoadError extends MetricBase implements AdMetric.Error {

            public static final String NAME = FeatureTypes.VAP_SERVICE + "response.loadCount";

            public static final VapServiceResponseLoadError INSTANCE = new VapServiceResponseLoadError();

            private VapServiceResponseLoadError() {
                super(NAME);
            }
        }

        @EqualsAndHashCode(callSuper = true)
        @ToString
        class VapServiceResponseInterpretError extends MetricBase implements AdMetric.Error {

            public static final String NAME = FeatureTypes.VAP_SERVICE + "response.interpretCount";

            /**
             * Last of the shared error instances; any new Error metric follows the same pattern of
             * a NAME constant, a private constructor and a static INSTANCE.
             */
            public static final VapServiceResponseInterpretError INSTANCE = new VapServiceResponseInterpretError();

            private VapServiceResponseInterpretError() {
                super(NAME);
            }
        }
    }
}
