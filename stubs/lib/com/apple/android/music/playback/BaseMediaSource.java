package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): a source of media periods: it is prepared, publishes its timeline, creates and
 * releases periods, and keeps the listeners of its periods' events.
 */
public abstract class BaseMediaSource {
    public final ListenerSet eventDispatcher = new ListenerSet();
    public Timeline timeline;

    public abstract void prepareSourceInternal(LoadEventListener transferListener);

    public abstract void maybeThrowSourceError();

    public abstract MediaPeriod createPeriod(MediaPeriodId id, MediaPeriodCallback callback, long startPositionUs);

    public abstract void releasePeriod(MediaPeriod mediaPeriod);

    public abstract void maybeThrowError();

    public void refreshSourceInfo(Timeline timeline) {
        this.timeline = timeline;
    }
}
