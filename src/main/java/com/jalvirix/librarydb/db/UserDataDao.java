/*
 * Carries out the database queries behind UserDao for track_user, lyrics, play_event and
 * playlist_item through Room. Every method runs its work through DBUtil.performBlocking: SELECTs
 * ask for a read-only connection without a transaction, and every write asks for a writable
 * connection inside a transaction. Each statement prepared here is closed in a finally block even
 * if reading or binding throws. Rows are mapped by hand into TrackUserEntity, LyricsEntity or
 * TrackUserData. Inserts and upserts go through the adapter objects built in the constructor.
 * moveUserKey and replaceUserKey run the superclass's version of the same method inside one such
 * transaction.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.room.util.StringUtil;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UserDataDao extends UserDao {
    /**
     * Kotlin-style companion singleton, reached as UserDataDao.Companion. Its only helper returns
     * an empty list.
     */
    public static final UserDataDao.Companion Companion = new UserDataDao.Companion(null);

    /**
     * Builds one writer per table. Each upsert adapter first tries its insert adapter and, when a
     * row with the same key already exists, runs the matching update adapter instead. Play events
     * have only an insert adapter, so they are never updated here.
     */
    public UserDataDao(RoomDatabase __db) {
        super();
        db = __db;
        trackUserWriter = new EntityUpsertAdapter(new TrackUserInsertAdapter(), new TrackUserUpdateAdapter());
        lyricsWriter = new EntityUpsertAdapter(new LyricsInsertAdapter(), new LyricsUpdateAdapter());
        playEventInserter = new PlayEventInsertAdapter();
    }

    /**
     * The Room database that every method hands to performBlocking. The connection each lambda
     * receives comes from it.
     */
    private final RoomDatabase db;
    /**
     * upsertTrackUser and deleteTrackUsers both use this writer, so both store track_user rows
     * through the same insert-or-update path.
     */
    private final EntityUpsertAdapter trackUserWriter;
    /**
     * The lyrics upsert writer, used by upsertLyrics.
     */
    private final EntityUpsertAdapter lyricsWriter;
    /**
     * Insert-only writer for play events. insertPlayEvent uses it to get the new row id back.
     */
    private final EntityInsertAdapter playEventInserter;

    // Counts the rows of play_event.
    @Override
    public int countTrackUsers() {
        // The arguments true and false request a read-only connection with no transaction. The
        // lambda's result comes back as an Object, is cast to Number and is unboxed to int.
        return ((Number)androidx.room.util.DBUtil.performBlocking(db, true, false, (_connection) -> {
            SQLiteStatement _stmt = ((androidx.sqlite.SQLiteConnection) _connection).prepare("SELECT COUNT(*) FROM play_event");

            int count;
            try {
                int _result;
                // COUNT(*) yields exactly one row, so the 0 branch only covers a step that returns
                // no row. The long count is narrowed to int, which would wrap above
                // Integer.MAX_VALUE rows.
                if (_stmt.step()) {
                    Integer value = (int)_stmt.getLong(0);
                    _result = value;
                } else {
                    _result = 0;
                }

                count = _result;
            } finally {
                _stmt.close();
            }

            return count;
        })).intValue();
    }

    // Deletes all lyrics and returns the number of removed rows.
    @Override
    public int countLyrics() {
        // The arguments false and true run the DELETE on a writable connection inside a
        // transaction, so a failure rolls the delete back.
        return ((Number)androidx.room.util.DBUtil.performBlocking(db, false, true, (_connection) -> {
            SQLiteStatement _stmt = ((androidx.sqlite.SQLiteConnection) _connection).prepare("DELETE FROM lyrics");

            int changes;
            try {
                // A DELETE returns no rows. The single step runs it to completion, and its boolean
                // result is not needed.
                _stmt.step();
                // The changed-row count is read on the same connection right after the delete and
                // before anything else runs, so it reports this statement's rows. With an empty
                // table it is 0.
                changes = androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows((androidx.sqlite.SQLiteConnection) _connection);
            } finally {
                _stmt.close();
            }

            return changes;
        })).intValue();
    }

    @Override
    public void deleteUserKey(String userKey) {
        // A null key fails here with Kotlin's null-parameter exception, before any connection is
        // taken.
        Intrinsics.checkNotNullParameter(userKey, "userKey");
        androidx.room.util.DBUtil.performBlocking(db, false, true, (_connection) -> {
            // Removes only the lyrics row with this key. The track_user, play_event and
            // playlist_item rows that share the key are left untouched.
            SQLiteStatement _stmt = ((androidx.sqlite.SQLiteConnection) _connection).prepare("DELETE FROM lyrics WHERE user_key = ?");

            Unit result;
            try {
                // Placeholder indexes start at 1, and index 1 is the single ? in the WHERE clause.
                byte _argIndex = 1;
                _stmt.bindText(_argIndex, userKey);
                // One step runs the DELETE. A key with no row deletes nothing and raises no error.
                _stmt.step();
                result = Unit.INSTANCE;
            } finally {
                _stmt.close();
            }

            return result;
        });
    }

    // Deletes the track_user row of the given key.
    @Override
    public void deleteByKey(String userKey) {
        Intrinsics.checkNotNullParameter(userKey, "userKey");
        androidx.room.util.DBUtil.performBlocking(db, false, true, (_connection) -> {
            // Removes the track_user row for the key inside a write transaction. A key with no row
            // is a no-op, and the key's lyrics and play events are not touched.
            SQLiteStatement _stmt = ((androidx.sqlite.SQLiteConnection) _connection).prepare("DELETE FROM track_user WHERE user_key = ?");

            Unit result;
            try {
                byte _argIndex = 1;
                _stmt.bindText(_argIndex, userKey);
                _stmt.step();
                result = Unit.INSTANCE;
            } finally {
                _stmt.close();
            }

            return result;
        });
    }

    // Track users with an 'r:' or 't:' key, no matching track and some stored user data.
    @Override
    public List<TrackUserEntity> getAllUserKeys() {
        // A read-only query that returns full TrackUserEntity rows, not just keys.
        return (List)androidx.room.util.DBUtil.performBlocking(db, true, false, (_connection) -> {
            // SQLite's LIKE ignores ASCII case by default, so keys starting with "R:" or "T:" also
            // match. Only rating, favorite, play_count, last_played_at and position count as
            // stored data. For example, a row "t:9" with play_count 3 and no track row is
            // returned, but a row whose only non-zero field is skip_count is not.
            SQLiteStatement _stmt = ((androidx.sqlite.SQLiteConnection) _connection).prepare("SELECT * FROM track_user u WHERE (u.user_key LIKE 'r:%' OR u.user_key LIKE 't:%') AND NOT EXISTS (SELECT 1 FROM track t WHERE t.user_key = u.user_key) AND (u.rating > 0 OR u.favorite = 1 OR u.play_count > 0 OR u.last_played_at > 0 OR u.position > 0)");

            Object rows;
            try {
                // Column positions are looked up by name once, before the loop, so the column
                // order of SELECT * does not matter. If a named column is missing,
                // getColumnIndexOrThrow throws before any row is read.
                int _columnIndexOfUserKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
                int _columnIndexOfRating = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating");
                int _columnIndexOfFavorite = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favorite");
                int _columnIndexOfPlayCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "play_count");
                int _columnIndexOfLastPlayedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_played_at");
                int _columnIndexOfPosition = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
                int _columnIndexOfSkipCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skip_count");
                int _columnIndexOfLastSkippedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_skipped_at");
                int _columnIndexOfUpdatedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
                int _columnIndexOfOriginKind = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin_kind");
                int _columnIndexOfMatchKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
                int _columnIndexOfDurationMs = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
                int _columnIndexOfTitleOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_override");
                int _columnIndexOfArtistOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_override");
                int _columnIndexOfAlbumArtistOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist_override");
                int _columnIndexOfAlbumOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_override");
                int _columnIndexOfGenreOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_override");
                int _columnIndexOfYearOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year_override");
                int _columnIndexOfTrackNoOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no_override");
                int _columnIndexOfDiscNoOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no_override");
                int _columnIndexOfComposerOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_override");
                // The list is created before the loop, so a query with no matching rows returns an
                // empty list, never null.
                List _result = (List)(new ArrayList());

                // Each step advances to the next row, and the loop ends when step returns false.
                // Rows come in whatever order SQLite produces, since the query has no ORDER BY.
                while(_stmt.step()) {
                    // The user key is read with getText without a null check, so a NULL here would
                    // reach the entity's non-null parameter.
                    String _tmpUserKey = _stmt.getText(_columnIndexOfUserKey);
                    // Counts and the rating come back as long and are narrowed to int. Times,
                    // position and updated_at stay long.
                    int _tmpRating = (int)_stmt.getLong(_columnIndexOfRating);
                    // The flag is stored as an integer, so 1, or any other non-zero value, reads
                    // as true and 0 reads as false.
                    boolean _tmpFavorite = (int)_stmt.getLong(_columnIndexOfFavorite) != 0;
                    int _tmpPlayCount = (int)_stmt.getLong(_columnIndexOfPlayCount);
                    long _tmpLastPlayedAt = _stmt.getLong(_columnIndexOfLastPlayedAt);
                    long _tmpPosition = _stmt.getLong(_columnIndexOfPosition);
                    int _tmpSkipCount = (int)_stmt.getLong(_columnIndexOfSkipCount);
                    long _tmpLastSkippedAt = _stmt.getLong(_columnIndexOfLastSkippedAt);
                    long _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
                    String _tmpOriginKind;
                    // Each nullable column is tested with isNull before it is read. A SQL NULL
                    // therefore becomes Java null rather than the 0 or empty value a getter could
                    // return for NULL.
                    if (_stmt.isNull(_columnIndexOfOriginKind)) {
                        _tmpOriginKind = null;
                    } else {
                        _tmpOriginKind = _stmt.getText(_columnIndexOfOriginKind);
                    }

                    String _tmpMatchKey;
                    if (_stmt.isNull(_columnIndexOfMatchKey)) {
                        _tmpMatchKey = null;
                    } else {
                        _tmpMatchKey = _stmt.getText(_columnIndexOfMatchKey);
                    }

                    Long _tmpDurationMs;
                    if (_stmt.isNull(_columnIndexOfDurationMs)) {
                        _tmpDurationMs = null;
                    } else {
                        // The duration is kept as a boxed Long, so an unknown length stays null
                        // rather than turning into 0.
                        _tmpDurationMs = (long)_stmt.getLong(_columnIndexOfDurationMs);
                    }

                    String _tmpTitleOverride;
                    if (_stmt.isNull(_columnIndexOfTitleOverride)) {
                        _tmpTitleOverride = null;
                    } else {
                        _tmpTitleOverride = _stmt.getText(_columnIndexOfTitleOverride);
                    }

                    String _tmpArtistOverride;
                    if (_stmt.isNull(_columnIndexOfArtistOverride)) {
                        _tmpArtistOverride = null;
                    } else {
                        _tmpArtistOverride = _stmt.getText(_columnIndexOfArtistOverride);
                    }

                    String _tmpAlbumArtistOverride;
                    if (_stmt.isNull(_columnIndexOfAlbumArtistOverride)) {
                        _tmpAlbumArtistOverride = null;
                    } else {
                        _tmpAlbumArtistOverride = _stmt.getText(_columnIndexOfAlbumArtistOverride);
                    }

                    String _tmpAlbumOverride;
                    if (_stmt.isNull(_columnIndexOfAlbumOverride)) {
                        _tmpAlbumOverride = null;
                    } else {
                        _tmpAlbumOverride = _stmt.getText(_columnIndexOfAlbumOverride);
                    }

                    String _tmpGenreOverride;
                    if (_stmt.isNull(_columnIndexOfGenreOverride)) {
                        _tmpGenreOverride = null;
                    } else {
                        _tmpGenreOverride = _stmt.getText(_columnIndexOfGenreOverride);
                    }

                    Integer _tmpYearOverride;
                    if (_stmt.isNull(_columnIndexOfYearOverride)) {
                        _tmpYearOverride = null;
                    } else {
                        // The year, track and disc overrides are narrowed to int and boxed. NULL
                        // stays null, which the adapters later write back as NULL.
                        _tmpYearOverride = (int)_stmt.getLong(_columnIndexOfYearOverride);
                    }

                    Integer _tmpTrackNoOverride;
                    if (_stmt.isNull(_columnIndexOfTrackNoOverride)) {
                        _tmpTrackNoOverride = null;
                    } else {
                        _tmpTrackNoOverride = (int)_stmt.getLong(_columnIndexOfTrackNoOverride);
                    }

                    Integer _tmpDiscNoOverride;
                    if (_stmt.isNull(_columnIndexOfDiscNoOverride)) {
                        _tmpDiscNoOverride = null;
                    } else {
                        _tmpDiscNoOverride = (int)_stmt.getLong(_columnIndexOfDiscNoOverride);
                    }

                    String _tmpComposerOverride;
                    if (_stmt.isNull(_columnIndexOfComposerOverride)) {
                        _tmpComposerOverride = null;
                    } else {
                        _tmpComposerOverride = _stmt.getText(_columnIndexOfComposerOverride);
                    }

                    // The arguments follow the constructor's parameter order, which is also the
                    // bind order of the two track_user adapters. That keeps a row read here and
                    // upserted back unchanged.
                    TrackUserEntity _item = new TrackUserEntity(_tmpUserKey, _tmpRating, _tmpFavorite, _tmpPlayCount, _tmpLastPlayedAt, _tmpPosition, _tmpSkipCount, _tmpLastSkippedAt, _tmpUpdatedAt, _tmpOriginKind, _tmpMatchKey, _tmpDurationMs, _tmpTitleOverride, _tmpArtistOverride, _tmpAlbumArtistOverride, _tmpAlbumOverride, _tmpGenreOverride, _tmpYearOverride, _tmpTrackNoOverride, _tmpDiscNoOverride, _tmpComposerOverride);
                    _result.add(_item);
                }

                rows = _result;
            } finally {
                _stmt.close();
            }

            return (List)rows;
        });
    }

    @Override
    public TrackUserEntity findTrackUser(String userKey) {
        Intrinsics.checkNotNullParameter(userKey, "userKey");
        // Reads at most one track_user row for the key on a read-only connection, and returns null
        // when no row has it.
        return (TrackUserEntity)androidx.room.util.DBUtil.performBlocking(db, true, false, (_connection) -> {
            SQLiteStatement _stmt = ((androidx.sqlite.SQLiteConnection) _connection).prepare("SELECT * FROM track_user WHERE user_key = ?");

            TrackUserEntity entity;
            try {
                byte _argIndex = 1;
                // The key is bound before the column lookup and the first step, which is when
                // SQLite reads the parameter.
                _stmt.bindText(_argIndex, userKey);
                int _columnIndexOfUserKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
                int _columnIndexOfRating = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating");
                int _columnIndexOfFavorite = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favorite");
                int _columnIndexOfPlayCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "play_count");
                int _columnIndexOfLastPlayedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_played_at");
                int _columnIndexOfPosition = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
                int _columnIndexOfSkipCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skip_count");
                int _columnIndexOfLastSkippedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_skipped_at");
                int _columnIndexOfUpdatedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
                int _columnIndexOfOriginKind = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin_kind");
                int _columnIndexOfMatchKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
                int _columnIndexOfDurationMs = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
                int _columnIndexOfTitleOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_override");
                int _columnIndexOfArtistOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_override");
                int _columnIndexOfAlbumArtistOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist_override");
                int _columnIndexOfAlbumOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_override");
                int _columnIndexOfGenreOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_override");
                int _columnIndexOfYearOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year_override");
                int _columnIndexOfTrackNoOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no_override");
                int _columnIndexOfDiscNoOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no_override");
                int _columnIndexOfComposerOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_override");
                TrackUserEntity found;
                // There is one step and no loop, so a second row for the same key would be
                // ignored. When step returns false, the result is null.
                if (_stmt.step()) {
                    String _tmpUserKey = _stmt.getText(_columnIndexOfUserKey);
                    int _tmpRating = (int)_stmt.getLong(_columnIndexOfRating);
                    boolean _tmpFavorite = (int)_stmt.getLong(_columnIndexOfFavorite) != 0;
                    int _tmpPlayCount = (int)_stmt.getLong(_columnIndexOfPlayCount);
                    long _tmpLastPlayedAt = _stmt.getLong(_columnIndexOfLastPlayedAt);
                    long _tmpPosition = _stmt.getLong(_columnIndexOfPosition);
                    int _tmpSkipCount = (int)_stmt.getLong(_columnIndexOfSkipCount);
                    long _tmpLastSkippedAt = _stmt.getLong(_columnIndexOfLastSkippedAt);
                    long _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
                    String _tmpOriginKind;
                    if (_stmt.isNull(_columnIndexOfOriginKind)) {
                        _tmpOriginKind = null;
                    } else {
                        _tmpOriginKind = _stmt.getText(_columnIndexOfOriginKind);
                    }

                    String _tmpMatchKey;
                    if (_stmt.isNull(_columnIndexOfMatchKey)) {
                        _tmpMatchKey = null;
                    } else {
                        _tmpMatchKey = _stmt.getText(_columnIndexOfMatchKey);
                    }

                    Long _tmpDurationMs;
                    if (_stmt.isNull(_columnIndexOfDurationMs)) {
                        _tmpDurationMs = null;
                    } else {
                        _tmpDurationMs = (long)_stmt.getLong(_columnIndexOfDurationMs);
                    }

                    String _tmpTitleOverride;
                    if (_stmt.isNull(_columnIndexOfTitleOverride)) {
                        _tmpTitleOverride = null;
                    } else {
                        _tmpTitleOverride = _stmt.getText(_columnIndexOfTitleOverride);
                    }

                    String _tmpArtistOverride;
                    if (_stmt.isNull(_columnIndexOfArtistOverride)) {
                        _tmpArtistOverride = null;
                    } else {
                        _tmpArtistOverride = _stmt.getText(_columnIndexOfArtistOverride);
                    }

                    String _tmpAlbumArtistOverride;
                    if (_stmt.isNull(_columnIndexOfAlbumArtistOverride)) {
                        _tmpAlbumArtistOverride = null;
                    } else {
                        _tmpAlbumArtistOverride = _stmt.getText(_columnIndexOfAlbumArtistOverride);
                    }

                    String _tmpAlbumOverride;
                    if (_stmt.isNull(_columnIndexOfAlbumOverride)) {
                        _tmpAlbumOverride = null;
                    } else {
                        _tmpAlbumOverride = _stmt.getText(_columnIndexOfAlbumOverride);
                    }

                    String _tmpGenreOverride;
                    if (_stmt.isNull(_columnIndexOfGenreOverride)) {
                        _tmpGenreOverride = null;
                    } else {
                        _tmpGenreOverride = _stmt.getText(_columnIndexOfGenreOverride);
                    }

                    Integer _tmpYearOverride;
                    if (_stmt.isNull(_columnIndexOfYearOverride)) {
                        _tmpYearOverride = null;
                    } else {
                        _tmpYearOverride = (int)_stmt.getLong(_columnIndexOfYearOverride);
                    }

                    Integer _tmpTrackNoOverride;
                    if (_stmt.isNull(_columnIndexOfTrackNoOverride)) {
                        _tmpTrackNoOverride = null;
                    } else {
                        _tmpTrackNoOverride = (int)_stmt.getLong(_columnIndexOfTrackNoOverride);
                    }

                    Integer _tmpDiscNoOverride;
                    if (_stmt.isNull(_columnIndexOfDiscNoOverride)) {
                        _tmpDiscNoOverride = null;
                    } else {
                        _tmpDiscNoOverride = (int)_stmt.getLong(_columnIndexOfDiscNoOverride);
                    }

                    String _tmpComposerOverride;
                    if (_stmt.isNull(_columnIndexOfComposerOverride)) {
                        _tmpComposerOverride = null;
                    } else {
                        _tmpComposerOverride = _stmt.getText(_columnIndexOfComposerOverride);
                    }

                    // Built with the same field mapping as getAllUserKeys, so both methods return
                    // identical entities for the same row.
                    TrackUserEntity _result = new TrackUserEntity(_tmpUserKey, _tmpRating, _tmpFavorite, _tmpPlayCount, _tmpLastPlayedAt, _tmpPosition, _tmpSkipCount, _tmpLastSkippedAt, _tmpUpdatedAt, _tmpOriginKind, _tmpMatchKey, _tmpDurationMs, _tmpTitleOverride, _tmpArtistOverride, _tmpAlbumArtistOverride, _tmpAlbumOverride, _tmpGenreOverride, _tmpYearOverride, _tmpTrackNoOverride, _tmpDiscNoOverride, _tmpComposerOverride);
                    found = _result;
                } else {
                    found = null;
                }

                entity = found;
            } finally {
                _stmt.close();
            }

            return entity;
        });
    }

    @Override
    protected List<TrackUserEntity> fetchTrackUsersChunk(List<String> userKeys) {
        // Takes a batch of keys and returns the track_user rows that have them. Any limit on the
        // batch size is the caller's concern, since one ? is added per key.
        Intrinsics.checkNotNullParameter(userKeys, "userKeys");
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM track_user WHERE user_key IN (");
        // Appends one ? per key, separated by commas. With three keys the SQL becomes "SELECT *
        // FROM track_user WHERE user_key IN (?,?,?)", and the bind loop must supply exactly three
        // values.
        StringUtil.appendPlaceholders(query, userKeys.size());
        query.append(")");
        String _sql = query.toString();
        Intrinsics.checkNotNullExpressionValue(_sql, "toString(...)");
        // The SQL text is built outside the lambda and captured by it. Only preparing, binding and
        // reading happen on the connection.
        return (List)androidx.room.util.DBUtil.performBlocking(this.db, true, false, (_connection) -> {
            SQLiteStatement _stmt = ((androidx.sqlite.SQLiteConnection) _connection).prepare(_sql);

            Object rows;
            try {
                // Binding starts at index 1 and moves up by one per key, in the list's iteration
                // order, so key n fills placeholder n. A key listed twice is bound twice, but its
                // row is still returned once.
                int _argIndex = 1;
                Iterator iterator = userKeys.iterator();

                while(iterator.hasNext()) {
                    String _item = (String)iterator.next();
                    _stmt.bindText(_argIndex, _item);
                    ++_argIndex;
                }

                int _columnIndexOfUserKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
                int _columnIndexOfRating = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating");
                int _columnIndexOfFavorite = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favorite");
                int _columnIndexOfPlayCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "play_count");
                int _columnIndexOfLastPlayedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_played_at");
                int _columnIndexOfPosition = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
                int _columnIndexOfSkipCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skip_count");
                int _columnIndexOfLastSkippedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_skipped_at");
                int _columnIndexOfUpdatedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
                int _columnIndexOfOriginKind = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin_kind");
                int _columnIndexOfMatchKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
                int _columnIndexOfDurationMs = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
                int _columnIndexOfTitleOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_override");
                int _columnIndexOfArtistOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_override");
                int _columnIndexOfAlbumArtistOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist_override");
                int _columnIndexOfAlbumOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_override");
                int _columnIndexOfGenreOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_override");
                int _columnIndexOfYearOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year_override");
                int _columnIndexOfTrackNoOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no_override");
                int _columnIndexOfDiscNoOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no_override");
                int _columnIndexOfComposerOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_override");
                // Results follow the database's row order, not the order of userKeys. Keys with no
                // row are simply absent from the list.
                List _result = (List)(new ArrayList());

                while(_stmt.step()) {
                    String _tmpUserKey = _stmt.getText(_columnIndexOfUserKey);
                    int _tmpRating = (int)_stmt.getLong(_columnIndexOfRating);
                    boolean _tmpFavorite = (int)_stmt.getLong(_columnIndexOfFavorite) != 0;
                    int _tmpPlayCount = (int)_stmt.getLong(_columnIndexOfPlayCount);
                    long _tmpLastPlayedAt = _stmt.getLong(_columnIndexOfLastPlayedAt);
                    long _tmpPosition = _stmt.getLong(_columnIndexOfPosition);
                    int _tmpSkipCount = (int)_stmt.getLong(_columnIndexOfSkipCount);
                    long _tmpLastSkippedAt = _stmt.getLong(_columnIndexOfLastSkippedAt);
                    long _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
                    String _tmpOriginKind;
                    if (_stmt.isNull(_columnIndexOfOriginKind)) {
                        _tmpOriginKind = null;
                    } else {
                        _tmpOriginKind = _stmt.getText(_columnIndexOfOriginKind);
                    }

                    String _tmpMatchKey;
                    if (_stmt.isNull(_columnIndexOfMatchKey)) {
                        _tmpMatchKey = null;
                    } else {
                        _tmpMatchKey = _stmt.getText(_columnIndexOfMatchKey);
                    }

                    Long _tmpDurationMs;
                    if (_stmt.isNull(_columnIndexOfDurationMs)) {
                        _tmpDurationMs = null;
                    } else {
                        _tmpDurationMs = (long)_stmt.getLong(_columnIndexOfDurationMs);
                    }

                    String _tmpTitleOverride;
                    if (_stmt.isNull(_columnIndexOfTitleOverride)) {
                        _tmpTitleOverride = null;
                    } else {
                        _tmpTitleOverride = _stmt.getText(_columnIndexOfTitleOverride);
                    }

                    String _tmpArtistOverride;
                    if (_stmt.isNull(_columnIndexOfArtistOverride)) {
                        _tmpArtistOverride = null;
                    } else {
                        _tmpArtistOverride = _stmt.getText(_columnIndexOfArtistOverride);
                    }

                    String _tmpAlbumArtistOverride;
                    if (_stmt.isNull(_columnIndexOfAlbumArtistOverride)) {
                        _tmpAlbumArtistOverride = null;
                    } else {
                        _tmpAlbumArtistOverride = _stmt.getText(_columnIndexOfAlbumArtistOverride);
                    }

                    String _tmpAlbumOverride;
                    if (_stmt.isNull(_columnIndexOfAlbumOverride)) {
                        _tmpAlbumOverride = null;
                    } else {
                        _tmpAlbumOverride = _stmt.getText(_columnIndexOfAlbumOverride);
                    }

                    String _tmpGenreOverride;
                    if (_stmt.isNull(_columnIndexOfGenreOverride)) {
                        _tmpGenreOverride = null;
                    } else {
                        _tmpGenreOverride = _stmt.getText(_columnIndexOfGenreOverride);
                    }

                    Integer _tmpYearOverride;
                    if (_stmt.isNull(_columnIndexOfYearOverride)) {
                        _tmpYearOverride = null;
                    } else {
                        _tmpYearOverride = (int)_stmt.getLong(_columnIndexOfYearOverride);
                    }

                    Integer _tmpTrackNoOverride;
                    if (_stmt.isNull(_columnIndexOfTrackNoOverride)) {
                        _tmpTrackNoOverride = null;
                    } else {
                        _tmpTrackNoOverride = (int)_stmt.getLong(_columnIndexOfTrackNoOverride);
                    }

                    Integer _tmpDiscNoOverride;
                    if (_stmt.isNull(_columnIndexOfDiscNoOverride)) {
                        _tmpDiscNoOverride = null;
                    } else {
                        _tmpDiscNoOverride = (int)_stmt.getLong(_columnIndexOfDiscNoOverride);
                    }

                    String _tmpComposerOverride;
                    if (_stmt.isNull(_columnIndexOfComposerOverride)) {
                        _tmpComposerOverride = null;
                    } else {
                        _tmpComposerOverride = _stmt.getText(_columnIndexOfComposerOverride);
                    }

                    TrackUserEntity _item_1 = new TrackUserEntity(_tmpUserKey, _tmpRating, _tmpFavorite, _tmpPlayCount, _tmpLastPlayedAt, _tmpPosition, _tmpSkipCount, _tmpLastSkippedAt, _tmpUpdatedAt, _tmpOriginKind, _tmpMatchKey, _tmpDurationMs, _tmpTitleOverride, _tmpArtistOverride, _tmpAlbumArtistOverride, _tmpAlbumOverride, _tmpGenreOverride, _tmpYearOverride, _tmpTrackNoOverride, _tmpDiscNoOverride, _tmpComposerOverride);
                    // One entity is appended per row, so the list is never longer than the number
                    // of distinct keys that matched.
                    _result.add(_item_1);
                }

                rows = _result;
            } finally {
                _stmt.close();
            }

            return (List)rows;
        });
    }

    @Override
    public long insertPlayEvent(PlayEventEntity event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Runs the insert on a writable connection inside a transaction. The long row id comes
        // back boxed as a Number.
        return ((Number)androidx.room.util.DBUtil.performBlocking(this.db, false, true, (_connection) -> {
            // The adapter binds the event and returns the id of the inserted row. An event whose
            // id is 0 gets an id chosen by the database through nullif in the adapter's SQL.
            long _pk = this.playEventInserter.insertAndReturnId((androidx.sqlite.SQLiteConnection) _connection, event);
            return _pk;
        })).longValue();
    }

    @Override
    public LyricsEntity findLyrics(String userKey) {
        Intrinsics.checkNotNullParameter(userKey, "userKey");
        // Reads the lyrics row for the key on a read-only connection, or returns null if there is
        // none.
        return (LyricsEntity)androidx.room.util.DBUtil.performBlocking(db, true, false, (_connection) -> {
            SQLiteStatement _stmt = ((androidx.sqlite.SQLiteConnection) _connection).prepare("SELECT * FROM lyrics WHERE user_key = ?");

            LyricsEntity entity;
            try {
                byte _argIndex = 1;
                _stmt.bindText(_argIndex, userKey);
                int _columnIndexOfUserKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
                int _columnIndexOfJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json");
                int _columnIndexOfUserEdited = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_edited");
                LyricsEntity found;
                if (_stmt.step()) {
                    String _tmpUserKey = _stmt.getText(_columnIndexOfUserKey);
                    String _tmpJson = _stmt.getText(_columnIndexOfJson);
                    // user_edited is stored as an integer and decoded as non-zero meaning true,
                    // the inverse of the 1 or 0 the lyrics adapters write.
                    boolean _tmpUserEdited = (int)_stmt.getLong(_columnIndexOfUserEdited) != 0;
                    // The three columns map straight into the LyricsEntity constructor in key,
                    // json, edited order.
                    LyricsEntity _result = new LyricsEntity(_tmpUserKey, _tmpJson, _tmpUserEdited);
                    found = _result;
                } else {
                    found = null;
                }

                entity = found;
            } finally {
                _stmt.close();
            }

            return entity;
        });
    }

    @Override
    protected List<LyricsEntity> fetchTracksByKeysChunk(List<String> userKeys) {
        Intrinsics.checkNotNullParameter(userKeys, "userKeys");
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM lyrics WHERE user_key IN (");
        StringUtil.appendPlaceholders(query, userKeys.size());
        query.append(")");
        String _sql = query.toString();
        Intrinsics.checkNotNullExpressionValue(_sql, "toString(...)");
        return (List)androidx.room.util.DBUtil.performBlocking(this.db, true, false, (_connection) -> {
            SQLiteStatement _stmt = ((androidx.sqlite.SQLiteConnection) _connection).prepare(_sql);

            Object rows;
            try {
                int _argIndex = 1;
                Iterator iterator = userKeys.iterator();

                while(iterator.hasNext()) {
                    String _item = (String)iterator.next();
                    // Keys are bound in list order starting at 1, so the count of bound values
                    // always equals the count of placeholders appended above.
                    _stmt.bindText(_argIndex, _item);
                    ++_argIndex;
                }

                int _columnIndexOfUserKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
                int _columnIndexOfJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json");
                int _columnIndexOfUserEdited = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_edited");
                List _result = (List)(new ArrayList());

                // Keys without lyrics produce no row. Callers get only the lyrics that exist, in
                // database order.
                while(_stmt.step()) {
                    String _tmpUserKey = _stmt.getText(_columnIndexOfUserKey);
                    String _tmpJson = _stmt.getText(_columnIndexOfJson);
                    boolean _tmpUserEdited = (int)_stmt.getLong(_columnIndexOfUserEdited) != 0;
                    LyricsEntity _item_1 = new LyricsEntity(_tmpUserKey, _tmpJson, _tmpUserEdited);
                    _result.add(_item_1);
                }

                rows = _result;
            } finally {
                _stmt.close();
            }

            return (List)rows;
        });
    }

    @Override
    public void moveUserKey(String oldKey, String newKey) {
        Intrinsics.checkNotNullParameter(oldKey, "oldKey");
        Intrinsics.checkNotNullParameter(newKey, "newKey");
        // Runs the superclass's moveUserKey inside a writable transaction opened by
        // performBlocking. The lambda does not use the connection it receives and returns Unit.
        androidx.room.util.DBUtil.performBlocking(db, false, true, (_connection) -> {
            super.moveUserKey(oldKey, newKey);
            return Unit.INSTANCE;
        });
    }

    // Track users whose match key is in the list and that have no matching track.
    @Override
    protected List<TrackUserEntity> fetchTracksByMatchChunk(List<String> matchKeys) {
        Intrinsics.checkNotNullParameter(matchKeys, "matchKeys");
        StringBuilder query = new StringBuilder();
        // The match keys fill the IN list, and the NOT EXISTS clause then drops any track_user row
        // whose own user key still has a track row. With the keys "a" and "b", the SQL has "IN
        // (?,?)". A row with a NULL match_key never matches IN, so it is never returned.
        query.append("SELECT * FROM track_user u WHERE u.match_key IN (");
        StringUtil.appendPlaceholders(query, matchKeys.size());
        query.append(") AND NOT EXISTS (SELECT 1 FROM track t WHERE t.user_key = u.user_key)");
        String _sql = query.toString();
        Intrinsics.checkNotNullExpressionValue(_sql, "toString(...)");
        return (List)androidx.room.util.DBUtil.performBlocking(this.db, true, false, (_connection) -> {
            SQLiteStatement _stmt = ((androidx.sqlite.SQLiteConnection) _connection).prepare(_sql);

            Object rows;
            try {
                // The match keys are bound from index 1 in list order, one per placeholder, the
                // same as in the other chunk readers.
                int _argIndex = 1;
                Iterator iterator = matchKeys.iterator();

                while(iterator.hasNext()) {
                    String _item = (String)iterator.next();
                    _stmt.bindText(_argIndex, _item);
                    ++_argIndex;
                }

                int _columnIndexOfUserKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
                int _columnIndexOfRating = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating");
                int _columnIndexOfFavorite = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favorite");
                int _columnIndexOfPlayCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "play_count");
                int _columnIndexOfLastPlayedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_played_at");
                int _columnIndexOfPosition = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
                int _columnIndexOfSkipCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "skip_count");
                int _columnIndexOfLastSkippedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_skipped_at");
                int _columnIndexOfUpdatedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
                int _columnIndexOfOriginKind = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin_kind");
                int _columnIndexOfMatchKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
                int _columnIndexOfDurationMs = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
                int _columnIndexOfTitleOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_override");
                int _columnIndexOfArtistOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_override");
                int _columnIndexOfAlbumArtistOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist_override");
                int _columnIndexOfAlbumOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_override");
                int _columnIndexOfGenreOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_override");
                int _columnIndexOfYearOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year_override");
                int _columnIndexOfTrackNoOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no_override");
                int _columnIndexOfDiscNoOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no_override");
                int _columnIndexOfComposerOverride = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_override");
                // The list starts empty, so a batch with no matches returns an empty list rather
                // than null.
                List _result = (List)(new ArrayList());

                while(_stmt.step()) {
                    String _tmpUserKey = _stmt.getText(_columnIndexOfUserKey);
                    int _tmpRating = (int)_stmt.getLong(_columnIndexOfRating);
                    boolean _tmpFavorite = (int)_stmt.getLong(_columnIndexOfFavorite) != 0;
                    int _tmpPlayCount = (int)_stmt.getLong(_columnIndexOfPlayCount);
                    long _tmpLastPlayedAt = _stmt.getLong(_columnIndexOfLastPlayedAt);
                    long _tmpPosition = _stmt.getLong(_columnIndexOfPosition);
                    int _tmpSkipCount = (int)_stmt.getLong(_columnIndexOfSkipCount);
                    long _tmpLastSkippedAt = _stmt.getLong(_columnIndexOfLastSkippedAt);
                    long _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
                    String _tmpOriginKind;
                    if (_stmt.isNull(_columnIndexOfOriginKind)) {
                        _tmpOriginKind = null;
                    } else {
                        _tmpOriginKind = _stmt.getText(_columnIndexOfOriginKind);
                    }

                    String _tmpMatchKey;
                    if (_stmt.isNull(_columnIndexOfMatchKey)) {
                        _tmpMatchKey = null;
                    } else {
                        _tmpMatchKey = _stmt.getText(_columnIndexOfMatchKey);
                    }

                    Long _tmpDurationMs;
                    if (_stmt.isNull(_columnIndexOfDurationMs)) {
                        _tmpDurationMs = null;
                    } else {
                        _tmpDurationMs = (long)_stmt.getLong(_columnIndexOfDurationMs);
                    }

                    String _tmpTitleOverride;
                    if (_stmt.isNull(_columnIndexOfTitleOverride)) {
                        _tmpTitleOverride = null;
                    } else {
                        _tmpTitleOverride = _stmt.getText(_columnIndexOfTitleOverride);
                    }

                    String _tmpArtistOverride;
                    if (_stmt.isNull(_columnIndexOfArtistOverride)) {
                        _tmpArtistOverride = null;
                    } else {
                        _tmpArtistOverride = _stmt.getText(_columnIndexOfArtistOverride);
                    }

                    String _tmpAlbumArtistOverride;
                    if (_stmt.isNull(_columnIndexOfAlbumArtistOverride)) {
                        _tmpAlbumArtistOverride = null;
                    } else {
                        _tmpAlbumArtistOverride = _stmt.getText(_columnIndexOfAlbumArtistOverride);
                    }

                    String _tmpAlbumOverride;
                    if (_stmt.isNull(_columnIndexOfAlbumOverride)) {
                        _tmpAlbumOverride = null;
                    } else {
                        _tmpAlbumOverride = _stmt.getText(_columnIndexOfAlbumOverride);
                    }

                    String _tmpGenreOverride;
                    if (_stmt.isNull(_columnIndexOfGenreOverride)) {
                        _tmpGenreOverride = null;
                    } else {
                        _tmpGenreOverride = _stmt.getText(_columnIndexOfGenreOverride);
                    }

                    Integer _tmpYearOverride;
                    if (_stmt.isNull(_columnIndexOfYearOverride)) {
                        _tmpYearOverride = null;
                    } else {
                        _tmpYearOverride = (int)_stmt.getLong(_columnIndexOfYearOverride);
                    }

                    Integer _tmpTrackNoOverride;
                    if (_stmt.isNull(_columnIndexOfTrackNoOverride)) {
                        _tmpTrackNoOverride = null;
                    } else {
                        _tmpTrackNoOverride = (int)_stmt.getLong(_columnIndexOfTrackNoOverride);
                    }

                    Integer _tmpDiscNoOverride;
                    if (_stmt.isNull(_columnIndexOfDiscNoOverride)) {
                        _tmpDiscNoOverride = null;
                    } else {
                        _tmpDiscNoOverride = (int)_stmt.getLong(_columnIndexOfDiscNoOverride);
                    }

                    String _tmpComposerOverride;
                    if (_stmt.isNull(_columnIndexOfComposerOverride)) {
                        _tmpComposerOverride = null;
                    } else {
                        _tmpComposerOverride = _stmt.getText(_columnIndexOfComposerOverride);
                    }

                    TrackUserEntity _item_1 = new TrackUserEntity(_tmpUserKey, _tmpRating, _tmpFavorite, _tmpPlayCount, _tmpLastPlayedAt, _tmpPosition, _tmpSkipCount, _tmpLastSkippedAt, _tmpUpdatedAt, _tmpOriginKind, _tmpMatchKey, _tmpDurationMs, _tmpTitleOverride, _tmpArtistOverride, _tmpAlbumArtistOverride, _tmpAlbumOverride, _tmpGenreOverride, _tmpYearOverride, _tmpTrackNoOverride, _tmpDiscNoOverride, _tmpComposerOverride);
                    _result.add(_item_1);
                }

                rows = _result;
            } finally {
                _stmt.close();
            }

            return (List)rows;
        });
    }

    @Override
    public void replaceUserKey(String oldKey, String newKey) {
        Intrinsics.checkNotNullParameter(oldKey, "oldKey");
        Intrinsics.checkNotNullParameter(newKey, "newKey");
        // Like moveUserKey, this puts the superclass's replaceUserKey inside one writable
        // transaction and returns Unit.
        androidx.room.util.DBUtil.performBlocking(db, false, true, (_connection) -> {
            super.replaceUserKey(oldKey, newKey);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void updateLyricsKeys(String oldKey, String newKey) {
        Intrinsics.checkNotNullParameter(oldKey, "oldKey");
        Intrinsics.checkNotNullParameter(newKey, "newKey");
        androidx.room.util.DBUtil.performBlocking(db, false, true, (_connection) -> {
            // OR REPLACE settles a clash on the new key by deleting the row that already holds it,
            // if user_key is unique. The old key's lyrics then take over the new key, and the old
            // key no longer exists.
            SQLiteStatement _stmt = ((androidx.sqlite.SQLiteConnection) _connection).prepare("UPDATE OR REPLACE lyrics SET user_key = ? WHERE user_key = ?");

            Unit result;
            try {
                // newKey fills the SET placeholder at index 1 and oldKey fills the WHERE
                // placeholder at index 2. Swapping them would move rows in the opposite direction.
                _stmt.bindText(1, newKey);
                _stmt.bindText(2, oldKey);
                // A single step runs the UPDATE. An old key with no lyrics row changes nothing.
                _stmt.step();
                result = Unit.INSTANCE;
            } finally {
                _stmt.close();
            }

            return result;
        });
    }

    @Override
    protected void insertUserKey(String oldKey, String newKey) {
        Intrinsics.checkNotNullParameter(oldKey, "oldKey");
        Intrinsics.checkNotNullParameter(newKey, "newKey");
        androidx.room.util.DBUtil.performBlocking(db, false, true, (_connection) -> {
            // OR IGNORE skips the change when a lyrics row with the new key already exists, if
            // user_key is unique. The existing lyrics for the new key are kept, and the old key's
            // row stays as it was.
            SQLiteStatement _stmt = ((androidx.sqlite.SQLiteConnection) _connection).prepare("UPDATE OR IGNORE lyrics SET user_key = ? WHERE user_key = ?");

            Unit result;
            try {
                _stmt.bindText(1, newKey);
                _stmt.bindText(2, oldKey);
                _stmt.step();
                result = Unit.INSTANCE;
            } finally {
                _stmt.close();
            }

            return result;
        });
    }

    @Override
    protected void updatePlayEventKeys(String oldKey, String newKey) {
        Intrinsics.checkNotNullParameter(oldKey, "oldKey");
        Intrinsics.checkNotNullParameter(newKey, "newKey");
        androidx.room.util.DBUtil.performBlocking(db, false, true, (_connection) -> {
            // A plain UPDATE with no conflict clause moves every play_event row of the old key to
            // the new one. An old key with no events changes nothing.
            SQLiteStatement _stmt = ((androidx.sqlite.SQLiteConnection) _connection).prepare("UPDATE play_event SET user_key = ? WHERE user_key = ?");

            Unit result;
            try {
                _stmt.bindText(1, newKey);
                _stmt.bindText(2, oldKey);
                _stmt.step();
                result = Unit.INSTANCE;
            } finally {
                _stmt.close();
            }

            return result;
        });
    }

    @Override
    protected void updateAlbumKeys(String oldKey, String newKey) {
        Intrinsics.checkNotNullParameter(oldKey, "oldKey");
        Intrinsics.checkNotNullParameter(newKey, "newKey");
        androidx.room.util.DBUtil.performBlocking(db, false, true, (_connection) -> {
            // Moves every playlist_item row from the old key to the new key inside a write
            // transaction. Rows for other keys are unaffected.
            SQLiteStatement _stmt = ((androidx.sqlite.SQLiteConnection) _connection).prepare("UPDATE playlist_item SET user_key = ? WHERE user_key = ?");

            Unit result;
            try {
                _stmt.bindText(1, newKey);
                _stmt.bindText(2, oldKey);
                _stmt.step();
                result = Unit.INSTANCE;
            } finally {
                _stmt.close();
            }

            return result;
        });
    }

    @Override
    protected void updateTrackUserKeys(String oldKey, String newKey) {
        Intrinsics.checkNotNullParameter(oldKey, "oldKey");
        Intrinsics.checkNotNullParameter(newKey, "newKey");
        androidx.room.util.DBUtil.performBlocking(db, false, true, (_connection) -> {
            // With no conflict clause, the default ABORT applies. If track_user is unique on
            // user_key and a row with the new key already exists, the statement fails and the
            // exception propagates, so the surrounding transaction is rolled back.
            SQLiteStatement _stmt = ((androidx.sqlite.SQLiteConnection) _connection).prepare("UPDATE track_user SET user_key = ? WHERE user_key = ?");

            Unit result;
            try {
                _stmt.bindText(1, newKey);
                _stmt.bindText(2, oldKey);
                _stmt.step();
                result = Unit.INSTANCE;
            } finally {
                _stmt.close();
            }

            return result;
        });
    }

    @Override
    public List<TrackUserData> getAllTrackUsers() {
        return (List)androidx.room.util.DBUtil.performBlocking(db, true, false, (_connection) -> {
            // Joins each track to its track_user row through the shared user key and keeps only
            // the pairs with some listening data. The aliases fix the column order that the loop
            // reads by position. A track with no track_user row does not appear.
            SQLiteStatement _stmt = ((androidx.sqlite.SQLiteConnection) _connection).prepare("SELECT t.id AS id, u.rating AS rating, u.favorite AS favorite, u.play_count AS playCount, u.last_played_at AS lastPlayedAt, u.position AS position FROM track t JOIN track_user u ON u.user_key = t.user_key WHERE u.rating > 0 OR u.favorite = 1 OR u.play_count > 0 OR u.last_played_at > 0 OR u.position > 0");

            List rows;
            try {
                List _result = (List)(new ArrayList());

                while(_stmt.step()) {
                    // Values are read by position, 0 to 5, in the order of the SELECT list rather
                    // than by name. Reordering the columns in the SQL would require changing these
                    // indexes too.
                    String _tmpId = _stmt.getText(0);
                    int _tmpRating = (int)_stmt.getLong(1);
                    // The favorite flag is decoded as non-zero meaning true, the same rule the
                    // entity readers use.
                    boolean _tmpFavorite = (int)_stmt.getLong(2) != 0;
                    int _tmpPlayCount = (int)_stmt.getLong(3);
                    long _tmpLastPlayedAt = _stmt.getLong(4);
                    long _tmpPosition = _stmt.getLong(5);
                    // Only the track id and five user fields are carried over. Override columns
                    // and skip data are not part of this projection.
                    TrackUserData _item = new TrackUserData(_tmpId, _tmpRating, _tmpFavorite, _tmpPlayCount, _tmpLastPlayedAt, _tmpPosition);
                    _result.add(_item);
                }

                rows = _result;
            } finally {
                _stmt.close();
            }

            return rows;
        });
    }

    @Override
    public void deleteTrackUsers(List<TrackUserEntity> rows) {
        Intrinsics.checkNotNullParameter(rows, "rows");
        androidx.room.util.DBUtil.performBlocking(db, false, true, (_connection) -> {
            // Writes each row of the list through the track_user upsert adapter. A row is
            // inserted, or updated by its key when one already exists, so no row is removed. An
            // empty list writes nothing, and all the writes share one transaction.
            this.trackUserWriter.upsert((androidx.sqlite.SQLiteConnection) _connection, (Iterable)rows);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void upsertTrackUser(TrackUserEntity row) {
        Intrinsics.checkNotNullParameter(row, "row");
        androidx.room.util.DBUtil.performBlocking(db, false, true, (_connection) -> {
            // Inserts the row, or when its user key already exists, overwrites every column of
            // that row. Null fields in the entity therefore clear the matching columns.
            this.trackUserWriter.upsert((androidx.sqlite.SQLiteConnection) _connection, row);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void upsertLyrics(LyricsEntity row) {
        Intrinsics.checkNotNullParameter(row, "row");
        androidx.room.util.DBUtil.performBlocking(db, false, true, (_connection) -> {
            // Inserts the lyrics row, or replaces the json and edited flag of the existing row
            // that has the same user key.
            this.lyricsWriter.upsert((androidx.sqlite.SQLiteConnection) _connection, row);
            return Unit.INSTANCE;
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker parameter exists only to satisfy the Kotlin-style constructor signature. The
         * class-level Companion field is built through this constructor with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final List defaultList() {
            // Returns Kotlin's shared empty list, which is read-only, so callers must copy it
            // before adding items.
            return kotlin.collections.CollectionsKt.emptyList();
        }
    }
}
