/*
 * Tests how AudioTagReader maps a raw tag map into PlexValues, and how its small parsers treat
 * years, index pairs, gains, truth values and keys.
 */
package audio.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;

public class AudioTagReaderTest {
    private final AudioTagReader reader = AudioTagReader.INSTANCE;

    @Test
    public void mapsRawTagsThroughTheirAliases() {
        Map<String, java.util.List<String>> raw = new LinkedHashMap<>();
        raw.put("title", Arrays.asList("  ", " Song "));
        raw.put("ARTIST", Arrays.asList("A", " ", "B"));
        raw.put("BAND", Arrays.asList("Band"));
        raw.put("ORIGINALDATE", Arrays.asList("1999-05-01"));
        raw.put("TRACKNUMBER", Arrays.asList("3/12"));
        raw.put("DISCNUMBER", Arrays.asList("2"));
        raw.put("DISCTOTAL", Arrays.asList("4"));
        raw.put("ITUNES:CPIL", Arrays.asList("yes"));
        raw.put("REPLAYGAIN_TRACK_GAIN", Arrays.asList("-6,5 dB"));
        // title keeps its non-blank value, trimmed, and blank artists drop out before A and B are
        // joined with a semicolon. BAND fills the album artist, ORIGINALDATE gives the year, and
        // 3/12 splits into track number and total. The helper's 215 comes back as 215 000 ms of
        // duration.
        PlexValues v = reader.parseRaw(new ContentUriHelper(raw, 215, 320, 44100, 0), false);
        assertEquals("Song", v.getTitle());
        assertEquals("A; B", v.getArtist());
        assertEquals("Band", v.getAlbumArtist());
        assertEquals(Integer.valueOf(1999), v.getYear());
        assertEquals(Integer.valueOf(3), v.getTrackNumber());
        assertEquals(Integer.valueOf(12), v.getTrackTotal());
        assertEquals(Integer.valueOf(4), v.getDiscTotal());
        assertTrue(v.getCompilation());
        // The comma in -6,5 dB is read as a decimal point, and the dB unit is dropped.
        assertEquals(Double.valueOf(-6.5), v.getTrackGain());
        assertEquals(Long.valueOf(215000), v.getDurationMs());
        assertNull(v.getChannelCount());
        assertTrue(v.getKeys().contains("CPIL"));
    }

    @Test
    public void rejectsValuesOutsideTheirRanges() {
        assertNull(reader.parseYear("0999"));
        // A five-digit year keeps its first four digits, 1234, while 0999 is rejected.
        assertEquals(Integer.valueOf(1234), reader.parseYear("12345"));
        assertNull(reader.parseIndexPair("0/x").getFirst());
        assertNull(reader.parseGain("loud"));
        assertFalse(reader.isTruthy("0"));
        // The iTunes freeform prefix and the trailing space are removed, and the rest is
        // upper-cased.
        assertEquals("ALBUMARTIST", reader.normalizeKey("----:com.apple:albumartist "));
    }
}
