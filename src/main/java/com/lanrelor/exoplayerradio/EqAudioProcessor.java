/*
 * Applies a cascade of biquad EQ bands and a preamp gain to 16-bit or 32-bit float PCM inside a
 * Media3 processor chain. setConfig and onConfigure turn the stored EqConfig into an
 * InternalConfig of normalized coefficients for the current sample rate and publish it through
 * configRef. queueInput reads that snapshot once per buffer. It rebuilds per-channel, per-band
 * filter history when the dirty flag or array sizes call for it, and passes each sample through
 * every band in list order before the preamp. onFlush and onReset set dirty so history is rebuilt;
 * onReset also restores the empty default.
 */
package com.lanrelor.exoplayerradio;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.BaseAudioProcessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Intrinsics;

/**
 * Performs peaking, low-shelf, and high-shelf EQ filters using biquad math.
 *
 * <ul>
 *   <li>The {@link InternalConfig} snapshot (bands + coefficients + preamp gain) is stored in an
 *       {@link AtomicReference}.  The audio thread reads it with a single lock-free
 *       {@code AtomicReference.get()} call per {@code queueInput} invocation.</li>
 *   <li>Biquad filter-state arrays are allocated in {@link #allocateFilterStates} and reused
 *       across buffers until the format or the band count changes.</li>
 * </ul>
 */
public final class EqAudioProcessor extends BaseAudioProcessor {

    /**
     * Immutable description of one band. equals compares the floats with Float.compare, so NaN
     * fields match each other while 0.0 and -0.0 do not. hashCode uses Float.hashCode to stay
     * consistent with that.
     */
    public static final class Band {
        private final float frequencyHz;
        private final float gainDb;
        private final float q;
        private final BandType type;

        public Band(float frequencyHz, float gainDb, float q, @NonNull BandType type) {
            this.frequencyHz = frequencyHz;
            this.gainDb = gainDb;
            this.q = q;
            this.type = type;
        }

