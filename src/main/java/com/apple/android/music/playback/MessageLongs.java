package com.apple.android.music.playback;

import android.os.Message;

// Stores a long in a Message: the high 32 bits in arg1, the low 32 bits in arg2.
public abstract class MessageLongs {
    public static long readLong(Message message) {
        // Masking arg2 stops a negative low word from sign-extending over the high half. For
        // example, 0x100000002 gives arg1 1 and arg2 2.
        return ((((long) message.arg1) << 32) & -1) | (((long) message.arg2) & 4294967295L);
    }

    public static Message writeLong(Message message, long value) {
        message.arg1 = (int) (value >> 32);
        message.arg2 = (int) (value & 4294967295L);
        return message;
    }
}
