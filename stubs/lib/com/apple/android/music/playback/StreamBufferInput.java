package com.apple.android.music.playback;

import java.io.IOException;

/**
 * Part of the stand-ins for the Apple MusicKit SDK's media engine: hands a {@link StreamBuffer} to
 * media3's extractors as their input, reading, skipping and peeking through it.
 */
public final class StreamBufferInput implements androidx.media3.extractor.ExtractorInput {
    private final StreamBuffer input;

    public StreamBufferInput(StreamBuffer input) {
        this.input = input;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        return input.read(buffer, offset, length);
    }

    @Override
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
        return input.readFully(offset, length, allowEndOfInput, target);
    }

    @Override
    public void readFully(byte[] target, int offset, int length) {
        input.readFully(offset, length, false, target);
    }

    /**
     * Always reports the full length as skipped, whatever StreamBuffer.skip did, whereas media3's
     * ExtractorInput returns the count skipped or C.RESULT_END_OF_INPUT.
     */
    @Override
    public int skip(int length) {
        input.skip(length);
        return length;
    }

    /**
     * Always true, even when the input ends first and allowEndOfInput is set; media3's
     * ExtractorInput returns false then.
     */
    @Override
    public boolean skipFully(int length, boolean allowEndOfInput) {
        input.skip(length);
        return true;
    }

    @Override
    public void skipFully(int length) {
        input.skip(length);
    }

    @Override
    public int peek(byte[] target, int offset, int length) {
        return input.peekFully(offset, length, true, target) ? length : -1;
    }

    @Override
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
        return input.peekFully(offset, length, allowEndOfInput, target);
    }

    @Override
    public void peekFully(byte[] target, int offset, int length) {
        input.peekFully(offset, length, false, target);
    }

    @Override
    public boolean advancePeekPosition(int length, boolean allowEndOfInput) {
        return input.advance(length, allowEndOfInput);
    }

    @Override
    public void advancePeekPosition(int length) {
        input.advance(length, false);
    }

    @Override
    public void resetPeekPosition() {
        input.readPosition = 0;
    }

    @Override
    public long getPeekPosition() {
        return input.position + input.readPosition;
    }

    @Override
    public long getPosition() {
        return input.position;
    }

    @Override
    public long getLength() {
        return input.streamLength;
    }

    /**
     * Ignores the position and rethrows at once; media3's DefaultExtractorInput first checks that
     * the position is not negative.
     */
    @Override
    public <E extends Throwable> void setRetryPosition(long position, E e) throws E {
        throw e;
    }
}
