/*
 * Collects timing and source details for one playback request at a time and posts them as
 * key/value maps to a receiving handler. Mark methods read SystemClock.elapsedRealtime on the
 * calling thread, and each tracking method applies its change through runOnLooper, so field
 * updates are serialized on the processing looper. A session starts with startTracking or setItem
 * for an id, and id-bearing marks for any other id are ignored. When the session is complete,
 * reportMetrics sends message 22 and resets. Per-asset download records are kept by URI and
 * reported separately as message 23 when their download completes.
 */
package com.apple.android.music.playback;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.apple.android.music.playback.model.PlayerMediaItem;

import java.util.HashMap;
import java.util.Objects;

public final class PlaybackMetrics {

    /**
     * Sentinel for a timestamp that has not been recorded yet. reset() assigns it to every time
     * field, and reportMetrics refuses to report while a required one still holds it.
     */
    private static final long UNSET_TIME_US = -9223372036854775807L;

    /**
     * Load types map to the playback-trigger tag in reportMetrics; LOAD_TYPE_NONE adds no tag.
     */
    private static final int LOAD_TYPE_NONE = -1;
    private static final int LOAD_TYPE_USER = 1;
    private static final int LOAD_TYPE_TRANSITION = 2;
    private static final int LOAD_TYPE_SKIP = 3;

    /**
     * Stream source codes, turned into strings by addStreamSourceTag. setStreamInfo and
     * updateAssetSize may rewrite the progressive ones.
     */
    private static final int SOURCE_UNKNOWN = -1;
    private static final int SOURCE_DOWNLOADED = 1;
    private static final int SOURCE_CACHED = 2;
    private static final int SOURCE_PROGRESSIVE_DOWNLOAD = 3;
    private static final int SOURCE_STREAMED = 4;
    private static final int SOURCE_PROGRESSIVE_DOWNLOAD_FAST = 5;
    private static final int SOURCE_CACHE_FAST = 6;
    private static final int SOURCE_HLS_FAST_PATH = 7;
    private static final int SOURCE_HLS_SUB_PLAYBACK = 8;

    /**
     * Asset type codes, matched against both the media item's asset type and an asset record's
     * type.
     */
    private static final int ASSET_TYPE_PURCHASED = 1;
    private static final int ASSET_TYPE_UPLOADED = 2;
    private static final int ASSET_TYPE_CATALOG = 3;

    // Message codes sent to the reporting handler
    private static final int MESSAGE_PLAYBACK_METRICS = 22;
    private static final int MESSAGE_DOWNLOAD_METRICS = 23;

    private static final String PLAYBACK_TRIGGER_USER = "user-initiated";
    private static final String PLAYBACK_TRIGGER_TRANSITION = "natural-transition";
    private static final String PLAYBACK_TRIGGER_SKIP = "skip";

    private static final String DOWNLOAD_TRIGGER_PLAYBACK = "playback";

    private static final String STREAM_SOURCE_DOWNLOADED = "downloaded";
    private static final String STREAM_SOURCE_CACHED = "cached";
    private static final String STREAM_SOURCE_STREAMING = "streaming";
    private static final String STREAM_SOURCE_PROGRESSIVE_DOWNLOAD = "progressive-download";
    private static final String STREAM_SOURCE_PROGRESSIVE_DOWNLOAD_FAST = "progressive-download-fast";
    private static final String STREAM_SOURCE_CACHE_FAST = "cache-fast";
    private static final String STREAM_SOURCE_HLS_FAST_PATH = "hls-fast-path";
    private static final String STREAM_SOURCE_HLS_SUB_PLAYBACK = "hls-subplayback-dispatch";

    private static final String ASSET_TYPE_UPLOADED_STRING = "uploaded";
    private static final String ASSET_TYPE_MONGO_STRING = "catalog";
    private static final String ASSET_TYPE_PURCHASED_STRING = "purchased";
    private static final String ASSET_TYPE_LIVE_RADIO_STRING = "live-radio";

    //Unknown
    private static final String UNKNOWN = "Unknown";

