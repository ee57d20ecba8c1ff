/*
 * Presents one player to its callers, backed either by an attached local Player player or, in remote
 * mode, by the EngineRouter together with a QueueSnapshot that applyRemoteUpdate pushes in. Every
 * command override branches on isRemote. The local branch forwards to the player. The remote
 * branch drives the router, or hands the request to the Listener when the router cannot serve it
 * (navigation, queue additions, shuffle and repeat). I2 rebuilds state from whichever side is
 * active. Mutations run inside suppressDepth so that callbacks from the router or player do not
 * call l3 mid-change; callers call l3 themselves afterwards. applyRemoteUpdate enters remote mode,
 * while attachPlayer or removing the whole remote queue leaves it.
 */
package app.playback;

import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.ExoPlayer;

import com.lanrelor.exoplayerradio.LibraryBrowser;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;


import androidx.media3.common.MediaItem;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.Timeline;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;

/**
 * Player wrapper that forwards to a local player or, in remote mode, to the engine router;
 * [attachPlayer] switches back to a local player.
 */
public final class RadioPlayer extends SimpleBasePlayer {
    public static final Companion Companion = new Companion();

    // Content type 2 (music), usage 1 (media).
    private static final androidx.media3.common.AudioAttributes audioAttributes = new androidx.media3.common.AudioAttributes.Builder()
            .setContentType(2)
            .setUsage(1)
            .build();
    // Player commands offered while remote.
    private static final Player.Commands availableCommands = new Player.Commands.Builder()
            .addAll(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 31, 20, 21, 22, 24, 32)
            .build();

    /**
     * Receives what remote mode cannot do by itself: previous and next, shuffle and repeat
     * changes, queue additions as context ids, track jumps and position reports. detach(long) gets
     * an update's version when applyRemoteUpdate refuses it.
     */
    public interface Listener {
        void detach(long version);
        void onPrevious(long currentPositionMs);
        void next();
        void onShuffleChanged(BrowseMode mode);
        void onRepeatChanged(app.playback.RepeatMode mode);
        void onMediaPosition(String mediaId, long positionMs);
        void onQueueChanged(List<String> contexts);
        void onTrackIndex(int index);

        /**
         * attachPlayer and the full-queue removal in U2 use this form when they leave remote mode.
         */
        default void detach() { detach(-1); }
    }

    public static final class Companion {
        private Companion() {}
    }

    /**
     * Reads the live position through positionReader until setIfUnset first runs, then keeps
     * returning that frozen baseline. createPositionTracker, applyRemoteUpdate and
     * playerListener.E freeze the current tracker before state moves on, so a state built earlier
     * keeps the position it had at that moment.
     */
    private static final class PositionTracker implements SimpleBasePlayer.PositionSupplier {
        private final kotlin.jvm.functions.Function0<Long> positionReader;
        /**
         * -1 means not yet frozen; every stored value is at least 0 because of the Math.max in
         * setIfUnset.
         */
        private volatile long baseline = -1;

        public PositionTracker(kotlin.jvm.functions.Function0<Long> read) {
            positionReader = read;
        }

        public void setIfUnset() { setIfUnset(positionReader.invoke()); }
        public void setIfUnset(long position) {
            // Only the first call counts: setIfUnset(-500) stores 0, and a later setIfUnset(9000)
            // leaves it at 0.
            if (baseline < 0) baseline = Math.max(position, 0);
        }

        @Override
        public long get() {
            return baseline >= 0 ? baseline : Math.max(positionReader.invoke(), 0);
        }
    }

    /**
     * Empty handlers. The constructor's router listener sends every event it does not handle
     * itself to these, so those events are dropped unless addRouterListener chains another
     * listener in front.
     */
    private static final EngineRouter.RouterListener noopListener = new EngineRouter.RouterListener() {
        @Override public void onItemRepeated(long p, String t) {}
        @Override public void onIsPlayingChanged(boolean p, long pm) {}
        @Override public void onRetryRequested(long period, long pos) {}
        @Override public void onItemStarted(long o, String n) {}
        @Override public void onQueueEnded(long lp) {}
        @Override public void onError(long phase, String error, PlaybackException cause, boolean recovered) {}
        @Override public void onStateChanged() {}
    };

    private final EngineRouter router;

