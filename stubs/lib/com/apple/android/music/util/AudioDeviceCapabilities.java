package com.apple.android.music.util;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): what the device's audio output supports; a plain stand-in reports no Dolby decoder and the platform sink. */
public final class AudioDeviceCapabilities {
    public static final AudioDeviceCapabilities INSTANCE = new AudioDeviceCapabilities();
    public static final Companion Companion = new Companion();

    public static boolean isDolbyDigitalPlusAvailable() {
        return false;
    }

    public static final class Companion {
        public boolean usePlatformSink() {
            return true;
        }
    }
}
