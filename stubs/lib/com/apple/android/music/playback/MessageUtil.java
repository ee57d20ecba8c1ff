package com.apple.android.music.playback;

import android.os.Message;

/** Stand-in for the Apple MusicKit SDK's message helper (the SDK is not served by any registry): a long in a message, handed on to {@link MessageLongs}. */
public final class MessageUtil {
    private MessageUtil() {
    }

    public static long getLong(Message message) {
        return MessageLongs.readLong(message);
    }

    public static Message putLong(Message message, long value) {
        return MessageLongs.writeLong(message, value);
    }
}
