/*
 * Drives MusicKit's MediaPlayerController through a caller's list of catalog ids. It hands
 * MusicKit only a window of those ids at a time and maps MusicKit's queue positions back to
 * indexes in the full list. A load (prepare, skip or natural advance) sets loading and a target
 * index. MusicKit's callbacks then call syncPlaybackState, which applies any pending seek and play
 * or pause once the new item is current and not buffering; a 15 s or 30 s settle check on the
 * main-looper handler catches loads that never settle. Playback errors and songs that end at 0:00
 * right after starting get one delayed reload per index within 30 s before an error is reported.
 * Every posted task captures generation and does nothing once a later load, stop or release has
 * bumped it.
 */
package com.jalvirix.applemusic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.apple.android.music.playback.controller.MediaPlayerController;
import com.apple.android.music.playback.controller.MediaPlayerControllerFactory;
import com.apple.android.music.playback.model.MediaPlayerException;
import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.model.PlayerQueueItem;
import com.apple.android.music.playback.queue.CatalogPlaybackQueueItemProvider;
import com.apple.android.music.playback.queue.PlaybackModeContainer;
import com.apple.android.music.playback.queue.PlaybackQueueItemProvider;
import com.apple.android.music.playback.queue.PlaybackQueueItemsAdded;
import com.apple.android.sdk.authentication.TokenProvider;

import kotlin.collections.CollectionsKt;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

/**
 * [PlaybackController] backed by MusicKit's [MediaPlayerController]. Callbacks and delayed work
 * run on the main looper.
 */
public final class ServerConfig implements PlaybackController, MediaPlayerController.Listener {

    /**
     * Set once EngineFactory.create has loaded the native libraries, so later engines skip
     * System.loadLibrary; volatile so every thread reads the latest value.
     */
    private static volatile boolean nativeLoaded;

    /**
     * Shared factory instance; the masked constructor also uses it as the receiver of the default
     * provider factory.
     */
    public static final EngineFactory Companion = new EngineFactory(null);

    private final MediaPlayerController player;
    /**
     * Turns a list of catalog ids into the provider handed to prepare or addQueueItems.
     */
    private final Function1<List<String>, PlaybackQueueItemProvider> providerFactory;
    private final Context context;
    /**
     * Read only by updateTokens; when null, the refreshed provider carries no storefront id.
     */
    private final Function0 storefrontIdSource;
    /**
     * All posted and delayed work (settle checks, retries, reloads, deferred queue updates) runs
     * on the main looper, the same looper EngineFactory gives the controller for its callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Full list the caller asked for; currentIndex, targetIndex and the window's start are indexes
     * into this list.
     */
    private List<String> catalogIds = CollectionsKt.emptyList();
    /**
     * The slice of catalogIds currently handed to MusicKit: its start index in catalogIds and its
     * ids.
     */
    private IdWindows.Window2 window = new IdWindows.Window2(0, CollectionsKt.emptyList());
    /**
     * MusicKit queue index of the window's first id, so queue index q maps to catalog index
     * window.getStart() + (q - queueOffset); every prepareQueue resets it to 0.
     */
    private int queueOffset;
    private int currentIndex;
    /**
     * Whether the caller wants playback running; pause, stop and a system pause clear it, and
     * settling loads play or pause to match it.
     */
    private boolean playWanted;

    private PlaybackController.PlaybackListener listener;
    /**
     * True from beginLoad or scheduleRetry until syncPlaybackState, the settle timeout or
     * reportError decides the load is finished.
     */
    private boolean loading;
    /**
     * Set only by playFrom's skip path, so onCurrentItemChanged can tell when a skip landed on an
     * index other than the target.
     */
    private boolean skipPending;
    /**
     * Queue id of the item that was current when the load began; once another item is current, the
     * load has moved on.
     */
    private Long expectedItemId;
    /**
     * Set by the first non-null item change during a load; from then on hasNewCurrentItem stops
     * comparing ids.
     */
    private boolean itemIdResolved;
    /**
     * A mid-load setQueue swapped only the ids; flushPendingUpdate re-runs setQueue after the load
     * settles to edit MusicKit's queue.
     */
    private boolean updatePending;

    /**
     * Catalog index the current load is heading for, or -1 when none is set.
     */
    private int targetIndex = -1;
    /**
     * Ids that were next in MusicKit's queue before a queue change replaced them; if MusicKit
     * still moves onto one, onCurrentItemChanged reloads the right index.
     */
    private final HashSet<String> changedIds = new HashSet<>();
    /**
     * Queue id mapped to the uptime when our own load or skip left that item; that item's
     * onItemEnded within 5 s is dropped.
     */
    private final HashMap<Long, Long> recentLoadTimes = new HashMap<>();

    /**
     * Queue id of MusicKit's current item; -1 when unknown and after stop.
     */
    private long currentItemId = -1L;
    /**
     * Position to seek to once the loading item is current; seeks made mid-load wait here.
     */
    private long pendingSeek;
    /**
     * Uptime of the last deferred play() in syncPlaybackState, which limits those calls to one per
     * 300 ms; each new load sets it back to 0.
     */
    private long lastPlayTime;
    /**
     * Uptime of the last pause the caller did not ask for; starting at Long.MIN_VALUE / 2 keeps
     * now - systemPauseTime from overflowing and far above 2 s.
     */
    private long systemPauseTime = Long.MIN_VALUE / 2;

    /**
     * Uptime when the current load began; an error within 1 s that still sees the old item is
     * dropped as stale.
     */
    private long loadStartTime;
    /**
     * True between scheduleRetry and its delayed reload; most callbacks are ignored meanwhile, and
     * seeks only move retryPosition.
     */
    private boolean retryPending;
    private long retryPosition;
    /**
     * Set when the last id of catalogIds has ended; getPlaybackState reports ENDED until a play,
     * seek or queue change clears it.
     */
    private boolean ended;

    /**
     * Set by stop until the next prepareQueue; item changes, item ends and errors are ignored
     * meanwhile.
     */
    private boolean stopped;

