package com.ixvitor.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import app.library.PendingUriQueue;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class MainActivityTest {
    @Test
    public void sharedTextReachesThePage() throws Exception {
        // The listener has to be registered before the intent arrives, because events() keeps only
        // scripts whose callbackId belongs to a listener this page added.
        PageHost page = PageHost.start(null);
        page.listen("FolderSync", "pendingShare");
        page.intent(PageHost.intent(new JSONObject("{\"action\":\"android.intent.action.SEND\",\"type\":\"text/plain\",\"text\":\"hello\"}")));
        List<String[]> events = page.events();
        assertEquals(1, events.size());
        assertEquals("FolderSync.pendingShare", events.get(0)[0]);
        assertEquals("hello", new JSONObject(events.get(0)[1]).getString("text"));
    }

    @Test
    public void sharedAudioIsQueuedButNotTheAppsOwnFiles() throws Exception {
        // The queue is reached statically, so it is drained first to keep URIs queued by an
        // earlier launch out of the comparison.
        PendingUriQueue.drain();
        // Three streams go in: one media URI twice and one under the app's own files authority.
        // Only one copy of the media URI is expected back, so duplicates collapse and the app's
        // own file is left out.
        Intent share = PageHost.intent(new JSONObject("{\"action\":\"android.intent.action.SEND_MULTIPLE\",\"type\":\"audio/mpeg\","
            + "\"streams\":[\"content://media/external/audio/media/7\",\"content://com.ixvitor.app.files/a.mp3\",\"content://media/external/audio/media/7\"]}"));
        PageHost.start(share);
        assertEquals(Arrays.asList("content://media/external/audio/media/7"), PendingUriQueue.drain());
        // A running activity gets the VIEW intent through newIntent, and the upper-case FLAC
        // extension is still queued.
        PageHost page = PageHost.start(null);
        page.intent(PageHost.intent(new JSONObject("{\"action\":\"android.intent.action.VIEW\",\"data\":\"file:///sdcard/Music/song.FLAC\"}")));
        assertEquals(Arrays.asList("file:///sdcard/Music/song.FLAC"), PendingUriQueue.drain());
    }
}
