package com.apple.android.music.playback;

import java.util.Map;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * a catalog answer, each requested id to the NamedItemList of its playable items (the library
 * provider reads the map as data).
 */
public final class CatalogMapData implements PlaybackMarker4 {
    public final Map itemsById;
    public final Map data;

    public CatalogMapData(Map itemsById) {
        this.itemsById = itemsById;
        this.data = itemsById;
    }
}
