/*
 * Implements the abstract LibraryDatabase on Room's runtime. It describes a schema of 29 tables
 * and creates, drops, clears and validates them through a RoomOpenDelegate. It also hands out
 * twelve DAO objects, each built lazily around this database. When Room opens the file it calls
 * the delegate at the matching points: createAllTables on a new file, onPreMigrate and
 * onPostMigrate around migrations, onValidateSchema to compare the file with the expected layout,
 * and onOpen to start change tracking. The same table names appear in createInvalidationTracker,
 * clearAllTables, createAllTables, dropAllTables and onValidateSchema, so adding or removing a
 * table means editing all five.
 */
package com.jalvirix.librarydb.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Concrete database class. Its only state is the twelve lazy DAO holders below. Every schema
 * operation works on one fixed set of table names, and connections arrive as arguments to the
 * delegate callbacks, not as fields. Each DAO getter returns one shared instance per database
 * object.
 */
public final class LibraryDatabase_Impl extends LibraryDatabase {
    /**
     * Backs trackDao(). It builds a TrackDao around this database on the first call. Because the
     * field uses the raw Lazy type, its value comes back as Object and the getter casts it. The
     * same TrackDao class supplies the TrackDao entry in getRequiredTypeConverterClasses.
     */
    private final Lazy _trackDao;
    /**
     * Backs browseDao() by building a LibraryDatabaseDao. The getter casts that object to
     * BrowseDao, so LibraryDatabaseDao must implement BrowseDao, or the first browseDao() call
     * throws ClassCastException. The converter map reads the BrowseDao entry from this same class.
     */
    private final Lazy _browseDao;
    /**
     * Backs userDao() with a UserDataDao instance. UserDataDao's companion also supplies the
     * converter list registered for UserDao.
     */
    private final Lazy _userDao;
    /**
     * Backs playlistDao() with a PlaylistDao_Impl instance. Its companion supplies the converter
     * list registered for PlaylistDao.
     */
    private final Lazy _playlistDao;
    /**
     * Backs sourceDao() with a LibraryDaoImpl2 instance. LibraryDaoImpl2's companion supplies the
     * SourceDao converter entry.
     */
    private final Lazy _sourceDao;
    /**
     * Backs syncDao() with a SyncDaoImpl instance. The SyncDao converter entry comes from the same
     * class.
     */
    private final Lazy _syncDao;
    /**
     * Backs metaDao() with a MetaDaoImpl instance. The MetaDao converter entry comes from the same
     * class.
     */
    private final Lazy _metaDao;
    /**
     * Backs historyDao() with a NoOpProbeDao instance. The HistoryDao entry in the converter map
     * is read from that same class's companion.
     */
    private final Lazy _historyDao;
    /**
     * Backs scanDao() with a ScanDaoImpl instance. Its companion supplies the ScanDao converter
     * entry.
     */
    private final Lazy _scanDao;
    /**
     * Backs autoDao() with a LibraryDaoImpl3 instance. The AutoDao converter entry is read through
     * that class's COMPANION field.
     */
    private final Lazy _autoDao;
    /**
     * Backs fastReadDao() with a LibraryDaoImpl instance. The FastReadDao converter entry comes
     * from the same class.
     */
    private final Lazy _fastReadDao;
    /**
     * Backs audiobookDao() with an AudiobookDao_Impl instance. Its companion supplies the
     * AudiobookDao converter entry.
     */
    private final Lazy _audiobookDao;

    /**
     * Declares no automatic migrations. It ignores the map of spec instances it is given and
     * returns a new empty list on every call, so no version step of this database is handled by
     * automatic migration.
     */
    @Override
    public List<Migration> createAutoMigrations(Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    /**
     * Returns a fresh empty set on every call, so no AutoMigrationSpec class has to be supplied
     * when the database is built. This agrees with createAutoMigrations, which lists no automatic
     * migration that could need a spec.
     */
    @Override
    public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
        return new LinkedHashSet<>();
    }

