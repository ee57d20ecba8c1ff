/*
 * Declares the library browse queries as abstract methods: letter counts, paged album, artist and
 * genre lists, totals, and an artist-album lookup. It also implements three replace operations on
 * top of protected delete and write hooks. Each replace first deletes existing rows by key, at
 * most 900 keys per call. Only after that does it write the new rows, so rows under the listed
 * keys are removed before their replacements are written.
 */
package com.jalvirix.librarydb.db;

import java.util.List;

/**
 * Browse lists, counts and search, plus bundle operations that first clear rows
 * by key in chunks and then pass the given lists on.
 */
public abstract class BrowseDao {
    public abstract List<LetterCount> albumsByTitleLetterCounts();

    public abstract List albumsByArtistPage(int limit, int offset);

    public abstract List albumsForTitleKeys(List ids);

    public abstract List artistAlbumsPage(String q);

    public abstract int countGenres();

    public abstract int countAlbums();

    public abstract int countArtists();

    protected abstract void deleteAlbumsForTitleKeys(List titleKeys);

    protected abstract void deleteAlbumCanonMembersForTitleKeys(List titleKeys);

    protected abstract void upsertAlbums(List albums);

    protected abstract void insertAlbumCanonMembers(List members);

    protected abstract void upsertArtists(List artists);

    protected abstract void insertArtistAlbums(List joins);

    protected abstract void upsertGenres(List values);

    /**
     * Within each chunk, canon members are deleted before their albums. After every chunk is done,
     * albums are upserted before members are inserted. For 2,000 keys the loop makes three rounds
     * (900, 900, 200), six deletes in all. An empty key list skips deleting but still writes both
     * lists.
     */
    public void replaceAlbums(List titleKeys, List albums, List members) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(titleKeys, "titleKeys");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(albums, "albums");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(members, "members");
        // Chunks of 900 keep each key list under SQLite's bound-parameter limit.
        for (List chunk : (List<List>) kotlin.collections.CollectionsKt.chunked((Iterable) titleKeys, 900)) {
            this.deleteAlbumCanonMembersForTitleKeys(chunk);
            this.deleteAlbumsForTitleKeys(chunk);
        }
        this.upsertAlbums(albums);
        this.insertAlbumCanonMembers(members);
    }

    public abstract List genresPage(int limit, int offset);

    public abstract List artistsPage(int limit, int offset);

    public abstract List<LetterCount> artistsLetterCounts();

    public abstract List albumsByTitlePage(int limit, int offset);

    protected abstract void deleteArtistAlbumsForKeys(List keys);

    protected abstract void deleteArtistsByKeys(List keys);

    /**
     * Same chunked shape as replaceAlbums, but each chunk deletes artists before their
     * artist-album joins. The new artists are then upserted before the joins are inserted.
     */
    public void replaceArtists(List keys, List artists, List artistAlbums) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keys, "keys");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(artists, "artists");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(artistAlbums, "artistAlbums");
        // Chunks of 900 keep each key list under SQLite's bound-parameter limit.
        for (List chunk : (List<List>) kotlin.collections.CollectionsKt.chunked((Iterable) keys, 900)) {
            this.deleteArtistsByKeys(chunk);
            this.deleteArtistAlbumsForKeys(chunk);
        }
        this.upsertArtists(artists);
        this.insertArtistAlbums(artistAlbums);
    }

    protected abstract void deleteGenresByKeys(List keys);

    public void replaceGenres(List keys, List genres) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keys, "keys");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(genres, "genres");
        // Genre keys are cut into the same 900-key chunks; with no keys, only the upsert runs.
        for (List chunk : (List<List>) kotlin.collections.CollectionsKt.chunked((Iterable) keys, 900)) {
            this.deleteGenresByKeys(chunk);
        }
        this.upsertGenres(genres);
    }

}