    /**
     * Its handler reference is read each time a report is sent; if that yields no handler, the
     * report is dropped.
     */
    public final MetricsReceiver handlerHolder;
    /**
     * Handler on the processing looper, used by runOnLooper so the state below is changed on that
     * thread.
     */
    public final Handler handler;
    /**
     * Per-asset download records keyed by URI string. They are independent of the playback session
     * and survive reset.
     */
    public final HashMap<String, AssetRecord> assetRecords;

    /**
     * Id of the tracked request, -1 after reset. Most marks compare against it and drop updates
     * meant for other ids.
     */
    public long currentId;
    public String featureName;
    public PlayerMediaItem mediaItem;
    public long requestTimeMs;
    public long prepareCompletedMs;
    public long firstAudioFrameMs;
    public long firstDecodedBufferMs;
    public long assetRequestMs;
    public long assetRequestCompleteMs;
    public long bufferedBytes;
    public long bytesToPrepare;
    public int loadType;
    public int streamSource;
    public String assetQuality;
    public String assetUri;
    /**
     * Set only by startTracking and startSeek; reportMetrics does nothing while it is false.
     */
    public boolean active;
    public long playbackStartMs;
    public boolean waitedForLease;


    public PlaybackMetrics(HandlerHolder handlerHolder, Handler processingHandler) {
        this.handlerHolder = handlerHolder;
        // Runnables are posted through a new Handler bound to processingHandler's looper.
        handler = new Handler(processingHandler.getLooper());
        assetRecords = new HashMap<>();
        // Starts with every field unset and no current id.
        reset();
    }

    public final void setItem(final long id, final PlayerMediaItem item, final String featureName, final long requestTimeMs) {
        runOnLooper(new Runnable() {
            @Override
            public void run() {
                // Switching to another id discards the previous session's partial data. A repeat
                // call for the same id keeps the request time already recorded.
                if (currentId != id) {
                    reset();
                }

                currentId = id;
                mediaItem = item;
                PlaybackMetrics.this.featureName = featureName;

                if (PlaybackMetrics.this.requestTimeMs == UNSET_TIME_US) {
                    PlaybackMetrics.this.requestTimeMs = requestTimeMs;
                }
            }
        });
    }

    public final void setBufferedBytes(Uri uri, final long bufferedBytes) {
        Objects.toString(uri);

        if (uri == null || uri.toString() == null) {
            return;
        }

        final String assetUri = uri.toString();

        runOnLooper(new Runnable() {
            @Override
            public void run() {
                // Buffered bytes count only for the URI last given to setStreamInfo. Updates for
                // other URIs, or before any stream info arrives, are ignored.
                if (PlaybackMetrics.this.assetUri != null && PlaybackMetrics.this.assetUri.equals(assetUri)) {
                    PlaybackMetrics.this.bufferedBytes = bufferedBytes;
                }

            }
        });
    }

    public final void startTracking(final int loadType, final long id, final long requestTimeMs) {
        runOnLooper(new Runnable() {
            @Override
            public void run() {
                // Unlike setItem, tracking always starts fresh, even for the same id.
                reset();

                currentId = id;
                PlaybackMetrics.this.requestTimeMs = requestTimeMs;
                PlaybackMetrics.this.loadType = loadType;
                active = true;
            }
        });
    }

    public final void startSeek(final long id) {
        runOnLooper(new Runnable() {
            @Override
            public void run() {
                // Marks the session as a natural transition without resetting, then tries to
                // report. The report goes out only if every required timestamp is already present;
                // otherwise the attempt has no effect.
                currentId = id;
                loadType = LOAD_TYPE_TRANSITION;
                active = true;

                reportMetrics(id);
            }
        });
    }

    /**
     * Dropping the record means that asset's download completion no longer produces a report.
     */
    public final void removeAssetRecord(Uri uri) {
        if (uri == null || uri.toString() == null) {
            return;
        }

        final String uriString = uri.toString();
        runOnLooper(new Runnable() {
            @Override
            public void run() {
                AssetRecord record = assetRecords.get(uriString);
                if (record != null) {
                    assetRecords.remove(uriString);
                }
            }
        });
    }

