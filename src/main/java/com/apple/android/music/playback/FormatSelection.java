/*
 * Mutable holder pairing a Format with an OggSeeker; both start null.
 */
package com.apple.android.music.playback;

public final class FormatSelection {
    public Format DecoderFormat;
    public OggSeeker oggSeeker;
}
