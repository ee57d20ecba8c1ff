/*
 * Converts ALAC audio stored in an MP4 container into a 16-bit PCM WAV byte stream, optionally cut
 * to a byte range. probe runs the MP4 extractor through runExtractor until the format and duration
 * are known, and caches the result per URI; isAlac and getWavLength read that cache. decodeTo runs
 * the extractor again with a sink, so each sample passes from BufferingTrackOutput through
 * feedInput into the ffmpeg ALAC decoder, and drainOutput moves the decoded PCM into a
 * LimitedPcmWriter after a header from buildWavHeader. The PCM length derived from the probed
 * duration sets the header size, the point where decoding stops and the end of any silence
 * padding.
 */
package com.lanrelor.exoplayerradio;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.decoder.SimpleDecoderOutputBuffer;
import androidx.media3.decoder.ffmpeg.FfmpegDecoderException;

import kotlin.Unit;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Ref.LongRef;

import androidx.media3.common.Format;

import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.TrackOutput;

import androidx.media3.common.util.ParsableByteArray;

import androidx.media3.datasource.DefaultDataSource;

public final class AlacWavConverter {
   public static final AlacWavConverter.Companion Companion = new AlacWavConverter.Companion();
   private static final String TAG = "NPodAlacCast";
   private final Context context;
   /**
    * Keyed by the URI string; each value wraps the result in a CachedProbe so that a failed probe,
    * stored as a null result, is remembered and not retried.
    */
   private final ConcurrentHashMap<String, AlacWavConverter.CachedProbe> probeCache;

   public AlacWavConverter(Context context) {
      this.context = context;
      this.probeCache = new ConcurrentHashMap<>();
   }

   // 16-bit PCM byte count for the probed duration
   private final long pcmByteLength(AlacWavConverter.ProbeResult probe) {
      // Frames are found by truncating division before multiplying by channels and 2 bytes per
      // sample; e.g. 180,000,000 us at 44100 Hz stereo gives 7,938,000 frames and 31,752,000
      // bytes.
      return probe.getDurationUs() * (long)probe.getFormat().sampleRate / 1000000L * (long)probe.getFormat().channelCount * 2L;
   }

   // Probing stops once both the format and the duration are known.
   private static final boolean isProbeComplete(AlacWavConverter.BufferingTrackOutput collector) {
      // The duration starts at the unset marker set in the BufferingTrackOutput constructor and
      // changes only when the adapter copies it from the seek map.
      return collector.getFormat() != null && collector.getDurationUs() != -9223372036854775807L;
   }

   // Runs the extractor over the file until stopWhen answers true or the input ends.
   private final AlacWavConverter.BufferingTrackOutput runExtractor(String uriStr, kotlin.jvm.functions.Function3 sink, kotlin.jvm.functions.Function1 stopWhen) throws IOException {
      Uri uri = Uri.parse(uriStr);
      DefaultDataSource dataSource = new DefaultDataSource.Factory(this.context).createDataSource();
      androidx.media3.extractor.Extractor extractor = new androidx.media3.extractor.mp4.Mp4Extractor();
      AlacWavConverter.BufferingTrackOutput output = new AlacWavConverter.BufferingTrackOutput(sink);
      ExtractorOutputAdapter adapter = new ExtractorOutputAdapter(output);
      try {
         long length = dataSource.open(new androidx.media3.datasource.DataSpec.Builder().setUri(uri).setPosition(0L).build());
         // The input length is the absolute end of the stream, which equals the opened length here
         // because reading starts at position 0.
         DefaultExtractorInput input = new DefaultExtractorInput(dataSource, 0L, length == -1L ? -1L : length);
         extractor.init(adapter);
         PositionHolder positionHolder = new PositionHolder();
         // stopWhen is checked before every read, so a probe stops as soon as the format and seek
         // map have arrived instead of reading the whole file.
         while (!(Boolean) stopWhen.invoke(output)) {
            int result = extractor.read(input, positionHolder);
            // -1: end of input
            if (result == -1) {
               return output;
            }
            // 1: the extractor continues from the position in the holder
            if (result == 1) {
               // The source is reopened at the requested absolute position, and the new input's
               // length becomes seekLength + position so it still marks the end of the file, or -1
               // when unknown.
               dataSource.close();
               long position = positionHolder.position;
               long seekLength = dataSource.open(new androidx.media3.datasource.DataSpec.Builder().setUri(uri).setPosition(position).build());
               input = new DefaultExtractorInput(dataSource, position, seekLength == -1L ? -1L : seekLength + position);
            }
         }
      } finally {
         // Release and close errors are swallowed so they cannot replace an exception thrown by
         // the read loop.
         try {
            extractor.release();
         } catch (Throwable ignored) {
         }
         try {
            dataSource.close();
         } catch (Throwable ignored) {
         }
      }
      // Reached when stopWhen answers true.
      return output;
   }

