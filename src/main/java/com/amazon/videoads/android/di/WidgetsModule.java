/*
 * Dagger module that supplies the video title from the playback session config. It is marked
 * incomplete because the config helper it needs is bound elsewhere.
 */
package com.amazon.videoads.android.di;

import com.amazon.videoads.config.ConfigUtils;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module(
    complete = false,
    library = true
)
public class WidgetsModule
{
    /**
     * Provides for injected names.
     */
    public static class Name
    {
        public static final String VIDEO_TITLE = "VideoTitle";

        private static final String PREFIX = "Widgets.";

        /**
         * TIME_REMAINING becomes "Widgets.TimeRemaining", while VIDEO_TITLE carries no prefix.
         */
        public static final String TIME_REMAINING = PREFIX + "TimeRemaining";
        public static final String LEARN_MORE = PREFIX + "LearnMore";
    }

    @Provides @Named(Name.VIDEO_TITLE) String providesVideoTitle(@Named("App.ConfigHelper") final ConfigUtils.Instance configHelper) {
        return configHelper.getString("playbackSession.videoTitle", null);
    }
}
