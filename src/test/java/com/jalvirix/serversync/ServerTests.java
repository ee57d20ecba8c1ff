package com.jalvirix.serversync;

import androidx.sqlite.db.SimpleSQLiteQuery;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.database.Cursor;
import app.library3.TrackRepository;
import com.ixvitor.app.PageHost;
import com.jalvirix.librarydb.db.LibraryStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Helpers of the server tests: a small library for the stand-ins, and store reads off the main thread. */
public final class ServerTests {
    public static final String LIBRARY = "{\"user\":\"alice\",\"password\":\"secret\",\"serverName\":\"Home\",\"songs\":["
        + "{\"id\":\"s1\",\"title\":\"First Light\",\"artist\":\"Aurora\",\"album\":\"Dawn\",\"genre\":\"Rock\",\"year\":2001,\"track\":1,\"duration\":215,\"rating\":3,\"created\":\"2024-01-01T00:00:00Z\"},"
        + "{\"id\":\"s2\",\"title\":\"Second Wind\",\"artist\":\"Aurora\",\"album\":\"Dawn\",\"genre\":\"Rock\",\"year\":2001,\"track\":2,\"duration\":198,\"created\":\"2024-01-01T00:00:00Z\"},"
        + "{\"id\":\"s3\",\"title\":\"Night Drive\",\"artist\":\"Low Tide\",\"album\":\"Dusk\",\"genre\":\"Jazz\",\"track\":1,\"duration\":301,\"created\":\"2024-02-01T00:00:00Z\"}],"
        + "\"playlists\":[{\"id\":\"p1\",\"name\":\"Mix\",\"songs\":[\"s3\",\"s1\"]}]}";

    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    private ServerTests() {}

    /**
     * Starts the app as a new process would: with no library store or sync coordinator yet (other
     * tests of this process leave theirs behind).
     */
    public static PageHost start() throws Exception {
        reset(LibraryStore.class, "instance");
        reset(ServerSync2.class, "coordinatorCache");
        reset(ServerSync2.class, "appContext");
        return PageHost.start(null);
    }

    /**
     * Drops this test's store, which would outlive it in this process, and LibraryDb's singletons. The coordinator stays (made
     * now if no sync made it), so a sync the app starts later in the background uses it rather
     * than opening a store of its own.
     */
    public static void finish() throws Exception {
        pull("none", SyncTrigger.MANUAL);
        reset(LibraryStore.class, "instance");
        // LibraryDb, loaded with the page, leaves its enricher and scanner behind too.
        com.jalvirix.librarydb.enrich.NpodEnricher.setInstance(null);
        com.jalvirix.librarydb.scanner.LibraryScanner.setCurrentInstance(null);
    }

    private static void reset(Class<?> owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs [work] off the main thread, where the store may be used, and waits for it. */
    public static <T> T offMain(Callable<T> work) throws Exception {
        return IO.submit(work).get();
    }

    public static LibraryStore store(Context context) throws Exception {
        return offMain(() -> LibraryStore.Companion.openShared(context));
    }

    /** The first column of each row of [sql], as strings. */
    public static List<String> column(Context context, String sql, Object... args) throws Exception {
        LibraryStore store = store(context);
        return offMain(() -> {
            List<String> out = new ArrayList<>();
            try (Cursor c = store.database().query(new SimpleSQLiteQuery(sql, args))) {
                while (c.moveToNext()) out.add(c.getString(0));
            }
            return out;
        });
    }

    /** One pull of [provider] as the foreground observer or a worker runs it. */
    public static SyncResult pull(String provider, SyncTrigger trigger) throws Exception {
        return offMain(() -> BuildersKt.runBlocking(Dispatchers.getIO(),
            (scope, cont) -> SyncScheduler2.INSTANCE.runSync(provider, trigger, cont)));
    }

    /** Makes the phone online: its active network reaches the internet. */
    public static void online(Context context) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Rates a track as the app does (LibraryDb's setRating reaches TrackRepository.setRating). */
    public static void rate(Context context, String trackId, int stars) throws Exception {
        LibraryStore store = store(context);
        offMain(() -> new TrackRepository(store).setRating(trackId, stars));
    }

    /** Drains the outbox of ops queued for servers, as PendingDrainWorker does. */
    public static void drain(Context context) throws Exception {
        LibraryStore store = store(context);
        offMain(() -> SyncScheduler.INSTANCE.drainPending(store, ProviderRegistry.INSTANCE, System.currentTimeMillis() + 1));
    }
}
