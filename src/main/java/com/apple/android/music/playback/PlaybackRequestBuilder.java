/*
 * Fluent, mutable holder for the settings of a playback request. Each setter except
 * stationProviderName stores its argument in the matching public field and returns this, so calls
 * chain and the last call for a field wins. No setter validates or copies its argument. Fields
 * start at Java defaults, except that insertionNotificationMode starts at 2 and maxRetryCount at
 * 3.
 */
package com.apple.android.music.playback;

public abstract class PlaybackRequestBuilder {
    public String containerId;
    public int containerType = 0;
    public boolean continuePlayback;
    public String imageUrl;
    /**
     * Starts at 2, and setInsertionNotificationMode replaces it with any int.
     */
    public int insertionNotificationMode = 2;
    public boolean liveRadio;
    public boolean mediaKindVideo;
    /**
     * Starts at 3, and setMaxRetryCount overwrites it as given, zero or negative included.
     */
    public int maxRetryCount = 3;
    public boolean mirroringRemoteQueue = false;
    public PlaybackItem item;
    /**
     * Flag set by isPlaybackItem; it is independent of whether item has been set.
     */
    public boolean playbackItem;
    public String itemUrl;
    public String playActivityFeatureName;
    public String recommendationId;
    public PlaybackListener3 radioQueueSource;
    public int startItemIndex;
    public String stationHash;
    public String stationId;
    public String title;

    public PlaybackRequestBuilder containerId(String containerId) {
        this.containerId = containerId;
        return this;
    }

    public PlaybackRequestBuilder containerType(int containerType) {
        this.containerType = containerType;
        return this;
    }

    public PlaybackRequestBuilder continuePlayback(boolean continuePlayback) {
        this.continuePlayback = continuePlayback;
        return this;
    }

    public PlaybackRequestBuilder imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * Setters with an is prefix write fields without it; for example, isLiveRadio stores into
     * liveRadio.
     */
    public PlaybackRequestBuilder isLiveRadio(boolean isLiveRadio) {
        this.liveRadio = isLiveRadio;
        return this;
    }

    public PlaybackRequestBuilder isMediaKindVideo(boolean isVideo) {
        this.mediaKindVideo = isVideo;
        return this;
    }

    public PlaybackRequestBuilder isMirroringRemoteQueue(boolean isMirroringRemoteQueue) {
        this.mirroringRemoteQueue = isMirroringRemoteQueue;
        return this;
    }

    public PlaybackRequestBuilder isPlaybackItem(boolean isPlaybackItem) {
        this.playbackItem = isPlaybackItem;
        return this;
    }

    /**
     * Keeps the reference itself, so later changes to that PlaybackItem show in this builder.
     */
    public PlaybackRequestBuilder item(PlaybackItem item) {
        this.item = item;
        return this;
    }

    public PlaybackRequestBuilder itemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
        return this;
    }

    public PlaybackRequestBuilder playActivityFeatureName(String playActivityFeatureName) {
        this.playActivityFeatureName = playActivityFeatureName;
        return this;
    }

    public PlaybackRequestBuilder radioQueueSource(PlaybackListener3 radioQueueSource) {
        this.radioQueueSource = radioQueueSource;
        return this;
    }

    public PlaybackRequestBuilder recommendationId(String recommendationId) {
        this.recommendationId = recommendationId;
        return this;
    }

    public PlaybackRequestBuilder setInsertionNotificationMode(int mode) {
        this.insertionNotificationMode = mode;
        return this;
    }

    public PlaybackRequestBuilder setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
        return this;
    }

    /**
     * Any int is stored, and startItemIndex stays 0 if never set.
     */
    public PlaybackRequestBuilder setStartItemIndex(int startItemIndex) {
        this.startItemIndex = startItemIndex;
        return this;
    }

    public PlaybackRequestBuilder stationHash(String stationHash) {
        this.stationHash = stationHash;
        return this;
    }

    public PlaybackRequestBuilder stationId(String stationId) {
        this.stationId = stationId;
        return this;
    }

    /**
     * Returns this for chaining but stores the argument in no field.
     */
    public PlaybackRequestBuilder stationProviderName(String stationProviderName) {
        return this;
    }

    public PlaybackRequestBuilder title(String title) {
        this.title = title;
        return this;
    }
}
