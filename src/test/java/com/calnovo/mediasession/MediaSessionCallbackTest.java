/*
 * Checks that a seek reported to MediaSessionCallback reaches a page that registered a seekto
 * action handler through the MediaSession plugin.
 */
package com.calnovo.mediasession;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import com.ixvitor.app.PageHost;
import com.ixvitor.app.RecordingWebView;
import io.github.jofr.capacitor.mediasessionplugin.MediaSessionPlugin;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class MediaSessionCallbackTest {
    @Test
    public void aSeekFromTheMediaSessionReachesThePageHandler() throws Exception {
        PageHost page = PageHost.start(null);
        MediaSessionPlugin plugin = (MediaSessionPlugin) page.activity().getBridge().getPlugin("MediaSession").getInstance();
        // The session reports a seek once the page's handler is in place.
        new Handler(Looper.getMainLooper()).postDelayed(() -> new MediaSessionCallback(plugin).onSeekTo(12500), 300);
        JSONObject reply = page.call("MediaSession", "setActionHandler", new JSONObject().put("action", "seekto"));
        JSONObject data = reply.getJSONObject("data");
        assertEquals("seekto", data.getString("action"));
        assertEquals(12.5, data.getDouble("seekTime"), 0.0001);
    }
}
