/*
 * Coordinates one player engine, one playback queue controller and a set of registered callbacks.
 * The constructor builds the renderers, the engine and the queue controller. Engine, renderer,
 * lease and queue events come back through the listener methods, which mostly turn them into
 * numbered messages on eventHandler; handleMessage then passes each one to every PlaybackCallback
 * on that handler's thread. prepareCurrentItem wraps the queue's current index in a new
 * QueueStreamRegistry session and hands it to the engine, while transitionTo and skipItems keep
 * the cached index, id and item in step with the queue. The fields readyCount, isBuffering and
 * isFinished decide what position, duration and seek calls return, and pendingSeekMs and
 * deferredSeekMs carry seek targets into the next preparation.
 */
package com.apple.android.music.playback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Pair;
import android.view.Surface;
import android.webkit.URLUtil;

import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationImpl;
import com.apple.android.music.playback.model.ErrorConditionException;
import com.apple.android.music.playback.model.MediaPlayerException;
import com.apple.android.music.playback.model.PlaybackLeaseException;
import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.model.PlayerQueueItem;
import com.apple.android.music.playback.player.MediaPlayerContext;
import com.apple.android.music.playback.preferences.MediaPlaybackPreferences;
import com.apple.android.music.playback.queue.PlaybackModeContainer;
import com.apple.android.music.playback.queue.PlaybackQueueController;
import com.apple.android.music.playback.queue.PlaybackQueueItemProvider;
import com.apple.android.music.playback.queue.PlaybackQueueItemsAdded;
import com.apple.android.music.playback.queue.PlaybackQueueManager;
import com.apple.android.music.playback.queue.PlaybackQueueState;
import com.apple.android.music.playback.queue.PlaybackQueueUpdate;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One instance implements every listener interface it registers for, so all callbacks land on the
 * same object and share its fields. It is also the Handler.Callback for two handlers:
 * eventHandler, on the looper of the caller's handler, and the queue handler, on the engine's
 * playback looper. Messages sent to either handler therefore end up in the same handleMessage
 * switch.
 */
public final class MediaPlaybackController implements PlaybackEventSource, QueueListener, PlaybackQueueListener, AudioRendererListener, TrackMarker, MetadataListener, StateListener, Handler.Callback, MetadataListener2, PlayerEventListener, PlaybackListener4, PlaybackEventListener {
    /**
     * Set by onPlayerError when a recoverable cause shows up while playing, and cleared by message
     * 19. prepareCurrentItem passes it to setPlayWhenReady, so a recovery re-prepare resumes
     * playback and a normal one starts paused.
     */
    public boolean recoveryPending;
    /**
     * Handler whose pending message 17 cancelDelayedMessages removes before dropping the
     * reference.
     */
    public Handler delayedHandler;
    /**
     * Last error handled by onPlayerError, used to suppress repeated reports. It is cleared when
     * the engine reaches state 3 with playWhenReady set, when the queue changes, or when a
     * MediaPlayerException arrives with deduplicate false.
     */
    public Exception lastError;
    /**
     * Turns true at message 29. Until then, non-deferred elements from message 30 are held in
     * earlyElements instead of being delivered.
     */
    public boolean elementsReady;
    /**
     * Set by a null-error message 31. Message 29 uses it to decide whether to flush pendingItems
     * as well.
     */
    public boolean pendingItemsReady;
    public int reservedFlags;
    public TrackFormat pendingItem = null;
    public final MediaPlayerContext playerContext;
    /**
     * A copy-on-write set, so handleMessage can iterate over it while a callback adds a listener,
     * and adding the same listener twice keeps a single entry.
     */
    public final CopyOnWriteArraySet<PlaybackCallback> listeners;
    public final CopyOnWriteArraySet<PlaybackErrorCallback> seekListeners;
    public final AssetRequester mediaSession;
    public final Handler eventHandler;
    public final PlaybackMetrics positionTracker;
    public final RendererPool primaryPool;
    public final RendererPool secondaryPool;
    /**
     * Fixed array built once by createRenderers. setVolume, onPlaybackPaused and getPlaybackInfo
     * all address renderers by walking this array.
     */
    public final PlaybackRenderer[] renderers;
    public final DurationProvider clockSource;
    public final AudioTrackSelector mediaItemStore;
    public final PlayerEngine player;
    /**
     * Mirror of the engine's play flag as last seen by updatePlaybackState, which compares new
     * values against it before storing them.
     */
    public volatile boolean playWhenReady;
    /**
     * Mirror of the engine state last seen by updatePlaybackState. toMediaStatus and
     * getPlaybackStatus derive the reported status from this field and playWhenReady.
     */
    public volatile int playbackState;
    /**
     * Seek target requested while no item was ready, with -1 meaning none. prepareCurrentItem
     * consumes it, and skipItems, stopPlayback and prepareCurrentItem itself reset it to -1.
     */
    public long pendingSeekMs;
    /**
     * Start position of the seek in progress, reported together with seekTargetMs in message 14
     * (seek started) and message 15 (seek completed).
     */
    public long seekStartMs;
    /**
     * Target of the seek in progress. flushPendingSeek sends the completion message only while
     * this holds a value other than -1.
     */
    public long seekTargetMs;
    /**
     * Position saved by stopPlayback when a seek was pending. prepareCurrentItem applies it once,
     * and only when pendingSeekMs is -1.
     */
    public long deferredSeekMs;
    public Surface videoSurface;
    /**
     * Last size reported in message 13. onVideoSizeChanged compares against this pair so that an
     * unchanged size is not reported again.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Synchronized set that keeps insertion order and can be used from more than one thread.
     */
    public final Set<Object> registry;
    /**
     * Engine window index as last seen by transitionTo, with -1 for an empty timeline. getDuration
     * returns -1 while it is negative.
     */
    public volatile int currentQueueIndex_DO_NOT_USE;
    /**
     * Reset to 0 on every preparation and when the engine goes to state 1. While it is 0,
     * getCurrentPosition returns -1, getDuration falls back to item metadata, and seekTo stores
     * the target in pendingSeekMs.
     */
    public volatile int readyCount;
    /**
     * Queue key of the current item. onItemChanged compares against it, and positionTracker
     * receives it when tracking starts or deferred metrics are reported.
     */
    public volatile long currentQueueItemId;
    public volatile PlayerQueueItem currentQueueItem;
    /**
     * isSeekPending is true only while this is true and isFinished is false; both are reset by
     * preparation and by state 1.
     */
    public volatile boolean isBuffering;
    public volatile boolean isFinished;
    /**
     * Ored with recoveryPending into the new session's flag, then cleared by prepareCurrentItem.
     */
    public boolean restartPending;
    /**
     * Position attached to item-ended messages (message 10). It is set to -1 after a transition is
     * reported or playback ends.
     */
    public long positionMs;
    /**
     * Non-deferred elements that arrived before message 29; message 29 delivers them as one batch.
     */
    public final PlaybackElementBatch earlyElements;
    /**
     * Deferred elements held back until both message 29 and a null-error message 31 have arrived.
     * A non-null error in message 31 discards them.
     */
    public final PlaybackElementBatch pendingItems;
    public final AssetCallback leaseManager;
    public final MediaAssetDownloadManager positionSource;
    public final PlaybackConfig loadHelper;
    public final PlaybackQueueController queueManager;
    /**
     * Session built by the latest prepareCurrentItem; null until the first preparation.
     * updateSourceInfo, transitionTo and onPlayerError read it without checking for null.
     */
    public QueueStreamRegistry currentSession;
    /**
     * Source descriptions keyed by playback queue id, filled by updateSourceInfo and read through
     * getCurrentBundle. Each preparation and each stop clears it.
     */
    public final HashMap<Long, Bundle> sourceBundles;
    public final PlaybackBinder eventRouter;

