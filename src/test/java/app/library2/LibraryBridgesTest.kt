package app.library2

import com.jalvirix.librarydb.bridge.BridgeException
import com.jalvirix.librarydb.db.LibraryStore
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.ExecutionException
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

    private fun args(vararg pairs: Pair<String, Any?>) = JSONObject().apply { pairs.forEach { (k, v) -> put(k, v) } }

    private fun playlist(id: String) = off { reads.getPlaylistIds(id) }.getJSONArray("ids").let { a -> (0 until a.length()).map { a.getString(it) } }

    /** The code of the bridge failure that [block] ends in. */
    private fun failure(block: () -> Any?): String? = try {
        off(block)
        fail("no failure")
        ""
    } catch (e: ExecutionException) {
        (e.cause as BridgeException).code
    }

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

    @Test
    fun playlistsAreCreatedFilledReorderedAndDeleted() {
        val id = off { writes.createPlaylist(args("name" to "  My   Mix ")) }.getString("id")!!
        for (t in listOf("t1", "t2", "t3")) off { writes.addTrackToPlaylist(args("id" to id, "trackId" to t)) }
        assertEquals(listOf("t1", "t2", "t3"), playlist(id))
        assertTrue(off { writes.adjustPlayCount(args("id" to id, "trackId" to "t3", "delta" to -2)) }.getBoolean("ok"))
        assertEquals(listOf("t3", "t1", "t2"), playlist(id))
        off { writes.removeFromPlaylist(args("id" to id, "trackId" to "t1")) }
        off { writes.setPlaylistTracks(args("id" to id, "trackIds" to JSONArray().put("t2").put("t2").put("nope"))) }
        assertEquals(listOf("t2"), playlist(id))
        assertEquals("Party", off { writes.renamePlaylist(args("id" to id, "name" to "Party")) }.getString("name"))
        assertTrue(off { writes.clearPlaylist(args("id" to id)) }.getBoolean("ok"))
        assertEquals(0, off { reads.listPlaylists() }.getJSONArray("items").length())
    }

    @Test
    fun onTheGoTakesEachTrackOnceAndClears() {
        assertEquals("added", off { writes.checkTrack(args("trackId" to "t1")) }.getString("result"))
        assertEquals("duplicate", off { writes.checkTrack(args("trackId" to "t1")) }.getString("result"))
        assertEquals("invalid", off { writes.checkTrack(args("trackId" to "nope")) }.getString("result"))
        off { writes.checkTrack(args("trackId" to "t2")) }
        off { writes.removeFromOnTheGo(args("trackId" to "t1")) }
        assertEquals(listOf("t2"), playlist("otg"))
        assertTrue(off { writes.clearOtg() }.getBoolean("ok"))
        assertFalse(off { writes.clearOtg() }.getBoolean("ok"))
    }

    @Test
    fun userDataIsRecordedImportedAndRead() {
        off { writes.setFavorite(args("id" to "t1", "favorite" to true)) }
        off { writes.setRating(args("id" to "t1", "stars" to 9)) }
        off { writes.markPlayed(args("id" to "t2", "at" to 5000)) }
        off { writes.setPosition(args("id" to "t3", "position" to 1.5)) }
        off { writes.saveItems(args("items" to JSONArray().put(args("id" to "t2", "playCount" to 7)))) }
        val data = off { reads.getUserData() }
        assertEquals(5, data.getJSONObject("ratings").getInt("t1"))
        assertEquals("t1", data.getJSONArray("favorites").getString(0))
        assertEquals(7, data.getJSONObject("stats").getJSONObject("t2").getInt("playCount"))
        assertEquals(5000L, data.getJSONObject("stats").getJSONObject("t2").getLong("lastPlayedAt"))
        assertEquals(1.5, data.getJSONObject("positions").getDouble("t3"), 0.0)
        off { writes.setLyrics(args("id" to "t1", "lyrics" to args("plain" to "la la"))) }
        assertEquals("la la", off { reads.getLyrics("t1") }.getJSONObject("lyrics").getString("plain"))
    }

    @Test
    fun deletedTracksLeaveTheBrowseTables() {
        assertEquals(1, off { writes.deleteTracks(args("ids" to JSONArray().put("t3").put("nope"))) }.getInt("deleted"))
        assertEquals(2, off { reads.getMetaSummary() }.getInt("songs"))
        assertEquals(1, off { reads.listArtists(PageArgs(0, 100)) }.getInt("total"))
    }

    @Test
    fun missingArgumentsAreRejected() {
        assertEquals("INVALID_ARGUMENT", failure { reads.getTracksByIds(null, false) })
        assertEquals("INVALID_ARGUMENT", failure { writes.setFavorite(args("id" to "t1")) })
        assertEquals("INVALID_ARGUMENT", failure { reads.queryTracksSorted(PageArgs.Companion.parseSort("size"), PageArgs(0, 1), false) })
    }
}
