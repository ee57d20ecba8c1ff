package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import q3.SqliteConnection;
import q3.SqliteStatement;
import t8.Intrinsics;
import o3.CursorUtil;

/**
 * Final subclass of TrackQueryDao. Both methods shown here are static and keep no state between
 * calls, so one call's statement and list are never shared with another.
 */
public final class TrackDao extends TrackQueryDao {

    public static final Companion Companion = new Companion(null);

    // Binds limit and offset, then maps every row of the query to a TrackEntity.
    private static final List<TrackEntity> loadTracks3(String _sql, int _argLimit, int _argOffset, SqliteConnection _connection) {
        Intrinsics.h(_connection, "_connection");
        SqliteStatement sqliteStatement = _connection.G0(_sql);
        int _cursorIndexOfId;
        int _cursorIndexOfOrigin;
        int _cursorIndexOfTitle;
        int _cursorIndexOfArtist;
        int _cursorIndexOfAlbumArtist;
        int _cursorIndexOfAlbum;
        int _cursorIndexOfGenre;
        int _cursorIndexOfYear;
        int _cursorIndexOfTrackNo;
        int _cursorIndexOfDiscNo;
        int _cursorIndexOfDurationMs;
        int _cursorIndexOfAddedAt;
        int _cursorIndexOfAudioPath;
        int _cursorIndexOfSourceUri;
        int _cursorIndexOfDocumentId;
        int _cursorIndexOfSourceName;
        int _cursorIndexOfSourceSize;
        int _cursorIndexOfSourceMtime;
        int _cursorIndexOfSourceMime;
        int _cursorIndexOfFingerprint;
        int _cursorIndexOfExternalLibraryId;
        int _cursorIndexOfExternalStatus;
        int _cursorIndexOfServerId;
        int _cursorIndexOfRemoteId;
        int _cursorIndexOfRemoteAlbumId;
        int _cursorIndexOfRemoteArtistId;
        int _cursorIndexOfRemotePath;
        int _cursorIndexOfProviderExtra;
        int _cursorIndexOfContentHash;
        int _cursorIndexOfCodec;
        int _cursorIndexOfContainer;
        int _cursorIndexOfSampleRate;
        int _cursorIndexOfBitDepth;
        int _cursorIndexOfBitrate;
        int _cursorIndexOfChannels;
        int _cursorIndexOfLossless;
        int _cursorIndexOfAudioMime;
        int _cursorIndexOfCoverHash;
        int _cursorIndexOfCoverUrl;
        int _cursorIndexOfSortTitle;
        int _cursorIndexOfSortArtist;
        int _cursorIndexOfSortAlbumArtist;
        int _cursorIndexOfSortAlbum;
        int _cursorIndexOfCompilation;
        int _cursorIndexOfComposer;
        int _cursorIndexOfRgTrackGain;
        int _cursorIndexOfRgTrackPeak;
        int _cursorIndexOfRgAlbumGain;
        int _cursorIndexOfRgAlbumPeak;
        int _cursorIndexOfUserKey;
        int _cursorIndexOfMatchKey;
        int _cursorIndexOfAlbumCanon;
        int _cursorIndexOfAlbumKey;
        int _cursorIndexOfAlbumTitleKey;
        int _cursorIndexOfArtistKey;
        int _cursorIndexOfGenreKey;
        int _cursorIndexOfComposerKey;
        int _cursorIndexOfTitleSort;
        int _cursorIndexOfArtistSort;
        int _cursorIndexOfAlbumSort;
        int _cursorIndexOfTitleLetter;
        int _cursorIndexOfSearchText;
        int _cursorIndexOfPlayable;
        int _cursorIndexOfTitleSearch;
        int _cursorIndexOfArtistAlbumSearch;
        int _cursorIndexOfDisplayTitle;
        int _cursorIndexOfDisplayArtist;
        int _cursorIndexOfDisplayAlbumArtist;
        int _cursorIndexOfDisplayAlbum;
        int _cursorIndexOfDisplayGenre;
        int _cursorIndexOfDisplayYear;
        int _cursorIndexOfDisplayTrackNo;
        int _cursorIndexOfDisplayDiscNo;
        int _cursorIndexOfDisplayComposer;
        int _cursorIndexOfOverridesHash;
        int _cursorIndexOfExtraJson;
        int _cursorIndexOfVolumeId;
        int _cursorIndexOfMediastoreId;
        int _cursorIndexOfMediaKind;
        int _cursorIndexOfFolderPath;
        int _cursorIndexOfFolderKey;
        // The limit is widened to long before it is passed, which loses nothing. The offset goes
        // in as an int. Neither is checked, so zero or negative values reach the query unchanged.
        long argLimit = _argLimit;
        try {
            // The limit goes to position 1 and the offset to position 2. The SQL text has to place
            // its limit placeholder before its offset placeholder, or the two values trade roles.
            sqliteStatement.c(1, argLimit);
            sqliteStatement.c(2, _argOffset);
            // Each column position is resolved once, before the row loop, and reused for every
            // row. Adding a column means adding both a lookup here and a read inside the loop.
            _cursorIndexOfId = CursorUtil.c(sqliteStatement, "id");
            _cursorIndexOfOrigin = CursorUtil.c(sqliteStatement, "origin");
            _cursorIndexOfTitle = CursorUtil.c(sqliteStatement, "title");
            _cursorIndexOfArtist = CursorUtil.c(sqliteStatement, "artist");
            _cursorIndexOfAlbumArtist = CursorUtil.c(sqliteStatement, "album_artist");
            _cursorIndexOfAlbum = CursorUtil.c(sqliteStatement, "album");
            _cursorIndexOfGenre = CursorUtil.c(sqliteStatement, "genre");
            _cursorIndexOfYear = CursorUtil.c(sqliteStatement, "year");
            _cursorIndexOfTrackNo = CursorUtil.c(sqliteStatement, "track_no");
            _cursorIndexOfDiscNo = CursorUtil.c(sqliteStatement, "disc_no");
            _cursorIndexOfDurationMs = CursorUtil.c(sqliteStatement, "duration_ms");
            _cursorIndexOfAddedAt = CursorUtil.c(sqliteStatement, "added_at");
            _cursorIndexOfAudioPath = CursorUtil.c(sqliteStatement, "audio_path");
            _cursorIndexOfSourceUri = CursorUtil.c(sqliteStatement, "source_uri");
            _cursorIndexOfDocumentId = CursorUtil.c(sqliteStatement, "document_id");
            _cursorIndexOfSourceName = CursorUtil.c(sqliteStatement, "source_name");
            _cursorIndexOfSourceSize = CursorUtil.c(sqliteStatement, "source_size");
            _cursorIndexOfSourceMtime = CursorUtil.c(sqliteStatement, "source_mtime");
            _cursorIndexOfSourceMime = CursorUtil.c(sqliteStatement, "source_mime");
            _cursorIndexOfFingerprint = CursorUtil.c(sqliteStatement, "fingerprint");
            _cursorIndexOfExternalLibraryId = CursorUtil.c(sqliteStatement, "external_library_id");
            _cursorIndexOfExternalStatus = CursorUtil.c(sqliteStatement, "external_status");
            _cursorIndexOfServerId = CursorUtil.c(sqliteStatement, "server_id");
            _cursorIndexOfRemoteId = CursorUtil.c(sqliteStatement, "remote_id");
            _cursorIndexOfRemoteAlbumId = CursorUtil.c(sqliteStatement, "remote_album_id");
            _cursorIndexOfRemoteArtistId = CursorUtil.c(sqliteStatement, "remote_artist_id");
            _cursorIndexOfRemotePath = CursorUtil.c(sqliteStatement, "remote_path");
            _cursorIndexOfProviderExtra = CursorUtil.c(sqliteStatement, "provider_extra");
            _cursorIndexOfContentHash = CursorUtil.c(sqliteStatement, "content_hash");
            _cursorIndexOfCodec = CursorUtil.c(sqliteStatement, "codec");
            _cursorIndexOfContainer = CursorUtil.c(sqliteStatement, "container");
            _cursorIndexOfSampleRate = CursorUtil.c(sqliteStatement, "sample_rate");
            _cursorIndexOfBitDepth = CursorUtil.c(sqliteStatement, "bit_depth");
            _cursorIndexOfBitrate = CursorUtil.c(sqliteStatement, "bitrate");
            _cursorIndexOfChannels = CursorUtil.c(sqliteStatement, "channels");
            _cursorIndexOfLossless = CursorUtil.c(sqliteStatement, "lossless");
            _cursorIndexOfAudioMime = CursorUtil.c(sqliteStatement, "audio_mime");
            _cursorIndexOfCoverHash = CursorUtil.c(sqliteStatement, "cover_hash");
            _cursorIndexOfCoverUrl = CursorUtil.c(sqliteStatement, "cover_url");
            _cursorIndexOfSortTitle = CursorUtil.c(sqliteStatement, "sort_title");
            _cursorIndexOfSortArtist = CursorUtil.c(sqliteStatement, "sort_artist");
            _cursorIndexOfSortAlbumArtist = CursorUtil.c(sqliteStatement, "sort_album_artist");
            _cursorIndexOfSortAlbum = CursorUtil.c(sqliteStatement, "sort_album");
            _cursorIndexOfCompilation = CursorUtil.c(sqliteStatement, "compilation");
            _cursorIndexOfComposer = CursorUtil.c(sqliteStatement, "composer");
            _cursorIndexOfRgTrackGain = CursorUtil.c(sqliteStatement, "rg_track_gain");
            _cursorIndexOfRgTrackPeak = CursorUtil.c(sqliteStatement, "rg_track_peak");
            _cursorIndexOfRgAlbumGain = CursorUtil.c(sqliteStatement, "rg_album_gain");
            _cursorIndexOfRgAlbumPeak = CursorUtil.c(sqliteStatement, "rg_album_peak");
            _cursorIndexOfUserKey = CursorUtil.c(sqliteStatement, "user_key");
            _cursorIndexOfMatchKey = CursorUtil.c(sqliteStatement, "match_key");
            _cursorIndexOfAlbumCanon = CursorUtil.c(sqliteStatement, "album_canon");
            _cursorIndexOfAlbumKey = CursorUtil.c(sqliteStatement, "album_key");
            _cursorIndexOfAlbumTitleKey = CursorUtil.c(sqliteStatement, "album_title_key");
            _cursorIndexOfArtistKey = CursorUtil.c(sqliteStatement, "artist_key");
            _cursorIndexOfGenreKey = CursorUtil.c(sqliteStatement, "genre_key");
            _cursorIndexOfComposerKey = CursorUtil.c(sqliteStatement, "composer_key");
            _cursorIndexOfTitleSort = CursorUtil.c(sqliteStatement, "title_sort");
            _cursorIndexOfArtistSort = CursorUtil.c(sqliteStatement, "artist_sort");
            _cursorIndexOfAlbumSort = CursorUtil.c(sqliteStatement, "album_sort");
            _cursorIndexOfTitleLetter = CursorUtil.c(sqliteStatement, "title_letter");
            _cursorIndexOfSearchText = CursorUtil.c(sqliteStatement, "search_text");
            _cursorIndexOfPlayable = CursorUtil.c(sqliteStatement, "playable");
            _cursorIndexOfTitleSearch = CursorUtil.c(sqliteStatement, "title_search");
            _cursorIndexOfArtistAlbumSearch = CursorUtil.c(sqliteStatement, "artist_album_search");
            _cursorIndexOfDisplayTitle = CursorUtil.c(sqliteStatement, "display_title");
            _cursorIndexOfDisplayArtist = CursorUtil.c(sqliteStatement, "display_artist");
            _cursorIndexOfDisplayAlbumArtist = CursorUtil.c(sqliteStatement, "display_album_artist");
            _cursorIndexOfDisplayAlbum = CursorUtil.c(sqliteStatement, "display_album");
            _cursorIndexOfDisplayGenre = CursorUtil.c(sqliteStatement, "display_genre");
            _cursorIndexOfDisplayYear = CursorUtil.c(sqliteStatement, "display_year");
            _cursorIndexOfDisplayTrackNo = CursorUtil.c(sqliteStatement, "display_track_no");
            _cursorIndexOfDisplayDiscNo = CursorUtil.c(sqliteStatement, "display_disc_no");
            _cursorIndexOfDisplayComposer = CursorUtil.c(sqliteStatement, "display_composer");
            _cursorIndexOfOverridesHash = CursorUtil.c(sqliteStatement, "overrides_hash");
            _cursorIndexOfExtraJson = CursorUtil.c(sqliteStatement, "extra_json");
            _cursorIndexOfVolumeId = CursorUtil.c(sqliteStatement, "volume_id");
            _cursorIndexOfMediastoreId = CursorUtil.c(sqliteStatement, "mediastore_id");
            _cursorIndexOfMediaKind = CursorUtil.c(sqliteStatement, "media_kind");
            _cursorIndexOfFolderPath = CursorUtil.c(sqliteStatement, "folder_path");
            _cursorIndexOfFolderKey = CursorUtil.c(sqliteStatement, "folder_key");
            // A new list is created for each call. If the query yields no rows, the caller gets an
            // empty list, never null.
            List<TrackEntity> _collection = new ArrayList<>();
            while (sqliteStatement.A0()) {
                Integer year;
                Integer trackNo;
                Integer discNo;
                Long durationMs;
                Long sourceSize;
                Long sourceMtime;
                Integer sampleRate;
                Integer bitDepth;
                Integer bitrate;
                Integer channels;
                Boolean lossless;
                Number number;
                Double rgTrackGain;
                Double rgTrackPeak;
                Double rgAlbumGain;
                Double rgAlbumPeak;
                Integer displayYear;
                Integer displayTrackNo;
                Integer displayDiscNo;
                Long mediastoreId;
                String folderKey;
                // id, origin and title are read without a null check, unlike artist, album and
                // genre that follow. The entity gets whatever the read returns for them, so these
                // three are treated as always present.
                String id2 = sqliteStatement.c0(_cursorIndexOfId);
                String origin2 = sqliteStatement.c0(_cursorIndexOfOrigin);
                String title2 = sqliteStatement.c0(_cursorIndexOfTitle);
                String artist2 = sqliteStatement.isNull(_cursorIndexOfArtist) ? null : sqliteStatement.c0(_cursorIndexOfArtist);
                String albumArtist2 = sqliteStatement.isNull(_cursorIndexOfAlbumArtist) ? null : sqliteStatement.c0(_cursorIndexOfAlbumArtist);
                String album2 = sqliteStatement.isNull(_cursorIndexOfAlbum) ? null : sqliteStatement.c0(_cursorIndexOfAlbum);
                String genre2 = sqliteStatement.isNull(_cursorIndexOfGenre) ? null : sqliteStatement.c0(_cursorIndexOfGenre);
                // year and the other Integer columns below are read as long and then cast to int,
                // which keeps only the low 32 bits. For example, 4294967297 becomes 1 and
                // 2147483648 becomes -2147483648. A NULL column gives null rather than 0.
                if (!sqliteStatement.isNull(_cursorIndexOfYear)) {
                    year = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfYear));
                } else {
                    year = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfTrackNo)) {
                    trackNo = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfTrackNo));
                } else {
                    trackNo = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfDiscNo)) {
                    discNo = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfDiscNo));
                } else {
                    discNo = null;
                }
                // duration_ms stays a Long with no narrowing, so values above the int range keep
                // their full size. A NULL column gives null.
                if (!sqliteStatement.isNull(_cursorIndexOfDurationMs)) {
                    durationMs = Long.valueOf(sqliteStatement.getLong(_cursorIndexOfDurationMs));
                } else {
                    durationMs = null;
                }
                // added_at has no null check and is stored as a primitive long, so the entity
                // always carries a number for it.
                long addedAt2 = sqliteStatement.getLong(_cursorIndexOfAddedAt);
                String audioPath2 = sqliteStatement.isNull(_cursorIndexOfAudioPath) ? null : sqliteStatement.c0(_cursorIndexOfAudioPath);
                String sourceUri2 = sqliteStatement.isNull(_cursorIndexOfSourceUri) ? null : sqliteStatement.c0(_cursorIndexOfSourceUri);
                String documentId2 = sqliteStatement.isNull(_cursorIndexOfDocumentId) ? null : sqliteStatement.c0(_cursorIndexOfDocumentId);
                String sourceName2 = sqliteStatement.isNull(_cursorIndexOfSourceName) ? null : sqliteStatement.c0(_cursorIndexOfSourceName);
                // source_size and source_mtime also keep the full long range and map NULL to null.
                if (!sqliteStatement.isNull(_cursorIndexOfSourceSize)) {
                    sourceSize = Long.valueOf(sqliteStatement.getLong(_cursorIndexOfSourceSize));
                } else {
                    sourceSize = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfSourceMtime)) {
                    sourceMtime = Long.valueOf(sqliteStatement.getLong(_cursorIndexOfSourceMtime));
                } else {
                    sourceMtime = null;
                }
                String sourceMime2 = sqliteStatement.isNull(_cursorIndexOfSourceMime) ? null : sqliteStatement.c0(_cursorIndexOfSourceMime);
                String fingerprint2 = sqliteStatement.isNull(_cursorIndexOfFingerprint) ? null : sqliteStatement.c0(_cursorIndexOfFingerprint);
                String externalLibraryId2 = sqliteStatement.isNull(_cursorIndexOfExternalLibraryId) ? null : sqliteStatement.c0(_cursorIndexOfExternalLibraryId);
                String externalStatus2 = sqliteStatement.isNull(_cursorIndexOfExternalStatus) ? null : sqliteStatement.c0(_cursorIndexOfExternalStatus);
                String serverId2 = sqliteStatement.isNull(_cursorIndexOfServerId) ? null : sqliteStatement.c0(_cursorIndexOfServerId);
                String remoteId2 = sqliteStatement.isNull(_cursorIndexOfRemoteId) ? null : sqliteStatement.c0(_cursorIndexOfRemoteId);
                String remoteAlbumId2 = sqliteStatement.isNull(_cursorIndexOfRemoteAlbumId) ? null : sqliteStatement.c0(_cursorIndexOfRemoteAlbumId);
                String remoteArtistId2 = sqliteStatement.isNull(_cursorIndexOfRemoteArtistId) ? null : sqliteStatement.c0(_cursorIndexOfRemoteArtistId);
                String remotePath2 = sqliteStatement.isNull(_cursorIndexOfRemotePath) ? null : sqliteStatement.c0(_cursorIndexOfRemotePath);
                String providerExtra2 = sqliteStatement.isNull(_cursorIndexOfProviderExtra) ? null : sqliteStatement.c0(_cursorIndexOfProviderExtra);
                String contentHash2 = sqliteStatement.isNull(_cursorIndexOfContentHash) ? null : sqliteStatement.c0(_cursorIndexOfContentHash);
                String codec2 = sqliteStatement.isNull(_cursorIndexOfCodec) ? null : sqliteStatement.c0(_cursorIndexOfCodec);
                String container2 = sqliteStatement.isNull(_cursorIndexOfContainer) ? null : sqliteStatement.c0(_cursorIndexOfContainer);
                if (!sqliteStatement.isNull(_cursorIndexOfSampleRate)) {
                    sampleRate = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfSampleRate));
                } else {
                    sampleRate = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfBitDepth)) {
                    bitDepth = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfBitDepth));
                } else {
                    bitDepth = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfBitrate)) {
                    bitrate = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfBitrate));
                } else {
                    bitrate = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfChannels)) {
                    channels = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfChannels));
                } else {
                    channels = null;
                }
                // lossless is three-state. A NULL column stays null, 0 becomes false and any other
                // value becomes true. The value is cut to int before the test, so a stored
                // 4294967296 reads as int 0 and maps to false.
                if (!sqliteStatement.isNull(_cursorIndexOfLossless)) {
                    number = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfLossless));
                } else {
                    number = null;
                }
                if (number != null) {
                    lossless = Boolean.valueOf(number.intValue() != 0);
                } else {
                    lossless = null;
                }
                String audioMime2 = sqliteStatement.isNull(_cursorIndexOfAudioMime) ? null : sqliteStatement.c0(_cursorIndexOfAudioMime);
                String coverHash2 = sqliteStatement.isNull(_cursorIndexOfCoverHash) ? null : sqliteStatement.c0(_cursorIndexOfCoverHash);
                String coverUrl2 = sqliteStatement.isNull(_cursorIndexOfCoverUrl) ? null : sqliteStatement.c0(_cursorIndexOfCoverUrl);
                String sortTitle2 = sqliteStatement.isNull(_cursorIndexOfSortTitle) ? null : sqliteStatement.c0(_cursorIndexOfSortTitle);
                String sortArtist2 = sqliteStatement.isNull(_cursorIndexOfSortArtist) ? null : sqliteStatement.c0(_cursorIndexOfSortArtist);
                String sortAlbumArtist2 = sqliteStatement.isNull(_cursorIndexOfSortAlbumArtist) ? null : sqliteStatement.c0(_cursorIndexOfSortAlbumArtist);
                String sortAlbum2 = sqliteStatement.isNull(_cursorIndexOfSortAlbum) ? null : sqliteStatement.c0(_cursorIndexOfSortAlbum);
                // compilation is read with no null check and is always a plain boolean. Like
                // lossless, the int cast runs before the nonzero test, so 4294967296 gives false
                // while 1 or -1 gives true.
                boolean compilation2 = ((int) sqliteStatement.getLong(_cursorIndexOfCompilation)) != 0;
                String composer2 = sqliteStatement.isNull(_cursorIndexOfComposer) ? null : sqliteStatement.c0(_cursorIndexOfComposer);
                // The four rg_* columns are read as doubles and boxed. NULL stays null instead of
                // becoming 0.0, so a missing value stays distinct from a stored zero.
                if (!sqliteStatement.isNull(_cursorIndexOfRgTrackGain)) {
                    rgTrackGain = Double.valueOf(sqliteStatement.getDouble(_cursorIndexOfRgTrackGain));
                } else {
                    rgTrackGain = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfRgTrackPeak)) {
                    rgTrackPeak = Double.valueOf(sqliteStatement.getDouble(_cursorIndexOfRgTrackPeak));
                } else {
                    rgTrackPeak = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfRgAlbumGain)) {
                    rgAlbumGain = Double.valueOf(sqliteStatement.getDouble(_cursorIndexOfRgAlbumGain));
                } else {
                    rgAlbumGain = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfRgAlbumPeak)) {
                    rgAlbumPeak = Double.valueOf(sqliteStatement.getDouble(_cursorIndexOfRgAlbumPeak));
                } else {
                    rgAlbumPeak = null;
                }
                // user_key, album_canon, album_key and album_title_key have no null check, while
                // match_key between them does. Keep each read matched to whether its TrackEntity
                // parameter accepts null.
                String userKey2 = sqliteStatement.c0(_cursorIndexOfUserKey);
                String matchKey2 = sqliteStatement.isNull(_cursorIndexOfMatchKey) ? null : sqliteStatement.c0(_cursorIndexOfMatchKey);
                String albumCanon2 = sqliteStatement.c0(_cursorIndexOfAlbumCanon);
                String albumKey2 = sqliteStatement.c0(_cursorIndexOfAlbumKey);
                String albumTitleKey2 = sqliteStatement.c0(_cursorIndexOfAlbumTitleKey);
                String artistKey2 = sqliteStatement.isNull(_cursorIndexOfArtistKey) ? null : sqliteStatement.c0(_cursorIndexOfArtistKey);
                String genreKey2 = sqliteStatement.isNull(_cursorIndexOfGenreKey) ? null : sqliteStatement.c0(_cursorIndexOfGenreKey);
                String composerKey2 = sqliteStatement.isNull(_cursorIndexOfComposerKey) ? null : sqliteStatement.c0(_cursorIndexOfComposerKey);
                // title_sort through search_text, and title_search and artist_album_search below,
                // are read with no null check, so they are treated as always present.
                String titleSort2 = sqliteStatement.c0(_cursorIndexOfTitleSort);
                String artistSort2 = sqliteStatement.c0(_cursorIndexOfArtistSort);
                String albumSort2 = sqliteStatement.c0(_cursorIndexOfAlbumSort);
                String titleLetter2 = sqliteStatement.c0(_cursorIndexOfTitleLetter);
                String searchText2 = sqliteStatement.c0(_cursorIndexOfSearchText);
                // playable follows the same rule as compilation: no null check, a nonzero int
                // after the cast means true, and the result is never null.
                boolean playable2 = ((int) sqliteStatement.getLong(_cursorIndexOfPlayable)) != 0;
                String titleSearch2 = sqliteStatement.c0(_cursorIndexOfTitleSearch);
                String artistAlbumSearch2 = sqliteStatement.c0(_cursorIndexOfArtistAlbumSearch);
                // display_title is the only display_* column read without a null check. The other
                // display_* values may come back null.
                String displayTitle2 = sqliteStatement.c0(_cursorIndexOfDisplayTitle);
                String displayArtist2 = sqliteStatement.isNull(_cursorIndexOfDisplayArtist) ? null : sqliteStatement.c0(_cursorIndexOfDisplayArtist);
                String displayAlbumArtist2 = sqliteStatement.isNull(_cursorIndexOfDisplayAlbumArtist) ? null : sqliteStatement.c0(_cursorIndexOfDisplayAlbumArtist);
                String displayAlbum2 = sqliteStatement.isNull(_cursorIndexOfDisplayAlbum) ? null : sqliteStatement.c0(_cursorIndexOfDisplayAlbum);
                String displayGenre2 = sqliteStatement.isNull(_cursorIndexOfDisplayGenre) ? null : sqliteStatement.c0(_cursorIndexOfDisplayGenre);
                if (!sqliteStatement.isNull(_cursorIndexOfDisplayYear)) {
                    displayYear = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfDisplayYear));
                } else {
                    displayYear = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfDisplayTrackNo)) {
                    displayTrackNo = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfDisplayTrackNo));
                } else {
                    displayTrackNo = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfDisplayDiscNo)) {
                    displayDiscNo = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfDisplayDiscNo));
                } else {
                    displayDiscNo = null;
                }
                String displayComposer2 = sqliteStatement.isNull(_cursorIndexOfDisplayComposer) ? null : sqliteStatement.c0(_cursorIndexOfDisplayComposer);
                String overridesHash2 = sqliteStatement.isNull(_cursorIndexOfOverridesHash) ? null : sqliteStatement.c0(_cursorIndexOfOverridesHash);
                String extraJson2 = sqliteStatement.isNull(_cursorIndexOfExtraJson) ? null : sqliteStatement.c0(_cursorIndexOfExtraJson);
                String volumeId2 = sqliteStatement.isNull(_cursorIndexOfVolumeId) ? null : sqliteStatement.c0(_cursorIndexOfVolumeId);
                // mediastore_id keeps the full long range; NULL gives null.
                if (!sqliteStatement.isNull(_cursorIndexOfMediastoreId)) {
                    mediastoreId = Long.valueOf(sqliteStatement.getLong(_cursorIndexOfMediastoreId));
                } else {
                    mediastoreId = null;
                }
                String mediaKind2 = sqliteStatement.isNull(_cursorIndexOfMediaKind) ? null : sqliteStatement.c0(_cursorIndexOfMediaKind);
                String folderPath2 = sqliteStatement.isNull(_cursorIndexOfFolderPath) ? null : sqliteStatement.c0(_cursorIndexOfFolderPath);
                // Same null-to-null rule as the string columns above, written as if/else rather
                // than a conditional expression.
                if (!sqliteStatement.isNull(_cursorIndexOfFolderKey)) {
                    folderKey = sqliteStatement.c0(_cursorIndexOfFolderKey);
                } else {
                    folderKey = null;
                }
                // TrackEntity takes its arguments by position, and most of them are Strings or
                // nullable boxed numbers. Swapping two neighbours, such as sortArtist2 and
                // sortAlbumArtist2, still compiles and silently stores values in the wrong fields,
                // so this order must track the constructor's parameter order exactly.
                TrackEntity trackEntity = new TrackEntity(id2, origin2, title2, artist2, albumArtist2, album2, genre2, year, trackNo, discNo, durationMs, addedAt2, audioPath2, sourceUri2, documentId2, sourceName2, sourceSize, sourceMtime, sourceMime2, fingerprint2, externalLibraryId2, externalStatus2, serverId2, remoteId2, remoteAlbumId2, remoteArtistId2, remotePath2, providerExtra2, contentHash2, codec2, container2, sampleRate, bitDepth, bitrate, channels, lossless, audioMime2, coverHash2, coverUrl2, sortTitle2, sortArtist2, sortAlbumArtist2, sortAlbum2, compilation2, composer2, rgTrackGain, rgTrackPeak, rgAlbumGain, rgAlbumPeak, userKey2, matchKey2, albumCanon2, albumKey2, albumTitleKey2, artistKey2, genreKey2, composerKey2, titleSort2, artistSort2, albumSort2, titleLetter2, searchText2, playable2, titleSearch2, artistAlbumSearch2, displayTitle2, displayArtist2, displayAlbumArtist2, displayAlbum2, displayGenre2, displayYear, displayTrackNo, displayDiscNo, displayComposer2, overridesHash2, extraJson2, volumeId2, mediastoreId, mediaKind2, folderPath2, folderKey);
                _collection.add(trackEntity);
            }
            // Rows are added in the order the query returns them. No sorting or de-duplication
            // happens here, so two rows with the same id both appear.
            return _collection;
        } finally {
            // This runs on a normal return and on any exception from binding, column lookup or row
            // mapping, so the statement never outlives this method. The statement is created
            // before the try, so a failure while creating it leaves nothing to close.
            sqliteStatement.close();
        }
    }

    /**
     * Passes all four arguments, in the same order, to queryTrackPage and returns its result as a
     * raw List, so callers see no element type.
     */
    public static List loadTracksFrom(String str, int i, int i2, SqliteConnection sqliteConnection) {
        return queryTrackPage(str, i, i2, sqliteConnection);
    }
}
