package com.apple.android.music.playback;

public final class SubtitleStyle {
    public final String language;
    public final float textSize;
    public final float lineSpacing;

    /**
     * Values are stored as given, with no range checks.
     */
    public SubtitleStyle(String language, float textSize, float lineSpacing, int foregroundColor, int backgroundColor, float edgeSize, float background,
                int windowColor, float windowCornerRadius) {
        this.language = language;
        this.textSize = textSize;
        this.lineSpacing = lineSpacing;
    }
}
