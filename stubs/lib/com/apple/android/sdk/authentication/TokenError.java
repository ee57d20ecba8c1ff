package com.apple.android.sdk.authentication;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): why no user token came back. */
public enum TokenError {
    UNKNOWN(0), USER_CANCELLED(1), NO_SUBSCRIPTION(2), SUBSCRIPTION_EXPIRED(3), TOKEN_FETCH_ERROR(4);

    private final int errorCode;

    TokenError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static TokenError getErrorFromValue(int value) {
        for (TokenError error : values()) {
            if (error.errorCode == value) return error;
        }
        return UNKNOWN;
    }
}
