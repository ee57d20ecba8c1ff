package com.apple.android.music.playback;

import java.util.HashSet;

/** Stand-in for the Apple MusicKit SDK's registry of engine module names (the SDK is not served by any registry). */
public final class RegisteredModules {
    public static final HashSet<String> names = new HashSet<>();

    private RegisteredModules() {
    }
}
