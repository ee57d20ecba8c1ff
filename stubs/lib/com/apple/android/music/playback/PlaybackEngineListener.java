package com.apple.android.music.playback;

import com.apple.android.music.playback.model.MediaPlayerException;
import com.apple.android.music.playback.model.PlayerQueueItem;
import com.apple.android.music.playback.queue.PlaybackModeContainer;
import com.apple.android.music.playback.queue.PlaybackQueueItemsAdded;
import com.apple.android.music.playback.queue.QueueEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/** Stand-in for the Apple MusicKit SDK's engine listener (the SDK is not served by any registry): what the engine tells its controller. */
public interface PlaybackEngineListener {
    void postObjectEvent(Object obj);
    void postSecondaryObjectEvent(Object obj);
    void postQueueEvent(QueueEvent event);
    void postMapEvent(HashMap events);
    void postSecondaryMapEvent(HashMap events);
    void onQueueSectionChanged(QueueSectionInfo section);
    void onQueueSectionLoaded(QueueSectionInfo section);
    void onPlaybackEvent(int first, int second);
    void onStateUpdated(PlaybackEventSource source);
    void onPlaybackModeChanged(PlaybackEventSource source, PlaybackModeContainer playbackMode);
    void onStateChanged(PlaybackEventSource source, int oldState, int newState);
    void onProgress(PlaybackEventSource source, long position, long duration);
    void onSeek(PlaybackEventSource source, long newPosition, long oldPosition);
    void onError(PlaybackEventSource source, MediaPlayerException error);
    void onItemEnded(PlaybackEventSource source, PlayerQueueItem item, long totalElapsed);
    void onMetadataUpdated(PlaybackEventSource source, PlayerQueueItem item);
    void onQueueChanged(PlaybackEventSource source, List items);
    void onQueueItemsChanged(PlaybackEventSource source, List items);
    void onItemsAdded(PlaybackEventSource source, PlaybackQueueItemsAdded items);
    void onPlaybackIndexChanged(PlaybackEventSource source, int oldIndex, int newIndex);
    void onShuffleModeChanged(PlaybackEventSource source, int mode);
    void onRepeatModeChanged(PlaybackEventSource source, int mode);
    void onPlaybackRateChanged(PlaybackEventSource source, int oldRate, int oldState, float newRate);
    void onTrackGroupsAvailable(PlaybackEventSource source, Set audioOptions);
    void onBufferingChanged(PlaybackEventSource source, boolean isBuffering);
    void onAudioVariantChanged(int audioVariant, long time, AudioVariantFormat input, AudioVariantFormat selected);
}
