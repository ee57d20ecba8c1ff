package app.seek;

import u1.m0_2;
import u1.n0_2;

import x0.w0_2;

// Seek map for a stream whose frames all have the same byte size, so positions and times scale linearly.
final class BitrateSeekMap implements m0_2 {
    private final StreamFormat format;
    private final int bitrate;
    private final long dataStart;
    private final long frameCount;
    private final long durationUs;

    public BitrateSeekMap(StreamFormat format, int bitrate, long dataStart, long dataEnd) {
        this.format = format;
        this.bitrate = bitrate;
        this.dataStart = dataStart;
        // Integer division drops a trailing partial frame: 1000 data bytes at 400 bytes per frame
        // give 2 frames.
        frameCount = (dataEnd - dataStart) / format.bytesPerFrame;
        durationUs = frameTimeUs(frameCount);
    }

    private long frameTimeUs(long frame) {
        return w0_2.o1(frame * bitrate, 1000000L, format.sampleRate);
    }

    @Override
    public boolean e() {
        return true;
    }

    @Override
    public m0_2.a_2 g(long timeUs) {
        // Inverse of frameTimeUs with integer division, so a time between two frames maps to the
        // earlier one. The last argument keeps the index from passing the last whole frame.
        long frame = w0_2.t(format.sampleRate * timeUs / (this.bitrate * 1000000L), 0L, frameCount - 1L);
        // Seek positions always land on frame boundaries measured from dataStart.
        long position = dataStart + format.bytesPerFrame * frame;
        long frameTime = frameTimeUs(frame);

        n0_2 seekPoint = new n0_2(frameTime, position);
        // Offer the following frame as well when the requested time lies between two frames.
        if (frameTime < timeUs && frame != frameCount - 1L) {
            long nextFrame = frame + 1L;
            long nextPosition = dataStart + format.bytesPerFrame * nextFrame;
            long nextFrameTime = frameTimeUs(nextFrame);
            n0_2 nextSeekPoint = new n0_2(nextFrameTime, nextPosition);
            return new m0_2.a_2(seekPoint, nextSeekPoint);
        }
        return new m0_2.a_2(seekPoint);
    }

    @Override
    public long i() {
        return durationUs;
    }
}
