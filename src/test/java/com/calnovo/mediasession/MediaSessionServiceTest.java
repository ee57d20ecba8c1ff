/*
 * Checks that metadata and a playing state set through the MediaSession plugin end up on the
 * MediaSessionCompat held by the plugin's service. field reads private fields by reflection. It
 * follows the plugin's service field to the service's mediaSession, then to the compat session's
 * implementation, where the metadata is kept.
 */
package com.calnovo.mediasession;

import static org.junit.Assert.assertEquals;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import com.ixvitor.app.PageHost;
import com.ixvitor.app.RecordingWebView;
import io.github.jofr.capacitor.mediasessionplugin.MediaSessionPlugin;
import io.github.jofr.capacitor.mediasessionplugin.MediaSessionService;
import java.lang.reflect.Field;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class MediaSessionServiceTest {
    /**
     * getDeclaredField finds only fields declared by that exact class, so the class passed in must
     * be the one that declares the field, not a subclass.
     */
    private static Object field(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void playbackBindsTheServiceWhoseSessionCarriesTheMetadata() throws Exception {
        PageHost page = PageHost.start(null);
        page.call("MediaSession", "setMetadata", new JSONObject().put("title", "One").put("artist", "Ann").put("artwork", new JSONArray()));
        page.call("MediaSession", "setPlaybackState", new JSONObject().put("playbackState", "playing"));
        // idle runs the main thread for 50 ms, so the work these calls start has finished before
        // the session is read.
        page.idle(50);
        Object plugin = page.activity().getBridge().getPlugin("MediaSession").getInstance();
        MediaSessionCompat session = (MediaSessionCompat) field(MediaSessionService.class, field(MediaSessionPlugin.class, plugin, "service"), "mediaSession");
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session.getController().getPlaybackState().getState());
        // The session's metadata as the service set it (its framework session is out of reach here).
        Object impl = field(MediaSessionCompat.class, session, "mImpl");
        // mMetadata is declared on the nested MediaSessionImplApi21 class, so that class is looked
        // up by name to read it from mImpl.
        MediaMetadataCompat metadata = (MediaMetadataCompat) field(Class.forName(MediaSessionCompat.class.getName() + "$MediaSessionImplApi21"), impl, "mMetadata");
        assertEquals("One", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("Ann", metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
    }
}
