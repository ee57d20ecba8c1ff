/*
 * Decodes one binary splice information section into a command object. A fixed bit header gives a
 * 33-bit time adjustment, the command length and the command type. A byte reader then parses the
 * command body for type codes 0, 4, 5, 6 and 255. Splice times are converted to playback time
 * through a timestamp adjuster that is kept across calls and rebuilt whenever the input's offset
 * changes. Unknown command types and private payloads that are out of range yield an empty result.
 */
package com.apple.android.music.playback;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SpliceInfoParser implements SectionParser {
    /**
     * Persists between decode calls, so consecutive sections that share the same offset reuse one
     * adjuster.
     */
    public MediaDataSource timestampAdjuster;
    /**
     * Reused on every call: decode points this byte array and the bit reader at each input's
     * backing array instead of allocating new readers.
     */
    public final ParsableByteArray dataBuffer = new ParsableByteArray();
    public final BitReader bitReader = new BitReader();

    @Override
    public final ParseResult decode(SectionInput sectionInput) {
        ByteBuffer buffer = sectionInput.data;
        // Throws NullPointerException here if the input carries no buffer.
        buffer.getClass();
        MediaDataSource timestampAdjuster = this.timestampAdjuster;
        // A new adjuster is built when none exists yet or when this input's subsample offset
        // differs from the adjuster's getTimestampOffsetUs(); it is then seeded with the input
        // time minus that offset.
        if (timestampAdjuster == null || sectionInput.subsampleOffsetUs != timestampAdjuster.getTimestampOffsetUs()) {
            timestampAdjuster = new MediaDataSource(sectionInput.timeUs);
            this.timestampAdjuster = timestampAdjuster;
            timestampAdjuster.adjustSampleTimestamp(sectionInput.timeUs - sectionInput.subsampleOffsetUs);
        }
        // Uses the buffer's backing array directly, so the buffer must be array-backed, and it
        // reads from index 0 up to the limit whatever the buffer's position is.
        byte[] data = buffer.array();
        int limit = buffer.limit();
        ParsableByteArray sectionData = this.dataBuffer;
        sectionData.data = data;
        sectionData.limit = limit;
        sectionData.position = 0;
        this.bitReader.reset(data, limit);
        // Skips 39 header bits. The adjustment value that follows is 33 bits wide and is read as
        // one high bit shifted above 32 low bits.
        this.bitReader.skipBits(39);
        long timeUs = ((long) this.bitReader.readBits(1) << 32) | this.bitReader.readBits(32);
        this.bitReader.skipBits(20);
        int spliceCommandLength = this.bitReader.readBits(12);
        int spliceCommandType = this.bitReader.readBits(8);
        // The bit fields read so far total 39+33+20+12+8 = 112 bits, so skipping 14 bytes puts the
        // byte reader at the first byte of the command body.
        sectionData.setPosition(sectionData.position + 14);
        BaseParcelable command = null;
        // Type 0 has no body. Types 4, 5, 6 and 255 are parsed below, and any other type leaves
        // the command null and so gives an empty result.
        if (spliceCommandType == 0) {
            command = new NullCommand();
        } else if (spliceCommandType != 255) {
            if (spliceCommandType == 4) {
                // Type 4 is a one-byte count followed by that many event records.
                int count = sectionData.readUnsignedByte();
                ArrayList records = new ArrayList(count);
                for (int i2 = 0; i2 < count; i2++) {
                    long eventId = sectionData.readUnsignedInt();
                    // Bit 7 of the byte after the event id marks a cancelled event. A cancelled
                    // event carries no further fields and gets sentinel times and zeros.
                    boolean cancelled = (sectionData.readUnsignedByte() & 128) != 0;
                    ArrayList positions = new ArrayList();
                    boolean outOfNetwork;
                    boolean programSplice;
                    boolean autoReturn;
                    long spliceTime;
                    long breakDuration;
                    int uniqueProgramId;
                    int availNum;
                    int availsExpected;
                    if (!cancelled) {
                        int flags = sectionData.readUnsignedByte();
                        outOfNetwork = (flags & 128) != 0;
                        programSplice = (flags & 64) != 0;
                        boolean hasDuration = (flags & 32) != 0;
                        // -9223372036854775807 is the sentinel for an absent time. Here a
                        // program-wide splice reads its time as a plain 32-bit value, without
                        // passing it through the adjuster.
                        spliceTime = programSplice ? sectionData.readUnsignedInt() : -9223372036854775807L;
                        // Without the program flag, per-component tag and time pairs follow
                        // instead of a single program time.
                        if (!programSplice) {
                            int componentCount = sectionData.readUnsignedByte();
                            positions = new ArrayList(componentCount);
                            for (int j2 = 0; j2 < componentCount; j2++) {
                                int componentTag = sectionData.readUnsignedByte();
                                long componentSpliceTime = sectionData.readUnsignedInt();
                                positions.add(new ParcelableTrackPosition(componentTag, componentSpliceTime));
                            }
                        }
                        // The duration is a 33-bit value in units of 1/90 ms, scaled to
                        // microseconds by *1000/90; for example, 90000 units become 1000000 µs.
                        // Multiplying first keeps precision and still fits a long. Bit 7 of the
                        // same byte is the auto-return flag.
                        if (hasDuration) {
                            long durationFlags = sectionData.readUnsignedByte();
                            autoReturn = (durationFlags & 128L) != 0L;
                            breakDuration = ((durationFlags & 1L) << 32 | sectionData.readUnsignedInt()) * 1000L / 90L;
                        } else {
                            breakDuration = -9223372036854775807L;
                            autoReturn = false;
                        }
                        // Every record that is not cancelled ends with a 16-bit program id and two
                        // one-byte avail counters.
                        uniqueProgramId = sectionData.readUnsignedShort();
                        availNum = sectionData.readUnsignedByte();
                        availsExpected = sectionData.readUnsignedByte();
                    } else {
                        spliceTime = -9223372036854775807L;
                        breakDuration = -9223372036854775807L;
                        outOfNetwork = false;
                        programSplice = false;
                        autoReturn = false;
                        uniqueProgramId = 0;
                        availNum = 0;
                        availsExpected = 0;
                    }
                    records.add(new PlaybackRecord(eventId, cancelled, outOfNetwork, programSplice, positions, spliceTime, autoReturn, breakDuration, uniqueProgramId, availNum, availsExpected));
                }
                command = new SegmentListParcel(records);
            } else if (spliceCommandType == 5) {
                // Type 5 is a single event with the same cancel and flag layout as type 4, plus a
                // splice-immediate flag in bit 4.
                long eventId = sectionData.readUnsignedInt();
                boolean cancelled = (sectionData.readUnsignedByte() & 128) != 0;
                List components = Collections.EMPTY_LIST;
                long breakDuration = -9223372036854775807L;
                boolean outOfNetwork;
                boolean programSplice;
                boolean spliceImmediate;
                boolean autoReturn;
                long spliceTime;
                int uniqueProgramId;
                int availNum;
                int availsExpected;
                if (!cancelled) {
                    int flags = sectionData.readUnsignedByte();
                    outOfNetwork = (flags & 128) != 0;
                    programSplice = (flags & 64) != 0;
                    boolean hasDuration = (flags & 32) != 0;
                    spliceImmediate = (flags & 16) != 0;
                    // A time is read only for a program-wide splice that is not immediate.
                    // readTimestamp is given the header value timeUs along with the reader.
                    spliceTime = programSplice && !spliceImmediate ? TimeOffset.readTimestamp(timeUs, sectionData) : -9223372036854775807L;
                    if (!programSplice) {
                        int componentCount = sectionData.readUnsignedByte();
                        ArrayList componentList = new ArrayList(componentCount);
                        for (int i3 = 0; i3 < componentCount; i3++) {
                            int componentTag = sectionData.readUnsignedByte();
                            long componentSpliceTime;
                            if (!spliceImmediate) {
                                componentSpliceTime = TimeOffset.readTimestamp(timeUs, sectionData);
                            } else {
                                componentSpliceTime = -9223372036854775807L;
                            }
                            // Each component keeps both the time as read and the adjuster's
                            // converted time; immediate splices pass the sentinel to the adjuster.
                            componentList.add(new SpliceComponent(componentTag, componentSpliceTime, timestampAdjuster.adjustTsTimestamp(componentSpliceTime)));
                        }
                        components = componentList;
                    }
                    if (hasDuration) {
                        long durationFlags = sectionData.readUnsignedByte();
                        autoReturn = (durationFlags & 128L) != 0L;
                        breakDuration = ((durationFlags & 1L) << 32 | sectionData.readUnsignedInt()) * 1000L / 90L;
                    } else {
                        autoReturn = false;
                    }
                    uniqueProgramId = sectionData.readUnsignedShort();
                    availNum = sectionData.readUnsignedByte();
                    availsExpected = sectionData.readUnsignedByte();
                } else {
                    outOfNetwork = false;
                    programSplice = false;
                    spliceImmediate = false;
                    autoReturn = false;
                    uniqueProgramId = 0;
                    availNum = 0;
                    availsExpected = 0;
                    spliceTime = -9223372036854775807L;
                    breakDuration = -9223372036854775807L;
                }
                // The command carries the splice time both as read and as converted by the
                // adjuster.
                command = new PlaybackPosition(eventId, cancelled, outOfNetwork, programSplice, spliceImmediate, spliceTime, timestampAdjuster.adjustTsTimestamp(spliceTime), components, autoReturn, breakDuration, uniqueProgramId, availNum, availsExpected);
            } else if (spliceCommandType != 6) {
                command = null;
            } else {
                // Type 6 holds only a time, which is returned together with its adjuster-converted
                // playback time.
                long timeUs2 = TimeOffset.readTimestamp(timeUs, sectionData);
                long playbackPtsUs = timestampAdjuster.adjustTsTimestamp(timeUs2);
                command = new TimeOffset(timeUs2, playbackPtsUs);
            }
        } else {
            // Type 255 is a four-byte identifier followed by commandLength - 4 payload bytes; for
            // example, a command length of 10 gives a 6-byte payload.
            long identifier = sectionData.readUnsignedInt();
            int length = spliceCommandLength - 4;
            // A negative length, or one longer than the bytes remaining, returns an empty result
            // instead of reading past the limit.
            if (length < 0 || length > sectionData.limit - sectionData.position) {
                return new ParseResult();
            }
            byte[] data2 = new byte[length];
            sectionData.readBytes(data2, 0, length);
            command = new ByteRangeInfo(identifier, timeUs, data2);
        }
        return command == null ? new ParseResult() : new ParseResult(command);
    }
}
