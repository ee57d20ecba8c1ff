/*
 * Tracks a playback position in microseconds that, while started, advances with the shared clock's
 * elapsed real time, scaled by the current playback speed. positionUs holds the position as of
 * baseElapsedMs, and getDuration adds the time elapsed since that base.
 */
package com.apple.android.music.playback;

public final class StandaloneMediaClock implements Playable {

    public final SharedHolder clock;

    public boolean started;
    public PlaybackParameters playbackParameters;
    public long baseElapsedMs;
    public long positionUs;

    public StandaloneMediaClock(final SharedHolder clock) {
        this.clock = clock;
        this.playbackParameters = PlaybackParameters.DEFAULT;
    }

    public final void resetPosition(final long positionUs) {
        this.positionUs = positionUs;
        // The base time is rebased only while running; the cast means any SharedHolder other than
        // SystemClockImpl throws ClassCastException here.
        if (started) baseElapsedMs = ((SystemClockImpl) clock).elapsedRealtime();
    }

    @Override
    public final void setSource(final PlaybackParameters playbackParameters) {
        // Time elapsed at the old speed is folded into positionUs before switching, so it is not
        // rescaled by the new speed.
        if (started) {
            // Record the current position.
            resetPosition(getDuration());
        }
        this.playbackParameters = playbackParameters;
    }

    @Override
    public final PlaybackParameters getSource() {
        return playbackParameters;
    }

    @Override
    public final long getDuration() {
        final long positionUs = this.positionUs;
        if (started == false) {
            return positionUs;
        }
        final long elapsedSinceBaseMs = ((SystemClockImpl) clock).elapsedRealtime() - baseElapsedMs;
        final PlaybackParameters playbackParameters = this.playbackParameters;
        // Speed 1 converts milliseconds directly; any other speed multiplies by the parameters'
        // precomputed scaledUsPerMs.
        final long elapsedSinceBaseUs = playbackParameters.speed == 1.0F
                ? TimeUtil.msToUs(elapsedSinceBaseMs)
                : elapsedSinceBaseMs * playbackParameters.scaledUsPerMs;
        return elapsedSinceBaseUs + positionUs;
    }

}
