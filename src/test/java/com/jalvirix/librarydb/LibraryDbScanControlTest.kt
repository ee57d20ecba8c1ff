/*
 * Checks that the page can cancel a running library scan, add a picked library folder and scan it,
 * and see and steer the enrichment queue through LibraryDb. Tests hold the scanner or enricher
 * inside a listener on a CountDownLatch, so a job is known to be running or queued when the page
 * acts. They then release it and wait for the scanDone or enrichDone event. Events are found by
 * polling the page host's recorded events, and work kept off the test's thread goes through off().
 */
package com.jalvirix.librarydb

import app.library2.ScanBridgeTest
import app.media.scan.LibraryScanTest
import app.media.scan.ScanListener
import app.media.scan.ScanProgress
import app.net.EnrichKind
import app.net.EnrichListener
import app.net.EnrichResult
import com.ixvitor.app.PageHost
import com.ixvitor.app.RecordingWebView
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.LocalMigration
import com.jalvirix.librarydb.enrich.NpodEnricher
import com.jalvirix.librarydb.scanner.LibraryScanner
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standins.FolderDocumentsProvider

/** The page stops a running scan and steers enrichment through LibraryDb. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class LibraryDbScanControlTest {
  @get:Rule
  val temp = TemporaryFolder()

  /** An earlier test's scanner and enricher hold that test's app: this one starts with its own. */
  @Before
  fun forgetSingletons() = ScanBridgeTest().forgetSingletons()

  /**
   * Runs block on a new thread and waits for its result, so the test's own thread never runs it.
   */
  private fun <T> off(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

  private fun PageHost.data(method: String, options: JSONObject = JSONObject()): JSONObject {
    val reply = call("LibraryDb", method, options)
    assertTrue(reply.toString(), reply.getBoolean("success"))
    return reply.getJSONObject("data")
  }

  /** Waits for the event that [match] accepts and answers its data. */
  private fun PageHost.event(name: String, match: (JSONObject) -> Boolean = { true }): JSONObject {
    // Polls the recorded events for up to 20 seconds, idling the page 20 ms between looks. It
    // answers the data of the first match and throws once the time is up.
    val end = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < end) {
      events().filter { it[0] == "LibraryDb.$name" }.map { JSONObject(it[1]) }.firstOrNull(match)?.let { return it }
      idle(20)
    }
    throw AssertionError("no $name")
  }

  @Test
  fun cancelScanEndsTheRunningScanAsCancelled() {
    val page = PageHost.start(null)
    val context = page.activity()
    page.data("scanStatus")
    val root = temp.newFolder("Songs")
    LibraryScanTest.audio(File(root, "A/1.wav"), "One", "Ann", "A", 1)
    val scanner = off {
      LocalMigration.INSTANCE.runMigrationOnce(LibraryStore.openShared(context), 1L)
      LibraryScanner.Companion(null).getInstance(context).also { it.scanPolicy.connectLibrary(FolderDocumentsProvider.pick(context, root)) }
    }
    // The scan waits at its first progress until the page has asked to cancel it.
    val running = CountDownLatch(1)
    val asked = CountDownLatch(1)
    scanner.addListener(object : ScanListener {
      override fun onProgress(progress: ScanProgress) {
        // Signals that the scan is under way, then holds the scan thread until cancelScan has been
        // sent, or for 20 seconds at most.
        running.countDown()
        asked.await(20, TimeUnit.SECONDS)
      }
    })
    page.listen("LibraryDb", "scanDone")
    page.data("startScan", JSONObject().put("full", true))
    assertTrue(running.await(20, TimeUnit.SECONDS))
    page.data("cancelScan")
    // The held scan is let go only after cancelScan has answered, so the cancel is in place before
    // the scan moves past its first progress.
    asked.countDown()
    val done = page.event("scanDone")
    assertTrue(done.getBoolean("cancelled"))
    // Cancelled before it could go further, the scan reports nothing added.
    assertEquals(0, done.getInt("added"))
  }

  @Test
  fun addLibraryFolderTakesThePickedFolderThatStartScanThenScans() {
    val page = PageHost.start(null)
    val root = temp.newFolder("Songs")
    LibraryScanTest.audio(File(root, "A/1.wav"), "One", "Ann", "A", 1)
    // Marks the migration done through the page, where the cancel test runs it directly.
    page.data("markMigrationDone")
    page.listen("LibraryDb", "scanDone")
    // callPicking answers the folder picker that the call opens with root, so the library added is
    // named after that folder, Songs.
    val reply = page.callPicking("LibraryDb", "addLibraryFolder", JSONObject(), root)
    assertTrue(reply.toString(), reply.getBoolean("success"))
    assertEquals("Songs", reply.getJSONObject("data").getJSONObject("library").getString("displayName"))
    page.data("startScan", JSONObject().put("full", true))
    // Only a full scanDone is accepted, and the single wav file gives one added track.
    assertEquals(1, page.event("scanDone") { it.getString("kind") == "full" }.getInt("added"))
  }

  /**
   * JUnit makes a new instance for each test, so these latches start closed every time.
   */
  private val arrived = CountDownLatch(1)
  private val release = CountDownLatch(1)

  /** Holds the enricher's worker at the end of its first job until [release], so the jobs after it wait queued. */
  private fun holdEnricher(page: PageHost) {
    // The enricher is fetched off the test's thread, and the listener is added to what that fetch
    // answers.
    off { NpodEnricher.Companion.get(page.activity()) }.addListener(object : EnrichListener {
      override fun onProgress(jobId: Long, kind: EnrichKind, filePath: String?, done: Int, total: Int, errors: Int) {}
      override fun onComplete(jobId: Long, kind: EnrichKind, result: EnrichResult) {
        arrived.countDown()
        // Holds the worker inside onComplete until release opens or 20 seconds pass.
        release.await(20, TimeUnit.SECONDS)
      }
    })
  }

  /** A held worker is let go, whatever the test's outcome. */
  @After
  fun letGo() = release.countDown()

  @Test
  fun enrichmentStatusReportsTheRunningJobAndTheQueue() {
    val page = PageHost.start(null)
    page.data("enrichmentStatus")
    holdEnricher(page)
    // The covers job starts first and its token is kept; the genres job after it can only wait
    // queued while the worker is held.
    val covers = page.data("enrichMissingCovers").getLong("token")
    page.data("enrichGenres")
    assertTrue(arrived.await(20, TimeUnit.SECONDS))
    val status = page.data("enrichmentStatus")
    assertEquals(covers, status.getLong("token"))
    assertEquals("covers", status.getString("kind"))
    // The status names the held covers job as the running one and counts the genres job as the one
    // queued.
    assertEquals(1, status.getInt("queued"))
    assertTrue(status.getBoolean("enabled"))
  }

  @Test
  fun enrichCancelStopsTheJobOfItsToken() {
    val page = PageHost.start(null)
    page.data("enrichmentStatus")
    page.listen("LibraryDb", "enrichDone")
    holdEnricher(page)
    page.data("enrichMissingCovers")
    val genres = page.data("enrichGenres").getLong("token")
    // Cancels the queued genres job by its token, then lets the worker go so that job can be
    // reported.
    assertTrue(page.data("enrichCancel", JSONObject().put("token", genres)).getBoolean("cancelled"))
    release.countDown()
    // The enrichDone event carrying the genres token reports it cancelled.
    assertTrue(page.event("enrichDone") { it.getLong("token") == genres }.getBoolean("cancelled"))
  }

  @Test
  fun disabledEnrichmentLeavesQueuedTracksWaiting() {
    val page = PageHost.start(null)
    assertFalse(page.data("setEnrichmentEnabled", JSONObject().put("enabled", false)).getBoolean("enabled"))
    // With enrichment off, asking for automatic enrichment of t-1 schedules nothing.
    assertFalse(page.data("enrichAuto", JSONObject().put("ids", JSONArray().put("t-1"))).getBoolean("scheduled"))
    // What the enrichment worker would run: nothing while disabled, and the queue stays.
    assertTrue(off { NpodEnricher.Companion.get(page.activity()).runAutomatic({ false }, 1_000L) })
    val status = page.data("enrichmentStatus")
    assertFalse(status.getBoolean("enabled"))
    // The request stays pending while enrichment is disabled.
    assertTrue(status.getBoolean("pending"))
  }
}