    private final kotlin.jvm.functions.Function0<Boolean> isLive;
    private final kotlin.jvm.functions.Function0<Boolean> hasNavOwner;
    private final kotlin.jvm.functions.Function1<String, kotlin.Unit> onNav;
    private final kotlin.jvm.functions.Function0<Long> clock;
    /**
     * Null while remote and before the first attachPlayer; detachPlayer clears it and passes
     * playerListener to its b0.
     */
    private volatile Player player;
    private volatile boolean isRemote;
    /**
     * Nesting count of sections in which router and player callbacks must not call l3. Each
     * increment is undone in a finally block, so an exception cannot leave notifications switched
     * off.
     */
    private int suppressDepth;
    private final Handler handler;
    private PositionTracker positionTracker;
    /**
     * Mirrors whether progressTicker was last posted, so updateProgressTicks only acts when the
     * wanted state changes.
     */
    private boolean tickScheduled;
    /**
     * Bumped by every attachPlayer call. applyRemoteUpdate refuses an active update whose extraMs
     * is non-negative and differs from this value.
     */
    private volatile long stateVersion;
    /**
     * Set from the update's contextLabel while an update is active, and never cleared when remote
     * mode ends, so getLastMediaId still returns it afterwards.
     */
    private String currentMediaId;
    /**
     * Taken from the update's pendingResult. It picks the tick interval and enables pause timing
     * and rewind; restoreDefaultSpeed clears it.
     */
    private boolean autoPlay;
    /**
     * Clock time at which an autoPlay pause began; 0 means no pause is being timed.
     */
    private long pauseStartMs;
    /**
     * Follows the update's ended flag. While it is set, remote state reports 4, and the next play
     * request seeks to 0 first.
     */
    private boolean waitingForSeek;
    private QueueController.Snapshot queue;
    /**
     * Read from the update's errorCode and consumed once by buildRemoteState, which passes it to
     * q0 with the router position.
     */
    private Integer pendingIndex;
    private BrowseMode shuffleMode;
    private app.playback.RepeatMode repeatMode;
    private Listener listener;
    private kotlin.jvm.functions.Function1<EndReason, kotlin.Unit> onStateChange = reason -> kotlin.Unit.INSTANCE;
    private kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> onPlayingChanged = playing -> kotlin.Unit.INSTANCE;
    private kotlin.jvm.functions.Function0<kotlin.Unit> onProgress = () -> kotlin.Unit.INSTANCE;
    /**
     * Last int delivered to playerListener.k0. buildLocalState hands it to i0, and attachPlayer
     * resets it to 1.
     */
    private int playbackState;
    /**
     * Pair recorded by playerListener.E. The next buildLocalState applies it through q0 and then
     * drops it.
     */
    private kotlin.Pair<Integer, Long> pendingSeek;

    /**
     * Creates the router listener. A stop in playing starts the pause timer and re-evaluates
     * ticking, state changes call l3 unless suppressed, and the other events fall through to
     * noopListener.
     */
    public RadioPlayer(Looper looper, EngineRouter router, kotlin.jvm.functions.Function0<Boolean> isLive, kotlin.jvm.functions.Function0<Boolean> hasNavOwner, kotlin.jvm.functions.Function1<String, kotlin.Unit> onNav, kotlin.jvm.functions.Function0<Long> clock) {
        super(looper);
        this.router = router;
        this.isLive = isLive;
        this.hasNavOwner = hasNavOwner;
        this.onNav = onNav;
        this.clock = clock;
        this.handler = new Handler(looper);
        this.shuffleMode = BrowseMode.OFF;
        this.repeatMode = app.playback.RepeatMode.OFF;
        this.playbackState = 1;

        router.setListener(new EngineRouter.RouterListener() {
            @Override
            public void onItemRepeated(long phase, String id) {
                noopListener.onItemRepeated(phase, id);
            }

            @Override
            public void onIsPlayingChanged(boolean playing, long position) {
                if (!playing) startPauseTimer();
                updateProgressTicks();
            }

            @Override
            public void onRetryRequested(long period, long pos) {
                noopListener.onRetryRequested(period, pos);
            }

            @Override
            public void onItemStarted(long period, String id) {
                noopListener.onItemStarted(period, id);
            }

            @Override
            public void onQueueEnded(long position) {
                noopListener.onQueueEnded(position);
            }

            @Override
            public void onError(long phase, String id, PlaybackException cause, boolean recovered) {
                noopListener.onError(phase, id, cause, recovered);
            }

            @Override
            public void onStateChanged() { notifyIfNotSuppressed(); }
        });
    }

    // Bits 4, 8, 0x10 and 0x20 of defaults select the default for the matching argument.
    public RadioPlayer(Looper looper, EngineRouter router, kotlin.jvm.functions.Function0<Boolean> isLive, kotlin.jvm.functions.Function0<Boolean> hasNavOwner,
                       kotlin.jvm.functions.Function1<String, kotlin.Unit> onNav, kotlin.jvm.functions.Function0<Long> clock, int defaults, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Example: defaults 0x0C replaces isLive and hasNavOwner with suppliers of false, so
        // handleSkipKey always returns false; bit 0x20 swaps the clock for SystemClock2.
        this(looper, router,
                (defaults & 4) != 0 ? () -> false : isLive,
                (defaults & 8) != 0 ? () -> false : hasNavOwner,
                (defaults & 0x10) != 0 ? it -> kotlin.Unit.INSTANCE : onNav,
                (defaults & 0x20) != 0 ? SystemClock2.INSTANCE : clock);
    }

    public void setOnStateChange(kotlin.jvm.functions.Function1<EndReason, kotlin.Unit> c) { onStateChange = c; }
    public void setOnPlayingChanged(kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> c) { onPlayingChanged = c; }
    public void setOnProgress(kotlin.jvm.functions.Function0<kotlin.Unit> c) { onProgress = c; }
    public void setListener(Listener l) { listener = l; }

    public Listener getListener() { return listener; }

