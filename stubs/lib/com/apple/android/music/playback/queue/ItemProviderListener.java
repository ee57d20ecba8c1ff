package com.apple.android.music.playback.queue;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): what a queue item provider reports its loading to (the SDK's queue controller). */
public interface ItemProviderListener {
}
