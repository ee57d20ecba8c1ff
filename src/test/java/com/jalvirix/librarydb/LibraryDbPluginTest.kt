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
    private fun args(vararg pairs: Pair<String, Any?>) = JSONObject().apply { pairs.forEach { (k, v) -> put(k, v) } }

    private fun track(id: String, title: String, artist: String, album: String) = args(
        "id" to id, "title" to title, "artist" to artist, "album" to album,
        "audioPath" to "file:///music/$id.mp3", "duration_ms" to 200_000,
    )

    private fun PageHost.data(method: String, options: JSONObject? = null): JSONObject {
        val reply = call("LibraryDb", method, options)
        assertTrue(reply.toString(), reply.getBoolean("success"))
        return reply.optJSONObject("data") ?: JSONObject()
    }

    @Test
    fun tracksArePlayedThroughTheStoreTheGateOpens() {
        val page = PageHost.start(null)
        page.listen("LibraryDb", "libraryChanged")
        val tracks = JSONArray().put(track("a", "Beta", "Ann", "One")).put(track("b", "Alpha", "Ann", "One"))
        assertEquals(2, page.data("upsertTracks", args("tracks" to tracks)).getInt("written"))
        assertEquals("READY", page.data("openStatus").getString("state"))
        val songs = page.data("songs", args("sort" to "title")).getJSONArray("items")
        assertEquals("b", songs.getJSONObject(0).getString("id"))
        assertEquals(1, page.data("albums").getInt("total"))
        assertTrue(page.events().any { it[0] == "LibraryDb.libraryChanged" })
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
        page.intent(PageHost.intent(args("action" to Intent.ACTION_SEND, "type" to "audio/mpeg", "streams" to JSONArray().put(shared))))
        assertTrue(page.events().any { it[0] == "LibraryDb.sharedAudio" })
        val tracks = page.data("resolveSharedAudio").getJSONArray("tracks")
        assertEquals("Road Song", tracks.getJSONObject(0).getString("title"))
        assertTrue(tracks.getJSONObject(0).getBoolean("transient"))
    }

    @Test
    fun playlistsAndTheOpQueueAnswerThePage() {
        val page = PageHost.start(null)
        page.data("upsertTracks", args("tracks" to JSONArray().put(track("a", "Beta", "Ann", "One"))))
        val id = page.data("createPlaylist", args("name" to "Mix")).getString("id")
        page.data("addToPlaylist", args("id" to id, "trackId" to "a"))
        assertEquals("a", page.data("playlistItems", args("id" to id)).getJSONArray("ids").getString(0))
        assertEquals(0, page.data("pendingDue").getJSONArray("items").length())
        val store = LibraryStore.openShared(page.activity())
        store.writer().execute { tx ->
            tx.db.syncDao().enqueueOp(PendingOpEntity(serverId = "s1", kind = "scrobble", remoteId = "r1", payload = "{\"playedAt\":5}"))
        }
        val due = page.data("pendingDue").getJSONArray("items")
        assertEquals("scrobble", due.getJSONObject(0).getString("kind"))
        assertEquals(5, due.getJSONObject(0).getJSONObject("payload").getInt("playedAt"))
        // The bridge answers each op's id under its blanked key.
        val opId = due.getJSONObject(0).getLong("")
        page.data("pendingFailed", args("id" to opId, "error" to "offline"))
        assertEquals(0, page.data("pendingDue").getJSONArray("items").length())
        page.data("pendingSent", args("id" to opId))
        val noId = page.call("LibraryDb", "pendingSent", JSONObject())
        assertEquals("INVALID_ARGUMENT", noId.getJSONObject("error").getString("code"))
        assertTrue(page.data("markMigrationDone").getBoolean("done"))
    }
}
