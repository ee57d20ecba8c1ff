/*
 * Unchecked exception carrying the PlaybackQueueItemProvider it concerns; it is built without a
 * message, so getMessage returns null.
 */
package com.apple.android.music.playback;

import com.apple.android.music.playback.queue.PlaybackQueueItemProvider;

public final class QueueItemProviderException extends RuntimeException {
    public final PlaybackQueueItemProvider provider;

    public QueueItemProviderException(PlaybackQueueItemProvider provider) {
        this.provider = provider;
    }
}
