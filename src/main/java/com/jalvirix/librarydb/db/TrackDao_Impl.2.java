package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import q3.SQLiteConnection;
import q3.SQLiteStatement;

/**
 * Maps SQLite rows to TrackEntity and SpellingCount lists through static helpers that take the
 * connection as an argument, so reading touches no instance state.
 */
public final class TrackDao_Impl extends TrackDao {
    public static final Companion Companion = new Companion(null);

    // Reads every row of a paged track query (limit, offset) into TrackEntity objects.
    private static final List<TrackEntity> loadTracks(final String sql, final int limit, final int offset, final SQLiteConnection _connection) {
        // The statement is closed in the finally block on every path, including when binding, a
        // column lookup or a row read throws. The caller keeps ownership of the connection, which
        // is never closed here.
        final SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            // Parameter 1 is always the limit and parameter 2 the offset, so sql must list its
            // placeholders in that order. If they feed LIMIT and OFFSET, limit 50 with offset 100
            // yields rows 101 to 150 of the query's ordering.
            _stmt.bindLong(1, limit);
            _stmt.bindLong(2, offset);
            // Each name below is passed with the statement, and the result is used as that
            // column's position for every row. All 81 are computed once, before the first step,
            // and the row loop reads only through these positions.
            final int _columnIndexOfId = o3.l_2.c(_stmt, "id");
            final int _columnIndexOfOrigin = o3.l_2.c(_stmt, "origin");
            final int _columnIndexOfTitle = o3.l_2.c(_stmt, "title");
            final int _columnIndexOfArtist = o3.l_2.c(_stmt, "artist");
            final int _columnIndexOfAlbumArtist = o3.l_2.c(_stmt, "album_artist");
            final int _columnIndexOfAlbum = o3.l_2.c(_stmt, "album");
            final int _columnIndexOfGenre = o3.l_2.c(_stmt, "genre");
            final int _columnIndexOfYear = o3.l_2.c(_stmt, "year");
            final int _columnIndexOfTrackNo = o3.l_2.c(_stmt, "track_no");
            final int _columnIndexOfDiscNo = o3.l_2.c(_stmt, "disc_no");
            final int _columnIndexOfDurationMs = o3.l_2.c(_stmt, "duration_ms");
            final int _columnIndexOfAddedAt = o3.l_2.c(_stmt, "added_at");
            final int _columnIndexOfAudioPath = o3.l_2.c(_stmt, "audio_path");
            final int _columnIndexOfSourceUri = o3.l_2.c(_stmt, "source_uri");
            final int _columnIndexOfDocumentId = o3.l_2.c(_stmt, "document_id");
            final int _columnIndexOfSourceName = o3.l_2.c(_stmt, "source_name");
            final int _columnIndexOfSourceSize = o3.l_2.c(_stmt, "source_size");
            final int _columnIndexOfSourceMtime = o3.l_2.c(_stmt, "source_mtime");
            final int _columnIndexOfSourceMime = o3.l_2.c(_stmt, "source_mime");
            final int _columnIndexOfFingerprint = o3.l_2.c(_stmt, "fingerprint");
            final int _columnIndexOfExternalLibraryId = o3.l_2.c(_stmt, "external_library_id");
            final int _columnIndexOfExternalStatus = o3.l_2.c(_stmt, "external_status");
            final int _columnIndexOfServerId = o3.l_2.c(_stmt, "server_id");
            final int _columnIndexOfRemoteId = o3.l_2.c(_stmt, "remote_id");
            final int _columnIndexOfRemoteAlbumId = o3.l_2.c(_stmt, "remote_album_id");
            final int _columnIndexOfRemoteArtistId = o3.l_2.c(_stmt, "remote_artist_id");
            final int _columnIndexOfRemotePath = o3.l_2.c(_stmt, "remote_path");
            final int _columnIndexOfProviderExtra = o3.l_2.c(_stmt, "provider_extra");
            final int _columnIndexOfContentHash = o3.l_2.c(_stmt, "content_hash");
            final int _columnIndexOfCodec = o3.l_2.c(_stmt, "codec");
            final int _columnIndexOfContainer = o3.l_2.c(_stmt, "container");
            final int _columnIndexOfSampleRate = o3.l_2.c(_stmt, "sample_rate");
            final int _columnIndexOfBitDepth = o3.l_2.c(_stmt, "bit_depth");
            final int _columnIndexOfBitrate = o3.l_2.c(_stmt, "bitrate");
            final int _columnIndexOfChannels = o3.l_2.c(_stmt, "channels");
            final int _columnIndexOfLossless = o3.l_2.c(_stmt, "lossless");
            final int _columnIndexOfAudioMime = o3.l_2.c(_stmt, "audio_mime");
            final int _columnIndexOfCoverHash = o3.l_2.c(_stmt, "cover_hash");
            final int _columnIndexOfCoverUrl = o3.l_2.c(_stmt, "cover_url");
            final int _columnIndexOfSortTitle = o3.l_2.c(_stmt, "sort_title");
            final int _columnIndexOfSortArtist = o3.l_2.c(_stmt, "sort_artist");
            final int _columnIndexOfSortAlbumArtist = o3.l_2.c(_stmt, "sort_album_artist");
            final int _columnIndexOfSortAlbum = o3.l_2.c(_stmt, "sort_album");
            final int _columnIndexOfCompilation = o3.l_2.c(_stmt, "compilation");
            final int _columnIndexOfComposer = o3.l_2.c(_stmt, "composer");
            final int _columnIndexOfRgTrackGain = o3.l_2.c(_stmt, "rg_track_gain");
            final int _columnIndexOfRgTrackPeak = o3.l_2.c(_stmt, "rg_track_peak");
            final int _columnIndexOfRgAlbumGain = o3.l_2.c(_stmt, "rg_album_gain");
            final int _columnIndexOfRgAlbumPeak = o3.l_2.c(_stmt, "rg_album_peak");
            final int _columnIndexOfUserKey = o3.l_2.c(_stmt, "user_key");
            final int _columnIndexOfMatchKey = o3.l_2.c(_stmt, "match_key");
            final int _columnIndexOfAlbumCanon = o3.l_2.c(_stmt, "album_canon");
            final int _columnIndexOfAlbumKey = o3.l_2.c(_stmt, "album_key");
            final int _columnIndexOfAlbumTitleKey = o3.l_2.c(_stmt, "album_title_key");
            final int _columnIndexOfArtistKey = o3.l_2.c(_stmt, "artist_key");
            final int _columnIndexOfGenreKey = o3.l_2.c(_stmt, "genre_key");
            final int _columnIndexOfComposerKey = o3.l_2.c(_stmt, "composer_key");
            final int _columnIndexOfTitleSort = o3.l_2.c(_stmt, "title_sort");
            final int _columnIndexOfArtistSort = o3.l_2.c(_stmt, "artist_sort");
            final int _columnIndexOfAlbumSort = o3.l_2.c(_stmt, "album_sort");
            final int _columnIndexOfTitleLetter = o3.l_2.c(_stmt, "title_letter");
            final int _columnIndexOfSearchText = o3.l_2.c(_stmt, "search_text");
            final int _columnIndexOfPlayable = o3.l_2.c(_stmt, "playable");
            final int _columnIndexOfTitleSearch = o3.l_2.c(_stmt, "title_search");
            final int _columnIndexOfArtistAlbumSearch = o3.l_2.c(_stmt, "artist_album_search");
            final int _columnIndexOfDisplayTitle = o3.l_2.c(_stmt, "display_title");
            final int _columnIndexOfDisplayArtist = o3.l_2.c(_stmt, "display_artist");
            final int _columnIndexOfDisplayAlbumArtist = o3.l_2.c(_stmt, "display_album_artist");
            final int _columnIndexOfDisplayAlbum = o3.l_2.c(_stmt, "display_album");
            final int _columnIndexOfDisplayGenre = o3.l_2.c(_stmt, "display_genre");
            final int _columnIndexOfDisplayYear = o3.l_2.c(_stmt, "display_year");
            final int _columnIndexOfDisplayTrackNo = o3.l_2.c(_stmt, "display_track_no");
            final int _columnIndexOfDisplayDiscNo = o3.l_2.c(_stmt, "display_disc_no");
            final int _columnIndexOfDisplayComposer = o3.l_2.c(_stmt, "display_composer");
            final int _columnIndexOfOverridesHash = o3.l_2.c(_stmt, "overrides_hash");
            final int _columnIndexOfExtraJson = o3.l_2.c(_stmt, "extra_json");
            final int _columnIndexOfVolumeId = o3.l_2.c(_stmt, "volume_id");
            final int _columnIndexOfMediastoreId = o3.l_2.c(_stmt, "mediastore_id");
            final int _columnIndexOfMediaKind = o3.l_2.c(_stmt, "media_kind");
            final int _columnIndexOfFolderPath = o3.l_2.c(_stmt, "folder_path");
            final int _columnIndexOfFolderKey = o3.l_2.c(_stmt, "folder_key");
            // Stays empty, never null, when the query returns no rows.
            final List<TrackEntity> _result = new ArrayList<TrackEntity>();
            // One TrackEntity is added per row, in the order the query returns rows.
            while (_stmt.step()) {
                final String _tmpId;
                // Some columns are read without a null check, so the query must never yield NULL
                // for them: id, origin and title here, and further down added_at, compilation,
                // user_key, album_canon, album_key, album_title_key, the three *_sort columns,
                // title_letter, search_text, playable, title_search, artist_album_search and
                // display_title.
                _tmpId = _stmt.getText(_columnIndexOfId);
                final String _tmpOrigin;
                _tmpOrigin = _stmt.getText(_columnIndexOfOrigin);
                final String _tmpTitle;
                _tmpTitle = _stmt.getText(_columnIndexOfTitle);
                final String _tmpArtist;
                // Nullable text columns all follow this pattern: a SQL NULL becomes Java null and
                // is never passed to getText.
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
                    // The long is narrowed to int, so stored values must fit in 32 bits. For
                    // example, 4294967297 (2^32 + 1) would read as 1. The same narrowing applies
                    // to track_no, disc_no, sample_rate, bit_depth, bitrate, channels,
                    // display_year, display_track_no and display_disc_no.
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
                final Long _tmpDurationMs;
                if (_stmt.isNull(_columnIndexOfDurationMs)) {
                    _tmpDurationMs = null;
                } else {
                    // Duration stays a long and is not narrowed, unlike the integer fields above.
                    _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
                }
                final long _tmpAddedAt;
                // added_at maps to a primitive long with no null check, so every row must carry a
                // value.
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
                // lossless has three states: NULL becomes null, 0 becomes false, and any other
                // integer becomes true, so a stored 2 reads as true.
                if (_stmt.isNull(_columnIndexOfLossless)) {
                    _tmp = null;
                } else {
                    _tmp = (int) (_stmt.getLong(_columnIndexOfLossless));
                }
                if (_tmp == null) {
                    _tmpLossless = null;
                } else {
                    _tmpLossless = _tmp != 0;
                }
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
                final boolean _tmpCompilation;
                final int _tmp_1;
                // compilation has no null check and maps to a primitive boolean. Any nonzero value
                // reads as true.
                _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCompilation));
                _tmpCompilation = _tmp_1 != 0;
                final String _tmpComposer;
                if (_stmt.isNull(_columnIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.getText(_columnIndexOfComposer);
                }
                final Double _tmpRgTrackGain;
                if (_stmt.isNull(_columnIndexOfRgTrackGain)) {
                    _tmpRgTrackGain = null;
                } else {
                    // These four columns are read as Double. NULL stays null rather than 0.0, so
                    // an absent value stays distinct from a stored 0.0.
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
                final String _tmpUserKey;
                // user_key is read with no null check, unlike match_key just below.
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
                final boolean _tmpPlayable;
                final int _tmp_2;
                // playable follows the same rule as compilation: no null check, and any nonzero
                // value reads as true.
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
                final Long _tmpMediastoreId;
                if (_stmt.isNull(_columnIndexOfMediastoreId)) {
                    _tmpMediastoreId = null;
                } else {
                    // mediastore_id stays a Long and is not narrowed to int.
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
                // The 81 arguments are matched by position only and must follow the TrackEntity
                // constructor order exactly. Many neighbours are Strings, so swapping two text
                // fields would still compile.
                _result.add(new TrackEntity(_tmpId,_tmpOrigin,_tmpTitle,_tmpArtist,_tmpAlbumArtist,_tmpAlbum,_tmpGenre,_tmpYear,_tmpTrackNo,_tmpDiscNo,_tmpDurationMs,_tmpAddedAt,_tmpAudioPath,_tmpSourceUri,_tmpDocumentId,_tmpSourceName,_tmpSourceSize,_tmpSourceMtime,_tmpSourceMime,_tmpFingerprint,_tmpExternalLibraryId,_tmpExternalStatus,_tmpServerId,_tmpRemoteId,_tmpRemoteAlbumId,_tmpRemoteArtistId,_tmpRemotePath,_tmpProviderExtra,_tmpContentHash,_tmpCodec,_tmpContainer,_tmpSampleRate,_tmpBitDepth,_tmpBitrate,_tmpChannels,_tmpLossless,_tmpAudioMime,_tmpCoverHash,_tmpCoverUrl,_tmpSortTitle,_tmpSortArtist,_tmpSortAlbumArtist,_tmpSortAlbum,_tmpCompilation,_tmpComposer,_tmpRgTrackGain,_tmpRgTrackPeak,_tmpRgAlbumGain,_tmpRgAlbumPeak,_tmpUserKey,_tmpMatchKey,_tmpAlbumCanon,_tmpAlbumKey,_tmpAlbumTitleKey,_tmpArtistKey,_tmpGenreKey,_tmpComposerKey,_tmpTitleSort,_tmpArtistSort,_tmpAlbumSort,_tmpTitleLetter,_tmpSearchText,_tmpPlayable,_tmpTitleSearch,_tmpArtistAlbumSearch,_tmpDisplayTitle,_tmpDisplayArtist,_tmpDisplayAlbumArtist,_tmpDisplayAlbum,_tmpDisplayGenre,_tmpDisplayYear,_tmpDisplayTrackNo,_tmpDisplayDiscNo,_tmpDisplayComposer,_tmpOverridesHash,_tmpExtraJson,_tmpVolumeId,_tmpMediastoreId,_tmpMediaKind,_tmpFolderPath,_tmpFolderKey));
            }
            return _result;
        } finally {
            // Runs whether the loop finished or an exception escaped from binding or reading.
            _stmt.close();
        }
    }

