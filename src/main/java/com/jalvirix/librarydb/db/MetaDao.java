/*
 * Abstract access to library metadata: subclasses supply the raw queries, while the concrete
 * methods read the library revision, ensure a revision key and read it back, turn keys into
 * pending recompute rows, and delete keys in bounded chunks.
 */
package com.jalvirix.librarydb.db;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class MetaDao {
    protected abstract void deleteChunk(String kind, List keys);

    protected abstract void ensureKey(String key);

    public abstract int count();

    public abstract void insertPending(List pending);

    public abstract List listKeys(String kind);

    public abstract Long findValue(String key);

    public abstract void setValue(String key, long value);

    /**
     * A missing library_revision reads as 0.
     */
    public final long getLibraryRevision() {
        Long value = findValue("library_revision");
        return value != null ? value.longValue() : 0L;
    }

    public final long bumpRevision(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // ensureKey runs first; a null value still reads as 0.
        ensureKey(key);
        Long value = findValue(key);
        return value != null ? value.longValue() : 0L;
    }

    public final void markRecompute(String kind, Collection keys) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(keys, "keys");
        // Nulls are dropped and duplicates removed in first-seen order; e.g. keys [a, null, a, b]
        // give two rows, (kind, a) and (kind, b).
        Iterable iterable = (Iterable) CollectionsKt.distinct((Iterable) CollectionsKt.filterNotNull((Iterable) keys));
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(new PendingRecomputeEntity(kind, (String) it.next()));
        }
        insertPending(arrayList);
    }

    /** Hands the keys to [deleteChunk] in chunks of 900. */
    public final void deleteInChunks(String kind, List keys) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(keys, "keys");
        // E.g. 2000 keys make three calls with 900, 900 and 200 keys; an empty list makes no call.
        for (List chunk : (List<List>) CollectionsKt.chunked((Iterable) keys, 900)) {
            deleteChunk(kind, chunk);
        }
    }
}
