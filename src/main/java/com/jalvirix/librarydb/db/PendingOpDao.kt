/*
 * Reads and updates the pending_op table and counts or deletes one server's rows in the track,
 * playlist, playlist_item, audiobook and album_row tables. enqueueOp copies an op with its id
 * reset to 0 and a key from buildOpKey, then inserts it with REPLACE, so an insert that hits an
 * existing row's key or unique constraint overwrites that row. The status column is set to 1 by
 * markOpsSynced and to 2 by markOpsFailed; the page queries leave out both values, and
 * deleteOlderThan removes only those two. Methods that take id lists split them into chunks of 900
 * so that each IN list stays under SQLite's limit on bound parameters.
 */
package com.jalvirix.librarydb.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class SyncDao {
    /** Inserts an op, returning its row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertOp(e: PendingOpEntity): Long

    /** Inserts [op] as a new row (id reset), with its op key from [buildOpKey]. */
    fun enqueueOp(op: PendingOpEntity): Long {
        // copy leaves the caller's object unchanged, and the key is computed from the original op,
        // whose kind, serverId and remoteId the copy keeps.
        val data = op.copy(id = 0L, replaceKey = buildOpKey(op))
        return insertOp(data)
    }

    @Query("UPDATE pending_op SET status = :status, lastError = :error WHERE id = :id")
    abstract fun updateOpStatus(id: Long, nextAttemptAt: Long, error: String?)

    @Query("SELECT * FROM pending_op WHERE server_id = :serverId")
    abstract fun getPendingOps(serverId: String): List<RemotePlaylistStagingEntity>

    @Query("SELECT * FROM pending_op WHERE server_id = :serverId")
    abstract fun getOpsForServer(serverId: String): List<TrackMatchRow>

    @Query("SELECT * FROM pending_op WHERE kind = :kind")
    abstract fun getOpsByServerPrefix(serverId: String): List<String>

    @Query("SELECT * FROM pending_op WHERE id = :id")
    abstract fun getOpById(id: Long): PendingOpEntity?

    fun getOpsByIds(ids: List<String>): List<StageProbe> = ids.chunked(900) { chunk ->
        queryOpsByIds(chunk)
    }.flatten()
    @Query("SELECT * FROM pending_op WHERE id IN (:ids)")
    protected abstract fun queryOpsByIds(ids: List<String>): List<StageProbe>

    /**
     * Page of ops that are neither synced nor failed, oldest first, with `id > afterId`.
     */
    @Query("SELECT * FROM pending_op WHERE `status` != 1 AND `status` != 2 AND id > :afterId ORDER BY id ASC LIMIT :limit")
    abstract fun getPendingOpsPage(
        now: Long,
        limit: Int,
    ): List<PendingOpEntity>

    /** The same page as [getPendingOpsPage], restricted to [ids]. */
    @Query("SELECT * FROM pending_op WHERE `status` != 1 AND `status` != 2 AND id > :afterId AND id IN (:ids) ORDER BY id ASC LIMIT :limit")
    abstract fun getOpsForIdsPage(
        serverIds: List<String>,
        now: Long,
        limit: Int,
    ): List<PendingOpEntity>

    @Query("DELETE FROM pending_op WHERE server_id = :serverId")
    abstract fun deleteServerItems(serverId: String)
    @Query("DELETE FROM pending_op WHERE id IN (:ids)")
    protected abstract fun deleteBatch(ids: List<*>)

    fun deleteByIds(ids: List<*>) {
        // Each chunk is a separate DELETE: 2000 ids run as three statements of 900, 900 and 200
        // ids.
        for (chunk in ids.chunked(900)) {
            deleteBatch(chunk)
        }
    }

    /**
     * MAX over no matching rows yields SQL NULL, which arrives here as null.
     */
    @Query("SELECT MAX(id) FROM pending_op WHERE server_id IN (:serverIds) AND remoteId IS NOT NULL AND `status` = 0")
    protected abstract fun queryLastRemoteId(serverIds: List<String>): Long?

    /** Queries in chunks of 900 ids and returns the result of the last chunk that had one. */
    fun findLastRemoteId(serverIds: List<String>): Long? {
        // Results are collected in chunk order, and the value returned is the last non-null one,
        // not the largest. With 1000 server ids, the chunks hold 900 and 100 ids; if both return a
        // value, the second chunk's value is the result.
        val maxRemoteIdAtAdd = ArrayList<Long>()
        for (chunked in serverIds.chunked(900)) {
            val chunk = queryLastRemoteId(chunked)
            if (chunk != null) maxRemoteIdAtAdd.add(chunk)
        }
        return maxRemoteIdAtAdd.lastOrNull()
    }


    @Query("SELECT * FROM pending_op WHERE kind = :kind AND server_id = :serverId")
    abstract fun getOpsByKindAndServer(serverId: String, kind: String): List<String>

    @Query("SELECT COUNT(*) FROM track WHERE server_id = :serverId")
    abstract fun countServerItems(serverId: String): Int
    @Query("SELECT COUNT(*) FROM playlist WHERE server_id = :serverId")
    abstract fun countServerPlaylists(serverId: String): Int
    @Query("SELECT COUNT(*) FROM audiobook WHERE server_id = :serverId AND NOT cloudOnly")
    abstract fun countServerAudiobooks(serverId: String): Int
    @Query("SELECT COUNT(*) FROM album_row WHERE server_id = :serverId")
    abstract fun countServerAlbums(serverId: String): Int
    @Query("SELECT COUNT(*) FROM playlist_item WHERE playlist_id IN (SELECT id FROM playlist WHERE server_id = :serverId)")
    abstract fun countServerPlaylistItems(serverId: String): Int

    @Query("DELETE FROM playlist WHERE server_id = :serverId")
    protected abstract fun deleteServerPlaylists(serverId: String)
    @Query("DELETE FROM playlist_item WHERE playlist_id IN (SELECT id FROM playlist WHERE server_id = :serverId)")
    protected abstract fun deletePlaylistItemsForServer(serverId: String)

    /** Drops a server's playlist items and playlists, then [deleteServerItems]. */
    fun deleteAllForServer(serverId: String) {
        // Items go first because their subquery finds the server's playlists by server_id; once
        // the playlists are deleted, that subquery matches nothing.
        deletePlaylistItemsForServer(serverId)
        deleteServerPlaylists(serverId)
        deleteServerItems(serverId)
    }


    @Query("UPDATE pending_op SET `status` = 1 WHERE id IN (:ids)")
    abstract fun markOpsSynced(ids: List<*>)

    @Query("UPDATE pending_op SET `status` = 2 WHERE id IN (:ids)")
    abstract fun markOpsFailed(ids: List<*>)

    /** Removes synced and failed ops created before [cutoff]. */
    @Query("DELETE FROM pending_op WHERE (`status` = 1 OR `status` = 2) AND created < :cutoff")
    abstract fun deleteOlderThan(cutoff: Long)

    abstract fun deleteOps(rows: List<*>)

    companion object {
        /**
         * Slot key shared by rating and favorite ops for the same server and remote item;
         * null for other kinds.
         */
        fun buildOpKey(op: PendingOpEntity): String? {
            // Ops of any kind other than these two get a null key.
            if (op.kind != "rating" && op.kind != "favorite") {
                return null
            }
            // The parts are joined with the U+001F unit-separator control character. Server "s1",
            // kind "rating" and remote id "42" give s1␟rating␟42. Because the kind is part of the
            // key, a rating op and a favorite op for the same item get different keys, and a null
            // remoteId is written as the text "null".
            return "${op.serverId}\u001f${op.kind}\u001f${op.remoteId}"
        }
    }
}
