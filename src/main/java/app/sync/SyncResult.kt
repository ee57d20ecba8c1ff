package app.sync

/**
 * What sending one pending op gave: [Success] deletes it, [Failure] drops it for good, [Error]
 * keeps it for a later retry (see [PendingOps.drain]).
 */
sealed class SyncResult {
    object Success : SyncResult()
    data class Failure(val message: String) : SyncResult()
    data class Error(val message: String) : SyncResult()
}
