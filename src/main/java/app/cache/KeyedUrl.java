/*
 * Pairs a cache key with a deferred URL supplier, matching the key and supplier that
 * ImageCache.resolveCover takes.
 */
package app.cache;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class KeyedUrl {
    private final String key;
    private final Function0 url;

    public KeyedUrl(String key, Function0 url) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(url, "url");
        this.key = key;
        this.url = url;
    }

    public final String getKey() {
        return key;
    }

    public final Function0 getUrl() {
        return url;
    }
}
