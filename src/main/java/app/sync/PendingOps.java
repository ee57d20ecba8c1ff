/*
 * Outbox that queues per-track operations for remote-backed tracks and later delivers them through
 * a PendingOpSender. Enqueue paths run inside the store's writer transaction: they look up the
 * track, insert a row, mark all data invalid and notify a shared static hook. drain first filters
 * servers by usability, then fetches due ops in pages of 100. Each op is deleted, deleted as
 * dropped, or rescheduled using the backoff table. Times come from an injected clock that defaults
 * to the wall clock, so tests can fix now.
 */
package app.sync;

import android.util.Log;

import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.PendingChanges;
import com.jalvirix.librarydb.db.PendingOpEntity;
import com.jalvirix.librarydb.db.ServerEntity;
import com.jalvirix.librarydb.db.SyncDao;
import com.jalvirix.librarydb.db.TrackEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outbox of per-track ops for remote servers. {@link #drain} sends due ops,
 * removes settled ones and reschedules failures with growing backoff.
 */
public final class PendingOps {
    public static final Companion Companion = new Companion(null);
    /**
     * Retry delays in milliseconds: 1 min, 5 min, 30 min, 2 h, 6 h. After the fifth attempt the
     * last entry repeats.
     */
    private static final long[] RETRY_DELAYS_MS = {60000, 300000, 1800000, 7200000, 21600000};
    /**
     * Static and volatile, so one callback is shared by every instance, and a new value is seen by
     * all threads.
     */
    private static volatile Function1 onTrackQueued;
    private final LibraryStore store;
    private final Function0 clock;

    public PendingOps(LibraryStore store, Function0 clock) {
        Intrinsics.checkNotNullParameter(store, "store");
        Intrinsics.checkNotNullParameter(clock, "clock");
        this.store = store;
        this.clock = clock;
    }

    public static void setOnTrackQueued(Function1 callback) {
        Companion.setOnTrackQueued(callback);
    }

    public static boolean enqueueRemoteOp(PendingChanges tx, TrackEntity track, String kind, String payload, long now) {
        return Companion.enqueueRemoteOp(tx, track, kind, payload, now);
    }

    public static String ratingPayload(int newRating) {
        return Companion.ratingPayload(newRating);
    }

    public static String favoritePayload(boolean starred) {
        return Companion.favoritePayload(starred);
    }

    /**
     * Bit 2 of mask means no clock was given, so the wall-clock function reference is used.
     */
    public /* synthetic */ PendingOps(LibraryStore libraryStore, Function0 clock, int mask, DefaultConstructorMarker marker) {
        this(libraryStore, (mask & 2) != 0 ? SystemClock2.INSTANCE : clock);
    }

    /**
     * Bit 4 of mask means now was omitted, so it is read from this instance's clock at call time.
     */
    public static /* synthetic */ void rescheduleOp$default(PendingOps pendingOps, long id, String message, long now, int mask, Object marker) {
        if ((mask & 4) != 0) {
            now = ((Number) pendingOps.clock.invoke()).longValue();
        }
        pendingOps.rescheduleOp(id, message, now);
    }

    /**
     * Bit 1 fills now from the clock and bit 2 sets the page limit to 100.
     */
    public static /* synthetic */ List listPendingOps$default(PendingOps pendingOps, long now, int limit, int mask, Object marker) {
        if ((mask & 1) != 0) {
            now = ((Number) pendingOps.clock.invoke()).longValue();
        }
        if ((mask & 2) != 0) {
            limit = 100;
        }
        return pendingOps.listPendingOps(now, limit);
    }

    /**
     * An Error thrown by send is not caught here or by the outer handler, so it leaves drain. Any
     * Exception, including one from the DAO, ends the pass early and returns the counts gathered
     * so far.
     */
    public final DrainResult drain(PendingOpSender sender, long now) {
        Intrinsics.checkNotNullParameter(sender, "sender");
        int sent = 0;
        int failed = 0;
        int dropped = 0;
        try {
            Iterable<ServerEntity> servers = (Iterable) this.store.database().sourceDao().servers();
            ArrayList usableServers = new ArrayList<>();
            for (ServerEntity server : servers) {
                // A server whose check throws counts as unusable.
                boolean usable;
                try {
                    usable = sender.isServerUsable(server.getId(), server.getProvider());
                } catch (Throwable e) {
                    usable = false;
                }
                if (usable) {
                    usableServers.add(server);
                }
            }
            // Only the ids of usable servers are passed to the page query, so ops for other
            // servers stay queued untouched.
            ArrayList serverIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(usableServers, 10));
            int size = usableServers.size();
            int index = 0;
            while (index < size) {
                Object server = usableServers.get(index);
                index++;
                serverIds.add(((ServerEntity) server).getId());
            }
            // With no usable server, no op is read and the result is all zeros.
            if (serverIds.isEmpty()) {
                return new DrainResult(0, 0, 0);
            }
            // Page through due ops until none are left.
            while (true) {
                List ops = this.store.database().syncDao().getOpsForIdsPage(serverIds, now, 100);
                if (ops.isEmpty()) {
                    break;
                }
                for (PendingOpEntity op : (List<PendingOpEntity>) ops) {
                    SyncResult outcome;
                    try {
                        // A thrown exception becomes an Error using its message, or its class name
                        // when the message is null, so the op is rescheduled rather than stopping
                        // the loop.
                        outcome = sender.send(op);
                    } catch (Exception e) {
                        String message = e.getMessage();
                        if (message == null) {
                            message = e.getClass().getSimpleName();
                        }
                        Intrinsics.checkNotNull(message);
                        outcome = new SyncResult.Error(message);
                    }
                    // Success is matched by equality, and Failure and Error by type. A null
                    // outcome matches none of them, so the throw below is caught by the outer
                    // handler and ends the pass.
                    if (Intrinsics.areEqual(outcome, SyncResult.Success.INSTANCE)) {
                        deleteOp(op.getId());
                        sent++;
                    } else if (outcome instanceof SyncResult.Failure) {
                        deleteOp(op.getId());
                        dropped++;
                    } else if (outcome instanceof SyncResult.Error) {
                        // The retry time is computed from the now passed to drain, not from the
                        // clock.
                        rescheduleOp(op.getId(), ((SyncResult.Error) outcome).getMessage(), now);
                        failed++;
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                }
            }
        } catch (Exception reason) {
            Log.w("PendingOps", "drain stopped", reason);
        }
        return new DrainResult(sent, failed, dropped);
    }

    public final void removeOp(long id) {
        deleteOp(id);
    }

    public final List listPendingOps(long now, int limit) {
        return this.store.database().syncDao().getPendingOpsPage(now, limit);
    }

    /**
     * Builds a payload like {"playedAt":1000} and queues it with kind "scrobble". It returns false
     * when the track is unknown or not remote-backed.
     */
    public final boolean enqueueScrobble(String trackId, long playedAt) throws JSONException {
        Intrinsics.checkNotNullParameter(trackId, "trackId");
        String payload = new JSONObject().put("playedAt", playedAt).toString();
        Intrinsics.checkNotNullExpressionValue(payload, "toString(...)");
        return enqueueTrackOp(trackId, "scrobble", payload);
    }

    public final void rescheduleOp(long id, String message, long now) {
        // Reading the row and updating it happen in one writer transaction. A missing row is
        // skipped silently.
        this.store.writer().execute(given -> {
            PendingChanges tx = (PendingChanges) given;
            Intrinsics.checkNotNullParameter(tx, "tx");
            SyncDao syncDao = tx.getDb().syncDao();
            PendingOpEntity op = syncDao.getOpById(id);
            if (op == null) {
                return Unit.INSTANCE;
            }
            // Uses attempts + 1. A row with 0 attempts gets backoffMillis(1), index 0, so now +
            // 60000. A row with 9 attempts is clamped to index 4, so now + 21600000.
            syncDao.updateOpStatus(id, now + PendingOps.Companion.backoffMillis(op.getAttempts() + 1), message);
            tx.markInvalidateAll();
            return Unit.INSTANCE;
        });
    }

    public final void deleteOp(long id) {
        // Runs in a writer transaction and marks all data invalid after the DAO call.
        this.store.writer().execute(given -> {
            PendingChanges tx = (PendingChanges) given;
            Intrinsics.checkNotNullParameter(tx, "tx");
            tx.getDb().syncDao().deleteOlderThan(id);
            tx.markInvalidateAll();
            return Unit.INSTANCE;
        });
    }

    private final boolean enqueueTrackOp(String localTrackId, String kind, String payloadJson) {
        // The track lookup and the insert share one transaction. The enqueue time is read from the
        // clock inside it.
        return (Boolean) this.store.writer().execute(given -> {
            PendingChanges tx = (PendingChanges) given;
            Intrinsics.checkNotNullParameter(tx, "tx");
            TrackEntity track = tx.getDb().trackDao().getTrackById(localTrackId);
            if (track == null) {
                return false;
            }
            return PendingOps.Companion.enqueueRemoteOp(tx, track, kind, payloadJson, ((Number) this.clock.invoke()).longValue());
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Function1 getOnTrackQueued() {
            return PendingOps.onTrackQueued;
        }

        public final void setOnTrackQueued(Function1 callback) {
            PendingOps.onTrackQueued = callback;
        }

        public final long backoffMillis(int attempts) {
            // Converts attempts to an index with attempts - 1 and clamps it to the table range.
            // Both 0 and 1 give the first delay, and anything from 5 up gives the last.
            return PendingOps.RETRY_DELAYS_MS[RangesKt.coerceIn(attempts - 1, 0, ArraysKt.getLastIndex(PendingOps.RETRY_DELAYS_MS))];
        }

        /**
         * Static form used by callers that already hold a transaction. It returns false and writes
         * nothing unless the track has both a server id and a remote id and its origin is exactly
         * "remote".
         */
        public final boolean enqueueRemoteOp(PendingChanges tx, TrackEntity track, String kind, String payload, long now) {
            String remoteId;
            Intrinsics.checkNotNullParameter(tx, "tx");
            Intrinsics.checkNotNullParameter(track, "track");
            Intrinsics.checkNotNullParameter(kind, "kind");
            Intrinsics.checkNotNullParameter(payload, "payload");
            String serverId = track.getServerId();
            if (serverId == null || (remoteId = track.getRemoteId()) == null) {
                return false;
            }
            if (!Intrinsics.areEqual(track.getOrigin(), "remote")) {
                return false;
            }
            // A new row: id 0, no attempts yet, no error and no replace key.
            tx.getDb().syncDao().enqueueOp(new PendingOpEntity(0L, serverId, kind, remoteId, payload, now, 0, now, null, null));
            tx.markInvalidateAll();
            // The hook runs after the insert, still inside the caller's transaction, and receives
            // the server id.
            Function1 hook = getOnTrackQueued();
            if (hook != null) {
                // Errors from the hook are ignored.
                try {
                    hook.invoke(serverId);
                } catch (Throwable ignored) {
                }
            }
            return true;
        }

        public final String ratingPayload(int newRating) {
            try {
                // Clamps the rating to 0..5. For example, 7 gives {"rating":5} and -2 gives
                // {"rating":0}.
                String payload = new JSONObject().put("rating", RangesKt.coerceIn(newRating, 0, 5)).toString();
                Intrinsics.checkNotNullExpressionValue(payload, "toString(...)");
                return payload;
            } catch (Throwable th) {
                throw sneakyThrow(th);
            }
        }

        public final String favoritePayload(boolean starred) {
            try {
                String payload = new JSONObject().put("favorite", starred).toString();
                Intrinsics.checkNotNullExpressionValue(payload, "toString(...)");
                return payload;
            } catch (Throwable th) {
                throw sneakyThrow(th);
            }
        }

        /** Rethrows checked JSON errors without declaring them. */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
