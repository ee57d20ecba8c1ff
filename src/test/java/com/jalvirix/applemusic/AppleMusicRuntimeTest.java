package com.jalvirix.applemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;

import com.jalvirix.securevault.SecureVault;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The service's path: stored tokens, the runtime's engine, its media3 player, the SDK controller. */
@RunWith(RobolectricTestRunner.class)
public class AppleMusicRuntimeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        standins.AndroidKeyStoreStandIn.install();
        ServerConfig.setNativeLoaded(true);
    }

    @After
    public void tearDown() {
        AppleMusicRuntime.INSTANCE.clear();
    }

    private void storeTokens(String developerToken, String userToken) {
        SecureVault.INSTANCE.putValue(context, "applemusic", "developerToken", developerToken);
        SecureVault.INSTANCE.putValue(context, "applemusic", "userToken", userToken);
        AppleMusicRuntime.INSTANCE.invalidate();
    }

    private PlaybackController engine() throws Exception {
        return AppleMusicRuntime.getOrCreateEngineDefault(AppleMusicRuntime.INSTANCE, context, null, 2, null);
    }

    @Test
    public void catalogItemPlaysUpToTheLicenceCheck() throws Exception {
        storeTokens("dev-token", "user-token");
        AppleMusicPlayer player = AppleMusicRuntime.INSTANCE.createController(engine(), Looper.getMainLooper());
        player.setMediaItem(MediaItem.fromUri("applemusic://catalog/1440857781"));
        player.prepare();
        player.play();
        shadowOf(Looper.getMainLooper()).idle();
        PlaybackException error = player.getPlayerError();
        assertNotNull(error);
        assertEquals(PlaybackException.ERROR_CODE_DRM_UNSPECIFIED, error.errorCode);
    }

    @Test
    public void engineIsKeptForTheSameTokensAndDroppedWithoutThem() throws Exception {
        storeTokens("dev-token", "user-token");
        PlaybackController first = engine();
        AppleMusicRuntime.INSTANCE.invalidate();
        assertSame(first, engine());
        SecureVault.INSTANCE.removeValue(context, "applemusic", "userToken");
        AppleMusicRuntime.INSTANCE.invalidate();
        assertNull(engine());
        assertEquals(false, AppleMusicRuntime.INSTANCE.hasEngine());
    }
}
