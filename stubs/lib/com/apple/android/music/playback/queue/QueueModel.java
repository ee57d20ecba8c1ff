package com.apple.android.music.playback.queue;

import android.os.Handler;
import android.util.SparseArray;

import com.apple.android.music.playback.PackedLongList;
import com.apple.android.music.playback.PlaybackQueueListener;
import com.apple.android.music.playback.model.MediaPlayerException;
import com.apple.android.music.playback.model.PlayerQueueItem;
import com.apple.android.music.playback.player.MediaPlayerContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Apple MusicKit SDK's playback queue as the controller and the engine stand-in
 * name it (the SDK is not served by any registry): the tree holds that queue as
 * PlaybackQueueController, and this hands on to one. Its handler is the queue controller's, so
 * the controller's messages (2 remove, 4 repeat, 5 shuffle, 6 touch, 23 reset, 24 load a
 * provider, 25 remove one, 26 auto-play) go to it as they are; restoredIndex is its provider id
 * counter. The queue controller has the providers load their items; when it reports its queue
 * changed, the entries and providers are copied here and the engine is told (onUpdated), and a
 * provider that fails to load reaches the engine as an error (type 3), as the SDK's engine reports
 * it.
 */
public final class QueueModel implements PlaybackQueueListener {
    public final PlaybackQueueController controller;
    public final Handler handler;
    public final AtomicInteger restoredIndex;
    public final PackedLongList itemIndexes = new PackedLongList();
    public volatile SparseArray<PlaybackQueueItemProvider> providers = new SparseArray<>();
    public volatile boolean updating;
    private final Handler eventHandler;
    private final Runnable onUpdated;

    public QueueModel(MediaPlayerContext playerContext, Handler handler, Handler eventHandler, Runnable onUpdated) {
        this.controller = new PlaybackQueueController(playerContext, handler, handler);
        this.handler = controller.workHandler;
        this.restoredIndex = controller.idCounter;
        this.eventHandler = eventHandler;
        this.onUpdated = onUpdated;
        controller.addListener(this);
    }

    /** The update pass ends when the queue controller reports its queue. */
    public void processUpdates() {
        updating = true;
    }

    private void updated() {
        synchronized (controller) {
            itemIndexes.size = 0;
            for (int i = 0; i < controller.mainQueue.size; i++) itemIndexes.add(controller.mainQueue.get(i));
            providers = controller.providers.clone();
        }
        updating = false;
        onUpdated.run();
    }

    public List<PlayerQueueItem> getItems() {
        List<PlayerQueueItem> items = new ArrayList<>();
        for (int i = 0; i < controller.getItemCount(); i++) {
            PlayerQueueItem item = controller.getItemAtIndex(i);
            if (item != null) items.add(item);
        }
        return items;
    }

    public PlayerQueueItem getItemAtIndex(int index) {
        return index >= 0 && index < controller.getItemCount() ? controller.getItemAtIndex(index) : null;
    }

    public long getItemId(int index) {
        return controller.getKeyAt(index);
    }

    public int indexOfItem(long itemId) {
        return controller.findIndexForKey(itemId);
    }

    public int getItemCount() {
        return controller.getItemCount();
    }

    public int getRepeatableItemCount() {
        return controller.getRepeatableItemCount();
    }

    public int getCurrentIndex() {
        return controller.getCurrentIndex();
    }

    public void setCurrentIndex(int index) {
        controller.setCurrentIndex(index);
    }

    public int resolveIndex(int index) {
        return index;
    }

    public boolean isPlayable(int index) {
        return controller.isPlayableAt(index);
    }

    public int nextIndex(int index) {
        return controller.getNextIndex(index);
    }

    public int previousIndex(int index) {
        return controller.getPreviousIndex(index);
    }

    public void moveItem(int action, long itemId, long relativeToId) {
        controller.sendMoveMessage(action, itemId, relativeToId);
    }

    public int getRepeatMode() {
        return controller.getRepeatMode();
    }

    public int getShuffleMode() {
        return controller.getShuffleMode();
    }

    public boolean canSetRepeatMode() {
        return true;
    }

    public boolean canSetShuffleMode() {
        return true;
    }

    public boolean canEdit() {
        return controller.canEdit();
    }

    public boolean supportsOperation(int insertionType) {
        return controller.isAllowedAction(insertionType);
    }

    public void restoreState() {
        controller.restoreState();
    }

    public void release() {
        controller.release();
    }

    @Override
    public void onQueueChanged(PlaybackQueueManager manager) {
        updated();
    }

    @Override
    public void onQueueUpdated(PlaybackQueueManager manager, PlaybackQueueUpdate update) {
        updated();
    }

    @Override
    public void onPlaybackError(Exception error) {
        updating = false;
        eventHandler.obtainMessage(3, new MediaPlayerException(3, error)).sendToTarget();
    }

    @Override
    public void onLoadError(Exception error) {
        onPlaybackError(error);
    }

    @Override
    public void onQueueLoaded(PlaybackQueueManager manager) {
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
    public void onIndexChanged(int index) {
    }

    @Override
    public void onPositionChanged(int position) {
    }

    @Override
    public void onStateChanged(PlaybackQueueState state) {
    }
}
