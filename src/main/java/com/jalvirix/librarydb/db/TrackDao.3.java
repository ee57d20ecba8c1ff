package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;

public final class TrackDao extends TrackQueryDao {
    public static final Companion Companion = new Companion(null);

    /**
     * Runs sql with one int bound to its first parameter and maps each result row to a
     * TrackEntity, in the order the rows come back. The caller keeps ownership of the connection;
     * this method owns only the statement it prepares and always closes it. A query matching no
     * rows gives an empty list, never null.
     */
    private static List<TrackEntity> queryTracks(String sql, int param, SQLiteConnection _connection) {
        // The prepare sits outside the try, so if it fails there is no statement to close.
        // Everything after it is covered by the finally below.
        final var _stmt = _connection.prepare(sql);
        try {
            // Parameter indexes start at 1, so sql must contain at least one parameter for this
            // bind. The int widens to long without loss, e.g. -1 binds as -1.
            _stmt.bindLong((int) 1, (long) param);
            // Each column is looked up by name once, before the first step. The select list may
            // therefore come in any order, and the loop does no per-row lookup. If any of these
            // names is absent from the result, this throws before a single row is read, so a query
            // that selects only some of the columns cannot use this mapper.
            final var _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final var _columnIndexOfOrigin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
            final var _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final var _columnIndexOfArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
            final var _columnIndexOfAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
            final var _columnIndexOfAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
            final var _columnIndexOfGenre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
            final var _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            final var _columnIndexOfTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
            final var _columnIndexOfDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
            final var _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            final var _columnIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            final var _columnIndexOfAudioPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
            final var _columnIndexOfSourceUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
            final var _columnIndexOfDocumentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
            final var _columnIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
            final var _columnIndexOfSourceSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
            final var _columnIndexOfSourceMtime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
            final var _columnIndexOfSourceMime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
            final var _columnIndexOfFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            final var _columnIndexOfExternalLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
            final var _columnIndexOfExternalStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
            final var _columnIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            final var _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
            final var _columnIndexOfRemoteAlbumId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
            final var _columnIndexOfRemoteArtistId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
            final var _columnIndexOfRemotePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
            final var _columnIndexOfProviderExtra = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
            final var _columnIndexOfContentHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
            final var _columnIndexOfCodec = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
            final var _columnIndexOfContainer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
            final var _columnIndexOfSampleRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
            final var _columnIndexOfBitDepth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
            final var _columnIndexOfBitrate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
            final var _columnIndexOfChannels = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
            final var _columnIndexOfLossless = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
            final var _columnIndexOfAudioMime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
            final var _columnIndexOfCoverHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
            final var _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
            final var _columnIndexOfSortTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
            final var _columnIndexOfSortArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
            final var _columnIndexOfSortAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
            final var _columnIndexOfSortAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
            final var _columnIndexOfCompilation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
            final var _columnIndexOfComposer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
            final var _columnIndexOfRgTrackGain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
            final var _columnIndexOfRgTrackPeak = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
            final var _columnIndexOfRgAlbumGain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
            final var _columnIndexOfRgAlbumPeak = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
            final var _columnIndexOfUserKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
            final var _columnIndexOfMatchKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
            final var _columnIndexOfAlbumCanon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
            final var _columnIndexOfAlbumKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            final var _columnIndexOfAlbumTitleKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
            final var _columnIndexOfArtistKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            final var _columnIndexOfGenreKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            final var _columnIndexOfComposerKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
            final var _columnIndexOfTitleSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            final var _columnIndexOfArtistSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            final var _columnIndexOfAlbumSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
            final var _columnIndexOfTitleLetter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            final var _columnIndexOfSearchText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
            final var _columnIndexOfPlayable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
            final var _columnIndexOfTitleSearch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
            final var _columnIndexOfArtistAlbumSearch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
            final var _columnIndexOfDisplayTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
            final var _columnIndexOfDisplayArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            final var _columnIndexOfDisplayAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
            final var _columnIndexOfDisplayAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
            final var _columnIndexOfDisplayGenre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
            final var _columnIndexOfDisplayYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
            final var _columnIndexOfDisplayTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
            final var _columnIndexOfDisplayDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
            final var _columnIndexOfDisplayComposer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
            final var _columnIndexOfOverridesHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
            final var _columnIndexOfExtraJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            final var _columnIndexOfVolumeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
            final var _columnIndexOfMediastoreId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
            final var _columnIndexOfMediaKind = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
            final var _columnIndexOfFolderPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
            final var _columnIndexOfFolderKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
            // Rows are added as they are stepped, with no de-duplication. If the query yields the
            // same id twice, for instance through a join, the list holds two entries for it.
            final var _result = new ArrayList<TrackEntity>();
            // step() returns false once the rows run out, which ends the loop. With zero matching
            // rows the body never runs.
            while (_stmt.step()) {
                final TrackEntity _item;
                final String _tmpId;
                // id, origin and title are read with no isNull check, so the query must return a
                // value in them for every row. The same holds for added_at, compilation, user_key,
                // album_canon, album_key, album_title_key, title_sort, artist_sort, album_sort,
                // title_letter, search_text, playable, title_search, artist_album_search and
                // display_title. Every other column is checked first and reaches the entity as
                // null.
                _tmpId = _stmt.getText(_columnIndexOfId);
                final String _tmpOrigin;
                _tmpOrigin = _stmt.getText(_columnIndexOfOrigin);
                final String _tmpTitle;
                _tmpTitle = _stmt.getText(_columnIndexOfTitle);
                final String _tmpArtist;
                // Nullable text columns check isNull first, so a SQL NULL reaches the entity as
                // null rather than as some converted value.
                if (_stmt.isNull(_columnIndexOfArtist)) {
                    _tmpArtist = null;
                } else {
                    _tmpArtist = _stmt.getText(_columnIndexOfArtist);
                }
                final String _tmpAlbumArtist;
                if (_stmt.isNull(_columnIndexOfAlbumArtist)) {
                    _tmpAlbumArtist = null;
                } else {
                    _tmpAlbumArtist = _stmt.getText(_columnIndexOfAlbumArtist);
                }
                final String _tmpAlbum;
                if (_stmt.isNull(_columnIndexOfAlbum)) {
                    _tmpAlbum = null;
                } else {
                    _tmpAlbum = _stmt.getText(_columnIndexOfAlbum);
                }
                final String _tmpGenre;
                if (_stmt.isNull(_columnIndexOfGenre)) {
                    _tmpGenre = null;
                } else {
                    _tmpGenre = _stmt.getText(_columnIndexOfGenre);
                }
                final Integer _tmpYear;
                if (_stmt.isNull(_columnIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    // The 64-bit value is narrowed to int, and anything outside the int range
                    // wraps silently, e.g. 4294967297 becomes 1. The same narrowing applies to
                    // track_no, disc_no, sample_rate, bit_depth, bitrate, channels, display_year,
                    // display_track_no and display_disc_no.
                    _tmpYear = (int) (_stmt.getLong(_columnIndexOfYear));
                }
                final Integer _tmpTrackNo;
                if (_stmt.isNull(_columnIndexOfTrackNo)) {
                    _tmpTrackNo = null;
                } else {
                    _tmpTrackNo = (int) (_stmt.getLong(_columnIndexOfTrackNo));
                }
                final Integer _tmpDiscNo;
                if (_stmt.isNull(_columnIndexOfDiscNo)) {
                    _tmpDiscNo = null;
                } else {
                    _tmpDiscNo = (int) (_stmt.getLong(_columnIndexOfDiscNo));
                }
                // duration_ms stays a full-width Long rather than being narrowed like the int
                // columns, so durations beyond the int range survive intact.
                final Long _tmpDurationMs;
                if (_stmt.isNull(_columnIndexOfDurationMs)) {
                    _tmpDurationMs = null;
                } else {
                    _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
                }
                // added_at is a primitive long with no isNull check, so the entity always receives
                // a number here.
                final long _tmpAddedAt;
                _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt);
                final String _tmpAudioPath;
                if (_stmt.isNull(_columnIndexOfAudioPath)) {
                    _tmpAudioPath = null;
                } else {
                    _tmpAudioPath = _stmt.getText(_columnIndexOfAudioPath);
                }
                final String _tmpSourceUri;
                if (_stmt.isNull(_columnIndexOfSourceUri)) {
                    _tmpSourceUri = null;
                } else {
                    _tmpSourceUri = _stmt.getText(_columnIndexOfSourceUri);
                }
                final String _tmpDocumentId;
                if (_stmt.isNull(_columnIndexOfDocumentId)) {
                    _tmpDocumentId = null;
                } else {
                    _tmpDocumentId = _stmt.getText(_columnIndexOfDocumentId);
                }
                final String _tmpSourceName;
                if (_stmt.isNull(_columnIndexOfSourceName)) {
                    _tmpSourceName = null;
                } else {
                    _tmpSourceName = _stmt.getText(_columnIndexOfSourceName);
                }
                // source_size and source_mtime keep their full 64-bit values, and null is kept
                // apart from 0.
                final Long _tmpSourceSize;
                if (_stmt.isNull(_columnIndexOfSourceSize)) {
                    _tmpSourceSize = null;
                } else {
                    _tmpSourceSize = _stmt.getLong(_columnIndexOfSourceSize);
                }
                final Long _tmpSourceMtime;
                if (_stmt.isNull(_columnIndexOfSourceMtime)) {
                    _tmpSourceMtime = null;
                } else {
                    _tmpSourceMtime = _stmt.getLong(_columnIndexOfSourceMtime);
                }
                final String _tmpSourceMime;
                if (_stmt.isNull(_columnIndexOfSourceMime)) {
                    _tmpSourceMime = null;
                } else {
                    _tmpSourceMime = _stmt.getText(_columnIndexOfSourceMime);
                }
                final String _tmpFingerprint;
                if (_stmt.isNull(_columnIndexOfFingerprint)) {
                    _tmpFingerprint = null;
                } else {
                    _tmpFingerprint = _stmt.getText(_columnIndexOfFingerprint);
                }
                final String _tmpExternalLibraryId;
                if (_stmt.isNull(_columnIndexOfExternalLibraryId)) {
                    _tmpExternalLibraryId = null;
                } else {
                    _tmpExternalLibraryId = _stmt.getText(_columnIndexOfExternalLibraryId);
                }
                final String _tmpExternalStatus;
                if (_stmt.isNull(_columnIndexOfExternalStatus)) {
                    _tmpExternalStatus = null;
                } else {
                    _tmpExternalStatus = _stmt.getText(_columnIndexOfExternalStatus);
                }
                final String _tmpServerId;
                if (_stmt.isNull(_columnIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _stmt.getText(_columnIndexOfServerId);
                }
                final String _tmpRemoteId;
                if (_stmt.isNull(_columnIndexOfRemoteId)) {
                    _tmpRemoteId = null;
                } else {
                    _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId);
                }
                final String _tmpRemoteAlbumId;
                if (_stmt.isNull(_columnIndexOfRemoteAlbumId)) {
                    _tmpRemoteAlbumId = null;
                } else {
                    _tmpRemoteAlbumId = _stmt.getText(_columnIndexOfRemoteAlbumId);
                }
                final String _tmpRemoteArtistId;
                if (_stmt.isNull(_columnIndexOfRemoteArtistId)) {
                    _tmpRemoteArtistId = null;
                } else {
                    _tmpRemoteArtistId = _stmt.getText(_columnIndexOfRemoteArtistId);
                }
                final String _tmpRemotePath;
                if (_stmt.isNull(_columnIndexOfRemotePath)) {
                    _tmpRemotePath = null;
                } else {
                    _tmpRemotePath = _stmt.getText(_columnIndexOfRemotePath);
                }
                final String _tmpProviderExtra;
                if (_stmt.isNull(_columnIndexOfProviderExtra)) {
                    _tmpProviderExtra = null;
                } else {
                    _tmpProviderExtra = _stmt.getText(_columnIndexOfProviderExtra);
                }
                final String _tmpContentHash;
                if (_stmt.isNull(_columnIndexOfContentHash)) {
                    _tmpContentHash = null;
                } else {
                    _tmpContentHash = _stmt.getText(_columnIndexOfContentHash);
                }
                final String _tmpCodec;
                if (_stmt.isNull(_columnIndexOfCodec)) {
                    _tmpCodec = null;
                } else {
                    _tmpCodec = _stmt.getText(_columnIndexOfCodec);
                }
                final String _tmpContainer;
                if (_stmt.isNull(_columnIndexOfContainer)) {
                    _tmpContainer = null;
                } else {
                    _tmpContainer = _stmt.getText(_columnIndexOfContainer);
                }
                final Integer _tmpSampleRate;
                if (_stmt.isNull(_columnIndexOfSampleRate)) {
                    _tmpSampleRate = null;
                } else {
                    _tmpSampleRate = (int) (_stmt.getLong(_columnIndexOfSampleRate));
                }
                final Integer _tmpBitDepth;
                if (_stmt.isNull(_columnIndexOfBitDepth)) {
                    _tmpBitDepth = null;
                } else {
                    _tmpBitDepth = (int) (_stmt.getLong(_columnIndexOfBitDepth));
                }
                final Integer _tmpBitrate;
                if (_stmt.isNull(_columnIndexOfBitrate)) {
                    _tmpBitrate = null;
                } else {
                    _tmpBitrate = (int) (_stmt.getLong(_columnIndexOfBitrate));
                }
                final Integer _tmpChannels;
                if (_stmt.isNull(_columnIndexOfChannels)) {
                    _tmpChannels = null;
                } else {
                    _tmpChannels = (int) (_stmt.getLong(_columnIndexOfChannels));
                }
                final Boolean _tmpLossless;
                final Integer _tmp;
                if (_stmt.isNull(_columnIndexOfLossless)) {
                    _tmp = null;
                } else {
                    // The value is narrowed to int before the zero test, so a stored 4294967296
                    // narrows to 0 and reads as false, while 2 or -1 read as true.
                    _tmp = (int) (_stmt.getLong(_columnIndexOfLossless));
                }
                // lossless keeps three states: NULL stays null, 0 is false and any other value is
                // true. Unlike compilation and playable, a missing value stays distinguishable
                // from false.
                _tmpLossless = _tmp == null ? null : _tmp != 0;
                final String _tmpAudioMime;
                if (_stmt.isNull(_columnIndexOfAudioMime)) {
                    _tmpAudioMime = null;
                } else {
                    _tmpAudioMime = _stmt.getText(_columnIndexOfAudioMime);
                }
                final String _tmpCoverHash;
                if (_stmt.isNull(_columnIndexOfCoverHash)) {
                    _tmpCoverHash = null;
                } else {
                    _tmpCoverHash = _stmt.getText(_columnIndexOfCoverHash);
                }
                final String _tmpCoverUrl;
                if (_stmt.isNull(_columnIndexOfCoverUrl)) {
                    _tmpCoverUrl = null;
                } else {
                    _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl);
                }
                final String _tmpSortTitle;
                if (_stmt.isNull(_columnIndexOfSortTitle)) {
                    _tmpSortTitle = null;
                } else {
                    _tmpSortTitle = _stmt.getText(_columnIndexOfSortTitle);
                }
                final String _tmpSortArtist;
                if (_stmt.isNull(_columnIndexOfSortArtist)) {
                    _tmpSortArtist = null;
                } else {
                    _tmpSortArtist = _stmt.getText(_columnIndexOfSortArtist);
                }
                final String _tmpSortAlbumArtist;
                if (_stmt.isNull(_columnIndexOfSortAlbumArtist)) {
                    _tmpSortAlbumArtist = null;
                } else {
                    _tmpSortAlbumArtist = _stmt.getText(_columnIndexOfSortAlbumArtist);
                }
                final String _tmpSortAlbum;
                if (_stmt.isNull(_columnIndexOfSortAlbum)) {
                    _tmpSortAlbum = null;
                } else {
                    _tmpSortAlbum = _stmt.getText(_columnIndexOfSortAlbum);
                }
                // compilation has no null state. The value is narrowed to int and tested against
                // 0, so 1 and -1 both read as true.
                final boolean _tmpCompilation;
                final int _tmp_1;
                _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCompilation));
                _tmpCompilation = _tmp_1 != 0;
                final String _tmpComposer;
                if (_stmt.isNull(_columnIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.getText(_columnIndexOfComposer);
                }
                // The rg_ gain and peak columns are read as doubles. A NULL stays null, keeping
                // "no value" distinct from a stored 0.0.
                final Double _tmpRgTrackGain;
                if (_stmt.isNull(_columnIndexOfRgTrackGain)) {
                    _tmpRgTrackGain = null;
                } else {
                    _tmpRgTrackGain = _stmt.getDouble(_columnIndexOfRgTrackGain);
                }
                final Double _tmpRgTrackPeak;
                if (_stmt.isNull(_columnIndexOfRgTrackPeak)) {
                    _tmpRgTrackPeak = null;
                } else {
                    _tmpRgTrackPeak = _stmt.getDouble(_columnIndexOfRgTrackPeak);
                }
                final Double _tmpRgAlbumGain;
                if (_stmt.isNull(_columnIndexOfRgAlbumGain)) {
                    _tmpRgAlbumGain = null;
                } else {
                    _tmpRgAlbumGain = _stmt.getDouble(_columnIndexOfRgAlbumGain);
                }
                final Double _tmpRgAlbumPeak;
                if (_stmt.isNull(_columnIndexOfRgAlbumPeak)) {
                    _tmpRgAlbumPeak = null;
                } else {
                    _tmpRgAlbumPeak = _stmt.getDouble(_columnIndexOfRgAlbumPeak);
                }
                // user_key is read without an isNull check, while match_key, right after it, may
                // be null. The two keys differ in that respect.
                final String _tmpUserKey;
                _tmpUserKey = _stmt.getText(_columnIndexOfUserKey);
                final String _tmpMatchKey;
                if (_stmt.isNull(_columnIndexOfMatchKey)) {
                    _tmpMatchKey = null;
                } else {
                    _tmpMatchKey = _stmt.getText(_columnIndexOfMatchKey);
                }
                final String _tmpAlbumCanon;
                _tmpAlbumCanon = _stmt.getText(_columnIndexOfAlbumCanon);
                final String _tmpAlbumKey;
                _tmpAlbumKey = _stmt.getText(_columnIndexOfAlbumKey);
                final String _tmpAlbumTitleKey;
                _tmpAlbumTitleKey = _stmt.getText(_columnIndexOfAlbumTitleKey);
                final String _tmpArtistKey;
                if (_stmt.isNull(_columnIndexOfArtistKey)) {
                    _tmpArtistKey = null;
                } else {
                    _tmpArtistKey = _stmt.getText(_columnIndexOfArtistKey);
                }
                final String _tmpGenreKey;
                if (_stmt.isNull(_columnIndexOfGenreKey)) {
                    _tmpGenreKey = null;
                } else {
                    _tmpGenreKey = _stmt.getText(_columnIndexOfGenreKey);
                }
                final String _tmpComposerKey;
                if (_stmt.isNull(_columnIndexOfComposerKey)) {
                    _tmpComposerKey = null;
                } else {
                    _tmpComposerKey = _stmt.getText(_columnIndexOfComposerKey);
                }
                final String _tmpTitleSort;
                _tmpTitleSort = _stmt.getText(_columnIndexOfTitleSort);
                final String _tmpArtistSort;
                _tmpArtistSort = _stmt.getText(_columnIndexOfArtistSort);
                final String _tmpAlbumSort;
                _tmpAlbumSort = _stmt.getText(_columnIndexOfAlbumSort);
                final String _tmpTitleLetter;
                _tmpTitleLetter = _stmt.getText(_columnIndexOfTitleLetter);
                final String _tmpSearchText;
                _tmpSearchText = _stmt.getText(_columnIndexOfSearchText);
                // playable follows the same rule as compilation: narrowed to int, 0 is false,
                // anything else is true, and there is no null state.
                final boolean _tmpPlayable;
                final int _tmp_2;
                _tmp_2 = (int) (_stmt.getLong(_columnIndexOfPlayable));
                _tmpPlayable = _tmp_2 != 0;
                final String _tmpTitleSearch;
                _tmpTitleSearch = _stmt.getText(_columnIndexOfTitleSearch);
                final String _tmpArtistAlbumSearch;
                _tmpArtistAlbumSearch = _stmt.getText(_columnIndexOfArtistAlbumSearch);
                final String _tmpDisplayTitle;
                _tmpDisplayTitle = _stmt.getText(_columnIndexOfDisplayTitle);
                final String _tmpDisplayArtist;
                if (_stmt.isNull(_columnIndexOfDisplayArtist)) {
                    _tmpDisplayArtist = null;
                } else {
                    _tmpDisplayArtist = _stmt.getText(_columnIndexOfDisplayArtist);
                }
                final String _tmpDisplayAlbumArtist;
                if (_stmt.isNull(_columnIndexOfDisplayAlbumArtist)) {
                    _tmpDisplayAlbumArtist = null;
                } else {
                    _tmpDisplayAlbumArtist = _stmt.getText(_columnIndexOfDisplayAlbumArtist);
                }
                final String _tmpDisplayAlbum;
                if (_stmt.isNull(_columnIndexOfDisplayAlbum)) {
                    _tmpDisplayAlbum = null;
                } else {
                    _tmpDisplayAlbum = _stmt.getText(_columnIndexOfDisplayAlbum);
                }
                final String _tmpDisplayGenre;
                if (_stmt.isNull(_columnIndexOfDisplayGenre)) {
                    _tmpDisplayGenre = null;
                } else {
                    _tmpDisplayGenre = _stmt.getText(_columnIndexOfDisplayGenre);
                }
                final Integer _tmpDisplayYear;
                if (_stmt.isNull(_columnIndexOfDisplayYear)) {
                    _tmpDisplayYear = null;
                } else {
                    _tmpDisplayYear = (int) (_stmt.getLong(_columnIndexOfDisplayYear));
                }
                final Integer _tmpDisplayTrackNo;
                if (_stmt.isNull(_columnIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = null;
                } else {
                    _tmpDisplayTrackNo = (int) (_stmt.getLong(_columnIndexOfDisplayTrackNo));
                }
                final Integer _tmpDisplayDiscNo;
                if (_stmt.isNull(_columnIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = null;
                } else {
                    _tmpDisplayDiscNo = (int) (_stmt.getLong(_columnIndexOfDisplayDiscNo));
                }
                final String _tmpDisplayComposer;
                if (_stmt.isNull(_columnIndexOfDisplayComposer)) {
                    _tmpDisplayComposer = null;
                } else {
                    _tmpDisplayComposer = _stmt.getText(_columnIndexOfDisplayComposer);
                }
                final String _tmpOverridesHash;
                if (_stmt.isNull(_columnIndexOfOverridesHash)) {
                    _tmpOverridesHash = null;
                } else {
                    _tmpOverridesHash = _stmt.getText(_columnIndexOfOverridesHash);
                }
                final String _tmpExtraJson;
                if (_stmt.isNull(_columnIndexOfExtraJson)) {
                    _tmpExtraJson = null;
                } else {
                    _tmpExtraJson = _stmt.getText(_columnIndexOfExtraJson);
                }
                final String _tmpVolumeId;
                if (_stmt.isNull(_columnIndexOfVolumeId)) {
                    _tmpVolumeId = null;
                } else {
                    _tmpVolumeId = _stmt.getText(_columnIndexOfVolumeId);
                }
                // mediastore_id is also kept at full 64-bit width; null means the row has no value
                // in that column.
                final Long _tmpMediastoreId;
                if (_stmt.isNull(_columnIndexOfMediastoreId)) {
                    _tmpMediastoreId = null;
                } else {
                    _tmpMediastoreId = _stmt.getLong(_columnIndexOfMediastoreId);
                }
                final String _tmpMediaKind;
                if (_stmt.isNull(_columnIndexOfMediaKind)) {
                    _tmpMediaKind = null;
                } else {
                    _tmpMediaKind = _stmt.getText(_columnIndexOfMediaKind);
                }
                final String _tmpFolderPath;
                if (_stmt.isNull(_columnIndexOfFolderPath)) {
                    _tmpFolderPath = null;
                } else {
                    _tmpFolderPath = _stmt.getText(_columnIndexOfFolderPath);
                }
                final String _tmpFolderKey;
                if (_stmt.isNull(_columnIndexOfFolderKey)) {
                    _tmpFolderKey = null;
                } else {
                    _tmpFolderKey = _stmt.getText(_columnIndexOfFolderKey);
                }
                // Arguments are positional and must follow TrackEntity's constructor order
                // exactly. Long runs of neighbours share a type (String, Integer, Long), so
                // swapping two of them still compiles and only shows up as the wrong value in a
                // field. A column added to the entity needs its lookup above, its read in the loop
                // and its argument here, all three in step.
                _item = new TrackEntity(_tmpId,_tmpOrigin,_tmpTitle,_tmpArtist,_tmpAlbumArtist,_tmpAlbum,_tmpGenre,_tmpYear,_tmpTrackNo,_tmpDiscNo,_tmpDurationMs,_tmpAddedAt,_tmpAudioPath,_tmpSourceUri,_tmpDocumentId,_tmpSourceName,_tmpSourceSize,_tmpSourceMtime,_tmpSourceMime,_tmpFingerprint,_tmpExternalLibraryId,_tmpExternalStatus,_tmpServerId,_tmpRemoteId,_tmpRemoteAlbumId,_tmpRemoteArtistId,_tmpRemotePath,_tmpProviderExtra,_tmpContentHash,_tmpCodec,_tmpContainer,_tmpSampleRate,_tmpBitDepth,_tmpBitrate,_tmpChannels,_tmpLossless,_tmpAudioMime,_tmpCoverHash,_tmpCoverUrl,_tmpSortTitle,_tmpSortArtist,_tmpSortAlbumArtist,_tmpSortAlbum,_tmpCompilation,_tmpComposer,_tmpRgTrackGain,_tmpRgTrackPeak,_tmpRgAlbumGain,_tmpRgAlbumPeak,_tmpUserKey,_tmpMatchKey,_tmpAlbumCanon,_tmpAlbumKey,_tmpAlbumTitleKey,_tmpArtistKey,_tmpGenreKey,_tmpComposerKey,_tmpTitleSort,_tmpArtistSort,_tmpAlbumSort,_tmpTitleLetter,_tmpSearchText,_tmpPlayable,_tmpTitleSearch,_tmpArtistAlbumSearch,_tmpDisplayTitle,_tmpDisplayArtist,_tmpDisplayAlbumArtist,_tmpDisplayAlbum,_tmpDisplayGenre,_tmpDisplayYear,_tmpDisplayTrackNo,_tmpDisplayDiscNo,_tmpDisplayComposer,_tmpOverridesHash,_tmpExtraJson,_tmpVolumeId,_tmpMediastoreId,_tmpMediaKind,_tmpFolderPath,_tmpFolderKey);
                // The list is built in memory for the whole result, so a query matching many rows
                // holds every entity at once before returning.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on normal return and on any exception from lookup, binding, stepping or
            // construction, so the statement is never left open. Rows already collected are
            // discarded when an exception escapes; the caller gets either the full list or the
            // exception.
            _stmt.close();
        }
    }
}
