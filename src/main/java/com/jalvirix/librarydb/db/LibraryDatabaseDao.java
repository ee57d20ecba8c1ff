/*
 * Implements the BrowseDao queries and writes for albums, artists and genres on Room's
 * connection-based API. Each public or protected method builds its SQL and passes a lambda to
 * DBUtil.performBlocking, which supplies a connection and runs a matching static OnConnection
 * helper. Reads run read-only outside a transaction. Deletes, inserts, upserts and the three
 * replace methods run as writes inside a transaction. Writes use the adapter fields built in the
 * constructor, and each replace method runs the BrowseDao base implementation inside its one write
 * transaction.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class LibraryDatabaseDao extends BrowseDao {

    /**
     * One shared Companion; it only answers getRequiredTypes.
     */
    public static final Companion INSTANCE = new Companion();

    /**
     * Every method hands this database to DBUtil.performBlocking, which supplies the connection
     * passed to the helpers.
     */
    private final RoomDatabase database;

    /**
     * Link-table adapters use INSERT OR REPLACE, so inserting an existing pair replaces it rather
     * than failing.
     */
    private final EntityInsertAdapter albumCanonMemberInsertAdapter;

    private final EntityInsertAdapter artistAlbumInsertAdapter;

    /**
     * Each upsert adapter tries the plain INSERT adapter first and, when a row fails on a unique
     * constraint, runs the UPDATE-by-key adapter for that row instead.
     */
    private final EntityUpsertAdapter albumUpsertAdapter;

    private final EntityUpsertAdapter artistUpsertAdapter;

    private final EntityUpsertAdapter genreUpsertAdapter;

    /**
     * The adapters keep no per-call state, so one set built here serves every call on this DAO.
     */
    public LibraryDatabaseDao(RoomDatabase database) {
        this.database = database;
        this.albumCanonMemberInsertAdapter = new AlbumCanonMemberInsertAdapter();
        this.artistAlbumInsertAdapter = new ArtistAlbumInsertAdapter();
        this.albumUpsertAdapter = new EntityUpsertAdapter(new AlbumInsertAdapter(), new AlbumUpdateAdapter());
        this.artistUpsertAdapter = new EntityUpsertAdapter(new ArtistInsertAdapter(), new ArtistUpdateAdapter());
        this.genreUpsertAdapter = new EntityUpsertAdapter(new GenreInsertAdapter(), new GenreUpdateAdapter());
    }

    /**
     * Returns the album_key of every album whose title_key is in the given list, in the order
     * SQLite yields them; an empty list gives an empty result.
     */
    private static final List albumsForTitleKeysOnConnection(String sql, List titleKeys, SQLiteConnection connection) {
        SQLiteStatement _stmt = connection.prepare(sql);
        List<String> _result;
        try {
            Iterator iterator = titleKeys.iterator();
            // SQLite parameters are 1-based, and the placeholder count was taken from the same
            // list, so each key fills exactly one slot in list order.
            int _argIndex = 1;
            while (iterator.hasNext()) {
                _stmt.bindText(_argIndex, (String) iterator.next());
                _argIndex++;
            }
            _result = new ArrayList<>();
            // Only column 0 is read, because the query selects album_key alone.
            while (_stmt.step()) {
                _result.add(_stmt.getText(0));
            }
        } finally {
            _stmt.close();
        }
        return _result;
    }

    /**
     * Reads (letter, count) pairs by position: column 0 is the letter and column 1 the count,
     * matching the SELECT built in albumsByTitleLetterCounts.
     */
    private static final List albumsByTitleLetterCountsOnConnection(String sql, SQLiteConnection connection) {
        SQLiteStatement _stmt = connection.prepare(sql);
        List<LetterCount> _result;
        try {
            _result = new ArrayList<>();
            while (_stmt.step()) {
                String _tmpLetter = _stmt.getText(0);
                // Counts are read as long and narrowed to int.
                int _tmpCount = (int) _stmt.getLong(1);
                _result.add(new LetterCount(_tmpLetter, _tmpCount));
            }
        } finally {
            _stmt.close();
        }
        return _result;
    }

    /**
     * Runs one LIMIT/OFFSET page of album rows and maps each row to an AlbumEntity.
     */
    private static final List albumsByTitlePageOnConnection(String sql, int limit, int offset, SQLiteConnection connection) {
        SQLiteStatement _stmt = connection.prepare(sql);
        long _limit = limit;
        List<AlbumEntity> _result;
        try {
            // Parameter 1 is LIMIT and parameter 2 is OFFSET, in the order they appear in the SQL.
            _stmt.bindLong(1, _limit);
            _stmt.bindLong(2, offset);
            // Column positions are looked up by name once, before the loop, because the query uses
            // SELECT *; a missing column throws here rather than yielding a wrong field.
            int _columnIndexOfAlbumKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _columnIndexOfTitleKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_key");
            int _columnIndexOfDisplayArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            int _columnIndexOfMultipleArtists = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "multiple_artists");
            int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            int _columnIndexOfTrackCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_count");
            int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            int _columnIndexOfCoverTrackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_track_id");
            int _columnIndexOfArtistSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int _columnIndexOfTitleSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            int _columnIndexOfTitleLetter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            int _columnIndexOfFirstAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "first_added_at");
            _result = new ArrayList<>();
            while (_stmt.step()) {
                String _tmpAlbumKey = _stmt.getText(_columnIndexOfAlbumKey);
                String _tmpTitle = _stmt.getText(_columnIndexOfTitle);
                String _tmpTitleKey = _stmt.getText(_columnIndexOfTitleKey);
                String _tmpDisplayArtist = _stmt.getText(_columnIndexOfDisplayArtist);
                // The boolean column holds 0 or 1 as written by the album adapters; any nonzero
                // value reads as true.
                boolean _tmpMultipleArtists = ((int) _stmt.getLong(_columnIndexOfMultipleArtists)) != 0;
                // Nullable columns are checked with isNull first so that NULL becomes a Java null
                // instead of a 0 from getLong.
                Integer _tmpYear = _stmt.isNull(_columnIndexOfYear) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfYear));
                int _tmpTrackCount = (int) _stmt.getLong(_columnIndexOfTrackCount);
                long _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
                String _tmpCoverTrackId = _stmt.isNull(_columnIndexOfCoverTrackId) ? null : _stmt.getText(_columnIndexOfCoverTrackId);
                String _tmpArtistSort = _stmt.getText(_columnIndexOfArtistSort);
                String _tmpTitleSort = _stmt.getText(_columnIndexOfTitleSort);
                String _tmpTitleLetter = _stmt.getText(_columnIndexOfTitleLetter);
                Long _tmpFirstAddedAt = _stmt.isNull(_columnIndexOfFirstAddedAt) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfFirstAddedAt));
                _result.add(new AlbumEntity(_tmpAlbumKey, _tmpTitle, _tmpTitleKey, _tmpDisplayArtist, _tmpMultipleArtists, _tmpYear, _tmpTrackCount, _tmpDurationMs, _tmpCoverTrackId, _tmpArtistSort, _tmpTitleSort, _tmpTitleLetter, _tmpFirstAddedAt));
            }
        } finally {
            _stmt.close();
        }
        return _result;
    }

    /**
     * Same row mapping as albumsByTitlePageOnConnection; only the SQL passed in, and so the row
     * order, differs.
     */
    private static final List albumsByArtistPageOnConnection(String sql, int limit, int offset, SQLiteConnection connection) {
        SQLiteStatement _stmt = connection.prepare(sql);
        long _limit = limit;
        List<AlbumEntity> _result;
        try {
            _stmt.bindLong(1, _limit);
            _stmt.bindLong(2, offset);
            int _columnIndexOfAlbumKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _columnIndexOfTitleKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_key");
            int _columnIndexOfDisplayArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            int _columnIndexOfMultipleArtists = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "multiple_artists");
            int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            int _columnIndexOfTrackCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_count");
            int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            int _columnIndexOfCoverTrackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_track_id");
            int _columnIndexOfArtistSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int _columnIndexOfTitleSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            int _columnIndexOfTitleLetter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            int _columnIndexOfFirstAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "first_added_at");
            _result = new ArrayList<>();
            while (_stmt.step()) {
                String _tmpAlbumKey = _stmt.getText(_columnIndexOfAlbumKey);
                String _tmpTitle = _stmt.getText(_columnIndexOfTitle);
                String _tmpTitleKey = _stmt.getText(_columnIndexOfTitleKey);
                String _tmpDisplayArtist = _stmt.getText(_columnIndexOfDisplayArtist);
                boolean _tmpMultipleArtists = ((int) _stmt.getLong(_columnIndexOfMultipleArtists)) != 0;
                Integer _tmpYear = _stmt.isNull(_columnIndexOfYear) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfYear));
                int _tmpTrackCount = (int) _stmt.getLong(_columnIndexOfTrackCount);
                long _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
                String _tmpCoverTrackId = _stmt.isNull(_columnIndexOfCoverTrackId) ? null : _stmt.getText(_columnIndexOfCoverTrackId);
                String _tmpArtistSort = _stmt.getText(_columnIndexOfArtistSort);
                String _tmpTitleSort = _stmt.getText(_columnIndexOfTitleSort);
                String _tmpTitleLetter = _stmt.getText(_columnIndexOfTitleLetter);
                Long _tmpFirstAddedAt = _stmt.isNull(_columnIndexOfFirstAddedAt) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfFirstAddedAt));
                _result.add(new AlbumEntity(_tmpAlbumKey, _tmpTitle, _tmpTitleKey, _tmpDisplayArtist, _tmpMultipleArtists, _tmpYear, _tmpTrackCount, _tmpDurationMs, _tmpCoverTrackId, _tmpArtistSort, _tmpTitleSort, _tmpTitleLetter, _tmpFirstAddedAt));
            }
        } finally {
            _stmt.close();
        }
        return _result;
    }

    /**
     * Builds one ArtistAlbumRow per album group for a single artist, reading columns by position
     * rather than by name.
     */
    private static final List artistAlbumsOnConnection(String sql, String artistKey, SQLiteConnection connection) {
        SQLiteStatement _stmt = connection.prepare(sql);
        List<ArtistAlbumRow> _result;
        try {
            _stmt.bindText(1, artistKey);
            _result = new ArrayList<>();
            while (_stmt.step()) {
                // Positions 0 to 6 follow the SELECT list in artistAlbumsPage: canon, key, title,
                // year, track count, cover track id, album sort. Reordering that list without
                // changing these indexes would put values into the wrong fields.
                String _tmpAlbumCanon = _stmt.getText(0);
                String _tmpAlbumKey = _stmt.getText(1);
                boolean _titleIsNull = _stmt.isNull(2);
                String _tmpCoverTrackId = null;
                String _tmpTitle = _titleIsNull ? null : _stmt.getText(2);
                // Year is NULL when none of the group's tracks has a display year between 1000 and
                // 9999, so it maps to a null Integer.
                Integer _tmpYear = _stmt.isNull(3) ? null : Integer.valueOf((int) _stmt.getLong(3));
                int _tmpTrackCount = (int) _stmt.getLong(4);
                // Cover track id stays null when the subquery found no qualifying track.
                if (!_stmt.isNull(5)) {
                    _tmpCoverTrackId = _stmt.getText(5);
                }
                String _tmpAlbumSort = _stmt.getText(6);
                _result.add(new ArtistAlbumRow(_tmpAlbumCanon, _tmpAlbumKey, _tmpTitle, _tmpYear, _tmpTrackCount, _tmpCoverTrackId, _tmpAlbumSort));
            }
        } finally {
            _stmt.close();
        }
        return _result;
    }

    /**
     * Same (letter, count) mapping as the album version, reading positions 0 and 1 of the artist
     * letter query.
     */
    private static final List artistsLetterCountsOnConnection(String sql, SQLiteConnection connection) {
        SQLiteStatement _stmt = connection.prepare(sql);
        List<LetterCount> _result;
        try {
            _result = new ArrayList<>();
            while (_stmt.step()) {
                String _tmpLetter = _stmt.getText(0);
                int _tmpCount = (int) _stmt.getLong(1);
                _result.add(new LetterCount(_tmpLetter, _tmpCount));
            }
        } finally {
            _stmt.close();
        }
        return _result;
    }

    /**
     * Runs one page of artist rows and maps each row to an ArtistEntity, with column indexes
     * resolved by name before stepping.
     */
    private static final List artistsPageOnConnection(String sql, int limit, int offset, SQLiteConnection connection) {
        SQLiteStatement _stmt = connection.prepare(sql);
        List<ArtistEntity> _result;
        try {
            _stmt.bindLong(1, limit);
            _stmt.bindLong(2, offset);
            int _columnIndexOfArtistKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            int _columnIndexOfDisplayName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_name");
            int _columnIndexOfArtistSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int _columnIndexOfLetter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "letter");
            int _columnIndexOfTrackCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_count");
            int _columnIndexOfAlbumCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_count");
            _result = new ArrayList<>();
            while (_stmt.step()) {
                String _tmpArtistKey = _stmt.getText(_columnIndexOfArtistKey);
                String _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName);
                String _tmpArtistSort = _stmt.getText(_columnIndexOfArtistSort);
                String _tmpLetter = _stmt.getText(_columnIndexOfLetter);
                int _tmpTrackCount = (int) _stmt.getLong(_columnIndexOfTrackCount);
                int _tmpAlbumCount = (int) _stmt.getLong(_columnIndexOfAlbumCount);
                _result.add(new ArtistEntity(_tmpArtistKey, _tmpDisplayName, _tmpArtistSort, _tmpLetter, _tmpTrackCount, _tmpAlbumCount));
            }
        } finally {
            _stmt.close();
        }
        return _result;
    }

    /**
     * COUNT(*) yields one row even for an empty table, so the 0 fallback applies only if the
     * statement yields no row at all.
     */
    private static final int countAlbumsOnConnection(String sql, SQLiteConnection connection) {
        SQLiteStatement _stmt = connection.prepare(sql);
        try {
            return _stmt.step() ? (int) _stmt.getLong(0) : 0;
        } finally {
            _stmt.close();
        }
    }

    private static final int countArtistsOnConnection(String sql, SQLiteConnection connection) {
        SQLiteStatement _stmt = connection.prepare(sql);
        try {
            return _stmt.step() ? (int) _stmt.getLong(0) : 0;
        } finally {
            _stmt.close();
        }
    }

    private static final int countGenresOnConnection(String sql, SQLiteConnection connection) {
        SQLiteStatement _stmt = connection.prepare(sql);
        try {
            return _stmt.step() ? (int) _stmt.getLong(0) : 0;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Binds each title key to its placeholder in order, then steps once; a DELETE produces no
     * rows, so one step runs it to completion.
     */
    private static final Unit deleteAlbumsForTitleKeysOnConnection(String sql, List titleKeys, SQLiteConnection connection) {
        SQLiteStatement _stmt = connection.prepare(sql);
        try {
            Iterator iterator = titleKeys.iterator();
            int _argIndex = 1;
            while (iterator.hasNext()) {
                _stmt.bindText(_argIndex, (String) iterator.next());
                _argIndex++;
            }
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * Same bind-then-single-step pattern, applied to the artist_album delete.
     */
    private static final Unit deleteArtistAlbumsForKeysOnConnection(String sql, List keys, SQLiteConnection connection) {
        SQLiteStatement _stmt = connection.prepare(sql);
        try {
            Iterator iterator = keys.iterator();
            int _argIndex = 1;
            while (iterator.hasNext()) {
                _stmt.bindText(_argIndex, (String) iterator.next());
                _argIndex++;
            }
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * Same bind-then-single-step pattern, deleting artist rows by key.
     */
    private static final Unit deleteArtistsByKeysOnConnection(String sql, List keys, SQLiteConnection connection) {
        SQLiteStatement _stmt = connection.prepare(sql);
        try {
            Iterator iterator = keys.iterator();
            int _argIndex = 1;
            while (iterator.hasNext()) {
                _stmt.bindText(_argIndex, (String) iterator.next());
                _argIndex++;
            }
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * Same bind-then-single-step pattern, deleting genre rows by key.
     */
    private static final Unit deleteGenresByKeysOnConnection(String sql, List keys, SQLiteConnection connection) {
        SQLiteStatement _stmt = connection.prepare(sql);
        try {
            Iterator iterator = keys.iterator();
            int _argIndex = 1;
            while (iterator.hasNext()) {
                _stmt.bindText(_argIndex, (String) iterator.next());
                _argIndex++;
            }
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * Binds title keys into the nested subquery's placeholders; the outer DELETE itself has no
     * parameters.
     */
    private static final Unit deleteAlbumCanonMembersForTitleKeysOnConnection(String sql, List titleKeys, SQLiteConnection connection) {
        SQLiteStatement _stmt = connection.prepare(sql);
        try {
            Iterator iterator = titleKeys.iterator();
            int _argIndex = 1;
            while (iterator.hasNext()) {
                _stmt.bindText(_argIndex, (String) iterator.next());
                _argIndex++;
            }
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * Maps one page of genre rows, ordered by key, to GenreEntity objects.
     */
    private static final List genresPageOnConnection(String sql, int limit, int offset, SQLiteConnection connection) {
        SQLiteStatement _stmt = connection.prepare(sql);
        List<GenreEntity> _result;
        try {
            _stmt.bindLong(1, limit);
            _stmt.bindLong(2, offset);
            int _columnIndexOfGenreKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            int _columnIndexOfDisplayName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_name");
            int _columnIndexOfTrackCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_count");
            _result = new ArrayList<>();
            while (_stmt.step()) {
                String _tmpGenreKey = _stmt.getText(_columnIndexOfGenreKey);
                String _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName);
                int _tmpTrackCount = (int) _stmt.getLong(_columnIndexOfTrackCount);
                _result.add(new GenreEntity(_tmpGenreKey, _tmpDisplayName, _tmpTrackCount));
            }
        } finally {
            _stmt.close();
        }
        return _result;
    }

    /**
     * Runs on the connection supplied by performBlocking; every row goes through the INSERT OR
     * REPLACE adapter.
     */
    private static final Unit insertArtistAlbumsOnConnection(LibraryDatabaseDao dao, List rows, SQLiteConnection connection) {
        dao.artistAlbumInsertAdapter.insert(connection, (Iterable) rows);
        return Unit.INSTANCE;
    }

    private static final Unit insertAlbumCanonMembersOnConnection(LibraryDatabaseDao dao, List members, SQLiteConnection connection) {
        dao.albumCanonMemberInsertAdapter.insert(connection, (Iterable) members);
        return Unit.INSTANCE;
    }

    /**
     * The connection parameter is unused; the work goes through the base-class replace, called
     * while this transaction is open.
     */
    private static final Unit replaceAlbumsOnConnection(LibraryDatabaseDao dao, List titleKeys, List albums, List members, SQLiteConnection connection) {
        dao.callSuperReplaceAlbums(titleKeys, albums, members);
        return Unit.INSTANCE;
    }

    private static final Unit replaceArtistsOnConnection(LibraryDatabaseDao dao, List keys, List artists, List artistAlbums, SQLiteConnection connection) {
        dao.callSuperReplaceArtists(keys, artists, artistAlbums);
        return Unit.INSTANCE;
    }

    private static final Unit replaceGenresOnConnection(LibraryDatabaseDao dao, List keys, List genres, SQLiteConnection connection) {
        dao.callSuperReplaceGenres(keys, genres);
        return Unit.INSTANCE;
    }

    /**
     * Each album is inserted, or updated by album_key when the insert fails on a unique
     * constraint.
     */
    private static final Unit upsertAlbumsOnConnection(LibraryDatabaseDao dao, List albums, SQLiteConnection connection) {
        dao.albumUpsertAdapter.upsert(connection, (Iterable) albums);
        return Unit.INSTANCE;
    }

    private static final Unit upsertArtistsOnConnection(LibraryDatabaseDao dao, List artists, SQLiteConnection connection) {
        dao.artistUpsertAdapter.upsert(connection, (Iterable) artists);
        return Unit.INSTANCE;
    }

    private static final Unit upsertGenresOnConnection(LibraryDatabaseDao dao, List genres, SQLiteConnection connection) {
        dao.genreUpsertAdapter.upsert(connection, (Iterable) genres);
        return Unit.INSTANCE;
    }

    /**
     * Builds one ? per title key, so the statement changes with the list size. For example, three
     * keys give IN (?,?,?). SQLite accepts an empty IN list and then matches nothing. The key
     * count must stay within SQLite's limit on bound parameters, or prepare throws.
     */
    @Override
    public List albumsForTitleKeys(List titleKeys) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT album_key FROM album WHERE title_key IN (");
        StringUtil.appendPlaceholders(builder, titleKeys.size());
        String sql = builder.append(")").toString();
        // The flags are read-only true and in-transaction false, the pattern every query method in
        // this class uses.
        return (List) DBUtil.performBlocking(database, true, false,
                connection -> albumsForTitleKeysOnConnection(sql, titleKeys, connection));
    }

    @Override
    public List<LetterCount> albumsByTitleLetterCounts() {
        // Sorting first on title_letter = '#' sends that bucket last, because the comparison is 0
        // for other letters and 1 for '#'. For example, letters B, #, A come out as A, B, #.
        return (List) DBUtil.performBlocking(database, true, false,
                connection -> albumsByTitleLetterCountsOnConnection("SELECT title_letter AS letter, COUNT(*) AS count FROM album GROUP BY title_letter ORDER BY title_letter = '#', title_letter",
                connection));
    }

    /**
     * album_key is the final sort key, so rows tied on title_sort and artist_sort keep a fixed
     * order between pages. With limit 20 and offset 40, the call returns sorted rows 41 to 60.
     */
    @Override
    public List albumsByTitlePage(int limit, int offset) {
        return (List) DBUtil.performBlocking(database, true, false,
                connection -> albumsByTitlePageOnConnection("SELECT * FROM album ORDER BY title_sort, artist_sort, album_key LIMIT ? OFFSET ?",
                limit, offset, connection));
    }

    /**
     * Same paging as albumsByTitlePage, but sorted by artist first and title second.
     */
    @Override
    public List albumsByArtistPage(int limit, int offset) {
        return (List) DBUtil.performBlocking(database, true, false,
                connection -> albumsByArtistPageOnConnection("SELECT * FROM album ORDER BY artist_sort, title_sort, album_key LIMIT ? OFFSET ?",
                limit, offset, connection));
    }

    /**
     * Joins the artist's artist_album links to its playable tracks with the same canon and artist,
     * then groups by canon. Year keeps only values from 1000 to 9999. For cover, the subquery
     * picks one playable track with a cover hash, cover URL or remote id. It prefers tracks with
     * no remote id, then known disc and track numbers in ascending order, then the lowest id. The
     * unary plus on c.playable stops SQLite from using an index for that term without changing the
     * comparison. Rows sort with null years last, for example 1985, 1999, null.
     */
    @Override
    public List artistAlbumsPage(String artistKey) {
        return (List) DBUtil.performBlocking(database, true, false,
                connection -> artistAlbumsOnConnection("SELECT t.album_canon AS album_canon, MIN(t.album_key) AS album_key, MIN(t.display_album) AS title, MIN(CASE WHEN t.display_year BETWEEN 1000 AND 9999 THEN t.display_year END) AS year, COUNT(*) AS track_count, (SELECT c.id FROM track c WHERE c.album_canon = t.album_canon AND +c.playable = 1   AND (c.cover_hash IS NOT NULL OR c.cover_url IS NOT NULL OR c.remote_id IS NOT NULL)   ORDER BY c.remote_id IS NOT NULL, c.display_disc_no IS NULL, c.display_disc_no, c.display_track_no IS NULL, c.display_track_no, c.id   LIMIT 1) AS cover_track_id, MIN(t.album_sort) AS album_sort FROM artist_album aa JOIN track t ON t.album_canon = aa.album_canon AND t.artist_key = aa.artist_key WHERE aa.artist_key = ? AND t.playable = 1 GROUP BY t.album_canon ORDER BY year IS NULL, year, album_sort, album_canon",
                artistKey, connection));
    }

    /**
     * Same '#'-last ordering as albumsByTitleLetterCounts, applied to the artist letter column.
     */
    @Override
    public List<LetterCount> artistsLetterCounts() {
        return (List) DBUtil.performBlocking(database, true, false,
                connection -> artistsLetterCountsOnConnection("SELECT letter, COUNT(*) AS count FROM artist GROUP BY letter ORDER BY letter = '#', letter",
                connection));
    }

    /**
     * artist_key breaks ties on artist_sort so that LIMIT/OFFSET pages stay consistent.
     */
    @Override
    public List artistsPage(int limit, int offset) {
        return (List) DBUtil.performBlocking(database, true, false,
                connection -> artistsPageOnConnection("SELECT * FROM artist ORDER BY artist_sort, artist_key LIMIT ? OFFSET ?", limit,
                offset, connection));
    }

    @Override
    public int countAlbums() {
        // performBlocking returns the boxed result as an Object, so it is cast to Number and
        // unboxed.
        return ((Number) DBUtil.performBlocking(database, true, false,
                connection -> countAlbumsOnConnection("SELECT COUNT(*) FROM album", connection))).intValue();
    }

    @Override
    public int countArtists() {
        return ((Number) DBUtil.performBlocking(database, true, false,
                connection -> countArtistsOnConnection("SELECT COUNT(*) FROM artist", connection))).intValue();
    }

    @Override
    public int countGenres() {
        return ((Number) DBUtil.performBlocking(database, true, false,
                connection -> countGenresOnConnection("SELECT COUNT(*) FROM genre", connection))).intValue();
    }

    /**
     * Deletes every album whose title_key is in the list, using one placeholder per key.
     */
    @Override
    protected void deleteAlbumsForTitleKeys(List titleKeys) {
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM album WHERE title_key IN (");
        StringUtil.appendPlaceholders(builder, titleKeys.size());
        String sql = builder.append(")").toString();
        // Writes pass read-only false and in-transaction true, so the delete runs inside a write
        // transaction.
        DBUtil.performBlocking(database, false, true, connection -> deleteAlbumsForTitleKeysOnConnection(sql, titleKeys, connection));
    }

    /**
     * Removes every artist_album link whose artist_key is in the list, with one placeholder per
     * key.
     */
    @Override
    protected void deleteArtistAlbumsForKeys(List keys) {
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM artist_album WHERE artist_key IN (");
        StringUtil.appendPlaceholders(builder, keys.size());
        String sql = builder.append(")").toString();
        DBUtil.performBlocking(database, false, true, connection -> deleteArtistAlbumsForKeysOnConnection(sql, keys, connection));
    }

    /**
     * Deletes artist rows by key; an empty list builds IN () and deletes nothing.
     */
    @Override
    protected void deleteArtistsByKeys(List keys) {
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM artist WHERE artist_key IN (");
        StringUtil.appendPlaceholders(builder, keys.size());
        String sql = builder.append(")").toString();
        DBUtil.performBlocking(database, false, true, connection -> deleteArtistsByKeysOnConnection(sql, keys, connection));
    }

    /**
     * Deletes genre rows by key with one placeholder per key.
     */
    @Override
    protected void deleteGenresByKeys(List keys) {
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM genre WHERE genre_key IN (");
        StringUtil.appendPlaceholders(builder, keys.size());
        String sql = builder.append(")").toString();
        DBUtil.performBlocking(database, false, true, connection -> deleteGenresByKeysOnConnection(sql, keys, connection));
    }

    /**
     * The subquery reads the album table, so it finds members only while the matching album rows
     * still exist. Running it after deleteAlbumsForTitleKeys for the same keys would delete
     * nothing.
     */
    @Override
    protected void deleteAlbumCanonMembersForTitleKeys(List titleKeys) {
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM album_canon_member WHERE album_key IN (SELECT album_key FROM album WHERE title_key IN (");
        StringUtil.appendPlaceholders(builder, titleKeys.size());
        // Two closing parentheses are needed: one for the inner IN list and one for the subquery.
        String sql = builder.append("))").toString();
        DBUtil.performBlocking(database, false, true, connection -> deleteAlbumCanonMembersForTitleKeysOnConnection(sql, titleKeys, connection));
    }

    @Override
    public List genresPage(int limit, int offset) {
        // Genres page in key order alone, and genre_key is also the column the update adapter
        // matches on.
        return (List) DBUtil.performBlocking(database, true, false,
                connection -> genresPageOnConnection("SELECT * FROM genre ORDER BY genre_key LIMIT ? OFFSET ?", limit, offset,
                connection));
    }

    @Override
    protected void insertArtistAlbums(List rows) {
        // Inserts artist_album links in a write transaction; a duplicate pair replaces the
        // existing row.
        DBUtil.performBlocking(database, false, true, connection -> insertArtistAlbumsOnConnection(this, rows, connection));
    }

    @Override
    protected void insertAlbumCanonMembers(List members) {
        DBUtil.performBlocking(database, false, true, connection -> insertAlbumCanonMembersOnConnection(this, members, connection));
    }

    /**
     * The base-class replace runs inside this one write transaction, so its steps are applied or
     * rolled back together.
     */
    @Override
    public void replaceAlbums(List titleKeys, List albums, List members) {
        DBUtil.performBlocking(database, false, true, connection -> replaceAlbumsOnConnection(this, titleKeys, albums, members, connection));
    }

    /**
     * Runs the base artist replace, with keys, artist rows and link rows, inside a single write
     * transaction.
     */
    @Override
    public void replaceArtists(List keys, List artists, List artistAlbums) {
        DBUtil.performBlocking(database, false, true, connection -> replaceArtistsOnConnection(this, keys, artists, artistAlbums, connection));
    }

    /**
     * Runs the base genre replace inside a single write transaction.
     */
    @Override
    public void replaceGenres(List keys, List genres) {
        DBUtil.performBlocking(database, false, true, connection -> replaceGenresOnConnection(this, keys, genres, connection));
    }

    /**
     * Album upserts run in a write transaction; each row is inserted, or updated by key if it
     * already exists.
     */
    @Override
    protected void upsertAlbums(List albums) {
        DBUtil.performBlocking(database, false, true, connection -> upsertAlbumsOnConnection(this, albums, connection));
    }

    @Override
    protected void upsertArtists(List artists) {
        DBUtil.performBlocking(database, false, true, connection -> upsertArtistsOnConnection(this, artists, connection));
    }

    @Override
    protected void upsertGenres(List genres) {
        DBUtil.performBlocking(database, false, true, connection -> upsertGenresOnConnection(this, genres, connection));
    }

    /**
     * Static holder for class-level queries; its private constructor allows only the INSTANCE
     * field.
     */
    public static final class Companion {
        private Companion() {
        }

        public final List getRequiredTypes() {
            // Reports an empty list of required types.
            return CollectionsKt.emptyList();
        }
    }

    // Runs the base class implementation inside the transaction opened above.
    private void callSuperReplaceAlbums(List titleKeys, List albums, List members) {
        // Must call super explicitly: replaceAlbums is overridden here, so calling it without
        // super would reopen a transaction and recurse.
        super.replaceAlbums(titleKeys, albums, members);
    }

    private void callSuperReplaceArtists(List keys, List artists, List artistAlbums) {
        // Explicit super call reaches the BrowseDao logic and avoids re-entering this class's
        // override.
        super.replaceArtists(keys, artists, artistAlbums);
    }

    private void callSuperReplaceGenres(List keys, List genres) {
        // Explicit super call, so the genre replace logic runs once inside the caller's
        // transaction instead of recursing.
        super.replaceGenres(keys, genres);
    }
}