    /**
     * The build order matters: the renderers need eventHandler, the engine needs the renderers and
     * mediaItemStore, and the queue handler runs on the engine's playback looper, so the queue
     * controller can only be created after the engine. The last step pushes the initial renderer
     * options through onPlaybackPaused.
     */
    public MediaPlaybackController(MediaPlayerContext playerContext, Handler handler) {
        FootHillInitializer.initFootHill(playerContext.getContext());
        this.playerContext = playerContext;
        playerContext.addPlayerListener(this);
        this.listeners = new CopyOnWriteArraySet<>();
        this.seekListeners = new CopyOnWriteArraySet<>();
        RendererRegistry rendererRegistry = new RendererRegistry();
        ListenerRegistry listenerRegistry = new ListenerRegistry();
        listenerRegistry.addListener(this);
        this.mediaSession = new AssetRequester(playerContext, this);
        rendererRegistry.addListener(this);
        // All listener notifications go through this handler, so they run on the thread of the
        // caller's looper rather than on the thread that raised the event.
        this.eventHandler = new Handler(handler.getLooper(), this);
        this.positionTracker = new PlaybackMetrics(new PlayerHandlerHolder(this.eventHandler), this.eventHandler);
        this.primaryPool = new RendererPool(5);
        this.secondaryPool = new RendererPool(4);
        PlaybackResources.INSTANCE.prepare();
        this.renderers = createRenderers(playerContext.getContext(), this.eventHandler, this, this, rendererRegistry, listenerRegistry);
        inspectRenderers(this.renderers);
        scanRenderers(this.renderers);
        this.clockSource = DurationProviders.create();
        this.mediaItemStore = new AudioTrackSelector(playerContext, this.clockSource, this.renderers);
        // A preference selects the bandwidth source. The chosen monitor is passed to the engine,
        // to the bitrate selector inside leaseManager, and, through its transfer listener, to
        // loadHelper, so all three work from the same estimate.
        BandwidthMonitor bandwidthMonitor = MediaPlaybackPreferences.with(playerContext.getContext()).isBandwidthEstimatorEnabled()
                ? StandardBandwidthMonitor.create(playerContext.getContext())
                : BitrateProvider.INSTANCE.get(playerContext.getContext());
        PlayerEngine engine = createPlayer(this.renderers, this.eventHandler.getLooper(), this.mediaItemStore, new PlayerEventBridge(this, playerContext), this.clockSource, bandwidthMonitor);
        PlayerStatusSource statusSource = engine;
        this.player = engine;
        // Starts from the engine's own flag and state, so the first updatePlaybackState call
        // compares against real values and not against defaults.
        this.playWhenReady = this.player.getPlayWhenReady();
        this.playbackState = this.player.getPlaybackState();
        this.pendingSeekMs = -1L;
        this.seekStartMs = -1L;
        this.seekTargetMs = -1L;
        this.deferredSeekMs = -1L;
        this.videoSurface = null;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.registry = Collections.synchronizedSet(new LinkedHashSet<>());
        this.currentQueueIndex_DO_NOT_USE = -1;
        this.readyCount = 0;
        this.currentQueueItemId = -1L;
        this.currentQueueItem = null;
        this.isBuffering = false;
        this.isFinished = false;
        this.restartPending = false;
        this.positionMs = -1L;
        this.earlyElements = new PlaybackElementBatch();
        this.pendingItems = new PlaybackElementBatch();
        PlaybackFastStore.INSTANCE.setPlayerContext(playerContext);
        AssetAnalyticsTracker.INSTANCE.attach(playerContext, this);
        this.leaseManager = new AssetCallback(playerContext, new BitrateSelector(playerContext, bandwidthMonitor), this.mediaSession, this);
        this.positionSource = new MediaAssetDownloadManager(this.positionTracker);
        this.loadHelper = new PlaybackConfig(playerContext, this.positionSource, bandwidthMonitor.getTransferListener());
        // This handler runs on the engine's playback looper, not on eventHandler's looper, yet it
        // also uses this object as its callback.
        Handler queueHandler = new Handler(this.player.getPlaybackLooper(), this);
        this.queueManager = new PlaybackQueueController(playerContext, queueHandler, handler);
        this.queueManager.addListener(this);
        // The renderer registry feeds both this controller and the queue controller, in the order
        // they were added.
        rendererRegistry.addListener(this.queueManager);
        this.player.addListener(this);
        this.currentSession = null;
        this.mediaItemStore.setQueueManager(this.queueManager);
        this.sourceBundles = new HashMap<>();
        PlaybackSettings.apply(MediaPlaybackPreferences.with(playerContext.getContext()).getPlaybackSettings());
        // The lambda reads the engine status each time the supplier is asked, not once at
        // registration.
        PositionSupplierRegistry.register(() -> statusSource.readStatus());
        this.eventRouter = new PlaybackBinder();
        this.eventRouter.setQueueManager(this.queueManager);
        this.eventRouter.bindRenderers(this.renderers);
        // Sends the audio-processing flag and a volume of 1.0 to every SVAudioRenderer before any
        // playback starts.
        onPlaybackPaused();
    }

    /**
     * Maps an engine state and play flag to a status: states 2, 3 and 4 count as active and give 1
     * when playing or 2 when paused, and any other state gives 0. For example (3, true) gives 1,
     * (4, false) gives 2 and (1, true) gives 0.
     */
    public static int toMediaStatus(int state, boolean playWhenReady) {
        if (state != 2 && state != 3 && state != 4) {
            return 0;
        }
        if (playWhenReady) {
            return 1;
        }
        return 2;
    }

    /**
     * Rejects an empty renderer array with IllegalArgumentException and otherwise builds the
     * engine with the default timestamp tracker and the given looper.
     */
    public static PlayerEngine createPlayer(PlaybackRenderer[] renderers, Looper looper, AudioTrackSelector audioTrackSelector, PlayerEventBridge playerEventBridge, DurationProvider durationProvider, BandwidthMonitor bandwidthMonitor) {
        TimestampTracker timestampTracker = SystemTimestamps.DEFAULT;
        if (renderers.length <= 0) {
            throw new IllegalArgumentException();
        }
        return new PlayerEngine(renderers, audioTrackSelector, playerEventBridge, durationProvider, bandwidthMonitor, timestampTracker, looper);
    }

    /**
     * Parses the store id as a long and checks its flavors. A null item does nothing, and a
     * non-numeric id is caught and dropped, so this method never throws NumberFormatException.
     */
    public static void checkFlavorsFor(PlayerMediaItem playerMediaItem) {
        if (playerMediaItem != null) {
            try {
                FlavorMapProvider.checkFlavors(Long.parseLong(playerMediaItem.getPlaybackStoreId()));
                playerMediaItem.getTitle();
            } catch (NumberFormatException e) {
                e.toString();
            }
        }
    }

    public static void inspectRenderers(PlaybackRenderer[] renderers) {
        for (PlaybackRenderer renderer : renderers) {
            int trackType = renderer.trackType;
        }
    }

    /**
     * Returns eight renderers in a fixed order: the first two factory-built SV renderers, two
     * custom audio renderers, the bridge renderer, two frame renderers and the data renderer. With
     * fewer than two factories, reading svAudioRenderers[1] throws ArrayIndexOutOfBoundsException;
     * renderers built from a third or later factory are created but left out of the result.
     */
    public static PlaybackRenderer[] createRenderers(Context context, Handler handler, AudioRendererListener audioRendererListener, TrackMarker trackMarker, RendererRegistry rendererRegistry, ListenerRegistry listenerRegistry) {
        CustomAudioRenderer customAudioRenderer = new CustomAudioRenderer(context, handler, audioRendererListener, new DecryptorWrapper(0));
        CustomAudioRenderer customAudioRenderer2 = new CustomAudioRenderer(context, handler, audioRendererListener, new DecryptorWrapper(0));
        PlaybackBridge4 playbackBridge4 = new PlaybackBridge4(context, handler, trackMarker, new DecryptorWrapper(1));
        PlaybackResources resources = PlaybackResources.INSTANCE;
        ArrayList factories;
        // The factory list is read under the resources lock, right after prepare, but the same
        // list reference is still used after the lock is released.
        synchronized (resources) {
            resources.prepare();
            resources.factories.size();
            factories = resources.factories;
        }
        SVAudioRenderer[] svAudioRenderers = new SVAudioRenderer[factories.size()];
        int size = factories.size();
        for (int index = 0; index < size; index++) {
            svAudioRenderers[index] = ((AudioSessionManager) factories.get(index)).createRenderer(handler, audioRendererListener, context);
        }
        FrameRenderer frameRenderer = new FrameRenderer(rendererRegistry, handler.getLooper());
        FrameRenderer frameRenderer2 = new FrameRenderer(rendererRegistry, handler.getLooper());
        DataRenderer dataRenderer = new DataRenderer(listenerRegistry, handler.getLooper(), new DecryptorWrapper(2));
        return new PlaybackRenderer[]{svAudioRenderers[0], svAudioRenderers[1], customAudioRenderer, customAudioRenderer2, playbackBridge4, frameRenderer, frameRenderer2, dataRenderer};
    }

    public static void scanRenderers(PlaybackRenderer[] renderers) {
        for (PlaybackRenderer renderer : renderers) {
            int trackType = renderer.trackType;
        }
    }

    @Override
    public final void flushPendingSeek() {
        if (this.seekTargetMs != -1L) {
            this.eventHandler.obtainMessage(15, Pair.create(Long.valueOf(this.seekStartMs), Long.valueOf(this.seekTargetMs))).sendToTarget();
        }
        this.pendingSeekMs = -1L;
        this.seekStartMs = -1L;
        this.seekTargetMs = -1L;
    }

