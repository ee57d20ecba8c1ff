package com.lanrelor.exoplayerradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import androidx.media3.session.MediaLibraryService;
import androidx.media3.session.MediaSessionService;
import org.robolectric.RuntimeEnvironment;
import com.ixvitor.app.PageHost;
import org.robolectric.Robolectric;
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
import standins.FileServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ExoPlayerRadioPluginTest {
    /** A WAV of silence: 16-bit stereo at 44.1 kHz. */
    static byte[] wav(int seconds) {
        int data = seconds * 44100 * 4;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
            .putShort((short) 1).putShort((short) 2).putInt(44100).putInt(44100 * 4).putShort((short) 4)
            .putShort((short) 16).put("data".getBytes()).putInt(data);
        return b.array();
    }

    /** Creates the media service and lets bindService reach it, as the system does for the app. */
    static RadioPlayerService startService() {
        RadioPlayerService service = Robolectric.buildService(RadioPlayerService.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, RadioPlayerService.class);
        for (String action : new String[] {MediaSessionService.SERVICE_INTERFACE, MediaLibraryService.SERVICE_INTERFACE}) {
            Intent intent = new Intent(action).setComponent(name);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
        }
        return service;
    }

    static List<String[]> waitFor(PageHost page, String event, String text, long ms) throws Exception {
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
        throw new AssertionError("no " + event + " with " + text + " in " + all);
    }

    @Test
    public void playsAStreamServedOnThisMachine() throws Exception {
        File dir = Files.createTempDirectory("radio").toFile();
        Files.write(new File(dir, "live.wav").toPath(), wav(5));
        try (FileServer server = FileServer.start(dir.getPath())) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
            PageHost page = PageHost.start(null);
            startService();
            page.listen("ExoPlayerRadio", "stateChange");
            page.listen("ExoPlayerRadio", "positionUpdate");
            JSONObject reply = page.call("ExoPlayerRadio", "play",
                new JSONObject().put("url", server.url() + "/live.wav").put("name", "Test FM"));
            assertTrue(reply.toString(), reply.getBoolean("success"));
            waitFor(page, "ExoPlayerRadio.stateChange", "playing", 8000);
            JSONObject state = page.call("ExoPlayerRadio", "getState", null);
            assertEquals("playing", state.getJSONObject("data").getString("state"));
        }
    }
}