   // Writes decoded PCM to the writer; returns true once the decoder has signalled end of stream.
   private static final boolean drainOutput(androidx.media3.decoder.ffmpeg.AlacDecoder decoder, long pcmLength, LongRef written, AlacWavConverter.LimitedPcmWriter writer) {
      // Each pass takes one ready output buffer; the method returns false when none is ready or
      // once the writer or the PCM length is satisfied.
      do {
         SimpleDecoderOutputBuffer buf = decoder.dequeueOutputBuffer();
         if (buf == null) {
            return false;
         }
         if (buf.isEndOfStream()) {
            buf.release();
            return true;
         }
         ByteBuffer bb = buf.data;
         if (bb != null && bb.hasRemaining()) {
            // written counts decoded PCM bytes, not bytes sent out, so it grows while the writer
            // is still skipping; output past pcmLength is dropped, e.g. pcmLength 1000, written
            // 900 and a 256-byte buffer take 100 bytes.
            long remaining = pcmLength - written.element;
            int take = bb.remaining();
            if ((long)take > remaining) {
               take = (int)remaining;
            }
            if (take > 0) {
               byte[] chunk = new byte[take];
               bb.get(chunk);
               writer.write(chunk);
               written.element += (long)take;
            }
         }
         // Releasing hands the buffer back to the decoder for reuse.
         buf.release();
      } while (!writer.isComplete() && written.element < pcmLength);
      return false;
   }

   // Queues one compressed sample into the decoder, draining output while no input buffer is free.
   private static final Unit feedInput(AlacWavConverter.LimitedPcmWriter writer, LongRef written, long pcmLength, androidx.media3.decoder.ffmpeg.AlacDecoder decoder, kotlin.jvm.functions.Function0 drain, byte[] bytes, long pts) {
      try {
         // The loop repeats only while the decoder has no free input buffer; once either limit is
         // met the sample is dropped unqueued.
         while (!writer.isComplete() && written.element < pcmLength) {
            DecoderInputBuffer input = decoder.dequeueInputBuffer();
            if (input == null) {
               // Draining lets the decoder free an input buffer; the 1 ms sleep spaces out the
               // retries.
               drain.invoke();
               Thread.sleep(1L);
               continue;
            }
            input.ensureSpaceForWrite(bytes.length);
            ByteBuffer data = input.data;
            if (data != null) {
               data.put(bytes);
               // flip sets the limit to the bytes just written and the position to 0, so the
               // decoder reads the whole sample.
               data.flip();
            }
            input.timeUs = pts;
            decoder.queueInputBuffer(input);
            drain.invoke();
            return Unit.INSTANCE;
         }
         return Unit.INSTANCE;
      } catch (Throwable e) {
         // Checked exceptions such as InterruptedException from the sleep pass unchanged through
         // the Function2 callback, which cannot declare them.
         throw sneakyThrow(e);
      }
   }

   /**
    * Adapts the extractor sink's (bytes, timeUs, flags) call to onChunk, dropping the flags.
    */
   private static final Unit forwardSample(kotlin.jvm.functions.Function2 onChunk, byte[] bytes, long pts) {
      onChunk.invoke(bytes, pts);
      return Unit.INSTANCE;
   }