    /**
     * Each run reports the position and reposts itself after resumeDelayMs. It returns without
     * reposting once remote mode ends or the router is not ready.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (!isRemote || !router.isPlaying()) return;
            Listener cb = listener;
            if (cb != null) {
                cb.onMediaPosition(getCurrentMediaId(), router.getCurrentPosition());
            }
            handler.postDelayed(this, resumeDelayMs());
        }
    };

    private void updateProgressTicks() {
        boolean shouldTick = isRemote && router.isPlaying();
        // Does nothing if ticking is already in the wanted state, so repeated calls do not reset
        // the delay.
        if (shouldTick == tickScheduled) return;
        tickScheduled = shouldTick;
        handler.removeCallbacks(progressTicker);
        if (shouldTick) {
            handler.postDelayed(progressTicker, resumeDelayMs());
        } else if (isRemote && listener != null) {
            // When ticking stops while still remote, one last report gives the listener the
            // position at which playback halted.
            listener.onMediaPosition(getCurrentMediaId(), router.getCurrentPosition());
        }
    }

    /**
     * Unlike updateProgressTicks, this sends no final report; callers that leave remote mode
     * report the position themselves beforehand.
     */
    private void stopProgressTicks() {
        tickScheduled = false;
        handler.removeCallbacks(progressTicker);
    }

    /**
     * Serves both as the first delay and as the repeat interval: 5 s in autoPlay, 15 s otherwise.
     */
    private long resumeDelayMs() { return autoPlay ? 5000 : 15000; }

    /**
     * Records only the first pause, so a second pause event keeps the earlier start time.
     */
    private void startPauseTimer() {
        if (isRemote && autoPlay && !router.getPlayWhenReady() && pauseStartMs == 0) {
            pauseStartMs = clock.invoke();
        }
    }

    private void rewindOnResume() {
        // pauseStartMs is consumed before the early return, so a stale pause time is never reused
        // on a later resume.
        long pausedFor = pauseStartMs;
        pauseStartMs = 0;
        if (!autoPlay || pausedFor <= 0 || waitingForSeek || router.getPlayWhenReady() || router.getError() != null) return;

        long position = router.getCurrentPosition();
        // PlaybackMath works out the rewound position from the current position, the pause start
        // and now; the router seeks only when the result lies earlier than the current position.
        long rewound = PlaybackMath.instance.rewindPosition(position, pausedFor, clock.invoke());
        if (rewound < position) {
            router.seekTo(rewound);
        }
    }

    public QueueController.Snapshot getQueue() { return isRemote ? queue : null; }
    public boolean isRemoteActive() { return isRemote; }

    public long getStateVersion() { return stateVersion; }

    /**
     * The router's id wins; the snapshot's currentId covers the case where the router has none.
     */
    public String getCurrentMediaId() {
        String id = router.getCurrentMediaId();
        return id != null ? id : (queue != null ? queue.currentId() : null);
    }

    public String getLastMediaId() { return currentMediaId; }

    public Player getLocalPlayer() { return isRemote ? null : player; }

    /**
     * Wraps the router's current listener with controller first. Repeated calls nest, newest
     * outermost. Through ChainedListener, the earlier listener still gets onPlayingChanged and
     * onStateChanged, and its other events are dropped.
     */
    public void addRouterListener(EngineRouter.RouterListener controller) {
        EngineRouter.RouterListener previous = router.getListener();
        router.setListener(new ChainedListener(controller, previous));
    }

    public void attachPlayer(Player p) {
        stateVersion++;
        // stateVersion is bumped before this return, so even re-attaching the same player
        // invalidates remote updates that carry the old version.
        if (!isRemote && player == p) return;
        suppressDepth++;
        try {
            if (isRemote) {
                onStateChange.invoke(EndReason.REPLACED);
                Listener l = listener;
                if (l != null) {
                    // The position is reported before router.release, while the router still holds
                    // it.
                    l.onMediaPosition(getCurrentMediaId(), router.getCurrentPosition());
                }
                isRemote = false;
                queue = null;
                stopProgressTicks();
                restoreDefaultSpeed();
                router.release();
                if (l != null) l.detach();
            }
            // Hands playerListener back from the old player and clears pendingSeek before the new
            // player is stored.
            detachPlayer();
            player = p;
            p.addListener(playerListener);
            playbackState = 1;
        } finally { suppressDepth--; }
        // l3 runs after suppressDepth drops back, once player, queue and isRemote are all updated.
        invalidateState();
        onPlayingChanged.invoke(false);
    }

    // ── Nav ──────────────────────────────────────────────────────────────────

    public boolean handleSkipKey(int keyCode) {
        Player p = player;
        // Keys are handled only locally, with a player, for non-live content and when a nav owner
        // exists; false leaves the key to the caller.
        if (isRemote || p == null || isLive.invoke() || !hasNavOwner.invoke()) return false;

        // 6, 7: seek to previous; 8, 9: seek to next.
        switch (keyCode) {
            case 6, 7 -> {
                // A previous key more than 2000 ms into an item restarts it: at 2500 ms it seeks
                // to 0, at 1500 ms it falls through to p.hasPreviousMediaItem() and onNav.
                if (p.getCurrentPosition() > 2000) {
                    p.seekTo(0);
                    return true;
                }
                if (p.hasPreviousMediaItem()) return false;
                onNav.invoke("prev");
                return true;
            }
            case 8, 9 -> {
                if (p.hasNextMediaItem()) return false;
                onNav.invoke("next");
                return true;
            }
            default -> { return false; }
        }
    }

