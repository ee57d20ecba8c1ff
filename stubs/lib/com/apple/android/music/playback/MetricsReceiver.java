package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK type of this name (the SDK is not served by any registry): what PlaybackMetrics sends its timing maps to; HandlerHolder is the one kind. */
public interface MetricsReceiver {
}
