/*
 * Keeps a running bit-rate estimate from playback loads. Load callbacks from caching sources add
 * bytes to a pending sample, and updateBitrateEstimate closes that sample into a SlidingPercentile
 * and reads the new estimate back. getBitrateEstimate then returns that estimate. Until the first
 * sample closes, the estimate is the initial value chosen for the network type found at
 * construction. onLoadCompleted, onLoadError, onLoadCanceled and getBitrateEstimate are
 * synchronized on the instance, so the sample counters and the estimate change under one lock. The
 * sample start time is first stamped by onLoadCanceled, and every closed sample restarts it from
 * the clock.
 */
package com.apple.android.music.playback;

import android.content.Context;
import android.os.SystemClock;
import android.util.SparseArray;

import androidx.media3.common.util.Clock;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Map;

import events.BandwidthSampleEvent;
import kotlin.text.StringsKt;

/**
 * Estimates bandwidth from the bytes moved by caching loads. Each throughput sample is weighted by
 * the square root of its byte count.
 */
public final class BandwidthEstimator
implements BandwidthMonitor,
LoadEventListener {
    public static BandwidthEstimator instance;
    public static final BitrateProvider bitrateProvider = new BitrateProvider();
    public static final Map initialBitrates = BitrateProvider.sampleElapsedMs();
    public static final long[] wifiBitrates = {5700000L, 3500000L, 2000000L, 1100000L, 470000L};
    public static final long[] bitrates2g = {200000L, 148000L, 132000L, 115000L, 95000L};
    public static final long[] bitrates3g = {2200000L, 1300000L, 970000L, 810000L, 490000L};
    public static final long[] bitrates4g = {5300000L, 3200000L, 2000000L, 1400000L, 690000L};
    /**
     * Goes up in onLoadCanceled when cancelStarted is true and down in onLoadCompleted for caching
     * sources. onLoadCanceled reads it to decide whether to stamp the first sample start.
     */
    public int streamCount;
    /**
     * Zero means no sample has begun yet; onLoadCanceled only stamps a start while this is still
     * zero.
     */
    public long sampleStartTimeMs;
    public long sampleBytesTransferred;
    /**
     * This and lastSampleBytes hold the figures of the sample being measured and go back to zero
     * whenever a sample closes.
     */
    public long lastSampleElapsedMs;
    public long lastSampleBytes;
    /**
     * Lets notifyBandwidthSample drop a zero-time, zero-byte report whose estimate equals the one
     * last sent.
     */
    public long lastReportedBitrateEstimate;
    public final Context context;
    /**
     * Keyed by network type with Long values; key 0 serves as the fallback for types that have no
     * entry.
     */
    public final SparseArray initialBitrateEstimates;
    public final ListenerSet eventDispatcher;
    /**
     * maxWeight from the constructor caps the total weight kept, so old samples age out as new
     * ones arrive.
     */
    public final SlidingPercentile slidingPercentile;
    public final Clock clock;
    public int networkType;
    public long bitrateEstimate;

    /**
     * The clock is stored as a Clock, but updateBitrateEstimate casts it back to DefaultClock, so
     * the field must keep holding a DefaultClock.
     */
    public BandwidthEstimator(Context context, SparseArray initialBitrateEstimates, int maxWeight, DefaultClock clock, boolean autoDetect) {
        // Keeping the application context avoids holding on to a shorter-lived caller context.
        this.context = context != null ? context.getApplicationContext() : null;
        this.initialBitrateEstimates = initialBitrateEstimates;
        this.eventDispatcher = new ListenerSet();
        this.slidingPercentile = new SlidingPercentile(maxWeight);
        this.clock = clock;
        // With a null context the network type is 0, and no network listener is registered.
        int networkType = context == null ? 0 : Util.getNetworkType(context);
        this.networkType = networkType;
        // With a null context and an empty map, this gives 1,000,000 bit/s.
        this.bitrateEstimate = this.getInitialBitrateEstimate(networkType);
        // The instance is registered as a listener on the shared ConnectivityReceiver only when
        // both a context and autoDetect are present.
        if (context != null && autoDetect) {
            ConnectivityReceiver networkMonitor = ConnectivityReceiver.getInstance(context);
            networkMonitor.addListener(this);
        }
    }

    public static final void sampleBytes(int elapsedMs, long bytesTotal, long bitrate, BandwidthSampleListener listener) {
        throw null;
    }

    @Override
    public final synchronized long getBitrateEstimate() {
        return this.bitrateEstimate;
    }

    /**
     * Lookup order is the entry for this network type, then entry 0, then 1,000,000 bit/s.
     */
    public final long getInitialBitrateEstimate(int networkType) {
        // SparseArray.get yields null for an absent key, which moves the lookup on to the next
        // step. For example, with the map {0: 2,000,000} and network type 4, the result is
        // 2,000,000.
        Long stored = (Long) this.initialBitrateEstimates.get(networkType);
        if (stored == null) {
            stored = (Long) this.initialBitrateEstimates.get(0);
        }
        return (stored == null ? Long.valueOf(1000000L) : stored).longValue();
    }

    public final void notifyBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
        // A sample is skipped only when elapsed time and bytes are both zero and the estimate has
        // not changed.
        if (elapsedMs != 0 || bytesTransferred != 0L || bitrateEstimate != this.lastReportedBitrateEstimate) {
            // The estimate is recorded before dispatch, so a following empty report carrying the
            // same estimate is skipped.
            this.lastReportedBitrateEstimate = bitrateEstimate;
            ListenerSet eventDispatcher = this.eventDispatcher;
            new BandwidthSampleEvent(elapsedMs, bytesTransferred, bitrateEstimate);
            Iterator iterator = eventDispatcher.listeners.iterator();
            if (iterator.hasNext()) {
                throw DispatchErrors.forNextListener(iterator);
            }
        }
    }

    @Override
    public void onLoadStarted(DataSource source, AssetRequest2 dataSpec) {
    }

    @Override
    public synchronized void onLoadCompleted(DataSource source, AssetRequest2 dataSpec, boolean isCachingSource) {
        // Loads from non-caching sources leave the sample and streamCount untouched.
        if (!isCachingSource) {
            return;
        }
        // A completed load adds no bytes. It only checks whether the bytes already added by
        // onLoadError, or the elapsed time, now close the sample.
        this.updateBitrateEstimate("END");
        --this.streamCount;
    }

    @Override
    public synchronized void onLoadError(DataSource source, AssetRequest2 dataSpec, boolean isCachingSource, int readLen) {
        if (!isCachingSource) {
            return;
        }
        // readLen bytes are added to the pending sample, which may then close it.
        this.sampleBytesTransferred += (long) readLen;
        this.updateBitrateEstimate("ADD");
    }

    /**
     * A sample closes once 2000 ms have passed or 524288 bytes have arrived. For example,
     * 1,048,576 bytes over 2000 ms gives 1048576 × 8000 / 2000 = 4,194,304 bit/s with weight 1024.
     */
    public final void updateBitrateEstimate(String event) {
        // Both readings in this method come from the injected clock.
        long nowMs = ((DefaultClock) this.clock).elapsedRealtime();
        long elapsedMs = nowMs - this.sampleStartTimeMs;
        // When the start is not before now, the clock's absolute reading is used as the elapsed
        // time.
        if (elapsedMs <= 0L) {
            elapsedMs = ((DefaultClock) this.clock).elapsedRealtime();
        }
        // The copies are taken before the threshold check, so they describe the pending sample
        // even when it stays open.
        this.lastSampleElapsedMs = elapsedMs;
        long totalBytes = this.sampleBytesTransferred;
        this.lastSampleBytes = totalBytes;
        // elapsedMs > 0 keeps the division below from running with zero time. For example, 300,000
        // bytes after 2,500 ms close by time: 300000 × 8000 / 2500 = 960,000 bit/s, with weight
        // 547. By contrast, 600,000 bytes after 500 ms close by size.
        if (elapsedMs > 0L && (elapsedMs >= 2000L || totalBytes >= 524288L)) {
            // totalBytes is converted to float, and the division is done in float.
            float bitsPerSecond = totalBytes * 8000.0F / elapsedMs;
            // The weight is the square root of the byte count, truncated to an int.
            this.slidingPercentile.addSample(bitsPerSecond, (int) Math.sqrt(totalBytes));
            // The new estimate is whatever the percentile reports after this sample is added,
            // truncated to a long.
            this.bitrateEstimate = (long) this.slidingPercentile.getPercentile();
            String bytesText = NumberFormat.getIntegerInstance().format(this.lastSampleBytes);
            StringsKt.padStart(bytesText, 9, ' ');
            String elapsedText = NumberFormat.getIntegerInstance().format(this.lastSampleElapsedMs);
            StringsKt.padStart(elapsedText, 6, ' ');
            String bitsPerSecondText = NumberFormat.getIntegerInstance().format(Float.valueOf(bitsPerSecond));
            StringsKt.padStart(bitsPerSecondText, 10, ' ');
            String bytesPerSecondText = NumberFormat.getIntegerInstance().format(Float.valueOf(bitsPerSecond / 8));
            StringsKt.padStart(bytesPerSecondText, 10, ' ');
            StringsKt.padStart(String.valueOf((int) Math.sqrt(this.sampleBytesTransferred)), 4, ' ');
            String instantText = NumberFormat.getIntegerInstance().format(Float.valueOf(bitsPerSecond));
            StringsKt.padStart(instantText, 10, ' ');
            String estimateText = NumberFormat.getIntegerInstance().format(this.bitrateEstimate);
            StringsKt.padStart(estimateText, 10, ' ');
            String estimateBytesText = NumberFormat.getIntegerInstance().format(this.bitrateEstimate / 8);
            StringsKt.padStart(estimateBytesText, 10, ' ');
            // elapsedMs is narrowed to int here, and the counters are reported before they are
            // cleared below.
            this.notifyBandwidthSample((int) elapsedMs, this.sampleBytesTransferred, this.bitrateEstimate);
            // The next sample starts now, with all counters set back to zero.
            this.sampleStartTimeMs = nowMs;
            this.sampleBytesTransferred = 0L;
            this.lastSampleElapsedMs = 0L;
            this.lastSampleBytes = 0L;
        }
    }

    @Override
    public final LoadEventListener getBandwidthMeter() {
        // The estimator itself serves as the load listener, so every load callback lands on this
        // object.
        return this;
    }

    @Override
    public synchronized void onLoadCanceled(DataSource source, AssetRequest2 dataSpec, boolean cancelStarted) {
        // Only cancellations with cancelStarted true take part in stream counting.
        if (!cancelStarted) {
            return;
        }
        // This start is read from SystemClock, while updateBitrateEstimate measures against the
        // injected clock.
        if (this.streamCount == 0 && this.sampleStartTimeMs == 0L) {
            this.sampleStartTimeMs = SystemClock.elapsedRealtime();
        }
        ++this.streamCount;
    }
}
