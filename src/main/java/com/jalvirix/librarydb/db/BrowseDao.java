package com.jalvirix.librarydb.db;

import java.util.List;

/**
 * Browse lists, counts and search, plus bundle operations that first clear rows
 * by key in chunks and then pass the given lists on.
 */
public abstract class BrowseDao {
    public abstract List getAllTracks();

    public abstract List getTracksPage(int limit, int offset);

    public abstract List findTracksByIds(List ids);

    public abstract List searchBy(String q);

    public abstract int countTracks();

    public abstract int countAlbums();

    public abstract int countArtists();

    protected abstract void deleteTracksByTitleKeys(List titleKeys);

    protected abstract void deleteMembersByTitleKeys(List titleKeys);

    protected abstract void deleteAlbums(List albums);

    protected abstract void deleteMembers(List members);

    protected abstract void deleteArtists(List artists);

    protected abstract void deleteArtistAlbums(List joins);

    protected abstract void deleteGenres(List values);

    /**
     * Runs both deletes for each chunk, then deletes the albums and members lists once, without
     * chunking. With 1901 title keys the chunks are 900, 900 and 101. An empty key list skips the
     * loop, but the albums and members are still deleted.
     */
    public void deleteTrackBundle(List titleKeys, List albums, List members) {
        t8.Intrinsics.h(titleKeys, "titleKeys");
        t8.Intrinsics.h(albums, "albums");
        t8.Intrinsics.h(members, "members");
        // Chunks of 900 keep each key list under SQLite's bound-parameter limit.
        for (List chunk : (List<List>) f8.CollectionsKt.R((Iterable) titleKeys, 900)) {
            this.deleteTracksByTitleKeys(chunk);
            this.deleteMembersByTitleKeys(chunk);
        }
        this.deleteAlbums(albums);
        this.deleteMembers(members);
    }

    public abstract List getGenresPage(int limit, int offset);

    public abstract List getArtistsPage(int limit, int offset);

    public abstract List getAllArtists();

    public abstract List getAlbumsPage(int limit, int offset);

    protected abstract void deleteArtistAlbumsByKeys(List keys);

    protected abstract void deleteArtistsByKeys(List keys);

    /**
     * Same shape as deleteTrackBundle. Artists and artist albums are cleared by key, chunk by
     * chunk, and then the given lists are deleted whole.
     */
    public void deleteArtistBundle(List keys, List artists, List artistAlbums) {
        t8.Intrinsics.h(keys, "keys");
        t8.Intrinsics.h(artists, "artists");
        t8.Intrinsics.h(artistAlbums, "artistAlbums");
        // Chunks of 900 keep each key list under SQLite's bound-parameter limit.
        for (List chunk : (List<List>) f8.CollectionsKt.R((Iterable) keys, 900)) {
            this.deleteArtistsByKeys(chunk);
            this.deleteArtistAlbumsByKeys(chunk);
        }
        this.deleteArtists(artists);
        this.deleteArtistAlbums(artistAlbums);
    }

    protected abstract void deleteGenresByKeys(List keys);

    public void deleteGenreBundle(List keys, List genres) {
        t8.Intrinsics.h(keys, "keys");
        t8.Intrinsics.h(genres, "genres");
        // Uses the same 900-key chunks as the other bundles. With no keys, only the genres list is
        // deleted.
        for (List chunk : (List<List>) f8.CollectionsKt.R((Iterable) keys, 900)) {
            this.deleteGenresByKeys(chunk);
        }
        this.deleteGenres(genres);
    }
}
