package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Reads track rows into TrackEntity objects. Columns are matched by name, so the shape of the
 * query result matters and the column order does not.
 */
public final class TrackDao extends TrackQueryDao {
    public static final Companion Companion = new Companion(null);

    // Binds the query text to the first argument and maps every row to a TrackEntity.
    private static final List queryTracks2(String sql, String query, SQLiteConnection _connection) {
        // The statement is prepared on the given connection and belongs to this method until the
        // finally block closes it.
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            // SQLite parameters are numbered from 1, so this fills the first placeholder in the
            // SQL. Any further placeholders stay unbound, which SQLite treats as NULL. SQL with no
            // placeholder makes this bind fail.
            statement.bindText(1, query);
            // Every index is looked up by name once, before the first row, and reused for all
            // rows. The lookup throws if the result set has no column with that name. So the SQL
            // must return all of the columns below under these exact names, or the call fails
            // before any row is read. Their order in the SELECT does not matter.
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int _columnIndexOfOrigin = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "origin");
            int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int _columnIndexOfArtist = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist");
            int _columnIndexOfAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_artist");
            int _columnIndexOfAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album");
            int _columnIndexOfGenre = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre");
            int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "year");
            int _columnIndexOfTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "track_no");
            int _columnIndexOfDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "disc_no");
            int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration_ms");
            int _columnIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "added_at");
            int _columnIndexOfAudioPath = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "audio_path");
            int _columnIndexOfSourceUri = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_uri");
            int _columnIndexOfDocumentId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "document_id");
            int _columnIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_name");
            int _columnIndexOfSourceSize = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_size");
            int _columnIndexOfSourceMtime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_mtime");
            int _columnIndexOfSourceMime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_mime");
            int _columnIndexOfFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fingerprint");
            int _columnIndexOfExternalLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "external_library_id");
            int _columnIndexOfExternalStatus = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "external_status");
            int _columnIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "server_id");
            int _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_id");
            int _columnIndexOfRemoteAlbumId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_album_id");
            int _columnIndexOfRemoteArtistId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_artist_id");
            int _columnIndexOfRemotePath = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_path");
            int _columnIndexOfProviderExtra = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "provider_extra");
            int _columnIndexOfContentHash = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content_hash");
            int _columnIndexOfCodec = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "codec");
            int _columnIndexOfContainer = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "container");
            int _columnIndexOfSampleRate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sample_rate");
            int _columnIndexOfBitDepth = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bit_depth");
            int _columnIndexOfBitrate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bitrate");
            int _columnIndexOfChannels = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channels");
            int _columnIndexOfLossless = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lossless");
            int _columnIndexOfAudioMime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "audio_mime");
            int _columnIndexOfCoverHash = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover_hash");
            int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover_url");
            int _columnIndexOfSortTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_title");
            int _columnIndexOfSortArtist = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_artist");
            int _columnIndexOfSortAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_album_artist");
            int _columnIndexOfSortAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_album");
            int _columnIndexOfCompilation = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "compilation");
            int _columnIndexOfComposer = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "composer");
            int _columnIndexOfRgTrackGain = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_track_gain");
            int _columnIndexOfRgTrackPeak = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_track_peak");
            int _columnIndexOfRgAlbumGain = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_album_gain");
            int _columnIndexOfRgAlbumPeak = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_album_peak");
            int _columnIndexOfUserKey = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_key");
            int _columnIndexOfMatchKey = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "match_key");
            int _columnIndexOfAlbumCanon = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_canon");
            int _columnIndexOfAlbumKey = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_key");
            int _columnIndexOfAlbumTitleKey = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_title_key");
            int _columnIndexOfArtistKey = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_key");
            int _columnIndexOfGenreKey = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre_key");
            int _columnIndexOfComposerKey = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "composer_key");
            int _columnIndexOfTitleSort = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_sort");
            int _columnIndexOfArtistSort = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_sort");
            int _columnIndexOfAlbumSort = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_sort");
            int _columnIndexOfTitleLetter = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_letter");
            int _columnIndexOfSearchText = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "search_text");
            int _columnIndexOfPlayable = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playable");
            int _columnIndexOfTitleSearch = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_search");
            int _columnIndexOfArtistAlbumSearch = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_album_search");
            int _columnIndexOfDisplayTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_title");
            int _columnIndexOfDisplayArtist = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_artist");
            int _columnIndexOfDisplayAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_album_artist");
            int _columnIndexOfDisplayAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_album");
            int _columnIndexOfDisplayGenre = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_genre");
            int _columnIndexOfDisplayYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_year");
            int _columnIndexOfDisplayTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_track_no");
            int _columnIndexOfDisplayDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_disc_no");
            int _columnIndexOfDisplayComposer = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_composer");
            int _columnIndexOfOverridesHash = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "overrides_hash");
            int _columnIndexOfExtraJson = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extra_json");
            int _columnIndexOfVolumeId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "volume_id");
            int _columnIndexOfMediastoreId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mediastore_id");
            int _columnIndexOfMediaKind = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "media_kind");
            int _columnIndexOfFolderPath = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_path");
            int _columnIndexOfFolderKey = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_key");
            // A fresh list is built on every call and handed to the caller. A query with no
            // matching rows returns an empty list, never null.
            List result = new ArrayList();
            // step() moves to the next row and returns false once the rows are used up. The loop
            // therefore reads each row exactly once, in the order the SQL returns them.
            while (statement.step()) {
                // id, origin and title are read without a null check, unlike the optional text
                // columns. They are treated as always present, and a change to a nullable column
                // needs the isNull guard used below.
                String id = statement.getText(_columnIndexOfId);
                String origin = statement.getText(_columnIndexOfOrigin);
                String title = statement.getText(_columnIndexOfTitle);
                String artist = statement.isNull(_columnIndexOfArtist) ? null : statement.getText(_columnIndexOfArtist);
                String albumArtist = statement.isNull(_columnIndexOfAlbumArtist) ? null : statement.getText(_columnIndexOfAlbumArtist);
                String album = statement.isNull(_columnIndexOfAlbum) ? null : statement.getText(_columnIndexOfAlbum);
                String genre = statement.isNull(_columnIndexOfGenre) ? null : statement.getText(_columnIndexOfGenre);
                // Whole-number columns are read as 64-bit and narrowed to int. The cast keeps only
                // the low 32 bits, so a stored 4294967297 comes back as 1. Values outside the int
                // range wrap instead of failing. The same applies to every Integer field below.
                Integer year = statement.isNull(_columnIndexOfYear) ? null : (int) statement.getLong(_columnIndexOfYear);
                Integer trackNo = statement.isNull(_columnIndexOfTrackNo) ? null : (int) statement.getLong(_columnIndexOfTrackNo);
                Integer discNo = statement.isNull(_columnIndexOfDiscNo) ? null : (int) statement.getLong(_columnIndexOfDiscNo);
                // Durations, sizes and times keep their full 64-bit value as Long without
                // narrowing. null means the column was NULL.
                Long durationMs = statement.isNull(_columnIndexOfDurationMs) ? null : statement.getLong(_columnIndexOfDurationMs);
                // addedAt goes into a primitive long with no null check, so it is treated as
                // always present. A nullable column here would need a Long and an isNull guard,
                // like durationMs.
                long addedAt = statement.getLong(_columnIndexOfAddedAt);
                String audioPath = statement.isNull(_columnIndexOfAudioPath) ? null : statement.getText(_columnIndexOfAudioPath);
                String sourceUri = statement.isNull(_columnIndexOfSourceUri) ? null : statement.getText(_columnIndexOfSourceUri);
                String documentId = statement.isNull(_columnIndexOfDocumentId) ? null : statement.getText(_columnIndexOfDocumentId);
                String sourceName = statement.isNull(_columnIndexOfSourceName) ? null : statement.getText(_columnIndexOfSourceName);
                Long sourceSize = statement.isNull(_columnIndexOfSourceSize) ? null : statement.getLong(_columnIndexOfSourceSize);
                Long sourceMtime = statement.isNull(_columnIndexOfSourceMtime) ? null : statement.getLong(_columnIndexOfSourceMtime);
                String sourceMime = statement.isNull(_columnIndexOfSourceMime) ? null : statement.getText(_columnIndexOfSourceMime);
                String fingerprint = statement.isNull(_columnIndexOfFingerprint) ? null : statement.getText(_columnIndexOfFingerprint);
                String externalLibraryId = statement.isNull(_columnIndexOfExternalLibraryId) ? null : statement.getText(_columnIndexOfExternalLibraryId);
                String externalStatus = statement.isNull(_columnIndexOfExternalStatus) ? null : statement.getText(_columnIndexOfExternalStatus);
                String serverId = statement.isNull(_columnIndexOfServerId) ? null : statement.getText(_columnIndexOfServerId);
                String remoteId = statement.isNull(_columnIndexOfRemoteId) ? null : statement.getText(_columnIndexOfRemoteId);
                String remoteAlbumId = statement.isNull(_columnIndexOfRemoteAlbumId) ? null : statement.getText(_columnIndexOfRemoteAlbumId);
                String remoteArtistId = statement.isNull(_columnIndexOfRemoteArtistId) ? null : statement.getText(_columnIndexOfRemoteArtistId);
                String remotePath = statement.isNull(_columnIndexOfRemotePath) ? null : statement.getText(_columnIndexOfRemotePath);
                String providerExtra = statement.isNull(_columnIndexOfProviderExtra) ? null : statement.getText(_columnIndexOfProviderExtra);
                String contentHash = statement.isNull(_columnIndexOfContentHash) ? null : statement.getText(_columnIndexOfContentHash);
                String codec = statement.isNull(_columnIndexOfCodec) ? null : statement.getText(_columnIndexOfCodec);
                String container = statement.isNull(_columnIndexOfContainer) ? null : statement.getText(_columnIndexOfContainer);
                Integer sampleRate = statement.isNull(_columnIndexOfSampleRate) ? null : (int) statement.getLong(_columnIndexOfSampleRate);
                Integer bitDepth = statement.isNull(_columnIndexOfBitDepth) ? null : (int) statement.getLong(_columnIndexOfBitDepth);
                Integer bitrate = statement.isNull(_columnIndexOfBitrate) ? null : (int) statement.getLong(_columnIndexOfBitrate);
                Integer channels = statement.isNull(_columnIndexOfChannels) ? null : (int) statement.getLong(_columnIndexOfChannels);
                // The lossless flag has three states. NULL gives null (unknown), 0 gives false,
                // and any other value, such as 1 or 2, gives true. Reading it into an Integer
                // first keeps NULL separate from false.
                Integer losslessInt = statement.isNull(_columnIndexOfLossless) ? null : (int) statement.getLong(_columnIndexOfLossless);
                Boolean lossless = losslessInt == null ? null : losslessInt.intValue() != 0;
                String audioMime = statement.isNull(_columnIndexOfAudioMime) ? null : statement.getText(_columnIndexOfAudioMime);
                String coverHash = statement.isNull(_columnIndexOfCoverHash) ? null : statement.getText(_columnIndexOfCoverHash);
                String coverUrl = statement.isNull(_columnIndexOfCoverUrl) ? null : statement.getText(_columnIndexOfCoverUrl);
                String sortTitle = statement.isNull(_columnIndexOfSortTitle) ? null : statement.getText(_columnIndexOfSortTitle);
                String sortArtist = statement.isNull(_columnIndexOfSortArtist) ? null : statement.getText(_columnIndexOfSortArtist);
                String sortAlbumArtist = statement.isNull(_columnIndexOfSortAlbumArtist) ? null : statement.getText(_columnIndexOfSortAlbumArtist);
                String sortAlbum = statement.isNull(_columnIndexOfSortAlbum) ? null : statement.getText(_columnIndexOfSortAlbum);
                // compilation has no null check, so it is treated as always present. 0 means false
                // and any other value means true. playable below follows the same rule.
                boolean compilation = ((int) statement.getLong(_columnIndexOfCompilation)) != 0;
                String composer = statement.isNull(_columnIndexOfComposer) ? null : statement.getText(_columnIndexOfComposer);
                // ReplayGain values keep NULL apart from 0.0. A missing gain stays null and is not
                // turned into a real gain of zero.
                Double rgTrackGain = statement.isNull(_columnIndexOfRgTrackGain) ? null : statement.getDouble(_columnIndexOfRgTrackGain);
                Double rgTrackPeak = statement.isNull(_columnIndexOfRgTrackPeak) ? null : statement.getDouble(_columnIndexOfRgTrackPeak);
                Double rgAlbumGain = statement.isNull(_columnIndexOfRgAlbumGain) ? null : statement.getDouble(_columnIndexOfRgAlbumGain);
                Double rgAlbumPeak = statement.isNull(_columnIndexOfRgAlbumPeak) ? null : statement.getDouble(_columnIndexOfRgAlbumPeak);
                // userKey is read without a null check, as are albumCanon, albumKey and
                // albumTitleKey below. These key columns are treated as always set, while
                // matchKey, artistKey, genreKey and composerKey may be null.
                String userKey = statement.getText(_columnIndexOfUserKey);
                String matchKey = statement.isNull(_columnIndexOfMatchKey) ? null : statement.getText(_columnIndexOfMatchKey);
                String albumCanon = statement.getText(_columnIndexOfAlbumCanon);
                String albumKey = statement.getText(_columnIndexOfAlbumKey);
                String albumTitleKey = statement.getText(_columnIndexOfAlbumTitleKey);
                String artistKey = statement.isNull(_columnIndexOfArtistKey) ? null : statement.getText(_columnIndexOfArtistKey);
                String genreKey = statement.isNull(_columnIndexOfGenreKey) ? null : statement.getText(_columnIndexOfGenreKey);
                String composerKey = statement.isNull(_columnIndexOfComposerKey) ? null : statement.getText(_columnIndexOfComposerKey);
                // The sort, letter and search columns, displayTitle and the ones that follow up to
                // it are all read without null checks. They are treated as always filled. Only the
                // other display fields keep null.
                String titleSort = statement.getText(_columnIndexOfTitleSort);
                String artistSort = statement.getText(_columnIndexOfArtistSort);
                String albumSort = statement.getText(_columnIndexOfAlbumSort);
                String titleLetter = statement.getText(_columnIndexOfTitleLetter);
                String searchText = statement.getText(_columnIndexOfSearchText);
                boolean playable = ((int) statement.getLong(_columnIndexOfPlayable)) != 0;
                String titleSearch = statement.getText(_columnIndexOfTitleSearch);
                String artistAlbumSearch = statement.getText(_columnIndexOfArtistAlbumSearch);
                String displayTitle = statement.getText(_columnIndexOfDisplayTitle);
                String displayArtist = statement.isNull(_columnIndexOfDisplayArtist) ? null : statement.getText(_columnIndexOfDisplayArtist);
                String displayAlbumArtist = statement.isNull(_columnIndexOfDisplayAlbumArtist) ? null : statement.getText(_columnIndexOfDisplayAlbumArtist);
                String displayAlbum = statement.isNull(_columnIndexOfDisplayAlbum) ? null : statement.getText(_columnIndexOfDisplayAlbum);
                String displayGenre = statement.isNull(_columnIndexOfDisplayGenre) ? null : statement.getText(_columnIndexOfDisplayGenre);
                Integer displayYear = statement.isNull(_columnIndexOfDisplayYear) ? null : (int) statement.getLong(_columnIndexOfDisplayYear);
                Integer displayTrackNo = statement.isNull(_columnIndexOfDisplayTrackNo) ? null : (int) statement.getLong(_columnIndexOfDisplayTrackNo);
                Integer displayDiscNo = statement.isNull(_columnIndexOfDisplayDiscNo) ? null : (int) statement.getLong(_columnIndexOfDisplayDiscNo);
                String displayComposer = statement.isNull(_columnIndexOfDisplayComposer) ? null : statement.getText(_columnIndexOfDisplayComposer);
                String overridesHash = statement.isNull(_columnIndexOfOverridesHash) ? null : statement.getText(_columnIndexOfOverridesHash);
                String extraJson = statement.isNull(_columnIndexOfExtraJson) ? null : statement.getText(_columnIndexOfExtraJson);
                String volumeId = statement.isNull(_columnIndexOfVolumeId) ? null : statement.getText(_columnIndexOfVolumeId);
                // mediastoreId is also kept as a full 64-bit Long, and null means NULL.
                Long mediastoreId = statement.isNull(_columnIndexOfMediastoreId) ? null : statement.getLong(_columnIndexOfMediastoreId);
                String mediaKind = statement.isNull(_columnIndexOfMediaKind) ? null : statement.getText(_columnIndexOfMediaKind);
                String folderPath = statement.isNull(_columnIndexOfFolderPath) ? null : statement.getText(_columnIndexOfFolderPath);
                String folderKey = statement.isNull(_columnIndexOfFolderKey) ? null : statement.getText(_columnIndexOfFolderKey);
                // Arguments are passed by position, so this order must match the TrackEntity
                // constructor exactly. Most neighbours share a type (String, Integer, Long), so
                // swapping two of them still compiles and puts values in the wrong fields. Check
                // this list whenever a column is added or moved.
                result.add(new TrackEntity(id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo, durationMs, addedAt, audioPath, sourceUri, documentId, sourceName, sourceSize, sourceMtime, sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId, remoteAlbumId, remoteArtistId, remotePath, providerExtra, contentHash, codec, container, sampleRate, bitDepth, bitrate, channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist, sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain, rgTrackPeak, rgAlbumGain, rgAlbumPeak, userKey, matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey, composerKey, titleSort, artistSort, albumSort, titleLetter, searchText, playable, titleSearch, artistAlbumSearch, displayTitle, displayArtist, displayAlbumArtist, displayAlbum, displayGenre, displayYear, displayTrackNo, displayDiscNo, displayComposer, overridesHash, extraJson, volumeId, mediastoreId, mediaKind, folderPath, folderKey));
            }
            // The list is returned before the finally block runs, so the statement is closed by
            // the time the caller sees the rows. Every value has already been copied into
            // TrackEntity objects, and nothing refers back to the statement.
            return result;
        } finally {
            // Closing in finally releases the prepared statement even when a column lookup, a read
            // or the constructor throws. Only the statement is closed. The connection stays open
            // and remains the caller's to manage.
            statement.close();
        }
    }
}
