package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK's queue section (the SDK is not served by any registry): the engine stand-in loads no sections. */
public final class QueueSectionInfo {
}
