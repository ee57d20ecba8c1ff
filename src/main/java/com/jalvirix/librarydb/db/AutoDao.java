/*
 * Abstract query set for browsing tracks, albums and artists: most lookups, pages and counts are
 * restricted by a list of sources, paged lists take limit before offset, and search-style pages
 * also take a like string.
 */
package com.jalvirix.librarydb.db;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AutoDao {
    public static final Companion Companion = new Companion(null);

    public abstract List albumsByArtistPage(String artistKey, int limit, int offset, List sources);

    public abstract List albumsByKeys(List keys);

    public abstract AutoAlbumRow findAlbum(String albumKey, List sources);

    public abstract ArtistEntity findArtist(String nameAsciiLower, List sources);

    public abstract TrackEntity findTrack(String trackId, List sources);

    /**
     * The by-id and by-key batch lookups take no sources list, unlike the other queries.
     */
    public abstract List artistsByIds(List ids);

    public abstract List tracksByIds(List ids);

    public abstract List albumsPage(int limit, int offset, List sources);

    /**
     * artistsPage, tracksPage, searchAlbums and searchTracks take a like string first, then limit
     * and offset.
     */
    public abstract List artistsPage(String like, int limit, int offset, List sources);

    public abstract List tracksPage(String like, int limit, int offset, List sources);

    /**
     * The favorite, random, recent-track and most-played lists take only a limit and no offset.
     */
    public abstract List favoriteTracks(int limit, List sources);

    public abstract List genreTracksPage(String genre, int limit, int offset, List sources);

    public abstract List randomTracks(int limit, List sources);

    public abstract List recentAlbumsPage(int limit, int offset, List sources);

    public abstract List recentTracks(int limit, List sources);

    public abstract List searchAlbums(String like, int limit, int offset, List sources);

    public abstract List searchTracks(String like, int limit, int offset, List sources);

    public abstract List sortedTracksPage(int limit, int offset, List sources);

    public abstract List mostPlayedTracks(int limit, List sources);

    public abstract int countAlbums(List sources);

    public abstract int countArtists(List sources);

    public abstract int countTracks(List sources);

    /**
     * Holds no state; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
