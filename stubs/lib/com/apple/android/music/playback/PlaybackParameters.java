package com.apple.android.music.playback;

/**
 * Stand-in for the playback parameters of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it; media3's keeps its per-millisecond scale private): the speed, and the
 * microseconds of media that one millisecond of playout covers at that speed.
 */
public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1.0F);

    public final float speed;
    public final int scaledUsPerMs;

    public PlaybackParameters(float speed) {
        this.speed = speed;
        this.scaledUsPerMs = Math.round(speed * 1000.0F);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PlaybackParameters && ((PlaybackParameters) other).speed == speed;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(speed);
    }
}
