/*
 * A media period that fetches asset details for a PlayerMediaItem before it can play, then builds
 * an inner period and delegates playback calls to it. prepareAt records the callback and position,
 * starts metrics, and submits or joins a shared request through AssetCallback. prepareAsset takes
 * the resulting AssetInfo, builds an HLS or progressive source, and creates the inner period.
 * Progressive periods are prepared at once; HLS ones are prepared when source info arrives. Until
 * the inner period exists, the delegating methods return fixed defaults. An asset error is kept
 * and thrown from discardBuffer.
 */
package com.apple.android.music.playback;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.apple.android.music.playback.model.PlayerMediaItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

public final class PlaybackAssetMediaPeriod implements MediaPeriod, PeriodCallback, PlaybackListener {

    public final PlaybackConfig dataSourceFactory;
    public final LoadEventListener allocator;
    public final EventDispatcher eventDispatcher;
    public final MediaPeriodId metadataHolder;
    public final MediaPeriodCallback transferListener;
    public final EventListener eventListener;
    /**
     * Null until prepareAsset builds a source; every delegating method checks it first.
     */
    public MediaPeriod mediaPeriod;
    public MediaLoader mediaSource;

    public final PlayerMediaItem mediaItem;
    public final AssetCallback assetManager;
    public PeriodCallback callback;
    /**
     * Kept so selectTracks can wrap new streams in DrmSampleStream with this asset's details.
     */
    public AssetInfo downloadInfo;

    /**
     * Set by onStop. It is passed as the force flag when a request task is created, and it makes
     * prepareAt mark pendingCancel.
     */
    public boolean stopRequested;
    public boolean streamSelected;
    /**
     * Keeps onPlaybackChanged from cancelling again. onRelease clears it.
     */
    public boolean pendingCancel;
    public final long timeOffsetUs;
    public final PlaybackMetrics metricsLogger;
    public final String playbackKey;
    public long startPositionMs;
    /**
     * Set by maybeThrowError; once true, metrics calls and source-info refreshes are skipped.
     */
    public boolean released;
    public long requestTimeMs;
    public long preparePositionUs;
    /**
     * Stored by prepareAsset when the asset URL is missing and rethrown on every discardBuffer
     * call.
     */
    public IOException pendingError;

    /**
     * allocator, metadataHolder, transferListener and metricKey are not checked and may be null.
     */
    public PlaybackAssetMediaPeriod(PlayerMediaItem mediaItem, PlaybackConfig dataSourceFactory, AssetCallback assetManager, EventListener eventListener, EventDispatcher eventDispatcher, LoadEventListener allocator, MediaPeriodId metadataHolder, MediaPeriodCallback transferListener, long timeOffsetUs, PlaybackMetrics performanceMeasurer, String metricKey) {
        Checks.checkNotNull(mediaItem);
        this.mediaItem = mediaItem;
        Checks.checkNotNull(dataSourceFactory);
        this.dataSourceFactory = dataSourceFactory;
        Checks.checkNotNull(assetManager);
        this.assetManager = assetManager;
        Checks.checkNotNull(eventListener);
        this.eventListener = eventListener;
        this.allocator = allocator;
        Checks.checkNotNull(eventDispatcher);
        this.eventDispatcher = eventDispatcher;
        this.timeOffsetUs = timeOffsetUs;
        this.metadataHolder = metadataHolder;
        this.transferListener = transferListener;
        Checks.checkNotNull(performanceMeasurer);
        this.metricsLogger = performanceMeasurer;
        this.playbackKey = metricKey;
    }

    /**
     * Any failure reading the duration, such as a null id, a non-Long value or a null to unbox,
     * yields -1.
     */
    public static long readDurationUs(MediaPeriodId periodId) {
        long durationUs;
        try {
            durationUs = (Long) periodId.durationUs;
        } catch (Exception e) {
            e.toString();
            durationUs = -1L;
        }

        return durationUs;
    }

    @Override
    public final long seekToPosition(long time) {
        return mediaPeriod == null ? 0L : mediaPeriod.seekToPosition(time);
    }

    @Override
    public final long selectTracksAt(long time, TimeRange timeRange) {
        return mediaPeriod == null ? 0L : mediaPeriod.selectTracksAt(time, timeRange);
    }

