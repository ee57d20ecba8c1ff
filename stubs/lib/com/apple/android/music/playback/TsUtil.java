package com.apple.android.music.playback;

/**
 * Stand-in for the transport stream utilities of the media engine that the Apple MusicKit SDK
 * bundles (no registry serves it): reads the program clock reference of one 188-byte packet.
 */
public final class TsUtil {
    private TsUtil() {
    }

    /** The 33-bit PCR base (90 kHz) of the packet at [startOfPacket] if it is of [pcrPid] and has one, else unset. */
    public static long readPcrFromPacket(ParsableByteArray packetBuffer, int startOfPacket, int pcrPid) {
        packetBuffer.setPosition(startOfPacket);
        if (packetBuffer.limit - packetBuffer.position < 5) {
            return -9223372036854775807L;
        }
        int header = packetBuffer.readInt();
        if ((header & 0x800000) != 0 || ((header & 0x1FFF00) >> 8) != pcrPid || (header & 0x20) == 0) {
            return -9223372036854775807L;
        }
        int adaptationFieldLength = packetBuffer.readUnsignedByte();
        if (adaptationFieldLength >= 7 && packetBuffer.limit - packetBuffer.position >= 7
                && (packetBuffer.readUnsignedByte() & 0x10) != 0) {
            long pcr = 0;
            for (int i = 0; i < 4; i++) {
                pcr = (pcr << 8) | packetBuffer.readUnsignedByte();
            }
            return (pcr << 1) | (packetBuffer.readUnsignedByte() >> 7);
        }
        return -9223372036854775807L;
    }
}
