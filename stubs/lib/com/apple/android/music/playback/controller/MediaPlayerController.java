package com.apple.android.music.playback.controller;

import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationProxy;
import com.apple.android.music.playback.model.MediaPlayerException;
import com.apple.android.music.playback.model.PlayerQueueItem;
import com.apple.android.music.playback.queue.PlaybackModeContainer;
import com.apple.android.music.playback.queue.PlaybackQueueItemProvider;
import com.apple.android.music.playback.queue.PlaybackQueueItemsAdded;

import java.util.List;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): the player controller's public surface (states: 0 stopped, 1 playing, 2 paused). */
public interface MediaPlayerController {
    void addListener(Listener listener);
    void removeListener(Listener listener);
    void prepare(PlaybackQueueItemProvider provider);
    void prepare(PlaybackQueueItemProvider provider, int startIndex, boolean playWhenReady);
    void prepare(PlaybackQueueItemProvider provider, boolean playWhenReady);
    void addQueueItems(PlaybackQueueItemProvider provider, int insertionType);
    boolean canAddToQueueSection();
    boolean canAppendToPlaybackQueue();
    boolean canEditPlaybackQueue();
    boolean canPrependToPlaybackQueue();
    boolean canSeek();
    boolean canSetRadioLikeState();
    boolean canSetRepeatMode();
    boolean canSetShuffleMode();
    boolean canSkipToNextItem();
    boolean canSkipToPreviousItem();
    boolean canSkipToQueueItem();
    void clearQueueSection();
    void removeQueueItemWithId(long queueItemId);
    void moveQueueItemWithId(long queueItemId, long relativeToId, int direction);
    List<PlayerQueueItem> getQueueItems();
    PlayerQueueItem getCurrentItem();
    int getAudioVariant();
    int getCurrentContainerIndex();
    String getCurrentContainerStoreId();
    int getCurrentContainerType();
    int getPlaybackQueueIndex();
    int getPlaybackQueueItemCount();
    int getPlaybackQueueRepeatableItemCount();
    float getPlaybackRate();
    int getPlaybackState();
    int getRepeatMode();
    int getShuffleMode();
    boolean isBuffering();
    boolean isLiveStream();
    long getCurrentPosition();
    long getDuration();
    long getBufferedPosition();
    void play();
    void pause();
    void stop();
    void release();
    void restoreState(boolean resumePending, boolean wait);
    void seekToPosition(long positionMs);
    void setRadioLikeState(int radioLikeState);
    void setRepeatMode(int repeatMode);
    void setShuffleMode(int shuffleMode);
    void skipToNextItem();
    void skipToPreviousItem();
    void skipToQueueItemWithId(long queueItemId);
    PlaybackStoreConfigurationProxy getPlaybackStoreConfiguration();

    /** Callbacks, posted on the controller's listener handler. */
    interface Listener {
        void onBufferingStateChanged(MediaPlayerController controller, boolean isBuffering);
        void onCurrentItemChanged(MediaPlayerController controller, PlayerQueueItem previous, PlayerQueueItem current);
        void onMetadataUpdated(MediaPlayerController controller, PlayerQueueItem currentItem);
        void onPlaybackError(MediaPlayerController controller, MediaPlayerException error);
        void onItemEnded(MediaPlayerController controller, PlayerQueueItem previous, long previousPositionMs);
        void onPlaybackModeChanged(MediaPlayerController controller, PlaybackModeContainer playbackMode);
        void onPlaybackQueueChanged(MediaPlayerController controller, List playbackQueueItems);
        void onPlaybackQueueItemsAdded(MediaPlayerController controller, PlaybackQueueItemsAdded addedItems);
        void onPlaybackRepeatModeChanged(MediaPlayerController controller, int repeatMode);
        void onPlaybackShuffleModeChanged(MediaPlayerController controller, int shuffleMode);
        void onPlaybackStateChanged(MediaPlayerController controller, int oldState, int newState);
        void onPlaybackStateUpdated(MediaPlayerController controller);
        void onPlayerStateRestored(MediaPlayerController controller);
    }
}
