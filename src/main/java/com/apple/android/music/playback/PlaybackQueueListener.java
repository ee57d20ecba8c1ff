/*
 * Callback contract through which queue state is reported: item, index and position changes, items
 * added, queue loads, changes and updates, mode and state transitions, and two separate error
 * paths, one for load failures and one for playback failures. Several callbacks pass the queue
 * manager itself, so the listener can read the current state from it.
 */
package com.apple.android.music.playback;

import com.apple.android.music.playback.model.PlayerQueueItem;
import com.apple.android.music.playback.queue.PlaybackModeContainer;
import com.apple.android.music.playback.queue.PlaybackQueueItemsAdded;
import com.apple.android.music.playback.queue.PlaybackQueueManager;
import com.apple.android.music.playback.queue.PlaybackQueueState;
import com.apple.android.music.playback.queue.PlaybackQueueUpdate;

public interface PlaybackQueueListener {
    void onItemChanged(PlaybackQueueManager playbackQueueManager, PlayerQueueItem item);

    void onItemsAdded(PlaybackQueueItemsAdded playbackQueueItemsAdded);

    void onLoadError(Exception error);

    void onModeChanged(PlaybackModeContainer playbackModeContainer);

    void onQueueChanged(PlaybackQueueManager playbackQueueManager);

    void onQueueLoaded(PlaybackQueueManager playbackQueueManager);

    void onQueueUpdated(PlaybackQueueManager playbackQueueManager, PlaybackQueueUpdate playbackQueueUpdate);

    void onPlaybackError(Exception error);

    void onIndexChanged(int index);

    void onPositionChanged(int position);

    void onStateChanged(PlaybackQueueState playbackQueueState);
}
