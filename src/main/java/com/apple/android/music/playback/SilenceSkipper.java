/*
 * Processes PCM audio by dropping trimStartFrames frames at the start and holding back the last
 * trimEndFrames frames in endBuffer. onConfigure accepts only encoding 2 and marks reconfiguration
 * pending; the next onFlush converts both trims to byte counts using bytesPerFrame. queueInput
 * skips pending start bytes, then outputs everything except the newest endBuffer.length bytes,
 * which it keeps. At end of stream the held tail is dropped and counted in trimmedFrameCount if
 * reconfiguration is still pending, and otherwise emitted by getOutput.
 */
package com.apple.android.music.playback;

import java.nio.ByteBuffer;

public final class SilenceSkipper extends AudioProcessorBase {
    public int trimStartFrames;
    public int trimEndFrames;
    public boolean reconfigurationPending;
    public int pendingTrimStartBytes;
    public int endBufferSize;
    public long trimmedFrameCount;
    public byte[] endBuffer = PlaybackUtil.EMPTY_BYTE_ARRAY;

    @Override
    public final PcmFormat onConfigure(PcmFormat format) throws UnsupportedFormatException {
        if (format.encoding != 2) {
            throw new UnsupportedFormatException(format);
        }
        this.reconfigurationPending = true;
        // Returns NOT_SET when both trims are zero; otherwise the format passes through unchanged.
        return (this.trimStartFrames == 0 && this.trimEndFrames == 0) ? PcmFormat.NOT_SET : format;
    }

    @Override
    public final void onFlush() {
        // Byte sizes are computed only on the first flush after configure, e.g. 100 frames at 4
        // bytes per frame gives a 400-byte end buffer and 400 bytes to skip; later flushes skip
        // nothing at the start.
        if (this.reconfigurationPending) {
            this.reconfigurationPending = false;
            this.endBuffer = new byte[this.trimEndFrames * this.inputFormat.bytesPerFrame];
            this.pendingTrimStartBytes = this.trimStartFrames * this.inputFormat.bytesPerFrame;
        } else {
            this.pendingTrimStartBytes = 0;
        }
        this.endBufferSize = 0;
    }

    @Override
    public final void onQueueEndOfStream() {
        // While still pending, the held bytes are discarded and counted as trimmed frames rather
        // than output.
        if (this.reconfigurationPending) {
            if (this.endBufferSize > 0) {
                this.trimmedFrameCount += (long) (this.endBufferSize / this.inputFormat.bytesPerFrame);
            }
            this.endBufferSize = 0;
        }
    }

    @Override
    public final void onReset() {
        this.endBuffer = PlaybackUtil.EMPTY_BYTE_ARRAY;
    }

    @Override
    public final ByteBuffer getOutput() {
        // Once the base reports ended, the held tail goes out in one buffer; isEnded stays false
        // until endBufferSize drops to 0.
        if (super.isEnded() && this.endBufferSize > 0) {
            replaceOutputBuffer(this.endBufferSize).put(this.endBuffer, 0, this.endBufferSize).flip();
            this.endBufferSize = 0;
        }
        ByteBuffer outputBuffer = this.outputBuffer;
        this.outputBuffer = AudioBuffers.EMPTY;
        return outputBuffer;
    }

    @Override
    public final void queueInput(ByteBuffer byteBuffer) {
        int position = byteBuffer.position();
        int limit = byteBuffer.limit();
        int remaining = limit - position;
        if (remaining != 0) {
            // Start trimming can span several inputs, e.g. 400 pending bytes and a 300-byte input
            // skip all 300 and leave 100.
            int trimBytes = Math.min(remaining, this.pendingTrimStartBytes);
            this.trimmedFrameCount += (long) (trimBytes / this.inputFormat.bytesPerFrame);
            this.pendingTrimStartBytes -= trimBytes;
            byteBuffer.position(position + trimBytes);
            if (this.pendingTrimStartBytes <= 0) {
                int remainingAfterTrim = remaining - trimBytes;
                // E.g. end buffer of 400 holding 400 bytes and 1000 new bytes: output is 1000, the
                // 400 held bytes then 600 input bytes, and the last 400 input bytes become the
                // held tail; until the tail is full, fromEndBuffer and fromInput are 0 and all
                // input is held.
                int outputSize = (this.endBufferSize + remainingAfterTrim) - this.endBuffer.length;
                ByteBuffer buffer = replaceOutputBuffer(outputSize);
                int fromEndBuffer = Math.max(0, Math.min(outputSize, this.endBufferSize));
                buffer.put(this.endBuffer, 0, fromEndBuffer);
                int fromInput = Math.max(0, Math.min(outputSize - fromEndBuffer, remainingAfterTrim));
                byteBuffer.limit(byteBuffer.position() + fromInput);
                buffer.put(byteBuffer);
                byteBuffer.limit(limit);
                int toEndBuffer = remainingAfterTrim - fromInput;
                // Shifts unsent held bytes to the front before appending new ones so the tail
                // stays in stream order.
                this.endBufferSize -= fromEndBuffer;
                byte[] bytes = this.endBuffer;
                System.arraycopy(bytes, fromEndBuffer, bytes, 0, this.endBufferSize);
                byteBuffer.get(this.endBuffer, this.endBufferSize, toEndBuffer);
                this.endBufferSize += toEndBuffer;
                buffer.flip();
            }
        }
    }

    @Override
    public final boolean isEnded() {
        return super.isEnded() && this.endBufferSize == 0;
    }
}
