/*
 * Room table of raw remote playlist payloads, with one row per server and id.
 */
package com.jalvirix.librarydb.db

import androidx.room.Entity

@Entity(tableName = "remote_playlist_staging", primaryKeys = ["serverId","id"])
data class RemotePlaylistStagingEntity(val serverId: String, val id: String, val payload: String)
