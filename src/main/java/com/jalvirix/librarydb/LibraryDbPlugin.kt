/*
 * Exposes the native library database to the web layer: each plugin method reads its call
 * arguments and hands them to one bridge object, then resolves the call with the JSObject that
 * bridge returns. load() creates three daemon pools and starts opening the store through gate.
 * Once the store is open, open() builds the bridges and registers listeners that turn store
 * changes, scan progress, lyrics and enrichment callbacks into notifyListeners events. exec queues
 * a command on a pool and waits up to OPEN_WAIT_MS for the gate before it looks up its bridge;
 * image skips that wait. handleOnDestroy sets destroyed, unregisters the listeners under the
 * plugin lock and shuts the pools down.
 */
package com.jalvirix.librarydb

import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResult
import app.audiobook.LibrivoxClient
import app.backup.LibraryLocator
import app.backup.SafBackupWriter
import app.cache.CoverSourceProvider
import app.cache.ImageCache
import app.cache.ImageFetcher
import app.cache.PathGuard
import com.jalvirix.librarydb.bridge.BridgeException
import com.jalvirix.librarydb.db.BackgroundLibraryOpener
import com.jalvirix.librarydb.db.LibraryChange
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.enrich.NpodEnricher
import com.jalvirix.librarydb.scanner.LibraryScanner
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.ActivityCallback
import com.getcapacitor.annotation.CapacitorPlugin
import app.net.EnrichJob
import app.net.EnrichKind
import app.net.EnrichListener
import app.net.EnrichResult
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import app.library2.LibraryBridge
import app.library2.LibraryBridge2
import app.library2.LibraryBridge3
import app.library2.LegacyExportWriter
import app.library2.LibraryBrowser
import app.library2.LibraryJsonMapper
import app.library2.LibraryMigrator
import app.library2.LibraryQueries
import app.library2.PageArgs
import app.library2.PendingBridge
import app.library2.ScanBridge
import app.library2.TrackPatcher
import app.lyrics.JobListener
import app.lyrics.LyricsJobResult
import app.lyrics.LyricsPreferences
import app.lyrics.LyricsWorker
import app.lyrics.NetworkChecker
import app.m3u.M3uImportBridge
import org.json.JSONObject
import app.mapper.RemoteSyncPlugin
import app.media.scan.ScanListener
import app.media.scan.ScanProgress
import app.media.scan.ScanSummary
import app.library.PendingUriQueue
import app.library.TrackListBuilder

/**
 * The Capacitor bridge for the native library database. Each method delegates to one
 * of the bridge classes and runs on a background executor once the store has opened.
 */
@CapacitorPlugin(name = "LibraryDb")
class LibraryDbPlugin : Plugin() {

  /**
   * Assigned once by open() on the opener thread and null until then; handleOnStop skips the
   * backup while it is null, and the idReads and folderReads lazies capture whatever it holds on
   * their first read.
   */
  private var store: LibraryStore? = null
  /**
   * Single-thread pool passed explicitly by audiobookImportPicked, so audiobook imports queue
   * behind each other instead of taking up the two bridge threads.
   */
  private var importExecutor: ExecutorService? = null
  /**
   * This field and the bridge fields below stay null until open() assigns them. exec reads them
   * through supplier lambdas only after the gate wait, and a value that is still null rejects the
   * call with "LibraryDb is not loaded".
   */
  private var m3u: M3uImportBridge? = null
  private var pending: PendingBridge? = null
  private var scan: ScanBridge? = null
  private var migration: LibraryMigrator? = null
  private var writes: LibraryBridge2? = null
  private var reads: LibraryBridge? = null
  private var audiobooks: LibraryBridge3? = null
  private var scanner: LibraryScanner? = null
  private var share: TrackListBuilder? = null
  private var remote: RemoteSyncPlugin? = null
  private var patch: TrackPatcher? = null
  /**
   * Holds the exact lambda given to the store writer, so that unregister can remove that same
   * instance.
   */
  private var listener: ((LibraryChange) -> Unit)? = null
  /**
   * Kept so unregister can detach the throttled scan listener from the scanner singleton.
   */
  private var scanListener: ScanListener? = null
  /**
   * Read by the get/set fetch-enabled commands; the worker's own lambdas capture the local prefs
   * instead.
   */
  private var lyricsPrefs: LyricsPreferences? = null
  /**
   * Started by scan completion and by the fetch toggle, and stopped by lyricsCancel and
   * handleOnDestroy.
   */
  private var lyricsWorker: LyricsWorker? = null
  /**
   * The shared enricher from NpodEnricher.Companion.get; it stays referenced after enrichDetach,
   * and only its listener is dropped.
   */
  private var enrich: NpodEnricher? = null
  private var enrichListener: EnrichListener? = null
  /**
   * Default pool for exec, with two daemon threads; it is nulled on destroy so that later commands
   * reject at once.
   */
  private var executor: ExecutorService? = null
  /**
   * Built in load() rather than in open(), so the cover commands can use it before the store has
   * opened.
   */
  private var remoteImages: ImageCache? = null

  // Separate pool for the image and network commands; shut down in `handleOnDestroy`.
  private var imageExecutor: ExecutorService? = null

  /** Opens the store in the background; queued commands wait on it before running. */
  private val gate = BackgroundLibraryOpener("librarydb-open") {
    // Skips opening entirely when destroy came first. The second check covers destroy arriving
    // during open(): handleOnDestroy's unregister may already have run before open() registered
    // its listeners, so they are removed again here.
    if (!destroyed) open()
    // Destroyed while opening: drop the listeners the open just registered.
    if (destroyed) synchronized(this) { unregister() }
  }

  /**
   * Activity-result target named by the string in addLibraryFolder, so the method name and that
   * string must match.
   */
  @ActivityCallback
  private fun onLibraryFolderPicked(call: PluginCall, result: ActivityResult) {
    // Null when the picker returns no intent or no data; that null is passed to connectLibrary
    // unchanged.
    val uri = result.data?.data
    // Routed through exec so the connection waits for the store open like any other command.
    exec(call, { scanner }) { it.scanPolicy.connectLibrary(uri) }
  }

  /**
   * The pools are created before gate.startOpening, so commands that arrive while the store is
   * still opening can queue instead of being rejected.
   */
  override fun load() {
    // Daemon threads, so a pool left running cannot keep the process alive.
    executor = Executors.newFixedThreadPool(2) { Thread(it, "librarydb-bridge").apply { isDaemon = true } }
    imageExecutor = Executors.newFixedThreadPool(4) {
      Thread(it, "librarydb-images").apply { isDaemon = true }
    }
    // Audiobook imports run one at a time on their own thread.
    importExecutor = Executors.newSingleThreadExecutor {
      Thread(it, "librarydb-audiobook-import").apply { isDaemon = true }
    }
    // Cover files cached under cacheDir/remote-covers.
    remoteImages = ImageCache(java.io.File(context.cacheDir, "remote-covers"), null, 0, 0, null, null, 62, null)
    // Commands queue on the executors until the gate opens.
    gate.startOpening()
  }

