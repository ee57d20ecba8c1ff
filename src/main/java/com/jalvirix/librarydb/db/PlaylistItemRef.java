package com.jalvirix.librarydb.db;

/** One playlist item: its user key, the id of a track that has that key (if any), and its origin kind. */
public final class PlaylistItemRef {
    private final String userKey;
    private final String trackId;
    private final String originKind;

    public PlaylistItemRef(String userKey, String trackId, String originKind) {
        this.userKey = userKey;
        this.trackId = trackId;
        this.originKind = originKind;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getOriginKind() {
        return originKind;
    }
}
