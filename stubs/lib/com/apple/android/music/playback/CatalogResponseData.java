package com.apple.android.music.playback;

import java.util.Map;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * a catalog request's outcome, its items by id (data to the library provider) or its error.
 */
public final class CatalogResponseData {
    public final Map itemsById;
    public final Map data;
    public final CatalogErrorInfo error;

    public CatalogResponseData(Map itemsById, CatalogError error) {
        this.itemsById = itemsById;
        this.data = itemsById;
        this.error = error == null ? null : new CatalogErrorInfo(error.getErrorType(), error.getTitle(), error.getMessage());
    }
}
