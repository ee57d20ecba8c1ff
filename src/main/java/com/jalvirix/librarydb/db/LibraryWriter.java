package com.jalvirix.librarydb.db;

import android.util.Log;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Single-writer executor for library writes.
 *
 * Each block runs on the one writer thread inside `database.runInTransaction`;
 * a nested call made while a write transaction is open reuses it. Revisions
 * are bumped inside the transaction and listeners are notified after it
 * commits, so a rolled-back transaction notifies no listeners.
 */
public final class LibraryWriter {
    public static final Companion Companion = new Companion(null);

    /** Kinds whose changes don't bump content_revision (only library_revision). */
    private static final Set nonContentTables = SetsKt.setOf(new String[]{"ratings", "favorites", "user_data", "playlists", "lyrics", "sources", "artwork", "servers", "audiobooks", "audiobook_progress"});
    private final LibraryDatabase database;
    private final ExecutorService executor;
    private final AtomicLong maxTransactionNanos = new AtomicLong(0L);
    private final CopyOnWriteArrayList<kotlin.jvm.functions.Function1> listeners = new CopyOnWriteArrayList<>();

    /**
     * This is volatile because execute reads it from any thread. The factory reassigns it whenever
     * the executor creates a new thread.
     */
    private volatile Thread writerThread;
    /**
     * This is read and written only on the writer thread, so it is not volatile.
     */
    private PendingChanges activeTransaction;

    public LibraryWriter(LibraryDatabase database) {
        Intrinsics.checkNotNullParameter(database, "db");
        this.database = database;
        this.executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                LibraryWriter.this.writerThread = new Thread(r, "librarydb-writer");
                return LibraryWriter.this.writerThread;
            }
        });
    }

    /** Register a listener for change notifications. Notifications fire
     * on the writer thread after a successful commit. Returns true if the
     * listener was added. */
    public final boolean addListener(kotlin.jvm.functions.Function1<? super LibraryChange, ?> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        return this.listeners.add(listener);
    }

    /** Remove a listener. Returns true if the listener was registered. */
    public final boolean removeListener(kotlin.jvm.functions.Function1 listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        return this.listeners.remove(listener);
    }

    /**
     * Run the block on the writer thread, return a future.
     */
    public final <T> Future<T> submit(kotlin.jvm.functions.Function1<? super PendingChanges, ? extends T> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        Future<T> future = this.executor.submit(() -> runSubmitted(this, block));
        Intrinsics.checkNotNullExpressionValue(future, "submit(...)");
        return future;
    }

    /**
     * Run the block on the writer thread and return its result.
     *
     * On the writer thread the block runs synchronously, inside the open
     * write transaction if there is one. On any other thread the call
     * blocks until the block has returned on the writer thread.
     *
     * Exceptions thrown by the block propagate unwrapped; the surrounding
     * `database.runInTransaction` rolls back automatically.
     */
    public final <T> T execute(kotlin.jvm.functions.Function1<? super PendingChanges, ? extends T> block) {
        try {
            Intrinsics.checkNotNullParameter(block, "block");
            // Without this check, a block already on the writer thread would submit to its own
            // single-thread executor and then wait on itself forever.
            if (Thread.currentThread() == this.writerThread) {
                return runInWriteTransaction(block);
            }
            try {
                return submit(block).get();
            } catch (ExecutionException e) {
                // The exception is unwrapped so callers see the block's own exception rather than
                // ExecutionException.
                Throwable cause = e.getCause();
                throw cause != null ? cause : e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private final <T> T runInWriteTransaction(kotlin.jvm.functions.Function1<? super PendingChanges, ? extends T> block) {
        PendingChanges pendingChanges = this.activeTransaction;
        // A nested call runs inside the outer transaction with the same PendingChanges. Its
        // changes merge with the outer ones, and the outer call notifies listeners once.
        if (pendingChanges != null) {
            return block.invoke(pendingChanges);
        }
        PendingChanges changes = new PendingChanges(this.database);
        this.activeTransaction = changes;
        kotlin.jvm.internal.Ref.LongRef longRef = new kotlin.jvm.internal.Ref.LongRef();
        long startNanos = System.nanoTime();
        T result;
        try {
            result = this.database.runInTransaction(() -> transactionBody(block, changes, this, longRef));
        } finally {
            // This is cleared in finally so a throwing block does not leave a stale transaction
            // for the next call. The duration is recorded even when the block fails.
            this.activeTransaction = null;
            long elapsed = System.nanoTime() - startNanos;
            this.maxTransactionNanos.accumulateAndGet(elapsed, (old, x) -> maxNanos(old, x));
        }
        // A transaction with no changes and no invalidate-all notifies no listeners.
        if (!changes.isDirty() && !changes.isInvalidateAll()) {
            return result;
        }
        LibraryChange libraryChange = new LibraryChange(longRef.element, CollectionsKt.toSet(changes.getKinds()), CollectionsKt.toSet(changes.getAlbumKeys()), changes.isInvalidateAll());
        // The list's iterator is a snapshot, so listeners added or removed during notification do
        // not affect this round.
        Iterator iterator = this.listeners.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        while (iterator.hasNext()) {
            kotlin.jvm.functions.Function1 listener = (kotlin.jvm.functions.Function1) iterator.next();
            // A throwing listener is logged and skipped. The commit still stands, and later
            // listeners still run.
            try {
                listener.invoke(libraryChange);
            } catch (Exception e) {
                Log.w("LibraryWriter", "listener failed", e);
            }
        }
        return result;
    }

    private static final <T> T runSubmitted(LibraryWriter writer, kotlin.jvm.functions.Function1<? super PendingChanges, ? extends T> block) {
        return writer.runInWriteTransaction(block);
    }

    /** Runs the block, then bumps the revisions its changes call for. */
    private static final <T> T transactionBody(kotlin.jvm.functions.Function1<? super PendingChanges, ? extends T> block, PendingChanges tx, LibraryWriter writer, kotlin.jvm.internal.Ref.LongRef bumpedLibraryRevision) {
        // The revision calls come after the block, so they run inside the same transaction and
        // roll back with it.
        T result = block.invoke(tx);
        MetaDao metaDao = writer.database.metaDao();
        if (tx.isInvalidateAll()) {
            metaDao.bumpRevision("user_data_revision");
        }
        // When nothing changed, the current library_revision is read instead, so listeners still
        // receive a revision.
        bumpedLibraryRevision.element = tx.isDirty() ? metaDao.bumpRevision("library_revision") : metaDao.getLibraryRevision();
        if (tx.isDirty()) {
            Set kinds = tx.getKinds();
            if (kinds == null || !kinds.isEmpty()) {
                Iterator it = kinds.iterator();
                while (it.hasNext()) {
                    // content_revision is bumped at most once, and only when a kind outside
                    // nonContentTables changed. For example, {ratings, tracks} bumps it, but
                    // {ratings, favorites} does not.
                    if (!nonContentTables.contains(it.next())) {
                        metaDao.bumpRevision("content_revision");
                        return result;
                    }
                }
            }
        }
        return result;
    }

    private static final long maxNanos(long old, long x) {
        return Math.max(old, x);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
