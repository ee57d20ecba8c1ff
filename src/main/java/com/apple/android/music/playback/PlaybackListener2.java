/*
 * Declares no members of its own beyond those of KeyManager.
 */
package com.apple.android.music.playback;

public interface PlaybackListener2 extends KeyManager {
}
