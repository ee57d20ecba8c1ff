package com.jalvirix.applemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import com.apple.android.music.playback.controller.MediaPlayerControllerImpl;
import com.ixvitor.app.PageHost;
import com.ixvitor.app.RecordingWebView;
import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.TrackEntity;
import com.jalvirix.serversync.ProviderRegistry;
import com.jalvirix.serversync.ReadyServer;
import com.jalvirix.serversync.ServerSync2;
import com.jalvirix.serversync.SyncScheduler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standins.AppleMusicApiServer;
import standins.AppleMusicTokenServer;

/** The AppleMusic plugin as the page calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class AppleMusicPluginTest {
    /**
     * Each test method gets a new application, so this field is always that test's application.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A legacy session: both tokens, a developer token valid for 30 more days, storefront "US". */
    private static JSONObject importOptions() throws Exception {
        // Thirty days is 30 × 86 400 000 = 2 592 000 000 ms, more than an int holds. The L suffix
        // keeps the multiplication in long.
        long now = System.currentTimeMillis();
        return new JSONObject()
                .put("profile", new JSONObject().put("storefront", "US").put("devTokenIssuedAt", now).put("devTokenExpiresAt", now + 30L * 86_400_000L))
                .put("secrets", new JSONObject().put("userToken", "user-token").put("developerToken", "dev-token"));
    }

    private static AppleMusicApiServer api() throws Exception {
        // The fixture path is relative to the working directory, so the test expects to run from
        // the module root. The file's contents define the three songs and the playlist asserted
        // below.
        return AppleMusicApiServer.start(new String(Files.readAllBytes(Paths.get("src/test/resources/applemusic/library.json")), StandardCharsets.UTF_8));
    }

    @Test
    public void importedTokensSyncTheLibrary() throws Exception {
        try (AppleMusicApiServer api = api()) {
            // androidx.startup runs once per process, and each test has a new application: the
            // provider is registered again, and the shared store and sync manager reopen for it.
            new AppleMusicInitializer().create(context);
            // Tokens cached by an earlier test would otherwise make status report a session before
            // any import.
            TokenVault.Companion.invalidateAll();
            // Clearing these static fields through reflection makes the next openShared and sync
            // call build new instances for this application rather than reuse ones tied to an
            // earlier one.
            for (Object[] field : new Object[][] {{LibraryStore.class, "instance"}, {ServerSync2.class, "coordinatorCache"}}) {
                java.lang.reflect.Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
                f.setAccessible(true);
                f.set(null, null);
            }
            PageHost page = PageHost.start(null);
            // Before importLegacy there is no user token. This baseline shows that the later true
            // comes from the import.
            JSONObject before = page.call("AppleMusic", "status", new JSONObject()).getJSONObject("data");
            assertFalse(before.getBoolean("hasUserToken"));
            assertTrue(page.call("AppleMusic", "importLegacy", importOptions()).getBoolean("success"));
            JSONObject after = page.call("AppleMusic", "status", new JSONObject()).getJSONObject("data");
            assertTrue(after.getBoolean("hasDeveloperToken") && after.getBoolean("hasUserToken"));

            JSONObject sync = page.call("AppleMusic", "syncNow", new JSONObject());
            // Staged equals the fixture's three songs. The whole reply is passed as the message so
            // a failure shows what came back.
            assertEquals(sync.toString(), 3, sync.getJSONObject("data").getInt("staged"));
            // The page reads the synced songs and playlists back from the library.
            JSONObject songs = page.call("LibraryDb", "songs", new JSONObject().put("sort", "title")).getJSONObject("data");
            assertEquals(songs.toString(), 3, songs.getInt("total"));
            assertEquals("First Light", songs.getJSONArray("items").getJSONObject(0).getString("title"));
            JSONObject mix = page.call("LibraryDb", "playlists", new JSONObject()).getJSONObject("data").getJSONArray("items").getJSONObject(0);
            assertEquals("Road Mix", mix.getString("name"));
            assertEquals(2, mix.getInt("trackCount"));
            // Room refuses the main thread.
            String prefix = "remote:applemusic:applemusic:us:";
            TrackEntity song = Executors.newSingleThreadExecutor().submit(
                    () -> LibraryStore.Companion.openShared(context).database().trackDao().getTrackById(prefix + "i.song1")).get();
            // The registered provider's artwork resolver sizes the song's artwork template.
            String art = ProviderRegistry.INSTANCE.getById("applemusic").getCapabilities().buildStreamUrl(
                    song, new ReadyServer("applemusic:us", "applemusic", new JSONObject(), null), () -> false);
            // A result that still holds {w} would mean the size placeholders in the artwork
            // template were never filled.
            assertTrue(art, art.startsWith("https://art.example/") && !art.contains("{w}"));

            // Five stars given in the app reach the Apple Music API when the outbox drains (as the
            // drain worker does it).
            assertTrue(page.call("LibraryDb", "setRating", new JSONObject().put("id", prefix + "i.song1").put("stars", 5)).getBoolean("success"));
            Executors.newSingleThreadExecutor().submit(() -> SyncScheduler.INSTANCE.drainPending(
                    LibraryStore.Companion.openShared(context), ProviderRegistry.INSTANCE, System.currentTimeMillis())).get();
            // Five stars in the app arrive at the API as the value 1.
            assertEquals(Integer.valueOf(1), api.ratings.get("i.song1"));

            // Songs that only come from playlists leave the library when the setting is off.
            assertEquals("BAD_ARGS", page.call("AppleMusic", "setPlaylistSongsInLibrary", new JSONObject()).getJSONObject("error").getString("code"));
            JSONObject off = page.call("AppleMusic", "setPlaylistSongsInLibrary", new JSONObject().put("enabled", false));
            // Turning the setting off removes one track, which is the song found only through the
            // playlist in the fixture.
            assertEquals(off.toString(), 1, off.getJSONObject("data").getInt("changed"));
            assertFalse(page.call("AppleMusic", "getPlaylistSongsInLibrary", new JSONObject()).getJSONObject("data").getBoolean("enabled"));
            assertTrue(page.call("AppleMusic", "disconnect", new JSONObject()).getJSONObject("data").getBoolean("ok"));
            // Disconnecting signs the account out.
            assertFalse(page.call("AppleMusic", "status", new JSONObject()).getJSONObject("data").getBoolean("hasUserToken"));
        }
    }

    @Test
    public void availabilityFollowsTheAppleMusicApp() throws Exception {
        PageHost page = PageHost.start(null);
        // No music app is installed yet, so the plugin reports itself unavailable. Installing the
        // package below flips the answer on the same page without a restart.
        assertFalse(page.call("AppleMusic", "isAvailable", new JSONObject()).getJSONObject("data").getBoolean("available"));
        PackageInfo app = new PackageInfo();
        app.packageName = "com.apple.android.music";
        app.versionName = "4.9.0";
        shadowOf(context.getPackageManager()).installPackage(app);
        JSONObject available = page.call("AppleMusic", "isAvailable", new JSONObject()).getJSONObject("data");
        assertTrue(available.getBoolean("available"));
        // The version reported comes from the installed package's versionName.
        assertEquals("4.9.0", available.getString("appleMusicVersion"));
    }

    @Test
    public void connectIsRefusedWithoutADeveloperToken() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.apple.android.music";
        shadowOf(context.getPackageManager()).installPackage(app);
        PageHost page = PageHost.start(null);
        // Without a token server, connect stops with no_worker before any token is asked for.
        assertEquals("no_worker", page.call("AppleMusic", "connect", new JSONObject()).getJSONObject("error").getString("code"));
        // The finally clears npod.applemusic.tokens.url, so later tests in the process don't point
        // at this closed server.
        try (AppleMusicTokenServer tokens = AppleMusicTokenServer.start("")) {
            JSONObject refused = page.call("AppleMusic", "connect", new JSONObject());
            assertFalse(refused.getBoolean("success"));
            // The server was started with an empty string and yields no usable developer token, so
            // connect is refused with no_proof.
            assertEquals(refused.toString(), "no_proof", refused.getJSONObject("error").getString("code"));
        } finally {
            System.clearProperty("npod.applemusic.tokens.url");
        }
    }

    @Test
    public void playRequestEndsAtTheLicenceCheck() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.apple.android.music";
        shadowOf(context.getPackageManager()).installPackage(app);
        try (AppleMusicApiServer api = api()) {
            PageHost page = PageHost.start(null);
            page.call("AppleMusic", "importLegacy", importOptions());
            // Listening starts before play so that every stateChange event from this play request
            // is captured.
            page.listen("ExoPlayerRadio", "stateChange");
            // The emulated clock starts near 0; a device has been up for a while when it plays.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertTrue(page.call("ExoPlayerRadio", "play", new JSONObject().put("url", "applemusic://catalog/1440857781")).getBoolean("success"));
            String events = "";
            // The loop polls at most 20 times, 500 ms each, so it waits up to about 10 s and stops
            // as soon as the DRM error appears.
            for (int i = 0; i < 20 && !events.contains("applemusic:DRM"); i++) {
                page.idle(500);
                for (String[] e : page.events()) events += String.join(" ", e) + "\n";
            }
            // Both the error name and its numeric code have to appear in the collected event text.
            assertTrue(events, events.contains("\"error\":\"applemusic:DRM\"") && events.contains("\"errorCode\":6000"));
            // The request went through the SDK's controller, which took audio focus before the engine asked for the licence.
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The last audio focus request's listener shows which object asked for focus.
            assertTrue(shadowOf(audio).getLastAudioFocusRequest().listener instanceof MediaPlayerControllerImpl);
        }
    }
}
