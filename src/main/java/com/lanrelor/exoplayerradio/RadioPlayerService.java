/*
 * Runs the app's media playback service. It builds a local ExoPlayer, and on demand a second twin
 * player for crossfades, puts both behind an EngineRouter and a RadioPlayer session, and publishes
 * that session through a MediaLibrarySession whose callback answers browse, search, resume and
 * play requests from a library catalog. A QueueController on its own handler thread resolves
 * queues and pushes updates back into the session. Single-thread executors take cast item mapping,
 * catalog browsing and database writes off the main looper. Cast sessions move playback onto a
 * CastPlayer, with local files served to the receiver by an AudioCastServer, and an Apple Music
 * player can take the local player's place in the session. onCreate wires everything in order, and
 * onDestroy tears it down in a fixed sequence.
 */
package com.lanrelor.exoplayerradio;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import androidx.media3.cast.CastPlayer;
import androidx.media3.cast.SessionAvailabilityListener;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.session.LibraryResult;
import androidx.media3.session.MediaLibraryService;
import androidx.media3.session.MediaSession;

import app.audiobook.AudiobookRepository;
import app.library3.PlaylistRepository;
import app.library3.TrackRepository;

import com.jalvirix.applemusic.DeviceSupport;
import app.playback.EndReason;
import com.jalvirix.applemusic.AppleMusicPlayer;
import com.jalvirix.applemusic.AppleMusicRuntime;
import com.jalvirix.applemusic.PlaybackController;
import com.jalvirix.applemusic.TokenState;
import com.jalvirix.applemusic.TokenVault;
import com.jalvirix.applemusic.VaultBusyException;
import com.jalvirix.librarydb.db.LibraryChange;
import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.LibraryWriter;
import com.jalvirix.librarydb.db.TrackEntity;
import com.google.android.gms.cast.framework.CastContext;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.MoreExecutors;

import fi.iki.elonen.NanoHTTPD;


import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;


import okhttp3.OkHttpClient;

import org.json.JSONObject;

import app.playback.EngineRouter;
import app.playback.PlayHistoryListener;
import app.playback.PlayHistorySink;
import app.playback.PlaybackResolver;
import app.playback.QueueController;
import app.playback.QueueStore;
import app.playback.RadioPlayer;

import app.imagecache.ServerTrackResolver;
import app.imagecache.TrackResolver;
import app.playback.AutoSource;
import app.playback.BrowseMode;
import app.playback.PlaybackListener;
import app.playback.PositionStore;
import app.playback.PlaybackScope;

/**
 * The public static fields below give other parts of the app a handle on the running service and
 * its callbacks without binding to it, so they outlive any one instance unless reset.
 */
public final class RadioPlayerService extends MediaLibraryService {

    private static final String TAG = "RadioPlayerService";

    /**
     * Used until onCreate reads the saved value from PlaybackPrefs, and kept if that read throws.
     */
    private static final int DEFAULT_CROSSFADE_SECONDS = 4;

    /**
     * Set as the last step of onCreate and cleared in onDestroy only while it still points at this
     * object, so an older instance being torn down cannot erase a newer one.
     */
    public static volatile RadioPlayerService instance;
    /**
     * Read through hasCommandListener and dispatchCommand, which RadioPlayer receives as
     * functions; while it is null, no command is forwarded.
     */
    public static Function1 commandListener;
    /**
     * Receives named events with JSON payloads: "sleepTimer" state changes from notifySleepTimer
     * and every event the QueueController emits through QueueOutput.onEvent.
     */
    public static volatile Function2 statusCallback;
    public static final Companion Companion = new Companion();
    /**
     * "live" turns on the automatic retry in onPlayerError and makes isLiveContent true for
     * RadioPlayer; onPlaybackModeChanged switches it to "vod" once queue playback becomes active.
     */
    public static volatile String contentType = "live";

    /**
     * queuePosition and queueIndex hold the last index and position sampled from the cast player
     * by the 500 ms poller; switchToLocal falls back on them when the cast player already reports
     * no items.
     */
    private long queuePosition;
    private Runnable positionPoller;
    /**
     * The engine that appleMusicPlayer was built for; appleMusicStatus compares a freshly obtained
     * engine against it and rebuilds the player only when they differ.
     */
    private PlaybackController appleMusicEngine;
    private AppleMusicPlayer appleMusicPlayer;
    /**
     * Remembered so a crossfade player created later starts with the same curve as the main
     * equalizer.
     */
    private volatile EqAudioProcessor.EqConfig eqCurve;
    /**
     * Created lazily through ensureCrossfadePlayer when the EngineRouter first asks for a
     * secondary player; null until then and again after onDestroy.
     */
    private ExoPlayer crossfadePlayer;
    private EqAudioProcessor twinEqualizer;
    /**
     * Set in onCreate to build the twin with the same data source factory as the main player, and
     * cleared in onDestroy so no twin can be created afterwards.
     */
    private Function0 crossfadePlayerFactory;
    /**
     * The one player currently built with audio-focus handling enabled; handOverAudioFocus moves
     * this role between the main and twin players.
     */
    private ExoPlayer audioFocusPlayer;
    /**
     * Consecutive live playback errors; reset to 0 when playback actually starts, and compared
     * against maxRetries before scheduling another retry.
     */
    private int retryCount;
    /**
     * The single scheduled retry runnable, kept so cancelPendingRetry can remove it from
     * mainHandler before a newer retry or a new queue replaces it.
     */
    private Runnable pendingRetry;
    private volatile boolean eqBypassed;
    /**
     * Checked both before and inside the lock in getAutoLibrary, so a catalog and its change
     * listener are never attached after onDestroy has run.
     */
    private volatile boolean serviceDestroyed;
    /**
     * autoLibrary, database and libraryChangeListener are published together under lock in
     * getAutoLibrary and cleared together under the same lock in onDestroy.
     */
    private volatile LibraryBrowser autoLibrary;
    private volatile LibraryStore database;
    private volatile Function1 libraryChangeListener;
    private MediaLibrarySession librarySession;
    private ExoPlayer exoPlayer;
    private PlayHistorySink cacheHolder;
    private PlayHistoryListener playbackReporter;
    private HandlerThread queueThread;
    private EngineRouter playbackEngine;
    /**
     * Volatile because the QueueController output, the browse executor tasks and the cast
     * callbacks read it from outside the main thread.
     */
    private volatile RadioPlayer playbackSession;
    private QueueController queueManager;
    /**
     * True while the QueueController itself drives the cast device (queue mode); false when a
     * plain list of mapped items has been loaded onto the CastPlayer.
     */
    private volatile boolean queueCasting;
    /**
     * Stays null when initCastSupport fails, which disables every cast path, since each of them
     * checks it first.
     */
    volatile CastPlayer castPlayer;
    /**
     * Non-null from the first cast switch until switchToLocal, an empty mapping or onDestroy stops
     * it; isCastActive treats a null server as not casting.
     */
    private volatile AudioCastServer mediaServer;
    private int queueIndex;
    /**
     * Retries, cast position polling, the debounced library notification and the applying of
     * mapped cast queues are all posted here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Lazy because the converter needs the application context, which the service does not yet
     * have when its constructor runs.
     */
    private final Lazy alacConverter;
    /**
     * Single-thread executors keep cast mapping jobs, and separately catalog browse jobs, running
     * one at a time in submission order.
     */
    private final ExecutorService castExecutor;
    private final ExecutorService browseExecutor;
    /**
     * The mapped item list last loaded on the cast player, used by switchToLocal when the cast
     * player no longer holds any items.
     */
    private List castQueue;
    /**
     * Registered with AppleMusicRuntime in onCreate; it releases the local Apple Music player only
     * when the reported engine is the one that player was built for.
     */
    private final Function1 appleMusicListener;
    private final EqAudioProcessor mainEqualizer;
    private volatile int crossfadeSeconds;
    private final AudioAttributes audioAttributes;
    /**
     * Policy handed to the EngineRouter: it decides whether crossfade is on, how long it lasts,
     * which players are managed and which player pairs with which.
     */
    private final EngineRouter.EnginePolicy playbackCallbacks;
    /**
     * With the doubling backoff in onPlayerError, five retries wait 1, 2, 4, 8 and 16 seconds
     * before giving up.
     */
    private final int maxRetries;
    /**
     * Daemon thread for database writes (external status marks and audiobook progress) so they
     * never block the queue thread or the main looper.
     */
    private final ExecutorService markExecutor;
    /**
     * Guards publication of the library catalog against onDestroy racing with getAutoLibrary.
     */
    private final Object lock;
    /**
     * Caches each allow-or-deny decision under uid, package and the controller's trusted flag;
     * nothing in this class evicts entries.
     */
    private final ConcurrentHashMap callerCache;
    /**
     * -1 until the catalog is opened; then the last library revision seen, so repeated change
     * events for the same revision do not trigger another notification.
     */
    private volatile long lastLibraryChangeIdValue;
    /**
     * Search results keyed by caller and query; every access synchronizes on the map itself
     * because the browse executor and notifyChildrenChanged both reach it.
     */
    private final LruMap browseCache;
    /**
     * A single runnable instance so onLibraryChanged can remove it and post it again, collapsing
     * bursts of changes into one notification.
     */
    private final Runnable libraryNotifier;
    /**
     * Lazy so nothing is built unless the sleep timer is used; the same object also serves as the
     * sleep timer's scheduler.
     */
    private final Lazy castMapper;
    private final Lazy sleepTimer;

    /**
     * Builds only fields that need no Context; everything that does is wrapped in a lazy or
     * created in onCreate.
     */
    public RadioPlayerService() {
        alacConverter = LazyKt.lazy(() -> createUrlResolver());
        castExecutor = Executors.newSingleThreadExecutor(RadioPlayerService::newCastThread);
        browseExecutor = Executors.newSingleThreadExecutor(RadioPlayerService::newBrowseThread);
        castQueue = CollectionsKt.emptyList();
        appleMusicListener = engine -> {
            // Releases only when the runtime reports the engine this service is using, so events
            // about other engines leave the current player alone.
            if (engine == appleMusicEngine) {
                releaseAppleMusicPlayer();
            }
            return Unit.INSTANCE;
        };
        mainEqualizer = new EqAudioProcessor();
        crossfadeSeconds = DEFAULT_CROSSFADE_SECONDS;
        // Shared by the main and twin players; each call to setAudioAttributes chooses, through
        // its boolean, whether that player handles audio focus.
        audioAttributes = new AudioAttributes.Builder().setContentType(2).setUsage(1).build();
        playbackCallbacks = new EngineRouter.EnginePolicy() {
            @Override
            public boolean isCrossfadeEnabled() {
                return !isCastActive();
            }

            @Override
            public boolean treatSameAlbumAsGapless() {
                QueueController queue = getQueueManager();
                String kind;
                if (queue != null) {
                    kind = queue.sourceKind();
                } else {
                    kind = null;
                }
                return Intrinsics.areEqual(kind, "album") || Intrinsics.areEqual(kind, "albumSequence");
            }

            @Override
            public long getCrossfadeMs() {
                // Converts the clamped setting to milliseconds, e.g. the default 4 s gives 4000 ms
                // and 0 s turns the fade length to zero.
                return crossfadeSeconds * 1000L;
            }

            @Override
            public boolean isManaged(Player player) {
                // Only the main and twin ExoPlayers take part in crossfading; a cast or Apple
                // Music player is never treated as managed.
                return player == exoPlayer
                        || crossfadePlayer != null && player == crossfadePlayer;
            }

            @Override
            public void onPrimaryPlayerChanged(Player player) {
                handOverAudioFocus(player);
            }

            @Override
            public Player secondaryPlayerFor(Player player) {
                if (player == exoPlayer) {
                    ExoPlayer twin = crossfadePlayer;
                    if (twin == null) {
                        return ensureCrossfadePlayer();
                    }
                    return twin;
                }
                if (crossfadePlayer != null && player == crossfadePlayer) {
                    return exoPlayer;
                }
                return null;
            }
        };
        maxRetries = 5;
        markExecutor = Executors.newSingleThreadExecutor(RadioPlayerService::newMarkThread);
        lock = new Object();
        callerCache = new ConcurrentHashMap<>();
        lastLibraryChangeIdValue = -1L;
        browseCache = new LruMap();
        libraryNotifier = () -> notifyChildrenChanged();
        castMapper = LazyKt.lazy(() -> new CastMapper(this, mainHandler));
        sleepTimer = LazyKt.lazy(() -> new SleepTimer(ClockSource.INSTANCE,
                (SleepTimer.Scheduler) castMapper.getValue(),
                () -> {
                    onSleepTimerFired();
                    return Unit.INSTANCE;
                },
                (state, reason) -> {
                    notifySleepTimer((SleepTimer.State) state, (String) reason);
                    return Unit.INSTANCE;
                }));
    }

