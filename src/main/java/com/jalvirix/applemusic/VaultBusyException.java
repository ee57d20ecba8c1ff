/*
 * Unchecked IllegalStateException that always carries the same fixed message.
 */
package com.jalvirix.applemusic;

public final class VaultBusyException extends IllegalStateException {
    public VaultBusyException() {
        super("Apple Music vault busy");
    }
}
