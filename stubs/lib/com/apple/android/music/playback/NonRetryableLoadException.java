package com.apple.android.music.playback;

import java.io.IOException;

/**
 * Stand-in for an error of the Apple MusicKit SDK (no registry serves it): a failed load that is
 * not tried again.
 */
public class NonRetryableLoadException extends IOException {
}
