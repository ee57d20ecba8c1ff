package com.apple.android.music.playback.queue;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import com.apple.android.music.playback.MediaFormatHolder;
import com.apple.android.music.playback.PlaybackItem;
import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.player.MediaPlayerContext;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in for the Apple MusicKit SDK's catalog queue provider (the SDK is not served by any
 * registry; the tree's own copy needs the SDK's catalog request layer, which is absent). It holds
 * the catalog ids it is built with, one PlaybackItem per id with that id as its subscription
 * store id; it fetches no catalog metadata.
 */
public final class CatalogPlaybackQueueItemProvider implements PlaybackQueueItemProvider {
    public static final Parcelable.Creator<CatalogPlaybackQueueItemProvider> CREATOR = new Parcelable.Creator<>() {
        @Override
        public CatalogPlaybackQueueItemProvider createFromParcel(Parcel in) {
            CatalogPlaybackQueueItemProvider provider = new CatalogPlaybackQueueItemProvider();
            provider.itemType = in.readInt();
            provider.setItems(java.util.Arrays.asList(in.createStringArray()));
            return provider;
        }

        @Override
        public CatalogPlaybackQueueItemProvider[] newArray(int size) {
            return new CatalogPlaybackQueueItemProvider[size];
        }
    };

    public String[] subscriptionItemIds = new String[0];
    public int itemType;
    public String containerId;
    private final List<PlayerMediaItem> items = new ArrayList<>();
    private int currentIndex;
    private int startIndex;
    private int shuffleMode;

    public CatalogPlaybackQueueItemProvider() {
    }

    CatalogPlaybackQueueItemProvider(Builder builder) {
        this.itemType = builder.itemType;
        this.containerId = builder.containerId;
        this.startIndex = builder.startItemIndex;
        setItems(java.util.Arrays.asList(builder.subscriptionItemIds));
    }

    @Override
    public void attach(PlaybackQueueManager queueManager, MediaPlayerContext playerContext, ExecutorService executor,
                       Handler messageHandler, ItemProviderListener listener) {
    }

    @Override
    public void release(boolean clear) {
    }

    @Override
    public void populateQueueItem(MediaFormatHolder queueItem, int queueIndex) {
    }

    @Override
    public void reset() {
        currentIndex = 0;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    @Override
    public void setStartIndex(int index) {
        startIndex = index;
    }

    @Override
    public int getPlaybackOffset() {
        return 0;
    }

    @Override
    public PlayerMediaItem getItemAtIndex(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Takes catalog ids, one item each. */
    @Override
    public void setItems(List ids) {
        items.clear();
        subscriptionItemIds = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            subscriptionItemIds[i] = String.valueOf(ids.get(i));
            PlaybackItem item = new PlaybackItem();
            item.subscriptionStoreId = subscriptionItemIds[i];
            item.playbackStoreId = subscriptionItemIds[i];
            item.type = itemType;
            items.add(item);
        }
    }

    @Override
    public boolean isInsertionTypeSupported(int type) {
        return true;
    }

    @Override
    public int getShuffleMode() {
        return shuffleMode;
    }

    @Override
    public void setShuffleMode(int shuffleMode) {
        this.shuffleMode = shuffleMode;
    }

    @Override
    public int getFirstIndex() {
        return 0;
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public void resetIndex(int modelObjectId) {
        currentIndex = 0;
    }

    @Override
    public int getIdKind() {
        return 0;
    }

    @Override
    public String getContainerId() {
        return containerId;
    }

    @Override
    public String getPlaylistVersionHash() {
        return null;
    }

    @Override
    public boolean isAutoPlay() {
        return true;
    }

    @Override
    public String getFeatureName() {
        return null;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public PlaybackQueueState getFlag() {
        return null;
    }

    @Override
    public void reload() {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeStringArray(subscriptionItemIds);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(itemType);
        out.writeObject(subscriptionItemIds);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        itemType = in.readInt();
        setItems(java.util.Arrays.asList((String[]) in.readObject()));
    }

    public static final class Builder {
        public String[] subscriptionItemIds = new String[0];
        public int itemType;
        public String containerId;
        public int startItemIndex = -1;

        public Builder items(int itemType, String... subscriptionItemIds) {
            this.itemType = itemType;
            this.subscriptionItemIds = subscriptionItemIds;
            return this;
        }

        public PlaybackQueueItemProvider build() {
            return new CatalogPlaybackQueueItemProvider(this);
        }
    }
}
