/*
 * Room table of blacklisted scan keys, one row per key, with optional size, mtime and reason, and
 * at defaulting to 0.
 */
package com.jalvirix.librarydb.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "scan_blacklist")
data class ScanBlacklistEntity(
    @PrimaryKey val key: String,
    val size: Long? = null,
    val mtime: Long? = null,
    val reason: String? = null,
    val at: Long = 0,
)
