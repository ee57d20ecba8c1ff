/*
 * Exposes a single SystemClockImpl as an interface constant, created when the interface
 * initializes.
 */
package com.apple.android.music.playback;

public interface SharedHolder
{
    public static final SystemClockImpl instance = new SystemClockImpl();
}
