/*
 * Holds two one-element Slot arrays, each entry starting as null.
 */
package com.apple.android.music.playback;

public final class SlotPair {

    public final Slot[] first = new Slot[1];
    public final Slot[] second = new Slot[1];

}
