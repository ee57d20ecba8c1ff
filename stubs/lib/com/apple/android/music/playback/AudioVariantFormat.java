package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK's audio variant (the SDK is not served by any registry): the renderer that reports variants is not rebuilt. */
public final class AudioVariantFormat {
}
