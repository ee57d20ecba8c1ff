/*
 * Checks ScanBridge, the page-facing layer over the scanner, with a Robolectric application. The
 * first test binds the scanner service in process and creates two audio files in a picked folder.
 * It connects that folder as a library, starts a full scan, and waits on a ScanListener while
 * moving the main looper forward. It then reads the status, lists the folder, and removes it
 * through the bridge. The other tests cover the limits on option values, the volume and permission
 * reports, and the blacklist count. After each test, the app-wide singletons are reset so that the
 * next test opens its own store.
 */
package app.library2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import app.media.scan.LibraryScanTest;
import app.media.scan.ScanListener;
import app.media.scan.ScanProgress;
import app.media.scan.ScanSummary;
import com.getcapacitor.JSObject;
import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.LocalMigration;
import com.jalvirix.librarydb.db.ScanBlacklistEntity;
import com.jalvirix.librarydb.enrich.NpodEnricher;
import com.jalvirix.librarydb.scanner.LibraryScanner;
import com.jalvirix.librarydb.tagservice.ScannerProcessService;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standins.FolderDocumentsProvider;

/** The page's scan calls reach the scanner: a picked folder is scanned, listed and removed. */
@RunWith(RobolectricTestRunner.class)
public class ScanBridgeTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Blocks on a fresh single-thread executor, so database work stays off the test thread.
     */
    private static <T> T off(Callable<T> block) throws Exception {
        return Executors.newSingleThreadExecutor().submit(block).get();
    }

    @After
    public void forgetSingletons() throws Exception {
        // The app's singletons outlive a Robolectric test: drop them with this test's files.
        NpodEnricher.setInstance(null);
        LibraryScanner.setCurrentInstance(null);
        // LibraryStore keeps its shared instance in a private static field, so reflection is used
        // to clear it.
        java.lang.reflect.Field store = LibraryStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
    }

    @Test
    public void startScanScansThePickedFolderThenItIsListedAndRemoved() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, ScannerProcessService.class);
        // Robolectric is told to answer a bind to ScannerProcessService with the binder of a
        // service created here, so the scanner's bind succeeds within the test.
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(context, ScannerProcessService.class),
            Robolectric.buildService(ScannerProcessService.class, intent).create().get().onBind(intent));
        File root = temp.newFolder("Songs");
        LibraryScanTest.Companion.audio(new File(root, "A/1.wav"), "One", "Ann", "A", 1, null);
        LibraryScanTest.Companion.audio(new File(root, "A/2.wav"), "Two", "Ann", "A", 2, null);

        LibraryScanner scanner = off(() -> {
            // The one-time local migration runs on the shared store before the scanner singleton
            // is fetched.
            LocalMigration.INSTANCE.runMigrationOnce(LibraryStore.Companion.openShared(context), 1L);
            return LibraryScanner.Companion.getInstance(context);
        });
        // The picked folder is connected as a library, and its id is kept so the folder can be
        // removed at the end.
        String id = off(() -> scanner.getScanPolicy().connectLibrary(FolderDocumentsProvider.pick(context, root))).getJSObject("library").getString("id");
        CompletableFuture<ScanSummary> done = new CompletableFuture<>();
        // onStatus completes the future with the scan summary, and progress updates are ignored.
        scanner.addListener(new ScanListener() {
            @Override public void onStatus(ScanSummary summary) { done.complete(summary); }
            @Override public void onProgress(ScanProgress progress) { }
        });
        ScanBridge bridge = new ScanBridge(scanner, context);
        JSObject started = off(() -> bridge.startScan(new JSONObject().put("full", true)));
        while (!done.isDone()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        JSObject status = off(bridge::getStatus);
        assertFalse(status.getBoolean("running"));
        assertEquals(2, status.getJSONObject("last").getInt("added"));
        // The seq returned by startScan is the first seq in the finished summary.
        assertEquals(started.getLong("seq"), done.get().getSeqs().get(0));
        JSONObject folder = off(bridge::listItems).getJSONArray("items").getJSONObject(0);
        assertEquals("connected", folder.getString("status"));
        assertEquals(2, folder.getInt("musicTrackCount"));
        // Called with the library id, getItemById removes the folder here. It reports the two
        // tracks as deleted, and the list is empty afterwards.
        JSObject removed = off(() -> bridge.getItemById(id));
        assertEquals(2, removed.getInt("deleted"));
        assertEquals(0, off(bridge::listItems).getJSONArray("items").length());
    }

    @Test
    public void scanOptionsAreClampedAndVolumesAndPermissionReported() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        LibraryScanner scanner = off(() -> LibraryScanner.Companion.getInstance(context));
        ScanBridge bridge = new ScanBridge(scanner, context);
        // Ten minutes at most; the no-media rule as given.
        JSObject options = off(() -> bridge.setOptions(new JSONObject().put("minDurationSec", 900).put("respectNomedia", true)));
        // The 900 seconds asked for is clamped to 600.
        assertEquals(600.0, options.getDouble("minDurationSec"), 0.0);
        assertTrue(options.getBoolean("respectNomedia"));
        // Changing the scan options sets the scan_rules_changed meta value to 1.
        assertEquals(1, (long) off(() -> scanner.getDatabase().database().metaDao().findValue("scan_rules_changed")));
        // No storage permission is granted under Robolectric, so granted is false.
        assertFalse(bridge.getPermissionStatus().getBoolean("granted"));
        assertEquals("primary", off(bridge::listVolumes).getJSONArray("items").getJSONObject(0).getString("id"));
    }

    @Test
    public void statusCountsTheBlacklistedFiles() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        LibraryScanner scanner = off(() -> LibraryScanner.Companion.getInstance(context));
        // One ScanBlacklistEntity row is written through the scan DAO, and the status reports it
        // as one blacklisted file.
        off(() -> { scanner.getDatabase().database().scanDao().updateVolumes(Collections.singletonList(new ScanBlacklistEntity("A/short.wav", 10L, 20L, "short", 30L))); return null; });
        assertEquals(1, off(new ScanBridge(scanner, context)::getStatus).getInt("blacklisted"));
    }
}
