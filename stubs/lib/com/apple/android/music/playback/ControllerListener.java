package com.apple.android.music.playback;

import com.apple.android.music.playback.controller.MediaPlayerController;
import com.apple.android.music.playback.player.MediaPlayerContext;

/** Stand-in for the Apple MusicKit SDK's engine listener that reports play activity (the SDK is not served by any registry): not rebuilt, the engine stand-in sends it nothing. */
public final class ControllerListener {
    public final MediaPlayerContext playerContext;
    public final PlaybackEngine engine;
    public final MediaPlayerController controller;

    public ControllerListener(MediaPlayerContext playerContext, PlaybackEngine engine, MediaPlayerController controller) {
        this.playerContext = playerContext;
        this.engine = engine;
        this.controller = controller;
    }
}
