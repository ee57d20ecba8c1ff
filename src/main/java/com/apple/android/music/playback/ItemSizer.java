/*
 * Strategy that reports an integer size for an item; implementations choose the unit.
 */
package com.apple.android.music.playback;

public interface ItemSizer {
    int sizeOf(Object item);
}
