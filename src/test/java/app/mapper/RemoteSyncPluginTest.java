package app.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.jalvirix.librarydb.bridge.BridgeException;
import com.jalvirix.serversync.ServerTests;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page-driven route: the page crawls a server itself and stages what it found. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSyncPluginTest {
    private static JSONObject track(String id, String title) throws Exception {
        return new JSONObject().put("id", "remote:plex:srv:" + id).put("remoteId", id).put("title", title).put("album", "Album").put("rating", 4);
    }

    @Test
    public void beginStageCommitRefuseAnEmptyStagingThenDisconnect() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RemoteSyncPlugin plugin = new RemoteSyncPlugin(ServerTests.store(context), app.sync.SyncCoordinator.Companion.forStore(ServerTests.store(context)));
        String token = ServerTests.offMain(() -> plugin.begin(new JSONObject().put("serverId", "srv").put("provider", "Plex ")).getString("token"));
        JSONObject batch = new JSONObject().put("serverId", "srv").put("token", token)
            .put("tracks", new JSONArray().put(track("a", "One")).put(track("b", "Two")).put(new JSONObject().put("title", "no id")))
            .put("playlists", new JSONArray().put(new JSONObject().put("id", "pl").put("name", "Best").put("remoteTrackIds", new JSONArray().put("b"))));
        JSONObject staged = ServerTests.offMain(() -> plugin.stage(batch));
        assertEquals(1, staged.getInt("ignored"));
        JSONObject committed = ServerTests.offMain(() -> plugin.commit(new JSONObject().put("serverId", "srv").put("token", token).put("fingerprint", "f1")));
        assertEquals(2, committed.getInt("written"));
        assertEquals(Arrays.asList("One", "Two"), ServerTests.column(context, "SELECT title FROM track WHERE server_id = 'srv' ORDER BY title"));
        JSONObject status = ServerTests.offMain(() -> plugin.status(new JSONObject().put("serverId", "srv")));
        assertEquals("f1", status.getString("fingerprint"));
        assertEquals(2, status.getInt("trackCount"));

        String next = ServerTests.offMain(() -> plugin.begin(new JSONObject().put("serverId", "srv").put("provider", "plex")).getString("token"));
        try {
            ServerTests.offMain(() -> plugin.commit(new JSONObject().put("serverId", "srv").put("token", next)));
            fail("an empty staging would remove every track");
        } catch (java.util.concurrent.ExecutionException e) {
            assertEquals("SYNC_EMPTY_STAGING", ((BridgeException) e.getCause()).getCode());
        }
        assertEquals(2, ServerTests.column(context, "SELECT id FROM track WHERE server_id = 'srv'").size());

        ServerTests.offMain(() -> plugin.heartbeat(new JSONObject().put("serverId", "srv")));
        assertTrue(ServerTests.column(context, "SELECT id FROM track WHERE server_id = 'srv'").isEmpty());
    }
}
