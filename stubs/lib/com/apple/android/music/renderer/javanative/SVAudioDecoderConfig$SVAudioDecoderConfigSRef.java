package com.apple.android.music.renderer.javanative;

import org.bytedeco.javacpp.Pointer;

import java.nio.ByteBuffer;

/**
 * Stand-in for a decoder configuration reference of the Apple MusicKit SDK's native renderer (a
 * native library reached through JavaCPP, served by no registry, and not rebuilt; the tree names
 * the nested class by its binary name): the codec's configuration bytes.
 */
public final class SVAudioDecoderConfig$SVAudioDecoderConfigSRef extends Pointer {
    public final ByteBuffer config;

    private SVAudioDecoderConfig$SVAudioDecoderConfigSRef(ByteBuffer config) {
        this.config = config;
    }

    /** A configuration change of [kind] from the bytes of [config] up to its position. */
    public static SVAudioDecoderConfig$SVAudioDecoderConfigSRef create(int kind, ByteBuffer config) {
        return new SVAudioDecoderConfig$SVAudioDecoderConfigSRef(config);
    }

    /** A first configuration from the bytes of [config]. */
    public static SVAudioDecoderConfig$SVAudioDecoderConfigSRef create(ByteBuffer config, int offset, int flags) {
        return new SVAudioDecoderConfig$SVAudioDecoderConfigSRef(config);
    }
}
