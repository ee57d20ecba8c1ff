/*
 * Drives the LibraryDb plugin through a PageHost the way a page would, running one remote sync
 * cycle end to end. A sync begins and returns a token, staging sends tracks and playlists under
 * that token, and commit writes them with a fingerprint. The committed state and tracks are then
 * read back. A second begin commits with nothing staged, which is refused and then marked failed
 * without touching the earlier rows. A final disconnect deletes the server's tracks.
 */
package app.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvitor.app.PageHost;
import com.ixvitor.app.RecordingWebView;
import com.jalvirix.serversync.ServerTests;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The page-driven route: the page crawls a server itself and stages what it found through LibraryDb. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class RemoteSyncPluginTest {
    private PageHost page;

    private JSONObject call(String method, JSONObject options) throws Exception {
        return page.call("LibraryDb", method, options);
    }

    /**
     * Asserts success, with the whole reply as the failure message, and unwraps its data object.
     */
    private JSONObject data(String method, JSONObject options) throws Exception {
        JSONObject reply = call(method, options);
        assertTrue(reply.toString(), reply.getBoolean("success"));
        return reply.getJSONObject("data");
    }

    private static JSONObject track(String id, String title) throws Exception {
        // remoteId is the value that a playlist's remoteTrackIds refers to, as playlist pl does
        // with b.
        return new JSONObject().put("id", "remote:plex:srv:" + id).put("remoteId", id).put("title", title).put("album", "Album").put("rating", 4);
    }

    @Test
    public void beginStageCommitReadBackRefuseAnEmptyStagingThenDisconnect() throws Exception {
        page = ServerTests.start();
        JSONObject srv = new JSONObject().put("serverId", "srv");
        // Each call copies srv by reparsing its text, so srv stays a bare serverId for the state
        // and disconnect calls. The provider is given here capitalised with a trailing space, and
        // later in lower case.
        String token = data("remoteSyncBegin", new JSONObject(srv.toString()).put("provider", "Plex ")).getString("token");
        JSONObject staged = data("remoteSyncStage", new JSONObject(srv.toString()).put("token", token)
            .put("tracks", new JSONArray().put(track("a", "One")).put(track("b", "Two")).put(new JSONObject().put("title", "no id")))
            .put("playlists", new JSONArray().put(new JSONObject().put("id", "pl").put("name", "Best").put("remoteTrackIds", new JSONArray().put("b")))));
        // The track without an id is counted as ignored, and the stage still succeeds.
        assertEquals(1, staged.getInt("ignored"));
        assertEquals(2, data("remoteSyncCommit", new JSONObject(srv.toString()).put("token", token).put("fingerprint", "f1")).getInt("written"));

        JSONObject state = data("remoteSyncState", srv);
        assertEquals("f1", state.getString("fingerprint"));
        assertEquals(2, state.getInt("trackCount"));
        JSONArray items = data("remoteTracks", srv).getJSONArray("items");
        assertEquals(Arrays.asList("One", "Two"), Arrays.asList(items.getJSONObject(0).getString("title"), items.getJSONObject(1).getString("title")));
        JSONObject config = new JSONObject().put("baseUrl", "https://plex.local").put("token", "kept out");
        assertTrue(data("remoteSetConfig", new JSONObject(srv.toString()).put("provider", "plex").put("config", config)).getBoolean("changed"));
        // Only baseUrl is stored in config_json; the token field is left out.
        assertEquals(Arrays.asList("{\"baseUrl\":\"https:\\/\\/plex.local\"}"), ServerTests.column(page.activity(), "SELECT config_json FROM server WHERE id = 'srv'"));

        String next = data("remoteSyncBegin", new JSONObject(srv.toString()).put("provider", "plex")).getString("token");
        JSONObject empty = call("remoteSyncCommit", new JSONObject(srv.toString()).put("token", next));
        assertFalse(empty.getBoolean("success"));
        assertEquals("SYNC_EMPTY_STAGING", empty.getJSONObject("error").getString("code"));
        assertTrue(data("remoteSyncFail", new JSONObject(srv.toString()).put("token", next).put("error", "gave up")).getBoolean("ok"));
        // The refused commit and the fail call leave the two committed tracks in place.
        assertEquals(2, ServerTests.column(page.activity(), "SELECT id FROM track WHERE server_id = 'srv'").size());

        data("remoteDisconnect", srv);
        assertTrue(ServerTests.column(page.activity(), "SELECT id FROM track WHERE server_id = 'srv'").isEmpty());
        ServerTests.finish();
    }
}
