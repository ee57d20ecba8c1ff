/*
 * Immutable value that the player stores as its view of the engine and rewrites through copies.
 * The mask constructor and copyFrom$default give Kotlin-style defaults. In the constructor a set
 * bit takes the default; in the copy a set bit keeps the old value. Bits 1, 2, 4, 8, 16 and 32
 * stand for playback, index, position, duration, preparing and buffered.
 */
package com.jalvirix.applemusic;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable point-in-time reading of the engine's playback state.
 */
public final class EngineSnapshot {
    private final PlaybackState playback;
    private final int currentIndex;
    private final long positionMs;
    /**
     * Defaults to -1; the player reports a duration only when this is positive.
     */
    private final long durationMs;
    private final boolean preparing;
    /**
     * Defaults to -1.
     */
    private final long bufferedMs;

    public EngineSnapshot(PlaybackState playback, int currentIndex, long positionMs, long durationMs, boolean preparing, long bufferedMs) {
        // playback must be non-null, so a null reaches the mask constructor only with bit 1 set,
        // which replaces it with IDLE.
        Intrinsics.checkNotNullParameter(playback, "playback");
        this.playback = playback;
        this.currentIndex = currentIndex;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.preparing = preparing;
        this.bufferedMs = bufferedMs;
    }

    /** Kotlin default-arguments constructor: set bits of {@code mask} select the default values. */
    public EngineSnapshot(PlaybackState playback, int currentIndex, long positionMs, long durationMs, boolean preparing, long bufferedMs, int mask, DefaultConstructorMarker defaults) {
        // Example: mask 63 yields IDLE, index 0, position 0, duration -1, not preparing, buffered
        // -1. Mask 57 keeps only the given index and position.
        this((mask & 1) != 0 ? PlaybackState.IDLE : playback, (mask & 2) != 0 ? 0 : currentIndex, (mask & 4) != 0 ? 0L : positionMs, (mask & 8) != 0 ? -1L : durationMs, (mask & 0x10) != 0 ? false : preparing, (mask & 0x20) != 0 ? -1L : bufferedMs);
    }

    /** Kotlin default-arguments copy: set bits of {@code mask} keep the snapshot's own values. */
    public static EngineSnapshot copyFrom$default(EngineSnapshot snapshot, PlaybackState playback, int currentIndex, long positionMs, long durationMs, boolean preparing, long bufferedMs, int mask, Object defaults) {
        // Example: mask 62 keeps everything but playback, so only the new state is applied. Mask
        // 57 keeps playback, duration, preparing and buffered and takes the given index and
        // position. A null playback passes only with bit 1 set, since copy rejects null.
        return snapshot.copy((mask & 1) != 0 ? snapshot.playback : playback, (mask & 2) != 0 ? snapshot.currentIndex : currentIndex,
                (mask & 4) != 0 ? snapshot.positionMs : positionMs, (mask & 8) != 0 ? snapshot.durationMs : durationMs,
                (mask & 0x10) != 0 ? snapshot.preparing : preparing, (mask & 0x20) != 0 ? snapshot.bufferedMs : bufferedMs);
    }

    public final long getBufferedMs() {
        return this.bufferedMs;
    }

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    public final long getDurationMs() {
        return this.durationMs;
    }

    public final PlaybackState getPlayback() {
        return this.playback;
    }

    public final long getPositionMs() {
        return this.positionMs;
    }

    public final boolean isPreparing() {
        return this.preparing;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof EngineSnapshot)) return false;
            else {
                EngineSnapshot that = (EngineSnapshot) other;
                if (this.playback != that.playback) return false;
                else if (this.currentIndex != that.currentIndex) return false;
                else if (this.positionMs != that.positionMs) return false;
                else if (this.durationMs != that.durationMs) return false;
                else if (this.preparing != that.preparing) return false;
                else return this.bufferedMs == that.bufferedMs;
            }
        } else return true;
    }

    public int hashCode() {
        // Combines all six fields with multiplier 31, matching the fields compared in equals.
        return ((((this.playback.hashCode() * 31 + Integer.hashCode(this.currentIndex)) * 31 + Long.hashCode(this.positionMs)) * 31 + Long.hashCode(this.durationMs)) * 31 + Boolean.hashCode(this.preparing)) * 31 + Long.hashCode(this.bufferedMs);
    }

    public String toString() {
        return "EngineSnapshot(playback=" + playback + ", currentIndex=" + currentIndex + ", positionMs=" + positionMs + ", durationMs=" + durationMs + ", preparing=" + preparing + ", bufferedMs=" + bufferedMs + ")";
    }

    public final EngineSnapshot copy(PlaybackState playback, int currentIndex, long positionMs, long durationMs, boolean preparing, long bufferedMs) {
        Intrinsics.checkNotNullParameter(playback, "playback");
        return new EngineSnapshot(playback, currentIndex, positionMs, durationMs, preparing, bufferedMs);
    }
}
