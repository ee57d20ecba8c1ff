/*
 * Receives track-change and progress events and replays them on a single daemon worker thread,
 * keeping history work off the caller's thread. The first task builds the PlaybackTracker, its
 * store and a PendingOps queue from the store provider. It also installs a position recorder that
 * queues scrobbles for server-backed tracks. Because one worker thread runs tasks in submission
 * order, a start always reaches the tracker before any end submitted after it. stop() queues a
 * final flush, shuts the worker down and waits briefly for it.
 */
package app.playback;

import android.util.Log;

import app.history.PlaybackTracker;
import app.sync.PendingOps;

import kotlin.text.StringsKt;

import com.jalvirix.librarydb.db.LibraryDatabase;
import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.TrackEntity;
import com.jalvirix.librarydb.db.TrackQueryDao;

import kotlin.Unit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlayHistorySink implements PlaybackListener2 {
   private static final PlayHistorySink.Sentinel sentinel = new PlayHistorySink.Sentinel(null);
   /**
    * These three fields are written only by getOrCreateTracker. Every caller of that method runs
    * on the single worker thread, so access to them is never concurrent.
    */
   private LibraryStore database;
   private PlaybackTracker tracker;
   private PendingOps progressSink;
   private final Function0 storeProvider;
   private final ExecutorService executor;

   public PlayHistorySink(Function0 storeProvider) {
      Intrinsics.checkNotNullParameter(storeProvider, "storeProvider");
      this.storeProvider = storeProvider;
      // The thread factory names the worker "npod-history" and marks it daemon, so a pending task
      // never keeps the process alive.
      this.executor = Executors.newSingleThreadExecutor(runnable -> executor$lambda$1(runnable));
   }

   /**
    * Task body for a progress or end event. It creates the tracker if none exists yet, then
    * reports the end to it.
    */
   private static final Unit getOrCreateTracker$lambda$5$lambda$4(PlayHistorySink sink, String trackId, EndReason reason, long positionMs, long durationMs) {
      sink.getOrCreateTracker().end(trackId, reason, positionMs, durationMs);
      return Unit.INSTANCE;
   }

   private static final Thread executor$lambda$1(Runnable runnable) {
      Thread thread = new Thread(runnable, "npod-history");
      thread.setDaemon(true);
      return thread;
   }

   /**
    * Lazy setup: the store provider is invoked only while no tracker exists. database is assigned
    * before the tracker is built, which startTracking relies on right after this call.
    */
   private final PlaybackTracker getOrCreateTracker() {
      PlaybackTracker existing = this.tracker;
      if (existing != null) {
         return existing;
      }

      LibraryStore store = (LibraryStore) this.storeProvider.invoke();
      this.database = store;
      // The queue gets the wall clock as its time source.
      PendingOps pendingOps = this.progressSink = new PendingOps(store, () -> System.currentTimeMillis());
      PlaybackTracker created = new PlaybackTracker(store);
      created.setPositionRecorder((trackId, positionMs) -> {
         getOrCreateTracker$lambda$5(store, pendingOps, trackId, positionMs);
         return Unit.INSTANCE;
      });
      this.tracker = created;
      return created;
   }

   /**
    * Looks up the track to decide whether to scrobble. Tracks missing from the database have no
    * server id and are skipped. A JSONException is logged and dropped so that recording the
    * position does not fail.
    */
   private static final void getOrCreateTracker$lambda$5(LibraryStore store, PendingOps pendingOps, String trackId, long positionMs) {
      Intrinsics.checkNotNullParameter(trackId, "trackId");
      TrackEntity track = store.database().trackDao().getTrackById(trackId);
      String serverId;
      if (track != null) {
         serverId = track.getServerId();
      } else {
         serverId = null;
      }

      // Only server-backed tracks that are not Apple Music get scrobbled
      if (serverId != null && !StringsKt.startsWith(serverId, "applemusic:", false)) {
         try {
            pendingOps.enqueueScrobble(trackId, positionMs);
         } catch (JSONException e) {
            Log.w("PlayHistorySink", "scrobble not queued", e);
         }
      }
   }

   /**
    * Once the executor has been shut down, execute rejects new work, and the event is silently
    * dropped. As a result, events arriving after stop() are ignored.
    */
   private final void submit(String label, Function0 block) {
      try {
         this.executor.execute(() -> submit$lambda$3(block, label));
      } catch (RejectedExecutionException e) {
      }
   }

   /**
    * Catches every Throwable and logs it with its label, for example "start failed", so one bad
    * event does not surface out of the worker task.
    */
   private static final void submit$lambda$3(Function0 block, String label) {
      try {
         block.invoke();
      } catch (Throwable e) {
         Log.w("PlayHistorySink", label + " failed", e);
      }
   }

   /**
    * Reads the field without creating a tracker, so nothing is flushed if no event was ever
    * processed.
    */
   private static final Unit flushTracker(PlayHistorySink sink) {
      PlaybackTracker existing = sink.tracker;
      if (existing != null) {
         existing.flush();
      }

      return Unit.INSTANCE;
   }

   /**
    * Shared direct items are skipped. So is any track whose database record has a mediaKind. Only
    * tracks that are missing from the database, or have a null mediaKind, start being tracked.
    */
   private static final Unit startTracking(String trackId, PlayHistorySink sink, Long startMs, String sourceId) {
      if (DirectItemStore.INSTANCE.isShared(trackId)) {
         return Unit.INSTANCE;
      }

      // Called before the lookup below, because it is what fills in sink.database on first use.
      PlaybackTracker current = sink.getOrCreateTracker();
      LibraryStore store = sink.database;
      LibraryDatabase libraryDatabase;
      TrackQueryDao trackDao;
      TrackEntity track;
      String mediaKind;
      if (store != null && (libraryDatabase = store.database()) != null && (trackDao = libraryDatabase.trackDao()) != null
            && (track = trackDao.getTrackById(trackId)) != null) {
         mediaKind = track.getMediaKind();
      } else {
         mediaKind = null;
      }

      if (mediaKind != null) {
         return Unit.INSTANCE;
      }

      current.start(trackId, startMs, sourceId);
      return Unit.INSTANCE;
   }

   @Override
   public void onTrackChanged(String trackId, Long startMs, String sourceId) {
      Intrinsics.checkNotNullParameter(trackId, "trackId");
      PlayHistorySink sink = this;
      this.submit("start", () -> startTracking(trackId, sink, startMs, sourceId));
   }

   @Override
   public void onPlaybackProgress(String trackId, EndReason reason, long positionMs, long durationMs) {
      Intrinsics.checkNotNullParameter(trackId, "trackId");
      Intrinsics.checkNotNullParameter(reason, "reason");
      PlayHistorySink sink = this;
      this.submit("end", () -> getOrCreateTracker$lambda$5$lambda$4(sink, trackId, reason, positionMs, durationMs));
   }

   /**
    * The flush is queued behind any pending events, and shutdown still lets queued tasks run. The
    * wait is capped at 1000 ms; if it is interrupted or runs out, the method returns anyway.
    */
   public final void stop() {
      PlayHistorySink sink = this;
      this.submit("endAll", () -> flushTracker(sink));
      this.executor.shutdown();

      try {
         this.executor.awaitTermination(1000L, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
      }
   }

   private static final class Sentinel {
      private Sentinel() {
      }

      public Sentinel(DefaultConstructorMarker marker) {
         this();
      }
   }
}
