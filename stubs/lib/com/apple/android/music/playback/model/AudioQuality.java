package com.apple.android.music.playback.model;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): audio qualities, lowest first. */
public enum AudioQuality { NONE, HIGH_EFFICIENCY, HIGH_QUALITY, LOSSLESS, HIGH_RES_LOSSLESS, DOLBY_ATMOS }
