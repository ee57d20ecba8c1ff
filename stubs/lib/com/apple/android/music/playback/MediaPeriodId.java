package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK's media period id (the SDK is not served by any registry): which period of the timeline, which ad in it if any, and the window's sequence number. */
public final class MediaPeriodId {
    public final Object periodUid;
    public final int adGroupIndex;
    public final int adIndexInAdGroup;
    public final long windowSequenceNumber;
    public final int nextAdGroupIndex;

    public MediaPeriodId(Object periodUid, int adGroupIndex, int adIndexInAdGroup, long windowSequenceNumber, int nextAdGroupIndex) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
        this.adIndexInAdGroup = adIndexInAdGroup;
        this.windowSequenceNumber = windowSequenceNumber;
        this.nextAdGroupIndex = nextAdGroupIndex;
    }

    /** An ad period has an ad group index; content has -1. */
    public boolean isAd() {
        return adGroupIndex != -1;
    }
}