    // ── Player overrides ──────────────────────────────────────────────────────────────

    @Override
    protected SimpleBasePlayer.State getState() {
        // Chosen on every rebuild, so after a mode switch the next state comes wholly from the new
        // side.
        return isRemote ? buildRemoteState() : buildLocalState();
    }

    @Override
    protected ListenableFuture<?> handlePrepare() {
        // Every override below keeps this shape. The remote branch goes to the router or the
        // listener, and the local branch to the player, each inside suppressDepth; a missing local
        // player still completes with an already-done future.
        if (isRemote) {
            suppressDepth++;
            try { router.resume(); } finally { suppressDepth--; }
            return immediateSuccess();
        }

        Player p = player;
        if (p == null) return immediateSuccess();
        suppressDepth++;
        try { p.prepare(); } finally { suppressDepth--; }
        return immediateSuccess();
    }

    @Override
    protected ListenableFuture<?> handleSetPlayWhenReady(boolean playWhenReady) {
        if (isRemote) {
            suppressDepth++;
            try {
                // After an ended update, play first seeks to 0 and clears waitingForSeek.
                if (playWhenReady && waitingForSeek) { waitingForSeek = false; router.seekTo(0); }
                // rewindOnResume must run before setPlayWhenReady: it returns early once
                // router.getPlayWhenReady() is true.
                if (playWhenReady) rewindOnResume();
                else if (autoPlay && pauseStartMs == 0) pauseStartMs = clock.invoke();
                router.setPlayWhenReady(playWhenReady);
            } finally { suppressDepth--; }
            return immediateSuccess();
        }

        Player p = player;
        if (p == null) return immediateSuccess();
        suppressDepth++;
        try { p.setPlayWhenReady(playWhenReady); } finally { suppressDepth--; }
        return immediateSuccess();
    }

    @Override
    protected ListenableFuture<?> handleSetPlaybackParameters(PlaybackParameters playbackParameters) {
        if (isRemote) {
            suppressDepth++;
            try { router.setPlaybackParameters(playbackParameters); } finally { suppressDepth--; }
            return immediateSuccess();
        }

        Player p = player;
        if (p == null) return immediateSuccess();
        suppressDepth++;
        try { p.setPlaybackParameters(playbackParameters); } finally { suppressDepth--; }
        return immediateSuccess();
    }

    @Override
    protected ListenableFuture<?> handleStop() {
        if (isRemote) {
            suppressDepth++;
            try { router.suspendPlayback(); } finally { suppressDepth--; }
            return immediateSuccess();
        }

        Player p = player;
        if (p == null) return immediateSuccess();
        suppressDepth++;
        try { p.stop(); } finally { suppressDepth--; }
        return immediateSuccess();
    }

    /**
     * Stops ticks and drops the local player but neither leaves remote mode nor releases the
     * router.
     */
    @Override
    protected ListenableFuture<?> handleRelease() {
        stopProgressTicks();
        detachPlayer();
        return immediateSuccess();
    }

    @Override
    protected ListenableFuture<?> handleSetShuffleModeEnabled(boolean shuffleEnabled) {
        // Remote shuffle only changes the stored mode (true maps to SONGS) and informs the
        // listener; buildRemoteState reports shuffle on for any mode but OFF.
        if (isRemote) {
            suppressDepth++;
            try { shuffleMode = shuffleEnabled ? BrowseMode.SONGS : BrowseMode.OFF; Listener l = listener; if (l != null) l.onShuffleChanged(shuffleMode); } finally { suppressDepth--; }
            return immediateSuccess();
        }

        Player p = player;
        if (p == null) return immediateSuccess();
        suppressDepth++;
        try { p.setShuffleModeEnabled(shuffleEnabled); } finally { suppressDepth--; }
        return immediateSuccess();
    }

    @Override
    protected ListenableFuture<?> handleSetRepeatMode(int repeatMode) {
        // 1 maps to ONE, 2 to ALL and anything else to OFF; buildRemoteState maps them back to 1,
        // 2 and 0.
        if (isRemote) {
            suppressDepth++;
            try { app.playback.RepeatMode r = switch (repeatMode) {
                case 1 -> app.playback.RepeatMode.ONE;
                case 2 -> app.playback.RepeatMode.ALL;
                default -> app.playback.RepeatMode.OFF;
            }; this.repeatMode = r;
            Listener l = listener;
            if (l != null) l.onRepeatChanged(r);
            } finally { suppressDepth--; }
            return immediateSuccess();
        }

        Player p = player;
        if (p == null) return immediateSuccess();
        suppressDepth++;
        try { p.setRepeatMode(repeatMode); } finally { suppressDepth--; }
        return immediateSuccess();
    }

    @Override
    protected ListenableFuture<?> handleSetVolume(float volume) {
        return handleSetVolume(volume, 0);
    }

