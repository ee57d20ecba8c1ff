/*
 * Checked exception with only the implicit no-argument constructor and no fields.
 */
package com.apple.android.music.playback;

public final class PlaybackException5 extends Exception {
}
