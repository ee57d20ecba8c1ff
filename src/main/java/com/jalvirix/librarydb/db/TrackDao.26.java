package com.jalvirix.librarydb.db;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

import o3.p_2;

import q3.d_2;
import t8.l_2;

/**
 * Queries over the track table. Most listing queries count a NULL media_kind as music and keep
 * only rows with playable = 1.
 */
public final class TrackDao extends TrackQueryDao {
    public static final Companion Companion = new Companion(null);
    private final RoomDatabase database;

    /** Reads full track rows; the statement binds the limit first and the offset second. */
    private static final List queryTrackPage(String sql, int limit, int offset, q3.b_2 _connection) {
        l_2.h(_connection, "_connection");
        d_2 statement = _connection.G0(sql);
        long limitValue = limit;
        List list;
        try {
            statement.c(1, limitValue);
            statement.c(2, offset);
            // Column positions are looked up by name once, before the loop, so the row reads below
            // stay valid even if SELECT * changes column order.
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
            list = new ArrayList<>();
            // Columns read without an isNull check (id, origin, title, added_at, compilation,
            // user_key, album_canon, album_key, album_title_key, title_sort, artist_sort,
            // album_sort, title_letter, search_text, playable, title_search, artist_album_search,
            // display_title) are expected to be non-null in every row.
            while (statement.A0()) {
                String id = statement.c0(idIndex);
                String origin = statement.c0(originIndex);
                String title = statement.c0(titleIndex);
                boolean artistIsNull = statement.isNull(artistIndex);
                String folderKey = null;
                String artist = artistIsNull ? null : statement.c0(artistIndex);
                String albumArtist = statement.isNull(albumArtistIndex) ? null : statement.c0(albumArtistIndex);
                String album = statement.isNull(albumIndex) ? null : statement.c0(albumIndex);
                String genre = statement.isNull(genreIndex) ? null : statement.c0(genreIndex);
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
                // Any nonzero value counts as lossless, so 2 reads as true. NULL stays null, which
                // keeps "unknown" apart from "false"; compilation and playable have no such third
                // state.
                Boolean lossless = losslessValue != null ? Boolean.valueOf(losslessValue.intValue() != 0) : null;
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
                boolean compilation = (int) statement.getLong(compilationIndex) != 0;
                String composer = statement.isNull(composerIndex) ? null : statement.c0(composerIndex);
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

    public static int intForKeyBlock(String sql, String key, q3.b_2 connection) {
        return intForKey(sql, key, connection);
    }

    /** Reads (id, album_title_key, artist_key, genre_key, user_key, match_key) rows by position. */
    private static final List queryTrackKeys(String sql, String key, q3.b_2 _connection) {
        l_2.h(_connection, "_connection");
        d_2 statement = _connection.G0(sql);
        List list;
        try {
            statement.H(1, key);
            list = new ArrayList<>();
            while (statement.A0()) {
                String id = statement.c0(0);
                String albumTitleKey = statement.c0(1);
                boolean artistKeyIsNull = statement.isNull(2);
                String matchKey = null;
                String artistKey = artistKeyIsNull ? null : statement.c0(2);
                String genreKey = statement.isNull(3) ? null : statement.c0(3);
                // user_key and album_title_key are read without a null check, so the query must
                // not return NULL in those positions.
                String userKey = statement.c0(4);
                if (!statement.isNull(5)) {
                    matchKey = statement.c0(5);
                }
                list.add(new TrackKeys(id, albumTitleKey, artistKey, genreKey, userKey, matchKey));
            }
        } finally {
            statement.close();
        }
        return list;
    }

    @Override
    public String folderPathInKeyRange(String lib, String lo, String hi) {
        l_2.h(lib, "lib");
        l_2.h(lo, "lo");
        l_2.h(hi, "hi");
        return (String) o3.b_2.d(database, true, false,
                connection -> readFolderPathInRange("SELECT folder_path FROM track WHERE external_library_id = ? AND folder_key >= ? AND folder_key < ? AND (media_kind IS NULL OR media_kind = 'music') LIMIT 1",
                lib, lo, hi, (q3.b_2) connection));
    }

    @Override
    public String folderPathForKey(String lib, String key) {
        l_2.h(lib, "lib");
        l_2.h(key, "key");
        return (String) o3.b_2.d(database, true, false,
                connection -> readFolderPathForKey("SELECT folder_path FROM track WHERE external_library_id = ? AND folder_key = ? AND (media_kind IS NULL OR media_kind = 'music') LIMIT 1",
                lib, key, (q3.b_2) connection));
    }

    @Override
    public List folderTrackOrderRows(String lib, String key) {
        l_2.h(lib, "lib");
        l_2.h(key, "key");
        return (List) o3.b_2.d(database, true, false,
                connection -> readFolderTrackOrderRows("SELECT id, display_disc_no, display_track_no, source_name, title_sort FROM track WHERE external_library_id = ? AND folder_key = ? AND (media_kind IS NULL OR media_kind = 'music') AND playable = 1",
                lib, key, (q3.b_2) connection));
    }

    @Override
    public List tracksInFolder(String lib, String key, int limit) {
        l_2.h(lib, "lib");
        l_2.h(key, "key");
        return (List) o3.b_2.d(database, true, false,
                connection -> readTracksInFolder("SELECT * FROM track WHERE external_library_id = ? AND folder_key = ? AND (media_kind IS NULL OR media_kind = 'music') LIMIT ?",
                lib, key, limit, (q3.b_2) connection));
    }

    @Override
    public List unfolderedTracksByDocumentLike(String lib, String like, String after, int limit) {
        l_2.h(lib, "lib");
        l_2.h(like, "like");
        l_2.h(after, "after");
        return (List) o3.b_2.d(database, true, false,
                connection -> readUnfolderedTracksByDocumentLike("SELECT * FROM track WHERE external_library_id = ? AND folder_path IS NULL AND document_id IS NOT NULL AND document_id LIKE ? ESCAPE '\\' AND id > ? ORDER BY id LIMIT ?",
                lib, like, after, limit, (q3.b_2) connection));
    }

    @Override
    public List tracksByAlbumKey(String genreKey) {
        l_2.h(genreKey, "genreKey");
        return (List) o3.b_2.d(database, true, false,
                connection -> readGenreLetterCounts("SELECT substr(title_sort, 1, 1) AS letter, COUNT(*) AS count FROM track WHERE genre_key = ? AND playable = 1 GROUP BY 1",
                genreKey, (q3.b_2) connection));
    }

    @Override
    public List loadTracksByIds(List keys) {
        l_2.h(keys, "keys");
        StringBuilder builder = new StringBuilder();
        // COALESCE folds a NULL display_genre into the empty string so such rows group together.
        // Grouping by both key and name yields two rows for one genre_key that carries two display
        // names. The sort column is always the empty string.
        builder.append("SELECT genre_key AS k, COALESCE(display_genre, '') AS name, COUNT(*) AS count, '' AS sort FROM track WHERE genre_key IN (");
        p_2.a(builder, keys.size());
        String sql = builder.append(") AND playable = 1 GROUP BY genre_key, name").toString();
        l_2.g(sql, "toString(...)");
        return (List) o3.b_2.d(database, true, false, connection -> readGenreCounts(sql, keys, (q3.b_2) connection));
    }

    @Override
    public List pagedTracksByKeyAscending(String genreKey, int limit, int offset) {
        l_2.h(genreKey, "genreKey");
        return (List) o3.b_2.d(database, true, false,
                connection -> readGenreTracksAscending("SELECT * FROM track WHERE genre_key = ? AND playable = 1 ORDER BY title_sort, id LIMIT ? OFFSET ?",
                genreKey, limit, offset, (q3.b_2) connection));
    }

    @Override
    public List pagedTracksByKey(String genreKey, int limit, int offset) {
        l_2.h(genreKey, "genreKey");
        return (List) o3.b_2.d(database, true, false,
                connection -> readGenreTracksDescending("SELECT * FROM track WHERE genre_key = ? AND playable = 1 ORDER BY title_sort DESC, id DESC LIMIT ? OFFSET ?",
                genreKey, limit, offset, (q3.b_2) connection));
    }

    @Override
    public TrackEntity getTrackById(String id) {
        l_2.h(id, "id");
        return (TrackEntity) o3.b_2.d(database, true, false,
                connection -> readTrackById("SELECT * FROM track WHERE id = ?", id, (q3.b_2) connection));
    }

    @Override
    protected List queryTracksByIds(List ids) {
        l_2.h(ids, "ids");
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM track WHERE id IN (");
        // The IN list is sized from ids.size(), so the SQL text changes with each list size. A
        // very large list can exceed SQLite's limit on bound parameters.
        p_2.a(builder, ids.size());
        String sql = builder.append(")").toString();
        l_2.g(sql, "toString(...)");
        return (List) o3.b_2.d(database, true, false, connection -> readTracksByIds(sql, ids, (q3.b_2) connection));
    }

    @Override
    protected List queryContentHashesByIds(List ids) {
        l_2.h(ids, "ids");
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT id, content_hash FROM track WHERE id IN (");
        p_2.a(builder, ids.size());
        String sql = builder.append(")").toString();
        l_2.g(sql, "toString(...)");
        return (List) o3.b_2.d(database, true, false, connection -> readContentHashesByIds(sql, ids, (q3.b_2) connection));
    }

    @Override
    public List pagedHiResTracks(int limit, int offset) {
        return (List) o3.b_2.d(database, true, false,
                connection -> readHiResTracks("SELECT * FROM track WHERE lossless = 1 AND playable = 1 AND (bit_depth > 16 OR sample_rate > 44100) ORDER BY title_sort, id LIMIT ? OFFSET ?",
                limit, offset, (q3.b_2) connection));
    }

    @Override
    public List trackKeysForLibrary(String libraryId) {
        l_2.h(libraryId, "libraryId");
        return (List) o3.b_2.d(database, true, false,
                connection -> readTrackKeysByLibrary("SELECT id, album_title_key, artist_key, genre_key, user_key, match_key FROM track WHERE external_library_id = ?",
                libraryId, (q3.b_2) connection));
    }

    @Override
    protected List queryTrackKeysByIds(List ids) {
        l_2.h(ids, "ids");
        StringBuilder builder = new StringBuilder();
        // The column order here is the positional layout that queryTrackKeys expects.
        builder.append("SELECT id, album_title_key, artist_key, genre_key, user_key, match_key FROM track WHERE id IN (");
        p_2.a(builder, ids.size());
        String sql = builder.append(")").toString();
        l_2.g(sql, "toString(...)");
        return (List) o3.b_2.d(database, true, false, connection -> readTrackKeysByIds(sql, ids, (q3.b_2) connection));
    }

    @Override
    public List mediaStoreTracks() {
        return (List) o3.b_2.d(database, true, false,
                connection -> readMediaStoreTracks("SELECT * FROM track WHERE origin = 'external' AND document_id LIKE 'mediastore:%' ORDER BY id",
                (q3.b_2) connection));
    }

    @Override
    public List pagedNonRemoteTracks(int limit, int offset) {
        return (List) o3.b_2.d(database, true, false,
                connection -> readNonRemoteTracks("SELECT * FROM track WHERE origin != 'remote' ORDER BY id LIMIT ? OFFSET ?", limit,
                offset, (q3.b_2) connection));
    }
}
