package com.apple.android.music.playback;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.Map;
import java.util.Objects;

/** Stand-in for the Apple MusicKit SDK's track selector parameters (the SDK is not served by any registry): the overrides and the disabled renderers. */
public final class SelectorParameters {
    public static final SelectorParameters DEFAULT = new SelectorParameters(new SparseArray<>(), new SparseBooleanArray());

    public final SparseArray<Map<TrackGroupSet, GroupSelectionOverride>> selectionOverrides;
    public final SparseBooleanArray rendererDisabledFlags;

    public SelectorParameters(SparseArray<Map<TrackGroupSet, GroupSelectionOverride>> selectionOverrides, SparseBooleanArray rendererDisabledFlags) {
        this.selectionOverrides = selectionOverrides;
        this.rendererDisabledFlags = rendererDisabledFlags;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SelectorParameters)) return false;
        SelectorParameters that = (SelectorParameters) other;
        if (!rendererDisabledFlags.toString().equals(that.rendererDisabledFlags.toString())
                || selectionOverrides.size() != that.selectionOverrides.size()) return false;
        for (int i = 0; i < selectionOverrides.size(); i++) {
            if (selectionOverrides.keyAt(i) != that.selectionOverrides.keyAt(i)
                    || !Objects.equals(selectionOverrides.valueAt(i), that.selectionOverrides.valueAt(i))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return rendererDisabledFlags.toString().hashCode();
    }
}
