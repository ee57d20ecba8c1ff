package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import q3.d_2;
import t8.l_2;

public final class LibraryDaoImpl extends LibraryDao {
    public static final Companion companion = new Companion(null);

    /**
     * Maps every row of the given search query to a TrackEntity, in the order the query returns
     * them. The term is bound to every text slot and the limit to the last one. The caller owns
     * the connection; only the statement opened here is closed here.
     */
    private static final List loadTracks(String sql, String term, int limit, q3.b_2 connection) {
        l_2.h(connection, "_connection");
        d_2 statement = connection.G0(sql);
        List list;
        try {
            // The same search term fills every text placeholder of the query.
            statement.H(1, term);
            statement.H(2, term);
            statement.H(3, term);
            statement.H(4, term);
            statement.H(5, term);
            statement.H(6, term);
            statement.H(7, term);
            statement.H(8, term);
            // The SQL must have exactly eight text placeholders before the row limit, and the
            // limit must be the ninth. Adding a text placeholder without shifting this binding
            // leaves the new slot unbound and moves the limit.
            statement.c(9, limit);
            // These lookups run once per query, before the row loop. The loop then reuses the
            // saved positions for every row.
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
            // The list is created only after binding and the lookups succeed. It stays empty when
            // the query yields no rows.
            list = new ArrayList<>();
            while (statement.A0()) {
                String id = statement.c0(idIndex);
                String origin = statement.c0(originIndex);
                String title = statement.c0(titleIndex);
                boolean artistIsNull = statement.isNull(artistIndex);
                // This is declared inside the loop, so every row starts with null. A key from an
                // earlier row can never carry over when this row's folder_key is NULL.
                String folderKey = null;
                String artist = artistIsNull ? null : statement.c0(artistIndex);
                String albumArtist = statement.isNull(albumArtistIndex) ? null : statement.c0(albumArtistIndex);
                String album = statement.isNull(albumIndex) ? null : statement.c0(albumIndex);
                String genre = statement.isNull(genreIndex) ? null : statement.c0(genreIndex);
                Integer year;
                if (statement.isNull(yearIndex)) {
                    year = null;
                } else {
                    // Integer columns are read as long and narrowed to int. Values beyond the int
                    // range wrap instead of failing: 3000000000 becomes -1294967296. The same
                    // holds for track and disc numbers, sample rate, bit depth, bitrate, channels
                    // and the display numbers.
                    year = (int) statement.getLong(yearIndex);
                }
                Integer trackNo = statement.isNull(trackNoIndex) ? null : Integer.valueOf((int) statement.getLong(trackNoIndex));
                Integer discNo = statement.isNull(discNoIndex) ? null : Integer.valueOf((int) statement.getLong(discNoIndex));
                Long durationMs = statement.isNull(durationMsIndex) ? null : Long.valueOf(statement.getLong(durationMsIndex));
                // This is a primitive long with no NULL check, unlike the optional Long fields
                // around it. The row must carry a value.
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
                Integer sampleRate;
                if (statement.isNull(sampleRateIndex)) {
                    sampleRate = null;
                } else {
                    sampleRate = (int) statement.getLong(sampleRateIndex);
                }
                Integer bitDepth;
                if (statement.isNull(bitDepthIndex)) {
                    bitDepth = null;
                } else {
                    bitDepth = (int) statement.getLong(bitDepthIndex);
                }
                Integer bitrate;
                if (statement.isNull(bitrateIndex)) {
                    bitrate = null;
                } else {
                    bitrate = (int) statement.getLong(bitrateIndex);
                }
                Integer channels;
                if (statement.isNull(channelsIndex)) {
                    channels = null;
                } else {
                    channels = (int) statement.getLong(channelsIndex);
                }
                Number losslessValue;
                if (statement.isNull(losslessIndex)) {
                    losslessValue = null;
                } else {
                    losslessValue = (int) statement.getLong(losslessIndex);
                }
                // Lossless has three states. A NULL column stays null ("unknown") rather than
                // false. Any non-zero value counts as true, so 2 reads as true, the same as 1.
                Boolean isLossless = losslessValue != null ? Boolean.valueOf(losslessValue.intValue() != 0) : null;
                String audioMime = statement.isNull(audioMimeIndex) ? null : statement.c0(audioMimeIndex);
                String coverHash = statement.isNull(coverHashIndex) ? null : statement.c0(coverHashIndex);
                String coverUrl = statement.isNull(coverUrlIndex) ? null : statement.c0(coverUrlIndex);
                String sortTitle = statement.isNull(sortTitleIndex) ? null : statement.c0(sortTitleIndex);
                String sortArtist = statement.isNull(sortArtistIndex) ? null : statement.c0(sortArtistIndex);
                String sortAlbumArtist = statement.isNull(sortAlbumArtistIndex) ? null : statement.c0(sortAlbumArtistIndex);
                String sortAlbum;
                if (statement.isNull(sortAlbumIndex)) {
                    sortAlbum = null;
                } else {
                    sortAlbum = statement.c0(sortAlbumIndex);
                }
                // This is read as a plain number with no NULL check, so the column must always
                // hold a value. Zero is false and any other value is true. Playable below follows
                // the same rule.
                boolean compilation = (int) statement.getLong(compilationIndex) != 0;
                String composer = statement.isNull(composerIndex) ? null : statement.c0(composerIndex);
                Double rgTrackGain = statement.isNull(rgTrackGainIndex) ? null : Double.valueOf(statement.getDouble(rgTrackGainIndex));
                Double rgTrackPeak = statement.isNull(rgTrackPeakIndex) ? null : Double.valueOf(statement.getDouble(rgTrackPeakIndex));
                Double rgAlbumGain = statement.isNull(rgAlbumGainIndex) ? null : Double.valueOf(statement.getDouble(rgAlbumGainIndex));
                Double rgAlbumPeak = statement.isNull(rgAlbumPeakIndex) ? null : Double.valueOf(statement.getDouble(rgAlbumPeakIndex));
                // Unlike most columns, this one is read without a NULL check. The same applies to
                // id, origin, title, added_at, the key, sort and search columns, and
                // display_title. The query must supply non-NULL values for all of them.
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
                boolean playable = (int) statement.getLong(playableIndex) != 0;
                String titleSearch = statement.c0(titleSearchIndex);
                String artistAlbumSearch = statement.c0(artistAlbumSearchIndex);
                String displayTitle = statement.c0(displayTitleIndex);
                String displayArtist = statement.isNull(displayArtistIndex) ? null : statement.c0(displayArtistIndex);
                String displayAlbumArtist = statement.isNull(displayAlbumArtistIndex) ? null : statement.c0(displayAlbumArtistIndex);
                String displayAlbum = statement.isNull(displayAlbumIndex) ? null : statement.c0(displayAlbumIndex);
                String displayGenre = statement.isNull(displayGenreIndex) ? null : statement.c0(displayGenreIndex);
                Integer displayYear;
                if (statement.isNull(displayYearIndex)) {
                    displayYear = null;
                } else {
                    displayYear = (int) statement.getLong(displayYearIndex);
                }
                Integer displayTrackNo;
                if (statement.isNull(displayTrackNoIndex)) {
                    displayTrackNo = null;
                } else {
                    displayTrackNo = (int) statement.getLong(displayTrackNoIndex);
                }
                Integer displayDiscNo;
                if (statement.isNull(displayDiscNoIndex)) {
                    displayDiscNo = null;
                } else {
                    displayDiscNo = (int) statement.getLong(displayDiscNoIndex);
                }
                String displayComposer = statement.isNull(displayComposerIndex) ? null : statement.c0(displayComposerIndex);
                String overridesHash = statement.isNull(overridesHashIndex) ? null : statement.c0(overridesHashIndex);
                String extraJson = statement.isNull(extraJsonIndex) ? null : statement.c0(extraJsonIndex);
                String volumeId = statement.isNull(volumeIdIndex) ? null : statement.c0(volumeIdIndex);
                Long mediastoreId = statement.isNull(mediastoreIdIndex) ? null : Long.valueOf(statement.getLong(mediastoreIdIndex));
                String mediaKind = statement.isNull(mediaKindIndex) ? null : statement.c0(mediaKindIndex);
                String folderPath = statement.isNull(folderPathIndex) ? null : statement.c0(folderPathIndex);
                if (!statement.isNull(folderKeyIndex)) {
                    folderKey = statement.c0(folderKeyIndex);
                }
                // The arguments are positional, and many neighbours share a type: runs of String,
                // Integer, Long and Double sit side by side. Swapping two of them still compiles
                // and only shows up as wrong data. Keep this order in step with the constructor's
                // parameters and with the column reads above.
                list.add(new TrackEntity(id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo, durationMs, addedAt, audioPath, sourceUri, documentId,
                        sourceName, sourceSize, sourceMtime, sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId, remoteAlbumId, remoteArtistId, remotePath, providerExtra, contentHash, codec, container, sampleRate,
                        bitDepth, bitrate, channels, isLossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist, sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain, rgTrackPeak, rgAlbumGain, rgAlbumPeak,
                        userKey, matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey, composerKey, titleSort, artistSort, albumSort, titleLetter, searchText, playable, titleSearch, artistAlbumSearch, displayTitle, displayArtist, displayAlbumArtist,
                        displayAlbum, displayGenre, displayYear, displayTrackNo, displayDiscNo, displayComposer, overridesHash, extraJson, volumeId, mediastoreId, mediaKind, folderPath, folderKey));
            }
        } finally {
            // The statement is closed on every exit path, including a failure while binding or
            // mapping a row. In that case the exception propagates and no partial list is
            // returned.
            statement.close();
        }
        // This is reached only if the whole loop completed, so the list holds one entity per row
        // read.
        return list;
    }

    /**
     * Public static entry point that forwards the query, offset, limit and connection unchanged.
     */
    public static List tracksFromConnection(String sql, int offset, int limit, q3.b_2 connection) {
        return loadTrackPage(sql, offset, limit, connection);
    }

    /**
     * Public static entry point that forwards the query, its three text arguments and the
     * connection unchanged.
     */
    public static String firstStringFromConnection(String sql, String firstArg, String secondArg, String thirdArg, q3.b_2 connection) {
        return queryFirstString(sql, firstArg, secondArg, thirdArg, connection);
    }
}