    public final void addAssetRecord(Uri uri, final int p2pType, final String assetQuality, final long assetSize, final long enqueuedMs, final long prepareStartedMs, final long prepareCompletedMs) {
        Objects.toString(uri);

        if (uri == null || uri.toString() == null) {
            return;
        }

        final String uriString = uri.toString();
        runOnLooper(new Runnable() {
            @Override
            public void run() {
                // startTimeMs and enqueueTimeMs both take enqueuedMs, so the download report's
                // enqueue-ms is always 0 and the other offsets are measured from enqueue.
                AssetRecord record = new AssetRecord();
                record.assetType = p2pType;
                record.quality = assetQuality;
                record.size = assetSize;
                record.startTimeMs = enqueuedMs;
                record.enqueueTimeMs = enqueuedMs;
                record.prepareStartedMs = prepareStartedMs;
                record.prepareCompletedMs = prepareCompletedMs;
                assetRecords.put(uriString, record);

            }
        });
    }

    public final void markAssetRequested(final long id) {
        // The time is taken before posting, so queueing delay on the looper does not shift it.
        final long time = SystemClock.elapsedRealtime();
        runOnLooper(new Runnable() {
            @Override
            public void run() {
                if (currentId != id) {
                    return;
                }

                assetRequestMs = time;
            }
        });
    }

    public final void markAssetRequestComplete(final long id, final LeaseToken token) {
        final long time = SystemClock.elapsedRealtime();
        runOnLooper(new Runnable() {
            @Override
            public void run() {
                if (currentId != id) {
                    return;
                }

                assetRequestCompleteMs = time;
                // A non-null lease token clears waitedForLease, which is reported as it stands.
                if (token != null) {
                    waitedForLease = false;
                }

            }
        });
    }

    public final void markPrepareCompleted(final long id) {
        final long time = SystemClock.elapsedRealtime();
        runOnLooper(new Runnable() {
            @Override
            public void run() {
                if (currentId != id) {
                    return;
                }

                // Snapshots the bytes buffered so far, which reportMetrics sends only for
                // progressive sources. If no buffered count has arrived, the snapshot stays -1 and
                // is reported as 0.
                prepareCompletedMs = time;
                bytesToPrepare = bufferedBytes;
            }
        });
    }

    public final void markDownloadStarted(Uri uri) {
        Objects.toString(uri);

        if (uri == null || uri.toString() == null) {
            return;
        }

        final String uriString = uri.toString();
        final long time = SystemClock.elapsedRealtime();
        runOnLooper(new Runnable() {
            @Override
            public void run() {
                AssetRecord record = assetRecords.get(uriString);
                // Downloads for URIs without a record (never added, removed, or already reported)
                // are not timed.
                if (record == null) {
                    return;
                }

                record.downloadStartedMs = time;
            }
        });
    }

    public final void markDownloadComplete(Uri uri) {
        Objects.toString(uri);

        if (uri == null || uri.toString() == null) {
            return;
        }

        final String uriString = uri.toString();
        final long time = SystemClock.elapsedRealtime();
        runOnLooper(new Runnable() {
            @Override
            public void run() {
                finishDownloadRecord(uriString, time);
            }

        });
    }

    public final void markDecodedBuffer() {
        final long time = SystemClock.elapsedRealtime();
        runOnLooper(new Runnable() {
            @Override
            public void run() {
                // The first decoded buffer triggers reporting for the current session. If the
                // playback start or prepare times are still missing, the attempt is dropped and is
                // not retried here.
                firstDecodedBufferMs = time;
                reportMetrics(currentId);
            }
        });
    }

    public final void updateAssetSize(Uri uri, final long size) {
        Objects.toString(uri);

        if (uri == null || uri.toString() == null) {
            return;
        }

        final String uriString = uri.toString();
        runOnLooper(new Runnable() {
            @Override
            public void run() {

                // A zero size means nothing needs downloading, so a progressive-fast session is
                // reclassified as cache-fast. This happens even when no record exists for the URI.
                if (size == 0 && streamSource == SOURCE_PROGRESSIVE_DOWNLOAD_FAST) {
                    streamSource = SOURCE_CACHE_FAST;
                }

                AssetRecord record = assetRecords.get(uriString);
                if (record == null) {
                    return;
                }

                // A zero size also discards the record, so no download report is sent for it. A
                // positive size fills in the record only while its own size is unknown (0 or
                // below).
                if (size == 0) {
                    assetRecords.remove(uriString);
                } else if (record.size <= 0) {
                    record.size = size;
                }
            }
        });
    }

