/*
 * Exercises the ServerSync plugin, which reports status for each registered provider and starts or
 * drops their syncs. The first test follows the subsonic provider from not connected through
 * connect, a requested background sync that raises lastSyncAt and sends status events, and
 * disconnect back to idle. The second imports a jellyfin connection that has never synced, shows
 * the import alone pulls nothing, then moves the process lifecycle back to the foreground and
 * waits for the due pull. Each test closes its stub through try-with-resources and calls
 * ServerTests.finish in finally, because there is no @After.
 */
package com.jalvirix.serversync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.ixvitor.app.PageHost;
import com.ixvitor.app.RecordingWebView;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.MediaBrowserServer;
import stubs.StandInLibrary;
import stubs.SubsonicServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ServerSyncPluginTest {
    private static JSONObject subsonic(PageHost page) throws Exception {
        // Returns the subsonic entry of the status map, which carries lastSyncAt, trackCount and
        // status.
        return page.call("ServerSync", "status", new JSONObject()).getJSONObject("data").getJSONObject("statuses").getJSONObject("subsonic");
    }

    @Test
    public void statusSyncNowAndDisconnectWithStatusEvents() throws Exception {
        try (SubsonicServer server = new SubsonicServer(new StandInLibrary(ServerTests.LIBRARY), 0)) {
            PageHost page = ServerTests.start();
            ServerTests.online(page.activity());
            JSONObject provider = new JSONObject().put("provider", "subsonic");
            // syncNow distinguishes a known provider with no connection from a provider name that
            // was never registered.
            assertEquals("NOT_CONNECTED", page.call("ServerSync", "syncNow", provider).getJSONObject("error").getString("code"));
            assertEquals("NOT_REGISTERED", page.call("ServerSync", "syncNow", new JSONObject().put("provider", "none")).getJSONObject("error").getString("code"));

            // Listening begins before connect so the status events of every sync are recorded.
            page.listen("ServerSync", "serverStatus");
            page.call("ServerSubsonic", "connect",
                new JSONObject().put("baseUrl", server.url()).put("username", "alice").put("password", "secret"));
            // connect already synced once, so this timestamp is the baseline the requested sync
            // must pass.
            long connectedAt = subsonic(page).getLong("lastSyncAt");
            // syncNow only reports that the sync started; the result is observed through status
            // below.
            assertTrue(page.call("ServerSync", "syncNow", provider).getJSONObject("data").has("started"));
            // The requested sync runs in the background (in process or as a worker): wait for it.
            for (int i = 0; i < 200 && subsonic(page).getLong("lastSyncAt") == connectedAt; i++) page.idle(50);
            assertTrue(subsonic(page).getLong("lastSyncAt") > connectedAt);
            List<String[]> events = page.events();
            // Event payloads are matched as raw text for the quoted status values.
            assertTrue(events.stream().anyMatch(e -> e[1].contains("\"syncing\"")));
            assertTrue(events.stream().anyMatch(e -> e[1].contains("\"connected\"")));

            // The status carries the same three-track count the connect synced.
            assertEquals(3, subsonic(page).getInt("trackCount"));

            assertTrue(page.call("ServerSync", "disconnect", provider).getJSONObject("data").getBoolean("ok"));
            // After disconnect through ServerSync, the provider's status is idle and its tracks
            // are deleted.
            assertEquals("idle", subsonic(page).getString("status"));
            assertTrue(ServerTests.column(page.activity(), "SELECT id FROM track WHERE server_id = ?", server.url()).isEmpty());
        } finally {
            // finish runs even when an assertion fails, so the next test does not inherit this
            // one's state.
            ServerTests.finish();
        }
    }

    @Test
    public void comingToTheForegroundPullsAServerThatIsDue() throws Exception {
        try (MediaBrowserServer server = new MediaBrowserServer(new StandInLibrary(ServerTests.LIBRARY), false, 0)) {
            PageHost page = ServerTests.start();
            // The provider is registered by hand here too, as in the per-provider tests.
            new com.jalvirix.server.jellyfin.JellyfinInitializer().registerProvider(page.activity());
            ServerTests.online(page.activity());
            // A connection carried over from the old app: never synced, so due; importing starts nothing.
            java.net.HttpURLConnection login = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/Users/AuthenticateByName").openConnection();
            login.setRequestMethod("POST");
            login.setDoOutput(true);
            login.getOutputStream().write("{\"Username\":\"alice\",\"Pw\":\"secret\"}".getBytes("UTF-8"));
            String token = new JSONObject(new String(login.getInputStream().readAllBytes(), "UTF-8")).getString("AccessToken");
            page.call("ServerJellyfin", "importLegacy", new JSONObject()
                .put("profile", new JSONObject().put("baseUrl", server.url()).put("userId", "u1").put("username", "alice"))
                .put("secrets", new JSONObject().put("token", token)));
            page.idle(300);
            // After idling, no tracks exist, confirming the import started no pull.
            assertTrue(ServerTests.column(page.activity(), "SELECT id FROM track WHERE server_id = ?", server.url()).isEmpty());

            // Casting to LifecycleRegistry lets the test fire process lifecycle events directly.
            LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            // Stopping and then starting the process counts as coming to the foreground, which
            // should pull the due server.
            process.handleLifecycleEvent(Lifecycle.Event.ON_START);
            // Polls up to 100 rounds of page.idle(50), stopping once the three tracks are present.
            for (int i = 0; i < 100 && ServerTests.column(page.activity(), "SELECT id FROM track WHERE server_id = ?", server.url()).size() < 3; i++) page.idle(50);
            assertEquals(3, ServerTests.column(page.activity(), "SELECT id FROM track WHERE server_id = ?", server.url()).size());
            // Disconnecting here clears the connection, because this class has no @After to do it.
            page.call("ServerJellyfin", "disconnect", new JSONObject());
        } finally {
            ServerTests.finish();
        }
    }
}
