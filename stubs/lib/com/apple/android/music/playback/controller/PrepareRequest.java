package com.apple.android.music.playback.controller;

import com.apple.android.music.playback.queue.PlaybackQueueItemProvider;

/** Stand-in for the Apple MusicKit SDK's prepare message (the SDK is not served by any registry): what prepare hands to the playback thread. */
final class PrepareRequest {
    PlaybackQueueItemProvider provider;
    int index;
    boolean playWhenReady;
    int startIndex;
}
