/*
 * Runs a store backup from end to end into the folder of the library the user picked. The test
 * registers the library, opens a store in a temporary folder, and writes a server row and a book
 * on a worker thread. It then schedules the secondary backup the way the app does when it stops.
 * Because the backup runs asynchronously, the test polls the .ixvitor folder and then unzips the
 * single finished file to find the book's title.
 */
package app.backup

import app.audiobook.AudiobookRepository
import com.jalvirix.librarydb.db.LibraryStore
import java.io.File
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream
import org.json.JSONArray
import org.json.JSONObject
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
class StoreBackupToFolderTest {
    @get:Rule
    val temp = TemporaryFolder()

    @Test
    fun storeBackupLandsInTheLibraryFolder() {
        val context = RuntimeEnvironment.getApplication()
        val picked = temp.newFolder()
        val tree = FolderDocumentsProvider.pick(context, picked)
        context.getSharedPreferences("capacitor_folder_sync", 0).edit().putString("external_libraries_v1",
            JSONArray().put(JSONObject().put("id", "ext_npod_library").put("treeUri", tree.toString())).toString()).commit()
        val store = LibraryStore.openAt(context, temp.newFolder())
        // The inserts run on a single worker thread, and get() waits for them, so the data is
        // there before the backup is scheduled.
        Executors.newSingleThreadExecutor().submit {
            // Backups are kept only once a server is set up; a user-data change gives them something new.
            store.database().openHelper.writableDatabase.execSQL("INSERT INTO server (id, provider, created_at) VALUES ('s1', 'jellyfin', 1)")
            AudiobookRepository(store).saveBook(JSONObject().put("id", "b1").put("title", "Emma"), emptyList())
        }.get()
        // What the plugin does when the app stops.
        store.backup().scheduleSecondaryBackup(SafBackupWriter(LibraryLocator.INSTANCE.storeFactory(context), null, 2, null))
        val dot = File(picked, ".ixvitor")
        // The test waits up to ten seconds, checking every 20 ms. Files still ending in .tmp are
        // unfinished and are ignored.
        val end = System.currentTimeMillis() + 10_000
        fun names() = dot.list()?.filter { !it.endsWith(".tmp") } ?: emptyList()
        while (names().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        val names = names()
        assertEquals(1, names.size)
        assertTrue(names[0].matches(Regex("user-backup-\\d{13}\\.json\\.gz")))
        // Unlike the byte-level writer test, this file is real gzip holding the exported text, and
        // the saved title appears in it.
        val backup = GZIPInputStream(File(dot, names[0]).inputStream()).readBytes().decodeToString()
        assertTrue(backup.contains("Emma"))
        store.database().close()
    }
}
