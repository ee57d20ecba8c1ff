package com.jalvirix.librarydb.db;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

import o3.SQLiteStatementUtil;

import o3.DBUtil;

import o3.StringUtil;

import q3.SQLiteConnection;

import q3.SQLiteStatement;

import t8.DefaultConstructorMarker;

/**
 * Each public query passes db and a lambda to DBUtil.d and maps the resulting rows in a static
 * helper.
 */
public final class LibraryDaoImpl extends FastReadDao {
    public static final Companion Companion = new Companion(null);
    private final RoomDatabase db;

    public LibraryDaoImpl(RoomDatabase db) {
        t8.Intrinsics.h(db, "__db");
        this.db = db;
    }

    @Override
    protected List queryPlayableTracks(List ids, List servers) {
        t8.Intrinsics.h(ids, "ids");
        t8.Intrinsics.h(servers, "servers");
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM track WHERE id IN (");
        // The id count is kept because the server values are numbered right after the ids in the
        // same statement.
        final int _inputSize = ids.size();
        StringUtil.a(sb, _inputSize);
        sb.append(") AND playable = 1 AND ((origin = 'remote' AND server_id IN (");
        StringUtil.a(sb, servers.size());
        sb.append(") AND remote_id IS NOT NULL) OR (origin = 'external' AND substr(source_uri, 1, 10) = 'content://') OR (origin NOT IN ('external', 'remote') AND substr(audio_path, 1, 7) = 'file://'))");
        final String _sql = sb.toString();
        return (List) DBUtil.d(db, true, false, (connection) -> {
            return queryTrackEntities(_sql, ids, _inputSize, servers, (SQLiteConnection) connection);
        });
    }

    /**
     * In _sql the ids come first and the servers second. The two binding loops below follow that
     * order and must stay in step with how the SQL is built.
     */
    private static final List<TrackEntity> queryTrackEntities(String _sql, List ids, int _inputSize, List servers, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.G0(_sql);
        try {
            // Numbering starts at 1, so the first id takes position 1.
            int _argIndex = 1;
            for (String _item : (List<String>) ids) {
                _stmt.H(_argIndex, _item);
                _argIndex++;
            }
            // Server values continue the numbering after the ids. With 3 ids, the servers take 4,
            // 5, and so on.
            int _argIndex_1 = _inputSize + 1;
            for (String _item_1 : (List<String>) servers) {
                _stmt.H(_argIndex_1, _item_1);
                _argIndex_1++;
            }
            // Column positions are looked up by name once, before the row loop, so the mapping
            // does not depend on the column order that SELECT * returns.
            int _cursorIndexOfId = SQLiteStatementUtil.c(_stmt, "id");
            int _cursorIndexOfOrigin = SQLiteStatementUtil.c(_stmt, "origin");
            int _cursorIndexOfTitle = SQLiteStatementUtil.c(_stmt, "title");
            int _cursorIndexOfArtist = SQLiteStatementUtil.c(_stmt, "artist");
            int _cursorIndexOfAlbumArtist = SQLiteStatementUtil.c(_stmt, "album_artist");
            int _cursorIndexOfAlbum = SQLiteStatementUtil.c(_stmt, "album");
            int _cursorIndexOfGenre = SQLiteStatementUtil.c(_stmt, "genre");
            int _cursorIndexOfYear = SQLiteStatementUtil.c(_stmt, "year");
            int _cursorIndexOfTrackNo = SQLiteStatementUtil.c(_stmt, "track_no");
            int _cursorIndexOfDiscNo = SQLiteStatementUtil.c(_stmt, "disc_no");
            int _cursorIndexOfDurationMs = SQLiteStatementUtil.c(_stmt, "duration_ms");
            int _cursorIndexOfAddedAt = SQLiteStatementUtil.c(_stmt, "added_at");
            int _cursorIndexOfAudioPath = SQLiteStatementUtil.c(_stmt, "audio_path");
            int _cursorIndexOfSourceUri = SQLiteStatementUtil.c(_stmt, "source_uri");
            int _cursorIndexOfDocumentId = SQLiteStatementUtil.c(_stmt, "document_id");
            int _cursorIndexOfSourceName = SQLiteStatementUtil.c(_stmt, "source_name");
            int _cursorIndexOfSourceSize = SQLiteStatementUtil.c(_stmt, "source_size");
            int _cursorIndexOfSourceMtime = SQLiteStatementUtil.c(_stmt, "source_mtime");
            int _cursorIndexOfSourceMime = SQLiteStatementUtil.c(_stmt, "source_mime");
            int _cursorIndexOfFingerprint = SQLiteStatementUtil.c(_stmt, "fingerprint");
            int _cursorIndexOfExternalLibraryId = SQLiteStatementUtil.c(_stmt, "external_library_id");
            int _cursorIndexOfExternalStatus = SQLiteStatementUtil.c(_stmt, "external_status");
            int _cursorIndexOfServerId = SQLiteStatementUtil.c(_stmt, "server_id");
            int _cursorIndexOfRemoteId = SQLiteStatementUtil.c(_stmt, "remote_id");
            int _cursorIndexOfRemoteAlbumId = SQLiteStatementUtil.c(_stmt, "remote_album_id");
            int _cursorIndexOfRemoteArtistId = SQLiteStatementUtil.c(_stmt, "remote_artist_id");
            int _cursorIndexOfRemotePath = SQLiteStatementUtil.c(_stmt, "remote_path");
            int _cursorIndexOfProviderExtra = SQLiteStatementUtil.c(_stmt, "provider_extra");
            int _cursorIndexOfContentHash = SQLiteStatementUtil.c(_stmt, "content_hash");
            int _cursorIndexOfCodec = SQLiteStatementUtil.c(_stmt, "codec");
            int _cursorIndexOfContainer = SQLiteStatementUtil.c(_stmt, "container");
            int _cursorIndexOfSampleRate = SQLiteStatementUtil.c(_stmt, "sample_rate");
            int _cursorIndexOfBitDepth = SQLiteStatementUtil.c(_stmt, "bit_depth");
            int _cursorIndexOfBitrate = SQLiteStatementUtil.c(_stmt, "bitrate");
            int _cursorIndexOfChannels = SQLiteStatementUtil.c(_stmt, "channels");
            int _cursorIndexOfLossless = SQLiteStatementUtil.c(_stmt, "lossless");
            int _cursorIndexOfAudioMime = SQLiteStatementUtil.c(_stmt, "audio_mime");
            int _cursorIndexOfCoverHash = SQLiteStatementUtil.c(_stmt, "cover_hash");
            int _cursorIndexOfCoverUrl = SQLiteStatementUtil.c(_stmt, "cover_url");
            int _cursorIndexOfSortTitle = SQLiteStatementUtil.c(_stmt, "sort_title");
            int _cursorIndexOfSortArtist = SQLiteStatementUtil.c(_stmt, "sort_artist");
            int _cursorIndexOfSortAlbumArtist = SQLiteStatementUtil.c(_stmt, "sort_album_artist");
            int _cursorIndexOfSortAlbum = SQLiteStatementUtil.c(_stmt, "sort_album");
            int _cursorIndexOfCompilation = SQLiteStatementUtil.c(_stmt, "compilation");
            int _cursorIndexOfComposer = SQLiteStatementUtil.c(_stmt, "composer");
            int _cursorIndexOfRgTrackGain = SQLiteStatementUtil.c(_stmt, "rg_track_gain");
            int _cursorIndexOfRgTrackPeak = SQLiteStatementUtil.c(_stmt, "rg_track_peak");
            int _cursorIndexOfRgAlbumGain = SQLiteStatementUtil.c(_stmt, "rg_album_gain");
            int _cursorIndexOfRgAlbumPeak = SQLiteStatementUtil.c(_stmt, "rg_album_peak");
            int _cursorIndexOfUserKey = SQLiteStatementUtil.c(_stmt, "user_key");
            int _cursorIndexOfMatchKey = SQLiteStatementUtil.c(_stmt, "match_key");
            int _cursorIndexOfAlbumCanon = SQLiteStatementUtil.c(_stmt, "album_canon");
            int _cursorIndexOfAlbumKey = SQLiteStatementUtil.c(_stmt, "album_key");
            int _cursorIndexOfAlbumTitleKey = SQLiteStatementUtil.c(_stmt, "album_title_key");
            int _cursorIndexOfArtistKey = SQLiteStatementUtil.c(_stmt, "artist_key");
            int _cursorIndexOfGenreKey = SQLiteStatementUtil.c(_stmt, "genre_key");
            int _cursorIndexOfComposerKey = SQLiteStatementUtil.c(_stmt, "composer_key");
            int _cursorIndexOfTitleSort = SQLiteStatementUtil.c(_stmt, "title_sort");
            int _cursorIndexOfArtistSort = SQLiteStatementUtil.c(_stmt, "artist_sort");
            int _cursorIndexOfAlbumSort = SQLiteStatementUtil.c(_stmt, "album_sort");
            int _cursorIndexOfTitleLetter = SQLiteStatementUtil.c(_stmt, "title_letter");
            int _cursorIndexOfSearchText = SQLiteStatementUtil.c(_stmt, "search_text");
            int _cursorIndexOfPlayable = SQLiteStatementUtil.c(_stmt, "playable");
            int _cursorIndexOfTitleSearch = SQLiteStatementUtil.c(_stmt, "title_search");
            int _cursorIndexOfArtistAlbumSearch = SQLiteStatementUtil.c(_stmt, "artist_album_search");
            int _cursorIndexOfDisplayTitle = SQLiteStatementUtil.c(_stmt, "display_title");
            int _cursorIndexOfDisplayArtist = SQLiteStatementUtil.c(_stmt, "display_artist");
            int _cursorIndexOfDisplayAlbumArtist = SQLiteStatementUtil.c(_stmt, "display_album_artist");
            int _cursorIndexOfDisplayAlbum = SQLiteStatementUtil.c(_stmt, "display_album");
            int _cursorIndexOfDisplayGenre = SQLiteStatementUtil.c(_stmt, "display_genre");
            int _cursorIndexOfDisplayYear = SQLiteStatementUtil.c(_stmt, "display_year");
            int _cursorIndexOfDisplayTrackNo = SQLiteStatementUtil.c(_stmt, "display_track_no");
            int _cursorIndexOfDisplayDiscNo = SQLiteStatementUtil.c(_stmt, "display_disc_no");
            int _cursorIndexOfDisplayComposer = SQLiteStatementUtil.c(_stmt, "display_composer");
            int _cursorIndexOfOverridesHash = SQLiteStatementUtil.c(_stmt, "overrides_hash");
            int _cursorIndexOfExtraJson = SQLiteStatementUtil.c(_stmt, "extra_json");
            int _cursorIndexOfVolumeId = SQLiteStatementUtil.c(_stmt, "volume_id");
            int _cursorIndexOfMediastoreId = SQLiteStatementUtil.c(_stmt, "mediastore_id");
            int _cursorIndexOfMediaKind = SQLiteStatementUtil.c(_stmt, "media_kind");
            int _cursorIndexOfFolderPath = SQLiteStatementUtil.c(_stmt, "folder_path");
            int _cursorIndexOfFolderKey = SQLiteStatementUtil.c(_stmt, "folder_key");
            List<TrackEntity> _result = new ArrayList();
            while (_stmt.A0()) {
                // id, origin and title are read without a null check, so these columns are
                // expected never to hold NULL. The same holds for added_at, compilation, user_key,
                // album_canon, album_key, album_title_key, the three *_sort columns, title_letter,
                // the three search columns, playable and display_title.
                String _tmpId = _stmt.c0(_cursorIndexOfId);
                String _tmpOrigin = _stmt.c0(_cursorIndexOfOrigin);
                String _tmpTitle = _stmt.c0(_cursorIndexOfTitle);
                String _tmpArtist;
                if (_stmt.isNull(_cursorIndexOfArtist)) {
                    _tmpArtist = null;
                } else {
                    _tmpArtist = _stmt.c0(_cursorIndexOfArtist);
                }
                String _tmpAlbumArtist;
                if (_stmt.isNull(_cursorIndexOfAlbumArtist)) {
                    _tmpAlbumArtist = null;
                } else {
                    _tmpAlbumArtist = _stmt.c0(_cursorIndexOfAlbumArtist);
                }
                String _tmpAlbum;
                if (_stmt.isNull(_cursorIndexOfAlbum)) {
                    _tmpAlbum = null;
                } else {
                    _tmpAlbum = _stmt.c0(_cursorIndexOfAlbum);
                }
                String _tmpGenre;
                if (_stmt.isNull(_cursorIndexOfGenre)) {
                    _tmpGenre = null;
                } else {
                    _tmpGenre = _stmt.c0(_cursorIndexOfGenre);
                }
                Integer _tmpYear;
                if (_stmt.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    // The long is narrowed to int. A stored value outside the int range would wrap
                    // rather than fail. The same cast applies to the other Integer columns below.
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
                    _tmpAudioPath = _stmt.c0(_cursorIndexOfAudioPath);
                }
                String _tmpSourceUri;
                if (_stmt.isNull(_cursorIndexOfSourceUri)) {
                    _tmpSourceUri = null;
                } else {
                    _tmpSourceUri = _stmt.c0(_cursorIndexOfSourceUri);
                }
                String _tmpDocumentId;
                if (_stmt.isNull(_cursorIndexOfDocumentId)) {
                    _tmpDocumentId = null;
                } else {
                    _tmpDocumentId = _stmt.c0(_cursorIndexOfDocumentId);
                }
                String _tmpSourceName;
                if (_stmt.isNull(_cursorIndexOfSourceName)) {
                    _tmpSourceName = null;
                } else {
                    _tmpSourceName = _stmt.c0(_cursorIndexOfSourceName);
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
                    _tmpSourceMime = _stmt.c0(_cursorIndexOfSourceMime);
                }
                String _tmpFingerprint;
                if (_stmt.isNull(_cursorIndexOfFingerprint)) {
                    _tmpFingerprint = null;
                } else {
                    _tmpFingerprint = _stmt.c0(_cursorIndexOfFingerprint);
                }
                String _tmpExternalLibraryId;
                if (_stmt.isNull(_cursorIndexOfExternalLibraryId)) {
                    _tmpExternalLibraryId = null;
                } else {
                    _tmpExternalLibraryId = _stmt.c0(_cursorIndexOfExternalLibraryId);
                }
                String _tmpExternalStatus;
                if (_stmt.isNull(_cursorIndexOfExternalStatus)) {
                    _tmpExternalStatus = null;
                } else {
                    _tmpExternalStatus = _stmt.c0(_cursorIndexOfExternalStatus);
                }
                String _tmpServerId;
                if (_stmt.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _stmt.c0(_cursorIndexOfServerId);
                }
                String _tmpRemoteId;
                if (_stmt.isNull(_cursorIndexOfRemoteId)) {
                    _tmpRemoteId = null;
                } else {
                    _tmpRemoteId = _stmt.c0(_cursorIndexOfRemoteId);
                }
                String _tmpRemoteAlbumId;
                if (_stmt.isNull(_cursorIndexOfRemoteAlbumId)) {
                    _tmpRemoteAlbumId = null;
                } else {
                    _tmpRemoteAlbumId = _stmt.c0(_cursorIndexOfRemoteAlbumId);
                }
                String _tmpRemoteArtistId;
                if (_stmt.isNull(_cursorIndexOfRemoteArtistId)) {
                    _tmpRemoteArtistId = null;
                } else {
                    _tmpRemoteArtistId = _stmt.c0(_cursorIndexOfRemoteArtistId);
                }
                String _tmpRemotePath;
                if (_stmt.isNull(_cursorIndexOfRemotePath)) {
                    _tmpRemotePath = null;
                } else {
                    _tmpRemotePath = _stmt.c0(_cursorIndexOfRemotePath);
                }
                String _tmpProviderExtra;
                if (_stmt.isNull(_cursorIndexOfProviderExtra)) {
                    _tmpProviderExtra = null;
                } else {
                    _tmpProviderExtra = _stmt.c0(_cursorIndexOfProviderExtra);
                }
                String _tmpContentHash;
                if (_stmt.isNull(_cursorIndexOfContentHash)) {
                    _tmpContentHash = null;
                } else {
                    _tmpContentHash = _stmt.c0(_cursorIndexOfContentHash);
                }
                String _tmpCodec;
                if (_stmt.isNull(_cursorIndexOfCodec)) {
                    _tmpCodec = null;
                } else {
                    _tmpCodec = _stmt.c0(_cursorIndexOfCodec);
                }
                String _tmpContainer;
                if (_stmt.isNull(_cursorIndexOfContainer)) {
                    _tmpContainer = null;
                } else {
                    _tmpContainer = _stmt.c0(_cursorIndexOfContainer);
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
                // lossless stays three-valued: NULL gives null, 0 gives false and any other stored
                // value gives true.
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
                    _tmpLossless = _tmp != 0;
                }
                String _tmpAudioMime;
                if (_stmt.isNull(_cursorIndexOfAudioMime)) {
                    _tmpAudioMime = null;
                } else {
                    _tmpAudioMime = _stmt.c0(_cursorIndexOfAudioMime);
                }
                String _tmpCoverHash;
                if (_stmt.isNull(_cursorIndexOfCoverHash)) {
                    _tmpCoverHash = null;
                } else {
                    _tmpCoverHash = _stmt.c0(_cursorIndexOfCoverHash);
                }
                String _tmpCoverUrl;
                if (_stmt.isNull(_cursorIndexOfCoverUrl)) {
                    _tmpCoverUrl = null;
                } else {
                    _tmpCoverUrl = _stmt.c0(_cursorIndexOfCoverUrl);
                }
                String _tmpSortTitle;
                if (_stmt.isNull(_cursorIndexOfSortTitle)) {
                    _tmpSortTitle = null;
                } else {
                    _tmpSortTitle = _stmt.c0(_cursorIndexOfSortTitle);
                }
                String _tmpSortArtist;
                if (_stmt.isNull(_cursorIndexOfSortArtist)) {
                    _tmpSortArtist = null;
                } else {
                    _tmpSortArtist = _stmt.c0(_cursorIndexOfSortArtist);
                }
                String _tmpSortAlbumArtist;
                if (_stmt.isNull(_cursorIndexOfSortAlbumArtist)) {
                    _tmpSortAlbumArtist = null;
                } else {
                    _tmpSortAlbumArtist = _stmt.c0(_cursorIndexOfSortAlbumArtist);
                }
                String _tmpSortAlbum;
                if (_stmt.isNull(_cursorIndexOfSortAlbum)) {
                    _tmpSortAlbum = null;
                } else {
                    _tmpSortAlbum = _stmt.c0(_cursorIndexOfSortAlbum);
                }
                // compilation has no null branch, and any nonzero value reads as true.
                boolean _tmpCompilation = (int) _stmt.getLong(_cursorIndexOfCompilation) != 0;
                String _tmpComposer;
                if (_stmt.isNull(_cursorIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.c0(_cursorIndexOfComposer);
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
                String _tmpUserKey = _stmt.c0(_cursorIndexOfUserKey);
                String _tmpMatchKey;
                if (_stmt.isNull(_cursorIndexOfMatchKey)) {
                    _tmpMatchKey = null;
                } else {
                    _tmpMatchKey = _stmt.c0(_cursorIndexOfMatchKey);
                }
                String _tmpAlbumCanon = _stmt.c0(_cursorIndexOfAlbumCanon);
                String _tmpAlbumKey = _stmt.c0(_cursorIndexOfAlbumKey);
                String _tmpAlbumTitleKey = _stmt.c0(_cursorIndexOfAlbumTitleKey);
                String _tmpArtistKey;
                if (_stmt.isNull(_cursorIndexOfArtistKey)) {
                    _tmpArtistKey = null;
                } else {
                    _tmpArtistKey = _stmt.c0(_cursorIndexOfArtistKey);
                }
                String _tmpGenreKey;
                if (_stmt.isNull(_cursorIndexOfGenreKey)) {
                    _tmpGenreKey = null;
                } else {
                    _tmpGenreKey = _stmt.c0(_cursorIndexOfGenreKey);
                }
                String _tmpComposerKey;
                if (_stmt.isNull(_cursorIndexOfComposerKey)) {
                    _tmpComposerKey = null;
                } else {
                    _tmpComposerKey = _stmt.c0(_cursorIndexOfComposerKey);
                }
                String _tmpTitleSort = _stmt.c0(_cursorIndexOfTitleSort);
                String _tmpArtistSort = _stmt.c0(_cursorIndexOfArtistSort);
                String _tmpAlbumSort = _stmt.c0(_cursorIndexOfAlbumSort);
                String _tmpTitleLetter = _stmt.c0(_cursorIndexOfTitleLetter);
                String _tmpSearchText = _stmt.c0(_cursorIndexOfSearchText);
                // The WHERE clause admits only playable = 1, so this is true for every row this
                // query returns.
                boolean _tmpPlayable = (int) _stmt.getLong(_cursorIndexOfPlayable) != 0;
                String _tmpTitleSearch = _stmt.c0(_cursorIndexOfTitleSearch);
                String _tmpArtistAlbumSearch = _stmt.c0(_cursorIndexOfArtistAlbumSearch);
                String _tmpDisplayTitle = _stmt.c0(_cursorIndexOfDisplayTitle);
                String _tmpDisplayArtist;
                if (_stmt.isNull(_cursorIndexOfDisplayArtist)) {
                    _tmpDisplayArtist = null;
                } else {
                    _tmpDisplayArtist = _stmt.c0(_cursorIndexOfDisplayArtist);
                }
                String _tmpDisplayAlbumArtist;
                if (_stmt.isNull(_cursorIndexOfDisplayAlbumArtist)) {
                    _tmpDisplayAlbumArtist = null;
                } else {
                    _tmpDisplayAlbumArtist = _stmt.c0(_cursorIndexOfDisplayAlbumArtist);
                }
                String _tmpDisplayAlbum;
                if (_stmt.isNull(_cursorIndexOfDisplayAlbum)) {
                    _tmpDisplayAlbum = null;
                } else {
                    _tmpDisplayAlbum = _stmt.c0(_cursorIndexOfDisplayAlbum);
                }
                String _tmpDisplayGenre;
                if (_stmt.isNull(_cursorIndexOfDisplayGenre)) {
                    _tmpDisplayGenre = null;
                } else {
                    _tmpDisplayGenre = _stmt.c0(_cursorIndexOfDisplayGenre);
                }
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
                    _tmpDisplayComposer = _stmt.c0(_cursorIndexOfDisplayComposer);
                }
                String _tmpOverridesHash;
                if (_stmt.isNull(_cursorIndexOfOverridesHash)) {
                    _tmpOverridesHash = null;
                } else {
                    _tmpOverridesHash = _stmt.c0(_cursorIndexOfOverridesHash);
                }
                String _tmpExtraJson;
                if (_stmt.isNull(_cursorIndexOfExtraJson)) {
                    _tmpExtraJson = null;
                } else {
                    _tmpExtraJson = _stmt.c0(_cursorIndexOfExtraJson);
                }
                String _tmpVolumeId;
                if (_stmt.isNull(_cursorIndexOfVolumeId)) {
                    _tmpVolumeId = null;
                } else {
                    _tmpVolumeId = _stmt.c0(_cursorIndexOfVolumeId);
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
                    _tmpMediaKind = _stmt.c0(_cursorIndexOfMediaKind);
                }
                String _tmpFolderPath;
                if (_stmt.isNull(_cursorIndexOfFolderPath)) {
                    _tmpFolderPath = null;
                } else {
                    _tmpFolderPath = _stmt.c0(_cursorIndexOfFolderPath);
                }
                String _tmpFolderKey;
                if (_stmt.isNull(_cursorIndexOfFolderKey)) {
                    _tmpFolderKey = null;
                } else {
                    _tmpFolderKey = _stmt.c0(_cursorIndexOfFolderKey);
                }
                // Arguments are positional and must follow TrackEntity's constructor parameter
                // order. Swapping two fields of the same type would still compile and would
                // silently mix columns.
                TrackEntity _item_2 = new TrackEntity(_tmpId, _tmpOrigin, _tmpTitle, _tmpArtist, _tmpAlbumArtist, _tmpAlbum, _tmpGenre, _tmpYear, _tmpTrackNo, _tmpDiscNo, _tmpDurationMs, _tmpAddedAt, _tmpAudioPath, _tmpSourceUri, _tmpDocumentId, _tmpSourceName, _tmpSourceSize, _tmpSourceMtime, _tmpSourceMime, _tmpFingerprint, _tmpExternalLibraryId, _tmpExternalStatus, _tmpServerId, _tmpRemoteId, _tmpRemoteAlbumId, _tmpRemoteArtistId, _tmpRemotePath, _tmpProviderExtra, _tmpContentHash, _tmpCodec, _tmpContainer, _tmpSampleRate, _tmpBitDepth, _tmpBitrate, _tmpChannels, _tmpLossless, _tmpAudioMime, _tmpCoverHash, _tmpCoverUrl, _tmpSortTitle, _tmpSortArtist, _tmpSortAlbumArtist, _tmpSortAlbum, _tmpCompilation, _tmpComposer, _tmpRgTrackGain, _tmpRgTrackPeak, _tmpRgAlbumGain, _tmpRgAlbumPeak, _tmpUserKey, _tmpMatchKey, _tmpAlbumCanon, _tmpAlbumKey, _tmpAlbumTitleKey, _tmpArtistKey, _tmpGenreKey, _tmpComposerKey, _tmpTitleSort, _tmpArtistSort, _tmpAlbumSort, _tmpTitleLetter, _tmpSearchText, _tmpPlayable, _tmpTitleSearch, _tmpArtistAlbumSearch, _tmpDisplayTitle, _tmpDisplayArtist, _tmpDisplayAlbumArtist, _tmpDisplayAlbum, _tmpDisplayGenre, _tmpDisplayYear, _tmpDisplayTrackNo, _tmpDisplayDiscNo, _tmpDisplayComposer, _tmpOverridesHash, _tmpExtraJson, _tmpVolumeId, _tmpMediastoreId, _tmpMediaKind, _tmpFolderPath, _tmpFolderKey);
                _result.add(_item_2);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Finds up to two playable tracks whose search_text contains needle and whose size and source
     * name match. Two rows are enough to tell a single match from an ambiguous one.
     */
    @Override
    public List findBySource(String needle, String name, long sizeBytes) {
        t8.Intrinsics.h(needle, "needle");
        t8.Intrinsics.h(name, "name");
        return (List) DBUtil.d(db, true, false, (connection) -> {
            // INDEXED BY pins the inner select to that index by name. If the index is renamed or
            // dropped, the statement fails to prepare instead of falling back to another plan.
            // source_name is compared with NOCASE, which folds ASCII letters only. needle is
            // matched as a case-sensitive literal substring.
            final String _sql = "SELECT id, user_key FROM track WHERE id IN (SELECT id FROM track INDEXED BY index_track_playable_search_text_title_search_artist_album_search_title_sort_id WHERE playable = 1 AND instr(search_text, ?) > 0) AND source_size = ? AND source_name = ? COLLATE NOCASE LIMIT 2";
            return queryUserKeyPairs(_sql, needle, sizeBytes, name, (SQLiteConnection) connection);
        });
    }

    private static final List<TrackIdKey> queryUserKeyPairs(String _sql, String needle, long sizeBytes, String sourceName, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.G0(_sql);
        try {
            // Binding order follows the placeholders: needle for instr, then source_size, then
            // source_name.
            _stmt.H(1, needle);
            _stmt.c(2, sizeBytes);
            _stmt.H(3, sourceName);
            List<TrackIdKey> _result = new ArrayList();
            while (_stmt.A0()) {
                // Only id and user_key are selected. They are read by position 0 and 1 without
                // null checks.
                String _tmpId = _stmt.c0(0);
                String _tmpUserKey = _stmt.c0(1);
                TrackIdKey _item = new TrackIdKey(_tmpId, _tmpUserKey);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Pages through playable tracks whose search_text contains needle as a literal, case-sensitive
     * substring, using the same pinned index as findBySource.
     */
    @Override
    public List searchIds(String needle, int limit, int offset) {
        t8.Intrinsics.h(needle, "needle");
        return (List) DBUtil.d(db, true, false, (connection) -> {
            // Rank 0 means title_search starts with needle (instr returns 1). Rank 1 means the
            // title contains it later. Rank 2 means only artist_album_search contains it. Rank 3
            // means it was found only elsewhere in search_text. title_sort then id order rows of
            // equal rank, which gives a repeatable order for LIMIT/OFFSET paging.
            final String _sql = "SELECT id FROM track INDEXED BY index_track_playable_search_text_title_search_artist_album_search_title_sort_id WHERE playable = 1 AND instr(search_text, ?) > 0 ORDER BY CASE WHEN instr(title_search, ?) = 1 THEN 0 WHEN instr(title_search, ?) > 0 THEN 1 WHEN instr(artist_album_search, ?) > 0 THEN 2 ELSE 3 END, title_sort, id LIMIT ? OFFSET ?";
            return queryIdsBySearch(_sql, needle, limit, offset, (SQLiteConnection) connection);
        });
    }

    private static final List<String> queryIdsBySearch(String _sql, String needle, int limit, int offset, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.G0(_sql);
        try {
            // The same needle fills all four text placeholders, and limit and offset take
            // positions 5 and 6. For example, limit 50 with offset 100 returns the 101st to 150th
            // rows of the ranked order.
            _stmt.H(1, needle);
            _stmt.H(2, needle);
            _stmt.H(3, needle);
            _stmt.H(4, needle);
            _stmt.c(5, limit);
            _stmt.c(6, offset);
            List<String> _result = new ArrayList();
            while (_stmt.A0()) {
                String _item = _stmt.c0(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final List empty() {
            return f8.CollectionsKt.j();
        }
    }
}
