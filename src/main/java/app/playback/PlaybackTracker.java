/*
 * Measures listening time for one track at a time and reports it to the sink. start selects the
 * track, setPlaying opens and closes timed segments using the injected clock, beginSeek and
 * setPosition record the position, and stop totals the played time, reports progress and resets
 * the counters. The shared state uses -1 as its empty marker: segmentStart is -1 when no segment
 * is open, and pendingPosition is -1 when no position is known. onTrackChanged fires once per
 * started track, on the first playing call made outside a seek.
 */
package app.playback;


public final class PlaybackTracker {
    public static final Companion Companion = new Companion();
    private final PlaybackListener2 sink;
    private final kotlin.jvm.functions.Function0 clock;
    private final kotlin.jvm.functions.Function0 context;
    private String trackId;
    private Long duration;
    private boolean started;
    private boolean seeking;
    private long playedMs;
    private long segmentStart;
    private long pendingPosition;

    public PlaybackTracker(PlaybackListener2 sink, kotlin.jvm.functions.Function0 clock, kotlin.jvm.functions.Function0 context) {
        this.sink = sink;
        this.clock = clock;
        this.context = context;
        segmentStart = -1L;
        pendingPosition = -1L;
    }

    /**
     * Reports only when a track is set and has started. Played time is the banked playedMs plus
     * the open segment, clamped at 0; for example, playedMs 30000 with a segment opened at clock
     * 100000 and read at 105000 gives 35000. A negative positionMs falls back to pendingPosition,
     * and if that is also negative, to the played time.
     */
    public final void stop(EndReason reason, long positionMs) {
        String trackId = this.trackId;
        if (trackId != null && started) {
            long played = playedMs
                    + (segmentStart >= 0L ? kotlin.ranges.RangesKt.coerceAtLeast(((Number) clock.invoke()).longValue() - segmentStart, 0L) : 0L);
            if (positionMs < 0L) {
                positionMs = pendingPosition;
                if (positionMs < 0L) {
                    positionMs = played;
                }
            }
            // With a duration of 200000, a position of 198600 passes the 198500 threshold and is
            // reported as COMPLETED; a null duration never upgrades the reason.
            Long duration = this.duration;
            // Ending within 1.5 s of the known duration counts as a completed track.
            boolean nearEnd = reason != EndReason.COMPLETED && duration != null
                    && positionMs >= duration.longValue() - 1500L;
            sink.onPlaybackProgress(trackId, nearEnd ? EndReason.COMPLETED : reason, played, positionMs);
            started = false;
            playedMs = 0L;
            segmentStart = -1L;
            return;
        }
        // With no started track, only the open segment is dropped and playedMs is kept.
        segmentStart = -1L;
    }

    public final String getTrackId() {
        return trackId;
    }

    public final boolean getStarted() {
        return started;
    }

    /**
     * Does nothing when the same id is already started. A new id resets the counters, while the
     * same id that has not yet started keeps playedMs. Non-positive durations are stored as null.
     * When isPlaying is true, setPlaying runs at once and so fires onTrackChanged.
     */
    public final void start(String trackId, boolean isPlaying, long positionMs, Long duration) {
        if (!kotlin.jvm.internal.Intrinsics.areEqual(trackId, this.trackId) || !started) {
            if (!kotlin.jvm.internal.Intrinsics.areEqual(trackId, this.trackId)) {
                started = false;
                playedMs = 0L;
                segmentStart = -1L;
            }
            this.trackId = trackId;
            this.duration = duration != null && duration.longValue() > 0L ? duration : null;
            seeking = false;
            if (isPlaying) {
                setPlaying(true, positionMs, duration);
            }
        }
    }

    /**
     * Discards the time counted so far, reopens the segment at the current clock when playing, and
     * keeps the seek target as the pending position. seeking stays set until the next start, and
     * while it is set, setPlaying(true) neither reports nor opens a segment.
     */
    public final void beginSeek(boolean isPlaying, long positionMs) {
        seeking = true;
        playedMs = 0L;
        segmentStart = isPlaying ? ((Number) clock.invoke()).longValue() : -1L;
        pendingPosition = positionMs;
    }

    /**
     * Does nothing without a track. When playing, the first call after start stores a positive
     * durationMs, reports onTrackChanged with the context string and then opens a segment if none
     * is open. When paused, it banks the open segment into playedMs and records the position.
     */
    public final void setPlaying(boolean isPlaying, long positionMs, Long durationMs) {
        String trackId = this.trackId;
        if (trackId != null) {
            if (isPlaying) {
                if (!seeking) {
                    if (!started) {
                        if (durationMs != null) {
                            if (durationMs.longValue() <= 0L) {
                                durationMs = null;
                            }
                            if (durationMs != null) {
                                duration = durationMs.longValue();
                            }
                        }
                        started = true;
                        playedMs = 0L;
                        sink.onTrackChanged(trackId, duration, (String) context.invoke());
                    }
                    if (segmentStart < 0L) {
                        segmentStart = ((Number) clock.invoke()).longValue();
                        return;
                    }
                }
            } else if (segmentStart >= 0L) {
                playedMs += ((Number) clock.invoke()).longValue() - segmentStart;
                segmentStart = -1L;
                pendingPosition = positionMs;
            }
        }
    }

    public final void setPosition(long positionMs) {
        pendingPosition = positionMs;
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
