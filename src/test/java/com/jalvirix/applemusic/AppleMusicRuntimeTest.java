/*
 * Checks that the shared AppleMusicRuntime hands out one PlaybackController for as long as the
 * vault's two tokens stay the same, and none once the user token is gone. Each step writes or
 * removes tokens in SecureVault under the applemusic namespace and calls invalidate() so the
 * runtime looks at them again. Only then does engine() ask for the controller. tearDown clears the
 * runtime so no engine outlives its test.
 */
package com.jalvirix.applemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;


import com.jalvirix.securevault.SecureVault;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The runtime keeps one engine for the stored tokens and drops it when they are gone. */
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
        // Clearing the shared instance keeps an engine made here from reaching the next test.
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
    public void engineIsKeptForTheSameTokensAndDroppedWithoutThem() throws Exception {
        storeTokens("dev-token", "user-token");
        PlaybackController first = engine();
        AppleMusicRuntime.INSTANCE.invalidate();
        // invalidate() with unchanged tokens must not replace the engine: the very same instance
        // comes back.
        assertSame(first, engine());
        SecureVault.INSTANCE.removeValue(context, "applemusic", "userToken");
        AppleMusicRuntime.INSTANCE.invalidate();
        // With the user token removed, the runtime answers null and reports that it holds no
        // engine.
        assertNull(engine());
        assertEquals(false, AppleMusicRuntime.INSTANCE.hasEngine());
    }
}
