package app.seek;

/** Frame layout of a constant-bitrate stream: bytes in one frame and frames a second. */
final class StreamFormat {
    final int sampleRate;
    final int bytesPerFrame;

    StreamFormat(int sampleRate, int bytesPerFrame) {
        this.sampleRate = sampleRate;
        this.bytesPerFrame = bytesPerFrame;
    }
}
