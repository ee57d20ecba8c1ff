/*
 * Plays a set of library items or library containers given by cloud ids. Builder collects the ids,
 * types and display values, and the constructor copies them into the provider; Parcel and
 * Externalizable round-trip the same fields in matching order. loadItems, run on a worker, first
 * asks LibraryCursorQuery for stored rows and otherwise requests the ids from the library API,
 * keeping the result in items. getItemAtIndex and getItemCount read the cursor if one is set, else
 * items, both synchronized on the provider. populateQueueItem copies per-item ids into a
 * MediaFormatHolder in a way chosen by the container type and the id kind.
 */
package com.apple.android.music.playback.queue;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.apple.android.music.playback.ApiRequestBuilder;
import com.apple.android.music.playback.BaseMediaApiResponse;
import com.apple.android.music.playback.CatalogError;
import com.apple.android.music.playback.CatalogErrorInfo;
import com.apple.android.music.playback.CatalogItemInfo;
import com.apple.android.music.playback.CatalogMapData;
import com.apple.android.music.playback.CatalogResponseData;
import com.apple.android.music.playback.LibraryCursorQuery;
import com.apple.android.music.playback.ApiResponseData;
import com.apple.android.music.playback.MediaFormatHolder;
import com.apple.android.music.playback.MusicApiRequest;
import com.apple.android.music.playback.NamedItemList;
import com.apple.android.music.playback.ResponseParser;
import com.apple.android.music.playback.model.MediaItemFactory;
import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.player.MediaPlayerContext;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UnknownFormatFlagsException;

public final class LibraryPlaybackQueueItemProvider extends BasePlaybackQueueItemProvider {

    public static final Parcelable.Creator<LibraryPlaybackQueueItemProvider> CREATOR = new LibraryPlaybackQueueCreator();

    private static final long serialVersionUID = 1L;

    /**
     * The requested ids. loadItems joins them into the request and, when there are several,
     * concatenates their results in this order; containers also stores the first one as the
     * container id.
     */
    public String[] cloudIds;

    /**
     * 0 means loose items chosen by itemType, 1 requests albums and 2 playlists; loadItems throws
     * on any other value.
     */
    public int containerType = 0;

    /**
     * Only read when containerType is 0: 1 requests songs and 2 music videos, while 0 or any other
     * value makes loadItems throw.
     */
    public int itemType = 0;

    /**
     * Copied unchanged into each queue item's bytesReceived.
     */
    public long cloudId;

    // Volatile: loadItems() runs on a worker thread while the readers below synchronize on this
    public volatile Cursor cursor;
    /**
     * Filled only when the cursor query found no rows; the cursor is then null, so the readers
     * fall back to this list.
     */
    public volatile List items;

    // Set from the container type by Builder#containers, or given to Builder#items
    public volatile int idKind = 0;

    // The id of the list containing the items represented in cloudIds
    public volatile String containerId = null;

    public LibraryPlaybackQueueItemProvider() {
        super();
    }

    /**
     * Builder fields change names on the way in: startItemIndex becomes position, featureName
     * becomes title and playlistVersionHash becomes album.
     */
    public LibraryPlaybackQueueItemProvider(Builder builder) {
        this.cloudIds = builder.cloudIds;
        this.containerType = builder.containerType;
        this.itemType = builder.itemType;
        this.shuffleMode = builder.shuffleMode;
        this.position = builder.startItemIndex;
        this.title = builder.featureName;
        this.containerId = builder.containerId;
        this.idKind = builder.idKind;
        this.album = builder.playlistVersionHash;
        this.cloudId = builder.cloudId;
    }

    /**
     * Reads the fields in the order writeToParcel writes them after the base class part. The array
     * length comes first so that readStringArray is given an array of the right size.
     */
    public LibraryPlaybackQueueItemProvider(Parcel parcel) {
        super(parcel);
        this.cloudIds = new String[parcel.readInt()];
        parcel.readStringArray(this.cloudIds);
        this.containerType = parcel.readInt();
        this.itemType = parcel.readInt();
        this.containerId = parcel.readString();
        this.idKind = parcel.readInt();
        this.cloudId = parcel.readLong();
    }

    @Override
    public final boolean isAutoPlay() {
        return false;
    }

