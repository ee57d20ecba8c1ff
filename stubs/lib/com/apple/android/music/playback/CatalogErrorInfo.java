package com.apple.android.music.playback;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * the error a queue provider turns into an ErrorConditionException.
 */
public final class CatalogErrorInfo {
    public final CatalogItemKind kind;
    public final String title;
    public final String message;

    public CatalogErrorInfo(CatalogItemKind kind, String title, String message) {
        this.kind = kind;
        this.title = title;
        this.message = message;
    }
}
