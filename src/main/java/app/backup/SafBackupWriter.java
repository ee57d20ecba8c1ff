package app.backup;

import android.util.Log;

import b9.q_2;

import com.jalvirix.librarydb.db.ByteSink;

import java.util.ArrayList;
import java.util.List;

import s8.l_2;

/**
 * Saves each payload as a new backup in the folder store; a missing folder or any exception yields
 * false rather than throwing.
 */
public final class SafBackupWriter implements ByteSink {
    public static final Companion Companion = new Companion(null);
    private final l_2 folder;
    private final s8.a_2 clock;

    public SafBackupWriter(l_2 function1, s8.a_2 clock) {
        t8.l_2.h(function1, "folder");
        t8.l_2.h(clock, "clock");
        this.folder = function1;
        this.clock = clock;
    }

    // Default-argument constructor: bit 2 of the mask selects the system clock
    public SafBackupWriter(l_2 function1, s8.a_2 clock, int defaultsMask, t8.g_2 marker) {
        this(function1, (defaultsMask & 2) != 0 ? CurrentTimeClock.INSTANCE : clock);
    }

    @Override
    public boolean write(byte[] bArr) {
        t8.l_2.h(bArr, "bytes");
        return saveBackup(bArr);
    }

    public final boolean saveBackup(byte[] bArr) {
        t8.l_2.h(bArr, "bytes");
        try {
            FileStore fileStore = (FileStore) this.folder.invoke(Boolean.TRUE);
            if (fileStore == null) {
                return false;
            }
            // Taken before the temp deletions below; nextBackupName gets this listing unchanged.
            List<String> names = fileStore.list();
            // Remove temporary files left over from earlier attempts
            ArrayList<String> tempNames = new ArrayList<>();
            for (String str : names) {
                if (BackupNames.INSTANCE.isTempBackup(str)) {
                    tempNames.add(str);
                }
            }
            for (String str : tempNames) {
                fileStore.delete(str);
            }
            String nextBackupName = BackupNames.INSTANCE.nextBackupName(names, ((Number) this.clock.b()).longValue());
            String str2 = q_2.C0(nextBackupName, ".json.gz") + ".tmp";
            // Written under a .tmp name first; only a successful rename gives it the backup name,
            // and a failed rename deletes it.
            fileStore.write(str2, bArr);
            if (!fileStore.rename(str2, nextBackupName)) {
                fileStore.delete(str2);
                return false;
            }
            // Prune backups beyond the retention limit
            for (String str3 : (List<String>) BackupNames.limitBackups$default(BackupNames.INSTANCE, fileStore.list(), 0, 2, null)) {
                fileStore.delete(str3);
            }
            return true;
        } catch (Throwable th) {
            Log.w("LibraryBackupSaf", "secondary backup failed", th);
            return false;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(t8.g_2 marker) {
            this();
        }
    }
}
