/*
 * Checks the rules behind scanning, with no database and no device. MountStatus decides how a
 * picked tree relates to registered libraries and what state a library is in. MediaFilter screens
 * paths and sizes. RetryPolicy and ScanHelpers.failureReason grade files that fail to read.
 */
package app.media.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalvirix.librarydb.db.ScanBlacklistEntity;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class ScanRulesTest {
    /**
     * Both trees use the same authority, with lib1 on primary and lib2 on a card volume. Picking
     * each one's exact folder gives a Conflict for lib1 but a Reconnect for lib2.
     */
    private final List<RegisteredTree> libraries = Arrays.asList(
        new RegisteredTree("lib1", "Music", "com.android.externalstorage.documents", "primary:Music", true),
        new RegisteredTree("lib2", "Old", "com.android.externalstorage.documents", "1234-ABCD:Old", false));

    @Test
    public void aPickedFolderConflictsReconnectsOrIsNew() {
        MountStatus m = MountStatus.INSTANCE;
        String auth = "com.android.externalstorage.documents";
        ScanOutcome.Conflict same = (ScanOutcome.Conflict) m.resolveVolume(auth, "primary:Music", "Music", libraries);
        assertEquals("external", same.getKind());
        assertEquals("lib1", same.getExistingId());
        assertEquals("lib2", ((ScanOutcome.Reconnect) m.resolveVolume(auth, "1234-ABCD:Old", "Old", libraries)).getId());
        // A folder inside lib1's tree conflicts as nested, while primary:Podcasts overlaps nothing
        // and is Unchanged.
        ScanOutcome.Conflict nested = (ScanOutcome.Conflict) m.resolveVolume(auth, "primary:Music/Rock", "Rock", libraries);
        assertEquals("external_nested", nested.getKind());
        assertSame(ScanOutcome.Unchanged.INSTANCE, m.resolveVolume(auth, "primary:Podcasts", "Podcasts", libraries));
        // primary:X overlaps no tree, so this conflict comes from the display name alone.
        assertEquals("ext_npod_library", ((ScanOutcome.Conflict) m.resolveVolume(auth, "primary:X", "IxviTor Library", libraries)).getExistingId());
    }

    @Test
    public void libraryStateFollowsCardThenGrantThenLastError() {
        MountStatus m = MountStatus.INSTANCE;
        // The card volume is not in the mounted set, so card_removed wins over the stored
        // scan_error. Once the volume is mounted, a missing grant is checked next, then the stored
        // error.
        assertEquals("card_removed", m.volumeState("scan_error", "1234-ABCD", Collections.singleton("primary"), false));
        assertEquals("permission_missing", m.volumeState(null, "primary", Collections.singleton("primary"), false));
        assertEquals("scan_error", m.volumeState("scan_error", "primary", Collections.singleton("primary"), true));
        assertEquals("connected", m.volumeState(null, null, Collections.<String>emptySet(), true));
    }

    @Test
    public void filtersSkipHiddenSystemShortAndNonAudioFiles() {
        MediaFilter f = MediaFilter.INSTANCE;
        assertTrue(f.hasAudioExtension("Song.FLAC"));
        assertFalse(f.hasAudioExtension("cover.jpg"));
        assertTrue(f.isSystemPath("Android/media/x/"));
        assertTrue(f.isSystemPath("Music/.thumbs/"));
        assertFalse(f.isSystemPath("Music/Rock/"));
        // The limit is strict: 29999 is under 30000 and 30000 is not, and with a limit of 0 even
        // 10 bytes is not under it.
        assertTrue(f.isUnderSizeLimit(29999L, 30000));
        assertFalse(f.isUnderSizeLimit(30000L, 30000));
        assertFalse(f.isUnderSizeLimit(10L, 0));
        // The volume prefix and the file name are dropped, and the trailing slash is kept.
        assertEquals("Music/Rock/", f.getParentPath("primary:Music/Rock/a.mp3"));
    }

    @Test
    public void unreadableFilesBackOffThenAreGivenUp() {
        RetryPolicy r = RetryPolicy.INSTANCE;
        assertEquals("retry", r.nextReason(null));
        assertEquals("retry:2", r.nextReason("retry"));
        // Counts step through retry, retry:2 and onwards; from retry:4 the next failure gives up,
        // and gave_up stays.
        assertEquals("gave_up", r.nextReason("retry:4"));
        assertEquals("gave_up", r.nextReason("gave_up"));
        // Backoff doubles from 30 minutes (1 800 000 ms) per count, so count 4 is 4 hours, and it
        // stops at 24 hours, as count 30 shows.
        assertEquals(1_800_000L, r.backoffMillis(1));
        assertEquals(14_400_000L, r.backoffMillis(4));
        assertEquals(86_400_000L, r.backoffMillis(30));
        ScanBlacklistEntity twice = new ScanBlacklistEntity("k", 1L, 1L, "retry:2", 1_000L);
        // retry:2 waits one hour from the entry's last value of 1_000: it is due exactly 3 600 000
        // ms later, not 1 ms before.
        assertFalse(r.isRetryDue(twice, 1_000L + 3_599_999L));
        assertTrue(r.isRetryDue(twice, 1_000L + 3_600_000L));
        // A reader that died with no verdict: first a strike, then a crash.
        assertEquals("strike", LibraryScanner.ScanHelpers.failureReason(null, null));
        assertEquals("crash", LibraryScanner.ScanHelpers.failureReason(null, "strike"));
    }
}
