package com.jalvirix.librarydb.db

import androidx.room.Entity
import androidx.room.PrimaryKey

// ------------------------------------------------------------------------
// Pending-op ledger
// ------------------------------------------------------------------------

@Entity(tableName = "pending_ops")
data class PendingOpEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val serverId: String,
    val kind: String,
    val remoteId: String,
    val payload: String? = null,
    val createdAt: Long = 0L,
    val attempts: Int = 0,
    val nextAttemptAt: Long = 0L,
    val lastError: String? = null,
    val replaceKey: String? = null,
)
