package com.apple.android.music.playback;

/**
 * Stand-in for the renderer base of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it; the engine is not rebuilt): a renderer of one track type (its index among the
 * player's renderers in [context]) reads formats and samples from the stream it is given, and the
 * player drives it through the hooks below.
 */
public abstract class BaseRenderer {
    public final int trackType;
    public int context;
    public int state;
    public MediaStream stream;
    public boolean streamIsFinal;
    public boolean readEndOfStream;

    public BaseRenderer(int trackType) {
        this.trackType = trackType;
    }

    /** Reads the next format (-5) or sample (-4) from the stream, or nothing yet (-3). */
    public final int readSource(SessionState formatHolder, DecoderInputBuffer2 buffer, boolean formatRequired) {
        int result = stream.readData(formatHolder, buffer, formatRequired);
        if (result == -4 && buffer.hasFlag(4)) {
            readEndOfStream = true;
        }
        return result;
    }

    /** Whether the stream's end has been read. */
    public final boolean hasReadStreamToEnd() {
        return readEndOfStream;
    }

    public abstract int supportsFormat(Format format) throws RendererException;

    public abstract void render(long positionUs, long elapsedRealtimeUs) throws RendererException;

    public abstract boolean isReady();

    public abstract boolean isEnded();

    public Playable getMediaClock() {
        return null;
    }

    public void setOutputMode(int outputMode) {
    }

    public void setSampleTimeUs(MediaStream stream, long sampleTimeUs) {
    }

    public void handleSetValue(int type, Object value) throws RendererException {
    }

    public void onEnabled(boolean joining) throws RendererException {
    }

    public void onStreamChanged(Format[] formats, long offsetUs) throws RendererException {
    }

    public void onPositionReset(long positionUs, boolean joining) throws RendererException {
    }

    public void onStarted() throws RendererException {
    }

    public void onStopped() throws RendererException {
    }

    public void onDisabled() {
    }

    public void onFlush() {
    }

    public void onReleased() {
    }
}
