/*
 * Picks one format from a track group by comparing each format's bitrate, scaled by playbackSpeed,
 * with the bandwidth meter's estimate. updateSelectedTrack asks chooseIndex for a candidate and
 * may then keep the previous format, so switches up or down happen only once enough media is
 * buffered. selectedIndex and selectionReason carry state between calls. The static debugEnabled
 * flag, shared by every instance, switches chooseIndex to a variant that also checks a minimum
 * buffer.
 */
package com.apple.android.music.playback;

import android.os.SystemClock;

import java.util.List;

public final class AdaptiveTrackSelection extends BaseTrackSelection {
    public final float bandwidthFraction;
    public final BandwidthMeter bandwidthMeter;
    public final SharedHolder evaluator;
    public final long minDurationForQualityDecreaseUs;
    public final long minDurationForQualityIncreaseUs;
    /**
     * Scales every bitrate before comparison, so at 2.0 a format of 600 needs an estimate of at
     * least 1200.
     */
    public float playbackSpeed;
    public int selectedIndex;
    /**
     * 0 until the first update, 1 after the initial choice, and 3 once a later update actually
     * switches formats.
     */
    public int selectionReason;
    public static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean z) {
        debugEnabled = z;
    }

    public AdaptiveTrackSelection(TrackGroup2 group, int[] formatIndices, BandwidthMeter bandwidthMeter, long minDurationForQualityIncreaseMs, long minDurationForQualityDecreaseMs, float bandwidthFraction, SharedHolder evaluator) {
        super(group, formatIndices);
        this.bandwidthMeter = bandwidthMeter;
        this.minDurationForQualityIncreaseUs = 1000 * minDurationForQualityIncreaseMs;
        this.minDurationForQualityDecreaseUs = 1000 * minDurationForQualityDecreaseMs;
        this.bandwidthFraction = bandwidthFraction;
        this.evaluator = evaluator;
        this.playbackSpeed = 1.0f;
        this.selectionReason = 0;
    }

    /**
     * For each outer entry i2, copies totalPendingRendererBufferCount[i2] at the column given by
     * sampleAggregatorAccumulateSuccesses[i2] into slot [i][1]. It then writes the sum of those
     * values into slot [i][0] of every entry. With values 3 and 5, the [i][1] slots get 3 and 5
     * and each [i][0] gets 8.
     */
    public static void accumulateDurations(long[][][] combinedPendingAudioFrameCount, int i, long[][] totalPendingRendererBufferCount, int[] sampleAggregatorAccumulateSuccesses) {
        long j = 0;
        for (int i2 = 0; i2 < combinedPendingAudioFrameCount.length; i2++) {
            long[][] jArr = combinedPendingAudioFrameCount[i2];
            long[] jArr2 = jArr[i];
            long j2 = totalPendingRendererBufferCount[i2][sampleAggregatorAccumulateSuccesses[i2]];
            jArr2[1] = j2;
            j += j2;
        }
        for (long[][] jArr3 : combinedPendingAudioFrameCount) {
            jArr3[i][0] = j;
        }
    }

    @Override
    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public final int getSelectionReason() {
        return this.selectionReason;
    }

    @Override
    public final Object getSelectionData() {
        return null;
    }

    @Override
    public final void setPlaybackSpeed(float f) {
        this.playbackSpeed = f;
    }

    @Override
    public final void updateSelectedTrack(long durationUs, long rebufferingDurationUs, long availableDurationUs, List queue, long minBufferDurationUs) {
        ((SystemClockImpl) this.evaluator).getClass();
        long elapsedRealtimeMs = SystemClock.elapsedRealtime();
        String str = "";
        String str2 = "";
        int i = 0;
        // Builds a text summary of the queued chunks; the result is not used.
        while (i < queue.size()) {
            str = Strings2.builder(str, str2).append(((MediaChunkItem) queue.get(i)).spec.uri.toString()).append(" [")
                    .append(((MediaChunkItem) queue.get(i)).spec.position).append(":")
                    .append(((MediaChunkItem) queue.get(i)).spec.length).append("]").toString();
            i++;
            str2 = "\n";
        }
        // The first update takes the candidate as is, since there is no earlier choice to weigh it
        // against.
        if (this.selectionReason == 0) {
            this.selectionReason = 1;
            this.selectedIndex = chooseIndex(elapsedRealtimeMs, durationUs, rebufferingDurationUs, minBufferDurationUs);
            return;
        }
        int i3 = this.selectedIndex;
        this.selectedIndex = chooseIndex(elapsedRealtimeMs, durationUs, rebufferingDurationUs, minBufferDurationUs);
        if (this.selectedIndex != i3) {
            if (!isBlacklisted(i3, elapsedRealtimeMs)) {
                Format format2 = this.formats[i3];
                Format format3 = this.formats[this.selectedIndex];
                // An upward switch is refused while rebufferingDurationUs is under a threshold.
                // The threshold is the increase minimum when availableDurationUs is the unset
                // sentinel, availableDurationUs times bandwidthFraction when it is at most that
                // minimum, and the minimum otherwise. With a 10000000 us minimum, 8000000
                // available and fraction 0.75, the threshold is 6000000, so 5000000 keeps the old
                // format.
                if (format3.bitrate > format2.bitrate && rebufferingDurationUs < (availableDurationUs == -9223372036854775807L ? this.minDurationForQualityIncreaseUs : availableDurationUs <= this.minDurationForQualityIncreaseUs ? (long) (availableDurationUs * this.bandwidthFraction) : this.minDurationForQualityIncreaseUs)) {
                    this.selectedIndex = i3;
                } else if (format3.bitrate < format2.bitrate && rebufferingDurationUs != Long.MIN_VALUE && rebufferingDurationUs >= this.minDurationForQualityDecreaseUs) {
                    this.selectedIndex = i3;
                }
            }
            if (this.selectedIndex != i3) {
                this.selectionReason = 3;
            }
        }
    }

    /**
     * Scans formats in index order, skipping blacklisted ones unless elapsedRealtimeMs is
     * Long.MIN_VALUE, and returns the first whose rounded bitrate times playbackSpeed fits the
     * estimate. If none fits, it returns the last index considered, or 0 when all were skipped.
     * With bitrates 2000, 1000 and 500, speed 1.5 and estimate 1600, index 1 (needing 1500) is
     * returned.
     */
    public final int chooseIndex(long elapsedRealtimeMs, long durationUs, long rebufferingDurationUs, long minBufferDurationUs) {
        if (debugEnabled) {
            long bitrateEstimate = this.bandwidthMeter.getBitrateEstimate();
            for (int index = 0; index < this.length; index++) {
                int bitrate = this.formats[index].bitrate;
            }
            // With minBufferDurationUs 2 this becomes 2000, so a duration of 3000 and a
            // rebuffering value of 4000 leave 1000 ahead, and the format is skipped.
            long minBufferUs = 1000L * minBufferDurationUs;
            int lowestIndex = 0;
            for (int index = 0; index < this.length; index++) {
                if (elapsedRealtimeMs == Long.MIN_VALUE || !isBlacklisted(index, elapsedRealtimeMs)) {
                    Format format = this.formats[index];
                    long bufferedAheadUs = rebufferingDurationUs - durationUs;
                    // A format that fits the bandwidth is still passed over while the buffer ahead is below the minimum.
                    boolean bufferTooShort = minBufferUs > 0L && bufferedAheadUs > 0L && bufferedAheadUs < minBufferUs && durationUs >= minBufferUs;
                    if (Math.round(format.bitrate * this.playbackSpeed) <= bitrateEstimate && !bufferTooShort) {
                        return index;
                    }
                    lowestIndex = index;
                }
            }
            return lowestIndex;
        }
        long bitrateEstimate = this.bandwidthMeter.getBitrateEstimate();
        int lowestIndex = 0;
        for (int index = 0; index < this.length; index++) {
            if (elapsedRealtimeMs == Long.MIN_VALUE || !isBlacklisted(index, elapsedRealtimeMs)) {
                if (Math.round(this.formats[index].bitrate * this.playbackSpeed) <= bitrateEstimate) {
                    return index;
                }
                lowestIndex = index;
            }
        }
        return lowestIndex;
    }
}
