package app.playback;

/** Why a track stopped playing, as the history and the queue record it. */
public enum EndReason {
    COMPLETED,
    SKIPPED_BY_USER,
    STOPPED,
    REPLACED,
    ERROR
}
