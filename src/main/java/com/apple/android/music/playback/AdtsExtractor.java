/*
 * Detects and demuxes a raw frame stream by feeding fixed-size chunks into an AdtsReader. sniff
 * looks past any leading ID3 tags and accepts the stream once four frame headers are found back to
 * back. init gives the reader a single track output and a TimestampSeekMap. read then pushes up to
 * 16384 bytes per call into the reader, and seek clears both the started flag and the reader so
 * timestamps restart at zero on the next read.
 */
package com.apple.android.music.playback;

public final class AdtsExtractor implements Extractor {
   /**
    * Cleared by seek; the first read after that zeroes the reader's timestamp before it consumes
    * anything.
    */
   public boolean started;
   public final AdtsReader reader = new AdtsReader();
   /**
    * Reused for every read; its limit is reset to the new byte count each time, so stale bytes
    * past it are ignored.
    */
   public final ParsableByteArray buffer = new ParsableByteArray(16384);

   static {
      RendererFactory factory = () -> new Extractor[]{new AdtsExtractor()};
   }

   @Override
   public final void seek(long position, long timeUs) {
      this.started = false;
      this.reader.reset();
   }

   @Override
   public final void init(ChunkSource2 chunkSource) {
      AdtsReader reader = this.reader;
      reader.trackId = "0";
      // Only one track output is created before endTracks is called.
      reader.trackOutput = chunkSource.createTrackOutput(0, 1);
      chunkSource.endTracks();
      chunkSource.setSeekMap(new TimestampSeekMap(-9223372036854775807L, 0L));
   }

   @Override
   public final boolean sniff(StreamBuffer source) {
      ParsableByteArray scratch = new ParsableByteArray(10);
      int startPosition = 0;

      while(true) {
         source.peekFully(0, 10, false, scratch.data);
         scratch.setPosition(0);
         // 4801587 is the "ID3" tag marker
         if (scratch.readUnsignedInt24() != 4801587) {
            // Not an ID3 tag: rewind the peek and jump to the first byte after all tags skipped so
            // far.
            source.readPosition = 0;
            source.advance(startPosition, false);
            int validFramesCount = 0;
            int headerPosition = startPosition;

            while(true) {
               // Each header is peeked as 7 bytes; the header length used for the frame size is
               // then 7 or 4, plus 2 for the second sync value.
               int headerSize = 7;
               source.peekFully(0, 7, false, scratch.data);
               scratch.setPosition(0);
               int syncBytes = scratch.readUnsignedShort();
               if (syncBytes != 44096 && syncBytes != 44097) {
                  // No sync word here, retry one byte further on
                  source.readPosition = 0;
                  ++headerPosition;
                  // Gives up once 8192 bytes past the tags have been tried; each miss also resets
                  // the frame count, so the four headers must be consecutive.
                  if (headerPosition - startPosition >= 8192) {
                     return false;
                  }

                  source.advance(headerPosition, false);
                  validFramesCount = 0;
                  continue;
               }

               // Four headers in a row, each found where the previous frame's size pointed, mark
               // the stream as matching.
               if (++validFramesCount >= 4) {
                  return true;
               }

               byte[] data = scratch.data;
               int frameSize;
               if (data.length < 7) {
                  frameSize = -1;
               } else {
                  // Example: bytes 2 and 3 of 0x01 0x00 give 256, and with the first sync value
                  // the frame is 256 + 4 = 260 bytes; a value of 65535 instead switches to a
                  // 24-bit size in bytes 4 to 6 and a 7-byte header.
                  int payloadSize = (data[2] & 255) << 8 | data[3] & 255;
                  if (payloadSize == 65535) {
                     payloadSize = (data[4] & 255) << 16 | (data[5] & 255) << 8 | data[6] & 255;
                  } else {
                     headerSize = 4;
                  }

                  if (syncBytes == 44097) {
                     headerSize += 2;
                  }

                  frameSize = payloadSize + headerSize;
               }

               if (frameSize == -1) {
                  return false;
               }

               // Skips the rest of the frame, less the 7 header bytes already peeked.
               source.advance(frameSize - 7, false);
            }
         }

         // Steps over the 3 bytes after the marker to reach the synch-safe size at offset 6.
         scratch.setPosition(scratch.position + 3);
         int tagSize = scratch.readSynchSafeInt();
         // The 10-byte tag header plus its body; the outer loop repeats, so stacked tags are all
         // skipped.
         startPosition += tagSize + 10;
         source.advance(tagSize, false);
      }
   }

   @Override
   public final int read(StreamBuffer source, ExtractorOutputBuffer seekPosition) {
      int bytesRead = source.read(this.buffer.data, 0, 16384);
      // -1 signals end of input and is passed on; every other call returns 0 so the caller keeps
      // reading.
      if (bytesRead == -1) {
         return -1;
      } else {
         this.buffer.setPosition(0);
         this.buffer.setLimit(bytesRead);
         if (!this.started) {
            this.reader.timestampUs = 0L;
            this.started = true;
         }

         this.reader.consume(this.buffer);
         return 0;
      }
   }
}
