package com.apple.android.music.playback.queue;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * what a queue item provider reports its loading to; the queue controller is the one kind, and
 * the providers call it as such.
 */
public interface PlaybackQueueItemProviderListener extends PlaybackQueueListener {
}
