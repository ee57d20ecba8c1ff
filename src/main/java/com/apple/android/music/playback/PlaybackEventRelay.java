/*
 * Turns playback callbacks from a MediaPlaybackController into play-activity reports through one
 * shared PlayActivityReporter. The fields carry state from one callback to the next. onItemLoaded
 * records whether the item reached its end and at what position, and onTrackAdvance later reads
 * those values to choose between an end report and a start report with an event code. When
 * onTrackAdvance runs while the mode is 0 or 2 and no seek is active, it defers the track-change
 * report through pendingTrackChange, and onBufferingChanged sends it once buffering stops.
 * Matching metadata frames open and close timed tag segments whose lengths are sent as events,
 * while playedTime mirrors accumulated position into the reporter.
 */
package com.apple.android.music.playback;

import android.os.SystemClock;

import com.apple.android.music.playback.model.ErrorConditionException;
import com.apple.android.music.playback.model.MediaPlayerException;
import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.model.PlayerQueueItem;
import com.apple.android.music.playback.player.MediaPlayerContext;
import com.apple.android.music.playback.queue.PlaybackModeContainer;
import com.apple.android.music.playback.queue.PlaybackQueueController;
import com.apple.android.music.playback.queue.PlaybackQueueItemsAdded;
import com.apple.android.music.playback.queue.PlaybackQueueManager;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Both callback interfaces are served by one object, so errors and normal events read and reset
 * the same flags.
 */
public final class PlaybackEventRelay implements PlaybackCallback, PlaybackErrorCallback {
    /**
     * Live-radio flag of the last loaded item, copied in onItemLoaded and passed with the reports
     * sent from onTrackAdvance.
     */
    public boolean liveRadio;
    /**
     * Reason from the last onStopReason; the value -1 selects event code 14 instead of 2 when the
     * next advance is reported.
     */
    public int stopReason;
    public boolean seeking;
    /**
     * Weak reference to the queue controller; every read checks for null and skips queue lookups
     * when it has been collected.
     */
    public final WeakReference queueManagerRef;
    public final PlayActivityReporter reporter;
    /**
     * True when the loaded item's seek position was not within 999 of its duration; onTrackAdvance
     * consumes it and resets it to false.
     */
    public boolean endedEarly;
    /**
     * Position reported when the item ends: the item's duration if it reached the end, otherwise
     * the seek or elapsed position from onItemLoaded.
     */
    public long endPosition;
    /**
     * Set by onItemLoaded when the item reached its end; only onTrackAdvance clears it.
     */
    public boolean reachedEnd;
    /**
     * When true, the next transition to state 1 skips reportTrackChange because a change was
     * already reported or suppressed.
     */
    public boolean trackChangeHandled;
    /**
     * Payload of the latest matching PRIV metadata frame; null means no tag segment is open.
     */
    public byte[] tagData;
    /**
     * elapsedRealtime when the current tag was recorded or restamped; -1 means unset.
     */
    public long tagTime;
    /**
     * elapsedRealtime at which the current timed segment began; a value of 0 is treated as unset
     * and replaced with the current time before use.
     */
    public long segmentStartTime;
    /**
     * Gap between the two most recent tag restamps in state 2, or -1 when there is none or the gap
     * is not positive.
     */
    public long tagInterval;
    /**
     * Last playback state seen; modes 0 and 2 make onTrackAdvance defer its track-change report.
     */
    public long playbackMode;
    public boolean buffering;
    /**
     * True while a track-change report waits for buffering to end or for the next advance.
     */
    public boolean pendingTrackChange;
    public boolean stopRequested;
    /**
     * Position captured when the state becomes 2; dropped to -1 on any state change that does not
     * come from mode 2.
     */
    public long startPosition;
    /**
     * Base position for playedTime accumulation; -1 means no base, and updatePosition resets it to
     * -1 after each use.
     */
    public long trackedPosition;
    /**
     * Accumulated played time, mirrored into the reporter's eventSequence and reset by
     * clearPosition(true).
     */
    public int playedTime;

