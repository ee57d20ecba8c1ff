/*
 * Stores backup bytes as a ByteSink in a folder obtained from a supplied function. write delegates
 * to saveBackup, which first removes leftover temporary entries. It then writes the bytes under a
 * temporary name derived from the next backup name and renames that file into place. Finally it
 * deletes whichever backups the retention helper returns. Every failure, including any thrown
 * exception, ends in a false result instead of propagating.
 */
package app.backup;

import android.util.Log;

import kotlin.text.StringsKt;

import com.jalvirix.librarydb.db.ByteSink;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class SafBackupWriter implements ByteSink {
    public static final Companion Companion = new Companion(null);
    private final Function1 folder;
    private final kotlin.jvm.functions.Function0 clock;

    public SafBackupWriter(Function1 function1, kotlin.jvm.functions.Function0 clock) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(function1, "folder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clock, "clock");
        this.folder = function1;
        this.clock = clock;
    }

    // Default-argument constructor: bit 2 of the mask selects the system clock
    public SafBackupWriter(Function1 function1, kotlin.jvm.functions.Function0 clock, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(function1, (defaultsMask & 2) != 0 ? CurrentTimeClock.INSTANCE : clock);
    }

    @Override
    public boolean write(byte[] bArr) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bArr, "bytes");
        return saveBackup(bArr);
    }

    public final boolean saveBackup(byte[] bArr) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bArr, "bytes");
        try {
            // The folder function is called with TRUE; a null result means no folder is available,
            // and the save reports false without touching anything.
            FileStore fileStore = (FileStore) this.folder.invoke(Boolean.TRUE);
            if (fileStore == null) {
                return false;
            }
            // This listing is taken before the temp entries are deleted, and it is the same list
            // that nextBackupName later inspects.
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
            // The clock is read once per save, so an injected clock fixes the timestamp that goes
            // into the name.
            String nextBackupName = BackupNames.INSTANCE.nextBackupName(names, ((Number) this.clock.invoke()).longValue());
            // Replaces the ".json.gz" suffix with ".tmp", so "x.json.gz" is written as "x.tmp"; a
            // name without that suffix keeps its whole text and just gains ".tmp".
            String str2 = StringsKt.removeSuffix(nextBackupName, ".json.gz") + ".tmp";
            fileStore.write(str2, bArr);
            // Only a successful rename exposes the backup under its final name; on failure the
            // temp copy is deleted so the next save need not clean it up.
            if (!fileStore.rename(str2, nextBackupName)) {
                fileStore.delete(str2);
                return false;
            }
            // Prune backups beyond the retention limit
            for (String str3 : (List<String>) BackupNames.limitBackupsDefaults(BackupNames.INSTANCE, fileStore.list(), 0, 2, null)) {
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

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
