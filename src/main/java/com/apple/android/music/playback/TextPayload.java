/*
 * Base payload holding fixed text; toString returns that text and describeContents always reports
 * zero.
 */
package com.apple.android.music.playback;

public abstract class TextPayload implements PlaybackPayload {
    public final String text;

    public TextPayload(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return text;
    }
}
