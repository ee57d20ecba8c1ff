/*
 * A queue update of type ITEM_REMOVED that carries no extra data.
 */
package com.apple.android.music.playback.queue;

public class PlaybackQueueItemRemoved extends PlaybackQueueUpdate {

    public PlaybackQueueItemRemoved() {
        super(UpdateType.ITEM_REMOVED);
    }
}
