package com.apple.android.music.playback;

import java.io.IOException;

/**
 * Stand-in for the media engine's extractor holder in the Apple MusicKit SDK (no registry serves
 * it): picks, on the first call, the first of its extractors that sniffs the input as its format,
 * from the input's start, and hands it the output; later calls give the same extractor.
 */
public final class ExtractorSelector {
    private final Extractor[] extractors;
    private Extractor extractor;

    public ExtractorSelector(Extractor[] extractors) {
        this.extractors = extractors;
    }

    public Extractor select(StreamBuffer input, ChunkSource2 output) throws IOException {
        if (extractor != null) {
            return extractor;
        }
        for (Extractor candidate : extractors) {
            try {
                if (candidate.sniff(input)) {
                    extractor = candidate;
                    break;
                }
            } finally {
                input.readPosition = 0;
            }
        }
        if (extractor == null) {
            throw new PlaybackIoException("None of the available extractors could read the stream.");
        }
        extractor.init(output);
        return extractor;
    }
}
