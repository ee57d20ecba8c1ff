/*
 * Routes one queue of plan items across several Media3 Player engines and presents them to the
 * caller as a single player with one state, position, volume and speed. setQueue either reshapes
 * the items on the engine already playing (updateQueue) or loads the queue from scratch
 * (loadQueue), and scheduleNext then posts handler tasks. These tasks preload the following
 * segment onto a second engine, optionally start a volume crossfade stepped every 40 ms, and lead
 * to handover when the current engine reaches ENDED. Shared fields track the current, preloaded,
 * fading-in and fading-out players, the queue index, and the error, ended and stopped flags. The
 * internalOps counter keeps each EngineListener from reacting to changes the router makes itself.
 * EnginePolicy supplies crossfade settings and which players are managed, and RouterListener
 * receives item, error and state events.
 */
package app.playback;

import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import androidx.media3.common.PlaybackException;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import androidx.media3.cast.CastPlayer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;

import kotlin.ranges.RangesKt;

/**
 * The router keeps these relations between its fields. currentPlayer plays the queue item at
 * currentIndex on currentEngine. preloadedPlayer holds the segment whose first item is
 * preloadedTrackId. crossfadeOutPlayer is non-null only while a fade runs, and during a fade
 * crossfadeInPlayer is the same object as currentPlayer.
 */
public final class EngineRouter {
   public static final Companion Companion = new Companion(null);
   /**
    * The player fading in. startCrossfade sets it to the former preloaded player, which also
    * becomes currentPlayer. It is null whenever no fade is running.
    */
   private Player crossfadeInPlayer;
   /**
    * Length of the running fade. stepCrossfade divides the incoming player's position by it to get
    * fade progress, and endCrossfade resets it to 0.
    */
   private long crossfadeDurationMs;
   private RouterListener listener;
   private EnginePolicy policy;
   /**
    * The last batch given to setQueue. Its generation is the queue id passed to every
    * RouterListener call, and runRetry compares against it by identity.
    */
   private ItemBatch queue;
   /**
    * Index into queue items of the item the current engine is playing. It is moved by handover, by
    * startCrossfade, by updateQueue, and by forward media item transitions in EngineListener.
    */
   private int currentIndex;
   private Player currentPlayer;
   private TrackResolver.PlaybackEngine currentEngine;
   /**
    * preloadedPlayer is always set and cleared together with preloadedTrackId, which names the
    * first item loaded on that player.
    */
   private Player preloadedPlayer;
   private String preloadedTrackId;
   /**
    * The router's play intent. It is copied from the current player's own changes only when
    * internalOps is 0, so the router's own setPlayWhenReady calls do not echo back into it.
    */
   private boolean playWhenReady;
   /**
    * getPlaybackState reports error, ended and stopped in that order of priority. An error forces
    * IDLE; otherwise ended gives ENDED before stopped is checked.
    */
   private PlaybackException error;
   private boolean ended;
   private boolean stopped;
   /**
    * Set by setQueue and cleared only by release. While it is false, listener callbacks, retries,
    * crossfades and scheduling all do nothing.
    */
   private boolean active;
   // Counts player calls made by the router itself; listener callbacks are ignored while it is non-zero.
   private int internalOps;
   /**
    * retryQueue and retryIndex hold the handover that is waiting for an engine to become
    * available. runRetry drops the retry if setQueue has replaced the batch in the meantime.
    */
   private ItemBatch retryQueue;
   /**
    * Non-null exactly while a crossfade runs. Most scheduling paths read it as the "fade in
    * progress" flag and skip their own work while it is set.
    */
   private Player crossfadeOutPlayer;
   private final Handler handler;
   /**
    * Maps a TrackResolver.PlaybackEngine to a Player. It returns null when that engine is not
    * available right now.
    */
   private final Function1 engineFactory;
   /**
    * How long before the end of the last loaded item a preload starts when no crossfade is
    * planned. The default constructor uses 15000 ms.
    */
   private final long preloadLeadMs;
   /**
    * Media3 play-when-ready change reason. It starts at 1 (user request) and is overwritten by
    * external changes and by the pause path in stepCrossfade.
    */
   private int playWhenReadyReason;
   /**
    * One EngineListener per player object. This keeps attachListener from registering twice, and
    * lets removePlayer find the listener to detach.
    */
   private final HashMap listeners;
   /**
    * Time from SystemClock.elapsedRealtime at which setItems last loaded each player.
    * onPlayerError compares a PlaybackException timestamp, taken on the same clock, against this
    * value.
    */
   private final HashMap loadTimes;
   private int retryIndex;
   private final Runnable retryRunnable;
   private PlaybackParameters playbackParameters;
   /**
    * The user volume, clamped to 0..1. Crossfade volumes are scaled from it, and stopEngine and
    * configurePlayer restore players to it.
    */
   private float volume;
   /**
    * The four runnables are created once and reused, so handler.removeCallbacks can cancel pending
    * posts by object identity.
    */
   private final Runnable preloadRunnable;
   private final Runnable crossfadeStartRunnable;
   private final Runnable crossfadeStepRunnable;

   /**
    * Preload and crossfade timing are posted on the handler passed in here. The engineFactory may
    * return null for an engine, which handover retries once and loadQueue reports as an error.
    */
   public EngineRouter(Handler handler, Function1 engineFactory, long preloadLeadMs) {
      Intrinsics.checkNotNullParameter(handler, "handler");
      Intrinsics.checkNotNullParameter(engineFactory, "engineFor");
      this.handler = handler;
      this.engineFactory = engineFactory;
      this.preloadLeadMs = preloadLeadMs;
      this.playWhenReadyReason = 1;
      this.listeners = new HashMap<>();
      this.loadTimes = new HashMap<>();
      this.retryIndex = -1;
      EngineRouter router = this;
      this.retryRunnable = () -> runRetry(router);
      PlaybackParameters defaults = PlaybackParameters.DEFAULT;
      Intrinsics.checkNotNullExpressionValue(defaults, "DEFAULT");
      this.playbackParameters = defaults;
      this.volume = 1.0F;
      this.preloadRunnable = () -> runPreload(router);
      this.crossfadeStartRunnable = () -> runCrossfadeStart(router);
      this.crossfadeStepRunnable = () -> runCrossfadeStep(router);
   }

   public EngineRouter(Handler handler, Function1 engineFactory, long preloadLeadMs, int mask, DefaultConstructorMarker marker) {
      // Kotlin default-argument constructor: when bit 4 of the mask is set, the preload lead is
      // 15000 ms and the passed value is ignored.
      this(handler, engineFactory, (mask & 4) != 0 ? 15000L : preloadLeadMs);
   }

   /**
    * Forgets the preloaded engine and stops it, unless it is also currentPlayer; the identity
    * check keeps the playing engine from being stopped.
    */
   private final void clearPreload() {
      Player preloaded = this.preloadedPlayer;
      if (preloaded != null) {
         this.preloadedPlayer = null;
         this.preloadedTrackId = null;
         if (preloaded != this.currentPlayer) {
            // Counted as an internal operation, so the stop and item clearing do not reach this
            // player's listener as external events.
            ++this.internalOps;

            try {
               this.stopEngine(preloaded);
            } finally {
               --this.internalOps;
            }
         }
      }
   }

   /**
    * Only touches players that offer command 24 (set volume). The value is clamped, so fade
    * arithmetic can never push a player outside 0..1.
    */
   private final void applyVolume(Player player, float volume) {
      if (player.isCommandAvailable(24)) {
         player.setVolume(RangesKt.coerceIn(volume, 0.0F, 1.0F));
      }
   }

   /**
    * Does nothing unless a fade is running. It stops the outgoing engine, returns the incoming one
    * to the full user volume, and tells the policy the incoming player is primary, but only if it
    * is still current. With reschedule set, scheduleNext then plans the following preload.
    */
   private final void endCrossfade(boolean reschedule, String reason) {
      // The step runnable is removed even when no fade is running, so a stale step can never fire
      // after this call.
      this.handler.removeCallbacks(this.crossfadeStepRunnable);
      Player outgoing = this.crossfadeOutPlayer;
      if (outgoing != null) {
         Player incoming = this.crossfadeInPlayer;
         this.crossfadeOutPlayer = null;
         this.crossfadeInPlayer = null;
         this.crossfadeDurationMs = 0L;
         ++this.internalOps;

         try {
            this.stopEngine(outgoing);
            if (incoming != null) {
               this.applyVolume(incoming, this.volume);
            }

            if (incoming != null && incoming == this.currentPlayer) {
               EnginePolicy policy = this.policy;
               if (policy != null) {
                  policy.onPrimaryPlayerChanged(incoming);
               }
            }
         } finally {
            --this.internalOps;
         }

         Log.i("EngineRouter", "crossfade end (" + reason + ")");
         if (reschedule) {
            this.scheduleNext();
         }
      }
   }

   /**
    * Default-argument helper: bit 1 forces reschedule to true and bit 2 forces the reason to
    * "cut". For example, mask 2 with false gives no reschedule and "cut", while mask 3 gives a
    * reschedule and "cut".
    */
   static void endCrossfade$default(EngineRouter router, boolean reschedule, String reason, int mask, Object unused) {
      router.endCrossfade((mask & 1) != 0 ? true : reschedule, (mask & 2) != 0 ? "cut" : reason);
   }