    /**
     * Builds one type-2 renderer message per renderer whose track type is 1 and sends it with the
     * volume as a Float payload. Each message is bound to the engine's current timeline and
     * window.
     */
    public final void setVolume(float volume) {
        Float payload = volume;
        for (PlaybackRenderer renderer : this.renderers) {
            if (renderer.trackType == 1) {
                PlayerEngine engine = this.player;
                RendererMessage volumeMessage = new RendererMessage(engine.internalPlayer, renderer, engine.playbackInfo.timeline, engine.getCurrentWindowIndex(), engine.internalPlayerHandler);
                boolean sent = volumeMessage.isSent;
                if (sent) {
                    throw new IllegalStateException();
                }
                volumeMessage.type = 2;
                if (sent) {
                    throw new IllegalStateException();
                }
                volumeMessage.payload = payload;
                volumeMessage.send();
            }
        }
    }

    @Override
    public final void onValue(int code) {
        if (code == 2002) {
            this.eventHandler.obtainMessage(3, new MediaPlayerException(11, new ErrorConditionException("ERROR acquiring playback lease code: " + code, 2034))).sendToTarget();
        } else if (code == 3063) {
            this.eventHandler.obtainMessage(3, new MediaPlayerException(10, new ErrorConditionException("ERROR acquiring playback lease code: " + code, 3063))).sendToTarget();
        } else {
            this.eventHandler.obtainMessage(3, new MediaPlayerException(4, new PlaybackLeaseException("ERROR acquiring playback lease code: " + code))).sendToTarget();
        }
    }

    /**
     * An unchanged size returns early. prepareCurrentItem calls this with 0 by 0 so that the first
     * real size of the next item differs and is reported.
     */
    public final void onVideoSizeChanged(int width, int height, float pixelRatio) {
        if (width == this.videoWidth && height == this.videoHeight) {
            return;
        }
        this.videoWidth = width;
        this.videoHeight = height;
        this.eventHandler.obtainMessage(13, width, height, Float.valueOf(pixelRatio)).sendToTarget();
    }

    @Override
    public final void onNamedValue(int code, String str) {
        MediaPlayerException mediaPlayerException;
        if (code == 2034) {
            mediaPlayerException = new MediaPlayerException(11, new ErrorConditionException("ERROR MSG: " + str, 2034));
        } else if (code == 3063) {
            mediaPlayerException = new MediaPlayerException(10, new ErrorConditionException("ERROR MSG: " + str, 3063));
        } else if (code == 3770) {
            // Code 3770 becomes type 6, and the item string is also stored under the "itemId"
            // detail so listeners can read it without parsing the message.
            mediaPlayerException = new MediaPlayerException(6, new ErrorConditionException("ERROR 3770 acquiring playback lease code: for item " + str, code));
            if (mediaPlayerException.details == null) {
                mediaPlayerException.details = new HashMap<>();
            }
            mediaPlayerException.details.put("itemId", str);
        } else if (code == 1000000 || code == 1000001 || code == 1000002) {
            skipToNext();
            return;
        } else {
            mediaPlayerException = new MediaPlayerException(0, new ErrorConditionException("ERROR MSG: " + str, code));
        }
        this.eventHandler.obtainMessage(3, mediaPlayerException).sendToTarget();
    }

    @Override
    public final void updateSourceInfo(long itemId) {
        MediaPeriodReleaser mediaPeriodReleaser = (MediaPeriodReleaser) this.currentSession.periodsByItemId.get(itemId);
        Bundle bundle = null;
        if (mediaPeriodReleaser != null) {
            ArrayList periods = mediaPeriodReleaser.periods;
            int size = periods.size();
            for (int index = 0; index < size; index++) {
                QueueMediaPeriod period = (QueueMediaPeriod) periods.get(index);
                if (period instanceof PlaybackAssetMediaPeriod) {
                    PlaybackAssetMediaPeriod playbackAssetMediaPeriod = (PlaybackAssetMediaPeriod) period;
                    if (playbackAssetMediaPeriod.downloadInfo != null) {
                        bundle = new Bundle();
                        bundle.putString("id", String.valueOf(playbackAssetMediaPeriod.downloadInfo.assetId));
                        bundle.putString("url", playbackAssetMediaPeriod.downloadInfo.url);
                        String str;
                        // Maps the source-type ordinal to a label. Ordinals 6 and 7 share a label,
                        // and any ordinal not listed gives "unknown".
                        switch (AudioQualityCodes.ordinalOf(playbackAssetMediaPeriod.downloadInfo.sourceType)) {
                            case 1:
                                str = "downloaded";
                                break;
                            case 2:
                                str = "cached";
                                break;
                            case 3:
                                str = "progressive-download";
                                break;
                            case 4:
                                str = "progressive-download-mini-sinf";
                                break;
                            case 5:
                                str = "cached-mini-sinf";
                                break;
                            case 6:
                            case 7:
                                str = "hls-progressive-download";
                                break;
                            default:
                                str = "unknown";
                                break;
                        }
                        bundle.putString("source", str);
                        bundle.putString("size", String.valueOf(playbackAssetMediaPeriod.downloadInfo.size));
                    } else {
                        bundle = null;
                    }
                } else if (period instanceof HlsStreamingPeriod) {
                    HlsStreamingPeriod hlsStreamingPeriod = (HlsStreamingPeriod) period;
                    bundle = new Bundle();
                    bundle.putString("source", "hls-streaming");
                    String url = hlsStreamingPeriod.url;
                    if (url == null) {
                        url = "";
                    }
                    bundle.putString("url", url);
                    String id = hlsStreamingPeriod.id;
                    if (id == null) {
                        id = "";
                    }
                    bundle.putString("id", id);
                }
                // Stops at the first period that produced a bundle, so later periods of the same
                // item are ignored.
                if (bundle != null) {
                    break;
                }
            }
        }
        // With no bundle, an entry left by an earlier call for the same item is kept as it was.
        if (bundle != null) {
            bundle.getString("source");
            bundle.getString("url");
            this.sourceBundles.put(itemId, bundle);
        }
    }

    /**
     * Removes pending message 17 from the stored handler, if there is one, then forgets that
     * handler; the argument is not used.
     */
    public final void cancelDelayedMessages(Handler handler) {
        Handler previousHandler = this.delayedHandler;
        if (previousHandler != null) {
            previousHandler.removeMessages(17);
        }
        this.delayedHandler = null;
    }

    /**
     * Builds a report text for message 20 (DRM) or message 21 (renderer) and returns at once for
     * any other message. The exception object is created only when the flag is true; that flag is
     * the file-URL test from onPlayerError, so only items with file URLs get one.
     */
    public final void reportException(Pair<String, Boolean> pair, int what) {
        String str = pair.first;
        boolean booleanValue = pair.second;
        Throwable reportedException;
        if (what == 20) {
            String concat = "Report Exception:  FairPlay Subscription null, Current Lease Information: null Exceptiontype: ".concat(" DRM ");
            String message = concat + " Error Message: " + str + " isDownloaded " + booleanValue;
            reportedException = booleanValue ? new SubscriptionException(message) : null;
        } else {
            if (what != 21) {
                return;
            }
            String concat = "Report Exception:  FairPlay Subscription null, Current Lease Information: null Exceptiontype: ".concat("  Renderer ");
            String message = concat + " Error Message: " + str + " isDownloaded " + booleanValue;
            reportedException = booleanValue ? new RendererReportException(message) : null;
        }
        if (booleanValue) {
            reportedException.toString();
        }
    }

