/*
 * Reassembles Ogg packets from pages: each readNextPacket call leaves one whole packet in
 * payloadBuffer, from 0 to its limit, or returns false when no page header can be read. A lacing
 * value of 255 continues a packet and a smaller one ends it, so a packet whose last lace on a page
 * is 255 carries on into the next page. nextSegmentIndex is where the next packet starts in the
 * current page, with -1 meaning a page header must be read first.
 */
package com.apple.android.music.playback;

import java.io.EOFException;
import java.util.Arrays;

public final class OggPacketizer {
   public final OggPageHeader pageHeader = new OggPageHeader();
   /**
    * 65025 is 255 laces of 255 bytes.
    */
   public final ParsableByteArray payloadBuffer = new ParsableByteArray(new byte[65025], 0);
   public boolean packetIncomplete;
   public int nextSegmentIndex;
   public int lacingIndex;

   public OggPacketizer() {
      this.nextSegmentIndex = -1;
   }

   public final void ensureBufferCapacity() {
      ParsableByteArray buffer = this.payloadBuffer;
      byte[] data = buffer.data;
      if(data.length != 65025) {
         buffer.data = Arrays.copyOf(data, Math.max(65025, buffer.limit));
      }
   }

   public final boolean readNextPacket(StreamBuffer input) throws PlaybackIoException, EOFException {
      // A flag left set by the previous call means its packet was delivered, so the buffer is
      // emptied before the next one is assembled.
      if(this.packetIncomplete) {
         this.packetIncomplete = false;
         ParsableByteArray buffer = this.payloadBuffer;
         buffer.position = 0;
         buffer.limit = 0;
      }

      while(true) {
         if(this.packetIncomplete) {
            return true;
         }

         if(this.nextSegmentIndex < 0) {
            if(!this.pageHeader.populate(input, true)) {
               return false;
            }

            OggPageHeader header = this.pageHeader;
            int bytesToSkip = header.headerSize;
            int firstSegment;
            if((header.flags & 1) == 1 && this.payloadBuffer.limit == 0) {
               // The page continues a packet whose start was not read, so its remaining segments are skipped
               this.lacingIndex = 0;
               int skippedSize = 0;
               int segmentSize;
               do {
                  int index = this.lacingIndex;
                  if(index >= this.pageHeader.segmentCount) {
                     break;
                  }

                  this.lacingIndex = index + 1;
                  segmentSize = this.pageHeader.laces[index];
                  skippedSize += segmentSize;
               } while(segmentSize == 255);

               bytesToSkip += skippedSize;
               firstSegment = this.lacingIndex;
            } else {
               firstSegment = 0;
            }

            input.skip(bytesToSkip);
            this.nextSegmentIndex = firstSegment;
         }

         int startSegment = this.nextSegmentIndex;
         this.lacingIndex = 0;
         int packetSize = 0;
         int laceSize;
         // Example: laces 255, 255, 10, 40 from segment 0 give a 520-byte packet over three
         // segments and nextIndex 3; the following call reads the 40-byte packet and, reaching
         // segmentCount 4, resets to -1.
         do {
            int index = startSegment + this.lacingIndex;
            if(index >= this.pageHeader.segmentCount) {
               break;
            }

            this.lacingIndex++;
            laceSize = this.pageHeader.laces[index];
            packetSize += laceSize;
         } while(laceSize == 255);

         int nextIndex = this.nextSegmentIndex + this.lacingIndex;
         if(packetSize > 0) {
            ParsableByteArray buffer = this.payloadBuffer;
            int requiredLength = buffer.limit + packetSize;
            if(buffer.data.length < requiredLength) {
               buffer.data = Arrays.copyOf(buffer.data, requiredLength);
            }

            ParsableByteArray target = this.payloadBuffer;
            // End of input is not allowed here, so a page cut short mid-packet throws.
            input.readFully(target.limit, packetSize, false, target.data);
            ParsableByteArray filled = this.payloadBuffer;
            filled.setLimit(filled.limit + packetSize);
            // Set only when the last lace read is below 255, which ends the packet;
            // nextSegmentIndex is saved before the loop returns true on its next pass.
            this.packetIncomplete = this.pageHeader.laces[nextIndex - 1] != 255;
         }

         if(nextIndex == this.pageHeader.segmentCount) {
            nextIndex = -1;
         }

         this.nextSegmentIndex = nextIndex;
      }
   }
}
