/*
 * Runs a music player controller that takes commands from any thread, carries them out in order on
 * a dedicated playback thread, and reports engine events to listeners on the thread of the Handler
 * given to the constructor. Public command methods only post numbered messages to playbackHandler,
 * and engine callbacks post numbered messages to listenerHandler. Both handlers route into the
 * single handleMessage switch, so each message code has one meaning for either handler. Around the
 * engine it manages audio focus, a noisy-audio receiver, and Wi-Fi and wake locks: it takes them
 * when playback starts or is prepared to play, and gives them up on pause, stop, idle state, focus
 * loss or release. Query methods read the engine and queue directly on the calling thread.
 */
package com.apple.android.music.playback.controller;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.util.Pair;
import android.view.Surface;

import com.apple.android.music.playback.AudioVariantChange;
import com.apple.android.music.playback.AudioVariantFormat;
import com.apple.android.music.playback.AudioVariantFormatter;
import com.apple.android.music.playback.ControllerListener;
import com.apple.android.music.playback.GroupSelectionOverride;
import com.apple.android.music.playback.InvalidationListener;
import com.apple.android.music.playback.MappedTracks;
import com.apple.android.music.playback.MediaRenderer;
import com.apple.android.music.playback.MessageUtil;
import com.apple.android.music.playback.NativeResources;
import com.apple.android.music.playback.NoisyReceiver;
import com.apple.android.music.playback.PackedLongList;
import com.apple.android.music.playback.PlatformUtil;
import com.apple.android.music.playback.PlaybackEngine;
import com.apple.android.music.playback.PlaybackEngineFactory;
import com.apple.android.music.playback.PlaybackEngineListener;
import com.apple.android.music.playback.PlaybackEventSource;
import com.apple.android.music.playback.PlaybackPositions;
import com.apple.android.music.playback.PlaybackSession;
import com.apple.android.music.playback.PlayerCore;
import com.apple.android.music.playback.PlayerInternals;
import com.apple.android.music.playback.PlayerTrackSelector;
import com.apple.android.music.playback.QueueListener;
import com.apple.android.music.playback.QueueSectionInfo;
import com.apple.android.music.playback.RegisteredModules;
import com.apple.android.music.playback.RendererMessage;
import com.apple.android.music.playback.SelectorParameters;
import com.apple.android.music.playback.SelectorParametersBuilder;
import com.apple.android.music.playback.SharedCaches;
import com.apple.android.music.playback.TaskRegistry;
import com.apple.android.music.playback.TrackFormatGroup;
import com.apple.android.music.playback.TrackGroupSet;
import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationProxy;
import com.apple.android.music.playback.model.MediaPlayerException;
import com.apple.android.music.playback.model.MediaPlayerTrackInfo;
import com.apple.android.music.playback.model.PlayerQueueItem;
import com.apple.android.music.playback.player.MediaPlayerContext;
import com.apple.android.music.playback.player.MediaPlayerContextFactory;
import com.apple.android.music.playback.queue.PlaybackModeContainer;
import com.apple.android.music.playback.queue.PlaybackQueueItemProvider;
import com.apple.android.music.playback.queue.PlaybackQueueItemsAdded;
import com.apple.android.music.playback.queue.QueueEvent;
import com.apple.android.music.playback.queue.QueueModel;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Main media player implementation
 */
