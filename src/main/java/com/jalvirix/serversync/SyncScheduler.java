/*
 * Schedules the background job that sends queued pending operations to the configured sync
 * providers, always through one unique WorkManager job. drainPending sends the ops through each
 * configured provider's client and returns the earliest pending time among servers that some
 * provider can still use. beginDrain and onDrainFinished bracket a run. While a run is active,
 * enqueue requests only set a rerun flag. When the run finishes, the next job is scheduled from
 * the failure backoff, the rerun flag or the earliest pending time, in that order. The flags and
 * the failure count are static state shared by all callers.
 */
package com.jalvirix.serversync;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.ServerEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.sync.PendingOpSender;
import app.sync.PendingOps;

public final class SyncScheduler {
    public static final SyncScheduler INSTANCE = new SyncScheduler();
    private static final AtomicBoolean draining = new AtomicBoolean(false);
    private static final AtomicBoolean pendingRerun = new AtomicBoolean(false);
    private static final AtomicInteger consecutiveFailures = new AtomicInteger(0);

    private SyncScheduler() {
    }

    /**
     * Bit 2 of mask substitutes the shared registry, and bit 4 substitutes the current clock.
     */
    public static Long drainPending$default(SyncScheduler scheduler, LibraryStore store, ProviderRegistry registry, long now, int mask, Object marker) {
        return scheduler.drainPending(store, (mask & 2) != 0 ? ProviderRegistry.INSTANCE : registry, (mask & 4) != 0 ? System.currentTimeMillis() : now);
    }

    public static void onDrainFinished$default(SyncScheduler scheduler, Context context, Long earliest, long now, boolean failed, int mask, Object marker) {
        scheduler.onDrainFinished(context, earliest, (mask & 4) != 0 ? System.currentTimeMillis() : now, (mask & 8) != 0 ? false : failed);
    }

    public final Long drainPending(LibraryStore store, ProviderRegistry registry, long now) {
        PendingOps ops = new PendingOps(store, null, 2, null);
        List<SyncProvider> configured = registry.getConfigured();
        for (SyncProvider provider : configured) {
            PendingOpSender client = provider.getClient();
            // getConfigured kept only providers with a non-null client, so this throws if a client
            // has become null since.
            Objects.requireNonNull(client);
            ops.drain(client, now);
        }
        // Servers that at least one configured provider can still use.
        List<ServerEntity> usable = new ArrayList<>();
        for (ServerEntity server : (Iterable<ServerEntity>) store.database().sourceDao().servers()) {
            for (SyncProvider provider : configured) {
                boolean serverUsable;
                try {
                    PendingOpSender client = provider.getClient();
                    Objects.requireNonNull(client);
                    serverUsable = client.isServerUsable(server.getId(), server.getProvider());
                } catch (Throwable th) {
                    serverUsable = false;
                }
                if (serverUsable) {
                    usable.add(server);
                    // One usable provider is enough, and the break keeps a server from being added
                    // once per provider.
                    break;
                }
            }
        }
        List<String> usableIds = new ArrayList<>(usable.size());
        for (ServerEntity server : usable) {
            usableIds.add(server.getId());
        }
        if (usableIds.isEmpty()) {
            // Null tells onDrainFinished that there is nothing to wait for, so no timed drain is
            // queued.
            return null;
        }
        return store.database().syncDao().findLastRemoteId(usableIds);
    }

    public final void beginDrain() {
        // Clearing the rerun flag at the start means only requests that arrive during this run
        // trigger a rerun.
        draining.set(true);
        pendingRerun.set(false);
    }

    public final void onDrainFinished(Context context, Long earliest, long now, boolean failed) {
        draining.set(false);
        if (!failed) {
            consecutiveFailures.set(0);
        }
        if (failed) {
            // A failure drops any requested rerun, because the backoff job takes its place.
            pendingRerun.set(false);
            enqueueDrain(context, backoffMs(consecutiveFailures.incrementAndGet()));
        } else if (pendingRerun.getAndSet(false)) {
            enqueueDrain(context, 1500L);
        } else if (earliest != null) {
            // For overdue ops, earliest minus now is negative, and enqueueDrain clamps it to an
            // immediate start.
            enqueueDrain(context, earliest.longValue() - now);
        }
    }

    public final void scheduleForServer(Context context, String serverId) {
        if (!ProviderRegistry.INSTANCE.getConfigured().isEmpty()) {
            enqueueDrain(context, 1500L);
        }
    }

    // One minute doubled per further failure, at most 30 minutes.
    public final long backoffMs(int failures) {
        // Example: 1 failure gives 60000, and 3 failures give 60000<<2 = 240000. For 6 or more
        // failures the shift stays at 5, giving 1920000, which is capped to 1800000. Zero or
        // negative counts give 60000.
        return Math.min(60000L << Math.max(0, Math.min(failures - 1, 5)), 1800000L);
    }

    public final void enqueueDrain(Context context, long delayMs) {
        if (ProviderRegistry.INSTANCE.getConfigured().isEmpty()) {
            return;
        }
        // Requests made during a run fold into a single rerun, which onDrainFinished queues 1.5 s
        // after the run.
        if (draining.get()) {
            pendingRerun.set(true);
            return;
        }
        OneTimeWorkRequest drainRequest = new OneTimeWorkRequest.Builder(PendingDrainWorker.class).setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).setInitialDelay(Math.max(delayMs, 0L), TimeUnit.MILLISECONDS).build();
        // REPLACE cancels any job still waiting under this name, so at most one drain is queued
        // and the latest delay wins. The job only runs while a network is connected.
        WorkManager.getInstance(context).enqueueUniqueWork("npod-pending-drain", ExistingWorkPolicy.REPLACE, drainRequest);
    }
}