    @Override
    protected ListenableFuture<?> handleSetVolume(float volume, int flags) {
        if (isRemote) {
            suppressDepth++;
            try { router.setVolume(volume); } finally { suppressDepth--; }
            return immediateSuccess();
        }

        // Volume reaches the router in local mode too, so the router already holds the last volume
        // when remote mode starts.
        router.setVolume(volume);
        Player p = player;
        if (p == null) return immediateSuccess();
        suppressDepth++;
        try { p.setVolume(volume); } finally { suppressDepth--; }
        return immediateSuccess();
    }

    @Override
    protected ListenableFuture<?> handleAddMediaItems(int index, List<MediaItem> mediaItems) {
        // The remote branch ignores index. Each item's a is turned into a context id, empty ids
        // are dropped, and the listener is called only if any remain: three items with one empty
        // id yield two contexts.
        if (isRemote) {
            suppressDepth++;
            try {
                List<String> contexts = new ArrayList<>();
                for (MediaItem mediaItem : mediaItems) {
                    String id = LibraryBrowser.Companion.trackIdOf(mediaItem.mediaId);
                    contexts.add(id);
                }
                List<String> filtered = new ArrayList<>();
                for (String c : contexts) {
                    if (c.length() > 0) filtered.add(c);
                }
                if (!filtered.isEmpty()) {
                    Listener l = listener;
                    if (l != null) l.onQueueChanged(filtered);
                }
            } finally { suppressDepth--; }
            return immediateSuccess();
        }

        Player p = player;
        if (p == null) return immediateSuccess();
        suppressDepth++;
        // The index is clamped into 0..p.getMediaItemCount() (index 10 with H0() of 3 becomes 3), and items whose
        // b is null are left out.
        try { p.addMediaItems(kotlin.ranges.RangesKt.coerceIn(index, 0, p.getMediaItemCount()), mediaItems.stream().filter(it -> it.localConfiguration != null).collect(Collectors.toList())); } finally { suppressDepth--; }
        return immediateSuccess();
    }

    @Override
    protected ListenableFuture<?> handleRemoveMediaItems(int fromIndex, int toIndex) {
        if (isRemote) {
            int size = queue != null ? queue.items().size() : 0;
            // Only a removal that spans the whole remote queue leaves remote mode. With 5 items,
            // (0, 5) exits and (1, 5) does nothing. With no queue the size is 0, so any fromIndex
            // up to 0 exits.
            if (fromIndex <= 0 && toIndex >= size) {
                suppressDepth++;
                try {
                    onStateChange.invoke(EndReason.STOPPED);
                    Listener l = listener;
                    if (l != null) l.onMediaPosition(getCurrentMediaId(), router.getCurrentPosition());
                    router.suspendPlayback();
                    isRemote = false;
                    queue = null;
                    stopProgressTicks();
                    restoreDefaultSpeed();
                    router.release();
                    if (l != null) l.detach();
                } finally { suppressDepth--; }
                // Called after suppressDepth is restored; no player is attached here, so the next
                // state comes from buildLocalState's no-player branch.
                onPlayingChanged.invoke(false);
            }
            return immediateSuccess();
        }

        Player p = player;
        if (p == null) return immediateSuccess();
        suppressDepth++;
        try { p.removeMediaItems(fromIndex, toIndex); } finally { suppressDepth--; }
        return immediateSuccess();
    }

    @Override
    protected ListenableFuture<?> handleReplaceMediaItems(int fromIndex, int toIndex, List<MediaItem> mediaItems) {
        // Replacing items is not offered remotely and completes as a no-op; R2 and a3 do the same
        // below.
        if (isRemote) return immediateSuccess();

        Player p = player;
        if (p == null) return immediateSuccess();
        suppressDepth++;
        try { p.replaceMediaItems(fromIndex, toIndex, mediaItems.stream().filter(it -> it.localConfiguration != null).collect(Collectors.toList())); } finally { suppressDepth--; }
        return immediateSuccess();
    }

    @Override
    protected ListenableFuture<?> handleMoveMediaItems(int fromIndex, int toIndex, int newIndex) {
        if (isRemote) return immediateSuccess();

        Player p = player;
        if (p == null) return immediateSuccess();
        suppressDepth++;
        try { p.moveMediaItems(fromIndex, toIndex, newIndex); } finally { suppressDepth--; }
        return immediateSuccess();
    }

