package com.apple.android.music.playback;

/**
 * Stand-in for the ad playback state of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it; media3's keeps its groups private): the ad groups' times and the groups;
 * {@link #NONE} has no ad group and an unset content duration.
 */
public final class AdPlaybackState {
    public static final AdPlaybackState NONE = new AdPlaybackState();

    public final long[] adGroupTimesUs;
    public final AdGroup[] adGroups;
    public final long contentDurationUs;

    public AdPlaybackState(long... adGroupTimesUs) {
        this.adGroupTimesUs = adGroupTimesUs;
        this.adGroups = new AdGroup[adGroupTimesUs.length];
        for (int i = 0; i < adGroups.length; i++) {
            adGroups[i] = new AdGroup();
        }
        this.contentDurationUs = -9223372036854775807L;
    }
}