  /**
   * Shutdown order matters. destroyed goes first so that an opener still running sees it.
   * unregister runs under the same lock as the gate's cleanup. shutdown() lets queued tasks
   * finish, while any later execute throws RejectedExecutionException, which exec and image report
   * as "shutting down".
   */
  override fun handleOnDestroy() {
    destroyed = true
    synchronized(this) { unregister() }
    // Stops a lyrics job that may still be running before the pools go away.
    lyricsWorker?.stop()
    executor?.shutdown()
    // Nulling the field makes exec's default executor null, so new commands reject with "not
    // loaded" without touching the pool.
    executor = null
    imageExecutor?.shutdown()
    imageExecutor = null
    importExecutor?.shutdown()
    importExecutor = null
    super.handleOnDestroy()
  }

  /**
   * Written on the main thread and read by the opener thread, hence volatile.
   */
  @Volatile
  private var destroyed = false

  /**
   * Runs each time the host stops. The backup is scheduled only once the store and context exist;
   * otherwise it returns without logging.
   */
  override fun handleOnStop() {
    super.handleOnStop()
    try {
      // Best-effort background backup of the store; a failure is only logged.
      val s = store ?: return
      val ctx = context ?: return
      // The writer takes its store factory from LibraryLocator, and the store's backup helper
      // decides when the backup runs.
      s.backup().scheduleSecondaryBackup(SafBackupWriter(LibraryLocator.INSTANCE.storeFactory(ctx), null, 2, null))
    } catch (t: Throwable) {
      // Any Throwable is caught here, so a backup failure never propagates out of the lifecycle
      // callback.
      Log.w("LibraryDb", "background backup failed", t)
    }
  }

  /**
   * Runs on the opener thread through gate. The store is opened first because every bridge below
   * takes it as a constructor argument.
   */
  private fun open() {
    // Shared store instance; openShared decides whether this is a new or reused database.
    val s = LibraryStore.openShared(context)
    store = s
    m3u = M3uImportBridge(context, s)
    share = TrackListBuilder(context, s)
    remote = RemoteSyncPlugin(s)
    patch = TrackPatcher(s, null, 2, null)
    val prefs = LyricsPreferences(context)
    lyricsPrefs = prefs
    val appCtx = context.applicationContext
    // The worker gets lambdas rather than values, so the preference and network state are read
    // each time it checks them and not fixed here.
    val worker = LyricsWorker(
      store = s,
      enabled = { prefs.isFetchEnabled },
      online = { NetworkChecker.INSTANCE.isOnline(appCtx) },
      unmetered = { NetworkChecker.INSTANCE.isUnmetered(appCtx) },
      autoMark = { prefs.autoMark },
      setAutoMark = { prefs.setAutoMark(it) },
    )
    // Forwards job progress and the final result as lyricsProgress and lyricsDone events.
    worker.listener = object : JobListener {
      override fun onProgress(token: Long, done: Int, total: Int, found: Int) {
        // The token in each event lets the web side match it to the id returned by
        // lyricsFindMissing.
        notifyListeners(
          EVENT_LYRICS_PROGRESS,
          JSObject().put("token", token).put("done", done).put("total", total).put("found", found)
        )
      }
      override fun onFinished(result: LyricsJobResult) {
        // stopped is sent as JSON null when the result has none, so the key is present in every
        // done event.
        notifyListeners(
          EVENT_LYRICS_DONE,
          JSObject()
            .put("token", result.token)
            .put("found", result.found)
            .put("errors", result.errors)
            .put("total", result.total)
            .put("done", result.done)
            .put("cancelled", result.isCancelled)
            .put("stopped", result.stopped ?: JSONObject.NULL),
        )
      }
    }
    lyricsWorker = worker
    // Tell the UI when a shared audio URI has been queued.
    PendingUriQueue.INSTANCE.setListener { notifyListeners(EVENT_SHARED_AUDIO, JSObject()) }
    // Scanner singleton for this context; the same instance backs scan, addLibraryFolder and
    // markMigrationDone.
    val sc = LibraryScanner.Companion(null).getInstance(context)
    scanner = sc
    scan = ScanBridge(sc, context)
    // Throttle progress to at most one event per PROGRESS_EVERY_MS; the final
    // tick (done == total) always passes.
    scanListener = object : ScanListener {
      // Starts at 0, so the first progress event always passes. Example with a 250 ms gap: ticks
      // at 1000, 1100 and 1260 ms give 1000 sent (1000-0), 1100 dropped (100<250) and 1260 sent
      // (260≥250).
      private var lastProgressMs = 0L
      // Every scan status is forwarded; an auto lyrics sync starts only after a successful scan
      // that added at least one track.
      override fun onStatus(status: ScanSummary) {
        notifyListeners(EVENT_SCAN_DONE, ScanBridge.Companion.resultToJson(status))
        if (status.ok && status.added > 0) lyricsWorker?.startAutoSync()
      }
      override fun onProgress(p: ScanProgress) {
        val now = System.currentTimeMillis()
        // The done != total test lets the last tick through even inside the gap, so the UI always
        // sees completion.
        if (now - lastProgressMs < PROGRESS_EVERY_MS && p.done != p.total) return
        lastProgressMs = now
        notifyListeners(EVENT_SCAN_PROGRESS, ScanBridge.Companion.progressToJson(p))
      }
    }
    // scanListener was assigned just above, so the !! cannot fail here. The listener is added
    // before startObserving so the first observed events are delivered.
    sc.addListener(scanListener!!)
    sc.startObserving()
    reads = LibraryBridge(s)
    migration = LibraryMigrator(context, s)
    pending = PendingBridge(s, null, 2, null)
    // Artwork files are written under filesDir/artwork, which is the path artworkDir reports.
    writes = LibraryBridge2(s, java.io.File(context.filesDir, "artwork"), null, 4, null)
    audiobooks = LibraryBridge3(context, s, null, 4, null)
    // Every change goes out as libraryChanged; audiobooksChanged is added when kinds mention
    // audiobooks. Example: ["audiobook_progress"] gives progressOnly true, ["audiobooks","tracks"]
    // gives progressOnly false, and ["tracks"] sends only libraryChanged.
    val l: (LibraryChange) -> Unit = { change ->
      notifyListeners(EVENT_CHANGED, LibraryJsonMapper.INSTANCE.syncStateToJs(change))
      // A change that only touches audiobook progress is flagged as progressOnly.
      val touchesBooks = change.kinds.contains("audiobooks")
      if (touchesBooks || change.kinds.contains("audiobook_progress")) {
        notifyListeners(
          EVENT_AUDIOBOOKS_CHANGED,
          JSObject().put("revision", change.revision).put("progressOnly", !touchesBooks),
        )
      }
    }
    listener = l
    // Registered after all bridges exist, so events cannot reach the UI before commands can be
    // served.
    s.writer().addListener(l)
    // Enrichment is attached last and detached by unregister.
    enrichAttach()
  }

