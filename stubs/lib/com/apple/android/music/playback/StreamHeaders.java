package com.apple.android.music.playback;

import androidx.media3.extractor.metadata.icy.IcyHeaders;

import java.util.Map;

/**
 * Stand-in for the media engine's stream (ICY) response headers in the Apple MusicKit SDK (no
 * registry serves it), read by media3's IcyHeaders: null when the response has none; the metadata
 * interval is -1 when it names none.
 */
public final class StreamHeaders {
    public final int metadataInterval;

    private StreamHeaders(int metadataInterval) {
        this.metadataInterval = metadataInterval;
    }

    public static StreamHeaders parse(Map responseHeaders) {
        IcyHeaders headers = IcyHeaders.parse(responseHeaders);
        return headers == null ? null : new StreamHeaders(headers.metadataInterval);
    }
}
