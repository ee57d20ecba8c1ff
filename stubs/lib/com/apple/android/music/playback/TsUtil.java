package com.apple.android.music.playback;

/**
 * Stand-in for the transport stream utilities of the media engine that the Apple MusicKit SDK
 * bundles (no registry serves it): reads the program clock reference of one 188-byte packet, handed
 * on to media3's transport stream utilities, which do the same.
 */
public final class TsUtil {
    private TsUtil() {
    }

    /** The 33-bit PCR base (90 kHz) of the packet at [startOfPacket] if it is of [pcrPid] and has one, else unset. */
    public static long readPcrFromPacket(ParsableByteArray packetBuffer, int startOfPacket, int pcrPid) {
        return androidx.media3.extractor.ts.TsUtil.readPcrFromPacket(
                new androidx.media3.common.util.ParsableByteArray(packetBuffer.data, packetBuffer.limit), startOfPacket, pcrPid);
    }
}
