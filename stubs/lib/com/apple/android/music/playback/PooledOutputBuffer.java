package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it): a caption
 * decoder's output buffer, which goes back to its decoder's pool when released.
 */
public final class PooledOutputBuffer extends OffsetSeekMap {
    private final BufferedDecoder owner;

    public PooledOutputBuffer(BufferedDecoder owner) {
        this.owner = owner;
    }

    public void release() {
        owner.releaseOutputBuffer(this);
    }
}
