package com.apple.android.music.playback;

import java.util.regex.Pattern;

/**
 * Stand-in for the text patterns of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): a subtitle cue's timing line, "start --> end" and its settings.
 */
public final class HlsPatterns {
    public static final Pattern TAG_LINE_PATTERN = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$");

    private HlsPatterns() {
    }
}
