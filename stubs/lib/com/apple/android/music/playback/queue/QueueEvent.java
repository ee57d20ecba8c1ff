package com.apple.android.music.playback.queue;

/** Stand-in for the Apple MusicKit SDK's queue event (the SDK is not served by any registry): the queue stand-in raises none. */
public final class QueueEvent {
}
