package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import q3.b_2;
import q3.d_2;
import t8.l_2;

/**
 * Row readers for track queries. Each one opens a single statement, reads it fully into a list,
 * and closes it before returning.
 */
public final class TrackDao_Impl extends TrackDao {
    public static final Companion Companion = new Companion(null);

    // Reads (key, count) pairs from the first two result columns.
    private static final List loadKeyCounts(String sql, b_2 _connection) {
        l_2.h(_connection, "_connection");
        d_2 statement = _connection.G0(sql);
        List list;
        try {
            // A result with no rows yields an empty list, never null.
            list = new ArrayList<>();
            while (statement.A0()) {
                // The key in column 0 is read with no isNull guard, unlike the nullable columns in
                // queryTrackById.
                String key = statement.c0(0);
                // The count is narrowed from long to int, keeping only the low 32 bits. A count of
                // 4294967297 would read as 1.
                int count = (int) statement.getLong(1);
                list.add(new LibraryCount(key, count));
            }
        } finally {
            // Closing in finally releases the statement even when reading a row throws.
            statement.close();
        }
        return list;
    }

    /**
     * Builds one TrackEntity per result row for a single track id. The result is a list, empty
     * when no row matches. Every column named below is looked up before any row is read.
     */
    private static final List queryTrackById(String sql, int trackId, b_2 _connection) {
        l_2.h(_connection, "_connection");
        d_2 statement = _connection.G0(sql);
        // The int id is widened to long before it is passed at position 1. Widening is exact, so
        // -1 stays -1.
        long trackIdLong = trackId;
        List list;
        try {
            statement.c(1, trackIdLong);
            // Each column index is resolved from its column name once, before the loop, and reused
            // for every row.
            int idIndex = o3.l_2.c(statement, "id");
            int originIndex = o3.l_2.c(statement, "origin");
            int titleIndex = o3.l_2.c(statement, "title");
            int artistIndex = o3.l_2.c(statement, "artist");
            int albumArtistIndex = o3.l_2.c(statement, "album_artist");
            int albumIndex = o3.l_2.c(statement, "album");
            int genreIndex = o3.l_2.c(statement, "genre");
            int yearIndex = o3.l_2.c(statement, "year");
            int trackNoIndex = o3.l_2.c(statement, "track_no");
            int discNoIndex = o3.l_2.c(statement, "disc_no");
            int durationMsIndex = o3.l_2.c(statement, "duration_ms");
            int addedAtIndex = o3.l_2.c(statement, "added_at");
            int audioPathIndex = o3.l_2.c(statement, "audio_path");
            int sourceUriIndex = o3.l_2.c(statement, "source_uri");
            int documentIdIndex = o3.l_2.c(statement, "document_id");
            int sourceNameIndex = o3.l_2.c(statement, "source_name");
            int sourceSizeIndex = o3.l_2.c(statement, "source_size");
            int sourceMtimeIndex = o3.l_2.c(statement, "source_mtime");
            int sourceMimeIndex = o3.l_2.c(statement, "source_mime");
            int fingerprintIndex = o3.l_2.c(statement, "fingerprint");
            int externalLibraryIdIndex = o3.l_2.c(statement, "external_library_id");
            int externalStatusIndex = o3.l_2.c(statement, "external_status");
            int serverIdIndex = o3.l_2.c(statement, "server_id");
            int remoteIdIndex = o3.l_2.c(statement, "remote_id");
            int remoteAlbumIdIndex = o3.l_2.c(statement, "remote_album_id");
            int remoteArtistIdIndex = o3.l_2.c(statement, "remote_artist_id");
            int remotePathIndex = o3.l_2.c(statement, "remote_path");
            int providerExtraIndex = o3.l_2.c(statement, "provider_extra");
            int contentHashIndex = o3.l_2.c(statement, "content_hash");
            int codecIndex = o3.l_2.c(statement, "codec");
            int containerIndex = o3.l_2.c(statement, "container");
            int sampleRateIndex = o3.l_2.c(statement, "sample_rate");
            int bitDepthIndex = o3.l_2.c(statement, "bit_depth");
            int bitrateIndex = o3.l_2.c(statement, "bitrate");
            int channelsIndex = o3.l_2.c(statement, "channels");
            int losslessIndex = o3.l_2.c(statement, "lossless");
            int audioMimeIndex = o3.l_2.c(statement, "audio_mime");
            int coverHashIndex = o3.l_2.c(statement, "cover_hash");
            int coverUrlIndex = o3.l_2.c(statement, "cover_url");
            int sortTitleIndex = o3.l_2.c(statement, "sort_title");
            int sortArtistIndex = o3.l_2.c(statement, "sort_artist");
            int sortAlbumArtistIndex = o3.l_2.c(statement, "sort_album_artist");
            int sortAlbumIndex = o3.l_2.c(statement, "sort_album");
            int compilationIndex = o3.l_2.c(statement, "compilation");
            int composerIndex = o3.l_2.c(statement, "composer");
            int rgTrackGainIndex = o3.l_2.c(statement, "rg_track_gain");
            int rgTrackPeakIndex = o3.l_2.c(statement, "rg_track_peak");
            int rgAlbumGainIndex = o3.l_2.c(statement, "rg_album_gain");
            int rgAlbumPeakIndex = o3.l_2.c(statement, "rg_album_peak");
            int userKeyIndex = o3.l_2.c(statement, "user_key");
            int matchKeyIndex = o3.l_2.c(statement, "match_key");
            int albumCanonIndex = o3.l_2.c(statement, "album_canon");
            int albumKeyIndex = o3.l_2.c(statement, "album_key");
            int albumTitleKeyIndex = o3.l_2.c(statement, "album_title_key");
            int artistKeyIndex = o3.l_2.c(statement, "artist_key");
            int genreKeyIndex = o3.l_2.c(statement, "genre_key");
            int composerKeyIndex = o3.l_2.c(statement, "composer_key");
            int titleSortIndex = o3.l_2.c(statement, "title_sort");
            int artistSortIndex = o3.l_2.c(statement, "artist_sort");
            int albumSortIndex = o3.l_2.c(statement, "album_sort");
            int titleLetterIndex = o3.l_2.c(statement, "title_letter");
            int searchTextIndex = o3.l_2.c(statement, "search_text");
            int playableIndex = o3.l_2.c(statement, "playable");
            int titleSearchIndex = o3.l_2.c(statement, "title_search");
            int artistAlbumSearchIndex = o3.l_2.c(statement, "artist_album_search");
            int displayTitleIndex = o3.l_2.c(statement, "display_title");
            int displayArtistIndex = o3.l_2.c(statement, "display_artist");
            int displayAlbumArtistIndex = o3.l_2.c(statement, "display_album_artist");
            int displayAlbumIndex = o3.l_2.c(statement, "display_album");
            int displayGenreIndex = o3.l_2.c(statement, "display_genre");
            int displayYearIndex = o3.l_2.c(statement, "display_year");
            int displayTrackNoIndex = o3.l_2.c(statement, "display_track_no");
            int displayDiscNoIndex = o3.l_2.c(statement, "display_disc_no");
            int displayComposerIndex = o3.l_2.c(statement, "display_composer");
            int overridesHashIndex = o3.l_2.c(statement, "overrides_hash");
            int extraJsonIndex = o3.l_2.c(statement, "extra_json");
            int volumeIdIndex = o3.l_2.c(statement, "volume_id");
            int mediastoreIdIndex = o3.l_2.c(statement, "mediastore_id");
            int mediaKindIndex = o3.l_2.c(statement, "media_kind");
            int folderPathIndex = o3.l_2.c(statement, "folder_path");
            int folderKeyIndex = o3.l_2.c(statement, "folder_key");
            // The list is created inside try, after all index lookups. A failing lookup therefore
            // still reaches the finally close, and no partial list is returned.
            list = new ArrayList<>();
            while (statement.A0()) {
                // These columns are read with no isNull guard: id, origin, title, added_at,
                // compilation, user_key, album_canon, album_key, album_title_key, title_sort,
                // artist_sort, album_sort, title_letter, search_text, playable, title_search,
                // artist_album_search and display_title. If any of them becomes nullable, it needs
                // the same guard as its neighbours.
                String id = statement.c0(idIndex);
                String origin = statement.c0(originIndex);
                String title = statement.c0(titleIndex);
                String artist = statement.isNull(artistIndex) ? null : statement.c0(artistIndex);
                String albumArtist = statement.isNull(albumArtistIndex) ? null : statement.c0(albumArtistIndex);
                String album = statement.isNull(albumIndex) ? null : statement.c0(albumIndex);
                String genre = statement.isNull(genreIndex) ? null : statement.c0(genreIndex);
                // Integer columns are read as long and narrowed with a cast, which keeps only the
                // low 32 bits. For example, 4294969296 would come back as 2000.
                Integer year = statement.isNull(yearIndex) ? null : (int) statement.getLong(yearIndex);
                Integer trackNo = statement.isNull(trackNoIndex) ? null : Integer.valueOf((int) statement.getLong(trackNoIndex));
                Integer discNo = statement.isNull(discNoIndex) ? null : Integer.valueOf((int) statement.getLong(discNoIndex));
                // Duration, source size, source mtime and mediastore_id stay Long, so they are
                // never narrowed.
                Long durationMs = statement.isNull(durationMsIndex) ? null : Long.valueOf(statement.getLong(durationMsIndex));
                // added_at is a primitive long read with no null check.
                long addedAt = statement.getLong(addedAtIndex);
                String audioPath = statement.isNull(audioPathIndex) ? null : statement.c0(audioPathIndex);
                String sourceUri = statement.isNull(sourceUriIndex) ? null : statement.c0(sourceUriIndex);
                String documentId = statement.isNull(documentIdIndex) ? null : statement.c0(documentIdIndex);
                String sourceName = statement.isNull(sourceNameIndex) ? null : statement.c0(sourceNameIndex);
                Long sourceSize = statement.isNull(sourceSizeIndex) ? null : Long.valueOf(statement.getLong(sourceSizeIndex));
                Long sourceMtime = statement.isNull(sourceMtimeIndex) ? null : Long.valueOf(statement.getLong(sourceMtimeIndex));
                String sourceMime = statement.isNull(sourceMimeIndex) ? null : statement.c0(sourceMimeIndex);
                String fingerprint = statement.isNull(fingerprintIndex) ? null : statement.c0(fingerprintIndex);
                String externalLibraryId = statement.isNull(externalLibraryIdIndex) ? null : statement.c0(externalLibraryIdIndex);
                String externalStatus = statement.isNull(externalStatusIndex) ? null : statement.c0(externalStatusIndex);
                String serverId = statement.isNull(serverIdIndex) ? null : statement.c0(serverIdIndex);
                String remoteId = statement.isNull(remoteIdIndex) ? null : statement.c0(remoteIdIndex);
                String remoteAlbumId = statement.isNull(remoteAlbumIdIndex) ? null : statement.c0(remoteAlbumIdIndex);
                String remoteArtistId = statement.isNull(remoteArtistIdIndex) ? null : statement.c0(remoteArtistIdIndex);
                String remotePath = statement.isNull(remotePathIndex) ? null : statement.c0(remotePathIndex);
                String providerExtra = statement.isNull(providerExtraIndex) ? null : statement.c0(providerExtraIndex);
                String contentHash = statement.isNull(contentHashIndex) ? null : statement.c0(contentHashIndex);
                String codec = statement.isNull(codecIndex) ? null : statement.c0(codecIndex);
                String container = statement.isNull(containerIndex) ? null : statement.c0(containerIndex);
                Integer sampleRate = statement.isNull(sampleRateIndex) ? null : (int) statement.getLong(sampleRateIndex);
                Integer bitDepth = statement.isNull(bitDepthIndex) ? null : (int) statement.getLong(bitDepthIndex);
                Integer bitrate = statement.isNull(bitrateIndex) ? null : (int) statement.getLong(bitrateIndex);
                Integer channels = statement.isNull(channelsIndex) ? null : (int) statement.getLong(channelsIndex);
                // lossless keeps three states. SQL NULL gives null, 0 gives false, and any other
                // value gives true, so 2 also reads as true.
                Number losslessValue = statement.isNull(losslessIndex) ? null : (int) statement.getLong(losslessIndex);
                Boolean lossless = losslessValue != null ? Boolean.valueOf(losslessValue.intValue() != 0) : null;
                String audioMime = statement.isNull(audioMimeIndex) ? null : statement.c0(audioMimeIndex);
                String coverHash = statement.isNull(coverHashIndex) ? null : statement.c0(coverHashIndex);
                String coverUrl = statement.isNull(coverUrlIndex) ? null : statement.c0(coverUrlIndex);
                String sortTitle = statement.isNull(sortTitleIndex) ? null : statement.c0(sortTitleIndex);
                String sortArtist = statement.isNull(sortArtistIndex) ? null : statement.c0(sortArtistIndex);
                String sortAlbumArtist = statement.isNull(sortAlbumArtistIndex) ? null : statement.c0(sortAlbumArtistIndex);
                String sortAlbum = statement.isNull(sortAlbumIndex) ? null : statement.c0(sortAlbumIndex);
                // Unlike lossless, compilation has no null state. Any nonzero value maps to true,
                // so 1 and -1 both read as true.
                boolean compilation = ((int) statement.getLong(compilationIndex)) != 0;
                String composer = statement.isNull(composerIndex) ? null : statement.c0(composerIndex);
                // The four rg_* values are read as doubles. NULL stays null rather than becoming
                // 0.0, so an absent value and a zero value stay distinct.
                Double rgTrackGain = statement.isNull(rgTrackGainIndex) ? null : Double.valueOf(statement.getDouble(rgTrackGainIndex));
                Double rgTrackPeak = statement.isNull(rgTrackPeakIndex) ? null : Double.valueOf(statement.getDouble(rgTrackPeakIndex));
                Double rgAlbumGain = statement.isNull(rgAlbumGainIndex) ? null : Double.valueOf(statement.getDouble(rgAlbumGainIndex));
                Double rgAlbumPeak = statement.isNull(rgAlbumPeakIndex) ? null : Double.valueOf(statement.getDouble(rgAlbumPeakIndex));
                String userKey = statement.c0(userKeyIndex);
                String matchKey = statement.isNull(matchKeyIndex) ? null : statement.c0(matchKeyIndex);
                String albumCanon = statement.c0(albumCanonIndex);
                String albumKey = statement.c0(albumKeyIndex);
                String albumTitleKey = statement.c0(albumTitleKeyIndex);
                String artistKey = statement.isNull(artistKeyIndex) ? null : statement.c0(artistKeyIndex);
                String genreKey = statement.isNull(genreKeyIndex) ? null : statement.c0(genreKeyIndex);
                String composerKey = statement.isNull(composerKeyIndex) ? null : statement.c0(composerKeyIndex);
                String titleSort = statement.c0(titleSortIndex);
                String artistSort = statement.c0(artistSortIndex);
                String albumSort = statement.c0(albumSortIndex);
                String titleLetter = statement.c0(titleLetterIndex);
                String searchText = statement.c0(searchTextIndex);
                // playable follows the same rule as compilation: no null check, and nonzero means
                // true.
                boolean playable = ((int) statement.getLong(playableIndex)) != 0;
                String titleSearch = statement.c0(titleSearchIndex);
                String artistAlbumSearch = statement.c0(artistAlbumSearchIndex);
                String displayTitle = statement.c0(displayTitleIndex);
                String displayArtist = statement.isNull(displayArtistIndex) ? null : statement.c0(displayArtistIndex);
                String displayAlbumArtist = statement.isNull(displayAlbumArtistIndex) ? null : statement.c0(displayAlbumArtistIndex);
                String displayAlbum = statement.isNull(displayAlbumIndex) ? null : statement.c0(displayAlbumIndex);
                String displayGenre = statement.isNull(displayGenreIndex) ? null : statement.c0(displayGenreIndex);
                Integer displayYear = statement.isNull(displayYearIndex) ? null : (int) statement.getLong(displayYearIndex);
                Integer displayTrackNo = statement.isNull(displayTrackNoIndex) ? null : (int) statement.getLong(displayTrackNoIndex);
                Integer displayDiscNo = statement.isNull(displayDiscNoIndex) ? null : (int) statement.getLong(displayDiscNoIndex);
                String displayComposer = statement.isNull(displayComposerIndex) ? null : statement.c0(displayComposerIndex);
                String overridesHash = statement.isNull(overridesHashIndex) ? null : statement.c0(overridesHashIndex);
                String extraJson = statement.isNull(extraJsonIndex) ? null : statement.c0(extraJsonIndex);
                String volumeId = statement.isNull(volumeIdIndex) ? null : statement.c0(volumeIdIndex);
                Long mediastoreId = statement.isNull(mediastoreIdIndex) ? null : Long.valueOf(statement.getLong(mediastoreIdIndex));
                String mediaKind = statement.isNull(mediaKindIndex) ? null : statement.c0(mediaKindIndex);
                String folderPath = statement.isNull(folderPathIndex) ? null : statement.c0(folderPathIndex);
                String folderKey = statement.isNull(folderKeyIndex) ? null : statement.c0(folderKeyIndex);
                // Arguments are positional and must follow TrackEntity's parameter order exactly.
                // Many neighbours share a type (String, Integer, Long, Double), so swapping two of
                // them still compiles and silently puts a value in the wrong field.
                list.add(new TrackEntity(
                        id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo,
                        durationMs, addedAt, audioPath, sourceUri, documentId, sourceName, sourceSize,
                        sourceMtime, sourceMime, fingerprint, externalLibraryId, externalStatus,
                        serverId, remoteId, remoteAlbumId, remoteArtistId, remotePath, providerExtra,
                        contentHash, codec, container, sampleRate, bitDepth, bitrate, channels,
                        lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist,
                        sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain, rgTrackPeak,
                        rgAlbumGain, rgAlbumPeak, userKey, matchKey, albumCanon, albumKey, albumTitleKey,
                        artistKey, genreKey, composerKey, titleSort, artistSort, albumSort, titleLetter,
                        searchText, playable, titleSearch, artistAlbumSearch, displayTitle, displayArtist,
                        displayAlbumArtist, displayAlbum, displayGenre, displayYear, displayTrackNo,
                        displayDiscNo, displayComposer, overridesHash, extraJson, volumeId, mediastoreId,
                        mediaKind, folderPath, folderKey
                ));
            }
        } finally {
            // The statement is closed on both normal completion and exceptions. The list is
            // returned only after the loop finishes.
            statement.close();
        }
        return list;
    }

    // Query blocks handed to the connection runner.
    public static List queryNameCountsLambda(String sql, String extra, b_2 connection) {
        // These wrappers forward their arguments unchanged and add no behaviour of their own.
        // countRowsLambda forwards to countRows4.
        return queryNameCounts(sql, extra, connection);
    }

    public static List queryCountsLambda(String sql, b_2 connection) {
        return queryCounts(sql, connection);
    }

    public static int countRowsLambda(String sql, b_2 connection) {
        return countRows4(sql, connection);
    }

    public static List queryStringsLambda(String sql, b_2 connection) {
        return queryStrings(sql, connection);
    }
}