    @Override
    public final void loadItems() throws IOException {
        CatalogResponseData responseData = null;
        CatalogErrorInfo catalogError;

        // Checked before any query, so a provider built without ids fails the load with an
        // IOException wrapping the IllegalArgumentException.
        if (cloudIds == null || cloudIds.length == 0) {
            throw new IOException(new IllegalArgumentException("Cloud item ids cannot be empty"));
        }

        // Rows already stored for this provider take precedence. When there are any, the cursor
        // stays open and getItemAtIndex serves them with no request.
        cursor = new LibraryCursorQuery(queueManager).query(this);

        // Nothing stored for this provider yet: fetch the items from the library API
        if (cursor.getCount() == 0) {

            // The empty cursor is closed and dropped so that getItemCount and getItemAtIndex fall
            // through to items once the list is filled.
            cursor.close();
            cursor = null;

            MediaPlayerContext playerContext = this.playerContext;
            String[] ids = this.cloudIds;
            ResponseParser responseParser = new ResponseParser();
            int containerType = this.containerType;
            int itemType = this.itemType;

            // Comma separated list of the requested ids
            StringBuilder idList = new StringBuilder();
            // Example: ids {"a", "b", "c"} give "a,b,c", because a comma follows every id but the
            // last.
            for (int i = 0; i < ids.length; i++) {
                idList.append(ids[i]);
                if (i < ids.length - 1) {
                    idList.append(',');
                }
            }

            // The path starts with "library", and the next segment is chosen from the container
            // and item types below.
            ApiRequestBuilder requestBuilder = new ApiRequestBuilder(playerContext, responseParser, true);
            requestBuilder.uriBuilder.appendPath("library");
            // The shared query for songs, albums and playlists: the joined ids plus the stream
            // format and encryption settings.
            Map queryParameters = MapsKt.mapOf(TuplesKt.to("ids", idList.toString()), TuplesKt.to("extend", "enhancedHlsWithMultipleDRMs"),
                    TuplesKt.to("hlsEncryption", "CBC"));
            // Loose items: itemType picks the path, and 0 means no type was ever set.
            if (containerType == 0) {
                if (itemType == 0) {
                    throw new IllegalArgumentException("type not specified");
                }
                if (itemType == 1) {
                    requestBuilder.uriBuilder.appendPath("songs");
                    requestBuilder.appendQueryParameters(queryParameters);
                } else if (itemType == 2) {
                    requestBuilder.uriBuilder.appendPath("music-videos");
                    // Music videos get only the ids parameter, without the extend and encryption
                    // settings that queryParameters carries.
                    requestBuilder.uriBuilder.appendQueryParameter("ids", idList.toString());
                } else {
                    throw new UnknownFormatFlagsException("The container type and item type is unknown");
                }
            } else if (containerType == 1) {
                // Albums also ask for the catalog versions of their library songs, limited to the
                // song name, with their albums related.
                requestBuilder.uriBuilder.appendPath("albums");
                ApiRequestBuilder albumRequest = requestBuilder.appendQueryParameters(queryParameters);
                albumRequest.uriBuilder.appendQueryParameter("include[library-songs]", "catalog");
                albumRequest.uriBuilder.appendQueryParameter("fields[songs]", "name");
                albumRequest.uriBuilder.appendQueryParameter("relate[songs]", "albums");
            } else if (containerType == 2) {
                requestBuilder.uriBuilder.appendPath("playlists");
                ApiRequestBuilder playlistRequest = requestBuilder.appendQueryParameters(queryParameters);
                // Playlists ask for their tracks in the same response.
                playlistRequest.uriBuilder.appendQueryParameter("include", "tracks");
            } else {
                throw new UnknownFormatFlagsException("The container type and item type is unknown");
            }

            // The outcome is read from request.result right after execute returns.
            MusicApiRequest request = requestBuilder.build();
            request.execute();
            BaseMediaApiResponse response = request.result;
            ApiResponseData responseBody = response != null ? response.data : null;
            CatalogItemInfo errorInfo = response != null ? response.error : null;
            // A body counts only when it is a CatalogMapData with a non-empty map. The response's
            // error part is used only when there is no body at all.
            if (responseBody != null) {
                CatalogMapData mapData = responseBody instanceof CatalogMapData ? (CatalogMapData) responseBody : null;
                if (mapData != null) {
                    Map itemsById = mapData.data;
                    if (itemsById != null && !itemsById.isEmpty()) {
                        responseData = new CatalogResponseData(itemsById, null);
                    }
                }
            } else if (errorInfo != null) {
                responseData = new CatalogResponseData(null,
                        new CatalogError(errorInfo.getStatus(), errorInfo.getTitle(), errorInfo.getDetail()));
            }

            // Reached when there is neither a body nor an error, or when the body is not a
            // non-empty map.
            if (responseData == null) {
                throw new IOException("Library Tracks Data Response is null");
            }

            // Data is only stored when its map is non-empty, so this branch is the error case, and
            // the exception to throw comes from toErrorCondition.
            if (responseData.data == null || ((Map) (responseData.data)).isEmpty()) {
                catalogError = responseData.error;
                throw toErrorCondition(catalogError);
            }

            Map data = responseData.data;
            // With one id, that entry's own list is used directly; if the response lacks the id,
            // items is left as it was.
            if (cloudIds.length == 1) {
                NamedItemList namedItemList = (NamedItemList) data.get(cloudIds[0]);
                if (namedItemList != null) {
                    this.items = namedItemList.items;
                }
            } else {
                // With several ids, the lists are appended in cloudIds order and ids missing from
                // the response are skipped; the initial capacity is just the id count.
                this.items = new ArrayList(cloudIds.length);

                for (String id : cloudIds) {
                    NamedItemList namedItemList = (NamedItemList) data.get(id);
                    if (namedItemList != null) {
                        this.items.addAll(namedItemList.items);
                    }
                }
            }

            // The loader is only submitted to the executor when at least one item was found.
            if (this.items != null && !this.items.isEmpty()) {
                executor.submit(new LibraryQueueLoader(this));
            }
        }

        // Sent after both the cursor path and the request path. A failure throws before reaching
        // this line, and ProviderLoadRunnable then posts message 2 instead.
        handler.sendEmptyMessage(1);
    }

