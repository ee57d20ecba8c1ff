/*
 * Presents the playback queue as a timeline with one window and one period per queue item, both at
 * the item's queue index. Counts and lookups go to the PlaybackQueueManager. In getPeriod and
 * getWindow, a child timeline stored under the item's id fills the caller's object first. Its
 * values are then merged with the item's duration, which is converted from milliseconds to
 * microseconds. -9223372036854775807L means an unknown duration throughout.
 */
package com.apple.android.music.playback;

import com.apple.android.music.playback.model.PlayerQueueItem;
import com.apple.android.music.playback.queue.PlaybackQueueManager;

import java.util.HashMap;
import java.util.Map;

public final class QueueTimeline extends Timeline {
    public final PlaybackQueueManager queueManager;
    /**
     * Keyed by the id from getItemIdAtIndex; an item without an entry relies on its own duration
     * alone.
     */
    public final Map<Long, Timeline> childTimelines;

    public QueueTimeline(PlaybackQueueManager playbackQueueManager, HashMap childTimelines) {
        this.queueManager = playbackQueueManager;
        this.childTimelines = childTimelines;
    }

    @Override
    public final int getPeriodCount() {
        return this.queueManager.getItemCount();
    }

    @Override
    public final int getWindowCount() {
        return this.queueManager.getItemCount();
    }

    @Override
    public final int getNextWindowIndex(int queueItemIndex, int unusedA, boolean unusedB) {
        // Only the queue manager picks the next item; the other two arguments are not consulted,
        // and -1 still means no next window.
        int nextIndex = this.queueManager.getNextIndex(queueItemIndex);
        return nextIndex == -1 ? -1 : nextIndex;
    }

    @Override
    public final int getIndexOfPeriod(Object itemId) {
        // A uid that is not a Long, or is null so that unboxing throws, is looked up as -1. The
        // index is returned only when the queue holds an item there.
        long queueId;
        try {
            queueId = (Long) itemId;
        } catch (Exception ex) {
            queueId = -1;
        }

        int index = this.queueManager.findIndexForKey(queueId);

        if (this.queueManager.getItemAtIndex(index) != null && this.queueManager.hasItemAt(index)) {
            return index;
        }

        return -1;
    }

    @Override
    public final Object getUidOfPeriod(int queueItemIndex) {
        return queueItemIndex;
    }

    @Override
    public final AdPlaybackCursor getPeriod(int queueItemIndex, AdPlaybackCursor cursor, boolean unused) {
        PlayerQueueItem itemAtIndex = this.queueManager.getItemAtIndex(queueItemIndex);
        long itemId = this.queueManager.getItemIdAtIndex(queueItemIndex);
        Timeline childTimeline = childTimelines.get(itemId);
        // The child writes into the same cursor, and only its period 0 is used, so its durationUs
        // and positionUs can be read below before they are replaced.
        if (childTimeline != null) {
            childTimeline.getPeriod(0, cursor, unused);
        }
        if (itemAtIndex != null) {
            // When the boolean argument is true, both uids carry the playback queue id; otherwise
            // they are set to null.
            Long playbackQueueId = unused ? itemAtIndex.getPlaybackQueueId() : null;
            long duration = -9223372036854775807L;
            // The child's duration wins. Without a child, an item duration of 215000 ms becomes
            // 215000000 µs, and -1 or a missing item keeps the unknown value.
            if (childTimeline != null) {
                duration = cursor.durationUs;
            } else if (itemAtIndex.getItem() != null) {
                long itemDuration = itemAtIndex.getItem().getDuration();
                if (itemDuration != -1) {
                    duration = itemDuration * 1000;
                }
            }
            long positionInWindowUs = 0;
            if (childTimeline != null) {
                positionInWindowUs = cursor.positionUs;
            }
            cursor.periodUid = playbackQueueId;
            cursor.windowUid = playbackQueueId;
            cursor.windowIndex = queueItemIndex;
            cursor.durationUs = duration;
            cursor.positionUs = positionInWindowUs;
            cursor.adPlaybackState = AdPlaybackState.NONE;
        }
        // This is set even when the index holds no item; the other cursor fields then stay as the
        // child or caller left them.
        cursor.windowIndex = queueItemIndex;
        return cursor;
    }

    @Override
    public final Window2 getWindow(int queueItemIndex, Window2 window2, long unused) {
        PlayerQueueItem itemAtIndex = this.queueManager.getItemAtIndex(queueItemIndex);
        long itemId = this.queueManager.getItemIdAtIndex(queueItemIndex);
        Timeline childTimeline = (Timeline) childTimelines.get(itemId);
        if (childTimeline != null) {
            childTimeline.getWindow(0, window2, unused);
        }

        // With no item at the index, window2 comes back as the child left it, or unchanged.
        if (itemAtIndex != null) {
            long duration;
            if (itemAtIndex.getItem() != null) {
                long itemDuration = itemAtIndex.getItem().getDuration();
                if (itemDuration != -1) {
                    duration = itemDuration * 1000;
                } else {
                    duration = -9223372036854775807L;
                }
            } else {
                duration = -9223372036854775807L;
            }
            Long playbackQueueId = itemAtIndex.getPlaybackQueueId();
            Object windowUid = childTimeline != null ? window2.uid : null;
            Object windowTag = childTimeline != null ? window2.tag : null;
            boolean windowIsSeekable;
            boolean windowIsDynamic;
            boolean windowIsPlaceholder;
            long windowDurationUs;
            // Without a child, a known duration makes the window seekable and static, and an
            // unknown one makes it dynamic and a placeholder.
            if (childTimeline == null) {
                windowIsSeekable = duration != -9223372036854775807L;
                windowIsDynamic = duration == -9223372036854775807L;
                windowIsPlaceholder = duration == -9223372036854775807L;
                windowDurationUs = duration;
            } else {
                windowIsSeekable = window2.isSeekable;
                // The child's known duration is preferred. If the child reports an unknown
                // duration for a 180000 ms item, the window gets 180000000 µs, and isDynamic is
                // forced true only when both durations are unknown.
                windowIsDynamic = window2.isDynamic || (window2.durationUs == -9223372036854775807L && duration == -9223372036854775807L);
                windowIsPlaceholder = window2.isPlaceholder;
                windowDurationUs = (window2.durationUs != -9223372036854775807L) ? window2.durationUs : duration;
            }
            // Playback starts at 0 unless a child supplies a known default position.
            long defaultPositionUs = (childTimeline == null || window2.defaultPositionUs == -9223372036854775807L) ? 0 : window2.defaultPositionUs;
            long positionInFirstPeriodUs = childTimeline != null ? window2.positionInFirstPeriodUs : 0;
            window2.id = playbackQueueId;
            window2.uid = windowUid;
            window2.tag = windowTag;
            window2.isSeekable = windowIsSeekable;
            window2.isDynamic = windowIsDynamic;
            window2.isPlaceholder = windowIsPlaceholder;
            window2.defaultPositionUs = defaultPositionUs;
            window2.durationUs = windowDurationUs;
            // The first and last period both equal the window index, which ties each window to its
            // own period.
            window2.firstPeriodIndex = queueItemIndex;
            window2.lastPeriodIndex = queueItemIndex;
            window2.positionInFirstPeriodUs = positionInFirstPeriodUs;
        }
        return window2;
    }
}
