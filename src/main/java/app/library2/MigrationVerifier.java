/*
 * Records and reports the verification of a finished local migration. verifyCounts requires a
 * non-negative numeric count for each name in tableNames and refuses unless the migration is
 * marked done. It then, inside one writer call, stores each count and a timestamp in the meta
 * table. If a positive timestamp is already stored, it writes nothing and returns that earlier
 * timestamp. getVerification reads the same keys back. Both methods use the key
 * local_migration_verified and keys of the form local_migration_verified_ followed by a table
 * name.
 */
package app.library2;

import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;
import kotlin.collections.CollectionsKt;
import com.jalvirix.librarydb.bridge.BridgeException;
import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.LocalMigration;
import com.jalvirix.librarydb.db.MetaDao;
import com.getcapacitor.JSObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.KotlinNothingValueException;

import org.json.JSONObject;

/** Verification of a finished local migration. The WebView supplies the legacy table counts; once the
 * migration is marked done they are stored in the meta table with a timestamp, and only the first
 * verification is kept. */
public final class MigrationVerifier {

    private MigrationVerifier() {}

    /**
     * Single shared instance; the class keeps no fields of its own apart from the table-name list.
     */
    public static final MigrationVerifier INSTANCE = new MigrationVerifier();

    public JSObject verifyCounts(LibraryStore store, JSONObject a, long nowMs) {
        try {
            // counts must be a JSON object; a missing key or a value of another type yields null
            // here and fails.
            JSONObject counts = a.optJSONObject("counts");
            if (counts == null) {
                PageArgs.Companion.invalidArgument("counts is required");
                throw new KotlinNothingValueException();
            }
            // Insertion order follows tableNames, so the counts are stored in that fixed order.
            Map<String, Long> legacy = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(tableNames, 10)), 16));
            for (String name : tableNames) {
                Object raw = counts.opt(name);
                // Only JSON numbers pass; a numeric string is rejected, and a fraction is
                // truncated by longValue, for example 12.9 becomes 12.
                Long n = raw instanceof Number ? ((Number) raw).longValue() : null;
                if (n == null) {
                    PageArgs.Companion.invalidArgument("counts." + name + " is required");
                    throw new KotlinNothingValueException();
                }
                long count = n;
                if (count < 0) {
                    PageArgs.Companion.invalidArgument("counts." + name + " must be >= 0");
                    throw new KotlinNothingValueException();
                }
                legacy.put(name, count);
            }
            // Checked after the input checks, so malformed counts are reported even when the
            // migration is not yet done.
            if (!LocalMigration.INSTANCE.isMigrationDone(store)) {
                throw new BridgeException("INVALID_ARGUMENT", "the migration is not marked done");
            }
            // The check for an existing timestamp and the writes happen in the same writer call; a
            // call that finds a positive timestamp returns it and leaves the stored counts as they
            // were.
            long stamped = ((Number) store.writer().execute(tx -> {
                MetaDao meta = tx.getDb().metaDao();
                Long existing = meta.findValue("local_migration_verified");
                if (existing != null && existing > 0) return existing;
                for (java.util.Map.Entry<String, Long> entry : legacy.entrySet()) {
                    long count = entry.getValue();
                    meta.setValue("local_migration_verified_" + entry.getKey(), count);
                }
                // nowMs is raised to at least 1 because a stored value of 0 or less reads as not
                // verified; for example, nowMs = 0 stores 1.
                long at = RangesKt.coerceAtLeast(nowMs, 1L);
                meta.setValue("local_migration_verified", at);
                return at;
            })).longValue();
            return new JSObject().put("verified", true).put("at", stamped);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads through the database directly rather than the writer; counts lists only the tables
     * that have a stored value.
     */
    public JSObject getVerification(LibraryStore store) {
        MetaDao meta = store.database().metaDao();
        Long at = meta.findValue("local_migration_verified");
        // A missing or non-positive timestamp means not verified, which matches the test in
        // verifyCounts.
        if (at == null || at <= 0) return new JSObject().put("verified", false);
        JSObject counts = new JSObject();
        for (String name : tableNames) {
            Long n = meta.findValue("local_migration_verified_" + name);
            if (n != null) counts.put(name, n);
        }
        return new JSObject().put("verified", true).put("at", at).put("counts", counts);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Table names expected in counts; the list order sets the validation order, so the first
     * missing or negative name in this list is the one reported.
     */
    private static final List<String> tableNames = CollectionsKt.listOf(new String[]{"tracks", "playlists", "playlistItems", "playStats", "ratings", "favorites", "onTheGo"});
}
