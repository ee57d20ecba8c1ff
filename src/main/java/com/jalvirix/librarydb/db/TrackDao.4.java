package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.internal.Intrinsics;

/**
 * A DAO that turns raw SQLite statement rows into TrackEntity objects, reading each column by
 * name.
 */
public final class TrackDao extends TrackQueryDao {
    public static final Companion companion = new Companion(null);

    // Binds a text key and an int to the query and maps every returned row to a TrackEntity.
    private static final List queryTracksByKeyAndLimit(String sql, String key, int limit, SQLiteConnection _connection) {
        // Fails fast with a null-parameter error before anything is prepared.
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // Prepared outside the try block, so if prepare itself throws there is no statement to
        // close.
        SQLiteStatement stmt = _connection.prepare(sql);
        List list;
        try {
            // Placeholders are numbered from 1. The SQL must take the text key first and the limit
            // second; swapping them binds the key where the limit belongs.
            stmt.bindText(1, key);
            // The int limit is widened to a long for binding, so no value is lost here.
            stmt.bindLong(2, limit);
            // Every index is resolved by name once, before any row is read, so the SELECT may list
            // columns in any order. It must still return every one of these names, or the lookup
            // throws before a single row is mapped.
            int idCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
            int originCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "origin");
            int titleCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
            int artistCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "artist");
            int albumArtistCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "album_artist");
            int albumCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "album");
            int genreCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "genre");
            int yearCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "year");
            int trackNoCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "track_no");
            int discNoCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "disc_no");
            int durationMsCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "duration_ms");
            int addedAtCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "added_at");
            int audioPathCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "audio_path");
            int sourceUriCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "source_uri");
            int documentIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "document_id");
            int sourceNameCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "source_name");
            int sourceSizeCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "source_size");
            int sourceMtimeCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "source_mtime");
            int sourceMimeCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "source_mime");
            int fingerprintCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "fingerprint");
            int externalLibraryIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "external_library_id");
            int externalStatusCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "external_status");
            int serverIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "server_id");
            int remoteIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "remote_id");
            int remoteAlbumIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "remote_album_id");
            int remoteArtistIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "remote_artist_id");
            int remotePathCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "remote_path");
            int providerExtraCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "provider_extra");
            int contentHashCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "content_hash");
            int codecCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "codec");
            int containerCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "container");
            int sampleRateCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "sample_rate");
            int bitDepthCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "bit_depth");
            int bitrateCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "bitrate");
            int channelsCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "channels");
            int losslessCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lossless");
            int audioMimeCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "audio_mime");
            int coverHashCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "cover_hash");
            int coverUrlCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "cover_url");
            int sortTitleCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "sort_title");
            int sortArtistCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "sort_artist");
            int sortAlbumArtistCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "sort_album_artist");
            int sortAlbumCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "sort_album");
            int compilationCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "compilation");
            int composerCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "composer");
            int rgTrackGainCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rg_track_gain");
            int rgTrackPeakCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rg_track_peak");
            int rgAlbumGainCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rg_album_gain");
            int rgAlbumPeakCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rg_album_peak");
            int userKeyCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "user_key");
            int matchKeyCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "match_key");
            int albumCanonCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "album_canon");
            int albumKeyCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "album_key");
            int albumTitleKeyCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "album_title_key");
            int artistKeyCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "artist_key");
            int genreKeyCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "genre_key");
            int composerKeyCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "composer_key");
            int titleSortCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title_sort");
            int artistSortCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "artist_sort");
            int albumSortCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "album_sort");
            int titleLetterCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title_letter");
            int searchTextCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "search_text");
            int playableCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "playable");
            int titleSearchCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title_search");
            int artistAlbumSearchCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "artist_album_search");
            int displayTitleCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_title");
            int displayArtistCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_artist");
            int displayAlbumArtistCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_album_artist");
            int displayAlbumCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_album");
            int displayGenreCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_genre");
            int displayYearCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_year");
            int displayTrackNoCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_track_no");
            int displayDiscNoCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_disc_no");
            int displayComposerCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_composer");
            int overridesHashCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "overrides_hash");
            int extraJsonCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "extra_json");
            int volumeIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "volume_id");
            int mediastoreIdCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "mediastore_id");
            int mediaKindCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "media_kind");
            int folderPathCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "folder_path");
            int folderKeyCol = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "folder_key");
            // A query that matches no rows returns this empty list, never null.
            list = new ArrayList<>();
            // Each call advances one row and returns false once the rows are exhausted, which ends
            // the mapping loop.
            while (stmt.step()) {
                // Id, origin and title are read without an isNull check, so the query is expected
                // to return non-null values for them on every row.
                String id = stmt.getText(idCol);
                String origin = stmt.getText(originCol);
                String title = stmt.getText(titleCol);
                String artist = stmt.isNull(artistCol) ? null : stmt.getText(artistCol);
                String albumArtist = stmt.isNull(albumArtistCol) ? null : stmt.getText(albumArtistCol);
                String album = stmt.isNull(albumCol) ? null : stmt.getText(albumCol);
                String genre = stmt.isNull(genreCol) ? null : stmt.getText(genreCol);
                // Narrowing the long to int keeps only the low 32 bits, so a stored 4294967297
                // comes back as 1. The same holds for every Integer column below.
                Integer year = stmt.isNull(yearCol) ? null : (int) stmt.getLong(yearCol);
                Integer trackNo = stmt.isNull(trackNoCol) ? null : (int) stmt.getLong(trackNoCol);
                Integer discNo = stmt.isNull(discNoCol) ? null : (int) stmt.getLong(discNoCol);
                // Duration stays a long, so it is not narrowed the way the Integer columns are.
                Long durationMs = stmt.isNull(durationMsCol) ? null : stmt.getLong(durationMsCol);
                // Read as a primitive long with no isNull check, unlike the nullable Long fields
                // around it.
                long addedAt = stmt.getLong(addedAtCol);
                String audioPath = stmt.isNull(audioPathCol) ? null : stmt.getText(audioPathCol);
                String sourceUri = stmt.isNull(sourceUriCol) ? null : stmt.getText(sourceUriCol);
                String documentId = stmt.isNull(documentIdCol) ? null : stmt.getText(documentIdCol);
                String sourceName = stmt.isNull(sourceNameCol) ? null : stmt.getText(sourceNameCol);
                Long sourceSize = stmt.isNull(sourceSizeCol) ? null : stmt.getLong(sourceSizeCol);
                Long sourceMtime = stmt.isNull(sourceMtimeCol) ? null : stmt.getLong(sourceMtimeCol);
                String sourceMime = stmt.isNull(sourceMimeCol) ? null : stmt.getText(sourceMimeCol);
                String fingerprint = stmt.isNull(fingerprintCol) ? null : stmt.getText(fingerprintCol);
                String externalLibraryId = stmt.isNull(externalLibraryIdCol) ? null : stmt.getText(externalLibraryIdCol);
                String externalStatus = stmt.isNull(externalStatusCol) ? null : stmt.getText(externalStatusCol);
                String serverId = stmt.isNull(serverIdCol) ? null : stmt.getText(serverIdCol);
                String remoteId = stmt.isNull(remoteIdCol) ? null : stmt.getText(remoteIdCol);
                String remoteAlbumId = stmt.isNull(remoteAlbumIdCol) ? null : stmt.getText(remoteAlbumIdCol);
                String remoteArtistId = stmt.isNull(remoteArtistIdCol) ? null : stmt.getText(remoteArtistIdCol);
                String remotePath = stmt.isNull(remotePathCol) ? null : stmt.getText(remotePathCol);
                String providerExtra = stmt.isNull(providerExtraCol) ? null : stmt.getText(providerExtraCol);
                String contentHash = stmt.isNull(contentHashCol) ? null : stmt.getText(contentHashCol);
                String codec = stmt.isNull(codecCol) ? null : stmt.getText(codecCol);
                String container = stmt.isNull(containerCol) ? null : stmt.getText(containerCol);
                Integer sampleRate = stmt.isNull(sampleRateCol) ? null : (int) stmt.getLong(sampleRateCol);
                Integer bitDepth = stmt.isNull(bitDepthCol) ? null : (int) stmt.getLong(bitDepthCol);
                Integer bitrate = stmt.isNull(bitrateCol) ? null : (int) stmt.getLong(bitrateCol);
                Integer channels = stmt.isNull(channelsCol) ? null : (int) stmt.getLong(channelsCol);
                // Lossless is stored as an integer and kept three-state: SQL NULL stays null, zero
                // is false and any other value is true. For example, 2 gives true. The value is
                // narrowed to int before the test, so 4294967296 becomes 0 and reads as false.
                Number losslessInt = stmt.isNull(losslessCol) ? null : (Number) (int) stmt.getLong(losslessCol);
                Boolean lossless = losslessInt != null ? Boolean.valueOf(losslessInt.intValue() != 0) : null;
                String audioMime = stmt.isNull(audioMimeCol) ? null : stmt.getText(audioMimeCol);
                String coverHash = stmt.isNull(coverHashCol) ? null : stmt.getText(coverHashCol);
                String coverUrl = stmt.isNull(coverUrlCol) ? null : stmt.getText(coverUrlCol);
                String sortTitle = stmt.isNull(sortTitleCol) ? null : stmt.getText(sortTitleCol);
                String sortArtist = stmt.isNull(sortArtistCol) ? null : stmt.getText(sortArtistCol);
                String sortAlbumArtist = stmt.isNull(sortAlbumArtistCol) ? null : stmt.getText(sortAlbumArtistCol);
                String sortAlbum = stmt.isNull(sortAlbumCol) ? null : stmt.getText(sortAlbumCol);
                // Compilation is a primitive boolean with no null branch: zero is false and any
                // other value is true.
                boolean compilation = (int) stmt.getLong(compilationCol) != 0;
                String composer = stmt.isNull(composerCol) ? null : stmt.getText(composerCol);
                // Gain and peak values are read as doubles and stay null when the column is NULL.
                // They are never replaced by zero.
                Double rgTrackGain = stmt.isNull(rgTrackGainCol) ? null : stmt.getDouble(rgTrackGainCol);
                Double rgTrackPeak = stmt.isNull(rgTrackPeakCol) ? null : stmt.getDouble(rgTrackPeakCol);
                Double rgAlbumGain = stmt.isNull(rgAlbumGainCol) ? null : stmt.getDouble(rgAlbumGainCol);
                Double rgAlbumPeak = stmt.isNull(rgAlbumPeakCol) ? null : stmt.getDouble(rgAlbumPeakCol);
                // The key, canon, sort, letter and search text columns in this block are read
                // without isNull checks. Only matchKey and the artist, genre and composer keys may
                // come back null.
                String userKey = stmt.getText(userKeyCol);
                String matchKey = stmt.isNull(matchKeyCol) ? null : stmt.getText(matchKeyCol);
                String albumCanon = stmt.getText(albumCanonCol);
                String albumKey = stmt.getText(albumKeyCol);
                String albumTitleKey = stmt.getText(albumTitleKeyCol);
                String artistKey = stmt.isNull(artistKeyCol) ? null : stmt.getText(artistKeyCol);
                String genreKey = stmt.isNull(genreKeyCol) ? null : stmt.getText(genreKeyCol);
                String composerKey = stmt.isNull(composerKeyCol) ? null : stmt.getText(composerKeyCol);
                String titleSort = stmt.getText(titleSortCol);
                String artistSort = stmt.getText(artistSortCol);
                String albumSort = stmt.getText(albumSortCol);
                String titleLetter = stmt.getText(titleLetterCol);
                String searchText = stmt.getText(searchTextCol);
                // Like compilation, playable has no null branch and treats any non-zero value as
                // true.
                boolean playable = (int) stmt.getLong(playableCol) != 0;
                String titleSearch = stmt.getText(titleSearchCol);
                String artistAlbumSearch = stmt.getText(artistAlbumSearchCol);
                String displayTitle = stmt.getText(displayTitleCol);
                String displayArtist = stmt.isNull(displayArtistCol) ? null : stmt.getText(displayArtistCol);
                String displayAlbumArtist = stmt.isNull(displayAlbumArtistCol) ? null : stmt.getText(displayAlbumArtistCol);
                String displayAlbum = stmt.isNull(displayAlbumCol) ? null : stmt.getText(displayAlbumCol);
                String displayGenre = stmt.isNull(displayGenreCol) ? null : stmt.getText(displayGenreCol);
                Integer displayYear = stmt.isNull(displayYearCol) ? null : (int) stmt.getLong(displayYearCol);
                Integer displayTrackNo = stmt.isNull(displayTrackNoCol) ? null : (int) stmt.getLong(displayTrackNoCol);
                Integer displayDiscNo = stmt.isNull(displayDiscNoCol) ? null : (int) stmt.getLong(displayDiscNoCol);
                String displayComposer = stmt.isNull(displayComposerCol) ? null : stmt.getText(displayComposerCol);
                String overridesHash = stmt.isNull(overridesHashCol) ? null : stmt.getText(overridesHashCol);
                String extraJson = stmt.isNull(extraJsonCol) ? null : stmt.getText(extraJsonCol);
                String volumeId = stmt.isNull(volumeIdCol) ? null : stmt.getText(volumeIdCol);
                // Kept as a long rather than narrowed, so large row ids are preserved.
                Long mediastoreId = stmt.isNull(mediastoreIdCol) ? null : stmt.getLong(mediastoreIdCol);
                String mediaKind = stmt.isNull(mediaKindCol) ? null : stmt.getText(mediaKindCol);
                String folderPath = stmt.isNull(folderPathCol) ? null : stmt.getText(folderPathCol);
                String folderKey = stmt.isNull(folderKeyCol) ? null : stmt.getText(folderKeyCol);
                // Arguments are passed purely by position, so their order must match the
                // TrackEntity constructor exactly. Many neighbours share a type (String, Integer,
                // Long), so swapping two of them still compiles and silently stores values in the
                // wrong fields.
                list.add(new TrackEntity(id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo,
                        durationMs, addedAt, audioPath, sourceUri, documentId, sourceName, sourceSize, sourceMtime,
                        sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId, remoteAlbumId,
                        remoteArtistId, remotePath, providerExtra, contentHash, codec, container, sampleRate, bitDepth,
                        bitrate, channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist, sortAlbumArtist,
                        sortAlbum, compilation, composer, rgTrackGain, rgTrackPeak, rgAlbumGain, rgAlbumPeak, userKey,
                        matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey, composerKey, titleSort,
                        artistSort, albumSort, titleLetter, searchText, playable, titleSearch, artistAlbumSearch,
                        displayTitle, displayArtist, displayAlbumArtist, displayAlbum, displayGenre, displayYear,
                        displayTrackNo, displayDiscNo, displayComposer, overridesHash, extraJson, volumeId, mediastoreId,
                        mediaKind, folderPath, folderKey));
            }
        } finally {
            // Runs even when binding, a column lookup or row mapping throws, so the statement is
            // released on every path. A partly built list is never returned in that case.
            stmt.close();
        }
        // Returned only after the statement has been closed in the finally block.
        return list;
    }

    /**
     * Forwards sql, limit, offset and connection unchanged to queryTrackPage and returns its list
     * as is.
     */
    public static List runQueryTrackPage(String sql, int limit, int offset, SQLiteConnection connection) {
        return queryTrackPage(sql, limit, offset, connection);
    }

    /**
     * Forwards sql, key and connection unchanged to queryByKeyPair, adding nothing of its own.
     */
    public static List runQueryByKeyPair(String sql, String key, SQLiteConnection connection) {
        return queryByKeyPair(sql, key, connection);
    }
}