    @Override
    protected ListenableFuture<?> handleSetMediaItems(List<MediaItem> mediaItems, int startIndex, long startPositionMs) {
        if (isRemote) return immediateSuccess();

        Player p = player;
        if (p == null) return immediateSuccess();
        suppressDepth++;
        try {
            var filtered = mediaItems.stream().filter(it -> it.localConfiguration != null).collect(Collectors.toList());
            // When items with a null b are dropped, the start index is remapped to the filtered
            // list. For [A without b, B, C] with startIndex 2, target C ends up at index 1.
            if (filtered.size() != mediaItems.size()) {
                // startIndex -1 targets the first item; if that item was dropped, mappedIndex
                // stays -1 and playback starts at 0.
                int target = startIndex == -1 ? 0 : startIndex;
                MediaItem targetItem = target >= 0 && target < mediaItems.size() ? mediaItems.get(target) : null;
                int mappedIndex = -1;
                int searchIndex = 0;
                for (MediaItem fm : filtered) {
                    // Identity comparison, so a dropped target is never matched by an
                    // equal-looking item.
                    if (fm == targetItem) { mappedIndex = searchIndex; break; }
                    searchIndex++;
                }
                // The sentinel -9223372036854775807 becomes position 0 on this path, while the
                // unfiltered path passes it through to p.P unchanged.
                p.setMediaItems(filtered, Math.max(mappedIndex, 0), startPositionMs == -9223372036854775807L ? 0 : startPositionMs);
            } else {
                // Without dropped items, startIndex -1 goes to p.B with true instead of p.P.
                if (startIndex == -1) {
                    p.setMediaItems(mediaItems, true);
                } else {
                    p.setMediaItems(mediaItems, startIndex, startPositionMs);
                }
            }
        } finally { suppressDepth--; }
        return immediateSuccess();
    }

    @Override
    protected ListenableFuture<?> handleSeek(int mediaItemIndex, long positionMs, int seekCommand) {
        if (!isRemote) {
            Player p = player;
            if (p == null) return immediateSuccess();
            suppressDepth++;
            try {
                // Index -1 seeks within the current item, with negative positions clamped to 0;
                // the sentinel position selects p.S with only the index.
                if (mediaItemIndex == -1) p.seekTo(Math.max(positionMs, 0));
                else if (positionMs == -9223372036854775807L) p.seekToDefaultPosition(mediaItemIndex);
                else p.seekTo(mediaItemIndex, positionMs);
            } finally { suppressDepth--; }
            return immediateSuccess();
        }

        // Captured before the switch so that the default case can tell whether the request targets
        // another item.
        int currentIdx = queue != null ? queue.index() : -1;
        suppressDepth++;
        try {
            // 6, 7: seek to previous; 8, 9: seek to next.
            switch (seekCommand) {
                // Previous and next are left to the listener; onPrevious also gets the router
                // position so it can decide between restarting and moving back.
                case 6, 7 -> {
                    Listener l = listener;
                    if (l != null) l.onPrevious(router.getCurrentPosition());
                }
                case 8, 9 -> {
                    Listener l = listener;
                    if (l != null) l.next();
                }
                default -> {
                    // A different index is passed through kotlin.collections.ArraysKt.F with queue.offsets(); a null
                    // result drops the request. The same index, or -1, becomes a router seek
                    // below.
                    if (queue != null && mediaItemIndex != -1 && mediaItemIndex != currentIdx) {
                        Integer offset = kotlin.collections.ArraysKt.getOrNull(queue.offsets(), mediaItemIndex);
                        if (offset != null) {
                            Listener l = listener;
                            if (l != null) l.onTrackIndex(offset);
                        }
                    } else {
                        waitingForSeek = false;
                        // A direct seek clears waitingForSeek, and the sentinel position becomes
                        // 0.
                        router.seekTo(positionMs == -9223372036854775807L ? 0 : positionMs);
                    }
                }
            }
        } finally { suppressDepth--; }
        return immediateSuccess();
    }

    // ── Remote control ────────────────────────────────────────────────────────

    /** Switches to remote mode and stops any local player. */
    private void enterRemoteMode() {
        suppressDepth++;
        try {
            onStateChange.invoke(EndReason.REPLACED);
            Player p = player;
            if (p != null) {
                // Failures from the old player are swallowed, so remote mode is still entered.
                try { p.setPlayWhenReady(false); p.stop(); if (p.getMediaItemCount() > 0) p.clearMediaItems(); } catch (Throwable e) { }
            }
            detachPlayer();
            isRemote = true;
            waitingForSeek = false;
        } finally { suppressDepth--; }
        // No l3 here; applyRemoteUpdate calls it after applying the rest of the update.
        onPlayingChanged.invoke(true);
    }