    public final void setStreamInfo(final long id, final String quality, final String uri, final int streamSource) {
        runOnLooper(new Runnable() {
            @Override
            public void run() {
                if (currentId != id) {
                    return;
                }

                assetQuality = quality;
                assetUri = uri;

                // Progressive sources are kept only for media items of type 1 or 5; for any other
                // type they are recorded as streamed. With no media item set, the given source is
                // stored unchanged.
                if (streamSource == PlaybackMetrics.SOURCE_PROGRESSIVE_DOWNLOAD || streamSource == PlaybackMetrics.SOURCE_PROGRESSIVE_DOWNLOAD_FAST) {
                    PlayerMediaItem item = PlaybackMetrics.this.mediaItem;
                    if (item != null) {
                        int type = item.getType();
                        if (type != 1 && type != 5) {
                            PlaybackMetrics.this.streamSource = PlaybackMetrics.SOURCE_STREAMED;
                            return;
                        }
                    }
                }

                PlaybackMetrics.this.streamSource = streamSource;
            }
        });
    }


    /**
     * Called from runnables on the processing looper. It reads and resets the shared fields
     * without other synchronization.
     */
    public final void reportMetrics(long id) {

        final long requestId = id;

        // Reports only for the current, active session, and only once the media item, asset
        // quality, request time, playback start, prepare-completed and first-decoded-buffer times
        // are all set. Otherwise it returns and keeps the state for a later attempt.
        if (requestId != currentId || !active || requestTimeMs == UNSET_TIME_US
                || mediaItem == null || assetQuality == null || requestTimeMs == UNSET_TIME_US
                || playbackStartMs == UNSET_TIME_US || prepareCompletedMs == UNSET_TIME_US || firstDecodedBufferMs == UNSET_TIME_US) {
            return;
        }

        MetricsReceiver handlerHolderVal = handlerHolder;
        HashMap<String, Object> hashMap = new HashMap<>();

        try {

            // All times are sent as offsets from requestTimeMs; missing asset request marks are
            // sent as 0.
            if (assetRequestMs != UNSET_TIME_US) {
                hashMap.put("asset-request-ms", assetRequestMs - requestTimeMs);
            } else {
                hashMap.put("asset-request-ms", 0);
            }

            if (assetRequestCompleteMs != UNSET_TIME_US) {
                hashMap.put("asset-request-complete-ms", assetRequestCompleteMs - requestTimeMs);
            } else {
                hashMap.put("asset-request-complete-ms", 0);
            }


            if (prepareCompletedMs != UNSET_TIME_US) {
                // Clamped at zero: a request at 1000 ms with prepare completed at 900 ms sends 0
                // instead of -100.
                long value = prepareCompletedMs - requestTimeMs;
                if (value < 0) {
                    value = 0;
                }
                hashMap.put("prepare-completed-ms", value);
            }

            if (playbackStartMs != UNSET_TIME_US) {
                // Only natural transitions carry a real start offset, and user and skip loads send
                // 0 here. playback-started-ms is sent for every load type.
                if (loadType == LOAD_TYPE_TRANSITION) {
                    hashMap.put("playback-start-offset-ms", playbackStartMs - requestTimeMs);
                } else {
                    hashMap.put("playback-start-offset-ms", 0);
                }

                hashMap.put("playback-started-ms", playbackStartMs - requestTimeMs);
            }

            if (firstAudioFrameMs != UNSET_TIME_US) {
                hashMap.put("first-audio-frame-ms", firstAudioFrameMs - requestTimeMs);
            }

            if (firstDecodedBufferMs != UNSET_TIME_US) {
                hashMap.put("first-decoded-buffer-ms", firstDecodedBufferMs - requestTimeMs);
            }

            if (featureName != null && !featureName.isEmpty()) {
                hashMap.put("feature-name", featureName);
            }

            hashMap.put("waitedForLease", waitedForLease);

            // A bytesToPrepare of -1 means no buffered count was captured, and it is sent as 0.
            if (streamSource == SOURCE_PROGRESSIVE_DOWNLOAD || streamSource == SOURCE_PROGRESSIVE_DOWNLOAD_FAST) {
                hashMap.put("bytes-to-prepare-completed", bytesToPrepare != -1 ? bytesToPrepare : 0);
            } else {
                hashMap.put("bytes-to-prepare-completed", 0);
            }

            try {
                // With LOAD_TYPE_NONE no playback-trigger key is added.
                if (loadType == LOAD_TYPE_USER) {
                    hashMap.put("playback-trigger", PLAYBACK_TRIGGER_USER);
                } else if (loadType == LOAD_TYPE_TRANSITION) {
                    hashMap.put("playback-trigger", PLAYBACK_TRIGGER_TRANSITION);
                } else if (loadType == LOAD_TYPE_SKIP) {
                    hashMap.put("playback-trigger", PLAYBACK_TRIGGER_SKIP);
                }
            } catch (Exception e) {
                e.toString();
            }

            addAssetTypeTag(hashMap);

            try {
                if (assetQuality != null) {
                    hashMap.put("asset-quality", assetQuality);
                }

            } catch (Exception e) {
                e.toString();
            }
            addStreamSourceTag(hashMap);

            hashMap.toString();
        } catch (Exception e) {
            e.toString();
        }

        // A missing handler drops the report, but the state is still reset below.
        Handler handler = (Handler) ((HandlerHolder) handlerHolderVal).handlerReference.get();
        if (handler != null) {
            handler.obtainMessage(MESSAGE_PLAYBACK_METRICS, hashMap).sendToTarget();
        }

        // Resetting clears active, so each session yields at most one playback report and later
        // attempts for the same id return early.
        reset();

    }

