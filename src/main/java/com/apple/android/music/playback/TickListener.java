/*
 * Callback with a single no-argument onTick method that returns nothing.
 */
package com.apple.android.music.playback;

public interface TickListener {
    void onTick();
}
