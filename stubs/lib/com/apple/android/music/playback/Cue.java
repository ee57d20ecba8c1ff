package com.apple.android.music.playback;

/**
 * Stand-in for the text cue of the media engine that the Apple MusicKit SDK bundles (no registry
 * serves it; media3's cue is built only through its builder): the text and where it is placed.
 */
public class Cue {
    /** A cue with no text and every placement unset. */
    public static final Cue EMPTY_CUE = new Cue("", -Float.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
            -Float.MAX_VALUE, Integer.MIN_VALUE, -Float.MAX_VALUE);

    public final CharSequence text;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final float size;

    /** A cue at a line and a position, anchored at [positionAnchor]; the rest unset. */
    public Cue(CharSequence text, float line, float position, int positionAnchor) {
        this(text, line, Integer.MIN_VALUE, Integer.MIN_VALUE, position, positionAnchor, -Float.MAX_VALUE);
    }

    public Cue(CharSequence text, float line, int lineType, int lineAnchor, float position, int positionAnchor, float size) {
        this.text = text;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.size = size;
    }
}