   /**
    * Stop condition for the decoding run: once the requested range is written or all announced PCM
    * exists, the rest of the file is not read.
    */
   private static final boolean isDecodeDone(AlacWavConverter.LimitedPcmWriter writer, LongRef written, long pcmLength) {
      return writer.isComplete() || written.element >= pcmLength;
   }

   // 44-byte header of a 16-bit PCM WAV file
   private final byte[] buildWavHeader(int sampleRate, int channels, long pcmBytes) {
      // E.g. 44100 Hz stereo gives a byteRate of 176,400 and a blockAlign of 4.
      int byteRate = sampleRate * channels * 2;
      int blockAlign = channels * 2;
      // RIFF size fields are unsigned 32-bit, so sizes are clamped to 4294967295; the (int) casts
      // keep the low 32 bits, which read as unsigned give back the clamped value.
      long riffSize = Math.min(36L + pcmBytes, 4294967295L);
      long dataSize = Math.min(pcmBytes, 4294967295L);
      ByteBuffer buf = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
      Charset charset = kotlin.text.Charsets.US_ASCII;
      buf.put("RIFF".getBytes(charset));
      buf.putInt((int)riffSize);
      buf.put("WAVE".getBytes(charset));
      buf.put("fmt ".getBytes(charset));
      // fmt chunk size 16, then format tag 1 for integer PCM, channels, rate, byte rate, block
      // align and 16 bits per sample.
      buf.putInt(16);
      buf.putShort((short)1);
      buf.putShort((short)channels);
      buf.putInt(sampleRate);
      buf.putInt(byteRate);
      buf.putShort((short)blockAlign);
      buf.putShort((short)16);
      buf.put("data".getBytes(charset));
      buf.putInt((int)dataSize);
      return buf.array();
   }

   public final boolean isAlac(String uriStr) {
      // requires the ffmpeg decoder to be available
      if (!androidx.media3.decoder.ffmpeg.AlacDecoder.isAvailable()) {
         return false;
      } else {
         // Goes through the probe cache, so repeated checks of one URI read the file only once.
         AlacWavConverter.ProbeResult probe = this.probe(uriStr);
         if (probe == null) {
            return false;
         } else {
            // Objects.equals yields false when the track has no sample MIME type.
            return Objects.equals(probe.getFormat().sampleMimeType, "audio/alac");
         }
      }
   }

   public final AlacWavConverter.ProbeResult probe(String uriStr) {
      AlacWavConverter.CachedProbe cached = this.probeCache.get(uriStr);
      if (cached != null) {
         // A hit returns the stored result, which is null if the earlier probe failed.
         return cached.getResult();
      }
      AlacWavConverter.ProbeResult result = null;
      try {
         // With no sink, sample bytes are only buffered and then dropped in sampleMetadata.
         AlacWavConverter.BufferingTrackOutput output = this.runExtractor(uriStr, null, collector -> isProbeComplete((AlacWavConverter.BufferingTrackOutput)collector));
         if (output != null) {
            Format format = output.getFormat();
            if (format != null) {
               // If the input ends before a seek map arrives, the result carries the unset
               // duration, which getWavLength treats as unknown.
               result = new AlacWavConverter.ProbeResult(format, output.getDurationUs());
            }
         }
      } catch (Throwable e) {
         // Any failure, including an unreadable URI, yields null instead of an exception.
         Log.w(TAG, "probe failed for " + uriStr, e);
      }
      // failed probes are cached too
      this.probeCache.put(uriStr, new AlacWavConverter.CachedProbe(result));
      return result;
   }

