/*
 * Checks that audio shared into the app is turned into track entries. A shared URI that matches an
 * imported external track's document id comes back as that library track. Any other file comes
 * back as a transient track, with its title and size taken from the file. Database work runs
 * through off on a worker thread.
 */
package app.library

import app.library2.LibraryBridge2
import com.jalvirix.librarydb.db.LibraryStore
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class TrackListBuilderTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Each call gets a fresh single-thread executor and blocks on get(), so the database work
     * happens off the test thread.
     */
    private fun <T> off(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun sharedAudioBecomesLibraryOrTransientTracks() {
        val context = RuntimeEnvironment.getApplication()
        val store = LibraryStore.openAt(context, tmp.newFolder())
        val track = JSONObject().put("id", "ext1").put("title", "Known").put("storageMode", "external")
            .put("documentId", "primary:Music/a.mp3").put("sourceUri", "content://x/a.mp3")
        // The track is imported with external storage and the document id primary:Music/a.mp3. The
        // first shared URI below refers to this same document.
        off { LibraryBridge2(store, File(tmp.root, "art"), null, 4, null).importTracks(JSONObject().put("tracks", JSONArray().put(track)), false) }
        val shared = File(tmp.newFolder(), "Road Song.mp3").apply { writeBytes(ByteArray(16)) }
        PendingUriQueue.enqueue(listOf(
            "content://com.android.externalstorage.documents/document/primary%3AMusic%2Fa.mp3",
            "file://" + shared.path,
        ))
        // The listing follows the queue order: the known track first, then the transient one.
        val tracks = off { TrackListBuilder(context, store).listTracks() }.getJSONArray("tracks")
        assertEquals(2, tracks.length())
        assertEquals("ext1", tracks.getJSONObject(0).getString("id"))
        assertFalse(tracks.getJSONObject(0).optBoolean("transient"))
        val loose = tracks.getJSONObject(1)
        assertTrue(loose.getBoolean("transient"))
        // The title is the file name without its extension, and sourceSize is the file's 16 bytes.
        assertEquals("Road Song", loose.getString("title"))
        assertEquals(16, loose.getInt("sourceSize"))
        // The queue is drained, so a second listing is empty.
        assertEquals(0, off { TrackListBuilder(context, store).listTracks() }.getJSONArray("tracks").length())
        store.database().close()
    }
}
