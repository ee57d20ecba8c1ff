/*
 * Implements the pending-op sending contract for one provider name, matched without regard to
 * case. It never contacts a server, and each failure message names the op kind.
 */
package app.emby;

import app.sync.PendingOpSender;
import app.sync.SyncResult;

import com.jalvirix.librarydb.db.PendingOpEntity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Pending-op sender for Emby servers; every op is reported as unsupported.
 */
public final class EmbySyncProvider implements PendingOpSender {
    @Override
    public boolean isServerUsable(String serverId, String providerName) {
        Intrinsics.checkNotNullParameter(serverId, "serverId");
        Intrinsics.checkNotNullParameter(providerName, "provider");
        // Only the provider name decides, so "Emby" and "EMBY" both pass; the server id is checked
        // for null but otherwise ignored.
        return StringsKt.equals(providerName, "emby", true);
    }

    @Override
    public SyncResult send(PendingOpEntity op) {
        Intrinsics.checkNotNullParameter(op, "op");
        CharSequence it = op.getKind();
        // An empty kind is reported as "unknown", so the message reads "unsupported: unknown"
        // rather than ending in a bare colon.
        CharSequence kind = it.length() == 0 ? "unknown" : it;
        SyncResult.Failure syncResultFailure = new SyncResult.Failure("unsupported: " + kind);
        return syncResultFailure;
    }
}
