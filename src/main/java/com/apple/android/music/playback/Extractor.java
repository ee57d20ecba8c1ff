/*
 * Declares extractor operations: init with a ChunkSource2, sniff and read over a StreamBuffer, and
 * seek by position and time.
 */
package com.apple.android.music.playback;

import java.io.EOFException;
import java.io.IOException;

public interface Extractor {
    void init(ChunkSource2 mediaFormat);

    int read(StreamBuffer dataBufferReader, ExtractorOutputBuffer bufferPool) throws IOException;

    void seek(long position, long timeUs);

    boolean sniff(StreamBuffer dataBufferReader) throws PlaybackIoException, EOFException;
}
