/*
 * Robolectric test that imports two real m4b files from examples/media into a store in a temporary
 * folder. It checks the books and chapters that result, the cleanup of a saved bookmark, and that
 * a second import counts both files as already stored.
 */
package app.audiobook

import com.jalvirix.librarydb.db.ArtworkCache
import com.jalvirix.librarydb.db.LibraryStore
import java.io.File
import java.util.concurrent.Executors
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AudiobookImporterTest {
    @get:Rule
    val temp = TemporaryFolder()

    /** Room refuses queries on the main thread, which is the test's thread here. */
    private fun <T> off(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /**
     * Builds a file URI from the working directory, so the test needs examples/media beneath it.
     */
    private fun picked(name: String): PickedAudiobookFile {
        val uri = File("examples/media/$name").absoluteFile.toURI().toString()
        return PickedAudiobookFile(uri, name, "audio/mp4", 1, true, null, null, name)
    }

    @Test
    fun pickedFilesBecomeBooksWithChaptersAndBookmarks() {
        val context = RuntimeEnvironment.getApplication()
        val store = LibraryStore.openAt(context, temp.newFolder())
        val books = AudiobookRepository(store)
        val importer = AudiobookImporter(books, EmbeddedMetadataReader(context, ArtworkCache(store, temp.newFolder())), null, 4, null)
        val files = listOf(picked("chapters.m4b"), picked("plain.m4b"))

        // Both files are imported here; the repeat below gives (0, 2, 0, 0), which puts
        // already-stored files in the second field.
        assertEquals(AudiobookImporter.ImportResult(2, 0, 0, 0), off { importer.importPicked(files, null) })
        assertEquals(2, off { books.getBooks() }.size)
        // The book id is m4b: plus a hash of the file's URI, so importing the same URI again finds
        // the same id.
        val bookId = "m4b:" + JsonUtils.INSTANCE.hash(files[0].uri)
        val chapters = off { books.getChapters(bookId) }
        assertEquals(3, chapters.size)
        assertEquals("The Road", chapters[1].getString("title"))
        assertEquals(90_000L, chapters[1].getLong("startMs"))
        assertEquals(1, off { books.getChapters("m4b:" + JsonUtils.INSTANCE.hash(files[1].uri)) }.size)

        // A negative position and a padded note check that saveBookmark clamps the position to 0
        // and trims the note.
        val mark = JSONObject().put("bookId", bookId).put("chapterId", chapters[1].getString("id"))
            .put("positionMs", -5).put("note", "  here ")
        assertEquals(0L, off { books.saveBookmark(mark) }!!.getLong("positionMs"))
        assertEquals("here", off { books.getBookmarks(bookId) }[0].getString("note"))

        // A second import of the same files finds them stored.
        assertEquals(AudiobookImporter.ImportResult(0, 2, 0, 0), off { importer.importPicked(files, null) })
        // Closes the database before the rule removes the temporary folder.
        store.database().close()
    }
}
