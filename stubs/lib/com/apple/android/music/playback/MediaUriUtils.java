package com.apple.android.music.playback;

import android.net.Uri;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): URI checks. */
public final class MediaUriUtils {
    private MediaUriUtils() {
    }

    public static boolean isLocalFile(Uri uri) {
        return isFileUri(uri) || "content".equals(uri.getScheme());
    }

    public static boolean isFileUri(Uri uri) {
        return "file".equals(uri.getScheme());
    }
}
