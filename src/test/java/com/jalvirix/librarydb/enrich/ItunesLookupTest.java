/*
 * Checks ItunesLookupCache's album and song lookups against one local iTunes Search server shared
 * by the whole class, started in start and reached through the npod.itunes.url property. The cover
 * step is replaced by a lambda that records each artwork url and answers a made-up hash, so the
 * test can count how many artwork downloads the cache makes and see that a repeated lookup is
 * served from the cache.
 */
package com.jalvirix.librarydb.enrich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.net.HttpTextFetcher;
import app.net.RateLimiter;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.ItunesSearchServer;

public class ItunesLookupTest {
    private static ItunesSearchServer itunes;

    @BeforeClass
    public static void start() throws Exception {
        itunes = new ItunesSearchServer();
        itunes.addAlbum("The Beta Band", "Blue", "Rock", new byte[]{1, 2, 3});
        itunes.addAlbum("Queensryche", "Empire", "Metal", new byte[]{4});
        itunes.addSong("Beta", "Blue", "First", "Rock");
        System.setProperty("npod.itunes.url", itunes.url());
    }

    @AfterClass
    public static void stop() {
        itunes.close();
        System.clearProperty("npod.itunes.url");
    }

    @Test
    public void findsCoverAndGenreOfAnAlbumOnceThenFromTheCache() throws Exception {
        List<String> fetched = new ArrayList<>();
        // The lambda replaces the artwork download: its first call answers cover-1, a second would
        // answer cover-2.
        ItunesLookupCache cache = new ItunesLookupCache(
            new HttpTextFetcher(15000),
            url -> { fetched.add(url); return "cover-" + fetched.size(); },
            new RateLimiter(0, 0L, null, null, 15, null), 100);
        // The query artist Beta Band finds the album listed under The Beta Band.
        ItunesLookupCache.AlbumInfo blue = cache.lookupAlbum("Blue", "Beta Band", true, () -> false);
        assertEquals("Rock", blue.getGenre());
        assertEquals("cover-1", blue.getCoverHash());
        // The 100x100 artwork is asked for at 1000x1000.
        assertEquals(itunes.url() + "/art/1000x1000bb/a0.jpg", fetched.get(0));
        assertEquals("cover-1", cache.lookupAlbum("Blue", "Beta Band", true, () -> false).getCoverHash());
        // The repeated lookup was served from the cache: still only one artwork url fetched.
        assertEquals(1, fetched.size());
        // Short artist names must match whole: "Queen" is not "Queensryche".
        assertNull(cache.lookupAlbum("Empire", "Queen", true, () -> false));
        // Song lookup matches the artist regardless of case: beta finds Beta.
        assertEquals("Blue", cache.lookupSong("First", "beta", () -> false).getAlbum());
        assertNull(cache.lookupSong("First", "Other", () -> false));
    }
}