  /** Registers the listener that forwards enrichment progress and results as events. */
  private fun enrichAttach() {
    // The enricher comes from a shared getter, so other users may hold the same instance; this
    // plugin adds and removes only its own listener.
    val e = NpodEnricher.Companion.get(context)
    val listener = object : EnrichListener {
      override fun onProgress(
        token: Long,
        kind: EnrichKind,
        phase: String,
        done: Int,
        total: Int,
        updated: Int,
      ) {
        // kind is sent as its string value, and token matches the value enrichStart returned.
        notifyListeners(
          EVENT_ENRICH_PROGRESS,
          JSObject()
            .put("token", token)
            .put("kind", kind.value)
            .put("phase", phase)
            .put("done", done)
            .put("total", total)
            .put("updated", updated),
        )
      }

      // Flattens the result into one event, with updatedCount sent under the key "updated".
      override fun onComplete(token: Long, kind: EnrichKind, result: EnrichResult) {
        notifyListeners(
          EVENT_ENRICH_DONE,
          JSObject()
            .put("token", token)
            .put("kind", kind.value)
            .put("covers", result.covers)
            .put("genres", result.genres)
            .put("artists", result.artists)
            .put("updated", result.updatedCount)
            .put("errors", result.errors)
            .put("total", result.total)
            .put("done", result.done)
            .put("cancelled", result.cancelled)
            .put("offline", result.offline),
        )
      }
    }
    // Added before the fields are set; enrichDetach needs both fields to remove it.
    e.addListener(listener)
    enrich = e
    enrichListener = listener
  }

  /**
   * Does nothing when no listener is attached. Clearing the field makes a second call harmless.
   */
  private fun enrichDetach() {
    enrichListener?.let { enrich?.removeListener(it) }
    enrichListener = null
  }

  /** Reads an optional `ids` string array off the call, skipping blank ids; null when absent. */
  private fun enrichIds(call: PluginCall): Set<String>? =
    call.getArray("ids")?.let { arr ->
      (0 until arr.length()).mapNotNull { arr.optString(it).takeIf { id -> id.isNotBlank() } }.toSet()
    }

  /** Shared shape of the start-a-fetch methods: resolve `{token}` off the db pool. */
  private fun enrichStart(call: PluginCall, build: (Set<String>?) -> EnrichJob) {
    // Each start method supplies only the EnrichJob. The job is built and enqueued on the bridge
    // pool after the gate wait, and the returned token is what the progress and done events carry.
    exec(call, { enrich }) { e ->
      JSObject().put("token", e.enqueue(build(enrichIds(call))))
    }
  }

  /**
   * Unregisters the store/queue/scanner/enrichment listeners. Callers hold the
   * lock on `this`.
   */
  private fun unregister() {
    // Every step tolerates a partly finished open(). The fields are nulled so the run from
    // handleOnDestroy and the run from the gate lambda cannot double-remove.
    listener?.let { store?.writer()?.removeListener(it) }
    listener = null
    // Clears the process-wide queue listener that open() set for sharedAudio.
    PendingUriQueue.INSTANCE.setListener(null)
    scanListener?.let { scanner?.removeListener(it) }
    scanListener = null
    // Stops observing after the listener is removed, so no further scan events are queued for this
    // plugin.
    scanner?.stopObserving()
    enrichDetach()
  }

  // ---- command plumbing -------------------------------------------------------------
  /**
   * Runs [op] on [executor] once the gate has opened, resolving or rejecting [call].
   */
  private fun <T : Any> exec(
    call: PluginCall,
    bridge: () -> T?,
    executor: ExecutorService? = this.executor,
    op: (T) -> JSObject,
  ) {
    // The default executor is read at call time, so it is null before load() and after destroy,
    // and the call then rejects without queuing.
    val target = executor ?: return call.reject("LibraryDb is not loaded", "DB_ERROR")
    try {
      // Everything below runs on the pool thread; the calling thread returns at once.
      target.execute {
        try {
          // Bounded wait for the open; past it the command fails.
          try {
            // Blocks the pool thread for at most OPEN_WAIT_MS (120 s). An open that fails or times
            // out surfaces here as IOException.
            gate.awaitOpen(OPEN_WAIT_MS)
          } catch (e: java.io.IOException) {
            call.reject(e.message ?: "LibraryDb is not available", "DB_ERROR")
            return@execute
          }
          // The supplier is evaluated only after the wait, so it sees the fields that open()
          // assigned.
          val b = bridge()
          if (b == null) {
            call.reject("LibraryDb is not loaded", "DB_ERROR")
            return@execute
          }
          // The bridge's JSObject becomes the call result; a BridgeException keeps its own code,
          // and anything else becomes DB_ERROR.
          call.resolve(op(b))
        } catch (e: BridgeException) {
          call.reject(e.message, e.code)
        } catch (t: Throwable) {
          // reject() accepts only java.lang.Exception; Error/other Throwable would be a ClassCastException.
          call.reject(t.message ?: "database error", "DB_ERROR", t as? Exception)
        }
      }
    } catch (_: RejectedExecutionException) {
      // execute throws this once the pool has been shut down by handleOnDestroy.
      call.reject("LibraryDb is shutting down", "DB_ERROR")
    }
  }

  /**
   * Runs [op] on the image pool without waiting for the gate; [op] resolves [call] itself.
   */
  private fun image(call: PluginCall, op: () -> Unit) {
    // No gate wait here. Ops that need the store (remoteCover by id, lyricsFindOne) wait
    // themselves, and every op must resolve the call on its own.
    val target = imageExecutor ?: return call.reject("LibraryDb is not loaded", "DB_ERROR")
    try {
      target.execute {
        try {
          // Any non-BridgeException failure becomes a generic "image error" with no cause
          // attached.
          op()
        } catch (e: BridgeException) {
          call.reject(e.message, e.code)
        } catch (_: Throwable) {
          call.reject("image error", "DB_ERROR")
        }
      }
    } catch (_: RejectedExecutionException) {
      call.reject("LibraryDb is shutting down", "DB_ERROR")
    }
  }

