/*
 * Answers album and song lookups from the iTunes Search service, checking one shared
 * access-ordered map before touching the network. A lookup first reads its key under the map's
 * lock. Only when the key is absent does it wait on the rate limiter, fetch JSON through
 * fetchJson, parse and artist-check the hit with ItunesSearch, then store the result, or null for
 * a miss or rejected hit. Album lookups may then resolve a cover hash through the artwork fetcher,
 * cached under its own key. Every map access synchronizes on the map, while network calls run
 * outside the lock.
 */
package com.jalvirix.librarydb.enrich;

import app.net.ArtworkFetcher;
import app.net.ArtworkResolver;
import app.net.RateLimiter;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Objects;

/**
 * Cached, rate-limited iTunes lookups for songs and albums. Search results (misses included) and
 * cover hashes share one bounded LRU cache, so repeated queries cost no network.
 */
public final class ItunesLookupCache {
    public static final ItunesLookupCache.Companion COMPANION = new ItunesLookupCache.Companion();
    private final ArtworkResolver http;
    private final ArtworkFetcher covers;
    private final RateLimiter limiter;
    /**
     * Upper bound on entries in the shared map, read by removeEldestEntry after every put.
     */
    private final int maxEntries;
    /**
     * Holds search hits (null for misses) under song and album keys, and cover hashes under cover
     * keys, all within one size budget.
     */
    private final LinkedHashMap<String, Object> cache;

    /**
     * Counts calls to fetchJson, failed ones included; cover fetches are not counted.
     */
    private volatile int fetchCount;

    public ItunesLookupCache(ArtworkResolver http, ArtworkFetcher covers, RateLimiter limiter, int maxEntries) {
        this.http = http;
        this.covers = covers;
        this.limiter = limiter;
        this.maxEntries = maxEntries;
        // Access order (third argument true) moves each entry to the end on get, so the eldest
        // entry is the least recently read or written. Example with maxEntries 2: put a, put b,
        // get a, put c evicts b.
        this.cache = new LinkedHashMap<String, Object>(256, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(java.util.Map.Entry<String, Object> eldest) {
                return size() > ItunesLookupCache.this.maxEntries;
            }
        };
    }

    /** Bit 4 of [defaults] selects a default limiter, bit 8 a cap of 20000 entries. */
    public ItunesLookupCache(ArtworkResolver http, ArtworkFetcher covers, RateLimiter limiter, int maxEntries,
                             int defaults, DefaultConstructorMarker marker) {
        // Bit 4 replaces the limiter argument and bit 8 the maxEntries argument, whatever was
        // passed; defaults 12 replaces both, defaults 0 keeps both.
        this(http, covers, (defaults & 4) != 0 ? new RateLimiter(0, 0L, null, null, 15, null) : limiter,
                (defaults & 8) != 0 ? 20000 : maxEntries);
    }

    public ItunesLookupCache.AlbumInfo lookupAlbum(String album, String artist, boolean wantCover,
                               kotlin.jvm.functions.Function0 shouldCancel) throws InterruptedException, NetworkDown {
        String key = ItunesSearch.INSTANCE.albumCacheKey(album, artist);
        ItunesLookupCache.CacheValue info;
        synchronized (cache) {
            // The wrapper lets a stored null, a remembered miss, count as found so the search is
            // not repeated; containsKey alone leaves access order unchanged but the get moves the
            // entry.
            info = cache.containsKey(key) ? new ItunesLookupCache.CacheValue(cache.get(key)) : null;
        }
        ItunesSearch.AlbumHit albumInfo;
        if (info == null) {
            // When the limiter's acquire returns false the lookup gives up with null and caches
            // nothing, so a later call searches again.
            if (!limiter.acquire(shouldCancel)) return null;
            ItunesSearch.AlbumHit fresh;
            String url = ItunesSearch.INSTANCE.albumSearchUrl(album, artist);
            fresh = ItunesSearch.INSTANCE.parseAlbumHit(fetchJson(url));
            // A hit whose artist fails albumMatches is cached as a miss, the same as an empty
            // result.
            ItunesSearch.AlbumHit verified = (fresh != null && !ItunesSearch.INSTANCE.albumMatches(artist, fresh)
                    ? null : fresh);
            // Reached only after fetchJson succeeded; a NetworkDown thrown there leaves the key
            // absent so a later call retries.
            synchronized (cache) { cache.put(key, verified); }
            albumInfo = verified;
        } else {
            albumInfo = (ItunesSearch.AlbumHit) info.getValue();
        }
        ItunesSearch.AlbumHit r = albumInfo;
        if (r == null) return null;
        String cover = null;
        if (wantCover && r.getArtworkUrl() != null) {
            // Keyed by the upscaled artwork URL, so albums sharing artwork share one fetch.
            String coverKey = "cover:" + r.getArtworkUrl();
            ItunesLookupCache.CacheValue coverCached;
            synchronized (cache) {
                coverCached = cache.containsKey(coverKey)
                        ? new ItunesLookupCache.CacheValue(cache.get(coverKey))
                        : null;
            }
            ItunesLookupCache.CacheValue boxedCached = coverCached;
            if (boxedCached != null) {
                cover = (String) boxedCached.getValue();
            } else {
                try {
                    // An IOException becomes NetworkDown and nothing is cached; a returned null is
                    // cached like any hash.
                    cover = covers.fetch(r.getArtworkUrl());
                } catch (IOException e) {
                    throw new NetworkDown(e);
                }
                synchronized (cache) { cache.put(coverKey, cover); }
            }
        }
        // coverHash is null when wantCover is false, the hit has no artwork URL, or the fetcher
        // returned null.
        return new ItunesLookupCache.AlbumInfo(cover, r.getGenre());
    }