    /** Nothing to prepare: loadItems leaves the items ready. */
    @Override
    public final void prepareItems() {
    }

    @Override
    public final void populateQueueItem(MediaFormatHolder queueItem, int index) {

        // The base class fills the holder first, and the code below overwrites only selected
        // fields.
        super.populateQueueItem(queueItem, index);

        PlayerMediaItem playerMediaItem = getItemAtIndex(index);

        // For an index with no item, the holder keeps just the base values.
        if (playerMediaItem != null) {
            String containerId = this.containerId;
            switch (containerType) {
                // Album: the album's subscription store id goes in durationMs, or 0 if it is not a
                // number, and the album's cloud id goes in both codecName and albumCloudId.
                case 1:
                    try {
                        queueItem.durationMs = Long.parseLong(playerMediaItem.getAlbumSubscriptionStoreId());
                    } catch (NumberFormatException numberFormatException) {
                        queueItem.durationMs = 0l;
                    }
                    queueItem.codecName = queueItem.albumCloudId = cloudIds[0];
                    break;
                // Playlist: the item's subscription store id goes in durationMs, timestampUs is
                // cleared, the playlist cloud id goes in codecName and the item's codec, when it
                // has one, goes in language.
                case 2:
                    try {
                        queueItem.durationMs = Long.parseLong(playerMediaItem.getSubscriptionStoreId());
                    } catch (NumberFormatException numberFormatException) {
                        queueItem.durationMs = 0l;
                    }
                    queueItem.timestampUs = 0l;
                    queueItem.codecName = cloudIds[0];
                    if (playerMediaItem.getCodec() != null) {
                        queueItem.language = playerMediaItem.getCodec();
                    }
                    break;
                default:
                    // Loose items: for id kind 1, Builder#items has already checked that the
                    // container id parses as a long.
                    if (idKind == 1) {
                        if (containerId != null) {
                            queueItem.durationMs = Long.parseLong(containerId);
                        }
                    } else if (idKind == 2) {
                        // Should have the playlist versionHash
                        queueItem.language = containerId;
                        queueItem.codecName = playerMediaItem.getCloudLibraryUniversalId();
                    }
                    break;
            }

            String str = playerMediaItem.getSubscriptionStoreId();
            if (str != null) {
                queueItem.endTimeUs = Long.parseLong(str);
            }
            str = playerMediaItem.getCloudLibraryUniversalId();

            if (str != null) {
                queueItem.contentType = str;
            }

            // A size of 0 falls back to the subscription store id read as a number, and stays 0 if
            // that id is not numeric. Example: size 0 and store id "123" give sizeBytes 123.
            long sizeBytes = playerMediaItem.getSizeBytes();

            if (sizeBytes == 0) {
                try {
                    sizeBytes = Long.parseLong(playerMediaItem.getSubscriptionStoreId());
                } catch (NumberFormatException numberFormatException) {
                    // Do nothing
                }
            }
            queueItem.sizeBytes = sizeBytes;
            queueItem.bytesReceived = cloudId;
        }
    }

    @Override
    public final void release(boolean clear) {
        // The listener is cleared and the cursor closed; the cursor field keeps its reference.
        listener = null;

        if (cursor != null) {
            cursor.close();
        }

        // With clear set, the stored rows whose provider_id equals this provider's index are
        // deleted. A database error is caught so that it does not stop release.
        if (clear && queueManager != null) {
            try {
                queueManager.getDatabase().delete(
                        "provider_media_item",
                        "provider_id = ?",
                        new String[]{Integer.toString(index)});
            } catch (Exception ex) {
                //ignore
            }
        }
    }

