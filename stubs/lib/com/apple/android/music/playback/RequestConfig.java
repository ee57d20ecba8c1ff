package com.apple.android.music.playback;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * reads an Apple Music API answer, its data on success and its first error otherwise.
 */
public interface RequestConfig {
    PlaybackMarker4 parseResponse(InputStream in) throws IOException;

    CatalogItemInfo parseErrorInfo(InputStream in) throws IOException;
}
