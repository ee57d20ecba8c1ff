package com.jalvirix.librarydb.db;

import androidx.room.RoomDatabase;
import androidx.room.k_2;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import java.util.List;
import kotlin.collections.CollectionsKt;

/**
 * Read-only queries run through DBUtil.performBlocking with read-only true and no transaction.
 * Writes pass false, true, so they run on a writable connection inside a transaction. Each method
 * passes its SQL and arguments to the matching OnConnection method, which binds them in the order
 * given.
 */
public final class TrackDao extends TrackQueryDao {
    public static final Companion Companion = new Companion();
    private final RoomDatabase db;
    private final k_2 trackAdapter;

    /**
     * CROSS JOIN makes SQLite keep track_user as the outer loop, and only tracks with a track_user
     * row can appear. Ties in play count fall back to last play time, then id.
     */
    @Override
    public List mostPlayed(int limit) {
        return DBUtil.performBlocking(db, true, false,
                connection -> mostPlayedOnConnection("SELECT t.* FROM track_user u CROSS JOIN track t ON t.user_key = u.user_key WHERE t.playable = 1 AND u.play_count > 0 ORDER BY u.play_count DESC, u.last_played_at DESC, t.id LIMIT ?",
                limit, connection));
    }

    /**
     * A NULL media_kind counts as music, and tracks without an external library are left out.
     */
    @Override
    public List countTracksPerLibrary() {
        return DBUtil.performBlocking(db, true, false,
                connection -> countTracksPerLibraryOnConnection("SELECT external_library_id AS id, COUNT(*) AS n FROM track WHERE external_library_id IS NOT NULL AND (media_kind IS NULL OR media_kind = 'music') GROUP BY external_library_id",
                connection));
    }

    /**
     * The LEFT JOIN with COALESCE treats a track without any track_user row as played zero times.
     */
    @Override
    public List neverPlayed(int limit) {
        return DBUtil.performBlocking(db, true, false,
                connection -> neverPlayedOnConnection("SELECT t.* FROM track t LEFT JOIN track_user u ON u.user_key = t.user_key WHERE t.playable = 1 AND COALESCE(u.play_count, 0) = 0 ORDER BY t.added_at DESC, t.id LIMIT ?",
                limit, connection));
    }

    /**
     * Keyset paging: pass the last id of the previous page. The strict > means no row repeats
     * across pages.
     */
    @Override
    public List searchByPrefix(String afterId, int limit) {
        return DBUtil.performBlocking(db, true, false,
                connection -> searchByPrefixOnConnection("SELECT * FROM track WHERE id > ? ORDER BY id LIMIT ?", afterId, limit,
                connection));
    }

    /**
     * Nulls in disc or track number sort after numbered rows, and id makes the order total.
     */
    @Override
    public List albumsByArtistKey(String albumKey) {
        return DBUtil.performBlocking(db, true, false,
                connection -> albumsByArtistKeyOnConnection("SELECT * FROM track WHERE album_key = ? AND playable = 1 ORDER BY display_disc_no IS NULL, display_disc_no, display_track_no IS NULL, display_track_no, title_sort, id",
                albumKey, connection));
    }

    @Override
    public List recentlyAdded(int limit) {
        return DBUtil.performBlocking(db, true, false,
                connection -> recentlyAddedOnConnection("SELECT * FROM track WHERE playable = 1 ORDER BY added_at DESC, id LIMIT ?", limit,
                connection));
    }

    @Override
    public List tracksByAlbumAndArtist(String albumKey, String artistKey) {
        return DBUtil.performBlocking(db, true, false,
                connection -> tracksByAlbumAndArtistOnConnection("SELECT * FROM track WHERE album_key = ? AND artist_key = ? AND playable = 1 ORDER BY display_disc_no IS NULL, display_disc_no, display_track_no IS NULL, display_track_no, title_sort, id",
                albumKey, artistKey, connection));
    }

