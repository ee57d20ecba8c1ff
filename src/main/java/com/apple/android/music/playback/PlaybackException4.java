/*
 * Checked exception created with no message and no cause.
 */
package com.apple.android.music.playback;

public final class PlaybackException4 extends Exception {

    public PlaybackException4()
    {
        super();
    }


}
