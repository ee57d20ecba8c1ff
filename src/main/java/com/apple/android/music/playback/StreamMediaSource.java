/*
 * Media source for a single stream URI. Preparation publishes a one-period timeline built from the
 * stored position value, the seekable flag, the dynamic flag and the manifest. Each created period
 * gets its own manifest loader and fresh renderers, and releasing a period empties its sample
 * queues and stops its loader and handler. The data source factory is expected to be a
 * PlaybackConfig, whose loader factory, player context, cookie manager, listener and timeouts
 * configure every request.
 */
package com.apple.android.music.playback;

import android.net.Uri;

import java.util.Iterator;
import java.util.UUID;

public final class StreamMediaSource extends BaseMediaSource implements PlaybackMarker9 {
    public final DefaultLoadErrorPolicy loadErrorPolicy;
    public final PlaybackMarker3 dataSourceFactory;
    public boolean isDynamic;
    public final ExtractorConstants extractorConstants;
    public final int loadFlags;
    public final Object manifest;
    public long pendingPositionUs;
    public final RendererFactory streamsProvider;
    public final String streamKey;
    public boolean isSeekable;
    public final Uri uri;

    public StreamMediaSource(Uri uri, PlaybackMarker3 dataSourceFactory, RendererFactory streamsProvider, DefaultLoadErrorPolicy loadErrorPolicy, String streamKey, int flags) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.streamsProvider = streamsProvider;
        this.extractorConstants = ExtractorConstants.DEFAULT_EXTRACTORS;
        this.loadErrorPolicy = loadErrorPolicy;
        this.streamKey = streamKey;
        this.loadFlags = flags;
        // Starts as the sentinel for an unknown time; prepareSourceInternal passes this value as
        // both of the timeline's first two time arguments.
        this.pendingPositionUs = -9223372036854775807L;
        this.manifest = null;
    }

    @Override
    public final void maybeThrowSourceError() {
    }

    @Override
    public final void prepareSourceInternal(LoadEventListener transferListener) {
        // Throws NullPointerException if the extractor constants are missing.
        this.extractorConstants.getClass();
        long delayUs = this.pendingPositionUs;
        boolean isSeekable = this.isSeekable;
        boolean isDynamic = this.isDynamic;
        this.pendingPositionUs = delayUs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        long j = this.pendingPositionUs;
        refreshSourceInfo(new SinglePeriodTimeline(j, j, this.isSeekable, false, this.isDynamic, this.manifest));
    }

    @Override
    public final MediaPeriod createPeriod(MediaPeriodId id, MediaPeriodCallback callback, long startPositionUs) {
        // This cast throws ClassCastException unless the factory given to the constructor is a
        // PlaybackConfig.
        PlaybackConfig playbackConfig = (PlaybackConfig) this.dataSourceFactory;
        Object requestKey = StreamRequest.DEFAULT_TAG;
        // Each period gets a fresh request with a new random UUID and the config's connect and
        // read timeouts as they are at this call, so timeout changes made earlier apply to it.
        ManifestLoader manifestLoader = new ManifestLoader(playbackConfig.loaderFactory, new StreamRequest(1, playbackConfig.playerContext.getUserAgent(), playbackConfig.playerContext, playbackConfig.cookieManager, UUID.randomUUID(), playbackConfig.loadEventListener, playbackConfig.connectTimeoutMs, playbackConfig.readTimeoutMs));
        Object periodKey = StreamMediaPeriod.DEFAULT_METADATA;
        // Renderers are created anew for each period, and the period's event listeners are scoped
        // to the given period id.
        return new StreamMediaPeriod(this.uri, manifestLoader, this.streamsProvider.createRenderers(), this.extractorConstants, this.loadErrorPolicy, new ListenerSet(this.eventDispatcher.listeners, id), this, callback, this.streamKey, this.loadFlags);
    }

    @Override
    public final void releasePeriod(MediaPeriod mediaPeriodInternal) {
        StreamMediaPeriod streamMediaPeriod = (StreamMediaPeriod) mediaPeriodInternal;
        // Sample queues are touched only if the period was prepared; each one is emptied before it
        // is released.
        if (streamMediaPeriod.prepared) {
            for (SampleQueue sampleQueue : streamMediaPeriod.sampleQueues) {
                sampleQueue.discardToEnd();
                sampleQueue.release();
            }
        }
        // Releasing the loader, removing every pending handler message and clearing the callback
        // keep queued work from reaching the caller after release; the released flag records that
        // state.
        streamMediaPeriod.loader.release(streamMediaPeriod);
        streamMediaPeriod.handler.removeCallbacksAndMessages(null);
        streamMediaPeriod.callback = null;
        streamMediaPeriod.released = true;
        ListenerSet listenerSet = streamMediaPeriod.eventListeners;
        listenerSet.handler.getClass();
        Iterator it = listenerSet.listeners.iterator();
        if (it.hasNext()) {
            EventDispatch.dispatch(it.next());
            throw null;
        }
    }

    @Override
    public final void maybeThrowError() {
        this.extractorConstants.getClass();
    }
}
