package com.apple.android.music.playback;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): what a {@link DataSource} is asked to open: the uri, where to start, how many bytes
 * (-1 for all), the cache key and the request headers; the HTTP method and body, the position in
 * the whole stream, the loader type and the flags that its makers give are not read.
 */
public final class AssetRequest2 {
    public final Uri uri;
    public final long position;
    public final long length;
    public final String key;
    /** The key under the name the download side reads it by. */
    public final String cacheKey;
    public final Map<String, String> headers;

    public AssetRequest2(Uri uri, long position, long length) {
        this(uri, position, position, length, null, 0, 0);
    }

    public AssetRequest2(Uri uri, long absoluteStreamPosition, long position, long length, String key, int loaderType, int flags) {
        this(uri, 1, null, absoluteStreamPosition, position, length, key, flags, Collections.emptyMap());
    }

    public AssetRequest2(Uri uri, int httpMethod, byte[] httpBody, long absoluteStreamPosition, long position, long length, String key, int flags, Map<String, String> headers) {
        this.uri = uri;
        this.position = position;
        this.length = length;
        this.key = key;
        this.cacheKey = key;
        this.headers = headers;
    }
}
