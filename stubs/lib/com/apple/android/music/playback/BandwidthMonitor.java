package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): what the engine knows of the network's speed, and the listener that measures it.
 */
public interface BandwidthMonitor extends BandwidthMeter {
    /** The listener that the loads report their transfers to. */
    LoadEventListener getBandwidthMeter();

    default LoadEventListener getTransferListener() {
        return getBandwidthMeter();
    }

    /** The highest bitrate the measured bandwidth allows, in kbps, or -1 when none is known. */
    default long getMaxBitrateKbps() {
        long estimate = getBitrateEstimate();
        return estimate <= 0 ? -1 : estimate / 1000;
    }
}
