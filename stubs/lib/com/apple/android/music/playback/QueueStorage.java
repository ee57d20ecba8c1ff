package com.apple.android.music.playback;

import com.apple.android.music.playback.player.MediaPlayerContext;
import com.apple.android.music.playback.queue.PlaybackQueueController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * keeps the playback queue between runs in the player's storage directory: the queue (entries
 * and providers, "playback_queue") and its settings ("playback_queue_settings"), written when
 * the player stops and read back by the controller's restore.
 */
public final class QueueStorage {
    private static final String QUEUE = "playback_queue";
    private static final String SETTINGS = "playback_queue_settings";
    public final MediaPlayerContext playerContext;
    public final PlaybackQueueController queueManager;

    public QueueStorage(MediaPlayerContext playerContext, PlaybackQueueController queueManager) {
        this.playerContext = playerContext;
        this.queueManager = queueManager;
    }

    public void readQueue(File directory) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(directory, QUEUE)))) {
            queueManager.restoreFromStream(in);
        }
    }

    public void readState(File directory) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(directory, SETTINGS)))) {
            queueManager.restoreSettings(in);
        }
    }

    /** Nothing is read on start: the controller's restore reads the files. */
    public void onStart() {
    }

    /** Writes the queue and its settings; with no current provider there is no queue to keep. */
    public void onStop() {
        File directory = playerContext.getStorageDirectory();
        if (directory == null || queueManager.currentProvider == null) {
            return;
        }
        try (ObjectOutputStream queue = new ObjectOutputStream(new FileOutputStream(new File(directory, QUEUE)));
             ObjectOutputStream settings = new ObjectOutputStream(new FileOutputStream(new File(directory, SETTINGS)))) {
            queueManager.writeState(queue);
            queueManager.writeSettings(settings);
        } catch (IOException e) {
            new File(directory, QUEUE).delete();
            new File(directory, SETTINGS).delete();
        }
    }
}
