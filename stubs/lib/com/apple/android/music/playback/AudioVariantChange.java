package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK's audio variant change (the SDK is not served by any registry): the new variant and the formats before and after. */
public final class AudioVariantChange {
    public int variant;
    public AudioVariantFormat previous;
    public AudioVariantFormat current;
}
