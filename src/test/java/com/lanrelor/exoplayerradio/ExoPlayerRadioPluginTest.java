/*
 * Drives the ExoPlayerRadio plugin through PageHost the way the web page calls it, under
 * Robolectric with a recording WebView. Each test sends a method name with JSON options and reads
 * the reply's success, data or error field, and it listens for plugin events to wait on. Audio
 * comes from silent WAVs built by wav(), served either by a local FileServer or from the app's
 * files directory. State changes arrive asynchronously, so waitFor polls events until a match or a
 * deadline instead of assuming them.
 */
package com.lanrelor.exoplayerradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixvitor.app.PageHost;
import android.widget.ListView;
import androidx.mediarouter.app.MediaRouteChooserDialog;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.ixvitor.app.RecordingWebView;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standins.FileServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ExoPlayerRadioPluginTest {
    /** A WAV of silence: 16-bit stereo at 44.1 kHz. */
    public static byte[] wav(int seconds) {
        // Each frame is 4 bytes (2 channels × 16 bits), so one second is 176,400 data bytes after
        // the 44-byte header. allocate zero-fills them, which makes the audio silence.
        int data = seconds * 44100 * 4;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8 (36 + data). The 16-byte fmt chunk holds PCM
        // format 1, 2 channels, 44100 Hz, a byte rate of 176400, block align 4 and 16 bits per
        // sample.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
            .putShort((short) 1).putShort((short) 2).putInt(44100).putInt(44100 * 4).putShort((short) 4)
            .putShort((short) 16).put("data".getBytes()).putInt(data);
        return b.array();
    }

    /**
     * Idles the page in 50 ms steps and collects events. It returns them once an event's name
     * equals event and its payload contains text, checking up to ms milliseconds.
     */
    public static List<String[]> waitFor(PageHost page, String event, String text, long ms) throws Exception {
        List<String[]> seen = new ArrayList<>();
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            page.idle(50);
            for (String[] e : page.events()) {
                seen.add(e);
                if (e[0].equals(event) && e[1].contains(text)) return seen;
            }
        }
        StringBuilder all = new StringBuilder();
        for (String[] e : seen) all.append(e[0]).append(e[1]).append("; ");
        // On timeout, the message lists every event collected, as name joined to payload, to show
        // what arrived instead.
        throw new AssertionError("no " + event + " with " + text + " in " + all);
    }

    @Test
    public void playsAStreamServedOnThisMachine() throws Exception {
        File dir = Files.createTempDirectory("radio").toFile();
        Files.write(new File(dir, "live.wav").toPath(), wav(5));
        try (FileServer server = FileServer.start(dir.getPath())) {
            PageHost page = PageHost.start(null);
            page.listen("ExoPlayerRadio", "stateChange");
            page.listen("ExoPlayerRadio", "positionUpdate");
            JSONObject reply = page.call("ExoPlayerRadio", "play",
                new JSONObject().put("url", server.url() + "/live.wav").put("name", "Test FM"));
            // The whole reply is the failure message, so a refused play shows the plugin's error.
            assertTrue(reply.toString(), reply.getBoolean("success"));
            waitFor(page, "ExoPlayerRadio.stateChange", "playing", 8000);
            JSONObject state = page.call("ExoPlayerRadio", "getState", null);
            assertEquals("playing", state.getJSONObject("data").getString("state"));
            waitFor(page, "ExoPlayerRadio.positionUpdate", "positionMs", 4000);
            // The test connects no cast device, yet the running service must already hold a cast
            // player.
            assertNotNull(RadioPlayerService.instance.castPlayer);
        }
    }

    @Test
    public void aLoadedItemIsPausedResumedSoughtAndStopped() throws Exception {
        File dir = Files.createTempDirectory("radio").toFile();
        Files.write(new File(dir, "show.wav").toPath(), wav(10));
        try (FileServer server = FileServer.start(dir.getPath())) {
            PageHost page = PageHost.start(null);
            page.listen("ExoPlayerRadio", "stateChange");
            page.call("ExoPlayerRadio", "load", new JSONObject().put("url", server.url() + "/show.wav").put("name", "Show"));
            // load leaves the item paused rather than playing, so resume is what starts it.
            waitFor(page, "ExoPlayerRadio.stateChange", "paused", 8000);
            page.call("ExoPlayerRadio", "resume", null);
            waitFor(page, "ExoPlayerRadio.stateChange", "playing", 8000);
            page.call("ExoPlayerRadio", "seek", new JSONObject().put("positionMs", 4000));
            // The seek gets 300 ms of idle time to apply. Since playback continues, the position
            // must then be at least the 4000 ms asked for.
            page.idle(300);
            long position = page.call("ExoPlayerRadio", "getPosition", null).getJSONObject("data").getLong("positionMs");
            assertTrue("position " + position, position >= 4000);
            page.call("ExoPlayerRadio", "pause", null);
            waitFor(page, "ExoPlayerRadio.stateChange", "paused", 8000);
            page.call("ExoPlayerRadio", "setVolume", new JSONObject().put("volume", 0.5));
            page.idle(100);
            // The volume is read back from PlaybackPrefs, so setVolume must store it, not only
            // apply it.
            assertEquals(0.5f, PlaybackPrefs.INSTANCE.volume(page.activity()), 0.001f);
            page.call("ExoPlayerRadio", "stop", null);
            waitFor(page, "ExoPlayerRadio.stateChange", "idle", 8000);
        }
    }

    @Test
    public void aPlaylistUrlPlaysItsFirstEntryAndAMissingUrlIsRejected() throws Exception {
        File dir = Files.createTempDirectory("radio").toFile();
        Files.write(new File(dir, "live.wav").toPath(), wav(5));
        try (FileServer server = FileServer.start(dir.getPath())) {
            // The .pls is written after the server starts because its single File1 entry needs the
            // server's URL; it points at live.wav.
            Files.write(new File(dir, "station.pls").toPath(),
                ("[playlist]\nFile1=" + server.url() + "/live.wav\nNumberOfEntries=1\n").getBytes());
            PageHost page = PageHost.start(null);
            page.listen("ExoPlayerRadio", "metadata");
            JSONObject missing = page.call("ExoPlayerRadio", "play", new JSONObject().put("name", "No URL"));
            // A play with no url fails with this message before anything is loaded.
            assertEquals("'url' is required", missing.getJSONObject("error").getString("message"));
            page.listen("ExoPlayerRadio", "stateChange");
            page.call("ExoPlayerRadio", "play", new JSONObject().put("url", server.url() + "/station.pls").put("name", "Station"));
            waitFor(page, "ExoPlayerRadio.stateChange", "playing", 8000);
        }
    }

    @Test
    public void settingsAreKeptAndApplied() throws Exception {
        PageHost page = PageHost.start(null);
        // Asking for 30 seconds gives 12, and the get call returns that same 12, so the bounded
        // value is what is stored.
        assertEquals(12, data(page, "setCrossfade", new JSONObject().put("seconds", 30)).getInt("seconds"));
        assertEquals(12, data(page, "getCrossfade", null).getInt("seconds"));
        assertEquals(true, data(page, "setKeepPlayingOnClose", new JSONObject().put("enabled", true)).getBoolean("enabled"));
        assertEquals(true, data(page, "getKeepPlayingOnClose", null).getBoolean("enabled"));
        assertEquals("fr", data(page, "setLocale", new JSONObject().put("lang", "fr")).getString("lang"));
        JSONObject band = new JSONObject().put("freqHz", 1000).put("gainDb", 3).put("q", 1).put("type", "peaking");
        // One peaking band at 1 kHz with a -2 dB preamp is accepted. The band count read back from
        // PlaybackPrefs shows it was stored.
        assertEquals(true, data(page, "eqSetCurve", new JSONObject().put("bands", new org.json.JSONArray().put(band)).put("preampDb", -2)).getBoolean("ok"));
        assertEquals(1, PlaybackPrefs.INSTANCE.eqCurve(page.activity()).getBands().size());
        assertTrue(data(page, "getSystemMediaVolume", null).getInt("max") > 0);
        // No cast device: the cast calls answer as disconnected.
        assertEquals(false, data(page, "getCastState", null).getBoolean("connected"));
        // With no cast session, the volume comes back as -1.0 rather than a failure.
        assertEquals(-1.0, data(page, "castGetVolume", null).getDouble("volume"), 0.0);
    }

    @Test
    public void theCastPickerOpensOnCastDevicesWithNoneFound() throws Exception {
        PageHost page = PageHost.start(null);
        assertEquals(true, data(page, "openCastPicker", null).getBoolean("ok"));
        MediaRouteChooserDialog chooser = (MediaRouteChooserDialog) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        // The picker's selector targets the Cast category for receiver id CC1AD845. The chooser
        // list is empty because no route is found.
        assertTrue(chooser.getRouteSelector().hasControlCategory(CastMediaControlIntent.categoryForCast("CC1AD845")));
        assertEquals(0, ((ListView) chooser.findViewById(androidx.mediarouter.R.id.mr_chooser_list)).getCount());
    }

    @Test
    public void aQuizClipPlaysOnlyFromLocalFiles() throws Exception {
        PageHost page = PageHost.start(null);
        JSONObject remote = page.call("ExoPlayerRadio", "quizPlay", new JSONObject().put("url", "http://127.0.0.1/a.wav"));
        assertEquals("quiz_local_files_only", remote.getJSONObject("error").getString("message"));
        File clip = new File(page.activity().getFilesDir(), "clip.wav");
        Files.write(clip.toPath(), wav(10));
        JSONObject started = page.call("ExoPlayerRadio", "quizPlay",
            new JSONObject().put("url", "file://" + clip.getPath()).put("sessionId", "q1").put("startMs", 1000));
        // The call resolves once the clip plays.
        assertTrue(started.toString(), started.getBoolean("success"));
        assertTrue(page.call("ExoPlayerRadio", "quizStop", null).getBoolean("success"));
    }

    /**
     * Calls a method and fails with the method name and the full reply unless success is true;
     * otherwise it returns the data object.
     */
    private static JSONObject data(PageHost page, String method, JSONObject options) throws Exception {
        JSONObject reply = page.call("ExoPlayerRadio", method, options);
        assertTrue(method + ": " + reply, reply.getBoolean("success"));
        return reply.getJSONObject("data");
    }

    @Test
    public void theSleepTimerFiresAndPauses() throws Exception {
        PageHost page = PageHost.start(null);
        page.listen("ExoPlayerRadio", "sleepTimer");
        // 0.01 minutes is 600 ms, so the timer fires well within the 5 s wait. Once fired, it
        // reports itself inactive.
        JSONObject set = page.call("ExoPlayerRadio", "sleepTimerSet", new JSONObject().put("minutes", 0.01));
        assertTrue(set.getJSONObject("data").getBoolean("active"));
        waitFor(page, "ExoPlayerRadio.sleepTimer", "fired", 5000);
        assertEquals(false, page.call("ExoPlayerRadio", "sleepTimerState", null).getJSONObject("data").getBoolean("active"));
    }
}