    public void applyRemoteUpdate(QueueController.QueueState u) {
        if (u.isActive() && !isRemote) {
            // Example: stateVersion 3 with extraMs 2 is refused and the listener is detached with
            // the update's version; extraMs -1 or 3 enters remote mode.
            if (u.extraMs() >= 0 && u.extraMs() != stateVersion) {
                Listener l = listener;
                if (l != null) l.detach(u.version());
                return;
            }
            enterRemoteMode();
        }
        if (!isRemote) return;

        // Computed before queue is replaced. It is true only for errorCode 0 when kotlin.collections.CollectionsKt.c0 gives
        // equal results for the old and new uids and indices, and then onProgress fires after l3.
        boolean sameTrackSeek = u.errorCode() != null && u.errorCode() == 0 && u.snapshot() != null &&
                java.util.Objects.equals(
                        queue != null ? kotlin.collections.CollectionsKt.getOrNull(queue.uids(), queue.index()) : null,
                        kotlin.collections.CollectionsKt.getOrNull(u.snapshot().uids(), u.snapshot().index()));

        // Freezes the current tracker before the router changes, so earlier state keeps the
        // position it had before this update.
        if (positionTracker != null) positionTracker.setIfUnset();

        suppressDepth++;
        try {
            if (u.stopReason() != null) onStateChange.invoke(u.stopReason());
            if (u.isActive()) currentMediaId = u.contextLabel();
            if (u.pendingResult() != null) autoPlay = u.pendingResult();
            // A queue marked as from cache drops any pending pause time, so resuming it does not
            // rewind.
            if (u.queue() != null && u.queue().getFromCache()) pauseStartMs = 0;
            // The update's volume value is applied as the first field of PlaybackParameters with 1f as the
            // second, and only when either differs from the router's current parameters.
            if (u.volume() != null) {
                float speed = u.volume();
                if (router.getPlaybackParameters().speed != speed || router.getPlaybackParameters().pitch != 1f) {
                    router.setPlaybackParameters(new PlaybackParameters(speed, 1f));
                }
            }
            // setQueue runs before seekTo, fail and stop, so the seed, error and end apply to the
            // new queue.
            if (u.queue() != null) router.setQueue(u.queue());
            if (u.seed() != null) router.seekTo(u.seed());
            if (u.error() != null) router.fail(u.error());
            if (u.ended()) router.stop();
            // Assigned on every update, so an update without ended clears an earlier wait.
            waitingForSeek = u.ended();
            if (u.snapshot() != null) queue = u.snapshot();
            shuffleMode = u.shuffle();
            repeatMode = u.repeat();
            // Unlike shuffle and repeat, which every update overwrites, pendingIndex changes only
            // when errorCode is present.
            if (u.errorCode() != null) {
                pendingIndex = u.errorCode();
            }
        } finally { suppressDepth--; }

        invalidateState();

        if (sameTrackSeek) onProgress.invoke();

        // Runs last, once isRemote, autoPlay and the router state reflect the update.
        updateProgressTicks();

    }

    /** Restore default playback parameters when leaving auto mode. */
    private void restoreDefaultSpeed() {
        // Outside autoPlay the router's parameters are left as they are.
        if (autoPlay) {
            autoPlay = false;
            pauseStartMs = 0;
            var current = router.getPlaybackParameters();
            var defaults = PlaybackParameters.DEFAULT;
            if (!java.util.Objects.equals(current, defaults)) {
                router.setPlaybackParameters(defaults);
            }
        }
    }

    private static ListenableFuture<?> immediateSuccess() {
        return Futures.immediateVoidFuture();
    }

    private void detachPlayer() {
        Player p = player;
        if (p != null) p.removeListener(playerListener);
        player = null;
        // pendingSeek came from this player's callback, so it must not carry over to the next one.
        pendingSeek = null;
    }

    private Player.Commands getAvailableCommandsFor(Player p) {
        Player.Commands commands = p.getAvailableCommands();
        // Live content gets only the player's own commands; otherwise the listed commands are
        // added on top.
        if (isLive.invoke()) return commands;
        return new Player.Commands.Builder().addAll(commands)
                .addAll(9, 8, 7, 6, 5, 4, 11, 12)
                .build();
    }

    private SimpleBasePlayer.State buildLocalState() {
        Player p = player;
        // Without a player, the state offers just commands 31 and 20 with state 1.
        if (p == null) {
            return new SimpleBasePlayer.State.Builder()
                    .setAvailableCommands(new Player.Commands.Builder().add(31).add(20).build())
                    .setPlaybackState(1)
                    .build();
        }

        Timeline timeline = p.getCurrentTimeline();
        // Example: an empty timeline while playerState is 3 is reported as 1.
        int playerState = p.getPlaybackState();
        // An empty timeline reports idle unless the player is already idle or ended.
        int effectiveState = (timeline.isEmpty() && playerState != 1 && playerState != 4)
                ? 1 : playerState;

        // i0 pairs p.o() with playbackState, the last value that playerListener.k0 stored.
        SimpleBasePlayer.State.Builder b = new SimpleBasePlayer.State.Builder()
                .setAvailableCommands(getAvailableCommandsFor(p))
                .setPlayWhenReady(p.getPlayWhenReady(), playbackState)
                .setPlaybackState(effectiveState)
                .setPlaybackSuppressionReason(p.getPlaybackSuppressionReason())
                .setPlayerError(p.getPlayerError())
                .setRepeatMode(p.getRepeatMode())
                .setShuffleModeEnabled(p.getShuffleModeEnabled())
                .setIsLoading(p.isLoading())
                .setPlaybackParameters(p.getPlaybackParameters())
                .setAudioAttributes(p.getAudioAttributes())
                .setVolume(p.getVolume())
                .setSeekBackIncrementMs(p.getSeekBackIncrement())
                .setSeekForwardIncrementMs(p.getSeekForwardIncrement());
        // W is set only for players that are ExoPlayer instances.
        if (p instanceof ExoPlayer p2) b.setAudioSessionId(p2.getAudioSessionId());

        // Timeline fields are set only for a non-empty timeline, with the index clamped into
        // 0..v()-1.
        if (!timeline.isEmpty()) {
            b.setPlaylist(
                    timeline,
                    p.getCurrentTracks(),
                    p.getMediaMetadata())
                    .setCurrentMediaItemIndex(kotlin.ranges.RangesKt.coerceIn(p.getCurrentMediaItemIndex(), 0, timeline.getWindowCount() - 1))
                    .setContentPositionMs(createPositionTracker(p::getContentPosition))
                    .setContentBufferedPositionMs(p::getContentBufferedPosition)
                    .setTotalBufferedDurationMs(p::getTotalBufferedDuration);
            if (pendingSeek != null) {
                b.setPositionDiscontinuity(pendingSeek.getFirst(), pendingSeek.getSecond());
            }
        }
        // Cleared even for an empty timeline, so a recorded pair is never applied to a later
        // timeline.
        pendingSeek = null;
        return b.build();
    }

