package com.apple.android.music.playback;

import android.content.Context;

import com.apple.android.music.playback.player.MediaPlayerContext;

/** Stand-in for the Apple MusicKit SDK's store of resume positions (the SDK is not served by any registry): one position a queue item id, in the app's preferences. */
public final class PlaybackPositions {
    private PlaybackPositions() {
    }

    public static void save(MediaPlayerContext context, long itemId, long positionMs) {
        context.getContext().getSharedPreferences("playback_positions", Context.MODE_PRIVATE).edit()
                .putLong(String.valueOf(itemId), positionMs).apply();
    }

    public static long load(MediaPlayerContext context, long itemId) {
        return context.getContext().getSharedPreferences("playback_positions", Context.MODE_PRIVATE)
                .getLong(String.valueOf(itemId), -1L);
    }
}