   // Applies a new queue while keeping the current engine when its item is still at the head.
   private final void updateQueue(ItemBatch batch) {
      // With no engine there is nothing to keep, so the batch goes straight to a full load.
      Player current = this.currentPlayer;
      if (current == null) {
         this.loadQueue(batch);
         return;
      }

      MediaItem currentItem = current.getCurrentMediaItem();
      String currentId;
      if (currentItem != null) {
         currentId = currentItem.mediaId;
      } else {
         currentId = null;
      }

      int index;
      // The playing item is looked for at the head first, then from index 1 onward, giving -1 when
      // it is absent. Example: new items [A,B,C] while the engine plays B gives index 1.
      if (!Intrinsics.areEqual(currentId, ((PlanItem) batch.getItems().get(0)).getTrackId())) {
         List items = batch.getItems();
         index = RangesKt.coerceAtLeast(1, 0);
         int size = items.size();

         while (true) {
            if (index >= size) {
               index = -1;
               break;
            }

            if (Intrinsics.areEqual(((PlanItem) items.get(index)).getTrackId(), currentId)) {
               break;
            }

            ++index;
         }
      } else {
         index = 0;
      }

      // A fade survives only when the new head is one item before the playing one and the playing
      // player is the incoming one. Any other nonzero index cuts the fade without rescheduling.
      boolean keepCrossfade = index == 1 && this.crossfadeOutPlayer != null && current == this.crossfadeInPlayer;
      if (index != 0 && !keepCrossfade) {
         endCrossfade$default(this, false, null, 2, null);
      }

      this.queue = batch;
      // The engine is kept only when the found item is still assigned to the same engine;
      // otherwise the whole batch is reloaded.
      if (index >= 0 && ((PlanItem) batch.getItems().get(index)).getEngine() == this.currentEngine) {
         this.currentIndex = index;
         // getExplicit being null means the batch carries no play intent, so the current one is
         // kept.
         Boolean play = batch.getExplicit();
         if (play != null) {
            this.setPlayWhenReady(play);
         }

         ++this.internalOps;

         try {
            // The batch's end-of-queue flag becomes repeat-one mode on the player, and
            // syncUpcoming then makes the items after the playing one match the batch.
            this.configurePlayer(current, batch.getEndOfQueue());
            this.syncUpcoming(current, ((PlanItem) batch.getItems().get(index)).getEngine(), this.segmentFrom(batch.getItems(), index));
         } finally {
            --this.internalOps;
         }

         // A preload is kept only if it still holds the head of the segment that now follows;
         // otherwise it is dropped.
         List next = this.nextSegment();
         if (this.preloadedPlayer != null && (next == null || !Intrinsics.areEqual(((PlanItem) next.get(0)).getTrackId(), this.preloadedTrackId))) {
            this.clearPreload();
         }

         return;
      }

      // Otherwise the batch is loaded from scratch.
      this.currentIndex = 0;
      this.loadQueue(batch);
   }

   /**
    * Asks the factory for an engine. For EXOPLAYER, if the current player is a managed ExoPlayer
    * and the factory handed out a different managed player, the current one is returned instead,
    * so a full load or handover reuses the playing instance.
    */
   private final Player resolveEngine(TrackResolver.PlaybackEngine engine) {
      Player player = (Player) this.engineFactory.invoke(engine);
      if (player == null) {
         return null;
      }

      TrackResolver.PlaybackEngine exoPlayer = TrackResolver.PlaybackEngine.EXOPLAYER;
      if (engine == exoPlayer) {
         EnginePolicy policy = this.policy;
         if (policy != null) {
            Player current = this.currentPlayer;
            if (current != null && current != player && this.currentEngine == exoPlayer && policy.isManaged(player) && policy.isManaged(current)) {
               return current;
            }
         }
      }

      return player;
   }

