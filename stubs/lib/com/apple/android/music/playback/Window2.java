package com.apple.android.music.playback;

/**
 * Stand-in for a timeline window of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): its uid, id, tag and manifest, its flags (a placeholder while its duration is unknown), its default position and duration,
 * the periods it spans and where it starts in its first period, filled in by a {@link Timeline}'s
 * getWindow.
 */
public final class Window2 {
    /** The uid of the one window of a single-window timeline. */
    public static final Object SINGLE_WINDOW_UID = new Object();

    public Object uid;
    public Object id;
    public Object tag;
    public Object manifest;
    public boolean isSeekable;
    public boolean isDynamic;
    public boolean isLive;
    public boolean isPlaceholder;
    public long defaultPositionUs;
    public long durationUs;
    public int firstPeriodIndex;
    public int lastPeriodIndex;
    public long positionInFirstPeriodUs;
}
