/*
 * Validates a frame header at the current position of a ParsableByteArray against an expected
 * StreamFormat and sync value. It reads a 32-bit header and checks the channel, block-size and
 * sample-rate fields along with any extra bytes they call for. Finally it compares a trailing
 * check byte with a table-driven CRC over every header byte read. The array's position is left
 * after the last byte read, whether the check passes or fails.
 */
package com.apple.android.music.playback;

public abstract class FrameHeaderChecker {

   public static boolean checkHeader(ParsableByteArray source, StreamFormat format, int pid, ElapsedCounter elapsedCounter) {
      int position = source.position;
      long header = source.readUnsignedInt();
      // The upper 16 bits must equal pid; the low bit of that sync value decides below whether the
      // number read is multiplied by timeScale.
      long syncWord = header >>> 16;
      if (syncWord != pid) {
         return false;
      } else {
         boolean unknownChannelLayout = (syncWord & 1L) == 1L;
         int audioMode = (int)(header >> 12 & 15L);
         int frameNumber = (int)(header >> 8 & 15L);
         // Fields by bit range: audioMode 12-15, frameNumber 8-11, channelLayout 4-7, fadeIn 1-3,
         // and bit 0 must be clear.
         int channelLayout = (int)(header >> 4 & 15L);
         int fadeIn = (int)(header >> 1 & 7L);
         boolean aacPrecision = (header & 1L) == 1L;
         // Layouts 0-7 give channelCount - 1 directly, so layout 1 needs two channels; 8-10 need
         // exactly two channels; 11 and up fail.
         boolean channelsMatch = channelLayout <= 7
                 ? channelLayout == format.channelCount - 1
                 : channelLayout <= 10 && format.channelCount == 2;
         if (!channelsMatch) {
            return false;
         } else if (fadeIn != 0 && fadeIn != format.layer) {
            return false;
         } else if (aacPrecision) {
            return false;
         } else {
            long logicalFrameSize;
            try {
               logicalFrameSize = source.readDecimalLong();
            } catch (NumberFormatException e) {
               return false;
            }

            if (!unknownChannelLayout) {
               logicalFrameSize *= (long)format.timeScale;
            }

            // Stored before the remaining checks, so the counter changes even when the header is
            // rejected later.
            elapsedCounter.elapsedMillis = logicalFrameSize;
            int blockSize;
            // Examples: mode 1 gives 192, mode 3 gives 576 << 1 = 1152, mode 8 gives 256 and mode
            // 15 gives 256 << 7 = 32768; modes 6 and 7 read the size minus one from the next byte
            // or short, and mode 0 is rejected.
            switch(audioMode) {
            case 1:
               blockSize = 192;
               break;
            case 2:
            case 3:
            case 4:
            case 5:
               blockSize = 576 << audioMode - 2;
               break;
            case 6:
               blockSize = source.readUnsignedByte() + 1;
               break;
            case 7:
               blockSize = source.readUnsignedShort() + 1;
               break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
               blockSize = 256 << audioMode - 8;
               break;
            default:
               blockSize = -1;
               break;
            }

            if (blockSize != -1 && blockSize <= format.timeScale) {
               int sampleRate = format.sampleRate;
               // frameNumber 0 skips the rate check, 1-11 must equal sampleRateCode, 12 reads a
               // byte times 1000 (48 matches 48000), 13 reads a short, 14 reads a short times 10
               // (4410 matches 44100), and 15 fails.
               if (frameNumber != 0) {
                  if (frameNumber <= 11) {
                     if (frameNumber != format.sampleRateCode) {
                        return false;
                     }
                  } else if (frameNumber == 12) {
                     if (source.readUnsignedByte() * 1000 != sampleRate) {
                        return false;
                     }
                  } else {
                     if (frameNumber > 14) {
                        return false;
                     }

                     int rate = source.readUnsignedShort();
                     if (frameNumber == 14) {
                        rate *= 10;
                     }

                     if (rate != sampleRate) {
                        return false;
                     }
                  }
               }

               // CRC over the header bytes that precede the CRC byte
               int crc = source.readUnsignedByte();
               int frameSize = source.position;
               int frameLimit = frameSize - 1;
               byte[] data = source.data;
               int computedCrc = 0;

               // Covers bytes from the header's first byte up to but not including the check byte;
               // each step indexes Util.crcTable with the running value XOR the next byte,
               // starting from 0.
               for(int i = position; i < frameLimit; ++i) {
                  computedCrc = Util.crcTable[computedCrc ^ data[i] & 255];
               }

               int crcSeed = Util.crcSeed;
               return crc == computedCrc;
            } else {
               return false;
            }
         }
      }
   }
}
