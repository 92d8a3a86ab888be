package com.amazon.videoads.metrics;

import com.amazon.videoads.android.app.IAd;
import com.amazon.videoads.android.app.IAdPod;
import com.google.common.base.Optional;

import lombok.Getter;

/**
 * The app's events, each stamped with the uptime it happened at. The QoS observers turn pairs of
 * them into duration metrics.
 */
public final class Event {

    private Event() {
    }

    /** The activity has started its injected work. */
    public static class AppStart extends UptimeMillisMetric {
        public AppStart() {
            super("appStart");
        }
    }

    /** The user asked for the video, at the given uptime. */
    public static class AppLaunchIntent extends UptimeMillisMetric {
        public AppLaunchIntent(final long uptimeMillis) {
            super("appLaunchIntent", uptimeMillis);
        }
    }

    /** The primary content started playing. */
    public static class PrimaryPlay extends UptimeMillisMetric {
        public PrimaryPlay() {
            super("primaryPlay");
        }
    }

    /** The primary content paused. */
    public static class PrimaryPause extends UptimeMillisMetric {
        public PrimaryPause() {
            super("primaryPause");
        }
    }

    /** An ad pod was asked to play. */
    public static class AdPlay extends UptimeMillisMetric {
        public AdPlay() {
            super("adPlay");
        }
    }

    /** An ad pod was paused. */
    public static class AdPause extends UptimeMillisMetric {
        public AdPause() {
            super("adPause");
        }
    }

    /** An ad pod started. */
    @Getter
    public static class AdPodStart extends UptimeMillisMetric {
        private final IAdPod adPod;

        public AdPodStart(final IAdPod adPod) {
            super("adPodStart");
            this.adPod = adPod;
        }
    }

    /** An ad pod ended. */
    @Getter
    public static class AdPodEnd extends UptimeMillisMetric {
        private final IAdPod adPod;

        public AdPodEnd(final IAdPod adPod) {
            super("adPodEnd");
            this.adPod = adPod;
        }
    }

    /** An ad was shown; first tells whether it is the pod's first. */
    @Getter
    public static class AdImpression extends UptimeMillisMetric {
        private final Optional<IAd> ad;
        private final boolean first;

        public AdImpression(final Optional<IAd> ad, final boolean first) {
            super("adImpression");
            this.ad = ad;
            this.first = first;
        }
    }

    /** An ad's showing ended. */
    @Getter
    public static class AdImpressionEnd extends UptimeMillisMetric {
        private final Optional<IAd> ad;

        public AdImpressionEnd(final Optional<IAd> ad) {
            super("adImpressionEnd");
            this.ad = ad;
        }
    }

    /** The video view's surface was created without a valid surface. */
    public static class SurfaceCreatedCalledWithInvalidSurfaceEvent extends UptimeMillisMetric {
        public SurfaceCreatedCalledWithInvalidSurfaceEvent() {
            super("surfaceCreatedCalledWithInvalidSurface");
        }
    }
}
