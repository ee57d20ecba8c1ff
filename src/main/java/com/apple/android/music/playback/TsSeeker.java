/*
 * Finds a byte position for a target time by peeking up to 112800 bytes (600 packets of 188) and
 * reading the clock reference on pcrPid in each packet. timestampMapper turns each reference into
 * a time. The result either points at a packet to resume from or reports how the target relates to
 * the times seen. reset drops the peeked bytes between seeks.
 */
package com.apple.android.music.playback;

public final class TsSeeker implements SeekHandler {
    public final ParsableByteArray packetBuffer;
    public final int pcrPid;
    public final MediaDataSource timestampMapper;

    public TsSeeker(int pcrPid, MediaDataSource timestampMapper) {
        this.pcrPid = pcrPid;
        this.timestampMapper = timestampMapper;
        this.packetBuffer = new ParsableByteArray();
    }

    @Override
    public final SeekResult seek(StreamBuffer input, long timeUs) {
        long originalInputPosition = input.position;
        // Searches less when the stream ends sooner; the cast holds because the value never
        // exceeds 112800.
        int bytesToSearch = (int) Math.min(112800L, input.streamLength - originalInputPosition);
        this.packetBuffer.ensureCapacity(bytesToSearch);
        input.peekFully(0, bytesToSearch, false, this.packetBuffer.data);
        ParsableByteArray packetBuffer = this.packetBuffer;
        int searchEndPosition = packetBuffer.limit;
        long lastEndOfPacketPosition = -1L;
        long lastPcrPosition = -1L;
        long lastPcrTimeUs = -9223372036854775807L;
        while (true) {
            int limit = packetBuffer.limit;
            int searchPosition = packetBuffer.position;
            // Stops once fewer than 188 bytes remain, as no whole packet fits.
            if (limit - searchPosition < 188) {
                break;
            }
            byte[] searchBuffer = packetBuffer.data;
            // Find the next TS sync byte (0x47).
            for (; searchPosition < searchEndPosition && searchBuffer[searchPosition] != 71; searchPosition++) {}
            int endOfPacketPosition = searchPosition + 188;
            // A sync byte too near the end, or none at all, ends the scan.
            if (endOfPacketPosition > searchEndPosition) {
                break;
            }
            long pcrValue = TsUtil.readPcrFromPacket(packetBuffer, searchPosition, this.pcrPid);
            if (pcrValue != -9223372036854775807L) {
                long pcrTimeUs = this.timestampMapper.adjustTsTimestamp(pcrValue);
                // If the first reference is already past the target, the input position comes back
                // with that time. Otherwise seeking resumes at the previous reference's packet.
                if (pcrTimeUs > timeUs) {
                    if (lastPcrTimeUs == -9223372036854775807L) {
                        return new SeekResult(-1, pcrTimeUs, originalInputPosition);
                    }
                    return new SeekResult(0, -9223372036854775807L, originalInputPosition + lastPcrPosition);
                }
                lastPcrTimeUs = pcrTimeUs;
                // A reference under 100000 us before the target is close enough: for a target of
                // 5000000, 4920000 returns this packet, while 4850000 is recorded and the scan
                // continues.
                if (100000L + lastPcrTimeUs > timeUs) {
                    return new SeekResult(0, -9223372036854775807L, originalInputPosition + searchPosition);
                }
                lastPcrPosition = searchPosition;
            }
            packetBuffer.setPosition(endOfPacketPosition);
            lastEndOfPacketPosition = endOfPacketPosition;
        }
        // Every reference was before the target, so the last time is reported with the position
        // after the last packet; with no reference at all, NO_TIMESTAMP is returned.
        if (lastPcrTimeUs != -9223372036854775807L) {
            return new SeekResult(-2, lastPcrTimeUs, originalInputPosition + lastEndOfPacketPosition);
        }
        return SeekResult.NO_TIMESTAMP;
    }

    @Override
    public final void reset() {
        ParsableByteArray packetBuffer = this.packetBuffer;
        byte[] emptyData = Util.EMPTY_BYTE_ARRAY;
        packetBuffer.getClass();
        int length = emptyData.length;
        packetBuffer.data = emptyData;
        packetBuffer.limit = length;
        packetBuffer.position = 0;
    }
}
