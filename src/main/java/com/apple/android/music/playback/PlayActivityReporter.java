/*
 * Builds play-activity metric records for playback starts, track changes and play ends, and queues
 * each one as background work carrying a PlayActivityEvent extra. Callers use the process-wide
 * instance from getInstance, and must call setQueueManager before reportPlayStart.
 * reportTrackChange creates an event, keeps it in previousEvent and sends it; reportPlayEnd later
 * completes that same object with end time and format details, sends it again and clears it. All
 * three paths run through fillCommonFields for position, device and app fields, and through
 * sendEvent, which drops empty events, marks item changes, normalises retryCount 9 events and
 * records the snapshots that later reports consult.
 */
package com.apple.android.music.playback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.JobIntentService;

import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.model.PlayerQueueItem;
import com.apple.android.music.playback.player.MediaPlayerContext;
import com.apple.android.music.playback.player.MediaPlayerContextFactory;
import com.apple.android.music.playback.preferences.MediaPlaybackPreferences;
import com.apple.android.music.playback.queue.PlaybackQueueManager;
import com.apple.android.music.playback.reporting.ReportingServiceApi26;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class PlayActivityReporter {
    /**
     * Process-wide instance, created on the first getInstance call and then reused.
     */
    public static PlayActivityReporter sharedInstance;
    public final Context context;
    public final String packageName;
    public final String versionName;
    public WeakReference<PlaybackQueueManager> queueManagerRef;
    /**
     * Snapshot of the last event passed to sendEvent; starts and ends copy its itemEndPosition
     * into expiryTime when its itemPlaybackState is 0.
     */
    public PlayActivityEvent currentEvent;
    /**
     * Last sent snapshot whose itemPlaybackState was 1; sendEvent derives the comparison
     * identifier for its item-change check from it.
     */
    public PlayActivityEvent lastTrackEvent;
    /**
     * Position that fillCommonFields writes into each event's expiryTime, clamped at 0; set by
     * reportPlayStart and reportTrackChange.
     */
    public long positionMillis = 0;
    /**
     * Track-change event kept after sending so reportPlayEnd can complete and resend the same
     * object; null once that end has been sent.
     */
    public MediaFormatHolder previousEvent;
    public long previousPositionMillis = 0;
    /**
     * Queue id of the item named as next by the last track change, or 0; reportPlayEnd looks up
     * pendingMetadata with it.
     */
    public long currentQueueId = 0;
    /**
     * Copied into codecProfile before incrementing, so the first start or end after a track change
     * gets 0, the next 1, and so on.
     */
    public int eventSequence = 0;
    /**
     * Formats keyed by playback queue id; when an entry exists it is used in place of the
     * controller's current playback info.
     */
    public final HashMap<Long, Format> pendingMetadata = new HashMap<>();
    public MediaFormatHolder pendingEvent;

    public PlayActivityReporter(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
        // Stays null when the package manager cannot find this package, and fillCommonFields then
        // writes null as the artist.
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // suppress
        }
        this.versionName = versionName;
    }

    /**
     * Synchronized so concurrent first calls build a single instance; the Context from the first
     * call is kept and later ones are ignored.
     */
    public static synchronized PlayActivityReporter getInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new PlayActivityReporter(context);
        }
        return sharedInstance;
    }

    /**
     * Only events with retryCount 4 or 7 are changed: lastAccessTime becomes 0 for a finished
     * controller, otherwise getDuration2(). The source must be a MediaPlaybackController or the
     * cast throws ClassCastException.
     */
    public static void updateTimestamp(PlaybackEventSource source, MediaFormatHolder metricsEvent) {
        switch (metricsEvent.retryCount) {
            case 4:
            case 7: {
                MediaPlaybackController controller = (MediaPlaybackController) source;
                metricsEvent.lastAccessTime = controller.isFinished
                        ? 0
                        : controller.getDuration2();
            }
        }
    }

    /**
     * Sends a start event (flags 0) with startTimeSec in cacheSize and position in priority. The
     * flags argument is used as a queue index, both for dispatch and for the queue lookup below.
     * queueManagerRef is dereferenced without a null check, so setQueueManager must have been
     * called first.
     */
    public final void reportPlayStart(PlaybackEventSource source, int position, final long expectedStartMillis, final long startTimeSec, boolean fromPause, byte[] modelInterface, int flags) {
        positionMillis = expectedStartMillis;
        MediaFormatHolder metricsEvent = new MediaFormatHolder();
        metricsEvent.flags = 0;
        metricsEvent.cacheSize = startTimeSec;
        metricsEvent.priority = position;
        if (null != modelInterface) {
            metricsEvent.initData = modelInterface;
        }
        MediaPlaybackController mediaPlaybackController = (MediaPlaybackController) source;
        mediaPlaybackController.dispatchToProvider(metricsEvent, flags);

        // fillCommonFields writes expiryTime from positionMillis, so it has to run before the
        // override below or that override would be lost.
        fillCommonFields(metricsEvent);
        updateTimestamp(source, metricsEvent);

        // When not resuming from pause and the last sent event has itemPlaybackState 0, its end
        // position replaces expiryTime, with negatives clamped: -20 gives 0 and 3500 gives 3500.
        if (!fromPause && metricsEvent.retryCount != 9 && !(currentEvent == null) && currentEvent.itemPlaybackState == 0) {
            long endPosition = currentEvent.itemEndPosition;
            metricsEvent.expiryTime = endPosition > 0 ? endPosition : 0;
        }

        long currentQueueID = 0;
        // If the manager has been collected or has no item at that index, the id stays 0.
        PlaybackQueueManager queueManager = queueManagerRef.get();
        if (queueManager != null) {
            PlayerQueueItem queueItem = queueManager.getItemAtIndex(flags);
            if (queueItem != null) {
                currentQueueID = queueItem.getPlaybackQueueId();
            }
        }

        PlaybackFormat track = null;

        if (pendingMetadata.containsKey(currentQueueID)) {
            track = PlaybackFormat.fromFormat(pendingMetadata.get(currentQueueID));
        }

        PlaybackFormat stream = mediaPlaybackController.getPlaybackInfo();

        if (track != null) {
            track.toString();
        }
        if (stream != null) {
            stream.toString();
        }

        // Pending metadata takes precedence and the controller's info is the fallback; both may be
        // null.
        if (track == null) {
            track = stream;
        }

        MediaFormatHolder.fillFormatDetails(metricsEvent.metadataMap, track);

        PlaybackFormat itemInfo = mediaPlaybackController.buildItemInfo(metricsEvent.endTimeUs);

        MediaFormatHolder.fillFormatDetails(metricsEvent.attributes, itemInfo);

        // Post-increment: the event carries the count as it was before this report.
        int oldSequence = eventSequence;
        eventSequence++;
        metricsEvent.bitRateBps = 0;
        metricsEvent.codecProfile = oldSequence;

        // sendEvent is itself synchronized, so this block only re-enters the same monitor.
        synchronized (this) {
            sendEvent(metricsEvent);
        }
    }

    /**
     * Sends a track-change event (flags 1), resets the sequence counter and
     * previousPositionMillis, keeps the event for the coming reportPlayEnd and records the next
     * item's queue id. The controller is notified through onTrackChangeReported only after
     * sending.
     */
    public final void reportTrackChange(PlaybackEventSource source, long positionMillis, long metricsOffsetMillis, boolean transitionToIdle, PlayerQueueItem nextPlayerQueueItem) {
        previousPositionMillis = 0;
        eventSequence = 0;

        MediaFormatHolder metricsEvent = new MediaFormatHolder();
        metricsEvent.flags = 1;

        MediaPlaybackController mediaPlaybackController = (MediaPlaybackController) source;
        mediaPlaybackController.dispatchToProvider(metricsEvent, mediaPlaybackController.currentQueueIndex);

        // On a transition to idle the position is kept only for a playable current item and only
        // above 500 ms: 1200 stays 1200, 400 becomes 0, and a missing or unplayable item gives 0.
        if (transitionToIdle) {
            this.positionMillis = 0;
            PlayerQueueItem queueItem = mediaPlaybackController.currentQueueItem;
            if (queueItem != null) {
                PlayerMediaItem item = queueItem.getItem();
                if (item != null && item.isPlayable()) {
                    this.positionMillis = positionMillis;
                    if (positionMillis <= 500) {
                        this.positionMillis = 0;
                    }
                }
            }
        } else {
            // A metricsOffsetMillis of -1 means no offset. Otherwise the offset is used only when
            // an earlier track-change event exists, and that event's cacheSize goes into
            // previousPositionMillis.
            if (metricsOffsetMillis != -1) {
                MediaFormatHolder previousTrackReport = previousEvent;
                if (previousTrackReport != null) {
                    this.positionMillis = metricsOffsetMillis;
                    previousPositionMillis = previousTrackReport.cacheSize;
                } else {
                    this.positionMillis = 0;
                }
            } else {
                this.positionMillis = positionMillis;
                if (positionMillis <= 500) {
                    this.positionMillis = 0;
                }
            }
        }

        fillCommonFields(metricsEvent);
        // Stored before sending, so reportPlayEnd later mutates this same object.
        previousEvent = metricsEvent;
        currentQueueId = nextPlayerQueueItem != null ? nextPlayerQueueItem.getPlaybackQueueId() : 0;

        synchronized (this) {
            sendEvent(metricsEvent);
        }

        mediaPlaybackController.onTrackChangeReported();
    }

    /**
     * Completes the event kept by the last reportTrackChange as an end (flags 0, priority 5,
     * endPlayTimeSec in cacheSize); does nothing when none is kept. A negative flags skips
     * dispatch to the provider.
     */
    public final void reportPlayEnd(PlaybackEventSource source, final long endPlayTimeSec, boolean transitionToIdle, byte[] modelInterface, int flags) {
        if (previousEvent == null) {
            return;
        }

        previousEvent.flags = 0;
        previousEvent.cacheSize = endPlayTimeSec;
        previousEvent.priority = 5;

        if (null != modelInterface) {
            previousEvent.initData = modelInterface;
        }

        if (flags >= 0) {
            ((MediaPlaybackController) source).dispatchToProvider(previousEvent, flags);
        }

        PlaybackFormat track = null;

        // Looks up the queue id recorded by the last track change, not the current index.
        if (pendingMetadata.containsKey(currentQueueId)) {
            track = PlaybackFormat.fromFormat(pendingMetadata.get(currentQueueId));
        }

        MediaPlaybackController mediaPlaybackController = (MediaPlaybackController) source;
        PlaybackFormat stream = mediaPlaybackController.getPlaybackInfo();

        if (track != null) {
            track.toString();
        }
        if (stream != null) {
            stream.toString();
        }

        if (track == null) {
            track = stream;
        }

        MediaFormatHolder.fillFormatDetails(previousEvent.metadataMap, track);

        PlaybackFormat itemInfo = mediaPlaybackController.buildItemInfo(previousEvent.endTimeUs);
        MediaFormatHolder.fillFormatDetails(previousEvent.attributes, itemInfo);

        // Common fields are filled after the format details and before the expiry override, for
        // the same reason as in reportPlayStart.
        fillCommonFields(previousEvent);
        updateTimestamp(source, previousEvent);

        if (!transitionToIdle && previousEvent.retryCount != 9 && !(currentEvent == null) && currentEvent.itemPlaybackState == 0) {
            long endPosition = currentEvent.itemEndPosition;
            previousEvent.expiryTime = endPosition > 0 ? endPosition : 0;
        }

        int oldSequence = eventSequence;
        eventSequence++;
        previousEvent.bitRateBps = 0;
        previousEvent.codecProfile = oldSequence;

        synchronized (this) {
            sendEvent(previousEvent);
        }

        // Cleared so that a second end without a new track change sends nothing.
        previousEvent = null;
    }

    /**
     * Filters, normalises and snapshots an event, then queues it as background work. Callers
     * synchronize on this too, which is harmless because monitors are re-entrant.
     */
    public final synchronized void sendEvent(MediaFormatHolder event) {

        final int eventFlags = event.flags;
        // Events with all six of these fields empty are dropped before currentEvent is updated, so
        // they leave no trace.
        if (event.endTimeUs == 0 && event.startTimeUs == 0 && event.storeId == null && event.sourceUrl == null && event.bytesReceived == 0 && (event.contentType == null || event.contentType.isEmpty())) {
            return;
        }

        final long duration = event.durationMs;
        // The first non-empty value in this order is used: durationMs 0, language null and
        // sourceUrl "a" give "a"; all empty gives null.
        final String itemIdentifier = (duration != 0) ?
                String.valueOf(duration)
                : ((event.language != null) ?
                event.language
                : ((event.sourceUrl != null) ?
                event.sourceUrl
                : ((event.timestampUs != 0) ?
                Long.valueOf(event.timestampUs).toString()
                : ((event.mimeType != null) ?
                event.mimeType
                : null))));

        final boolean eventIsPlay = (event.flags == 1);
        String lastItemIdentifier = null;

        if (lastTrackEvent != null) {
            long lastDuration = lastTrackEvent.containerAdamId;
            lastItemIdentifier = (lastDuration != 0 ?
                    String.valueOf(lastDuration)
                    : ((lastTrackEvent.playlistGlobalId != null) ?
                    lastTrackEvent.playlistGlobalId
                    : ((lastTrackEvent.stationId != null) ?
                    lastTrackEvent.stationId
                    : ((lastTrackEvent.playlistCloudId != 0) ?
                    Long.valueOf(lastTrackEvent.playlistCloudId).toString()
                    : ((lastTrackEvent.containerCloudAlbumId != null) ?
                    lastTrackEvent.containerCloudAlbumId
                    : null)))));
        }

        // A track-change event (flags 1) gets version 1 when there is no last track event or its
        // identifier differs, including when the new identifier is null.
        if (eventIsPlay && (lastItemIdentifier == null || !lastItemIdentifier.equals(itemIdentifier))) {
            event.version = 1;
        }

        // For retryCount 9 most fields are cleared, and cacheSize becomes the distance between
        // cacheSize and expiryTime: 120 and 150 give 30, with expiryTime reset to 0.
        if (event.retryCount == 9) {
            event.endTimeUs = 0;
            event.durationMs = 0;
            event.state = 0;
            event.retryCount = 9;
            event.sourceUrl = null;
            event.streamName = null;
            event.label = null;
            event.bytesReceived = 0;
            event.timestampUs = 0;
            event.mimeType = null;
            event.startTimeUs = 0;
            event.serverName = null;
            event.keyUri = null;
            event.priority = 0;

            long sequenceStart = event.cacheSize;
            long sequenceEnd = event.expiryTime;
            event.expiryTime = 0;
            event.cacheSize = Math.abs(sequenceStart - sequenceEnd);

            event.downloadOffset = 0;
            event.sampleCount = 0;
        }

        // Two separate snapshots are built: the retained one decides lastTrackEvent, and the other
        // travels in the Intent.
        currentEvent = new PlayActivityEvent(event);
        if (currentEvent.itemPlaybackState == 1) {
            lastTrackEvent = currentEvent;
        }

        Context context = this.context;
        PlayActivityEvent eventCopy = new PlayActivityEvent(event);
        final Intent intent = new Intent();
        intent.putExtra("playActivityEvent", eventCopy);
        intent.setAction("com.apple.android.music.playback.reporting.PLAY_ACTIVITY");
        // Queued as work for ReportingServiceApi26 under job id 1000, with the snapshot under the
        // key playActivityEvent.
        JobIntentService.enqueueWork(context, ReportingServiceApi26.class, 1000, intent);
    }

    public final void setQueueManager(WeakReference<PlaybackQueueManager> queueManager) {
        queueManagerRef = queueManager;
    }

    /**
     * Overwrites expiryTime, storeId, prepared, encrypted, seekable, userAgent, title and artist,
     * building a new player context on each call. encrypted comes from the
     * private_listening_enabled preference (default false), and seekable is true when the network
     * is not connected.
     */
    public final void fillCommonFields(MediaFormatHolder event) {
        MediaPlayerContext playerContext = MediaPlayerContextFactory.createPlayerContext(context);
        long position = positionMillis;
        event.expiryTime = position < 0 ? 0 : position;
        event.storeId = null;
        event.prepared = playerContext.isReady();
        event.encrypted = MediaPlaybackPreferences.with(playerContext.getContext()).preferences.getBoolean("private_listening_enabled", false);

        event.seekable = !NetworkStatus.getInstance().isNetworkConnected(context);
        event.userAgent = playerContext.getUserAgent();

        event.title = packageName;
        event.artist = versionName;
    }
}
