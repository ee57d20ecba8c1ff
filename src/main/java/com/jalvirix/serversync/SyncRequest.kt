package com.jalvirix.serversync

/**
 * Immutable inputs for one sync run. Trigger comes before manual here, unlike the field order.
 */
class SyncRequest(
    val trigger: SyncTrigger,
    val isManual: Boolean,
    val previous: SyncSnapshot,
    val http: ServerSyncClient,
    val progress: (SyncProgress) -> Unit,
    val stillSaved: () -> Boolean,
    val open: suspend () -> SyncListener,
)
