package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Adds a row-mapping query helper on top of TrackQueryDao. The class is final, so it cannot be
 * extended further.
 */
public final class TrackDao extends TrackQueryDao {
    /**
     * A single shared Companion instance is created when the class is loaded.
     */
    public static final Companion Companion = new Companion(null);

    // Runs a track query bound to one text argument, a limit and an offset, and maps every row to a TrackEntity.
    private static final List queryTracks(String sql, String textArg, int limit, int offset, SQLiteConnection connection) {
        // Only the statement is owned here. The connection belongs to the caller and is left open.
        SQLiteStatement _stmt = connection.prepare(sql);
        try {
            // Bind positions are 1-based and fixed, so the SQL must have exactly three
            // placeholders in the order text, limit, offset. If a query lists its placeholders in
            // another order while these indexes stay the same, the limit lands in the text slot
            // and no error is raised.
            int _argIndex = 1;
            _stmt.bindText(_argIndex, textArg);
            _argIndex = 2;
            // Limit and offset are ints widened to long for binding, so every int binds unchanged,
            // negative ones included. SQLite treats a negative LIMIT as no limit at all.
            _stmt.bindLong(_argIndex, limit);
            _argIndex = 3;
            _stmt.bindLong(_argIndex, offset);
            // Every column index is looked up once, before the first step, and reused for all
            // rows. getColumnIndexOrThrow fails if the result lacks any of these names. The SQL
            // passed in must therefore select the full set of track columns. A missing one throws
            // before any row is read, and the finally block still closes the statement.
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
            // The list starts empty, so a query that matches no rows returns an empty list, never
            // null.
            List<TrackEntity> _result = new ArrayList<>();
            // Each step advances one row and returns false once the rows run out. Rows are added
            // in the order the SQL returns them, so any sort order comes from the query text
            // alone.
            while (_stmt.step()) {
                // Id, origin and title are read without an isNull check, so these columns are
                // expected never to hold NULL. The same holds for every other field read straight
                // into a String or a primitive.
                String _tmpId = _stmt.getText(_cursorIndexOfId);
                String _tmpOrigin = _stmt.getText(_cursorIndexOfOrigin);
                String _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
                String _tmpArtist = null;
                if (!_stmt.isNull(_cursorIndexOfArtist)) {
                    _tmpArtist = _stmt.getText(_cursorIndexOfArtist);
                }
                String _tmpAlbumArtist = null;
                if (!_stmt.isNull(_cursorIndexOfAlbumArtist)) {
                    _tmpAlbumArtist = _stmt.getText(_cursorIndexOfAlbumArtist);
                }
                String _tmpAlbum = null;
                if (!_stmt.isNull(_cursorIndexOfAlbum)) {
                    _tmpAlbum = _stmt.getText(_cursorIndexOfAlbum);
                }
                String _tmpGenre = null;
                if (!_stmt.isNull(_cursorIndexOfGenre)) {
                    _tmpGenre = _stmt.getText(_cursorIndexOfGenre);
                }
                Integer _tmpYear = null;
                if (!_stmt.isNull(_cursorIndexOfYear)) {
                    // The stored integer is narrowed to int with a plain cast, which keeps only
                    // the low 32 bits, so a stored 4294967297 becomes 1. Year, track and disc
                    // numbers, sample rate, bit depth, bitrate, channels and the display numbers
                    // all go through the same cast.
                    _tmpYear = (int) (_stmt.getLong(_cursorIndexOfYear));
                }
                Integer _tmpTrackNo = null;
                if (!_stmt.isNull(_cursorIndexOfTrackNo)) {
                    _tmpTrackNo = (int) (_stmt.getLong(_cursorIndexOfTrackNo));
                }
                Integer _tmpDiscNo = null;
                if (!_stmt.isNull(_cursorIndexOfDiscNo)) {
                    _tmpDiscNo = (int) (_stmt.getLong(_cursorIndexOfDiscNo));
                }
                // Duration is kept as a full long with no narrowing, and it stays null when the
                // column is NULL.
                Long _tmpDurationMs = null;
                if (!_stmt.isNull(_cursorIndexOfDurationMs)) {
                    _tmpDurationMs = _stmt.getLong(_cursorIndexOfDurationMs);
                }
                // Added-at goes into a primitive long with no null check, unlike the other numeric
                // fields, so the entity never receives null for it.
                long _tmpAddedAt = _stmt.getLong(_cursorIndexOfAddedAt);
                String _tmpAudioPath = null;
                if (!_stmt.isNull(_cursorIndexOfAudioPath)) {
                    _tmpAudioPath = _stmt.getText(_cursorIndexOfAudioPath);
                }
                String _tmpSourceUri = null;
                if (!_stmt.isNull(_cursorIndexOfSourceUri)) {
                    _tmpSourceUri = _stmt.getText(_cursorIndexOfSourceUri);
                }
                String _tmpDocumentId = null;
                if (!_stmt.isNull(_cursorIndexOfDocumentId)) {
                    _tmpDocumentId = _stmt.getText(_cursorIndexOfDocumentId);
                }
                String _tmpSourceName = null;
                if (!_stmt.isNull(_cursorIndexOfSourceName)) {
                    _tmpSourceName = _stmt.getText(_cursorIndexOfSourceName);
                }
                Long _tmpSourceSize = null;
                if (!_stmt.isNull(_cursorIndexOfSourceSize)) {
                    _tmpSourceSize = _stmt.getLong(_cursorIndexOfSourceSize);
                }
                Long _tmpSourceMtime = null;
                if (!_stmt.isNull(_cursorIndexOfSourceMtime)) {
                    _tmpSourceMtime = _stmt.getLong(_cursorIndexOfSourceMtime);
                }
                String _tmpSourceMime = null;
                if (!_stmt.isNull(_cursorIndexOfSourceMime)) {
                    _tmpSourceMime = _stmt.getText(_cursorIndexOfSourceMime);
                }
                String _tmpFingerprint = null;
                if (!_stmt.isNull(_cursorIndexOfFingerprint)) {
                    _tmpFingerprint = _stmt.getText(_cursorIndexOfFingerprint);
                }
                String _tmpExternalLibraryId = null;
                if (!_stmt.isNull(_cursorIndexOfExternalLibraryId)) {
                    _tmpExternalLibraryId = _stmt.getText(_cursorIndexOfExternalLibraryId);
                }
                String _tmpExternalStatus = null;
                if (!_stmt.isNull(_cursorIndexOfExternalStatus)) {
                    _tmpExternalStatus = _stmt.getText(_cursorIndexOfExternalStatus);
                }
                String _tmpServerId = null;
                if (!_stmt.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = _stmt.getText(_cursorIndexOfServerId);
                }
                String _tmpRemoteId = null;
                if (!_stmt.isNull(_cursorIndexOfRemoteId)) {
                    _tmpRemoteId = _stmt.getText(_cursorIndexOfRemoteId);
                }
                String _tmpRemoteAlbumId = null;
                if (!_stmt.isNull(_cursorIndexOfRemoteAlbumId)) {
                    _tmpRemoteAlbumId = _stmt.getText(_cursorIndexOfRemoteAlbumId);
                }
                String _tmpRemoteArtistId = null;
                if (!_stmt.isNull(_cursorIndexOfRemoteArtistId)) {
                    _tmpRemoteArtistId = _stmt.getText(_cursorIndexOfRemoteArtistId);
                }
                String _tmpRemotePath = null;
                if (!_stmt.isNull(_cursorIndexOfRemotePath)) {
                    _tmpRemotePath = _stmt.getText(_cursorIndexOfRemotePath);
                }
                String _tmpProviderExtra = null;
                if (!_stmt.isNull(_cursorIndexOfProviderExtra)) {
                    _tmpProviderExtra = _stmt.getText(_cursorIndexOfProviderExtra);
                }
                String _tmpContentHash = null;
                if (!_stmt.isNull(_cursorIndexOfContentHash)) {
                    _tmpContentHash = _stmt.getText(_cursorIndexOfContentHash);
                }
                String _tmpCodec = null;
                if (!_stmt.isNull(_cursorIndexOfCodec)) {
                    _tmpCodec = _stmt.getText(_cursorIndexOfCodec);
                }
                String _tmpContainer = null;
                if (!_stmt.isNull(_cursorIndexOfContainer)) {
                    _tmpContainer = _stmt.getText(_cursorIndexOfContainer);
                }
                Integer _tmpSampleRate = null;
                if (!_stmt.isNull(_cursorIndexOfSampleRate)) {
                    _tmpSampleRate = (int) (_stmt.getLong(_cursorIndexOfSampleRate));
                }
                Integer _tmpBitDepth = null;
                if (!_stmt.isNull(_cursorIndexOfBitDepth)) {
                    _tmpBitDepth = (int) (_stmt.getLong(_cursorIndexOfBitDepth));
                }
                Integer _tmpBitrate = null;
                if (!_stmt.isNull(_cursorIndexOfBitrate)) {
                    _tmpBitrate = (int) (_stmt.getLong(_cursorIndexOfBitrate));
                }
                Integer _tmpChannels = null;
                if (!_stmt.isNull(_cursorIndexOfChannels)) {
                    _tmpChannels = (int) (_stmt.getLong(_cursorIndexOfChannels));
                }
                // Lossless is kept three-valued. A NULL column stays null, 0 becomes false and any
                // other value becomes true, so a stored 2 reads as true. The value is narrowed to
                // int before the test, so a stored 4294967296 narrows to 0 and reads as false.
                Integer _tmp = null;
                if (!_stmt.isNull(_cursorIndexOfLossless)) {
                    _tmp = (int) (_stmt.getLong(_cursorIndexOfLossless));
                }
                Boolean _tmpLossless;
                if (_tmp == null) {
                    _tmpLossless = null;
                } else {
                    _tmpLossless = _tmp != 0;
                }
                String _tmpAudioMime = null;
                if (!_stmt.isNull(_cursorIndexOfAudioMime)) {
                    _tmpAudioMime = _stmt.getText(_cursorIndexOfAudioMime);
                }
                String _tmpCoverHash = null;
                if (!_stmt.isNull(_cursorIndexOfCoverHash)) {
                    _tmpCoverHash = _stmt.getText(_cursorIndexOfCoverHash);
                }
                String _tmpCoverUrl = null;
                if (!_stmt.isNull(_cursorIndexOfCoverUrl)) {
                    _tmpCoverUrl = _stmt.getText(_cursorIndexOfCoverUrl);
                }
                String _tmpSortTitle = null;
                if (!_stmt.isNull(_cursorIndexOfSortTitle)) {
                    _tmpSortTitle = _stmt.getText(_cursorIndexOfSortTitle);
                }
                String _tmpSortArtist = null;
                if (!_stmt.isNull(_cursorIndexOfSortArtist)) {
                    _tmpSortArtist = _stmt.getText(_cursorIndexOfSortArtist);
                }
                String _tmpSortAlbumArtist = null;
                if (!_stmt.isNull(_cursorIndexOfSortAlbumArtist)) {
                    _tmpSortAlbumArtist = _stmt.getText(_cursorIndexOfSortAlbumArtist);
                }
                String _tmpSortAlbum = null;
                if (!_stmt.isNull(_cursorIndexOfSortAlbum)) {
                    _tmpSortAlbum = _stmt.getText(_cursorIndexOfSortAlbum);
                }
                // Compilation is read as a primitive with no null check and only becomes a boolean
                // at the constructor call below.
                int _tmpCompilation = (int) (_stmt.getLong(_cursorIndexOfCompilation));
                String _tmpComposer = null;
                if (!_stmt.isNull(_cursorIndexOfComposer)) {
                    _tmpComposer = _stmt.getText(_cursorIndexOfComposer);
                }
                // The four gain and peak fields keep SQL REAL values as nullable Doubles, so NULL
                // stays null rather than becoming 0.0.
                Double _tmpRgTrackGain = null;
                if (!_stmt.isNull(_cursorIndexOfRgTrackGain)) {
                    _tmpRgTrackGain = _stmt.getDouble(_cursorIndexOfRgTrackGain);
                }
                Double _tmpRgTrackPeak = null;
                if (!_stmt.isNull(_cursorIndexOfRgTrackPeak)) {
                    _tmpRgTrackPeak = _stmt.getDouble(_cursorIndexOfRgTrackPeak);
                }
                Double _tmpRgAlbumGain = null;
                if (!_stmt.isNull(_cursorIndexOfRgAlbumGain)) {
                    _tmpRgAlbumGain = _stmt.getDouble(_cursorIndexOfRgAlbumGain);
                }
                Double _tmpRgAlbumPeak = null;
                if (!_stmt.isNull(_cursorIndexOfRgAlbumPeak)) {
                    _tmpRgAlbumPeak = _stmt.getDouble(_cursorIndexOfRgAlbumPeak);
                }
                // User key, album canon, album key and album title key are read as required text,
                // while the match key between them may be null.
                String _tmpUserKey = _stmt.getText(_cursorIndexOfUserKey);
                String _tmpMatchKey = null;
                if (!_stmt.isNull(_cursorIndexOfMatchKey)) {
                    _tmpMatchKey = _stmt.getText(_cursorIndexOfMatchKey);
                }
                String _tmpAlbumCanon = _stmt.getText(_cursorIndexOfAlbumCanon);
                String _tmpAlbumKey = _stmt.getText(_cursorIndexOfAlbumKey);
                String _tmpAlbumTitleKey = _stmt.getText(_cursorIndexOfAlbumTitleKey);
                String _tmpArtistKey = null;
                if (!_stmt.isNull(_cursorIndexOfArtistKey)) {
                    _tmpArtistKey = _stmt.getText(_cursorIndexOfArtistKey);
                }
                String _tmpGenreKey = null;
                if (!_stmt.isNull(_cursorIndexOfGenreKey)) {
                    _tmpGenreKey = _stmt.getText(_cursorIndexOfGenreKey);
                }
                String _tmpComposerKey = null;
                if (!_stmt.isNull(_cursorIndexOfComposerKey)) {
                    _tmpComposerKey = _stmt.getText(_cursorIndexOfComposerKey);
                }
                // From here through display title every field is required, with playable as the
                // one integer among them. The display fields after display title may be null.
                String _tmpTitleSort = _stmt.getText(_cursorIndexOfTitleSort);
                String _tmpArtistSort = _stmt.getText(_cursorIndexOfArtistSort);
                String _tmpAlbumSort = _stmt.getText(_cursorIndexOfAlbumSort);
                String _tmpTitleLetter = _stmt.getText(_cursorIndexOfTitleLetter);
                String _tmpSearchText = _stmt.getText(_cursorIndexOfSearchText);
                int _tmpPlayable = (int) (_stmt.getLong(_cursorIndexOfPlayable));
                String _tmpTitleSearch = _stmt.getText(_cursorIndexOfTitleSearch);
                String _tmpArtistAlbumSearch = _stmt.getText(_cursorIndexOfArtistAlbumSearch);
                String _tmpDisplayTitle = _stmt.getText(_cursorIndexOfDisplayTitle);
                String _tmpDisplayArtist = null;
                if (!_stmt.isNull(_cursorIndexOfDisplayArtist)) {
                    _tmpDisplayArtist = _stmt.getText(_cursorIndexOfDisplayArtist);
                }
                String _tmpDisplayAlbumArtist = null;
                if (!_stmt.isNull(_cursorIndexOfDisplayAlbumArtist)) {
                    _tmpDisplayAlbumArtist = _stmt.getText(_cursorIndexOfDisplayAlbumArtist);
                }
                String _tmpDisplayAlbum = null;
                if (!_stmt.isNull(_cursorIndexOfDisplayAlbum)) {
                    _tmpDisplayAlbum = _stmt.getText(_cursorIndexOfDisplayAlbum);
                }
                String _tmpDisplayGenre = null;
                if (!_stmt.isNull(_cursorIndexOfDisplayGenre)) {
                    _tmpDisplayGenre = _stmt.getText(_cursorIndexOfDisplayGenre);
                }
                Integer _tmpDisplayYear = null;
                if (!_stmt.isNull(_cursorIndexOfDisplayYear)) {
                    _tmpDisplayYear = (int) (_stmt.getLong(_cursorIndexOfDisplayYear));
                }
                Integer _tmpDisplayTrackNo = null;
                if (!_stmt.isNull(_cursorIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = (int) (_stmt.getLong(_cursorIndexOfDisplayTrackNo));
                }
                Integer _tmpDisplayDiscNo = null;
                if (!_stmt.isNull(_cursorIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = (int) (_stmt.getLong(_cursorIndexOfDisplayDiscNo));
                }
                String _tmpDisplayComposer = null;
                if (!_stmt.isNull(_cursorIndexOfDisplayComposer)) {
                    _tmpDisplayComposer = _stmt.getText(_cursorIndexOfDisplayComposer);
                }
                String _tmpOverridesHash = null;
                if (!_stmt.isNull(_cursorIndexOfOverridesHash)) {
                    _tmpOverridesHash = _stmt.getText(_cursorIndexOfOverridesHash);
                }
                String _tmpExtraJson = null;
                if (!_stmt.isNull(_cursorIndexOfExtraJson)) {
                    _tmpExtraJson = _stmt.getText(_cursorIndexOfExtraJson);
                }
                String _tmpVolumeId = null;
                if (!_stmt.isNull(_cursorIndexOfVolumeId)) {
                    _tmpVolumeId = _stmt.getText(_cursorIndexOfVolumeId);
                }
                // Mediastore id is kept as a full nullable Long and is not narrowed to int like
                // the smaller numeric fields.
                Long _tmpMediastoreId = null;
                if (!_stmt.isNull(_cursorIndexOfMediastoreId)) {
                    _tmpMediastoreId = _stmt.getLong(_cursorIndexOfMediastoreId);
                }
                String _tmpMediaKind = null;
                if (!_stmt.isNull(_cursorIndexOfMediaKind)) {
                    _tmpMediaKind = _stmt.getText(_cursorIndexOfMediaKind);
                }
                String _tmpFolderPath = null;
                if (!_stmt.isNull(_cursorIndexOfFolderPath)) {
                    _tmpFolderPath = _stmt.getText(_cursorIndexOfFolderPath);
                }
                String _tmpFolderKey = null;
                if (!_stmt.isNull(_cursorIndexOfFolderKey)) {
                    _tmpFolderKey = _stmt.getText(_cursorIndexOfFolderKey);
                }
                // Arguments are passed by position, so their order must match the TrackEntity
                // constructor exactly. Many neighbours share a type, such as the long run of
                // nullable Strings or the Integer year, track and disc numbers. A swap there still
                // compiles and only shows up as wrong data. The two primitive flags, compilation
                // and playable, are turned into booleans here, and any nonzero value counts as
                // true.
                final TrackEntity _item = new TrackEntity(_tmpId, _tmpOrigin, _tmpTitle, _tmpArtist, _tmpAlbumArtist, _tmpAlbum, _tmpGenre, _tmpYear, _tmpTrackNo, _tmpDiscNo, _tmpDurationMs, _tmpAddedAt, _tmpAudioPath, _tmpSourceUri, _tmpDocumentId, _tmpSourceName, _tmpSourceSize, _tmpSourceMtime, _tmpSourceMime, _tmpFingerprint, _tmpExternalLibraryId, _tmpExternalStatus, _tmpServerId, _tmpRemoteId, _tmpRemoteAlbumId, _tmpRemoteArtistId, _tmpRemotePath, _tmpProviderExtra, _tmpContentHash, _tmpCodec, _tmpContainer, _tmpSampleRate, _tmpBitDepth, _tmpBitrate, _tmpChannels, _tmpLossless, _tmpAudioMime, _tmpCoverHash, _tmpCoverUrl, _tmpSortTitle, _tmpSortArtist, _tmpSortAlbumArtist, _tmpSortAlbum, _tmpCompilation != 0, _tmpComposer, _tmpRgTrackGain, _tmpRgTrackPeak, _tmpRgAlbumGain, _tmpRgAlbumPeak, _tmpUserKey, _tmpMatchKey, _tmpAlbumCanon, _tmpAlbumKey, _tmpAlbumTitleKey, _tmpArtistKey, _tmpGenreKey, _tmpComposerKey, _tmpTitleSort, _tmpArtistSort, _tmpAlbumSort, _tmpTitleLetter, _tmpSearchText, _tmpPlayable != 0, _tmpTitleSearch, _tmpArtistAlbumSearch, _tmpDisplayTitle, _tmpDisplayArtist, _tmpDisplayAlbumArtist, _tmpDisplayAlbum, _tmpDisplayGenre, _tmpDisplayYear, _tmpDisplayTrackNo, _tmpDisplayDiscNo, _tmpDisplayComposer, _tmpOverridesHash, _tmpExtraJson, _tmpVolumeId, _tmpMediastoreId, _tmpMediaKind, _tmpFolderPath, _tmpFolderKey);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing in finally releases the statement on every path. That covers binding
            // failing, a missing column or a failed row mapping, as well as the loop ending
            // normally.
            _stmt.close();
        }
    }
}
