package com.jalvirix.librarydb.db;

import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Room data-access object for tracks. It holds the database it was built with and one upsert
 * adapter shared by every write through this instance.
 */
public final class TrackDao extends TrackQueryDao {
    /**
     * Single shared instance that exposes the empty list helper below.
     */
    public static final Companion companion = new Companion(null);
    private final RoomDatabase database;
    private final EntityUpsertAdapter insertAdapter;

    public TrackDao(RoomDatabase database) {
        super();
        // Fails with a null-parameter exception before any field is set, so an instance never
        // holds a null database.
        Intrinsics.checkNotNullParameter(database, "__db");
        this.database = database;
        // Pairs the insert adapter with the update adapter so one upsert call can fall back from
        // inserting a row to updating the existing one.
        this.insertAdapter = new EntityUpsertAdapter(new TrackInsertAdapter(), new TrackUpdateAdapter());
    }


    // Binds each key in order, then reads one match row per result row.
    private static final List queryAlbumRefs$lambda$56(String sql, List list, SQLiteConnection _connection) {
        // The statement's select list must put its columns in the order read below, because this
        // method reads by position rather than by name. With an empty key list nothing is bound
        // and the SQL runs as written.
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // The prepared statement is owned here and released in the finally block, even when
        // binding or stepping throws.
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            // Every element must be a String, because of the cast at bind time. The SQL needs one
            // placeholder per key, in list order.
            Iterator iterator = list.iterator();
            // SQLite parameter indices start at 1. For example, keys ["a", "b"] bind to the first
            // and second placeholders.
            int i = 1;
            while (iterator.hasNext()) {
                statement.bindText(i, (String) iterator.next());
                i++;
            }
            ArrayList result = new ArrayList();
            while (statement.step()) {
                // Columns 0, 1 and 4 are read as plain text. Columns 2, 3 and 5 become null when
                // the stored value is NULL.
                result.add(new TrackMatchRow(statement.getText(0), statement.getText(1), statement.isNull(2) ? null : statement.getText(2), statement.isNull(3) ? null : statement.getText(3), statement.getText(4), statement.isNull(5) ? null : statement.getText(5)));
            }
            return result;
        } finally {
            statement.close();
        }
    }


    // Reads every column of the track table into TrackEntity rows.
    private static final List queryTracks$lambda$53(String sql, SQLiteConnection _connection) {
        // These locals are declared once and assigned on every path of each row before use, so no
        // value carries over from the previous row.
        Integer year;
        Integer trackNo;
        Integer discNo;
        Integer sampleRate;
        Integer bitDepth;
        Integer bitrate;
        Integer channels;
        Boolean lossless;
        String audioMime;
        String coverHash;
        String coverUrl;
        String sortTitle;
        String sortArtist;
        String sortAlbumArtist;
        String sortAlbum;
        String composer;
        String matchKey;
        String artistKey;
        String genreKey;
        boolean compilation;
        String composerKey;
        Double rgTrackPeak;
        Double rgAlbumGain;
        Double rgAlbumPeak;
        Double rgTrackGain;
        String displayArtist;
        String displayAlbumArtist;
        String displayAlbum;
        String displayGenre;
        Integer displayYear;
        Integer displayTrackNo;
        Integer displayDiscNo;
        String displayComposer;
        String overridesHash;
        String extraJson;
        String volumeId;
        String mediaKind;
        String folderPath;
        String folderKey;
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            // Indices are looked up by name, so the column order in the SQL does not matter. If
            // any named column is absent, this throws before a single row is read. Extra columns
            // are ignored.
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
            // Stays empty when the query matches no rows. It is never null.
            ArrayList result = new ArrayList();
            while (statement.step()) {
                // id, origin and title are read with no NULL check, like the other non-nullable
                // text columns below.
                String id = statement.getText(idIndex);
                String origin = statement.getText(originIndex);
                String title = statement.getText(titleIndex);
                String artist = statement.isNull(artistIndex) ? null : statement.getText(artistIndex);
                String albumArtist = statement.isNull(albumArtistIndex) ? null : statement.getText(albumArtistIndex);
                String album = statement.isNull(albumIndex) ? null : statement.getText(albumIndex);
                String genre = statement.isNull(genreIndex) ? null : statement.getText(genreIndex);
                if (statement.isNull(yearIndex)) {
                    year = null;
                } else {
                    // The stored 64-bit value is narrowed to int, and out-of-range values wrap
                    // without any error. For example, 4294967297 becomes 1. trackNo, discNo, the
                    // audio format fields and the display number fields are narrowed the same way.
                    year = Long.valueOf(statement.getLong(yearIndex)).intValue();
                }
                if (statement.isNull(trackNoIndex)) {
                    trackNo = null;
                } else {
                    trackNo = Long.valueOf(statement.getLong(trackNoIndex)).intValue();
                }
                if (statement.isNull(discNoIndex)) {
                    discNo = null;
                } else {
                    discNo = Long.valueOf(statement.getLong(discNoIndex)).intValue();
                }
                // Duration stays a Long, so no narrowing applies. NULL stays null rather than
                // becoming 0.
                Long durationMs = statement.isNull(durationMsIndex) ? null : Long.valueOf(statement.getLong(durationMsIndex));
                // added_at is read with no NULL check.
                long addedAt = statement.getLong(addedAtIndex);
                String audioPath = statement.isNull(audioPathIndex) ? null : statement.getText(audioPathIndex);
                String sourceUri = statement.isNull(sourceUriIndex) ? null : statement.getText(sourceUriIndex);
                String documentId = statement.isNull(documentIdIndex) ? null : statement.getText(documentIdIndex);
                String sourceName = statement.isNull(sourceNameIndex) ? null : statement.getText(sourceNameIndex);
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
                if (statement.isNull(sampleRateIndex)) {
                    sampleRate = null;
                } else {
                    sampleRate = Long.valueOf(statement.getLong(sampleRateIndex)).intValue();
                }
                if (statement.isNull(bitDepthIndex)) {
                    bitDepth = null;
                } else {
                    bitDepth = Long.valueOf(statement.getLong(bitDepthIndex)).intValue();
                }
                if (statement.isNull(bitrateIndex)) {
                    bitrate = null;
                } else {
                    bitrate = Long.valueOf(statement.getLong(bitrateIndex)).intValue();
                }
                if (statement.isNull(channelsIndex)) {
                    channels = null;
                } else {
                    channels = Long.valueOf(statement.getLong(channelsIndex)).intValue();
                }
                // Three-state flag. NULL stays null, 0 is false, and any other value is true, so 2
                // reads as true.
                Integer losslessValue = statement.isNull(losslessIndex) ? null : Long.valueOf(statement.getLong(losslessIndex)).intValue();
                if (losslessValue == null) {
                    lossless = null;
                } else {
                    lossless = Boolean.valueOf(losslessValue.intValue() != 0);
                }
                if (statement.isNull(audioMimeIndex)) {
                    audioMime = null;
                } else {
                    audioMime = statement.getText(audioMimeIndex);
                }
                if (statement.isNull(coverHashIndex)) {
                    coverHash = null;
                } else {
                    coverHash = statement.getText(coverHashIndex);
                }
                if (statement.isNull(coverUrlIndex)) {
                    coverUrl = null;
                } else {
                    coverUrl = statement.getText(coverUrlIndex);
                }
                if (statement.isNull(sortTitleIndex)) {
                    sortTitle = null;
                } else {
                    sortTitle = statement.getText(sortTitleIndex);
                }
                if (statement.isNull(sortArtistIndex)) {
                    sortArtist = null;
                } else {
                    sortArtist = statement.getText(sortArtistIndex);
                }
                if (statement.isNull(sortAlbumArtistIndex)) {
                    sortAlbumArtist = null;
                } else {
                    sortAlbumArtist = statement.getText(sortAlbumArtistIndex);
                }
                if (statement.isNull(sortAlbumIndex)) {
                    sortAlbum = null;
                } else {
                    sortAlbum = statement.getText(sortAlbumIndex);
                }
                // Read with no NULL check. The value is cut to int before the comparison, so
                // 4294967296 becomes 0 and reads as false.
                boolean compilationValue = ((int) statement.getLong(compilationIndex)) != 0;
                if (statement.isNull(composerIndex)) {
                    composer = null;
                } else {
                    composer = statement.getText(composerIndex);
                }
                // Replay gain and peak values keep NULL distinct from 0.0, so a missing
                // measurement never looks like a real zero.
                Double rgTrackGainValue = statement.isNull(rgTrackGainIndex) ? null : Double.valueOf(statement.getDouble(rgTrackGainIndex));
                Double rgTrackPeakValue = statement.isNull(rgTrackPeakIndex) ? null : Double.valueOf(statement.getDouble(rgTrackPeakIndex));
                Double rgAlbumGainValue = statement.isNull(rgAlbumGainIndex) ? null : Double.valueOf(statement.getDouble(rgAlbumGainIndex));
                Double rgAlbumPeakValue = statement.isNull(rgAlbumPeakIndex) ? null : Double.valueOf(statement.getDouble(rgAlbumPeakIndex));
                // userKey and the album key columns below are read with no NULL check.
                String userKey = statement.getText(userKeyIndex);
                if (statement.isNull(matchKeyIndex)) {
                    matchKey = null;
                } else {
                    matchKey = statement.getText(matchKeyIndex);
                }
                String albumCanon = statement.getText(albumCanonIndex);
                String albumKey = statement.getText(albumKeyIndex);
                String albumTitleKey = statement.getText(albumTitleKeyIndex);
                if (statement.isNull(artistKeyIndex)) {
                    artistKey = null;
                } else {
                    artistKey = statement.getText(artistKeyIndex);
                }
                if (statement.isNull(genreKeyIndex)) {
                    genreKey = null;
                } else {
                    genreKey = statement.getText(genreKeyIndex);
                }
                // compilation gets compilationValue on both branches. Only composerKey depends on
                // the NULL check.
                if (statement.isNull(composerKeyIndex)) {
                    compilation = compilationValue;
                    composerKey = null;
                } else {
                    composerKey = statement.getText(composerKeyIndex);
                    compilation = compilationValue;
                }
                String titleSort = statement.getText(titleSortIndex);
                String artistSort = statement.getText(artistSortIndex);
                String albumSort = statement.getText(albumSortIndex);
                String titleLetter = statement.getText(titleLetterIndex);
                String searchText = statement.getText(searchTextIndex);
                // Read with no NULL check, like compilation. Zero is false and any other value is
                // true after the int cast.
                boolean playable = ((int) statement.getLong(playableIndex)) != 0;
                String titleSearch = statement.getText(titleSearchIndex);
                String artistAlbumSearch = statement.getText(artistAlbumSearchIndex);
                String displayTitle = statement.getText(displayTitleIndex);
                // The four replay gain locals get the values read above on both branches. Only
                // displayArtist depends on the NULL check.
                if (statement.isNull(displayArtistIndex)) {
                    rgTrackPeak = rgTrackPeakValue;
                    rgAlbumGain = rgAlbumGainValue;
                    rgAlbumPeak = rgAlbumPeakValue;
                    rgTrackGain = rgTrackGainValue;
                    displayArtist = null;
                } else {
                    rgTrackPeak = rgTrackPeakValue;
                    rgAlbumGain = rgAlbumGainValue;
                    rgAlbumPeak = rgAlbumPeakValue;
                    displayArtist = statement.getText(displayArtistIndex);
                    rgTrackGain = rgTrackGainValue;
                }
                if (statement.isNull(displayAlbumArtistIndex)) {
                    displayAlbumArtist = null;
                } else {
                    displayAlbumArtist = statement.getText(displayAlbumArtistIndex);
                }
                if (statement.isNull(displayAlbumIndex)) {
                    displayAlbum = null;
                } else {
                    displayAlbum = statement.getText(displayAlbumIndex);
                }
                if (statement.isNull(displayGenreIndex)) {
                    displayGenre = null;
                } else {
                    displayGenre = statement.getText(displayGenreIndex);
                }
                if (statement.isNull(displayYearIndex)) {
                    displayYear = null;
                } else {
                    displayYear = Long.valueOf(statement.getLong(displayYearIndex)).intValue();
                }
                if (statement.isNull(displayTrackNoIndex)) {
                    displayTrackNo = null;
                } else {
                    displayTrackNo = Long.valueOf(statement.getLong(displayTrackNoIndex)).intValue();
                }
                if (statement.isNull(displayDiscNoIndex)) {
                    displayDiscNo = null;
                } else {
                    displayDiscNo = Long.valueOf(statement.getLong(displayDiscNoIndex)).intValue();
                }
                if (statement.isNull(displayComposerIndex)) {
                    displayComposer = null;
                } else {
                    displayComposer = statement.getText(displayComposerIndex);
                }
                if (statement.isNull(overridesHashIndex)) {
                    overridesHash = null;
                } else {
                    overridesHash = statement.getText(overridesHashIndex);
                }
                if (statement.isNull(extraJsonIndex)) {
                    extraJson = null;
                } else {
                    extraJson = statement.getText(extraJsonIndex);
                }
                if (statement.isNull(volumeIdIndex)) {
                    volumeId = null;
                } else {
                    volumeId = statement.getText(volumeIdIndex);
                }
                // The media store id stays a Long, not an int, so large ids keep their full value.
                Long mediastoreId = statement.isNull(mediastoreIdIndex) ? null : Long.valueOf(statement.getLong(mediastoreIdIndex));
                if (statement.isNull(mediaKindIndex)) {
                    mediaKind = null;
                } else {
                    mediaKind = statement.getText(mediaKindIndex);
                }
                if (statement.isNull(folderPathIndex)) {
                    folderPath = null;
                } else {
                    folderPath = statement.getText(folderPathIndex);
                }
                if (statement.isNull(folderKeyIndex)) {
                    folderKey = null;
                } else {
                    folderKey = statement.getText(folderKeyIndex);
                }
                // Arguments are positional and must follow TrackEntity's parameter order exactly.
                // Many neighbours share a type, such as the runs of Strings and the four Doubles,
                // so a swap still compiles and silently moves values between fields.
                result.add(new TrackEntity(id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo, durationMs, addedAt, audioPath, sourceUri, documentId, sourceName, sourceSize, sourceMtime, sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId, remoteAlbumId, remoteArtistId, remotePath, providerExtra, contentHash, codec, container, sampleRate, bitDepth, bitrate, channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist, sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain, rgTrackPeak, rgAlbumGain, rgAlbumPeak, userKey, matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey, composerKey, titleSort, artistSort, albumSort, titleLetter, searchText, playable, titleSearch, artistAlbumSearch, displayTitle, displayArtist, displayAlbumArtist, displayAlbum, displayGenre, displayYear, displayTrackNo, displayDiscNo, displayComposer, overridesHash, extraJson, volumeId, mediastoreId, mediaKind, folderPath, folderKey));
            }
            return result;
        } finally {
            // Runs on every exit, including when a column lookup throws.
            statement.close();
        }
    }

    /**
     * Holds the shared helper reached through the static companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored. This only delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns a read-only empty list, so adding to the result throws.
         */
        public final List empty() {
            return CollectionsKt.emptyList();
        }
    }
}
