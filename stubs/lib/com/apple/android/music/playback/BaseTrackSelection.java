package com.apple.android.music.playback;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the track selection base of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it): the group and the indices of the selected tracks in it; a selection
 * says which of them it plays and why.
 */
public abstract class BaseTrackSelection {
    public final TrackGroup2 group;
    public final int[] selectedIndices;

    public BaseTrackSelection(TrackGroup2 group, int... tracks) {
        this.group = group;
        this.selectedIndices = Arrays.copyOf(tracks, tracks.length);
    }

    public abstract void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List mediaChunks, long loadedBytes);

    public abstract int getSelectionReason();

    public abstract Object getSelectionData();

    public abstract int getSelectedIndex();
}
