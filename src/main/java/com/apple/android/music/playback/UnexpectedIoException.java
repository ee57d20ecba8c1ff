/*
 * Wraps any Throwable as an IOException; for example, IllegalStateException with message x becomes
 * Unexpected IllegalStateException: x.
 */
package com.apple.android.music.playback;

import java.io.IOException;

public final class UnexpectedIoException extends IOException {
    public UnexpectedIoException(Throwable cause) {
        super("Unexpected " + cause.getClass().getSimpleName() + ": " + cause.getMessage(), cause);
    }
}
