/*
 * Defines the Room table "audiobooks", with one row per audiobook holding its origin, descriptive
 * metadata and saved playback state. Only id, source and title lack defaults, so a row can be
 * built from partial data; unknown text stays null while counters and times start at zero.
 */
package com.jalvirix.librarydb.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The added_at index lets SQLite sort or range-scan rows by add time without reading the whole
 * table.
 */
@Entity(
    tableName = "audiobooks",
    indices = [Index("added_at")],
)
/**
 * As a data class, equality compares every column, and copy() can change playback fields while
 * keeping the rest.
 */
data class AudiobookEntity(
    @PrimaryKey val id: String,
    val source: String,
    @ColumnInfo(name = "source_id") val sourceId: String? = null,
    @ColumnInfo(name = "source_uri") val sourceUri: String? = null,
    @ColumnInfo(name = "source_tree_uri") val sourceTreeUri: String? = null,
    @ColumnInfo(name = "remote_scope") val remoteScope: String? = null,
    val title: String,
    val author: String? = null,
    val description: String? = null,
    val language: String? = null,
    val year: String? = null,
    @ColumnInfo(name = "num_sections") val numSections: Long = 0L,
    @ColumnInfo(name = "total_duration_ms") val totalDurationMs: Long = 0L,
    @ColumnInfo(name = "cover_url") val coverUrl: String? = null,
    @ColumnInfo(name = "added_at") val addedAt: Long = 0L,
    @ColumnInfo(name = "updated_at") val updatedAt: Long = 0L,
    @ColumnInfo(name = "last_chapter_id") val lastChapterId: String? = null,
    @ColumnInfo(name = "last_position_ms") val lastPositionMs: Long = 0L,
    @ColumnInfo(name = "last_played_at") val lastPlayedAt: Long = 0L,
    val completed: Boolean = false,
    @ColumnInfo(name = "playback_speed") val playbackSpeed: Double? = null,
    val unavailable: Boolean? = null,
    @ColumnInfo(name = "extra_json") val extraJson: String? = null,
)
