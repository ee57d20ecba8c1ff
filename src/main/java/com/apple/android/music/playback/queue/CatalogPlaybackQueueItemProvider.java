/*
 * Supplies the playback queue with catalog songs, music videos, albums, playlists or stations,
 * identified by subscription ids set through Builder. loadItems first queries LibraryCursorQuery.
 * Only when that query returns no rows does it resolve a storefront, build a catalog or stations
 * request, and collect the returned item lists into items, which it hands to a CatalogQueueLoader
 * on the executor. getItemAtIndex and getItemCount read from the cursor when one is held and from
 * items otherwise. The Parcel and Externalizable forms carry different sets of fields.
 */
package com.apple.android.music.playback.queue;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.apple.android.music.playback.ApiRequestBuilder;
import com.apple.android.music.playback.ApiResponseData;
import com.apple.android.music.playback.BaseMediaApiResponse;
import com.apple.android.music.playback.CatalogError;
import com.apple.android.music.playback.CatalogErrorInfo;
import com.apple.android.music.playback.CatalogItemInfo;
import com.apple.android.music.playback.CatalogMapData;
import com.apple.android.music.playback.CatalogQueryParams;
import com.apple.android.music.playback.CatalogRequest;
import com.apple.android.music.playback.CatalogResponseData;
import com.apple.android.music.playback.LibraryCursorQuery;
import com.apple.android.music.playback.MediaFormatHolder;
import com.apple.android.music.playback.MusicApiRequest;
import com.apple.android.music.playback.NamedItemList;
import com.apple.android.music.playback.RequestParams;
import com.apple.android.music.playback.StoreFrontRequest;
import com.apple.android.music.playback.StoreFrontResponse;
import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationImpl;
import com.apple.android.music.playback.model.MediaItemFactory;
import com.apple.android.music.playback.model.PlayerMediaItem;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UnknownFormatFlagsException;

/**
 * A {@link PlaybackQueueItemProvider} implementation for catalog containers.
 */
