/*
 * Decodes audio through a native decoder and feeds the resulting PCM to an audio sink;
 * supportsFormat accepts only AAC and ALAC, and the class also serves as the player's clock for
 * the track. render drives both halves: first it hands the decoder's next finished output buffer
 * to the sink, then it reads samples from the stream into a ring of five input holders and
 * enqueues them. Reading stops when the next holder is still in use, the stream has no data, or a
 * format change is waiting. A new input format is sent to the decoder and sets reconfigurePending;
 * once reconfigureReady is also set and the sink has drained, render stops, reconfigures and
 * restarts the decoder and sink. Errors are stored in playbackError and thrown once, and onFlush
 * returns nearly all of this shared state to its starting values.
 */
package com.apple.android.music.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.apple.android.music.renderer.javanative.SVAudioDecoderConfig$SVAudioDecoderConfigSRef;
import com.apple.android.music.renderer.javanative.SVAudioDecoderJNI;
import com.apple.android.music.renderer.javanative.SVBuffer;
import com.apple.android.music.renderer.javanative.SVError;
import com.apple.android.music.util.AudioDeviceCapabilities;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * Serves four roles: renderer; its own Playable clock, since getMediaClock returns this and
 * getDuration reports the sink's position; the Handler.Callback for input-buffer and error
 * messages; and the listener the audio sink reports underruns to.
 */
public final class SVAudioRenderer extends BaseRenderer implements Playable, Handler.Callback, PlayerListener {

    /**
     * Number of input holders cycled by inputBufferIndex; the index wraps modulo this value, so
     * with 5 holders index 4 is followed by 0.
     */
    protected static final int MAX_INPUT_BUFFER_COUNT = 5;
    /**
     * Number of direct output buffers createOutputBuffers allocates and setOutputBuffers
     * registers; decoder buffer ids index into outputBuffers, so they run from 0 to 7 at most.
     */
    protected static final int MAX_OUTPUT_BUFFER_COUNT = 8;

    /**
     * handleMessage reads this what-code as "input holder arg1 is free again"; what-code 3 carries
     * a decoder error instead.
     */
    private final static int MSG_EVENT_INPUT_BUFFER_DONE = 1;

    /**
     * Set when the first sample after a flush, position reset or stream change is read; while it
     * is false, render records lastUnderrunStartMs once.
     */
    public boolean firstSampleSeen;
    /**
     * Set when the sink first accepts decoded data; dispatchStarted fires only on that transition,
     * and while the flag is false render records lastOutputStartMs once.
     */
    public boolean firstOutputSeen;
    public PlaybackBinder playbackBinder;
    public Format inputFormat;
    public Format oldFormat;
    public Handler eventHandler;
    public final int trackType;
    public final AudioDecoderObserver codecProvider;
    public final EventDispatcher eventDispatcher;
    /**
     * Last reported playback position in microseconds; getDuration only moves it forward unless
     * positionNeedsReset is set.
     */
    public long positionUs;
    /**
     * Receives formats from readSource. Its trackInfo also tells onStreamChanged whether the sink
     * still needs its first configuration, which happens only while trackInfo is null.
     */
    public final SessionState formatHolder;
    /**
     * Holds the concatenated initialization data written by logCodecData. The same buffer is then
     * passed to the decoder's config reference in configureDecoder and on input format changes,
     * and logCodecData runs before each of those uses.
     */
    public final ByteBuffer configBuffer;
    public final ArrayList<InputBufferHolder> inputBufferHolders;
    /**
     * Index of the next holder render fills. It advances after each enqueue attempt, and a holder
     * still marked in use stops the input loop until handleMessage or onFlush frees it.
     */
    public int inputBufferIndex;
    public final DecoderInputBuffer2 decoderInputBuffer;
    /**
     * Its first field counts samples read since the last flush and supplies the sample number
     * passed to the decoder with each one.
     */
    public final IndexPair sampleCounter;
    public boolean inputEnded;
    public boolean outputEnded;
    public boolean outputStreamChanged;
    /**
     * True from the moment a new format is sent to the decoder until the restart step in render
     * runs; while it is true, render reads no more input.
     */
    public boolean reconfigurePending;
    /**
     * Set by onUnderrun, or by consuming an output buffer flagged outputStreamChanged while a
     * reconfigure is pending. Together with reconfigurePending and an empty sink, it triggers the
     * decoder restart at the top of render.
     */
    public boolean reconfigureReady;     /* used for HTTP live streaming audio type change support */
    public DecryptionAudioDecoder decoderWrapper;
    /**
     * Copy of the last sample's crypto information. Protection info is re-sent to the decoder only
     * when a sample's cryptoInfo differs from this copy, and resetting it to null forces the next
     * sample to send it again.
     */
    public CryptoInfo2 drmInitData; //contains protection information, ie dpinfo, sinf, pssh.
    public int outputMode;
    public final AudioSinkWrapper audioSinkWrapper;
    /**
     * Error waiting to be thrown; reportError, configureDecoder, configureAudioSink and
     * handleMessage set it.
     */
    public RendererException playbackError;
    /**
     * Once true, neither reportError nor throwPendingError throws again until onFlush clears it,
     * so each stored error surfaces at most once.
     */
    public boolean errorReported;
    /**
     * Direct buffers kept in the order they were registered with the decoder, so a decoder
     * buffer's id is its index here; the list stays empty until the decoder first needs output
     * buffers.
     */
    public final ArrayList<ByteBuffer> outputBuffers;
    /**
     * Index of the output buffer currently being written to the sink, or -1 when none is held.
     */
    public int renderedBufferIndex;
    public long renderedBufferTimeUs;
    /**
     * Set by onPositionReset so the next getDuration takes the sink's position as it is, even when
     * it is earlier than positionUs.
     */
    public boolean positionNeedsReset;
    public int sampleRate;
    public int channelCount;
    public int outputFormatType;
    public int framesPerPacket;
    public int bitsPerSample;
    public String mimeType;
    public String language;
    public int bytesPerFrame;
    /**
     * Loudness gain from setVolumeDb, in the range 0 to 1; it applies to volumes set through
     * handleSetValue only while volumeScalingEnabled is true.
     */
    public float volumeScale;
    public boolean volumeScalingEnabled;
    /**
     * Elapsed-realtime milliseconds recorded on the first render after a reset. The large negative
     * constant marks "not recorded", and onPositionReset and onFlush restore it.
     */
    public long lastUnderrunStartMs;
    public long lastOutputStartMs;
    /**
     * Counts sink underruns; onStreamChanged reads this count into a report and zeroes it.
     */
    public int underrunCount;

