package com.apple.android.music.playback;

/**
 * Stand-in for the byte array constants of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): the empty array that a let-go buffer holds.
 */
public final class ByteArrays {
    public static final byte[] EMPTY = Util.EMPTY_BYTE_ARRAY;
}
