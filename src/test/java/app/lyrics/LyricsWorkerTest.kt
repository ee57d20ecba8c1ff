/*
 * Runs LyricsWorker end to end over a LibraryStore in a temporary folder and a local LrclibServer
 * that holds one record. Three tracks are inserted and the job is enqueued, and the test waits on
 * a latch that the listener's onFinished releases. It then reads the stored lyrics JSON by each
 * track's userKey. A hit must store synced lines, a miss an attempted marker, and the live version
 * nothing, and a later single sync must skip an attempted track.
 */
package app.lyrics

import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.PendingChanges
import com.jalvirix.librarydb.db.TrackEntity
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standins.LrclibServer

@RunWith(RobolectricTestRunner::class)
class LyricsWorkerTest {
    @get:Rule
    val temp = TemporaryFolder()

    /**
     * Runs the block on a new single-thread executor and waits for its result, so database reads
     * leave the test thread.
     */
    private fun <T> off(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    private fun track(id: String, title: String, artist: String) =
        TrackEntity(id = id, displayTitle = title, displayArtist = artist, durationMs = 200_000, userKey = "u-$id", albumCanon = id, albumKey = id)

    @Test
    fun missingLyricsAreFetchedAndStoredAndMissesRemembered() {
        val store = LibraryStore.openAt(RuntimeEnvironment.getApplication(), temp.newFolder())
        store.writer().execute { tx: PendingChanges ->
            tx.db.trackDao().insertTracks(listOf(track("t1", "Blue Road", "Ana"), track("t2", "Unknown Song", "Nobody"), track("t3", "Blue Road (Live)", "Ana")))
        }
        LrclibServer.start("[{\"trackName\":\"Blue Road\",\"artistName\":\"Ana\",\"duration\":200,\"syncedLyrics\":\"[00:01.00]la\",\"plainLyrics\":\"la\"}]").use {
            val worker = LyricsWorker(store, LrclibClient(UrlHttpClient()), retryDelayMs = 0L, lowPriority = false)
            val done = CountDownLatch(1)
            var finished: LyricsJobResult? = null
            worker.listener = object : JobListener {
                override fun onProgress(token: Long, total: Int, done: Int, found: Int) {}
                override fun onFinished(result: LyricsJobResult) {
                    finished = result
                    done.countDown()
                }
            }
            assertTrue(worker.enqueueJob(false) != null)
            // Waits up to 20 s on the latch, so a job that never finishes fails the test instead
            // of hanging it.
            assertTrue(done.await(20, TimeUnit.SECONDS))
            // The live version is never looked up.
            assertEquals(2, finished!!.total)
            assertEquals(1, finished!!.found)
            val hit = JSONObject(off { store.database().userDao().findLyrics("u-t1") }!!.json)
            assertEquals("la", hit.getJSONArray("synced").getJSONObject(0).getString("text"))
            val miss = JSONObject(off { store.database().userDao().findLyrics("u-t2") }!!.json)
            // The miss is stored as JSON with attempted set and no synced array, unlike t3, which
            // has no stored row at all.
            assertTrue(miss.getBoolean("attempted") && !miss.has("synced"))
            assertNull(off { store.database().userDao().findLyrics("u-t3") })
            // A track with a stored attempt is skipped on a single sync.
            assertEquals("skip", off { worker.syncTrack("t2", false, true) })
        }
        store.database().close()
    }
}