    /**
     * Builds one placeholder per key. An empty list gives IN (), which SQLite accepts and which
     * matches no row.
     */
    @Override
    public List getTracksByArtists(List keys) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT DISTINCT artist_key AS a, album_canon AS b FROM track WHERE artist_key IN (");
        StringUtil.appendPlaceholders(builder, keys.size());
        String sql = builder.append(") AND playable = 1").toString();
        return DBUtil.performBlocking(db, true, false, connection -> getTracksByArtistsOnConnection(sql, keys, connection));
    }

    @Override
    public List recentlyPlayed(int limit) {
        return DBUtil.performBlocking(db, true, false,
                connection -> recentlyPlayedOnConnection("SELECT t.* FROM track_user u CROSS JOIN track t ON t.user_key = u.user_key WHERE t.playable = 1 AND u.last_played_at > 0 ORDER BY u.last_played_at DESC, t.id LIMIT ?",
                limit, connection));
    }

    /**
     * GROUP BY 1 groups on the first result column. An empty title_sort gives letter '' and a NULL
     * title_sort gives a NULL group.
     */
    @Override
    public List getTrackRefsByArtist(String artistKey) {
        return DBUtil.performBlocking(db, true, false,
                connection -> getTrackRefsByArtistOnConnection("SELECT substr(title_sort, 1, 1) AS letter, COUNT(*) AS count FROM track WHERE artist_key = ? AND playable = 1 GROUP BY 1",
                artistKey, connection));
    }

    /**
     * Grouping by name as well means one artist_key can yield several rows when display names
     * differ. The name is '' when both artist columns are null.
     */
    @Override
    public List artistsByKeys(List keys) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT artist_key AS k, COALESCE(display_album_artist, display_artist, '') AS name, COUNT(*) AS count, MIN(artist_sort) AS sort FROM track WHERE artist_key IN (");
        StringUtil.appendPlaceholders(builder, keys.size());
        String sql = builder.append(") AND playable = 1 GROUP BY artist_key, name").toString();
        return DBUtil.performBlocking(db, true, false, connection -> artistsByKeysOnConnection(sql, keys, connection));
    }

    /**
     * OFFSET paging by id can skip or repeat rows if tracks in the library change between pages.
     */
    @Override
    public List pagedTracksByGenre(String libraryId, int limit, int offset) {
        return DBUtil.performBlocking(db, true, false,
                connection -> pagedTracksByGenreOnConnection("SELECT * FROM track WHERE external_library_id = ? ORDER BY id LIMIT ? OFFSET ?",
                libraryId, limit, offset, connection));
    }

    /**
     * has_cover is true when any of cover_hash, cover_url or remote_id is non-blank after TRIM.
     * has_local_cover also needs remote_id blank, so remote_id ' ' with cover_url set counts as
     * local.
     */
    @Override
    protected List queryTracksByTitleKeys(List titleKeys) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT id, album_key, album_canon, album_title_key, artist_key, genre_key, user_key, display_title, display_album, display_artist, display_album_artist, display_genre, display_year, display_track_no, display_disc_no, duration_ms, added_at, playable, artist_sort, album_sort, title_sort, (TRIM(COALESCE(cover_hash, '')) != '' OR TRIM(COALESCE(cover_url, '')) != '' OR TRIM(COALESCE(remote_id, '')) != '') AS has_cover, (TRIM(COALESCE(remote_id, '')) = '' AND (TRIM(COALESCE(cover_hash, '')) != '' OR TRIM(COALESCE(cover_url, '')) != '')) AS has_local_cover FROM track WHERE album_title_key IN (");
        StringUtil.appendPlaceholders(builder, titleKeys.size());
        String sql = builder.append(")").toString();
        return DBUtil.performBlocking(db, true, false, connection -> queryTracksByTitleKeysOnConnection(sql, titleKeys, connection));
    }

    @Override
    public List findByUserKey(String userKey) {
        return DBUtil.performBlocking(db, true, false,
                connection -> findByUserKeyOnConnection("SELECT * FROM track WHERE user_key = ?", userKey, connection));
    }

