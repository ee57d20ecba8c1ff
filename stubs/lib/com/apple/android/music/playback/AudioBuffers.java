package com.apple.android.music.playback;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for a media engine constant of the Apple MusicKit SDK (no registry serves it): the empty
 * buffer that audio processors hand out when they have no output.
 */
public final class AudioBuffers {
    public static final ByteBuffer EMPTY = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

    private AudioBuffers() {
    }
}
