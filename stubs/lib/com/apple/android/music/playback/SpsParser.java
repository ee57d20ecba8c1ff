package com.apple.android.music.playback;

import androidx.media3.container.NalUnitUtil;

/**
 * Stand-in for the H.264 SPS parser of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): handed on to media3's parser of a sequence parameter set NAL unit, the same
 * one.
 */
public final class SpsParser {
    private SpsParser() {
    }

    public static NalUnitUtil.SpsData parse(byte[] data, int offset, int limit) {
        return NalUnitUtil.parseSpsNalUnit(data, offset, limit);
    }
}
