package com.amazon.videoads.android.app;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nonnull;

import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.slot.Slot;

/**
 * Sample implementation for {@link com.amazon.videoads.android.app.IAd}.  In
 * this context, an {@link com.amazon.videoads.android.app.IAd} instance is
 * a single advertisement which is composed of a single FreeWheel
 * {@link tv.freewheel.ad.interfaces.IAdInstance} object and its accompanying
 * {@link tv.freewheel.ad.slot.Slot} object which leaves the
 * {@link FreeWheelAd} dependent on that original {@link tv.freewheel.ad.slot.Slot}
 * object.  It is retained in order to support querying for the index of this
 * ad.
 */
public class FreeWheelAd implements IAd {

    private final static String FREEWHEEL_EVENT_NAME_DEFAULT_CLICK = "defaultClick";
    private final static String FREEWHEEL_EVENT_TYPE_CLICK = "CLICK";

    private final String adId;
    private final List<String> clickThroughUrls;
    private final Slot freeWheelSlot;

    public FreeWheelAd(@Nonnull final IAdInstance freeWheelAdInstance, @Nonnull final Slot freeWheelSlot) {
        // The id is kept as a string. getIndex compares slot instances through the same
        // String.valueOf conversion.
        this.adId = String.valueOf(freeWheelAdInstance.getAdId());
        // A null callback list becomes an empty list. copyOf takes a snapshot, and it throws if
        // any URL in the list is null.
        this.clickThroughUrls = ImmutableList.copyOf(MoreObjects.firstNonNull(
                freeWheelAdInstance.getEventCallbackURLs(
                        FREEWHEEL_EVENT_NAME_DEFAULT_CLICK, FREEWHEEL_EVENT_TYPE_CLICK),
                ImmutableList.<String>of()));
        this.freeWheelSlot = freeWheelSlot;
    }

    /**
     * Returns the position of this ad's id among the slot's current ad instances. The first match
     * wins, and -1 means the id is not in the slot.
     */
    @Override
    public int getIndex() {
        int index = 0;
        for (IAdInstance freeWheelAdInstance : freeWheelSlot.getAdInstances()) {
            if (getAdId().equals(String.valueOf(freeWheelAdInstance.getAdId()))) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public List<String> getClickThroughUrls() {
        return clickThroughUrls;
    }
}
