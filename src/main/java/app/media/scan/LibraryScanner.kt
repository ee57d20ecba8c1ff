/*
 * Reconciles the track table with the audio files that MediaStore volumes and SAF folder trees
 * report, and reads tags only for files that are new, changed or due for another try. A run syncs
 * volumes first, then gathers MediaStore and folder sightings into a per-run ScanSession: pending
 * files keyed by user key, plus rows whose files vanished. processExistingTracks then reuses
 * unchanged rows, writes placeholders for skipped files, and sends the rest to the tag reader in
 * batches. Gone rows are then marked missing or deleted, short tracks are purged, buffered writes
 * are drained, and volume fingerprints, library statuses and the job row are saved. A blacklist of
 * failed reads decides what is skipped, backed off or read alone, and an in-flight table written
 * before each batch lets the next run blame a crash.
 */
package app.media.scan

import androidx.sqlite.db.SimpleSQLiteQuery
import npod.artwork.ArtworkStore
import app.grouping.MediaKeyResolver
import app.grouping.TrackSource
import app.library3.TrackRepository
import app.library3.toTrackModel
import app.media.scan.ScanTarget
import audio.tags.PlexValues
import com.jalvirix.librarydb.db.ArtworkEntity
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.MetaDao
import com.jalvirix.librarydb.db.PendingChanges
import com.jalvirix.librarydb.db.ScanBlacklistEntity
import com.jalvirix.librarydb.db.ScanDao
import com.jalvirix.librarydb.db.ScanInflightEntity
import com.jalvirix.librarydb.db.ScanJobEntity
import com.jalvirix.librarydb.db.ScanRow
import com.jalvirix.librarydb.db.TrackEntity
import com.jalvirix.librarydb.db.VolumeEntity
import com.jalvirix.librarydb.scanner.ScanCancelled
import org.json.JSONObject
import java.io.File
import java.net.URLDecoder

