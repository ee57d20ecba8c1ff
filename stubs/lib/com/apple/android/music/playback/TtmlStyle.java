package com.apple.android.music.playback;

/**
 * Stand-in for the timed-text style of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): a colour, bold, italic and underline, each unset (null) until given;
 * chaining fills the unset ones from another style.
 */
public final class TtmlStyle {
    public Integer fontColor;
    public Boolean bold;
    public Boolean italic;
    public Boolean underline;

    /** Takes each attribute that this style leaves unset from [ancestor]; returns this style. */
    public TtmlStyle chain(TtmlStyle ancestor) {
        if (ancestor != null) {
            fontColor = fontColor != null ? fontColor : ancestor.fontColor;
            bold = bold != null ? bold : ancestor.bold;
            italic = italic != null ? italic : ancestor.italic;
            underline = underline != null ? underline : ancestor.underline;
        }
        return this;
    }
}
