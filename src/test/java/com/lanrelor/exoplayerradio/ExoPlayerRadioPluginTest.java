package com.lanrelor.exoplayerradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvitor.app.PageHost;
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
    public static byte[] wav(int seconds) {
        int data = seconds * 44100 * 4;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
            .putShort((short) 1).putShort((short) 2).putInt(44100).putInt(44100 * 4).putShort((short) 4)
            .putShort((short) 16).put("data".getBytes()).putInt(data);
        return b.array();
    }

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
            assertTrue(reply.toString(), reply.getBoolean("success"));
            waitFor(page, "ExoPlayerRadio.stateChange", "playing", 8000);
            JSONObject state = page.call("ExoPlayerRadio", "getState", null);
            assertEquals("playing", state.getJSONObject("data").getString("state"));
        }
    }
}