/** Incremental scanner that reconciles MediaStore volumes and SAF trees with the track table. */
class LibraryScanner @JvmOverloads constructor(
  private val store: LibraryStore,
  private val env: ScanDependencies,
  private val tagSources: () -> Scanner,
  private val artworkDir: File,
  private val clock: () -> Long = { System.currentTimeMillis() },
  private val chunkSize: Int = 200,
) {
  // Most track writes go through this repository with deferRecompute = true; drainBatches later
  // flushes what it buffers, using the same clock as the scanner.
  private val trackWriter = TrackRepository(store, clock)

  // Merges the given values into the library's entity and its extraJson, and a null argument
  // leaves that field as it is. An unknown id returns without writing. When the merged entity
  // equals the stored one, nothing is written and no "sources" change is added.
  fun updateLibraryStatus(
    id: String,
    status: String?,
    error: String?,
    lastScanAt: Long? = null,
    trackCount: Int? = null,
  ) {
    store.writer().execute { tx ->
      val dao = tx.db.sourceDao()
      val entity = dao.externalLibrary(id) ?: return@execute
      // The put chain binds only to the fallback JSONObject, so existing JSON is kept as parsed,
      // and only a null or unparsable extraJson is rebuilt from the id, the name and the tree URI.
      val current =
        entity.extraJson?.let {
          runCatching { JSONObject(it) }.getOrNull()
        } ?: JSONObject()
          .put("id", entity.id)
          .put("displayName", entity.name)
          .put("treeUri", entity.treeUri)
      if (status != null) {
        current.put("status", status)
      }
      // lastError is touched only when a status is given: a status with a null error removes it,
      // and an error passed without a status is ignored.
      if (status != null) {
        if (error != null) {
          current.put("lastError", error)
        } else {
          current.remove("lastError")
        }
      }
      if (lastScanAt != null) {
        current.put("lastScanAt", lastScanAt)
      }
      if (trackCount != null) {
        current.put("trackCount", trackCount)
      }
      // Column fields follow the same null-means-keep rule, but extraJson is always replaced by
      // the re-serialised JSON.
      val next =
        entity.copy(
          lastScanAt = lastScanAt ?: entity.lastScanAt,
          trackCount = trackCount ?: entity.trackCount,
          status = status ?: entity.status,
          extraJson = current.toString(),
        )
      if (next == entity) return@execute
      dao.upsertExternalLibrary(next)
      // The empty key list marks the sources table as changed, so observers of external libraries
      // are told.
      tx.add("sources", emptyList<String>())
    }
  }

  // The phases run in a fixed order. In-flight keys must be read and cleared before anything else.
  // Volumes are synced before MediaStore so that revived volumes force a full listing. Both
  // discovery phases fill session.pending before any tags are read. reportMissingTracks runs after
  // tagging so it can match vanished rows against newly added tracks. Every outcome ends in a
  // ScanSummary, and a listener error never changes it.
  fun scan(
    req: ScanRequest,
    listener: ScanListener?,
    cancelled: () -> Boolean,
  ): ScanSummary {
    val startedAt = clock()
    val session = ScanSession(req, listener, cancelled)
    session.startedAt = startedAt
    // Opened on first use by the tag phase and closed once the scan ends.
    var tagReader: Scanner? = null
    val summary =
      try {
        // These are keys whose batch never finished in the last run; loadInflightKeys also empties
        // the table, so each key is blamed only once.
        val inflightKeys = loadInflightKeys(session)
        session.report("volumes", 0, 0, "all")
        val volumes = env.volumes.items
        // Only mounted volumes count as readable; folder trees on any other volume are marked
        // card_removed instead of being walked.
        val readable = volumes.filter { it.isMounted }.map { it.id }.toSet()
        val revived = syncVolumes(session, volumes)
        val libraries = loadExternalLibraries()
        // The permission decides both which MediaStore path runs and, through resolveLocators,
        // whether tracks play through content URIs.
        session.mediaPermission = env.hasAudioPermission()
        if (req.isMediaStore) {
          if (session.mediaPermission) {
            scanMediaStore(session, volumes.filter { it.isMounted }, revived)
          } else {
            refreshWithoutPermission(session, libraries)
          }
        }
        scanFolders(session, libraries, readable, revived)
        processExistingTracks(session, libraries, inflightKeys) {
          // The tag reader is created on the first batch that needs it, so a run with nothing to
          // read never opens one; the finally block closes it if it was opened.
          tagReader ?: tagSources().also { tagReader = it }
        }
        reportMissingTracks(session, libraries)
        processPendingTracks(session)

        session.report("finishing", 0, 0, "all")
        drainBatches()
        saveVolumeState(session)
        reportSourceStates(session, libraries)
        updateJobPhase(session, "done", null)

        createResult(session, startedAt, completed = true)
      } catch (_: ScanCancelled) {
        commitQuietly()
        updateJobPhase(session, "cancelled", null)
        createResult(session, startedAt, completed = false, cancelled = true)
      } catch (e: Exception) {
        commitQuietly()
        val message = e.message ?: e.javaClass.simpleName
        updateJobPhase(session, "failed", message)
        val error = e.message ?: e.javaClass.simpleName
        createResult(session, startedAt, completed = false, error = error)
      } finally {
        try {
          tagReader?.close()
        } catch (_: Exception) {
        }
      }
    // The final summary is always returned, even when the listener throws.
    if (listener != null) {
      try {
        listener.onStatus(summary)
      } catch (_: Exception) {
      }
    }
    return summary
  }

  /** Per-run state and counters. */
  private inner class ScanSession(
    val request: ScanRequest,
    private val listener: ScanListener?,
    val cancelled: () -> Boolean,
  ) {
    /**
     * The counters from here through purged feed ScanSummary and hasChanges. added counts new
     * rows, including placeholders. updated counts existing rows that were read again. rewritten
     * counts rows written without being read.
     */
    var added = 0
    var updated = 0
    var rewritten = 0
    var missing = 0
    var hidden = 0
    var revived = 0
    var tagFailures = 0
    var crashes = 0
    var tagged = 0
    var purged = 0
    /**
     * Set in scan before the MediaStore phase; resolveLocators and saveVolumeState read it
     * afterwards.
     */
    var mediaPermission = false
    /**
     * Zero means no job row has been created this run; ensureScanJob fills it at most once.
     */
    var jobId = 0L
    /**
     * Also stamped as finishedAt on jobs that ensureScanJob finds left running.
     */
    var startedAt = 0L
    var backedOff = 0
    var unchangedVolumes = 0
    /**
     * Set only when the whole MediaStore loop finishes without throwing; saveVolumeState clears
     * flags only then.
     */
    var mediaStoreScanned = false
    /**
     * Volume id to row count from this run's listing, saved as meta for the next run's
     * unchanged-volume check.
     */
    val volumeCounts = HashMap<String, Long>()
    /**
     * Filled only on full listings, from StampHasher over the listed rows, and saved under
     * scanMsFingerprintKey for runs on devices without generation support.
     */
    val volumeFingerprints = HashMap<String, Long>()
    /**
     * Capped at 2,000 ids so the summary stays bounded on large first scans.
     */
    val newTrackIds = ArrayList<String>()
    /**
     * Source keys of tracks added this run. reportMissingTracks deletes a vanished row with the
     * same key instead of keeping it as missing.
     */
    val matchKeys = HashSet<String>()

    // Files to (re)read this run, keyed by user key.
    val pending = LinkedHashMap<String, DiscoveredFile>()
    /**
     * Rows whose files were not found, consumed by reportMissingTracks.
     */
    val gone = ArrayList<Gone>()
    /**
     * Volume id to (MediaStore version, generation), persisted by saveVolumeState only after a
     * successful run, so a failed run repeats the full check.
     */
    val volumeStates = HashMap<String, Pair<String?, Long?>>()
    /**
     * Libraries whose listing was used; only these get the connected status and the afterLibrary
     * callback.
     */
    val scannedLibraries = ArrayList<String>()
    /**
     * Zero disables every duration filter and the short-track purge.
     */
    val minDurationMs: Long = metaDaoOf().findValue("scan_min_duration_ms") ?: 0L
    val rulesChanged: Boolean = metaDaoOf().findValue("scan_rules_changed") == 1L
    /**
     * A forced run ignores back-off and crash skips, lists every folder tree and rules out
     * incremental MediaStore checks.
     */
    val force: Boolean = request.isForceFolders || rulesChanged

    // New user key -> old user key of a row taken over under a new key.
    val adoptedKeys = HashMap<String, String>()

    // Files that crashed or were given up on; a forced run reads them again.
    val crashKeys: Set<String> by lazy {
      if (force) {
        (scanDaoOf().listByAlbum("crash") + scanDaoOf().listByAlbum("gave_up")).map { it as String }.toSet()
      } else {
        emptySet()
      }
    }
    /**
     * Playlists reported by each library's listing, handed to env.afterLibrary after the status
     * update.
     */
    val snapshots = HashMap<String, Any?>()

    /**
     * Listener exceptions are swallowed so a faulty listener cannot abort a scan.
     */
    fun report(
      phase: String,
      done: Int,
      total: Int,
      source: String,
      detail: String? = null,
    ) {
      try {
        listener?.onProgress(ScanProgress(phase, done, total, source, detail, emptyList<Long>()))
      } catch (_: Exception) {
      }
    }

    /**
     * When both sightings come from the same source the later one wins; otherwise merge keeps
     * folder locators with MediaStore ids.
     */
    fun addPending(file: DiscoveredFile) {
      val prior = pending[file.key]
      pending[file.key] = if (prior != null) merge(prior, file) else file
    }

    /**
     * backedOff and unchangedVolumes are left out, so a run that only skipped work counts as
     * unchanged and updateJobPhase writes no job for it.
     */
    fun hasChanges(): Boolean =
      added + updated + rewritten + missing + hidden + revived + tagFailures + crashes + tagged + purged > 0

    /**
     * The ScanCancelled thrown here is caught in scan, which saves a cancelled result.
     */
    fun checkCancelled() {
      if (cancelled()) {
        throw ScanCancelled()
      }
    }
  }

  // Sorts every pending file into one of four groups: unchanged, written back with fresh locators;
  // skipped or backing off, written as placeholders; blacklisted with no write; or read by the tag
  // reader. Reads happen in batches, and files with a crash history are read alone first.
  // Blacklist entries that no longer apply are deleted before any read.
  private fun processExistingTracks(
    session: ScanSession,
    libraries: List<LibraryRef>,
    inflightKeys: Set<String>,
    tagReader: () -> Scanner,
  ) {
    // With nothing pending, no job row is made and no tag reader is opened.
    if (session.pending.isEmpty()) {
      return
    }

    val files = session.pending.values.toList()
    val keys = files.map { it.key }

    // Each key maps to a single row, chosen by pickRow. The map is mutable so reuseUnchangedTracks
    // can add adopted rows.
    val rowsByKey =
      HashMap(keys.distinct().flatMap { tracksOfUser(it) }.groupBy { it.userKey }.mapValues { pickRow(it.value) })
    // Must run before the loop so that adopted rows count as existing and can be reused unchanged.
    reuseUnchangedTracks(session, files, rowsByKey)
    val blacklist = blacklistEntries(keys).associateBy { it.key }

    val toTag = ArrayList<DiscoveredFile>()
    val unchanged = ArrayList<TrackSource>()
    val placeholders = ArrayList<TrackSource>()
    val clearedKeys = ArrayList<String>()
    // Keys that were in flight when a previous run died count as crashes.
    val crashKeys = HashSet(inflightKeys)
    val now = clock()
    var newPlaceholders = 0

    for (file in files) {
      val row = rowsByKey[file.key]
      val entry = blacklist[file.key]
      // True only when the blacklist entry was recorded for the same size and mtime as the file
      // now has.
      val sameFile =
        entry != null && DiffCalculator.INSTANCE.isSameFile(entry.size, entry.mtime, file.size, file.mtimeMs)
      val retryable = RetryPolicy.INSTANCE.isRetry(entry?.reason)
      // A blacklisted file whose bytes did not change is not read again.
      val skip =
        sameFile &&
          when (entry?.reason) {
            "crash", "gave_up" -> !session.force
            "short" -> session.minDurationMs > 0L
            else -> false
          }
      // Retry and strike entries survive whether or not the file changed, and crash or gave_up
      // entries survive only while it is unchanged. Other entries not used for a skip, such as
      // short after a change or with the threshold off, are cleared.
      val keepEntry =
        entry != null &&
          (
            retryable ||
              entry.reason == "strike" ||
              (entry.reason == "crash" || entry.reason == "gave_up") && sameFile
          )
      if (entry != null && !skip && !keepEntry) {
        clearedKeys.add(file.key)
      }

      // Skipped files other than short ones still get a row built without tags, so they stay
      // listed with fresh locators; short files get no row at all.
      if (skip) {
        if (entry?.reason != "short") {
          placeholders.add(buildTrack(session, file, row, null, null, null, libraries))
          if (row == null) {
            newPlaceholders++
          }
        }
        continue
      }

      // A retryable file whose retry is not yet due is left alone if it already has a row. A new
      // one gets a placeholder with a null size, so the next run treats it as changed.
      if (retryable && sameFile && !session.force && !RetryPolicy.INSTANCE.isRetryDue(entry!!, now)) {
        session.backedOff++
        if (row == null) {
          placeholders.add(buildTrack(session, file, null, null, null, null, libraries).edit(sourceSize = null))
          newPlaceholders++
        }
        continue
      }

      val crashed = entry?.reason == "crash" && sameFile
      val gaveUp = entry?.reason == "gave_up" && sameFile
      // Strikes count as crash suspects for ordering even though the file may have changed since.
      if (crashed || entry?.reason == "strike") {
        crashKeys.add(file.key)
      }

      // Only files with no failure history and the stored size and mtime skip the reader;
      // buildFoundTrack refreshes just their locators.
      if (
        row != null &&
        !crashed &&
        !gaveUp &&
        !retryable &&
        entry?.reason != "strike" &&
        DiffCalculator.INSTANCE.isSameFile(row.sourceSize, row.sourceMtime, file.size, file.mtimeMs)
      ) {
        unchanged.add(buildFoundTrack(session, file, row, libraries))
        continue
      }
      toTag.add(file)
    }

    if (clearedKeys.isNotEmpty()) {
      // Stale entries are deleted in their own transaction before any read, so a crash mid-batch
      // cannot bring them back.
      store.writer().execute { scanDaoOf().deleteByKeys(clearedKeys) }
    }

    // Unchanged rows are written in chunks of 500, with a cancellation check between chunks;
    // placeholders below have no such check.
    for (chunk in unchanged.chunked(500)) {
      session.checkCancelled()
      session.rewritten += commitTracks(session, chunk)
    }

    for (chunk in placeholders.chunked(500)) {
      commitTracks(session, chunk)
    }
    session.added += newPlaceholders

    // Files that crashed the reader before go first, one per batch, so a repeat
    // crash only costs that file.
    val ordered = toTag.sortedBy { it.key !in crashKeys }
    val batches = ArrayList<List<DiscoveredFile>>()
    val risky = ordered.takeWhile { it.key in crashKeys }
    for (file in risky) {
      batches.add(listOf(file))
    }
    batches.addAll(ordered.drop(risky.size).chunked(chunkSize))

    var processed = 0
    // Files not needing tags have been written by now; a job row is created only when something
    // will be read.
    if (toTag.isEmpty()) {
      return
    }

    ensureScanJob(session)
    session.report("tags", 0, toTag.size, "all")

    for (batch in batches) {
      session.checkCancelled()
      commitTrackBatch(session, batch, rowsByKey, blacklist, libraries, tagReader)
      commitIfNeeded()
      processed += batch.size
      session.report("tags", processed, toTag.size, "all")
      // Progress is written only to this run's job, and only if it is still the latest; a newer
      // job leaves it untouched.
      store.writer().execute {
        val job = scanDaoOf().latestScanJob()?.takeIf { it.id == session.jobId }
        if (job != null) {
          scanDaoOf().insertScanJob(
            job.copy(
              phase = "tags",
              updatedAt = clock(),
              done = processed,
              total = toTag.size,
              written = session.added + session.updated,
            ),
          )
        }
      }
    }
  }

  /**
   * A MediaStore file seen under a new key takes over the row MediaStore knew by the
   * same id when its bytes are unchanged; otherwise that row is reported gone.
   */
  private fun reuseUnchangedTracks(
    session: ScanSession,
    files: List<DiscoveredFile>,
    rowsByKey: MutableMap<String, TrackEntity>,
  ) {
    // Only MediaStore sightings with a volume and no row under their own key can adopt an older
    // row.
    val candidates =
      files.filter { it.mediaStoreId != null && it.volumeId != null && rowsByKey[it.key] == null }
    if (candidates.isEmpty()) return

    val claimed = HashSet<String>()
    for ((volumeName, group) in candidates.groupBy { it.volumeId!! }) {
      val byMediaStoreId =
        tracksOf(
          scanDaoOf().queryByVolumeIds(volumeName, group.map { it.mediaStoreId!! }))
          .groupBy { it.mediaStoreId }
          .mapValues { pickRow(it.value) }
      for (file in group) {
        val row = byMediaStoreId[file.mediaStoreId] ?: continue
        // A row is skipped when it is already this file's row, when its old key is itself pending
        // and will be handled as its own file, or when another file in this pass has already
        // claimed it.
        if (row.userKey == file.key || session.pending.containsKey(row.userKey) || !claimed.add(row.id)) {
          continue
        }
        if (DiffCalculator.INSTANCE.isSameFile(row.sourceSize, row.sourceMtime, file.size, file.mtimeMs)) {
          // The file reuses the old row, and adoptedKeys makes commitTracks move the old key's
          // user data to the new key.
          rowsByKey[file.key] = row
          session.adoptedKeys[file.key] = row.userKey
          continue
        }
        // Same MediaStore id but different bytes: the old row is reported gone from MediaStore and
        // the file is read as new.
        session.gone.add(Gone(toScanRow(row), true))
      }
    }
  }

  /** Walks the SAF trees and records changed and vanished files. */
  private fun scanFolders(
    session: ScanSession,
    libraries: List<LibraryRef>,
    readable: Set<String>,
    revived: Set<String>,
  ) {
    if (libraries.isEmpty()) return

    val now = clock()

    // 21,600,000 ms is six hours. A store that has never recorded a full pass reads 0 and is
    // always stale.
    val stale = now - (metaDaoOf().findValue("scan_folders_at") ?: 0L) >= 21_600_000L

    val targets = session.request.libraryIds

    // Explicit library ids win. A forced, full or stale run walks every tree. Otherwise only trees
    // on volumes that came back this run are walked.
    val dirty =
      if (targets != null) {
        libraries.filter { it.id in targets }
      } else if (session.force || session.request.isFull || stale) {
        libraries
      } else {
        libraries.filter { it.volumeId != null && it.volumeId in revived }
      }

    // The flag is on only when the meta value is exactly 1.
    val options = SafOptions(metaDaoOf().findValue("scan_respect_nomedia") == 1L)

    for ((index, library) in dirty.withIndex()) {
      session.checkCancelled()
      session.report("folders", index, dirty.size, "folder", library.id)

      // A tree whose volume is not readable now would look emptied.
      if (library.volumeId != null && library.volumeId !in readable) {
        updateLibraryStatus(library.id, "card_removed", "card_removed")
        continue
      }

      if (!env.hasTreeGrant(library.treeUri)) {
        markPermissionMissing(session, library)
        continue
      }

      // Other trees below this one are left out of its walk; they own their files.
      val nested =
        libraries
          .filter {
            it.id != library.id &&
              it.treeDocumentId != null &&
              library.treeDocumentId != null &&
              !it.treeDocumentId.equals(library.treeDocumentId, ignoreCase = true) &&
              DocumentUris.INSTANCE.isDescendantOf(library.treeDocumentId!!, it.treeDocumentId!!)
          }.mapNotNull { it.treeDocumentId }
          .toSet()

      val result = env.saf.createListing(library, options, nested, session.cancelled)

      session.checkCancelled()

      // A permission error flags the library's rows. Any other error with no files only sets
      // scan_error. An error that still returned files is handled like a normal, possibly
      // incomplete, listing.
      if (result.error == "permission_missing") {
        markPermissionMissing(session, library)
      } else if (result.error != null && result.files.isEmpty()) {
        updateLibraryStatus(library.id, "scan_error", result.error)
      } else {
        val existing = libraryRows(library.id)

        // An empty listing counts as complete only when the library has no rows yet, so a listing
        // that suddenly comes back empty never deletes existing rows.
        val complete = result.isComplete && (result.files.isNotEmpty() || existing.isEmpty())

        // Filtered items are dropped before the diff, so rows for them can come back from it as
        // gone.
        val files = result.files.filter { !MediaFilter.INSTANCE.shouldSkipItem(it, session.minDurationMs) }
        val diff = DiffCalculator.INSTANCE.diffSaf(existing, files, complete)

        for (file in diff.need) {
          session.addPending(file)
        }

        // On a forced run, files that crashed or were given up on are queued again even when
        // diffSaf saw no change.
        if (session.crashKeys.isNotEmpty()) {
          for (file in files.filter { it.key in session.crashKeys }) {
            session.addPending(file)
          }
        }

        // Rows with a MediaStore id are left to the MediaStore phase. Rows under a directory the
        // listing excluded are marked excluded, and reportMissingTracks deletes them instead of
        // marking them missing.
        for (row in diff.gone.filter { it.mediaStoreId == null }) {
          val documentId = row.documentId
          val excluded =
            documentId != null &&
              result.excludedDirs.any { DocumentUris.INSTANCE.isDescendantOf(it, documentId) }
          session.gone.add(Gone(row, false, excluded))
        }

        session.snapshots[library.id] = result.playlists
        session.scannedLibraries.add(library.id)
      }
    }

    // The timestamp is saved whenever the pass covered every library, even if some of them were
    // skipped for a removed card or a missing grant.
    if (dirty.size == libraries.size) {
      store.writer().execute { metaDaoOf().setValue("scan_folders_at", now) }
    }
  }

  // Sets the library status, then flags the library's available, non-MediaStore rows as
  // permission_missing without deleting them, in chunks of 500.
  private fun markPermissionMissing(
    session: ScanSession,
    library: LibraryRef,
  ) {
    updateLibraryStatus(library.id, "permission_missing", null)
    val rows =
      libraryRows(library.id).filter {
        it.mediaStoreId == null && DiffCalculator.INSTANCE.isAvailable(it.status)
      }

    for (chunk in rows.chunked(500)) {
      val tracks = tracksOf(chunk)
      session.rewritten +=
        trackWriter
          .syncSources(
            tracks.map { it.toTrackModel().edit(externalStatus = "permission_missing") },
            deferRecompute = true,
          ).written
      commitIfNeeded()
    }
  }

  // Used for files whose bytes are unchanged: the tags are kept from the row, and only locators,
  // names and status are refreshed. A folder-only file keeps the row's mediaKind.
  private fun buildFoundTrack(
    session: ScanSession,
    file: DiscoveredFile,
    row: TrackEntity,
    libraries: List<LibraryRef>,
  ): TrackSource {
    val locators = resolveLocators(session, file, row, libraries)
    return row.toTrackModel().edit(
      sourceUri = locators.sourceUri ?: row.sourceUri,
      documentId = file.documentId,
      sourceName = file.name,
      externalLibraryId = locators.libraryId,
      externalStatus = "available",
      mediaStoreId = locators.mediaStoreId,
      mediaKind =
        if (file.source != FileSource.MEDIASTORE && file.mediaStoreId == null) row.mediaKind else file.mediaKind,
    )
  }

  /** After the duration threshold changed, removes tracks now below it. */
  private fun processPendingTracks(session: ScanSession) {
    // Runs only on the first run after the rules changed and only while a positive threshold is
    // set; saveVolumeState clears the flag later.
    if (!session.rulesChanged || session.minDurationMs <= 0L) return
    val shortIds = scanDaoOf().listVolumesAddedSince(session.minDurationMs).map { it as String }
    if (shortIds.isNotEmpty()) {
      // Pending buffered writes are drained first so the deletes act on flushed rows.
      drainBatches()
    }
    for (chunk in shortIds.chunked(500)) {
      session.purged += trackWriter.deleteTracks(chunk)
    }
  }

  private fun commitIfNeeded() {
    // Drains only once metaDaoOf().count() reaches 1,500; below that, writes stay buffered until a
    // later drain.
    if (metaDaoOf().count() >= 1_500) drainBatches()
  }

  // Used on the cancel and failure paths so a flush error cannot replace the outcome already being
  // reported.
  private fun commitQuietly() {
    try {
      drainBatches()
    } catch (_: Exception) {
    }
  }

  /** Flushes buffered writes in slices of 80 so other writers can interleave. */
  private fun drainBatches() {
    // Each execute call flushes one slice of up to 80 and returns whether more remain; the empty
    // loop body repeats until none are left.
    while (store.writer().execute { tx -> trackWriter.refreshRecentTracks(tx, 80L) }) {}
  }

  private fun metaDaoOf(): MetaDao = store.database().metaDao()

  // Every element must be a ScanRow; the cast fails on anything else.
  private fun tracksOf(rows: List<*>): List<TrackEntity> =
    store.database().trackDao().getTracksByIds(rows.map { (it as ScanRow).id })

  @Suppress("UNCHECKED_CAST")
  private fun tracksOfUser(userKey: String): List<TrackEntity> =
    store.database().trackDao().findByUserKey(userKey) as List<TrackEntity>

  private fun libraryRows(libraryId: String): List<ScanRow> =
    scanDaoOf().listVolumesByAlbum(libraryId).map { it as ScanRow }

  private fun blacklistEntries(keys: List<String>): List<ScanBlacklistEntity> =
    scanDaoOf().queryByKeys(keys).map { it as ScanBlacklistEntity }

  private fun scanDaoOf(): ScanDao = store.database().scanDao()

  // Gone rows whose file was seen again under the same user key are dropped first. The rest are
  // re-read from the track table before being judged, so changes made since discovery are
  // respected.
  private fun reportMissingTracks(
    session: ScanSession,
    libraries: List<LibraryRef>,
  ) {
    if (session.gone.isEmpty()) {
      return
    }
    session.checkCancelled()
    session.report("missing", 0, session.gone.size, "all")
    var missing = 0
    val goneById =
      session.gone
        .filter { !session.pending.containsKey(it.row.userKey) }
        .associateBy { it.row.id }
    val rows = store.database().trackDao().getTracksByIds(goneById.keys.toList())
    val librariesById = libraries.associateBy { it.id }
    val updates = ArrayList<TrackSource>()
    val duplicateIds = ArrayList<String>()
    val excludedIds = ArrayList<String>()
    for (row in rows) {
      val gone = goneById[row.id] ?: continue
      // A row whose MediaStore id changed since the listing is left alone. One that belongs to a
      // known library is moved to its SAF URI and keeps its status.
      if (gone.fromMediaStore) {
        if (row.mediaStoreId != gone.row.mediaStoreId) {
          continue
        }
        // Gone from MediaStore but still inside a SAF tree: keep it through the tree.
        val library = librariesById[row.externalLibraryId]
        if (library != null) {
          val documentId = row.documentId
          val uri = if (documentId != null) env.safUriFor(library.treeUri, documentId) else null
          updates.add(row.toTrackModel().edit(sourceUri = uri ?: row.sourceUri, mediaStoreId = null))
          continue
        }
      }
      if (gone.excluded) {
        excludedIds.add(row.id)
        continue
      }
      // Rows already marked missing are neither rewritten nor counted again.
      if (row.externalStatus != "missing") {
        val matchKey = row.matchKey
        // The file reappeared this run as a new track with the same source key, so the old row is
        // deleted and counted as missing.
        if (matchKey != null && session.matchKeys.contains(matchKey)) {
          duplicateIds.add(row.id)
          continue
        }
        updates.add(row.toTrackModel().edit(externalStatus = "missing", mediaStoreId = null))
        missing++
      }
    }
    for (chunk in updates.chunked(500)) {
      trackWriter.syncSources(chunk, deferRecompute = true)
      commitIfNeeded()
    }
    // Buffered status updates are drained before any row is deleted.
    if (duplicateIds.isNotEmpty() || excludedIds.isNotEmpty()) {
      drainBatches()
    }
    for (chunk in duplicateIds.chunked(500)) {
      trackWriter.deleteTracks(chunk)
    }
    for (chunk in excludedIds.chunked(500)) {
      trackWriter.deleteTracks(chunk)
    }
    // For example, 3 rows newly marked missing plus 2 duplicates add 5 to missing; the excluded
    // deletions go to purged instead.
    session.missing += missing + duplicateIds.size
    session.purged += excludedIds.size
  }

  // Adds an artwork row for each key that passes ArtworkStore.util.isHash, has no row yet, and has
  // a file of that name in artworkDir; each row added also adds an "artwork" change.
  private fun writeBatch(
    tx: PendingChanges,
    keys: Collection<String>,
  ) {
    val dao = tx.db.sourceDao()
    for (key in keys) {
      if (ArtworkStore.util.isHash(key) && dao.artwork(key) == null) {
        val file = File(artworkDir, key)
        if (file.isFile) {
          dao.upsertArtwork(ArtworkEntity(key, file.absolutePath, ArtworkStore.util.detectMimeType(file)))
          tx.add("artwork", emptyList<String>())
        }
      }
    }
  }

  // The file's own values win over the row's. The library is found by id first and then by the
  // document id. With media permission, a MediaStore track plays through its content URI. Tags are
  // read through the SAF URI whenever one exists. For example, a file with id 42, a known library,
  // no safUri and permission gets a content sourceUri and a SAF tagUri.
  private fun resolveLocators(
    session: ScanSession,
    file: DiscoveredFile,
    row: TrackEntity?,
    libraries: List<LibraryRef>,
  ): Locators {
    val mediaStoreId = file.mediaStoreId ?: row?.mediaStoreId
    val libraryId = file.libraryId
    val library =
      if (libraryId != null) {
        libraries.firstOrNull { it.id == libraryId } ?: DocumentUris.INSTANCE.findOwningLibrary(file.documentId, libraries)
      } else {
        DocumentUris.INSTANCE.findOwningLibrary(file.documentId, libraries)
      }
    val documentUri = file.safUri ?: library?.let { env.safUriFor(it.treeUri, file.documentId) }
    val volumeName = file.volumeId
    val contentUri =
      file.mediaUri
        ?: if (mediaStoreId != null && volumeName != null) DocumentUris.INSTANCE.audioContentUri(volumeName, mediaStoreId) else null
    // With media permission a MediaStore file plays through its content URI.
    val sourceUri =
      if (mediaStoreId == null || !session.mediaPermission || contentUri == null) {
        documentUri ?: contentUri ?: row?.sourceUri
      } else {
        contentUri
      }
    val tagUri = documentUri ?: contentUri ?: row?.sourceUri
    // Tracks with no owning library are attributed to "ms_device".
    return Locators(sourceUri, tagUri, mediaStoreId, library?.id ?: "ms_device")
  }

  private fun scanMediaStore(
    session: ScanSession,
    volumes: List<VolumeInfo>,
    revived: Set<String>,
  ) {
    // Works per volume: a cheap unchanged check first, then an incremental or full diff. Files not
    // needed by the diff but due to be re-read are added, and vanished or excluded rows are
    // recorded as gone.
    val mediaVolumes = volumes.filter { it.mediaStoreName != null }
    // After permission was lost, the first scan with it restored lists every volume in full.
    val permissionLost = metaDaoOf().findValue("scan_ms_permission_lost") == 1L
    for ((index, volume) in mediaVolumes.withIndex()) {
      session.checkCancelled()
      session.report("mediastore", index, mediaVolumes.size, "mediastore")
      val name = volume.mediaStoreName!!
      val stored = scanDaoOf().findVolume(volume.id)
      val version = env.mediaStore.findDocumentId(name)
      val generation = if (env.supportsGeneration) env.mediaStore.findMaxId(name) else null
      // The volume can count as unchanged only on a run that is not forced, when permission was
      // not lost, when the volume did not just return, and when the stored version matches.
      val sameVersion =
        !session.force &&
          !permissionLost &&
          volume.id !in revived &&
          version != null &&
          stored != null &&
          stored.msVersion == version
      val incremental =
        sameVersion && env.supportsGeneration && generation != null && stored!!.msGeneration != null

      // Incremental mode asks only for rows changed since the stored generation.
      val changes: List<DiscoveredFile>? =
        if (incremental) env.mediaStore.listSince(name, stored!!.msGeneration!!) else null
      if (incremental) {
        // No changes and no retry due: the stored row count is compared as well, and on a match
        // the volume is skipped but its state is still recorded.
        if (changes != null && changes.isEmpty() && volumeRetriesSettled(session, volume.id)) {
          val count = env.mediaStore.findIntValue(name)
          if (count != null && count.toLong() == metaDaoOf().findValue(ScanKeys.INSTANCE.scanMsCountKey(volume.id))) {
            session.unchangedVolumes++
            session.volumeStates[volume.id] = version to generation
            continue
          }
        }
      } else if (sameVersion && !env.supportsGeneration && volumeRetriesSettled(session, volume.id)) {
        val fingerprint = env.mediaStore.findFirstId(name)
        if (fingerprint != null && fingerprint == metaDaoOf().findValue(ScanKeys.INSTANCE.scanMsFingerprintKey(volume.id))) {
          session.unchangedVolumes++
          session.volumeStates[volume.id] = version to generation
          continue
        }
      }

      val existing = scanDaoOf().listVolumesByUser(volume.id).map { it as ScanRow }
      var files: Collection<DiscoveredFile> = emptyList()
      val excludedIds = HashSet<Long>()
      // All current keys on the volume, so diffByIds can tell deletions from unchanged rows.
      val ids = if (incremental && changes != null) env.mediaStore.setOfKeys(name) else null
      val diff: DiffCalculator.MsDiff
      if (changes != null && ids != null) {
        val (excluded, kept) = changes.partition { MediaFilter.INSTANCE.shouldSkipItem(it, session.minDurationMs) }
        files = kept
        for (file in excluded) {
          val id = file.mediaStoreId
          if (id != null) {
            excludedIds.add(id)
          }
        }
        diff = DiffCalculator.INSTANCE.diffByIds(existing, kept.mapNotNull { it.mediaStoreId }, ids)
        session.volumeCounts[volume.id] = ids.size.toLong()
      } else {
        val msRows = env.mediaStore.listIdsByVolume(name)
        // An empty listing for a volume that has tracks is not trusted.
        if (msRows == null || msRows.isEmpty() && existing.isNotEmpty()) {
          continue
        }
        val (excluded, kept) = msRows.partition { MediaFilter.INSTANCE.shouldSkipSample(it, session.minDurationMs) }
        for (row in excluded) {
          excludedIds.add(row.id)
        }
        // Only rows the diff needs are fetched in detail, and the full-listing count and
        // fingerprint are saved for the next run.
        diff = DiffCalculator.INSTANCE.diffMediaStore(name, existing, kept)
        files =
          if (diff.need.isEmpty()) {
            emptyList()
          } else {
            env.mediaStore
              .listByIds(name, diff.need)
              .filter { !MediaFilter.INSTANCE.shouldSkipItem(it, session.minDurationMs) }
          }
        session.volumeCounts[volume.id] = msRows.size.toLong()
        session.volumeFingerprints[volume.id] = StampHasher.INSTANCE.hashStamps(msRows)
      }

      // Existing rows whose document id isMediaStoreExcluded rejects are treated as excluded, even
      // if MediaStore still lists them.
      for (row in existing.filter { MediaFilter.INSTANCE.isMediaStoreExcluded(null, it.documentId) }) {
        val id = row.mediaStoreId
        if (id != null) {
          excludedIds.add(id)
        }
      }

      // MediaStore-only rows that are not backing off are read again, as are crash keys.
      val skipped = hasBlacklistedKeys(session, existing.filter { it.libraryId == null }.map { it.userKey })
      // MediaStore-only rows that are not backing off, plus crash keys, are fetched again unless
      // the diff already needs them or they are excluded; processExistingTracks then compares
      // their size and mtime.
      val recheckIds =
        existing
          .filter {
            (it.libraryId == null && it.userKey !in skipped || it.userKey in session.crashKeys) &&
              it.mediaStoreId !in diff.need &&
              it.mediaStoreId !in excludedIds
          }.mapNotNull { it.mediaStoreId }
      if (recheckIds.isNotEmpty()) {
        files =
          files +
          env.mediaStore
            .listByIds(name, recheckIds)
            .filter { !MediaFilter.INSTANCE.shouldSkipItem(it, session.minDurationMs) }
      }

      for (file in files.filter { it.mediaStoreId !in excludedIds }) {
        session.addPending(file)
      }

      // Rows with a null MediaStore id are recorded as -1L here. Excluded rows the diff did not
      // report are added as gone-and-excluded so they are deleted.
      val goneIds = HashSet<Long>()
      for (row in diff.gone) {
        goneIds.add(row.mediaStoreId ?: -1L)
        session.gone.add(Gone(row, true, row.mediaStoreId in excludedIds))
      }
      for (row in existing.filter { it.mediaStoreId in excludedIds && it.mediaStoreId !in goneIds }) {
        session.gone.add(Gone(row, true, true))
      }
      // Recorded only after the volume was processed; a volume skipped for an untrusted listing
      // keeps its old state.
      session.volumeStates[volume.id] = version to generation
    }
    session.mediaStoreScanned = true
  }

  /** True when every blacklisted file of the volume is still backing off. */
  private fun volumeRetriesSettled(
    session: ScanSession,
    volumeId: String,
  ): Boolean {
    // True when the volume's rows have no blacklist entries, or when every distinct one is still
    // backing off. For example, 3 entries with 1 due give false, which sends the volume through a
    // diff instead of the skip path.
    val keys = blacklistEntries(scanDaoOf().listVolumesByUser(volumeId).map { (it as ScanRow).userKey }).map { it.key }
    return keys.isEmpty() || hasBlacklistedKeys(session, keys).size == keys.distinct().size
  }

  /** Without media permission, moves MediaStore tracks to their SAF tree or marks them permission_missing. */
  private fun refreshWithoutPermission(
    session: ScanSession,
    libraries: List<LibraryRef>,
  ) {
    // Runs once per loss of permission; the flag it sets at the end is cleared by saveVolumeState
    // after a MediaStore scan with permission.
    if (metaDaoOf().findValue("scan_ms_permission_lost") == 1L) {
      return
    }
    val rows = scanDaoOf().listAllScanJobs().map { it as ScanRow }
    val librariesById = libraries.associateBy { it.id }
    for (chunk in rows.chunked(500)) {
      session.checkCancelled()
      val tracks = tracksOf(chunk)
      // Each row moves to its SAF URI when its library is known, has a grant and the row has a
      // document id; every other row keeps its URI and is flagged permission_missing.
      val updates =
        tracks.map { row ->
          val library = librariesById[row.externalLibraryId]
          val documentId = row.documentId
          val uri =
            if (library != null && documentId != null && env.hasTreeGrant(library.treeUri)) {
              env.safUriFor(library.treeUri, documentId)
            } else {
              null
            }
          if (uri != null) {
            row.toTrackModel().edit(sourceUri = uri, mediaStoreId = null)
          } else {
            row.toTrackModel().edit(externalStatus = "permission_missing")
          }
        }
      session.rewritten += trackWriter.syncSources(updates, deferRecompute = true).written
      commitIfNeeded()
    }
    store.writer().execute { metaDaoOf().setValue("scan_ms_permission_lost", 1L) }
  }

  // Resolves locators, records the batch as in flight, reads tags, then maps each result to a
  // track write and a blacklist decision. Everything is saved together at the end. A file with no
  // tag URI gets no request, so its result is null and it follows the default retry path.
  private fun commitTrackBatch(
    session: ScanSession,
    batch: List<DiscoveredFile>,
    rowsByKey: Map<String, TrackEntity>,
    blacklist: Map<String, ScanBlacklistEntity>,
    libraries: List<LibraryRef>,
    tagReader: () -> Scanner,
  ) {
    val now = clock()
    val locators = batch.associate { it.key to resolveLocators(session, it, rowsByKey[it.key], libraries) }
    val requests =
      batch.mapNotNull { file ->
        locators[file.key]?.tagUri?.let { ScanTarget(file.key, it, true) }
      }

    // Recorded before reading so a crash of the reader process is blamed on this batch.
    store.writer().execute {
      scanDaoOf().insertInflight(
        batch.map { file ->
          ScanInflightEntity(file.key, locators[file.key]?.tagUri ?: "", batch.size, now, file.size, file.mtimeMs)
        },
      )
    }

    // When the reader throws, each request gets a result with the error "scanner process
    // unavailable", which leads to nextReason below.
    val results: List<ScanResult> =
      try {
        if (requests.isEmpty()) {
          emptyList()
        } else {
          @Suppress("UNCHECKED_CAST") (tagReader().scan(requests) as List<ScanResult>)
        }
      } catch (_: Throwable) {
        requests.map { ScanResult(it.key, null, null, "scanner process unavailable", false, null, false) }
      }

    val resultsByKey = results.associateBy { it.key }
    val tracks = ArrayList<TrackSource>()
    val blacklisted = ArrayList<ScanBlacklistEntity>()
    val taggedKeys = ArrayList<String>()
    val artworkKeys = LinkedHashSet<String>()
    for (file in batch) {
      val result = resultsByKey[file.key]
      val row = rowsByKey[file.key]
      val tags = result?.tags
      val keepRetrying: Boolean
      // Only a prior entry for the same bytes counts. For example, a crash with crashConfirmed
      // null and no prior gives "strike", and a second one gives "crash". A FileNotFoundException
      // gives gave_up. Any other non-transient error records no entry at all.
      if (tags == null) {
        session.tagFailures++
        val prior =
          blacklist[file.key]
            ?.takeIf { DiffCalculator.INSTANCE.isSameFile(it.size, it.mtime, file.size, file.mtimeMs) }
            ?.reason
        val reason =
          if (result != null && result.isCrashed) {
            val next = failureReason(result.crashConfirmed, prior)
            if (next == "retry") RetryPolicy.INSTANCE.nextReason(prior) else next
          } else if (isMissingFile(result?.error)) {
            "gave_up"
          } else if (
            result != null &&
            !result.isTransient &&
            result.error != "scanner process unavailable" &&
            result.error != "no result"
          ) {
            null
          } else {
            RetryPolicy.INSTANCE.nextReason(prior)
          }
        if (reason != null) {
          blacklisted.add(ScanBlacklistEntity(file.key, file.size, file.mtimeMs, reason, now))
          if (reason == "crash") {
            session.crashes++
          }
          // Only retry states and strikes make the row look changed, so the file is read again
          // next run.
          keepRetrying = RetryPolicy.INSTANCE.isRetry(reason) || reason == "strike"
        } else {
          keepRetrying = false
        }
      } else {
        taggedKeys.add(file.key)
        // A read file shorter than the threshold gets a short entry and no row. Its key stays in
        // taggedKeys but is filtered out below, so the new entry is not deleted.
        if (MediaFilter.INSTANCE.isUnderSizeLimit(tags.durationMs ?: file.durationMs, session.minDurationMs)) {
          blacklisted.add(ScanBlacklistEntity(file.key, file.size, file.mtimeMs, "short", now))
          continue
        }
        session.tagged++
        keepRetrying = false
      }

      val tagUri = locators[file.key]?.tagUri
      // Audio details are probed only when tags were read and a tag URI exists.
      val audio =
        if (tags != null && tagUri != null) env.probe.parse(tagUri, file.name, file.mime) else null
      val artworkKey = result?.coverHash
      if (artworkKey != null) {
        artworkKeys.add(artworkKey)
      }
      // A failed read still writes a row: fallback metadata for a new file, or the existing row's
      // fields, with fresh locators.
      var track = buildTrack(session, file, row, tags, result?.coverHash, audio, libraries)
      if (keepRetrying) {
        // No stored size, so the file is compared as changed and read again next run.
        track = track.edit(sourceSize = null)
      }
      tracks.add(track)
      // Failures count as added or updated as well; only successful reads count as tagged.
      if (row == null) {
        session.added++
        if (session.newTrackIds.size < 2000) {
          session.newTrackIds.add(track.trackId)
        }
        val matchKey = MediaKeyResolver.instance.buildSourceKey(track)
        if (matchKey != null) {
          session.matchKeys.add(matchKey)
        }
      } else {
        session.updated++
      }
    }

    // The batch's tracks, artwork, blacklist deletions and new entries are written in one execute
    // call, and the batch's keys go to removeByKeys last. If the process dies before this point,
    // the in-flight rows remain for loadInflightKeys to blame.
    store.writer().execute { tx ->
      commitTracks(session, tracks)
      writeBatch(tx, artworkKeys)
      val blacklistedKeys = blacklisted.map { it.key }.toSet()
      scanDaoOf().deleteByKeys(taggedKeys.filter { it !in blacklistedKeys })
      if (blacklisted.isNotEmpty()) {
        scanDaoOf().updateVolumes(blacklisted)
      }
      scanDaoOf().removeByKeys(batch.map { it.key })
    }
  }

  // Every listed entry is cast to ScanInflightEntity; the table is emptied only when it had
  // entries.
  private fun loadInflightKeys(session: ScanSession): Set<String> {
    val inflight = scanDaoOf().listAlbums().map { it as ScanInflightEntity }
    if (inflight.isEmpty()) return emptySet()
    store.writer().execute { scanDaoOf().clearAll() }
    return inflight.map { it.key }.toSet()
  }

  /** Keys of blacklisted files that are still backing off; empty on a forced run. */
  private fun hasBlacklistedKeys(
    session: ScanSession,
    keys: Collection<String>,
  ): Set<String> {
    // Forced runs treat nothing as backing off, so every file is eligible to be read.
    if (session.force || keys.isEmpty()) {
      return emptySet()
    }
    val now = clock()
    return blacklistEntries(keys.distinct())
      .filter { RetryPolicy.INSTANCE.isRetry(it.reason) && !RetryPolicy.INSTANCE.isRetryDue(it, now) }
      .mapTo(HashSet()) { it.key }
  }

  private fun createResult(
    session: ScanSession,
    startedAtMs: Long,
    completed: Boolean,
    cancelled: Boolean = false,
    error: String? = null,
  ): ScanSummary {
    // If counting fails, the summary reports 0 tracks rather than throwing from a result path.
    val trackCount = runCatching { scanDaoOf().countAll() }.getOrDefault(0)
    return ScanSummary(
      completed,
      cancelled,
      error,
      session.request.mode,
      session.added,
      session.updated,
      session.rewritten,
      session.missing,
      session.hidden,
      session.revived,
      session.tagFailures,
      session.crashes,
      session.tagged,
      trackCount,
      session.mediaPermission,
      session.newTrackIds.toList(),
      session.scannedLibraries.toList(),
      clock() - startedAtMs,
      session.purged,
      emptyList<Long>(),
    )
  }

  // An empty list returns 0 without opening a transaction. For adopted files the track's identity
  // key is looked up in adoptedKeys, and the entry is removed so the user data moves only once.
  private fun commitTracks(
    session: ScanSession,
    tracks: List<TrackSource>,
  ): Int {
    if (tracks.isEmpty()) {
      return 0
    }
    return store.writer().execute { tx ->
      for (track in tracks) {
        val key = MediaKeyResolver.instance.buildIdentityKey(track)
        val oldKey = session.adoptedKeys.remove(key) ?: continue
        moveUserData(tx, oldKey, key)
      }
      trackWriter.syncSources(tracks, deferRecompute = true).written
    }
  }

  // Distinct non-null volume ids found in the track table, read with raw SQL.
  private fun readVolumeIds(): List<String> =
    store
      .database()
      .query(SimpleSQLiteQuery("SELECT DISTINCT volume_id FROM track WHERE volume_id IS NOT NULL"))
      .use { cursor ->
        buildList {
          while (cursor.moveToNext()) {
            add(cursor.getString(0))
          }
        }
      }

  // Merges stored volumes with ids that only the track table mentions, then lets VolumeTracker
  // decide which volumes were hidden or revived. Their tracks are flipped through scanFolderState,
  // and only volume rows that volumeChanged reports are written. The revived ids are returned so
  // later phases list them in full.
  private fun syncVolumes(
    session: ScanSession,
    volumes: List<VolumeInfo>,
  ): Set<String> {
    val now = clock()
    val previousVolumes = scanDaoOf().listVolumes().map { it as VolumeEntity }
    val known = previousVolumes.toMutableList()
    val knownIds = known.map { it.id }.toSet()
    // Volumes that only the track table still mentions.
    for (id in readVolumeIds()) {
      if (id !in knownIds) {
        known.add(VolumeEntity(id))
      }
    }

    val reconciliation = VolumeTracker.reconcile(known, volumes, now)

    for (id in reconciliation.hidden) {
      session.hidden += scanFolderState(id, true)
    }

    for (id in reconciliation.revived) {
      session.revived += scanFolderState(id, false)
    }

    val previousById = previousVolumes.associateBy { it.id }

    val changed = reconciliation.volumes.filter { volumeChanged(previousById[it.id], it) }

    if (changed.isNotEmpty()) {
      store.writer().execute {
        for (volume in changed) {
          scanDaoOf().insertVolume(volume)
        }
      }
    }

    return reconciliation.revived.toSet()
  }

  /** Whether [next] must be written: new, changed, seen a day later, or seen earlier than stored. */
  private fun volumeChanged(
    old: VolumeEntity?,
    next: VolumeEntity,
  ): Boolean =
    old == null ||
      old.copy(lastSeenAt = 0L) != next.copy(lastSeenAt = 0L) ||
      next.lastSeenAt - old.lastSeenAt >= 86_400_000L ||
      next.lastSeenAt < old.lastSeenAt

  // Starts from the existing row, or from a new track whose id is fileKeyOf(file.key). Read tags
  // win over the file's fallback metadata, and the title falls back to the file name. Without tags
  // an existing row keeps its fields. Bitrate, channels, composer and compilation are taken from
  // the tags even when those are null.
  private fun buildTrack(
    session: ScanSession,
    file: DiscoveredFile,
    row: TrackEntity?,
    tags: PlexValues?,
    artworkKey: String?,
    audio: AudioInfo?,
    libraries: List<LibraryRef>,
  ): TrackSource {
    val source =
      row?.toTrackModel()
        ?: newTrack(DocumentUris.INSTANCE.fileKeyOf(file.key), clock())

    val locators = resolveLocators(session, file, row, libraries)
    val metadata = file.fallback
    val working: TrackSource =
      if (tags != null) {
        source.edit(
          title = tags.title ?: metadata?.title ?: titleFromFileName(file.name),
          artist = tags.artist ?: metadata?.artist,
          album = tags.album ?: metadata?.album,
          albumArtist = tags.albumArtist ?: metadata?.albumArtist,
          genre = tags.genre ?: metadata?.genre,
          year = tags.year ?: metadata?.year,
          trackNo = tags.trackNumber ?: metadata?.trackNo,
          discNo = tags.discNumber ?: metadata?.discNo,
          durationMs = tags.durationMs ?: file.durationMs,
          bitrate = tags.bitrateKbps,
          channels = tags.channelCount,
          sampleRate = audio?.sampleRate ?: tags.sampleRateHz,
          composer = tags.composer,
          compilation = tags.compilation,
        )
      } else if (row != null) {
        source
      } else {
        source.edit(
          title = metadata?.title ?: titleFromFileName(file.name),
          artist = metadata?.artist,
          album = metadata?.album,
          albumArtist = metadata?.albumArtist,
          genre = metadata?.genre,
          year = metadata?.year,
          trackNo = metadata?.trackNo,
          discNo = metadata?.discNo,
          durationMs = file.durationMs,
        )
      }

    val mediaKind =
      if (file.source != FileSource.MEDIASTORE && file.mediaStoreId == null) source.mediaKind else file.mediaKind

    // Size and mtime always come from the file, so the next run's isSameFile comparison uses them.
    // The cover hash is kept when the read found none, and the status is reset to available.
    return working.edit(
      origin = "external",
      audioPath = null,
      sourceUri = locators.sourceUri,
      documentId = file.documentId,
      sourceName = file.name,
      sourceSize = file.size,
      sourceMtime = file.mtimeMs,
      sourceMime = file.mime ?: source.sourceMime,
      externalLibraryId = locators.libraryId,
      externalStatus = "available",
      codec = audio?.codec ?: source.codec,
      bitDepth = audio?.bitDepth ?: source.bitDepth,
      lossless = audio?.lossless ?: source.lossless,
      audioMime = audio?.audioMime ?: file.mime ?: source.audioMime,
      coverHash = artworkKey ?: source.coverHash,
      mediaStoreId = locators.mediaStoreId,
      mediaKind = mediaKind,
    )
  }

  /** Stores MediaStore versions and per-volume counters, and clears settled flags. */
  private fun saveVolumeState(session: ScanSession) {
    // Writes only changed volume states and meta values, all in one transaction; when nothing
    // differs, no transaction is opened.
    val volumes = ArrayList<VolumeEntity>()
    for ((id, state) in session.volumeStates) {
      val stored = scanDaoOf().findVolume(id)
      val updated = (stored ?: VolumeEntity(id)).copy(msVersion = state.first, msGeneration = state.second)
      if (stored == null || updated != stored) {
        volumes.add(updated)
      }
    }

    val meta = LinkedHashMap<String, Long>()

    fun putIfChanged(
      key: String,
      value: Long,
    ) {
      if (metaDaoOf().findValue(key) != value) {
        meta[key] = value
      }
    }

    for ((id, count) in session.volumeCounts) {
      putIfChanged(ScanKeys.INSTANCE.scanMsCountKey(id), count)
    }
    for ((id, fingerprint) in session.volumeFingerprints) {
      putIfChanged(ScanKeys.INSTANCE.scanMsFingerprintKey(id), fingerprint)
    }
    // The permission-lost flag is cleared only after a complete MediaStore pass with permission.
    if (session.mediaStoreScanned && session.mediaPermission) {
      putIfChanged("scan_ms_permission_lost", 0L)
    }
    // The rules flag is cleared only by a MediaStore run that covered every library and either
    // scanned MediaStore or had no permission.
    if (
      session.rulesChanged &&
      session.request.isMediaStore &&
      (session.mediaStoreScanned || !session.mediaPermission) &&
      session.request.libraryIds == null
    ) {
      putIfChanged("scan_rules_changed", 0L)
    }
    // A 0 is not written for a flag that never existed, so the key is not created.
    if (meta["scan_ms_permission_lost"] == 0L && metaDaoOf().findValue("scan_ms_permission_lost") == null) {
      meta.remove("scan_ms_permission_lost")
    }
    if (volumes.isEmpty() && meta.isEmpty()) {
      return
    }
    store.writer().execute {
      for (volume in volumes) {
        scanDaoOf().insertVolume(volume)
      }
      for ((key, value) in meta) {
        metaDaoOf().setValue(key, value)
      }
    }
  }

  // For example, a done run with no changes and no tagging writes no job. Cancelled and failed
  // runs always get one, and errors here are swallowed.
  private fun updateJobPhase(
    session: ScanSession,
    status: String,
    error: String?,
  ) {
    try {
      if (session.jobId != 0L || status != "done" || session.hasChanges()) {
        ensureScanJob(session)
        store.writer().execute {
          val job = scanDaoOf().latestScanJob()?.takeIf { it.id == session.jobId }
          if (job != null) {
            val finishedAt = clock()
            val updatedAt = clock()
            scanDaoOf().insertScanJob(
              job.copy(
                state = status,
                updatedAt = updatedAt,
                finishedAt = finishedAt,
                written = session.added + session.updated,
                error = error,
              ),
            )
          }
        }
      }
    } catch (_: Exception) {
    }
  }

  // Runs at most once per scan. Jobs returned by listScanJobs are rewritten as failed with the
  // error "interrupted" before the new running job's id is stored.
  private fun ensureScanJob(session: ScanSession) {
    if (session.jobId != 0L) return
    session.jobId =
      store.writer().execute { tx ->
        val dao = tx.db.scanDao()
        // Jobs still marked running were left behind by a dead process.
        for (job in dao.listScanJobs().map { it as ScanJobEntity }) {
          dao.insertScanJob(job.copy(state = "failed", finishedAt = session.startedAt, error = "interrupted"))
        }
        dao.reset()
        dao.insertScanJobId(
          ScanJobEntity(
            kind = session.request.mode,
            state = "running",
            startedAt = session.startedAt,
            updatedAt = clock(),
          ),
        )
      }
  }

  /** Marks the tracks of a volume unavailable or available again, in pages of 500. */
  fun scanFolderState(
    volumeId: String,
    unavailable: Boolean,
  ): Int {
    // Flips a volume's tracks in pages of 500 inside separate transactions. For example, 1,200
    // matching rows give pages of 500, 500 and 200, and the loop stops after the short page with a
    // total of 1,200. A page that changes nothing also ends the loop instead of repeating.
    val status = if (unavailable) "unavailable" else "available"
    var total = 0
    do {
      val (count, changed) =
        store.writer().execute {
          val rows =
            if (unavailable) {
              tracksOf(scanDaoOf().listVolumePage(volumeId, 500))
            } else {
              tracksOf(scanDaoOf().listPageOf(volumeId, "unavailable", 500))
            }
          if (rows.isEmpty()) {
            0 to 0
          } else {
            rows.size to
              trackWriter
                .syncSources(rows.map { it.toTrackModel().edit(externalStatus = status) }, deferRecompute = true)
                .written
          }
        }
      if (count == 0) break
      total += count
      commitIfNeeded()
    } while (changed != 0 && count >= 500)
    // The total counts rows seen, not rows changed; buffered writes are drained only if any page
    // had rows.
    if (total > 0) drainBatches()
    return total
  }

  fun loadExternalLibraries(): List<LibraryRef> =
    store.database().sourceDao().externalLibraries().map {
      // The volume name is derived from the decoded tree path, which is null when the URI has no
      // usable /tree/ segment.
      val path = treePath(it.treeUri)
      LibraryRef(it.id, it.name, it.treeUri, path, DocumentUris.INSTANCE.volumeNameOf(path))
    }

  private fun reportSourceStates(
    session: ScanSession,
    libraries: List<LibraryRef>,
  ) {
    val now = clock()
    for (id in session.scannedLibraries) {
      // Scanned libraries become connected with their current row count and this run's time, and
      // afterLibrary gets their playlists; errors from that callback are ignored.
      updateLibraryStatus(id, "connected", null, now, scanDaoOf().countByVolume(id))
      try {
        env.afterLibrary(id, session.snapshots[id] as List<*>?)
      } catch (_: Exception) {
      }
    }
    for (library in libraries) {
      // Other libraries keep their status; only a changed track count is written.
      if (library.id !in session.scannedLibraries) {
        val count = scanDaoOf().countByVolume(library.id)
        val entity = store.database().sourceDao().externalLibrary(library.id)
        if (entity == null || entity.trackCount == count) {
          continue
        }
        updateLibraryStatus(library.id, null, null, trackCount = count)
      }
    }
  }

  // excluded means the row is deleted instead of being marked missing; fromMediaStore lets a
  // SAF-backed row survive.
  private data class Gone(
    val row: ScanRow,
    val fromMediaStore: Boolean,
    val excluded: Boolean = false,
  )

  // sourceUri is used for playback and tagUri for reading tags; the two differ when a MediaStore
  // track plays through its content URI.
  private data class Locators(
    val sourceUri: String?,
    val tagUri: String?,
    val mediaStoreId: Long?,
    val libraryId: String,
  )

  companion object ScanHelpers {
    private fun toScanRow(entity: TrackEntity): ScanRow =
      ScanRow(
        entity.id,
        entity.userKey,
        entity.mediaStoreId,
        entity.sourceSize,
        entity.sourceMtime,
        entity.externalLibraryId,
        entity.externalStatus,
        entity.documentId,
        entity.volumeId,
      )

    /** Blacklist reason for a read that killed the reader process, given the prior reason. */
    fun failureReason(
      crashed: Boolean?,
      prior: String?,
    ): String =
      when (crashed) {
        // A confirmed crash goes straight to crash, and a cleared one defers to RetryPolicy
        // through "retry". When it is unknown, the first time is a strike and a repeat after a
        // strike or crash becomes crash.
        true -> "crash"
        false -> "retry"
        null -> if (prior == "strike" || prior == "crash") "crash" else "strike"
      }

    /**
     * Matches by exception name inside the error text.
     */
    fun isMissingFile(error: String?): Boolean = error != null && error.contains("FileNotFoundException")

    /** Combines a MediaStore and a folder sighting of one file: folder locators, MediaStore ids and tags. */
    fun merge(
      a: DiscoveredFile,
      b: DiscoveredFile,
    ): DiscoveredFile {
      // The result carries the folder key, so a file seen both ways stays under its folder
      // identity.
      if (a.source == b.source) return b
      val mediaStore = if (a.source == FileSource.MEDIASTORE) a else b
      val folder = if (a.source == FileSource.FOLDER) a else b
      return DiscoveredFile(
        folder.key, folder.documentId, folder.volumeId ?: mediaStore.volumeId, folder.name, folder.size,
        folder.mtimeMs, folder.mime, folder.source, mediaStore.mediaStoreId, mediaStore.mediaUri, folder.safUri,
        folder.libraryId, mediaStore.mediaKind, mediaStore.fallback, mediaStore.durationMs, folder.relativePath,
      )
    }

    /** Moves user data from [oldKey] to [newKey] when only the old key has any. */
    fun moveUserData(
      tx: PendingChanges,
      oldKey: String,
      newKey: String,
    ) {
      // The move happens only when the new key has no user data of its own, so existing data is
      // never overwritten; any move invalidates all cached user data.
      if (oldKey == newKey) return
      val dao = tx.db.userDao()
      if (dao.findTrackUser(newKey) == null && dao.findTrackUser(oldKey) != null) {
        dao.moveUserKey(oldKey, newKey)
        tx.markInvalidateAll()
      }
    }

    /** Prefers an available row, then the lowest id. */
    fun pickRow(rows: List<TrackEntity>): TrackEntity =
      rows
        .sortedWith(
          compareBy(
            { !DiffCalculator.INSTANCE.isAvailable(it.externalStatus) },
            { it.id },
          ),
        ).first()

    /**
     * "song.mp3" gives "song", "song" stays "song", and ".mp3" would be blank, so it stays ".mp3".
     */
    fun titleFromFileName(name: String): String = name.substringBeforeLast('.', name).ifBlank { name }

    /**
     * Decoded document id of the `/tree/` segment of a SAF tree URI; null when there is
     * none, it is empty, or it does not decode.
     */
    fun treePath(treeUri: String?): String? {
      if (treeUri == null) return null
      val start = treeUri.indexOf("/tree/")
      if (start < 0) return null
      // The offset 6 skips "/tree/"; the segment ends at the next '/' or '?'.
      val encoded =
        treeUri
          .substring(start + 6)
          .substringBefore('/')
          .substringBefore('?')

      if (encoded.isEmpty()) return null

      // URLDecoder reads '+' as a space; a literal '+' must survive.
      return try {
        // For example, "My%20Music+1" decodes to "My Music+1". A malformed escape such as "%G1"
        // makes decode throw, which gives null.
        URLDecoder.decode(encoded.replace("+", "%2B"), "UTF-8")
      } catch (_: IllegalArgumentException) {
        null
      }
    }
  }
}

