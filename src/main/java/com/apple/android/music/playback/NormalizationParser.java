package com.apple.android.music.playback;

import kotlin.jvm.internal.Reflection;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

import java.util.List;

/**
 * Parses normalization text and computes a volume adjustment from it.
 */
public final class NormalizationParser {
    /**
     * Values from the last successfully parsed normalization text.
     */
    public NormalizationData normalizationData;

    /**
     * Volume adjustment in decibels, rounded to tenths of a decibel; NaN until text has been
     * parsed.
     */
    public float powerCoefficient = Float.NaN;

    static {
        Reflection.getOrCreateKotlinClass(NormalizationParser.class).getSimpleName();
    }

    /**
     * Parse the normalization text.
     *
     * <p>Example:</p>
     * <pre>
     *     {@code val normalizationString = " 0000013B 000000B3 0005B1FB 0005B1FB 00020436
     *                                         000222D8 0032A4B2 00356505 00008CBE 000093D9"}
     * </pre>
     *
     * @param normalizationString the value of normalization text used to parse normalized data.
     * @return true if normalized data parsed correctly.
     */
    public final boolean parse(final String normalizationString) {
        // Requires a leading space, then ten 8-digit hex groups separated by single spaces. Only
        // the start is anchored, so text after the tenth group is ignored.
        final MatchResult match =
                new Regex("^ ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})")
                        .find(normalizationString, 0);
        if (match == null) {
            return false;
        }

        // Groups above 7FFFFFFF overflow int and throw NumberFormatException. The method then
        // returns false, and earlier results stay unchanged.
        try {
            final List normalizationData = match.getDestructured().toList();

            // Each field takes two consecutive groups: 0-1, 2-3, 4-5, 6-7 and 8-9.
            this.normalizationData = new NormalizationData(
                    /*perceivedPowerCoefficient =*/ new int[] {
                            Integer.parseInt((String) normalizationData.get(0), 16),
                            Integer.parseInt((String) normalizationData.get(1), 16) },
                    /*peakPowerCoefficient =*/ new int[] {
                            Integer.parseInt((String) normalizationData.get(2), 16),
                            Integer.parseInt((String) normalizationData.get(3), 16) },
                    /*msecOfPeakPowerCoefficient=*/ new int[] {
                            Integer.parseInt((String) normalizationData.get(4), 16),
                            Integer.parseInt((String) normalizationData.get(5), 16) },
                    /*peakAmplitude=*/ new int[] {
                            Integer.parseInt((String) normalizationData.get(6), 16),
                            Integer.parseInt((String) normalizationData.get(7), 16) },
                    /*msecOfPeakAmplitude=*/ new int[] {
                            Integer.parseInt((String) normalizationData.get(8), 16),
                            Integer.parseInt((String) normalizationData.get(9), 16) });

            // The larger channel value drives both the gain and the limit. For example, power 250
            // gives a stretch of sqrt(1000 / 250) = 2.
            final float maxPerceivedPowerCoefficient =
                    Math.max(this.normalizationData.getAvgPerceivedPowerCoeff()[0],
                            this.normalizationData.getAvgPerceivedPowerCoeff()[1]);
            final float maxPeakAmplitude =
                    Math.max(this.normalizationData.getPeakAmplitude()[0], this.normalizationData.getPeakAmplitude()[1]);

            // Gain from a power based perspective.
            float powerStretch = (float) Math.sqrt(1000.0F / maxPerceivedPowerCoefficient);

            // Limit the gain so that the amplified peak stays below 29200.
            if (powerStretch * maxPeakAmplitude >= 29200.0F) {
                // For example, a stretch of 2 with peak 20000 reaches 40000, so the stretch drops
                // to 29200 / 20000 = 1.46.
                powerStretch = 29200.0F / maxPeakAmplitude;
            }

            // 20 * log10 converts the stretch to decibels; a stretch of 2 gives about 6.02 dB.
            float powerLevelDb = (float) Math.log10(powerStretch) * 20.0F;
            // Math.rint(60.206) = 60, and 60 / 10 gives 6.0 dB. Exact halves round to even.
            float scale = 10;

            // Round to tenths of a decibel.
            powerCoefficient = (float) Math.rint(powerLevelDb * scale) / scale;

            String.format("%5.2f", powerStretch);

            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
