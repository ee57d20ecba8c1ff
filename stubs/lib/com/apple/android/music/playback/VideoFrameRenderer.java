package com.apple.android.music.playback;

/**
 * Stand-in for the video renderer of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it; the renderer is not rebuilt): the listener it holds as current, its end of
 * stream flag, and the time of the last tunneled frame that was rendered.
 */
public final class VideoFrameRenderer {
    public FrameRenderedListener frameRenderedListener;
    public boolean pendingOutputEndOfStream;
    public long lastRenderedFrameTimeUs = Long.MIN_VALUE;

    public void onTunneledFrameRendered(long presentationTimeUs) {
        this.lastRenderedFrameTimeUs = presentationTimeUs;
    }
}
