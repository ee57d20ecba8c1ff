package com.apple.android.music.playback;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): what a {@link DataSource} is asked to open: the uri, where to start, how many bytes
 * (-1 for all), the cache key, the loader type, flags and request headers.
 */
public final class AssetRequest2 {
    public final Uri uri;
    public final int httpMethod;
    public final byte[] httpBody;
    public final long absoluteStreamPosition;
    public final long position;
    public final long length;
    public final String key;
    /** The key under the name the download side reads it by. */
    public final String cacheKey;
    public final int loaderType;
    public final int flags;
    public final Map<String, String> headers;

    public AssetRequest2(Uri uri, long position, long length) {
        this(uri, position, position, length, null, 0, 0);
    }

    public AssetRequest2(Uri uri, long absoluteStreamPosition, long position, long length, String key, int loaderType, int flags) {
        this(uri, 1, null, absoluteStreamPosition, position, length, key, flags, Collections.emptyMap(), loaderType);
    }

    public AssetRequest2(Uri uri, int httpMethod, byte[] httpBody, long absoluteStreamPosition, long position, long length, String key, int flags, Map<String, String> headers) {
        this(uri, httpMethod, httpBody, absoluteStreamPosition, position, length, key, flags, headers, 0);
    }

    private AssetRequest2(Uri uri, int httpMethod, byte[] httpBody, long absoluteStreamPosition, long position, long length, String key, int flags, Map<String, String> headers, int loaderType) {
        this.uri = uri;
        this.httpMethod = httpMethod;
        this.httpBody = httpBody;
        this.absoluteStreamPosition = absoluteStreamPosition;
        this.position = position;
        this.length = length;
        this.key = key;
        this.cacheKey = key;
        this.flags = flags;
        this.headers = headers;
        this.loaderType = loaderType;
    }

    public Uri getUri() {
        return uri;
    }
}