    @Override
    public final long selectTracks(PlaybackRenderer[] playbackRenderersArr, boolean[] retainFlags, MediaStream[] mediaStreamsArr, boolean[] resetFlags, long positionUs) {
        mediaItem.getPlaybackStoreId();
        mediaItem.getTitle();

        // On the first selection only, a nonzero offset replaces the position with offset * 1000
        // when enough of the item remains. With duration 3000000 and offset 30000, the remainder
        // of 2970000 exceeds 60000, so the position becomes 30000000. With duration 1000000 and
        // offset 995000, the remainder of 5000 is not above 10000, so the position is kept.
        if (!streamSelected && timeOffsetUs != 0L) {
            long durationUs = mediaItem.getDuration();
            long offset = timeOffsetUs;
            if (durationUs != -1L && offset >= 0L) {
                long remaining = durationUs - offset;

                if (durationUs < 1200000L) {
                    if (remaining > 10000L) {
                        positionUs = offset * 1000L;
                    }
                } else if (remaining > 60000L) {
                    positionUs = offset * 1000L;
                }
            }
        }

        // streamSelected stays false here, so the offset is applied again on a later call once the
        // inner period exists.
        if (mediaPeriod == null) {
            return 0L;
        }

        long selectedPositionUs = mediaPeriod.selectTracks(playbackRenderersArr, retainFlags, mediaStreamsArr, resetFlags, positionUs);

        // Each stream the inner period just reset is wrapped once; the instanceof check prevents
        // wrapping an already wrapped stream.
        for (int index = 0; index < mediaStreamsArr.length; ++index) {
            MediaStream mediaStream = mediaStreamsArr[index];
            if (mediaStream != null && resetFlags[index] && !(mediaStream instanceof DrmSampleStream)) {
                mediaStreamsArr[index] = new DrmSampleStream(mediaStream, downloadInfo, mediaStream.getTrackType());
            }
        }

        streamSelected = true;
        return selectedPositionUs;
    }

    @Override
    public final void discardBufferTo(long positionUs, boolean toKeyframe) {
        if (mediaPeriod == null) {
            return;
        }
        mediaPeriod.discardBufferTo(positionUs, toKeyframe);
    }

    @Override
    public final void onContinueLoadingRequested(ContinuousLoader source) {
        if (callback == null) {
            return;
        }
        callback.onContinueLoadingRequested(this);
    }

