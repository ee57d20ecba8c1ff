package app.backup;

import b9.q_2;

import f8.p_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import t8.l_2;

public final class BackupNames {
    public static final BackupNames INSTANCE = new BackupNames();

    private BackupNames() {}

    public final boolean isDataBackup(final String name) {
        l_2.h(name, "name");
        // Prefix and suffix alone are 20 characters; a timestamp must follow the prefix.
        return q_2.N(name, "user-backup-", false, 2, null) && q_2.z(name, ".json.gz", false, 2, null) && name.length() > 20;
    }

    public final boolean isTempBackup(final String name) {
        l_2.h(name, "name");
        return q_2.N(name, "user-backup-", false, 2, null) && q_2.z(name, ".tmp", false, 2, null);
    }

    public final List<String> filterBackups(final Collection<String> names) {
        l_2.h(names, "names");
        final Iterable $this$filter$iv = (Iterable)names;
        final Collection destination$iv$iv = new ArrayList();
        for(final Object element$iv$iv : $this$filter$iv) {
            final String it = (String)element$iv$iv;
            if(INSTANCE.isDataBackup(it)) {
                destination$iv$iv.add(element$iv$iv);
            }
        }
        return p_2.s0(destination$iv$iv);
    }

    public final String nextBackupName(final Collection<String> existing, final long minEpochMillis) {
        l_2.h(existing, "existing");
        final Iterable $this$filter$iv = existing;
        final Collection destination$iv$iv = new ArrayList();
        for(final Object element$iv$iv : $this$filter$iv) {
            final String it = (String)element$iv$iv;
            if(INSTANCE.isDataBackup(it)) {
                destination$iv$iv.add(element$iv$iv);
            }
        }
        final String last = (String) p_2.k0((List<? extends String>)destination$iv$iv);
        // The new timestamp is moved past the last backup's when that one is not older.
        final Long ts = (last != null) ? q_2.u(q_2.C0(q_2.B0(last, "user-backup-"), ".json.gz")) : null;
        // Keeps names strictly increasing. With a last stamp of 1000: minEpochMillis 900 gives
        // 1001, while 2000 gives 2000.
        final long startedAt = (ts != null && ((long)ts >= minEpochMillis)) ? ((long)ts + 1L) : minEpochMillis;
        // Pads to 13 digits, so string order matches numeric order, e.g. 5 becomes
        // "0000000000005".
        final String format = String.format("%s%013d%s", Arrays.copyOf(new Object[]{"user-backup-", startedAt, ".json.gz"}, 3));
        l_2.g(format, "format(...)");
        return format;
    }

    public final List<String> limitBackups(final Collection<String> names, final int maxBackups) {
        l_2.h(names, "names");
        return p_2.U((Iterable)INSTANCE.filterBackups(names), maxBackups);
    }

    /**
     * Bit 0x2 of mask means maxBackups was omitted, and 3 is used instead.
     */
    public static List limitBackupsDefaults(BackupNames thisObj, Collection names, int maxBackups, int mask, Object object) {
        if ((mask & 0x2) != 0) {
            maxBackups = 3;
        }
        return thisObj.limitBackups(names, maxBackups);
    }
}
