/*
 * Runs the queue end to end under Robolectric. Library tracks are written to the shared
 * LibraryStore with real WAV files behind them, and a PageHost page calls the ExoPlayerRadio
 * plugin. The tests check playback, a saved queue across new PageHost starts, audiobook chapters
 * and the media browse tree. library and write insert rows on background threads, and
 * removeLibrary deletes them after each test because the store is shared. The helpers ok, await
 * and upNext wrap the calls, so a failed reply fails the test.
 */
package app.playback

import android.content.ComponentName
import androidx.media3.session.MediaBrowser
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture
import app.audiobook.AudiobookRepository
import com.ixvitor.app.PageHost
import com.ixvitor.app.RecordingWebView
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.TrackEntity
import com.lanrelor.exoplayerradio.ExoPlayerRadioPluginTest
import com.lanrelor.exoplayerradio.RadioPlayerService
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class QueueTest {
    /** [count] WAV files in the app's audio folder, as the scanner stores them in the library. */
    private fun library(count: Int = 3): List<String> {
        val app = RuntimeEnvironment.getApplication()
        val dir = File(app.filesDir, "audio").apply { mkdirs() }
        val tracks = (1..count).map { n ->
            val file = File(dir, "t$n.wav").apply { writeBytes(ExoPlayerRadioPluginTest.wav(3)) }
            // Ids t1 to tN and user keys u1 to uN match the rows removeLibrary deletes, and that
            // covers at most four tracks.
            TrackEntity(
                id = "t$n", title = "Song $n", album = "Album", trackNo = n, durationMs = 3000,
                audioPath = "file://" + file.path, userKey = "u$n", albumCanon = "album", albumKey = "album",
                searchText = "song $n album", titleSort = "song $n",
            )
        }
        write { it.insertTracks(tracks) }
        return tracks.map { it.id }
    }

    /** The store opens off the main thread, as in the app. */
    private fun write(block: (com.jalvirix.librarydb.db.TrackDao) -> Unit) {
        val app = RuntimeEnvironment.getApplication()
        // The write runs on a new thread because the store opens off the main thread. join waits
        // at most 10 s before the test goes on.
        val writer = Thread { LibraryStore.openShared(app).writer().execute { tx -> block(tx.db.trackDao()) } }
        writer.start()
        writer.join(10_000)
    }

    /** The shared store outlives a test: its rows go, so other tests see their own library. */
    @After
    fun removeLibrary() {
        val app = RuntimeEnvironment.getApplication()
        Thread {
            // The rows are deleted through the raw writable database by id and key: one pass for
            // each of t1 to t4, then the album, canon member and audiobook b1 rows these tests
            // create.
            val db = LibraryStore.openShared(app).database().openHelper.writableDatabase
            for (n in 1..4) {
                db.execSQL("DELETE FROM track WHERE id = ?", arrayOf("t$n"))
                db.execSQL("DELETE FROM track_user WHERE user_key = ?", arrayOf("u$n"))
                db.execSQL("DELETE FROM play_event WHERE track_id = ?", arrayOf("t$n"))
            }
            db.execSQL("DELETE FROM album WHERE album_key = ?", arrayOf("album"))
            db.execSQL("DELETE FROM audiobook_chapter WHERE book_id = ?", arrayOf("b1"))
            db.execSQL("DELETE FROM audiobook WHERE id = ?", arrayOf("b1"))
            db.execSQL("DELETE FROM album_canon_member WHERE album_key = ?", arrayOf("album"))
        }.apply { start(); join(10_000) }
    }

    /**
     * Each item of a direct source is an object that carries only an id.
     */
    private fun items(ids: List<String>) = JSONArray(ids.map { JSONObject().put("id", it) })

    /**
     * Fails with the whole reply in the message unless success is true, and returns the reply's
     * data object, or an empty object when there is none.
     */
    private fun PageHost.ok(method: String, options: JSONObject? = null): JSONObject {
        val reply = call("ExoPlayerRadio", method, options)
        assertTrue("$method: $reply", reply.getBoolean("success"))
        return reply.optJSONObject("data") ?: JSONObject()
    }

    @Test
    fun aQueueOfLibraryFilesPlaysMovesAndSurvivesARestart() {
        val ids = library()
        val page = PageHost.start(null)
        // Listening first is what lets waitFor see the stateChange events.
        page.listen("ExoPlayerRadio", "stateChange")
        // A direct source of t1, t2 and t3 starts at its first item.
        val started = page.ok("queuePlay", JSONObject().put("source", JSONObject().put("kind", "direct").put("items", items(ids))))
        assertEquals("t1", started.getString("currentId"))
        ExoPlayerRadioPluginTest.waitFor(page, "ExoPlayerRadio.stateChange", "playing", 8000)

        page.ok("queueNext")
        // idle runs the main thread, so the move to the next item has taken effect before the
        // state is read.
        page.idle(300)
        assertEquals("t2", page.ok("queueState").getString("currentId"))
        // With t2 current, the page of upcoming ids holds only t3.
        assertEquals(listOf("t3"), page.upNext())

        // count reports one id added, and the enqueued t1 goes ahead of t3, as the next check
        // shows.
        assertEquals(1, page.ok("queueEnqueue", JSONObject().put("ids", JSONArray(listOf("t1")))).getInt("count"))
        page.idle(200)
        assertEquals(listOf("t1", "t3"), page.upNext())
        page.ok("queueSetRepeat", JSONObject().put("mode", "one"))
        page.ok("queueSetShuffle", JSONObject().put("mode", "songs"))
        page.idle(200)
        val state = page.ok("queueState")
        assertEquals("one", state.getString("repeat"))
        assertEquals("songs", state.getString("shuffle"))

        // A restart: a new service reads the saved queue back.
        val restarted = PageHost.start(null)
        // A fresh PageHost reads back the saved queue: t2 is still current, and the repeat mode
        // set earlier is restored.
        assertEquals("t2", restarted.ok("queueResume").getString("currentId"))
        assertEquals("one", restarted.ok("queueState").getString("repeat"))

        // After another restart, a play from a controller (a headset, the system's media controls)
        // resumes the saved queue.
        val resumed = PageHost.start(null)
        val app = RuntimeEnvironment.getApplication()
        // The controller connects to RadioPlayerService's session, and await runs the main thread
        // until the connection is built.
        val controller = resumed.await(MediaController.Builder(app, SessionToken(app, ComponentName(app, RadioPlayerService::class.java))).buildAsync())
        controller.play()
        val end = System.currentTimeMillis() + 8000
        // Polls for up to 8 s, running the main thread in 50 ms steps, until the controller
        // reports playing.
        while (!controller.isPlaying && System.currentTimeMillis() < end) resumed.idle(50)
        assertTrue(controller.isPlaying)
        assertEquals("t2", controller.currentMediaItem?.mediaId)
        controller.release()
    }

    @Test
    fun aQueuePlayedThroughFollowsEachItemItsWindowStarts() {
        val ids = library(4)
        val page = PageHost.start(null)
        page.listen("ExoPlayerRadio", "queueState")
        page.ok("queuePlay", JSONObject().put("source", JSONObject().put("kind", "direct").put("items", items(ids))))
        // The four items share one window: each one the router starts becomes the queue's current one.
        val seen = ExoPlayerRadioPluginTest.waitFor(page, "ExoPlayerRadio.queueState", "\"currentId\":\"t4\"", 20000)
        assertTrue(seen.any { it[1].contains("\"currentId\":\"t3\"") })
    }

    @Test
    fun anAudiobookPlaysChapterByChapterAtItsSpeed() {
        val app = RuntimeEnvironment.getApplication()
        val dir = File(app.filesDir, "audio").apply { mkdirs() }
        val chapters = (1..2).map { n ->
            val file = File(dir, "c$n.wav").apply { writeBytes(ExoPlayerRadioPluginTest.wav(3)) }
            // Each chapter row names book b1 and points at a 3 s WAV file in the audio folder.
            JSONObject().put("id", "c$n").put("bookId", "b1").put("chapterNumber", n).put("title", "Chapter $n")
                .put("sourceUrl", "file://" + file.path).put("durationMs", 3000)
        }
        // saveBook runs off the main thread, as the store writes above do.
        Thread { AudiobookRepository(LibraryStore.openShared(app)).saveBook(JSONObject().put("id", "b1").put("title", "Emma"), chapters) }
            .apply { start(); join(10_000) }
        val page = PageHost.start(null)
        page.listen("ExoPlayerRadio", "stateChange")
        val started = page.ok("audiobookPlay", JSONObject().put("bookId", "b1"))
        assertEquals("c1", started.getString("currentId"))
        assertTrue(started.getBoolean("audiobook"))
        // The emulated audio sink takes samples faster than real time: both are set before the first chapter can end.
        assertEquals(1.5, page.ok("audiobookSpeed", JSONObject().put("speed", 1.5)).getDouble("speed"), 0.001)
        assertTrue(page.ok("audiobookSetSleepAtChapterEnd", JSONObject().put("enabled", true)).getBoolean("sleepAtChapterEnd"))
        ExoPlayerRadioPluginTest.waitFor(page, "ExoPlayerRadio.stateChange", "playing", 8000)
        // At the chapter's end playback stops on the next chapter, and the book's place is kept.
        val end = System.currentTimeMillis() + 15000
        // Polls queueState in 100 ms steps for up to 15 s, until chapter c2 is current.
        while (page.ok("queueState").getString("currentId") != "c2" && System.currentTimeMillis() < end) page.idle(100)
        page.idle(300)
        assertEquals("c2", page.ok("queueState").getString("currentId"))
        // Being paused on c2 shows that the stop at the chapter's end took effect at the end of
        // the first chapter.
        assertEquals("paused", page.ok("getState").getString("state"))
        assertEquals("b1", page.ok("lastAudiobook").getString("bookId"))
        // Without a bookId the reply is an error rather than a success, so call is used here
        // instead of ok.
        val missing = page.call("ExoPlayerRadio", "audiobookPlay", JSONObject())
        assertEquals("INVALID_ARGUMENT", missing.getJSONObject("error").getString("code"))
    }

    @Test
    fun theBrowseTreeListsTheLibrary() {
        library()
        val page = PageHost.start(null)
        val app = RuntimeEnvironment.getApplication()
        val token = SessionToken(app, ComponentName(app, RadioPlayerService::class.java))
        val browser = page.await(MediaBrowser.Builder(app, token).buildAsync())
        // npod_root lists its four tabs in this order.
        val tabs = page.await(browser.getChildren("npod_root", 0, 50, null)).value!!.map { it.mediaId }
        assertEquals(listOf("tab:albums", "tab:artists", "tab:playlists", "tab:songs"), tabs)
        val songs = page.await(browser.getChildren("tab:songs", 0, 50, null)).value!!
        assertEquals(listOf("Song 1", "Song 2", "Song 3"), songs.map { it.mediaMetadata.title.toString() })
        // search only starts the search. After idle, getSearchResult fetches the results for the
        // same query.
        page.await(browser.search("song 2", null))
        page.idle(500)
        val found = page.await(browser.getSearchResult("song 2", 0, 10, null)).value!!
        assertEquals(listOf("Song 2"), found.map { it.mediaMetadata.title.toString() })
        browser.release()
    }

    /** Waits, running the main thread, until the future is done (10 s at most). */
    private fun <T> PageHost.await(future: ListenableFuture<T>): T {
        val end = System.currentTimeMillis() + 10_000
        // idle runs the main thread in 20 ms steps, which lets the future complete. After 10 s,
        // get is called whether or not the future is done.
        while (!future.isDone && System.currentTimeMillis() < end) idle(20)
        return future.get()
    }

    /**
     * Copies the ids array from queuePage's reply into a list of strings.
     */
    private fun PageHost.upNext(): List<String> =
        ok("queuePage").getJSONArray("ids").let { a -> (0 until a.length()).map { a.getString(it) } }
}
