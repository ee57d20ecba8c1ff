package com.apple.android.music.playback;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the program table readers of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it): reads the program association table (PID 0) and registers a reader of
 * each program's map table with the transport stream extractor; from each program map table it
 * takes the PCR PID and sets up a reader, from the extractor's factory, for each elementary stream.
 * Once every program's map is read the extractor's output has all its tracks.
 */
public final class PatPayloadReader implements SectionPayloadReader {
    private final TsExtractor extractor;
    private final Set<Integer> programsToRead = new HashSet<>();
    private boolean tracksEnded;

    public PatPayloadReader(TsExtractor extractor) {
        this.extractor = extractor;
    }

    @Override
    public void initialize(MediaDataSource timestampAdjuster, ChunkSource2 output, TrackIdGenerator idGenerator) {
    }

    @Override
    public void writeSample(ParsableByteArray section) {
        int tableId = section.readUnsignedByte();
        if (tableId == 0) {
            readProgramAssociation(section);
        } else if (tableId == 2) {
            readProgramMap(section);
        }
    }

    private void readProgramAssociation(ParsableByteArray section) {
        // section_length, transport_stream_id, version, section_number, last_section_number
        section.setPosition(section.position + 7);
        while (section.limit - section.position >= 4) {
            int programNumber = section.readUnsignedShort();
            int pid = section.readUnsignedShort() & 0x1FFF;
            if (programNumber != 0 && extractor.payloadReaders.get(pid) == null) {
                programsToRead.add(programNumber);
                extractor.payloadReaders.put(pid, new PsiSectionReader(this));
            }
        }
    }

    private void readProgramMap(ParsableByteArray section) {
        section.setPosition(section.position + 2); // section_length
        int programNumber = section.readUnsignedShort();
        section.setPosition(section.position + 3); // version, section_number, last_section_number
        extractor.pcrPid = section.readUnsignedShort() & 0x1FFF;
        int programInfoLength = section.readUnsignedShort() & 0x0FFF;
        section.setPosition(section.position + programInfoLength);
        MediaDataSource timestampAdjuster = (MediaDataSource) extractor.timestampAdjusters.get(0);
        while (section.limit - section.position >= 5) {
            int streamType = section.readUnsignedByte();
            int pid = section.readUnsignedShort() & 0x1FFF;
            int esInfoLength = section.readUnsignedShort() & 0x0FFF;
            int esInfoEnd = Math.min(section.position + esInfoLength, section.limit);
            String language = null;
            while (section.position + 2 <= esInfoEnd) {
                int tag = section.readUnsignedByte();
                int length = section.readUnsignedByte();
                if (tag == 0x0A && length >= 3 && section.position + 3 <= esInfoEnd) { // ISO 639 language
                    language = new String(section.data, section.position, 3, StandardCharsets.US_ASCII).trim();
                }
                section.setPosition(Math.min(section.position + length, esInfoEnd));
            }
            section.setPosition(esInfoEnd);
            if (extractor.payloadReaders.get(pid) != null) {
                continue;
            }
            TsPayloadReader reader = extractor.payloadReaderFactory.createPayloadReader(streamType, language);
            if (reader != null) {
                reader.init(timestampAdjuster, extractor.extractorOutput, new TrackIdGenerator(programNumber, pid, 0x2000));
                extractor.payloadReaders.put(pid, reader);
            }
        }
        programsToRead.remove(programNumber);
        if (programsToRead.isEmpty() && !tracksEnded) {
            tracksEnded = true;
            extractor.extractorOutput.endTracks();
        }
    }
}
