package com.apple.android.music.playback;

import android.os.Parcelable;

/**
 * Both accessors return null by default, so implementers override only what they carry.
 */
public interface PlaybackPayload extends Parcelable {

  /** Returns the header; null by default. */
    default Format getHeader() {
    return null;
  }

  /** Returns the raw payload bytes; null by default. */
   default byte[] getPayload() {
    return null;
  }
}