    /**
     * Builds the real source from the fetched asset. A missing URL is reported and stored instead,
     * leaving the inner period null.
     */
    public final void prepareAsset(AssetInfo assetInfo) {
        downloadInfo = assetInfo;
        String assetUrl = assetInfo.url;

        // Fail if we don't have an asset URL
        if (assetUrl == null) {
            pendingError = new IOException(new NullPointerException("Asset download url is null"));
            eventListener.onError(pendingError);
            return;
        }

        Uri assetUri = Uri.parse(assetUrl);
        boolean validUri = assetUri != null && MediaUriUtils.isValid(assetUri);
        int streamType = assetInfo.streamType;
        // The asset counts as HLS when its stream type is 7 or 8 or its format is "HLS".
        boolean isHls = streamType == 7 || streamType == 8 || Objects.equals(assetInfo.streamFormat, "HLS");

        SourceBuilder sourceFactory;

        if (isHls) {
            String title = String.valueOf(assetInfo.title);
            String assetId = String.valueOf(assetInfo.assetId);

            // For stream types other than 2, the asset id is tracked in the session registry under
            // the registry's lock, when both the manager and the registry exist.
            if (assetInfo.streamType != 2) {
                PlaylistInfo playlistInfo = new PlaylistInfo(assetId, title, assetInfo.contentId, assetInfo.url,
                        assetInfo.keyUri, assetInfo.keyServerUrl, assetInfo.keyCertUrl);
                playlistInfo.toString();
                long assetKey = assetInfo.assetId;
                AssetSessionManager sessionManager = AssetSessionManager.instance;
                if (sessionManager != null) {
                    AssetRegistry assetRegistry = sessionManager.assetRegistry;
                    if (assetRegistry != null) {
                        synchronized (assetRegistry) {
                            assetRegistry.track(assetKey);
                        }
                    }
                }
            }

            // The asset URL is handed on only when it passed MediaUriUtils.isValid; otherwise null
            // is passed.
            HlsSourceBuilder hlsSourceBuilder = new HlsSourceBuilder(new StreamSourceFactory(dataSourceFactory.playerContext.createHttpFactory(),
                    dataSourceFactory.playerContext, dataSourceFactory.cacheSessionFactory, assetId, assetId, title,
                    Uri.parse(assetInfo.keyServerUrl), Uri.parse(assetInfo.keyCertUrl), assetInfo.keyUri,
                    assetInfo.bitrate, validUri ? assetUrl : null, true));
            sourceFactory = hlsSourceBuilder;

            hlsSourceBuilder.setPrepareOptions(new PrepareOptions(true));

            PlaybackLoadErrorPolicy loadErrorPolicy = new PlaybackLoadErrorPolicy();

            // The builders reject changes once built, so each setting is guarded by the built
            // flag.
            if (hlsSourceBuilder.built) {
                throw new IllegalStateException();
            } else {
                hlsSourceBuilder.loadErrorPolicy = loadErrorPolicy;
            }
        } else {
            // A downloaded item without a valid URI has its local asset resolved before the
            // progressive source is built.
            if (mediaItem.isDownloaded() && !validUri) {
                LocalAssetResolver.resolve(assetInfo);
            }

            ProgressiveSourceFactory progressiveSourceFactory = new ProgressiveSourceFactory().withDefaults();
            ProgressiveSourceBuilder progressiveSourceBuilder = new ProgressiveSourceBuilder(dataSourceFactory, progressiveSourceFactory);
            sourceFactory = progressiveSourceBuilder;

            if (progressiveSourceBuilder.built) {
                throw new IllegalStateException();
            } else {
                progressiveSourceBuilder.listener = null;

                PlaybackRetryPolicy retryPolicy = new PlaybackRetryPolicy();
                if (progressiveSourceBuilder.built) {
                    throw new IllegalStateException();
                } else {
                    progressiveSourceBuilder.loadErrorPolicy = retryPolicy;
                    if (progressiveSourceBuilder.built) {
                        throw new IllegalStateException();
                    } else {
                        // 1048576 is 1024 × 1024.
                        progressiveSourceBuilder.bufferSize = 1048576;
                    }
                }
            }
        }

        mediaSource = sourceFactory.build(assetUri);
        // Source info listener
        MediaLoader loader = this.mediaSource;
        // The listener passes the HLS choice to onSourceInfoRefreshed, which prepares HLS periods
        // only after source info arrives.
        boolean isHlsSource = isHls;
        EventDispatcher listener = (sourceLoader, timeline) ->
                onSourceInfoRefreshed(isHlsSource, sourceLoader, timeline);

        // The source must be prepared before a period is created from it.
        loader.prepareSource(listener, allocator);

        mediaPeriod = loader.createPeriod(metadataHolder, transferListener, timeOffsetUs);
        eventListener.onSourceCreated(loader, listener);

        // Progressive periods are prepared right away, but only if prepareAt has already supplied
        // a callback.
        if (isHls || callback == null) return;

        if (mediaPeriod == null) {
            return;
        } else {
            mediaPeriod.prepareAt(this, preparePositionUs);
        }
    }

    @Override
    public final void prepareAt(final PeriodCallback callback, long positionUs) {
        mediaItem.getPlaybackStoreId();
        mediaItem.getTitle();
        this.callback = callback;
        // Stored so prepareAsset and onSourceInfoRefreshed can prepare the inner period at the
        // same position later.
        preparePositionUs = positionUs;

        long durationUs = PlaybackAssetMediaPeriod.readDurationUs(metadataHolder);

        if (!released) {
            metricsLogger.setItem(durationUs, mediaItem, playbackKey, startPositionMs);
            metricsLogger.markAssetRequested(durationUs);
        }

        requestTimeMs = SystemClock.elapsedRealtime();

        AssetRequestCallback requestCallback = new AssetRequestCallback(this, this);
        AssetCallback assetManager = this.assetManager;
        PlayerMediaItem item = mediaItem;
        boolean forceRequest = stopRequested;
        // The looper is required before the lock is taken, so a thread without one queues nothing.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalArgumentException("requestAsset must be called from a thread with an associated looper");
        }
        // The lock guards the shared pending maps. Items with the same key, e.g. endpoint type 1
        // and id 123 giving "1_123", share one task. Later periods for that item only add their
        // callback.
        synchronized (assetManager) {
            // Requests for the same item share one task and collect their callbacks
            String requestKey = item.getEndpointType() + "_" + item.getPlaybackStoreId();
            if (assetManager.pendingRequests.containsKey(requestKey)) {
                ((List) assetManager.pendingCallbacks.get(requestKey)).add(requestCallback);
            } else {
                AssetRequestTask requestTask = assetManager.createRequestTask(item, looper, assetManager, forceRequest);
                // With no task for the endpoint type, the error is reported at once and nothing is
                // registered.
                if (requestTask == null) {
                    requestCallback.onAssetError(item, new IOException("Unsupported asset endpoint type"));
                } else {
                    Future future = assetManager.executor.submit(requestTask);
                    ArrayList callbacks = new ArrayList<>(2);
                    callbacks.add(requestCallback);
                    assetManager.pendingRequests.put(requestKey, future);
                    assetManager.pendingCallbacks.put(requestKey, callbacks);
                    assetManager.pendingRequests.size();
                }
            }
        }

