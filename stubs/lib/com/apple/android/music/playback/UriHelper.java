package com.apple.android.music.playback;

import com.apple.android.music.playback.player.MediaPlayerContext;

/**
 * Stand-in for the Apple MusicKit SDK's URL helper (the SDK is not served by any registry): the
 * playback observer that a player context is given; it holds that context and the task that
 * fetches the store's key URLs afresh.
 */
public class UriHelper implements PlaybackObserver {
    public final MediaPlayerContext playerContext;
    public final Runnable refreshTask;

    public UriHelper(MediaPlayerContext playerContext, Runnable refreshTask) {
        this.playerContext = playerContext;
        this.refreshTask = refreshTask;
    }
}
