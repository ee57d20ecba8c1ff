package com.apple.android.music.playback;

public final class VarIntReader {

  public final ParsableByteArray scratch = new ParsableByteArray(8);

  public int bytesRead;

  /** Peeks and returns the next VINT synchronously. */
  public final long readVarInt(StreamBuffer input) {
    input.peekFully(0, 1, false, scratch.data);
    int firstByte = scratch.data[0] & 0xFF;
    // Zero is not used as a valid first byte, so corruption is likely if we read it.
    if (firstByte == 0) {
      return Long.MIN_VALUE;
    }

    // Count leading zeros to find the number of following bytes.

    int mask = 0x80;
    int length = 0;
    while ((firstByte & mask) == 0) {
      mask >>= 1;
      length++;
    }

    firstByte &= ~mask;

    input.peekFully(1, length, false, scratch.data);
    int readValue = firstByte;
    for (int i = 0; i < length; i++) {
      readValue = (readValue << 8) + (scratch.data[i + 1] & 0xFF);
    }

    bytesRead += 1 + length;
    return readValue;
  }
}