    /**
     * Reached from markDownloadComplete on the processing looper. Each milestone is timed from the
     * record's start: a start of 5000 ms and download completion at 5800 ms give
     * download-complete-ms 800.
     */
    public final void finishDownloadRecord(String uri, long time) {
        AssetRecord record = assetRecords.get(uri);
        if (record == null) {
            return;
        }

        record.downloadCompleteMs = time;

        MetricsReceiver handlerHolder = this.handlerHolder;
        HashMap<String, Object> hashMap = new HashMap<>();

        try {

            hashMap.put("download-trigger", DOWNLOAD_TRIGGER_PLAYBACK);

            // Unlike addAssetTypeTag, an unrecognized record type adds no asset-type key instead
            // of Unknown.
            switch (record.assetType) {
                case ASSET_TYPE_CATALOG:
                    hashMap.put("asset-type", ASSET_TYPE_MONGO_STRING);
                    break;
                case ASSET_TYPE_PURCHASED:
                    hashMap.put("asset-type", ASSET_TYPE_PURCHASED_STRING);
                    break;
                case ASSET_TYPE_UPLOADED:
                    hashMap.put("asset-type", ASSET_TYPE_UPLOADED_STRING);
                    break;

            }

            if (record.quality != null) {
                hashMap.put("asset-quality", record.quality);
            }

            // A size of -1 is left out of the report.
            if (record.size != -1) {
                hashMap.put("asset-size", record.size);
            }

            hashMap.put("enqueue-ms", record.enqueueTimeMs - record.startTimeMs);
            hashMap.put("prepare-started-ms", record.prepareStartedMs - record.startTimeMs);
            hashMap.put("prepare-completed-ms", record.prepareCompletedMs - record.startTimeMs);
            hashMap.put("download-started-ms", record.downloadStartedMs - record.startTimeMs);
            hashMap.put("download-complete-ms", record.downloadCompleteMs - record.startTimeMs);

        } catch (Exception e) {
            e.toString();
        }

        Handler handler = (Handler) ((HandlerHolder) handlerHolder).handlerReference.get();
        if (handler != null) {
            handler.obtainMessage(MESSAGE_DOWNLOAD_METRICS, hashMap).sendToTarget();
        }

        // The record is removed after sending, so each asset download is reported at most once.
        assetRecords.remove(uri);
    }

