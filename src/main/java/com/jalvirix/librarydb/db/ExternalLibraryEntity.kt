package com.jalvirix.librarydb.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * External folder sources, addressed by their tree URI.
 */
@Entity(tableName = "external_libraries")
data class ExternalLibraryEntity(
    @PrimaryKey val id: String,
    val name: String,
    @ColumnInfo(name = "tree_uri") val treeUri: String,
    @ColumnInfo(name = "last_scan_at") val lastScanAt: Long = 0L,
    @ColumnInfo(name = "track_count") val trackCount: Int = 0,
    val status: String? = null,
    @ColumnInfo(name = "allow_delete") val allowDelete: Boolean = false,
    @ColumnInfo(name = "auto_rescan") val autoRescan: Boolean = false,
    @ColumnInfo(name = "extra_json") val extraJson: String? = null,
)
