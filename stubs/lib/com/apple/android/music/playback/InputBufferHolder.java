package com.apple.android.music.playback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it): an input
 * buffer of the native audio decoder (direct, as the decoder reads it) and whether the decoder
 * still holds it.
 */
public final class InputBufferHolder {
    public final AtomicBoolean inUse = new AtomicBoolean();
    public final DecoderInputBuffer2 buffer = new DecoderInputBuffer2(2);
}
