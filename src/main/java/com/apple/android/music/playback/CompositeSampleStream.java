/*
 * Combines several PlaybackPositionSource streams into one. A seek goes to every stream, and the
 * whole is ready when any stream is ready. Position and duration are the smallest value among
 * streams that report one, or Long.MIN_VALUE when none does. isBufferedAt keeps driving lagging
 * streams until a pass makes no progress.
 */
package com.apple.android.music.playback;

public final class CompositeSampleStream implements PlaybackPositionSource {
    public final PlaybackPositionSource[] streams;

    public CompositeSampleStream(PlaybackPositionSource[] streams) {
        this.streams = streams;
    }

    /**
     * Each pass asks streams at the overall minimum position, or at or before positionUs, to
     * buffer. It stops once a pass makes no progress or every stream reports Long.MIN_VALUE, and
     * returns true if any pass made progress.
     */
    @Override
    public final boolean isBufferedAt(long positionUs) {
        boolean hasMoreBuffered = false;
        long bufferPosition;
        while ((bufferPosition = getPosition()) != Long.MIN_VALUE) {
            boolean hasMoreBufferedInThisIteration = false;
            for (PlaybackPositionSource stream : this.streams) {
                long streamBufferPosition = stream.getPosition();
                if (streamBufferPosition == bufferPosition || streamBufferPosition != Long.MIN_VALUE && streamBufferPosition <= positionUs) {
                    hasMoreBufferedInThisIteration |= stream.isBufferedAt(positionUs);
                }
            }
            hasMoreBuffered |= hasMoreBufferedInThisIteration;
            if (!hasMoreBufferedInThisIteration) {
                return hasMoreBuffered;
            }
        }
        return hasMoreBuffered;
    }

    @Override
    public final void seekTo(long positionUs) {
        PlaybackPositionSource[] composites = this.streams;
        for (PlaybackPositionSource composite : composites) {
            composite.seekTo(positionUs);
        }
    }

    @Override
    public final boolean isReady() {
        PlaybackPositionSource[] composites = this.streams;

        for (PlaybackPositionSource composite : composites) {
            if (composite.isReady()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final long getPosition() {
        // Long.MAX_VALUE marks that no position has been seen yet; for example positions 500,
        // MIN_VALUE and 300 give 300.
        long curMinPosition = 9223372036854775807L;
        PlaybackPositionSource[] composites = this.streams;

        for (PlaybackPositionSource composite : composites) {
            long position = composite.getPosition();
            if (position != -9223372036854775808L) {
                curMinPosition = Math.min(curMinPosition, position);
            }
        }

        return curMinPosition == 9223372036854775807L ? -9223372036854775808L : curMinPosition;
    }

    @Override
    public final long getDuration() {
        // As in getPosition, streams reporting Long.MIN_VALUE are ignored, and MIN_VALUE is
        // returned when every stream does.
        long minDuration = 9223372036854775807L;
        PlaybackPositionSource[] composites = this.streams;

        for (PlaybackPositionSource composite : composites) {
            long streamDuration = composite.getDuration();
            if (streamDuration != -9223372036854775808L) {
                minDuration = Math.min(minDuration, streamDuration);
            }
        }

        return minDuration == 9223372036854775807L ? -9223372036854775808L : minDuration;
    }
}
