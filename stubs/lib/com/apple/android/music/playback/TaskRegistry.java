package com.apple.android.music.playback;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Stand-in for the Apple MusicKit SDK's engine task registry (the SDK is not served by any registry): named background tasks and their executor. */
public final class TaskRegistry {
    public final HashMap<String, Future<?>> entries = new HashMap<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void cancel(String key) {
        Future<?> task = entries.get(key);
        if (task != null) task.cancel(true);
    }
}
