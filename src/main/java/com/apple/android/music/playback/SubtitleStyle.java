/*
 * Holds a subtitle language plus two floats; the constructor stores textSize in position and
 * lineSpacing in line, and keeps none of its other arguments.
 */
package com.apple.android.music.playback;

public final class SubtitleStyle {
    public final String language;
    public final float position;
    public final float line;

    public SubtitleStyle(String language, float textSize, float lineSpacing, int foregroundColor, int backgroundColor, float edgeSize, float background,
                int windowColor, float windowCornerRadius) {
        this.language = language;
        this.position = textSize;
        this.line = lineSpacing;
    }
}