    /**
     * The reporter gets its own weak reference to the same controller, so neither this object nor
     * the reporter keeps the queue alive; -1 marks the timing fields as unset.
     */
    public PlaybackEventRelay(MediaPlayerContext mediaPlayerContext, PlaybackQueueController playbackQueueController) {
        this.queueManagerRef = new WeakReference<>(playbackQueueController);
        this.reporter = PlayActivityReporter.getInstance(mediaPlayerContext.getContext());
        this.reporter.setQueueManager(new WeakReference(playbackQueueController));
        this.endedEarly = false;
        this.endPosition = 0L;
        this.reachedEnd = false;
        this.trackChangeHandled = false;
        this.tagData = null;
        this.tagTime = -1L;
        this.segmentStartTime = -1L;
        this.tagInterval = -1L;
        this.playbackMode = 0L;
        this.buffering = false;
        this.pendingTrackChange = false;
        this.stopRequested = false;
        this.startPosition = -1L;
        this.trackedPosition = -1L;
        this.playedTime = 0;
    }

    @Override
    public final void onStopReason(int reason) {
        this.stopRequested = true;
        this.stopReason = reason;
    }

    @Override
    public final void onFormatChanged(int index, long itemId, TrackFormat previousFormat, TrackFormat newFormat) {
        PlayActivityReporter playActivityReporter = this.reporter;
        Objects.toString(newFormat);
        // The new format is queued in the reporter keyed by item id, replacing any earlier entry
        // for that id.
        playActivityReporter.pendingMetadata.put(itemId, newFormat);
        Objects.toString(previousFormat);
        Objects.toString(newFormat);
    }

    @Override
    public final void onControllerAttached(PlaybackEventSource source) {
        MediaPlaybackController same = (MediaPlaybackController) source;
        // Seeds the mode from the controller's state and playWhenReady, so the first state change
        // compares against a real previous mode.
        this.playbackMode = MediaPlaybackController.computeMode(same.playbackState, same.playWhenReady);
    }

