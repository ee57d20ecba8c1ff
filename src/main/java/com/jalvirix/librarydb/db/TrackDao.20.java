package com.jalvirix.librarydb.db;

import e8.q_2;

import java.util.ArrayList;
import java.util.List;

import o3.l_2;
import q3.b_2;
import q3.d_2;

/**
 * Maps track rows into TrackEntity objects. Each read keeps its column's nullability, so a NULL in
 * a nullable column becomes a null field rather than a default such as 0 or false.
 */
public final class TrackDao extends TrackQueryDao {

    public static final Companion companion = new Companion(null);

        // Binds two text arguments and one integer argument, then maps every row to a TrackEntity.
        private static final List queryTracks(String sql, String firstValue, String secondValue, int thirdValue, b_2 connection) {
            // The try block starts only after the statement exists, so the finally clause always
            // has a statement to close.
            d_2 statement = connection.G0(sql);

            List result;
            try {
                statement.H(1, firstValue);
                statement.H(2, secondValue);
                statement.c(3, thirdValue);
                // Every column index is found by name once, before the loop, so the per-row code
                // below reads by index only. A new TrackEntity column needs a lookup here, a read
                // in the loop and a matching position in the constructor call.
                int idIndex = l_2.c(statement, "id");
                int originIndex = l_2.c(statement, "origin");
                int titleIndex = l_2.c(statement, "title");
                int artistIndex = l_2.c(statement, "artist");
                int albumArtistIndex = l_2.c(statement, "album_artist");
                int albumIndex = l_2.c(statement, "album");
                int genreIndex = l_2.c(statement, "genre");
                int yearIndex = l_2.c(statement, "year");
                int trackNoIndex = l_2.c(statement, "track_no");
                int discNoIndex = l_2.c(statement, "disc_no");
                int durationMsIndex = l_2.c(statement, "duration_ms");
                int addedAtIndex = l_2.c(statement, "added_at");
                int audioPathIndex = l_2.c(statement, "audio_path");
                int sourceUriIndex = l_2.c(statement, "source_uri");
                int documentIdIndex = l_2.c(statement, "document_id");
                int sourceNameIndex = l_2.c(statement, "source_name");
                int sourceSizeIndex = l_2.c(statement, "source_size");
                int sourceMtimeIndex = l_2.c(statement, "source_mtime");
                int sourceMimeIndex = l_2.c(statement, "source_mime");
                int fingerprintIndex = l_2.c(statement, "fingerprint");
                int externalLibraryIdIndex = l_2.c(statement, "external_library_id");
                int externalStatusIndex = l_2.c(statement, "external_status");
                int serverIdIndex = l_2.c(statement, "server_id");
                int remoteIdIndex = l_2.c(statement, "remote_id");
                int remoteAlbumIdIndex = l_2.c(statement, "remote_album_id");
                int remoteArtistIdIndex = l_2.c(statement, "remote_artist_id");
                int remotePathIndex = l_2.c(statement, "remote_path");
                int providerExtraIndex = l_2.c(statement, "provider_extra");
                int contentHashIndex = l_2.c(statement, "content_hash");
                int codecIndex = l_2.c(statement, "codec");
                int containerIndex = l_2.c(statement, "container");
                int sampleRateIndex = l_2.c(statement, "sample_rate");
                int bitDepthIndex = l_2.c(statement, "bit_depth");
                int bitrateIndex = l_2.c(statement, "bitrate");
                int channelsIndex = l_2.c(statement, "channels");
                int losslessIndex = l_2.c(statement, "lossless");
                int audioMimeIndex = l_2.c(statement, "audio_mime");
                int coverHashIndex = l_2.c(statement, "cover_hash");
                int coverUrlIndex = l_2.c(statement, "cover_url");
                int sortTitleIndex = l_2.c(statement, "sort_title");
                int sortArtistIndex = l_2.c(statement, "sort_artist");
                int sortAlbumArtistIndex = l_2.c(statement, "sort_album_artist");
                int sortAlbumIndex = l_2.c(statement, "sort_album");
                int compilationIndex = l_2.c(statement, "compilation");
                int composerIndex = l_2.c(statement, "composer");
                int rgTrackGainIndex = l_2.c(statement, "rg_track_gain");
                int rgTrackPeakIndex = l_2.c(statement, "rg_track_peak");
                int rgAlbumGainIndex = l_2.c(statement, "rg_album_gain");
                int rgAlbumPeakIndex = l_2.c(statement, "rg_album_peak");
                int userKeyIndex = l_2.c(statement, "user_key");
                int matchKeyIndex = l_2.c(statement, "match_key");
                int albumCanonIndex = l_2.c(statement, "album_canon");
                int albumKeyIndex = l_2.c(statement, "album_key");
                int albumTitleKeyIndex = l_2.c(statement, "album_title_key");
                int artistKeyIndex = l_2.c(statement, "artist_key");
                int genreKeyIndex = l_2.c(statement, "genre_key");
                int composerKeyIndex = l_2.c(statement, "composer_key");
                int titleSortIndex = l_2.c(statement, "title_sort");
                int artistSortIndex = l_2.c(statement, "artist_sort");
                int albumSortIndex = l_2.c(statement, "album_sort");
                int titleLetterIndex = l_2.c(statement, "title_letter");
                int searchTextIndex = l_2.c(statement, "search_text");
                int playableIndex = l_2.c(statement, "playable");
                int titleSearchIndex = l_2.c(statement, "title_search");
                int artistAlbumSearchIndex = l_2.c(statement, "artist_album_search");
                int displayTitleIndex = l_2.c(statement, "display_title");
                int displayArtistIndex = l_2.c(statement, "display_artist");
                int displayAlbumArtistIndex = l_2.c(statement, "display_album_artist");
                int displayAlbumIndex = l_2.c(statement, "display_album");
                int displayGenreIndex = l_2.c(statement, "display_genre");
                int displayYearIndex = l_2.c(statement, "display_year");
                int displayTrackNoIndex = l_2.c(statement, "display_track_no");
                int displayDiscNoIndex = l_2.c(statement, "display_disc_no");
                int displayComposerIndex = l_2.c(statement, "display_composer");
                int overridesHashIndex = l_2.c(statement, "overrides_hash");
                int extraJsonIndex = l_2.c(statement, "extra_json");
                int volumeIdIndex = l_2.c(statement, "volume_id");
                int mediastoreIdIndex = l_2.c(statement, "mediastore_id");
                int mediaKindIndex = l_2.c(statement, "media_kind");
                int folderPathIndex = l_2.c(statement, "folder_path");
                int folderKeyIndex = l_2.c(statement, "folder_key");
                // The list starts empty, so a query that matches no rows returns an empty list,
                // never null.
                ArrayList tracks = new ArrayList();

                while(statement.A0()) {
                    // id, origin and title are read with no isNull check, unlike most columns, so
                    // the mapping assumes they are never NULL. The same holds for addedAt,
                    // compilation, userKey, the album canon and key columns, the sort, letter and
                    // search columns, playable and displayTitle.
                    String id = statement.c0(idIndex);
                    String origin = statement.c0(originIndex);
                    String title = statement.c0(titleIndex);
                    String artist;
                    if (statement.isNull(artistIndex)) {
                        artist = null;
                    } else {
                        artist = statement.c0(artistIndex);
                    }

                    String albumArtist;
                    if (statement.isNull(albumArtistIndex)) {
                        albumArtist = null;
                    } else {
                        albumArtist = statement.c0(albumArtistIndex);
                    }

                    String album;
                    if (statement.isNull(albumIndex)) {
                        album = null;
                    } else {
                        album = statement.c0(albumIndex);
                    }

                    String genre;
                    if (statement.isNull(genreIndex)) {
                        genre = null;
                    } else {
                        genre = statement.c0(genreIndex);
                    }

                    Integer year;
                    if (statement.isNull(yearIndex)) {
                        year = null;
                    } else {
                        // Narrowing keeps only the low 32 bits, so stored values must fit in an
                        // int: 4294967297 would read as 1. The same cast applies to trackNo,
                        // discNo, sampleRate, bitDepth, bitrate, channels, lossless and the
                        // display year, track and disc numbers.
                        year = (int)statement.getLong(yearIndex);
                    }

                    Integer trackNo;
                    if (statement.isNull(trackNoIndex)) {
                        trackNo = null;
                    } else {
                        trackNo = Integer.valueOf((int)statement.getLong(trackNoIndex));
                    }

                    Integer discNo;
                    if (statement.isNull(discNoIndex)) {
                        discNo = null;
                    } else {
                        discNo = Integer.valueOf((int)statement.getLong(discNoIndex));
                    }

                    Long durationMs;
                    if (statement.isNull(durationMsIndex)) {
                        durationMs = null;
                    } else {
                        // Durations, sizes, modification times and mediastoreId stay as Long with
                        // no narrowing, so they keep the full 64-bit range. NULL still maps to
                        // null rather than 0.
                        durationMs = Long.valueOf(statement.getLong(durationMsIndex));
                    }

                    // addedAt is a primitive long with no null check, so every row is expected to
                    // carry a value.
                    long addedAt = statement.getLong(addedAtIndex);
                    String audioPath;
                    if (statement.isNull(audioPathIndex)) {
                        audioPath = null;
                    } else {
                        audioPath = statement.c0(audioPathIndex);
                    }

                    String sourceUri;
                    if (statement.isNull(sourceUriIndex)) {
                        sourceUri = null;
                    } else {
                        sourceUri = statement.c0(sourceUriIndex);
                    }

                    String documentId;
                    if (statement.isNull(documentIdIndex)) {
                        documentId = null;
                    } else {
                        documentId = statement.c0(documentIdIndex);
                    }

                    String sourceName;
                    if (statement.isNull(sourceNameIndex)) {
                        sourceName = null;
                    } else {
                        sourceName = statement.c0(sourceNameIndex);
                    }

                    Long sourceSize;
                    if (statement.isNull(sourceSizeIndex)) {
                        sourceSize = null;
                    } else {
                        sourceSize = Long.valueOf(statement.getLong(sourceSizeIndex));
                    }

                    Long sourceMtime;
                    if (statement.isNull(sourceMtimeIndex)) {
                        sourceMtime = null;
                    } else {
                        sourceMtime = Long.valueOf(statement.getLong(sourceMtimeIndex));
                    }

                    String sourceMime;
                    if (statement.isNull(sourceMimeIndex)) {
                        sourceMime = null;
                    } else {
                        sourceMime = statement.c0(sourceMimeIndex);
                    }

                    String fingerprint;
                    if (statement.isNull(fingerprintIndex)) {
                        fingerprint = null;
                    } else {
                        fingerprint = statement.c0(fingerprintIndex);
                    }

                    String externalLibraryId;
                    if (statement.isNull(externalLibraryIdIndex)) {
                        externalLibraryId = null;
                    } else {
                        externalLibraryId = statement.c0(externalLibraryIdIndex);
                    }

                    String externalStatus;
                    if (statement.isNull(externalStatusIndex)) {
                        externalStatus = null;
                    } else {
                        externalStatus = statement.c0(externalStatusIndex);
                    }

                    String serverId;
                    if (statement.isNull(serverIdIndex)) {
                        serverId = null;
                    } else {
                        serverId = statement.c0(serverIdIndex);
                    }

                    String remoteId;
                    if (statement.isNull(remoteIdIndex)) {
                        remoteId = null;
                    } else {
                        remoteId = statement.c0(remoteIdIndex);
                    }

                    String remoteAlbumId;
                    if (statement.isNull(remoteAlbumIdIndex)) {
                        remoteAlbumId = null;
                    } else {
                        remoteAlbumId = statement.c0(remoteAlbumIdIndex);
                    }

                    String remoteArtistId;
                    if (statement.isNull(remoteArtistIdIndex)) {
                        remoteArtistId = null;
                    } else {
                        remoteArtistId = statement.c0(remoteArtistIdIndex);
                    }

                    String remotePath;
                    if (statement.isNull(remotePathIndex)) {
                        remotePath = null;
                    } else {
                        remotePath = statement.c0(remotePathIndex);
                    }

                    String providerExtra;
                    if (statement.isNull(providerExtraIndex)) {
                        providerExtra = null;
                    } else {
                        providerExtra = statement.c0(providerExtraIndex);
                    }

                    String contentHash;
                    if (statement.isNull(contentHashIndex)) {
                        contentHash = null;
                    } else {
                        contentHash = statement.c0(contentHashIndex);
                    }

                    String codec;
                    if (statement.isNull(codecIndex)) {
                        codec = null;
                    } else {
                        codec = statement.c0(codecIndex);
                    }

                    String container;
                    if (statement.isNull(containerIndex)) {
                        container = null;
                    } else {
                        container = statement.c0(containerIndex);
                    }

                    Integer sampleRate;
                    if (statement.isNull(sampleRateIndex)) {
                        sampleRate = null;
                    } else {
                        sampleRate = (int)statement.getLong(sampleRateIndex);
                    }

                    Integer bitDepth;
                    if (statement.isNull(bitDepthIndex)) {
                        bitDepth = null;
                    } else {
                        bitDepth = (int)statement.getLong(bitDepthIndex);
                    }

                    Integer bitrate;
                    if (statement.isNull(bitrateIndex)) {
                        bitrate = null;
                    } else {
                        bitrate = (int)statement.getLong(bitrateIndex);
                    }

                    Integer channels;
                    if (statement.isNull(channelsIndex)) {
                        channels = null;
                    } else {
                        channels = (int)statement.getLong(channelsIndex);
                    }

                    // lossless is read through an intermediate number so that NULL stays distinct
                    // from false. NULL gives null, 0 gives false and any other value gives true,
                    // so 1 and 2 both read as true.
                    Number losslessValue;
                    if (statement.isNull(losslessIndex)) {
                        losslessValue = null;
                    } else {
                        losslessValue = (int)statement.getLong(losslessIndex);
                    }

                    Boolean lossless;
                    if (losslessValue != null) {
                        lossless = Boolean.valueOf(losslessValue.intValue() != 0);
                    } else {
                        lossless = null;
                    }

                    String audioMime;
                    if (statement.isNull(audioMimeIndex)) {
                        audioMime = null;
                    } else {
                        audioMime = statement.c0(audioMimeIndex);
                    }

                    String coverHash;
                    if (statement.isNull(coverHashIndex)) {
                        coverHash = null;
                    } else {
                        coverHash = statement.c0(coverHashIndex);
                    }

                    String coverUrl;
                    if (statement.isNull(coverUrlIndex)) {
                        coverUrl = null;
                    } else {
                        coverUrl = statement.c0(coverUrlIndex);
                    }

                    String sortTitle;
                    if (statement.isNull(sortTitleIndex)) {
                        sortTitle = null;
                    } else {
                        sortTitle = statement.c0(sortTitleIndex);
                    }

                    String sortArtist;
                    if (statement.isNull(sortArtistIndex)) {
                        sortArtist = null;
                    } else {
                        sortArtist = statement.c0(sortArtistIndex);
                    }

                    String sortAlbumArtist;
                    if (statement.isNull(sortAlbumArtistIndex)) {
                        sortAlbumArtist = null;
                    } else {
                        sortAlbumArtist = statement.c0(sortAlbumArtistIndex);
                    }

                    String sortAlbum;
                    if (statement.isNull(sortAlbumIndex)) {
                        sortAlbum = null;
                    } else {
                        sortAlbum = statement.c0(sortAlbumIndex);
                    }

                    // Unlike lossless, compilation has no null check and lands in a primitive
                    // boolean. There is no unknown state: any nonzero value is true and 0 is
                    // false.
                    boolean compilation = ((int)statement.getLong(compilationIndex) != 0);
                    String composer;
                    if (statement.isNull(composerIndex)) {
                        composer = null;
                    } else {
                        composer = statement.c0(composerIndex);
                    }

                    Double rgTrackGain;
                    if (statement.isNull(rgTrackGainIndex)) {
                        rgTrackGain = null;
                    } else {
                        // Replay gain and peak values keep double precision. Each of the four
                        // stays null when its column is NULL, so a missing gain stays distinct
                        // from a gain of 0.0.
                        rgTrackGain = Double.valueOf(statement.getDouble(rgTrackGainIndex));
                    }

                    Double rgTrackPeak;
                    if (statement.isNull(rgTrackPeakIndex)) {
                        rgTrackPeak = null;
                    } else {
                        rgTrackPeak = Double.valueOf(statement.getDouble(rgTrackPeakIndex));
                    }

                    Double rgAlbumGain;
                    if (statement.isNull(rgAlbumGainIndex)) {
                        rgAlbumGain = null;
                    } else {
                        rgAlbumGain = Double.valueOf(statement.getDouble(rgAlbumGainIndex));
                    }

                    Double rgAlbumPeak;
                    if (statement.isNull(rgAlbumPeakIndex)) {
                        rgAlbumPeak = null;
                    } else {
                        rgAlbumPeak = Double.valueOf(statement.getDouble(rgAlbumPeakIndex));
                    }

                    String userKey = statement.c0(userKeyIndex);
                    String matchKey;
                    if (statement.isNull(matchKeyIndex)) {
                        matchKey = null;
                    } else {
                        matchKey = statement.c0(matchKeyIndex);
                    }

                    // albumCanon, albumKey and albumTitleKey are required, while artistKey,
                    // genreKey and composerKey below are nullable. Keep each read matching the
                    // nullability of its TrackEntity field.
                    String albumCanon = statement.c0(albumCanonIndex);
                    String albumKey = statement.c0(albumKeyIndex);
                    String albumTitleKey = statement.c0(albumTitleKeyIndex);
                    String artistKey;
                    if (statement.isNull(artistKeyIndex)) {
                        artistKey = null;
                    } else {
                        artistKey = statement.c0(artistKeyIndex);
                    }

                    String genreKey;
                    if (statement.isNull(genreKeyIndex)) {
                        genreKey = null;
                    } else {
                        genreKey = statement.c0(genreKeyIndex);
                    }

                    String composerKey;
                    if (statement.isNull(composerKeyIndex)) {
                        composerKey = null;
                    } else {
                        composerKey = statement.c0(composerKeyIndex);
                    }

                    // These sort, letter, search and display-title columns form a run of required
                    // strings. Only the display fields after displayTitle may be null.
                    String titleSort = statement.c0(titleSortIndex);
                    String artistSort = statement.c0(artistSortIndex);
                    String albumSort = statement.c0(albumSortIndex);
                    String titleLetter = statement.c0(titleLetterIndex);
                    String searchText = statement.c0(searchTextIndex);
                    // This follows the same rule as compilation: nonzero means playable and 0
                    // means not, with no null state.
                    boolean playable = ((int)statement.getLong(playableIndex) != 0);
                    String titleSearch = statement.c0(titleSearchIndex);
                    String artistAlbumSearch = statement.c0(artistAlbumSearchIndex);
                    String displayTitle = statement.c0(displayTitleIndex);
                    String displayArtist;
                    if (statement.isNull(displayArtistIndex)) {
                        displayArtist = null;
                    } else {
                        displayArtist = statement.c0(displayArtistIndex);
                    }

                    String displayAlbumArtist;
                    if (statement.isNull(displayAlbumArtistIndex)) {
                        displayAlbumArtist = null;
                    } else {
                        displayAlbumArtist = statement.c0(displayAlbumArtistIndex);
                    }

                    String displayAlbum;
                    if (statement.isNull(displayAlbumIndex)) {
                        displayAlbum = null;
                    } else {
                        displayAlbum = statement.c0(displayAlbumIndex);
                    }

                    String displayGenre;
                    if (statement.isNull(displayGenreIndex)) {
                        displayGenre = null;
                    } else {
                        displayGenre = statement.c0(displayGenreIndex);
                    }

                    Integer displayYear;
                    if (statement.isNull(displayYearIndex)) {
                        displayYear = null;
                    } else {
                        displayYear = (int)statement.getLong(displayYearIndex);
                    }

                    Integer displayTrackNo;
                    if (statement.isNull(displayTrackNoIndex)) {
                        displayTrackNo = null;
                    } else {
                        displayTrackNo = (int)statement.getLong(displayTrackNoIndex);
                    }

                    Integer displayDiscNo;
                    if (statement.isNull(displayDiscNoIndex)) {
                        displayDiscNo = null;
                    } else {
                        displayDiscNo = (int)statement.getLong(displayDiscNoIndex);
                    }

                    String displayComposer;
                    if (statement.isNull(displayComposerIndex)) {
                        displayComposer = null;
                    } else {
                        displayComposer = statement.c0(displayComposerIndex);
                    }

                    String overridesHash;
                    if (statement.isNull(overridesHashIndex)) {
                        overridesHash = null;
                    } else {
                        overridesHash = statement.c0(overridesHashIndex);
                    }

                    String extraJson;
                    if (statement.isNull(extraJsonIndex)) {
                        extraJson = null;
                    } else {
                        extraJson = statement.c0(extraJsonIndex);
                    }

                    String volumeId;
                    if (statement.isNull(volumeIdIndex)) {
                        volumeId = null;
                    } else {
                        volumeId = statement.c0(volumeIdIndex);
                    }

                    Long mediastoreId;
                    if (statement.isNull(mediastoreIdIndex)) {
                        mediastoreId = null;
                    } else {
                        mediastoreId = Long.valueOf(statement.getLong(mediastoreIdIndex));
                    }

                    String mediaKind;
                    if (statement.isNull(mediaKindIndex)) {
                        mediaKind = null;
                    } else {
                        mediaKind = statement.c0(mediaKindIndex);
                    }

                    String folderPath;
                    if (statement.isNull(folderPathIndex)) {
                        folderPath = null;
                    } else {
                        folderPath = statement.c0(folderPathIndex);
                    }

                    String folderKey;
                    if (statement.isNull(folderKeyIndex)) {
                        folderKey = null;
                    } else {
                        folderKey = statement.c0(folderKeyIndex);
                    }

                    // Arguments are positional and must follow TrackEntity's constructor order
                    // exactly. Many neighbours share a type, such as the run of Strings from
                    // sourceUri to fingerprint or the Integers from sampleRate to channels, so a
                    // swapped pair still compiles and silently stores values in the wrong fields.
                    tracks.add(new TrackEntity(id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo, durationMs, addedAt, audioPath, sourceUri, documentId, sourceName, sourceSize, sourceMtime, sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId, remoteAlbumId, remoteArtistId, remotePath, providerExtra, contentHash, codec, container, sampleRate, bitDepth, bitrate, channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist, sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain, rgTrackPeak, rgAlbumGain, rgAlbumPeak, userKey, matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey, composerKey, titleSort, artistSort, albumSort, titleLetter, searchText, playable, titleSearch, artistAlbumSearch, displayTitle, displayArtist, displayAlbumArtist, displayAlbum, displayGenre, displayYear, displayTrackNo, displayDiscNo, displayComposer, overridesHash, extraJson, volumeId, mediastoreId, mediaKind, folderPath, folderKey));
                }

                // The list is handed out only after every row has been mapped. If any read throws,
                // the caller gets the exception and never a partly filled list.
                result = tracks;
            } finally {
                // This runs on success and on any exception from binding, column lookup or row
                // mapping. The statement is therefore released on every path out of this method.
                statement.close();
            }

            return result;
        }

        /**
         * Passes its arguments to execute unchanged and in the same order, with no checks of its
         * own. All handling of src, name, androidId and con happens inside execute.
         */
        public static q_2 executeUnit(String src, String name, String androidId, b_2 con) {
            return execute(src, name, androidId, con);
        }
}
