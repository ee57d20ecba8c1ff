/*
 * Stand-in for the FFmpeg ALAC decoder of media3's FFmpeg extension, which no registry serves: the
 * native library is never present here, so isAvailable() answers false and ALAC files are not
 * transcoded for casting. Creating a decoder anyway fails as it would without the native library.
 */
package androidx.media3.decoder.ffmpeg;

import androidx.media3.common.Format;
import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.decoder.SimpleDecoderOutputBuffer;

public final class AlacDecoder {
    public static boolean isAvailable() {
        return false;
    }

    public AlacDecoder(Format format) throws FfmpegDecoderException {
        throw new FfmpegDecoderException("FFmpeg library not available for " + format.sampleMimeType);
    }

    public DecoderInputBuffer dequeueInputBuffer() {
        return null;
    }

    public SimpleDecoderOutputBuffer dequeueOutputBuffer() {
        return null;
    }

    public void queueInputBuffer(DecoderInputBuffer buffer) {
    }

    public void release() {
    }
}
