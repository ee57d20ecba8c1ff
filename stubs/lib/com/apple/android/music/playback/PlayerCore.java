package com.apple.android.music.playback;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Apple MusicKit SDK's player (the SDK is not served by any registry; its
 * renderer is not rebuilt): keeps the play flag, the window (queue index), the position, the
 * speed and the repeat and shuffle settings, and hands play and seek requests to its engine.
 */
public final class PlayerCore {
    public final PlaybackEngine engine;
    public final MediaRenderer[] renderers = new MediaRenderer[0];
    public final PlayerInternals internalPlayer = new PlayerInternals();
    public final Handler internalPlayerHandler = internalPlayer.handlerWrapper.handler;
    public final Handler eventHandler;
    public PlaybackInfo playbackInfo = resetPlaybackInfo(false, false, false, 1);
    public PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    public Object attachedObject;
    public int repeatMode;
    public boolean shuffleModeEnabled;
    public long positionMs;

    public PlayerCore(PlaybackEngine engine, Looper looper) {
        this.engine = engine;
        this.eventHandler = new Handler(looper);
    }

    public PlaybackInfo resetPlaybackInfo(boolean resetPosition, boolean resetState, boolean resetError, int playbackState) {
        return new PlaybackInfo(new EmptyTimeline(), playbackState);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        engine.setPlayWhenReady(playWhenReady);
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.positionMs = positionMs == -9223372036854775807L ? 0 : positionMs;
        engine.moveTo(windowIndex);
    }

    public int getCurrentWindowIndex() {
        return Math.max(0, engine.playbackIndex);
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    public long getBufferedPosition() {
        return positionMs;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
        this.shuffleModeEnabled = shuffleModeEnabled;
    }

    public void stop() {
        engine.setPlayWhenReady(false);
    }
}
