/*
 * Snapshot of a Format's audio parameters as a Serializable object. A null format gives null.
 */
package com.apple.android.music.playback;

import java.io.Serializable;

/**
 * Captures relevant playback format parameters of a format.
 */
public final class PlaybackFormat implements Serializable {

    public int bitDepth;
    public int bitRate;
    public int sampleRate;
    public String codecMimeType;
    public String codecs;
    public int channelCount;

    public static PlaybackFormat fromFormat(Format format) {

        if (format == null) { return null; }

        PlaybackFormat playbackFormat = new PlaybackFormat();
        playbackFormat.bitDepth = format.bitDepth;
        playbackFormat.sampleRate = format.sampleRate;
        // sampleMimeType must be non-null. Example: "audio/mp4a-latm" becomes "mp4a-latm".
        // String.replace removes every occurrence of "audio/", not only a leading one.
        playbackFormat.codecMimeType = format.sampleMimeType.toLowerCase().replace("audio/", "");
        playbackFormat.codecs = format.codecs;
        playbackFormat.bitRate = format.bitrate;
        playbackFormat.channelCount = format.channelCount;

        return playbackFormat;

    }

    @Override
    public final String toString() {
        return "PlaybackFormat{" +
                "bitDepth=" + bitDepth +
                ", bitRate=" + bitRate +
                ", sampleRate=" + sampleRate +
                ", codecMimeType='" + codecMimeType + '\'' +
                ", codecs='" + codecs + '\'' +
                ", channelCount=" + channelCount +
                '}';
    }
}
