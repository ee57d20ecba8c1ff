/*
 * Single-method callback receiving an integer result code and an untyped data object.
 */
package com.apple.android.music.playback;

public interface ResultCallback {
   void onResult(int resultCode, Object data);
}
