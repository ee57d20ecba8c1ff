/*
 * Builds and recognises backup file names of the form "user-backup-" plus a 13-digit millisecond
 * timestamp plus ".json.gz". isDataBackup is the single test that filterBackups, nextBackupName
 * and limitBackups all apply first, so temp files and unrelated names never take part in ordering.
 * Because the timestamp is zero-padded to a fixed width, plain string order matches time order,
 * which the descending sort (newest first) and the ascending "last" lookup both rely on.
 */
package app.backup;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BackupNames {
    public static final BackupNames INSTANCE = new BackupNames();

    private BackupNames() {}

    public final boolean isDataBackup(final String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // Prefix and suffix alone are 20 characters; a timestamp must follow the prefix.
        return StringsKt.startsWith(name, "user-backup-", false) && StringsKt.endsWith(name, ".json.gz", false) && name.length() > 20;
    }

    /**
     * Matches names that share the backup prefix but end in ".tmp"; the check is case-sensitive
     * like isDataBackup.
     */
    public final boolean isTempBackup(final String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return StringsKt.startsWith(name, "user-backup-", false) && StringsKt.endsWith(name, ".tmp", false);
    }

    public final List<String> filterBackups(final Collection<String> names) {
        Intrinsics.checkNotNullParameter(names, "names");
        final Iterable $this$filter$iv = (Iterable)names;
        final Collection destination$iv$iv = new ArrayList();
        for(final Object element$iv$iv : $this$filter$iv) {
            final String it = (String)element$iv$iv;
            if(INSTANCE.isDataBackup(it)) {
                destination$iv$iv.add(element$iv$iv);
            }
        }
        // Newest first: "user-backup-0000000002000.json.gz" sorts before
        // "user-backup-0000000001000.json.gz" because the padded digits compare character by
        // character.
        return CollectionsKt.sortedDescending(destination$iv$iv);
    }

    public final String nextBackupName(final Collection<String> existing, final long minEpochMillis) {
        Intrinsics.checkNotNullParameter(existing, "existing");
        final Iterable $this$filter$iv = existing;
        final Collection destination$iv$iv = new ArrayList();
        for(final Object element$iv$iv : $this$filter$iv) {
            final String it = (String)element$iv$iv;
            if(INSTANCE.isDataBackup(it)) {
                destination$iv$iv.add(element$iv$iv);
            }
        }
        // The lexicographically greatest data backup is the newest one; with no data backups last
        // is null and minEpochMillis is used unchanged.
        final String last = (String) CollectionsKt.lastOrNull(CollectionsKt.sorted(destination$iv$iv));
        // The new timestamp is moved past the last backup's when that one is not older.
        final Long ts = (last != null) ? StringsKt.toLongOrNull(StringsKt.removeSuffix(StringsKt.removePrefix(last, "user-backup-"), ".json.gz")) : null;
        // A non-numeric middle part makes toLongOrNull return null, so minEpochMillis is used.
        // Example: last ts 1700000000000 and minEpochMillis 1699999999999 gives 1700000000001;
        // with minEpochMillis 1700000000005 it stays 1700000000005.
        final long startedAt = (ts != null && ((long)ts >= minEpochMillis)) ? ((long)ts + 1L) : minEpochMillis;
        // %013d pads to 13 digits, e.g. 42 becomes "0000000000042", keeping string order equal to
        // numeric order.
        final String format = String.format("%s%013d%s", Arrays.copyOf(new Object[]{"user-backup-", startedAt, ".json.gz"}, 3));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    public final List<String> limitBackups(final Collection<String> names, final int maxBackups) {
        Intrinsics.checkNotNullParameter(names, "names");
        // Drops the newest maxBackups from the newest-first list and returns what is left, the
        // older backups beyond the limit. Example: five backups with maxBackups 3 returns the two
        // oldest.
        return CollectionsKt.drop((Iterable)INSTANCE.filterBackups(names), maxBackups);
    }

    /**
     * Applies default arguments: when bit 0x2 of mask is set, maxBackups becomes 3 before
     * delegating.
     */
    public static List limitBackupsDefaults(BackupNames thisObj, Collection names, int maxBackups, int mask, Object object) {
        if ((mask & 0x2) != 0) {
            maxBackups = 3;
        }
        return thisObj.limitBackups(names, maxBackups);
    }
}
