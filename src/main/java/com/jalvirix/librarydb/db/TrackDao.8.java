package com.jalvirix.librarydb.db;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class TrackDao extends TrackQueryDao {
    public static final Companion companion = new Companion(null);

    // Runs a track query with one text argument and maps every row to a TrackEntity.
    private static final List queryTracks(String sql, String arg, SQLiteConnection _connection) {
        // The statement is closed in the finally block, so it is released even when binding,
        // column lookup or row mapping throws part way through.
        SQLiteStatement stmt = _connection.prepare(sql);
        List<TrackEntity> list;
        try {
            // Bind indexes start at 1. The SQL must contain the placeholder this single argument
            // fills.
            stmt.bindText(1, arg);
            // Every column index is looked up once, before the row loop. The lookup throws if the
            // query's result lacks any of these names, so a query passed in here must select every
            // listed column, not a subset.
            int indexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
            int indexOfOrigin = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "origin");
            int indexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
            int indexOfArtist = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "artist");
            int indexOfAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "album_artist");
            int indexOfAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "album");
            int indexOfGenre = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "genre");
            int indexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "year");
            int indexOfTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "track_no");
            int indexOfDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "disc_no");
            int indexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "duration_ms");
            int indexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "added_at");
            int indexOfAudioPath = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "audio_path");
            int indexOfSourceUri = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "source_uri");
            int indexOfDocumentId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "document_id");
            int indexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "source_name");
            int indexOfSourceSize = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "source_size");
            int indexOfSourceMtime = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "source_mtime");
            int indexOfSourceMime = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "source_mime");
            int indexOfFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "fingerprint");
            int indexOfExternalLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "external_library_id");
            int indexOfExternalStatus = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "external_status");
            int indexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "server_id");
            int indexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "remote_id");
            int indexOfRemoteAlbumId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "remote_album_id");
            int indexOfRemoteArtistId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "remote_artist_id");
            int indexOfRemotePath = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "remote_path");
            int indexOfProviderExtra = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "provider_extra");
            int indexOfContentHash = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "content_hash");
            int indexOfCodec = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "codec");
            int indexOfContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "container");
            int indexOfSampleRate = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "sample_rate");
            int indexOfBitDepth = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "bit_depth");
            int indexOfBitrate = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "bitrate");
            int indexOfChannels = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "channels");
            int indexOfLossless = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lossless");
            int indexOfAudioMime = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "audio_mime");
            int indexOfCoverHash = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "cover_hash");
            int indexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "cover_url");
            int indexOfSortTitle = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "sort_title");
            int indexOfSortArtist = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "sort_artist");
            int indexOfSortAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "sort_album_artist");
            int indexOfSortAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "sort_album");
            int indexOfCompilation = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "compilation");
            int indexOfComposer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "composer");
            int indexOfRgTrackGain = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rg_track_gain");
            int indexOfRgTrackPeak = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rg_track_peak");
            int indexOfRgAlbumGain = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rg_album_gain");
            int indexOfRgAlbumPeak = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rg_album_peak");
            int indexOfUserKey = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "user_key");
            int indexOfMatchKey = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "match_key");
            int indexOfAlbumCanon = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "album_canon");
            int indexOfAlbumKey = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "album_key");
            int indexOfAlbumTitleKey = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "album_title_key");
            int indexOfArtistKey = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "artist_key");
            int indexOfGenreKey = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "genre_key");
            int indexOfComposerKey = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "composer_key");
            int indexOfTitleSort = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title_sort");
            int indexOfArtistSort = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "artist_sort");
            int indexOfAlbumSort = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "album_sort");
            int indexOfTitleLetter = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title_letter");
            int indexOfSearchText = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "search_text");
            int indexOfPlayable = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "playable");
            int indexOfTitleSearch = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title_search");
            int indexOfArtistAlbumSearch = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "artist_album_search");
            int indexOfDisplayTitle = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_title");
            int indexOfDisplayArtist = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_artist");
            int indexOfDisplayAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_album_artist");
            int indexOfDisplayAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_album");
            int indexOfDisplayGenre = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_genre");
            int indexOfDisplayYear = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_year");
            int indexOfDisplayTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_track_no");
            int indexOfDisplayDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_disc_no");
            int indexOfDisplayComposer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_composer");
            int indexOfOverridesHash = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "overrides_hash");
            int indexOfExtraJson = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "extra_json");
            int indexOfVolumeId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "volume_id");
            int indexOfMediastoreId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "mediastore_id");
            int indexOfMediaKind = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "media_kind");
            int indexOfFolderPath = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "folder_path");
            int indexOfFolderKey = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "folder_key");
            // The list is created before stepping, so a query that matches no rows returns an
            // empty list rather than null.
            list = new ArrayList<>();
            while (stmt.step()) {
                // Id, origin and title are read without a null check, unlike the optional columns
                // below. The schema is expected to keep them non-null.
                String id = stmt.getText(indexOfId);
                String origin = stmt.getText(indexOfOrigin);
                String title = stmt.getText(indexOfTitle);
                // FolderKey starts as null and is set only when its column holds a value.
                String folderKey = null;
                String artist = stmt.isNull(indexOfArtist) ? null : stmt.getText(indexOfArtist);
                String albumArtist = stmt.isNull(indexOfAlbumArtist) ? null : stmt.getText(indexOfAlbumArtist);
                String album = stmt.isNull(indexOfAlbum) ? null : stmt.getText(indexOfAlbum);
                String genre = stmt.isNull(indexOfGenre) ? null : stmt.getText(indexOfGenre);
                // The narrowing cast keeps only the low 32 bits of the stored integer, so a stored
                // 4294967297 would come back as 1. Integer columns read this way rely on values
                // staying within int range.
                Integer year = stmt.isNull(indexOfYear) ? null : Integer.valueOf((int) stmt.getLong(indexOfYear));
                Integer trackNo = stmt.isNull(indexOfTrackNo) ? null : Integer.valueOf((int) stmt.getLong(indexOfTrackNo));
                Integer discNo = stmt.isNull(indexOfDiscNo) ? null : Integer.valueOf((int) stmt.getLong(indexOfDiscNo));
                Long durationMs = stmt.isNull(indexOfDurationMs) ? null : Long.valueOf(stmt.getLong(indexOfDurationMs));
                // Unlike most columns, addedAt is a primitive long and has no null check, so this
                // column is expected never to hold NULL.
                long addedAt = stmt.getLong(indexOfAddedAt);
                String audioPath = stmt.isNull(indexOfAudioPath) ? null : stmt.getText(indexOfAudioPath);
                String sourceUri = stmt.isNull(indexOfSourceUri) ? null : stmt.getText(indexOfSourceUri);
                String documentId = stmt.isNull(indexOfDocumentId) ? null : stmt.getText(indexOfDocumentId);
                String sourceName = stmt.isNull(indexOfSourceName) ? null : stmt.getText(indexOfSourceName);
                Long sourceSize = stmt.isNull(indexOfSourceSize) ? null : Long.valueOf(stmt.getLong(indexOfSourceSize));
                Long sourceMtime = stmt.isNull(indexOfSourceMtime) ? null : Long.valueOf(stmt.getLong(indexOfSourceMtime));
                String sourceMime = stmt.isNull(indexOfSourceMime) ? null : stmt.getText(indexOfSourceMime);
                String fingerprint = stmt.isNull(indexOfFingerprint) ? null : stmt.getText(indexOfFingerprint);
                String externalLibraryId = stmt.isNull(indexOfExternalLibraryId) ? null : stmt.getText(indexOfExternalLibraryId);
                String externalStatus = stmt.isNull(indexOfExternalStatus) ? null : stmt.getText(indexOfExternalStatus);
                String serverId = stmt.isNull(indexOfServerId) ? null : stmt.getText(indexOfServerId);
                String remoteId = stmt.isNull(indexOfRemoteId) ? null : stmt.getText(indexOfRemoteId);
                String remoteAlbumId = stmt.isNull(indexOfRemoteAlbumId) ? null : stmt.getText(indexOfRemoteAlbumId);
                String remoteArtistId = stmt.isNull(indexOfRemoteArtistId) ? null : stmt.getText(indexOfRemoteArtistId);
                String remotePath = stmt.isNull(indexOfRemotePath) ? null : stmt.getText(indexOfRemotePath);
                String providerExtra = stmt.isNull(indexOfProviderExtra) ? null : stmt.getText(indexOfProviderExtra);
                String contentHash = stmt.isNull(indexOfContentHash) ? null : stmt.getText(indexOfContentHash);
                String codec = stmt.isNull(indexOfCodec) ? null : stmt.getText(indexOfCodec);
                String container = stmt.isNull(indexOfContainer) ? null : stmt.getText(indexOfContainer);
                Integer sampleRate = stmt.isNull(indexOfSampleRate) ? null : Integer.valueOf((int) stmt.getLong(indexOfSampleRate));
                Integer bitDepth = stmt.isNull(indexOfBitDepth) ? null : Integer.valueOf((int) stmt.getLong(indexOfBitDepth));
                Integer bitrate = stmt.isNull(indexOfBitrate) ? null : Integer.valueOf((int) stmt.getLong(indexOfBitrate));
                Integer channels = stmt.isNull(indexOfChannels) ? null : Integer.valueOf((int) stmt.getLong(indexOfChannels));
                Integer losslessValue = stmt.isNull(indexOfLossless) ? null : Integer.valueOf((int) stmt.getLong(indexOfLossless));
                // Lossless keeps three states: NULL becomes null, 0 becomes false, and any other
                // stored value becomes true, so 1 and 2 both read as true.
                Boolean lossless = losslessValue != null ? Boolean.valueOf(losslessValue.intValue() != 0) : null;
                String audioMime = stmt.isNull(indexOfAudioMime) ? null : stmt.getText(indexOfAudioMime);
                String coverHash = stmt.isNull(indexOfCoverHash) ? null : stmt.getText(indexOfCoverHash);
                String coverUrl = stmt.isNull(indexOfCoverUrl) ? null : stmt.getText(indexOfCoverUrl);
                String sortTitle = stmt.isNull(indexOfSortTitle) ? null : stmt.getText(indexOfSortTitle);
                String sortArtist = stmt.isNull(indexOfSortArtist) ? null : stmt.getText(indexOfSortArtist);
                String sortAlbumArtist = stmt.isNull(indexOfSortAlbumArtist) ? null : stmt.getText(indexOfSortAlbumArtist);
                String sortAlbum = stmt.isNull(indexOfSortAlbum) ? null : stmt.getText(indexOfSortAlbum);
                // Compilation and playable are primitive booleans read without a null check. Any
                // nonzero value is true, for example 1 or -1, and only 0 is false.
                boolean compilation = (int) stmt.getLong(indexOfCompilation) != 0;
                String composer = stmt.isNull(indexOfComposer) ? null : stmt.getText(indexOfComposer);
                // Replay gain and peak values are read as doubles and stay null when the column is
                // NULL.
                Double rgTrackGain = stmt.isNull(indexOfRgTrackGain) ? null : Double.valueOf(stmt.getDouble(indexOfRgTrackGain));
                Double rgTrackPeak = stmt.isNull(indexOfRgTrackPeak) ? null : Double.valueOf(stmt.getDouble(indexOfRgTrackPeak));
                Double rgAlbumGain = stmt.isNull(indexOfRgAlbumGain) ? null : Double.valueOf(stmt.getDouble(indexOfRgAlbumGain));
                Double rgAlbumPeak = stmt.isNull(indexOfRgAlbumPeak) ? null : Double.valueOf(stmt.getDouble(indexOfRgAlbumPeak));
                // UserKey, albumCanon, albumKey and albumTitleKey are likewise read without a null
                // check, while matchKey between them is optional.
                String userKey = stmt.getText(indexOfUserKey);
                String matchKey = stmt.isNull(indexOfMatchKey) ? null : stmt.getText(indexOfMatchKey);
                String albumCanon = stmt.getText(indexOfAlbumCanon);
                String albumKey = stmt.getText(indexOfAlbumKey);
                String albumTitleKey = stmt.getText(indexOfAlbumTitleKey);
                String artistKey = stmt.isNull(indexOfArtistKey) ? null : stmt.getText(indexOfArtistKey);
                String genreKey = stmt.isNull(indexOfGenreKey) ? null : stmt.getText(indexOfGenreKey);
                String composerKey = stmt.isNull(indexOfComposerKey) ? null : stmt.getText(indexOfComposerKey);
                String titleSort = stmt.getText(indexOfTitleSort);
                String artistSort = stmt.getText(indexOfArtistSort);
                String albumSort = stmt.getText(indexOfAlbumSort);
                String titleLetter = stmt.getText(indexOfTitleLetter);
                String searchText = stmt.getText(indexOfSearchText);
                boolean playable = (int) stmt.getLong(indexOfPlayable) != 0;
                String titleSearch = stmt.getText(indexOfTitleSearch);
                String artistAlbumSearch = stmt.getText(indexOfArtistAlbumSearch);
                String displayTitle = stmt.getText(indexOfDisplayTitle);
                String displayArtist = stmt.isNull(indexOfDisplayArtist) ? null : stmt.getText(indexOfDisplayArtist);
                String displayAlbumArtist = stmt.isNull(indexOfDisplayAlbumArtist) ? null : stmt.getText(indexOfDisplayAlbumArtist);
                String displayAlbum = stmt.isNull(indexOfDisplayAlbum) ? null : stmt.getText(indexOfDisplayAlbum);
                String displayGenre = stmt.isNull(indexOfDisplayGenre) ? null : stmt.getText(indexOfDisplayGenre);
                Integer displayYear = stmt.isNull(indexOfDisplayYear) ? null : Integer.valueOf((int) stmt.getLong(indexOfDisplayYear));
                Integer displayTrackNo = stmt.isNull(indexOfDisplayTrackNo) ? null : Integer.valueOf((int) stmt.getLong(indexOfDisplayTrackNo));
                Integer displayDiscNo = stmt.isNull(indexOfDisplayDiscNo) ? null : Integer.valueOf((int) stmt.getLong(indexOfDisplayDiscNo));
                String displayComposer = stmt.isNull(indexOfDisplayComposer) ? null : stmt.getText(indexOfDisplayComposer);
                String overridesHash = stmt.isNull(indexOfOverridesHash) ? null : stmt.getText(indexOfOverridesHash);
                String extraJson = stmt.isNull(indexOfExtraJson) ? null : stmt.getText(indexOfExtraJson);
                String volumeId = stmt.isNull(indexOfVolumeId) ? null : stmt.getText(indexOfVolumeId);
                Long mediastoreId = stmt.isNull(indexOfMediastoreId) ? null : Long.valueOf(stmt.getLong(indexOfMediastoreId));
                String mediaKind = stmt.isNull(indexOfMediaKind) ? null : stmt.getText(indexOfMediaKind);
                String folderPath = stmt.isNull(indexOfFolderPath) ? null : stmt.getText(indexOfFolderPath);
                if (!stmt.isNull(indexOfFolderKey)) {
                    folderKey = stmt.getText(indexOfFolderKey);
                }
                // Arguments are passed by position, and many neighbouring parameters share the
                // type String or Integer, so a swapped pair still compiles and silently stores a
                // value in the wrong field. This order must follow the TrackEntity constructor
                // exactly, including folderPath before folderKey at the end.
                list.add(new TrackEntity(id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo,
                        durationMs, addedAt, audioPath, sourceUri, documentId, sourceName, sourceSize, sourceMtime,
                        sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId, remoteAlbumId,
                        remoteArtistId, remotePath, providerExtra, contentHash, codec, container, sampleRate, bitDepth,
                        bitrate, channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist,
                        sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain, rgTrackPeak, rgAlbumGain,
                        rgAlbumPeak, userKey, matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey,
                        composerKey, titleSort, artistSort, albumSort, titleLetter, searchText, playable, titleSearch,
                        artistAlbumSearch, displayTitle, displayArtist, displayAlbumArtist, displayAlbum, displayGenre,
                        displayYear, displayTrackNo, displayDiscNo, displayComposer, overridesHash, extraJson, volumeId,
                        mediastoreId, mediaKind, folderPath, folderKey));
            }
        } finally {
            stmt.close();
        }
        // The list is returned only after the statement has been closed, so rows are fully copied
        // into entities before it is released.
        return list;
    }

    // Runs a write statement with three text arguments and returns the number of changed rows.
    private static final int executeUpdate(String sql, String arg1, String arg2, String arg3, SQLiteConnection _connection) {
        SQLiteStatement stmt = _connection.prepare(sql);
        try {
            // The three arguments fill placeholders 1, 2 and 3 in that order, so the SQL must list
            // its parameters in the same sequence as arg1, arg2 and arg3.
            stmt.bindText(1, arg1);
            stmt.bindText(2, arg2);
            stmt.bindText(3, arg3);
            // A single step runs the write. Its boolean result is ignored because an update or
            // delete returns no rows to read.
            stmt.step();
            // The changed-row count is read on the same connection straight after step, with
            // nothing run in between. Any statement executed first would make the count describe
            // that statement instead of this write.
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            stmt.close();
        }
    }

    /**
     * Passes the SQL and connection unchanged to queryList and returns its result.
     */
    public static List lambda$made$29(String sql, SQLiteConnection connection) {
        return queryList(sql, connection);
    }
}
