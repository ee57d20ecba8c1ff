/*
 * Converts between time and byte offset for fixed-size frames starting at dataStart: the offset is
 * dataStart plus frame times bytesPerFrame, and frameTimeUs gives each frame's time. The
 * constructor counts whole frames and derives the duration once. getSeekPoints inverts the time
 * formula and clamps to the last frame.
 */
package app.seek;

import androidx.media3.common.util.Util;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

// Seek map for a stream whose frames all have the same byte size, so positions and times scale linearly.
final class BitrateSeekMap implements SeekMap {
    private final StreamFormat format;
    private final int bitrate;
    private final long dataStart;
    private final long frameCount;
    private final long durationUs;

    public BitrateSeekMap(StreamFormat format, int bitrate, long dataStart, long dataEnd) {
        this.format = format;
        this.bitrate = bitrate;
        this.dataStart = dataStart;
        // Integer division drops a trailing partial frame: 1000 bytes at 160 bytes per frame give
        // 6 frames.
        frameCount = (dataEnd - dataStart) / format.bytesPerFrame;
        durationUs = frameTimeUs(frameCount);
    }

    private long frameTimeUs(long frame) {
        // Scales frame times bitrate by one million over sampleRate; with sampleRate 8000 and
        // bitrate 160, frame 1 lands at 20000 us.
        return Util.scaleLargeTimestamp(frame * bitrate, 1000000L, format.sampleRate);
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        // Inverse of frameTimeUs rounded down and clamped to [0, frameCount - 1]. With sampleRate
        // 8000 and bitrate 160, timeUs 30000 gives 240000000 / 160000000 = frame 1 at 20000 us;
        // since 20000 < 30000, frame 2 at 40000 us is offered as the second point.
        long frame = Util.constrainValue(format.sampleRate * timeUs / (this.bitrate * 1000000L), 0L, frameCount - 1L);
        long position = dataStart + format.bytesPerFrame * frame;
        long frameTime = frameTimeUs(frame);

        SeekPoint seekPoint = new SeekPoint(frameTime, position);
        // Offer the following frame as well when the requested time lies between two frames.
        if (frameTime < timeUs && frame != frameCount - 1L) {
            long nextFrame = frame + 1L;
            long nextPosition = dataStart + format.bytesPerFrame * nextFrame;
            long nextFrameTime = frameTimeUs(nextFrame);
            SeekPoint nextSeekPoint = new SeekPoint(nextFrameTime, nextPosition);
            return new SeekMap.SeekPoints(seekPoint, nextSeekPoint);
        }
        return new SeekMap.SeekPoints(seekPoint);
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
