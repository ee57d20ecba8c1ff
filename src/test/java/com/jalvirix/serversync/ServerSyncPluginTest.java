package com.jalvirix.serversync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvitor.app.PageHost;
import com.ixvitor.app.RecordingWebView;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.StandInLibrary;
import stubs.SubsonicServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ServerSyncPluginTest {
    private static JSONObject subsonic(PageHost page) throws Exception {
        return page.call("ServerSync", "status", new JSONObject()).getJSONObject("data").getJSONObject("statuses").getJSONObject("subsonic");
    }

    @Test
    public void statusSyncNowAndDisconnectWithStatusEvents() throws Exception {
        try (SubsonicServer server = new SubsonicServer(new StandInLibrary(ServerTests.LIBRARY), 0)) {
            PageHost page = ServerTests.start();
            ServerTests.online(page.activity());
            JSONObject provider = new JSONObject().put("provider", "subsonic");
            assertEquals("NOT_CONNECTED", page.call("ServerSync", "syncNow", provider).getJSONObject("error").getString("code"));
            assertEquals("NOT_REGISTERED", page.call("ServerSync", "syncNow", new JSONObject().put("provider", "none")).getJSONObject("error").getString("code"));

            page.listen("ServerSync", "serverStatus");
            page.call("ServerSubsonic", "connect",
                new JSONObject().put("baseUrl", server.url()).put("username", "alice").put("password", "secret"));
            long connectedAt = subsonic(page).getLong("lastSyncAt");
            assertTrue(page.call("ServerSync", "syncNow", provider).getJSONObject("data").has("started"));
            // The requested sync runs in the background (in process or as a worker): wait for it.
            for (int i = 0; i < 200 && subsonic(page).getLong("lastSyncAt") == connectedAt; i++) page.idle(50);
            assertTrue(subsonic(page).getLong("lastSyncAt") > connectedAt);
            List<String[]> events = page.events();
            assertTrue(events.stream().anyMatch(e -> e[1].contains("\"syncing\"")));
            assertTrue(events.stream().anyMatch(e -> e[1].contains("\"connected\"")));

            assertEquals(3, subsonic(page).getInt("trackCount"));

            assertTrue(page.call("ServerSync", "disconnect", provider).getJSONObject("data").getBoolean("ok"));
            assertEquals("idle", subsonic(page).getString("status"));
            assertTrue(ServerTests.column(page.activity(), "SELECT id FROM track WHERE server_id = ?", server.url()).isEmpty());
        } finally {
            ServerTests.finish();
        }
    }
}
