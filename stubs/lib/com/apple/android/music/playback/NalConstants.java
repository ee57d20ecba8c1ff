package com.apple.android.music.playback;

/**
 * Stand-in for the NAL unit constants of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): the four-byte start code, media3's.
 */
public final class NalConstants {
    public static final byte[] START_CODE = androidx.media3.container.NalUnitUtil.NAL_START_CODE;

    private NalConstants() {
    }
}
