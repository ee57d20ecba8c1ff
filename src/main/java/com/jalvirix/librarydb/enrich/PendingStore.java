/*
 * Records in SharedPreferences which track ids still need enrichment, switching to an all-pending
 * flag when an id list would be unusable or too large. A worker takes a snapshot, processes it,
 * then passes it to acknowledge. acknowledge removes only the snapshotted ids and clears the flag
 * only if pending_all_seq has not moved since, so work queued meanwhile is not lost.
 */
package com.jalvirix.librarydb.enrich;

import android.content.SharedPreferences;

import kotlin.collections.SetsKt;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Track ids waiting for enrichment, kept in SharedPreferences. A null or empty id list, or more than
 * 20000 ids, marks everything as pending instead.
 */
public final class PendingStore {
    public static final PendingStore.Companion COMPANION = new PendingStore.Companion();
    private final SharedPreferences prefs;

    public PendingStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void addPending(Collection ids) {
        Set<String> it = prefs.getStringSet("pending_ids", SetsKt.emptySet());
        // The stored set is copied because a set returned by getStringSet must not be modified.
        HashSet set2 = new HashSet((Collection) (it != null ? it : SetsKt.emptySet()));
        if (ids != null) {
            set2.addAll((Collection) ids);
        }
        HashSet pending = set2;
        SharedPreferences.Editor editor = prefs.edit();
        // Example: 19990 stored ids plus 20 new distinct ones make 20010, over the limit, so the
        // list is dropped and pending_all is set; a null or empty ids argument takes the same
        // branch.
        if (ids != null && !ids.isEmpty() && pending.size() <= 20000) {
            editor.putStringSet("pending_ids", pending);
        } else {
            // Each switch to all-pending bumps pending_all_seq, so acknowledge can tell when the
            // flag was set again after a snapshot.
            editor.putBoolean("pending_all", true).putLong("pending_all_seq", prefs.getLong("pending_all_seq", 0L) + 1).remove("pending_ids");
        }
        // apply updates the in-memory values at once and writes to disk asynchronously.
        editor.apply();
    }

    public PendingStore.Snapshot snapshot() {
        Set<String> it = prefs.getStringSet("pending_ids", SetsKt.emptySet());
        // Copies the ids so later edits to the preferences do not change the snapshot.
        Set set = new HashSet((Collection) (it != null ? it : SetsKt.emptySet()));
        return new PendingStore.Snapshot(prefs.getBoolean("pending_all", false), set, prefs.getLong("pending_all_seq", 0L));
    }

    public void acknowledge(PendingStore.Snapshot s) {
        SharedPreferences.Editor editor;
        Set<String> it = prefs.getStringSet("pending_ids", SetsKt.emptySet());
        HashSet set = new HashSet((Collection) (it != null ? it : SetsKt.emptySet()));
        // Ids added after the snapshot are not in s.getIds() and stay pending.
        set.removeAll((Collection) s.getIds());
        // The "all" flag is cleared only if nothing re-marked everything since the snapshot.
        if (s.getAll() && prefs.getLong("pending_all_seq", 0L) == s.getAllSeq()) {
            editor = prefs.edit().putStringSet("pending_ids", set).putBoolean("pending_all", false);
        } else {
            // Reached when the snapshot was not all-pending or the seq moved, e.g. a snapshot at
            // seq 3 followed by an overflowing addPending that raised it to 4; pending_all then
            // stays true.
            editor = prefs.edit().putStringSet("pending_ids", set);
        }
        editor.apply();
    }

    public boolean hasPending() {
        if (prefs.getBoolean("pending_all", false)) return true;
        Set<String> it = prefs.getStringSet("pending_ids", SetsKt.emptySet());
        return !((Collection) (it != null ? it : SetsKt.emptySet())).isEmpty();
    }

    public static final class Companion {
        private Companion() {}
    }

    /**
     * Point-in-time view, handed back to acknowledge so that only what was processed gets cleared.
     */
    public static final class Snapshot {
        private final boolean all;
        private final Set ids;
        private final long allSeq;

        public Snapshot(boolean all, Set ids, long allSeq) {
            this.all = all;
            this.ids = ids;
            this.allSeq = allSeq;
        }

        public boolean getAll() {
            return all;
        }

        public long getAllSeq() {
            return allSeq;
        }

        public Set getIds() {
            return ids;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PendingStore.Snapshot)) return false;
            PendingStore.Snapshot that = (PendingStore.Snapshot) o;
            return all == that.all
                    && Objects.equals(ids, that.ids)
                    && allSeq == that.allSeq;
        }

        @Override
        public int hashCode() {
            return (Boolean.hashCode(all) * 31 + ids.hashCode()) * 31 + Long.hashCode(allSeq);
        }

        @Override
        public String toString() {
            return "Snapshot(all=" + all
                    + ", ids=" + ids
                    + ", allSeq=" + allSeq
                    + ")";
        }
    }
}
