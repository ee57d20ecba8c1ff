package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): a media track's format, with the fields the player reads. */
public final class Format {
    public int bitDepth;
    public int sampleRate;
    public String id;
    public String sampleMimeType;
    public String codecs;
    public int bitrate;
    public int channelCount;
    public int width;
    public int height;
}