    /**
     * Blank or whitespace-only remote_id values are treated like NULL.
     */
    @Override
    public List getAllArtists() {
        return DBUtil.performBlocking(db, true, false,
                connection -> getAllArtistsOnConnection("SELECT DISTINCT album_title_key FROM track WHERE TRIM(COALESCE(remote_id, '')) != ''",
                connection));
    }

    /**
     * The unary plus on playable stops SQLite from using an index on that column, so the
     * album_canon lookup drives the plan. Nulls in disc or track number sort after numbered rows,
     * and title_sort, id make the order total.
     */
    @Override
    public List tracksByUserKey(String albumCanon) {
        return DBUtil.performBlocking(db, true, false,
                connection -> tracksByUserKeyOnConnection("SELECT * FROM track WHERE album_canon = ? AND +playable = 1 ORDER BY display_disc_no IS NULL, display_disc_no, display_track_no IS NULL, display_track_no, title_sort, id",
                albumCanon, connection));
    }

    /**
     * Ranks matches by tier. 0 means title_search starts with the needle, 1 means it contains it
     * anywhere, 2 means artist_album_search contains it, and 3 means only search_text matched. The
     * second UNION ALL branch also returns unplayable rows whose media_kind is 'hidden'. INDEXED
     * BY makes SQLite fail the statement rather than fall back to another plan if that index does
     * not exist.
     */
    @Override
    public List tracksByAlbumLimit(String needle, int limit) {
        return DBUtil.performBlocking(db, true, false,
                connection -> tracksByAlbumLimitOnConnection("SELECT t.* FROM (SELECT rid, tier, ts, tid FROM (SELECT rowid AS rid, CASE WHEN instr(title_search, ?) = 1 THEN 0 WHEN instr(title_search, ?) > 0 THEN 1 WHEN instr(artist_album_search, ?) > 0 THEN 2 ELSE 3 END AS tier, title_sort AS ts, id AS tid FROM track INDEXED BY index_track_playable_search_text_title_search_artist_album_search_title_sort_id WHERE playable = 1 AND instr(search_text, ?) > 0 UNION ALL SELECT rowid AS rid, CASE WHEN instr(title_search, ?) = 1 THEN 0 WHEN instr(title_search, ?) > 0 THEN 1 WHEN instr(artist_album_search, ?) > 0 THEN 2 ELSE 3 END AS tier, title_sort AS ts, id AS tid FROM track INDEXED BY index_track_playable_search_text_title_search_artist_album_search_title_sort_id WHERE playable = 0 AND instr(search_text, ?) > 0 AND media_kind = 'hidden') ORDER BY tier, ts, tid LIMIT ?) p JOIN track t ON t.rowid = p.rid ORDER BY p.tier, p.ts, p.tid",
                needle, limit, connection));
    }

    @Override
    public List tracksByMatchKey(String albumCanon, String artistKey) {
        return DBUtil.performBlocking(db, true, false,
                connection -> tracksByMatchKeyOnConnection("SELECT * FROM track WHERE album_canon = ? AND artist_key = ? AND +playable = 1 ORDER BY display_disc_no IS NULL, display_disc_no, display_track_no IS NULL, display_track_no, title_sort, id",
                albumCanon, artistKey, connection));
    }

    /**
     * Keyset paging on id within one server_id, filtered by a LIKE pattern on provider_extra.
     */
    @Override
    public List findSimilarTracks(String serverId, String extraLike, String afterId, int limit) {
        return DBUtil.performBlocking(db, true, false,
                connection -> findSimilarTracksOnConnection("SELECT * FROM track WHERE server_id = ? AND id > ? AND provider_extra LIKE ? ORDER BY id LIMIT ?",
                serverId, afterId, extraLike, limit, connection));
    }

    @Override
    public int countTracksByAlbum(String libraryId) {
        return DBUtil.performBlocking(db, true, false,
                connection -> countTracksByAlbumOnConnection("SELECT COUNT(*) FROM track WHERE external_library_id = ?", libraryId,
                connection));
    }

