/*
 * Demultiplexes an MPEG program stream one step per read call. On inputs of known length, read
 * first measures the duration by finding the last and then the first pack timestamps within
 * 20000-byte windows at each end, asking the caller to seek where needed. It then publishes a seek
 * map once: binary-search seekable through TsExtractorSeeker when a duration was found, unseekable
 * otherwise. After that, each call handles one start code, creating a reader per stream id until
 * track discovery closes and passing each packet's PTS-derived time and payload to its reader.
 * init must precede read, and seek resets timestamp adjustment, any pending binary search and
 * every reader.
 */
package com.apple.android.music.playback;

import android.util.SparseArray;

public final class ProgramStreamExtractor implements Extractor {
    /**
     * Adjuster passed to every PacketReader for PTS and DTS conversion; seek resets it when it has
     * no offset yet.
     */
    public final MediaDataSource timestampAdjuster;
    /**
     * Shared buffer for start codes, length fields and whole packets; it starts at 4096 bytes and
     * is reset to each packet's length before reading.
     */
    public final ParsableByteArray scratch;
    /**
     * One PacketReader per stream id, added the first time the id is seen while discovery is still
     * open.
     */
    public final SparseArray<PacketReader> tracks;
    /**
     * Holds the state of the first and last pack-timestamp scans and the resulting duration.
     */
    public final DurationReader psReader;
    /**
     * Set when track discovery closes; after that no readers are created, and packets from unknown
     * ids are skipped.
     */
    public boolean seenVideoKey;
    /**
     * Set when a VideoStreamReader is created, while seenAudioKey is set for the other two reader
     * kinds.
     */
    public boolean hasAudioTrack;
    public boolean seenAudioKey;
    /**
     * An input position, not a time: the offset at which the latest new reader was created.
     */
    public long firstTimestamp;
    public ChunkSource2 output;
    /**
     * Built only when a duration was measured; it stays null otherwise, and read then parses
     * without binary search.
     */
    public TsExtractorSeeker innerExtractor;
    /**
     * Ensures the seek map is published exactly once, on the first read after the duration scan.
     */
    public boolean outputInitialized;

    static {
        RendererFactory factory = ProgramStreamExtractor::createExtractors;
    }

    public ProgramStreamExtractor(MediaDataSource timestampAdjuster) {
        this.timestampAdjuster = timestampAdjuster;
        this.scratch = new ParsableByteArray(4096);
        this.tracks = new SparseArray<>();
        this.psReader = new DurationReader();
    }

    /**
     * Factory that returns a single extractor with a fresh MediaDataSource(0).
     */
    public static Extractor[] createExtractors() {
        return new Extractor[]{new ProgramStreamExtractor(new MediaDataSource(0))};

    }

