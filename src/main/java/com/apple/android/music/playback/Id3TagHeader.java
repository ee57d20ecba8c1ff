/*
 * Mutable holder for a parsed ID3 tag header: its raw 10 bytes plus size, padding, extended size,
 * flags and version.
 */
package com.apple.android.music.playback;

public final class Id3TagHeader {
   public final byte[] headerBytes = new byte[10];
   public boolean valid;
   public long tagSize;
   public int paddingSize;
   public int extendedSize;
   public int flags;
   public int version;
}