    /**
     * Gives audio-focus handling to whichever of the two ExoPlayers is audible now. Any other
     * player is ignored, and nothing happens when it already holds focus. The outgoing player
     * drops focus handling before the target takes it, so the two never compete for focus;
     * failures are logged and leave audioFocusPlayer unchanged.
     */
    private void handOverAudioFocus(Player audibleNow) {
        ExoPlayer target = exoPlayer;
        if (audibleNow != target) {
            target = crossfadePlayer;
            if (target == null || audibleNow != target) {
                target = null;
            }
        }
        if (target != null) {
            Player outgoing = audioFocusPlayer;
            if (outgoing != target) {
                try {
                    if (outgoing != null) {
                        outgoing.setAudioAttributes(audioAttributes, false);
                    }
                    target.setAudioAttributes(audioAttributes, true);
                    audioFocusPlayer = target;
                    Log.i(TAG, "crossfade: audio focus -> " + (target == exoPlayer ? "main" : "twin") + " player");
                } catch (Throwable e) {
                    Log.w(TAG, "audio focus hand-over failed", e);
                }
            }
        }
    }

    /**
     * Rebuilds the current queue for a controller that asks to play without naming content.
     * Returns null when there is no session, no queue snapshot or an empty one. The start index is
     * clamped to at least 0 (a snapshot index of -1 becomes 0). The position comes from the live
     * engine rather than the snapshot, falling back to 0 when no engine exists.
     */
    private MediaSession.MediaItemsWithStartPosition queueSnapshotForResume() {
        RadioPlayer session = playbackSession;
        if (session == null) {
            return null;
        }
        QueueController.Snapshot snapshot = session.getQueue();
        if (snapshot == null) {
            return null;
        }
        if (snapshot.items().isEmpty()) {
            return null;
        }
        EngineRouter engine = playbackEngine;
        return new MediaSession.MediaItemsWithStartPosition(CollectionsKt.toMutableList((Collection) snapshot.items()),
                RangesKt.coerceAtLeast(snapshot.startIndex(), 0),
                RangesKt.coerceAtLeast(engine != null ? engine.getCurrentPosition() : 0L, 0L));
    }

    /**
     * Browse-style callbacks answer a rejected caller with a successfully completed future
     * carrying an error result, while play-style callbacks use notAllowedFuture, which fails the
     * future with a SecurityException.
     */
    private ListenableFuture notSupportedFuture() {
        return Futures.immediateFuture(LibraryResult.ofError(-4));
    }

    private ListenableFuture notAllowedFuture(String op) {
        return Futures.immediateFailedFuture(new SecurityException(op + ": not allowed for this caller"));
    }

    /**
     * Removes the Apple Music player from the engine. It switches the session back to local
     * playback first if that player is attached, and only then releases it. The order matters
     * because restoreLocalPlayback recognises the Apple Music player through the field cleared at
     * the end. Release errors are swallowed, so both fields always end up null.
     */
    private void releaseAppleMusicPlayer() {
        AppleMusicPlayer player = appleMusicPlayer;
        if (player != null) {
            EngineRouter engine = playbackEngine;
            if (engine != null) {
                engine.removePlayer(player);
            }
            RadioPlayer session = playbackSession;
            if ((session != null ? session.getLocalPlayer() : null) == player) {
                restoreLocalPlayback();
            }
        }
        if (player != null) {
            try {
                player.release();
            } catch (Throwable ignored) {
            }
        }
        appleMusicPlayer = null;
        appleMusicEngine = null;
    }