  /**
   * read, write, pend, rem and ab only pick which bridge field exec looks up; each takes the
   * default two-thread pool.
   */
  private fun read(call: PluginCall, op: (LibraryBridge) -> JSObject) {
    exec(call, { reads }) { op(it) }
  }

  private fun write(call: PluginCall, op: (LibraryBridge2) -> JSObject) {
    exec(call, { writes }) { op(it) }
  }

  private fun pend(call: PluginCall, op: (PendingBridge) -> JSObject) {
    exec(call, { pending }) { op(it) }
  }

  private fun rem(call: PluginCall, op: (RemoteSyncPlugin) -> JSObject) {
    exec(call, { remote }) { op(it) }
  }

  private fun ab(call: PluginCall, op: (LibraryBridge3) -> JSObject) {
    exec(call, { audiobooks }) { op(it) }
  }

  @PluginMethod fun artworkDir(call: PluginCall) = write(call) { it.getArtworkPath() }
  /**
   * The whole call payload goes to the writer, which takes its own base64 field from it.
   */
  @PluginMethod fun putArtwork(call: PluginCall) = write(call) { it.importArtworkBase64(call.data) }

  /**
   * Fetch a remote cover image into the cache and resolve its file path as `{path}`.
   */
  @PluginMethod fun cacheRemoteImage(call: PluginCall) = image(call) {
    // The URL is required; allowCrossHost counts only when it is exactly true, because getBoolean
    // returns a nullable value.
    val url = call.getString("url")
      ?: throw BridgeException("INVALID_ARGUMENT", "url is required")
    val cache = remoteImages
      ?: throw BridgeException("DB_ERROR", "LibraryDb is not loaded")
    // The cache call blocks the image thread until it returns the local path.
    call.resolve(
      JSObject().put(
        "path",
        cache.resolveImage(url, call.getBoolean("allowCrossHost", false) == true),
      )
    )
  }

  /**
   * Import an artwork image from a content URI or from a file inside the app's own
   * files/cache directories, then store it through the writer.
   */
  @PluginMethod
  fun putArtworkFromFile(call: PluginCall) = image(call) {
    // Accepts either a content URI or a plain path; each branch yields the raw bytes or throws.
    val path = call.getString("path") ?: throw BridgeException("INVALID_ARGUMENT", "path is required")
    // Content URIs are read through the ContentResolver; an exception or a null stream both end as
    // NOT_FOUND.
    val bytes = if (PathGuard.instance.isContentUri(path)) {
      val input = try {
        context.contentResolver.openInputStream(Uri.parse(path))
      } catch (_: Exception) {
        null
      } ?: throw BridgeException("NOT_FOUND", "file not readable")
      // use closes the stream, and readLimited stops at MAX_COVER_BYTES; an IOException or a null
      // result gives INVALID_ARGUMENT.
      try { input.use { ImageFetcher.readLimited(it, MAX_COVER_BYTES) } }
      catch (_: IOException) { null } ?: throw BridgeException("INVALID_ARGUMENT", "file is not readable or too large")
    } else {
      // Plain paths must stay inside the app's own directories.
      val allowed = PathGuard.instance.isInsideRoots(
        path, listOf(context.filesDir, context.cacheDir,
                     context.getExternalFilesDir(null), context.externalCacheDir))
      // Only files under filesDir, cacheDir or the external files and cache dirs pass.
      if (!allowed) throw BridgeException("INVALID_ARGUMENT", "path not allowed")
      val f = File(path)
      if (!f.isFile) throw BridgeException("NOT_FOUND", "file not found")
      // Size is checked before reading, so at most 10 × 1024 × 1024 = 10,485,760 bytes are loaded
      // into memory.
      if (f.length() > MAX_COVER_BYTES) throw BridgeException("INVALID_ARGUMENT", "file too large")
      f.readBytes()
    }
    // The type is sniffed from the bytes, not from the path. Example: bytes detected as "png" map
    // to "image/png", and a detected extension missing from MIME_BY_EXT is also rejected as not an
    // image.
    val ext = ImageCache.companion.detectImageExtension(bytes)?.let(MIME_BY_EXT::get)
      ?: throw BridgeException("INVALID_ARGUMENT", "not an image")
    // Hands off to the bridge pool, which waits on the gate and resolves the call; this image task
    // then ends without resolving.
    write(call) { it.storeArtwork(bytes, ext) }
  }

  /**
   * Import an artwork image from an `http(s)` URL: downloads at most [MAX_COVER_BYTES],
   * checks the image type, then stores it through the writer.
   */
  @PluginMethod
  fun putArtworkFromUrl(call: PluginCall) = image(call) {
    val url = call.getString("url") ?: throw BridgeException("INVALID_ARGUMENT", "url is required")
    // Only http and https URLs are accepted.
    if (!ImageCache.companion.isHttpUrl(url)) throw BridgeException("INVALID_ARGUMENT", "url must be http(s)")
    val bytes = try {
      // Cross-host redirects are allowed only when the requested URL itself is https.
      ImageFetcher(
        allowCrossHostHttps = url.startsWith("https://", ignoreCase = true)
      ).fetch(url, MAX_COVER_BYTES)
    } catch (_: IOException) { null } ?: throw BridgeException("NOT_FOUND", "image download failed")
    val ext = ImageCache.companion.detectImageExtension(bytes)?.let(MIME_BY_EXT::get)
      ?: throw BridgeException("INVALID_ARGUMENT", "not an image")
    // Stored through the same writer path as putArtworkFromFile.
    write(call) { it.storeArtwork(bytes, ext) }
  }

  /** Resolve a remote track `id` or a cover `ref` to a cached cover file. */
  @PluginMethod
  fun remoteCover(call: PluginCall) = image(call) {
    // Blank values count as missing. When both id and ref are given, id wins.
    val song = call.getString("id")?.takeIf { it.isNotBlank() }
    val ref = call.getString("ref")?.takeIf { it.isNotBlank() }
    if (song == null && ref == null) {
      throw BridgeException("INVALID_ARGUMENT", "id or ref is required")
    }
    val cache = remoteImages
      ?: throw BridgeException("DB_ERROR", "LibraryDb is not loaded")
    // A null cover source means no cover can be produced, so the call resolves as NOT_FOUND rather
    // than an error.
    val covers = CoverSourceProvider.INSTANCE.createCoverSource(context)
      ?: throw BridgeException("NOT_FOUND", "no cover")
    // Only the id branch waits for the store, because it has to look up the track; the ref branch
    // never touches the store.
    val item = if (song != null) {
      try {
        gate.awaitOpen(OPEN_WAIT_MS)
      } catch (e: java.io.IOException) {
        throw BridgeException("DB_ERROR", "LibraryDb is not available")
      }
      // A null store, an unknown id or a track whose origin is not "remote" all give a null item
      // and end as NOT_FOUND.
      val track = store?.database()?.trackDao()?.getTrackById(song)
      if (track?.origin == "remote") covers.coverForTrack(track) else null
    } else {
      // ref cannot be null here: song is null on this branch, and the check above rejected the
      // case where both are null.
      covers.coverForPath(ref!!)
    }
    if (item == null) throw BridgeException("NOT_FOUND", "no cover")
    // The cache uses item.key to name the file and item.url to fetch it.
    call.resolve(JSObject().put("path", cache.resolveCover(item.key, item.url)))
  }

