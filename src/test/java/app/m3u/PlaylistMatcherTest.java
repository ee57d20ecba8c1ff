/*
 * Checks PlaylistMatcher.matchAll against a TrackIndex of M3uCandidate rows. Evidence is tried in
 * the order the test name gives: full path, then file name within its folder, then artist and
 * title with duration. The result lists matched candidates in entry order and counts every parsed
 * entry in total.
 */
package app.m3u;

import static org.junit.Assert.assertEquals;

import app.library.DocumentUriResolver;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class PlaylistMatcherTest {
    @Test
    public void linesMatchByPathThenNameInTheirFolderThenArtistAndTitle() {
        String byPath = DocumentUriResolver.INSTANCE.pathToId("/storage/emulated/0/Music/Rock/Song.mp3");
        // t2 and t3 share Tune.mp3 in different folders, and t4 and t5 share artist and title but
        // last 181 s and 240 s.
        TrackIndex index = new TrackIndex(Arrays.asList(
            new M3uCandidate("t1", byPath, "Song.mp3", "content://m/1", "Ana", "Song", 200_000L),
            new M3uCandidate("t2", "f:/music/pop/tune.mp3:7", "Tune.mp3", null, "Cy", "Tune", 100_000L),
            new M3uCandidate("t3", "f:/music/jazz/tune.mp3:8", "Tune.mp3", null, "Di", "Tune", 100_000L),
            new M3uCandidate("t4", "f:/music/a/night.mp3:9", "night-live.mp3", null, "Bo", "Night", 181_000L),
            new M3uCandidate("t5", "f:/music/b/night.mp3:10", "night-demo.mp3", null, "Bo", "Night", 240_000L)));
        // The backslashed ..\Pop\Tune.mp3 resolves to t2 through its folder, and the 182 s #EXTINF
        // picks t4 over t5. The URL and nowhere.mp3 match nothing, which leaves 3 of 5 matched.
        ParsedM3u parsed = M3uParser.INSTANCE.parse("#EXTM3U\n/storage/emulated/0/Music/Rock/Song.mp3\n..\\Pop\\Tune.mp3\n"
            + "#EXTINF:182,Bo - Night\nmissing.mp3\nhttp://radio/stream\nnowhere.mp3\n");
        M3uMatch match = PlaylistMatcher.INSTANCE.matchAll(parsed.getEntries(), index, null);
        List<String> ids = new ArrayList<>();
        for (M3uCandidate candidate : match.getCandidates()) ids.add(candidate.getId());
        assertEquals(Arrays.asList("t1", "t2", "t4"), ids);
        assertEquals(5, match.getTotal());
    }

    @Test
    public void aFileUriKeepsAPlusInItsPath() {
        TrackIndex index = new TrackIndex(Arrays.asList(
            new M3uCandidate("t1", DocumentUriResolver.INSTANCE.pathToId("/storage/emulated/0/Music/A+B/Song 1.mp3"), "Song 1.mp3", null, "Ana", "Song", 200_000L),
            new M3uCandidate("t2", DocumentUriResolver.INSTANCE.pathToId("/storage/emulated/0/Live/A+B/Song 1.mp3"), "Song 1.mp3", null, "Ana", "Song", 200_000L)));
        // %20 is decoded to a space while + stays literal, so the path must equal t1's; t2 differs
        // only by folder.
        ParsedM3u parsed = M3uParser.INSTANCE.parse("#EXTM3U\nfile:///storage/emulated/0/Music/A+B/Song%201.mp3\n");
        M3uMatch match = PlaylistMatcher.INSTANCE.matchAll(parsed.getEntries(), index, null);
        assertEquals(1, match.getMatched());
        assertEquals("t1", match.getCandidates().get(0).getId());
    }
}
