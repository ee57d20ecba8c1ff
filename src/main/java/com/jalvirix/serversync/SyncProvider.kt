/*
 * One sync backend. It exposes a pending-op client, capabilities, an id, a saved server and a
 * policy, along with suspending sync and verify calls.
 */
package com.jalvirix.serversync

import app.sync.PendingOpSender

interface SyncProvider {
    val client: PendingOpSender?

    val capabilities: TrackUrlResolver

    val id: String

    val savedServer: SavedServer?

    val policy: SyncPolicy

    suspend fun sync(request: SyncRequest): SyncOutcome

    // By default a provider supports no feature.
    fun supports(feature: String?): Boolean = false

    suspend fun verify()
}