    /**
     * Maps each of the twelve DAO interfaces to the list returned by a static member of the class
     * that implements it. The database base class can then check that the converter classes those
     * DAOs need were supplied to the builder. Keys go through Reflection.getOrCreateKotlinClass
     * because the base class works with Kotlin KClass objects, not java.lang.Class. A new map is
     * built on every call.
     */
    @Override
    protected Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
        // LinkedHashMap keeps the entries in the same order as the DAO fields. A second put for
        // the same interface would silently replace the first, so each interface may appear only
        // once.
        Map<KClass<?>, List<KClass<?>>> map = new LinkedHashMap<>();
        // The raw List cast lets each companion's return value sit under the map's generic value
        // type. The contents of every list are decided by the class that provides it. For
        // TrackDao, both key and value come from the same class.
        map.put(Reflection.getOrCreateKotlinClass(TrackDao.class), (List) TrackDao.companion.empty());
        // The BrowseDao entry is read through the INSTANCE field of LibraryDatabaseDao, which is
        // the same class that _browseDao builds. Only the access path differs from the other
        // entries.
        map.put(Reflection.getOrCreateKotlinClass(BrowseDao.class), (List) LibraryDatabaseDao.INSTANCE.getRequiredTypes());
        map.put(Reflection.getOrCreateKotlinClass(UserDao.class), (List) UserDataDao.Companion.defaultList());
        map.put(Reflection.getOrCreateKotlinClass(PlaylistDao.class), (List) PlaylistDao_Impl.Companion.getRequiredConverters());
        // The SourceDao entry is read from LibraryDaoImpl2, matching the class behind _sourceDao.
        // Keeping key and provider in step with the lazy holders keeps the converter check tied to
        // the objects the getters actually return.
        map.put(Reflection.getOrCreateKotlinClass(SourceDao.class), (List) LibraryDaoImpl2.Companion.getRequiredConverters());
        map.put(Reflection.getOrCreateKotlinClass(SyncDao.class), (List) SyncDaoImpl.Companion.emptyList());
        map.put(Reflection.getOrCreateKotlinClass(MetaDao.class), (List) MetaDaoImpl.Companion.emptyList());
        // The HistoryDao entry is read from NoOpProbeDao, the class _historyDao builds.
        map.put(Reflection.getOrCreateKotlinClass(HistoryDao.class), (List) NoOpProbeDao.Companion.emptyList());
        map.put(Reflection.getOrCreateKotlinClass(ScanDao.class), (List) ScanDaoImpl.Companion.getRequiredConverters());
        // The AutoDao entry is read through the field spelled COMPANION in LibraryDaoImpl3, the
        // class _autoDao builds.
        map.put(Reflection.getOrCreateKotlinClass(AutoDao.class), (List) LibraryDaoImpl3.COMPANION.emptyList());
        map.put(Reflection.getOrCreateKotlinClass(FastReadDao.class), (List) LibraryDaoImpl.Companion.empty());
        map.put(Reflection.getOrCreateKotlinClass(AudiobookDao.class), (List) AudiobookDao_Impl.Companion.getRequiredConverters());
        // Returns the freshly built map itself, so each caller gets its own mutable copy.
        return map;
    }


    /**
     * Builds the tracker that records writes to the listed tables, so that observers of those
     * tables can be told to re-query. Both maps stay empty: no table maps to shadow tables and no
     * view maps to underlying tables, so each name stands only for itself.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        Map shadowTablesMap = new LinkedHashMap();
        Map viewTables = new LinkedHashMap();
        // Lists all 29 schema tables in createAllTables order. A table left out here could still
        // be read and written, but writes to it would never reach observers. room_master_table is
        // left out because it holds only the stored identity hash.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "track", "track_user", "lyrics", "album", "album_canon_member", "artist", "artist_album", "genre", "playlist", "playlist_item", "imported_playlist_file", "external_library", "server", "sync_state", "artwork", "play_event", "pending_op", "remote_track_staging", "remote_track_ready", "remote_playlist_staging", "pending_recompute", "meta", "volume", "scan_job", "scan_inflight", "scan_blacklist", "audiobook", "audiobook_chapter", "audiobook_bookmark");
    }

    /**
     * Deletes every row of the schema tables but keeps the tables and their indices, so the file
     * needs no re-creation afterwards.
     */
    @Override
    public void clearAllTables() {
        // Uses the same 29 names as the tracker. room_master_table is not among them, so the
        // stored identity hash survives a clear and the next open still matches. The leading false
        // is the foreign-key flag; it agrees with onValidateSchema, where every table's
        // foreign-key set is empty.
        super.performClear(false, new String[]{"track", "track_user", "lyrics", "album", "album_canon_member", "artist", "artist_album", "genre", "playlist", "playlist_item", "imported_playlist_file", "external_library", "server", "sync_state", "artwork", "play_event", "pending_op", "remote_track_staging", "remote_track_ready", "remote_playlist_staging", "pending_recompute", "meta", "volume", "scan_job", "scan_inflight", "scan_blacklist", "audiobook", "audiobook_chapter", "audiobook_bookmark"});
    }


    /**
     * Supplies the callbacks Room runs while opening this file. A new file gets createAllTables
     * and onCreate. An older version goes through onPreMigrate, the migrations and then validation
     * and onPostMigrate. Every open ends in onOpen.
     */
    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // 4 is the schema version Room compares with the file's stored version to choose between
        // creating, migrating or simply opening. The first hash must stay equal to the one
        // createAllTables writes into room_master_table, or a newly created file would fail Room's
        // identity check on its next open. The second string is a further hash Room also accepts
        // when it compares the stored value.
        return new RoomOpenDelegate(4, "eb463b55eaba1530b4910de3f7741c8e", "3b6fb78a537d58769d3ccc7f56005f69") {

            // Creates all tables and indices and stores the schema identity hash.
            @Override
            public void createAllTables(SQLiteConnection connection) {
                // Creates track with id as its only primary key column. Columns such as user_key,
                // album_key, album_canon, title_sort, search_text and display_title are NOT NULL,
                // so every insert must already supply them. IF NOT EXISTS turns the statement into
                // a no-op on an existing table even if its columns differ, so any mismatch is
                // caught only by onValidateSchema.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `track` (`id` TEXT NOT NULL, `origin` TEXT NOT NULL, `title` TEXT NOT NULL, `artist` TEXT, `album_artist` TEXT, `album` TEXT, `genre` TEXT, `year` INTEGER, `track_no` INTEGER, `disc_no` INTEGER, `duration_ms` INTEGER, `added_at` INTEGER NOT NULL, `audio_path` TEXT, `source_uri` TEXT, `document_id` TEXT, `source_name` TEXT, `source_size` INTEGER, `source_mtime` INTEGER, `source_mime` TEXT, `fingerprint` TEXT, `external_library_id` TEXT, `external_status` TEXT, `server_id` TEXT, `remote_id` TEXT, `remote_album_id` TEXT, `remote_artist_id` TEXT, `remote_path` TEXT, `provider_extra` TEXT, `content_hash` TEXT, `codec` TEXT, `container` TEXT, `sample_rate` INTEGER, `bit_depth` INTEGER, `bitrate` INTEGER, `channels` INTEGER, `lossless` INTEGER, `audio_mime` TEXT, `cover_hash` TEXT, `cover_url` TEXT, `sort_title` TEXT, `sort_artist` TEXT, `sort_album_artist` TEXT, `sort_album` TEXT, `compilation` INTEGER NOT NULL, `composer` TEXT, `rg_track_gain` REAL, `rg_track_peak` REAL, `rg_album_gain` REAL, `rg_album_peak` REAL, `user_key` TEXT NOT NULL, `match_key` TEXT, `album_canon` TEXT NOT NULL, `album_key` TEXT NOT NULL, `album_title_key` TEXT NOT NULL, `artist_key` TEXT, `genre_key` TEXT, `composer_key` TEXT, `title_sort` TEXT NOT NULL, `artist_sort` TEXT NOT NULL, `album_sort` TEXT NOT NULL, `title_letter` TEXT NOT NULL, `search_text` TEXT NOT NULL, `playable` INTEGER NOT NULL, `title_search` TEXT NOT NULL, `artist_album_search` TEXT NOT NULL, `display_title` TEXT NOT NULL, `display_artist` TEXT, `display_album_artist` TEXT, `display_album` TEXT, `display_genre` TEXT, `display_year` INTEGER, `display_track_no` INTEGER, `display_disc_no` INTEGER, `display_composer` TEXT, `overrides_hash` TEXT, `extra_json` TEXT, `volume_id` TEXT, `mediastore_id` INTEGER, `media_kind` TEXT, `folder_path` TEXT, `folder_key` TEXT, PRIMARY KEY(`id`))");
                // Starts with album_key and playable, then orders by disc, track number,
                // title_sort and id. The trailing id gives a total order, so tracks with equal
                // sort keys still return in the same sequence every time.
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_album_key_playable_display_disc_no_display_track_no_title_sort_id` ON `track` (`album_key`, `playable`, `display_disc_no`, `display_track_no`, `title_sort`, `id`)");
                // Each CREATE INDEX here has a TableInfo.Index of the same name in
                // onValidateSchema with the same columns, uniqueness and sort orders. Changing one
                // side alone makes validation report track as mismatched.
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_album_canon` ON `track` (`album_canon`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_album_title_key` ON `track` (`album_title_key`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_server_id` ON `track` (`server_id`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_external_library_id` ON `track` (`external_library_id`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_fingerprint` ON `track` (`fingerprint`)");
                // Pairs user_key with playable, so a lookup by user_key that also filters on
                // playable can be answered from the index alone.
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_user_key_playable` ON `track` (`user_key`, `playable`)");
                // Begins with playable, so a query filtering on playable can walk this index
                // already ordered by title_sort and then id.
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_playable_title_sort_id` ON `track` (`playable`, `title_sort`, `id`)");
                // The longest track index has seven columns: playable, artist_sort, album_sort,
                // disc, track number, title_sort and id, in that order. A query can use its
                // ordering only from the left, for example by fixing playable and sorting by
                // artist_sort first.
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_playable_artist_sort_album_sort_display_disc_no_display_track_no_title_sort_id` ON `track` (`playable`, `artist_sort`, `album_sort`, `display_disc_no`, `display_track_no`, `title_sort`, `id`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_playable_album_sort_display_disc_no_display_track_no_title_sort_id` ON `track` (`playable`, `album_sort`, `display_disc_no`, `display_track_no`, `title_sort`, `id`)");
                // The only track index with explicit directions: playable ascending, added_at
                // descending, id ascending. onValidateSchema expects exactly ASC, DESC, ASC for
                // it, so dropping the DESC here without changing that list makes validation fail.
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_playable_added_at_id` ON `track` (`playable` ASC, `added_at` DESC, `id` ASC)");
                // Adds title_letter after playable, so rows sharing a first letter sit together in
                // title_sort order.
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_playable_title_letter_title_sort_id` ON `track` (`playable`, `title_letter`, `title_sort`, `id`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_genre_key_playable_title_sort_id` ON `track` (`genre_key`, `playable`, `title_sort`, `id`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_artist_key_playable_title_sort_id` ON `track` (`artist_key`, `playable`, `title_sort`, `id`)");
                // Ends with bit_depth and sample_rate after id. A scan filtered on lossless and
                // playable can therefore read those two values from the index without visiting the
                // table row.
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_lossless_playable_title_sort_id_bit_depth_sample_rate` ON `track` (`lossless`, `playable`, `title_sort`, `id`, `bit_depth`, `sample_rate`)");
                // Places search_text, title_search and artist_album_search between playable and
                // title_sort. SQLite uses index columns only from the left, so a lookup on
                // title_search alone gains nothing from this index's order.
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_playable_search_text_title_search_artist_album_search_title_sort_id` ON `track` (`playable`, `search_text`, `title_search`, `artist_album_search`, `title_sort`, `id`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_match_key` ON `track` (`match_key`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_composer_key` ON `track` (`composer_key`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_volume_id` ON `track` (`volume_id`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_mediastore_id` ON `track` (`mediastore_id`)");
                // Composite of external_library_id, folder_key and media_kind. The single-column
                // index on external_library_id also exists, and both are listed in validation.
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_external_library_id_folder_key_media_kind` ON `track` (`external_library_id`, `folder_key`, `media_kind`)");
                // track_user holds per-track user data keyed by user_key, the NOT NULL column that
                // track also carries. The link to track is by value only; no foreign key is
                // declared, so deleting a track leaves its track_user row in place.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `track_user` (`user_key` TEXT NOT NULL, `rating` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `play_count` INTEGER NOT NULL, `last_played_at` INTEGER NOT NULL, `position` INTEGER NOT NULL, `skip_count` INTEGER NOT NULL, `last_skipped_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `origin_kind` TEXT, `match_key` TEXT, `duration_ms` INTEGER, `title_override` TEXT, `artist_override` TEXT, `album_artist_override` TEXT, `album_override` TEXT, `genre_override` TEXT, `year_override` INTEGER, `track_no_override` INTEGER, `disc_no_override` INTEGER, `composer_override` TEXT, PRIMARY KEY(`user_key`))");
                // Indexes match_key in track_user, parallel to the match_key index on track.
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_user_match_key` ON `track_user` (`match_key`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_user_rating` ON `track_user` (`rating`)");
                // Orders by play_count and then last_played_at. A query can use the second
                // column's order only within a fixed play_count.
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_user_play_count_last_played_at` ON `track_user` (`play_count`, `last_played_at`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_track_user_last_played_at` ON `track_user` (`last_played_at`)");
                // lyrics is keyed by user_key as well. It stores its content in one text column
                // named json plus an integer user_edited flag, all NOT NULL.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `lyrics` (`user_key` TEXT NOT NULL, `json` TEXT NOT NULL, `user_edited` INTEGER NOT NULL, PRIMARY KEY(`user_key`))");
                // album is keyed by album_key, the column that also leads the first track index.
                // track_count, duration_ms and the sort and letter columns are NOT NULL, so a row
                // can only be written with values for them.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `album` (`album_key` TEXT NOT NULL, `title` TEXT NOT NULL, `title_key` TEXT NOT NULL, `display_artist` TEXT NOT NULL, `multiple_artists` INTEGER NOT NULL, `year` INTEGER, `track_count` INTEGER NOT NULL, `duration_ms` INTEGER NOT NULL, `cover_track_id` TEXT, `artist_sort` TEXT NOT NULL, `title_sort` TEXT NOT NULL, `title_letter` TEXT NOT NULL, `first_added_at` INTEGER, PRIMARY KEY(`album_key`))");
                // Two indices give both title-then-artist and artist-then-title orders. Each ends
                // in album_key so the order is total.
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_album_title_sort_artist_sort_album_key` ON `album` (`title_sort`, `artist_sort`, `album_key`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_album_artist_sort_title_sort_album_key` ON `album` (`artist_sort`, `title_sort`, `album_key`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_album_title_letter` ON `album` (`title_letter`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_album_title_key` ON `album` (`title_key`)");
                // Composite key (album_key, album_canon): one album_key may pair with several
                // album_canon values and the reverse, but the same pair cannot appear twice. The
                // extra index serves lookups by album_canon alone, which the key led by album_key
                // cannot serve.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `album_canon_member` (`album_key` TEXT NOT NULL, `album_canon` TEXT NOT NULL, PRIMARY KEY(`album_key`, `album_canon`))");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_album_canon_member_album_canon` ON `album_canon_member` (`album_canon`)");
                // artist keeps its own track_count and album_count as NOT NULL integers. Nothing
                // in the schema ties them to the track rows, so they hold whatever was last
                // written.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `artist` (`artist_key` TEXT NOT NULL, `display_name` TEXT NOT NULL, `artist_sort` TEXT NOT NULL, `letter` TEXT NOT NULL, `track_count` INTEGER NOT NULL, `album_count` INTEGER NOT NULL, PRIMARY KEY(`artist_key`))");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_artist_artist_sort_artist_key` ON `artist` (`artist_sort`, `artist_key`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_artist_letter` ON `artist` (`letter`)");
                // Same pattern as album_canon_member: the pair (artist_key, album_canon) is
                // unique, and album_canon gets its own index for reverse lookups.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `artist_album` (`artist_key` TEXT NOT NULL, `album_canon` TEXT NOT NULL, PRIMARY KEY(`artist_key`, `album_canon`))");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_artist_album_album_canon` ON `artist_album` (`album_canon`)");
                // genre has no index beyond its primary key genre_key.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `genre` (`genre_key` TEXT NOT NULL, `display_name` TEXT NOT NULL, `track_count` INTEGER NOT NULL, PRIMARY KEY(`genre_key`))");
                // playlist rows have a NOT NULL kind and a nullable server_id. Both are indexed
                // for filtering.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `playlist` (`id` TEXT NOT NULL, `kind` TEXT NOT NULL, `name` TEXT NOT NULL, `server_id` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_playlist_server_id` ON `playlist` (`server_id`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_playlist_kind` ON `playlist` (`kind`)");
                // The key (playlist_id, position) lets each position of a playlist hold exactly
                // one entry, so inserting at a position already in use conflicts. Items refer to
                // tracks by user_key, which is indexed for reverse lookups.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `playlist_item` (`playlist_id` TEXT NOT NULL, `position` INTEGER NOT NULL, `user_key` TEXT NOT NULL, PRIMARY KEY(`playlist_id`, `position`))");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_playlist_item_user_key` ON `playlist_item` (`user_key`)");
                // Keyed by source_key. playlist_id is nullable, so a file can be recorded without
                // a linked playlist.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `imported_playlist_file` (`source_key` TEXT NOT NULL, `playlist_id` TEXT, `name` TEXT, `imported_at` INTEGER NOT NULL, `extra_json` TEXT, PRIMARY KEY(`source_key`))");
                // external_library stores tree_uri as NOT NULL text, plus two integer flags,
                // allow_delete and auto_rescan, that must always be set.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `external_library` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `tree_uri` TEXT NOT NULL, `last_scan_at` INTEGER NOT NULL, `track_count` INTEGER NOT NULL, `status` TEXT, `allow_delete` INTEGER NOT NULL, `auto_rescan` INTEGER NOT NULL, `extra_json` TEXT, PRIMARY KEY(`id`))");
                // server keeps provider as NOT NULL and its name, base_url and config_json as
                // optional text.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `server` (`id` TEXT NOT NULL, `provider` TEXT NOT NULL, `name` TEXT, `base_url` TEXT, `config_json` TEXT, `created_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // sync_state has one row per server_id, since that column is its whole key.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `sync_state` (`server_id` TEXT NOT NULL, `last_sync_at` INTEGER NOT NULL, `last_error` TEXT, `fingerprint` TEXT, `track_count` INTEGER NOT NULL, `playlist_count` INTEGER NOT NULL, PRIMARY KEY(`server_id`))");
                // artwork is keyed by hash; path is required, while mime and dimensions may be
                // null.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `artwork` (`hash` TEXT NOT NULL, `path` TEXT NOT NULL, `mime` TEXT, `width` INTEGER, `height` INTEGER, PRIMARY KEY(`hash`))");
                // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the
                // highest row is deleted, at the cost of maintaining the sqlite_sequence table.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `play_event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_key` TEXT NOT NULL, `track_id` TEXT, `started_at` INTEGER NOT NULL, `listened_ms` INTEGER NOT NULL, `duration_ms` INTEGER, `completed` INTEGER NOT NULL, `skipped` INTEGER NOT NULL, `context` TEXT)");
                // Starts with user_key, then started_at, so one track's events can be read in time
                // order. The next index covers time order across all tracks.
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_play_event_user_key_started_at` ON `play_event` (`user_key`, `started_at`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_play_event_started_at` ON `play_event` (`started_at`)");
                // pending_op uses an AUTOINCREMENT id. Each row carries attempts and
                // next_attempt_at as NOT NULL integers.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `pending_op` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` TEXT NOT NULL, `kind` TEXT NOT NULL, `remote_id` TEXT NOT NULL, `payload` TEXT, `created_at` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `next_attempt_at` INTEGER NOT NULL, `last_error` TEXT, `replace_key` TEXT)");
                // A UNIQUE index on a nullable column: SQLite treats NULLs as distinct, so any
                // number of rows may lack a replace_key. Two rows with the same non-null
                // replace_key, however, conflict.
                SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_pending_op_replace_key` ON `pending_op` (`replace_key`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_pending_op_server_id` ON `pending_op` (`server_id`)");
                // Indexes next_attempt_at, so rows can be found by that time without scanning the
                // table.
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_pending_op_next_attempt_at` ON `pending_op` (`next_attempt_at`)");
                // Staging rows are keyed by the pair (server_id, id), so the same remote id from
                // two servers gives two separate rows. content_hash and payload are required.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `remote_track_staging` (`server_id` TEXT NOT NULL, `id` TEXT NOT NULL, `content_hash` TEXT NOT NULL, `payload` TEXT NOT NULL, `server_rating` INTEGER, `user_key` TEXT, PRIMARY KEY(`server_id`, `id`))");
                // remote_track_ready repeats track's column list with the same names, types and
                // NOT NULL flags, but has only a server_id index. onValidateSchema checks the two
                // tables separately, so a column added to one and not the other still passes
                // validation.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `remote_track_ready` (`id` TEXT NOT NULL, `origin` TEXT NOT NULL, `title` TEXT NOT NULL, `artist` TEXT, `album_artist` TEXT, `album` TEXT, `genre` TEXT, `year` INTEGER, `track_no` INTEGER, `disc_no` INTEGER, `duration_ms` INTEGER, `added_at` INTEGER NOT NULL, `audio_path` TEXT, `source_uri` TEXT, `document_id` TEXT, `source_name` TEXT, `source_size` INTEGER, `source_mtime` INTEGER, `source_mime` TEXT, `fingerprint` TEXT, `external_library_id` TEXT, `external_status` TEXT, `server_id` TEXT, `remote_id` TEXT, `remote_album_id` TEXT, `remote_artist_id` TEXT, `remote_path` TEXT, `provider_extra` TEXT, `content_hash` TEXT, `codec` TEXT, `container` TEXT, `sample_rate` INTEGER, `bit_depth` INTEGER, `bitrate` INTEGER, `channels` INTEGER, `lossless` INTEGER, `audio_mime` TEXT, `cover_hash` TEXT, `cover_url` TEXT, `sort_title` TEXT, `sort_artist` TEXT, `sort_album_artist` TEXT, `sort_album` TEXT, `compilation` INTEGER NOT NULL, `composer` TEXT, `rg_track_gain` REAL, `rg_track_peak` REAL, `rg_album_gain` REAL, `rg_album_peak` REAL, `user_key` TEXT NOT NULL, `match_key` TEXT, `album_canon` TEXT NOT NULL, `album_key` TEXT NOT NULL, `album_title_key` TEXT NOT NULL, `artist_key` TEXT, `genre_key` TEXT, `composer_key` TEXT, `title_sort` TEXT NOT NULL, `artist_sort` TEXT NOT NULL, `album_sort` TEXT NOT NULL, `title_letter` TEXT NOT NULL, `search_text` TEXT NOT NULL, `playable` INTEGER NOT NULL, `title_search` TEXT NOT NULL, `artist_album_search` TEXT NOT NULL, `display_title` TEXT NOT NULL, `display_artist` TEXT, `display_album_artist` TEXT, `display_album` TEXT, `display_genre` TEXT, `display_year` INTEGER, `display_track_no` INTEGER, `display_disc_no` INTEGER, `display_composer` TEXT, `overrides_hash` TEXT, `extra_json` TEXT, `volume_id` TEXT, `mediastore_id` INTEGER, `media_kind` TEXT, `folder_path` TEXT, `folder_key` TEXT, PRIMARY KEY(`id`))");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_remote_track_ready_server_id` ON `remote_track_ready` (`server_id`)");
                // Playlist staging uses the same (server_id, id) key as track staging and holds
                // only a required payload.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `remote_playlist_staging` (`server_id` TEXT NOT NULL, `id` TEXT NOT NULL, `payload` TEXT NOT NULL, PRIMARY KEY(`server_id`, `id`))");
                // A (kind, key) pair can exist only once, because both columns form the key. A
                // second insert of the same pair conflicts.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `pending_recompute` (`kind` TEXT NOT NULL, `key` TEXT NOT NULL, PRIMARY KEY(`kind`, `key`))");
                // meta maps a text key to a NOT NULL integer value, one row per key.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `meta` (`key` TEXT NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                // volume rows require removable, state and last_seen_at. ms_version and
                // ms_generation may be null.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `volume` (`id` TEXT NOT NULL, `label` TEXT, `removable` INTEGER NOT NULL, `state` TEXT NOT NULL, `last_seen_at` INTEGER NOT NULL, `ms_version` TEXT, `ms_generation` INTEGER, PRIMARY KEY(`id`))");
                // scan_job uses an AUTOINCREMENT id. done, total and written are NOT NULL
                // integers, so every job row carries all three counters, while finished_at, phase
                // and error may be null.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `scan_job` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kind` TEXT NOT NULL, `state` TEXT NOT NULL, `phase` TEXT, `started_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `finished_at` INTEGER, `done` INTEGER NOT NULL, `total` INTEGER NOT NULL, `written` INTEGER NOT NULL, `error` TEXT)");
                // scan_inflight is keyed by a text key and requires uri, batch_size and
                // started_at. size and mtime are optional.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `scan_inflight` (`key` TEXT NOT NULL, `uri` TEXT NOT NULL, `batch_size` INTEGER NOT NULL, `started_at` INTEGER NOT NULL, `size` INTEGER, `mtime` INTEGER, PRIMARY KEY(`key`))");
                // scan_blacklist is keyed the same way and requires only the at time besides the
                // key.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `scan_blacklist` (`key` TEXT NOT NULL, `size` INTEGER, `mtime` INTEGER, `reason` TEXT, `at` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                // audiobook stores year as TEXT, unlike track's INTEGER year, and playback_speed
                // as REAL. onValidateSchema expects exactly these types, so the two year columns
                // cannot be unified in one place alone.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `audiobook` (`id` TEXT NOT NULL, `source` TEXT NOT NULL, `source_id` TEXT, `source_uri` TEXT, `source_tree_uri` TEXT, `remote_scope` TEXT, `title` TEXT NOT NULL, `author` TEXT, `description` TEXT, `language` TEXT, `year` TEXT, `num_sections` INTEGER NOT NULL, `total_duration_ms` INTEGER NOT NULL, `cover_url` TEXT, `added_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `last_chapter_id` TEXT, `last_position_ms` INTEGER NOT NULL, `last_played_at` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `playback_speed` REAL, `unavailable` INTEGER, `extra_json` TEXT, PRIMARY KEY(`id`))");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_audiobook_last_played_at` ON `audiobook` (`last_played_at`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_audiobook_source` ON `audiobook` (`source`)");
                // Chapters point to their book by book_id and require chapter_number,
                // source_order, duration_ms, position_ms and completed.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `audiobook_chapter` (`id` TEXT NOT NULL, `book_id` TEXT NOT NULL, `source_chapter_id` TEXT, `chapter_number` INTEGER NOT NULL, `source_order` INTEGER NOT NULL, `title` TEXT NOT NULL, `source_url` TEXT, `start_ms` INTEGER, `end_ms` INTEGER, `duration_ms` INTEGER NOT NULL, `position_ms` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `readers` TEXT, `local_document_id` TEXT, `extra_json` TEXT, PRIMARY KEY(`id`))");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_audiobook_chapter_book_id` ON `audiobook_chapter` (`book_id`)");
                // Orders a book's chapters by chapter_number and then source_order. The
                // single-column book_id index above duplicates its leading column.
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_audiobook_chapter_book_id_chapter_number_source_order` ON `audiobook_chapter` (`book_id`, `chapter_number`, `source_order`)");
                // Bookmarks refer to both book and chapter by id, each indexed. note is NOT NULL,
                // so an empty note has to be stored as empty text.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `audiobook_bookmark` (`id` TEXT NOT NULL, `book_id` TEXT NOT NULL, `chapter_id` TEXT NOT NULL, `position_ms` INTEGER NOT NULL, `note` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `extra_json` TEXT, PRIMARY KEY(`id`))");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_audiobook_bookmark_book_id` ON `audiobook_bookmark` (`book_id`)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_audiobook_bookmark_chapter_id` ON `audiobook_bookmark` (`chapter_id`)");
                // Room's own bookkeeping table. It is missing from the tracker, clear and drop
                // lists, so it survives clearAllTables and dropAllTables.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE with the same fixed id rewrites one row each time, so repeated
                // creation still leaves a single stored hash. This literal must equal the identity
                // hash passed to RoomOpenDelegate.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eb463b55eaba1530b4910de3f7741c8e')");
            }

            // Drops every table of the schema.
            @Override
            public void dropAllTables(SQLiteConnection connection) {
                // Drops the 29 schema tables one by one. IF EXISTS lets the sequence finish on a
                // partly created file, and SQLite drops each table's indices with it, so they need
                // no statements of their own.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `track`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `track_user`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `lyrics`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `album`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `album_canon_member`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `artist`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `artist_album`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `genre`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `playlist`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `playlist_item`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `imported_playlist_file`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `external_library`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `server`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `sync_state`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `artwork`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `play_event`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `pending_op`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `remote_track_staging`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `remote_track_ready`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `remote_playlist_staging`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `pending_recompute`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `meta`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `volume`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `scan_job`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `scan_inflight`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `scan_blacklist`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `audiobook`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `audiobook_chapter`");
                // The last drop matches the last table of createAllTables. Since no foreign keys
                // link the tables, SQLite accepts any drop order.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `audiobook_bookmark`");
            }

            // Nothing extra runs after the tables are created.
            @Override
            public void onCreate(SQLiteConnection connection) {
            }

            // Starts tracking table changes on the opened connection.
            @Override
            public void onOpen(SQLiteConnection connection) {
                // Runs for every opened connection, so the tracker can set itself up on this
                // connection. Writes made through a connection without that setup would not reach
                // observers.
                LibraryDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            // No work follows a finished migration.
            @Override
            public void onPostMigrate(SQLiteConnection connection) {
            }

            @Override
            public void onPreMigrate(SQLiteConnection connection) {
                // Removes Room's FTS sync triggers before migrations alter tables, so none fire
                // during the rewrite. No table in this schema is an FTS table.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(connection);
            }

            // Compares each table on disk with the expected columns and indices.
            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                // Expected columns of track, keyed by name. Equality with the layout read from the
                // file compares the map entries, not their insertion order.
                Map _columnsTrack = new LinkedHashMap();
                // Arguments are the name, SQLite type, NOT NULL flag, primary-key position (1 for
                // the sole key column, 0 otherwise), the expected default (null means none) and a
                // last argument that is 1 for every column of every table here.
                _columnsTrack.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsTrack.put("origin", new TableInfo.Column("origin", "TEXT", true, 0, null, 1));
                _columnsTrack.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                // false matches the nullable artist column in the CREATE statement. Flipping
                // either side alone makes track fail validation.
                _columnsTrack.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, 1));
                _columnsTrack.put("album_artist", new TableInfo.Column("album_artist", "TEXT", false, 0, null, 1));
                _columnsTrack.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, 1));
                _columnsTrack.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, 1));
                _columnsTrack.put("year", new TableInfo.Column("year", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("track_no", new TableInfo.Column("track_no", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("disc_no", new TableInfo.Column("disc_no", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("duration_ms", new TableInfo.Column("duration_ms", "INTEGER", false, 0, null, 1));
                // added_at is NOT NULL in the CREATE statement, so the flag here is true.
                _columnsTrack.put("added_at", new TableInfo.Column("added_at", "INTEGER", true, 0, null, 1));
                _columnsTrack.put("audio_path", new TableInfo.Column("audio_path", "TEXT", false, 0, null, 1));
                _columnsTrack.put("source_uri", new TableInfo.Column("source_uri", "TEXT", false, 0, null, 1));
                _columnsTrack.put("document_id", new TableInfo.Column("document_id", "TEXT", false, 0, null, 1));
                _columnsTrack.put("source_name", new TableInfo.Column("source_name", "TEXT", false, 0, null, 1));
                _columnsTrack.put("source_size", new TableInfo.Column("source_size", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("source_mtime", new TableInfo.Column("source_mtime", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("source_mime", new TableInfo.Column("source_mime", "TEXT", false, 0, null, 1));
                _columnsTrack.put("fingerprint", new TableInfo.Column("fingerprint", "TEXT", false, 0, null, 1));
                _columnsTrack.put("external_library_id", new TableInfo.Column("external_library_id", "TEXT", false, 0, null, 1));
                _columnsTrack.put("external_status", new TableInfo.Column("external_status", "TEXT", false, 0, null, 1));
                _columnsTrack.put("server_id", new TableInfo.Column("server_id", "TEXT", false, 0, null, 1));
                _columnsTrack.put("remote_id", new TableInfo.Column("remote_id", "TEXT", false, 0, null, 1));
                _columnsTrack.put("remote_album_id", new TableInfo.Column("remote_album_id", "TEXT", false, 0, null, 1));
                _columnsTrack.put("remote_artist_id", new TableInfo.Column("remote_artist_id", "TEXT", false, 0, null, 1));
                _columnsTrack.put("remote_path", new TableInfo.Column("remote_path", "TEXT", false, 0, null, 1));
                _columnsTrack.put("provider_extra", new TableInfo.Column("provider_extra", "TEXT", false, 0, null, 1));
                _columnsTrack.put("content_hash", new TableInfo.Column("content_hash", "TEXT", false, 0, null, 1));
                _columnsTrack.put("codec", new TableInfo.Column("codec", "TEXT", false, 0, null, 1));
                _columnsTrack.put("container", new TableInfo.Column("container", "TEXT", false, 0, null, 1));
                _columnsTrack.put("sample_rate", new TableInfo.Column("sample_rate", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("bit_depth", new TableInfo.Column("bit_depth", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("bitrate", new TableInfo.Column("bitrate", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("channels", new TableInfo.Column("channels", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("lossless", new TableInfo.Column("lossless", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("audio_mime", new TableInfo.Column("audio_mime", "TEXT", false, 0, null, 1));
                _columnsTrack.put("cover_hash", new TableInfo.Column("cover_hash", "TEXT", false, 0, null, 1));
                _columnsTrack.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, 1));
                _columnsTrack.put("sort_title", new TableInfo.Column("sort_title", "TEXT", false, 0, null, 1));
                _columnsTrack.put("sort_artist", new TableInfo.Column("sort_artist", "TEXT", false, 0, null, 1));
                _columnsTrack.put("sort_album_artist", new TableInfo.Column("sort_album_artist", "TEXT", false, 0, null, 1));
                _columnsTrack.put("sort_album", new TableInfo.Column("sort_album", "TEXT", false, 0, null, 1));
                _columnsTrack.put("compilation", new TableInfo.Column("compilation", "INTEGER", true, 0, null, 1));
                _columnsTrack.put("composer", new TableInfo.Column("composer", "TEXT", false, 0, null, 1));
                _columnsTrack.put("rg_track_gain", new TableInfo.Column("rg_track_gain", "REAL", false, 0, null, 1));
                _columnsTrack.put("rg_track_peak", new TableInfo.Column("rg_track_peak", "REAL", false, 0, null, 1));
                _columnsTrack.put("rg_album_gain", new TableInfo.Column("rg_album_gain", "REAL", false, 0, null, 1));
                _columnsTrack.put("rg_album_peak", new TableInfo.Column("rg_album_peak", "REAL", false, 0, null, 1));
                _columnsTrack.put("user_key", new TableInfo.Column("user_key", "TEXT", true, 0, null, 1));
                _columnsTrack.put("match_key", new TableInfo.Column("match_key", "TEXT", false, 0, null, 1));
                _columnsTrack.put("album_canon", new TableInfo.Column("album_canon", "TEXT", true, 0, null, 1));
                _columnsTrack.put("album_key", new TableInfo.Column("album_key", "TEXT", true, 0, null, 1));
                _columnsTrack.put("album_title_key", new TableInfo.Column("album_title_key", "TEXT", true, 0, null, 1));
                _columnsTrack.put("artist_key", new TableInfo.Column("artist_key", "TEXT", false, 0, null, 1));
                _columnsTrack.put("genre_key", new TableInfo.Column("genre_key", "TEXT", false, 0, null, 1));
                _columnsTrack.put("composer_key", new TableInfo.Column("composer_key", "TEXT", false, 0, null, 1));
                _columnsTrack.put("title_sort", new TableInfo.Column("title_sort", "TEXT", true, 0, null, 1));
                _columnsTrack.put("artist_sort", new TableInfo.Column("artist_sort", "TEXT", true, 0, null, 1));
                _columnsTrack.put("album_sort", new TableInfo.Column("album_sort", "TEXT", true, 0, null, 1));
                _columnsTrack.put("title_letter", new TableInfo.Column("title_letter", "TEXT", true, 0, null, 1));
                _columnsTrack.put("search_text", new TableInfo.Column("search_text", "TEXT", true, 0, null, 1));
                // playable is expected as a NOT NULL INTEGER, matching the CREATE statement and
                // the many indices that include it.
                _columnsTrack.put("playable", new TableInfo.Column("playable", "INTEGER", true, 0, null, 1));
                _columnsTrack.put("title_search", new TableInfo.Column("title_search", "TEXT", true, 0, null, 1));
                _columnsTrack.put("artist_album_search", new TableInfo.Column("artist_album_search", "TEXT", true, 0, null, 1));
                _columnsTrack.put("display_title", new TableInfo.Column("display_title", "TEXT", true, 0, null, 1));
                _columnsTrack.put("display_artist", new TableInfo.Column("display_artist", "TEXT", false, 0, null, 1));
                _columnsTrack.put("display_album_artist", new TableInfo.Column("display_album_artist", "TEXT", false, 0, null, 1));
                _columnsTrack.put("display_album", new TableInfo.Column("display_album", "TEXT", false, 0, null, 1));
                _columnsTrack.put("display_genre", new TableInfo.Column("display_genre", "TEXT", false, 0, null, 1));
                _columnsTrack.put("display_year", new TableInfo.Column("display_year", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("display_track_no", new TableInfo.Column("display_track_no", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("display_disc_no", new TableInfo.Column("display_disc_no", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("display_composer", new TableInfo.Column("display_composer", "TEXT", false, 0, null, 1));
                _columnsTrack.put("overrides_hash", new TableInfo.Column("overrides_hash", "TEXT", false, 0, null, 1));
                _columnsTrack.put("extra_json", new TableInfo.Column("extra_json", "TEXT", false, 0, null, 1));
                _columnsTrack.put("volume_id", new TableInfo.Column("volume_id", "TEXT", false, 0, null, 1));
                _columnsTrack.put("mediastore_id", new TableInfo.Column("mediastore_id", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("media_kind", new TableInfo.Column("media_kind", "TEXT", false, 0, null, 1));
                _columnsTrack.put("folder_path", new TableInfo.Column("folder_path", "TEXT", false, 0, null, 1));
                _columnsTrack.put("folder_key", new TableInfo.Column("folder_key", "TEXT", false, 0, null, 1));
                // track declares no foreign keys, so an empty set is expected. A foreign key
                // present in the file would appear under Found and fail the comparison.
                Set _foreignKeysTrack = new LinkedHashSet();
                // Holds one entry for each CREATE INDEX on track. Each must agree on name,
                // uniqueness, column list and per-column order.
                Set _indicesTrack = new LinkedHashSet();
                // false means not unique. Six column names are paired with six ASC orders, one per
                // column, in the order of the CREATE INDEX.
                _indicesTrack.add(new TableInfo.Index("index_track_album_key_playable_display_disc_no_display_track_no_title_sort_id", false, CollectionsKt.listOf(new String[]{"album_key", "playable", "display_disc_no", "display_track_no", "title_sort", "id"}), CollectionsKt.listOf(new String[]{"ASC", "ASC", "ASC", "ASC", "ASC", "ASC"})));
                _indicesTrack.add(new TableInfo.Index("index_track_album_canon", false, CollectionsKt.listOf("album_canon"), CollectionsKt.listOf("ASC")));
                _indicesTrack.add(new TableInfo.Index("index_track_album_title_key", false, CollectionsKt.listOf("album_title_key"), CollectionsKt.listOf("ASC")));
                _indicesTrack.add(new TableInfo.Index("index_track_server_id", false, CollectionsKt.listOf("server_id"), CollectionsKt.listOf("ASC")));
                _indicesTrack.add(new TableInfo.Index("index_track_external_library_id", false, CollectionsKt.listOf("external_library_id"), CollectionsKt.listOf("ASC")));
                _indicesTrack.add(new TableInfo.Index("index_track_fingerprint", false, CollectionsKt.listOf("fingerprint"), CollectionsKt.listOf("ASC")));
                _indicesTrack.add(new TableInfo.Index("index_track_user_key_playable", false, CollectionsKt.listOf(new String[]{"user_key", "playable"}), CollectionsKt.listOf(new String[]{"ASC", "ASC"})));
                _indicesTrack.add(new TableInfo.Index("index_track_playable_title_sort_id", false, CollectionsKt.listOf(new String[]{"playable", "title_sort", "id"}), CollectionsKt.listOf(new String[]{"ASC", "ASC", "ASC"})));
                _indicesTrack.add(new TableInfo.Index("index_track_playable_artist_sort_album_sort_display_disc_no_display_track_no_title_sort_id", false, CollectionsKt.listOf(new String[]{"playable", "artist_sort", "album_sort", "display_disc_no", "display_track_no", "title_sort", "id"}), CollectionsKt.listOf(new String[]{"ASC", "ASC", "ASC", "ASC", "ASC", "ASC", "ASC"})));
                _indicesTrack.add(new TableInfo.Index("index_track_playable_album_sort_display_disc_no_display_track_no_title_sort_id", false, CollectionsKt.listOf(new String[]{"playable", "album_sort", "display_disc_no", "display_track_no", "title_sort", "id"}), CollectionsKt.listOf(new String[]{"ASC", "ASC", "ASC", "ASC", "ASC", "ASC"})));
                // Worked check: the CREATE INDEX gives playable ASC, added_at DESC, id ASC, so
                // this entry lists ASC, DESC, ASC. The order list must be as long as the column
                // list.
                _indicesTrack.add(new TableInfo.Index("index_track_playable_added_at_id", false, CollectionsKt.listOf(new String[]{"playable", "added_at", "id"}), CollectionsKt.listOf(new String[]{"ASC", "DESC", "ASC"})));
                _indicesTrack.add(new TableInfo.Index("index_track_playable_title_letter_title_sort_id", false, CollectionsKt.listOf(new String[]{"playable", "title_letter", "title_sort", "id"}), CollectionsKt.listOf(new String[]{"ASC", "ASC", "ASC", "ASC"})));
                _indicesTrack.add(new TableInfo.Index("index_track_genre_key_playable_title_sort_id", false, CollectionsKt.listOf(new String[]{"genre_key", "playable", "title_sort", "id"}), CollectionsKt.listOf(new String[]{"ASC", "ASC", "ASC", "ASC"})));
                _indicesTrack.add(new TableInfo.Index("index_track_artist_key_playable_title_sort_id", false, CollectionsKt.listOf(new String[]{"artist_key", "playable", "title_sort", "id"}), CollectionsKt.listOf(new String[]{"ASC", "ASC", "ASC", "ASC"})));
                // Expects bit_depth and sample_rate after id, in that order, as in the CREATE
                // statement.
                _indicesTrack.add(new TableInfo.Index("index_track_lossless_playable_title_sort_id_bit_depth_sample_rate", false, CollectionsKt.listOf(new String[]{"lossless", "playable", "title_sort", "id", "bit_depth", "sample_rate"}), CollectionsKt.listOf(new String[]{"ASC", "ASC", "ASC", "ASC", "ASC", "ASC"})));
                _indicesTrack.add(new TableInfo.Index("index_track_playable_search_text_title_search_artist_album_search_title_sort_id", false, CollectionsKt.listOf(new String[]{"playable", "search_text", "title_search", "artist_album_search", "title_sort", "id"}), CollectionsKt.listOf(new String[]{"ASC", "ASC", "ASC", "ASC", "ASC", "ASC"})));
                _indicesTrack.add(new TableInfo.Index("index_track_match_key", false, CollectionsKt.listOf("match_key"), CollectionsKt.listOf("ASC")));
                _indicesTrack.add(new TableInfo.Index("index_track_composer_key", false, CollectionsKt.listOf("composer_key"), CollectionsKt.listOf("ASC")));
                _indicesTrack.add(new TableInfo.Index("index_track_volume_id", false, CollectionsKt.listOf("volume_id"), CollectionsKt.listOf("ASC")));
                _indicesTrack.add(new TableInfo.Index("index_track_mediastore_id", false, CollectionsKt.listOf("mediastore_id"), CollectionsKt.listOf("ASC")));
                _indicesTrack.add(new TableInfo.Index("index_track_external_library_id_folder_key_media_kind", false, CollectionsKt.listOf(new String[]{"external_library_id", "folder_key", "media_kind"}), CollectionsKt.listOf(new String[]{"ASC", "ASC", "ASC"})));
                // Assembles the expected description of track from its name, columns, foreign keys
                // and indices.
                TableInfo _infoTrack = new TableInfo("track", _columnsTrack, _foreignKeysTrack, _indicesTrack);
                // Reads the actual layout of track from the file through the same connection.
                TableInfo _existingTrack = TableInfo.Companion.read(connection, "track");
                // Any difference in columns, foreign keys or indices fails validation. The check
                // returns at the first failing table, so later tables are not examined on that
                // open.
                if (!_infoTrack.equals(_existingTrack)) {
                    // The message names the table and its entity class and prints both
                    // descriptions, so the differing column or index can be spotted by comparing
                    // Expected with Found.
                    return new RoomOpenDelegate.ValidationResult(false, "track(com.jalvirix.librarydb.db.TrackEntity).\n Expected:\n" + _infoTrack + "\n Found:\n" + _existingTrack);
                }

                // Expected layout of track_user: user_key at key position 1, the counters and
                // timestamps NOT NULL, and every column ending in _override nullable, as in the
                // CREATE statement.
                Map _columnsTrackUser = new LinkedHashMap();
                _columnsTrackUser.put("user_key", new TableInfo.Column("user_key", "TEXT", true, 1, null, 1));
                _columnsTrackUser.put("rating", new TableInfo.Column("rating", "INTEGER", true, 0, null, 1));
                _columnsTrackUser.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
                _columnsTrackUser.put("play_count", new TableInfo.Column("play_count", "INTEGER", true, 0, null, 1));
                _columnsTrackUser.put("last_played_at", new TableInfo.Column("last_played_at", "INTEGER", true, 0, null, 1));
                _columnsTrackUser.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsTrackUser.put("skip_count", new TableInfo.Column("skip_count", "INTEGER", true, 0, null, 1));
                _columnsTrackUser.put("last_skipped_at", new TableInfo.Column("last_skipped_at", "INTEGER", true, 0, null, 1));
                _columnsTrackUser.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                _columnsTrackUser.put("origin_kind", new TableInfo.Column("origin_kind", "TEXT", false, 0, null, 1));
                _columnsTrackUser.put("match_key", new TableInfo.Column("match_key", "TEXT", false, 0, null, 1));
                _columnsTrackUser.put("duration_ms", new TableInfo.Column("duration_ms", "INTEGER", false, 0, null, 1));
                _columnsTrackUser.put("title_override", new TableInfo.Column("title_override", "TEXT", false, 0, null, 1));
                _columnsTrackUser.put("artist_override", new TableInfo.Column("artist_override", "TEXT", false, 0, null, 1));
                _columnsTrackUser.put("album_artist_override", new TableInfo.Column("album_artist_override", "TEXT", false, 0, null, 1));
                _columnsTrackUser.put("album_override", new TableInfo.Column("album_override", "TEXT", false, 0, null, 1));
                _columnsTrackUser.put("genre_override", new TableInfo.Column("genre_override", "TEXT", false, 0, null, 1));
                _columnsTrackUser.put("year_override", new TableInfo.Column("year_override", "INTEGER", false, 0, null, 1));
                _columnsTrackUser.put("track_no_override", new TableInfo.Column("track_no_override", "INTEGER", false, 0, null, 1));
                _columnsTrackUser.put("disc_no_override", new TableInfo.Column("disc_no_override", "INTEGER", false, 0, null, 1));
                _columnsTrackUser.put("composer_override", new TableInfo.Column("composer_override", "TEXT", false, 0, null, 1));
                Set _foreignKeysTrackUser = new LinkedHashSet();
                Set _indicesTrackUser = new LinkedHashSet();
                // These four indices must match the ones created for track_user, including the
                // two-column play_count and last_played_at index.
                _indicesTrackUser.add(new TableInfo.Index("index_track_user_match_key", false, CollectionsKt.listOf("match_key"), CollectionsKt.listOf("ASC")));
                _indicesTrackUser.add(new TableInfo.Index("index_track_user_rating", false, CollectionsKt.listOf("rating"), CollectionsKt.listOf("ASC")));
                _indicesTrackUser.add(new TableInfo.Index("index_track_user_play_count_last_played_at", false, CollectionsKt.listOf(new String[]{"play_count", "last_played_at"}), CollectionsKt.listOf(new String[]{"ASC", "ASC"})));
                _indicesTrackUser.add(new TableInfo.Index("index_track_user_last_played_at", false, CollectionsKt.listOf("last_played_at"), CollectionsKt.listOf("ASC")));
                TableInfo _infoTrackUser = new TableInfo("track_user", _columnsTrackUser, _foreignKeysTrackUser, _indicesTrackUser);
                TableInfo _existingTrackUser = TableInfo.Companion.read(connection, "track_user");
                if (!_infoTrackUser.equals(_existingTrackUser)) {
                    return new RoomOpenDelegate.ValidationResult(false, "track_user(com.jalvirix.librarydb.db.TrackUserEntity).\n Expected:\n" + _infoTrackUser + "\n Found:\n" + _existingTrackUser);
                }

                // lyrics has no secondary indices, so an empty index set is expected. An index
                // added to the file by hand would make validation fail.
                Map _columnsLyrics = new LinkedHashMap();
                _columnsLyrics.put("user_key", new TableInfo.Column("user_key", "TEXT", true, 1, null, 1));
                _columnsLyrics.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, 1));
                _columnsLyrics.put("user_edited", new TableInfo.Column("user_edited", "INTEGER", true, 0, null, 1));
                Set _foreignKeysLyrics = new LinkedHashSet();
                Set _indicesLyrics = new LinkedHashSet();
                TableInfo _infoLyrics = new TableInfo("lyrics", _columnsLyrics, _foreignKeysLyrics, _indicesLyrics);
                TableInfo _existingLyrics = TableInfo.Companion.read(connection, "lyrics");
                if (!_infoLyrics.equals(_existingLyrics)) {
                    return new RoomOpenDelegate.ValidationResult(false, "lyrics(com.jalvirix.librarydb.db.LyricsEntity).\n Expected:\n" + _infoLyrics + "\n Found:\n" + _existingLyrics);
                }

                // Expected album columns. year, cover_track_id and first_added_at are the only
                // nullable ones.
                Map _columnsAlbum = new LinkedHashMap();
                _columnsAlbum.put("album_key", new TableInfo.Column("album_key", "TEXT", true, 1, null, 1));
                _columnsAlbum.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsAlbum.put("title_key", new TableInfo.Column("title_key", "TEXT", true, 0, null, 1));
                _columnsAlbum.put("display_artist", new TableInfo.Column("display_artist", "TEXT", true, 0, null, 1));
                _columnsAlbum.put("multiple_artists", new TableInfo.Column("multiple_artists", "INTEGER", true, 0, null, 1));
                _columnsAlbum.put("year", new TableInfo.Column("year", "INTEGER", false, 0, null, 1));
                _columnsAlbum.put("track_count", new TableInfo.Column("track_count", "INTEGER", true, 0, null, 1));
                _columnsAlbum.put("duration_ms", new TableInfo.Column("duration_ms", "INTEGER", true, 0, null, 1));
                _columnsAlbum.put("cover_track_id", new TableInfo.Column("cover_track_id", "TEXT", false, 0, null, 1));
                _columnsAlbum.put("artist_sort", new TableInfo.Column("artist_sort", "TEXT", true, 0, null, 1));
                _columnsAlbum.put("title_sort", new TableInfo.Column("title_sort", "TEXT", true, 0, null, 1));
                _columnsAlbum.put("title_letter", new TableInfo.Column("title_letter", "TEXT", true, 0, null, 1));
                _columnsAlbum.put("first_added_at", new TableInfo.Column("first_added_at", "INTEGER", false, 0, null, 1));
                Set _foreignKeysAlbum = new LinkedHashSet();
                Set _indicesAlbum = new LinkedHashSet();
                _indicesAlbum.add(new TableInfo.Index("index_album_title_sort_artist_sort_album_key", false, CollectionsKt.listOf(new String[]{"title_sort", "artist_sort", "album_key"}), CollectionsKt.listOf(new String[]{"ASC", "ASC", "ASC"})));
                _indicesAlbum.add(new TableInfo.Index("index_album_artist_sort_title_sort_album_key", false, CollectionsKt.listOf(new String[]{"artist_sort", "title_sort", "album_key"}), CollectionsKt.listOf(new String[]{"ASC", "ASC", "ASC"})));
                _indicesAlbum.add(new TableInfo.Index("index_album_title_letter", false, CollectionsKt.listOf("title_letter"), CollectionsKt.listOf("ASC")));
                _indicesAlbum.add(new TableInfo.Index("index_album_title_key", false, CollectionsKt.listOf("title_key"), CollectionsKt.listOf("ASC")));
                TableInfo _infoAlbum = new TableInfo("album", _columnsAlbum, _foreignKeysAlbum, _indicesAlbum);
                TableInfo _existingAlbum = TableInfo.Companion.read(connection, "album");
                if (!_infoAlbum.equals(_existingAlbum)) {
                    return new RoomOpenDelegate.ValidationResult(false, "album(com.jalvirix.librarydb.db.AlbumEntity).\n Expected:\n" + _infoAlbum + "\n Found:\n" + _existingAlbum);
                }

                Map _columnsAlbumCanonMember = new LinkedHashMap();
                // album_key holds key position 1.
                _columnsAlbumCanonMember.put("album_key", new TableInfo.Column("album_key", "TEXT", true, 1, null, 1));
                // album_canon holds key position 2. Together they describe PRIMARY
                // KEY(`album_key`, `album_canon`); swapping the positions would describe a
                // different key and fail.
                _columnsAlbumCanonMember.put("album_canon", new TableInfo.Column("album_canon", "TEXT", true, 2, null, 1));
                Set _foreignKeysAlbumCanonMember = new LinkedHashSet();
                Set _indicesAlbumCanonMember = new LinkedHashSet();
                _indicesAlbumCanonMember.add(new TableInfo.Index("index_album_canon_member_album_canon", false, CollectionsKt.listOf("album_canon"), CollectionsKt.listOf("ASC")));
                TableInfo _infoAlbumCanonMember = new TableInfo("album_canon_member", _columnsAlbumCanonMember, _foreignKeysAlbumCanonMember, _indicesAlbumCanonMember);
                TableInfo _existingAlbumCanonMember = TableInfo.Companion.read(connection, "album_canon_member");
                if (!_infoAlbumCanonMember.equals(_existingAlbumCanonMember)) {
                    return new RoomOpenDelegate.ValidationResult(false, "album_canon_member(com.jalvirix.librarydb.db.AlbumCanonMemberEntity).\n Expected:\n" + _infoAlbumCanonMember + "\n Found:\n" + _existingAlbumCanonMember);
                }

                // artist columns are all NOT NULL, matching the CREATE statement where no artist
                // column is nullable.
                Map _columnsArtist = new LinkedHashMap();
                _columnsArtist.put("artist_key", new TableInfo.Column("artist_key", "TEXT", true, 1, null, 1));
                _columnsArtist.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, 1));
                _columnsArtist.put("artist_sort", new TableInfo.Column("artist_sort", "TEXT", true, 0, null, 1));
                _columnsArtist.put("letter", new TableInfo.Column("letter", "TEXT", true, 0, null, 1));
                _columnsArtist.put("track_count", new TableInfo.Column("track_count", "INTEGER", true, 0, null, 1));
                _columnsArtist.put("album_count", new TableInfo.Column("album_count", "INTEGER", true, 0, null, 1));
                Set _foreignKeysArtist = new LinkedHashSet();
                Set _indicesArtist = new LinkedHashSet();
                _indicesArtist.add(new TableInfo.Index("index_artist_artist_sort_artist_key", false, CollectionsKt.listOf(new String[]{"artist_sort", "artist_key"}), CollectionsKt.listOf(new String[]{"ASC", "ASC"})));
                _indicesArtist.add(new TableInfo.Index("index_artist_letter", false, CollectionsKt.listOf("letter"), CollectionsKt.listOf("ASC")));
                TableInfo _infoArtist = new TableInfo("artist", _columnsArtist, _foreignKeysArtist, _indicesArtist);
                TableInfo _existingArtist = TableInfo.Companion.read(connection, "artist");
                if (!_infoArtist.equals(_existingArtist)) {
                    return new RoomOpenDelegate.ValidationResult(false, "artist(com.jalvirix.librarydb.db.ArtistEntity).\n Expected:\n" + _infoArtist + "\n Found:\n" + _existingArtist);
                }

                Map _columnsArtistAlbum = new LinkedHashMap();
                // artist_album uses the same 1 and 2 key positions as album_canon_member, for
                // artist_key and album_canon.
                _columnsArtistAlbum.put("artist_key", new TableInfo.Column("artist_key", "TEXT", true, 1, null, 1));
                _columnsArtistAlbum.put("album_canon", new TableInfo.Column("album_canon", "TEXT", true, 2, null, 1));
                Set _foreignKeysArtistAlbum = new LinkedHashSet();
                Set _indicesArtistAlbum = new LinkedHashSet();
                _indicesArtistAlbum.add(new TableInfo.Index("index_artist_album_album_canon", false, CollectionsKt.listOf("album_canon"), CollectionsKt.listOf("ASC")));
                TableInfo _infoArtistAlbum = new TableInfo("artist_album", _columnsArtistAlbum, _foreignKeysArtistAlbum, _indicesArtistAlbum);
                TableInfo _existingArtistAlbum = TableInfo.Companion.read(connection, "artist_album");
                if (!_infoArtistAlbum.equals(_existingArtistAlbum)) {
                    return new RoomOpenDelegate.ValidationResult(false, "artist_album(com.jalvirix.librarydb.db.ArtistAlbumEntity).\n Expected:\n" + _infoArtistAlbum + "\n Found:\n" + _existingArtistAlbum);
                }

                // genre expects three NOT NULL columns and no secondary index.
                Map _columnsGenre = new LinkedHashMap();
                _columnsGenre.put("genre_key", new TableInfo.Column("genre_key", "TEXT", true, 1, null, 1));
                _columnsGenre.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, 1));
                _columnsGenre.put("track_count", new TableInfo.Column("track_count", "INTEGER", true, 0, null, 1));
                Set _foreignKeysGenre = new LinkedHashSet();
                Set _indicesGenre = new LinkedHashSet();
                TableInfo _infoGenre = new TableInfo("genre", _columnsGenre, _foreignKeysGenre, _indicesGenre);
                TableInfo _existingGenre = TableInfo.Companion.read(connection, "genre");
                if (!_infoGenre.equals(_existingGenre)) {
                    return new RoomOpenDelegate.ValidationResult(false, "genre(com.jalvirix.librarydb.db.GenreEntity).\n Expected:\n" + _infoGenre + "\n Found:\n" + _existingGenre);
                }

                // playlist expects server_id nullable and the two indices on server_id and kind.
                Map _columnsPlaylist = new LinkedHashMap();
                _columnsPlaylist.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPlaylist.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, 1));
                _columnsPlaylist.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsPlaylist.put("server_id", new TableInfo.Column("server_id", "TEXT", false, 0, null, 1));
                _columnsPlaylist.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsPlaylist.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                Set _foreignKeysPlaylist = new LinkedHashSet();
                Set _indicesPlaylist = new LinkedHashSet();
                _indicesPlaylist.add(new TableInfo.Index("index_playlist_server_id", false, CollectionsKt.listOf("server_id"), CollectionsKt.listOf("ASC")));
                _indicesPlaylist.add(new TableInfo.Index("index_playlist_kind", false, CollectionsKt.listOf("kind"), CollectionsKt.listOf("ASC")));
                TableInfo _infoPlaylist = new TableInfo("playlist", _columnsPlaylist, _foreignKeysPlaylist, _indicesPlaylist);
                TableInfo _existingPlaylist = TableInfo.Companion.read(connection, "playlist");
                if (!_infoPlaylist.equals(_existingPlaylist)) {
                    return new RoomOpenDelegate.ValidationResult(false, "playlist(com.jalvirix.librarydb.db.PlaylistEntity).\n Expected:\n" + _infoPlaylist + "\n Found:\n" + _existingPlaylist);
                }

                Map _columnsPlaylistItem = new LinkedHashMap();
                // playlist_id is key position 1.
                _columnsPlaylistItem.put("playlist_id", new TableInfo.Column("playlist_id", "TEXT", true, 1, null, 1));
                // position is key position 2, so the expected key is (playlist_id, position) in
                // that order.
                _columnsPlaylistItem.put("position", new TableInfo.Column("position", "INTEGER", true, 2, null, 1));
                _columnsPlaylistItem.put("user_key", new TableInfo.Column("user_key", "TEXT", true, 0, null, 1));
                Set _foreignKeysPlaylistItem = new LinkedHashSet();
                Set _indicesPlaylistItem = new LinkedHashSet();
                _indicesPlaylistItem.add(new TableInfo.Index("index_playlist_item_user_key", false, CollectionsKt.listOf("user_key"), CollectionsKt.listOf("ASC")));
                TableInfo _infoPlaylistItem = new TableInfo("playlist_item", _columnsPlaylistItem, _foreignKeysPlaylistItem, _indicesPlaylistItem);
                TableInfo _existingPlaylistItem = TableInfo.Companion.read(connection, "playlist_item");
                if (!_infoPlaylistItem.equals(_existingPlaylistItem)) {
                    return new RoomOpenDelegate.ValidationResult(false, "playlist_item(com.jalvirix.librarydb.db.PlaylistItemEntity).\n Expected:\n" + _infoPlaylistItem + "\n Found:\n" + _existingPlaylistItem);
                }

                // imported_playlist_file expects only source_key, imported_at and nothing else as
                // required.
                Map _columnsImportedPlaylistFile = new LinkedHashMap();
                _columnsImportedPlaylistFile.put("source_key", new TableInfo.Column("source_key", "TEXT", true, 1, null, 1));
                _columnsImportedPlaylistFile.put("playlist_id", new TableInfo.Column("playlist_id", "TEXT", false, 0, null, 1));
                _columnsImportedPlaylistFile.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsImportedPlaylistFile.put("imported_at", new TableInfo.Column("imported_at", "INTEGER", true, 0, null, 1));
                _columnsImportedPlaylistFile.put("extra_json", new TableInfo.Column("extra_json", "TEXT", false, 0, null, 1));
                Set _foreignKeysImportedPlaylistFile = new LinkedHashSet();
                Set _indicesImportedPlaylistFile = new LinkedHashSet();
                TableInfo _infoImportedPlaylistFile = new TableInfo("imported_playlist_file", _columnsImportedPlaylistFile, _foreignKeysImportedPlaylistFile, _indicesImportedPlaylistFile);
                TableInfo _existingImportedPlaylistFile = TableInfo.Companion.read(connection, "imported_playlist_file");
                if (!_infoImportedPlaylistFile.equals(_existingImportedPlaylistFile)) {
                    return new RoomOpenDelegate.ValidationResult(false, "imported_playlist_file(com.jalvirix.librarydb.db.ImportedPlaylistFileEntity).\n Expected:\n" + _infoImportedPlaylistFile + "\n Found:\n" + _existingImportedPlaylistFile);
                }

                // external_library expects no secondary indices and six NOT NULL columns.
                Map _columnsExternalLibrary = new LinkedHashMap();
                _columnsExternalLibrary.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsExternalLibrary.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsExternalLibrary.put("tree_uri", new TableInfo.Column("tree_uri", "TEXT", true, 0, null, 1));
                _columnsExternalLibrary.put("last_scan_at", new TableInfo.Column("last_scan_at", "INTEGER", true, 0, null, 1));
                _columnsExternalLibrary.put("track_count", new TableInfo.Column("track_count", "INTEGER", true, 0, null, 1));
                _columnsExternalLibrary.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                _columnsExternalLibrary.put("allow_delete", new TableInfo.Column("allow_delete", "INTEGER", true, 0, null, 1));
                _columnsExternalLibrary.put("auto_rescan", new TableInfo.Column("auto_rescan", "INTEGER", true, 0, null, 1));
                _columnsExternalLibrary.put("extra_json", new TableInfo.Column("extra_json", "TEXT", false, 0, null, 1));
                Set _foreignKeysExternalLibrary = new LinkedHashSet();
                Set _indicesExternalLibrary = new LinkedHashSet();
                TableInfo _infoExternalLibrary = new TableInfo("external_library", _columnsExternalLibrary, _foreignKeysExternalLibrary, _indicesExternalLibrary);
                TableInfo _existingExternalLibrary = TableInfo.Companion.read(connection, "external_library");
                if (!_infoExternalLibrary.equals(_existingExternalLibrary)) {
                    return new RoomOpenDelegate.ValidationResult(false, "external_library(com.jalvirix.librarydb.db.ExternalLibraryEntity).\n Expected:\n" + _infoExternalLibrary + "\n Found:\n" + _existingExternalLibrary);
                }

                // server expects id, provider and created_at as its required columns.
                Map _columnsServer = new LinkedHashMap();
                _columnsServer.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsServer.put("provider", new TableInfo.Column("provider", "TEXT", true, 0, null, 1));
                _columnsServer.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsServer.put("base_url", new TableInfo.Column("base_url", "TEXT", false, 0, null, 1));
                _columnsServer.put("config_json", new TableInfo.Column("config_json", "TEXT", false, 0, null, 1));
                _columnsServer.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                Set _foreignKeysServer = new LinkedHashSet();
                Set _indicesServer = new LinkedHashSet();
                TableInfo _infoServer = new TableInfo("server", _columnsServer, _foreignKeysServer, _indicesServer);
                TableInfo _existingServer = TableInfo.Companion.read(connection, "server");
                if (!_infoServer.equals(_existingServer)) {
                    return new RoomOpenDelegate.ValidationResult(false, "server(com.jalvirix.librarydb.db.ServerEntity).\n Expected:\n" + _infoServer + "\n Found:\n" + _existingServer);
                }

                // sync_state expects server_id as its sole key column.
                Map _columnsSyncState = new LinkedHashMap();
                _columnsSyncState.put("server_id", new TableInfo.Column("server_id", "TEXT", true, 1, null, 1));
                _columnsSyncState.put("last_sync_at", new TableInfo.Column("last_sync_at", "INTEGER", true, 0, null, 1));
                _columnsSyncState.put("last_error", new TableInfo.Column("last_error", "TEXT", false, 0, null, 1));
                _columnsSyncState.put("fingerprint", new TableInfo.Column("fingerprint", "TEXT", false, 0, null, 1));
                _columnsSyncState.put("track_count", new TableInfo.Column("track_count", "INTEGER", true, 0, null, 1));
                _columnsSyncState.put("playlist_count", new TableInfo.Column("playlist_count", "INTEGER", true, 0, null, 1));
                Set _foreignKeysSyncState = new LinkedHashSet();
                Set _indicesSyncState = new LinkedHashSet();
                TableInfo _infoSyncState = new TableInfo("sync_state", _columnsSyncState, _foreignKeysSyncState, _indicesSyncState);
                TableInfo _existingSyncState = TableInfo.Companion.read(connection, "sync_state");
                if (!_infoSyncState.equals(_existingSyncState)) {
                    return new RoomOpenDelegate.ValidationResult(false, "sync_state(com.jalvirix.librarydb.db.SyncStateEntity).\n Expected:\n" + _infoSyncState + "\n Found:\n" + _existingSyncState);
                }

                // artwork expects width and height as nullable integers.
                Map _columnsArtwork = new LinkedHashMap();
                _columnsArtwork.put("hash", new TableInfo.Column("hash", "TEXT", true, 1, null, 1));
                _columnsArtwork.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
                _columnsArtwork.put("mime", new TableInfo.Column("mime", "TEXT", false, 0, null, 1));
                _columnsArtwork.put("width", new TableInfo.Column("width", "INTEGER", false, 0, null, 1));
                _columnsArtwork.put("height", new TableInfo.Column("height", "INTEGER", false, 0, null, 1));
                Set _foreignKeysArtwork = new LinkedHashSet();
                Set _indicesArtwork = new LinkedHashSet();
                TableInfo _infoArtwork = new TableInfo("artwork", _columnsArtwork, _foreignKeysArtwork, _indicesArtwork);
                TableInfo _existingArtwork = TableInfo.Companion.read(connection, "artwork");
                if (!_infoArtwork.equals(_existingArtwork)) {
                    return new RoomOpenDelegate.ValidationResult(false, "artwork(com.jalvirix.librarydb.db.ArtworkEntity).\n Expected:\n" + _infoArtwork + "\n Found:\n" + _existingArtwork);
                }

                Map _columnsPlayEvent = new LinkedHashMap();
                // The AUTOINCREMENT id is expected as a NOT NULL INTEGER at key position 1. The
                // Column description has no autoincrement field, so that keyword itself is not
                // compared.
                _columnsPlayEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPlayEvent.put("user_key", new TableInfo.Column("user_key", "TEXT", true, 0, null, 1));
                _columnsPlayEvent.put("track_id", new TableInfo.Column("track_id", "TEXT", false, 0, null, 1));
                _columnsPlayEvent.put("started_at", new TableInfo.Column("started_at", "INTEGER", true, 0, null, 1));
                _columnsPlayEvent.put("listened_ms", new TableInfo.Column("listened_ms", "INTEGER", true, 0, null, 1));
                _columnsPlayEvent.put("duration_ms", new TableInfo.Column("duration_ms", "INTEGER", false, 0, null, 1));
                _columnsPlayEvent.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, 1));
                _columnsPlayEvent.put("skipped", new TableInfo.Column("skipped", "INTEGER", true, 0, null, 1));
                _columnsPlayEvent.put("context", new TableInfo.Column("context", "TEXT", false, 0, null, 1));
                Set _foreignKeysPlayEvent = new LinkedHashSet();
                Set _indicesPlayEvent = new LinkedHashSet();
                _indicesPlayEvent.add(new TableInfo.Index("index_play_event_user_key_started_at", false, CollectionsKt.listOf(new String[]{"user_key", "started_at"}), CollectionsKt.listOf(new String[]{"ASC", "ASC"})));
                _indicesPlayEvent.add(new TableInfo.Index("index_play_event_started_at", false, CollectionsKt.listOf("started_at"), CollectionsKt.listOf("ASC")));
                TableInfo _infoPlayEvent = new TableInfo("play_event", _columnsPlayEvent, _foreignKeysPlayEvent, _indicesPlayEvent);
                TableInfo _existingPlayEvent = TableInfo.Companion.read(connection, "play_event");
                if (!_infoPlayEvent.equals(_existingPlayEvent)) {
                    return new RoomOpenDelegate.ValidationResult(false, "play_event(com.jalvirix.librarydb.db.PlayEventEntity).\n Expected:\n" + _infoPlayEvent + "\n Found:\n" + _existingPlayEvent);
                }

                // pending_op expects remote_id and kind as NOT NULL, and payload, last_error and
                // replace_key as nullable.
                Map _columnsPendingOp = new LinkedHashMap();
                _columnsPendingOp.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPendingOp.put("server_id", new TableInfo.Column("server_id", "TEXT", true, 0, null, 1));
                _columnsPendingOp.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, 1));
                _columnsPendingOp.put("remote_id", new TableInfo.Column("remote_id", "TEXT", true, 0, null, 1));
                _columnsPendingOp.put("payload", new TableInfo.Column("payload", "TEXT", false, 0, null, 1));
                _columnsPendingOp.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsPendingOp.put("attempts", new TableInfo.Column("attempts", "INTEGER", true, 0, null, 1));
                _columnsPendingOp.put("next_attempt_at", new TableInfo.Column("next_attempt_at", "INTEGER", true, 0, null, 1));
                _columnsPendingOp.put("last_error", new TableInfo.Column("last_error", "TEXT", false, 0, null, 1));
                _columnsPendingOp.put("replace_key", new TableInfo.Column("replace_key", "TEXT", false, 0, null, 1));
                Set _foreignKeysPendingOp = new LinkedHashSet();
                Set _indicesPendingOp = new LinkedHashSet();
                // true marks the unique index, matching CREATE UNIQUE INDEX; the other two
                // pending_op indices stay false.
                _indicesPendingOp.add(new TableInfo.Index("index_pending_op_replace_key", true, CollectionsKt.listOf("replace_key"), CollectionsKt.listOf("ASC")));
                _indicesPendingOp.add(new TableInfo.Index("index_pending_op_server_id", false, CollectionsKt.listOf("server_id"), CollectionsKt.listOf("ASC")));
                _indicesPendingOp.add(new TableInfo.Index("index_pending_op_next_attempt_at", false, CollectionsKt.listOf("next_attempt_at"), CollectionsKt.listOf("ASC")));
                TableInfo _infoPendingOp = new TableInfo("pending_op", _columnsPendingOp, _foreignKeysPendingOp, _indicesPendingOp);
                TableInfo _existingPendingOp = TableInfo.Companion.read(connection, "pending_op");
                if (!_infoPendingOp.equals(_existingPendingOp)) {
                    return new RoomOpenDelegate.ValidationResult(false, "pending_op(com.jalvirix.librarydb.db.PendingOpEntity).\n Expected:\n" + _infoPendingOp + "\n Found:\n" + _existingPendingOp);
                }

                Map _columnsRemoteTrackStaging = new LinkedHashMap();
                // server_id and id take key positions 1 and 2, mirroring PRIMARY KEY(`server_id`,
                // `id`).
                _columnsRemoteTrackStaging.put("server_id", new TableInfo.Column("server_id", "TEXT", true, 1, null, 1));
                _columnsRemoteTrackStaging.put("id", new TableInfo.Column("id", "TEXT", true, 2, null, 1));
                _columnsRemoteTrackStaging.put("content_hash", new TableInfo.Column("content_hash", "TEXT", true, 0, null, 1));
                _columnsRemoteTrackStaging.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, 1));
                _columnsRemoteTrackStaging.put("server_rating", new TableInfo.Column("server_rating", "INTEGER", false, 0, null, 1));
                _columnsRemoteTrackStaging.put("user_key", new TableInfo.Column("user_key", "TEXT", false, 0, null, 1));
                Set _foreignKeysRemoteTrackStaging = new LinkedHashSet();
                Set _indicesRemoteTrackStaging = new LinkedHashSet();
                TableInfo _infoRemoteTrackStaging = new TableInfo("remote_track_staging", _columnsRemoteTrackStaging, _foreignKeysRemoteTrackStaging, _indicesRemoteTrackStaging);
                TableInfo _existingRemoteTrackStaging = TableInfo.Companion.read(connection, "remote_track_staging");
                if (!_infoRemoteTrackStaging.equals(_existingRemoteTrackStaging)) {
                    return new RoomOpenDelegate.ValidationResult(false, "remote_track_staging(com.jalvirix.librarydb.db.RemoteTrackStagingEntity).\n Expected:\n" + _infoRemoteTrackStaging + "\n Found:\n" + _existingRemoteTrackStaging);
                }

                // remote_track_ready expects the same column descriptions as track.
                Map _columnsRemoteTrackReady = new LinkedHashMap();
                _columnsRemoteTrackReady.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsRemoteTrackReady.put("origin", new TableInfo.Column("origin", "TEXT", true, 0, null, 1));
                _columnsRemoteTrackReady.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsRemoteTrackReady.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("album_artist", new TableInfo.Column("album_artist", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("year", new TableInfo.Column("year", "INTEGER", false, 0, null, 1));
                _columnsRemoteTrackReady.put("track_no", new TableInfo.Column("track_no", "INTEGER", false, 0, null, 1));
                _columnsRemoteTrackReady.put("disc_no", new TableInfo.Column("disc_no", "INTEGER", false, 0, null, 1));
                _columnsRemoteTrackReady.put("duration_ms", new TableInfo.Column("duration_ms", "INTEGER", false, 0, null, 1));
                _columnsRemoteTrackReady.put("added_at", new TableInfo.Column("added_at", "INTEGER", true, 0, null, 1));
                _columnsRemoteTrackReady.put("audio_path", new TableInfo.Column("audio_path", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("source_uri", new TableInfo.Column("source_uri", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("document_id", new TableInfo.Column("document_id", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("source_name", new TableInfo.Column("source_name", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("source_size", new TableInfo.Column("source_size", "INTEGER", false, 0, null, 1));
                _columnsRemoteTrackReady.put("source_mtime", new TableInfo.Column("source_mtime", "INTEGER", false, 0, null, 1));
                _columnsRemoteTrackReady.put("source_mime", new TableInfo.Column("source_mime", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("fingerprint", new TableInfo.Column("fingerprint", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("external_library_id", new TableInfo.Column("external_library_id", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("external_status", new TableInfo.Column("external_status", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("server_id", new TableInfo.Column("server_id", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("remote_id", new TableInfo.Column("remote_id", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("remote_album_id", new TableInfo.Column("remote_album_id", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("remote_artist_id", new TableInfo.Column("remote_artist_id", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("remote_path", new TableInfo.Column("remote_path", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("provider_extra", new TableInfo.Column("provider_extra", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("content_hash", new TableInfo.Column("content_hash", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("codec", new TableInfo.Column("codec", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("container", new TableInfo.Column("container", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("sample_rate", new TableInfo.Column("sample_rate", "INTEGER", false, 0, null, 1));
                _columnsRemoteTrackReady.put("bit_depth", new TableInfo.Column("bit_depth", "INTEGER", false, 0, null, 1));
                _columnsRemoteTrackReady.put("bitrate", new TableInfo.Column("bitrate", "INTEGER", false, 0, null, 1));
                _columnsRemoteTrackReady.put("channels", new TableInfo.Column("channels", "INTEGER", false, 0, null, 1));
                _columnsRemoteTrackReady.put("lossless", new TableInfo.Column("lossless", "INTEGER", false, 0, null, 1));
                _columnsRemoteTrackReady.put("audio_mime", new TableInfo.Column("audio_mime", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("cover_hash", new TableInfo.Column("cover_hash", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("sort_title", new TableInfo.Column("sort_title", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("sort_artist", new TableInfo.Column("sort_artist", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("sort_album_artist", new TableInfo.Column("sort_album_artist", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("sort_album", new TableInfo.Column("sort_album", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("compilation", new TableInfo.Column("compilation", "INTEGER", true, 0, null, 1));
                _columnsRemoteTrackReady.put("composer", new TableInfo.Column("composer", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("rg_track_gain", new TableInfo.Column("rg_track_gain", "REAL", false, 0, null, 1));
                _columnsRemoteTrackReady.put("rg_track_peak", new TableInfo.Column("rg_track_peak", "REAL", false, 0, null, 1));
                _columnsRemoteTrackReady.put("rg_album_gain", new TableInfo.Column("rg_album_gain", "REAL", false, 0, null, 1));
                _columnsRemoteTrackReady.put("rg_album_peak", new TableInfo.Column("rg_album_peak", "REAL", false, 0, null, 1));
                _columnsRemoteTrackReady.put("user_key", new TableInfo.Column("user_key", "TEXT", true, 0, null, 1));
                _columnsRemoteTrackReady.put("match_key", new TableInfo.Column("match_key", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("album_canon", new TableInfo.Column("album_canon", "TEXT", true, 0, null, 1));
                _columnsRemoteTrackReady.put("album_key", new TableInfo.Column("album_key", "TEXT", true, 0, null, 1));
                _columnsRemoteTrackReady.put("album_title_key", new TableInfo.Column("album_title_key", "TEXT", true, 0, null, 1));
                _columnsRemoteTrackReady.put("artist_key", new TableInfo.Column("artist_key", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("genre_key", new TableInfo.Column("genre_key", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("composer_key", new TableInfo.Column("composer_key", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("title_sort", new TableInfo.Column("title_sort", "TEXT", true, 0, null, 1));
                _columnsRemoteTrackReady.put("artist_sort", new TableInfo.Column("artist_sort", "TEXT", true, 0, null, 1));
                _columnsRemoteTrackReady.put("album_sort", new TableInfo.Column("album_sort", "TEXT", true, 0, null, 1));
                _columnsRemoteTrackReady.put("title_letter", new TableInfo.Column("title_letter", "TEXT", true, 0, null, 1));
                _columnsRemoteTrackReady.put("search_text", new TableInfo.Column("search_text", "TEXT", true, 0, null, 1));
                _columnsRemoteTrackReady.put("playable", new TableInfo.Column("playable", "INTEGER", true, 0, null, 1));
                _columnsRemoteTrackReady.put("title_search", new TableInfo.Column("title_search", "TEXT", true, 0, null, 1));
                _columnsRemoteTrackReady.put("artist_album_search", new TableInfo.Column("artist_album_search", "TEXT", true, 0, null, 1));
                _columnsRemoteTrackReady.put("display_title", new TableInfo.Column("display_title", "TEXT", true, 0, null, 1));
                _columnsRemoteTrackReady.put("display_artist", new TableInfo.Column("display_artist", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("display_album_artist", new TableInfo.Column("display_album_artist", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("display_album", new TableInfo.Column("display_album", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("display_genre", new TableInfo.Column("display_genre", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("display_year", new TableInfo.Column("display_year", "INTEGER", false, 0, null, 1));
                _columnsRemoteTrackReady.put("display_track_no", new TableInfo.Column("display_track_no", "INTEGER", false, 0, null, 1));
                _columnsRemoteTrackReady.put("display_disc_no", new TableInfo.Column("display_disc_no", "INTEGER", false, 0, null, 1));
                _columnsRemoteTrackReady.put("display_composer", new TableInfo.Column("display_composer", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("overrides_hash", new TableInfo.Column("overrides_hash", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("extra_json", new TableInfo.Column("extra_json", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("volume_id", new TableInfo.Column("volume_id", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("mediastore_id", new TableInfo.Column("mediastore_id", "INTEGER", false, 0, null, 1));
                _columnsRemoteTrackReady.put("media_kind", new TableInfo.Column("media_kind", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("folder_path", new TableInfo.Column("folder_path", "TEXT", false, 0, null, 1));
                _columnsRemoteTrackReady.put("folder_key", new TableInfo.Column("folder_key", "TEXT", false, 0, null, 1));
                Set _foreignKeysRemoteTrackReady = new LinkedHashSet();
                Set _indicesRemoteTrackReady = new LinkedHashSet();
                // Only one index is expected here, unlike the twenty on track.
                _indicesRemoteTrackReady.add(new TableInfo.Index("index_remote_track_ready_server_id", false, CollectionsKt.listOf("server_id"), CollectionsKt.listOf("ASC")));
                TableInfo _infoRemoteTrackReady = new TableInfo("remote_track_ready", _columnsRemoteTrackReady, _foreignKeysRemoteTrackReady, _indicesRemoteTrackReady);
                TableInfo _existingRemoteTrackReady = TableInfo.Companion.read(connection, "remote_track_ready");
                if (!_infoRemoteTrackReady.equals(_existingRemoteTrackReady)) {
                    return new RoomOpenDelegate.ValidationResult(false, "remote_track_ready(com.jalvirix.librarydb.db.RemoteTrackReadyEntity).\n Expected:\n" + _infoRemoteTrackReady + "\n Found:\n" + _existingRemoteTrackReady);
                }

                Map _columnsRemotePlaylistStaging = new LinkedHashMap();
                // Same two-part key as track staging, with server_id first.
                _columnsRemotePlaylistStaging.put("server_id", new TableInfo.Column("server_id", "TEXT", true, 1, null, 1));
                _columnsRemotePlaylistStaging.put("id", new TableInfo.Column("id", "TEXT", true, 2, null, 1));
                _columnsRemotePlaylistStaging.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, 1));
                Set _foreignKeysRemotePlaylistStaging = new LinkedHashSet();
                Set _indicesRemotePlaylistStaging = new LinkedHashSet();
                TableInfo _infoRemotePlaylistStaging = new TableInfo("remote_playlist_staging", _columnsRemotePlaylistStaging, _foreignKeysRemotePlaylistStaging, _indicesRemotePlaylistStaging);
                TableInfo _existingRemotePlaylistStaging = TableInfo.Companion.read(connection, "remote_playlist_staging");
                if (!_infoRemotePlaylistStaging.equals(_existingRemotePlaylistStaging)) {
                    return new RoomOpenDelegate.ValidationResult(false, "remote_playlist_staging(com.jalvirix.librarydb.db.RemotePlaylistStagingEntity).\n Expected:\n" + _infoRemotePlaylistStaging + "\n Found:\n" + _existingRemotePlaylistStaging);
                }

                Map _columnsPendingRecompute = new LinkedHashMap();
                // kind and key take positions 1 and 2 of the pending_recompute key.
                _columnsPendingRecompute.put("kind", new TableInfo.Column("kind", "TEXT", true, 1, null, 1));
                _columnsPendingRecompute.put("key", new TableInfo.Column("key", "TEXT", true, 2, null, 1));
                Set _foreignKeysPendingRecompute = new LinkedHashSet();
                Set _indicesPendingRecompute = new LinkedHashSet();
                TableInfo _infoPendingRecompute = new TableInfo("pending_recompute", _columnsPendingRecompute, _foreignKeysPendingRecompute, _indicesPendingRecompute);
                TableInfo _existingPendingRecompute = TableInfo.Companion.read(connection, "pending_recompute");
                if (!_infoPendingRecompute.equals(_existingPendingRecompute)) {
                    return new RoomOpenDelegate.ValidationResult(false, "pending_recompute(com.jalvirix.librarydb.db.PendingRecomputeEntity).\n Expected:\n" + _infoPendingRecompute + "\n Found:\n" + _existingPendingRecompute);
                }

                Map _columnsMeta = new LinkedHashMap();
                // meta expects a TEXT key and a NOT NULL INTEGER value.
                _columnsMeta.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsMeta.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, 1));
                Set _foreignKeysMeta = new LinkedHashSet();
                Set _indicesMeta = new LinkedHashSet();
                TableInfo _infoMeta = new TableInfo("meta", _columnsMeta, _foreignKeysMeta, _indicesMeta);
                TableInfo _existingMeta = TableInfo.Companion.read(connection, "meta");
                if (!_infoMeta.equals(_existingMeta)) {
                    return new RoomOpenDelegate.ValidationResult(false, "meta(com.jalvirix.librarydb.db.MetaEntity).\n Expected:\n" + _infoMeta + "\n Found:\n" + _existingMeta);
                }

                // volume expects id as key and three NOT NULL columns: removable, state and
                // last_seen_at.
                Map _columnsVolume = new LinkedHashMap();
                _columnsVolume.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsVolume.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
                _columnsVolume.put("removable", new TableInfo.Column("removable", "INTEGER", true, 0, null, 1));
                _columnsVolume.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
                _columnsVolume.put("last_seen_at", new TableInfo.Column("last_seen_at", "INTEGER", true, 0, null, 1));
                _columnsVolume.put("ms_version", new TableInfo.Column("ms_version", "TEXT", false, 0, null, 1));
                _columnsVolume.put("ms_generation", new TableInfo.Column("ms_generation", "INTEGER", false, 0, null, 1));
                Set _foreignKeysVolume = new LinkedHashSet();
                Set _indicesVolume = new LinkedHashSet();
                TableInfo _infoVolume = new TableInfo("volume", _columnsVolume, _foreignKeysVolume, _indicesVolume);
                TableInfo _existingVolume = TableInfo.Companion.read(connection, "volume");
                if (!_infoVolume.equals(_existingVolume)) {
                    return new RoomOpenDelegate.ValidationResult(false, "volume(com.jalvirix.librarydb.db.VolumeEntity).\n Expected:\n" + _infoVolume + "\n Found:\n" + _existingVolume);
                }

                Map _columnsScanJob = new LinkedHashMap();
                // scan_job id is expected as INTEGER at key position 1. finished_at, phase and
                // error are the nullable columns.
                _columnsScanJob.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsScanJob.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, 1));
                _columnsScanJob.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
                _columnsScanJob.put("phase", new TableInfo.Column("phase", "TEXT", false, 0, null, 1));
                _columnsScanJob.put("started_at", new TableInfo.Column("started_at", "INTEGER", true, 0, null, 1));
                _columnsScanJob.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                _columnsScanJob.put("finished_at", new TableInfo.Column("finished_at", "INTEGER", false, 0, null, 1));
                _columnsScanJob.put("done", new TableInfo.Column("done", "INTEGER", true, 0, null, 1));
                _columnsScanJob.put("total", new TableInfo.Column("total", "INTEGER", true, 0, null, 1));
                _columnsScanJob.put("written", new TableInfo.Column("written", "INTEGER", true, 0, null, 1));
                _columnsScanJob.put("error", new TableInfo.Column("error", "TEXT", false, 0, null, 1));
                Set _foreignKeysScanJob = new LinkedHashSet();
                Set _indicesScanJob = new LinkedHashSet();
                TableInfo _infoScanJob = new TableInfo("scan_job", _columnsScanJob, _foreignKeysScanJob, _indicesScanJob);
                TableInfo _existingScanJob = TableInfo.Companion.read(connection, "scan_job");
                if (!_infoScanJob.equals(_existingScanJob)) {
                    return new RoomOpenDelegate.ValidationResult(false, "scan_job(com.jalvirix.librarydb.db.ScanJobEntity).\n Expected:\n" + _infoScanJob + "\n Found:\n" + _existingScanJob);
                }

                Map _columnsScanInflight = new LinkedHashMap();
                // scan_inflight expects key at position 1 and size and mtime nullable.
                _columnsScanInflight.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsScanInflight.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, 1));
                _columnsScanInflight.put("batch_size", new TableInfo.Column("batch_size", "INTEGER", true, 0, null, 1));
                _columnsScanInflight.put("started_at", new TableInfo.Column("started_at", "INTEGER", true, 0, null, 1));
                _columnsScanInflight.put("size", new TableInfo.Column("size", "INTEGER", false, 0, null, 1));
                _columnsScanInflight.put("mtime", new TableInfo.Column("mtime", "INTEGER", false, 0, null, 1));
                Set _foreignKeysScanInflight = new LinkedHashSet();
                Set _indicesScanInflight = new LinkedHashSet();
                TableInfo _infoScanInflight = new TableInfo("scan_inflight", _columnsScanInflight, _foreignKeysScanInflight, _indicesScanInflight);
                TableInfo _existingScanInflight = TableInfo.Companion.read(connection, "scan_inflight");
                if (!_infoScanInflight.equals(_existingScanInflight)) {
                    return new RoomOpenDelegate.ValidationResult(false, "scan_inflight(com.jalvirix.librarydb.db.ScanInflightEntity).\n Expected:\n" + _infoScanInflight + "\n Found:\n" + _existingScanInflight);
                }

                Map _columnsScanBlacklist = new LinkedHashMap();
                // scan_blacklist expects only key and at as required.
                _columnsScanBlacklist.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsScanBlacklist.put("size", new TableInfo.Column("size", "INTEGER", false, 0, null, 1));
                _columnsScanBlacklist.put("mtime", new TableInfo.Column("mtime", "INTEGER", false, 0, null, 1));
                _columnsScanBlacklist.put("reason", new TableInfo.Column("reason", "TEXT", false, 0, null, 1));
                _columnsScanBlacklist.put("at", new TableInfo.Column("at", "INTEGER", true, 0, null, 1));
                Set _foreignKeysScanBlacklist = new LinkedHashSet();
                Set _indicesScanBlacklist = new LinkedHashSet();
                TableInfo _infoScanBlacklist = new TableInfo("scan_blacklist", _columnsScanBlacklist, _foreignKeysScanBlacklist, _indicesScanBlacklist);
                TableInfo _existingScanBlacklist = TableInfo.Companion.read(connection, "scan_blacklist");
                if (!_infoScanBlacklist.equals(_existingScanBlacklist)) {
                    return new RoomOpenDelegate.ValidationResult(false, "scan_blacklist(com.jalvirix.librarydb.db.ScanBlacklistEntity).\n Expected:\n" + _infoScanBlacklist + "\n Found:\n" + _existingScanBlacklist);
                }

                Map _columnsAudiobook = new LinkedHashMap();
                _columnsAudiobook.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsAudiobook.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, 1));
                _columnsAudiobook.put("source_id", new TableInfo.Column("source_id", "TEXT", false, 0, null, 1));
                _columnsAudiobook.put("source_uri", new TableInfo.Column("source_uri", "TEXT", false, 0, null, 1));
                _columnsAudiobook.put("source_tree_uri", new TableInfo.Column("source_tree_uri", "TEXT", false, 0, null, 1));
                _columnsAudiobook.put("remote_scope", new TableInfo.Column("remote_scope", "TEXT", false, 0, null, 1));
                _columnsAudiobook.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsAudiobook.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
                _columnsAudiobook.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsAudiobook.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                // year is expected as TEXT, matching the audiobook CREATE statement rather than
                // track's INTEGER year.
                _columnsAudiobook.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, 1));
                _columnsAudiobook.put("num_sections", new TableInfo.Column("num_sections", "INTEGER", true, 0, null, 1));
                _columnsAudiobook.put("total_duration_ms", new TableInfo.Column("total_duration_ms", "INTEGER", true, 0, null, 1));
                _columnsAudiobook.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, 1));
                _columnsAudiobook.put("added_at", new TableInfo.Column("added_at", "INTEGER", true, 0, null, 1));
                _columnsAudiobook.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                _columnsAudiobook.put("last_chapter_id", new TableInfo.Column("last_chapter_id", "TEXT", false, 0, null, 1));
                _columnsAudiobook.put("last_position_ms", new TableInfo.Column("last_position_ms", "INTEGER", true, 0, null, 1));
                _columnsAudiobook.put("last_played_at", new TableInfo.Column("last_played_at", "INTEGER", true, 0, null, 1));
                _columnsAudiobook.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, 1));
                // playback_speed is expected as nullable REAL, and unavailable as a nullable
                // INTEGER.
                _columnsAudiobook.put("playback_speed", new TableInfo.Column("playback_speed", "REAL", false, 0, null, 1));
                _columnsAudiobook.put("unavailable", new TableInfo.Column("unavailable", "INTEGER", false, 0, null, 1));
                _columnsAudiobook.put("extra_json", new TableInfo.Column("extra_json", "TEXT", false, 0, null, 1));
                Set _foreignKeysAudiobook = new LinkedHashSet();
                Set _indicesAudiobook = new LinkedHashSet();
                _indicesAudiobook.add(new TableInfo.Index("index_audiobook_last_played_at", false, CollectionsKt.listOf("last_played_at"), CollectionsKt.listOf("ASC")));
                _indicesAudiobook.add(new TableInfo.Index("index_audiobook_source", false, CollectionsKt.listOf("source"), CollectionsKt.listOf("ASC")));
                TableInfo _infoAudiobook = new TableInfo("audiobook", _columnsAudiobook, _foreignKeysAudiobook, _indicesAudiobook);
                TableInfo _existingAudiobook = TableInfo.Companion.read(connection, "audiobook");
                if (!_infoAudiobook.equals(_existingAudiobook)) {
                    return new RoomOpenDelegate.ValidationResult(false, "audiobook(com.jalvirix.librarydb.db.AudiobookEntity).\n Expected:\n" + _infoAudiobook + "\n Found:\n" + _existingAudiobook);
                }

                Map _columnsAudiobookChapter = new LinkedHashMap();
                _columnsAudiobookChapter.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsAudiobookChapter.put("book_id", new TableInfo.Column("book_id", "TEXT", true, 0, null, 1));
                _columnsAudiobookChapter.put("source_chapter_id", new TableInfo.Column("source_chapter_id", "TEXT", false, 0, null, 1));
                _columnsAudiobookChapter.put("chapter_number", new TableInfo.Column("chapter_number", "INTEGER", true, 0, null, 1));
                _columnsAudiobookChapter.put("source_order", new TableInfo.Column("source_order", "INTEGER", true, 0, null, 1));
                _columnsAudiobookChapter.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsAudiobookChapter.put("source_url", new TableInfo.Column("source_url", "TEXT", false, 0, null, 1));
                _columnsAudiobookChapter.put("start_ms", new TableInfo.Column("start_ms", "INTEGER", false, 0, null, 1));
                _columnsAudiobookChapter.put("end_ms", new TableInfo.Column("end_ms", "INTEGER", false, 0, null, 1));
                _columnsAudiobookChapter.put("duration_ms", new TableInfo.Column("duration_ms", "INTEGER", true, 0, null, 1));
                _columnsAudiobookChapter.put("position_ms", new TableInfo.Column("position_ms", "INTEGER", true, 0, null, 1));
                _columnsAudiobookChapter.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, 1));
                _columnsAudiobookChapter.put("readers", new TableInfo.Column("readers", "TEXT", false, 0, null, 1));
                _columnsAudiobookChapter.put("local_document_id", new TableInfo.Column("local_document_id", "TEXT", false, 0, null, 1));
                _columnsAudiobookChapter.put("extra_json", new TableInfo.Column("extra_json", "TEXT", false, 0, null, 1));
                Set _foreignKeysAudiobookChapter = new LinkedHashSet();
                Set _indicesAudiobookChapter = new LinkedHashSet();
                _indicesAudiobookChapter.add(new TableInfo.Index("index_audiobook_chapter_book_id", false, CollectionsKt.listOf("book_id"), CollectionsKt.listOf("ASC")));
                // The three-column chapter index must list book_id, chapter_number and
                // source_order in that order, each ASC.
                _indicesAudiobookChapter.add(new TableInfo.Index("index_audiobook_chapter_book_id_chapter_number_source_order", false, CollectionsKt.listOf(new String[]{"book_id", "chapter_number", "source_order"}), CollectionsKt.listOf(new String[]{"ASC", "ASC", "ASC"})));
                TableInfo _infoAudiobookChapter = new TableInfo("audiobook_chapter", _columnsAudiobookChapter, _foreignKeysAudiobookChapter, _indicesAudiobookChapter);
                TableInfo _existingAudiobookChapter = TableInfo.Companion.read(connection, "audiobook_chapter");
                if (!_infoAudiobookChapter.equals(_existingAudiobookChapter)) {
                    return new RoomOpenDelegate.ValidationResult(false, "audiobook_chapter(com.jalvirix.librarydb.db.AudiobookChapterEntity).\n Expected:\n" + _infoAudiobookChapter + "\n Found:\n" + _existingAudiobookChapter);
                }

                Map _columnsAudiobookBookmark = new LinkedHashMap();
                _columnsAudiobookBookmark.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsAudiobookBookmark.put("book_id", new TableInfo.Column("book_id", "TEXT", true, 0, null, 1));
                _columnsAudiobookBookmark.put("chapter_id", new TableInfo.Column("chapter_id", "TEXT", true, 0, null, 1));
                _columnsAudiobookBookmark.put("position_ms", new TableInfo.Column("position_ms", "INTEGER", true, 0, null, 1));
                _columnsAudiobookBookmark.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, 1));
                _columnsAudiobookBookmark.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsAudiobookBookmark.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                _columnsAudiobookBookmark.put("extra_json", new TableInfo.Column("extra_json", "TEXT", false, 0, null, 1));
                Set _foreignKeysAudiobookBookmark = new LinkedHashSet();
                Set _indicesAudiobookBookmark = new LinkedHashSet();
                _indicesAudiobookBookmark.add(new TableInfo.Index("index_audiobook_bookmark_book_id", false, CollectionsKt.listOf("book_id"), CollectionsKt.listOf("ASC")));
                // Both bookmark indices are single-column and non-unique.
                _indicesAudiobookBookmark.add(new TableInfo.Index("index_audiobook_bookmark_chapter_id", false, CollectionsKt.listOf("chapter_id"), CollectionsKt.listOf("ASC")));
                TableInfo _infoAudiobookBookmark = new TableInfo("audiobook_bookmark", _columnsAudiobookBookmark, _foreignKeysAudiobookBookmark, _indicesAudiobookBookmark);
                TableInfo _existingAudiobookBookmark = TableInfo.Companion.read(connection, "audiobook_bookmark");
                if (!_infoAudiobookBookmark.equals(_existingAudiobookBookmark)) {
                    return new RoomOpenDelegate.ValidationResult(false, "audiobook_bookmark(com.jalvirix.librarydb.db.AudiobookBookmarkEntity).\n Expected:\n" + _infoAudiobookBookmark + "\n Found:\n" + _existingAudiobookBookmark);
                }

                // Reached only after all 29 tables matched. The null message signals that there is
                // no error to report.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    /**
     * Only registers the lazy initialisers; no DAO is created and no connection is opened here.
     * The lambdas capture this, but they run on a getter's first call after construction has
     * finished, so each DAO receives a fully built database.
     */
    public LibraryDatabase_Impl() {
        // Each DAO is created on first use.
        this._trackDao = LazyKt.lazy(() -> new TrackDao(this));
        // Kotlin's lazy uses its synchronized mode by default, so two threads calling browseDao()
        // for the first time at once still build a single LibraryDatabaseDao.
        this._browseDao = LazyKt.lazy(() -> new LibraryDatabaseDao(this));
        this._userDao = LazyKt.lazy(() -> new UserDataDao(this));
        this._playlistDao = LazyKt.lazy(() -> new PlaylistDao_Impl(this));
        this._sourceDao = LazyKt.lazy(() -> new LibraryDaoImpl2(this));
        this._syncDao = LazyKt.lazy(() -> new SyncDaoImpl(this));
        this._metaDao = LazyKt.lazy(() -> new MetaDaoImpl(this));
        // historyDao() will return this NoOpProbeDao, cast to HistoryDao.
        this._historyDao = LazyKt.lazy(() -> new NoOpProbeDao(this));
        this._scanDao = LazyKt.lazy(() -> new ScanDaoImpl(this));
        this._autoDao = LazyKt.lazy(() -> new LibraryDaoImpl3(this));
        this._fastReadDao = LazyKt.lazy(() -> new LibraryDaoImpl(this));
        // The last holder builds the audiobook DAO. Each holder keeps its instance for the life of
        // this database object.
        this._audiobookDao = LazyKt.lazy(() -> new AudiobookDao_Impl(this));
    }

    /**
     * Returns the same TrackDao on every call for this database object.
     */
    @Override
    public TrackDao trackDao() {
        // getValue builds the DAO on the first call and caches it. The cast is checked at run time
        // because the holder uses the raw Lazy type.
        return (TrackDao) this._trackDao.getValue();
    }

    @Override
    public BrowseDao browseDao() {
        // Returns the LibraryDatabaseDao built by _browseDao, viewed as BrowseDao.
        return (BrowseDao) this._browseDao.getValue();
    }

    @Override
    public UserDao userDao() {
        // Returns the cached UserDataDao as UserDao.
        return (UserDao) this._userDao.getValue();
    }

    @Override
    public PlaylistDao playlistDao() {
        // Returns the cached PlaylistDao_Impl as PlaylistDao.
        return (PlaylistDao) this._playlistDao.getValue();
    }

    @Override
    public SourceDao sourceDao() {
        // Returns the cached LibraryDaoImpl2 as SourceDao.
        return (SourceDao) this._sourceDao.getValue();
    }

    @Override
    public SyncDao syncDao() {
        // Returns the cached SyncDaoImpl as SyncDao.
        return (SyncDao) this._syncDao.getValue();
    }

    @Override
    public MetaDao metaDao() {
        // Returns the cached MetaDaoImpl as MetaDao.
        return (MetaDao) this._metaDao.getValue();
    }

    @Override
    public HistoryDao historyDao() {
        // Returns the cached NoOpProbeDao as HistoryDao.
        return (HistoryDao) this._historyDao.getValue();
    }

    @Override
    public ScanDao scanDao() {
        // Returns the cached ScanDaoImpl as ScanDao.
        return (ScanDao) this._scanDao.getValue();
    }

    @Override
    public AutoDao autoDao() {
        // Returns the cached LibraryDaoImpl3 as AutoDao.
        return (AutoDao) this._autoDao.getValue();
    }

    @Override
    public FastReadDao fastReadDao() {
        // Returns the cached LibraryDaoImpl as FastReadDao.
        return (FastReadDao) this._fastReadDao.getValue();
    }

    @Override
    public AudiobookDao audiobookDao() {
        // Returns the cached AudiobookDao_Impl as AudiobookDao. Like every getter here, it builds
        // the object only on its first call.
        return (AudiobookDao) this._audiobookDao.getValue();
    }
}
