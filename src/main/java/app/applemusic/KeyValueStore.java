package app.applemusic;

/**
 * Tiny string-keyed persistence; implementations supply the backing store.
 */
public interface KeyValueStore {
    String get(String key);

    void put(String key, String value);

    void remove(String key);
}
