package com.jalvirix.librarydb.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Per-genreKey track counts, with a display name for the key.
 */
@Entity(tableName = "genres")
data class GenreEntity(
    @PrimaryKey @ColumnInfo(name = "genre_key") val genreKey: String,
    @ColumnInfo(name = "display_name") val displayName: String,
    @ColumnInfo(name = "track_count") val trackCount: Int,
)
