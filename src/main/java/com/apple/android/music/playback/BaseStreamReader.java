package com.apple.android.music.playback;

/**
 * Common base class for stream readers that extract data from stream data.
 */
public abstract class BaseStreamReader {

    public final TrackOutput output;

    public BaseStreamReader(TrackOutput output) {
        this.output = output;
    }
}
