/*
 * Empty interface declaring no methods, usable only as a common type.
 */
package com.apple.android.music.playback;

public interface PlaybackTag {
}