        public float getFrequencyHz() { return frequencyHz; }
        public float getGainDb() { return gainDb; }
        public float getQ() { return q; }
        public @NonNull BandType getType() { return type; }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof Band)) return false;
            Band band = (Band) o;
            if (Float.compare(band.frequencyHz, frequencyHz) != 0) return false;
            if (Float.compare(band.gainDb, gainDb) != 0) return false;
            if (Float.compare(band.q, q) != 0) return false;
            return type == band.type;
        }

        @Override
        public int hashCode() {
            int result = Float.hashCode(frequencyHz);
            result = 31 * result + Float.hashCode(gainDb);
            result = 31 * result + Float.hashCode(q);
            result = 31 * result + type.hashCode();
            return result;
        }

        @Override
        @NonNull
        public String toString() {
            return "Band(freqHz=" + frequencyHz + ", gainDb=" + gainDb + ", q=" + q + ", type=" + type + ")";
        }

    }

    public enum BandType {
        LOW_SHELF,
        PEAKING,
        HIGH_SHELF
    }

    /**
     * Public EQ configuration: bands + preamp gain in dB.
     */
    public static final class EqConfig {
        private final List<Band> bands;
        private final float preampDb;

        public EqConfig(@NonNull List<Band> bands, float preampDb) {
            this.bands = bands;
            this.preampDb = preampDb;
        }

        public @NonNull List<Band> getBands() { return bands; }
        public float getPreampDb() { return preampDb; }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof EqConfig)) return false;
            EqConfig eqConfig = (EqConfig) o;
            if (!Intrinsics.areEqual(bands, eqConfig.bands)) return false;
            return Float.compare(preampDb, eqConfig.preampDb) == 0;
        }

        @Override
        public int hashCode() {
            int result = bands.hashCode();
            result = 31 * result + Float.hashCode(preampDb);
            return result;
        }

        @Override
        @NonNull
        public String toString() {
            return "EqConfig(bands=" + bands + ", preampDb=" + preampDb + ")";
        }

        /**
         * Empty band list at 0 dB preamp; with no bands queueInput copies input straight to
         * output, so this default never filters.
         */
        private static final EqConfig DEFAULT = new EqConfig(kotlin.collections.CollectionsKt.emptyList(), 0f);

        public static final Companion Companion = new Companion();

        public static final class Companion {
            private Companion() {}

            public final EqConfig getDEFAULT() {
                return DEFAULT;
            }
        }
    }

    /**
     * Immutable snapshot of the filter coefficients, preamp gain, and sample rate.
     * Published atomically via {@link AtomicReference} so the audio thread only reads it.
     */
    @SuppressWarnings("unused")
    private static final class InternalConfig {
        private final List<Band> bands;
        /**
         * One row per band, in the same order as bands, each holding [b0, b1, b2, a1, a2] already
         * divided by a0; processSample reads them by these indices.
         */
        private final double[][] coeffs;
        private final double preampLinear;
        /**
         * Rate the coefficients were computed for; 0 marks a snapshot built before any format was
         * configured, which setConfig checks.
         */
        private final int sampleRate;

        InternalConfig(@NonNull List<Band> bands, double preampLinear, @NonNull double[][] coeffs, int sampleRate) {
            this.bands = bands;
            this.preampLinear = preampLinear;
            this.coeffs = coeffs;
            this.sampleRate = sampleRate;
        }

        public List<Band> getBands() { return bands; }
        public double[][] getCoeffs() { return coeffs; }
        public double getPreampLinear() { return preampLinear; }
        public int getSampleRate() { return sampleRate; }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof InternalConfig)) return false;
            InternalConfig that = (InternalConfig) o;
            if (!Intrinsics.areEqual(bands, that.bands)) return false;
            if (Double.compare(preampLinear, that.preampLinear) != 0) return false;
            if (!Intrinsics.areEqual(coeffs, that.coeffs)) return false;
            return sampleRate == that.sampleRate;
        }

        @Override
        public int hashCode() {
            int result = bands.hashCode();
            result = 31 * result + Double.hashCode(preampLinear);
            result = 31 * result + Arrays.hashCode(coeffs);
            result = 31 * result + Integer.hashCode(sampleRate);
            return result;
        }

        @Override
        @NonNull
        public String toString() {
            return "InternalConfig(bands=" + bands + ", preampLinear=" + preampLinear + ", coeffs=" + Arrays.toString(coeffs) + ", sampleRate=" + sampleRate + ")";
        }

        /**
         * Identity snapshot: no bands, preamp factor 1.0 (0 dB) and sample rate 0.
         */
        private static final InternalConfig DEFAULT = new InternalConfig(kotlin.collections.CollectionsKt.emptyList(), 1.0, new double[0][], 0);
    }

    /**
     * Written by onConfigure, setConfig and onReset; queueInput reads it once per buffer so a
     * whole buffer uses one consistent set of bands and coefficients.
     */
    private final AtomicReference<InternalConfig> configRef =
            new AtomicReference<>(InternalConfig.DEFAULT);

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}
    }

    private volatile boolean enabled = true;
    /**
     * Last config handed to setConfig, kept so onConfigure can recompute coefficients when the
     * sample rate changes.
     */
    private volatile EqConfig config = EqConfig.DEFAULT;

    // ── Pre-allocated biquad filter states ────────────────────────────────────
    // Indexed [channel][band][4].
    // Allocated in allocateFilterStates() and reused across buffers.
    private double[][][] filterStates = new double[0][][];
    // Set when the filter states must be reallocated before the next buffer.
    private volatile boolean dirty = true;

    // ── Coefficient computation ───────────────────────────────────────────────

    private double[] computeBiquad(Band band, int sampleRate) {
        // Amplitude term A = 10^(dB/40), the square root of the linear gain; for +6 dB, A =
        // 10^0.15 ≈ 1.413.
        double gain = pow(10.0, band.getGainDb() / 40.0);
        // Normalized angular frequency in radians per sample; 1000 Hz at 48000 Hz gives 2π/48 ≈
        // 0.131.
        double omega = 2.0 * PI * band.getFrequencyHz() / sampleRate;
        double cosO = cos(omega);
        // Q is floored at 0.1, so a zero or negative Q cannot divide by zero or flip the sign of
        // alpha; Q = 0 behaves like Q = 0.1.
        double alpha = sin(omega) / (2.0 * max(0.1, band.getQ()));

        double b0;
        double b1;
        double b2;
        double a0;
        double a1;
        double a2;

        switch (band.getType()) {
            case PEAKING:
                // The numerator width scales by A and the denominator by 1/A. At 0 dB A is 1,
                // numerator and denominator coincide, and the band passes the signal unchanged.
                double alphaA = alpha * gain;
                b0 = 1.0 + alphaA;
                b1 = -2.0 * cosO;
                b2 = 1.0 - alphaA;
                a0 = 1.0 + alpha / gain;
                a1 = -2.0 * cosO;
                a2 = 1.0 - alpha / gain;
                break;
            case LOW_SHELF:
                // 2·√A·α sets the shelf slope from Q. With A = 1 (0 dB), b0..b2 equal a0..a2 and
                // the shelf is flat.
                double sqrtA2 = 2.0 * sqrt(gain) * alpha;
                b0 = gain * (gain + 1.0 - (gain - 1.0) * cosO + sqrtA2);
                b1 = 2.0 * gain * (gain - 1.0 - (gain + 1.0) * cosO);
                b2 = gain * (gain + 1.0 - (gain - 1.0) * cosO - sqrtA2);
                a0 = gain + 1.0 + (gain - 1.0) * cosO + sqrtA2;
                a1 = -2.0 * (gain - 1.0 + (gain + 1.0) * cosO);
                a2 = gain + 1.0 + (gain - 1.0) * cosO - sqrtA2;
                break;
            case HIGH_SHELF:
                // Mirror of the low shelf: the signs on the (A − 1)·cos ω terms are swapped,
                // moving the boost or cut to frequencies above the corner.
                double sqrtA = 2.0 * sqrt(gain) * alpha;
                b0 = gain * (gain + 1.0 + (gain - 1.0) * cosO + sqrtA);
                b1 = -2.0 * gain * (gain - 1.0 + (gain + 1.0) * cosO);
                b2 = gain * (gain + 1.0 + (gain - 1.0) * cosO - sqrtA);
                a0 = gain + 1.0 - (gain - 1.0) * cosO + sqrtA;
                a1 = 2.0 * (gain - 1.0 - (gain + 1.0) * cosO);
                a2 = gain + 1.0 - (gain - 1.0) * cosO - sqrtA;
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        // Normalize by a0 for processSample
        return new double[]{b0 / a0, b1 / a0, b2 / a0, a1 / a0, a2 / a0};
    }

    /**
     * Builds one coefficient row per band in list order, so row i always pairs with band i and
     * with filterStates[ch][i]; an empty list gives an empty coeffs array.
     */
    private InternalConfig buildInternalConfig(EqConfig cfg, int sampleRate) {
        int n = cfg.getBands().size();
        double[][] coeffs = new double[n][];
        for (int i = 0; i < n; i++) {
            coeffs[i] = computeBiquad(cfg.getBands().get(i), sampleRate);
        }
        // The preamp uses dB/20 because it scales amplitude directly; -6 dB gives 10^-0.3 ≈ 0.501.
        double preampLinear = pow(10.0, cfg.getPreampDb() / 20.0);
        return new InternalConfig(cfg.getBands(), preampLinear, coeffs, sampleRate);
    }

    /**
     * Direct Form I biquad filter for a single sample.
     * Coefficients are assumed to be normalized (already divided by a0).
     * state[0..3] holds [x1, x2, y1, y2]; it is updated in-place.
     */
    private double processSample(double[] coeffs, double[] state, double x) {
        // Direct Form I: y[n] = b0*x[n] + b1*x[n-1] + b2*x[n-2] - a1*y[n-1] - a2*y[n-2]
        double y = coeffs[0] * x + coeffs[1] * state[0] + coeffs[2] * state[1] - coeffs[3] * state[2] - coeffs[4] * state[3];
        // History shifts oldest first: x2 takes x1 before x1 is overwritten by the current input,
        // and likewise for y; otherwise the older slot would receive the new value.
        state[1] = state[0];
        state[0] = x;
        state[3] = state[2];
        state[2] = y;
        return y;
    }

    // ── Audio processing ──────────────────────────────────────────────────────

    private void processPcm16(@NonNull ByteBuffer input, @NonNull ByteBuffer output, @NonNull InternalConfig cfg) {
        // The short views start at each buffer's current position and count 2-byte units, so
        // remaining() is the sample count across all channels. Setting little-endian here also
        // leaves that order on input and output.
        ShortBuffer inBuf = input.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        ShortBuffer outBuf = output.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        int channelCount = inputAudioFormat.channelCount;
        // Samples are interleaved: 1024 samples in stereo give 512 frames, and a trailing partial
        // frame is left unread.
        int frames = inBuf.remaining() / channelCount;
        double preamp = cfg.getPreampLinear();
        double[][] coeffs = cfg.getCoeffs();

        for (int f = 0; f < frames; f++) {
            for (int ch = 0; ch < channelCount; ch++) {
                // Scales the signed 16-bit value to about [-1, 1) so the filter runs in the same
                // range as the float path.
                double sample = inBuf.get() / 32768.0;
                // Each channel keeps its own history; the sample passes through the bands in
                // order, each band's output feeding the next.
                double[][] chState = filterStates[ch];
                for (int bi = 0; bi < coeffs.length; bi++) {
                    sample = processSample(coeffs[bi], chState[bi], sample);
                }
                // Clamped to ±0.999 so the product with 32767 stays within short range (at most
                // ±32734) instead of wrapping when a boosted sample is cast.
                double clamped = max(-0.999, min(0.999, sample * preamp));
                outBuf.put((short) (clamped * 32767.0));
            }
        }
        // Writing through the view does not move output's own position, so it is set here in bytes
        // (two per sample) before flip exposes the written range.
        output.position(outBuf.position() * 2);
        output.flip();
    }

    private void processFloat32(@NonNull ByteBuffer input, @NonNull ByteBuffer output, @NonNull InternalConfig cfg) {
        FloatBuffer inBuf = input.order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer();
        FloatBuffer outBuf = output.order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer();
        int channelCount = inputAudioFormat.channelCount;
        int frames = inBuf.remaining() / channelCount;
        double preamp = cfg.getPreampLinear();
        double[][] coeffs = cfg.getCoeffs();

        for (int f = 0; f < frames; f++) {
            for (int ch = 0; ch < channelCount; ch++) {
                double sample = inBuf.get();
                double[][] chState = filterStates[ch];
                for (int bi = 0; bi < coeffs.length; bi++) {
                    sample = processSample(coeffs[bi], chState[bi], sample);
                }
                // Float output is scaled by the preamp but not clamped, so boosted samples may
                // exceed ±1.0.
                outBuf.put((float) (sample * preamp));
            }
        }
        // Four bytes per float sample; as in the 16-bit path, the view's position is converted
        // back to bytes before flip.
        output.position(outBuf.position() * 4);
        output.flip();
    }

    // ── Filter state helpers ──────────────────────────────────────────────────

    /**
     * Allocate biquad filter state arrays for the given band and channel count.
     * Reused for every subsequent buffer until reallocated.
     */
    private void allocateFilterStates(int bandCount, int channelCount) {
        // Java zero-fills new arrays, so every allocation also clears filter history; stereo with
        // three bands gives a 2×3×4 array.
        double[][][] states = new double[channelCount][][];
        for (int ch = 0; ch < channelCount; ch++) {
            double[][] perChannel = new double[bandCount][];
            for (int bi = 0; bi < bandCount; bi++) {
                perChannel[bi] = new double[4]; // [x1, x2, y1, y2]
            }
            states[ch] = perChannel;
        }
        this.filterStates = states;
    }

    /**
     * Falls back to standard error when Log.w throws, so a throwing logger does not escape from
     * onConfigure.
     */
    private void logWarning(@NonNull String message) {
        try {
            Log.w("EqAudioProcessor", message);
        } catch (Throwable ignored) {
            System.err.println("[EqAudioProcessor] " + message);
        }
    }

    // ── AudioProcessor lifecycle ──────────────────────────────────────────────

    @Override
    @SuppressWarnings("null")
    public void queueInput(@NonNull ByteBuffer input) {
        int remaining = input.remaining();
        if (remaining == 0) return;

        ByteBuffer output;
        // Output is sized to the input byte count; both processing paths write one sample per
        // input sample in the same format, so the sizes match.
        output = replaceOutputBuffer(remaining);

        // Single atomic read; the config is immutable.
        InternalConfig cfg = configRef.get();

        // Input passes through unchanged while the flag is set or no bands are configured.
        if (enabled || cfg.getBands().isEmpty()) {
            output.put(input);
            output.flip();
            return;
        }

        // Re-allocate filter state arrays only when flagged dirty or
        // when the band count / channel count no longer matches the allocated arrays.
        if (dirty || filterStates.length != inputAudioFormat.channelCount ||
                (filterStates.length > 0 && filterStates[0].length != cfg.getBands().size())) {
            // Reallocation zeroes history, which onFlush, onConfigure and setConfig rely on when
            // they set dirty. The size checks also catch a snapshot whose band count differs, e.g.
            // 3 allocated bands against 5 in cfg.
            allocateFilterStates(cfg.getBands().size(), inputAudioFormat.channelCount);
            dirty = false;
        }

        // Encoding 2 is 16-bit PCM, 4 is 32-bit float PCM.
        switch (inputAudioFormat.encoding) {
            case 2:
                processPcm16(input, output, cfg);
                break;
            case 4:
                processFloat32(input, output, cfg);
                break;
            default:
                input.position(input.position());
                output.put(input.duplicate());
                output.flip();
                return;
        }
        // The processing paths read through views that leave input's position unchanged, so input
        // is marked fully consumed here.
        input.position(input.limit());
    }

    @Override
    @SuppressWarnings("null")
    protected AudioProcessor.AudioFormat onConfigure(@NonNull AudioProcessor.AudioFormat inFormat)
            throws AudioProcessor.UnhandledAudioFormatException {
        // Formats other than 16-bit and float PCM are rejected by throwing, before any
        // coefficients are built.
        int enc = inFormat.encoding;
        if (enc != 2 && enc != 4) {
            logWarning("Unsupported encoding " + enc
                    + " (sr=" + inFormat.sampleRate + ", ch=" + inFormat.channelCount
                    + "); processor will be bypassed for this format.");
            throw new AudioProcessor.UnhandledAudioFormatException(inFormat);
        }
        // Coefficients depend on the sample rate, so they are rebuilt from the stored config for
        // every newly configured format.
        configRef.set(buildInternalConfig(config, inFormat.sampleRate));
        dirty = true; // Force filter state allocation for the new format.
        return inFormat;
    }

    @Override
    protected void onFlush() {
        // Signal queueInput to reallocate filter state.
        dirty = true;
    }

    @Override
    protected void onReset() {
        // Full teardown: drop the filter state and revert to the identity config.
        filterStates = new double[0][][];
        dirty = true;
        // The default has sample rate 0, so setConfig calls after a reset only store the config
        // until onConfigure runs again.
        configRef.set(InternalConfig.DEFAULT);
    }

    // ── Public API ────────────────────────────────────────────────────────────

    public boolean getEnabled() { return enabled; }

    public void setEnabled(boolean value) { enabled = value; }

    /**
     * Stores the config for later configures. Once a sample rate is known, it also publishes new
     * coefficients immediately and marks history for reallocation; before the first configure or
     * after a reset, only the stored config changes.
     */
    public void setConfig(@NonNull EqConfig cfg) {
        this.config = cfg;
        int currentSampleRate = configRef.get().sampleRate;
        if (currentSampleRate > 0) {
            configRef.set(buildInternalConfig(cfg, currentSampleRate));
            dirty = true;
        }
    }
}