    /**
     * Sorts an engine error by type. Type 0 carries an IOException and is classified below, type 1
     * carries a renderer error, type 2 carries a RuntimeException, and any other type yields no
     * error and reports nothing. Errors that get through go into a MediaPlayerException with the
     * current source, url and id as details, and the suppression rules at the end apply before it
     * is posted as message 3.
     */
    public final void onPlayerError(RendererException rendererException) {
        int errorType = rendererException.type;
        PlayerQueueItem playerQueueItem = this.currentQueueItem;
        PlayerMediaItem item = playerQueueItem != null ? playerQueueItem.getItem() : null;
        Bundle currentBundle = getCurrentBundle();
        if (currentBundle != null) {
            currentBundle.getString("source");
            currentBundle.getString("url");
        }
        int type = rendererException.type;
        Exception error;
        int reportedType;
        if (type == 0) {
            if (type != 0) {
                throw new IllegalStateException();
            }
            error = (IOException) rendererException.error;
            Throwable cause = error.getCause();
            Throwable innerCause = cause != null ? cause.getCause() : null;
            Throwable current = error;
            // Walks the whole cause chain. The first RecoverableException found while playing
            // marks recovery and re-prepares the current item, and the method returns without
            // reporting. When paused, the loop stops there and the error is reported as usual.
            while (current != null) {
                if (!(current instanceof RecoverableException)) {
                    current = current.getCause();
                    continue;
                }
                if (this.playWhenReady) {
                    this.recoveryPending = true;
                    prepareCurrentItem();
                    return;
                }
                break;
            }
            // A parser failure or an HTTP 416 response leads to a flavor check for the current
            // item.
            if (error instanceof ParserException2) {
                checkFlavorsFor(item);
            }
            if (error instanceof HttpResponseException && ((HttpResponseException) error).responseCode == 416) {
                checkFlavorsFor(item);
            }
            // Keeps type 8 from a MediaPlayerException that already has it; all other source
            // errors start as type 1.
            reportedType = error instanceof MediaPlayerException && ((MediaPlayerException) error).getType() == 8 ? 8 : 1;
            if (error instanceof SessionException) {
                this.currentSession.sessionErrorOccurred = true;
            }
            // For network-related errors the reported error becomes the deepest cause available,
            // at most two levels down, and the type becomes 14. For example, a
            // SocketTimeoutException whose cause A has cause B is reported as B.
            if (error instanceof NetworkUnreachableException || error instanceof InvalidAssetException || error instanceof SocketTimeoutException
                    || cause instanceof ConnectionException || error instanceof ConnectionException) {
                if (innerCause != null) {
                    error = (Exception) innerCause;
                } else if (cause != null) {
                    error = (Exception) cause;
                }
                reportedType = 14;
            }
            error.toString();
            Objects.toString(cause);
            Objects.toString(innerCause);
            if (error instanceof MediaPlayerException && cause instanceof ConnectionException) {
                reportedType = 14;
            }
            // The skip check runs on the error after any unwrapping above. Skipping to the next
            // item also needs both store-configuration flags set, so a type-8 error or an
            // unreachable network never skips here.
            boolean maySkip = !(error instanceof NetworkUnreachableException) && reportedType != 8;
            if (maySkip) {
                PlaybackStoreConfigurationImpl playbackStoreConfiguration = (PlaybackStoreConfigurationImpl) this.playerContext.getPlaybackStoreConfiguration();
                if (playbackStoreConfiguration.skipOnErrorEnabled && playbackStoreConfiguration.skipOnErrorAllowed) {
                    skipToNext();
                }
            }
        } else if (type != 1) {
            // Type 2 reports the RuntimeException as type 0. Any other type leaves error null, so
            // nothing below runs.
            if (type != 2) {
                error = null;
            } else {
                if (type != 2) {
                    throw new IllegalStateException();
                }
                error = (RuntimeException) rendererException.error;
            }
            reportedType = 0;
        } else {
            if (type != 1) {
                throw new IllegalStateException();
            }
            // Renderer errors get the asset URL, store id and playable flag added to their
            // message. The file-URL flag decides later, in reportException, whether a report
            // object is built.
            error = (Exception) rendererException.error;
            String message = error.getMessage();
            boolean isFileUrl;
            if (item != null) {
                String assetUrl;
                if (item.getAssetUrl() != null) {
                    assetUrl = item.getAssetUrl();
                    isFileUrl = URLUtil.isFileUrl(assetUrl);
                } else {
                    assetUrl = null;
                    isFileUrl = false;
                }
                message = message + " assetUrl " + assetUrl + " playbackId " + item.getPlaybackStoreId() + " is playable " + item.isPlayableContent();
            } else {
                isFileUrl = false;
            }
            // A DrmException goes to reportException as message 20 and is reported as type 2
            // without skipping. Every other renderer error is reported as type 0 and skips to the
            // next item regardless of the store configuration; decoder errors also add their error
            // code to a message 21 report.
            if (error instanceof DrmException) {
                DrmException drmException = (DrmException) error;
                this.eventHandler.obtainMessage(20, Pair.create(message, Boolean.valueOf(isFileUrl))).sendToTarget();
                reportedType = 2;
            } else {
                if (error instanceof AudioDecoderException) {
                    String decoderMessage = message + " error code " + ((AudioDecoderException) error).errorCode;
                    this.eventHandler.obtainMessage(21, Pair.create(decoderMessage, Boolean.valueOf(isFileUrl))).sendToTarget();
                }
                reportedType = 0;
            }
            checkFlavorsFor(item);
            if (reportedType != 2) {
                skipToNext();
            }
        }
        if (error != null) {
            // A MediaPlayerException with deduplicate off clears the memory of the last error, so
            // it is never held back as a repeat.
            if (error instanceof MediaPlayerException && !((MediaPlayerException) error).deduplicate) {
                this.lastError = null;
            }
            Throwable previousError = this.lastError;
            // Consecutive invalid-asset errors and repeats of the same message are reported only once.
            boolean shouldReport = !(previousError != null && previousError instanceof InvalidAssetException && error instanceof InvalidAssetException);
            if (previousError != null && previousError.getMessage() != null && this.lastError.getMessage().equals(error.getMessage())) {
                shouldReport = false;
            }
            Objects.toString(this.lastError);
            if (shouldReport) {
                // The source, url and id details come from the current item's bundle; the string
                // "null" is used when no bundle has been recorded.
                MediaPlayerException mediaPlayerException = new MediaPlayerException(reportedType, error);
                String string = currentBundle != null ? currentBundle.getString("source") : "null";
                if (mediaPlayerException.details == null) {
                    mediaPlayerException.details = new HashMap<>();
                }
                mediaPlayerException.details.put("source", string);
                String string2 = currentBundle != null ? currentBundle.getString("url") : "null";
                if (mediaPlayerException.details == null) {
                    mediaPlayerException.details = new HashMap<>();
                }
                mediaPlayerException.details.put("url", string2);
                String string3 = currentBundle != null ? currentBundle.getString("id") : "null";
                if (mediaPlayerException.details == null) {
                    mediaPlayerException.details = new HashMap<>();
                }
                mediaPlayerException.details.put("id", string3);
                this.eventHandler.obtainMessage(3, mediaPlayerException).sendToTarget();
            }
            // Stored even when the report was suppressed, so a long run of identical errors
            // produces only the first report.
            this.lastError = error;
        }
    }

    /**
     * Resolves a queue index to its provider while holding the queue controller's lock. Each
     * packed key holds the provider id in its high 32 bits and the provider's own index in its low
     * 32 bits; for example, key 0x0000000300000007 gives provider 3, index 7. A negative or
     * out-of-range index, or a missing provider, does nothing.
     */
    public final void dispatchToProvider(MediaFormatHolder mediaFormatHolder, int index) {
        PlaybackQueueController playbackQueueController = this.queueManager;
        synchronized (playbackQueueController) {
            if (index >= 0) {
                PackedLongArray itemKeys = playbackQueueController.itemKeys;
                if (index < itemKeys.size) {
                    long key = itemKeys.get(index);
                    int providerIndex = (int) (key & 0xffffffffL);
                    PlaybackQueueItemProvider playbackQueueItemProvider = (PlaybackQueueItemProvider) playbackQueueController.providers.get((int) (key >> 32));
                    if (playbackQueueItemProvider != null) {
                        playbackQueueItemProvider.populateFormat(mediaFormatHolder, providerIndex);
                    }
                }
            }
        }
    }

