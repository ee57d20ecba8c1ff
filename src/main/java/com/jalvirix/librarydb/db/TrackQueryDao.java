/*
 * Declares the Room queries that read and write tracks, list albums, artists, genres, playlists
 * and remote tracks by page with matching counts, and gather play statistics and search results.
 * Room supplies the bodies of the abstract methods, so the four final methods at the end are the
 * only code written here. Each of those takes an id or key list of any length, cuts it into chunks
 * of 900, runs one protected per-chunk query for each chunk, and joins the answers in chunk order,
 * or sums them for the delete.
 */
package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** The track queries that TrackDao implements for Room. */
public abstract class TrackQueryDao {
    public abstract String folderPathInKeyRange(String lib, String lo, String hi);

    public abstract String folderPathForKey(String lib, String key);

    public abstract List folderTrackOrderRows(String lib, String key);

    public abstract List tracksInFolder(String lib, String key, int limit);

    public abstract List unfolderedTracksByDocumentLike(String lib, String like, String after, int limit);

    public abstract List<LetterCount> tracksByAlbumKey(String genreKey);

    public abstract List loadTracksByIds(List keys);

    public abstract List pagedTracksByKeyAscending(String genreKey, int limit, int offset);

    public abstract List pagedTracksByKey(String genreKey, int limit, int offset);

    public abstract TrackEntity getTrackById(String id);

    /**
     * Receives one chunk of at most 900 ids from getTracksByIds; rows from separate chunks are
     * only concatenated, so any ordering this query applies holds within a chunk, not across the
     * whole result.
     */
    protected abstract List queryTracksByIds(List ids);

    protected abstract List queryContentHashesByIds(List ids);

    public abstract List pagedHiResTracks(int limit, int offset);

    public abstract List trackKeysForLibrary(String libraryId);

    protected abstract List queryTrackKeysByIds(List ids);

    public abstract List mediaStoreTracks();

    public abstract List pagedNonRemoteTracks(int limit, int offset);

    public abstract List mostPlayed(int limit);

    public abstract List countTracksPerLibrary();

    public abstract List neverPlayed(int limit);

    public abstract List searchByPrefix(String afterId, int limit);

    public abstract List albumsByArtistKey(String albumKey);

    public abstract List recentlyAdded(int limit);

    public abstract List tracksByAlbumAndArtist(String albumKey, String artistKey);

    public abstract List getTracksByArtists(List keys);

    public abstract List recentlyPlayed(int limit);

    public abstract List<LetterCount> getTrackRefsByArtist(String artistKey);

    public abstract List artistsByKeys(List keys);

    public abstract List pagedTracksByGenre(String libraryId, int limit, int offset);

    protected abstract List queryTracksByTitleKeys(List titleKeys);

    public abstract List findByUserKey(String userKey);

    public abstract List getAllArtists();

    public abstract List tracksByUserKey(String albumCanon);

    public abstract List tracksByAlbumLimit(String needle, int limit);

    public abstract List tracksByMatchKey(String albumCanon, String artistKey);

    public abstract List findSimilarTracks(String serverId, String extraLike, String afterId, int limit);

    public abstract int countTracksByAlbum(String libraryId);

    public abstract void updateTrackAlbum(String id, String albumKey);

    public abstract int countTracks();

    /**
     * FolderBackfill adds up this return value over its tracks and reports the sum as the number
     * of tracks filled.
     */
    public abstract int backfillFolderPath(String id, String path, String key);

    public abstract int countByAlbumAndDisc(String lib, String like);

    public abstract List<LetterCount> getAllGenres();

    public abstract int countByArtist(String genreKey);

    public abstract List getRecentTracks(int limit, int offset);

    public abstract int countAlbums();

    public abstract List getAlbumsPage(int limit, int offset);

    public abstract int countArtists();

    public abstract List getArtistsPage(int limit, int offset);

    public abstract int countPlaylists();

    public abstract List getPlaylistsPage(int limit, int offset);

    public abstract int countGenres();

    public abstract List getGenresPage(int limit, int offset);

    public abstract int countRemoteTracks();

    public abstract List getRemoteTracksPage(int limit, int offset);

    public abstract int deleteByLibraryId(String libraryId);

    public abstract List getTracksPage(int limit, int offset);

    public abstract List getTracksRange(int limit, int offset);

    /**
     * Deletes one chunk of at most 900 ids and returns that chunk's row count, which
     * countTracksByIds sums over all chunks.
     */
    protected abstract int deleteTracksByIdsChunk(List ids);

    public abstract List duplicateAlbumTitleKeys();

    public abstract List getAllAlbumKeys();

    public abstract List getTracksPaged(int limit, int offset);

    public abstract List getAllTracksPaged(int limit, int offset);

    public abstract void insertTracks(List tracks);

    public abstract List getTracksByTitle(String lib);

    public abstract List searchAlbums(String lib, String lo, String hi);

    protected abstract List queryTracksByMatchKeys(List matchKeys);

    /** Tracks with the given ids, looked up in chunks of 900 ids. */
    public final List<TrackEntity> getTracksByIds(List<String> ids) {
        List<TrackEntity> result = new ArrayList<>();
        // chunked yields lists of 900 with a shorter last one: 2,000 ids make three queries of
        // 900, 900 and 200 ids, and an empty list makes no query and returns an empty list.
        for (List<String> chunk : CollectionsKt.chunked(ids, 900)) {
            result.addAll(queryTracksByIds(chunk));
        }
        return result;
    }

    /** The key columns of the tracks with the given ids, in chunks of 900. */
    public final List<TrackMatchRow> trackKeysByIds(List<String> ids) {
        List<TrackMatchRow> result = new ArrayList<>();
        // The 900 cap keeps each query's bound values under SQLite's limit on host parameters,
        // whatever the length of the input.
        for (List<String> chunk : CollectionsKt.chunked(ids, 900)) {
            result.addAll(queryTrackKeysByIds(chunk));
        }
        return result;
    }

    /** The recompute rows of the tracks with the given album title keys, in chunks of 900. */
    public final List<RecomputeRow> getTracksByTitleKeys(List<String> titleKeys) {
        List<RecomputeRow> result = new ArrayList<>();
        for (List<String> chunk : CollectionsKt.chunked(titleKeys, 900)) {
            result.addAll(queryTracksByTitleKeys(chunk));
        }
        return result;
    }

    /** Deletes the tracks with the given ids, in chunks of 900; returns how many were deleted. */
    public final int countTracksByIds(List<String> ids) {
        // Starting at zero makes an empty id list delete nothing and return 0; for 1,000 ids the
        // result is the first chunk's count plus the 100-id chunk's count.
        int deleted = 0;
        for (List<String> chunk : CollectionsKt.chunked(ids, 900)) {
            deleted += deleteTracksByIdsChunk(chunk);
        }
        return deleted;
    }
}
