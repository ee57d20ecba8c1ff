/*
 * Mutable holder for two int indices, first and second.
 */
package com.apple.android.music.playback;

public final class IndexPair {
  public int first;
  public int second;
}
