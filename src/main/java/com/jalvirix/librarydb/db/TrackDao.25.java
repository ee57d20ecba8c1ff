package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.internal.Intrinsics;

/**
 * Static helpers here take the open connection as their last parameter and own the statement they
 * prepare, closing it before returning.
 */
public final class TrackDao extends TrackQueryDao {
    public static final Companion Companion = new Companion(null);

    // Binds each argument in order, then maps every row to a TrackEntity.
    private static final List<TrackEntity> readTracks(String sql, List<String> args, SQLiteConnection _connection) {
        // Fails before prepare when the connection is null, so no statement is left open; sql and
        // args are not checked, and a null args list would throw inside the try, after prepare.
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        List<TrackEntity> result;
        try {
            // SQLite parameter indices start at 1, while the column indices below start at 0. For
            // args ["a", "b"], "a" binds to the first placeholder and "b" to the second, so the
            // list order must match the placeholder order in sql. An empty list binds nothing.
            int i = 1;
            for (String item : args) {
                int _argIndex = i;
                i++;
                _stmt.bindText(_argIndex, item);
            }
            // Columns are resolved by name once, before the first step, so the SELECT may list
            // them in any order. Each lookup throws if its column is absent, so the query must
            // return every column the entity needs, not just a subset.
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
            // The list is created only after every column lookup has succeeded; a query with no
            // rows yields an empty list, never null.
            result = new ArrayList<>();
            while (_stmt.step()) {
                // id, origin and title are read without an isNull check, as are added_at,
                // compilation, playable and the key, sort, search and display_title columns
                // further down. The mapping relies on those columns never holding NULL.
                String id = _stmt.getText(_cursorIndexOfId);
                String origin = _stmt.getText(_cursorIndexOfOrigin);
                String title = _stmt.getText(_cursorIndexOfTitle);
                String artist = _stmt.isNull(_cursorIndexOfArtist) ? null : _stmt.getText(_cursorIndexOfArtist);
                String albumArtist = _stmt.isNull(_cursorIndexOfAlbumArtist) ? null : _stmt.getText(_cursorIndexOfAlbumArtist);
                String album = _stmt.isNull(_cursorIndexOfAlbum) ? null : _stmt.getText(_cursorIndexOfAlbum);
                String genre = _stmt.isNull(_cursorIndexOfGenre) ? null : _stmt.getText(_cursorIndexOfGenre);
                // The stored 64-bit value is narrowed to int, which keeps only the low 32 bits:
                // 4294967297 becomes 1. The other Integer fields use the same cast.
                Integer year = _stmt.isNull(_cursorIndexOfYear) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfYear));
                Integer trackNo = _stmt.isNull(_cursorIndexOfTrackNo) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfTrackNo));
                Integer discNo = _stmt.isNull(_cursorIndexOfDiscNo) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfDiscNo));
                // Duration, sizes, mtime and mediastore_id stay as Long with no narrowing.
                Long durationMs = _stmt.isNull(_cursorIndexOfDurationMs) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfDurationMs));
                // A primitive long is read with no null check, so a NULL added_at would come back
                // as 0 rather than null.
                long addedAt = _stmt.getLong(_cursorIndexOfAddedAt);
                String audioPath = _stmt.isNull(_cursorIndexOfAudioPath) ? null : _stmt.getText(_cursorIndexOfAudioPath);
                String sourceUri = _stmt.isNull(_cursorIndexOfSourceUri) ? null : _stmt.getText(_cursorIndexOfSourceUri);
                String documentId = _stmt.isNull(_cursorIndexOfDocumentId) ? null : _stmt.getText(_cursorIndexOfDocumentId);
                String sourceName = _stmt.isNull(_cursorIndexOfSourceName) ? null : _stmt.getText(_cursorIndexOfSourceName);
                Long sourceSize = _stmt.isNull(_cursorIndexOfSourceSize) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfSourceSize));
                Long sourceMtime = _stmt.isNull(_cursorIndexOfSourceMtime) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfSourceMtime));
                String sourceMime = _stmt.isNull(_cursorIndexOfSourceMime) ? null : _stmt.getText(_cursorIndexOfSourceMime);
                String fingerprint = _stmt.isNull(_cursorIndexOfFingerprint) ? null : _stmt.getText(_cursorIndexOfFingerprint);
                String externalLibraryId = _stmt.isNull(_cursorIndexOfExternalLibraryId) ? null : _stmt.getText(_cursorIndexOfExternalLibraryId);
                String externalStatus = _stmt.isNull(_cursorIndexOfExternalStatus) ? null : _stmt.getText(_cursorIndexOfExternalStatus);
                String serverId = _stmt.isNull(_cursorIndexOfServerId) ? null : _stmt.getText(_cursorIndexOfServerId);
                String remoteId = _stmt.isNull(_cursorIndexOfRemoteId) ? null : _stmt.getText(_cursorIndexOfRemoteId);
                String remoteAlbumId = _stmt.isNull(_cursorIndexOfRemoteAlbumId) ? null : _stmt.getText(_cursorIndexOfRemoteAlbumId);
                String remoteArtistId = _stmt.isNull(_cursorIndexOfRemoteArtistId) ? null : _stmt.getText(_cursorIndexOfRemoteArtistId);
                String remotePath = _stmt.isNull(_cursorIndexOfRemotePath) ? null : _stmt.getText(_cursorIndexOfRemotePath);
                String providerExtra = _stmt.isNull(_cursorIndexOfProviderExtra) ? null : _stmt.getText(_cursorIndexOfProviderExtra);
                String contentHash = _stmt.isNull(_cursorIndexOfContentHash) ? null : _stmt.getText(_cursorIndexOfContentHash);
                String codec = _stmt.isNull(_cursorIndexOfCodec) ? null : _stmt.getText(_cursorIndexOfCodec);
                String container = _stmt.isNull(_cursorIndexOfContainer) ? null : _stmt.getText(_cursorIndexOfContainer);
                Integer sampleRate = _stmt.isNull(_cursorIndexOfSampleRate) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfSampleRate));
                Integer bitDepth = _stmt.isNull(_cursorIndexOfBitDepth) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfBitDepth));
                Integer bitrate = _stmt.isNull(_cursorIndexOfBitrate) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfBitrate));
                Integer channels = _stmt.isNull(_cursorIndexOfChannels) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfChannels));
                Integer losslessValue = _stmt.isNull(_cursorIndexOfLossless) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfLossless));
                // lossless is three-valued: NULL stays null, 0 maps to false and any other value
                // maps to true, so 2 also reads as true.
                Boolean lossless = losslessValue != null ? Boolean.valueOf(losslessValue.intValue() != 0) : null;
                String audioMime = _stmt.isNull(_cursorIndexOfAudioMime) ? null : _stmt.getText(_cursorIndexOfAudioMime);
                String coverHash = _stmt.isNull(_cursorIndexOfCoverHash) ? null : _stmt.getText(_cursorIndexOfCoverHash);
                String coverUrl = _stmt.isNull(_cursorIndexOfCoverUrl) ? null : _stmt.getText(_cursorIndexOfCoverUrl);
                String sortTitle = _stmt.isNull(_cursorIndexOfSortTitle) ? null : _stmt.getText(_cursorIndexOfSortTitle);
                String sortArtist = _stmt.isNull(_cursorIndexOfSortArtist) ? null : _stmt.getText(_cursorIndexOfSortArtist);
                String sortAlbumArtist = _stmt.isNull(_cursorIndexOfSortAlbumArtist) ? null : _stmt.getText(_cursorIndexOfSortAlbumArtist);
                String sortAlbum = _stmt.isNull(_cursorIndexOfSortAlbum) ? null : _stmt.getText(_cursorIndexOfSortAlbum);
                // compilation is read as a plain boolean with no null check; a NULL column reads
                // as 0 and becomes false. playable below follows the same rule.
                boolean compilation = ((int) _stmt.getLong(_cursorIndexOfCompilation)) != 0;
                String composer = _stmt.isNull(_cursorIndexOfComposer) ? null : _stmt.getText(_cursorIndexOfComposer);
                // These four columns are read as nullable doubles, so a missing value stays null
                // and is not turned into 0.0.
                Double rgTrackGain = _stmt.isNull(_cursorIndexOfRgTrackGain) ? null : Double.valueOf(_stmt.getDouble(_cursorIndexOfRgTrackGain));
                Double rgTrackPeak = _stmt.isNull(_cursorIndexOfRgTrackPeak) ? null : Double.valueOf(_stmt.getDouble(_cursorIndexOfRgTrackPeak));
                Double rgAlbumGain = _stmt.isNull(_cursorIndexOfRgAlbumGain) ? null : Double.valueOf(_stmt.getDouble(_cursorIndexOfRgAlbumGain));
                Double rgAlbumPeak = _stmt.isNull(_cursorIndexOfRgAlbumPeak) ? null : Double.valueOf(_stmt.getDouble(_cursorIndexOfRgAlbumPeak));
                String userKey = _stmt.getText(_cursorIndexOfUserKey);
                String matchKey = _stmt.isNull(_cursorIndexOfMatchKey) ? null : _stmt.getText(_cursorIndexOfMatchKey);
                String albumCanon = _stmt.getText(_cursorIndexOfAlbumCanon);
                String albumKey = _stmt.getText(_cursorIndexOfAlbumKey);
                String albumTitleKey = _stmt.getText(_cursorIndexOfAlbumTitleKey);
                String artistKey = _stmt.isNull(_cursorIndexOfArtistKey) ? null : _stmt.getText(_cursorIndexOfArtistKey);
                String genreKey = _stmt.isNull(_cursorIndexOfGenreKey) ? null : _stmt.getText(_cursorIndexOfGenreKey);
                String composerKey = _stmt.isNull(_cursorIndexOfComposerKey) ? null : _stmt.getText(_cursorIndexOfComposerKey);
                String titleSort = _stmt.getText(_cursorIndexOfTitleSort);
                String artistSort = _stmt.getText(_cursorIndexOfArtistSort);
                String albumSort = _stmt.getText(_cursorIndexOfAlbumSort);
                String titleLetter = _stmt.getText(_cursorIndexOfTitleLetter);
                String searchText = _stmt.getText(_cursorIndexOfSearchText);
                boolean playable = ((int) _stmt.getLong(_cursorIndexOfPlayable)) != 0;
                String titleSearch = _stmt.getText(_cursorIndexOfTitleSearch);
                String artistAlbumSearch = _stmt.getText(_cursorIndexOfArtistAlbumSearch);
                String displayTitle = _stmt.getText(_cursorIndexOfDisplayTitle);
                String displayArtist = _stmt.isNull(_cursorIndexOfDisplayArtist) ? null : _stmt.getText(_cursorIndexOfDisplayArtist);
                String displayAlbumArtist = _stmt.isNull(_cursorIndexOfDisplayAlbumArtist) ? null : _stmt.getText(_cursorIndexOfDisplayAlbumArtist);
                String displayAlbum = _stmt.isNull(_cursorIndexOfDisplayAlbum) ? null : _stmt.getText(_cursorIndexOfDisplayAlbum);
                String displayGenre = _stmt.isNull(_cursorIndexOfDisplayGenre) ? null : _stmt.getText(_cursorIndexOfDisplayGenre);
                Integer displayYear = _stmt.isNull(_cursorIndexOfDisplayYear) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfDisplayYear));
                Integer displayTrackNo = _stmt.isNull(_cursorIndexOfDisplayTrackNo) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfDisplayTrackNo));
                Integer displayDiscNo = _stmt.isNull(_cursorIndexOfDisplayDiscNo) ? null : Integer.valueOf((int) _stmt.getLong(_cursorIndexOfDisplayDiscNo));
                String displayComposer = _stmt.isNull(_cursorIndexOfDisplayComposer) ? null : _stmt.getText(_cursorIndexOfDisplayComposer);
                String overridesHash = _stmt.isNull(_cursorIndexOfOverridesHash) ? null : _stmt.getText(_cursorIndexOfOverridesHash);
                String extraJson = _stmt.isNull(_cursorIndexOfExtraJson) ? null : _stmt.getText(_cursorIndexOfExtraJson);
                String volumeId = _stmt.isNull(_cursorIndexOfVolumeId) ? null : _stmt.getText(_cursorIndexOfVolumeId);
                Long mediastoreId = _stmt.isNull(_cursorIndexOfMediastoreId) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfMediastoreId));
                String mediaKind = _stmt.isNull(_cursorIndexOfMediaKind) ? null : _stmt.getText(_cursorIndexOfMediaKind);
                String folderPath = _stmt.isNull(_cursorIndexOfFolderPath) ? null : _stmt.getText(_cursorIndexOfFolderPath);
                String folderKey = _stmt.isNull(_cursorIndexOfFolderKey) ? null : _stmt.getText(_cursorIndexOfFolderKey);
                // The arguments are positional and must follow the TrackEntity constructor's
                // parameter order exactly. Many neighbours share a type, such as the String and
                // Integer runs, so swapping two of them still compiles but puts values in the
                // wrong fields.
                TrackEntity item = new TrackEntity(id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo, durationMs, addedAt, audioPath, sourceUri, documentId, sourceName, sourceSize, sourceMtime, sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId, remoteAlbumId, remoteArtistId, remotePath, providerExtra, contentHash, codec, container, sampleRate, bitDepth, bitrate, channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist, sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain, rgTrackPeak, rgAlbumGain, rgAlbumPeak, userKey, matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey, composerKey, titleSort, artistSort, albumSort, titleLetter, searchText, playable, titleSearch, artistAlbumSearch, displayTitle, displayArtist, displayAlbumArtist, displayAlbum, displayGenre, displayYear, displayTrackNo, displayDiscNo, displayComposer, overridesHash, extraJson, volumeId, mediastoreId, mediaKind, folderPath, folderKey);
                result.add(item);
            }
        } finally {
            // Runs on every exit path, including a failed bind or column lookup, so the statement
            // never outlives this call; on failure nothing is returned and the exception
            // propagates.
            _stmt.close();
        }
        return result;
    }

    /**
     * Forwards its arguments unchanged to readTrack.
     */
    public static TrackEntity lambda$made$63(String sql, String arg, SQLiteConnection _connection) {
        return readTrack(sql, arg, _connection);
    }

    // Binds each argument in order, then maps every row to an id / cover hash pair.
    private static final List<IdHash> queryPairs(String sql, List<String> args, SQLiteConnection _connection) {
        // Same null check and ordering as in readTracks: the connection is checked before prepare,
        // and the statement is closed in the finally block.
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        List<IdHash> result;
        try {
            // Parameters bind from index 1 in list order; an empty list binds nothing.
            int i = 1;
            for (String item : args) {
                int _argIndex = i;
                i++;
                _stmt.bindText(_argIndex, item);
            }
            result = new ArrayList<>();
            // Columns are read by position, not by name, so the SELECT must return the id first
            // and the hash second; renaming or aliasing them has no effect, but reordering them
            // does.
            while (_stmt.step()) {
                // The id is read without an isNull check; only the second column may be NULL.
                String id = _stmt.getText(0);
                String hash = _stmt.isNull(1) ? null : _stmt.getText(1);
                // One pair is added per row in the order the query returns them; no rows gives an
                // empty list.
                result.add(new IdHash(id, hash));
            }
        } finally {
            _stmt.close();
        }
        return result;
    }

    /**
     * Forwards all five arguments, in the same order, to queryTracks. The raw List return type
     * means callers receive unchecked elements.
     */
    public static List lambda$made$64(String sql, String firstArg, String secondArg, String thirdArg, int intArg, SQLiteConnection _connection) {
        return queryTracks(sql, firstArg, secondArg, thirdArg, intArg, _connection);
    }
}
