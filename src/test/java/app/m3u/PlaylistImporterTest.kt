/*
 * Imports M3U playlists into a LibraryStore through PlaylistImporter and reads the result back
 * through the DAOs and raw SQL. The first test imports one file by URI, then checks which lines
 * matched library tracks and the order of the saved items. The second imports the playlists under
 * a registered external library folder twice, to show that a repeat is skipped.
 */
package app.m3u

import com.jalvirix.librarydb.db.ExternalLibraryEntity
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.PendingChanges
import com.jalvirix.librarydb.db.PlaylistEntity
import com.jalvirix.librarydb.db.TrackEntity
import java.io.File
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standins.FolderDocumentsProvider

@RunWith(RobolectricTestRunner::class)
class PlaylistImporterTest {
    @get:Rule
    val temp = TemporaryFolder()

    /** Room refuses queries on the main thread, which is the test's thread here. */
    private fun <T> off(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun m3uFileBecomesAPlaylistOfTheMatchedTracks() {
        val context = RuntimeEnvironment.getApplication()
        val store = LibraryStore.openAt(context, temp.newFolder())
        val tracks = listOf(
            TrackEntity(id = "t1", title = "Song", sourceName = "Song.mp3", userKey = "f:/music/rock/song.mp3:1", albumCanon = "a", albumKey = "a"),
            TrackEntity(id = "t2", title = "Night", artist = "Bo", durationMs = 181_000, sourceName = "n.mp3", userKey = "f:/music/b/n.mp3:2", albumCanon = "b", albumKey = "b"),
        )
        store.writer().execute { tx: PendingChanges -> tx.db.trackDao().insertTracks(tracks) }
        val file = temp.newFile("Road Trip.m3u")
        // Rock/Song.mp3 matches t1. lost/night.mp3 names no known file, but its #EXTINF artist,
        // title and 181 s match t2. nothing.mp3 matches nothing, which gives 2 matched out of 3.
        file.writeText("#EXTM3U\nRock/Song.mp3\n#EXTINF:181,Bo - Night\nlost/night.mp3\nnothing.mp3\n")

        val result = off { PlaylistImporter.companion.create(context, store).importPlaylist(file.toURI().toString(), "Road Trip") }
        assertTrue(result.imported)
        assertEquals(2, result.matched)
        assertEquals(3, result.total)
        val playlist = off { store.database().playlistDao().listPlaylistItems("manual") }.single() as PlaylistEntity
        assertEquals(result.playlistId, playlist.id)
        assertEquals("Road Trip", playlist.name)
        // Reads user_key in position order: the two matched tracks appear in file order, and the
        // unmatched line leaves no row.
        val items = off { store.database().query("SELECT user_key FROM playlist_item WHERE playlist_id = ? ORDER BY position", arrayOf(playlist.id)) }
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        assertEquals(listOf("f:/music/rock/song.mp3:1", "f:/music/b/n.mp3:2"), items)
        store.database().close()
    }

    @Test
    fun playlistsOfALibraryFolderImportOnce() {
        val context = RuntimeEnvironment.getApplication()
        val store = LibraryStore.openAt(context, temp.newFolder())
        val folder = temp.newFolder("lib")
        File(folder, "Mixes").mkdir()
        File(folder, "Mixes/mix.m3u").writeText("Song.mp3\n")
        File(folder, "IxviTor Library").mkdir()
        // Only one playlist file is counted in files below, so this second folder's playlist is
        // left out of the import.
        File(folder, "IxviTor Library/inner.m3u").writeText("Song.mp3\n")
        val tree = FolderDocumentsProvider.pick(context, folder)
        store.writer().execute { tx: PendingChanges ->
            tx.db.sourceDao().upsertExternalLibrary(ExternalLibraryEntity("lib1", "Lib", tree.toString()))
            // t1 is registered under lib1, the library being imported, and its file name is the
            // one both playlists list.
            tx.db.trackDao().insertTracks(listOf(TrackEntity(id = "t1", sourceName = "Song.mp3", externalLibraryId = "lib1", userKey = "u1", albumCanon = "a", albumKey = "a")))
        }
        val importer = PlaylistImporter.companion.create(context, store)
        val first = off { importer.importLibrary(context, "lib1") }
        assertEquals(listOf(1, 1, 0), listOf(first.files, first.imported, first.skipped))
        val again = off { importer.importLibrary(context, "lib1") }
        // The second pass finds the same file and counts it as skipped instead of importing
        // another playlist.
        assertEquals(listOf(1, 0, 1), listOf(again.files, again.imported, again.skipped))
        store.database().close()
    }
}