    /**
     * Bumped by every load, retry, stop and release; posted tasks compare a captured copy and drop
     * themselves if anything newer happened.
     */
    private int generation;

    /**
     * Marks the 30-id re-prepare from onSettleTimeout; it doubles the settle timeout and blocks a
     * second re-prepare.
     */
    private boolean smallWindow;

    /**
     * Settle timeouts counted for this load; only the first may just wait longer while buffering.
     */
    private int settleAttempts;

    /**
     * Last index and position getPlaybackState saw for a settled item; onCurrentItemChanged uses
     * them to resume the item MusicKit moved away from.
     */
    private int lastIndex = -1;
    private long lastPosition;
    /**
     * Uptime when the current queue id last changed, used to spot songs that end right after
     * starting.
     */
    private long itemChangedAt;
    /**
     * Index and time of the last retry; a second failure at the same index within 30 s is reported
     * instead of retried.
     */
    private int lastErrorIndex = -1;
    private long lastErrorTime;

    /**
     * An item change as it was seen: the index it moved from, the position to resume there, when
     * it happened and whether our own load / skip expected it.
     */
    private static final class CurrentItemSnapshot {
        private final int index;
        private final long position;
        private final long changedAt;
        private final boolean expected;

        public CurrentItemSnapshot(int index, long position, long changedAt, boolean expected) {
            this.index = index;
            this.position = position;
            this.changedAt = changedAt;
            this.expected = expected;
        }

        public final long getChangedAt() {
            return this.changedAt;
        }

        public final boolean isExpected() {
            return this.expected;
        }

        public final int getIndex() {
            return this.index;
        }

        public final long getPosition() {
            return this.position;
        }
    }

    /**
     * Latest item-change snapshot; handlePlaybackError uses it to blame an error within 2 s of an
     * unexpected move on the item left, resuming at that item's position.
     */
    private CurrentItemSnapshot lastItem;