   /**
    * Starts a fade only when all of these hold: the router is active and idle of errors, stops and
    * endings, no fade is running, the current player is playing with playWhenReady set, and the
    * next segment is on the same engine. A managed preloaded player, distinct from the current one
    * and READY on the next item, must also exist.
    */
   private final void startCrossfade() {
      this.handler.removeCallbacks(this.crossfadeStartRunnable);
      if (this.active && this.crossfadeOutPlayer == null && this.error == null && !this.stopped && !this.ended) {
         ItemBatch queue = this.queue;
         if (queue != null) {
            Player current = this.currentPlayer;
            if (current != null && current.isPlaying() && this.playWhenReady) {
               List next = this.nextSegment();
               if (next != null && ((PlanItem) next.get(0)).getEngine() == this.currentEngine) {
                  Player preloaded = this.preloadedPlayer;
                  if (preloaded != null) {
                     EnginePolicy policy = this.policy;
                     if (policy != null && policy.isManaged(preloaded) && preloaded != current) {
                        String nextId = ((PlanItem) next.get(0)).getTrackId();
                        // With an unknown duration this difference is hugely negative, so the 100
                        // ms check below rejects the fade.
                        long remainingMs = current.getDuration() - current.getCurrentPosition();
                        if (remainingMs >= 100L) {
                           if (Intrinsics.areEqual(this.preloadedTrackId, nextId) && this.isPreloadReady(preloaded, nextId) && preloaded.getPlaybackState() == 3) {
                              // Fade length is the policy length (capped at half the current
                              // duration), then the remaining time, then half the next item's
                              // duration. Example: 6000 ms setting, 4000 ms left and a 5000 ms
                              // next item give 2500 ms.
                              long fadeMs = Math.min(this.computeCrossfadeMs(current), remainingMs);
                              long nextDuration = preloaded.getDuration();
                              if (nextDuration != -9223372036854775807L && nextDuration > 0L) {
                                 fadeMs = Math.min(fadeMs, nextDuration / 2);
                              }

                              if (fadeMs >= 100L) {
                                 List items = queue.getItems();
                                 // The next item is searched forward from currentIndex + 1. If it
                                 // is no longer in the queue, no fade starts.
                                 int nextIndex = RangesKt.coerceAtLeast(this.currentIndex + 1, 0);
                                 int size = items.size();

                                 while (true) {
                                    if (nextIndex >= size) {
                                       nextIndex = -1;
                                       break;
                                    }

                                    if (Intrinsics.areEqual(((PlanItem) items.get(nextIndex)).getTrackId(), nextId)) {
                                       break;
                                    }

                                    ++nextIndex;
                                 }

                                 if (nextIndex < 0) {
                                    return;
                                 }

                                 // The swap happens before any audio moves: the preloaded player
                                 // becomes current at volume 0 while the outgoing one keeps
                                 // playing at its own volume.
                                 ++this.internalOps;

                                 try {
                                    this.crossfadeOutPlayer = current;
                                    this.crossfadeInPlayer = preloaded;
                                    this.crossfadeDurationMs = fadeMs;
                                    this.preloadedPlayer = null;
                                    this.preloadedTrackId = null;
                                    this.currentPlayer = preloaded;
                                    this.currentEngine = ((PlanItem) next.get(0)).getEngine();
                                    this.currentIndex = nextIndex;
                                    this.applyVolume(preloaded, 0.0F);
                                    this.configurePlayer(preloaded, queue.getEndOfQueue());
                                    // State 1 is IDLE, and a player in that state must be prepared
                                    // before it can play.
                                    if (preloaded.getPlaybackState() == 1) {
                                       preloaded.prepare();
                                    }

                                    preloaded.setPlayWhenReady(true);
                                    Log.i("EngineRouter", "crossfade start " + fadeMs + "ms -> " + nextId + " (in " + preloaded.hashCode() + ", out " + current.hashCode() + ")");
                                 } finally {
                                    --this.internalOps;
                                 }

                                 // The first volume step runs 40 ms later, and each step reposts
                                 // itself until the fade ends.
                                 this.handler.postDelayed(this.crossfadeStepRunnable, 40L);
                                 RouterListener listener = this.listener;
                                 if (listener != null) {
                                    // Listeners see the new item start at the beginning of the
                                    // fade, not when the outgoing item finishes.
                                    listener.onItemStarted(queue.getGeneration(), nextId);
                                 }

                                 RouterListener listener2 = this.listener;
                                 if (listener2 != null) {
                                    listener2.onStateChanged();
                                 }
                              }
                           } else if (Intrinsics.areEqual(this.preloadedTrackId, nextId)) {
                              this.handler.postDelayed(this.crossfadeStartRunnable, 40L);
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * True only when both indices exist, the next item is an EXOPLAYER non-audiobook item,
    * crossfading is allowed at fromIndex, and the two items are not a gapless pair. The policy's
    * same-album flag makes the gapless check lenient.
    */
   private final boolean canCrossfadeBetween(List items, int fromIndex, int toIndex) {
      PlanItem next = (PlanItem) CollectionsKt.getOrNull(items, toIndex);
      if (next == null) {
         return false;
      }

      PlanItem previous = (PlanItem) CollectionsKt.getOrNull(items, fromIndex);
      if (previous == null) {
         return false;
      }

      if (next.getEngine() == TrackResolver.PlaybackEngine.EXOPLAYER && !TrackResolver.Companion.isAudioBookType(next.getItem())) {
         if (!this.canCrossfadeAt(items, fromIndex)) {
            return false;
         }

         EnginePolicy policy = this.policy;
         return !Companion.isGaplessPair(previous.getItem(), next.getItem(), policy != null && policy.treatSameAlbumAsGapless());
      }

      return false;
   }

   /**
    * Returns 0 without a policy, for an unknown duration or one under 2000 ms, or when the result
    * would be under 100 ms. Example: a 3000 ms item with a 6000 ms setting gives 1500 ms.
    */
   private final long computeCrossfadeMs(Player player) {
      EnginePolicy policy = this.policy;
      if (policy == null) {
         return 0L;
      }

      long duration = player.getDuration();
      if (duration != -9223372036854775807L && duration >= 2000L) {
         long crossfadeMs = Math.min(policy.getCrossfadeMs(), duration / 2);
         if (crossfadeMs < 100L) {
            return 0L;
         }

         return crossfadeMs;
      }

      return 0L;
   }

   /**
    * One 40 ms tick of a running fade. A healthy fade has its volumes advanced. A pause or
    * suppression of the outgoing player while the incoming one still wants to play is treated as a
    * pause of the whole router. Anything else ends the fade.
    */
   private final void stepCrossfade() {
      Player outgoing = this.crossfadeOutPlayer;
      if (outgoing != null) {
         Player incoming = this.crossfadeInPlayer;
         if (incoming != null) {
            // This condition is false only when the router is active, the incoming player is
            // current and wants to play, and the outgoing player has been paused or suppressed.
            // That case falls to the pause path below.
            if (!this.active || incoming != this.currentPlayer || !incoming.getPlayWhenReady() || outgoing.getPlayWhenReady() && outgoing.getPlaybackSuppressionReason() == 0) {
               String reason = "done";
               if (this.active && incoming == this.currentPlayer && incoming.getPlayWhenReady() && incoming.getPlaybackSuppressionReason() == 0 && outgoing.getPlayerError() == null && incoming.getPlayerError() == null
                     && outgoing.getPlaybackState() != 4 && outgoing.getPlaybackState() != 1) {
                  // Progress is the incoming player's position over the fade length; the preload
                  // started it at 0. The floor of 1 avoids dividing by zero. Example: 1000 ms into
                  // a 2500 ms fade gives 0.4, so a volume of 0.8 becomes 0.48 out and 0.32 in.
                  float progress = RangesKt.coerceIn((float) incoming.getCurrentPosition() / RangesKt.coerceAtLeast(this.crossfadeDurationMs, 1L), 0.0F, 1.0F);
                  ++this.internalOps;

                  try {
                     this.applyVolume(outgoing, Companion.fadeOutVolume(this.volume, progress));
                     this.applyVolume(incoming, Companion.fadeInVolume(this.volume, progress));
                  } finally {
                     --this.internalOps;
                  }

                  if (progress >= 1.0F) {
                     // Mask 1 keeps the reason "done" and forces a reschedule, so the next preload
                     // is planned straight away.
                     endCrossfade$default(this, false, "done", 1, null);
                     return;
                  }

                  this.handler.postDelayed(this.crossfadeStepRunnable, 40L);
                  return;
               }

               // The fade counts as done when the outgoing player reached ENDED (state 4) with no
               // errors. Any other stop, such as an outgoing error or IDLE, is logged as "cut".
               // Both cases reschedule.
               boolean finished = this.active && incoming == this.currentPlayer && incoming.getPlayWhenReady() && outgoing.getPlayerError() == null && incoming.getPlayerError() == null
                     && outgoing.getPlaybackState() == 4;
               endCrossfade$default(this, false, finished ? reason : "cut", 1, null);
               return;
            }

            this.playWhenReady = false;
            // Reason 2 is Media3's audio-focus-loss reason, reported for this router-initiated
            // pause.
            this.playWhenReadyReason = 2;
            ++this.internalOps;

            try {
               incoming.setPlayWhenReady(false);
            } finally {
               --this.internalOps;
            }

            // Mask 2 ends the fade as "cut" without rescheduling, because the router is now
            // paused.
            endCrossfade$default(this, false, null, 2, null);
            RouterListener listener = this.listener;
            if (listener != null) {
               listener.onStateChanged();
            }
         }
      }
   }

   /**
    * Crossfading at an item needs all of the following: a positive policy length, an EXOPLAYER
    * item, no end-of-queue (repeat-one) batch, speed exactly 1.0, a non-audiobook item, the policy
    * switch on, and a managed ExoPlayer from the factory.
    */
   private final boolean canCrossfadeAt(List items, int index) {
      EnginePolicy policy = this.policy;
      if (policy == null) {
         return false;
      }

      PlanItem item = (PlanItem) CollectionsKt.getOrNull(items, index);
      if (item == null) {
         return false;
      }

      if (policy.getCrossfadeMs() > 0L) {
         TrackResolver.PlaybackEngine engine = item.getEngine();
         TrackResolver.PlaybackEngine exoPlayer = TrackResolver.PlaybackEngine.EXOPLAYER;
         if (engine == exoPlayer) {
            ItemBatch queue = this.queue;
            if ((queue == null || !queue.getEndOfQueue()) && this.playbackParameters.speed == 1.0F && !TrackResolver.Companion.isAudioBookType(item.getItem())) {
               if (!policy.isCrossfadeEnabled()) {
                  return false;
               }

               Player player = (Player) this.engineFactory.invoke(exoPlayer);
               if (player == null) {
                  return false;
               }

               return policy.isManaged(player);
            }
         }
      }

      return false;
   }

   private final PlaybackException createUnavailableError(TrackResolver.PlaybackEngine engine) {
      // Both messages are matched again by Companion.isUnavailableError. Error code 1000 is
      // Media3's unspecified code.
      return new PlaybackException(engine == TrackResolver.PlaybackEngine.APPLE_MUSIC ? "applemusic:UNAVAILABLE" : "engine_unavailable", null, 1000);
   }

   private static final void runCrossfadeStart(EngineRouter router) {
      router.startCrossfade();
   }

   /**
    * A player counts as playable with no error, a state other than IDLE (1) or ENDED (4), and at
    * least one item. Only then can loadQueue seek within its existing items.
    */
   private final boolean isPlayable(Player player) {
      return player.getPlayerError() == null && player.getPlaybackState() != 1 && player.getPlaybackState() != 4 && player.getMediaItemCount() > 0;
   }

   private static final void runCrossfadeStep(EngineRouter router) {
      router.stepCrossfade();
   }

   /**
    * Registers at most one EngineListener per player. The map entry is what removePlayer uses to
    * detach it later.
    */
   private final void attachListener(Player player) {
      if (this.listeners.containsKey(player)) {
         return;
      }

      EngineListener engineListener = new EngineListener(player);
      this.listeners.put(player, engineListener);
      player.addListener(engineListener);
   }

   /**
    * Pauses, stops and empties the player, then returns a managed player to the user volume, since
    * a fade may have left it lower. Any exception is logged and swallowed, so one failing engine
    * cannot abort a switch.
    */
   private final void stopEngine(Player player) {
      try {
         player.setPlayWhenReady(false);
         player.stop();
         if (player.getMediaItemCount() > 0) {
            player.clearMediaItems();
         }

         EnginePolicy policy = this.policy;
         if (policy != null && policy.isManaged(player) && player.isCommandAvailable(24)) {
            float current = player.getVolume();
            float target = this.volume;
            if (current != target) {
               player.setVolume(target);
            }
         }
      } catch (Throwable e) {
         Log.w("EngineRouter", "engine stop failed", e);
      }
   }

   /**
    * Stops and forgets both engines. The queue, the active flag and the listeners are left as they
    * are.
    */
   private final void releaseAll() {
      endCrossfade$default(this, false, null, 2, null);
      ++this.internalOps;

      try {
         Player current = this.currentPlayer;
         if (current != null) {
            this.stopEngine(current);
         }

         Player preloaded = this.preloadedPlayer;
         if (preloaded != null) {
            this.stopEngine(preloaded);
         }
      } finally {
         --this.internalOps;
      }

      this.currentPlayer = null;
      this.currentEngine = null;
      this.preloadedPlayer = null;
      this.preloadedTrackId = null;
   }

   // Moves playback to the item at index, reusing a ready preloaded engine when possible.
   private final void handover(ItemBatch batch, int index, boolean retry) {
      // A preloaded player is usable when it is not managed, or when both it and the newly
      // resolved candidate are managed. A managed preload is not used when the candidate is
      // unmanaged or missing.
      boolean preloadUsable = false;
      endCrossfade$default(this, false, null, 2, null);
      PlanItem item = (PlanItem) batch.getItems().get(index);
      Player player = this.preloadedPlayer;
      Player candidate = this.resolveEngine(item.getEngine());
      if (player != null) {
         EnginePolicy policy = this.policy;
         if (policy != null && policy.isManaged(player)) {
            if (candidate != null) {
               EnginePolicy policy2 = this.policy;
               if (policy2 != null && policy2.isManaged(candidate)) {
                  preloadUsable = true;
               }
            }
         } else {
            preloadUsable = true;
         }
      } else {
         preloadUsable = true;
      }

      // The candidate replaces the preload when there is none, when it is unusable, or when it is
      // not ready on this exact track.
      if (player == null || !preloadUsable || !this.isPreloadReady(player, item.getTrackId())) {
         player = candidate;
      }

      if (player == null) {
         // The first failure posts a single retry after 1000 ms. The retry calls back with retry
         // set, and then the error is reported with playWhenReady true.
         if (!retry) {
            Log.d("EngineRouter", "handover: no " + item.getEngine() + " engine, retry in 1000ms");
            this.retryQueue = batch;
            this.retryIndex = index;
            this.handler.removeCallbacks(this.retryRunnable);
            this.handler.postDelayed(this.retryRunnable, 1000L);
            return;
         }

         Log.d("EngineRouter", "handover: still no " + item.getEngine() + " engine");
         RouterListener listener = this.listener;
         if (listener != null) {
            listener.onError(batch.getGeneration(), item.getTrackId(), this.createUnavailableError(item.getEngine()), true);
         }
      } else {
         if (retry) {
            Log.d("EngineRouter", "handover: " + item.getEngine() + " engine back");
         }

         this.attachListener(player);
         List segment = this.segmentFrom(batch.getItems(), index);
         ++this.internalOps;

         try {
            Player current = this.currentPlayer;
            // The old engine is stopped before the new one loads or starts, so the two never play
            // over each other outside a fade.
            if (current != null && current != player) {
               this.stopEngine(current);
            }

            if (!this.isPreloadReady(player, item.getTrackId())) {
               if (player == this.preloadedPlayer) {
                  Log.d("EngineRouter", "handover: preload not ready, loading again");
               }

               // Loads the segment from position 0, because a handover always starts the next item
               // at its beginning.
               this.setItems(player, segment, 0L);
            }

            Player preloaded = this.preloadedPlayer;
            if (preloaded != null && preloaded != player) {
               this.stopEngine(preloaded);
            }

            // The preload slot is cleared either way, since it was either taken over or stopped
            // just above.
            this.preloadedPlayer = null;
            this.preloadedTrackId = null;
            this.currentPlayer = player;
            this.currentEngine = item.getEngine();
            this.currentIndex = index;
            EnginePolicy policy = this.policy;
            if (policy != null) {
               policy.onPrimaryPlayerChanged(player);
            }

            this.configurePlayer(player, batch.getEndOfQueue());
            if (player.getPlaybackState() == 1) {
               player.prepare();
            }

            // Handover always resumes playback, whatever the previous intent was.
            this.playWhenReady = true;
            player.setPlayWhenReady(true);
            Log.d("EngineRouter", "handover -> " + item.getEngine());
         } finally {
            --this.internalOps;
         }

         RouterListener listener = this.listener;
         if (listener != null) {
            listener.onItemStarted(batch.getGeneration(), item.getTrackId());
         }

         // Runs after onItemStarted so the next preload is planned against the newly started
         // segment.
         this.scheduleNext();
         RouterListener listener2 = this.listener;
         if (listener2 != null) {
            listener2.onStateChanged();
         }
      }
   }

   public static final void access$clearPreload(EngineRouter router) {
      router.clearPreload();
   }

   /**
    * Default-argument helper: bit 4 makes retry false.
    */
   static void handover$default(EngineRouter router, ItemBatch batch, int index, boolean retry, int mask, Object unused) {
      router.handover(batch, index, (mask & 4) != 0 ? false : retry);
   }

   public static final boolean access$getActive$p(EngineRouter router) {
      return router.active;
   }

   /**
    * Acts only while the stored batch is still the router's queue and the router is active, so
    * retries left over from an earlier setQueue do nothing.
    */
   private static final void runRetry(EngineRouter router) {
      ItemBatch batch = router.retryQueue;
      if (batch != null && batch == router.queue && router.active) {
         router.handover(batch, router.retryIndex, true);
      }
   }

   public static final int access$getCurrentIndex$p(EngineRouter router) {
      return router.currentIndex;
   }

   // Loads a queue from scratch, reusing a ready preloaded engine or the current engine's items when possible.
   private final void loadQueue(ItemBatch batch) {
      // Any fade and any pending fade start are cancelled first, because the whole player setup is
      // about to change.
      endCrossfade$default(this, false, null, 2, null);
      this.handler.removeCallbacks(this.crossfadeStartRunnable);
      PlanItem item = (PlanItem) batch.getItems().get(0);
      Player player = this.preloadedPlayer;
      Player candidate = this.resolveEngine(item.getEngine());
      EnginePolicy policy;
      EnginePolicy policy2;
      // A preload is reused only for an EXOPLAYER head item, when both it and the candidate are
      // managed and it is ready on the head track. Otherwise the resolved candidate is used.
      if (player == null || item.getEngine() != TrackResolver.PlaybackEngine.EXOPLAYER || (policy = this.policy) == null || !policy.isManaged(player) || candidate == null
            || (policy2 = this.policy) == null || !policy2.isManaged(candidate) || !this.isPreloadReady(player, item.getTrackId())) {
         player = candidate;
      }

      this.queue = batch;
      this.currentIndex = 0;
      // A new batch clears the ended, stopped and error flags, and the explicit play flag of the
      // batch resets the reason to 1 (user request).
      this.ended = false;
      this.stopped = false;
      this.error = null;
      Boolean play = batch.getExplicit();
      if (play != null) {
         this.playWhenReady = play;
         this.playWhenReadyReason = 1;
      }

      // Unlike handover there is no retry here: the engines are released and the error is reported
      // with the current play intent.
      if (player == null) {
         this.releaseAll();
         RouterListener listener = this.listener;
         if (listener != null) {
            listener.onError(batch.getGeneration(), item.getTrackId(), this.createUnavailableError(item.getEngine()), this.playWhenReady);
         }

         return;
      }

      this.attachListener(player);
      List segment = this.segmentFrom(batch.getItems(), 0);
      ++this.internalOps;

      try {
         // Three ways to load. A ready preload only seeks when a start time is set. A playable
         // current player that already holds the head item, at or after its current index, seeks
         // to it. Anything else loads the segment fresh at the start time.
         boolean ready = this.isPreloadReady(player, item.getTrackId());
         int existingIndex;
         if (!ready && player == this.currentPlayer && this.isPlayable(player)) {
            existingIndex = this.findMediaItemIndex(player, item.getTrackId(), player.getCurrentMediaItemIndex());
         } else {
            existingIndex = -1;
         }

         Player current = this.currentPlayer;
         if (current != null && current != player) {
            this.stopEngine(current);
         }

         Player preloaded = this.preloadedPlayer;
         if (preloaded != null && preloaded != player) {
            this.stopEngine(preloaded);
         }

         if (ready) {
            if (batch.getStartTime() > 0L) {
               player.seekTo(0, batch.getStartTime());
            }
         } else if (existingIndex >= 0) {
            player.seekTo(existingIndex, RangesKt.coerceAtLeast(batch.getStartTime(), 0L));
         } else {
            this.setItems(player, segment, batch.getStartTime());
         }

         this.preloadedPlayer = null;
         this.preloadedTrackId = null;
         this.currentPlayer = player;
         this.currentEngine = item.getEngine();
         EnginePolicy policy3 = this.policy;
         if (policy3 != null) {
            policy3.onPrimaryPlayerChanged(player);
         }

         this.configurePlayer(player, batch.getEndOfQueue());
         // Drops items left before the playing one and aligns the tail with the segment, so an
         // engine that was reused holds only what the batch wants.
         this.syncUpcoming(player, item.getEngine(), segment);
         if (player.getPlaybackState() == 1) {
            player.prepare();
         }

         // Applies the router's play intent last, after prepare, so the engine starts only once
         // fully configured.
         player.setPlayWhenReady(this.playWhenReady);
      } finally {
         --this.internalOps;
      }
   }

   public static final boolean access$getPlayWhenReady$p(EngineRouter router) {
      return router.playWhenReady;
   }

   /**
    * Linear search for mediaId from fromIndex, clamped to 0, to the end of the player's items.
    * Returns -1 when not found.
    */
   private final int findMediaItemIndex(Player player, String mediaId, int fromIndex) {
      int index = RangesKt.coerceAtLeast(fromIndex, 0);
      int count = player.getMediaItemCount();

      for (; index < count; ++index) {
         if (Intrinsics.areEqual(player.getMediaItemAt(index).mediaId, mediaId)) {
            return index;
         }
      }

      return -1;
   }

   public static final Player access$getCrossfadeOutPlayer$p(EngineRouter router) {
      return router.crossfadeOutPlayer;
   }

   public static final Handler access$getHandler$p(EngineRouter router) {
      return router.handler;
   }

   public static final HashMap access$getLoadTimes$p(EngineRouter router) {
      return router.loadTimes;
   }

   /**
    * True for http and https URIs. scheduleNext gives such items a 15000 ms preload lead instead
    * of 8000 ms when a fade is planned.
    */
   private final boolean isRemote(MediaItem mediaItem) {
      MediaItem.LocalConfiguration configuration = mediaItem.localConfiguration;
      Uri uri;
      String scheme;
      if (configuration != null && (uri = configuration.uri) != null) {
         scheme = uri.getScheme();
      } else {
         scheme = null;
      }

      return Intrinsics.areEqual(scheme, "http") || Intrinsics.areEqual(scheme, "https");
   }

   public static final ItemBatch access$getQueue$p(EngineRouter router) {
      return router.queue;
   }

   private final void setItems(Player player, List items, long startPositionMs) {
      // A CastPlayer gets playWhenReady before its items, so it does not start out of step with
      // the router.
      if (player instanceof CastPlayer) {
         ((CastPlayer) player).setPlayWhenReady(this.playWhenReady);
      }

      // Marks the load time so that errors created before this load are ignored as stale by
      // onPlayerError.
      this.loadTimes.put(player, SystemClock.elapsedRealtime());
      Iterable iterable = (Iterable) items;
      ArrayList mediaItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
      for (PlanItem item : (Iterable<PlanItem>) iterable) {
         mediaItems.add(item.getItem());
      }

      // Replaces every item on the player, starting at index 0 and a non-negative position, then
      // prepares it.
      player.setMediaItems(mediaItems, 0, RangesKt.coerceAtLeast(startPositionMs, 0L));
      player.prepare();
   }

   public static final Runnable access$getPreloadRunnable$p(EngineRouter router) {
      return router.preloadRunnable;
   }

   /**
    * Finds the ended item by searching for the player's current media id from currentIndex,
    * falling back to currentIndex if it is absent, and hands over to the item after it. Example:
    * five items, currentIndex 2, ended id at index 3 gives a handover to 4; an ended id at index 4
    * ends the queue.
    */
   private final void onPlaybackEnded(Player player) {
      ItemBatch queue = this.queue;
      if (queue != null) {
         MediaItem item = player.getCurrentMediaItem();
         String mediaId = item != null ? item.mediaId : null;
         List items = queue.getItems();
         int index = RangesKt.coerceAtLeast(this.currentIndex, 0);
         int size = items.size();

         while (true) {
            if (index >= size) {
               index = -1;
               break;
            }

            if (Intrinsics.areEqual(((PlanItem) items.get(index)).getTrackId(), mediaId)) {
               break;
            }

            ++index;
         }

         int nextIndex = (index < 0 ? this.currentIndex : index) + 1;
         if (nextIndex >= queue.getItems().size()) {
            this.ended = true;
            RouterListener listener = this.listener;
            if (listener != null) {
               listener.onQueueEnded(queue.getGeneration());
            }

            RouterListener listener2 = this.listener;
            if (listener2 != null) {
               listener2.onStateChanged();
            }

            return;
         }

         // Mask 4 makes this a first attempt, so a missing engine gets one delayed retry.
         handover$default(this, queue, nextIndex, false, 4, null);
      }
   }

   public static final Player access$getPreloadedPlayer$p(EngineRouter router) {
      return router.preloadedPlayer;
   }

   /**
    * Does nothing during a fade, when there is no next segment, or when the next head is already
    * preloaded. A next segment on the same engine is loaded on the policy's secondary player; a
    * different engine comes from resolveEngine. The candidate must differ from the current player.
    */
   private final void preloadNext() {
      this.handler.removeCallbacks(this.preloadRunnable);
      if (this.crossfadeOutPlayer == null) {
         List next = this.nextSegment();
         if (next != null && (this.preloadedPlayer == null || !Intrinsics.areEqual(this.preloadedTrackId, ((PlanItem) next.get(0)).getTrackId()))) {
            Player current = this.currentPlayer;
            Player candidate;
            if (current != null && ((PlanItem) next.get(0)).getEngine() == this.currentEngine) {
               EnginePolicy policy = this.policy;
               if (policy != null) {
                  candidate = policy.secondaryPlayerFor(current);
               } else {
                  candidate = null;
               }
            } else {
               candidate = this.resolveEngine(((PlanItem) next.get(0)).getEngine());
            }

            if (candidate != null && candidate != this.currentPlayer) {
               this.attachListener(candidate);
               ++this.internalOps;

               try {
                  Player previous = this.preloadedPlayer;
                  if (previous != null && previous != candidate) {
                     this.stopEngine(previous);
                  }

                  // The preload is loaded paused with repeat off, from position 0, so it sits
                  // ready without making sound.
                  candidate.setPlayWhenReady(false);
                  this.configurePlayer(candidate, false);
                  this.setItems(candidate, next, 0L);
                  this.preloadedPlayer = candidate;
                  this.preloadedTrackId = ((PlanItem) next.get(0)).getTrackId();
                  Log.d("EngineRouter", "preloaded " + next.size() + " item(s) on " + ((PlanItem) next.get(0)).getEngine());
               } catch (Throwable e) {
                  Log.w("EngineRouter", "preload failed", e);
                  this.preloadedPlayer = null;
                  this.preloadedTrackId = null;
               } finally {
                  --this.internalOps;
               }
            }
         }
      }
   }

   public static final int access$getInternalOps$p(EngineRouter router) {
      return router.internalOps;
   }

   /**
    * Ready means: this is the preloaded player, it was loaded for mediaId, it has no error and has
    * items, it is READY (3) or BUFFERING (2), and its current item really is mediaId.
    */
   private final boolean isPreloadReady(Player player, String mediaId) {
      if (player == this.preloadedPlayer && Intrinsics.areEqual(this.preloadedTrackId, mediaId) && player.getPlayerError() == null && player.getMediaItemCount() > 0
            && (player.getPlaybackState() == 3 || player.getPlaybackState() == 2)) {
         MediaItem item = player.getCurrentMediaItem();
         if (Intrinsics.areEqual(item != null ? item.mediaId : null, mediaId)) {
            return true;
         }
      }

      return false;
   }

   public static final void access$onPlaybackEnded(EngineRouter router, Player player) {
      router.onPlaybackEnded(player);
   }

   private static final void runPreload(EngineRouter router) {
      router.preloadNext();
   }

   public static final void access$scheduleNext(EngineRouter router) {
      router.scheduleNext();
   }

   public static final void access$setCurrentIndex$p(EngineRouter router, int currentIndex) {
      router.currentIndex = currentIndex;
   }

   // Brings the items after the playing one in line with the wanted segment.
   private final void syncUpcoming(Player player, TrackResolver.PlaybackEngine engine, List segment) {
      // For APPLE_MUSIC the items before the playing one are kept and only the tail may be
      // replaced as a block. Other engines drop the earlier items first, then keep the longest
      // common prefix of loaded and wanted ids.
      TrackResolver.PlaybackEngine appleMusic = TrackResolver.PlaybackEngine.APPLE_MUSIC;
      int matched = 0;
      boolean replaceTail = engine == appleMusic;
      if (!replaceTail && player.getCurrentMediaItemIndex() > 0) {
         player.removeMediaItems(0, player.getCurrentMediaItemIndex());
      }

      int playingIndex = RangesKt.coerceAtLeast(player.getCurrentMediaItemIndex(), 0);
      int count = player.getMediaItemCount();
      int firstUpcoming = playingIndex + 1;
      Iterable range = RangesKt.until(firstUpcoming, count);
      ArrayList loadedIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
      Iterator iterator = range.iterator();
      while (iterator.hasNext()) {
         loadedIds.add(player.getMediaItemAt(((IntIterator) iterator).nextInt()).mediaId);
      }

      // The segment's first entry is the playing item, so the wanted tail starts after it; the
      // segment must hold at least that item. Example: loaded upcoming [B,C,X] and wanted
      // [B,C,D,E] give matched 2.
      List wanted = segment.subList(1, segment.size());
      for (; matched < loadedIds.size() && matched < wanted.size() && Intrinsics.areEqual(loadedIds.get(matched), ((PlanItem) wanted.get(matched)).getTrackId()); ++matched) {
      }

      if (matched != loadedIds.size() || matched != wanted.size()) {
         if (replaceTail) {
            // The Apple Music tail is replaced when the loaded items stop matching, or when fewer
            // than 5 are loaded. Six fully matching loaded items with ten wanted are left alone.
            if (matched != loadedIds.size() || loadedIds.size() < 5) {
               Iterable wantedItems = (Iterable) wanted;
               ArrayList mediaItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(wantedItems, 10));
               for (PlanItem item : (Iterable<PlanItem>) wantedItems) {
                  mediaItems.add(item.getItem());
               }

               player.replaceMediaItems(firstUpcoming, count, mediaItems);
            }
         } else {
            // Non-Apple path with the example above: X is removed after the two matching items,
            // then D and E are appended.
            if (matched < loadedIds.size()) {
               player.removeMediaItems(firstUpcoming + matched, count);
            }

            if (matched < wanted.size()) {
               Iterable missingItems = (Iterable) wanted.subList(matched, wanted.size());
               ArrayList mediaItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(missingItems, 10));
               for (PlanItem item : (Iterable<PlanItem>) missingItems) {
                  mediaItems.add(item.getItem());
               }

               player.addMediaItems(mediaItems);
            }
         }
      }
   }

   public static final void access$setPlayWhenReady$p(EngineRouter router, boolean playWhenReady) {
      router.playWhenReady = playWhenReady;
   }

   /**
    * Resyncs only while the router is active and healthy and the engine is still on the queue item
    * at currentIndex; in any other case it does nothing. It is used after speed changes and on
    * refresh, when segment boundaries may have moved.
    */
   private final void resyncCurrent() {
      ItemBatch queue = this.queue;
      if (queue != null) {
         Player current = this.currentPlayer;
         if (current != null) {
            TrackResolver.PlaybackEngine engine = this.currentEngine;
            if (engine != null && this.active && this.error == null && !this.ended && !this.stopped) {
               int size = ((Collection) queue.getItems()).size();
               int index = this.currentIndex;
               if (index >= 0 && index < size) {
                  MediaItem item = current.getCurrentMediaItem();
                  if (Intrinsics.areEqual(item != null ? item.mediaId : null, ((PlanItem) queue.getItems().get(this.currentIndex)).getTrackId())) {
                     ++this.internalOps;

                     try {
                        this.syncUpcoming(current, engine, this.segmentFrom(queue.getItems(), this.currentIndex));
                     } finally {
                        --this.internalOps;
                     }

                     this.scheduleNext();
                  }
               }
            }
         }
      }
   }

   public static final void access$setPlayWhenReadyReason$p(EngineRouter router, int playWhenReadyReason) {
      router.playWhenReadyReason = playWhenReadyReason;
   }

   // Items from index on that one engine can play in a row.
   private final List segmentFrom(List items, int index) {
      // A segment grows while items share the first item's engine, stay under the lookahead (4, or
      // 300 for Apple Music) and are not a crossfade pair. Example: six ExoPlayer items without
      // fades from index 0 give items 0 to 3. An index out of range gives an empty list.
      if (index >= 0 && index < ((Collection) items).size()) {
         TrackResolver.PlaybackEngine engine = ((PlanItem) items.get(index)).getEngine();
         int lookahead = Companion.lookaheadFor(engine);
         int end;
         for (end = index + 1; end < items.size() && end - index < lookahead && ((PlanItem) items.get(end)).getEngine() == engine && !this.canCrossfadeBetween(items, end - 1, end); ++end) {
         }

         return items.subList(index, end);
      }

      return CollectionsKt.emptyList();
   }

   /**
    * Delay is the remaining time minus the fade length, and a delay of zero or less starts now.
    * Example: 200000 ms duration, position 190000 ms and a 6000 ms fade give a 4000 ms delay.
    */
   private final void scheduleCrossfadeStart(Player player, long crossfadeMs) {
      this.handler.removeCallbacks(this.crossfadeStartRunnable);
      long delayMs = player.getDuration() - player.getCurrentPosition() - crossfadeMs;
      if (delayMs <= 0L) {
         this.startCrossfade();
         return;
      }

      this.handler.postDelayed(this.crossfadeStartRunnable, delayMs);
   }

   // The segment that follows the last item loaded on the current engine, or null when there is none.
   private final List nextSegment() {
      ItemBatch queue = this.queue;
      if (queue == null) {
         return null;
      }

      Player current = this.currentPlayer;
      if (current == null) {
         return null;
      }

      // Returns null for an end-of-queue (repeat-one) batch or an empty player. Otherwise it finds
      // the player's last loaded id in the queue, searching from currentIndex onward.
      if (!queue.getEndOfQueue() && current.getMediaItemCount() != 0) {
         String lastId = current.getMediaItemAt(current.getMediaItemCount() - 1).mediaId;
         Intrinsics.checkNotNullExpressionValue(lastId, "mediaId");
         List items = queue.getItems();
         int lastIndex = RangesKt.coerceAtLeast(this.currentIndex, 0);
         int size = items.size();

         while (true) {
            if (lastIndex >= size) {
               lastIndex = -1;
               break;
            }

            if (Intrinsics.areEqual(((PlanItem) items.get(lastIndex)).getTrackId(), lastId)) {
               break;
            }

            ++lastIndex;
         }

         if (lastIndex < 0) {
            return null;
         }

         int nextIndex = lastIndex + 1;
         if (nextIndex >= queue.getItems().size()) {
            return null;
         }

         // A same-engine next item that will not be crossfaded gets no segment, so no second
         // engine is preloaded for it.
         if (((PlanItem) queue.getItems().get(nextIndex)).getEngine() == this.currentEngine && !this.shouldCrossfade(queue.getItems(), lastIndex, nextIndex)) {
            return null;
         }

         return this.segmentFrom(queue.getItems(), nextIndex);
      }

      return null;
   }

   /**
    * Cancels pending preload and fade-start tasks, then plans again. Nothing is planned while
    * inactive or during a fade. Preloading and fade timing are set up only while the current
    * player is playing its last loaded item.
    */
   private final void scheduleNext() {
      this.handler.removeCallbacks(this.preloadRunnable);
      this.handler.removeCallbacks(this.crossfadeStartRunnable);
      if (this.active && this.crossfadeOutPlayer == null) {
         List next = this.nextSegment();
         if (next == null) {
            // No following segment means any preload is stale and is dropped.
            if (this.preloadedPlayer != null) {
               this.clearPreload();
            }
         } else {
            Player current = this.currentPlayer;
            if (current != null) {
               long crossfadeMs;
               if (current.getMediaItemCount() > 0 && ((PlanItem) next.get(0)).getEngine() == this.currentEngine) {
                  crossfadeMs = this.computeCrossfadeMs(current);
               } else {
                  crossfadeMs = 0L;
               }

               // The right preload already exists, so only the fade start still needs scheduling.
               if (this.preloadedPlayer != null && Intrinsics.areEqual(this.preloadedTrackId, ((PlanItem) next.get(0)).getTrackId())) {
                  if (crossfadeMs > 0L && current.getCurrentMediaItemIndex() == current.getMediaItemCount() - 1 && current.isPlaying()) {
                     this.scheduleCrossfadeStart(current, crossfadeMs);
                  }
               } else if (current.getCurrentMediaItemIndex() == current.getMediaItemCount() - 1 && current.isPlaying()) {
                  long duration = current.getDuration();
                  if (duration != -9223372036854775807L && duration > 0L) {
                     // With a fade the lead is 15000 ms for remote or 8000 ms for local items plus
                     // the fade, otherwise preloadLeadMs. Example: a 240000 ms local item at
                     // 100000 ms with a 6000 ms fade gives a 14000 ms lead and preloads after
                     // 126000 ms.
                     long leadMs = crossfadeMs > 0L ? (this.isRemote(((PlanItem) next.get(0)).getItem()) ? 15000L : 8000L) + crossfadeMs : this.preloadLeadMs;
                     long delayMs = duration - current.getCurrentPosition() - leadMs;
                     if (delayMs <= 0L) {
                        this.preloadNext();
                     } else {
                        this.handler.postDelayed(this.preloadRunnable, delayMs);
                     }

                     if (crossfadeMs > 0L) {
                        this.scheduleCrossfadeStart(current, crossfadeMs);
                     }
                  } else {
                     // With an unknown duration no lead can be computed, so the preload starts at
                     // once.
                     this.preloadNext();
                  }
               }
            }
         }
      }
   }

   /**
    * Applies router settings through available commands: 15 sets repeat (1 is repeat one, 0 is
    * off), 14 turns shuffle off so the player order stays the queue order, 13 sets speed and
    * pitch, and 24 sets volume.
    */
   private final void configurePlayer(Player player, boolean repeatOne) {
      if (player.isCommandAvailable(15) && player.getRepeatMode() != (repeatOne ? 1 : 0)) {
         player.setRepeatMode(repeatOne ? 1 : 0);
      }

      if (player.isCommandAvailable(14) && player.getShuffleModeEnabled()) {
         player.setShuffleModeEnabled(false);
      }

      if (player.isCommandAvailable(13) && !Intrinsics.areEqual(player.getPlaybackParameters(), this.playbackParameters)) {
         player.setPlaybackParameters(this.playbackParameters);
      }

      // The fading-in player is skipped so this call does not override the fade's partial volume.
      if (player != this.crossfadeInPlayer && player.isCommandAvailable(24)) {
         if (player.getVolume() != this.volume) {
            player.setVolume(this.volume);
         }
      }
   }

   /**
    * Needs a managed current player on top of the per-item rules in canCrossfadeBetween.
    */
   private final boolean shouldCrossfade(List items, int fromIndex, int toIndex) {
      Player current = this.currentPlayer;
      if (current == null) {
         return false;
      }

      EnginePolicy policy = this.policy;
      return policy != null && policy.isManaged(current) && this.canCrossfadeBetween(items, fromIndex, toIndex);
   }

   /**
    * A speed change cuts any fade, since crossfades need speed 1.0. When fades are configured it
    * also resyncs the loaded tail, because segment boundaries depend on speed. A change in pitch
    * only keeps the fade.
    */
   public final void setPlaybackParameters(PlaybackParameters parameters) {
      Intrinsics.checkNotNullParameter(parameters, "p");
      boolean sameSpeed = parameters.speed == this.playbackParameters.speed;
      this.playbackParameters = parameters;
      if (!sameSpeed) {
         endCrossfade$default(this, false, null, 2, null);
      }

      Player current = this.currentPlayer;
      if (current != null) {
         ++this.internalOps;

         try {
            if (current.isCommandAvailable(13)) {
               current.setPlaybackParameters(parameters);
            }
         } finally {
            --this.internalOps;
         }
      }

      if (!sameSpeed) {
         EnginePolicy policy = this.policy;
         if ((policy != null ? policy.getCrossfadeMs() : 0L) > 0L) {
            this.resyncCurrent();
         }
      }

      RouterListener listener = this.listener;
      if (listener != null) {
         listener.onStateChanged();
      }
   }

   /**
    * Cancels all pending tasks, cuts the fade and drops the preload, then stops the current engine
    * but keeps it and the queue. Since ended is set along with stopped, getPlaybackState then
    * reports ENDED.
    */
   public final void stop() {
      this.handler.removeCallbacks(this.preloadRunnable);
      this.handler.removeCallbacks(this.retryRunnable);
      this.handler.removeCallbacks(this.crossfadeStartRunnable);
      endCrossfade$default(this, false, null, 2, null);
      this.clearPreload();
      Player current = this.currentPlayer;
      if (current != null) {
         ++this.internalOps;

         try {
            current.stop();
         } finally {
            --this.internalOps;
         }
      }

      this.ended = true;
      this.stopped = true;
      this.playWhenReady = false;
      RouterListener listener = this.listener;
      if (listener != null) {
         listener.onStateChanged();
      }
   }

   /**
    * The volume is stored even while inactive, but only an active router pushes it to the player
    * and notifies. During a fade the next step scales from the new value, and endCrossfade applies
    * it to the incoming player.
    */
   public final void setVolume(float volume) {
      this.volume = RangesKt.coerceIn(volume, 0.0F, 1.0F);
      if (this.active) {
         if (this.crossfadeOutPlayer == null) {
            Player current = this.currentPlayer;
            if (current != null) {
               ++this.internalOps;

               try {
                  if (current.isCommandAvailable(24)) {
                     current.setVolume(this.volume);
                  }
               } finally {
                  --this.internalOps;
               }
            }
         }

         RouterListener listener = this.listener;
         if (listener != null) {
            listener.onStateChanged();
         }
      }
   }

   /**
    * Like stop, but ended and the play intent are left alone, so the state reads IDLE. resume or
    * setPlayWhenReady(true) clears stopped and prepares the engine again.
    */
   public final void suspendPlayback() {
      this.handler.removeCallbacks(this.preloadRunnable);
      this.handler.removeCallbacks(this.retryRunnable);
      this.handler.removeCallbacks(this.crossfadeStartRunnable);
      endCrossfade$default(this, false, null, 2, null);
      this.clearPreload();
      Player current = this.currentPlayer;
      if (current != null) {
         ++this.internalOps;

         try {
            current.stop();
         } finally {
            --this.internalOps;
         }
      }

      this.stopped = true;
      RouterListener listener = this.listener;
      if (listener != null) {
         listener.onStateChanged();
      }
   }

   /**
    * Records the error and pauses the intent. The engine is stopped only if it is not already
    * IDLE. resume or setPlayWhenReady(true) later clears the error through onRetryRequested.
    */
   public final void fail(PlaybackException error) {
      Intrinsics.checkNotNullParameter(error, "error");
      this.handler.removeCallbacks(this.preloadRunnable);
      this.handler.removeCallbacks(this.retryRunnable);
      this.handler.removeCallbacks(this.crossfadeStartRunnable);
      endCrossfade$default(this, false, null, 2, null);
      this.clearPreload();
      Player current = this.currentPlayer;
      if (current != null) {
         ++this.internalOps;

         try {
            if (current.getPlaybackState() != 1) {
               current.stop();
            }
         } finally {
            --this.internalOps;
         }
      }

      this.error = error;
      this.playWhenReady = false;
      RouterListener listener = this.listener;
      if (listener != null) {
         listener.onStateChanged();
      }
   }

   /**
    * Called when an engine goes away. It ends any fade the player is part of and forgets its
    * listener and load time. If the player was current while active with a queue, listeners get an
    * "engine_released" error for the item at currentIndex.
    */
   public final void removePlayer(Player player) {
      Intrinsics.checkNotNullParameter(player, "player");
      if (player == this.crossfadeOutPlayer || player == this.crossfadeInPlayer) {
         endCrossfade$default(this, false, null, 2, null);
      }

      this.loadTimes.remove(player);
      EngineListener engineListener = (EngineListener) this.listeners.remove(player);
      if (engineListener != null) {
         // Detaching can throw if the player is already released, and that case is ignored.
         try {
            player.removeListener(engineListener);
         } catch (Throwable e) {
            // the player may already be released
         }
      }

      if (player == this.preloadedPlayer) {
         this.preloadedPlayer = null;
         this.preloadedTrackId = null;
      }

      if (player == this.currentPlayer) {
         this.currentPlayer = null;
         ItemBatch queue = this.queue;
         if (this.active && queue != null) {
            RouterListener listener = this.listener;
            if (listener != null) {
               long queueId = queue.getGeneration();
               PlanItem item = (PlanItem) CollectionsKt.getOrNull(queue.getItems(), this.currentIndex);
               listener.onError(queueId, item != null ? item.getTrackId() : null, new PlaybackException("engine_released", null, 6005), this.playWhenReady);
            }
         }
      }
   }

   public final Player getCurrentPlayer() {
      return this.currentPlayer;
   }

   /**
    * With no engine this falls back to getCurrentPosition, which is the batch start time.
    */
   public final long getBufferedPosition() {
      Player current = this.currentPlayer;
      if (current != null) {
         return current.getBufferedPosition();
      }

      return this.getCurrentPosition();
   }

   public final String getCurrentMediaId() {
      Player current = this.currentPlayer;
      if (current != null) {
         MediaItem item = current.getCurrentMediaItem();
         if (item != null) {
            return item.mediaId;
         }
      }

      return null;
   }

   public final long getDuration() {
      Player current = this.currentPlayer;
      if (current != null) {
         return current.getDuration();
      }

      // Media3's unset time marker.
      return -9223372036854775807L;
   }

   public final PlaybackException getError() {
      return this.error;
   }

   public final RouterListener getListener() {
      return this.listener;
   }

   /**
    * The batch generation, or -1 with no queue.
    */
   public final long getQueueId() {
      ItemBatch queue = this.queue;
      if (queue != null) {
         return queue.getGeneration();
      }

      return -1L;
   }

   public final boolean getPlayWhenReady() {
      return this.playWhenReady;
   }

   public final int getPlayWhenReadyReason() {
      return this.playWhenReadyReason;
   }

   public final PlaybackParameters getPlaybackParameters() {
      return this.playbackParameters;
   }

   /**
    * Maps router flags to Media3 states: inactive or empty gives IDLE (1), an error gives IDLE,
    * ended gives ENDED (4), stopped gives IDLE, and no engine yet gives BUFFERING (2).
    */
   public final int getPlaybackState() {
      ItemBatch queue = this.queue;
      if (this.active && queue != null && !queue.getItems().isEmpty()) {
         if (this.error != null) {
            return 1;
         }

         if (this.ended) {
            return 4;
         }

         if (this.stopped) {
            return 1;
         }

         Player current = this.currentPlayer;
         if (current == null) {
            return 2;
         }

         // An engine that is IDLE or ENDED while the router still runs is reported as BUFFERING,
         // because the router is between engines.
         int playbackState = current.getPlaybackState();
         if (playbackState != 1 && playbackState != 4) {
            return current.getPlaybackState();
         }

         return 2;
      }

      return 1;
   }

   public final int getSuppressionReason() {
      Player current = this.currentPlayer;
      if (current != null) {
         return current.getPlaybackSuppressionReason();
      }

      return 0;
   }

   /**
    * With no engine it returns the batch start time, or 0. After the queue ended it returns the
    * full duration when known, so the position sits at the end.
    */
   public final long getCurrentPosition() {
      Player current = this.currentPlayer;
      if (current == null) {
         ItemBatch queue = this.queue;
         if (queue != null) {
            return queue.getStartTime();
         }

         return 0L;
      }

      if (this.ended) {
         long duration = current.getDuration();
         if (duration != -9223372036854775807L && duration > 0L) {
            return duration;
         }

         return current.getCurrentPosition();
      }

      return RangesKt.coerceAtLeast(current.getCurrentPosition(), 0L);
   }

   public final long getTotalBufferedDuration() {
      Player current = this.currentPlayer;
      if (current != null) {
         return current.getTotalBufferedDuration();
      }

      return 0L;
   }

   public final float getVolume() {
      return this.volume;
   }

   public final boolean isLoading() {
      Player current = this.currentPlayer;
      return current != null && current.isLoading();
   }

   public final boolean isPlaying() {
      if (this.active) {
         Player current = this.currentPlayer;
         if (current != null && current.isPlaying()) {
            return true;
         }
      }

      return false;
   }

   /**
    * Clears an error by asking the listener to retry at the current position. Otherwise it clears
    * stopped and prepares an IDLE engine, leaving the play intent as it was.
    */
   public final void resume() {
      if (this.error != null) {
         this.error = null;
         RouterListener listener = this.listener;
         if (listener != null) {
            long queueId = this.getQueueId();
            Player current = this.currentPlayer;
            listener.onRetryRequested(queueId, current != null ? current.getCurrentPosition() : 0L);
         }
      } else {
         this.stopped = false;
         Player current = this.currentPlayer;
         if (current != null) {
            ++this.internalOps;

            try {
               if (current.getPlaybackState() == 1) {
                  current.prepare();
               }
            } finally {
               --this.internalOps;
            }
         }

         RouterListener listener = this.listener;
         if (listener != null) {
            listener.onStateChanged();
         }
      }
   }

   /**
    * Activates the router and cancels preload and retry tasks. An empty batch releases the engines
    * and reads as ended. A non-empty one updates in place when it is not from cache and an engine
    * and queue exist; otherwise it fully loads. scheduleNext then plans the next preload.
    */
   public final void setQueue(ItemBatch batch) {
      Intrinsics.checkNotNullParameter(batch, "p");
      this.active = true;
      this.handler.removeCallbacks(this.preloadRunnable);
      this.handler.removeCallbacks(this.retryRunnable);
      if (batch.getItems().isEmpty()) {
         this.queue = batch;
         this.releaseAll();
         this.ended = true;
         RouterListener listener = this.listener;
         if (listener != null) {
            listener.onStateChanged();
         }
      } else {
         if (!batch.getFromCache() && this.currentPlayer != null && this.queue != null) {
            this.updateQueue(batch);
         } else {
            this.loadQueue(batch);
         }

         this.scheduleNext();
         RouterListener listener = this.listener;
         if (listener != null) {
            listener.onStateChanged();
         }
      }
   }

   /**
    * Seeks within the current item, clamped to 0, and clears ended. Without an engine it does
    * nothing and sends no notification.
    */
   public final void seekTo(long positionMs) {
      endCrossfade$default(this, false, null, 2, null);
      Player current = this.currentPlayer;
      if (current != null) {
         this.ended = false;
         ++this.internalOps;

         try {
            current.seekTo(RangesKt.coerceAtLeast(positionMs, 0L));
         } finally {
            --this.internalOps;
         }

         this.scheduleNext();
         RouterListener listener = this.listener;
         if (listener != null) {
            listener.onStateChanged();
         }
      }
   }

   /**
    * Takes effect at the next scheduling or loading decision. Nothing is recomputed here.
    */
   public final void setPolicy(EnginePolicy policy) {
      this.policy = policy;
   }

   /**
    * Cuts any fade, resyncs the loaded tail and reschedules.
    */
   public final void refresh() {
      endCrossfade$default(this, false, null, 2, null);
      this.resyncCurrent();
      RouterListener listener = this.listener;
      if (listener != null) {
         listener.onStateChanged();
      }
   }

   public final void setListener(RouterListener listener) {
      this.listener = listener;
   }

   /**
    * Cancels tasks and cuts any fade even when inactive. While active, it stops both engines and
    * resets every piece of queue state.
    */
   public final void release() {
      this.handler.removeCallbacks(this.preloadRunnable);
      this.handler.removeCallbacks(this.retryRunnable);
      this.handler.removeCallbacks(this.crossfadeStartRunnable);
      endCrossfade$default(this, false, null, 2, null);
      if (!this.active) {
         return;
      }

      ++this.internalOps;

      try {
         Player current = this.currentPlayer;
         if (current != null) {
            this.stopEngine(current);
         }

         Player preloaded = this.preloadedPlayer;
         if (preloaded != null) {
            this.stopEngine(preloaded);
         }
      } finally {
         --this.internalOps;
      }

      this.active = false;
      this.currentPlayer = null;
      this.currentEngine = null;
      this.preloadedPlayer = null;
      this.preloadedTrackId = null;
      this.queue = null;
      this.error = null;
      this.ended = false;
      this.stopped = false;
   }

   /**
    * Pausing cuts any fade and pending fade start first. Playing with an error only requests a
    * retry and leaves the engine alone. Playing while stopped prepares an IDLE engine before the
    * intent is applied.
    */
   public final void setPlayWhenReady(boolean playWhenReady) {
      if (!playWhenReady) {
         endCrossfade$default(this, false, null, 2, null);
         this.handler.removeCallbacks(this.crossfadeStartRunnable);
      }

      this.playWhenReady = playWhenReady;
      this.playWhenReadyReason = 1;
      if (playWhenReady && this.error != null) {
         this.error = null;
         RouterListener listener = this.listener;
         if (listener != null) {
            long queueId = this.getQueueId();
            Player current = this.currentPlayer;
            listener.onRetryRequested(queueId, current != null ? current.getCurrentPosition() : 0L);
         }
      } else {
         Player current = this.currentPlayer;
         if (playWhenReady && this.stopped) {
            this.stopped = false;
            if (current != null) {
               ++this.internalOps;

               try {
                  if (current.getPlaybackState() == 1) {
                     current.prepare();
                  }
               } finally {
                  --this.internalOps;
               }
            }
         }

         if (current != null) {
            ++this.internalOps;

            try {
               current.setPlayWhenReady(playWhenReady);
            } finally {
               --this.internalOps;
            }
         }

         RouterListener listener = this.listener;
         if (listener != null) {
            listener.onStateChanged();
         }
      }
   }

   /**
    * Stateless helpers for album keys, gapless pairs, fade volumes, error recognition and
    * lookahead size.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      // Album key from the extras, else album title plus album artist (or artist), lower-cased.
      private final String buildTrackKey(MediaItem item) {
         MediaMetadata metadata = item.mediaMetadata;
         Intrinsics.checkNotNullExpressionValue(metadata, "mediaMetadata");
         BaseBundle extras = metadata.extras;
         String artist = null;
         if (extras != null) {
            String albumKey = extras.getString("npodAlbumKey");
            // The "k:" and "t:" prefixes keep an explicit album key from ever matching a
            // title-based key. Example: album " Blue " by artist "Joni" gives "t:blue", a
            // separator character, then "joni".
            if (albumKey != null && albumKey.length() > 0) {
               return "k:" + albumKey;
            }
         }

         CharSequence album = metadata.albumTitle;
         if (album != null) {
            String albumTitle = StringsKt.trim(album.toString()).toString();
            if (albumTitle.length() > 0) {
               CharSequence artistText = metadata.albumArtist;
               if (artistText == null) {
                  artistText = metadata.artist;
               }

               if (artistText != null) {
                  artist = StringsKt.trim(artistText.toString()).toString();
               }

               String artistKey = artist == null ? "" : artist;
               Locale locale = Locale.ROOT;
               String albumLower = albumTitle.toLowerCase(locale);
               Intrinsics.checkNotNullExpressionValue(albumLower, "toLowerCase(...)");
               String artistLower = artistKey.toLowerCase(locale);
               Intrinsics.checkNotNullExpressionValue(artistLower, "toLowerCase(...)");
               return "t:" + albumLower + "\u001f" + artistLower;
            }
         }

         // Null when there is neither an album key nor a non-blank album title.
         return null;
      }

      public final boolean isGaplessPair(MediaItem a, MediaItem b, boolean lenient) {
         Intrinsics.checkNotNullParameter(a, "a");
         Intrinsics.checkNotNullParameter(b, "b");
         String keyA = this.buildTrackKey(a);
         String keyB = this.buildTrackKey(b);
         // Lenient mode counts a pair as gapless when either key is missing or the keys are equal.
         if (lenient) {
            return keyA == null || keyB == null || Intrinsics.areEqual(keyA, keyB);
         }

         // Strict mode needs equal keys and both track numbers, with disc defaulting to 1.
         // Example: disc 1 track 9 then disc 2 track 1 is gapless; disc 1 track 3 then track 5 is
         // not.
         if (keyA != null && Intrinsics.areEqual(keyA, keyB)) {
            Integer trackA = a.mediaMetadata.trackNumber;
            if (trackA != null) {
               int trackNumberA = trackA;
               Integer trackB = b.mediaMetadata.trackNumber;
               if (trackB != null) {
                  int trackNumberB = trackB;
                  Integer discA = a.mediaMetadata.discNumber;
                  int discNumberA;
                  if (discA != null) {
                     discNumberA = discA;
                  } else {
                     discNumberA = 1;
                  }

                  Integer discB = b.mediaMetadata.discNumber;
                  int discNumberB;
                  if (discB != null) {
                     discNumberB = discB;
                  } else {
                     discNumberB = 1;
                  }

                  if (discNumberA == discNumberB && trackNumberB == trackNumberA + 1
                        || discNumberB == discNumberA + 1 && trackNumberB == 1) {
                     return true;
                  }
               }
            }
         }

         return false;
      }

      /**
       * Linear fade in; with fadeOutVolume the two always sum to the volume. Example: progress
       * 0.25 at volume 1 gives 0.25 in and 0.75 out.
       */
      public final float fadeInVolume(float volume, float progress) {
         return volume * RangesKt.coerceIn(progress, 0.0F, 1.0F);
      }

      public final float fadeOutVolume(float volume, float progress) {
         return volume * (1.0F - RangesKt.coerceIn(progress, 0.0F, 1.0F));
      }

      /**
       * Recognises the two messages built by createUnavailableError.
       */
      public final boolean isUnavailableError(PlaybackException e) {
         Intrinsics.checkNotNullParameter(e, "e");
         return Intrinsics.areEqual(e.getMessage(), "applemusic:UNAVAILABLE") || Intrinsics.areEqual(e.getMessage(), "engine_unavailable");
      }

      /**
       * Apple Music segments may hold up to 300 items; every other engine gets 4.
       */
      public final int lookaheadFor(TrackResolver.PlaybackEngine engine) {
         Intrinsics.checkNotNullParameter(engine, "engine");
         if (engine == TrackResolver.PlaybackEngine.APPLE_MUSIC) {
            return 300;
         }

         return 4;
      }
   }

   /**
    * Supplies crossfade settings. isManaged marks players the router may crossfade and reuse, and
    * whose volume it resets on stop. secondaryPlayerFor gives a second player of the same engine
    * for preloading.
    */
   public interface EnginePolicy {
      boolean isCrossfadeEnabled();

      boolean treatSameAlbumAsGapless();

      long getCrossfadeMs();

      boolean isManaged(Player player);

      void onPrimaryPlayerChanged(Player player);

      Player secondaryPlayerFor(Player player);
   }

   /**
    * Every queueId is the generation of the batch the event belongs to, letting receivers tell
    * which queue it refers to.
    */
   public interface RouterListener {
      void onItemRepeated(long queueId, String mediaId);

      void onIsPlayingChanged(boolean isPlaying, long positionMs);

      void onRetryRequested(long queueId, long positionMs);

      void onItemStarted(long queueId, String mediaId);

      void onQueueEnded(long queueId);

      void onError(long queueId, String mediaId, PlaybackException error, boolean playWhenReady);

      void onStateChanged();
   }

   /**
    * One per player. Apart from onPlayerError, each callback acts only while the router is active
    * and this player is the current one.
    */
   private final class EngineListener implements Player.Listener {
      private final Player player;

      public EngineListener(Player player) {
         Intrinsics.checkNotNullParameter(player, "p");
         this.player = player;
      }

      private final boolean isCurrent() {
         return EngineRouter.access$getActive$p(EngineRouter.this) && this.player == EngineRouter.this.getCurrentPlayer();
      }

      /**
       * A changed timeline can change the duration or item count, so the preload and fade timing
       * are recomputed.
       */
      @Override
      public void onTimelineChanged(Timeline timeline, int reason) {
         Intrinsics.checkNotNullParameter(timeline, "timeline");
         if (this.isCurrent()) {
            EngineRouter.access$scheduleNext(EngineRouter.this);
         }
      }

      @Override
      public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
         Intrinsics.checkNotNullParameter(oldPosition, "oldPosition");
         Intrinsics.checkNotNullParameter(newPosition, "newPosition");
         // Reason 1 is a seek, which moves the point at which the preload and fade should fire.
         if (this.isCurrent() && reason == 1) {
            EngineRouter.access$scheduleNext(EngineRouter.this);
         }
      }

      @Override
      public void onPlaybackStateChanged(int playbackState) {
         // Only an ENDED state the router did not cause advances the queue; repeat-one mode is
         // excluded because its item loops.
         if (this.isCurrent() && EngineRouter.access$getInternalOps$p(EngineRouter.this) <= 0 && playbackState == 4 && this.player.getRepeatMode() != 1) {
            EngineRouter.access$onPlaybackEnded(EngineRouter.this, this.player);
         }
      }

      @Override
      public void onEvents(Player player, Player.Events events) {
         Intrinsics.checkNotNullParameter(player, "player");
         Intrinsics.checkNotNullParameter(events, "events");
         // Requires exactly zero internal operations, so state notifications come only from
         // changes the router did not make.
         if (this.isCurrent() && EngineRouter.access$getInternalOps$p(EngineRouter.this) == 0) {
            RouterListener listener = EngineRouter.this.getListener();
            if (listener != null) {
               listener.onStateChanged();
            }
         }
      }

      @Override
      public void onMediaItemTransition(MediaItem mediaItem, int reason) {
         if (this.isCurrent() && EngineRouter.access$getInternalOps$p(EngineRouter.this) <= 0 && mediaItem != null) {
            String mediaId = mediaItem.mediaId;
            if (mediaId != null) {
               long queueId = EngineRouter.this.getQueueId();
               // Reason 0 is a repeat transition, reported as a repeat and not as a new item.
               if (reason == 0) {
                  RouterListener listener = EngineRouter.this.getListener();
                  if (listener != null) {
                     listener.onItemRepeated(queueId, mediaId);
                  }
               } else {
                  ItemBatch queue = EngineRouter.access$getQueue$p(EngineRouter.this);
                  if (queue != null) {
                     List items = queue.getItems();
                     // Searches forward from the item after currentIndex. If the id is not found,
                     // currentIndex stays but the start is still announced.
                     int index = RangesKt.coerceAtLeast(EngineRouter.access$getCurrentIndex$p(EngineRouter.this) + 1, 0);
                     int size = items.size();

                     while (true) {
                        if (index >= size) {
                           index = -1;
                           break;
                        }

                        if (Intrinsics.areEqual(((PlanItem) items.get(index)).getTrackId(), mediaId)) {
                           break;
                        }

                        ++index;
                     }

                     if (index >= 0) {
                        EngineRouter.access$setCurrentIndex$p(EngineRouter.this, index);
                     }
                  }

                  RouterListener listener = EngineRouter.this.getListener();
                  if (listener != null) {
                     listener.onItemStarted(queueId, mediaId);
                  }

                  EngineRouter.access$scheduleNext(EngineRouter.this);
               }
            }
         }
      }

      @Override
      public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
         if (this.isCurrent() && EngineRouter.access$getInternalOps$p(EngineRouter.this) <= 0) {
            // Mirrors pauses and plays the router did not cause. A pause also ends any fade with
            // mask 3, which cuts it and reschedules.
            EngineRouter.access$setPlayWhenReady$p(EngineRouter.this, playWhenReady);
            EngineRouter.access$setPlayWhenReadyReason$p(EngineRouter.this, reason);
            if (!playWhenReady) {
               EngineRouter.endCrossfade$default(EngineRouter.this, false, null, 3, null);
            }
         }
      }

      @Override
      public void onPlayerError(PlaybackException error) {
         Intrinsics.checkNotNullParameter(error, "error");
         // Errors are routed in order: a failing preload is just dropped, a failing outgoing fade
         // player only ends the fade, and the current player's error is reported. Errors from any
         // other player are ignored.
         if (EngineRouter.access$getActive$p(EngineRouter.this)) {
            if (this.player == EngineRouter.access$getPreloadedPlayer$p(EngineRouter.this)) {
               Log.w("EngineRouter", "preloaded engine failed: " + error.getErrorCodeName());
               EngineRouter.access$clearPreload(EngineRouter.this);
               return;
            }

            if (this.player == EngineRouter.access$getCrossfadeOutPlayer$p(EngineRouter.this)) {
               EngineRouter.endCrossfade$default(EngineRouter.this, false, null, 3, null);
               return;
            }

            if (this.player == EngineRouter.this.getCurrentPlayer()) {
               Long loadedAt = (Long) EngineRouter.access$getLoadTimes$p(EngineRouter.this).get(this.player);
               // Both times come from elapsedRealtime. Example: a load at 5000 and an error
               // stamped 4980 means the error predates the load and is ignored.
               if (loadedAt != null && error.timestampMs < loadedAt) {
                  Log.d("EngineRouter", "ignored a stale engine error: " + error.getErrorCodeName());
                  return;
               }

               // The pending preload is cancelled and the fade cut without rescheduling, so
               // nothing new starts while the error is handled.
               EngineRouter.access$getHandler$p(EngineRouter.this).removeCallbacks(EngineRouter.access$getPreloadRunnable$p(EngineRouter.this));
               EngineRouter.endCrossfade$default(EngineRouter.this, false, null, 2, null);
               RouterListener listener = EngineRouter.this.getListener();
               if (listener != null) {
                  long queueId = EngineRouter.this.getQueueId();
                  MediaItem item = this.player.getCurrentMediaItem();
                  listener.onError(queueId, item != null ? item.mediaId : null, error, EngineRouter.access$getPlayWhenReady$p(EngineRouter.this));
               }
            }
         }
      }

      @Override
      public void onIsPlayingChanged(boolean isPlaying) {
         if (!this.isCurrent()) {
            return;
         }

         RouterListener listener = EngineRouter.this.getListener();
         if (listener != null) {
            listener.onIsPlayingChanged(isPlaying, this.player.getCurrentPosition());
         }

         // Preloading and fade timing are planned only while the player is playing, so they are
         // recomputed whenever that changes.
         EngineRouter.access$scheduleNext(EngineRouter.this);
      }
   }
}
