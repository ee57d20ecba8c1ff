package app.cache;

import s8.a_2;

import t8.l_2;

/**
 * Immutable pairing of a cover key with the source of its URL.
 */
public final class KeyedUrl {
    private final String key;
    private final a_2 url;

    public KeyedUrl(String key, a_2 url) {
        l_2.h(key, "key");
        l_2.h(url, "url");
        this.key = key;
        this.url = url;
    }

    public final String getKey() {
        return key;
    }

    public final a_2 getUrl() {
        return url;
    }
}
