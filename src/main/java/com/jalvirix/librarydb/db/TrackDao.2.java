package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class TrackDao extends TrackQueryDao {
    public static final Companion Companion = new Companion(null);

    // Runs a track query with two bound integer arguments and maps every row to a TrackEntity.
    private static final List readTracks(String sql, int first, int second, SQLiteConnection _connection) {
        // The statement is prepared outside the try. If prepare throws, there is nothing to close
        // and the finally block never runs.
        SQLiteStatement statement = _connection.prepare(sql);
        // bindLong takes a long, so both int arguments are widened without loss. Parameter indices
        // are 1-based: first fills the first placeholder and second the next.
        long firstValue = first;
        List list;
        try {
            statement.bindLong(1, firstValue);
            statement.bindLong(2, second);
            // Every column index is looked up once, before the first step, and the loop reuses
            // them. The query must return all of these column names, because a single missing one
            // throws here, before any row is read.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int originIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "origin");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int artistIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist");
            int albumArtistIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_artist");
            int albumIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album");
            int genreIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre");
            int yearIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "year");
            int trackNoIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "track_no");
            int discNoIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "disc_no");
            int durationMsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration_ms");
            int addedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "added_at");
            int audioPathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "audio_path");
            int sourceUriIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_uri");
            int documentIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "document_id");
            int sourceNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_name");
            int sourceSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_size");
            int sourceMtimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_mtime");
            int sourceMimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_mime");
            int fingerprintIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fingerprint");
            int externalLibraryIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "external_library_id");
            int externalStatusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "external_status");
            int serverIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "server_id");
            int remoteIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_id");
            int remoteAlbumIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_album_id");
            int remoteArtistIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_artist_id");
            int remotePathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_path");
            int providerExtraIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "provider_extra");
            int contentHashIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content_hash");
            int codecIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "codec");
            int containerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "container");
            int sampleRateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sample_rate");
            int bitDepthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bit_depth");
            int bitrateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bitrate");
            int channelsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channels");
            int losslessIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lossless");
            int audioMimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "audio_mime");
            int coverHashIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover_hash");
            int coverUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover_url");
            int sortTitleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_title");
            int sortArtistIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_artist");
            int sortAlbumArtistIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_album_artist");
            int sortAlbumIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_album");
            int compilationIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "compilation");
            int composerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "composer");
            int rgTrackGainIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_track_gain");
            int rgTrackPeakIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_track_peak");
            int rgAlbumGainIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_album_gain");
            int rgAlbumPeakIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_album_peak");
            int userKeyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_key");
            int matchKeyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "match_key");
            int albumCanonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_canon");
            int albumKeyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_key");
            int albumTitleKeyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_title_key");
            int artistKeyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_key");
            int genreKeyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre_key");
            int composerKeyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "composer_key");
            int titleSortIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_sort");
            int artistSortIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_sort");
            int albumSortIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_sort");
            int titleLetterIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_letter");
            int searchTextIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "search_text");
            int playableIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playable");
            int titleSearchIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_search");
            int artistAlbumSearchIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_album_search");
            int displayTitleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_title");
            int displayArtistIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_artist");
            int displayAlbumArtistIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_album_artist");
            int displayAlbumIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_album");
            int displayGenreIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_genre");
            int displayYearIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_year");
            int displayTrackNoIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_track_no");
            int displayDiscNoIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_disc_no");
            int displayComposerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_composer");
            int overridesHashIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "overrides_hash");
            int extraJsonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extra_json");
            int volumeIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "volume_id");
            int mediastoreIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mediastore_id");
            int mediaKindIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "media_kind");
            int folderPathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_path");
            int folderKeyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_key");
            list = new ArrayList<>();
            while (statement.step()) {
                // Id, origin and title are read without an isNull check, unlike the nullable
                // columns below. They are treated as always present in every row.
                String id = statement.getText(idIndex);
                String origin = statement.getText(originIndex);
                String title = statement.getText(titleIndex);
                boolean artistIsNull = statement.isNull(artistIndex);
                // Declared inside the loop, so every row starts with a null folder key. It is only
                // overwritten when the folder_key column holds a value, and nothing carries over
                // from the previous row.
                String folderKey = null;
                String artist = artistIsNull ? null : statement.getText(artistIndex);
                String albumArtist = statement.isNull(albumArtistIndex) ? null : statement.getText(albumArtistIndex);
                String album = statement.isNull(albumIndex) ? null : statement.getText(albumIndex);
                String genre = statement.isNull(genreIndex) ? null : statement.getText(genreIndex);
                Integer year;
                if (statement.isNull(yearIndex)) {
                    year = null;
                } else {
                    // The stored value is read as a long and narrowed to int. The cast keeps only
                    // the low 32 bits, so 4294967297 would become 1; ordinary years fit without
                    // change.
                    year = (int) statement.getLong(yearIndex);
                }
                // Track and disc numbers follow the same pattern: NULL maps to null, and anything
                // else is narrowed from long to int.
                Integer trackNo = statement.isNull(trackNoIndex) ? null : Integer.valueOf((int) statement.getLong(trackNoIndex));
                Integer discNo = statement.isNull(discNoIndex) ? null : Integer.valueOf((int) statement.getLong(discNoIndex));
                // Duration keeps the full long, with no narrowing, and a NULL column gives a null
                // Long rather than 0.
                Long durationMs = statement.isNull(durationMsIndex) ? null : Long.valueOf(statement.getLong(durationMsIndex));
                // Read as a primitive long with no null check, so every row is expected to carry
                // an added_at value.
                long addedAt = statement.getLong(addedAtIndex);
                String audioPath = statement.isNull(audioPathIndex) ? null : statement.getText(audioPathIndex);
                String sourceUri = statement.isNull(sourceUriIndex) ? null : statement.getText(sourceUriIndex);
                String documentId = statement.isNull(documentIdIndex) ? null : statement.getText(documentIdIndex);
                String sourceName = statement.isNull(sourceNameIndex) ? null : statement.getText(sourceNameIndex);
                // Size and modification time stay as boxed Longs. A NULL column stays
                // distinguishable from a stored 0.
                Long sourceSize = statement.isNull(sourceSizeIndex) ? null : Long.valueOf(statement.getLong(sourceSizeIndex));
                Long sourceMtime = statement.isNull(sourceMtimeIndex) ? null : Long.valueOf(statement.getLong(sourceMtimeIndex));
                String sourceMime = statement.isNull(sourceMimeIndex) ? null : statement.getText(sourceMimeIndex);
                String fingerprint = statement.isNull(fingerprintIndex) ? null : statement.getText(fingerprintIndex);
                String externalLibraryId = statement.isNull(externalLibraryIdIndex) ? null : statement.getText(externalLibraryIdIndex);
                String externalStatus = statement.isNull(externalStatusIndex) ? null : statement.getText(externalStatusIndex);
                String serverId = statement.isNull(serverIdIndex) ? null : statement.getText(serverIdIndex);
                String remoteId = statement.isNull(remoteIdIndex) ? null : statement.getText(remoteIdIndex);
                String remoteAlbumId = statement.isNull(remoteAlbumIdIndex) ? null : statement.getText(remoteAlbumIdIndex);
                String remoteArtistId = statement.isNull(remoteArtistIdIndex) ? null : statement.getText(remoteArtistIdIndex);
                String remotePath = statement.isNull(remotePathIndex) ? null : statement.getText(remotePathIndex);
                String providerExtra = statement.isNull(providerExtraIndex) ? null : statement.getText(providerExtraIndex);
                String contentHash = statement.isNull(contentHashIndex) ? null : statement.getText(contentHashIndex);
                String codec = statement.isNull(codecIndex) ? null : statement.getText(codecIndex);
                String container = statement.isNull(containerIndex) ? null : statement.getText(containerIndex);
                Integer sampleRate;
                if (statement.isNull(sampleRateIndex)) {
                    sampleRate = null;
                } else {
                    // Sample rate, bit depth, bitrate and channels each keep NULL as null and
                    // otherwise narrow the stored long to int.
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
                // Lossless is three-valued. A SQL NULL stays null, 0 becomes false, and any other
                // stored integer becomes true, so 2 or -1 also read as true.
                Boolean lossless = losslessValue != null ? Boolean.valueOf(losslessValue.intValue() != 0) : null;
                String audioMime = statement.isNull(audioMimeIndex) ? null : statement.getText(audioMimeIndex);
                String coverHash = statement.isNull(coverHashIndex) ? null : statement.getText(coverHashIndex);
                String coverUrl = statement.isNull(coverUrlIndex) ? null : statement.getText(coverUrlIndex);
                String sortTitle = statement.isNull(sortTitleIndex) ? null : statement.getText(sortTitleIndex);
                String sortArtist = statement.isNull(sortArtistIndex) ? null : statement.getText(sortArtistIndex);
                String sortAlbumArtist = statement.isNull(sortAlbumArtistIndex) ? null : statement.getText(sortAlbumArtistIndex);
                String sortAlbum;
                if (statement.isNull(sortAlbumIndex)) {
                    sortAlbum = null;
                } else {
                    sortAlbum = statement.getText(sortAlbumIndex);
                }
                // Compilation has no null check and becomes a primitive boolean. A stored 0 gives
                // false and any other value gives true.
                boolean compilation = (int) statement.getLong(compilationIndex) != 0;
                String composer = statement.isNull(composerIndex) ? null : statement.getText(composerIndex);
                // The four rg values are read as doubles. NULL stays null, so an absent value
                // never turns into 0.0.
                Double rgTrackGain = statement.isNull(rgTrackGainIndex) ? null : Double.valueOf(statement.getDouble(rgTrackGainIndex));
                Double rgTrackPeak = statement.isNull(rgTrackPeakIndex) ? null : Double.valueOf(statement.getDouble(rgTrackPeakIndex));
                Double rgAlbumGain = statement.isNull(rgAlbumGainIndex) ? null : Double.valueOf(statement.getDouble(rgAlbumGainIndex));
                Double rgAlbumPeak = statement.isNull(rgAlbumPeakIndex) ? null : Double.valueOf(statement.getDouble(rgAlbumPeakIndex));
                // User key is read without a null check, as are album_canon, album_key and
                // album_title_key below. The entity expects these columns to be non-null.
                String userKey = statement.getText(userKeyIndex);
                // Match key and the artist, genre and composer keys are nullable, unlike the keys
                // read without a check around them.
                String matchKey = statement.isNull(matchKeyIndex) ? null : statement.getText(matchKeyIndex);
                String albumCanon = statement.getText(albumCanonIndex);
                String albumKey = statement.getText(albumKeyIndex);
                String albumTitleKey = statement.getText(albumTitleKeyIndex);
                String artistKey = statement.isNull(artistKeyIndex) ? null : statement.getText(artistKeyIndex);
                String genreKey = statement.isNull(genreKeyIndex) ? null : statement.getText(genreKeyIndex);
                String composerKey = statement.isNull(composerKeyIndex) ? null : statement.getText(composerKeyIndex);
                // The three sort columns, title_letter and search_text are read without null
                // checks, unlike sort_title and similar fields above, which may be null.
                String titleSort = statement.getText(titleSortIndex);
                String artistSort = statement.getText(artistSortIndex);
                String albumSort = statement.getText(albumSortIndex);
                String titleLetter = statement.getText(titleLetterIndex);
                String searchText = statement.getText(searchTextIndex);
                // Playable follows the same rule as compilation: there is no null check, and any
                // nonzero value means true.
                boolean playable = (int) statement.getLong(playableIndex) != 0;
                String titleSearch = statement.getText(titleSearchIndex);
                String artistAlbumSearch = statement.getText(artistAlbumSearchIndex);
                // Display title is required, but the other display_ fields below may be null.
                String displayTitle = statement.getText(displayTitleIndex);
                String displayArtist = statement.isNull(displayArtistIndex) ? null : statement.getText(displayArtistIndex);
                String displayAlbumArtist = statement.isNull(displayAlbumArtistIndex) ? null : statement.getText(displayAlbumArtistIndex);
                String displayAlbum = statement.isNull(displayAlbumIndex) ? null : statement.getText(displayAlbumIndex);
                String displayGenre = statement.isNull(displayGenreIndex) ? null : statement.getText(displayGenreIndex);
                Integer displayYear;
                if (statement.isNull(displayYearIndex)) {
                    displayYear = null;
                } else {
                    // The display year, track number and disc number narrow from long to int in
                    // the same way as year, trackNo and discNo.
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
                String displayComposer = statement.isNull(displayComposerIndex) ? null : statement.getText(displayComposerIndex);
                String overridesHash = statement.isNull(overridesHashIndex) ? null : statement.getText(overridesHashIndex);
                String extraJson = statement.isNull(extraJsonIndex) ? null : statement.getText(extraJsonIndex);
                String volumeId = statement.isNull(volumeIdIndex) ? null : statement.getText(volumeIdIndex);
                // The mediastore_id value is kept as a nullable Long without narrowing.
                Long mediastoreId = statement.isNull(mediastoreIdIndex) ? null : Long.valueOf(statement.getLong(mediastoreIdIndex));
                String mediaKind = statement.isNull(mediaKindIndex) ? null : statement.getText(mediaKindIndex);
                String folderPath = statement.isNull(folderPathIndex) ? null : statement.getText(folderPathIndex);
                if (!statement.isNull(folderKeyIndex)) {
                    folderKey = statement.getText(folderKeyIndex);
                }
                // Arguments are passed by position, so this list must follow the TrackEntity
                // constructor's parameter order exactly. Many neighbours share a type, such as
                // String, Integer or Long, so swapping two of them still compiles but stores each
                // value in the other's field.
                list.add(new TrackEntity(id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo,
                        durationMs, addedAt, audioPath, sourceUri, documentId,
                        sourceName, sourceSize, sourceMtime, sourceMime, fingerprint, externalLibraryId, externalStatus,
                        serverId, remoteId, remoteAlbumId, remoteArtistId, remotePath, providerExtra, contentHash, codec,
                        container, sampleRate,
                        bitDepth, bitrate, channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist,
                        sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain, rgTrackPeak, rgAlbumGain,
                        rgAlbumPeak,
                        userKey, matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey, composerKey,
                        titleSort, artistSort, albumSort, titleLetter, searchText, playable, titleSearch,
                        artistAlbumSearch, displayTitle, displayArtist, displayAlbumArtist,
                        displayAlbum, displayGenre, displayYear, displayTrackNo, displayDiscNo, displayComposer,
                        overridesHash, extraJson, volumeId, mediastoreId, mediaKind, folderPath, folderKey));
            }
        } finally {
            // Runs on normal completion and on any exception from binding, column lookup or row
            // mapping, so the prepared statement is always released.
            statement.close();
        }
        // Only reached when the try completed, so callers never receive a partly filled list. A
        // query that matches no rows returns an empty list, not null.
        return list;
    }

    /**
     * Forwards its arguments unchanged and returns whatever readRowsWithOneArg produces.
     */
    public static List runReadRowsWithOneArg(String sql, int first, SQLiteConnection connection) {
        return readRowsWithOneArg(sql, first, connection);
    }

    /**
     * Forwards both int arguments unchanged, in order, to readRowsWithTwoArgs and returns its
     * list.
     */
    public static List runReadRowsWithTwoArgs(String sql, int first, int second, SQLiteConnection connection) {
        return readRowsWithTwoArgs(sql, first, second, connection);
    }
}
