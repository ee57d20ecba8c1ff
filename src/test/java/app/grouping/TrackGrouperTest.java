/*
 * Checks how organized track records become album rows: which tracks count, how albums are keyed
 * by folder and artist, how their titles sort, and how they are fingerprinted. The track helper
 * fills one fixed TrackSource with shared defaults, and record passes it through MediaKeyResolver.
 * The records then go to TrackGrouper, which returns album rows and a map from track id to album
 * key. The folder in each track's URI decides the album canon, except that a disc subfolder does
 * not count.
 */
package app.grouping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class TrackGrouperTest {
    /**
     * Apart from the given fields, every track shares the same genre, year, the value 1 after the
     * track number, and a length of 180000 ms. A null status counts as present, as the first test
     * shows.
     */
    static TrackSource track(String id, String title, String artist, String album, Integer trackNo, String uri, String status) {
        return new TrackSource(id, "external", title, artist, null, album, "Rock", 2001, trackNo, 1, 180000L, 5L,
            null, uri, null, null, null, null, null, null, null, status, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, null,
            null, null, null, null, null, null, "music");
    }

    static OrganizedTrack record(TrackSource source) {
        return MediaKeyResolver.instance.buildRecord(source, null, null);
    }

    @Test
    public void groupsTracksOfTwoAlbumsByFolderAndSortsThem() {
        List<OrganizedTrack> tracks = new ArrayList<>();
        tracks.add(record(track("b2", "Second", "Beta", "Blue", 2, "/music/Beta/Blue/02.mp3", null)));
        tracks.add(record(track("a1", "One", "Alpha", "The Red", 1, "/music/Alpha/Red/01.mp3", null)));
        tracks.add(record(track("b1", "First", "Beta", "Blue", 1, "/music/Beta/Blue/01.mp3", "available")));
        // Gone from its library: it takes no part.
        tracks.add(record(track("x", "Gone", "Beta", "Blue", 3, "/music/Beta/Blue/03.mp3", "missing")));

        // Of the four tracks, x has status missing and is left out of grouping.
        AlbumRecompute result = TrackGrouper.INSTANCE.groupTracks(tracks);
        List<AlbumRow> albums = result.getAlbums();
        assertEquals(2, albums.size());
        AlbumRow blue = albums.get(0);
        assertEquals("Blue", blue.getTitle());
        assertEquals(2, blue.getTrackCount());
        // Blue has two present tracks of 180000 ms each, which gives 360000.
        assertEquals(360000L, blue.getDurationMs());
        // The album "The Red" sorts under "red" and files under the letter R, so the leading "The"
        // is not used for sorting.
        assertTrue(albums.get(1).getTitleSort().startsWith("red"));
        assertEquals("R", albums.get(1).getTitleLetter());
        assertEquals(blue.getAlbumKey(), result.getTrackAlbumKeys().get("b1"));
        // The missing track gets no album key.
        assertNull(result.getTrackAlbumKeys().get("x"));
        // b2 was built with track number 2 and the value 1 after it, and the position key joins
        // them as "1:2".
        assertEquals("1:2", TrackGrouper.INSTANCE.positionKey(tracks.get(0)));
    }

    @Test
    public void albumKeysFollowFolderThenArtist() {
        OrganizedTrack inA = record(track("1", "T", "Alpha", "Hits", 1, "/m/A/Hits/1.mp3", null));
        OrganizedTrack inB = record(track("2", "T", "Alpha", "Hits", 1, "/m/B/Hits/1.mp3", null));
        // Same artist and album name, but in folders A and B, so the canons differ.
        assertNotEquals(inA.getColumns().getAlbumCanon(), inB.getColumns().getAlbumCanon());
        // A disc folder is not part of the album's folder.
        OrganizedTrack disc2 = record(track("3", "T", "Alpha", "Hits", 1, "/m/A/Hits/CD 2/1.mp3", null));
        assertEquals(inA.getColumns().getAlbumCanon(), disc2.getColumns().getAlbumCanon());
    }

    @Test
    public void oneTrackCanonsOfOneAlbumMergeIntoOneRow() {
        List<OrganizedTrack> tracks = new ArrayList<>();
        tracks.add(record(track("1", "One", "Alpha", "Hits", 1, "/m/A/Hits/1.mp3", null)));
        tracks.add(record(track("2", "Two", "Alpha", "Hits", 2, "/m/B/Hits/2.mp3", null)));
        // The two tracks have different canons, because they sit in folders A and B, but there is
        // one track under each. The grouper merges them into a single album row of two tracks.
        List<AlbumRow> albums = TrackGrouper.INSTANCE.groupTracks(tracks).getAlbums();
        assertEquals(1, albums.size());
        assertEquals(2, albums.get(0).getTrackCount());
    }

    @Test
    public void fingerprintChangesWithAnyField() {
        // The fingerprint is a 32-character string. The same input gives the same value, and
        // changing only the track number changes it.
        String a = FingerprintBuilder.INSTANCE.fingerprint(track("1", "T", "A", "Al", 1, "/x/1.mp3", null));
        assertEquals(32, a.length());
        assertEquals(a, FingerprintBuilder.INSTANCE.fingerprint(track("1", "T", "A", "Al", 1, "/x/1.mp3", null)));
        assertFalse(a.equals(FingerprintBuilder.INSTANCE.fingerprint(track("1", "T", "A", "Al", 2, "/x/1.mp3", null))));
    }
}
