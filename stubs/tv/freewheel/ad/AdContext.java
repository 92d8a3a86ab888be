/*
 * Stand-in for the FreeWheel ad SDK, which no registry serves: only the members this app calls.
 */
package tv.freewheel.ad;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;
import tv.freewheel.ad.slot.Slot;

/**
 * Requests the ad plan from the ad server and plays its slots as a plain renderer. Events reach
 * their listeners on the main thread.
 */
public class AdContext implements IAdContext {

    private static final IConstants CONSTANTS = new IConstants();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ListMultimap<String, IEventListener> listeners = LinkedListMultimap.create();

    private final HashMap<String, String> keyValues = new HashMap<String, String>();

    private final String serverUrl;

    private final int networkId;

    private String profile;

    private String siteSection;

    private String videoAsset;

    private volatile List<ISlot> slots = ImmutableList.of();

    private FrameLayout displayBase;

    private int activityState;

    private int videoState;

    AdContext(final String serverUrl, final int networkId) {

        this.serverUrl = serverUrl;
        this.networkId = networkId;
    }

    @Override
    public IConstants getConstants() {

        return CONSTANTS;
    }

    /**
     * The body is empty here, so the activity is dropped. The FreeWheel SDK keeps the activity so
     * that its renderers can show ads.
     */
    @Override
    public void setActivity(final Activity activity) {
    }

    @Override
    public void setProfile(final String profile, final String globalProfile,
            final String mobileProfile, final String xmlProfile) {

        this.profile = profile;
    }

    @Override
    public void setSiteSection(final String id, final int random, final int networkId,
            final int idType, final int fallbackId) {

        this.siteSection = id;
    }

    /**
     * This stub keeps only the id and ignores the duration and the other values. The FreeWheel SDK
     * sends the video duration with its ad request.
     */
    @Override
    public void setVideoAsset(final String id, final double duration, final String location,
            final int autoPlayType, final int random, final int networkId, final int idType,
            final int fallbackId, final int durationType) {

        this.videoAsset = id;
    }

    @Override
    public synchronized void addEventListener(final String eventType,
            final IEventListener listener) {

        listeners.put(eventType, listener);
    }

    @Override
    public void addKeyValue(final String key, final String value) {

        keyValues.put(key, value);
    }

    @Override
    public void submitRequest(final double timeoutSeconds) {

        final Uri.Builder uri = Uri.parse(serverUrl).buildUpon()
                .appendQueryParameter("network", String.valueOf(networkId))
                .appendQueryParameter("profile", profile)
                .appendQueryParameter("siteSection", siteSection)
                .appendQueryParameter("videoAsset", videoAsset);
        for (final String key : keyValues.keySet()) {
            uri.appendQueryParameter(key, keyValues.get(key));
        }
        final int timeoutMillis = (int) Math.max(1, timeoutSeconds * 1000);
        new Thread("ad request") {

            @Override
            public void run() {

                final HashMap<String, Object> data = new HashMap<String, Object>();
                try {
                    slots = readPlan(new URL(uri.build().toString()), timeoutMillis);
                    data.put(CONSTANTS.INFO_KEY_SUCCESS(), "true");
                }
                catch (final Exception e) {
                    data.put(CONSTANTS.INFO_KEY_SUCCESS(), "false");
                    data.put(CONSTANTS.INFO_KEY_MESSAGE(), String.valueOf(e));
                }
                fireEvent(CONSTANTS.EVENT_REQUEST_COMPLETE(), data);
            }
        }.start();
    }

    private List<ISlot> readPlan(final URL url, final int timeoutMillis) throws Exception {

        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        try {
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException("ad server answered " + connection.getResponseCode());
            }
            final JsonNode plan;
            try (InputStream in = connection.getInputStream()) {
                plan = new ObjectMapper().readTree(in);
            }
            final List<ISlot> result = Lists.newArrayList();
            for (final JsonNode slot : plan.path("slots")) {
                final List<IAdInstance> ads = Lists.newArrayList();
                for (final JsonNode ad : slot.path("ads")) {
                    ads.add(new Slot.AdInstance(ad.path("adId").asInt(),
                            ad.path("duration").asDouble(),
                            ad.hasNonNull("clickThroughUrl")
                                    ? ad.get("clickThroughUrl").asText() : null));
                }
                result.add(new Slot(this, timePositionClass(slot.path("timePositionClass")
                        .asText()), slot.path("timePosition").asDouble(), ads));
            }
            return result;
        }
        finally {
            connection.disconnect();
        }
    }

    private static int timePositionClass(final String name) {

        switch (name) {
            case "PREROLL":
                return CONSTANTS.TIME_POSITION_CLASS_PREROLL();
            case "MIDROLL":
                return CONSTANTS.TIME_POSITION_CLASS_MIDROLL();
            case "POSTROLL":
                return CONSTANTS.TIME_POSITION_CLASS_POSTROLL();
            case "OVERLAY":
                return CONSTANTS.TIME_POSITION_CLASS_OVERLAY();
            default:
                throw new IllegalArgumentException("unknown time position class " + name);
        }
    }

    @Override
    public List<ISlot> getTemporalSlots() {

        return slots;
    }

    @Override
    public List<ISlot> getSlotsByTimePositionClass(final int timePositionClass) {

        final List<ISlot> result = Lists.newArrayList();
        for (final ISlot slot : slots) {
            if (slot.getTimePositionClass() == timePositionClass) {
                result.add(slot);
            }
        }
        return result;
    }

    @Override
    public void registerVideoDisplayBase(final FrameLayout displayBase) {

        this.displayBase = displayBase;
    }

    /** @return the container given to registerVideoDisplayBase */
    public FrameLayout getDisplayBase() {

        return displayBase;
    }

    /**
     * The stored state is read nowhere in this stub, so no activity or video state change pauses
     * or resumes ads. In the FreeWheel SDK these calls drive ad rendering and content playback
     * tracking.
     */
    @Override
    public void setActivityState(final int activityState) {

        this.activityState = activityState;
    }

    @Override
    public void setVideoState(final int videoState) {

        this.videoState = videoState;
    }

    @Override
    public void dispose() {

        for (final ISlot slot : slots) {
            ((Slot) slot).stop();
        }
        synchronized (this) {
            listeners.clear();
        }
    }

    /** Delivers an event to the listeners of its type on the main thread. */
    public void fireEvent(final String type, final HashMap<String, Object> data) {

        final IEvent event = new IEvent() {

            @Override
            public String getType() {

                return type;
            }

            @Override
            public HashMap<String, Object> getData() {

                return data;
            }
        };
        final Runnable dispatch = new Runnable() {

            @Override
            public void run() {

                final List<IEventListener> targets;
                synchronized (AdContext.this) {
                    targets = ImmutableList.copyOf(listeners.get(type));
                }
                for (final IEventListener listener : targets) {
                    listener.run(event);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        }
        else {
            mainHandler.post(dispatch);
        }
    }
}
