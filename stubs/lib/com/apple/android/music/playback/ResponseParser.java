package com.apple.android.music.playback;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * reads a catalog or library request's answer. Each resource of the answer's "data" becomes a
 * NamedItemList under its id: a song or music video holds itself, an album, playlist or station
 * the tracks of its relationships. Attributes and relationships are read by the tree's
 * ResponseJsonParser; errors as RequestParams reads them.
 */
public class ResponseParser extends RequestParams {
    @Override
    public PlaybackMarker4 parseResponse(InputStream in) throws IOException {
        Map<String, NamedItemList> itemsById = new LinkedHashMap<>();
        readArray(in, "data", (reader, index) -> {
            PlaybackItem item = new PlaybackItem();
            ArrayList<PlaybackItem> tracks = new ArrayList<>();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("id".equals(name)) {
                    item.playbackStoreId = ResponseJsonParser.readNullableString(reader);
                } else if ("type".equals(name)) {
                    item.type = ResponseJsonParser.mediaKindOf(ResponseJsonParser.readNullableString(reader));
                } else if ("attributes".equals(name)) {
                    ResponseJsonParser.parseSongAttributes(reader, item);
                } else if ("relationships".equals(name)) {
                    ResponseJsonParser.parseRelationships(reader, item, tracks);
                } else {
                    reader.skipValue();
                }
            }
            if (item.playbackStoreId != null) {
                itemsById.put(item.playbackStoreId, new NamedItemList(item.title,
                        item.type != 0 ? Collections.singletonList(item) : tracks));
            }
        });
        return new CatalogMapData(itemsById);
    }
}
