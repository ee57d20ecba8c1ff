/*
 * Holds a shared NoOpPlayerListener instance under the name DEFAULT_EXTRACTORS.
 */
package com.apple.android.music.playback;

public interface ExtractorConstants {
    NoOpPlayerListener DEFAULT_EXTRACTORS = new NoOpPlayerListener();
}
