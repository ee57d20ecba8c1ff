/*
 * Exposes bridge calls over a LibraryStore and its PendingOps queue. Callers drop, fail or
 * complete a single op by id, or list a batch of pending ops with each op's server provider. Every
 * id passes through Helpers.requireId before it reaches PendingOps, and each of the three mutating
 * calls answers with the same one-entry true response. Listing reads all servers once to build a
 * provider map, then turns each op into a JSON object and parses its stored payload leniently.
 */
package app.library2;

import android.util.Log;

import app.sync.PendingOps;

import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.PendingOpEntity;
import com.jalvirix.librarydb.db.ServerEntity;
import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.KotlinNothingValueException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * Bridge methods that list pending ops and drop, fail or complete them.
 */
public final class PendingBridge {
    private final LibraryStore store;
    private final PendingOps ops;

    public PendingBridge(LibraryStore store, PendingOps ops) {
        this.store = store;
        this.ops = ops;
    }

    /**
     * When bit 2 of defaults is set, the given ops is ignored and a new PendingOps is built for
     * the store.
     */
    public PendingBridge(LibraryStore store, PendingOps ops, int defaults, DefaultConstructorMarker marker) {
        this(store, (defaults & 2) != 0 ? new PendingOps(store, null, 2, null) : ops);
    }

    /**
     * A fresh one-entry object holding true is built on each call; the drop, fail and complete
     * calls all return it.
     */
    private JSObject okResponse() {
        JSObject jSObject = new JSObject();
        final boolean value = true;
        return jSObject.put("", value);
    }

    public final JSObject dropPendingOp(Long id, String reason) {
        Helpers h = helpers;
        long opId = h.requireId(id);
        // The reason is capped at 500 characters for the log line, and a null reason is logged as
        // "-".
        String safeReason = reason != null ? StringsKt.take(reason, 500) : "-";
        String msg = safeReason;
        String str = "pending op " + opId + " dropped: " + msg;
        Log.i("PendingBridge", str);
        // The op is removed only after the log line is written, so the log entry exists even if
        // the removal throws.
        ops.removeOp(opId);
        JSObject response = okResponse();
        Intrinsics.checkNotNullExpressionValue(response, "");
        return response;
    }

    public final JSObject failPendingOp(Long id, String result) {
        String cleanResult;
        long opId = helpers.requireId(id);
        // Unlike in dropPendingOp, a null result stays null when passed to rescheduleOp; a
        // non-null one is capped at 500 characters.
        if (result != null) {
            cleanResult = StringsKt.take(result, 500);
        } else {
            cleanResult = null;
        }
        PendingOps.rescheduleOp$default(ops, opId, cleanResult, 0L, 4, null);
        JSObject response = okResponse();
        Intrinsics.checkNotNullExpressionValue(response, "");
        return response;
    }

    public final JSObject completePendingOp(Long id) {
        long opId = helpers.requireId(id);
        ops.deleteOp(opId);
        JSObject response = okResponse();
        Intrinsics.checkNotNullExpressionValue(response, "");
        return response;
    }

    public final JSObject listPendingOps(Integer n) {
        // Defaults to 50 items; 1 to 200 are allowed.
        int limit = n != null ? n : 50;
        if (limit < 1) {
            PageArgs.Companion.invalidArgument("limit must be >= 1");
            throw new KotlinNothingValueException();
        }
        if (limit > 200) {
            PageArgs.Companion.invalidArgument("limit must be <= 200");
            throw new KotlinNothingValueException();
        }
        LibraryStore libraryStore = store;
        Map<String, String> providers;
        Iterable<ServerEntity> servers = libraryStore.database()
                .sourceDao().servers();
        // The map's capacity follows the number of servers, with a floor of 16.
        int capacity = RangesKt.coerceAtLeast(
                MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(servers, 10)), 16);
        Map<String, String> providersById = new LinkedHashMap<>(capacity);
        for (ServerEntity server : servers) {
            Pair pair = TuplesKt.to(server.getId(), server.getProvider());
            String key = (String) pair.getFirst();
            String value = (String) pair.getSecond();
            // If a server id repeats, the provider of the last server read wins.
            providersById.put(key, value);
        }
        providers = providersById;
        JSArray opArr = new JSArray();
        List<PendingOpEntity> pendingOps =
                (List<PendingOpEntity>) PendingOps.listPendingOps$default(ops, 0L, limit, 1, null);
        for (PendingOpEntity e : pendingOps) {
            JSObject o = new JSObject();
            o.put("", e.getId());
            o.put("serverId", e.getServerId());
            String str = providers.get(e.getServerId());
            // An op whose server is not among the listed servers gets an empty provider string
            // instead of null.
            if (str == null) {
                str = "";
            }
            o.put("provider", str);
            o.put("kind", e.getKind());
            o.put("remoteId", e.getRemoteId());
            o.put(
                    "payload",
                    helpers.parsePayload(e.getPayload())
            );
            o.put("attempts", e.getAttempts());
            opArr.put(o);
        }
        return new JSObject().put("items", opArr);
    }

    public static final class Helpers {
        private Helpers() {}

        public Helpers(DefaultConstructorMarker marker) {
            this();
        }

        public final long requireId(Long id) {
            long value;
            // Null, zero and negative ids all go to invalidArgument; the throw after it also ends
            // the call if invalidArgument returns.
            if (id != null && id >= 1) {
                value = id;
            } else {
                PageArgs.Companion.invalidArgument(
                        "id is required");
                throw new KotlinNothingValueException();
            }
            return value;
        }

        /**
         * A non-blank payload is parsed with org.json and rebuilt from its string form. Any
         * exception, including from text that is not a JSON object, yields an empty object.
         */
        public final JSObject parsePayload(String json) {
            JSObject j;
            try {
                if (json == null || StringsKt.isBlank(json)) {
                    j = new JSObject();
                } else {
                    JSONObject parsed = new JSONObject(json);
                    j = new JSObject(parsed.toString());
                }
                return j;
            } catch (Exception e) {
                var empty = new JSObject();
                return empty;
            }
        }
    }

    /**
     * One shared instance, holding no state, serves every PendingBridge for id checks and payload
     * parsing.
     */
    public static final PendingBridge.Helpers helpers = new PendingBridge.Helpers(null);

}
