package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import o3.k_2;
import o3.l_2;
import q3.b_2;
import q3.d_2;

public final class TrackDao extends TrackQueryDao {
    public static final Companion COMPANION = new Companion(null);

    /**
     * Runs sql with each entry of values bound in list order and turns every result row into a
     * TrackEntity. The statement must hold exactly as many placeholders as values has entries, and
     * an empty list binds nothing. Rows come back in the order the statement yields them. An empty
     * result gives an empty list, not null.
     */
    private static final List queryTracksByIds(String sql, List<String> values, b_2 _connection) {
        d_2 _stmt = _connection.G0(sql);
        try {
            // Bind positions start at 1. For values ["a", "b", "c"], the entries go to positions
            // 1, 2 and 3.
            int _argIndex = 1;
            for (String _item : values) {
                _stmt.H(_argIndex, _item);
                _argIndex++;
            }
            // Every column position is looked up by name once, before the first row is read. The
            // reads in the loop then reuse these positions, so the select list may order its
            // columns freely.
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
            // Gets one TrackEntity per row and stays empty when the statement yields no rows.
            final List<TrackEntity> _result = new ArrayList<TrackEntity>();
            while (_stmt.A0()) {
                final String _tmpId;
                // id, origin and title are read without a null check, so these columns are treated
                // as always holding a value. The same holds further down for added_at, user_key,
                // album_canon, album_key, album_title_key, the three *_sort columns, title_letter,
                // search_text, playable, title_search, artist_album_search, display_title and
                // compilation.
                _tmpId = _stmt.c0(_cursorIndexOfId);
                final String _tmpOrigin;
                _tmpOrigin = _stmt.c0(_cursorIndexOfOrigin);
                final String _tmpTitle;
                _tmpTitle = _stmt.c0(_cursorIndexOfTitle);
                final String _tmpArtist;
                // A null in a nullable column maps to a Java null rather than to a default such as
                // an empty string or 0.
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
                    // Integer columns are read as long and narrowed with a cast, which keeps only
                    // the low 32 bits, so a stored 4294967297 becomes 1. Year, track, disc, sample
                    // rate, bit depth, bitrate, channels and the display numbers all rely on their
                    // values fitting in an int.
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
                    _tmpDurationMs = _stmt.getLong(_cursorIndexOfDurationMs);
                }
                final long _tmpAddedAt;
                // added_at goes into a primitive long with no null check, so every row must carry
                // it.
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
                // lossless keeps three states. It is null when the column is null, true for any
                // non-zero value (1 and 2 both give true), and false only for 0.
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
                // Unlike lossless, compilation is a primitive boolean read with no null check, so
                // it never comes out null. Any non-zero value counts as true.
                final boolean _tmpCompilation;
                final int _tmp_1;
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
                _tmpTitleSort = _stmt.c0(_cursorIndexOfTitleSort);
                final String _tmpArtistSort;
                _tmpArtistSort = _stmt.c0(_cursorIndexOfArtistSort);
                final String _tmpAlbumSort;
                _tmpAlbumSort = _stmt.c0(_cursorIndexOfAlbumSort);
                final String _tmpTitleLetter;
                _tmpTitleLetter = _stmt.c0(_cursorIndexOfTitleLetter);
                final String _tmpSearchText;
                _tmpSearchText = _stmt.c0(_cursorIndexOfSearchText);
                // playable follows the same rule as compilation: a primitive boolean that is true
                // for any non-zero value.
                final boolean _tmpPlayable;
                final int _tmp_2;
                _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfPlayable));
                _tmpPlayable = _tmp_2 != 0;
                // The field is named for a normalized title but is filled from the title_search
                // column. The constructor takes it by position, so only its place in the argument
                // list matters.
                final String _tmpNormalizedTitle;
                _tmpNormalizedTitle = _stmt.c0(_cursorIndexOfTitleSearch);
                final String _tmpArtistAlbumSearch;
                _tmpArtistAlbumSearch = _stmt.c0(_cursorIndexOfArtistAlbumSearch);
                final String _tmpDisplayTitle;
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
                // Arguments are positional and follow the column lookups above one for one.
                // Adding, removing or reordering a column needs the same change here, at the
                // matching place in the constructor's parameter list.
                final TrackEntity _item_1 = new TrackEntity(_tmpId,_tmpOrigin,_tmpTitle,_tmpArtist,_tmpAlbumArtist,_tmpAlbum,_tmpGenre,_tmpYear,_tmpTrackNo,_tmpDiscNo,_tmpDurationMs,_tmpAddedAt,_tmpAudioPath,_tmpSourceUri,_tmpDocumentId,_tmpSourceName,_tmpSourceSize,_tmpSourceMtime,_tmpSourceMime,_tmpFingerprint,_tmpExternalLibraryId,_tmpExternalStatus,_tmpServerId,_tmpRemoteId,_tmpRemoteAlbumId,_tmpRemoteArtistId,_tmpRemotePath,_tmpProviderExtra,_tmpContentHash,_tmpCodec,_tmpContainer,_tmpSampleRate,_tmpBitDepth,_tmpBitrate,_tmpChannels,_tmpLossless,_tmpAudioMime,_tmpCoverHash,_tmpCoverUrl,_tmpSortTitle,_tmpSortArtist,_tmpSortAlbumArtist,_tmpSortAlbum,_tmpCompilation,_tmpComposer,_tmpRgTrackGain,_tmpRgTrackPeak,_tmpRgAlbumGain,_tmpRgAlbumPeak,_tmpUserKey,_tmpMatchKey,_tmpAlbumCanon,_tmpAlbumKey,_tmpAlbumTitleKey,_tmpArtistKey,_tmpGenreKey,_tmpComposerKey,_tmpTitleSort,_tmpArtistSort,_tmpAlbumSort,_tmpTitleLetter,_tmpSearchText,_tmpPlayable,_tmpNormalizedTitle,_tmpArtistAlbumSearch,_tmpDisplayTitle,_tmpDisplayArtist,_tmpDisplayAlbumArtist,_tmpDisplayAlbum,_tmpDisplayGenre,_tmpDisplayYear,_tmpDisplayTrackNo,_tmpDisplayDiscNo,_tmpDisplayComposer,_tmpOverridesHash,_tmpExtraJson,_tmpVolumeId,_tmpMediastoreId,_tmpMediaKind,_tmpFolderPath,_tmpFolderKey);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // Closing in finally releases the statement even when binding, a read or the entity
            // constructor throws, so a failed mapping does not leave it open.
            _stmt.close();
        }
    }

    /**
     * Passes its arguments through unchanged, with the connection last, to the inherited
     * queryTracks.
     */
    public static List lambdaQueryTracks(String sql, String artistKey, int limit, int offset,
            b_2 _conn) { return queryTracks( sql, artistKey, limit, offset, _conn); }

    /**
     * Returns the first column of the first row, narrowed to int, or 0 when the statement yields
     * no row. Later rows are never read. A count above Integer.MAX_VALUE would wrap in the cast.
     */
    private static final int countRows2(String sql, b_2 _connection) {
        d_2 _stmt = _connection.G0(sql);
        try {
            final int _result;
            if (_stmt.A0()) {
                final int _tmp;
                _tmp = (int) (_stmt.getLong(0));
                _result = _tmp;
            } else {
                // An empty result also counts as 0, so a caller cannot tell "no row" apart from "a
                // row holding 0".
                _result = 0;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * limit and offset arrive here as strings and are passed on as strings, not as numbers.
     */
    public static List lambdaQueryArtistRows(String sql, String limit, String offset,
            b_2 _conn) { return queryArtistRows( sql, limit, offset, _conn); }

    /**
     * Same body as countRows2: the first column of the first row as an int, or 0 when there is no
     * row.
     */
    private static final int countRowsAt(String sql, b_2 _connection) {
        d_2 _stmt = _connection.G0(sql);
        try {
            final int _result;
            if (_stmt.A0()) {
                final int _tmp;
                _tmp = (int) (_stmt.getLong(0));
                _result = _tmp;
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Passes sql, the query list and the connection through unchanged to the inherited queryPairs.
     */
    public static List lambdaQueryPairs(String sql, List queryPairs$query,
            b_2 _conn) { return queryPairs( sql, queryPairs$query, _conn); }

    /**
     * Same body as countRows2: the first column of the first row as an int, or 0 when there is no
     * row.
     */
    private static final int countRowsMatching(String sql, b_2 _connection) {
        d_2 _stmt = _connection.G0(sql);
        try {
            final int _result;
            if (_stmt.A0()) {
                final int _tmp;
                _tmp = (int) (_stmt.getLong(0));
                _result = _tmp;
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Passes sql, the value list and the connection through unchanged to the inherited
     * loadByValues.
     */
    public static List lambdaLoadByValues(String sql, List loadByValues$values,
            b_2 _conn) { return loadByValues( sql, loadByValues$values, _conn); }

    /**
     * Same body as countRows2: the first column of the first row as an int, or 0 when there is no
     * row.
     */
    private static final int countRowsScoped(String sql, b_2 _connection) {
        d_2 _stmt = _connection.G0(sql);
        try {
            final int _result;
            if (_stmt.A0()) {
                final int _tmp;
                _tmp = (int) (_stmt.getLong(0));
                _result = _tmp;
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Exposes countRows2 with the same arguments and result: 0 when there is no row.
     */
    public static int lambdaCountRows2(String sql, b_2 _conn) { return countRows2(
            sql, _conn); }

    /**
     * Binds p1 at position 1, so sql must hold exactly one placeholder. The change count is taken
     * only after the statement has run and before it is closed, and that order must be kept.
     */
    private static final int executeAndCountChanges(String sql, String p1,
            b_2 _connection) {
        d_2 _stmt = _connection.G0(sql);
        try {
            int _argIndex = 1;
            _stmt.H(_argIndex, p1);
            // The return value of this step is not used. The call is made only to run the
            // statement.
            _stmt.A0();
            // number of rows changed by the statement just run
            return k_2.b(_connection);
        } finally {
            _stmt.close();
        }
    }

    /**
     * Passes the track id limit through unchanged to the inherited loadTracks.
     */
    public static List lambdaLoadTracks(String sql, int loadTracks$trackIdLimit,
            b_2 _conn) { return loadTracks( sql, loadTracks$trackIdLimit, _conn); }

    /**
     * Binds every entry of listOfP in order from position 1, so the placeholder count in sql must
     * equal the list size. An empty list runs sql with nothing bound. As with
     * executeAndCountChanges, the change count is read after the run and before the close.
     */
    private static final int executeWithArgsAndCountChanges(String sql, List<String> listOfP,
            b_2 _connection) {
        d_2 _stmt = _connection.G0(sql);
        try {
            int _argIndex = 1;
            for (String _item : listOfP) {
                _stmt.H(_argIndex, _item);
                _argIndex++;
            }
            _stmt.A0();
            // number of rows changed by the statement just run
            return k_2.b(_connection);
        } finally {
            _stmt.close();
        }
    }

    /**
     * Passes the track id limit through unchanged to the inherited queryTrackById.
     */
    public static List lambdaQueryTrackById(String sql,
            int queryTrackById$trackIdLimit, b_2 _conn) { return queryTrackById( sql,
            queryTrackById$trackIdLimit, _conn); }

    /**
     * Collects the first column of every row, in row order. An empty result gives an empty list.
     */
    private static final List queryStringColumn(String sql, b_2 _connection) {
        d_2 _stmt = _connection.G0(sql);
        try {
            final List<String> _result = new ArrayList<String>();
            while (_stmt.A0()) {
                final String _item_1;
                _item_1 = _stmt.c0(0);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Passes the argument list through unchanged to the inherited queryRowsWithArgs.
     */
    public static List lambdaQueryRowsWithArgs(String sql, List queryRowsWithArgs$args,
            b_2 _conn) { return queryRowsWithArgs( sql, queryRowsWithArgs$args, _conn);
            }
}
