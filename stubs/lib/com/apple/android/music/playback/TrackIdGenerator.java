package com.apple.android.music.playback;

/**
 * Stand-in for the track id generator of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): hands out track ids from a first id by an increment, each with a format id
 * that carries the program number as its prefix.
 */
public final class TrackIdGenerator {
    private final String formatIdPrefix;
    private final int firstTrackId;
    private final int trackIdIncrement;
    public int trackId = Integer.MIN_VALUE;
    public String formatId;

    public TrackIdGenerator(int programNumber, int firstTrackId, int trackIdIncrement) {
        this.formatIdPrefix = programNumber != Integer.MIN_VALUE ? programNumber + "/" : "";
        this.firstTrackId = firstTrackId;
        this.trackIdIncrement = trackIdIncrement;
    }

    public void generateNewId() {
        trackId = trackId == Integer.MIN_VALUE ? firstTrackId : trackId + trackIdIncrement;
        formatId = formatIdPrefix + trackId;
    }

    /** Throws unless an id was generated. */
    public void checkInitialized() {
        if (trackId == Integer.MIN_VALUE) {
            throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
        }
    }

    public void maybeThrowUninitializedError() {
        checkInitialized();
    }
}
