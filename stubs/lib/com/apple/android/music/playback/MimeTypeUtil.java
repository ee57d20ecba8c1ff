package com.apple.android.music.playback;

/**
 * Stand-in for the MIME type helper of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): the top-level type of a MIME type ("audio" of "audio/alac"); null for null
 * or a type without a slash.
 */
public final class MimeTypeUtil {
    private MimeTypeUtil() {
    }

    public static String getTopLevelType(String mimeType) {
        int slash = mimeType == null ? -1 : mimeType.indexOf('/');
        return slash < 0 ? null : mimeType.substring(0, slash);
    }
}
