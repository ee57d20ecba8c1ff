package com.apple.android.music.playback;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * marks a part that takes the player's metadata updates; the tree's implementers call no member.
 */
public interface MetadataListener {
}
