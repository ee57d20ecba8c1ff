package com.apple.android.music.playback;

public abstract class PlaybackBootstrap {

    /**
     * Repeat calls do nothing more, because static initialization runs only once.
     */
    public static void initialize() {
        // Reading the field triggers the class's static initialization.
        final int flag = StationTracksLoader.flag;
    }

}
