/*
 * Mutable holder for width, height and pixel width-to-height ratio.
 */
package com.apple.android.music.playback;

public final class VideoSize {

    public int width;
    public int height;
    public float pixelWidthHeightRatio;

}
