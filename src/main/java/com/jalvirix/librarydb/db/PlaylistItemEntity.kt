/*
 * Room table of playlist slots, where the key allows one row per user, playlist and position.
 */
package com.jalvirix.librarydb.db

import androidx.room.Entity

@Entity(tableName = "playlist_items", primaryKeys = ["userKey", "playlistId", "position"])
data class PlaylistItemEntity(
    val playlistId: String,
    val position: Int,
    val userKey: String,
)
