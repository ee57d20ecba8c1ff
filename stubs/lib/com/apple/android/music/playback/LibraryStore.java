package com.apple.android.music.playback;

import java.io.IOException;

/**
 * Stand-in for an error of the Apple MusicKit SDK (no registry serves it): a load from the
 * library's own store that failed; it is not retried.
 */
public class LibraryStore extends IOException {
}
