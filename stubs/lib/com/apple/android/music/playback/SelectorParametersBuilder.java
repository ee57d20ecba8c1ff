package com.apple.android.music.playback;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Apple MusicKit SDK's track selector parameter builder (the SDK is not served by any registry): copies of the overrides and disabled renderers to change. */
public final class SelectorParametersBuilder {
    public final SparseArray<Map<TrackGroupSet, GroupSelectionOverride>> selectionOverrides = new SparseArray<>();
    public final SparseBooleanArray rendererDisabledFlags;

    public SelectorParametersBuilder(SelectorParameters parameters) {
        for (int i = 0; i < parameters.selectionOverrides.size(); i++) {
            selectionOverrides.put(parameters.selectionOverrides.keyAt(i), new HashMap<>(parameters.selectionOverrides.valueAt(i)));
        }
        rendererDisabledFlags = parameters.rendererDisabledFlags.clone();
    }

    public SelectorParameters build() {
        return new SelectorParameters(selectionOverrides, rendererDisabledFlags);
    }
}
