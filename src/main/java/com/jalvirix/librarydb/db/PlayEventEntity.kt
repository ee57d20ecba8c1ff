/*
 * Defines a Room row recording one playback for a user key, with listened time and outcome flags.
 */
package com.jalvirix.librarydb.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room generate the key on insert.
 */
@Entity(tableName = "play_events")
data class PlayEventEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val userKey: String,
    val trackId: String? = null,
    val startedAt: Long,
    val listenedMs: Long = 0L,
    val durationMs: Long? = null,
    val completed: Boolean = false,
    val skipped: Boolean = false,
    val context: String? = null,
)
