package com.apple.android.music.playback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MP4 container box of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): its type, where it ends in the file, and the leaf boxes (type and bytes) and
 * container boxes read inside it.
 */
public final class AtomContainer {
    public final int type;
    public final long endPosition;
    public final List<BufferedSample> leaves = new ArrayList<>();
    public final List<AtomContainer> containers = new ArrayList<>();

    public AtomContainer(int type, long endPosition) {
        this.type = type;
        this.endPosition = endPosition;
    }

    /** The first leaf box of [type] in it, or null. */
    public BufferedSample getLeaf(int type) {
        for (BufferedSample leaf : leaves) {
            if (leaf.result == type) {
                return leaf;
            }
        }
        return null;
    }
}
