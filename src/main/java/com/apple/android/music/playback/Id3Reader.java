/*
 * Collects ID3 tags carried in stream packets and forwards each tag as one sample on a track with
 * format application/id3. createTracks must run first so that trackOutput exists. packetStarted
 * arms a new tag only when flags contains 4. consume checks the header and forwards the tag bytes,
 * and packetFinished emits the sample metadata once the whole tag has arrived.
 */
package com.apple.android.music.playback;

public final class Id3Reader implements SectionReader {
    public final ParsableByteArray id3Header;
    public TrackOutput trackOutput;
    public boolean sampleStarted;
    public long packetTimeUs;
    public int tagSize;
    public int bytesRead;

    public Id3Reader() {
        this.id3Header = new ParsableByteArray(10);
    }

    @Override
    public final void seek() {
        sampleStarted = false;
    }

    @Override
    public final void packetStarted(int flags, long j) {
        if ((flags & 4) == 0) {
            return;
        }
        sampleStarted = true;
        packetTimeUs = j;
        tagSize = 0;
        bytesRead = 0;
    }

    @Override
    public final void consume(ParsableByteArray parsableByteArray) {
        int min;
        if (sampleStarted) {
            min = parsableByteArray.limit - parsableByteArray.position;
            // The first ten bytes are copied aside to read the header; until all ten are present,
            // tagSize stays 0 and no bytes are forwarded.
            if (bytesRead < 10) {
                int min2 = Math.min(min, 10 - bytesRead);
                System.arraycopy(parsableByteArray.data, parsableByteArray.position, id3Header.data, bytesRead, min2);
                if (bytesRead + min2 == 10) {
                    id3Header.setPosition(0);
                    // Data that does not begin with "ID3" is dropped until the next flagged
                    // packet.
                    if (73 != id3Header.readUnsignedByte()
                            || 68 != id3Header.readUnsignedByte()
                            || 51 != id3Header.readUnsignedByte()) {
                        sampleStarted = false;
                        return;
                    }
                    id3Header.setPosition(id3Header.position + 3);
                    // The tag size is the 24-bit value at header bytes 6 to 8, plus the ten header
                    // bytes.
                    tagSize = id3Header.readUnsignedInt24() + 10;
                }
            }
            // The cap at tagSize keeps packet bytes that follow the tag from being written.
            min = Math.min(min, tagSize - bytesRead);
            trackOutput.sampleData(min, parsableByteArray);
            bytesRead += min;
        }
    }

    @Override
    public final void createTracks(ChunkSource2 hlsExtractorOutput, TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        idGenerator.checkInitialized();
        trackOutput = hlsExtractorOutput.createTrackOutput(idGenerator.trackId, 4);
        idGenerator.checkInitialized();
        trackOutput.format(Format.createSampleFormat(idGenerator.formatId, "application/id3"));
    }

    @Override
    public final void packetFinished() {
        if (sampleStarted) {
            if (tagSize != 0) {
                if (bytesRead == tagSize) {
                    trackOutput.sampleMetadata(packetTimeUs, 1, tagSize, 0, null);
                    sampleStarted = false;
                }
            }
        }
    }
}
