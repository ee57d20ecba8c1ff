/*
 * Maps playback state and error kinds to integer player codes without holding any state.
 */
package com.jalvirix.applemusic;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pure mappings from playback state and error kinds to player codes.
 */
public final class PlaybackCodes {

    public static final PlaybackCodes instance = new PlaybackCodes();

    private PlaybackCodes() {
    }

    /** Player state codes: 1 idle, 2 buffering, 3 ready, 4 ended. */
    public final int playbackStateCode(PlaybackState playback, boolean preparing, boolean isBuffering) {
        Intrinsics.checkNotNullParameter(playback, "playback");
        // Not preparing overrides everything: any playback state then reads as idle (1).
        if (!preparing) {
            return 1;
        }
        // The buffering flag turns PAUSED into 2 instead of 3. With PLAYING it still gives 3, and
        // BUFFERING gives 2 either way.
        if (isBuffering && playback == PlaybackState.PAUSED) {
            return 2;
        }
        switch (playback) {
            case ENDED:
                return 4;
            case PLAYING:
            case PAUSED:
                return 3;
            case BUFFERING:
                return 2;
            case IDLE:
            case STOPPED:
                return 1;
        }
        throw new NoWhenBranchMatchedException();
    }

    public final int errorCodeFor(String kind) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        // LOAD_TIMEOUT and STALL share 1003. Matching is exact and case-sensitive, and any
        // unlisted kind falls back to 1000.
        switch (kind) {
            case "IO":
                return 2000;
            case "LOAD_TIMEOUT":
            case "STALL":
                return 1003;
            case "DRM":
                return 6000;
            case "LEASE":
                return 6005;
            default:
                return 1000;
        }
    }

    public final boolean isPlaying(PlaybackState playback) {
        Intrinsics.checkNotNullParameter(playback, "playback");
        return playback == PlaybackState.PLAYING;
    }
}
