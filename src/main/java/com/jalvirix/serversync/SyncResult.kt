/*
 * Success holds the run's outcome and Failure its error; Busy, UnknownProvider and NoServer are
 * singletons with no data.
 */
package com.jalvirix.serversync

/** How one run of [ServerSyncManager.pullAndCommit] ended. */
sealed class SyncResult {
    data class Success(val outcome: SyncOutcome) : SyncResult()
    data class Failure(val error: SyncError) : SyncResult()
    object Busy : SyncResult()
    object UnknownProvider : SyncResult()
    object NoServer : SyncResult()
}
