package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import org.junit.Test;

public class SafBackupWriterTest {
    /** A folder held in memory, listing its names in insertion order as a tree does. */
    private static final class MemoryStore implements FileStore {
        final TreeMap<String, byte[]> files = new TreeMap<>();

        public List<String> list() {
            return new ArrayList<>(files.keySet());
        }

        public void write(String name, byte[] data) {
            files.put(name, data);
        }

        public boolean rename(String oldName, String newName) {
            byte[] data = files.remove(oldName);
            if (data == null) return false;
            files.put(newName, data);
            return true;
        }

        public boolean delete(String name) {
            return files.remove(name) != null;
        }
    }

    @Test
    public void writesThroughATempNameAndKeepsTheThreeNewest() {
        MemoryStore folder = new MemoryStore();
        folder.write("user-backup-0000000000001.tmp", new byte[1]);
        folder.write("notes.txt", new byte[1]);
        long[] now = {1000L};
        SafBackupWriter writer = new SafBackupWriter(create -> folder, () -> now[0]);
        for (int i = 0; i < 4; i++) assertTrue(writer.write(new byte[] {(byte) i}));
        // Same clock reading each time: names still rise, one millisecond apart.
        assertEquals(Arrays.asList("notes.txt", "user-backup-0000000001001.json.gz",
            "user-backup-0000000001002.json.gz", "user-backup-0000000001003.json.gz"), folder.list());
        assertEquals(3, folder.files.get("user-backup-0000000001003.json.gz")[0]);
    }

    @Test
    public void noFolderMeansNoBackup() {
        assertFalse(new SafBackupWriter(create -> null, () -> 1L).write(new byte[1]));
    }

    @Test
    public void libraryTreeIsReadFromTheSavedLibraries() {
        String libraries = "[{\"id\":\"other\",\"treeUri\":\"content://a\"},{\"id\":\"ext_npod_library\",\"treeUri\":\" \"},"
            + "{\"id\":\"ext_npod_library\",\"treeUri\":\"content://b\"}]";
        assertEquals(null, LibraryLocator.findTreeUriDefaults(LibraryLocator.INSTANCE, libraries, null, 2, null));
        assertEquals("content://a", LibraryLocator.INSTANCE.findTreeUri(libraries, "other"));
    }
}
