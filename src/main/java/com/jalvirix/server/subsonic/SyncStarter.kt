/*
 * Runs a subsonic sync through the scheduler with the given trigger and returns its result.
 */
package com.jalvirix.server.subsonic

import com.jalvirix.serversync.SyncResult
import com.jalvirix.serversync.SyncScheduler2
import com.jalvirix.serversync.SyncTrigger

internal class SyncStarter {
    suspend fun runSuspend(reason: SyncTrigger): SyncResult = SyncScheduler2.runSync("subsonic", reason)
}
