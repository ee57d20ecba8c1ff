/*
 * Wraps an array of PlaybackRenderer entries with value equality: two groups are equal when their
 * arrays hold equal elements in the same order. The hash is computed on first use and cached.
 */
package com.apple.android.music.playback;

import java.util.Arrays;

public final class TrackGroup {
    public final PlaybackRenderer[] formats;
    public final int length;
    public int hashCache;

    public TrackGroup(PlaybackRenderer... formats) {
        // Stores the passed array itself, not a copy.
        this.formats = formats;
        this.length = formats.length;
    }

    public final PlaybackRenderer getFormat(int index) {
        return this.formats[index];
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && TrackGroup.class == obj.getClass()) {
            TrackGroup other = (TrackGroup) obj;
            return Arrays.equals(this.formats, other.formats);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Zero means not yet computed, so a group whose real hash is 0 recomputes it on every
        // call.
        if (this.hashCache == 0) {
            this.hashCache = Arrays.hashCode(this.formats) + 527;
        }
        return this.hashCache;
    }
}
