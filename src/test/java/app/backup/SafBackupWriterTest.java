/*
 * Checks how backups are written into the picked library folder through the Storage Access
 * Framework. Each test first records the library list in the shared preferences that
 * LibraryLocator reads, and the writer takes a store factory from it. The writer takes an injected
 * clock, which sets the 13-digit millisecond stamp in each file name. The tests cover pruning to
 * the newest three backups, clean-up of leftover .tmp files, refusal when the library id is
 * absent, and the rules for naming and for looking up the tree URI.
 */
package app.backup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standins.FolderDocumentsProvider;

@RunWith(RobolectricTestRunner.class)
public class SafBackupWriterTest {
    @Rule public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Stores a one-entry JSON array of id and tree URI under the preference keys the locator
     * reads. commit() makes the write happen before the writer looks it up.
     */
    private static void saveLibrary(Context context, String id, Uri tree) throws Exception {
        JSONArray libraries = new JSONArray().put(new JSONObject().put("id", id).put("treeUri", tree.toString()));
        context.getSharedPreferences("capacitor_folder_sync", 0).edit().putString("external_libraries_v1", libraries.toString()).commit();
    }

    @Test
    public void backupsGoToTheLibraryFolderThroughATempNameAndTheThreeNewestStay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File picked = temp.newFolder();
        saveLibrary(context, "ext_npod_library", FolderDocumentsProvider.pick(context, picked));
        long[] now = {1000L};
        // The clock reads from a one-element array, so the test can move time forward between
        // writes.
        SafBackupWriter writer = new SafBackupWriter(LibraryLocator.INSTANCE.storeFactory(context), () -> now[0]);
        assertTrue(writer.write(new byte[] {0}));
        // Backups go into a .ixvitor subfolder of the picked folder, which the first write
        // creates.
        File dot = new File(picked, ".ixvitor");
        // A stray temporary backup and an unrelated file are planted. The pruning that follows
        // must delete the .tmp but leave notes.txt alone.
        Files.write(new File(dot, "user-backup-0000000000001.tmp").toPath(), new byte[1]);
        Files.write(new File(dot, "notes.txt").toPath(), new byte[1]);
        for (int i = 1; i < 4; i++) {
            now[0] += 1000L;
            assertTrue(writer.write(new byte[] {(byte) i}));
        }
        // The writes ran at 1000, 2000, 3000 and 4000 ms. Only the three newest .json.gz files
        // remain, so the 1000 one was pruned.
        String[] names = dot.list();
        Arrays.sort(names);
        assertEquals(Arrays.asList("notes.txt", "user-backup-0000000002000.json.gz",
            "user-backup-0000000003000.json.gz", "user-backup-0000000004000.json.gz"), Arrays.asList(names));
        // After sorting, index 3 is the 4000 ms backup. It holds the byte {3}, which shows the
        // bytes are stored exactly as handed to write.
        assertArrayEquals(new byte[] {3}, Files.readAllBytes(new File(dot, names[3]).toPath()));
    }

    @Test
    public void noBackupWithoutTheLibraryFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File picked = temp.newFolder();
        saveLibrary(context, "another_library", FolderDocumentsProvider.pick(context, picked));
        // The only saved library has a different id, so write reports false.
        assertFalse(new SafBackupWriter(LibraryLocator.INSTANCE.storeFactory(context), () -> 1L).write(new byte[1]));
        // A refused write leaves the picked folder empty; not even the .ixvitor folder is made.
        assertEquals(0, picked.list().length);
    }

    @Test
    public void namesRiseEvenWhenTheClockDoesNot() {
        // The clock (900) is behind the newest existing stamp (1000), so the name goes one past
        // the newest, to 1001. A later clock (2000) is used as it is.
        assertEquals("user-backup-0000000001001.json.gz", BackupNames.INSTANCE.nextBackupName(Arrays.asList("user-backup-0000000001000.json.gz"), 900L));
        assertEquals("user-backup-0000000002000.json.gz", BackupNames.INSTANCE.nextBackupName(Arrays.asList("user-backup-0000000001000.json.gz"), 2000L));
    }

    @Test
    public void libraryTreeIsTheFirstEntryWithTheId() {
        String libraries = "[{\"id\":\"other\",\"treeUri\":\"content://a\"},{\"id\":\"ext_npod_library\",\"treeUri\":\" \"},"
            + "{\"id\":\"ext_npod_library\",\"treeUri\":\"content://b\"}]";
        assertEquals(null, LibraryLocator.findTreeUriDefaults(LibraryLocator.INSTANCE, libraries, null, 2, null));
        assertEquals("content://a", LibraryLocator.INSTANCE.findTreeUri(libraries, "other"));
    }
}
