package com.jalvirix.librarydb.db;

/** A track id with its content hash (null when the track has none). */
public final class IdHash {
    private final String id;
    private final String hash;

    public IdHash(String id, String hash) {
        this.id = id;
        this.hash = hash;
    }

    public String getId() {
        return id;
    }

    public String getHash() {
        return hash;
    }
}
