package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it): a caption
 * style marker: from character [start] of the row on, style [style] (0-6 a colour, 7 italic, 8 as
 * before) with or without underline.
 */
public final class StyleSpan2 {
    public final int style;
    public final boolean underline;
    public int start;

    public StyleSpan2(int style, boolean underline, int start) {
        this.style = style;
        this.underline = underline;
        this.start = start;
    }
}
