/*
 * Checks chapter reading from MP4 audiobooks in two ways: from example files opened as
 * FileChannels, and from a chapter-list buffer built by hand. A file without chapters gives an
 * empty list.
 */
package app.audiobook;

import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class Mp4ChapterReaderTest {
    @Test
    public void chplAtomUnderMoovUdtaGivesTheChapters() throws Exception {
        try (FileChannel channel = new FileInputStream("examples/media/chapters.m4b").getChannel()) {
            List<ChapterMarker> chapters = Mp4ChapterReader.instance.readChaptersFromChannel(channel);
            assertEquals(Arrays.asList(new ChapterMarker("Opening", 0), new ChapterMarker("The Road", 90_000),
                new ChapterMarker("Chapter 3", 200_000)), chapters);
        }
        try (FileChannel channel = new FileInputStream("examples/media/plain.m4b").getChannel()) {
            assertEquals(0, Mp4ChapterReader.instance.readChaptersFromChannel(channel).size());
        }
    }

    @Test
    public void truncatedEntryStopsTheList() {
        ByteBuffer chpl = ByteBuffer.allocate(32);
        // Only one whole entry follows the leading bytes, even though those bytes end in 2. That
        // entry has a start of 50,000,000, which the expected marker shows as 5,000 ms (divided by
        // 10,000), and a one-byte name. The second entry gives a start and a name length of 9 but
        // no name bytes, so parsing stops after the first marker.
        chpl.put(new byte[] {0, 0, 0, 0, 2}).putLong(50_000_000L).put((byte) 1).put((byte) 'A').putLong(0L).put((byte) 9);
        // The buffer holds 24 written bytes of its 32. Flipping sets the limit at 24, so the
        // parser sees only the written bytes and not the zero padding.
        chpl.flip();
        assertEquals(Arrays.asList(new ChapterMarker("A", 5_000)), Mp4ChapterReader.instance.parseChplBuffer(chpl));
    }
}
