package com.jalvirix.serversync;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.DefaultWorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import com.ixvitor.app.PageHost;
import com.ixvitor.app.RecordingWebView;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.StandInLibrary;
import stubs.SubsonicServer;

/** The background jobs as WorkManager runs them: the outbox drain and a requested sync. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class WorkersTest {
    /**
     * Each call makes fresh parameters: a random id, the given input, no tags and attempt 0, with
     * single-thread executors and the default worker factory.
     */
    private static WorkerParameters params(Data input) {
        return new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, 0,
            Executors.newSingleThreadExecutor(), Dispatchers.getDefault(), new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
            DefaultWorkerFactory.INSTANCE, null, null);
    }

    /**
     * Turns a suspend method reference into a blocking call. runBlocking hands its continuation to
     * work, and offMain keeps the store off the main thread.
     */
    private static ListenableWorker.Result run(kotlin.jvm.functions.Function1<kotlin.coroutines.Continuation<? super ListenableWorker.Result>, Object> work) throws Exception {
        return ServerTests.offMain(() -> BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> work.invoke(cont)));
    }

    @Test
    public void theDrainWorkerSendsARatingAndTheSyncWorkerPullsAgain() throws Exception {
        StandInLibrary library = new StandInLibrary(ServerTests.LIBRARY);
        try (SubsonicServer server = new SubsonicServer(library, 0)) {
            PageHost page = ServerTests.start();
            Context context = page.activity().getApplicationContext();
            page.call("ServerSubsonic", "connect", new JSONObject().put("baseUrl", server.url()).put("username", "alice").put("password", "secret"));
            // The id is server-scoped as remote:subsonic:<server url>:<song id>. The assertion
            // that the server holds the rating comes only after the drain below.
            ServerTests.rate(page.activity(), "remote:subsonic:" + server.url() + ":s3", 1);

            PendingDrainWorker drain = new PendingDrainWorker(context, params(Data.EMPTY));
            assertEquals(ListenableWorker.Result.success(), run(drain::doWork));
            assertEquals(1, library.song("s3").getInt("rating"));

            // Removing s2 and giving s1 a newer created date changes the server's library. After a
            // MANUAL sync, two of the three tracks remain under this server's id in the store.
            library.songs.remove(library.song("s2"));
            library.song("s1").put("created", "2026-01-01T00:00:00Z");
            Data input = new Data.Builder().putString("provider", "subsonic").putString("trigger", "MANUAL").build();
            assertEquals(ListenableWorker.Result.success(), run(new SyncWorker(context, params(input))::doWork));
            assertEquals(2, ServerTests.column(context, "SELECT id FROM track WHERE server_id = ?", server.url()).size());
            page.call("ServerSubsonic", "disconnect", new JSONObject());
        } finally {
            // Runs even when an assertion fails, so the shared store does not carry this test's
            // rows into the next test of the process.
            ServerTests.finish();
        }
    }
}
