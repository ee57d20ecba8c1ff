/*
 * Empty class implementing ExtractorConstants that adds no members of its own.
 */
package com.apple.android.music.playback;

public final class NoOpPlayerListener implements ExtractorConstants {
}
