package com.apple.android.music.playback;

import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.model.PlayerQueueItem;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * one entry of the playback queue, its item under its packed queue id, and whether it stands in
 * the shuffled part of the queue.
 */
public final class PlayerQueueEntry implements PlayerQueueItem {
    public final PlayerMediaItem item;
    public final long queueId;
    public final boolean shuffled;

    public PlayerQueueEntry(PlayerMediaItem item, long queueId) {
        this(item, queueId, false);
    }

    public PlayerQueueEntry(PlayerMediaItem item, long queueId, boolean shuffled) {
        this.item = item;
        this.queueId = queueId;
        this.shuffled = shuffled;
    }

    @Override
    public long getPlaybackQueueId() {
        return queueId;
    }

    @Override
    public PlayerMediaItem getItem() {
        return item;
    }
}
