/*
 * Contract for a playable period: preparation, track groups and selection, seeking, buffered
 * position and discarding the buffer. maybeThrowError defaults to doing nothing and needsReload to
 * false, so implementers may omit both.
 */
package com.apple.android.music.playback;

public interface MediaPeriod extends PlaybackPositionSource {

    void prepareAt(PrepareRequest prepareRequest, long playbackPositionUs);

    default void maybeThrowError() {}

    default boolean needsReload() {
        return false;
    }

    RendererTracks getTrackGroups();

    long getBufferedPositionUs();

    long seekToPosition(long playbackPositionUs);

    long selectTracksAt(long playbackPositionUs, TimeRange timeRange);

    long selectTracks(PlaybackRenderer[] enabledRenderers, boolean[] enabledRendererFlags, MediaStream[] newStreams, boolean[] resetDecoders, long positionUs);

    void discardBufferTo(long positionUs, boolean toKeyframe);

    void discardBuffer();

}
