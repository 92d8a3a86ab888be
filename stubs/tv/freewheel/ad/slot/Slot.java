/*
 * Stand-in for the FreeWheel ad SDK, which no registry serves: only the members this app calls.
 */
package tv.freewheel.ad.slot;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.List;

import tv.freewheel.ad.AdContext;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * An ad break played as a plain renderer on the main looper's clock: a plain view stands in for
 * the ad's picture while each ad's duration passes.
 */
public class Slot implements ISlot {

    /** The id the ad's view has in the display base. */
    public static final int VIDEO_AD_VIEW_ID = 2011120714;

    /** The ad now playing, or null. */
    public IAdInstance currentPlayingAdInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final AdContext context;

    private final int timePositionClass;

    private final double timePosition;

    private final List<IAdInstance> ads;

    private final Runnable adEnd = new Runnable() {

        @Override
        public void run() {

            endAd();
        }
    };

    private SurfaceView adView;

    private int adIndex = -1;

    private long elapsedInAdMillis;

    private long runningSinceUptime;

    private boolean running;

    private boolean ended;

    public Slot(final AdContext context, final int timePositionClass, final double timePosition,
            final List<IAdInstance> ads) {

        this.context = context;
        this.timePositionClass = timePositionClass;
        this.timePosition = timePosition;
        this.ads = ads;
    }

    @Override
    public List<IAdInstance> getAdInstances() {

        return ads;
    }

    @Override
    public int getTimePositionClass() {

        return timePositionClass;
    }

    /**
     * Does nothing in this stub, whereas the FreeWheel SDK's slot preload fetches the slot's ad
     * content before play.
     */
    public void preload() {
    }

    /** Starts the slot, or resumes it after pause. */
    public void play() {

        if (ended || running) {
            return;
        }
        if (adIndex < 0) {
            final FrameLayout displayBase = context.getDisplayBase();
            adView = new SurfaceView(displayBase.getContext());
            adView.setId(VIDEO_AD_VIEW_ID);
            displayBase.addView(adView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            fire(context.getConstants().EVENT_SLOT_STARTED());
            startAd(0);
        }
        else {
            run();
        }
    }

    public void pause() {

        if (running) {
            elapsedInAdMillis += SystemClock.uptimeMillis() - runningSinceUptime;
            handler.removeCallbacks(adEnd);
            running = false;
        }
    }

    /** Ends the slot without further events. */
    public void stop() {

        pause();
        finish();
    }

    public double getTimePosition() {

        return timePosition;
    }

    public double getPlayheadTime() {

        double seconds = 0;
        for (int i = 0; i < adIndex && i < ads.size(); i++) {
            seconds += duration(i);
        }
        final long inAd = elapsedInAdMillis
                + (running ? SystemClock.uptimeMillis() - runningSinceUptime : 0);
        return seconds + inAd / 1000.0;
    }

    public double getTotalDuration() {

        double seconds = 0;
        for (int i = 0; i < ads.size(); i++) {
            seconds += duration(i);
        }
        return seconds;
    }

    private double duration(final int index) {

        return ((AdInstance) ads.get(index)).duration;
    }

    private void startAd(final int index) {

        adIndex = index;
        elapsedInAdMillis = 0;
        currentPlayingAdInstance = ads.get(index);
        fire(context.getConstants().EVENT_AD_IMPRESSION());
        run();
    }

    private void run() {

        running = true;
        runningSinceUptime = SystemClock.uptimeMillis();
        handler.postDelayed(adEnd, Math.max(0, (long) (duration(adIndex) * 1000) - elapsedInAdMillis));
    }

    private void endAd() {

        running = false;
        fire(context.getConstants().EVENT_AD_IMPRESSION_END());
        if (adIndex + 1 < ads.size()) {
            startAd(adIndex + 1);
        }
        else {
            adIndex = ads.size();
            finish();
            fire(context.getConstants().EVENT_SLOT_ENDED());
        }
    }

    private void finish() {

        if (adView != null && adView.getParent() != null) {
            ((FrameLayout) adView.getParent()).removeView(adView);
        }
        currentPlayingAdInstance = null;
        ended = adIndex >= 0;
    }

    private void fire(final String type) {

        context.fireEvent(type, new HashMap<String, Object>());
    }

    /** One ad of the plan. */
    public static class AdInstance implements IAdInstance {

        private final int adId;

        private final double duration;

        private final String clickThroughUrl;

        public AdInstance(final int adId, final double duration, final String clickThroughUrl) {

            this.adId = adId;
            this.duration = duration;
            this.clickThroughUrl = clickThroughUrl;
        }

        @Override
        public int getAdId() {

            return adId;
        }

        @Override
        public List<String> getEventCallbackURLs(final String eventName, final String eventType) {

            // Only the default click callback yields a URL here, while the FreeWheel SDK also
            // returns the ad's callback URLs for other event names and types, such as impressions.
            if ("defaultClick".equals(eventName) && "CLICK".equals(eventType)
                    && clickThroughUrl != null) {
                return java.util.Collections.singletonList(clickThroughUrl);
            }
            return null;
        }
    }
}