    /**
     * Builds the long-lived parts up front: five input holders, an empty output buffer list, the
     * decoder wrapper bound to codecProvider, and the sink wrapper with this renderer as its
     * listener. Decoder setup and output buffers come later, from configureDecoder.
     */
    public SVAudioRenderer(int type, AudioDecoderObserver codecProvider,
                           AudioEffectsHelper audioEffects, int outputMode, Handler eventHandler,
                           AudioRendererEventListener listener) {
        super(1);
        this.trackType = type;
        this.codecProvider = codecProvider;
        this.eventDispatcher = new EventDispatcher(eventHandler, listener);
        this.positionUs = 0L;

        this.formatHolder = new SessionState();
        this.configBuffer = ByteBuffer.allocateDirect(64);

        this.inputBufferHolders = new ArrayList<>(MAX_INPUT_BUFFER_COUNT);
        for (int i = 0; i < MAX_INPUT_BUFFER_COUNT; i++) {
            inputBufferHolders.add(i, new InputBufferHolder());
        }
        this.inputBufferIndex = 0;
        this.decoderInputBuffer = new DecoderInputBuffer2(0);
        this.sampleCounter = new IndexPair();
        this.inputEnded = false;
        this.outputEnded = false;
        this.outputStreamChanged = false;

        this.reconfigurePending = false;
        this.reconfigureReady = false;

        // onEnabled rebuilds the wrapper the same way if it is ever null.
        this.decoderWrapper = new DecryptionAudioDecoder(type);
        this.decoderWrapper.attachObserver(codecProvider);
        this.drmInitData = null;
        this.outputMode = outputMode;

        boolean usePlatformSink = AudioDeviceCapabilities.Companion.usePlatformSink();
        checkState();
        AudioProcessor2[] audioProcessors = createAudioProcessors();
        this.audioSinkWrapper = new AudioSinkWrapper(audioEffects, audioProcessors, usePlatformSink);
        this.audioSinkWrapper.setListener(this);

        this.playbackError = null;
        this.errorReported = false;
        this.outputBuffers = new ArrayList<>(MAX_OUTPUT_BUFFER_COUNT);
        this.renderedBufferIndex = -1;
        this.renderedBufferTimeUs = 0L;
        this.positionNeedsReset = false;

        this.sampleRate = 0;
        this.channelCount = 0;
        this.outputFormatType = 0;
        this.framesPerPacket = 0;
        this.bitsPerSample = 0;
        this.mimeType = "";
        this.language = "";
        this.bytesPerFrame = 0;
        this.volumeScale = 1.0f;
        this.volumeScalingEnabled = false;
        // Sentinel meaning "no start time recorded"; render compares against this exact value
        // before recording.
        this.lastUnderrunStartMs = -9223372036854775807L;
        this.lastOutputStartMs = -9223372036854775807L;
        this.underrunCount = 0;
        checkState();
    }

    /**
     * Returns an empty array, so the sink wrapper gets no extra processors from this renderer.
     */
    public static AudioProcessor2[] createAudioProcessors() {
        return new AudioProcessor2[0];
    }

    /**
     * Returns 4 when the format is AAC or ALAC audio, otherwise 0.
     */
    @Override
    public final int supportsFormat(Format format) throws RendererException {
        String mimeType = format.sampleMimeType;
        checkState();
        throwPendingError();

        // Both the top-level type and the exact MIME string must match, so any other audio subtype
        // yields 0.
        boolean isAudio = "audio".equals(MimeTypeUtil.getTopLevelType(mimeType));
        boolean isAAC = "audio/mp4a-latm".equals(format.sampleMimeType);
        boolean isALAC = "audio/alac".equals(format.sampleMimeType);
        int ret;
        if (isAudio && (isAAC || isALAC)) {
            ret = 4;
        } else {
            ret = 0;
        }
        checkState();
        Integer.toBinaryString(ret);
        return ret;
    }

    /**
     * Only records the mode. onEnabled, onStreamChanged and an end-of-stream buffer in render push
     * it to the sink, flushing the sink when it differs.
     */
    @Override
    public final void setOutputMode(int outputMode) {
        checkState();
        this.outputMode = outputMode;
    }

    @Override
    public final void onAudioSessionChanged(int videoWidth, int videoHeight) {
        eventDispatcher.dispatchVideoSize(videoWidth, videoHeight);
    }

