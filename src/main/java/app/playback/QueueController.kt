package app.playback

import android.os.Handler
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.UUID

/**
 * The queue engine. It walks the context through [QueueNavigator], resolves a short window of
 * items for the [EngineRouter], reports each change to the session as a [QueueState] and keeps the
 * queue in [QueueStore] so that it survives a restart. Every operation runs on the worker handler;
 * updates and events are handed to [QueueOutput] on the main handler.
 */
class QueueController(
    private val worker: Handler,
    private val main: Handler,
    private val deps: QueueDeps,
    private val output: QueueOutput,
) {
    class QueueDeps(
        val resolveSource: (PlaybackResolver.Descriptor) -> PlaybackResolver.Snapshot,
        val buildItems: (List<String>) -> List<TrackResolver.Resolution>,
        val buildItem: (TrackResolver.Resolved) -> MediaItem,
        val queueDirectory: () -> File,
        val appleMusicState: () -> String?,
        val serverIdLookup: (String) -> String?,
        val statusMarker: (String, String) -> Unit,
        val invalidateTracks: () -> Unit,
        val sessionPosition: () -> Long,
        val networkUsable: () -> Boolean,
        val hooks: PlaybackListener,
    )

    interface QueueOutput {
        fun onQueueUpdate(update: QueueState)
        fun onEvent(name: String, data: JSONObject)
    }

    /** Where a cast session plays the queue's window instead of the local router. */
    interface CastTarget {
        fun load(items: List<MediaItem>, startIndex: Int, positionMs: Long, playWhenReady: Boolean)
    }

    class PlayRequest(
        val source: PlaybackResolver.Descriptor,
        val startId: String? = null,
        val startIndex: Int? = null,
        val startPositionMs: Long = 0L,
        val shuffle: BrowseMode? = null,
        val repeat: RepeatMode? = null,
        val autoplay: Boolean = true,
        val scope: PlaybackScope = PlaybackScope.CONTEXT,
        val origin: String? = null,
        val hostList: Boolean = false,
    )

    class AudiobookRequest(
        val bookId: String,
        val chapterId: String? = null,
        val positionMs: Long? = null,
        val restart: Boolean = false,
        val autoplay: Boolean = true,
    )

    /** The window the session shows: items from the current one on, and their up-next offsets. */
    @JvmRecord
    data class Snapshot(
        val items: List<MediaItem>,
        val uids: List<Any>,
        val index: Int,
        val offsets: IntArray,
        val currentId: String?,
        val positionMs: Long,
    ) {
        fun startIndex(): Int = index
    }

    /** One change for [RadioPlayer.applyRemoteUpdate]; null fields leave the session's value as is. */
    @JvmRecord
    data class QueueState(
        val isActive: Boolean,
        val extraMs: Long,
        val version: Long,
        val errorCode: Int?,
        val snapshot: Snapshot?,
        val stopReason: EndReason?,
        val contextLabel: String?,
        val pendingResult: Boolean?,
        val queue: ItemBatch?,
        val volume: Float?,
        val seed: Long?,
        val error: PlaybackException?,
        val ended: Boolean,
        val shuffle: BrowseMode,
        val repeat: RepeatMode,
    )

    private val navigator = QueueNavigator()
    private val store by lazy { QueueStore(deps.queueDirectory()) }
    private var source: PlaybackResolver.Descriptor? = null
    private var revision = -1L
    private var orderId: String? = null
    private var orderDirty = false
    private var active = false
    private var generation = 0L
    private var window: List<PlanItem> = emptyList()
    private var positionMs = 0L
    private var speed = 1f
    private var audiobook = false
    private var sleepAtChapterEnd = false
    private var retried: String? = null
    private var castTarget: CastTarget? = null

    /** The session's router reports here: item changes, the end of the window and errors. */
    private val routerListener = object : EngineRouter.RouterListener {
        override fun onItemRepeated(queueId: Long, mediaId: String) = Unit

        override fun onIsPlayingChanged(isPlaying: Boolean, positionMs: Long) {
            if (!isPlaying) worker.post { this@QueueController.positionMs = positionMs; save(false) }
        }

        override fun onRetryRequested(queueId: Long, positionMs: Long) {
            worker.post { if (queueId == generation) publish(positionMs, true, null) }
        }

        override fun onItemStarted(queueId: Long, mediaId: String) {
            worker.post {
                if (queueId != generation || navigator.currentId == mediaId) return@post
                // The router moved on inside its window: follow it without reloading.
                val from = window.indexOfFirst { it.trackId == navigator.currentId }.coerceAtLeast(0)
                val steps = window.indexOfFirst { it.trackId == mediaId } - from
                repeat(steps.coerceAtLeast(0)) { navigator.next(false) }
                positionMs = 0L
                retried = null
                save(false)
                emitEvent()
            }
        }

        override fun onQueueEnded(queueId: Long) {
            worker.post { if (queueId == generation) advance(false) }
        }

        override fun onError(queueId: Long, mediaId: String?, error: PlaybackException, playWhenReady: Boolean) {
            worker.post { if (queueId == generation) handleError(mediaId, error, playWhenReady) }
        }

        override fun onStateChanged() = Unit
    }

    fun state(): EngineRouter.RouterListener = routerListener

    fun sourceKind(): String? = source?.kind

    // ── starting ──

    fun startPlayback(request: PlayRequest): ListenableFuture<Snapshot> = play(request)

    fun play(request: PlayRequest): ListenableFuture<Snapshot> = submit {
        val resolved = deps.resolveSource(request.source)
        val ids = resolved.ids.map { it.toString() }
        if (ids.isEmpty()) throw IllegalArgumentException("nothing to play")
        val anchor = request.startId?.let { ids.indexOf(it) }?.takeIf { it >= 0 }
            ?: request.startIndex?.takeIf { it in ids.indices } ?: 0
        request.shuffle?.let { navigator.setShuffleMode(it, System.nanoTime()) }
        request.repeat?.let { navigator.setRepeatMode(it) }
        navigator.load(ids, resolved.albumIds, anchor, request.scope, System.nanoTime())
        source = request.source
        revision = resolved.rev
        audiobook = request.source.kind == "audiobook"
        if (!audiobook) speed = 1f
        orderDirty = true
        start(request.startPositionMs, request.autoplay)
    }

    fun startAudiobook(request: AudiobookRequest): ListenableFuture<Snapshot> = submit {
        val descriptor = PlaybackResolver.Descriptor("audiobook", mapOf("bookId" to request.bookId))
        val ids = deps.resolveSource(descriptor).ids.map { it.toString() }
        val last = deps.hooks.last()?.takeIf { !request.restart && it.bookId == request.bookId }
        val book = AudiobookCache.instance.getBookByChapterId(ids.firstOrNull())
        val chapterId = request.chapterId ?: last?.chapterId ?: book?.lastChapterId?.takeIf { !request.restart }
        val anchor = ids.indexOf(chapterId).coerceAtLeast(0)
        val position = request.positionMs
            ?: if (request.restart) 0L else last?.positionMs ?: 0L
        navigator.setShuffleMode(BrowseMode.OFF, 0L)
        navigator.setRepeatMode(RepeatMode.OFF)
        navigator.load(ids, null, anchor, PlaybackScope.CONTEXT, 0L)
        source = descriptor
        revision = -1L
        audiobook = true
        speed = book?.speed?.takeIf { it > 0f } ?: 1f
        orderDirty = true
        deps.hooks.onBookChanged(request.bookId, request.autoplay)
        start(position, request.autoplay)
    }

    /** Loads the saved queue; when [forPlayback], it also becomes the session's queue. */
    fun restore(forPlayback: Boolean, autoplay: Boolean): ListenableFuture<Snapshot?> =
        submit { restoreNow(forPlayback, autoplay) }

    private fun restoreNow(forPlayback: Boolean, autoplay: Boolean): Snapshot? {
        val loaded = store.loadState() ?: return null
        val saved = loaded.state
        @Suppress("UNCHECKED_CAST")
        val ids = loaded.order as List<String>? ?: return null
        val core = saved.core ?: return null
        if (!navigator.restore(snapshotFromJson(core, ids.size), ids)) return null
        source = saved.source
        revision = saved.contentRevision
        orderId = saved.orderId
        audiobook = saved.source?.kind == "audiobook"
        speed = core.optDouble("speed", 1.0).toFloat()
        if (!forPlayback) return buildWindow(saved.positionMs).let { snapshotOf(it, saved.positionMs) }
        return start(saved.positionMs, autoplay)
    }

    fun resumeOrStart(forPlayback: Boolean, autoplay: Boolean): ListenableFuture<Snapshot?> =
        submit { if (active) snapshotOf(window, positionMs) else restoreNow(forPlayback, autoplay) }

    // ── moving ──

    fun skipNext() { worker.post { advance(true) } }

    fun previous(positionMs: Long) {
        worker.post {
            val result = navigator.previous(positionMs)
            if (result.id != null) restart(0L, true)
        }
    }

    fun onEpochAck(positionMs: Long) = previous(positionMs)

    fun playIndex(offset: Int) {
        worker.post { if (navigator.moveBy(offset) != null) restart(0L, true) }
    }

    fun setShuffle(mode: BrowseMode) {
        worker.post {
            navigator.setShuffleMode(mode, System.nanoTime())
            refreshWindow()
        }
    }

    fun setRepeat(mode: RepeatMode) {
        worker.post {
            navigator.setRepeatMode(mode)
            refreshWindow()
        }
    }

    // ── up next ──

    fun enqueue(ids: List<String>?, source: PlaybackResolver.Descriptor?, atNext: Boolean): ListenableFuture<Int> =
        submit {
            val added = ArrayList<String>()
            ids?.let { added.addAll(it) }
            source?.let { d -> deps.resolveSource(d).ids.mapTo(added) { it.toString() } }
            if (!active) throw IllegalStateException("queue not active")
            navigator.addUpNext(added, atNext)
            refreshWindow()
            added.size
        }

    fun clearUpNext() { worker.post { navigator.clearUpNext(); refreshWindow() } }

    fun moveUpNext(from: Int, to: Int) { worker.post { if (navigator.moveUpNext(from, to)) refreshWindow() } }

    fun removeUpNext(index: Int) { worker.post { if (navigator.removeUpNext(index)) refreshWindow() } }

    // ── audiobook settings ──

    fun setAudiobookPlaying(enabled: Boolean): ListenableFuture<JSONObject?> = submit {
        if (!audiobook || !active) throw IllegalStateException("no audiobook")
        sleepAtChapterEnd = enabled
        refreshWindow()
        stateJson()
    }

    fun setSpeed(speed: Double): ListenableFuture<JSONObject?> = submit {
        if (!audiobook || !active) throw IllegalStateException("no audiobook")
        this.speed = PlaybackMath.instance.roundSpeed(speed)
        navigator.currentId?.let { id ->
            AudiobookCache.instance.getBookByChapterId(id)?.let { deps.hooks.onSpeedChanged(it.id, this.speed) }
        }
        save(false)
        update(QueueState(true, -1L, generation, null, null, null, null, null, null, this.speed, null, null, false,
            navigator.shuffleMode, navigator.repeatMode))
        stateJson()
    }

    // ── reports from the session ──

    /** A position report from the session's ticks. */
    fun seekTrack(mediaId: String?, positionMs: Long) {
        worker.post {
            if (!active || mediaId != navigator.currentId) return@post
            this.positionMs = positionMs
            save(false)
            if (audiobook && mediaId != null) reportAudiobook(mediaId, positionMs, false)
        }
    }

    /** The session left queue mode; a version other than the current one is stale. */
    fun onEnded(version: Long) {
        worker.post {
            if (version >= 0 && version != generation) return@post
            active = false
            save(false)
            emitEvent()
        }
    }

    fun savePosition(queueId: String?, positionMs: Long, delayMs: Long) {
        worker.postDelayed({
            if (active) {
                this.positionMs = positionMs
                save(false)
            }
        }, delayMs.coerceAtLeast(0L))
    }

    fun setCastTarget(target: CastTarget?, positionMs: Long, playing: Boolean) {
        worker.post {
            castTarget = target
            if (active) restart(positionMs, playing)
        }
    }

    // ── reading ──

    fun page(offset: Int, limit: Int): ListenableFuture<JSONObject> = submit {
        val ids = navigator.peekIds(offset.coerceAtLeast(0), limit.coerceIn(0, 500))
        JSONObject().put("offset", offset).put("ids", JSONArray(ids)).put("upNext", navigator.upNextSize)
            .put("currentId", navigator.currentId)
    }

    fun queueStateJson(): ListenableFuture<JSONObject> = submit { stateJson() }

    // ── inside, on the worker ──

    private fun start(startPositionMs: Long, autoplay: Boolean): Snapshot {
        active = true
        generation++
        positionMs = startPositionMs.coerceAtLeast(0L)
        sleepAtChapterEnd = false
        if (orderDirty || orderId == null) orderId = UUID.randomUUID().toString()
        window = buildWindow(positionMs)
        if (window.isEmpty()) {
            active = false
            throw IllegalArgumentException("nothing playable")
        }
        save(true)
        publish(positionMs, autoplay, null)
        return snapshotOf(window, positionMs)
    }

    /** A new window from the current item; reload plays it anew, else the playing item goes on. */
    private fun restart(startPositionMs: Long, playWhenReady: Boolean?, reload: Boolean = true) {
        if (!active) return
        generation++
        positionMs = startPositionMs
        window = buildWindow(startPositionMs)
        if (window.isEmpty()) return finish(EndReason.ERROR)
        save(false)
        publish(startPositionMs, playWhenReady, null, reload)
    }

    private fun refreshWindow() {
        if (active) restart(positionMs, null, false) else save(false)
        emitEvent()
    }

    private fun advance(userSkip: Boolean) {
        if (!active) return
        if (audiobook && !userSkip) navigator.currentId?.let { reportAudiobook(it, positionMs, true) }
        if (sleepAtChapterEnd && !userSkip) {
            sleepAtChapterEnd = false
            navigator.next(false)
            generation++
            window = buildWindow(0L)
            save(false)
            return publish(0L, false, EndReason.COMPLETED)
        }
        if (navigator.next(userSkip) == null) return finish(EndReason.COMPLETED)
        restart(0L, true)
    }

    private fun finish(reason: EndReason) {
        positionMs = 0L
        save(false)
        update(QueueState(true, -1L, generation, null, null, reason, null, null, null, null, null, null, true,
            navigator.shuffleMode, navigator.repeatMode))
        emitEvent()
    }

    private fun handleError(mediaId: String?, error: PlaybackException, playWhenReady: Boolean) {
        val id = mediaId ?: navigator.currentId ?: return
        if (!deps.networkUsable()) {
            return update(QueueState(true, -1L, generation, null, null, EndReason.ERROR, null, null, null, null, null,
                error, false, navigator.shuffleMode, navigator.repeatMode))
        }
        // A server track gets one retry with fresh URLs; anything else is marked and skipped.
        if (retried != id && deps.serverIdLookup(id) != null) {
            retried = id
            deps.invalidateTracks()
            // The position is the session's, read on its thread.
            val queueId = generation
            main.post {
                val position = deps.sessionPosition().coerceAtLeast(0L)
                worker.post { if (queueId == generation) restart(position, playWhenReady) }
            }
            return
        }
        deps.statusMarker(id, "unavailable")
        if (navigator.next(true) == null) return finish(EndReason.ERROR)
        restart(0L, playWhenReady)
    }

    /** Resolves the current item and the next few; unplayable current items are skipped. */
    private fun buildWindow(startPositionMs: Long): List<PlanItem> {
        repeat(MAX_SKIPS) {
            val current = navigator.currentId ?: return emptyList()
            val lookahead = if (sleepAtChapterEnd || castTarget != null) 0 else WINDOW - 1
            val ids = listOf(current) + navigator.peekIds(0, lookahead)
            val appleMusicBlocked = deps.appleMusicState() != null
            val items = ArrayList<PlanItem>()
            for (resolution in deps.buildItems(ids)) {
                val resolved = resolution as? TrackResolver.Resolved ?: if (items.isEmpty()) break else continue
                if (appleMusicBlocked && resolved.engine == TrackResolver.PlaybackEngine.APPLE_MUSIC) {
                    if (items.isEmpty()) break else continue
                }
                items.add(PlanItem(resolved.trackId, resolved.engine, deps.buildItem(resolved), items.size))
            }
            if (items.isNotEmpty() && items[0].trackId == current) return items
            if (navigator.next(true) == null) return emptyList()
        }
        return emptyList()
    }

    private fun publish(startPositionMs: Long, playWhenReady: Boolean?, stopReason: EndReason?, reload: Boolean = true) {
        val batch = ItemBatch(generation, window, reload, startPositionMs, playWhenReady,
            navigator.repeatMode == RepeatMode.ONE)
        val target = castTarget
        if (target != null) {
            val items = window.map { it.item }
            main.post { target.load(items, 0, startPositionMs, playWhenReady ?: true) }
        }
        update(QueueState(true, -1L, generation, null, snapshotOf(window, startPositionMs), stopReason,
            source?.let { it.kind + ":" + (it.args["id"] ?: "") }, audiobook, if (target == null) batch else null,
            speed, null, null, false, navigator.shuffleMode, navigator.repeatMode))
        emitEvent()
    }

    private fun snapshotOf(items: List<PlanItem>, positionMs: Long) = Snapshot(
        items.map { it.item }, items.map { "$generation:${it.position}:${it.trackId}" }, 0,
        IntArray(items.size) { it - 1 }, navigator.currentId, positionMs,
    )

    private fun reportAudiobook(chapterId: String, positionMs: Long, chapterDone: Boolean) {
        val book = AudiobookCache.instance.getBookByChapterId(chapterId) ?: return
        val duration = book.chapters.firstOrNull { it.id == chapterId }?.durationMs ?: 0L
        deps.hooks.onProgress(book.id, chapterId, positionMs, duration, chapterDone, null)
        deps.hooks.onChapterChanged(book.id, chapterId, positionMs)
    }

    private fun update(state: QueueState) {
        main.post { output.onQueueUpdate(state) }
    }

    private fun emitEvent() {
        val json = stateJson()
        main.post { output.onEvent("queueState", json) }
    }

    private fun stateJson(): JSONObject {
        val range = navigator.contextRange
        return JSONObject()
            .put("active", active)
            .put("kind", source?.kind)
            .put("currentId", navigator.currentId)
            .put("position", range?.position ?: 0)
            .put("count", range?.count ?: 0)
            .put("positionMs", positionMs)
            .put("upNext", navigator.upNextSize)
            .put("shuffle", navigator.shuffleMode.name.lowercase())
            .put("repeat", navigator.repeatMode.name.lowercase())
            .put("speed", speed.toDouble())
            .put("audiobook", audiobook)
            .put("sleepAtChapterEnd", sleepAtChapterEnd)
    }

    private fun save(writeOrder: Boolean) {
        val id = orderId ?: return
        val snapshot = navigator.snapshot()
        val ids = (0 until snapshot.contextSize).map { navigator.getIdAt(it) }
        val core = snapshotToJson(snapshot).put("speed", speed.toDouble())
        val state = QueueStore.SavedState(source, revision, id, ids.size, navigator.currentId, positionMs,
            "exoplayer", core, System.currentTimeMillis())
        try {
            store.save(state, if (writeOrder || orderDirty) ids else null)
            orderDirty = false
        } catch (e: Exception) {
            android.util.Log.w("QueueController", "queue save failed: " + e.javaClass.simpleName)
        }
    }

    private fun <T> submit(block: () -> T): ListenableFuture<T> {
        val future = SettableFuture.create<T>()
        worker.post {
            try {
                future.set(block())
            } catch (e: Throwable) {
                future.setException(e)
            }
        }
        return future
    }

    companion object {
        private const val WINDOW = 4
        private const val MAX_SKIPS = 50

        fun snapshotToJson(s: QueueSnapshot): JSONObject = JSONObject()
            .put("version", s.version)
            .put("contextSize", s.contextSize)
            .put("albumStarts", s.albumStarts?.let { JSONArray(it) })
            .put("scope", s.positionScope.name)
            .put("shuffle", s.shuffleMode.name)
            .put("repeat", s.repeatMode.name)
            .put("seed", s.seed)
            .put("anchor", s.anchor)
            .put("anchorFront", s.anchorFront)
            .put("cursor", s.cursor)
            .put("history", JSONArray(s.history.map { JSONArray().put(it.id).put(it.index).put(it.cursor) }))
            .put("historyIdx", s.historyIdx)
            .put("upNext", JSONArray(s.upNext))

        fun snapshotFromJson(o: JSONObject, contextSize: Int): QueueSnapshot {
            val starts = o.optJSONArray("albumStarts")?.let { a -> (0 until a.length()).map { a.getInt(it) } }
            val history = o.optJSONArray("history") ?: JSONArray()
            val upNext = o.optJSONArray("upNext") ?: JSONArray()
            return QueueSnapshot(
                o.optInt("version", 1), o.optInt("contextSize", contextSize), starts,
                PlaybackScope.valueOf(o.optString("scope", "CONTEXT")),
                BrowseMode.valueOf(o.optString("shuffle", "OFF")), RepeatMode.valueOf(o.optString("repeat", "OFF")),
                o.optLong("seed"), o.optInt("anchor", -1), o.optBoolean("anchorFront", true), o.optInt("cursor", -1),
                (0 until history.length()).map { i ->
                    history.getJSONArray(i).let { HistoryEntry(it.getString(0), it.getInt(1), it.getInt(2)) }
                },
                o.optInt("historyIdx", -1),
                (0 until upNext.length()).map { upNext.getString(it) },
            )
        }
    }
}
