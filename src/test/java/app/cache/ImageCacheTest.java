/*
 * Checks the image cache against a local HTTP server that counts every request. The fetch count is
 * how the tests prove that cached covers and recently failed URLs do not reach the network again.
 * The server serves fixed bytes for /cover.png, an HTML body for any other path, and a redirect to
 * another host name for /away. One test injects fetchers and a movable clock to cover the
 * thirty-second refusal of failed URLs and the rule against cross-host redirects. The expect
 * helper turns a BridgeException into a check of its code.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalvirix.librarydb.bridge.BridgeException;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageCacheTest {
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0};
    @Rule public TemporaryFolder temp = new TemporaryFolder();
    private HttpServer server;
    private String base;
    /**
     * The server thread increments this count once per request of any path, so the tests can
     * assert how many fetches really happened.
     */
    private int hits;

    @Before
    public void serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits++;
            String path = exchange.getRequestURI().getPath();
            // Every path other than /cover.png gets an HTML body. The cache must reject that body
            // as not an image.
            byte[] body = path.equals("/cover.png") ? PNG : "<html>".getBytes();
            if (path.equals("/away")) {
                // Another host name for this machine: a cross-host redirect.
                exchange.getResponseHeaders().set("Location", "http://localhost:" + server.getAddress().getPort() + "/cover.png");
                // A length of -1 sends the 302 with no body.
                exchange.sendResponseHeaders(302, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void coverIsDownloadedOnceAndKeptByItsType() throws Exception {
        ImageCache cache = new ImageCache(temp.getRoot(), null, 0, 0, null, null, 62, null);
        // The saved file takes its extension from the downloaded content. The second call returns
        // the same path, and the hit count stays at 1.
        String path = cache.resolveImage(base + "/cover.png", false);
        assertTrue(path.endsWith(".png"));
        assertTrue(java.util.Arrays.equals(PNG, Files.readAllBytes(new File(path).toPath())));
        assertEquals(path, cache.resolveImage(base + "/cover.png", false));
        assertEquals(1, hits);
    }

    @Test
    public void coverIsKeptUnderItsKeyAndNeedsAnHttpUrl() throws Exception {
        ImageCache cache = new ImageCache(temp.getRoot(), null, 0, 0, null, null, 62, null);
        String path = cache.resolveCover("track-1", () -> base + "/cover.png");
        assertTrue(path.endsWith(".png"));
        // The cover is already stored under track-1, so a supplier that returns null still gets
        // the cached path without any fetch.
        assertEquals(path, cache.resolveCover("track-1", () -> null));
        // A non-HTTP URL for a new key is answered with NOT_FOUND. The request never reaches the
        // server, which is why hits stays at 1.
        expect("NOT_FOUND", () -> cache.resolveCover("track-2", () -> "content://elsewhere"));
        assertEquals(1, hits);
    }

    @Test
    public void failuresAreRefusedForThirtySeconds() throws Exception {
        long[] now = {1_000_000L};
        // The clock starts at 1,000,000 ms and is read through the array, so the test can move it
        // forward by 30,000.
        ImageCache cache = new ImageCache(temp.getRoot(), new ImageFetcher(5_000, false), 1 << 20, 1 << 20, new ImageFetcher(5_000, true), () -> now[0]);
        // The HTML reply makes this first attempt fail as INVALID_ARGUMENT, and the failure is
        // remembered.
        expect("INVALID_ARGUMENT", () -> cache.resolveImage(base + "/page.html", false));
        // Within the window, the same URL is refused as NOT_FOUND from memory. hits stays at 1.
        expect("NOT_FOUND", () -> cache.resolveImage(base + "/page.html", false));
        assertEquals(1, hits);
        now[0] += 30_000L;
        expect("NOT_FOUND", () -> cache.resolveImage(base + "/away", false));
        // The redirect to another host is not followed.
        assertEquals(2, hits);
    }

    private interface Call {
        void run() throws Exception;
    }

    /**
     * If the call does not throw, fail raises an AssertionError. That error is not a
     * BridgeException, so it escapes the catch and fails the test.
     */
    private static void expect(String code, Call call) throws Exception {
        try {
            call.run();
            fail("expected " + code);
        } catch (BridgeException e) {
            assertEquals(code, e.getCode());
        }
    }
}
