/*
 * Base for queue item providers: it keeps per-provider metadata (title, subtitle, album, store id,
 * start index, item type, shuffle mode, offset, reload count) and writes the same field sequence
 * through both the Parcel and the Externalizable paths. attach wires the provider to its queue
 * manager, player context, listener and executor, creates a Handler on the media player's looper
 * with this object as callback, and submits the load runnable. Background work then posts messages
 * 1 to 4, which handleMessage forwards on that looper's thread to the listener as loaded, error,
 * state-changed and items-changed callbacks. populateQueueItem copies provider and item data into
 * a MediaFormatHolder for playback. Subclasses supply loadItems and prepareItems.
 */
package com.apple.android.music.playback.queue;

import android.os.Handler;
import android.os.Message;
import android.os.Parcel;

import com.apple.android.music.playback.RepeatModeMap;
import com.apple.android.music.playback.RepeatModePlayMap;
import com.apple.android.music.playback.MediaFormatHolder;
import com.apple.android.music.playback.AudioQualityCodes;
import com.apple.android.music.playback.model.ErrorConditionException;
import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.player.MediaPlayerContext;
import com.apple.android.music.playback.CatalogErrorInfo;
import com.apple.android.music.playback.CatalogItemKind;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public abstract class BasePlaybackQueueItemProvider implements PlaybackQueueItemProvider, Handler.Callback {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Externalizable still checks this id on read, so data written under a different id will not
     * load into this class.
     */
    private static final long serialVersionUID = 4;
    /**
     * Returned by getPlaybackOffset; the int constructor sets it to -1.
     */
    public int count;
    public PlaybackQueueListener listener;
    public PlaybackQueueManager queueManager;
    public BooleanFlagHolder flagHolder;
    /**
     * Returned by getStartIndex and assigned by resetIndex; -1 until one of those or
     * deserialization sets it.
     */
    public int index;
    /**
     * In this class only the Parcel constructor and readExternal assign it; isReady reports it.
     */
    public boolean ready = false;
    public MediaPlayerContext playerContext;
    /**
     * Holds the constructor's item type, which getItemType returns; setStartIndex also writes this
     * field.
     */
    public int position;
    public String album;
    public String subtitle;
    public int shuffleMode;
    public String title;
    /**
     * Counts reload calls and survives both serialization paths.
     */
    public int playCount;
    /**
     * Returned by getPlaylistVersionHash.
     */
    public String storeId;
    /**
     * Null until attach; handleMessage deliveries depend on it.
     */
    public Handler handler;
    public ExecutorService executor;

    public BasePlaybackQueueItemProvider() {
        // An item type of -1 marks a provider built without one.
        this(-1);
    }

    /**
     * Title, subtitle, album and storeId stay null and ready stays false; shuffle mode starts at 0
     * and count and index at -1.
     */
    public BasePlaybackQueueItemProvider(int itemType) {
        this.position = itemType;
        this.shuffleMode = 0;
        this.count = -1;
        this.index = -1;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. An int of 1 restores ready as
     * true, and any other value restores it as false.
     */
    public BasePlaybackQueueItemProvider(Parcel in) {
        this.index = in.readInt();
        this.position = in.readInt();
        this.shuffleMode = in.readInt();
        this.count = in.readInt();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.album = in.readString();
        this.ready = in.readInt() == 1;
        this.storeId = in.readString();
        this.playCount = in.readInt();
    }

    /**
     * Maps a catalog error to an exception code. Null gives a generic message with code 0,
     * INVALID_MUT gives 2034, INVALID_SUBSCRIPTION gives 3063, and every other kind gives 0. All
     * non-null cases carry info.message.
     */
    public static ErrorConditionException toErrorCondition(CatalogErrorInfo info) {
        if (info == null) {
            return new ErrorConditionException("Unknown musicKit Error", 0);
        }
        Objects.toString(info.kind);
        if (info.kind == CatalogItemKind.INVALID_MUT) {
            return new ErrorConditionException(info.message, 2034);
        }
        if (info.kind == CatalogItemKind.INVALID_SUBSCRIPTION) {
            return new ErrorConditionException(info.message, 3063);
        }
        return new ErrorConditionException(info.message, 0);
    }

    public abstract void loadItems() throws IOException;

    public abstract void prepareItems();

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public boolean isReady() {
        return this.ready;
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public boolean isFinished() {
        return false;
    }

    public PlaybackQueueState getPlaybackState() {
        // Shares getFlag's lazily created holder, so both getters return the same instance.
        return getFlag();
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public final int getStartIndex() {
        return this.index;
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public final void setStartIndex(int startIndex) {
        this.position = startIndex;
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public void populateQueueItem(MediaFormatHolder item, int position2) {
        // Leaves the holder untouched when no item exists at the position.
        PlayerMediaItem pmi = getItemAtIndex(position2);
        if (pmi != null) {
            item.serverName = this.title;
            item.lastAccessTime = pmi.getDuration();
            item.keyUri = this.subtitle;
            int playBackState = getIdKind();
            item.label = this.album;
            // For store id type 1 the playback store id is parsed as a decimal long. A non-numeric
            // id makes Long.parseLong throw NumberFormatException.
            if (pmi.getStoreIdType() == 1) {
                item.startTimeUs = Long.parseLong(pmi.getPlaybackStoreId());
            }
            // Id kinds map to states: 1 to 3, 2 to 2, 3 and 6 to 1, 4 to 4, and 5 to 5. Any other
            // kind keeps 0, so kind 6 yields state 1 and kind 9 yields 0.
            int state = 0;
            switch (playBackState) {
                case 1:
                    state = 3;
                    break;
                case 2:
                    state = 2;
                    break;
                case 3:
                case 6:
                    state = 1;
                    break;
                case 4:
                    state = 4;
                    break;
                case 5:
                    state = 5;
                    break;
            }
            item.state = state;
            int itemError = pmi.getType();
            // Type 1 with store id type 2 and a null or empty subscription id gives 0. Type 3
            // gives 10, type 4 gives 11, types 5 and 6 give 8, and everything else gives 1,
            // including type 1 with a subscription id.
            if (itemError == 1 && pmi.getStoreIdType() == 2 && (pmi.getSubscriptionStoreId() == null || pmi.getSubscriptionStoreId().isEmpty())) {
                item.retryCount = 0;
            } else if (itemError == 3) {
                item.retryCount = 10;
            } else if (itemError == 4) {
                item.retryCount = 11;
            } else if (itemError == 5 || itemError == 6) {
                item.retryCount = 8;
            } else {
                item.retryCount = 1;
            }
            // Types 2, 3, 4, 6 and 7 give 1, and type 0 gives 1 only if the item is playable. For
            // example, type 5 gives 0, and type 0 that is not playable gives 0.
            item.errorCode = (itemError == 0 && pmi.isPlayable()) || itemError == 2 || itemError == 3 || itemError == 4 || itemError == 6 || itemError == 7 ? 1 : 0;
            int shuffleMode = this.queueManager.getShuffleMode();
            RepeatModeMap shuffleRepeatModeMap = new RepeatModeMap();
            // The shuffle header is added only when the map has an entry for the current mode;
            // unmapped modes leave it absent.
            if (shuffleRepeatModeMap.containsKey(Integer.valueOf(shuffleMode))) {
                item.headers.put("shuffle-play-mode", (Integer) shuffleRepeatModeMap.get(Integer.valueOf(shuffleMode)));
            }
            int repeatMode = this.queueManager.getRepeatMode();
            RepeatModePlayMap repeatModeMap = new RepeatModePlayMap();
            if (repeatModeMap.containsKey(Integer.valueOf(repeatMode))) {
                item.headers.put("repeat-play-mode", (Integer) repeatModeMap.get(Integer.valueOf(repeatMode)));
            }
            int autoPlayMode = this.queueManager.getAutoPlayMode();
            // Unlike the shuffle and repeat headers, auto-play mode is always written unmapped.
            item.headers.put("auto-play-mode", autoPlayMode);
            item.bitsPerSample = this.playerContext.getBitsPerSample(false);
        }
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public final void attach(PlaybackQueueManager queueManager, MediaPlayerContext playerContext, ExecutorService executor, Handler mpHandler, PlaybackQueueListener listener) {
        this.queueManager = queueManager;
        this.playerContext = playerContext;
        // Binding to mpHandler's looper makes every listener callback run on the media player's
        // thread, not on the executor.
        this.handler = new Handler(mpHandler.getLooper(), this);
        this.listener = listener;
        this.executor = executor;
        // Submitted last, so that the fields assigned above are visible to the runnable through
        // the executor's submit ordering.
        executor.submit(new ProviderLoadRunnable(this));
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public void resetIndex(int index) {
        this.index = index;
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public void setItems(List items) {
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public boolean isInsertionTypeSupported(int insertionType) {
        // Accepts every insertion type.
        return true;
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public int getPlaybackOffset() {
        return this.count;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public int getFirstIndex() {
        return 2;
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public int getCurrentIndex() {
        throw new RuntimeException("Not implemented");
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public int getShuffleMode() {
        return this.shuffleMode;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message msg) {
        // Cases 1 to 4 return true even with no listener, so those messages are consumed and
        // dropped; any other what returns false.
        switch (msg.what) {
            case 1:
                if (this.listener != null) {
                    ((PlaybackQueueController) this.listener).onProviderLoaded(this);
                }
                return true;
            // The payload must be an Exception. Non-IO exceptions are wrapped, so the listener
            // always receives an IOException.
            case 2:
                if (this.listener != null) {
                    IOException e = null;
                    if (msg.obj instanceof IOException) {
                        e = (IOException) msg.obj;
                    } else {
                        Exception ex = (Exception) msg.obj;
                        e = new IOException(ex);
                    }
                    ((PlaybackQueueController) this.listener).onProviderError(this, e);
                }
                return true;
            case 3:
                if (this.listener != null) {
                    // arg1 indexes the array from AudioQualityCodes.values(4), so the sender must
                    // keep it within that array's bounds.
                    int state = AudioQualityCodes.values(4)[msg.arg1];
                    // this message carries no payload object
                    if (msg.obj != null) {
                        throw new ClassCastException();
                    }
                    ((PlaybackQueueController) this.listener).onProviderStateChanged(this, state);
                }
                return true;
            case 4:
                if (this.listener != null) {
                    ((PlaybackQueueController) this.listener).onProviderItemsChanged(this, msg.arg1);
                }
                return true;
            default:
                return false;
        }
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public final PlaybackQueueState getFlag() {
        // Created on first call and reused afterwards.
        if (this.flagHolder == null) {
            this.flagHolder = new BooleanFlagHolder();
        }
        return this.flagHolder;
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Mirrors writeExternal field for field. Strings come back through readObject, so null
        // values are restored as null.
        this.index = in.readInt();
        this.position = in.readInt();
        this.shuffleMode = in.readInt();
        this.count = in.readInt();
        this.title = (String) in.readObject();
        this.subtitle = (String) in.readObject();
        this.album = (String) in.readObject();
        this.ready = in.readBoolean();
        this.storeId = (String) in.readObject();
        this.playCount = in.readInt();
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public void setCurrentIndex(int index) {
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public final void setShuffleMode(int mode) {
        this.shuffleMode = mode;
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public final int getItemType() {
        return this.position;
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public void reset() {
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public void reload() {
        // The only effect is bumping playCount.
        this.playCount++;
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public final String getFeatureName() {
        return this.title;
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public void writeExternal(ObjectOutput out) throws IOException {
        // Field order must match readExternal; reordering either side corrupts stored queues.
        out.writeInt(this.index);
        out.writeInt(this.position);
        out.writeInt(this.shuffleMode);
        out.writeInt(this.count);
        out.writeObject(this.title);
        out.writeObject(this.subtitle);
        out.writeObject(this.album);
        out.writeBoolean(this.ready);
        out.writeObject(this.storeId);
        out.writeInt(this.playCount);
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor, and ready is encoded as 1 or 0.
        dest.writeInt(this.index);
        dest.writeInt(this.position);
        dest.writeInt(this.shuffleMode);
        dest.writeInt(this.count);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.album);
        dest.writeInt(this.ready ? 1 : 0);
        dest.writeString(this.storeId);
        dest.writeInt(this.playCount);
    }

    @Override // com.apple.android.music.playback.queue.PlaybackQueueItemProvider
    public final String getPlaylistVersionHash() {
        return this.storeId;
    }
}
