package com.apple.android.music.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): one connectivity receiver for the app; when the network type changes, each
 * bandwidth meter (held weakly) takes the new type and its starting estimate.
 */
public final class NetworkMonitor extends BroadcastReceiver {
    public static final Companion Companion = new Companion();
    private static NetworkMonitor instance;

    private final List<WeakReference<BandwidthMeter2>> meters = new ArrayList<>();

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        int networkType = Util.getNetworkType(context);
        for (WeakReference<BandwidthMeter2> reference : meters) {
            BandwidthMeter2 meter = reference.get();
            if (meter != null) {
                synchronized (meter) {
                    if (meter.networkType != networkType) {
                        meter.networkType = networkType;
                        meter.bitrateEstimate = meter.getInitialBitrateEstimate(networkType);
                    }
                }
            }
        }
    }

    public synchronized void addListener(BandwidthMeter2 meter) {
        meters.add(new WeakReference<>(meter));
    }

    public static final class Companion {
        public synchronized NetworkMonitor getInstance(Context context) {
            if (instance == null) {
                instance = new NetworkMonitor();
                context.getApplicationContext().registerReceiver(instance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
            return instance;
        }
    }
}
