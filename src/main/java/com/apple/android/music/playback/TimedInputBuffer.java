/*
 * DecoderInputBuffer2 built with argument 2, plus a timeUs2 field.
 */
package com.apple.android.music.playback;

public class TimedInputBuffer extends DecoderInputBuffer2 {
  public long timeUs2;

  public TimedInputBuffer() {
    super(2);
  }
}
