/*
 * Player commands reach the handle methods. These rebuild the working playlist through
 * updatePlaylistAndIds, keeping per-item uids, and only while prepared is true do they hand the
 * catalog-ID queue to the engine with loadQueue, setQueue, seekTo, playFrom, play, pause or stop.
 * Engine callbacks replace snapshot, reconcile play/pause through syncPlaybackWithState, start or
 * stop the progress ticker and call invalidateState; getState then rebuilds the reported state
 * from mediaItems, itemIds, snapshot and playerError. Errors from the engine or from the stall
 * check go through failWithError, which stops the engine and clears prepared, so the engine gets a
 * queue again only through handlePrepare. Every handler finishes its work before returning an
 * already completed future.
 */
package com.jalvirix.applemusic;

import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.media3.common.PlaybackException;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import kotlin.Pair;

import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;

import kotlin.ranges.RangesKt;

import kotlin.text.StringsKt;

/**
 * Media3 player that plays Apple Music catalog items through a {@link PlaybackController}.
 *
 * <p>Items are keyed by catalog ID (see {@link Companion#defaultCatalogId(MediaItem)}); items whose catalog ID
 * does not pass the ID check are dropped from the playlist. The player mirrors the engine's reported
 * {@link EngineSnapshot} into the base player's state, and a once-per-second ticker watches for stalls:
 * the first stall re-prepares the current item, a second one is reported as a player error.
 */
public final class AppleMusicPlayer extends SimpleBasePlayer {

    /**
     * Holds the catalog-ID helpers; the default-arguments constructor also uses it as the receiver
     * of the default extractor.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Fixed command set, built once in the static block and returned unchanged by every getState
     * call.
     */
    private static final Player.Commands availableCommands;

    static {
        Player.Commands commands = new Player.Commands.Builder()
                .addAll(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 31, 20, 16, 17, 18, 32)
                .build();
        Intrinsics.checkNotNullExpressionValue(commands, "build(...)");
        availableCommands = commands;
    }

    /**
     * Gets queue and transport calls only while prepared is true; release, stop on release and
     * setListener are the exceptions.
     */
    private final PlaybackController engine;
    /**
     * Called for every incoming item during playlist updates; an item stays only if its result
     * passes IdWindows.isValidId.
     */
    private final Function1 catalogIdOf;
    private final boolean matchCatalogs;
    private final boolean releaseOnStop;
    /**
     * Read only by the progress ticker; its Number result is taken as milliseconds and fed to the
     * stall detector.
     */
    private final Function0 clock;
    /**
     * Posts the progress ticker on the given looper.
     */
    private final Handler handler;
    /**
     * Reset on stop, seek, play/pause while prepared, ticker start and stall re-prepare, so its
     * no-progress window starts fresh each time.
     */
    private final StallDetector stallDetector;

    /** Working playlist: the items whose catalog IDs passed the ID check. */
    private List mediaItems;

    /** Catalog ID per playlist position. */
    private List catalogIds;

    /** Requested play-when-ready state. */
    private boolean playWhenReady;

    /** Reason code reported to the base player together with {@link #playWhenReady}. */
    private int playbackPhase;

    /** Set when the engine paused on its own, so that a later resume by the engine is accepted. */
    private boolean resumePending;

    /** Last allocated per-item uid. */
    private long syntheticIdCounter;

    /** Whether the engine has been given the queue. */
    private boolean prepared;

    /** Latest engine state. */
    private EngineSnapshot snapshot;

    /** Error reported to the base player; null while playback is healthy. */
    private PlaybackException playerError;

    /** Set once the player has been released; engine callbacks are ignored from then on. */
    private boolean released;

    /** Whether the progress ticker is scheduled. */
    private boolean progressPollingActive;

    /**
     * Reposts itself every 1000 ms while progressPollingActive stays true. Clearing the flag and
     * removing callbacks ends the loop, as failWithError, stopPlayback and handleRelease do.
     */
    private final Runnable progressTicker;

