/*
 * The contract the providers and the player use to reach the shared queue: its UUID, database,
 * listeners, indices and modes, and its items by position, id or key. Only getAutoPlayMode has a
 * body, and it forwards to getContinuousPlaybackMode.
 */
package com.apple.android.music.playback.queue;

import android.database.sqlite.SQLiteDatabase;

import com.apple.android.music.playback.PlaybackQueueListener;
import com.apple.android.music.playback.model.PlayerQueueItem;

import java.util.List;
import java.util.UUID;

public interface PlaybackQueueManager {

    boolean canEdit();

    UUID getQueueUUID();

    void addListener(PlaybackQueueListener listener);

    void removeListener(PlaybackQueueListener listener);

    void setItemsMaxCount(int count);

    void restoreState();

    void release();

    /**
     * LibraryPlaybackQueueItemProvider deletes its rows from the provider_media_item table through
     * this database on release.
     */
    SQLiteDatabase getDatabase();

    int getCurrentIndex();

    void setCurrentIndex(int index);

    int getNextIndex();

    int getShuffleMode();

    int getRepeatMode();

    int findPositionById(long id);

    int getRepeatableItemCount();

    String getItemKeyAtIndex(int index);

    PlayerQueueItem getItemAtIndex(int index);

    int getStartIndex();

    int getItemCount();

    List getItems();

    boolean hasItemAt(int index);

    int findIndexById(long id);

    long getItemIdAtIndex(int index);

    int getProviderIdAtIndex(int index);

    // The queue controller's own names for the queue's reads, which the player calls.
    int indexOfEntry(long entry);

    List<PlayerQueueItem> getUpcomingItems();

    void dispatchItems(java.util.ArrayList<PlayerQueueItem> items);

    boolean isPlayableAt(int index);

    int getContinuousPlaybackMode();

    int findIndexForKey(long key);

    long getKeyAt(int index);

    int getNextIndex(int index);

    String getStoreIdAt(int index);

    /** The providers read the continuous playback (auto-play) mode under this name. */
    default int getAutoPlayMode() {
        return getContinuousPlaybackMode();
    }
}