    public static List queryTracksDeferred(String sql, List values, SQLiteConnection connection) {
        // Forwards all three arguments unchanged to queryTracks.
        return queryTracks(sql, values, connection);
    }

    // Binds each value in order, then reads (group key, value, count, representative key) rows.
    private static final List<SpellingCount> loadByValues(final String sql,
            final List<String> values, final SQLiteConnection _connection) {
        final SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            // Placeholders are numbered from 1, so three values bind to parameters 1, 2 and 3 in
            // list order. The sql must contain exactly values.size() placeholders, and an empty
            // list binds nothing.
            int _argIndex = 1;
            for (String _item : values) {
                _stmt.bindText(_argIndex, _item);
                _argIndex++;
            }
            final List<SpellingCount> _result = new ArrayList<SpellingCount>();
            while (_stmt.step()) {
                final String _tmpGroupKey;
                // Columns are read by fixed position 0 to 3, not by name, so the query's select
                // list must keep this order.
                _tmpGroupKey = _stmt.getText(0);
                final String _tmpValue;
                _tmpValue = _stmt.getText(1);
                final int _tmpCount;
                // The count is narrowed from long to int, so it must fit in 32 bits.
                _tmpCount = (int) (_stmt.getLong(2));
                final String _tmpRepKey;
                _tmpRepKey = _stmt.getText(3);
                _result.add(new SpellingCount(_tmpGroupKey,_tmpValue,_tmpCount,_tmpRepKey));
            }
            return _result;
        } finally {
            // Closes the statement on every path, including a failed bind, while the connection
            // stays open for the caller.
            _stmt.close();
        }
    }
}