    /** Position at which a stall re-prepare was attempted, or -1 when none is pending. */
    private long stallStartMs;

    /**
     * @param looper         thread for handlers and public calls
     * @param engine         the engine that does the actual playback
     * @param catalogIdOf    maps a media item to its catalog ID
     * @param matchCatalogs  passed to the catalog ID check
     * @param releaseOnStop  whether {@link #T2()} releases the engine or only stops it
     * @param stallTimeoutMs no-progress window of the stall detector
     * @param clock          monotonic clock in milliseconds used for stall detection
     */
    public AppleMusicPlayer(Looper looper,
                            PlaybackController engine,
                            Function1 catalogIdOf,
                            boolean matchCatalogs,
                            boolean releaseOnStop,
                            long stallTimeoutMs,
                            Function0 clock) {
        super(looper);
        Intrinsics.checkNotNullParameter(looper, "looper");
        Intrinsics.checkNotNullParameter(engine, "engine");
        Intrinsics.checkNotNullParameter(catalogIdOf, "catalogIdOf");
        Intrinsics.checkNotNullParameter(clock, "clock");

        this.engine = engine;
        this.catalogIdOf = catalogIdOf;
        this.matchCatalogs = matchCatalogs;
        this.releaseOnStop = releaseOnStop;
        this.clock = clock;
        this.handler = new Handler(looper);
        this.stallDetector = new StallDetector(stallTimeoutMs);
        this.mediaItems = CollectionsKt.emptyList();
        this.catalogIds = CollectionsKt.emptyList();
        this.playbackPhase = 1;
        // Mask 63 selects every default: IDLE, index 0, position 0, duration -1, not preparing,
        // buffered -1.
        this.snapshot = new EngineSnapshot(null, 0, 0L, 0L, false, 0L, 63, null);
        this.itemIds = CollectionsKt.emptyList();
        this.stallStartMs = -1L;
        this.progressTicker = new Runnable() {
            @Override
            public void run() {
                // A tick that is already running when the flag is cleared stops here without
                // reposting.
                if (!progressPollingActive) return;
                EngineSnapshot pos = engine.getPlaybackState();
                // Progress well past the re-prepare point ends the pending stall recovery.
                if (stallStartMs >= 0L && pos.getPositionMs() > stallStartMs + 5_000L)
                    stallStartMs = -1L;
                // Counts as expected progress only when play is requested, the engine is not
                // preparing and PlaybackCodes reports the state as playing.
                boolean progressing = playWhenReady && !pos.isPreparing()
                        && PlaybackCodes.instance.isPlaying(pos.getPlayback());
                // A true result starts stall handling. Example: a first stall at position 12000
                // sets stallStartMs to 12000 and reloads there. If the position passes 17000, a
                // later tick clears it; otherwise the next true result fails the player with kind
                // STALL.
                if (stallDetector.isStable(((Number) AppleMusicPlayer.this.clock.invoke()).longValue(), progressing, pos.getPositionMs(), pos.getBufferedMs())) {
                    // Re-prepare once; a stall during recovery (or with no queue) is an error.
                    if (stallStartMs >= 0L || ((Collection) catalogIds).isEmpty()) {
                        failWith(AppleMusicPlayer.this, new EngineError("STALL", "Apple Music: no progress for a while"));
                        return;
                    }
                    stallStartMs = pos.getPositionMs();
                    // catalogIds is non-empty here, so the clamp range 0..size-1 is valid even if
                    // the engine reports an out-of-range index.
                    int idx = RangesKt.coerceIn(pos.getCurrentIndex(), 0, catalogIds.size() - 1);
                    Log.d("AppleMusicPlayer", "stall: re-preparing index " + idx + " once");
                    // Starts the no-progress window over, so the reload gets a full timeout before
                    // it is judged.
                    stallDetector.reset();
                    engine.loadQueue(catalogIds, idx, pos.getPositionMs(), playWhenReady);
                }

                // Reposted after every tick that did not fail, including the one that triggered a
                // re-prepare.
                handler.postDelayed(this, 1_000L);
            }
        };
        engine.setListener(new PlaybackController.PlaybackListener() {
            @Override
            public void onPlaybackState(EngineSnapshot snapshot) {
                Intrinsics.checkNotNullParameter(snapshot, "snapshot");
                // Callbacks that arrive after handleRelease are dropped, even though the listener
                // is also detached there.
                if (released) return;
                // The previous playback value is kept before snapshot is replaced, so
                // syncPlaybackWithState can see transitions such as PLAYING to PAUSED.
                PlaybackState cachedOldState = AppleMusicPlayer.this.snapshot.getPlayback();
                AppleMusicPlayer.this.snapshot = snapshot;
                // Must run before updateProgressTicker, because syncing can change playWhenReady,
                // which the ticker check reads.
                syncPlaybackWithState(cachedOldState, snapshot);
                updateProgressTicker();
                invalidateState();
            }

            @Override
            public void onPlaybackError(EngineError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                if (!released)
                    failWith(AppleMusicPlayer.this, error);
            }
        });
    }

