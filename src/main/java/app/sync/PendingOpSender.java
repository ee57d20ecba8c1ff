/*
 * Contract for drain: check whether each server is usable, then send one op.
 */
package app.sync;

import com.jalvirix.librarydb.db.PendingOpEntity;

public interface PendingOpSender {
    boolean isServerUsable(String serverId, String provider);

    SyncResult send(PendingOpEntity op);
}
