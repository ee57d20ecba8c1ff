package com.jalvirix.applemusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine hands a play request to the SDK's controller, which ends at the FairPlay licence. */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    private final List<EngineError> errors = new ArrayList<>();
    private final List<EngineSnapshot> states = new ArrayList<>();

    private ServerConfig engine() {
        // The SDK's native libraries are the renderer and DRM module this build has no copy of.
        ServerConfig.setNativeLoaded(true);
        ServerConfig engine = ServerConfig.Companion.create(RuntimeEnvironment.getApplication(),
                new FixedTokens("dev-token", "user-token", "us"));
        engine.setListener(new PlaybackController.PlaybackListener() {
            @Override
            public void onPlaybackState(EngineSnapshot snapshot) {
                states.add(snapshot);
            }

            @Override
            public void onPlaybackError(EngineError error) {
                errors.add(error);
            }
        });
        return engine;
    }

    @Test
    public void playRequestEndsAtTheLicenceCheck() {
        ServerConfig engine = engine();
        engine.loadQueue(Arrays.asList("1440857781", "1440857782"), 1, 0L, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
        assertEquals("DRM", errors.get(0).getKind());
    }
}
