/*
 * Reads track rows from a Room-managed SQLite database for a music library: playable tracks by id,
 * source-identity matches by name and size, and ranked search ids. Each overridden query builds
 * its SQL and passes a lambda to DBUtil.performBlocking on the stored RoomDatabase as a read-only
 * call outside a transaction. The lambda hands the connection to a static helper that prepares the
 * statement, binds arguments in placeholder order, steps through the rows and closes the statement
 * in a finally block. Full-row results are mapped column by column into TrackEntity objects, and
 * nullable columns are checked with isNull before they are read. The static methods at the end
 * take a caller-supplied connection and SQL, and two of them only forward to TrackDao.
 */
package com.jalvirix.librarydb.db;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
/**
 * Subclass of FastReadDao whose overrides run against the RoomDatabase held in db. Every
 * overridden query enters through DBUtil.performBlocking and does its statement work in a static
 * helper that receives only the SQL, the arguments and the connection, so the helpers touch no
 * instance state. The static methods after Companion take a connection directly and never call
 * performBlocking, so their caller owns the connection and its threading.
 */
public final class LibraryDaoImpl extends FastReadDao {
    /**
     * Single Companion instance, built through the marker constructor with a null marker; it has
     * no state and offers only empty().
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Database that every overridden query runs against; it is final, so it is set once in the
     * constructor and never reassigned.
     */
    private final RoomDatabase db;

