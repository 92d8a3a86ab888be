/*
 * Holds the id, title and streaming URLs of one content item, filled either by Jackson from an
 * entry of the "items" JSON or by createFromConfig from three configuration keys. Unknown JSON
 * properties are skipped, and the two derived getters are marked @JsonIgnore so they are not
 * treated as JSON properties. Lombok @Data generates the accessors that both Jackson and
 * createFromConfig rely on.
 */
package com.amazon.videoads.remote;

import com.amazon.videoads.config.ConfigUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Represents a portion of the "items" json data for a content id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class ShortContentItem {

    /**
     * The supplier compares this against the configured content id to pick the matching item.
     */
    String id;
    ProductData productData;
    MediaInfoSection mediaInfoSection;

    @NoArgsConstructor
    @Data
    static class MediaInfoSection {
        List<MediaInfo> mediaInfoList;
    }

    @NoArgsConstructor
    @Data
    static class ProductData {
        String title;
    }

    @NoArgsConstructor
    @Data
    static class MediaInfo {
        String streamingUrl;
    }

    /**
     * Get the visual title of the video
     */
    @JsonIgnore
    public String getVideoTitle() {
        // Throws NullPointerException when the item had no productData object.
        return productData.getTitle();
    }

    /**
     * Retrieve the first streaming URL from backend service response.
     */
    @JsonIgnore
    public String getFirstStreamingUrl() {
        List<MediaInfo> mediaInfoList = mediaInfoSection.getMediaInfoList();
        // Needs mediaInfoSection and its list to be non-null; an empty list gives null, and with
        // two entries only the first URL is returned.
        return ( mediaInfoList.isEmpty() ? null : mediaInfoList.get(0).getStreamingUrl() );
    }

    /**
     * Retrieve configuration overrides, or null when the configuration does not hold all of them.
     */
    public static ShortContentItem createFromConfig(ConfigUtils.Instance configInstance) {
        // Stays null unless all three keys are present; for example, a map holding only videoTitle
        // and videoUrl returns null, so the supplier falls back to the backend.
        ShortContentItem instance = null;

        // Is there an override?
        if (configInstance.getMap().keySet().containsAll(Arrays.asList(
                "playbackSession.videoTitle",
                "playbackSession.videoUrl",
                "playbackSession.contentId"))) {
            instance = new ShortContentItem();
            MediaInfoSection mediaInfoSection = new MediaInfoSection();
            ProductData productData = new ProductData();
            List<MediaInfo> mediaInfoList = Lists.newArrayList();
            MediaInfo mediaInfo = new MediaInfo();
            // The single entry carries the configured videoUrl, so getFirstStreamingUrl returns
            // exactly that value.
            mediaInfo.setStreamingUrl(configInstance.getString("playbackSession.videoUrl"));
            mediaInfoList.add(mediaInfo);
            mediaInfoSection.setMediaInfoList(mediaInfoList);
            productData.setTitle(configInstance.getString("playbackSession.videoTitle"));
            instance.setId(configInstance.getString("playbackSession.contentId"));
            instance.setMediaInfoSection(mediaInfoSection);
            instance.setProductData(productData);
        }
        return instance;
    }
}
