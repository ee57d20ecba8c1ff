/*
 * Stores an int serial and passes it to AudioQualityCodes.validate.
 */
package com.apple.android.music.playback;

public final class PlaybackIndexHolder {
    public final int serial;

    public PlaybackIndexHolder(int i) {
        this.serial = i;
        AudioQualityCodes.validate(i);
    }
}
