package com.amazon.videoads.android.app;

import java.util.List;

import javax.annotation.Nonnull;

/** An Ad that is to be played as part of an AdPod. */
public interface IAd {
    /** @return The AdPod index for this Ad. */
    int getIndex();

    /** @return The AdId for this Ad. */
    String getAdId();

    /** @return the Click through urls for this Ad (might be empty). */
    @Nonnull
    List<String> getClickThroughUrls();
}
