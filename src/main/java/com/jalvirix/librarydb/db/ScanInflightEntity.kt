/*
 * Room table of scan entries in progress, one per key, recording uri and batch size, with optional
 * size and mtime.
 */
package com.jalvirix.librarydb.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "scan_inflight")
data class ScanInflightEntity(
    @PrimaryKey val key: String,
    val uri: String,
    val batchSize: Int,
    val startedAt: Long = 0,
    val size: Long? = null,
    val mtime: Long? = null,
)
