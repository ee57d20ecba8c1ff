package com.apple.android.music.foothill.javanative;

/**
 * Stand-in for the configuration entry of the Apple MusicKit SDK's FairPlay DRM module (a native
 * library reached through JavaCPP, served by no registry, and not rebuilt): it keeps the device id
 * that the SDK configures the module with. It decrypts nothing and grants no licence.
 */
public final class FootHillConfig {
    private static volatile String deviceId;

    private FootHillConfig() {
    }

    public static void config(String androidId) {
        deviceId = androidId;
    }
}