    /**
     * Registers this object as the controller's listener, so callbacks can arrive as soon as it
     * exists; release removes it again.
     */
    public ServerConfig(MediaPlayerController controller,
                        Function1<? super List<String>, ? extends PlaybackQueueItemProvider> providerOf,
                        Context context,
                        Function0 storefrontIdSource) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        Intrinsics.checkNotNullParameter(providerOf, "providerOf");
        this.player = controller;
        this.providerFactory = (Function1<List<String>, PlaybackQueueItemProvider>) providerOf;
        this.context = context;
        this.storefrontIdSource = storefrontIdSource;
        controller.addListener(this);
    }

    /**
     * Mask bit 2 swaps in the default provider factory (catalogProvider on Companion), bit 4 drops
     * context and bit 8 drops storefrontIdSource; create passes 2, keeping both.
     */
    public ServerConfig(MediaPlayerController controller, Function1 providerOf, Context context,
                        Function0 storefrontIdSource, int mask, DefaultConstructorMarker marker) {
        this(controller,
                (mask & 2) != 0 ? new CatalogProviderAdapter(Companion) : providerOf,
                (mask & 4) != 0 ? null : context,
                (mask & 8) != 0 ? null : storefrontIdSource);
    }

    /**
     * A step of exactly one to position 0 inside the prepared window skips within MusicKit's
     * queue, and anything else re-prepares. E.g. currentIndex 4, index 5, positionMs 0, 5 in the
     * window: skipToNextItem; index 7 goes through prepareQueue.
     */
    @Override
    public void playFrom(int index, long positionMs) {
        ended = false;
        // A pending retry or a non-zero start position always takes the re-prepare path.
        boolean fast = !retryPending && window.containsIndex(index) && positionMs <= 0L;
        if (fast && index == currentIndex + 1) {
            // The item being left is recorded so its end callback is dropped; beginLoad must run
            // before skipPending and targetIndex are set, because it resets both.
            recordItemLoad(player.getCurrentItem());
            beginLoad(0L, false);
            skipPending = true;
            targetIndex = index;
            currentIndex = index;
            player.skipToNextItem();
            notifyListener();
            return;
        }
        if (fast && index == currentIndex - 1) {
            recordItemLoad(player.getCurrentItem());
            beginLoad(0L, false);
            skipPending = true;
            targetIndex = index;
            currentIndex = index;
            player.skipToPreviousItem();
            notifyListener();
            return;
        }
        // Any other jump re-prepares a 300-id window around index, keeping the current play
        // intent.
        prepareQueue(index, positionMs, playWanted, 300, false);
    }

    /**
     * Replaces the id list. When the current song stays the same, only the songs after it are
     * re-queued (or, mid-load, only the ids are swapped).
     */
    @Override
    public void setQueue(List<String> catalogIds, int index) {
        Intrinsics.checkNotNullParameter(catalogIds, "catalogIds");
        // An empty list is ignored, and the current queue stays as it is.
        if (catalogIds.isEmpty()) return;
        final List<String> newIds = CollectionsKt.toList(catalogIds);
        final int newIndex = RangesKt.coerceIn(index, 0, newIds.size() - 1);

        // Mid-load means a retry is waiting or the loading item is not current yet; MusicKit's
        // queue is not edited then.
        final boolean midLoad = retryPending
                || (loading && !hasNewCurrentItem());
        // Whether the song at the current index is still the song at the new index.
        final boolean current = Intrinsics.areEqual(
                CollectionsKt.getOrNull(this.catalogIds, this.currentIndex), newIds.get(newIndex)
        );
        // Mid-load with the same song, MusicKit's queue is left alone: ids, indexes and the window
        // are rebased on newIndex, and updatePending lets flushPendingUpdate run the real edit
        // after the load settles.
        if (midLoad && current) {
            Log.d("AppleMusicEngine", "queue updated while loading: ids only");
            // shift is derived from the current song's distance from the window start, and
            // queueOffset moves by the same amount.
            final int shift = RangesKt.coerceAtLeast(this.currentIndex - this.window.getStart(), 0);
            // If the new list has a different next id, the old next id is recorded as changed so a
            // MusicKit move onto it is caught. This is skipped during a retry, because the retry's
            // prepareQueue clears changedIds anyway.
            if (!retryPending) {
                recordChangedId(
                        (String) CollectionsKt.getOrNull(this.window.getIds(), (shift + 1)),
                        (String) CollectionsKt.getOrNull(newIds, (newIndex + 1))
                );
            }
            this.catalogIds = newIds;
            this.queueOffset += shift;
            window = new IdWindows.Window2(newIndex, CollectionsKt.drop(window.getIds(), shift));
            currentIndex = newIndex;
            targetIndex = newIndex;
            // After a retry no deferred edit is needed, since the retry's prepareQueue reads the
            // new catalogIds.
            updatePending = !retryPending;
            notifyListener();
            return;
        }
        // Settled with the same song, only the songs after it are swapped in MusicKit's queue, so
        // the current song keeps playing.
        if (!midLoad && current) {
            // oldAfter holds the ids queued after the current song; newAfter holds the same for a
            // fresh default window around newIndex.
            final List oldAfter = CollectionsKt.drop(window.getIds(), (currentIndex - window.getStart()) + 1);
            IdWindows.Window2 newWindow = IdWindows.windowDefault(IdWindows.instance, newIds, newIndex, 0, 4, null);
            final List newAfter = CollectionsKt.drop(newWindow.getIds(), 1);
            Integer nativeIndex = null;
            // MusicKit's own queue index is used when it is non-negative; otherwise it is derived
            // from the window. E.g. queueOffset 0, window start 10, currentIndex 13 gives 3.
            Integer idx = player.getPlaybackQueueIndex();
            nativeIndex = idx >= 0 ? idx : null;
            final int newOffset = nativeIndex != null ? nativeIndex : (queueOffset + currentIndex - window.getStart());

            this.catalogIds = newIds;
            currentIndex = newIndex;
            ended = false;
            // When the following ids are unchanged nothing is edited, but the window and offset
            // are still replaced below.
            if (!Intrinsics.areEqual(newAfter, oldAfter)) {
                recordChangedId((String) CollectionsKt.firstOrNull(oldAfter), (String) CollectionsKt.firstOrNull(newAfter));
                // A controller that refuses queue edits is re-prepared at the current position
                // instead.
                if (!player.canEditPlaybackQueue()) {
                    prepareQueue(newIndex, RangesKt.coerceAtLeast(player.getCurrentPosition(), 0L), playWanted, 300, false);
                    return;
                }
                try {
                    List<PlayerQueueItem> items = player.getQueueItems();
                    Intrinsics.checkNotNullExpressionValue(items, "getQueueItems(...)");
                    // Every queue item after the current one is removed, then the new following
                    // ids are appended as one provider.
                    for (PlayerQueueItem item : (List<PlayerQueueItem>) CollectionsKt.drop(items, newOffset + 1)) {
                        player.removeQueueItemWithId(item.getPlaybackQueueId());
                    }
                    if (!newAfter.isEmpty()) {
                        player.addQueueItems(providerFactory.invoke(newAfter), 2);
                    }
                    Log.d("AppleMusicEngine", "queue edited: " + newAfter.size() + " ids after the current song");
                } catch (Throwable t) {
                    Log.w("AppleMusicEngine", "queue edit failed, re-preparing", t);
                    prepareQueue(newIndex, RangesKt.coerceAtLeast(player.getCurrentPosition(), 0L), playWanted, 300, false);
                    return;
                }
            }
            window = newWindow;
            queueOffset = newOffset;
            notifyListener();
            return;
        }
        // A different song needs a full re-prepare; mid-load it keeps pendingSeek, because the
        // player position still belongs to the item being left.
        this.catalogIds = newIds;
        prepareQueue(newIndex, midLoad ? pendingSeek : RangesKt.coerceAtLeast(player.getCurrentPosition(), 0L), playWanted, 300, false);
    }

    /** Hands fresh tokens to MusicKit's store; false when the engine has to be recreated instead. */
    @Override
    public boolean updateTokens(String developerToken, String userToken) {
        Intrinsics.checkNotNullParameter(developerToken, "developerToken");
        Intrinsics.checkNotNullParameter(userToken, "userToken");
        // Without a context the store cannot be notified, so false tells the caller to recreate
        // the engine.
        Context context = this.context;
        if (context == null) return false;
        final Function0 source = this.storefrontIdSource;
        // The storefront id is read from the source at refresh time, or null when there is no
        // source.
        final String storefrontId = source != null ? (String) source.invoke() : null;
        // Any throwable from the store becomes a false result instead of propagating.
        try {
            this.player.getPlaybackStoreConfiguration().notifyTokenChanged(context, EngineFactory.tokenProviderFor(Companion, developerToken, userToken, storefrontId));
            Log.d("AppleMusicEngine", "tokens refreshed in MusicKit's store (engine kept)");
            return true;
        } catch (Throwable t) {
            Log.w("AppleMusicEngine", "token refresh unavailable (" + t.getClass().getSimpleName() + "): engine will be recreated");
            return false;
        }
    }

    @Override
    public void setListener(PlaybackController.PlaybackListener listener) {
        this.listener = listener;
    }

    /** Loads [catalogIds] at [index] and [positionMs], playing if [play]. */
    @Override
    public void loadQueue(List<String> catalogIds, int index, long positionMs, boolean play) {
        Intrinsics.checkNotNullParameter(catalogIds, "catalogIds");
        // The ids are stored first because prepareQueue builds its window from this.catalogIds.
        this.catalogIds = CollectionsKt.toList(catalogIds);
        prepareQueue(index, positionMs, play, 300, false);
    }

    @Override
    public void seekTo(long positionMs) {
        Log.d("AppleMusicEngine", "seek " + positionMs);
        ended = false;
        // During a retry a seek only moves where the reload will start.
        if (retryPending) {
            retryPosition = RangesKt.coerceAtLeast(positionMs, 0L);
            return;
        }
        // While the new item is not current, the seek waits in pendingSeek for syncPlaybackState
        // or the settle timeout.
        if (loading && !hasNewCurrentItem()) {
            pendingSeek = RangesKt.coerceAtLeast(positionMs, 0L);
            return;
        }
        // Clearing pendingSeek stops a later settle step from overriding this direct seek.
        pendingSeek = 0L;
        player.seekToPosition(positionMs);
    }

    /** Current [EngineSnapshot]; also remembers the last settled index and position. */
    @Override
    public EngineSnapshot getPlaybackState() {
        // ENDED wins, then STOPPED, then buffering; raw state 1 maps to PLAYING, 2 to PAUSED and
        // anything else to STOPPED.
        int raw = player.getPlaybackState();
        final PlaybackState state;
        if (ended) {
            state = PlaybackState.ENDED;
        } else {
            state = stopped ? PlaybackState.STOPPED :
                    player.isBuffering() ? PlaybackState.BUFFERING :
                            raw == 1 ? PlaybackState.PLAYING :
                                    raw == 2 ? PlaybackState.PAUSED : PlaybackState.STOPPED;
        }
        // A duration of zero or less is reported as -1.
        long durationMs = player.getDuration();
        long positionMs = RangesKt.coerceAtLeast(player.getCurrentPosition(), 0L);
        // Index and position are remembered only when they describe the item in use, not one a
        // load is leaving or a retry is replacing.
        if (!retryPending && (!loading || hasNewCurrentItem())) {
            lastIndex = currentIndex;
            lastPosition = positionMs;
        }
        return new EngineSnapshot(
            state,
                currentIndex,
                positionMs,
                durationMs > 0L ? durationMs : -1L,
                loading,
                player.getBufferedPosition()
        );
    }

    @Override
    public void onBufferingStateChanged(MediaPlayerController controller, boolean isBuffering) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        Log.d("AppleMusicEngine", "buffering " + isBuffering);
        // The end of buffering is one of the points where a load can settle.
        syncPlaybackState();
        notifyListener();
    }

    @Override
    public void onCurrentItemChanged(MediaPlayerController controller, PlayerQueueItem previous, PlayerQueueItem current) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        // During a retry or after stop, a change belongs to work being replaced and is ignored.
        if (retryPending) {
            Log.d("AppleMusicEngine", "item change ignored: retry pending");
            return;
        }
        if (stopped) {
            Log.d("AppleMusicEngine", "item change ignored: stopped");
            return;
        }
        final long queueId = current != null ? current.getPlaybackQueueId() : -1L;
        // The change time moves only for a new queue id, so a repeated callback for the same item
        // does not restart the early-end window.
        final boolean itemRepeated = queueId == currentItemId;
        if (!itemRepeated) {
            itemChangedAt = SystemClock.uptimeMillis();
        }
        currentItemId = queueId;
        // awaited marks the first item change of a load. origin is the index being left. resumeAt
        // is where origin would resume: the last settled position if origin was settled, the
        // pending seek if it was the target, else 0. E.g. lastIndex 3 at 42000 ms, no load,
        // MusicKit leaves 3: resumeAt 42000.
        final boolean awaited = loading && !itemIdResolved;
        final int origin = loading && targetIndex >= 0 ? targetIndex : currentIndex;
        final long resumeAt = (lastIndex == origin && !awaited) ? lastPosition
                : (origin == targetIndex) ? pendingSeek : 0L;
        // From here on, hasNewCurrentItem is true for this load.
        if (current != null && loading) {
            itemIdResolved = true;
        }

        final int queueIdx = controller.getPlaybackQueueIndex();
        // Translates MusicKit's queue index into a catalog index, e.g. queue index 5, window start
        // 20 and queueOffset 2 give 23; a negative queue index gives -1.
        final int streamIdx = queueIdx >= 0 ? window.getStart() + (queueIdx - queueOffset) : -1;
        final PlayerMediaItem mediaItem = current != null ? current.getItem() : null;
        final String currentId = mediaItem != null ? mediaItem.getSubscriptionStoreId() : null;
        // Inside the window the queue position decides, unless MusicKit's id differs from the
        // catalog id there and was not replaced by an edit; then the id is searched in the window,
        // starting at currentIndex.
        if (window.containsIndex(streamIdx)) {
            final boolean changed = currentId != null && changedIds.contains(currentId);
            int byId = -1;
            if (currentId != null && !changed
                    && !Intrinsics.areEqual(CollectionsKt.getOrNull(catalogIds, streamIdx), currentId)) {
                byId = indexOfCatalogId(currentIndex, currentId);
            }
            if (byId >= 0 && byId != streamIdx) {
                Log.d("AppleMusicEngine", "queue position " + streamIdx + " holds another song: by id -> index " + byId);
            }
            currentIndex = byId >= 0 ? byId : streamIdx;
        } else if (currentId != null) {
            final int byId = catalogIds.subList(window.getStart(), window.end()).indexOf(currentId);
            if (byId >= 0) currentIndex = window.getStart() + byId;
        }
        // If MusicKit started an id that a queue edit had replaced, and the catalog holds another
        // song at the resolved index, that index is reloaded on a later loop turn unless a newer
        // load came first.
        final boolean currentChanged = currentId != null && changedIds.contains(currentId);
        // changedIds only guards the first move after an edit, so every change clears it.
        changedIds.clear();
        if (currentChanged && !Intrinsics.areEqual(CollectionsKt.getOrNull(catalogIds, currentIndex), currentId)) {
            Log.w("AppleMusicEngine", "MusicKit played its old next song: reloading index " + currentIndex);
            final int g = generation;
            final int reloadAt = currentIndex;
            handler.post(() -> {
                if (g == generation) {
                    prepareQueue(reloadAt, 0L, playWanted, 300, false);
                }
            });
        }
        // expected means our load reached its target; spurious means a skip landed elsewhere, and
        // that item is recorded so its end callback is dropped.
        final boolean expected = loading && currentIndex == targetIndex;
        final boolean spurious = skipPending && loading && currentIndex != targetIndex;
        if (spurious) {
            recordItemLoad(current);
        }
        lastItem = new CurrentItemSnapshot(origin, resumeAt, SystemClock.uptimeMillis(), expected);
        Log.d("AppleMusicEngine", "current item -> index " + currentIndex
                + " q=" + currentItemId
                + (expected ? "" : " (MusicKit's own move from " + origin + ")"));
        syncPlaybackState();
        notifyListener();
    }

    @Override
    public void onMetadataUpdated(MediaPlayerController controller, PlayerQueueItem currentItem) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        Intrinsics.checkNotNullParameter(currentItem, "currentItem");
        notifyListener();
    }

    @Override
    public void onPlaybackError(MediaPlayerController controller, MediaPlayerException error) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        Intrinsics.checkNotNullParameter(error, "error");
        Log.w("AppleMusicEngine", "playback error type=" + error.getType()
                + " cause=" + (error.getCause() != null ? error.getCause().getClass().getSimpleName() : null));
        // All decisions are made in handlePlaybackError, keyed by the error type.
        handlePlaybackError(error.getType());
    }

    @Override
    public void onItemEnded(MediaPlayerController controller, PlayerQueueItem previous, long previousPositionMs) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        Intrinsics.checkNotNullParameter(previous, "previous");
        // During a retry ends are ignored, because the reload decides what plays.
        if (retryPending) return;
        final long queueId = previous.getPlaybackQueueId();
        if (stopped) {
            Log.d("AppleMusicEngine", "item end ignored: stopped (q=" + queueId + ")");
            return;
        }
        // The entry is removed either way, so a queue id is excused only once.
        final Long loadedAt = recentLoadTimes.remove(queueId);
        // An end within 5 s of our own load or skip leaving that item is the old song being cut
        // off, not a song finishing.
        if (loadedAt != null && SystemClock.uptimeMillis() - loadedAt < 5000L) {
            Log.d("AppleMusicEngine", "item end dropped: the song our load / skip left (q=" + queueId + ")");
            return;
        }
        // Ends of items other than the current one are dropped; with no known current item (-1),
        // every end is accepted.
        if (currentItemId != -1L && queueId != currentItemId) {
            Log.d("AppleMusicEngine", "item end dropped: not the current item (q=" + queueId + ", current q=" + currentItemId + ")");
            return;
        }
        final long nowMs = SystemClock.uptimeMillis();
        // Wanted playback that ends under 1 s within 2.5 s of the item change reloads that index
        // from 0, once per index per 30 s. E.g. index 6 ends at 400 ms, 1200 ms after its change:
        // retry; again 10 s later: handled as a normal end.
        if (playWanted && 0L <= previousPositionMs && previousPositionMs < 1000L
                && nowMs - itemChangedAt < 2500L) {
            if (currentIndex != lastErrorIndex || nowMs - lastErrorTime >= 30000L) {
                Log.w("AppleMusicEngine", "item ended at 0:00 right after starting (index "
                        + currentIndex + ", q=" + queueId + "): reloading it");
                lastErrorIndex = currentIndex;
                lastErrorTime = nowMs;
                scheduleRetry(lastErrorIndex, 0L, "EARLY_END");
                return;
            }
        }
        Log.d("AppleMusicEngine", "item ended at index " + currentIndex + " (q=" + queueId + ", at " + previousPositionMs + " ms)");
        // At or past the last loaded id, a fresh window starting at the first id after the loaded
        // ones is prepared and played if the catalog has more; otherwise the whole list has ended.
        final int lastLoadedIdx = window.end() - 1;
        if (currentIndex >= lastLoadedIdx) {
            if (window.end() < catalogIds.size()) {
                final int g = generation;
                final int resumeAt = window.end();
                // The reload is posted and checked against generation, so any load started before
                // it runs wins.
                handler.post(() -> {
                    if (g == generation) prepareQueue(resumeAt, 0L, true, 300, false);
                });
            } else {
                ended = true;
                notifyListener();
            }
        } else if (playWanted) {
            beginLoad(0L, false);
            expectedItemId = previous.getPlaybackQueueId();
            targetIndex = currentIndex + 1;
        }
    }

    /**
     * These callbacks need no action beyond the argument checks.
     */
    @Override
    public void onPlaybackModeChanged(MediaPlayerController controller, PlaybackModeContainer playbackMode) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        Intrinsics.checkNotNullParameter(playbackMode, "playbackMode");
    }

    @Override
    public void onPlaybackQueueChanged(MediaPlayerController controller, List playbackQueueItems) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        Intrinsics.checkNotNullParameter(playbackQueueItems, "playbackQueueItems");
    }

    @Override
    public void onPlaybackQueueItemsAdded(MediaPlayerController controller, PlaybackQueueItemsAdded addedItems) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        Intrinsics.checkNotNullParameter(addedItems, "addedItems");
    }

    @Override
    public void onPlaybackRepeatModeChanged(MediaPlayerController controller, int repeatMode) {
        Intrinsics.checkNotNullParameter(controller, "controller");
    }

    @Override
    public void onPlaybackShuffleModeChanged(MediaPlayerController controller, int shuffleMode) {
        Intrinsics.checkNotNullParameter(controller, "controller");
    }

    @Override
    public void onPlaybackStateChanged(MediaPlayerController controller, int oldState, int newState) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        Log.d("AppleMusicEngine", "state " + oldState + " -> " + newState);
        // A change from 1 to 2 outside a load while play is wanted counts as a system pause.
        // playWanted is dropped and the time kept, so an error within 2 s can restore it.
        if (!loading && playWanted && oldState == 1 && newState == 2) {
            Log.d("AppleMusicEngine", "paused by the system");
            playWanted = false;
            systemPauseTime = SystemClock.uptimeMillis();
        }
        syncPlaybackState();
        notifyListener();
    }

    @Override
    public void onPlaybackStateUpdated(MediaPlayerController controller) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        syncPlaybackState();
        notifyListener();
    }

    @Override
    public void onPlayerStateRestored(MediaPlayerController controller) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        notifyListener();
    }

    @Override
    public void pause() {
        Log.d("AppleMusicEngine", "pause");
        // playWanted is cleared first, so a load that settles afterwards ends paused.
        playWanted = false;
        player.pause();
    }

    @Override
    public void play() {
        Log.d("AppleMusicEngine", "play");
        playWanted = true;
        // During a retry only playWanted changes; the delayed reload reads it.
        if (retryPending) return;
        boolean midLoad = loading && !hasNewCurrentItem();
        // Mid-load, play is left to syncPlaybackState, which starts it once the new item is
        // current.
        if (!midLoad) player.play();
        // A running load gets a fresh settle countdown, because a settle timeout while paused only
        // waits for play.
        if (loading) {
            settleAttempts = 0;
            scheduleSettleCheck();
        }
    }

    @Override
    public void release() {
        // Bumping generation voids queued tasks; detaching both listeners before stop keeps
        // teardown callbacks away from the caller, and a failing stop still lets release run.
        generation++;
        handler.removeCallbacks(settleCheck);
        player.removeListener(this);
        listener = null;
        try { player.stop(); } catch (Throwable t) { /* ignore */ }
        player.release();
    }

    @Override
    public void stop() {
        Log.d("AppleMusicEngine", "stop");
        generation++;
        handler.removeCallbacks(settleCheck);
        loading = false;
        retryPending = false;
        playWanted = false;
        pendingSeek = 0L;
        recentLoadTimes.clear();
        stopped = true;
        currentItemId = -1L;
        player.stop();
    }

    /** Schedules the settle check and clears the item-identity marker for the new load. */
    private void beginLoad(long positionMs, boolean preserveQuality) {
        generation++;
        loading = true;
        retryPending = false;
        PlayerQueueItem current = player.getCurrentItem();
        // The item current now is the one being left; hasNewCurrentItem compares against its queue
        // id.
        expectedItemId = current != null ? current.getPlaybackQueueId() : null;
        skipPending = false;
        itemIdResolved = false;
        pendingSeek = RangesKt.coerceAtLeast(positionMs, 0L);
        lastPlayTime = 0L;
        // targetIndex is reset here, so every caller sets it after this call.
        targetIndex = -1;
        loadStartTime = SystemClock.uptimeMillis();
        settleAttempts = 0;
        // preserveQuality marks the small-window re-prepare, which gets the longer settle timeout.
        smallWindow = preserveQuality;
        scheduleSettleCheck();
    }

    /** (Re)starts the settle timeout: 30 s after a small-window re-prepare, else 15 s. */
    private void scheduleSettleCheck() {
        // Removing first keeps at most one pending check.
        handler.removeCallbacks(settleCheck);
        handler.postDelayed(settleCheck, smallWindow ? 30000L : 15000L);
    }

    /**
     * Each notification builds a fresh snapshot, which also updates lastIndex and lastPosition.
     */
    private final void notifyListener() {
        PlaybackController.PlaybackListener listener = this.listener;
        if (listener != null) {
            listener.onPlaybackState(getPlaybackState());
        }
    }

    /** True once the player's current item is no longer the one that was current when the load began. */
    private boolean hasNewCurrentItem() {
        PlayerQueueItem item = player.getCurrentItem();
        // No current item never counts as a new one.
        if (item == null) return false;
        if (itemIdResolved) return true;
        long id = item.getPlaybackQueueId();
        Long expected = expectedItemId;
        // With no item at load start, any current item is new.
        return expected == null || id != expected.longValue();
    }

    /**
     * A single Runnable instance, so removeCallbacks can cancel a pending check.
     */
    private final Runnable settleCheck = this::runSettleCheck;

    /** Body of [settleCheck]. */
    private final void runSettleCheck() {
        onSettleTimeout();
    }

    /** A load did not settle in time: waits once more while buffering, re-prepares once with a
     *  smaller window, then reports LOAD_TIMEOUT. */
    private final void onSettleTimeout() {
        // Nothing to do when the load already finished or a retry owns it.
        if (!loading || retryPending) return;
        settleAttempts++;
        // Only the first timeout may wait again, and only while buffering with play wanted.
        if (settleAttempts == 1 && player.isBuffering() && playWanted) {
            Log.d("AppleMusicEngine", "settle timeout: still buffering, waiting more");
            scheduleSettleCheck();
            return;
        }
        // The new item is there but the load never settled, so the seek and play happen here and
        // the load ends.
        if (hasNewCurrentItem()) {
            Log.d("AppleMusicEngine", "settle timeout: new item current, resolving");
            if (pendingSeek > 0) {
                player.seekToPosition(pendingSeek);
                pendingSeek = 0L;
            }
            if (playWanted && player.getPlaybackState() != 1) player.play();
            loading = false;
            flushPendingUpdate();
            notifyListener();
            return;
        }
        // Paused loads never escalate; play() restarts the countdown.
        if (!playWanted) {
            Log.d("AppleMusicEngine", "settle timeout while paused: waiting for play");
            return;
        }
        // The first real failure re-prepares 30 ids at the target with smallWindow set; if that
        // also times out, LOAD_TIMEOUT is reported.
        if (!smallWindow && !catalogIds.isEmpty()) {
            final int targetIdx = targetIndex >= 0 ? targetIndex : currentIndex;
            Log.d("AppleMusicEngine", "settle timeout: re-preparing index " + targetIdx + " once (smaller window)");
            prepareQueue(targetIdx, pendingSeek, playWanted, 30, true);
            return;
        }
        Log.w("AppleMusicEngine", "load did not settle after a retry");
        reportError("LOAD_TIMEOUT", currentIndex);
    }

    /** Pauses and, after 1.5 s, reloads the index at the retry position unless a newer load came first. */
    private void scheduleRetry(int atIndex, long positionMs, String reason) {
        Log.d("AppleMusicEngine", reason + " at index " + atIndex + ": retry in 1500 ms (pos=" + positionMs + ")");
        // Pre-incrementing generation voids older tasks and ties the delayed reload to this retry
        // alone.
        final int g = ++generation;
        handler.removeCallbacks(settleCheck);
        retryPending = true;
        retryPosition = positionMs;
        loading = true;
        currentIndex = atIndex;
        ended = false;
        // Pausing holds MusicKit still while the retry waits; playWanted is kept and reused by the
        // reload.
        if (player.getPlaybackState() == 1) player.pause();
        notifyListener();

        handler.postDelayed(() -> {
            // The reload reads currentIndex and retryPosition when it runs, so a seek during the
            // wait changes where it restarts.
            if (g == generation && retryPending) {
                Log.d("AppleMusicEngine", "retry: reloading index " + currentIndex);
                prepareQueue(currentIndex, retryPosition, playWanted, 300, false);
            }
        }, 1500L);
    }

    /** Finishes a load once the new item is current and not buffering: applies the pending seek
     *  and brings play / pause in line with what was asked. */
    private final void syncPlaybackState() {
        // Acts only during a load whose new item is current and not buffering; state, buffering
        // and item callbacks call it repeatedly until then.
        if (retryPending || !loading) return;
        if (!hasNewCurrentItem()) return;
        if (player.isBuffering()) return;
        // pendingSeek is cleared before seeking, so the seek is applied once.
        if (pendingSeek > 0) {
            long pos = pendingSeek;
            pendingSeek = 0L;
            player.seekToPosition(pos);
        }
        int state = player.getPlaybackState();
        boolean playing = state == 1;
        // With play wanted, the load ends once state is 1, and play() is re-sent at most every 300
        // ms until then. With pause wanted, a playing player is paused and a later call ends the
        // load; an idle one ends it now.
        if (playWanted) {
            if (playing) {
                loading = false;
            } else {
                long now = SystemClock.uptimeMillis();
                if (now - lastPlayTime >= 300L) {
                    lastPlayTime = now;
                    Log.d("AppleMusicEngine", "play (deferred until prepared)");
                    player.play();
                }
            }
        } else if (playing) {
            player.pause();
        } else {
            loading = false;
        }
        // Once finished, the settle check is cancelled and any deferred queue update is
        // re-applied.
        if (!loading) {
            handler.removeCallbacks(settleCheck);
            flushPendingUpdate();
        }
    }

    /** Re-applies a queue update that came in mid-load, once the load settled and no newer load started. */
    private void flushPendingUpdate() {
        if (!updatePending) return;
        updatePending = false;
        final int g = generation;
        // Posted rather than called, so setQueue runs outside the current callback; it is dropped
        // if a newer load started or a load is running.
        handler.post(() -> {
            if (g == generation && !loading) setQueue(catalogIds, currentIndex);
        });
    }

    /**
     * Searches the window from startPos to its end, then from its start up to startPos, so the
     * first match at or after startPos wins; -1 when absent. E.g. window 10..20, startPos 15, id
     * at 12 and 17: 17.
     */
    private int indexOfCatalogId(int from, String id) {
        final int startPos = RangesKt.coerceIn(from, window.getStart(), window.end());
        final int end = window.end();
        Integer hit = null;
        for (int i = startPos; i < end; i++) {
            if (Intrinsics.areEqual(catalogIds.get(i), id)) {
                hit = i;
                break;
            }
        }
        if (hit != null) return hit;
        for (int i = window.getStart(); i < startPos; i++) {
            if (Intrinsics.areEqual(catalogIds.get(i), id)) return i;
        }
        return -1;
    }

    private void prepareQueue(int index, long positionMs, boolean playWhenReady, int windowSize, boolean preserveQuality) {
        // The current item is recorded so its end callback after the re-prepare is dropped.
        recordItemLoad(player.getCurrentItem());
        // Clearing stopped lets callbacks act again.
        stopped = false;
        final IdWindows.Window2 newWindow = this.window = IdWindows.instance.window(catalogIds, index, windowSize);
        queueOffset = 0;
        currentIndex = newWindow.getStart();
        ended = false;
        updatePending = false;
        changedIds.clear();
        // An empty window leaves MusicKit untouched, with the queue state already reset above.
        if (window.getIds().isEmpty()) return;
        PlaybackQueueItemProvider provider = providerFactory.invoke(window.getIds());
        Log.d("AppleMusicEngine", "prepare " + window.getIds().size()
                + " ids from " + index + " pos=" + positionMs + " play=" + playWhenReady);
        this.playWanted = playWhenReady;
        beginLoad(positionMs, preserveQuality);
        // Set after beginLoad, which clears targetIndex; the load heads for the window's first id.
        targetIndex = window.getStart();
        // Pause what is playing before preparing the new queue.
        if (player.getPlaybackState() == 1) player.pause();
        player.prepare(provider, playWhenReady);
        notifyListener();
    }

    private void recordChangedId(String oldId, String newId) {
        // Nothing is recorded for a missing old id or one that did not change.
        if (oldId == null || Intrinsics.areEqual(oldId, newId)) return;
        changedIds.add(oldId);
    }

    /** Remembers when our own load / skip left this item, so its end callback can be dropped;
     *  entries older than 5 s are pruned. */
    private void recordItemLoad(PlayerQueueItem item) {
        if (item == null) return;
        final long id = item.getPlaybackQueueId();
        final long now = SystemClock.uptimeMillis();
        // Pruning on every record limits the map to items left within the last 5 s.
        recentLoadTimes.values().removeIf((it) -> isExpired(now, (Long) it));
        recentLoadTimes.put(id, now);
    }

    private static boolean isExpired(long now, Long loadedAt) {
        return now - loadedAt >= 5000L;
    }

    /** Maps a MusicKit error type to a kind; IO / QUEUE / UNKNOWN are retried once per index
     *  within 30 s, the rest are reported. */
    private final void handlePlaybackError(int type) {
        final String kind;
        // Types not listed become UNKNOWN, which is retried like IO.
        switch (type) {
            case 1 -> kind = "IO";
            case 11 -> kind = "TOKEN";
            case 2 -> kind = "DRM";
            case 4 -> kind = "LEASE";
            case 14 -> kind = "IO";

            case 10 -> kind = "SUBSCRIPTION";
            case 3 -> kind = "QUEUE";
            case 6 -> kind = "EXPLICIT";

            default -> kind = "UNKNOWN";
        }
        Log.w("AppleMusicEngine", "playback error type=" + type + " (" + kind + ")");
        if (stopped) {
            Log.d("AppleMusicEngine", kind + " error ignored: stopped");
            return;
        }
        final long now = SystemClock.uptimeMillis();
        if (retryPending) {
            Log.d("AppleMusicEngine", kind + " error dropped: retry pending");
            return;
        }
        // An error within 1 s of a load starting, while the old item is still current, belongs to
        // the previous load and is dropped.
        final PlayerQueueItem currentItem = player.getCurrentItem();
        final boolean stale = expectedItemId != null && !itemIdResolved
                && Intrinsics.areEqual(currentItem != null ? Long.valueOf(currentItem.getPlaybackQueueId()) : null, expectedItemId);
        if (loading && stale && now - loadStartTime < 1000L) {
            Log.d("AppleMusicEngine", kind + " error dropped: stale (previous load)");
            return;
        }
        final CurrentItemSnapshot last = lastItem;
        // If MusicKit moved on by itself within 2 s, the item it left is blamed and resumed at its
        // snapshot position. E.g. an unexpected move from index 8, 500 ms before the error:
        // failedIndex 8.
        final boolean recentChange = last != null && !last.isExpected() && now - last.getChangedAt() <= 2000L;
        final int failedIndex = recentChange ? ((CurrentItemSnapshot) last).getIndex() : currentIndex;
        if (Intrinsics.areEqual(kind, "IO") || Intrinsics.areEqual(kind, "QUEUE") || Intrinsics.areEqual(kind, "UNKNOWN")) {
            // A second retryable failure at the same index within 30 s is reported, and
            // lastErrorIndex is reset so a later failure there is retried again.
            if (failedIndex == lastErrorIndex && now - lastErrorTime < 30000L) {
                Log.w("AppleMusicEngine", kind + " again at index " + failedIndex + " after a retry: reporting");
                lastErrorIndex = -1;
                reportError(kind, failedIndex);
            } else {
                long failPos;
                if (recentChange) {
                    failPos = ((CurrentItemSnapshot) last).getPosition();
                } else {
                    // Without a recent move, the retry resumes at the pending seek while the new
                    // item is not current, else at the player position.
                    failPos = (loading && !hasNewCurrentItem()) ? pendingSeek : RangesKt.coerceAtLeast(player.getCurrentPosition(), 0L);
                }
                lastErrorIndex = failedIndex;
                lastErrorTime = now;
                // A system pause within 2 s before the error restores playWanted, so playback
                // resumes after the retry.
                if (!playWanted && now - systemPauseTime <= 2000L) {
                playWanted = true;
                }
                scheduleRetry(failedIndex, failPos, kind);
            }
        } else {
            reportError(kind, failedIndex);
        }
    }

    /**
     * Ends any load or retry, moves currentIndex to the failed index, and sends a state snapshot
     * before the error.
     */
    private final void reportError(String errorType, int index) {
        handler.removeCallbacks(settleCheck);
        loading = false;
        retryPending = false;
        currentIndex = index;
        notifyListener();
        PlaybackController.PlaybackListener l = listener;
        if (l != null) l.onPlaybackError(new EngineError(errorType, "Apple Music playback error"));
    }

    /**
     * Builds engines, the token providers for refreshes, and the queue providers fed to MusicKit.
     */
    public static final class EngineFactory {

        /**
         * Static entry point that updateTokens uses to build the refreshed provider.
         */
        public static final FixedTokenProvider tokenProviderFor(EngineFactory factory, String developerToken, String userToken, String storefrontId) {
            return factory.newTokenProvider(developerToken, userToken, storefrontId);
        }

        private final FixedTokenProvider newTokenProvider(String developerToken, String userToken, String storefrontId) {
            return new FixedTokenProvider(developerToken, userToken, storefrontId);
        }

        /**
         * All ids go into one CatalogPlaybackQueueItemProvider builder as a single array.
         */
        public final PlaybackQueueItemProvider catalogProvider(List catalogIds) {
            Intrinsics.checkNotNullParameter(catalogIds, "catalogIds");
            PlaybackQueueItemProvider build = new CatalogPlaybackQueueItemProvider.Builder().items(1, (String[]) catalogIds.toArray(new String[0])).build();
            Intrinsics.checkNotNullExpressionValue(build, "build(...)");
            return build;
        }

        /**
         * Throws IllegalStateException unless called on the main thread.
         */
        public final ServerConfig create(Context context, TokenSource tokens) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(tokens, "tokens");
            if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                throw new IllegalStateException("MusicKit controller must be created on the main thread");
            }
            // Native libraries load once per process; the flag is set only after both loads
            // succeed, so a failed load is tried again next time.
            if (!(getNativeLoaded())) {
                System.setProperty("org.bytedeco.javacpp.maxphysicalbytes", "0");
                System.setProperty("org.bytedeco.javacpp.maxbytes", "0");
                System.loadLibrary("c++_shared");
                System.loadLibrary("appleMusicSDK");
                setNativeLoaded(true);
            }
            // MusicKit reads tokens through the source on every request.
            TokenProvider tokenProvider = new MusicKitTokenProvider(tokens);
            Context applicationContext = context.getApplicationContext();
            Looper mainLooper = Looper.getMainLooper();
            // The controller posts its callbacks through a main-looper handler, the same looper as
            // the engine's own handler.
            MediaPlayerController localController = MediaPlayerControllerFactory.createLocalController(applicationContext, new Handler(mainLooper), tokenProvider);
            Intrinsics.checkNotNull(localController);
            Context applicationContext2 = context.getApplicationContext();
            int i = 2;
            // Mask 2 selects the default catalog provider factory and keeps the context and
            // storefront source.
            return new ServerConfig(localController, (Function1) null, applicationContext2, new StorefrontIdAdapter(tokens), i, (DefaultConstructorMarker) null);
        }

        private EngineFactory() {
        }

        public EngineFactory(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final boolean getNativeLoaded() {
        return nativeLoaded;
    }

    public static final void setNativeLoaded(boolean z) {
        nativeLoaded = z;
    }
}