    public final void addAssetTypeTag(HashMap<String, Object> metrics) {
        if (mediaItem == null) {
            return;
        }

        try {

            // Live radio overrides the item's asset type.
            if (mediaItem.isLiveRadio()) {
                metrics.put("asset-type", ASSET_TYPE_LIVE_RADIO_STRING);
            } else {

                int assetType = mediaItem.getAssetType();

                switch (assetType) {

                    case ASSET_TYPE_PURCHASED:
                        metrics.put("asset-type", ASSET_TYPE_PURCHASED_STRING);
                        break;
                    case ASSET_TYPE_UPLOADED:
                        metrics.put("asset-type", ASSET_TYPE_UPLOADED_STRING);
                        break;
                    case ASSET_TYPE_CATALOG:
                        metrics.put("asset-type", ASSET_TYPE_MONGO_STRING);
                        break;
                    default:
                        metrics.put("asset-type", UNKNOWN);
                        break;
                }

            }

        } catch (Exception e) {
            e.toString();
        }
    }

    public final void addStreamSourceTag(HashMap<String, Object> metrics) {
        if (mediaItem == null) {
            return;
        }

        try {

            // Live radio is always tagged as streaming, whatever streamSource holds.
            if (mediaItem.isLiveRadio()) {
                metrics.put("stream-source", STREAM_SOURCE_STREAMING);
                return;
            }

            switch (streamSource) {
                case SOURCE_DOWNLOADED:
                    metrics.put("stream-source", STREAM_SOURCE_DOWNLOADED);
                    break;
                case SOURCE_CACHED:
                    metrics.put("stream-source", STREAM_SOURCE_CACHED);
                    break;
                case SOURCE_PROGRESSIVE_DOWNLOAD:
                    metrics.put("stream-source", STREAM_SOURCE_PROGRESSIVE_DOWNLOAD);
                    break;
                case SOURCE_STREAMED:
                    metrics.put("stream-source", STREAM_SOURCE_STREAMING);
                    break;
                case SOURCE_PROGRESSIVE_DOWNLOAD_FAST:
                    metrics.put("stream-source", STREAM_SOURCE_PROGRESSIVE_DOWNLOAD_FAST);
                    break;
                case SOURCE_CACHE_FAST:
                    metrics.put("stream-source", STREAM_SOURCE_CACHE_FAST);
                    break;
                case SOURCE_HLS_FAST_PATH:
                    metrics.put("stream-source", STREAM_SOURCE_HLS_FAST_PATH);
                    break;
                case SOURCE_HLS_SUB_PLAYBACK:
                    metrics.put("stream-source", STREAM_SOURCE_HLS_SUB_PLAYBACK);
                    break;
                default:
                    metrics.put("stream-source", UNKNOWN);
                    break;
            }

        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Clears only the per-session fields; featureName and assetRecords keep their values.
     */
    public final void reset() {
        currentId = -1;
        mediaItem = null;

        requestTimeMs = UNSET_TIME_US;
        prepareCompletedMs = UNSET_TIME_US;
        firstAudioFrameMs = UNSET_TIME_US;
        firstDecodedBufferMs = UNSET_TIME_US;
        playbackStartMs = UNSET_TIME_US;
        bufferedBytes = -1;
        bytesToPrepare = -1;
        assetRequestMs = UNSET_TIME_US;
        assetRequestCompleteMs = UNSET_TIME_US;
        loadType = LOAD_TYPE_NONE;
        streamSource = SOURCE_UNKNOWN;
        assetQuality = null;
        assetUri = null;
        active = false;
        waitedForLease = false;

    }

    /**
     * Lets callers off the looper request a report for an id. It succeeds only if that id is still
     * current and complete when the runnable runs.
     */
    public final void reportDeferred(final long id) {
        runOnLooper(new Runnable() {
            @Override
            public void run() {
                reportMetrics(id);
            }
        });
    }

    public final void markFirstAudioFrame() {
        final long time = SystemClock.elapsedRealtime();

        runOnLooper(new Runnable() {
            @Override
            public void run() {
                firstAudioFrameMs = time;
            }
        });
    }

    public final void markPlaybackStarted() {
        final long time = SystemClock.elapsedRealtime();

        runOnLooper(new Runnable() {
            @Override
            public void run() {
                playbackStartMs = time;
            }
        });
    }

    /**
     * Runs inline when already on the processing looper and posts otherwise. Calls from that
     * thread take effect immediately, and calls from other threads apply in the order they were
     * posted.
     */
    public final void runOnLooper(Runnable runnable) {
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

}