    /**
     * Follows the same read, limit, fetch and verify sequence as lookupAlbum, using songCacheKey
     * and songMatches and no artwork step; returns null when the limiter refuses, on a miss, or
     * for a rejected hit.
     */
    public ItunesLookupCache.SongInfo lookupSong(String title, String artist,
                                                  kotlin.jvm.functions.Function0 shouldCancel) throws InterruptedException, NetworkDown {
        String key = ItunesSearch.INSTANCE.songCacheKey(title, artist);
        ItunesLookupCache.CacheValue info;
        synchronized (cache) {
            info = cache.containsKey(key) ? new ItunesLookupCache.CacheValue(cache.get(key)) : null;
        }
        ItunesSearch.SongHit verified;
        if (info == null) {
            if (!limiter.acquire(shouldCancel)) return null;
            ItunesSearch.SongHit fresh;
            String url = ItunesSearch.INSTANCE.songSearchUrl(title, artist);
            fresh = ItunesSearch.INSTANCE.parseSongHit(fetchJson(url));
            ItunesSearch.SongHit song = fresh;
            if (song != null && !ItunesSearch.INSTANCE.songMatches(artist, song)) {
                song = null;
            }
            synchronized (cache) { cache.put(key, song); }
            verified = song;
        } else {
            verified = (ItunesSearch.SongHit) info.getValue();
        }
        ItunesSearch.SongHit r = verified;
        return r != null ? new ItunesLookupCache.SongInfo(r.getTitle(), r.getArtist(), r.getAlbum()) : null;
    }

    /**
     * Network failures surface as NetworkDown, so callers see one checked failure type for both
     * search and cover errors.
     */
    private String fetchJson(String url) throws NetworkDown {
        fetchCount++;
        try {
            return http.resolve(url);
        } catch (IOException e1) {
            throw new NetworkDown(e1);
        }
    }

    /**
     * Result of lookupAlbum; genre is the trimmed primaryGenreName, empty when the JSON lacks it.
     */
    public static final class AlbumInfo {
        private final String coverHash;
        private final String genre;

        public AlbumInfo(String coverHash, String genre) {
            this.coverHash = coverHash;
            this.genre = genre;
        }

        public String getCoverHash() {
            return coverHash;
        }

        public String getGenre() {
            return genre;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ItunesLookupCache.AlbumInfo)) return false;
            ItunesLookupCache.AlbumInfo that = (ItunesLookupCache.AlbumInfo) o;
            return Objects.equals(coverHash, that.coverHash)
                    && Objects.equals(genre, that.genre);
        }

        @Override
        public int hashCode() {
            return (coverHash == null ? 0 : coverHash.hashCode()) * 31 + genre.hashCode();
        }

        @Override
        public String toString() {
            return "AlbumInfo(coverHash=" + coverHash
                    + ", genre=" + genre
                    + ")";
        }
    }

    /**
     * Result of lookupSong, copied from the verified hit, so the artist carries the service's
     * spelling rather than the searched one.
     */
    public static final class SongInfo {
        private final String title;
        private final String artist;
        private final String album;

        public SongInfo(String title, String artist, String album) {
            this.title = title;
            this.artist = artist;
            this.album = album;
        }

        public String getAlbum() {
            return album;
        }

        public String getArtist() {
            return artist;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ItunesLookupCache.SongInfo)) return false;
            ItunesLookupCache.SongInfo that = (ItunesLookupCache.SongInfo) o;
            return Objects.equals(title, that.title)
                    && Objects.equals(artist, that.artist)
                    && Objects.equals(album, that.album);
        }

        @Override
        public int hashCode() {
            return (title.hashCode() * 31 + artist.hashCode()) * 31 + album.hashCode();
        }

        @Override
        public String toString() {
            return "SongInfo(title=" + title
                    + ", artist=" + artist
                    + ", album=" + album
                    + ")";
        }
    }

    public static final class Companion {
        private Companion() {}
    }

    /** Wraps a cached value so a cached miss (null) is told apart from an absent entry. */
    private static final class CacheValue {
        private final Object value;

        public CacheValue(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }

}
