package com.jalvirix.librarydb.db

// Per-server sync bookkeeping: last sync time, last error, a fingerprint and item counts.
data class SyncStateEntity(
    val serverId: String,
    val lastSyncAt: Long = 0,
    val lastError: String? = null,
    val fingerprint: String? = null,
    val trackCount: Int = 0,
    val playlistCount: Int = 0,
)
