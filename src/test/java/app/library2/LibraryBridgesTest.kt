/*
 * Drives the read bridge (LibraryBridge) and write bridge (LibraryBridge2) against one store
 * opened in a temporary folder. Both bridges work on the same database, so a write through one
 * shows up in reads through the other. Setup imports three tracks: t1 Beta and t2 Alpha on Ann's
 * album First, and t3 Gamma on Bob's album Second. The tests then cover browsing, playlists, the
 * on-the-go list, user data, deletion, argument checks, migration and export, aliases and external
 * libraries, folder browsing, deferred recompute, and overrides and patches. Failures come back as
 * BridgeException codes, which failure unwraps from the executor.
 */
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

    /**
     * Turns key/value pairs into a JSONObject of bridge arguments. A value of JSONObject.NULL
     * stays as an explicit null.
     */
    private fun args(vararg pairs: Pair<String, Any?>) = JSONObject().apply { pairs.forEach { (k, v) -> put(k, v) } }

    /**
     * Reads the ordered track ids of a playlist. The on-the-go list is read the same way, under
     * the id "otg".
     */
    private fun playlist(id: String) = off { reads.getPlaylistIds(id) }.getJSONArray("ids").let { a -> (0 until a.length()).map { a.getString(it) } }

    /** The code of the bridge failure that [block] ends in. */
    private fun failure(block: () -> Any?): String? = try {
        // off wraps any exception from the block in an ExecutionException, whose cause is cast
        // below. fail throws, so the empty string only gives the expression its type.
        off(block)
        fail("no failure")
        ""
    } catch (e: ExecutionException) {
        (e.cause as BridgeException).code
    }

    /**
     * Pulls the id of each item from a paged result, in page order.
     */
    private fun ids(page: JSONObject) = page.getJSONArray("items").let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("id") } }

    @Before
    fun open() {
        store = LibraryStore.openAt(RuntimeEnvironment.getApplication(), tmp.newFolder())
        reads = LibraryBridge(store)
        writes = LibraryBridge2(store, File(tmp.root, "artwork"), null, 4, null)
        val tracks = JSONArray().put(track("t1", "Beta", "Ann", "First", 2)).put(track("t2", "Alpha", "Ann", "First", 1))
            .put(track("t3", "Gamma", "Bob", "Second", 1))
        // Importing on the worker thread also fills the browse tables that the read bridge
        // queries.
        off { writes.importTracks(JSONObject().put("tracks", tracks), false) }
    }

    @After
    fun close() = store.database().close()

    @Test
    fun importedTracksAreBrowsedBySongAlbumAndArtist() {
        val page = PageArgs(0, 100)
        // Sorting by title gives Alpha (t2), Beta (t1), Gamma (t3).
        assertEquals(listOf("t2", "t1", "t3"), ids(off { reads.queryTracksSorted(PageArgs.Companion.parseSort("title"), page, false) }))
        val albums = off { reads.listAlbums(PageArgs.Companion.parseOrder("albums"), page) }.getJSONArray("items")
        assertEquals(2, albums.length())
        // Ann and Bob make two artists.
        assertEquals(2, off { reads.listArtists(page) }.getInt("total"))
        // The same rows again change nothing.
        val again = off { writes.importTracks(JSONObject().put("tracks", JSONArray().put(track("t3", "Gamma", "Bob", "Second", 1))), false) }
        // t3 is unchanged from setup, so it is counted as skipped and nothing is written.
        assertEquals(0, again.getInt("written"))
        assertEquals(1, again.getInt("skipped"))
    }

    @Test
    fun playlistsAreCreatedFilledReorderedAndDeleted() {
        val id = off { writes.createPlaylist(args("name" to "  My   Mix ")) }.getString("id")!!
        for (t in listOf("t1", "t2", "t3")) off { writes.addTrackToPlaylist(args("id" to id, "trackId" to t)) }
        assertEquals(listOf("t1", "t2", "t3"), playlist(id))
        // Given the playlist id, t3 and a delta of -2, this call moves t3 two places up. [t1, t2,
        // t3] becomes [t3, t1, t2].
        assertTrue(off { writes.adjustPlayCount(args("id" to id, "trackId" to "t3", "delta" to -2)) }.getBoolean("ok"))
        assertEquals(listOf("t3", "t1", "t2"), playlist(id))
        // Removing t1 leaves [t3, t2].
        off { writes.removeFromPlaylist(args("id" to id, "trackId" to "t1")) }
        // The new list is deduplicated and ids that do not exist are dropped, so [t2, t2, nope]
        // becomes just [t2].
        off { writes.setPlaylistTracks(args("id" to id, "trackIds" to JSONArray().put("t2").put("t2").put("nope"))) }
        assertEquals(listOf("t2"), playlist(id))
        assertEquals("Party", off { writes.renamePlaylist(args("id" to id, "name" to "Party")) }.getString("name"))
        assertTrue(off { writes.clearPlaylist(args("id" to id)) }.getBoolean("ok"))
        // After clearPlaylist, listPlaylists has no items at all.
        assertEquals(0, off { reads.listPlaylists() }.getJSONArray("items").length())
    }

    @Test
    fun onTheGoTakesEachTrackOnceAndClears() {
        assertEquals("added", off { writes.checkTrack(args("trackId" to "t1")) }.getString("result"))
        assertEquals("duplicate", off { writes.checkTrack(args("trackId" to "t1")) }.getString("result"))
        // An id that matches no track is reported as invalid instead of failing.
        assertEquals("invalid", off { writes.checkTrack(args("trackId" to "nope")) }.getString("result"))
        off { writes.checkTrack(args("trackId" to "t2")) }
        off { writes.removeFromOnTheGo(args("trackId" to "t1")) }
        // After t2 is added and t1 removed, the list holds only t2.
        assertEquals(listOf("t2"), playlist("otg"))
        assertTrue(off { writes.clearOtg() }.getBoolean("ok"))
        // The second clear finds nothing left and reports ok false.
        assertFalse(off { writes.clearOtg() }.getBoolean("ok"))
    }

    @Test
    fun userDataIsRecordedImportedAndRead() {
        off { writes.setFavorite(args("id" to "t1", "favorite" to true)) }
        // A rating of 9 is stored as 5, the value read back below.
        off { writes.setRating(args("id" to "t1", "stars" to 9)) }
        off { writes.markPlayed(args("id" to "t2", "at" to 5000)) }
        off { writes.setPosition(args("id" to "t3", "position" to 1.5)) }
        // The imported play count and the earlier markPlayed both end up in t2's stats entry.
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
        // Of t3 and nope, only t3 exists, so one row is deleted.
        assertEquals(1, off { writes.deleteTracks(args("ids" to JSONArray().put("t3").put("nope"))) }.getInt("deleted"))
        assertEquals(2, off { reads.getMetaSummary() }.getInt("songs"))
        // Removing Bob's only track leaves Ann as the single artist.
        assertEquals(1, off { reads.listArtists(PageArgs(0, 100)) }.getInt("total"))
    }

    @Test
    fun missingArgumentsAreRejected() {
        // A null id list, a favorite call without its flag, and an unknown sort key ("size") each
        // fail with INVALID_ARGUMENT.
        assertEquals("INVALID_ARGUMENT", failure { reads.getTracksByIds(null, false) })
        assertEquals("INVALID_ARGUMENT", failure { writes.setFavorite(args("id" to "t1")) })
        assertEquals("INVALID_ARGUMENT", failure { reads.queryTracksSorted(PageArgs.Companion.parseSort("size"), PageArgs(0, 1), false) })
    }

    @Test
    fun migrationIsMarkedVerifiedRepairedAndBackedUp() {
        // The status already reports done on this freshly opened store.
        assertTrue(off { writes.getStatus() }.getBoolean("done"))
        val tables = listOf("tracks", "playlists", "playlistItems", "playStats", "ratings", "favorites", "onTheGo")
        val counts = JSONObject().apply { tables.forEach { put(it, 3) } }
        // Counts for only the tracks table are rejected. The call that follows passes all seven
        // tables, each at 3, and is verified.
        assertEquals("INVALID_ARGUMENT", failure { writes.syncLibrary(args("counts" to JSONObject().put("tracks", 3))) })
        assertTrue(off { writes.syncLibrary(args("counts" to counts)) }.getBoolean("verified"))
        assertEquals(3, off { writes.getSyncState() }.getJSONObject("counts").getInt("onTheGo"))
        val migrator = LibraryMigrator(RuntimeEnvironment.getApplication(), store)
        assertTrue(off { migrator.migrate(JSONObject()) }.getBoolean("done"))
        // A second migration on the same store is skipped.
        assertTrue(off { migrator.migrate(JSONObject()) }.getBoolean("skipped"))
        val legacy = LegacyExportWriter(tmp.newFolder())
        // The first chunk is accepted but the export is not done yet. The last chunk closes it and
        // returns the file path.
        assertFalse(legacy.writeExportChunk(args("id" to "lib", "chunk" to "[1,", "first" to true)).getBoolean("done"))
        val done = legacy.writeExportChunk(args("id" to "lib", "chunk" to "2]", "last" to true))
        val text = java.util.zip.GZIPInputStream(File(done.getString("path")!!).inputStream()).reader().readText()
        // The file is gzip, and its contents are the chunks joined in order.
        assertEquals("[1,2]", text)
        // An id that climbs out of the folder with ".." is rejected.
        assertEquals("INVALID_ARGUMENT", failure { legacy.writeExportChunk(args("id" to "../up", "chunk" to "x", "first" to true)) })
    }

    @Test
    fun localImportsAliasRepeatsAndExternalLibrariesCarryTheirTracks() {
        val twins = JSONArray().put(track("n1", "X", "Cy", "Third", 1).put("fingerprint", "fp"))
            .put(track("n2", "X", "Cy", "Third", 1).put("fingerprint", "fp"))
        // The two tracks share a fingerprint. Only n1 is written, and n2 is recorded as an alias
        // of n1.
        val fill = off { writes.importTracksWithAliases(args("tracks" to twins)) }
        assertEquals(1, fill.getInt("written"))
        assertEquals("n1", fill.getJSONObject("aliases").getString("n2"))
        off { writes.addExternalLibrary(args("row" to args("id" to "lib1", "displayName" to "USB", "treeUri" to "content://x/tree/y"))) }
        val external = track("e1", "Ext", "Dee", "Fourth", 1).put("storageMode", "external")
            .put("externalLibraryId", "lib1").put("documentId", "y/e1.mp3").put("sourceUri", "content://x/e1")
        off { writes.importTracks(args("tracks" to JSONArray().put(external)), false) }
        // Of e1 and t1, only the external track e1 changes status.
        assertEquals(1, off { writes.setStatus(args("status" to "missing", "ids" to JSONArray().put("e1").put("t1"))) }.getInt("changed"))
        val libraryTracks = off { reads.libraryTracks("lib1", PageArgs(0, 10)) }.getJSONArray("items")
        assertEquals("missing", libraryTracks.getJSONObject(0).getString("externalStatus"))
        // After deleteLibrary and deletePlaylist with the library id, no external library is
        // listed.
        assertEquals(1, off { writes.deleteLibrary(args("libraryId" to "lib1")) }.getInt("deleted"))
        assertTrue(off { writes.deletePlaylist(args("id" to "lib1")) }.getBoolean("ok"))
        assertEquals(0, off { reads.listExternalLibraries() }.getJSONArray("items").length())
    }

    @Test
    fun aReturningTrackRecoversTheUserDataOfItsDeletedCopy() {
        off { writes.setFavorite(args("id" to "t3", "favorite" to true)) }
        off { writes.deleteTracks(args("ids" to JSONArray().put("t3"))) }
        // t9 matches the deleted t3 on title, artist and album. It is reported as recovered, and
        // t3's favorite moves to t9.
        val back = off { writes.importTracks(args("tracks" to JSONArray().put(track("t9", "Gamma", "Bob", "Second", 1))), false) }
        assertEquals(1, back.getInt("recovered"))
        assertEquals("t9", off { reads.getUserData() }.getJSONArray("favorites").getString(0))
    }

    @Test
    fun folderLibrariesAreBrowsedByTheFolderOfEachDocument() {
        off { writes.addExternalLibrary(args("row" to args("id" to "lib1", "treeUri" to "content://com.android.externalstorage.documents/tree/primary%3AMusic"))) }
        fun ext(id: String, doc: String) = track(id, id, "Eve", "Fifth", 1).put("storageMode", "external")
            .put("externalLibraryId", "lib1").put("documentId", doc).put("sourceUri", "content://x/$id")
        // The tree points at primary:Music, so a.mp3 sits in the subfolder Rock and c.mp3 sits at
        // the root.
        off { writes.importTracks(args("tracks" to JSONArray().put(ext("a", "primary:Music/Rock/a.mp3")).put(ext("c", "primary:Music/c.mp3"))), false) }
        // The first backfill fills in folders for both tracks. The second finds nothing left to do
        // and returns 0.
        assertEquals(2, off { folders.FolderBackfill.backfill(store) })
        assertEquals(0, off { folders.FolderBackfill.backfill(store) })
        val browser = LibraryBrowser(store)
        fun trackIds(path: String) = off { browser.listJson("lib1", path, false) }.getJSONArray("tracks").let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("id") } }
        // The root path "" lists only the track directly under the tree, and "/Rock/" lists the
        // one in that subfolder.
        assertEquals(listOf("c"), trackIds(""))
        assertEquals(listOf("a"), trackIds("/Rock/"))
        assertEquals("Rock", off { browser.listJson("lib1", "", false) }.getJSONArray("folders").getJSONObject(0).getString("name"))
    }

    @Test
    fun deferredImportsReachTheBrowseTablesOnFlush() {
        val later = args("tracks" to JSONArray().put(track("d1", "Delta", "Dan", "Sixth", 1)), "deferRecompute" to true)
        off { writes.importTracks(later, false) }
        // With deferRecompute, the browse tables still show the two albums from setup.
        assertEquals(2, off { reads.getMetaSummary() }.getInt("albums"))
        val revision = off { reads.getMetaSummary() }.getLong("revision")
        // getCounts reports three albums, so it applies the pending recompute.
        assertEquals(3, off { writes.getCounts() }.getInt("albums"))
        // A flush with nothing pending changes nothing.
        assertEquals(off { writes.getCounts() }.getLong("revision"), off { writes.getCounts() }.getLong("revision"))
        // The recompute raised the revision above the value read before the flush.
        assertTrue(revision < off { reads.getMetaSummary() }.getLong("revision"))
    }

    @Test
    fun overridesAndPatchesRewriteTheBrowsedTrack() {
        // The override makes t3's artist Ann, so only one artist remains.
        assertTrue(off { writes.applyMetadataOverrides(args("id" to "t3", "overrides" to args("artist" to "Ann"))) }.getBoolean("changed"))
        assertEquals(1, off { reads.listArtists(PageArgs(0, 100)) }.getInt("total"))
        // An explicit null clears the override again.
        off { writes.applyMetadataOverrides(args("id" to "t3", "overrides" to args("artist" to JSONObject.NULL))) }
        assertEquals(2, off { reads.listArtists(PageArgs(0, 100)) }.getInt("total"))
        val patches = JSONArray().put(args("id" to "t1", "fields" to args("title" to "Omega"))).put(args("id" to "nope", "fields" to JSONObject()))
        // Of the two patches, t1 is written and nope is counted as missing.
        val patched = off { TrackPatcher(store, null, 2, null).writePatches(args("patches" to patches)) }
        assertEquals(1, patched.getInt("written"))
        assertEquals(1, patched.getInt("missing"))
        // t1's new title Omega now sorts after Gamma.
        assertEquals(listOf("t2", "t3", "t1"), ids(off { reads.queryTracksSorted(PageArgs.Companion.parseSort("title"), PageArgs(0, 100), false) }))
    }
}