    /**
     * Returns 0 to be called again, 1 after putting a wanted offset in seekPosHolder.seekPosition,
     * and -1 at the end of the stream. Each duration-scan phase returns on its own, so several
     * calls pass before any packet is parsed.
     */
    @Override
    public final int read(StreamBuffer extractorInput, ExtractorOutputBuffer seekPosHolder) throws PlaybackIoException {
        long inputLength = extractorInput.streamLength;
        long timestamp;
        // A length of -1 means unknown; the duration scan is skipped and the seek map depends on
        // whatever duration DurationReader already holds.
        if (inputLength != -1L) {
            DurationReader durationReader = this.psReader;
            int searchLength;
            if (!durationReader.finished) {
                if (!durationReader.lastPackTimestampRead) {
                    // Scan backwards from the end of the input for the last pack header (0x000001BA).
                    searchLength = (int) Math.min(20000L, inputLength);
                    // For a length of 50000 the window is 20000 bytes starting at 30000; until the
                    // input sits there, a seek to 30000 is requested.
                    timestamp = inputLength - (long) searchLength;
                    if (extractorInput.position != timestamp) {
                        seekPosHolder.seekPosition = timestamp;
                        return 1;
                    } else {
                        durationReader.buffer.reset(searchLength);
                        extractorInput.readPosition = 0;
                        extractorInput.peekFully(0, searchLength, false, durationReader.buffer.data);
                        ParsableByteArray searchBuffer = durationReader.buffer;
                        int searchStart = searchBuffer.position;
                        long lastPackTimestamp = -9223372036854775807L;

                        // Walks backwards from the last full 4-byte window, so the latest pack
                        // header with a readable timestamp wins; headers whose timestamp reads as
                        // the sentinel -9223372036854775807 are passed over.
                        for (int index = searchBuffer.limit - 4; index >= searchStart; --index) {
                            byte[] data = searchBuffer.data;
                            if ((data[index + 3] & 255 | (data[index] & 255) << 24 | (data[index + 1] & 255) << 16 | (data[index + 2] & 255) << 8) == 442) {
                                searchBuffer.setPosition(index + 4);
                                timestamp = DurationReader.readTimestamp(searchBuffer);
                                if (timestamp != -9223372036854775807L) {
                                    lastPackTimestamp = timestamp;
                                    break;
                                }
                            }
                        }

                        // If no header qualifies, the sentinel is stored and the next call gives
                        // up on the scan.
                        durationReader.lastPackTimestamp = lastPackTimestamp;
                        durationReader.lastPackTimestampRead = true;
                        return 0;
                    }
                } else if (durationReader.lastPackTimestamp == -9223372036854775807L) {
                    // Each way the scan can end swaps the buffer for the shared empty array, marks
                    // the reader finished and clears readPosition, leaving duration unchanged
                    // here.
                    ParsableByteArray buffer = durationReader.buffer;
                    byte[] empty = ByteArrays.EMPTY;
                    buffer.data = empty;
                    buffer.limit = empty.length;
                    buffer.position = 0;
                    durationReader.finished = true;
                    extractorInput.readPosition = 0;
                    return 0;
                } else if (!durationReader.firstPackTimestampRead) {
                    // Scan forwards from the start of the input for the first pack header.
                    searchLength = (int) Math.min(20000L, inputLength);
                    // The forward scan needs the input at offset 0 and requests a seek there first
                    // when it is not.
                    long firstPackTimestamp = -9223372036854775807L;
                    if (extractorInput.position != 0L) {
                        seekPosHolder.seekPosition = 0L;
                        return 1;
                    } else {
                        durationReader.buffer.reset(searchLength);
                        extractorInput.readPosition = 0;
                        extractorInput.peekFully(0, searchLength, false, durationReader.buffer.data);
                        ParsableByteArray searchBuffer = durationReader.buffer;
                        int index = searchBuffer.position;

                        int searchEnd;
                        // Stops 3 bytes before the limit, so every tested window holds 4 bytes;
                        // the earliest usable pack header wins.
                        for (searchEnd = searchBuffer.limit - 3; index < searchEnd; ++index) {
                            byte[] data = searchBuffer.data;
                            if (((data[index] & 255) << 24 | (data[index + 1] & 255) << 16 | (data[index + 2] & 255) << 8 | data[index + 3] & 255) == 442) {
                                searchBuffer.setPosition(index + 4);
                                timestamp = DurationReader.readTimestamp(searchBuffer);
                                if (timestamp != -9223372036854775807L) {
                                    firstPackTimestamp = timestamp;
                                    break;
                                }
                            }
                        }

                        durationReader.firstPackTimestamp = firstPackTimestamp;
                        durationReader.firstPackTimestampRead = true;
                        return 0;
                    }
                } else {
                    timestamp = durationReader.firstPackTimestamp;
                    if (timestamp == -9223372036854775807L) {
                        ParsableByteArray buffer = durationReader.buffer;
                        byte[] empty = ByteArrays.EMPTY;
                        buffer.data = empty;
                        buffer.limit = empty.length;
                        buffer.position = 0;
                        durationReader.finished = true;
                        extractorInput.readPosition = 0;
                        return 0;
                    } else {
                        // Duration is the adjusted last timestamp minus the adjusted first;
                        // adjusted values of 1000 and 61000, for instance, give 60000.
                        long adjustedFirst = durationReader.adjuster.adjustTimestamp(timestamp);
                        timestamp = durationReader.lastPackTimestamp;
                        durationReader.duration = durationReader.adjuster.adjustTimestamp(timestamp) - adjustedFirst;
                        ParsableByteArray buffer = durationReader.buffer;
                        byte[] empty = ByteArrays.EMPTY;
                        buffer.data = empty;
                        buffer.limit = empty.length;
                        buffer.position = 0;
                        durationReader.finished = true;
                        extractorInput.readPosition = 0;
                        return 0;
                    }
                }
            }
        }

        // Runs once, after any duration scan has finished or been skipped.
        if (!this.outputInitialized) {
            this.outputInitialized = true;
            DurationReader durationReader = this.psReader;
            timestamp = durationReader.duration;
            if (timestamp != -9223372036854775807L) {
                this.innerExtractor = new TsExtractorSeeker(durationReader.adjuster, timestamp, inputLength);
                this.output.setSeekMap(this.innerExtractor.seekMap);
            } else {
                this.output.setSeekMap(new UnseekableSeekMap(timestamp, 0L));
            }
        }

        BinarySearchSeeker seeker = this.innerExtractor;
        // While a binary search is pending, every read is handed to the seeker instead of parsing
        // packets.
        if (seeker != null && seeker.seekOperation != null) {
            return seeker.handlePendingSeek(extractorInput, seekPosHolder);
        } else {
            extractorInput.readPosition = 0;
            long remaining;
            if (inputLength != -1L) {
                remaining = inputLength - (extractorInput.position + 0L);
            } else {
                remaining = -1L;
            }

            // On a known length, fewer than 4 remaining bytes ends the stream, as does a failed
            // peek.
            if (remaining == -1L || remaining >= 4L) {
                if (!extractorInput.peekFully(0, 4, true, this.scratch.data)) {
                    return -1;
                } else {
                    this.scratch.setPosition(0);
                    int startCode = this.scratch.readInt();
                    // Start code 441 ends reading.
                    if (startCode == 441) {
                        return -1;
                    } else if (startCode == 442) {
                        extractorInput.peekFully(0, 10, false, this.scratch.data);
                        this.scratch.setPosition(9);
                        extractorInput.skip((this.scratch.readUnsignedByte() & 7) + 14);
                        return 0;
                    } else if (startCode == 443) {
                        // Start code 443: the two-byte length after the code plus 6 for the code
                        // and length, so a length of 12 skips 18 bytes.
                        extractorInput.peekFully(0, 2, false, this.scratch.data);
                        this.scratch.setPosition(0);
                        extractorInput.skip(this.scratch.readUnsignedShort() + 6);
                        return 0;
                    } else if (((startCode & -256) >> 8 != 1)) {
                        extractorInput.skip(1);
                        return 0;
                    } else {
                        int streamId = startCode & 255;
                        PacketReader track = this.tracks.get(streamId);
                        SectionReader elementaryReader;
                        if (!this.seenVideoKey) {
                            if (track == null) {
                                // Id 189 gets a PlexValues reader, ids 192–223 an
                                // AudioFrameReader, and ids 224–239 a VideoStreamReader; any other
                                // id gets none, so its packets are skipped.
                                if (streamId == 189) {
                                    elementaryReader = new PlexValues(null);
                                    this.seenAudioKey = true;
                                    this.firstTimestamp = extractorInput.position;
                                } else if ((startCode & 224) == 192) {
                                    elementaryReader = new AudioFrameReader(null);
                                    this.seenAudioKey = true;
                                    this.firstTimestamp = extractorInput.position;
                                } else if ((startCode & 240) == 224) {
                                    elementaryReader = new VideoStreamReader(null);
                                    this.hasAudioTrack = true;
                                    this.firstTimestamp = extractorInput.position;
                                } else {
                                    elementaryReader = null;
                                }

                                if (elementaryReader != null) {
                                    TrackIdGenerator idGenerator = new TrackIdGenerator(Integer.MIN_VALUE, streamId, 256);
                                    elementaryReader.createTracks(this.output, idGenerator);
                                    track = new PacketReader(elementaryReader, this.timestampAdjuster);
                                    this.tracks.put(streamId, track);
                                }
                            }

                            long maxSearchPosition;
                            // Discovery closes once the input passes firstTimestamp + 8192 when
                            // both reader kinds have been seen, otherwise 1048576; a
                            // firstTimestamp of 5000 gives a limit of 13192. endTracks is then
                            // called on the output.
                            if (this.seenAudioKey && this.hasAudioTrack) {
                                maxSearchPosition = this.firstTimestamp + 8192L;
                            } else {
                                maxSearchPosition = 1048576L;
                            }

                            if (extractorInput.position > maxSearchPosition) {
                                this.seenVideoKey = true;
                                this.output.endTracks();
                            }
                        }

                        extractorInput.peekFully(0, 2, false, this.scratch.data);
                        this.scratch.setPosition(0);
                        // The two-byte length plus 6 covers the whole packet including its start
                        // code and length field, for both the skip and the full read.
                        int packetLength = this.scratch.readUnsignedShort() + 6;
                        if (track == null) {
                            extractorInput.skip(packetLength);
                        } else {
                            this.scratch.reset(packetLength);
                            extractorInput.readFully(0, packetLength, false, this.scratch.data);
                            this.scratch.setPosition(6);
                            ParsableByteArray packet = this.scratch;
                            // The three header bytes give, after 8 skipped bits, the PTS flag, the
                            // DTS flag, 6 skipped bits and an 8-bit header length; that many bytes
                            // are then loaded into headerBits.
                            packet.readBytes(track.headerBits.data, 0, 3);
                            track.headerBits.setPosition(0);
                            track.headerBits.skipBits(8);
                            track.ptsFlag = track.headerBits.readBit();
                            track.dtsFlag = track.headerBits.readBit();
                            track.headerBits.skipBits(6);
                            int headerLength = track.headerBits.readBits(8);
                            packet.readBytes(track.headerBits.data, 0, headerLength);
                            track.headerBits.setPosition(0);
                            // Stays 0 when the packet carries no PTS.
                            track.timeUs = 0L;
                            if (track.ptsFlag) {
                                track.headerBits.skipBits(4);
                                // A 33-bit PTS assembled from 3-, 15- and 15-bit parts, with
                                // single bits skipped between them after 4 leading bits.
                                long pts = (long) track.headerBits.readBits(3) << 30;
                                track.headerBits.skipBits(1);
                                pts |= (long) track.headerBits.readBits(15) << 15;
                                track.headerBits.skipBits(1);
                                pts |= (long) track.headerBits.readBits(15);
                                track.headerBits.skipBits(1);
                                // The DTS is read only for the first packet after creation or a
                                // seek, and is passed to the adjuster ahead of the PTS.
                                if (!track.seenFirstDts && track.dtsFlag) {
                                    track.headerBits.skipBits(4);
                                    long dts = (long) track.headerBits.readBits(3) << 30;
                                    track.headerBits.skipBits(1);
                                    dts |= (long) track.headerBits.readBits(15) << 15;
                                    track.headerBits.skipBits(1);
                                    dts |= (long) track.headerBits.readBits(15);
                                    track.headerBits.skipBits(1);
                                    track.timestampAdjuster.adjustTimestamp(dts);
                                    track.seenFirstDts = true;
                                }

                                track.timeUs = track.timestampAdjuster.adjustTimestamp(pts);
                            }

                            // The reader gets packetStarted with 4 and the time, then the payload
                            // following the PES header, then packetFinished.
                            track.reader.packetStarted(4, track.timeUs);
                            track.reader.consume(packet);
                            track.reader.packetFinished();
                            packet = this.scratch;
                            // Restores the limit to the full array so later peeks into scratch are
                            // not capped at this packet's length.
                            packet.setLimit(packet.data.length);
                        }

                        return 0;
                    }
                }
            } else {
                return -1;
            }
        }
    }

