package com.apple.android.music.playback;

import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationImpl;
import com.apple.android.music.playback.model.MediaPlayerException;
import com.apple.android.music.playback.model.PlayerQueueItem;
import com.apple.android.music.playback.player.MediaPlayerContext;
import com.apple.android.music.playback.queue.QueueModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the Apple MusicKit SDK's player engine (the SDK is not served by any registry; the
 * engine, its renderer and its FairPlay DRM module are not rebuilt). It keeps the queue, the index
 * the player holds, the position and the state (player states 1 idle, 2 buffering, 3 ready, 4
 * ended) and tells its listeners on the playback thread (events 1 state, 3 error, 4 index, 6
 * queue, 10 item ended). Playing an item needs its FairPlay key, which the tree's FpsKeyManager
 * requests; with no DRM module none is granted, so a play request ends in a DRM error (type 2)
 * and the player stays paused.
 */
public final class PlaybackEngine implements PlaybackEventSource, Handler.Callback {
    public final MediaPlayerContext playerContext;
    public final Handler eventHandler;
    public final QueueModel queue;
    public final PlayerCore player;
    public final MediaRenderer[] renderers;
    public final TaskRegistry taskRegistry = new TaskRegistry();
    public final PlaybackSession session = new PlaybackSession();
    public final PlayerTrackSelector trackSelector = new PlayerTrackSelector();
    public final ArrayList<Object> pendingOperations = new ArrayList<>();
    private final CopyOnWriteArraySet<PlaybackEngineListener> listeners = new CopyOnWriteArraySet<>();
    public volatile boolean playWhenReady;
    public volatile int playerState = 1;
    public volatile int playbackIndex = -1;
    public volatile int playbackQueueItemCount;
    public volatile long currentItemId = -1L;
    public volatile PlayerQueueItem currentItem;
    public boolean playWhenPrepared;
    public boolean resumePending;
    public boolean liveStream;
    public long pendingStartIndex = -1L;
    public long restoredPosition = -1L;
    public long lastPosition;
    public Surface surface;
    public float volume = 1.0f;

    public PlaybackEngine(MediaPlayerContext playerContext, Handler handler) {
        this.playerContext = playerContext;
        this.eventHandler = new Handler(handler.getLooper(), this);
        this.queue = new QueueModel(playerContext, handler, eventHandler, this::onQueueUpdated);
        this.player = new PlayerCore(this, handler.getLooper());
        this.renderers = player.renderers;
        trackSelector.invalidationListener = player.internalPlayer;
    }

    /** Player states 2, 3 and 4 give 1 (playing) when set to play and 2 (paused) otherwise; the others 0 (stopped). */
    public static int toPlaybackState(int playerState, boolean playWhenReady) {
        if (playerState != 2 && playerState != 3 && playerState != 4) return 0;
        return playWhenReady ? 1 : 2;
    }

    public void addListener(PlaybackEngineListener listener) {
        listeners.add(listener);
    }

    /** The SDK's queue-state and reporting listeners are not rebuilt: they are sent nothing. */
    public void addListener(Object listener) {
    }

    public void addSeekListener(Object listener) {
    }

    public QueueModel getQueueManager() {
        return queue;
    }

    public void checkClock() {
    }

    public void clearPools() {
    }

    public void clearQueueSection() {
    }

    public void attachHandler(Handler handler) {
    }

    public boolean canSeek() {
        return currentItem != null && !liveStream;
    }

    public long getPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        PlayerQueueItem item = currentItem;
        return item != null && item.getItem() != null ? item.getItem().getDuration() : -1L;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void seekTo(long positionMs) {
        player.positionMs = Math.max(0, positionMs);
    }

    public void skip(int offset, int fromIndex, boolean usePlayer) {
        int target = offset > 0 ? queue.nextIndex(fromIndex) : queue.previousIndex(fromIndex);
        if (target == -1) return;
        player.positionMs = 0;
        moveTo(target);
        pendingStartIndex = -1L;
    }

    /** Loads the queue into the player at the start index (or the queue's current one) and plays it when asked to. */
    public void preparePlayback() {
        playbackQueueItemCount = queue.getItemCount();
        if (playbackQueueItemCount == 0) return;
        int index = pendingStartIndex >= 0 ? (int) pendingStartIndex : queue.getCurrentIndex();
        player.positionMs = Math.max(0, restoredPosition);
        setState(3, playWhenReady);
        if (index != playbackIndex) moveTo(index);
        if (playWhenPrepared) {
            playWhenPrepared = false;
            setPlayWhenReady(true);
        }
    }

    public void stopPlayback() {
        playbackQueueItemCount = 0;
        playbackIndex = -1;
        setState(1, false);
    }

    void moveTo(int index) {
        int old = playbackIndex != -1 ? playbackIndex : queue.getCurrentIndex();
        queue.setCurrentIndex(index);
        playbackIndex = index;
        currentItemId = queue.getItemId(index);
        currentItem = queue.getItemAtIndex(index);
        eventHandler.obtainMessage(4, old, index).sendToTarget();
        if (playWhenReady) setPlayWhenReady(true);
    }

    /**
     * Playing asks the SDK's FairPlay key manager for the current item's key first, at the store's
     * key server; with no DRM module (and no certificate) it grants none.
     */
    void setPlayWhenReady(boolean play) {
        if (play && currentItem != null && requestKey(currentItem.getItem().getPlaybackStoreId()) == null) {
            eventHandler.obtainMessage(3, new MediaPlayerException(2,
                    new IOException("FairPlay licence refused: no key for the item"))).sendToTarget();
            play = false;
        }
        setState(playerState, play);
    }

    private CacheEntryKey requestKey(String itemId) {
        HlsKeyConfiguration urls = ((PlaybackStoreConfigurationImpl) playerContext.getPlaybackStoreConfiguration()).getKeyUrls();
        return ((FpsKeyManager) FpsKeyManager.getInstance()).requestSessionKey(itemId, itemId, itemId, null,
                urls.keyServerUrl, null, urls.keyCertUrl, playerContext);
    }

    private void setState(int newPlayerState, boolean newPlayWhenReady) {
        int oldState = toPlaybackState(playerState, playWhenReady);
        playerState = newPlayerState;
        playWhenReady = newPlayWhenReady;
        int newState = toPlaybackState(newPlayerState, newPlayWhenReady);
        if (oldState != newState) eventHandler.obtainMessage(1, oldState, newState).sendToTarget();
    }

    private void onQueueUpdated() {
        eventHandler.obtainMessage(6, queue.getItems()).sendToTarget();
        if (queue.getItemId(queue.getCurrentIndex()) != currentItemId) {
            player.positionMs = 0;
            moveTo(queue.getCurrentIndex());
        }
        if (playWhenPrepared) preparePlayback();
    }

    @Override
    public boolean handleMessage(Message msg) {
        for (PlaybackEngineListener listener : listeners) {
            switch (msg.what) {
                case 1:
                    listener.onStateChanged(this, msg.arg1, msg.arg2);
                    break;
                case 3:
                    listener.onError(this, (MediaPlayerException) msg.obj);
                    break;
                case 4:
                    listener.onPlaybackIndexChanged(this, msg.arg1, msg.arg2);
                    break;
                case 6:
                    listener.onQueueChanged(this, (List) msg.obj);
                    break;
                case 10:
                    listener.onItemEnded(this, (PlayerQueueItem) msg.obj, MessageUtil.getLong(msg));
                    break;
                default:
                    return false;
            }
        }
        return true;
    }
}
