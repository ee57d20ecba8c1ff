/*
 * Keeps a single process-wide receiver for connectivity-change broadcasts and holds weak
 * references to bandwidth estimators. When a listener is added, and on each later broadcast, the
 * device's network type is read again for each live listener. If the type has changed to anything
 * other than 0, 1 or 8, the estimator's bitrate estimate is reset, its current sample is reported
 * and its sample window and percentile state are cleared. Listener list changes are synchronized
 * on the receiver, while each update is synchronized on the listener itself.
 */
package com.apple.android.music.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ConnectivityReceiver extends BroadcastReceiver {

    public static ConnectivityReceiver instance;

    public final Handler handler;
    public final ArrayList<WeakReference<BandwidthEstimator>> listeners;

    public ConnectivityReceiver() {
        this.handler = new Handler(Looper.getMainLooper());
        this.listeners = new ArrayList<WeakReference<BandwidthEstimator>>();
    }

    /**
     * The receiver is registered only on the first call. The context passed on any later call is
     * ignored.
     */
    public static synchronized ConnectivityReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(instance, filter);
        }
        return instance;
    }

    @Override
    public final synchronized void onReceive(Context context, Intent intent) {
        // Registering for this action delivers the current sticky broadcast immediately. That
        // delivery is skipped, so only real changes are handled.
        if (!this.isInitialStickyBroadcast()) {

            // Cleared references are removed first. The loop walks backwards so that a removal
            // does not shift entries it has not yet visited.
            for(int i = this.listeners.size() - 1; i >= 0; --i) {
                if ((BandwidthEstimator) ((WeakReference) this.listeners.get(i)).get() == null) {
                    this.listeners.remove(i);
                }
            }

            for(int i = 0; i < this.listeners.size(); ++i) {
                BandwidthEstimator listener = (BandwidthEstimator) ((WeakReference) this.listeners.get(i)).get();
                // Checked again because a reference can be cleared between the two loops.
                if (listener != null) {
                    updateConnectionType(listener);
                }
            }

        }
    }

    public final synchronized void addListener(final BandwidthEstimator listener) {
        for(int i = this.listeners.size() - 1; i >= 0; --i) {
            if ((BandwidthEstimator) ((WeakReference) this.listeners.get(i)).get() == null) {
                this.listeners.remove(i);
            }
        }

        this.listeners.add(new WeakReference(listener));
        // The first update is posted to the main thread instead of running inline inside this
        // synchronized method.
        this.handler.post(() -> ConnectivityReceiver.updateConnectionType(listener));
    }

    public static void updateConnectionType(BandwidthEstimator listener) {
        synchronized (listener) {

            // With no context, the type is taken as 0.
            int networkTypeOverride = listener.context == null ? 0 : Util.getNetworkType(listener.context);

            if (listener.networkType != networkTypeOverride) {
                listener.networkType = networkTypeOverride;
                // The new type is stored in every case, but types 0, 1 and 8 leave the estimate
                // and the samples untouched.
                if (networkTypeOverride != 1 && networkTypeOverride != 0 && networkTypeOverride != 8) {

                    listener.bitrateEstimate = listener.getInitialBitrateEstimate(networkTypeOverride);

                    long now = SystemClock.elapsedRealtime();
                    // Example: with one active stream, a sample that started at 10000 ms and a
                    // current time of 12500 ms, elapsedMs is 2500. With no active streams it is 0.
                    int elapsedMs = listener.streamCount > 0 ? (int) (now - listener.sampleStartTimeMs) : 0;

                    listener.notifyBandwidthSample(elapsedMs, listener.sampleBytesTransferred, listener.bitrateEstimate);

                    listener.sampleStartTimeMs = now;
                    listener.sampleBytesTransferred = 0L;
                    listener.lastSampleBytes = 0L;
                    listener.lastSampleElapsedMs = 0L;

                    // Reset the collected bitrate samples.
                    SlidingPercentile bitrateSamples = listener.slidingPercentile;
                    bitrateSamples.samples.clear();
                    bitrateSamples.currentSortOrder = -1;
                    bitrateSamples.nextSampleIndex = 0;
                    bitrateSamples.totalWeight = 0;

                }
            }

        }
    }

}