    /**
     * Resets the adjuster when it has no offset yet, or when its first sample timestamp is set and
     * differs from timeUs. It then retargets any binary seeker and clears each reader's first-DTS
     * flag and state.
     */
    @Override
    public final void seek(long position, long timeUs) {
        if (this.timestampAdjuster.getOffset() != -9223372036854775807L) {
            long firstSampleTimestamp = this.timestampAdjuster.firstSampleTimestampUs;
            if (firstSampleTimestamp != 0L && firstSampleTimestamp != timeUs) {
                this.timestampAdjuster.lastSampleTimestampUs = -9223372036854775807L;
                this.timestampAdjuster.reset(timeUs);
            }
        } else {
            this.timestampAdjuster.lastSampleTimestampUs = -9223372036854775807L;
            this.timestampAdjuster.reset(timeUs);
        }

        BinarySearchSeeker seeker = this.innerExtractor;
        if (seeker != null) {
            seeker.setSeekTarget(timeUs);
        }

        for (int index = 0; index < this.tracks.size(); ++index) {
            PacketReader track = this.tracks.valueAt(index);
            track.seenFirstDts = false;
            track.reader.seek();
        }

    }

    /**
     * Must be called before read, which writes tracks and the seek map to this output.
     */
    @Override
    public final void init(ChunkSource2 output) {
        this.output = output;
    }

    /**
     * Peeks 14 bytes and requires the pack start code plus fixed bit patterns in bytes 4, 6, 8, 9
     * and 12, such as (header[4] & 196) == 68. It then advances by the low 3 bits of byte 13 and
     * requires the next three bytes to be 00 00 01.
     */
    @Override
    public final boolean sniff(StreamBuffer input) {
        byte[] header = new byte[14];
        input.peekFully(0, 14, false, header);
        if (442 != ((header[0] & 255) << 24 | (header[1] & 255) << 16 | (header[2] & 255) << 8 | header[3] & 255)) {
            return false;
        } else if ((header[4] & 196) != 68) {
            return false;
        } else if ((header[6] & 4) != 4) {
            return false;
        } else if ((header[8] & 4) != 4) {
            return false;
        } else if ((header[9] & 1) != 1) {
            return false;
        } else if ((header[12] & 3) != 3) {
            return false;
        } else {
            input.advance(header[13] & 7, false);
            input.peekFully(0, 3, false, header);
            return 1 == ((header[0] & 255) << 16 | (header[1] & 255) << 8 | header[2] & 255);
        }
    }
}
