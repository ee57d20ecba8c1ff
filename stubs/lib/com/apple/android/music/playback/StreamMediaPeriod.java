package com.apple.android.music.playback;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.extractor.metadata.icy.IcyHeaders;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the progressive media period of the Apple MusicKit SDK's media engine (no registry
 * serves it; the engine, which extracts and buffers samples, is not rebuilt): it holds what its
 * source creates it with, has no tracks and no samples, and is never prepared; releasing it
 * releases its loader.
 */
public final class StreamMediaPeriod implements MediaPeriod, CacheSizeListener {
    public static final Object DEFAULT_METADATA = new Object();
    /** What a progressive request asks of the server: the stream's metadata, interleaved. */
    public static final Map<String, String> REQUEST_HEADERS =
            Collections.singletonMap(IcyHeaders.REQUEST_HEADER_ENABLE_METADATA_NAME, IcyHeaders.REQUEST_HEADER_ENABLE_METADATA_VALUE);
    public static final Format METADATA_FORMAT = Format.createSampleFormat("icy", "application/x-icy");

    public final Uri uri;
    public final ManifestLoader dataSource;
    public final Extractor[] extractors;
    public final ExtractorConstants extractorConstants;
    public final DefaultLoadErrorPolicy loadErrorPolicy;
    public final ListenerSet eventListeners;
    public final BaseMediaSource source;
    public MediaPeriodCallback callback;
    public final String cacheKey;
    public final int flags;
    public final Loader loader = new Loader("StreamMediaPeriod:Loader");
    public final Handler handler;
    public SampleQueue[] sampleQueues = new SampleQueue[0];
    public boolean prepared;
    public boolean released;
    public StreamHeaders streamHeaders;
    /** The bytes a loader reads before it asks the period to go on. */
    public final long checkIntervalBytes = 1024 * 1024;
    /** The period buffers nothing, so it lets its loader go on whenever the loader asks. */
    public final LoadCondition loadCondition = new LoadCondition();
    public final Runnable continueLoadingTask = loadCondition::open;

    public StreamMediaPeriod(Uri uri, ManifestLoader dataSource, Extractor[] extractors, ExtractorConstants extractorConstants, DefaultLoadErrorPolicy loadErrorPolicy, ListenerSet eventListeners, BaseMediaSource source, MediaPeriodCallback callback, String cacheKey, int flags) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.extractors = extractors;
        this.extractorConstants = extractorConstants;
        this.loadErrorPolicy = loadErrorPolicy;
        this.eventListeners = eventListeners;
        this.source = source;
        this.callback = callback;
        this.cacheKey = cacheKey;
        this.flags = flags;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** A new sample queue for the track, kept with the period's others. */
    public SampleQueue createTrackOutput(TrackKey key) {
        SampleQueue queue = new SampleQueue(callback, extractorConstants);
        sampleQueues = Arrays.copyOf(sampleQueues, sampleQueues.length + 1);
        sampleQueues[sampleQueues.length - 1] = queue;
        return queue;
    }

    @Override
    public void prepareAt(PrepareRequest prepareRequest, long playbackPositionUs) {
    }

    @Override
    public RendererTracks getTrackGroups() {
        return new RendererTracks();
    }

    @Override
    public long getBufferedPositionUs() {
        return -9223372036854775807L;
    }

    @Override
    public long seekToPosition(long playbackPositionUs) {
        return playbackPositionUs;
    }

    @Override
    public long selectTracksAt(long playbackPositionUs, TimeRange timeRange) {
        return playbackPositionUs;
    }

    @Override
    public long selectTracks(PlaybackRenderer[] enabledRenderers, boolean[] enabledRendererFlags, MediaStream[] newStreams, boolean[] resetDecoders, long positionUs) {
        return positionUs;
    }

    @Override
    public void discardBufferTo(long positionUs, boolean toKeyframe) {
    }

    @Override
    public void discardBuffer() {
    }

    @Override
    public long getPosition() {
        return 0L;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public long getDuration() {
        return -9223372036854775807L;
    }

    @Override
    public void seekTo(long positionMillis) {
    }

    @Override
    public boolean isBufferedAt(long position) {
        return false;
    }

    @Override
    public void updateCacheSize() {
    }
}