    /** Reports an engine error as a player error. */
    public static final void failWith(AppleMusicPlayer player, EngineError error) {
        player.failWithError(error);
    }

    /** Stable uid per playlist position, reused for items that stay in the playlist. */
    private List itemIds;

    /**
     * Every handler does its work synchronously, so each returns an already completed future.
     */
    private final ListenableFuture immediateVoidFuture2() {
        ListenableFuture future = Futures.immediateVoidFuture();
        Intrinsics.checkNotNullExpressionValue(future, "immediateVoidFuture(...)");
        return future;
    }

    private final void failWithError(EngineError error) {
        // The ticker is stopped first, so no further stall handling runs after the error.
        progressPollingActive = false;

        handler.removeCallbacks(progressTicker);
        // Example: kind STALL yields the message applemusic:STALL with the error code that
        // PlaybackCodes maps it to.
        playerError = new PlaybackException("applemusic:" + error.getKind(), (Throwable) null, PlaybackCodes.instance.errorCodeFor(error.getKind()));

        // Engine stop failures are swallowed, so the error state is still recorded and published.
        if (prepared) {
            try {
                engine.stop();
            } catch (Throwable throwable) {
            }
        }

        // Clearing prepared makes handlePrepare reload the queue instead of returning early.
        prepared = false;
        invalidateState();
    }

    /** Current position: from the engine while prepared, otherwise from the last snapshot. */
    private static final long currentPositionMs(AppleMusicPlayer player) {
        // While prepared this asks the engine on every call, so the lazy position supplier in
        // getState tracks live playback.
        return (player.prepared ? player.engine.getPlaybackState() : player.snapshot).getPositionMs();
    }

    /** Applies an edited playlist, keeping the current item and position when the item is still present. */
    private final ListenableFuture applyPlaylistChange(List mediaItems) {
        // The current item is looked up by the snapshot index in the old list; an out-of-range
        // index gives null, which is treated like a removed item.
        MediaItem trackedItem = (MediaItem) CollectionsKt.getOrNull(this.mediaItems, this.snapshot.getCurrentIndex());
        // The position is captured before the list changes, from the engine when prepared.
        long currentPosition = (prepared ? this.engine.getPlaybackState() : this.snapshot).getPositionMs();
        updatePlaylistAndIds(mediaItems);
        int newIndex = -1;
        if (trackedItem != null) {
            int index = 0;
            for (MediaItem item : (List<MediaItem>) this.mediaItems) {
                // Matched by identity rather than equals, so an equal but different MediaItem
                // object counts as a new item.
                if (item == trackedItem) {
                    newIndex = index;
                    break;
                }
                index++;
            }
        }

        boolean found = newIndex >= 0;
        // Mask 57 replaces only index and position. Example: playing [A,B,C] at index 2, removing
        // A gives index 1 at the kept position. If C itself was removed, the old index 2 is
        // clamped to 1 and the position resets to 0. max(0, ...) keeps the range valid when the
        // list becomes empty.
        this.snapshot = EngineSnapshot.copyFrom$default(this.snapshot, (PlaybackState) null,
                found ? newIndex : RangesKt.coerceIn(this.snapshot.getCurrentIndex(), 0, Math.max(0, this.mediaItems.size() - 1)),
                found ? currentPosition : 0L, 0L, false, 0L, 57, (Object) null);
        if (prepared) {
            if (this.mediaItems.isEmpty()) {
                stopPlayback();
            } else if (found && playerError == null) {
                engine.setQueue(catalogIds, this.snapshot.getCurrentIndex());
            } else {
                engine.loadQueue(catalogIds, this.snapshot.getCurrentIndex(), this.snapshot.getPositionMs(), playWhenReady);
            }
        }

        return immediateVoidFuture2();
    }