    /**
     * Brings the cached index, item id and item in line with the engine after a timeline change.
     * Reason 0 is treated as a period transition, 1 as a seek, and callers pass -1 to reset. An
     * empty timeline gives index -1. Listeners hear about the new item only when the item actually
     * changes, or when a period transition happens while repeat is on.
     */
    public final void transitionTo(PlaybackTimeline timeline, int reason) {
        int newIndex;
        if (timeline != null && timeline.isEmpty()) {
            newIndex = -1;
        } else {
            newIndex = this.player.getCurrentWindowIndex();
        }
        boolean periodTransition = reason == 0;
        boolean seekTransition = reason == 1;
        boolean indexChanged = this.currentQueueIndex_DO_NOT_USE != newIndex;
        long playbackQueueId = this.currentQueueItem != null ? this.currentQueueItem.getPlaybackQueueId() : -1L;
        PlayerQueueItem itemAtIndex = this.queueManager.getItemAtIndex(newIndex);
        boolean itemChanged = playbackQueueId != (itemAtIndex != null ? itemAtIndex.getPlaybackQueueId() : -1L);
        // The session's released flag is cleared by a period transition and set by a seek. Any
        // other reason leaves it unchanged, even when the index moved.
        if (indexChanged || periodTransition || seekTransition) {
            QueueStreamRegistry queueStreamRegistry = this.currentSession;
            if (reason == 0) {
                queueStreamRegistry.released = false;
            } else if (reason == 1) {
                queueStreamRegistry.released = true;
            }
        }
        PlayerQueueItem previousItem = this.currentQueueItem;
        int previousIndex = this.currentQueueIndex_DO_NOT_USE;
        this.currentQueueIndex_DO_NOT_USE = newIndex;
        if (indexChanged || itemChanged || periodTransition) {
            if (this.currentQueueIndex_DO_NOT_USE != -1) {
                this.player.getCurrentPosition();
                if (periodTransition) {
                    // On a natural advance, the ended item is reported at its full metadata
                    // duration, not at the engine position sampled just above.
                    this.positionMs = previousItem.getItem().getDuration();
                }
                if (previousItem != null) {
                    Message obtainMessage = this.eventHandler.obtainMessage(10, previousItem);
                    MessageLongs.writeLong(obtainMessage, this.positionMs);
                    obtainMessage.sendToTarget();
                }
            }
            // The queue controller's own current index is updated first, so the key and item read
            // back here belong to the new index.
            this.queueManager.setCurrentIndex(this.currentQueueIndex_DO_NOT_USE);
            this.currentQueueItemId = this.queueManager.getKeyAt(this.currentQueueIndex_DO_NOT_USE);
            this.currentQueueItem = this.queueManager.getItemAtIndex(this.currentQueueIndex_DO_NOT_USE);
            boolean repeating = this.queueManager.getRepeatMode() != 0;
            // Repeating a single item keeps the same queue id, so the repeat test is what still
            // lets a period transition notify listeners and restart tracking.
            if (itemChanged || (periodTransition && repeating)) {
                if (reason != -1 && this.currentQueueItem != null) {
                    PlaybackMetrics playbackMetrics = this.positionTracker;
                    this.queueManager.getKeyAt(previousIndex);
                    long itemId = this.currentQueueItemId;
                    // Reason 1 starts metrics tracking with code 3 at the current elapsed time,
                    // and reason 0 starts a seek record for the new item id.
                    if (reason == 0 || reason == 1) {
                        if (reason == 1) {
                            playbackMetrics.startTracking(3, itemId, SystemClock.elapsedRealtime());
                        } else {
                            playbackMetrics.startSeek(itemId);
                        }
                    }
                }
                // Message 4 carries the old and new index, message 6 the new upcoming list;
                // positionMs then returns to -1 so a stale value is not attached to the next
                // item-ended report.
                this.eventHandler.obtainMessage(4, previousIndex, this.currentQueueIndex_DO_NOT_USE).sendToTarget();
                this.eventHandler.obtainMessage(6, this.queueManager.getUpcomingItems()).sendToTarget();
                this.positionMs = -1L;
            }
        }
    }

    @Override
    public final void onModeChanged(PlaybackModeContainer playbackModeContainer) {
        this.eventHandler.obtainMessage(26, playbackModeContainer).sendToTarget();
    }

    @Override
    public final void onItemsAdded(PlaybackQueueItemsAdded playbackQueueItemsAdded) {
        this.eventHandler.obtainMessage(7, playbackQueueItemsAdded).sendToTarget();
    }

    @Override
    public final void onQueueChanged(PlaybackQueueManager playbackQueueManager) {
        this.positionMs = getCurrentPosition();
        PlayerQueueItem playerQueueItem = this.currentQueueItem;
        if (playerQueueItem != null) {
            Message obtainMessage = this.eventHandler.obtainMessage(10, playerQueueItem);
            MessageLongs.writeLong(obtainMessage, this.positionMs);
            obtainMessage.sendToTarget();
        }
        prepareCurrentItem();
        this.eventHandler.obtainMessage(6, playbackQueueManager.getUpcomingItems()).sendToTarget();
        this.lastError = null;
    }

    @Override
    public final void onItemChanged(PlaybackQueueManager playbackQueueManager, PlayerQueueItem playerQueueItem) {
        if (playerQueueItem.getPlaybackQueueId() == this.currentQueueItemId) {
            this.currentQueueItem = playbackQueueManager.getItemAtIndex(playbackQueueManager.getCurrentIndex());
            this.eventHandler.obtainMessage(12, playerQueueItem).sendToTarget();
        }
    }

    @Override
    public final void onQueueUpdated(PlaybackQueueManager playbackQueueManager, PlaybackQueueUpdate playbackQueueUpdate) {
        int insertionType = playbackQueueUpdate.getInsertionType();
        PlaybackQueueUpdate.UpdateType updateType = playbackQueueUpdate.updateType();
        int currentIndex = playbackQueueManager.getCurrentIndex();
        long keyOfCurrentIndex = playbackQueueManager.getKeyAt(currentIndex);
        // An empty current index stops the engine and resets the transition state with reason -1.
        if (currentIndex == -1) {
            this.currentQueueItem = null;
            this.player.stop();
            transitionTo(PlaybackTimeline.EMPTY, -1);
        } else if (insertionType == 7) {
            this.currentQueueItemId = keyOfCurrentIndex;
            this.player.setPlayWhenReady(this.recoveryPending);
        } else if (insertionType == 8) {
            this.currentQueueItemId = keyOfCurrentIndex;
            if (this.player.isPlaybackActive() && this.recoveryPending) {
                this.player.setPlayWhenReady(this.recoveryPending);
            } else if (!this.player.isPlaybackActive() && !this.recoveryPending) {
                this.player.setPlayWhenReady(this.recoveryPending);
            }
            try {
                PlayerEngine engine = this.player;
                long position = engine.getCurrentPosition();
                engine.seekTo(engine.getCurrentWindowIndex(), position);
            } catch (Exception e) {
                e.toString();
            }
        } else if (insertionType != 9 && keyOfCurrentIndex != this.currentQueueItemId && currentIndex >= 0 && currentIndex < this.readyCount) {
            try {
                this.player.seekTo(currentIndex, this.pendingSeekMs);
            } catch (SeekUnavailableException ignored) {
            }
        } else if (insertionType == 9) {
            this.player.internalPlayer.handlerWrapper.handler.obtainMessage(51).sendToTarget();
        } else if (updateType == PlaybackQueueUpdate.UpdateType.ITEM_AUDIO_QUALITY_CHANGED) {
            this.player.internalPlayer.handlerWrapper.handler.obtainMessage(50).sendToTarget();
        }
        this.eventHandler.obtainMessage(6, playbackQueueManager.getUpcomingItems()).sendToTarget();
    }

    @Override
    public final void onStateChanged(PlaybackQueueState playbackQueueState) {
        this.eventHandler.obtainMessage(18, playbackQueueState).sendToTarget();
    }

    public final void addListener(PlaybackCallback playbackCallback) {
        this.listeners.add(playbackCallback);
    }

    public final void addSeekListener(PlaybackErrorCallback playbackErrorCallback) {
        this.seekListeners.add(playbackErrorCallback);
    }

    @Override
    public final void onPlaybackError(Exception exc) {
        this.eventHandler.obtainMessage(3, new MediaPlayerException(3, exc)).sendToTarget();
    }

    /**
     * Sent as message 31. A null throwable marks the pending elements ready; any other value makes
     * handleMessage discard them.
     */
    public final void postError(Throwable th) {
        this.eventHandler.obtainMessage(31, th).sendToTarget();
    }

    @Override
    public final void onItemListChanged(ArrayList arrayList) {
        this.eventHandler.obtainMessage(11, arrayList).sendToTarget();
    }

    /**
     * Moves offset places from fromIndex. Returns false when no playable target exists, or when
     * the target equals the start while repeat is off; for example, a one-item queue with repeat
     * off cannot skip. Seek listeners are told before the move. With seekPlayer the engine seeks
     * and transitionTo later updates the cache; without it the cache and listeners are updated
     * here.
     */
    public final boolean skipItems(int offset, int fromIndex, boolean seekPlayer) {
        PlaybackQueueController playbackQueueController = this.queueManager;
        int targetIndex = playbackQueueController.wrapIndex(fromIndex + offset);
        // An unplayable target is replaced by searching forward through getRepeatIndex for a
        // positive offset, or backward through getPreviousIndex otherwise.
        if (!playbackQueueController.isPlayableAt(targetIndex)) {
            targetIndex = offset > 0 ? playbackQueueController.getRepeatIndex(targetIndex) : playbackQueueController.getPreviousIndex(targetIndex);
        }
        if (targetIndex == -1) {
            return false;
        }
        if (targetIndex == fromIndex && playbackQueueController.getRepeatMode() == 0) {
            return false;
        }
        for (PlaybackErrorCallback seekListener : this.seekListeners) {
            seekListener.onSkip(offset);
        }
        if (seekPlayer) {
            this.positionMs = getCurrentPosition();
            // The window position -9223372036854775807 is the same sentinel that
            // getCurrentPosition treats as no position, so no particular offset is requested.
            this.player.seekTo(targetIndex, -9223372036854775807L);
        } else {
            playbackQueueController.setCurrentIndex(targetIndex);
            this.currentQueueItemId = playbackQueueController.getKeyAt(targetIndex);
            this.currentQueueItem = playbackQueueController.getItemAtIndex(targetIndex);
            this.eventHandler.obtainMessage(4, fromIndex, targetIndex).sendToTarget();
            this.eventHandler.obtainMessage(6, playbackQueueController.getUpcomingItems()).sendToTarget();
        }
        // Any seek stored for the old item is dropped so it is not applied to the new one.
        this.pendingSeekMs = -1L;
        return true;
    }