@SuppressWarnings("unused")
public final class CatalogPlaybackQueueItemProvider extends
        BasePlaybackQueueItemProvider {

    public static final Parcelable.Creator<CatalogPlaybackQueueItemProvider> CREATOR
            = new CatalogPlaybackQueueCreator();

    /**
     * Stays open as the item source when loadItems finds local rows; otherwise it is null and
     * items is used instead.
     */
    public volatile Cursor cursor;
    /**
     * PlayerMediaItem objects taken from the catalog response; null until a catalog load finds a
     * list for at least one id.
     */
    public volatile List items;

    /**
     * loadItems requires this to be non-null and non-empty, and writeToParcel reads its length.
     */
    public String[] subscriptionItemIds;


    /**
     * 0 means single items chosen by itemType; 1, 2 and 3 select the albums, playlists and
     * stations paths in loadItems.
     */
    public int containerType = 0;


    /**
     * Read by loadItems only when containerType is 0: 1 selects songs, 2 music videos, and 0 is
     * rejected.
     */
    public int itemType = 0;

    public volatile String containerId = null;

    /**
     * Returned by getIdKind. The value 2 makes populateQueueItem keep containerId as a string key
     * instead of parsing it as a number.
     */
    public volatile int providerType = 0;

    public CatalogPlaybackQueueItemProvider() {
    }

    /**
     * featureName goes into title, recommendationId into subtitle and playlistVersionHash into
     * album. populateQueueItem later reads subtitle back as the recommendation id.
     */
    public CatalogPlaybackQueueItemProvider(Builder builder) {
        this.subscriptionItemIds = builder.subscriptionItemIds;
        this.containerType = builder.containerType;
        this.itemType = builder.itemType;
        this.shuffleMode = builder.shuffleMode;
        this.position = builder.startItemIndex;
        this.title = builder.featureName;
        this.containerId = builder.containerId;
        this.providerType = builder.providerType;

        this.subtitle = builder.recommendationId;
        this.album = builder.playlistVersionHash;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the base part. The array
     * length comes first so the array can be sized before readStringArray fills it.
     */
    public CatalogPlaybackQueueItemProvider(Parcel in) {
        super(in);

        subscriptionItemIds = new String[in.readInt()];

        in.readStringArray(subscriptionItemIds);

        containerType = in.readInt();

        itemType = in.readInt();

        containerId = in.readString();

        providerType = in.readInt();
    }

    @Override
    public final void loadItems() throws IOException {
        // Can't be empty!
        if (subscriptionItemIds == null || subscriptionItemIds.length == 0) {
            throw new IOException(new IllegalArgumentException(
                    "Subscription item ids cannot be empty"));
        }

        // A local query with rows keeps its cursor and skips the network. With zero rows the
        // cursor is closed and set to null, so item reads fall through to the items list.
        if ((cursor = new LibraryCursorQuery(queueManager).query(this)).getCount() == 0) {
            cursor.close();

            CatalogResponseData data = null;

            cursor = null;

            String storeId = ((PlaybackStoreConfigurationImpl) playerContext.getPlaybackStoreConfiguration())
                    .storefront;

            // When no storefront is configured, one is fetched. A null response or an empty
            // storefront id ends the load with an exception and no handler message.
            if (storeId == null) {
                // Ask the store for the user's storefront
                StoreFrontRequest storeFrontRequest = new StoreFrontRequest(playerContext, new RequestParams());

                storeFrontRequest.execute();

                StoreFrontResponse storeFrontResponse = storeFrontRequest.getResponse();

                if (storeFrontResponse == null) {
                    throw new IOException("User Store Front response is null");
                }

                if (storeFrontResponse.storeFrontId == null || storeFrontResponse.storeFrontId.isEmpty()) {
                    throw toErrorCondition(storeFrontResponse.error);
                }

                storeId = storeFrontResponse.storeFrontId;
            }

            CatalogQueryParams queryParams = new CatalogQueryParams(playerContext, storeId);
            queryParams.itemIds = subscriptionItemIds;
            queryParams.containerType = containerType;
            queryParams.itemType = itemType;

            CatalogRequest catalogRequest = new CatalogRequest(playerContext, queryParams);

            // Joins the ids with commas and no trailing separator: {"a","b","c"} gives "a,b,c",
            // and a single id gives just that id.
            StringBuilder ids = new StringBuilder();
            int idCount = catalogRequest.itemIds.length;

            for (int i = 0; i < idCount; i++) {
                ids.append(catalogRequest.itemIds[i]);

                if (i < catalogRequest.itemIds.length - 1) {
                    ids.append(',');
                }
            }

            ApiRequestBuilder requestBuilder =
                    new ApiRequestBuilder(catalogRequest.playerContext, catalogRequest.config, false);

            Map queryParameters = MapsKt.mapOf(TuplesKt.to("ids", ids.toString()),
                    TuplesKt.to("extend", "enhancedHlsWithMultipleDRMs"),
                    TuplesKt.to("hlsEncryption", "CBC"));

            // containerType 0 with itemType 1 builds catalog/<storefront>/songs, and with itemType
            // 2 catalog/<storefront>/music-videos. containerType 1 and 2 build albums and
            // playlists under the same prefix. These four paths add ids plus the extend and
            // hlsEncryption parameters, while type 3 builds stations/<storefront> with only ids.
            // The exceptions for unknown types are unchecked, so they leave loadItems without
            // being wrapped in IOException.
            switch (catalogRequest.containerType) {
                case 0:
                    switch (catalogRequest.itemType) {
                        case 0:
                            throw new IllegalArgumentException("type not specified");

                        case 1:
                            requestBuilder.uriBuilder.appendPath("catalog");
                            requestBuilder.uriBuilder.appendPath(catalogRequest.storeFront);
                            requestBuilder.uriBuilder.appendPath("songs");
                            requestBuilder.addQueryParameters(queryParameters);
                            break;

                        case 2:
                            requestBuilder.uriBuilder.appendPath("catalog");
                            requestBuilder.uriBuilder.appendPath(catalogRequest.storeFront);
                            requestBuilder.uriBuilder.appendPath("music-videos");
                            requestBuilder.addQueryParameters(queryParameters);
                            break;

                        default:
                            throw new UnknownFormatFlagsException("The container type and item type is unknown");
                    }

                    break;

                case 1:
                    requestBuilder.uriBuilder.appendPath("catalog");
                    requestBuilder.uriBuilder.appendPath(catalogRequest.storeFront);
                    requestBuilder.uriBuilder.appendPath("albums");
                    requestBuilder.addQueryParameters(queryParameters);
                    break;

                case 2:
                    requestBuilder.uriBuilder.appendPath("catalog");
                    requestBuilder.uriBuilder.appendPath(catalogRequest.storeFront);
                    requestBuilder.uriBuilder.appendPath("playlists");
                    requestBuilder.addQueryParameters(queryParameters);
                    break;

                case 3:
                    requestBuilder.uriBuilder.appendPath("stations");
                    requestBuilder.uriBuilder.appendPath(catalogRequest.storeFront);
                    requestBuilder.uriBuilder.appendQueryParameter("ids", ids.toString());
                    break;

                default:
                    throw new UnknownFormatFlagsException("The container type and item type is unknown");
            }

            MusicApiRequest apiRequest = requestBuilder.build();

            apiRequest.execute();

            BaseMediaApiResponse response = apiRequest.result;

            ApiResponseData responseData = response != null ? response.data : null;

            CatalogItemInfo errorInfo = response != null ? response.error : null;

            // A payload that is not a CatalogMapData, or whose map is empty, leaves data null even
            // when error info is present. Such a response ends in the IOException below rather
            // than in toErrorCondition.
            if (responseData != null) {
                CatalogMapData mapData = responseData instanceof CatalogMapData
                        ? (CatalogMapData) responseData : null;

                if (mapData != null) {
                    Map itemsById = mapData.itemsById;

                    if (itemsById != null && !itemsById.isEmpty()) {
                        data = new CatalogResponseData(itemsById, null);
                    }
                }
            } else if (errorInfo != null) {
                data = new CatalogResponseData(null,
                        new CatalogError(errorInfo.getCode(), errorInfo.getTitle(), errorInfo.getDetail()));
            }

            if (data == null) {
                throw new IOException("Catalog Data Response is null");
            }

            // Only the error branch reaches this check with an empty map; there the CatalogError
            // built above becomes the thrown exception.
            if (data.itemsById == null || data.itemsById.isEmpty()) {
                throw toErrorCondition(data.error);
            }

            // A single id takes its list directly. If the map has no entry for it, items keeps its
            // earlier value (null on a first load) and no loader is submitted when that value is
            // null or empty.
            if (subscriptionItemIds.length == 1) {
                NamedItemList list = (NamedItemList) data.itemsById.get(subscriptionItemIds[0]);

                if (list != null) {
                    items = list.items;
                }
            } else {
                // Several ids are concatenated in the order given, skipping ids with no entry. For
                // example, ids {"x","y"} with only "y" in the map yields just y's items.
                items = new ArrayList(subscriptionItemIds.length);

                for (String subscriptionId : subscriptionItemIds) {
                    NamedItemList list = (NamedItemList) data.itemsById.get(subscriptionId);

                    if (list != null) {
                        items.addAll(list.items);
                    }
                }
            }

            if (items != null && !items.isEmpty()) {
                executor.submit(new CatalogQueueLoader(this));
            }
        }

        // Sent after both the local-cursor path and a finished catalog load, including one that
        // found no items. Any exception thrown above skips it.
        handler.sendEmptyMessage(1);
    }

    /** Nothing to prepare: loadItems leaves the items ready. */
    @Override
    public final void prepareItems() {
    }

    @Override
    public final int getIdKind() {
        return providerType;
    }

    /**
     * Uses the cursor first and items second, and returns null for an index outside the chosen
     * source. The cursor is moved and read under the lock on this, so callers that also lock this
     * cannot interleave positions.
     */
    @Override
    public PlayerMediaItem getItemAtIndex(int index) {
        synchronized (this) {
            if (cursor != null && index >= 0 && index < cursor.getCount()) {
                cursor.moveToPosition(index);

                return MediaItemFactory.fromCursor(cursor);
            } else if (items != null && index >= 0 && index < items.size()) {
                return (PlayerMediaItem) items.get(index);
            }
        }

        return null;
    }

    /**
     * Uses the same source order as getItemAtIndex, and returns 0 before anything is loaded.
     */
    @Override
    public final int getItemCount() {
        synchronized (this) {
            if (cursor != null) {
                return cursor.getCount();
            } else if (items != null) {
                return items.size();
            }
        }

        return 0;
    }

    /**
     * Sets container and subscription ids only when an item exists at index. For providerType 2,
     * containerId goes into containerKey unparsed. For any other type it must be numeric, because
     * Long.parseLong throws NumberFormatException otherwise, and the item's subscription store id
     * must be numeric as well.
     */
    @Override
    public final void populateQueueItem(MediaFormatHolder currentItem, int index) {
        super.populateQueueItem(currentItem, index);

        PlayerMediaItem item = getItemAtIndex(index);

        if (item != null) {
            String containerId = this.containerId;

            if (providerType != 2) {
                if (containerId != null) {
                    currentItem.containerStoreId = Long.parseLong(containerId);
                }
            } else {
                currentItem.containerKey = containerId;
            }

            String storeId = item.getSubscriptionStoreId();

            if (storeId != null) {
                currentItem.subscriptionStoreId = Long.parseLong(storeId);
            }

            currentItem.recommendationId = subtitle;
        }
    }

    /**
     * Drops the listener and closes any cursor. With signal set and a queue manager present, it
     * deletes the provider_media_item rows whose provider_id equals this provider's index.
     */
    @Override
    public final void release(boolean signal) {
        listener = null;

        if (cursor != null) {
            cursor.close();
        }

        if (signal && queueManager != null) {
            try {
                queueManager.getDatabase().delete(
                        "provider_media_item",
                        "provider_id = ?",
                        new String[]{Integer.toString(index)});
            } catch (Exception e) {
                // Removing the stored items is best effort
            }
        }
    }

    @Override
    public final boolean isAutoPlay() {
        return true;
    }

    /**
     * Must read in the order writeExternal writes. Only the base fields, the ids and the two type
     * fields travel in this form, so containerId and providerType keep their initial null and 0.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);

        subscriptionItemIds = (String[]) in.readObject();
        containerType = in.readInt();
        itemType = in.readInt();
    }

    @Override
    public final String getContainerId() {
        return containerId;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);

        out.writeObject(subscriptionItemIds);
        out.writeInt(containerType);
        out.writeInt(itemType);
    }

    /**
     * subscriptionItemIds must be non-null here, since its length is written first for the reading
     * constructor to size the array.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(subscriptionItemIds.length);

        dest.writeStringArray(subscriptionItemIds);

        dest.writeInt(containerType);

        dest.writeInt(itemType);

        dest.writeString(containerId);

        dest.writeInt(providerType);
    }

    /**
     * containers() and both items() methods each reset the type fields, so the last one called
     * decides which request loadItems builds.
     */
    public static final class Builder {

        public String[] subscriptionItemIds;

        public int containerType = 0;

        public int itemType = 0;

        public String containerId;

        public int providerType = 0;

        public int shuffleMode = 0;

        /**
         * Copied into the base position field; it stays -1 unless startItemIndex is called.
         */
        public int startItemIndex = -1;

        public String featureName;

        public String recommendationId;

        public String playlistVersionHash;

        /**
         * Forces itemType to 0, makes the first id containerId, and sets providerType equal to
         * containerType. For example, containers(2, "id1") requests playlists and makes
         * populateQueueItem keep "id1" as containerKey. At least one id is required, because
         * reading subscriptionItemIds[0] throws otherwise.
         */
        public Builder containers(int containerType, String... subscriptionItemIds) {
            this.containerType = containerType;
            this.itemType = 0;
            this.subscriptionItemIds = subscriptionItemIds;

            containerId = subscriptionItemIds[0];

            providerType = containerType;

            return this;
        }

        public Builder playlistVersionHash(String playlistVersionHash) {
            this.playlistVersionHash = playlistVersionHash;
            return this;
        }

        public Builder recommendationId(String recommendationId) {
            this.recommendationId = recommendationId;
            return this;
        }

        public Builder featureName(String featureName) {
            this.featureName = featureName;
            return this;
        }

        /**
         * containerType becomes 0, so itemType picks songs or music videos. containerId and
         * providerType only affect getIdKind and populateQueueItem.
         */
        public Builder items(int itemType, int providerType, String containerId,
                             String... subscriptionItemIds) {
            this.providerType = providerType;
            this.containerId = containerId;
            this.containerType = 0;
            this.itemType = itemType;
            this.subscriptionItemIds = subscriptionItemIds;

            return this;
        }

        /**
         * Leaves containerId and providerType as previously set, which on a fresh Builder are null
         * and 0.
         */
        public Builder items(int itemType, String... subscriptionItemIds) {
            this.containerType = 0;
            this.itemType = itemType;
            this.subscriptionItemIds = subscriptionItemIds;

            return this;
        }

        public Builder shuffleMode(int shuffleMode) {
            this.shuffleMode = shuffleMode;

            return this;
        }

        public Builder startItemIndex(int startItemIndex) {
            this.startItemIndex = startItemIndex;

            return this;
        }

        public PlaybackQueueItemProvider build() {
            return new CatalogPlaybackQueueItemProvider(this);
        }
    }

    private static final long serialVersionUID = 1L;
}
