package com.apple.android.music.playback.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.apple.android.music.playback.model.MediaPlayerException;
import com.jalvirix.applemusic.ServerConfig;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standins.AppleMusicApiServer;

/** The SDK's controller as the factory hands it out, on the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerControllerImplTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list lets awaitCall iterate over the calls while new callbacks are being
     * added.
     */
    private final List<Object[]> calls = new CopyOnWriteArrayList<>();

    private MediaPlayerController controller() {
        // The controller's handler is on the main looper, and awaitCall idles that looper on each
        // round.
        MediaPlayerController controller = MediaPlayerControllerFactory.createLocalController(context, new Handler(Looper.getMainLooper()),
                ServerConfig.EngineFactory.tokenProviderFor(ServerConfig.Companion, "dev-token", "user-token", "us"));
        controller.addListener((MediaPlayerController.Listener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MediaPlayerController.Listener.class}, (proxy, method, args) -> {
                    // equals, hashCode and toString are answered by the test instance and are not
                    // recorded as callbacks.
                    if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                    calls.add(new Object[]{method.getName(), args});
                    return null;
                }));
        return controller;
    }

    /**
     * Makes up to 200 rounds of idling the main looper and sleeping 10 ms, about 2 s in all. It
     * returns the first recorded call with that name once also holds, or null if none turns up.
     */
    private Object[] awaitCall(String name, BooleanSupplier also) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] call : calls) {
                // also reads the live controller state, so a callback counts only once that state
                // has caught up.
                if (call[0].equals(name) && also.getAsBoolean()) return call;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void playWithoutAudioFocusOnlyPreparesTheQueueAndPlayWithFocusEndsAtTheLicence() throws Exception {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The first focus request made after this point is refused.
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        // The queue's catalog items come from the Apple Music API's stand-in.
        AppleMusicApiServer api = AppleMusicApiServer.start(new String(Files.readAllBytes(Paths.get("src/test/resources/applemusic/library.json")), StandardCharsets.UTF_8));
        MediaPlayerController controller = controller();
        controller.prepare(ServerConfig.Companion.catalogProvider(Arrays.asList("1440857781", "1440857782")), true);
        // Focus denied: the queue is prepared at its first item, but nothing plays and no licence is asked for.
        assertNotNull(awaitCall("onCurrentItemChanged", () -> controller.getCurrentItem() != null));
        assertEquals(2, controller.getQueueItems().size());
        assertEquals(0, controller.getPlaybackQueueIndex());
        assertEquals(0, controller.getPlaybackState());
        assertFalse(calls.stream().anyMatch(c -> c[0].equals("onPlaybackError")));

        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        controller.play();
        Object[] error = awaitCall("onPlaybackError", () -> true);
        assertNotNull(error);
        // error[1] is the callback's argument array, and its second element is the
        // MediaPlayerException.
        assertEquals(2, ((MediaPlayerException) ((Object[]) error[1])[1]).getType());
        assertTrue(awaitCall("onPlaybackStateChanged", () -> controller.getPlaybackState() == 2) != null);
        controller.release();
        api.close();
    }
}
