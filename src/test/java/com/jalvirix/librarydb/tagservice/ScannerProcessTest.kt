/*
 * Drives BatchScanner over a two-file folder served through a document tree, with the tag service
 * bound in-process through Robolectric's bindService shadow. The scan runs on its own thread while
 * the test thread idles the main looper. Its results, keyed by document id, show one file read
 * with tags and art, and one unreadable file reported as a per-file error rather than a crash.
 */
package com.jalvirix.librarydb.tagservice

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.provider.DocumentsContract
import app.media.scan.LibraryScanTest
import app.media.scan.ScanResult
import app.media.scan.ScanTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standins.FolderDocumentsProvider
import java.io.File
import java.util.concurrent.Executors

/** Tags are read in the scanner process, reached through its Messenger protocol. */
@RunWith(RobolectricTestRunner::class)
class ScannerProcessTest {
  @get:Rule
  val temp = TemporaryFolder()

  @Test
  fun scannerProcessReadsTagsAndArtOfABatch() {
    val context = RuntimeEnvironment.getApplication()
    val root = temp.newFolder("Tagged")
    // A tagged WAV with title, artist, album, track number 3 and embedded PNG art.
    LibraryScanTest.audio(File(root, "a.wav"), "Alpha", "Ann", "One", 3, LibraryScanTest.PNG)
    // 300 bytes of 0x01 under an .mp3 name: no valid audio for the reader.
    File(root, "bad.mp3").writeBytes(ByteArray(300) { 1 })
    val tree = FolderDocumentsProvider.pick(context, root)
    val intent = Intent(context, ScannerProcessService::class.java)
    val binder = Robolectric.buildService(ScannerProcessService::class.java, intent).create().get().onBind(intent)
    shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(context, ScannerProcessService::class.java), binder)

    // Each target's key is its document id in the picked tree, and its uri is the matching tree
    // document uri.
    val targets = listOf("Tagged/a.wav", "Tagged/bad.mp3").map { ScanTarget(it, DocumentsContract.buildDocumentUriUsingTree(tree, it).toString(), true) }
    val scanner = BatchScanner.companion.create(context)
    val pending = Executors.newSingleThreadExecutor().submit<List<*>> { scanner.scan(targets) }
    // Idles the main looper in 50 ms steps until the scan finishes, so replies handled there can
    // arrive.
    while (!pending.isDone) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
    val results = pending.get().map { it as ScanResult }.associateBy { it.key }
    scanner.close()

    val good = results.getValue("Tagged/a.wav")
    assertEquals("Alpha", good.tags!!.title)
    assertEquals(3, good.tags!!.trackNumber)
    assertNotNull(good.coverHash)
    val bad = results.getValue("Tagged/bad.mp3")
    assertNull(bad.tags)
    assertNotNull(bad.error)
    assertFalse(bad.isCrashed)
  }
}
