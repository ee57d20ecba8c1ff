/*
 * Drives LibraryDb's media calls from a started page and checks their JSON replies. The calls
 * cover importing picked audiobook files, chapters and bookmarks, a LibriVox catalogue, an M3U
 * playlist, lyrics, a cached cover and a backup written when the app stops. Files come from
 * examples/media through FolderDocumentsProvider, and network answers come from local servers fed
 * with example JSON. Tracks a test needs go straight into the shared LibraryStore through its
 * writer, off the test's thread, and their ids are kept in added for removeTracks.
 */
package com.jalvirix.librarydb

import com.ixvitor.app.PageHost
import com.ixvitor.app.RecordingWebView
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.PendingChanges
import com.jalvirix.librarydb.db.TrackEntity
import java.io.File
import java.util.concurrent.Executors
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standins.FileServer
import standins.FolderDocumentsProvider
import standins.LibrivoxServer
import standins.LrclibServer

/** The page's audiobook, LibriVox, M3U, lyrics, artwork and backup calls, through LibraryDb. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class LibraryDbMediaTest {
    @get:Rule
    val temp = TemporaryFolder()

    /**
     * Fails with the whole reply as message unless success is true, then answers the data object;
     * org.json's getJSONObject throws if the reply has no data.
     */
    private fun PageHost.data(method: String, options: String = "{}"): JSONObject {
        val reply = call("LibraryDb", method, JSONObject(options))
        assertTrue(reply.toString(), reply.getBoolean("success"))
        return reply.getJSONObject("data")
    }

    private var added = emptyList<String>()

    /** The plugin's store is shared by every test in this run: the tracks added here leave with the test. */
    @After
    fun removeTracks() {
        if (added.isEmpty()) return
        val store = LibraryStore.openShared(RuntimeEnvironment.getApplication())
        Executors.newSingleThreadExecutor().submit { store.writer().execute { tx: PendingChanges -> tx.db.trackDao().countTracksByIds(added) } }.get()
    }

    /** The plugin's store, once its open gate has opened, with the given tracks in it. */
    private fun PageHost.store(vararg tracks: TrackEntity): LibraryStore {
        // A plugin call comes first so the store is looked up only after the plugin has opened it.
        data("audiobookList")
        val store = LibraryStore.openShared(activity())
        // The write runs on another thread, and get() waits so the rows exist before the test goes
        // on.
        Executors.newSingleThreadExecutor().submit { store.writer().execute { tx: PendingChanges -> tx.db.trackDao().insertTracks(tracks.toList()) } }.get()
        added = tracks.map { it.id }
        return store
    }

    @Test
    fun pickedAudiobooksImportAndListWithChaptersAndBookmarks() {
        val page = PageHost.start(null)
        val media = FolderDocumentsProvider.pick(page.activity(), File("examples/media"))
        // Builds the files array for the two example books: each uri is the picked tree's document
        // uri with the path media/<name> percent-encoded, so chapters.m4b becomes
        // .../document/media%2Fchapters.m4b.
        val files = listOf("chapters.m4b", "plain.m4b").joinToString(",") { "{\"uri\":\"$media/document/media%2F$it\",\"name\":\"$it\",\"persisted\":true}" }
        assertEquals(2, page.data("audiobookImportPicked", "{\"files\":[$files]}").getInt("imported"))
        val items = page.data("audiobookList").getJSONArray("items")
        // The chapters book is expected under a fixed id, while plain.m4b gets its id from
        // JsonUtils.hash of its document uri.
        assertTrue((0 until items.length()).map { items.getJSONObject(it).getString("id") }.containsAll(listOf("m4b:o4vy4n", "m4b:" + app.audiobook.JsonUtils.INSTANCE.hash("$media/document/media%2Fplain.m4b"))))
        val chapters = page.data("audiobookChapters", "{\"bookId\":\"m4b:o4vy4n\"}").getJSONArray("items")
        assertEquals(3, chapters.length())
        // Bookmarks the second of the three chapters at 1500 ms; the book's bookmark list must
        // then answer that position.
        page.data("audiobookSaveBookmark", "{\"bookmark\":{\"bookId\":\"m4b:o4vy4n\",\"chapterId\":\"${chapters.getJSONObject(1).getString("id")}\",\"positionMs\":1500}}")
        assertEquals(1500L, page.data("audiobookBookmarks", "{\"bookId\":\"m4b:o4vy4n\"}").getJSONArray("items").getJSONObject(0).getLong("positionMs"))
    }

    @Test
    fun librivoxSearchAndDetailAnswerFromTheCatalogue() {
        val page = PageHost.start(null)
        // use closes the server when the block ends, even after a failed assertion.
        LibrivoxServer.start(File("examples/media/librivox.json").readText()).use {
            assertEquals("librivox:47", page.data("audiobookLibrivoxSearch", "{\"q\":\"Emma\"}").getJSONArray("books").getJSONObject(0).getString("id"))
            assertEquals(2, page.data("audiobookLibrivoxDetail", "{\"id\":\"librivox:47\"}").getJSONArray("chapters").length())
        }
    }

    @Test
    fun m3uFileImportsAsAPlaylistOfTheLibraryTracks() {
        val page = PageHost.start(null)
        page.store(TrackEntity(id = "m1", title = "Blue Road", artist = "Ana", durationMs = 200_000, userKey = "um1", albumCanon = "a", albumKey = "a"))
        val media = FolderDocumentsProvider.pick(page.activity(), File("examples/media"))
        val result = page.data("importM3uFile", "{\"uri\":\"$media/document/media%2Froad-trip.m3u\",\"name\":\"road-trip.m3u\"}")
        // Of the playlist file's three entries, only one matches, the single track m1 stored
        // above.
        assertEquals(listOf(true, 1, 3), listOf(result.getBoolean("imported"), result.getInt("matched"), result.getInt("total")))
        assertEquals("Road Trip", result.getString("playlistName"))
    }

    @Test
    fun lyricsAreFetchedFromTheServiceAndStored() {
        val page = PageHost.start(null)
        page.store(TrackEntity(id = "l1", displayTitle = "Blue Road", displayArtist = "Ana", durationMs = 200_000, userKey = "ul1", albumCanon = "a", albumKey = "a"))
        LrclibServer.start(File("examples/media/lrclib.json").readText()).use {
            // The lookup runs while the lyrics server is up; the stored lyrics are read
            // afterwards, with the server closed.
            assertEquals("found", page.data("lyricsFindOne", "{\"id\":\"l1\",\"ignoreEnabled\":true}").getString("status"))
        }
        assertTrue(page.data("lyrics", "{\"id\":\"l1\"}").toString().contains("On the blue road"))
    }

    @Test
    fun coverIsCachedFromItsUrl() {
        val page = PageHost.start(null)
        FileServer.start("examples/media").use { server ->
            val path = page.data("cacheRemoteImage", "{\"url\":\"${server.url()}/cover.png\"}").getString("path")
            // The cached file keeps the .png ending of its url and is not empty.
            assertTrue(path.endsWith(".png") && File(path).length() > 0)
        }
    }

    @Test
    fun stoppingTheAppBacksUpIntoTheLibraryFolder() {
        val page = PageHost.start(null)
        val picked = temp.newFolder()
        val tree = FolderDocumentsProvider.pick(page.activity(), picked)
        // Registers the picked folder as an external library in the folder-sync preferences; the
        // backup is then looked for inside that folder.
        page.activity().getSharedPreferences("capacitor_folder_sync", 0).edit()
            .putString("external_libraries_v1", "[{\"id\":\"ext_npod_library\",\"treeUri\":\"$tree\"}]").commit()
        // store() with no tracks leaves added empty, so removeTracks does nothing after this test.
        val store = page.store()
        Executors.newSingleThreadExecutor().submit {
            // INSERT OR IGNORE keeps this from failing when an earlier test in the same run has
            // already put server s1 into the shared store.
            store.database().openHelper.writableDatabase.execSQL("INSERT OR IGNORE INTO server (id, provider, created_at) VALUES ('s1', 'jellyfin', 1)")
        }.get()
        page.data("audiobookSave", "{\"book\":{\"id\":\"b1\",\"title\":\"Emma\"}}")
        // The test does not expect the backup to exist when onStop returns. It polls every 20 ms
        // for up to 10 seconds until a .json.gz file appears in .ixvitor, then requires exactly
        // one.
        page.activity().bridge.onStop()
        val end = System.currentTimeMillis() + 10_000
        fun backups() = File(picked, ".ixvitor").list()?.filter { it.endsWith(".json.gz") } ?: emptyList()
        while (backups().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(1, backups().size)
    }
}