    /** Follows play/pause changes that the engine made on its own. */
    private final void syncPlaybackWithState(PlaybackState old, EngineSnapshot snapshot) {
        // Engine-driven changes are ignored until prepared, while an error is set, and while the
        // engine is still preparing.
        if (prepared && playerError == null) {
            if (snapshot.isPreparing())
                return;

            if (playWhenReady) {
                // The engine paused on its own while play was requested, so the player follows it
                // and records that a later engine resume is allowed.
                if (old == PlaybackState.PLAYING && snapshot.getPlayback() == PlaybackState.PAUSED) {
                    playWhenReady = false;
                    playbackPhase = 2;
                    resumePending = true;
                }
            } else {
                // The engine started playing while pause is requested. This is accepted and
                // re-sent as play only after an engine-side pause; otherwise it is pushed back
                // with pause.
                if (snapshot.getPlayback() == PlaybackState.PLAYING) {
                    if (resumePending) {
                        playWhenReady = true;
                        playbackPhase = 2;
                        resumePending = false;
                        engine.play();
                    } else {
                        engine.pause();
                    }
                }
            }
        }
    }

    /**
     * Replaces the playlist with the items that pass the catalog ID check and rebuilds the catalog IDs and
     * uids; items already in the playlist keep their uids.
     */
    private final void updatePlaylistAndIds(List mediaItems) {
        // Items whose catalog ID fails IdWindows.isValidId with matchCatalogs are dropped here.
        // Because mediaItems, catalogIds and itemIds are all built from this filtered list, they
        // stay index-aligned.
        ArrayList filtered = new ArrayList();
        for (Object element : (Iterable) mediaItems) {
            MediaItem item = (MediaItem) element;
            if (IdWindows.instance.isValidId((String) this.catalogIdOf.invoke(item), this.matchCatalogs)) {
                filtered.add(element);
            }
        }

        // Old uids are queued per item in playlist order, keyed by MediaItem equality, so
        // duplicates of one item each get one of their previous uids. Example: old [A,B,A] with
        // uids [1,2,3] and counter 3, new [A,A,C], gives uids [1,3,4].
        HashMap queuesByItem = new HashMap();
        for (Pair pair : (List<Pair>) CollectionsKt.zip((Iterable) this.mediaItems, (Iterable) this.itemIds)) {
            MediaItem key = (MediaItem) pair.getFirst();
            long value = ((Number) pair.getSecond()).longValue();
            Object queue = queuesByItem.get(key);
            if (queue == null) {
                queue = new ArrayDeque();
                queuesByItem.put(key, queue);
            }
            ((ArrayDeque) queue).addLast(value);
        }

        this.mediaItems = filtered;
        ArrayList ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(filtered, 10));
        for (Object element : filtered) {
            Object catalogId = this.catalogIdOf.invoke((MediaItem) element);
            // The extractor is called again here; a null result now throws.
            Intrinsics.checkNotNull(catalogId);
            ids.add((String) catalogId);
        }