  // ---- reads ----------------------------------------------------------------------------
  private fun lean(call: PluginCall) = PageArgs.Companion.parseListFields(call.getString("fields"))

  /**
   * Raw nullable offset and limit go to parsePage, which supplies any defaults.
   */
  private fun page(call: PluginCall) = PageArgs.Companion.parsePage(call.getInt("offset"), call.getInt("limit"))

  @PluginMethod fun status(call: PluginCall) = read(call) { it.getMetaSummary() }

  /**
   * sort, offset, limit and fields are parsed separately and passed to the sorted query.
   */
  @PluginMethod fun songs(call: PluginCall) =
    read(call) { it.queryTracksSorted(PageArgs.Companion.parseSort(call.getString("sort")), page(call), lean(call)) }

  @PluginMethod fun albums(call: PluginCall) =
    read(call) { it.listAlbums(PageArgs.Companion.parseOrder(call.getString("order")), page(call)) }

  @PluginMethod fun artists(call: PluginCall) = read(call) { it.listArtists(page(call)) }
  @PluginMethod fun artistAlbums(call: PluginCall) = read(call) { it.getArtist(call.getString("artistKey")) }
  /**
   * Served by LibraryQueries through idReads rather than the reads bridge.
   */
  @PluginMethod fun artistTracks(call: PluginCall) =
    exec(call, { idReads }) {
      it.artistTracksJsonPaged(call.getString("artistKey"), page(call), lean(call))
    }
  @PluginMethod fun search(call: PluginCall) =
    read(call) { it.searchLibrary(call.getString("q"), lean(call)) }
  @PluginMethod fun albumTracks(call: PluginCall) =
    read(call) { it.searchTracks(call.getString("albumKey"), call.getString("albumCanon"), call.getString("artistKey"), lean(call)) }
  @PluginMethod fun genres(call: PluginCall) =
    read(call) {
      // Paging applies only when the call names offset or limit; otherwise null is passed.
      val p = if (call.data.has("offset") || call.data.has("limit")) page(call) else null
      it.listAllTracks(p)
    }
  /**
   * The third argument is true for every fields value except exactly "full", including when fields
   * is absent.
   */
  @PluginMethod fun folderChildren(call: PluginCall) =
    exec(call, { folderReads }) {
      it.listJson(
        call.getString("libraryId"),
        call.getString("path"),
        call.getString("fields") != "full",
      )
    }
  @PluginMethod fun allTracks(call: PluginCall) = read(call) { it.getTracks(page(call)) }
  @PluginMethod fun smartList(call: PluginCall) =
    read(call) { it.getSmartList(call.getString("id"), page(call), lean(call)) }
  @PluginMethod fun playlists(call: PluginCall) = read(call) { it.listPlaylists() }
  @PluginMethod fun playlistItems(call: PluginCall) = read(call) { it.getPlaylistIds(call.getString("id")) }
  @PluginMethod fun playlistTracks(call: PluginCall) =
    read(call) { it.getPlaylistTracks(call.getString("id"), page(call), lean(call)) }
  @PluginMethod fun tracksByIds(call: PluginCall) =
    read(call) {
      // ids is null when the call has no ids array, and the bridge receives that null.
      val ids = call.getArray("ids")?.let { array -> (0 until array.length()).map { i -> array.getString(i) } }
      it.getTracksByIds(ids, lean(call))
    }
  @PluginMethod fun genreTracks(call: PluginCall) =
    read(call) { it.listGenreTracks(call.getString("genreKey"), page(call), lean(call)) }
  @PluginMethod fun letters(call: PluginCall) =
    read(call) { it.getList(call.getString("list"), call.getString("genreKey"), call.getString("artistKey")) }

  /** Id lists and positions, and the folder browser; null until the store is open. */
  private val idReads by lazy { store?.let(::LibraryQueries) }
  /**
   * Both lazies cache their first result, null included, so they must first be read after open();
   * exec reads them only after the gate wait.
   */
  private val folderReads by lazy { store?.let(::LibraryBrowser) }
  /**
   * Passes raw offset and limit straight to LibraryQueries, not the PageArgs page used elsewhere.
   */
  @PluginMethod fun songIds(call: PluginCall) =
    exec(call, { idReads }) {
      it.tracksJson(
        call.getString("sort"),
        call.getString("genreKey"),
        call.getString("artistKey"),
        call.getInt("offset"),
        call.getInt("limit"),
      )
    }
  /**
   * albumKey and order are passed unparsed to LibraryQueries.
   */
  @PluginMethod fun albumPosition(call: PluginCall) =
    exec(call, { idReads }) { it.albumPositionJson(call.getString("albumKey"), call.getString("order")) }
  @PluginMethod fun songPosition(call: PluginCall) =
    exec(call, { idReads }) { it.trackPositionJson(call.getString("id")) }

  // ---- externalLibraries -------------------------------------------------------------
  @PluginMethod fun externalLibraries(call: PluginCall) = read(call) { it.listExternalLibraries() }
  @PluginMethod fun externalTracks(call: PluginCall) =
    read(call) { it.libraryTracks(call.getString("libraryId"), page(call)) }

  @PluginMethod fun migrationStatus(call: PluginCall) = read(call) { it.getMigrationStatus() }

  @PluginMethod
  fun migrationVerification(call: PluginCall) = write(call) { it.getSyncState() }

  @PluginMethod fun userData(call: PluginCall) = read(call) { it.getUserData() }

  // ---- lyrics --------------------------------------------------------------------------
  @PluginMethod fun setLyrics(call: PluginCall) = write(call) { it.setLyrics(call.data) }
  /**
   * id is passed unchanged and may be null.
   */
  @PluginMethod fun lyrics(call: PluginCall) = read(call) { it.getLyrics(call.getString("id")) }

  /**
   * This still waits for the gate, because lyricsPrefs is created in open().
   */
  @PluginMethod fun getLyricsFetchEnabled(call: PluginCall) =
    exec(call, { lyricsPrefs }) { JSObject().put("enabled", it.isFetchEnabled) }