    /**
     * Rejects a null database up front with Kotlin's parameter check, so a missing database fails
     * at construction rather than at the first query.
     */
    public LibraryDaoImpl(RoomDatabase db) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(db, "__db");
        this.db = db;
    }

    @Override
    protected List queryPlayableTracks(List ids, List servers) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ids, "ids");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(servers, "servers");
        // The SQL is built on each call because both IN lists get one placeholder per element, so
        // the statement text changes with the list sizes.
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM track WHERE id IN (");
        // The ids count is captured here and passed to the helper, so the offset where server
        // binding starts matches the number of id placeholders written into the SQL.
        final int _inputSize = ids.size();
        // Appends one ? per id, separated by commas; for three ids the text becomes id IN (?,?,?).
        // An empty ids list appends nothing and leaves no id to bind.
        StringUtil.appendPlaceholders(sb, _inputSize);
        // The playable flag is tested on every row. The three origin checks are joined with OR
        // inside one pair of parentheses, so AND playable = 1 applies to all three branches, not
        // just the first.
        sb.append(") AND playable = 1 AND ((origin = 'remote' AND server_id IN (");
        // Server placeholders come after the id placeholders in the statement, so their bind
        // positions start right after the last id.
        StringUtil.appendPlaceholders(sb, servers.size());
        sb.append(") AND remote_id IS NOT NULL) OR (origin = 'external' AND substr(source_uri, 1, 10) = 'content://') OR (origin NOT IN ('external', 'remote') AND substr(audio_path, 1, 7) = 'file://'))");
        // _sql is final so that the lambda below can capture it.
        final String _sql = sb.toString();
        // With true and false, performBlocking runs the lambda as a read-only call outside a
        // transaction and blocks the calling thread until the list is ready; the result is cast to
        // List to fit the raw return type.
        return (List) DBUtil.performBlocking(db, true, false, (connection) -> {
            // The lambda's parameter is cast to SQLiteConnection before it is handed to the static
            // helper.
            return queryTrackEntities(_sql, ids, _inputSize, servers, (SQLiteConnection) connection);
        });
    }

    /**
     * Prepares _sql on the given connection, binds ids and then servers, and maps each result row
     * to a TrackEntity. The query from queryPlayableTracks has no ORDER BY, so rows come back in
     * whatever order SQLite yields. _inputSize must equal both the number of ids and the number of
     * id placeholders in _sql; otherwise the server values land on the wrong positions.
     */
    private static final List<TrackEntity> queryTrackEntities(String _sql, List ids, int _inputSize, List servers, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            // SQLite placeholders are numbered from 1, so the first id binds at position 1.
            int _argIndex = 1;
            // The raw lists are cast to List<String>, so an element that is not a String fails
            // with a ClassCastException when the loop reads it.
            for (String _item : (List<String>) ids) {
                _stmt.bindText(_argIndex, _item);
                _argIndex++;
            }
            // Server binding starts at _inputSize + 1. With three ids and two servers, the ids
            // take positions 1 to 3 and the servers take 4 and 5, matching the order in which the
            // placeholders were appended.
            int _argIndex_1 = _inputSize + 1;
            for (String _item_1 : (List<String>) servers) {
                _stmt.bindText(_argIndex_1, _item_1);
                _argIndex_1++;
            }
            // Columns are looked up by name rather than position because the query selects *.
            // getColumnIndexOrThrow throws when a name is absent from the result, so a table
            // missing any of these columns fails here, before any row is read.
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfOrigin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
            int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _cursorIndexOfArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
            int _cursorIndexOfAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
            int _cursorIndexOfAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
            int _cursorIndexOfGenre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
            int _cursorIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            int _cursorIndexOfTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
            int _cursorIndexOfDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
            int _cursorIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            int _cursorIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            int _cursorIndexOfAudioPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
            int _cursorIndexOfSourceUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
            int _cursorIndexOfDocumentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
            int _cursorIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
            int _cursorIndexOfSourceSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
            int _cursorIndexOfSourceMtime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
            int _cursorIndexOfSourceMime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
            int _cursorIndexOfFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            int _cursorIndexOfExternalLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
            int _cursorIndexOfExternalStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
            int _cursorIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            int _cursorIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
            int _cursorIndexOfRemoteAlbumId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
            int _cursorIndexOfRemoteArtistId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
            int _cursorIndexOfRemotePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
            int _cursorIndexOfProviderExtra = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
            int _cursorIndexOfContentHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
            int _cursorIndexOfCodec = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
            int _cursorIndexOfContainer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
            int _cursorIndexOfSampleRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
            int _cursorIndexOfBitDepth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
            int _cursorIndexOfBitrate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
            int _cursorIndexOfChannels = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
            int _cursorIndexOfLossless = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
            int _cursorIndexOfAudioMime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
            int _cursorIndexOfCoverHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
            int _cursorIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
            int _cursorIndexOfSortTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
            int _cursorIndexOfSortArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
            int _cursorIndexOfSortAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
            int _cursorIndexOfSortAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
            int _cursorIndexOfCompilation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
            int _cursorIndexOfComposer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
            int _cursorIndexOfRgTrackGain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
            int _cursorIndexOfRgTrackPeak = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
            int _cursorIndexOfRgAlbumGain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
            int _cursorIndexOfRgAlbumPeak = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
            int _cursorIndexOfUserKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
            int _cursorIndexOfMatchKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
            int _cursorIndexOfAlbumCanon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
            int _cursorIndexOfAlbumKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            int _cursorIndexOfAlbumTitleKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
            int _cursorIndexOfArtistKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            int _cursorIndexOfGenreKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            int _cursorIndexOfComposerKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
            int _cursorIndexOfTitleSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            int _cursorIndexOfArtistSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int _cursorIndexOfAlbumSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
            int _cursorIndexOfTitleLetter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            int _cursorIndexOfSearchText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
            int _cursorIndexOfPlayable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
            int _cursorIndexOfTitleSearch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
            int _cursorIndexOfArtistAlbumSearch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
            int _cursorIndexOfDisplayTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
            int _cursorIndexOfDisplayArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            int _cursorIndexOfDisplayAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
            int _cursorIndexOfDisplayAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
            int _cursorIndexOfDisplayGenre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
            int _cursorIndexOfDisplayYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
            int _cursorIndexOfDisplayTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
            int _cursorIndexOfDisplayDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
            int _cursorIndexOfDisplayComposer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
            int _cursorIndexOfOverridesHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
            int _cursorIndexOfExtraJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            int _cursorIndexOfVolumeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
            int _cursorIndexOfMediastoreId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
            int _cursorIndexOfMediaKind = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
            int _cursorIndexOfFolderPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
            int _cursorIndexOfFolderKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
            // Rows are appended in step order. When nothing matches, an empty list is returned,
            // not null.
            List<TrackEntity> _result = new ArrayList();
            // step() moves to the next row and returns false once the rows are exhausted.
            while (_stmt.step()) {
                // id, origin and title are read with getText and no isNull check, so these columns
                // are treated as never NULL in stored rows.
                String _tmpId = _stmt.getText(_cursorIndexOfId);
                String _tmpOrigin = _stmt.getText(_cursorIndexOfOrigin);
                String _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
                String _tmpArtist;
                // Nullable text columns all follow this pattern: isNull is checked first, so a SQL
                // NULL becomes Java null instead of whatever getText would return for NULL.
                if (_stmt.isNull(_cursorIndexOfArtist)) {
                    _tmpArtist = null;
                } else {
                    _tmpArtist = _stmt.getText(_cursorIndexOfArtist);
                }
                String _tmpAlbumArtist;
                if (_stmt.isNull(_cursorIndexOfAlbumArtist)) {
                    _tmpAlbumArtist = null;
                } else {
                    _tmpAlbumArtist = _stmt.getText(_cursorIndexOfAlbumArtist);
                }
                String _tmpAlbum;
                if (_stmt.isNull(_cursorIndexOfAlbum)) {
                    _tmpAlbum = null;
                } else {
                    _tmpAlbum = _stmt.getText(_cursorIndexOfAlbum);
                }
                String _tmpGenre;
                if (_stmt.isNull(_cursorIndexOfGenre)) {
                    _tmpGenre = null;
                } else {
                    _tmpGenre = _stmt.getText(_cursorIndexOfGenre);
                }
                // Integer columns are read as long and narrowed with an int cast. A stored value
                // outside the int range wraps instead of failing; for example, 4294967297 becomes
                // 1.
                Integer _tmpYear;
                if (_stmt.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = (int) _stmt.getLong(_cursorIndexOfYear);
                }
                Integer _tmpTrackNo;
                if (_stmt.isNull(_cursorIndexOfTrackNo)) {
                    _tmpTrackNo = null;
                } else {
                    _tmpTrackNo = (int) _stmt.getLong(_cursorIndexOfTrackNo);
                }
                Integer _tmpDiscNo;
                if (_stmt.isNull(_cursorIndexOfDiscNo)) {
                    _tmpDiscNo = null;
                } else {
                    _tmpDiscNo = (int) _stmt.getLong(_cursorIndexOfDiscNo);
                }
                // duration_ms keeps the full long with no narrowing, and NULL maps to a null Long.
                Long _tmpDurationMs;
                if (_stmt.isNull(_cursorIndexOfDurationMs)) {
                    _tmpDurationMs = null;
                } else {
                    _tmpDurationMs = _stmt.getLong(_cursorIndexOfDurationMs);
                }
                // added_at is read into a primitive long with no isNull check, so the column is
                // treated as always set.
                long _tmpAddedAt = _stmt.getLong(_cursorIndexOfAddedAt);
                String _tmpAudioPath;
                if (_stmt.isNull(_cursorIndexOfAudioPath)) {
                    _tmpAudioPath = null;
                } else {
                    _tmpAudioPath = _stmt.getText(_cursorIndexOfAudioPath);
                }
                String _tmpSourceUri;
                if (_stmt.isNull(_cursorIndexOfSourceUri)) {
                    _tmpSourceUri = null;
                } else {
                    _tmpSourceUri = _stmt.getText(_cursorIndexOfSourceUri);
                }
                String _tmpDocumentId;
                if (_stmt.isNull(_cursorIndexOfDocumentId)) {
                    _tmpDocumentId = null;
                } else {
                    _tmpDocumentId = _stmt.getText(_cursorIndexOfDocumentId);
                }
                String _tmpSourceName;
                if (_stmt.isNull(_cursorIndexOfSourceName)) {
                    _tmpSourceName = null;
                } else {
                    _tmpSourceName = _stmt.getText(_cursorIndexOfSourceName);
                }
                Long _tmpSourceSize;
                if (_stmt.isNull(_cursorIndexOfSourceSize)) {
                    _tmpSourceSize = null;
                } else {
                    _tmpSourceSize = _stmt.getLong(_cursorIndexOfSourceSize);
                }
                Long _tmpSourceMtime;
                if (_stmt.isNull(_cursorIndexOfSourceMtime)) {
                    _tmpSourceMtime = null;
                } else {
                    _tmpSourceMtime = _stmt.getLong(_cursorIndexOfSourceMtime);
                }
                String _tmpSourceMime;
                if (_stmt.isNull(_cursorIndexOfSourceMime)) {
                    _tmpSourceMime = null;
                } else {
                    _tmpSourceMime = _stmt.getText(_cursorIndexOfSourceMime);
                }
                String _tmpFingerprint;
                if (_stmt.isNull(_cursorIndexOfFingerprint)) {
                    _tmpFingerprint = null;
                } else {
                    _tmpFingerprint = _stmt.getText(_cursorIndexOfFingerprint);
                }
                String _tmpExternalLibraryId;
                if (_stmt.isNull(_cursorIndexOfExternalLibraryId)) {
                    _tmpExternalLibraryId = null;
                } else {
                    _tmpExternalLibraryId = _stmt.getText(_cursorIndexOfExternalLibraryId);
                }
                String _tmpExternalStatus;
                if (_stmt.isNull(_cursorIndexOfExternalStatus)) {
                    _tmpExternalStatus = null;
                } else {
                    _tmpExternalStatus = _stmt.getText(_cursorIndexOfExternalStatus);
                }
                String _tmpServerId;
                if (_stmt.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _stmt.getText(_cursorIndexOfServerId);
                }
                String _tmpRemoteId;
                if (_stmt.isNull(_cursorIndexOfRemoteId)) {
                    _tmpRemoteId = null;
                } else {
                    _tmpRemoteId = _stmt.getText(_cursorIndexOfRemoteId);
                }
                String _tmpRemoteAlbumId;
                if (_stmt.isNull(_cursorIndexOfRemoteAlbumId)) {
                    _tmpRemoteAlbumId = null;
                } else {
                    _tmpRemoteAlbumId = _stmt.getText(_cursorIndexOfRemoteAlbumId);
                }
                String _tmpRemoteArtistId;
                if (_stmt.isNull(_cursorIndexOfRemoteArtistId)) {
                    _tmpRemoteArtistId = null;
                } else {
                    _tmpRemoteArtistId = _stmt.getText(_cursorIndexOfRemoteArtistId);
                }
                String _tmpRemotePath;
                if (_stmt.isNull(_cursorIndexOfRemotePath)) {
                    _tmpRemotePath = null;
                } else {
                    _tmpRemotePath = _stmt.getText(_cursorIndexOfRemotePath);
                }
                String _tmpProviderExtra;
                if (_stmt.isNull(_cursorIndexOfProviderExtra)) {
                    _tmpProviderExtra = null;
                } else {
                    _tmpProviderExtra = _stmt.getText(_cursorIndexOfProviderExtra);
                }
                String _tmpContentHash;
                if (_stmt.isNull(_cursorIndexOfContentHash)) {
                    _tmpContentHash = null;
                } else {
                    _tmpContentHash = _stmt.getText(_cursorIndexOfContentHash);
                }
                String _tmpCodec;
                if (_stmt.isNull(_cursorIndexOfCodec)) {
                    _tmpCodec = null;
                } else {
                    _tmpCodec = _stmt.getText(_cursorIndexOfCodec);
                }
                String _tmpContainer;
                if (_stmt.isNull(_cursorIndexOfContainer)) {
                    _tmpContainer = null;
                } else {
                    _tmpContainer = _stmt.getText(_cursorIndexOfContainer);
                }
                Integer _tmpSampleRate;
                if (_stmt.isNull(_cursorIndexOfSampleRate)) {
                    _tmpSampleRate = null;
                } else {
                    _tmpSampleRate = (int) _stmt.getLong(_cursorIndexOfSampleRate);
                }
                Integer _tmpBitDepth;
                if (_stmt.isNull(_cursorIndexOfBitDepth)) {
                    _tmpBitDepth = null;
                } else {
                    _tmpBitDepth = (int) _stmt.getLong(_cursorIndexOfBitDepth);
                }
                Integer _tmpBitrate;
                if (_stmt.isNull(_cursorIndexOfBitrate)) {
                    _tmpBitrate = null;
                } else {
                    _tmpBitrate = (int) _stmt.getLong(_cursorIndexOfBitrate);
                }
                Integer _tmpChannels;
                if (_stmt.isNull(_cursorIndexOfChannels)) {
                    _tmpChannels = null;
                } else {
                    _tmpChannels = (int) _stmt.getLong(_cursorIndexOfChannels);
                }
                // lossless is decoded in two steps, first a nullable integer and then a nullable
                // Boolean. This keeps three states apart: NULL stays null, 0 becomes false and any
                // other value becomes true.
                Integer _tmp;
                if (_stmt.isNull(_cursorIndexOfLossless)) {
                    _tmp = null;
                } else {
                    _tmp = (int) _stmt.getLong(_cursorIndexOfLossless);
                }
                Boolean _tmpLossless;
                if (_tmp == null) {
                    _tmpLossless = null;
                } else {
                    // Any non-zero value counts as true, so a stored 2 gives true just as 1 does.
                    _tmpLossless = _tmp != 0;
                }
                String _tmpAudioMime;
                if (_stmt.isNull(_cursorIndexOfAudioMime)) {
                    _tmpAudioMime = null;
                } else {
                    _tmpAudioMime = _stmt.getText(_cursorIndexOfAudioMime);
                }
                String _tmpCoverHash;
                if (_stmt.isNull(_cursorIndexOfCoverHash)) {
                    _tmpCoverHash = null;
                } else {
                    _tmpCoverHash = _stmt.getText(_cursorIndexOfCoverHash);
                }
                String _tmpCoverUrl;
                if (_stmt.isNull(_cursorIndexOfCoverUrl)) {
                    _tmpCoverUrl = null;
                } else {
                    _tmpCoverUrl = _stmt.getText(_cursorIndexOfCoverUrl);
                }
                String _tmpSortTitle;
                if (_stmt.isNull(_cursorIndexOfSortTitle)) {
                    _tmpSortTitle = null;
                } else {
                    _tmpSortTitle = _stmt.getText(_cursorIndexOfSortTitle);
                }
                String _tmpSortArtist;
                if (_stmt.isNull(_cursorIndexOfSortArtist)) {
                    _tmpSortArtist = null;
                } else {
                    _tmpSortArtist = _stmt.getText(_cursorIndexOfSortArtist);
                }
                String _tmpSortAlbumArtist;
                if (_stmt.isNull(_cursorIndexOfSortAlbumArtist)) {
                    _tmpSortAlbumArtist = null;
                } else {
                    _tmpSortAlbumArtist = _stmt.getText(_cursorIndexOfSortAlbumArtist);
                }
                String _tmpSortAlbum;
                if (_stmt.isNull(_cursorIndexOfSortAlbum)) {
                    _tmpSortAlbum = null;
                } else {
                    _tmpSortAlbum = _stmt.getText(_cursorIndexOfSortAlbum);
                }
                // compilation has no isNull check and decodes to a primitive boolean: 0 is false
                // and any other value is true.
                boolean _tmpCompilation = (int) _stmt.getLong(_cursorIndexOfCompilation) != 0;
                String _tmpComposer;
                if (_stmt.isNull(_cursorIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.getText(_cursorIndexOfComposer);
                }
                // Replay gain and peak values are read as doubles. Each stays null when its column
                // is NULL, so a missing gain is not confused with 0.0.
                Double _tmpRgTrackGain;
                if (_stmt.isNull(_cursorIndexOfRgTrackGain)) {
                    _tmpRgTrackGain = null;
                } else {
                    _tmpRgTrackGain = _stmt.getDouble(_cursorIndexOfRgTrackGain);
                }
                Double _tmpRgTrackPeak;
                if (_stmt.isNull(_cursorIndexOfRgTrackPeak)) {
                    _tmpRgTrackPeak = null;
                } else {
                    _tmpRgTrackPeak = _stmt.getDouble(_cursorIndexOfRgTrackPeak);
                }
                Double _tmpRgAlbumGain;
                if (_stmt.isNull(_cursorIndexOfRgAlbumGain)) {
                    _tmpRgAlbumGain = null;
                } else {
                    _tmpRgAlbumGain = _stmt.getDouble(_cursorIndexOfRgAlbumGain);
                }
                Double _tmpRgAlbumPeak;
                if (_stmt.isNull(_cursorIndexOfRgAlbumPeak)) {
                    _tmpRgAlbumPeak = null;
                } else {
                    _tmpRgAlbumPeak = _stmt.getDouble(_cursorIndexOfRgAlbumPeak);
                }
                // user_key is read straight as text, so it is treated as a required column, unlike
                // match_key just below.
                String _tmpUserKey = _stmt.getText(_cursorIndexOfUserKey);
                String _tmpMatchKey;
                if (_stmt.isNull(_cursorIndexOfMatchKey)) {
                    _tmpMatchKey = null;
                } else {
                    _tmpMatchKey = _stmt.getText(_cursorIndexOfMatchKey);
                }
                // album_canon, album_key and album_title_key are read without null checks, while
                // the artist, genre and composer keys after them are nullable.
                String _tmpAlbumCanon = _stmt.getText(_cursorIndexOfAlbumCanon);
                String _tmpAlbumKey = _stmt.getText(_cursorIndexOfAlbumKey);
                String _tmpAlbumTitleKey = _stmt.getText(_cursorIndexOfAlbumTitleKey);
                String _tmpArtistKey;
                if (_stmt.isNull(_cursorIndexOfArtistKey)) {
                    _tmpArtistKey = null;
                } else {
                    _tmpArtistKey = _stmt.getText(_cursorIndexOfArtistKey);
                }
                String _tmpGenreKey;
                if (_stmt.isNull(_cursorIndexOfGenreKey)) {
                    _tmpGenreKey = null;
                } else {
                    _tmpGenreKey = _stmt.getText(_cursorIndexOfGenreKey);
                }
                String _tmpComposerKey;
                if (_stmt.isNull(_cursorIndexOfComposerKey)) {
                    _tmpComposerKey = null;
                } else {
                    _tmpComposerKey = _stmt.getText(_cursorIndexOfComposerKey);
                }
                // The sort, letter and search columns here have no null checks. search_text,
                // title_search and artist_album_search are the same columns that findBySource and
                // searchIds filter and rank on.
                String _tmpTitleSort = _stmt.getText(_cursorIndexOfTitleSort);
                String _tmpArtistSort = _stmt.getText(_cursorIndexOfArtistSort);
                String _tmpAlbumSort = _stmt.getText(_cursorIndexOfAlbumSort);
                String _tmpTitleLetter = _stmt.getText(_cursorIndexOfTitleLetter);
                String _tmpSearchText = _stmt.getText(_cursorIndexOfSearchText);
                // playable decodes to a primitive boolean by the non-zero rule. Every row returned
                // by the playable query has it set to true, because its SQL requires playable = 1.
                boolean _tmpPlayable = (int) _stmt.getLong(_cursorIndexOfPlayable) != 0;
                String _tmpTitleSearch = _stmt.getText(_cursorIndexOfTitleSearch);
                String _tmpArtistAlbumSearch = _stmt.getText(_cursorIndexOfArtistAlbumSearch);
                // display_title is required, while the display fields after it are nullable.
                String _tmpDisplayTitle = _stmt.getText(_cursorIndexOfDisplayTitle);
                String _tmpDisplayArtist;
                if (_stmt.isNull(_cursorIndexOfDisplayArtist)) {
                    _tmpDisplayArtist = null;
                } else {
                    _tmpDisplayArtist = _stmt.getText(_cursorIndexOfDisplayArtist);
                }
                String _tmpDisplayAlbumArtist;
                if (_stmt.isNull(_cursorIndexOfDisplayAlbumArtist)) {
                    _tmpDisplayAlbumArtist = null;
                } else {
                    _tmpDisplayAlbumArtist = _stmt.getText(_cursorIndexOfDisplayAlbumArtist);
                }
                String _tmpDisplayAlbum;
                if (_stmt.isNull(_cursorIndexOfDisplayAlbum)) {
                    _tmpDisplayAlbum = null;
                } else {
                    _tmpDisplayAlbum = _stmt.getText(_cursorIndexOfDisplayAlbum);
                }
                String _tmpDisplayGenre;
                if (_stmt.isNull(_cursorIndexOfDisplayGenre)) {
                    _tmpDisplayGenre = null;
                } else {
                    _tmpDisplayGenre = _stmt.getText(_cursorIndexOfDisplayGenre);
                }
                // Display year, track and disc numbers use the same int narrowing as the raw tag
                // numbers above.
                Integer _tmpDisplayYear;
                if (_stmt.isNull(_cursorIndexOfDisplayYear)) {
                    _tmpDisplayYear = null;
                } else {
                    _tmpDisplayYear = (int) _stmt.getLong(_cursorIndexOfDisplayYear);
                }
                Integer _tmpDisplayTrackNo;
                if (_stmt.isNull(_cursorIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = null;
                } else {
                    _tmpDisplayTrackNo = (int) _stmt.getLong(_cursorIndexOfDisplayTrackNo);
                }
                Integer _tmpDisplayDiscNo;
                if (_stmt.isNull(_cursorIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = null;
                } else {
                    _tmpDisplayDiscNo = (int) _stmt.getLong(_cursorIndexOfDisplayDiscNo);
                }
                String _tmpDisplayComposer;
                if (_stmt.isNull(_cursorIndexOfDisplayComposer)) {
                    _tmpDisplayComposer = null;
                } else {
                    _tmpDisplayComposer = _stmt.getText(_cursorIndexOfDisplayComposer);
                }
                String _tmpOverridesHash;
                if (_stmt.isNull(_cursorIndexOfOverridesHash)) {
                    _tmpOverridesHash = null;
                } else {
                    _tmpOverridesHash = _stmt.getText(_cursorIndexOfOverridesHash);
                }
                String _tmpExtraJson;
                if (_stmt.isNull(_cursorIndexOfExtraJson)) {
                    _tmpExtraJson = null;
                } else {
                    _tmpExtraJson = _stmt.getText(_cursorIndexOfExtraJson);
                }
                String _tmpVolumeId;
                if (_stmt.isNull(_cursorIndexOfVolumeId)) {
                    _tmpVolumeId = null;
                } else {
                    _tmpVolumeId = _stmt.getText(_cursorIndexOfVolumeId);
                }
                // mediastore_id keeps its full long value, unlike the columns narrowed to int.
                Long _tmpMediastoreId;
                if (_stmt.isNull(_cursorIndexOfMediastoreId)) {
                    _tmpMediastoreId = null;
                } else {
                    _tmpMediastoreId = _stmt.getLong(_cursorIndexOfMediastoreId);
                }
                String _tmpMediaKind;
                if (_stmt.isNull(_cursorIndexOfMediaKind)) {
                    _tmpMediaKind = null;
                } else {
                    _tmpMediaKind = _stmt.getText(_cursorIndexOfMediaKind);
                }
                String _tmpFolderPath;
                if (_stmt.isNull(_cursorIndexOfFolderPath)) {
                    _tmpFolderPath = null;
                } else {
                    _tmpFolderPath = _stmt.getText(_cursorIndexOfFolderPath);
                }
                String _tmpFolderKey;
                if (_stmt.isNull(_cursorIndexOfFolderKey)) {
                    _tmpFolderKey = null;
                } else {
                    _tmpFolderKey = _stmt.getText(_cursorIndexOfFolderKey);
                }
                // Arguments are passed by position in the same order the columns were read, and
                // that order must match TrackEntity's constructor. Many neighbouring arguments
                // share a type (String, Integer), so a swap would still compile and put values in
                // the wrong fields.
                TrackEntity _item_2 = new TrackEntity(_tmpId, _tmpOrigin, _tmpTitle, _tmpArtist, _tmpAlbumArtist, _tmpAlbum, _tmpGenre, _tmpYear, _tmpTrackNo, _tmpDiscNo, _tmpDurationMs, _tmpAddedAt, _tmpAudioPath, _tmpSourceUri, _tmpDocumentId, _tmpSourceName, _tmpSourceSize, _tmpSourceMtime, _tmpSourceMime, _tmpFingerprint, _tmpExternalLibraryId, _tmpExternalStatus, _tmpServerId, _tmpRemoteId, _tmpRemoteAlbumId, _tmpRemoteArtistId, _tmpRemotePath, _tmpProviderExtra, _tmpContentHash, _tmpCodec, _tmpContainer, _tmpSampleRate, _tmpBitDepth, _tmpBitrate, _tmpChannels, _tmpLossless, _tmpAudioMime, _tmpCoverHash, _tmpCoverUrl, _tmpSortTitle, _tmpSortArtist, _tmpSortAlbumArtist, _tmpSortAlbum, _tmpCompilation, _tmpComposer, _tmpRgTrackGain, _tmpRgTrackPeak, _tmpRgAlbumGain, _tmpRgAlbumPeak, _tmpUserKey, _tmpMatchKey, _tmpAlbumCanon, _tmpAlbumKey, _tmpAlbumTitleKey, _tmpArtistKey, _tmpGenreKey, _tmpComposerKey, _tmpTitleSort, _tmpArtistSort, _tmpAlbumSort, _tmpTitleLetter, _tmpSearchText, _tmpPlayable, _tmpTitleSearch, _tmpArtistAlbumSearch, _tmpDisplayTitle, _tmpDisplayArtist, _tmpDisplayAlbumArtist, _tmpDisplayAlbum, _tmpDisplayGenre, _tmpDisplayYear, _tmpDisplayTrackNo, _tmpDisplayDiscNo, _tmpDisplayComposer, _tmpOverridesHash, _tmpExtraJson, _tmpVolumeId, _tmpMediastoreId, _tmpMediaKind, _tmpFolderPath, _tmpFolderKey);
                _result.add(_item_2);
            }
            return _result;
        } finally {
            // Closing in finally releases the prepared statement even when a column lookup, a read
            // or the entity constructor throws.
            _stmt.close();
        }
    }

    @Override
    public List findBySource(String needle, String name, long sizeBytes) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(needle, "needle");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        // Follows the same read-only, non-transactional blocking path as the other queries. The
        // SQL here is fixed, so it is written inside the lambda.
        return (List) DBUtil.performBlocking(db, true, false, (connection) -> {
            // The inner SELECT is forced onto the named index with INDEXED BY, and SQLite refuses
            // to prepare a statement whose named index does not exist, so renaming or dropping
            // that index breaks this query. instr(search_text, ?) > 0 is a case-sensitive
            // substring test. COLLATE NOCASE applies only to the source_name comparison and folds
            // ASCII letters only. LIMIT 2 means a result of size 2 shows at least two matches, not
            // exactly two.
            final String _sql = "SELECT id, user_key FROM track WHERE id IN (SELECT id FROM track INDEXED BY index_track_playable_search_text_title_search_artist_album_search_title_sort_id WHERE playable = 1 AND instr(search_text, ?) > 0) AND source_size = ? AND source_name = ? COLLATE NOCASE LIMIT 2";
            // Arguments are passed in placeholder order (needle, size, name), which differs from
            // this method's own parameter order.
            return queryUserKeyPairs(_sql, needle, sizeBytes, name, (SQLiteConnection) connection);
        });
    }

    /**
     * Binds the arguments and turns each row into a TrackIdKey. Columns are read by position, 0
     * and 1, so the SELECT list must keep id first and user_key second. The statement is closed in
     * finally whether or not reading succeeds.
     */
    private static final List<TrackIdKey> queryUserKeyPairs(String _sql, String needle, long sizeBytes, String sourceName, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            // needle goes to position 1, the instr placeholder inside the subquery.
            _stmt.bindText(1, needle);
            // The size is bound as a long, so it is compared numerically against source_size.
            _stmt.bindLong(2, sizeBytes);
            // sourceName binds at position 3, the placeholder compared with COLLATE NOCASE.
            _stmt.bindText(3, sourceName);
            List<TrackIdKey> _result = new ArrayList();
            while (_stmt.step()) {
                String _tmpId = _stmt.getText(0);
                // user_key is read without a null check, as it is in the full-row mapping.
                String _tmpUserKey = _stmt.getText(1);
                TrackIdKey _item = new TrackIdKey(_tmpId, _tmpUserKey);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    @Override
    public List searchIds(String needle, int limit, int offset) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(needle, "needle");
        return (List) DBUtil.performBlocking(db, true, false, (connection) -> {
            // instr returns the 1-based position of the first match, so = 1 means a prefix match.
            // For needle love, a title_search of love song ranks 0, my love ranks 1, a row
            // matching only in artist_album_search ranks 2, and a row matching only elsewhere in
            // search_text ranks 3. The CASE branches are tested in order, so a title prefix match
            // ranks 0 even if artist_album_search also matches. Among rows with the same
            // title_sort, id decides the order.
            final String _sql = "SELECT id FROM track INDEXED BY index_track_playable_search_text_title_search_artist_album_search_title_sort_id WHERE playable = 1 AND instr(search_text, ?) > 0 ORDER BY CASE WHEN instr(title_search, ?) = 1 THEN 0 WHEN instr(title_search, ?) > 0 THEN 1 WHEN instr(artist_album_search, ?) > 0 THEN 2 ELSE 3 END, title_sort, id LIMIT ? OFFSET ?";
            return queryIdsBySearch(_sql, needle, limit, offset, (SQLiteConnection) connection);
        });
    }

    /**
     * Prepares the search SQL, binds it, and collects the single id column of each row in the
     * ranked order produced by the ORDER BY. The statement is closed in finally.
     */
    private static final List<String> queryIdsBySearch(String _sql, String needle, int limit, int offset, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            // Positions 1 to 4 all carry needle: 1 is the WHERE filter, 2 the prefix test, 3 the
            // title containment test and 4 the artist and album test.
            _stmt.bindText(1, needle);
            _stmt.bindText(2, needle);
            _stmt.bindText(3, needle);
            _stmt.bindText(4, needle);
            // limit and offset are widened from int to long for binding. SQLite treats a negative
            // LIMIT as no upper bound.
            _stmt.bindLong(5, limit);
            _stmt.bindLong(6, offset);
            List<String> _result = new ArrayList();
            while (_stmt.step()) {
                // The id is read from position 0, the only selected column.
                String _item = _stmt.getText(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Kotlin-style companion holder with no fields; empty() is its only operation.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is never used; this constructor only delegates to the private one,
         * and the static field above passes null for the marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns Kotlin's shared read-only empty list instead of a new ArrayList, so an attempt
         * to add to it fails.
         */
        public final List empty() {
            return kotlin.collections.CollectionsKt.emptyList();
        }
    }

    // ---- from LibraryDaoImpl.java ----



    static List loadTracks(String sql, String term, int limit, androidx.sqlite.SQLiteConnection connection) {
        // Maps the rows of a caller-supplied query to TrackEntity objects with the same column
        // rules as queryTrackEntities, but binds one search term and a limit instead of id and
        // server lists. Only the connection is null-checked; sql and term are used without checks.
        // Nothing here goes through performBlocking, so the caller owns the connection.
        Intrinsics.checkNotNullParameter(connection, "_connection");
        // The statement is prepared before the try, so if preparing fails there is nothing to
        // close.
        SQLiteStatement statement = connection.prepare(sql);
        // list is declared outside the try so it can be returned after the finally block has
        // closed the statement.
        List list;
        try {
            // The same search term fills every text placeholder of the query.
            statement.bindText(1, term);
            statement.bindText(2, term);
            statement.bindText(3, term);
            statement.bindText(4, term);
            statement.bindText(5, term);
            statement.bindText(6, term);
            statement.bindText(7, term);
            statement.bindText(8, term);
            // The limit binds at position 9, so sql must have its limit placeholder there, after
            // the eight placeholders that take the term; any other layout binds term and limit to
            // the wrong places.
            statement.bindLong(9, limit);
            // Columns are resolved by name, so sql must return every one of these track columns
            // under exactly these names; a missing one throws before any row is read.
            int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int originIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "origin");
            int titleIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int artistIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist");
            int albumArtistIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_artist");
            int albumIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album");
            int genreIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre");
            int yearIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "year");
            int trackNoIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "track_no");
            int discNoIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "disc_no");
            int durationMsIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration_ms");
            int addedAtIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "added_at");
            int audioPathIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "audio_path");
            int sourceUriIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_uri");
            int documentIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "document_id");
            int sourceNameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_name");
            int sourceSizeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_size");
            int sourceMtimeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_mtime");
            int sourceMimeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_mime");
            int fingerprintIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fingerprint");
            int externalLibraryIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "external_library_id");
            int externalStatusIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "external_status");
            int serverIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "server_id");
            int remoteIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_id");
            int remoteAlbumIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_album_id");
            int remoteArtistIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_artist_id");
            int remotePathIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_path");
            int providerExtraIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "provider_extra");
            int contentHashIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content_hash");
            int codecIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "codec");
            int containerIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "container");
            int sampleRateIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sample_rate");
            int bitDepthIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bit_depth");
            int bitrateIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bitrate");
            int channelsIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channels");
            int losslessIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lossless");
            int audioMimeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "audio_mime");
            int coverHashIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover_hash");
            int coverUrlIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover_url");
            int sortTitleIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_title");
            int sortArtistIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_artist");
            int sortAlbumArtistIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_album_artist");
            int sortAlbumIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_album");
            int compilationIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "compilation");
            int composerIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "composer");
            int rgTrackGainIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_track_gain");
            int rgTrackPeakIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_track_peak");
            int rgAlbumGainIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_album_gain");
            int rgAlbumPeakIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_album_peak");
            int userKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_key");
            int matchKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "match_key");
            int albumCanonIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_canon");
            int albumKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_key");
            int albumTitleKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_title_key");
            int artistKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_key");
            int genreKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre_key");
            int composerKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "composer_key");
            int titleSortIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_sort");
            int artistSortIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_sort");
            int albumSortIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_sort");
            int titleLetterIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_letter");
            int searchTextIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "search_text");
            int playableIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playable");
            int titleSearchIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_search");
            int artistAlbumSearchIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_album_search");
            int displayTitleIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_title");
            int displayArtistIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_artist");
            int displayAlbumArtistIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_album_artist");
            int displayAlbumIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_album");
            int displayGenreIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_genre");
            int displayYearIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_year");
            int displayTrackNoIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_track_no");
            int displayDiscNoIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_disc_no");
            int displayComposerIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_composer");
            int overridesHashIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "overrides_hash");
            int extraJsonIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extra_json");
            int volumeIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "volume_id");
            int mediastoreIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mediastore_id");
            int mediaKindIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "media_kind");
            int folderPathIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_path");
            int folderKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_key");
            // A new list is created on each call, so an empty result gives an empty list, not
            // null.
            list = new ArrayList<>();
            while (statement.step()) {
                String id = statement.getText(idIndex);
                String origin = statement.getText(originIndex);
                String title = statement.getText(titleIndex);
                // The isNull result is kept in artistIsNull and used after folderKey is declared;
                // the outcome follows the same null-or-text rule as every other nullable column.
                boolean artistIsNull = statement.isNull(artistIndex);
                // folderKey starts as null and is replaced near the end only when folder_key is
                // not NULL, which gives the same result as the ternaries used for the other
                // columns.
                String folderKey = null;
                String artist = artistIsNull ? null : statement.getText(artistIndex);
                String albumArtist = statement.isNull(albumArtistIndex) ? null : statement.getText(albumArtistIndex);
                String album = statement.isNull(albumIndex) ? null : statement.getText(albumIndex);
                String genre = statement.isNull(genreIndex) ? null : statement.getText(genreIndex);
                Integer year;
                if (statement.isNull(yearIndex)) {
                    year = null;
                } else {
                    // Narrowing cast: a stored year outside the int range wraps instead of
                    // failing.
                    year = (int) statement.getLong(yearIndex);
                }
                Integer trackNo = statement.isNull(trackNoIndex) ? null : Integer.valueOf((int) statement.getLong(trackNoIndex));
                Integer discNo = statement.isNull(discNoIndex) ? null : Integer.valueOf((int) statement.getLong(discNoIndex));
                Long durationMs = statement.isNull(durationMsIndex) ? null : Long.valueOf(statement.getLong(durationMsIndex));
                // added_at has no null check and is read into a primitive long.
                long addedAt = statement.getLong(addedAtIndex);
                String audioPath = statement.isNull(audioPathIndex) ? null : statement.getText(audioPathIndex);
                String sourceUri = statement.isNull(sourceUriIndex) ? null : statement.getText(sourceUriIndex);
                String documentId = statement.isNull(documentIdIndex) ? null : statement.getText(documentIdIndex);
                String sourceName = statement.isNull(sourceNameIndex) ? null : statement.getText(sourceNameIndex);
                Long sourceSize = statement.isNull(sourceSizeIndex) ? null : Long.valueOf(statement.getLong(sourceSizeIndex));
                Long sourceMtime = statement.isNull(sourceMtimeIndex) ? null : Long.valueOf(statement.getLong(sourceMtimeIndex));
                String sourceMime = statement.isNull(sourceMimeIndex) ? null : statement.getText(sourceMimeIndex);
                String fingerprint = statement.isNull(fingerprintIndex) ? null : statement.getText(fingerprintIndex);
                String externalLibraryId = statement.isNull(externalLibraryIdIndex) ? null : statement.getText(externalLibraryIdIndex);
                String externalStatus = statement.isNull(externalStatusIndex) ? null : statement.getText(externalStatusIndex);
                String serverId = statement.isNull(serverIdIndex) ? null : statement.getText(serverIdIndex);
                String remoteId = statement.isNull(remoteIdIndex) ? null : statement.getText(remoteIdIndex);
                String remoteAlbumId = statement.isNull(remoteAlbumIdIndex) ? null : statement.getText(remoteAlbumIdIndex);
                String remoteArtistId = statement.isNull(remoteArtistIdIndex) ? null : statement.getText(remoteArtistIdIndex);
                String remotePath = statement.isNull(remotePathIndex) ? null : statement.getText(remotePathIndex);
                String providerExtra = statement.isNull(providerExtraIndex) ? null : statement.getText(providerExtraIndex);
                String contentHash = statement.isNull(contentHashIndex) ? null : statement.getText(contentHashIndex);
                String codec = statement.isNull(codecIndex) ? null : statement.getText(codecIndex);
                String container = statement.isNull(containerIndex) ? null : statement.getText(containerIndex);
                Integer sampleRate;
                if (statement.isNull(sampleRateIndex)) {
                    sampleRate = null;
                } else {
                    sampleRate = (int) statement.getLong(sampleRateIndex);
                }
                Integer bitDepth;
                if (statement.isNull(bitDepthIndex)) {
                    bitDepth = null;
                } else {
                    bitDepth = (int) statement.getLong(bitDepthIndex);
                }
                Integer bitrate;
                if (statement.isNull(bitrateIndex)) {
                    bitrate = null;
                } else {
                    bitrate = (int) statement.getLong(bitrateIndex);
                }
                Integer channels;
                if (statement.isNull(channelsIndex)) {
                    channels = null;
                } else {
                    channels = (int) statement.getLong(channelsIndex);
                }
                // lossless is held as a Number so that the NULL case survives until the next
                // statement turns it into a Boolean.
                Number losslessValue;
                if (statement.isNull(losslessIndex)) {
                    losslessValue = null;
                } else {
                    losslessValue = (int) statement.getLong(losslessIndex);
                }
                // Three-way decode: NULL gives null, 0 gives false and any other integer gives
                // true.
                Boolean isLossless = losslessValue != null ? Boolean.valueOf(losslessValue.intValue() != 0) : null;
                String audioMime = statement.isNull(audioMimeIndex) ? null : statement.getText(audioMimeIndex);
                String coverHash = statement.isNull(coverHashIndex) ? null : statement.getText(coverHashIndex);
                String coverUrl = statement.isNull(coverUrlIndex) ? null : statement.getText(coverUrlIndex);
                String sortTitle = statement.isNull(sortTitleIndex) ? null : statement.getText(sortTitleIndex);
                String sortArtist = statement.isNull(sortArtistIndex) ? null : statement.getText(sortArtistIndex);
                String sortAlbumArtist = statement.isNull(sortAlbumArtistIndex) ? null : statement.getText(sortAlbumArtistIndex);
                String sortAlbum;
                if (statement.isNull(sortAlbumIndex)) {
                    sortAlbum = null;
                } else {
                    sortAlbum = statement.getText(sortAlbumIndex);
                }
                // compilation and, further down, playable decode to primitive booleans by the
                // non-zero rule with no null check.
                boolean compilation = (int) statement.getLong(compilationIndex) != 0;
                String composer = statement.isNull(composerIndex) ? null : statement.getText(composerIndex);
                // Replay gain and peak values are boxed Doubles, so a NULL column stays null
                // instead of becoming 0.0.
                Double rgTrackGain = statement.isNull(rgTrackGainIndex) ? null : Double.valueOf(statement.getDouble(rgTrackGainIndex));
                Double rgTrackPeak = statement.isNull(rgTrackPeakIndex) ? null : Double.valueOf(statement.getDouble(rgTrackPeakIndex));
                Double rgAlbumGain = statement.isNull(rgAlbumGainIndex) ? null : Double.valueOf(statement.getDouble(rgAlbumGainIndex));
                Double rgAlbumPeak = statement.isNull(rgAlbumPeakIndex) ? null : Double.valueOf(statement.getDouble(rgAlbumPeakIndex));
                // user_key, album_canon, album_key, album_title_key, the title, artist and album
                // sort columns, title_letter, the search columns and display_title are read
                // without null checks, matching the required columns of the other full-row
                // mapping.
                String userKey = statement.getText(userKeyIndex);
                String matchKey = statement.isNull(matchKeyIndex) ? null : statement.getText(matchKeyIndex);
                String albumCanon = statement.getText(albumCanonIndex);
                String albumKey = statement.getText(albumKeyIndex);
                String albumTitleKey = statement.getText(albumTitleKeyIndex);
                String artistKey = statement.isNull(artistKeyIndex) ? null : statement.getText(artistKeyIndex);
                String genreKey = statement.isNull(genreKeyIndex) ? null : statement.getText(genreKeyIndex);
                String composerKey = statement.isNull(composerKeyIndex) ? null : statement.getText(composerKeyIndex);
                String titleSort = statement.getText(titleSortIndex);
                String artistSort = statement.getText(artistSortIndex);
                String albumSort = statement.getText(albumSortIndex);
                String titleLetter = statement.getText(titleLetterIndex);
                String searchText = statement.getText(searchTextIndex);
                // Nothing in this method filters on playable, so rows where it is false appear
                // whenever sql returns them.
                boolean playable = (int) statement.getLong(playableIndex) != 0;
                String titleSearch = statement.getText(titleSearchIndex);
                String artistAlbumSearch = statement.getText(artistAlbumSearchIndex);
                String displayTitle = statement.getText(displayTitleIndex);
                String displayArtist = statement.isNull(displayArtistIndex) ? null : statement.getText(displayArtistIndex);
                String displayAlbumArtist = statement.isNull(displayAlbumArtistIndex) ? null : statement.getText(displayAlbumArtistIndex);
                String displayAlbum = statement.isNull(displayAlbumIndex) ? null : statement.getText(displayAlbumIndex);
                String displayGenre = statement.isNull(displayGenreIndex) ? null : statement.getText(displayGenreIndex);
                Integer displayYear;
                if (statement.isNull(displayYearIndex)) {
                    displayYear = null;
                } else {
                    displayYear = (int) statement.getLong(displayYearIndex);
                }
                Integer displayTrackNo;
                if (statement.isNull(displayTrackNoIndex)) {
                    displayTrackNo = null;
                } else {
                    displayTrackNo = (int) statement.getLong(displayTrackNoIndex);
                }
                Integer displayDiscNo;
                if (statement.isNull(displayDiscNoIndex)) {
                    displayDiscNo = null;
                } else {
                    displayDiscNo = (int) statement.getLong(displayDiscNoIndex);
                }
                String displayComposer = statement.isNull(displayComposerIndex) ? null : statement.getText(displayComposerIndex);
                String overridesHash = statement.isNull(overridesHashIndex) ? null : statement.getText(overridesHashIndex);
                String extraJson = statement.isNull(extraJsonIndex) ? null : statement.getText(extraJsonIndex);
                String volumeId = statement.isNull(volumeIdIndex) ? null : statement.getText(volumeIdIndex);
                // mediastore_id is kept as a full Long with no narrowing.
                Long mediastoreId = statement.isNull(mediastoreIdIndex) ? null : Long.valueOf(statement.getLong(mediastoreIdIndex));
                String mediaKind = statement.isNull(mediaKindIndex) ? null : statement.getText(mediaKindIndex);
                String folderPath = statement.isNull(folderPathIndex) ? null : statement.getText(folderPathIndex);
                // Only a non-NULL folder_key replaces the null set at the start of the loop body.
                if (!statement.isNull(folderKeyIndex)) {
                    folderKey = statement.getText(folderKeyIndex);
                }
                // The positional argument order must match TrackEntity's constructor and is the
                // same order used in queryTrackEntities; neighbouring arguments of the same type
                // would still compile if swapped.
                list.add(new TrackEntity(id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo, durationMs, addedAt, audioPath, sourceUri, documentId,
                        sourceName, sourceSize, sourceMtime, sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId, remoteAlbumId, remoteArtistId, remotePath, providerExtra, contentHash, codec, container, sampleRate,
                        bitDepth, bitrate, channels, isLossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist, sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain, rgTrackPeak, rgAlbumGain, rgAlbumPeak,
                        userKey, matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey, composerKey, titleSort, artistSort, albumSort, titleLetter, searchText, playable, titleSearch, artistAlbumSearch, displayTitle, displayArtist, displayAlbumArtist,
                        displayAlbum, displayGenre, displayYear, displayTrackNo, displayDiscNo, displayComposer, overridesHash, extraJson, volumeId, mediastoreId, mediaKind, folderPath, folderKey));
            }
        } finally {
            // Closing in finally releases the statement even if a read or the entity constructor
            // throws; list is returned only after this.
            statement.close();
        }
        return list;
    }

    /**
     * Passes sql, offset, limit and connection unchanged and in the same order to
     * TrackDao.runQueryTrackPage; this class adds no binding, mapping or null check of its own.
     */
    public static List tracksFromConnection(String sql, int offset, int limit, androidx.sqlite.SQLiteConnection connection) {
        return TrackDao.runQueryTrackPage(sql, offset, limit, connection);
    }

    /**
     * Forwards to TrackDao.readFirstString with the connection moved to second place and the three
     * string arguments after it in their original order. The two methods order their parameters
     * differently, so a change to either signature must keep this mapping.
     */
    public static String firstStringFromConnection(String sql, String firstArg, String secondArg, String thirdArg, androidx.sqlite.SQLiteConnection connection) {
        return TrackDao.readFirstString(sql, connection, firstArg, secondArg, thirdArg);
    }
}
