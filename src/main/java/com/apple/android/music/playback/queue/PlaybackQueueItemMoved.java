/*
 * A queue update of type ITEM_MOVED; updateType returns that constant directly.
 */
package com.apple.android.music.playback.queue;

public class PlaybackQueueItemMoved extends PlaybackQueueUpdate {

    public PlaybackQueueItemMoved() {
        super(UpdateType.ITEM_MOVED);
    }

    @Override
    public final UpdateType updateType() {
        return UpdateType.ITEM_MOVED;
    }
}
