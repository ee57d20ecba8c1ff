/*
 * Holds per-renderer track data in parallel arrays: track types, track groups, per-track format
 * support flags and per-renderer adaptation support. All arrays are indexed first by renderer, so
 * their lengths are expected to match trackTypes. getAdaptiveSupport combines the support flags of
 * one group's tracks into a single adaptive-support value.
 */
package com.apple.android.music.playback;

import java.util.Arrays;

public final class TrackGroupArray {

    /**
     * The number of entries in the track type array. May be zero.
     */
    public final int groupCount;

    public final RendererTracks[] trackGroups;
    public final int[] trackTypes;
    public final int[][][] formatSupport;
    public final int[] adaptationSupport;

    public TrackGroupArray(int[] trackTypes, RendererTracks[] trackGroups, int[] adaptationSupport, int[][][] formatSupport) {
        this.trackTypes = trackTypes;
        this.trackGroups = trackGroups;
        this.formatSupport = formatSupport;
        this.adaptationSupport = adaptationSupport;
        this.groupCount = trackTypes.length;
    }

    /**
     * Returns the number of entries in the track type array. May be zero.
     */
    public final int getGroupCount() {
        return this.groupCount;
    }

    public final RendererTracks getTrackGroup(int group) {
        return this.trackGroups[group];
    }

    public final int getTrackSupport(int rendererIndex, int groupIndex, int trackIndex) {
        // Only the low three bits of the stored flags count as the track's support level.
        return this.formatSupport[rendererIndex][groupIndex][trackIndex] & 7;
    }

    public final int getAdaptiveSupport(int rendererIndex, int groupIndex) {
        RendererTracks rendererTrackGroup = this.trackGroups[rendererIndex];
        // The track count comes from the group itself, so formatSupport must have an entry for
        // each of its tracks.
        int trackCount = rendererTrackGroup.groups[groupIndex].length;
        int[] trackIndices = new int[trackCount];
        int trackIndexCount = 0;

        // Collect the tracks whose support level is 4.
        for(int i = 0; i < trackCount; ++i) {
            if (this.getTrackSupport(rendererIndex, groupIndex, i) == 4) {
                trackIndices[trackIndexCount] = i;
                ++trackIndexCount;
            }
        }

        // Trims the index array to the tracks actually collected. If none were collected, the loop
        // below is skipped and 16 is returned.
        trackIndices = Arrays.copyOf(trackIndices, trackIndexCount);
        // Starts at 16, so a masked value of 24 can never raise the result above 16.
        int adaptiveSupport = 16;
        int trackCounter = 0;
        String mimeType = null;
        boolean formatsDiffer = false;

        for(int trackIndex : trackIndices) {
            String currentMimeType = rendererTrackGroup.groups[groupIndex].formats[trackIndex].sampleMimeType;
            if (trackCounter == 0) {
                mimeType = currentMimeType;
            } else {
                formatsDiffer |= !Util.areEqual(mimeType, currentMimeType);
            }
            ++trackCounter;
            // Example: two qualifying tracks with flags 12 and 20 mask to 8 and 16, giving 8.
            adaptiveSupport = Math.min(adaptiveSupport,
                this.formatSupport[rendererIndex][groupIndex][trackIndex] & 24);
        }

        // The renderer's adaptation support caps the result only when the qualifying tracks do not
        // all share one sample MIME type.
        return formatsDiffer ? Math.min(adaptiveSupport, this.adaptationSupport[rendererIndex]) : adaptiveSupport;
    }

}