    @Override
    public void updateTrackAlbum(String id, String albumKey) {
        DBUtil.performBlocking(db, false, true,
                connection -> updateTrackAlbumOnConnection("UPDATE track SET album_key = ? WHERE id = ?", albumKey, id, connection));
    }

    /**
     * Counts playable tracks rated exactly 5. Tracks without a track_user row never count.
     */
    @Override
    public int countTracks() {
        return DBUtil.performBlocking(db, true, false,
                connection -> countTracksOnConnection("SELECT COUNT(*) FROM track_user u CROSS JOIN track t ON t.user_key = u.user_key WHERE u.rating = 5 AND t.playable = 1",
                connection));
    }

    /**
     * Writes only while folder_path is still NULL, so a path already set is never overwritten.
     * Returns 0 in that case.
     */
    @Override
    public int backfillFolderPath(String id, String path, String key) {
        return DBUtil.performBlocking(db, false, true,
                connection -> backfillFolderPathOnConnection("UPDATE track SET folder_path = ?, folder_key = ? WHERE id = ? AND folder_path IS NULL",
                path, key, id, connection));
    }

    /**
     * The Java string '\\' is one backslash in SQL, so callers must escape % and _ in the pattern
     * with a backslash.
     */
    @Override
    public int countByAlbumAndDisc(String lib, String like) {
        return DBUtil.performBlocking(db, true, false,
                connection -> countByAlbumAndDiscOnConnection("SELECT COUNT(*) FROM track WHERE external_library_id = ? AND folder_path IS NULL AND document_id IS NOT NULL AND document_id LIKE ? ESCAPE '\\'",
                lib, like, connection));
    }

    /**
     * title_letter = '#' is 0 for ordinary letters and 1 for '#', so the '#' bucket sorts last.
     */
    @Override
    public List getAllGenres() {
        return DBUtil.performBlocking(db, true, false,
                connection -> getAllGenresOnConnection("SELECT title_letter AS letter, COUNT(*) AS count FROM track WHERE playable = 1 GROUP BY title_letter ORDER BY title_letter = '#', title_letter",
                connection));
    }

    @Override
    public int countByArtist(String genreKey) {
        return DBUtil.performBlocking(db, true, false,
                connection -> countByArtistOnConnection("SELECT COUNT(*) FROM track WHERE genre_key = ? AND playable = 1", genreKey,
                connection));
    }

    @Override
    public List getRecentTracks(int limit, int offset) {
        return DBUtil.performBlocking(db, true, false,
                connection -> getRecentTracksOnConnection("SELECT * FROM track WHERE playable = 1 ORDER BY added_at DESC, id LIMIT ? OFFSET ?",
                limit, offset, connection));
    }

    /**
     * Counts lossless tracks above 16-bit/44100 Hz. 16-bit at 48000 counts, while 16-bit at 44100
     * does not.
     */
    @Override
    public int countAlbums() {
        return DBUtil.performBlocking(db, true, false,
                connection -> countAlbumsOnConnection("SELECT COUNT(*) FROM track WHERE lossless = 1 AND playable = 1 AND (bit_depth > 16 OR sample_rate > 44100)",
                connection));
    }

    @Override
    public List getAlbumsPage(int limit, int offset) {
        return DBUtil.performBlocking(db, true, false,
                connection -> getAlbumsPageOnConnection("SELECT * FROM track WHERE playable = 1 ORDER BY added_at, id DESC LIMIT ? OFFSET ?",
                limit, offset, connection));
    }

    /**
     * origin != 'remote' is NULL for a NULL origin, so such rows are not counted.
     */
    @Override
    public int countArtists() {
        return DBUtil.performBlocking(db, true, false,
                connection -> countArtistsOnConnection("SELECT COUNT(*) FROM track WHERE origin != 'remote'", connection));
    }

    @Override
    public List getArtistsPage(int limit, int offset) {
        return DBUtil.performBlocking(db, true, false,
                connection -> getArtistsPageOnConnection("SELECT * FROM track WHERE playable = 1 ORDER BY album_sort, display_disc_no, display_track_no, title_sort, id LIMIT ? OFFSET ?",
                limit, offset, connection));
    }

