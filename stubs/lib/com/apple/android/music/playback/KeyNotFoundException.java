package com.apple.android.music.playback;

import java.io.IOException;

/**
 * Stand-in for an error of the Apple MusicKit SDK (no registry serves it): no FairPlay key was
 * granted for a stream.
 */
public final class KeyNotFoundException extends IOException {
    public KeyNotFoundException() {
        super("No key found");
    }
}
