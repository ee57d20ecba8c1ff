package com.apple.android.music.playback.queue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.apple.android.music.playback.MessageUtil;
import com.apple.android.music.playback.PackedLongList;
import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.model.PlayerQueueItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Apple MusicKit SDK's playback queue (the SDK is not served by any registry;
 * the tree's PlaybackQueueController holds it under other member names): the items of the
 * providers handed in, each with a queue id, the current index and the repeat and shuffle
 * settings. Changes arrive as messages on the playback thread (2 remove, 4 repeat, 5 shuffle, 23
 * restore, 24 insert); processUpdates tells the engine once they are applied. Nothing is stored
 * across restarts and shuffling keeps the order.
 */
public final class QueueModel implements Handler.Callback {
    public final Handler handler;
    public final AtomicInteger restoredIndex = new AtomicInteger(-1);
    public final PackedLongList itemIndexes = new PackedLongList();
    public final SparseArray<PlaybackQueueItemProvider> providers = new SparseArray<>();
    public volatile boolean updating;
    private final Runnable onUpdated;
    private final ArrayList<Item> items = new ArrayList<>();
    private int currentIndex = -1;
    private int repeatMode;
    private int shuffleMode;
    private int nextProviderId;
    private long nextItemId = 1;

    private static final class Item implements PlayerQueueItem {
        final long id;
        final long entry;
        final PlayerMediaItem item;

        Item(long id, long entry, PlayerMediaItem item) {
            this.id = id;
            this.entry = entry;
            this.item = item;
        }

        @Override
        public long getPlaybackQueueId() {
            return id;
        }

        @Override
        public PlayerMediaItem getItem() {
            return item;
        }
    }

    public QueueModel(Looper looper, Runnable onUpdated) {
        this.handler = new Handler(looper, this);
        this.onUpdated = onUpdated;
    }

    @Override
    public synchronized boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                updating = false;
                onUpdated.run();
                return true;
            case 2:
                int index = indexOfItem(MessageUtil.getLong(msg));
                if (index >= 0 && index != currentIndex) {
                    items.remove(index);
                    if (index < currentIndex) currentIndex--;
                }
                break;
            case 4:
                repeatMode = msg.arg1;
                return true;
            case 5:
                shuffleMode = msg.arg1;
                return true;
            case 23:
                restoredIndex.set(currentIndex);
                return true;
            case 24:
                insert((PlaybackQueueItemProvider) msg.obj, msg.arg1);
                break;
            default:
                return false;
        }
        itemIndexes.size = 0;
        for (Item item : items) itemIndexes.add(item.entry);
        return true;
    }

    /** Insertion types 1 and 5 replace the queue, 3 goes after the current item, the others at the end. */
    private void insert(PlaybackQueueItemProvider provider, int insertionType) {
        int providerId = nextProviderId++;
        providers.put(providerId, provider);
        if (insertionType == 1 || insertionType == 5) {
            items.clear();
            currentIndex = -1;
        }
        int at = insertionType == 3 ? currentIndex + 1 : items.size();
        for (int i = 0; i < provider.getItemCount(); i++) {
            items.add(at + i, new Item(nextItemId++, ((long) providerId << 32) | i, provider.getItemAtIndex(i)));
        }
        if (currentIndex < 0 && !items.isEmpty()) currentIndex = Math.min(Math.max(0, provider.getStartIndex()), items.size() - 1);
    }

    public void processUpdates() {
        updating = true;
        handler.sendEmptyMessage(0);
    }

    public synchronized List<PlayerQueueItem> getItems() {
        return new ArrayList<>(items);
    }

    public synchronized PlayerQueueItem getItemAtIndex(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public long getItemId(int index) {
        PlayerQueueItem item = getItemAtIndex(index);
        return item != null ? item.getPlaybackQueueId() : -1L;
    }

    public synchronized int indexOfItem(long itemId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == itemId) return i;
        }
        return -1;
    }

    public int getItemCount() {
        return items.size();
    }

    public int getRepeatableItemCount() {
        return items.size();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public int resolveIndex(int index) {
        return index;
    }

    public boolean isPlayable(int index) {
        return getItemAtIndex(index) != null;
    }

    /** Repeat mode 2 (all) wraps from the last item to the first. */
    public int nextIndex(int index) {
        if (index + 1 < items.size()) return index + 1;
        return repeatMode == 2 && !items.isEmpty() ? 0 : -1;
    }

    public int previousIndex(int index) {
        return index > 0 && index - 1 < items.size() ? index - 1 : -1;
    }

    /** Moves the item before (direction 0) or after the item relativeTo. */
    public synchronized void moveItem(int direction, long itemId, long relativeToId) {
        int from = indexOfItem(itemId);
        if (from < 0 || indexOfItem(relativeToId) < 0) return;
        PlayerQueueItem current = getItemAtIndex(currentIndex);
        Item item = items.remove(from);
        items.add(indexOfItem(relativeToId) + (direction == 0 ? 0 : 1), item);
        currentIndex = items.indexOf(current);
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public int getShuffleMode() {
        return shuffleMode;
    }

    public boolean canSetRepeatMode() {
        return true;
    }

    public boolean canSetShuffleMode() {
        return true;
    }

    public boolean canEdit() {
        return true;
    }

    public boolean supportsOperation(int insertionType) {
        return true;
    }

    public void restoreState() {
        restoredIndex.set(currentIndex);
    }

    public synchronized void release() {
        handler.removeCallbacksAndMessages(null);
        items.clear();
        currentIndex = -1;
    }
}
