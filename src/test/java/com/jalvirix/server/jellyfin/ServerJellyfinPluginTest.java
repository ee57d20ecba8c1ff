/*
 * Drives the ServerJellyfin plugin against a MediaBrowserServer stub whose StandInLibrary the
 * tests keep, so they can change what the stub serves and read back what the app sent to it. Each
 * test starts a page, registers the provider by hand and connects as alice. Teardown disconnects
 * before closing the stub so no state reaches the next test. The tests trace synced rows in SQL,
 * push a local rating upstream through the pending queue, refuse a short listing, and cover
 * profile, test, disconnect and legacy import.
 */
package com.jalvirix.server.jellyfin;

import static com.jalvirix.serversync.ServerTests.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvitor.app.PageHost;
import com.ixvitor.app.RecordingWebView;
import com.jalvirix.serversync.ServerTests;
import com.jalvirix.serversync.SyncError;
import com.jalvirix.serversync.SyncOutcome;
import com.jalvirix.serversync.SyncResult;
import com.jalvirix.serversync.SyncTrigger;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.MediaBrowserServer;
import stubs.StandInLibrary;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ServerJellyfinPluginTest {
    private StandInLibrary library;
    private MediaBrowserServer server;
    private PageHost page;

    @Before
    public void start() throws Exception {
        library = new StandInLibrary(ServerTests.LIBRARY);
        // Unlike the Emby test, the second constructor argument here is false.
        server = new MediaBrowserServer(library, false, 0);
        page = ServerTests.start();
        // androidx.startup runs once per process; a test is a new app start in the same one.
        new JellyfinInitializer().registerProvider(page.activity());
    }

    @After
    public void stop() throws Exception {
        page.call("ServerJellyfin", "disconnect", new JSONObject());
        server.close();
        ServerTests.finish();
    }

    private JSONObject connect(String password) throws Exception {
        return page.call("ServerJellyfin", "connect",
            new JSONObject().put("baseUrl", server.url()).put("username", "alice").put("password", password)).getJSONObject("data");
    }

    @Test
    public void connectSyncsTheLibraryAndARatingReachesTheServer() throws Exception {
        assertEquals(3, connect("secret").getInt("count"));
        // Ordering by title in SQL keeps the comparison independent of insertion order.
        assertEquals(Arrays.asList("First Light", "Night Drive", "Second Wind"), column(page.activity(), "SELECT title FROM track WHERE server_id = ? ORDER BY title", server.url()));
        assertEquals(2, column(page.activity(), "SELECT i.user_key FROM playlist_item i JOIN playlist p ON p.id = i.playlist_id WHERE p.server_id = ?", server.url()).size());
        // Exactly one track arrives with a user rating, and its value is 3.
        assertEquals(Arrays.asList("3"), column(page.activity(), "SELECT u.rating FROM track_user u JOIN track t ON t.user_key = u.user_key WHERE t.server_id = ?", server.url()));

        // Maps the server's song s2 to its local track id, which the rating call needs.
        String id = column(page.activity(), "SELECT id FROM track WHERE remote_id = 's2' AND server_id = ?", server.url()).get(0);
        ServerTests.rate(page.activity(), id, 5);
        // Draining sends the queued rating, after which the stub's copy of s2 holds 5.
        ServerTests.drain(page.activity());
        assertEquals(5, library.song("s2").getInt("rating"));

        SyncResult again = ServerTests.pull("jellyfin", SyncTrigger.FOREGROUND);
        // Even with the rating already sent upstream, the repeat pull reports Unchanged.
        assertTrue(again.toString(), ((SyncResult.Success) again).getOutcome() instanceof SyncOutcome.Unchanged);
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        JSONObject data = connect("wrong");
        assertFalse(data.getBoolean("ok"));
        assertEquals("auth_error", data.getString("error"));
        // A refused login saves nothing, so profile returns a null server.
        assertTrue(page.call("ServerJellyfin", "profile", new JSONObject()).getJSONObject("data").isNull("server"));
    }

    @Test
    public void aListingShorterThanTheServersCountIsRefusedAsIncomplete() throws Exception {
        connect("secret");
        // With one item hidden, the listing is one shorter than the count the stub reports.
        server.hiddenItems = 1;
        SyncResult pull = ServerTests.pull("jellyfin", SyncTrigger.MANUAL);
        assertEquals(SyncError.Code.INCOMPLETE, ((SyncResult.Failure) pull).getError().getCode());
        // The refused pull keeps all three local tracks rather than deleting the hidden one.
        assertEquals(3, column(page.activity(), "SELECT id FROM track WHERE server_id = ?", server.url()).size());
    }

    @Test
    public void profileTestDisconnectAndLegacyImport() throws Exception {
        connect("secret");
        JSONObject session = page.call("ServerJellyfin", "profile", new JSONObject()).getJSONObject("data");
        // tokenOk confirms the session that connect stored.
        assertTrue(session.getBoolean("tokenOk"));
        JSONObject tested = page.call("ServerJellyfin", "test", new JSONObject()).getJSONObject("data");
        assertEquals("Home", tested.getString("serverName"));
        page.call("ServerJellyfin", "disconnect", new JSONObject());
        // Disconnect empties this server's tracks before the import below.
        assertTrue(column(page.activity(), "SELECT id FROM track WHERE server_id = ?", server.url()).isEmpty());

        JSONObject profile = new JSONObject().put("baseUrl", server.url()).put("userId", "u1").put("username", "alice");
        JSONObject imported = page.call("ServerJellyfin", "importLegacy",
            new JSONObject().put("profile", profile).put("secrets", new JSONObject().put("token", "t"))).getJSONObject("data");
        assertTrue(imported.getBoolean("ok"));
        // test then contacts the stub with that stored token and reports ok false.
        assertFalse(page.call("ServerJellyfin", "test", new JSONObject()).getJSONObject("data").getBoolean("ok"));
    }
}
