package com.apple.android.music.playback;

/**
 * Extracts PES packet stream payload.
 */
public final class PesReader implements TsPayloadConsumer {

  public final SectionReader output;

  public final BitReader headerScratch;

  private static final int STATE_FINDING_HEADER = 0;
  private static final int STATE_READING_HEADER = 1;
  private static final int STATE_READING_HEADER_EXTENSION = 2;
  private static final int STATE_READING_BODY = 3;

  public int state;
  public int bufferPosition;

  public int payloadSize;
  public int bytesRemaining;
  public boolean dataAlignment;
  public boolean hasDts;
  public boolean hasPts;
  public long timeUs;

  public boolean timestampAdjusted;
  public MediaDataSource timestampAdjuster;

  /**
   * @param payloadReader Consumes the payload of the PES packets.
   */
  public PesReader(SectionReader payloadReader) {
    this.output = payloadReader;
    headerScratch = new BitReader(new byte[10]);
    state = STATE_FINDING_HEADER;
  }

  /**
   * Initializes the reader for a new media segment.
   */
  @Override
  public final void seek() {
    state = STATE_FINDING_HEADER;
    bufferPosition = 0;
    timestampAdjusted = false;
    output.seek();
  }

  @Override
  public final void init(MediaDataSource timestampAdjuster, ChunkSource2 extractorOutput,
      TrackIdGenerator idGenerator) {
    this.timestampAdjuster = timestampAdjuster;
    output.init(extractorOutput, idGenerator);
  }

  /**
   * Consumes data from a PES packet.
   *
   * @param dataStartOffset Packet flags; bit 0 marks the start of a new packet.
   * @param data The data to consume.
   */
  @Override
  public final void consume(int dataStartOffset, ParsableByteArray data)
      throws PlaybackIoException {
    if ((dataStartOffset & 1) != 0) { // Begins packet
      switch (state) {
        case STATE_FINDING_HEADER:
          break;
        case STATE_READING_HEADER:
          break;
        case STATE_READING_HEADER_EXTENSION:
          break;
        case STATE_READING_BODY:
          output.finishPacket();
          break;
        default:
          throw new IllegalStateException();
      }
      setState(STATE_READING_HEADER);
      bufferPosition = 0;
    }

    while (data.limit - data.position > 0) {
      switch (state) {
        case STATE_FINDING_HEADER:
          data.setPosition(data.limit);
          break;
        case STATE_READING_HEADER:
          if (readFully(9, data, headerScratch.data)) {
            setState(parseHeader() ? STATE_READING_HEADER_EXTENSION : STATE_FINDING_HEADER);
            bufferPosition = 0;
          }
          break;
        case STATE_READING_HEADER_EXTENSION:
          int readLength = Math.min(10, payloadSize);
          if (readFully(readLength, data, headerScratch.data)) {
              if (readFully(payloadSize, data, null)) {
                  parseHeaderExtension();
                  dataStartOffset |= dataAlignment ? 0x4 : 0;
                  output.startPacket(dataStartOffset, timeUs);
                  setState(STATE_READING_BODY);
                  bufferPosition = 0;
              }
          }
          break;
        case STATE_READING_BODY:
          int bytesLeft = data.limit - data.position;
          int fragmentSize;
          if (bytesRemaining == -1) {
            fragmentSize = 0;
          } else {
            fragmentSize = bytesLeft - bytesRemaining;
          }
          // Data beyond the current packet stays for the next one.
          if (fragmentSize > 0) {
            bytesLeft -= fragmentSize;
            data.setLimit(data.position + bytesLeft);
          }
          output.consumeData(data);
          if (bytesRemaining != -1 && (bytesRemaining -= bytesLeft) == 0) {
            output.finishPacket();
            setState(STATE_READING_HEADER);
            bufferPosition = 0;
          }
          break;
        default:
          throw new IllegalStateException();
      }
    }
  }

  // Internal methods.

  private void setState(int state) {
    this.state = state;
  }

  /**
   * Continues reading {@code headerLength} bytes into {@code target}, or skips them if
   * {@code target} is null. The buffer's position is advanced past the bytes read.
   *
   * @param headerLength The number of bytes to read in total.
   * @param data The buffer to read data from.
   * @param target The array to read into, or null to skip the bytes.
   * @return True if all bytes were read. False if more data is required.
   */
  public final boolean readFully(int headerLength, ParsableByteArray data,
      byte[] target) {
    int bytesAvailable = Math.min(data.limit - data.position, headerLength - bufferPosition);
    if (bytesAvailable <= 0) {
      return true; // No more data for the header.
    }
    if (target == null) {
      data.setPosition(data.position + bytesAvailable);
    } else {
      data.readBytes(target, bufferPosition, bytesAvailable);
    }
    bufferPosition += bytesAvailable;
    return bufferPosition == headerLength;
  }

  /**
   * Parses the fixed PES header from headerScratch.
   *
   * @return Whether the packet start code prefix was found.
   */
  private boolean parseHeader() {
    headerScratch.setPosition(0);
    int packetStartCodePrefix = headerScratch.readBits(24);
    if (packetStartCodePrefix != 0x01) {
      bytesRemaining = -1;
      return false;
    }
    headerScratch.skipBits(8); // stream_id
    int packetLength = headerScratch.readBits(16);
    headerScratch.skipBits(5); // '10', PES_scrambling_control and PES_priority.
    dataAlignment = headerScratch.readBit();
    headerScratch.skipBits(2); // 'copyright', and original_or_copy.
    hasPts = headerScratch.readBit();
    hasDts = headerScratch.readBit();

    headerScratch.skipBits(6); // ESCR_flag, ES_rate_flag, DSM_trick_mode_flag,
    // additional_copy_info_flag, PES_CRC_flag and PES_extension_flag.
    payloadSize = headerScratch.readBits(8);
    if (packetLength == 0) {
      bytesRemaining = -1;
    } else {
      bytesRemaining = packetLength - 3 - payloadSize;
    }
    return true;
  }

  private void parseHeaderExtension() {
    headerScratch.setPosition(0);
    timeUs = -9223372036854775807L;
    if (hasPts) {
      headerScratch.skipBits(4); // '0010' or '0011'
      long value = 0;
      value |= ((long) headerScratch.readBits(3)) << 30;
      headerScratch.skipBits(1); // marker_bit
      value |= ((long) headerScratch.readBits(15)) << 15;
      headerScratch.skipBits(1); // marker_bit
      value |= headerScratch.readBits(15);
      headerScratch.skipBits(1); // marker_bit
      if (!timestampAdjusted && hasDts) {
        headerScratch.skipBits(4); // '0001'
        long pts = ((long) headerScratch.readBits(3)) << 30;
        headerScratch.skipBits(1); // marker_bit
        pts |= ((long) headerScratch.readBits(15)) << 15;
        headerScratch.skipBits(1); // marker_bit
        pts |= headerScratch.readBits(15);
        headerScratch.skipBits(1); // marker_bit
        timestampAdjuster.adjustTimestamp(pts);
        timestampAdjusted = true;
      }
      timeUs = timestampAdjuster.adjustTimestamp(value);
    }
  }
}