        this.catalogIds = ids;
        ArrayList newItemIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(filtered, 10));
        for (Object element : filtered) {
            ArrayDeque queue = (ArrayDeque) queuesByItem.get((MediaItem) element);
            Long reused;
            long value;
            if (queue != null && (reused = (Long) queue.removeFirstOrNull()) != null) {
                value = reused;
            } else {
                // New uids come from the counter, which only grows, so a uid whose item has left
                // the playlist is not handed out again.
                value = this.syntheticIdCounter + 1L;
                this.syntheticIdCounter = value;
            }
            newItemIds.add(value);
        }

        this.itemIds = newItemIds;
    }

    private final void stopPlayback() {
        // Ends the ticker, stops the engine if it had a queue and marks the player unprepared.
        // Mask 62 then changes only playback to STOPPED, keeping index and position for a later
        // prepare.
        this.progressPollingActive = false;
        this.handler.removeCallbacks(this.progressTicker);
        if (this.prepared) {
            this.engine.stop();
        }

        this.prepared = false;
        this.stallDetector.reset();
        this.snapshot = EngineSnapshot.copyFrom$default(this.snapshot, PlaybackState.STOPPED, 0, 0L, 0L, false, 0L, 62, (Object) null);
    }

    /** Starts or stops the progress ticker to match the current state. */
    private final void updateProgressTicker() {
        // Polling runs only while play is requested on a prepared, unreleased player with no error
        // whose engine state is neither ENDED nor STOPPED.
        boolean nowActive = !this.released && this.prepared && this.playerError == null && this.playWhenReady && this.snapshot.getPlayback() != PlaybackState.ENDED && this.snapshot.getPlayback() != PlaybackState.STOPPED;
        // Acts only on a change, so repeated calls neither restart the detector nor stack ticker
        // posts.
        if (nowActive != this.progressPollingActive) {
            this.progressPollingActive = nowActive;
            this.handler.removeCallbacks(this.progressTicker);
            if (this.progressPollingActive) {
                this.stallDetector.reset();
                this.handler.postDelayed(this.progressTicker, 1_000L);
            }
        }
    }

    /**
     * The default clock; SystemClock.elapsedRealtime counts time since boot including sleep and
     * does not jump with wall-clock changes.
     */
    private static final long elapsedRealtimeMs() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    protected SimpleBasePlayer.State getState() {
        SimpleBasePlayer.State.Builder builder = (new SimpleBasePlayer.State.Builder())
                .setAvailableCommands(availableCommands)
                .setPlayWhenReady(this.playWhenReady, this.playbackPhase)
                .setPlayerError((PlaybackException) this.playerError);
        Intrinsics.checkNotNullExpressionValue(builder, "setPlayerError(...)");
        SimpleBasePlayer.State state;
        // An empty playlist reports state code 1 with no items, index or position.
        if (this.mediaItems.isEmpty()) {
            state = builder.setPlaybackState(1).build();
            Intrinsics.checkNotNullExpressionValue(state, "build(...)");
            return state;
        }
        // Clamped because the snapshot index can come from the engine.
        int idx = RangesKt.coerceIn(this.snapshot.getCurrentIndex(), 0, this.mediaItems.size() - 1);
        // The engine's state counts only while prepared and error-free; otherwise code 1 is
        // reported and the playlist is kept.
        int stateCode = this.playerError == null && this.prepared
                ? PlaybackCodes.instance.playbackStateCode(this.snapshot.getPlayback(), true, this.snapshot.isPreparing())
                : 1;
        ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) this.mediaItems, 10));
        int index = 0;
        // Only the current item gets a duration, and only when the engine reports a positive one.
        // Example: 215000 ms becomes 215000000 µs, while every other item gets Long.MIN_VALUE + 1,
        // the Media3 unset-time value.
        for (Object element : (Iterable) this.mediaItems) {
            int nextIndex = index + 1;
            // index becomes negative only after int overflow, which this guard reports.
            if (index < 0) CollectionsKt.throwIndexOverflow();

            MediaItem item = (MediaItem) element;
            // Durations are handed over in microseconds.
            items.add(new SimpleBasePlayer.MediaItemData.Builder(itemIds.get(index))
                    .setMediaItem(item)
                    .setDurationUs(index == idx && this.snapshot.getDurationMs() > 0L ? this.snapshot.getDurationMs() * 1000 : Long.MIN_VALUE + 1)
                    .setIsSeekable(true)
                    .build());
            index = nextIndex;
        }

        // The position is given as a supplier, so each read goes through currentPositionMs rather
        // than a stored value.
        state = builder.setPlaybackState(stateCode).setPlaylist(items).setCurrentMediaItemIndex(idx).setContentPositionMs(() -> currentPositionMs(AppleMusicPlayer.this)).build();
        Intrinsics.checkNotNullExpressionValue(state, "build(...)");
        return state;
    }

    @Override
    protected ListenableFuture handleAddMediaItems(int index, List mediaItems) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        List list = (List) CollectionsKt.toMutableList((Collection) this.mediaItems);
        // The insertion point is clamped to 0..size, so an out-of-range index prepends or appends.
        list.addAll(RangesKt.coerceIn(index, 0, list.size()), (Collection) mediaItems);
        return this.applyPlaylistChange(list);
    }

    @Override
    protected ListenableFuture handleMoveMediaItems(int fromIndex, int toIndex, int newIndex) {
        List list = (List) CollectionsKt.toMutableList((Collection) this.mediaItems);
        // The moved block is copied before it is cleared from the list; the insertion point is
        // clamped to the shortened list.
        List moved = (List) CollectionsKt.toList((Iterable) list.subList(fromIndex, toIndex));
        list.subList(fromIndex, toIndex).clear();
        list.addAll(RangesKt.coerceIn(newIndex, 0, list.size()), (Collection) moved);
        return this.applyPlaylistChange(list);
    }

    @Override
    protected ListenableFuture handlePrepare() {
        // There is nothing to load for an empty playlist, and a prepared player with no error is
        // left as it is.
        if (this.mediaItems.isEmpty()) {
            return this.immediateVoidFuture2();
        } else if (this.prepared && this.playerError == null) {
            return this.immediateVoidFuture2();
        }
        // Loads from the snapshot's index and position, so a prepare after an error or a stop
        // resumes where the snapshot left off. Mask 62 sets only playback to BUFFERING.
        this.playerError = null;
        this.prepared = true;
        this.snapshot = EngineSnapshot.copyFrom$default(this.snapshot, PlaybackState.BUFFERING, 0, 0L, 0L, false, 0L, 62, (Object) null);
        this.engine.loadQueue(this.catalogIds, this.snapshot.getCurrentIndex(), this.snapshot.getPositionMs(), this.playWhenReady);
        this.updateProgressTicker();
        return this.immediateVoidFuture2();
    }

    @Override
    protected ListenableFuture handleRelease() {
        // Set first, so engine callbacks that arrive during teardown are ignored.
        this.released = true;
        this.progressPollingActive = false;
        this.handler.removeCallbacks(this.progressTicker);
        this.engine.setListener((PlaybackController.PlaybackListener) null);
        // releaseOnStop chooses between releasing the engine and only stopping a prepared one.
        // Failures of either are swallowed, so release still completes.
        if (this.releaseOnStop) {
            try {
                this.engine.release();
            } catch (Throwable releaseError) {
            }
        } else if (this.prepared) {
            try {
                this.engine.stop();
            } catch (Throwable stopError) {
            }
        }

        return this.immediateVoidFuture2();
    }

    @Override
    protected ListenableFuture handleRemoveMediaItems(int fromIndex, int toIndex) {
        List list = (List) CollectionsKt.toMutableList((Collection) this.mediaItems);
        // Both bounds are clamped to 0..size.
        list.subList(RangesKt.coerceIn(fromIndex, 0, list.size()), RangesKt.coerceIn(toIndex, 0, list.size())).clear();
        return this.applyPlaylistChange(list);
    }

    @Override
    protected ListenableFuture handleReplaceMediaItems(int fromIndex, int toIndex, List mediaItems) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        List list = (List) CollectionsKt.toMutableList((Collection) this.mediaItems);
        list.subList(fromIndex, toIndex).clear();
        // New items go in where the removed range started, clamped to the shortened list.
        list.addAll(RangesKt.coerceIn(fromIndex, 0, list.size()), (Collection) mediaItems);
        return this.applyPlaylistChange(list);
    }

    @Override
    protected ListenableFuture handleSeek(int mediaItemIndex, long positionMs, int seekCommand) {
        if (this.mediaItems.isEmpty()) {
            return this.immediateVoidFuture2();
        }
        // Index -1 means the current item; the target is then clamped into the playlist.
        int idx = mediaItemIndex == -1 ? this.snapshot.getCurrentIndex() : mediaItemIndex;
        int target = RangesKt.coerceIn(idx, 0, this.mediaItems.size() - 1);
        // The unset-time value and negative positions both become 0.
        long position = positionMs == Long.MIN_VALUE + 1 ? 0L : RangesKt.coerceAtLeast(positionMs, 0L);
        if (this.prepared) {
            // On the same item the engine only seeks; another item is started with playFrom at
            // that index and position.
            if (target == this.snapshot.getCurrentIndex()) {
                this.engine.seekTo(position);
            } else {
                this.engine.playFrom(target, position);
            }
        }

        // A seek cancels any pending stall recovery and restarts the no-progress window. Mask 57
        // replaces only index and position.
        this.stallStartMs = -1L;
        this.snapshot = EngineSnapshot.copyFrom$default(this.snapshot, (PlaybackState) null, target, position, 0L, false, 0L, 57, (Object) null);
        this.stallDetector.reset();
        return this.immediateVoidFuture2();
    }

    @Override
    protected ListenableFuture handleSetMediaItems(List mediaItems, int startIndex, long startPositionMs) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        int index = 0;
        int foundIndex = -1;
        // The start item is taken from the unfiltered list before filtering; -1 means the first
        // item.
        MediaItem startItem = (MediaItem) CollectionsKt.getOrNull(mediaItems, startIndex == -1 ? 0 : startIndex);
        updatePlaylistAndIds(mediaItems);
        // Starts from the first item when the requested start item was dropped.
        if (startItem != null) {
            int position = 0;
            for (MediaItem item : (List<MediaItem>) this.mediaItems) {
                if (item == startItem) {
                    foundIndex = position;
                    break;
                }
                position++;
            }
            if (foundIndex >= 0) {
                index = foundIndex;
            }
        }

        // The unset-time value and negative positions both become 0.
        long position = startPositionMs == Long.MIN_VALUE + 1 ? 0L : RangesKt.coerceAtLeast(startPositionMs, 0L);
        // A new list clears the error, but the engine gets the queue only if the player is still
        // prepared; after an error it waits for a prepare.
        this.playerError = null;
        this.stallStartMs = -1L;
        // Mask 57 takes defaults for the rest: IDLE playback, duration -1, not preparing, buffered
        // -1. Example: a startIndex of 3 whose item was dropped from five items gives index 0.
        this.snapshot = new EngineSnapshot((PlaybackState) null, index, position, 0L, false, 0L, 57, (DefaultConstructorMarker) null);
        if (this.prepared) {
            if (this.mediaItems.isEmpty()) {
                this.stopPlayback();
            } else {
                this.engine.loadQueue(this.catalogIds, index, position, this.playWhenReady);
            }
        }

        return this.immediateVoidFuture2();
    }

    @Override
    protected ListenableFuture handleSetPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        // A user request uses reason code 1 and cancels acceptance of an engine-side resume.
        this.playbackPhase = 1;
        this.resumePending = false;
        if (this.prepared) {
            if (playWhenReady) {
                this.engine.play();
            } else {
                this.engine.pause();
            }

            this.stallDetector.reset();
        } else if (playWhenReady && !((Collection) this.mediaItems).isEmpty()) {
            return this.handlePrepare();
        }

        this.updateProgressTicker();
        return this.immediateVoidFuture2();
    }

    @Override
    protected ListenableFuture handleStop() {
        this.stopPlayback();
        return this.immediateVoidFuture2();
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /** Returns the catalog ID of an {@code applemusic://catalog/} URI, or null for other or empty URIs. */
        public final String extractCatalogId(String uriString) {
            String catalogId = null;
            if (uriString != null && StringsKt.startsWith(uriString, "applemusic://catalog/", false)) {
                catalogId = uriString.substring("applemusic://catalog/".length());
                Intrinsics.checkNotNullExpressionValue(catalogId, "substring(...)");
            }
            if (catalogId != null && catalogId.length() > 0) {
                return catalogId;
            }
            return null;
        }

        /**
         * Default catalog-ID extractor: the {@code appleMusicCatalogId} extra of the request metadata, then of the
         * media metadata, then the ID in an {@code applemusic://catalog/} URI.
         *
         * @param item the media item.
         */
        public final String defaultCatalogId(MediaItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            // Request metadata extras win over media metadata extras; the URI is consulted only
            // when neither has the key.
            BaseBundle extras = item.requestMetadata.extras;
            if (extras != null) {
                String catalogId = extras.getString("appleMusicCatalogId");
                if (catalogId != null) {
                    return catalogId;
                }
            }
            BaseBundle metadataExtras = item.mediaMetadata.extras;
            String catalogId = metadataExtras != null ? metadataExtras.getString("appleMusicCatalogId") : null;
            if (catalogId != null) {
                return catalogId;
            }
            String uri = null;
            MediaItem.LocalConfiguration localConfiguration = item.localConfiguration;
            Uri localUri;
            String localUriString;
            // The local configuration URI is preferred; the request metadata URI is used only when
            // there is none.
            if (localConfiguration != null && (localUri = localConfiguration.uri) != null && (localUriString = localUri.toString()) != null) {
                uri = localUriString;
            } else {
                Uri requestUri = item.requestMetadata.mediaUri;
                if (requestUri != null) {
                    uri = requestUri.toString();
                }
            }
            return this.extractCatalogId(uri);
        }

        /** Whether the item's URI is an {@code applemusic://catalog/} URI. */
        public final boolean isCatalogItem(MediaItem item) {
            // Only the local configuration URI is checked, unlike defaultCatalogId, which also
            // looks at extras and the request URI.
            if (item != null) {
                MediaItem.LocalConfiguration localConfiguration = item.localConfiguration;
                if (localConfiguration != null) {
                    Uri uri = localConfiguration.uri;
                    if (uri != null) {
                        String id = uri.toString();
                        if (id != null) {
                            return StringsKt.startsWith(id, "applemusic://catalog/", false);
                        }
                    }
                }
            }

            return false;
        }
    }

    /** Kotlin default-arguments constructor: set bits of {@code mask} select the default values. */
    public AppleMusicPlayer(Looper looper, PlaybackController engine, Function1 catalogIdOf, boolean matchCatalogs,
                            boolean releaseOnStop, long stallTimeoutMs, Function0 clock, int mask,
                            DefaultConstructorMarker marker) {
        // Bits 4, 8, 16, 32 and 64 pick the defaults: the companion extractor, matchCatalogs
        // false, releaseOnStop true, a 30000 ms stall timeout and the elapsed-realtime clock.
        // Looper and engine have no defaults.
        this(looper, engine,
                (mask & 4) != 0 ? new CatalogIdFunction(Companion) : catalogIdOf,
                (mask & 8) != 0 ? false : matchCatalogs,
                (mask & 16) != 0 ? true : releaseOnStop,
                (mask & 32) != 0 ? 30_000L : stallTimeoutMs,
                (mask & 64) != 0 ? (() -> elapsedRealtimeMs()) : clock);
    }
}
