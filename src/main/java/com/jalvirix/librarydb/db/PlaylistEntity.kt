/*
 * Defines the Room row for a playlist, keyed by a caller-supplied string id with an optional
 * server id.
 */
package com.jalvirix.librarydb.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "playlists")
data class PlaylistEntity(
    @PrimaryKey val id: String,
    val kind: String,
    val name: String,
    val serverId: String? = null,
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
)
