/*
 * Lends out pooled input buffers one at a time, queues the filled ones and decodes those that are
 * due into pooled output buffers. The pool starts with 10 input buffers and 2 output buffers. The
 * caller takes a buffer with dequeueInputBuffer, fills it and hands it back through
 * queueInputBuffer, which stamps it with a sequence number. dequeueOutputBuffer then decodes
 * queued buffers whose time has been reached by the position from setPositionUs, calling the
 * subclass's decode, hasPendingSubtitle and createSubtitle in that order. Output buffers come back
 * through releaseOutputBuffer, and flush returns every input buffer to the pool.
 */
package com.apple.android.music.playback;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

public abstract class BufferedDecoder implements TimedTextDecoder {

    /**
     * Free input buffers. There are 10 in all, so once 10 are queued or lent out,
     * dequeueInputBuffer returns null.
     */
    public final ArrayDeque availableInputBuffers;
    /**
     * Free output buffers. Only 2 exist, so no more output is produced until the caller returns
     * one through releaseOutputBuffer.
     */
    public final ArrayDeque availableOutputBuffers;
    /**
     * Filled input buffers waiting to be decoded. dequeueOutputBuffer only ever looks at the head
     * of this queue.
     */
    public final PriorityQueue queuedBuffers;

    /**
     * The single input buffer lent to the caller, or null when none is out.
     */
    public SequencedInputBuffer currentInputBuffer;
    /**
     * Stamped onto each queued buffer and then incremented. flush resets it to 0.
     */
    public long nextSequenceNumber;

    /**
     * Position threshold: only a queued buffer whose timeUs is at or below this value is decoded.
     */
    public long positionUs;

    public BufferedDecoder() {

        this.availableInputBuffers = new ArrayDeque();

        for(int i = 0; i < 10; ++i) {
            this.availableInputBuffers.add(new SequencedInputBuffer());
        }

        this.availableOutputBuffers = new ArrayDeque();

        for(int i = 0; i < 2; ++i) {
            this.availableOutputBuffers.add(new PooledOutputBuffer(this));
        }

        this.queuedBuffers = new PriorityQueue();

    }

    public abstract void decode(SequencedInputBuffer buffer);

    public abstract boolean hasPendingSubtitle();

    public abstract CueSet createSubtitle();

    @Override
    public void flush() {
        // Output buffers held by the caller are not reclaimed here. They come back only through
        // releaseOutputBuffer.
        this.nextSequenceNumber = 0L;
        this.positionUs = 0L;

        while(!this.queuedBuffers.isEmpty()) {
            SequencedInputBuffer inputBuffer = (SequencedInputBuffer) this.queuedBuffers.poll();
            inputBuffer.clearBuffers();
            this.availableInputBuffers.add(inputBuffer);
        }

        if (this.currentInputBuffer != null) {
            SequencedInputBuffer inputBuffer = this.currentInputBuffer;
            inputBuffer.clearBuffers();
            this.availableInputBuffers.add(inputBuffer);
            this.currentInputBuffer = null;
        }

    }

    @Override
    public final void setPositionUs(long positionUs) {
        this.positionUs = positionUs;
    }

    @Override
    public final Object dequeueInputBuffer() {

        // Dequeuing a second buffer before the first one is queued throws.
        if (this.currentInputBuffer != null) {
            throw new IllegalStateException();
        } else if (this.availableInputBuffers.isEmpty()) {
            return null;
        } else {
            this.currentInputBuffer = (SequencedInputBuffer)this.availableInputBuffers.pollFirst();
            return this.currentInputBuffer;
        }
    }

    @Override
    public final void queueInputBuffer(TimedInputBuffer inputBuffer) {

        // Only the buffer handed out by dequeueInputBuffer may be queued back.
        if (inputBuffer != this.currentInputBuffer) {
            throw new IllegalArgumentException();
        } else {
            // A buffer carrying this flag is never queued. It is cleared and goes straight back to
            // the pool.
            if (inputBuffer.hasFlag(-2147483648)) {
                DecoderInputBuffer2 buffer = (SequencedInputBuffer) this.currentInputBuffer;
                buffer.clearBuffers();
                this.availableInputBuffers.add(buffer);
            } else {
                SequencedInputBuffer buffer = (SequencedInputBuffer) this.currentInputBuffer;
                // Post-increment, so the first buffer after a flush gets 0, the next gets 1, and
                // so on.
                buffer.sequenceNumber = this.nextSequenceNumber++;
                this.queuedBuffers.add(buffer);
            }

            this.currentInputBuffer = null;
        }
    }

    @Override
    public final Object dequeueOutputBuffer() {

        Object dequeuedOutputBuffer = null;

        // When both output buffers are out, nothing is decoded and null is returned, and the
        // queued input stays where it is.
        if (!this.availableOutputBuffers.isEmpty()) {

            // Example: with positionUs at 5000 and queued times of 3000 and 7000, only the 3000
            // buffer is handled now. The other waits for a later position.
            while(!this.queuedBuffers.isEmpty() && ((SequencedInputBuffer) this.queuedBuffers.peek()).timeUs <= this.positionUs) {

                SequencedInputBuffer inputBuffer = (SequencedInputBuffer) this.queuedBuffers.poll();

                // Flag 4 is copied onto an empty output buffer, which is returned without decoding
                // the input.
                if (inputBuffer.hasFlag(4)) {
                    FlagsBase outputBuffer = (OffsetSeekMap) this.availableOutputBuffers.pollFirst();
                    outputBuffer.flags |= 4;
                    inputBuffer.clearBuffers();
                    this.availableInputBuffers.add(inputBuffer);
                    dequeuedOutputBuffer = outputBuffer;
                    break; // return immediately
                } else {

                    this.decode(inputBuffer);

                    if (this.hasPendingSubtitle()) {
                        // createSubtitle runs before the flag check, so a pending subtitle is
                        // consumed even when the flag causes it to be dropped.
                        CueSet subtitle = this.createSubtitle();
                        if (!inputBuffer.hasFlag(-2147483648)) {
                            OffsetSeekMap outputBuffer = (OffsetSeekMap) this.availableOutputBuffers.pollFirst();
                            outputBuffer.timeUs = inputBuffer.timeUs;
                            outputBuffer.seekMap = subtitle;
                            outputBuffer.offsetUs = inputBuffer.timeUs;
                            dequeuedOutputBuffer = outputBuffer;
                            inputBuffer.clearBuffers();
                            this.availableInputBuffers.add(inputBuffer);
                            break; // return immediately
                        }
                    }

                    // Input that produced no output is recycled, and the loop moves on to the next
                    // due buffer.
                    inputBuffer.clearBuffers();
                    this.availableInputBuffers.add(inputBuffer);
                }

            }

        }

        return dequeuedOutputBuffer;
    }

    public final void releaseOutputBuffer(OffsetSeekMap outputBuffer) {

        // Clearing the flags and the subtitle stops a reused buffer from carrying flag 4 or old
        // cues into its next use.
        outputBuffer.flags = 0;
        outputBuffer.seekMap = null;
        this.availableOutputBuffers.add(outputBuffer);

    }

    @Override
    public void release() {

    }

}
