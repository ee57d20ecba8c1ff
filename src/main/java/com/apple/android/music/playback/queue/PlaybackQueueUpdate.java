/*
 * The base queue update, which states what changed through an UpdateType plus flags. The
 * subclasses for added, moved and removed items pass their own type to the constructor.
 */
package com.apple.android.music.playback.queue;

/**
 * Abstracts updated that occur to the playback queue containers.
 */

public class PlaybackQueueUpdate {

    private final UpdateType updateType;

    private boolean shuffleModeChanged;

    private boolean contentRestrictionsChanged;

    public enum UpdateType {
        ITEMS_UPDATED,
        ITEMS_ADDED,
        ITEM_MOVED,
        ITEM_REMOVED,
        ITEM_AUDIO_QUALITY_CHANGED
    }

    /**
     * The no-argument form is a plain ITEMS_UPDATED update.
     */
    public PlaybackQueueUpdate() {
        this(UpdateType.ITEMS_UPDATED);
    }

    public PlaybackQueueUpdate(UpdateType updateType) {
        this.updateType = updateType;
        shuffleModeChanged = false;
        contentRestrictionsChanged = false;
    }

    /**
     * Returns NONE here; PlaybackQueueItemsAdded returns its stored insertion type instead.
     */
    @PlaybackQueueInsertionType
    public int getInsertionType() {
        return PlaybackQueueInsertionType.INSERTION_TYPE_NONE;
    }

    public UpdateType updateType() {
        return updateType;
    }

    public boolean isShuffleModeChanged() {
        return shuffleModeChanged;
    }

    public void setShuffleModeChanged(boolean shuffleModeChanged) {
        this.shuffleModeChanged = shuffleModeChanged;
    }
}
