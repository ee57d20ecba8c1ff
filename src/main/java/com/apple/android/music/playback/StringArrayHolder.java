/*
 * Wraps a String array by keeping the given reference, without copying it.
 */
package com.apple.android.music.playback;

public final class StringArrayHolder {
  public final String[] values;
  
  public StringArrayHolder(String[] paramArrayOfString) {
    this.values = paramArrayOfString;
  }
}
