/*
 * Checks that ArtworkGc deletes an artwork file only when it is older than the age limit and no
 * track in the library store refers to it by cover hash. Three hash-named files are written: two
 * aged two weeks, one of them used by an inserted track, and one left new. Collection runs off the
 * main thread with a fixed clock and a one-week limit.
 */
package npod.artwork

import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.TrackEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ArtworkGcTest {
    /**
     * Unlike the other offMain helpers, this one does not rethrow a failure in the thread. A
     * failure shows up only as a null or wrong result in the assertions.
     */
    private fun offMain(block: () -> Unit) = Thread(block).apply { start(); join(10_000) }

    @Test
    fun onlyOldArtworkThatNoTrackUsesIsCollected() {
        val app = RuntimeEnvironment.getApplication()
        val dir = File(app.filesDir, "artwork").apply { mkdirs() }
        val now = System.currentTimeMillis()
        val week = 7 * 24 * 3600_000L
        val (used, unused, fresh) = listOf("aa", "bb", "cc").map { File(dir, it.repeat(32)).apply { writeText(it) } }
        used.setLastModified(now - 2 * week)
        unused.setLastModified(now - 2 * week)
        var result: ArtworkGc.GcResult? = null
        offMain {
            val store = LibraryStore.openShared(app)
            val track = TrackEntity(id = "gc1", userKey = "gc1", albumCanon = "a", albumKey = "a", coverHash = used.name)
            store.writer().execute { it.db.trackDao().insertTracks(listOf(track)) }
            // The clock is fixed at now with a one-week limit, so only the two files dated two
            // weeks back are old enough.
            result = ArtworkGc(store, dir, { now }, week, 200).runGc { false }
            // The shared store outlives the test: its rows go.
            val db = store.database().openHelper.writableDatabase
            db.execSQL("DELETE FROM track WHERE id = ?", arrayOf("gc1"))
            db.execSQL("DELETE FROM album WHERE album_key = ?", arrayOf("a"))
            db.execSQL("DELETE FROM album_canon_member WHERE album_key = ?", arrayOf("a"))
        }
        // Only unused is deleted: used is old but referenced by gc1, and fresh is unreferenced but
        // newer than a week.
        assertEquals(ArtworkGc.GcResult(1, 0, 0, 0, false), result)
        assertTrue(used.exists())
        assertFalse(unused.exists())
        assertTrue(fresh.exists())
    }
}
