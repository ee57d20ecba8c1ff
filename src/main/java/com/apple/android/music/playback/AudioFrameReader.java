/*
 * Splits a byte stream into audio frames and writes each frame to a TrackOutput as one sample.
 * consume runs a state machine that is kept between calls: state 0 scans for sync, state 1 gathers
 * the 4-byte header, and state 2 copies the frame body. init must run first because it creates the
 * output, and seek sets the timestamp given to the next frame.
 */
package com.apple.android.music.playback;

public final class AudioFrameReader implements TrackSyncRow {
    public String formatId;
    /**
     * Byte 0 is preset to 0xFF, the first sync byte, so after a match only byte 1 is copied in and
     * bytes 2 and 3 are read from the stream.
     */
    public final ParsableByteArray headerBuffer;
    public final String language;
    public final AudioHeaderParser headerParser;
    public int bytesRead;
    public boolean hasOutputFormat;
    /**
     * Kept across consume calls so that a 0xFF ending one buffer can pair with the first byte of
     * the next buffer.
     */
    public boolean lastByteWasFF;
    public long frameDurationUs;
    public long timeUs;
    public TrackOutput output;
    public int frameSize;
    public int state = 0;

    public AudioFrameReader(String language) {
        ParsableByteArray parsableByteArray = new ParsableByteArray(4);
        this.headerBuffer = parsableByteArray;
        parsableByteArray.data[0] = -1;
        this.headerParser = new AudioHeaderParser();
        this.language = language;
    }

    @Override
    public final void reset() {
        this.state = 0;
        this.bytesRead = 0;
        this.lastByteWasFF = false;
    }

    @Override
    public final void seek(int freeIndexOffset, long timeUs) {
        this.timeUs = timeUs;
    }

    @Override
    public final void consume(ParsableByteArray ecbDataIn) {
        outer:
        while (true) {
            int bytesLeft = ecbDataIn.limit - ecbDataIn.position;
            if (bytesLeft <= 0) {
                return;
            }
            int currentState = this.state;
            if (currentState != 0) {
                if (currentState != 1) {
                    if (currentState != 2) {
                        throw new IllegalStateException();
                    }
                    // Copy frame payload until the whole frame has been written
                    int min = Math.min(bytesLeft, this.frameSize - this.bytesRead);
                    // bytesRead is already 4 on entry because frameSize counts the header: for a
                    // frameSize of 417, 413 more bytes are copied before the sample is committed
                    // with size 417 and the timestamp advances by one frame.
                    this.output.sampleData(min, ecbDataIn);
                    int totalRead = this.bytesRead + min;
                    this.bytesRead = totalRead;
                    int frameSize = this.frameSize;
                    if (totalRead < frameSize) {
                        continue;
                    } else {
                        this.output.sampleMetadata(this.timeUs, 1, frameSize, 0, null);
                        this.timeUs += this.frameDurationUs;
                        this.bytesRead = 0;
                        this.state = 0;
                    }
                } else {
                    // Read the rest of the 4-byte frame header
                    int min2 = Math.min(bytesLeft, 4 - this.bytesRead);
                    ecbDataIn.readBytes(this.headerBuffer.data, this.bytesRead, min2);
                    int headerRead = this.bytesRead + min2;
                    this.bytesRead = headerRead;
                    if (headerRead < 4) {
                        continue;
                    } else {
                        this.headerBuffer.setPosition(0);
                        // On a failed parse, state 1 restarts at header offset 0, so the next four
                        // bytes are read as a new header without another sync search.
                        if (!AudioHeaderParser.populateHeader(this.headerBuffer.readInt(), this.headerParser)) {
                            this.bytesRead = 0;
                            this.state = 1;
                        } else {
                            AudioHeaderParser header = this.headerParser;
                            this.frameSize = header.frameSize;
                            if (!this.hasOutputFormat) {
                                // Set only from the first valid header: 1152 samples at 44100 Hz
                                // gives 1152000000 / 44100 = 26122 microseconds after integer
                                // division. Later headers change frameSize but not this duration
                                // or the format.
                                this.frameDurationUs = (header.samplesPerFrame * 1000000L) / header.sampleRate;
                                TrackOutput trackOutput = this.output;
                                Format format = Format.createAudioFormat(this.formatId, header.mimeType, -1, 4096, header.channelCount, header.sampleRate, null, null, this.language);
                                trackOutput.format(format);
                                this.hasOutputFormat = true;
                            }
                            this.headerBuffer.setPosition(0);
                            // The whole header, including the preset 0xFF byte, becomes the start
                            // of the sample data.
                            this.output.sampleData(4, this.headerBuffer);
                            this.state = 2;
                        }
                    }
                }
            } else {
                // Look for the frame sync: 0xFF followed by a byte with the top three bits set
                byte[] byteBuffer = ecbDataIn.data;
                for (int position = ecbDataIn.position; position < ecbDataIn.limit; position++) {
                    byte currentByte = byteBuffer[position];
                    boolean isFF = (currentByte & 255) == 255;
                    boolean foundSync = this.lastByteWasFF && (currentByte & 224) == 224;
                    this.lastByteWasFF = isFF;
                    if (foundSync) {
                        ecbDataIn.setPosition(position + 1);
                        this.lastByteWasFF = false;
                        this.headerBuffer.data[1] = byteBuffer[position];
                        this.bytesRead = 2;
                        this.state = 1;
                        continue outer;
                    }
                }
                // No sync was found here, so the buffer is skipped, but lastByteWasFF keeps the
                // state of its last byte.
                ecbDataIn.setPosition(ecbDataIn.limit);
            }
        }
    }

    @Override
    public final void init(ChunkSource2 chunkSource, TrackIdGenerator trackIdentity) {
        // A new id is generated before formatId and trackId are read, and checkInitialized runs
        // before each of those reads.
        trackIdentity.generateNewId();
        trackIdentity.checkInitialized();
        this.formatId = trackIdentity.formatId;
        trackIdentity.checkInitialized();
        this.output = chunkSource.createTrackOutput(trackIdentity.trackId, 1);
    }

    @Override
    public final void finish() {
    }
}
