package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import q3.b_2;
import q3.d_2;
import t8.l_2;

/**
 * Data-access class that maps rows of the track table into TrackEntity lists and builds per-key
 * counts from a mode-filtered query.
 */
public final class TrackDao extends TrackQueryDao {
    public static final Companion Companion = new Companion(null);

    /**
     * Runs the given paged query and returns every row as a TrackEntity. The result is fully built
     * before the statement is closed, so callers never hold a live cursor. When no rows match, the
     * result is an empty list, never null.
     */
    private static final List<TrackEntity> loadTracks(final String sql, final int limit, final int offset, final b_2 connection) {
        l_2.h(connection, "_connection");
        d_2 statement = connection.G0(sql);
        try {
            // limit is given position 1 and offset position 2, so the SQL text must list its
            // placeholders in that order. Swapping them silently returns the wrong page.
            statement.c(1, limit);
            statement.c(2, offset);
            // Column positions are looked up by name once, before the row loop, so the SQL may
            // select columns in any order. Every name below must still be present in the select
            // list.
            int columnIndex = o3.l_2.c(statement, "id");
            int columnIndex_2 = o3.l_2.c(statement, "origin");
            int columnIndex_3 = o3.l_2.c(statement, "title");
            int columnIndex_4 = o3.l_2.c(statement, "artist");
            int columnIndex_5 = o3.l_2.c(statement, "album_artist");
            int columnIndex_6 = o3.l_2.c(statement, "album");
            int columnIndex_7 = o3.l_2.c(statement, "genre");
            int columnIndex_8 = o3.l_2.c(statement, "year");
            int columnIndex_9 = o3.l_2.c(statement, "track_no");
            int columnIndex_10 = o3.l_2.c(statement, "disc_no");
            int columnIndex_11 = o3.l_2.c(statement, "duration_ms");
            int columnIndex_12 = o3.l_2.c(statement, "added_at");
            int columnIndex_13 = o3.l_2.c(statement, "audio_path");
            int columnIndex_14 = o3.l_2.c(statement, "source_uri");
            int columnIndex_15 = o3.l_2.c(statement, "document_id");
            int columnIndex_16 = o3.l_2.c(statement, "source_name");
            int columnIndex_17 = o3.l_2.c(statement, "source_size");
            int columnIndex_18 = o3.l_2.c(statement, "source_mtime");
            int columnIndex_19 = o3.l_2.c(statement, "source_mime");
            int columnIndex_20 = o3.l_2.c(statement, "fingerprint");
            int columnIndex_21 = o3.l_2.c(statement, "external_library_id");
            int columnIndex_22 = o3.l_2.c(statement, "external_status");
            int columnIndex_23 = o3.l_2.c(statement, "server_id");
            int columnIndex_24 = o3.l_2.c(statement, "remote_id");
            int columnIndex_25 = o3.l_2.c(statement, "remote_album_id");
            int columnIndex_26 = o3.l_2.c(statement, "remote_artist_id");
            int columnIndex_27 = o3.l_2.c(statement, "remote_path");
            int columnIndex_28 = o3.l_2.c(statement, "provider_extra");
            int columnIndex_29 = o3.l_2.c(statement, "content_hash");
            int columnIndex_30 = o3.l_2.c(statement, "codec");
            int columnIndex_31 = o3.l_2.c(statement, "container");
            int columnIndex_32 = o3.l_2.c(statement, "sample_rate");
            int columnIndex_33 = o3.l_2.c(statement, "bit_depth");
            int columnIndex_34 = o3.l_2.c(statement, "bitrate");
            int columnIndex_35 = o3.l_2.c(statement, "channels");
            int columnIndex_36 = o3.l_2.c(statement, "lossless");
            int columnIndex_37 = o3.l_2.c(statement, "audio_mime");
            int columnIndex_38 = o3.l_2.c(statement, "cover_hash");
            int columnIndex_39 = o3.l_2.c(statement, "cover_url");
            int columnIndex_40 = o3.l_2.c(statement, "sort_title");
            int columnIndex_41 = o3.l_2.c(statement, "sort_artist");
            int columnIndex_42 = o3.l_2.c(statement, "sort_album_artist");
            int columnIndex_43 = o3.l_2.c(statement, "sort_album");
            int columnIndex_44 = o3.l_2.c(statement, "compilation");
            int columnIndex_45 = o3.l_2.c(statement, "composer");
            int columnIndex_46 = o3.l_2.c(statement, "rg_track_gain");
            int columnIndex_47 = o3.l_2.c(statement, "rg_track_peak");
            int columnIndex_48 = o3.l_2.c(statement, "rg_album_gain");
            int columnIndex_49 = o3.l_2.c(statement, "rg_album_peak");
            int columnIndex_50 = o3.l_2.c(statement, "user_key");
            int columnIndex_51 = o3.l_2.c(statement, "match_key");
            int columnIndex_52 = o3.l_2.c(statement, "album_canon");
            int columnIndex_53 = o3.l_2.c(statement, "album_key");
            int columnIndex_54 = o3.l_2.c(statement, "album_title_key");
            int columnIndex_55 = o3.l_2.c(statement, "artist_key");
            int columnIndex_56 = o3.l_2.c(statement, "genre_key");
            int columnIndex_57 = o3.l_2.c(statement, "composer_key");
            int columnIndex_58 = o3.l_2.c(statement, "title_sort");
            int columnIndex_59 = o3.l_2.c(statement, "artist_sort");
            int columnIndex_60 = o3.l_2.c(statement, "album_sort");
            int columnIndex_61 = o3.l_2.c(statement, "title_letter");
            int columnIndex_62 = o3.l_2.c(statement, "search_text");
            int columnIndex_63 = o3.l_2.c(statement, "playable");
            int columnIndex_64 = o3.l_2.c(statement, "title_search");
            int columnIndex_65 = o3.l_2.c(statement, "artist_album_search");
            int columnIndex_66 = o3.l_2.c(statement, "display_title");
            int columnIndex_67 = o3.l_2.c(statement, "display_artist");
            int columnIndex_68 = o3.l_2.c(statement, "display_album_artist");
            int columnIndex_69 = o3.l_2.c(statement, "display_album");
            int columnIndex_70 = o3.l_2.c(statement, "display_genre");
            int columnIndex_71 = o3.l_2.c(statement, "display_year");
            int columnIndex_72 = o3.l_2.c(statement, "display_track_no");
            int columnIndex_73 = o3.l_2.c(statement, "display_disc_no");
            int columnIndex_74 = o3.l_2.c(statement, "display_composer");
            int columnIndex_75 = o3.l_2.c(statement, "overrides_hash");
            int columnIndex_76 = o3.l_2.c(statement, "extra_json");
            int columnIndex_77 = o3.l_2.c(statement, "volume_id");
            int columnIndex_78 = o3.l_2.c(statement, "mediastore_id");
            int columnIndex_79 = o3.l_2.c(statement, "media_kind");
            int columnIndex_80 = o3.l_2.c(statement, "folder_path");
            int columnIndex_81 = o3.l_2.c(statement, "folder_key");
            // Rows are appended in the order the query yields them. No sorting or de-duplication
            // happens here, so ordering is whatever the SQL specifies.
            ArrayList<TrackEntity> result = new ArrayList<>();
            while (statement.A0()) {
                // id, origin and title have no null check, so the schema is expected to keep them
                // non-null. The same holds for added_at, user_key, album_canon, album_key,
                // album_title_key, the three *_sort columns, title_letter, search_text,
                // title_search, artist_album_search and display_title.
                String id = statement.c0(columnIndex);
                String origin = statement.c0(columnIndex_2);
                String title = statement.c0(columnIndex_3);
                String artist = statement.isNull(columnIndex_4) ? null : statement.c0(columnIndex_4);
                String albumArtist = statement.isNull(columnIndex_5) ? null : statement.c0(columnIndex_5);
                String album = statement.isNull(columnIndex_6) ? null : statement.c0(columnIndex_6);
                String genre = statement.isNull(columnIndex_7) ? null : statement.c0(columnIndex_7);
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
                String audioPath = statement.isNull(columnIndex_13) ? null : statement.c0(columnIndex_13);
                String sourceUri = statement.isNull(columnIndex_14) ? null : statement.c0(columnIndex_14);
                String documentId = statement.isNull(columnIndex_15) ? null : statement.c0(columnIndex_15);
                String sourceName = statement.isNull(columnIndex_16) ? null : statement.c0(columnIndex_16);
                Long sourceSize = statement.isNull(columnIndex_17) ? null : statement.getLong(columnIndex_17);
                Long sourceMtime = statement.isNull(columnIndex_18) ? null : statement.getLong(columnIndex_18);
                String sourceMime = statement.isNull(columnIndex_19) ? null : statement.c0(columnIndex_19);
                String fingerprint = statement.isNull(columnIndex_20) ? null : statement.c0(columnIndex_20);
                String externalLibraryId = statement.isNull(columnIndex_21) ? null : statement.c0(columnIndex_21);
                String externalStatus = statement.isNull(columnIndex_22) ? null : statement.c0(columnIndex_22);
                String serverId = statement.isNull(columnIndex_23) ? null : statement.c0(columnIndex_23);
                String remoteId = statement.isNull(columnIndex_24) ? null : statement.c0(columnIndex_24);
                String remoteAlbumId = statement.isNull(columnIndex_25) ? null : statement.c0(columnIndex_25);
                String remoteArtistId = statement.isNull(columnIndex_26) ? null : statement.c0(columnIndex_26);
                String remotePath = statement.isNull(columnIndex_27) ? null : statement.c0(columnIndex_27);
                String providerExtra = statement.isNull(columnIndex_28) ? null : statement.c0(columnIndex_28);
                String contentHash = statement.isNull(columnIndex_29) ? null : statement.c0(columnIndex_29);
                String codec = statement.isNull(columnIndex_30) ? null : statement.c0(columnIndex_30);
                String container = statement.isNull(columnIndex_31) ? null : statement.c0(columnIndex_31);
                Integer sampleRate = statement.isNull(columnIndex_32) ? null : (int) statement.getLong(columnIndex_32);
                Integer bitDepth = statement.isNull(columnIndex_33) ? null : (int) statement.getLong(columnIndex_33);
                Integer bitrate = statement.isNull(columnIndex_34) ? null : (int) statement.getLong(columnIndex_34);
                Integer channels = statement.isNull(columnIndex_35) ? null : (int) statement.getLong(columnIndex_35);
                // lossless is tri-state: SQL NULL stays null and means unknown, 0 means false, and
                // any other value means true, so 2 also reads as true. The value is narrowed to
                // int before the test, so 4294967296 truncates to 0 and reads as false.
                Number losslessIndex = (Number) (statement.isNull(columnIndex_36) ? null : (int) statement.getLong(columnIndex_36));
                Boolean lossless = (losslessIndex != null) ? (losslessIndex.intValue() != 0) : null;
                String audioMime = statement.isNull(columnIndex_37) ? null : statement.c0(columnIndex_37);
                String coverHash = statement.isNull(columnIndex_38) ? null : statement.c0(columnIndex_38);
                String coverUrl = statement.isNull(columnIndex_39) ? null : statement.c0(columnIndex_39);
                String sortTitle = statement.isNull(columnIndex_40) ? null : statement.c0(columnIndex_40);
                String sortArtist = statement.isNull(columnIndex_41) ? null : statement.c0(columnIndex_41);
                String sortAlbumArtist = statement.isNull(columnIndex_42) ? null : statement.c0(columnIndex_42);
                String sortAlbum = statement.isNull(columnIndex_43) ? null : statement.c0(columnIndex_43);
                // compilation and playable are read as plain booleans without a null check. Any
                // non-zero value is true, and the same int narrowing as lossless applies.
                boolean compilation = ((int) statement.getLong(columnIndex_44)) != 0;
                String composer = statement.isNull(columnIndex_45) ? null : statement.c0(columnIndex_45);
                // ReplayGain gain and peak values keep the null state, so a missing tag is
                // distinguishable from a stored 0.0.
                Double rgTrackGain = statement.isNull(columnIndex_46) ? null : statement.getDouble(columnIndex_46);
                Double rgTrackPeak = statement.isNull(columnIndex_47) ? null : statement.getDouble(columnIndex_47);
                Double rgAlbumGain = statement.isNull(columnIndex_48) ? null : statement.getDouble(columnIndex_48);
                Double rgAlbumPeak = statement.isNull(columnIndex_49) ? null : statement.getDouble(columnIndex_49);
                // user_key is read without a null check while match_key allows null. Changing
                // either column's nullability needs the matching change here.
                String userKey = statement.c0(columnIndex_50);
                String matchKey = statement.isNull(columnIndex_51) ? null : statement.c0(columnIndex_51);
                String albumCanon = statement.c0(columnIndex_52);
                String albumKey = statement.c0(columnIndex_53);
                String albumTitleKey = statement.c0(columnIndex_54);
                String artistKey = statement.isNull(columnIndex_55) ? null : statement.c0(columnIndex_55);
                String genreKey = statement.isNull(columnIndex_56) ? null : statement.c0(columnIndex_56);
                String composerKey = statement.isNull(columnIndex_57) ? null : statement.c0(columnIndex_57);
                String titleSort = statement.c0(columnIndex_58);
                String artistSort = statement.c0(columnIndex_59);
                String albumSort = statement.c0(columnIndex_60);
                String titleLetter = statement.c0(columnIndex_61);
                String searchText = statement.c0(columnIndex_62);
                boolean playable = ((int) statement.getLong(columnIndex_63)) != 0;
                String titleSearch = statement.c0(columnIndex_64);
                String artistAlbumSearch = statement.c0(columnIndex_65);
                String displayTitle = statement.c0(columnIndex_66);
                String displayArtist = statement.isNull(columnIndex_67) ? null : statement.c0(columnIndex_67);
                String displayAlbumArtist = statement.isNull(columnIndex_68) ? null : statement.c0(columnIndex_68);
                String displayAlbum = statement.isNull(columnIndex_69) ? null : statement.c0(columnIndex_69);
                String displayGenre = statement.isNull(columnIndex_70) ? null : statement.c0(columnIndex_70);
                Integer displayYear = statement.isNull(columnIndex_71) ? null : (int) statement.getLong(columnIndex_71);
                Integer displayTrackNo = statement.isNull(columnIndex_72) ? null : (int) statement.getLong(columnIndex_72);
                Integer displayDiscNo = statement.isNull(columnIndex_73) ? null : (int) statement.getLong(columnIndex_73);
                String displayComposer = statement.isNull(columnIndex_74) ? null : statement.c0(columnIndex_74);
                String overridesHash = statement.isNull(columnIndex_75) ? null : statement.c0(columnIndex_75);
                String extraJson = statement.isNull(columnIndex_76) ? null : statement.c0(columnIndex_76);
                String volumeId = statement.isNull(columnIndex_77) ? null : statement.c0(columnIndex_77);
                Long mediastoreId = statement.isNull(columnIndex_78) ? null : statement.getLong(columnIndex_78);
                String mediaKind = statement.isNull(columnIndex_79) ? null : statement.c0(columnIndex_79);
                String folderPath = statement.isNull(columnIndex_80) ? null : statement.c0(columnIndex_80);
                String folderKey = statement.isNull(columnIndex_81) ? null : statement.c0(columnIndex_81);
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
    public static int countAllBlock(String sql, b_2 connection) {
        return countAll(sql, connection);
    }

    /**
     * Runs a query with mode as its only parameter and returns one LetterCount per row, in query
     * order. When no rows match, the result is an empty list.
     */
    private static final List<LetterCount> loadCounts(final String sql, final String mode, final b_2 connection) {
        l_2.h(connection, "_connection");
        d_2 statement = connection.G0(sql);
        try {
            // mode must be the first and only placeholder in sql, because no other position is
            // given a value.
            statement.H(1, mode);
            ArrayList<LetterCount> result = new ArrayList<>();
            while (statement.A0()) {
                // Columns are addressed by fixed positions here rather than looked up by name. The
                // select list must put the key first and the count second.
                String key = statement.c0(0);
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
}