    @Override
    public final void onPositionEvent(PlaybackEventSource source, int reason) {
        MediaPlaybackController same = (MediaPlaybackController) source;
        // Folds the current position into playedTime before the reason is checked.
        updatePosition(same, same.getCurrentPosition());
        if (reason == 1) {
            // With false, clearPosition only scans the renderers and leaves playedTime and
            // eventSequence unchanged.
            clearPosition(same, false);
        }
        // Active audio renderer (enabled or started); the result is not used further
        int index = 0;
        PlaybackRenderer renderer;
        while (true) {
            PlaybackRenderer[] renderers = same.renderers;
            if (index >= renderers.length) {
                renderer = null;
                break;
            }
            renderer = same.renderers[index];
            int trackType = renderer.trackType;
            int state = renderer.state;
            if (trackType == 1 && (state == 1 || state == 2)) {
                break;
            }
            index++;
        }
        if (renderer != null) {
            if (renderer instanceof CodecAudioRenderer) {
                CodecAudioRenderer codecRenderer = (CodecAudioRenderer) renderer;
            } else if (renderer instanceof SoftwareAudioRenderer) {
                SoftwareAudioRenderer softwareRenderer = (SoftwareAudioRenderer) renderer;
            }
        }
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackEventSource source, int previousState, int state) {
        MediaPlaybackController same = (MediaPlaybackController) source;
        long currentPosition = same.getCurrentPosition();
        // Captured before any branch resets it, so case 1 decides using the value at entry.
        boolean z = this.trackChangeHandled;
        // startPosition survives only when the previous mode was 2; any other previous mode
        // discards it.
        if (this.playbackMode != 2L) {
            this.startPosition = -1L;
        }
        this.playbackMode = state;
        // The new state is stored first, so later callbacks see it even though cases 0 and 1
        // return early.
        switch (state) {
            case 0:
                this.trackChangeHandled = false;
                return;
            case 1:
                // Skipped when onItemsRemoved or onTrackAdvance already marked the change as
                // handled.
                if (!z) {
                    this.reporter.reportTrackChange(same, currentPosition, this.startPosition, false, same.currentQueueItem);
                }
                // A new timed segment starts now, and clearPosition(true) zeroes playedTime for
                // it.
                this.segmentStartTime = SystemClock.elapsedRealtime();
                clearPosition(same, true);
                // A finished controller closes the tag segment completely.
                if (same.isFinished) {
                    this.tagData = null;
                    this.tagTime = -1L;
                    this.tagInterval = -1L;
                }
                return;
            case 2:
                this.startPosition = currentPosition;
                // Without a position, endedEarly selects endPosition; otherwise time elapsed since
                // segmentStartTime is used, so segmentStartTime 10000 with now 12500 gives 2500,
                // and an unset start of 0 is reset first so the result is 0.
                if (currentPosition == -1L) {
                    boolean ended = this.endedEarly;
                    currentPosition = this.endPosition;
                    if (!ended) {
                        if (this.segmentStartTime == 0L) {
                            this.segmentStartTime = SystemClock.elapsedRealtime();
                        }
                        currentPosition = SystemClock.elapsedRealtime() - this.segmentStartTime;
                    }
                }
                int i5;
                // A queueIndex of 1 is consumed once, reset to 0, and upgrades the event code from
                // 3 to 4.
                if (same.queueIndex == 1) {
                    same.queueIndex = 0;
                    i5 = 4;
                } else {
                    i5 = 3;
                }
                // Live is true for a finished controller; otherwise the current queue item's
                // live-radio flag decides, and false remains when the manager or item is gone.
                boolean live = same.isFinished;
                if (!live) {
                    PlaybackQueueManager queueManager = (PlaybackQueueManager) this.queueManagerRef.get();
                    if (queueManager != null) {
                        int currentIndex = queueManager.getCurrentIndex();
                        if (currentIndex != -1) {
                            PlayerQueueItem itemAtIndex = queueManager.getItemAtIndex(currentIndex);
                            if (itemAtIndex != null) {
                                live = itemAtIndex.getItem().isLiveRadio();
                            }
                        }
                    }
                }
                if (this.tagData != null) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    long lastTagTime = this.tagTime;
                    // The interval is only computed when a previous stamp exists: tagTime 5000 and
                    // now 8000 give 3000, while a zero or negative gap becomes -1.
                    if (lastTagTime != -1L && (this.tagInterval = elapsedRealtime - lastTagTime) <= 0L) {
                        this.tagInterval = -1L;
                    }
                    this.tagTime = elapsedRealtime;
                    same.getCurrentPosition();
                    int length = this.tagData.length;
                }
                // playedTime and the reporter's eventSequence are updated before the start report
                // is built.
                updatePosition(same, currentPosition);
                PlayActivityReporter playActivityReporter = this.reporter;
                playActivityReporter.reportPlayStart(same, i5, playActivityReporter.currentPosition, currentPosition, live, this.tagData, same.currentQueueIndex);
                this.trackChangeHandled = false;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSizeChanged(PlaybackEventSource source, int width, int height, float ratio) {
    }

    /**
     * Adds position minus trackedPosition to playedTime when a base exists and mirrors the total
     * into eventSequence; with playedTime 1000, base 4000 and position 6500 the total becomes
     * 3500. The difference is cast to int, and the base is always cleared afterwards.
     */
    public final void updatePosition(PlaybackEventSource source, long position) {
        MediaPlaybackController same = (MediaPlaybackController) source;
        // Active audio renderer (enabled or started); the result is not used further
        int index = 0;
        PlaybackRenderer renderer;
        while (true) {
            PlaybackRenderer[] renderers = same.renderers;
            if (index >= renderers.length) {
                renderer = null;
                break;
            }
            renderer = same.renderers[index];
            int trackType = renderer.trackType;
            int state = renderer.state;
            if (trackType == 1 && (state == 1 || state == 2)) {
                break;
            }
            index++;
        }
        if (renderer != null) {
            if (renderer instanceof CodecAudioRenderer) {
                CodecAudioRenderer codecRenderer = (CodecAudioRenderer) renderer;
            } else if (renderer instanceof SoftwareAudioRenderer) {
                SoftwareAudioRenderer softwareRenderer = (SoftwareAudioRenderer) renderer;
            }
        }

        int accumulated = this.playedTime;
        long seekPos = this.trackedPosition;
        if (seekPos != -1L) {
            int total = this.playedTime = accumulated + (int) (position - seekPos);
            this.reporter.eventSequence = total;
        }
        this.trackedPosition = -1L;
    }

    @Override
    public final void onSeekStart(PlaybackEventSource source, long position, long targetPosition) {
        updatePosition(source, position);
        PlayActivityReporter playActivityReporter = this.reporter;
        playActivityReporter.reportPlayStart(source, 12, playActivityReporter.currentPosition, position, false, null, ((MediaPlaybackController) source).currentQueueIndex);
        this.seeking = true;
    }

    @Override
    public final void onPlaybackError(PlaybackEventSource mediaPlaybackController, MediaPlayerException mediaPlayerException) {
        MediaPlayerException e = mediaPlayerException;
        Objects.toString(e);
        // Type 3 errors caused by QueueItemProviderException or by an ignorable
        // ErrorConditionException produce no report; other type 3 errors fall through and are
        // reported.
        if (e.getType() == 3) {
            Throwable cause = e.getCause();
            if (cause instanceof QueueItemProviderException || cause instanceof ErrorConditionException && ((ErrorConditionException) cause).ignorable) {
                return;
            }
        } else if (e.getCause() instanceof InvalidAssetException) {
            this.pendingTrackChange = false;
            return;
        }
        if (this.tagData != null) {
            // The open tag segment is restamped at the error time.
            this.tagTime = SystemClock.elapsedRealtime();
        }
        MediaPlaybackController same = (MediaPlaybackController) mediaPlaybackController;
        updatePosition(same, same.getCurrentPosition());
        PlayActivityReporter playActivityReporter = this.reporter;
        // Event 10 is reported at position 0, with the controller's finished flag passed as the
        // live flag.
        playActivityReporter.reportPlayStart(same, 10, playActivityReporter.currentPosition, 0L, same.isFinished, this.tagData, same.currentQueueIndex);
        // A stop recorded before the error is dropped so it cannot change the code of the next
        // advance.
        this.stopRequested = false;
    }

    @Override
    public final void onItemChanged(PlaybackEventSource source, PlayerQueueItem playerQueueItem) {
        int playbackState = ((MediaPlaybackController) source).playbackState;
    }

    @Override
    public final void onItemLoaded(PlaybackEventSource source, PlayerQueueItem playerQueueItem, long seekPositionUS) {
        PlayerMediaItem playerMediaItem = playerQueueItem.getItem();
        long duration = playerMediaItem.getDuration();
        boolean isLiveRadio = playerMediaItem.isLiveRadio();
        if (playerMediaItem instanceof ExtendedPlayerMediaItem) {
            ExtendedPlayerMediaItem extMediaItem = (ExtendedPlayerMediaItem) playerMediaItem;
        }
        playerQueueItem.getItem().getTitle();
        // Close enough to the duration counts as played to the end
        if (duration > 0L && Math.abs(seekPositionUS - duration) < 999L) {
            this.endedEarly = false;
            this.reachedEnd = true;
        } else {
            this.endedEarly = true;
        }
        // Without a seek position, time elapsed since the segment start is used, and an unset
        // start of 0 is replaced with now.
        if (seekPositionUS == -1L) {
            if (this.segmentStartTime == 0L) {
                this.segmentStartTime = SystemClock.elapsedRealtime();
            }
            seekPositionUS = SystemClock.elapsedRealtime() - this.segmentStartTime;
        }
        this.endPosition = !this.reachedEnd ? seekPositionUS : duration;
        this.liveRadio = isLiveRadio;
    }

    @Override
    public final void onModeChanged(PlaybackEventSource source, PlaybackModeContainer playbackModeContainer) {
    }

    @Override
    public final void onItemsAdded(PlaybackEventSource source, PlaybackQueueItemsAdded playbackQueueItemsAdded) {
    }

    @Override
    public final void onItemsRemoved(PlaybackEventSource source, List itemsRemoved) {
        int playbackState = ((MediaPlaybackController) source).playbackState;
        itemsRemoved.size();
        this.tagTime = -1L;
        this.tagData = null;
        if (this.playbackMode == 2L) {
            this.trackChangeHandled = true;
            this.reporter.previousEvent = null;
        }
    }

    @Override
    public final void onItemsChanged(PlaybackEventSource source, Set set) {
        int playbackState = ((MediaPlaybackController) source).playbackState;
        set.size();
    }

    @Override
    public final void onBufferingChanged(PlaybackEventSource source, boolean isBuffering) {
        MediaPlaybackController same = (MediaPlaybackController) source;
        int playbackState = same.playbackState;
        if (this.pendingTrackChange && !isBuffering) {
            long currentPosition = same.getCurrentPosition();
            clearPosition(source, true);
            // Active audio renderer (enabled or started); the result is not used further
            int index = 0;
            PlaybackRenderer renderer;
            while (true) {
                PlaybackRenderer[] renderers = same.renderers;
                if (index >= renderers.length) {
                    renderer = null;
                    break;
                }
                renderer = same.renderers[index];
                int trackType = renderer.trackType;
                int state = renderer.state;
                if (trackType == 1 && (state == 1 || state == 2)) {
                    break;
                }
                index++;
            }
            if (renderer != null) {
                if (renderer instanceof CodecAudioRenderer) {
                    CodecAudioRenderer codecRenderer = (CodecAudioRenderer) renderer;
                } else if (renderer instanceof SoftwareAudioRenderer) {
                    SoftwareAudioRenderer softwareRenderer = (SoftwareAudioRenderer) renderer;
                }
            }
            this.reporter.reportTrackChange(source, currentPosition, this.startPosition, false, same.currentQueueItem);
            this.pendingTrackChange = false;
            this.trackChangeHandled = false;
        }
        // Stored after the check, so onTrackAdvance sees the latest buffering state when it
        // decides whether to defer.
        this.buffering = isBuffering;
    }

    @Override
    public final void onBufferProgress(PlaybackEventSource source, int bufferedPositionPercent) {
    }

    @Override
    public final void onTrackAdvance(PlaybackEventSource source, int queueIndex, int newIndex) {
        // Cleared first; the branches below may set it again.
        this.pendingTrackChange = false;
        PlaybackQueueManager queueManager = (PlaybackQueueManager) this.queueManagerRef.get();
        if (queueManager != null) {
            long mode = this.playbackMode;
            this.tagInterval = -1L;
            this.startPosition = -1L;
            // Defer until playback is running unless a seek is in progress
            if ((mode == 2L || mode == 0L) && !this.seeking) {
                // Returns before any end or start report and before the flags are reset, so
                // endedEarly, reachedEnd and stopRequested stay as they were.
                this.pendingTrackChange = true;
                return;
            }
            if (this.tagData != null) {
                this.tagTime = SystemClock.elapsedRealtime();
            }
            // playedTime is brought up to date at the end position before the report.
            updatePosition(source, this.endPosition);
            if (this.endedEarly) {
                // Without a next index, or without a stop, an early end is reported with
                // reportPlayEnd; a requested stop is reported as event 14 when the reason is -1
                // and as event 2 otherwise.
                if (newIndex == -1) {
                    this.reporter.reportPlayEnd(source, this.endPosition, this.liveRadio, this.tagData, -1);
                } else if (this.stopRequested) {
                    int eventType = this.stopReason == -1 ? 14 : 2;
                    PlayActivityReporter playActivityReporter = this.reporter;
                    playActivityReporter.reportPlayStart(source, eventType, playActivityReporter.currentPosition, this.endPosition, this.liveRadio, this.tagData, queueIndex);
                } else {
                    this.reporter.reportPlayEnd(source, this.endPosition, this.liveRadio, this.tagData, queueIndex);
                }
                this.endedEarly = false;
                // A new segment starts now and the end position is cleared for the next item.
                this.segmentStartTime = SystemClock.elapsedRealtime();
                this.endPosition = 0L;
            } else if (this.reachedEnd) {
                // An item that reached its end is reported as event 7 at its end position.
                PlayActivityReporter playActivityReporter = this.reporter;
                playActivityReporter.reportPlayStart(source, 7, playActivityReporter.currentPosition, this.endPosition, this.liveRadio, this.tagData, queueIndex);
            } else if (this.stopRequested) {
                int eventType = this.stopReason == -1 ? 14 : 2;
                PlayActivityReporter playActivityReporter = this.reporter;
                playActivityReporter.reportPlayStart(source, eventType, playActivityReporter.currentPosition, this.endPosition, this.liveRadio, this.tagData, queueIndex);
            } else {
                // Neither flag set: a plain end report with index -1.
                this.reporter.reportPlayEnd(source, this.endPosition, this.liveRadio, this.tagData, -1);
            }
            // Per-item flags are reset and playedTime is zeroed before the next item's track
            // change.
            this.stopRequested = false;
            this.trackChangeHandled = false;
            this.reachedEnd = false;
            clearPosition(source, true);
            MediaPlaybackController same = (MediaPlaybackController) source;
            // In mode 1 the change counts as handled; it is reported at once for the item at
            // newIndex, or left to onBufferingChanged while buffering continues.
            if (MediaPlaybackController.computeMode(same.playbackState, same.playWhenReady) == 1) {
                boolean z = this.buffering;
                this.trackChangeHandled = true;
                if (!z) {
                    this.pendingTrackChange = false;
                    PlayerQueueItem itemAtIndex = queueManager.getItemAtIndex(newIndex);
                    this.reporter.reportTrackChange(source, same.getCurrentPosition(), this.startPosition, true, itemAtIndex);
                    return;
                }
                this.pendingTrackChange = true;
            }
        }
    }

    @Override
    public final void onSeekEnd(PlaybackEventSource source, long position, long targetPosition) {
        // Resets played time, then reports event 13 with both the reached and the target
        // positions.
        clearPosition(source, true);
        PlayActivityReporter playActivityReporter = this.reporter;
        playActivityReporter.reportPlayStart(source, 13, position, targetPosition, false, null, ((MediaPlaybackController) source).currentQueueIndex);
        this.seeking = false;
    }

    @Override
    public final void onMetadataFrames(PlaybackEventSource source, List frames) {
        frames.size();
        for (KeyInfo keyInfo : (List<KeyInfo>) frames) {
            if ("PRIV".equals(keyInfo.getId()) && "com.apple.radio.ping.jingle".equals(keyInfo.getOwner())) {
                byte[] c = keyInfo.getData();
                if (!Arrays.equals(this.tagData, c)) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (this.tagData != null) {
                        // The interval is dropped when the segment started no later than the last
                        // tag stamp.
                        if (this.tagInterval != -1L && this.segmentStartTime <= this.tagTime) {
                            this.tagInterval = -1L;
                        }
                        long interval = this.tagInterval;
                        long positionUS;
                        // The segment length is interval plus time since segmentStartTime, or time
                        // since tagTime; with tagTime 20000, now 50000 and interval -1 the length
                        // is 30000.
                        if (interval != -1L) {
                            positionUS = interval + elapsedRealtime - this.segmentStartTime;
                        } else {
                            positionUS = elapsedRealtime - this.tagTime;
                        }
                        PlayActivityReporter playActivityReporter = this.reporter;
                        MediaPlaybackController playbackController = (MediaPlaybackController) source;
                        boolean z = playbackController.isFinished;
                        byte[] bArr = this.tagData;
                        if (bArr != null) {
                            // The reporter's previous event is reused as the pending event, and
                            // its retryCount (7 when there is none) is restored after sending.
                            PlayActivityEvent previousEvent = playActivityReporter.previousEvent;
                            if (previousEvent != null) {
                                playActivityReporter.pendingEvent = previousEvent;
                            }
                            if (playActivityReporter.pendingEvent != null) {
                                int retryCount = previousEvent != null ? previousEvent.retryCount : 7;
                                long positionUS2;
                                // When finished, position 0 is used and the length is unchanged;
                                // otherwise the pending event's position is used and the length is
                                // offset by elapsedOffset, or by the pending event's duration when
                                // that offset is 0.
                                if (playbackController.isFinished) {
                                    positionUS2 = 0L;
                                } else {
                                    positionUS2 = playActivityReporter.pendingEvent.positionUS;
                                }
                                if (!playbackController.isFinished) {
                                    long offset = playActivityReporter.elapsedOffset;
                                    if (offset == 0L) {
                                        offset = playActivityReporter.pendingEvent.duration;
                                    }
                                    positionUS = offset + positionUS;
                                }
                                PlayActivityEvent pendingEvent = playActivityReporter.pendingEvent;
                                // The event is rebuilt for the closing segment, carrying the
                                // previous tag payload, and its position is clamped to at least 0.
                                pendingEvent.flags = 0;
                                pendingEvent.initData = bArr;
                                pendingEvent.retryCount = 7;
                                pendingEvent.priority = 0;
                                if (positionUS2 < 0L) {
                                    positionUS2 = 0L;
                                }
                                pendingEvent.positionUS = positionUS2;
                                pendingEvent.duration = positionUS;
                                PlayActivityReporter.updateTimestamp(source, pendingEvent);
                                if (!z) {
                                    PlayActivityEvent currentEvent = playActivityReporter.pendingEvent;
                                    if (currentEvent.retryCount != 9) {
                                        PlaybackErrorEvent errorEvent = playActivityReporter.mErrorEvent;
                                        // A reporter error event with playback state 0 overrides
                                        // the position, clamped to at least 0.
                                        if (errorEvent != null && errorEvent.playbackState == 0) {
                                            long errorPosition = errorEvent.position;
                                            if (errorPosition < 0L) {
                                                errorPosition = 0L;
                                            }
                                            currentEvent.positionUS = errorPosition;
                                        }
                                    }
                                }
                                PlayActivityEvent eventToSend = playActivityReporter.pendingEvent;
                                int eventSequence = playActivityReporter.eventSequence;
                                // eventSequence, the played time, is carried in codecProfile.
                                eventToSend.bitRateBps = 0;
                                eventToSend.codecProfile = eventSequence;
                                // Sent while holding the reporter's monitor.
                                synchronized (playActivityReporter) {
                                    playActivityReporter.sendEvent(eventToSend);
                                }
                                PlayActivityEvent latestEvent = playActivityReporter.previousEvent;
                                if (latestEvent != null) {
                                    latestEvent.retryCount = retryCount;
                                }
                            }
                        }
                        playbackController.getCurrentPosition();
                        // The next segment starts now, with no interval yet.
                        this.segmentStartTime = elapsedRealtime;
                        this.tagInterval = -1L;
                    }
                    // For the first tag, only these two assignments run and nothing is sent.
                    this.tagTime = elapsedRealtime;
                    this.tagData = c;
                }
            }
        }
    }

    /**
     * With z true, resets playedTime and the reporter's eventSequence to 0; with false, it only
     * scans the renderers.
     */
    public final void clearPosition(PlaybackEventSource source, boolean z) {
        MediaPlaybackController same = (MediaPlaybackController) source;
        // Active audio renderer (enabled or started); the result is not used further
        int index = 0;
        PlaybackRenderer renderer;
        while (true) {
            PlaybackRenderer[] renderers = same.renderers;
            if (index >= renderers.length) {
                renderer = null;
                break;
            }
            renderer = same.renderers[index];
            int trackType = renderer.trackType;
            int state = renderer.state;
            if (trackType == 1 && (state == 1 || state == 2)) {
                break;
            }
            index++;
        }
        if (renderer != null) {
            if (renderer instanceof CodecAudioRenderer) {
                CodecAudioRenderer codecRenderer = (CodecAudioRenderer) renderer;
            } else if (renderer instanceof SoftwareAudioRenderer) {
                SoftwareAudioRenderer softwareRenderer = (SoftwareAudioRenderer) renderer;
            }
        }
        if (z) {
            this.playedTime = 0;
            this.reporter.eventSequence = 0;
        }
    }

    @Override
    public final void onCommand(PlaybackEventSource source, int command) {
    }
}
