/*
 * Calls LibraryDb from a started page and checks its replies for writing and reading tracks,
 * search and album lists, shared audio arriving by intent, playlists, and the queue of pending
 * server ops. Arguments are built as JSON objects from pairs, and data() fails the test on any
 * unsuccessful reply. The store is shared by the process, so ids carry an lp- prefix and
 * assertions look for these rows among others rather than counting all rows.
 */
package com.jalvirix.librarydb

import android.content.Intent
import com.ixvitor.app.PageHost
import com.ixvitor.app.RecordingWebView
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.PendingOpEntity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class LibraryDbPluginTest {
    /**
     * org.json's put with a null value removes the key, so a pair whose value is null is left out
     * of the object.
     */
    private fun args(vararg pairs: Pair<String, Any?>) = JSONObject().apply { pairs.forEach { (k, v) -> put(k, v) } }

    /**
     * Each track gets an audio path built from its id and a length of 200 000 ms.
     */
    private fun track(id: String, title: String, artist: String, album: String) = args(
        "id" to id, "title" to title, "artist" to artist, "album" to album,
        "audioPath" to "file:///music/$id.mp3", "duration_ms" to 200_000,
    )

    private fun PageHost.data(method: String, options: JSONObject? = null): JSONObject {
        val reply = call("LibraryDb", method, options)
        assertTrue(reply.toString(), reply.getBoolean("success"))
        // A successful reply without data answers an empty object.
        return reply.optJSONObject("data") ?: JSONObject()
    }

    /** The store is one per process, so other tests' rows may stand beside these: ids are unique. */
    private fun JSONArray.ids() = (0 until length()).map { getJSONObject(it).getString("id") }

    @Test
    fun tracksArePlayedThroughTheStoreTheGateOpens() {
        val page = PageHost.start(null)
        page.listen("LibraryDb", "libraryChanged")
        val tracks = JSONArray().put(track("lp-a", "Zz Beta", "Ann Lp", "One Lp")).put(track("lp-b", "Zz Alpha", "Ann Lp", "One Lp"))
        assertEquals(2, page.data("upsertTracks", args("tracks" to tracks)).getInt("written"))
        // After the first write the store's open status must be READY.
        assertEquals("READY", page.data("openStatus").getString("state"))
        val ids = page.data("songIds", args("sort" to "title")).getJSONArray("ids").let { a -> (0 until a.length()).map { a.getString(it) } }
        // Sorted by title, Zz Alpha (lp-b) must come before Zz Beta (lp-a); other tests' rows may
        // sit between them, so only their order is checked.
        assertTrue(ids.indexOf("lp-b") in 0 until ids.indexOf("lp-a"))
        // The album key is taken from a search hit rather than built here, then used to list that
        // album's two tracks.
        val album = page.data("search", args("q" to "zz alpha")).getJSONArray("items").getJSONObject(0).getString("albumKey")
        assertEquals(listOf("lp-b", "lp-a"), page.data("albumTracks", args("albumKey" to album)).getJSONArray("items").ids())
        assertTrue(page.events().any { it[0] == "LibraryDb.libraryChanged" })
        // tracksByIds with no ids fails with INVALID_ARGUMENT instead of answering an empty list.
        val rejected = page.call("LibraryDb", "tracksByIds", JSONObject())
        assertFalse(rejected.getBoolean("success"))
        assertEquals("INVALID_ARGUMENT", rejected.getJSONObject("error").getString("code"))
    }

    @Test
    fun sharedAudioReachesThePageAsTracks() {
        val page = PageHost.start(null)
        page.data("status")
        page.listen("LibraryDb", "sharedAudio")
        val shared = "content://com.example.files/audio/Road%20Song.mp3"
        // A send intent carrying one audio stream reaches the page; the listener was set up first
        // so the sharedAudio event is recorded.
        page.intent(PageHost.intent(args("action" to Intent.ACTION_SEND, "type" to "audio/mpeg", "streams" to JSONArray().put(shared))))
        assertTrue(page.events().any { it[0] == "LibraryDb.sharedAudio" })
        val tracks = page.data("resolveSharedAudio").getJSONArray("tracks")
        val road = (0 until tracks.length()).map { tracks.getJSONObject(it) }.single { it.getString("sourceUri") == shared }
        // The expected title is the uri's last segment, Road%20Song.mp3, decoded and without its
        // extension.
        assertEquals("Road Song", road.getString("title"))
        assertTrue(road.getBoolean("transient"))
    }

    @Test
    fun playlistsAndTheOpQueueAnswerThePage() {
        val page = PageHost.start(null)
        page.data("upsertTracks", args("tracks" to JSONArray().put(track("lp-c", "Zz Gamma", "Ann Lp", "One Lp"))))
        val id = page.data("createPlaylist", args("name" to "Mix")).getString("id")
        page.data("addToPlaylist", args("id" to id, "trackId" to "lp-c"))
        assertEquals("lp-c", page.data("playlistItems", args("id" to id)).getJSONArray("ids").getString(0))
        val store = LibraryStore.openShared(page.activity())
        // The op goes into the queue directly through the writer, not through a plugin call.
        store.writer().execute { tx ->
            tx.db.syncDao().enqueueOp(PendingOpEntity(serverId = "lp-s", kind = "scrobble", remoteId = "lp-r", payload = "{\"playedAt\":5}"))
        }
        // Asks for up to 200 due items because other tests' ops may be queued too, and keeps only
        // this test's remote id lp-r.
        fun mine() = page.data("pendingDue", args("limit" to 200)).getJSONArray("items").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
            .filter { it.getString("remoteId") == "lp-r" }
        val op = mine().single()
        assertEquals("scrobble", op.getString("kind"))
        assertEquals(5, op.getJSONObject("payload").getInt("playedAt"))
        // The bridge answers each op's id under its blanked key.
        page.data("pendingFailed", args("id" to op.getLong(""), "error" to "offline"))
        // Once marked failed, the op is no longer answered as due.
        assertTrue(mine().isEmpty())
        page.data("pendingSent", args("id" to op.getLong("")))
        // pendingSent without an id is rejected rather than ignored.
        val noId = page.call("LibraryDb", "pendingSent", JSONObject())
        assertEquals("INVALID_ARGUMENT", noId.getJSONObject("error").getString("code"))
        assertTrue(page.data("markMigrationDone").getBoolean("done"))
    }
}
