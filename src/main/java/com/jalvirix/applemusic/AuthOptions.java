/*
 * Immutable pair of login screen options, with value equality and hashing over both fields.
 */
package com.jalvirix.applemusic;

import kotlin.jvm.internal.Intrinsics;

public final class AuthOptions {
    private final boolean hideStartScreen;
    /**
     * May be null; equals treats null as equal only to null, and hashCode counts it as 0.
     */
    private final String startScreenMessage;

    public AuthOptions(boolean hideStartScreen, String startScreenMessage) {
        this.hideStartScreen = hideStartScreen;
        this.startScreenMessage = startScreenMessage;
    }

    public final boolean getHideStartScreen() {
        return this.hideStartScreen;
    }

    public final String getStartScreenMessage() {
        return this.startScreenMessage;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AuthOptions)) {
            return false;
        }
        AuthOptions options = (AuthOptions) other;
        if (this.hideStartScreen != options.hideStartScreen) {
            return false;
        }
        if (!Intrinsics.areEqual(this.startScreenMessage, options.startScreenMessage)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For example, hideStartScreen true with a null message gives 1231 * 31 + 0 = 38161.
        int result = Boolean.hashCode(this.hideStartScreen) * 31;
        String message = this.startScreenMessage;
        return result + (message == null ? 0 : message.hashCode());
    }

    @Override
    public String toString() {
        return "AuthOptions(hideStartScreen=" + this.hideStartScreen + ", startScreenMessage=" + this.startScreenMessage + ")";
    }
}
