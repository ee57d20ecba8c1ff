/*
 * Unchecked IllegalStateException reporting that a server's sync was cancelled because the server
 * disconnected.
 */
package com.jalvirix.librarydb.sync;

public final class SyncCancelledException extends IllegalStateException {
    public SyncCancelledException(String serverId) {
        super("sync of " + serverId + " was cancelled: server disconnected");
    }
}
