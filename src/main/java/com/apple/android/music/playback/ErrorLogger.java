/*
 * Static error hook that calls toString on the Throwable and returns nothing.
 */
package com.apple.android.music.playback;

public abstract class ErrorLogger {
    public static final int ZERO = 0;

    public static void logError(Throwable e) {
        e.toString();
    }
}
