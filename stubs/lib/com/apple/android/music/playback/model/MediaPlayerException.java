package com.apple.android.music.playback.model;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): a player error of a given type (1 IO, 2 DRM, 3 queue, 4 lease, 6 explicit, 10 subscription, 11 token). */
public class MediaPlayerException extends Exception {
    private final int type;
    public boolean deduplicate = true;

    public MediaPlayerException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
