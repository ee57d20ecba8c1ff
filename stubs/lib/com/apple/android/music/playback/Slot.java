package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it): the slot
 * that {@link SlotPair} holds one of on each side; the tree reads no member of it.
 */
public final class Slot {
}
