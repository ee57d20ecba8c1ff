/*
 * Decoder input buffer that adds a microsecond offset field, offsetUs.
 */
package com.apple.android.music.playback;

public final class SampleBuffer extends DecoderInputBuffer2 {

    public long offsetUs;

    public SampleBuffer() {
        super(1);
    }
}
