/*
 * Drives the ServerEmby plugin only through page calls, against a MediaBrowserServer stub serving
 * ServerTests.LIBRARY. Each test starts a fresh page and registers the provider by hand, and
 * teardown disconnects before closing the stub so no connection or synced rows reach the next
 * test. The tests cover a first connect that syncs tracks and playlists, a repeat pull that finds
 * nothing new, a refused password and a legacy import.
 */
package com.jalvirix.server.emby;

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
public class ServerEmbyPluginTest {
    private MediaBrowserServer server;
    private PageHost page;

    @Before
    public void start() throws Exception {
        server = new MediaBrowserServer(new StandInLibrary(ServerTests.LIBRARY), true, 0);
        page = ServerTests.start();
        // androidx.startup runs once per process; a test is a new app start in the same one.
        new EmbyInitializer().registerProvider(page.activity());
    }

    @After
    public void stop() throws Exception {
        // Disconnect runs while the stub is still open; the server is closed only afterwards.
        page.call("ServerEmby", "disconnect", new JSONObject());
        server.close();
        ServerTests.finish();
    }

    private JSONObject connect(String password) throws Exception {
        // The stub accepts alice with secret as the good login; the helper returns the reply's
        // data object.
        return page.call("ServerEmby", "connect",
            new JSONObject().put("baseUrl", server.url()).put("username", "alice").put("password", password)).getJSONObject("data");
    }

    @Test
    public void connectSyncsTheLibrarySkipsItUnchangedAndTheProfileAndServerTestFollow() throws Exception {
        // The reported count of 3 matches the three rows that then appear under this server's id.
        assertEquals(3, connect("secret").getInt("count"));
        assertEquals(3, column(page.activity(), "SELECT id FROM track WHERE server_id = ?", server.url()).size());
        assertEquals(2, column(page.activity(), "SELECT i.user_key FROM playlist_item i JOIN playlist p ON p.id = i.playlist_id WHERE p.server_id = ?", server.url()).size());
        assertEquals("alice", page.call("ServerEmby", "profile", new JSONObject()).getJSONObject("data").getJSONObject("server").getString("username"));
        assertEquals("Home", page.call("ServerEmby", "test", new JSONObject()).getJSONObject("data").getString("serverName"));
        SyncResult again = ServerTests.pull("emby", SyncTrigger.FOREGROUND);
        // A failed pull is not a Success, so the cast throws and the test fails with the result
        // printed.
        assertTrue(again.toString(), ((SyncResult.Success) again).getOutcome() instanceof SyncOutcome.Unchanged);

        page.call("ServerEmby", "disconnect", new JSONObject());
        // Disconnect deletes the tracks synced from this server.
        assertTrue(column(page.activity(), "SELECT id FROM track WHERE server_id = ?", server.url()).isEmpty());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        JSONObject data = connect("wrong");
        // A wrong password comes back as data with ok false and error auth_error, not as a failed
        // call.
        assertFalse(data.getBoolean("ok"));
        assertEquals("auth_error", data.getString("error"));
    }

    @Test
    public void aLegacyConnectionIsImported() throws Exception {
        // The import carries a token instead of a password, and profile then reports the imported
        // userId u1.
        JSONObject profile = new JSONObject().put("baseUrl", server.url()).put("username", "alice").put("userId", "u1");
        assertTrue(page.call("ServerEmby", "importLegacy", new JSONObject().put("profile", profile)
            .put("secrets", new JSONObject().put("token", "t"))).getJSONObject("data").getBoolean("ok"));
        assertEquals("u1", page.call("ServerEmby", "profile", new JSONObject()).getJSONObject("data").getJSONObject("server").getString("userId"));
    }
}
