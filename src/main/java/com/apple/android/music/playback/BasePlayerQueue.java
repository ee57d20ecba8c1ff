/*
 * Queue item provider that keeps its items in a library database table read through a Cursor, with
 * a chunk source loader that feeds it more. loadItems opens the cursor, seeds an empty table with
 * the start item, picks and prepares a loader, then calls prepareItems. setItems appends rows,
 * requeries and posts handler messages 1, 2 or 3, and release closes the cursor and can delete the
 * provider's rows. Most fields are read and written under synchronized(this), and cursor and
 * radioMediaItem are volatile. State is saved both as a Parcel and through Externalizable, each
 * with its own field set and order.
 */
package com.apple.android.music.playback;

import android.database.Cursor;
import android.os.Parcel;

import com.apple.android.music.playback.model.MediaItemFactory;
import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.model.PlayerQueueItem;
import com.apple.android.music.playback.model.RadioMediaItem;
import com.apple.android.music.playback.player.MediaPlayerContext;
import com.apple.android.music.playback.queue.AutoPlayPlaybackQueueItemProvider;
import com.apple.android.music.playback.queue.BasePlaybackQueueItemProvider;
import com.apple.android.music.playback.queue.PlaybackQueueManager;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class BasePlayerQueue
        extends BasePlaybackQueueItemProvider
        implements PlayerQueue,
        PlaybackError {

    public CancellationScope cancellationToken;
    public PlaybackListener3 chunkSource;
    public boolean radioChanged;
    public HashMap extras;
    public String stationId;
    public String recommendationId;
    public String collectionId;
    public int maxCount;
    public int startIndex;
    public int queueSize;
    public QueueSourceType sourceType;
    public int sourceFlags;
    public volatile Cursor cursor;
    public volatile RadioMediaItem radioMediaItem;
    public boolean notRadioType;
    public boolean canContinue;
    public PlaybackItem item;
    public PlayerEnvironment playerEnvironment;
    public boolean shuffleEnabled;
    public int currentIndex;
    public boolean flagIsLocal;

    public BasePlayerQueue() {
        this.shuffleEnabled = false;
        this.extras = new HashMap();
    }

    /**
     * Reads fields after the superclass part, in exactly the order writeToParcel writes them, so
     * the two must change together. The parcel form carries notRadioType, canContinue and item,
     * but not collectionId, currentIndex or extras, so extras start out empty here.
     */
    public BasePlayerQueue(final Parcel parcel) {
        super(parcel);
        this.shuffleEnabled = false;
        this.stationId = parcel.readString();
        this.notRadioType = parcel.readInt() == 1;
        this.canContinue = parcel.readInt() == 1;
        this.item = (PlaybackItem) parcel.readParcelable(getClass().getClassLoader());
        this.extras = new HashMap();
        this.maxCount = parcel.readInt();
        this.recommendationId = parcel.readString();
        this.startIndex = parcel.readInt();
        this.queueSize = parcel.readInt();
        this.sourceFlags = parcel.readInt();
        // sourceType is rebuilt by ordinal from the int, which writeToParcel takes from
        // sourceType.code, or 0 when sourceType is null; an int outside the enum range throws
        // ArrayIndexOutOfBoundsException.
        this.sourceType = QueueSourceType.values()[parcel.readInt()];
        this.shuffleEnabled = parcel.readInt() == 1;
        this.flagIsLocal = parcel.readInt() == 1;
    }

    /**
     * Field order must match readExternal exactly. This form stores collectionId, currentIndex and
     * extras, but not notRadioType, canContinue or item.
     */
    @Override
    public void writeExternal(final ObjectOutput objectOutput) throws IOException {
        super.writeExternal(objectOutput);
        synchronized (this) {
            objectOutput.writeObject(this.stationId);
            objectOutput.writeObject(this.collectionId);
            objectOutput.writeInt(this.currentIndex);
            objectOutput.writeObject(this.extras);
            objectOutput.writeInt(this.maxCount);
            objectOutput.writeObject(this.recommendationId);
            objectOutput.writeInt(this.startIndex);
            objectOutput.writeInt(this.queueSize);
            objectOutput.writeInt(this.sourceFlags);
            // A null sourceType is written as 0.
            objectOutput.writeInt((this.sourceType != null) ? this.sourceType.code : 0);
            objectOutput.writeBoolean(this.shuffleEnabled);
            objectOutput.writeBoolean(this.flagIsLocal);
        }
    }

    public BasePlayerQueue(final Builder builder) {
        super(builder.startItemIndex);
        this.shuffleEnabled = false;
        this.stationId = builder.stationId;
        this.title = builder.playActivityFeatureName;
        this.storeId = builder.title;
        this.subtitle = builder.recommendationId;
        this.extras = new HashMap();
        // Container type 3 clears both notRadioType and canContinue. Otherwise canContinue needs
        // both continuePlayback and playbackItem, and only then is the builder's item kept.
        this.notRadioType = (builder.containerType != 3);
        this.canContinue = (builder.containerType != 3 && builder.continuePlayback && builder.playbackItem);
        if (this.canContinue) {
            this.item = builder.item;
        }
        this.queueSize = builder.maxRetryCount;
        // maxCount is fixed at 3 here and sets the ceiling that getRemainingCount works against.
        this.maxCount = 3;
        this.startIndex = 0;
        this.radioChanged = false;
        // A supplied radio queue source becomes the chunk source, gets onRelease, and forces the
        // source type to LOCAL. Without one, chunkSource stays null until loadItems creates a
        // loader.
        if ((this.chunkSource = builder.radioQueueSource) != null) {
            this.chunkSource.onRelease();
            this.sourceType = QueueSourceType.LOCAL;
        }
        this.sourceFlags = builder.insertionNotificationMode;
        this.shuffleEnabled = builder.mirroringRemoteQueue;
        this.collectionId = builder.stationHash;
        this.flagIsLocal = builder.liveRadio;
    }

    @Override
    public int getIdKind() {
        return 3;
    }

    @Override
    public final int getShuffleMode() {
        return 0;
    }

    /**
     * Returns null when the cursor is null or closed, when n is outside [0, count), when the move
     * fails, or when reading throws. The out-of-range branch computes values and then discards
     * them.
     */
    @Override
    public PlayerMediaItem getItemAtIndex(final int n) {
        synchronized (this) {
            PlayerMediaItem playerMediaItem = null;
            try {
                if (this.cursor != null) {
                    if (!this.cursor.isClosed()) {
                        if (n < 0 || n >= this.cursor.getCount()) {
                            Objects.toString(this.cursor);
                            if (this.cursor != null) {
                                this.cursor.getCount();
                            }
                        } else {
                            if (!this.cursor.moveToPosition(n)) {
                                return null;
                            }
                            PlaybackItem playbackItem = MediaItemFactory.createFromCursor(this.cursor);
                            // Items are marked offline only when this provider is an
                            // AutoPlayPlaybackQueueItemProvider.
                            playbackItem.offline = (this instanceof AutoPlayPlaybackQueueItemProvider);
                            playerMediaItem = playbackItem;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.getMessage();
                return null;
            }
            return playerMediaItem;
        }
    }

    @Override
    public void readExternal(final ObjectInput objectInput) throws IOException, ClassNotFoundException {
        super.readExternal(objectInput);
        synchronized (this) {
            this.stationId = (String) objectInput.readObject();
            this.collectionId = (String) objectInput.readObject();
            this.currentIndex = objectInput.readInt();
            this.extras = (HashMap) objectInput.readObject();
            this.maxCount = objectInput.readInt();
            this.recommendationId = (String) objectInput.readObject();
            this.startIndex = objectInput.readInt();
            this.queueSize = objectInput.readInt();
            this.sourceFlags = objectInput.readInt();
            // Maps the stored int by ordinal; an out-of-range value throws
            // ArrayIndexOutOfBoundsException.
            this.sourceType = QueueSourceType.values()[objectInput.readInt()];
            this.shuffleEnabled = objectInput.readBoolean();
            this.flagIsLocal = objectInput.readBoolean();
        }
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        synchronized (this) {
            parcel.writeString(this.stationId);
            int n2;
            if (this.notRadioType) {
                n2 = 1;
            } else {
                n2 = 0;
            }
            parcel.writeInt(n2);
            int n3;
            if (this.canContinue) {
                n3 = 1;
            } else {
                n3 = 0;
            }
            parcel.writeInt(n3);
            parcel.writeParcelable(this.item, 0);
            parcel.writeInt(this.maxCount);
            parcel.writeString(this.recommendationId);
            parcel.writeInt(this.startIndex);
            parcel.writeInt(this.queueSize);
            parcel.writeInt(this.sourceFlags);
            parcel.writeInt((this.sourceType != null) ? this.sourceType.code : 0);
            int n5;
            if (this.shuffleEnabled) {
                n5 = 1;
            } else {
                n5 = 0;
            }
            parcel.writeInt(n5);
            parcel.writeInt(this.flagIsLocal ? 1 : 0);
        }
    }

    /**
     * The base returns 1, so loadItems picks CollectionTracksLoader only when a subclass returns
     * 6. getPlaybackState2 also returns this value.
     */
    public int getSourceType() {
        return 1;
    }

    public final int getQueueSize() {
        return this.queueSize;
    }

    public final MediaPlayerContext getMediaPlayerContext() {
        return this.playerContext;
    }

    @Override
    public final boolean isFinished() {
        return true;
    }

    /**
     * Returns shuffleEnabled, which the builder constructor fills from mirroringRemoteQueue.
     */
    @Override
    public final boolean isReady() {
        return this.shuffleEnabled;
    }

    /**
     * Always calls onRelease first, then calls onPrepared only when the source type is LOCAL and
     * either this is not an autoplay provider or the queue manager's state is 2. chunkSource must
     * be non-null by this point, or this throws NullPointerException.
     */
    public final void updateSourceState() {
        final boolean autoPlay = this instanceof AutoPlayPlaybackQueueItemProvider;
        final boolean active = this.queueManager.getState() == 2;
        this.chunkSource.onRelease();
        final boolean local = QueueSourceType.LOCAL == this.sourceType;
        if ((!autoPlay || active) && local) {
            this.chunkSource.onPrepared();
        }
    }

    /**
     * Cursor work runs under the lock, while loader setup and prepareItems run after the lock is
     * released.
     */
    @Override
    public void loadItems() {
        synchronized (this) {
            final LibraryCursorQuery query = new LibraryCursorQuery(this.queueManager);
            this.cursor = query.query(this);

            // An empty table with a start item gets that item inserted at position 0, and the
            // cursor is reopened so its count includes it.
            if (this.cursor != null && this.cursor.getCount() == 0 && this.item != null) {
                // A result of -1 means the insert failed: message 2 is posted and the method
                // returns before any loader is created or prepareItems runs.
                if (query.insertItems(this, Collections.singletonList(this.item), 0) == -1) {
                    handler.sendEmptyMessage(2);
                    return;
                }
                this.cursor.close();
                this.cursor = query.query(this);
            }
        }
        // Clearing the flag here makes the next setItems call post message 1.
        this.radioChanged = false;
        if (this.chunkSource == null) {
            if (this.getSourceType() == 6) {
                this.chunkSource = new CollectionTracksLoader(this, this.playerEnvironment, executor);
            } else {
                this.chunkSource = new StationTracksLoader(this, this.playerEnvironment, executor);
            }
        }
        if (this.sourceType == null) {
            this.chunkSource.onRelease();
            this.sourceType = QueueSourceType.LOCAL;
        }
        // The loader receives this provider through onError and is released. It is then prepared
        // only for a LOCAL source with shuffleEnabled false.
        this.chunkSource.onError(this);
        this.chunkSource.onRelease();
        if (QueueSourceType.LOCAL == this.sourceType && !this.shuffleEnabled) {
            this.chunkSource.onPrepared();
        }
        // Each load gets a new cancellation scope, which release later hands off for cancelling.
        this.cancellationToken = new CancellationScope(d9.z0_2.a());
        prepareItems();
    }

    /**
     * New rows are inserted after the existing ones, at the current cursor count, or at 0 when
     * there is no cursor.
     */
    @Override
    public void setItems(final List list) {
        Object o;
        synchronized (this) {

            list.size();
            o = new LibraryCursorQuery(this.queueManager);
            if (!list.isEmpty()) {
                int int1 = 0;
                Cursor cursor;
                if (this.cursor != null) {
                    cursor = this.cursor;
                } else {
                    cursor = null;
                }
                if (cursor != null) {
                    int1 = this.cursor.getCount();
                }
                // When the insert fails, message 2 is posted and the old cursor stays open and
                // unchanged.
                if (((LibraryCursorQuery) o).insertItems(this, list, int1) == -1) {
                    list.size();
                    handler.sendEmptyMessage(2);
                    return;
                }
                if (this.cursor != null) {
                    this.cursor.close();
                }
            }
            // The cursor is requeried even when the list is empty.
            this.cursor = ((LibraryCursorQuery) o).query(this);
            if (this.cursor != null) {
                this.cursor.getCount();
            }

            // The first call after loadItems sets radioChanged and posts 1. Later calls post 3
            // only when items were added, and post nothing for an empty list.
            if (this.radioChanged && !list.isEmpty()) {
                handler.sendEmptyMessage(3);
            } else if (!this.radioChanged) {
                this.radioChanged = true;
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Counts this provider's entries in the playback queue, matched when the upper 32 bits of the
     * queue id equal index. The current item counts once, and so does each listed item outside a
     * queue section. A radio current item is taken back out of the count. Example: maxCount 3 with
     * a count of 3 and a radio current item gives queued 2 and remaining 1; a count of 5 with a
     * non-radio current item gives max(0, -2) = 0.
     */
    public final int getRemainingCount() {
        final PlaybackQueueManager queueManager = this.queueManager;
        final PlayerQueueItem currentItem = queueManager.getItemAtIndex(queueManager.getCurrentIndex());
        int count;
        if (currentItem == null || (int) (currentItem.getPlaybackQueueId() >> 32) != this.index) {
            count = 0;
        } else {
            count = 1;
        }
        for (PlayerQueueItem playerQueueItem : (List<PlayerQueueItem>) this.queueManager.getItems()) {
            if (playerQueueItem == null || (int) (playerQueueItem.getPlaybackQueueId() >> 32) != this.index || playerQueueItem.isInQueueSection()) {
                continue;
            }
            count++;
        }
        int remaining;
        synchronized (this) {
            final int queued = currentItem != null && currentItem.getItem().isRadioItem() ? count - 1 : count;
            remaining = Math.max(0, this.maxCount - queued);
        }
        return remaining;
    }

    /**
     * Fills streamName from collectionId, sourceUrl from stationId, and a retry count of 1.
     * endTimeUs is the item's subscriptionStoreId parsed as a long, or 0 when the item or the id
     * is missing. Extra headers come from extras under that id. A non-numeric id makes
     * Long.parseLong throw NumberFormatException out of this method.
     */
    @Override
    public void populateQueueItem(final MediaFormatHolder mediaFormatHolder, final int n) {
        super.populateQueueItem(mediaFormatHolder, n);
        synchronized (this) {
            mediaFormatHolder.streamName = this.collectionId;
            mediaFormatHolder.sourceUrl = this.stationId;
            mediaFormatHolder.retryCount = 1;
            // getItemAtIndex takes the same lock again; Java monitors are reentrant, so this does
            // not block.
            final PlayerMediaItem itemAtIndex = this.getItemAtIndex(n);
            long longValue = 0L;
            if (itemAtIndex != null) {
                final String subscriptionStoreId = itemAtIndex.getSubscriptionStoreId();
                if (subscriptionStoreId != null) {
                    longValue = Long.parseLong(subscriptionStoreId);
                    if (this.extras.containsKey(subscriptionStoreId)) {
                        mediaFormatHolder.extraHeaders = (Map<String, String>) this.extras.get(subscriptionStoreId);
                    }
                }
            }
            mediaFormatHolder.endTimeUs = longValue;
        }
    }

    public final int getMaxCount() {
        return this.maxCount;
    }

    public final String getStationId() {
        return this.stationId;
    }

    public final void setStationId(final String stationId) {
        synchronized (this) {
            this.stationId = stationId;
        }
    }

    /**
     * Setting radioChanged here means the next non-empty setItems call posts 3 rather than 1.
     */
    public final void setRadioMediaItem(final RadioMediaItem radioMediaItem) {
        synchronized (this) {
            this.radioMediaItem = radioMediaItem;
            this.radioChanged = true;
            this.handler.sendEmptyMessage(1);
        }
    }

    /**
     * Copies the map into a new HashMap, so later changes to the caller's map do not reach extras.
     */
    public final void setExtras(final Map map) {
        synchronized (this) {
            this.extras = new HashMap(map);
        }
    }

    public final String getCollectionId() {
        return this.collectionId;
    }

    /**
     * Increments playCount without taking the lock, then refreshes the loader state.
     */
    @Override
    public final void reload() {
        ++this.playCount;
        this.updateSourceState();
    }

    @Override
    public final void setCurrentIndex(final int currentIndex) {
        synchronized (this) {
            this.currentIndex = currentIndex;
            this.updateSourceState();
        }
    }

    @Override
    public final void reset() {
        this.updateSourceState();
    }

    @Override
    public int getItemCount() {
        synchronized (this) {
            return (int) ((this.cursor != null) ? this.cursor.getCount() : 0);
        }
    }

    /**
     * Drops the listener and closes the cursor. With b true, deletes this provider's rows from
     * provider_media_item by index, and ignores any exception from the delete. If loadItems
     * created a cancellation scope, it is handed to d9.m0_2.d with the message "Provider
     * released".
     */
    @Override
    public void release(final boolean b) {
        synchronized (this) {
            this.listener = null;
            if (this.cursor != null) {
                this.cursor.close();
                this.cursor = null;
            }
            if (b && this.queueManager != null) {
                try {
                    this.queueManager.getDatabase().delete("provider_media_item", "provider_id = ?", new String[]{Integer.toString(this.index)});
                } catch (Exception ex) {
                }
            }
            if (this.cancellationToken != null) {
                final CancellationScope cancellationToken = this.cancellationToken;
                d9.m0_2.d(cancellationToken.scope, "Provider released", null, 2, null);
            }
        }
    }

    @Override
    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    @Override
    public final int getPlaybackOffset() {
        return -1;
    }

    /**
     * Returns getSourceType() when there are no items, when the count is 1 and canContinue is
     * true, or when collectionId is null; otherwise it returns 3. Example: 5 items with a
     * collectionId give 3, and the same 5 items without one give getSourceType().
     */
    public final int getPlaybackState2() {
        final int itemCount = this.getItemCount();
        final int n = (this.collectionId != null) ? 1 : 0;
        if (itemCount == 0 || (itemCount == 1 && this.canContinue) || n == 0) {
            return this.getSourceType();
        }
        return 3;
    }

    public final boolean hasRadioItem() {
        return this.radioMediaItem != null;
    }

    /**
     * Returns sourceFlags, which the builder constructor fills from insertionNotificationMode.
     */
    @Override
    public final int getFirstIndex() {
        return this.sourceFlags;
    }

    @Override
    public final String getContainerId() {
        synchronized (this) {
            return this.stationId;
        }
    }

}
