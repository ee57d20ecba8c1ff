package com.apple.android.music.playback;

/**
 * Stand-in for the renderer error of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it; the engine is not rebuilt): what failed in which renderer, with the format
 * it had and how far the renderer supports that format.
 */
public final class RendererException extends Exception {
    public final int rendererIndex;
    public final Format rendererFormat;
    public final int rendererFormatSupport;

    private RendererException(Exception cause, int rendererIndex, Format rendererFormat, int rendererFormatSupport) {
        super(cause);
        this.rendererIndex = rendererIndex;
        this.rendererFormat = rendererFormat;
        this.rendererFormatSupport = rendererFormatSupport;
    }

    public static RendererException createForRenderer(Exception cause, int rendererIndex, Format rendererFormat, int rendererFormatSupport) {
        return new RendererException(cause, rendererIndex, rendererFormat, rendererFormatSupport);
    }
}
