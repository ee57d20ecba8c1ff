package com.apple.android.music.playback;

import com.apple.android.music.playback.player.MediaPlayerContext;
import com.apple.android.music.playback.queue.QueueModel;

/** Stand-in for the Apple MusicKit SDK's engine listener that keeps the queue's state (the SDK is not served by any registry): not rebuilt, the engine stand-in sends it nothing. */
public final class QueueListener {
    public final MediaPlayerContext playerContext;
    public final QueueModel queue;

    public QueueListener(MediaPlayerContext playerContext, QueueModel queue) {
        this.playerContext = playerContext;
        this.queue = queue;
    }
}