    /**
     * Called when the audio sink runs out of data; completes a pending reconfiguration.
     */
    @Override
    public final void onUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        checkState();
        // Only a pending reconfiguration is advanced here; the restart itself still waits in
        // render until the sink has no pending data.
        if (reconfigurePending) {
            checkState();
            reconfigureReady = true;
        }
        underrunCount++;
    }

    /**
     * Handles two keys: 2 sets the sink volume, scaled by volumeScale when scaling is on, and
     * 10001 turns scaling on or off and recomputes volumeScale from the current input format's
     * loudness. Other keys are ignored, and any pending error is thrown afterwards.
     */
    @Override
    public final void handleSetValue(int type, Object value) throws RendererException {
        checkState();
        switch (type) {
            case 2:
                checkState();
                Objects.toString(value);
                float volume;
                if (this.volumeScalingEnabled) {
                    // Example: a volume of 0.8 with volumeScale 0.5 reaches the sink as 0.4.
                    volume = ((Float) value).floatValue() * volumeScale;
                } else {
                    volume = ((Float) value).floatValue();
                }
                this.audioSinkWrapper.setVolume(volume);
                break;
            case 10001:
                checkState();
                Objects.toString(value);
                // Only volumeScale changes here; the sink volume stays as it was until the next
                // key-2 value arrives.
                this.volumeScalingEnabled = (Boolean) value;
                Format format = this.inputFormat;
                // With no input format the loudness is NaN, which setVolumeDb maps to a scale of
                // 1.
                setVolumeDb(Float.valueOf(format != null ? format.loudnessDb : Float.NaN));
                break;
            default:
                break;
        }
        throwPendingError();
    }

    /**
     * Renders audio output, then queues input to the decoder while there is capacity.
     */
    @Override
    public final void render(long positionUs, long elapsedRealtimeUs) throws RendererException {
        int result;
        // Records the start time once per reset, while no sample has been seen; onPositionReset
        // and onFlush restore the sentinel so a later render records it again.
        if (this.lastUnderrunStartMs == -9223372036854775807L && !this.firstSampleSeen) {
            this.lastUnderrunStartMs = SystemClock.elapsedRealtime();
        }

        if (this.lastOutputStartMs == -9223372036854775807L && !this.firstOutputSeen) {
            this.lastOutputStartMs = SystemClock.elapsedRealtime();
        }
        // Without a known format, render only tries to read a format. A sample read here is
        // accepted only if it carries flag 4, which ends input; any other sample throws
        // IllegalStateException.
        if (this.inputFormat == null) {
            this.decoderInputBuffer.clearBuffers();
            result = readSource(this.formatHolder, this.decoderInputBuffer, true);
            // -5: format read, -4: buffer read
            if (result != -5) {
                if (result == -4) {
                    if (!this.decoderInputBuffer.getFlag(4)) {
                        throw new IllegalStateException();
                    }
                    this.inputEnded = true;
                    return;
                }
                return;
            }
            Objects.toString(this.formatHolder.trackInfo);
        }
        boolean continueConfigure;
        /* Reconfigure if a format change is pending on a HTTP live stream's audio decoder */
        if (this.reconfigurePending && this.reconfigureReady && !this.audioSinkWrapper.hasPendingData()) {
            checkState();
            SVAudioDecoderJNI decoder = this.decoderWrapper.decoder;
            // The state is read before stop() so the decoder is started again below only if it was
            // in state 2 beforehand; with no decoder, the state counts as 0.
            int currentHALState = decoder != null ? decoder.state() : 0;

            if (this.decoderWrapper.decoder != null) {
                this.decoderWrapper.decoder.stop();
            }

            DecryptionAudioDecoder wrapper = this.decoderWrapper;
            if (wrapper.decoder != null) {
                wrapper.decoder.clearOutputBuffers();
                wrapper.decryptionQueue.clear();
            }
            // The decoder is stopped and its output buffers dropped, and the sink is reset, before
            // anything is configured for the new format.
            this.audioSinkWrapper.reset();
            configureDecoder(this.inputFormat);
            // New output buffers are made only when the decoder asks for them or its rate, channel
            // count or output format differs from the cached values. createOutputBuffers also
            // refreshes those cached values, which configureAudioSink then uses.
            if (needsOutputBufferReconfigure()) {
                ByteBuffer[] outputBuffers = createOutputBuffers(this.inputFormat);
                setOutputBuffers(outputBuffers);
                this.outputBuffers.clear();
                this.outputBuffers.addAll(Arrays.asList(outputBuffers));
            }
            configureAudioSink(this.inputFormat);

            // 2: decoder was started
            if (currentHALState == 2) {
                SVError error = this.decoderWrapper.decoder != null ? this.decoderWrapper.decoder.start() : null;
                reportError(error);
                this.audioSinkWrapper.play();
            }

            this.reconfigurePending = false;
            this.reconfigureReady = false;
            checkState();
            this.getDuration();
            continueConfigure = this.firstSampleSeen && this.firstOutputSeen;
        } else {
            continueConfigure = false;
        }

        // While both flags are set the decoder is between formats, so no output buffer is taken
        // from it on this pass.
        if (this.reconfigurePending && this.reconfigureReady) {
            checkState();
            /* Do not try to consume buffers from the decoder as decoder is being reconfigured */
        } else {
            int bufferIndex = this.renderedBufferIndex;
            ByteBuffer outputBuffer;
            boolean isEOSBuffer;
            // A held buffer with unwritten bytes is retried before a new one is requested.
            // renderedBufferIndex stays set only when a sink exception skipped the reset below.
            if (bufferIndex != -1 && this.outputBuffers.get(bufferIndex).hasRemaining()) {
                outputBuffer = this.outputBuffers.get(this.renderedBufferIndex);
                isEOSBuffer = false;
            } else {
                SVAudioDecoderJNI decoder = this.decoderWrapper.decoder;
                SVBuffer decoderBuffer = decoder != null ? decoder.bufferToBeRendered() : null;
                if (decoderBuffer != null) {
                    // The buffer id doubles as the index into outputBuffers, which keeps
                    // setOutputBuffers' registration order; the timestamp goes to the sink with
                    // the data.
                    this.renderedBufferIndex = decoderBuffer.id();
                    this.renderedBufferTimeUs = decoderBuffer.ts();
                    this.outputStreamChanged = decoderBuffer.outputStreamChanged();
                    isEOSBuffer = decoderBuffer.isEOS();
                    outputBuffer = this.outputBuffers.get(this.renderedBufferIndex);
                    // Sync to existing decoder buffer as this is not shared
                    if (outputBuffer != null) {
                        // The limit becomes the decoder's byte count, so the sink writes only
                        // decoded bytes.
                        outputBuffer.limit(decoderBuffer.occupancy());
                    }
                } else {
                    outputBuffer = null;
                    isEOSBuffer = false;
                }
            }

            if (outputBuffer != null) {
                try {
                    boolean consumed;
                    // A buffer with data counts as consumed only when handleBuffer returns true.
                    // An empty buffer counts as consumed only if it is the end-of-stream buffer;
                    // otherwise it is left with the decoder.
                    if (outputBuffer.limit() > 0) {
                        if (!this.audioSinkWrapper.handleBuffer(outputBuffer, this.renderedBufferTimeUs)) {
                            outputBuffer.position();
                            consumed = false;
                        } else {
                            checkState();
                            outputBuffer.position();
                            DecryptionAudioDecoder wrapper = this.decoderWrapper;
                            int renderedIndex = this.renderedBufferIndex;
                            if (wrapper.decoder != null) {
                                // Returning the id lets the decoder refill that buffer; clear()
                                // resets position and limit for the next use.
                                wrapper.decoder.bufferConsumed(renderedIndex);
                            }
                            outputBuffer.clear();
                            if (!this.firstOutputSeen) {
                                eventDispatcher.dispatchStarted();
                                this.firstOutputSeen = true;
                            }
                            consumed = true;
                        }
                    } else if (!isEOSBuffer) {
                        consumed = false;
                    } else {
                        checkState();
                        outputBuffer.position();
                        DecryptionAudioDecoder wrapper = this.decoderWrapper;
                        int renderedIndex = this.renderedBufferIndex;
                        if (wrapper.decoder != null) {
                            wrapper.decoder.bufferConsumed(renderedIndex);
                        }
                        outputBuffer.clear();
                        consumed = true;
                    }

                    // A changed output stream counts as a discontinuity when input has ended or a
                    // reconfigure is pending; reaching the end of both input and output also
                    // counts, as set below.
                    boolean streamChangedAfterEnd = this.inputEnded && this.outputStreamChanged;
                    boolean codecReconfigured = this.reconfigurePending && this.outputStreamChanged;
                    // At end of stream the sink is configured again from the latest format and the
                    // output mode is synced. A RendererException raised while configuring is
                    // printed rather than rethrown, and outputEnded is set only if input had
                    // already ended.
                    if (isEOSBuffer) {
                        try {
                            this.configureAudioSink(this.formatHolder.trackInfo);
                            AudioSinkWrapper audioSinkWrapper = this.audioSinkWrapper;
                            int outputMode = this.outputMode;
                            if (audioSinkWrapper.outputMode != outputMode) {
                                audioSinkWrapper.outputMode = outputMode;
                                audioSinkWrapper.flush();
                            }
                            if (this.inputEnded) {
                                this.outputEnded = true;
                            }
                        } catch (RendererException e) {
                            e.printStackTrace();
                        }
                    }

                    if (this.inputEnded && this.outputEnded) {
                        checkState();
                        codecReconfigured = true;
                    }

                    // The sink gets a discontinuity only after a consumed buffer. When a
                    // reconfigure is involved, reconfigureReady lets the restart at the top of a
                    // later render proceed once the sink drains.
                    if (consumed && (streamChangedAfterEnd || codecReconfigured)) {
                        checkState();
                        this.audioSinkWrapper.handleDiscontinuity();
                        if (codecReconfigured) {
                            checkState();
                            this.reconfigureReady = true;
                        }
                    }
                    // Reset after every attempt that raised no sink exception, so the next pass
                    // asks the decoder for its next buffer.
                    this.renderedBufferIndex = -1;
                } catch (AudioSinkInitException e) {
                    e.printStackTrace();
                } catch (AudioSinkWriteException e) {
                    e.printStackTrace();
                }
            }
        }

        // Queue input
        while (true) {
            // Checked on each pass, so an error stored by handleMessage is thrown before more
            // input is read.
            throwPendingError();

            // The loop leaves through the break below when input has ended, a reconfigure is
            // pending, the next holder is busy, or the source has no data yet (-3).
            if (this.inputEnded) {
                checkState();
                /* Return if we are done with data. */
            } else if (this.reconfigurePending) {
                checkState();
                /* Do not consume more data when waiting for a format change */
            } else {
                InputBufferHolder inputBufferHolder = this.inputBufferHolders.get(this.inputBufferIndex);

                // A holder stays in use from enqueue until handleMessage receives its done message
                // or onFlush clears it; finding it busy stops reading until it is freed.
                if (!inputBufferHolder.inUse.get()) {
                    result = readSource(this.formatHolder, inputBufferHolder.buffer, false);
                    // When a format read differs from the current input format, its init data goes
                    // into configBuffer, the format is recorded, and a config change is queued on
                    // the decoder. reconfigurePending then halts input on the next pass.
                    if (result == -5) {
                        checkState();
                        Objects.toString(this.formatHolder.trackInfo);
                        if (!FormatUtil.areEqual(this.inputFormat, this.formatHolder.trackInfo)) {
                            checkState();
                            Objects.toString(this.inputFormat);
                            Objects.toString(this.formatHolder.trackInfo);
                            this.logCodecData(this.formatHolder.trackInfo);
                            setInputFormat(this.formatHolder.trackInfo);
                            DecryptionAudioDecoder wrapper = this.decoderWrapper;
                            Format format = this.inputFormat;
                            ByteBuffer configBuffer = this.configBuffer;
                            if (wrapper.decoder != null) {
                                SVAudioDecoderJNI.AudioFormatDescription description = new SVAudioDecoderJNI.AudioFormatDescription();
                                description.format(format.formatId);
                                description.sampleRate(format.sampleRate);
                                description.framesPerPacket(4096L);
                                description.numberOfChannels(format.channelCount);
                                SVAudioDecoderConfig$SVAudioDecoderConfigSRef ref = SVAudioDecoderConfig$SVAudioDecoderConfigSRef.create(1,
                                        configBuffer);
                                wrapper.decoder.enqueueAudioConfigChange(format.sampleMimeType, description, 0L, ref);
                                ref.deallocate();
                            }
                            this.reconfigurePending = true;
                        }
                        continue;
                    } else if (result == -4) {
                        // On the first sample since the last reset, fire the dispatcher's
                        // dispatchStop event and mark firstSampleSeen, so render no longer records
                        // the start time.
                        if (!this.firstSampleSeen) {
                            checkState();
                            checkState();
                            long startTime = inputBufferHolder.buffer.timeUs;
                            eventDispatcher.dispatchStop();
                            this.firstSampleSeen = true;
                        }

                        // An end-of-stream sample sets inputEnded but is still enqueued below, so
                        // its end-of-stream flag reaches the decoder.
                        if (inputBufferHolder.buffer.getFlag(4)) {
                            checkState();
                            inputBufferHolder.buffer.data.position();
                            this.inputEnded = true;
                        } else if (inputBufferHolder.buffer.getFlag(Integer.MIN_VALUE)) {
                            // A sample flagged with Integer.MIN_VALUE is dropped. Its holder is
                            // freed and cleared, and the loop reads into the same holder again
                            // without advancing the index or the sample count.
                            checkState();
                            DecoderInputBuffer2 skippedBuffer = inputBufferHolder.buffer;
                            long startTime = skippedBuffer.timeUs;
                            int sampleCount = this.sampleCounter.first;
                            skippedBuffer.data.position();
                            inputBufferHolder.inUse.set(false);
                            inputBufferHolder.buffer.clearBuffers();
                            continue;
                        }

                        // The copy is compared against each sample's cryptoInfo, so protection
                        // info is sent only when it changes, and only when the new info has a key
                        // or IV.
                        if (this.drmInitData == null || !this.drmInitData.equals(inputBufferHolder.buffer.cryptoInfo)) {
                            this.drmInitData = new CryptoInfo2(inputBufferHolder.buffer.cryptoInfo);
                            if (this.drmInitData.hasKeyOrIv()) {
                                checkState();
                                int mode = this.drmInitData.mode;
                                // The mode picks what the decoder receives: mode 3 gets key and
                                // IV, modes 2 and 6 get the key with an empty IV, and modes 5 and
                                // 7 get the key and the encrypted flag with no IV. Any other mode
                                // gets neither; handleMessage names these same modes in its error
                                // text.
                                if (mode == 3) {
                                    this.decoderWrapper.setProtectionInfo(mode, false, this.drmInitData.key, this.drmInitData.iv);
                                } else if (mode != 2 && mode != 6) {
                                    if (mode != 5 && mode != 7) {
                                        this.decoderWrapper.setProtectionInfo(mode, false, null, null);
                                    } else {
                                        if (this.drmInitData.key == null) {
                                            checkState();
                                        } else {
                                            checkState();
                                            int keyLen = this.drmInitData.key.length;
                                        }
                                        this.decoderWrapper.setProtectionInfo(this.drmInitData.mode, this.drmInitData.encrypted, this.drmInitData.key, null);
                                    }
                                } else {
                                    this.decoderWrapper.setProtectionInfo(mode, false, this.drmInitData.key, new byte[0]);
                                }
                            }
                        }

                        // Example: after a flush the counter is 0, so the first enqueued sample
                        // gets number 1.
                        int sampleIndex = ++this.sampleCounter.first;
                        long startTime = inputBufferHolder.buffer.timeUs;
                        long sampleNumber = sampleIndex;

                        inputBufferHolder.inUse.set(true);
                        inputBufferHolder.buffer.data.position();
                        // True only for the sample that just set inputEnded, since the loop reads
                        // nothing once input has ended.
                        boolean endOfStream = this.inputEnded;
                        DecryptionAudioDecoder decryptionAudioDecoder = this.decoderWrapper;
                        int holderIndex = this.inputBufferIndex;
                        long ts = inputBufferHolder.buffer.timeUs;
                        ByteBuffer buffer = inputBufferHolder.buffer.data;
                        if (decryptionAudioDecoder.decoder != null) {
                            // The decoder reads from index 0 up to the written length, taken from
                            // the current position; the position is restored afterwards, so the
                            // holder's buffer is unchanged.
                            int position = buffer.position();
                            buffer.position(0);
                            int enqueueResult = decryptionAudioDecoder.decoder.enqueueSample(holderIndex, ts, sampleNumber, buffer, position, endOfStream);
                            buffer.position(position);
                            // Whether or not the enqueue succeeds, the holder stays marked in use
                            // and the index moves on; only handleMessage or onFlush frees it.
                            if (enqueueResult == 0) {
                                startTime = inputBufferHolder.buffer.timeUs;
                                inputBufferHolder.buffer.data.position();
                                this.inputBufferIndex = (this.inputBufferIndex + 1) % MAX_INPUT_BUFFER_COUNT;
                                continue;
                            }
                        }

                        checkState();
                        inputBufferHolder.buffer.data.position();
                        this.inputBufferIndex = (this.inputBufferIndex + 1) % MAX_INPUT_BUFFER_COUNT;
                        continue;
                    } else if (result != -3) {
                        if (result != -1) {
                            checkState();
                            continue;
                        }
                        checkState();
                        continue;
                    } else {
                        /* Wait for data to arrive */
                        checkState();
                    }
                }
            }
            break;
        }

        if (continueConfigure) {
            new Exception("Reconfigure from format: " + this.oldFormat + " to format: " + this.inputFormat).toString();
        }
    }

    /**
     * Clears the first-seen flags and start times, moves positionUs to the new position, flushes
     * the sink and discards decoder data. drmInitData is dropped so the next sample re-sends
     * protection info, and a discard error is reported only after all this state is reset.
     */
    @Override
    public final void onPositionReset(long positionUs, boolean joining) throws RendererException {
        checkState();
        throwPendingError();
        this.firstSampleSeen = false;
        this.firstOutputSeen = false;
        this.lastUnderrunStartMs = -9223372036854775807L;
        this.lastOutputStartMs = -9223372036854775807L;

        this.positionUs = positionUs;
        // Lets the next getDuration accept a sink position behind the old one, as after a backward
        // seek.
        this.positionNeedsReset = true;
        this.renderedBufferIndex = -1;
        this.renderedBufferTimeUs = 0L;
        this.audioSinkWrapper.flush();
        SVError error = this.decoderWrapper.decoder != null ? this.decoderWrapper.decoder.discardData() : null;
        this.drmInitData = null;
        reportError(error);
    }

    /**
     * Stores the time only on a DrmSampleStream's drmInfo, where setInputFormat later reads it for
     * the input-format event; other stream types ignore the call.
     */
    @Override
    public final void setSampleTimeUs(MediaStream mediaSource, long sampleTimeUs) {
        checkState();
        if (mediaSource instanceof DrmSampleStream) {
            ((DrmSampleStream) mediaSource).drmInfo.timeUs = sampleTimeUs;
        }
    }

    /**
     * Applies playback parameters to the sink. If the sink configuration cannot apply them, the
     * defaults are forced; an initialized sink takes them after draining, otherwise they replace
     * the current ones at once. Equal parameters change nothing.
     */
    @Override
    public final void setSource(PlaybackParameters playbackSpeed) {
        AudioSinkWrapper audioSinkWrapper = this.audioSinkWrapper;
        AudioTrackState audioTrackState = audioSinkWrapper.configuration;
        if (audioTrackState == null || audioTrackState.canApplyPlaybackParameters) {
            if (!playbackSpeed.equals(audioSinkWrapper.getPlaybackParameters())) {
                if (audioSinkWrapper.isInitialized()) {
                    audioSinkWrapper.afterDrainPlaybackParameters = playbackSpeed;
                } else {
                    audioSinkWrapper.playbackParameters = playbackSpeed;
                }
            }
        } else {
            audioSinkWrapper.playbackParameters = PlaybackParameters.DEFAULT;
        }
    }

    /**
     * Turns a decoder result into a thrown RendererException. Null, code 0 and code -2 are not
     * errors; otherwise only the first error since the last flush is stored and thrown, and later
     * ones return without throwing.
     */
    public final void reportError(SVError error) throws RendererException {
        if (error != null && error.errorCode() != 0 && error.errorCode() != -2) {
            if (!this.errorReported && this.playbackError == null) {
                this.errorReported = true;
                String errorDescription = error.errorDescription();
                int errorValue = error.errorCode();
                error.componentErrorCode();
                this.playbackError = RendererException
                        .createForRenderer(new AudioDecoderException(errorValue, errorDescription), context, null, 4);
                this.playbackError.toString();
                throw this.playbackError;
            }
        }
    }

    /**
     * Converts a loudness value in dB into a volume scale relative to -16 dB, clamped to [0, 1].
     */
    public final void setVolumeDb(Float volumeDB) {
        float MIN_VOLUME_DECIBELS = -16.0f;
        float convertedVolume = 1.0f;
        // NaN, meaning no loudness information, leaves the scale at 1.
        if (!Float.isNaN(volumeDB.floatValue())) {
            float volumeDb = volumeDB.floatValue();
            if (!Float.isNaN(volumeDb) && !Float.isNaN(MIN_VOLUME_DECIBELS)) {
                // Example: a loudness of -10 dB gives 10^((-16 - -10) / 20) = 10^-0.3 ≈ 0.50,
                // about halving the volume. -20 dB gives 10^0.2 ≈ 1.58, clamped to 1, so quieter
                // tracks are never boosted.
                convertedVolume = (float) Math.pow(10.0D, (double) ((MIN_VOLUME_DECIBELS - volumeDb) / 20.0F));
                if (((double) convertedVolume) > 1.0D) {
                    convertedVolume = 1.0f;
                } else if (((double) convertedVolume) < 0.0D) {
                    convertedVolume = 0.0f;
                }
            }
            this.volumeScale = convertedVolume;
        } else {
            this.volumeScale = 1.0f;
        }
        checkState();
    }

    /**
     * Creates the message handler on the calling thread's looper when it is missing, since onFlush
     * drops it, and rebuilds the decoder wrapper if there is none. It then syncs the sink's output
     * mode, flushing the sink when the mode changes.
     */
    @Override
    public final void onEnabled(boolean joining) throws RendererException {
        checkState();
        throwPendingError();

        if (this.eventHandler == null) {
            this.eventHandler = new Handler(Looper.myLooper(), this);
        }
        if (this.decoderWrapper == null) {
            checkState();
            this.decoderWrapper = new DecryptionAudioDecoder(trackType);
            this.decoderWrapper.attachObserver(codecProvider);
        }

        AudioSinkWrapper audioSinkWrapper = this.audioSinkWrapper;
        if (this.outputMode != audioSinkWrapper.outputMode) {
            audioSinkWrapper.outputMode = this.outputMode;
            audioSinkWrapper.flush();
        }
    }

    /**
     * Prepares for a new stream: reports decoder initialization, resets the first-seen and end
     * flags, builds an underrun report and zeroes the count, copies the first format's init data
     * into configBuffer and configures the decoder with it. Only formats[0] is used. The sink is
     * configured only while formatHolder has no format yet, and that path needs playbackBinder
     * set.
     */
    @Override
    public final void onStreamChanged(Format[] formats, long startPositionUs) throws RendererException {
        checkState();
        checkState();
        Objects.toString(formats[0]);
        eventDispatcher.dispatchDecoderInitialized("SVAudioCodec", SystemClock.elapsedRealtime(), -1L);
        this.firstSampleSeen = false;
        this.firstOutputSeen = false;
        throwPendingError();

        if (this.underrunCount > 0) {
            StringBuilder sb = new StringBuilder("Underrun count: ");
            sb.append(this.underrunCount);
            sb.append(" format: ");
            sb.append(this.inputFormat == null ? "null" : this.inputFormat.toString());
            PlaybackException3 underrunError = new PlaybackException3(sb.toString());
            underrunError.toString();
            this.underrunCount = 0;
        }

        this.inputEnded = false;
        this.outputEnded = false;
        this.outputStreamChanged = false;

        this.drmInitData = null;
        this.logCodecData(formats[0]);

        if (this.decoderWrapper != null) {
            // configureDecoder compares against the old inputFormat, so setInputFormat must follow
            // it; in the other order, a format change would not set reconfigurePending.
            this.configureDecoder(formats[0]);
        }

        if (this.audioSinkWrapper != null && this.formatHolder.trackInfo == null) {
            checkState();
            Objects.toString(formats[0]);
            Format format = formats[0];
            this.playbackBinder.setPlaybackType(format.sampleMimeType);
            this.configureAudioSink(format);
            if (this.outputMode != this.audioSinkWrapper.outputMode) {
                this.audioSinkWrapper.outputMode = this.outputMode;
                this.audioSinkWrapper.flush();
            }
        } else {
            checkState();
            Objects.toString(formats[0]);
        }

        // Recording the format also means later stream changes skip the first-time sink
        // configuration above.
        this.formatHolder.trackInfo = formats[0];
        setInputFormat(this.formatHolder.trackInfo);
    }

    /**
     * Registers each buffer with the decoder, using its array index as the id, and stops at the
     * first one refused; that wrapper is deallocated and later buffers are skipped. The registered
     * wrappers replace decryptionQueue, while an empty array or a missing decoder leaves
     * everything as it was.
     */
    public final void setOutputBuffers(ByteBuffer... byteBufferArr) {
        if (byteBufferArr.length > 0) {
            DecryptionAudioDecoder decoderWrapper = this.decoderWrapper;
            if (decoderWrapper.decoder != null && byteBufferArr.length > 0) {
                ArrayList arrayList = new ArrayList<>();
                for (int i = 0; i < byteBufferArr.length; i++) {
                    SVBuffer bufferIface = new SVBuffer(i, byteBufferArr[i]);
                    if (!decoderWrapper.decoder.registerOutputBuffer(bufferIface)) {
                        bufferIface.deallocate();
                        break;
                    }
                    arrayList.add(bufferIface);
                }
                if (decoderWrapper.decryptionQueue != null) {
                    decoderWrapper.decryptionQueue.clear();
                }
                decoderWrapper.decryptionQueue = arrayList;
                return;
            }
            return;
        }
        checkState();
    }

    /**
     * Returns the sink's current playback parameters, the counterpart of setSource.
     */
    @Override
    public final PlaybackParameters getSource() {
        return audioSinkWrapper.getPlaybackParameters();
    }

    /**
     * Refreshes the cached frames per packet, sample rate, channel count and output format from
     * the decoder, and takes bits per sample, MIME type and language from the format. It then
     * sizes eight equal direct buffers, and the cached values later feed configureAudioSink and
     * needsOutputBufferReconfigure. The sample rate must be nonzero, because frameDurationMS
     * divides by it.
     */
    public final ByteBuffer[] createOutputBuffers(Format format) {
        SVAudioDecoderJNI decoder = this.decoderWrapper.decoder;
        this.framesPerPacket = decoder != null ? decoder.framesPerPacket() : 0;
        SVAudioDecoderJNI decoder1 = this.decoderWrapper.decoder;
        this.sampleRate = decoder1 != null ? decoder1.samplingRate() : 0;
        SVAudioDecoderJNI decoder2 = this.decoderWrapper.decoder;
        this.channelCount = decoder2 != null ? decoder2.numberOfChannels() : 0;
        checkState();
        SVAudioDecoderJNI decoder3 = this.decoderWrapper.decoder;
        this.outputFormatType = decoder3 != null ? decoder3.outputFormat() : 0;
        checkState();
        SVAudioDecoderJNI decoder4 = this.decoderWrapper.decoder;
        if (decoder4 != null) {
            decoder4.bitsPerChannel();
        }
        int formatBitsPerChannel = format.bitsPerSample;
        SVAudioDecoderJNI decoder5 = this.decoderWrapper.decoder;
        if (decoder5 != null) {
            decoder5.bitsPerChannel();
        }
        // Bits per sample come from the format, not the decoder; they size the ALAC buffers.
        this.bitsPerSample = format.bitsPerSample;
        String IHALMimeType = format.sampleMimeType;
        this.mimeType = IHALMimeType == null ? "" : IHALMimeType;
        String IHALLanguage = format.language;
        this.language = IHALLanguage != null ? IHALLanguage : "";
        SVAudioDecoderJNI decoder6 = this.decoderWrapper.decoder;
        int bitsPerSecond = (decoder6 != null ? decoder6.samplingRate() : 0) * 16;
        SVAudioDecoderJNI decoder7 = this.decoderWrapper.decoder;
        this.bytesPerFrame = (decoder7 != null ? decoder7.numberOfChannels() : 0) * bitsPerSecond;
        // Integer division: 4096 frames at 44100 Hz give 4096000 / 44100 = 92 ms.
        int frameDurationMS = this.framesPerPacket * 1000 / this.sampleRate;

        "audio/mp4a-latm".equals(format.sampleMimeType);
        int buffer_size;
        if ("audio/alac".equals(format.sampleMimeType)) {
            // ALAC buffers hold at least 50 ms in whole packets. With 4096-frame packets (92 ms)
            // that is 1 packet, so 2 channels at 16 bits need 2 * 16 / 8 * 4096 = 16384 bytes;
            // with 352-frame packets (7 ms) it is ceil(50 / 7) = 8 packets, or 2816 frames.
            int buffer_frames = (int) Math.ceil(50.0 / frameDurationMS) * this.framesPerPacket;
            buffer_size = this.channelCount * this.bitsPerSample / 8 * buffer_frames;
        } else {
            // Other formats get 8 bytes per channel per frame: 1024 frames and 2 channels give 2 *
            // 4 * 1024 * 2 = 16384 bytes.
            buffer_size = this.channelCount * 4 * this.framesPerPacket * 2;
        }

        checkState();
        ByteBuffer[] byteBufferArr = new ByteBuffer[MAX_OUTPUT_BUFFER_COUNT];
        for (int i = 0; i < MAX_OUTPUT_BUFFER_COUNT; i++) {
            byteBufferArr[i] = ByteBuffer.allocateDirect(buffer_size);
        }
        return byteBufferArr;
    }

    @Override
    public final void onDisabled() {
        checkState();
        if (this.reconfigurePending) {
            checkState();
        }
    }

    /**
     * Takes one of two paths by decoder state. A decoder past state 0 gets a queued config change
     * built from format and configBuffer, and reconfigurePending is set when format differs from
     * inputFormat, so render restarts it later. Otherwise the decoder is initialised directly, a
     * failed init becomes playbackError and is thrown, and output buffers are made and registered
     * if needed.
     */
    public final void configureDecoder(Format format) throws RendererException {
        SVAudioDecoderJNI decoder = this.decoderWrapper.decoder;
        if (decoder != null && decoder.state() != 0) {
            if (!FormatUtil.areEqual(this.inputFormat, format)) {
                checkState();
                Objects.toString(this.inputFormat);
                Objects.toString(format);
                this.reconfigurePending = true;
            } else {
                checkState();
                Objects.toString(this.inputFormat);
                Objects.toString(format);
            }
            DecryptionAudioDecoder decoderWrapper = this.decoderWrapper;
            ByteBuffer configBuffer = this.configBuffer;
            if (decoderWrapper.decoder != null) {
                SVAudioDecoderJNI.AudioFormatDescription description = new SVAudioDecoderJNI.AudioFormatDescription();
                description.format(format.formatId);
                description.sampleRate(format.sampleRate);
                // The description always states 4096 frames per packet here, whatever the format
                // carries.
                description.framesPerPacket(4096L);
                description.numberOfChannels(format.channelCount);
                SVAudioDecoderConfig$SVAudioDecoderConfigSRef ref = SVAudioDecoderConfig$SVAudioDecoderConfigSRef.create(1,
                        configBuffer);
                decoderWrapper.decoder.enqueueAudioConfigChange(format.sampleMimeType, description, 0L, ref);
                ref.deallocate();
            }
        } else {
            DecryptionAudioDecoder decoderWrapper = this.decoderWrapper;
            ByteBuffer configBuffer = this.configBuffer;
            SVError res;
            if (decoderWrapper.decoder != null) {
                SVAudioDecoderJNI.AudioFormatDescription description = new SVAudioDecoderJNI.AudioFormatDescription();
                description.format(format.formatId);
                description.sampleRate(format.sampleRate);
                description.framesPerPacket(4096L);
                description.numberOfChannels(format.channelCount);
                SVAudioDecoderConfig$SVAudioDecoderConfigSRef ref = SVAudioDecoderConfig$SVAudioDecoderConfigSRef.create(configBuffer,
                        0, 0);
                res = decoderWrapper.decoder.init(format.sampleMimeType, description, ref);
                ref.deallocate();
            } else {
                res = null;
            }
            //register buffers and start codec
            if (res == null || res.errorCode() != 0) {
                String errorDescription = res.errorDescription();
                int errorCode = res.errorCode();
                res.componentErrorCode();
                playbackError = RendererException.createForRenderer(
                        new AudioDecoderException(errorCode, errorDescription), context, format, supportsFormat(format));
                throwPendingError();
            }
            // Buffers are made after init, because their sizes come from what the decoder then
            // reports.
            if (this.needsOutputBufferReconfigure()) {
                ByteBuffer[] buffers = this.createOutputBuffers(format);
                this.setOutputBuffers(buffers);
                this.outputBuffers.clear();
                this.outputBuffers.addAll(Arrays.asList(buffers));
            }
        }
    }

    @Override
    public final long getDuration() {
        long newPositionUs = this.audioSinkWrapper.getCurrentPositionUs(isEnded());
        long positionUs = this.positionUs;
        if (newPositionUs != Long.MIN_VALUE) {
            this.positionUs = !this.positionNeedsReset ? Math.max(positionUs, newPositionUs) : newPositionUs;
            this.positionNeedsReset = false;
        }
        return this.positionUs;
    }

    /**
     * Configures the sink from the decoder's bits per channel, the cached channel count and sample
     * rate, and the format's encoder delay and padding as trim values, with negatives clamped to
     * 0. A sink failure becomes playbackError and is thrown. With loudness scaling on, volumeScale
     * is recomputed from this format and the sink volume is set to 1.0 times that scale.
     */
    public final void configureAudioSink(Format format) throws RendererException {
        try {
            int i = 0;
            int maxInputBufferSize = Math.max(format.encoderDelay, 0);
            int bufferSize = Math.max(format.encoderPadding, 0);
            // An AAC format with no encoder delay uses 2112 as the start trim instead of 0.
            int trimStartFrames = maxInputBufferSize == 0 && "audio/mp4a-latm".equals(format.sampleMimeType) ? 2112 : maxInputBufferSize;
            SVAudioDecoderJNI decoder = this.decoderWrapper.decoder;
            if (decoder != null) {
                i = decoder.bitsPerChannel();
            }
            // 24 bits per channel selects 536870912, 32 selects 805306368, and anything else,
            // including 0 when there is no decoder, selects 2.
            int encoding = i != 24 ? (i != 32 ? 2 : 805306368) : 536870912;
            this.audioSinkWrapper.configure(encoding, this.channelCount, this.sampleRate, null, trimStartFrames, bufferSize);
        } catch (PlaybackException2 audioSinkError) {
            audioSinkError.printStackTrace();
            this.playbackError = RendererException.createForRenderer(
                    new AudioSinkException(audioSinkError.getMessage()), context, format, this.supportsFormat(format));
            throwPendingError();
        }
        if (this.volumeScalingEnabled) {
            setVolumeDb(Float.valueOf(format.loudnessDb));
            this.handleSetValue(2, Float.valueOf(1.0f));
        }
    }

    /**
     * Keeps the previous format in oldFormat, records the new one and sends an asynchronous
     * input-format event with the DrmSampleStream's sample time, or 0 for other stream types.
     * format must not be null.
     */
    public final void setInputFormat(Format format) {
        this.oldFormat = this.inputFormat;   // For logging
        this.inputFormat = format;
        checkState();
        String formatId = this.inputFormat.id;
        MediaStream mediaSource = this.stream;
        long j = mediaSource instanceof DrmSampleStream ? ((DrmSampleStream) mediaSource).drmInfo.timeUs : 0L;
        eventDispatcher.dispatchInputFormatAsync(Long.valueOf(j), this.inputFormat);
    }

    @Override
    public final Playable getMediaClock() {
        return this;
    }

    /**
     * Copies every piece of the format's initialization data back to back into configBuffer,
     * leaving its position at the total length. More than 64 bytes in all makes put throw
     * BufferOverflowException, and the hex loop only reads the bytes.
     */
    public final void logCodecData(Format format) {
        this.configBuffer.clear();
        for (byte[] data : format.initializationData) {
            this.configBuffer.put(data);
        }

        int pos = this.configBuffer.position();
        for (int i = 0; i < pos; i++) {
            checkState();
            String.format("%02x", Byte.valueOf(this.configBuffer.get(i)));
        }
    }

    @Override
    public final boolean isEnded() {
        return this.inputEnded && this.outputEnded && !this.audioSinkWrapper.hasPendingData();
    }

    @Override
    public final boolean handleMessage(Message msg) {
        int what = msg.what;
        if (what != MSG_EVENT_INPUT_BUFFER_DONE) {
            if (what != 3) {
                return false;
            }
            String message = (String) msg.obj;
            int errorCode = msg.arg1;
            int componentErrorCode = msg.arg2;
            Exception exception;
            // Codes -40 and -41 become sink exceptions with the input format, cached output format
            // and encryption details appended. Codes -20 through -28 become DRM exceptions, and
            // all others become decoder exceptions.
            if (errorCode != -41 && errorCode != -40) {
                switch (errorCode) {
                    case -28:
                    case -27:
                    case -26:
                    case -25:
                    case -24:
                    case -23:
                    case -22:
                    case -21:
                    case -20:
                        exception = new DrmException(errorCode, componentErrorCode, message);
                        break;
                    default:
                        exception = new AudioDecoderException(errorCode, message);
                        break;
                }
            } else {
                String inputInfo = "inputFormat: ";
                if (this.inputFormat != null) {
                    inputInfo = "inputFormat: " + this.inputFormat.toString();
                }
                String outputInfo = " outputFormat: sampleRate[ " + this.sampleRate + " ] numOfChannels[ " + this.channelCount
                        + " ] framesPerPacket[ " + this.framesPerPacket + " ] outputFormat[ " + this.outputFormatType;
                CryptoInfo2 cryptoInfo = this.drmInitData;
                String encryptionInfo;
                if (cryptoInfo != null) {
                    int mode = cryptoInfo.mode;
                    if (mode == 3) {
                        byte[] key = cryptoInfo.key;
                        int keyLen = key != null ? key.length : 0;
                        // Only the lengths and hashCode values of key and IV go into the text, not
                        // their bytes.
                        int keyHash = key != null ? key.hashCode() : 0;
                        byte[] iv = this.drmInitData.iv;
                        int ivLen = iv != null ? iv.length : 0;
                        int ivHash = iv != null ? iv.hashCode() : 0;
                        encryptionInfo = MessageBuilder.start(" encryption: PROTECTION_TYPE_SUBSCRIPTION sinf1 len: ", keyLen, " hash: ", keyHash,
                                " sinf2 len: ").append(ivLen).append(" hash: ").append(ivHash).toString();
                    } else if (mode == 2) {
                        byte[] key = cryptoInfo.key;
                        encryptionInfo = " encryption: PROTECTION_TYPE_PURCHASE_DP_INFO dpInfo len: " + (key != null ? key.length : 0)
                                + " hash: " + (key != null ? key.hashCode() : 0);
                    } else if (mode == 6) {
                        byte[] key = cryptoInfo.key;
                        encryptionInfo = " encryption: PROTECTION_TYPE_PURCHASE_SINF dpInfo len: " + (key != null ? key.length : 0)
                                + " hash: " + (key != null ? key.hashCode() : 0);
                    } else if (mode == 5) {
                        byte[] key = cryptoInfo.key;
                        encryptionInfo = " encryption: PROTECTION_TYPE_PASTIS_TS keyLen: " + (key != null ? key.length : 0)
                                + " keyHash: " + (key != null ? key.hashCode() : 0);
                    } else if (mode == 7) {
                        byte[] key = cryptoInfo.key;
                        encryptionInfo = " encryption: PROTECTION_TYPE_PASTIS_FMP4 keyLen: " + (key != null ? key.length : 0)
                                + " keyHash: " + (key != null ? key.hashCode() : 0);
                    } else {
                        encryptionInfo = " encryption: ";
                    }
                } else {
                    encryptionInfo = " encryption: NONE";
                }
                String errorMessage = StringUtil2.concat(message, TextConcat.join(inputInfo, outputInfo, encryptionInfo));
                exception = new AudioSinkException(errorMessage);
            }
            // Stored but not thrown here, and errorReported is left unchanged, so the next
            // throwPendingError throws it if no error was reported yet.
            this.playbackError = RendererException.createForRenderer(exception, context, null, 4);
            return true;
        }
        // arg1 must be a valid holder index, 0 to 4.
        InputBufferHolder holder = inputBufferHolders.get(msg.arg1);
        if (this.inputEnded && holder.buffer.getFlag(4)) {
            checkState();
        }
        holder.inUse.set(false);
        holder.buffer.clearBuffers();
        return true;
    }

    @Override
    public final boolean isReady() {
        DecryptionAudioDecoder decoderWrapper = this.decoderWrapper;
        if (decoderWrapper == null) {
            return false;
        }
        SVAudioDecoderJNI decoder = decoderWrapper.decoder;
        boolean hasPendingData = decoder != null ? decoder.hasPendingData() : false;
        boolean hasPendingData2 = this.audioSinkWrapper.hasPendingData();
        boolean isReadyToPrepareSourceInternal = this.inputFormat != null;
        boolean isReadyToLoadMedia;
        if (hasReadStreamToEnd()) {
            isReadyToLoadMedia = this.streamIsFinal;
        } else {
            MediaStream stream = this.stream;
            isReadyToLoadMedia = stream != null && stream.isReady();
        }
        return hasPendingData || hasPendingData2 || (isReadyToPrepareSourceInternal && isReadyToLoadMedia);
    }

    @Override
    public final void onFlush() {
        checkState();
        this.firstSampleSeen = false;
        this.firstOutputSeen = false;
        this.lastUnderrunStartMs = -9223372036854775807L;
        this.lastOutputStartMs = -9223372036854775807L;
        // Restarting at 0 makes the next sample number 1.
        this.sampleCounter.first = 0;

        this.drmInitData = null;
        this.playbackError = null;
        this.errorReported = false;
        DecryptionAudioDecoder decoderWrapper = this.decoderWrapper;
        if (decoderWrapper.decoder != null) {
            decoderWrapper.decoder.reset();
        }
        decoderWrapper.decryptionQueue.clear();
        this.audioSinkWrapper.reset();
        // Drain pending buffers
        for (int i = 0; i < this.inputBufferHolders.size(); i++) {
            InputBufferHolder inputBufferHolder = this.inputBufferHolders.get(i);
            inputBufferHolder.inUse.set(false);
            inputBufferHolder.buffer.cryptoInfo.clear();
            inputBufferHolder.buffer.clearBuffers();
        }
        for (int i = 0; i < this.outputBuffers.size(); i++) {
            ByteBuffer outputBuffer = this.outputBuffers.get(i);
            outputBuffer.clear();
        }

        this.reconfigurePending = false;
        this.inputEnded = false;
        this.outputEnded = false;
        this.outputStreamChanged = false;

        this.inputBufferIndex = 0;
        Handler eventHandler = this.eventHandler;
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
        }
        this.eventHandler = null;
        this.positionUs = 0L;
        this.positionNeedsReset = false;
        this.renderedBufferIndex = -1;
        this.renderedBufferTimeUs = 0L;
        // With no format, render goes back to the format-only read at its top.
        this.inputFormat = null;
        // Zeroed values differ from any nonzero decoder report, so needsOutputBufferReconfigure
        // answers true at the next configuration and the buffers are rebuilt.
        this.sampleRate = 0;
        this.channelCount = 0;
        this.outputFormatType = 0;
        this.framesPerPacket = 0;
        this.bytesPerFrame = 0;
        this.formatHolder.trackInfo = null;
    }

    /**
     * Only resets the sink; the decoder wrapper is left as it is.
     */
    @Override
    public final void onReleased() {
        checkState();
        this.audioSinkWrapper.reset();
    }

    /**
     * Clears the end flags, starts the decoder and plays the sink; a start error is reported only
     * after the sink is already playing.
     */
    @Override
    public final void onStarted() throws RendererException {
        checkState();
        throwPendingError();
        this.inputEnded = false;
        this.outputEnded = false;
        this.outputStreamChanged = false;

        SVError error = decoderWrapper.decoder != null ? decoderWrapper.decoder.start() : null;
        audioSinkWrapper.play();
        reportError(error);
    }

    /**
     * Pauses the decoder and the sink, reporting a pause error only after both calls.
     */
    @Override
    public final void onStopped() throws RendererException {
        checkState();
        throwPendingError();
        SVError error = decoderWrapper.decoder != null ? decoderWrapper.decoder.pause() : null;
        audioSinkWrapper.pause();
        reportError(error);
    }

    /**
     * Returns the literal text "null" when there is no wrapper or no decoder, or when name()
     * throws.
     */
    public final String getDecoderName() {
        DecryptionAudioDecoder decoderWrapper = this.decoderWrapper;
        if (decoderWrapper == null) {
            return "null";
        }
        try {
            SVAudioDecoderJNI decoder = decoderWrapper.decoder;
            if (decoder != null) {
                return decoder.name();
            }
        } catch (Exception e) {
        }
        return "null";
    }

    /**
     * True when the decoder says it requires output buffers, or when its sample rate, channel
     * count or output format differs from the values cached by createOutputBuffers. Example: after
     * onFlush the cached rate is 0, so a decoder at 44100 Hz answers true.
     */
    public final boolean needsOutputBufferReconfigure() {
        int sampleRate = this.decoderWrapper.decoder != null ? this.decoderWrapper.decoder.samplingRate() : 0;
        int channelCount = this.decoderWrapper.decoder != null ? this.decoderWrapper.decoder.numberOfChannels() : 0;
        int outputFormat = this.decoderWrapper.decoder != null ? this.decoderWrapper.decoder.outputFormat() : 0;
        boolean requiresOutputBuffers2 = this.decoderWrapper.decoder != null ? this.decoderWrapper.decoder.requiresOutputBuffers() : false;
        if (requiresOutputBuffers2 || sampleRate != this.sampleRate || channelCount != this.channelCount || outputFormat != this.outputFormatType) {
            checkState();
            return true;
        }
        return requiresOutputBuffers2;
    }

    /**
     * Throws playbackError once and marks it reported; with nothing pending, or after a report, it
     * returns without throwing.
     */
    public final void throwPendingError() throws RendererException {
        if (!this.errorReported) {
            RendererException error = this.playbackError;
            if (error != null) {
                this.errorReported = true;
                error.toString();
                throw this.playbackError;
            }
        }
    }

    /**
     * Only reads the input format fields, the config buffer position and the decoder name,
     * changing no state; getDecoderName catches decoder exceptions. It uses no field the
     * constructor assigns after decoderWrapper, so the constructor's early call works.
     */
    public final void checkState() {
        if (this.inputFormat != null) {
            Format format = this.inputFormat;
            int sample_rate = format.sampleRate;
            int bits_per_sample = format.bitsPerSample;
            int channel_count = format.channelCount;
            this.configBuffer.position();
        }
        getDecoderName();
    }
}