public final class MediaPlayerControllerImpl implements MediaPlayerController,
        PlaybackEngineListener, AudioManager.OnAudioFocusChangeListener, Handler.Callback {

    static {
        // These are set in a static initializer, so they are already present when the class is
        // first used. JavaCPP reads these properties when its own classes initialize, so setting
        // them later would have no effect.
        System.setProperty("org.bytedeco.javacpp.maxphysicalbytes", "0");
        System.setProperty("org.bytedeco.javacpp.maxbytes", "0");
    }

    //listeners
    public final CopyOnWriteArraySet<MediaPlayerController.Listener> listeners;
    /**
     * restoreState closes this when the caller wants to wait. restoreQueueState opens it on the
     * playback thread once the queue and the saved position are restored.
     */
    public final ConditionVariable playerReady;

    /**
     * Runs on the looper of the Handler passed to the constructor, so listener callbacks are
     * delivered on that thread.
     */
    public final Handler listenerHandler;
    /**
     * Bound to playbackThread. Command methods post here, so queue and engine changes made by
     * handleMessage happen on one thread in posting order.
     */
    public final Handler playbackHandler;
    public final HandlerThread playbackThread = new HandlerThread("MediaPlayerController:Handler", 2);

    public final MediaPlayerContext playerContext;
    public final PlaybackEngine playbackEngine;

    /**
     * Its registered flag is checked before each register and unregister call, so the receiver is
     * registered at most once and only unregistered while registered.
     */
    public final NoisyReceiver noisyReceiver;

    // Wifi and wake locks.
    public final WifiManager.WifiLock wifiLock;
    /**
     * Either lock is null when the system service is unavailable, which is why each use checks for
     * null first.
     */
    public final PowerManager.WakeLock wakeLock;

    // Audio focus: 0 = none, 1 = focused, 2 = ducked, 3 = transiently lost.
    public final AudioManager audioManager;
    /**
     * When focus is abandoned, this is reset to 0 only if the system grants the abandon request.
     */
    public int audioFocusState;
    /**
     * Set on a transient focus loss when the player was in playback state 1. The next focus gain
     * consumes it to restart playback.
     */
    public boolean resumeAfterFocusLoss;

    // Track the number of the currently selected audio variant.
    public int audioVariant;

    /**
     * Pause step, used for the pause command and for focus loss. It unregisters the receiver and
     * frees both locks but keeps audio focus. playWhenReady is cleared only when the engine was
     * set to play and holds items. The position is then saved under currentItemId when the engine
     * can seek, so restoreQueueState can load it later.
     */
    public final void releaseAll() {
        if (noisyReceiver.registered) {
            noisyReceiver.context.unregisterReceiver(noisyReceiver);
            noisyReceiver.registered = false;
        }

        if (wifiLock != null && wifiLock.isHeld()) wifiLock.release();
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();

        PlaybackEngine engine = playbackEngine;
        if (engine.playWhenReady && engine.playbackQueueItemCount > 0) {
            engine.player.setPlayWhenReady(false);
            if (engine.canSeek()) {
                PlaybackPositions.save(engine.playerContext, engine.currentItemId,
                        engine.player.getCurrentPosition());
            }
        }
    }

    /**
     * Implementation of handleMessage.  Process requests for commands and send
     * conditions.  Send notifications for changes to listeners.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        // Commands posted by the public methods use codes 1 to 18 and 54. Engine events forwarded
        // to listeners use codes from 19 upward, though 45, 47, 50 and 51 arrive through
        // playbackHandler. Returning false for an unknown code lets Handler fall back to its own
        // handleMessage.
        switch (msg.what) {

                // Commands from the public API

            case 1: {
                // Posted by prepare(). PrepareRequest bundles four arguments because a Message
                // carries only two ints and one object.
                PrepareRequest request = (PrepareRequest) msg.obj;
                prepareProvider(request.provider, request.index, request.playWhenReady, request.startIndex);
                return true;
            }

            case 2:
                startPlayback();
                return true;

            // Posted by pause().
            case 3:
                releaseAll();
                return true;

            // arg1 is +1 from skipToNextItem and -1 from skipToPreviousItem.
            case 4:
                skipByOffset(msg.arg1);
                return true;

            // The item id arrives as the message's long payload, written by skipToQueueItemWithId.
            case 5: {
                skipToQueueItem(MessageUtil.getLong(msg));
                return true;
            }

            case 6:
                applyRepeatMode(msg.arg1);
                return true;

            case 7:
                applyShuffleMode(msg.arg1);
                return true;

            // Posted by stop(). Unlike pause, this also abandons audio focus, and audioFocusState
            // returns to 0 only when the system grants the abandon.
            case 8: {
                if (audioFocusState != 0) {
                    if (audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        audioFocusState = 0;
                    }
                }
                if (noisyReceiver.registered) {
                    noisyReceiver.context.unregisterReceiver(noisyReceiver);
                    noisyReceiver.registered = false;
                }
                if (wifiLock != null && wifiLock.isHeld()) wifiLock.release();
                if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();

                playbackEngine.stopPlayback();
                return true;
            }

            case 9:
                shutdownPlayer();
                return true;

            case 10:
                handleFocusChange(msg.arg1);
                return true;

            // Same teardown as stop, but it is skipped while toPlaybackState reports 1, the state
            // that handleFocusChange treats as worth resuming.
            case 11: {
                PlaybackEngine engine = playbackEngine;
                if (PlaybackEngine.toPlaybackState(engine.playerState, engine.playWhenReady) != 1) {
                    if (audioFocusState != 0) {
                        if (audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            audioFocusState = 0;
                        }
                    }
                    if (noisyReceiver.registered) {
                        noisyReceiver.context.unregisterReceiver(noisyReceiver);
                        noisyReceiver.registered = false;
                    }
                    if (wifiLock != null && wifiLock.isHeld()) wifiLock.release();
                    if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();

                    playbackEngine.stopPlayback();
                }
                return true;
            }

            // Posted by seekToPosition, which carries the time in the long payload.
            case 12: {
                long timeMillis = MessageUtil.getLong(msg);
                playbackEngine.seekTo(timeMillis);
                return true;
            }

            case 13:
                insertProvider((PlaybackQueueItemProvider) msg.obj, msg.arg1);
                return true;

            case 14:
                // The item id is removed after the switch.
                break;

            // Built by moveQueueItemWithId: the pair holds privId then direction, and the long
            // payload holds the element id. The values are therefore reordered here to match
            // updateQueueItem's parameter order.
            case 15: {
                Pair<Long, Integer> pair = (Pair<Long, Integer>) msg.obj;
                long elementId = MessageUtil.getLong(msg);
                updateQueueItem(pair.second.intValue(), elementId, pair.first.longValue());
                return true;
            }

            case 16:
                setVideoSurface((Surface) msg.obj);
                return true;

            // Posted by setRadioLikeState, whose argument arrives here as the index.
            case 17:
                seekQueueIndex(msg.arg1);
                return true;

            // Posted by restoreState. arg1 is 1 when a resume is pending.
            case 18:
                restoreQueueState(msg.arg1 != 0);
                return true;

                // Events for the listeners

            case 19: {
                // CopyOnWriteArraySet iterates over a snapshot, so a listener may add or remove
                // listeners from inside its callback without disturbing this loop.
                for (MediaPlayerController.Listener listener : listeners) {
                    listener.onPlaybackStateChanged(this, msg.arg1, msg.arg2);
                }
                return true;
            }

            case 20: {
                for (MediaPlayerController.Listener listener : listeners) {
                    listener.onPlaybackStateUpdated(this);
                }
                return true;
            }

            case 21: {
                for (MediaPlayerController.Listener listener : listeners) {
                    // arg1 is 1 while buffering. onBufferingChanged delays the 1 by 150 ms and
                    // cancels it if a 0 arrives first.
                    listener.onBufferingStateChanged(this, msg.arg1 == 1);
                }
                return true;
            }

            // The pair holds the previous and the new current item, built by
            // onPlaybackIndexChanged from the two queue indexes.
            case 22: {
                @SuppressWarnings("unchecked")
                Pair<PlayerQueueItem, PlayerQueueItem> items
                        = (Pair<PlayerQueueItem, PlayerQueueItem>) msg.obj;

                for (MediaPlayerController.Listener listener : listeners) {
                    listener.onCurrentItemChanged(this, items.first, items.second);
                }
                return true;
            }

            case 23: {
                @SuppressWarnings("unchecked")
                List<PlayerQueueItem> items = (List<PlayerQueueItem>) msg.obj;
                for (MediaPlayerController.Listener listener : listeners) {
                    listener.onPlaybackQueueChanged(this, items);
                }
                return true;
            }

            case 24: {
                for (MediaPlayerController.Listener listener : listeners) {
                    listener.onPlaybackQueueItemsAdded(this, (PlaybackQueueItemsAdded) msg.obj);
                }
                return true;
            }

            case 25: {
                for (MediaPlayerController.Listener listener : listeners) {
                    listener.onPlaybackRepeatModeChanged(this, msg.arg1);
                }

                return true;
            }

            case 26: {
                for (MediaPlayerController.Listener listener : listeners) {
                    listener.onPlaybackShuffleModeChanged(this, msg.arg1);
                }
                return true;
            }

            case 27: {
                PlayerQueueItem item = (PlayerQueueItem) msg.obj;
                for (MediaPlayerController.Listener listener : listeners) {
                    listener.onMetadataUpdated(this, item);
                }
                return true;
            }

            case 28: {
                for (MediaPlayerController.Listener listener : listeners) {
                    // The long payload carries the total elapsed time set by onItemEnded.
                    listener.onItemEnded(this, (PlayerQueueItem) msg.obj, MessageUtil.getLong(msg));
                }
                return true;
            }

            case 29:
                return true;

            case 30:
                return true;

            case 31: {
                MediaPlayerException error = (MediaPlayerException) msg.obj;
                for (MediaPlayerController.Listener listener : listeners) {
                    listener.onPlaybackError(this, error);
                }
                return true;
            }

            case 32: {
                for (MediaPlayerController.Listener listener : listeners) {
                    listener.onPlayerStateRestored(this);
                }
                return true;
            }

            case 33:
                return true;

            case 34: {
                Pair pair = (Pair) msg.obj;
                if (pair != null) {
                    if (pair.first != null) {
                        throw new ClassCastException();
                    }
                    Handler handler = (Handler) pair.second;
                    playbackEngine.attachHandler(handler);
                }
                return true;
            }

            // A null track info disables the text renderer instead of selecting a track.
            case 35:
                applyTrackSelection((MediaPlayerTrackInfo) msg.obj);
                return true;

            case 36: {
                if (msg.obj != null) {
                    throw new ClassCastException();
                }
                return true;
            }

            case 37:
                return true;

            case 38:
                return true;

            case 39:
                // This case breaks instead of returning, so the item removal after the switch also
                // runs for it.
                queueItemUpdated((PlaybackQueueItemProvider) msg.obj);
                break;

            case 40:
                // An arg1 of 0 disables the mode and drops pending engine event 18.
                setQueueMode(msg.arg1 != 0);
                return true;

            case 41:
                checkReady();
                return true;

            case 42:
                return true;

            // Both this case and the constructor clear the engine pools.
            case 43:
                playbackEngine.clearPools();
                return true;

            case 44: {
                PlaybackModeContainer modeEvent = (PlaybackModeContainer) msg.obj;
                for (MediaPlayerController.Listener listener : listeners) {
                    listener.onPlaybackModeChanged(this, modeEvent);
                }
                return true;
            }

            case 45: {
                for (MediaPlayerController.Listener listener : listeners) {
                    AudioVariantChange change = (AudioVariantChange) msg.obj;
                    AudioVariantFormatter.describe(change.previous);
                    AudioVariantFormatter.describe(change.current);
                }
                return true;
            }

            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
                return true;

            // Posted by clearQueueSection().
            case 54:
                playbackEngine.clearQueueSection();
                return true;

            default:
                return false;
        }
        // Only the cases that break out of the switch, 14 and 39, reach this point. The id is read
        // from the message's long payload.
        removeQueueItem(MessageUtil.getLong(msg));
        return true;
    }

    // Internal helpers, called on the handler thread, in response to messages.

    public final void skipToQueueItem(long itemId) {
        // Moves the current position to the queue item with the given id. An unknown id, for which
        // indexOfItem returns -1, is ignored.
        PlaybackEngine engine = playbackEngine;
        int itemIndex = engine.queue.indexOfItem(itemId);
        if (itemIndex != -1) {
            String.format("setPlaybackIndex: %d", Integer.valueOf(itemIndex));
            // Seek in the player while it holds a valid index and is not idle.
            boolean usePlayer = engine.playbackIndex != -1 && engine.playerState != 1;
            // The base is the player's index while the player holds a valid index and is not in
            // state 1. Otherwise it is the queue's own current index.
            int current = usePlayer ? engine.playbackIndex : engine.queue.getCurrentIndex();
            int target = engine.queue.resolveIndex(itemIndex);
            // An unplayable target is replaced by the next or previous playable index, in the
            // direction of travel. Example: the base is 2 and the item is found at 5 but cannot be
            // played; the offset of 3 is positive, so nextIndex(5) is used. With an offset of 0
            // the resolved target is kept.
            if (!engine.queue.isPlayable(target)) {
                int offset = itemIndex - current;
                if (offset > 0) {
                    target = engine.queue.nextIndex(target);
                } else if (offset < 0) {
                    target = engine.queue.previousIndex(target);
                }
            }
            // A target equal to the base, or -1 when no playable neighbour exists, leaves
            // everything unchanged, including pendingStartIndex.
            if (target != current && target != -1) {
                if (usePlayer) {
                    // lastPosition is captured before seeking away. The seek passes as its
                    // position the same sentinel value that getBufferedPosition treats as no
                    // position.
                    engine.lastPosition = engine.getPosition();
                    engine.player.seekTo(target, -9223372036854775807L);
                } else {
                    // Without an active player only the queue and engine fields change. The events
                    // are therefore posted here directly to engine.eventHandler: 4 with the old
                    // and new index, then 6 with the item list.
                    engine.queue.setCurrentIndex(target);
                    engine.currentItemId = engine.queue.getItemId(target);
                    engine.currentItem = engine.queue.getItemAtIndex(target);
                    engine.eventHandler.obtainMessage(4, current, target).sendToTarget();
                    engine.eventHandler.obtainMessage(6, engine.queue.getItems()).sendToTarget();
                }
                // Any start index still pending from prepareProvider is dropped once an explicit
                // skip has taken effect.
                engine.pendingStartIndex = -1L;
            }
        }
    }

    /**
     * Only forwards the provider to the queue's own handler as message 25.
     */
    public final void queueItemUpdated(PlaybackQueueItemProvider provider) {
        playbackEngine.queue.handler.obtainMessage(25, provider).sendToTarget();
    }

    public final void skipByOffset(int offset) {
        PlaybackEngine engine = playbackEngine;
        // An offset of 0 returns at once without touching the engine.
        if (offset == 0) {
            return;
        }
        // engine.skip receives the offset, the base index, and whether to move the player or only
        // the queue, chosen by the same rule as skipToQueueItem.
        boolean usePlayer = engine.playbackIndex != -1 && engine.playerState != 1;
        engine.skip(offset, usePlayer ? engine.playbackIndex : engine.queue.getCurrentIndex(), usePlayer);
    }

    /**
     * Called on the playback thread.  Checks to see if the AudioManager grants
     * focus to use audio, and if so tells the playback engine to start.  Otherwise
     * assume that we will get a callback with audio focus granted soon.
     */
    public final void startPlayback() {
        // If focus is refused, nothing else happens: no receiver or lock is taken and playback is
        // neither started nor prepared. The receiver and locks are taken only after focus is
        // granted.
        if (acquireAudioFocus()) {
            if (!noisyReceiver.registered) {
                noisyReceiver.context.registerReceiver(noisyReceiver, NoisyReceiver.INTENT_FILTER, null,
                        noisyReceiver.handler);
                noisyReceiver.registered = true;
            }
            if (wifiLock != null && !wifiLock.isHeld()) wifiLock.acquire();
            if (wakeLock != null && !wakeLock.isHeld()) wakeLock.acquire();

            PlaybackEngine engine = playbackEngine;
            int itemCount = engine.queue.getItemCount();
            // If the player already holds items, only playWhenReady is switched on. If the items
            // are only in the queue, the engine prepares first and starts once prepared. With an
            // empty queue nothing starts.
            if (engine.playbackQueueItemCount > 0) {
                if (!engine.playWhenReady) {
                    engine.player.setPlayWhenReady(true);
                }
            } else if (itemCount > 0) {
                engine.playWhenPrepared = true;
                engine.preparePlayback();
            }
        }
    }

    public final void seekQueueIndex(int index) {
        PlaybackEngine engine = playbackEngine;
        // Uses the player's index when set, otherwise the queue's, and sends both the current and
        // the requested index to the queue handler as message 6.
        int current = engine.playbackIndex != -1 ? engine.playbackIndex : engine.queue.getCurrentIndex();
        engine.queue.handler.obtainMessage(6, current, index).sendToTarget();
    }

    public final void insertProvider(PlaybackQueueItemProvider provider, int index) {
        QueueModel queue = playbackEngine.queue;
        // When the queue has no restored index yet, message 23 is posted first. Messages to the
        // same handler run in posting order, so it is handled before the insert in message 24.
        if (queue.restoredIndex.get() < 0) {
            queue.handler.obtainMessage(23).sendToTarget();
        }
        queue.handler.obtainMessage(24, index, 0, provider).sendToTarget();
        // If the queue is not already in an update, processUpdates runs right away instead of
        // waiting.
        if (!queue.updating) {
            queue.processUpdates();
        }
    }

    /**
     * Move an item within the playback queue.
     *
     * @param index   direction or target of the move
     * @param itemId  identifier for the item
     * @param privId  identifier of the item it is moved relative to
     */
    public final void updateQueueItem(int index, long itemId, long privId) {
        // Delegates directly to the queue. handleMessage passes the direction from
        // moveQueueItemWithId as index.
        playbackEngine.queue.moveItem(index, itemId, privId);
    }

    public final void removeQueueItem(long itemId) {
        // Removal is queued on the queue's handler as message 2 with the id in the long payload,
        // so it takes effect after any earlier queue messages.
        Message message = playbackEngine.queue.handler.obtainMessage(2);
        MessageUtil.putLong(message, itemId);
        message.sendToTarget();
    }

    public final void setVideoSurface(Surface surface) {
        PlaybackEngine engine = playbackEngine;
        ArrayList<RendererMessage> messages = new ArrayList<>();
        MediaRenderer[] renderers = engine.renderers;
        // Each renderer of track type 2 gets a type 1 message carrying the new surface, addressed
        // at the player's current window and its internal handler. A null surface is sent the same
        // way.
        for (MediaRenderer renderer : renderers) {
            if (renderer.trackType == 2) {
                PlayerCore player = engine.player;
                RendererMessage message = new RendererMessage(player.internalPlayer, renderer,
                        player.playbackInfo.timeline, player.getCurrentWindowIndex(), player.internalPlayerHandler);
                boolean sent = message.sent;
                if (sent) {
                    throw new IllegalStateException();
                }
                message.type = 1;
                if (sent) {
                    throw new IllegalStateException();
                }
                message.payload = surface;
                messages.add(message.send());
            }
        }
        // Wait for the renderers to switch away from the previous surface.
        Surface previous = engine.surface;
        // Waiting happens only when a different surface was set before. Setting the first surface,
        // or the same one again, returns without waiting.
        if (previous != null && previous != surface) {
            try {
                for (RendererMessage message : messages) {
                    message.blockUntilDelivered();
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the interruption is not lost. Any remaining
                // messages are not awaited.
                Thread.currentThread().interrupt();
            }
        }
        // The surface is recorded even when waiting was interrupted, so the next call compares
        // against it.
        engine.surface = surface;
    }

    /**
     * Attempt to acquire audio focus if we do not already have it.
     * Return true if we can start playing; otherwise return false.
     */
    public final boolean acquireAudioFocus() {
        // Ducked (2) and transiently lost (3) both count as not focused, so a new request is made.
        // An already focused state returns true without asking the system again.
        if (audioFocusState != 1) {
            AudioAttributes playAttr = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();
            // The change listener runs on playbackHandler, so focus callbacks arrive on the
            // playback thread.
            AudioFocusRequest playRequest = new AudioFocusRequest
                    .Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(playAttr)
                    .setOnAudioFocusChangeListener(this, playbackHandler)
                    .build();

            int res = audioManager.requestAudioFocus(playRequest);
            // Any result other than granted, including a delayed grant, is recorded as 0.
            audioFocusState = (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) ? 1 : 0;
        }

        return audioFocusState == 1;
    }

    /**
     * Respond to a focus change.  If we lose focus entirely, pause playback.
     * If we have temporarily lost focus, pause playback and resume when we regain
     * focus if we were playing.  If we are asked to duck, lower the volume until
     * focus is regained.
     *
     * @param focusChange type of focus change received from the audio manager
     */
    public final void handleFocusChange(int focusChange) {
        // Codes not listed here, such as transient gains, change nothing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                audioFocusState = 1;
                // Restores full volume after ducking. Playback restarts only if a transient loss
                // interrupted active playback.
                playbackEngine.setVolume(1.0f);
                if (resumeAfterFocusLoss) {
                    resumeAfterFocusLoss = false;
                    startPlayback();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // A permanent loss pauses through releaseAll and does not touch
                // resumeAfterFocusLoss.
                audioFocusState = 0;
                releaseAll();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                audioFocusState = 3;
                // Evaluated before releaseAll pauses the engine, because after pausing the state
                // would no longer report playback.
                resumeAfterFocusLoss = (PlaybackEngine.toPlaybackState(playbackEngine.playerState,
                        playbackEngine.playWhenReady) == 1);
                releaseAll();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                audioFocusState = 2;
                // Volume drops to 0.2 of full while the player keeps playing, until a gain
                // restores 1.0.
                playbackEngine.setVolume(0.2f);
                break;
        }
    }

    /**
     * Prepare a queue provider for playback.  Acquire audio focus if immediate
     * playback is requested, and then pass the provider on through to the
     * playback queue.
     *
     * @param provider      source of playback elements (pull interface)
     * @param index         value passed to the queue along with the provider
     * @param playWhenReady whether playback should start right away
     * @param startIndex    index of the element that should become the current item, or -1
     */
    public final void prepareProvider(PlaybackQueueItemProvider provider,
                                      int index, boolean playWhenReady, int startIndex) {
        // If immediate playback is requested but focus is refused, control falls to the second
        // branch. The queue is still prepared there, but playWhenPrepared stays false.
        if (playWhenReady && acquireAudioFocus()) {
            if (!noisyReceiver.registered) {
                noisyReceiver.context.registerReceiver(noisyReceiver, NoisyReceiver.INTENT_FILTER, null,
                        noisyReceiver.handler);
                noisyReceiver.registered = true;
            }
            if (wifiLock != null && !wifiLock.isHeld()) wifiLock.acquire();
            if (wakeLock != null && !wakeLock.isHeld()) wakeLock.acquire();

            PlaybackEngine engine = playbackEngine;
            String.format("prepare: queueProvider = %s, playWhenReady = %b", provider, Boolean.TRUE);
            // A startIndex of -1 stays -1, and any other value is widened to long. The public
            // prepare methods always pass -1.
            engine.pendingStartIndex = startIndex == -1 ? -1L : startIndex;
            // A position loaded earlier by restoreQueueState is cleared along with the new
            // prepare.
            engine.restoredPosition = -1L;
            engine.playWhenPrepared = true;
            QueueModel queue = engine.queue;
            // Same queue message sequence as insertProvider: 23 when nothing is restored, then 24
            // with the index and provider.
            if (queue.restoredIndex.get() < 0) {
                queue.handler.obtainMessage(23).sendToTarget();
            }
            queue.handler.obtainMessage(24, index, 0, provider).sendToTarget();
            if (!queue.updating) {
                queue.processUpdates();
            }
        } else {
            // Same queue steps as the first branch, without focus, receiver or locks.
            PlaybackEngine engine = playbackEngine;
            String.format("prepare: queueProvider = %s, playWhenReady = %b", provider, Boolean.FALSE);
            engine.pendingStartIndex = startIndex == -1 ? -1L : startIndex;
            engine.restoredPosition = -1L;
            engine.playWhenPrepared = false;
            QueueModel queue = engine.queue;
            if (queue.restoredIndex.get() < 0) {
                queue.handler.obtainMessage(23).sendToTarget();
            }
            queue.handler.obtainMessage(24, index, 0, provider).sendToTarget();
            if (!queue.updating) {
                queue.processUpdates();
            }
        }
    }

    public final void checkReady() {
        // Nothing needs to be done on the controller side.
    }

    public final void restoreQueueState(boolean pendingResume) {
        PlaybackEngine engine = playbackEngine;
        engine.resumePending = pendingResume;
        engine.queue.restoreState();
        // The saved position is looked up by the id of the item the restored queue marks current.
        // This is the same key that releaseAll and shutdownPlayer save under.
        int currentIndex = engine.queue.getCurrentIndex();
        long itemId = engine.queue.getItemId(currentIndex);
        engine.restoredPosition = PlaybackPositions.load(engine.playerContext, itemId);
        // The listener notification is posted before playerReady is opened, and opening it
        // releases any thread waiting in restoreState.
        listenerHandler.obtainMessage(32).sendToTarget();
        playerReady.open();
    }

    public final void setQueueMode(boolean enabled) {
        PlaybackEngine engine = playbackEngine;
        // When disabling, pending engine events with code 18 are removed before the queue handler
        // is told through message 26, with arg1 set to 1 or 0.
        if (!enabled) {
            engine.eventHandler.removeMessages(18);
        }
        engine.queue.handler.obtainMessage(26, enabled ? 1 : 0, 0).sendToTarget();
    }

    public final void shutdownPlayer() {
        // Posted by release(). Focus, receiver and locks are given up first, as for stop.
        if (audioFocusState != 0) {
            if (audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocusState = 0;
            }
        }
        if (noisyReceiver.registered) {
            noisyReceiver.context.unregisterReceiver(noisyReceiver);
            noisyReceiver.registered = false;
        }
        if (wifiLock != null && wifiLock.isHeld()) wifiLock.release();
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();

        PlaybackEngine engine = playbackEngine;
        // The position is read before the player is stopped and released, while it still reflects
        // where playback was. It is saved only for a known item id in a seekable stream.
        engine.lastPosition = engine.getPosition();
        if (engine.currentItemId != -1L && engine.canSeek()) {
            PlaybackPositions.save(engine.playerContext, engine.currentItemId, engine.lastPosition);
        }
        PlayerQueueItem currentItem = engine.currentItem;
        // The engine gets a final event 10 with the current item and that position in the long
        // payload.
        if (currentItem != null) {
            Message message = engine.eventHandler.obtainMessage(10, currentItem);
            MessageUtil.putLong(message, engine.lastPosition);
            message.sendToTarget();
        }
        engine.pendingOperations.clear();
        engine.player.stop();

        PlayerCore player = engine.player;
        Integer.toHexString(System.identityHashCode(player));
        int sdkInt = PlatformUtil.sdkInt;
        synchronized (RegisteredModules.class) {
            HashSet modules = RegisteredModules.names;
        }
        player.attachedObject = null;
        player.internalPlayer.release();
        // After the internal player is released, its queued events are removed so none is
        // delivered for the released player.
        player.eventHandler.removeCallbacksAndMessages(null);
        player.playbackInfo = player.resetPlaybackInfo(false, false, false, 1);

        TaskRegistry taskRegistry = engine.taskRegistry;
        // Each registered task is cancelled by key before the executor is shut down. shutdownNow
        // also interrupts tasks that are still running.
        for (Iterator iterator = ((AbstractMap) taskRegistry.entries).keySet().iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            taskRegistry.cancel(key);
        }
        taskRegistry.executor.shutdownNow();
        engine.queue.release();
        PlaybackSession session = engine.session;
        if (session.callback != null) {
            session.callback = null;
        }
        // The engine's event handler is cleared again after the queue and session are released,
        // dropping events posted during teardown.
        engine.eventHandler.removeCallbacksAndMessages(null);
        SharedCaches.INSTANCE.clear();
        NativeResources.release();

        // Quitting the looper discards messages still queued on playbackHandler, and later posts
        // from the command methods are not delivered. The getters still read the released engine
        // directly.
        playbackThread.quit();
        // Listener events still queued on listenerHandler find an empty set and reach no one.
        listeners.clear();
    }

    public final void applyTrackSelection(final MediaPlayerTrackInfo track) {
        PlaybackEngine engine = playbackEngine;
        MappedTracks trackGroups = engine.trackSelector.mappedTracks;

        // Returns without change when the selector has no mapped tracks.
        if (trackGroups == null) return;

        // Find the index of the first renderer with track type 3.
        int rendererIndex = -1;
        // Only the first renderer of track type 3 is used. Its position in the player's renderer
        // array is also the key into the selector's per-renderer overrides and disabled flags.
        for (int i = 0; i < engine.player.renderers.length; ++i) {
            if (3 == engine.player.renderers[i].trackType) {
                rendererIndex = i;
                break;
            }
        }

        if (track != null) {
            int targetId = track.id;
            // Selecting a track needs such a renderer; without one the call does nothing.
            if (rendererIndex == -1) return;

            TrackGroupSet textGroups = trackGroups.rendererTrackGroups[rendererIndex];
            int groupIndex = -1;
            // Finds the group holding a format whose numeric id equals the track id. Example:
            // groups with ids [7, 8] and [12] and a track id of 12 give groupIndex 1. Formats with
            // a null id are skipped, and if nothing matches, groupIndex stays -1 and nothing
            // changes.
            search:
            for (int i = 0; i < textGroups.length; ++i) {
                TrackFormatGroup textGroup = textGroups.groups[i];
                for (int j = 0; j < textGroup.length; ++j) {
                    String id = textGroup.formats[j].id;
                    if (null != id && targetId == Integer.parseInt(id)) {
                        groupIndex = i;
                        break search;
                    }
                }
            }

            if (groupIndex >= 0) {
                // The new parameters start as a copy of the current ones. Earlier overrides for
                // this renderer are removed and the renderer is re-enabled, so only the new
                // override remains.
                SelectorParametersBuilder builder = new SelectorParametersBuilder(
                        (SelectorParameters) engine.trackSelector.parameters.get());
                Map overrides = (Map) builder.selectionOverrides.get(rendererIndex);
                if (overrides != null && !overrides.isEmpty()) {
                    builder.selectionOverrides.remove(rendererIndex);
                }
                if (builder.rendererDisabledFlags.get(rendererIndex)) {
                    builder.rendererDisabledFlags.delete(rendererIndex);
                }
                // The override picks track 0 within the matched group and is keyed by the
                // renderer's whole group set.
                GroupSelectionOverride override = new GroupSelectionOverride(groupIndex, new int[]{0});
                Map rendererOverrides = (Map) builder.selectionOverrides.get(rendererIndex);
                if (rendererOverrides == null) {
                    rendererOverrides = new HashMap<>();
                    builder.selectionOverrides.put(rendererIndex, rendererOverrides);
                }
                if (!rendererOverrides.containsKey(textGroups)
                        || !PlatformUtil.areEqual(rendererOverrides.get(textGroups), override)) {
                    rendererOverrides.put(textGroups, override);
                }
                PlayerTrackSelector trackSelector = engine.trackSelector;
                SelectorParameters trackParams = builder.build();
                // getAndSet installs the new parameters atomically and returns the old ones. Only
                // a real change sends message 11 to the player's internal handler to signal the
                // invalidation.
                if (!((SelectorParameters) trackSelector.parameters.getAndSet(trackParams)).equals(trackParams)) {
                    InvalidationListener listener = trackSelector.invalidationListener;
                    if (listener != null) {
                        ((PlayerInternals) listener).handlerWrapper.handler.sendEmptyMessage(11);
                    }
                }
            }
        } else {
            // With a null track, the renderer's overrides are removed and it is marked disabled,
            // turning off that track type. The same change check and message 11 follow.
            SelectorParametersBuilder builder = new SelectorParametersBuilder(
                    (SelectorParameters) engine.trackSelector.parameters.get());
            Map overrides = (Map) builder.selectionOverrides.get(rendererIndex);
            if (overrides != null && !overrides.isEmpty()) {
                builder.selectionOverrides.remove(rendererIndex);
            }
            if (!builder.rendererDisabledFlags.get(rendererIndex)) {
                builder.rendererDisabledFlags.put(rendererIndex, true);
            }
            PlayerTrackSelector trackSelector = engine.trackSelector;
            SelectorParameters trackParams = builder.build();
            if (!((SelectorParameters) trackSelector.parameters.getAndSet(trackParams)).equals(trackParams)) {
                InvalidationListener listener = trackSelector.invalidationListener;
                if (listener != null) {
                    ((PlayerInternals) listener).handlerWrapper.handler.sendEmptyMessage(11);
                }
            }
        }
    }

    // Constructor and internal support

    public MediaPlayerControllerImpl(Context context, Handler handler) {

        // The thread must be started before getLooper, which waits until the started thread's
        // looper exists.
        playbackThread.start();

        // Both handlers use this object as callback. handleMessage therefore runs on the playback
        // thread for commands and on the caller's looper thread for listener events.
        playbackHandler = new Handler(playbackThread.getLooper(), this);
        listenerHandler = new Handler(handler.getLooper(), this);

        listeners = new CopyOnWriteArraySet<>();
        playerReady = new ConditionVariable();


        // Prepare system resources needed for the operation of the media player.
        Context appContext = context.getApplicationContext();

        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        audioFocusState = 0;
        resumeAfterFocusLoss = false;
        noisyReceiver = new NoisyReceiver(appContext, playbackHandler, this);

        PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            wakeLock = null;
        } else {
            // A partial wake lock keeps the CPU running with the screen off. Both locks are made
            // non-reference-counted, so one release frees a lock however many times acquire ran.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK |
                    PowerManager.ON_AFTER_RELEASE, "MediaApp:Playback");
            wakeLock.setReferenceCounted(false);
        }

        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            wifiLock = null;
        } else {
            // High-performance Wi-Fi mode keeps the radio fully active while the lock is held.
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF,
                    "MediaApp:Playback");
            wifiLock.setReferenceCounted(false);
        }

        playerContext = MediaPlayerContextFactory.createPlayerContext(appContext);
        playbackEngine = PlaybackEngineFactory.create(playerContext, playbackHandler);

        // The engine reports to three listeners: this controller, which relays events to
        // listenerHandler, plus a queue listener and a controller listener, both of which also
        // receive seek events.
        playbackEngine.addListener(this);

        QueueListener engineListener =
                new QueueListener(playerContext, playbackEngine.getQueueManager());

        playbackEngine.addListener(engineListener);
        playbackEngine.addSeekListener(engineListener);

        ControllerListener compositeListener =
                new ControllerListener(playerContext, playbackEngine, this);

        playbackEngine.addListener(compositeListener);
        playbackEngine.addSeekListener(compositeListener);

        playerContext.acquire();
        playerContext.acquire();
        playbackEngine.checkClock();
        playerContext.activate();

        playbackEngine.clearPools();
        // -1 means no variant has been reported yet; onAudioVariantChanged replaces it.
        audioVariant = -1;
    }

    // Commands
    @Override
    public final void addListener(MediaPlayerController.Listener listener) {
        // Null is ignored. The set also ignores a listener added twice, so each listener is called
        // once per event.
        if (listener == null) return;
        listeners.add(listener);
    }

    @Override
    public final void addQueueItems(PlaybackQueueItemProvider provider, int index) {
        if (provider == null) return;
        // A null provider is dropped before posting. Otherwise message 13 carries the insert index
        // in arg1.
        playbackHandler.obtainMessage(13, index, 0, provider).sendToTarget();
    }

    public final void applyRepeatMode(int repeatMode) {
        PlaybackEngine engine = playbackEngine;
        // Nothing happens when the queue disallows repeat. The queue receives the raw mode in
        // message 4, while the player receives 1 or 2 unchanged and 0 for any other value, so a
        // mode such as 5 turns player repeat off.
        if (engine.queue.canSetRepeatMode()) {
            engine.queue.handler.obtainMessage(4, repeatMode, 0).sendToTarget();
            int playerRepeatMode = 0;
            if (repeatMode == 1) {
                playerRepeatMode = 1;
            } else if (repeatMode == 2) {
                playerRepeatMode = 2;
            }
            engine.player.setRepeatMode(playerRepeatMode);
        }
    }

    public final void applyShuffleMode(int shuffleMode) {
        PlaybackEngine engine = playbackEngine;
        if (engine.queue.canSetShuffleMode()) {
            QueueModel queue = engine.queue;
            // A shuffle message 5 that is still pending is not duplicated, so rapid calls reach
            // the queue once. The player still follows every call and enables shuffle only for
            // mode 1.
            if (!queue.handler.hasMessages(5)) {
                queue.handler.obtainMessage(5, shuffleMode, 1).sendToTarget();
            }
            engine.player.setShuffleModeEnabled(shuffleMode == 1);
        }
    }

    @Override
    public final boolean canAddToQueueSection() {
        // Capability checks ask the queue about an operation code. They run on the calling thread
        // without going through the playback handler.
        return playbackEngine.queue.supportsOperation(10);
    }

    @Override
    public final boolean canAppendToPlaybackQueue() {
        return playbackEngine.queue.supportsOperation(2);
    }

    @Override
    public final boolean canEditPlaybackQueue() {
        return playbackEngine.queue.canEdit();
    }

    @Override
    public final boolean canPrependToPlaybackQueue() {
        return playbackEngine.queue.supportsOperation(3);
    }

    @Override
    public final boolean canSeek() {
        return playbackEngine.canSeek();
    }

    @Override
    public final boolean canSetRadioLikeState() {
        PlaybackEngine engine = playbackEngine;
        int index = engine.playbackIndex != -1 ? engine.playbackIndex : engine.queue.getCurrentIndex();
        QueueModel queue = engine.queue;
        synchronized (queue) {
            if (index >= 0) {
                PackedLongList entries = queue.itemIndexes;
                if (index < entries.size) {
                    int providerIndex = (int) (entries.get(index) >> 32);
                    queue.providers.get(providerIndex);
                }
            }
        }
        return false;
    }

    @Override
    public final boolean canSetRepeatMode() {
        return playbackEngine.queue.canSetRepeatMode();
    }

    @Override
    public final boolean canSetShuffleMode() {
        return playbackEngine.queue.canSetShuffleMode();
    }

    @Override
    public final boolean canSkipToNextItem() {
        // Uses the player's index when set, otherwise the queue's current index. A -1 from
        // nextIndex means there is no next item.
        PlaybackEngine engine = playbackEngine;
        int next;
        if (engine.playbackIndex != -1) {
            next = engine.queue.nextIndex(engine.playbackIndex);
        } else {
            QueueModel queue = engine.queue;
            next = queue.nextIndex(queue.getCurrentIndex());
        }
        return next != -1;
    }

    @Override
    public final boolean canSkipToPreviousItem() {
        PlaybackEngine engine = playbackEngine;
        int previous;
        if (engine.playbackIndex != -1) {
            previous = engine.queue.previousIndex(engine.playbackIndex);
        } else {
            QueueModel queue = engine.queue;
            previous = queue.previousIndex(queue.getCurrentIndex());
        }
        return previous != -1;
    }

    @Override
    public final boolean canSkipToQueueItem() {
        return true;
    }

    @Override
    public final void clearQueueSection() {
        playbackHandler.obtainMessage(54).sendToTarget();
    }


    @Override
    public final int getAudioVariant() {
        return audioVariant;
    }

    @Override
    public final long getBufferedPosition() {
        PlaybackEngine engine = playbackEngine;
        long position;
        // Returns -1 when the player holds no items, for live streams, when the player reports the
        // sentinel -9223372036854775807, or when it throws IndexOutOfBoundsException.
        if (engine.playbackQueueItemCount != 0 && !engine.liveStream) {
            try {
                position = engine.player.getBufferedPosition();
                if (position == -9223372036854775807L) {
                    position = -1L;
                }
            } catch (IndexOutOfBoundsException e) {
                position = -1L;
            }
        } else {
            position = -1L;
        }
        if (position == -1L) {
            return -1L;
        }
        return position;
    }

    @Override
    public final int getCurrentContainerIndex() {
        PlaybackEngine engine = playbackEngine;
        QueueModel queue = engine.queue;
        int index = engine.playbackIndex;
        // Each itemIndexes entry packs two ints: the high 32 bits select the provider and the low
        // 32 bits are returned here. Example: entry 0x0000000300000005 yields 5, with provider 3.
        // Holding the queue's lock keeps the list stable during the read, and a playbackIndex of
        // -1 or past the end returns -1.
        synchronized (queue) {
            if (index >= 0) {
                PackedLongList entries = queue.itemIndexes;
                if (index < entries.size) {
                    return (int) (entries.get(index) & 0xffffffffL);
                }
            }
            return -1;
        }
    }

    @Override
    public final String getCurrentContainerStoreId() {
        PlaybackEngine engine = playbackEngine;
        QueueModel queue = engine.queue;
        int index = engine.playbackIndex;
        synchronized (queue) {
            if (index >= 0) {
                PackedLongList entries = queue.itemIndexes;
                if (index < entries.size) {
                    // The provider is looked up by the high half of the entry. A null provider, or
                    // an index outside the list, gives null.
                    int providerIndex = (int) (entries.get(index) >> 32);
                    PlaybackQueueItemProvider provider = (PlaybackQueueItemProvider) queue.providers.get(providerIndex);
                    if (provider != null) {
                        return provider.getContainerId();
                    }
                    return null;
                }
            }
            return null;
        }
    }

    @Override
    public final int getCurrentContainerType() {
        PlaybackEngine engine = playbackEngine;
        QueueModel queue = engine.queue;
        int index = engine.playbackIndex;
        synchronized (queue) {
            if (index >= 0) {
                PackedLongList entries = queue.itemIndexes;
                if (index < entries.size) {
                    // Same lookup as getCurrentContainerStoreId, returning 0 where that method
                    // returns null.
                    int providerIndex = (int) (entries.get(index) >> 32);
                    PlaybackQueueItemProvider provider = (PlaybackQueueItemProvider) queue.providers.get(providerIndex);
                    if (provider != null) {
                        return provider.getIdKind();
                    }
                    return 0;
                }
            }
            return 0;
        }
    }

    @Override
    public final PlayerQueueItem getCurrentItem() {
        return playbackEngine.currentItem;
    }

    @Override
    public final long getCurrentPosition() {
        return playbackEngine.getPosition();
    }

    @Override
    public final long getDuration() {
        return playbackEngine.getDuration();
    }

    @Override
    public final int getPlaybackQueueIndex() {
        return playbackEngine.playbackIndex;
    }

    @Override
    public final int getPlaybackQueueItemCount() {
        return playbackEngine.playbackQueueItemCount;
    }

    @Override
    public final int getPlaybackQueueRepeatableItemCount() {
        return playbackEngine.queue.getRepeatableItemCount();
    }

    @Override
    public final float getPlaybackRate() {
        PlaybackEngine engine = playbackEngine;
        // The rate is 0 unless the player has items, its state is 2 or 3, and it is set to play.
        // State 2 is the one isBuffering reports.
        if (engine.playbackQueueItemCount == 0
                || engine.playerState != 3 && engine.playerState != 2
                || !engine.playWhenReady) {
            return 0.0f;
        }
        return engine.player.playbackParameters.speed;
    }

    @Override
    public final int getPlaybackState() {
        return PlaybackEngine.toPlaybackState(playbackEngine.playerState, playbackEngine.playWhenReady);
    }

    @Override
    public final PlaybackStoreConfigurationProxy getPlaybackStoreConfiguration() {
        return playerContext.getPlaybackStoreConfigurationProxy();
    }

    @Override
    public final List<PlayerQueueItem> getQueueItems() {
        return playbackEngine.queue.getItems();
    }

    @Override
    public final int getRepeatMode() {
        return playbackEngine.queue.getRepeatMode();
    }

    @Override
    public final int getShuffleMode() {
        return playbackEngine.queue.getShuffleMode();
    }

    @Override
    public final boolean isBuffering() {
        return playbackEngine.playerState == 2;
    }

    @Override
    public final boolean isLiveStream() {
        return playbackEngine.liveStream;
    }

    @Override
    public final void moveQueueItemWithId(long elementId, long privId, int direction) {
        // The element id goes in the long payload and the pair of privId and direction in obj,
        // matching how case 15 unpacks them.
        Message msg = playbackHandler.obtainMessage(15);
        MessageUtil.putLong(msg, elementId);
        msg.obj = Pair.create(privId, direction);
        msg.sendToTarget();
    }

    /**
     * Send a notification to the playback handler that an audio focus event has occurred.
     * Execution will proceed on the playback handler thread.
     *
     * @param focusChange type of change to the audio focus system
     */
    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Focus callbacks are reposted as message 10 so they are handled in order with commands
        // already queued.
        playbackHandler.obtainMessage(10, focusChange, 0).
                sendToTarget();
    }


    @Override
    public final void pause() {
        // Transport controls only post a message and return; the work runs later on the playback
        // thread.
        playbackHandler.sendEmptyMessage(3);
    }

    @Override
    public final void play() {
        playbackHandler.sendEmptyMessage(2);
    }

    @Override
    public final void prepare(PlaybackQueueItemProvider provider) {
        // Defaults to queue index 1 and no immediate playback.
        prepare(provider, 1, false);
    }

    @Override
    public final void prepare(PlaybackQueueItemProvider provider, int startIndex, boolean asyncPrepare) {
        if (provider == null) return;

        String.format("prepare: provider = %s, playWhenReady = %b", provider, asyncPrepare);

        // The caller's startIndex is sent as the queue index, while the request's own startIndex
        // is fixed at -1.
        PrepareRequest request = new PrepareRequest();
        request.playWhenReady = asyncPrepare;
        request.index = startIndex;
        request.provider = provider;
        request.startIndex = -1;

        playbackHandler.obtainMessage(1, request).sendToTarget();
    }

    @Override
    public final void prepare(PlaybackQueueItemProvider provider, boolean asyncPrepare) {
        prepare(provider, 1, asyncPrepare);
    }

    @Override
    public final void postObjectEvent(Object obj) {
        listenerHandler.obtainMessage(37, obj).sendToTarget();
    }

    @Override
    public final void postSecondaryObjectEvent(Object obj) {
        listenerHandler.obtainMessage(38, obj).sendToTarget();
    }

    @Override
    public final void postQueueEvent(QueueEvent event) {
        listenerHandler.obtainMessage(33, event).sendToTarget();
    }

    @Override
    public final void postMapEvent(HashMap inEvents) {
        listenerHandler.obtainMessage(49, inEvents).sendToTarget();
    }

    @Override
    public final void postSecondaryMapEvent(HashMap inEvents) {
        listenerHandler.obtainMessage(48, inEvents).sendToTarget();
    }

    @Override
    public final void onQueueSectionChanged(QueueSectionInfo section) {
        playbackHandler.obtainMessage(51, section).sendToTarget();
    }

    @Override
    public final void onQueueSectionLoaded(QueueSectionInfo section) {
        playbackHandler.obtainMessage(50, section).sendToTarget();
    }

    @Override
    public final void onPlaybackEvent(int first, int second) {
        playbackHandler.obtainMessage(47, first, second).sendToTarget();
    }

    @Override
    public final void release() {
        // Messages queued before this one still run. shutdownPlayer then quits the looper and
        // drops the rest.
        playbackHandler.sendEmptyMessage(9);
    }


    @Override
    public final void removeListener(MediaPlayerController.Listener listener) {
        if (listener == null) return;
        listeners.remove(listener);
    }

    @Override
    public final void removeQueueItemWithId(long privId) {
        // Handled as case 14, which removes the item through the code after the switch.
        MessageUtil.putLong(playbackHandler.obtainMessage(14), privId).sendToTarget();
    }

    @Override
    public final void restoreState(boolean resumePending, boolean wait) {
        // Close before posting so a fast restore cannot open the condition first.
        if (wait) {
            playerReady.close();
        }
        playbackHandler.obtainMessage(18, resumePending ? 1 : 0, 0).sendToTarget();
        if (wait) {
            // Blocks until restoreQueueState opens playerReady on the playback thread. Calling
            // this with wait from that thread would block the very thread that must open it.
            playerReady.block();
        }
    }

    @Override
    public final void seekToPosition(long timeMillis) {
        String.format("seekToPosition: %d", timeMillis);
        // The seek time goes in the long payload because a Message's int arguments cannot hold it.
        MessageUtil.putLong(playbackHandler.obtainMessage(12), timeMillis).sendToTarget();
    }

    @Override
    public final void setRadioLikeState(int radioLikeState) {
        playbackHandler.obtainMessage(17, radioLikeState, 0).sendToTarget();
    }

    @Override
    public final void setRepeatMode(int repeatMode) {
        playbackHandler.obtainMessage(6, repeatMode, 0).sendToTarget();
    }

    @Override
    public final void setShuffleMode(int shuffleMode) {
        playbackHandler.obtainMessage(7, shuffleMode, 0).sendToTarget();
    }

    @Override
    public final void skipToNextItem() {
        // arg1 carries the step: +1 here and -1 for the previous item.
        playbackHandler.obtainMessage(4, 1, 0).sendToTarget();
    }

    @Override
    public final void skipToPreviousItem() {
        playbackHandler.obtainMessage(4, -1, 0).sendToTarget();
    }

    @Override
    public final void skipToQueueItemWithId(long itemId) {
        MessageUtil.putLong(playbackHandler.obtainMessage(5), itemId).sendToTarget();
    }

    @Override
    public final void stop() {
        playbackHandler.sendEmptyMessage(8);
    }

    @Override
    public final void onStateUpdated(PlaybackEventSource source) {
        listenerHandler.obtainMessage(20).sendToTarget();
    }

    @Override
    public final void onPlaybackModeChanged(PlaybackEventSource source, PlaybackModeContainer playbackModeContainer) {
        listenerHandler.obtainMessage(44, playbackModeContainer)
                .sendToTarget();
    }

    @Override
    public final void onStateChanged(PlaybackEventSource source, int oldState,
                                     int newState) {
        // A new state of 0 gives up focus, receiver and locks like stop, but leaves the engine
        // alone. Every change is forwarded to listeners as message 19.
        if (newState == 0) {
            if (audioFocusState != 0) {
                if (audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    audioFocusState = 0;
                }
            }
            if (noisyReceiver.registered) {
                noisyReceiver.context.unregisterReceiver(noisyReceiver);
                noisyReceiver.registered = false;
            }
            if (wifiLock != null && wifiLock.isHeld()) wifiLock.release();
            if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        }

        listenerHandler.obtainMessage(19, oldState,
                newState).sendToTarget();
    }

    @Override
    public final void onProgress(PlaybackEventSource source,
                                 long position, long duration) {
    }


    @Override
    public final void onSeek(PlaybackEventSource source, long newPosition, long oldPosition) {
    }

    @Override
    public final void onError(PlaybackEventSource source, MediaPlayerException error) {
        listenerHandler.obtainMessage(31, error).sendToTarget();
    }

    @Override
    public final void onItemEnded(PlaybackEventSource source,
                                  PlayerQueueItem elapsedItem, long totalElapsed) {
        // The total elapsed time goes in the long payload because it does not fit the int
        // arguments.
        Message msg = listenerHandler.obtainMessage(28, elapsedItem);
        MessageUtil.putLong(msg, totalElapsed);
        msg.sendToTarget();
    }


    @Override
    public final void onMetadataUpdated(PlaybackEventSource source,
                                        PlayerQueueItem updatedItem) {
        listenerHandler.obtainMessage(27, updatedItem).sendToTarget();
    }


    @Override
    public final void onQueueChanged(PlaybackEventSource source,
                                     List mediaItems) {
        listenerHandler.obtainMessage(23, mediaItems).sendToTarget();
    }

    @Override
    public final void onQueueItemsChanged(PlaybackEventSource source,
                                          List mediaItems) {
        // Do nothing
    }

    @Override
    public final void onItemsAdded(PlaybackEventSource source,
                                   PlaybackQueueItemsAdded mediaItems) {
        listenerHandler.obtainMessage(24, mediaItems).sendToTarget();
    }

    @Override
    public final void onPlaybackIndexChanged(PlaybackEventSource source,
                                             int oldIndex, int newIndex) {
        String.format("onPlaybackIndexChanged: %d → %d", oldIndex, newIndex);

        // The source is cast to PlaybackEngine to look up both indexes in its queue. The old and
        // new items are paired for case 22.
        PlaybackEngine engine = (PlaybackEngine) source;
        PlayerQueueItem oldItem = engine.queue.getItemAtIndex(oldIndex);
        PlayerQueueItem newItem = engine.queue.getItemAtIndex(newIndex);
        Pair<PlayerQueueItem, PlayerQueueItem> items =
                Pair.create(oldItem, newItem);
        listenerHandler.obtainMessage(22, items).sendToTarget();
    }

    @Override
    public final void onShuffleModeChanged(PlaybackEventSource source, int mode) {
        listenerHandler.obtainMessage(26, mode, 0).sendToTarget();
    }

    @Override
    public final void onRepeatModeChanged(PlaybackEventSource source, int mode) {
        listenerHandler.obtainMessage(25, mode, 0).sendToTarget();
    }

    @Override
    public final void onPlaybackRateChanged(PlaybackEventSource source, int oldRate, int oldState, float newRate) {
        listenerHandler.obtainMessage(29, oldRate, oldState, Float.valueOf(newRate)).sendToTarget();
    }

    @Override
    public final void onTrackGroupsAvailable(PlaybackEventSource source, Set audioOptions) {
        listenerHandler.obtainMessage(30, audioOptions).sendToTarget();
    }

    @Override
    public final void onBufferingChanged(PlaybackEventSource source, boolean isBuffering) {
        // Wait a little bit to see if we really have a significant change in state.
        int delay = isBuffering ? 150 : 0;
        // Any pending buffering message is removed first. Example: buffering starts at 0 ms and
        // ends at 100 ms; the start message, due at 150 ms, is removed, and listeners get only the
        // immediate false.
        listenerHandler.removeMessages(21);
        Message msg = listenerHandler.obtainMessage(
                21, isBuffering ? 1 : 0, 0);
        listenerHandler.sendMessageDelayed(msg, delay);
    }

    @Override
    public final void onAudioVariantChanged(
            int audioVariant, long time, AudioVariantFormat input,
            AudioVariantFormat selected) {
        // Save the audio variant.
        this.audioVariant = audioVariant;
        // The variant is stored on the reporting thread for getAudioVariant. The change record
        // goes to the playback handler as message 45.
        AudioVariantChange audioVariantChange = new AudioVariantChange();
        audioVariantChange.variant = audioVariant;
        audioVariantChange.previous = input;
        audioVariantChange.current = selected;
        playbackHandler.obtainMessage(45,
                audioVariantChange).sendToTarget();
    }
}
