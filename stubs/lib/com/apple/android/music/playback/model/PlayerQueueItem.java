package com.apple.android.music.playback.model;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): one entry of the playback queue. */
public interface PlayerQueueItem {
    long getPlaybackQueueId();

    PlayerMediaItem getItem();
}
