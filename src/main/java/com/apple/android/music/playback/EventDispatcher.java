/*
 * Turns playback events into calls made on the handler's thread. Each dispatch method posts a
 * matching handle method, and nothing is posted when there is no handler. Several handlers cast
 * the listener to MediaPlaybackController, then forward to its position tracker or send messages
 * to its event handler. dispatchFormatChanged classifies the new audio format, reports it paired
 * with the previous format, and then stores the new one as that previous format.
 */
package com.apple.android.music.playback;

import android.os.Handler;

import java.util.Objects;

public final class EventDispatcher {

    public final Handler handler;
    public final AudioRendererEventListener listener;

    public EventDispatcher(Handler handler, AudioRendererEventListener listener) {

        // Without a listener the handler is dropped, so every dispatch method becomes a no-op.
        this.handler = listener != null ? (Handler) TextNormalizer.checkNotNull(handler) : null;
        this.listener = listener;
    }

    // Dispatchers

    public final void dispatchAudioSessionId(int audioSessionId) {
        if (handler != null) {
            handler.post(() -> handleAudioSessionId(audioSessionId));
        }
    }

    public final void dispatchAudioTrackUnderrun(
            int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        if (handler != null) {
            handler.post(
                    () -> handleUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs));
        }
    }

    public final void dispatchInputFormatAsync(Long positionUs, Format format) {
        if (handler != null) {
            final Long finalPositionUs = positionUs;
            final Format finalFormat = format;
            handler.post(() -> dispatchFormatChanged(finalPositionUs, finalFormat));
        }
    }

    public final void dispatchVideoSize(int width, int height) {
        if (handler != null) {
            handler.post(() -> sendVideoSize(width, height));
        }
    }

    public final void dispatchStop() {
        if (handler != null) {
            handler.post(this::handleStop);
        }
    }

    public final void dispatchDisabled(IndexPair decoderCounters) {

        // Synchronize with writers of the counters before handing them off.
        synchronized (decoderCounters) {}
        if (handler != null) {
            handler.post(() -> handleDisabled(decoderCounters));
        }
    }

    public final void dispatchDisabledAsync(IndexPair decoderCounters) {
        if (handler != null) {
            handler.post(() -> handleDisabledAsync(decoderCounters));
        }
    }

    public final void dispatchDecoderInitialized(
            String decoderName,
            long initializedTimestampMs,
            long initializationDurationMs) {
        if (handler != null) {
            handler.post(
                    () -> handleDecoderInitialized(
                            decoderName, initializedTimestampMs, initializationDurationMs));
        }
    }

    // Internal Handlers

    public final void handleAudioSessionId(int audioSessionId) {
        int sdk = Util.SDK_INT;
    }

    public final void handleUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        int sdk = Util.SDK_INT;
    }

    public final void dispatchStarted() {
        if (handler != null) {
            handler.post(this::handleStarted);
        }
    }

    /**
     * Runs on the handler's thread and assumes the listener is a MediaPlaybackController. Any
     * other listener type makes the cast throw.
     */
    public final void handleStarted() {
        int sdk = Util.SDK_INT;
        ((MediaPlaybackController) listener).positionTracker.onStarted();
    }

    public final void handleStop() {
        int sdk = Util.SDK_INT;
        ((MediaPlaybackController) listener).positionTracker.onStopped();
    }

    public final void sendVideoSize(int width, int height) {
        int sdk = Util.SDK_INT;
        MediaPlaybackController player = (MediaPlaybackController) listener;
        // Message 28 carries the width as arg1 and the height as arg2.
        player.eventHandler
            .obtainMessage(28, width, height)
            .sendToTarget();
    }

    public final void handleDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        int sdk = Util.SDK_INT;
        ((MediaPlaybackController) listener).positionTracker.onDecoderInitialized();
    }

    public final void handleDisabled(IndexPair decoderCounters) {
        synchronized (decoderCounters) {}
        int sdk = Util.SDK_INT;
    }

    public final void handleDisabledAsync(IndexPair decoderCounters) {
        int sdk = Util.SDK_INT;
    }

    /**
     * Maps the codec to a variant number: ec-3 gives 4, alac above 48000 Hz gives 3, other alac
     * gives 2, mp4a.40.2 at or above 256000 bit/s gives 1, and anything else gives 0.
     */
    public final void dispatchFormatChanged(Object positionUs, Format format) {
        int sdk = Util.SDK_INT;
        MediaPlaybackController player = (MediaPlaybackController) listener;

        if (format == null) {
            return;
        }

        Objects.toString(player.pendingItem);
        format.toString();

        int audioVariant = 0;

        if ("alac".equals(format.codecs) || "ec-3".equals(format.codecs)) {
            int sampleRate = format.sampleRate;
            if ("ec-3".equals(format.codecs)) {
                audioVariant = 4;
            } else if (sampleRate > 48000) {
                audioVariant = 3;
            } else {
                audioVariant = 2;
            }
        } else if ("mp4a.40.2".equals(format.codecs) && format.bitrate >= 256000) {
            audioVariant = 1;
        }

        PlaybackSnapshot snapshot = new PlaybackSnapshot();
        snapshot.trackIndex = audioVariant;
        // A position that is not a Long, including null, is recorded as 0.
        snapshot.positionMs = (positionUs instanceof Long ? (Long) positionUs : 0);

        // The snapshot pairs the format stored by the previous call with the new one, so it has to
        // be built before pendingItem is overwritten below.
        snapshot.currentItem = player.pendingItem;
        snapshot.nextItem = format;

        player.eventHandler
            .obtainMessage(27, snapshot)
            .sendToTarget();

        // Stored so that the next format change can report this format as its current item.
        player.pendingItem = format;
    }

}
