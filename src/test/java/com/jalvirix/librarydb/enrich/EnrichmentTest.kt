/*
 * Runs album enrichment end to end under Robolectric against a local iTunes Search server, whose
 * address reaches the app through the npod.itunes.url system property. Each test scans a one-track
 * library with scanGreen, runs one enrichment job through enrich or the automatic run, then reads
 * the stored track back with track to check its cover hash or genre. Store, scanner and enricher
 * calls go to the single-thread pool while the test thread idles the main looper. After every
 * test, stop closes the server, clears the property and drops the app's singletons.
 */
package com.jalvirix.librarydb.enrich

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.media.scan.AndroidStorageVolumes
import app.media.scan.DocumentTreeSource
import app.media.scan.ExternalLibraryManager
import app.media.scan.LibraryScanTest
import app.media.scan.LibraryScanner
import app.media.scan.MediaMetadataReader
import app.media.scan.MediaStoreSource
import app.media.scan.SafPermissions
import app.media.scan.ScanDependencies
import app.media.scan.ScanRequest
import app.net.EnrichJob
import app.net.EnrichKind
import app.net.EnrichListener
import app.net.EnrichResult
import com.jalvirix.librarydb.db.ArtworkCache
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.TrackEntity
import com.jalvirix.librarydb.tagservice.ScannerProcessService
import com.jalvirix.librarydb.tagservice.TagBatchProcessor
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.images.ArtworkFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standins.FolderDocumentsProvider
import stubs.ItunesSearchServer
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors

/** Enrichment finds covers and genres of the library's albums in iTunes Search (its stand-in here). */
@RunWith(RobolectricTestRunner::class)
class EnrichmentTest {
  @get:Rule
  val temp = TemporaryFolder()
  /**
   * A new server for each test instance, closed in stop; tests that need it register an album and
   * publish its url before scanning.
   */
  private val itunes = ItunesSearchServer()

  @After
  fun stop() {
    itunes.close()
    System.clearProperty("npod.itunes.url")
    // The app's singletons outlive a Robolectric test: drop them with this test's files.
    NpodEnricher.setInstance(null)
    com.jalvirix.librarydb.scanner.LibraryScanner.setCurrentInstance(null)
    // Clears LibraryStore's static instance field by reflection, so a later test does not find
    // this test's store there.
    LibraryStore::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
  }

  private val context get() = RuntimeEnvironment.getApplication()
  /**
   * One worker thread for every store, scanner and enricher call, keeping them off the test
   * thread, which meanwhile idles the main looper so that work posted there can run.
   */
  private val pool = Executors.newSingleThreadExecutor()

