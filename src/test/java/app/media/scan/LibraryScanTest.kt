/*
 * Scans a picked folder of generated WAV files into a LibraryStore with LibraryScanner and checks
 * the tracks and albums it produces. The companion writes silent WAV files and tags them through
 * jaudiotagger, optionally with embedded art, and engine builds a fresh scanner for each scan. The
 * test picks the folder through ExternalLibraryManager and runs a full scan. It checks tags,
 * duration, cover hashes and album grouping, then deletes a file and rescans to see it marked
 * missing.
 */
package app.media.scan

import com.jalvirix.librarydb.db.AlbumEntity
import com.jalvirix.librarydb.db.BrowseMode
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.TrackEntity
import com.jalvirix.librarydb.tagservice.TagBatchProcessor
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.images.ArtworkFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standins.FolderDocumentsProvider
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executors

/** A folder of tagged audio files is picked, scanned and grouped into the library. */
@RunWith(RobolectricTestRunner::class)
class LibraryScanTest {
  @get:Rule
  val temp = TemporaryFolder()

  private val context get() = RuntimeEnvironment.getApplication()

  /** Room refuses queries on the main thread, which is the test's thread here. */
  private fun <T> off(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

  companion object {
    // Used as one track's embedded art, and, with one byte appended, as a folder cover file.
    val PNG = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10, 0, 0, 0, 13)

    /** Two seconds of mono 8 kHz silence, tagged through jaudiotagger. */
    fun audio(file: File, title: String, artist: String, album: String, track: Int, art: ByteArray? = null) {
      file.parentFile.mkdirs()
      // 16000 samples of 16-bit mono at 8000 Hz give 32000 data bytes and 2 s, which is the 2000
      // ms asserted below. The RIFF size field is 36 plus the data bytes, and the header is 44
      // bytes.
      val n = 16000
      val b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN)
      b.put("RIFF".toByteArray()).putInt(36 + n * 2).put("WAVE".toByteArray()).put("fmt ".toByteArray()).putInt(16)
        .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16).put("data".toByteArray()).putInt(n * 2)
      file.writeBytes(b.array())
      // jaudiotagger reads the bare file back, and commit writes the tags into it.
      val audio = AudioFileIO.read(file)
      val tag = audio.tagOrCreateAndSetDefault
      tag.setField(FieldKey.TITLE, title)
      tag.setField(FieldKey.ARTIST, artist)
      tag.setField(FieldKey.ALBUM, album)
      tag.setField(FieldKey.TRACK, track.toString())
      if (art != null) tag.setField(ArtworkFactory.getNew().apply { binaryData = art; mimeType = "image/png" })
      audio.commit()
    }
  }

  private fun engine(store: LibraryStore) =
    LibraryScanner(
      store,
      ScanDependencies(
        AndroidStorageVolumes(context), MediaStoreSource(context) { it }, DocumentTreeSource(context), MediaMetadataReader(context),
        { false }, { SafPermissions.INSTANCE.hasPersistedPermission(context, it) },
        { tree, doc -> SafPermissions.INSTANCE.buildDocumentUri(tree, doc) }, true, { _, _ -> null },
      ),
      { TagBatchProcessor.companion.create(context) },
      File(context.filesDir, "artwork"),
    )

  /**
   * Keys rows by title, so the titles in a test must be distinct.
   */
  private fun tracks(store: LibraryStore, ids: List<String>): Map<String?, TrackEntity> =
    off { store.database().trackDao().getTracksByIds(ids) }.associateBy { it.title }

  @Test
  fun pickedFolderIsScannedIntoTracksAndAlbums() {
    val root = temp.newFolder("Music")
    audio(File(root, "Blue/01.wav"), "First", "Beta", "Blue", 1, PNG)
    audio(File(root, "Blue/02.wav"), "Second", "Beta", "Blue", 2)
    audio(File(root, "Red/01.wav"), "Rise", "Alpha", "Red", 1)
    File(root, "Red/cover.png").writeBytes(PNG + byteArrayOf(1))
    // These 600 bytes are not valid audio; the scan still adds a track for them but counts one
    // read failure, so added is 4.
    File(root, "broken.mp3").writeBytes(ByteArray(600) { 7 })
    val store = LibraryStore.openAt(context, temp.newFolder("db"))
    val picked = off { ExternalLibraryManager(context, store).connectLibrary(FolderDocumentsProvider.pick(context, root)) }
    assertEquals("Music", picked.getJSONObject("library").getString("displayName"))

    val summary = off { engine(store).scan(ScanRequest(true, true, null, false), null) { false } }
    assertTrue(summary.error, summary.ok)
    assertEquals(4, summary.added)
    assertEquals(1, summary.readFailed)
    @Suppress("UNCHECKED_CAST") val ids = summary.addedIds as List<String>
    val byTitle = tracks(store, ids)
    val first = byTitle.getValue("First")
    assertEquals("Beta", first.artist)
    assertEquals(1, first.trackNo)
    assertEquals(2000L, first.durationMs)
    assertEquals(picked.getJSONObject("library").getString("id"), first.externalLibraryId)
    assertNotNull(first.coverHash)
    // Second has no embedded art and Blue has no image file, so it gets no cover; Rise has no
    // embedded art but takes cover.png from Red.
    assertNull(byTitle.getValue("Second").coverHash)
    assertNotNull("folder art", byTitle.getValue("Rise").coverHash)
    // The unreadable file gets its file name without the extension as its title.
    assertEquals("broken", byTitle.keys.first { it != "First" && it != "Second" && it != "Rise" })
    assertEquals(first.albumKey, byTitle.getValue("Second").albumKey)
    assertTrue(first.albumKey != byTitle.getValue("Rise").albumKey)
    // Albums are grouped from the tracks: Blue holds two, with the embedded art's track as cover.
    val blue = off { store.browseAlbums(BrowseMode.values()[0], 0, 10) }.items().map { it as AlbumEntity }.single { it.title == "Blue" }
    assertEquals(2, blue.trackCount)
    assertEquals(first.id, blue.coverTrackId)

    // A full rescan adds nothing again; a deleted file goes missing.
    File(root, "Blue/02.wav").delete()
    val again = off { engine(store).scan(ScanRequest(true, true, null, false), null) { false } }
    assertEquals(0, again.added)
    assertEquals(1, again.missing)
    // The deleted file's row is kept and still found by id, with externalStatus set to missing.
    assertEquals("missing", tracks(store, ids).getValue("Second").externalStatus)
    store.database().close()
  }
}
