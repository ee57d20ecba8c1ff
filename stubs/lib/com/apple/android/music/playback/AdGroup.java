package com.apple.android.music.playback;

/**
 * Stand-in for an ad group of the media engine that the Apple MusicKit SDK bundles (no registry
 * serves it): how many ads it has (-1 while unknown) and each ad's state (0 unavailable,
 * 1 available, 2 skipped, 3 played, 4 failed).
 */
public final class AdGroup {
    public final int count;
    public final int[] states;

    public AdGroup() {
        this.count = -1;
        this.states = new int[0];
    }

    /** The first ad after [lastPlayedAdIndex] that is still to be played (unavailable or available). */
    public int getFirstUnavailableIndex(int lastPlayedAdIndex) {
        int index = lastPlayedAdIndex + 1;
        while (index < states.length && states[index] != 0 && states[index] != 1) {
            index++;
        }
        return index;
    }
}