    @Override
    public final PlayerMediaItem getItemAtIndex(int index) {
        // Synchronized with getItemCount, so the lookup and the count use the same source. A set
        // cursor is tried first, then items, and an index outside both ranges gives null, for
        // example index 3 when there are 3 rows and no items.
        synchronized (this) {
            if (cursor != null && index >= 0 && index < cursor.getCount()) {
                // The cursor's position is shared state, which is why the move and the read happen
                // under the same lock.
                cursor.moveToPosition(index);
                return MediaItemFactory.fromCursor(cursor);
            } else if (items != null && index >= 0 && index < items.size()) {
                return (PlayerMediaItem) items.get(index);
            } else {
                return null;
            }
        }
    }

    @Override
    public final int getItemCount() {
        // Uses the same order as getItemAtIndex: cursor rows if a cursor is set, else the list
        // size, else 0 before any load.
        synchronized (this) {
            if (cursor != null) {
                return cursor.getCount();
            }
            if (items != null) {
                return items.size();
            }

            return 0;
        }
    }

    @Override
    public final int getIdKind() {
        return idKind;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads the fields after the base class part, in the order writeExternal writes them;
        // changing one side alone misreads the stream.
        super.readExternal(in);
        cloudIds = (String[]) in.readObject();
        containerType = in.readInt();
        itemType = in.readInt();
        containerId = (String) in.readObject();
        idKind = in.readInt();
        cloudId = in.readLong();
    }

    @Override
    public final String getContainerId() {

        return containerId;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(cloudIds);
        out.writeInt(containerType);
        out.writeInt(itemType);
        out.writeObject(containerId);
        out.writeInt(idKind);
        out.writeLong(cloudId);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The length goes first because the Parcel constructor sizes the array from it before
        // calling readStringArray.
        dest.writeInt(cloudIds.length);
        dest.writeStringArray(cloudIds);
        dest.writeInt(containerType);
        dest.writeInt(itemType);
        dest.writeString(containerId);
        dest.writeInt(idKind);
        dest.writeLong(cloudId);
    }

    /**
     * Collects the constructor's arguments. One of items or containers must supply ids or
     * loadItems throws, and the last of these calls decides the type fields.
     */
    public static final class Builder {

        public String featureName;

        public int shuffleMode = 0;

        /**
         * Stays -1 until startItemIndex is called, and the provider stores it as position.
         */
        public int startItemIndex = -1;

        public int itemType;

        public int containerType;

        public String[] cloudIds;

        public String containerId;

        public int idKind = 0;

        /**
         * The provider stores this value in its album field.
         */
        public String playlistVersionHash;

        public long cloudId;

        public Builder featureName(String featureName) {
            this.featureName = featureName;
            return this;
        }

        /**
         * Loose items with an explicit id kind and container id. For id kind 1 the container id
         * must parse as a long, otherwise a NumberFormatException reading "Invalid container Id"
         * is thrown, after the fields have already been set.
         */
        public Builder items(int itemType, int idKind, String containerId, String... ids) {
            this.idKind = idKind;
            this.containerId = containerId;
            this.containerType = 0;
            this.itemType = itemType;
            this.cloudIds = ids;
            if (idKind == 1) {
                try {
                    // The container id must be numeric for this id kind
                    Long.parseLong(containerId);
                } catch (NumberFormatException e) {
                    throw new NumberFormatException("Invalid container Id");
                }
            }
            return this;
        }

        /**
         * Keeps whatever idKind and containerId an earlier call set, and replaces only the types
         * and the ids.
         */
        public Builder items(int itemType, String... ids) {
            this.containerType = 0;
            this.itemType = itemType;
            this.cloudIds = ids;
            return this;
        }

        /**
         * itemType is reset to 0. Example: containers(2, "p1") gives containerId "p1" and idKind
         * 2, while an empty ids array makes ids[0] throw.
         */
        public Builder containers(int containerType, String... ids) {
            this.containerType = containerType;
            this.itemType = 0;
            this.cloudIds = ids;
            //the first id will be saved as container id
            this.containerId = ids[0];
            //and the container type maps exactly to an id kind
            this.idKind = containerType;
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

        public Builder playlistVersionHash(String playlistVersionHash) {
            this.playlistVersionHash = playlistVersionHash;
            return this;
        }

        public Builder cloudId(long cloudId) {
            this.cloudId = cloudId;
            return this;
        }

        public PlaybackQueueItemProvider build() {
            return new LibraryPlaybackQueueItemProvider(this);
        }
    }

}
