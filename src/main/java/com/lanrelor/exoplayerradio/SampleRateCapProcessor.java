package com.lanrelor.exoplayerradio;

import androidx.annotation.NonNull;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.SonicAudioProcessor;

import java.nio.ByteBuffer;

/**
 * Wraps a Media3 resampling processor and caps the output sample rate at
 * {@code maxHz}.  When the source is already at or below {@code maxHz}, or is
 * not 16-bit PCM, this processor stays inactive and the input keeps its
 * original rate.  For a higher-rate 16-bit source (e.g. 384 kHz), it
 * down-samples to the first halving of the input rate that fits under
 * {@code maxHz}.
 *
 * <p>The default cap is {@link #DEFAULT_MAX_HZ} (192 kHz).
 */
public final class SampleRateCapProcessor implements AudioProcessor {

    /**
     * Cap used by the no-argument constructor.
     */
    private static final int DEFAULT_MAX_HZ = 192_000;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}

        /**
         * Halve {@code inputHz} until it is {@code ≤ maxHz}.  Returns
         * {@code inputHz} unchanged when it is already at or below the cap, or
         * when either argument is not positive.
         */
        public final int clampSampleRate(int inputHz, int maxHz) {
            // The loop below needs maxHz ≥ 1 to terminate, so non-positive values return early.
            if (inputHz <= 0 || maxHz <= 0) return inputHz;
            int current = inputHz;
            // Integer halving truncates odd rates. For example, 384000 gives 192000, 352800 gives
            // 176400, and 768000 with a 192000 cap gives 192000 after two halvings.
            while (current > maxHz) {
                current = current / 2;
            }
            return current;
        }
    }

    private final SonicAudioProcessor processor = new SonicAudioProcessor();
    private final int maxHz;

    public SampleRateCapProcessor(int maxHz) {
        this.maxHz = maxHz;
    }

    public SampleRateCapProcessor() { this(DEFAULT_MAX_HZ); }

    // ── Delegating lifecycle ─────────────────────────────────────────────────

    @NonNull
    @Override
    public ByteBuffer getOutput() {
        return processor.getOutput();
    }

    @Override
    public void flush(@NonNull AudioProcessor.StreamMetadata streamMetadata) {
        processor.flush(streamMetadata);
    }

    // ── Format negotiation ───────────────────────────────────────────────────

    /**
     * Decide whether to down-sample this format.  The inner processor is
     * configured to the selected rate, or reset with no target rate when the
     * source is already within the cap or is not 16-bit PCM.
     */
    @SuppressWarnings("null")
    @NonNull
    @Override
    public AudioProcessor.AudioFormat configure(@NonNull AudioProcessor.AudioFormat inputAudioFormat)
            throws AudioProcessor.UnhandledAudioFormatException {
        // Capping applies only when the rate actually changes and the source is 16-bit. A
        // high-rate float source passes through at its original rate.
        int targetHz = Companion.clampSampleRate(inputAudioFormat.sampleRate, maxHz);
        // Encoding 2 is 16-bit PCM.
        boolean needsCapture = (targetHz != inputAudioFormat.sampleRate)
                && (inputAudioFormat.encoding == 2);
        // -1 is passed when no capping is needed.
        processor.setOutputSampleRateHz(needsCapture ? targetHz : -1);
        if (needsCapture) {
            return processor.configure(inputAudioFormat);
        }
        // Resets the wrapped processor and returns NOT_SET rather than the input format. isActive
        // then reports whatever the reset processor reports.
        processor.reset();
        return AudioProcessor.AudioFormat.NOT_SET;
    }

    @Override
    public long getDurationAfterProcessorApplied(long durationUs) {
        return processor.getDurationAfterProcessorApplied(durationUs);
    }

    @Override
    public boolean isActive() {
        return processor.isActive();
    }

    @Override
    public void queueInput(@NonNull ByteBuffer inputBuffer) {
        processor.queueInput(inputBuffer);
    }

    @Override
    public void queueEndOfStream() {
        processor.queueEndOfStream();
    }

    @Override
    public boolean isEnded() {
        return processor.isEnded();
    }

    @Override
    public void reset() {
        processor.reset();
    }
}
