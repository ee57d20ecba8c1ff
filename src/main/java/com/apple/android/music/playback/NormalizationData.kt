/*
 * Holds five integer arrays of loudness and peak measurements and gives them value semantics, so
 * equality and hashing compare array contents rather than array references, and toString prints
 * the first two entries of each array.
 */
package com.apple.android.music.playback

class NormalizationData(
    val avgPerceivedPowerCoeff: IntArray,
    val maxPerceivedPowerCoeff: IntArray,
    val maxPerceivedPowerMsec: IntArray,
    val peakAmplitude: IntArray,
    val peakAmplitudeMsec: IntArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means a subclass instance never equals a base instance, which
        // keeps equals symmetric.
        if (javaClass != other?.javaClass) return false

        other as NormalizationData

        if (!avgPerceivedPowerCoeff.contentEquals(other.avgPerceivedPowerCoeff)) return false
        if (!maxPerceivedPowerCoeff.contentEquals(other.maxPerceivedPowerCoeff)) return false
        if (!maxPerceivedPowerMsec.contentEquals(other.maxPerceivedPowerMsec)) return false
        if (!peakAmplitude.contentEquals(other.peakAmplitude)) return false
        if (!peakAmplitudeMsec.contentEquals(other.peakAmplitudeMsec)) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the five content hashes with the multiplier 31 in the same field order that equals
        // checks, so equal instances hash alike.
        var result = avgPerceivedPowerCoeff.contentHashCode()
        result = 31 * result + maxPerceivedPowerCoeff.contentHashCode()
        result = 31 * result + maxPerceivedPowerMsec.contentHashCode()
        result = 31 * result + peakAmplitude.contentHashCode()
        result = 31 * result + peakAmplitudeMsec.contentHashCode()
        return result
    }

    override fun toString(): String {
        // Reads indices 0 and 1 of every array, so each array must hold at least two elements or
        // this throws ArrayIndexOutOfBoundsException.
        return "NormalizationData[" +
                "avgPerceivedPowerCoeff: ${avgPerceivedPowerCoeff[0]}, ${avgPerceivedPowerCoeff[1]}, " +
                "maxPerceivedPowerCoeff: ${maxPerceivedPowerCoeff[0]}, ${maxPerceivedPowerCoeff[1]}, " +
                "maxPerceivedPowerMsec: ${maxPerceivedPowerMsec[0]}, ${maxPerceivedPowerMsec[1]}, " +
                "peakAmplitude: ${peakAmplitude[0]}, ${peakAmplitude[1]}, " +
                "peakAmplitudeMsec: ${peakAmplitudeMsec[0]}, ${peakAmplitudeMsec[1]}" +
                "]"
    }
}
