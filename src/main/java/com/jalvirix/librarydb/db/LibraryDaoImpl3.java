package com.jalvirix.librarydb.db;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.StringUtil;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Room-generated implementation of {@link AutoDao}. Every query only returns rows that are playable
 * from the given list of server ids.
 */
public final class LibraryDaoImpl3 extends AutoDao {

    /**
     * This is the single shared Companion; its constructor never reads the null argument.
     */
    public static final LibraryDaoImpl3.Companion COMPANION = new LibraryDaoImpl3.Companion((DefaultConstructorMarker) null);
    public LibraryDaoImpl3(RoomDatabase database) {
        super();
        Intrinsics.checkNotNullParameter(database, "__db");
        this.database = database;
    }

    /**
     * Set once in the constructor and shared by every query in this class.
     */
    private final RoomDatabase database;

    /**
     * Returns the album for albumKey only if it has at least one playable track under the shared
     * filter; otherwise it returns null.
     */
    @Override
    public AutoAlbumRow findAlbum(String albumKey, List servers) {
        Intrinsics.checkNotNullParameter(albumKey, "albumKey");
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        // In COALESCE, the first arm takes the cover_hash of a.cover_track_id without checking
        // that track's origin, playable flag or server. If that track is missing or its hash is
        // NULL, the second arm takes the hash of some non-remote track of the album. That second
        // arm has no ORDER BY, so which track it picks is not fixed.
        _stringBuilder.append("SELECT a.album_key AS album_key, a.title AS title, a.display_artist AS display_artist, COALESCE((SELECT c.cover_hash FROM track c WHERE c.id = a.cover_track_id), (SELECT c.cover_hash FROM track c WHERE c.album_key = a.album_key AND c.cover_hash IS NOT NULL AND c.origin != 'remote' LIMIT 1)) AS cover_hash, (SELECT c.id FROM track c WHERE c.album_key = a.album_key AND c.origin = 'remote' AND c.playable = 1 AND c.remote_id IS NOT NULL AND c.server_id IN (");
        // _argsSize is taken once and reused for the index arithmetic inside the lambda. servers
        // must keep the same size and content until the query has run, or the indices stop
        // matching the SQL text built here.
        int _argsSize = servers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _argsSize);
        // remote_cover_track_id is the lowest id among the album's playable remote tracks on the
        // given servers. It is NULL when there are none, for example when the album is entirely
        // local.
        _stringBuilder.append(") ORDER BY c.id LIMIT 1) AS remote_cover_track_id FROM album a WHERE a.album_key = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND EXISTS (SELECT 1 FROM track t WHERE t.album_key = a.album_key AND t.playable = 1 AND ((t.origin = 'remote' AND t.server_id IN (");
        // This calls servers.size() again instead of using _argsSize. Both counts must agree,
        // which holds only while the list is unchanged.
        StringUtil.appendPlaceholders(_stringBuilder, servers.size());
        _stringBuilder.append(") AND t.remote_id IS NOT NULL) OR (t.origin = 'external' AND substr(t.source_uri, 1, 10) = 'content://') OR (t.origin NOT IN ('external', 'remote') AND substr(t.audio_path, 1, 7) = 'file://')))");
        final String _sql = _stringBuilder.toString();
        return (AutoAlbumRow) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return LibraryDaoImpl3.findAlbum$lambda$0(_sql, servers, _argsSize, albumKey, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    /**
     * Runs the prebuilt _sql. Everything in it was sized from servers.size() when the text was
     * built.
     */
    private static final AutoAlbumRow findAlbum$lambda$0(String _sql, List servers, int _argsSize, String albumKey, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            // The server list is bound twice: once for the cover subquery, once for the EXISTS filter.
            int _argIndex = 1;

            for(Object _item : servers) {
                // An element that is not a String throws ClassCastException before any row is
                // read. The finally block still closes the statement.
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            // Index layout for n servers: 1..n hold the first server list, n+1 holds albumKey, and
            // n+2..2n+1 hold the second server list. This follows the order of the '?' marks in
            // _sql. With n = 2 the indices are 1-2, then 3, then 4-5.
            _stmt.bindText(_argsSize + 1, albumKey);
            _argIndex = _argsSize + 2;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            // These fixed positions follow the SELECT alias order: album_key, title,
            // display_artist, cover_hash, remote_cover_track_id. Reordering the SELECT list means
            // updating all five positions.
            int _cursorIndexOfAlbumKey = 0;
            int _cursorIndexOfTitle = 1;
            int _cursorIndexOfDisplayArtist = 2;
            int _cursorIndexOfCoverHash = 3;
            int _cursorIndexOfRemoteCoverTrackId = 4;

            AutoAlbumRow _result;
            // The if reads at most one row. When the SQL yields none, because the key is unknown
            // or the album has no playable track, the result is null even though an album row may
            // exist.
            if (_stmt.step()) {
                // a.album_key = ? is never true for a NULL album_key, so any row returned here has
                // one.
                String _tmpAlbumKey = _stmt.getText(_cursorIndexOfAlbumKey);
                String _tmpTitle;
                if (_stmt.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
                }

                String _tmpDisplayArtist;
                if (_stmt.isNull(_cursorIndexOfDisplayArtist)) {
                    _tmpDisplayArtist = null;
                } else {
                    _tmpDisplayArtist = _stmt.getText(_cursorIndexOfDisplayArtist);
                }

                String _tmpCoverHash;
                if (_stmt.isNull(_cursorIndexOfCoverHash)) {
                    _tmpCoverHash = null;
                } else {
                    _tmpCoverHash = _stmt.getText(_cursorIndexOfCoverHash);
                }

                String _tmpRemoteCoverTrackId;
                if (_stmt.isNull(_cursorIndexOfRemoteCoverTrackId)) {
                    _tmpRemoteCoverTrackId = null;
                } else {
                    _tmpRemoteCoverTrackId = _stmt.getText(_cursorIndexOfRemoteCoverTrackId);
                }

                _result = new AutoAlbumRow(_tmpAlbumKey, _tmpTitle, _tmpDisplayArtist, _tmpCoverHash, _tmpRemoteCoverTrackId);
            } else {
                _result = null;
            }

            return _result;
        } finally {
            // The statement is closed on every path, including a failed cast or read above.
            _stmt.close();
        }
    }

    /**
     * Counts albums per a.title_letter, keeping only albums that have at least one playable track.
     * A letter with no such album is absent from the list rather than reported as 0.
     */
    @Override
    public List artistsByIds(List servers) {
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT a.title_letter AS letter, COUNT(*) AS count FROM album a WHERE EXISTS (SELECT 1 FROM track t WHERE t.album_key = a.album_key AND t.playable = 1 AND ((t.origin = 'remote' AND t.server_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, servers.size());
        // A NULL title_letter forms its own group.
        _stringBuilder.append(") AND t.remote_id IS NOT NULL) OR (t.origin = 'external' AND substr(t.source_uri, 1, 10) = 'content://') OR (t.origin NOT IN ('external', 'remote') AND substr(t.audio_path, 1, 7) = 'file://'))) GROUP BY a.title_letter");
        final String _sql = _stringBuilder.toString();
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return artistsByIds$lambda$1(_sql, servers, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    private static final List artistsByIds$lambda$1(String _sql, List servers, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            int _argIndex = 1;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            int _cursorIndexOfLetter = 0;
            int _cursorIndexOfCount = 1;
            ArrayList _result = new ArrayList();

            while(_stmt.step()) {
                String _tmpLetter = _stmt.getText(_cursorIndexOfLetter);
                // The count is narrowed from long to int.
                int _tmpCount = (int)_stmt.getLong(_cursorIndexOfCount);
                _result.add(new LetterCount(_tmpLetter, _tmpCount));
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Returns one page of playable tracks of album albumKey, ordered by disc number and then track
     * number.
     */
    @Override
    public List artistsPage(String albumKey, int limit, int offset, List servers) {
        Intrinsics.checkNotNullParameter(albumKey, "albumKey");
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM track WHERE album_key = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND playable = 1 AND ((origin = 'remote' AND server_id IN (");
        int _argsSize = servers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _argsSize);
        // "display_disc_no IS NULL" evaluates to 0 or 1, so numbered discs come first and
        // unnumbered ones last; display_track_no works the same way inside each disc. title_sort
        // breaks ties, and id makes the order total, so LIMIT/OFFSET pages neither repeat nor skip
        // rows while the table is unchanged. Example: (disc 2, track 1), (NULL, 5), (1, 2), (1, 1)
        // come out as (1, 1), (1, 2), (2, 1), (NULL, 5).
        _stringBuilder.append(") AND remote_id IS NOT NULL) OR (origin = 'external' AND substr(source_uri, 1, 10) = 'content://') OR (origin NOT IN ('external', 'remote') AND substr(audio_path, 1, 7) = 'file://')) ORDER BY display_disc_no IS NULL, display_disc_no, display_track_no IS NULL, display_track_no, title_sort, id LIMIT ");
        _stringBuilder.append("?");
        _stringBuilder.append(" OFFSET ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return artistsPage$lambda$2(_sql, albumKey, servers, _argsSize, limit, offset, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    private static final List artistsPage$lambda$2(String _sql, String albumKey, List servers, int _argsSize, int limit, int offset, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            // Index layout: albumKey is at 1, servers at 2..n+1, limit at n+2 and offset at n+3.
            // With n = 3 the indices are 1, 2-4, 5 and 6. In SQLite a negative LIMIT means no
            // upper bound.
            _stmt.bindText(1, albumKey);
            int _argIndex = 2;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            // limit and offset are widened from int to long without any change in value.
            _stmt.bindLong(_argsSize + 2, (long)limit);
            _stmt.bindLong(_argsSize + 3, (long)offset);
            int _cursorIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfOrigin = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
            int _cursorIndexOfTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _cursorIndexOfArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
            int _cursorIndexOfAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
            int _cursorIndexOfAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
            int _cursorIndexOfGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
            int _cursorIndexOfYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            int _cursorIndexOfTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
            int _cursorIndexOfDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
            int _cursorIndexOfDurationMs = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            int _cursorIndexOfAddedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            int _cursorIndexOfAudioPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
            int _cursorIndexOfSourceUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
            int _cursorIndexOfDocumentId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
            int _cursorIndexOfSourceName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
            int _cursorIndexOfSourceSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
            int _cursorIndexOfSourceMtime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
            int _cursorIndexOfSourceMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
            int _cursorIndexOfFingerprint = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            int _cursorIndexOfExternalLibraryId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
            int _cursorIndexOfExternalStatus = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
            int _cursorIndexOfServerId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            int _cursorIndexOfRemoteId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
            int _cursorIndexOfRemoteAlbumId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
            int _cursorIndexOfRemoteArtistId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
            int _cursorIndexOfRemotePath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
            int _cursorIndexOfProviderExtra = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
            int _cursorIndexOfContentHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
            int _cursorIndexOfCodec = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
            int _cursorIndexOfContainer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
            int _cursorIndexOfSampleRate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
            int _cursorIndexOfBitDepth = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
            int _cursorIndexOfBitrate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
            int _cursorIndexOfChannels = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
            int _cursorIndexOfLossless = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
            int _cursorIndexOfAudioMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
            int _cursorIndexOfCoverHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
            int _cursorIndexOfCoverUrl = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
            int _cursorIndexOfSortTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
            int _cursorIndexOfSortArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
            int _cursorIndexOfSortAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
            int _cursorIndexOfSortAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
            int _cursorIndexOfCompilation = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
            int _cursorIndexOfComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
            int _cursorIndexOfRgTrackGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
            int _cursorIndexOfRgTrackPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
            int _cursorIndexOfRgAlbumGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
            int _cursorIndexOfRgAlbumPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
            int _cursorIndexOfUserKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
            int _cursorIndexOfMatchKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
            int _cursorIndexOfAlbumCanon = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
            int _cursorIndexOfAlbumKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            int _cursorIndexOfAlbumTitleKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
            int _cursorIndexOfArtistKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            int _cursorIndexOfGenreKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            int _cursorIndexOfComposerKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
            int _cursorIndexOfTitleSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            int _cursorIndexOfArtistSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int _cursorIndexOfAlbumSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
            int _cursorIndexOfTitleLetter = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            int _cursorIndexOfSearchText = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
            int _cursorIndexOfPlayable = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
            int _cursorIndexOfTitleSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
            int _cursorIndexOfArtistAlbumSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
            int _cursorIndexOfDisplayTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
            int _cursorIndexOfDisplayArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            int _cursorIndexOfDisplayAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
            int _cursorIndexOfDisplayAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
            int _cursorIndexOfDisplayGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
            int _cursorIndexOfDisplayYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
            int _cursorIndexOfDisplayTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
            int _cursorIndexOfDisplayDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
            int _cursorIndexOfDisplayComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
            int _cursorIndexOfOverridesHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
            int _cursorIndexOfExtraJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            int _cursorIndexOfVolumeId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
            int _cursorIndexOfMediastoreId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
            int _cursorIndexOfMediaKind = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
            int _cursorIndexOfFolderPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
            int _cursorIndexOfFolderKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
            ArrayList _result = new ArrayList();

            while(_stmt.step()) {
                // id, origin and title are read without a null check and are treated as required;
                // the other text columns here keep NULL as null.
                String _tmpId = _stmt.getText(_cursorIndexOfId);
                String _tmpOrigin = _stmt.getText(_cursorIndexOfOrigin);
                String _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
                String _tmpArtist;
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

                Integer _tmpYear;
                if (_stmt.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    // Integer columns are read as long and narrowed to int with a Java cast, which
                    // keeps only the low 32 bits.
                    _tmpYear = (int)_stmt.getLong(_cursorIndexOfYear);
                }

                Integer _tmpTrackNo;
                if (_stmt.isNull(_cursorIndexOfTrackNo)) {
                    _tmpTrackNo = null;
                } else {
                    _tmpTrackNo = (int)_stmt.getLong(_cursorIndexOfTrackNo);
                }

                Integer _tmpDiscNo;
                if (_stmt.isNull(_cursorIndexOfDiscNo)) {
                    _tmpDiscNo = null;
                } else {
                    _tmpDiscNo = (int)_stmt.getLong(_cursorIndexOfDiscNo);
                }

                Long _tmpDurationMs;
                if (_stmt.isNull(_cursorIndexOfDurationMs)) {
                    _tmpDurationMs = null;
                } else {
                    // duration_ms stays a Long, so it is not narrowed.
                    _tmpDurationMs = _stmt.getLong(_cursorIndexOfDurationMs);
                }

                // added_at is read with no null check into a primitive long, so it is treated as a
                // required column.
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
                    _tmpSampleRate = (int)_stmt.getLong(_cursorIndexOfSampleRate);
                }

                Integer _tmpBitDepth;
                if (_stmt.isNull(_cursorIndexOfBitDepth)) {
                    _tmpBitDepth = null;
                } else {
                    _tmpBitDepth = (int)_stmt.getLong(_cursorIndexOfBitDepth);
                }

                Integer _tmpBitrate;
                if (_stmt.isNull(_cursorIndexOfBitrate)) {
                    _tmpBitrate = null;
                } else {
                    _tmpBitrate = (int)_stmt.getLong(_cursorIndexOfBitrate);
                }

                Integer _tmpChannels;
                if (_stmt.isNull(_cursorIndexOfChannels)) {
                    _tmpChannels = null;
                } else {
                    _tmpChannels = (int)_stmt.getLong(_cursorIndexOfChannels);
                }

                Boolean _tmpLossless;
                // lossless has three states. NULL maps to null, 0 maps to false, and any other
                // value maps to true (for example 2 becomes true).
                Integer _tmp_1;
                if (_stmt.isNull(_cursorIndexOfLossless)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = (int)_stmt.getLong(_cursorIndexOfLossless);
                }

                if (_tmp_1 == null) {
                    _tmpLossless = null;
                } else {
                    _tmpLossless = _tmp_1 != 0;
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

                // compilation is read with no null check into a primitive boolean; any nonzero
                // value becomes true.
                boolean _tmpCompilation = (int)_stmt.getLong(_cursorIndexOfCompilation) != 0;
                String _tmpComposer;
                if (_stmt.isNull(_cursorIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.getText(_cursorIndexOfComposer);
                }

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

                // user_key is read without a null check and is treated as required.
                String _tmpUserKey = _stmt.getText(_cursorIndexOfUserKey);
                String _tmpMatchKey;
                if (_stmt.isNull(_cursorIndexOfMatchKey)) {
                    _tmpMatchKey = null;
                } else {
                    _tmpMatchKey = _stmt.getText(_cursorIndexOfMatchKey);
                }

                // album_canon, album_key and album_title_key are read without a null check and are
                // treated as required.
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

                // The sort, letter and search columns below are read without a null check and are
                // treated as required, apart from display_artist and the later display fields.
                String _tmpTitleSort = _stmt.getText(_cursorIndexOfTitleSort);
                String _tmpArtistSort = _stmt.getText(_cursorIndexOfArtistSort);
                String _tmpAlbumSort = _stmt.getText(_cursorIndexOfAlbumSort);
                String _tmpTitleLetter = _stmt.getText(_cursorIndexOfTitleLetter);
                String _tmpSearchText = _stmt.getText(_cursorIndexOfSearchText);
                // playable is decoded here even though the WHERE clause requires playable = 1, so
                // it is true in every row this method returns.
                boolean _tmpPlayable = (int)_stmt.getLong(_cursorIndexOfPlayable) != 0;
                String _tmpTitleSearch = _stmt.getText(_cursorIndexOfTitleSearch);
                String _tmpArtistAlbumSearch = _stmt.getText(_cursorIndexOfArtistAlbumSearch);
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

                Integer _tmpDisplayYear;
                if (_stmt.isNull(_cursorIndexOfDisplayYear)) {
                    _tmpDisplayYear = null;
                } else {
                    _tmpDisplayYear = (int)_stmt.getLong(_cursorIndexOfDisplayYear);
                }

                Integer _tmpDisplayTrackNo;
                if (_stmt.isNull(_cursorIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = null;
                } else {
                    _tmpDisplayTrackNo = (int)_stmt.getLong(_cursorIndexOfDisplayTrackNo);
                }

                Integer _tmpDisplayDiscNo;
                if (_stmt.isNull(_cursorIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = null;
                } else {
                    _tmpDisplayDiscNo = (int)_stmt.getLong(_cursorIndexOfDisplayDiscNo);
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

                // The argument order must match TrackEntity's parameter order. Two swapped String
                // arguments would still compile and silently mix up the fields.
                _result.add(new TrackEntity(_tmpId, _tmpOrigin, _tmpTitle, _tmpArtist, _tmpAlbumArtist, _tmpAlbum, _tmpGenre, _tmpYear, _tmpTrackNo, _tmpDiscNo, _tmpDurationMs, _tmpAddedAt, _tmpAudioPath, _tmpSourceUri, _tmpDocumentId, _tmpSourceName, _tmpSourceSize, _tmpSourceMtime, _tmpSourceMime, _tmpFingerprint, _tmpExternalLibraryId, _tmpExternalStatus, _tmpServerId, _tmpRemoteId, _tmpRemoteAlbumId, _tmpRemoteArtistId, _tmpRemotePath, _tmpProviderExtra, _tmpContentHash, _tmpCodec, _tmpContainer, _tmpSampleRate, _tmpBitDepth, _tmpBitrate, _tmpChannels, _tmpLossless, _tmpAudioMime, _tmpCoverHash, _tmpCoverUrl, _tmpSortTitle, _tmpSortArtist, _tmpSortAlbumArtist, _tmpSortAlbum, _tmpCompilation, _tmpComposer, _tmpRgTrackGain, _tmpRgTrackPeak, _tmpRgAlbumGain, _tmpRgAlbumPeak, _tmpUserKey, _tmpMatchKey, _tmpAlbumCanon, _tmpAlbumKey, _tmpAlbumTitleKey, _tmpArtistKey, _tmpGenreKey, _tmpComposerKey, _tmpTitleSort, _tmpArtistSort, _tmpAlbumSort, _tmpTitleLetter, _tmpSearchText, _tmpPlayable, _tmpTitleSearch, _tmpArtistAlbumSearch, _tmpDisplayTitle, _tmpDisplayArtist, _tmpDisplayAlbumArtist, _tmpDisplayAlbum, _tmpDisplayGenre, _tmpDisplayYear, _tmpDisplayTrackNo, _tmpDisplayDiscNo, _tmpDisplayComposer, _tmpOverridesHash, _tmpExtraJson, _tmpVolumeId, _tmpMediastoreId, _tmpMediaKind, _tmpFolderPath, _tmpFolderKey));
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Returns one page of albums that have at least one playable track, ordered by title_sort,
     * then artist_sort, then album_key.
     */
    @Override
    public List albumsPage(int limit, int offset, List servers) {
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT a.album_key AS album_key, a.title AS title, a.display_artist AS display_artist, COALESCE((SELECT c.cover_hash FROM track c WHERE c.id = a.cover_track_id), (SELECT c.cover_hash FROM track c WHERE c.album_key = a.album_key AND c.cover_hash IS NOT NULL AND c.origin != 'remote' LIMIT 1)) AS cover_hash, (SELECT c.id FROM track c WHERE c.album_key = a.album_key AND c.origin = 'remote' AND c.playable = 1 AND c.remote_id IS NOT NULL AND c.server_id IN (");
        int _argsSize = servers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _argsSize);
        _stringBuilder.append(") ORDER BY c.id LIMIT 1) AS remote_cover_track_id FROM album a WHERE EXISTS (SELECT 1 FROM track t WHERE t.album_key = a.album_key AND t.playable = 1 AND ((t.origin = 'remote' AND t.server_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, servers.size());
        // album_key comes last so the order is total and offsets give stable pages.
        _stringBuilder.append(") AND t.remote_id IS NOT NULL) OR (t.origin = 'external' AND substr(t.source_uri, 1, 10) = 'content://') OR (t.origin NOT IN ('external', 'remote') AND substr(t.audio_path, 1, 7) = 'file://'))) ORDER BY a.title_sort, a.artist_sort, a.album_key LIMIT ");
        _stringBuilder.append("?");
        _stringBuilder.append(" OFFSET ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return albumsPage$lambda$3(_sql, servers, _argsSize, limit, offset, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    private static final List albumsPage$lambda$3(String _sql, List servers, int _argsSize, int limit, int offset, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            int _argIndex = 1;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            // Resetting to _argsSize + 1 equals the value the first loop already left, and it
            // marks where the second list starts.
            _argIndex = _argsSize + 1;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            // Index layout for n servers: 1..n and n+1..2n hold the two server lists back to back,
            // 2n+1 holds limit and 2n+2 holds offset. No other value sits between the lists here,
            // unlike findAlbum. With n = 3 the indices are 1-3, 4-6, 7 and 8.
            _stmt.bindLong(_argsSize + 1 + _argsSize, (long)limit);
            _stmt.bindLong(_argsSize + 2 + _argsSize, (long)offset);
            int _cursorIndexOfAlbumKey = 0;
            int _cursorIndexOfTitle = 1;
            int _cursorIndexOfDisplayArtist = 2;
            int _cursorIndexOfCoverHash = 3;
            int _cursorIndexOfRemoteCoverTrackId = 4;
            ArrayList _result = new ArrayList();

            while(_stmt.step()) {
                String _tmpAlbumKey = _stmt.getText(_cursorIndexOfAlbumKey);
                String _tmpTitle;
                if (_stmt.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
                }

                String _tmpDisplayArtist;
                if (_stmt.isNull(_cursorIndexOfDisplayArtist)) {
                    _tmpDisplayArtist = null;
                } else {
                    _tmpDisplayArtist = _stmt.getText(_cursorIndexOfDisplayArtist);
                }

                String _tmpCoverHash;
                if (_stmt.isNull(_cursorIndexOfCoverHash)) {
                    _tmpCoverHash = null;
                } else {
                    _tmpCoverHash = _stmt.getText(_cursorIndexOfCoverHash);
                }

                String _tmpRemoteCoverTrackId;
                if (_stmt.isNull(_cursorIndexOfRemoteCoverTrackId)) {
                    _tmpRemoteCoverTrackId = null;
                } else {
                    _tmpRemoteCoverTrackId = _stmt.getText(_cursorIndexOfRemoteCoverTrackId);
                }

                _result.add(new AutoAlbumRow(_tmpAlbumKey, _tmpTitle, _tmpDisplayArtist, _tmpCoverHash, _tmpRemoteCoverTrackId));
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Returns one page of albums whose title_letter equals letter and that have a playable track.
     * It has the same columns and order as albumsPage.
     */
    @Override
    public List tracksPage(String letter, int limit, int offset, List servers) {
        Intrinsics.checkNotNullParameter(letter, "letter");
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT a.album_key AS album_key, a.title AS title, a.display_artist AS display_artist, COALESCE((SELECT c.cover_hash FROM track c WHERE c.id = a.cover_track_id), (SELECT c.cover_hash FROM track c WHERE c.album_key = a.album_key AND c.cover_hash IS NOT NULL AND c.origin != 'remote' LIMIT 1)) AS cover_hash, (SELECT c.id FROM track c WHERE c.album_key = a.album_key AND c.origin = 'remote' AND c.playable = 1 AND c.remote_id IS NOT NULL AND c.server_id IN (");
        int _argsSize = servers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _argsSize);
        _stringBuilder.append(") ORDER BY c.id LIMIT 1) AS remote_cover_track_id FROM album a WHERE a.title_letter = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND EXISTS (SELECT 1 FROM track t WHERE t.album_key = a.album_key AND t.playable = 1 AND ((t.origin = 'remote' AND t.server_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, servers.size());
        _stringBuilder.append(") AND t.remote_id IS NOT NULL) OR (t.origin = 'external' AND substr(t.source_uri, 1, 10) = 'content://') OR (t.origin NOT IN ('external', 'remote') AND substr(t.audio_path, 1, 7) = 'file://'))) ORDER BY a.title_sort, a.artist_sort, a.album_key LIMIT ");
        _stringBuilder.append("?");
        _stringBuilder.append(" OFFSET ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return tracksPage$lambda$4(_sql, servers, _argsSize, letter, limit, offset, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    private static final List tracksPage$lambda$4(String _sql, List servers, int _argsSize, String letter, int limit, int offset, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            int _argIndex = 1;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            // letter takes index n+1, between the two server lists.
            _stmt.bindText(_argsSize + 1, letter);
            _argIndex = _argsSize + 2;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            // Index layout for n servers: 1..n hold the first server list, n+1 holds letter,
            // n+2..2n+1 hold the second list, then 2n+2 holds limit and 2n+3 holds offset. With n
            // = 2 the indices are 1-2, 3, 4-5, 6 and 7.
            _stmt.bindLong(_argsSize + 2 + _argsSize, (long)limit);
            _stmt.bindLong(_argsSize + 3 + _argsSize, (long)offset);
            int _cursorIndexOfAlbumKey = 0;
            int _cursorIndexOfTitle = 1;
            int _cursorIndexOfDisplayArtist = 2;
            int _cursorIndexOfCoverHash = 3;
            int _cursorIndexOfRemoteCoverTrackId = 4;
            ArrayList _result = new ArrayList();

            while(_stmt.step()) {
                String _tmpAlbumKey = _stmt.getText(_cursorIndexOfAlbumKey);
                String _tmpTitle;
                if (_stmt.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
                }

                String _tmpDisplayArtist;
                if (_stmt.isNull(_cursorIndexOfDisplayArtist)) {
                    _tmpDisplayArtist = null;
                } else {
                    _tmpDisplayArtist = _stmt.getText(_cursorIndexOfDisplayArtist);
                }

                String _tmpCoverHash;
                if (_stmt.isNull(_cursorIndexOfCoverHash)) {
                    _tmpCoverHash = null;
                } else {
                    _tmpCoverHash = _stmt.getText(_cursorIndexOfCoverHash);
                }

                String _tmpRemoteCoverTrackId;
                if (_stmt.isNull(_cursorIndexOfRemoteCoverTrackId)) {
                    _tmpRemoteCoverTrackId = null;
                } else {
                    _tmpRemoteCoverTrackId = _stmt.getText(_cursorIndexOfRemoteCoverTrackId);
                }

                _result.add(new AutoAlbumRow(_tmpAlbumKey, _tmpTitle, _tmpDisplayArtist, _tmpCoverHash, _tmpRemoteCoverTrackId));
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Returns the artist for artistKey only if some playable track carries that artist_key;
     * otherwise it returns null.
     */
    @Override
    public ArtistEntity findArtist(String artistKey, List servers) {
        Intrinsics.checkNotNullParameter(artistKey, "artistKey");
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT ar.* FROM artist ar WHERE ar.artist_key = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND EXISTS (SELECT 1 FROM track t WHERE t.artist_key = ar.artist_key AND t.playable = 1 AND ((t.origin = 'remote' AND t.server_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, servers.size());
        _stringBuilder.append(") AND t.remote_id IS NOT NULL) OR (t.origin = 'external' AND substr(t.source_uri, 1, 10) = 'content://') OR (t.origin NOT IN ('external', 'remote') AND substr(t.audio_path, 1, 7) = 'file://')))");
        final String _sql = _stringBuilder.toString();
        return (ArtistEntity) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return findArtist$lambda$5(_sql, artistKey, servers, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    private static final ArtistEntity findArtist$lambda$5(String _sql, String artistKey, List servers, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        ArtistEntity _result;
        try {
            // Index layout: artistKey is at 1 and servers at 2..n+1.
            _stmt.bindText(1, artistKey);
            int _argIndex = 2;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            int _cursorIndexOfArtistKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            int _cursorIndexOfDisplayName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_name");
            int _cursorIndexOfArtistSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int _cursorIndexOfLetter = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "letter");
            int _cursorIndexOfTrackCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_count");
            int _cursorIndexOfAlbumCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_count");
            if (_stmt.step()) {
                // All six artist columns are read without a null check and are treated as
                // required.
                String _tmpArtistKey = _stmt.getText(_cursorIndexOfArtistKey);
                String _tmpDisplayName = _stmt.getText(_cursorIndexOfDisplayName);
                String _tmpArtistSort = _stmt.getText(_cursorIndexOfArtistSort);
                String _tmpLetter = _stmt.getText(_cursorIndexOfLetter);
                // track_count and album_count are narrowed from long to int.
                int _tmpTrackCount = (int)_stmt.getLong(_cursorIndexOfTrackCount);
                int _tmpAlbumCount = (int)_stmt.getLong(_cursorIndexOfAlbumCount);
                _result = new ArtistEntity(_tmpArtistKey, _tmpDisplayName, _tmpArtistSort, _tmpLetter, _tmpTrackCount, _tmpAlbumCount);
            } else {
                _result = null;
            }
        } finally {
            _stmt.close();
        }

        // _result is assigned inside try and returned after finally, so a failed read returns
        // nothing and still closes the statement.
        return _result;
    }

    /**
     * Returns one page of albums that contain a playable track by artistKey, undated albums last.
     */
    @Override
    public List albumsByArtistPage(String artistKey, int limit, int offset, List servers) {
        Intrinsics.checkNotNullParameter(artistKey, "artistKey");
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT a.album_key AS album_key, a.title AS title, a.display_artist AS display_artist, COALESCE((SELECT c.cover_hash FROM track c WHERE c.id = a.cover_track_id), (SELECT c.cover_hash FROM track c WHERE c.album_key = a.album_key AND c.cover_hash IS NOT NULL AND c.origin != 'remote' LIMIT 1)) AS cover_hash, (SELECT c.id FROM track c WHERE c.album_key = a.album_key AND c.origin = 'remote' AND c.playable = 1 AND c.remote_id IS NOT NULL AND c.server_id IN (");
        int _argsSize = servers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _argsSize);
        // The cover columns do not depend on artistKey. remote_cover_track_id can therefore name a
        // track by another artist on the same album.
        _stringBuilder.append(") ORDER BY c.id LIMIT 1) AS remote_cover_track_id FROM album a WHERE EXISTS (SELECT 1 FROM track t WHERE t.album_key = a.album_key AND t.artist_key = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND t.playable = 1 AND ((t.origin = 'remote' AND t.server_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, servers.size());
        // Both conditions apply to the same track row. An album is kept only if one of its
        // playable tracks carries artistKey, so an album whose tracks by this artist are all
        // unplayable is dropped even if its other tracks play. "year IS NULL" is 0 for dated
        // albums and 1 for undated ones, so undated albums come after all dated ones.
        _stringBuilder.append(") AND t.remote_id IS NOT NULL) OR (t.origin = 'external' AND substr(t.source_uri, 1, 10) = 'content://') OR (t.origin NOT IN ('external', 'remote') AND substr(t.audio_path, 1, 7) = 'file://'))) ORDER BY a.year IS NULL, a.year, a.title_sort, a.album_key LIMIT ");
        _stringBuilder.append("?");
        _stringBuilder.append(" OFFSET ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return albumsByArtistPage$lambda$6(_sql, servers, _argsSize, artistKey, limit, offset, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    private static final List albumsByArtistPage$lambda$6(String _sql, List servers, int _argsSize, String artistKey, int limit, int offset, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            int _argIndex = 1;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            // artistKey takes index n+1, between the two server lists.
            _stmt.bindText(_argsSize + 1, artistKey);
            _argIndex = _argsSize + 2;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            // This uses the same layout as tracksPage, with artistKey at n+1 and limit and offset
            // at 2n+2 and 2n+3. With n = 1 the indices are 1, 2, 3, 4 and 5.
            _stmt.bindLong(_argsSize + 2 + _argsSize, (long)limit);
            _stmt.bindLong(_argsSize + 3 + _argsSize, (long)offset);
            int _cursorIndexOfAlbumKey = 0;
            int _cursorIndexOfTitle = 1;
            int _cursorIndexOfDisplayArtist = 2;
            int _cursorIndexOfCoverHash = 3;
            int _cursorIndexOfRemoteCoverTrackId = 4;
            ArrayList _result = new ArrayList();

            while(_stmt.step()) {
                String _tmpAlbumKey = _stmt.getText(_cursorIndexOfAlbumKey);
                String _tmpTitle;
                if (_stmt.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
                }

                String _tmpDisplayArtist;
                if (_stmt.isNull(_cursorIndexOfDisplayArtist)) {
                    _tmpDisplayArtist = null;
                } else {
                    _tmpDisplayArtist = _stmt.getText(_cursorIndexOfDisplayArtist);
                }

                String _tmpCoverHash;
                if (_stmt.isNull(_cursorIndexOfCoverHash)) {
                    _tmpCoverHash = null;
                } else {
                    _tmpCoverHash = _stmt.getText(_cursorIndexOfCoverHash);
                }

                String _tmpRemoteCoverTrackId;
                if (_stmt.isNull(_cursorIndexOfRemoteCoverTrackId)) {
                    _tmpRemoteCoverTrackId = null;
                } else {
                    _tmpRemoteCoverTrackId = _stmt.getText(_cursorIndexOfRemoteCoverTrackId);
                }

                _result.add(new AutoAlbumRow(_tmpAlbumKey, _tmpTitle, _tmpDisplayArtist, _tmpCoverHash, _tmpRemoteCoverTrackId));
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Counts artists per ar.letter, keeping only artists that have at least one playable track
     * whose artist_key matches. Letters without such an artist are absent.
     */
    @Override
    public List tracksByIds(List servers) {
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT ar.letter AS letter, COUNT(*) AS count FROM artist ar WHERE EXISTS (SELECT 1 FROM track t WHERE t.artist_key = ar.artist_key AND t.playable = 1 AND ((t.origin = 'remote' AND t.server_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, servers.size());
        // A NULL ar.letter forms its own group.
        _stringBuilder.append(") AND t.remote_id IS NOT NULL) OR (t.origin = 'external' AND substr(t.source_uri, 1, 10) = 'content://') OR (t.origin NOT IN ('external', 'remote') AND substr(t.audio_path, 1, 7) = 'file://'))) GROUP BY ar.letter");
        final String _sql = _stringBuilder.toString();
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return tracksByIds$lambda$7(_sql, servers, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    private static final List tracksByIds$lambda$7(String _sql, List servers, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            int _argIndex = 1;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            int _cursorIndexOfLetter = 0;
            int _cursorIndexOfCount = 1;
            ArrayList _result = new ArrayList();

            while(_stmt.step()) {
                String _tmpLetter = _stmt.getText(_cursorIndexOfLetter);
                int _tmpCount = (int)_stmt.getLong(_cursorIndexOfCount);
                _result.add(new LetterCount(_tmpLetter, _tmpCount));
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Returns one page of artists that have at least one playable track, ordered by artist_sort
     * with artist_key as a total tiebreak.
     */
    @Override
    public List recentAlbumsPage(int limit, int offset, List servers) {
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT ar.* FROM artist ar WHERE EXISTS (SELECT 1 FROM track t WHERE t.artist_key = ar.artist_key AND t.playable = 1 AND ((t.origin = 'remote' AND t.server_id IN (");
        int _argsSize = servers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _argsSize);
        _stringBuilder.append(") AND t.remote_id IS NOT NULL) OR (t.origin = 'external' AND substr(t.source_uri, 1, 10) = 'content://') OR (t.origin NOT IN ('external', 'remote') AND substr(t.audio_path, 1, 7) = 'file://'))) ORDER BY ar.artist_sort, ar.artist_key LIMIT ");
        _stringBuilder.append("?");
        _stringBuilder.append(" OFFSET ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return recentAlbumsPage$lambda$8(_sql, servers, _argsSize, limit, offset, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    private static final List recentAlbumsPage$lambda$8(String _sql, List servers, int _argsSize, int limit, int offset, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            int _argIndex = 1;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            // Index layout: servers are at 1..n, limit at n+1 and offset at n+2. With n = 2 the
            // indices are 1-2, 3 and 4.
            _stmt.bindLong(_argsSize + 1, (long)limit);
            _stmt.bindLong(_argsSize + 2, (long)offset);
            int _cursorIndexOfArtistKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            int _cursorIndexOfDisplayName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_name");
            int _cursorIndexOfArtistSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int _cursorIndexOfLetter = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "letter");
            int _cursorIndexOfTrackCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_count");
            int _cursorIndexOfAlbumCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_count");
            ArrayList _result = new ArrayList();

            while(_stmt.step()) {
                String _tmpArtistKey = _stmt.getText(_cursorIndexOfArtistKey);
                String _tmpDisplayName = _stmt.getText(_cursorIndexOfDisplayName);
                String _tmpArtistSort = _stmt.getText(_cursorIndexOfArtistSort);
                String _tmpLetter = _stmt.getText(_cursorIndexOfLetter);
                int _tmpTrackCount = (int)_stmt.getLong(_cursorIndexOfTrackCount);
                int _tmpAlbumCount = (int)_stmt.getLong(_cursorIndexOfAlbumCount);
                _result.add(new ArtistEntity(_tmpArtistKey, _tmpDisplayName, _tmpArtistSort, _tmpLetter, _tmpTrackCount, _tmpAlbumCount));
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Returns one page of artists whose ar.letter equals letter and that have a playable track,
     * ordered by artist_sort and then artist_key.
     */
    @Override
    public List searchTracks(String letter, int limit, int offset, List servers) {
        Intrinsics.checkNotNullParameter(letter, "letter");
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT ar.* FROM artist ar WHERE ar.letter = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND EXISTS (SELECT 1 FROM track t WHERE t.artist_key = ar.artist_key AND t.playable = 1 AND ((t.origin = 'remote' AND t.server_id IN (");
        int _argsSize = servers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _argsSize);
        _stringBuilder.append(") AND t.remote_id IS NOT NULL) OR (t.origin = 'external' AND substr(t.source_uri, 1, 10) = 'content://') OR (t.origin NOT IN ('external', 'remote') AND substr(t.audio_path, 1, 7) = 'file://'))) ORDER BY ar.artist_sort, ar.artist_key LIMIT ");
        _stringBuilder.append("?");
        _stringBuilder.append(" OFFSET ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return searchTracks$lambda$9(_sql, letter, servers, _argsSize, limit, offset, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    private static final List searchTracks$lambda$9(String _sql, String letter, List servers, int _argsSize, int limit, int offset, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            // Index layout: letter is at 1, servers at 2..n+1, limit at n+2 and offset at n+3.
            _stmt.bindText(1, letter);
            int _argIndex = 2;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            _stmt.bindLong(_argsSize + 2, (long)limit);
            _stmt.bindLong(_argsSize + 3, (long)offset);
            int _cursorIndexOfArtistKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            int _cursorIndexOfDisplayName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_name");
            int _cursorIndexOfArtistSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int _cursorIndexOfLetter = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "letter");
            int _cursorIndexOfTrackCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_count");
            int _cursorIndexOfAlbumCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_count");
            ArrayList _result = new ArrayList();

            while(_stmt.step()) {
                String _tmpArtistKey = _stmt.getText(_cursorIndexOfArtistKey);
                String _tmpDisplayName = _stmt.getText(_cursorIndexOfDisplayName);
                String _tmpArtistSort = _stmt.getText(_cursorIndexOfArtistSort);
                String _tmpLetter = _stmt.getText(_cursorIndexOfLetter);
                int _tmpTrackCount = (int)_stmt.getLong(_cursorIndexOfTrackCount);
                int _tmpAlbumCount = (int)_stmt.getLong(_cursorIndexOfAlbumCount);
                _result.add(new ArtistEntity(_tmpArtistKey, _tmpDisplayName, _tmpArtistSort, _tmpLetter, _tmpTrackCount, _tmpAlbumCount));
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Counts albums that have at least one playable track.
     */
    @Override
    public int countAlbums(List servers) {
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT COUNT(*) FROM album a WHERE EXISTS (SELECT 1 FROM track t WHERE t.album_key = a.album_key AND t.playable = 1 AND ((t.origin = 'remote' AND t.server_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, servers.size());
        _stringBuilder.append(") AND t.remote_id IS NOT NULL) OR (t.origin = 'external' AND substr(t.source_uri, 1, 10) = 'content://') OR (t.origin NOT IN ('external', 'remote') AND substr(t.audio_path, 1, 7) = 'file://')))");
        final String _sql = _stringBuilder.toString();
        // The lambda returns an int that gets boxed, so casting it to Number and calling intValue
        // recovers the same value.
        return ((Number) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return countAlbums$lambda$18(_sql, servers, (androidx.sqlite.SQLiteConnection) connection);
        })).intValue();
    }

    private static final int countAlbums$lambda$18(String _sql, List servers, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            int _argIndex = 1;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            // COUNT(*) without GROUP BY yields exactly one row, with value 0 when nothing matches.
            // The ": 0" arm only covers the case where no row is produced at all, and the long
            // value is narrowed to int.
            return _stmt.step() ? (int)_stmt.getLong(0) : 0;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Counts artists that have at least one playable track whose artist_key matches.
     */
    @Override
    public int countArtists(List servers) {
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT COUNT(*) FROM artist ar WHERE EXISTS (SELECT 1 FROM track t WHERE t.artist_key = ar.artist_key AND t.playable = 1 AND ((t.origin = 'remote' AND t.server_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, servers.size());
        _stringBuilder.append(") AND t.remote_id IS NOT NULL) OR (t.origin = 'external' AND substr(t.source_uri, 1, 10) = 'content://') OR (t.origin NOT IN ('external', 'remote') AND substr(t.audio_path, 1, 7) = 'file://')))");
        final String _sql = _stringBuilder.toString();
        return ((Number) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return countArtists$lambda$19(_sql, servers, (androidx.sqlite.SQLiteConnection) connection);
        })).intValue();
    }

    private static final int countArtists$lambda$19(String _sql, List servers, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            int _argIndex = 1;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            // As in countAlbums, COUNT(*) always yields one row here, and the value is narrowed to
            // int.
            return _stmt.step() ? (int)_stmt.getLong(0) : 0;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Counts playable track rows directly, with no join, so each row counts once.
     */
    @Override
    public int countTracks(List servers) {
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT COUNT(*) FROM track WHERE playable = 1 AND ((origin = 'remote' AND server_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, servers.size());
        _stringBuilder.append(") AND remote_id IS NOT NULL) OR (origin = 'external' AND substr(source_uri, 1, 10) = 'content://') OR (origin NOT IN ('external', 'remote') AND substr(audio_path, 1, 7) = 'file://'))");
        final String _sql = _stringBuilder.toString();
        return ((Number) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return countTracks$lambda$20(_sql, servers, (androidx.sqlite.SQLiteConnection) connection);
        })).intValue();
    }

    private static final int countTracks$lambda$20(String _sql, List servers, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            int _argIndex = 1;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            // As in countAlbums, COUNT(*) always yields one row here, and the value is narrowed to
            // int.
            return _stmt.step() ? (int)_stmt.getLong(0) : 0;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Returns up to limit tracks that have a track_user row with play_count > 0. The order is
     * play_count descending, then last_played_at descending, then id. The inner JOIN drops tracks
     * that have no track_user row.
     */
    @Override
    public List mostPlayedTracks(int limit, List servers) {
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        // t.* returns only track columns, so the names read below always come from t and never
        // from u.
        _stringBuilder.append("SELECT t.* FROM track t JOIN track_user u ON u.user_key = t.user_key WHERE t.playable = 1 AND ((t.origin = 'remote' AND t.server_id IN (");
        int _argsSize = servers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _argsSize);
        // u.play_count > 0 is not true for a NULL play_count, so such rows are excluded too.
        _stringBuilder.append(") AND t.remote_id IS NOT NULL) OR (t.origin = 'external' AND substr(t.source_uri, 1, 10) = 'content://') OR (t.origin NOT IN ('external', 'remote') AND substr(t.audio_path, 1, 7) = 'file://')) AND u.play_count > 0 ORDER BY u.play_count DESC, u.last_played_at DESC, t.id LIMIT ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return mostPlayedTracks$lambda$21(_sql, servers, _argsSize, limit, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    private static final List mostPlayedTracks$lambda$21(String _sql, List servers, int _argsSize, int limit, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            int _argIndex = 1;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            // limit is at n+1; this query takes no offset.
            _stmt.bindLong(_argsSize + 1, (long)limit);
            int _cursorIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfOrigin = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
            int _cursorIndexOfTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _cursorIndexOfArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
            int _cursorIndexOfAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
            int _cursorIndexOfAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
            int _cursorIndexOfGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
            int _cursorIndexOfYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            int _cursorIndexOfTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
            int _cursorIndexOfDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
            int _cursorIndexOfDurationMs = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            int _cursorIndexOfAddedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            int _cursorIndexOfAudioPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
            int _cursorIndexOfSourceUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
            int _cursorIndexOfDocumentId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
            int _cursorIndexOfSourceName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
            int _cursorIndexOfSourceSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
            int _cursorIndexOfSourceMtime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
            int _cursorIndexOfSourceMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
            int _cursorIndexOfFingerprint = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            int _cursorIndexOfExternalLibraryId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
            int _cursorIndexOfExternalStatus = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
            int _cursorIndexOfServerId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            int _cursorIndexOfRemoteId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
            int _cursorIndexOfRemoteAlbumId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
            int _cursorIndexOfRemoteArtistId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
            int _cursorIndexOfRemotePath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
            int _cursorIndexOfProviderExtra = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
            int _cursorIndexOfContentHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
            int _cursorIndexOfCodec = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
            int _cursorIndexOfContainer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
            int _cursorIndexOfSampleRate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
            int _cursorIndexOfBitDepth = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
            int _cursorIndexOfBitrate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
            int _cursorIndexOfChannels = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
            int _cursorIndexOfLossless = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
            int _cursorIndexOfAudioMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
            int _cursorIndexOfCoverHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
            int _cursorIndexOfCoverUrl = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
            int _cursorIndexOfSortTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
            int _cursorIndexOfSortArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
            int _cursorIndexOfSortAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
            int _cursorIndexOfSortAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
            int _cursorIndexOfCompilation = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
            int _cursorIndexOfComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
            int _cursorIndexOfRgTrackGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
            int _cursorIndexOfRgTrackPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
            int _cursorIndexOfRgAlbumGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
            int _cursorIndexOfRgAlbumPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
            int _cursorIndexOfUserKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
            int _cursorIndexOfMatchKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
            int _cursorIndexOfAlbumCanon = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
            int _cursorIndexOfAlbumKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            int _cursorIndexOfAlbumTitleKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
            int _cursorIndexOfArtistKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            int _cursorIndexOfGenreKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            int _cursorIndexOfComposerKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
            int _cursorIndexOfTitleSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            int _cursorIndexOfArtistSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int _cursorIndexOfAlbumSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
            int _cursorIndexOfTitleLetter = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            int _cursorIndexOfSearchText = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
            int _cursorIndexOfPlayable = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
            int _cursorIndexOfTitleSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
            int _cursorIndexOfArtistAlbumSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
            int _cursorIndexOfDisplayTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
            int _cursorIndexOfDisplayArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            int _cursorIndexOfDisplayAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
            int _cursorIndexOfDisplayAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
            int _cursorIndexOfDisplayGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
            int _cursorIndexOfDisplayYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
            int _cursorIndexOfDisplayTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
            int _cursorIndexOfDisplayDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
            int _cursorIndexOfDisplayComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
            int _cursorIndexOfOverridesHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
            int _cursorIndexOfExtraJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            int _cursorIndexOfVolumeId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
            int _cursorIndexOfMediastoreId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
            int _cursorIndexOfMediaKind = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
            int _cursorIndexOfFolderPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
            int _cursorIndexOfFolderKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
            ArrayList _result = new ArrayList();

            while(_stmt.step()) {
                String _tmpId = _stmt.getText(_cursorIndexOfId);
                String _tmpOrigin = _stmt.getText(_cursorIndexOfOrigin);
                String _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
                String _tmpArtist;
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

                Integer _tmpYear;
                if (_stmt.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = (int)_stmt.getLong(_cursorIndexOfYear);
                }

                Integer _tmpTrackNo;
                if (_stmt.isNull(_cursorIndexOfTrackNo)) {
                    _tmpTrackNo = null;
                } else {
                    _tmpTrackNo = (int)_stmt.getLong(_cursorIndexOfTrackNo);
                }

                Integer _tmpDiscNo;
                if (_stmt.isNull(_cursorIndexOfDiscNo)) {
                    _tmpDiscNo = null;
                } else {
                    _tmpDiscNo = (int)_stmt.getLong(_cursorIndexOfDiscNo);
                }

                Long _tmpDurationMs;
                if (_stmt.isNull(_cursorIndexOfDurationMs)) {
                    _tmpDurationMs = null;
                } else {
                    _tmpDurationMs = _stmt.getLong(_cursorIndexOfDurationMs);
                }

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
                    _tmpSampleRate = (int)_stmt.getLong(_cursorIndexOfSampleRate);
                }

                Integer _tmpBitDepth;
                if (_stmt.isNull(_cursorIndexOfBitDepth)) {
                    _tmpBitDepth = null;
                } else {
                    _tmpBitDepth = (int)_stmt.getLong(_cursorIndexOfBitDepth);
                }

                Integer _tmpBitrate;
                if (_stmt.isNull(_cursorIndexOfBitrate)) {
                    _tmpBitrate = null;
                } else {
                    _tmpBitrate = (int)_stmt.getLong(_cursorIndexOfBitrate);
                }

                Integer _tmpChannels;
                if (_stmt.isNull(_cursorIndexOfChannels)) {
                    _tmpChannels = null;
                } else {
                    _tmpChannels = (int)_stmt.getLong(_cursorIndexOfChannels);
                }

                // This uses the same three-state lossless mapping as artistsPage: NULL maps to
                // null, 0 to false, anything else to true.
                Boolean _tmpLossless;
                Integer _tmp_1;
                if (_stmt.isNull(_cursorIndexOfLossless)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = (int)_stmt.getLong(_cursorIndexOfLossless);
                }

                if (_tmp_1 == null) {
                    _tmpLossless = null;
                } else {
                    _tmpLossless = _tmp_1 != 0;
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

                boolean _tmpCompilation = (int)_stmt.getLong(_cursorIndexOfCompilation) != 0;
                String _tmpComposer;
                if (_stmt.isNull(_cursorIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.getText(_cursorIndexOfComposer);
                }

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

                String _tmpUserKey = _stmt.getText(_cursorIndexOfUserKey);
                String _tmpMatchKey;
                if (_stmt.isNull(_cursorIndexOfMatchKey)) {
                    _tmpMatchKey = null;
                } else {
                    _tmpMatchKey = _stmt.getText(_cursorIndexOfMatchKey);
                }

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

                String _tmpTitleSort = _stmt.getText(_cursorIndexOfTitleSort);
                String _tmpArtistSort = _stmt.getText(_cursorIndexOfArtistSort);
                String _tmpAlbumSort = _stmt.getText(_cursorIndexOfAlbumSort);
                String _tmpTitleLetter = _stmt.getText(_cursorIndexOfTitleLetter);
                String _tmpSearchText = _stmt.getText(_cursorIndexOfSearchText);
                // The WHERE requires t.playable = 1, so this is true in every row.
                boolean _tmpPlayable = (int)_stmt.getLong(_cursorIndexOfPlayable) != 0;
                String _tmpTitleSearch = _stmt.getText(_cursorIndexOfTitleSearch);
                String _tmpArtistAlbumSearch = _stmt.getText(_cursorIndexOfArtistAlbumSearch);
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

                Integer _tmpDisplayYear;
                if (_stmt.isNull(_cursorIndexOfDisplayYear)) {
                    _tmpDisplayYear = null;
                } else {
                    _tmpDisplayYear = (int)_stmt.getLong(_cursorIndexOfDisplayYear);
                }

                Integer _tmpDisplayTrackNo;
                if (_stmt.isNull(_cursorIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = null;
                } else {
                    _tmpDisplayTrackNo = (int)_stmt.getLong(_cursorIndexOfDisplayTrackNo);
                }

                Integer _tmpDisplayDiscNo;
                if (_stmt.isNull(_cursorIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = null;
                } else {
                    _tmpDisplayDiscNo = (int)_stmt.getLong(_cursorIndexOfDisplayDiscNo);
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

                // The argument order must match TrackEntity's parameter order, as in artistsPage.
                _result.add(new TrackEntity(_tmpId, _tmpOrigin, _tmpTitle, _tmpArtist, _tmpAlbumArtist, _tmpAlbum, _tmpGenre, _tmpYear, _tmpTrackNo, _tmpDiscNo, _tmpDurationMs, _tmpAddedAt, _tmpAudioPath, _tmpSourceUri, _tmpDocumentId, _tmpSourceName, _tmpSourceSize, _tmpSourceMtime, _tmpSourceMime, _tmpFingerprint, _tmpExternalLibraryId, _tmpExternalStatus, _tmpServerId, _tmpRemoteId, _tmpRemoteAlbumId, _tmpRemoteArtistId, _tmpRemotePath, _tmpProviderExtra, _tmpContentHash, _tmpCodec, _tmpContainer, _tmpSampleRate, _tmpBitDepth, _tmpBitrate, _tmpChannels, _tmpLossless, _tmpAudioMime, _tmpCoverHash, _tmpCoverUrl, _tmpSortTitle, _tmpSortArtist, _tmpSortAlbumArtist, _tmpSortAlbum, _tmpCompilation, _tmpComposer, _tmpRgTrackGain, _tmpRgTrackPeak, _tmpRgAlbumGain, _tmpRgAlbumPeak, _tmpUserKey, _tmpMatchKey, _tmpAlbumCanon, _tmpAlbumKey, _tmpAlbumTitleKey, _tmpArtistKey, _tmpGenreKey, _tmpComposerKey, _tmpTitleSort, _tmpArtistSort, _tmpAlbumSort, _tmpTitleLetter, _tmpSearchText, _tmpPlayable, _tmpTitleSearch, _tmpArtistAlbumSearch, _tmpDisplayTitle, _tmpDisplayArtist, _tmpDisplayAlbumArtist, _tmpDisplayAlbum, _tmpDisplayGenre, _tmpDisplayYear, _tmpDisplayTrackNo, _tmpDisplayDiscNo, _tmpDisplayComposer, _tmpOverridesHash, _tmpExtraJson, _tmpVolumeId, _tmpMediastoreId, _tmpMediaKind, _tmpFolderPath, _tmpFolderKey));
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Returns one page of tracks from playlist playlistId in pi.position order, joined through
     * user_key. A playlist item that matches several playable track rows with the same user_key
     * yields one row per match. An item with no playable match yields no row, so positions in a
     * page can have gaps.
     */
    @Override
    public List searchAlbums(String playlistId, int limit, int offset, List servers) {
        Intrinsics.checkNotNullParameter(playlistId, "playlistId");
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT t.* FROM playlist_item pi JOIN track t ON t.user_key = pi.user_key WHERE pi.playlist_id = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND t.playable = 1 AND ((t.origin = 'remote' AND t.server_id IN (");
        int _argsSize = servers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _argsSize);
        // Nothing orders rows after pi.position, so rows with equal positions have no fixed
        // relative order across pages.
        _stringBuilder.append(") AND t.remote_id IS NOT NULL) OR (t.origin = 'external' AND substr(t.source_uri, 1, 10) = 'content://') OR (t.origin NOT IN ('external', 'remote') AND substr(t.audio_path, 1, 7) = 'file://')) ORDER BY pi.position LIMIT ");
        _stringBuilder.append("?");
        _stringBuilder.append(" OFFSET ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return searchAlbums$lambda$14(_sql, playlistId, servers, _argsSize, limit, offset, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    private static final List searchAlbums$lambda$14(String _sql, String playlistId, List servers, int _argsSize, int limit, int offset, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            // Index layout: playlistId is at 1, servers at 2..n+1, limit at n+2 and offset at n+3.
            _stmt.bindText(1, playlistId);
            int _argIndex = 2;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            _stmt.bindLong(_argsSize + 2, (long)limit);
            _stmt.bindLong(_argsSize + 3, (long)offset);
            int _cursorIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfOrigin = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
            int _cursorIndexOfTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _cursorIndexOfArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
            int _cursorIndexOfAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
            int _cursorIndexOfAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
            int _cursorIndexOfGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
            int _cursorIndexOfYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            int _cursorIndexOfTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
            int _cursorIndexOfDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
            int _cursorIndexOfDurationMs = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            int _cursorIndexOfAddedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            int _cursorIndexOfAudioPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
            int _cursorIndexOfSourceUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
            int _cursorIndexOfDocumentId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
            int _cursorIndexOfSourceName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
            int _cursorIndexOfSourceSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
            int _cursorIndexOfSourceMtime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
            int _cursorIndexOfSourceMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
            int _cursorIndexOfFingerprint = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            int _cursorIndexOfExternalLibraryId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
            int _cursorIndexOfExternalStatus = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
            int _cursorIndexOfServerId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            int _cursorIndexOfRemoteId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
            int _cursorIndexOfRemoteAlbumId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
            int _cursorIndexOfRemoteArtistId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
            int _cursorIndexOfRemotePath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
            int _cursorIndexOfProviderExtra = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
            int _cursorIndexOfContentHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
            int _cursorIndexOfCodec = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
            int _cursorIndexOfContainer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
            int _cursorIndexOfSampleRate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
            int _cursorIndexOfBitDepth = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
            int _cursorIndexOfBitrate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
            int _cursorIndexOfChannels = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
            int _cursorIndexOfLossless = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
            int _cursorIndexOfAudioMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
            int _cursorIndexOfCoverHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
            int _cursorIndexOfCoverUrl = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
            int _cursorIndexOfSortTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
            int _cursorIndexOfSortArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
            int _cursorIndexOfSortAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
            int _cursorIndexOfSortAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
            int _cursorIndexOfCompilation = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
            int _cursorIndexOfComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
            int _cursorIndexOfRgTrackGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
            int _cursorIndexOfRgTrackPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
            int _cursorIndexOfRgAlbumGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
            int _cursorIndexOfRgAlbumPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
            int _cursorIndexOfUserKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
            int _cursorIndexOfMatchKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
            int _cursorIndexOfAlbumCanon = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
            int _cursorIndexOfAlbumKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            int _cursorIndexOfAlbumTitleKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
            int _cursorIndexOfArtistKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            int _cursorIndexOfGenreKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            int _cursorIndexOfComposerKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
            int _cursorIndexOfTitleSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            int _cursorIndexOfArtistSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int _cursorIndexOfAlbumSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
            int _cursorIndexOfTitleLetter = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            int _cursorIndexOfSearchText = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
            int _cursorIndexOfPlayable = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
            int _cursorIndexOfTitleSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
            int _cursorIndexOfArtistAlbumSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
            int _cursorIndexOfDisplayTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
            int _cursorIndexOfDisplayArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            int _cursorIndexOfDisplayAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
            int _cursorIndexOfDisplayAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
            int _cursorIndexOfDisplayGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
            int _cursorIndexOfDisplayYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
            int _cursorIndexOfDisplayTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
            int _cursorIndexOfDisplayDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
            int _cursorIndexOfDisplayComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
            int _cursorIndexOfOverridesHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
            int _cursorIndexOfExtraJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            int _cursorIndexOfVolumeId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
            int _cursorIndexOfMediastoreId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
            int _cursorIndexOfMediaKind = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
            int _cursorIndexOfFolderPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
            int _cursorIndexOfFolderKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
            ArrayList _result = new ArrayList();

            while(_stmt.step()) {
                String _tmpId = _stmt.getText(_cursorIndexOfId);
                String _tmpOrigin = _stmt.getText(_cursorIndexOfOrigin);
                String _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
                String _tmpArtist;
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

                Integer _tmpYear;
                if (_stmt.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = (int)_stmt.getLong(_cursorIndexOfYear);
                }

                Integer _tmpTrackNo;
                if (_stmt.isNull(_cursorIndexOfTrackNo)) {
                    _tmpTrackNo = null;
                } else {
                    _tmpTrackNo = (int)_stmt.getLong(_cursorIndexOfTrackNo);
                }

                Integer _tmpDiscNo;
                if (_stmt.isNull(_cursorIndexOfDiscNo)) {
                    _tmpDiscNo = null;
                } else {
                    _tmpDiscNo = (int)_stmt.getLong(_cursorIndexOfDiscNo);
                }

                Long _tmpDurationMs;
                if (_stmt.isNull(_cursorIndexOfDurationMs)) {
                    _tmpDurationMs = null;
                } else {
                    _tmpDurationMs = _stmt.getLong(_cursorIndexOfDurationMs);
                }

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
                    _tmpSampleRate = (int)_stmt.getLong(_cursorIndexOfSampleRate);
                }

                Integer _tmpBitDepth;
                if (_stmt.isNull(_cursorIndexOfBitDepth)) {
                    _tmpBitDepth = null;
                } else {
                    _tmpBitDepth = (int)_stmt.getLong(_cursorIndexOfBitDepth);
                }

                Integer _tmpBitrate;
                if (_stmt.isNull(_cursorIndexOfBitrate)) {
                    _tmpBitrate = null;
                } else {
                    _tmpBitrate = (int)_stmt.getLong(_cursorIndexOfBitrate);
                }

                Integer _tmpChannels;
                if (_stmt.isNull(_cursorIndexOfChannels)) {
                    _tmpChannels = null;
                } else {
                    _tmpChannels = (int)_stmt.getLong(_cursorIndexOfChannels);
                }

                // This uses the same three-state lossless mapping: NULL maps to null, 0 to false,
                // anything else to true.
                Boolean _tmpLossless;
                Integer _tmp_1;
                if (_stmt.isNull(_cursorIndexOfLossless)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = (int)_stmt.getLong(_cursorIndexOfLossless);
                }

                if (_tmp_1 == null) {
                    _tmpLossless = null;
                } else {
                    _tmpLossless = _tmp_1 != 0;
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

                boolean _tmpCompilation = (int)_stmt.getLong(_cursorIndexOfCompilation) != 0;
                String _tmpComposer;
                if (_stmt.isNull(_cursorIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.getText(_cursorIndexOfComposer);
                }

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

                String _tmpUserKey = _stmt.getText(_cursorIndexOfUserKey);
                String _tmpMatchKey;
                if (_stmt.isNull(_cursorIndexOfMatchKey)) {
                    _tmpMatchKey = null;
                } else {
                    _tmpMatchKey = _stmt.getText(_cursorIndexOfMatchKey);
                }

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

                String _tmpTitleSort = _stmt.getText(_cursorIndexOfTitleSort);
                String _tmpArtistSort = _stmt.getText(_cursorIndexOfArtistSort);
                String _tmpAlbumSort = _stmt.getText(_cursorIndexOfAlbumSort);
                String _tmpTitleLetter = _stmt.getText(_cursorIndexOfTitleLetter);
                String _tmpSearchText = _stmt.getText(_cursorIndexOfSearchText);
                // The WHERE requires t.playable = 1, so this is true in every row.
                boolean _tmpPlayable = (int)_stmt.getLong(_cursorIndexOfPlayable) != 0;
                String _tmpTitleSearch = _stmt.getText(_cursorIndexOfTitleSearch);
                String _tmpArtistAlbumSearch = _stmt.getText(_cursorIndexOfArtistAlbumSearch);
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

                Integer _tmpDisplayYear;
                if (_stmt.isNull(_cursorIndexOfDisplayYear)) {
                    _tmpDisplayYear = null;
                } else {
                    _tmpDisplayYear = (int)_stmt.getLong(_cursorIndexOfDisplayYear);
                }

                Integer _tmpDisplayTrackNo;
                if (_stmt.isNull(_cursorIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = null;
                } else {
                    _tmpDisplayTrackNo = (int)_stmt.getLong(_cursorIndexOfDisplayTrackNo);
                }

                Integer _tmpDisplayDiscNo;
                if (_stmt.isNull(_cursorIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = null;
                } else {
                    _tmpDisplayDiscNo = (int)_stmt.getLong(_cursorIndexOfDisplayDiscNo);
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

                _result.add(new TrackEntity(_tmpId, _tmpOrigin, _tmpTitle, _tmpArtist, _tmpAlbumArtist, _tmpAlbum, _tmpGenre, _tmpYear, _tmpTrackNo, _tmpDiscNo, _tmpDurationMs, _tmpAddedAt, _tmpAudioPath, _tmpSourceUri, _tmpDocumentId, _tmpSourceName, _tmpSourceSize, _tmpSourceMtime, _tmpSourceMime, _tmpFingerprint, _tmpExternalLibraryId, _tmpExternalStatus, _tmpServerId, _tmpRemoteId, _tmpRemoteAlbumId, _tmpRemoteArtistId, _tmpRemotePath, _tmpProviderExtra, _tmpContentHash, _tmpCodec, _tmpContainer, _tmpSampleRate, _tmpBitDepth, _tmpBitrate, _tmpChannels, _tmpLossless, _tmpAudioMime, _tmpCoverHash, _tmpCoverUrl, _tmpSortTitle, _tmpSortArtist, _tmpSortAlbumArtist, _tmpSortAlbum, _tmpCompilation, _tmpComposer, _tmpRgTrackGain, _tmpRgTrackPeak, _tmpRgAlbumGain, _tmpRgAlbumPeak, _tmpUserKey, _tmpMatchKey, _tmpAlbumCanon, _tmpAlbumKey, _tmpAlbumTitleKey, _tmpArtistKey, _tmpGenreKey, _tmpComposerKey, _tmpTitleSort, _tmpArtistSort, _tmpAlbumSort, _tmpTitleLetter, _tmpSearchText, _tmpPlayable, _tmpTitleSearch, _tmpArtistAlbumSearch, _tmpDisplayTitle, _tmpDisplayArtist, _tmpDisplayAlbumArtist, _tmpDisplayAlbum, _tmpDisplayGenre, _tmpDisplayYear, _tmpDisplayTrackNo, _tmpDisplayDiscNo, _tmpDisplayComposer, _tmpOverridesHash, _tmpExtraJson, _tmpVolumeId, _tmpMediastoreId, _tmpMediaKind, _tmpFolderPath, _tmpFolderKey));
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Returns up to limit playlists that contain at least one playable track. EXISTS lists each
     * playlist once however many items match. The order is by name, case-insensitively, then id.
     */
    @Override
    public List recentTracks(int limit, List servers) {
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT p.* FROM playlist p WHERE EXISTS (SELECT 1 FROM playlist_item pi JOIN track t ON t.user_key = pi.user_key WHERE pi.playlist_id = p.id AND t.playable = 1 AND ((t.origin = 'remote' AND t.server_id IN (");
        int _argsSize = servers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _argsSize);
        // SQLite's NOCASE folds only ASCII letters, so names differing in case outside ASCII still
        // sort as distinct.
        _stringBuilder.append(") AND t.remote_id IS NOT NULL) OR (t.origin = 'external' AND substr(t.source_uri, 1, 10) = 'content://') OR (t.origin NOT IN ('external', 'remote') AND substr(t.audio_path, 1, 7) = 'file://'))) ORDER BY p.name COLLATE NOCASE, p.id LIMIT ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return recentTracks$lambda$15(_sql, servers, _argsSize, limit, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    private static final List recentTracks$lambda$15(String _sql, List servers, int _argsSize, int limit, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            int _argIndex = 1;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            // limit is at n+1; this query takes no offset.
            _stmt.bindLong(_argsSize + 1, (long)limit);
            int _cursorIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfKind = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kind");
            int _cursorIndexOfName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            int _cursorIndexOfServerId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            int _cursorIndexOfCreatedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
            int _cursorIndexOfUpdatedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
            ArrayList _result = new ArrayList();

            while(_stmt.step()) {
                String _tmpId = _stmt.getText(_cursorIndexOfId);
                String _tmpKind = _stmt.getText(_cursorIndexOfKind);
                // kind and name are read without a null check; server_id may be null.
                String _tmpName = _stmt.getText(_cursorIndexOfName);
                String _tmpServerId;
                if (_stmt.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _stmt.getText(_cursorIndexOfServerId);
                }

                // created_at and updated_at are read with no null check into primitive longs.
                long _tmpCreatedAt = _stmt.getLong(_cursorIndexOfCreatedAt);
                long _tmpUpdatedAt = _stmt.getLong(_cursorIndexOfUpdatedAt);
                _result.add(new PlaylistEntity(_tmpId, _tmpKind, _tmpName, _tmpServerId, _tmpCreatedAt, _tmpUpdatedAt));
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Returns up to limit playable tracks ordered by added_at descending, with id ascending among
     * equal times. The order is deterministic: the same data gives the same rows.
     */
    @Override
    public List randomTracks(int limit, List servers) {
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM track WHERE playable = 1 AND ((origin = 'remote' AND server_id IN (");
        int _argsSize = servers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _argsSize);
        _stringBuilder.append(") AND remote_id IS NOT NULL) OR (origin = 'external' AND substr(source_uri, 1, 10) = 'content://') OR (origin NOT IN ('external', 'remote') AND substr(audio_path, 1, 7) = 'file://')) ORDER BY added_at DESC, id LIMIT ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return randomTracks$lambda$16(_sql, servers, _argsSize, limit, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    private static final List randomTracks$lambda$16(String _sql, List servers, int _argsSize, int limit, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            int _argIndex = 1;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            // limit is at n+1; this query takes no offset.
            _stmt.bindLong(_argsSize + 1, (long)limit);
            int _cursorIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfOrigin = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
            int _cursorIndexOfTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _cursorIndexOfArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
            int _cursorIndexOfAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
            int _cursorIndexOfAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
            int _cursorIndexOfGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
            int _cursorIndexOfYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            int _cursorIndexOfTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
            int _cursorIndexOfDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
            int _cursorIndexOfDurationMs = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            int _cursorIndexOfAddedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            int _cursorIndexOfAudioPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
            int _cursorIndexOfSourceUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
            int _cursorIndexOfDocumentId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
            int _cursorIndexOfSourceName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
            int _cursorIndexOfSourceSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
            int _cursorIndexOfSourceMtime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
            int _cursorIndexOfSourceMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
            int _cursorIndexOfFingerprint = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            int _cursorIndexOfExternalLibraryId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
            int _cursorIndexOfExternalStatus = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
            int _cursorIndexOfServerId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            int _cursorIndexOfRemoteId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
            int _cursorIndexOfRemoteAlbumId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
            int _cursorIndexOfRemoteArtistId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
            int _cursorIndexOfRemotePath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
            int _cursorIndexOfProviderExtra = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
            int _cursorIndexOfContentHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
            int _cursorIndexOfCodec = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
            int _cursorIndexOfContainer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
            int _cursorIndexOfSampleRate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
            int _cursorIndexOfBitDepth = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
            int _cursorIndexOfBitrate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
            int _cursorIndexOfChannels = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
            int _cursorIndexOfLossless = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
            int _cursorIndexOfAudioMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
            int _cursorIndexOfCoverHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
            int _cursorIndexOfCoverUrl = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
            int _cursorIndexOfSortTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
            int _cursorIndexOfSortArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
            int _cursorIndexOfSortAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
            int _cursorIndexOfSortAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
            int _cursorIndexOfCompilation = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
            int _cursorIndexOfComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
            int _cursorIndexOfRgTrackGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
            int _cursorIndexOfRgTrackPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
            int _cursorIndexOfRgAlbumGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
            int _cursorIndexOfRgAlbumPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
            int _cursorIndexOfUserKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
            int _cursorIndexOfMatchKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
            int _cursorIndexOfAlbumCanon = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
            int _cursorIndexOfAlbumKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            int _cursorIndexOfAlbumTitleKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
            int _cursorIndexOfArtistKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            int _cursorIndexOfGenreKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            int _cursorIndexOfComposerKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
            int _cursorIndexOfTitleSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            int _cursorIndexOfArtistSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int _cursorIndexOfAlbumSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
            int _cursorIndexOfTitleLetter = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            int _cursorIndexOfSearchText = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
            int _cursorIndexOfPlayable = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
            int _cursorIndexOfTitleSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
            int _cursorIndexOfArtistAlbumSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
            int _cursorIndexOfDisplayTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
            int _cursorIndexOfDisplayArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            int _cursorIndexOfDisplayAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
            int _cursorIndexOfDisplayAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
            int _cursorIndexOfDisplayGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
            int _cursorIndexOfDisplayYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
            int _cursorIndexOfDisplayTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
            int _cursorIndexOfDisplayDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
            int _cursorIndexOfDisplayComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
            int _cursorIndexOfOverridesHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
            int _cursorIndexOfExtraJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            int _cursorIndexOfVolumeId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
            int _cursorIndexOfMediastoreId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
            int _cursorIndexOfMediaKind = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
            int _cursorIndexOfFolderPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
            int _cursorIndexOfFolderKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
            ArrayList _result = new ArrayList();

            while(_stmt.step()) {
                String _tmpId = _stmt.getText(_cursorIndexOfId);
                String _tmpOrigin = _stmt.getText(_cursorIndexOfOrigin);
                String _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
                String _tmpArtist;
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

                Integer _tmpYear;
                if (_stmt.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = (int)_stmt.getLong(_cursorIndexOfYear);
                }

                Integer _tmpTrackNo;
                if (_stmt.isNull(_cursorIndexOfTrackNo)) {
                    _tmpTrackNo = null;
                } else {
                    _tmpTrackNo = (int)_stmt.getLong(_cursorIndexOfTrackNo);
                }

                Integer _tmpDiscNo;
                if (_stmt.isNull(_cursorIndexOfDiscNo)) {
                    _tmpDiscNo = null;
                } else {
                    _tmpDiscNo = (int)_stmt.getLong(_cursorIndexOfDiscNo);
                }

                Long _tmpDurationMs;
                if (_stmt.isNull(_cursorIndexOfDurationMs)) {
                    _tmpDurationMs = null;
                } else {
                    _tmpDurationMs = _stmt.getLong(_cursorIndexOfDurationMs);
                }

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
                    _tmpSampleRate = (int)_stmt.getLong(_cursorIndexOfSampleRate);
                }

                Integer _tmpBitDepth;
                if (_stmt.isNull(_cursorIndexOfBitDepth)) {
                    _tmpBitDepth = null;
                } else {
                    _tmpBitDepth = (int)_stmt.getLong(_cursorIndexOfBitDepth);
                }

                Integer _tmpBitrate;
                if (_stmt.isNull(_cursorIndexOfBitrate)) {
                    _tmpBitrate = null;
                } else {
                    _tmpBitrate = (int)_stmt.getLong(_cursorIndexOfBitrate);
                }

                Integer _tmpChannels;
                if (_stmt.isNull(_cursorIndexOfChannels)) {
                    _tmpChannels = null;
                } else {
                    _tmpChannels = (int)_stmt.getLong(_cursorIndexOfChannels);
                }

                // This uses the same three-state lossless mapping: NULL maps to null, 0 to false,
                // anything else to true.
                Boolean _tmpLossless;
                Integer _tmp_1;
                if (_stmt.isNull(_cursorIndexOfLossless)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = (int)_stmt.getLong(_cursorIndexOfLossless);
                }

                if (_tmp_1 == null) {
                    _tmpLossless = null;
                } else {
                    _tmpLossless = _tmp_1 != 0;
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

                boolean _tmpCompilation = (int)_stmt.getLong(_cursorIndexOfCompilation) != 0;
                String _tmpComposer;
                if (_stmt.isNull(_cursorIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.getText(_cursorIndexOfComposer);
                }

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

                String _tmpUserKey = _stmt.getText(_cursorIndexOfUserKey);
                String _tmpMatchKey;
                if (_stmt.isNull(_cursorIndexOfMatchKey)) {
                    _tmpMatchKey = null;
                } else {
                    _tmpMatchKey = _stmt.getText(_cursorIndexOfMatchKey);
                }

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

                String _tmpTitleSort = _stmt.getText(_cursorIndexOfTitleSort);
                String _tmpArtistSort = _stmt.getText(_cursorIndexOfArtistSort);
                String _tmpAlbumSort = _stmt.getText(_cursorIndexOfAlbumSort);
                String _tmpTitleLetter = _stmt.getText(_cursorIndexOfTitleLetter);
                String _tmpSearchText = _stmt.getText(_cursorIndexOfSearchText);
                // The WHERE requires playable = 1, so this is true in every row.
                boolean _tmpPlayable = (int)_stmt.getLong(_cursorIndexOfPlayable) != 0;
                String _tmpTitleSearch = _stmt.getText(_cursorIndexOfTitleSearch);
                String _tmpArtistAlbumSearch = _stmt.getText(_cursorIndexOfArtistAlbumSearch);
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

                Integer _tmpDisplayYear;
                if (_stmt.isNull(_cursorIndexOfDisplayYear)) {
                    _tmpDisplayYear = null;
                } else {
                    _tmpDisplayYear = (int)_stmt.getLong(_cursorIndexOfDisplayYear);
                }

                Integer _tmpDisplayTrackNo;
                if (_stmt.isNull(_cursorIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = null;
                } else {
                    _tmpDisplayTrackNo = (int)_stmt.getLong(_cursorIndexOfDisplayTrackNo);
                }

                Integer _tmpDisplayDiscNo;
                if (_stmt.isNull(_cursorIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = null;
                } else {
                    _tmpDisplayDiscNo = (int)_stmt.getLong(_cursorIndexOfDisplayDiscNo);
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

                _result.add(new TrackEntity(_tmpId, _tmpOrigin, _tmpTitle, _tmpArtist, _tmpAlbumArtist, _tmpAlbum, _tmpGenre, _tmpYear, _tmpTrackNo, _tmpDiscNo, _tmpDurationMs, _tmpAddedAt, _tmpAudioPath, _tmpSourceUri, _tmpDocumentId, _tmpSourceName, _tmpSourceSize, _tmpSourceMtime, _tmpSourceMime, _tmpFingerprint, _tmpExternalLibraryId, _tmpExternalStatus, _tmpServerId, _tmpRemoteId, _tmpRemoteAlbumId, _tmpRemoteArtistId, _tmpRemotePath, _tmpProviderExtra, _tmpContentHash, _tmpCodec, _tmpContainer, _tmpSampleRate, _tmpBitDepth, _tmpBitrate, _tmpChannels, _tmpLossless, _tmpAudioMime, _tmpCoverHash, _tmpCoverUrl, _tmpSortTitle, _tmpSortArtist, _tmpSortAlbumArtist, _tmpSortAlbum, _tmpCompilation, _tmpComposer, _tmpRgTrackGain, _tmpRgTrackPeak, _tmpRgAlbumGain, _tmpRgAlbumPeak, _tmpUserKey, _tmpMatchKey, _tmpAlbumCanon, _tmpAlbumKey, _tmpAlbumTitleKey, _tmpArtistKey, _tmpGenreKey, _tmpComposerKey, _tmpTitleSort, _tmpArtistSort, _tmpAlbumSort, _tmpTitleLetter, _tmpSearchText, _tmpPlayable, _tmpTitleSearch, _tmpArtistAlbumSearch, _tmpDisplayTitle, _tmpDisplayArtist, _tmpDisplayAlbumArtist, _tmpDisplayAlbum, _tmpDisplayGenre, _tmpDisplayYear, _tmpDisplayTrackNo, _tmpDisplayDiscNo, _tmpDisplayComposer, _tmpOverridesHash, _tmpExtraJson, _tmpVolumeId, _tmpMediastoreId, _tmpMediaKind, _tmpFolderPath, _tmpFolderKey));
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Returns up to limit tracks whose track_user.last_played_at is above 0, most recently played
     * first, with id breaking ties. Play count is not considered.
     */
    @Override
    public List favoriteTracks(int limit, List servers) {
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT t.* FROM track t JOIN track_user u ON u.user_key = t.user_key WHERE t.playable = 1 AND ((t.origin = 'remote' AND t.server_id IN (");
        int _argsSize = servers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _argsSize);
        // A NULL last_played_at fails "> 0" and is excluded.
        _stringBuilder.append(") AND t.remote_id IS NOT NULL) OR (t.origin = 'external' AND substr(t.source_uri, 1, 10) = 'content://') OR (t.origin NOT IN ('external', 'remote') AND substr(t.audio_path, 1, 7) = 'file://')) AND u.last_played_at > 0 ORDER BY u.last_played_at DESC, t.id LIMIT ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return favoriteTracks$lambda$17(_sql, servers, _argsSize, limit, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    private static final List favoriteTracks$lambda$17(String _sql, List servers, int _argsSize, int limit, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            int _argIndex = 1;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            // limit is at n+1; this query takes no offset.
            _stmt.bindLong(_argsSize + 1, (long)limit);
            int _cursorIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfOrigin = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
            int _cursorIndexOfTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _cursorIndexOfArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
            int _cursorIndexOfAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
            int _cursorIndexOfAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
            int _cursorIndexOfGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
            int _cursorIndexOfYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            int _cursorIndexOfTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
            int _cursorIndexOfDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
            int _cursorIndexOfDurationMs = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            int _cursorIndexOfAddedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            int _cursorIndexOfAudioPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
            int _cursorIndexOfSourceUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
            int _cursorIndexOfDocumentId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
            int _cursorIndexOfSourceName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
            int _cursorIndexOfSourceSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
            int _cursorIndexOfSourceMtime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
            int _cursorIndexOfSourceMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
            int _cursorIndexOfFingerprint = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            int _cursorIndexOfExternalLibraryId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
            int _cursorIndexOfExternalStatus = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
            int _cursorIndexOfServerId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            int _cursorIndexOfRemoteId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
            int _cursorIndexOfRemoteAlbumId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
            int _cursorIndexOfRemoteArtistId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
            int _cursorIndexOfRemotePath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
            int _cursorIndexOfProviderExtra = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
            int _cursorIndexOfContentHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
            int _cursorIndexOfCodec = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
            int _cursorIndexOfContainer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
            int _cursorIndexOfSampleRate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
            int _cursorIndexOfBitDepth = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
            int _cursorIndexOfBitrate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
            int _cursorIndexOfChannels = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
            int _cursorIndexOfLossless = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
            int _cursorIndexOfAudioMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
            int _cursorIndexOfCoverHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
            int _cursorIndexOfCoverUrl = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
            int _cursorIndexOfSortTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
            int _cursorIndexOfSortArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
            int _cursorIndexOfSortAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
            int _cursorIndexOfSortAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
            int _cursorIndexOfCompilation = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
            int _cursorIndexOfComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
            int _cursorIndexOfRgTrackGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
            int _cursorIndexOfRgTrackPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
            int _cursorIndexOfRgAlbumGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
            int _cursorIndexOfRgAlbumPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
            int _cursorIndexOfUserKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
            int _cursorIndexOfMatchKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
            int _cursorIndexOfAlbumCanon = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
            int _cursorIndexOfAlbumKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            int _cursorIndexOfAlbumTitleKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
            int _cursorIndexOfArtistKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            int _cursorIndexOfGenreKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            int _cursorIndexOfComposerKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
            int _cursorIndexOfTitleSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            int _cursorIndexOfArtistSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int _cursorIndexOfAlbumSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
            int _cursorIndexOfTitleLetter = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            int _cursorIndexOfSearchText = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
            int _cursorIndexOfPlayable = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
            int _cursorIndexOfTitleSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
            int _cursorIndexOfArtistAlbumSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
            int _cursorIndexOfDisplayTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
            int _cursorIndexOfDisplayArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            int _cursorIndexOfDisplayAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
            int _cursorIndexOfDisplayAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
            int _cursorIndexOfDisplayGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
            int _cursorIndexOfDisplayYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
            int _cursorIndexOfDisplayTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
            int _cursorIndexOfDisplayDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
            int _cursorIndexOfDisplayComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
            int _cursorIndexOfOverridesHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
            int _cursorIndexOfExtraJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            int _cursorIndexOfVolumeId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
            int _cursorIndexOfMediastoreId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
            int _cursorIndexOfMediaKind = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
            int _cursorIndexOfFolderPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
            int _cursorIndexOfFolderKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
            ArrayList _result = new ArrayList();

            while(_stmt.step()) {
                String _tmpId = _stmt.getText(_cursorIndexOfId);
                String _tmpOrigin = _stmt.getText(_cursorIndexOfOrigin);
                String _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
                String _tmpArtist;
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

                Integer _tmpYear;
                if (_stmt.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = (int)_stmt.getLong(_cursorIndexOfYear);
                }

                Integer _tmpTrackNo;
                if (_stmt.isNull(_cursorIndexOfTrackNo)) {
                    _tmpTrackNo = null;
                } else {
                    _tmpTrackNo = (int)_stmt.getLong(_cursorIndexOfTrackNo);
                }

                Integer _tmpDiscNo;
                if (_stmt.isNull(_cursorIndexOfDiscNo)) {
                    _tmpDiscNo = null;
                } else {
                    _tmpDiscNo = (int)_stmt.getLong(_cursorIndexOfDiscNo);
                }

                Long _tmpDurationMs;
                if (_stmt.isNull(_cursorIndexOfDurationMs)) {
                    _tmpDurationMs = null;
                } else {
                    _tmpDurationMs = _stmt.getLong(_cursorIndexOfDurationMs);
                }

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
                    _tmpSampleRate = (int)_stmt.getLong(_cursorIndexOfSampleRate);
                }

                Integer _tmpBitDepth;
                if (_stmt.isNull(_cursorIndexOfBitDepth)) {
                    _tmpBitDepth = null;
                } else {
                    _tmpBitDepth = (int)_stmt.getLong(_cursorIndexOfBitDepth);
                }

                Integer _tmpBitrate;
                if (_stmt.isNull(_cursorIndexOfBitrate)) {
                    _tmpBitrate = null;
                } else {
                    _tmpBitrate = (int)_stmt.getLong(_cursorIndexOfBitrate);
                }

                Integer _tmpChannels;
                if (_stmt.isNull(_cursorIndexOfChannels)) {
                    _tmpChannels = null;
                } else {
                    _tmpChannels = (int)_stmt.getLong(_cursorIndexOfChannels);
                }

                // This uses the same three-state lossless mapping: NULL maps to null, 0 to false,
                // anything else to true.
                Boolean _tmpLossless;
                Integer _tmp_1;
                if (_stmt.isNull(_cursorIndexOfLossless)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = (int)_stmt.getLong(_cursorIndexOfLossless);
                }

                if (_tmp_1 == null) {
                    _tmpLossless = null;
                } else {
                    _tmpLossless = _tmp_1 != 0;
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

                boolean _tmpCompilation = (int)_stmt.getLong(_cursorIndexOfCompilation) != 0;
                String _tmpComposer;
                if (_stmt.isNull(_cursorIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.getText(_cursorIndexOfComposer);
                }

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

                String _tmpUserKey = _stmt.getText(_cursorIndexOfUserKey);
                String _tmpMatchKey;
                if (_stmt.isNull(_cursorIndexOfMatchKey)) {
                    _tmpMatchKey = null;
                } else {
                    _tmpMatchKey = _stmt.getText(_cursorIndexOfMatchKey);
                }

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

                String _tmpTitleSort = _stmt.getText(_cursorIndexOfTitleSort);
                String _tmpArtistSort = _stmt.getText(_cursorIndexOfArtistSort);
                String _tmpAlbumSort = _stmt.getText(_cursorIndexOfAlbumSort);
                String _tmpTitleLetter = _stmt.getText(_cursorIndexOfTitleLetter);
                String _tmpSearchText = _stmt.getText(_cursorIndexOfSearchText);
                // The WHERE requires t.playable = 1, so this is true in every row.
                boolean _tmpPlayable = (int)_stmt.getLong(_cursorIndexOfPlayable) != 0;
                String _tmpTitleSearch = _stmt.getText(_cursorIndexOfTitleSearch);
                String _tmpArtistAlbumSearch = _stmt.getText(_cursorIndexOfArtistAlbumSearch);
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

                Integer _tmpDisplayYear;
                if (_stmt.isNull(_cursorIndexOfDisplayYear)) {
                    _tmpDisplayYear = null;
                } else {
                    _tmpDisplayYear = (int)_stmt.getLong(_cursorIndexOfDisplayYear);
                }

                Integer _tmpDisplayTrackNo;
                if (_stmt.isNull(_cursorIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = null;
                } else {
                    _tmpDisplayTrackNo = (int)_stmt.getLong(_cursorIndexOfDisplayTrackNo);
                }

                Integer _tmpDisplayDiscNo;
                if (_stmt.isNull(_cursorIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = null;
                } else {
                    _tmpDisplayDiscNo = (int)_stmt.getLong(_cursorIndexOfDisplayDiscNo);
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

                _result.add(new TrackEntity(_tmpId, _tmpOrigin, _tmpTitle, _tmpArtist, _tmpAlbumArtist, _tmpAlbum, _tmpGenre, _tmpYear, _tmpTrackNo, _tmpDiscNo, _tmpDurationMs, _tmpAddedAt, _tmpAudioPath, _tmpSourceUri, _tmpDocumentId, _tmpSourceName, _tmpSourceSize, _tmpSourceMtime, _tmpSourceMime, _tmpFingerprint, _tmpExternalLibraryId, _tmpExternalStatus, _tmpServerId, _tmpRemoteId, _tmpRemoteAlbumId, _tmpRemoteArtistId, _tmpRemotePath, _tmpProviderExtra, _tmpContentHash, _tmpCodec, _tmpContainer, _tmpSampleRate, _tmpBitDepth, _tmpBitrate, _tmpChannels, _tmpLossless, _tmpAudioMime, _tmpCoverHash, _tmpCoverUrl, _tmpSortTitle, _tmpSortArtist, _tmpSortAlbumArtist, _tmpSortAlbum, _tmpCompilation, _tmpComposer, _tmpRgTrackGain, _tmpRgTrackPeak, _tmpRgAlbumGain, _tmpRgAlbumPeak, _tmpUserKey, _tmpMatchKey, _tmpAlbumCanon, _tmpAlbumKey, _tmpAlbumTitleKey, _tmpArtistKey, _tmpGenreKey, _tmpComposerKey, _tmpTitleSort, _tmpArtistSort, _tmpAlbumSort, _tmpTitleLetter, _tmpSearchText, _tmpPlayable, _tmpTitleSearch, _tmpArtistAlbumSearch, _tmpDisplayTitle, _tmpDisplayArtist, _tmpDisplayAlbumArtist, _tmpDisplayAlbum, _tmpDisplayGenre, _tmpDisplayYear, _tmpDisplayTrackNo, _tmpDisplayDiscNo, _tmpDisplayComposer, _tmpOverridesHash, _tmpExtraJson, _tmpVolumeId, _tmpMediastoreId, _tmpMediaKind, _tmpFolderPath, _tmpFolderKey));
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Returns the track with this id only if it passes the playability filter; a track that exists
     * but fails the filter gives null.
     */
    @Override
    public TrackEntity findTrack(String id, List servers) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM track WHERE id = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND playable = 1 AND ((origin = 'remote' AND server_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, servers.size());
        _stringBuilder.append(") AND remote_id IS NOT NULL) OR (origin = 'external' AND substr(source_uri, 1, 10) = 'content://') OR (origin NOT IN ('external', 'remote') AND substr(audio_path, 1, 7) = 'file://'))");
        final String _sql = _stringBuilder.toString();
        return (TrackEntity) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return findTrack$lambda$22(_sql, id, servers, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    private static final TrackEntity findTrack$lambda$22(String _sql, String id, List servers, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            // Index layout: id is at 1 and servers at 2..n+1.
            _stmt.bindText(1, id);
            int _argIndex = 2;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            int _cursorIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfOrigin = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
            int _cursorIndexOfTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _cursorIndexOfArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
            int _cursorIndexOfAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
            int _cursorIndexOfAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
            int _cursorIndexOfGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
            int _cursorIndexOfYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            int _cursorIndexOfTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
            int _cursorIndexOfDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
            int _cursorIndexOfDurationMs = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            int _cursorIndexOfAddedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            int _cursorIndexOfAudioPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
            int _cursorIndexOfSourceUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
            int _cursorIndexOfDocumentId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
            int _cursorIndexOfSourceName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
            int _cursorIndexOfSourceSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
            int _cursorIndexOfSourceMtime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
            int _cursorIndexOfSourceMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
            int _cursorIndexOfFingerprint = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            int _cursorIndexOfExternalLibraryId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
            int _cursorIndexOfExternalStatus = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
            int _cursorIndexOfServerId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            int _cursorIndexOfRemoteId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
            int _cursorIndexOfRemoteAlbumId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
            int _cursorIndexOfRemoteArtistId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
            int _cursorIndexOfRemotePath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
            int _cursorIndexOfProviderExtra = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
            int _cursorIndexOfContentHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
            int _cursorIndexOfCodec = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
            int _cursorIndexOfContainer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
            int _cursorIndexOfSampleRate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
            int _cursorIndexOfBitDepth = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
            int _cursorIndexOfBitrate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
            int _cursorIndexOfChannels = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
            int _cursorIndexOfLossless = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
            int _cursorIndexOfAudioMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
            int _cursorIndexOfCoverHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
            int _cursorIndexOfCoverUrl = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
            int _cursorIndexOfSortTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
            int _cursorIndexOfSortArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
            int _cursorIndexOfSortAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
            int _cursorIndexOfSortAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
            int _cursorIndexOfCompilation = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
            int _cursorIndexOfComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
            int _cursorIndexOfRgTrackGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
            int _cursorIndexOfRgTrackPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
            int _cursorIndexOfRgAlbumGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
            int _cursorIndexOfRgAlbumPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
            int _cursorIndexOfUserKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
            int _cursorIndexOfMatchKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
            int _cursorIndexOfAlbumCanon = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
            int _cursorIndexOfAlbumKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            int _cursorIndexOfAlbumTitleKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
            int _cursorIndexOfArtistKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            int _cursorIndexOfGenreKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            int _cursorIndexOfComposerKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
            int _cursorIndexOfTitleSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            int _cursorIndexOfArtistSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int _cursorIndexOfAlbumSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
            int _cursorIndexOfTitleLetter = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            int _cursorIndexOfSearchText = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
            int _cursorIndexOfPlayable = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
            int _cursorIndexOfTitleSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
            int _cursorIndexOfArtistAlbumSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
            int _cursorIndexOfDisplayTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
            int _cursorIndexOfDisplayArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            int _cursorIndexOfDisplayAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
            int _cursorIndexOfDisplayAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
            int _cursorIndexOfDisplayGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
            int _cursorIndexOfDisplayYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
            int _cursorIndexOfDisplayTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
            int _cursorIndexOfDisplayDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
            int _cursorIndexOfDisplayComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
            int _cursorIndexOfOverridesHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
            int _cursorIndexOfExtraJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            int _cursorIndexOfVolumeId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
            int _cursorIndexOfMediastoreId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
            int _cursorIndexOfMediaKind = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
            int _cursorIndexOfFolderPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
            int _cursorIndexOfFolderKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");

            TrackEntity _result;
            // The if reads at most one row; when none matches the result is null.
            if (_stmt.step()) {
                String _tmpId = _stmt.getText(_cursorIndexOfId);
                String _tmpOrigin = _stmt.getText(_cursorIndexOfOrigin);
                String _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
                String _tmpArtist;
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

                Integer _tmpYear;
                if (_stmt.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = (int)_stmt.getLong(_cursorIndexOfYear);
                }

                Integer _tmpTrackNo;
                if (_stmt.isNull(_cursorIndexOfTrackNo)) {
                    _tmpTrackNo = null;
                } else {
                    _tmpTrackNo = (int)_stmt.getLong(_cursorIndexOfTrackNo);
                }

                Integer _tmpDiscNo;
                if (_stmt.isNull(_cursorIndexOfDiscNo)) {
                    _tmpDiscNo = null;
                } else {
                    _tmpDiscNo = (int)_stmt.getLong(_cursorIndexOfDiscNo);
                }

                Long _tmpDurationMs;
                if (_stmt.isNull(_cursorIndexOfDurationMs)) {
                    _tmpDurationMs = null;
                } else {
                    _tmpDurationMs = _stmt.getLong(_cursorIndexOfDurationMs);
                }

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
                    _tmpSampleRate = (int)_stmt.getLong(_cursorIndexOfSampleRate);
                }

                Integer _tmpBitDepth;
                if (_stmt.isNull(_cursorIndexOfBitDepth)) {
                    _tmpBitDepth = null;
                } else {
                    _tmpBitDepth = (int)_stmt.getLong(_cursorIndexOfBitDepth);
                }

                Integer _tmpBitrate;
                if (_stmt.isNull(_cursorIndexOfBitrate)) {
                    _tmpBitrate = null;
                } else {
                    _tmpBitrate = (int)_stmt.getLong(_cursorIndexOfBitrate);
                }

                Integer _tmpChannels;
                if (_stmt.isNull(_cursorIndexOfChannels)) {
                    _tmpChannels = null;
                } else {
                    _tmpChannels = (int)_stmt.getLong(_cursorIndexOfChannels);
                }

                // This uses the same three-state lossless mapping: NULL maps to null, 0 to false,
                // anything else to true.
                Boolean _tmpLossless;
                Integer _tmp_1;
                if (_stmt.isNull(_cursorIndexOfLossless)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = (int)_stmt.getLong(_cursorIndexOfLossless);
                }

                if (_tmp_1 == null) {
                    _tmpLossless = null;
                } else {
                    _tmpLossless = _tmp_1 != 0;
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

                boolean _tmpCompilation = (int)_stmt.getLong(_cursorIndexOfCompilation) != 0;
                String _tmpComposer;
                if (_stmt.isNull(_cursorIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.getText(_cursorIndexOfComposer);
                }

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

                String _tmpUserKey = _stmt.getText(_cursorIndexOfUserKey);
                String _tmpMatchKey;
                if (_stmt.isNull(_cursorIndexOfMatchKey)) {
                    _tmpMatchKey = null;
                } else {
                    _tmpMatchKey = _stmt.getText(_cursorIndexOfMatchKey);
                }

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

                String _tmpTitleSort = _stmt.getText(_cursorIndexOfTitleSort);
                String _tmpArtistSort = _stmt.getText(_cursorIndexOfArtistSort);
                String _tmpAlbumSort = _stmt.getText(_cursorIndexOfAlbumSort);
                String _tmpTitleLetter = _stmt.getText(_cursorIndexOfTitleLetter);
                String _tmpSearchText = _stmt.getText(_cursorIndexOfSearchText);
                // The WHERE requires playable = 1, so this is true in every row.
                boolean _tmpPlayable = (int)_stmt.getLong(_cursorIndexOfPlayable) != 0;
                String _tmpTitleSearch = _stmt.getText(_cursorIndexOfTitleSearch);
                String _tmpArtistAlbumSearch = _stmt.getText(_cursorIndexOfArtistAlbumSearch);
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

                Integer _tmpDisplayYear;
                if (_stmt.isNull(_cursorIndexOfDisplayYear)) {
                    _tmpDisplayYear = null;
                } else {
                    _tmpDisplayYear = (int)_stmt.getLong(_cursorIndexOfDisplayYear);
                }

                Integer _tmpDisplayTrackNo;
                if (_stmt.isNull(_cursorIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = null;
                } else {
                    _tmpDisplayTrackNo = (int)_stmt.getLong(_cursorIndexOfDisplayTrackNo);
                }

                Integer _tmpDisplayDiscNo;
                if (_stmt.isNull(_cursorIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = null;
                } else {
                    _tmpDisplayDiscNo = (int)_stmt.getLong(_cursorIndexOfDisplayDiscNo);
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

                _result = new TrackEntity(_tmpId, _tmpOrigin, _tmpTitle, _tmpArtist, _tmpAlbumArtist, _tmpAlbum, _tmpGenre, _tmpYear, _tmpTrackNo, _tmpDiscNo, _tmpDurationMs, _tmpAddedAt, _tmpAudioPath, _tmpSourceUri, _tmpDocumentId, _tmpSourceName, _tmpSourceSize, _tmpSourceMtime, _tmpSourceMime, _tmpFingerprint, _tmpExternalLibraryId, _tmpExternalStatus, _tmpServerId, _tmpRemoteId, _tmpRemoteAlbumId, _tmpRemoteArtistId, _tmpRemotePath, _tmpProviderExtra, _tmpContentHash, _tmpCodec, _tmpContainer, _tmpSampleRate, _tmpBitDepth, _tmpBitrate, _tmpChannels, _tmpLossless, _tmpAudioMime, _tmpCoverHash, _tmpCoverUrl, _tmpSortTitle, _tmpSortArtist, _tmpSortAlbumArtist, _tmpSortAlbum, _tmpCompilation, _tmpComposer, _tmpRgTrackGain, _tmpRgTrackPeak, _tmpRgAlbumGain, _tmpRgAlbumPeak, _tmpUserKey, _tmpMatchKey, _tmpAlbumCanon, _tmpAlbumKey, _tmpAlbumTitleKey, _tmpArtistKey, _tmpGenreKey, _tmpComposerKey, _tmpTitleSort, _tmpArtistSort, _tmpAlbumSort, _tmpTitleLetter, _tmpSearchText, _tmpPlayable, _tmpTitleSearch, _tmpArtistAlbumSearch, _tmpDisplayTitle, _tmpDisplayArtist, _tmpDisplayAlbumArtist, _tmpDisplayAlbum, _tmpDisplayGenre, _tmpDisplayYear, _tmpDisplayTrackNo, _tmpDisplayDiscNo, _tmpDisplayComposer, _tmpOverridesHash, _tmpExtraJson, _tmpVolumeId, _tmpMediastoreId, _tmpMediaKind, _tmpFolderPath, _tmpFolderKey);
            } else {
                _result = null;
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Counts playable tracks per title_letter. Each matching track row counts once.
     */
    @Override
    public List albumsByKeys(List servers) {
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT title_letter AS letter, COUNT(*) AS count FROM track WHERE playable = 1 AND ((origin = 'remote' AND server_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, servers.size());
        // A NULL title_letter forms its own group.
        _stringBuilder.append(") AND remote_id IS NOT NULL) OR (origin = 'external' AND substr(source_uri, 1, 10) = 'content://') OR (origin NOT IN ('external', 'remote') AND substr(audio_path, 1, 7) = 'file://')) GROUP BY title_letter");
        final String _sql = _stringBuilder.toString();
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return albumsByKeys$lambda$10(_sql, servers, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    private static final List albumsByKeys$lambda$10(String _sql, List servers, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            int _argIndex = 1;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            int _cursorIndexOfLetter = 0;
            int _cursorIndexOfCount = 1;
            ArrayList _result = new ArrayList();

            while(_stmt.step()) {
                String _tmpLetter = _stmt.getText(_cursorIndexOfLetter);
                int _tmpCount = (int)_stmt.getLong(_cursorIndexOfCount);
                _result.add(new LetterCount(_tmpLetter, _tmpCount));
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Returns one page of all playable tracks ordered by title_sort, with id as a total tiebreak.
     */
    @Override
    public List sortedTracksPage(int limit, int offset, List servers) {
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM track WHERE playable = 1 AND ((origin = 'remote' AND server_id IN (");
        int _argsSize = servers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _argsSize);
        _stringBuilder.append(") AND remote_id IS NOT NULL) OR (origin = 'external' AND substr(source_uri, 1, 10) = 'content://') OR (origin NOT IN ('external', 'remote') AND substr(audio_path, 1, 7) = 'file://')) ORDER BY title_sort, id LIMIT ");
        _stringBuilder.append("?");
        _stringBuilder.append(" OFFSET ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return sortedTracksPage$lambda$11(_sql, servers, _argsSize, limit, offset, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    private static final List sortedTracksPage$lambda$11(String _sql, List servers, int _argsSize, int limit, int offset, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            int _argIndex = 1;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            // Index layout: servers are at 1..n, limit at n+1 and offset at n+2.
            _stmt.bindLong(_argsSize + 1, (long)limit);
            _stmt.bindLong(_argsSize + 2, (long)offset);
            int _cursorIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfOrigin = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
            int _cursorIndexOfTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _cursorIndexOfArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
            int _cursorIndexOfAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
            int _cursorIndexOfAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
            int _cursorIndexOfGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
            int _cursorIndexOfYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            int _cursorIndexOfTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
            int _cursorIndexOfDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
            int _cursorIndexOfDurationMs = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            int _cursorIndexOfAddedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            int _cursorIndexOfAudioPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
            int _cursorIndexOfSourceUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
            int _cursorIndexOfDocumentId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
            int _cursorIndexOfSourceName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
            int _cursorIndexOfSourceSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
            int _cursorIndexOfSourceMtime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
            int _cursorIndexOfSourceMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
            int _cursorIndexOfFingerprint = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            int _cursorIndexOfExternalLibraryId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
            int _cursorIndexOfExternalStatus = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
            int _cursorIndexOfServerId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            int _cursorIndexOfRemoteId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
            int _cursorIndexOfRemoteAlbumId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
            int _cursorIndexOfRemoteArtistId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
            int _cursorIndexOfRemotePath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
            int _cursorIndexOfProviderExtra = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
            int _cursorIndexOfContentHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
            int _cursorIndexOfCodec = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
            int _cursorIndexOfContainer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
            int _cursorIndexOfSampleRate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
            int _cursorIndexOfBitDepth = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
            int _cursorIndexOfBitrate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
            int _cursorIndexOfChannels = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
            int _cursorIndexOfLossless = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
            int _cursorIndexOfAudioMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
            int _cursorIndexOfCoverHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
            int _cursorIndexOfCoverUrl = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
            int _cursorIndexOfSortTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
            int _cursorIndexOfSortArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
            int _cursorIndexOfSortAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
            int _cursorIndexOfSortAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
            int _cursorIndexOfCompilation = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
            int _cursorIndexOfComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
            int _cursorIndexOfRgTrackGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
            int _cursorIndexOfRgTrackPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
            int _cursorIndexOfRgAlbumGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
            int _cursorIndexOfRgAlbumPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
            int _cursorIndexOfUserKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
            int _cursorIndexOfMatchKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
            int _cursorIndexOfAlbumCanon = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
            int _cursorIndexOfAlbumKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            int _cursorIndexOfAlbumTitleKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
            int _cursorIndexOfArtistKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            int _cursorIndexOfGenreKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            int _cursorIndexOfComposerKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
            int _cursorIndexOfTitleSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            int _cursorIndexOfArtistSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int _cursorIndexOfAlbumSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
            int _cursorIndexOfTitleLetter = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            int _cursorIndexOfSearchText = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
            int _cursorIndexOfPlayable = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
            int _cursorIndexOfTitleSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
            int _cursorIndexOfArtistAlbumSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
            int _cursorIndexOfDisplayTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
            int _cursorIndexOfDisplayArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            int _cursorIndexOfDisplayAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
            int _cursorIndexOfDisplayAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
            int _cursorIndexOfDisplayGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
            int _cursorIndexOfDisplayYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
            int _cursorIndexOfDisplayTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
            int _cursorIndexOfDisplayDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
            int _cursorIndexOfDisplayComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
            int _cursorIndexOfOverridesHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
            int _cursorIndexOfExtraJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            int _cursorIndexOfVolumeId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
            int _cursorIndexOfMediastoreId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
            int _cursorIndexOfMediaKind = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
            int _cursorIndexOfFolderPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
            int _cursorIndexOfFolderKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
            ArrayList _result = new ArrayList();

            while(_stmt.step()) {
                String _tmpId = _stmt.getText(_cursorIndexOfId);
                String _tmpOrigin = _stmt.getText(_cursorIndexOfOrigin);
                String _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
                String _tmpArtist;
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

                Integer _tmpYear;
                if (_stmt.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = (int)_stmt.getLong(_cursorIndexOfYear);
                }

                Integer _tmpTrackNo;
                if (_stmt.isNull(_cursorIndexOfTrackNo)) {
                    _tmpTrackNo = null;
                } else {
                    _tmpTrackNo = (int)_stmt.getLong(_cursorIndexOfTrackNo);
                }

                Integer _tmpDiscNo;
                if (_stmt.isNull(_cursorIndexOfDiscNo)) {
                    _tmpDiscNo = null;
                } else {
                    _tmpDiscNo = (int)_stmt.getLong(_cursorIndexOfDiscNo);
                }

                Long _tmpDurationMs;
                if (_stmt.isNull(_cursorIndexOfDurationMs)) {
                    _tmpDurationMs = null;
                } else {
                    _tmpDurationMs = _stmt.getLong(_cursorIndexOfDurationMs);
                }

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
                    _tmpSampleRate = (int)_stmt.getLong(_cursorIndexOfSampleRate);
                }

                Integer _tmpBitDepth;
                if (_stmt.isNull(_cursorIndexOfBitDepth)) {
                    _tmpBitDepth = null;
                } else {
                    _tmpBitDepth = (int)_stmt.getLong(_cursorIndexOfBitDepth);
                }

                Integer _tmpBitrate;
                if (_stmt.isNull(_cursorIndexOfBitrate)) {
                    _tmpBitrate = null;
                } else {
                    _tmpBitrate = (int)_stmt.getLong(_cursorIndexOfBitrate);
                }

                Integer _tmpChannels;
                if (_stmt.isNull(_cursorIndexOfChannels)) {
                    _tmpChannels = null;
                } else {
                    _tmpChannels = (int)_stmt.getLong(_cursorIndexOfChannels);
                }

                // This uses the same three-state lossless mapping: NULL maps to null, 0 to false,
                // anything else to true.
                Boolean _tmpLossless;
                Integer _tmp_1;
                if (_stmt.isNull(_cursorIndexOfLossless)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = (int)_stmt.getLong(_cursorIndexOfLossless);
                }

                if (_tmp_1 == null) {
                    _tmpLossless = null;
                } else {
                    _tmpLossless = _tmp_1 != 0;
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

                boolean _tmpCompilation = (int)_stmt.getLong(_cursorIndexOfCompilation) != 0;
                String _tmpComposer;
                if (_stmt.isNull(_cursorIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.getText(_cursorIndexOfComposer);
                }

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

                String _tmpUserKey = _stmt.getText(_cursorIndexOfUserKey);
                String _tmpMatchKey;
                if (_stmt.isNull(_cursorIndexOfMatchKey)) {
                    _tmpMatchKey = null;
                } else {
                    _tmpMatchKey = _stmt.getText(_cursorIndexOfMatchKey);
                }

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

                String _tmpTitleSort = _stmt.getText(_cursorIndexOfTitleSort);
                String _tmpArtistSort = _stmt.getText(_cursorIndexOfArtistSort);
                String _tmpAlbumSort = _stmt.getText(_cursorIndexOfAlbumSort);
                String _tmpTitleLetter = _stmt.getText(_cursorIndexOfTitleLetter);
                String _tmpSearchText = _stmt.getText(_cursorIndexOfSearchText);
                // The WHERE requires playable = 1, so this is true in every row.
                boolean _tmpPlayable = (int)_stmt.getLong(_cursorIndexOfPlayable) != 0;
                String _tmpTitleSearch = _stmt.getText(_cursorIndexOfTitleSearch);
                String _tmpArtistAlbumSearch = _stmt.getText(_cursorIndexOfArtistAlbumSearch);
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

                Integer _tmpDisplayYear;
                if (_stmt.isNull(_cursorIndexOfDisplayYear)) {
                    _tmpDisplayYear = null;
                } else {
                    _tmpDisplayYear = (int)_stmt.getLong(_cursorIndexOfDisplayYear);
                }

                Integer _tmpDisplayTrackNo;
                if (_stmt.isNull(_cursorIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = null;
                } else {
                    _tmpDisplayTrackNo = (int)_stmt.getLong(_cursorIndexOfDisplayTrackNo);
                }

                Integer _tmpDisplayDiscNo;
                if (_stmt.isNull(_cursorIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = null;
                } else {
                    _tmpDisplayDiscNo = (int)_stmt.getLong(_cursorIndexOfDisplayDiscNo);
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

                _result.add(new TrackEntity(_tmpId, _tmpOrigin, _tmpTitle, _tmpArtist, _tmpAlbumArtist, _tmpAlbum, _tmpGenre, _tmpYear, _tmpTrackNo, _tmpDiscNo, _tmpDurationMs, _tmpAddedAt, _tmpAudioPath, _tmpSourceUri, _tmpDocumentId, _tmpSourceName, _tmpSourceSize, _tmpSourceMtime, _tmpSourceMime, _tmpFingerprint, _tmpExternalLibraryId, _tmpExternalStatus, _tmpServerId, _tmpRemoteId, _tmpRemoteAlbumId, _tmpRemoteArtistId, _tmpRemotePath, _tmpProviderExtra, _tmpContentHash, _tmpCodec, _tmpContainer, _tmpSampleRate, _tmpBitDepth, _tmpBitrate, _tmpChannels, _tmpLossless, _tmpAudioMime, _tmpCoverHash, _tmpCoverUrl, _tmpSortTitle, _tmpSortArtist, _tmpSortAlbumArtist, _tmpSortAlbum, _tmpCompilation, _tmpComposer, _tmpRgTrackGain, _tmpRgTrackPeak, _tmpRgAlbumGain, _tmpRgAlbumPeak, _tmpUserKey, _tmpMatchKey, _tmpAlbumCanon, _tmpAlbumKey, _tmpAlbumTitleKey, _tmpArtistKey, _tmpGenreKey, _tmpComposerKey, _tmpTitleSort, _tmpArtistSort, _tmpAlbumSort, _tmpTitleLetter, _tmpSearchText, _tmpPlayable, _tmpTitleSearch, _tmpArtistAlbumSearch, _tmpDisplayTitle, _tmpDisplayArtist, _tmpDisplayAlbumArtist, _tmpDisplayAlbum, _tmpDisplayGenre, _tmpDisplayYear, _tmpDisplayTrackNo, _tmpDisplayDiscNo, _tmpDisplayComposer, _tmpOverridesHash, _tmpExtraJson, _tmpVolumeId, _tmpMediastoreId, _tmpMediaKind, _tmpFolderPath, _tmpFolderKey));
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Returns one page of playable tracks whose title_letter equals letter, ordered by title_sort
     * and then id.
     */
    @Override
    public List genreTracksPage(String letter, int limit, int offset, List servers) {
        Intrinsics.checkNotNullParameter(letter, "letter");
        Intrinsics.checkNotNullParameter(servers, "servers");
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM track WHERE title_letter = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND playable = 1 AND ((origin = 'remote' AND server_id IN (");
        int _argsSize = servers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _argsSize);
        _stringBuilder.append(") AND remote_id IS NOT NULL) OR (origin = 'external' AND substr(source_uri, 1, 10) = 'content://') OR (origin NOT IN ('external', 'remote') AND substr(audio_path, 1, 7) = 'file://')) ORDER BY title_sort, id LIMIT ");
        _stringBuilder.append("?");
        _stringBuilder.append(" OFFSET ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        return (List) androidx.room.util.DBUtil.performBlocking(this.database, true, false, (connection) -> {
            return genreTracksPage$lambda$12(_sql, letter, servers, _argsSize, limit, offset, (androidx.sqlite.SQLiteConnection) connection);
        });
    }

    private static final List genreTracksPage$lambda$12(String _sql, String letter, List servers, int _argsSize, int limit, int offset, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(_sql);

        try {
            // Index layout: letter is at 1, servers at 2..n+1, limit at n+2 and offset at n+3.
            _stmt.bindText(1, letter);
            int _argIndex = 2;

            for(Object _item : servers) {
                String _tmp = (String)_item;
                _stmt.bindText(_argIndex, _tmp);
                ++_argIndex;
            }

            _stmt.bindLong(_argsSize + 2, (long)limit);
            _stmt.bindLong(_argsSize + 3, (long)offset);
            int _cursorIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfOrigin = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
            int _cursorIndexOfTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _cursorIndexOfArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
            int _cursorIndexOfAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
            int _cursorIndexOfAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
            int _cursorIndexOfGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
            int _cursorIndexOfYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            int _cursorIndexOfTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
            int _cursorIndexOfDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
            int _cursorIndexOfDurationMs = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            int _cursorIndexOfAddedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            int _cursorIndexOfAudioPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
            int _cursorIndexOfSourceUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
            int _cursorIndexOfDocumentId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
            int _cursorIndexOfSourceName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
            int _cursorIndexOfSourceSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
            int _cursorIndexOfSourceMtime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
            int _cursorIndexOfSourceMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
            int _cursorIndexOfFingerprint = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            int _cursorIndexOfExternalLibraryId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
            int _cursorIndexOfExternalStatus = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
            int _cursorIndexOfServerId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            int _cursorIndexOfRemoteId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
            int _cursorIndexOfRemoteAlbumId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
            int _cursorIndexOfRemoteArtistId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
            int _cursorIndexOfRemotePath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
            int _cursorIndexOfProviderExtra = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
            int _cursorIndexOfContentHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
            int _cursorIndexOfCodec = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
            int _cursorIndexOfContainer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
            int _cursorIndexOfSampleRate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
            int _cursorIndexOfBitDepth = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
            int _cursorIndexOfBitrate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
            int _cursorIndexOfChannels = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
            int _cursorIndexOfLossless = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
            int _cursorIndexOfAudioMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
            int _cursorIndexOfCoverHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
            int _cursorIndexOfCoverUrl = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
            int _cursorIndexOfSortTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
            int _cursorIndexOfSortArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
            int _cursorIndexOfSortAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
            int _cursorIndexOfSortAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
            int _cursorIndexOfCompilation = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
            int _cursorIndexOfComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
            int _cursorIndexOfRgTrackGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
            int _cursorIndexOfRgTrackPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
            int _cursorIndexOfRgAlbumGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
            int _cursorIndexOfRgAlbumPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
            int _cursorIndexOfUserKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
            int _cursorIndexOfMatchKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
            int _cursorIndexOfAlbumCanon = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
            int _cursorIndexOfAlbumKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            int _cursorIndexOfAlbumTitleKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
            int _cursorIndexOfArtistKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            int _cursorIndexOfGenreKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            int _cursorIndexOfComposerKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
            int _cursorIndexOfTitleSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            int _cursorIndexOfArtistSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int _cursorIndexOfAlbumSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
            int _cursorIndexOfTitleLetter = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            int _cursorIndexOfSearchText = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
            int _cursorIndexOfPlayable = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
            int _cursorIndexOfTitleSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
            int _cursorIndexOfArtistAlbumSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
            int _cursorIndexOfDisplayTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
            int _cursorIndexOfDisplayArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            int _cursorIndexOfDisplayAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
            int _cursorIndexOfDisplayAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
            int _cursorIndexOfDisplayGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
            int _cursorIndexOfDisplayYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
            int _cursorIndexOfDisplayTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
            int _cursorIndexOfDisplayDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
            int _cursorIndexOfDisplayComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
            int _cursorIndexOfOverridesHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
            int _cursorIndexOfExtraJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            int _cursorIndexOfVolumeId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
            int _cursorIndexOfMediastoreId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
            int _cursorIndexOfMediaKind = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
            int _cursorIndexOfFolderPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
            int _cursorIndexOfFolderKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
            ArrayList _result = new ArrayList();

            while(_stmt.step()) {
                String _tmpId = _stmt.getText(_cursorIndexOfId);
                String _tmpOrigin = _stmt.getText(_cursorIndexOfOrigin);
                String _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
                String _tmpArtist;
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

                Integer _tmpYear;
                if (_stmt.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = (int)_stmt.getLong(_cursorIndexOfYear);
                }

                Integer _tmpTrackNo;
                if (_stmt.isNull(_cursorIndexOfTrackNo)) {
                    _tmpTrackNo = null;
                } else {
                    _tmpTrackNo = (int)_stmt.getLong(_cursorIndexOfTrackNo);
                }

                Integer _tmpDiscNo;
                if (_stmt.isNull(_cursorIndexOfDiscNo)) {
                    _tmpDiscNo = null;
                } else {
                    _tmpDiscNo = (int)_stmt.getLong(_cursorIndexOfDiscNo);
                }

                Long _tmpDurationMs;
                if (_stmt.isNull(_cursorIndexOfDurationMs)) {
                    _tmpDurationMs = null;
                } else {
                    _tmpDurationMs = _stmt.getLong(_cursorIndexOfDurationMs);
                }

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
                    _tmpSampleRate = (int)_stmt.getLong(_cursorIndexOfSampleRate);
                }

                Integer _tmpBitDepth;
                if (_stmt.isNull(_cursorIndexOfBitDepth)) {
                    _tmpBitDepth = null;
                } else {
                    _tmpBitDepth = (int)_stmt.getLong(_cursorIndexOfBitDepth);
                }

                Integer _tmpBitrate;
                if (_stmt.isNull(_cursorIndexOfBitrate)) {
                    _tmpBitrate = null;
                } else {
                    _tmpBitrate = (int)_stmt.getLong(_cursorIndexOfBitrate);
                }

                Integer _tmpChannels;
                if (_stmt.isNull(_cursorIndexOfChannels)) {
                    _tmpChannels = null;
                } else {
                    _tmpChannels = (int)_stmt.getLong(_cursorIndexOfChannels);
                }

                // This uses the same three-state lossless mapping: NULL maps to null, 0 to false,
                // anything else to true.
                Boolean _tmpLossless;
                Integer _tmp_1;
                if (_stmt.isNull(_cursorIndexOfLossless)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = (int)_stmt.getLong(_cursorIndexOfLossless);
                }

                if (_tmp_1 == null) {
                    _tmpLossless = null;
                } else {
                    _tmpLossless = _tmp_1 != 0;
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

                boolean _tmpCompilation = (int)_stmt.getLong(_cursorIndexOfCompilation) != 0;
                String _tmpComposer;
                if (_stmt.isNull(_cursorIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.getText(_cursorIndexOfComposer);
                }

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

                String _tmpUserKey = _stmt.getText(_cursorIndexOfUserKey);
                String _tmpMatchKey;
                if (_stmt.isNull(_cursorIndexOfMatchKey)) {
                    _tmpMatchKey = null;
                } else {
                    _tmpMatchKey = _stmt.getText(_cursorIndexOfMatchKey);
                }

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

                String _tmpTitleSort = _stmt.getText(_cursorIndexOfTitleSort);
                String _tmpArtistSort = _stmt.getText(_cursorIndexOfArtistSort);
                String _tmpAlbumSort = _stmt.getText(_cursorIndexOfAlbumSort);
                String _tmpTitleLetter = _stmt.getText(_cursorIndexOfTitleLetter);
                String _tmpSearchText = _stmt.getText(_cursorIndexOfSearchText);
                // The WHERE requires playable = 1, so this is true in every row.
                boolean _tmpPlayable = (int)_stmt.getLong(_cursorIndexOfPlayable) != 0;
                String _tmpTitleSearch = _stmt.getText(_cursorIndexOfTitleSearch);
                String _tmpArtistAlbumSearch = _stmt.getText(_cursorIndexOfArtistAlbumSearch);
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

                Integer _tmpDisplayYear;
                if (_stmt.isNull(_cursorIndexOfDisplayYear)) {
                    _tmpDisplayYear = null;
                } else {
                    _tmpDisplayYear = (int)_stmt.getLong(_cursorIndexOfDisplayYear);
                }

                Integer _tmpDisplayTrackNo;
                if (_stmt.isNull(_cursorIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = null;
                } else {
                    _tmpDisplayTrackNo = (int)_stmt.getLong(_cursorIndexOfDisplayTrackNo);
                }

                Integer _tmpDisplayDiscNo;
                if (_stmt.isNull(_cursorIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = null;
                } else {
                    _tmpDisplayDiscNo = (int)_stmt.getLong(_cursorIndexOfDisplayDiscNo);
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

                _result.add(new TrackEntity(_tmpId, _tmpOrigin, _tmpTitle, _tmpArtist, _tmpAlbumArtist, _tmpAlbum, _tmpGenre, _tmpYear, _tmpTrackNo, _tmpDiscNo, _tmpDurationMs, _tmpAddedAt, _tmpAudioPath, _tmpSourceUri, _tmpDocumentId, _tmpSourceName, _tmpSourceSize, _tmpSourceMtime, _tmpSourceMime, _tmpFingerprint, _tmpExternalLibraryId, _tmpExternalStatus, _tmpServerId, _tmpRemoteId, _tmpRemoteAlbumId, _tmpRemoteArtistId, _tmpRemotePath, _tmpProviderExtra, _tmpContentHash, _tmpCodec, _tmpContainer, _tmpSampleRate, _tmpBitDepth, _tmpBitrate, _tmpChannels, _tmpLossless, _tmpAudioMime, _tmpCoverHash, _tmpCoverUrl, _tmpSortTitle, _tmpSortArtist, _tmpSortAlbumArtist, _tmpSortAlbum, _tmpCompilation, _tmpComposer, _tmpRgTrackGain, _tmpRgTrackPeak, _tmpRgAlbumGain, _tmpRgAlbumPeak, _tmpUserKey, _tmpMatchKey, _tmpAlbumCanon, _tmpAlbumKey, _tmpAlbumTitleKey, _tmpArtistKey, _tmpGenreKey, _tmpComposerKey, _tmpTitleSort, _tmpArtistSort, _tmpAlbumSort, _tmpTitleLetter, _tmpSearchText, _tmpPlayable, _tmpTitleSearch, _tmpArtistAlbumSearch, _tmpDisplayTitle, _tmpDisplayArtist, _tmpDisplayAlbumArtist, _tmpDisplayAlbum, _tmpDisplayGenre, _tmpDisplayYear, _tmpDisplayTrackNo, _tmpDisplayDiscNo, _tmpDisplayComposer, _tmpOverridesHash, _tmpExtraJson, _tmpVolumeId, _tmpMediastoreId, _tmpMediaKind, _tmpFolderPath, _tmpFolderKey));
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The argument is ignored and the call only delegates to the private constructor, which is
         * why COMPANION can pass null.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final List emptyList() {
            return kotlin.collections.CollectionsKt.emptyList();
        }
    }
}