    /**
     * Copies the stored format of the item into a new PlaybackFormat, and returns null when no
     * format is recorded for that id.
     */
    public final PlaybackFormat buildItemInfo(long itemId) {
        AudioTrackSelector audioTrackSelector = this.mediaItemStore;
        TrackFormat format;
        if (audioTrackSelector.formatsById.containsKey(itemId)) {
            format = (TrackFormat) audioTrackSelector.formatsById.get(itemId);
        } else {
            format = null;
        }
        if (format == null) {
            return null;
        }
        PlaybackFormat playbackFormat = new PlaybackFormat();
        playbackFormat.sampleRate = format.sampleRate;
        playbackFormat.bitsPerSample = format.bitsPerSample;
        playbackFormat.codec = format.codecs;
        playbackFormat.language = format.language;
        playbackFormat.formatType = format.formatType;
        playbackFormat.bytesPerFrame = format.bytesPerFrame;
        return playbackFormat;
    }

    @Override
    public final void onIndexChanged(int index) {
        this.eventHandler.obtainMessage(8, index, 0).sendToTarget();
    }

    /**
     * Records an engine state change and sends the matching notifications. Reaching state 3 while
     * playing clears lastError even when nothing else changed. An unchanged state and flag return
     * early. State 4 reports the item as ended once and stops the engine. Other states send status
     * and buffering changes, and state 1 resets the readiness flags. New values are stored last,
     * so every comparison uses the previous state.
     */
    public final void updatePlaybackState(int state, boolean playWhenReady) {
        if (playWhenReady && state == 3) {
            this.lastError = null;
        }
        if (this.playWhenReady == playWhenReady && this.playbackState == state) {
            return;
        }
        if (state == 4) {
            if (this.playbackState != state) {
                this.positionMs = getCurrentPosition();
                PlayerQueueItem playerQueueItem = this.currentQueueItem;
                if (playerQueueItem != null) {
                    Message obtainMessage = this.eventHandler.obtainMessage(10, playerQueueItem);
                    MessageLongs.writeLong(obtainMessage, this.positionMs);
                    obtainMessage.sendToTarget();
                }
                this.positionMs = -1L;
                this.player.stop();
            }
        } else {
            // Message 1 is sent only when the derived status changes; for example, going from (3,
            // false) to (3, true) turns status 2 into 1.
            int mediaStatus = toMediaStatus(this.playbackState, this.playWhenReady);
            int mediaStatus2 = toMediaStatus(state, playWhenReady);
            if (mediaStatus != mediaStatus2) {
                this.eventHandler.obtainMessage(1, mediaStatus, mediaStatus2).sendToTarget();
            }
            // Message 5 reports buffering as 1 when entering state 2 and as 0 when leaving it.
            if ((this.playbackState == 2 || state == 2) && this.playbackState != state) {
                this.eventHandler.obtainMessage(5, state == 2 ? 1 : 0, 0).sendToTarget();
            }
            if (state == 1) {
                this.readyCount = 0;
                this.isBuffering = false;
                this.isFinished = false;
                // Going from state 4 to state 1 sends message 19, which moves the queue back to
                // its start index.
                if (this.playbackState == 4) {
                    this.eventHandler.sendEmptyMessage(19);
                }
            }
        }
        // Deferred metrics are reported for the current item each time the engine enters state 3.
        if (this.playbackState != 3 && state == 3) {
            this.positionTracker.reportDeferred(this.currentQueueItemId);
        }
        this.playWhenReady = playWhenReady;
        this.playbackState = state;
    }

    @Override
    public final void onQueueLoaded(PlaybackQueueManager playbackQueueManager) {
    }

    @Override
    public final void onLoadError(Exception exc) {
        this.eventHandler.obtainMessage(3, new MediaPlayerException(3, exc)).sendToTarget();
    }

    public final boolean isSeekPending() {
        return this.isBuffering && !this.isFinished;
    }

    /**
     * Removes every item in the shuffle range, start through end inclusive, while holding the
     * queue controller's lock. The keys are copied out before any removal starts, so removing
     * items cannot disturb the walk over itemKeys. An empty shuffle range does nothing.
     */
    public final void clearQueuedItems() {
        PlaybackQueueController playbackQueueController = this.queueManager;
        synchronized (playbackQueueController) {
            if (!playbackQueueController.shuffleOrder.isEmpty()) {
                ArrayList<Long> keys = new ArrayList<>();
                for (int index = playbackQueueController.shuffleOrder.start; index <= playbackQueueController.shuffleOrder.end; index++) {
                    keys.add(Long.valueOf(playbackQueueController.itemKeys.get(index)));
                }
                for (int index = 0; index < keys.size(); index++) {
                    playbackQueueController.removeItem(keys.get(index).longValue());
                }
                playbackQueueController.shuffleOrder.reset();
            }
        }
    }

    @Override
    public final void onPositionChanged(int position) {
        this.eventHandler.obtainMessage(9, position, 0).sendToTarget();
    }

    /**
     * When a seek is possible (buffering and not finished), the target is clamped to the range
     * from 0 to the duration and reported as message 14 before the engine seeks. For example, a
     * duration of 200000 turns a request of 250000 into 200000, and a request of -5 into 0. With
     * nothing ready the target is stored for prepareCurrentItem; in any other case the request is
     * ignored.
     */
    public final void seekTo(long positionMs) {
        String.format("seekToPosition: %d", Long.valueOf(positionMs));
        try {
            if (isSeekPending()) {
                long max = Math.max(0L, Math.min(positionMs, this.player.getDuration()));
                this.seekStartMs = this.player.getCurrentPosition();
                this.seekTargetMs = max;
                this.eventHandler.obtainMessage(14, Pair.create(Long.valueOf(this.seekStartMs), Long.valueOf(this.seekTargetMs))).sendToTarget();
                this.player.seekTo(this.player.getCurrentWindowIndex(), max);
                return;
            }
            if (this.readyCount == 0) {
                this.pendingSeekMs = positionMs;
            }
        } catch (SeekUnavailableException e) {
            e.toString();
        }
    }

    @Override
    public final void onPlaybackPaused() {
        boolean enabled = this.playerContext.isAudioProcessingEnabled();
        for (PlaybackRenderer renderer : this.renderers) {
            if (renderer instanceof SVAudioRenderer) {
                PlayerEngine engine = this.player;
                RendererMessage optionMessage = new RendererMessage(engine.internalPlayer, renderer, engine.playbackInfo.timeline, engine.getCurrentWindowIndex(), engine.internalPlayerHandler);
                if (optionMessage.isSent) {
                    throw new IllegalStateException();
                }
                optionMessage.type = 10001;
                Boolean enabledPayload = enabled;
                if (optionMessage.isSent) {
                    throw new IllegalStateException();
                }
                optionMessage.payload = enabledPayload;
                optionMessage.send();
                PlayerEngine engine2 = this.player;
                RendererMessage volumeMessage = new RendererMessage(engine2.internalPlayer, renderer, engine2.playbackInfo.timeline, engine2.getCurrentWindowIndex(), engine2.internalPlayerHandler);
                if (volumeMessage.isSent) {
                    throw new IllegalStateException();
                }
                volumeMessage.type = 2;
                Float volume = 1.0F;
                if (volumeMessage.isSent) {
                    throw new IllegalStateException();
                }
                volumeMessage.payload = volume;
                volumeMessage.send();
            }
        }
    }

