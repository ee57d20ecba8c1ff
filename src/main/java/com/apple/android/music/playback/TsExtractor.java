/*
 * Demultiplexes an MPEG transport stream of 188-byte packets that begin with sync byte 71. Each
 * packet is routed by PID to a TsPayloadReader, starting from the PAT reader that reset puts on
 * PID 0. When seeking is enabled and the stream length is known, read first scans the last and
 * then the first bytes of the stream for PCR values. It turns them into a duration and a
 * binary-search seek map before demuxing. read returns 1 after filling seekPosition to ask the
 * caller to reposition, 0 to be called again, and -1 at end of input.
 */
package com.apple.android.music.playback;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TsExtractor implements Extractor {

    static {
        RendererFactory factory = TsExtractor::createExtractors;
    }

    /**
     * 50 packets of 188 bytes, which is 9400 bytes. read uses the literal 9400 for the same
     * capacity.
     */
    private static final int BUFFER_SIZE = 188 * 50;

    private static final int MODE_HLS = 2;
    private static final int MODE_SINGLE_PMT = 1;

    public final int mode;
    /**
     * Holds a single adjuster. The list is immutable for modes 1 and 2, and a mutable ArrayList
     * otherwise.
     */
    public final List timestampAdjusters;
    public final ParsableByteArray packetBuffer;
    public final SparseBooleanArray seenPids;
    /**
     * A PID set here is passed to its reader only in HLS mode or while seekingEnabled is true.
     */
    public final SparseBooleanArray pidStartedTracks;
    public final SparseArray payloadReaders;
    /**
     * The last continuity counter seen for each PID, cleared on seek.
     */
    public final SparseIntArray continuityCounters;
    public final TimestampSearcher timestampSearcher;

    public final PayloadReaderFactory payloadReaderFactory;
    /**
     * -1 until set. The duration search needs a value above 0, otherwise it finishes without a
     * duration.
     */
    public int pcrPid = -1;
    public TsPayloadReader psiPayloadReader;
    /**
     * Bytes passed over while looking for a sync byte. Reset once a full packet is found.
     */
    public int bytesSkipped;

    public ChunkSource2 extractorOutput;
    /**
     * Set when seeking turns on while a packet is consumed. The next read then rewinds to position
     * 0.
     */
    public boolean pendingReset;

    public boolean seekMapSent;
    public TsBinarySearchSeeker seeker;
    public boolean seekingEnabled;
    public int lastPosition;

    /**
     * Builds a single-PMT extractor with a MediaDataSource(0) adjuster and a default payload
     * reader factory.
     */
    public TsExtractor(int flags) {
        this(MODE_SINGLE_PMT, new MediaDataSource(0L), new DefaultPayloadReaderFactory());
    }

    public static Extractor[] createExtractors() {
        return new Extractor[] {
            new TsExtractor(0),
        };
    }

    /**
     * @param mode        Mode for the extractor. One of {@link #MODE_SINGLE_PMT} and {@link #MODE_HLS},
     *                    or any other value.
     * @param timestampAdjuster   A timestamp adjuster for sample timestamps.
     * @param payloadReaderFactory Factory for payload readers.
     */
    public TsExtractor(
            int mode,
            MediaDataSource timestampAdjuster,
            DefaultPayloadReaderFactory payloadReaderFactory) {
        // Sets up empty per-PID state, then calls reset to install the PAT reader.
        this.payloadReaderFactory = (PayloadReaderFactory) TextNormalizer.checkNotNull(payloadReaderFactory);
        this.mode = mode;
        if (mode == MODE_SINGLE_PMT || mode == MODE_HLS) {
            this.timestampAdjusters = Collections.singletonList(timestampAdjuster);
        } else {
            this.timestampAdjusters = new ArrayList<>();
            this.timestampAdjusters.add(timestampAdjuster);
        }
        packetBuffer = new ParsableByteArray(new byte[BUFFER_SIZE], 0);
        seenPids = new SparseBooleanArray();
        pidStartedTracks = new SparseBooleanArray();
        payloadReaders = new SparseArray();
        continuityCounters = new SparseIntArray();
        timestampSearcher = new TimestampSearcher();
        pcrPid = -1;
        reset();
    }

    // Extractor implementation.

    @Override
    public final boolean sniff(StreamBuffer input) {
        byte[] scratch = packetBuffer.data;
        // Peeks 940 bytes, enough for five consecutive packets, into the packet buffer's array.
        input.peekFully(0, 940, false, scratch);
        for (int startPosCandidate = 0; startPosCandidate < 188; startPosCandidate++) {
            boolean isStartPos = true;
            for (int i = 0; i < 5; i++) {
                // A candidate passes only if all five packets begin with 71. For example,
                // candidate 3 checks bytes 3, 191, 379, 567 and 755. The highest index read is 187
                // + 752 = 939.
                if (scratch[startPosCandidate + i * 188] != 71) {
                    // There is no packet start at this position
                    isStartPos = false;
                    break;
                }
            }
            if (isStartPos) {
                // Skips the leading junk so the next read starts on a packet boundary.
                input.skip(startPosCandidate);
                return true;
            }
        }

        return false;
    }

    @Override
    public final void init(ChunkSource2 extractorOutput) {
        this.extractorOutput = extractorOutput;
    }

    @Override
    public final void seek(long timeUs, long newPos) {
        // Seeking is refused in HLS mode.
        if (mode == MODE_HLS) {
            throw new IllegalStateException();
        }
        int timestampAdjustersCount = timestampAdjusters.size();
        for (int i = 0; i < timestampAdjustersCount; i++) {
            MediaDataSource timestampAdjuster = (MediaDataSource) timestampAdjusters.get(i);
            // The adjuster is reset to newPos when it has no timestamp yet, or when it has a
            // nonzero one whose lastTimestampUs differs from newPos.
            if (timestampAdjuster.getTimestampUs() == -9223372036854775807L
                    || (timestampAdjuster.getTimestampUs() != 0
                    && timestampAdjuster.lastTimestampUs != newPos)) {
                timestampAdjuster.adjustedTimeUs = -9223372036854775807L;
                timestampAdjuster.setFirstTimestamp(newPos);
            }
        }
        // The binary-search seeker is told only about nonzero targets.
        if (newPos != 0 && seeker != null) {
            seeker.seek(newPos);
        }
        // Drops buffered bytes, counters and partial payloads so demuxing restarts cleanly at the
        // new position.
        packetBuffer.position = 0;
        packetBuffer.limit = 0;
        continuityCounters.clear();
        for (int i = 0; i < payloadReaders.size(); i++) {
            ((TsPayloadReader) payloadReaders.valueAt(i)).seek();
        }
        bytesSkipped = 0;
    }

    /**
     * Each call does one step. It is either a stage of the duration search, one of the seek-map,
     * reset or seeker steps, or the parsing of at most one packet.
     */
    @Override
    public final int read(StreamBuffer input, ExtractorOutputBuffer seekPosition) throws PlaybackIoException {

        // Length of the full stream
        long streamLength = input.streamLength;

        if (seekingEnabled) {

            // Search the stream duration from its timestamps
            if (streamLength != -1L && mode != MODE_HLS) {

                // If we haven't done the timestamp searching
                if (!timestampSearcher.finished) {
                    // Without a known PCR PID no timestamps can be read, so the search ends with
                    // no duration.
                    if (pcrPid <= 0) {
                        timestampSearcher.finishSearch(input);
                        return 0;
                    }

                    // We set lastTimestamp first by searching from the end position of the file.
                    if (!timestampSearcher.lastScanned) {
                        // Searches at most 112800 bytes, which is 600 packets. For a
                        // 1,000,000-byte stream the scan starts at 887,200; for a 50,000-byte
                        // stream it covers the whole stream from 0.
                        int totalBytesToSearch = (int) Math.min(112800L, streamLength);
                        long endPosition = streamLength - totalBytesToSearch;

                        // If not at that position, seek
                        if (input.position != endPosition) {
                            seekPosition.seekPosition = endPosition;
                            return 1;
                        }

                        // At the end position, so search backwards for the last timestamp
                        timestampSearcher.packetBuffer.reset(totalBytesToSearch);
                        // peekFully then reads from the current position without consuming input.
                        input.readPosition = 0;
                        input.peekFully(0, totalBytesToSearch, false, timestampSearcher.packetBuffer.data);
                        ParsableByteArray searchBuffer = timestampSearcher.packetBuffer;
                        int searchStart = searchBuffer.position;
                        long lastTimestamp = -9223372036854775807L;
                        // Scans from the end backwards, so the first PCR found on pcrPid is the
                        // last one in the stream.
                        for (int searchPosition = searchBuffer.limit - 1; searchPosition >= searchStart; searchPosition--) {
                            if (searchBuffer.data[searchPosition] == 71) {
                                long pcr = TsUtil.readPcrFromPacket(searchBuffer, searchPosition, pcrPid);
                                if (pcr != -9223372036854775807L) {
                                    lastTimestamp = pcr;
                                    break;
                                }
                            }
                        }
                        timestampSearcher.lastTimestamp = lastTimestamp;
                        timestampSearcher.lastScanned = true;
                        return 0;
                    }

                    // If we are in this stage, the lastTimestamp is already set
                    // If lastTimestamp is unset then finish
                    if (timestampSearcher.lastTimestamp == -9223372036854775807L) {
                        // With no last PCR a duration cannot be derived, so the search ends.
                        timestampSearcher.finishSearch(input);
                        return 0;
                    }

                    // If we haven't searched for first timestamp yet then search from start position
                    if (!timestampSearcher.firstScanned) {
                        int totalBytesToSearch = (int) Math.min(112800L, streamLength);
                        long startPosition = 0;

                        // If not at that position, seek
                        if (input.position != startPosition) {
                            seekPosition.seekPosition = startPosition;
                            return 1;
                        }

                        // At start position, so search forwards for the first timestamp
                        timestampSearcher.packetBuffer.reset(totalBytesToSearch);
                        input.readPosition = 0;
                        input.peekFully(0, totalBytesToSearch, false, timestampSearcher.packetBuffer.data);
                        ParsableByteArray searchBuffer = timestampSearcher.packetBuffer;
                        int searchPosition = searchBuffer.position;
                        int searchLimit = searchBuffer.limit;
                        long firstTimestamp;
                        // Scans forward from the stream start for the first PCR on pcrPid. If none
                        // is found it stays unset.
                        while (true) {
                            if (searchPosition >= searchLimit) {
                                firstTimestamp = -9223372036854775807L;
                                break;
                            }
                            if (searchBuffer.data[searchPosition] == 71) {
                                firstTimestamp = TsUtil.readPcrFromPacket(searchBuffer, searchPosition, pcrPid);
                                if (firstTimestamp != -9223372036854775807L) {
                                    break;
                                }
                            }
                            searchPosition++;
                        }
                        timestampSearcher.firstTimestamp = firstTimestamp;
                        timestampSearcher.firstScanned = true;
                        return 0;
                    }

                    if (timestampSearcher.firstTimestamp == -9223372036854775807L) {
                        timestampSearcher.finishSearch(input);
                        return 0;
                    }

                    // If it does reach here then everything is fine we have firstTimestamp and last timestamp
                    long minTimestamp = timestampSearcher.timestampAdjuster.adjust(timestampSearcher.firstTimestamp);
                    long maxTimestamp = timestampSearcher.timestampAdjuster.adjust(timestampSearcher.lastTimestamp);

                    // So timestamp duration is simply their difference, and finish searching
                    timestampSearcher.durationUs = maxTimestamp - minTimestamp;
                    timestampSearcher.finishSearch(input);

                    return 0;
                }
            }

            // If we have not sent the SeekMap send it
            if (!seekMapSent) {
                // Sent once. A known duration yields a seekable map backed by the binary-search
                // seeker; otherwise the map is unseekable.
                seekMapSent = true;
                long durationUs = timestampSearcher.durationUs;
                if (durationUs != -9223372036854775807L) {
                    seeker = new TsBinarySearchSeeker(timestampSearcher.timestampAdjuster, durationUs, streamLength,
                            pcrPid);
                    extractorOutput.setSeekMap(seeker.seekMap);
                } else {
                    extractorOutput.setSeekMap(new UnseekableSeekMap(durationUs, 0L));
                }
            }

            // If a reset is scheduled, do it
            if (pendingReset) {
                // Clears buffers and readers through seek(0, 0), then asks for a move to 0 if the
                // input is elsewhere.
                pendingReset = false;
                seek(0L, 0L);
                if (input.position != 0L) {
                    seekPosition.seekPosition = 0L;
                    return 1;
                }
            }

            // If the seeker has a pending seek, let it handle the read
            if (seeker != null && seeker.seekOperation != null) {
                // While a binary search is in progress, the seeker handles the read and its seek
                // requests.
                return seeker.read(input, seekPosition);
            }
        }

        // Make sure there's space to read at least one packet.
        ParsableByteArray packetBuffer = this.packetBuffer;
        byte[] dataArray = packetBuffer.data;
        // Compacts when fewer than 188 bytes of room remain after position. Example: position 9300
        // and limit 9350 leave 100 bytes of room, so the 50 unread bytes move to index 0, with
        // limit 50 and position 0.
        if (9400 - packetBuffer.position < 188) {
            int bytesLeft = packetBuffer.limit - packetBuffer.position;
            if (bytesLeft > 0) {
                System.arraycopy(dataArray, packetBuffer.position, dataArray, 0, bytesLeft);
            }
            this.packetBuffer.data = dataArray;
            this.packetBuffer.limit = bytesLeft;
            this.packetBuffer.position = 0;
        }

        // Read more bytes until we have at least one packet.
        while (packetBuffer.limit - packetBuffer.position < 188) {
            int limit = packetBuffer.limit;
            // Appends into the free tail of the buffer until at least one full packet is held. An
            // input result of -1 ends the stream.
            int read = input.read(dataArray, limit, 9400 - limit);
            if (read == -1) {
                return -1;
            }
            this.packetBuffer.setLimit(limit + read);
        }

        // Look for the packet start.
        int limit = packetBuffer.limit;
        int position = packetBuffer.position;
        int searchStart = position;
        // Advances to the next sync byte, or to the limit if there is none.
        while (position < limit && dataArray[position] != 71) {
            position++;
        }
        this.packetBuffer.setPosition(position);

        // Count bytes skipped before reaching a sync byte.
        int endOfPacket = position + 188;
        // A sync byte too close to the limit cannot start a full packet here. It returns 0 so more
        // bytes are read next time.
        if (endOfPacket > limit) {
            bytesSkipped += (position - searchStart);
            // HLS input fails after more than 376 bytes, two packets' worth, go by without a sync
            // byte.
            if (mode == MODE_HLS && bytesSkipped > 376) {
                throw new PlaybackIoException("Cannot find sync byte. Most likely not a Transport Stream.");
            }
            return 0;
        }
        bytesSkipped = 0;

        // Reads the 4-byte packet header big-endian.
        int tsPacketHeader = packetBuffer.readInt();
        // Packets flagged with transport errors are dropped whole.
        if ((tsPacketHeader & 0x800000) != 0) { // transport_error_indicator
            // There are uncorrectable errors in this packet.
            this.packetBuffer.setPosition(endOfPacket);
            return 0;
        }

        int payloadUnitStartIndicator = (tsPacketHeader & 0x400000) != 0 ? 1 : 0;
        // Example: header 0x4741001A has the payload-unit-start bit set, PID 256, no adaptation
        // field, a payload present and continuity counter 10.
        int pid = (tsPacketHeader & 0x001fff00) >> 8;
        boolean adaptationFieldExists = (tsPacketHeader & 0x20) != 0;
        // Packets with no payload, or on a PID with no reader, are skipped.
        TsPayloadReader payloadReader = (tsPacketHeader & 0x10) != 0
                ? (TsPayloadReader) payloadReaders.get(pid)
                : null;
        if (payloadReader == null) {
            this.packetBuffer.setPosition(endOfPacket);
            return 0;
        }

        if (mode != MODE_HLS) {
            int continuityCounter = tsPacketHeader & 0xf;
            // With no counter on record, the default is this counter minus 1, so a PID's first
            // packet counts as contiguous.
            int previousCounter = continuityCounters.get(pid, continuityCounter - 1);
            continuityCounters.put(pid, continuityCounter);
            // A repeated counter marks a duplicate packet, which is dropped.
            if (previousCounter == continuityCounter) {
                this.packetBuffer.setPosition(endOfPacket);
                return 0;
            } else if (continuityCounter != ((previousCounter + 1) & 0x0f)) {
                // A gap in the 4-bit counter means data was lost, so the reader discards its
                // partial data. Example: 15 followed by 0 is contiguous because (15 + 1) & 15 = 0.
                payloadReader.seek();
            }
        }

        if (adaptationFieldExists) {
            // The length byte is followed by a flags byte; random_access_indicator adds 2 to the
            // flags passed to the reader.
            int adaptationFieldLength = packetBuffer.readUnsignedByte();
            // random_access_indicator
            payloadUnitStartIndicator |= (packetBuffer.readUnsignedByte() & 0x40) != 0 ? 2 : 0;
            // Skips the rest of the field. The flags byte counts toward the length, so a length of
            // 7 skips 6 more bytes.
            packetBuffer.setPosition(packetBuffer.position + (adaptationFieldLength - 1));
        }

        boolean wasSeekedOnPts = seekingEnabled;
        if ((mode == MODE_HLS) || wasSeekedOnPts || !pidStartedTracks.get(pid, false)) {
            // Limits the reader to this packet's bytes, then restores the limit for the following
            // packets.
            this.packetBuffer.setLimit(endOfPacket);
            payloadReader.consume(payloadUnitStartIndicator, this.packetBuffer);
            this.packetBuffer.setLimit(limit);
        }

        // True only if seekingEnabled was false before consume and became true during it.
        if (mode != MODE_HLS && !wasSeekedOnPts && seekingEnabled && streamLength != -1L) {
            pendingReset = true;
        }

        this.packetBuffer.setPosition(endOfPacket);
        return 0;
    }

    // Internals.

    public final void reset() {
        // Drops every reader and seen PID, leaving only the PAT reader on PID 0. Other PIDs get
        // readers only when something adds them later.
        seenPids.clear();
        payloadReaders.clear();
        // No initial payload readers besides the PAT reader below
        SparseArray initialPayloadReaders = new SparseArray();
        int initialPayloadReaderCount = initialPayloadReaders.size();
        for (int i = 0; i < initialPayloadReaderCount; i++) {
            payloadReaders.put(initialPayloadReaders.keyAt(i), (TsPayloadReader) initialPayloadReaders.valueAt(i));
        }
        payloadReaders.put(0, new PsiSectionReader(new PatPayloadReader(this)));
        psiPayloadReader = null;
    }
}
