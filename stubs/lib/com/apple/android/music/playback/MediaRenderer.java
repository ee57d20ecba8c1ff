package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK's renderer (the SDK is not served by any registry; the renderer is not rebuilt): its track type (1 audio, 2 video, 3 text). */
public class MediaRenderer {
    public int trackType;
}
