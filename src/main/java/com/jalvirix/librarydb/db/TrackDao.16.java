package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import o3.l_2;
import q3.b_2;
import q3.d_2;

/**
 * Final track DAO built on TrackQueryDao. Its row mapping reads every track column by name into a
 * TrackEntity.
 */
public final class TrackDao extends TrackQueryDao {

    /**
     * A single shared Companion instance, created when the class loads.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Maps each row of the statement built from sql into one TrackEntity, keeping the order in
     * which the rows arrive. Returns a new ArrayList that the caller owns.
     */
    private static final List queryTracks(String sql, String firstArg, String secondArg, b_2 _connection) {
        d_2 _stmt = _connection.G0(sql);
        try {
            // firstArg goes with index 1 and secondArg with index 2. Both are set before any
            // column index is looked up.
            _stmt.H(1, firstArg);
            _stmt.H(2, secondArg);
            // Each index is worked out from a column name once, before the row loop, and is then
            // reused for every row.
            int _columnIndexOfId = l_2.c(_stmt, "id");
            int _columnIndexOfOrigin = l_2.c(_stmt, "origin");
            int _columnIndexOfTitle = l_2.c(_stmt, "title");
            int _columnIndexOfArtist = l_2.c(_stmt, "artist");
            int _columnIndexOfAlbumArtist = l_2.c(_stmt, "album_artist");
            int _columnIndexOfAlbum = l_2.c(_stmt, "album");
            int _columnIndexOfGenre = l_2.c(_stmt, "genre");
            int _columnIndexOfYear = l_2.c(_stmt, "year");
            int _columnIndexOfTrackNo = l_2.c(_stmt, "track_no");
            int _columnIndexOfDiscNo = l_2.c(_stmt, "disc_no");
            int _columnIndexOfDurationMs = l_2.c(_stmt, "duration_ms");
            int _columnIndexOfAddedAt = l_2.c(_stmt, "added_at");
            int _columnIndexOfAudioPath = l_2.c(_stmt, "audio_path");
            int _columnIndexOfSourceUri = l_2.c(_stmt, "source_uri");
            int _columnIndexOfDocumentId = l_2.c(_stmt, "document_id");
            int _columnIndexOfSourceName = l_2.c(_stmt, "source_name");
            int _columnIndexOfSourceSize = l_2.c(_stmt, "source_size");
            int _columnIndexOfSourceMtime = l_2.c(_stmt, "source_mtime");
            int _columnIndexOfSourceMime = l_2.c(_stmt, "source_mime");
            int _columnIndexOfFingerprint = l_2.c(_stmt, "fingerprint");
            int _columnIndexOfExternalLibraryId = l_2.c(_stmt, "external_library_id");
            int _columnIndexOfExternalStatus = l_2.c(_stmt, "external_status");
            int _columnIndexOfServerId = l_2.c(_stmt, "server_id");
            int _columnIndexOfRemoteId = l_2.c(_stmt, "remote_id");
            int _columnIndexOfRemoteAlbumId = l_2.c(_stmt, "remote_album_id");
            int _columnIndexOfRemoteArtistId = l_2.c(_stmt, "remote_artist_id");
            int _columnIndexOfRemotePath = l_2.c(_stmt, "remote_path");
            int _columnIndexOfProviderExtra = l_2.c(_stmt, "provider_extra");
            int _columnIndexOfContentHash = l_2.c(_stmt, "content_hash");
            int _columnIndexOfCodec = l_2.c(_stmt, "codec");
            int _columnIndexOfContainer = l_2.c(_stmt, "container");
            int _columnIndexOfSampleRate = l_2.c(_stmt, "sample_rate");
            int _columnIndexOfBitDepth = l_2.c(_stmt, "bit_depth");
            int _columnIndexOfBitrate = l_2.c(_stmt, "bitrate");
            int _columnIndexOfChannels = l_2.c(_stmt, "channels");
            int _columnIndexOfLossless = l_2.c(_stmt, "lossless");
            int _columnIndexOfAudioMime = l_2.c(_stmt, "audio_mime");
            int _columnIndexOfCoverHash = l_2.c(_stmt, "cover_hash");
            int _columnIndexOfCoverUrl = l_2.c(_stmt, "cover_url");
            int _columnIndexOfSortTitle = l_2.c(_stmt, "sort_title");
            int _columnIndexOfSortArtist = l_2.c(_stmt, "sort_artist");
            int _columnIndexOfSortAlbumArtist = l_2.c(_stmt, "sort_album_artist");
            int _columnIndexOfSortAlbum = l_2.c(_stmt, "sort_album");
            int _columnIndexOfCompilation = l_2.c(_stmt, "compilation");
            int _columnIndexOfComposer = l_2.c(_stmt, "composer");
            int _columnIndexOfRgTrackGain = l_2.c(_stmt, "rg_track_gain");
            int _columnIndexOfRgTrackPeak = l_2.c(_stmt, "rg_track_peak");
            int _columnIndexOfRgAlbumGain = l_2.c(_stmt, "rg_album_gain");
            int _columnIndexOfRgAlbumPeak = l_2.c(_stmt, "rg_album_peak");
            int _columnIndexOfUserKey = l_2.c(_stmt, "user_key");
            int _columnIndexOfMatchKey = l_2.c(_stmt, "match_key");
            int _columnIndexOfAlbumCanon = l_2.c(_stmt, "album_canon");
            int _columnIndexOfAlbumKey = l_2.c(_stmt, "album_key");
            int _columnIndexOfAlbumTitleKey = l_2.c(_stmt, "album_title_key");
            int _columnIndexOfArtistKey = l_2.c(_stmt, "artist_key");
            int _columnIndexOfGenreKey = l_2.c(_stmt, "genre_key");
            int _columnIndexOfComposerKey = l_2.c(_stmt, "composer_key");
            int _columnIndexOfTitleSort = l_2.c(_stmt, "title_sort");
            int _columnIndexOfArtistSort = l_2.c(_stmt, "artist_sort");
            int _columnIndexOfAlbumSort = l_2.c(_stmt, "album_sort");
            int _columnIndexOfTitleLetter = l_2.c(_stmt, "title_letter");
            int _columnIndexOfSearchText = l_2.c(_stmt, "search_text");
            int _columnIndexOfPlayable = l_2.c(_stmt, "playable");
            int _columnIndexOfTitleSearch = l_2.c(_stmt, "title_search");
            int _columnIndexOfArtistAlbumSearch = l_2.c(_stmt, "artist_album_search");
            int _columnIndexOfDisplayTitle = l_2.c(_stmt, "display_title");
            int _columnIndexOfDisplayArtist = l_2.c(_stmt, "display_artist");
            int _columnIndexOfDisplayAlbumArtist = l_2.c(_stmt, "display_album_artist");
            int _columnIndexOfDisplayAlbum = l_2.c(_stmt, "display_album");
            int _columnIndexOfDisplayGenre = l_2.c(_stmt, "display_genre");
            int _columnIndexOfDisplayYear = l_2.c(_stmt, "display_year");
            int _columnIndexOfDisplayTrackNo = l_2.c(_stmt, "display_track_no");
            int _columnIndexOfDisplayDiscNo = l_2.c(_stmt, "display_disc_no");
            int _columnIndexOfDisplayComposer = l_2.c(_stmt, "display_composer");
            int _columnIndexOfOverridesHash = l_2.c(_stmt, "overrides_hash");
            int _columnIndexOfExtraJson = l_2.c(_stmt, "extra_json");
            int _columnIndexOfVolumeId = l_2.c(_stmt, "volume_id");
            int _columnIndexOfMediastoreId = l_2.c(_stmt, "mediastore_id");
            int _columnIndexOfMediaKind = l_2.c(_stmt, "media_kind");
            int _columnIndexOfFolderPath = l_2.c(_stmt, "folder_path");
            int _columnIndexOfFolderKey = l_2.c(_stmt, "folder_key");
            // The list starts empty, so if the loop body never runs the caller gets an empty list,
            // not null.
            List _result = new ArrayList();
            while (_stmt.A0()) {
                // id, origin and title are read without an isNull check. The same goes for
                // user_key, album_canon, album_key, album_title_key, the *_sort, title_letter and
                // *_search columns, and display_title. These are treated as columns that always
                // hold a value.
                String id = _stmt.c0(_columnIndexOfId);
                String origin = _stmt.c0(_columnIndexOfOrigin);
                String title = _stmt.c0(_columnIndexOfTitle);
                String artist = _stmt.isNull(_columnIndexOfArtist) ? null : _stmt.c0(_columnIndexOfArtist);
                String albumArtist = _stmt.isNull(_columnIndexOfAlbumArtist) ? null : _stmt.c0(_columnIndexOfAlbumArtist);
                String album = _stmt.isNull(_columnIndexOfAlbum) ? null : _stmt.c0(_columnIndexOfAlbum);
                String genre = _stmt.isNull(_columnIndexOfGenre) ? null : _stmt.c0(_columnIndexOfGenre);
                // The conditional mixes null with an int, so its type is Integer and the int is
                // boxed. A SQL NULL stays null rather than becoming 0. The (int) cast keeps only
                // the low 32 bits of the stored long, so 4294967297 would read as 1. The same
                // holds for every narrowed integer column below.
                Integer year = _stmt.isNull(_columnIndexOfYear) ? null : (int) _stmt.getLong(_columnIndexOfYear);
                Integer trackNo = _stmt.isNull(_columnIndexOfTrackNo) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfTrackNo));
                Integer discNo = _stmt.isNull(_columnIndexOfDiscNo) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfDiscNo));
                Long durationMs = _stmt.isNull(_columnIndexOfDurationMs) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfDurationMs));
                // added_at has no null check and is kept as a primitive long, unlike the nullable
                // Long columns around it.
                long addedAt = _stmt.getLong(_columnIndexOfAddedAt);
                String audioPath = _stmt.isNull(_columnIndexOfAudioPath) ? null : _stmt.c0(_columnIndexOfAudioPath);
                String sourceUri = _stmt.isNull(_columnIndexOfSourceUri) ? null : _stmt.c0(_columnIndexOfSourceUri);
                String documentId = _stmt.isNull(_columnIndexOfDocumentId) ? null : _stmt.c0(_columnIndexOfDocumentId);
                String sourceName = _stmt.isNull(_columnIndexOfSourceName) ? null : _stmt.c0(_columnIndexOfSourceName);
                Long sourceSize = _stmt.isNull(_columnIndexOfSourceSize) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfSourceSize));
                Long sourceMtime = _stmt.isNull(_columnIndexOfSourceMtime) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfSourceMtime));
                String sourceMime = _stmt.isNull(_columnIndexOfSourceMime) ? null : _stmt.c0(_columnIndexOfSourceMime);
                String fingerprint = _stmt.isNull(_columnIndexOfFingerprint) ? null : _stmt.c0(_columnIndexOfFingerprint);
                String externalLibraryId = _stmt.isNull(_columnIndexOfExternalLibraryId) ? null : _stmt.c0(_columnIndexOfExternalLibraryId);
                String externalStatus = _stmt.isNull(_columnIndexOfExternalStatus) ? null : _stmt.c0(_columnIndexOfExternalStatus);
                String serverId = _stmt.isNull(_columnIndexOfServerId) ? null : _stmt.c0(_columnIndexOfServerId);
                String remoteId = _stmt.isNull(_columnIndexOfRemoteId) ? null : _stmt.c0(_columnIndexOfRemoteId);
                String remoteAlbumId = _stmt.isNull(_columnIndexOfRemoteAlbumId) ? null : _stmt.c0(_columnIndexOfRemoteAlbumId);
                String remoteArtistId = _stmt.isNull(_columnIndexOfRemoteArtistId) ? null : _stmt.c0(_columnIndexOfRemoteArtistId);
                String remotePath = _stmt.isNull(_columnIndexOfRemotePath) ? null : _stmt.c0(_columnIndexOfRemotePath);
                String providerExtra = _stmt.isNull(_columnIndexOfProviderExtra) ? null : _stmt.c0(_columnIndexOfProviderExtra);
                String contentHash = _stmt.isNull(_columnIndexOfContentHash) ? null : _stmt.c0(_columnIndexOfContentHash);
                String codec = _stmt.isNull(_columnIndexOfCodec) ? null : _stmt.c0(_columnIndexOfCodec);
                String container = _stmt.isNull(_columnIndexOfContainer) ? null : _stmt.c0(_columnIndexOfContainer);
                Integer sampleRate = _stmt.isNull(_columnIndexOfSampleRate) ? null : (int) _stmt.getLong(_columnIndexOfSampleRate);
                Integer bitDepth = _stmt.isNull(_columnIndexOfBitDepth) ? null : (int) _stmt.getLong(_columnIndexOfBitDepth);
                Integer bitrate = _stmt.isNull(_columnIndexOfBitrate) ? null : (int) _stmt.getLong(_columnIndexOfBitrate);
                Integer channels = _stmt.isNull(_columnIndexOfChannels) ? null : (int) _stmt.getLong(_columnIndexOfChannels);
                // The long is narrowed to int before the zero test, so only its low 32 bits decide
                // the result: 1 gives true, 0 gives false, and 4294967296 also gives false. A SQL
                // NULL stays null instead of becoming false.
                Boolean lossless = _stmt.isNull(_columnIndexOfLossless) ? null : Boolean.valueOf(((int) _stmt.getLong(_columnIndexOfLossless)) != 0);
                String audioMime = _stmt.isNull(_columnIndexOfAudioMime) ? null : _stmt.c0(_columnIndexOfAudioMime);
                String coverHash = _stmt.isNull(_columnIndexOfCoverHash) ? null : _stmt.c0(_columnIndexOfCoverHash);
                String coverUrl = _stmt.isNull(_columnIndexOfCoverUrl) ? null : _stmt.c0(_columnIndexOfCoverUrl);
                String sortTitle = _stmt.isNull(_columnIndexOfSortTitle) ? null : _stmt.c0(_columnIndexOfSortTitle);
                String sortArtist = _stmt.isNull(_columnIndexOfSortArtist) ? null : _stmt.c0(_columnIndexOfSortArtist);
                String sortAlbumArtist = _stmt.isNull(_columnIndexOfSortAlbumArtist) ? null : _stmt.c0(_columnIndexOfSortAlbumArtist);
                String sortAlbum = _stmt.isNull(_columnIndexOfSortAlbum) ? null : _stmt.c0(_columnIndexOfSortAlbum);
                // There is no null check here, so compilation is treated as a non-null integer
                // column. It is turned into a boolean only when it is passed to TrackEntity.
                int compilation = (int) _stmt.getLong(_columnIndexOfCompilation);
                String composer = _stmt.isNull(_columnIndexOfComposer) ? null : _stmt.c0(_columnIndexOfComposer);
                // The rg_* columns are read as doubles, and a SQL NULL is kept as null rather than
                // 0.0.
                Double rgTrackGain = _stmt.isNull(_columnIndexOfRgTrackGain) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOfRgTrackGain));
                Double rgTrackPeak = _stmt.isNull(_columnIndexOfRgTrackPeak) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOfRgTrackPeak));
                Double rgAlbumGain = _stmt.isNull(_columnIndexOfRgAlbumGain) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOfRgAlbumGain));
                Double rgAlbumPeak = _stmt.isNull(_columnIndexOfRgAlbumPeak) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOfRgAlbumPeak));
                String userKey = _stmt.c0(_columnIndexOfUserKey);
                String matchKey = _stmt.isNull(_columnIndexOfMatchKey) ? null : _stmt.c0(_columnIndexOfMatchKey);
                String albumCanon = _stmt.c0(_columnIndexOfAlbumCanon);
                String albumKey = _stmt.c0(_columnIndexOfAlbumKey);
                String albumTitleKey = _stmt.c0(_columnIndexOfAlbumTitleKey);
                String artistKey = _stmt.isNull(_columnIndexOfArtistKey) ? null : _stmt.c0(_columnIndexOfArtistKey);
                String genreKey = _stmt.isNull(_columnIndexOfGenreKey) ? null : _stmt.c0(_columnIndexOfGenreKey);
                String composerKey = _stmt.isNull(_columnIndexOfComposerKey) ? null : _stmt.c0(_columnIndexOfComposerKey);
                String titleSort = _stmt.c0(_columnIndexOfTitleSort);
                String artistSort = _stmt.c0(_columnIndexOfArtistSort);
                String albumSort = _stmt.c0(_columnIndexOfAlbumSort);
                String titleLetter = _stmt.c0(_columnIndexOfTitleLetter);
                String searchText = _stmt.c0(_columnIndexOfSearchText);
                // There is no null check here, so playable is treated as a non-null integer
                // column. Any nonzero value in the low 32 bits means true.
                boolean playable = ((int) _stmt.getLong(_columnIndexOfPlayable)) != 0;
                String titleSearch = _stmt.c0(_columnIndexOfTitleSearch);
                String artistAlbumSearch = _stmt.c0(_columnIndexOfArtistAlbumSearch);
                String displayTitle = _stmt.c0(_columnIndexOfDisplayTitle);
                String displayArtist = _stmt.isNull(_columnIndexOfDisplayArtist) ? null : _stmt.c0(_columnIndexOfDisplayArtist);
                String displayAlbumArtist = _stmt.isNull(_columnIndexOfDisplayAlbumArtist) ? null : _stmt.c0(_columnIndexOfDisplayAlbumArtist);
                String displayAlbum = _stmt.isNull(_columnIndexOfDisplayAlbum) ? null : _stmt.c0(_columnIndexOfDisplayAlbum);
                String displayGenre = _stmt.isNull(_columnIndexOfDisplayGenre) ? null : _stmt.c0(_columnIndexOfDisplayGenre);
                Integer displayYear = _stmt.isNull(_columnIndexOfDisplayYear) ? null : (int) _stmt.getLong(_columnIndexOfDisplayYear);
                Integer displayTrackNo = _stmt.isNull(_columnIndexOfDisplayTrackNo) ? null : (int) _stmt.getLong(_columnIndexOfDisplayTrackNo);
                Integer displayDiscNo = _stmt.isNull(_columnIndexOfDisplayDiscNo) ? null : (int) _stmt.getLong(_columnIndexOfDisplayDiscNo);
                String displayComposer = _stmt.isNull(_columnIndexOfDisplayComposer) ? null : _stmt.c0(_columnIndexOfDisplayComposer);
                String overridesHash = _stmt.isNull(_columnIndexOfOverridesHash) ? null : _stmt.c0(_columnIndexOfOverridesHash);
                String extraJson = _stmt.isNull(_columnIndexOfExtraJson) ? null : _stmt.c0(_columnIndexOfExtraJson);
                String volumeId = _stmt.isNull(_columnIndexOfVolumeId) ? null : _stmt.c0(_columnIndexOfVolumeId);
                Long mediastoreId = _stmt.isNull(_columnIndexOfMediastoreId) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfMediastoreId));
                String mediaKind = _stmt.isNull(_columnIndexOfMediaKind) ? null : _stmt.c0(_columnIndexOfMediaKind);
                String folderPath = _stmt.isNull(_columnIndexOfFolderPath) ? null : _stmt.c0(_columnIndexOfFolderPath);
                // Arguments are positional and most of them are String, so a swapped pair still
                // compiles. The order here must follow the TrackEntity parameter list exactly. The
                // compilation int becomes a boolean at this point, and folder_key is read inline
                // as the last argument.
                _result.add(new TrackEntity(id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo, durationMs, addedAt, audioPath, sourceUri, documentId, sourceName, sourceSize, sourceMtime, sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId, remoteAlbumId, remoteArtistId, remotePath, providerExtra, contentHash, codec, container, sampleRate, bitDepth, bitrate, channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist, sortAlbumArtist, sortAlbum, compilation != 0, composer, rgTrackGain, rgTrackPeak, rgAlbumGain, rgAlbumPeak, userKey, matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey, composerKey, titleSort, artistSort, albumSort, titleLetter, searchText, playable, titleSearch, artistAlbumSearch, displayTitle, displayArtist, displayAlbumArtist, displayAlbum, displayGenre, displayYear, displayTrackNo, displayDiscNo, displayComposer, overridesHash, extraJson, volumeId, mediastoreId, mediaKind, folderPath, _stmt.isNull(_columnIndexOfFolderKey) ? null : _stmt.c0(_columnIndexOfFolderKey)));
            }
            return _result;
        } finally {
            // Closing in finally releases _stmt whether the rows are read in full, a read throws,
            // or the method returns normally.
            _stmt.close();
        }
    }
}
