package com.apple.android.music.playback;

import java.util.Arrays;

/** Stand-in for the Apple MusicKit SDK's selection override (the SDK is not served by any registry): a group and the tracks chosen in it. */
public final class GroupSelectionOverride {
    public final int groupIndex;
    public final int[] tracks;

    public GroupSelectionOverride(int groupIndex, int[] tracks) {
        this.groupIndex = groupIndex;
        this.tracks = tracks;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GroupSelectionOverride && ((GroupSelectionOverride) other).groupIndex == groupIndex
                && Arrays.equals(((GroupSelectionOverride) other).tracks, tracks);
    }

    @Override
    public int hashCode() {
        return 31 * groupIndex + Arrays.hashCode(tracks);
    }
}
