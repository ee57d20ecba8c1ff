package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): what the engine knows of the network's speed.
 */
public interface BandwidthMonitor {
    /** The highest bitrate the measured bandwidth allows, in kbps, or -1 when none is known. */
    long getMaxBitrateKbps();
}