    public final PlayerQueueItem getCurrentQueueItem() {
        return this.currentQueueItem;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                for (PlaybackCallback listener : this.listeners) {
                    listener.onPlaybackStateChanged(this, message.arg1, message.arg2);
                }
                return true;
            case 2:
                for (PlaybackCallback listener : this.listeners) {
                    listener.onPlayerUpdated(this);
                }
                return true;
            case 3: {
                MediaPlayerException exception = (MediaPlayerException) message.obj;
                for (PlaybackCallback listener : this.listeners) {
                    listener.onPlayerError(this, exception);
                }
                // Listeners hear about every error first. Playback then stops only when the cause
                // is a PlaybackLeaseException or an ErrorConditionException with code 2034 or
                // 3063.
                if (!(exception.getCause() instanceof PlaybackLeaseException)) {
                    if (!(exception.getCause() instanceof ErrorConditionException)) {
                        return true;
                    }
                    int errorCode = ((ErrorConditionException) exception.getCause()).getErrorCode();
                    if (errorCode != 2034 && errorCode != 3063) {
                        return true;
                    }
                }
                stopPlayback();
                return true;
            }
            case 4:
                for (PlaybackCallback listener : this.listeners) {
                    listener.onCurrentItemChanged(this, message.arg1, message.arg2);
                }
                return true;
            case 5:
                for (PlaybackCallback listener : this.listeners) {
                    listener.onBufferingChanged(this, message.arg1 == 1);
                }
                return true;
            case 6: {
                List items = (List) message.obj;
                for (PlaybackCallback listener : this.listeners) {
                    listener.onUpcomingItemsChanged(this, items);
                }
                return true;
            }
            case 7:
                for (PlaybackCallback listener : this.listeners) {
                    listener.onItemsAdded(this, (PlaybackQueueItemsAdded) message.obj);
                }
                return true;
            case 8:
                for (PlaybackCallback listener : this.listeners) {
                    listener.onIndexChanged(this, message.arg1);
                }
                return true;
            case 9:
                for (PlaybackCallback listener : this.listeners) {
                    listener.onPositionChanged(this, message.arg1);
                }
                return true;
            case 10:
                for (PlaybackCallback listener : this.listeners) {
                    listener.onItemEnded(this, (PlayerQueueItem) message.obj, MessageLongs.readLong(message));
                }
                return true;
            case 11:
                for (PlaybackCallback listener : this.listeners) {
                    listener.onItemListChanged(this, (List) message.obj);
                }
                return true;
            case 12:
                for (PlaybackCallback listener : this.listeners) {
                    listener.onItemChanged(this, (PlayerQueueItem) message.obj);
                }
                return true;
            case 13:
                for (PlaybackCallback listener : this.listeners) {
                    listener.onVideoSizeChanged(this, message.arg1, message.arg2, ((Float) message.obj).floatValue());
                }
                return true;
            case 14: {
                Pair positions = (Pair) message.obj;
                for (PlaybackCallback listener : this.listeners) {
                    listener.onSeekStarted(this, ((Long) positions.first).longValue(), ((Long) positions.second).longValue());
                }
                return true;
            }
            case 15: {
                Pair positions = (Pair) message.obj;
                for (PlaybackCallback listener : this.listeners) {
                    listener.onSeekCompleted(this, ((Long) positions.first).longValue(), ((Long) positions.second).longValue());
                }
                return true;
            }
            case 16: {
                Set itemSet = (Set) message.obj;
                for (PlaybackCallback listener : this.listeners) {
                    listener.onItemSetChanged(this, itemSet);
                }
                return true;
            }
            case 17:
                break;
            case 18:
                for (PlaybackCallback listener : this.listeners) {
                    listener.onQueueStateChanged((PlaybackQueueState) message.obj);
                }
                break;
            // Restarts from the queue's start index, paused and without recovery, by preparing
            // that item. When the queue has no start index, the transition state is reset to empty
            // instead.
            case 19: {
                int startIndex = this.queueManager.getStartIndex();
                if (startIndex != -1) {
                    this.queueManager.setCurrentIndex(startIndex);
                    this.recoveryPending = false;
                    this.player.setPlayWhenReady(false);
                    prepareCurrentItem();
                } else {
                    transitionTo(PlaybackTimeline.EMPTY, -1);
                }
                return true;
            }
            case 20:
                reportException((Pair) message.obj, 20);
                return true;
            case 21:
                reportException((Pair) message.obj, 21);
                return true;
            case 22: {
                Object event = message.obj;
                event.toString();
                for (PlaybackCallback listener : this.listeners) {
                    listener.onEventReceived(event);
                }
                return true;
            }
            case 23: {
                Object event = message.obj;
                event.toString();
                for (PlaybackCallback listener : this.listeners) {
                    listener.onEventCleared(event);
                }
                return true;
            }
            case 26:
                for (PlaybackCallback listener : this.listeners) {
                    listener.onPlaybackModeChanged(this, (PlaybackModeContainer) message.obj);
                }
                return true;
            case 27:
                for (PlaybackCallback listener : this.listeners) {
                    PlaybackEventInfo info = (PlaybackEventInfo) message.obj;
                    listener.onPlaybackEvent(info.category, info.code, info.message, info.extra);
                }
                return true;
            case 28:
                for (PlaybackCallback listener : this.listeners) {
                    listener.onRendererEvent(message.arg1, message.arg2);
                }
                return true;
            // From here on, elements are delivered as they arrive. Anything buffered early is sent
            // as one batch, followed by the pending batch if message 31 has already marked it
            // ready.
            case 29:
                this.elementsReady = true;
                if (!this.earlyElements.elements.isEmpty()) {
                    PlaybackElementBatch batch = new PlaybackElementBatch(0);
                    batch.elements.addAll(this.earlyElements);
                    for (PlaybackCallback listener : this.listeners) {
                        listener.onElementsReady(batch);
                    }
                    this.earlyElements.elements.clear();
                }
                if (this.pendingItemsReady) {
                    PlaybackElementBatch batch = new PlaybackElementBatch(0);
                    batch.elements.addAll(this.pendingItems);
                    for (PlaybackCallback listener : this.listeners) {
                        listener.onElementsReady(batch);
                    }
                    this.pendingItems.elements.clear();
                }
                return true;
            case 30: {
                // arg1 equal to 1 marks a deferred element, which always waits in pendingItems.
                // This is true even after an earlier flush, so it is delivered only by a later
                // message 29 or 31.
                boolean deferred = message.arg1 == 1;
                PlaybackElement element = (PlaybackElement) message.obj;
                Objects.toString(element);
                if (element != null) {
                    if (deferred) {
                        PlaybackElementBatch pending = this.pendingItems;
                        if (pending != null) {
                            pending.elements.add(element);
                            return true;
                        }
                    }
                    // Non-deferred elements go straight to listeners once message 29 has arrived
                    // and are buffered before that.
                    if (this.elementsReady) {
                        PlaybackElementBatch batch = new PlaybackElementBatch(0);
                        batch.elements.add(element);
                        for (PlaybackCallback listener : this.listeners) {
                            listener.onElementsReady(batch);
                        }
                    } else {
                        PlaybackElementBatch early = this.earlyElements;
                        if (early != null) {
                            early.elements.add(element);
                        }
                    }
                }
                return true;
            }
            case 31:
                // A failure discards the deferred elements. Success marks them ready; if message
                // 29 has already arrived they are delivered now through onPendingElementsReady,
                // and otherwise message 29 delivers them later through onElementsReady.
                if ((Throwable) message.obj != null) {
                    this.pendingItems.elements.clear();
                } else {
                    this.pendingItemsReady = true;
                    if (this.elementsReady) {
                        PlaybackElementBatch batch = new PlaybackElementBatch(0);
                        batch.elements.addAll(this.pendingItems);
                        for (PlaybackCallback listener : this.listeners) {
                            listener.onPendingElementsReady(batch);
                        }
                        this.pendingItems.elements.clear();
                    }
                }
                return true;
            case 32:
                for (PlaybackCallback listener : this.listeners) {
                    listener.onPlaybackCodeChanged(this, ((Integer) message.obj).intValue());
                }
                return true;
            default:
                return false;
        }
        return true;
    }

    /**
     * Returns the bundle stored for the current item's queue id, or null when there is no current
     * item or updateSourceInfo recorded none.
     */
    public final Bundle getCurrentBundle() {
        PlayerQueueItem playerQueueItem = this.currentQueueItem;
        if (playerQueueItem != null) {
            return this.sourceBundles.get(playerQueueItem.getPlaybackQueueId());
        }
        return null;
    }

    /**
     * Scans for renderers with track type 1 and a non-zero state. Each match overwrites the
     * earlier result, so the last matching renderer in the array wins. A base audio renderer
     * without a format or codec string is skipped. Returns null when nothing matches.
     */
    public final PlaybackFormat getPlaybackInfo() {
        PlaybackFormat playbackFormat = null;
        for (int index = 0; index < this.renderers.length; index++) {
            PlaybackRenderer renderer = this.renderers[index];
            int trackType = renderer.trackType;
            int state = renderer.state;
            if (trackType == 1 && state != 0) {
                if (renderer instanceof BaseAudioRenderer) {
                    TrackFormat format = ((BaseAudioRenderer) renderer).currentFormat;
                    if (format == null || format.codecs == null) {
                        continue;
                    }
                    playbackFormat = PlaybackFormat.fromFormat(format);
                    playbackFormat.toString();
                } else if (renderer instanceof SVAudioRenderer) {
                    SVAudioRenderer svAudioRenderer = (SVAudioRenderer) renderer;
                    playbackFormat = new PlaybackFormat();
                    playbackFormat.bitsPerSample = svAudioRenderer.bitsPerSample;
                    playbackFormat.sampleRate = svAudioRenderer.sampleRate;
                    // The codec is the lowercased MIME type without its "audio/" prefix; for
                    // example "Audio/MP4A-LATM" becomes "mp4a-latm".
                    playbackFormat.codec = svAudioRenderer.mimeType.toLowerCase().replace("audio/", "");
                    playbackFormat.language = svAudioRenderer.language;
                    playbackFormat.bytesPerFrame = svAudioRenderer.bytesPerFrame;
                    playbackFormat.formatType = 2;
                    playbackFormat.toString();
                }
                if (index == -1 && playbackFormat != null) {
                    return playbackFormat;
                }
            }
        }
        if (playbackFormat == null) {
            return playbackFormat;
        }
        playbackFormat.toString();
        return playbackFormat;
    }

    /**
     * Returns -1 when nothing is ready, when playback has finished, when the engine gives the
     * unset sentinel, or when the engine throws IndexOutOfBoundsException.
     */
    public final long getCurrentPosition() {
        if (this.readyCount == 0) {
            return -1L;
        }
        if (this.isFinished) {
            return -1L;
        }
        try {
            long position = this.player.getCurrentPosition();
            if (position != -9223372036854775807L) {
                return position;
            }
        } catch (IndexOutOfBoundsException ignored) {
        }
        return -1L;
    }

    /**
     * Returns -1 without a current index or after playback has finished. While nothing is ready,
     * when the engine gives the unset sentinel, or when the engine throws
     * IndexOutOfBoundsException, the current item's metadata duration is used instead; for
     * example, an unprepared item with metadata duration 180000 gives 180000.
     */
    public final long getDuration() {
        if (this.currentQueueIndex_DO_NOT_USE < 0) {
            return -1L;
        }
        if (this.isFinished) {
            return -1L;
        }
        try {
            long duration = this.readyCount > 0 ? this.player.getDuration() : -9223372036854775807L;
            if (duration == -9223372036854775807L) {
                PlayerQueueItem playerQueueItem = this.currentQueueItem;
                return playerQueueItem != null ? playerQueueItem.getItem().getDuration() : -1L;
            }
            return duration;
        } catch (IndexOutOfBoundsException e) {
            PlayerQueueItem playerQueueItem = this.currentQueueItem;
            return playerQueueItem != null ? playerQueueItem.getItem().getDuration() : -1L;
        }
    }

    public final PlaybackQueueController getQueueManager() {
        return this.queueManager;
    }

    public final int getPlaybackStatus() {
        return toMediaStatus(this.playbackState, this.playWhenReady);
    }

    /**
     * Moves the queue forward one item through skipItems, seeking the engine. If that succeeded
     * and the engine has dropped to state 1, the existing source is handed back to the internal
     * player through the same pending-prepare bookkeeping as prepareCurrentItem.
     */
    public final void skipToNext() {
        if (skipItems(1, this.queueManager.getCurrentIndex(), true)) {
            PlayerEngine engine = this.player;
            PlayerMediaSource mediaSource = engine.mediaSource;
            // Re-prepare the current media source when the player has gone idle.
            if (mediaSource != null && engine.playbackInfo.playbackState == 1) {
                engine.mediaSource = mediaSource;
                PlaybackInfoSnapshot snapshot = engine.getResetPlaybackInfo(false, false, true, 2);
                engine.hasPendingPrepare = true;
                engine.pendingOperationAcks++;
                engine.internalPlayer.handlerWrapper.handler.obtainMessage(0, 0, 0, mediaSource).sendToTarget();
                engine.updatePlaybackInfo(snapshot, false, 4, 1, false);
            }
        }
    }

    /**
     * Builds and starts a fresh media session for the queue's current index. With no current index
     * it clears the item and stops the engine unless the state is already 1. Otherwise the seek
     * target is chosen in priority order: pendingSeekMs, announced as a seek start; then
     * deferredSeekMs, used once; then the start of a window beyond index 0. pendingSeekMs is
     * cleared on both paths.
     */
    public final void prepareCurrentItem() {
        int currentIndex = this.queueManager.getCurrentIndex();
        // Resets the stored video size so the next item's first real size is reported.
        onVideoSizeChanged(0, 0, 1.0f);
        if (currentIndex == -1) {
            this.currentQueueItem = null;
            if (this.playbackState != 1) {
                this.player.stop();
                transitionTo(PlaybackTimeline.EMPTY, -1);
            }
        } else {
            // Bundles, readiness counters and the buffering flags from the previous item are reset
            // before the new session exists.
            this.sourceBundles.clear();
            this.readyCount = 0;
            this.isBuffering = false;
            this.isFinished = false;
            QueueStreamCallback queueStreamCallback = new QueueStreamCallback(this);
            // The session receives the current media status and the combined recovery or restart
            // flag at the moment it is built.
            QueueStreamRegistry session = new QueueStreamRegistry(this.queueManager, this.loadHelper, this.leaseManager, this.mediaSession, toMediaStatus(this.playbackState, this.playWhenReady), this.recoveryPending || this.restartPending, this.positionTracker, queueStreamCallback, this);
            this.currentSession = session;
            PlayerEngine engine = this.player;
            engine.mediaSource = session;
            PlaybackInfoSnapshot snapshot = engine.getResetPlaybackInfo(true, true, true, 2);
            engine.hasPendingPrepare = true;
            engine.pendingOperationAcks++;
            // The engine records a pending prepare and one more operation acknowledgement before
            // the prepare message with the new session is posted to its internal handler.
            engine.internalPlayer.handlerWrapper.handler.obtainMessage(0, 1, 1, session).sendToTarget();
            engine.updatePlaybackInfo(snapshot, false, 4, 1, false);
            this.restartPending = false;
            if (this.pendingSeekMs != -1L) {
                this.seekStartMs = this.player.getCurrentPosition();
                this.seekTargetMs = this.pendingSeekMs;
                this.eventHandler.obtainMessage(14, Pair.create(Long.valueOf(this.seekStartMs), Long.valueOf(this.seekTargetMs))).sendToTarget();
                this.player.seekTo(currentIndex, this.pendingSeekMs);
            } else {
                long deferredSeek = this.deferredSeekMs;
                if (deferredSeek != -1L) {
                    this.player.seekTo(currentIndex, deferredSeek);
                    this.deferredSeekMs = -1L;
                } else if (currentIndex > 0) {
                    this.player.seekTo(currentIndex, -9223372036854775807L);
                }
            }
            // The play flag is set last, so a recovery re-prepare resumes while a normal
            // preparation stays paused.
            this.player.setPlayWhenReady(this.recoveryPending);
        }
        this.pendingSeekMs = -1L;
    }

    public final void clearPools() {
        int primaryCount = this.primaryPool.count;
        int secondaryCount = this.secondaryPool.count;
    }

    public final void checkClock() {
    }

    /**
     * Pauses the engine, reports the current item as ended at its sampled position, and stops the
     * engine. If a seek was pending, that position is also saved in the playback properties and
     * kept as deferredSeekMs; for example, stopping at 42000 while buffering makes the next
     * preparation seek to 42000 unless a newer pendingSeekMs exists.
     */
    public final void stopPlayback() {
        this.sourceBundles.clear();
        this.pendingSeekMs = -1L;
        this.player.setPlayWhenReady(false);
        this.positionMs = getCurrentPosition();
        // Whether a seek was pending is read before the engine is stopped, and that earlier
        // reading decides whether the position is saved.
        boolean seekPending = isSeekPending();
        PlayerQueueItem playerQueueItem = this.currentQueueItem;
        if (playerQueueItem != null) {
            Message obtainMessage = this.eventHandler.obtainMessage(10, playerQueueItem);
            MessageLongs.writeLong(obtainMessage, this.positionMs);
            obtainMessage.sendToTarget();
        }
        this.player.stop();
        if (seekPending) {
            PlaybackPropertiesStore.savePosition(this.playerContext, this.currentQueueItemId, this.positionMs);
            this.deferredSeekMs = this.positionMs;
        }
    }
}
