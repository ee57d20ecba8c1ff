/*
 * Exercises LibraryStore on a fresh database folder for each test. It covers opening, writing
 * through the writer's transactions, the revisions and change notices those writes produce, paged
 * reads, backups and recovery from a damaged file, content-hashed artwork, and the sync and scan
 * tables. Writes go through writer().execute, and reads run on another thread through off(). Each
 * test opens its own store with openAt, so rows never pass from one test to another.
 */
package com.jalvirix.librarydb.db

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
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
class LibraryStoreTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * A getter, so the application of the test running now is used each time.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /** Room refuses queries on the main thread, which is the test's thread here. */
    private fun <T> off(block: () -> T): T = try {
        Executors.newSingleThreadExecutor().submit(block).get()
    } catch (e: ExecutionException) {
        // Rethrows the block's own exception instead of the ExecutionException wrapper, so the
        // tests see the original type and message.
        throw e.cause!!
    }

    /**
     * Sort and search columns hold the lowercase title. userKey k:<id> is what user rows and
     * playlist items refer to, and every track shares the album key album.
     */
    private fun track(id: String, title: String, addedAt: Long = 0L) = TrackEntity(
        id = id, title = title, titleSort = title.lowercase(), titleSearch = title.lowercase(), searchText = title.lowercase(), displayTitle = title, addedAt = addedAt,
        userKey = "k:$id", albumCanon = "canon", albumKey = "album"
    )

    /** Two tracks and a playlist holding them in reverse order, written in one writer transaction. */
    private fun LibraryStore.seed() = writer().execute { tx ->
        tx.db.trackDao().insertTracks(listOf(track("t1", "Alpha", 1), track("t2", "Beta", 2)))
        tx.db.playlistDao().insertPlaylist(PlaylistEntity("p1", "user", "Mix", null, 0L, 0L))
        // Playlist items hold user keys, and reading them back answers track ids: k:t2, k:t1 come
        // back as t2, t1.
        tx.db.playlistDao().replaceItems("p1", listOf("k:t2", "k:t1"))
        tx.db.userDao().upsertTrackUser(TrackUserEntity(userKey = "k:t1", rating = 5))
        // Records the kind tracks and the album key album for the change notice this transaction
        // sends.
        tx.add("tracks", listOf("album"))
    }

    @Test
    fun opensANewLibrary() {
        val dir = tmp.newFolder()
        val store = LibraryStore.openAt(context, dir)
        assertTrue(File(dir, "npod.db").isFile)
        // A new folder gives a new npod.db, not recovered, with revision zero and nothing
        // playable.
        assertFalse(store.recovered)
        assertEquals(0L, off { store.revision() })
        assertEquals(0, off { store.countPlayable() })
    }

    @Test
    fun writesTracksAndPlaylistsAndReadsThemBack() {
        val store = LibraryStore.openAt(context, tmp.newFolder())
        val changes = mutableListOf<LibraryChange>()
        store.writer().addListener { changes.add(it) }
        store.seed()

        assertEquals(listOf("Alpha", "Beta"), off { store.database().trackDao().getTracksByIds(listOf("t1", "t2")).map { it.title }.sorted() })
        assertEquals(listOf("t2", "t1"), off { store.database().playlistDao().listPlaylistPage("p1", 10, 0).map { it.id } })
        assertEquals(5, off { store.database().userDao().findTrackUser("k:t1")!!.rating })
        // The seed's several inserts form one transaction, so one change arrives with revision 1;
        // its tracks kind also moves the content revision to 1.
        assertEquals(1, changes.size)
        assertEquals(setOf("tracks"), changes[0].kinds)
        assertEquals(setOf("album"), changes[0].albumKeys)
        assertEquals(1L, changes[0].revision)
        assertEquals(1L, off { store.contentRevision() })
    }

    @Test
    fun revisionsFollowWhatAWriteChanged() {
        val store = LibraryStore.openAt(context, tmp.newFolder())
        val changes = mutableListOf<LibraryChange>()
        store.writer().addListener { changes.add(it) }
        // A user-data kind bumps the library revision only.
        store.writer().execute { tx -> tx.add("ratings", emptyList<String>()) }
        // ratings raises revision() to 1 while contentRevision() stays 0.
        assertEquals(1L, off { store.revision() })
        assertEquals(0L, off { store.contentRevision() })
        // A write that changes nothing notifies no listener.
        store.writer().execute { }
        assertEquals(1, changes.size)
        // A failing block rolls back its rows and its revision bump, and notifies no listener.
        try {
            store.writer().execute { tx ->
                tx.db.trackDao().insertTracks(listOf(track("t9", "Gone")))
                tx.add("tracks", emptyList<String>())
                throw IllegalStateException("boom")
            }
            fail()
        } catch (e: IllegalStateException) {
            assertEquals("boom", e.message)
        }
        assertEquals(1L, off { store.revision() })
        // Row t9 was inserted inside the failed block and is gone after the rollback.
        assertNull(off { store.database().trackDao().getTrackById("t9") })
        assertEquals(1, changes.size)
        // A nested call joins the open transaction and its changes are reported once.
        store.writer().execute { tx -> store.writer().execute { inner -> inner.add("tracks", emptyList<String>()) }; tx.add("ratings", emptyList<String>()) }
        assertEquals(setOf("tracks", "ratings"), changes.last().kinds)
        // The nested pair adds one revision, from 1 to 2.
        assertEquals(2L, off { store.revision() })
    }

    @Test
    fun pagesReadFromTheNearerEndInOrder() {
        val store = LibraryStore.openAt(context, tmp.newFolder())
        store.writer().execute { tx -> tx.db.trackDao().insertTracks((1..9).map { track("t$it", "Song $it") }) }
        // total counts all nine rows, not only the three on the page.
        assertEquals(9, off { store.trackPage(SortField.TITLE, 0, 3).total() })
        assertEquals(listOf("t1", "t2", "t3"), off { store.trackPage(SortField.TITLE, 0, 3).items().map { (it as TrackEntity).id } })
        // Past the middle the tail is read backwards and turned round.
        assertEquals(listOf("t7", "t8", "t9"), off { store.trackPage(SortField.TITLE, 6, 5).items().map { (it as TrackEntity).id } })
        // Offset 6 with limit 5 could only give the three rows left. Offset 9, equal to the total,
        // answers an empty page rather than failing.
        assertEquals(0, off { store.trackPage(SortField.TITLE, 9, 5).items().size })
        // Searching the title text finds t9 alone.
        assertEquals(listOf("t9"), off { store.searchTracks("Song 9").items().map { (it as TrackEntity).id } })
    }

    @Test
    fun backsUpAndRestoresUserData() {
        val store = LibraryStore.openAt(context, tmp.newFolder())
        store.seed()
        // Four backups are written but the listing holds three, so at most three files are kept.
        repeat(4) { off { store.backup().writeBackupFile() } }
        assertEquals(3, store.backup().listBackupFiles().size)
        store.writer().execute { tx ->
            tx.db.userDao().upsertTrackUser(TrackUserEntity(userKey = "k:t1", rating = 1))
            tx.db.playlistDao().replaceItems("p1", emptyList())
        }
        // restoreLatest brings back rating 5 and the playlist order t2, t1 from the newest backup,
        // undoing the two changes just written.
        assertTrue(off { store.backup().restoreLatest() })
        assertEquals(5, off { store.database().userDao().findTrackUser("k:t1")!!.rating })
        assertEquals(listOf("t2", "t1"), off { store.database().playlistDao().listPlaylistPage("p1", 10, 0).map { it.id } })
    }

    @Test
    fun setsACorruptFileAsideAndRestoresTheNewestBackup() {
        val dir = tmp.newFolder()
        val store = LibraryStore.openAt(context, dir)
        store.seed()
        off { store.backup().writeBackupFile() }
        // The database is closed before its file is overwritten.
        store.database().close()
        // The main file is replaced with bytes that SQLite cannot read as a database.
        File(dir, "npod.db").writeBytes(ByteArray(8192) { 7 })
        // Its WAL and shared-memory files are deleted too, so only the damaged main file is found
        // on reopening.
        File(dir, "npod.db-wal").delete()
        File(dir, "npod.db-shm").delete()

        val reopened = LibraryStore.openAt(context, dir)
        assertTrue(reopened.recovered)
        // The damaged file is kept beside the new one, under a name starting with
        // npod.db.corrupt-.
        assertTrue(dir.list()!!.any { it.startsWith("npod.db.corrupt-") })
        // User data and the playlist come back from the backup written before the damage.
        assertEquals(5, off { reopened.database().userDao().findTrackUser("k:t1")!!.rating })
        assertEquals("Mix", off { reopened.database().playlistDao().findPlaylist("p1")!!.name })
    }

    @Test
    fun storesArtworkByContentHash() {
        val store = LibraryStore.openAt(context, tmp.newFolder())
        val cache = ArtworkCache(store, tmp.newFolder())
        val first = cache.store(byteArrayOf(1, 2, 3), null)
        // Same bytes, so the same hash and path and no new file; the mime type given this time is
        // still stored for that hash.
        val again = cache.store(byteArrayOf(1, 2, 3), "image/png")
        assertEquals(ArtworkCache.sha256(byteArrayOf(1, 2, 3)), first.hash)
        assertTrue(first.created)
        assertFalse(again.created)
        assertEquals(first.path, again.path)
        assertEquals("image/png", off { store.database().sourceDao().artwork(first.hash)!!.mime })
    }

    @Test
    fun syncAndScanTablesAnswerTheirQueries() {
        val store = LibraryStore.openAt(context, tmp.newFolder())
        val sync = store.database().syncDao()
        // Staged rows, ready rows and confirmed-unchanged ids land together in one batch.
        store.writer().execute { tx ->
            tx.db.trackDao().insertTracks(listOf(track("s1", "Remote").copy(serverId = "srv")))
            // runBatch runs inside the writer's transaction here. It adds staged track s2, staged
            // playlist pl and ready track s3 for server srv beside the directly inserted s1.
            store.runBatch(
                listOf(RemoteTrackStagingEntity("srv", "s2", "h2", "{}")),
                listOf(RemotePlaylistStagingEntity("srv", "pl", "{}")),
                listOf(RemoteTrackReadyEntity(track("s3", "Ready").copy(serverId = "srv")))
            )
        }
        assertEquals(1, off { sync.countServerPlaylists("srv") })
        assertEquals(1, off { sync.countServerItems("srv") })
        assertEquals(listOf("pl"), off { sync.getPendingOps("srv").map { it.id } })
        assertEquals(listOf("s1"), off { sync.getOpsForServer("srv").map { it.id } })
        // Listing s3 as unready takes it back out, so the server's item count falls from 1 to 0.
        store.writer().execute { store.runBatch(emptyList(), unready = listOf("s3")) }
        assertEquals(0, off { sync.countServerItems("srv") })
        // A rating op gets the slot key of its server and remote item; other kinds get none.
        val id = store.writer().execute { sync.enqueueOp(PendingOpEntity(7, "srv", "rating", "r1", null, 5L, 0, 0L, null, "x")) }
        assertEquals("srv\u001frating\u001fr1", off { sync.getOpById(id)!!.replaceKey })
        assertEquals(listOf("r1"), off { sync.getOpsByKindAndServer("srv", "rating") })

        val scan = store.database().scanDao()
        store.writer().execute {
            scan.insertVolume(VolumeEntity("v1", "SD", true, "mounted", 1L, null, null))
            // updateVolumes is given two ScanBlacklistEntity rows, keyed a and b, with reasons
            // crash and gave_up.
            scan.updateVolumes(listOf(ScanBlacklistEntity("a", null, null, "crash", 1L), ScanBlacklistEntity("b", null, null, "gave_up", 1L)))
            scan.insertScanJobId(ScanJobEntity(0, "full", "running", null, 1L, 1L, null, 0, 0, 0, null))
        }
        assertEquals("SD", off { scan.findVolume("v1")!!.label })
        // listByAlbum with crash answers only key a, the row with that reason.
        assertEquals(listOf("a"), off { scan.listByAlbum("crash") })
        store.writer().execute { scan.deleteByKeys(listOf("a")) }
        // After a is deleted, querying for a and b finds only b.
        assertEquals(listOf("b"), off { scan.queryByKeys(listOf("a", "b")).map { (it as ScanBlacklistEntity).key } })
        // The latest scan job is the running full job inserted above.
        assertEquals("running", off { scan.latestScanJob()!!.state })
    }
}
