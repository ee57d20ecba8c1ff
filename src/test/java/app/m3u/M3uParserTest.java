/*
 * Checks M3uParser on text and on raw bytes. #PLAYLIST sets the name, and #EXTINF supplies
 * duration, artist and title to the path line after it. Byte input is decoded by its byte order
 * mark or by a single-byte fallback.
 */
package app.m3u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class M3uParserTest {
    @Test
    public void extinfGivesArtistTitleAndDurationToTheNextPath() {
        // The artist is split off at the first " - ", so the text after 215, gives artist A, B and
        // title Song - Live. A duration of -1 gives no duration, the blank line is dropped, and
        // plain.flac, which has no #EXTINF, gets an empty title.
        String text = "\uFEFF#EXTM3U\n#PLAYLIST:Road Trip\n#EXTINF:215,A, B - Song - Live\nMusic/A/song.mp3\n"
            + "#EXTINF:-1,Radio\nhttp://host/stream\n\nplain.flac\n";
        ParsedM3u parsed = M3uParser.INSTANCE.parseBytes(text.getBytes(StandardCharsets.UTF_8), null);
        assertEquals("Road Trip", parsed.getName());
        assertEquals(3, parsed.getEntries().size());
        M3uEntry first = parsed.getEntries().get(0);
        assertEquals("A, B", first.getArtist());
        assertEquals("Song - Live", first.getTitle());
        assertEquals(215.0, first.getDurationSec(), 0.0);
        assertFalse(first.isUrl());
        M3uEntry radio = parsed.getEntries().get(1);
        assertTrue(radio.isUrl());
        assertNull(radio.getDurationSec());
        assertEquals("", parsed.getEntries().get(2).getTitle());
    }

    @Test
    public void byteOrderMarksAndLatinOneDecode() {
        // FF FE marks UTF-16 little-endian, two bytes per character; the second array is not valid
        // UTF-8, so it decodes as Latin-1.
        byte[] utf16 = {(byte) 0xFF, (byte) 0xFE, 'a', 0, (byte) 0xE9, 0};
        assertEquals("a\u00e9", M3uParser.INSTANCE.decode(utf16, null));
        byte[] latin1 = {'c', 'a', 'f', (byte) 0xE9};
        assertEquals("caf\u00e9", M3uParser.INSTANCE.decode(latin1, null));
    }
}
