/*
 * Turns the ad context's slots into ad pods. Callers chain the with…Slots methods, each appending
 * every slot of one time position class in call order, and then call build. build wraps each
 * collected slot in a FreeWheelAdPod that shares the builder's event bus, speech controller and
 * ads-mode controller. Each pod's type is looked up from the slot's time position class.
 */
package com.amazon.videoads.android.app;

import com.amazon.videoads.android.accessibility.TextToSpeechController;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Map;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.ISlot;

public class AdPodListBuilder {

    private final EventBus eventBus;
    private final TextToSpeechController textToSpeechController;
    private final IAdsModeController adsModeController;
    private final IAdContext adContext;
    private final IConstants adConstants;
    private final List<ISlot> adSlots;

    /**
     * Maps the ad context's integer time position class constants to pod types. ImmutableMap.of
     * throws if two of these constants are equal, and a class not listed here yields a null pod
     * type.
     */
    private final Map<Integer, AdPodType> timePositionClassToAdPodTypeMap;

    public AdPodListBuilder(EventBus eventBus,
                            TextToSpeechController textToSpeechController,
                            IAdsModeController adsModeController,
                            IAdContext adContext) {
        this.eventBus = eventBus;
        this.textToSpeechController = textToSpeechController;
        this.adsModeController = adsModeController;
        this.adContext = adContext;
        this.adConstants = adContext.getConstants();
        this.adSlots = Lists.newArrayList();
        this.timePositionClassToAdPodTypeMap = ImmutableMap.of(
                this.adConstants.TIME_POSITION_CLASS_PREROLL(), AdPodType.PREROLL,
                this.adConstants.TIME_POSITION_CLASS_MIDROLL(), AdPodType.MIDROLL,
                this.adConstants.TIME_POSITION_CLASS_POSTROLL(), AdPodType.POSTROLL,
                this.adConstants.TIME_POSITION_CLASS_OVERLAY(), AdPodType.OVERLAY
        );
    }

    public AdPodListBuilder withPrerollSlots() {
        return this.addSlotsByTimePositionClass(this.adConstants.TIME_POSITION_CLASS_PREROLL());
    }

    public AdPodListBuilder withMidrollSlots() {
        return this.addSlotsByTimePositionClass(this.adConstants.TIME_POSITION_CLASS_MIDROLL());
    }

    public AdPodListBuilder withPostrollSlots() {
        return this.addSlotsByTimePositionClass(this.adConstants.TIME_POSITION_CLASS_POSTROLL());
    }

    private AdPodListBuilder addSlotsByTimePositionClass(int timePositionClass) {
        // Nothing removes duplicates, so calling the same with method twice adds its slots twice.
        this.adSlots.addAll(this.adContext.getSlotsByTimePositionClass(timePositionClass));
        return this;
    }

    public List<IAdPod> build() {
        // Lists.transform returns a lazy view, so apply runs on every element read. Each read
        // builds a new FreeWheelAdPod, and slots added to the builder after build still show up in
        // the returned list.
        return Lists.transform(this.adSlots, new Function<ISlot, IAdPod>() {
            @Override
            public IAdPod apply(ISlot slot) {
                return new FreeWheelAdPod(AdPodListBuilder.this.eventBus,
                                          AdPodListBuilder.this.textToSpeechController,
                                          AdPodListBuilder.this.adsModeController,
                                          AdPodListBuilder.this.timePositionClassToAdPodTypeMap.get(slot.getTimePositionClass()),
                                          slot);
            }
        });
    }
}