    /**
     * Persists the queue position only while the remote queue is active; delayMs goes straight to
     * QueueController.savePosition (0 from the sleep timer, 500 on destroy or task removal). Any
     * failure is swallowed so teardown continues.
     */
    private void saveSessionPosition(long delayMs) {
        RadioPlayer session = playbackSession;
        if (session != null && session.isRemoteActive()) {
            try {
                QueueController queue = queueManager;
                if (queue != null) {
                    String queueId = session.getCurrentMediaId();
                    EngineRouter engine = playbackEngine;
                    queue.savePosition(queueId, engine != null ? engine.getCurrentPosition() : 0L, delayMs);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Forwards the sleep timer state and reason as a "sleepTimer" event; exceptions from the
     * callback are swallowed so the timer itself is unaffected.
     */
    private void notifySleepTimer(SleepTimer.State state, String reason) {
        try {
            Function2 callback = statusCallback;
            if (callback != null) {
                callback.invoke("sleepTimer", SleepTimerJson.toJson(state, reason));
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Stores the flag so applyEqCurve can apply it again later, then passes it to setEnabled on
     * the main equalizer and, once created, the twin's.
     */
    private void setEqBypassed(boolean bypass) {
        eqBypassed = bypass;
        try {
            for (EqAudioProcessor equalizer : (List<EqAudioProcessor>) getEqualizers()) {
                equalizer.setEnabled(bypass);
            }
        } catch (Throwable e) {
            Log.w(TAG, "EQ bypass failed", e);
        }
    }

    /**
     * Chooses the player for a resolved engine: queue-mode casting redirects ExoPlayer work to the
     * cast player. For Apple Music, appleMusicStatus is called first, which may also create or
     * replace appleMusicPlayer as a side effect; any non-null status means null is returned.
     */
    Player selectPlayer(app.playback.TrackResolver.PlaybackEngine engine) {
        switch (engine) {
            case EXOPLAYER:
                if (queueCasting) {
                    return castPlayer;
                }
                return exoPlayer;
            case APPLE_MUSIC:
                if (appleMusicStatus() == null) {
                    return appleMusicPlayer;
                }
                return null;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns true at once when the Apple Music player is already attached. It returns false when
     * the status check fails or no player exists. Otherwise it cancels a pending live retry,
     * attaches the Apple Music player, and stops and clears the ExoPlayer so the old stream does
     * not keep playing underneath.
     */
    private boolean switchToAppleMusic() {
        RadioPlayer session = playbackSession;
        if (session == null) {
            return false;
        }
        AppleMusicPlayer current = appleMusicPlayer;
        if (current != null && session.getLocalPlayer() == current) {
            return true;
        }
        if (appleMusicStatus() != null) {
            return false;
        }
        // Read again after appleMusicStatus, because that call may have just created or replaced
        // the player.
        AppleMusicPlayer player = appleMusicPlayer;
        if (player == null) {
            return false;
        }
        cancelPendingRetry();
        session.attachPlayer(player);
        try {
            Player local = exoPlayer;
            if (local != null) {
                local.stop();
            }
            Player localAgain = exoPlayer;
            if (localAgain != null) {
                localAgain.clearMediaItems();
            }
        } catch (Throwable e) {
            Log.w(TAG, "ExoPlayer stop failed", e);
        }
        Log.d(TAG, "mirror -> Apple Music");
        return true;
    }

    /**
     * The main equalizer is always present; the twin's appears only after the crossfade player has
     * been created.
     */
    private List getEqualizers() {
        return CollectionsKt.listOfNotNull(new EqAudioProcessor[]{mainEqualizer, twinEqualizer});
    }

    /**
     * Pauses whatever is attached, then saves the queue position with no delay so a later resume
     * starts where sleep stopped it.
     */
    private void onSleepTimerFired() {
        Log.i(TAG, "sleep timer fired: pausing");
        try {
            RadioPlayer session = playbackSession;
            if (session != null) {
                session.pause();
            }
        } catch (Throwable e) {
            Log.w(TAG, "sleep pause failed", e);
        }
        saveSessionPosition(0L);
    }

    private AlacWavConverter getAlacConverter() {
        return (AlacWavConverter) alacConverter.getValue();
    }

    private SleepTimer getSleepTimer() {
        return (SleepTimer) sleepTimer.getValue();
    }

    /**
     * Reports the network as usable when the connectivity service is missing or the query throws,
     * so an unknown state never blocks playback. It reports not usable when there is no active
     * network or its capabilities are absent.
     */
    private boolean isNetworkUsable() {
        try {
            ConnectivityManager connectivity = getSystemService(ConnectivityManager.class);
            NetworkCapabilities capabilities;
            if (connectivity != null) {
                capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
            } else {
                capabilities = null;
            }
            if (connectivity == null) {
                return true;
            }
            // 12 = internet, 16 = validated
            return capabilities != null && capabilities.hasCapability(12)
                    && capabilities.hasCapability(16);
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * Creates the cast player from the shared cast context. A session becoming available triggers
     * switchToCast, and losing it triggers switchToLocal. Any failure here, such as missing cast
     * services, is logged and leaves castPlayer null.
     */
    private void initCastSupport() {
        try {
            CastContext castContext = CastContext.getSharedInstance(getApplicationContext());
            CastPlayer player = new CastPlayer(castContext);
            player.setSessionAvailabilityListener(new SessionAvailabilityListener() {
                @Override
                public void onCastSessionAvailable() {
                    switchToCast();
                }

                @Override
                public void onCastSessionUnavailable() {
                    switchToLocal();
                }
            });
            player.addListener(new TimelineListener(player, this));
            castPlayer = player;
            Log.d(TAG, "cast support initialized");
        } catch (Throwable e) {
            Log.d(TAG, "cast support unavailable: " + e.getMessage());
        }
    }

    /**
     * Keeps a single 500 ms poller. Any previous one is removed first, and each run reschedules
     * itself until stopPositionPolling. Sampling is skipped while the cast player has no items, so
     * the last index and position survive a cleared receiver queue. The loop ends on its own once
     * castPlayer becomes null.
     */
    private void startPositionPolling() {
        stopPositionPolling();
        Runnable poller = new Runnable() {
            @Override
            public void run() {
                CastPlayer player = castPlayer;
                if (player == null) {
                    return;
                }
                try {
                    if (player.getMediaItemCount() > 0) {
                        queueIndex = player.getCurrentMediaItemIndex();
                        queuePosition = player.getCurrentPosition();
                    }
                } catch (Throwable ignored) {
                }
                mainHandler.postDelayed(this, 500L);
            }
        };
        positionPoller = poller;
        mainHandler.postDelayed(poller, 500L);
    }

    private void stopPositionPolling() {
        Runnable runnable = positionPoller;
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
        positionPoller = null;
    }

    /**
     * Unlike queueSnapshotForResume, this uses the position stored in the snapshot, clamping it
     * and the start index to at least 0.
     */
    private MediaSession.MediaItemsWithStartPosition toResumeItems(QueueController.Snapshot snapshot) {
        return new MediaSession.MediaItemsWithStartPosition(CollectionsKt.toMutableList((Collection) snapshot.items()),
                RangesKt.coerceAtLeast(snapshot.startIndex(), 0), RangesKt.coerceAtLeast(snapshot.positionMs(), 0L));
    }

    /**
     * Moves playback to the cast device in one of two modes. When the session's remote queue is
     * active, the QueueController keeps ownership and is handed a QueueCastTarget with the current
     * position and play state. Otherwise the ExoPlayer's items that have a URI are copied, paused
     * locally, mapped to cast-server URLs on castExecutor, and applied on the main thread by
     * applyCastQueue. Nothing happens without a session, a local player and a cast player.
     */
    private void switchToCast() {
        RadioPlayer session = playbackSession;
        if (session != null) {
            cancelPendingRetry();
            ExoPlayer local = exoPlayer;
            if (local != null) {
                CastPlayer cast = castPlayer;
                if (cast != null) {
                    boolean queueMode = session.isRemoteActive();
                    boolean playing = false;
                    if (queueMode) {
                        try {
                            // The cast server is started once and reused; it is what lets the
                            // receiver fetch local files and artwork.
                            if (mediaServer == null) {
                                AudioCastServer server = new AudioCastServer(getApplicationContext(), getAlacConverter());
                                server.start(5000, true);
                                mediaServer = server;
                            }
                            EngineRouter engine = playbackEngine;
                            long position = engine != null ? engine.getCurrentPosition() : 0L;
                            EngineRouter engineAgain = playbackEngine;
                            if (engineAgain != null && engineAgain.isPlaying()) {
                                playing = true;
                            }
                            // The history listener is closed as replaced and detached while
                            // casting; switchToLocal attaches it again.
                            PlayHistoryListener reporter = playbackReporter;
                            if (reporter != null) {
                                reporter.close(EndReason.REPLACED);
                            }
                            PlayHistoryListener reporterAgain = playbackReporter;
                            if (reporterAgain != null) {
                                session.removeListener(reporterAgain);
                            }
                            // Set before the controller gets its cast target, so selectPlayer
                            // already redirects ExoPlayer work to the cast player when the
                            // controller starts routing.
                            queueCasting = true;
                            startPositionPolling();
                            QueueController queue = queueManager;
                            if (queue != null) {
                                queue.setCastTarget(new QueueCastTarget(this), position, playing);
                            }
                            Log.d(TAG, "cast switch: queue \u2192 TV");
                        } catch (Throwable e) {
                            Log.w(TAG, "switchToCast (queue) failed", e);
                        }
                        return;
                    }
                    // Leaves Apple Music first, because only the ExoPlayer's items are copied to
                    // the cast device.
                    if (appleMusicPlayer != null && session.getLocalPlayer() == appleMusicPlayer) {
                        restoreLocalPlayback();
                    }
                    try {
                        if (mediaServer == null) {
                            AudioCastServer server = new AudioCastServer(getApplicationContext(), getAlacConverter());
                            server.start(5000, true);
                            mediaServer = server;
                        }
                        List castable = new ArrayList<>();
                        int count = local.getMediaItemCount();
                        for (int i = 0; i < count; i++) {
                            MediaItem item = local.getMediaItemAt(i);
                            MediaItem.LocalConfiguration config = item.localConfiguration;
                            Uri uri = null;
                            if (config != null) {
                                uri = config.uri;
                            }
                            if (uri != null) {
                                castable.add(item);
                            }
                        }
                        // With nothing castable the server started above is stopped again, so
                        // isCastActive stays false and local playback is untouched.
                        if (castable.isEmpty()) {
                            Log.w(TAG, "cast switch: nothing castable in the queue");
                            try {
                                NanoHTTPD server = mediaServer;
                                if (server != null) {
                                    server.stop();
                                }
                            } catch (Throwable ignored) {
                            }
                            mediaServer = null;
                            return;
                        }
                        // The local index is clamped into the filtered list, e.g. 5 local items of
                        // which 2 lack a URI with current index 4 give index 2, the last castable
                        // item.
                        int index = RangesKt.coerceIn(local.getCurrentMediaItemIndex(), 0, castable.size() - 1);
                        long position = local.getCurrentPosition();
                        boolean playWhenReady = local.getPlayWhenReady();
                        PlayHistoryListener reporter = playbackReporter;
                        if (reporter != null) {
                            reporter.close(EndReason.REPLACED);
                        }
                        PlayHistoryListener reporterAgain = playbackReporter;
                        if (reporterAgain != null) {
                            session.removeListener(reporterAgain);
                        }
                        local.pause();
                        // Mapping happens off the main thread; its result is posted back to
                        // mainHandler, where the players are touched.
                        castExecutor.execute(() -> mapQueueForCast(castable, session, cast, index, position, playWhenReady));
                    } catch (Throwable e) {
                        Log.w(TAG, "switchToCast failed", e);
                    }
                }
            }
        }
    }

    /**
     * Attaches the cast player when the cast server and cast player exist and either the session
     * is already on the cast player or queue casting is on; in every other case it attaches the
     * ExoPlayer, or does nothing if that is missing. Queue casting is switched off before
     * attaching. If Apple Music had been attached, it is then stopped and cleared.
     */
    private void restoreLocalPlayback() {
        RadioPlayer session = playbackSession;
        if (session != null) {
            AppleMusicPlayer apple = appleMusicPlayer;
            boolean wasApple = apple != null && session.getLocalPlayer() == apple;
            Player next = castPlayer;
            if (mediaServer == null || next == null || session.getLocalPlayer() != next && !queueCasting) {
                next = exoPlayer;
                if (next == null) {
                    return;
                }
            }
            if (queueCasting) {
                queueCasting = false;
            }
            session.attachPlayer(next);
            if (wasApple) {
                try {
                    if (apple != null) {
                        apple.stop();
                    }
                    if (apple != null) {
                        apple.clearMediaItems();
                    }
                } catch (Throwable e) {
                    Log.w(TAG, "Apple Music stop failed", e);
                }
                Log.d(TAG, "mirror -> ExoPlayer");
            }
        }
    }

    /**
     * Runs on castExecutor; the list is mapped in order and then handed to applyCastQueue on the
     * main thread together with the captured index, position and play state.
     */
    private void mapQueueForCast(List items, RadioPlayer session, CastPlayer cast, int index, long position,
            boolean playWhenReady) {
        List mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable) items, 10));
        for (MediaItem item : (Iterable<MediaItem>) items) {
            mapped.add(mapItemForCast(item));
        }
        mainHandler.post(() -> applyCastQueue(session, cast, mapped, index, position, playWhenReady));
    }

    // Rewrites local sources and artwork to URLs served by the cast server.
    MediaItem mapItemForCast(MediaItem item) {
        try {
            AudioCastServer server = mediaServer;
            if (server != null) {
                String baseUrl = server.getServerUrl();
                // Without a running server or its URL, the item is passed through unchanged.
                if (baseUrl != null) {
                    MediaItem.LocalConfiguration config = item.localConfiguration;
                    if (config != null) {
                        Uri uri = config.uri;
                        if (uri != null) {
                            String scheme = uri.getScheme();
                            if (scheme == null) {
                                scheme = "";
                            }
                            String mimeType = guessMimeType(uri);
                            MediaItem.Builder builder = item.buildUpon();
                            mapSource: {
                                // Non-HTTP sources (files, content URIs) must be registered with
                                // the server before it will serve them; if registration is refused
                                // the item stays unmapped.
                                if (!Intrinsics.areEqual(scheme, "http") && !Intrinsics.areEqual(scheme, "https")) {
                                    String source = uri.toString();
                                    if (!server.register(source)) {
                                        return item;
                                    }
                                    // MP4 audio that the converter detects as ALAC is routed
                                    // through the transcode endpoint and announced as WAV; every
                                    // other local source is served as is with its guessed mime
                                    // type.
                                    if (Intrinsics.areEqual(mimeType, "audio/mp4")) {
                                        AlacWavConverter converter = getAlacConverter();
                                        if (converter.isAlac(uri.toString())) {
                                            builder.setUri(baseUrl + "/transcode?src=" + AudioCastServer.Codec.encodeUri(uri.toString()))
                                                    .setMimeType("audio/wav");
                                            break mapSource;
                                        }
                                    }
                                    builder.setUri(baseUrl + "/audio?src=" + AudioCastServer.Codec.encodeUri(uri.toString())
                                            + "&mime=" + URLEncoder.encode(mimeType, "UTF-8"))
                                            .setMimeType(mimeType);
                                } else {
                                    // HTTP and HTTPS sources keep their URL; only the mime type is
                                    // set, preferring the item's declared type over the guess from
                                    // the file name.
                                    MediaItem.LocalConfiguration declared = item.localConfiguration;
                                    if (declared != null) {
                                        String declaredMime = declared.mimeType;
                                        if (declaredMime != null) {
                                            mimeType = declaredMime;
                                        }
                                    }
                                    builder.setMimeType(mimeType);
                                }
                            }
                            try {
                                // Embedded artwork bytes are cached by the server under a key,
                                // while content or file artwork URIs are registered and served
                                // through the audio endpoint with a JPEG mime. A failure here is
                                // only logged, and the item keeps its mapped source.
                                MediaMetadata metadata = item.mediaMetadata;
                                byte[] artworkData = metadata.artworkData;
                                Uri artworkUri = metadata.artworkUri;
                                if (artworkData != null) {
                                    AudioCastServer current = mediaServer;
                                    String key;
                                    if (current != null) {
                                        key = current.cacheArtwork(artworkData);
                                    } else {
                                        key = null;
                                    }
                                    if (key != null) {
                                        builder.setMediaMetadata(metadata.buildUpon()
                                                .setArtworkUri(Uri.parse(baseUrl + "/artdata?key=" + key)).build());
                                    }
                                } else if (artworkUri != null
                                        && (Intrinsics.areEqual(artworkUri.getScheme(), "content")
                                        || Intrinsics.areEqual(artworkUri.getScheme(), "file"))) {
                                    if (server.register(artworkUri.toString())) {
                                        String artUrl = baseUrl + "/audio?src=" + AudioCastServer.Codec.encodeUri(artworkUri.toString())
                                                + "&mime=image%2Fjpeg";
                                        builder.setMediaMetadata(metadata.buildUpon().setArtworkUri(Uri.parse(artUrl)).build());
                                    }
                                }
                            } catch (Throwable e) {
                                Log.w(TAG, "cast artwork remap failed", e);
                            }
                            return builder.build();
                        }
                    }
                    return item;
                }
            }
            return item;
        } catch (Throwable e) {
            // Rethrows checked exceptions, such as the one URLEncoder.encode declares, without
            // wrapping them.
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs on the main thread after mapping. It rechecks castPlayer and mediaServer because the
     * cast session may have ended, and switchToLocal stopped the server, while mapping ran. On
     * success it loads the cast player and attaches it, gives the controller an items-mode cast
     * target, records the list, index and position for switchToLocal, and starts polling.
     */
    private void applyCastQueue(RadioPlayer session, CastPlayer cast, List items, int index, long position,
            boolean playWhenReady) {
        try {
            if (castPlayer != null && mediaServer != null) {
                if (appleMusicPlayer != null && session.getLocalPlayer() == appleMusicPlayer) {
                    restoreLocalPlayback();
                }
                cast.setMediaItems(items, index, position);
                cast.setPlayWhenReady(playWhenReady);
                cast.prepare();
                session.attachPlayer(cast);
                QueueController queue = queueManager;
                if (queue != null) {
                    queue.setCastTarget(new ItemsCastTarget(this), 0L, false);
                }
                castQueue = items;
                queueIndex = index;
                queuePosition = position;
                startPositionPolling();
                Log.d(TAG, "cast switch: " + items.size() + " item(s) \u2192 TV (index=" + index + ")");
            }
        } catch (Throwable e) {
            Log.w(TAG, "cast switch apply failed", e);
        }
    }

    /**
     * Daemon so a queued database write never keeps the process alive.
     */
    private static Thread newMarkThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "npod-mark");
        thread.setDaemon(true);
        return thread;
    }

    /**
     * Returns playback from the cast device. The history listener is removed and added again so it
     * ends up registered exactly once. In queue mode the controller is handed back the last polled
     * position. If Apple Music is attached, only polling and the server are stopped. Otherwise the
     * cast items are unmapped into a paused local queue.
     */
    private void switchToLocal() {
        RadioPlayer session = playbackSession;
        if (session != null) {
            PlayHistoryListener reporter = playbackReporter;
            if (reporter != null) {
                session.removeListener(reporter);
                session.addListener(reporter);
            }
            if (queueCasting) {
                queueCasting = false;
                stopPositionPolling();
                QueueController queue = queueManager;
                if (queue != null) {
                    queue.setCastTarget(null, queuePosition, false);
                }
                castQueue = CollectionsKt.emptyList();
                queueIndex = 0;
                queuePosition = 0L;
                NanoHTTPD server = mediaServer;
                if (server != null) {
                    server.stop();
                }
                mediaServer = null;
                Log.d(TAG, "cast switch: queue back to local");
                return;
            }
            if (appleMusicPlayer != null && session.getLocalPlayer() == appleMusicPlayer) {
                stopPositionPolling();
                NanoHTTPD server = mediaServer;
                if (server != null) {
                    server.stop();
                }
                mediaServer = null;
                return;
            }
            ExoPlayer local = exoPlayer;
            if (local != null) {
                try {
                    stopPositionPolling();
                    CastPlayer cast = castPlayer;
                    AudioCastServer server = mediaServer;
                    String baseUrl = server != null ? server.getServerUrl() : null;
                    int castCount;
                    if (cast != null) {
                        castCount = cast.getMediaItemCount();
                    } else {
                        castCount = 0;
                    }
                    Collection castItems;
                    int castIndex;
                    long castPosition;
                    if (cast != null && castCount > 0) {
                        // Items are read from the cast player while it still has some; otherwise
                        // the list, index and position recorded at apply time and kept fresh by
                        // the poller are used.
                        Iterable range = RangesKt.until(0, castCount);
                        castItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
                        Iterator iterator = range.iterator();
                        while (iterator.hasNext()) {
                            castItems.add(cast.getMediaItemAt(((IntIterator) iterator).nextInt()));
                        }
                        castIndex = cast.getCurrentMediaItemIndex();
                        castPosition = cast.getCurrentPosition();
                    } else {
                        castItems = castQueue;
                        castIndex = queueIndex;
                        castPosition = queuePosition;
                    }
                    ArrayList localItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable) castItems, 10));
                    for (MediaItem item : (Iterable<MediaItem>) castItems) {
                        localItems.add(toItemForLocal(item, baseUrl));
                    }
                    MediaItem current;
                    if (!localItems.isEmpty()) {
                        // The current item is chosen by clamped index before filtering, e.g. cast
                        // index 7 over 5 unmapped items picks the last one.
                        current = (MediaItem) localItems.get(RangesKt.coerceIn(castIndex, 0, localItems.size() - 1));
                    } else {
                        current = null;
                    }
                    ArrayList playable = new ArrayList<>();
                    for (Object candidate : localItems) {
                        MediaItem.LocalConfiguration config = ((MediaItem) candidate).localConfiguration;
                        if ((config != null ? config.uri : null) != null) {
                            playable.add(candidate);
                        }
                    }
                    session.attachPlayer(local);
                    QueueController queue = queueManager;
                    if (queue != null) {
                        queue.setCastTarget(null, 0L, false);
                    }
                    // The current item is located in the filtered list by identity; if it had no
                    // playable URI and was dropped, playback starts at index 0.
                    if (!playable.isEmpty()) {
                        int startIndex = -1;
                        for (int i = 0; i < playable.size(); i++) {
                            if (playable.get(i) == current) {
                                startIndex = i;
                                break;
                            }
                        }
                        if (startIndex < 0) {
                            startIndex = 0;
                        }
                        long startPosition;
                        // When the current item was dropped, its cast position would not match the
                        // item now at index 0, so the position resets to 0; otherwise the cast
                        // position, e.g. 93000 ms, is kept.
                        if (current != null) {
                            MediaItem.LocalConfiguration config = current.localConfiguration;
                            if ((config != null ? config.uri : null) == null) {
                                startPosition = 0L;
                            } else {
                                startPosition = castPosition;
                            }
                        } else {
                            startPosition = castPosition;
                        }
                        local.setMediaItems(playable, startIndex, startPosition);
                        local.prepare();
                    }
                    // The local player is always left paused, even when nothing was playable.
                    local.setPlayWhenReady(false);
                    castQueue = CollectionsKt.emptyList();
                    queueIndex = 0;
                    queuePosition = 0L;
                    NanoHTTPD runningServer = mediaServer;
                    if (runningServer != null) {
                        runningServer.stop();
                    }
                    mediaServer = null;
                    Log.d(TAG, "cast switch: back to local (" + playable.size() + " item(s), index=" + castIndex
                            + ", pos=" + castPosition + "ms)");
                } catch (Throwable e) {
                    Log.w(TAG, "switchToLocal failed", e);
                }
            }
        }
    }

    /**
     * Returns null when the factory is not set (before onCreate or after onDestroy) or when
     * creation throws. On success the player is stored, so secondaryPlayerFor reuses it instead of
     * building another.
     */
    private ExoPlayer ensureCrossfadePlayer() {
        try {
            Function0 factory = crossfadePlayerFactory;
            if (factory != null) {
                ExoPlayer player = (ExoPlayer) factory.invoke();
                if (player != null) {
                    crossfadePlayer = player;
                    return player;
                }
            }
            return null;
        } catch (Throwable e) {
            Log.w(TAG, "crossfade player unavailable", e);
            return null;
        }
    }

    /**
     * Decides whether a controller may browse and load content. The decision is cached per uid,
     * package and trusted flag, so CallerTrust is consulted once per combination. A check that
     * throws counts as denied and is cached like any other result. Allowed uids are also
     * registered with CallerTrust.
     */
    private boolean checkCallerAllowed(MediaSession.ControllerInfo caller) {
        String callerKey = caller.getUid() + ":" + caller.getPackageName() + ":" + caller.isTrusted();
        Boolean cached = (Boolean) callerCache.get(callerKey);
        if (cached != null) {
            return cached;
        }
        boolean allowed;
        try {
            allowed = CallerTrust.INSTANCE.isTrustedCaller(getApplicationContext(), caller.getUid(),
                    caller.getPackageName(), caller.isTrusted());
        } catch (Throwable e) {
            Log.w(TAG, "caller check failed", e);
            allowed = false;
        }
        callerCache.put(callerKey, allowed);
        if (allowed) {
            CallerTrust.INSTANCE.allowUid(caller.getUid());
        }
        return allowed;
    }

    /**
     * The cache clear is queued on the browse executor behind any in-flight search, so results
     * computed before the change are discarded too. Once the executor is shut down the
     * notification is skipped. The root is announced with the tab count as its child count, and
     * each tab with a count of 1.
     */
    private void notifyChildrenChanged() {
        try {
            browseExecutor.execute(() -> {
                synchronized (browseCache) {
                    browseCache.clear();
                }
            });
        } catch (RejectedExecutionException e) {
            return;
        }
        MediaLibrarySession session = librarySession;
        if (session != null) {
            try {
                session.notifyChildrenChanged("npod_root", LibraryBrowser.Companion.getTabIds().size(), null);
                for (String childId : (Set<String>) LibraryBrowser.Companion.getTabIds()) {
                    session.notifyChildrenChanged(childId, 1, null);
                }
            } catch (Throwable e) {
                Log.w(TAG, "notifyChildrenChanged failed", e);
            }
        }
    }

    // Turns an item served by the cast server back into its original local source.
    private MediaItem toItemForLocal(MediaItem item, String baseUrl) {
        MediaItem.LocalConfiguration config = item.localConfiguration;
        if (config != null) {
            Uri uri = config.uri;
            if (uri != null && baseUrl != null) {
                // Only items pointing at this cast server are unmapped; anything else, including
                // remote HTTP streams, comes back unchanged.
                if (StringsKt.startsWith(uri.toString(), baseUrl, false)) {
                    try {
                        String source = uri.getQueryParameter("src");
                        if (source != null) {
                            String original = AudioCastServer.Codec.decodeUri(source);
                            // The mime type set for casting (for instance WAV for a transcoded
                            // file) is cleared so the local player works it out from the original
                            // source.
                            MediaItem.Builder builder = item.buildUpon().setUri(original).setMimeType(null);
                            MediaMetadata metadata = item.mediaMetadata;
                            Uri artworkUri = metadata.artworkUri;
                            String artwork;
                            if (artworkUri != null) {
                                artwork = artworkUri.toString();
                            } else {
                                artwork = null;
                            }
                            // Artwork that pointed at the cast server is dropped because the
                            // server is stopped right after the switch back.
                            if (artwork != null && StringsKt.startsWith(artwork, baseUrl, false)) {
                                builder.setMediaMetadata(metadata.buildUpon().setArtworkUri(null).build());
                            }
                            return builder.build();
                        }
                    } catch (Throwable e) {
                        Log.w(TAG, "unmapCastItem failed", e);
                    }
                }
            }
        }
        return item;
    }

    void setCastQueue(List items) {
        castQueue = items;
    }

    void setQueueIndex(int index) {
        queueIndex = index;
    }

    /**
     * Collects every item's URI (null for items without one). An empty queue keeps the previous
     * mode, and otherwise UriUtils classifies the list. setWakeMode is called only when the mode
     * changes, which lastMode tracks across calls. Mode 1 is logged as local and any other value
     * as network.
     */
    static void updateWakeMode(ExoPlayer player, Ref.IntRef lastMode) {
        Iterable range = RangesKt.until(0, player.getMediaItemCount());
        ArrayList uris = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator iterator = range.iterator();
        while (iterator.hasNext()) {
            MediaItem.LocalConfiguration config = player.getMediaItemAt(((IntIterator) iterator).nextInt()).localConfiguration;
            Uri uri;
            String value;
            if (config != null && (uri = config.uri) != null) {
                value = uri.toString();
            } else {
                value = null;
            }
            uris.add(value);
        }
        int mode;
        if (uris.isEmpty()) {
            mode = lastMode.element;
        } else {
            mode = UriUtils.INSTANCE.classifyUris(uris);
        }
        if (mode == lastMode.element) {
            return;
        }
        lastMode.element = mode;
        player.setWakeMode(mode);
        Log.d(TAG, "wake mode -> " + (mode == 1 ? "local" : "network"));
    }

    /**
     * Called when the session switches between queue and non-queue playback. Entering queue mode
     * marks content as "vod" and turns queue casting on if a cast server and cast player already
     * exist. Leaving it returns audio focus to the main player and copies the engine volume onto
     * it when a twin exists, since a fade may have left it at another level.
     */
    private void onPlaybackModeChanged(boolean queueActive) {
        if (queueActive) {
            contentType = "vod";
            queueCasting = mediaServer != null && castPlayer != null;
        } else {
            ExoPlayer local = exoPlayer;
            if (local != null) {
                handOverAudioFocus(local);
                EngineRouter engine = playbackEngine;
                Float volume;
                if (engine != null) {
                    volume = engine.getVolume();
                } else {
                    volume = null;
                }
                if (crossfadePlayer != null && volume != null && !Intrinsics.areEqual(local.getVolume(), volume)) {
                    local.setVolume(volume);
                }
            }
        }
    }

    /**
     * Builds the twin player for crossfades. It gets its own equalizer, copying the main
     * equalizer's enabled state and the last curve. It is created without audio-focus handling,
     * which handOverAudioFocus gives it when it becomes audible. Its volume comes from the engine,
     * else saved prefs, else 1.0. Storing twinEqualizer makes later EQ changes reach it too.
     */
    private ExoPlayer createCrossfadePlayer(DefaultDataSource.Factory dataSourceFactory) {
        EqAudioProcessor equalizer = new EqAudioProcessor();
        equalizer.setEnabled(mainEqualizer.getEnabled());
        EqAudioProcessor.EqConfig curve = eqCurve;
        if (curve != null) {
            equalizer.setConfig(curve);
        }
        DefaultRenderersFactory renderersFactory = createRenderersFactory(equalizer);
        renderersFactory.setExtensionRendererMode(1);
        // Same buffering as the main player: 30 s minimum, 180 s maximum, 10 s before starting and
        // 30 s after a rebuffer.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(30000, 180000, 10000, 30000)
                .setPrioritizeTimeOverSizeThresholds(true).build();
        ExoPlayer player = new ExoPlayer.Builder(this).setRenderersFactory(renderersFactory).setLoadControl(loadControl)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(this).setDataSourceFactory(dataSourceFactory))
                .setAudioAttributes(audioAttributes, false).setWakeMode(2).setHandleAudioBecomingNoisy(true).build();
        EngineRouter engine = playbackEngine;
        float volume;
        if (engine != null) {
            volume = engine.getVolume();
        } else {
            Float saved = PlaybackPrefs.INSTANCE.volume(getApplicationContext());
            volume = saved != null ? saved.floatValue() : 1.0F;
        }
        player.setVolume(volume);
        twinEqualizer = equalizer;
        Ref.IntRef wakeMode = new Ref.IntRef();
        // Starts at 2 to match the wake mode passed to the builder above, so updateWakeMode only
        // calls setWakeMode when the classified mode differs.
        wakeMode.element = 2;
        player.addListener(new PlaylistHashListener(player, wakeMode));
        Log.i(TAG, "crossfade player created");
        return player;
    }

    private static boolean isLiveContent() {
        return Intrinsics.areEqual(contentType, "live");
    }

    private static boolean hasCommandListener() {
        return commandListener != null;
    }

    private static void dispatchCommand(String command) {
        Function1 listener = commandListener;
        if (listener != null) {
            listener.invoke(command);
        }
    }

    private AlacWavConverter createUrlResolver() {
        return new AlacWavConverter(getApplicationContext());
    }

    /**
     * Each player's audio sink runs SampleRateCapProcessor first and then that player's own
     * equalizer, which is why the main and twin players each need a separate EqAudioProcessor.
     */
    private DefaultRenderersFactory createRenderersFactory(EqAudioProcessor equalizer) {
        return new DefaultRenderersFactory(this) {
            @Override
            protected AudioSink buildAudioSink(Context context, boolean enableFloatOutput,
                    boolean enableAudioTrackPlaybackParams) {
                return new DefaultAudioSink.Builder(context)
                        .setAudioProcessors(new AudioProcessor[]{new SampleRateCapProcessor(), equalizer})
                        .setEnableFloatOutput(enableFloatOutput)
                        .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
                        .build();
            }
        };
    }

    /**
     * Packages the functions the QueueController needs. The store, resolvers and repositories are
     * lazies sharing one store value, so nothing opens the database until the controller first
     * uses it. Status marks are queued on markExecutor rather than written on the caller's thread.
     */
    private QueueController.QueueDeps createQueueConfig() {
        Context context = getApplicationContext();
        Lazy store = LazyKt.lazy(() -> LibraryStore.Companion.openShared(context));
        Lazy trackResolver = LazyKt.lazy(() -> ServerTrackResolver.companion.getOrCreate(context));
        Lazy playbackResolver = LazyKt.lazy(() -> new PlaybackResolver((LibraryStore) store.getValue()));
        Lazy itemBuilder = LazyKt.lazy(() -> new app.playback.TrackResolver((LibraryStore) store.getValue(),
                (TrackResolver) trackResolver.getValue(),
                NpodArtProvider.ARTWORK_URIS.artAuthority(getPackageName()),
                ref -> ((ServerTrackResolver) trackResolver.getValue()).findAnyRef((String) ref)));
        Lazy audiobooks = LazyKt.lazy(() -> new AudiobookRepository((LibraryStore) store.getValue()));
        Function1 resolveSource = source -> ((PlaybackResolver) playbackResolver.getValue())
                .resolve((PlaybackResolver.Descriptor) source);
        Function1 buildItems = ids -> ((app.playback.TrackResolver) itemBuilder.getValue()).resolveAll((List) ids);
        Function1 buildItem = resolved -> ((app.playback.TrackResolver) itemBuilder.getValue()).toMediaItem((app.playback.TrackResolver.Resolved) resolved);
        Function0 queueDirectory = () -> QueueStore.Companion.queueDir(context.getFilesDir());
        Function0 appleMusicState = () -> appleMusicAvailability();
        Function1 serverIdLookup = id -> lookupServerId(store, (String) id);
        Function2 statusMarker = (id, status) -> {
            markExecutor.execute(() -> markExternalStatus(store, (String) id, (String) status));
            return Unit.INSTANCE;
        };
        Function0 invalidateTracks = () -> {
            try {
                ((ServerTrackResolver) trackResolver.getValue()).invalidate();
            } catch (Throwable ignored) {
            }
            return Unit.INSTANCE;
        };
        Function0 sessionPosition = () -> getSessionPosition();
        Function0 networkUsable = () -> isNetworkUsable();
        PlaybackListener hooks = createAudiobookHooks(context, audiobooks);
        return new QueueController.QueueDeps(resolveSource, buildItems, buildItem, queueDirectory, appleMusicState,
                serverIdLookup, statusMarker, invalidateTracks, sessionPosition, networkUsable, hooks);
    }

    /**
     * Gives the same reason codes as appleMusicStatus, in the same order (cast, missing SDK,
     * missing app), but reads the token vault directly instead of creating an engine or player. A
     * present token yields null, an absent one "NOT_SIGNED_IN", and a busy vault "VAULT_BUSY".
     */
    private String appleMusicAvailability() {
        if (isCastActive()) {
            return "CAST";
        }
        if (!AppleMusicRuntime.INSTANCE.getProvider().isSupported()) {
            return "SDK_MISSING";
        }
        if (DeviceSupport.INSTANCE.getAppVersionName(this) == null) {
            return "APP_MISSING";
        }
        TokenState state = new TokenVault(getApplicationContext()).read();
        if (state instanceof TokenState.Present) {
            return null;
        }
        if (Intrinsics.areEqual(state, TokenState.Absent.instance)) {
            return "NOT_SIGNED_IN";
        }
        if (!Intrinsics.areEqual(state, TokenState.Busy.instance)) {
            throw new NoWhenBranchMatchedException();
        }
        return "VAULT_BUSY";
    }

    /**
     * Writes from audiobook playback go to markExecutor. Errors are logged with only the exception
     * class. A task rejected after shutdown is silently dropped.
     */
    private PlaybackListener createAudiobookHooks(Context context, Lazy audiobooks) {
        return new PlaybackListener() {
            private void runAsync(String what, Function0 task) {
                try {
                    markExecutor.execute(() -> {
                        try {
                            task.invoke();
                        } catch (Throwable e) {
                            Log.w(TAG, "audiobook " + what + " failed: " + e.getClass().getSimpleName());
                        }
                    });
                } catch (RejectedExecutionException ignored) {
                }
            }

            @Override
            public void onBookChanged(String bookId, boolean available) {
                runAsync("availability", () -> {
                    ((AudiobookRepository) audiobooks.getValue()).setUnavailable(bookId, !available);
                    return Unit.INSTANCE;
                });
            }

            @Override
            public void onPlayingChanged(boolean bypass) {
                // The EQ flag is applied on the main thread, where the equalizers are otherwise
                // changed.
                mainHandler.post(() -> setEqBypassed(bypass));
            }

            @Override
            public void onProgress(String bookId, String chapterId, long positionMs, long durationMs,
                    Boolean chapterDone, Boolean bookDone) {
                runAsync("progress", () -> {
                    AudiobookRepository repository = (AudiobookRepository) audiobooks.getValue();
                    Double position = (double) positionMs;
                    Long duration = durationMs;
                    // A non-positive duration is stored as unknown, e.g. 0 ms becomes null, while
                    // 3600000 ms is saved as 3600000.0.
                    if (duration.longValue() <= 0L) {
                        duration = null;
                    }
                    repository.saveProgress(chapterId, position,
                            duration != null ? Double.valueOf(duration.longValue()) : null, chapterDone, bookDone);
                    return Unit.INSTANCE;
                });
            }

            @Override
            public void onSpeedChanged(String bookId, float speed) {
                runAsync("speed", () -> {
                    ((AudiobookRepository) audiobooks.getValue()).setPlaybackSpeed(bookId, (double) speed);
                    return Unit.INSTANCE;
                });
            }

            @Override
            public void onChapterChanged(String bookId, String chapterId, long positionMs) {
                PositionStore.LastPosition entry;
                if (bookId != null && chapterId != null) {
                    entry = new PositionStore.LastPosition(bookId, chapterId, positionMs, System.currentTimeMillis());
                } else {
                    entry = null;
                }
                // A missing book or chapter is written as a null entry only when something is
                // stored, which clears it; with nothing stored, the write is skipped.
                if (entry == null && PositionStore.instance.loadLast(context) == null) {
                    return;
                }
                PositionStore.instance.saveLast(context, entry);
            }

            @Override
            public PositionStore.LastPosition last() {
                return PositionStore.instance.loadLast(context);
            }
        };
    }

    private static Thread newBrowseThread(Runnable runnable) {
        return new Thread(runnable, "NPodAutoBrowse");
    }

    /**
     * Returns the track's server id, or null when the track is missing or the lookup throws.
     */
    private static String lookupServerId(Lazy store, String id) {
        try {
            TrackEntity entity = ((LibraryStore) store.getValue()).database().trackDao().getTrackById(id);
            if (entity != null) {
                return entity.getServerId();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Uses a context localized through LocaleManager, so the tab labels follow the app's language
     * setting.
     */
    private LibraryBrowser.Labels buildLibraryStrings() {
        Context context = LocaleManager.INSTANCE.createLocalizedContext(this);
        String albums = context.getString(AutoStrings.albums);
        String artists = context.getString(AutoStrings.artists);
        String playlists = context.getString(AutoStrings.playlists);
        String songs = context.getString(AutoStrings.songs);
        String recent = context.getString(AutoStrings.recent);
        String mostPlayed = context.getString(AutoStrings.mostPlayed);
        String recentAdded = context.getString(AutoStrings.recentAdded);
        return new LibraryBrowser.Labels(albums, artists, playlists, songs, recent, mostPlayed, recentAdded);
    }

    /**
     * Returns the catalog, building it on first use. Construction happens outside the lock. Under
     * the lock it is published only if no other thread won the race, otherwise the raced instance
     * is returned and this one is discarded. The current revision is recorded before the change
     * listener is added, so only later revisions trigger notifications. After onDestroy it throws
     * CancellationException, which fails the browse future. Deleting the legacy on-disk catalog is
     * best effort.
     */
    private LibraryBrowser getAutoLibrary() {
        LibraryBrowser existing = autoLibrary;
        if (existing != null) {
            return existing;
        }
        if (serviceDestroyed) {
            throw new CancellationException("service destroyed");
        }
        LibraryStore store = LibraryStore.Companion.openShared(getApplicationContext());
        ServerTrackResolver resolver = ServerTrackResolver.companion.getOrCreate(getApplicationContext());
        String authority = NpodArtProvider.ARTWORK_URIS.artAuthority(getPackageName());
        LibraryBrowser.Labels strings = buildLibraryStrings();
        LibraryBrowser catalog = new LibraryBrowser(store, authority, strings, resolver);
        Function1 listener = change -> {
            onLibraryChanged(resolver, (LibraryChange) change);
            return Unit.INSTANCE;
        };
        synchronized (lock) {
            if (serviceDestroyed) {
                throw new CancellationException("service destroyed");
            }
            LibraryBrowser raced = autoLibrary;
            if (raced != null) {
                return raced;
            }
            lastLibraryChangeIdValue = store.revision();
            store.writer().addListener(listener);
            database = store;
            libraryChangeListener = listener;
            autoLibrary = catalog;
        }
        try {
            File legacyCatalog = new File(getFilesDir(), "auto-catalog");
            if (!legacyCatalog.exists()) {
                legacyCatalog = null;
            }
            if (legacyCatalog != null) {
                FilesKt.deleteRecursively(legacyCatalog);
            }
        } catch (Throwable ignored) {
        }
        return catalog;
    }

    /**
     * Marks a single track id with an external status; runs on markExecutor and logs only the
     * exception class on failure.
     */
    private static void markExternalStatus(Lazy store, String id, String status) {
        try {
            new PlaylistRepository((LibraryStore) store.getValue(), new TrackRepository((LibraryStore) store.getValue()), System::currentTimeMillis)
                    .updateExternalStatus(CollectionsKt.listOf(id), status);
        } catch (Throwable e) {
            Log.w(TAG, "markExternalStatus failed: " + e.getClass().getSimpleName());
        }
    }

    /**
     * The resolver is invalidated on every change. A new revision is debounced: removing and
     * posting the same runnable means three changes within a second lead to one notification 2 s
     * after the last.
     */
    private void onLibraryChanged(ServerTrackResolver resolver, LibraryChange change) {
        resolver.invalidate();
        if (change.getRevision() != lastLibraryChangeIdValue) {
            lastLibraryChangeIdValue = change.getRevision();
            mainHandler.removeCallbacks(libraryNotifier);
            mainHandler.postDelayed(libraryNotifier, 2000L);
        }
    }

    /**
     * Search results are cached per caller package, uid and query, so different controllers never
     * share entries; the cache lock is held only around the map access, not during the search.
     */
    private List searchCached(MediaSession.ControllerInfo caller, String query) {
        String cacheKey = caller.getPackageName() + "|" + caller.getUid() + "|" + query;
        List cached;
        synchronized (browseCache) {
            cached = (List) browseCache.get(cacheKey);
        }
        if (cached != null) {
            return cached;
        }
        List results = getAutoLibrary().searchItems(query);
        synchronized (browseCache) {
            browseCache.put(cacheKey, results);
        }
        return results;
    }

    /**
     * Returns -1 when no session exists.
     */
    private long getSessionPosition() {
        RadioPlayer session = playbackSession;
        if (session != null) {
            return session.getCurrentPosition();
        }
        return -1L;
    }

    /**
     * Exceptions thrown by the task fail the returned future. If the executor has already shut
     * down, a failed future is returned instead of throwing to the caller.
     */
    private ListenableFuture runOnBrowseExecutor(Function0 task) {
        ListenableFutureTask future = ListenableFutureTask.create(() -> task.invoke());
        try {
            browseExecutor.execute(future);
            return future;
        } catch (RejectedExecutionException e) {
            return Futures.immediateFailedFuture(e);
        }
    }

    /**
     * Safe to call with nothing scheduled; the field is always null afterwards.
     */
    private void cancelPendingRetry() {
        Runnable runnable = pendingRetry;
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
        pendingRetry = null;
    }

    /**
     * Guesses by the lower-cased last path segment, e.g. "Track.FLAC" gives audio/flac and ".oga"
     * gives audio/ogg. A missing segment or unknown extension falls back to audio/mpeg.
     */
    private String guessMimeType(Uri uri) {
        String lastPathSegment;
        if (uri == null || (lastPathSegment = uri.getLastPathSegment()) == null) {
            lastPathSegment = "";
        }
        String name = lastPathSegment.toLowerCase(Locale.ROOT);
        if (StringsKt.endsWith(name, ".mp3", false)) {
            return "audio/mpeg";
        }
        if (!StringsKt.endsWith(name, ".m4a", false) && !StringsKt.endsWith(name, ".aac", false)) {
            if (StringsKt.endsWith(name, ".flac", false)) {
                return "audio/flac";
            }
            if (StringsKt.endsWith(name, ".wav", false)) {
                return "audio/wav";
            }
            if (!StringsKt.endsWith(name, ".ogg", false) && !StringsKt.endsWith(name, ".oga", false)) {
                if (StringsKt.endsWith(name, ".opus", false)) {
                    return "audio/opus";
                }
                if (!StringsKt.endsWith(name, ".webm", false) && !StringsKt.endsWith(name, ".weba", false)) {
                    return "audio/mpeg";
                }
                return "audio/webm";
            }
            return "audio/ogg";
        }
        return "audio/mp4";
    }

    private static Thread newCastThread(Runnable runnable) {
        return new Thread(runnable, "NPodCastMap");
    }

    /**
     * Casting requires a running cast server, and then either queue-mode casting or the session
     * being attached to the cast player.
     */
    private boolean isCastActive() {
        if (mediaServer != null) {
            if (!queueCasting) {
                if (castPlayer == null) {
                    return false;
                }
                RadioPlayer session = playbackSession;
                if ((session != null ? session.getLocalPlayer() : null) != castPlayer) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public int getCrossfadeSeconds() {
        return crossfadeSeconds;
    }

    /**
     * Clamps to 0..12 s, so 20 becomes 12 and -3 becomes 0, and refreshes the engine only when the
     * stored value actually changes.
     */
    public void setCrossfadeSeconds(int seconds) {
        int clamped = RangesKt.coerceIn(seconds, 0, 12);
        if (clamped != crossfadeSeconds) {
            crossfadeSeconds = clamped;
            Log.i(TAG, "crossfade -> " + clamped + "s");
            EngineRouter engine = playbackEngine;
            if (engine != null) {
                engine.refresh();
            }
        }
    }

    /**
     * Returns the state read after cancelling, so the caller sees the stopped timer.
     */
    public SleepTimer.State cancelSleepTimer() {
        getSleepTimer().cancel();
        return getSleepTimer().getState();
    }

    /**
     * Applies one curve to every existing equalizer, re-applying the stored enable flag, and saves
     * it for the next start. It returns false, leaving saved prefs untouched, if building the
     * config or applying it throws.
     */
    public boolean applyEqCurve(List bands, float preamp) {
        try {
            EqAudioProcessor.EqConfig curve = new EqAudioProcessor.EqConfig(bands, preamp);
            eqCurve = curve;
            for (EqAudioProcessor equalizer : (List<EqAudioProcessor>) getEqualizers()) {
                equalizer.setEnabled(eqBypassed);
                equalizer.setConfig(curve);
            }
            PlaybackPrefs.INSTANCE.saveEqCurve(getApplicationContext(), bands, preamp);
            return true;
        } catch (Throwable e) {
            Log.w(TAG, "eqSetCurve failed", e);
            return false;
        }
    }

    public SleepTimer.State startSleepTimer(double minutes) {
        getSleepTimer().start(minutes);
        return getSleepTimer().getState();
    }

    public QueueController getQueueManager() {
        return queueManager;
    }

    public SleepTimer.State getSleepTimerState() {
        return getSleepTimer().getState();
    }

    /**
     * Reports isCastActive, which covers both queue-mode and item-mode casting.
     */
    public boolean isQueueCasting() {
        return isCastActive();
    }

    /**
     * True whenever the session's remote queue is active, whether or not a cast device is
     * involved.
     */
    public boolean isCastActiveNow() {
        RadioPlayer session = playbackSession;
        return session != null && session.isRemoteActive();
    }

    /**
     * Labels are rebuilt only if the catalog already exists; the children notification is sent
     * either way.
     */
    public void refreshLibraryMetadata() {
        LibraryBrowser catalog = autoLibrary;
        if (catalog != null) {
            catalog.setLabels(buildLibraryStrings());
        }
        notifyChildrenChanged();
    }

    @Override
    public MediaLibrarySession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        return librarySession;
    }

    /**
     * Returns null when Apple Music can play now, otherwise a reason code. Checks run in a fixed
     * order: casting, SDK support, installed app, then the engine. A busy vault and other failures
     * give distinct codes, and a null engine means not signed in. When a new engine appears, or no
     * player exists yet, the old player is released and a new one is created on the main looper.
     */
    public String appleMusicStatus() {
        if (isCastActive()) {
            return "CAST";
        }
        AppleMusicRuntime runtime = AppleMusicRuntime.INSTANCE;
        if (!runtime.getProvider().isSupported()) {
            return "SDK_MISSING";
        }
        if (DeviceSupport.INSTANCE.getAppVersionName(this) == null) {
            return "APP_MISSING";
        }
        PlaybackController engine;
        try {
            engine = AppleMusicRuntime.getOrCreateEngineDefault(runtime, this, null, 2, null);
        } catch (VaultBusyException e) {
            return "VAULT_BUSY";
        } catch (Throwable e) {
            Log.w(TAG, "Apple Music engine unavailable", e);
            return "UNAVAILABLE";
        }
        if (engine == null) {
            return "NOT_SIGNED_IN";
        }
        if (engine != appleMusicEngine || appleMusicPlayer == null) {
            releaseAppleMusicPlayer();
            appleMusicEngine = engine;
            Looper looper = mainHandler.getLooper();
            appleMusicPlayer = runtime.createController(engine, looper);
        }
        return null;
    }

    /**
     * Wires the service together. The main ExoPlayer and its listeners come first, then the
     * EngineRouter and RadioPlayer session with play history. Next come the queue thread and
     * QueueController, then the library session, cast support and Apple Music listener. instance
     * is published last, once everything exists.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(30000, 180000, 10000, 30000)
                .setPrioritizeTimeOverSizeThresholds(true).build();
        TimeUnit unit = TimeUnit.SECONDS;
        // Network streams use a 15 s connect timeout and a 30 s read timeout, with OkHttp's retry
        // on connection failure.
        OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(15L, unit).readTimeout(30L, unit)
                .retryOnConnectionFailure(true).build();
        OkHttpDataSource.Factory httpFactory = new OkHttpDataSource.Factory(httpClient)
                .setUserAgent("IxviTorPro/2.2 (Android)");
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this, httpFactory);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this)
                .setDataSourceFactory(dataSourceFactory);
        DefaultRenderersFactory renderersFactory = createRenderersFactory(mainEqualizer);
        renderersFactory.setExtensionRendererMode(1);
        ExoPlayer player = new ExoPlayer.Builder(this).setRenderersFactory(renderersFactory).setLoadControl(loadControl)
                .setMediaSourceFactory(mediaSourceFactory)
                .setAudioAttributes(new AudioAttributes.Builder().setContentType(2).setUsage(1).build(), true)
                .setWakeMode(2).setHandleAudioBecomingNoisy(true).build();
        player.setRepeatMode(2);
        exoPlayer = player;
        // The main player starts as the focus holder because it is the one built with focus
        // handling enabled.
        audioFocusPlayer = player;
        cacheHolder = new PlayHistorySink(() -> LibraryStore.Companion.openShared(getApplicationContext()));
        int savedCrossfade = DEFAULT_CROSSFADE_SECONDS;
        try {
            savedCrossfade = PlaybackPrefs.INSTANCE.crossfadeSeconds(getApplicationContext());
        } catch (Throwable ignored) {
        }
        crossfadeSeconds = savedCrossfade;
        // The twin reuses this data source factory, so its HTTP settings match the main player's.
        crossfadePlayerFactory = () -> createCrossfadePlayer(dataSourceFactory);
        try {
            PlaybackPrefs prefs = PlaybackPrefs.INSTANCE;
            EqAudioProcessor.EqConfig savedCurve = prefs.eqCurve(getApplicationContext());
            if (savedCurve != null) {
                eqCurve = savedCurve;
                mainEqualizer.setEnabled(false);
                mainEqualizer.setConfig(savedCurve);
            }
            Float savedVolume = prefs.volume(getApplicationContext());
            if (savedVolume != null) {
                player.setVolume(savedVolume.floatValue());
            }
        } catch (Throwable e) {
            Log.w(TAG, "restoring saved EQ/volume failed", e);
        }
        Ref.IntRef wakeMode = new Ref.IntRef();
        wakeMode.element = 2;
        player.addListener(new TimelineRefreshListener(player, wakeMode));
        player.addListener(new Player.Listener() {
            // Retries only live content, and only while the main player is still attached, still
            // wants to play and still has items; a queue change or pause in the meantime turns the
            // retry into a no-op.
            private void retryPrepare(ExoPlayer target) {
                pendingRetry = null;
                if (Intrinsics.areEqual(RadioPlayerService.Companion.getContentType(), "live")) {
                    RadioPlayer session = playbackSession;
                    if ((session != null ? session.getLocalPlayer() : null) == target && target.getPlayWhenReady()
                            && target.getMediaItemCount() != 0) {
                        try {
                            target.prepare();
                            target.setPlayWhenReady(true);
                        } catch (Throwable e) {
                            Log.e(TAG, "retry prepare failed", e);
                        }
                    }
                }
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                // An emptied timeline, a track change or a pause each cancel a scheduled retry,
                // because the stream it was meant to restart is gone.
                if (timeline.isEmpty()) {
                    cancelPendingRetry();
                }
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                cancelPendingRetry();
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                if (!playWhenReady) {
                    cancelPendingRetry();
                }
            }

            // Non-live errors are left to the queue logic. For live content, each error schedules
            // one retry, replacing any earlier one. Continuing the doubling, the fifth retry waits
            // 16000 ms, and a sixth error gives up until playback succeeds and resets the count.
            @Override
            public void onPlayerError(PlaybackException error) {
                Companion companion = RadioPlayerService.Companion;
                if (!Intrinsics.areEqual(companion.getContentType(), "live")) {
                    Log.d(TAG, "PlayerError " + error.getErrorCodeName() + " on contentType=" + companion.getContentType()
                            + " \u2014 skipping auto-retry (JS owns recovery)");
                    return;
                }
                if (retryCount >= maxRetries) {
                    Log.w(TAG, "PlayerError, max retries exhausted: " + error.getErrorCodeName());
                    return;
                }
                int attempt = retryCount;
                int nextAttempt = attempt + 1;
                // exponential backoff: 1s, 2s, 4s, ...
                long delayMs = (1L << attempt) * 1000L;
                Log.w(TAG, "PlayerError " + error.getErrorCodeName() + " \u2014 retry " + nextAttempt + "/"
                        + maxRetries + " in " + delayMs + "ms");
                retryCount = nextAttempt;
                cancelPendingRetry();
                Runnable retry = () -> retryPrepare(player);
                pendingRetry = retry;
                mainHandler.postDelayed(retry, delayMs);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    retryCount = 0;
                    cancelPendingRetry();
                }
            }
        });
        EngineRouter engine = new EngineRouter(mainHandler, new EngineFunction(this), 0L, 4, null);
        engine.setPolicy(playbackCallbacks);
        Float savedVolume = PlaybackPrefs.INSTANCE.volume(getApplicationContext());
        // The engine volume starts from saved prefs, or from the player's current volume when none
        // was saved.
        engine.setVolume(savedVolume != null ? savedVolume.floatValue() : player.getVolume());
        playbackEngine = engine;
        RadioPlayer session = new RadioPlayer(getMainLooper(), engine, () -> isLiveContent(), () -> hasCommandListener(),
                command -> {
                    dispatchCommand((String) command);
                    return Unit.INSTANCE;
                }, null, 32, null);
        playbackSession = session;
        session.attachPlayer(player);
        PlayHistorySink sink = cacheHolder;
        if (sink != null) {
            // Created only while the history sink exists; it is kept in playbackReporter so cast
            // switches and teardown can close and detach it.
            PlayHistoryListener historyListener = new PlayHistoryListener(session, sink, () -> session.getLastMediaId(), null, 8, null);
            session.addListener(historyListener);
            playbackReporter = historyListener;
        }
        // Session end events close the history entry with their reason, and progress events let it
        // finish the current play.
        session.setOnStateChange(reason -> {
            PlayHistoryListener reporter = playbackReporter;
            if (reporter != null) {
                reporter.close((EndReason) reason);
            }
            return Unit.INSTANCE;
        });
        session.setOnProgress(() -> {
            PlayHistoryListener reporter = playbackReporter;
            if (reporter != null) {
                reporter.finish();
            }
            return Unit.INSTANCE;
        });
        session.setOnPlayingChanged(queueActive -> {
            onPlaybackModeChanged((Boolean) queueActive);
            return Unit.INSTANCE;
        });
        // Queue work runs on its own looper; onDestroy quits it safely.
        HandlerThread thread = new HandlerThread("npod-queue");
        thread.start();
        queueThread = thread;
        Handler queueHandler = new Handler(thread.getLooper());
        QueueController.QueueDeps deps = createQueueConfig();
        QueueController.QueueOutput output = new QueueController.QueueOutput() {
            @Override
            public void onQueueUpdate(QueueController.QueueState update) {
                // Queue updates arrive from the controller and are applied to whichever session is
                // current, and dropped after onDestroy clears it.
                RadioPlayer current = playbackSession;
                if (current != null) {
                    current.applyRemoteUpdate(update);
                }
            }

            @Override
            public void onEvent(String name, JSONObject data) {
                Function2 callback = RadioPlayerService.Companion.getStatusCallback();
                if (callback != null) {
                    callback.invoke(name, data);
                }
            }
        };
        QueueController queue = new QueueController(queueHandler, mainHandler, deps, output);
        queueManager = queue;
        // The controller follows the session's routing state, and controller commands go back to
        // the controller through ControllerCallback.
        session.addRouterListener(queue.state());
        session.setListener(new ControllerCallback(queue));
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent sessionActivity = null;
        Intent flaggedIntent;
        if (launchIntent != null) {
            flaggedIntent = launchIntent.addFlags(603979776);
        } else {
            flaggedIntent = null;
        }
        if (flaggedIntent != null) {
            sessionActivity = PendingIntent.getActivity(this, 0, flaggedIntent, 201326592);
        }
        MediaLibrarySession.Callback callback = new MediaLibrarySession.Callback() {
            private List mapItemsForCast(List items) {
                Collection mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable) items, 10));
                for (MediaItem item : (Iterable<MediaItem>) items) {
                    mapped.add(mapItemForCast(item));
                }
                return CollectionsKt.toMutableList(mapped);
            }

            private void notifySearchResult(MediaSession.ControllerInfo browser, String query, int count,
                    LibraryParams params) {
                try {
                    MediaLibrarySession current = librarySession;
                    if (current != null) {
                        current.notifySearchResultChanged(browser, query, count, params);
                    }
                } catch (Throwable e) {
                    Log.w(TAG, "notifySearchResultChanged failed", e);
                }
            }

            // Picks what to play. A blank search gives all songs, a search gives an album matched
            // on query, title and artist, and a single item resolves its own track. Anything else
            // becomes an "ids" source starting at the requested index. A null result throws,
            // failing the future.
            private AutoSource resolvePlayTarget(boolean fromSearch, boolean blankQuery, String query, String title,
                    String artist, MediaItem single, List trackIds, int startIndex) {
                LibraryBrowser catalog = getAutoLibrary();
                AutoSource target;
                if (fromSearch && blankQuery) {
                    target = catalog.allSongsRef();
                } else if (fromSearch) {
                    target = catalog.albumRefForQuery(query, title, artist);
                } else if (single != null) {
                    target = catalog.resolveTrackRef(single.mediaId);
                } else {
                    // The start id is the id at max(startIndex, 0), or null when out of range,
                    // e.g. three ids with start index 5 start with no id.
                    target = new AutoSource(new PlaybackResolver.Descriptor("ids", kotlin.collections.MapsKt.emptyMap(), trackIds),
                            (String) CollectionsKt.getOrNull(trackIds, RangesKt.coerceAtLeast(startIndex, 0)), null, 4,
                            null);
                }
                if (target == null) {
                    throw new IllegalArgumentException("Android Auto: nothing playable for " + (fromSearch ? "query" : "ids"));
                }
                return target;
            }

            private ListenableFuture startPlayback(QueueController queue, long startPosition, AutoSource target) {
                // Shuffle OFF is sent as null, so only an actual shuffle mode is requested.
                ListenableFuture started = queue.play(new QueueController.PlayRequest(target.getSource(), target.getStartId(),
                        null, startPosition, target.getShuffle() == BrowseMode.OFF ? null : target.getShuffle(), null,
                        false, PlaybackScope.CONTEXT, "android_auto", false));
                return Futures.transform(started, snapshot -> toResumeItems((QueueController.Snapshot) snapshot),
                        MoreExecutors.directExecutor());
            }

            // Uses the restored snapshot when there is one; otherwise it looks up the most
            // recently played track on the browse executor and resumes from that. With nothing
            // recent the future fails with UnsupportedOperationException.
            private ListenableFuture resumeFrom(Executor executor, boolean forPlayback, QueueController queue,
                    QueueController.Snapshot snapshot) {
                if (snapshot != null) {
                    return Futures.immediateFuture(toResumeItems(snapshot));
                }
                ListenableFuture target = runOnBrowseExecutor(() -> {
                    AutoSource resume = getAutoLibrary().recentTrackRef();
                    if (resume == null) {
                        throw new UnsupportedOperationException("nothing to resume");
                    }
                    return resume;
                });
                return Futures.transformAsync(target,
                        resume -> resumeTarget(forPlayback, queue, executor, (AutoSource) resume), executor);
            }

            private ListenableFuture resumeTarget(boolean forPlayback, QueueController queue, Executor executor,
                    AutoSource target) {
                // For playback the recent track is actually queued; for a preview only its
                // metadata is built.
                if (forPlayback) {
                    ListenableFuture started = queue.play(new QueueController.PlayRequest(target.getSource(),
                            target.getStartId(), null, 0L, null, null, false, PlaybackScope.CONTEXT, null, false));
                    return Futures.transform(started, snapshot -> toResumeItems((QueueController.Snapshot) snapshot),
                            executor);
                }
                return runOnBrowseExecutor(() -> resumeItemsFor(target));
            }

            private MediaSession.MediaItemsWithStartPosition resumeItemsFor(AutoSource target) {
                Iterable items = (Iterable) getAutoLibrary().getTracksById(CollectionsKt.listOfNotNull(target.getStartId()));
                ArrayList resumeItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                for (MediaItem item : (Iterable<MediaItem>) items) {
                    // The URI is stripped, so the controller gets a metadata-only item that comes
                    // back through onSetMediaItems to be resolved.
                    resumeItems.add(item.buildUpon().setUri((String) null).build());
                }
                if (resumeItems.isEmpty()) {
                    throw new UnsupportedOperationException("nothing to resume");
                }
                return new MediaSession.MediaItemsWithStartPosition(CollectionsKt.toMutableList((Collection) resumeItems),
                        0, 0L);
            }

            // The first item with no playable source but a non-empty media id decides the outcome.
            // It gets a caller check, and the items are returned unchanged for onSetMediaItems to
            // resolve. When all items carry sources and casting is active, they are mapped to
            // cast-server URLs on castExecutor.
            @Override
            public ListenableFuture<List<MediaItem>> onAddMediaItems(MediaSession mediaSession,
                    MediaSession.ControllerInfo controller, List<MediaItem> mediaItems) {
                for (MediaItem item : mediaItems) {
                    if (item.localConfiguration == null) {
                        if (item.mediaId.length() > 0) {
                            if (!checkCallerAllowed(controller)) {
                                return notAllowedFuture("onAddMediaItems");
                            }
                            return Futures.immediateFuture(mediaItems);
                        }
                    }
                }
                if (!isCastActive()) {
                    return Futures.immediateFuture(mediaItems);
                }
                List items = CollectionsKt.toList((Iterable) mediaItems);
                ListenableFutureTask task = ListenableFutureTask.create(() -> mapItemsForCast(items));
                castExecutor.execute(task);
                return task;
            }

            // The search runs on the browse executor and returns a void result. The hit count, or
            // 0 when the search throws, goes to the browser through a search-result notification
            // posted to the main thread. If the future has already failed, e.g. because the
            // executor was shut down, 0 is announced so the browser is not left waiting.
            @Override
            public ListenableFuture<LibraryResult<Void>> onSearch(MediaLibrarySession session,
                    MediaSession.ControllerInfo browser, String query, LibraryParams params) {
                if (!checkCallerAllowed(browser)) {
                    return notSupportedFuture();
                }
                Function1 notifyResult = count -> mainHandler.post(
                        () -> notifySearchResult(browser, query, (Integer) count, params));
                ListenableFuture future = runOnBrowseExecutor(() -> {
                    int count;
                    try {
                        count = searchCached(browser, query).size();
                    } catch (Throwable e) {
                        Log.w(TAG, "Android Auto search failed", e);
                        count = 0;
                    }
                    notifyResult.invoke(count);
                    return LibraryResult.ofVoid(params);
                });
                if (future.isDone()) {
                    boolean succeeded;
                    try {
                        future.get();
                        succeeded = true;
                    } catch (Throwable e) {
                        succeeded = false;
                    }
                    if (!succeeded) {
                        notifyResult.invoke(0);
                    }
                }
                return future;
            }

            @Override
            public ListenableFuture<LibraryResult<MediaItem>> onGetItem(MediaLibrarySession session,
                    MediaSession.ControllerInfo browser, String mediaId) {
                boolean allowed = checkCallerAllowed(browser);
                if (!allowed) {
                    return notSupportedFuture();
                }
                return runOnBrowseExecutor(() -> {
                    MediaItem item = getAutoLibrary().getItem(mediaId);
                    LibraryResult result;
                    if (item != null) {
                        result = LibraryResult.ofItem(item, null);
                    } else {
                        result = LibraryResult.ofError(-3);
                    }
                    return result;
                });
            }

            @Override
            public int onPlayerCommandRequest(MediaSession session, MediaSession.ControllerInfo controller,
                    int playerCommand) {
                RadioPlayer current = playbackSession;
                // Returns 1 when the session handled the command as a skip key, 0 otherwise.
                if (current != null && current.handleSkipKey(playerCommand)) {
                    return 1;
                }
                return 0;
            }

            @Override
            public ListenableFuture<LibraryResult<MediaItem>> onGetLibraryRoot(MediaLibrarySession session,
                    MediaSession.ControllerInfo browser, LibraryParams params) {
                if (!checkCallerAllowed(browser)) {
                    return notSupportedFuture();
                }
                // Recent-only requests get a separate root id; both roots are browsable and not
                // playable.
                String rootId = params != null && params.isRecent ? "npod_recent" : "npod_root";
                MediaItem root = new MediaItem.Builder().setMediaId(rootId).setMediaMetadata(new MediaMetadata.Builder()
                        .setIsBrowsable(Boolean.TRUE).setIsPlayable(Boolean.FALSE).setMediaType(20).build()).build();
                return Futures.immediateFuture(LibraryResult.ofItem(root, params));
            }

            @Override
            public ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> onGetChildren(MediaLibrarySession session,
                    MediaSession.ControllerInfo browser, String parentId, int page, int pageSize, LibraryParams params) {
                if (!checkCallerAllowed(browser)) {
                    return notSupportedFuture();
                }
                // Paging is handled by the catalog; an exception there, including the
                // CancellationException after teardown, fails the future.
                return runOnBrowseExecutor(() -> LibraryResult.ofItemList(
                        ImmutableList.copyOf((Collection) getAutoLibrary().getChildren(parentId, page, pageSize)), params));
            }

            // Decides what to load. A non-empty request is refused for unallowed callers, and any
            // live retry is cancelled. If every item lacks a playable source, the request came
            // from a browser or voice search and is resolved through the catalog and
            // QueueController. Otherwise the chosen item selects Apple Music or the local player
            // before the default handling.
            @Override
            public ListenableFuture<MediaSession.MediaItemsWithStartPosition> onSetMediaItems(MediaSession mediaSession,
                    MediaSession.ControllerInfo controller, List<MediaItem> mediaItems, int startIndex,
                    long startPositionMs) {
                if (!mediaItems.isEmpty() && !checkCallerAllowed(controller)) {
                    return notAllowedFuture("onSetMediaItems");
                }
                cancelPendingRetry();
                // Items without a playable URI come from Android Auto and are resolved through the catalog.
                resolveFromCatalog: {
                    if (!mediaItems.isEmpty()) {
                        for (MediaItem item : mediaItems) {
                            if (item.localConfiguration != null) {
                                break resolveFromCatalog;
                            }
                        }
                        MediaItem single = (MediaItem) CollectionsKt.singleOrNull(mediaItems);
                        boolean fromUri;
                        if (single != null) {
                            fromUri = single.mediaId.length() == 0 && single.requestMetadata.mediaUri != null;
                        } else {
                            fromUri = false;
                        }
                        boolean fromSearch;
                        if (single != null) {
                            fromSearch = single.mediaId.length() == 0 && !fromUri;
                        } else {
                            fromSearch = false;
                        }
                        MediaItem.RequestMetadata request;
                        String searchQuery;
                        if (fromSearch) {
                            if (single != null && (request = single.requestMetadata) != null) {
                                searchQuery = request.searchQuery;
                            } else {
                                searchQuery = null;
                            }
                            if (searchQuery == null) {
                                searchQuery = "";
                            }
                        } else {
                            searchQuery = "";
                        }
                        Bundle extras;
                        if (single != null && (request = single.requestMetadata) != null) {
                            extras = request.extras;
                        } else {
                            extras = null;
                        }
                        String title;
                        if (extras != null) {
                            title = extras.getString("android.intent.extra.title");
                        } else {
                            title = null;
                        }
                        String artist = extras != null ? extras.getString("android.intent.extra.artist") : null;
                        boolean blankQuery;
                        if (StringsKt.isBlank(searchQuery) && (title == null || StringsKt.isBlank(title))
                                && (artist == null || StringsKt.isBlank(artist))) {
                            blankQuery = true;
                        } else {
                            blankQuery = false;
                        }
                        // A URI request, or a search with no query, title or artist, resumes the
                        // current queue when one exists; a URI request with no queue fails.
                        if (fromUri || fromSearch && blankQuery) {
                            MediaSession.MediaItemsWithStartPosition current = queueSnapshotForResume();
                            if (current != null) {
                                return Futures.immediateFuture(current);
                            }
                            if (fromUri) {
                                return notAllowedFuture("playFromUri");
                            }
                        }
                        List trackIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(mediaItems, 10));
                        for (MediaItem item : mediaItems) {
                            trackIds.add(LibraryBrowser.Companion.trackIdOf(item.mediaId));
                        }
                        QueueController queue = getQueueManager();
                        if (queue == null) {
                            return notAllowedFuture("service");
                        }
                        String query = searchQuery;
                        ListenableFuture targetFuture = runOnBrowseExecutor(() -> resolvePlayTarget(fromSearch,
                                blankQuery, query, title, artist, single, trackIds, startIndex));
                        // Only a multi-item request keeps its start position, clamped to at least
                        // 0, and only when it is not the sentinel value; single items start at 0.
                        long startPosition = single == null && startPositionMs != -9223372036854775807L
                                ? RangesKt.coerceAtLeast(startPositionMs, 0L) : 0L;
                        return Futures.transformAsync(targetFuture,
                                target -> startPlayback(queue, startPosition, (AutoSource) target),
                                MoreExecutors.directExecutor());
                    }
                }
                // The item at startIndex decides the player, with -1 treated as 0; an out-of-range
                // index falls back to the first item.
                MediaItem chosen = (MediaItem) CollectionsKt.getOrNull(mediaItems, startIndex != -1 ? startIndex : 0);
                MediaItem first = chosen == null ? (MediaItem) CollectionsKt.firstOrNull(mediaItems) : chosen;
                if (AppleMusicPlayer.Companion.isCatalogItem(first)) {
                    if (!switchToAppleMusic()) {
                        return notAllowedFuture("Apple Music unavailable");
                    }
                } else {
                    restoreLocalPlayback();
                }
                return MediaLibrarySession.Callback.super.onSetMediaItems(mediaSession, controller, mediaItems,
                        startIndex, startPositionMs);
            }

            // Restores the saved queue on the queue thread, falling back to the most recent track
            // via resumeFrom; unallowed callers and a torn-down service get a failed future.
            @Override
            public ListenableFuture<MediaSession.MediaItemsWithStartPosition> onPlaybackResumption(
                    MediaSession mediaSession, MediaSession.ControllerInfo controller, boolean isForPlayback) {
                if (!checkCallerAllowed(controller)) {
                    return notAllowedFuture("onPlaybackResumption");
                }
                QueueController queue = getQueueManager();
                if (queue == null) {
                    return notAllowedFuture("service");
                }
                Executor executor = MoreExecutors.directExecutor();
                ListenableFuture restored = queue.restore(false, isForPlayback);
                return Futures.transformAsync(restored,
                        snapshot -> resumeFrom(executor, isForPlayback, queue, (QueueController.Snapshot) snapshot),
                        executor);
            }

            @Override
            public ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> onGetSearchResult(
                    MediaLibrarySession session, MediaSession.ControllerInfo browser, String query, int page,
                    int pageSize, LibraryParams params) {
                if (!checkCallerAllowed(browser)) {
                    return notSupportedFuture();
                }
                // Pages the cached results, e.g. 45 results with window offset 40 and limit 20
                // return items 40 to 44. A null window or an offset at or past the end returns an
                // empty page.
                return runOnBrowseExecutor(() -> {
                    List results = searchCached(browser, query);
                    LibraryBrowser.Window range = LibraryBrowser.Companion.windowFor(page, pageSize);
                    return LibraryResult.ofItemList(ImmutableList.copyOf((Collection) (range != null
                            && range.getOffset() < results.size()
                            ? results.subList(range.getOffset(), Math.min(results.size(), range.getOffset() + range.getLimit()))
                            : CollectionsKt.emptyList())), params);
                });
            }

            @Override
            public MediaSession.ConnectionResult onConnect(MediaSession session, MediaSession.ControllerInfo controller) {
                MediaSession.ConnectionResult.AcceptedResultBuilder builder =
                        new MediaSession.ConnectionResult.AcceptedResultBuilder(session);
                // Allowed controllers get every session and library command; others get session
                // commands and the default player commands minus two, which leaves them with
                // playback controls only.
                if (checkCallerAllowed(controller)) {
                    return builder.setAvailableSessionCommands(
                            MediaSession.ConnectionResult.DEFAULT_SESSION_AND_LIBRARY_COMMANDS).build();
                }
                Log.d(TAG, "media controller " + controller.getPackageName() + " (uid " + controller.getUid()
                        + "): playback controls only");
                return builder.setAvailableSessionCommands(MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS)
                        .setAvailablePlayerCommands(MediaSession.ConnectionResult.DEFAULT_PLAYER_COMMANDS.buildUpon()
                                .remove(31).remove(20).build())
                        .build();
            }
        };
        MediaLibrarySession.Builder sessionBuilder = new MediaLibrarySession.Builder(this, session, callback);
        if (sessionActivity != null) {
            sessionBuilder.setSessionActivity(sessionActivity);
        }
        librarySession = sessionBuilder.build();
        // Cast support starts after the session exists, because its availability callbacks act on
        // playbackSession at once.
        initCastSupport();
        AppleMusicRuntime.INSTANCE.addListener(appleMusicListener);
        instance = this;
    }

    /**
     * Tears down in a fixed order. The position is saved and history closed before the engine is
     * released. The queue thread and executors stop before players and servers. The catalog is
     * detached under the same lock getAutoLibrary uses. Each release is wrapped so one failure
     * does not stop the rest.
     */
    @Override
    public void onDestroy() {
        cancelPendingRetry();
        // Released only if it was ever created, so teardown does not build it just to release it.
        if (castMapper.isInitialized()) {
            ((CastMapper) castMapper.getValue()).release();
        }
        saveSessionPosition(500L);
        PlayHistoryListener reporter = playbackReporter;
        if (reporter != null) {
            reporter.close(EndReason.STOPPED);
        }
        PlayHistorySink sink = cacheHolder;
        if (sink != null) {
            sink.stop();
        }
        cacheHolder = null;
        playbackReporter = null;
        EngineRouter engine = playbackEngine;
        if (engine != null) {
            engine.release();
        }
        queueManager = null;
        HandlerThread thread = queueThread;
        if (thread != null) {
            thread.quitSafely();
        }
        queueThread = null;
        markExecutor.shutdown();
        stopPositionPolling();
        AppleMusicRuntime.INSTANCE.removeListener(appleMusicListener);
        try {
            // shutdownNow returns tasks that never ran; those that are futures are cancelled so
            // anything waiting on them completes instead of hanging.
            List<Runnable> pending = castExecutor.shutdownNow();
            for (Runnable runnable : pending) {
                Future future;
                if (runnable instanceof Future) {
                    future = (Future) runnable;
                } else {
                    future = null;
                }
                if (future != null) {
                    future.cancel(false);
                }
            }
        } catch (Throwable ignored) {
        }
        mainHandler.removeCallbacks(libraryNotifier);
        // Setting serviceDestroyed inside the lock guarantees a concurrent getAutoLibrary either
        // publishes before this block and is cleaned up here, or sees the flag and throws.
        synchronized (lock) {
            serviceDestroyed = true;
            Function1 listener = libraryChangeListener;
            if (listener != null) {
                LibraryStore store = database;
                if (store != null) {
                    LibraryWriter changes = store.writer();
                    if (changes != null) {
                        changes.removeListener(listener);
                    }
                }
            }
            libraryChangeListener = null;
            database = null;
            autoLibrary = null;
        }
        try {
            List<Runnable> pending = browseExecutor.shutdownNow();
            for (Runnable runnable : pending) {
                Future future;
                if (runnable instanceof Future) {
                    future = (Future) runnable;
                } else {
                    future = null;
                }
                if (future != null) {
                    future.cancel(false);
                }
            }
        } catch (Throwable ignored) {
        }
        try {
            NanoHTTPD server = mediaServer;
            if (server != null) {
                server.stop();
            }
        } catch (Throwable ignored) {
        }
        mediaServer = null;
        try {
            CastPlayer cast = castPlayer;
            if (cast != null) {
                cast.setSessionAvailabilityListener(null);
            }
        } catch (Throwable ignored) {
        }
        try {
            CastPlayer cast = castPlayer;
            if (cast != null) {
                cast.release();
            }
        } catch (Throwable ignored) {
        }
        castPlayer = null;
        MediaLibrarySession session = librarySession;
        if (session != null) {
            session.release();
            librarySession = null;
        }
        try {
            RadioPlayer player = playbackSession;
            if (player != null) {
                player.release();
            }
        } catch (Throwable ignored) {
        }
        playbackSession = null;
        playbackEngine = null;
        try {
            ExoPlayer local = exoPlayer;
            if (local != null) {
                local.release();
            }
        } catch (Throwable ignored) {
        }
        exoPlayer = null;
        try {
            ExoPlayer twin = crossfadePlayer;
            if (twin != null) {
                twin.release();
            }
        } catch (Throwable ignored) {
        }
        crossfadePlayer = null;
        twinEqualizer = null;
        crossfadePlayerFactory = null;
        audioFocusPlayer = null;
        try {
            AppleMusicPlayer apple = appleMusicPlayer;
            if (apple != null) {
                apple.release();
            }
        } catch (Throwable ignored) {
        }
        appleMusicPlayer = null;
        appleMusicEngine = null;
        // Clears the shared Apple Music runtime after this service's player has been released.
        AppleMusicRuntime.INSTANCE.clear();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * If the keep-playing preference is on and something is playing, only the position is saved.
     * Otherwise any live retry is cancelled, the position saved, history closed as stopped, and
     * the session stopped and cleared, with exceptions ignored.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (PlaybackPrefs.INSTANCE.keepPlayingOnClose(this)) {
            RadioPlayer session = playbackSession;
            if (session != null && session.isPlaying()) {
                Log.i(TAG, "onTaskRemoved: keep playing (user setting)");
                saveSessionPosition(500L);
                super.onTaskRemoved(rootIntent);
                return;
            }
        }
        cancelPendingRetry();
        saveSessionPosition(500L);
        PlayHistoryListener reporter = playbackReporter;
        if (reporter != null) {
            reporter.close(EndReason.STOPPED);
        }
        try {
            RadioPlayer session = playbackSession;
            if (session != null) {
                if (session.isPlaying()) {
                    session.stop();
                }
                session.clearMediaItems();
            }
        } catch (Exception ignored) {
        }
        super.onTaskRemoved(rootIntent);
    }

    /**
     * The unchecked cast to T is erased, so the original throwable is rethrown as is without being
     * declared; the RuntimeException return type lets callers write "throw sneakyThrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Static-style accessors over the service's static fields, so callers can set callbacks and
     * content type before any service instance exists.
     */
    public static final class Companion {
        private Companion() {
        }

        public RadioPlayerService getInstance() {
            return instance;
        }

        public String getContentType() {
            return contentType;
        }

        public Function2 getStatusCallback() {
            return statusCallback;
        }

        public void setContentType(String value) {
            contentType = value;
        }

        public void setCommandListener(Function1 listener) {
            commandListener = listener;
        }

        public void setStatusCallback(Function2 callback) {
            statusCallback = callback;
        }
    }
}
