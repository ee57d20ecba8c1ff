package app.library2

import com.jalvirix.librarydb.db.LibraryStore
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class LibraryBridgesTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var store: LibraryStore
    private lateinit var reads: LibraryBridge
    private lateinit var writes: LibraryBridge2

    /** Room refuses queries on the main thread, which is the test's thread here. */
    private fun <T> off(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    private fun track(id: String, title: String, artist: String, album: String, no: Int) = JSONObject()
        .put("id", id).put("title", title).put("artist", artist).put("album", album).put("trackNo", no)
        .put("audioPath", "file:///music/$id.mp3").put("duration_ms", 180_000)

    private fun ids(page: JSONObject) = page.getJSONArray("items").let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("id") } }

    @Before
    fun open() {
        store = LibraryStore.openAt(RuntimeEnvironment.getApplication(), tmp.newFolder())
        reads = LibraryBridge(store)
        writes = LibraryBridge2(store, File(tmp.root, "artwork"), null, 4, null)
        val tracks = JSONArray().put(track("t1", "Beta", "Ann", "First", 2)).put(track("t2", "Alpha", "Ann", "First", 1))
            .put(track("t3", "Gamma", "Bob", "Second", 1))
        off { writes.importTracks(JSONObject().put("tracks", tracks), false) }
    }

    @After
    fun close() = store.database().close()

    @Test
    fun importedTracksAreBrowsedBySongAlbumAndArtist() {
        val page = PageArgs(0, 100)
        assertEquals(listOf("t2", "t1", "t3"), ids(off { reads.queryTracksSorted(PageArgs.Companion.parseSort("title"), page, false) }))
        val albums = off { reads.listAlbums(PageArgs.Companion.parseOrder("albums"), page) }.getJSONArray("items")
        assertEquals(2, albums.length())
        assertEquals(2, off { reads.listArtists(page) }.getInt("total"))
        // The same rows again change nothing.
        val again = off { writes.importTracks(JSONObject().put("tracks", JSONArray().put(track("t3", "Gamma", "Bob", "Second", 1))), false) }
        assertEquals(0, again.getInt("written"))
        assertEquals(1, again.getInt("skipped"))
    }
}
