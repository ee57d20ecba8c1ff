/*
 * Adapts a media3 ElementaryStreamReader to this package's SectionReader: each consume copies the
 * bytes into a media3 array, hands them to the reader, then moves the caller's position to where
 * the reader stopped; the reader's tracks, formats and samples are turned back into this package's
 * outputs.
 */
package com.apple.android.music.playback;

import androidx.media3.common.C;
import androidx.media3.common.DataReader;
import androidx.media3.common.ParserException;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.ts.ElementaryStreamReader;
import androidx.media3.extractor.ts.TsPayloadReader;

import java.io.EOFException;
import java.io.IOException;

/**
 * Stand-in for the elementary stream readers of the media engine that the Apple MusicKit SDK
 * bundles that media3 also has (no registry serves the SDK's): hands the stream to one of media3's
 * readers, and the tracks and samples it writes to the extractor's output.
 */
public class Media3StreamReader implements SectionReader {
    private final ElementaryStreamReader reader;

    public Media3StreamReader(ElementaryStreamReader reader) {
        this.reader = reader;
    }

    @Override
    public void seek() {
        reader.seek();
    }

    @Override
    public void createTracks(ChunkSource2 output, TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        reader.createTracks(new Output(output), new TsPayloadReader.TrackIdGenerator(idGenerator.trackId, 1));
    }

    @Override
    public void packetStarted(int flags, long timeUs) {
        reader.packetStarted(timeUs, flags);
    }

    @Override
    public void consume(ParsableByteArray data) throws PlaybackIoException {
        androidx.media3.common.util.ParsableByteArray input = new androidx.media3.common.util.ParsableByteArray(data.data, data.limit);
        input.setPosition(data.position);
        try {
            reader.consume(input);
        } catch (ParserException e) {
            throw new PlaybackIoException(e.getMessage());
        }
        data.setPosition(input.getPosition());
    }

    @Override
    public void packetFinished() {
        reader.packetFinished(false);
    }

    /** The extractor's output as media3's readers write to it. */
    private static final class Output implements ExtractorOutput {
        private final ChunkSource2 output;

        Output(ChunkSource2 output) {
            this.output = output;
        }

        @Override
        public androidx.media3.extractor.TrackOutput track(int id, int type) {
            return new Track(output.createTrackOutput(id, type));
        }

        @Override
        public void endTracks() {
            output.endTracks();
        }

        @Override
        public void seekMap(SeekMap seekMap) {
            throw new UnsupportedOperationException("The program stream extractor gives the seek map.");
        }
    }

    /** A track of the extractor's output as media3's readers write to it. */
    private static final class Track implements androidx.media3.extractor.TrackOutput {
        private final TrackOutput output;

        Track(TrackOutput output) {
            this.output = output;
        }

        @Override
        public void format(androidx.media3.common.Format format) {
            Format sdkFormat = Format.create(format.id, format.sampleMimeType, format.codecs, format.bitrate, format.width,
                    format.height, format.initializationData, format.rotationDegrees, format.pixelWidthHeightRatio, null,
                    format.stereoMode, format.colorInfo, null);
            sdkFormat.channelCount = format.channelCount;
            sdkFormat.sampleRate = format.sampleRate;
            sdkFormat.language = format.language;
            sdkFormat.maxInputSize = format.maxInputSize;
            output.format(sdkFormat);
        }

        @Override
        public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException {
            byte[] bytes = new byte[length];
            int bytesRead = input.read(bytes, 0, length);
            if (bytesRead == C.RESULT_END_OF_INPUT) {
                if (allowEndOfInput) {
                    return bytesRead;
                }
                throw new EOFException();
            }
            output.sampleData(bytesRead, new ParsableByteArray(bytes, bytesRead));
            return bytesRead;
        }

        @Override
        public void sampleData(androidx.media3.common.util.ParsableByteArray data, int length, int sampleDataPart) {
            byte[] bytes = new byte[length];
            data.readBytes(bytes, 0, length);
            output.sampleData(length, new ParsableByteArray(bytes));
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
            output.sampleMetadata(timeUs, flags, size, offset, null);
        }
    }
}
