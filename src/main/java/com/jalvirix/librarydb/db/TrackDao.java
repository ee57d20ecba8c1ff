package com.jalvirix.librarydb.db;

import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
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

    // ---- from TrackDao.2.java ----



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
        return queryTracks(sql, first, connection);
    }

    /**
     * Forwards both int arguments unchanged, in order, to readRowsWithTwoArgs and returns its
     * list.
     */
    public static List runReadRowsWithTwoArgs(String sql, int first, int second, SQLiteConnection connection) {
        return readTracks(sql, first, second, connection);
    }

    // ---- from TrackDao.3.java ----



    /**
     * Runs sql with one int bound to its first parameter and maps each result row to a
     * TrackEntity, in the order the rows come back. The caller keeps ownership of the connection;
     * this method owns only the statement it prepares and always closes it. A query matching no
     * rows gives an empty list, never null.
     */
    private static List<TrackEntity> queryTracks(String sql, int param, SQLiteConnection _connection) {
        // The prepare sits outside the try, so if it fails there is no statement to close.
        // Everything after it is covered by the finally below.
        final var _stmt = _connection.prepare(sql);
        try {
            // Parameter indexes start at 1, so sql must contain at least one parameter for this
            // bind. The int widens to long without loss, e.g. -1 binds as -1.
            _stmt.bindLong((int) 1, (long) param);
            // Each column is looked up by name once, before the first step. The select list may
            // therefore come in any order, and the loop does no per-row lookup. If any of these
            // names is absent from the result, this throws before a single row is read, so a query
            // that selects only some of the columns cannot use this mapper.
            final var _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final var _columnIndexOfOrigin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
            final var _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final var _columnIndexOfArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
            final var _columnIndexOfAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
            final var _columnIndexOfAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
            final var _columnIndexOfGenre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
            final var _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            final var _columnIndexOfTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
            final var _columnIndexOfDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
            final var _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            final var _columnIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            final var _columnIndexOfAudioPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
            final var _columnIndexOfSourceUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
            final var _columnIndexOfDocumentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
            final var _columnIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
            final var _columnIndexOfSourceSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
            final var _columnIndexOfSourceMtime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
            final var _columnIndexOfSourceMime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
            final var _columnIndexOfFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            final var _columnIndexOfExternalLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
            final var _columnIndexOfExternalStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
            final var _columnIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            final var _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
            final var _columnIndexOfRemoteAlbumId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
            final var _columnIndexOfRemoteArtistId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
            final var _columnIndexOfRemotePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
            final var _columnIndexOfProviderExtra = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
            final var _columnIndexOfContentHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
            final var _columnIndexOfCodec = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
            final var _columnIndexOfContainer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
            final var _columnIndexOfSampleRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
            final var _columnIndexOfBitDepth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
            final var _columnIndexOfBitrate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
            final var _columnIndexOfChannels = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
            final var _columnIndexOfLossless = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
            final var _columnIndexOfAudioMime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
            final var _columnIndexOfCoverHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
            final var _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
            final var _columnIndexOfSortTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
            final var _columnIndexOfSortArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
            final var _columnIndexOfSortAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
            final var _columnIndexOfSortAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
            final var _columnIndexOfCompilation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
            final var _columnIndexOfComposer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
            final var _columnIndexOfRgTrackGain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
            final var _columnIndexOfRgTrackPeak = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
            final var _columnIndexOfRgAlbumGain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
            final var _columnIndexOfRgAlbumPeak = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
            final var _columnIndexOfUserKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
            final var _columnIndexOfMatchKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
            final var _columnIndexOfAlbumCanon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
            final var _columnIndexOfAlbumKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            final var _columnIndexOfAlbumTitleKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
            final var _columnIndexOfArtistKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            final var _columnIndexOfGenreKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            final var _columnIndexOfComposerKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
            final var _columnIndexOfTitleSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            final var _columnIndexOfArtistSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            final var _columnIndexOfAlbumSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
            final var _columnIndexOfTitleLetter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            final var _columnIndexOfSearchText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
            final var _columnIndexOfPlayable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
            final var _columnIndexOfTitleSearch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
            final var _columnIndexOfArtistAlbumSearch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
            final var _columnIndexOfDisplayTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
            final var _columnIndexOfDisplayArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            final var _columnIndexOfDisplayAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
            final var _columnIndexOfDisplayAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
            final var _columnIndexOfDisplayGenre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
            final var _columnIndexOfDisplayYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
            final var _columnIndexOfDisplayTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
            final var _columnIndexOfDisplayDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
            final var _columnIndexOfDisplayComposer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
            final var _columnIndexOfOverridesHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
            final var _columnIndexOfExtraJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            final var _columnIndexOfVolumeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
            final var _columnIndexOfMediastoreId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
            final var _columnIndexOfMediaKind = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
            final var _columnIndexOfFolderPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
            final var _columnIndexOfFolderKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
            // Rows are added as they are stepped, with no de-duplication. If the query yields the
            // same id twice, for instance through a join, the list holds two entries for it.
            final var _result = new ArrayList<TrackEntity>();
            // step() returns false once the rows run out, which ends the loop. With zero matching
            // rows the body never runs.
            while (_stmt.step()) {
                final TrackEntity _item;
                final String _tmpId;
                // id, origin and title are read with no isNull check, so the query must return a
                // value in them for every row. The same holds for added_at, compilation, user_key,
                // album_canon, album_key, album_title_key, title_sort, artist_sort, album_sort,
                // title_letter, search_text, playable, title_search, artist_album_search and
                // display_title. Every other column is checked first and reaches the entity as
                // null.
                _tmpId = _stmt.getText(_columnIndexOfId);
                final String _tmpOrigin;
                _tmpOrigin = _stmt.getText(_columnIndexOfOrigin);
                final String _tmpTitle;
                _tmpTitle = _stmt.getText(_columnIndexOfTitle);
                final String _tmpArtist;
                // Nullable text columns check isNull first, so a SQL NULL reaches the entity as
                // null rather than as some converted value.
                if (_stmt.isNull(_columnIndexOfArtist)) {
                    _tmpArtist = null;
                } else {
                    _tmpArtist = _stmt.getText(_columnIndexOfArtist);
                }
                final String _tmpAlbumArtist;
                if (_stmt.isNull(_columnIndexOfAlbumArtist)) {
                    _tmpAlbumArtist = null;
                } else {
                    _tmpAlbumArtist = _stmt.getText(_columnIndexOfAlbumArtist);
                }
                final String _tmpAlbum;
                if (_stmt.isNull(_columnIndexOfAlbum)) {
                    _tmpAlbum = null;
                } else {
                    _tmpAlbum = _stmt.getText(_columnIndexOfAlbum);
                }
                final String _tmpGenre;
                if (_stmt.isNull(_columnIndexOfGenre)) {
                    _tmpGenre = null;
                } else {
                    _tmpGenre = _stmt.getText(_columnIndexOfGenre);
                }
                final Integer _tmpYear;
                if (_stmt.isNull(_columnIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    // The 64-bit value is narrowed to int, and anything outside the int range
                    // wraps silently, e.g. 4294967297 becomes 1. The same narrowing applies to
                    // track_no, disc_no, sample_rate, bit_depth, bitrate, channels, display_year,
                    // display_track_no and display_disc_no.
                    _tmpYear = (int) (_stmt.getLong(_columnIndexOfYear));
                }
                final Integer _tmpTrackNo;
                if (_stmt.isNull(_columnIndexOfTrackNo)) {
                    _tmpTrackNo = null;
                } else {
                    _tmpTrackNo = (int) (_stmt.getLong(_columnIndexOfTrackNo));
                }
                final Integer _tmpDiscNo;
                if (_stmt.isNull(_columnIndexOfDiscNo)) {
                    _tmpDiscNo = null;
                } else {
                    _tmpDiscNo = (int) (_stmt.getLong(_columnIndexOfDiscNo));
                }
                // duration_ms stays a full-width Long rather than being narrowed like the int
                // columns, so durations beyond the int range survive intact.
                final Long _tmpDurationMs;
                if (_stmt.isNull(_columnIndexOfDurationMs)) {
                    _tmpDurationMs = null;
                } else {
                    _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
                }
                // added_at is a primitive long with no isNull check, so the entity always receives
                // a number here.
                final long _tmpAddedAt;
                _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt);
                final String _tmpAudioPath;
                if (_stmt.isNull(_columnIndexOfAudioPath)) {
                    _tmpAudioPath = null;
                } else {
                    _tmpAudioPath = _stmt.getText(_columnIndexOfAudioPath);
                }
                final String _tmpSourceUri;
                if (_stmt.isNull(_columnIndexOfSourceUri)) {
                    _tmpSourceUri = null;
                } else {
                    _tmpSourceUri = _stmt.getText(_columnIndexOfSourceUri);
                }
                final String _tmpDocumentId;
                if (_stmt.isNull(_columnIndexOfDocumentId)) {
                    _tmpDocumentId = null;
                } else {
                    _tmpDocumentId = _stmt.getText(_columnIndexOfDocumentId);
                }
                final String _tmpSourceName;
                if (_stmt.isNull(_columnIndexOfSourceName)) {
                    _tmpSourceName = null;
                } else {
                    _tmpSourceName = _stmt.getText(_columnIndexOfSourceName);
                }
                // source_size and source_mtime keep their full 64-bit values, and null is kept
                // apart from 0.
                final Long _tmpSourceSize;
                if (_stmt.isNull(_columnIndexOfSourceSize)) {
                    _tmpSourceSize = null;
                } else {
                    _tmpSourceSize = _stmt.getLong(_columnIndexOfSourceSize);
                }
                final Long _tmpSourceMtime;
                if (_stmt.isNull(_columnIndexOfSourceMtime)) {
                    _tmpSourceMtime = null;
                } else {
                    _tmpSourceMtime = _stmt.getLong(_columnIndexOfSourceMtime);
                }
                final String _tmpSourceMime;
                if (_stmt.isNull(_columnIndexOfSourceMime)) {
                    _tmpSourceMime = null;
                } else {
                    _tmpSourceMime = _stmt.getText(_columnIndexOfSourceMime);
                }
                final String _tmpFingerprint;
                if (_stmt.isNull(_columnIndexOfFingerprint)) {
                    _tmpFingerprint = null;
                } else {
                    _tmpFingerprint = _stmt.getText(_columnIndexOfFingerprint);
                }
                final String _tmpExternalLibraryId;
                if (_stmt.isNull(_columnIndexOfExternalLibraryId)) {
                    _tmpExternalLibraryId = null;
                } else {
                    _tmpExternalLibraryId = _stmt.getText(_columnIndexOfExternalLibraryId);
                }
                final String _tmpExternalStatus;
                if (_stmt.isNull(_columnIndexOfExternalStatus)) {
                    _tmpExternalStatus = null;
                } else {
                    _tmpExternalStatus = _stmt.getText(_columnIndexOfExternalStatus);
                }
                final String _tmpServerId;
                if (_stmt.isNull(_columnIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _stmt.getText(_columnIndexOfServerId);
                }
                final String _tmpRemoteId;
                if (_stmt.isNull(_columnIndexOfRemoteId)) {
                    _tmpRemoteId = null;
                } else {
                    _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId);
                }
                final String _tmpRemoteAlbumId;
                if (_stmt.isNull(_columnIndexOfRemoteAlbumId)) {
                    _tmpRemoteAlbumId = null;
                } else {
                    _tmpRemoteAlbumId = _stmt.getText(_columnIndexOfRemoteAlbumId);
                }
                final String _tmpRemoteArtistId;
                if (_stmt.isNull(_columnIndexOfRemoteArtistId)) {
                    _tmpRemoteArtistId = null;
                } else {
                    _tmpRemoteArtistId = _stmt.getText(_columnIndexOfRemoteArtistId);
                }
                final String _tmpRemotePath;
                if (_stmt.isNull(_columnIndexOfRemotePath)) {
                    _tmpRemotePath = null;
                } else {
                    _tmpRemotePath = _stmt.getText(_columnIndexOfRemotePath);
                }
                final String _tmpProviderExtra;
                if (_stmt.isNull(_columnIndexOfProviderExtra)) {
                    _tmpProviderExtra = null;
                } else {
                    _tmpProviderExtra = _stmt.getText(_columnIndexOfProviderExtra);
                }
                final String _tmpContentHash;
                if (_stmt.isNull(_columnIndexOfContentHash)) {
                    _tmpContentHash = null;
                } else {
                    _tmpContentHash = _stmt.getText(_columnIndexOfContentHash);
                }
                final String _tmpCodec;
                if (_stmt.isNull(_columnIndexOfCodec)) {
                    _tmpCodec = null;
                } else {
                    _tmpCodec = _stmt.getText(_columnIndexOfCodec);
                }
                final String _tmpContainer;
                if (_stmt.isNull(_columnIndexOfContainer)) {
                    _tmpContainer = null;
                } else {
                    _tmpContainer = _stmt.getText(_columnIndexOfContainer);
                }
                final Integer _tmpSampleRate;
                if (_stmt.isNull(_columnIndexOfSampleRate)) {
                    _tmpSampleRate = null;
                } else {
                    _tmpSampleRate = (int) (_stmt.getLong(_columnIndexOfSampleRate));
                }
                final Integer _tmpBitDepth;
                if (_stmt.isNull(_columnIndexOfBitDepth)) {
                    _tmpBitDepth = null;
                } else {
                    _tmpBitDepth = (int) (_stmt.getLong(_columnIndexOfBitDepth));
                }
                final Integer _tmpBitrate;
                if (_stmt.isNull(_columnIndexOfBitrate)) {
                    _tmpBitrate = null;
                } else {
                    _tmpBitrate = (int) (_stmt.getLong(_columnIndexOfBitrate));
                }
                final Integer _tmpChannels;
                if (_stmt.isNull(_columnIndexOfChannels)) {
                    _tmpChannels = null;
                } else {
                    _tmpChannels = (int) (_stmt.getLong(_columnIndexOfChannels));
                }
                final Boolean _tmpLossless;
                final Integer _tmp;
                if (_stmt.isNull(_columnIndexOfLossless)) {
                    _tmp = null;
                } else {
                    // The value is narrowed to int before the zero test, so a stored 4294967296
                    // narrows to 0 and reads as false, while 2 or -1 read as true.
                    _tmp = (int) (_stmt.getLong(_columnIndexOfLossless));
                }
                // lossless keeps three states: NULL stays null, 0 is false and any other value is
                // true. Unlike compilation and playable, a missing value stays distinguishable
                // from false.
                _tmpLossless = _tmp == null ? null : _tmp != 0;
                final String _tmpAudioMime;
                if (_stmt.isNull(_columnIndexOfAudioMime)) {
                    _tmpAudioMime = null;
                } else {
                    _tmpAudioMime = _stmt.getText(_columnIndexOfAudioMime);
                }
                final String _tmpCoverHash;
                if (_stmt.isNull(_columnIndexOfCoverHash)) {
                    _tmpCoverHash = null;
                } else {
                    _tmpCoverHash = _stmt.getText(_columnIndexOfCoverHash);
                }
                final String _tmpCoverUrl;
                if (_stmt.isNull(_columnIndexOfCoverUrl)) {
                    _tmpCoverUrl = null;
                } else {
                    _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl);
                }
                final String _tmpSortTitle;
                if (_stmt.isNull(_columnIndexOfSortTitle)) {
                    _tmpSortTitle = null;
                } else {
                    _tmpSortTitle = _stmt.getText(_columnIndexOfSortTitle);
                }
                final String _tmpSortArtist;
                if (_stmt.isNull(_columnIndexOfSortArtist)) {
                    _tmpSortArtist = null;
                } else {
                    _tmpSortArtist = _stmt.getText(_columnIndexOfSortArtist);
                }
                final String _tmpSortAlbumArtist;
                if (_stmt.isNull(_columnIndexOfSortAlbumArtist)) {
                    _tmpSortAlbumArtist = null;
                } else {
                    _tmpSortAlbumArtist = _stmt.getText(_columnIndexOfSortAlbumArtist);
                }
                final String _tmpSortAlbum;
                if (_stmt.isNull(_columnIndexOfSortAlbum)) {
                    _tmpSortAlbum = null;
                } else {
                    _tmpSortAlbum = _stmt.getText(_columnIndexOfSortAlbum);
                }
                // compilation has no null state. The value is narrowed to int and tested against
                // 0, so 1 and -1 both read as true.
                final boolean _tmpCompilation;
                final int _tmp_1;
                _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCompilation));
                _tmpCompilation = _tmp_1 != 0;
                final String _tmpComposer;
                if (_stmt.isNull(_columnIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.getText(_columnIndexOfComposer);
                }
                // The rg_ gain and peak columns are read as doubles. A NULL stays null, keeping
                // "no value" distinct from a stored 0.0.
                final Double _tmpRgTrackGain;
                if (_stmt.isNull(_columnIndexOfRgTrackGain)) {
                    _tmpRgTrackGain = null;
                } else {
                    _tmpRgTrackGain = _stmt.getDouble(_columnIndexOfRgTrackGain);
                }
                final Double _tmpRgTrackPeak;
                if (_stmt.isNull(_columnIndexOfRgTrackPeak)) {
                    _tmpRgTrackPeak = null;
                } else {
                    _tmpRgTrackPeak = _stmt.getDouble(_columnIndexOfRgTrackPeak);
                }
                final Double _tmpRgAlbumGain;
                if (_stmt.isNull(_columnIndexOfRgAlbumGain)) {
                    _tmpRgAlbumGain = null;
                } else {
                    _tmpRgAlbumGain = _stmt.getDouble(_columnIndexOfRgAlbumGain);
                }
                final Double _tmpRgAlbumPeak;
                if (_stmt.isNull(_columnIndexOfRgAlbumPeak)) {
                    _tmpRgAlbumPeak = null;
                } else {
                    _tmpRgAlbumPeak = _stmt.getDouble(_columnIndexOfRgAlbumPeak);
                }
                // user_key is read without an isNull check, while match_key, right after it, may
                // be null. The two keys differ in that respect.
                final String _tmpUserKey;
                _tmpUserKey = _stmt.getText(_columnIndexOfUserKey);
                final String _tmpMatchKey;
                if (_stmt.isNull(_columnIndexOfMatchKey)) {
                    _tmpMatchKey = null;
                } else {
                    _tmpMatchKey = _stmt.getText(_columnIndexOfMatchKey);
                }
                final String _tmpAlbumCanon;
                _tmpAlbumCanon = _stmt.getText(_columnIndexOfAlbumCanon);
                final String _tmpAlbumKey;
                _tmpAlbumKey = _stmt.getText(_columnIndexOfAlbumKey);
                final String _tmpAlbumTitleKey;
                _tmpAlbumTitleKey = _stmt.getText(_columnIndexOfAlbumTitleKey);
                final String _tmpArtistKey;
                if (_stmt.isNull(_columnIndexOfArtistKey)) {
                    _tmpArtistKey = null;
                } else {
                    _tmpArtistKey = _stmt.getText(_columnIndexOfArtistKey);
                }
                final String _tmpGenreKey;
                if (_stmt.isNull(_columnIndexOfGenreKey)) {
                    _tmpGenreKey = null;
                } else {
                    _tmpGenreKey = _stmt.getText(_columnIndexOfGenreKey);
                }
                final String _tmpComposerKey;
                if (_stmt.isNull(_columnIndexOfComposerKey)) {
                    _tmpComposerKey = null;
                } else {
                    _tmpComposerKey = _stmt.getText(_columnIndexOfComposerKey);
                }
                final String _tmpTitleSort;
                _tmpTitleSort = _stmt.getText(_columnIndexOfTitleSort);
                final String _tmpArtistSort;
                _tmpArtistSort = _stmt.getText(_columnIndexOfArtistSort);
                final String _tmpAlbumSort;
                _tmpAlbumSort = _stmt.getText(_columnIndexOfAlbumSort);
                final String _tmpTitleLetter;
                _tmpTitleLetter = _stmt.getText(_columnIndexOfTitleLetter);
                final String _tmpSearchText;
                _tmpSearchText = _stmt.getText(_columnIndexOfSearchText);
                // playable follows the same rule as compilation: narrowed to int, 0 is false,
                // anything else is true, and there is no null state.
                final boolean _tmpPlayable;
                final int _tmp_2;
                _tmp_2 = (int) (_stmt.getLong(_columnIndexOfPlayable));
                _tmpPlayable = _tmp_2 != 0;
                final String _tmpTitleSearch;
                _tmpTitleSearch = _stmt.getText(_columnIndexOfTitleSearch);
                final String _tmpArtistAlbumSearch;
                _tmpArtistAlbumSearch = _stmt.getText(_columnIndexOfArtistAlbumSearch);
                final String _tmpDisplayTitle;
                _tmpDisplayTitle = _stmt.getText(_columnIndexOfDisplayTitle);
                final String _tmpDisplayArtist;
                if (_stmt.isNull(_columnIndexOfDisplayArtist)) {
                    _tmpDisplayArtist = null;
                } else {
                    _tmpDisplayArtist = _stmt.getText(_columnIndexOfDisplayArtist);
                }
                final String _tmpDisplayAlbumArtist;
                if (_stmt.isNull(_columnIndexOfDisplayAlbumArtist)) {
                    _tmpDisplayAlbumArtist = null;
                } else {
                    _tmpDisplayAlbumArtist = _stmt.getText(_columnIndexOfDisplayAlbumArtist);
                }
                final String _tmpDisplayAlbum;
                if (_stmt.isNull(_columnIndexOfDisplayAlbum)) {
                    _tmpDisplayAlbum = null;
                } else {
                    _tmpDisplayAlbum = _stmt.getText(_columnIndexOfDisplayAlbum);
                }
                final String _tmpDisplayGenre;
                if (_stmt.isNull(_columnIndexOfDisplayGenre)) {
                    _tmpDisplayGenre = null;
                } else {
                    _tmpDisplayGenre = _stmt.getText(_columnIndexOfDisplayGenre);
                }
                final Integer _tmpDisplayYear;
                if (_stmt.isNull(_columnIndexOfDisplayYear)) {
                    _tmpDisplayYear = null;
                } else {
                    _tmpDisplayYear = (int) (_stmt.getLong(_columnIndexOfDisplayYear));
                }
                final Integer _tmpDisplayTrackNo;
                if (_stmt.isNull(_columnIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = null;
                } else {
                    _tmpDisplayTrackNo = (int) (_stmt.getLong(_columnIndexOfDisplayTrackNo));
                }
                final Integer _tmpDisplayDiscNo;
                if (_stmt.isNull(_columnIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = null;
                } else {
                    _tmpDisplayDiscNo = (int) (_stmt.getLong(_columnIndexOfDisplayDiscNo));
                }
                final String _tmpDisplayComposer;
                if (_stmt.isNull(_columnIndexOfDisplayComposer)) {
                    _tmpDisplayComposer = null;
                } else {
                    _tmpDisplayComposer = _stmt.getText(_columnIndexOfDisplayComposer);
                }
                final String _tmpOverridesHash;
                if (_stmt.isNull(_columnIndexOfOverridesHash)) {
                    _tmpOverridesHash = null;
                } else {
                    _tmpOverridesHash = _stmt.getText(_columnIndexOfOverridesHash);
                }
                final String _tmpExtraJson;
                if (_stmt.isNull(_columnIndexOfExtraJson)) {
                    _tmpExtraJson = null;
                } else {
                    _tmpExtraJson = _stmt.getText(_columnIndexOfExtraJson);
                }
                final String _tmpVolumeId;
                if (_stmt.isNull(_columnIndexOfVolumeId)) {
                    _tmpVolumeId = null;
                } else {
                    _tmpVolumeId = _stmt.getText(_columnIndexOfVolumeId);
                }
                // mediastore_id is also kept at full 64-bit width; null means the row has no value
                // in that column.
                final Long _tmpMediastoreId;
                if (_stmt.isNull(_columnIndexOfMediastoreId)) {
                    _tmpMediastoreId = null;
                } else {
                    _tmpMediastoreId = _stmt.getLong(_columnIndexOfMediastoreId);
                }
                final String _tmpMediaKind;
                if (_stmt.isNull(_columnIndexOfMediaKind)) {
                    _tmpMediaKind = null;
                } else {
                    _tmpMediaKind = _stmt.getText(_columnIndexOfMediaKind);
                }
                final String _tmpFolderPath;
                if (_stmt.isNull(_columnIndexOfFolderPath)) {
                    _tmpFolderPath = null;
                } else {
                    _tmpFolderPath = _stmt.getText(_columnIndexOfFolderPath);
                }
                final String _tmpFolderKey;
                if (_stmt.isNull(_columnIndexOfFolderKey)) {
                    _tmpFolderKey = null;
                } else {
                    _tmpFolderKey = _stmt.getText(_columnIndexOfFolderKey);
                }
                // Arguments are positional and must follow TrackEntity's constructor order
                // exactly. Long runs of neighbours share a type (String, Integer, Long), so
                // swapping two of them still compiles and only shows up as the wrong value in a
                // field. A column added to the entity needs its lookup above, its read in the loop
                // and its argument here, all three in step.
                _item = new TrackEntity(_tmpId,_tmpOrigin,_tmpTitle,_tmpArtist,_tmpAlbumArtist,_tmpAlbum,_tmpGenre,_tmpYear,_tmpTrackNo,_tmpDiscNo,_tmpDurationMs,_tmpAddedAt,_tmpAudioPath,_tmpSourceUri,_tmpDocumentId,_tmpSourceName,_tmpSourceSize,_tmpSourceMtime,_tmpSourceMime,_tmpFingerprint,_tmpExternalLibraryId,_tmpExternalStatus,_tmpServerId,_tmpRemoteId,_tmpRemoteAlbumId,_tmpRemoteArtistId,_tmpRemotePath,_tmpProviderExtra,_tmpContentHash,_tmpCodec,_tmpContainer,_tmpSampleRate,_tmpBitDepth,_tmpBitrate,_tmpChannels,_tmpLossless,_tmpAudioMime,_tmpCoverHash,_tmpCoverUrl,_tmpSortTitle,_tmpSortArtist,_tmpSortAlbumArtist,_tmpSortAlbum,_tmpCompilation,_tmpComposer,_tmpRgTrackGain,_tmpRgTrackPeak,_tmpRgAlbumGain,_tmpRgAlbumPeak,_tmpUserKey,_tmpMatchKey,_tmpAlbumCanon,_tmpAlbumKey,_tmpAlbumTitleKey,_tmpArtistKey,_tmpGenreKey,_tmpComposerKey,_tmpTitleSort,_tmpArtistSort,_tmpAlbumSort,_tmpTitleLetter,_tmpSearchText,_tmpPlayable,_tmpTitleSearch,_tmpArtistAlbumSearch,_tmpDisplayTitle,_tmpDisplayArtist,_tmpDisplayAlbumArtist,_tmpDisplayAlbum,_tmpDisplayGenre,_tmpDisplayYear,_tmpDisplayTrackNo,_tmpDisplayDiscNo,_tmpDisplayComposer,_tmpOverridesHash,_tmpExtraJson,_tmpVolumeId,_tmpMediastoreId,_tmpMediaKind,_tmpFolderPath,_tmpFolderKey);
                // The list is built in memory for the whole result, so a query matching many rows
                // holds every entity at once before returning.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on normal return and on any exception from lookup, binding, stepping or
            // construction, so the statement is never left open. Rows already collected are
            // discarded when an exception escapes; the caller gets either the full list or the
            // exception.
            _stmt.close();
        }
    }

    // ---- from TrackDao.4.java ----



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
        return queryTracks2(sql, key, connection);
    }

    // ---- from TrackDao.5.java ----




  /**
   * Runs the given query with {@code arg} bound to its first parameter and maps every result row
   * to a {@link TrackEntity}. The statement is always closed.
   */
  private static final List loadTracks(String sql, int arg, SQLiteConnection _connection) {
    Intrinsics.checkNotNullParameter(_connection, "_connection");
    SQLiteStatement _stmt = _connection.prepare(sql);
    // The int argument is widened to long for binding; every int fits, so the value is unchanged.
    long j = arg;
    // The try opens only after the statement exists. The finally then closes it on every exit: a
    // normal return, or an exception while binding or while reading any row.
    try {
      _stmt.bindLong(1, j);
      // Every column index is resolved once, before the first row, so each row reads by position
      // only. The names must match the result column names the query produces, including the query
      // passed in as sql.
      int _colId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      int _colOrigin = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
      int _colTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
      int _colArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
      int _colAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
      int _colAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
      int _colGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
      int _colYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
      int _colTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
      int _colDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
      int _colDurationMs = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
      int _colAddedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
      int _colAudioPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
      int _colSourceUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
      int _colDocumentId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
      int _colSourceName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
      int _colSourceSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
      int _colSourceMtime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
      int _colSourceMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
      int _colFingerprint = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
      int _colExternalLibraryId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
      int _colExternalStatus = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
      int _colServerId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
      int _colRemoteId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
      int _colRemoteAlbumId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
      int _colRemoteArtistId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
      int _colRemotePath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
      int _colProviderExtra = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
      int _colContentHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
      int _colCodec = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
      int _colContainer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
      int _colSampleRate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
      int _colBitDepth = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
      int _colBitrate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
      int _colChannels = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
      int _colLossless = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
      int _colAudioMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
      int _colCoverHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
      int _colCoverUrl = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
      int _colSortTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
      int _colSortArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
      int _colSortAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
      int _colSortAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
      int _colCompilation = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
      int _colComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
      int _colRgTrackGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
      int _colRgTrackPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
      int _colRgAlbumGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
      int _colRgAlbumPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
      int _colUserKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
      int _colMatchKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
      int _colAlbumCanon = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
      int _colAlbumKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
      int _colAlbumTitleKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
      int _colArtistKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
      int _colGenreKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
      int _colComposerKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
      int _colTitleSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
      int _colArtistSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
      int _colAlbumSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
      int _colTitleLetter = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
      int _colSearchText = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
      int _colPlayable = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
      int _colTitleSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
      int _colArtistAlbumSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
      int _colDisplayTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
      int _colDisplayArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
      int _colDisplayAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
      int _colDisplayAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
      int _colDisplayGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
      int _colDisplayYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
      int _colDisplayTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
      int _colDisplayDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
      int _colDisplayComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
      int _colOverridesHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
      int _colExtraJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
      int _colVolumeId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
      int _colMediastoreId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
      int _colMediaKind = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
      int _colFolderPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
      int _colFolderKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
      // A fresh list is built per call and filled in row order. A query that yields no rows
      // returns it empty, never null.
      List _result = new ArrayList();
      while (_stmt.step()) {
        // Columns read without an isNull check (id, origin, title, addedAt, userKey, the album
        // canon and key columns, the sort, letter and search columns, displayTitle) reach the
        // entity as non-null values. Any column that may hold NULL needs the isNull guard before
        // it is read.
        String id = _stmt.getText(_colId);
        String origin = _stmt.getText(_colOrigin);
        String title = _stmt.getText(_colTitle);
        String artist = _stmt.isNull(_colArtist) ? null : _stmt.getText(_colArtist);
        String albumArtist = _stmt.isNull(_colAlbumArtist) ? null : _stmt.getText(_colAlbumArtist);
        String album = _stmt.isNull(_colAlbum) ? null : _stmt.getText(_colAlbum);
        String genre = _stmt.isNull(_colGenre) ? null : _stmt.getText(_colGenre);
        // Narrowing to int keeps only the low 32 bits, so stored values must lie within the int
        // range; 4294967297 would come back as 1. The same holds for every Integer column below.
        Integer year = _stmt.isNull(_colYear) ? null : (int) _stmt.getLong(_colYear);
        Integer trackNo = _stmt.isNull(_colTrackNo) ? null : (int) _stmt.getLong(_colTrackNo);
        Integer discNo = _stmt.isNull(_colDiscNo) ? null : (int) _stmt.getLong(_colDiscNo);
        // Durations, sizes, modification times and mediastore ids stay long and are never
        // narrowed.
        Long durationMs = _stmt.isNull(_colDurationMs) ? null : _stmt.getLong(_colDurationMs);
        long addedAt = _stmt.getLong(_colAddedAt);
        String audioPath = _stmt.isNull(_colAudioPath) ? null : _stmt.getText(_colAudioPath);
        String sourceUri = _stmt.isNull(_colSourceUri) ? null : _stmt.getText(_colSourceUri);
        String documentId = _stmt.isNull(_colDocumentId) ? null : _stmt.getText(_colDocumentId);
        String sourceName = _stmt.isNull(_colSourceName) ? null : _stmt.getText(_colSourceName);
        Long sourceSize = _stmt.isNull(_colSourceSize) ? null : _stmt.getLong(_colSourceSize);
        Long sourceMtime = _stmt.isNull(_colSourceMtime) ? null : _stmt.getLong(_colSourceMtime);
        String sourceMime = _stmt.isNull(_colSourceMime) ? null : _stmt.getText(_colSourceMime);
        String fingerprint = _stmt.isNull(_colFingerprint) ? null : _stmt.getText(_colFingerprint);
        String externalLibraryId = _stmt.isNull(_colExternalLibraryId) ? null : _stmt.getText(_colExternalLibraryId);
        String externalStatus = _stmt.isNull(_colExternalStatus) ? null : _stmt.getText(_colExternalStatus);
        String serverId = _stmt.isNull(_colServerId) ? null : _stmt.getText(_colServerId);
        String remoteId = _stmt.isNull(_colRemoteId) ? null : _stmt.getText(_colRemoteId);
        String remoteAlbumId = _stmt.isNull(_colRemoteAlbumId) ? null : _stmt.getText(_colRemoteAlbumId);
        String remoteArtistId = _stmt.isNull(_colRemoteArtistId) ? null : _stmt.getText(_colRemoteArtistId);
        String remotePath = _stmt.isNull(_colRemotePath) ? null : _stmt.getText(_colRemotePath);
        String providerExtra = _stmt.isNull(_colProviderExtra) ? null : _stmt.getText(_colProviderExtra);
        String contentHash = _stmt.isNull(_colContentHash) ? null : _stmt.getText(_colContentHash);
        String codec = _stmt.isNull(_colCodec) ? null : _stmt.getText(_colCodec);
        String container = _stmt.isNull(_colContainer) ? null : _stmt.getText(_colContainer);
        Integer sampleRate = _stmt.isNull(_colSampleRate) ? null : (int) _stmt.getLong(_colSampleRate);
        Integer bitDepth = _stmt.isNull(_colBitDepth) ? null : (int) _stmt.getLong(_colBitDepth);
        Integer bitrate = _stmt.isNull(_colBitrate) ? null : (int) _stmt.getLong(_colBitrate);
        Integer channels = _stmt.isNull(_colChannels) ? null : (int) _stmt.getLong(_colChannels);
        // lossless keeps three states. NULL gives null, 0 gives false, and any other value whose
        // low 32 bits are not all zero gives true.
        Boolean lossless = _stmt.isNull(_colLossless) ? null : ((int) _stmt.getLong(_colLossless)) != 0;
        String audioMime = _stmt.isNull(_colAudioMime) ? null : _stmt.getText(_colAudioMime);
        String coverHash = _stmt.isNull(_colCoverHash) ? null : _stmt.getText(_colCoverHash);
        String coverUrl = _stmt.isNull(_colCoverUrl) ? null : _stmt.getText(_colCoverUrl);
        String sortTitle = _stmt.isNull(_colSortTitle) ? null : _stmt.getText(_colSortTitle);
        String sortArtist = _stmt.isNull(_colSortArtist) ? null : _stmt.getText(_colSortArtist);
        String sortAlbumArtist = _stmt.isNull(_colSortAlbumArtist) ? null : _stmt.getText(_colSortAlbumArtist);
        String sortAlbum = _stmt.isNull(_colSortAlbum) ? null : _stmt.getText(_colSortAlbum);
        // compilation and playable are read as primitives with no null check, so these columns are
        // expected never to be NULL. As with every flag here, the long is narrowed to int before
        // the zero test, so only its low 32 bits count: 4294967296 narrows to 0 and reads as
        // false.
        boolean compilation = ((int) _stmt.getLong(_colCompilation)) != 0;
        String composer = _stmt.isNull(_colComposer) ? null : _stmt.getText(_colComposer);
        // Replay gain and peak stay null when the column is NULL, so a missing gain stays distinct
        // from a gain of 0.0.
        Double rgTrackGain = _stmt.isNull(_colRgTrackGain) ? null : _stmt.getDouble(_colRgTrackGain);
        Double rgTrackPeak = _stmt.isNull(_colRgTrackPeak) ? null : _stmt.getDouble(_colRgTrackPeak);
        Double rgAlbumGain = _stmt.isNull(_colRgAlbumGain) ? null : _stmt.getDouble(_colRgAlbumGain);
        Double rgAlbumPeak = _stmt.isNull(_colRgAlbumPeak) ? null : _stmt.getDouble(_colRgAlbumPeak);
        String userKey = _stmt.getText(_colUserKey);
        String matchKey = _stmt.isNull(_colMatchKey) ? null : _stmt.getText(_colMatchKey);
        String albumCanon = _stmt.getText(_colAlbumCanon);
        String albumKey = _stmt.getText(_colAlbumKey);
        String albumTitleKey = _stmt.getText(_colAlbumTitleKey);
        String artistKey = _stmt.isNull(_colArtistKey) ? null : _stmt.getText(_colArtistKey);
        String genreKey = _stmt.isNull(_colGenreKey) ? null : _stmt.getText(_colGenreKey);
        String composerKey = _stmt.isNull(_colComposerKey) ? null : _stmt.getText(_colComposerKey);
        String titleSort = _stmt.getText(_colTitleSort);
        String artistSort = _stmt.getText(_colArtistSort);
        String albumSort = _stmt.getText(_colAlbumSort);
        String titleLetter = _stmt.getText(_colTitleLetter);
        String searchText = _stmt.getText(_colSearchText);
        boolean playable = ((int) _stmt.getLong(_colPlayable)) != 0;
        String titleSearch = _stmt.getText(_colTitleSearch);
        String artistAlbumSearch = _stmt.getText(_colArtistAlbumSearch);
        String displayTitle = _stmt.getText(_colDisplayTitle);
        String displayArtist = _stmt.isNull(_colDisplayArtist) ? null : _stmt.getText(_colDisplayArtist);
        String displayAlbumArtist = _stmt.isNull(_colDisplayAlbumArtist) ? null : _stmt.getText(_colDisplayAlbumArtist);
        String displayAlbum = _stmt.isNull(_colDisplayAlbum) ? null : _stmt.getText(_colDisplayAlbum);
        String displayGenre = _stmt.isNull(_colDisplayGenre) ? null : _stmt.getText(_colDisplayGenre);
        Integer displayYear = _stmt.isNull(_colDisplayYear) ? null : (int) _stmt.getLong(_colDisplayYear);
        Integer displayTrackNo = _stmt.isNull(_colDisplayTrackNo) ? null : (int) _stmt.getLong(_colDisplayTrackNo);
        Integer displayDiscNo = _stmt.isNull(_colDisplayDiscNo) ? null : (int) _stmt.getLong(_colDisplayDiscNo);
        String displayComposer = _stmt.isNull(_colDisplayComposer) ? null : _stmt.getText(_colDisplayComposer);
        String overridesHash = _stmt.isNull(_colOverridesHash) ? null : _stmt.getText(_colOverridesHash);
        String extraJson = _stmt.isNull(_colExtraJson) ? null : _stmt.getText(_colExtraJson);
        String volumeId = _stmt.isNull(_colVolumeId) ? null : _stmt.getText(_colVolumeId);
        Long mediastoreId = _stmt.isNull(_colMediastoreId) ? null : _stmt.getLong(_colMediastoreId);
        String mediaKind = _stmt.isNull(_colMediaKind) ? null : _stmt.getText(_colMediaKind);
        String folderPath = _stmt.isNull(_colFolderPath) ? null : _stmt.getText(_colFolderPath);
        String folderKey = _stmt.isNull(_colFolderKey) ? null : _stmt.getText(_colFolderKey);
        // Arguments are positional and must follow TrackEntity's parameter order exactly. Many
        // neighbours share a type, so a swap such as sortTitle with titleSort still compiles and
        // silently puts values in the wrong fields.
        TrackEntity it = new TrackEntity(
            id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo, durationMs, addedAt, audioPath, sourceUri,
            documentId, sourceName, sourceSize, sourceMtime, sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId,
            remoteAlbumId, remoteArtistId, remotePath, providerExtra, contentHash, codec, container, sampleRate, bitDepth, bitrate,
            channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist, sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain,
            rgTrackPeak, rgAlbumGain, rgAlbumPeak, userKey, matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey, composerKey,
            titleSort, artistSort, albumSort, titleLetter, searchText, playable, titleSearch, artistAlbumSearch, displayTitle, displayArtist, displayAlbumArtist, displayAlbum,
            displayGenre, displayYear, displayTrackNo, displayDiscNo, displayComposer, overridesHash, extraJson, volumeId, mediastoreId, mediaKind, folderPath, folderKey
        );
        _result.add(it);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  /**
   * Public static entry point that passes sql and _connection to queryList unchanged.
   */
  public static List runQueryList(String sql, SQLiteConnection _connection) {
    return queryStringColumn(sql, _connection);
  }

  /**
   * Public static entry point that passes sql and _connection to queryRows unchanged.
   */
  public static List runQueryRows(String sql, SQLiteConnection _connection) {
    return queryStringColumn(sql, _connection);
  }

    // ---- from TrackDao.6.java ----



   // Reads every row of the tracks query (bound to one integer argument) into TrackEntity objects.
   private static final List queryTrackEntities(String sql, int param, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // The statement is used only inside the try below, so it is closed on every path, including
      // when a column read or a constructor throws.
      SQLiteStatement _stmt = _connection.prepare(sql);

      List _result;
      try {
         // The int is widened to long, which loses nothing. Argument positions count from 1, as in
         // queryRowsWithArgs.
         _stmt.bindLong(1, (long)param);
         // Every column index is looked up once per call, before the row loop, so each row reads
         // by index rather than by name. The same query may return its columns in any order.
         int _columnIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
         int _columnIndexOfOrigin = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
         int _columnIndexOfTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
         int _columnIndexOfArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
         int _columnIndexOfAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
         int _columnIndexOfAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
         int _columnIndexOfGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
         int _columnIndexOfYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
         int _columnIndexOfTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
         int _columnIndexOfDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
         int _columnIndexOfDurationMs = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
         int _columnIndexOfAddedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
         int _columnIndexOfAudioPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
         int _columnIndexOfSourceUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
         int _columnIndexOfDocumentId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
         int _columnIndexOfSourceName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
         int _columnIndexOfSourceSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
         int _columnIndexOfSourceMtime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
         int _columnIndexOfSourceMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
         int _columnIndexOfFingerprint = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
         int _columnIndexOfExternalLibraryId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
         int _columnIndexOfExternalStatus = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
         int _columnIndexOfServerId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
         int _columnIndexOfRemoteId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
         int _columnIndexOfRemoteAlbumId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
         int _columnIndexOfRemoteArtistId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
         int _columnIndexOfRemotePath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
         int _columnIndexOfProviderExtra = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
         int _columnIndexOfContentHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
         int _columnIndexOfCodec = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
         int _columnIndexOfContainer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
         int _columnIndexOfSampleRate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
         int _columnIndexOfBitDepth = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
         int _columnIndexOfBitRate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
         int _columnIndexOfChannels = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
         int _columnIndexOfLossless = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
         int _columnIndexOfAudioMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
         int _columnIndexOfCoverHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
         int _columnIndexOfCoverUrl = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
         int _columnIndexOfSortTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
         int _columnIndexOfSortArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
         int _columnIndexOfSortAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
         int _columnIndexOfSortAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
         int _columnIndexOfCompilation = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
         int _columnIndexOfComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
         int _columnIndexOfRgTrackGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
         int _columnIndexOfRgTrackPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
         int _columnIndexOfRgAlbumGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
         int _columnIndexOfRgAlbumPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
         int _columnIndexOfUserKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
         int _columnIndexOfMatchKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
         int _columnIndexOfAlbumCanon = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
         int _columnIndexOfAlbumKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
         int _columnIndexOfAlbumTitleKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
         int _columnIndexOfArtistKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
         int _columnIndexOfGenreKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
         int _columnIndexOfComposerKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
         int _columnIndexOfTitleSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
         int _columnIndexOfArtistSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
         int _columnIndexOfAlbumSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
         int _columnIndexOfTitleLetter = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
         int _columnIndexOfSearchText = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
         int _columnIndexOfPlayable = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
         int _columnIndexOfTitleSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
         int _columnIndexOfArtistAlbumSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
         int _columnIndexOfDisplayTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
         int _columnIndexOfDisplayArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
         int _columnIndexOfDisplayAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
         int _columnIndexOfDisplayAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
         int _columnIndexOfDisplayGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
         int _columnIndexOfDisplayYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
         int _columnIndexOfDisplayTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
         int _columnIndexOfDisplayDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
         int _columnIndexOfDisplayComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
         int _columnIndexOfOverridesHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
         int _columnIndexOfExtraJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
         int _columnIndexOfVolumeId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
         int _columnIndexOfMediastoreId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
         int _columnIndexOfMediaKind = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
         int _columnIndexOfFolderPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
         int _columnIndexOfFolderKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
         // An empty result gives an empty list, never null. If anything throws, the exception
         // propagates after the statement is closed, so no partly filled list is returned.
         _result = new ArrayList();

         while(_stmt.step()) {
            // id, origin and title are read with no null check, as are addedAt, compilation,
            // userKey, albumCanon, albumKey, albumTitleKey, the title/artist/album sort columns,
            // titleLetter, the search columns, playable and displayTitle. The query must supply
            // non-null values for them. Every other column maps SQL NULL to a Java null.
            String id = _stmt.getText(_columnIndexOfId);
            String origin = _stmt.getText(_columnIndexOfOrigin);
            String title = _stmt.getText(_columnIndexOfTitle);
            String artist = _stmt.isNull(_columnIndexOfArtist) ? null : _stmt.getText(_columnIndexOfArtist);
            String albumArtist = _stmt.isNull(_columnIndexOfAlbumArtist) ? null : _stmt.getText(_columnIndexOfAlbumArtist);
            String album = _stmt.isNull(_columnIndexOfAlbum) ? null : _stmt.getText(_columnIndexOfAlbum);
            String genre = _stmt.isNull(_columnIndexOfGenre) ? null : _stmt.getText(_columnIndexOfGenre);
            // Integer columns are read as long and narrowed to int. For example, a stored year of
            // 1999 becomes Integer 1999, and NULL stays null.
            Integer year = _stmt.isNull(_columnIndexOfYear) ? null : (int)_stmt.getLong(_columnIndexOfYear);
            Integer trackNo = _stmt.isNull(_columnIndexOfTrackNo) ? null : (int)_stmt.getLong(_columnIndexOfTrackNo);
            Integer discNo = _stmt.isNull(_columnIndexOfDiscNo) ? null : (int)_stmt.getLong(_columnIndexOfDiscNo);
            Long durationMs = _stmt.isNull(_columnIndexOfDurationMs) ? null : _stmt.getLong(_columnIndexOfDurationMs);
            // This is a primitive long with no null check, so addedAt always holds a number in the
            // entity.
            long addedAt = _stmt.getLong(_columnIndexOfAddedAt);
            String audioPath = _stmt.isNull(_columnIndexOfAudioPath) ? null : _stmt.getText(_columnIndexOfAudioPath);
            String sourceUri = _stmt.isNull(_columnIndexOfSourceUri) ? null : _stmt.getText(_columnIndexOfSourceUri);
            String documentId = _stmt.isNull(_columnIndexOfDocumentId) ? null : _stmt.getText(_columnIndexOfDocumentId);
            String sourceName = _stmt.isNull(_columnIndexOfSourceName) ? null : _stmt.getText(_columnIndexOfSourceName);
            Long sourceSize = _stmt.isNull(_columnIndexOfSourceSize) ? null : _stmt.getLong(_columnIndexOfSourceSize);
            Long sourceMtime = _stmt.isNull(_columnIndexOfSourceMtime) ? null : _stmt.getLong(_columnIndexOfSourceMtime);
            String sourceMime = _stmt.isNull(_columnIndexOfSourceMime) ? null : _stmt.getText(_columnIndexOfSourceMime);
            String fingerprint = _stmt.isNull(_columnIndexOfFingerprint) ? null : _stmt.getText(_columnIndexOfFingerprint);
            String externalLibraryId = _stmt.isNull(_columnIndexOfExternalLibraryId) ? null : _stmt.getText(_columnIndexOfExternalLibraryId);
            String externalStatus = _stmt.isNull(_columnIndexOfExternalStatus) ? null : _stmt.getText(_columnIndexOfExternalStatus);
            String serverId = _stmt.isNull(_columnIndexOfServerId) ? null : _stmt.getText(_columnIndexOfServerId);
            String remoteId = _stmt.isNull(_columnIndexOfRemoteId) ? null : _stmt.getText(_columnIndexOfRemoteId);
            String remoteAlbumId = _stmt.isNull(_columnIndexOfRemoteAlbumId) ? null : _stmt.getText(_columnIndexOfRemoteAlbumId);
            String remoteArtistId = _stmt.isNull(_columnIndexOfRemoteArtistId) ? null : _stmt.getText(_columnIndexOfRemoteArtistId);
            String remotePath = _stmt.isNull(_columnIndexOfRemotePath) ? null : _stmt.getText(_columnIndexOfRemotePath);
            String providerExtra = _stmt.isNull(_columnIndexOfProviderExtra) ? null : _stmt.getText(_columnIndexOfProviderExtra);
            String contentHash = _stmt.isNull(_columnIndexOfContentHash) ? null : _stmt.getText(_columnIndexOfContentHash);
            String codec = _stmt.isNull(_columnIndexOfCodec) ? null : _stmt.getText(_columnIndexOfCodec);
            String container = _stmt.isNull(_columnIndexOfContainer) ? null : _stmt.getText(_columnIndexOfContainer);
            Integer sampleRate = _stmt.isNull(_columnIndexOfSampleRate) ? null : (int)_stmt.getLong(_columnIndexOfSampleRate);
            Integer bitDepth = _stmt.isNull(_columnIndexOfBitDepth) ? null : (int)_stmt.getLong(_columnIndexOfBitDepth);
            Integer bitRate = _stmt.isNull(_columnIndexOfBitRate) ? null : (int)_stmt.getLong(_columnIndexOfBitRate);
            Integer channels = _stmt.isNull(_columnIndexOfChannels) ? null : (int)_stmt.getLong(_columnIndexOfChannels);
            Integer losslessValue = _stmt.isNull(_columnIndexOfLossless) ? null : (int)_stmt.getLong(_columnIndexOfLossless);
            // lossless has three states. NULL stays null, 0 becomes false, and any other value
            // becomes true (1 or 2 both give true).
            Boolean lossless = losslessValue != null ? Boolean.valueOf(losslessValue.intValue() != 0) : null;
            String audioMime = _stmt.isNull(_columnIndexOfAudioMime) ? null : _stmt.getText(_columnIndexOfAudioMime);
            String coverHash = _stmt.isNull(_columnIndexOfCoverHash) ? null : _stmt.getText(_columnIndexOfCoverHash);
            String coverUrl = _stmt.isNull(_columnIndexOfCoverUrl) ? null : _stmt.getText(_columnIndexOfCoverUrl);
            String sortTitle = _stmt.isNull(_columnIndexOfSortTitle) ? null : _stmt.getText(_columnIndexOfSortTitle);
            String sortArtist = _stmt.isNull(_columnIndexOfSortArtist) ? null : _stmt.getText(_columnIndexOfSortArtist);
            String sortAlbumArtist = _stmt.isNull(_columnIndexOfSortAlbumArtist) ? null : _stmt.getText(_columnIndexOfSortAlbumArtist);
            String sortAlbum = _stmt.isNull(_columnIndexOfSortAlbum) ? null : _stmt.getText(_columnIndexOfSortAlbum);
            // compilation and playable have no null state. Any non-zero stored value is true.
            boolean compilation = (int)_stmt.getLong(_columnIndexOfCompilation) != 0;
            String composer = _stmt.isNull(_columnIndexOfComposer) ? null : _stmt.getText(_columnIndexOfComposer);
            // ReplayGain gain and peak values are read as doubles and stay null when the column is
            // NULL, so a missing value is never turned into 0.0.
            Double rgTrackGain = _stmt.isNull(_columnIndexOfRgTrackGain) ? null : _stmt.getDouble(_columnIndexOfRgTrackGain);
            Double rgTrackPeak = _stmt.isNull(_columnIndexOfRgTrackPeak) ? null : _stmt.getDouble(_columnIndexOfRgTrackPeak);
            Double rgAlbumGain = _stmt.isNull(_columnIndexOfRgAlbumGain) ? null : _stmt.getDouble(_columnIndexOfRgAlbumGain);
            Double rgAlbumPeak = _stmt.isNull(_columnIndexOfRgAlbumPeak) ? null : _stmt.getDouble(_columnIndexOfRgAlbumPeak);
            String userKey = _stmt.getText(_columnIndexOfUserKey);
            String matchKey = _stmt.isNull(_columnIndexOfMatchKey) ? null : _stmt.getText(_columnIndexOfMatchKey);
            String albumCanon = _stmt.getText(_columnIndexOfAlbumCanon);
            String albumKey = _stmt.getText(_columnIndexOfAlbumKey);
            String albumTitleKey = _stmt.getText(_columnIndexOfAlbumTitleKey);
            String artistKey = _stmt.isNull(_columnIndexOfArtistKey) ? null : _stmt.getText(_columnIndexOfArtistKey);
            String genreKey = _stmt.isNull(_columnIndexOfGenreKey) ? null : _stmt.getText(_columnIndexOfGenreKey);
            String composerKey = _stmt.isNull(_columnIndexOfComposerKey) ? null : _stmt.getText(_columnIndexOfComposerKey);
            String titleSort = _stmt.getText(_columnIndexOfTitleSort);
            String artistSort = _stmt.getText(_columnIndexOfArtistSort);
            String albumSort = _stmt.getText(_columnIndexOfAlbumSort);
            String titleLetter = _stmt.getText(_columnIndexOfTitleLetter);
            String searchText = _stmt.getText(_columnIndexOfSearchText);
            boolean playable = (int)_stmt.getLong(_columnIndexOfPlayable) != 0;
            String titleSearch = _stmt.getText(_columnIndexOfTitleSearch);
            String artistAlbumSearch = _stmt.getText(_columnIndexOfArtistAlbumSearch);
            String displayTitle = _stmt.getText(_columnIndexOfDisplayTitle);
            String displayArtist = _stmt.isNull(_columnIndexOfDisplayArtist) ? null : _stmt.getText(_columnIndexOfDisplayArtist);
            String displayAlbumArtist = _stmt.isNull(_columnIndexOfDisplayAlbumArtist) ? null : _stmt.getText(_columnIndexOfDisplayAlbumArtist);
            String displayAlbum = _stmt.isNull(_columnIndexOfDisplayAlbum) ? null : _stmt.getText(_columnIndexOfDisplayAlbum);
            String displayGenre = _stmt.isNull(_columnIndexOfDisplayGenre) ? null : _stmt.getText(_columnIndexOfDisplayGenre);
            Integer displayYear = _stmt.isNull(_columnIndexOfDisplayYear) ? null : (int)_stmt.getLong(_columnIndexOfDisplayYear);
            Integer displayTrackNo = _stmt.isNull(_columnIndexOfDisplayTrackNo) ? null : (int)_stmt.getLong(_columnIndexOfDisplayTrackNo);
            Integer displayDiscNo = _stmt.isNull(_columnIndexOfDisplayDiscNo) ? null : (int)_stmt.getLong(_columnIndexOfDisplayDiscNo);
            String displayComposer = _stmt.isNull(_columnIndexOfDisplayComposer) ? null : _stmt.getText(_columnIndexOfDisplayComposer);
            String overridesHash = _stmt.isNull(_columnIndexOfOverridesHash) ? null : _stmt.getText(_columnIndexOfOverridesHash);
            String extraJson = _stmt.isNull(_columnIndexOfExtraJson) ? null : _stmt.getText(_columnIndexOfExtraJson);
            String volumeId = _stmt.isNull(_columnIndexOfVolumeId) ? null : _stmt.getText(_columnIndexOfVolumeId);
            Long mediastoreId = _stmt.isNull(_columnIndexOfMediastoreId) ? null : _stmt.getLong(_columnIndexOfMediastoreId);
            String mediaKind = _stmt.isNull(_columnIndexOfMediaKind) ? null : _stmt.getText(_columnIndexOfMediaKind);
            String folderPath = _stmt.isNull(_columnIndexOfFolderPath) ? null : _stmt.getText(_columnIndexOfFolderPath);
            String folderKey = _stmt.isNull(_columnIndexOfFolderKey) ? null : _stmt.getText(_columnIndexOfFolderKey);
            // Constructor arguments are positional. This list must follow the TrackEntity
            // parameter order exactly. Swapping two neighbouring String or Integer columns still
            // compiles but fills the wrong fields.
            _result.add(new TrackEntity(id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo, durationMs, addedAt, audioPath, sourceUri, documentId, sourceName, sourceSize, sourceMtime, sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId, remoteAlbumId, remoteArtistId, remotePath, providerExtra, contentHash, codec, container, sampleRate, bitDepth, bitRate, channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist, sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain, rgTrackPeak, rgAlbumGain, rgAlbumPeak, userKey, matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey, composerKey, titleSort, artistSort, albumSort, titleLetter, searchText, playable, titleSearch, artistAlbumSearch, displayTitle, displayArtist, displayAlbumArtist, displayAlbum, displayGenre, displayYear, displayTrackNo, displayDiscNo, displayComposer, overridesHash, extraJson, volumeId, mediastoreId, mediaKind, folderPath, folderKey));
         }
      } finally {
         _stmt.close();
      }

      return _result;
   }

   public static List runQueryTracks(String sql, int first, int second, androidx.sqlite.SQLiteConnection _connection) {
      return queryTracks(sql, first, second, _connection);
   }

   public static String runQueryFirstStringByThree(String sql, String arg1, String arg2, androidx.sqlite.SQLiteConnection _connection) {
      return readFolderPathForKey(sql, arg1, arg2, _connection);
   }

   // Binds the given strings as positional arguments and reads each row by column position.
   private static final List queryRowsWithArgs(String sql, List args, androidx.sqlite.SQLiteConnection _connection) {
      // Unlike queryTrackEntities, this reader binds any number of string arguments and reads
      // columns by position. The SELECT must return exactly these 23 columns in this order.
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      List _result;
      try {
         // Arguments are bound in list order starting at position 1. An empty list binds nothing.
         // An element that is not a String throws ClassCastException before any row is read.
         Iterator iterator = args.iterator();
         int _argIndex = 1;

         while(iterator.hasNext()) {
            _stmt.bindText(_argIndex, (String)iterator.next());
            ++_argIndex;
         }

         _result = new ArrayList();

         while(_stmt.step()) {
            // Column positions start at 0, while argument positions above start at 1. Columns 0–3,
            // 6, 7 and 18–20 are read with no null check and must be non-null in the query.
            String column0 = _stmt.getText(0);
            String column1 = _stmt.getText(1);
            String column2 = _stmt.getText(2);
            String column3 = _stmt.getText(3);
            String column4 = _stmt.isNull(4) ? null : _stmt.getText(4);
            String column5 = _stmt.isNull(5) ? null : _stmt.getText(5);
            String column6 = _stmt.getText(6);
            String column7 = _stmt.getText(7);
            String column8 = _stmt.isNull(8) ? null : _stmt.getText(8);
            String column9 = _stmt.isNull(9) ? null : _stmt.getText(9);
            String column10 = _stmt.isNull(10) ? null : _stmt.getText(10);
            String column11 = _stmt.isNull(11) ? null : _stmt.getText(11);
            // Columns 12–14 are narrowed from long to Integer, column 15 stays a Long, and all
            // four keep NULL as null.
            Integer column12 = _stmt.isNull(12) ? null : (int)_stmt.getLong(12);
            Integer column13 = _stmt.isNull(13) ? null : (int)_stmt.getLong(13);
            Integer column14 = _stmt.isNull(14) ? null : (int)_stmt.getLong(14);
            Long column15 = _stmt.isNull(15) ? null : _stmt.getLong(15);
            // Column 16 is a primitive long with no null check.
            long column16 = _stmt.getLong(16);
            // Columns 17, 21 and 22 become booleans. Any non-zero value is true and 0 is false.
            boolean column17 = (int)_stmt.getLong(17) != 0;
            String column18 = _stmt.getText(18);
            String column19 = _stmt.getText(19);
            String column20 = _stmt.getText(20);
            boolean column21 = (int)_stmt.getLong(21) != 0;
            boolean column22 = (int)_stmt.getLong(22) != 0;
            // As with TrackEntity, the column order here must follow the RecomputeRow
            // constructor's parameter order.
            _result.add(new RecomputeRow(column0, column1, column2, column3, column4, column5, column6, column7, column8, column9, column10, column11, column12, column13, column14, column15, column16, column17, column18, column19, column20, column21, column22));
         }
      } finally {
         _stmt.close();
      }

      return _result;
   }

   public static List runQueryTracksMatching(String sql, String arg1, String arg2, androidx.sqlite.SQLiteConnection _connection) {
      return queryTracks2(sql, arg1, arg2, _connection);
   }

   public static int runCountRowsMatching(String sql, String arg1, String arg2, androidx.sqlite.SQLiteConnection _connection) {
      return countRowsMatching(sql, arg1, arg2, _connection);
   }

   // Collects the first column of every row as text.
   private static final List queryStrings(String sql, androidx.sqlite.SQLiteConnection _connection) {
      // This reader takes no arguments.
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      List _result;
      try {
         _result = new ArrayList();

         while(_stmt.step()) {
            // Only the first column is read, with no null check, and rows are kept in the order
            // the query returns them. An empty result gives an empty list.
            _result.add(_stmt.getText(0));
         }
      } finally {
         // The statement is closed here even when reading a row throws.
         _stmt.close();
      }

      return _result;
   }

   public static List runQueryTracksByKey(String sql, String key, int first, int second, androidx.sqlite.SQLiteConnection _connection) {
      return queryTracks(sql, key, first, second, _connection);
   }

   public static int runCountRowsScoped(String sql, androidx.sqlite.SQLiteConnection _connection) {
      return countRowsScoped(sql, _connection);
   }

    // ---- from TrackDao.7.java ----



    // Runs a track query bound to three text arguments and a row limit, mapping every row to a TrackEntity.
    private static final List queryTracksFor(String sql, String key1, String key2, String key3, int limit, SQLiteConnection _connection) {
        // The sql text must declare exactly four parameters, in the order key1, key2, key3, limit.
        // Its result must also carry every column looked up below, because each one is found by
        // name. A query that matches nothing returns an empty list, never null.
        final List result;
        final String _sql = sql;
        // Prepare runs outside the try, so if it throws there is no statement to close. Once a
        // statement is prepared, the finally block closes it on every path, including a read that
        // throws partway through the rows.
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            // Parameter positions start at 1, not 0. Position 4 receives limit. Moving a
            // placeholder in the SQL without updating these positions would put a key in the limit
            // slot, or the limit in a key slot.
            int _argIndex = 1;
            _stmt.bindText(_argIndex, key1);
            _argIndex = 2;
            _stmt.bindText(_argIndex, key2);
            _argIndex = 3;
            _stmt.bindText(_argIndex, key3);
            _argIndex = 4;
            _stmt.bindLong(_argIndex, limit);
            // Every column position is resolved once by name, before the first step, and reused
            // for every row. Only the column names in the SELECT matter, not their order.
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
            final List _result = new ArrayList<>();
            // Each step moves to the next row, and the loop ends when no rows remain. Zero
            // matching rows leaves the list empty.
            while (_stmt.step()) {
                final TrackEntity _item;
                final String _tmpId;
                // id, origin and title are read with no NULL check, so the query must only return
                // rows where these columns hold a value.
                _tmpId = _stmt.getText(_cursorIndexOfId);
                final String _tmpOrigin;
                _tmpOrigin = _stmt.getText(_cursorIndexOfOrigin);
                final String _tmpTitle;
                _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
                final String _tmpArtist;
                // Nullable columns are tested first so that a missing value stays null in the
                // entity. This matters most for the integer columns, because an integer read of a
                // NULL in SQLite yields 0, and without the check "no value" would become 0.
                if (_stmt.isNull(_cursorIndexOfArtist)) {
                    _tmpArtist = null;
                } else {
                    _tmpArtist = _stmt.getText(_cursorIndexOfArtist);
                }
                final String _tmpAlbumArtist;
                if (_stmt.isNull(_cursorIndexOfAlbumArtist)) {
                    _tmpAlbumArtist = null;
                } else {
                    _tmpAlbumArtist = _stmt.getText(_cursorIndexOfAlbumArtist);
                }
                final String _tmpAlbum;
                if (_stmt.isNull(_cursorIndexOfAlbum)) {
                    _tmpAlbum = null;
                } else {
                    _tmpAlbum = _stmt.getText(_cursorIndexOfAlbum);
                }
                final String _tmpGenre;
                if (_stmt.isNull(_cursorIndexOfGenre)) {
                    _tmpGenre = null;
                } else {
                    _tmpGenre = _stmt.getText(_cursorIndexOfGenre);
                }
                final Integer _tmpYear;
                if (_stmt.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    // Year, track number and disc number are read as 64-bit integers and narrowed
                    // to int here. The same applies to sample rate, bit depth, bitrate, channels
                    // and the display numbers. A value outside the int range wraps, e.g.
                    // 4294967297 becomes 1.
                    _tmpYear = (int) (_stmt.getLong(_cursorIndexOfYear));
                }
                final Integer _tmpTrackNo;
                if (_stmt.isNull(_cursorIndexOfTrackNo)) {
                    _tmpTrackNo = null;
                } else {
                    _tmpTrackNo = (int) (_stmt.getLong(_cursorIndexOfTrackNo));
                }
                final Integer _tmpDiscNo;
                if (_stmt.isNull(_cursorIndexOfDiscNo)) {
                    _tmpDiscNo = null;
                } else {
                    _tmpDiscNo = (int) (_stmt.getLong(_cursorIndexOfDiscNo));
                }
                final Long _tmpDurationMs;
                if (_stmt.isNull(_cursorIndexOfDurationMs)) {
                    _tmpDurationMs = null;
                } else {
                    // Duration stays a Long with no narrowing. Millisecond values past the int
                    // limit of 2147483647, about 24.8 days, are kept whole.
                    _tmpDurationMs = _stmt.getLong(_cursorIndexOfDurationMs);
                }
                final long _tmpAddedAt;
                // added_at is a primitive long with no NULL check, so a NULL stored there reads as
                // 0.
                _tmpAddedAt = _stmt.getLong(_cursorIndexOfAddedAt);
                final String _tmpAudioPath;
                if (_stmt.isNull(_cursorIndexOfAudioPath)) {
                    _tmpAudioPath = null;
                } else {
                    _tmpAudioPath = _stmt.getText(_cursorIndexOfAudioPath);
                }
                final String _tmpSourceUri;
                if (_stmt.isNull(_cursorIndexOfSourceUri)) {
                    _tmpSourceUri = null;
                } else {
                    _tmpSourceUri = _stmt.getText(_cursorIndexOfSourceUri);
                }
                final String _tmpDocumentId;
                if (_stmt.isNull(_cursorIndexOfDocumentId)) {
                    _tmpDocumentId = null;
                } else {
                    _tmpDocumentId = _stmt.getText(_cursorIndexOfDocumentId);
                }
                final String _tmpSourceName;
                if (_stmt.isNull(_cursorIndexOfSourceName)) {
                    _tmpSourceName = null;
                } else {
                    _tmpSourceName = _stmt.getText(_cursorIndexOfSourceName);
                }
                final Long _tmpSourceSize;
                if (_stmt.isNull(_cursorIndexOfSourceSize)) {
                    _tmpSourceSize = null;
                } else {
                    // Source size and mtime stay Long, so files larger than 2147483647 bytes keep
                    // their exact size.
                    _tmpSourceSize = _stmt.getLong(_cursorIndexOfSourceSize);
                }
                final Long _tmpSourceMtime;
                if (_stmt.isNull(_cursorIndexOfSourceMtime)) {
                    _tmpSourceMtime = null;
                } else {
                    _tmpSourceMtime = _stmt.getLong(_cursorIndexOfSourceMtime);
                }
                final String _tmpSourceMime;
                if (_stmt.isNull(_cursorIndexOfSourceMime)) {
                    _tmpSourceMime = null;
                } else {
                    _tmpSourceMime = _stmt.getText(_cursorIndexOfSourceMime);
                }
                final String _tmpFingerprint;
                if (_stmt.isNull(_cursorIndexOfFingerprint)) {
                    _tmpFingerprint = null;
                } else {
                    _tmpFingerprint = _stmt.getText(_cursorIndexOfFingerprint);
                }
                final String _tmpExternalLibraryId;
                if (_stmt.isNull(_cursorIndexOfExternalLibraryId)) {
                    _tmpExternalLibraryId = null;
                } else {
                    _tmpExternalLibraryId = _stmt.getText(_cursorIndexOfExternalLibraryId);
                }
                final String _tmpExternalStatus;
                if (_stmt.isNull(_cursorIndexOfExternalStatus)) {
                    _tmpExternalStatus = null;
                } else {
                    _tmpExternalStatus = _stmt.getText(_cursorIndexOfExternalStatus);
                }
                final String _tmpServerId;
                if (_stmt.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _stmt.getText(_cursorIndexOfServerId);
                }
                final String _tmpRemoteId;
                if (_stmt.isNull(_cursorIndexOfRemoteId)) {
                    _tmpRemoteId = null;
                } else {
                    _tmpRemoteId = _stmt.getText(_cursorIndexOfRemoteId);
                }
                final String _tmpRemoteAlbumId;
                if (_stmt.isNull(_cursorIndexOfRemoteAlbumId)) {
                    _tmpRemoteAlbumId = null;
                } else {
                    _tmpRemoteAlbumId = _stmt.getText(_cursorIndexOfRemoteAlbumId);
                }
                final String _tmpRemoteArtistId;
                if (_stmt.isNull(_cursorIndexOfRemoteArtistId)) {
                    _tmpRemoteArtistId = null;
                } else {
                    _tmpRemoteArtistId = _stmt.getText(_cursorIndexOfRemoteArtistId);
                }
                final String _tmpRemotePath;
                if (_stmt.isNull(_cursorIndexOfRemotePath)) {
                    _tmpRemotePath = null;
                } else {
                    _tmpRemotePath = _stmt.getText(_cursorIndexOfRemotePath);
                }
                final String _tmpProviderExtra;
                if (_stmt.isNull(_cursorIndexOfProviderExtra)) {
                    _tmpProviderExtra = null;
                } else {
                    _tmpProviderExtra = _stmt.getText(_cursorIndexOfProviderExtra);
                }
                final String _tmpContentHash;
                if (_stmt.isNull(_cursorIndexOfContentHash)) {
                    _tmpContentHash = null;
                } else {
                    _tmpContentHash = _stmt.getText(_cursorIndexOfContentHash);
                }
                final String _tmpCodec;
                if (_stmt.isNull(_cursorIndexOfCodec)) {
                    _tmpCodec = null;
                } else {
                    _tmpCodec = _stmt.getText(_cursorIndexOfCodec);
                }
                final String _tmpContainer;
                if (_stmt.isNull(_cursorIndexOfContainer)) {
                    _tmpContainer = null;
                } else {
                    _tmpContainer = _stmt.getText(_cursorIndexOfContainer);
                }
                final Integer _tmpSampleRate;
                if (_stmt.isNull(_cursorIndexOfSampleRate)) {
                    _tmpSampleRate = null;
                } else {
                    _tmpSampleRate = (int) (_stmt.getLong(_cursorIndexOfSampleRate));
                }
                final Integer _tmpBitDepth;
                if (_stmt.isNull(_cursorIndexOfBitDepth)) {
                    _tmpBitDepth = null;
                } else {
                    _tmpBitDepth = (int) (_stmt.getLong(_cursorIndexOfBitDepth));
                }
                final Integer _tmpBitrate;
                if (_stmt.isNull(_cursorIndexOfBitrate)) {
                    _tmpBitrate = null;
                } else {
                    _tmpBitrate = (int) (_stmt.getLong(_cursorIndexOfBitrate));
                }
                final Integer _tmpChannels;
                if (_stmt.isNull(_cursorIndexOfChannels)) {
                    _tmpChannels = null;
                } else {
                    _tmpChannels = (int) (_stmt.getLong(_cursorIndexOfChannels));
                }
                final Boolean _tmpLossless;
                final Integer _tmp;
                if (_stmt.isNull(_cursorIndexOfLossless)) {
                    _tmp = null;
                } else {
                    _tmp = (int) (_stmt.getLong(_cursorIndexOfLossless));
                }
                // Lossless has three states. NULL stays null, 0 gives false, and any other value
                // gives true, e.g. 1 and 2 both give true.
                _tmpLossless = _tmp == null ? null : _tmp != 0;
                final String _tmpAudioMime;
                if (_stmt.isNull(_cursorIndexOfAudioMime)) {
                    _tmpAudioMime = null;
                } else {
                    _tmpAudioMime = _stmt.getText(_cursorIndexOfAudioMime);
                }
                final String _tmpCoverHash;
                if (_stmt.isNull(_cursorIndexOfCoverHash)) {
                    _tmpCoverHash = null;
                } else {
                    _tmpCoverHash = _stmt.getText(_cursorIndexOfCoverHash);
                }
                final String _tmpCoverUrl;
                if (_stmt.isNull(_cursorIndexOfCoverUrl)) {
                    _tmpCoverUrl = null;
                } else {
                    _tmpCoverUrl = _stmt.getText(_cursorIndexOfCoverUrl);
                }
                final String _tmpSortTitle;
                if (_stmt.isNull(_cursorIndexOfSortTitle)) {
                    _tmpSortTitle = null;
                } else {
                    _tmpSortTitle = _stmt.getText(_cursorIndexOfSortTitle);
                }
                final String _tmpSortArtist;
                if (_stmt.isNull(_cursorIndexOfSortArtist)) {
                    _tmpSortArtist = null;
                } else {
                    _tmpSortArtist = _stmt.getText(_cursorIndexOfSortArtist);
                }
                final String _tmpSortAlbumArtist;
                if (_stmt.isNull(_cursorIndexOfSortAlbumArtist)) {
                    _tmpSortAlbumArtist = null;
                } else {
                    _tmpSortAlbumArtist = _stmt.getText(_cursorIndexOfSortAlbumArtist);
                }
                final String _tmpSortAlbum;
                if (_stmt.isNull(_cursorIndexOfSortAlbum)) {
                    _tmpSortAlbum = null;
                } else {
                    _tmpSortAlbum = _stmt.getText(_cursorIndexOfSortAlbum);
                }
                final boolean _tmpCompilation;
                final int _tmp_1;
                // compilation has no NULL check, so a NULL reads as 0 and gives false. The long is
                // narrowed to int before the test, so a stored 4294967296 also narrows to 0 and
                // gives false.
                _tmp_1 = (int) (_stmt.getLong(_cursorIndexOfCompilation));
                _tmpCompilation = _tmp_1 != 0;
                final String _tmpComposer;
                if (_stmt.isNull(_cursorIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.getText(_cursorIndexOfComposer);
                }
                final Double _tmpRgTrackGain;
                if (_stmt.isNull(_cursorIndexOfRgTrackGain)) {
                    _tmpRgTrackGain = null;
                } else {
                    // Gain and peak values are read as doubles and stay null when absent. A
                    // missing gain therefore remains distinct from a gain of 0.0.
                    _tmpRgTrackGain = _stmt.getDouble(_cursorIndexOfRgTrackGain);
                }
                final Double _tmpRgTrackPeak;
                if (_stmt.isNull(_cursorIndexOfRgTrackPeak)) {
                    _tmpRgTrackPeak = null;
                } else {
                    _tmpRgTrackPeak = _stmt.getDouble(_cursorIndexOfRgTrackPeak);
                }
                final Double _tmpRgAlbumGain;
                if (_stmt.isNull(_cursorIndexOfRgAlbumGain)) {
                    _tmpRgAlbumGain = null;
                } else {
                    _tmpRgAlbumGain = _stmt.getDouble(_cursorIndexOfRgAlbumGain);
                }
                final Double _tmpRgAlbumPeak;
                if (_stmt.isNull(_cursorIndexOfRgAlbumPeak)) {
                    _tmpRgAlbumPeak = null;
                } else {
                    _tmpRgAlbumPeak = _stmt.getDouble(_cursorIndexOfRgAlbumPeak);
                }
                final String _tmpUserKey;
                // user_key, album_canon, album_key and album_title_key are read with no NULL
                // check. match_key and the artist, genre and composer keys are checked. The query
                // must return a value for the unchecked ones.
                _tmpUserKey = _stmt.getText(_cursorIndexOfUserKey);
                final String _tmpMatchKey;
                if (_stmt.isNull(_cursorIndexOfMatchKey)) {
                    _tmpMatchKey = null;
                } else {
                    _tmpMatchKey = _stmt.getText(_cursorIndexOfMatchKey);
                }
                final String _tmpAlbumCanon;
                _tmpAlbumCanon = _stmt.getText(_cursorIndexOfAlbumCanon);
                final String _tmpAlbumKey;
                _tmpAlbumKey = _stmt.getText(_cursorIndexOfAlbumKey);
                final String _tmpAlbumTitleKey;
                _tmpAlbumTitleKey = _stmt.getText(_cursorIndexOfAlbumTitleKey);
                final String _tmpArtistKey;
                if (_stmt.isNull(_cursorIndexOfArtistKey)) {
                    _tmpArtistKey = null;
                } else {
                    _tmpArtistKey = _stmt.getText(_cursorIndexOfArtistKey);
                }
                final String _tmpGenreKey;
                if (_stmt.isNull(_cursorIndexOfGenreKey)) {
                    _tmpGenreKey = null;
                } else {
                    _tmpGenreKey = _stmt.getText(_cursorIndexOfGenreKey);
                }
                final String _tmpComposerKey;
                if (_stmt.isNull(_cursorIndexOfComposerKey)) {
                    _tmpComposerKey = null;
                } else {
                    _tmpComposerKey = _stmt.getText(_cursorIndexOfComposerKey);
                }
                final String _tmpTitleSort;
                // The three sort columns, title_letter and search_text are all read with no NULL
                // check and must hold a value in every returned row.
                _tmpTitleSort = _stmt.getText(_cursorIndexOfTitleSort);
                final String _tmpArtistSort;
                _tmpArtistSort = _stmt.getText(_cursorIndexOfArtistSort);
                final String _tmpAlbumSort;
                _tmpAlbumSort = _stmt.getText(_cursorIndexOfAlbumSort);
                final String _tmpTitleLetter;
                _tmpTitleLetter = _stmt.getText(_cursorIndexOfTitleLetter);
                final String _tmpSearchText;
                _tmpSearchText = _stmt.getText(_cursorIndexOfSearchText);
                final boolean _tmpPlayable;
                final int _tmp_2;
                // playable follows the same rule as compilation: a NULL reads as 0, and any value
                // that narrows to 0 as an int gives false.
                _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfPlayable));
                _tmpPlayable = _tmp_2 != 0;
                final String _tmpTitleSearch;
                // title_search and artist_album_search are read with no NULL check.
                _tmpTitleSearch = _stmt.getText(_cursorIndexOfTitleSearch);
                final String _tmpArtistAlbumSearch;
                _tmpArtistAlbumSearch = _stmt.getText(_cursorIndexOfArtistAlbumSearch);
                final String _tmpDisplayTitle;
                // display_title is the only display column read with no NULL check. The other
                // display fields may be null.
                _tmpDisplayTitle = _stmt.getText(_cursorIndexOfDisplayTitle);
                final String _tmpDisplayArtist;
                if (_stmt.isNull(_cursorIndexOfDisplayArtist)) {
                    _tmpDisplayArtist = null;
                } else {
                    _tmpDisplayArtist = _stmt.getText(_cursorIndexOfDisplayArtist);
                }
                final String _tmpDisplayAlbumArtist;
                if (_stmt.isNull(_cursorIndexOfDisplayAlbumArtist)) {
                    _tmpDisplayAlbumArtist = null;
                } else {
                    _tmpDisplayAlbumArtist = _stmt.getText(_cursorIndexOfDisplayAlbumArtist);
                }
                final String _tmpDisplayAlbum;
                if (_stmt.isNull(_cursorIndexOfDisplayAlbum)) {
                    _tmpDisplayAlbum = null;
                } else {
                    _tmpDisplayAlbum = _stmt.getText(_cursorIndexOfDisplayAlbum);
                }
                final String _tmpDisplayGenre;
                if (_stmt.isNull(_cursorIndexOfDisplayGenre)) {
                    _tmpDisplayGenre = null;
                } else {
                    _tmpDisplayGenre = _stmt.getText(_cursorIndexOfDisplayGenre);
                }
                final Integer _tmpDisplayYear;
                if (_stmt.isNull(_cursorIndexOfDisplayYear)) {
                    _tmpDisplayYear = null;
                } else {
                    _tmpDisplayYear = (int) (_stmt.getLong(_cursorIndexOfDisplayYear));
                }
                final Integer _tmpDisplayTrackNo;
                if (_stmt.isNull(_cursorIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = null;
                } else {
                    _tmpDisplayTrackNo = (int) (_stmt.getLong(_cursorIndexOfDisplayTrackNo));
                }
                final Integer _tmpDisplayDiscNo;
                if (_stmt.isNull(_cursorIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = null;
                } else {
                    _tmpDisplayDiscNo = (int) (_stmt.getLong(_cursorIndexOfDisplayDiscNo));
                }
                final String _tmpDisplayComposer;
                if (_stmt.isNull(_cursorIndexOfDisplayComposer)) {
                    _tmpDisplayComposer = null;
                } else {
                    _tmpDisplayComposer = _stmt.getText(_cursorIndexOfDisplayComposer);
                }
                final String _tmpOverridesHash;
                if (_stmt.isNull(_cursorIndexOfOverridesHash)) {
                    _tmpOverridesHash = null;
                } else {
                    _tmpOverridesHash = _stmt.getText(_cursorIndexOfOverridesHash);
                }
                final String _tmpExtraJson;
                if (_stmt.isNull(_cursorIndexOfExtraJson)) {
                    _tmpExtraJson = null;
                } else {
                    _tmpExtraJson = _stmt.getText(_cursorIndexOfExtraJson);
                }
                final String _tmpVolumeId;
                if (_stmt.isNull(_cursorIndexOfVolumeId)) {
                    _tmpVolumeId = null;
                } else {
                    _tmpVolumeId = _stmt.getText(_cursorIndexOfVolumeId);
                }
                final Long _tmpMediastoreId;
                if (_stmt.isNull(_cursorIndexOfMediastoreId)) {
                    _tmpMediastoreId = null;
                } else {
                    // The media store id stays a Long with no narrowing, so ids above the int
                    // range are kept exact.
                    _tmpMediastoreId = _stmt.getLong(_cursorIndexOfMediastoreId);
                }
                final String _tmpMediaKind;
                if (_stmt.isNull(_cursorIndexOfMediaKind)) {
                    _tmpMediaKind = null;
                } else {
                    _tmpMediaKind = _stmt.getText(_cursorIndexOfMediaKind);
                }
                final String _tmpFolderPath;
                if (_stmt.isNull(_cursorIndexOfFolderPath)) {
                    _tmpFolderPath = null;
                } else {
                    _tmpFolderPath = _stmt.getText(_cursorIndexOfFolderPath);
                }
                final String _tmpFolderKey;
                if (_stmt.isNull(_cursorIndexOfFolderKey)) {
                    _tmpFolderKey = null;
                } else {
                    _tmpFolderKey = _stmt.getText(_cursorIndexOfFolderKey);
                }
                // TrackEntity's arguments are positional, so this order must follow its parameter
                // order exactly. Many neighbouring arguments share a type. Swapping two String or
                // Integer arguments still compiles and silently stores a value in the wrong field.
                _item = new TrackEntity(_tmpId,_tmpOrigin,_tmpTitle,_tmpArtist,_tmpAlbumArtist,_tmpAlbum,_tmpGenre,_tmpYear,_tmpTrackNo,_tmpDiscNo,_tmpDurationMs,_tmpAddedAt,_tmpAudioPath,_tmpSourceUri,_tmpDocumentId,_tmpSourceName,_tmpSourceSize,_tmpSourceMtime,_tmpSourceMime,_tmpFingerprint,_tmpExternalLibraryId,_tmpExternalStatus,_tmpServerId,_tmpRemoteId,_tmpRemoteAlbumId,_tmpRemoteArtistId,_tmpRemotePath,_tmpProviderExtra,_tmpContentHash,_tmpCodec,_tmpContainer,_tmpSampleRate,_tmpBitDepth,_tmpBitrate,_tmpChannels,_tmpLossless,_tmpAudioMime,_tmpCoverHash,_tmpCoverUrl,_tmpSortTitle,_tmpSortArtist,_tmpSortAlbumArtist,_tmpSortAlbum,_tmpCompilation,_tmpComposer,_tmpRgTrackGain,_tmpRgTrackPeak,_tmpRgAlbumGain,_tmpRgAlbumPeak,_tmpUserKey,_tmpMatchKey,_tmpAlbumCanon,_tmpAlbumKey,_tmpAlbumTitleKey,_tmpArtistKey,_tmpGenreKey,_tmpComposerKey,_tmpTitleSort,_tmpArtistSort,_tmpAlbumSort,_tmpTitleLetter,_tmpSearchText,_tmpPlayable,_tmpTitleSearch,_tmpArtistAlbumSearch,_tmpDisplayTitle,_tmpDisplayArtist,_tmpDisplayAlbumArtist,_tmpDisplayAlbum,_tmpDisplayGenre,_tmpDisplayYear,_tmpDisplayTrackNo,_tmpDisplayDiscNo,_tmpDisplayComposer,_tmpOverridesHash,_tmpExtraJson,_tmpVolumeId,_tmpMediastoreId,_tmpMediaKind,_tmpFolderPath,_tmpFolderKey);
                _result.add(_item);
            }
            // The list is handed over only after the loop finishes. A failure mid-read throws out
            // of the method instead of returning a partial list.
            result = _result;
        } finally {
            _stmt.close();
        }
        return result;
    }

    // Runs a statement bound to two text arguments.
    private static final Unit execute(String sql, String key1, String key2, SQLiteConnection _connection) {
        final String _sql = sql;
        // Prepare runs outside the try, so a failed prepare leaves nothing to close. After that,
        // the finally block closes the statement even if the step throws.
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            // Positions 1 and 2 receive key1 and key2, so the SQL must declare exactly two
            // parameters, in that order.
            int _argIndex = 1;
            _stmt.bindText(_argIndex, key1);
            _argIndex = 2;
            _stmt.bindText(_argIndex, key2);
            // One step runs the statement once. Its boolean result is ignored and no column is
            // read, so any rows the statement produces are discarded.
            _stmt.step();
        } finally {
            _stmt.close();
        }
        // Unit.INSTANCE is returned no matter how many rows the statement changed, so callers
        // learn nothing about affected rows from the return value.
        return Unit.INSTANCE;
    }

    // ---- from TrackDao.8.java ----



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
        return queryStringColumn(sql, connection);
    }

    // ---- from TrackDao.9.java ----



    private static final List<TrackEntity> queryTracks2(String _sql_tag, String str, String str2, SQLiteConnection _connection) {
        SQLiteStatement _stmt;
        // The statement is prepared outside the try, so a failed prepare leaves nothing to close.
        // From the try onward, the finally block closes the statement on every path, including a
        // throwing column lookup or step.
        _stmt = _connection.prepare(_sql_tag);
        try {
            // Exactly two text parameters are bound, at positions 1 and 2, so the SQL must declare
            // two placeholders and expect them in this order.
            _stmt.bindText(1, str);
            _stmt.bindText(2, str2);
            // Each column is looked up by name once, before any row is stepped, and the lookup
            // throws if the name is absent from the result. The SQL passed in must therefore
            // select all 81 columns below. Their order in the SELECT does not matter, because rows
            // are read through these indexes and not by position.
            int _columnIndexOf = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOf2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
            int _columnIndexOf3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _columnIndexOf4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
            int _columnIndexOf5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
            int _columnIndexOf6 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
            int _columnIndexOf7 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
            int _columnIndexOf8 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            int _columnIndexOf9 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
            int _columnIndexOf10 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
            int _columnIndexOf11 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            int _columnIndexOf12 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            int _columnIndexOf13 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
            int _columnIndexOf14 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
            int _columnIndexOf15 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
            int _columnIndexOf16 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
            int _columnIndexOf17 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
            int _columnIndexOf18 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
            int _columnIndexOf19 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
            int _columnIndexOf20 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            int _columnIndexOf21 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
            int _columnIndexOf22 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
            int _columnIndexOf23 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            int _columnIndexOf24 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
            int _columnIndexOf25 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
            int _columnIndexOf26 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
            int _columnIndexOf27 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
            int _columnIndexOf28 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
            int _columnIndexOf29 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
            int _columnIndexOf30 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
            int _columnIndexOf31 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
            int _columnIndexOf32 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
            int _columnIndexOf33 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
            int _columnIndexOf34 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
            int _columnIndexOf35 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
            int _columnIndexOf36 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
            int _columnIndexOf37 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
            int _columnIndexOf38 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
            int _columnIndexOf39 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
            int _columnIndexOf40 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
            int _columnIndexOf41 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
            int _columnIndexOf42 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
            int _columnIndexOf43 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
            int _columnIndexOf44 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
            int _columnIndexOf45 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
            int _columnIndexOf46 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
            int _columnIndexOf47 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
            int _columnIndexOf48 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
            int _columnIndexOf49 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
            int _columnIndexOf50 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
            int _columnIndexOf51 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
            int _columnIndexOf52 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
            int _columnIndexOf53 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            int _columnIndexOf54 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
            int _columnIndexOf55 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            int _columnIndexOf56 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            int _columnIndexOf57 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
            int _columnIndexOf58 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            int _columnIndexOf59 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int _columnIndexOf60 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
            int _columnIndexOf61 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            int _columnIndexOf62 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
            int _columnIndexOf63 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
            int _columnIndexOf64 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
            int _columnIndexOf65 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
            int _columnIndexOf66 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
            int _columnIndexOf67 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            int _columnIndexOf68 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
            int _columnIndexOf69 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
            int _columnIndexOf70 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
            int _columnIndexOf71 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
            int _columnIndexOf72 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
            int _columnIndexOf73 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
            int _columnIndexOf74 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
            int _columnIndexOf75 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
            int _columnIndexOf76 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            int _columnIndexOf77 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
            int _columnIndexOf78 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
            int _columnIndexOf79 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
            int _columnIndexOf80 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
            int _columnIndexOf81 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
            // When no row matches, the result is an empty list, never null.
            ArrayList<TrackEntity> arrayList = new ArrayList<>();
            while (_stmt.step()) {
                // id, origin and title are read without an isNull check. So are user_key,
                // album_canon, album_key, album_title_key, the title/artist/album sort columns,
                // title_letter, the search columns and display_title. The query must only yield
                // rows where all of these are set.
                String _tmpId = _stmt.getText(_columnIndexOf);
                String _tmpOrigin = _stmt.getText(_columnIndexOf2);
                String _tmpTitle = _stmt.getText(_columnIndexOf3);
                String _tmpArtist = _stmt.isNull(_columnIndexOf4) ? null : _stmt.getText(_columnIndexOf4);
                String _tmpAlbumArtist = _stmt.isNull(_columnIndexOf5) ? null : _stmt.getText(_columnIndexOf5);
                String _tmpAlbum = _stmt.isNull(_columnIndexOf6) ? null : _stmt.getText(_columnIndexOf6);
                String _tmpGenre = _stmt.isNull(_columnIndexOf7) ? null : _stmt.getText(_columnIndexOf7);
                // Integer fields are read as 64-bit values and narrowed with a cast that keeps
                // only the low 32 bits. An out-of-range value wraps instead of failing: 4294967297
                // becomes 1, and 2147483648 becomes -2147483648. The same applies to track_no,
                // disc_no, sample_rate, bit_depth, bitrate, channels and the display numbers.
                Integer _tmpYear = _stmt.isNull(_columnIndexOf8) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf8));
                Integer _tmpTrackNo = _stmt.isNull(_columnIndexOf9) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf9));
                Integer _tmpDiscNo = _stmt.isNull(_columnIndexOf10) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf10));
                Long _tmpDurationMs = _stmt.isNull(_columnIndexOf11) ? null : Long.valueOf(_stmt.getLong(_columnIndexOf11));
                // This is a primitive long, so unlike duration_ms the entity has no null form for
                // added_at.
                long _tmpAddedAt = _stmt.getLong(_columnIndexOf12);
                String _tmpAudioPath = _stmt.isNull(_columnIndexOf13) ? null : _stmt.getText(_columnIndexOf13);
                String _tmpSourceUri = _stmt.isNull(_columnIndexOf14) ? null : _stmt.getText(_columnIndexOf14);
                String _tmpDocumentId = _stmt.isNull(_columnIndexOf15) ? null : _stmt.getText(_columnIndexOf15);
                String _tmpSourceName = _stmt.isNull(_columnIndexOf16) ? null : _stmt.getText(_columnIndexOf16);
                Long _tmpSourceSize = _stmt.isNull(_columnIndexOf17) ? null : Long.valueOf(_stmt.getLong(_columnIndexOf17));
                Long _tmpSourceMtime = _stmt.isNull(_columnIndexOf18) ? null : Long.valueOf(_stmt.getLong(_columnIndexOf18));
                String _tmpSourceMime = _stmt.isNull(_columnIndexOf19) ? null : _stmt.getText(_columnIndexOf19);
                String _tmpFingerprint = _stmt.isNull(_columnIndexOf20) ? null : _stmt.getText(_columnIndexOf20);
                String _tmpExternalLibraryId = _stmt.isNull(_columnIndexOf21) ? null : _stmt.getText(_columnIndexOf21);
                String _tmpExternalStatus = _stmt.isNull(_columnIndexOf22) ? null : _stmt.getText(_columnIndexOf22);
                String _tmpServerId = _stmt.isNull(_columnIndexOf23) ? null : _stmt.getText(_columnIndexOf23);
                String _tmpRemoteId = _stmt.isNull(_columnIndexOf24) ? null : _stmt.getText(_columnIndexOf24);
                String _tmpRemoteAlbumId = _stmt.isNull(_columnIndexOf25) ? null : _stmt.getText(_columnIndexOf25);
                String _tmpRemoteArtistId = _stmt.isNull(_columnIndexOf26) ? null : _stmt.getText(_columnIndexOf26);
                String _tmpRemotePath = _stmt.isNull(_columnIndexOf27) ? null : _stmt.getText(_columnIndexOf27);
                String _tmpProviderExtra = _stmt.isNull(_columnIndexOf28) ? null : _stmt.getText(_columnIndexOf28);
                String _tmpContentHash = _stmt.isNull(_columnIndexOf29) ? null : _stmt.getText(_columnIndexOf29);
                String _tmpCodec = _stmt.isNull(_columnIndexOf30) ? null : _stmt.getText(_columnIndexOf30);
                String _tmpContainer = _stmt.isNull(_columnIndexOf31) ? null : _stmt.getText(_columnIndexOf31);
                Integer _tmpSampleRate = _stmt.isNull(_columnIndexOf32) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf32));
                Integer _tmpBitDepth = _stmt.isNull(_columnIndexOf33) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf33));
                Integer _tmpBitrate = _stmt.isNull(_columnIndexOf34) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf34));
                Integer _tmpChannels = _stmt.isNull(_columnIndexOf35) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf35));
                Integer _tmpLosslessValue = _stmt.isNull(_columnIndexOf36) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf36));
                // This field has three states. NULL stays null, 0 is false, and any other stored
                // value, such as 2 or -1, is true.
                Boolean _tmpLossless = _tmpLosslessValue == null ? null : Boolean.valueOf(_tmpLosslessValue.intValue() != 0);
                String _tmpAudioMime = _stmt.isNull(_columnIndexOf37) ? null : _stmt.getText(_columnIndexOf37);
                String _tmpCoverHash = _stmt.isNull(_columnIndexOf38) ? null : _stmt.getText(_columnIndexOf38);
                String _tmpCoverUrl = _stmt.isNull(_columnIndexOf39) ? null : _stmt.getText(_columnIndexOf39);
                String _tmpSortTitle = _stmt.isNull(_columnIndexOf40) ? null : _stmt.getText(_columnIndexOf40);
                String _tmpSortArtist = _stmt.isNull(_columnIndexOf41) ? null : _stmt.getText(_columnIndexOf41);
                String _tmpSortAlbumArtist = _stmt.isNull(_columnIndexOf42) ? null : _stmt.getText(_columnIndexOf42);
                String _tmpSortAlbum = _stmt.isNull(_columnIndexOf43) ? null : _stmt.getText(_columnIndexOf43);
                // Unlike lossless, this column is read with no null check and ends up in a
                // primitive boolean, so the entity cannot hold "unknown" here. Any nonzero value
                // counts as true; playable is read the same way.
                boolean _tmpCompilation = ((int) _stmt.getLong(_columnIndexOf44)) != 0;
                String _tmpComposer = _stmt.isNull(_columnIndexOf45) ? null : _stmt.getText(_columnIndexOf45);
                Double _tmpRgTrackGain = _stmt.isNull(_columnIndexOf46) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOf46));
                Double _tmpRgTrackPeak = _stmt.isNull(_columnIndexOf47) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOf47));
                Double _tmpRgAlbumGain = _stmt.isNull(_columnIndexOf48) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOf48));
                Double _tmpRgAlbumPeak = _stmt.isNull(_columnIndexOf49) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOf49));
                String _tmpUserKey = _stmt.getText(_columnIndexOf50);
                String _tmpMatchKey = _stmt.isNull(_columnIndexOf51) ? null : _stmt.getText(_columnIndexOf51);
                String _tmpAlbumCanon = _stmt.getText(_columnIndexOf52);
                String _tmpAlbumKey = _stmt.getText(_columnIndexOf53);
                String _tmpAlbumTitleKey = _stmt.getText(_columnIndexOf54);
                String _tmpArtistKey = _stmt.isNull(_columnIndexOf55) ? null : _stmt.getText(_columnIndexOf55);
                String _tmpGenreKey = _stmt.isNull(_columnIndexOf56) ? null : _stmt.getText(_columnIndexOf56);
                String _tmpComposerKey = _stmt.isNull(_columnIndexOf57) ? null : _stmt.getText(_columnIndexOf57);
                String _tmpTitleSort = _stmt.getText(_columnIndexOf58);
                String _tmpArtistSort = _stmt.getText(_columnIndexOf59);
                String _tmpAlbumSort = _stmt.getText(_columnIndexOf60);
                String _tmpTitleLetter = _stmt.getText(_columnIndexOf61);
                String _tmpSearchText = _stmt.getText(_columnIndexOf62);
                boolean _tmpPlayable = ((int) _stmt.getLong(_columnIndexOf63)) != 0;
                String _tmpTitleSearch = _stmt.getText(_columnIndexOf64);
                String _tmpArtistAlbumSearch = _stmt.getText(_columnIndexOf65);
                String _tmpDisplayTitle = _stmt.getText(_columnIndexOf66);
                String _tmpDisplayArtist = _stmt.isNull(_columnIndexOf67) ? null : _stmt.getText(_columnIndexOf67);
                String _tmpDisplayAlbumArtist = _stmt.isNull(_columnIndexOf68) ? null : _stmt.getText(_columnIndexOf68);
                String _tmpDisplayAlbum = _stmt.isNull(_columnIndexOf69) ? null : _stmt.getText(_columnIndexOf69);
                String _tmpDisplayGenre = _stmt.isNull(_columnIndexOf70) ? null : _stmt.getText(_columnIndexOf70);
                Integer _tmpDisplayYear = _stmt.isNull(_columnIndexOf71) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf71));
                Integer _tmpDisplayTrackNo = _stmt.isNull(_columnIndexOf72) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf72));
                Integer _tmpDisplayDiscNo = _stmt.isNull(_columnIndexOf73) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOf73));
                String _tmpDisplayComposer = _stmt.isNull(_columnIndexOf74) ? null : _stmt.getText(_columnIndexOf74);
                String _tmpOverridesHash = _stmt.isNull(_columnIndexOf75) ? null : _stmt.getText(_columnIndexOf75);
                String _tmpExtraJson = _stmt.isNull(_columnIndexOf76) ? null : _stmt.getText(_columnIndexOf76);
                String _tmpVolumeId = _stmt.isNull(_columnIndexOf77) ? null : _stmt.getText(_columnIndexOf77);
                Long _tmpMediastoreId = _stmt.isNull(_columnIndexOf78) ? null : Long.valueOf(_stmt.getLong(_columnIndexOf78));
                String _tmpMediaKind = _stmt.isNull(_columnIndexOf79) ? null : _stmt.getText(_columnIndexOf79);
                String _tmpFolderPath = _stmt.isNull(_columnIndexOf80) ? null : _stmt.getText(_columnIndexOf80);
                String _tmpFolderKey = _stmt.isNull(_columnIndexOf81) ? null : _stmt.getText(_columnIndexOf81);
                // The arguments are positional and must follow the TrackEntity constructor order
                // exactly. Many neighbours share a type (String, Integer, Double), so swapping two
                // of them still compiles and silently stores values in the wrong fields.
                arrayList.add(new TrackEntity(_tmpId, _tmpOrigin, _tmpTitle, _tmpArtist, _tmpAlbumArtist, _tmpAlbum, _tmpGenre,
                        _tmpYear, _tmpTrackNo, _tmpDiscNo, _tmpDurationMs, _tmpAddedAt, _tmpAudioPath, _tmpSourceUri,
                        _tmpDocumentId, _tmpSourceName, _tmpSourceSize, _tmpSourceMtime, _tmpSourceMime, _tmpFingerprint,
                        _tmpExternalLibraryId, _tmpExternalStatus, _tmpServerId, _tmpRemoteId, _tmpRemoteAlbumId,
                        _tmpRemoteArtistId, _tmpRemotePath, _tmpProviderExtra, _tmpContentHash, _tmpCodec, _tmpContainer,
                        _tmpSampleRate, _tmpBitDepth, _tmpBitrate, _tmpChannels, _tmpLossless, _tmpAudioMime, _tmpCoverHash,
                        _tmpCoverUrl, _tmpSortTitle, _tmpSortArtist, _tmpSortAlbumArtist, _tmpSortAlbum, _tmpCompilation,
                        _tmpComposer, _tmpRgTrackGain, _tmpRgTrackPeak, _tmpRgAlbumGain, _tmpRgAlbumPeak, _tmpUserKey,
                        _tmpMatchKey, _tmpAlbumCanon, _tmpAlbumKey, _tmpAlbumTitleKey, _tmpArtistKey, _tmpGenreKey,
                        _tmpComposerKey, _tmpTitleSort, _tmpArtistSort, _tmpAlbumSort, _tmpTitleLetter, _tmpSearchText,
                        _tmpPlayable, _tmpTitleSearch, _tmpArtistAlbumSearch, _tmpDisplayTitle, _tmpDisplayArtist,
                        _tmpDisplayAlbumArtist, _tmpDisplayAlbum, _tmpDisplayGenre, _tmpDisplayYear, _tmpDisplayTrackNo,
                        _tmpDisplayDiscNo, _tmpDisplayComposer, _tmpOverridesHash, _tmpExtraJson, _tmpVolumeId,
                        _tmpMediastoreId, _tmpMediaKind, _tmpFolderPath, _tmpFolderKey));
            }
            return arrayList;
        } finally {
            _stmt.close();
        }
    }

    /**
     * This runs the statement with no bound parameters and reads each row by position rather than
     * by name. Column 0 is the text key and column 1 is the count, so the SQL must select them in
     * that order.
     */
    private static final List<LetterCount> loadKeyCounts(String str, SQLiteConnection _connection) {
        SQLiteStatement _stmt;
        _stmt = _connection.prepare(str);
        try {
            ArrayList<LetterCount> arrayList = new ArrayList<>();
            while (_stmt.step()) {
                String _tmp = _stmt.getText(0);
                // The count is narrowed from long to int, and the key is read without a null
                // check. A count above 2147483647 would wrap to a negative number.
                arrayList.add(new LetterCount(_tmp, (int) _stmt.getLong(1)));
            }
            return arrayList;
        } finally {
            _stmt.close();
        }
    }

    /**
     * This forwards both strings and the connection unchanged, in the same order, to queryByArg
     * and returns its result as a raw List.
     */
    public static List queryByArgCallback(String str, String str2, SQLiteConnection _connection) {
        return queryTracks2(str, str2, _connection);
    }

    /**
     * Each list element is bound as text in iteration order, starting at parameter 1. A list of
     * three values fills ?1, ?2 and ?3, so the list size must match the placeholders the SQL
     * declares. An empty list binds nothing and runs the SQL as written.
     */
    private static final List<KeyPair> loadStringPairs(String str, List<String> list, SQLiteConnection _connection) {
        SQLiteStatement _stmt;
        _stmt = _connection.prepare(str);
        try {
            // SQLite parameter indexes start at 1, not 0.
            int _argIndex = 1;
            for (String _bindValue : list) {
                _stmt.bindText(_argIndex, _bindValue);
                _argIndex = _argIndex + 1;
            }
            ArrayList<KeyPair> arrayList = new ArrayList<>();
            while (_stmt.step()) {
                // Both columns are read by position and without null checks, so the SQL must
                // select the two text values in the order KeyPair expects them.
                arrayList.add(new KeyPair(_stmt.getText(0), _stmt.getText(1)));
            }
            return arrayList;
        } finally {
            _stmt.close();
        }
    }

    // ---- from TrackDao.10.java ----



    /**
     * Runs the given paged query and returns every row as a TrackEntity. The result is fully built
     * before the statement is closed, so callers never hold a live cursor. When no rows match, the
     * result is an empty list, never null.
     */
    private static final List<TrackEntity> loadTracks(final String sql, final int limit, final int offset, final SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        SQLiteStatement statement = connection.prepare(sql);
        try {
            // limit is given position 1 and offset position 2, so the SQL text must list its
            // placeholders in that order. Swapping them silently returns the wrong page.
            statement.bindLong(1, limit);
            statement.bindLong(2, offset);
            // Column positions are looked up by name once, before the row loop, so the SQL may
            // select columns in any order. Every name below must still be present in the select
            // list.
            int columnIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int columnIndex_2 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "origin");
            int columnIndex_3 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int columnIndex_4 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist");
            int columnIndex_5 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_artist");
            int columnIndex_6 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album");
            int columnIndex_7 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre");
            int columnIndex_8 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "year");
            int columnIndex_9 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "track_no");
            int columnIndex_10 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "disc_no");
            int columnIndex_11 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration_ms");
            int columnIndex_12 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "added_at");
            int columnIndex_13 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "audio_path");
            int columnIndex_14 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_uri");
            int columnIndex_15 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "document_id");
            int columnIndex_16 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_name");
            int columnIndex_17 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_size");
            int columnIndex_18 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_mtime");
            int columnIndex_19 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_mime");
            int columnIndex_20 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fingerprint");
            int columnIndex_21 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "external_library_id");
            int columnIndex_22 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "external_status");
            int columnIndex_23 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "server_id");
            int columnIndex_24 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_id");
            int columnIndex_25 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_album_id");
            int columnIndex_26 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_artist_id");
            int columnIndex_27 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_path");
            int columnIndex_28 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "provider_extra");
            int columnIndex_29 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content_hash");
            int columnIndex_30 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "codec");
            int columnIndex_31 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "container");
            int columnIndex_32 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sample_rate");
            int columnIndex_33 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bit_depth");
            int columnIndex_34 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bitrate");
            int columnIndex_35 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channels");
            int columnIndex_36 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lossless");
            int columnIndex_37 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "audio_mime");
            int columnIndex_38 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover_hash");
            int columnIndex_39 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover_url");
            int columnIndex_40 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_title");
            int columnIndex_41 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_artist");
            int columnIndex_42 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_album_artist");
            int columnIndex_43 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_album");
            int columnIndex_44 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "compilation");
            int columnIndex_45 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "composer");
            int columnIndex_46 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_track_gain");
            int columnIndex_47 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_track_peak");
            int columnIndex_48 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_album_gain");
            int columnIndex_49 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_album_peak");
            int columnIndex_50 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_key");
            int columnIndex_51 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "match_key");
            int columnIndex_52 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_canon");
            int columnIndex_53 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_key");
            int columnIndex_54 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_title_key");
            int columnIndex_55 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_key");
            int columnIndex_56 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre_key");
            int columnIndex_57 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "composer_key");
            int columnIndex_58 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_sort");
            int columnIndex_59 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_sort");
            int columnIndex_60 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_sort");
            int columnIndex_61 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_letter");
            int columnIndex_62 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "search_text");
            int columnIndex_63 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playable");
            int columnIndex_64 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_search");
            int columnIndex_65 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_album_search");
            int columnIndex_66 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_title");
            int columnIndex_67 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_artist");
            int columnIndex_68 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_album_artist");
            int columnIndex_69 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_album");
            int columnIndex_70 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_genre");
            int columnIndex_71 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_year");
            int columnIndex_72 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_track_no");
            int columnIndex_73 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_disc_no");
            int columnIndex_74 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_composer");
            int columnIndex_75 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "overrides_hash");
            int columnIndex_76 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extra_json");
            int columnIndex_77 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "volume_id");
            int columnIndex_78 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mediastore_id");
            int columnIndex_79 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "media_kind");
            int columnIndex_80 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_path");
            int columnIndex_81 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_key");
            // Rows are appended in the order the query yields them. No sorting or de-duplication
            // happens here, so ordering is whatever the SQL specifies.
            ArrayList<TrackEntity> result = new ArrayList<>();
            while (statement.step()) {
                // id, origin and title have no null check, so the schema is expected to keep them
                // non-null. The same holds for added_at, user_key, album_canon, album_key,
                // album_title_key, the three *_sort columns, title_letter, search_text,
                // title_search, artist_album_search and display_title.
                String id = statement.getText(columnIndex);
                String origin = statement.getText(columnIndex_2);
                String title = statement.getText(columnIndex_3);
                String artist = statement.isNull(columnIndex_4) ? null : statement.getText(columnIndex_4);
                String albumArtist = statement.isNull(columnIndex_5) ? null : statement.getText(columnIndex_5);
                String album = statement.isNull(columnIndex_6) ? null : statement.getText(columnIndex_6);
                String genre = statement.isNull(columnIndex_7) ? null : statement.getText(columnIndex_7);
                // Integer columns are stored as 64-bit values and narrowed with a cast.
                // Out-of-range values wrap rather than fail: 4294967297 becomes 1 and 2147483648
                // becomes -2147483648. The same applies to track_no, disc_no, the audio-format
                // numbers and the display_* numbers.
                Integer year = statement.isNull(columnIndex_8) ? null : (int) statement.getLong(columnIndex_8);
                Integer trackNo = statement.isNull(columnIndex_9) ? null : (int) statement.getLong(columnIndex_9);
                Integer discNo = statement.isNull(columnIndex_10) ? null : (int) statement.getLong(columnIndex_10);
                // Duration, sizes, mtime and mediastore_id stay as Long, so they are not narrowed
                // and keep their full range.
                Long durationMs = statement.isNull(columnIndex_11) ? null : statement.getLong(columnIndex_11);
                // added_at is a primitive long with no null check. Callers always get a value, and
                // no null state exists for it.
                long addedAt = statement.getLong(columnIndex_12);
                String audioPath = statement.isNull(columnIndex_13) ? null : statement.getText(columnIndex_13);
                String sourceUri = statement.isNull(columnIndex_14) ? null : statement.getText(columnIndex_14);
                String documentId = statement.isNull(columnIndex_15) ? null : statement.getText(columnIndex_15);
                String sourceName = statement.isNull(columnIndex_16) ? null : statement.getText(columnIndex_16);
                Long sourceSize = statement.isNull(columnIndex_17) ? null : statement.getLong(columnIndex_17);
                Long sourceMtime = statement.isNull(columnIndex_18) ? null : statement.getLong(columnIndex_18);
                String sourceMime = statement.isNull(columnIndex_19) ? null : statement.getText(columnIndex_19);
                String fingerprint = statement.isNull(columnIndex_20) ? null : statement.getText(columnIndex_20);
                String externalLibraryId = statement.isNull(columnIndex_21) ? null : statement.getText(columnIndex_21);
                String externalStatus = statement.isNull(columnIndex_22) ? null : statement.getText(columnIndex_22);
                String serverId = statement.isNull(columnIndex_23) ? null : statement.getText(columnIndex_23);
                String remoteId = statement.isNull(columnIndex_24) ? null : statement.getText(columnIndex_24);
                String remoteAlbumId = statement.isNull(columnIndex_25) ? null : statement.getText(columnIndex_25);
                String remoteArtistId = statement.isNull(columnIndex_26) ? null : statement.getText(columnIndex_26);
                String remotePath = statement.isNull(columnIndex_27) ? null : statement.getText(columnIndex_27);
                String providerExtra = statement.isNull(columnIndex_28) ? null : statement.getText(columnIndex_28);
                String contentHash = statement.isNull(columnIndex_29) ? null : statement.getText(columnIndex_29);
                String codec = statement.isNull(columnIndex_30) ? null : statement.getText(columnIndex_30);
                String container = statement.isNull(columnIndex_31) ? null : statement.getText(columnIndex_31);
                Integer sampleRate = statement.isNull(columnIndex_32) ? null : (int) statement.getLong(columnIndex_32);
                Integer bitDepth = statement.isNull(columnIndex_33) ? null : (int) statement.getLong(columnIndex_33);
                Integer bitrate = statement.isNull(columnIndex_34) ? null : (int) statement.getLong(columnIndex_34);
                Integer channels = statement.isNull(columnIndex_35) ? null : (int) statement.getLong(columnIndex_35);
                // lossless is tri-state: SQL NULL stays null and means unknown, 0 means false, and
                // any other value means true, so 2 also reads as true. The value is narrowed to
                // int before the test, so 4294967296 truncates to 0 and reads as false.
                Number losslessIndex = (Number) (statement.isNull(columnIndex_36) ? null : (int) statement.getLong(columnIndex_36));
                Boolean lossless = (losslessIndex != null) ? (losslessIndex.intValue() != 0) : null;
                String audioMime = statement.isNull(columnIndex_37) ? null : statement.getText(columnIndex_37);
                String coverHash = statement.isNull(columnIndex_38) ? null : statement.getText(columnIndex_38);
                String coverUrl = statement.isNull(columnIndex_39) ? null : statement.getText(columnIndex_39);
                String sortTitle = statement.isNull(columnIndex_40) ? null : statement.getText(columnIndex_40);
                String sortArtist = statement.isNull(columnIndex_41) ? null : statement.getText(columnIndex_41);
                String sortAlbumArtist = statement.isNull(columnIndex_42) ? null : statement.getText(columnIndex_42);
                String sortAlbum = statement.isNull(columnIndex_43) ? null : statement.getText(columnIndex_43);
                // compilation and playable are read as plain booleans without a null check. Any
                // non-zero value is true, and the same int narrowing as lossless applies.
                boolean compilation = ((int) statement.getLong(columnIndex_44)) != 0;
                String composer = statement.isNull(columnIndex_45) ? null : statement.getText(columnIndex_45);
                // ReplayGain gain and peak values keep the null state, so a missing tag is
                // distinguishable from a stored 0.0.
                Double rgTrackGain = statement.isNull(columnIndex_46) ? null : statement.getDouble(columnIndex_46);
                Double rgTrackPeak = statement.isNull(columnIndex_47) ? null : statement.getDouble(columnIndex_47);
                Double rgAlbumGain = statement.isNull(columnIndex_48) ? null : statement.getDouble(columnIndex_48);
                Double rgAlbumPeak = statement.isNull(columnIndex_49) ? null : statement.getDouble(columnIndex_49);
                // user_key is read without a null check while match_key allows null. Changing
                // either column's nullability needs the matching change here.
                String userKey = statement.getText(columnIndex_50);
                String matchKey = statement.isNull(columnIndex_51) ? null : statement.getText(columnIndex_51);
                String albumCanon = statement.getText(columnIndex_52);
                String albumKey = statement.getText(columnIndex_53);
                String albumTitleKey = statement.getText(columnIndex_54);
                String artistKey = statement.isNull(columnIndex_55) ? null : statement.getText(columnIndex_55);
                String genreKey = statement.isNull(columnIndex_56) ? null : statement.getText(columnIndex_56);
                String composerKey = statement.isNull(columnIndex_57) ? null : statement.getText(columnIndex_57);
                String titleSort = statement.getText(columnIndex_58);
                String artistSort = statement.getText(columnIndex_59);
                String albumSort = statement.getText(columnIndex_60);
                String titleLetter = statement.getText(columnIndex_61);
                String searchText = statement.getText(columnIndex_62);
                boolean playable = ((int) statement.getLong(columnIndex_63)) != 0;
                String titleSearch = statement.getText(columnIndex_64);
                String artistAlbumSearch = statement.getText(columnIndex_65);
                String displayTitle = statement.getText(columnIndex_66);
                String displayArtist = statement.isNull(columnIndex_67) ? null : statement.getText(columnIndex_67);
                String displayAlbumArtist = statement.isNull(columnIndex_68) ? null : statement.getText(columnIndex_68);
                String displayAlbum = statement.isNull(columnIndex_69) ? null : statement.getText(columnIndex_69);
                String displayGenre = statement.isNull(columnIndex_70) ? null : statement.getText(columnIndex_70);
                Integer displayYear = statement.isNull(columnIndex_71) ? null : (int) statement.getLong(columnIndex_71);
                Integer displayTrackNo = statement.isNull(columnIndex_72) ? null : (int) statement.getLong(columnIndex_72);
                Integer displayDiscNo = statement.isNull(columnIndex_73) ? null : (int) statement.getLong(columnIndex_73);
                String displayComposer = statement.isNull(columnIndex_74) ? null : statement.getText(columnIndex_74);
                String overridesHash = statement.isNull(columnIndex_75) ? null : statement.getText(columnIndex_75);
                String extraJson = statement.isNull(columnIndex_76) ? null : statement.getText(columnIndex_76);
                String volumeId = statement.isNull(columnIndex_77) ? null : statement.getText(columnIndex_77);
                Long mediastoreId = statement.isNull(columnIndex_78) ? null : statement.getLong(columnIndex_78);
                String mediaKind = statement.isNull(columnIndex_79) ? null : statement.getText(columnIndex_79);
                String folderPath = statement.isNull(columnIndex_80) ? null : statement.getText(columnIndex_80);
                String folderKey = statement.isNull(columnIndex_81) ? null : statement.getText(columnIndex_81);
                // Arguments are positional and many neighbours share the type String, so a swapped
                // pair still compiles and stores data in the wrong field. This order must match
                // the TrackEntity constructor exactly.
                result.add(new TrackEntity(
                        id,
                        origin,
                        title,
                        artist,
                        albumArtist,
                        album,
                        genre,
                        year,
                        trackNo,
                        discNo,
                        durationMs,
                        addedAt,
                        audioPath,
                        sourceUri,
                        documentId,
                        sourceName,
                        sourceSize,
                        sourceMtime,
                        sourceMime,
                        fingerprint,
                        externalLibraryId,
                        externalStatus,
                        serverId,
                        remoteId,
                        remoteAlbumId,
                        remoteArtistId,
                        remotePath,
                        providerExtra,
                        contentHash,
                        codec,
                        container,
                        sampleRate,
                        bitDepth,
                        bitrate,
                        channels,
                        lossless,
                        audioMime,
                        coverHash,
                        coverUrl,
                        sortTitle,
                        sortArtist,
                        sortAlbumArtist,
                        sortAlbum,
                        compilation,
                        composer,
                        rgTrackGain,
                        rgTrackPeak,
                        rgAlbumGain,
                        rgAlbumPeak,
                        userKey,
                        matchKey,
                        albumCanon,
                        albumKey,
                        albumTitleKey,
                        artistKey,
                        genreKey,
                        composerKey,
                        titleSort,
                        artistSort,
                        albumSort,
                        titleLetter,
                        searchText,
                        playable,
                        titleSearch,
                        artistAlbumSearch,
                        displayTitle,
                        displayArtist,
                        displayAlbumArtist,
                        displayAlbum,
                        displayGenre,
                        displayYear,
                        displayTrackNo,
                        displayDiscNo,
                        displayComposer,
                        overridesHash,
                        extraJson,
                        volumeId,
                        mediastoreId,
                        mediaKind,
                        folderPath,
                        folderKey
                ));
            }
            // The return value is computed first, and then the finally block closes the statement.
            return result;
        } finally {
            // Closing in finally releases the statement when a column lookup or row read throws,
            // not only on success.
            statement.close();
        }
    }

    /**
     * Forwards sql and connection unchanged to countAll and adds no logic of its own.
     */
    public static int countAllBlock(String sql, SQLiteConnection connection) {
        return countRows(sql, connection);
    }

    /**
     * Runs a query with mode as its only parameter and returns one LetterCount per row, in query
     * order. When no rows match, the result is an empty list.
     */
    private static final List<LetterCount> loadCounts(final String sql, final String mode, final SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        SQLiteStatement statement = connection.prepare(sql);
        try {
            // mode must be the first and only placeholder in sql, because no other position is
            // given a value.
            statement.bindText(1, mode);
            ArrayList<LetterCount> result = new ArrayList<>();
            while (statement.step()) {
                // Columns are addressed by fixed positions here rather than looked up by name. The
                // select list must put the key first and the count second.
                String key = statement.getText(0);
                // The count is narrowed from long to int, so a value above 2147483647 wraps to a
                // negative number.
                int count = (int) statement.getLong(1);
                result.add(new LetterCount(key, count));
            }
            return result;
        } finally {
            statement.close();
        }
    }

    // ---- from TrackDao.11.java ----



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

    // ---- from TrackDao.12.java ----



    // Runs a track query bound to one text argument, a limit and an offset, and maps every row to a TrackEntity.
    private static final List queryTracks(String sql, String textArg, int limit, int offset, SQLiteConnection connection) {
        // Only the statement is owned here. The connection belongs to the caller and is left open.
        SQLiteStatement _stmt = connection.prepare(sql);
        try {
            // Bind positions are 1-based and fixed, so the SQL must have exactly three
            // placeholders in the order text, limit, offset. If a query lists its placeholders in
            // another order while these indexes stay the same, the limit lands in the text slot
            // and no error is raised.
            int _argIndex = 1;
            _stmt.bindText(_argIndex, textArg);
            _argIndex = 2;
            // Limit and offset are ints widened to long for binding, so every int binds unchanged,
            // negative ones included. SQLite treats a negative LIMIT as no limit at all.
            _stmt.bindLong(_argIndex, limit);
            _argIndex = 3;
            _stmt.bindLong(_argIndex, offset);
            // Every column index is looked up once, before the first step, and reused for all
            // rows. getColumnIndexOrThrow fails if the result lacks any of these names. The SQL
            // passed in must therefore select the full set of track columns. A missing one throws
            // before any row is read, and the finally block still closes the statement.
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
            // The list starts empty, so a query that matches no rows returns an empty list, never
            // null.
            List<TrackEntity> _result = new ArrayList<>();
            // Each step advances one row and returns false once the rows run out. Rows are added
            // in the order the SQL returns them, so any sort order comes from the query text
            // alone.
            while (_stmt.step()) {
                // Id, origin and title are read without an isNull check, so these columns are
                // expected never to hold NULL. The same holds for every other field read straight
                // into a String or a primitive.
                String _tmpId = _stmt.getText(_cursorIndexOfId);
                String _tmpOrigin = _stmt.getText(_cursorIndexOfOrigin);
                String _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
                String _tmpArtist = null;
                if (!_stmt.isNull(_cursorIndexOfArtist)) {
                    _tmpArtist = _stmt.getText(_cursorIndexOfArtist);
                }
                String _tmpAlbumArtist = null;
                if (!_stmt.isNull(_cursorIndexOfAlbumArtist)) {
                    _tmpAlbumArtist = _stmt.getText(_cursorIndexOfAlbumArtist);
                }
                String _tmpAlbum = null;
                if (!_stmt.isNull(_cursorIndexOfAlbum)) {
                    _tmpAlbum = _stmt.getText(_cursorIndexOfAlbum);
                }
                String _tmpGenre = null;
                if (!_stmt.isNull(_cursorIndexOfGenre)) {
                    _tmpGenre = _stmt.getText(_cursorIndexOfGenre);
                }
                Integer _tmpYear = null;
                if (!_stmt.isNull(_cursorIndexOfYear)) {
                    // The stored integer is narrowed to int with a plain cast, which keeps only
                    // the low 32 bits, so a stored 4294967297 becomes 1. Year, track and disc
                    // numbers, sample rate, bit depth, bitrate, channels and the display numbers
                    // all go through the same cast.
                    _tmpYear = (int) (_stmt.getLong(_cursorIndexOfYear));
                }
                Integer _tmpTrackNo = null;
                if (!_stmt.isNull(_cursorIndexOfTrackNo)) {
                    _tmpTrackNo = (int) (_stmt.getLong(_cursorIndexOfTrackNo));
                }
                Integer _tmpDiscNo = null;
                if (!_stmt.isNull(_cursorIndexOfDiscNo)) {
                    _tmpDiscNo = (int) (_stmt.getLong(_cursorIndexOfDiscNo));
                }
                // Duration is kept as a full long with no narrowing, and it stays null when the
                // column is NULL.
                Long _tmpDurationMs = null;
                if (!_stmt.isNull(_cursorIndexOfDurationMs)) {
                    _tmpDurationMs = _stmt.getLong(_cursorIndexOfDurationMs);
                }
                // Added-at goes into a primitive long with no null check, unlike the other numeric
                // fields, so the entity never receives null for it.
                long _tmpAddedAt = _stmt.getLong(_cursorIndexOfAddedAt);
                String _tmpAudioPath = null;
                if (!_stmt.isNull(_cursorIndexOfAudioPath)) {
                    _tmpAudioPath = _stmt.getText(_cursorIndexOfAudioPath);
                }
                String _tmpSourceUri = null;
                if (!_stmt.isNull(_cursorIndexOfSourceUri)) {
                    _tmpSourceUri = _stmt.getText(_cursorIndexOfSourceUri);
                }
                String _tmpDocumentId = null;
                if (!_stmt.isNull(_cursorIndexOfDocumentId)) {
                    _tmpDocumentId = _stmt.getText(_cursorIndexOfDocumentId);
                }
                String _tmpSourceName = null;
                if (!_stmt.isNull(_cursorIndexOfSourceName)) {
                    _tmpSourceName = _stmt.getText(_cursorIndexOfSourceName);
                }
                Long _tmpSourceSize = null;
                if (!_stmt.isNull(_cursorIndexOfSourceSize)) {
                    _tmpSourceSize = _stmt.getLong(_cursorIndexOfSourceSize);
                }
                Long _tmpSourceMtime = null;
                if (!_stmt.isNull(_cursorIndexOfSourceMtime)) {
                    _tmpSourceMtime = _stmt.getLong(_cursorIndexOfSourceMtime);
                }
                String _tmpSourceMime = null;
                if (!_stmt.isNull(_cursorIndexOfSourceMime)) {
                    _tmpSourceMime = _stmt.getText(_cursorIndexOfSourceMime);
                }
                String _tmpFingerprint = null;
                if (!_stmt.isNull(_cursorIndexOfFingerprint)) {
                    _tmpFingerprint = _stmt.getText(_cursorIndexOfFingerprint);
                }
                String _tmpExternalLibraryId = null;
                if (!_stmt.isNull(_cursorIndexOfExternalLibraryId)) {
                    _tmpExternalLibraryId = _stmt.getText(_cursorIndexOfExternalLibraryId);
                }
                String _tmpExternalStatus = null;
                if (!_stmt.isNull(_cursorIndexOfExternalStatus)) {
                    _tmpExternalStatus = _stmt.getText(_cursorIndexOfExternalStatus);
                }
                String _tmpServerId = null;
                if (!_stmt.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = _stmt.getText(_cursorIndexOfServerId);
                }
                String _tmpRemoteId = null;
                if (!_stmt.isNull(_cursorIndexOfRemoteId)) {
                    _tmpRemoteId = _stmt.getText(_cursorIndexOfRemoteId);
                }
                String _tmpRemoteAlbumId = null;
                if (!_stmt.isNull(_cursorIndexOfRemoteAlbumId)) {
                    _tmpRemoteAlbumId = _stmt.getText(_cursorIndexOfRemoteAlbumId);
                }
                String _tmpRemoteArtistId = null;
                if (!_stmt.isNull(_cursorIndexOfRemoteArtistId)) {
                    _tmpRemoteArtistId = _stmt.getText(_cursorIndexOfRemoteArtistId);
                }
                String _tmpRemotePath = null;
                if (!_stmt.isNull(_cursorIndexOfRemotePath)) {
                    _tmpRemotePath = _stmt.getText(_cursorIndexOfRemotePath);
                }
                String _tmpProviderExtra = null;
                if (!_stmt.isNull(_cursorIndexOfProviderExtra)) {
                    _tmpProviderExtra = _stmt.getText(_cursorIndexOfProviderExtra);
                }
                String _tmpContentHash = null;
                if (!_stmt.isNull(_cursorIndexOfContentHash)) {
                    _tmpContentHash = _stmt.getText(_cursorIndexOfContentHash);
                }
                String _tmpCodec = null;
                if (!_stmt.isNull(_cursorIndexOfCodec)) {
                    _tmpCodec = _stmt.getText(_cursorIndexOfCodec);
                }
                String _tmpContainer = null;
                if (!_stmt.isNull(_cursorIndexOfContainer)) {
                    _tmpContainer = _stmt.getText(_cursorIndexOfContainer);
                }
                Integer _tmpSampleRate = null;
                if (!_stmt.isNull(_cursorIndexOfSampleRate)) {
                    _tmpSampleRate = (int) (_stmt.getLong(_cursorIndexOfSampleRate));
                }
                Integer _tmpBitDepth = null;
                if (!_stmt.isNull(_cursorIndexOfBitDepth)) {
                    _tmpBitDepth = (int) (_stmt.getLong(_cursorIndexOfBitDepth));
                }
                Integer _tmpBitrate = null;
                if (!_stmt.isNull(_cursorIndexOfBitrate)) {
                    _tmpBitrate = (int) (_stmt.getLong(_cursorIndexOfBitrate));
                }
                Integer _tmpChannels = null;
                if (!_stmt.isNull(_cursorIndexOfChannels)) {
                    _tmpChannels = (int) (_stmt.getLong(_cursorIndexOfChannels));
                }
                // Lossless is kept three-valued. A NULL column stays null, 0 becomes false and any
                // other value becomes true, so a stored 2 reads as true. The value is narrowed to
                // int before the test, so a stored 4294967296 narrows to 0 and reads as false.
                Integer _tmp = null;
                if (!_stmt.isNull(_cursorIndexOfLossless)) {
                    _tmp = (int) (_stmt.getLong(_cursorIndexOfLossless));
                }
                Boolean _tmpLossless;
                if (_tmp == null) {
                    _tmpLossless = null;
                } else {
                    _tmpLossless = _tmp != 0;
                }
                String _tmpAudioMime = null;
                if (!_stmt.isNull(_cursorIndexOfAudioMime)) {
                    _tmpAudioMime = _stmt.getText(_cursorIndexOfAudioMime);
                }
                String _tmpCoverHash = null;
                if (!_stmt.isNull(_cursorIndexOfCoverHash)) {
                    _tmpCoverHash = _stmt.getText(_cursorIndexOfCoverHash);
                }
                String _tmpCoverUrl = null;
                if (!_stmt.isNull(_cursorIndexOfCoverUrl)) {
                    _tmpCoverUrl = _stmt.getText(_cursorIndexOfCoverUrl);
                }
                String _tmpSortTitle = null;
                if (!_stmt.isNull(_cursorIndexOfSortTitle)) {
                    _tmpSortTitle = _stmt.getText(_cursorIndexOfSortTitle);
                }
                String _tmpSortArtist = null;
                if (!_stmt.isNull(_cursorIndexOfSortArtist)) {
                    _tmpSortArtist = _stmt.getText(_cursorIndexOfSortArtist);
                }
                String _tmpSortAlbumArtist = null;
                if (!_stmt.isNull(_cursorIndexOfSortAlbumArtist)) {
                    _tmpSortAlbumArtist = _stmt.getText(_cursorIndexOfSortAlbumArtist);
                }
                String _tmpSortAlbum = null;
                if (!_stmt.isNull(_cursorIndexOfSortAlbum)) {
                    _tmpSortAlbum = _stmt.getText(_cursorIndexOfSortAlbum);
                }
                // Compilation is read as a primitive with no null check and only becomes a boolean
                // at the constructor call below.
                int _tmpCompilation = (int) (_stmt.getLong(_cursorIndexOfCompilation));
                String _tmpComposer = null;
                if (!_stmt.isNull(_cursorIndexOfComposer)) {
                    _tmpComposer = _stmt.getText(_cursorIndexOfComposer);
                }
                // The four gain and peak fields keep SQL REAL values as nullable Doubles, so NULL
                // stays null rather than becoming 0.0.
                Double _tmpRgTrackGain = null;
                if (!_stmt.isNull(_cursorIndexOfRgTrackGain)) {
                    _tmpRgTrackGain = _stmt.getDouble(_cursorIndexOfRgTrackGain);
                }
                Double _tmpRgTrackPeak = null;
                if (!_stmt.isNull(_cursorIndexOfRgTrackPeak)) {
                    _tmpRgTrackPeak = _stmt.getDouble(_cursorIndexOfRgTrackPeak);
                }
                Double _tmpRgAlbumGain = null;
                if (!_stmt.isNull(_cursorIndexOfRgAlbumGain)) {
                    _tmpRgAlbumGain = _stmt.getDouble(_cursorIndexOfRgAlbumGain);
                }
                Double _tmpRgAlbumPeak = null;
                if (!_stmt.isNull(_cursorIndexOfRgAlbumPeak)) {
                    _tmpRgAlbumPeak = _stmt.getDouble(_cursorIndexOfRgAlbumPeak);
                }
                // User key, album canon, album key and album title key are read as required text,
                // while the match key between them may be null.
                String _tmpUserKey = _stmt.getText(_cursorIndexOfUserKey);
                String _tmpMatchKey = null;
                if (!_stmt.isNull(_cursorIndexOfMatchKey)) {
                    _tmpMatchKey = _stmt.getText(_cursorIndexOfMatchKey);
                }
                String _tmpAlbumCanon = _stmt.getText(_cursorIndexOfAlbumCanon);
                String _tmpAlbumKey = _stmt.getText(_cursorIndexOfAlbumKey);
                String _tmpAlbumTitleKey = _stmt.getText(_cursorIndexOfAlbumTitleKey);
                String _tmpArtistKey = null;
                if (!_stmt.isNull(_cursorIndexOfArtistKey)) {
                    _tmpArtistKey = _stmt.getText(_cursorIndexOfArtistKey);
                }
                String _tmpGenreKey = null;
                if (!_stmt.isNull(_cursorIndexOfGenreKey)) {
                    _tmpGenreKey = _stmt.getText(_cursorIndexOfGenreKey);
                }
                String _tmpComposerKey = null;
                if (!_stmt.isNull(_cursorIndexOfComposerKey)) {
                    _tmpComposerKey = _stmt.getText(_cursorIndexOfComposerKey);
                }
                // From here through display title every field is required, with playable as the
                // one integer among them. The display fields after display title may be null.
                String _tmpTitleSort = _stmt.getText(_cursorIndexOfTitleSort);
                String _tmpArtistSort = _stmt.getText(_cursorIndexOfArtistSort);
                String _tmpAlbumSort = _stmt.getText(_cursorIndexOfAlbumSort);
                String _tmpTitleLetter = _stmt.getText(_cursorIndexOfTitleLetter);
                String _tmpSearchText = _stmt.getText(_cursorIndexOfSearchText);
                int _tmpPlayable = (int) (_stmt.getLong(_cursorIndexOfPlayable));
                String _tmpTitleSearch = _stmt.getText(_cursorIndexOfTitleSearch);
                String _tmpArtistAlbumSearch = _stmt.getText(_cursorIndexOfArtistAlbumSearch);
                String _tmpDisplayTitle = _stmt.getText(_cursorIndexOfDisplayTitle);
                String _tmpDisplayArtist = null;
                if (!_stmt.isNull(_cursorIndexOfDisplayArtist)) {
                    _tmpDisplayArtist = _stmt.getText(_cursorIndexOfDisplayArtist);
                }
                String _tmpDisplayAlbumArtist = null;
                if (!_stmt.isNull(_cursorIndexOfDisplayAlbumArtist)) {
                    _tmpDisplayAlbumArtist = _stmt.getText(_cursorIndexOfDisplayAlbumArtist);
                }
                String _tmpDisplayAlbum = null;
                if (!_stmt.isNull(_cursorIndexOfDisplayAlbum)) {
                    _tmpDisplayAlbum = _stmt.getText(_cursorIndexOfDisplayAlbum);
                }
                String _tmpDisplayGenre = null;
                if (!_stmt.isNull(_cursorIndexOfDisplayGenre)) {
                    _tmpDisplayGenre = _stmt.getText(_cursorIndexOfDisplayGenre);
                }
                Integer _tmpDisplayYear = null;
                if (!_stmt.isNull(_cursorIndexOfDisplayYear)) {
                    _tmpDisplayYear = (int) (_stmt.getLong(_cursorIndexOfDisplayYear));
                }
                Integer _tmpDisplayTrackNo = null;
                if (!_stmt.isNull(_cursorIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = (int) (_stmt.getLong(_cursorIndexOfDisplayTrackNo));
                }
                Integer _tmpDisplayDiscNo = null;
                if (!_stmt.isNull(_cursorIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = (int) (_stmt.getLong(_cursorIndexOfDisplayDiscNo));
                }
                String _tmpDisplayComposer = null;
                if (!_stmt.isNull(_cursorIndexOfDisplayComposer)) {
                    _tmpDisplayComposer = _stmt.getText(_cursorIndexOfDisplayComposer);
                }
                String _tmpOverridesHash = null;
                if (!_stmt.isNull(_cursorIndexOfOverridesHash)) {
                    _tmpOverridesHash = _stmt.getText(_cursorIndexOfOverridesHash);
                }
                String _tmpExtraJson = null;
                if (!_stmt.isNull(_cursorIndexOfExtraJson)) {
                    _tmpExtraJson = _stmt.getText(_cursorIndexOfExtraJson);
                }
                String _tmpVolumeId = null;
                if (!_stmt.isNull(_cursorIndexOfVolumeId)) {
                    _tmpVolumeId = _stmt.getText(_cursorIndexOfVolumeId);
                }
                // Mediastore id is kept as a full nullable Long and is not narrowed to int like
                // the smaller numeric fields.
                Long _tmpMediastoreId = null;
                if (!_stmt.isNull(_cursorIndexOfMediastoreId)) {
                    _tmpMediastoreId = _stmt.getLong(_cursorIndexOfMediastoreId);
                }
                String _tmpMediaKind = null;
                if (!_stmt.isNull(_cursorIndexOfMediaKind)) {
                    _tmpMediaKind = _stmt.getText(_cursorIndexOfMediaKind);
                }
                String _tmpFolderPath = null;
                if (!_stmt.isNull(_cursorIndexOfFolderPath)) {
                    _tmpFolderPath = _stmt.getText(_cursorIndexOfFolderPath);
                }
                String _tmpFolderKey = null;
                if (!_stmt.isNull(_cursorIndexOfFolderKey)) {
                    _tmpFolderKey = _stmt.getText(_cursorIndexOfFolderKey);
                }
                // Arguments are passed by position, so their order must match the TrackEntity
                // constructor exactly. Many neighbours share a type, such as the long run of
                // nullable Strings or the Integer year, track and disc numbers. A swap there still
                // compiles and only shows up as wrong data. The two primitive flags, compilation
                // and playable, are turned into booleans here, and any nonzero value counts as
                // true.
                final TrackEntity _item = new TrackEntity(_tmpId, _tmpOrigin, _tmpTitle, _tmpArtist, _tmpAlbumArtist, _tmpAlbum, _tmpGenre, _tmpYear, _tmpTrackNo, _tmpDiscNo, _tmpDurationMs, _tmpAddedAt, _tmpAudioPath, _tmpSourceUri, _tmpDocumentId, _tmpSourceName, _tmpSourceSize, _tmpSourceMtime, _tmpSourceMime, _tmpFingerprint, _tmpExternalLibraryId, _tmpExternalStatus, _tmpServerId, _tmpRemoteId, _tmpRemoteAlbumId, _tmpRemoteArtistId, _tmpRemotePath, _tmpProviderExtra, _tmpContentHash, _tmpCodec, _tmpContainer, _tmpSampleRate, _tmpBitDepth, _tmpBitrate, _tmpChannels, _tmpLossless, _tmpAudioMime, _tmpCoverHash, _tmpCoverUrl, _tmpSortTitle, _tmpSortArtist, _tmpSortAlbumArtist, _tmpSortAlbum, _tmpCompilation != 0, _tmpComposer, _tmpRgTrackGain, _tmpRgTrackPeak, _tmpRgAlbumGain, _tmpRgAlbumPeak, _tmpUserKey, _tmpMatchKey, _tmpAlbumCanon, _tmpAlbumKey, _tmpAlbumTitleKey, _tmpArtistKey, _tmpGenreKey, _tmpComposerKey, _tmpTitleSort, _tmpArtistSort, _tmpAlbumSort, _tmpTitleLetter, _tmpSearchText, _tmpPlayable != 0, _tmpTitleSearch, _tmpArtistAlbumSearch, _tmpDisplayTitle, _tmpDisplayArtist, _tmpDisplayAlbumArtist, _tmpDisplayAlbum, _tmpDisplayGenre, _tmpDisplayYear, _tmpDisplayTrackNo, _tmpDisplayDiscNo, _tmpDisplayComposer, _tmpOverridesHash, _tmpExtraJson, _tmpVolumeId, _tmpMediastoreId, _tmpMediaKind, _tmpFolderPath, _tmpFolderKey);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing in finally releases the statement on every path. That covers binding
            // failing, a missing column or a failed row mapping, as well as the loop ending
            // normally.
            _stmt.close();
        }
    }

    // ---- from TrackDao.13.java ----



    // Runs the given query with one bound text argument and maps every row to a TrackEntity.
    private static final List queryTracksByArg(String sql, String arg, SQLiteConnection connection) {
        // If sql does not compile against this connection, the failure happens here, before the
        // try, when there is no statement yet to close.
        SQLiteStatement statement = connection.prepare(sql);
        // This try pairs with the close in the finally block, so the prepared statement is
        // released even when a column lookup throws or a row fails to map.
        try {
            // Only parameter 1 is bound, so sql is expected to carry a single placeholder for arg.
            // SQLite numbers parameters from 1, and any further placeholder would stay unbound and
            // act as NULL.
            statement.bindText(1, arg);
            // Column positions are resolved by name once, before any row is read. The SELECT may
            // therefore list its columns in any order or include extra ones, but each of these 81
            // names must appear in the result, or the lookup throws before the loop starts.
            int columnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int columnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "origin");
            int columnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int columnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist");
            int columnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_artist");
            int columnIndex6 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album");
            int columnIndex7 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre");
            int columnIndex8 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "year");
            int columnIndex9 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "track_no");
            int columnIndex10 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "disc_no");
            int columnIndex11 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration_ms");
            int columnIndex12 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "added_at");
            int columnIndex13 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "audio_path");
            int columnIndex14 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_uri");
            int columnIndex15 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "document_id");
            int columnIndex16 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_name");
            int columnIndex17 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_size");
            int columnIndex18 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_mtime");
            int columnIndex19 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_mime");
            int columnIndex20 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fingerprint");
            int columnIndex21 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "external_library_id");
            int columnIndex22 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "external_status");
            int columnIndex23 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "server_id");
            int columnIndex24 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_id");
            int columnIndex25 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_album_id");
            int columnIndex26 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_artist_id");
            int columnIndex27 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_path");
            int columnIndex28 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "provider_extra");
            int columnIndex29 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content_hash");
            int columnIndex30 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "codec");
            int columnIndex31 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "container");
            int columnIndex32 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sample_rate");
            int columnIndex33 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bit_depth");
            int columnIndex34 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bitrate");
            int columnIndex35 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channels");
            int columnIndex36 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lossless");
            int columnIndex37 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "audio_mime");
            int columnIndex38 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover_hash");
            int columnIndex39 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover_url");
            int columnIndex40 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_title");
            int columnIndex41 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_artist");
            int columnIndex42 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_album_artist");
            int columnIndex43 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_album");
            int columnIndex44 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "compilation");
            int columnIndex45 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "composer");
            int columnIndex46 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_track_gain");
            int columnIndex47 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_track_peak");
            int columnIndex48 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_album_gain");
            int columnIndex49 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_album_peak");
            int columnIndex50 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_key");
            int columnIndex51 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "match_key");
            int columnIndex52 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_canon");
            int columnIndex53 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_key");
            int columnIndex54 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_title_key");
            int columnIndex55 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_key");
            int columnIndex56 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre_key");
            int columnIndex57 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "composer_key");
            int columnIndex58 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_sort");
            int columnIndex59 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_sort");
            int columnIndex60 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_sort");
            int columnIndex61 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_letter");
            int columnIndex62 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "search_text");
            int columnIndex63 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playable");
            int columnIndex64 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_search");
            int columnIndex65 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_album_search");
            int columnIndex66 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_title");
            int columnIndex67 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_artist");
            int columnIndex68 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_album_artist");
            int columnIndex69 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_album");
            int columnIndex70 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_genre");
            int columnIndex71 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_year");
            int columnIndex72 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_track_no");
            int columnIndex73 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_disc_no");
            int columnIndex74 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_composer");
            int columnIndex75 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "overrides_hash");
            int columnIndex76 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extra_json");
            int columnIndex77 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "volume_id");
            int columnIndex78 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mediastore_id");
            int columnIndex79 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "media_kind");
            int columnIndex80 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_path");
            int columnIndex81 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_key");
            // When no row matches, the loop never runs and an empty list is returned, never null.
            ArrayList arrayList = new ArrayList();
            // step advances one row per call and returns false after the last row. Each entity is
            // therefore built from the row the statement currently points at.
            while (statement.step()) {
                arrayList.add(new TrackEntity(
                        statement.getText(columnIndex),
                        statement.getText(columnIndex2),
                        statement.getText(columnIndex3),
                        statement.isNull(columnIndex4) ? null : statement.getText(columnIndex4),
                        statement.isNull(columnIndex5) ? null : statement.getText(columnIndex5),
                        statement.isNull(columnIndex6) ? null : statement.getText(columnIndex6),
                        statement.isNull(columnIndex7) ? null : statement.getText(columnIndex7),
                        statement.isNull(columnIndex8) ? null : Integer.valueOf((int) statement.getLong(columnIndex8)),
                        statement.isNull(columnIndex9) ? null : Integer.valueOf((int) statement.getLong(columnIndex9)),
                        statement.isNull(columnIndex10) ? null : Integer.valueOf((int) statement.getLong(columnIndex10)),
                        statement.isNull(columnIndex11) ? null : Long.valueOf(statement.getLong(columnIndex11)),
                        statement.getLong(columnIndex12),
                        statement.isNull(columnIndex13) ? null : statement.getText(columnIndex13),
                        statement.isNull(columnIndex14) ? null : statement.getText(columnIndex14),
                        statement.isNull(columnIndex15) ? null : statement.getText(columnIndex15),
                        statement.isNull(columnIndex16) ? null : statement.getText(columnIndex16),
                        statement.isNull(columnIndex17) ? null : Long.valueOf(statement.getLong(columnIndex17)),
                        statement.isNull(columnIndex18) ? null : Long.valueOf(statement.getLong(columnIndex18)),
                        statement.isNull(columnIndex19) ? null : statement.getText(columnIndex19),
                        statement.isNull(columnIndex20) ? null : statement.getText(columnIndex20),
                        statement.isNull(columnIndex21) ? null : statement.getText(columnIndex21),
                        statement.isNull(columnIndex22) ? null : statement.getText(columnIndex22),
                        statement.isNull(columnIndex23) ? null : statement.getText(columnIndex23),
                        statement.isNull(columnIndex24) ? null : statement.getText(columnIndex24),
                        statement.isNull(columnIndex25) ? null : statement.getText(columnIndex25),
                        statement.isNull(columnIndex26) ? null : statement.getText(columnIndex26),
                        statement.isNull(columnIndex27) ? null : statement.getText(columnIndex27),
                        statement.isNull(columnIndex28) ? null : statement.getText(columnIndex28),
                        statement.isNull(columnIndex29) ? null : statement.getText(columnIndex29),
                        statement.isNull(columnIndex30) ? null : statement.getText(columnIndex30),
                        statement.isNull(columnIndex31) ? null : statement.getText(columnIndex31),
                        statement.isNull(columnIndex32) ? null : Integer.valueOf((int) statement.getLong(columnIndex32)),
                        statement.isNull(columnIndex33) ? null : Integer.valueOf((int) statement.getLong(columnIndex33)),
                        statement.isNull(columnIndex34) ? null : Integer.valueOf((int) statement.getLong(columnIndex34)),
                        statement.isNull(columnIndex35) ? null : Integer.valueOf((int) statement.getLong(columnIndex35)),
                        statement.isNull(columnIndex36) ? null : Boolean.valueOf(((int) statement.getLong(columnIndex36)) != 0),
                        statement.isNull(columnIndex37) ? null : statement.getText(columnIndex37),
                        statement.isNull(columnIndex38) ? null : statement.getText(columnIndex38),
                        statement.isNull(columnIndex39) ? null : statement.getText(columnIndex39),
                        statement.isNull(columnIndex40) ? null : statement.getText(columnIndex40),
                        statement.isNull(columnIndex41) ? null : statement.getText(columnIndex41),
                        statement.isNull(columnIndex42) ? null : statement.getText(columnIndex42),
                        statement.isNull(columnIndex43) ? null : statement.getText(columnIndex43),
                        ((int) statement.getLong(columnIndex44)) != 0,
                        statement.isNull(columnIndex45) ? null : statement.getText(columnIndex45),
                        statement.isNull(columnIndex46) ? null : Double.valueOf(statement.getDouble(columnIndex46)),
                        statement.isNull(columnIndex47) ? null : Double.valueOf(statement.getDouble(columnIndex47)),
                        statement.isNull(columnIndex48) ? null : Double.valueOf(statement.getDouble(columnIndex48)),
                        statement.isNull(columnIndex49) ? null : Double.valueOf(statement.getDouble(columnIndex49)),
                        statement.getText(columnIndex50),
                        statement.isNull(columnIndex51) ? null : statement.getText(columnIndex51),
                        statement.getText(columnIndex52),
                        statement.getText(columnIndex53),
                        statement.getText(columnIndex54),
                        statement.isNull(columnIndex55) ? null : statement.getText(columnIndex55),
                        statement.isNull(columnIndex56) ? null : statement.getText(columnIndex56),
                        statement.isNull(columnIndex57) ? null : statement.getText(columnIndex57),
                        statement.getText(columnIndex58),
                        statement.getText(columnIndex59),
                        statement.getText(columnIndex60),
                        statement.getText(columnIndex61),
                        statement.getText(columnIndex62),
                        ((int) statement.getLong(columnIndex63)) != 0,
                        statement.getText(columnIndex64),
                        statement.getText(columnIndex65),
                        statement.getText(columnIndex66),
                        statement.isNull(columnIndex67) ? null : statement.getText(columnIndex67),
                        statement.isNull(columnIndex68) ? null : statement.getText(columnIndex68),
                        statement.isNull(columnIndex69) ? null : statement.getText(columnIndex69),
                        statement.isNull(columnIndex70) ? null : statement.getText(columnIndex70),
                        statement.isNull(columnIndex71) ? null : Integer.valueOf((int) statement.getLong(columnIndex71)),
                        statement.isNull(columnIndex72) ? null : Integer.valueOf((int) statement.getLong(columnIndex72)),
                        statement.isNull(columnIndex73) ? null : Integer.valueOf((int) statement.getLong(columnIndex73)),
                        statement.isNull(columnIndex74) ? null : statement.getText(columnIndex74),
                        statement.isNull(columnIndex75) ? null : statement.getText(columnIndex75),
                        statement.isNull(columnIndex76) ? null : statement.getText(columnIndex76),
                        statement.isNull(columnIndex77) ? null : statement.getText(columnIndex77),
                        statement.isNull(columnIndex78) ? null : Long.valueOf(statement.getLong(columnIndex78)),
                        statement.isNull(columnIndex79) ? null : statement.getText(columnIndex79),
                        statement.isNull(columnIndex80) ? null : statement.getText(columnIndex80),
                        statement.isNull(columnIndex81) ? null : statement.getText(columnIndex81)
                ));
            }
            // Rows keep the order the query produced them in. No sorting, filtering or
            // de-duplication happens here, so a query that can return the same id twice yields two
            // entities.
            return arrayList;
        } finally {
            // Only the statement is closed here. The connection passed in stays open and remains
            // the caller's to manage.
            statement.close();
        }
    }


    // ---- from TrackDao.14.java ----




    // Binds limit and offset, then maps every row of the query to a TrackEntity.
    private static final List<TrackEntity> loadTracks3(String _sql, int _argLimit, int _argOffset, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement sqliteStatement = _connection.prepare(_sql);
        int _cursorIndexOfId;
        int _cursorIndexOfOrigin;
        int _cursorIndexOfTitle;
        int _cursorIndexOfArtist;
        int _cursorIndexOfAlbumArtist;
        int _cursorIndexOfAlbum;
        int _cursorIndexOfGenre;
        int _cursorIndexOfYear;
        int _cursorIndexOfTrackNo;
        int _cursorIndexOfDiscNo;
        int _cursorIndexOfDurationMs;
        int _cursorIndexOfAddedAt;
        int _cursorIndexOfAudioPath;
        int _cursorIndexOfSourceUri;
        int _cursorIndexOfDocumentId;
        int _cursorIndexOfSourceName;
        int _cursorIndexOfSourceSize;
        int _cursorIndexOfSourceMtime;
        int _cursorIndexOfSourceMime;
        int _cursorIndexOfFingerprint;
        int _cursorIndexOfExternalLibraryId;
        int _cursorIndexOfExternalStatus;
        int _cursorIndexOfServerId;
        int _cursorIndexOfRemoteId;
        int _cursorIndexOfRemoteAlbumId;
        int _cursorIndexOfRemoteArtistId;
        int _cursorIndexOfRemotePath;
        int _cursorIndexOfProviderExtra;
        int _cursorIndexOfContentHash;
        int _cursorIndexOfCodec;
        int _cursorIndexOfContainer;
        int _cursorIndexOfSampleRate;
        int _cursorIndexOfBitDepth;
        int _cursorIndexOfBitrate;
        int _cursorIndexOfChannels;
        int _cursorIndexOfLossless;
        int _cursorIndexOfAudioMime;
        int _cursorIndexOfCoverHash;
        int _cursorIndexOfCoverUrl;
        int _cursorIndexOfSortTitle;
        int _cursorIndexOfSortArtist;
        int _cursorIndexOfSortAlbumArtist;
        int _cursorIndexOfSortAlbum;
        int _cursorIndexOfCompilation;
        int _cursorIndexOfComposer;
        int _cursorIndexOfRgTrackGain;
        int _cursorIndexOfRgTrackPeak;
        int _cursorIndexOfRgAlbumGain;
        int _cursorIndexOfRgAlbumPeak;
        int _cursorIndexOfUserKey;
        int _cursorIndexOfMatchKey;
        int _cursorIndexOfAlbumCanon;
        int _cursorIndexOfAlbumKey;
        int _cursorIndexOfAlbumTitleKey;
        int _cursorIndexOfArtistKey;
        int _cursorIndexOfGenreKey;
        int _cursorIndexOfComposerKey;
        int _cursorIndexOfTitleSort;
        int _cursorIndexOfArtistSort;
        int _cursorIndexOfAlbumSort;
        int _cursorIndexOfTitleLetter;
        int _cursorIndexOfSearchText;
        int _cursorIndexOfPlayable;
        int _cursorIndexOfTitleSearch;
        int _cursorIndexOfArtistAlbumSearch;
        int _cursorIndexOfDisplayTitle;
        int _cursorIndexOfDisplayArtist;
        int _cursorIndexOfDisplayAlbumArtist;
        int _cursorIndexOfDisplayAlbum;
        int _cursorIndexOfDisplayGenre;
        int _cursorIndexOfDisplayYear;
        int _cursorIndexOfDisplayTrackNo;
        int _cursorIndexOfDisplayDiscNo;
        int _cursorIndexOfDisplayComposer;
        int _cursorIndexOfOverridesHash;
        int _cursorIndexOfExtraJson;
        int _cursorIndexOfVolumeId;
        int _cursorIndexOfMediastoreId;
        int _cursorIndexOfMediaKind;
        int _cursorIndexOfFolderPath;
        int _cursorIndexOfFolderKey;
        // The limit is widened to long before it is passed, which loses nothing. The offset goes
        // in as an int. Neither is checked, so zero or negative values reach the query unchanged.
        long argLimit = _argLimit;
        try {
            // The limit goes to position 1 and the offset to position 2. The SQL text has to place
            // its limit placeholder before its offset placeholder, or the two values trade roles.
            sqliteStatement.bindLong(1, argLimit);
            sqliteStatement.bindLong(2, _argOffset);
            // Each column position is resolved once, before the row loop, and reused for every
            // row. Adding a column means adding both a lookup here and a read inside the loop.
            _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "id");
            _cursorIndexOfOrigin = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "origin");
            _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "title");
            _cursorIndexOfArtist = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "artist");
            _cursorIndexOfAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "album_artist");
            _cursorIndexOfAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "album");
            _cursorIndexOfGenre = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "genre");
            _cursorIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "year");
            _cursorIndexOfTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "track_no");
            _cursorIndexOfDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "disc_no");
            _cursorIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "duration_ms");
            _cursorIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "added_at");
            _cursorIndexOfAudioPath = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "audio_path");
            _cursorIndexOfSourceUri = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "source_uri");
            _cursorIndexOfDocumentId = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "document_id");
            _cursorIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "source_name");
            _cursorIndexOfSourceSize = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "source_size");
            _cursorIndexOfSourceMtime = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "source_mtime");
            _cursorIndexOfSourceMime = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "source_mime");
            _cursorIndexOfFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "fingerprint");
            _cursorIndexOfExternalLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "external_library_id");
            _cursorIndexOfExternalStatus = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "external_status");
            _cursorIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "server_id");
            _cursorIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "remote_id");
            _cursorIndexOfRemoteAlbumId = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "remote_album_id");
            _cursorIndexOfRemoteArtistId = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "remote_artist_id");
            _cursorIndexOfRemotePath = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "remote_path");
            _cursorIndexOfProviderExtra = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "provider_extra");
            _cursorIndexOfContentHash = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "content_hash");
            _cursorIndexOfCodec = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "codec");
            _cursorIndexOfContainer = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "container");
            _cursorIndexOfSampleRate = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "sample_rate");
            _cursorIndexOfBitDepth = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "bit_depth");
            _cursorIndexOfBitrate = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "bitrate");
            _cursorIndexOfChannels = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "channels");
            _cursorIndexOfLossless = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "lossless");
            _cursorIndexOfAudioMime = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "audio_mime");
            _cursorIndexOfCoverHash = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "cover_hash");
            _cursorIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "cover_url");
            _cursorIndexOfSortTitle = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "sort_title");
            _cursorIndexOfSortArtist = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "sort_artist");
            _cursorIndexOfSortAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "sort_album_artist");
            _cursorIndexOfSortAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "sort_album");
            _cursorIndexOfCompilation = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "compilation");
            _cursorIndexOfComposer = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "composer");
            _cursorIndexOfRgTrackGain = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "rg_track_gain");
            _cursorIndexOfRgTrackPeak = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "rg_track_peak");
            _cursorIndexOfRgAlbumGain = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "rg_album_gain");
            _cursorIndexOfRgAlbumPeak = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "rg_album_peak");
            _cursorIndexOfUserKey = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "user_key");
            _cursorIndexOfMatchKey = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "match_key");
            _cursorIndexOfAlbumCanon = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "album_canon");
            _cursorIndexOfAlbumKey = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "album_key");
            _cursorIndexOfAlbumTitleKey = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "album_title_key");
            _cursorIndexOfArtistKey = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "artist_key");
            _cursorIndexOfGenreKey = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "genre_key");
            _cursorIndexOfComposerKey = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "composer_key");
            _cursorIndexOfTitleSort = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "title_sort");
            _cursorIndexOfArtistSort = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "artist_sort");
            _cursorIndexOfAlbumSort = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "album_sort");
            _cursorIndexOfTitleLetter = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "title_letter");
            _cursorIndexOfSearchText = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "search_text");
            _cursorIndexOfPlayable = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "playable");
            _cursorIndexOfTitleSearch = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "title_search");
            _cursorIndexOfArtistAlbumSearch = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "artist_album_search");
            _cursorIndexOfDisplayTitle = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "display_title");
            _cursorIndexOfDisplayArtist = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "display_artist");
            _cursorIndexOfDisplayAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "display_album_artist");
            _cursorIndexOfDisplayAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "display_album");
            _cursorIndexOfDisplayGenre = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "display_genre");
            _cursorIndexOfDisplayYear = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "display_year");
            _cursorIndexOfDisplayTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "display_track_no");
            _cursorIndexOfDisplayDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "display_disc_no");
            _cursorIndexOfDisplayComposer = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "display_composer");
            _cursorIndexOfOverridesHash = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "overrides_hash");
            _cursorIndexOfExtraJson = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "extra_json");
            _cursorIndexOfVolumeId = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "volume_id");
            _cursorIndexOfMediastoreId = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "mediastore_id");
            _cursorIndexOfMediaKind = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "media_kind");
            _cursorIndexOfFolderPath = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "folder_path");
            _cursorIndexOfFolderKey = SQLiteStatementUtil.getColumnIndexOrThrow(sqliteStatement, "folder_key");
            // A new list is created for each call. If the query yields no rows, the caller gets an
            // empty list, never null.
            List<TrackEntity> _collection = new ArrayList<>();
            while (sqliteStatement.step()) {
                Integer year;
                Integer trackNo;
                Integer discNo;
                Long durationMs;
                Long sourceSize;
                Long sourceMtime;
                Integer sampleRate;
                Integer bitDepth;
                Integer bitrate;
                Integer channels;
                Boolean lossless;
                Number number;
                Double rgTrackGain;
                Double rgTrackPeak;
                Double rgAlbumGain;
                Double rgAlbumPeak;
                Integer displayYear;
                Integer displayTrackNo;
                Integer displayDiscNo;
                Long mediastoreId;
                String folderKey;
                // id, origin and title are read without a null check, unlike artist, album and
                // genre that follow. The entity gets whatever the read returns for them, so these
                // three are treated as always present.
                String id2 = sqliteStatement.getText(_cursorIndexOfId);
                String origin2 = sqliteStatement.getText(_cursorIndexOfOrigin);
                String title2 = sqliteStatement.getText(_cursorIndexOfTitle);
                String artist2 = sqliteStatement.isNull(_cursorIndexOfArtist) ? null : sqliteStatement.getText(_cursorIndexOfArtist);
                String albumArtist2 = sqliteStatement.isNull(_cursorIndexOfAlbumArtist) ? null : sqliteStatement.getText(_cursorIndexOfAlbumArtist);
                String album2 = sqliteStatement.isNull(_cursorIndexOfAlbum) ? null : sqliteStatement.getText(_cursorIndexOfAlbum);
                String genre2 = sqliteStatement.isNull(_cursorIndexOfGenre) ? null : sqliteStatement.getText(_cursorIndexOfGenre);
                // year and the other Integer columns below are read as long and then cast to int,
                // which keeps only the low 32 bits. For example, 4294967297 becomes 1 and
                // 2147483648 becomes -2147483648. A NULL column gives null rather than 0.
                if (!sqliteStatement.isNull(_cursorIndexOfYear)) {
                    year = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfYear));
                } else {
                    year = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfTrackNo)) {
                    trackNo = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfTrackNo));
                } else {
                    trackNo = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfDiscNo)) {
                    discNo = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfDiscNo));
                } else {
                    discNo = null;
                }
                // duration_ms stays a Long with no narrowing, so values above the int range keep
                // their full size. A NULL column gives null.
                if (!sqliteStatement.isNull(_cursorIndexOfDurationMs)) {
                    durationMs = Long.valueOf(sqliteStatement.getLong(_cursorIndexOfDurationMs));
                } else {
                    durationMs = null;
                }
                // added_at has no null check and is stored as a primitive long, so the entity
                // always carries a number for it.
                long addedAt2 = sqliteStatement.getLong(_cursorIndexOfAddedAt);
                String audioPath2 = sqliteStatement.isNull(_cursorIndexOfAudioPath) ? null : sqliteStatement.getText(_cursorIndexOfAudioPath);
                String sourceUri2 = sqliteStatement.isNull(_cursorIndexOfSourceUri) ? null : sqliteStatement.getText(_cursorIndexOfSourceUri);
                String documentId2 = sqliteStatement.isNull(_cursorIndexOfDocumentId) ? null : sqliteStatement.getText(_cursorIndexOfDocumentId);
                String sourceName2 = sqliteStatement.isNull(_cursorIndexOfSourceName) ? null : sqliteStatement.getText(_cursorIndexOfSourceName);
                // source_size and source_mtime also keep the full long range and map NULL to null.
                if (!sqliteStatement.isNull(_cursorIndexOfSourceSize)) {
                    sourceSize = Long.valueOf(sqliteStatement.getLong(_cursorIndexOfSourceSize));
                } else {
                    sourceSize = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfSourceMtime)) {
                    sourceMtime = Long.valueOf(sqliteStatement.getLong(_cursorIndexOfSourceMtime));
                } else {
                    sourceMtime = null;
                }
                String sourceMime2 = sqliteStatement.isNull(_cursorIndexOfSourceMime) ? null : sqliteStatement.getText(_cursorIndexOfSourceMime);
                String fingerprint2 = sqliteStatement.isNull(_cursorIndexOfFingerprint) ? null : sqliteStatement.getText(_cursorIndexOfFingerprint);
                String externalLibraryId2 = sqliteStatement.isNull(_cursorIndexOfExternalLibraryId) ? null : sqliteStatement.getText(_cursorIndexOfExternalLibraryId);
                String externalStatus2 = sqliteStatement.isNull(_cursorIndexOfExternalStatus) ? null : sqliteStatement.getText(_cursorIndexOfExternalStatus);
                String serverId2 = sqliteStatement.isNull(_cursorIndexOfServerId) ? null : sqliteStatement.getText(_cursorIndexOfServerId);
                String remoteId2 = sqliteStatement.isNull(_cursorIndexOfRemoteId) ? null : sqliteStatement.getText(_cursorIndexOfRemoteId);
                String remoteAlbumId2 = sqliteStatement.isNull(_cursorIndexOfRemoteAlbumId) ? null : sqliteStatement.getText(_cursorIndexOfRemoteAlbumId);
                String remoteArtistId2 = sqliteStatement.isNull(_cursorIndexOfRemoteArtistId) ? null : sqliteStatement.getText(_cursorIndexOfRemoteArtistId);
                String remotePath2 = sqliteStatement.isNull(_cursorIndexOfRemotePath) ? null : sqliteStatement.getText(_cursorIndexOfRemotePath);
                String providerExtra2 = sqliteStatement.isNull(_cursorIndexOfProviderExtra) ? null : sqliteStatement.getText(_cursorIndexOfProviderExtra);
                String contentHash2 = sqliteStatement.isNull(_cursorIndexOfContentHash) ? null : sqliteStatement.getText(_cursorIndexOfContentHash);
                String codec2 = sqliteStatement.isNull(_cursorIndexOfCodec) ? null : sqliteStatement.getText(_cursorIndexOfCodec);
                String container2 = sqliteStatement.isNull(_cursorIndexOfContainer) ? null : sqliteStatement.getText(_cursorIndexOfContainer);
                if (!sqliteStatement.isNull(_cursorIndexOfSampleRate)) {
                    sampleRate = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfSampleRate));
                } else {
                    sampleRate = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfBitDepth)) {
                    bitDepth = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfBitDepth));
                } else {
                    bitDepth = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfBitrate)) {
                    bitrate = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfBitrate));
                } else {
                    bitrate = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfChannels)) {
                    channels = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfChannels));
                } else {
                    channels = null;
                }
                // lossless is three-state. A NULL column stays null, 0 becomes false and any other
                // value becomes true. The value is cut to int before the test, so a stored
                // 4294967296 reads as int 0 and maps to false.
                if (!sqliteStatement.isNull(_cursorIndexOfLossless)) {
                    number = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfLossless));
                } else {
                    number = null;
                }
                if (number != null) {
                    lossless = Boolean.valueOf(number.intValue() != 0);
                } else {
                    lossless = null;
                }
                String audioMime2 = sqliteStatement.isNull(_cursorIndexOfAudioMime) ? null : sqliteStatement.getText(_cursorIndexOfAudioMime);
                String coverHash2 = sqliteStatement.isNull(_cursorIndexOfCoverHash) ? null : sqliteStatement.getText(_cursorIndexOfCoverHash);
                String coverUrl2 = sqliteStatement.isNull(_cursorIndexOfCoverUrl) ? null : sqliteStatement.getText(_cursorIndexOfCoverUrl);
                String sortTitle2 = sqliteStatement.isNull(_cursorIndexOfSortTitle) ? null : sqliteStatement.getText(_cursorIndexOfSortTitle);
                String sortArtist2 = sqliteStatement.isNull(_cursorIndexOfSortArtist) ? null : sqliteStatement.getText(_cursorIndexOfSortArtist);
                String sortAlbumArtist2 = sqliteStatement.isNull(_cursorIndexOfSortAlbumArtist) ? null : sqliteStatement.getText(_cursorIndexOfSortAlbumArtist);
                String sortAlbum2 = sqliteStatement.isNull(_cursorIndexOfSortAlbum) ? null : sqliteStatement.getText(_cursorIndexOfSortAlbum);
                // compilation is read with no null check and is always a plain boolean. Like
                // lossless, the int cast runs before the nonzero test, so 4294967296 gives false
                // while 1 or -1 gives true.
                boolean compilation2 = ((int) sqliteStatement.getLong(_cursorIndexOfCompilation)) != 0;
                String composer2 = sqliteStatement.isNull(_cursorIndexOfComposer) ? null : sqliteStatement.getText(_cursorIndexOfComposer);
                // The four rg_* columns are read as doubles and boxed. NULL stays null instead of
                // becoming 0.0, so a missing value stays distinct from a stored zero.
                if (!sqliteStatement.isNull(_cursorIndexOfRgTrackGain)) {
                    rgTrackGain = Double.valueOf(sqliteStatement.getDouble(_cursorIndexOfRgTrackGain));
                } else {
                    rgTrackGain = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfRgTrackPeak)) {
                    rgTrackPeak = Double.valueOf(sqliteStatement.getDouble(_cursorIndexOfRgTrackPeak));
                } else {
                    rgTrackPeak = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfRgAlbumGain)) {
                    rgAlbumGain = Double.valueOf(sqliteStatement.getDouble(_cursorIndexOfRgAlbumGain));
                } else {
                    rgAlbumGain = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfRgAlbumPeak)) {
                    rgAlbumPeak = Double.valueOf(sqliteStatement.getDouble(_cursorIndexOfRgAlbumPeak));
                } else {
                    rgAlbumPeak = null;
                }
                // user_key, album_canon, album_key and album_title_key have no null check, while
                // match_key between them does. Keep each read matched to whether its TrackEntity
                // parameter accepts null.
                String userKey2 = sqliteStatement.getText(_cursorIndexOfUserKey);
                String matchKey2 = sqliteStatement.isNull(_cursorIndexOfMatchKey) ? null : sqliteStatement.getText(_cursorIndexOfMatchKey);
                String albumCanon2 = sqliteStatement.getText(_cursorIndexOfAlbumCanon);
                String albumKey2 = sqliteStatement.getText(_cursorIndexOfAlbumKey);
                String albumTitleKey2 = sqliteStatement.getText(_cursorIndexOfAlbumTitleKey);
                String artistKey2 = sqliteStatement.isNull(_cursorIndexOfArtistKey) ? null : sqliteStatement.getText(_cursorIndexOfArtistKey);
                String genreKey2 = sqliteStatement.isNull(_cursorIndexOfGenreKey) ? null : sqliteStatement.getText(_cursorIndexOfGenreKey);
                String composerKey2 = sqliteStatement.isNull(_cursorIndexOfComposerKey) ? null : sqliteStatement.getText(_cursorIndexOfComposerKey);
                // title_sort through search_text, and title_search and artist_album_search below,
                // are read with no null check, so they are treated as always present.
                String titleSort2 = sqliteStatement.getText(_cursorIndexOfTitleSort);
                String artistSort2 = sqliteStatement.getText(_cursorIndexOfArtistSort);
                String albumSort2 = sqliteStatement.getText(_cursorIndexOfAlbumSort);
                String titleLetter2 = sqliteStatement.getText(_cursorIndexOfTitleLetter);
                String searchText2 = sqliteStatement.getText(_cursorIndexOfSearchText);
                // playable follows the same rule as compilation: no null check, a nonzero int
                // after the cast means true, and the result is never null.
                boolean playable2 = ((int) sqliteStatement.getLong(_cursorIndexOfPlayable)) != 0;
                String titleSearch2 = sqliteStatement.getText(_cursorIndexOfTitleSearch);
                String artistAlbumSearch2 = sqliteStatement.getText(_cursorIndexOfArtistAlbumSearch);
                // display_title is the only display_* column read without a null check. The other
                // display_* values may come back null.
                String displayTitle2 = sqliteStatement.getText(_cursorIndexOfDisplayTitle);
                String displayArtist2 = sqliteStatement.isNull(_cursorIndexOfDisplayArtist) ? null : sqliteStatement.getText(_cursorIndexOfDisplayArtist);
                String displayAlbumArtist2 = sqliteStatement.isNull(_cursorIndexOfDisplayAlbumArtist) ? null : sqliteStatement.getText(_cursorIndexOfDisplayAlbumArtist);
                String displayAlbum2 = sqliteStatement.isNull(_cursorIndexOfDisplayAlbum) ? null : sqliteStatement.getText(_cursorIndexOfDisplayAlbum);
                String displayGenre2 = sqliteStatement.isNull(_cursorIndexOfDisplayGenre) ? null : sqliteStatement.getText(_cursorIndexOfDisplayGenre);
                if (!sqliteStatement.isNull(_cursorIndexOfDisplayYear)) {
                    displayYear = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfDisplayYear));
                } else {
                    displayYear = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfDisplayTrackNo)) {
                    displayTrackNo = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfDisplayTrackNo));
                } else {
                    displayTrackNo = null;
                }
                if (!sqliteStatement.isNull(_cursorIndexOfDisplayDiscNo)) {
                    displayDiscNo = Integer.valueOf((int) sqliteStatement.getLong(_cursorIndexOfDisplayDiscNo));
                } else {
                    displayDiscNo = null;
                }
                String displayComposer2 = sqliteStatement.isNull(_cursorIndexOfDisplayComposer) ? null : sqliteStatement.getText(_cursorIndexOfDisplayComposer);
                String overridesHash2 = sqliteStatement.isNull(_cursorIndexOfOverridesHash) ? null : sqliteStatement.getText(_cursorIndexOfOverridesHash);
                String extraJson2 = sqliteStatement.isNull(_cursorIndexOfExtraJson) ? null : sqliteStatement.getText(_cursorIndexOfExtraJson);
                String volumeId2 = sqliteStatement.isNull(_cursorIndexOfVolumeId) ? null : sqliteStatement.getText(_cursorIndexOfVolumeId);
                // mediastore_id keeps the full long range; NULL gives null.
                if (!sqliteStatement.isNull(_cursorIndexOfMediastoreId)) {
                    mediastoreId = Long.valueOf(sqliteStatement.getLong(_cursorIndexOfMediastoreId));
                } else {
                    mediastoreId = null;
                }
                String mediaKind2 = sqliteStatement.isNull(_cursorIndexOfMediaKind) ? null : sqliteStatement.getText(_cursorIndexOfMediaKind);
                String folderPath2 = sqliteStatement.isNull(_cursorIndexOfFolderPath) ? null : sqliteStatement.getText(_cursorIndexOfFolderPath);
                // Same null-to-null rule as the string columns above, written as if/else rather
                // than a conditional expression.
                if (!sqliteStatement.isNull(_cursorIndexOfFolderKey)) {
                    folderKey = sqliteStatement.getText(_cursorIndexOfFolderKey);
                } else {
                    folderKey = null;
                }
                // TrackEntity takes its arguments by position, and most of them are Strings or
                // nullable boxed numbers. Swapping two neighbours, such as sortArtist2 and
                // sortAlbumArtist2, still compiles and silently stores values in the wrong fields,
                // so this order must track the constructor's parameter order exactly.
                TrackEntity trackEntity = new TrackEntity(id2, origin2, title2, artist2, albumArtist2, album2, genre2, year, trackNo, discNo, durationMs, addedAt2, audioPath2, sourceUri2, documentId2, sourceName2, sourceSize, sourceMtime, sourceMime2, fingerprint2, externalLibraryId2, externalStatus2, serverId2, remoteId2, remoteAlbumId2, remoteArtistId2, remotePath2, providerExtra2, contentHash2, codec2, container2, sampleRate, bitDepth, bitrate, channels, lossless, audioMime2, coverHash2, coverUrl2, sortTitle2, sortArtist2, sortAlbumArtist2, sortAlbum2, compilation2, composer2, rgTrackGain, rgTrackPeak, rgAlbumGain, rgAlbumPeak, userKey2, matchKey2, albumCanon2, albumKey2, albumTitleKey2, artistKey2, genreKey2, composerKey2, titleSort2, artistSort2, albumSort2, titleLetter2, searchText2, playable2, titleSearch2, artistAlbumSearch2, displayTitle2, displayArtist2, displayAlbumArtist2, displayAlbum2, displayGenre2, displayYear, displayTrackNo, displayDiscNo, displayComposer2, overridesHash2, extraJson2, volumeId2, mediastoreId, mediaKind2, folderPath2, folderKey);
                _collection.add(trackEntity);
            }
            // Rows are added in the order the query returns them. No sorting or de-duplication
            // happens here, so two rows with the same id both appear.
            return _collection;
        } finally {
            // This runs on a normal return and on any exception from binding, column lookup or row
            // mapping, so the statement never outlives this method. The statement is created
            // before the try, so a failure while creating it leaves nothing to close.
            sqliteStatement.close();
        }
    }

    /**
     * Passes all four arguments, in the same order, to queryTrackPage and returns its result as a
     * raw List, so callers see no element type.
     */
    public static List loadTracksFrom(String str, int i, int i2, SQLiteConnection sqliteConnection) {
        return queryTrackPage(str, i, i2, sqliteConnection);
    }

    // ---- from TrackDao.15.java ----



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

    // ---- from TrackDao.16.java ----




    /**
     * Maps each row of the statement built from sql into one TrackEntity, keeping the order in
     * which the rows arrive. Returns a new ArrayList that the caller owns.
     */
    private static final List queryTracks(String sql, String firstArg, String secondArg, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            // firstArg goes with index 1 and secondArg with index 2. Both are set before any
            // column index is looked up.
            _stmt.bindText(1, firstArg);
            _stmt.bindText(2, secondArg);
            // Each index is worked out from a column name once, before the row loop, and is then
            // reused for every row.
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfOrigin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
            int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _columnIndexOfArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
            int _columnIndexOfAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
            int _columnIndexOfAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
            int _columnIndexOfGenre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
            int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            int _columnIndexOfTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
            int _columnIndexOfDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
            int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            int _columnIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            int _columnIndexOfAudioPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
            int _columnIndexOfSourceUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
            int _columnIndexOfDocumentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
            int _columnIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
            int _columnIndexOfSourceSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
            int _columnIndexOfSourceMtime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
            int _columnIndexOfSourceMime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
            int _columnIndexOfFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            int _columnIndexOfExternalLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
            int _columnIndexOfExternalStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
            int _columnIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            int _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
            int _columnIndexOfRemoteAlbumId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
            int _columnIndexOfRemoteArtistId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
            int _columnIndexOfRemotePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
            int _columnIndexOfProviderExtra = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
            int _columnIndexOfContentHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
            int _columnIndexOfCodec = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
            int _columnIndexOfContainer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
            int _columnIndexOfSampleRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
            int _columnIndexOfBitDepth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
            int _columnIndexOfBitrate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
            int _columnIndexOfChannels = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
            int _columnIndexOfLossless = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
            int _columnIndexOfAudioMime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
            int _columnIndexOfCoverHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
            int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
            int _columnIndexOfSortTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
            int _columnIndexOfSortArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
            int _columnIndexOfSortAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
            int _columnIndexOfSortAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
            int _columnIndexOfCompilation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
            int _columnIndexOfComposer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
            int _columnIndexOfRgTrackGain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
            int _columnIndexOfRgTrackPeak = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
            int _columnIndexOfRgAlbumGain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
            int _columnIndexOfRgAlbumPeak = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
            int _columnIndexOfUserKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
            int _columnIndexOfMatchKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
            int _columnIndexOfAlbumCanon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
            int _columnIndexOfAlbumKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            int _columnIndexOfAlbumTitleKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
            int _columnIndexOfArtistKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            int _columnIndexOfGenreKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            int _columnIndexOfComposerKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
            int _columnIndexOfTitleSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            int _columnIndexOfArtistSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int _columnIndexOfAlbumSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
            int _columnIndexOfTitleLetter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            int _columnIndexOfSearchText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
            int _columnIndexOfPlayable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
            int _columnIndexOfTitleSearch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
            int _columnIndexOfArtistAlbumSearch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
            int _columnIndexOfDisplayTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
            int _columnIndexOfDisplayArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            int _columnIndexOfDisplayAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
            int _columnIndexOfDisplayAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
            int _columnIndexOfDisplayGenre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
            int _columnIndexOfDisplayYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
            int _columnIndexOfDisplayTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
            int _columnIndexOfDisplayDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
            int _columnIndexOfDisplayComposer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
            int _columnIndexOfOverridesHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
            int _columnIndexOfExtraJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            int _columnIndexOfVolumeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
            int _columnIndexOfMediastoreId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
            int _columnIndexOfMediaKind = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
            int _columnIndexOfFolderPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
            int _columnIndexOfFolderKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
            // The list starts empty, so if the loop body never runs the caller gets an empty list,
            // not null.
            List _result = new ArrayList();
            while (_stmt.step()) {
                // id, origin and title are read without an isNull check. The same goes for
                // user_key, album_canon, album_key, album_title_key, the *_sort, title_letter and
                // *_search columns, and display_title. These are treated as columns that always
                // hold a value.
                String id = _stmt.getText(_columnIndexOfId);
                String origin = _stmt.getText(_columnIndexOfOrigin);
                String title = _stmt.getText(_columnIndexOfTitle);
                String artist = _stmt.isNull(_columnIndexOfArtist) ? null : _stmt.getText(_columnIndexOfArtist);
                String albumArtist = _stmt.isNull(_columnIndexOfAlbumArtist) ? null : _stmt.getText(_columnIndexOfAlbumArtist);
                String album = _stmt.isNull(_columnIndexOfAlbum) ? null : _stmt.getText(_columnIndexOfAlbum);
                String genre = _stmt.isNull(_columnIndexOfGenre) ? null : _stmt.getText(_columnIndexOfGenre);
                // The conditional mixes null with an int, so its type is Integer and the int is
                // boxed. A SQL NULL stays null rather than becoming 0. The (int) cast keeps only
                // the low 32 bits of the stored long, so 4294967297 would read as 1. The same
                // holds for every narrowed integer column below.
                Integer year = _stmt.isNull(_columnIndexOfYear) ? null : (int) _stmt.getLong(_columnIndexOfYear);
                Integer trackNo = _stmt.isNull(_columnIndexOfTrackNo) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfTrackNo));
                Integer discNo = _stmt.isNull(_columnIndexOfDiscNo) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfDiscNo));
                Long durationMs = _stmt.isNull(_columnIndexOfDurationMs) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfDurationMs));
                // added_at has no null check and is kept as a primitive long, unlike the nullable
                // Long columns around it.
                long addedAt = _stmt.getLong(_columnIndexOfAddedAt);
                String audioPath = _stmt.isNull(_columnIndexOfAudioPath) ? null : _stmt.getText(_columnIndexOfAudioPath);
                String sourceUri = _stmt.isNull(_columnIndexOfSourceUri) ? null : _stmt.getText(_columnIndexOfSourceUri);
                String documentId = _stmt.isNull(_columnIndexOfDocumentId) ? null : _stmt.getText(_columnIndexOfDocumentId);
                String sourceName = _stmt.isNull(_columnIndexOfSourceName) ? null : _stmt.getText(_columnIndexOfSourceName);
                Long sourceSize = _stmt.isNull(_columnIndexOfSourceSize) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfSourceSize));
                Long sourceMtime = _stmt.isNull(_columnIndexOfSourceMtime) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfSourceMtime));
                String sourceMime = _stmt.isNull(_columnIndexOfSourceMime) ? null : _stmt.getText(_columnIndexOfSourceMime);
                String fingerprint = _stmt.isNull(_columnIndexOfFingerprint) ? null : _stmt.getText(_columnIndexOfFingerprint);
                String externalLibraryId = _stmt.isNull(_columnIndexOfExternalLibraryId) ? null : _stmt.getText(_columnIndexOfExternalLibraryId);
                String externalStatus = _stmt.isNull(_columnIndexOfExternalStatus) ? null : _stmt.getText(_columnIndexOfExternalStatus);
                String serverId = _stmt.isNull(_columnIndexOfServerId) ? null : _stmt.getText(_columnIndexOfServerId);
                String remoteId = _stmt.isNull(_columnIndexOfRemoteId) ? null : _stmt.getText(_columnIndexOfRemoteId);
                String remoteAlbumId = _stmt.isNull(_columnIndexOfRemoteAlbumId) ? null : _stmt.getText(_columnIndexOfRemoteAlbumId);
                String remoteArtistId = _stmt.isNull(_columnIndexOfRemoteArtistId) ? null : _stmt.getText(_columnIndexOfRemoteArtistId);
                String remotePath = _stmt.isNull(_columnIndexOfRemotePath) ? null : _stmt.getText(_columnIndexOfRemotePath);
                String providerExtra = _stmt.isNull(_columnIndexOfProviderExtra) ? null : _stmt.getText(_columnIndexOfProviderExtra);
                String contentHash = _stmt.isNull(_columnIndexOfContentHash) ? null : _stmt.getText(_columnIndexOfContentHash);
                String codec = _stmt.isNull(_columnIndexOfCodec) ? null : _stmt.getText(_columnIndexOfCodec);
                String container = _stmt.isNull(_columnIndexOfContainer) ? null : _stmt.getText(_columnIndexOfContainer);
                Integer sampleRate = _stmt.isNull(_columnIndexOfSampleRate) ? null : (int) _stmt.getLong(_columnIndexOfSampleRate);
                Integer bitDepth = _stmt.isNull(_columnIndexOfBitDepth) ? null : (int) _stmt.getLong(_columnIndexOfBitDepth);
                Integer bitrate = _stmt.isNull(_columnIndexOfBitrate) ? null : (int) _stmt.getLong(_columnIndexOfBitrate);
                Integer channels = _stmt.isNull(_columnIndexOfChannels) ? null : (int) _stmt.getLong(_columnIndexOfChannels);
                // The long is narrowed to int before the zero test, so only its low 32 bits decide
                // the result: 1 gives true, 0 gives false, and 4294967296 also gives false. A SQL
                // NULL stays null instead of becoming false.
                Boolean lossless = _stmt.isNull(_columnIndexOfLossless) ? null : Boolean.valueOf(((int) _stmt.getLong(_columnIndexOfLossless)) != 0);
                String audioMime = _stmt.isNull(_columnIndexOfAudioMime) ? null : _stmt.getText(_columnIndexOfAudioMime);
                String coverHash = _stmt.isNull(_columnIndexOfCoverHash) ? null : _stmt.getText(_columnIndexOfCoverHash);
                String coverUrl = _stmt.isNull(_columnIndexOfCoverUrl) ? null : _stmt.getText(_columnIndexOfCoverUrl);
                String sortTitle = _stmt.isNull(_columnIndexOfSortTitle) ? null : _stmt.getText(_columnIndexOfSortTitle);
                String sortArtist = _stmt.isNull(_columnIndexOfSortArtist) ? null : _stmt.getText(_columnIndexOfSortArtist);
                String sortAlbumArtist = _stmt.isNull(_columnIndexOfSortAlbumArtist) ? null : _stmt.getText(_columnIndexOfSortAlbumArtist);
                String sortAlbum = _stmt.isNull(_columnIndexOfSortAlbum) ? null : _stmt.getText(_columnIndexOfSortAlbum);
                // There is no null check here, so compilation is treated as a non-null integer
                // column. It is turned into a boolean only when it is passed to TrackEntity.
                int compilation = (int) _stmt.getLong(_columnIndexOfCompilation);
                String composer = _stmt.isNull(_columnIndexOfComposer) ? null : _stmt.getText(_columnIndexOfComposer);
                // The rg_* columns are read as doubles, and a SQL NULL is kept as null rather than
                // 0.0.
                Double rgTrackGain = _stmt.isNull(_columnIndexOfRgTrackGain) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOfRgTrackGain));
                Double rgTrackPeak = _stmt.isNull(_columnIndexOfRgTrackPeak) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOfRgTrackPeak));
                Double rgAlbumGain = _stmt.isNull(_columnIndexOfRgAlbumGain) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOfRgAlbumGain));
                Double rgAlbumPeak = _stmt.isNull(_columnIndexOfRgAlbumPeak) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOfRgAlbumPeak));
                String userKey = _stmt.getText(_columnIndexOfUserKey);
                String matchKey = _stmt.isNull(_columnIndexOfMatchKey) ? null : _stmt.getText(_columnIndexOfMatchKey);
                String albumCanon = _stmt.getText(_columnIndexOfAlbumCanon);
                String albumKey = _stmt.getText(_columnIndexOfAlbumKey);
                String albumTitleKey = _stmt.getText(_columnIndexOfAlbumTitleKey);
                String artistKey = _stmt.isNull(_columnIndexOfArtistKey) ? null : _stmt.getText(_columnIndexOfArtistKey);
                String genreKey = _stmt.isNull(_columnIndexOfGenreKey) ? null : _stmt.getText(_columnIndexOfGenreKey);
                String composerKey = _stmt.isNull(_columnIndexOfComposerKey) ? null : _stmt.getText(_columnIndexOfComposerKey);
                String titleSort = _stmt.getText(_columnIndexOfTitleSort);
                String artistSort = _stmt.getText(_columnIndexOfArtistSort);
                String albumSort = _stmt.getText(_columnIndexOfAlbumSort);
                String titleLetter = _stmt.getText(_columnIndexOfTitleLetter);
                String searchText = _stmt.getText(_columnIndexOfSearchText);
                // There is no null check here, so playable is treated as a non-null integer
                // column. Any nonzero value in the low 32 bits means true.
                boolean playable = ((int) _stmt.getLong(_columnIndexOfPlayable)) != 0;
                String titleSearch = _stmt.getText(_columnIndexOfTitleSearch);
                String artistAlbumSearch = _stmt.getText(_columnIndexOfArtistAlbumSearch);
                String displayTitle = _stmt.getText(_columnIndexOfDisplayTitle);
                String displayArtist = _stmt.isNull(_columnIndexOfDisplayArtist) ? null : _stmt.getText(_columnIndexOfDisplayArtist);
                String displayAlbumArtist = _stmt.isNull(_columnIndexOfDisplayAlbumArtist) ? null : _stmt.getText(_columnIndexOfDisplayAlbumArtist);
                String displayAlbum = _stmt.isNull(_columnIndexOfDisplayAlbum) ? null : _stmt.getText(_columnIndexOfDisplayAlbum);
                String displayGenre = _stmt.isNull(_columnIndexOfDisplayGenre) ? null : _stmt.getText(_columnIndexOfDisplayGenre);
                Integer displayYear = _stmt.isNull(_columnIndexOfDisplayYear) ? null : (int) _stmt.getLong(_columnIndexOfDisplayYear);
                Integer displayTrackNo = _stmt.isNull(_columnIndexOfDisplayTrackNo) ? null : (int) _stmt.getLong(_columnIndexOfDisplayTrackNo);
                Integer displayDiscNo = _stmt.isNull(_columnIndexOfDisplayDiscNo) ? null : (int) _stmt.getLong(_columnIndexOfDisplayDiscNo);
                String displayComposer = _stmt.isNull(_columnIndexOfDisplayComposer) ? null : _stmt.getText(_columnIndexOfDisplayComposer);
                String overridesHash = _stmt.isNull(_columnIndexOfOverridesHash) ? null : _stmt.getText(_columnIndexOfOverridesHash);
                String extraJson = _stmt.isNull(_columnIndexOfExtraJson) ? null : _stmt.getText(_columnIndexOfExtraJson);
                String volumeId = _stmt.isNull(_columnIndexOfVolumeId) ? null : _stmt.getText(_columnIndexOfVolumeId);
                Long mediastoreId = _stmt.isNull(_columnIndexOfMediastoreId) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfMediastoreId));
                String mediaKind = _stmt.isNull(_columnIndexOfMediaKind) ? null : _stmt.getText(_columnIndexOfMediaKind);
                String folderPath = _stmt.isNull(_columnIndexOfFolderPath) ? null : _stmt.getText(_columnIndexOfFolderPath);
                // Arguments are positional and most of them are String, so a swapped pair still
                // compiles. The order here must follow the TrackEntity parameter list exactly. The
                // compilation int becomes a boolean at this point, and folder_key is read inline
                // as the last argument.
                _result.add(new TrackEntity(id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo, durationMs, addedAt, audioPath, sourceUri, documentId, sourceName, sourceSize, sourceMtime, sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId, remoteAlbumId, remoteArtistId, remotePath, providerExtra, contentHash, codec, container, sampleRate, bitDepth, bitrate, channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist, sortAlbumArtist, sortAlbum, compilation != 0, composer, rgTrackGain, rgTrackPeak, rgAlbumGain, rgAlbumPeak, userKey, matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey, composerKey, titleSort, artistSort, albumSort, titleLetter, searchText, playable, titleSearch, artistAlbumSearch, displayTitle, displayArtist, displayAlbumArtist, displayAlbum, displayGenre, displayYear, displayTrackNo, displayDiscNo, displayComposer, overridesHash, extraJson, volumeId, mediastoreId, mediaKind, folderPath, _stmt.isNull(_columnIndexOfFolderKey) ? null : _stmt.getText(_columnIndexOfFolderKey)));
            }
            return _result;
        } finally {
            // Closing in finally releases _stmt whether the rows are read in full, a read throws,
            // or the method returns normally.
            _stmt.close();
        }
    }

    // ---- from TrackDao.17.java ----



   // Runs a track query with two integer arguments and maps every row to a TrackEntity.
   private static final List<TrackEntity> queryTrackEntities(String sql, int firstArg, int secondArg, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(sql);
      // The first argument is widened to long before binding. The second is passed as the int it
      // arrived as.
      long firstValue = firstArg;
      List<TrackEntity> list;
      try {
         // Binding positions start at 1, while countByText reads its result column at 0. The two
         // numberings must not be mixed up.
         statement.bindLong(1, firstValue);
         statement.bindLong(2, secondArg);
         // Each column index is resolved once here and reused for every row. Every name must
         // appear in the SQL's result columns for the lookup to hold.
         int idColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int originColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "origin");
         int titleColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int artistColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist");
         int albumArtistColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_artist");
         int albumColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album");
         int genreColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre");
         int yearColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "year");
         int trackNoColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "track_no");
         int discNoColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "disc_no");
         int durationMsColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration_ms");
         int addedAtColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "added_at");
         int audioPathColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "audio_path");
         int sourceUriColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_uri");
         int documentIdColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "document_id");
         int sourceNameColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_name");
         int sourceSizeColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_size");
         int sourceMtimeColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_mtime");
         int sourceMimeColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_mime");
         int fingerprintColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fingerprint");
         int externalLibraryIdColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "external_library_id");
         int externalStatusColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "external_status");
         int serverIdColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "server_id");
         int remoteIdColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_id");
         int remoteAlbumIdColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_album_id");
         int remoteArtistIdColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_artist_id");
         int remotePathColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_path");
         int providerExtraColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "provider_extra");
         int contentHashColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content_hash");
         int codecColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "codec");
         int containerColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "container");
         int sampleRateColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sample_rate");
         int bitDepthColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bit_depth");
         int bitrateColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bitrate");
         int channelsColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channels");
         int losslessColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lossless");
         int audioMimeColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "audio_mime");
         int coverHashColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover_hash");
         int coverUrlColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover_url");
         int sortTitleColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_title");
         int sortArtistColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_artist");
         int sortAlbumArtistColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_album_artist");
         int sortAlbumColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_album");
         int compilationColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "compilation");
         int composerColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "composer");
         int rgTrackGainColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_track_gain");
         int rgTrackPeakColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_track_peak");
         int rgAlbumGainColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_album_gain");
         int rgAlbumPeakColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_album_peak");
         int userKeyColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_key");
         int matchKeyColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "match_key");
         int albumCanonColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_canon");
         int albumKeyColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_key");
         int albumTitleKeyColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_title_key");
         int artistKeyColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_key");
         int genreKeyColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre_key");
         int composerKeyColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "composer_key");
         int titleSortColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_sort");
         int artistSortColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_sort");
         int albumSortColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_sort");
         int titleLetterColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_letter");
         int searchTextColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "search_text");
         int playableColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playable");
         int titleSearchColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_search");
         int artistAlbumSearchColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_album_search");
         int displayTitleColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_title");
         int displayArtistColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_artist");
         int displayAlbumArtistColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_album_artist");
         int displayAlbumColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_album");
         int displayGenreColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_genre");
         int displayYearColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_year");
         int displayTrackNoColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_track_no");
         int displayDiscNoColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_disc_no");
         int displayComposerColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_composer");
         int overridesHashColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "overrides_hash");
         int extraJsonColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extra_json");
         int volumeIdColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "volume_id");
         int mediastoreIdColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mediastore_id");
         int mediaKindColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "media_kind");
         int folderPathColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_path");
         int folderKeyColumn = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_key");
         // The list is created inside the try. If binding or mapping throws, no partly filled list
         // escapes, because the exception leaves before the return.
         list = new ArrayList<>();
         while (statement.step()) {
            String id = statement.getText(idColumn);
            String origin = statement.getText(originColumn);
            String title = statement.getText(titleColumn);
            boolean artistIsNull = statement.isNull(artistColumn);
            // Declared inside the loop, so every row starts with folderKey null. It is set only
            // when the column holds a value, so one row's key never carries over to the next.
            String folderKey = null;
            String artist = artistIsNull ? null : statement.getText(artistColumn);
            String albumArtist = statement.isNull(albumArtistColumn) ? null : statement.getText(albumArtistColumn);
            String album = statement.isNull(albumColumn) ? null : statement.getText(albumColumn);
            String genre = statement.isNull(genreColumn) ? null : statement.getText(genreColumn);
            Integer year;
            if (statement.isNull(yearColumn)) {
               year = null;
            } else {
               // The stored value is read as a long and narrowed to int, keeping only the low 32
               // bits. A year of 2024 is unchanged, but 4294967297 would become 1. The same
               // narrowing applies to trackNo, discNo, sampleRate, bitDepth, bitrate, channels,
               // lossless and the display year, track and disc numbers.
               year = (int) statement.getLong(yearColumn);
            }
            Integer trackNo = statement.isNull(trackNoColumn) ? null : Integer.valueOf((int) statement.getLong(trackNoColumn));
            Integer discNo = statement.isNull(discNoColumn) ? null : Integer.valueOf((int) statement.getLong(discNoColumn));
            // Durations stay as Long with no narrowing, so values above the int range are kept
            // whole.
            Long durationMs = statement.isNull(durationMsColumn) ? null : Long.valueOf(statement.getLong(durationMsColumn));
            // addedAt is read straight into a primitive long with no isNull check. The column is
            // treated as always present, unlike the nullable durationMs and source size and mtime
            // around it.
            long addedAt = statement.getLong(addedAtColumn);
            String audioPath = statement.isNull(audioPathColumn) ? null : statement.getText(audioPathColumn);
            String sourceUri = statement.isNull(sourceUriColumn) ? null : statement.getText(sourceUriColumn);
            String documentId = statement.isNull(documentIdColumn) ? null : statement.getText(documentIdColumn);
            String sourceName = statement.isNull(sourceNameColumn) ? null : statement.getText(sourceNameColumn);
            Long sourceSize = statement.isNull(sourceSizeColumn) ? null : Long.valueOf(statement.getLong(sourceSizeColumn));
            Long sourceMtime = statement.isNull(sourceMtimeColumn) ? null : Long.valueOf(statement.getLong(sourceMtimeColumn));
            String sourceMime = statement.isNull(sourceMimeColumn) ? null : statement.getText(sourceMimeColumn);
            String fingerprint = statement.isNull(fingerprintColumn) ? null : statement.getText(fingerprintColumn);
            String externalLibraryId = statement.isNull(externalLibraryIdColumn) ? null : statement.getText(externalLibraryIdColumn);
            String externalStatus = statement.isNull(externalStatusColumn) ? null : statement.getText(externalStatusColumn);
            String serverId = statement.isNull(serverIdColumn) ? null : statement.getText(serverIdColumn);
            String remoteId = statement.isNull(remoteIdColumn) ? null : statement.getText(remoteIdColumn);
            String remoteAlbumId = statement.isNull(remoteAlbumIdColumn) ? null : statement.getText(remoteAlbumIdColumn);
            String remoteArtistId = statement.isNull(remoteArtistIdColumn) ? null : statement.getText(remoteArtistIdColumn);
            String remotePath = statement.isNull(remotePathColumn) ? null : statement.getText(remotePathColumn);
            String providerExtra = statement.isNull(providerExtraColumn) ? null : statement.getText(providerExtraColumn);
            String contentHash = statement.isNull(contentHashColumn) ? null : statement.getText(contentHashColumn);
            String codec = statement.isNull(codecColumn) ? null : statement.getText(codecColumn);
            String container = statement.isNull(containerColumn) ? null : statement.getText(containerColumn);
            Integer sampleRate;
            if (statement.isNull(sampleRateColumn)) {
               sampleRate = null;
            } else {
               sampleRate = (int) statement.getLong(sampleRateColumn);
            }
            Integer bitDepth;
            if (statement.isNull(bitDepthColumn)) {
               bitDepth = null;
            } else {
               bitDepth = (int) statement.getLong(bitDepthColumn);
            }
            Integer bitrate;
            if (statement.isNull(bitrateColumn)) {
               bitrate = null;
            } else {
               bitrate = (int) statement.getLong(bitrateColumn);
            }
            Integer channels;
            if (statement.isNull(channelsColumn)) {
               channels = null;
            } else {
               channels = (int) statement.getLong(channelsColumn);
            }
            Number losslessNumber;
            if (statement.isNull(losslessColumn)) {
               losslessNumber = null;
            } else {
               losslessNumber = (int) statement.getLong(losslessColumn);
            }
            // Nullable boolean stored as an integer column
            Boolean lossless = losslessNumber != null ? Boolean.valueOf(losslessNumber.intValue() != 0) : null;
            String audioMime = statement.isNull(audioMimeColumn) ? null : statement.getText(audioMimeColumn);
            String coverHash = statement.isNull(coverHashColumn) ? null : statement.getText(coverHashColumn);
            String coverUrl = statement.isNull(coverUrlColumn) ? null : statement.getText(coverUrlColumn);
            String sortTitle = statement.isNull(sortTitleColumn) ? null : statement.getText(sortTitleColumn);
            String sortArtist = statement.isNull(sortArtistColumn) ? null : statement.getText(sortArtistColumn);
            String sortAlbumArtist = statement.isNull(sortAlbumArtistColumn) ? null : statement.getText(sortAlbumArtistColumn);
            String sortAlbum;
            if (statement.isNull(sortAlbumColumn)) {
               sortAlbum = null;
            } else {
               sortAlbum = statement.getText(sortAlbumColumn);
            }
            // Unlike lossless, this column has no isNull branch, so compilation is always a plain
            // boolean. Non-zero means true.
            boolean compilation = (int) statement.getLong(compilationColumn) != 0;
            String composer = statement.isNull(composerColumn) ? null : statement.getText(composerColumn);
            // ReplayGain gains and peaks stay nullable Doubles. A missing value stays null instead
            // of turning into 0.0, which would be a real gain.
            Double rgTrackGain = statement.isNull(rgTrackGainColumn) ? null : Double.valueOf(statement.getDouble(rgTrackGainColumn));
            Double rgTrackPeak = statement.isNull(rgTrackPeakColumn) ? null : Double.valueOf(statement.getDouble(rgTrackPeakColumn));
            Double rgAlbumGain = statement.isNull(rgAlbumGainColumn) ? null : Double.valueOf(statement.getDouble(rgAlbumGainColumn));
            Double rgAlbumPeak = statement.isNull(rgAlbumPeakColumn) ? null : Double.valueOf(statement.getDouble(rgAlbumPeakColumn));
            // userKey, albumCanon, albumKey, albumTitleKey, the three sort columns, titleLetter,
            // searchText, the two search columns and displayTitle are read without isNull checks.
            // Their nullable neighbours are checked first. Changing either group requires the
            // schema and TrackEntity to agree.
            String userKey = statement.getText(userKeyColumn);
            String matchKey = statement.isNull(matchKeyColumn) ? null : statement.getText(matchKeyColumn);
            String albumCanon = statement.getText(albumCanonColumn);
            String albumKey = statement.getText(albumKeyColumn);
            String albumTitleKey = statement.getText(albumTitleKeyColumn);
            String artistKey = statement.isNull(artistKeyColumn) ? null : statement.getText(artistKeyColumn);
            String genreKey = statement.isNull(genreKeyColumn) ? null : statement.getText(genreKeyColumn);
            String composerKey = statement.isNull(composerKeyColumn) ? null : statement.getText(composerKeyColumn);
            String titleSort = statement.getText(titleSortColumn);
            String artistSort = statement.getText(artistSortColumn);
            String albumSort = statement.getText(albumSortColumn);
            String titleLetter = statement.getText(titleLetterColumn);
            String searchText = statement.getText(searchTextColumn);
            // Like compilation, playable is read without an isNull check and any non-zero value
            // counts as true.
            boolean playable = (int) statement.getLong(playableColumn) != 0;
            String titleSearch = statement.getText(titleSearchColumn);
            String artistAlbumSearch = statement.getText(artistAlbumSearchColumn);
            String displayTitle = statement.getText(displayTitleColumn);
            String displayArtist = statement.isNull(displayArtistColumn) ? null : statement.getText(displayArtistColumn);
            String displayAlbumArtist = statement.isNull(displayAlbumArtistColumn) ? null : statement.getText(displayAlbumArtistColumn);
            String displayAlbum = statement.isNull(displayAlbumColumn) ? null : statement.getText(displayAlbumColumn);
            String displayGenre = statement.isNull(displayGenreColumn) ? null : statement.getText(displayGenreColumn);
            Integer displayYear;
            if (statement.isNull(displayYearColumn)) {
               displayYear = null;
            } else {
               displayYear = (int) statement.getLong(displayYearColumn);
            }
            Integer displayTrackNo;
            if (statement.isNull(displayTrackNoColumn)) {
               displayTrackNo = null;
            } else {
               displayTrackNo = (int) statement.getLong(displayTrackNoColumn);
            }
            Integer displayDiscNo;
            if (statement.isNull(displayDiscNoColumn)) {
               displayDiscNo = null;
            } else {
               displayDiscNo = (int) statement.getLong(displayDiscNoColumn);
            }
            String displayComposer = statement.isNull(displayComposerColumn) ? null : statement.getText(displayComposerColumn);
            String overridesHash = statement.isNull(overridesHashColumn) ? null : statement.getText(overridesHashColumn);
            String extraJson = statement.isNull(extraJsonColumn) ? null : statement.getText(extraJsonColumn);
            String volumeId = statement.isNull(volumeIdColumn) ? null : statement.getText(volumeIdColumn);
            Long mediastoreId = statement.isNull(mediastoreIdColumn) ? null : Long.valueOf(statement.getLong(mediastoreIdColumn));
            String mediaKind = statement.isNull(mediaKindColumn) ? null : statement.getText(mediaKindColumn);
            String folderPath = statement.isNull(folderPathColumn) ? null : statement.getText(folderPathColumn);
            if (!statement.isNull(folderKeyColumn)) {
               folderKey = statement.getText(folderKeyColumn);
            }
            // The arguments are positional and must follow TrackEntity's parameter order exactly.
            // Many neighbours are Strings or Integers of the same type, so swapping two of them
            // still compiles but stores values in the wrong fields.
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
         // This runs whether the loop finishes or a read throws, so the statement is closed on
         // every path out of the method.
         statement.close();
      }
      // An empty result gives an empty list, never null.
      return list;
   }

   public static List lambda$made$37(String sql, int arg, SQLiteConnection connection) {
      return queryTracks(sql, arg, connection);
   }

   // Runs a query with one text argument and returns the first column of the first row, or 0 when there is none.
   private static final int countByText(String sql, String text, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(sql);
      try {
         // The text is bound at position 1, the only placeholder this helper fills.
         statement.bindText(1, text);
         // A query with no rows yields 0, so the caller can't tell "no row" from a count of zero.
         // The first column is narrowed from long to int, so 3000000000 would come back as
         // -1294967296.
         return statement.step() ? (int) statement.getLong(0) : 0;
      } finally {
         // The statement closes on both the normal return and when binding or reading throws.
         statement.close();
      }
   }

    // ---- from TrackDao.18.java ----



   // Binds the two page arguments in order and maps every row to a TrackEntity.
   private static final List loadTrackPage(String $sql, int $limit, int $offset, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare($sql);

      List _result;
      try {
         // Limit is cast to long and takes position 1, and offset takes position 2. The
         // placeholders in $sql must appear in that same order.
         _stmt.bindLong(1, (long) $limit);
         _stmt.bindLong(2, $offset);
         // Every name here must match a column in the result of $sql. The positions are resolved
         // once, before the loop, and reused for every row.
         int _columnIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
         int _columnIndexOfOrigin = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
         int _columnIndexOfTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
         int _columnIndexOfArtistName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
         int _columnIndexOfAlbumArtistName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
         int _columnIndexOfAlbumTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
         int _columnIndexOfGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
         int _columnIndexOfYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
         int _columnIndexOfTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
         int _columnIndexOfDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
         int _columnIndexOfDurationMs = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
         int _columnIndexOfAddedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
         int _columnIndexOfAudioPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
         int _columnIndexOfSourceUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
         int _columnIndexOfDocumentId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
         int _columnIndexOfSourceName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
         int _columnIndexOfSourceSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
         int _columnIndexOfSourceMtime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
         int _columnIndexOfSourceMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
         int _columnIndexOfFingerprint = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
         int _columnIndexOfExternalLibraryId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
         int _columnIndexOfExternalStatus = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
         int _columnIndexOfServerId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
         int _columnIndexOfRemoteId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
         int _columnIndexOfRemoteAlbumId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
         int _columnIndexOfRemoteArtistId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
         int _columnIndexOfRemotePath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
         int _columnIndexOfProviderExtra = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
         int _columnIndexOfContentHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
         int _columnIndexOfCodec = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
         int _columnIndexOfContainer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
         int _columnIndexOfSampleRate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
         int _columnIndexOfBitDepth = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
         int _columnIndexOfBitrateKbps = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
         int _columnIndexOfChannels = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
         int _columnIndexOfLossless = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
         int _columnIndexOfAudioMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
         int _columnIndexOfCoverHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
         int _columnIndexOfCoverUrl = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
         int _columnIndexOfSortTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
         int _columnIndexOfSortArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
         int _columnIndexOfSortAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
         int _columnIndexOfSortAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
         int _columnIndexOfCompilation = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
         int _columnIndexOfComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
         int _columnIndexOfRgTrackGainDb = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
         int _columnIndexOfRgTrackPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
         int _columnIndexOfRgAlbumGainDb = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
         int _columnIndexOfRgAlbumPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
         int _columnIndexOfUserKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
         int _columnIndexOfMatchKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
         int _columnIndexOfAlbumCanon = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
         int _columnIndexOfAlbumKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
         int _columnIndexOfAlbumTitleKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
         int _columnIndexOfArtistKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
         int _columnIndexOfGenreKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
         int _columnIndexOfComposerKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
         int _columnIndexOfTitleSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
         int _columnIndexOfArtistSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
         int _columnIndexOfAlbumSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
         int _columnIndexOfTitleLetter = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
         int _columnIndexOfSearchText = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
         int _columnIndexOfPlayable = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
         int _columnIndexOfTitleSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
         int _columnIndexOfArtistAlbumSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
         int _columnIndexOfDisplayTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
         int _columnIndexOfDisplayArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
         int _columnIndexOfDisplayAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
         int _columnIndexOfDisplayAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
         int _columnIndexOfDisplayGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
         int _columnIndexOfDisplayYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
         int _columnIndexOfDisplayTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
         int _columnIndexOfDisplayDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
         int _columnIndexOfDisplayComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
         int _columnIndexOfOverridesHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
         int _columnIndexOfExtraJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
         int _columnIndexOfVolumeId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
         int _columnIndexOfMediastoreId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
         int _columnIndexOfMediaKind = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
         int _columnIndexOfFolderPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
         int _columnIndexOfFolderKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
         // When no rows come back, the method returns this empty list, never null.
         _result = new ArrayList<>();

         while (_stmt.step()) {
            // Id, origin and title are read with no isNull check, so the query is expected to give
            // non-null values for them. The same holds below for user_key, album_canon, album_key,
            // album_title_key, the three *_sort columns, title_letter, search_text, title_search,
            // artist_album_search and display_title.
            String _tmpId = _stmt.getText(_columnIndexOfId);
            String _tmpOrigin = _stmt.getText(_columnIndexOfOrigin);
            String _tmpTitle = _stmt.getText(_columnIndexOfTitle);
            String _tmpArtistName = _stmt.isNull(_columnIndexOfArtistName) ? null : _stmt.getText(_columnIndexOfArtistName);
            String _tmpAlbumArtistName = _stmt.isNull(_columnIndexOfAlbumArtistName) ? null : _stmt.getText(_columnIndexOfAlbumArtistName);
            String _tmpAlbumTitle = _stmt.isNull(_columnIndexOfAlbumTitle) ? null : _stmt.getText(_columnIndexOfAlbumTitle);
            String _tmpGenre = _stmt.isNull(_columnIndexOfGenre) ? null : _stmt.getText(_columnIndexOfGenre);
            // The Integer columns (year, track, disc, sample rate, bit depth, bitrate, channels
            // and the display numbers) are read as long and narrowed with a cast. A stored value
            // outside the int range therefore wraps instead of failing; for example, 4294967297
            // becomes 1.
            Integer _tmpYear = _stmt.isNull(_columnIndexOfYear) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfYear));
            Integer _tmpTrackNo = _stmt.isNull(_columnIndexOfTrackNo) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfTrackNo));
            Integer _tmpDiscNo = _stmt.isNull(_columnIndexOfDiscNo) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfDiscNo));
            Long _tmpDurationMs = _stmt.isNull(_columnIndexOfDurationMs) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfDurationMs));
            // Added_at goes into a primitive long, so it has no null form here, unlike the boxed
            // Long columns around it.
            long _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt);
            String _tmpAudioPath = _stmt.isNull(_columnIndexOfAudioPath) ? null : _stmt.getText(_columnIndexOfAudioPath);
            String _tmpSourceUri = _stmt.isNull(_columnIndexOfSourceUri) ? null : _stmt.getText(_columnIndexOfSourceUri);
            String _tmpDocumentId = _stmt.isNull(_columnIndexOfDocumentId) ? null : _stmt.getText(_columnIndexOfDocumentId);
            String _tmpSourceName = _stmt.isNull(_columnIndexOfSourceName) ? null : _stmt.getText(_columnIndexOfSourceName);
            Long _tmpSourceSize = _stmt.isNull(_columnIndexOfSourceSize) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfSourceSize));
            Long _tmpSourceMtime = _stmt.isNull(_columnIndexOfSourceMtime) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfSourceMtime));
            String _tmpSourceMime = _stmt.isNull(_columnIndexOfSourceMime) ? null : _stmt.getText(_columnIndexOfSourceMime);
            String _tmpFingerprint = _stmt.isNull(_columnIndexOfFingerprint) ? null : _stmt.getText(_columnIndexOfFingerprint);
            String _tmpExternalLibraryId = _stmt.isNull(_columnIndexOfExternalLibraryId) ? null : _stmt.getText(_columnIndexOfExternalLibraryId);
            String _tmpExternalStatus = _stmt.isNull(_columnIndexOfExternalStatus) ? null : _stmt.getText(_columnIndexOfExternalStatus);
            String _tmpServerId = _stmt.isNull(_columnIndexOfServerId) ? null : _stmt.getText(_columnIndexOfServerId);
            String _tmpRemoteId = _stmt.isNull(_columnIndexOfRemoteId) ? null : _stmt.getText(_columnIndexOfRemoteId);
            String _tmpRemoteAlbumId = _stmt.isNull(_columnIndexOfRemoteAlbumId) ? null : _stmt.getText(_columnIndexOfRemoteAlbumId);
            String _tmpRemoteArtistId = _stmt.isNull(_columnIndexOfRemoteArtistId) ? null : _stmt.getText(_columnIndexOfRemoteArtistId);
            String _tmpRemotePath = _stmt.isNull(_columnIndexOfRemotePath) ? null : _stmt.getText(_columnIndexOfRemotePath);
            String _tmpProviderExtra = _stmt.isNull(_columnIndexOfProviderExtra) ? null : _stmt.getText(_columnIndexOfProviderExtra);
            String _tmpContentHash = _stmt.isNull(_columnIndexOfContentHash) ? null : _stmt.getText(_columnIndexOfContentHash);
            String _tmpCodec = _stmt.isNull(_columnIndexOfCodec) ? null : _stmt.getText(_columnIndexOfCodec);
            String _tmpContainer = _stmt.isNull(_columnIndexOfContainer) ? null : _stmt.getText(_columnIndexOfContainer);
            Integer _tmpSampleRate = _stmt.isNull(_columnIndexOfSampleRate) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfSampleRate));
            Integer _tmpBitDepth = _stmt.isNull(_columnIndexOfBitDepth) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfBitDepth));
            Integer _tmpBitrateKbps = _stmt.isNull(_columnIndexOfBitrateKbps) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfBitrateKbps));
            Integer _tmpChannels = _stmt.isNull(_columnIndexOfChannels) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfChannels));
            // Lossless is tri-state. A NULL column stays null, 0 maps to false, and any other
            // stored value, such as 1 or 2, maps to true.
            Number _tmpLosslessValue = _stmt.isNull(_columnIndexOfLossless) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfLossless));
            Boolean _tmpLossless = _tmpLosslessValue != null ? Boolean.valueOf(_tmpLosslessValue.intValue() != 0) : null;
            String _tmpAudioMime = _stmt.isNull(_columnIndexOfAudioMime) ? null : _stmt.getText(_columnIndexOfAudioMime);
            String _tmpCoverHash = _stmt.isNull(_columnIndexOfCoverHash) ? null : _stmt.getText(_columnIndexOfCoverHash);
            String _tmpCoverUrl = _stmt.isNull(_columnIndexOfCoverUrl) ? null : _stmt.getText(_columnIndexOfCoverUrl);
            String _tmpSortTitle = _stmt.isNull(_columnIndexOfSortTitle) ? null : _stmt.getText(_columnIndexOfSortTitle);
            String _tmpSortArtist = _stmt.isNull(_columnIndexOfSortArtist) ? null : _stmt.getText(_columnIndexOfSortArtist);
            String _tmpSortAlbumArtist = _stmt.isNull(_columnIndexOfSortAlbumArtist) ? null : _stmt.getText(_columnIndexOfSortAlbumArtist);
            String _tmpSortAlbum = _stmt.isNull(_columnIndexOfSortAlbum) ? null : _stmt.getText(_columnIndexOfSortAlbum);
            // Unlike lossless, compilation has no isNull guard and always becomes a plain boolean,
            // with nonzero meaning true. Playable below follows the same rule.
            boolean _tmpCompilation = (int) _stmt.getLong(_columnIndexOfCompilation) != 0;
            String _tmpComposer = _stmt.isNull(_columnIndexOfComposer) ? null : _stmt.getText(_columnIndexOfComposer);
            // The four ReplayGain values keep NULL as null rather than 0.0, so a missing gain
            // stays distinct from a gain of zero.
            Double _tmpRgTrackGainDb = _stmt.isNull(_columnIndexOfRgTrackGainDb) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOfRgTrackGainDb));
            Double _tmpRgTrackPeak = _stmt.isNull(_columnIndexOfRgTrackPeak) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOfRgTrackPeak));
            Double _tmpRgAlbumGainDb = _stmt.isNull(_columnIndexOfRgAlbumGainDb) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOfRgAlbumGainDb));
            Double _tmpRgAlbumPeak = _stmt.isNull(_columnIndexOfRgAlbumPeak) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOfRgAlbumPeak));
            String _tmpUserKey = _stmt.getText(_columnIndexOfUserKey);
            String _tmpMatchKey = _stmt.isNull(_columnIndexOfMatchKey) ? null : _stmt.getText(_columnIndexOfMatchKey);
            String _tmpAlbumCanon = _stmt.getText(_columnIndexOfAlbumCanon);
            String _tmpAlbumKey = _stmt.getText(_columnIndexOfAlbumKey);
            String _tmpAlbumTitleKey = _stmt.getText(_columnIndexOfAlbumTitleKey);
            String _tmpArtistKey = _stmt.isNull(_columnIndexOfArtistKey) ? null : _stmt.getText(_columnIndexOfArtistKey);
            String _tmpGenreKey = _stmt.isNull(_columnIndexOfGenreKey) ? null : _stmt.getText(_columnIndexOfGenreKey);
            String _tmpComposerKey = _stmt.isNull(_columnIndexOfComposerKey) ? null : _stmt.getText(_columnIndexOfComposerKey);
            String _tmpTitleSort = _stmt.getText(_columnIndexOfTitleSort);
            String _tmpArtistSort = _stmt.getText(_columnIndexOfArtistSort);
            String _tmpAlbumSort = _stmt.getText(_columnIndexOfAlbumSort);
            String _tmpTitleLetter = _stmt.getText(_columnIndexOfTitleLetter);
            String _tmpSearchText = _stmt.getText(_columnIndexOfSearchText);
            boolean _tmpPlayable = (int) _stmt.getLong(_columnIndexOfPlayable) != 0;
            String _tmpTitleSearch = _stmt.getText(_columnIndexOfTitleSearch);
            String _tmpArtistAlbumSearch = _stmt.getText(_columnIndexOfArtistAlbumSearch);
            String _tmpDisplayTitle = _stmt.getText(_columnIndexOfDisplayTitle);
            String _tmpDisplayArtist = _stmt.isNull(_columnIndexOfDisplayArtist) ? null : _stmt.getText(_columnIndexOfDisplayArtist);
            String _tmpDisplayAlbumArtist = _stmt.isNull(_columnIndexOfDisplayAlbumArtist) ? null : _stmt.getText(_columnIndexOfDisplayAlbumArtist);
            String _tmpDisplayAlbum = _stmt.isNull(_columnIndexOfDisplayAlbum) ? null : _stmt.getText(_columnIndexOfDisplayAlbum);
            String _tmpDisplayGenre = _stmt.isNull(_columnIndexOfDisplayGenre) ? null : _stmt.getText(_columnIndexOfDisplayGenre);
            Integer _tmpDisplayYear = _stmt.isNull(_columnIndexOfDisplayYear) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfDisplayYear));
            Integer _tmpDisplayTrackNo = _stmt.isNull(_columnIndexOfDisplayTrackNo) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfDisplayTrackNo));
            Integer _tmpDisplayDiscNo = _stmt.isNull(_columnIndexOfDisplayDiscNo) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfDisplayDiscNo));
            String _tmpDisplayComposer = _stmt.isNull(_columnIndexOfDisplayComposer) ? null : _stmt.getText(_columnIndexOfDisplayComposer);
            String _tmpOverridesHash = _stmt.isNull(_columnIndexOfOverridesHash) ? null : _stmt.getText(_columnIndexOfOverridesHash);
            String _tmpExtraJson = _stmt.isNull(_columnIndexOfExtraJson) ? null : _stmt.getText(_columnIndexOfExtraJson);
            String _tmpVolumeId = _stmt.isNull(_columnIndexOfVolumeId) ? null : _stmt.getText(_columnIndexOfVolumeId);
            Long _tmpMediastoreId = _stmt.isNull(_columnIndexOfMediastoreId) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfMediastoreId));
            String _tmpMediaKind = _stmt.isNull(_columnIndexOfMediaKind) ? null : _stmt.getText(_columnIndexOfMediaKind);
            String _tmpFolderPath = _stmt.isNull(_columnIndexOfFolderPath) ? null : _stmt.getText(_columnIndexOfFolderPath);
            String _tmpFolderKey = _stmt.isNull(_columnIndexOfFolderKey) ? null : _stmt.getText(_columnIndexOfFolderKey);
            // Arguments are positional and must follow the TrackEntity constructor order exactly.
            // Many neighbours share a type, such as String or boxed Integer, so swapping two of
            // them still compiles and only shows up as wrong data.
            _result.add(new TrackEntity(_tmpId, _tmpOrigin, _tmpTitle, _tmpArtistName, _tmpAlbumArtistName, _tmpAlbumTitle,
                  _tmpGenre, _tmpYear, _tmpTrackNo, _tmpDiscNo, _tmpDurationMs, _tmpAddedAt, _tmpAudioPath, _tmpSourceUri,
                  _tmpDocumentId, _tmpSourceName, _tmpSourceSize, _tmpSourceMtime, _tmpSourceMime, _tmpFingerprint,
                  _tmpExternalLibraryId, _tmpExternalStatus, _tmpServerId, _tmpRemoteId, _tmpRemoteAlbumId,
                  _tmpRemoteArtistId, _tmpRemotePath, _tmpProviderExtra, _tmpContentHash, _tmpCodec, _tmpContainer,
                  _tmpSampleRate, _tmpBitDepth, _tmpBitrateKbps, _tmpChannels, _tmpLossless, _tmpAudioMime,
                  _tmpCoverHash, _tmpCoverUrl, _tmpSortTitle, _tmpSortArtist, _tmpSortAlbumArtist, _tmpSortAlbum,
                  _tmpCompilation, _tmpComposer, _tmpRgTrackGainDb, _tmpRgTrackPeak, _tmpRgAlbumGainDb, _tmpRgAlbumPeak,
                  _tmpUserKey, _tmpMatchKey, _tmpAlbumCanon, _tmpAlbumKey, _tmpAlbumTitleKey, _tmpArtistKey,
                  _tmpGenreKey, _tmpComposerKey, _tmpTitleSort, _tmpArtistSort, _tmpAlbumSort, _tmpTitleLetter,
                  _tmpSearchText, _tmpPlayable, _tmpTitleSearch, _tmpArtistAlbumSearch, _tmpDisplayTitle,
                  _tmpDisplayArtist, _tmpDisplayAlbumArtist, _tmpDisplayAlbum, _tmpDisplayGenre, _tmpDisplayYear,
                  _tmpDisplayTrackNo, _tmpDisplayDiscNo, _tmpDisplayComposer, _tmpOverridesHash, _tmpExtraJson,
                  _tmpVolumeId, _tmpMediastoreId, _tmpMediaKind, _tmpFolderPath, _tmpFolderKey));
         }
      } finally {
         // Closing in finally releases the statement even when a column read or the TrackEntity
         // constructor throws partway through the rows. In that case the rows already collected
         // are dropped along with the exception.
         _stmt.close();
      }

      return _result;
   }

   /**
    * Reads only the first column of the first row, and an empty result yields 0. The value is
    * narrowed to int, so a count above Integer.MAX_VALUE wraps.
    */
   private static final int countRows(String $sql, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare($sql);

      try {
         return _stmt.step() ? (int) _stmt.getLong(0) : 0;
      } finally {
         _stmt.close();
      }
   }

   /**
    * Collects column 0 of every row in result order, giving an empty list when there are no rows.
    * Unlike the nullable columns in loadTracks, there is no isNull guard here.
    */
   private static final List loadStringColumn(String $sql, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare($sql);

      List _result;
      try {
         _result = new ArrayList<>();

         while (_stmt.step()) {
            _result.add(_stmt.getText(0));
         }
      } finally {
         _stmt.close();
      }

      return _result;
   }

   /**
    * $col1 goes to position 1 and $col2 to position 2, so the placeholders in $sql must match that
    * order. As in countRows, only the first column of the first row counts, and no row yields 0.
    */
   private static final int countRowsMatching(String $sql, String $col1, String $col2, androidx.sqlite.SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare($sql);

      try {
         _stmt.bindText(1, $col1);
         _stmt.bindText(2, $col2);
         return _stmt.step() ? (int) _stmt.getLong(0) : 0;
      } finally {
         _stmt.close();
      }
   }

    // ---- from TrackDao.19.java ----



    /**
     * Runs sql with each entry of values bound in list order and turns every result row into a
     * TrackEntity. The statement must hold exactly as many placeholders as values has entries, and
     * an empty list binds nothing. Rows come back in the order the statement yields them. An empty
     * result gives an empty list, not null.
     */
    private static final List queryTracksByIds(String sql, List<String> values, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            // Bind positions start at 1. For values ["a", "b", "c"], the entries go to positions
            // 1, 2 and 3.
            int _argIndex = 1;
            for (String _item : values) {
                _stmt.bindText(_argIndex, _item);
                _argIndex++;
            }
            // Every column position is looked up by name once, before the first row is read. The
            // reads in the loop then reuse these positions, so the select list may order its
            // columns freely.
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
            // Gets one TrackEntity per row and stays empty when the statement yields no rows.
            final List<TrackEntity> _result = new ArrayList<TrackEntity>();
            while (_stmt.step()) {
                final String _tmpId;
                // id, origin and title are read without a null check, so these columns are treated
                // as always holding a value. The same holds further down for added_at, user_key,
                // album_canon, album_key, album_title_key, the three *_sort columns, title_letter,
                // search_text, playable, title_search, artist_album_search, display_title and
                // compilation.
                _tmpId = _stmt.getText(_cursorIndexOfId);
                final String _tmpOrigin;
                _tmpOrigin = _stmt.getText(_cursorIndexOfOrigin);
                final String _tmpTitle;
                _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
                final String _tmpArtist;
                // A null in a nullable column maps to a Java null rather than to a default such as
                // an empty string or 0.
                if (_stmt.isNull(_cursorIndexOfArtist)) {
                    _tmpArtist = null;
                } else {
                    _tmpArtist = _stmt.getText(_cursorIndexOfArtist);
                }
                final String _tmpAlbumArtist;
                if (_stmt.isNull(_cursorIndexOfAlbumArtist)) {
                    _tmpAlbumArtist = null;
                } else {
                    _tmpAlbumArtist = _stmt.getText(_cursorIndexOfAlbumArtist);
                }
                final String _tmpAlbum;
                if (_stmt.isNull(_cursorIndexOfAlbum)) {
                    _tmpAlbum = null;
                } else {
                    _tmpAlbum = _stmt.getText(_cursorIndexOfAlbum);
                }
                final String _tmpGenre;
                if (_stmt.isNull(_cursorIndexOfGenre)) {
                    _tmpGenre = null;
                } else {
                    _tmpGenre = _stmt.getText(_cursorIndexOfGenre);
                }
                final Integer _tmpYear;
                if (_stmt.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    // Integer columns are read as long and narrowed with a cast, which keeps only
                    // the low 32 bits, so a stored 4294967297 becomes 1. Year, track, disc, sample
                    // rate, bit depth, bitrate, channels and the display numbers all rely on their
                    // values fitting in an int.
                    _tmpYear = (int) (_stmt.getLong(_cursorIndexOfYear));
                }
                final Integer _tmpTrackNo;
                if (_stmt.isNull(_cursorIndexOfTrackNo)) {
                    _tmpTrackNo = null;
                } else {
                    _tmpTrackNo = (int) (_stmt.getLong(_cursorIndexOfTrackNo));
                }
                final Integer _tmpDiscNo;
                if (_stmt.isNull(_cursorIndexOfDiscNo)) {
                    _tmpDiscNo = null;
                } else {
                    _tmpDiscNo = (int) (_stmt.getLong(_cursorIndexOfDiscNo));
                }
                final Long _tmpDurationMs;
                if (_stmt.isNull(_cursorIndexOfDurationMs)) {
                    _tmpDurationMs = null;
                } else {
                    _tmpDurationMs = _stmt.getLong(_cursorIndexOfDurationMs);
                }
                final long _tmpAddedAt;
                // added_at goes into a primitive long with no null check, so every row must carry
                // it.
                _tmpAddedAt = _stmt.getLong(_cursorIndexOfAddedAt);
                final String _tmpAudioPath;
                if (_stmt.isNull(_cursorIndexOfAudioPath)) {
                    _tmpAudioPath = null;
                } else {
                    _tmpAudioPath = _stmt.getText(_cursorIndexOfAudioPath);
                }
                final String _tmpSourceUri;
                if (_stmt.isNull(_cursorIndexOfSourceUri)) {
                    _tmpSourceUri = null;
                } else {
                    _tmpSourceUri = _stmt.getText(_cursorIndexOfSourceUri);
                }
                final String _tmpDocumentId;
                if (_stmt.isNull(_cursorIndexOfDocumentId)) {
                    _tmpDocumentId = null;
                } else {
                    _tmpDocumentId = _stmt.getText(_cursorIndexOfDocumentId);
                }
                final String _tmpSourceName;
                if (_stmt.isNull(_cursorIndexOfSourceName)) {
                    _tmpSourceName = null;
                } else {
                    _tmpSourceName = _stmt.getText(_cursorIndexOfSourceName);
                }
                final Long _tmpSourceSize;
                if (_stmt.isNull(_cursorIndexOfSourceSize)) {
                    _tmpSourceSize = null;
                } else {
                    _tmpSourceSize = _stmt.getLong(_cursorIndexOfSourceSize);
                }
                final Long _tmpSourceMtime;
                if (_stmt.isNull(_cursorIndexOfSourceMtime)) {
                    _tmpSourceMtime = null;
                } else {
                    _tmpSourceMtime = _stmt.getLong(_cursorIndexOfSourceMtime);
                }
                final String _tmpSourceMime;
                if (_stmt.isNull(_cursorIndexOfSourceMime)) {
                    _tmpSourceMime = null;
                } else {
                    _tmpSourceMime = _stmt.getText(_cursorIndexOfSourceMime);
                }
                final String _tmpFingerprint;
                if (_stmt.isNull(_cursorIndexOfFingerprint)) {
                    _tmpFingerprint = null;
                } else {
                    _tmpFingerprint = _stmt.getText(_cursorIndexOfFingerprint);
                }
                final String _tmpExternalLibraryId;
                if (_stmt.isNull(_cursorIndexOfExternalLibraryId)) {
                    _tmpExternalLibraryId = null;
                } else {
                    _tmpExternalLibraryId = _stmt.getText(_cursorIndexOfExternalLibraryId);
                }
                final String _tmpExternalStatus;
                if (_stmt.isNull(_cursorIndexOfExternalStatus)) {
                    _tmpExternalStatus = null;
                } else {
                    _tmpExternalStatus = _stmt.getText(_cursorIndexOfExternalStatus);
                }
                final String _tmpServerId;
                if (_stmt.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _stmt.getText(_cursorIndexOfServerId);
                }
                final String _tmpRemoteId;
                if (_stmt.isNull(_cursorIndexOfRemoteId)) {
                    _tmpRemoteId = null;
                } else {
                    _tmpRemoteId = _stmt.getText(_cursorIndexOfRemoteId);
                }
                final String _tmpRemoteAlbumId;
                if (_stmt.isNull(_cursorIndexOfRemoteAlbumId)) {
                    _tmpRemoteAlbumId = null;
                } else {
                    _tmpRemoteAlbumId = _stmt.getText(_cursorIndexOfRemoteAlbumId);
                }
                final String _tmpRemoteArtistId;
                if (_stmt.isNull(_cursorIndexOfRemoteArtistId)) {
                    _tmpRemoteArtistId = null;
                } else {
                    _tmpRemoteArtistId = _stmt.getText(_cursorIndexOfRemoteArtistId);
                }
                final String _tmpRemotePath;
                if (_stmt.isNull(_cursorIndexOfRemotePath)) {
                    _tmpRemotePath = null;
                } else {
                    _tmpRemotePath = _stmt.getText(_cursorIndexOfRemotePath);
                }
                final String _tmpProviderExtra;
                if (_stmt.isNull(_cursorIndexOfProviderExtra)) {
                    _tmpProviderExtra = null;
                } else {
                    _tmpProviderExtra = _stmt.getText(_cursorIndexOfProviderExtra);
                }
                final String _tmpContentHash;
                if (_stmt.isNull(_cursorIndexOfContentHash)) {
                    _tmpContentHash = null;
                } else {
                    _tmpContentHash = _stmt.getText(_cursorIndexOfContentHash);
                }
                final String _tmpCodec;
                if (_stmt.isNull(_cursorIndexOfCodec)) {
                    _tmpCodec = null;
                } else {
                    _tmpCodec = _stmt.getText(_cursorIndexOfCodec);
                }
                final String _tmpContainer;
                if (_stmt.isNull(_cursorIndexOfContainer)) {
                    _tmpContainer = null;
                } else {
                    _tmpContainer = _stmt.getText(_cursorIndexOfContainer);
                }
                final Integer _tmpSampleRate;
                if (_stmt.isNull(_cursorIndexOfSampleRate)) {
                    _tmpSampleRate = null;
                } else {
                    _tmpSampleRate = (int) (_stmt.getLong(_cursorIndexOfSampleRate));
                }
                final Integer _tmpBitDepth;
                if (_stmt.isNull(_cursorIndexOfBitDepth)) {
                    _tmpBitDepth = null;
                } else {
                    _tmpBitDepth = (int) (_stmt.getLong(_cursorIndexOfBitDepth));
                }
                final Integer _tmpBitrate;
                if (_stmt.isNull(_cursorIndexOfBitrate)) {
                    _tmpBitrate = null;
                } else {
                    _tmpBitrate = (int) (_stmt.getLong(_cursorIndexOfBitrate));
                }
                final Integer _tmpChannels;
                if (_stmt.isNull(_cursorIndexOfChannels)) {
                    _tmpChannels = null;
                } else {
                    _tmpChannels = (int) (_stmt.getLong(_cursorIndexOfChannels));
                }
                final Boolean _tmpLossless;
                final Integer _tmp;
                if (_stmt.isNull(_cursorIndexOfLossless)) {
                    _tmp = null;
                } else {
                    _tmp = (int) (_stmt.getLong(_cursorIndexOfLossless));
                }
                // lossless keeps three states. It is null when the column is null, true for any
                // non-zero value (1 and 2 both give true), and false only for 0.
                _tmpLossless = _tmp == null ? null : _tmp != 0;
                final String _tmpAudioMime;
                if (_stmt.isNull(_cursorIndexOfAudioMime)) {
                    _tmpAudioMime = null;
                } else {
                    _tmpAudioMime = _stmt.getText(_cursorIndexOfAudioMime);
                }
                final String _tmpCoverHash;
                if (_stmt.isNull(_cursorIndexOfCoverHash)) {
                    _tmpCoverHash = null;
                } else {
                    _tmpCoverHash = _stmt.getText(_cursorIndexOfCoverHash);
                }
                final String _tmpCoverUrl;
                if (_stmt.isNull(_cursorIndexOfCoverUrl)) {
                    _tmpCoverUrl = null;
                } else {
                    _tmpCoverUrl = _stmt.getText(_cursorIndexOfCoverUrl);
                }
                final String _tmpSortTitle;
                if (_stmt.isNull(_cursorIndexOfSortTitle)) {
                    _tmpSortTitle = null;
                } else {
                    _tmpSortTitle = _stmt.getText(_cursorIndexOfSortTitle);
                }
                final String _tmpSortArtist;
                if (_stmt.isNull(_cursorIndexOfSortArtist)) {
                    _tmpSortArtist = null;
                } else {
                    _tmpSortArtist = _stmt.getText(_cursorIndexOfSortArtist);
                }
                final String _tmpSortAlbumArtist;
                if (_stmt.isNull(_cursorIndexOfSortAlbumArtist)) {
                    _tmpSortAlbumArtist = null;
                } else {
                    _tmpSortAlbumArtist = _stmt.getText(_cursorIndexOfSortAlbumArtist);
                }
                final String _tmpSortAlbum;
                if (_stmt.isNull(_cursorIndexOfSortAlbum)) {
                    _tmpSortAlbum = null;
                } else {
                    _tmpSortAlbum = _stmt.getText(_cursorIndexOfSortAlbum);
                }
                // Unlike lossless, compilation is a primitive boolean read with no null check, so
                // it never comes out null. Any non-zero value counts as true.
                final boolean _tmpCompilation;
                final int _tmp_1;
                _tmp_1 = (int) (_stmt.getLong(_cursorIndexOfCompilation));
                _tmpCompilation = _tmp_1 != 0;
                final String _tmpComposer;
                if (_stmt.isNull(_cursorIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.getText(_cursorIndexOfComposer);
                }
                final Double _tmpRgTrackGain;
                if (_stmt.isNull(_cursorIndexOfRgTrackGain)) {
                    _tmpRgTrackGain = null;
                } else {
                    _tmpRgTrackGain = _stmt.getDouble(_cursorIndexOfRgTrackGain);
                }
                final Double _tmpRgTrackPeak;
                if (_stmt.isNull(_cursorIndexOfRgTrackPeak)) {
                    _tmpRgTrackPeak = null;
                } else {
                    _tmpRgTrackPeak = _stmt.getDouble(_cursorIndexOfRgTrackPeak);
                }
                final Double _tmpRgAlbumGain;
                if (_stmt.isNull(_cursorIndexOfRgAlbumGain)) {
                    _tmpRgAlbumGain = null;
                } else {
                    _tmpRgAlbumGain = _stmt.getDouble(_cursorIndexOfRgAlbumGain);
                }
                final Double _tmpRgAlbumPeak;
                if (_stmt.isNull(_cursorIndexOfRgAlbumPeak)) {
                    _tmpRgAlbumPeak = null;
                } else {
                    _tmpRgAlbumPeak = _stmt.getDouble(_cursorIndexOfRgAlbumPeak);
                }
                final String _tmpUserKey;
                _tmpUserKey = _stmt.getText(_cursorIndexOfUserKey);
                final String _tmpMatchKey;
                if (_stmt.isNull(_cursorIndexOfMatchKey)) {
                    _tmpMatchKey = null;
                } else {
                    _tmpMatchKey = _stmt.getText(_cursorIndexOfMatchKey);
                }
                final String _tmpAlbumCanon;
                _tmpAlbumCanon = _stmt.getText(_cursorIndexOfAlbumCanon);
                final String _tmpAlbumKey;
                _tmpAlbumKey = _stmt.getText(_cursorIndexOfAlbumKey);
                final String _tmpAlbumTitleKey;
                _tmpAlbumTitleKey = _stmt.getText(_cursorIndexOfAlbumTitleKey);
                final String _tmpArtistKey;
                if (_stmt.isNull(_cursorIndexOfArtistKey)) {
                    _tmpArtistKey = null;
                } else {
                    _tmpArtistKey = _stmt.getText(_cursorIndexOfArtistKey);
                }
                final String _tmpGenreKey;
                if (_stmt.isNull(_cursorIndexOfGenreKey)) {
                    _tmpGenreKey = null;
                } else {
                    _tmpGenreKey = _stmt.getText(_cursorIndexOfGenreKey);
                }
                final String _tmpComposerKey;
                if (_stmt.isNull(_cursorIndexOfComposerKey)) {
                    _tmpComposerKey = null;
                } else {
                    _tmpComposerKey = _stmt.getText(_cursorIndexOfComposerKey);
                }
                final String _tmpTitleSort;
                _tmpTitleSort = _stmt.getText(_cursorIndexOfTitleSort);
                final String _tmpArtistSort;
                _tmpArtistSort = _stmt.getText(_cursorIndexOfArtistSort);
                final String _tmpAlbumSort;
                _tmpAlbumSort = _stmt.getText(_cursorIndexOfAlbumSort);
                final String _tmpTitleLetter;
                _tmpTitleLetter = _stmt.getText(_cursorIndexOfTitleLetter);
                final String _tmpSearchText;
                _tmpSearchText = _stmt.getText(_cursorIndexOfSearchText);
                // playable follows the same rule as compilation: a primitive boolean that is true
                // for any non-zero value.
                final boolean _tmpPlayable;
                final int _tmp_2;
                _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfPlayable));
                _tmpPlayable = _tmp_2 != 0;
                // The field is named for a normalized title but is filled from the title_search
                // column. The constructor takes it by position, so only its place in the argument
                // list matters.
                final String _tmpNormalizedTitle;
                _tmpNormalizedTitle = _stmt.getText(_cursorIndexOfTitleSearch);
                final String _tmpArtistAlbumSearch;
                _tmpArtistAlbumSearch = _stmt.getText(_cursorIndexOfArtistAlbumSearch);
                final String _tmpDisplayTitle;
                _tmpDisplayTitle = _stmt.getText(_cursorIndexOfDisplayTitle);
                final String _tmpDisplayArtist;
                if (_stmt.isNull(_cursorIndexOfDisplayArtist)) {
                    _tmpDisplayArtist = null;
                } else {
                    _tmpDisplayArtist = _stmt.getText(_cursorIndexOfDisplayArtist);
                }
                final String _tmpDisplayAlbumArtist;
                if (_stmt.isNull(_cursorIndexOfDisplayAlbumArtist)) {
                    _tmpDisplayAlbumArtist = null;
                } else {
                    _tmpDisplayAlbumArtist = _stmt.getText(_cursorIndexOfDisplayAlbumArtist);
                }
                final String _tmpDisplayAlbum;
                if (_stmt.isNull(_cursorIndexOfDisplayAlbum)) {
                    _tmpDisplayAlbum = null;
                } else {
                    _tmpDisplayAlbum = _stmt.getText(_cursorIndexOfDisplayAlbum);
                }
                final String _tmpDisplayGenre;
                if (_stmt.isNull(_cursorIndexOfDisplayGenre)) {
                    _tmpDisplayGenre = null;
                } else {
                    _tmpDisplayGenre = _stmt.getText(_cursorIndexOfDisplayGenre);
                }
                final Integer _tmpDisplayYear;
                if (_stmt.isNull(_cursorIndexOfDisplayYear)) {
                    _tmpDisplayYear = null;
                } else {
                    _tmpDisplayYear = (int) (_stmt.getLong(_cursorIndexOfDisplayYear));
                }
                final Integer _tmpDisplayTrackNo;
                if (_stmt.isNull(_cursorIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = null;
                } else {
                    _tmpDisplayTrackNo = (int) (_stmt.getLong(_cursorIndexOfDisplayTrackNo));
                }
                final Integer _tmpDisplayDiscNo;
                if (_stmt.isNull(_cursorIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = null;
                } else {
                    _tmpDisplayDiscNo = (int) (_stmt.getLong(_cursorIndexOfDisplayDiscNo));
                }
                final String _tmpDisplayComposer;
                if (_stmt.isNull(_cursorIndexOfDisplayComposer)) {
                    _tmpDisplayComposer = null;
                } else {
                    _tmpDisplayComposer = _stmt.getText(_cursorIndexOfDisplayComposer);
                }
                final String _tmpOverridesHash;
                if (_stmt.isNull(_cursorIndexOfOverridesHash)) {
                    _tmpOverridesHash = null;
                } else {
                    _tmpOverridesHash = _stmt.getText(_cursorIndexOfOverridesHash);
                }
                final String _tmpExtraJson;
                if (_stmt.isNull(_cursorIndexOfExtraJson)) {
                    _tmpExtraJson = null;
                } else {
                    _tmpExtraJson = _stmt.getText(_cursorIndexOfExtraJson);
                }
                final String _tmpVolumeId;
                if (_stmt.isNull(_cursorIndexOfVolumeId)) {
                    _tmpVolumeId = null;
                } else {
                    _tmpVolumeId = _stmt.getText(_cursorIndexOfVolumeId);
                }
                final Long _tmpMediastoreId;
                if (_stmt.isNull(_cursorIndexOfMediastoreId)) {
                    _tmpMediastoreId = null;
                } else {
                    _tmpMediastoreId = _stmt.getLong(_cursorIndexOfMediastoreId);
                }
                final String _tmpMediaKind;
                if (_stmt.isNull(_cursorIndexOfMediaKind)) {
                    _tmpMediaKind = null;
                } else {
                    _tmpMediaKind = _stmt.getText(_cursorIndexOfMediaKind);
                }
                final String _tmpFolderPath;
                if (_stmt.isNull(_cursorIndexOfFolderPath)) {
                    _tmpFolderPath = null;
                } else {
                    _tmpFolderPath = _stmt.getText(_cursorIndexOfFolderPath);
                }
                final String _tmpFolderKey;
                if (_stmt.isNull(_cursorIndexOfFolderKey)) {
                    _tmpFolderKey = null;
                } else {
                    _tmpFolderKey = _stmt.getText(_cursorIndexOfFolderKey);
                }
                // Arguments are positional and follow the column lookups above one for one.
                // Adding, removing or reordering a column needs the same change here, at the
                // matching place in the constructor's parameter list.
                final TrackEntity _item_1 = new TrackEntity(_tmpId,_tmpOrigin,_tmpTitle,_tmpArtist,_tmpAlbumArtist,_tmpAlbum,_tmpGenre,_tmpYear,_tmpTrackNo,_tmpDiscNo,_tmpDurationMs,_tmpAddedAt,_tmpAudioPath,_tmpSourceUri,_tmpDocumentId,_tmpSourceName,_tmpSourceSize,_tmpSourceMtime,_tmpSourceMime,_tmpFingerprint,_tmpExternalLibraryId,_tmpExternalStatus,_tmpServerId,_tmpRemoteId,_tmpRemoteAlbumId,_tmpRemoteArtistId,_tmpRemotePath,_tmpProviderExtra,_tmpContentHash,_tmpCodec,_tmpContainer,_tmpSampleRate,_tmpBitDepth,_tmpBitrate,_tmpChannels,_tmpLossless,_tmpAudioMime,_tmpCoverHash,_tmpCoverUrl,_tmpSortTitle,_tmpSortArtist,_tmpSortAlbumArtist,_tmpSortAlbum,_tmpCompilation,_tmpComposer,_tmpRgTrackGain,_tmpRgTrackPeak,_tmpRgAlbumGain,_tmpRgAlbumPeak,_tmpUserKey,_tmpMatchKey,_tmpAlbumCanon,_tmpAlbumKey,_tmpAlbumTitleKey,_tmpArtistKey,_tmpGenreKey,_tmpComposerKey,_tmpTitleSort,_tmpArtistSort,_tmpAlbumSort,_tmpTitleLetter,_tmpSearchText,_tmpPlayable,_tmpNormalizedTitle,_tmpArtistAlbumSearch,_tmpDisplayTitle,_tmpDisplayArtist,_tmpDisplayAlbumArtist,_tmpDisplayAlbum,_tmpDisplayGenre,_tmpDisplayYear,_tmpDisplayTrackNo,_tmpDisplayDiscNo,_tmpDisplayComposer,_tmpOverridesHash,_tmpExtraJson,_tmpVolumeId,_tmpMediastoreId,_tmpMediaKind,_tmpFolderPath,_tmpFolderKey);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // Closing in finally releases the statement even when binding, a read or the entity
            // constructor throws, so a failed mapping does not leave it open.
            _stmt.close();
        }
    }

    /**
     * Passes its arguments through unchanged, with the connection last, to the inherited
     * queryTracks.
     */
    public static List lambdaQueryTracks(String sql, String artistKey, int limit, int offset,
            SQLiteConnection _conn) { return queryTracks( sql, artistKey, limit, offset, _conn); }

    /**
     * Returns the first column of the first row, narrowed to int, or 0 when the statement yields
     * no row. Later rows are never read. A count above Integer.MAX_VALUE would wrap in the cast.
     */
    private static final int countRows2(String sql, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            final int _result;
            if (_stmt.step()) {
                final int _tmp;
                _tmp = (int) (_stmt.getLong(0));
                _result = _tmp;
            } else {
                // An empty result also counts as 0, so a caller cannot tell "no row" apart from "a
                // row holding 0".
                _result = 0;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * limit and offset arrive here as strings and are passed on as strings, not as numbers.
     */
    public static List lambdaQueryArtistRows(String sql, String limit, String offset,
            SQLiteConnection _conn) { return queryTracks2( sql, limit, offset, _conn); }

    /**
     * Same body as countRows2: the first column of the first row as an int, or 0 when there is no
     * row.
     */
    private static final int countRowsAt(String sql, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            final int _result;
            if (_stmt.step()) {
                final int _tmp;
                _tmp = (int) (_stmt.getLong(0));
                _result = _tmp;
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Passes sql, the query list and the connection through unchanged to the inherited queryPairs.
     */
    public static List lambdaQueryPairs(String sql, List queryPairs$query,
            SQLiteConnection _conn) { return queryPairs( sql, queryPairs$query, _conn); }

    /**
     * Same body as countRows2: the first column of the first row as an int, or 0 when there is no
     * row.
     */
    private static final int countRowsMatching(String sql, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            final int _result;
            if (_stmt.step()) {
                final int _tmp;
                _tmp = (int) (_stmt.getLong(0));
                _result = _tmp;
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Passes sql, the value list and the connection through unchanged to the inherited
     * loadByValues.
     */
    public static List lambdaLoadByValues(String sql, List loadByValues$values,
            SQLiteConnection _conn) { return loadByValues( sql, loadByValues$values, _conn); }

    /**
     * Same body as countRows2: the first column of the first row as an int, or 0 when there is no
     * row.
     */
    private static final int countRowsScoped(String sql, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            final int _result;
            if (_stmt.step()) {
                final int _tmp;
                _tmp = (int) (_stmt.getLong(0));
                _result = _tmp;
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Exposes countRows2 with the same arguments and result: 0 when there is no row.
     */
    public static int lambdaCountRows2(String sql, SQLiteConnection _conn) { return countRows2(
            sql, _conn); }

    /**
     * Binds p1 at position 1, so sql must hold exactly one placeholder. The change count is taken
     * only after the statement has run and before it is closed, and that order must be kept.
     */
    private static final int executeAndCountChanges(String sql, String p1,
            SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            int _argIndex = 1;
            _stmt.bindText(_argIndex, p1);
            // The return value of this step is not used. The call is made only to run the
            // statement.
            _stmt.step();
            // number of rows changed by the statement just run
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            _stmt.close();
        }
    }

    /**
     * Passes the track id limit through unchanged to the inherited loadTracks.
     */
    public static List lambdaLoadTracks(String sql, int loadTracks$trackIdLimit,
            SQLiteConnection _conn) { return loadTracks( sql, loadTracks$trackIdLimit, _conn); }

    /**
     * Binds every entry of listOfP in order from position 1, so the placeholder count in sql must
     * equal the list size. An empty list runs sql with nothing bound. As with
     * executeAndCountChanges, the change count is read after the run and before the close.
     */
    private static final int executeWithArgsAndCountChanges(String sql, List<String> listOfP,
            SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            int _argIndex = 1;
            for (String _item : listOfP) {
                _stmt.bindText(_argIndex, _item);
                _argIndex++;
            }
            _stmt.step();
            // number of rows changed by the statement just run
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            _stmt.close();
        }
    }

    /**
     * Passes the track id limit through unchanged to the inherited queryTrackById.
     */
    public static List lambdaQueryTrackById(String sql,
            int queryTrackById$trackIdLimit, SQLiteConnection _conn) { return queryTrackById( sql,
            queryTrackById$trackIdLimit, _conn); }

    /**
     * Collects the first column of every row, in row order. An empty result gives an empty list.
     */
    private static final List queryStringColumn(String sql, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            final List<String> _result = new ArrayList<String>();
            while (_stmt.step()) {
                final String _item_1;
                _item_1 = _stmt.getText(0);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Passes the argument list through unchanged to the inherited queryRowsWithArgs.
     */
    public static List lambdaQueryRowsWithArgs(String sql, List queryRowsWithArgs$args,
            SQLiteConnection _conn) { return queryRowsWithArgs( sql, queryRowsWithArgs$args, _conn);
            }

    // ---- from TrackDao.20.java ----




        // Binds two text arguments and one integer argument, then maps every row to a TrackEntity.
        private static final List queryTracks(String sql, String firstValue, String secondValue, int thirdValue, SQLiteConnection connection) {
            // The try block starts only after the statement exists, so the finally clause always
            // has a statement to close.
            SQLiteStatement statement = connection.prepare(sql);

            List result;
            try {
                statement.bindText(1, firstValue);
                statement.bindText(2, secondValue);
                statement.bindLong(3, thirdValue);
                // Every column index is found by name once, before the loop, so the per-row code
                // below reads by index only. A new TrackEntity column needs a lookup here, a read
                // in the loop and a matching position in the constructor call.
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
                // The list starts empty, so a query that matches no rows returns an empty list,
                // never null.
                ArrayList tracks = new ArrayList();

                while(statement.step()) {
                    // id, origin and title are read with no isNull check, unlike most columns, so
                    // the mapping assumes they are never NULL. The same holds for addedAt,
                    // compilation, userKey, the album canon and key columns, the sort, letter and
                    // search columns, playable and displayTitle.
                    String id = statement.getText(idIndex);
                    String origin = statement.getText(originIndex);
                    String title = statement.getText(titleIndex);
                    String artist;
                    if (statement.isNull(artistIndex)) {
                        artist = null;
                    } else {
                        artist = statement.getText(artistIndex);
                    }

                    String albumArtist;
                    if (statement.isNull(albumArtistIndex)) {
                        albumArtist = null;
                    } else {
                        albumArtist = statement.getText(albumArtistIndex);
                    }

                    String album;
                    if (statement.isNull(albumIndex)) {
                        album = null;
                    } else {
                        album = statement.getText(albumIndex);
                    }

                    String genre;
                    if (statement.isNull(genreIndex)) {
                        genre = null;
                    } else {
                        genre = statement.getText(genreIndex);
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
                        audioPath = statement.getText(audioPathIndex);
                    }

                    String sourceUri;
                    if (statement.isNull(sourceUriIndex)) {
                        sourceUri = null;
                    } else {
                        sourceUri = statement.getText(sourceUriIndex);
                    }

                    String documentId;
                    if (statement.isNull(documentIdIndex)) {
                        documentId = null;
                    } else {
                        documentId = statement.getText(documentIdIndex);
                    }

                    String sourceName;
                    if (statement.isNull(sourceNameIndex)) {
                        sourceName = null;
                    } else {
                        sourceName = statement.getText(sourceNameIndex);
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
                        sourceMime = statement.getText(sourceMimeIndex);
                    }

                    String fingerprint;
                    if (statement.isNull(fingerprintIndex)) {
                        fingerprint = null;
                    } else {
                        fingerprint = statement.getText(fingerprintIndex);
                    }

                    String externalLibraryId;
                    if (statement.isNull(externalLibraryIdIndex)) {
                        externalLibraryId = null;
                    } else {
                        externalLibraryId = statement.getText(externalLibraryIdIndex);
                    }

                    String externalStatus;
                    if (statement.isNull(externalStatusIndex)) {
                        externalStatus = null;
                    } else {
                        externalStatus = statement.getText(externalStatusIndex);
                    }

                    String serverId;
                    if (statement.isNull(serverIdIndex)) {
                        serverId = null;
                    } else {
                        serverId = statement.getText(serverIdIndex);
                    }

                    String remoteId;
                    if (statement.isNull(remoteIdIndex)) {
                        remoteId = null;
                    } else {
                        remoteId = statement.getText(remoteIdIndex);
                    }

                    String remoteAlbumId;
                    if (statement.isNull(remoteAlbumIdIndex)) {
                        remoteAlbumId = null;
                    } else {
                        remoteAlbumId = statement.getText(remoteAlbumIdIndex);
                    }

                    String remoteArtistId;
                    if (statement.isNull(remoteArtistIdIndex)) {
                        remoteArtistId = null;
                    } else {
                        remoteArtistId = statement.getText(remoteArtistIdIndex);
                    }

                    String remotePath;
                    if (statement.isNull(remotePathIndex)) {
                        remotePath = null;
                    } else {
                        remotePath = statement.getText(remotePathIndex);
                    }

                    String providerExtra;
                    if (statement.isNull(providerExtraIndex)) {
                        providerExtra = null;
                    } else {
                        providerExtra = statement.getText(providerExtraIndex);
                    }

                    String contentHash;
                    if (statement.isNull(contentHashIndex)) {
                        contentHash = null;
                    } else {
                        contentHash = statement.getText(contentHashIndex);
                    }

                    String codec;
                    if (statement.isNull(codecIndex)) {
                        codec = null;
                    } else {
                        codec = statement.getText(codecIndex);
                    }

                    String container;
                    if (statement.isNull(containerIndex)) {
                        container = null;
                    } else {
                        container = statement.getText(containerIndex);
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
                        audioMime = statement.getText(audioMimeIndex);
                    }

                    String coverHash;
                    if (statement.isNull(coverHashIndex)) {
                        coverHash = null;
                    } else {
                        coverHash = statement.getText(coverHashIndex);
                    }

                    String coverUrl;
                    if (statement.isNull(coverUrlIndex)) {
                        coverUrl = null;
                    } else {
                        coverUrl = statement.getText(coverUrlIndex);
                    }

                    String sortTitle;
                    if (statement.isNull(sortTitleIndex)) {
                        sortTitle = null;
                    } else {
                        sortTitle = statement.getText(sortTitleIndex);
                    }

                    String sortArtist;
                    if (statement.isNull(sortArtistIndex)) {
                        sortArtist = null;
                    } else {
                        sortArtist = statement.getText(sortArtistIndex);
                    }

                    String sortAlbumArtist;
                    if (statement.isNull(sortAlbumArtistIndex)) {
                        sortAlbumArtist = null;
                    } else {
                        sortAlbumArtist = statement.getText(sortAlbumArtistIndex);
                    }

                    String sortAlbum;
                    if (statement.isNull(sortAlbumIndex)) {
                        sortAlbum = null;
                    } else {
                        sortAlbum = statement.getText(sortAlbumIndex);
                    }

                    // Unlike lossless, compilation has no null check and lands in a primitive
                    // boolean. There is no unknown state: any nonzero value is true and 0 is
                    // false.
                    boolean compilation = ((int)statement.getLong(compilationIndex) != 0);
                    String composer;
                    if (statement.isNull(composerIndex)) {
                        composer = null;
                    } else {
                        composer = statement.getText(composerIndex);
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

                    String userKey = statement.getText(userKeyIndex);
                    String matchKey;
                    if (statement.isNull(matchKeyIndex)) {
                        matchKey = null;
                    } else {
                        matchKey = statement.getText(matchKeyIndex);
                    }

                    // albumCanon, albumKey and albumTitleKey are required, while artistKey,
                    // genreKey and composerKey below are nullable. Keep each read matching the
                    // nullability of its TrackEntity field.
                    String albumCanon = statement.getText(albumCanonIndex);
                    String albumKey = statement.getText(albumKeyIndex);
                    String albumTitleKey = statement.getText(albumTitleKeyIndex);
                    String artistKey;
                    if (statement.isNull(artistKeyIndex)) {
                        artistKey = null;
                    } else {
                        artistKey = statement.getText(artistKeyIndex);
                    }

                    String genreKey;
                    if (statement.isNull(genreKeyIndex)) {
                        genreKey = null;
                    } else {
                        genreKey = statement.getText(genreKeyIndex);
                    }

                    String composerKey;
                    if (statement.isNull(composerKeyIndex)) {
                        composerKey = null;
                    } else {
                        composerKey = statement.getText(composerKeyIndex);
                    }

                    // These sort, letter, search and display-title columns form a run of required
                    // strings. Only the display fields after displayTitle may be null.
                    String titleSort = statement.getText(titleSortIndex);
                    String artistSort = statement.getText(artistSortIndex);
                    String albumSort = statement.getText(albumSortIndex);
                    String titleLetter = statement.getText(titleLetterIndex);
                    String searchText = statement.getText(searchTextIndex);
                    // This follows the same rule as compilation: nonzero means playable and 0
                    // means not, with no null state.
                    boolean playable = ((int)statement.getLong(playableIndex) != 0);
                    String titleSearch = statement.getText(titleSearchIndex);
                    String artistAlbumSearch = statement.getText(artistAlbumSearchIndex);
                    String displayTitle = statement.getText(displayTitleIndex);
                    String displayArtist;
                    if (statement.isNull(displayArtistIndex)) {
                        displayArtist = null;
                    } else {
                        displayArtist = statement.getText(displayArtistIndex);
                    }

                    String displayAlbumArtist;
                    if (statement.isNull(displayAlbumArtistIndex)) {
                        displayAlbumArtist = null;
                    } else {
                        displayAlbumArtist = statement.getText(displayAlbumArtistIndex);
                    }

                    String displayAlbum;
                    if (statement.isNull(displayAlbumIndex)) {
                        displayAlbum = null;
                    } else {
                        displayAlbum = statement.getText(displayAlbumIndex);
                    }

                    String displayGenre;
                    if (statement.isNull(displayGenreIndex)) {
                        displayGenre = null;
                    } else {
                        displayGenre = statement.getText(displayGenreIndex);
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
                        displayComposer = statement.getText(displayComposerIndex);
                    }

                    String overridesHash;
                    if (statement.isNull(overridesHashIndex)) {
                        overridesHash = null;
                    } else {
                        overridesHash = statement.getText(overridesHashIndex);
                    }

                    String extraJson;
                    if (statement.isNull(extraJsonIndex)) {
                        extraJson = null;
                    } else {
                        extraJson = statement.getText(extraJsonIndex);
                    }

                    String volumeId;
                    if (statement.isNull(volumeIdIndex)) {
                        volumeId = null;
                    } else {
                        volumeId = statement.getText(volumeIdIndex);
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
                        mediaKind = statement.getText(mediaKindIndex);
                    }

                    String folderPath;
                    if (statement.isNull(folderPathIndex)) {
                        folderPath = null;
                    } else {
                        folderPath = statement.getText(folderPathIndex);
                    }

                    String folderKey;
                    if (statement.isNull(folderKeyIndex)) {
                        folderKey = null;
                    } else {
                        folderKey = statement.getText(folderKeyIndex);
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
        public static Unit executeUnit(String src, String name, String androidId, SQLiteConnection con) {
            return execute(src, name, androidId, con);
        }

    // ---- from TrackDao.21.java ----



    /**
     * Runs one prepared query with three text arguments and one int argument, and maps every
     * result row to a TrackEntity. The SQL comes from the caller, so it must match the bind layout
     * and column names this method expects.
     */
    private static final List queryTracks2(String arg0, String arg1, String arg2, String arg3, int arg4, SQLiteConnection _connection) {
        // Each call prepares its own statement on the given connection. This method owns that
        // statement and closes it below.
        final SQLiteStatement _stmt = _connection.prepare(arg0);
        try {
            // Parameters are bound by position: three text values into slots 1 to 3, then arg4 as
            // a long into slot 4. The SQL in arg0 must have its placeholders in that same order
            // and types. Reordering them in the query without reordering these binds would
            // silently match the wrong values.
            int _argIndex = 1;
            _stmt.bindText(_argIndex, arg1);
            _argIndex = 2;
            _stmt.bindText(_argIndex, arg2);
            _argIndex = 3;
            _stmt.bindText(_argIndex, arg3);
            _argIndex = 4;
            _stmt.bindLong(_argIndex, (long) arg4);
            // Every column index is looked up by name once, before the first row is stepped. A
            // column missing from the result makes this throw before any row is read. The SQL
            // passed in arg0 must therefore select all of these names, but their order in the
            // select list does not matter.
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfOrigin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
            final int _columnIndexOfAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
            final int _columnIndexOfAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
            final int _columnIndexOfGenre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
            final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            final int _columnIndexOfTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
            final int _columnIndexOfDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
            final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            final int _columnIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            final int _columnIndexOfAudioPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
            final int _columnIndexOfSourceUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
            final int _columnIndexOfDocumentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
            final int _columnIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
            final int _columnIndexOfSourceSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
            final int _columnIndexOfSourceMtime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
            final int _columnIndexOfSourceMime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
            final int _columnIndexOfFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            final int _columnIndexOfExternalLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
            final int _columnIndexOfExternalStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
            final int _columnIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            final int _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
            final int _columnIndexOfRemoteAlbumId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
            final int _columnIndexOfRemoteArtistId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
            final int _columnIndexOfRemotePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
            final int _columnIndexOfProviderExtra = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
            final int _columnIndexOfContentHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
            final int _columnIndexOfCodec = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
            final int _columnIndexOfContainer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
            final int _columnIndexOfSampleRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
            final int _columnIndexOfBitDepth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
            final int _columnIndexOfBitrate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
            final int _columnIndexOfChannels = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
            final int _columnIndexOfLossless = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
            final int _columnIndexOfAudioMime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
            final int _columnIndexOfCoverHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
            final int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
            final int _columnIndexOfSortTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
            final int _columnIndexOfSortArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
            final int _columnIndexOfSortAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
            final int _columnIndexOfSortAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
            final int _columnIndexOfCompilation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
            final int _columnIndexOfComposer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
            final int _columnIndexOfRgTrackGain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
            final int _columnIndexOfRgTrackPeak = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
            final int _columnIndexOfRgAlbumGain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
            final int _columnIndexOfRgAlbumPeak = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
            final int _columnIndexOfUserKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
            final int _columnIndexOfMatchKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
            final int _columnIndexOfAlbumCanon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
            final int _columnIndexOfAlbumKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            final int _columnIndexOfAlbumTitleKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
            final int _columnIndexOfArtistKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            final int _columnIndexOfGenreKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            final int _columnIndexOfComposerKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
            final int _columnIndexOfTitleSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            final int _columnIndexOfArtistSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            final int _columnIndexOfAlbumSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
            final int _columnIndexOfTitleLetter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            final int _columnIndexOfSearchText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
            final int _columnIndexOfPlayable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
            final int _columnIndexOfTitleSearch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
            final int _columnIndexOfArtistAlbumSearch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
            final int _columnIndexOfDisplayTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
            final int _columnIndexOfDisplayArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            final int _columnIndexOfDisplayAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
            final int _columnIndexOfDisplayAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
            final int _columnIndexOfDisplayGenre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
            final int _columnIndexOfDisplayYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
            final int _columnIndexOfDisplayTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
            final int _columnIndexOfDisplayDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
            final int _columnIndexOfDisplayComposer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
            final int _columnIndexOfOverridesHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
            final int _columnIndexOfExtraJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            final int _columnIndexOfVolumeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
            final int _columnIndexOfMediastoreId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
            final int _columnIndexOfMediaKind = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
            final int _columnIndexOfFolderPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
            final int _columnIndexOfFolderKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
            // Rows are appended in the order step() yields them. Any ordering comes only from the
            // SQL itself.
            final List _result = new ArrayList();
            // step() returns false once the rows are used up. The loop therefore reads each row
            // exactly once, and no row is held after the next step.
            while (_stmt.step()) {
                final TrackEntity _item;
                // Id, origin and title are read without an isNull check, unlike most columns
                // below. The same goes for added_at, compilation, user_key, album_canon,
                // album_key, album_title_key, the three *_sort keys, title_letter, search_text,
                // playable, title_search, artist_album_search and display_title. This mapping
                // treats all of them as always present, so they are expected to be NOT NULL in the
                // table.
                final String _tmpId = _stmt.getText(_columnIndexOfId);
                final String _tmpOrigin = _stmt.getText(_columnIndexOfOrigin);
                final String _tmpTitle = _stmt.getText(_columnIndexOfTitle);
                final String _tmpArtist;
                if (_stmt.isNull(_columnIndexOfArtist)) {
                    _tmpArtist = null;
                } else {
                    _tmpArtist = _stmt.getText(_columnIndexOfArtist);
                }
                final String _tmpAlbumArtist;
                if (_stmt.isNull(_columnIndexOfAlbumArtist)) {
                    _tmpAlbumArtist = null;
                } else {
                    _tmpAlbumArtist = _stmt.getText(_columnIndexOfAlbumArtist);
                }
                final String _tmpAlbum;
                if (_stmt.isNull(_columnIndexOfAlbum)) {
                    _tmpAlbum = null;
                } else {
                    _tmpAlbum = _stmt.getText(_columnIndexOfAlbum);
                }
                final String _tmpGenre;
                if (_stmt.isNull(_columnIndexOfGenre)) {
                    _tmpGenre = null;
                } else {
                    _tmpGenre = _stmt.getText(_columnIndexOfGenre);
                }
                final Integer _tmpYear;
                if (_stmt.isNull(_columnIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    // The column is read as a long and narrowed to int, which keeps only the low
                    // 32 bits. For example, 4294967297 becomes 1 and 2147483648 becomes
                    // -2147483648. Year, track, disc, sample rate, bit depth, bitrate, channels
                    // and the display_* numbers all go through this same narrowing.
                    _tmpYear = (int) (_stmt.getLong(_columnIndexOfYear));
                }
                final Integer _tmpTrackNo;
                if (_stmt.isNull(_columnIndexOfTrackNo)) {
                    _tmpTrackNo = null;
                } else {
                    _tmpTrackNo = (int) (_stmt.getLong(_columnIndexOfTrackNo));
                }
                final Integer _tmpDiscNo;
                if (_stmt.isNull(_columnIndexOfDiscNo)) {
                    _tmpDiscNo = null;
                } else {
                    _tmpDiscNo = (int) (_stmt.getLong(_columnIndexOfDiscNo));
                }
                // Duration stays a long, so millisecond values beyond the int range are kept
                // whole. Null means the duration is unknown, which is not the same as 0.
                final Long _tmpDurationMs;
                if (_stmt.isNull(_columnIndexOfDurationMs)) {
                    _tmpDurationMs = null;
                } else {
                    _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
                }
                // added_at is read into a primitive long with no null check, so every row is
                // expected to carry a value.
                final long _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt);
                final String _tmpAudioPath;
                if (_stmt.isNull(_columnIndexOfAudioPath)) {
                    _tmpAudioPath = null;
                } else {
                    _tmpAudioPath = _stmt.getText(_columnIndexOfAudioPath);
                }
                final String _tmpSourceUri;
                if (_stmt.isNull(_columnIndexOfSourceUri)) {
                    _tmpSourceUri = null;
                } else {
                    _tmpSourceUri = _stmt.getText(_columnIndexOfSourceUri);
                }
                final String _tmpDocumentId;
                if (_stmt.isNull(_columnIndexOfDocumentId)) {
                    _tmpDocumentId = null;
                } else {
                    _tmpDocumentId = _stmt.getText(_columnIndexOfDocumentId);
                }
                final String _tmpSourceName;
                if (_stmt.isNull(_columnIndexOfSourceName)) {
                    _tmpSourceName = null;
                } else {
                    _tmpSourceName = _stmt.getText(_columnIndexOfSourceName);
                }
                // Source size and modification time are kept as nullable Long values without
                // narrowing. Null here is distinct from a stored 0.
                final Long _tmpSourceSize;
                if (_stmt.isNull(_columnIndexOfSourceSize)) {
                    _tmpSourceSize = null;
                } else {
                    _tmpSourceSize = _stmt.getLong(_columnIndexOfSourceSize);
                }
                final Long _tmpSourceMtime;
                if (_stmt.isNull(_columnIndexOfSourceMtime)) {
                    _tmpSourceMtime = null;
                } else {
                    _tmpSourceMtime = _stmt.getLong(_columnIndexOfSourceMtime);
                }
                final String _tmpSourceMime;
                if (_stmt.isNull(_columnIndexOfSourceMime)) {
                    _tmpSourceMime = null;
                } else {
                    _tmpSourceMime = _stmt.getText(_columnIndexOfSourceMime);
                }
                final String _tmpFingerprint;
                if (_stmt.isNull(_columnIndexOfFingerprint)) {
                    _tmpFingerprint = null;
                } else {
                    _tmpFingerprint = _stmt.getText(_columnIndexOfFingerprint);
                }
                final String _tmpExternalLibraryId;
                if (_stmt.isNull(_columnIndexOfExternalLibraryId)) {
                    _tmpExternalLibraryId = null;
                } else {
                    _tmpExternalLibraryId = _stmt.getText(_columnIndexOfExternalLibraryId);
                }
                final String _tmpExternalStatus;
                if (_stmt.isNull(_columnIndexOfExternalStatus)) {
                    _tmpExternalStatus = null;
                } else {
                    _tmpExternalStatus = _stmt.getText(_columnIndexOfExternalStatus);
                }
                final String _tmpServerId;
                if (_stmt.isNull(_columnIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _stmt.getText(_columnIndexOfServerId);
                }
                final String _tmpRemoteId;
                if (_stmt.isNull(_columnIndexOfRemoteId)) {
                    _tmpRemoteId = null;
                } else {
                    _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId);
                }
                final String _tmpRemoteAlbumId;
                if (_stmt.isNull(_columnIndexOfRemoteAlbumId)) {
                    _tmpRemoteAlbumId = null;
                } else {
                    _tmpRemoteAlbumId = _stmt.getText(_columnIndexOfRemoteAlbumId);
                }
                final String _tmpRemoteArtistId;
                if (_stmt.isNull(_columnIndexOfRemoteArtistId)) {
                    _tmpRemoteArtistId = null;
                } else {
                    _tmpRemoteArtistId = _stmt.getText(_columnIndexOfRemoteArtistId);
                }
                final String _tmpRemotePath;
                if (_stmt.isNull(_columnIndexOfRemotePath)) {
                    _tmpRemotePath = null;
                } else {
                    _tmpRemotePath = _stmt.getText(_columnIndexOfRemotePath);
                }
                final String _tmpProviderExtra;
                if (_stmt.isNull(_columnIndexOfProviderExtra)) {
                    _tmpProviderExtra = null;
                } else {
                    _tmpProviderExtra = _stmt.getText(_columnIndexOfProviderExtra);
                }
                final String _tmpContentHash;
                if (_stmt.isNull(_columnIndexOfContentHash)) {
                    _tmpContentHash = null;
                } else {
                    _tmpContentHash = _stmt.getText(_columnIndexOfContentHash);
                }
                final String _tmpCodec;
                if (_stmt.isNull(_columnIndexOfCodec)) {
                    _tmpCodec = null;
                } else {
                    _tmpCodec = _stmt.getText(_columnIndexOfCodec);
                }
                final String _tmpContainer;
                if (_stmt.isNull(_columnIndexOfContainer)) {
                    _tmpContainer = null;
                } else {
                    _tmpContainer = _stmt.getText(_columnIndexOfContainer);
                }
                final Integer _tmpSampleRate;
                if (_stmt.isNull(_columnIndexOfSampleRate)) {
                    _tmpSampleRate = null;
                } else {
                    _tmpSampleRate = (int) (_stmt.getLong(_columnIndexOfSampleRate));
                }
                final Integer _tmpBitDepth;
                if (_stmt.isNull(_columnIndexOfBitDepth)) {
                    _tmpBitDepth = null;
                } else {
                    _tmpBitDepth = (int) (_stmt.getLong(_columnIndexOfBitDepth));
                }
                final Integer _tmpBitrate;
                if (_stmt.isNull(_columnIndexOfBitrate)) {
                    _tmpBitrate = null;
                } else {
                    _tmpBitrate = (int) (_stmt.getLong(_columnIndexOfBitrate));
                }
                final Integer _tmpChannels;
                if (_stmt.isNull(_columnIndexOfChannels)) {
                    _tmpChannels = null;
                } else {
                    _tmpChannels = (int) (_stmt.getLong(_columnIndexOfChannels));
                }
                // Lossless is kept three-state. NULL stays null, 0 becomes false, and any other
                // value becomes true. For example, a stored 2 maps to true, not to an error.
                final Integer _tmpLosslessValue;
                if (_stmt.isNull(_columnIndexOfLossless)) {
                    _tmpLosslessValue = null;
                } else {
                    _tmpLosslessValue = (int) (_stmt.getLong(_columnIndexOfLossless));
                }
                final Boolean _tmpLossless;
                if (_tmpLosslessValue == null) {
                    _tmpLossless = null;
                } else {
                    _tmpLossless = _tmpLosslessValue != 0;
                }
                final String _tmpAudioMime;
                if (_stmt.isNull(_columnIndexOfAudioMime)) {
                    _tmpAudioMime = null;
                } else {
                    _tmpAudioMime = _stmt.getText(_columnIndexOfAudioMime);
                }
                final String _tmpCoverHash;
                if (_stmt.isNull(_columnIndexOfCoverHash)) {
                    _tmpCoverHash = null;
                } else {
                    _tmpCoverHash = _stmt.getText(_columnIndexOfCoverHash);
                }
                final String _tmpCoverUrl;
                if (_stmt.isNull(_columnIndexOfCoverUrl)) {
                    _tmpCoverUrl = null;
                } else {
                    _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl);
                }
                final String _tmpSortTitle;
                if (_stmt.isNull(_columnIndexOfSortTitle)) {
                    _tmpSortTitle = null;
                } else {
                    _tmpSortTitle = _stmt.getText(_columnIndexOfSortTitle);
                }
                final String _tmpSortArtist;
                if (_stmt.isNull(_columnIndexOfSortArtist)) {
                    _tmpSortArtist = null;
                } else {
                    _tmpSortArtist = _stmt.getText(_columnIndexOfSortArtist);
                }
                final String _tmpSortAlbumArtist;
                if (_stmt.isNull(_columnIndexOfSortAlbumArtist)) {
                    _tmpSortAlbumArtist = null;
                } else {
                    _tmpSortAlbumArtist = _stmt.getText(_columnIndexOfSortAlbumArtist);
                }
                final String _tmpSortAlbum;
                if (_stmt.isNull(_columnIndexOfSortAlbum)) {
                    _tmpSortAlbum = null;
                } else {
                    _tmpSortAlbum = _stmt.getText(_columnIndexOfSortAlbum);
                }
                // Compilation is a primitive boolean with no null check. Any nonzero stored value
                // reads as true, and only 0 reads as false.
                final boolean _tmpCompilation;
                final int _tmpCompilationValue;
                _tmpCompilationValue = (int) (_stmt.getLong(_columnIndexOfCompilation));
                _tmpCompilation = _tmpCompilationValue != 0;
                final String _tmpComposer;
                if (_stmt.isNull(_columnIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.getText(_columnIndexOfComposer);
                }
                // The gain and peak values are nullable Doubles. A missing value stays null and is
                // never replaced by 0.0, so callers can tell "not measured" apart from a zero
                // gain.
                final Double _tmpRgTrackGain;
                if (_stmt.isNull(_columnIndexOfRgTrackGain)) {
                    _tmpRgTrackGain = null;
                } else {
                    _tmpRgTrackGain = _stmt.getDouble(_columnIndexOfRgTrackGain);
                }
                final Double _tmpRgTrackPeak;
                if (_stmt.isNull(_columnIndexOfRgTrackPeak)) {
                    _tmpRgTrackPeak = null;
                } else {
                    _tmpRgTrackPeak = _stmt.getDouble(_columnIndexOfRgTrackPeak);
                }
                final Double _tmpRgAlbumGain;
                if (_stmt.isNull(_columnIndexOfRgAlbumGain)) {
                    _tmpRgAlbumGain = null;
                } else {
                    _tmpRgAlbumGain = _stmt.getDouble(_columnIndexOfRgAlbumGain);
                }
                final Double _tmpRgAlbumPeak;
                if (_stmt.isNull(_columnIndexOfRgAlbumPeak)) {
                    _tmpRgAlbumPeak = null;
                } else {
                    _tmpRgAlbumPeak = _stmt.getDouble(_columnIndexOfRgAlbumPeak);
                }
                // user_key is read without a null check, while match_key just below is nullable.
                // The two keys carry different guarantees.
                final String _tmpUserKey;
                _tmpUserKey = _stmt.getText(_columnIndexOfUserKey);
                final String _tmpMatchKey;
                if (_stmt.isNull(_columnIndexOfMatchKey)) {
                    _tmpMatchKey = null;
                } else {
                    _tmpMatchKey = _stmt.getText(_columnIndexOfMatchKey);
                }
                final String _tmpAlbumCanon;
                _tmpAlbumCanon = _stmt.getText(_columnIndexOfAlbumCanon);
                final String _tmpAlbumKey;
                _tmpAlbumKey = _stmt.getText(_columnIndexOfAlbumKey);
                final String _tmpAlbumTitleKey;
                _tmpAlbumTitleKey = _stmt.getText(_columnIndexOfAlbumTitleKey);
                final String _tmpArtistKey;
                if (_stmt.isNull(_columnIndexOfArtistKey)) {
                    _tmpArtistKey = null;
                } else {
                    _tmpArtistKey = _stmt.getText(_columnIndexOfArtistKey);
                }
                final String _tmpGenreKey;
                if (_stmt.isNull(_columnIndexOfGenreKey)) {
                    _tmpGenreKey = null;
                } else {
                    _tmpGenreKey = _stmt.getText(_columnIndexOfGenreKey);
                }
                final String _tmpComposerKey;
                if (_stmt.isNull(_columnIndexOfComposerKey)) {
                    _tmpComposerKey = null;
                } else {
                    _tmpComposerKey = _stmt.getText(_columnIndexOfComposerKey);
                }
                final String _tmpTitleSort;
                _tmpTitleSort = _stmt.getText(_columnIndexOfTitleSort);
                final String _tmpArtistSort;
                _tmpArtistSort = _stmt.getText(_columnIndexOfArtistSort);
                final String _tmpAlbumSort;
                _tmpAlbumSort = _stmt.getText(_columnIndexOfAlbumSort);
                final String _tmpTitleLetter;
                _tmpTitleLetter = _stmt.getText(_columnIndexOfTitleLetter);
                final String _tmpSearchText;
                _tmpSearchText = _stmt.getText(_columnIndexOfSearchText);
                // Playable follows the same rule as compilation: a primitive boolean where any
                // nonzero value means true.
                final boolean _tmpPlayable;
                final int _tmpPlayableValue;
                _tmpPlayableValue = (int) (_stmt.getLong(_columnIndexOfPlayable));
                _tmpPlayable = _tmpPlayableValue != 0;
                final String _tmpTitleSearch;
                _tmpTitleSearch = _stmt.getText(_columnIndexOfTitleSearch);
                final String _tmpArtistAlbumSearch;
                _tmpArtistAlbumSearch = _stmt.getText(_columnIndexOfArtistAlbumSearch);
                final String _tmpDisplayTitle;
                _tmpDisplayTitle = _stmt.getText(_columnIndexOfDisplayTitle);
                final String _tmpDisplayArtist;
                if (_stmt.isNull(_columnIndexOfDisplayArtist)) {
                    _tmpDisplayArtist = null;
                } else {
                    _tmpDisplayArtist = _stmt.getText(_columnIndexOfDisplayArtist);
                }
                final String _tmpDisplayAlbumArtist;
                if (_stmt.isNull(_columnIndexOfDisplayAlbumArtist)) {
                    _tmpDisplayAlbumArtist = null;
                } else {
                    _tmpDisplayAlbumArtist = _stmt.getText(_columnIndexOfDisplayAlbumArtist);
                }
                final String _tmpDisplayAlbum;
                if (_stmt.isNull(_columnIndexOfDisplayAlbum)) {
                    _tmpDisplayAlbum = null;
                } else {
                    _tmpDisplayAlbum = _stmt.getText(_columnIndexOfDisplayAlbum);
                }
                final String _tmpDisplayGenre;
                if (_stmt.isNull(_columnIndexOfDisplayGenre)) {
                    _tmpDisplayGenre = null;
                } else {
                    _tmpDisplayGenre = _stmt.getText(_columnIndexOfDisplayGenre);
                }
                final Integer _tmpDisplayYear;
                if (_stmt.isNull(_columnIndexOfDisplayYear)) {
                    _tmpDisplayYear = null;
                } else {
                    _tmpDisplayYear = (int) (_stmt.getLong(_columnIndexOfDisplayYear));
                }
                final Integer _tmpDisplayTrackNo;
                if (_stmt.isNull(_columnIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = null;
                } else {
                    _tmpDisplayTrackNo = (int) (_stmt.getLong(_columnIndexOfDisplayTrackNo));
                }
                final Integer _tmpDisplayDiscNo;
                if (_stmt.isNull(_columnIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = null;
                } else {
                    _tmpDisplayDiscNo = (int) (_stmt.getLong(_columnIndexOfDisplayDiscNo));
                }
                final String _tmpDisplayComposer;
                if (_stmt.isNull(_columnIndexOfDisplayComposer)) {
                    _tmpDisplayComposer = null;
                } else {
                    _tmpDisplayComposer = _stmt.getText(_columnIndexOfDisplayComposer);
                }
                final String _tmpOverridesHash;
                if (_stmt.isNull(_columnIndexOfOverridesHash)) {
                    _tmpOverridesHash = null;
                } else {
                    _tmpOverridesHash = _stmt.getText(_columnIndexOfOverridesHash);
                }
                final String _tmpExtraJson;
                if (_stmt.isNull(_columnIndexOfExtraJson)) {
                    _tmpExtraJson = null;
                } else {
                    _tmpExtraJson = _stmt.getText(_columnIndexOfExtraJson);
                }
                final String _tmpVolumeId;
                if (_stmt.isNull(_columnIndexOfVolumeId)) {
                    _tmpVolumeId = null;
                } else {
                    _tmpVolumeId = _stmt.getText(_columnIndexOfVolumeId);
                }
                // The mediastore id stays a nullable Long. Null means the row has no such id,
                // which is distinct from a stored 0.
                final Long _tmpMediastoreId;
                if (_stmt.isNull(_columnIndexOfMediastoreId)) {
                    _tmpMediastoreId = null;
                } else {
                    _tmpMediastoreId = _stmt.getLong(_columnIndexOfMediastoreId);
                }
                final String _tmpMediaKind;
                if (_stmt.isNull(_columnIndexOfMediaKind)) {
                    _tmpMediaKind = null;
                } else {
                    _tmpMediaKind = _stmt.getText(_columnIndexOfMediaKind);
                }
                final String _tmpFolderPath;
                if (_stmt.isNull(_columnIndexOfFolderPath)) {
                    _tmpFolderPath = null;
                } else {
                    _tmpFolderPath = _stmt.getText(_columnIndexOfFolderPath);
                }
                final String _tmpFolderKey;
                if (_stmt.isNull(_columnIndexOfFolderKey)) {
                    _tmpFolderKey = null;
                } else {
                    _tmpFolderKey = _stmt.getText(_columnIndexOfFolderKey);
                }
                // The constructor takes its arguments by position, so this list has to follow
                // TrackEntity's parameter order exactly. Many neighbouring arguments share a type,
                // such as the String runs or the nullable Integer run of year, track and disc. A
                // swap among them would still compile, but values would land in the wrong fields.
                _item = new TrackEntity(_tmpId,_tmpOrigin,_tmpTitle,_tmpArtist,_tmpAlbumArtist,_tmpAlbum,_tmpGenre,_tmpYear,_tmpTrackNo,_tmpDiscNo,_tmpDurationMs,_tmpAddedAt,_tmpAudioPath,_tmpSourceUri,_tmpDocumentId,_tmpSourceName,_tmpSourceSize,_tmpSourceMtime,_tmpSourceMime,_tmpFingerprint,_tmpExternalLibraryId,_tmpExternalStatus,_tmpServerId,_tmpRemoteId,_tmpRemoteAlbumId,_tmpRemoteArtistId,_tmpRemotePath,_tmpProviderExtra,_tmpContentHash,_tmpCodec,_tmpContainer,_tmpSampleRate,_tmpBitDepth,_tmpBitrate,_tmpChannels,_tmpLossless,_tmpAudioMime,_tmpCoverHash,_tmpCoverUrl,_tmpSortTitle,_tmpSortArtist,_tmpSortAlbumArtist,_tmpSortAlbum,_tmpCompilation,_tmpComposer,_tmpRgTrackGain,_tmpRgTrackPeak,_tmpRgAlbumGain,_tmpRgAlbumPeak,_tmpUserKey,_tmpMatchKey,_tmpAlbumCanon,_tmpAlbumKey,_tmpAlbumTitleKey,_tmpArtistKey,_tmpGenreKey,_tmpComposerKey,_tmpTitleSort,_tmpArtistSort,_tmpAlbumSort,_tmpTitleLetter,_tmpSearchText,_tmpPlayable,_tmpTitleSearch,_tmpArtistAlbumSearch,_tmpDisplayTitle,_tmpDisplayArtist,_tmpDisplayAlbumArtist,_tmpDisplayAlbum,_tmpDisplayGenre,_tmpDisplayYear,_tmpDisplayTrackNo,_tmpDisplayDiscNo,_tmpDisplayComposer,_tmpOverridesHash,_tmpExtraJson,_tmpVolumeId,_tmpMediastoreId,_tmpMediaKind,_tmpFolderPath,_tmpFolderKey);
                _result.add(_item);
            }
            // The list is fully built before the statement closes, so it does not depend on the
            // statement afterwards. A query that matches no rows returns an empty list, never
            // null.
            return _result;
        } finally {
            // The statement is closed whether the method returns or throws. That includes failures
            // from getColumnIndexOrThrow, from binding, or from step.
            _stmt.close();
        }
    }

    /**
     * Public entry point that forwards its three arguments unchanged to countByKey and returns
     * that result as is.
     */
    public static int runCountByKey(String sql, String key, SQLiteConnection connection) {
        return countByText(sql, key, connection);
    }

    /**
     * Runs a query with one text argument and maps each row to a LetterCount made from a key and a
     * count.
     */
    private static final List queryKeyCounts(String arg0, String arg1, SQLiteConnection _connection) {
        final SQLiteStatement _stmt = _connection.prepare(arg0);
        try {
            int _argIndex = 1;
            // Exactly one text value is bound, into slot 1. The SQL must have a single
            // placeholder.
            _stmt.bindText(_argIndex, arg1);
            // An empty result gives an empty list, not null.
            final List _result = new ArrayList();
            while (_stmt.step()) {
                final LetterCount _item;
                final String _tmpKey;
                // The key is taken from column 0 and the count from column 1 by position. The
                // SQL's select list must keep that order.
                _tmpKey = _stmt.getText(0);
                final int _tmpCount;
                // The count is read as a long and narrowed to int. Counts above 2147483647 would
                // wrap to negative values.
                _tmpCount = (int) (_stmt.getLong(1));
                _item = new LetterCount(_tmpKey,_tmpCount);
                // Rows are collected in the order step() returns them. No rows gives an empty
                // list.
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Public entry point that forwards sql, both ints and the connection unchanged to queryList.
     */
    public static List runQueryList(String sql, int first, int second, SQLiteConnection connection) {
        return readTracks(sql, first, second, connection);
    }

    /**
     * Runs a query with one text parameter per key in arg1 and maps each row to a SpellingCount.
     */
    private static final List queryByKeys(String arg0, List arg1, SQLiteConnection _connection) {
        final SQLiteStatement _stmt = _connection.prepare(arg0);
        try {
            int _argIndex = 1;
            // Keys are bound in list order starting at slot 1. For example, three keys fill slots
            // 1, 2 and 3. The SQL in arg0 must contain exactly as many placeholders as arg1 has
            // entries, so it has to be built for this list's size. An empty list binds nothing.
            for (Object _key : arg1) {
                // Each element is cast to String. A non-String entry throws ClassCastException
                // after the earlier keys have already been bound, and the finally block still
                // closes the statement.
                _stmt.bindText(_argIndex, (String) _key);
                _argIndex++;
            }
            final List _result = new ArrayList();
            while (_stmt.step()) {
                final SpellingCount _item;
                final String _tmpUserKey;
                // Columns are read by position, not by name. The query's select list must be, in
                // this order: user key, display value, count, example id. Renaming a column in the
                // query changes nothing here, but reordering it does.
                _tmpUserKey = _stmt.getText(0);
                final String _tmpDisplayValue;
                _tmpDisplayValue = _stmt.getText(1);
                final int _tmpCount;
                // The count is narrowed from long to int. Values above 2147483647 would wrap.
                _tmpCount = (int) (_stmt.getLong(2));
                final String _tmpExampleId;
                // The example id is read with no null check, like every column in this row.
                _tmpExampleId = _stmt.getText(3);
                _item = new SpellingCount(_tmpUserKey,_tmpDisplayValue,_tmpCount,_tmpExampleId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The statement is closed even when binding or the cast above throws.
            _stmt.close();
        }
    }

    /**
     * Public entry point that forwards sql, the key, both ints and the connection unchanged to
     * queryListByKey.
     */
    public static List runQueryListByKey(String sql, String key, int first, int second, SQLiteConnection connection) {
        return queryTracks(sql, key, first, second, connection);
    }

    // ---- from TrackDao.22.java ----



    /**
     * Reads every row produced by sql into a TrackEntity and returns them as a list. key, limit
     * and offset are handed to the statement before any column is looked up, and the statement is
     * closed before this method returns or throws.
     */
    private static final List queryTracks2(String sql, String key, int limit, int offset, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            _stmt.bindText(1, key);
            _stmt.bindLong(2, limit);
            _stmt.bindLong(3, offset);
            // Every column index is looked up once here, before the row loop, and then reused for
            // each row instead of being resolved again per row.
            int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int originColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
            int titleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int artistColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
            int albumArtistColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
            int albumColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
            int genreColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
            int yearColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            int trackNoColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
            int discNoColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
            int durationMsColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            int addedAtColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            int audioPathColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
            int sourceUriColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
            int documentIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
            int sourceNameColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
            int sourceSizeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
            int sourceMtimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
            int sourceMimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
            int fingerprintColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            int externalLibraryIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
            int externalStatusColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
            int serverIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            int remoteIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
            int remoteAlbumIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
            int remoteArtistIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
            int remotePathColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
            int providerExtraColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
            int contentHashColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
            int codecColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
            int containerColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
            int sampleRateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
            int bitDepthColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
            int bitrateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
            int channelsColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
            int losslessColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
            int audioMimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
            int coverHashColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
            int coverUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
            int sortTitleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
            int sortArtistColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
            int sortAlbumArtistColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
            int sortAlbumColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
            int compilationColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
            int composerColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
            int rgTrackGainColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
            int rgTrackPeakColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
            int rgAlbumGainColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
            int rgAlbumPeakColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
            int userKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
            int matchKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
            int albumCanonColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
            int albumKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            int albumTitleKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
            int artistKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            int genreKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            int composerKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
            int titleSortColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            int artistSortColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            int albumSortColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
            int titleLetterColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            int searchTextColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
            int playableColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
            int titleSearchColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
            int artistAlbumSearchColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
            int displayTitleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
            int displayArtistColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            int displayAlbumArtistColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
            int displayAlbumColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
            int displayGenreColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
            int displayYearColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
            int displayTrackNoColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
            int displayDiscNoColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
            int displayComposerColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
            int overridesHashColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
            int extraJsonColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            int volumeIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
            int mediastoreIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
            int mediaKindColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
            int folderPathColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
            int folderKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
            // One entity is added per row, in the order the rows come back. With no rows the
            // result is an empty list, never null.
            ArrayList tracks = new ArrayList();
            while (_stmt.step()) {
                // id, origin and title are read without a null check. So are userKey, albumCanon,
                // albumKey, albumTitleKey, the three sort keys, titleLetter, the search columns
                // and displayTitle. Every other text column maps SQL null to Java null.
                String id = _stmt.getText(idColumn);
                String origin = _stmt.getText(originColumn);
                String title = _stmt.getText(titleColumn);
                String artist = _stmt.isNull(artistColumn) ? null : _stmt.getText(artistColumn);
                String albumArtist = _stmt.isNull(albumArtistColumn) ? null : _stmt.getText(albumArtistColumn);
                String album = _stmt.isNull(albumColumn) ? null : _stmt.getText(albumColumn);
                String genre = _stmt.isNull(genreColumn) ? null : _stmt.getText(genreColumn);
                // Integer columns are read as long and narrowed with a plain cast, which keeps
                // only the low 32 bits. So 2024 stays 2024, 4294967297 becomes 1, and 2147483648
                // becomes -2147483648. Every (int) cast below behaves the same way.
                Integer year = _stmt.isNull(yearColumn) ? null : Integer.valueOf((int) _stmt.getLong(yearColumn));
                Integer trackNo = _stmt.isNull(trackNoColumn) ? null : Integer.valueOf((int) _stmt.getLong(trackNoColumn));
                Integer discNo = _stmt.isNull(discNoColumn) ? null : Integer.valueOf((int) _stmt.getLong(discNoColumn));
                Long durationMs = _stmt.isNull(durationMsColumn) ? null : Long.valueOf(_stmt.getLong(durationMsColumn));
                // addedAt is a primitive long read without a null check, so it is treated as a
                // required column and cannot come back as null.
                long addedAt = _stmt.getLong(addedAtColumn);
                String audioPath = _stmt.isNull(audioPathColumn) ? null : _stmt.getText(audioPathColumn);
                String sourceUri = _stmt.isNull(sourceUriColumn) ? null : _stmt.getText(sourceUriColumn);
                String documentId = _stmt.isNull(documentIdColumn) ? null : _stmt.getText(documentIdColumn);
                String sourceName = _stmt.isNull(sourceNameColumn) ? null : _stmt.getText(sourceNameColumn);
                Long sourceSize = _stmt.isNull(sourceSizeColumn) ? null : Long.valueOf(_stmt.getLong(sourceSizeColumn));
                Long sourceMtime = _stmt.isNull(sourceMtimeColumn) ? null : Long.valueOf(_stmt.getLong(sourceMtimeColumn));
                String sourceMime = _stmt.isNull(sourceMimeColumn) ? null : _stmt.getText(sourceMimeColumn);
                String fingerprint = _stmt.isNull(fingerprintColumn) ? null : _stmt.getText(fingerprintColumn);
                String externalLibraryId = _stmt.isNull(externalLibraryIdColumn) ? null : _stmt.getText(externalLibraryIdColumn);
                String externalStatus = _stmt.isNull(externalStatusColumn) ? null : _stmt.getText(externalStatusColumn);
                String serverId = _stmt.isNull(serverIdColumn) ? null : _stmt.getText(serverIdColumn);
                String remoteId = _stmt.isNull(remoteIdColumn) ? null : _stmt.getText(remoteIdColumn);
                String remoteAlbumId = _stmt.isNull(remoteAlbumIdColumn) ? null : _stmt.getText(remoteAlbumIdColumn);
                String remoteArtistId = _stmt.isNull(remoteArtistIdColumn) ? null : _stmt.getText(remoteArtistIdColumn);
                String remotePath = _stmt.isNull(remotePathColumn) ? null : _stmt.getText(remotePathColumn);
                String providerExtra = _stmt.isNull(providerExtraColumn) ? null : _stmt.getText(providerExtraColumn);
                String contentHash = _stmt.isNull(contentHashColumn) ? null : _stmt.getText(contentHashColumn);
                String codec = _stmt.isNull(codecColumn) ? null : _stmt.getText(codecColumn);
                String container = _stmt.isNull(containerColumn) ? null : _stmt.getText(containerColumn);
                Integer sampleRate = _stmt.isNull(sampleRateColumn) ? null : Integer.valueOf((int) _stmt.getLong(sampleRateColumn));
                Integer bitDepth = _stmt.isNull(bitDepthColumn) ? null : Integer.valueOf((int) _stmt.getLong(bitDepthColumn));
                Integer bitrate = _stmt.isNull(bitrateColumn) ? null : Integer.valueOf((int) _stmt.getLong(bitrateColumn));
                Integer channels = _stmt.isNull(channelsColumn) ? null : Integer.valueOf((int) _stmt.getLong(channelsColumn));
                Integer losslessValue = _stmt.isNull(losslessColumn) ? null : Integer.valueOf((int) _stmt.getLong(losslessColumn));
                // Any nonzero value counts as true, but the long is narrowed to int first. So 2
                // gives true and 0 gives false, while 4294967296 narrows to 0 and also gives
                // false. A SQL null stays null, which keeps "unknown" apart from false.
                Boolean lossless = losslessValue == null ? null : Boolean.valueOf(losslessValue.intValue() != 0);
                String audioMime = _stmt.isNull(audioMimeColumn) ? null : _stmt.getText(audioMimeColumn);
                String coverHash = _stmt.isNull(coverHashColumn) ? null : _stmt.getText(coverHashColumn);
                String coverUrl = _stmt.isNull(coverUrlColumn) ? null : _stmt.getText(coverUrlColumn);
                String sortTitle = _stmt.isNull(sortTitleColumn) ? null : _stmt.getText(sortTitleColumn);
                String sortArtist = _stmt.isNull(sortArtistColumn) ? null : _stmt.getText(sortArtistColumn);
                String sortAlbumArtist = _stmt.isNull(sortAlbumArtistColumn) ? null : _stmt.getText(sortAlbumArtistColumn);
                String sortAlbum = _stmt.isNull(sortAlbumColumn) ? null : _stmt.getText(sortAlbumColumn);
                // Unlike the optional columns, compilation has no isNull check, so the query is
                // relied on to always supply a value here. The same int narrowing happens before
                // the != 0 test, so only the low 32 bits decide the result.
                boolean compilation = ((int) _stmt.getLong(compilationColumn)) != 0;
                String composer = _stmt.isNull(composerColumn) ? null : _stmt.getText(composerColumn);
                // The replay-gain values keep null apart from 0.0, since 0.0 is a real gain value
                // and must not stand for "absent".
                Double rgTrackGain = _stmt.isNull(rgTrackGainColumn) ? null : Double.valueOf(_stmt.getDouble(rgTrackGainColumn));
                Double rgTrackPeak = _stmt.isNull(rgTrackPeakColumn) ? null : Double.valueOf(_stmt.getDouble(rgTrackPeakColumn));
                Double rgAlbumGain = _stmt.isNull(rgAlbumGainColumn) ? null : Double.valueOf(_stmt.getDouble(rgAlbumGainColumn));
                Double rgAlbumPeak = _stmt.isNull(rgAlbumPeakColumn) ? null : Double.valueOf(_stmt.getDouble(rgAlbumPeakColumn));
                String userKey = _stmt.getText(userKeyColumn);
                String matchKey = _stmt.isNull(matchKeyColumn) ? null : _stmt.getText(matchKeyColumn);
                String albumCanon = _stmt.getText(albumCanonColumn);
                String albumKey = _stmt.getText(albumKeyColumn);
                String albumTitleKey = _stmt.getText(albumTitleKeyColumn);
                String artistKey = _stmt.isNull(artistKeyColumn) ? null : _stmt.getText(artistKeyColumn);
                String genreKey = _stmt.isNull(genreKeyColumn) ? null : _stmt.getText(genreKeyColumn);
                String composerKey = _stmt.isNull(composerKeyColumn) ? null : _stmt.getText(composerKeyColumn);
                String titleSort = _stmt.getText(titleSortColumn);
                String artistSort = _stmt.getText(artistSortColumn);
                String albumSort = _stmt.getText(albumSortColumn);
                String titleLetter = _stmt.getText(titleLetterColumn);
                String searchText = _stmt.getText(searchTextColumn);
                // Like compilation, playable has no null check, is narrowed to int, and is true
                // for any nonzero value.
                boolean playable = ((int) _stmt.getLong(playableColumn)) != 0;
                String titleSearch = _stmt.getText(titleSearchColumn);
                String artistAlbumSearch = _stmt.getText(artistAlbumSearchColumn);
                String displayTitle = _stmt.getText(displayTitleColumn);
                String displayArtist = _stmt.isNull(displayArtistColumn) ? null : _stmt.getText(displayArtistColumn);
                String displayAlbumArtist = _stmt.isNull(displayAlbumArtistColumn) ? null : _stmt.getText(displayAlbumArtistColumn);
                String displayAlbum;
                if (_stmt.isNull(displayAlbumColumn)) {
                    displayAlbum = null;
                } else {
                    displayAlbum = _stmt.getText(displayAlbumColumn);
                }
                String displayGenre = _stmt.isNull(displayGenreColumn) ? null : _stmt.getText(displayGenreColumn);
                Integer displayYear = _stmt.isNull(displayYearColumn) ? null : Integer.valueOf((int) _stmt.getLong(displayYearColumn));
                Integer displayTrackNo = _stmt.isNull(displayTrackNoColumn) ? null : Integer.valueOf((int) _stmt.getLong(displayTrackNoColumn));
                Integer displayDiscNo = _stmt.isNull(displayDiscNoColumn) ? null : Integer.valueOf((int) _stmt.getLong(displayDiscNoColumn));
                String displayComposer = _stmt.isNull(displayComposerColumn) ? null : _stmt.getText(displayComposerColumn);
                String overridesHash = _stmt.isNull(overridesHashColumn) ? null : _stmt.getText(overridesHashColumn);
                String extraJson = _stmt.isNull(extraJsonColumn) ? null : _stmt.getText(extraJsonColumn);
                String volumeId = _stmt.isNull(volumeIdColumn) ? null : _stmt.getText(volumeIdColumn);
                Long mediastoreId = _stmt.isNull(mediastoreIdColumn) ? null : Long.valueOf(_stmt.getLong(mediastoreIdColumn));
                String mediaKind = _stmt.isNull(mediaKindColumn) ? null : _stmt.getText(mediaKindColumn);
                String folderPath = _stmt.isNull(folderPathColumn) ? null : _stmt.getText(folderPathColumn);
                String folderKey = null;
                if (!_stmt.isNull(folderKeyColumn)) {
                    folderKey = _stmt.getText(folderKeyColumn);
                }
                // The arguments are positional, and long runs of neighbours share a type (String
                // and Integer values side by side). A swap here still compiles and silently puts
                // data in the wrong field, so keep this order in step with the TrackEntity
                // constructor.
                tracks.add(new TrackEntity(id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo, durationMs, addedAt, audioPath, sourceUri, documentId, sourceName, sourceSize, sourceMtime, sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId, remoteAlbumId, remoteArtistId, remotePath, providerExtra, contentHash, codec, container, sampleRate, bitDepth, bitrate, channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist, sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain, rgTrackPeak, rgAlbumGain, rgAlbumPeak, userKey, matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey, composerKey, titleSort, artistSort, albumSort, titleLetter, searchText, playable, titleSearch, artistAlbumSearch, displayTitle, displayArtist, displayAlbumArtist, displayAlbum, displayGenre, displayYear, displayTrackNo, displayDiscNo, displayComposer, overridesHash, extraJson, volumeId, mediastoreId, mediaKind, folderPath, folderKey));
            }
            return tracks;
        } finally {
            _stmt.close();
        }
    }

    // Runs the track query on the given connection.
    public static List queryTracksOnConnection(String sql, int first, int second, SQLiteConnection connection) {
        // first and second are passed through unchanged and in the same order, and nothing here
        // checks their values.
        return queryTracks(sql, first, second, connection);
    }

    // ---- from TrackDao.23.java ----



  // Binds the text argument and the two numeric arguments, then maps every row to a TrackEntity.
  private static final List queryTracksByText(String sql, String text, int limit, int offset,
      SQLiteConnection _connection) {
    // This method owns the prepared statement for its whole life. The finally block closes it on a
    // normal return and also when binding, a column lookup or a row read throws.
    final SQLiteStatement _stmt = _connection.prepare(sql);
    try {
      // Placeholder positions are 1-based and fixed. The SQL must have exactly three parameters,
      // in the order text, limit, offset. If it has fewer, binding position 3 fails. If they are
      // ordered differently, the values land on the wrong parameters without any error.
      _stmt.bindText(1, text);
      // The int limit and offset are widened to long for binding, so every int value binds
      // unchanged.
      _stmt.bindLong(2, limit);
      _stmt.bindLong(3, offset);
      // Column positions are resolved once, before any row is read, not once per row.
      // getColumnIndexOrThrow throws when the result set lacks a name. The query must therefore
      // return all 81 named columns, from id through folder_key, even if only some are used.
      // Renaming a column in the SQL breaks this mapping.
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfOrigin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
      final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
      final int _columnIndexOfArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
      final int _columnIndexOfAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
      final int _columnIndexOfAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
      final int _columnIndexOfGenre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
      final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
      final int _columnIndexOfTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
      final int _columnIndexOfDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
      final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
      final int _columnIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
      final int _columnIndexOfAudioPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
      final int _columnIndexOfSourceUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
      final int _columnIndexOfDocumentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
      final int _columnIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
      final int _columnIndexOfSourceSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
      final int _columnIndexOfSourceMtime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
      final int _columnIndexOfSourceMime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
      final int _columnIndexOfFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
      final int _columnIndexOfExternalLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
      final int _columnIndexOfExternalStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
      final int _columnIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
      final int _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
      final int _columnIndexOfRemoteAlbumId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
      final int _columnIndexOfRemoteArtistId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
      final int _columnIndexOfRemotePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
      final int _columnIndexOfProviderExtra = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
      final int _columnIndexOfContentHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
      final int _columnIndexOfCodec = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
      final int _columnIndexOfContainer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
      final int _columnIndexOfSampleRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
      final int _columnIndexOfBitDepth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
      final int _columnIndexOfBitrate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
      final int _columnIndexOfChannels = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
      final int _columnIndexOfLossless = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
      final int _columnIndexOfAudioMime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
      final int _columnIndexOfCoverHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
      final int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
      final int _columnIndexOfSortTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
      final int _columnIndexOfSortArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
      final int _columnIndexOfSortAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
      final int _columnIndexOfSortAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
      final int _columnIndexOfCompilation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
      final int _columnIndexOfComposer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
      final int _columnIndexOfRgTrackGain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
      final int _columnIndexOfRgTrackPeak = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
      final int _columnIndexOfRgAlbumGain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
      final int _columnIndexOfRgAlbumPeak = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
      final int _columnIndexOfUserKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
      final int _columnIndexOfMatchKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
      final int _columnIndexOfAlbumCanon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
      final int _columnIndexOfAlbumKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
      final int _columnIndexOfAlbumTitleKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
      final int _columnIndexOfArtistKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
      final int _columnIndexOfGenreKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
      final int _columnIndexOfComposerKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
      final int _columnIndexOfTitleSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
      final int _columnIndexOfArtistSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
      final int _columnIndexOfAlbumSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
      final int _columnIndexOfTitleLetter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
      final int _columnIndexOfSearchText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
      final int _columnIndexOfPlayable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
      final int _columnIndexOfTitleSearch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
      final int _columnIndexOfArtistAlbumSearch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
      final int _columnIndexOfDisplayTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
      final int _columnIndexOfDisplayArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
      final int _columnIndexOfDisplayAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
      final int _columnIndexOfDisplayAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
      final int _columnIndexOfDisplayGenre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
      final int _columnIndexOfDisplayYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
      final int _columnIndexOfDisplayTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
      final int _columnIndexOfDisplayDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
      final int _columnIndexOfDisplayComposer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
      final int _columnIndexOfOverridesHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
      final int _columnIndexOfExtraJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
      final int _columnIndexOfVolumeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
      final int _columnIndexOfMediastoreId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
      final int _columnIndexOfMediaKind = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
      final int _columnIndexOfFolderPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
      final int _columnIndexOfFolderKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
      // With no matching rows the loop never runs and an empty list comes back, never null.
      final List<TrackEntity> _result = new ArrayList<TrackEntity>();
      // step() advances one row at a time and returns false once no rows are left. The rows keep
      // the order the SQL produces.
      while (_stmt.step()) {
        final TrackEntity _item;
        final String _tmpId;
        // id, origin and title are read without an isNull check. The query must therefore supply
        // non-null values for them; only the columns guarded by isNull may be NULL.
        _tmpId = _stmt.getText(_columnIndexOfId);
        final String _tmpOrigin;
        _tmpOrigin = _stmt.getText(_columnIndexOfOrigin);
        final String _tmpTitle;
        _tmpTitle = _stmt.getText(_columnIndexOfTitle);
        final String _tmpArtist;
        if (_stmt.isNull(_columnIndexOfArtist)) {
          _tmpArtist = null;
        } else {
          _tmpArtist = _stmt.getText(_columnIndexOfArtist);
        }
        final String _tmpAlbumArtist;
        if (_stmt.isNull(_columnIndexOfAlbumArtist)) {
          _tmpAlbumArtist = null;
        } else {
          _tmpAlbumArtist = _stmt.getText(_columnIndexOfAlbumArtist);
        }
        final String _tmpAlbum;
        if (_stmt.isNull(_columnIndexOfAlbum)) {
          _tmpAlbum = null;
        } else {
          _tmpAlbum = _stmt.getText(_columnIndexOfAlbum);
        }
        final String _tmpGenre;
        if (_stmt.isNull(_columnIndexOfGenre)) {
          _tmpGenre = null;
        } else {
          _tmpGenre = _stmt.getText(_columnIndexOfGenre);
        }
        // Boxed Integer lets a NULL column stay null. A primitive read would turn it into a
        // number.
        final Integer _tmpYear;
        if (_stmt.isNull(_columnIndexOfYear)) {
          _tmpYear = null;
        } else {
          // The long is narrowed to int, so values outside the int range wrap. For example,
          // 3000000000 becomes -1294967296. The same narrowing applies to every Integer column
          // here.
          _tmpYear = (int) (_stmt.getLong(_columnIndexOfYear));
        }
        final Integer _tmpTrackNo;
        if (_stmt.isNull(_columnIndexOfTrackNo)) {
          _tmpTrackNo = null;
        } else {
          _tmpTrackNo = (int) (_stmt.getLong(_columnIndexOfTrackNo));
        }
        final Integer _tmpDiscNo;
        if (_stmt.isNull(_columnIndexOfDiscNo)) {
          _tmpDiscNo = null;
        } else {
          _tmpDiscNo = (int) (_stmt.getLong(_columnIndexOfDiscNo));
        }
        // Duration is kept as a full Long with no narrowing, as are source_size, source_mtime and
        // mediastore_id.
        final Long _tmpDurationMs;
        if (_stmt.isNull(_columnIndexOfDurationMs)) {
          _tmpDurationMs = null;
        } else {
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
        }
        final long _tmpAddedAt;
        // added_at is a primitive long with no null check, so the query must supply a value for
        // every row.
        _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt);
        final String _tmpAudioPath;
        if (_stmt.isNull(_columnIndexOfAudioPath)) {
          _tmpAudioPath = null;
        } else {
          _tmpAudioPath = _stmt.getText(_columnIndexOfAudioPath);
        }
        final String _tmpSourceUri;
        if (_stmt.isNull(_columnIndexOfSourceUri)) {
          _tmpSourceUri = null;
        } else {
          _tmpSourceUri = _stmt.getText(_columnIndexOfSourceUri);
        }
        final String _tmpDocumentId;
        if (_stmt.isNull(_columnIndexOfDocumentId)) {
          _tmpDocumentId = null;
        } else {
          _tmpDocumentId = _stmt.getText(_columnIndexOfDocumentId);
        }
        final String _tmpSourceName;
        if (_stmt.isNull(_columnIndexOfSourceName)) {
          _tmpSourceName = null;
        } else {
          _tmpSourceName = _stmt.getText(_columnIndexOfSourceName);
        }
        final Long _tmpSourceSize;
        if (_stmt.isNull(_columnIndexOfSourceSize)) {
          _tmpSourceSize = null;
        } else {
          _tmpSourceSize = _stmt.getLong(_columnIndexOfSourceSize);
        }
        final Long _tmpSourceMtime;
        if (_stmt.isNull(_columnIndexOfSourceMtime)) {
          _tmpSourceMtime = null;
        } else {
          _tmpSourceMtime = _stmt.getLong(_columnIndexOfSourceMtime);
        }
        final String _tmpSourceMime;
        if (_stmt.isNull(_columnIndexOfSourceMime)) {
          _tmpSourceMime = null;
        } else {
          _tmpSourceMime = _stmt.getText(_columnIndexOfSourceMime);
        }
        final String _tmpFingerprint;
        if (_stmt.isNull(_columnIndexOfFingerprint)) {
          _tmpFingerprint = null;
        } else {
          _tmpFingerprint = _stmt.getText(_columnIndexOfFingerprint);
        }
        final String _tmpExternalLibraryId;
        if (_stmt.isNull(_columnIndexOfExternalLibraryId)) {
          _tmpExternalLibraryId = null;
        } else {
          _tmpExternalLibraryId = _stmt.getText(_columnIndexOfExternalLibraryId);
        }
        final String _tmpExternalStatus;
        if (_stmt.isNull(_columnIndexOfExternalStatus)) {
          _tmpExternalStatus = null;
        } else {
          _tmpExternalStatus = _stmt.getText(_columnIndexOfExternalStatus);
        }
        final String _tmpServerId;
        if (_stmt.isNull(_columnIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _stmt.getText(_columnIndexOfServerId);
        }
        final String _tmpRemoteId;
        if (_stmt.isNull(_columnIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId);
        }
        final String _tmpRemoteAlbumId;
        if (_stmt.isNull(_columnIndexOfRemoteAlbumId)) {
          _tmpRemoteAlbumId = null;
        } else {
          _tmpRemoteAlbumId = _stmt.getText(_columnIndexOfRemoteAlbumId);
        }
        final String _tmpRemoteArtistId;
        if (_stmt.isNull(_columnIndexOfRemoteArtistId)) {
          _tmpRemoteArtistId = null;
        } else {
          _tmpRemoteArtistId = _stmt.getText(_columnIndexOfRemoteArtistId);
        }
        final String _tmpRemotePath;
        if (_stmt.isNull(_columnIndexOfRemotePath)) {
          _tmpRemotePath = null;
        } else {
          _tmpRemotePath = _stmt.getText(_columnIndexOfRemotePath);
        }
        final String _tmpProviderExtra;
        if (_stmt.isNull(_columnIndexOfProviderExtra)) {
          _tmpProviderExtra = null;
        } else {
          _tmpProviderExtra = _stmt.getText(_columnIndexOfProviderExtra);
        }
        final String _tmpContentHash;
        if (_stmt.isNull(_columnIndexOfContentHash)) {
          _tmpContentHash = null;
        } else {
          _tmpContentHash = _stmt.getText(_columnIndexOfContentHash);
        }
        final String _tmpCodec;
        if (_stmt.isNull(_columnIndexOfCodec)) {
          _tmpCodec = null;
        } else {
          _tmpCodec = _stmt.getText(_columnIndexOfCodec);
        }
        final String _tmpContainer;
        if (_stmt.isNull(_columnIndexOfContainer)) {
          _tmpContainer = null;
        } else {
          _tmpContainer = _stmt.getText(_columnIndexOfContainer);
        }
        final Integer _tmpSampleRate;
        if (_stmt.isNull(_columnIndexOfSampleRate)) {
          _tmpSampleRate = null;
        } else {
          _tmpSampleRate = (int) (_stmt.getLong(_columnIndexOfSampleRate));
        }
        final Integer _tmpBitDepth;
        if (_stmt.isNull(_columnIndexOfBitDepth)) {
          _tmpBitDepth = null;
        } else {
          _tmpBitDepth = (int) (_stmt.getLong(_columnIndexOfBitDepth));
        }
        final Integer _tmpBitrate;
        if (_stmt.isNull(_columnIndexOfBitrate)) {
          _tmpBitrate = null;
        } else {
          _tmpBitrate = (int) (_stmt.getLong(_columnIndexOfBitrate));
        }
        final Integer _tmpChannels;
        if (_stmt.isNull(_columnIndexOfChannels)) {
          _tmpChannels = null;
        } else {
          _tmpChannels = (int) (_stmt.getLong(_columnIndexOfChannels));
        }
        // lossless is tri-state. NULL stays null (unknown), 0 becomes false, and any other value
        // becomes true; for example, 2 gives true.
        final Boolean _tmpLossless;
        final Integer _tmp;
        if (_stmt.isNull(_columnIndexOfLossless)) {
          _tmp = null;
        } else {
          // The value is narrowed to int before the zero test, so only its low 32 bits decide the
          // result.
          _tmp = (int) (_stmt.getLong(_columnIndexOfLossless));
        }
        // The null check has to come before the comparison. Unboxing a null Integer in `_tmp != 0`
        // would throw NullPointerException.
        _tmpLossless = _tmp == null ? null : _tmp != 0;
        final String _tmpAudioMime;
        if (_stmt.isNull(_columnIndexOfAudioMime)) {
          _tmpAudioMime = null;
        } else {
          _tmpAudioMime = _stmt.getText(_columnIndexOfAudioMime);
        }
        final String _tmpCoverHash;
        if (_stmt.isNull(_columnIndexOfCoverHash)) {
          _tmpCoverHash = null;
        } else {
          _tmpCoverHash = _stmt.getText(_columnIndexOfCoverHash);
        }
        final String _tmpCoverUrl;
        if (_stmt.isNull(_columnIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl);
        }
        final String _tmpSortTitle;
        if (_stmt.isNull(_columnIndexOfSortTitle)) {
          _tmpSortTitle = null;
        } else {
          _tmpSortTitle = _stmt.getText(_columnIndexOfSortTitle);
        }
        final String _tmpSortArtist;
        if (_stmt.isNull(_columnIndexOfSortArtist)) {
          _tmpSortArtist = null;
        } else {
          _tmpSortArtist = _stmt.getText(_columnIndexOfSortArtist);
        }
        final String _tmpSortAlbumArtist;
        if (_stmt.isNull(_columnIndexOfSortAlbumArtist)) {
          _tmpSortAlbumArtist = null;
        } else {
          _tmpSortAlbumArtist = _stmt.getText(_columnIndexOfSortAlbumArtist);
        }
        final String _tmpSortAlbum;
        if (_stmt.isNull(_columnIndexOfSortAlbum)) {
          _tmpSortAlbum = null;
        } else {
          _tmpSortAlbum = _stmt.getText(_columnIndexOfSortAlbum);
        }
        // Unlike lossless, compilation is a primitive boolean with no null branch. Any nonzero
        // value reads as true.
        final boolean _tmpCompilation;
        final int _tmp_1;
        _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCompilation));
        _tmpCompilation = _tmp_1 != 0;
        final String _tmpComposer;
        if (_stmt.isNull(_columnIndexOfComposer)) {
          _tmpComposer = null;
        } else {
          _tmpComposer = _stmt.getText(_columnIndexOfComposer);
        }
        // The four replay-gain values are read as doubles and stay null when the column is NULL.
        // They are never set to 0.0, so "no value" stays distinct from a gain of zero.
        final Double _tmpRgTrackGain;
        if (_stmt.isNull(_columnIndexOfRgTrackGain)) {
          _tmpRgTrackGain = null;
        } else {
          _tmpRgTrackGain = _stmt.getDouble(_columnIndexOfRgTrackGain);
        }
        final Double _tmpRgTrackPeak;
        if (_stmt.isNull(_columnIndexOfRgTrackPeak)) {
          _tmpRgTrackPeak = null;
        } else {
          _tmpRgTrackPeak = _stmt.getDouble(_columnIndexOfRgTrackPeak);
        }
        final Double _tmpRgAlbumGain;
        if (_stmt.isNull(_columnIndexOfRgAlbumGain)) {
          _tmpRgAlbumGain = null;
        } else {
          _tmpRgAlbumGain = _stmt.getDouble(_columnIndexOfRgAlbumGain);
        }
        final Double _tmpRgAlbumPeak;
        if (_stmt.isNull(_columnIndexOfRgAlbumPeak)) {
          _tmpRgAlbumPeak = null;
        } else {
          _tmpRgAlbumPeak = _stmt.getDouble(_columnIndexOfRgAlbumPeak);
        }
        final String _tmpUserKey;
        // user_key is read without a null check, like album_canon, album_key and album_title_key
        // below. The query must supply non-null values for all of them.
        _tmpUserKey = _stmt.getText(_columnIndexOfUserKey);
        final String _tmpMatchKey;
        // match_key may be NULL, unlike user_key just above it.
        if (_stmt.isNull(_columnIndexOfMatchKey)) {
          _tmpMatchKey = null;
        } else {
          _tmpMatchKey = _stmt.getText(_columnIndexOfMatchKey);
        }
        final String _tmpAlbumCanon;
        _tmpAlbumCanon = _stmt.getText(_columnIndexOfAlbumCanon);
        final String _tmpAlbumKey;
        _tmpAlbumKey = _stmt.getText(_columnIndexOfAlbumKey);
        final String _tmpAlbumTitleKey;
        _tmpAlbumTitleKey = _stmt.getText(_columnIndexOfAlbumTitleKey);
        final String _tmpArtistKey;
        if (_stmt.isNull(_columnIndexOfArtistKey)) {
          _tmpArtistKey = null;
        } else {
          _tmpArtistKey = _stmt.getText(_columnIndexOfArtistKey);
        }
        final String _tmpGenreKey;
        if (_stmt.isNull(_columnIndexOfGenreKey)) {
          _tmpGenreKey = null;
        } else {
          _tmpGenreKey = _stmt.getText(_columnIndexOfGenreKey);
        }
        final String _tmpComposerKey;
        if (_stmt.isNull(_columnIndexOfComposerKey)) {
          _tmpComposerKey = null;
        } else {
          _tmpComposerKey = _stmt.getText(_columnIndexOfComposerKey);
        }
        final String _tmpTitleSort;
        // title_sort, artist_sort, album_sort, title_letter and search_text are all read without a
        // null check. The query must supply values for them.
        _tmpTitleSort = _stmt.getText(_columnIndexOfTitleSort);
        final String _tmpArtistSort;
        _tmpArtistSort = _stmt.getText(_columnIndexOfArtistSort);
        final String _tmpAlbumSort;
        _tmpAlbumSort = _stmt.getText(_columnIndexOfAlbumSort);
        final String _tmpTitleLetter;
        _tmpTitleLetter = _stmt.getText(_columnIndexOfTitleLetter);
        final String _tmpSearchText;
        _tmpSearchText = _stmt.getText(_columnIndexOfSearchText);
        final boolean _tmpPlayable;
        final int _tmp_2;
        // playable follows the same rule as compilation: it is never null, and any nonzero value
        // counts as true.
        _tmp_2 = (int) (_stmt.getLong(_columnIndexOfPlayable));
        _tmpPlayable = _tmp_2 != 0;
        final String _tmpTitleSearch;
        // title_search, artist_album_search and display_title are read without a null check. The
        // other display_* columns below are nullable.
        _tmpTitleSearch = _stmt.getText(_columnIndexOfTitleSearch);
        final String _tmpArtistAlbumSearch;
        _tmpArtistAlbumSearch = _stmt.getText(_columnIndexOfArtistAlbumSearch);
        final String _tmpDisplayTitle;
        _tmpDisplayTitle = _stmt.getText(_columnIndexOfDisplayTitle);
        final String _tmpDisplayArtist;
        if (_stmt.isNull(_columnIndexOfDisplayArtist)) {
          _tmpDisplayArtist = null;
        } else {
          _tmpDisplayArtist = _stmt.getText(_columnIndexOfDisplayArtist);
        }
        final String _tmpDisplayAlbumArtist;
        if (_stmt.isNull(_columnIndexOfDisplayAlbumArtist)) {
          _tmpDisplayAlbumArtist = null;
        } else {
          _tmpDisplayAlbumArtist = _stmt.getText(_columnIndexOfDisplayAlbumArtist);
        }
        final String _tmpDisplayAlbum;
        if (_stmt.isNull(_columnIndexOfDisplayAlbum)) {
          _tmpDisplayAlbum = null;
        } else {
          _tmpDisplayAlbum = _stmt.getText(_columnIndexOfDisplayAlbum);
        }
        final String _tmpDisplayGenre;
        if (_stmt.isNull(_columnIndexOfDisplayGenre)) {
          _tmpDisplayGenre = null;
        } else {
          _tmpDisplayGenre = _stmt.getText(_columnIndexOfDisplayGenre);
        }
        final Integer _tmpDisplayYear;
        if (_stmt.isNull(_columnIndexOfDisplayYear)) {
          _tmpDisplayYear = null;
        } else {
          _tmpDisplayYear = (int) (_stmt.getLong(_columnIndexOfDisplayYear));
        }
        final Integer _tmpDisplayTrackNo;
        if (_stmt.isNull(_columnIndexOfDisplayTrackNo)) {
          _tmpDisplayTrackNo = null;
        } else {
          _tmpDisplayTrackNo = (int) (_stmt.getLong(_columnIndexOfDisplayTrackNo));
        }
        final Integer _tmpDisplayDiscNo;
        if (_stmt.isNull(_columnIndexOfDisplayDiscNo)) {
          _tmpDisplayDiscNo = null;
        } else {
          _tmpDisplayDiscNo = (int) (_stmt.getLong(_columnIndexOfDisplayDiscNo));
        }
        final String _tmpDisplayComposer;
        if (_stmt.isNull(_columnIndexOfDisplayComposer)) {
          _tmpDisplayComposer = null;
        } else {
          _tmpDisplayComposer = _stmt.getText(_columnIndexOfDisplayComposer);
        }
        final String _tmpOverridesHash;
        if (_stmt.isNull(_columnIndexOfOverridesHash)) {
          _tmpOverridesHash = null;
        } else {
          _tmpOverridesHash = _stmt.getText(_columnIndexOfOverridesHash);
        }
        final String _tmpExtraJson;
        if (_stmt.isNull(_columnIndexOfExtraJson)) {
          _tmpExtraJson = null;
        } else {
          _tmpExtraJson = _stmt.getText(_columnIndexOfExtraJson);
        }
        final String _tmpVolumeId;
        if (_stmt.isNull(_columnIndexOfVolumeId)) {
          _tmpVolumeId = null;
        } else {
          _tmpVolumeId = _stmt.getText(_columnIndexOfVolumeId);
        }
        final Long _tmpMediastoreId;
        if (_stmt.isNull(_columnIndexOfMediastoreId)) {
          _tmpMediastoreId = null;
        } else {
          _tmpMediastoreId = _stmt.getLong(_columnIndexOfMediastoreId);
        }
        final String _tmpMediaKind;
        if (_stmt.isNull(_columnIndexOfMediaKind)) {
          _tmpMediaKind = null;
        } else {
          _tmpMediaKind = _stmt.getText(_columnIndexOfMediaKind);
        }
        final String _tmpFolderPath;
        if (_stmt.isNull(_columnIndexOfFolderPath)) {
          _tmpFolderPath = null;
        } else {
          _tmpFolderPath = _stmt.getText(_columnIndexOfFolderPath);
        }
        final String _tmpFolderKey;
        if (_stmt.isNull(_columnIndexOfFolderKey)) {
          _tmpFolderKey = null;
        } else {
          _tmpFolderKey = _stmt.getText(_columnIndexOfFolderKey);
        }
        // The constructor takes its arguments by position. This order must match TrackEntity's
        // parameter list exactly. Adjacent arguments of the same type, such as the many Strings,
        // would compile if swapped and quietly fill the wrong fields.
        _item = new TrackEntity(_tmpId,_tmpOrigin,_tmpTitle,_tmpArtist,_tmpAlbumArtist,_tmpAlbum,_tmpGenre,_tmpYear,_tmpTrackNo,_tmpDiscNo,_tmpDurationMs,_tmpAddedAt,_tmpAudioPath,_tmpSourceUri,_tmpDocumentId,_tmpSourceName,_tmpSourceSize,_tmpSourceMtime,_tmpSourceMime,_tmpFingerprint,_tmpExternalLibraryId,_tmpExternalStatus,_tmpServerId,_tmpRemoteId,_tmpRemoteAlbumId,_tmpRemoteArtistId,_tmpRemotePath,_tmpProviderExtra,_tmpContentHash,_tmpCodec,_tmpContainer,_tmpSampleRate,_tmpBitDepth,_tmpBitrate,_tmpChannels,_tmpLossless,_tmpAudioMime,_tmpCoverHash,_tmpCoverUrl,_tmpSortTitle,_tmpSortArtist,_tmpSortAlbumArtist,_tmpSortAlbum,_tmpCompilation,_tmpComposer,_tmpRgTrackGain,_tmpRgTrackPeak,_tmpRgAlbumGain,_tmpRgAlbumPeak,_tmpUserKey,_tmpMatchKey,_tmpAlbumCanon,_tmpAlbumKey,_tmpAlbumTitleKey,_tmpArtistKey,_tmpGenreKey,_tmpComposerKey,_tmpTitleSort,_tmpArtistSort,_tmpAlbumSort,_tmpTitleLetter,_tmpSearchText,_tmpPlayable,_tmpTitleSearch,_tmpArtistAlbumSearch,_tmpDisplayTitle,_tmpDisplayArtist,_tmpDisplayAlbumArtist,_tmpDisplayAlbum,_tmpDisplayGenre,_tmpDisplayYear,_tmpDisplayTrackNo,_tmpDisplayDiscNo,_tmpDisplayComposer,_tmpOverridesHash,_tmpExtraJson,_tmpVolumeId,_tmpMediastoreId,_tmpMediaKind,_tmpFolderPath,_tmpFolderKey);
        // Each row becomes a new TrackEntity, so the list has one entry per row, including rows
        // with duplicate values.
        _result.add(_item);
      }
      // The list is returned before the finally block runs. Every value has already been copied
      // out of the statement, so closing it does not affect the result.
      return _result;
    } finally {
      // The statement is closed here whether the method returns or throws, and the connection
      // itself stays open. The caller owns the connection and must keep it open until this method
      // returns.
      _stmt.close();
    }
  }

  // Connection callback that runs queryTracks6.
  public static List runQueryTracks6(String sql, int limit, int offset, SQLiteConnection connection) {
    return readTracks(sql, limit, offset, connection);
  }

    // ---- from TrackDao.24.java ----



    /**
     * Runs _sql with _arg0 bound to its first parameter and maps the first result row to a
     * TrackEntity. It returns null when the query yields no row. Any rows after the first are
     * never stepped to and are ignored, so _sql should match at most one row.
     */
    private static final TrackEntity readTrack(final String _sql, final String _arg0, final SQLiteConnection _connection) {
        // The statement is closed in the finally block below. That covers every path: a row is
        // found, no row is found, or a column lookup throws.
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            // SQLite parameters are numbered from 1, not 0. Only this one parameter is bound, so
            // _sql is expected to take exactly one.
            int _argIndex = 1;
            _stmt.bindText(_argIndex, _arg0);
            // All column indexes are resolved before stepping, and getColumnIndexOrThrow throws
            // when a name is missing. A result that lacks any of these columns therefore fails
            // even when no row would have matched. Renaming a column in the SQL or schema without
            // renaming it here breaks every call.
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfOrigin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
            final int _columnIndexOfAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
            final int _columnIndexOfAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
            final int _columnIndexOfGenre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
            final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            final int _columnIndexOfTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
            final int _columnIndexOfDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
            final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            final int _columnIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            final int _columnIndexOfAudioPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
            final int _columnIndexOfSourceUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
            final int _columnIndexOfDocumentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
            final int _columnIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
            final int _columnIndexOfSourceSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
            final int _columnIndexOfSourceMtime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
            final int _columnIndexOfSourceMime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
            final int _columnIndexOfFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            final int _columnIndexOfExternalLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
            final int _columnIndexOfExternalStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
            final int _columnIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            final int _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
            final int _columnIndexOfRemoteAlbumId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
            final int _columnIndexOfRemoteArtistId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
            final int _columnIndexOfRemotePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
            final int _columnIndexOfProviderExtra = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
            final int _columnIndexOfContentHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
            final int _columnIndexOfCodec = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
            final int _columnIndexOfContainer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
            final int _columnIndexOfSampleRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
            final int _columnIndexOfBitDepth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
            final int _columnIndexOfBitrate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
            final int _columnIndexOfChannels = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
            final int _columnIndexOfLossless = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
            final int _columnIndexOfAudioMime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
            final int _columnIndexOfCoverHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
            final int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
            final int _columnIndexOfSortTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
            final int _columnIndexOfSortArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
            final int _columnIndexOfSortAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
            final int _columnIndexOfSortAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
            final int _columnIndexOfCompilation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
            final int _columnIndexOfComposer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
            final int _columnIndexOfRgTrackGain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
            final int _columnIndexOfRgTrackPeak = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
            final int _columnIndexOfRgAlbumGain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
            final int _columnIndexOfRgAlbumPeak = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
            final int _columnIndexOfUserKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
            final int _columnIndexOfMatchKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
            final int _columnIndexOfAlbumCanon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
            final int _columnIndexOfAlbumKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            final int _columnIndexOfAlbumTitleKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
            final int _columnIndexOfArtistKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            final int _columnIndexOfGenreKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            final int _columnIndexOfComposerKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
            final int _columnIndexOfTitleSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            final int _columnIndexOfArtistSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            final int _columnIndexOfAlbumSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
            final int _columnIndexOfTitleLetter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            final int _columnIndexOfSearchText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
            final int _columnIndexOfPlayable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
            final int _columnIndexOfTitleSearch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
            final int _columnIndexOfArtistAlbumSearch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
            final int _columnIndexOfDisplayTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
            final int _columnIndexOfDisplayArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            final int _columnIndexOfDisplayAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
            final int _columnIndexOfDisplayAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
            final int _columnIndexOfDisplayGenre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
            final int _columnIndexOfDisplayYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
            final int _columnIndexOfDisplayTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
            final int _columnIndexOfDisplayDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
            final int _columnIndexOfDisplayComposer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
            final int _columnIndexOfOverridesHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
            final int _columnIndexOfExtraJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            final int _columnIndexOfVolumeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
            final int _columnIndexOfMediastoreId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
            final int _columnIndexOfMediaKind = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
            final int _columnIndexOfFolderPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
            final int _columnIndexOfFolderKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
            // Assigned exactly once on each branch below, either to the mapped entity or to null,
            // so it can stay final.
            final TrackEntity _result;
            // A single step reads only the first row. When it returns false, the result was empty
            // and the method returns null instead of throwing.
            if (_stmt.step()) {
                final String _tmpId;
                // id, origin and title are read without a null check, so this mapping treats them
                // as always present. The same holds later for added_at, user_key, album_canon,
                // album_key, album_title_key, the *_sort keys, title_letter, search_text,
                // title_search, artist_album_search, display_title, compilation and playable.
                // Columns that may be NULL go through the isNull branch shown next, so that the
                // entity receives null rather than a default.
                _tmpId = _stmt.getText(_columnIndexOfId);
                final String _tmpOrigin;
                _tmpOrigin = _stmt.getText(_columnIndexOfOrigin);
                final String _tmpTitle;
                _tmpTitle = _stmt.getText(_columnIndexOfTitle);
                final String _tmpArtist;
                // This is the pattern for every optional text column: SQL NULL becomes a Java
                // null, and any other value is read as text.
                if (_stmt.isNull(_columnIndexOfArtist)) {
                    _tmpArtist = null;
                } else {
                    _tmpArtist = _stmt.getText(_columnIndexOfArtist);
                }
                final String _tmpAlbumArtist;
                if (_stmt.isNull(_columnIndexOfAlbumArtist)) {
                    _tmpAlbumArtist = null;
                } else {
                    _tmpAlbumArtist = _stmt.getText(_columnIndexOfAlbumArtist);
                }
                final String _tmpAlbum;
                if (_stmt.isNull(_columnIndexOfAlbum)) {
                    _tmpAlbum = null;
                } else {
                    _tmpAlbum = _stmt.getText(_columnIndexOfAlbum);
                }
                final String _tmpGenre;
                if (_stmt.isNull(_columnIndexOfGenre)) {
                    _tmpGenre = null;
                } else {
                    _tmpGenre = _stmt.getText(_columnIndexOfGenre);
                }
                final Integer _tmpYear;
                if (_stmt.isNull(_columnIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    // Integer columns are stored as 64-bit and narrowed here with an int cast,
                    // which wraps silently instead of failing. For example, 4294967297 (2^32 + 1)
                    // becomes 1. This applies to year, track_no, disc_no, sample_rate, bit_depth,
                    // bitrate, channels and the display_* numbers.
                    _tmpYear = (int) (_stmt.getLong(_columnIndexOfYear));
                }
                final Integer _tmpTrackNo;
                if (_stmt.isNull(_columnIndexOfTrackNo)) {
                    _tmpTrackNo = null;
                } else {
                    _tmpTrackNo = (int) (_stmt.getLong(_columnIndexOfTrackNo));
                }
                final Integer _tmpDiscNo;
                if (_stmt.isNull(_columnIndexOfDiscNo)) {
                    _tmpDiscNo = null;
                } else {
                    _tmpDiscNo = (int) (_stmt.getLong(_columnIndexOfDiscNo));
                }
                // duration_ms is kept as a full Long with no narrowing, so long values are not
                // truncated. source_size, source_mtime and mediastore_id are read the same way.
                final Long _tmpDurationMs;
                if (_stmt.isNull(_columnIndexOfDurationMs)) {
                    _tmpDurationMs = null;
                } else {
                    _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
                }
                // added_at is a primitive long with no null check, so the entity always carries a
                // numeric value for it.
                final long _tmpAddedAt;
                _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt);
                final String _tmpAudioPath;
                if (_stmt.isNull(_columnIndexOfAudioPath)) {
                    _tmpAudioPath = null;
                } else {
                    _tmpAudioPath = _stmt.getText(_columnIndexOfAudioPath);
                }
                final String _tmpSourceUri;
                if (_stmt.isNull(_columnIndexOfSourceUri)) {
                    _tmpSourceUri = null;
                } else {
                    _tmpSourceUri = _stmt.getText(_columnIndexOfSourceUri);
                }
                final String _tmpDocumentId;
                if (_stmt.isNull(_columnIndexOfDocumentId)) {
                    _tmpDocumentId = null;
                } else {
                    _tmpDocumentId = _stmt.getText(_columnIndexOfDocumentId);
                }
                final String _tmpSourceName;
                if (_stmt.isNull(_columnIndexOfSourceName)) {
                    _tmpSourceName = null;
                } else {
                    _tmpSourceName = _stmt.getText(_columnIndexOfSourceName);
                }
                final Long _tmpSourceSize;
                if (_stmt.isNull(_columnIndexOfSourceSize)) {
                    _tmpSourceSize = null;
                } else {
                    _tmpSourceSize = _stmt.getLong(_columnIndexOfSourceSize);
                }
                final Long _tmpSourceMtime;
                if (_stmt.isNull(_columnIndexOfSourceMtime)) {
                    _tmpSourceMtime = null;
                } else {
                    _tmpSourceMtime = _stmt.getLong(_columnIndexOfSourceMtime);
                }
                final String _tmpSourceMime;
                if (_stmt.isNull(_columnIndexOfSourceMime)) {
                    _tmpSourceMime = null;
                } else {
                    _tmpSourceMime = _stmt.getText(_columnIndexOfSourceMime);
                }
                final String _tmpFingerprint;
                if (_stmt.isNull(_columnIndexOfFingerprint)) {
                    _tmpFingerprint = null;
                } else {
                    _tmpFingerprint = _stmt.getText(_columnIndexOfFingerprint);
                }
                final String _tmpExternalLibraryId;
                if (_stmt.isNull(_columnIndexOfExternalLibraryId)) {
                    _tmpExternalLibraryId = null;
                } else {
                    _tmpExternalLibraryId = _stmt.getText(_columnIndexOfExternalLibraryId);
                }
                final String _tmpExternalStatus;
                if (_stmt.isNull(_columnIndexOfExternalStatus)) {
                    _tmpExternalStatus = null;
                } else {
                    _tmpExternalStatus = _stmt.getText(_columnIndexOfExternalStatus);
                }
                final String _tmpServerId;
                if (_stmt.isNull(_columnIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _stmt.getText(_columnIndexOfServerId);
                }
                final String _tmpRemoteId;
                if (_stmt.isNull(_columnIndexOfRemoteId)) {
                    _tmpRemoteId = null;
                } else {
                    _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId);
                }
                final String _tmpRemoteAlbumId;
                if (_stmt.isNull(_columnIndexOfRemoteAlbumId)) {
                    _tmpRemoteAlbumId = null;
                } else {
                    _tmpRemoteAlbumId = _stmt.getText(_columnIndexOfRemoteAlbumId);
                }
                final String _tmpRemoteArtistId;
                if (_stmt.isNull(_columnIndexOfRemoteArtistId)) {
                    _tmpRemoteArtistId = null;
                } else {
                    _tmpRemoteArtistId = _stmt.getText(_columnIndexOfRemoteArtistId);
                }
                final String _tmpRemotePath;
                if (_stmt.isNull(_columnIndexOfRemotePath)) {
                    _tmpRemotePath = null;
                } else {
                    _tmpRemotePath = _stmt.getText(_columnIndexOfRemotePath);
                }
                final String _tmpProviderExtra;
                if (_stmt.isNull(_columnIndexOfProviderExtra)) {
                    _tmpProviderExtra = null;
                } else {
                    _tmpProviderExtra = _stmt.getText(_columnIndexOfProviderExtra);
                }
                final String _tmpContentHash;
                if (_stmt.isNull(_columnIndexOfContentHash)) {
                    _tmpContentHash = null;
                } else {
                    _tmpContentHash = _stmt.getText(_columnIndexOfContentHash);
                }
                final String _tmpCodec;
                if (_stmt.isNull(_columnIndexOfCodec)) {
                    _tmpCodec = null;
                } else {
                    _tmpCodec = _stmt.getText(_columnIndexOfCodec);
                }
                final String _tmpContainer;
                if (_stmt.isNull(_columnIndexOfContainer)) {
                    _tmpContainer = null;
                } else {
                    _tmpContainer = _stmt.getText(_columnIndexOfContainer);
                }
                final Integer _tmpSampleRate;
                if (_stmt.isNull(_columnIndexOfSampleRate)) {
                    _tmpSampleRate = null;
                } else {
                    _tmpSampleRate = (int) (_stmt.getLong(_columnIndexOfSampleRate));
                }
                final Integer _tmpBitDepth;
                if (_stmt.isNull(_columnIndexOfBitDepth)) {
                    _tmpBitDepth = null;
                } else {
                    _tmpBitDepth = (int) (_stmt.getLong(_columnIndexOfBitDepth));
                }
                final Integer _tmpBitrate;
                if (_stmt.isNull(_columnIndexOfBitrate)) {
                    _tmpBitrate = null;
                } else {
                    _tmpBitrate = (int) (_stmt.getLong(_columnIndexOfBitrate));
                }
                final Integer _tmpChannels;
                if (_stmt.isNull(_columnIndexOfChannels)) {
                    _tmpChannels = null;
                } else {
                    _tmpChannels = (int) (_stmt.getLong(_columnIndexOfChannels));
                }
                // lossless has three states. SQL NULL gives null, 0 gives false, and any other
                // value gives true; for example, 2 reads as true. The value is narrowed to int
                // before the comparison, so 4294967296 (2^32) wraps to 0 and reads as false.
                final Boolean _tmpLossless;
                final Integer _tmp;
                if (_stmt.isNull(_columnIndexOfLossless)) {
                    _tmp = null;
                } else {
                    _tmp = (int) (_stmt.getLong(_columnIndexOfLossless));
                }
                // The null check on the boxed Integer must come first. Comparing a null _tmp with
                // 0 would unbox it and throw.
                if (_tmp == null) {
                    _tmpLossless = null;
                } else {
                    _tmpLossless = _tmp != 0;
                }
                final String _tmpAudioMime;
                if (_stmt.isNull(_columnIndexOfAudioMime)) {
                    _tmpAudioMime = null;
                } else {
                    _tmpAudioMime = _stmt.getText(_columnIndexOfAudioMime);
                }
                final String _tmpCoverHash;
                if (_stmt.isNull(_columnIndexOfCoverHash)) {
                    _tmpCoverHash = null;
                } else {
                    _tmpCoverHash = _stmt.getText(_columnIndexOfCoverHash);
                }
                final String _tmpCoverUrl;
                if (_stmt.isNull(_columnIndexOfCoverUrl)) {
                    _tmpCoverUrl = null;
                } else {
                    _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl);
                }
                final String _tmpSortTitle;
                if (_stmt.isNull(_columnIndexOfSortTitle)) {
                    _tmpSortTitle = null;
                } else {
                    _tmpSortTitle = _stmt.getText(_columnIndexOfSortTitle);
                }
                final String _tmpSortArtist;
                if (_stmt.isNull(_columnIndexOfSortArtist)) {
                    _tmpSortArtist = null;
                } else {
                    _tmpSortArtist = _stmt.getText(_columnIndexOfSortArtist);
                }
                final String _tmpSortAlbumArtist;
                if (_stmt.isNull(_columnIndexOfSortAlbumArtist)) {
                    _tmpSortAlbumArtist = null;
                } else {
                    _tmpSortAlbumArtist = _stmt.getText(_columnIndexOfSortAlbumArtist);
                }
                final String _tmpSortAlbum;
                if (_stmt.isNull(_columnIndexOfSortAlbum)) {
                    _tmpSortAlbum = null;
                } else {
                    _tmpSortAlbum = _stmt.getText(_columnIndexOfSortAlbum);
                }
                // compilation has no NULL branch, unlike lossless. Nonzero means true and 0 means
                // false, with the same int narrowing before the test.
                final boolean _tmpCompilation;
                final int _tmp_1;
                _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCompilation));
                _tmpCompilation = _tmp_1 != 0;
                final String _tmpComposer;
                if (_stmt.isNull(_columnIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.getText(_columnIndexOfComposer);
                }
                // The four replay-gain values are read as nullable Doubles. A missing gain or peak
                // is null rather than 0.0, so callers can tell "not measured" apart from a
                // measured zero.
                final Double _tmpRgTrackGain;
                if (_stmt.isNull(_columnIndexOfRgTrackGain)) {
                    _tmpRgTrackGain = null;
                } else {
                    _tmpRgTrackGain = _stmt.getDouble(_columnIndexOfRgTrackGain);
                }
                final Double _tmpRgTrackPeak;
                if (_stmt.isNull(_columnIndexOfRgTrackPeak)) {
                    _tmpRgTrackPeak = null;
                } else {
                    _tmpRgTrackPeak = _stmt.getDouble(_columnIndexOfRgTrackPeak);
                }
                final Double _tmpRgAlbumGain;
                if (_stmt.isNull(_columnIndexOfRgAlbumGain)) {
                    _tmpRgAlbumGain = null;
                } else {
                    _tmpRgAlbumGain = _stmt.getDouble(_columnIndexOfRgAlbumGain);
                }
                final Double _tmpRgAlbumPeak;
                if (_stmt.isNull(_columnIndexOfRgAlbumPeak)) {
                    _tmpRgAlbumPeak = null;
                } else {
                    _tmpRgAlbumPeak = _stmt.getDouble(_columnIndexOfRgAlbumPeak);
                }
                // user_key is read as required text. match_key, which follows it, is optional and
                // may be null.
                final String _tmpUserKey;
                _tmpUserKey = _stmt.getText(_columnIndexOfUserKey);
                final String _tmpMatchKey;
                if (_stmt.isNull(_columnIndexOfMatchKey)) {
                    _tmpMatchKey = null;
                } else {
                    _tmpMatchKey = _stmt.getText(_columnIndexOfMatchKey);
                }
                final String _tmpAlbumCanon;
                _tmpAlbumCanon = _stmt.getText(_columnIndexOfAlbumCanon);
                final String _tmpAlbumKey;
                _tmpAlbumKey = _stmt.getText(_columnIndexOfAlbumKey);
                final String _tmpAlbumTitleKey;
                _tmpAlbumTitleKey = _stmt.getText(_columnIndexOfAlbumTitleKey);
                final String _tmpArtistKey;
                if (_stmt.isNull(_columnIndexOfArtistKey)) {
                    _tmpArtistKey = null;
                } else {
                    _tmpArtistKey = _stmt.getText(_columnIndexOfArtistKey);
                }
                final String _tmpGenreKey;
                if (_stmt.isNull(_columnIndexOfGenreKey)) {
                    _tmpGenreKey = null;
                } else {
                    _tmpGenreKey = _stmt.getText(_columnIndexOfGenreKey);
                }
                final String _tmpComposerKey;
                if (_stmt.isNull(_columnIndexOfComposerKey)) {
                    _tmpComposerKey = null;
                } else {
                    _tmpComposerKey = _stmt.getText(_columnIndexOfComposerKey);
                }
                // The title, artist and album sort keys are required here. The earlier sort_*
                // columns are a separate set that may be null.
                final String _tmpTitleSort;
                _tmpTitleSort = _stmt.getText(_columnIndexOfTitleSort);
                final String _tmpArtistSort;
                _tmpArtistSort = _stmt.getText(_columnIndexOfArtistSort);
                final String _tmpAlbumSort;
                _tmpAlbumSort = _stmt.getText(_columnIndexOfAlbumSort);
                final String _tmpTitleLetter;
                _tmpTitleLetter = _stmt.getText(_columnIndexOfTitleLetter);
                final String _tmpSearchText;
                _tmpSearchText = _stmt.getText(_columnIndexOfSearchText);
                // playable is decoded like compilation: nonzero is true, and the value is narrowed
                // to int before the test.
                final boolean _tmpPlayable;
                final int _tmp_2;
                _tmp_2 = (int) (_stmt.getLong(_columnIndexOfPlayable));
                _tmpPlayable = _tmp_2 != 0;
                final String _tmpTitleSearch;
                _tmpTitleSearch = _stmt.getText(_columnIndexOfTitleSearch);
                final String _tmpArtistAlbumSearch;
                _tmpArtistAlbumSearch = _stmt.getText(_columnIndexOfArtistAlbumSearch);
                final String _tmpDisplayTitle;
                _tmpDisplayTitle = _stmt.getText(_columnIndexOfDisplayTitle);
                final String _tmpDisplayArtist;
                if (_stmt.isNull(_columnIndexOfDisplayArtist)) {
                    _tmpDisplayArtist = null;
                } else {
                    _tmpDisplayArtist = _stmt.getText(_columnIndexOfDisplayArtist);
                }
                final String _tmpDisplayAlbumArtist;
                if (_stmt.isNull(_columnIndexOfDisplayAlbumArtist)) {
                    _tmpDisplayAlbumArtist = null;
                } else {
                    _tmpDisplayAlbumArtist = _stmt.getText(_columnIndexOfDisplayAlbumArtist);
                }
                final String _tmpDisplayAlbum;
                if (_stmt.isNull(_columnIndexOfDisplayAlbum)) {
                    _tmpDisplayAlbum = null;
                } else {
                    _tmpDisplayAlbum = _stmt.getText(_columnIndexOfDisplayAlbum);
                }
                final String _tmpDisplayGenre;
                if (_stmt.isNull(_columnIndexOfDisplayGenre)) {
                    _tmpDisplayGenre = null;
                } else {
                    _tmpDisplayGenre = _stmt.getText(_columnIndexOfDisplayGenre);
                }
                final Integer _tmpDisplayYear;
                if (_stmt.isNull(_columnIndexOfDisplayYear)) {
                    _tmpDisplayYear = null;
                } else {
                    _tmpDisplayYear = (int) (_stmt.getLong(_columnIndexOfDisplayYear));
                }
                final Integer _tmpDisplayTrackNo;
                if (_stmt.isNull(_columnIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = null;
                } else {
                    _tmpDisplayTrackNo = (int) (_stmt.getLong(_columnIndexOfDisplayTrackNo));
                }
                final Integer _tmpDisplayDiscNo;
                if (_stmt.isNull(_columnIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = null;
                } else {
                    _tmpDisplayDiscNo = (int) (_stmt.getLong(_columnIndexOfDisplayDiscNo));
                }
                final String _tmpDisplayComposer;
                if (_stmt.isNull(_columnIndexOfDisplayComposer)) {
                    _tmpDisplayComposer = null;
                } else {
                    _tmpDisplayComposer = _stmt.getText(_columnIndexOfDisplayComposer);
                }
                final String _tmpOverridesHash;
                if (_stmt.isNull(_columnIndexOfOverridesHash)) {
                    _tmpOverridesHash = null;
                } else {
                    _tmpOverridesHash = _stmt.getText(_columnIndexOfOverridesHash);
                }
                final String _tmpExtraJson;
                if (_stmt.isNull(_columnIndexOfExtraJson)) {
                    _tmpExtraJson = null;
                } else {
                    _tmpExtraJson = _stmt.getText(_columnIndexOfExtraJson);
                }
                final String _tmpVolumeId;
                if (_stmt.isNull(_columnIndexOfVolumeId)) {
                    _tmpVolumeId = null;
                } else {
                    _tmpVolumeId = _stmt.getText(_columnIndexOfVolumeId);
                }
                // mediastore_id is an optional Long. Null means no value is stored, which is
                // distinct from an id of 0.
                final Long _tmpMediastoreId;
                if (_stmt.isNull(_columnIndexOfMediastoreId)) {
                    _tmpMediastoreId = null;
                } else {
                    _tmpMediastoreId = _stmt.getLong(_columnIndexOfMediastoreId);
                }
                final String _tmpMediaKind;
                if (_stmt.isNull(_columnIndexOfMediaKind)) {
                    _tmpMediaKind = null;
                } else {
                    _tmpMediaKind = _stmt.getText(_columnIndexOfMediaKind);
                }
                final String _tmpFolderPath;
                if (_stmt.isNull(_columnIndexOfFolderPath)) {
                    _tmpFolderPath = null;
                } else {
                    _tmpFolderPath = _stmt.getText(_columnIndexOfFolderPath);
                }
                final String _tmpFolderKey;
                if (_stmt.isNull(_columnIndexOfFolderKey)) {
                    _tmpFolderKey = null;
                } else {
                    _tmpFolderKey = _stmt.getText(_columnIndexOfFolderKey);
                }
                // The arguments are passed by position and must follow the TrackEntity
                // constructor's parameter order exactly. Many neighbouring arguments share a type
                // (String, Integer or Long), so swapping two of them still compiles but silently
                // stores values in the wrong fields. Any column added or reordered has to be
                // changed in the index lookups, in the reads and here together.
                _result = new TrackEntity(_tmpId,_tmpOrigin,_tmpTitle,_tmpArtist,_tmpAlbumArtist,_tmpAlbum,_tmpGenre,_tmpYear,_tmpTrackNo,_tmpDiscNo,_tmpDurationMs,_tmpAddedAt,_tmpAudioPath,_tmpSourceUri,_tmpDocumentId,_tmpSourceName,_tmpSourceSize,_tmpSourceMtime,_tmpSourceMime,_tmpFingerprint,_tmpExternalLibraryId,_tmpExternalStatus,_tmpServerId,_tmpRemoteId,_tmpRemoteAlbumId,_tmpRemoteArtistId,_tmpRemotePath,_tmpProviderExtra,_tmpContentHash,_tmpCodec,_tmpContainer,_tmpSampleRate,_tmpBitDepth,_tmpBitrate,_tmpChannels,_tmpLossless,_tmpAudioMime,_tmpCoverHash,_tmpCoverUrl,_tmpSortTitle,_tmpSortArtist,_tmpSortAlbumArtist,_tmpSortAlbum,_tmpCompilation,_tmpComposer,_tmpRgTrackGain,_tmpRgTrackPeak,_tmpRgAlbumGain,_tmpRgAlbumPeak,_tmpUserKey,_tmpMatchKey,_tmpAlbumCanon,_tmpAlbumKey,_tmpAlbumTitleKey,_tmpArtistKey,_tmpGenreKey,_tmpComposerKey,_tmpTitleSort,_tmpArtistSort,_tmpAlbumSort,_tmpTitleLetter,_tmpSearchText,_tmpPlayable,_tmpTitleSearch,_tmpArtistAlbumSearch,_tmpDisplayTitle,_tmpDisplayArtist,_tmpDisplayAlbumArtist,_tmpDisplayAlbum,_tmpDisplayGenre,_tmpDisplayYear,_tmpDisplayTrackNo,_tmpDisplayDiscNo,_tmpDisplayComposer,_tmpOverridesHash,_tmpExtraJson,_tmpVolumeId,_tmpMediastoreId,_tmpMediaKind,_tmpFolderPath,_tmpFolderKey);
              } else {
                // No row matched, so callers must handle a null result.
                _result = null;
            }
            return _result;
        }
        finally {
            // Runs even when a column lookup or a read throws, so the prepared statement is never
            // left open on the connection.
            _stmt.close();
        }
    }

    // Query body run on the connection; reads the matching tracks as a list.
    public static List readTracksCallback(String _sql, String _arg0, SQLiteConnection _connection) {
        return queryTracks2(_sql, _arg0, _connection);
    }

    // ---- from TrackDao.25.java ----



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
        return queryTracksFor(sql, firstArg, secondArg, thirdArg, intArg, _connection);
    }

    // ---- from TrackDao.26.java ----


    /** Reads full track rows; the statement binds the limit first and the offset second. */
    private static final List queryTrackPage(String sql, int limit, int offset, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        long limitValue = limit;
        List list;
        try {
            statement.bindLong(1, limitValue);
            statement.bindLong(2, offset);
            // Column positions are looked up by name once, before the loop, so the row reads below
            // stay valid even if SELECT * changes column order.
            int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int originIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "origin");
            int titleIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int artistIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist");
            int albumArtistIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_artist");
            int albumIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album");
            int genreIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre");
            int yearIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "year");
            int trackNoIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "track_no");
            int discNoIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "disc_no");
            int durationMsIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration_ms");
            int addedAtIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "added_at");
            int audioPathIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "audio_path");
            int sourceUriIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_uri");
            int documentIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "document_id");
            int sourceNameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_name");
            int sourceSizeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_size");
            int sourceMtimeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_mtime");
            int sourceMimeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_mime");
            int fingerprintIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fingerprint");
            int externalLibraryIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "external_library_id");
            int externalStatusIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "external_status");
            int serverIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "server_id");
            int remoteIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_id");
            int remoteAlbumIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_album_id");
            int remoteArtistIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_artist_id");
            int remotePathIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_path");
            int providerExtraIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "provider_extra");
            int contentHashIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content_hash");
            int codecIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "codec");
            int containerIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "container");
            int sampleRateIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sample_rate");
            int bitDepthIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bit_depth");
            int bitrateIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bitrate");
            int channelsIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channels");
            int losslessIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lossless");
            int audioMimeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "audio_mime");
            int coverHashIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover_hash");
            int coverUrlIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover_url");
            int sortTitleIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_title");
            int sortArtistIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_artist");
            int sortAlbumArtistIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_album_artist");
            int sortAlbumIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_album");
            int compilationIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "compilation");
            int composerIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "composer");
            int rgTrackGainIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_track_gain");
            int rgTrackPeakIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_track_peak");
            int rgAlbumGainIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_album_gain");
            int rgAlbumPeakIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_album_peak");
            int userKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_key");
            int matchKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "match_key");
            int albumCanonIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_canon");
            int albumKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_key");
            int albumTitleKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_title_key");
            int artistKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_key");
            int genreKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre_key");
            int composerKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "composer_key");
            int titleSortIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_sort");
            int artistSortIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_sort");
            int albumSortIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_sort");
            int titleLetterIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_letter");
            int searchTextIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "search_text");
            int playableIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playable");
            int titleSearchIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_search");
            int artistAlbumSearchIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_album_search");
            int displayTitleIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_title");
            int displayArtistIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_artist");
            int displayAlbumArtistIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_album_artist");
            int displayAlbumIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_album");
            int displayGenreIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_genre");
            int displayYearIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_year");
            int displayTrackNoIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_track_no");
            int displayDiscNoIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_disc_no");
            int displayComposerIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_composer");
            int overridesHashIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "overrides_hash");
            int extraJsonIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extra_json");
            int volumeIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "volume_id");
            int mediastoreIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mediastore_id");
            int mediaKindIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "media_kind");
            int folderPathIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_path");
            int folderKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_key");
            list = new ArrayList<>();
            // Columns read without an isNull check (id, origin, title, added_at, compilation,
            // user_key, album_canon, album_key, album_title_key, title_sort, artist_sort,
            // album_sort, title_letter, search_text, playable, title_search, artist_album_search,
            // display_title) are expected to be non-null in every row.
            while (statement.step()) {
                String id = statement.getText(idIndex);
                String origin = statement.getText(originIndex);
                String title = statement.getText(titleIndex);
                boolean artistIsNull = statement.isNull(artistIndex);
                String folderKey = null;
                String artist = artistIsNull ? null : statement.getText(artistIndex);
                String albumArtist = statement.isNull(albumArtistIndex) ? null : statement.getText(albumArtistIndex);
                String album = statement.isNull(albumIndex) ? null : statement.getText(albumIndex);
                String genre = statement.isNull(genreIndex) ? null : statement.getText(genreIndex);
                Integer year;
                if (statement.isNull(yearIndex)) {
                    year = null;
                } else {
                    // The (int) cast keeps only the low 32 bits of the stored value, so anything
                    // outside int range wraps; 4294967297 becomes 1. The same holds for every
                    // Integer field below.
                    year = (int) statement.getLong(yearIndex);
                }
                Integer trackNo = statement.isNull(trackNoIndex) ? null : Integer.valueOf((int) statement.getLong(trackNoIndex));
                Integer discNo = statement.isNull(discNoIndex) ? null : Integer.valueOf((int) statement.getLong(discNoIndex));
                Long durationMs = statement.isNull(durationMsIndex) ? null : Long.valueOf(statement.getLong(durationMsIndex));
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
                // Any nonzero value counts as lossless, so 2 reads as true. NULL stays null, which
                // keeps "unknown" apart from "false"; compilation and playable have no such third
                // state.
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
                boolean compilation = (int) statement.getLong(compilationIndex) != 0;
                String composer = statement.isNull(composerIndex) ? null : statement.getText(composerIndex);
                Double rgTrackGain = statement.isNull(rgTrackGainIndex) ? null : Double.valueOf(statement.getDouble(rgTrackGainIndex));
                Double rgTrackPeak = statement.isNull(rgTrackPeakIndex) ? null : Double.valueOf(statement.getDouble(rgTrackPeakIndex));
                Double rgAlbumGain = statement.isNull(rgAlbumGainIndex) ? null : Double.valueOf(statement.getDouble(rgAlbumGainIndex));
                Double rgAlbumPeak = statement.isNull(rgAlbumPeakIndex) ? null : Double.valueOf(statement.getDouble(rgAlbumPeakIndex));
                String userKey = statement.getText(userKeyIndex);
                String matchKey = statement.isNull(matchKeyIndex) ? null : statement.getText(matchKeyIndex);
                String albumCanon = statement.getText(albumCanonIndex);
                String albumKey = statement.getText(albumKeyIndex);
                String albumTitleKey = statement.getText(albumTitleKeyIndex);
                String artistKey = statement.isNull(artistKeyIndex) ? null : statement.getText(artistKeyIndex);
                String genreKey = statement.isNull(genreKeyIndex) ? null : statement.getText(genreKeyIndex);
                String composerKey = statement.isNull(composerKeyIndex) ? null : statement.getText(composerKeyIndex);
                String titleSort = statement.getText(titleSortIndex);
                String artistSort = statement.getText(artistSortIndex);
                String albumSort = statement.getText(albumSortIndex);
                String titleLetter = statement.getText(titleLetterIndex);
                String searchText = statement.getText(searchTextIndex);
                boolean playable = (int) statement.getLong(playableIndex) != 0;
                String titleSearch = statement.getText(titleSearchIndex);
                String artistAlbumSearch = statement.getText(artistAlbumSearchIndex);
                String displayTitle = statement.getText(displayTitleIndex);
                String displayArtist = statement.isNull(displayArtistIndex) ? null : statement.getText(displayArtistIndex);
                String displayAlbumArtist = statement.isNull(displayAlbumArtistIndex) ? null : statement.getText(displayAlbumArtistIndex);
                String displayAlbum = statement.isNull(displayAlbumIndex) ? null : statement.getText(displayAlbumIndex);
                String displayGenre = statement.isNull(displayGenreIndex) ? null : statement.getText(displayGenreIndex);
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
                String displayComposer = statement.isNull(displayComposerIndex) ? null : statement.getText(displayComposerIndex);
                String overridesHash = statement.isNull(overridesHashIndex) ? null : statement.getText(overridesHashIndex);
                String extraJson = statement.isNull(extraJsonIndex) ? null : statement.getText(extraJsonIndex);
                String volumeId = statement.isNull(volumeIdIndex) ? null : statement.getText(volumeIdIndex);
                Long mediastoreId = statement.isNull(mediastoreIdIndex) ? null : Long.valueOf(statement.getLong(mediastoreIdIndex));
                String mediaKind = statement.isNull(mediaKindIndex) ? null : statement.getText(mediaKindIndex);
                String folderPath = statement.isNull(folderPathIndex) ? null : statement.getText(folderPathIndex);
                if (!statement.isNull(folderKeyIndex)) {
                    folderKey = statement.getText(folderKeyIndex);
                }
                // The argument order must match the TrackEntity constructor exactly. Many
                // neighbouring parameters share a type, so a swap would compile without error and
                // silently misplace fields.
                list.add(new TrackEntity(id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo,
                        durationMs, addedAt, audioPath, sourceUri, documentId, sourceName, sourceSize, sourceMtime,
                        sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId, remoteAlbumId,
                        remoteArtistId, remotePath, providerExtra, contentHash, codec, container, sampleRate,
                        bitDepth, bitrate, channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist,
                        sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain, rgTrackPeak, rgAlbumGain,
                        rgAlbumPeak, userKey, matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey,
                        composerKey, titleSort, artistSort, albumSort, titleLetter, searchText, playable, titleSearch,
                        artistAlbumSearch, displayTitle, displayArtist, displayAlbumArtist, displayAlbum,
                        displayGenre, displayYear, displayTrackNo, displayDiscNo, displayComposer, overridesHash,
                        extraJson, volumeId, mediastoreId, mediaKind, folderPath, folderKey));
            }
        } finally {
            // Closing in finally releases the statement even when a row fails to convert, and the
            // list is returned only after the close.
            statement.close();
        }
        return list;
    }

    public static int intForKeyBlock(String sql, String key, androidx.sqlite.SQLiteConnection connection) {
        return countByText(sql, key, connection);
    }

    /** Reads (id, album_title_key, artist_key, genre_key, user_key, match_key) rows by position. */
    private static final List queryTrackKeys(String sql, String key, androidx.sqlite.SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        List list;
        try {
            statement.bindText(1, key);
            list = new ArrayList<>();
            while (statement.step()) {
                String id = statement.getText(0);
                String albumTitleKey = statement.getText(1);
                boolean artistKeyIsNull = statement.isNull(2);
                String matchKey = null;
                String artistKey = artistKeyIsNull ? null : statement.getText(2);
                String genreKey = statement.isNull(3) ? null : statement.getText(3);
                // user_key and album_title_key are read without a null check, so the query must
                // not return NULL in those positions.
                String userKey = statement.getText(4);
                if (!statement.isNull(5)) {
                    matchKey = statement.getText(5);
                }
                list.add(new TrackMatchRow(id, albumTitleKey, artistKey, genreKey, userKey, matchKey));
            }
        } finally {
            statement.close();
        }
        return list;
    }

    @Override
    public String folderPathInKeyRange(String lib, String lo, String hi) {
        Intrinsics.checkNotNullParameter(lib, "lib");
        Intrinsics.checkNotNullParameter(lo, "lo");
        Intrinsics.checkNotNullParameter(hi, "hi");
        return (String) androidx.room.util.DBUtil.performBlocking(database, true, false,
                connection -> readFolderPathInRange("SELECT folder_path FROM track WHERE external_library_id = ? AND folder_key >= ? AND folder_key < ? AND (media_kind IS NULL OR media_kind = 'music') LIMIT 1",
                lib, lo, hi, (androidx.sqlite.SQLiteConnection) connection));
    }

    @Override
    public String folderPathForKey(String lib, String key) {
        Intrinsics.checkNotNullParameter(lib, "lib");
        Intrinsics.checkNotNullParameter(key, "key");
        return (String) androidx.room.util.DBUtil.performBlocking(database, true, false,
                connection -> readFolderPathForKey("SELECT folder_path FROM track WHERE external_library_id = ? AND folder_key = ? AND (media_kind IS NULL OR media_kind = 'music') LIMIT 1",
                lib, key, (androidx.sqlite.SQLiteConnection) connection));
    }

    @Override
    public List folderTrackOrderRows(String lib, String key) {
        Intrinsics.checkNotNullParameter(lib, "lib");
        Intrinsics.checkNotNullParameter(key, "key");
        return (List) androidx.room.util.DBUtil.performBlocking(database, true, false,
                connection -> readFolderTrackOrderRows("SELECT id, display_disc_no, display_track_no, source_name, title_sort FROM track WHERE external_library_id = ? AND folder_key = ? AND (media_kind IS NULL OR media_kind = 'music') AND playable = 1",
                lib, key, (androidx.sqlite.SQLiteConnection) connection));
    }

    @Override
    public List tracksInFolder(String lib, String key, int limit) {
        Intrinsics.checkNotNullParameter(lib, "lib");
        Intrinsics.checkNotNullParameter(key, "key");
        return (List) androidx.room.util.DBUtil.performBlocking(database, true, false,
                connection -> queryTracks("SELECT * FROM track WHERE external_library_id = ? AND folder_key = ? AND (media_kind IS NULL OR media_kind = 'music') LIMIT ?",
                lib, key, limit, (androidx.sqlite.SQLiteConnection) connection));
    }

    @Override
    public List unfolderedTracksByDocumentLike(String lib, String like, String after, int limit) {
        Intrinsics.checkNotNullParameter(lib, "lib");
        Intrinsics.checkNotNullParameter(like, "like");
        Intrinsics.checkNotNullParameter(after, "after");
        return (List) androidx.room.util.DBUtil.performBlocking(database, true, false,
                connection -> queryTracksFor("SELECT * FROM track WHERE external_library_id = ? AND folder_path IS NULL AND document_id IS NOT NULL AND document_id LIKE ? ESCAPE '\\' AND id > ? ORDER BY id LIMIT ?",
                lib, like, after, limit, (androidx.sqlite.SQLiteConnection) connection));
    }

    @Override
    public List<LetterCount> tracksByAlbumKey(String genreKey) {
        Intrinsics.checkNotNullParameter(genreKey, "genreKey");
        return (List) androidx.room.util.DBUtil.performBlocking(database, true, false,
                connection -> loadCounts("SELECT substr(title_sort, 1, 1) AS letter, COUNT(*) AS count FROM track WHERE genre_key = ? AND playable = 1 GROUP BY 1",
                genreKey, (androidx.sqlite.SQLiteConnection) connection));
    }

    @Override
    public List loadTracksByIds(List keys) {
        Intrinsics.checkNotNullParameter(keys, "keys");
        StringBuilder builder = new StringBuilder();
        // COALESCE folds a NULL display_genre into the empty string so such rows group together.
        // Grouping by both key and name yields two rows for one genre_key that carries two display
        // names. The sort column is always the empty string.
        builder.append("SELECT genre_key AS k, COALESCE(display_genre, '') AS name, COUNT(*) AS count, '' AS sort FROM track WHERE genre_key IN (");
        StringUtil.appendPlaceholders(builder, keys.size());
        String sql = builder.append(") AND playable = 1 GROUP BY genre_key, name").toString();
        Intrinsics.checkNotNullExpressionValue(sql, "toString(...)");
        return (List) androidx.room.util.DBUtil.performBlocking(database, true, false, connection -> queryByKeys(sql, keys, (androidx.sqlite.SQLiteConnection) connection));
    }

    @Override
    public List pagedTracksByKeyAscending(String genreKey, int limit, int offset) {
        Intrinsics.checkNotNullParameter(genreKey, "genreKey");
        return (List) androidx.room.util.DBUtil.performBlocking(database, true, false,
                connection -> queryTracks("SELECT * FROM track WHERE genre_key = ? AND playable = 1 ORDER BY title_sort, id LIMIT ? OFFSET ?",
                genreKey, limit, offset, (androidx.sqlite.SQLiteConnection) connection));
    }

    @Override
    public List pagedTracksByKey(String genreKey, int limit, int offset) {
        Intrinsics.checkNotNullParameter(genreKey, "genreKey");
        return (List) androidx.room.util.DBUtil.performBlocking(database, true, false,
                connection -> queryTracks("SELECT * FROM track WHERE genre_key = ? AND playable = 1 ORDER BY title_sort DESC, id DESC LIMIT ? OFFSET ?",
                genreKey, limit, offset, (androidx.sqlite.SQLiteConnection) connection));
    }

    @Override
    public TrackEntity getTrackById(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        return (TrackEntity) androidx.room.util.DBUtil.performBlocking(database, true, false,
                connection -> readTrack("SELECT * FROM track WHERE id = ?", id, (androidx.sqlite.SQLiteConnection) connection));
    }

    @Override
    protected List queryTracksByIds(List ids) {
        Intrinsics.checkNotNullParameter(ids, "ids");
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM track WHERE id IN (");
        // The IN list is sized from ids.size(), so the SQL text changes with each list size. A
        // very large list can exceed SQLite's limit on bound parameters.
        StringUtil.appendPlaceholders(builder, ids.size());
        String sql = builder.append(")").toString();
        Intrinsics.checkNotNullExpressionValue(sql, "toString(...)");
        return (List) androidx.room.util.DBUtil.performBlocking(database, true, false, connection -> queryTracksByIds(sql, ids, (androidx.sqlite.SQLiteConnection) connection));
    }

    @Override
    protected List queryContentHashesByIds(List ids) {
        Intrinsics.checkNotNullParameter(ids, "ids");
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT id, content_hash FROM track WHERE id IN (");
        StringUtil.appendPlaceholders(builder, ids.size());
        String sql = builder.append(")").toString();
        Intrinsics.checkNotNullExpressionValue(sql, "toString(...)");
        return (List) androidx.room.util.DBUtil.performBlocking(database, true, false, connection -> queryPairs(sql, ids, (androidx.sqlite.SQLiteConnection) connection));
    }

    @Override
    public List pagedHiResTracks(int limit, int offset) {
        return (List) androidx.room.util.DBUtil.performBlocking(database, true, false,
                connection -> readTracks("SELECT * FROM track WHERE lossless = 1 AND playable = 1 AND (bit_depth > 16 OR sample_rate > 44100) ORDER BY title_sort, id LIMIT ? OFFSET ?",
                limit, offset, (androidx.sqlite.SQLiteConnection) connection));
    }

    @Override
    public List trackKeysForLibrary(String libraryId) {
        Intrinsics.checkNotNullParameter(libraryId, "libraryId");
        return (List) androidx.room.util.DBUtil.performBlocking(database, true, false,
                connection -> queryTrackKeys("SELECT id, album_title_key, artist_key, genre_key, user_key, match_key FROM track WHERE external_library_id = ?",
                libraryId, (androidx.sqlite.SQLiteConnection) connection));
    }

    @Override
    protected List queryTrackKeysByIds(List ids) {
        Intrinsics.checkNotNullParameter(ids, "ids");
        StringBuilder builder = new StringBuilder();
        // The column order here is the positional layout that queryTrackKeys expects.
        builder.append("SELECT id, album_title_key, artist_key, genre_key, user_key, match_key FROM track WHERE id IN (");
        StringUtil.appendPlaceholders(builder, ids.size());
        String sql = builder.append(")").toString();
        Intrinsics.checkNotNullExpressionValue(sql, "toString(...)");
        return (List) androidx.room.util.DBUtil.performBlocking(database, true, false, connection -> queryAlbumRefs$lambda$56(sql, ids, (androidx.sqlite.SQLiteConnection) connection));
    }

    @Override
    public List mediaStoreTracks() {
        return (List) androidx.room.util.DBUtil.performBlocking(database, true, false,
                connection -> queryTracks$lambda$53("SELECT * FROM track WHERE origin = 'external' AND document_id LIKE 'mediastore:%' ORDER BY id",
                (androidx.sqlite.SQLiteConnection) connection));
    }

    @Override
    public List pagedNonRemoteTracks(int limit, int offset) {
        return (List) androidx.room.util.DBUtil.performBlocking(database, true, false,
                connection -> readTracks("SELECT * FROM track WHERE origin != 'remote' ORDER BY id LIMIT ? OFFSET ?", limit,
                offset, (androidx.sqlite.SQLiteConnection) connection));
    }

    // ---- from TrackDao.27.java ----



    /**
     * CROSS JOIN makes SQLite keep track_user as the outer loop, and only tracks with a track_user
     * row can appear. Ties in play count fall back to last play time, then id.
     */
    @Override
    public List mostPlayed(int limit) {
        return DBUtil.performBlocking(database, true, false,
                connection -> queryTracks("SELECT t.* FROM track_user u CROSS JOIN track t ON t.user_key = u.user_key WHERE t.playable = 1 AND u.play_count > 0 ORDER BY u.play_count DESC, u.last_played_at DESC, t.id LIMIT ?",
                limit, connection));
    }

    /**
     * A NULL media_kind counts as music, and tracks without an external library are left out.
     */
    @Override
    public List countTracksPerLibrary() {
        return DBUtil.performBlocking(database, true, false,
                connection -> loadLibraryCounts("SELECT external_library_id AS id, COUNT(*) AS n FROM track WHERE external_library_id IS NOT NULL AND (media_kind IS NULL OR media_kind = 'music') GROUP BY external_library_id",
                connection));
    }

    /**
     * The LEFT JOIN with COALESCE treats a track without any track_user row as played zero times.
     */
    @Override
    public List neverPlayed(int limit) {
        return DBUtil.performBlocking(database, true, false,
                connection -> queryTracks("SELECT t.* FROM track t LEFT JOIN track_user u ON u.user_key = t.user_key WHERE t.playable = 1 AND COALESCE(u.play_count, 0) = 0 ORDER BY t.added_at DESC, t.id LIMIT ?",
                limit, connection));
    }

    /**
     * Keyset paging: pass the last id of the previous page. The strict > means no row repeats
     * across pages.
     */
    @Override
    public List searchByPrefix(String afterId, int limit) {
        return DBUtil.performBlocking(database, true, false,
                connection -> queryTracksByKeyAndLimit("SELECT * FROM track WHERE id > ? ORDER BY id LIMIT ?", afterId, limit,
                connection));
    }

    /**
     * Nulls in disc or track number sort after numbered rows, and id makes the order total.
     */
    @Override
    public List albumsByArtistKey(String albumKey) {
        return DBUtil.performBlocking(database, true, false,
                connection -> queryTracks2("SELECT * FROM track WHERE album_key = ? AND playable = 1 ORDER BY display_disc_no IS NULL, display_disc_no, display_track_no IS NULL, display_track_no, title_sort, id",
                albumKey, connection));
    }

    @Override
    public List recentlyAdded(int limit) {
        return DBUtil.performBlocking(database, true, false,
                connection -> queryTracks("SELECT * FROM track WHERE playable = 1 ORDER BY added_at DESC, id LIMIT ?", limit,
                connection));
    }

    @Override
    public List tracksByAlbumAndArtist(String albumKey, String artistKey) {
        return DBUtil.performBlocking(database, true, false,
                connection -> queryTracks2("SELECT * FROM track WHERE album_key = ? AND artist_key = ? AND playable = 1 ORDER BY display_disc_no IS NULL, display_disc_no, display_track_no IS NULL, display_track_no, title_sort, id",
                albumKey, artistKey, connection));
    }

    /**
     * Builds one placeholder per key. An empty list gives IN (), which SQLite accepts and which
     * matches no row.
     */
    @Override
    public List getTracksByArtists(List keys) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT DISTINCT artist_key AS a, album_canon AS b FROM track WHERE artist_key IN (");
        StringUtil.appendPlaceholders(builder, keys.size());
        String sql = builder.append(") AND playable = 1").toString();
        return DBUtil.performBlocking(database, true, false, connection -> loadStringPairs(sql, keys, connection));
    }

    @Override
    public List recentlyPlayed(int limit) {
        return DBUtil.performBlocking(database, true, false,
                connection -> queryTracks("SELECT t.* FROM track_user u CROSS JOIN track t ON t.user_key = u.user_key WHERE t.playable = 1 AND u.last_played_at > 0 ORDER BY u.last_played_at DESC, t.id LIMIT ?",
                limit, connection));
    }

    /**
     * GROUP BY 1 groups on the first result column. An empty title_sort gives letter '' and a NULL
     * title_sort gives a NULL group.
     */
    @Override
    public List<LetterCount> getTrackRefsByArtist(String artistKey) {
        return DBUtil.performBlocking(database, true, false,
                connection -> loadCounts("SELECT substr(title_sort, 1, 1) AS letter, COUNT(*) AS count FROM track WHERE artist_key = ? AND playable = 1 GROUP BY 1",
                artistKey, connection));
    }

    /**
     * Grouping by name as well means one artist_key can yield several rows when display names
     * differ. The name is '' when both artist columns are null.
     */
    @Override
    public List artistsByKeys(List keys) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT artist_key AS k, COALESCE(display_album_artist, display_artist, '') AS name, COUNT(*) AS count, MIN(artist_sort) AS sort FROM track WHERE artist_key IN (");
        StringUtil.appendPlaceholders(builder, keys.size());
        String sql = builder.append(") AND playable = 1 GROUP BY artist_key, name").toString();
        return DBUtil.performBlocking(database, true, false, connection -> queryByKeys(sql, keys, connection));
    }

    /**
     * OFFSET paging by id can skip or repeat rows if tracks in the library change between pages.
     */
    @Override
    public List pagedTracksByGenre(String libraryId, int limit, int offset) {
        return DBUtil.performBlocking(database, true, false,
                connection -> queryTracks("SELECT * FROM track WHERE external_library_id = ? ORDER BY id LIMIT ? OFFSET ?",
                libraryId, limit, offset, connection));
    }

    /**
     * has_cover is true when any of cover_hash, cover_url or remote_id is non-blank after TRIM.
     * has_local_cover also needs remote_id blank, so remote_id ' ' with cover_url set counts as
     * local.
     */
    @Override
    protected List queryTracksByTitleKeys(List titleKeys) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT id, album_key, album_canon, album_title_key, artist_key, genre_key, user_key, display_title, display_album, display_artist, display_album_artist, display_genre, display_year, display_track_no, display_disc_no, duration_ms, added_at, playable, artist_sort, album_sort, title_sort, (TRIM(COALESCE(cover_hash, '')) != '' OR TRIM(COALESCE(cover_url, '')) != '' OR TRIM(COALESCE(remote_id, '')) != '') AS has_cover, (TRIM(COALESCE(remote_id, '')) = '' AND (TRIM(COALESCE(cover_hash, '')) != '' OR TRIM(COALESCE(cover_url, '')) != '')) AS has_local_cover FROM track WHERE album_title_key IN (");
        StringUtil.appendPlaceholders(builder, titleKeys.size());
        String sql = builder.append(")").toString();
        return DBUtil.performBlocking(database, true, false, connection -> queryRowsWithArgs(sql, titleKeys, connection));
    }

    @Override
    public List findByUserKey(String userKey) {
        return DBUtil.performBlocking(database, true, false,
                connection -> queryTracks2("SELECT * FROM track WHERE user_key = ?", userKey, connection));
    }

    /**
     * Blank or whitespace-only remote_id values are treated like NULL.
     */
    @Override
    public List getAllArtists() {
        return DBUtil.performBlocking(database, true, false,
                connection -> queryStringColumn("SELECT DISTINCT album_title_key FROM track WHERE TRIM(COALESCE(remote_id, '')) != ''",
                connection));
    }

    /**
     * The unary plus on playable stops SQLite from using an index on that column, so the
     * album_canon lookup drives the plan. Nulls in disc or track number sort after numbered rows,
     * and title_sort, id make the order total.
     */
    @Override
    public List tracksByUserKey(String albumCanon) {
        return DBUtil.performBlocking(database, true, false,
                connection -> queryTracks2("SELECT * FROM track WHERE album_canon = ? AND +playable = 1 ORDER BY display_disc_no IS NULL, display_disc_no, display_track_no IS NULL, display_track_no, title_sort, id",
                albumCanon, connection));
    }

    /**
     * Ranks matches by tier. 0 means title_search starts with the needle, 1 means it contains it
     * anywhere, 2 means artist_album_search contains it, and 3 means only search_text matched. The
     * second UNION ALL branch also returns unplayable rows whose media_kind is 'hidden'. INDEXED
     * BY makes SQLite fail the statement rather than fall back to another plan if that index does
     * not exist.
     */
    @Override
    public List tracksByAlbumLimit(String needle, int limit) {
        return DBUtil.performBlocking(database, true, false,
                connection -> LibraryDaoImpl.loadTracks("SELECT t.* FROM (SELECT rid, tier, ts, tid FROM (SELECT rowid AS rid, CASE WHEN instr(title_search, ?) = 1 THEN 0 WHEN instr(title_search, ?) > 0 THEN 1 WHEN instr(artist_album_search, ?) > 0 THEN 2 ELSE 3 END AS tier, title_sort AS ts, id AS tid FROM track INDEXED BY index_track_playable_search_text_title_search_artist_album_search_title_sort_id WHERE playable = 1 AND instr(search_text, ?) > 0 UNION ALL SELECT rowid AS rid, CASE WHEN instr(title_search, ?) = 1 THEN 0 WHEN instr(title_search, ?) > 0 THEN 1 WHEN instr(artist_album_search, ?) > 0 THEN 2 ELSE 3 END AS tier, title_sort AS ts, id AS tid FROM track INDEXED BY index_track_playable_search_text_title_search_artist_album_search_title_sort_id WHERE playable = 0 AND instr(search_text, ?) > 0 AND media_kind = 'hidden') ORDER BY tier, ts, tid LIMIT ?) p JOIN track t ON t.rowid = p.rid ORDER BY p.tier, p.ts, p.tid",
                needle, limit, connection));
    }

    @Override
    public List tracksByMatchKey(String albumCanon, String artistKey) {
        return DBUtil.performBlocking(database, true, false,
                connection -> queryTracks2("SELECT * FROM track WHERE album_canon = ? AND artist_key = ? AND +playable = 1 ORDER BY display_disc_no IS NULL, display_disc_no, display_track_no IS NULL, display_track_no, title_sort, id",
                albumCanon, artistKey, connection));
    }

    /**
     * Keyset paging on id within one server_id, filtered by a LIKE pattern on provider_extra.
     */
    @Override
    public List findSimilarTracks(String serverId, String extraLike, String afterId, int limit) {
        return DBUtil.performBlocking(database, true, false,
                connection -> queryTracksFor("SELECT * FROM track WHERE server_id = ? AND id > ? AND provider_extra LIKE ? ORDER BY id LIMIT ?",
                serverId, afterId, extraLike, limit, connection));
    }

    @Override
    public int countTracksByAlbum(String libraryId) {
        return DBUtil.performBlocking(database, true, false,
                connection -> countByText("SELECT COUNT(*) FROM track WHERE external_library_id = ?", libraryId,
                connection));
    }

    @Override
    public void updateTrackAlbum(String id, String albumKey) {
        DBUtil.performBlocking(database, false, true,
                connection -> execute("UPDATE track SET album_key = ? WHERE id = ?", albumKey, id, connection));
    }

    /**
     * Counts playable tracks rated exactly 5. Tracks without a track_user row never count.
     */
    @Override
    public int countTracks() {
        return DBUtil.performBlocking(database, true, false,
                connection -> countRows("SELECT COUNT(*) FROM track_user u CROSS JOIN track t ON t.user_key = u.user_key WHERE u.rating = 5 AND t.playable = 1",
                connection));
    }

    /**
     * Writes only while folder_path is still NULL, so a path already set is never overwritten.
     * Returns 0 in that case.
     */
    @Override
    public int backfillFolderPath(String id, String path, String key) {
        return DBUtil.performBlocking(database, false, true,
                connection -> executeUpdate("UPDATE track SET folder_path = ?, folder_key = ? WHERE id = ? AND folder_path IS NULL",
                path, key, id, connection));
    }

    /**
     * The Java string '\\' is one backslash in SQL, so callers must escape % and _ in the pattern
     * with a backslash.
     */
    @Override
    public int countByAlbumAndDisc(String lib, String like) {
        return DBUtil.performBlocking(database, true, false,
                connection -> countRowsMatching("SELECT COUNT(*) FROM track WHERE external_library_id = ? AND folder_path IS NULL AND document_id IS NOT NULL AND document_id LIKE ? ESCAPE '\\'",
                lib, like, connection));
    }

    /**
     * title_letter = '#' is 0 for ordinary letters and 1 for '#', so the '#' bucket sorts last.
     */
    @Override
    public List<LetterCount> getAllGenres() {
        return DBUtil.performBlocking(database, true, false,
                connection -> loadKeyCounts("SELECT title_letter AS letter, COUNT(*) AS count FROM track WHERE playable = 1 GROUP BY title_letter ORDER BY title_letter = '#', title_letter",
                connection));
    }

    @Override
    public int countByArtist(String genreKey) {
        return DBUtil.performBlocking(database, true, false,
                connection -> countByText("SELECT COUNT(*) FROM track WHERE genre_key = ? AND playable = 1", genreKey,
                connection));
    }

    @Override
    public List getRecentTracks(int limit, int offset) {
        return DBUtil.performBlocking(database, true, false,
                connection -> readTracks("SELECT * FROM track WHERE playable = 1 ORDER BY added_at DESC, id LIMIT ? OFFSET ?",
                limit, offset, connection));
    }

    /**
     * Counts lossless tracks above 16-bit/44100 Hz. 16-bit at 48000 counts, while 16-bit at 44100
     * does not.
     */
    @Override
    public int countAlbums() {
        return DBUtil.performBlocking(database, true, false,
                connection -> countRows("SELECT COUNT(*) FROM track WHERE lossless = 1 AND playable = 1 AND (bit_depth > 16 OR sample_rate > 44100)",
                connection));
    }

    @Override
    public List getAlbumsPage(int limit, int offset) {
        return DBUtil.performBlocking(database, true, false,
                connection -> readTracks("SELECT * FROM track WHERE playable = 1 ORDER BY added_at, id DESC LIMIT ? OFFSET ?",
                limit, offset, connection));
    }

    /**
     * origin != 'remote' is NULL for a NULL origin, so such rows are not counted.
     */
    @Override
    public int countArtists() {
        return DBUtil.performBlocking(database, true, false,
                connection -> countRows("SELECT COUNT(*) FROM track WHERE origin != 'remote'", connection));
    }

    @Override
    public List getArtistsPage(int limit, int offset) {
        return DBUtil.performBlocking(database, true, false,
                connection -> readTracks("SELECT * FROM track WHERE playable = 1 ORDER BY album_sort, display_disc_no, display_track_no, title_sort, id LIMIT ? OFFSET ?",
                limit, offset, connection));
    }

    @Override
    public int countPlaylists() {
        return DBUtil.performBlocking(database, true, false,
                connection -> countRows("SELECT COUNT(*) FROM track WHERE origin != 'remote' AND playable = 1",
                connection));
    }

    @Override
    public List getPlaylistsPage(int limit, int offset) {
        return DBUtil.performBlocking(database, true, false,
                connection -> readTracks("SELECT * FROM track WHERE playable = 1 ORDER BY album_sort DESC, display_disc_no DESC, display_track_no DESC, title_sort DESC, id DESC LIMIT ? OFFSET ?",
                limit, offset, connection));
    }

    @Override
    public int countGenres() {
        return DBUtil.performBlocking(database, true, false,
                connection -> countRows("SELECT COUNT(*) FROM track WHERE playable = 1", connection));
    }

    @Override
    public List getGenresPage(int limit, int offset) {
        return DBUtil.performBlocking(database, true, false,
                connection -> readTracks("SELECT * FROM track WHERE playable = 1 ORDER BY artist_sort, album_sort, display_disc_no, display_track_no, title_sort, id LIMIT ? OFFSET ?",
                limit, offset, connection));
    }

    /**
     * Same as above, but for ratings of 4 and above.
     */
    @Override
    public int countRemoteTracks() {
        return DBUtil.performBlocking(database, true, false,
                connection -> countRows("SELECT COUNT(*) FROM track_user u CROSS JOIN track t ON t.user_key = u.user_key WHERE u.rating >= 4 AND t.playable = 1",
                connection));
    }

    @Override
    public List getRemoteTracksPage(int limit, int offset) {
        return DBUtil.performBlocking(database, true, false,
                connection -> readTracks("SELECT * FROM track WHERE playable = 1 ORDER BY artist_sort DESC, album_sort DESC, display_disc_no DESC, display_track_no DESC, title_sort DESC, id DESC LIMIT ? OFFSET ?",
                limit, offset, connection));
    }

    /**
     * Returns the number of tracks deleted for the library.
     */
    @Override
    public int deleteByLibraryId(String libraryId) {
        return DBUtil.performBlocking(database, false, true,
                connection -> executeAndCountChanges("DELETE FROM track WHERE external_library_id = ?", libraryId, connection));
    }

    @Override
    public List getTracksPage(int limit, int offset) {
        return DBUtil.performBlocking(database, true, false,
                connection -> readTracks("SELECT * FROM track WHERE playable = 1 ORDER BY title_sort, id LIMIT ? OFFSET ?",
                limit, offset, connection));
    }

    @Override
    public List getTracksRange(int limit, int offset) {
        return DBUtil.performBlocking(database, true, false,
                connection -> readTracks("SELECT * FROM track WHERE playable = 1 ORDER BY title_sort DESC, id DESC LIMIT ? OFFSET ?",
                limit, offset, connection));
    }

    /**
     * Deletes exactly the ids passed in this call and returns the number of rows removed. The
     * placeholder count grows with the list.
     */
    @Override
    protected int deleteTracksByIdsChunk(List ids) {
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM track WHERE id IN (");
        StringUtil.appendPlaceholders(builder, ids.size());
        String sql = builder.append(")").toString();
        return DBUtil.performBlocking(database, false, true, connection -> executeWithArgsAndCountChanges(sql, ids, connection));
    }

    @Override
    public List duplicateAlbumTitleKeys() {
        return DBUtil.performBlocking(database, true, false,
                connection -> queryStringColumn("SELECT title_key FROM album GROUP BY title_key HAVING COUNT(*) > 1",
                connection));
    }

    /**
     * Returns user_key values shared by more than one non-remote track. NULL origins are excluded
     * here too.
     */
    @Override
    public List getAllAlbumKeys() {
        return DBUtil.performBlocking(database, true, false,
                connection -> queryStringColumn("SELECT user_key FROM track WHERE origin != 'remote' GROUP BY user_key HAVING COUNT(*) > 1",
                connection));
    }

    /**
     * Pages through rating 4 and 5 tracks, highest rating first. OFFSET is applied to the narrow
     * inner rows before joining back to full track rows, and the outer sort restates the inner
     * one.
     */
    @Override
    public List getTracksPaged(int limit, int offset) {
        return DBUtil.performBlocking(database, true, false,
                connection -> readTracks("SELECT t.* FROM (SELECT t2.rowid AS rid, u.rating AS r, t2.title_sort AS ts, t2.id AS tid FROM track_user u CROSS JOIN track t2 ON t2.user_key = u.user_key WHERE u.rating >= 4 AND t2.playable = 1 ORDER BY r DESC, ts, tid LIMIT ? OFFSET ?) p JOIN track t ON t.rowid = p.rid ORDER BY p.r DESC, p.ts, p.tid",
                limit, offset, connection));
    }

    /**
     * Rating-5 tracks, paged on narrow rows before the join back to full rows.
     */
    @Override
    public List getAllTracksPaged(int limit, int offset) {
        return DBUtil.performBlocking(database, true, false,
                connection -> readTracks("SELECT t.* FROM (SELECT t2.rowid AS rid, t2.title_sort AS ts, t2.id AS tid FROM track_user u CROSS JOIN track t2 ON t2.user_key = u.user_key WHERE u.rating = 5 AND t2.playable = 1 ORDER BY ts, tid LIMIT ? OFFSET ?) p JOIN track t ON t.rowid = p.rid ORDER BY p.ts, p.tid",
                limit, offset, connection));
    }

    @Override
    public void insertTracks(List tracks) {
        DBUtil.performBlocking(database, false, true, connection -> insertTracksOnConnection(this, tracks, connection));
    }

    @Override
    public List getTracksByTitle(String lib) {
        return DBUtil.performBlocking(database, true, false,
                connection -> getTracksByTitleOnConnection("SELECT folder_key AS `key`, COUNT(*) AS n FROM track WHERE external_library_id = ? AND folder_key IS NOT NULL AND (media_kind IS NULL OR media_kind = 'music') GROUP BY folder_key",
                lib, connection));
    }

    /**
     * folder_key must lie in the half-open range [lo, hi), which lets callers scan a prefix. For
     * example, lo 'a/' and hi 'a0' cover every key starting with 'a/', because '0' follows '/'. A
     * NULL media_kind counts as music.
     */
    @Override
    public List searchAlbums(String lib, String lo, String hi) {
        return DBUtil.performBlocking(database, true, false,
                connection -> searchAlbumsOnConnection("SELECT folder_key AS `key`, COUNT(*) AS n FROM track WHERE external_library_id = ? AND folder_key >= ? AND folder_key < ? AND (media_kind IS NULL OR media_kind = 'music') GROUP BY folder_key",
                lib, lo, hi, connection));
    }

    /**
     * Returns only tracks with the given match keys that have no track_user row.
     */
    @Override
    protected List queryTracksByMatchKeys(List matchKeys) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM track t WHERE t.match_key IN (");
        StringUtil.appendPlaceholders(builder, matchKeys.size());
        String sql = builder.append(") AND NOT EXISTS (SELECT 1 FROM track_user u WHERE u.user_key = t.user_key)")
                .toString();
        return DBUtil.performBlocking(database, true, false, connection -> queryTracksByIds(sql, matchKeys, connection));
    }


    // ---- from TrackDao_Impl.java ----



    // Reads (key, count) pairs from the first two result columns.
    private static final List loadLibraryCounts(String sql, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        List list;
        try {
            // A result with no rows yields an empty list, never null.
            list = new ArrayList<>();
            while (statement.step()) {
                // The key in column 0 is read with no isNull guard, unlike the nullable columns in
                // queryTrackById.
                String key = statement.getText(0);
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
    private static final List queryTrackById(String sql, int trackId, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        // The int id is widened to long before it is passed at position 1. Widening is exact, so
        // -1 stays -1.
        long trackIdLong = trackId;
        List list;
        try {
            statement.bindLong(1, trackIdLong);
            // Each column index is resolved from its column name once, before the loop, and reused
            // for every row.
            int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int originIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "origin");
            int titleIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int artistIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist");
            int albumArtistIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_artist");
            int albumIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album");
            int genreIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre");
            int yearIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "year");
            int trackNoIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "track_no");
            int discNoIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "disc_no");
            int durationMsIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration_ms");
            int addedAtIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "added_at");
            int audioPathIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "audio_path");
            int sourceUriIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_uri");
            int documentIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "document_id");
            int sourceNameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_name");
            int sourceSizeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_size");
            int sourceMtimeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_mtime");
            int sourceMimeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_mime");
            int fingerprintIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fingerprint");
            int externalLibraryIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "external_library_id");
            int externalStatusIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "external_status");
            int serverIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "server_id");
            int remoteIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_id");
            int remoteAlbumIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_album_id");
            int remoteArtistIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_artist_id");
            int remotePathIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_path");
            int providerExtraIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "provider_extra");
            int contentHashIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content_hash");
            int codecIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "codec");
            int containerIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "container");
            int sampleRateIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sample_rate");
            int bitDepthIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bit_depth");
            int bitrateIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bitrate");
            int channelsIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channels");
            int losslessIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lossless");
            int audioMimeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "audio_mime");
            int coverHashIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover_hash");
            int coverUrlIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover_url");
            int sortTitleIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_title");
            int sortArtistIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_artist");
            int sortAlbumArtistIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_album_artist");
            int sortAlbumIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sort_album");
            int compilationIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "compilation");
            int composerIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "composer");
            int rgTrackGainIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_track_gain");
            int rgTrackPeakIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_track_peak");
            int rgAlbumGainIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_album_gain");
            int rgAlbumPeakIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rg_album_peak");
            int userKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_key");
            int matchKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "match_key");
            int albumCanonIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_canon");
            int albumKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_key");
            int albumTitleKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_title_key");
            int artistKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_key");
            int genreKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "genre_key");
            int composerKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "composer_key");
            int titleSortIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_sort");
            int artistSortIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_sort");
            int albumSortIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "album_sort");
            int titleLetterIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_letter");
            int searchTextIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "search_text");
            int playableIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playable");
            int titleSearchIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_search");
            int artistAlbumSearchIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "artist_album_search");
            int displayTitleIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_title");
            int displayArtistIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_artist");
            int displayAlbumArtistIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_album_artist");
            int displayAlbumIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_album");
            int displayGenreIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_genre");
            int displayYearIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_year");
            int displayTrackNoIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_track_no");
            int displayDiscNoIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_disc_no");
            int displayComposerIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "display_composer");
            int overridesHashIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "overrides_hash");
            int extraJsonIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extra_json");
            int volumeIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "volume_id");
            int mediastoreIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mediastore_id");
            int mediaKindIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "media_kind");
            int folderPathIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_path");
            int folderKeyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_key");
            // The list is created inside try, after all index lookups. A failing lookup therefore
            // still reaches the finally close, and no partial list is returned.
            list = new ArrayList<>();
            while (statement.step()) {
                // These columns are read with no isNull guard: id, origin, title, added_at,
                // compilation, user_key, album_canon, album_key, album_title_key, title_sort,
                // artist_sort, album_sort, title_letter, search_text, playable, title_search,
                // artist_album_search and display_title. If any of them becomes nullable, it needs
                // the same guard as its neighbours.
                String id = statement.getText(idIndex);
                String origin = statement.getText(originIndex);
                String title = statement.getText(titleIndex);
                String artist = statement.isNull(artistIndex) ? null : statement.getText(artistIndex);
                String albumArtist = statement.isNull(albumArtistIndex) ? null : statement.getText(albumArtistIndex);
                String album = statement.isNull(albumIndex) ? null : statement.getText(albumIndex);
                String genre = statement.isNull(genreIndex) ? null : statement.getText(genreIndex);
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
                Integer sampleRate = statement.isNull(sampleRateIndex) ? null : (int) statement.getLong(sampleRateIndex);
                Integer bitDepth = statement.isNull(bitDepthIndex) ? null : (int) statement.getLong(bitDepthIndex);
                Integer bitrate = statement.isNull(bitrateIndex) ? null : (int) statement.getLong(bitrateIndex);
                Integer channels = statement.isNull(channelsIndex) ? null : (int) statement.getLong(channelsIndex);
                // lossless keeps three states. SQL NULL gives null, 0 gives false, and any other
                // value gives true, so 2 also reads as true.
                Number losslessValue = statement.isNull(losslessIndex) ? null : (int) statement.getLong(losslessIndex);
                Boolean lossless = losslessValue != null ? Boolean.valueOf(losslessValue.intValue() != 0) : null;
                String audioMime = statement.isNull(audioMimeIndex) ? null : statement.getText(audioMimeIndex);
                String coverHash = statement.isNull(coverHashIndex) ? null : statement.getText(coverHashIndex);
                String coverUrl = statement.isNull(coverUrlIndex) ? null : statement.getText(coverUrlIndex);
                String sortTitle = statement.isNull(sortTitleIndex) ? null : statement.getText(sortTitleIndex);
                String sortArtist = statement.isNull(sortArtistIndex) ? null : statement.getText(sortArtistIndex);
                String sortAlbumArtist = statement.isNull(sortAlbumArtistIndex) ? null : statement.getText(sortAlbumArtistIndex);
                String sortAlbum = statement.isNull(sortAlbumIndex) ? null : statement.getText(sortAlbumIndex);
                // Unlike lossless, compilation has no null state. Any nonzero value maps to true,
                // so 1 and -1 both read as true.
                boolean compilation = ((int) statement.getLong(compilationIndex)) != 0;
                String composer = statement.isNull(composerIndex) ? null : statement.getText(composerIndex);
                // The four rg_* values are read as doubles. NULL stays null rather than becoming
                // 0.0, so an absent value and a zero value stay distinct.
                Double rgTrackGain = statement.isNull(rgTrackGainIndex) ? null : Double.valueOf(statement.getDouble(rgTrackGainIndex));
                Double rgTrackPeak = statement.isNull(rgTrackPeakIndex) ? null : Double.valueOf(statement.getDouble(rgTrackPeakIndex));
                Double rgAlbumGain = statement.isNull(rgAlbumGainIndex) ? null : Double.valueOf(statement.getDouble(rgAlbumGainIndex));
                Double rgAlbumPeak = statement.isNull(rgAlbumPeakIndex) ? null : Double.valueOf(statement.getDouble(rgAlbumPeakIndex));
                String userKey = statement.getText(userKeyIndex);
                String matchKey = statement.isNull(matchKeyIndex) ? null : statement.getText(matchKeyIndex);
                String albumCanon = statement.getText(albumCanonIndex);
                String albumKey = statement.getText(albumKeyIndex);
                String albumTitleKey = statement.getText(albumTitleKeyIndex);
                String artistKey = statement.isNull(artistKeyIndex) ? null : statement.getText(artistKeyIndex);
                String genreKey = statement.isNull(genreKeyIndex) ? null : statement.getText(genreKeyIndex);
                String composerKey = statement.isNull(composerKeyIndex) ? null : statement.getText(composerKeyIndex);
                String titleSort = statement.getText(titleSortIndex);
                String artistSort = statement.getText(artistSortIndex);
                String albumSort = statement.getText(albumSortIndex);
                String titleLetter = statement.getText(titleLetterIndex);
                String searchText = statement.getText(searchTextIndex);
                // playable follows the same rule as compilation: no null check, and nonzero means
                // true.
                boolean playable = ((int) statement.getLong(playableIndex)) != 0;
                String titleSearch = statement.getText(titleSearchIndex);
                String artistAlbumSearch = statement.getText(artistAlbumSearchIndex);
                String displayTitle = statement.getText(displayTitleIndex);
                String displayArtist = statement.isNull(displayArtistIndex) ? null : statement.getText(displayArtistIndex);
                String displayAlbumArtist = statement.isNull(displayAlbumArtistIndex) ? null : statement.getText(displayAlbumArtistIndex);
                String displayAlbum = statement.isNull(displayAlbumIndex) ? null : statement.getText(displayAlbumIndex);
                String displayGenre = statement.isNull(displayGenreIndex) ? null : statement.getText(displayGenreIndex);
                Integer displayYear = statement.isNull(displayYearIndex) ? null : (int) statement.getLong(displayYearIndex);
                Integer displayTrackNo = statement.isNull(displayTrackNoIndex) ? null : (int) statement.getLong(displayTrackNoIndex);
                Integer displayDiscNo = statement.isNull(displayDiscNoIndex) ? null : (int) statement.getLong(displayDiscNoIndex);
                String displayComposer = statement.isNull(displayComposerIndex) ? null : statement.getText(displayComposerIndex);
                String overridesHash = statement.isNull(overridesHashIndex) ? null : statement.getText(overridesHashIndex);
                String extraJson = statement.isNull(extraJsonIndex) ? null : statement.getText(extraJsonIndex);
                String volumeId = statement.isNull(volumeIdIndex) ? null : statement.getText(volumeIdIndex);
                Long mediastoreId = statement.isNull(mediastoreIdIndex) ? null : Long.valueOf(statement.getLong(mediastoreIdIndex));
                String mediaKind = statement.isNull(mediaKindIndex) ? null : statement.getText(mediaKindIndex);
                String folderPath = statement.isNull(folderPathIndex) ? null : statement.getText(folderPathIndex);
                String folderKey = statement.isNull(folderKeyIndex) ? null : statement.getText(folderKeyIndex);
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
    public static List queryNameCountsLambda(String sql, String extra, SQLiteConnection connection) {
        // These wrappers forward their arguments unchanged and add no behaviour of their own.
        // countRowsLambda forwards to countRows4.
        return queryKeyCounts(sql, extra, connection);
    }

    public static List queryCountsLambda(String sql, SQLiteConnection connection) {
        return loadKeyCounts(sql, connection);
    }

    public static int countRowsLambda(String sql, SQLiteConnection connection) {
        return countRows(sql, connection);
    }

    public static List queryStringsLambda(String sql, SQLiteConnection connection) {
        return queryStringColumn(sql, connection);
    }

    // ---- from TrackDao_Impl.2.java ----



    // Reads every row of a paged track query (limit, offset) into TrackEntity objects.
    private static final List<TrackEntity> loadTracksRange(final String sql, final int limit, final int offset, final SQLiteConnection _connection) {
        // The statement is closed in the finally block on every path, including when binding, a
        // column lookup or a row read throws. The caller keeps ownership of the connection, which
        // is never closed here.
        final SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            // Parameter 1 is always the limit and parameter 2 the offset, so sql must list its
            // placeholders in that order. If they feed LIMIT and OFFSET, limit 50 with offset 100
            // yields rows 101 to 150 of the query's ordering.
            _stmt.bindLong(1, limit);
            _stmt.bindLong(2, offset);
            // Each name below is passed with the statement, and the result is used as that
            // column's position for every row. All 81 are computed once, before the first step,
            // and the row loop reads only through these positions.
            final int _columnIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfOrigin = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
            final int _columnIndexOfTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
            final int _columnIndexOfAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
            final int _columnIndexOfAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
            final int _columnIndexOfGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
            final int _columnIndexOfYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            final int _columnIndexOfTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
            final int _columnIndexOfDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
            final int _columnIndexOfDurationMs = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
            final int _columnIndexOfAddedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            final int _columnIndexOfAudioPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
            final int _columnIndexOfSourceUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
            final int _columnIndexOfDocumentId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
            final int _columnIndexOfSourceName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
            final int _columnIndexOfSourceSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
            final int _columnIndexOfSourceMtime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
            final int _columnIndexOfSourceMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
            final int _columnIndexOfFingerprint = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
            final int _columnIndexOfExternalLibraryId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
            final int _columnIndexOfExternalStatus = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
            final int _columnIndexOfServerId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
            final int _columnIndexOfRemoteId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
            final int _columnIndexOfRemoteAlbumId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
            final int _columnIndexOfRemoteArtistId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
            final int _columnIndexOfRemotePath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
            final int _columnIndexOfProviderExtra = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
            final int _columnIndexOfContentHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
            final int _columnIndexOfCodec = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
            final int _columnIndexOfContainer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
            final int _columnIndexOfSampleRate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
            final int _columnIndexOfBitDepth = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
            final int _columnIndexOfBitrate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
            final int _columnIndexOfChannels = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
            final int _columnIndexOfLossless = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
            final int _columnIndexOfAudioMime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
            final int _columnIndexOfCoverHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
            final int _columnIndexOfCoverUrl = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
            final int _columnIndexOfSortTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
            final int _columnIndexOfSortArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
            final int _columnIndexOfSortAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
            final int _columnIndexOfSortAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
            final int _columnIndexOfCompilation = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
            final int _columnIndexOfComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
            final int _columnIndexOfRgTrackGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
            final int _columnIndexOfRgTrackPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
            final int _columnIndexOfRgAlbumGain = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
            final int _columnIndexOfRgAlbumPeak = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
            final int _columnIndexOfUserKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
            final int _columnIndexOfMatchKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
            final int _columnIndexOfAlbumCanon = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
            final int _columnIndexOfAlbumKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
            final int _columnIndexOfAlbumTitleKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
            final int _columnIndexOfArtistKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
            final int _columnIndexOfGenreKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
            final int _columnIndexOfComposerKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
            final int _columnIndexOfTitleSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
            final int _columnIndexOfArtistSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
            final int _columnIndexOfAlbumSort = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
            final int _columnIndexOfTitleLetter = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
            final int _columnIndexOfSearchText = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
            final int _columnIndexOfPlayable = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
            final int _columnIndexOfTitleSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
            final int _columnIndexOfArtistAlbumSearch = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
            final int _columnIndexOfDisplayTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
            final int _columnIndexOfDisplayArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
            final int _columnIndexOfDisplayAlbumArtist = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
            final int _columnIndexOfDisplayAlbum = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
            final int _columnIndexOfDisplayGenre = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
            final int _columnIndexOfDisplayYear = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
            final int _columnIndexOfDisplayTrackNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
            final int _columnIndexOfDisplayDiscNo = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
            final int _columnIndexOfDisplayComposer = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
            final int _columnIndexOfOverridesHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
            final int _columnIndexOfExtraJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
            final int _columnIndexOfVolumeId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
            final int _columnIndexOfMediastoreId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
            final int _columnIndexOfMediaKind = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
            final int _columnIndexOfFolderPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
            final int _columnIndexOfFolderKey = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
            // Stays empty, never null, when the query returns no rows.
            final List<TrackEntity> _result = new ArrayList<TrackEntity>();
            // One TrackEntity is added per row, in the order the query returns rows.
            while (_stmt.step()) {
                final String _tmpId;
                // Some columns are read without a null check, so the query must never yield NULL
                // for them: id, origin and title here, and further down added_at, compilation,
                // user_key, album_canon, album_key, album_title_key, the three *_sort columns,
                // title_letter, search_text, playable, title_search, artist_album_search and
                // display_title.
                _tmpId = _stmt.getText(_columnIndexOfId);
                final String _tmpOrigin;
                _tmpOrigin = _stmt.getText(_columnIndexOfOrigin);
                final String _tmpTitle;
                _tmpTitle = _stmt.getText(_columnIndexOfTitle);
                final String _tmpArtist;
                // Nullable text columns all follow this pattern: a SQL NULL becomes Java null and
                // is never passed to getText.
                if (_stmt.isNull(_columnIndexOfArtist)) {
                    _tmpArtist = null;
                } else {
                    _tmpArtist = _stmt.getText(_columnIndexOfArtist);
                }
                final String _tmpAlbumArtist;
                if (_stmt.isNull(_columnIndexOfAlbumArtist)) {
                    _tmpAlbumArtist = null;
                } else {
                    _tmpAlbumArtist = _stmt.getText(_columnIndexOfAlbumArtist);
                }
                final String _tmpAlbum;
                if (_stmt.isNull(_columnIndexOfAlbum)) {
                    _tmpAlbum = null;
                } else {
                    _tmpAlbum = _stmt.getText(_columnIndexOfAlbum);
                }
                final String _tmpGenre;
                if (_stmt.isNull(_columnIndexOfGenre)) {
                    _tmpGenre = null;
                } else {
                    _tmpGenre = _stmt.getText(_columnIndexOfGenre);
                }
                final Integer _tmpYear;
                if (_stmt.isNull(_columnIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    // The long is narrowed to int, so stored values must fit in 32 bits. For
                    // example, 4294967297 (2^32 + 1) would read as 1. The same narrowing applies
                    // to track_no, disc_no, sample_rate, bit_depth, bitrate, channels,
                    // display_year, display_track_no and display_disc_no.
                    _tmpYear = (int) (_stmt.getLong(_columnIndexOfYear));
                }
                final Integer _tmpTrackNo;
                if (_stmt.isNull(_columnIndexOfTrackNo)) {
                    _tmpTrackNo = null;
                } else {
                    _tmpTrackNo = (int) (_stmt.getLong(_columnIndexOfTrackNo));
                }
                final Integer _tmpDiscNo;
                if (_stmt.isNull(_columnIndexOfDiscNo)) {
                    _tmpDiscNo = null;
                } else {
                    _tmpDiscNo = (int) (_stmt.getLong(_columnIndexOfDiscNo));
                }
                final Long _tmpDurationMs;
                if (_stmt.isNull(_columnIndexOfDurationMs)) {
                    _tmpDurationMs = null;
                } else {
                    // Duration stays a long and is not narrowed, unlike the integer fields above.
                    _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
                }
                final long _tmpAddedAt;
                // added_at maps to a primitive long with no null check, so every row must carry a
                // value.
                _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt);
                final String _tmpAudioPath;
                if (_stmt.isNull(_columnIndexOfAudioPath)) {
                    _tmpAudioPath = null;
                } else {
                    _tmpAudioPath = _stmt.getText(_columnIndexOfAudioPath);
                }
                final String _tmpSourceUri;
                if (_stmt.isNull(_columnIndexOfSourceUri)) {
                    _tmpSourceUri = null;
                } else {
                    _tmpSourceUri = _stmt.getText(_columnIndexOfSourceUri);
                }
                final String _tmpDocumentId;
                if (_stmt.isNull(_columnIndexOfDocumentId)) {
                    _tmpDocumentId = null;
                } else {
                    _tmpDocumentId = _stmt.getText(_columnIndexOfDocumentId);
                }
                final String _tmpSourceName;
                if (_stmt.isNull(_columnIndexOfSourceName)) {
                    _tmpSourceName = null;
                } else {
                    _tmpSourceName = _stmt.getText(_columnIndexOfSourceName);
                }
                final Long _tmpSourceSize;
                if (_stmt.isNull(_columnIndexOfSourceSize)) {
                    _tmpSourceSize = null;
                } else {
                    _tmpSourceSize = _stmt.getLong(_columnIndexOfSourceSize);
                }
                final Long _tmpSourceMtime;
                if (_stmt.isNull(_columnIndexOfSourceMtime)) {
                    _tmpSourceMtime = null;
                } else {
                    _tmpSourceMtime = _stmt.getLong(_columnIndexOfSourceMtime);
                }
                final String _tmpSourceMime;
                if (_stmt.isNull(_columnIndexOfSourceMime)) {
                    _tmpSourceMime = null;
                } else {
                    _tmpSourceMime = _stmt.getText(_columnIndexOfSourceMime);
                }
                final String _tmpFingerprint;
                if (_stmt.isNull(_columnIndexOfFingerprint)) {
                    _tmpFingerprint = null;
                } else {
                    _tmpFingerprint = _stmt.getText(_columnIndexOfFingerprint);
                }
                final String _tmpExternalLibraryId;
                if (_stmt.isNull(_columnIndexOfExternalLibraryId)) {
                    _tmpExternalLibraryId = null;
                } else {
                    _tmpExternalLibraryId = _stmt.getText(_columnIndexOfExternalLibraryId);
                }
                final String _tmpExternalStatus;
                if (_stmt.isNull(_columnIndexOfExternalStatus)) {
                    _tmpExternalStatus = null;
                } else {
                    _tmpExternalStatus = _stmt.getText(_columnIndexOfExternalStatus);
                }
                final String _tmpServerId;
                if (_stmt.isNull(_columnIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _stmt.getText(_columnIndexOfServerId);
                }
                final String _tmpRemoteId;
                if (_stmt.isNull(_columnIndexOfRemoteId)) {
                    _tmpRemoteId = null;
                } else {
                    _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId);
                }
                final String _tmpRemoteAlbumId;
                if (_stmt.isNull(_columnIndexOfRemoteAlbumId)) {
                    _tmpRemoteAlbumId = null;
                } else {
                    _tmpRemoteAlbumId = _stmt.getText(_columnIndexOfRemoteAlbumId);
                }
                final String _tmpRemoteArtistId;
                if (_stmt.isNull(_columnIndexOfRemoteArtistId)) {
                    _tmpRemoteArtistId = null;
                } else {
                    _tmpRemoteArtistId = _stmt.getText(_columnIndexOfRemoteArtistId);
                }
                final String _tmpRemotePath;
                if (_stmt.isNull(_columnIndexOfRemotePath)) {
                    _tmpRemotePath = null;
                } else {
                    _tmpRemotePath = _stmt.getText(_columnIndexOfRemotePath);
                }
                final String _tmpProviderExtra;
                if (_stmt.isNull(_columnIndexOfProviderExtra)) {
                    _tmpProviderExtra = null;
                } else {
                    _tmpProviderExtra = _stmt.getText(_columnIndexOfProviderExtra);
                }
                final String _tmpContentHash;
                if (_stmt.isNull(_columnIndexOfContentHash)) {
                    _tmpContentHash = null;
                } else {
                    _tmpContentHash = _stmt.getText(_columnIndexOfContentHash);
                }
                final String _tmpCodec;
                if (_stmt.isNull(_columnIndexOfCodec)) {
                    _tmpCodec = null;
                } else {
                    _tmpCodec = _stmt.getText(_columnIndexOfCodec);
                }
                final String _tmpContainer;
                if (_stmt.isNull(_columnIndexOfContainer)) {
                    _tmpContainer = null;
                } else {
                    _tmpContainer = _stmt.getText(_columnIndexOfContainer);
                }
                final Integer _tmpSampleRate;
                if (_stmt.isNull(_columnIndexOfSampleRate)) {
                    _tmpSampleRate = null;
                } else {
                    _tmpSampleRate = (int) (_stmt.getLong(_columnIndexOfSampleRate));
                }
                final Integer _tmpBitDepth;
                if (_stmt.isNull(_columnIndexOfBitDepth)) {
                    _tmpBitDepth = null;
                } else {
                    _tmpBitDepth = (int) (_stmt.getLong(_columnIndexOfBitDepth));
                }
                final Integer _tmpBitrate;
                if (_stmt.isNull(_columnIndexOfBitrate)) {
                    _tmpBitrate = null;
                } else {
                    _tmpBitrate = (int) (_stmt.getLong(_columnIndexOfBitrate));
                }
                final Integer _tmpChannels;
                if (_stmt.isNull(_columnIndexOfChannels)) {
                    _tmpChannels = null;
                } else {
                    _tmpChannels = (int) (_stmt.getLong(_columnIndexOfChannels));
                }
                final Boolean _tmpLossless;
                final Integer _tmp;
                // lossless has three states: NULL becomes null, 0 becomes false, and any other
                // integer becomes true, so a stored 2 reads as true.
                if (_stmt.isNull(_columnIndexOfLossless)) {
                    _tmp = null;
                } else {
                    _tmp = (int) (_stmt.getLong(_columnIndexOfLossless));
                }
                if (_tmp == null) {
                    _tmpLossless = null;
                } else {
                    _tmpLossless = _tmp != 0;
                }
                final String _tmpAudioMime;
                if (_stmt.isNull(_columnIndexOfAudioMime)) {
                    _tmpAudioMime = null;
                } else {
                    _tmpAudioMime = _stmt.getText(_columnIndexOfAudioMime);
                }
                final String _tmpCoverHash;
                if (_stmt.isNull(_columnIndexOfCoverHash)) {
                    _tmpCoverHash = null;
                } else {
                    _tmpCoverHash = _stmt.getText(_columnIndexOfCoverHash);
                }
                final String _tmpCoverUrl;
                if (_stmt.isNull(_columnIndexOfCoverUrl)) {
                    _tmpCoverUrl = null;
                } else {
                    _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl);
                }
                final String _tmpSortTitle;
                if (_stmt.isNull(_columnIndexOfSortTitle)) {
                    _tmpSortTitle = null;
                } else {
                    _tmpSortTitle = _stmt.getText(_columnIndexOfSortTitle);
                }
                final String _tmpSortArtist;
                if (_stmt.isNull(_columnIndexOfSortArtist)) {
                    _tmpSortArtist = null;
                } else {
                    _tmpSortArtist = _stmt.getText(_columnIndexOfSortArtist);
                }
                final String _tmpSortAlbumArtist;
                if (_stmt.isNull(_columnIndexOfSortAlbumArtist)) {
                    _tmpSortAlbumArtist = null;
                } else {
                    _tmpSortAlbumArtist = _stmt.getText(_columnIndexOfSortAlbumArtist);
                }
                final String _tmpSortAlbum;
                if (_stmt.isNull(_columnIndexOfSortAlbum)) {
                    _tmpSortAlbum = null;
                } else {
                    _tmpSortAlbum = _stmt.getText(_columnIndexOfSortAlbum);
                }
                final boolean _tmpCompilation;
                final int _tmp_1;
                // compilation has no null check and maps to a primitive boolean. Any nonzero value
                // reads as true.
                _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCompilation));
                _tmpCompilation = _tmp_1 != 0;
                final String _tmpComposer;
                if (_stmt.isNull(_columnIndexOfComposer)) {
                    _tmpComposer = null;
                } else {
                    _tmpComposer = _stmt.getText(_columnIndexOfComposer);
                }
                final Double _tmpRgTrackGain;
                if (_stmt.isNull(_columnIndexOfRgTrackGain)) {
                    _tmpRgTrackGain = null;
                } else {
                    // These four columns are read as Double. NULL stays null rather than 0.0, so
                    // an absent value stays distinct from a stored 0.0.
                    _tmpRgTrackGain = _stmt.getDouble(_columnIndexOfRgTrackGain);
                }
                final Double _tmpRgTrackPeak;
                if (_stmt.isNull(_columnIndexOfRgTrackPeak)) {
                    _tmpRgTrackPeak = null;
                } else {
                    _tmpRgTrackPeak = _stmt.getDouble(_columnIndexOfRgTrackPeak);
                }
                final Double _tmpRgAlbumGain;
                if (_stmt.isNull(_columnIndexOfRgAlbumGain)) {
                    _tmpRgAlbumGain = null;
                } else {
                    _tmpRgAlbumGain = _stmt.getDouble(_columnIndexOfRgAlbumGain);
                }
                final Double _tmpRgAlbumPeak;
                if (_stmt.isNull(_columnIndexOfRgAlbumPeak)) {
                    _tmpRgAlbumPeak = null;
                } else {
                    _tmpRgAlbumPeak = _stmt.getDouble(_columnIndexOfRgAlbumPeak);
                }
                final String _tmpUserKey;
                // user_key is read with no null check, unlike match_key just below.
                _tmpUserKey = _stmt.getText(_columnIndexOfUserKey);
                final String _tmpMatchKey;
                if (_stmt.isNull(_columnIndexOfMatchKey)) {
                    _tmpMatchKey = null;
                } else {
                    _tmpMatchKey = _stmt.getText(_columnIndexOfMatchKey);
                }
                final String _tmpAlbumCanon;
                _tmpAlbumCanon = _stmt.getText(_columnIndexOfAlbumCanon);
                final String _tmpAlbumKey;
                _tmpAlbumKey = _stmt.getText(_columnIndexOfAlbumKey);
                final String _tmpAlbumTitleKey;
                _tmpAlbumTitleKey = _stmt.getText(_columnIndexOfAlbumTitleKey);
                final String _tmpArtistKey;
                if (_stmt.isNull(_columnIndexOfArtistKey)) {
                    _tmpArtistKey = null;
                } else {
                    _tmpArtistKey = _stmt.getText(_columnIndexOfArtistKey);
                }
                final String _tmpGenreKey;
                if (_stmt.isNull(_columnIndexOfGenreKey)) {
                    _tmpGenreKey = null;
                } else {
                    _tmpGenreKey = _stmt.getText(_columnIndexOfGenreKey);
                }
                final String _tmpComposerKey;
                if (_stmt.isNull(_columnIndexOfComposerKey)) {
                    _tmpComposerKey = null;
                } else {
                    _tmpComposerKey = _stmt.getText(_columnIndexOfComposerKey);
                }
                final String _tmpTitleSort;
                _tmpTitleSort = _stmt.getText(_columnIndexOfTitleSort);
                final String _tmpArtistSort;
                _tmpArtistSort = _stmt.getText(_columnIndexOfArtistSort);
                final String _tmpAlbumSort;
                _tmpAlbumSort = _stmt.getText(_columnIndexOfAlbumSort);
                final String _tmpTitleLetter;
                _tmpTitleLetter = _stmt.getText(_columnIndexOfTitleLetter);
                final String _tmpSearchText;
                _tmpSearchText = _stmt.getText(_columnIndexOfSearchText);
                final boolean _tmpPlayable;
                final int _tmp_2;
                // playable follows the same rule as compilation: no null check, and any nonzero
                // value reads as true.
                _tmp_2 = (int) (_stmt.getLong(_columnIndexOfPlayable));
                _tmpPlayable = _tmp_2 != 0;
                final String _tmpTitleSearch;
                _tmpTitleSearch = _stmt.getText(_columnIndexOfTitleSearch);
                final String _tmpArtistAlbumSearch;
                _tmpArtistAlbumSearch = _stmt.getText(_columnIndexOfArtistAlbumSearch);
                final String _tmpDisplayTitle;
                _tmpDisplayTitle = _stmt.getText(_columnIndexOfDisplayTitle);
                final String _tmpDisplayArtist;
                if (_stmt.isNull(_columnIndexOfDisplayArtist)) {
                    _tmpDisplayArtist = null;
                } else {
                    _tmpDisplayArtist = _stmt.getText(_columnIndexOfDisplayArtist);
                }
                final String _tmpDisplayAlbumArtist;
                if (_stmt.isNull(_columnIndexOfDisplayAlbumArtist)) {
                    _tmpDisplayAlbumArtist = null;
                } else {
                    _tmpDisplayAlbumArtist = _stmt.getText(_columnIndexOfDisplayAlbumArtist);
                }
                final String _tmpDisplayAlbum;
                if (_stmt.isNull(_columnIndexOfDisplayAlbum)) {
                    _tmpDisplayAlbum = null;
                } else {
                    _tmpDisplayAlbum = _stmt.getText(_columnIndexOfDisplayAlbum);
                }
                final String _tmpDisplayGenre;
                if (_stmt.isNull(_columnIndexOfDisplayGenre)) {
                    _tmpDisplayGenre = null;
                } else {
                    _tmpDisplayGenre = _stmt.getText(_columnIndexOfDisplayGenre);
                }
                final Integer _tmpDisplayYear;
                if (_stmt.isNull(_columnIndexOfDisplayYear)) {
                    _tmpDisplayYear = null;
                } else {
                    _tmpDisplayYear = (int) (_stmt.getLong(_columnIndexOfDisplayYear));
                }
                final Integer _tmpDisplayTrackNo;
                if (_stmt.isNull(_columnIndexOfDisplayTrackNo)) {
                    _tmpDisplayTrackNo = null;
                } else {
                    _tmpDisplayTrackNo = (int) (_stmt.getLong(_columnIndexOfDisplayTrackNo));
                }
                final Integer _tmpDisplayDiscNo;
                if (_stmt.isNull(_columnIndexOfDisplayDiscNo)) {
                    _tmpDisplayDiscNo = null;
                } else {
                    _tmpDisplayDiscNo = (int) (_stmt.getLong(_columnIndexOfDisplayDiscNo));
                }
                final String _tmpDisplayComposer;
                if (_stmt.isNull(_columnIndexOfDisplayComposer)) {
                    _tmpDisplayComposer = null;
                } else {
                    _tmpDisplayComposer = _stmt.getText(_columnIndexOfDisplayComposer);
                }
                final String _tmpOverridesHash;
                if (_stmt.isNull(_columnIndexOfOverridesHash)) {
                    _tmpOverridesHash = null;
                } else {
                    _tmpOverridesHash = _stmt.getText(_columnIndexOfOverridesHash);
                }
                final String _tmpExtraJson;
                if (_stmt.isNull(_columnIndexOfExtraJson)) {
                    _tmpExtraJson = null;
                } else {
                    _tmpExtraJson = _stmt.getText(_columnIndexOfExtraJson);
                }
                final String _tmpVolumeId;
                if (_stmt.isNull(_columnIndexOfVolumeId)) {
                    _tmpVolumeId = null;
                } else {
                    _tmpVolumeId = _stmt.getText(_columnIndexOfVolumeId);
                }
                final Long _tmpMediastoreId;
                if (_stmt.isNull(_columnIndexOfMediastoreId)) {
                    _tmpMediastoreId = null;
                } else {
                    // mediastore_id stays a Long and is not narrowed to int.
                    _tmpMediastoreId = _stmt.getLong(_columnIndexOfMediastoreId);
                }
                final String _tmpMediaKind;
                if (_stmt.isNull(_columnIndexOfMediaKind)) {
                    _tmpMediaKind = null;
                } else {
                    _tmpMediaKind = _stmt.getText(_columnIndexOfMediaKind);
                }
                final String _tmpFolderPath;
                if (_stmt.isNull(_columnIndexOfFolderPath)) {
                    _tmpFolderPath = null;
                } else {
                    _tmpFolderPath = _stmt.getText(_columnIndexOfFolderPath);
                }
                final String _tmpFolderKey;
                if (_stmt.isNull(_columnIndexOfFolderKey)) {
                    _tmpFolderKey = null;
                } else {
                    _tmpFolderKey = _stmt.getText(_columnIndexOfFolderKey);
                }
                // The 81 arguments are matched by position only and must follow the TrackEntity
                // constructor order exactly. Many neighbours are Strings, so swapping two text
                // fields would still compile.
                _result.add(new TrackEntity(_tmpId,_tmpOrigin,_tmpTitle,_tmpArtist,_tmpAlbumArtist,_tmpAlbum,_tmpGenre,_tmpYear,_tmpTrackNo,_tmpDiscNo,_tmpDurationMs,_tmpAddedAt,_tmpAudioPath,_tmpSourceUri,_tmpDocumentId,_tmpSourceName,_tmpSourceSize,_tmpSourceMtime,_tmpSourceMime,_tmpFingerprint,_tmpExternalLibraryId,_tmpExternalStatus,_tmpServerId,_tmpRemoteId,_tmpRemoteAlbumId,_tmpRemoteArtistId,_tmpRemotePath,_tmpProviderExtra,_tmpContentHash,_tmpCodec,_tmpContainer,_tmpSampleRate,_tmpBitDepth,_tmpBitrate,_tmpChannels,_tmpLossless,_tmpAudioMime,_tmpCoverHash,_tmpCoverUrl,_tmpSortTitle,_tmpSortArtist,_tmpSortAlbumArtist,_tmpSortAlbum,_tmpCompilation,_tmpComposer,_tmpRgTrackGain,_tmpRgTrackPeak,_tmpRgAlbumGain,_tmpRgAlbumPeak,_tmpUserKey,_tmpMatchKey,_tmpAlbumCanon,_tmpAlbumKey,_tmpAlbumTitleKey,_tmpArtistKey,_tmpGenreKey,_tmpComposerKey,_tmpTitleSort,_tmpArtistSort,_tmpAlbumSort,_tmpTitleLetter,_tmpSearchText,_tmpPlayable,_tmpTitleSearch,_tmpArtistAlbumSearch,_tmpDisplayTitle,_tmpDisplayArtist,_tmpDisplayAlbumArtist,_tmpDisplayAlbum,_tmpDisplayGenre,_tmpDisplayYear,_tmpDisplayTrackNo,_tmpDisplayDiscNo,_tmpDisplayComposer,_tmpOverridesHash,_tmpExtraJson,_tmpVolumeId,_tmpMediastoreId,_tmpMediaKind,_tmpFolderPath,_tmpFolderKey));
            }
            return _result;
        } finally {
            // Runs whether the loop finished or an exception escaped from binding or reading.
            _stmt.close();
        }
    }

    public static List queryTracksDeferred(String sql, List values, SQLiteConnection connection) {
        // Forwards all three arguments unchanged to queryTracks.
        return queryTracksByIds(sql, values, connection);
    }

    // Binds each value in order, then reads (group key, value, count, representative key) rows.
    private static final List<SpellingCount> loadByValues(final String sql,
            final List<String> values, final SQLiteConnection _connection) {
        final SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            // Placeholders are numbered from 1, so three values bind to parameters 1, 2 and 3 in
            // list order. The sql must contain exactly values.size() placeholders, and an empty
            // list binds nothing.
            int _argIndex = 1;
            for (String _item : values) {
                _stmt.bindText(_argIndex, _item);
                _argIndex++;
            }
            final List<SpellingCount> _result = new ArrayList<SpellingCount>();
            while (_stmt.step()) {
                final String _tmpGroupKey;
                // Columns are read by fixed position 0 to 3, not by name, so the query's select
                // list must keep this order.
                _tmpGroupKey = _stmt.getText(0);
                final String _tmpValue;
                _tmpValue = _stmt.getText(1);
                final int _tmpCount;
                // The count is narrowed from long to int, so it must fit in 32 bits.
                _tmpCount = (int) (_stmt.getLong(2));
                final String _tmpRepKey;
                _tmpRepKey = _stmt.getText(3);
                _result.add(new SpellingCount(_tmpGroupKey,_tmpValue,_tmpCount,_tmpRepKey));
            }
            return _result;
        } finally {
            // Closes the statement on every path, including a failed bind, while the connection
            // stays open for the caller.
            _stmt.close();
        }
    }

    // ---- helpers that no piece held, written from their callers ----

    static String readFirstString(String sql, SQLiteConnection connection, String... args) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            for (int i = 0; i < args.length; i++) {
                statement.bindText(i + 1, args[i]);
            }
            return statement.step() && !statement.isNull(0) ? statement.getText(0) : null;
        } finally {
            statement.close();
        }
    }

    private static String readFolderPathInRange(String sql, String lib, String lo, String hi, SQLiteConnection connection) {
        return readFirstString(sql, connection, lib, lo, hi);
    }

    private static String readFolderPathForKey(String sql, String lib, String key, SQLiteConnection connection) {
        return readFirstString(sql, connection, lib, key);
    }

    private static List readFolderTrackOrderRows(String sql, String lib, String key, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindText(1, lib);
            statement.bindText(2, key);
            List result = new ArrayList();
            while (statement.step()) {
                result.add(new FolderOrderRow(statement.getText(0), statement.isNull(1) ? null : (int) statement.getLong(1),
                        statement.isNull(2) ? null : (int) statement.getLong(2), statement.isNull(3) ? null : statement.getText(3), statement.getText(4)));
            }
            return result;
        } finally {
            statement.close();
        }
    }

    private static List readFolderKeyCounts(String sql, SQLiteConnection connection, String... args) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            for (int i = 0; i < args.length; i++) {
                statement.bindText(i + 1, args[i]);
            }
            List result = new ArrayList();
            while (statement.step()) {
                result.add(new FolderKeyCount(statement.getText(0), (int) statement.getLong(1)));
            }
            return result;
        } finally {
            statement.close();
        }
    }

    private static List getTracksByTitleOnConnection(String sql, String lib, SQLiteConnection connection) {
        return readFolderKeyCounts(sql, connection, lib);
    }

    private static List searchAlbumsOnConnection(String sql, String lib, String lo, String hi, SQLiteConnection connection) {
        return readFolderKeyCounts(sql, connection, lib, lo, hi);
    }

    private static Unit insertTracksOnConnection(TrackDao dao, List tracks, SQLiteConnection connection) {
        dao.insertAdapter.upsert(connection, (Iterable) tracks);
        return Unit.INSTANCE;
    }
}
