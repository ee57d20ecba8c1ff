package com.jalvirix.librarydb.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.JsonWriter
import android.util.Log
import androidx.sqlite.db.SimpleSQLiteQuery
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStreamWriter
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Owns the versioned JSON backup payload and its on-disk files. Backup files are written on a
 * single background thread after a debounce; restores run inside a [LibraryWriter.execute] body.
 */
class LibraryBackupManager(
    private val database: LibraryDatabase,
    private val writer: LibraryWriter,
    private val backupDir: File
) {

    private var scheduledBackup: ScheduledFuture<*>? = null

    /** Set when a change still needs a backup file. */
    private var backupPending = false

    @Volatile
    private var lastBackupTime = 0L

    /** Single background thread, so backup tasks never run concurrently with each other. */
    private val executor: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor { runnable -> Thread(runnable, "librarydb-backup") }

    class BackupSnapshot(val bytes: ByteArray, val revision: Long)

    /**
     * Serialize the export as gzip-compressed JSON bytes. Uses an optimistic revision check
     * (reads revision, serializes, re-reads revision, retries if changed) to ensure snapshot
     * consistency; after three failed tries the snapshot is taken on the writer.
     *
     * @param fullHistory If true, include every play event; otherwise only the newest 1000.
     */
    fun createSnapshot(fullHistory: Boolean = false): BackupSnapshot {
        val db = database
        val metaDao = db.metaDao()
        var snapshot: Pair<ByteArray, Long>? = null
        /**
         * Up to three tries; a try is kept only if the revision read before and after serializing
         * is the same, so no write landed in between.
         */
        for (i in 0 until 3) {
            if (snapshot != null) break
            val rev = metaDao.findValue("user_data_revision") ?: 0L
            val bytes = serializeBackup(rev, fullHistory)
            val curRev = metaDao.findValue("user_data_revision") ?: 0L
            if (curRev == rev) {
                snapshot = Pair(bytes, rev)
            }
        }
        // Fallback after 3 tries
        snapshot = snapshot ?: writer.execute {
            val rev = metaDao.findValue("user_data_revision") ?: 0L
            val bytes = serializeBackup(rev, fullHistory)
            Pair(bytes, rev)
        }

        /**
         * Non-null here, because the fallback above always yields a pair.
         */
        return BackupSnapshot(snapshot!!.first, snapshot!!.second)

    }

    private fun serializeBackup(revision: Long, fullHistory: Boolean): ByteArray {
        val out = ByteArrayOutputStream()
        // Closing the JsonWriter closes the gzip stream, which writes the gzip trailer, so the
        // bytes must be read only after this block.
        JsonWriter(OutputStreamWriter(GZIPOutputStream(out), Charsets.UTF_8)).use { json ->
            json.beginObject()
            // Must equal BACKUP_FORMAT, or restoreFromBytes rejects the payload.
            json.name("format").value(1L)
            json.name("schema").value(database.openHelper.readableDatabase.version.toLong())
            json.name("created_at").value(System.currentTimeMillis())
            json.name("user_data_revision").value(revision)
            json.name("tables").beginObject()
            // Restore inserts tables in this same order, so server comes before the tables that
            // refer to it, and playlist comes before playlist_item.
            for ((table, where) in backupTables) {
                val sql =
                    if (table == "play_event" && !fullHistory)
                        "SELECT * FROM play_event ORDER BY id DESC LIMIT 1000" // newest play events only
                    else {
                        val filter = if (where == null) "" else " WHERE $where"
                        "SELECT * FROM $table$filter"
                    }
                json.name(table)
                writeTableRows(sql, json)
            }
            json.endObject()
            json.endObject()
        }
        return out.toByteArray()
    }

    /**
     * Lists the current table's column names, so restore can drop backed-up columns the schema no
     * longer has.
     */
    private fun tableColumns(table: String): Set<String> =
        database.query(SimpleSQLiteQuery("PRAGMA table_info($table)")).use { cursor ->
            val nameIdx = cursor.getColumnIndexOrThrow("name")
            buildSet { while (cursor.moveToNext()) add(cursor.getString(nameIdx)) }
        }

    private fun writeTableRows(sql: String, json: JsonWriter) {
        json.beginArray()
        database.query(SimpleSQLiteQuery(sql)).use { cursor ->
            while (cursor.moveToNext()) {
                json.beginObject()
                for (i in 0 until cursor.columnCount) {
                    json.name(cursor.getColumnName(i))
                    when (cursor.getType(i)) {
                        Cursor.FIELD_TYPE_NULL -> json.nullValue()
                        // Integers are written as Long, so 64-bit ids keep full precision.
                        Cursor.FIELD_TYPE_INTEGER -> json.value(cursor.getLong(i))
                        Cursor.FIELD_TYPE_FLOAT -> json.value(cursor.getDouble(i))
                        else -> json.value(cursor.getString(i))
                    }
                }
                json.endObject()
            }
        }
        json.endArray()
    }

    /** Converts one backed-up row to insert values, keeping only columns the table still has. */
    private fun jsonToContentValues(row: JSONObject, columns: Set<String>): ContentValues {
        val values = ContentValues()
        // JSONObject parses numbers as Int, Long or Double; Int is widened to Long, and Boolean is
        // stored as 1 or 0.
        for (key in row.keys()) {
            if (key in columns) {
                when (val value = row.get(key)) {
                    JSONObject.NULL -> values.putNull(key)
                    is Int -> values.put(key, value.toLong())
                    is Long -> values.put(key, value)
                    is Double -> values.put(key, value)
                    is Boolean -> values.put(key, if (value) 1L else 0L)
                    else -> values.put(key, value.toString())
                }
            }
        }
        return values
    }

    /** @return whether the server table has at least one row; false if the query fails. */
    private fun hasServerRow(): Boolean =
        try {
            // EXISTS yields exactly one row holding 0 or 1.
            database.query(SimpleSQLiteQuery("SELECT EXISTS(SELECT 1 FROM server)")).use { cursor ->
                cursor.moveToFirst() && cursor.getInt(0) == 1
            }
        } catch (e: Exception) {
            false
        }

    /** Lists existing backup files, newest first. */
    fun listBackupFiles(): List<File> =
        backupDir.listFiles { file -> file.name.startsWith(FILE_PREFIX) &&
                file.name.endsWith(FILE_SUFFIX) }
            ?.sortedWith { a, b -> b.name.compareTo(a.name) }
            .orEmpty()

    /**
     * Writes one snapshot to a new timestamped file and prunes the oldest, keeping the newest
     * [MAX_BACKUP_FILES]. Updates [lastBackupTime] before writing the file.
     */
    fun writeBackupFile(): File {
        val snapshot = createSnapshot()
        lastBackupTime = System.currentTimeMillis()
        // mkdirs is harmless when the directory already exists.
        val dir = backupDir.also { it.mkdirs() }
        var stamp = System.currentTimeMillis()
        // If a file already has this stamp, the stamp is bumped by one millisecond until the name
        // is free, so a second write in the same millisecond never overwrites.
        while (true) {
            val file = File(dir, "%s%013d%s".format(FILE_PREFIX, stamp, FILE_SUFFIX))
            if (!file.exists()) {
                // Written to a name ending in .tmp and then renamed, so listBackupFiles never sees
                // a half-written file.
                val temp = File(dir, "${file.name}.tmp")
                temp.writeBytes(snapshot.bytes)
                if (!temp.renameTo(file)) {
                    temp.delete()
                    throw IllegalStateException("could not write ${file.name}")
                }
                // Files come back newest first, so everything after the first MAX_BACKUP_FILES is
                // the oldest and is deleted.
                listBackupFiles().drop(MAX_BACKUP_FILES).forEach { it.delete() }
                return file
            }
            stamp++
        }
    }

    /**
     * Secondary backup: hands a full snapshot to [sink]. At most once per
     * [SECONDARY_BACKUP_INTERVAL_MILLIS], and never when the revision already matches the last
     * secondary backup.
     *
     * @return `true` if a new backup was written, `false` if skipped or the sink failed.
     */
    fun writeSecondaryBackup(sink: ByteSink, now: Long = System.currentTimeMillis()): Boolean {
        val db = database
        val metaDao = db.metaDao()
        val revision = metaDao.findValue("user_data_revision") ?: 0L
        val lastRevision = metaDao.findValue("secondary_backup_revision") ?: 0L
        val lastAt = metaDao.findValue("secondary_backup_at") ?: 0L
        // With both keys missing, both revisions read as 0 and the backup is skipped.
        if (revision == lastRevision || now - lastAt < SECONDARY_BACKUP_INTERVAL_MILLIS) {
            return false // no change, or too soon since the last secondary backup.
        }
        // Unlike the file backups, this snapshot keeps every play event.
        val snapshot = createSnapshot(true)
        val synced = sink.write(snapshot.bytes)
        if (!synced) return false
        // Record on the writer so the next call sees this backup.
        writer.execute {
            metaDao.setValue("secondary_backup_revision", snapshot.revision)
            metaDao.setValue("secondary_backup_at", now)
        }
        return true
    }

    /**
     * On the background executor: if a server row exists, cancels the scheduled backup, writes
     * any pending backup file now, then runs [writeSecondaryBackup] when a [sink] is given.
     */
    fun scheduleSecondaryBackup(sink: ByteSink?) {
        try {
            executor.execute {
                if (hasServerRow()) {
                    // scheduledBackup is guarded by this lock, the same lock the @Synchronized
                    // scheduleBackup holds. cancel(false) does not interrupt a backup that is
                    // already running.
                    synchronized(this) {
                        scheduledBackup?.cancel(false)
                    }
                    // Returns at once when no change is pending.
                    runBackup()
                    if (sink != null) {
                        try {
                            writeSecondaryBackup(sink)
                        } catch (e: Throwable) {
                            Log.w("LibraryBackup", "secondary backup failed", e)
                        }
                    }
                }
            }
        } catch (e: RejectedExecutionException) {
            // executor shut down: drop it.
        }
    }

    /**
     * Restores [bytes] (gzip JSON): clears the items of every backed-up playlist, then inserts
     * the backed-up rows, replacing rows with the same key, in one writer transaction.
     */
    fun restoreFromBytes(bytes: ByteArray) {
        val root = JSONObject(GZIPInputStream(ByteArrayInputStream(bytes)).bufferedReader().use { it.readText() })
        // optInt gives 0 for a missing key, so a payload without "format" is rejected.
        require(root.optInt("format") == BACKUP_FORMAT) { "unknown backup format" }
        val tables = root.getJSONObject("tables")
        writer.execute { tx ->
            val dbw = database.openHelper.writableDatabase

            // The backed-up items replace a restored playlist's current items.
            tables.optJSONArray("playlist")?.let { rows ->
                for (i in 0 until rows.length()) {
                    // Replacing rows alone would keep items removed from the playlist since the
                    // backup, so its current items are deleted first.
                    dbw.execSQL("DELETE FROM playlist_item WHERE playlist_id = ?", arrayOf(rows.getJSONObject(i).getString("id")))
                }
            }

            for ((table, _) in backupTables) {
                val rows = tables.optJSONArray(table) ?: continue
                // Backed-up columns that the table no longer has are dropped by
                // jsonToContentValues.
                val columns = tableColumns(table)
                for (i in 0 until rows.length()) {
                    val row = rows.getJSONObject(i)
                    dbw.insert(
                        table,
                        SQLiteDatabase.CONFLICT_REPLACE,
                        jsonToContentValues(row, columns)
                    )
                }
            }

            tx.add("restore", emptyList<String>())
        }
    }

    /**
     * Restores the newest readable backup file. Unreadable files are skipped; returns false
     * when none could be restored.
     */
    fun restoreLatest() = listBackupFiles().any { file ->
        try {
            restoreFromBytes(file.readBytes())
            return@any true
        } catch (e: Exception) {
            Log.w("LibraryBackup", "skipping unreadable backup ${file.name}", e)
            return@any false
        }
    }

    /**
     * Marks the library dirty and schedules a backup file write. Debounced by [delayMillis],
     * and backups are spaced at least [SAVE_TIME_MILLIS] apart.
     *
     * No-op while the server table is empty.
     */
    @Synchronized
    fun scheduleBackup(delayMillis: Long = DEBOUNCE_MILLIS, now: Long = System.currentTimeMillis()) {
        if (!hasServerRow()) return
        backupPending = true
        // A backup that is scheduled but hasn't run yet will cover this change.
        if ((scheduledBackup?.isDone == false)) return
        // choose later to try to write backups no more quickly than SAVE_TIME_MILLIS
        val wait = maxOf(delayMillis,
            lastBackupTime + SAVE_TIME_MILLIS - now).coerceAtLeast(0)
        scheduledBackup =
            try {
                executor.schedule(Runnable { runBackup() }, wait, TimeUnit.MILLISECONDS)
            } catch (e: RejectedExecutionException) {
                // executor shut down: no more writes.
                null
            }
    }

    private fun runBackup() {// called on the executor after the delay.
        synchronized(this) {
            // Cleared before writing, so a change made during the write sets it again and gets its
            // own run.
            if (!backupPending) return
            backupPending = false
            // Nulled so the next scheduleBackup schedules a new run instead of relying on this
            // one.
            scheduledBackup = null
        }
        try {
            writeBackupFile()
        } catch (e: Exception) {
            // Still pending, so a later run retries.
            synchronized(this) {
                // No new run is scheduled here; the next scheduleBackup or scheduleSecondaryBackup
                // retries the write.
                backupPending = true
            }
            Log.w("LibraryBackup", "backup failed", e)
        }
    }

    companion object {
        /** Number of recent backup files kept. */
        private const val MAX_BACKUP_FILES = 3

        /** Per-change debounce before a backup file is written. */
        private const val DEBOUNCE_MILLIS = 30_000L

        /** Minimum spacing between backup file writes. */
        private const val SAVE_TIME_MILLIS = 15L * 60 * 1000

        /** File naming: a zero-padded epoch-millis stamp, so names sort chronologically. */
        private const val FILE_PREFIX = "user-backup-"

        private const val FILE_SUFFIX = ".json.gz"

        /** Backup format version. */
        private const val BACKUP_FORMAT = 1

        /** Minimum wall-clock spacing between secondary backups. */
        private const val SECONDARY_BACKUP_INTERVAL_MILLIS = 24L * 60 * 60 * 1000 // 24 hours

        /** Tables in the backup, each with an optional WHERE filter. */
        private val backupTables: List<Pair<String, String?>> = listOf(
            "server" to null,
            "external_library" to null,
            "track_user" to null,
            "lyrics" to "user_edited = 1",
            "play_event" to null,
            "playlist" to "kind <> 'remote'",
            "playlist_item" to "playlist_id IN (SELECT id FROM playlist WHERE kind <> 'remote')",
            "imported_playlist_file" to null,
            "pending_op" to null,
            "meta" to "`key` = 'local_migration_done'",
            "audiobook" to null,
            "audiobook_chapter" to null,
            "audiobook_bookmark" to null,
        )
    }

}