  /** Toggling ON kicks an immediate sync, mirroring library scan completion. */
  @PluginMethod fun setLyricsFetchEnabled(call: PluginCall) =
    exec(call, { lyricsPrefs }) { p ->
      val enabled = call.getBoolean("enabled", false) == true
      // Read before the write, so only an off-to-on change starts a sync; setting on again while
      // it is on does nothing more.
      val wasOn = p.isFetchEnabled
      p.setFetchEnabled(enabled)
      if (enabled && !wasOn) lyricsWorker?.startAutoSync()
      JSObject().put("enabled", enabled)
    }

  /**
   * Runs on the bridge pool; currentJobId is read before enqueueJob so the two can be compared.
   */
  @PluginMethod fun lyricsFindMissing(call: PluginCall) =
    exec(call, { lyricsWorker }) { w ->
      val auto = call.getBoolean("auto", false) == true
      // Snapshot the running token BEFORE requesting: a new job swaps it.
      val before = w.currentJobId
      // Example: auto=true gives overwrite false and forced true. auto=false without retryMisses
      // gives overwrite true. retryMisses=false gives overwrite false.
      val token = w.enqueueJob(
        // Explicit requests also retry earlier misses unless `retryMisses` is false.
        overwriteExisting = !auto && call.getBoolean("retryMisses", true) != false,
        forced = auto,
      )
      // A null token is reported as disabled, with token 0.
      if (token == null) {
        JSObject().put("started", false).put("token", 0).put("disabled", true)
      } else {
        // started iff a NEW job launched; running iff the returned token was already running.
        JSObject().put("started", token != before)
          .put("token", token).put("running", token == before)
      }
    }

  /** Fetches lyrics for one track on the image pool. */
  @PluginMethod fun lyricsFindOne(call: PluginCall) = image(call) {
    // This runs on the image pool, so it must wait for the gate itself before it uses the worker.
    try {
      gate.awaitOpen(OPEN_WAIT_MS)
    } catch (e: java.io.IOException) {
      throw BridgeException("DB_ERROR", e.message ?: "LibraryDb is not available")
    }
    // Still null if open() never completed despite the wait.
    val w = lyricsWorker ?: throw BridgeException("DB_ERROR", "LibraryDb is not loaded")
    val id = call.getString("id") ?: throw BridgeException("INVALID_ARGUMENT", "id is required")
    // ignoreEnabled lets a manual fetch run while fetching is turned off.
    val status = w.syncTrack(
      id = id,
      tag = call.getBoolean("force", false) == true,
      force = call.getBoolean("ignoreEnabled", false) == true,
    )
    // The worker's status is returned as-is under "status".
    call.resolve(JSObject().put("status", status))
  }

  /** Stops the running lyrics job. */
  @PluginMethod fun lyricsCancel(call: PluginCall) =
    exec(call, { lyricsWorker }) { w ->
      w.stop()
      // Resolves ok regardless of whether a job was running.
      JSObject().put("ok", true)
    }
  @PluginMethod fun clearAllLyrics(call: PluginCall) = write(call) { it.deleteOrphans() }
  @PluginMethod fun flushRecompute(call: PluginCall) = write(call) { it.getCounts() }

  // ---- pending (outbound-op queue) -----------------------------------------------------
  @PluginMethod fun pendingDue(call: PluginCall) = pend(call) { it.listPendingOps(call.getInt("limit")) }

  /**
   * opId may be null or -1; the bridge decides how to handle either.
   */
  @PluginMethod
  fun pendingSent(call: PluginCall) = pend(call) { it.completePendingOp(opId(call)) }

  @PluginMethod fun pendingFailed(call: PluginCall) =
    pend(call) { it.failPendingOp(opId(call), call.getString("error")) }

  @PluginMethod fun pendingDrop(call: PluginCall) =
    pend(call) { it.dropPendingOp(opId(call), call.getString("reason")) }

  /**
   * Absent id gives null; a non-numeric id gives -1 from optLong's default. Example: {"id":12}
   * gives 12, {"id":"abc"} gives -1 and {} gives null.
   */
  private fun opId(call: PluginCall): Long? =
    if (call.data.has("id")) call.data.optLong("id", -1) else null

  // ---- scan ----------------------------------------------------------------------------
  /** Opens the folder picker; the result arrives in [onLibraryFolderPicked]. */
  @PluginMethod
  fun addLibraryFolder(call: PluginCall) {
    // Runs on the calling thread without the gate, so it rejects while the scanner has not been
    // set by open().
    val sc = scanner
    if (sc == null) { call.reject("LibraryDb is not loaded", "DB_ERROR"); return }
    // The result is delivered to onLibraryFolderPicked, which connects the folder on the bridge
    // pool.
    startActivityForResult(call, sc.scanPolicy.createOpenTreeIntent(), "onLibraryFolderPicked")
  }

  /**
   * Every scan command below goes through exec with the ScanBridge supplier.
   */
  @PluginMethod fun volumes(call: PluginCall) = exec(call, { scan }) { it.listVolumes() }

  @PluginMethod fun libraryFolders(call: PluginCall) = exec(call, { scan }) { it.listItems() }

  @PluginMethod fun removeLibraryFolder(call: PluginCall) =
    exec(call, { scan }) { it.getItemById(call.getString("id")) }

  @PluginMethod fun setScanOptions(call: PluginCall) = exec(call, { scan }) { it.setOptions(call.data) }

  /**
   * The whole payload is passed so ScanBridge reads its own scan options.
   */
  @PluginMethod fun startScan(call: PluginCall) = exec(call, { scan }) { it.startScan(call.data) }
  @PluginMethod fun scanStatus(call: PluginCall) = exec(call, { scan }) { it.getStatus() }
  @PluginMethod fun audioPermissionStatus(call: PluginCall) =
    exec(call, { scan }) { it.getPermissionStatus() }
  @PluginMethod fun cancelScan(call: PluginCall) = exec(call, { scan }) { it.cancelScan() }

