/*
 * Tracks one playback session at a time and reports it as a key-value map to a weakly held
 * PlaybackCallback. Player callbacks feed shared counters: onPlaybackStateChanged enables stall
 * tracking, onBufferingStateChanged counts stalls and their duration, onTracksChanged records the
 * stream count and the current item's bundle, and onPlaybackError counts and reports errors.
 * onItemEnded and onItemIndexChanged call checkSessionTimeout, which sends the summary through
 * reportSession once the session is older than the poll interval. reportSession always ends in
 * resetSession, which issues a new session id and clears the counters, item and bundle.
 */
package com.apple.android.music.playback

import android.os.Bundle
import com.apple.android.music.playback.model.MediaPlayerException
import com.apple.android.music.playback.model.PlayerQueueItem
import com.apple.android.music.playback.player.MediaPlayerContext
import com.apple.android.music.playback.queue.PlaybackModeContainer
import com.apple.android.music.playback.queue.PlaybackQueueItemsAdded
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Playback session statistics tracker.
 *
 * Accumulates stall duration/count, error count, stream count and the
 * network interface over a session and hands the summary map to the
 * listener. Player errors are handed to the listener as separate maps.
 */
class PlaybackStatsReporter(
    val playerContext: MediaPlayerContext,
    player: MediaPlaybackController,
    listener: PlaybackCallback
) : PlaybackCallback, PlaybackErrorCallback {

    /** Weak reference to the listener. */
    val listenerRef = WeakReference(listener)

    /**
     * checkSessionTimeout reports a session only when it is strictly older than this many
     * milliseconds.
     */
    val pollIntervalMillis = 250
    /**
     * A buffering period shorter than this is removed from stallCount and adds nothing to
     * stallDurationMillis.
     */
    val minStallMillis = 50

    /**
     * Set to a fresh id here and in resetSession, and put into every report map as session-id.
     */
    var sessionId: UUID? = UUID.randomUUID()
    var sessionStartMillis = System.currentTimeMillis()
    /**
     * This is the start of the stall in progress, and it only matters after
     * onBufferingStateChanged(true).
     */
    var stallStartMillis = System.currentTimeMillis()

    // accumulated counters for the current session
    var stallDurationMillis = 0L
    /**
     * Counts stalls as they start; a stall that ends under minStallMillis is subtracted again.
     */
    var stallCount = 0
    /**
     * Raised in onPlaybackError before reportError runs, and cleared with the session.
     */
    var errorCount = 0
    /**
     * The network description sampled at session start; reportSession samples it again for
     * interface-end, so the two can differ.
     */
    var startInterface: String
    /**
     * Holds the track count from the latest onTracksChanged, not a running total.
     */
    var streamCount = 0

    // set once a playback state change reports state 1 this session
    // gates stall accumulation
    var hasStarted = false

    /**
     * The queue item whose bundle sits in lastBundle; the bundle is refreshed only when the queue
     * id changes.
     */
    var lastItem: PlayerQueueItem? = null
    /**
     * Stream info for the session; while it is null, reportSession resets without reporting.
     */
    var lastBundle: Bundle? = null

    /**
     * Sets startInterface for the first session, the same way resetSession does for later ones.
     */
    init {
        val flagContext = playerContext.context
        NetworkStatus.getInstance().javaClass
        startInterface = NetworkStatus.describeNetwork(flagContext)
    }

    /**
     * Builds the session summary map and hands it to the listener. Without
     * stream info for the session it only resets. Always starts a new session.
     */
    fun reportSession() {
        val bundle: Bundle? = lastBundle
        // A null bundle means onTracksChanged never saw tracks with a current item this session,
        // so the counters are dropped unreported.
        if (bundle == null) {
            resetSession()
            return
        }
        val i = this.stallCount
        val avgStall = if (i == 0) 0L else this.stallDurationMillis / i
        // Bundle keys that are missing become empty strings in the map.
        val id = bundle.getString("id") ?: ""
        val type = bundle.getString("source") ?: ""
        val url = bundle.getString("url") ?: ""
        var sessionId = this.sessionId
        System.currentTimeMillis()
        val i3 = NetworkStatus.getInstance()
        val flagContext = playerContext.context
        i3.javaClass
        NetworkStatus.describeNetwork(flagContext)
        sessionId.toString()
        // Filled inside a try; an exception stops the filling, but the partial map is still sent
        // after the reset.
        val map: MutableMap<String, Any?> = HashMap<String, Any?>()
        try {
            val sessionId2 = this.sessionId!!
            map.put("session-id", sessionId2)
            map.put("id", id)
            map.put("source-type", type)
            map.put("url", url)
            // Session length runs from sessionStartMillis to now, so a session started 800 ms ago
            // reports 800.
            map.put("duration", System.currentTimeMillis() - this.sessionStartMillis)
            map.put("stall-duration", this.stallDurationMillis)
            map.put("stall-count", this.stallCount)
            val i2 = this.stallCount
            // Integer average of stall time: three stalls totalling 1000 ms report 333, and zero
            // stalls report 0 instead of dividing.
            map.put(
                "avg-stall-duration",
                if (i2 == 0) 0L else this.stallDurationMillis / i2
            )
            map.put("error-count", this.errorCount)
            map.put("stream-count", this.streamCount)
            map.put("interface-start", this.startInterface)
            val i5 = NetworkStatus.getInstance()
            val flagContext2 = playerContext.context
            i5.javaClass
            val describeNetwork = NetworkStatus.describeNetwork(flagContext2)
            // The network is described again at report time, so a change mid-session shows as
            // different interface-start and interface-end values.
            map.put("interface-end", describeNetwork)
            map.toString()
        } catch (e: Exception) {
            e.toString()
        }
        // Counters are cleared before the listener runs, and the map already holds the final
        // values.
        resetSession()
        // If the listener has been garbage collected, the report is dropped.
        val listener = listenerRef.get()
        if (listener != null) {
            listener.onSessionReport(map)
        }
    }

    /**
     * Builds an error map from the exception and its cause and hands it to
     * the listener.
     */
    fun reportError(e: MediaPlayerException) {
        val type = e.type
        // The cause's text goes into the map, or the string null when there is no cause.
        val s = e.cause.toString()
        val cause = e.cause
        // The cause picks the code: DrmException and AudioDecoderException give their errorCode,
        // AudioSinkException gives -1, and anything else, including no cause, gives 0.
        val i4 = if (cause is DrmException) {
            cause.errorCode
        } else if (cause is AudioSinkException) {
            -1
        } else if (cause is AudioDecoderException) {
            cause.errorCode
        } else {
            0
        }
        // Only DrmException supplies a component code; every other cause reports 0.
        var componentErrorCode = if (cause is DrmException) cause.componentCode else 0
        // Source, url and id are each looked up first in the exception's errorInfo, then in the
        // extras of a NetworkUnreachableException cause; source falls back to unknown, and url and
        // id fall back to empty strings.
        var type2: String? = e.errorInfo?.get("source") as String?
        if (type2 == null) {
            type2 = if (cause is NetworkUnreachableException) {
                cause.extras?.getString("source")
            } else {
                null
            }
            if (type2 == null) type2 = "unknown"
        }
        var url: String? = e.errorInfo?.get("url") as String?
        if (url == null) {
            url = if (cause is NetworkUnreachableException) {
                cause.extras?.getString("url")
            } else {
                null
            }
            if (url == null) url = ""
        }
        var id: String? = e.errorInfo?.get("id") as String?
        if (id == null) {
            id = if (cause is NetworkUnreachableException) {
                cause.extras?.getString("id")
            } else {
                null
            }
            if (id == null) id = ""
        }
        this.sessionId.toString()
        val map: MutableMap<String, Any?> = HashMap<String, Any?>()
        try {
            val sessionId2 = this.sessionId!!
            map.put("session-id", sessionId2)
            map.put("type", type)
            map.put("cause", s)
            map.put("error-code", i4)
            map.put("component-error-code", componentErrorCode)
            map.put("source-type", type2)
            map.put("url", url)
            map.put("id", id)
            map.toString()
        } catch (e2: Exception) {
            e2.toString()
        }
        // Error reports go out on their own and do not end or reset the session.
        val listener = listenerRef.get()
        if (listener != null) {
            listener.onErrorReport(map)
        }
    }

    /** Reports the session once it is older than [pollIntervalMillis]. */
    fun checkSessionTimeout() {
        // The session is reported only once it has outlived pollIntervalMillis: started 300 ms ago
        // it reports, while at 200 ms it keeps accumulating.
        if (this.sessionId != null && System.currentTimeMillis() - this.sessionStartMillis > this.pollIntervalMillis.toLong()) {
            reportSession()
        } else {
            val sessionId = this.sessionId
            System.currentTimeMillis()
            sessionId.toString()
        }
    }

    /**
     * Starts a new session: a fresh id, both clocks set to now, all counters, the item and the
     * bundle cleared, and the network sampled again for interface-start.
     */
    fun resetSession() {
        this.sessionId = UUID.randomUUID()
        this.sessionId.toString()
        this.sessionStartMillis = System.currentTimeMillis()
        this.stallStartMillis = System.currentTimeMillis()
        this.stallDurationMillis = 0L
        this.stallCount = 0
        this.errorCount = 0
        val i = NetworkStatus.getInstance()
        val flagContext = playerContext.context
        i.javaClass
        this.startInterface = NetworkStatus.describeNetwork(flagContext)
        this.streamCount = 0
        this.hasStarted = false
        this.lastBundle = null
        this.lastItem = null
    }

    override fun onStatusChanged(i: Int) {
    }

    override fun onPlaybackStateUpdated(playbackEventSource: PlaybackEventSource) {
        (playbackEventSource as MediaPlaybackController).getPlaybackStatus()
    }

    /**
     * Playback state change; state 1 marks [hasStarted] so stall
     * accumulation can begin.
     */
    override fun onPlaybackStateChanged(
        playbackEventSource: PlaybackEventSource,
        i: Int,
        i2: Int
    ) {
        // Only the first state 1 matters; nothing here clears hasStarted, and only resetSession
        // does.
        if (!this.hasStarted && i2 == 1) {
            this.hasStarted = true
        }
    }

    override fun onVideoSizeChanged(
        playbackEventSource: PlaybackEventSource,
        i: Int,
        i2: Int,
        f: Float
    ) {
    }

    override fun onPositionChanged(
        playbackEventSource: PlaybackEventSource,
        j: Long,
        j2: Long
    ) {
    }

    /**
     * Fatal error. Errors caused by [QueueItemProviderException] are
     * ignored; others increment the error count and are reported.
     */
    override fun onPlaybackError(
        playbackEventSource: PlaybackEventSource,
        playerException: MediaPlayerException
    ) {
        playerException.message
        // Errors caused by queue item providers are neither counted nor reported.
        if (playerException.cause is QueueItemProviderException) {
            return
        }
        // Counted toward the session's error-count before the separate error report goes out.
        this.errorCount++
        reportError(playerException)
    }

    override fun onCurrentItemChanged(
        playbackEventSource: PlaybackEventSource,
        playerQueueItem: PlayerQueueItem
    ) {
        playerQueueItem.item.title
        playerQueueItem.playbackQueueId
    }

    /**
     * Calls [checkSessionTimeout] to report the session once it has exceeded
     * the poll interval.
     */
    override fun onItemEnded(
        playbackEventSource: PlaybackEventSource,
        playerQueueItem: PlayerQueueItem,
        j: Long
    ) {
        playerQueueItem.item.title
        playerQueueItem.playbackQueueId
        // Item ends are points where a long enough session gets reported.
        checkSessionTimeout()
    }

    /**
     * Reads the mode values but does not affect session state.
     */
    override fun onPlaybackModeChanged(
        playbackEventSource: PlaybackEventSource,
        playbackModeContainer: PlaybackModeContainer?
    ) {
        playbackModeContainer?.continuousPlaybackMode
        playbackModeContainer?.repeatMode
        playbackModeContainer?.shuffleMode
    }

    override fun onPlaybackQueueItemsAdded(
        playbackEventSource: PlaybackEventSource,
        playbackQueueItemsAdded: PlaybackQueueItemsAdded
    ) {
        playbackQueueItemsAdded.insertionType
        playbackQueueItemsAdded.containerType
        playbackQueueItemsAdded.itemType
        playbackQueueItemsAdded.insertionNotificationMode
    }

    override fun onPlaybackQueueChanged(
        playbackEventSource: PlaybackEventSource,
        list: List<PlayerQueueItem>
    ) {
        list.size
    }

    /**
     * Sets [streamCount] unconditionally -- it is overwritten each time,
     * does not accumulate across multiple callbacks.
     */
    override fun onTracksChanged(
        playbackEventSource: PlaybackEventSource,
        set: Set<MediaTrackInfo>
    ) {
        // Set before the checks below, so an empty track set leaves streamCount at 0 even if a
        // bundle is still kept.
        this.streamCount = set.size
        val controller =
            playbackEventSource as MediaPlaybackController
        val currentQueueItem =
            controller.getCurrentQueueItem()
        set.size
        currentQueueItem?.playbackQueueId
        // The bundle is captured only when there are tracks and a current item.
        if (this.streamCount > 0 && currentQueueItem != null) {
            val v = this.lastItem
            // The bundle is refreshed only when the queue id differs from the stored item's, so
            // repeated track changes for the same item keep the bundle first taken.
            if (v == null || v.getPlaybackQueueId() != currentQueueItem.getPlaybackQueueId()) {
                this.lastItem = currentQueueItem
                this.lastBundle = controller.getCurrentBundle()
            }
        }
    }

    /**
     * Buffering change; once playback has started, counts stalls and their
     * duration, dropping stalls shorter than [minStallMillis].
     */
    override fun onBufferingStateChanged(
        playbackEventSource: PlaybackEventSource,
        z: Boolean
    ) {
        // Before playback first reaches state 1, buffering such as the initial load is not treated
        // as a stall.
        if (!this.hasStarted) {
            return
        }
        // Buffering start opens a stall and counts it right away.
        if (z) {
            this.stallCount++
            this.stallStartMillis = System.currentTimeMillis()
        } else if (this.stallCount != 0) {
            // Elapsed time decides whether the stall stays: 120 ms adds 120 to
            // stallDurationMillis, while 30 ms is under minStallMillis and uncounts the stall.
            val j = System.currentTimeMillis() - this.stallStartMillis
            if (j >= this.minStallMillis.toLong()) {
                this.stallDurationMillis += j
                val j2 = this.stallDurationMillis / this.stallCount.toLong()
            } else {
                this.stallCount--
            }
        }
    }

    override fun onRepeatModeChanged(
        playbackEventSource: PlaybackEventSource,
        i: Int
    ) {
    }

    override fun onItemIndexChanged(
        playbackEventSource: PlaybackEventSource,
        i: Int,
        i2: Int
    ) {
        // Moving to another queue index also triggers the session age check.
        checkSessionTimeout()
    }

    override fun onBufferedPositionChanged(
        playbackEventSource: PlaybackEventSource,
        j: Long,
        j2: Long
    ) {
    }

    override fun onMetadataUpdated(
        playbackEventSource: PlaybackEventSource,
        metadataItems: List<PlayerQueueItem>
    ) {
        metadataItems.size
    }

    override fun onShuffleModeChanged(
        playbackEventSource: PlaybackEventSource,
        i: Int
    ) {
    }
}
