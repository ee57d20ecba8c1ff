/*
 * Room table of scan jobs with kind, state, phase, timestamps and done, total and written
 * counters.
 */
package com.jalvirix.librarydb.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 on insert lets Room generate the key, while finishedAt and error default to null.
 */
@Entity(tableName = "scan_jobs")
data class ScanJobEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val kind: String,
    val state: String,
    val phase: String? = null,
    val startedAt: Long = 0,
    val updatedAt: Long = 0,
    val finishedAt: Long? = null,
    val done: Int = 0,
    val total: Int = 0,
    val written: Int = 0,
    val error: String? = null,
)