    @Override
    public int countPlaylists() {
        return DBUtil.performBlocking(db, true, false,
                connection -> countPlaylistsOnConnection("SELECT COUNT(*) FROM track WHERE origin != 'remote' AND playable = 1",
                connection));
    }

    @Override
    public List getPlaylistsPage(int limit, int offset) {
        return DBUtil.performBlocking(db, true, false,
                connection -> getPlaylistsPageOnConnection("SELECT * FROM track WHERE playable = 1 ORDER BY album_sort DESC, display_disc_no DESC, display_track_no DESC, title_sort DESC, id DESC LIMIT ? OFFSET ?",
                limit, offset, connection));
    }

    @Override
    public int countGenres() {
        return DBUtil.performBlocking(db, true, false,
                connection -> countGenresOnConnection("SELECT COUNT(*) FROM track WHERE playable = 1", connection));
    }

    @Override
    public List getGenresPage(int limit, int offset) {
        return DBUtil.performBlocking(db, true, false,
                connection -> getGenresPageOnConnection("SELECT * FROM track WHERE playable = 1 ORDER BY artist_sort, album_sort, display_disc_no, display_track_no, title_sort, id LIMIT ? OFFSET ?",
                limit, offset, connection));
    }

    /**
     * Same as above, but for ratings of 4 and above.
     */
    @Override
    public int countRemoteTracks() {
        return DBUtil.performBlocking(db, true, false,
                connection -> countRemoteTracksOnConnection("SELECT COUNT(*) FROM track_user u CROSS JOIN track t ON t.user_key = u.user_key WHERE u.rating >= 4 AND t.playable = 1",
                connection));
    }

    @Override
    public List getRemoteTracksPage(int limit, int offset) {
        return DBUtil.performBlocking(db, true, false,
                connection -> getRemoteTracksPageOnConnection("SELECT * FROM track WHERE playable = 1 ORDER BY artist_sort DESC, album_sort DESC, display_disc_no DESC, display_track_no DESC, title_sort DESC, id DESC LIMIT ? OFFSET ?",
                limit, offset, connection));
    }

    /**
     * Returns the number of tracks deleted for the library.
     */
    @Override
    public int deleteByLibraryId(String libraryId) {
        return DBUtil.performBlocking(db, false, true,
                connection -> deleteByLibraryIdOnConnection("DELETE FROM track WHERE external_library_id = ?", libraryId, connection));
    }

    @Override
    public List getTracksPage(int limit, int offset) {
        return DBUtil.performBlocking(db, true, false,
                connection -> getTracksPageOnConnection("SELECT * FROM track WHERE playable = 1 ORDER BY title_sort, id LIMIT ? OFFSET ?",
                limit, offset, connection));
    }

    @Override
    public List getTracksRange(int limit, int offset) {
        return DBUtil.performBlocking(db, true, false,
                connection -> getTracksRangeOnConnection("SELECT * FROM track WHERE playable = 1 ORDER BY title_sort DESC, id DESC LIMIT ? OFFSET ?",
                limit, offset, connection));
    }

