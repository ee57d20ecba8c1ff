package com.apple.android.music.playback;

/**
 * Stand-in for the Apple MusicKit SDK's view of a stream metadata key (no registry serves it): its
 * name, its owner and its bytes.
 */
public interface KeyInfo {
    String getName();

    String getOwner();

    byte[] getData();
}
