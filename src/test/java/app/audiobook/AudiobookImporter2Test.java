/*
 * Unit tests of AudiobookImporter2's buildChapters and groupFiles, run without an Android runtime.
 */
package app.audiobook;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class AudiobookImporter2Test {
    /**
     * The URI, title and display name all come from name, and both folder fields from parent, so
     * the assertions can rebuild an equal file from the same two arguments.
     */
    private static PickedAudiobookFile file(String name, String parent) {
        return new PickedAudiobookFile("content://t/" + name, name, "audio/mp4", 1, true, parent, parent, name);
    }

    @Test
    public void chaptersAreSortedDeduplicatedAndEndAtTheNextStart() {
        List<AudiobookImporter2.ChapterSpan> spans = AudiobookImporter2.INSTANCE.buildChapters(Arrays.asList(
            new ChapterMarker("", 60_000), new ChapterMarker("Intro", 0), new ChapterMarker("Dup", 60_000),
            new ChapterMarker("Past end", 200_000)), 180_000, "Chapter");
        // Sorted by start: Intro at 0, then only the first-listed of the two markers at 60,000
        // remains, and the one at 200,000 lies past the 180,000 duration and is dropped. The blank
        // title becomes the fallback plus its position, Chapter 2, and each span ends at the next
        // start or at the duration.
        assertEquals(Arrays.asList(
            new AudiobookImporter2.ChapterSpan("Intro", 0, 60_000, 60_000),
            new AudiobookImporter2.ChapterSpan("Chapter 2", 60_000, 180_000, 120_000)), spans);
    }

    @Test
    public void m4bStandsAloneAndMp3sGroupByFolder() {
        AudiobookImporter2.FileGroups groups = AudiobookImporter2.INSTANCE.groupFiles(Arrays.asList(
            file("b.MP3", "dirA"), file("book.m4b", "dirA"), file("a.mp3", "dirA"), file("c.mp3", "dirB"),
            file("notes.txt", "dirA"), file("loose.mp3", null)));
        // The txt file is in neither list and neither is loose.mp3, which has no parent; b.MP3
        // shows that the extension match ignores case.
        assertEquals(Arrays.asList(file("book.m4b", "dirA")), groups.getStandalone());
        assertEquals(Arrays.asList(Arrays.asList(file("b.MP3", "dirA"), file("a.mp3", "dirA")),
            Arrays.asList(file("c.mp3", "dirB"))), groups.getGroups());
    }
}
