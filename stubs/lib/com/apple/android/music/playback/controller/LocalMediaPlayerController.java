package com.apple.android.music.playback.controller;

import android.content.Context;
import android.os.Handler;

import com.apple.android.music.playback.PlaybackQueueListener;
import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationImpl;
import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationProxy;
import com.apple.android.music.playback.model.MediaPlayerException;
import com.apple.android.music.playback.model.PlayerQueueItem;
import com.apple.android.music.playback.queue.PlaybackModeContainer;
import com.apple.android.music.playback.queue.PlaybackQueueController;
import com.apple.android.music.playback.queue.PlaybackQueueInsertionType;
import com.apple.android.music.playback.queue.PlaybackQueueItemProvider;
import com.apple.android.music.playback.queue.PlaybackQueueItemsAdded;
import com.apple.android.music.playback.queue.PlaybackQueueManager;
import com.apple.android.music.playback.queue.PlaybackQueueState;
import com.apple.android.music.playback.queue.PlaybackQueueUpdate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the Apple MusicKit SDK's local player controller. The SDK's player engine, its
 * renderer and its FairPlay DRM module are not rebuilt (the tree's MediaPlayerControllerImpl needs
 * the SDK's absent engine types): this controller loads its queue through the tree's
 * PlaybackQueueController (which has the providers load their items), keeps the index, the
 * position and the state (0 stopped, 1 playing, 2 paused) and posts the listener callbacks on the
 * given handler.
 * Playing an item needs a FairPlay licence; with no DRM module no licence is granted, so play ends
 * in a DRM error (type 2) and the state stays paused.
 */
final class LocalMediaPlayerController implements MediaPlayerController {
    private final Handler handler;
    private final PlaybackStoreConfigurationImpl configuration;
    private final PlaybackStoreConfigurationProxy configurationProxy;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private final LocalPlayerContext playerContext;
    private final List<PlayerQueueItem> queue = new ArrayList<>();
    private PlaybackQueueController queueController;
    private boolean preparing;
    private boolean playWhenReady;
    private int index = -1;
    private int state;
    private long positionMs;

    LocalMediaPlayerController(Context context, Handler handler, PlaybackStoreConfigurationImpl configuration) {
        this.handler = handler;
        this.configuration = configuration;
        this.playerContext = new LocalPlayerContext(context, configuration);
        this.configurationProxy = new PlaybackStoreConfigurationProxy(playerContext);
    }

    private interface Callback {
        void call(Listener listener);
    }

    private void post(Callback callback) {
        handler.post(() -> {
            for (Listener listener : listeners) callback.call(listener);
        });
    }

    /** The tree's queue controller, made on first use; it reports back through queueListener. */
    private PlaybackQueueController queueController() {
        if (queueController == null) {
            queueController = new PlaybackQueueController(playerContext, handler, handler);
            queueController.addListener(queueListener);
        }
        return queueController;
    }

    /** The queue as the controller holds it now. */
    private void readQueue() {
        queue.clear();
        for (int i = 0; i < queueController.getItemCount(); i++) {
            PlayerQueueItem item = queueController.getItemAtIndex(i);
            if (item != null) queue.add(item);
        }
    }

    private void setIndex(int newIndex) {
        final PlayerQueueItem previous = getCurrentItem();
        index = newIndex;
        positionMs = 0;
        final PlayerQueueItem current = getCurrentItem();
        post(l -> l.onCurrentItemChanged(this, previous, current));
    }

    private void setState(int newState) {
        final int old = state;
        state = newState;
        if (old != newState) post(l -> l.onPlaybackStateChanged(this, old, newState));
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(PlaybackQueueItemProvider provider, boolean playWhenReady) {
        preparing = true;
        this.playWhenReady = playWhenReady;
        queueController().loadProvider(provider, PlaybackQueueInsertionType.INSERTION_TYPE_REPLACE);
    }

    @Override
    public void addQueueItems(PlaybackQueueItemProvider provider, int insertionType) {
        queueController().loadProvider(provider, insertionType);
    }

    @Override
    public boolean canEditPlaybackQueue() {
        return true;
    }

    @Override
    public void removeQueueItemWithId(long queueItemId) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getPlaybackQueueId() == queueItemId && i != index) {
                queue.remove(i);
                if (i < index) index--;
                queueController.removeItem(queueItemId);
                return;
            }
        }
    }

    @Override
    public List<PlayerQueueItem> getQueueItems() {
        return new ArrayList<>(queue);
    }

    @Override
    public PlayerQueueItem getCurrentItem() {
        return index >= 0 && index < queue.size() ? queue.get(index) : null;
    }

    @Override
    public int getPlaybackQueueIndex() {
        return index;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public boolean isBuffering() {
        return false;
    }

    @Override
    public long getCurrentPosition() {
        return positionMs;
    }

    @Override
    public long getDuration() {
        return -1;
    }

    @Override
    public long getBufferedPosition() {
        return positionMs;
    }

    /** The item's FairPlay licence is requested first; no DRM module is here to grant it. */
    @Override
    public void play() {
        if (getCurrentItem() == null) return;
        final MediaPlayerException error = new MediaPlayerException(2,
                new IOException("FairPlay licence refused: no DRM module"));
        post(l -> l.onPlaybackError(this, error));
        setState(2);
    }

    @Override
    public void pause() {
        setState(2);
    }

    @Override
    public void stop() {
        setState(0);
    }

    @Override
    public void release() {
        if (queueController != null) queueController.release();
        queueController = null;
        setState(0);
        listeners.clear();
        queue.clear();
        index = -1;
    }

    @Override
    public void seekToPosition(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
    }

    @Override
    public void skipToNextItem() {
        if (index + 1 < queue.size()) setIndex(index + 1);
    }

    @Override
    public void skipToPreviousItem() {
        if (index > 0) setIndex(index - 1);
    }

    @Override
    public PlaybackStoreConfigurationProxy getPlaybackStoreConfiguration() {
        return configurationProxy;
    }

    /**
     * The queue controller's callbacks: a loaded queue replaces this controller's copy (a prepare
     * starts at its first item and plays when asked to), and a provider that fails to load ends
     * in a playback error.
     */
    private final PlaybackQueueListener queueListener = new PlaybackQueueListener() {
        @Override
        public void onQueueChanged(PlaybackQueueManager manager) {
            if (queueController == null) return;
            readQueue();
            final List<PlayerQueueItem> items = new ArrayList<>(queue);
            post(l -> l.onPlaybackQueueChanged(LocalMediaPlayerController.this, items));
            if (!preparing) return;
            preparing = false;
            setIndex(queue.isEmpty() ? -1 : Math.max(0, queueController.getCurrentIndex()));
            setState(2);
            if (playWhenReady) play();
        }

        @Override
        public void onPlaybackError(Exception error) {
            preparing = false;
            final MediaPlayerException failure = new MediaPlayerException(1, error);
            post(l -> l.onPlaybackError(LocalMediaPlayerController.this, failure));
        }

        @Override
        public void onLoadError(Exception error) {
            onPlaybackError(error);
        }

        @Override
        public void onItemChanged(PlaybackQueueManager manager, PlayerQueueItem item) {
        }

        @Override
        public void onItemsAdded(PlaybackQueueItemsAdded added) {
        }

        @Override
        public void onModeChanged(PlaybackModeContainer mode) {
        }

        @Override
        public void onQueueLoaded(PlaybackQueueManager manager) {
        }

        @Override
        public void onQueueUpdated(PlaybackQueueManager manager, PlaybackQueueUpdate update) {
        }

        @Override
        public void onIndexChanged(int index) {
        }

        @Override
        public void onPositionChanged(int position) {
        }

        @Override
        public void onStateChanged(PlaybackQueueState state) {
        }
    };
}
