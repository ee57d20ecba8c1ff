/*
 * Immutable wrapper around a single string label set at construction.
 */
package com.apple.android.music.playback;

public final class LabelHolder {
    public final String label;

    public LabelHolder(String label) {
        this.label = label;
    }
}
