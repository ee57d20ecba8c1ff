package com.apple.android.music.playback;

/**
 * Stand-in for a type of the Apple MusicKit SDK (no registry serves it): a persisted FairPlay key
 * file's content: the key's metadata and the key itself.
 */
public class KeyFileData {
    public KeyMetadata metadata;
    public String keyData;
}