    private SimpleBasePlayer.State buildRemoteState() {
        // Commands, audio attributes and g0(2000) are fixed in remote mode rather than taken from
        // the router.
        SimpleBasePlayer.State.Builder b = new SimpleBasePlayer.State.Builder()
                .setAvailableCommands(availableCommands)
                .setPlayWhenReady(router.getPlayWhenReady(), router.getPlayWhenReadyReason())
                .setPlaybackSuppressionReason(router.getSuppressionReason())
                .setRepeatMode(switch (repeatMode) {
                    case ONE -> 1;
                    case ALL -> 2;
                    case OFF -> 0;
                })
                .setShuffleModeEnabled(shuffleMode != BrowseMode.OFF)
                .setPlaybackParameters(router.getPlaybackParameters())
                .setVolume(router.getVolume())
                .setAudioAttributes(audioAttributes)
                .setMaxSeekToPreviousPositionMs(2000);

        QueueController.Snapshot snapshot = queue;
        // Without queue items, only the end state (4 while waitingForSeek, else 1) and the router
        // error are reported.
        if (snapshot == null || snapshot.items().isEmpty()) {
            return b
                    .setPlaybackState(waitingForSeek ? 4 : 1)
                    .setPlayerError(router.getError())
                    .build();
        }

        // Clamped so that a snapshot index past the list still points at a real item.
        int idx = kotlin.ranges.RangesKt.coerceIn(snapshot.index(), 0, snapshot.items().size() - 1);
        long exoDuration = router.getDuration();
        List<SimpleBasePlayer.MediaItemData> mediaItems = new ArrayList<>();
        int mi = 0;
        for (MediaItem mediaItem : snapshot.items()) {
            // Only the current item uses the router's duration, and only when it is known and
            // positive; other items use their own e.h.
            long duration = mi == idx && exoDuration != -9223372036854775807L && exoDuration > 0
                    ? exoDuration
                    : mediaItem.mediaMetadata.durationMs != null ? mediaItem.mediaMetadata.durationMs : -9223372036854775807L;
            // Durations are scaled by 1000, so 200000 becomes 200000000; unknown or non-positive
            // durations stay as the sentinel.
            mediaItems.add(
                    new SimpleBasePlayer.MediaItemData.Builder(snapshot.uids().get(mi))
                            .setMediaItem(mediaItem)
                            .setDurationUs(duration == -9223372036854775807L || duration <= 0 ? -9223372036854775807L : duration * 1000)
                            .setIsSeekable(true)
                            .build()
            );
            mi++;
        }

        // waitingForSeek forces state 4 over whatever the router reports.
        b.setPlaylist(mediaItems)
                .setCurrentMediaItemIndex(idx)
                .setPlaybackState(waitingForSeek ? 4 : router.getPlaybackState())
                .setPlayerError(router.getError())
                .setIsLoading(router.isPlaying())
                .setContentPositionMs(createPositionTracker(router::getCurrentPosition))
                .setContentBufferedPositionMs(router::getBufferedPosition)
                .setTotalBufferedDurationMs(router::getTotalBufferedDuration);
        // Consumed once, together with the router position at build time.
        if (pendingIndex != null) {
            b.setPositionDiscontinuity(pendingIndex, router.getCurrentPosition());
            pendingIndex = null;
        }

        return b.build();
    }

    private PositionTracker createPositionTracker(kotlin.jvm.functions.Function0<Long> reader) {
        // Freezes the previous tracker so that the state holding it keeps its last position.
        if (positionTracker != null) positionTracker.setIfUnset();
        return positionTracker = new PositionTracker(reader);
    }

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPositionDiscontinuity(Player.PositionInfo old, Player.PositionInfo now, int reason) {
            // The old position freezes the current tracker before pendingSeek is recorded from
            // reason and the new position.
            if (positionTracker != null) positionTracker.setIfUnset(old.positionMs);
            pendingSeek = kotlin.TuplesKt.to(reason, now.positionMs);
        }

        @Override
        public void onEvents(Player p, Player.Events events) {
            // Ignores events while remote or from a player that is no longer attached.
            if (isRemote || p != player) return;
            notifyIfNotSuppressed();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int state) {
            // Stores the second argument only; the first is not kept.
            playbackState = state;
        }
    };

    /**
     * Callers inside a suppressed section rely on this check and call l3 themselves once the
     * section ends.
     */
    private void notifyIfNotSuppressed() {
        if (suppressDepth == 0) invalidateState();
    }
}
