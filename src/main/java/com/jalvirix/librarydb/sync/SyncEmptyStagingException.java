/*
 * Refuses a commit: staging held no songs while the server still stores some.
 */
package com.jalvirix.librarydb.sync;

public final class SyncEmptyStagingException extends IllegalStateException {
    public SyncEmptyStagingException(String serverId) {
        super("sync of " + serverId + " staged no songs but the server has songs stored; " +"commit refused");
    }
}
