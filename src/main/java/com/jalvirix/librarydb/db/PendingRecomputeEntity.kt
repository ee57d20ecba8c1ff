package com.jalvirix.librarydb.db

import androidx.room.Entity

/**
 * Queued recompute entry, identified by its kind and key.
 */
@Entity(
    tableName = "pending_recompute",
    primaryKeys = ["kind", "key"],
)
/**
 * Composite primary key allows at most one row per kind and key.
 */
data class PendingRecomputeEntity(
    val kind: String,
    val key: String,
)
