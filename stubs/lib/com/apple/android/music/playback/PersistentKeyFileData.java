package com.apple.android.music.playback;

/**
 * Stand-in for a type of the Apple MusicKit SDK (no registry serves it): the key file data as the
 * key store reads it from its JSON file (empty when there is none).
 */
public final class PersistentKeyFileData extends KeyFileData {
}
