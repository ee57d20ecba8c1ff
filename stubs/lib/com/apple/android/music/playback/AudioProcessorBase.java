package com.apple.android.music.playback;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the audio processor base of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it; media3's hides its output buffer): a processor is configured with an input
 * format, flushed, fed input and asked for output until it has ended; a subclass writes its output
 * into the buffer that replaceOutputBuffer hands it.
 */
public abstract class AudioProcessorBase implements AudioProcessor2 {
    public PcmFormat inputFormat = PcmFormat.NOT_SET;
    public PcmFormat outputFormat = PcmFormat.NOT_SET;
    public ByteBuffer outputBuffer = AudioBuffers.EMPTY;
    private ByteBuffer buffer = AudioBuffers.EMPTY;
    private PcmFormat pendingInputFormat = PcmFormat.NOT_SET;
    private PcmFormat pendingOutputFormat = PcmFormat.NOT_SET;
    private boolean inputEnded;

    /** Takes a new input format, in force from the next flush; returns the output format. */
    public final PcmFormat configure(PcmFormat format) throws UnsupportedFormatException {
        pendingInputFormat = format;
        pendingOutputFormat = onConfigure(format);
        return pendingOutputFormat;
    }

    public boolean isActive() {
        return pendingOutputFormat != PcmFormat.NOT_SET;
    }

    public abstract void queueInput(ByteBuffer input);

    public final void queueEndOfStream() {
        inputEnded = true;
        onQueueEndOfStream();
    }

    public ByteBuffer getOutput() {
        ByteBuffer output = outputBuffer;
        outputBuffer = AudioBuffers.EMPTY;
        return output;
    }

    public boolean isEnded() {
        return inputEnded && outputBuffer == AudioBuffers.EMPTY;
    }

    public final void flush() {
        outputBuffer = AudioBuffers.EMPTY;
        inputEnded = false;
        inputFormat = pendingInputFormat;
        outputFormat = pendingOutputFormat;
        onFlush();
    }

    public final void reset() {
        flush();
        buffer = AudioBuffers.EMPTY;
        inputFormat = outputFormat = pendingInputFormat = pendingOutputFormat = PcmFormat.NOT_SET;
        onReset();
    }

    /** A cleared buffer of at least [size] bytes, which becomes the pending output. */
    protected final ByteBuffer replaceOutputBuffer(int size) {
        if (buffer.capacity() < size) {
            buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        } else {
            buffer.clear();
        }
        outputBuffer = buffer;
        return buffer;
    }

    protected PcmFormat onConfigure(PcmFormat format) throws UnsupportedFormatException {
        return PcmFormat.NOT_SET;
    }

    protected void onQueueEndOfStream() {
    }

    protected void onFlush() {
    }

    protected void onReset() {
    }
}
