/*
 * Checks LrclibClient lookups against a local LrclibServer that serves the RECORDS array, with
 * each query built by LyricsTools.buildTrackQuery. Each test casts the LookupResult to the subtype
 * it expects, so a wrong outcome fails with a ClassCastException. The subtypes are Hit for parsed
 * lyrics, the NotFound singleton for no match, and Failed for a connection that cannot be made.
 */
package app.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import standins.LrclibServer;

public class LrclibClientTest {
    /**
     * The first record has two stamps on one line and an inline word stamp; the three Night Train
     * records differ in duration, version tag and whether they have synced lyrics.
     */
    private static final String RECORDS = "["
        + "{\"trackName\":\"Blue Road\",\"artistName\":\"Ana\",\"albumName\":\"Maps\",\"duration\":200,"
        + "\"syncedLyrics\":\"[00:05.00][00:01.00]la\\n[00:03.50]<00:03.60>mid\",\"plainLyrics\":\"la\\nmid\"},"
        + "{\"trackName\":\"Night Train (Live)\",\"artistName\":\"Bo\",\"duration\":300,\"plainLyrics\":\"far\"},"
        + "{\"trackName\":\"Night Train\",\"artistName\":\"Bo\",\"duration\":181,\"plainLyrics\":\"plain\"},"
        + "{\"trackName\":\"Night Train\",\"artistName\":\"Bo\",\"duration\":183,\"syncedLyrics\":\"[00:02.00]synced\",\"plainLyrics\":\"synced\"}]";

    private static LookupResult lookup(String title, String artist, long durationMs) throws Exception {
        return new LrclibClient(new UrlHttpClient()).lookup(LyricsTools.instance.buildTrackQuery(title, artist, null, durationMs));
    }

    @Test
    public void preciseLookupGivesTimeOrderedLines() throws Exception {
        try (LrclibServer server = LrclibServer.start(RECORDS)) {
            LyricsHit hit = ((LookupResult.Hit) lookup("Blue Road", "Ana", 200_400L)).getHit();
            List<LrcLine> lines = hit.getSynced();
            // A line with two stamps becomes two lines and all lines are sorted by time, so 00:05
            // and 00:01 on one line give 1000 and 5000 on either side of the 3500 line.
            assertEquals(3, lines.size());
            assertEquals(1000L, lines.get(0).getTime());
            assertEquals(3500L, lines.get(1).getTime());
            assertEquals("mid", lines.get(1).getText());
            assertEquals(5000L, lines.get(2).getTime());
        }
    }

    @Test
    public void searchPrefersSyncedResultNearTheDuration() throws Exception {
        try (LrclibServer server = LrclibServer.start(RECORDS)) {
            // "Bo - Night Train" with no artist is not confident: only the search runs.
            LyricsHit hit = ((LookupResult.Hit) lookup("Bo - Night Train", "", 180_000L)).getHit();
            // The plain text comes from the 183 s record with synced lyrics, although the 181 s
            // plain-only record is nearer to 180 s; the 300 s live record is not chosen.
            assertEquals("synced", hit.getPlain());
            assertSame(LookupResult.NotFound.INSTANCE, lookup("Nothing Here", "Nobody", 0L));
        }
    }

    @Test
    public void unreachableServerIsANetworkFailure() throws Exception {
        LrclibServer.start(RECORDS).close();
        assertTrue(((LookupResult.Failed) lookup("Blue Road", "Ana", 0L)).getNetwork());
    }
}