        // If onStop came first, pendingCancel is set so onPlaybackChanged will not cancel the
        // request.
        if (stopRequested) {
            pendingCancel = true;
        }
    }

    @Override
    public final void onPrepared(MediaPeriod source) {
        long durationUs;
        mediaItem.getPlaybackStoreId();
        mediaItem.getTitle();

        durationUs = readDurationUs(metadataHolder);
        if (!released) {
            metricsLogger.markPrepareCompleted(durationUs);
        }

        if (callback != null) {
            // The callback and event listener receive this wrapper, not the inner period that
            // reported readiness.
            callback.onPrepared(this);
        }

        EventListener listener = eventListener;
        if (listener != null) {
            listener.onPeriodPrepared(this);
        }
    }

    @Override
    public final void onPlaybackChanged(boolean cancel) {
        // Cancels at most once per pendingCancel cycle, and only after prepareAt has set a
        // callback.
        if (released || callback == null || pendingCancel) return;

        try {
            assetManager.cancelRequest(cancel);
        } catch (IOException e) {
            // An IOException from cancelRequest is printed, and the cancel is still marked as
            // done.
            e.printStackTrace();
        }
        pendingCancel = true;
    }

    public final void onSourceInfoRefreshed(boolean isHLS, MediaLoader mediaLoader, Timeline timeline) {
        if (released) {
            return;
        }

        this.eventDispatcher.onSourceInfo(mediaLoader, timeline);

        // This runs on each refresh, so an HLS inner period is prepared at the stored position
        // every time source info arrives.
        if (isHLS && callback != null && mediaPeriod != null) {
            mediaPeriod.prepareAt(this, preparePositionUs);
        }
    }

    @Override
    public final void onStop() {
        stopRequested = true;
    }

    @Override
    public final boolean isBufferedAt(long positionUs) {
        boolean buffered;
        if (mediaPeriod == null) {
            buffered = false;
        } else {
            buffered = mediaPeriod.isBufferedAt(positionUs);
        }

        return buffered;
    }

    @Override
    public final void seekTo(long positionUs) {
        if (mediaPeriod == null) {
            return;
        }
        mediaPeriod.seekTo(positionUs);
    }


    @Override
    public final boolean isReady() {
        boolean ready;
        if (mediaPeriod == null) {
            ready = false;
        } else {
            ready = mediaPeriod.isReady();
        }

        return ready;
    }

    @Override
    public final void maybeThrowError() {
        // Marks the period released rather than throwing; later metrics and source-info refreshes
        // are skipped.
        released = true;
    }

    @Override
    public final boolean needsReload() {
        if (mediaPeriod == null) return false;
        // True only when the inner period is a ProgressiveMediaPeriod.
        return mediaPeriod instanceof ProgressiveMediaPeriod;
    }

    @Override
    public final RendererTracks getTrackGroups() {
        if (mediaPeriod == null) {
            return null;
        } else {
            return mediaPeriod.getTrackGroups();
        }
    }

    @Override
    public final void onRelease() {
        if (pendingCancel) {
            pendingCancel = false;
        }
    }

    @Override
    public final long getPosition() {
        if (mediaPeriod == null) {
            return 0L;
        } else {
            return mediaPeriod.getPosition();
        }
    }

    @Override
    public final long getBufferedPositionUs() {
        if (mediaPeriod == null) {
            // Long.MIN_VALUE + 1 is returned until the inner period exists.
            return -9223372036854775807L;
        } else {
            return mediaPeriod.getBufferedPositionUs();
        }
    }

    @Override
    public final long getDuration() {
        if (mediaPeriod == null) {
            return 0L;
        } else {
            return mediaPeriod.getDuration();
        }
    }

    @Override
    public final void discardBuffer() throws IOException {
        if (mediaPeriod != null) {
            mediaPeriod.discardBuffer();
        }

        // The stored asset error is thrown on every call, after the inner buffer is discarded.
        IOException ioException = pendingError;
        if (ioException != null) throw ioException;
    }

    @Override
    public final String toString() {
        return "PlaybackAssetMediaPeriod{id = " + mediaItem.getPlaybackStoreId() + ", title = " + mediaItem.getTitle() + "}";
    }
}