  // ---- rest (migration, external libraries, mutations) --------------------------------
  /** Reports the store's open state directly, without waiting for the gate. */
  @PluginMethod fun openStatus(call: PluginCall) {
    // Reads the store's static state without waiting, so it answers even while the open is still
    // running or has failed.
    val c = LibraryStore.currentState()
    call.resolve(JSObject().put("state", c.state().name).put("kind", c.kind()).put("message", c.message()))
  }
  @PluginMethod fun repairAfterMigration(call: PluginCall) = exec(call, { migration }) { it.migrate(call.data) }
  @PluginMethod fun patchTracks(call: PluginCall) = exec(call, { patch }) { it.writePatches(call.data) }
  @PluginMethod fun clearOnTheGo(call: PluginCall) = write(call) { it.clearOtg() }
  @PluginMethod fun deleteTracks(call: PluginCall) = write(call) { it.deleteTracks(call.data) }
  @PluginMethod fun markMigrationDone(call: PluginCall) =
    write(call) { w ->
      val s = w.getStatus()
      // A rescan is requested only when the status JSON has opened set to true. The status is
      // returned unchanged either way.
      if (s.optBoolean("opened")) scanner?.requestRescan()
      s
    }
  /**
   * Writes under filesDir/legacy-backup. It needs no store, but exec still makes it wait for the
   * gate.
   */
  private val legacyBackup by lazy { LegacyExportWriter(java.io.File(context.filesDir, "legacy-backup")) }
  @PluginMethod fun writeLegacyBackup(call: PluginCall) = exec(call, { legacyBackup }) { it.writeExportChunk(call.data) }
  @PluginMethod
  fun markMigrationVerified(call: PluginCall) = write(call) { it.syncLibrary(call.data) }
  @PluginMethod fun setFavorite(call: PluginCall) = write(call) { it.setFavorite(call.data) }
  @PluginMethod fun setRating(call: PluginCall) = write(call) { it.setRating(call.data) }
  @PluginMethod fun setOverrides(call: PluginCall) = write(call) { it.applyMetadataOverrides(call.data) }
  @PluginMethod fun recordPlay(call: PluginCall) = write(call) { it.markPlayed(call.data) }
  /**
   * share is built in open() from the store and context.
   */
  @PluginMethod fun resolveSharedAudio(call: PluginCall) = exec(call, { share }) { it.listTracks() }
  @PluginMethod fun markExternalStatus(call: PluginCall) = write(call) { it.setStatus(call.data) }
  @PluginMethod fun upsertTracks(call: PluginCall) = write(call) { it.importTracks(call.data, false) }
  @PluginMethod fun recordImportedPlaylistFile(call: PluginCall) = write(call) { it.importPlaylistFile(call.data) }
  @PluginMethod fun deleteByExternalLibrary(call: PluginCall) = write(call) { it.deleteLibrary(call.data) }
  @PluginMethod fun deleteExternalLibrary(call: PluginCall) = write(call) { it.deletePlaylist(call.data) }
  @PluginMethod fun deletePlaylist(call: PluginCall) = write(call) { it.clearPlaylist(call.data) }
  @PluginMethod fun setPosition(call: PluginCall) = write(call) { it.setPosition(call.data) }
  @PluginMethod fun importFinish(call: PluginCall) = write(call) { it.getCounts() }
  @PluginMethod fun upsertExternalLibrary(call: PluginCall) = write(call) { it.addExternalLibrary(call.data) }
  @PluginMethod fun renamePlaylist(call: PluginCall) = write(call) { it.renamePlaylist(call.data) }
  @PluginMethod fun movePlaylistTrack(call: PluginCall) = write(call) { it.adjustPlayCount(call.data) }
  @PluginMethod fun addToOnTheGo(call: PluginCall) = write(call) { it.checkTrack(call.data) }
  @PluginMethod fun removeFromOnTheGo(call: PluginCall) = write(call) { it.removeFromOnTheGo(call.data) }
  @PluginMethod fun addToPlaylist(call: PluginCall) = write(call) { it.addTrackToPlaylist(call.data) }
  @PluginMethod fun removeFromPlaylist(call: PluginCall) = write(call) { it.removeFromPlaylist(call.data) }
  @PluginMethod fun createPlaylist(call: PluginCall) = write(call) { it.createPlaylist(call.data) }
  @PluginMethod fun hasImportedPlaylistFile(call: PluginCall) =
    read(call) { it.isPlaylistImported(call.getString("stableId")) }
  @PluginMethod fun importedPlaylistFiles(call: PluginCall) =
    read(call) { it.listImportedPlaylists() }
  @PluginMethod fun importLocalTracks(call: PluginCall) =
    write(call) { it.importTracksWithAliases(call.data) }
  @PluginMethod fun importPlaylist(call: PluginCall) = write(call) { it.savePlaylist(call.data) }
  @PluginMethod fun importUserData(call: PluginCall) = write(call) { it.saveItems(call.data) }
  /**
   * uri and name are passed as nullable strings for the M3U bridge to check.
   */
  @PluginMethod fun importM3uFile(call: PluginCall) =
    exec(call, { m3u }) { it.importFile(call.getString("uri"), call.getString("name")) }
  @PluginMethod fun importM3uForLibrary(call: PluginCall) =
    exec(call, { m3u }) { it.importLibrary(call.getString("libraryId")) }

  // ---- audiobooks ------------------------------------------------------------------------

  /** Runs on the single-thread import pool. */
  @PluginMethod
  fun audiobookImportPicked(call: PluginCall) = exec(call, { audiobooks }, importExecutor) { it.importFiles(call.data) }

  /**
   * Every ab command uses the default bridge pool, unlike audiobookImportPicked.
   */
  @PluginMethod
  fun audiobookSaveRemoteLibrary(call: PluginCall) = ab(call) { it.replaceEntries(call.data) }

  @PluginMethod
  fun audiobookRemove(call: PluginCall) = ab(call) { it.removeBook(call.data) }

  @PluginMethod
  fun audiobookLegacyImport(call: PluginCall) = ab(call) { it.importLibrary(call.data) }

  @PluginMethod
  fun audiobookProgress(call: PluginCall) = ab(call) { it.saveProgress(call.data) }

  @PluginMethod
  fun audiobookSaveBookmark(call: PluginCall) = ab(call) { it.getBookmark(call.data) }

  @PluginMethod
  fun audiobookDeleteBookmark(call: PluginCall) = ab(call) { it.removeEntry(call.data) }

  @PluginMethod
  fun audiobookList(call: PluginCall) = ab(call) { it.listAll() }

  @PluginMethod
  fun audiobookGet(call: PluginCall) = ab(call) { it.getBook(call.data) }

  @PluginMethod
  fun audiobookChapters(call: PluginCall) = ab(call) { it.listChapters(call.data) }

  @PluginMethod
  fun audiobookBookmarks(call: PluginCall) = ab(call) { it.listBookmarks(call.data) }

  @PluginMethod
  fun audiobookSetSpeed(call: PluginCall) = ab(call) { it.updateSpeed(call.data) }

  @PluginMethod
  fun audiobookSetUnavailable(call: PluginCall) = ab(call) { it.setAvailability(call.data) }

  @PluginMethod
  fun audiobookSave(call: PluginCall) = ab(call) { it.saveBook(call.data) }

  /** Client for the LibriVox search and detail commands. */
  private val librivox = LibrivoxClient(null, null, 3, null)