  /** Scans a folder holding one untagged-art track of album Green by Gamma; answers the store and the track's id. */
  private fun scanGreen(): Pair<LibraryStore, String> {
    // The device is online and its tag service binds.
    val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
    // Gives the active network the INTERNET capability, so the app sees the device as online.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
      ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    val intent = Intent(context, ScannerProcessService::class.java)
    val binder = Robolectric.buildService(ScannerProcessService::class.java, intent).create().get().onBind(intent)
    // The shadow maps this intent to the binder of the service created above, so a bindService for
    // it gets that binder.
    shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(context, ScannerProcessService::class.java), binder)
    val root = temp.newFolder("Jazz")
    // Writes one WAV titled Grass by Gamma on album Green, track 1, with no artwork argument, so
    // the scanned track has no cover.
    LibraryScanTest.audio(File(root, "Green/01.wav"), "Grass", "Gamma", "Green", 1)
    // Opened on the pool thread, like every later store access.
    val store = pool.submit<LibraryStore> { LibraryStore.openShared(context) }.get()
    val scanned = pool.submit<List<*>> {
      // Registers the picked document tree as a library, which the scan below then walks.
      ExternalLibraryManager(context, store).connectLibrary(FolderDocumentsProvider.pick(context, root))
      val deps = ScanDependencies(
        AndroidStorageVolumes(context), MediaStoreSource(context) { it }, DocumentTreeSource(context), MediaMetadataReader(context),
        { false }, { SafPermissions.INSTANCE.hasPersistedPermission(context, it) },
        { tree, doc -> SafPermissions.INSTANCE.buildDocumentUri(tree, doc) }, true, { _, _ -> null },
      )
      LibraryScanner(store, deps, { TagBatchProcessor.companion.create(context) }, File(context.filesDir, "artwork"))
        .scan(ScanRequest(true, true, null, false), null) { false }.addedIds
    }.get()
    // single() fails the test unless the scan added exactly one track; that track's id is returned
    // with the store.
    return store to scanned.single() as String
  }

  private fun enrich(job: EnrichJob): EnrichResult {
    val done = CompletableFuture<EnrichResult>()
    val enricher = pool.submit<NpodEnricher> { NpodEnricher.Companion.get(context) }.get()
    // Completes the future when the enricher reports the job finished; progress reports are
    // ignored.
    enricher.addListener(object : EnrichListener {
      override fun onProgress(jobId: Long, kind: EnrichKind, filePath: String?, done: Int, total: Int, errors: Int) {}
      override fun onComplete(jobId: Long, kind: EnrichKind, result: EnrichResult) { done.complete(result) }
    })
    enricher.enqueue(job)
    // Idles the main looper in 50 ms steps until the listener has fired, letting anything the
    // enricher posts there run.
    while (!done.isDone) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
    return done.get()
  }

  /**
   * The !! turns a missing row into an immediate test failure.
   */
  private fun track(store: LibraryStore, id: String) = pool.submit<TrackEntity> { store.database().trackDao().getTrackById(id)!! }.get()

  @Test
  fun missingCoverIsFilledFromItunes() {
    // Two extra bytes make this cover's SHA-256 differ from the bare PNG's, so the assertion below
    // can only pass with the cover served here.
    val cover = LibraryScanTest.PNG + byteArrayOf(9, 9)
    itunes.addAlbum("Gamma", "Green", "Jazz", cover)
    System.setProperty("npod.itunes.url", itunes.url())
    val (store, id) = scanGreen()
    // The scanned file carries no art, so the track starts without a cover hash.
    assertNull(track(store, id).coverHash)
    // The job's result counts one cover filled.
    assertEquals(1, enrich(EnrichJob(EnrichKind.COVERS, null, true, false)).covers)
    assertEquals(ArtworkCache.sha256(cover), track(store, id).coverHash)
  }

  @Test
  fun genreIsTakenFromItunes() {
    itunes.addAlbum("Gamma", "Green", "Jazz", LibraryScanTest.PNG)
    System.setProperty("npod.itunes.url", itunes.url())
    val (store, id) = scanGreen()
    // One genre set, taken from the album entry's Jazz.
    assertEquals(1, enrich(EnrichJob(EnrichKind.GENRES, null, true, false)).genres)
    assertEquals("Jazz", track(store, id).genre)
  }

  @Test
  fun embeddedArtIsExtractedAgain() {
    // No iTunes url is set here: the art can only come from the file itself.
    val (store, id) = scanGreen()
    val art = LibraryScanTest.PNG + byteArrayOf(5)
    val file = File(temp.root, "Jazz/Green/01.wav")
    val audio = AudioFileIO.read(file)
    // Embeds the art into the file after it was scanned, so only a re-extraction can find it.
    audio.tag.setField(ArtworkFactory.getNew().apply { binaryData = art; mimeType = "image/png" })
    audio.commit()
    enrich(EnrichJob(EnrichKind.REEXTRACT, null, true, true))
    assertEquals(ArtworkCache.sha256(art), track(store, id).coverHash)
  }

  @Test
  fun automaticRunFillsTheQueuedTracks() {
    val cover = LibraryScanTest.PNG + byteArrayOf(7)
    itunes.addAlbum("Gamma", "Green", "Jazz", cover)
    System.setProperty("npod.itunes.url", itunes.url())
    val (store, id) = scanGreen()
    val enricher = pool.submit<NpodEnricher> { NpodEnricher.Companion.get(context) }.get()
    // Queues the scanned id as a miss for the automatic run.
    enricher.addMisses(listOf(id))
    // What the enrichment worker runs: the queued tracks, once.
    val run = Executors.newSingleThreadExecutor().submit<Boolean> { enricher.runAutomatic({ false }, 60_000L) }
    while (!run.isDone) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
    // runAutomatic answers true, and afterwards the cover is filled and nothing is left pending.
    assertTrue(run.get())
    assertEquals(ArtworkCache.sha256(cover), track(store, id).coverHash)
    assertEquals(false, pool.submit<Boolean> { enricher.status.pending }.get())
  }
}
