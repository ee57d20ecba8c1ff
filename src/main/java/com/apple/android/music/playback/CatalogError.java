/*
 * Immutable value object holding a catalog error's kind, title and message, exposed through the
 * CatalogItemInfo getters, with value-based equality and hashing.
 */
package com.apple.android.music.playback;

import intrinsics.NullSafeEquality;

public final class CatalogError implements CatalogItemInfo
{
    public final CatalogItemKind errorType;
    public final String message;
    public final String title;
    
    public CatalogError(final CatalogItemKind errorType, final String title, final String message) {
        super();
        this.errorType = errorType;
        this.title = title;
        this.message = message;
    }
    
    @Override
    public final String getMessage() {
        return this.message;
    }
    
    @Override
    public final CatalogItemKind getErrorType() {
        return this.errorType;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CatalogError)) {
            return false;
        }
        final CatalogError catalogError = (CatalogError)o;
        // Kinds are compared by reference and titles and messages null-safely, so two errors with
        // equal kind and title and both messages null are equal.
        return this.errorType == catalogError.errorType && NullSafeEquality.areEqual(this.title, catalogError.title) && NullSafeEquality.areEqual(this.message, catalogError.message);
    }
    
    @Override
    public final String getTitle() {
        return this.title;
    }
    
    @Override
    public final int hashCode() {
        // Mixes the kind, then the title through HashUtil.hashMix, then adds the message hash, a
        // null message adding nothing; a null errorType makes this throw NullPointerException.
        int i = this.errorType.hashCode() * 31;
        int hashCode = HashUtil.hashMix(this.title, i, 31);
        if (this.message == null) {
            return hashCode;
        }
        return this.message.hashCode() + hashCode;
    }
    
    @Override
    public final String toString() {
        return "CatalogError(errorType=" + this.errorType + ", title=" + this.title + ", message=" + this.message + ")";
    }
}
