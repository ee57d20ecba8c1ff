package com.apple.android.music.playback;

import android.util.JsonReader;

import com.apple.android.music.playback.player.MediaPlayerContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * what a catalog request asks for (storefront, ids, container and item type) and how its answer
 * is read. Each resource of the answer's "data" becomes a NamedItemList under its id: a song or
 * music video holds itself, an album, playlist or station the tracks of its relationships.
 * Attributes and relationships are read by the tree's ResponseJsonParser.
 */
public final class CatalogQueryParams extends RequestParams {
    public final MediaPlayerContext playerContext;
    public final String storeFront;
    public String[] itemIds;
    public int containerType;
    public int itemType;
    public String query;
    public int limit;
    public int offset;

    public CatalogQueryParams(MediaPlayerContext playerContext, String storeFront) {
        this.playerContext = playerContext;
        this.storeFront = storeFront;
    }

    public String[] getIds() {
        return itemIds;
    }

    public String getQuery() {
        return query;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    /** These parameters read the answer themselves. */
    public RequestConfig getRequestConfig() {
        return this;
    }

    @Override
    public PlaybackMarker4 parseResponse(InputStream in) throws IOException {
        Map<String, NamedItemList> itemsById = new LinkedHashMap<>();
        JsonReader reader = reader(in);
        reader.beginObject();
        while (reader.hasNext()) {
            if (!"data".equals(reader.nextName())) {
                reader.skipValue();
                continue;
            }
            reader.beginArray();
            while (reader.hasNext()) {
                PlaybackItem item = new PlaybackItem();
                ArrayList<PlaybackItem> tracks = new ArrayList<>();
                reader.beginObject();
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
                reader.endObject();
                if (item.playbackStoreId != null) {
                    itemsById.put(item.playbackStoreId, new NamedItemList(item.title,
                            item.type != 0 ? Collections.singletonList(item) : tracks));
                }
            }
            reader.endArray();
        }
        reader.endObject();
        return new CatalogMapData(itemsById);
    }
}
