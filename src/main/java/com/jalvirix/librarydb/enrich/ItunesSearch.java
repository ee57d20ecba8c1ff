/*
 * Builds iTunes Search URLs and cache keys, turns a search response into a song or album hit, and
 * decides whether a hit's artist fits the searched artist. Name comparison goes through
 * normalize2, which lowercases, strips diacritics and collapses whitespace. URLs go through
 * urlEncode, and artwork URLs through upscaleArtworkUrl. The class holds no mutable state, and
 * callers reach it through INSTANCE.
 */
package com.jalvirix.librarydb.enrich;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlin.TuplesKt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * iTunes Search helpers: search URLs, cache keys, JSON parsing and artist matching. No I/O.
 */
public final class ItunesSearch {
    public static final ItunesSearch INSTANCE = new ItunesSearch();
    private ItunesSearch() {}

    /**
     * One parsed song result; missing JSON fields become empty strings and artworkUrl is null when
     * the result had no artwork.
     */
    public static final class SongHit {
        private final String title, artist, album;
        private final String artworkUrl;

        public SongHit(String title, String artist, String album, String artworkUrl) {
            this.title = title;
            this.artist = artist;
            this.album = album;
            this.artworkUrl = artworkUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }

        public String getAlbum() {
            return album;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SongHit)) return false;
            SongHit that = (SongHit) o;
            return Objects.equals(title, that.title)
                    && Objects.equals(artist, that.artist)
                    && Objects.equals(album, that.album)
                    && Objects.equals(artworkUrl, that.artworkUrl);
        }

        @Override
        public int hashCode() {
            int result = ((title.hashCode() * 31 + artist.hashCode()) * 31 + album.hashCode()) * 31;
            return result + (artworkUrl == null ? 0 : artworkUrl.hashCode());
        }

        @Override
        public String toString() {
            return "SongHit(title=" + title
                    + ", artist=" + artist
                    + ", album=" + album
                    + ", artworkUrl=" + artworkUrl
                    + ")";
        }
    }

    /**
     * One parsed album result, with the same empty-string and null-artwork conventions as SongHit.
     */
    public static final class AlbumHit {
        private final String artist, album;
        private final String artworkUrl;
        private final String genre;

        public AlbumHit(String artist, String album, String artworkUrl, String genre) {
            this.artist = artist;
            this.album = album;
            this.artworkUrl = artworkUrl;
            this.genre = genre;
        }

        public String getArtist() {
            return artist;
        }

        public String getArtworkUrl() {
            return artworkUrl;
        }

        public String getGenre() {
            return genre;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AlbumHit)) return false;
            AlbumHit that = (AlbumHit) o;
            return Objects.equals(artist, that.artist)
                    && Objects.equals(album, that.album)
                    && Objects.equals(artworkUrl, that.artworkUrl)
                    && Objects.equals(genre, that.genre);
        }

        @Override
        public int hashCode() {
            int result = (artist.hashCode() * 31 + album.hashCode()) * 31;
            return (result + (artworkUrl == null ? 0 : artworkUrl.hashCode())) * 31 + genre.hashCode();
        }

        @Override
        public String toString() {
            return "AlbumHit(artist=" + artist
                    + ", album=" + album
                    + ", artworkUrl=" + artworkUrl
                    + ", genre=" + genre
                    + ")";
        }
    }

    /** URL-encode a single query value, with spaces as %20 and ! ' ( ) ~ left literal. */
    public String urlEncode(String s) {
        String e;
        try {
            // URLEncoder produces form encoding, where a space becomes '+' and a literal plus is
            // already %2B, so the first replace touches only spaces. Example: 'AC/DC (Live)!'
            // becomes 'AC%2FDC+%28Live%29%21' and then 'AC%2FDC%20(Live)!'.
            e = URLEncoder.encode(s, "UTF-8")
                    .replace("+", "%20")
                    .replace("%21", "!")
                    .replace("%27", "'")
                    .replace("%28", "(")
                    .replace("%29", ")")
                    .replace("%7E", "~");
        } catch (UnsupportedEncodingException ex) {
            // Every Java runtime must support UTF-8, so this branch does not occur in practice.
            throw new IllegalStateException(ex);
        }
        return e;
    }

    /** Bump a 60..600px iTunes artwork URL to 1000px. Idempotent; passes unparsable input through. */
    public String upscaleArtworkUrl(String url) {
        // Replaces every match and keeps the optional 'bb' captured in group 1, which is empty
        // when absent. Example: '.../100x100bb.jpg' becomes '.../1000x1000bb.jpg'; a URL already
        // at 1000x1000 stays unchanged because 1000 is not in the size list. Null input yields an
        // empty string.
        return ARTWORK_SIZE_PATTERN.replace(url != null ? url : "", matcher -> {
            MatchResult m = (MatchResult) matcher;
            return "1000x1000" + m.getGroupValues().get(1);
        });
    }

    /** Lowercase, diacritic-folded, whitespace-collapsed form used to compare names. */
    public String normalize2(String s) {
        String ss = s != null ? s : "";
        String lower = ss.toLowerCase(java.util.Locale.ROOT);
        // NFKD splits an accented letter into its base letter and a combining mark, which the next
        // step deletes. Example: '  Beyoncé\tKnowles ' ends as 'beyonce knowles'.
        String folded = java.text.Normalizer.normalize(lower, java.text.Normalizer.Form.NFKD);
        String noMarks = DIACRITICS_PATTERN.replace(folded, "");
        String ws = WHITESPACE_PATTERN.replace(noMarks, " ");
        return StringsKt.trim(ws).toString();
    }

    /** True when both names normalize to the same non-empty string. */
    public boolean namesMatch(String tagged, String from) {
        // Two names that both normalize to empty never match, so a blank tag cannot pair with a
        // blank result.
        return normalize2(tagged).length() > 0 && Objects.equals(normalize2(tagged), normalize2(from));
    }

    public String songCacheKey(String title, String artist) {
        // Only lowercased and trimmed, not normalized, so accent or inner-spacing differences give
        // separate entries. A null artist counts as empty, while the title must be non-null.
        // Example: ('Hello ', 'Adele') gives 'adele|hello'.
        return StringsKt.trim((artist != null ? artist : "").toLowerCase(java.util.Locale.ROOT)).toString()
                + "|" + StringsKt.trim(title.toLowerCase(java.util.Locale.ROOT)).toString();
    }

    public String albumCacheKey(String album, String artist) {
        // Same form as songCacheKey with an 'album:' prefix, e.g. ('25', 'Adele') gives
        // 'album:adele|25'.
        return "album:" + StringsKt.trim((artist != null ? artist : "").toLowerCase(java.util.Locale.ROOT)).toString()
                + "|" + StringsKt.trim(album.toLowerCase(java.util.Locale.ROOT)).toString();
    }

    /** iTunes Search's host; the system property npod.itunes.url points it elsewhere (a stand-in in tests). */
    private static String searchBase() {
        // Falls back to the public host when the property is unset.
        return System.getProperty("npod.itunes.url", "https://itunes.apple.com");
    }

    public String songSearchUrl(String title, String artist) {
        // Artist comes first, and the trim drops the leading space when the artist is null.
        // Example: ('Hello', 'Adele') gives .../search?term=Adele%20Hello&media=music&limit=1.
        String term = StringsKt.trim((artist != null ? artist : "") + " " + title).toString();
        return searchBase() + "/search?term=" + urlEncode(term)
                + "&media=music&limit=1";
    }

    public String albumSearchUrl(String album, String artist) {
        String term = StringsKt.trim((artist != null ? artist : "") + " " + album).toString();
        // entity=album asks for collection results; limit=1 fits parseFirstResult, which reads
        // only the first element.
        return searchBase() + "/search?term=" + urlEncode(term)
                + "&media=music&entity=album&limit=1";
    }

    /**
     * True iff the searched [artist] plausibly matches the hit's artist. If the artist is unknown,
     * any result is accepted.
     */
    public boolean albumMatches(String artist, AlbumHit hit) {
        if (hit == null) return false;
        if (artist == null || StringsKt.isBlank(artist)) return true;
        // Normalizing before removing the prefix lets 'The Beatles' and 'beatles' both reduce to
        // 'beatles'.
        String expected = StringsKt.removePrefix(normalize2(artist), "the ");
        String got = StringsKt.removePrefix(normalize2(hit.getArtist()), "the ");
        // A hit with a blank artist is rejected once a searched artist is given.
        if (expected.length() == 0 || got.length() == 0) return false;
        if (Objects.equals(expected, got)) return true;
        // Otherwise the shorter name (at least 5 chars) must appear as a whole word inside the longer one.
        kotlin.Pair pair = expected.length() <= got.length()
                ? TuplesKt.to(expected, got)
                : TuplesKt.to(got, expected);
        String shorter = (String) pair.component1();
        String longer = (String) pair.component2();
        // Short names occur too easily by chance, so 'abba' never matches 'abba gold', while
        // 'queen' (5 chars) can match 'queen & david bowie'.
        if (shorter.length() < 5) return false;
        // escape keeps characters in the name literal; the lookarounds forbid a letter or digit on
        // either side, so 'queen' does not match inside 'queensryche'.
        String pattern = "(?<![\\p{L}\\p{N}])" + Regex.Companion.escape(shorter) + "(?![\\p{L}\\p{N}])";
        return new Regex(pattern).containsMatchIn(longer);
    }

    /** True iff the searched [artist] matches the hit's artist; unknown artist accepts any result. */
    public boolean songMatches(String artist, SongHit hit) {
        if (hit == null) return false;
        if (artist == null || StringsKt.isBlank(artist)) return true;
        // Stricter than albumMatches: it needs exact normalized equality, with no 'the ' stripping
        // and no partial match.
        return !StringsKt.isBlank(hit.getArtist()) && Objects.equals(normalize2(hit.getArtist()), normalize2(artist));
    }

    public SongHit parseSongHit(String json) {
        JSONObject result = parseFirstResult(json);
        if (result == null) return null;
        String title = result.optString("trackName", "");
        String artist = result.optString("artistName", "");
        String album = result.optString("collectionName", "");
        // artworkUrl100 is upscaled at parse time, so cached hits and cover keys already carry the
        // 1000px URL.
        String art = result.optString("artworkUrl100", "");
        String artUrl = StringsKt.isBlank(art) ? null : upscaleArtworkUrl(art);
        return new SongHit(title, artist, album, artUrl);
    }

    public AlbumHit parseAlbumHit(String json) {
        JSONObject result = parseFirstResult(json);
        if (result == null) return null;
        String artist = result.optString("artistName", "");
        String album = result.optString("collectionName", "");
        String art = result.optString("artworkUrl100", "");
        String artUrl = StringsKt.isBlank(art) ? null : upscaleArtworkUrl(art);
        // Genre is trimmed, and empty when the field is missing.
        String genre = StringsKt.trim(result.optString("primaryGenreName", "")).toString();
        return new AlbumHit(artist, album, artUrl, genre);
    }

    private JSONObject parseFirstResult(String json) {
        // Blank or unparsable JSON, a missing or empty results array, or a first element that is
        // not an object all give null, which callers treat as no hit.
        if (json == null || StringsKt.isBlank(json)) return null;
        JSONObject root;
        try {
            root = new JSONObject(json);
        } catch (Exception ignored) {
            return null;
        }
        JSONArray results = root.optJSONArray("results");
        return results != null ? results.optJSONObject(0) : null;
    }

    /**
     * Matches a WxH token where each side is one of the listed sizes, optionally followed by 'bb';
     * mixed pairs such as 100x600 match too.
     */
    private static final Regex ARTWORK_SIZE_PATTERN = new Regex("\\b(?:60|100|200|300|500|512|600)x(?:60|100|200|300|500|512|600)(bb)?\\b");
    /**
     * The Unicode combining diacritical marks block, removed after NFKD decomposition.
     */
    private static final Regex DIACRITICS_PATTERN = new Regex("[\\u0300-\\u036f]");
    private static final Regex WHITESPACE_PATTERN = new Regex("\\s+");
}
