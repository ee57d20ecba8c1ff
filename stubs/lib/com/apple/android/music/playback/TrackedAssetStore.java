package com.apple.android.music.playback;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for a type of the Apple MusicKit SDK (no registry serves it): the asset keys that the
 * cache tracks.
 */
public final class TrackedAssetStore {
    public final Set<String> items = new LinkedHashSet<>();
}
