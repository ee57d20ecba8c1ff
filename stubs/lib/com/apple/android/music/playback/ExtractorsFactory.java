package com.apple.android.music.playback;

import java.io.EOFException;
import java.io.IOException;

/**
 * Stand-in for the default extractors factory of the media engine that the Apple MusicKit SDK
 * bundles (no registry serves it): an extractor for each container format, handed on to media3's
 * default extractors, which sniff the same formats. They sniff and seek; reading the file is left to
 * the engine, which is not rebuilt.
 */
public final class ExtractorsFactory {
    public int mode;

    public synchronized Extractor[] createExtractors() {
        androidx.media3.extractor.Extractor[] media3Extractors =
                new androidx.media3.extractor.DefaultExtractorsFactory().createExtractors();
        Extractor[] extractors = new Extractor[media3Extractors.length];
        for (int i = 0; i < extractors.length; i++) {
            extractors[i] = new SniffingExtractor(media3Extractors[i]);
        }
        return extractors;
    }

    private static final class SniffingExtractor implements Extractor {
        private final androidx.media3.extractor.Extractor extractor;

        SniffingExtractor(androidx.media3.extractor.Extractor extractor) {
            this.extractor = extractor;
        }

        @Override
        public boolean sniff(StreamBuffer input) throws PlaybackIoException, EOFException {
            try {
                return extractor.sniff(new StreamBufferInput(input));
            } catch (EOFException e) {
                // Input too short for the format: media3's own extractor selection reads it so.
                return false;
            } catch (PlaybackIoException e) {
                throw e;
            } catch (IOException e) {
                throw new PlaybackIoException(e.getMessage());
            }
        }

        @Override
        public void init(ChunkSource2 output) {
            throw new UnsupportedOperationException("The engine that reads this format is not rebuilt");
        }

        @Override
        public int read(StreamBuffer input, ExtractorOutputBuffer seekPosition) {
            throw new UnsupportedOperationException("The engine that reads this format is not rebuilt");
        }

        @Override
        public void seek(long position, long timeUs) {
            extractor.seek(position, timeUs);
        }
    }
}
