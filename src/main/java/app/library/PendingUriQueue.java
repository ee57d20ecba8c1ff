/*
 * Keeps one process-wide list of pending URI strings guarded by a lock: enqueue adds cleaned URIs
 * and then runs the registered listener outside the lock, and drain takes a snapshot and clears
 * the list under the same lock. The listener lives in a volatile field, so setListener needs no
 * lock, and it runs on the thread that called enqueue.
 */
package app.library;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class PendingUriQueue {

    public static final PendingUriQueue INSTANCE = new PendingUriQueue();

    private static final Object lock = new Object();

    private static final ArrayList<String> pendingUris = new ArrayList<>();

    private static volatile Runnable listener;

    private PendingUriQueue() {
    }

    // Trims the URIs, drops blank ones and duplicates and queues at most 50 of them; the queue holds at most 200.
    public static final void enqueue(List uris) {
        ArrayList<String> trimmed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(uris, 10));
        for (Object uri : uris) {
            trimmed.add(StringsKt.trim((CharSequence) (String) uri).toString());
        }

        List<String> nonEmpty = new ArrayList<>();
        for (String uri : trimmed) {
            if (uri.length() > 0) {
                nonEmpty.add(uri);
            }
        }

        // Duplicates are removed keeping first occurrence before the 50 cap, so 60 entries with 20
        // repeats still give 40.
        List batch = CollectionsKt.take(CollectionsKt.distinct(nonEmpty), 50);
        if (!batch.isEmpty()) {
            synchronized (lock) {
                for (Object item : batch) {
                    String uri = (String) item;
                    // URIs already queued, and any beyond the 200th, are dropped without notice.
                    if (!pendingUris.contains(uri) && pendingUris.size() < 200) {
                        pendingUris.add(uri);
                    }
                }
            }

            // The field is read once so a concurrent setListener(null) cannot clear it between the
            // check and the call; the listener still fires when every URI was already queued.
            Runnable current = listener;
            if (current != null) {
                current.run();
            }
        }
    }

    public static final List drain() {
        List drained;
        synchronized (lock) {
            // Copying and clearing under the lock means no enqueue can land between the two and be
            // lost.
            drained = CollectionsKt.toList(pendingUris);
            pendingUris.clear();
        }
        return drained;
    }

    public final void setListener(Runnable newListener) {
        listener = newListener;
    }
}
