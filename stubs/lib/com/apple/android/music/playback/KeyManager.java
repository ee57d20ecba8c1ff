package com.apple.android.music.playback;

/**
 * Stand-in for a type of the Apple MusicKit SDK (no registry serves it): what the FairPlay key
 * manager is known as to those who fetch keys.
 */
public interface KeyManager {
}
