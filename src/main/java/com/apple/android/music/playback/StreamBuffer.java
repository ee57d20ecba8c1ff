/*
 * Wraps a DataSource with a peek buffer so parsers can look ahead without consuming. Bytes 0 to
 * bufferLength of peekBuffer have been fetched but not consumed, readPosition marks how far
 * advance or peekFully has looked into them, and position counts only consumed bytes. read, skip
 * and readFully drain the peek buffer before reading the source and call compact, which drops
 * consumed bytes and resets readPosition to 0.
 */
package com.apple.android.music.playback;

import java.io.EOFException;
import java.util.Arrays;

public final class StreamBuffer {
   public final byte[] scratchBuffer;
   public final long streamLength;
   public final DataSource dataSource;
   public long position;
   public int bufferLength;
   public int readPosition;
   public byte[] peekBuffer;

   public StreamBuffer(DataSource dataSource, long position, long streamLength) {
      this.dataSource = dataSource;
      this.position = position;
      this.streamLength = streamLength;
      this.peekBuffer = new byte[65536];
      this.scratchBuffer = new byte[4096];
   }

   public final int read(byte[] buffer, int offset, int length) {
      int buffered = this.bufferLength;
      int bytesRead = 0;
      // When any bytes are buffered only those are returned, even if fewer than length, and the
      // source is not read.
      if(buffered != 0) {
         bytesRead = Math.min(buffered, length);
         System.arraycopy(this.peekBuffer, 0, buffer, offset, bytesRead);
         this.compact(bytesRead);
      }

      if(bytesRead == 0) {
         bytesRead = this.readAtPosition(buffer, offset, length, 0, true);
      }

      if(bytesRead != -1) {
         this.position += (long)bytesRead;
      }

      return bytesRead;
   }

   /**
    * Performs one source read appended after bytesAlreadyRead and returns the new total. End of
    * input yields -1 only when nothing has been read and allowEndOfInput is set; otherwise it
    * throws ParserException2 with the source URI if the source is closed, or EOFException. Checked
    * exceptions, including InterruptedException for an interrupted thread, are rethrown unchanged.
    */
   public final int readAtPosition(byte[] buffer, int bufferOffset, int length, int bytesAlreadyRead, boolean allowEndOfInput) {
      try {
         if(Thread.interrupted()) {
            throw new InterruptedException();
         }

         int readLength = this.dataSource.read(buffer, bufferOffset + bytesAlreadyRead, length - bytesAlreadyRead);
         if(readLength == -1) {
            if(bytesAlreadyRead == 0 && allowEndOfInput) {
               return -1;
            } else if(!this.dataSource.isOpen()) {
               String uri;
               if(this.dataSource.getUri() == null) {
                  uri = "null";
               } else {
                  uri = this.dataSource.getUri().toString();
               }

               throw new ParserException2(uri);
            } else {
               throw new EOFException();
            }
         } else {
            return bytesAlreadyRead + readLength;
         }
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   public final void skip(int length) {
      int skipped = Math.min(this.bufferLength, length);
      this.compact(skipped);

      while(skipped < length && skipped != -1) {
         // The negative offset cancels bytesAlreadyRead, so every chunk lands at the start of the
         // scratch buffer, at most 4096 bytes at a time. Example: skipping 10000 with nothing
         // buffered requests 4096, 4096, then 1808.
         skipped = this.readAtPosition(this.scratchBuffer, -skipped, Math.min(length, this.scratchBuffer.length + skipped), skipped, false);
      }

      if(skipped != -1) {
         this.position += (long)skipped;
      }

   }

   public final boolean readFully(int offset, int length, boolean allowEndOfInput, byte[] target) {
      int bytesRead;
      if(this.bufferLength == 0) {
         bytesRead = 0;
      } else {
         bytesRead = Math.min(this.bufferLength, length);
         System.arraycopy(this.peekBuffer, 0, target, offset, bytesRead);
         this.compact(bytesRead);
      }

      // Returns false only when the source ends before any byte arrives and allowEndOfInput is
      // set; a shortfall after some bytes throws.
      while(bytesRead < length && bytesRead != -1) {
         bytesRead = this.readAtPosition(target, offset, length, bytesRead, allowEndOfInput);
      }

      if(bytesRead != -1) {
         this.position += (long)bytesRead;
      }

      return bytesRead != -1;
   }

   public final void compact(int consumed) {
      int remaining = this.bufferLength - consumed;
      this.bufferLength = remaining;
      this.readPosition = 0;
      byte[] source = this.peekBuffer;
      byte[] target;
      // Shrink the peek buffer once it has grown far beyond what is still needed
      if(remaining < source.length - 524288) {
         // Example: a 1000000-byte buffer with 10000 bytes remaining shrinks to 75536 bytes.
         target = new byte[65536 + remaining];
      } else {
         target = source;
      }

      System.arraycopy(source, consumed, target, 0, remaining);
      this.peekBuffer = target;
   }

   public final boolean peekFully(int offset, int length, boolean allowEndOfInput, byte[] target) {
      if(!this.advance(length, allowEndOfInput)) {
         return false;
      } else {
         // advance left readPosition just past the requested bytes, so they begin length bytes
         // before it.
         System.arraycopy(this.peekBuffer, this.readPosition - length, target, offset, length);
         return true;
      }
   }

   public final boolean advance(int length, boolean allowEndOfInput) {
      this.ensureCapacity(length);
      int available = this.bufferLength - this.readPosition;

      while(available < length) {
         // Reads land at readPosition plus available and fill up to length, and bufferLength then
         // covers everything fetched.
         available = this.readAtPosition(this.peekBuffer, this.readPosition, length, available, allowEndOfInput);
         if(available == -1) {
            return false;
         }

         this.bufferLength = this.readPosition + available;
      }

      this.readPosition += length;
      return true;
   }

   public final void ensureCapacity(int length) {
      int required = this.readPosition + length;
      byte[] buffer = this.peekBuffer;
      if(required > buffer.length) {
         int doubled = buffer.length * 2;
         int sdkInt = Util.SDK_INT;
         // Grows to at least 65536 bytes past the need, doubling when that stays within 524288
         // bytes past it. Example: length 65536, readPosition 60000 and a request of 10000 give
         // max(135536, min(131072, 594288)) = 135536.
         int newLength = Math.max(65536 + required, Math.min(doubled, required + 524288));
         this.peekBuffer = Arrays.copyOf(this.peekBuffer, newLength);
      }

   }

   // Rethrows any throwable, checked or not, without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
