package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.internal.Intrinsics;

/**
 * Track data access class. Its own code maps full track rows into TrackEntity objects and exposes
 * queryByKeys through a public static method.
 */
public final class TrackDao extends TrackQueryDao {
    public static final Companion Companion = new Companion(null);

    // Runs the given query with two integer arguments and maps every row to a TrackEntity.
    private static final java.util.List<TrackEntity> queryTracks(String sql, int limit, int offset, SQLiteConnection _connection) {
        // Fails on a null connection before anything is prepared. sql is not checked here.
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        final SQLiteStatement stmt = _connection.prepare(sql);
        long limitValue = limit;
        java.util.List<TrackEntity> list;
        try {
            // The first placeholder in sql receives the limit and the second the offset, so the
            // query text must list them in that order, as in LIMIT ? OFFSET ?. Reversed, a call
            // with limit 50 and offset 0 would run as LIMIT 0 OFFSET 50 and return no rows.
            stmt.bindLong(1, limitValue);
            stmt.bindLong(2, offset);
            // Every column index is resolved by name before the first step, so the query must
            // return all of these columns. One missing name throws here even when the result has
            // no rows. Extra selected columns are ignored, since only these names are looked up.
            int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
            int originColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "origin");
            int titleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
            int artistColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "artist");
            int albumArtistColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "album_artist");
            int albumColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "album");
            int genreColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "genre");
            int yearColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "year");
            int trackNoColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "track_no");
            int discNoColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "disc_no");
            int durationMsColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "duration_ms");
            int addedAtColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "added_at");
            int audioPathColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "audio_path");
            int sourceUriColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "source_uri");
            int documentIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "document_id");
            int sourceNameColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "source_name");
            int sourceSizeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "source_size");
            int sourceMtimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "source_mtime");
            int sourceMimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "source_mime");
            int fingerprintColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "fingerprint");
            int externalLibraryIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "external_library_id");
            int externalStatusColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "external_status");
            int serverIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "server_id");
            int remoteIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "remote_id");
            int remoteAlbumIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "remote_album_id");
            int remoteArtistIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "remote_artist_id");
            int remotePathColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "remote_path");
            int providerExtraColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "provider_extra");
            int contentHashColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "content_hash");
            int codecColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "codec");
            int containerColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "container");
            int sampleRateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "sample_rate");
            int bitDepthColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "bit_depth");
            int bitrateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "bitrate");
            int channelsColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "channels");
            int losslessColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lossless");
            int audioMimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "audio_mime");
            int coverHashColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "cover_hash");
            int coverUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "cover_url");
            int sortTitleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "sort_title");
            int sortArtistColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "sort_artist");
            int sortAlbumArtistColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "sort_album_artist");
            int sortAlbumColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "sort_album");
            int compilationColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "compilation");
            int composerColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "composer");
            int rgTrackGainColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rg_track_gain");
            int rgTrackPeakColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rg_track_peak");
            int rgAlbumGainColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rg_album_gain");
            int rgAlbumPeakColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rg_album_peak");
            int userKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "user_key");
            int matchKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "match_key");
            int albumCanonColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "album_canon");
            int albumKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "album_key");
            int albumTitleKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "album_title_key");
            int artistKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "artist_key");
            int genreKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "genre_key");
            int composerKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "composer_key");
            int titleSortColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title_sort");
            int artistSortColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "artist_sort");
            int albumSortColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "album_sort");
            int titleLetterColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title_letter");
            int searchTextColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "search_text");
            int playableColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "playable");
            int titleSearchColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title_search");
            int artistAlbumSearchColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "artist_album_search");
            int displayTitleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_title");
            int displayArtistColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_artist");
            int displayAlbumArtistColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_album_artist");
            int displayAlbumColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_album");
            int displayGenreColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_genre");
            int displayYearColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_year");
            int displayTrackNoColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_track_no");
            int displayDiscNoColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_disc_no");
            int displayComposerColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "display_composer");
            int overridesHashColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "overrides_hash");
            int extraJsonColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "extra_json");
            int volumeIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "volume_id");
            int mediastoreIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "mediastore_id");
            int mediaKindColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "media_kind");
            int folderPathColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "folder_path");
            int folderKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "folder_key");
            // The list is created only after every column has been found. A query that matches no
            // rows returns it empty, never null.
            list = new ArrayList<>();

            while (stmt.step()) {
                // id, origin and title skip the NULL check that the optional columns get. The same
                // goes for userKey, albumCanon, albumKey, albumTitleKey, the sort, letter and
                // search columns, and displayTitle. Each row must hold a value in all of them.
                String id = stmt.getText(idColumn);
                String origin = stmt.getText(originColumn);
                String title = stmt.getText(titleColumn);
                String artist = stmt.isNull(artistColumn) ? null : stmt.getText(artistColumn);
                String albumArtist = stmt.isNull(albumArtistColumn) ? null : stmt.getText(albumArtistColumn);
                String album = stmt.isNull(albumColumn) ? null : stmt.getText(albumColumn);
                String genre = stmt.isNull(genreColumn) ? null : stmt.getText(genreColumn);
                // Integer columns are read as 64-bit values and narrowed to int, so anything
                // beyond the int range wraps: a stored 2147483648 comes back as -2147483648. The
                // same holds for trackNo, discNo, sampleRate, bitDepth, bitrate, channels and the
                // display year, track and disc numbers.
                Integer year = stmt.isNull(yearColumn) ? null : Integer.valueOf((int) stmt.getLong(yearColumn));
                Integer trackNo = stmt.isNull(trackNoColumn) ? null : Integer.valueOf((int) stmt.getLong(trackNoColumn));
                Integer discNo = stmt.isNull(discNoColumn) ? null : Integer.valueOf((int) stmt.getLong(discNoColumn));
                Long durationMs = stmt.isNull(durationMsColumn) ? null : Long.valueOf(stmt.getLong(durationMsColumn));
                // addedAt is a primitive long, so a NULL here cannot come back as null. It reads
                // as 0 instead.
                long addedAt = stmt.getLong(addedAtColumn);
                String audioPath = stmt.isNull(audioPathColumn) ? null : stmt.getText(audioPathColumn);
                String sourceUri = stmt.isNull(sourceUriColumn) ? null : stmt.getText(sourceUriColumn);
                String documentId = stmt.isNull(documentIdColumn) ? null : stmt.getText(documentIdColumn);
                String sourceName = stmt.isNull(sourceNameColumn) ? null : stmt.getText(sourceNameColumn);
                Long sourceSize = stmt.isNull(sourceSizeColumn) ? null : Long.valueOf(stmt.getLong(sourceSizeColumn));
                Long sourceMtime = stmt.isNull(sourceMtimeColumn) ? null : Long.valueOf(stmt.getLong(sourceMtimeColumn));
                String sourceMime = stmt.isNull(sourceMimeColumn) ? null : stmt.getText(sourceMimeColumn);
                String fingerprint = stmt.isNull(fingerprintColumn) ? null : stmt.getText(fingerprintColumn);
                String externalLibraryId = stmt.isNull(externalLibraryIdColumn) ? null : stmt.getText(externalLibraryIdColumn);
                String externalStatus = stmt.isNull(externalStatusColumn) ? null : stmt.getText(externalStatusColumn);
                String serverId = stmt.isNull(serverIdColumn) ? null : stmt.getText(serverIdColumn);
                String remoteId = stmt.isNull(remoteIdColumn) ? null : stmt.getText(remoteIdColumn);
                String remoteAlbumId = stmt.isNull(remoteAlbumIdColumn) ? null : stmt.getText(remoteAlbumIdColumn);
                String remoteArtistId = stmt.isNull(remoteArtistIdColumn) ? null : stmt.getText(remoteArtistIdColumn);
                String remotePath = stmt.isNull(remotePathColumn) ? null : stmt.getText(remotePathColumn);
                String providerExtra = stmt.isNull(providerExtraColumn) ? null : stmt.getText(providerExtraColumn);
                String contentHash = stmt.isNull(contentHashColumn) ? null : stmt.getText(contentHashColumn);
                String codec = stmt.isNull(codecColumn) ? null : stmt.getText(codecColumn);
                String container = stmt.isNull(containerColumn) ? null : stmt.getText(containerColumn);
                Integer sampleRate = stmt.isNull(sampleRateColumn) ? null : Integer.valueOf((int) stmt.getLong(sampleRateColumn));
                Integer bitDepth = stmt.isNull(bitDepthColumn) ? null : Integer.valueOf((int) stmt.getLong(bitDepthColumn));
                Integer bitrate = stmt.isNull(bitrateColumn) ? null : Integer.valueOf((int) stmt.getLong(bitrateColumn));
                Integer channels = stmt.isNull(channelsColumn) ? null : Integer.valueOf((int) stmt.getLong(channelsColumn));
                Integer losslessValue = stmt.isNull(losslessColumn) ? null : Integer.valueOf((int) stmt.getLong(losslessColumn));
                // lossless keeps three states: NULL stays null, 0 is false, and any other value,
                // such as 2 or -1, is true.
                Boolean lossless = losslessValue != null ? Boolean.valueOf(losslessValue.intValue() != 0) : null;
                String audioMime = stmt.isNull(audioMimeColumn) ? null : stmt.getText(audioMimeColumn);
                String coverHash = stmt.isNull(coverHashColumn) ? null : stmt.getText(coverHashColumn);
                String coverUrl = stmt.isNull(coverUrlColumn) ? null : stmt.getText(coverUrlColumn);
                String sortTitle = stmt.isNull(sortTitleColumn) ? null : stmt.getText(sortTitleColumn);
                String sortArtist = stmt.isNull(sortArtistColumn) ? null : stmt.getText(sortArtistColumn);
                String sortAlbumArtist = stmt.isNull(sortAlbumArtistColumn) ? null : stmt.getText(sortAlbumArtistColumn);
                String sortAlbum = stmt.isNull(sortAlbumColumn) ? null : stmt.getText(sortAlbumColumn);
                // compilation and playable are read without a NULL check, so they are always a
                // primitive boolean. Under SQLite's integer conversion a NULL reads as 0 and
                // becomes false.
                boolean compilation = (int) stmt.getLong(compilationColumn) != 0;
                String composer = stmt.isNull(composerColumn) ? null : stmt.getText(composerColumn);
                // Replay-gain values map NULL to null rather than 0.0, so a missing value stays
                // distinct from a stored 0.0.
                Double rgTrackGain = stmt.isNull(rgTrackGainColumn) ? null : Double.valueOf(stmt.getDouble(rgTrackGainColumn));
                Double rgTrackPeak = stmt.isNull(rgTrackPeakColumn) ? null : Double.valueOf(stmt.getDouble(rgTrackPeakColumn));
                Double rgAlbumGain = stmt.isNull(rgAlbumGainColumn) ? null : Double.valueOf(stmt.getDouble(rgAlbumGainColumn));
                Double rgAlbumPeak = stmt.isNull(rgAlbumPeakColumn) ? null : Double.valueOf(stmt.getDouble(rgAlbumPeakColumn));
                String userKey = stmt.getText(userKeyColumn);
                String matchKey = stmt.isNull(matchKeyColumn) ? null : stmt.getText(matchKeyColumn);
                String albumCanon = stmt.getText(albumCanonColumn);
                String albumKey = stmt.getText(albumKeyColumn);
                String albumTitleKey = stmt.getText(albumTitleKeyColumn);
                String artistKey = stmt.isNull(artistKeyColumn) ? null : stmt.getText(artistKeyColumn);
                String genreKey = stmt.isNull(genreKeyColumn) ? null : stmt.getText(genreKeyColumn);
                String composerKey = stmt.isNull(composerKeyColumn) ? null : stmt.getText(composerKeyColumn);
                String titleSort = stmt.getText(titleSortColumn);
                String artistSort = stmt.getText(artistSortColumn);
                String albumSort = stmt.getText(albumSortColumn);
                String titleLetter = stmt.getText(titleLetterColumn);
                String searchText = stmt.getText(searchTextColumn);
                boolean playable = (int) stmt.getLong(playableColumn) != 0;
                String titleSearch = stmt.getText(titleSearchColumn);
                String artistAlbumSearch = stmt.getText(artistAlbumSearchColumn);
                String displayTitle = stmt.getText(displayTitleColumn);
                String displayArtist = stmt.isNull(displayArtistColumn) ? null : stmt.getText(displayArtistColumn);
                String displayAlbumArtist = stmt.isNull(displayAlbumArtistColumn) ? null : stmt.getText(displayAlbumArtistColumn);
                String displayAlbum = stmt.isNull(displayAlbumColumn) ? null : stmt.getText(displayAlbumColumn);
                String displayGenre = stmt.isNull(displayGenreColumn) ? null : stmt.getText(displayGenreColumn);
                Integer displayYear = stmt.isNull(displayYearColumn) ? null : Integer.valueOf((int) stmt.getLong(displayYearColumn));
                Integer displayTrackNo = stmt.isNull(displayTrackNoColumn) ? null : Integer.valueOf((int) stmt.getLong(displayTrackNoColumn));
                Integer displayDiscNo = stmt.isNull(displayDiscNoColumn) ? null : Integer.valueOf((int) stmt.getLong(displayDiscNoColumn));
                String displayComposer = stmt.isNull(displayComposerColumn) ? null : stmt.getText(displayComposerColumn);
                String overridesHash = stmt.isNull(overridesHashColumn) ? null : stmt.getText(overridesHashColumn);
                String extraJson = stmt.isNull(extraJsonColumn) ? null : stmt.getText(extraJsonColumn);
                String volumeId = stmt.isNull(volumeIdColumn) ? null : stmt.getText(volumeIdColumn);
                Long mediastoreId = stmt.isNull(mediastoreIdColumn) ? null : Long.valueOf(stmt.getLong(mediastoreIdColumn));
                String mediaKind = stmt.isNull(mediaKindColumn) ? null : stmt.getText(mediaKindColumn);
                String folderPath = stmt.isNull(folderPathColumn) ? null : stmt.getText(folderPathColumn);
                String folderKey = null;
                if (!stmt.isNull(folderKeyColumn)) {
                    folderKey = stmt.getText(folderKeyColumn);
                }

                // Arguments are positional and most of them are String, so swapping two still
                // compiles but puts values in the wrong fields. This order must follow the
                // TrackEntity constructor exactly, from id through folderKey.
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
            // This runs on every path, including a throw from getColumnIndexOrThrow or from a row
            // read, so the prepared statement is always closed. On a throw the exception
            // propagates and no partial list is returned.
            stmt.close();
        }

        return list;
    }

    /**
     * Passes sql, keys and the connection through unchanged and returns whatever queryByKeys
     * returns. The raw List types leave element types unchecked at compile time.
     */
    public static List runQueryByKeys(String sql, List keys, SQLiteConnection _connection) {
        return queryByKeys(sql, keys, _connection);
    }
}
