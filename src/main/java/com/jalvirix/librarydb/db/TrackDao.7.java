package com.jalvirix.librarydb.db;

import e8.Unit;

import java.util.ArrayList;
import java.util.List;

import o3.l_2;
import q3.SQLiteConnection;
import q3.SQLiteStatement;

/**
 * Row mapping for track queries. Neither helper opens or closes the connection; each takes an
 * already open one as its last argument and closes only the statement it prepares. The caller
 * therefore decides which connection, and any transaction, the work runs in.
 */
public final class TrackDao extends TrackQueryDao {
    public static final Companion INSTANCE = new Companion();

    // Runs a track query bound to three text arguments and a row limit, mapping every row to a TrackEntity.
    private static final List queryTracksFor(String sql, String key1, String key2, String key3, int limit, SQLiteConnection _connection) {
        // The sql text must declare exactly four parameters, in the order key1, key2, key3, limit.
        // Its result must also carry every column looked up below, because each one is found by
        // name. A query that matches nothing returns an empty list, never null.
        final List result;
        final String _sql = sql;
        // Prepare runs outside the try, so if it throws there is no statement to close. Once a
        // statement is prepared, the finally block closes it on every path, including a read that
        // throws partway through the rows.
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            // Parameter positions start at 1, not 0. Position 4 receives limit. Moving a
            // placeholder in the SQL without updating these positions would put a key in the limit
            // slot, or the limit in a key slot.
            int _argIndex = 1;
            _stmt.bindText(_argIndex, key1);
            _argIndex = 2;
            _stmt.bindText(_argIndex, key2);
            _argIndex = 3;
            _stmt.bindText(_argIndex, key3);
            _argIndex = 4;
            _stmt.c(_argIndex, limit);
            // Every column position is resolved once by name, before the first step, and reused
            // for every row. Only the column names in the SELECT matter, not their order.
            int _cursorIndexOfId = l_2.c(_stmt, "id");
            int _cursorIndexOfOrigin = l_2.c(_stmt, "origin");
            int _cursorIndexOfTitle = l_2.c(_stmt, "title");
            int _cursorIndexOfArtist = l_2.c(_stmt, "artist");
            int _cursorIndexOfAlbumArtist = l_2.c(_stmt, "album_artist");
            int _cursorIndexOfAlbum = l_2.c(_stmt, "album");
            int _cursorIndexOfGenre = l_2.c(_stmt, "genre");
            int _cursorIndexOfYear = l_2.c(_stmt, "year");
            int _cursorIndexOfTrackNo = l_2.c(_stmt, "track_no");
            int _cursorIndexOfDiscNo = l_2.c(_stmt, "disc_no");
            int _cursorIndexOfDurationMs = l_2.c(_stmt, "duration_ms");
            int _cursorIndexOfAddedAt = l_2.c(_stmt, "added_at");
            int _cursorIndexOfAudioPath = l_2.c(_stmt, "audio_path");
            int _cursorIndexOfSourceUri = l_2.c(_stmt, "source_uri");
            int _cursorIndexOfDocumentId = l_2.c(_stmt, "document_id");
            int _cursorIndexOfSourceName = l_2.c(_stmt, "source_name");
            int _cursorIndexOfSourceSize = l_2.c(_stmt, "source_size");
            int _cursorIndexOfSourceMtime = l_2.c(_stmt, "source_mtime");
            int _cursorIndexOfSourceMime = l_2.c(_stmt, "source_mime");
            int _cursorIndexOfFingerprint = l_2.c(_stmt, "fingerprint");
            int _cursorIndexOfExternalLibraryId = l_2.c(_stmt, "external_library_id");
            int _cursorIndexOfExternalStatus = l_2.c(_stmt, "external_status");
            int _cursorIndexOfServerId = l_2.c(_stmt, "server_id");
            int _cursorIndexOfRemoteId = l_2.c(_stmt, "remote_id");
            int _cursorIndexOfRemoteAlbumId = l_2.c(_stmt, "remote_album_id");
            int _cursorIndexOfRemoteArtistId = l_2.c(_stmt, "remote_artist_id");
            int _cursorIndexOfRemotePath = l_2.c(_stmt, "remote_path");
            int _cursorIndexOfProviderExtra = l_2.c(_stmt, "provider_extra");
            int _cursorIndexOfContentHash = l_2.c(_stmt, "content_hash");
            int _cursorIndexOfCodec = l_2.c(_stmt, "codec");
            int _cursorIndexOfContainer = l_2.c(_stmt, "container");
            int _cursorIndexOfSampleRate = l_2.c(_stmt, "sample_rate");
            int _cursorIndexOfBitDepth = l_2.c(_stmt, "bit_depth");
            int _cursorIndexOfBitrate = l_2.c(_stmt, "bitrate");
            int _cursorIndexOfChannels = l_2.c(_stmt, "channels");
            int _cursorIndexOfLossless = l_2.c(_stmt, "lossless");
            int _cursorIndexOfAudioMime = l_2.c(_stmt, "audio_mime");
            int _cursorIndexOfCoverHash = l_2.c(_stmt, "cover_hash");
            int _cursorIndexOfCoverUrl = l_2.c(_stmt, "cover_url");
            int _cursorIndexOfSortTitle = l_2.c(_stmt, "sort_title");
            int _cursorIndexOfSortArtist = l_2.c(_stmt, "sort_artist");
            int _cursorIndexOfSortAlbumArtist = l_2.c(_stmt, "sort_album_artist");
            int _cursorIndexOfSortAlbum = l_2.c(_stmt, "sort_album");
            int _cursorIndexOfCompilation = l_2.c(_stmt, "compilation");
            int _cursorIndexOfComposer = l_2.c(_stmt, "composer");
            int _cursorIndexOfRgTrackGain = l_2.c(_stmt, "rg_track_gain");
            int _cursorIndexOfRgTrackPeak = l_2.c(_stmt, "rg_track_peak");
            int _cursorIndexOfRgAlbumGain = l_2.c(_stmt, "rg_album_gain");
            int _cursorIndexOfRgAlbumPeak = l_2.c(_stmt, "rg_album_peak");
            int _cursorIndexOfUserKey = l_2.c(_stmt, "user_key");
            int _cursorIndexOfMatchKey = l_2.c(_stmt, "match_key");
            int _cursorIndexOfAlbumCanon = l_2.c(_stmt, "album_canon");
            int _cursorIndexOfAlbumKey = l_2.c(_stmt, "album_key");
            int _cursorIndexOfAlbumTitleKey = l_2.c(_stmt, "album_title_key");
            int _cursorIndexOfArtistKey = l_2.c(_stmt, "artist_key");
            int _cursorIndexOfGenreKey = l_2.c(_stmt, "genre_key");
            int _cursorIndexOfComposerKey = l_2.c(_stmt, "composer_key");
            int _cursorIndexOfTitleSort = l_2.c(_stmt, "title_sort");
            int _cursorIndexOfArtistSort = l_2.c(_stmt, "artist_sort");
            int _cursorIndexOfAlbumSort = l_2.c(_stmt, "album_sort");
            int _cursorIndexOfTitleLetter = l_2.c(_stmt, "title_letter");
            int _cursorIndexOfSearchText = l_2.c(_stmt, "search_text");
            int _cursorIndexOfPlayable = l_2.c(_stmt, "playable");
            int _cursorIndexOfTitleSearch = l_2.c(_stmt, "title_search");
            int _cursorIndexOfArtistAlbumSearch = l_2.c(_stmt, "artist_album_search");
            int _cursorIndexOfDisplayTitle = l_2.c(_stmt, "display_title");
            int _cursorIndexOfDisplayArtist = l_2.c(_stmt, "display_artist");
            int _cursorIndexOfDisplayAlbumArtist = l_2.c(_stmt, "display_album_artist");
            int _cursorIndexOfDisplayAlbum = l_2.c(_stmt, "display_album");
            int _cursorIndexOfDisplayGenre = l_2.c(_stmt, "display_genre");
            int _cursorIndexOfDisplayYear = l_2.c(_stmt, "display_year");
            int _cursorIndexOfDisplayTrackNo = l_2.c(_stmt, "display_track_no");
            int _cursorIndexOfDisplayDiscNo = l_2.c(_stmt, "display_disc_no");
            int _cursorIndexOfDisplayComposer = l_2.c(_stmt, "display_composer");
            int _cursorIndexOfOverridesHash = l_2.c(_stmt, "overrides_hash");
            int _cursorIndexOfExtraJson = l_2.c(_stmt, "extra_json");
            int _cursorIndexOfVolumeId = l_2.c(_stmt, "volume_id");
            int _cursorIndexOfMediastoreId = l_2.c(_stmt, "mediastore_id");
            int _cursorIndexOfMediaKind = l_2.c(_stmt, "media_kind");
            int _cursorIndexOfFolderPath = l_2.c(_stmt, "folder_path");
            int _cursorIndexOfFolderKey = l_2.c(_stmt, "folder_key");
            final List _result = new ArrayList<>();
            // Each step moves to the next row, and the loop ends when no rows remain. Zero
            // matching rows leaves the list empty.
            while (_stmt.step()) {
                final TrackEntity _item;
                final String _tmpId;
                // id, origin and title are read with no NULL check, so the query must only return
                // rows where these columns hold a value.
                _tmpId = _stmt.c0(_cursorIndexOfId);
                final String _tmpOrigin;
                _tmpOrigin = _stmt.c0(_cursorIndexOfOrigin);
                final String _tmpTitle;
                _tmpTitle = _stmt.c0(_cursorIndexOfTitle);
                final String _tmpArtist;
                // Nullable columns are tested first so that a missing value stays null in the
                // entity. This matters most for the integer columns, because an integer read of a
                // NULL in SQLite yields 0, and without the check "no value" would become 0.
                if (_stmt.isNull(_cursorIndexOfArtist)) {
                    _tmpArtist = null;
                } else {
                    _tmpArtist = _stmt.c0(_cursorIndexOfArtist);
                }
                final String _tmpAlbumArtist;
                if (_stmt.isNull(_cursorIndexOfAlbumArtist)) {
                    _tmpAlbumArtist = null;
                } else {
                    _tmpAlbumArtist = _stmt.c0(_cursorIndexOfAlbumArtist);
                }
                final String _tmpAlbum;
                if (_stmt.isNull(_cursorIndexOfAlbum)) {
                    _tmpAlbum = null;
                } else {
                    _tmpAlbum = _stmt.c0(_cursorIndexOfAlbum);
                }
                final String _tmpGenre;
                if (_stmt.isNull(_cursorIndexOfGenre)) {
                    _tmpGenre = null;
                } else {
                    _tmpGenre = _stmt.c0(_cursorIndexOfGenre);
                }
                final Integer _tmpYear;
                if (_stmt.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    // Year, track number and disc number are read as 64-bit integers and narrowed
                    // to int here. The same applies to sample rate, bit depth, bitrate, channels
                    // and the display numbers. A value outside the int range wraps, e.g.
                    // 4294967297 becomes 1.
                    _tmpYear = (int) (_stmt.getLong(_cursorIndexOfYear));
                }
                final Integer _tmpTrackNo;
                if (_stmt.isNull(_cursorIndexOfTrackNo)) {
                    _tmpTrackNo = null;
                } else {
                    _tmpTrackNo = (int) (_stmt.getLong(_cursorIndexOfTrackNo));
                }
                final Integer _tmpDiscNo;
                if (_stmt.isNull(_cursorIndexOfDiscNo)) {
                    _tmpDiscNo = null;
                } else {
                    _tmpDiscNo = (int) (_stmt.getLong(_cursorIndexOfDiscNo));
                }
                final Long _tmpDurationMs;
                if (_stmt.isNull(_cursorIndexOfDurationMs)) {
                    _tmpDurationMs = null;
                } else {
                    // Duration stays a Long with no narrowing. Millisecond values past the int
                    // limit of 2147483647, about 24.8 days, are kept whole.
                    _tmpDurationMs = _stmt.getLong(_cursorIndexOfDurationMs);
                }
                final long _tmpAddedAt;
                // added_at is a primitive long with no NULL check, so a NULL stored there reads as
                // 0.
                _tmpAddedAt = _stmt.getLong(_cursorIndexOfAddedAt);
                final String _tmpAudioPath;
                if (_stmt.isNull(_cursorIndexOfAudioPath)) {
                    _tmpAudioPath = null;
                } else {
                    _tmpAudioPath = _stmt.c0(_cursorIndexOfAudioPath);
                }
                final String _tmpSourceUri;
                if (_stmt.isNull(_cursorIndexOfSourceUri)) {
                    _tmpSourceUri = null;
                } else {
                    _tmpSourceUri = _stmt.c0(_cursorIndexOfSourceUri);
                }
                final String _tmpDocumentId;
                if (_stmt.isNull(_cursorIndexOfDocumentId)) {
                    _tmpDocumentId = null;
                } else {
                    _tmpDocumentId = _stmt.c0(_cursorIndexOfDocumentId);
                }
                final String _tmpSourceName;
                if (_stmt.isNull(_cursorIndexOfSourceName)) {
                    _tmpSourceName = null;
                } else {
                    _tmpSourceName = _stmt.c0(_cursorIndexOfSourceName);
                }
                final Long _tmpSourceSize;
                if (_stmt.isNull(_cursorIndexOfSourceSize)) {
                    _tmpSourceSize = null;
                } else {
                    // Source size and mtime stay Long, so files larger than 2147483647 bytes keep
                    // their exact size.
                    _tmpSourceSize = _stmt.getLong(_cursorIndexOfSourceSize);
                }
                final Long _tmpSourceMtime;
                if (_stmt.isNull(_cursorIndexOfSourceMtime)) {
                    _tmpSourceMtime = null;
                } else {
                    _tmpSourceMtime = _stmt.getLong(_cursorIndexOfSourceMtime);
                }
                final String _tmpSourceMime;
                if (_stmt.isNull(_cursorIndexOfSourceMime)) {
                    _tmpSourceMime = null;
                } else {
                    _tmpSourceMime = _stmt.c0(_cursorIndexOfSourceMime);
                }
                final String _tmpFingerprint;
                if (_stmt.isNull(_cursorIndexOfFingerprint)) {
                    _tmpFingerprint = null;
                } else {
                    _tmpFingerprint = _stmt.c0(_cursorIndexOfFingerprint);
                }
                final String _tmpExternalLibraryId;
                if (_stmt.isNull(_cursorIndexOfExternalLibraryId)) {
                    _tmpExternalLibraryId = null;
                } else {
                    _tmpExternalLibraryId = _stmt.c0(_cursorIndexOfExternalLibraryId);
                }
                final String _tmpExternalStatus;
                if (_stmt.isNull(_cursorIndexOfExternalStatus)) {
                    _tmpExternalStatus = null;
                } else {
                    _tmpExternalStatus = _stmt.c0(_cursorIndexOfExternalStatus);
                }
                final String _tmpServerId;
                if (_stmt.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _stmt.c0(_cursorIndexOfServerId);
                }
                final String _tmpRemoteId;
                if (_stmt.isNull(_cursorIndexOfRemoteId)) {
                    _tmpRemoteId = null;
                } else {
                    _tmpRemoteId = _stmt.c0(_cursorIndexOfRemoteId);
                }
                final String _tmpRemoteAlbumId;
                if (_stmt.isNull(_cursorIndexOfRemoteAlbumId)) {
                    _tmpRemoteAlbumId = null;
                } else {
                    _tmpRemoteAlbumId = _stmt.c0(_cursorIndexOfRemoteAlbumId);
                }
                final String _tmpRemoteArtistId;
                if (_stmt.isNull(_cursorIndexOfRemoteArtistId)) {
                    _tmpRemoteArtistId = null;
                } else {
                    _tmpRemoteArtistId = _stmt.c0(_cursorIndexOfRemoteArtistId);
                }
                final String _tmpRemotePath;
                if (_stmt.isNull(_cursorIndexOfRemotePath)) {
                    _tmpRemotePath = null;
                } else {
                    _tmpRemotePath = _stmt.c0(_cursorIndexOfRemotePath);
                }
                final String _tmpProviderExtra;
                if (_stmt.isNull(_cursorIndexOfProviderExtra)) {
                    _tmpProviderExtra = null;
                } else {
                    _tmpProviderExtra = _stmt.c0(_cursorIndexOfProviderExtra);
                }
                final String _tmpContentHash;
                if (_stmt.isNull(_cursorIndexOfContentHash)) {
                    _tmpContentHash = null;
                } else {
                    _tmpContentHash = _stmt.c0(_cursorIndexOfContentHash);
                }
                final String _tmpCodec;
                if (_stmt.isNull(_cursorIndexOfCodec)) {
                    _tmpCodec = null;
                } else {
                    _tmpCodec = _stmt.c0(_cursorIndexOfCodec);
                }
                final String _tmpContainer;
                if (_stmt.isNull(_cursorIndexOfContainer)) {
                    _tmpContainer = null;
                } else {
                    _tmpContainer = _stmt.c0(_cursorIndexOfContainer);
                }
                final Integer _tmpSampleRate;
                if (_stmt.isNull(_cursorIndexOfSampleRate)) {
                    _tmpSampleRate = null;
                } else {
                    _tmpSampleRate = (int) (_stmt.getLong(_cursorIndexOfSampleRate));
                }
                final Integer _tmpBitDepth;
                if (_stmt.isNull(_cursorIndexOfBitDepth)) {
                    _tmpBitDepth = null;
                } else {
                    _tmpBitDepth = (int) (_stmt.getLong(_cursorIndexOfBitDepth));
                }
                final Integer _tmpBitrate;
                if (_stmt.isNull(_cursorIndexOfBitrate)) {
                    _tmpBitrate = null;
                } else {
                    _tmpBitrate = (int) (_stmt.getLong(_cursorIndexOfBitrate));
                }
                final Integer _tmpChannels;
                if (_stmt.isNull(_cursorIndexOfChannels)) {
                    _tmpChannels = null;
                } else {
                    _tmpChannels = (int) (_stmt.getLong(_cursorIndexOfChannels));
                }
                final Boolean _tmpLossless;
                final Integer _tmp;
                if (_stmt.isNull(_cursorIndexOfLossless)) {
                    _tmp = null;
                } else {
                    _tmp = (int) (_stmt.getLong(_cursorIndexOfLossless));
                }
                // Lossless has three states. NULL stays null, 0 gives false, and any other value
                // gives true, e.g. 1 and 2 both give true.
                _tmpLossless = _tmp == null ? null : _tmp != 0;
                final String _tmpAudioMime;
                if (_stmt.isNull(_cursorIndexOfAudioMime)) {
                    _tmpAudioMime = null;
                } else {
                    _tmpAudioMime = _stmt.c0(_cursorIndexOfAudioMime);
                }
                final String _tmpCoverHash;
                if (_stmt.isNull(_cursorIndexOfCoverHash)) {
                    _tmpCoverHash = null;
                } else {
                    _tmpCoverHash = _stmt.c0(_cursorIndexOfCoverHash);
                }
                final String _tmpCoverUrl;
                if (_stmt.isNull(_cursorIndexOfCoverUrl)) {
                    _tmpCoverUrl = null;
                } else {
                    _tmpCoverUrl = _stmt.c0(_cursorIndexOfCoverUrl);
                }
                final String _tmpSortTitle;
                if (_stmt.isNull(_cursorIndexOfSortTitle)) {
                    _tmpSortTitle = null;
                } else {
                    _tmpSortTitle = _stmt.c0(_cursorIndexOfSortTitle);
                }
                final String _tmpSortArtist;
                if (_stmt.isNull(_cursorIndexOfSortArtist)) {
                    _tmpSortArtist = null;
                } else {
                    _tmpSortArtist = _stmt.c0(_cursorIndexOfSortArtist);
                }
                final String _tmpSortAlbumArtist;
                if (_stmt.isNull(_cursorIndexOfSortAlbumArtist)) {
                    _tmpSortAlbumArtist = null;
                } else {
                    _tmpSortAlbumArtist = _stmt.c0(_cursorIndexOfSortAlbumArtist);
                }
                final String _tmpSortAlbum;
                if (_stmt.isNull(_cursorIndexOfSortAlbum)) {
                    _tmpSortAlbum = null;
                } else {
                    _tmpSortAlbum = _stmt.c0(_cursorIndexOfSortAlbum);
                }
                final boolean _tmpCompilation;
                final int _tmp_1;
                // compilation has no NULL check, so a NULL reads as 0 and gives false. The long is
                // narrowed to int before the test, so a stored 4294967296 also narrows to 0 and
                // gives false.
                _tmp_1 = (int) (_stmt.getLong(_cursorIndexOfCompilation));
                _tmpCompilation = _tmp_1 != 0;
                final String _tmpComposer;
                if (_stmt.isNull(_cursorIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.c0(_cursorIndexOfComposer);
                }
                final Double _tmpRgTrackGain;
                if (_stmt.isNull(_cursorIndexOfRgTrackGain)) {
                    _tmpRgTrackGain = null;
                } else {
                    // Gain and peak values are read as doubles and stay null when absent. A
                    // missing gain therefore remains distinct from a gain of 0.0.
                    _tmpRgTrackGain = _stmt.getDouble(_cursorIndexOfRgTrackGain);
                }
                final Double _tmpRgTrackPeak;
                if (_stmt.isNull(_cursorIndexOfRgTrackPeak)) {
                    _tmpRgTrackPeak = null;
                } else {
                    _tmpRgTrackPeak = _stmt.getDouble(_cursorIndexOfRgTrackPeak);
                }
                final Double _tmpRgAlbumGain;
                if (_stmt.isNull(_cursorIndexOfRgAlbumGain)) {
                    _tmpRgAlbumGain = null;
                } else {
                    _tmpRgAlbumGain = _stmt.getDouble(_cursorIndexOfRgAlbumGain);
                }
                final Double _tmpRgAlbumPeak;
                if (_stmt.isNull(_cursorIndexOfRgAlbumPeak)) {
                    _tmpRgAlbumPeak = null;
                } else {
                    _tmpRgAlbumPeak = _stmt.getDouble(_cursorIndexOfRgAlbumPeak);
                }
                final String _tmpUserKey;
                // user_key, album_canon, album_key and album_title_key are read with no NULL
                // check. match_key and the artist, genre and composer keys are checked. The query
                // must return a value for the unchecked ones.
                _tmpUserKey = _stmt.c0(_cursorIndexOfUserKey);
                final String _tmpMatchKey;
                if (_stmt.isNull(_cursorIndexOfMatchKey)) {
                    _tmpMatchKey = null;
                } else {
                    _tmpMatchKey = _stmt.c0(_cursorIndexOfMatchKey);
                }
                final String _tmpAlbumCanon;
                _tmpAlbumCanon = _stmt.c0(_cursorIndexOfAlbumCanon);
                final String _tmpAlbumKey;
                _tmpAlbumKey = _stmt.c0(_cursorIndexOfAlbumKey);
                final String _tmpAlbumTitleKey;
                _tmpAlbumTitleKey = _stmt.c0(_cursorIndexOfAlbumTitleKey);
                final String _tmpArtistKey;
                if (_stmt.isNull(_cursorIndexOfArtistKey)) {
                    _tmpArtistKey = null;
                } else {
                    _tmpArtistKey = _stmt.c0(_cursorIndexOfArtistKey);
                }
                final String _tmpGenreKey;
                if (_stmt.isNull(_cursorIndexOfGenreKey)) {
                    _tmpGenreKey = null;
                } else {
                    _tmpGenreKey = _stmt.c0(_cursorIndexOfGenreKey);
                }
                final String _tmpComposerKey;
                if (_stmt.isNull(_cursorIndexOfComposerKey)) {
                    _tmpComposerKey = null;
                } else {
                    _tmpComposerKey = _stmt.c0(_cursorIndexOfComposerKey);
                }
                final String _tmpTitleSort;
                // The three sort columns, title_letter and search_text are all read with no NULL
                // check and must hold a value in every returned row.
                _tmpTitleSort = _stmt.c0(_cursorIndexOfTitleSort);
                final String _tmpArtistSort;
                _tmpArtistSort = _stmt.c0(_cursorIndexOfArtistSort);
                final String _tmpAlbumSort;
                _tmpAlbumSort = _stmt.c0(_cursorIndexOfAlbumSort);
                final String _tmpTitleLetter;
                _tmpTitleLetter = _stmt.c0(_cursorIndexOfTitleLetter);
                final String _tmpSearchText;
                _tmpSearchText = _stmt.c0(_cursorIndexOfSearchText);
                final boolean _tmpPlayable;
                final int _tmp_2;
                // playable follows the same rule as compilation: a NULL reads as 0, and any value
                // that narrows to 0 as an int gives false.
                _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfPlayable));
                _tmpPlayable = _tmp_2 != 0;
                final String _tmpTitleSearch;
                // title_search and artist_album_search are read with no NULL check.
                _tmpTitleSearch = _stmt.c0(_cursorIndexOfTitleSearch);
                final String _tmpArtistAlbumSearch;
                _tmpArtistAlbumSearch = _stmt.c0(_cursorIndexOfArtistAlbumSearch);
                final String _tmpDisplayTitle;
                // display_title is the only display column read with no NULL check. The other
                // display fields may be null.
                _tmpDisplayTitle = _stmt.c0(_cursorIndexOfDisplayTitle);
                final String _tmpDisplayArtist;
                if (_stmt.isNull(_cursorIndexOfDisplayArtist)) {
                    _tmpDisplayArtist = null;
                } else {
                    _tmpDisplayArtist = _stmt.c0(_cursorIndexOfDisplayArtist);
                }
                final String _tmpDisplayAlbumArtist;
                if (_stmt.isNull(_cursorIndexOfDisplayAlbumArtist)) {
                    _tmpDisplayAlbumArtist = null;
                } else {
                    _tmpDisplayAlbumArtist = _stmt.c0(_cursorIndexOfDisplayAlbumArtist);
                }
                final String _tmpDisplayAlbum;
                if (_stmt.isNull(_cursorIndexOfDisplayAlbum)) {
                    _tmpDisplayAlbum = null;
                } else {
                    _tmpDisplayAlbum = _stmt.c0(_cursorIndexOfDisplayAlbum);
                }
                final String _tmpDisplayGenre;
                if (_stmt.isNull(_cursorIndexOfDisplayGenre)) {
                    _tmpDisplayGenre = null;
                } else {
                    _tmpDisplayGenre = _stmt.c0(_cursorIndexOfDisplayGenre);
                }
                final Integer _tmpDisplayYear;
                if (_stmt.isNull(_cursorIndexOfDisplayYear)) {
                    _tmpDisplayYear = null;
                } else {
                    _tmpDisplayYear = (int) (_stmt.getLong(_cursorIndexOfDisplayYear));
                }
                final Integer _tmpDisplayTrackNo;
                if (_stmt.isNull(_cursorIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = null;
                } else {
                    _tmpDisplayTrackNo = (int) (_stmt.getLong(_cursorIndexOfDisplayTrackNo));
                }
                final Integer _tmpDisplayDiscNo;
                if (_stmt.isNull(_cursorIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = null;
                } else {
                    _tmpDisplayDiscNo = (int) (_stmt.getLong(_cursorIndexOfDisplayDiscNo));
                }
                final String _tmpDisplayComposer;
                if (_stmt.isNull(_cursorIndexOfDisplayComposer)) {
                    _tmpDisplayComposer = null;
                } else {
                    _tmpDisplayComposer = _stmt.c0(_cursorIndexOfDisplayComposer);
                }
                final String _tmpOverridesHash;
                if (_stmt.isNull(_cursorIndexOfOverridesHash)) {
                    _tmpOverridesHash = null;
                } else {
                    _tmpOverridesHash = _stmt.c0(_cursorIndexOfOverridesHash);
                }
                final String _tmpExtraJson;
                if (_stmt.isNull(_cursorIndexOfExtraJson)) {
                    _tmpExtraJson = null;
                } else {
                    _tmpExtraJson = _stmt.c0(_cursorIndexOfExtraJson);
                }
                final String _tmpVolumeId;
                if (_stmt.isNull(_cursorIndexOfVolumeId)) {
                    _tmpVolumeId = null;
                } else {
                    _tmpVolumeId = _stmt.c0(_cursorIndexOfVolumeId);
                }
                final Long _tmpMediastoreId;
                if (_stmt.isNull(_cursorIndexOfMediastoreId)) {
                    _tmpMediastoreId = null;
                } else {
                    // The media store id stays a Long with no narrowing, so ids above the int
                    // range are kept exact.
                    _tmpMediastoreId = _stmt.getLong(_cursorIndexOfMediastoreId);
                }
                final String _tmpMediaKind;
                if (_stmt.isNull(_cursorIndexOfMediaKind)) {
                    _tmpMediaKind = null;
                } else {
                    _tmpMediaKind = _stmt.c0(_cursorIndexOfMediaKind);
                }
                final String _tmpFolderPath;
                if (_stmt.isNull(_cursorIndexOfFolderPath)) {
                    _tmpFolderPath = null;
                } else {
                    _tmpFolderPath = _stmt.c0(_cursorIndexOfFolderPath);
                }
                final String _tmpFolderKey;
                if (_stmt.isNull(_cursorIndexOfFolderKey)) {
                    _tmpFolderKey = null;
                } else {
                    _tmpFolderKey = _stmt.c0(_cursorIndexOfFolderKey);
                }
                // TrackEntity's arguments are positional, so this order must follow its parameter
                // order exactly. Many neighbouring arguments share a type. Swapping two String or
                // Integer arguments still compiles and silently stores a value in the wrong field.
                _item = new TrackEntity(_tmpId,_tmpOrigin,_tmpTitle,_tmpArtist,_tmpAlbumArtist,_tmpAlbum,_tmpGenre,_tmpYear,_tmpTrackNo,_tmpDiscNo,_tmpDurationMs,_tmpAddedAt,_tmpAudioPath,_tmpSourceUri,_tmpDocumentId,_tmpSourceName,_tmpSourceSize,_tmpSourceMtime,_tmpSourceMime,_tmpFingerprint,_tmpExternalLibraryId,_tmpExternalStatus,_tmpServerId,_tmpRemoteId,_tmpRemoteAlbumId,_tmpRemoteArtistId,_tmpRemotePath,_tmpProviderExtra,_tmpContentHash,_tmpCodec,_tmpContainer,_tmpSampleRate,_tmpBitDepth,_tmpBitrate,_tmpChannels,_tmpLossless,_tmpAudioMime,_tmpCoverHash,_tmpCoverUrl,_tmpSortTitle,_tmpSortArtist,_tmpSortAlbumArtist,_tmpSortAlbum,_tmpCompilation,_tmpComposer,_tmpRgTrackGain,_tmpRgTrackPeak,_tmpRgAlbumGain,_tmpRgAlbumPeak,_tmpUserKey,_tmpMatchKey,_tmpAlbumCanon,_tmpAlbumKey,_tmpAlbumTitleKey,_tmpArtistKey,_tmpGenreKey,_tmpComposerKey,_tmpTitleSort,_tmpArtistSort,_tmpAlbumSort,_tmpTitleLetter,_tmpSearchText,_tmpPlayable,_tmpTitleSearch,_tmpArtistAlbumSearch,_tmpDisplayTitle,_tmpDisplayArtist,_tmpDisplayAlbumArtist,_tmpDisplayAlbum,_tmpDisplayGenre,_tmpDisplayYear,_tmpDisplayTrackNo,_tmpDisplayDiscNo,_tmpDisplayComposer,_tmpOverridesHash,_tmpExtraJson,_tmpVolumeId,_tmpMediastoreId,_tmpMediaKind,_tmpFolderPath,_tmpFolderKey);
                _result.add(_item);
            }
            // The list is handed over only after the loop finishes. A failure mid-read throws out
            // of the method instead of returning a partial list.
            result = _result;
        } finally {
            _stmt.close();
        }
        return result;
    }

    // Runs a statement bound to two text arguments.
    private static final Unit execute(String sql, String key1, String key2, SQLiteConnection _connection) {
        final String _sql = sql;
        // Prepare runs outside the try, so a failed prepare leaves nothing to close. After that,
        // the finally block closes the statement even if the step throws.
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            // Positions 1 and 2 receive key1 and key2, so the SQL must declare exactly two
            // parameters, in that order.
            int _argIndex = 1;
            _stmt.bindText(_argIndex, key1);
            _argIndex = 2;
            _stmt.bindText(_argIndex, key2);
            // One step runs the statement once. Its boolean result is ignored and no column is
            // read, so any rows the statement produces are discarded.
            _stmt.step();
        } finally {
            _stmt.close();
        }
        // Unit.INSTANCE is returned no matter how many rows the statement changed, so callers
        // learn nothing about affected rows from the return value.
        return Unit.INSTANCE;
    }
}
