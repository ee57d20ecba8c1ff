/*
 * Implements StringSource with a value fixed at construction that always reports itself available
 * and never asks for refresh.
 */
package com.apple.android.music.playback;

public final class FixedStringSource implements StringSource {
    public final String value;

    public FixedStringSource(String value) {
        this.value = value;
    }

    @Override
    public final String getValue() {
        return this.value;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final boolean requiresRefresh() {
        return false;
    }
}
