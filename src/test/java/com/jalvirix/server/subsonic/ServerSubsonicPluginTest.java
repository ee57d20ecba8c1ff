/*
 * Drives the ServerSubsonic plugin against a SubsonicServer stub backed by a StandInLibrary that
 * the tests edit between calls. Connect syncs tracks, playlists and ratings into the local tables,
 * which the tests read both in SQL through ServerTests.column and as the page sees them through
 * LibraryDb. Local ratings and plays go into the pending_op queue and reach the stub when
 * ServerTests.drain runs. The tests also cover refused logins, the folder choice that stops a
 * first sync, legacy import, and pulls refused as incomplete. Each test connects at most once, and
 * teardown disconnects so the app's process-wide state starts empty for the next.
 */
package com.jalvirix.server.subsonic;

import static com.jalvirix.serversync.ServerTests.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvitor.app.PageHost;
import com.ixvitor.app.RecordingWebView;
import com.jalvirix.serversync.ServerTests;
import com.jalvirix.serversync.SyncOutcome;
import com.jalvirix.serversync.SyncResult;
import com.jalvirix.serversync.SyncTrigger;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.StandInLibrary;
import stubs.SubsonicServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ServerSubsonicPluginTest {
    /**
     * Held so tests can add or remove songs and read back ratings and play counts the app sent.
     */
    private StandInLibrary library;
    private SubsonicServer server;
    private PageHost page;

    @Before
    public void start() throws Exception {
        library = new StandInLibrary(ServerTests.LIBRARY);
        server = new SubsonicServer(library, 0);
        page = ServerTests.start();
    }

    /** The app's state outlives a test in this process (its singletons), so each test disconnects. */
    @After
    public void stop() throws Exception {
        page.call("ServerSubsonic", "disconnect", new JSONObject());
        server.close();
        ServerTests.finish();
    }

    private JSONObject login(String password) throws Exception {
        // Builds the argument object shared by connect and test; alice with secret is the login
        // the stub accepts.
        return new JSONObject().put("baseUrl", server.url()).put("username", "alice").put("password", password);
    }

    private String id(String song) {
        // Builds the local track id for a song on this server, for example
        // remote:subsonic:<url>:s2, which the rating and scrobble calls take.
        return "remote:subsonic:" + server.url() + ":" + song;
    }

    @Test
    public void connectSyncsTracksPlaylistsAndRatingsThenSkipsAnUnchangedServer() throws Exception {
        JSONObject data = page.call("ServerSubsonic", "connect", login("secret")).getJSONObject("data");
        assertEquals(3, data.getInt("count"));
        // Ordering by id gives the albums of the three library songs as Dawn, Dawn, Dusk.
        assertEquals(Arrays.asList("Dawn", "Dawn", "Dusk"), column(page.activity(), "SELECT album FROM track WHERE server_id = ? ORDER BY id", server.url()));
        // Playlist items are keyed r:<url>:<song> and come out in playlist order, s3 before s1.
        assertEquals(Arrays.asList("r:" + server.url() + ":s3", "r:" + server.url() + ":s1"),
            column(page.activity(), "SELECT i.user_key FROM playlist_item i JOIN playlist p ON p.id = i.playlist_id WHERE p.server_id = ? ORDER BY i.position", server.url()));
        // Exactly one track carries a user rating, and its value is 3.
        assertEquals(Arrays.asList("3"), column(page.activity(), "SELECT u.rating FROM track_user u JOIN track t ON t.user_key = u.user_key WHERE t.server_id = ?", server.url()));
        // The page reads them through LibraryDb.
        JSONArray songs = page.call("LibraryDb", "songs", new JSONObject().put("sort", "title")).getJSONObject("data").getJSONArray("items");
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < songs.length(); i++) {
            // Only rows whose remoteServerId is this stub's url are kept, so the title list holds
            // just the synced tracks.
            if (server.url().equals(songs.getJSONObject(i).optString("remoteServerId"))) titles.add(songs.getJSONObject(i).getString("title"));
        }
        assertEquals(Arrays.asList("First Light", "Night Drive", "Second Wind"), titles);
        JSONArray playlists = page.call("LibraryDb", "playlists", new JSONObject()).getJSONObject("data").getJSONArray("items");
        boolean mix = false;
        for (int i = 0; i < playlists.length(); i++) {
            JSONObject p = playlists.getJSONObject(i);
            // The flag is OR-ed over every playlist, so any one matching Mix with two tracks on
            // this server is enough.
            mix |= server.url().equals(p.optString("serverId")) && p.getString("name").equals("Mix") && p.getInt("trackCount") == 2;
        }
        assertTrue(mix);

        SyncResult again = ServerTests.pull("subsonic", SyncTrigger.FOREGROUND);
        assertTrue(again.toString(), ((SyncResult.Success) again).getOutcome() instanceof SyncOutcome.Unchanged);

        // Adding a fourth song, s4, changes the server's listing, so the next pull must commit.
        library.songs.add(new JSONObject().put("id", "s4").put("title", "Late").put("album", "Late").put("created", "2025-01-01T00:00:00Z"));
        SyncResult changed = ServerTests.pull("subsonic", SyncTrigger.FOREGROUND);
        assertTrue(changed.toString(), ((SyncResult.Success) changed).getOutcome() instanceof SyncOutcome.Committed);
        // The committed pull adds exactly the one new track, giving 4.
        assertEquals(4, column(page.activity(), "SELECT id FROM track WHERE server_id = ?", server.url()).size());
    }

    @Test
    public void sameTitledAlbumsOfTwoArtistsStayApartByTheirServerAlbumIds() throws Exception {
        // Both new songs share the album title Greatest Hits but name different artists.
        library.songs.add(new JSONObject().put("id", "s4").put("title", "One").put("artist", "Aurora").put("album", "Greatest Hits"));
        library.songs.add(new JSONObject().put("id", "s5").put("title", "Two").put("artist", "Low Tide").put("album", "Greatest Hits"));
        page.call("ServerSubsonic", "connect", login("secret"));
        // Each song keeps the album id the stub gave it, al-3 and al-4, rather than sharing one
        // local album.
        assertEquals(Arrays.asList("al-3", "al-4"), column(page.activity(),
            "SELECT remote_album_id FROM track WHERE server_id = ? AND album = ? ORDER BY id", server.url(), "Greatest Hits"));
        JSONArray albums = page.call("LibraryDb", "albums", new JSONObject()).getJSONObject("data").getJSONArray("items");
        int hits = 0;
        for (int i = 0; i < albums.length(); i++) {
            JSONObject a = albums.getJSONObject(i);
            // Counts albums titled Greatest Hits with one track and a single artist; two such
            // albums means the titles were not merged.
            if (a.getString("title").equals("Greatest Hits") && a.getInt("trackCount") == 1 && !a.getBoolean("multipleArtists")) hits++;
        }
        assertEquals(2, hits);
    }

    @Test
    public void aWrongPasswordIsRefusedAndNothingIsSaved() throws Exception {
        JSONObject reply = page.call("ServerSubsonic", "connect", login("wrong"));
        // Unlike connect in the other providers, a wrong password here fails the whole call with
        // error code auth_error.
        assertFalse(reply.getBoolean("success"));
        assertEquals("auth_error", reply.getJSONObject("error").getString("code"));
        // No profile is saved after the refusal.
        assertTrue(page.call("ServerSubsonic", "profile", new JSONObject()).getJSONObject("data").isNull("profile"));
    }

    @Test
    public void aRatingAndAPlayMadeInTheAppReachTheServer() throws Exception {
        page.call("ServerSubsonic", "connect", login("secret"));
        ServerTests.rate(page.activity(), id("s2"), 4);
        // PendingOps is built directly over the test store so a scrobble can be queued the way the
        // app would.
        app.sync.PendingOps plays = new app.sync.PendingOps(ServerTests.store(page.activity()), null, 2, null);
        // The scrobble is enqueued through offMain rather than on the main thread.
        ServerTests.offMain(() -> plays.enqueueScrobble(id("s3"), 1700000000000L));
        ServerTests.drain(page.activity());
        assertEquals(4, library.song("s2").getInt("rating"));
        assertEquals(1, library.song("s3").getInt("plays"));
        // After a successful drain no op for this server remains queued.
        assertTrue(column(page.activity(), "SELECT id FROM pending_op WHERE server_id = ?", server.url()).isEmpty());
    }

    @Test
    public void musicFoldersAreChosenBeforeTheFirstSync() throws Exception {
        // With two music folders on the server, connect stops before syncing and returns choosing
        // with a pendingId.
        server.musicFolders.put(new JSONObject().put("id", "1").put("name", "Music")).put(new JSONObject().put("id", "2").put("name", "Books"));
        JSONObject choosing = page.call("ServerSubsonic", "connect", login("secret")).getJSONObject("data");
        assertTrue(choosing.getBoolean("choosing"));
        assertTrue(page.call("ServerSubsonic", "cancelChoice", new JSONObject().put("pendingId", choosing.getString("pendingId"))).getBoolean("success"));
        // Once cancelled, the pendingId is no longer valid, so choosing folders with it fails.
        assertFalse(page.call("ServerSubsonic", "chooseFolders", new JSONObject().put("pendingId", choosing.getString("pendingId")).put("musicFolderId", "1")).getBoolean("success"));

        // A fresh connect is needed, which issues a new pendingId.
        String pendingId = page.call("ServerSubsonic", "connect", login("secret")).getJSONObject("data").getString("pendingId");
        JSONObject chosen = page.call("ServerSubsonic", "chooseFolders", new JSONObject().put("pendingId", pendingId).put("musicFolderId", "1")).getJSONObject("data");
        // The chosen folder id is saved in the profile.
        assertEquals("1", chosen.getJSONObject("profile").getString("musicFolderId"));
        JSONArray folders = page.call("ServerSubsonic", "listFolders", new JSONObject()).getJSONObject("data").getJSONArray("folders");
        // listFolders returns both folders offered by the server.
        assertEquals(2, folders.length());
    }

    @Test
    public void testProfileResyncAndDisconnect() throws Exception {
        // test checks credentials without connecting; the stub reports version 1.0.
        JSONObject tested = page.call("ServerSubsonic", "test", login("secret")).getJSONObject("data");
        assertTrue(tested.getBoolean("ok"));
        assertEquals("1.0", tested.getString("serverVersion"));
        page.call("ServerSubsonic", "connect", login("secret"));
        assertEquals(server.url(), page.call("ServerSubsonic", "profile", new JSONObject()).getJSONObject("data").getJSONObject("profile").getString("baseUrl"));
        assertEquals(3, page.call("ServerSubsonic", "resync", new JSONObject()).getJSONObject("data").getInt("count"));
        // No audiobook folder was chosen, so the audiobook list is empty.
        assertEquals(0, page.call("ServerSubsonic", "audiobookTracks", new JSONObject()).getJSONObject("data").getJSONArray("songs").length());

        assertTrue(page.call("ServerSubsonic", "disconnect", new JSONObject()).getJSONObject("data").getBoolean("ok"));
        assertTrue(column(page.activity(), "SELECT id FROM track WHERE server_id = ?", server.url()).isEmpty());
        // Disconnect removes both the synced tracks and the saved profile.
        assertTrue(page.call("ServerSubsonic", "profile", new JSONObject()).getJSONObject("data").isNull("profile"));
    }

    @Test
    public void aLegacyProfileIsImportedWithItsPasswordAndSynced() throws Exception {
        ServerTests.online(page.activity());
        JSONObject profile = new JSONObject().put("baseUrl", server.url()).put("username", "alice");
        JSONObject reply = page.call("ServerSubsonic", "importLegacy",
            new JSONObject().put("profile", profile).put("secrets", new JSONObject().put("password", "secret")));
        assertTrue(reply.getJSONObject("data").getBoolean("ok"));
        assertEquals("alice", page.call("ServerSubsonic", "profile", new JSONObject()).getJSONObject("data").getJSONObject("profile").getString("username"));
        // A profile never synced is due: the import starts its first pull.
        for (int i = 0; i < 100 && column(page.activity(), "SELECT id FROM track WHERE server_id = ?", server.url()).size() < 3; i++) page.idle(50);
        assertEquals(3, column(page.activity(), "SELECT id FROM track WHERE server_id = ?", server.url()).size());
    }

    @Test
    public void aServerRefusalDropsAnOpAndAnUnreachableServerKeepsItForARetry() throws Exception {
        page.call("ServerSubsonic", "connect", login("secret"));
        // Removing s2 from the library makes the server refuse a rating for it.
        library.songs.remove(library.song("s2"));
        ServerTests.rate(page.activity(), id("s2"), 2);
        ServerTests.drain(page.activity());
        // The refused rating is dropped from the queue rather than kept.
        assertTrue(column(page.activity(), "SELECT id FROM pending_op WHERE server_id = ?", server.url()).isEmpty());

        // With the stub closed, the next rating cannot reach the server.
        server.close();
        ServerTests.rate(page.activity(), id("s1"), 5);
        ServerTests.drain(page.activity());
        // The unreachable op stays queued with one recorded attempt for a later retry.
        assertEquals(Arrays.asList("1"), column(page.activity(), "SELECT attempts FROM pending_op WHERE server_id = ?", server.url()));
    }

    @Test
    public void aPullFarShorterThanTheLastOneIsRefusedAsIncomplete() throws Exception {
        // 200 extra songs plus the three library songs give 203 on connect.
        for (int i = 0; i < 200; i++) {
            library.songs.add(new JSONObject().put("id", "x" + i).put("title", "Song " + i).put("album", "Many").put("created", "2024-03-01T00:00:00Z"));
        }
        assertEquals(203, page.call("ServerSubsonic", "connect", login("secret")).getJSONObject("data").getInt("count"));
        // Clearing indices 3 to 202 removes the 200 extras; adding one new song leaves 4 on the
        // server against 203 last time.
        library.songs.subList(3, 203).clear();
        library.songs.add(new JSONObject().put("id", "new").put("title", "New").put("album", "New").put("created", "2025-01-01T00:00:00Z"));
        SyncResult pull = ServerTests.pull("subsonic", SyncTrigger.FOREGROUND);
        assertEquals(com.jalvirix.serversync.SyncError.Code.INCOMPLETE, ((SyncResult.Failure) pull).getError().getCode());
        // The refused pull keeps all 203 local tracks.
        assertEquals(203, column(page.activity(), "SELECT id FROM track WHERE server_id = ?", server.url()).size());
    }

    @Test
    public void anAudiobookFolderIsSyncedAsBooksAndThePageIsTold() throws Exception {
        server.musicFolders.put(new JSONObject().put("id", "1").put("name", "Music")).put(new JSONObject().put("id", "2").put("name", "Books"));
        // Song b1 sits in folder 2, which the choice below names as the audiobook folder.
        library.songs.add(new JSONObject().put("id", "b1").put("title", "Chapter One").put("album", "A Long Book").put("artist", "Reader")
            .put("folder", "2").put("track", 1).put("duration", 1200).put("created", "2024-05-01T00:00:00Z"));
        // Listening starts before connect so the event fired during the sync is recorded.
        page.listen("ServerSubsonic", "audiobooksChanged");
        String pendingId = page.call("ServerSubsonic", "connect", login("secret")).getJSONObject("data").getString("pendingId");
        JSONObject chosen = page.call("ServerSubsonic", "chooseFolders", new JSONObject().put("pendingId", pendingId)
            .put("musicFolderId", "1").put("audiobookFolderId", "2")).getJSONObject("data");
        // The count of 3 covers the music folder's songs and leaves out the audiobook chapter.
        assertEquals(3, chosen.getInt("count"));
        JSONArray books = page.call("ServerSubsonic", "audiobookTracks", new JSONObject()).getJSONObject("data").getJSONArray("songs");
        assertEquals(1, books.length());
        assertEquals("Chapter One", books.getJSONObject(0).getString("title"));
        // Idling gives the event time to reach the page before the events are checked.
        page.idle(100);
        // e[0] is the plugin-qualified event name.
        assertTrue(page.events().stream().anyMatch(e -> e[0].equals("ServerSubsonic.audiobooksChanged")));
    }
}