   // Writes the file as WAV, skipping startByte bytes and writing at most maxBytes.
   public final void decodeTo(String uriStr, OutputStream out, long startByte, long maxBytes) throws FfmpegDecoderException, IOException, InterruptedException {
      // The header, the decoder and the stop point all need the probed format and length, so an
      // unprobeable file fails before anything is written.
      AlacWavConverter.ProbeResult probe = this.probe(uriStr);
      if (probe == null) {
         throw new IllegalStateException("unprobeable: " + uriStr);
      } else {
         final long pcm = this.pcmByteLength(probe);
         // The header goes through the same writer, so startByte and maxBytes count from the first
         // byte of the WAV file as getWavLength sizes it; e.g. startByte 44 skips exactly the
         // header.
         final AlacWavConverter.LimitedPcmWriter writer = new AlacWavConverter.LimitedPcmWriter(out, startByte, maxBytes);
         writer.write(this.buildWavHeader(probe.getFormat().sampleRate, probe.getFormat().channelCount, pcm));
         final androidx.media3.decoder.ffmpeg.AlacDecoder decoder = new androidx.media3.decoder.ffmpeg.AlacDecoder(probe.getFormat());
         // PCM bytes written so far
         final LongRef written = new LongRef();

         try {
            // Data path: extractor to BufferingTrackOutput.sampleMetadata to forwardSample to
            // feedInput to the decoder, with drainOutput pulling PCM after each queued sample;
            // written and writer carry the shared progress.
            kotlin.jvm.functions.Function0 drain = () -> drainOutput(decoder, pcm, written, writer);
            kotlin.jvm.functions.Function2 onChunk = (bytes, pts) -> feedInput(writer, written, pcm, decoder, drain, (byte[])bytes, (Long)pts);
            this.runExtractor(uriStr, (bytes, pts, flags) -> forwardSample(onChunk, (byte[])bytes, (Long)pts), it -> isDecodeDone(writer, written, pcm));

            // Reached when the file ended before enough PCM came out, so the decoder may still
            // hold frames.
            if (!writer.isComplete() && written.element < pcm) {
               // queue an end-of-stream buffer, then drain the remaining output
               while (true) {
                  // Retries every millisecond until an input buffer is free, draining in between
                  // so the decoder can release one.
                  DecoderInputBuffer in = decoder.dequeueInputBuffer();
                  if (in == null) {
                     if (!(Boolean)drain.invoke()) {
                        Thread.sleep(1L);
                        continue;
                     }
                  } else {
                     in.setFlags(4);
                     decoder.queueInputBuffer(in);
                  }
                  // Waits until drainOutput sees end of stream or the limits are met.
                  while (!writer.isComplete() && written.element < pcm && !(Boolean)drain.invoke()) {
                     Thread.sleep(1L);
                  }
                  break;
               }
            }

            // Zero bytes are silence in 16-bit PCM; padding makes the data length match the
            // header, e.g. with pcm 1000 and written 900, 100 zero bytes follow.
            if (!writer.isComplete() && written.element < pcm) {
               // pad with silence up to the length announced in the header
               byte[] pad = new byte[32768];
               long remaining = pcm - written.element;

               while (remaining > 0L && !writer.isComplete()) {
                  // Writes in chunks of at most 32768 bytes from one zeroed buffer, stopping early
                  // once the writer is complete.
                  int take = remaining > (long)32768 ? 32768 : (int)remaining;
                  writer.write(pad, 0, take);
                  remaining -= (long)take;
               }
            }
         } finally {
            try {
               // The decoder is released even when decoding throws; release errors are swallowed
               // so they do not replace that exception.
               decoder.release();
            } catch (Throwable ignored) {
            }
         }
      }
   }

   public final Long getWavLength(String uriStr) {
      AlacWavConverter.ProbeResult probe = this.probe(uriStr);
      if (probe == null) {
         return null;
      } else if (probe.getDurationUs() <= 0L) {
         return null;
      } else {
         // Matches the full decodeTo output of header plus PCM, e.g. 31,752,000 + 44 = 31,752,044.
         return this.pcmByteLength(probe) + (long)44;
      }
   }

