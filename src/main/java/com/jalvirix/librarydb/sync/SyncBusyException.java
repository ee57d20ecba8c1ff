/*
 * Unchecked IllegalStateException whose message names the server already being synced.
 */
package com.jalvirix.librarydb.sync;

public final class SyncBusyException extends IllegalStateException {
    public SyncBusyException(String serverId) {
        super("sync already in progress for " + serverId);
    }
}
