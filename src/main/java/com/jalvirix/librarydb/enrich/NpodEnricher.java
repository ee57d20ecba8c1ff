/*
 * Runs track enrichment jobs one at a time on a single low-priority background thread, with one
 * instance shared across the process. Manual jobs enter through enqueue; automatic ones enter
 * through runAutomatic, which snapshots the pending track ids, waits on the job by polling, and
 * acknowledges the snapshot only when the result is complete. Each job is a handle holding an id
 * and a cancel flag. The handle sits in the jobs map until the worker takes it and in currentJob
 * while it runs, and both are guarded by lock. Listeners receive progress and completion, and
 * after any non-automatic job the background worker is rescheduled if ids are still pending.
 */
package com.jalvirix.librarydb.enrich;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.media.scan.ScanSummary;

import app.net.ArtworkDownloader;
import app.net.EnrichJob;
import app.net.EnrichKind;
import app.net.EnrichListener;
import app.net.EnrichResult;
import app.net.HttpTextFetcher;
import app.net.NetworkState;
import app.net.RateLimiter;
import app.net.RecentKeyCache;

import com.jalvirix.librarydb.db.ArtworkCache;
import com.jalvirix.librarydb.db.LibraryStore;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class NpodEnricher {
   /**
    * Companion.get fills this once under a class lock; volatile so other threads see a fully built
    * object.
    */
   private static volatile NpodEnricher instance;
   public static final NpodEnricher.Companion Companion = new NpodEnricher.Companion();
   private static final RateLimiter defaultPolicy = new RateLimiter(0, 0L, null, null, 15, null);
   /**
    * Set and cleared by runJob under lock; null between jobs.
    */
   private volatile JobHandle currentJob;
   private final Context context;
   private final LibraryStore database;
   private final File artworkDir;
   private final SharedPreferences prefs;
   private final ExecutorService executor;
   private final CopyOnWriteArrayList<EnrichListener> listeners;
   private final AtomicLong jobIds;
   private final Object lock;
   private final TrackEnrichmentStore artwork;
   private final ItunesLookupCache pipeline;
   private final RecentKeyCache missLog;
   private final PendingStore pendingStore;
   /**
    * Submitted jobs not yet started, keyed by id in insertion order; runJob removes an entry when
    * the worker picks it up. Guarded by lock.
    */
   private final LinkedHashMap<Long, JobHandle> jobs;

   private NpodEnricher(Context context) {
      this.context = context;
      this.database = LibraryStore.Companion.openShared(context);
      File filesDir = context.getFilesDir();
      this.artworkDir = new File(filesDir, "artwork");
      this.prefs = context.getSharedPreferences("librarydb_enrich", 0);
      // A single worker thread means jobs run strictly one after another, so at most one job is
      // ever in currentJob.
      this.executor = Executors.newSingleThreadExecutor(runnable -> newWorkerThread(runnable));
      this.listeners = new CopyOnWriteArrayList<>();
      this.jobIds = new AtomicLong(0L);
      this.lock = new Object();
      this.artwork = new TrackEnrichmentStore(this.database, this.artworkDir);
      HttpTextFetcher fetcher = new HttpTextFetcher();
      ArtworkDownloader downloader = new ArtworkDownloader(new ArtworkCache(this.database, this.artworkDir));
      RateLimiter policy = defaultPolicy;
      this.pipeline = new ItunesLookupCache(fetcher, downloader, policy, 0, 8, null);
      File missFile = new File(context.getFilesDir(), "enrich/itunes-misses.tsv");
      this.missLog = new RecentKeyCache(missFile, 0L, null, 6, null);
      this.pendingStore = new PendingStore(this.prefs);
      this.jobs = new LinkedHashMap<>();
   }

   private Future<EnrichResult> submitJob(JobHandle job) {
      return this.executor.submit(() -> runJob(job));
   }

   /**
    * Moves the job from queued to running in one lock hold, so cancelJobs and getStatus find it in
    * exactly one place. The finally block clears currentJob even when execute throws.
    */
   private EnrichResult runJob(JobHandle job) {
      synchronized (this.lock) {
         this.jobs.remove(job.getId());
         this.currentJob = job;
      }

      EnrichResult result;
      try {
         result = this.execute(job);
      } finally {
         synchronized (this.lock) {
            this.currentJob = null;
         }
      }
      return result;
   }

   public static NpodEnricher getInstance() {
      return instance;
   }

   public static void setInstance(NpodEnricher value) {
      instance = value;
   }

   // Low-priority daemon thread so enrichment never blocks the app or its shutdown.
   private static Thread newWorkerThread(Runnable runnable) {
      Thread thread = new Thread(runnable, "npod-enrich");
      thread.setPriority(1);
      thread.setDaemon(true);
      return thread;
   }

   /**
    * Calls onComplete on each listener. Then, for a job that is not AUTO, it reschedules the
    * worker when automatic mode is on and ids are pending, so ids queued while a manual job ran
    * are not left waiting. Returns the result unchanged so callers can return it directly.
    */
   private EnrichResult notifyListeners(JobHandle job, EnrichResult result) {
      for (EnrichListener l : this.listeners) {
         try {
            l.onComplete(job.getId(), job.getJob().getKind(), result);
         } catch (Throwable ignored) {
            // a failing listener must not affect the others
         }
      }

      if (job.getJob().getKind() != EnrichKind.AUTO && this.isAutoEnabled() && this.pendingStore.hasPending()) {
         EnrichWorker.Companion.schedule(this.context);
      }

      return result;
   }

   /**
    * When the value 2 is set in mask, the given timeout is ignored and 480000 ms (eight minutes)
    * is used instead; marker and the other mask bits are not read.
    */
   public static boolean runAutomatic$default(NpodEnricher enricher, Function0<Boolean> isStopped, long timeoutMs, int mask, Object marker) {
      return enricher.runAutomatic(isStopped, (mask & 2) != 0 ? 480000L : timeoutMs);
   }

   /**
    * A job cancelled while still queued is reported at once, without building a session or an
    * engine. Otherwise the engine gets a throttled progress callback, a stop check, and an online
    * check. The stop check is true on cancel, or for an AUTO job once automatic mode is switched
    * off.
    */
   private EnrichResult execute(JobHandle job) {
      if (job.getCancel().get()) {
         return this.notifyListeners(job, new EnrichResult(0, 0, 0, 0, 0, 0, true, false, 191, null));
      }
      NpodEnricher2 session = new NpodEnricher2(this.context, this.artwork, () -> job.getCancel().get());
      EnrichmentEngine engine = new EnrichmentEngine(this.artwork, this.pipeline, session, this.missLog);
      // A one-element array lets the progress lambda keep the time of the last report across
      // calls. It starts at 0, so the first report always passes the throttle.
      long[] lastReport = new long[1];
      EnrichResult result;
      try {
         result = engine.run(job.getJob(),
               (phase, done, total, position) -> reportProgress(lastReport, job, phase, done, total, position),
               () -> job.getCancel().get() || job.getJob().getKind() == EnrichKind.AUTO && !this.isAutoEnabled(),
               () -> NetworkState.INSTANCE.isOnline(this.context));
      } catch (Throwable failure) {
         // If the engine throws anything, the failure is logged and a fixed result takes the place
         // of the engine's. The finally block closes the session even if building that result
         // fails.
         try {
            Log.w("NpodEnrich", "enrichment failed", failure);
            result = new EnrichResult(0, 0, 0, 1, 0, 0, true, false, 183, null);
         } finally {
            session.close();
         }
         return this.notifyListeners(job, result);
      }
      // The success path closes the session here; the failure path closes it in its own finally
      // block.
      session.close();
      return this.notifyListeners(job, result);
   }

   /**
    * Example: after a report at 1000 ms, a step arriving at 1100 ms is dropped and one at 1300 ms
    * is sent; a step with done 5 of total 5 is sent at any time.
    */
   private void reportProgress(long[] lastReport, JobHandle job, String phase, int done, int total, int position) {
      long now = System.currentTimeMillis();
      // Throttle to one report every 250 ms, but always report the final step.
      if (now - lastReport[0] >= 250L || done >= total) {
         lastReport[0] = now;
         for (EnrichListener l : this.listeners) {
            try {
               l.onProgress(job.getId(), job.getJob().getKind(), phase, done, total, position);
            } catch (Throwable ignored) {
               // a failing listener must not affect the others
            }
         }
      }
   }

   public final boolean addListener(EnrichListener l) {
      return this.listeners.add(l);
   }

   /**
    * Sets the cancel flag on the running job and on each queued job whose id matches, or on all of
    * them when jobId is null; returns whether any flag was set. Cancelled queued jobs stay in the
    * map until the worker reaches them, and execute then reports them without running.
    */
   public final boolean cancelJobs(Long jobId) {
      synchronized (this.lock) {
         List<JobHandle> all = new ArrayList<>();
         JobHandle current = this.currentJob;
         if (current != null) {
            all.add(current);
         }
         all.addAll(this.jobs.values());

         List<JobHandle> matched = new ArrayList<>();
         for (JobHandle it : all) {
            if (jobId != null && it.getId() != jobId.longValue()) {
               continue;
            }
            matched.add(it);
         }
         for (JobHandle it : matched) {
            it.getCancel().set(true);
         }
         return !matched.isEmpty();
      }
   }

   /**
    * Defaults to true when the preference has never been written.
    */
   public final boolean isAutoEnabled() {
      return this.prefs.getBoolean("auto_enabled", true);
   }

   /**
    * Example: added 5 but only 3 ids listed, so null is passed instead of the partial list.
    */
   public final void queueResults(ScanSummary s) {
      if (s.getOk() && !s.getCancelled() && s.getAdded() > 0) {
         Collection<String> addedIds = s.getAddedIds().size() >= s.getAdded() ? s.getAddedIds() : null;
         this.addMisses(addedIds);
      }
   }

   public final boolean removeListener(EnrichListener l) {
      return this.listeners.remove(l);
   }

   /**
    * Updated under lock because runAutomatic snapshots and acknowledges the same store under that
    * lock.
    */
   public final void addMisses(Collection<String> trackIds) {
      synchronized (this.lock) {
         this.pendingStore.addPending(trackIds);
      }
      if (this.isAutoEnabled()) {
         EnrichWorker.Companion.schedule(this.context);
      }
   }

   /**
    * Returns false only when isStopped is true at the end, or when an incomplete non-null result
    * reports offline. Every other outcome, including a wait that failed with no result, returns
    * true.
    */
   public final boolean runAutomatic(Function0<Boolean> isStopped, long timeoutMs) {
      if (!this.isAutoEnabled()) {
         return true;
      }
      PendingStore.Snapshot snapshot;
      synchronized (this.lock) {
         snapshot = this.pendingStore.snapshot();
      }
      // Nothing pending and no request for everything means there is no work, which counts as
      // success.
      if (!snapshot.getAll() && snapshot.getIds().isEmpty()) {
         return true;
      }
      EnrichResult result = null;
      // A snapshot flagged all sends null ids to the job; otherwise it sends the snapshot's ids.
      JobHandle auto = new JobHandle(this.jobIds.incrementAndGet(),
            new EnrichJob(EnrichKind.AUTO, snapshot.getAll() ? null : snapshot.getIds(), false, false, 8, null));
      synchronized (this.lock) {
         // Put into jobs before submission so runJob's remove always finds it, and so the job is
         // visible to cancelJobs, setAutoEnabled and getStatus from the start.
         this.jobs.put(auto.getId(), auto);
      }
      Future<EnrichResult> future = this.submitJob(auto);
      long deadline = System.currentTimeMillis() + timeoutMs;
      boolean offline = false;
      // Polls the future once a second so the stop check and the deadline are rechecked between
      // waits. Any exception other than the timeout ends the wait with result null; this includes
      // the job throwing and the calling thread being interrupted.
      while (result == null) {
         try {
            if (isStopped.invoke()) {
               auto.getCancel().set(true);
            }
            // Past the deadline the job is asked to stop once; the loop still waits for it to finish.
            if (!offline && System.currentTimeMillis() >= deadline) {
               auto.getCancel().set(true);
               offline = true;
            }
            try {
               result = future.get(1000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException ignored) {
               // poll again
            }
         } catch (Exception e) {
            Log.w("NpodEnrich", "automatic enrichment wait failed", e);
            break;
         }
      }

      // Only a complete result acknowledges the snapshot taken before the job ran.
      if (result != null && result.getComplete()) {
         synchronized (this.lock) {
            this.pendingStore.acknowledge(snapshot);
         }
         return true;
      }

      // An incomplete run that was neither stopped nor offline still reports success. If the
      // deadline had cancelled it, the worker is scheduled again while ids remain pending.
      if (!isStopped.invoke() && (result == null || !result.getOffline())) {
         if (offline && this.isAutoEnabled() && this.pendingStore.hasPending()) {
            EnrichWorker.Companion.schedule(this.context);
         }
         return true;
      }
      return false;
   }

   /**
    * The preference is written first, so the engine's stop check, which rereads it, sees the new
    * value. Turning the mode off cancels every running or queued AUTO job and the scheduled
    * worker. Turning it on schedules the worker only if ids are pending.
    */
   public final void setAutoEnabled(boolean enabled) {
      this.prefs.edit().putBoolean("auto_enabled", enabled).apply();
      if (!enabled) {
         synchronized (this.lock) {
            List<JobHandle> all = new ArrayList<>();
            JobHandle current = this.currentJob;
            if (current != null) {
               all.add(current);
            }
            all.addAll(this.jobs.values());

            List<JobHandle> autoJobs = new ArrayList<>();
            for (JobHandle it : all) {
               if (it.getJob().getKind() == EnrichKind.AUTO) {
                  autoJobs.add(it);
               }
            }
            for (JobHandle it : autoJobs) {
               it.getCancel().set(true);
            }
         }
         EnrichWorker.Companion.cancel(this.context);
         return;
      }
      if (this.pendingStore.hasPending()) {
         EnrichWorker.Companion.schedule(this.context);
      }
   }

   /**
    * Queued AUTO jobs are left alone, and the new job still runs after everything already queued
    * on the single thread. The returned id can be passed to cancelJobs.
    */
   public final long enqueue(EnrichJob job) {
      JobHandle handle = new JobHandle(this.jobIds.incrementAndGet(), job);
      synchronized (this.lock) {
         // A manual job preempts a running automatic one.
         if (job.getKind() != EnrichKind.AUTO) {
            JobHandle running = this.currentJob;
            if (running != null && running.getJob().getKind() == EnrichKind.AUTO) {
               running.getCancel().set(true);
            }
         }
         this.jobs.put(handle.getId(), handle);
      }
      this.submitJob(handle);
      return handle.getId();
   }

   /**
    * Reads the running job, the queue size and the pending flag in one lock hold so that all three
    * describe the same moment; token and kind are null when nothing is running.
    */
   public final Status getStatus() {
      synchronized (this.lock) {
         Long token = this.currentJob != null ? Long.valueOf(this.currentJob.getId()) : null;
         EnrichKind kind = this.currentJob != null ? this.currentJob.getJob().getKind() : null;
         int queued = this.jobs.size();
         boolean pending = this.pendingStore.hasPending();
         return new Status(token, kind, queued, pending);
      }
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * The second read inside the class lock stops two threads from each building an instance.
       * The application context is stored, so the singleton holds no shorter-lived context.
       */
      public static NpodEnricher get(Context context) {
         NpodEnricher current = NpodEnricher.getInstance();
         if (current == null) {
            synchronized (Companion.class) {
               current = NpodEnricher.getInstance();
               if (current == null) {
                  Context appContext = context.getApplicationContext();
                  current = new NpodEnricher(appContext);
                  NpodEnricher.setInstance(current);
               }
            }
         }
         return current;
      }

      /**
       * Repeats the summary checks so that a scan which added nothing never creates the singleton;
       * any throwable from creation or queueing is logged and swallowed.
       */
      public final void queueIfNeeded(Context context, ScanSummary s) {
         if (s.getOk() && !s.getCancelled() && s.getAdded() > 0) {
            try {
               get(context).queueResults(s);
            } catch (Throwable e) {
               Log.w("NpodEnrich", "could not queue the enrichment", e);
            }
         }
      }
   }

   /**
    * The cancel flag is shared with the engine's stop check and the session, and it is set by
    * cancelJobs, enqueue, setAutoEnabled and runAutomatic.
    */
   private static final class JobHandle {
      private final long id;
      private final EnrichJob job;
      private final AtomicBoolean cancel;

      public JobHandle(long id, EnrichJob job, AtomicBoolean cancel) {
         this.id = id;
         this.job = job;
         this.cancel = cancel;
      }

      public JobHandle(long id, EnrichJob job) {
         this(id, job, new AtomicBoolean(false));
      }

      public final AtomicBoolean getCancel() {
         return this.cancel;
      }

      public final EnrichJob getJob() {
         return this.job;
      }

      public final long getId() {
         return this.id;
      }
   }

   /**
    * A value snapshot returned by getStatus; equality and hashing cover all four fields.
    */
   public static final class Status {
      private final Long token;
      private final EnrichKind kind;
      private final int queued;
      private final boolean pending;

      public Status(Long token, EnrichKind kind, int queued, boolean pending) {
         this.token = token;
         this.kind = kind;
         this.queued = queued;
         this.pending = pending;
      }

      public final EnrichKind getKind() {
         return this.kind;
      }

      public final boolean getPending() {
         return this.pending;
      }

      public final int getQueued() {
         return this.queued;
      }

      public final Long getToken() {
         return this.token;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         }
         if (!(other instanceof Status)) {
            return false;
         }
         Status that = (Status) other;
         if (!Objects.equals(this.token, that.token)) {
            return false;
         }
         if (this.kind != that.kind) {
            return false;
         }
         if (this.queued != that.queued) {
            return false;
         }
         return this.pending == that.pending;
      }

      @Override
      public int hashCode() {
         int result = (this.token == null ? 0 : this.token.hashCode()) * 31;
         EnrichKind kind = this.kind;
         return ((result + (kind != null ? kind.hashCode() : 0)) * 31 + Integer.hashCode(this.queued)) * 31 + Boolean.hashCode(this.pending);
      }

      @Override
      public String toString() {
         return "Status(token=" + this.token + ", kind=" + this.kind + ", queued=" + this.queued + ", pending=" + this.pending + ")";
      }
   }
}
