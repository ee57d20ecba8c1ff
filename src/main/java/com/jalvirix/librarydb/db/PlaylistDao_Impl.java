/*
 * Implements the playlist DAO on Room's SQLite driver API. Each method makes one
 * DBUtil.performBlocking call, prepares a statement, binds parameters, steps through the rows and
 * closes the statement in a finally block. Reads pass read-only with no transaction. Writes pass
 * writable and in-transaction, and three public methods wrap the base class logic in such a
 * transaction. Rows become entities by looking up each column index by name, so SELECT * results
 * do not depend on the table's column order. Inserts go through one item insert adapter and two
 * upsert adapters, all built once in the constructor.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class PlaylistDao_Impl extends PlaylistDao {
    /**
     * Holds getRequiredConverters, which reports that this DAO needs no type converters.
     */
    public static final Companion Companion = new Companion();
    /**
     * Every method passes this to performBlocking. Apart from the adapters, no state is kept
     * between calls.
     */
    private final RoomDatabase db;
    /**
     * Plain insert for playlist_item rows. A conflict throws instead of updating.
     */
    private final EntityInsertAdapter<PlaylistItemEntity> playlistItemInserter;
    /**
     * Tries the playlist INSERT and, when the id already exists, runs the UPDATE keyed by id
     * instead.
     */
    private final EntityUpsertAdapter<PlaylistEntity> playlistUpserter;
    /**
     * Same insert-then-update pairing for imported_playlist_file, keyed by source_key.
     */
    private final EntityUpsertAdapter<ImportedPlaylistFileEntity> importedFileUpserter;

    public PlaylistDao_Impl(RoomDatabase db) {
        super();
        this.db = db;
        playlistItemInserter = new PlaylistItemInsertAdapter();
        // Each upsert pairs an insert adapter and an update adapter for the same table. Both bind
        // the entity's columns in the same order, since either one may run for a given row.
        playlistUpserter = new EntityUpsertAdapter<>(new PlaylistInsertAdapter(), new PlaylistUpdateAdapter());
        importedFileUpserter = new EntityUpsertAdapter<>(new ImportedFileInsertAdapter(), new ImportedFileUpdateAdapter());
    }

    @Override
    public List<PlaylistEntity> listPlaylists() {
        // Sorts by kind, then by name ignoring ASCII case, then by id. Names that are equal under
        // NOCASE, such as Rock and rock, still come back in a fixed order.
        final String sql = "SELECT * FROM playlist ORDER BY kind, name COLLATE NOCASE, id";
        // The flags mean read-only and no transaction. The lambda's return value becomes this
        // method's result.
        return DBUtil.performBlocking(db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            List<PlaylistEntity> list;
            try {
                // Indexes are looked up by name once, before stepping. A column missing from the
                // result throws here rather than reading the wrong column.
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int kindIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "kind");
                int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                int serverIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "server_id");
                int createdAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "created_at");
                int updatedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
                list = new ArrayList<>();
                // Each step advances one row until none are left. An empty table gives an empty
                // list, never null.
                while (statement.step()) {
                    String id = statement.getText(idIndex);
                    String kind = statement.getText(kindIndex);
                    String name = statement.getText(nameIndex);
                    // server_id is the one nullable playlist column, matching the null branch in
                    // the insert adapter. id, kind and name are read straight as text.
                    String serverId = statement.isNull(serverIdIndex) ? null : statement.getText(serverIdIndex);
                    long createdAt = statement.getLong(createdAtIndex);
                    long updatedAt = statement.getLong(updatedAtIndex);
                    list.add(new PlaylistEntity(id, kind, name, serverId, createdAt, updatedAt));
                }
            } finally {
                // Closing in finally releases the statement even when a lookup or a read throws.
                statement.close();
            }
            // The list is returned only after the statement is closed, so no caller ever holds a
            // live cursor.
            return list;
        });
    }

    @Override
    public List<PlaylistEntity> listPlaylistItems(String kind) {
        // Reads playlist rows of one kind, not playlist_item rows. They are ordered by name
        // without case, then by id, as listPlaylists orders within each kind.
        final String sql = "SELECT * FROM playlist WHERE kind = ? ORDER BY name COLLATE NOCASE, id";
        return DBUtil.performBlocking(db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            List<PlaylistEntity> list;
            try {
                // Bind indexes start at 1. The reads below use the 0-based indexes that
                // getColumnIndexOrThrow returns.
                statement.bindText(1, kind);
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int kindIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "kind");
                int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                int serverIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "server_id");
                int createdAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "created_at");
                int updatedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
                list = new ArrayList<>();
                while (statement.step()) {
                    String id = statement.getText(idIndex);
                    String rowKind = statement.getText(kindIndex);
                    String name = statement.getText(nameIndex);
                    String serverId = statement.isNull(serverIdIndex) ? null : statement.getText(serverIdIndex);
                    long createdAt = statement.getLong(createdAtIndex);
                    long updatedAt = statement.getLong(updatedAtIndex);
                    list.add(new PlaylistEntity(id, rowKind, name, serverId, createdAt, updatedAt));
                }
            } finally {
                statement.close();
            }
            return list;
        });
    }

    @Override
    public List<PlaylistEntity> listImportedFiles(String serverId) {
        // Reads the playlist rows whose server_id equals the argument, ordered by id only. Rows
        // with NULL server_id never satisfy an equality test, so playlists without a server are
        // never returned.
        final String sql = "SELECT * FROM playlist WHERE server_id = ? ORDER BY id";
        return DBUtil.performBlocking(db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            List<PlaylistEntity> list;
            try {
                statement.bindText(1, serverId);
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int kindIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "kind");
                int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                int serverIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "server_id");
                int createdAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "created_at");
                int updatedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
                list = new ArrayList<>();
                while (statement.step()) {
                    String id = statement.getText(idIndex);
                    String kind = statement.getText(kindIndex);
                    String name = statement.getText(nameIndex);
                    // rowServerId is read with a null check like the other playlist reads, though
                    // the WHERE clause only admits rows with a non-NULL value.
                    String rowServerId = statement.isNull(serverIdIndex) ? null : statement.getText(serverIdIndex);
                    long createdAt = statement.getLong(createdAtIndex);
                    long updatedAt = statement.getLong(updatedAtIndex);
                    list.add(new PlaylistEntity(id, kind, name, rowServerId, createdAt, updatedAt));
                }
            } finally {
                statement.close();
            }
            return list;
        });
    }

    // Runs the base implementation inside a write transaction.
    @Override
    public void deletePlaylist(String id) {
        // Any exception from the base method ends the transaction without commit. Unit.INSTANCE
        // only satisfies the Kotlin lambda's return type.
        DBUtil.performBlocking(db, false, true, connection -> {
            super.deletePlaylist(id);
            return Unit.INSTANCE;
        });
    }

    // Runs the base implementation inside a write transaction.
    @Override
    public void deleteByServerId(String serverId) {
        // Same pattern as deletePlaylist. The base method's writes through this connection commit
        // together or not at all.
        DBUtil.performBlocking(db, false, true, connection -> {
            super.deleteByServerId(serverId);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void deleteItemsByPlaylist(String playlistId) {
        // Removes every item of one playlist. No matching rows is not an error.
        final String sql = "DELETE FROM playlist_item WHERE playlist_id = ?";
        // Opens its own write transaction, so the delete commits even when called outside
        // deletePlaylist.
        DBUtil.performBlocking(db, false, true, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            try {
                statement.bindText(1, playlistId);
                // A DELETE returns no rows, so a single step runs it to completion.
                statement.step();
            } finally {
                statement.close();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void deleteItemsByServer(String serverId) {
        // The subquery finds the server's playlists through the playlist table. This delete must
        // run before deleteFilesByServer removes those playlist rows. Otherwise the subquery
        // matches nothing and the items stay behind.
        final String sql = "DELETE FROM playlist_item WHERE playlist_id IN (SELECT id FROM playlist WHERE server_id = ?)";
        DBUtil.performBlocking(db, false, true, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            try {
                statement.bindText(1, serverId);
                statement.step();
            } finally {
                statement.close();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void deleteFilesByPlaylist(String id) {
        // Deletes the playlist row with this id from the playlist table; it does not touch
        // playlist_item.
        final String sql = "DELETE FROM playlist WHERE id = ?";
        DBUtil.performBlocking(db, false, true, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            try {
                statement.bindText(1, id);
                statement.step();
            } finally {
                statement.close();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void deleteFilesByServer(String serverId) {
        // Deletes every playlist row owned by one server. Items that point at those playlists are
        // only removed by deleteItemsByServer, which depends on these rows still existing.
        final String sql = "DELETE FROM playlist WHERE server_id = ?";
        DBUtil.performBlocking(db, false, true, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            try {
                statement.bindText(1, serverId);
                statement.step();
            } finally {
                statement.close();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public PlaylistEntity findPlaylist(String id) {
        // Reads at most one row. If no playlist has this id, the method returns null.
        final String sql = "SELECT * FROM playlist WHERE id = ?";
        return DBUtil.performBlocking(db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            PlaylistEntity entity;
            try {
                statement.bindText(1, id);
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int kindIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "kind");
                int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                int serverIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "server_id");
                int createdAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "created_at");
                int updatedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
                // Starts as null so that when step finds no row, null is returned.
                entity = null;
                if (statement.step()) {
                    String rowId = statement.getText(idIndex);
                    String kind = statement.getText(kindIndex);
                    String name = statement.getText(nameIndex);
                    String serverId = statement.isNull(serverIdIndex) ? null : statement.getText(serverIdIndex);
                    long createdAt = statement.getLong(createdAtIndex);
                    long updatedAt = statement.getLong(updatedAtIndex);
                    entity = new PlaylistEntity(rowId, kind, name, serverId, createdAt, updatedAt);
                }
            } finally {
                statement.close();
            }
            return entity;
        });
    }

    @Override
    public ImportedPlaylistFileEntity findImportedFile(String sourceKey) {
        // Looks up an imported file by source_key, the same key the update adapter matches on.
        final String sql = "SELECT * FROM imported_playlist_file WHERE source_key = ?";
        return DBUtil.performBlocking(db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            ImportedPlaylistFileEntity entity;
            try {
                statement.bindText(1, sourceKey);
                int sourceKeyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_key");
                int playlistIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playlist_id");
                int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                int importedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "imported_at");
                int extraJsonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extra_json");
                // Stays null when no row matches, so a missing key returns null rather than
                // throwing.
                entity = null;
                if (statement.step()) {
                    String rowSourceKey = statement.getText(sourceKeyIndex);
                    // playlist_id, name and extra_json are nullable, matching the three null
                    // branches in the insert adapter. source_key and imported_at are read without
                    // a check.
                    String playlistId = statement.isNull(playlistIdIndex) ? null : statement.getText(playlistIdIndex);
                    String name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                    long importedAt = statement.getLong(importedAtIndex);
                    String extraJson = statement.isNull(extraJsonIndex) ? null : statement.getText(extraJsonIndex);
                    entity = new ImportedPlaylistFileEntity(rowSourceKey, playlistId, name, importedAt, extraJson);
                }
            } finally {
                statement.close();
            }
            return entity;
        });
    }

    @Override
    public List<ImportedPlaylistFileEntity> listAllPlaylists() {
        // Returns every imported_playlist_file row, lowest imported_at first. source_key breaks
        // ties between rows with the same imported_at.
        final String sql = "SELECT * FROM imported_playlist_file ORDER BY imported_at, source_key";
        return DBUtil.performBlocking(db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            List<ImportedPlaylistFileEntity> list;
            try {
                int sourceKeyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source_key");
                int playlistIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playlist_id");
                int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                int importedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "imported_at");
                int extraJsonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extra_json");
                list = new ArrayList<>();
                // Each row is mapped the same way as in findImportedFile. An empty table yields an
                // empty list.
                while (statement.step()) {
                    String sourceKey = statement.getText(sourceKeyIndex);
                    String playlistId = statement.isNull(playlistIdIndex) ? null : statement.getText(playlistIdIndex);
                    String name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                    long importedAt = statement.getLong(importedAtIndex);
                    String extraJson = statement.isNull(extraJsonIndex) ? null : statement.getText(extraJsonIndex);
                    list.add(new ImportedPlaylistFileEntity(sourceKey, playlistId, name, importedAt, extraJson));
                }
            } finally {
                statement.close();
            }
            return list;
        });
    }

    @Override
    protected void insertItems(List<PlaylistItemEntity> items) {
        // All items are inserted through one adapter inside one write transaction. A conflict on
        // any item throws and rolls back the whole batch, and an empty list writes nothing.
        DBUtil.performBlocking(db, false, true, connection -> {
            playlistItemInserter.insert(connection, items);
            return Unit.INSTANCE;
        });
    }

    @Override
    public List<String> listItemsForServer(String playlistId) {
        // Reads only the user keys of one playlist's items, in position order. The single selected
        // column is read at index 0.
        final String sql = "SELECT user_key FROM playlist_item WHERE playlist_id = ? ORDER BY position";
        return DBUtil.performBlocking(db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            List<String> list;
            try {
                statement.bindText(1, playlistId);
                list = new ArrayList<>();
                while (statement.step()) {
                    list.add(statement.getText(0));
                }
            } finally {
                statement.close();
            }
            return list;
        });
    }

    @Override
    public List<PlaylistItemRef> listFilesForServer(String playlistId) {
        // For each item of the playlist, in position order, returns its user key, one track id and
        // its origin kind. The subquery picks the lowest track id among tracks with that user key
        // that are playable or of media kind hidden. When none qualify, trackId is NULL. The LEFT
        // JOIN keeps items that have no track_user row, and their origin kind is NULL.
        final String sql = "SELECT pi.user_key AS userKey, " +
                "(SELECT t.id FROM track t WHERE t.user_key = pi.user_key AND (t.playable = 1 OR t.media_kind = 'hidden') ORDER BY t.id LIMIT 1) AS trackId, " +
                "u.origin_kind AS originKind " +
                "FROM playlist_item pi " +
                "LEFT JOIN track_user u ON u.user_key = pi.user_key " +
                "WHERE pi.playlist_id = ? " +
                "ORDER BY pi.position";
        return DBUtil.performBlocking(db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            List<PlaylistItemRef> list;
            try {
                // Columns are read by position: 0 is userKey, 1 is trackId, 2 is originKind,
                // following the SELECT order.
                statement.bindText(1, playlistId);
                list = new ArrayList<>();
                while (statement.step()) {
                    String userKey = statement.getText(0);
                    // trackId and originKind can be NULL through the subquery and the outer join.
                    // userKey comes straight from playlist_item.
                    String trackId = statement.isNull(1) ? null : statement.getText(1);
                    String originKind = statement.isNull(2) ? null : statement.getText(2);
                    list.add(new PlaylistItemRef(userKey, trackId, originKind));
                }
            } finally {
                statement.close();
            }
            return list;
        });
    }

    // Runs the base implementation inside a write transaction.
    @Override
    public void replaceItems(String playlistId, List<String> userKeys) {
        // Whatever the base method writes through this connection commits as one unit. Readers
        // never see a partly replaced item list.
        DBUtil.performBlocking(db, false, true, connection -> {
            super.replaceItems(playlistId, userKeys);
            return Unit.INSTANCE;
        });
    }

    @Override
    public List<KeyCount> listAllItems() {
        // Counts, per playlist, the item rows that join to a track with the same user key that is
        // playable or of media kind hidden. The count is of joined pairs: an item matching two
        // such tracks adds 2, and an item matching none adds nothing. A playlist with no
        // qualifying tracks does not appear at all. In SQLite, CROSS JOIN with ON acts as an inner
        // join but keeps playlist_item as the outer loop of the plan.
        final String sql = "SELECT pi.playlist_id AS a, COUNT(*) AS count FROM playlist_item pi " +
                "CROSS JOIN track t ON t.user_key = pi.user_key " +
                "WHERE (t.playable = 1 OR t.media_kind = 'hidden') " +
                "GROUP BY pi.playlist_id";
        return DBUtil.performBlocking(db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            List<KeyCount> list;
            try {
                list = new ArrayList<>();
                while (statement.step()) {
                    // Column 0 is the playlist id aliased as a, and column 1 is the count.
                    String key = statement.getText(0);
                    // COUNT comes back as a long and is narrowed to int for KeyCount.
                    int count = (int) statement.getLong(1);
                    list.add(new KeyCount(key, count));
                }
            } finally {
                statement.close();
            }
            return list;
        });
    }

    @Override
    public List<TrackEntity> listPlaylistPage(String playlistId, int limit, int offset) {
        // Pages through one playlist's tracks in item position order. The filter runs before LIMIT
        // and OFFSET, so items without a qualifying track use no page slots. With limit 20 and
        // offset 40, the result is the 41st to 60th joined rows that pass the filter.
        final String sql = "SELECT t.* FROM playlist_item pi JOIN track t ON t.user_key = pi.user_key " +
                "WHERE pi.playlist_id = ? AND (t.playable = 1 OR t.media_kind = 'hidden') " +
                "ORDER BY pi.position LIMIT ? OFFSET ?";
        return DBUtil.performBlocking(db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            List<TrackEntity> list;
            try {
                statement.bindText(1, playlistId);
                // LIMIT and OFFSET are bound as integers. In SQLite a negative LIMIT means no
                // upper bound.
                statement.bindLong(2, limit);
                statement.bindLong(3, offset);
                // The lookups use column names, so their order does not matter. A track column
                // renamed or dropped makes this method throw before any row is read.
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
                    // id, origin, title, added_at, user_key, the album, sort and search keys and
                    // display_title are read without a null check. All other columns go through
                    // isNull first.
                    String id = statement.getText(idIndex);
                    String origin = statement.getText(originIndex);
                    String title = statement.getText(titleIndex);
                    String artist = statement.isNull(artistIndex) ? null : statement.getText(artistIndex);
                    String albumArtist = statement.isNull(albumArtistIndex) ? null : statement.getText(albumArtistIndex);
                    String album = statement.isNull(albumIndex) ? null : statement.getText(albumIndex);
                    String genre = statement.isNull(genreIndex) ? null : statement.getText(genreIndex);
                    // Integer columns are read as long and cast to int. A NULL is checked first,
                    // so it becomes null rather than 0.
                    Integer year = statement.isNull(yearIndex) ? null : (int) statement.getLong(yearIndex);
                    Integer trackNo = statement.isNull(trackNoIndex) ? null : (int) statement.getLong(trackNoIndex);
                    Integer discNo = statement.isNull(discNoIndex) ? null : (int) statement.getLong(discNoIndex);
                    Long durationMs = statement.isNull(durationMsIndex) ? null : statement.getLong(durationMsIndex);
                    long addedAt = statement.getLong(addedAtIndex);
                    String audioPath = statement.isNull(audioPathIndex) ? null : statement.getText(audioPathIndex);
                    String sourceUri = statement.isNull(sourceUriIndex) ? null : statement.getText(sourceUriIndex);
                    String documentId = statement.isNull(documentIdIndex) ? null : statement.getText(documentIdIndex);
                    String sourceName = statement.isNull(sourceNameIndex) ? null : statement.getText(sourceNameIndex);
                    Long sourceSize = statement.isNull(sourceSizeIndex) ? null : statement.getLong(sourceSizeIndex);
                    Long sourceMtime = statement.isNull(sourceMtimeIndex) ? null : statement.getLong(sourceMtimeIndex);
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
                    Integer losslessValue = statement.isNull(losslessIndex) ? null : (int) statement.getLong(losslessIndex);
                    // lossless has three states: NULL stays null, 0 gives false, and any other
                    // value, such as 1 or 2, gives true.
                    Boolean lossless = losslessValue != null ? losslessValue != 0 : null;
                    String audioMime = statement.isNull(audioMimeIndex) ? null : statement.getText(audioMimeIndex);
                    String coverHash = statement.isNull(coverHashIndex) ? null : statement.getText(coverHashIndex);
                    String coverUrl = statement.isNull(coverUrlIndex) ? null : statement.getText(coverUrlIndex);
                    String sortTitle = statement.isNull(sortTitleIndex) ? null : statement.getText(sortTitleIndex);
                    String sortArtist = statement.isNull(sortArtistIndex) ? null : statement.getText(sortArtistIndex);
                    String sortAlbumArtist = statement.isNull(sortAlbumArtistIndex) ? null : statement.getText(sortAlbumArtistIndex);
                    String sortAlbum = statement.isNull(sortAlbumIndex) ? null : statement.getText(sortAlbumIndex);
                    // compilation and playable have no NULL check, so their stored 0 or 1 maps
                    // straight to false or true.
                    boolean compilation = (int) statement.getLong(compilationIndex) != 0;
                    String composer = statement.isNull(composerIndex) ? null : statement.getText(composerIndex);
                    // The four ReplayGain columns are read as doubles and are null when the column
                    // is NULL.
                    Double rgTrackGain = statement.isNull(rgTrackGainIndex) ? null : statement.getDouble(rgTrackGainIndex);
                    Double rgTrackPeak = statement.isNull(rgTrackPeakIndex) ? null : statement.getDouble(rgTrackPeakIndex);
                    Double rgAlbumGain = statement.isNull(rgAlbumGainIndex) ? null : statement.getDouble(rgAlbumGainIndex);
                    Double rgAlbumPeak = statement.isNull(rgAlbumPeakIndex) ? null : statement.getDouble(rgAlbumPeakIndex);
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
                    Integer displayYear = statement.isNull(displayYearIndex) ? null : (int) statement.getLong(displayYearIndex);
                    Integer displayTrackNo = statement.isNull(displayTrackNoIndex) ? null : (int) statement.getLong(displayTrackNoIndex);
                    Integer displayDiscNo = statement.isNull(displayDiscNoIndex) ? null : (int) statement.getLong(displayDiscNoIndex);
                    String displayComposer = statement.isNull(displayComposerIndex) ? null : statement.getText(displayComposerIndex);
                    String overridesHash = statement.isNull(overridesHashIndex) ? null : statement.getText(overridesHashIndex);
                    String extraJson = statement.isNull(extraJsonIndex) ? null : statement.getText(extraJsonIndex);
                    String volumeId = statement.isNull(volumeIdIndex) ? null : statement.getText(volumeIdIndex);
                    // mediastore_id is kept as a boxed Long, so NULL stays distinct from 0.
                    Long mediastoreId = statement.isNull(mediastoreIdIndex) ? null : statement.getLong(mediastoreIdIndex);
                    String mediaKind = statement.isNull(mediaKindIndex) ? null : statement.getText(mediaKindIndex);
                    String folderPath = statement.isNull(folderPathIndex) ? null : statement.getText(folderPathIndex);
                    String folderKey = statement.isNull(folderKeyIndex) ? null : statement.getText(folderKeyIndex);
                    // Every argument is positional, so this list must follow TrackEntity's
                    // constructor order exactly. Swapping two String arguments would still compile
                    // but would put values in the wrong fields.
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
                statement.close();
            }
            return list;
        });
    }

    @Override
    public void insertPlaylist(PlaylistEntity playlist) {
        DBUtil.performBlocking(db, false, true, connection -> {
            // The upsert first tries the INSERT. If the id already exists, it runs the UPDATE
            // keyed by id, so saving a playlist twice overwrites its fields instead of failing.
            playlistUpserter.upsert(connection, playlist);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void insertImportedFile(ImportedPlaylistFileEntity row) {
        DBUtil.performBlocking(db, false, true, connection -> {
            // Same upsert keyed by source_key. A new key adds a row, and an existing key has its
            // playlist_id, name, imported_at and extra_json overwritten.
            importedFileUpserter.upsert(connection, row);
            return Unit.INSTANCE;
        });
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Returns an empty list, since every column in this DAO is bound and read directly as
         * text, integer or real.
         */
        public final List<?> getRequiredConverters() {
            return CollectionsKt.emptyList();
        }
    }
}
