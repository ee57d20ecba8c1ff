/*
 * Describes a timeline holding one window that spans one period, filling caller-supplied Window2
 * and AdPlaybackCursor objects from fields fixed at construction. The index-taking accessors check
 * against a bound of 1, so index 0 is the only valid index, and the period is identified by the
 * static PERIOD_UID shared by all instances. For dynamic windows, getWindow shifts the default
 * position by a projection and marks it unset when it falls outside the window.
 */
package com.apple.android.music.playback;

/**
 * A timeline with one window and one period.
 */
public final class SinglePeriodTimeline extends Timeline {

    /**
     * Compared with equals, which for a plain Object is identity, so getIndexOfPeriod matches only
     * this exact instance.
     */
    public static final Object PERIOD_UID = new Object();

    public final long presentationStartUs;
    public final long windowDurationUs;
    public final long defaultPositionUs;
    public final long windowPositionUs;
    public final boolean isSeekable;
    public final boolean isDynamic;
    public final boolean isLive;
    public final Object tag;
    public final Object manifest;

    public SinglePeriodTimeline(
            long presentationStartUs,
            long windowDurationUs,
            boolean isSeekable,
            boolean isDynamic,
            boolean isLive,
            Object tag) {
        // The durations passed to the full constructor use the unset marker, and both the default
        // and window positions start at 0 with no manifest.
        this(
                /* timelineDurationUs= */ -9223372036854775807L,
                /* contentDurationUs= */ -9223372036854775807L,
                presentationStartUs,
                windowDurationUs,
                /* defaultPositionUs= */ 0L,
                /* windowPositionUs= */ 0L,
                isSeekable,
                isDynamic,
                isLive,
                /* manifest= */ null,
                tag);
    }

    public SinglePeriodTimeline(
            long timelineDurationUs,
            long contentDurationUs,
            long presentationStartUs,
            long windowDurationUs,
            long defaultPositionUs,
            long windowPositionUs,
            boolean isSeekable,
            boolean isDynamic,
            boolean isLive,
            PlaybackConstants manifest,
            Object tag) {
        this.presentationStartUs = presentationStartUs;
        this.windowDurationUs = windowDurationUs;
        this.defaultPositionUs = defaultPositionUs;
        this.windowPositionUs = windowPositionUs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.isLive = isLive;
        this.manifest = manifest;
        this.tag = tag;
    }

    @Override
    public final int getWindowCount() {
        return 1;
    }

    @Override
    public final Window2 getWindow(int windowIndex, Window2 window, long defaultPositionProjectionUs) {
        TextNormalizer.checkIndex(windowIndex, 1);
        long windowPositionUs = this.windowPositionUs;
        // Non-dynamic windows ignore the projection. For a dynamic window at position 0 with
        // duration 10000000, a projection of 4000000 gives 4000000, while 12000000 exceeds the
        // duration and gives the unset marker.
        if (isDynamic) {
            if (defaultPositionProjectionUs != 0) {
                if (windowDurationUs == -9223372036854775807L) {
                    // Unknown window duration: the projected position is unset.
                    windowPositionUs = -9223372036854775807L;
                } else {
                    windowPositionUs += defaultPositionProjectionUs;
                    if (windowPositionUs > windowDurationUs) {
                        // Positions past the end of the window are unset.
                        windowPositionUs = -9223372036854775807L;
                    }
                }
            }
        }
        window.uid = Window2.SINGLE_WINDOW_UID;
        window.tag = tag;
        window.manifest = manifest;
        window.isSeekable = isSeekable;
        window.isDynamic = isDynamic;
        window.isLive = isLive;
        // The window's default position comes from windowPositionUs, while the constructor's
        // defaultPositionUs becomes the position within the first period.
        window.defaultPositionUs = windowPositionUs;
        window.durationUs = windowDurationUs;
        window.firstPeriodIndex = 0;
        window.lastPeriodIndex = 0;
        window.positionInFirstPeriodUs = defaultPositionUs;
        return window;
    }

    @Override
    public final int getPeriodCount() {
        return 1;
    }

    @Override
    public final AdPlaybackCursor getPeriod(int periodIndex, AdPlaybackCursor period, boolean setIds) {
        TextNormalizer.checkIndex(periodIndex, 1);
        // windowUid gets PERIOD_UID only when setIds is true and is null otherwise; periodUid is
        // always cleared.
        Object id = setIds ? PERIOD_UID : null;
        period.periodUid = null;
        period.windowUid = id;
        period.windowIndex = 0;
        period.durationUs = presentationStartUs;
        // The period offset is the negated default position, so a defaultPositionUs of 2000000
        // gives -2000000.
        period.positionUs = -defaultPositionUs;
        period.adPlaybackState = AdPlaybackState.NONE;
        return period;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        return PERIOD_UID.equals(uid) ? 0 : -1;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        TextNormalizer.checkIndex(periodIndex, 1);
        return PERIOD_UID;
    }

}
