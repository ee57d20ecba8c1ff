package com.apple.android.music.playback;

import androidx.media3.extractor.TrackOutput;

/**
 * Common base class for stream readers that extract data from stream data.
 */
public abstract class BaseStreamReader {

    public final TrackOutput output;

    public BaseStreamReader(TrackOutput output) {
        this.output = output;
    }
}
