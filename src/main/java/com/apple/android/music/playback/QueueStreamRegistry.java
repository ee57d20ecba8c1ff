/*
 * Maps playback-queue ids to per-item sources and to the media streams opened from them.
 * openStream resolves a request's Long uid to a queue index, creating the item's source through
 * registerItem on demand, and records each stream both in streamRegistrations and in its
 * registration's stream list. unregisterStream undoes this and removes the whole registration, its
 * listener and its queueItemData entry once the last stream is gone. attachListener installs the
 * callback and handler and registers the current item; detachAll unregisters every stream, clears
 * the maps and detaches from both the queue and the player.
 */
package com.apple.android.music.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.model.PlayerQueueItem;
import com.apple.android.music.playback.queue.PlaybackModeContainer;
import com.apple.android.music.playback.queue.PlaybackQueueController;
import com.apple.android.music.playback.queue.PlaybackQueueItemsAdded;
import com.apple.android.music.playback.queue.PlaybackQueueManager;
import com.apple.android.music.playback.queue.PlaybackQueueState;
import com.apple.android.music.playback.queue.PlaybackQueueUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class QueueStreamRegistry extends AbstractStreamSource implements PlaybackQueueListener,
        PlayerEventListener {

    /**
     * Passed to each source created in registerItem; detachAll sets it to null.
     */
    public LoadEventListener callback;
    /**
     * Created on the first attachListener thread that has a Looper; guarded by this and set to
     * null in detachAll.
     */
    public Handler handler;
    /**
     * Start time reported to the load tracker for the first opened stream; afterwards it holds the
     * sentinel constant checked in openStream.
     */
    public long creationTime = SystemClock.elapsedRealtime();
    public final PlaybackQueueManager queueManager;
    public final PlaybackConfig config;
    public final AssetCallback assetCallback;
    public final AssetRequester assetRequester;
    public int dataType;
    /**
     * When true, the first StartableStream that is opened gets started, and the flag is cleared.
     */
    public boolean pendingPrepare;
    public final ItemLoadTracker loadTracker;
    public final PlayerHandle playerHandle;
    public final PlayerEventListener eventListener;
    /**
     * Added to the player's listeners in attachListener and removed in detachAll.
     */
    public final WeakPlaybackModeListener modeListener;
    /**
     * registrations, listeners and queueItemData are keyed by playback-queue id;
     * streamRegistrations maps each open stream back to its registration.
     */
    public final HashMap registrations;
    public final HashMap listeners;
    public final HashMap streamRegistrations;
    public final HashMap queueItemData;
    public boolean closed;

    /**
     * Registers itself as a queue listener here; detachAll removes it.
     */
    public QueueStreamRegistry(PlaybackQueueController playbackQueueController,
                               PlaybackConfig playbackConfig,
                               AssetCallback assetCallback,
                               StreamAssetRequester assetRequester,
                               int dataType,
                               boolean pendingPrepare,
                               ItemLoadTracker loadTracker,
                               PlayerReference playerReference,
                               PlayerEventListener playerEventListener) {
        this.queueManager = playbackQueueController;
        this.config = playbackConfig;
        this.assetCallback = assetCallback;
        this.assetRequester = assetRequester;
        this.dataType = dataType;
        this.pendingPrepare = pendingPrepare;
        this.loadTracker = loadTracker;
        this.playerHandle = playerReference;
        this.eventListener = playerEventListener;
        this.modeListener = new WeakPlaybackModeListener(this, this);
        this.registrations = new HashMap<>();
        this.listeners = new HashMap<>();
        this.streamRegistrations = new HashMap<>();
        this.queueItemData = new HashMap<>();
        playbackQueueController.addListener(this);
        this.closed = false;
    }

    @Override
    public final MediaStream openStream(StreamRequestId requestId, StreamCallback streamCallback, long time) {
        Long l;
        long queueId;
        try {
            l = (Long) requestId.uid;
            queueId = l;
        } catch (Exception e) {
            e.toString();
            return new ErrorStream(-1);
        }
        int a2 = this.queueManager.indexOfPlaybackQueueId(queueId);
        if (a2 >= 0 && a2 < this.queueManager.getItemCount()) {
            PlayerQueueItem itemAtIndex = this.queueManager.getItemAtIndex(a2);
            StreamRegistration registration = (StreamRegistration) this.registrations.get(l);
            // Sources are created lazily; if registration still fails, an error stream is
            // returned.
            if (registration == null) {
                registerItem(itemAtIndex);
                registration = (StreamRegistration) this.registrations.get(l);
                if (registration == null) {
                    return new ErrorStream(a2);
                }
            }
            MediaStream a3 = registration.source.createStream(requestId, streamCallback, time);
            if (this.pendingPrepare && a3 instanceof StartableStream) {
                this.pendingPrepare = false;
                ((StartableStream) a3).start();
            }
            // Recorded in both structures so that unregisterStream can find the registration from
            // the stream alone.
            this.streamRegistrations.put(a3, registration);
            registration.streams.add(a3);
            PlayerQueueItem currentItem = this.queueManager.getItemAtIndex(a2);
            if (currentItem != null) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long created = this.creationTime;
                // The creation time is reported once, for the first stream only
                if (created != -9223372036854775807L) {
                    this.loadTracker.startTracking(1, queueId, created);
                    this.creationTime = -9223372036854775807L;
                }
                // Asset streams receive their start time and skip the load tracker's setItem call.
                if (a3 instanceof PlaybackAssetStream) {
                    ((PlaybackAssetStream) a3).startPositionMs = elapsedRealtime;
                    return a3;
                }
                this.loadTracker.setItem(queueId, currentItem.getItem(), this.queueManager.getContextId(a2), elapsedRealtime);
            }
            return a3;
        }
        return new ErrorStream(a2);
    }

    @Override
    public final void releaseAll() {
        for (Long l : (Set<Long>) this.registrations.keySet()) {
            StreamRegistration registration = (StreamRegistration) this.registrations.get(l);
            if (registration != null) {
                registration.source.release();
            }
        }
    }

    @Override
    public final void seekTo(long positionMs) {
        this.eventListener.seekTo(positionMs);
    }

    @Override
    public final void attachListener(LoadEventListener callback) {
        synchronized (this) {
            Looper myLooper = Looper.myLooper();
            if (this.handler == null && myLooper != null) {
                this.handler = new Handler(myLooper);
            }
        }
        this.callback = callback;
        PlayerHandle handle = this.playerHandle;
        WeakPlaybackModeListener listener = this.modeListener;
        // The player is held weakly; if it is gone, the mode listener is not added.
        MediaPlaybackController controller = (MediaPlaybackController) ((PlayerReference) handle).playerRef.get();
        if (controller != null) {
            controller.listeners.add(listener);
        }
        int currentIndex = this.queueManager.getCurrentIndex();
        PlayerQueueItem itemAtIndex = this.queueManager.getItemAtIndex(currentIndex);
        long j;
        StreamRegistration registration;
        if (itemAtIndex != null) {
            j = itemAtIndex.getPlaybackQueueId();
            registration = (StreamRegistration) this.registrations.get(j);
        } else {
            j = 0L;
            registration = null;
        }
        // The current item's old listener is detached before registerItem replaces its entry with
        // a new source and adapter.
        if (registration != null) {
            SourceListener sourceListener = (SourceListener) this.listeners.get(j);
            registration.source.removeListener(sourceListener);
        }
        registerItem(itemAtIndex);
    }

    /**
     * Builds a source for the item with the callback as it stands at call time, wraps an event
     * handler for its queue id in an adapter, and prepares the source. It then stores both under
     * the queue id, replacing earlier entries; a null item does nothing.
     */
    public final void registerItem(PlayerQueueItem playerQueueItem) {
        if (playerQueueItem == null) {
            return;
        }
        long playbackQueueId = playerQueueItem.getPlaybackQueueId();
        int a2 = this.queueManager.indexOfPlaybackQueueId(playbackQueueId);
        String d = this.queueManager.getContextId(a2);
        PlayerMediaItem item = playerQueueItem.getItem();
        item.getSubscriptionStoreId();
        item.getTitle();
        ItemSource create = PlayerItemFactory.create(item, this.config, this.assetCallback, this.assetRequester, this.loadTracker, d, this.callback, this);
        StreamRegistration registration = new StreamRegistration(create);
        ItemEventHandler eventHandler = new ItemEventHandler(this, playbackQueueId);
        ListenerAdapter adapter = new ListenerAdapter(eventHandler);
        create.prepare(adapter, this.callback);
        this.registrations.put(playbackQueueId, registration);
        this.listeners.put(playbackQueueId, adapter);
    }

    @Override
    public final void onPlaybackModeChanged(PlaybackModeContainer playbackModeContainer) {
    }

    @Override
    public final void onItemsAdded(PlaybackQueueItemsAdded playbackQueueItemsAdded) {
    }

    @Override
    public final void onQueueChanged(PlaybackQueueManager playbackQueueManager) {
    }

    @Override
    public final void onItemChanged(PlaybackQueueManager playbackQueueManager, PlayerQueueItem playerQueueItem) {
    }

    @Override
    public final void onQueueUpdated(PlaybackQueueManager playbackQueueManager, PlaybackQueueUpdate playbackQueueUpdate) {
    }

    @Override
    public final void onStateChanged(PlaybackQueueState playbackQueueState) {
    }

    @Override
    public final void onPlaybackError(Exception exception) {
    }

    @Override
    public final void pauseAll() {
        for (Long l : (Set<Long>) this.registrations.keySet()) {
            StreamRegistration registration = (StreamRegistration) this.registrations.get(l);
            if (registration != null) {
                registration.source.pause((SourceListener) this.listeners.get(l));
            }
        }
    }

    @Override
    public final void onPositionChanged(int queueIndex) {
    }

    @Override
    public final void onQueueLoaded(PlaybackQueueManager playbackQueueManager) {
        this.queueItemData.size();
        updateTimeline(new QueueTimeline(playbackQueueManager, this.queueItemData));
    }

    @Override
    public final void unregisterStream(MediaStream stream) {
        Objects.toString(stream);
        StreamRegistration registration = (StreamRegistration) this.streamRegistrations.remove(stream);
        if (registration == null) {
            Objects.toString(stream);
            return;
        }
        registration.source.releaseStream(stream);
        registration.streams.remove(stream);
        // With no streams left, the queue id is found by searching for the registration object; if
        // no entry matches, id 0 is used.
        if (registration.streams.isEmpty()) {
            Iterator iterator = this.registrations.entrySet().iterator();
            long l;
            while (true) {
                if (!iterator.hasNext()) {
                    l = 0L;
                    break;
                }
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry.getValue() == registration) {
                    l = (Long) entry.getKey();
                    break;
                }
            }
            SourceListener sourceListener = (SourceListener) this.listeners.get(l);
            if (sourceListener != null) {
                registration.source.removeListener(sourceListener);
            }
            this.registrations.remove(Long.valueOf(l));
            this.listeners.remove(Long.valueOf(l));
            this.queueItemData.remove(Long.valueOf(l));
        }
    }

    @Override
    public final void onLoadError(Exception exception) {
    }

    @Override
    public final void resumeAll() {
        for (Long l : (Set<Long>) this.registrations.keySet()) {
            StreamRegistration registration = (StreamRegistration) this.registrations.get(l);
            if (registration != null) {
                registration.source.resume((SourceListener) this.listeners.get(l));
            }
        }
    }

    @Override
    public final void onIndexChanged(int queueIndex) {
    }

    @Override
    public final void detachAll() {
        this.registrations.size();
        synchronized (this) {
            this.handler = null;
        }
        ArrayList arrayList = new ArrayList<>();
        for (Long l : (Set<Long>) this.registrations.keySet()) {
            StreamRegistration registration = (StreamRegistration) this.registrations.get(l);
            if (registration == null) {
                // A missing registration dumps all threads and skips that id.
                ThreadDumper.dumpAllThreads();
                continue;
            }
            arrayList.addAll(registration.streams);
            SourceListener sourceListener = (SourceListener) this.listeners.get(l);
            if (sourceListener != null) {
                registration.source.removeListener(sourceListener);
            }
            // Emptying the list lets each later unregisterStream drop the registration along with
            // its listener and queue data.
            registration.streams.clear();
        }
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object item = arrayList.get(i);
            i++;
            MediaStream stream = (MediaStream) item;
            Objects.toString(stream);
            unregisterStream(stream);
        }
        // Clears whatever the per-stream removals left, including entries that had no streams.
        this.registrations.clear();
        this.listeners.clear();
        this.streamRegistrations.clear();
        this.callback = null;
        this.queueManager.removeListener(this);
        PlayerHandle handle = this.playerHandle;
        WeakPlaybackModeListener listener = this.modeListener;
        MediaPlaybackController controller = (MediaPlaybackController) ((PlayerReference) handle).playerRef.get();
        if (controller == null) {
            return;
        }
        controller.listeners.remove(listener);
    }
}
