/*
 * Checks the sort keys, index letters, unknown-name checks and mojibake repair of the shared
 * MusicSortKeys instance. Each test calls its public methods directly and compares their outputs,
 * with no state set up between calls.
 */
package app.music.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MusicSortKeysTest {
    private final MusicSortKeys keys = MusicSortKeys.INSTANCE;

    @Test
    public void sortKeysStripArticlesAccentsAndPadNumbers() {
        assertEquals(keys.makeSortKey("Beatles", true), keys.makeSortKey("The Beatles", true));
        assertEquals(keys.makeSortKey("Eclair", true), keys.makeSortKey("Éclair", true));
        // Track 2 can sort before Track 10 only if the numbers are padded, because plain string
        // order puts 1 before 2.
        assertTrue(keys.makeSortKey("Track 2", false).compareTo(keys.makeSortKey("Track 10", false)) < 0);
        assertTrue(keys.makeSortKey("123", false).startsWith("~"));
    }

    @Test
    public void indexLettersAndUnknowns() {
        assertEquals("B", keys.getIndexLetter(keys.makeSortKey("the beatles", true)));
        assertEquals("#", keys.getIndexLetter(keys.makeSortKey("2Pac", true)));
        assertEquals("#", keys.getIndexLetter(null));
        assertTrue(keys.isUnknownAlbum(" unknown album "));
        assertTrue(keys.isUnknownArtist(""));
    }

    @Test
    public void repairsUtf8ReadAsLatin1() {
        assertEquals("Beyoncé", keys.fixMojibake("BeyoncÃ©"));
        assertEquals("plain", keys.fixMojibake("plain"));
    }
}
