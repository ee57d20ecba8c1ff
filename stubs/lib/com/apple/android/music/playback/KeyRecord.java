package com.apple.android.music.playback;

/**
 * Stand-in for a stream metadata key of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): its name, its owner and its bytes, as a {@link KeyRecordWrapper} shows them.
 */
public final class KeyRecord {
    public final String name;
    public final String owner;
    public final byte[] data;

    public KeyRecord(String name, String owner, byte[] data) {
        this.name = name;
        this.owner = owner;
        this.data = data;
    }
}
