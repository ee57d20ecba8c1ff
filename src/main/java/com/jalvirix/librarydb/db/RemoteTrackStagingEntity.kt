/*
 * Room table staging raw remote track payloads with a content hash, one row per server and id,
 * with optional rating and userKey.
 */
package com.jalvirix.librarydb.db

import androidx.room.Entity

@Entity(tableName = "remote_track_staging", primaryKeys = ["serverId", "id"])
data class RemoteTrackStagingEntity(
    val serverId: String, val id: String, val contentHash: String, val payload: String,
    val serverRating: Int? = null, val userKey: String? = null,
)
