package com.apple.android.music.playback;

import java.util.UUID;

/**
 * Declares the nil UUID, which no DRM system has.
 */
public final class PlaybackConstants {
    public static final UUID NIL_UUID = new UUID(0L, 0L);
}
