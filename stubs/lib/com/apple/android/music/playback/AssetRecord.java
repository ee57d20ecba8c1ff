package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): the download timings PlaybackMetrics keeps for one asset URI. */
public final class AssetRecord {
    public int assetType;
    public String quality;
    public long size;
    public long startTimeMs;
    public long enqueueTimeMs;
    public long prepareStartedMs;
    public long prepareCompletedMs;
    public long downloadStartedMs;
    public long downloadCompleteMs;
}
