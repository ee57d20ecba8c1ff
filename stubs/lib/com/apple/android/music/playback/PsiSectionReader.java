package com.apple.android.music.playback;

import java.util.Arrays;

/**
 * Stand-in for the section reader of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): joins the PSI sections (ISO/IEC 13818-1, 2.4.4) that a PID's packets carry
 * and hands each whole section whose CRC-32 holds, without the CRC, to its payload reader.
 */
public final class PsiSectionReader implements TsPayloadReader {
    private final SectionPayloadReader reader;
    private final ParsableByteArray sectionData = new ParsableByteArray(32);
    private int totalSectionLength;
    private int bytesRead;
    private boolean waitingForPayloadStart = true;

    public PsiSectionReader(SectionPayloadReader reader) {
        this.reader = reader;
    }

    @Override
    public void init(MediaDataSource timestampAdjuster, ChunkSource2 output, TrackIdGenerator idGenerator) {
        reader.initialize(timestampAdjuster, output, idGenerator);
        waitingForPayloadStart = true;
    }

    @Override
    public void seek() {
        waitingForPayloadStart = true;
    }

    @Override
    public void consume(int flags, ParsableByteArray data) {
        boolean payloadUnitStart = (flags & 1) != 0;
        int sectionStart = -1;
        if (payloadUnitStart) {
            int pointerField = data.readUnsignedByte();
            sectionStart = data.position + pointerField;
        }
        if (waitingForPayloadStart) {
            if (!payloadUnitStart) {
                return;
            }
            waitingForPayloadStart = false;
            data.setPosition(sectionStart);
            bytesRead = 0;
        }
        while (data.limit - data.position > 0) {
            if (bytesRead < 3) {
                if (bytesRead == 0 && (data.data[data.position] & 0xFF) == 0xFF) {
                    // Stuffing to the end of the packet: the next section starts in a later unit.
                    waitingForPayloadStart = true;
                    return;
                }
                int headerBytes = Math.min(data.limit - data.position, 3 - bytesRead);
                data.readBytes(sectionData.data, bytesRead, headerBytes);
                bytesRead += headerBytes;
                if (bytesRead == 3) {
                    totalSectionLength = (((sectionData.data[1] & 0x0F) << 8) | (sectionData.data[2] & 0xFF)) + 3;
                    if (sectionData.data.length < totalSectionLength) {
                        sectionData.data = Arrays.copyOf(sectionData.data, totalSectionLength);
                    }
                }
            } else {
                int bodyBytes = Math.min(data.limit - data.position, totalSectionLength - bytesRead);
                data.readBytes(sectionData.data, bytesRead, bodyBytes);
                bytesRead += bodyBytes;
                if (bytesRead == totalSectionLength) {
                    boolean hasCrc = (sectionData.data[1] & 0x80) != 0;
                    // A section whose CRC-32 fails is dropped here and reading goes on with the
                    // next section in the same unit, unlike media3's section reader, which drops
                    // it and then waits for the next payload unit start.
                    if (!hasCrc || androidx.media3.common.util.Util.crc32(sectionData.data, 0, totalSectionLength, 0xFFFFFFFF) == 0) {
                        sectionData.position = 0;
                        sectionData.limit = hasCrc ? totalSectionLength - 4 : totalSectionLength;
                        reader.writeSample(sectionData);
                    }
                    bytesRead = 0;
                }
            }
        }
    }
}