   // Lets checked exceptions pass through callbacks that cannot declare them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at each call, so callers need no throws clause; the cast
      // is erased, so the original throwable propagates unchanged and the method never returns,
      // which lets callers write throw sneakyThrow(e).
      throw (T)thrown;
   }

   /**
    * ConcurrentHashMap rejects null values, so this wrapper lets a failed probe be cached;
    * equality and hash follow the wrapped result.
    */
   private static final class CachedProbe {
      private final AlacWavConverter.ProbeResult result;

      public CachedProbe(AlacWavConverter.ProbeResult result) {
         this.result = result;
      }

      public final AlacWavConverter.ProbeResult getResult() {
         return this.result;
      }

      public String toString() {
         return "CachedProbe(result=" + this.result + ")";
      }

      public int hashCode() {
         return this.result == null ? 0 : this.result.hashCode();
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof AlacWavConverter.CachedProbe)) {
            return false;
         } else {
            return Objects.equals(this.result, ((AlacWavConverter.CachedProbe)other).result);
         }
      }
   }

   public static final class Companion {
      private Companion() {
      }
   }

   // Collects sample data and hands each complete sample to the sink.
   static final class BufferingTrackOutput implements TrackOutput {
      /**
       * Null during probing, when sample bytes are only counted and dropped.
       */
      private final kotlin.jvm.functions.Function3 sink;
      private long durationUs;
      /**
       * Holds bytes of samples not yet completed; bufferedBytes says how many at the front are
       * valid.
       */
      private byte[] data;
      private int bufferedBytes;
      private Format format;

      public BufferingTrackOutput(kotlin.jvm.functions.Function3 sink) {
         this.sink = sink;
         // unset
         this.durationUs = -9223372036854775807L;
         this.data = new byte[262144];
      }

      private final void ensureCapacity(int capacity) {
         if (capacity > this.data.length) {
            int newCap;
            // Doubles until large enough; e.g. 262,144 with 600,000 needed grows to 1,048,576, and
            // copyOf keeps the buffered bytes.
            for(newCap = this.data.length * 2; newCap < capacity; newCap *= 2) {
            }

            this.data = Arrays.copyOf(this.data, newCap);
         }

      }

      @Override
      public void sampleMetadata(long timeUs, int flags, int size, int offset, TrackOutput.CryptoData cryptoData) {
         // the sample ends offset bytes before the end of the buffered data
         int start = this.bufferedBytes - offset - size;
         // E.g. bufferedBytes 5000, size 4000 and offset 1000 give start 0, so bytes 0 to 3999 go
         // to the sink and the 1000 trailing bytes move to the front; a sample not fully buffered
         // or of size 0 is ignored and its bytes stay.
         if (start >= 0 && size > 0) {
            if (this.sink != null) {
               // The sink gets a copy because the buffer is overwritten by later data.
               this.sink.invoke(Arrays.copyOfRange(this.data, start, start + size), timeUs, flags);
            }

            int end = start + size;
            int leftover = this.bufferedBytes - end;
            if (leftover > 0) {
               System.arraycopy(this.data, end, this.data, 0, leftover);
            }

            // Consumed bytes are dropped even with no sink, so probing does not grow the buffer.
            this.bufferedBytes = leftover;
         }

      }

      @Override
      public void format(Format format_) {
         // The last reported format wins.
         this.format = format_;
      }

      @Override
      public void sampleData(ParsableByteArray data, int length, int sampleDataType) {
         this.ensureCapacity(this.bufferedBytes + length);
         data.readBytes(this.data, this.bufferedBytes, length);
         this.bufferedBytes += length;
      }

      @Override
      public int sampleData(androidx.media3.common.DataReader input, int length, boolean allowEndOfInput, int sampleDataType) throws IOException {
         this.ensureCapacity(this.bufferedBytes + length);
         // The read may return fewer than length bytes; the returned count makes the extractor
         // call again for the rest.
         int n = input.read(this.data, this.bufferedBytes, length);
         if (n == -1) {
            // An unexpected end raises EOFException, while an allowed end is reported as -1.
            if (!allowEndOfInput) {
               throw new EOFException();
            } else {
               return -1;
            }
         } else {
            this.bufferedBytes += n;
            return n;
         }
      }

      public final long getDurationUs() {
         return this.durationUs;
      }

      public final Format getFormat() {
         return this.format;
      }

      public final void setDurationUs(long durationUs) {
         this.durationUs = durationUs;
      }
   }

   // Reads and discards the data of tracks that are not needed.
   static final class NullTrackOutput implements TrackOutput {
      /**
       * One scratch buffer is overwritten by each read, since the bytes are never used.
       */
      private final byte[] scratch;

      public NullTrackOutput() {
         this.scratch = new byte[16384];
      }

      @Override
      public void sampleMetadata(long timeUs, int flags, int size, int offset, TrackOutput.CryptoData cryptoData) {
      }

      @Override
      public void format(Format format_) {
      }

      @Override
      public void sampleData(ParsableByteArray data, int length, int sampleDataType) {
         data.skipBytes(length);
      }

      @Override
      public int sampleData(androidx.media3.common.DataReader input, int length, boolean allowEndOfInput, int sampleDataType) throws IOException {
         // Reads at most 16384 bytes per call and returns the count, so longer data takes several
         // calls.
         int toRead = length > this.scratch.length ? this.scratch.length : length;
         int n = input.read(this.scratch, 0, toRead);
         if (n == -1) {
            if (!allowEndOfInput) {
               throw new EOFException();
            } else {
               return -1;
            }
         } else {
            return n;
         }
      }
   }

   /**
    * Immutable pair of the audio format and the duration in microseconds, which may be the unset
    * marker; hashCode dereferences format, which probe always supplies non-null.
    */
   public static final class ProbeResult {
      private final Format format;
      private final long durationUs;

      public ProbeResult(Format format, long durationUs) {
         this.format = format;
         this.durationUs = durationUs;
      }

      public final long getDurationUs() {
         return this.durationUs;
      }

      public final Format getFormat() {
         return this.format;
      }

      public String toString() {
         return "ProbeResult(format=" + this.format + ", durationUs=" + this.durationUs + ")";
      }

      public int hashCode() {
         return this.format.hashCode() * 31 + Long.hashCode(this.durationUs);
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof AlacWavConverter.ProbeResult)) {
            return false;
         } else if (!Objects.equals(this.format, ((AlacWavConverter.ProbeResult)other).format)) {
            return false;
         } else {
            return this.durationUs == ((AlacWavConverter.ProbeResult)other).durationUs;
         }
      }
   }

   // Skips the first skipBytes bytes of the stream and writes at most remainingBytes after them.
   private static final class LimitedPcmWriter {
      private final OutputStream out;
      /**
       * Both counters run down as data passes, and skipped bytes do not use up remainingBytes.
       */
      private long skipBytes;
      private long remainingBytes;

      public LimitedPcmWriter(OutputStream out, long skipBytes, long remainingBytes) {
         this.out = out;
         this.skipBytes = skipBytes;
         this.remainingBytes = remainingBytes;
      }

      public final boolean isComplete() {
         // A maxBytes of zero or less makes the writer complete from the start, so nothing is ever
         // written.
         return this.remainingBytes <= 0L;
      }

      public final void write(byte[] bytes) {
         this.write(bytes, 0, bytes.length);
      }

      public final void write(byte[] bytes, int offset, int length) {
         // Once complete, every write does nothing.
         if (this.remainingBytes > 0L) {
            if (this.skipBytes > 0L) {
               long skip = this.skipBytes;
               // E.g. skip 40 and remaining 100 with a 44-byte header: 40 bytes are dropped, 4
               // written, and 96 remain.
               if ((long)length <= skip) {
                  this.skipBytes = skip - (long)length;
                  return;
               }

               // The (int) casts hold because skip is below length, which is an int.
               offset += (int)skip;
               length -= (int)skip;
               this.skipBytes = 0L;
            }

            if ((long)length > this.remainingBytes) {
               length = (int)this.remainingBytes;
            }

            try {
               this.out.write(bytes, offset, length);
            } catch (IOException e) {
               // The IOException passes through callers that are lambdas without throws clauses.
               throw sneakyThrow(e);
            }
            this.remainingBytes -= (long)length;
         }
      }
   }
}
