/*
 * Immutable value describing a storefront error by its kind, title and message, exposed through
 * the CatalogItemInfo getters. It has value-style equals, hashCode and toString over those three
 * fields.
 */
package com.apple.android.music.playback;

import intrinsics.NullSafeEquality;

public final class UserStoreFrontError implements CatalogItemInfo {
    public final CatalogItemKind errorType;
    public final String title;
    public final String message;

    public UserStoreFrontError(CatalogItemKind errorType, String title, String message) {
        // Each argument is checked with checkNotNullParameter before it is stored.
        NullSafeEquality.checkNotNullParameter((Object)errorType, "errorType");
        NullSafeEquality.checkNotNullParameter((Object)title, "title");
        NullSafeEquality.checkNotNullParameter((Object)message, "message");
        this.errorType = errorType;
        this.title = title;
        this.message = message;
    }

    @Override
    public final CatalogItemKind getErrorType() {
        return this.errorType;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final String getMessage() {
        return this.message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UserStoreFrontError)) {
            return false;
        } else {
            UserStoreFrontError error = (UserStoreFrontError)other;
            // Kinds are compared by reference; title and message use areEqual.
            if (this.errorType != error.errorType) {
                return false;
            } else if (!NullSafeEquality.areEqual((Object)this.title, (Object)error.title)) {
                return false;
            } else {
                return NullSafeEquality.areEqual((Object)this.message, (Object)error.message);
            }
        }
    }

    @Override
    public final int hashCode() {
        // Starts from the kind's hash. The running value times 31 goes to HashUtil.hashMix
        // together with title, and the message's hash is added at the end.
        int result = this.errorType.hashCode();
        result = HashUtil.hashMix(this.title, result * 31, 31);
        return this.message.hashCode() + result;
    }

    @Override
    public final String toString() {
        CatalogItemKind errorType = this.errorType;
        String title = this.title;
        String message = this.message;
        // Produces text in the form UserStoreFrontError(errorType=..., title=..., message=...).
        return "UserStoreFrontError(errorType=" + errorType + ", title=" + title + ", message=" + message + ")";
    }
}