    /**
     * Deletes exactly the ids passed in this call and returns the number of rows removed. The
     * placeholder count grows with the list.
     */
    @Override
    protected int deleteTracksByIdsChunk(List ids) {
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM track WHERE id IN (");
        StringUtil.appendPlaceholders(builder, ids.size());
        String sql = builder.append(")").toString();
        return DBUtil.performBlocking(db, false, true, connection -> deleteTracksByIdsChunkOnConnection(sql, ids, connection));
    }

    @Override
    public List duplicateAlbumTitleKeys() {
        return DBUtil.performBlocking(db, true, false,
                connection -> duplicateAlbumTitleKeysOnConnection("SELECT title_key FROM album GROUP BY title_key HAVING COUNT(*) > 1",
                connection));
    }

    /**
     * Returns user_key values shared by more than one non-remote track. NULL origins are excluded
     * here too.
     */
    @Override
    public List getAllAlbumKeys() {
        return DBUtil.performBlocking(db, true, false,
                connection -> getAllAlbumKeysOnConnection("SELECT user_key FROM track WHERE origin != 'remote' GROUP BY user_key HAVING COUNT(*) > 1",
                connection));
    }

    /**
     * Pages through rating 4 and 5 tracks, highest rating first. OFFSET is applied to the narrow
     * inner rows before joining back to full track rows, and the outer sort restates the inner
     * one.
     */
    @Override
    public List getTracksPaged(int limit, int offset) {
        return DBUtil.performBlocking(db, true, false,
                connection -> getTracksPagedOnConnection("SELECT t.* FROM (SELECT t2.rowid AS rid, u.rating AS r, t2.title_sort AS ts, t2.id AS tid FROM track_user u CROSS JOIN track t2 ON t2.user_key = u.user_key WHERE u.rating >= 4 AND t2.playable = 1 ORDER BY r DESC, ts, tid LIMIT ? OFFSET ?) p JOIN track t ON t.rowid = p.rid ORDER BY p.r DESC, p.ts, p.tid",
                limit, offset, connection));
    }

    /**
     * Rating-5 tracks, paged on narrow rows before the join back to full rows.
     */
    @Override
    public List getAllTracksPaged(int limit, int offset) {
        return DBUtil.performBlocking(db, true, false,
                connection -> getAllTracksPagedOnConnection("SELECT t.* FROM (SELECT t2.rowid AS rid, t2.title_sort AS ts, t2.id AS tid FROM track_user u CROSS JOIN track t2 ON t2.user_key = u.user_key WHERE u.rating = 5 AND t2.playable = 1 ORDER BY ts, tid LIMIT ? OFFSET ?) p JOIN track t ON t.rowid = p.rid ORDER BY p.ts, p.tid",
                limit, offset, connection));
    }

    @Override
    public void insertTracks(List tracks) {
        DBUtil.performBlocking(db, false, true, connection -> insertTracksOnConnection(this, tracks, connection));
    }

    @Override
    public List getTracksByTitle(String lib) {
        return DBUtil.performBlocking(db, true, false,
                connection -> getTracksByTitleOnConnection("SELECT folder_key AS `key`, COUNT(*) AS n FROM track WHERE external_library_id = ? AND folder_key IS NOT NULL AND (media_kind IS NULL OR media_kind = 'music') GROUP BY folder_key",
                lib, connection));
    }

    /**
     * folder_key must lie in the half-open range [lo, hi), which lets callers scan a prefix. For
     * example, lo 'a/' and hi 'a0' cover every key starting with 'a/', because '0' follows '/'. A
     * NULL media_kind counts as music.
     */
    @Override
    public List searchAlbums(String lib, String lo, String hi) {
        return DBUtil.performBlocking(db, true, false,
                connection -> searchAlbumsOnConnection("SELECT folder_key AS `key`, COUNT(*) AS n FROM track WHERE external_library_id = ? AND folder_key >= ? AND folder_key < ? AND (media_kind IS NULL OR media_kind = 'music') GROUP BY folder_key",
                lib, lo, hi, connection));
    }

    /**
     * Returns only tracks with the given match keys that have no track_user row.
     */
    @Override
    protected List queryTracksByMatchKeys(List matchKeys) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM track t WHERE t.match_key IN (");
        StringUtil.appendPlaceholders(builder, matchKeys.size());
        String sql = builder.append(") AND NOT EXISTS (SELECT 1 FROM track_user u WHERE u.user_key = t.user_key)")
                .toString();
        return DBUtil.performBlocking(db, true, false, connection -> queryTracksByMatchKeysOnConnection(sql, matchKeys, connection));
    }

    public static final class Companion {
        private Companion() {}

        /**
         * The queries use no type converters.
         */
        public final List getRequiredConverters() {
            return CollectionsKt.emptyList();
        }
    }
}