  /** Both network commands share the image lane. */
  @PluginMethod
  fun audiobookLibrivoxSearch(call: PluginCall) =
    image(call) { call.resolve(LibraryBridge3.Companion.searchBooks(librivox, call.data)) }

  /**
   * Companion functions that need only the LibriVox client, so they run on the image pool without
   * the gate and resolve directly.
   */
  @PluginMethod
  fun audiobookLibrivoxDetail(call: PluginCall) =
    image(call) { call.resolve(LibraryBridge3.Companion.getBookDetails(librivox, call.data)) }

  /**
   * Every field the bridge needs comes from the full payload.
   */
  @PluginMethod
  fun audiobookRestoreContext(call: PluginCall) = ab(call) { it.getContext(call.data) }

  @PluginMethod
  fun setPlaylistTracks(call: PluginCall) = write(call) { it.setPlaylistTracks(call.data) }

  // ---- remote sync ---------------------------------------------------------------------
  @PluginMethod fun remoteSetConfig(call: PluginCall) = rem(call) { it.setServerConfig(call.data) }
  /**
   * All remote-sync commands pass the full payload to RemoteSyncPlugin on the default pool.
   */
  @PluginMethod fun remoteSyncState(call: PluginCall) = rem(call) { it.status(call.data) }
  @PluginMethod fun remoteDisconnect(call: PluginCall) = rem(call) { it.heartbeat(call.data) }
  @PluginMethod fun remoteSyncBegin(call: PluginCall) = rem(call) { it.begin(call.data) }
  @PluginMethod fun remoteSyncStage(call: PluginCall) = rem(call) { it.stage(call.data) }
  @PluginMethod fun remoteSyncCommit(call: PluginCall) = rem(call) { it.commit(call.data) }
  @PluginMethod fun remoteSyncFail(call: PluginCall) = rem(call) { it.abort(call.data) }
  @PluginMethod fun remoteTracks(call: PluginCall) = rem(call) { it.pull(call.data) }

  // ---- automated enrichment --------

  /** Starts a cover fetch; `force` uses the forced cover kind. */
  @PluginMethod
  fun enrichMissingCovers(call: PluginCall) = enrichStart(call) { ids ->
    EnrichJob(
      if (call.getBoolean("force", false) == true) EnrichKind.COVERS_FORCE
      else EnrichKind.COVERS,
      ids,
      true,
      false,
    )
  }

  /** Fill genres, optionally overwriting existing genres (the default). */
  @PluginMethod
  fun enrichGenres(call: PluginCall) = enrichStart(call) { ids ->
    EnrichJob(
      EnrichKind.GENRES,
      ids,
      call.getBoolean("overwrite", true) != false,
      false,
    )
  }

  /** Re-extract embedded cover art; `all` widens the job to every track. */
  @PluginMethod
  fun reextractArtwork(call: PluginCall) = enrichStart(call) { ids ->
    EnrichJob(
      EnrichKind.REEXTRACT,
      ids,
      true,
      call.getBoolean("all", false) == true,
    )
  }

  /** Cancels enrichment, passing `token` when the call has one. */
  @PluginMethod
  fun enrichCancel(call: PluginCall) = exec(call, { enrich }) { e ->
    val token = if (call.data.has("token")) call.data.optLong("token") else null
    // A null token goes to cancelJobs when the call has none; a token that is present but not
    // numeric becomes 0 through optLong.
    JSObject().put("cancelled", e.cancelJobs(token))
  }

  /** Queues automatic enrichment for the given ids and reports whether it is enabled. */
  @PluginMethod
  fun enrichAuto(call: PluginCall) = exec(call, { enrich }) { e ->
    e.addMisses(enrichIds(call))
    // scheduled reports the auto-enabled flag, not whether any ids were added.
    JSObject().put("scheduled", e.isAutoEnabled)
  }

  /** Turns automatic enrichment on or off; only an explicit `enabled:false` turns it off. */
  @PluginMethod
  fun setEnrichmentEnabled(call: PluginCall) = exec(call, { enrich }) { e ->
    e.setAutoEnabled(call.getBoolean("enabled", true) != false)
    // A missing or null enabled turns it on; only an explicit false turns it off.
    JSObject().put("enabled", e.isAutoEnabled)
  }

  /** Reports the enricher's current state. */
  @PluginMethod
  fun enrichmentStatus(call: PluginCall) = exec(call, { enrich }) { e ->
    val s = e.status
    // A null token or kind is sent as JSON null, so the key is always present in the response.
    JSObject()
      .put("enabled", e.isAutoEnabled)
      .put("token", s.token ?: JSONObject.NULL)
      .put("kind", s.kind?.value ?: JSONObject.NULL)
      .put("queued", s.queued)
      .put("pending", s.pending)
  }

  /**
   * The event names are the strings the web side subscribes to, and the limits apply to every
   * command above.
   */
  private companion object {
    /** Upper bound a queued command waits for the store to open. */
    const val OPEN_WAIT_MS = 120_000L

    /** Minimum gap between scan-progress events; the final `done == total` tick always passes. */
    const val PROGRESS_EVERY_MS = 250L

    /** Detected image extension → MIME type passed to the writer. */
    private val MIME_BY_EXT = mapOf(
      "jpg" to "image/jpeg",
      "png" to "image/png",
      "webp" to "image/webp",
      "gif" to "image/gif",
      "bmp" to "image/bmp",
    )

    /** Cap on a fetched or selected cover image. */
    private const val MAX_COVER_BYTES = 10 * 1024 * 1024

    /** Library contents changed. */
    const val EVENT_CHANGED = "libraryChanged"

    /** Audiobooks or audiobook progress changed: `{revision, progressOnly}`. */
    const val EVENT_AUDIOBOOKS_CHANGED = "audiobooksChanged"

    /** Background lyrics run finished. `stopped` is null when the worker reports none. */
    const val EVENT_LYRICS_DONE = "lyricsDone"

    /** Enrichment progress: `{token,kind,phase,done,total,updated}`. */
    const val EVENT_ENRICH_PROGRESS = "enrichProgress"

    /** An enrichment run finished. */
    const val EVENT_ENRICH_DONE = "enrichDone"

    /** Background lyrics progress: `{token,done,total,found}`. */
    const val EVENT_LYRICS_PROGRESS = "lyricsProgress"

    /** Scan progress. */
    const val EVENT_SCAN_PROGRESS = "scanProgress"

    /** Scan result. */
    const val EVENT_SCAN_DONE = "scanDone"

    /** A shared audio URI was queued; the payload is empty. */
    const val EVENT_SHARED_AUDIO = "sharedAudio"
  }
}
