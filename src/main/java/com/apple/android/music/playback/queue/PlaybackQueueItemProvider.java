/*
 * The contract for a source of queue items. The queue manager attaches the provider with a player
 * context, executor, message handler and listener, reads items by index and has the provider fill
 * a MediaFormatHolder for each one. A provider can be saved both as Externalizable and as
 * Parcelable, and release ends its use, clearing stored data when asked.
 */
package com.apple.android.music.playback.queue;

import android.os.Handler;
import android.os.Parcelable;

import com.apple.android.music.playback.MediaFormatHolder;
import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.player.MediaPlayerContext;

import java.io.Externalizable;
import java.util.List;
import java.util.concurrent.ExecutorService;

public interface PlaybackQueueItemProvider extends Externalizable, Parcelable {

    void attach(PlaybackQueueManager queueManager,
                MediaPlayerContext playerContext,
                ExecutorService executor,
                Handler messageHandler,
                PlaybackQueueListener listener);

    void release(boolean clear);

    /**
     * LibraryPlaybackQueueItemProvider fills the holder from getItemAtIndex at this index.
     */
    void populateQueueItem(MediaFormatHolder queueItem, int queueIndex);

    void reset();

    int getCurrentIndex();

    void setCurrentIndex(int index);

    void setStartIndex(int index);

    int getPlaybackOffset();

    PlayerMediaItem getItemAtIndex(int index);

    int getItemCount();

    void setItems(List items);

    /**
     * Takes a PlaybackQueueInsertionType value; the auto-play provider accepts 1 through 7.
     */
    boolean isInsertionTypeSupported(int type);

    int getShuffleMode();

    void setShuffleMode(int shuffleMode);

    int getFirstIndex();

    int getStartIndex();

    void resetIndex(int modelObjectId);

    int getIdKind();

    String getContainerId();

    String getPlaylistVersionHash();

    boolean isAutoPlay();

    String getFeatureName();

    int getItemType();

    PlaybackQueueState getFlag();

    void reload();

    boolean isReady();

    boolean isFinished();

    /** The queue's upcoming items as the controller hands them to the provider; most keep none. */
    default void onItemsDispatched(List items) {
    }
}