/** A new external track with only its id and added time. */
private fun newTrack(id: String, addedAt: Long): TrackSource =
  TrackSource(
    id, "external", null, null, null, null, null, null, null, null, null, addedAt, null, null, null, null, null,
    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    null, null, null, null, null, null, null, false, null, null, null, null, null, null, null, null,
  )

/** [TrackSource.copy] with the fields the scanner sets, named. */
internal fun TrackSource.edit(
  origin: String? = this.origin,
  title: String? = this.title,
  artist: String? = this.artist,
  albumArtist: String? = this.albumArtist,
  album: String? = this.album,
  genre: String? = this.genre,
  year: Int? = this.year,
  trackNo: Int? = this.trackNo,
  discNo: Int? = this.discNo,
  durationMs: Long? = this.durationMs,
  audioPath: String? = this.audioPath,
  sourceUri: String? = this.sourceUri,
  documentId: String? = this.documentId,
  sourceName: String? = this.sourceName,
  sourceSize: Long? = this.sourceSize,
  sourceMtime: Long? = this.sourceMtime,
  sourceMime: String? = this.sourceMime,
  externalLibraryId: String? = this.externalLibraryId,
  externalStatus: String? = this.externalStatus,
  codec: String? = this.codec,
  sampleRate: Int? = this.sampleRate,
  bitDepth: Int? = this.bitDepth,
  bitrate: Int? = this.bitrate,
  channels: Int? = this.channels,
  lossless: Boolean? = this.lossless,
  audioMime: String? = this.audioMime,
  coverHash: String? = this.coverHash,
  compilation: Boolean = this.isCompilation,
  composer: String? = this.composer,
  mediaStoreId: Long? = this.mediaStoreId,
  mediaKind: String? = this.mediaKind,
): TrackSource =
  copy(
    trackId, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo, durationMs, addedAt, audioPath,
    sourceUri, documentId, sourceName, sourceSize, sourceMtime, sourceMime, fingerprint, externalLibraryId,
    externalStatus, serverId, remoteId, remoteAlbumId, remoteArtistId, remotePath, providerExtra, codec, container,
    sampleRate, bitDepth, bitrate, channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist,
    sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain, rgTrackPeak, rgAlbumGain, rgAlbumPeak, extraJson,
    mediaStoreId, mediaKind,
  )
