package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Final subclass of TrackQueryDao. The shown helper turns the rows of a one-argument track query
 * into TrackEntity objects.
 */
public final class TrackDao extends TrackQueryDao {
    public static final Companion Companion = new Companion(null);

    // Runs the given query with one bound text argument and maps every row to a TrackEntity.
    private static final List queryTracks(String sql, String arg, SQLiteConnection connection) {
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

}
