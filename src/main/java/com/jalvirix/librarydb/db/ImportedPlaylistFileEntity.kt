package com.jalvirix.librarydb.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Local record of an imported playlist, keyed by its source.
 */
@Entity(tableName = "imported_playlist_files")
data class ImportedPlaylistFileEntity(
    @PrimaryKey val sourceKey: String,
    val playlistId: String? = null,
    val name: String? = null,
    val importedAt: Long = 0L,
    val extraJson: String? = null,
)
