/*
 * BinarySearchSeeker set up over the whole input, from offset 0 to inputLength, plus a helper that
 * reads big-endian ints.
 */
package com.apple.android.music.playback;

public final class TsExtractorSeeker extends BinarySearchSeeker {
   public TsExtractorSeeker(MediaDataSource dataSource, long durationUs, long inputLength) {
      super(new TimestampAdjuster(), new ExtractorFormatReader(dataSource), durationUs, durationUs + 1L, 0L, inputLength, 188L, 1000);
   }

   public static int readBigEndianInt(byte[] data, int offset) {
      // Masking with 255 stops sign extension; the bytes 1, 2, 3, 4 give 16909060.
      return (data[offset] & 255) << 24 | (data[offset + 1] & 255) << 16 | (data[offset + 2] & 255) << 8 | data[offset + 3] & 255;
   }
}
