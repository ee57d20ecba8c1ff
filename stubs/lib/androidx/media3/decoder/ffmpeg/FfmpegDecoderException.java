/*
 * Stand-in for media3's FFmpeg extension, which no registry serves (it is built with native
 * FFmpeg libraries): the exception its decoder throws.
 */
package androidx.media3.decoder.ffmpeg;

import androidx.media3.decoder.DecoderException;

public final class FfmpegDecoderException extends DecoderException {
    public FfmpegDecoderException(String message) {
        super(message);
    }
}
