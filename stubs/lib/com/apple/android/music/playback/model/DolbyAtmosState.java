package com.apple.android.music.playback.model;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): the Dolby Atmos setting. */
public enum DolbyAtmosState { OFF, AUTOMATIC, ALWAYS_ON }
