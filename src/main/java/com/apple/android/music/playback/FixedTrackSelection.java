package com.apple.android.music.playback;

import java.util.List;

/**
 * A selection that never changes. updateSelectedTrack does nothing, and the index and data given
 * at construction are always returned.
 */
public final class FixedTrackSelection extends BaseTrackSelection {

    public final int selectedIndex;
    public final Object selectionData;

    public FixedTrackSelection(
        TrackGroup2 group,
        int track, int selectedIndex,
        Object data) {

        super(group, track);
        this.selectedIndex = selectedIndex;
        this.selectionData = data;

    }

    @Override
    public final void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List mediaChunks, long loadedBytes) {
    }

    @Override
    public final int getSelectionReason() {
        return 0;
    }

    @Override
    public final Object getSelectionData() {
        return this.selectionData;
    }

    @Override
    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

}
