package com.apple.android.music.playback;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * an Apple Music API error as a request reports it. Its callers read the kind as getErrorType,
 * getCode or getStatus and the message as getMessage or getDetail.
 */
public interface CatalogItemInfo {
    CatalogItemKind getErrorType();

    String getTitle();

    String getMessage();

    default CatalogItemKind getCode() {
        return getErrorType();
    }

    default CatalogItemKind getStatus() {
        return getErrorType();
    }

    default String getDetail() {
        return getMessage();
    }
}
