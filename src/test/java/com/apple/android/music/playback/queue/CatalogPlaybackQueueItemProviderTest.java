package com.apple.android.music.playback.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.apple.android.music.playback.controller.MediaPlayerController;
import com.apple.android.music.playback.controller.MediaPlayerControllerFactory;
import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.model.PlayerQueueItem;
import com.jalvirix.applemusic.ServerConfig;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standins.AppleMusicApiServer;

/** A play request's catalog ids, loaded by the tree's catalog provider from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogPlaybackQueueItemProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> callbacks = new CopyOnWriteArrayList<>();

    /** The titles of the queue that preparing the program's catalog provider for ids loads, for a user of storefront. */
    private List<String> queueFor(String storefront, String... ids) throws Exception {
        String library = new String(Files.readAllBytes(Paths.get("src/test/resources/applemusic/library.json")), StandardCharsets.UTF_8);
        try (AppleMusicApiServer api = AppleMusicApiServer.start(library)) {
            ServerConfig.EngineFactory factory = ServerConfig.Companion;
            MediaPlayerController controller = MediaPlayerControllerFactory.createLocalController(context,
                    new Handler(Looper.getMainLooper()), ServerConfig.EngineFactory.tokenProviderFor(factory, "dev-token", "user-token", storefront));
            controller.addListener((MediaPlayerController.Listener) Proxy.newProxyInstance(MediaPlayerController.Listener.class.getClassLoader(),
                    new Class<?>[] {MediaPlayerController.Listener.class}, (proxy, method, args) -> callbacks.add(method.getName()) ? null : null));
            controller.prepare(factory.catalogProvider(Arrays.asList(ids)), false);
            // Makes up to 250 rounds of a 20 ms sleep and a main-looper idle, about 5 s in all,
            // and stops once either callback has been seen.
            for (int i = 0; i < 250 && !callbacks.contains("onPlaybackQueueChanged") && !callbacks.contains("onPlaybackError"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<String> titles = new ArrayList<>();
            for (PlayerQueueItem entry : controller.getQueueItems()) titles.add(entry.getItem().getTitle());
            // Only a non-empty queue is checked: its first item must carry the first requested id
            // as its store id and be playable. A lone 999 therefore skips this check.
            if (!titles.isEmpty()) {
                PlayerMediaItem first = controller.getQueueItems().get(0).getItem();
                assertEquals(ids[0], first.getSubscriptionStoreId());
                assertTrue(first.isPlayableContent());
            }
            controller.release();
            return titles;
        }
    }

    @Test
    public void playRequestLoadsItsCatalogItemFromTheApi() throws Exception {
        // One id with the us storefront gives one title.
        assertEquals(Arrays.asList("First Light"), queueFor("us", "1440857781"));
        assertTrue(callbacks.toString(), callbacks.contains("onPlaybackQueueChanged"));
    }

    @Test
    public void withoutAStorefrontTheUsersOwnIsAskedForFirst() throws Exception {
        // A null storefront yields the same title as the us case.
        assertEquals(Arrays.asList("First Light"), queueFor(null, "1440857781"));
    }

    @Test
    public void severalIdsQueueInIdOrderAndTheCatalogsMissingOnesAreLeftOut() throws Exception {
        // The queue follows the request order, 1440857782 before 1440857781, and 999 is left out
        // without stopping the others.
        assertEquals(Arrays.asList("Second Wind", "First Light"), queueFor("us", "1440857782", "999", "1440857781"));
    }

    @Test
    public void aSavedLibraryProviderKeepsItsContainer() throws Exception {
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(saved)) {
            // The provider goes through Java serialization and back, and its container id 42 and
            // id kind 1 must survive the round trip.
            out.writeObject(new LibraryPlaybackQueueItemProvider.Builder().items(1, 1, "42", "i.abc").build());
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(saved.toByteArray()))) {
            LibraryPlaybackQueueItemProvider restored = (LibraryPlaybackQueueItemProvider) in.readObject();
            assertEquals("42", restored.getContainerId());
            assertEquals(1, restored.getIdKind());
        }
    }

    @Test
    public void idsTheCatalogLacksEndInAPlaybackError() throws Exception {
        assertEquals(new ArrayList<String>(), queueFor("us", "999"));
        assertTrue(callbacks.toString(), callbacks.contains("onPlaybackError"));
    }
}
