package com.apple.android.music.playback;

/**
 * Stand-in for the subtitle decoder base of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it; the engine is not rebuilt): a decoder turns [length] bytes of a sample
 * into the cues it shows, [reset] when the stream starts over.
 */
public abstract class SubtitleDecoder {
    public abstract ChunkIndex decode(int offset, int length, boolean reset, byte[] data);
}
