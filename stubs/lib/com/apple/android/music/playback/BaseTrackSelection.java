package com.apple.android.music.playback;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the track selection base of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it): the group and the indices of the selected tracks in it; a selection
 * says which of them it plays and why. Its formats are the selected tracks' formats, highest bitrate
 * first; a track can be blacklisted until a time.
 */
public abstract class BaseTrackSelection {
    public final TrackGroup2 group;
    public final int[] selectedIndices;
    public final Format[] formats;
    public final int length;
    public final long[] blacklistUntilTimes;

    public BaseTrackSelection(TrackGroup2 group, int... tracks) {
        this.group = group;
        this.selectedIndices = Arrays.copyOf(tracks, tracks.length);
        this.length = tracks.length;
        this.formats = new Format[length];
        for (int i = 0; i < length; i++) {
            formats[i] = group.formats[tracks[i]];
        }
        Arrays.sort(formats, (first, second) -> second.bitrate - first.bitrate);
        this.blacklistUntilTimes = new long[length];
    }

    /** Whether the track at this index is blacklisted at nowMs. */
    public boolean isBlacklisted(int index, long nowMs) {
        return blacklistUntilTimes[index] > nowMs;
    }

    /** The speed the selected track is played at; a selection that ignores it does nothing. */
    public void setPlaybackSpeed(float speed) {
    }

    public abstract void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List mediaChunks, long loadedBytes);

    public abstract int getSelectionReason();

    public abstract Object getSelectionData();

    public abstract int getSelectedIndex();
}
