package com.apple.android.music.playback.queue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.LongSparseArray;
import android.util.LruCache;
import android.util.Pair;
import android.util.Range;
import android.util.SparseArray;

import com.apple.android.music.playback.AudioQualityCodes;
import com.apple.android.music.playback.CountingIntSupplier;
import com.apple.android.music.playback.IndexIterator;
import com.apple.android.music.playback.IntRange;
import com.apple.android.music.playback.MediaUriUtils;
import com.apple.android.music.playback.MessageLongs;
import com.apple.android.music.playback.MetadataListener;
import com.apple.android.music.playback.NetworkUnreachableException;
import com.apple.android.music.playback.PackedIndexTable;
import com.apple.android.music.playback.PlaybackEventListener;
import com.apple.android.music.playback.PlaybackException5;
import com.apple.android.music.playback.PlaybackMarker6;
import com.apple.android.music.playback.PlaybackQueueListener;
import com.apple.android.music.playback.PlayerQueueEntry;
import com.apple.android.music.playback.QueueDatabaseHelper;
import com.apple.android.music.playback.QueueItemProviderException;
import com.apple.android.music.playback.QueueStorage;
import com.apple.android.music.playback.RandomIdAllocator;
import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationImpl;
import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.model.PlayerQueueItem;
import com.apple.android.music.playback.player.MediaPlayerContext;

import kotlin.Unit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as the queue manager, as the listener for its own providers and for the player context,
 * as the Handler.Callback of all three of its handlers, and as the thread factory of its executor,
 * so one handleMessage sees every message code below.
 */
public final class PlaybackQueueController
        implements PlaybackQueueManager, PlaybackQueueItemProviderListener, MetadataListener, PlaybackEventListener, Handler.Callback, ThreadFactory {
    /**
     * File name passed to Context.deleteDatabase by resetDatabase when clearing the
     * provider_media_item table throws.
     */
    private static final String SQLITE_DB_FILENAME = "com.apple.android.music.playback_queue.sqlitedb";

    /**
     * Ceiling for generated provider ids: loadProvider swaps the counter from this value back to 0
     * before incrementing, so ids climb to this value and then restart at 1 instead of running
     * into Integer.MAX_VALUE.
     */
    private static final int MAX_PENDING = Integer.MAX_VALUE - 2;

    /**
     * Fixed id that loadProvider gives a new provider when featureFlags has bit 128 set, instead
     * of drawing one from idCounter.
     */
    private static final int MAX_PROVIDERS = Integer.MAX_VALUE - 1;

    /**
     * Repeat setting 0 is the no-repeat case everywhere: findNextValidIndex, wrapIndex and
     * getPreviousIndex wrap around the queue for any other value, and isPlayableItem rejects
     * restricted items for any other value.
     */
    private static final int REPEAT_NONE = 0;
    /**
     * getNextIndex returns the index it was given when the repeat mode equals this value.
     */
    private static final int REPEAT_ONE = 1;

    /**
     * Codes outside the MSG_CALLBACK group run queue work in handleMessage; the MSG_CALLBACK codes
     * are posted to eventHandler and fan out to listeners. handleMessage switches on all of them
     * for all three handlers, so every value must stay distinct.
     */
    private static final int MSG_APPEND_PROVIDER = 1;

    /**
     * The entry to remove travels as a long written with MessageLongs, since arg1 and arg2 hold 32
     * bits each.
     */
    private static final int MSG_REMOVE_ITEM = 2;

    /**
     * Built by sendMoveMessage: the source entry is written with MessageLongs and obj is a Pair of
     * target entry and insertion action.
     */
    private static final int MSG_MOVE_ITEM = 3;

    /**
     * arg1 carries the requested repeat mode for applyRepeatMode.
     */
    private static final int MSG_SET_REPEAT = 4;
    /**
     * arg1 carries the shuffle mode; a non-zero arg2 tells applyShuffleMode to rebuild the queue
     * order as well as record the mode.
     */
    private static final int MSG_SET_SHUFFLE = 5;

    /**
     * arg1 is the queue index handed to touchProviderAt and arg2 its limit direction.
     */
    private static final int MSG_TOUCH_PROVIDER_AT = 6;

    /**
     * Posted by requestProviderLoad with arg1 set to an audio quality code and obj a Pair of
     * provider and null; handleMessage indexes AudioQualityCodes.codes(4) with arg1 to get the
     * flags for removeProviderItems.
     */
    private static final int MSG_ROLLBACK_PENDING_REMOVAL = 7;

    /**
     * Posted by onPlaybackStopped; runs moveToNextItem on the work thread.
     */
    private static final int MSG_MOVE_NEXT = 8;

    /**
     * Posted by restoreState, which then waits on restoreCondition while restorePlaybackQueue runs
     * here.
     */
    private static final int MSG_RESTORE_QUEUE = 9;

    /**
     * Runs queueStorage.onStop. Senders remove a queued copy before posting, so a burst of edits
     * collapses into one pending call.
     */
    private static final int MSG_HANDLE_STOP = 10;

    /**
     * Runs queueStorage.onStart, with the same remove-then-post collapsing as MSG_HANDLE_STOP.
     */
    private static final int MSG_HANDLE_START = 11;

    /**
     * Posted by dispatchItems with arg1 the current entry's provider id, arg2 its item index and
     * obj the item list; the handler reads arg1 and obj.
     */
    private static final int MSG_DISPATCH_ITEMS = 12;

    /**
     * Callback codes from here to MSG_CALLBACK_ON_STATE_CHANGED each map to one
     * PlaybackQueueListener method in handleMessage; their obj or arg1 is passed straight through.
     */
    private static final int MSG_CALLBACK_ON_QUEUE_CHANGED = 13;
    private static final int MSG_CALLBACK_ON_QUEUE_UPDATED = 14;
    private static final int MSG_CALLBACK_ON_ITEM_ADDED = 15;
    private static final int MSG_CALLBACK_ON_INDEX_CHANGED = 16;
    private static final int MSG_CALLBACK_ON_POSITION_CHANGED = 17;
    private static final int MSG_CALLBACK_ON_QUEUE_LOADED = 18;
    private static final int MSG_CALLBACK_ON_ITEM_CHANGED = 19;
    private static final int MSG_CALLBACK_ON_PLAYBACK_ERROR = 20;
    private static final int MSG_CALLBACK_ON_LOAD_ERROR = 21;
    private static final int MSG_CALLBACK_ON_STATE_CHANGED = 22;

    /**
     * Deletes the provider_media_item and media_item tables and puts idCounter back to 0.
     */
    private static final int MSG_DELETE_ALL_TABLES = 23;

    /**
     * obj is the provider and arg1 the insertion action passed to loadProvider.
     */
    private static final int MSG_LOAD_PROVIDER = 24;

    /**
     * Handled under the controller lock because removeProvider itself does not synchronize.
     */
    private static final int MSG_REMOVE_PROVIDER = 25;

    /**
     * A non-zero arg1 asks updatePlaybackMode to enable the continuous mode; the call is made with
     * isCommit false.
     */
    private static final int MSG_APPLY_AUTOPLAY = 26;

    /**
     * obj is a PlaybackModeContainer; senders fill in the modes they report and set the others to
     * null.
     */
    private static final int MSG_CALLBACK_ON_MODE_CHANGED = 27;

    /**
     * Posted by onPlaybackStarted; becomes a queue-updated callback of type
     * ITEM_AUDIO_QUALITY_CHANGED.
     */
    private static final int MSG_ITEM_AUDIO_QUALITY_CHANGED = 28;

    /**
     * Posted by requestProviderLoad for a finished provider; runs appendProviderItems.
     */
    private static final int MSG_PROVIDER_LOAD_PROGRESS = 29;

    public final MediaPlayerContext playerContext;
    /**
     * Read in the constructor from the player context; registerConfigCallback casts it to
     * PlaybackStoreConfigurationImpl.
     */
    public final PlaybackMarker6 storeConfiguration;
    /**
     * Copy-on-write so handleMessage can iterate while other threads add or remove listeners.
     */
    public final CopyOnWriteArraySet<PlaybackQueueListener> listeners; // thread safe
    public final HandlerThread handlerThread;
    /**
     * Runs on handlerThread; queue edits, loads and storage start/stop go through it, one message
     * at a time.
     */
    public final Handler workHandler;
    /**
     * Cached thread pool whose threads are created by newThread; handed to providers when they are
     * attached.
     */
    public final ExecutorService executor;
    /**
     * Wraps the looper of the caller's callback handler with this class as callback; its pending
     * messages are cleared in resetQueueState and release.
     */
    public final Handler callbackHandler;

    /**
     * Wraps the caller's event looper with this class as callback; every listener notification is
     * posted here so listeners run on that looper in post order.
     */
    public final Handler eventHandler;

    /**
     * Source of provider ids; starts at -1 as unset, attachProviders raises it to 0, and
     * restoreFromStream, resetState and MSG_DELETE_ALL_TABLES overwrite it.
     */
    public final AtomicInteger idCounter; // thread safe

    /**
     * Closed by restoreState before it posts MSG_RESTORE_QUEUE and opened when restore finishes
     * (no providers to attach, the last restored provider ready or failed, or resetState after a
     * failed read).
     */
    public final ConditionVariable restoreCondition;

    /**
     * Play order. Each entry is (providerId << 32) | itemIndex, so provider 3's item 7 is
     * 0x0000000300000007; the same key is used in itemCache, indexOverrides and savedQueue.
     */
    public PackedIndexTable mainQueue;
    /**
     * Order to go back to when shuffle is turned off; applyShuffleMode fills it with a copy of
     * mainQueue when shuffling and empties it when unshuffling.
     */
    public PackedIndexTable savedQueue;
    /**
     * Providers keyed by the id each reports from getStartIndex, which is the value packed into
     * the upper half of their entries.
     */
    public SparseArray<PlaybackQueueItemProvider> providers;
    /**
     * Built items keyed by packed entry, at most 256; an item records whether its index was in
     * shuffleOrder, so edits that change that membership evict the item.
     */
    public LruCache<Long, PlayerQueueItem> itemCache;

    /**
     * Cap on the upcoming-items list and the distance from currentIndex within which an insertion
     * or update clears that list.
     */
    public final int prefetchThreshold = 100;
    /**
     * Upcoming items built lazily by getUpcomingItems; null means it must be rebuilt on the next
     * read.
     */
    public ArrayList<PlayerQueueItem> cachedItems;

    /**
     * Position in mainQueue of the playing entry, or -1 when there is none.
     */
    public int currentIndex;
    public int repeatSetting;
    public int shuffleSetting;
    /**
     * Continuous playback mode; updatePlaybackMode moves it among 1, 2 and 3 and
     * getRepeatableItemCount trims tail entries when it is 2.
     */
    public int continuousPlaybackMode;
    /**
     * Provider owning the current entry in most paths; setCurrentIndex and removeProvider keep it
     * in step with currentIndex.
     */
    public PlaybackQueueItemProvider currentProvider;

    public final QueueStorage queueStorage;
    /**
     * Providers loaded but not yet ready, keyed by id and paired with the action they were loaded
     * for; onProviderReady turns a pair into an append message.
     */
    public final SparseArray<Pair<PlaybackQueueItemProvider, Integer>> pendingProviders;

    /**
     * Providers attached during restore that have not yet reported ready or failed; the restore is
     * complete when this list empties.
     */
    public final ArrayList<PlaybackQueueItemProvider> removedProviders;
    /**
     * Maps an old entry key to the entry that replaced it, so findIndexForKey can still locate an
     * item after an action-7 reset; other resets clear it.
     */
    public final LongSparseArray<Long> indexOverrides;
    /**
     * Regenerated when loadProvider receives action 1, 5 or 6 and persisted by writeSettings.
     */
    public UUID queueUuid;

    /**
     * Index range tracked across edits; loadItem marks items whose index lies in it, and inserts,
     * moves and removals adjust it.
     */
    public IntRange shuffleOrder;
    /**
     * start and end of shuffleOrder saved while shuffled, so unshuffling can restore the range;
     * (-1, -1) when nothing is saved.
     */
    public Pair<Integer, Integer> shuffleRange;

    /**
     * Bit mask checked at several edits: bits 1, 2, 4, 8, 16, 32 and 64 each make a particular
     * edit also post MSG_CALLBACK_ON_QUEUE_LOADED, and bit 128 selects the fixed provider id in
     * loadProvider.
     */
    public final int featureFlags;

    /**
     * Replaced with a new helper by resetDatabase after the database file is deleted.
     */
    public QueueDatabaseHelper databaseHelper;

    /**
     * Last value delivered to onConfigChanged; registerConfigCallback sets it to false.
     */
    public boolean pendingFlag;

    /**
     * Continuous mode waiting to be applied by the next committed updatePlaybackMode; 0 means none
     * waits, and a non-commit call discards it.
     */
    public int pendingMode;

    /**
     * Playlist version hash of the provider that last took over the queue; persisted by
     * writeSettings.
     */
    public String queueKey;

    /**
     * Holder sent with the last MSG_CALLBACK_ON_STATE_CHANGED; updatePlaybackMode later sets its
     * flag to true or false.
     */
    public BooleanFlagHolder pendingTask = null;

    /**
     * Delegates with featureFlags 0.
     */
    public PlaybackQueueController(MediaPlayerContext context, Handler callbackHandler, Handler eventHandler) {
        this(context, callbackHandler, eventHandler, 0);
    }

    /**
     * Sets up the worker thread and handlers, then the empty queue state; listeners and providers
     * are added afterwards.
     */
    public PlaybackQueueController(MediaPlayerContext context, Handler callbackHandler, Handler eventHandler, int featureFlags) {
        this.playerContext = context;
        this.storeConfiguration = context.getPlaybackStoreConfiguration();
        // Subscribes to player events (onPlaybackStarted, onPlaybackStopped); release
        // unsubscribes.
        this.playerContext.addListener(this);

        // The mask is set to 127 here, so bits 1 through 64 are set and bit 128 is clear.
        this.featureFlags = 127;

        this.databaseHelper = new QueueDatabaseHelper(context);
        this.handlerThread = new HandlerThread("PlaybackQueueManager:Handler", Process.THREAD_PRIORITY_BACKGROUND);
        // The thread must be running before getLooper, which returns null for a HandlerThread that
        // is not alive.
        this.handlerThread.start();

        Looper handlerThreadLooper = handlerThread.getLooper();
        // The cast selects the Handler(Looper, Callback) constructor so this class receives the
        // work messages.
        this.workHandler = new Handler(handlerThreadLooper, (Handler.Callback) this);
        this.executor = Executors.newCachedThreadPool(this);

        Looper callbackThreadLooper = callbackHandler.getLooper();
        // A new Handler on the caller's looper routes messages to this class's handleMessage
        // rather than to the caller's own callback.
        this.callbackHandler = new Handler(callbackThreadLooper, this);

        Looper eventThreadLooper = eventHandler.getLooper();
        this.eventHandler = new Handler(eventThreadLooper, this);

        this.listeners = new CopyOnWriteArraySet<>();
        Integer unset = -1;
        // -1 marks the counter as unset until attachProviders or a restore assigns it.
        this.idCounter = new AtomicInteger(-1);

        this.restoreCondition = new ConditionVariable();
        this.mainQueue = new PackedIndexTable();
        this.savedQueue = new PackedIndexTable();
        this.providers = new SparseArray<>();
        this.itemCache = new LruCache<>(256);
        this.cachedItems = null;
        // -1 means no current entry until a provider is enqueued or settings are restored.
        this.currentIndex = -1;
        this.repeatSetting = REPEAT_NONE;
        this.shuffleSetting = 0;
        // Continuous mode starts at 1, the value updatePlaybackMode reads as disabled.
        this.continuousPlaybackMode = 1;
        this.queueStorage = new QueueStorage(context, this);
        this.pendingProviders = new SparseArray<>();
        this.removedProviders = new ArrayList<>();
        this.indexOverrides = new LongSparseArray<>(4);
        this.queueUuid = null;
        this.shuffleOrder = new IntRange();
        // (-1, -1) is the unset marker that resetState and applyShuffleMode also use.
        this.shuffleRange = new Pair<>(unset, unset);
        // Runs last so the callback sees a fully built controller.
        registerConfigCallback();
    }

    /**
     * Drops entries whose provider id has no provider in the map, scanning the first i entries. On
     * a removal both the bound and j step back, so the entry that shifted into slot j is checked
     * next. Example: ids [1, 9, 1] with only provider 1 present removes slot 1, i becomes 2, and
     * the former slot 2 is checked as slot 1.
     */
    public static void removeMissingEntries(int i, PackedIndexTable array, SparseArray<PlaybackQueueItemProvider> providers) {
        for (int j = 0; j < i; j++) {
            long entry = array.get(j);
            PlaybackQueueItemProvider provider = providers.get((int) (entry >> 32));
            if (provider == null) {
                Long.toHexString(entry);
                array.removeAt(j);
                i--;
                j--;
            }
        }
    }

    /**
     * Runs the action on a clone so the action may remove providers from the live map
     * (updatePlaybackMode calls removeProvider this way) without upsetting the iteration.
     */
    public static void forEachProvider(SparseArray<PlaybackQueueItemProvider> providers, java.util.function.Consumer action) {
        SparseArray<PlaybackQueueItemProvider> copy = providers.clone();
        for (int i = 0; i < copy.size(); i++) {
            action.accept(copy.get(copy.keyAt(i)));
        }
    }

    /**
     * Clamps index into [0, size - 1] and scans forward, wrapping from the last index to 0, until
     * isPlayableAt succeeds; after size failed steps it returns -1. Example: size 5, index 7
     * starts at 4, then tries 0, 1 and so on. With size 0 the clamp yields -1, which is
     * unplayable, and the first check returns -1.
     */
    public final int findValidIndex(int index, int size) {
        int i = 0;
        index = Math.max(0, index);
        index = Math.min(index, size - 1);

        while (!isPlayableAt(index)) {
            if (i >= size) {
                index = -1;
                break;
            }
            // Wraps to 0 after the last index so entries before the starting point are also tried.
            index = index == size - 1 ? 0 : index + 1;
            i++;
        }

        return index;
    }

    /**
     * Returns the next playable index after index, or -1. A non-zero step wraps past the end, so
     * with 3 entries and index 2 the answer is -1 for step 0 but 0 for step 1 if that entry is
     * playable. The first candidate comes from the given table and cache through loadItem; later
     * candidates come from getItemAtIndex on mainQueue. The counter caps the search at queue.size
     * attempts.
     */
    public final int findNextValidIndex(int index, int step, PackedIndexTable queue, SparseArray<PlaybackQueueItemProvider> providers, LruCache<Long, PlayerQueueItem> cache) {
        // Index -1 is allowed so a search can start before the first entry.
        if (index < -1 || (index >= queue.size - 1 && step == REPEAT_NONE)) {
            return -1;
        }

        int i = 0;

        index = index + 1;
        if (step != REPEAT_NONE && index >= queue.size) {
            index = 0;
        }

        PlayerQueueItem item = loadItem(index, queue, providers, cache);

        while (!isPlayableItem(item)) {
            if (++i >= queue.size) {
                return -1;
            }

            index += 1;
            if (step != REPEAT_NONE && index >= queue.size) {
                index = 0;
            }

            // Without wrapping, walking past the end means nothing playable follows.
            if (index >= queue.size) {
                return -1;
            }

            item = getItemAtIndex(index);
        }

        return index;
    }

    @Override
    public final int indexOfEntry(long entry) {
        synchronized (this) {
            int i = mainQueue.indexOf(entry);
            return i;
        }
    }

    /**
     * Walks from index in one direction while entries share the starting entry's provider id and
     * returns the first entry with a different id, or -1L when the walk leaves the queue. Example:
     * ids [2, 2, 5] from index 0 forwards returns the entry at 2; backwards returns -1L.
     */
    public final long findProviderBoundary(int index, boolean forwards) {
        long entry = mainQueue.get(index);
        int id = (int) (entry >> 32);

        while (index >= 0 && index < mainQueue.size) {
            entry = mainQueue.get(index);
            if (id != ((int) (entry >> 32))) {
                return entry;
            }
            index = forwards ? index + 1 : index - 1;
        }

        return -1L;
    }

    /**
     * Builds the item for a position in the given table, preferring the cache. Returns null for an
     * out-of-range position, a missing provider or a provider that has no item at that index;
     * nulls are not cached, so a later call tries the provider again.
     */
    public final PlayerQueueItem loadItem(int i, PackedIndexTable idx, SparseArray<PlaybackQueueItemProvider> providers, LruCache<Long, PlayerQueueItem> cache) {
        if (i >= 0 && i < idx.size) {
            // entries hold the provider id in the high 32 bits and the item index in the low 32 bits
            long entry = idx.get(i);
            PlayerQueueItem item = cache.get(entry);
            if (item != null) {
                return item;
            }

            PlaybackQueueItemProvider provider = providers.get((int) (entry >> 32));
            if (provider == null) {
                item = null;
            } else {
                // The mask keeps the lower 32 bits as the provider's own item index.
                PlayerMediaItem mediaItem = provider.getItemAtIndex((int) (entry & 0xFFFFFFFFL));
                if (mediaItem == null) {
                    item = null;
                } else {
                    // The third argument records whether the position lies in shuffleOrder; the
                    // cached item keeps that flag until evicted.
                    item = new PlayerQueueEntry(mediaItem, entry, shuffleOrder.contains(i));
                    cache.put(entry, item);
                }
            }

            return item;
        } else {
            return null;
        }
    }

    /**
     * Stores the configuration value; when the continuous mode is 1 it queues mode 2, which the
     * next updatePlaybackMode call with isCommit true applies.
     */
    public final Unit onConfigChanged(Boolean isPlaybackStore) {
        pendingFlag = isPlaybackStore;
        storeConfiguration.getClass();

        if (continuousPlaybackMode == 1) {
            pendingMode = 2;
        }

        return Unit.INSTANCE;
    }

    /**
     * Gathers playable items in the given table from just after range.lower up to range.upper, at
     * most limit of them, without wrapping (step 0). findNextValidIndex starts one past its
     * argument, so passing currentIndex 4 yields items from index 5 on. Lookups go through the
     * given cache, so a new cache can be filled before it is swapped in.
     */
    public final ArrayList<PlayerQueueItem> collectItems(Range<Integer> range, PackedIndexTable format, SparseArray<PlaybackQueueItemProvider> sparseArray, LruCache<Long, PlayerQueueItem> cache, int limit) {
        ArrayList<PlayerQueueItem> items = new ArrayList<>();
        int i = range.getLower();
        int i2 = range.getUpper();

        System.currentTimeMillis();
        sparseArray.size();
        cache.size();

        // The loop stops at the first -1 from findNextValidIndex, past the upper bound, or when
        // the list holds limit items.
        for (int index = findNextValidIndex(i, 0, format, sparseArray, cache);
             index != -1 && index <= i2 && items.size() < limit;
             index = findNextValidIndex(index, 0, format, sparseArray, cache)) {
            items.add(loadItem(index, format, sparseArray, cache));
        }

        items.trimToSize();
        items.size();
        System.currentTimeMillis();
        return items;
    }

    @Override
    public final List<PlayerQueueItem> getUpcomingItems() {
        ArrayList<PlayerQueueItem> items;
        synchronized (this) {
            if (cachedItems == null) {
                cachedItems = collectItems(new Range<>(currentIndex, Integer.MAX_VALUE), mainQueue, providers, itemCache, prefetchThreshold);
            }

            items = cachedItems;
        }
        return items;
    }

    /**
     * True when there is a current provider, every provider whose id kind is not 6 reports
     * isFinished false, and the current provider has an item of type 1 or 5. updatePlaybackMode
     * uses it to choose continuous mode 2 or 3.
     */
    public final boolean hasAudioContent() {
        if (currentProvider == null) {
            return false;
        }
        AtomicBoolean allUnlocked = new AtomicBoolean(currentProvider != null);
        forEachProvider(providers, item -> {
            PlaybackQueueItemProvider newItemProvider = (PlaybackQueueItemProvider) item;
            if (newItemProvider.getIdKind() != 6) {
                // compareAndSet from true makes a single finished provider keep the flag false for
                // the rest of the walk.
                allUnlocked.compareAndSet(true, !newItemProvider.isFinished());
            }
        });

        boolean hasAudio = false;
        for (int index = 0; index < currentProvider.getItemCount(); index++) {
            PlayerMediaItem firstItem = currentProvider.getItemAtIndex(index);
            int type = 0;
            if (firstItem != null) {
                type = firstItem.getType();
            }
            // A null item counts as type 0, which does not match.
            hasAudio = type == 1 || type == 5;
            if (hasAudio) {
                break;
            }
        }

        return allUnlocked.get() && hasAudio;
    }

    /**
     * Clears the queue for a provider that takes it over: drops every pending message on all three
     * handlers, releases and forgets all providers, empties the item cache and resets the current
     * index and shuffle range. Callers repost any storage start/stop they still need. For action 7
     * the current entry is mapped to the new provider's first entry so findIndexForKey can still
     * find the old key.
     */
    public final void resetQueueState(int newItemCount, int action, int newProviderId) {
        workHandler.removeCallbacksAndMessages(null);
        callbackHandler.removeCallbacksAndMessages(null);
        eventHandler.removeCallbacksAndMessages(null);

        if (action == 7) {
            long oldEntry = mainQueue.get(currentIndex);
            // & binds tighter than |, so this is newProviderId << 32 with item index 0.
            long newEntry = ((long) newProviderId << 32) | 0 & 0xFFFFFFFFL;

            int index = -1;
            for (int i = 0, indexOverridesSize = indexOverrides.size(); i < indexOverridesSize; i++) {
                Long val = indexOverrides.valueAt(i);
                // An override already pointing at the old entry is redirected, so a chain A to B
                // followed by B to C leaves A to C and keeps B as its own key.
                if (val == oldEntry) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                indexOverrides.setValueAt(index, newEntry);
            } else {
                indexOverrides.put(oldEntry, newEntry);
            }
        } else {
            indexOverrides.clear();
        }
        for (int i = 0, providersSize = providers.size(); i < providersSize; i++) {
            PlaybackQueueItemProvider provider = providers.valueAt(i);
            // Each provider is released with true before the map is cleared.
            provider.release(true);
        }
        providers.clear();
        itemCache.evictAll();

        int delta = Math.abs(mainQueue.size - newItemCount);
        // The backing array is kept when the new count is within 100 of the current size. Example:
        // size 40 and 120 new items gives delta 80 and reuses it; 200 new items gives 160 and
        // allocates a new table.
        if (delta <= 100) {
            // do not allocate new array
            final PackedIndexTable array = mainQueue;
            array.size = 0;
            array.ensureCapacity(newItemCount);
        } else {
            mainQueue = new PackedIndexTable(newItemCount);
        }
        cachedItems = null;
        currentProvider = null;
        currentIndex = -1;
        // The new content starts with an empty shuffle range.
        shuffleOrder.clear();
    }

    /**
     * Moves entry from next to entry to; neither may be the current entry and the current provider
     * must allow editing. For a forward move with action 2 the item lands before the target,
     * otherwise after it: for [A, B, C, D] moving A to C gives [B, A, C, D] with action 2 and [B,
     * C, A, D] otherwise. Backward moves land before the target for either action.
     */
    public final void moveItem(int action, long from, long to) {
        if (from == to) {
            return;
        }

        synchronized (this) {
            if (!canEdit()) {
                return;
            }
            final int fromIndex = mainQueue.indexOf(from);
            if (fromIndex < 0 || fromIndex == currentIndex) {
                return;
            }

            final int toIndex = mainQueue.indexOf(to);
            if (toIndex < 0 || toIndex == currentIndex) {
                return;
            }

            long fromE = mainQueue.removeAt(fromIndex);
            // After removal, entries past fromIndex shift left, so toIndex - 1 is the target's new
            // position.
            int toI = fromIndex < toIndex && action == 2 ? toIndex - 1 : toIndex;

            mainQueue.insert(toI, fromE);
            // Only moves touching positions after the current one change the upcoming list.
            if (fromIndex > currentIndex || toI > currentIndex) {
                cachedItems = null;
            }
            // Current shifts left when the item was taken from before it, and right when the item
            // is put at or before it. Example: current 3, from 1, toI 5 gives 2.
            int shiftedCurrent = fromIndex < currentIndex ? currentIndex - 1 : currentIndex;
            currentIndex = toI <= shiftedCurrent ? shiftedCurrent + 1 : shiftedCurrent;

            boolean containsFrom = true;
            if (!shuffleOrder.isEmpty()) {
                IntRange intRange = shuffleOrder;
                boolean fromE2 = intRange.contains(fromIndex);
                boolean toE = intRange.contains(toI);

                // Membership changes when exactly one of the two positions lies in shuffleOrder:
                // leaving removes the old slot, entering extends the range at the new slot, and
                // only then is the cached item evicted and storage stop requested.
                if (fromE2 && !toE) {
                    intRange.remove(fromIndex);
                } else if (fromE2 || !toE) {
                    containsFrom = false;
                } else {
                    intRange.extendRange(toI, 1);
                }
            } else {
                containsFrom = false;
            }

            if (containsFrom) {
                itemCache.remove(from);
            }

            // The provider that owns the moved entry is reset; this assumes it is still
            // registered.
            PlaybackQueueItemProvider provider = providers.get((int) (from >> 32));

            provider.reset();

            if ((featureFlags & 1) != 0) {
                eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_LOADED).sendToTarget();
            }

            eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_UPDATED, new PlaybackQueueItemMoved())
                    .sendToTarget();

            workHandler.removeMessages(MSG_HANDLE_START);
            workHandler.obtainMessage(MSG_HANDLE_START).sendToTarget();
            if (containsFrom) {
                workHandler.removeMessages(MSG_HANDLE_STOP);
                workHandler.obtainMessage(MSG_HANDLE_STOP).sendToTarget();
            }
        }
    }

    /**
     * Trims the given provider's queue entries whose item index is no longer below its item count.
     * The Pair's second element must be null. A scan from the end keeps unvisited indices stable
     * while removing, and shuffleOrder drops each removed slot. With flags 3 an update is posted,
     * an items-added payload when the provider's first index is 2.
     */
    public final void removeProviderItems(Pair rollback, int flags) {
        synchronized (this) {
            PlaybackQueueItemProvider provider = (PlaybackQueueItemProvider) rollback.first;
            if (rollback.second != null) {
                throw new ClassCastException();
            }

            int consumedItems = 0;

            for (int i = 0, providersSize = providers.size(); i < providersSize; i++) {
                final PlaybackQueueItemProvider pprovider = providers.valueAt(i);
                int pid = 0;

                if (pprovider instanceof BasePlaybackQueueItemProvider) {
                    pid = ((BasePlaybackQueueItemProvider) pprovider).playCount;
                }
                // Expected total entries: item count minus playCount for
                // BasePlaybackQueueItemProvider, item count for other providers.
                consumedItems += pprovider.getItemCount() - pid;
            }

            int oldItemCount = mainQueue.size;
            // Difference between expected and actual queue size, reported as the count in the
            // items-added payload.
            int delta = consumedItems - oldItemCount;

            itemCache.size();
            itemCache.evictAll();
            boolean isFinalEditRollback = flags == 3;

            mainQueue.ensureCapacity(consumedItems);

            for (int i = mainQueue.size - 1; i >= 0; i--) {
                final long entry = mainQueue.get(i);

                // getStartIndex returns the provider's id, matched against the upper half of each
                // entry.
                if ((int) (entry >> 32) == provider.getStartIndex()) {
                    if ((int) (entry & 0xFFFFFFFFL) >= provider.getItemCount()) {
                        mainQueue.removeAt(i);
                        shuffleOrder.remove(i);
                    }
                }
            }

            if (isFinalEditRollback) {
                PlaybackQueueUpdate queueUpdate;

                if (provider.getFirstIndex() == 2) {
                    ItemsAddedBuilder params = new ItemsAddedBuilder();
                    params.action = 8;
                    params.idKind = 3;
                    params.itemType = 1;
                    params.startIndex = oldItemCount - 1;
                    params.count = delta;
                    queueUpdate = new PlaybackQueueItemsAdded(params);
                } else {
                    queueUpdate = new PlaybackQueueUpdate();
                }

                notifyQueueUpdate(queueUpdate);
            }
        }
    }

    /**
     * Appends the entries a provider has gained since it was enqueued. delta is the expected total
     * (item counts minus playCount, summed over providers) minus the queue size. Example: 10
     * queued entries, provider count 14 and a total of 14 gives delta 4, and item indices 10 to 13
     * are appended at the end.
     */
    public final void appendProviderItems(PlaybackQueueItemProvider provider) {
        synchronized (this) {
            int consumedItems = 0;
            for (int i = 0, providersSize = providers.size(); i < providersSize; i++) {
                final PlaybackQueueItemProvider pprovider = providers.valueAt(i);
                int pid = 0;

                if (pprovider instanceof BasePlaybackQueueItemProvider) {
                    pid = ((BasePlaybackQueueItemProvider) pprovider).playCount;
                }
                consumedItems += pprovider.getItemCount() - pid;
            }

            int oldItemCount = mainQueue.size;
            int delta = consumedItems - oldItemCount;

            if (delta > 0) {
                mainQueue.ensureCapacity(consumedItems);

                // The new entries are assumed to be the provider's last delta items.
                int index = provider.getItemCount() - delta;
                provider.getItemCount();

                // If that start would be negative it continues from the item index of the last
                // queue entry instead.
                if (index < 0) {
                    final long entry = mainQueue.get(mainQueue.size - 1);
                    index = (int) (entry & 0xFFFFFFFFL) + 1;
                }

                final int pid = provider.getStartIndex();
                int i3 = mainQueue.size;

                int remaining;
                int nextIndex;
                if (delta <= 0) {
                    nextIndex = index;
                    remaining = delta;
                    index = -1;
                } else {
                    remaining = delta - 1;
                    nextIndex = index + 1;
                }

                // Inserts delta entries with consecutive item indices; remaining counts down to 0
                // and index becomes -1 to stop.
                while (index != -1) {
                    mainQueue.insert(i3, ((long) pid << 32) | index & 0xFFFFFFFFL);
                    if (remaining <= 0) {
                        index = -1;
                    } else {
                        remaining--;
                        index = nextIndex++;
                    }
                    ++i3;
                }

                PlaybackQueueUpdate queueUpdate;
                if (provider.getFirstIndex() == 2) {
                    ItemsAddedBuilder params = new ItemsAddedBuilder();
                    params.action = 2;
                    params.idKind = 3;
                    params.itemType = 1;
                    params.startIndex = oldItemCount - 1;
                    params.count = delta;
                    queueUpdate = new PlaybackQueueItemsAdded(params);
                } else {
                    queueUpdate = new PlaybackQueueUpdate();
                }

                // Called under the lock, as notifyQueueUpdate expects.
                notifyQueueUpdate(queueUpdate);
            }
        }
    }

    /**
     * Places a ready provider's items into the queue according to the action code. Rejected
     * actions and empty providers are released; the entries are inserted at an action-dependent
     * position, and replacing actions reset the queue and pick a new current index. Mode, shuffle
     * and listener state are updated and storage start/stop is requested. Runs on the work thread
     * from MSG_APPEND_PROVIDER.
     */
    public final void enqueueProvider(PlaybackQueueItemProvider provider, int action) {
        Integer unset = -1;
        provider.getClass();
        provider.getItemCount();

        synchronized (this) {
            // isAllowedAction accepts 1, 5 and 6, accepts 10 when shuffleOrder is non-empty, and
            // otherwise asks the current provider.
            if (!isAllowedAction(action)) {
                provider.release(true);
                return;
            }

            int itemCount = provider.getItemCount();
            if (itemCount == 0) {
                provider.release(true);
                return;
            }

            int action2;
            boolean empty = mainQueue.size == 0;
            // An empty queue turns any action into 1, so the first provider takes over the queue.
            if (empty) {
                action2 = 1;
            } else {
                action2 = action;
            }

            AtomicInteger atomicInt = new AtomicInteger();
            // Counts providers whose id kind is not 6; the count gates the rejection below and the
            // final updatePlaybackMode call.
            forEachProvider(providers, item -> atomicInt.addAndGet(((PlaybackQueueItemProvider) item).getIdKind() == 6 ? 0 : 1));

            // Action 1 is refused with a load error when more than one such provider is
            // registered, the current entry is not last and the new provider reports isFinished
            // false; the provider is released with false.
            if (action2 == 1 && atomicInt.get() > 1 &&
                    currentIndex < mainQueue.size - 1 &&
                    !provider.isFinished()) {

                providers.size();

                provider.release(false);
                eventHandler.obtainMessage(MSG_CALLBACK_ON_LOAD_ERROR,
                        new QueueItemProviderException(provider)).sendToTarget();
                return;
            }

            if (provider.getShuffleMode() != 1) {
                boolean isReplacingQueue = action2 == 1 || action2 == 5;
                boolean isEmptyProvider = provider.getItemType() == -1;

                // For action 1 or 5 with item type -1 and provider shuffle mode other than 1,
                // setStartIndex receives the first item index whose asset isAssetAvailable reports
                // usable.
                if (isReplacingQueue && isEmptyProvider) {
                    int length3 = provider.getItemCount();
                    for (int i2 = 0; i2 < length3; i2++) {
                        boolean exists = isAssetAvailable(provider, i2);
                        if (exists) {
                            provider.setStartIndex(i2);
                            break;
                        }
                    }
                }
            }

            int activeIndex = provider.getItemType();
            IndexIterator iterator;
            // A shuffled provider's item indices come from a RandomIdAllocator seeded with its
            // item type; otherwise they count up from 0. Both produce -1 when done, which ends the
            // insert loop below.
            if (isShuffledProvider(provider, action2)) {
                iterator = new RandomIdAllocator(activeIndex, itemCount);
                // With a random order the start is taken as offset 0 of the inserted block.
                activeIndex = 0;
            } else {
                iterator = new CountingIntSupplier(0, itemCount);
            }

            int currentId = iterator.next();

            // For actions 1 and 5 the start item must be reachable before the queue is reset;
            // otherwise a NetworkUnreachableException carrying source, url and id is posted and
            // the queue is left untouched.
            if (action2 == 1 || action2 == 5) {
                int targetIndex = provider.getItemType() == -1 ? currentId : provider.getItemType();
                boolean exists = isAssetAvailable(provider, targetIndex);

                if (!exists) {
                    PlayerMediaItem mediaItem = provider.getItemAtIndex(targetIndex);
                    Bundle extraBundle;
                    if (mediaItem != null) {
                        String url = mediaItem.getUrl();
                        String src = mediaItem.getSource();
                        extraBundle = new Bundle();
                        extraBundle.putString("source", src);
                        extraBundle.putString("url", url == null ? "" : url);
                        extraBundle.putString("id", mediaItem.getPlaybackStoreId());
                    } else {
                        extraBundle = null;
                    }

                    provider.release(true);
                    eventHandler.obtainMessage(MSG_CALLBACK_ON_PLAYBACK_ERROR,
                            Pair.create(provider, new NetworkUnreachableException(extraBundle)))
                            .sendToTarget();

                    return;
                }
            }

            if (action2 == 1 || action2 == 5 || action2 == 7) {
                // Resets before inserting, so for actions 1, 5 and 7 the queue holds only the new
                // provider's items and insertion starts at 0.
                resetQueueState(itemCount, action2, provider.getStartIndex());
            }

            boolean changedSong = action2 == 1 || action2 == 5 || action2 == 6;
            if (changedSong || action2 == 7) {
                currentProvider = provider;
            }

            int insertOffset;
            if (action2 == 2) {
                // Action 2 inserts after the last entry whose provider id kind is not 6, keeping a
                // tail of kind-6 entries after it; the scan stops before index 0, and if nothing
                // matches the items go at the end.
                insertOffset = mainQueue.size;
                for (int i2 = insertOffset - 1; i2 > 0; i2--) {
                    long entry = mainQueue.get(i2);
                    boolean isEntryAutoplay = providers.get((int) (entry >> 32)).getIdKind() != 6;

                    if (isEntryAutoplay) {
                        insertOffset = i2 + 1;
                        break;
                    }
                }
            } else if (action2 == 3) {
                insertOffset = currentIndex + 1;
            } else if (action2 == 4) {
                insertOffset = currentIndex;
            } else if (action2 == 6) {
                insertOffset = currentIndex;
            } else if (action2 == 10) {
                if (shuffleOrder.isEmpty()) {
                    insertOffset = currentIndex;
                } else {
                    // Action 10 inserts one past the end of shuffleOrder, or one past the current
                    // index when the range is empty.
                    insertOffset = shuffleOrder.end;
                }
                insertOffset += 1;
            } else {
                insertOffset = mainQueue.size;
            }

            // Clamped into [0, size] so a current index of -1 or a stale range end still gives a
            // valid slot.
            int insertIndex = Math.max(Math.min(insertOffset, mainQueue.size), 0);
            int playId = provider.getStartIndex();
            // Registered under its id before insertion, so loadItem can resolve the new entries at
            // once.
            providers.put(playId, provider);

            mainQueue.ensureCapacity(mainQueue.size + itemCount);
            int targetPack = insertIndex;
            while (currentId != -1) {
                mainQueue.insert(targetPack, ((long) playId << 32) | currentId & 0xFFFFFFFFL);
                currentId = iterator.next();
                targetPack += 1;
            }

            if (action == 6) {
                // Action 6 inserts into an existing queue, so the start offset is shifted by the
                // insert position. Example: currentIndex 4 and item type 2 gives 6; item type -1
                // gives 4. itemCount widens to the whole queue for findValidIndex.
                activeIndex = activeIndex == -1 ? insertIndex : activeIndex + insertIndex;
                itemCount = mainQueue.size;
            }

            if (changedSong || action2 == 7) {
                // The new current index is the first playable entry at or after the start,
                // wrapping; -1 triggers the load error posted further down.
                currentIndex = findValidIndex(activeIndex, itemCount);
                // A provider playback offset other than -1 becomes the global shuffle setting.
                if (provider.getPlaybackOffset() != -1) {
                    shuffleSetting = provider.getPlaybackOffset();
                }

                shuffleOrder.clear();
                queueKey = provider.getPlaylistVersionHash();
            }

            if (isShuffledProvider(provider, action2)) {
                // A shuffled provider's items also enter savedQueue in natural order 0, 1, 2 and
                // so on, so turning shuffle off can restore that order.
                savedQueue.ensureCapacity(savedQueue.size + itemCount);
                int shuffleIndex;
                int nextIndex;
                int value;
                if (itemCount <= 0) {
                    shuffleIndex = itemCount;
                    nextIndex = 0;
                    value = -1;
                } else {
                    shuffleIndex = itemCount - 1;
                    nextIndex = 1;
                    value = 0;
                }

                // The insert position is clamped to savedQueue's own size, which can differ from
                // mainQueue's.
                int startPos = Math.max(Math.min(insertIndex, savedQueue.size), 0);

                // Same countdown pattern as appendProviderItems: value runs 0 to itemCount - 1,
                // then -1 stops.
                while (value != -1) {
                    savedQueue.insert(startPos, value & 0xFFFFFFFFL | ((long) playId << 32));
                    if (shuffleIndex <= 0) {
                        value = -1;
                    } else {
                        shuffleIndex -= 1;
                        value = nextIndex;
                        nextIndex += 1;
                    }

                    ++startPos;
                }
            }

            boolean insertsIntoShuffle = action2 == 10 || action2 == 3;
            if (insertsIntoShuffle) {
                // Actions 3 and 10 add the new block to shuffleOrder, and an active shuffle is
                // turned off with its saved order dropped.
                shuffleOrder.extendRange(insertIndex, itemCount);

                if (shuffleSetting == 1) {
                    shuffleSetting = 0;
                    currentProvider.setShuffleMode(0);

                    Integer shuffleMode = shuffleSetting;

                    PlaybackModeContainer payload = new PlaybackModeContainer();
                    payload.setShuffleMode(shuffleMode);
                    payload.setRepeatMode(null);
                    payload.setContinuousPlaybackMode((Integer) null);
                    eventHandler.obtainMessage(MSG_CALLBACK_ON_MODE_CHANGED, payload).sendToTarget();

                    savedQueue = new PackedIndexTable();
                    shuffleRange = new Pair<>(unset, unset);
                }
            }

            // Insertions before the current entry also give a difference within the threshold, so
            // they clear the list too.
            if (insertIndex - currentIndex <= prefetchThreshold) {
                cachedItems = null;
            }

            PlayerMediaItem firstItem = provider.getItemAtIndex(0);
            int firstItemType = 0;
            if (firstItem != null) {
                firstItemType = firstItem.getType();
            }

            // getFirstIndex decides below which queue callbacks are sent; 0 suppresses the
            // items-added update for plain insertions.
            int itemType = provider.getFirstIndex();

            ItemsAddedBuilder addedParams = new ItemsAddedBuilder();
            addedParams.action = action;
            addedParams.idKind = provider.getIdKind();
            addedParams.itemType = firstItemType;
            addedParams.flag = itemType;
            PlaybackQueueItemsAdded itemsAdded = new PlaybackQueueItemsAdded(addedParams);

            // Every accepted provider produces an items-added callback before the update and mode
            // callbacks below.
            eventHandler.obtainMessage(MSG_CALLBACK_ON_ITEM_ADDED, itemsAdded).sendToTarget();

            if (!changedSong && action2 != 7) {
                if ((featureFlags & 4) != 0) {
                    eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_LOADED).sendToTarget();
                }
                if (itemType != 0) {
                    ItemsAddedBuilder updateParams = new ItemsAddedBuilder();
                    updateParams.action = action2;
                    updateParams.idKind = provider.getIdKind();
                    updateParams.itemType = firstItemType;
                    updateParams.startIndex = insertIndex;
                    updateParams.count = itemCount;

                    eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_UPDATED, new PlaybackQueueItemsAdded(updateParams))
                            .sendToTarget();
                }
            } else {
                if (action2 == 7) {
                    if ((featureFlags & 4) != 0) {
                        eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_LOADED).sendToTarget();
                    }
                    if (itemType == 2) {
                        ItemsAddedBuilder updateParams = new ItemsAddedBuilder();
                        updateParams.action = action2;
                        updateParams.idKind = provider.getIdKind();
                        updateParams.itemType = firstItemType;
                        updateParams.startIndex = insertIndex;
                        updateParams.count = itemCount;

                        eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_UPDATED, new PlaybackQueueItemsAdded(updateParams))
                                .sendToTarget();
                    }
                } else if (itemType == 2) {
                    // For replacing actions with first index 2 listeners get a queue-changed
                    // callback with the action in arg1.
                    eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_CHANGED, action2, 0).sendToTarget();
                }

                Integer position = getShuffleMode();
                Integer repeatValue = getRepeatMode();
                Integer continuousMode = continuousPlaybackMode;

                PlaybackModeContainer payload = new PlaybackModeContainer();
                payload.setShuffleMode(position);
                payload.setRepeatMode(repeatValue);
                payload.setContinuousPlaybackMode(continuousMode);
                eventHandler.obtainMessage(MSG_CALLBACK_ON_MODE_CHANGED, payload).sendToTarget();

                // Skipped for action 6 when at least one provider of id kind other than 6 was
                // registered before this one.
                if (action != 6 || atomicInt.get() <= 0) {
                    updatePlaybackMode(true, true);
                }
            }

            if (currentIndex == -1) {
                eventHandler.obtainMessage(MSG_CALLBACK_ON_LOAD_ERROR,
                        new PlaybackException5())
                        .sendToTarget();
            }

            // Storage start is always requested; storage stop is added when the current position
            // or shuffle range may have changed.
            workHandler.removeMessages(MSG_HANDLE_START);
            workHandler.obtainMessage(MSG_HANDLE_START).sendToTarget();
            if (changedSong || action2 == 7 || insertsIntoShuffle) {
                workHandler.removeMessages(MSG_HANDLE_STOP);
                workHandler.obtainMessage(MSG_HANDLE_STOP).sendToTarget();
            }
        }

        providers.size();
        itemCache.size();
    }

    /**
     * Handles a provider that failed to load: it stops being pending, and if it was the last
     * restored provider still outstanding, the restore ends with no current entry, repeat off and
     * continuous mode 1. The provider is released and the error posted outside the lock.
     */
    public final void onProviderError(PlaybackQueueItemProvider provider, IOException error) {
        String.format("onProviderError() id: %d %s", provider.getStartIndex(), provider);

        synchronized (this) {
            pendingProviders.remove(provider.getStartIndex());
            if (removedProviders.contains(provider)) {
                removedProviders.remove(provider);
                removedProviders.size();

                if (removedProviders.isEmpty()) {
                    currentIndex = -1;
                    repeatSetting = REPEAT_NONE;
                    continuousPlaybackMode = 1;
                    cachedItems = null;
                    eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_CHANGED, 1, 0).sendToTarget();
                    // Opening here lets restoreState return even though this provider failed.
                    restoreCondition.open();
                }
            }
        }

        provider.release(true);

        eventHandler.obtainMessage(MSG_CALLBACK_ON_PLAYBACK_ERROR,
                Pair.create(provider, error)).sendToTarget();
    }

    /**
     * Posts the update to listeners and requests storage start; the caller holds the lock. The
     * upcoming list is cleared when the queue end lies within prefetchThreshold of the current
     * index, where appended items become visible.
     */
    public final void notifyQueueUpdate(PlaybackQueueUpdate update) {
        int delta = mainQueue.size - currentIndex;
        if (delta <= prefetchThreshold) {
            cachedItems = null;
        }

        if ((featureFlags & 32) != 0) {
            eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_LOADED).sendToTarget();
        }

        eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_UPDATED, update).sendToTarget();

        workHandler.removeMessages(MSG_HANDLE_START);
        workHandler.obtainMessage(MSG_HANDLE_START).sendToTarget();
    }

    /**
     * Attaches the providers read back by restore, listing each in removedProviders first so
     * onProviderReady or onProviderError can tell when the last has settled. With no providers the
     * restore completes at once.
     */
    public final void attachProviders() {
        synchronized (this) {
            // A counter still at -1 is raised to 0 before providers are attached.
            if (idCounter.get() < 0) {
                idCounter.set(0);
            }

            int providersSize = providers.size();
            for (int i = 0; i < providersSize; i++) {
                PlaybackQueueItemProvider provider = providers.valueAt(i);

                if (provider == null) {
                    throw null;
                }

                removedProviders.add(provider);

                provider.attach(this, playerContext, executor, workHandler, this);
            }

            if (providersSize == 0) {
                restoreCondition.open();
            }
        }
    }

    /**
     * Reads the layout writeState writes: entry count and entries, provider count and providers,
     * current provider id, id counter, saved-entry count and saved entries. Entries whose provider
     * was not read back are dropped from both tables before everything is swapped in under the
     * lock.
     */
    public final void restoreFromStream(ObjectInputStream stream) throws IOException, ClassNotFoundException {

        int mainQueueSize = stream.readInt();

        PackedIndexTable mainQueue = new PackedIndexTable(mainQueueSize);
        for (int mainQueueIndex = 0; mainQueueIndex < mainQueueSize; mainQueueIndex++) {
            long item = stream.readLong();
            mainQueue.ensureCapacity(mainQueue.size + 1);
            // Appends directly into the backing array after ensureCapacity.
            mainQueue.values[mainQueue.size++] = item;
        }

        int providerIndex = stream.readInt();

        SparseArray<PlaybackQueueItemProvider> providers = new SparseArray<>(providerIndex);

        for (int i = 0; i < providerIndex; i++) {
            PlaybackQueueItemProvider provider = (PlaybackQueueItemProvider) stream.readObject();

            if (provider == null) {
                throw null;
            }
            int startIndex = provider.getStartIndex();
            providers.put(startIndex, provider);
        }

        int providerIndex1 = stream.readInt();
        int startIndex1 = stream.readInt();

        int currentProviderIndex = stream.readInt();

        PackedIndexTable currentProvider = new PackedIndexTable(currentProviderIndex);
        for (int i = 0; i < currentProviderIndex; i++) {
            long itemIndex = stream.readLong();
            currentProvider.ensureCapacity(currentProvider.size + 1);
            currentProvider.values[currentProvider.size++] = itemIndex;
        }

        // The counts passed are the raw counts read, matching each table before trimming.
        removeMissingEntries(mainQueueSize, mainQueue, providers);
        removeMissingEntries(currentProviderIndex, currentProvider, providers);

        synchronized (this) {
            this.mainQueue = mainQueue;
            this.savedQueue = currentProvider;
            this.providers = providers;
            // Current provider is found by the stored id; a missing id leaves it null.
            this.currentProvider = providers.get(providerIndex1);
            idCounter.set(startIndex1);

            if (cachedItems != null) {
                cachedItems.size();
                if (cachedItems.size() == 0) {
                    cachedItems = null;
                }
            }
        }

    }

    /**
     * Writes mainQueue, providers, the current provider's id, the id counter and savedQueue, in
     * the order restoreFromStream reads them. A current provider must be set, since its id is read
     * directly.
     */
    public final void writeState(ObjectOutputStream stream) throws IOException {
        synchronized (this) {
            int mainQueueSize = mainQueue.size;
            int idx = 0;

            stream.writeInt(mainQueueSize);
            for (int mainQueueIndex = 0; mainQueueIndex < mainQueueSize; mainQueueIndex++) {
                stream.writeLong(mainQueue.get(mainQueueIndex));
            }

            int providerIndex = providers.size();

            stream.writeInt(providerIndex);
            for (int i = 0; i < providerIndex; i++) {
                stream.writeObject(providers.valueAt(i));
            }

            PlaybackQueueItemProvider currentProvider = this.currentProvider;
            idx = currentProvider.getStartIndex();

            stream.writeInt(idx);
            idx = idCounter.get();

            stream.writeInt(idx);
            idx = savedQueue.size;

            stream.writeInt(idx);

            for (int savedQueueIndex = 0; savedQueueIndex < idx; savedQueueIndex++) {
                stream.writeLong(savedQueue.get(savedQueueIndex));
            }
        }

    }

    @Override
    public final void dispatchItems(final ArrayList<PlayerQueueItem> items) {
        synchronized (this) {
            final long entry = mainQueue.get(currentIndex);
            workHandler.obtainMessage(MSG_DISPATCH_ITEMS,
                    (int) (entry >> 32),
                    (int) (entry & 0xFFFFFFFFL),
                    items).sendToTarget();
        }
    }

    /**
     * Swaps in a rebuilt order together with its cache, current index and upcoming list, then
     * notifies listeners with a shuffle-changed update and requests storage start and stop.
     */
    public final void replaceQueueState(
            final ArrayList<PlayerQueueItem> items,
            final int index,
            final PackedIndexTable queue,
            final SparseArray<PlaybackQueueItemProvider> providers,
            final LruCache<Long, PlayerQueueItem> newCache) {
        synchronized (this) {
            items.size();
            cachedItems = items;
            currentIndex = index;
            mainQueue = queue;
            this.providers = providers;
            // The old cache is emptied before the new one replaces it.
            itemCache.evictAll();
            itemCache = newCache;

            eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_LOADED).sendToTarget();
            PlaybackQueueUpdate payload = new PlaybackQueueUpdate();
            payload.setShuffleModeChanged(true);
            eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_UPDATED, payload).sendToTarget();

            workHandler.removeMessages(MSG_HANDLE_START);
            workHandler.obtainMessage(MSG_HANDLE_START).sendToTarget();
            workHandler.removeMessages(MSG_HANDLE_STOP);
            workHandler.obtainMessage(MSG_HANDLE_STOP).sendToTarget();
        }

    }

    /**
     * Switches continuous playback on or off (willEnable) or applies a queued mode (isCommit),
     * then notifies. A non-commit disable from mode 2 removes entries of providers with id kind 6;
     * an enable or commit checks hasAudioContent to pick mode 2 or 3 and posts a state-changed
     * holder. Example: mode 1, enable, current provider not of kind 6 and audio present gives mode
     * 2, a state-changed callback and a mode callback reporting 2.
     */
    public final void updatePlaybackMode(final boolean willEnable, final boolean isCommit) {
        synchronized (this) {
            final int mode = continuousPlaybackMode;
            // Enabling from mode 1 or 3.
            final boolean autoPlayChanged = (mode == 1 || mode == 3) && willEnable;
            // Disabling from mode 2.
            final boolean didSchedule = mode == 2 && !willEnable;
            boolean shouldApply = autoPlayChanged || didSchedule;
            boolean shouldNotify = true;

            if (!isCommit) {
                if (shouldApply) {
                    // A non-commit call applies the switch at once and discards a queued mode.
                    continuousPlaybackMode = willEnable ? 2 : 1;
                }

                if (pendingMode != 0) {
                    pendingMode = 0;
                }
            }

            if (isCommit && pendingMode != 0) {
                continuousPlaybackMode = pendingMode;
                pendingMode = 0;
            }

            if (!autoPlayChanged && !isCommit) {
                if (didSchedule) {
                    Objects.toString(pendingTask == null ? "null" : pendingTask);
                    BooleanFlagHolder cancellable = pendingTask;
                    if (cancellable != null) {
                        // The previous holder's flag is set to true before the entries are
                        // removed.
                        cancellable.flag = true;
                    }
                    eventHandler.removeMessages(MSG_CALLBACK_ON_STATE_CHANGED);

                    // When the current provider has id kind 6, its other entries are removed one
                    // by one and the current entry is found again by key, since removals before it
                    // shift its position.
                    if (currentProvider.getIdKind() == 6) {
                        ArrayList<Long> autoplayKeys = new ArrayList<>();
                        long currentKey = getKeyAt(getCurrentIndex());
                        for (int i = 0; i < mainQueue.size; i++) {
                            long entry = mainQueue.get(i);
                            if (currentProvider.getStartIndex() == (int) (entry >> 32) && entry != currentKey) {
                                autoplayKeys.add(entry);
                            }
                        }
                        for (int i = 0; i < autoplayKeys.size(); i++) {
                            removeItem(autoplayKeys.get(i));
                        }
                        setCurrentIndex(mainQueue.indexOf(currentKey));
                    } else {
                        // Otherwise every provider with id kind 6 is removed, through a clone of
                        // the map so removals do not disturb the walk.
                        forEachProvider(providers, item -> {
                            PlaybackQueueItemProvider itemProvider = (PlaybackQueueItemProvider) item;
                            Objects.toString(itemProvider);
                            if (itemProvider.getIdKind() == 6) {
                                removeProvider(itemProvider);
                            }
                        });
                    }
                }
            } else {
                final BooleanFlagHolder cancellable = new BooleanFlagHolder();
                Objects.toString(pendingTask);

                eventHandler.removeMessages(MSG_CALLBACK_ON_STATE_CHANGED);

                boolean hasAudioItems;
                // Mode 1 here means nothing was enabled, so no audio check is made.
                if (continuousPlaybackMode == 1) {
                    hasAudioItems = false;
                } else {
                    hasAudioItems = hasAudioContent();
                    continuousPlaybackMode = hasAudioItems ? 2 : 3;
                }

                final PlaybackQueueItemProvider provider = currentProvider;
                boolean isAutoplay = provider != null &&
                        provider.getIdKind() == 6;

                boolean autoPlayApplied;
                if (hasAudioItems && !isAutoplay) {
                    // The state-changed callback carries the new holder, which becomes pendingTask
                    // below.
                    eventHandler.obtainMessage(MSG_CALLBACK_ON_STATE_CHANGED, cancellable).sendToTarget();
                    autoPlayApplied = true;
                } else {
                    if (isAutoplay) {
                        currentProvider.setCurrentIndex(currentProvider.getCurrentIndex());
                    }
                    autoPlayApplied = false;
                }

                // Notification is suppressed unless a disable happened or an enable took effect
                // with the callback posted.
                if (!didSchedule && (!autoPlayChanged || !autoPlayApplied)) {
                    shouldNotify = false;
                }

                if (autoPlayApplied) {
                    pendingTask = cancellable;
                } else {
                    BooleanFlagHolder cancellables = pendingTask;

                    if (cancellables != null) {
                        cancellables.flag = false;
                    }
                }

                // The two flags are reused: shouldApply now means notification was not suppressed,
                // shouldNotify that the callback was posted, and both must hold to notify.
                shouldApply = shouldNotify;
                shouldNotify = autoPlayApplied;
            }

            if (shouldApply) {
                storeConfiguration.getClass();

                if (shouldNotify) {
                    if ((featureFlags & 16) != 0) {
                        eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_LOADED).sendToTarget();
                    }

                    workHandler.removeMessages(MSG_HANDLE_STOP);
                    workHandler.obtainMessage(MSG_HANDLE_STOP).sendToTarget();

                    Integer continuousValue = continuousPlaybackMode;
                    PlaybackModeContainer payload = new PlaybackModeContainer();
                    payload.setShuffleMode(null);
                    payload.setRepeatMode(null);
                    payload.setContinuousPlaybackMode(continuousValue);
                    eventHandler.obtainMessage(MSG_CALLBACK_ON_MODE_CHANGED, payload).sendToTarget();
                }
            }
        }
    }

    @Override
    public final boolean isPlayableAt(int index) {
        synchronized (this) {
            return index >= 0 && index < mainQueue.size &&
                    isPlayableItem(getItemAtIndex(index));
        }
    }

    /**
     * Playable when the item's media is playable content and the player context agrees, except
     * that restricted items are refused whenever repeat is on.
     */
    public final boolean isPlayableItem(PlayerQueueItem item) {
        if (item == null) {
            return false;
        }
        final PlayerMediaItem mediaItem = item.getItem();
        boolean isPlayable = mediaItem.isPlayableContent() &&
                playerContext.isPlayable(mediaItem);
        if (item.getItem().isRestricted() && repeatSetting != REPEAT_NONE) {
            return false;
        }
        return isPlayable;
    }

    @Override
    public final void addListener(PlaybackQueueListener listener) {
        listeners.add(listener);
    }

    @Override
    public final int getContinuousPlaybackMode() {
        return continuousPlaybackMode;
    }

    @Override
    public final int findIndexForKey(long key) {
        synchronized (this) {
            final Long override = indexOverrides.get(key);
            if (override == null) {
                return indexOfEntry(key);
            } else {
                return indexOfEntry(override);
            }
        }
    }

    @Override
    public final long getKeyAt(int index) {
        synchronized (this) {
            if (index < 0 || index >= mainQueue.size) {
                return -1L;
            } else {
                return mainQueue.get(index);
            }
        }
    }

    /**
     * Resolves the provider owning the entry at index under the lock; out-of-range indices return
     * early.
     */
    public final void touchProviderAt(int index, int limitDirection) {
        synchronized (this) {
            if (index < 0 || index >= mainQueue.size) {
                return;
            }
            final int providerId = (int) (mainQueue.get(index) >> 32);
            final PlaybackQueueItemProvider provider = providers.get(providerId);
        }
    }

    /**
     * The source entry goes into the message through MessageLongs because a long does not fit arg1
     * or arg2; target and action travel as a Pair.
     */
    public final void sendMoveMessage(int action, long from, long to) {
        final Message message = workHandler.obtainMessage(MSG_MOVE_ITEM);
        MessageLongs.writeLong(message, from);
        message.obj = Pair.create(to, action);
        message.sendToTarget();
    }

    /**
     * Records the new shuffle mode and, when asked, rebuilds the order. Shuffling saves mainQueue
     * and the shuffle range, then randomizes the entries before the first provider of id kind 6
     * and keeps the rest in order. Unshuffling rebuilds from the saved order and re-adds providers
     * enqueued since. The lock is released before the rebuild, and the result is swapped in by
     * replaceQueueState.
     */
    public final void applyShuffleMode(final int mode, boolean recomputeQueueContents) {
        Integer unset = -1;
        long currentContentItemId;
        boolean newIsShuffled;
        int countItems;

        synchronized (this) {
            final int currentMode = getShuffleMode();
            // Nothing changes when the mode is unchanged or hasNonShuffledProviders is false.
            if (!hasNonShuffledProviders() || mode == currentMode) {
                return;
            }
            this.shuffleSetting = mode;
            currentProvider.setShuffleMode(mode);
            if (currentIndex >= 0 && currentIndex < mainQueue.size) {
                currentContentItemId = mainQueue.get(currentIndex);
            } else {
                // Key 0 stands for no current entry when the index is out of range.
                currentContentItemId = 0L;
            }

            newIsShuffled = mode == 1;

            providers.size();
            countItems = mainQueue.size;
            final PlaybackQueueItemProvider provider = currentProvider;
            provider.getClass();

            Integer shuffleMode = this.shuffleSetting;

            PlaybackModeContainer payload = new PlaybackModeContainer();
            payload.setShuffleMode(shuffleMode);
            payload.setRepeatMode(null);
            payload.setContinuousPlaybackMode((Integer) null);
            eventHandler.obtainMessage(MSG_CALLBACK_ON_MODE_CHANGED, payload).sendToTarget();
        }

        if (!recomputeQueueContents) {
            return;
        }

        final LruCache<Long, PlayerQueueItem> newCache = new LruCache<>(256);

        PackedIndexTable packedIndexTable = new PackedIndexTable(countItems);
        if (newIsShuffled) {
            // savedQueue becomes a copy of the backing array, not a shared reference, so later
            // edits to mainQueue do not alter it.
            PackedIndexTable savedCopy = new PackedIndexTable(mainQueue.values.length);

            savedCopy.values = mainQueue.values.clone();
            savedCopy.size = mainQueue.size;
            savedQueue = savedCopy;
            shuffleRange = new Pair<>(shuffleOrder.start, shuffleOrder.end);
            shuffleOrder = new IntRange(-1, -1);

            // entries before the first autoplay provider are shuffled, the rest keep their order
            int lastNonAutoplay = -1;
            for (int i = 0; i < mainQueue.size; i++) {
                int id = (int) (mainQueue.get(i) >> 32);
                if (providers.get(id).getIdKind() == 6) {
                    break;
                }
                lastNonAutoplay = i;
            }
            // Length of the shuffled head; the tail from here keeps its order.
            int indexInQueueInt = lastNonAutoplay + 1;
            int indexForTracks = mainQueue.indexOf(currentContentItemId);
            ArrayList<IndexIterator> lhsloop = new ArrayList<>();
            // The head's random order is seeded with the current entry's position; the tail counts
            // up from the head's end.
            lhsloop.add(new RandomIdAllocator(indexForTracks, indexInQueueInt));
            lhsloop.add(new CountingIntSupplier(indexInQueueInt, countItems - indexInQueueInt));

            int indexCurrent;
            if (indexInQueueInt > 0) {
                indexCurrent = lhsloop.get(0).next();
            } else {
                indexCurrent = lhsloop.get(1).next();
            }

            int i = 0;
            int qi = 1;

            // qi counts entries taken so far, plus one: with a head of 3 and a tail of 2, three
            // come from the random head and the rest from the tail until it returns -1. With an
            // empty head, entries come from the tail from the start.
            while (indexCurrent != -1) {
                long entry = mainQueue.get(indexCurrent);
                packedIndexTable.insert(i, entry);

                if (qi < indexInQueueInt) {
                    indexCurrent = lhsloop.get(0).next();
                } else {
                    indexCurrent = lhsloop.get(1).next();
                }
                qi = qi + 1;
                i = i + 1;
            }
        } else {
            packedIndexTable = new PackedIndexTable(countItems);
            // Saved entries still in the queue keep their saved order; removed ones are skipped.
            for (int i = 0; i < savedQueue.size; i++) {
                long savedCountItems = savedQueue.get(i);
                if (mainQueue.indexOf(savedCountItems) > -1) {
                    packedIndexTable.ensureCapacity(packedIndexTable.size + 1);
                    packedIndexTable.values[packedIndexTable.size++] = savedCountItems;
                }
            }
            for (int n = 0; n < mainQueue.size; n++) {
                long _countItems = mainQueue.get(n);
                int id = ((int) (_countItems >> 32));
                long apClient = -1L;
                for (int a = 0; a < packedIndexTable.size; a++) {
                    apClient = packedIndexTable.get(a);
                    if (((int) (apClient >> 32)) == id) {
                        break;
                    }
                    apClient = -1L;
                }
                // A provider with no entry in the rebuilt order was added after shuffling.
                if (apClient == -1L) {
                    int previousId = -1;
                    for (int a = 0; a < mainQueue.size; a++) {
                        int entryId = (int) (mainQueue.get(a) >> 32);
                        if (entryId == id) {
                            break;
                        }
                        previousId = entryId;
                    }
                    int nextIndex;
                    // Its entries go to the front when its first entry leads mainQueue, otherwise
                    // after everything rebuilt so far; once inserted, later entries of the same
                    // provider find a match and are skipped.
                    if (previousId > -1) {
                        nextIndex = packedIndexTable.size;
                    } else {
                        nextIndex = 0;
                    }
                    for (int a = 0; a < mainQueue.size; a++) {
                        if (((int) (mainQueue.get(a) >> 32)) == id) {
                            packedIndexTable.insert(nextIndex, mainQueue.get(a));
                            nextIndex = nextIndex + 1;
                        }
                    }
                }
            }
            // The range saved when shuffling is restored and the saved state cleared.
            shuffleOrder = new IntRange(
                    (Integer) shuffleRange.first,
                    (Integer) shuffleRange.second
            );
            savedQueue = new PackedIndexTable();
            shuffleRange = new Pair<>(unset, unset);
        }
        int newCurrentIndex = currentIndex;
        // The current entry is found again by key; if absent, the old index is kept.
        for (int i = 0; i < packedIndexTable.size; i++) {
            if (packedIndexTable.get(i) == currentContentItemId) {
                newCurrentIndex = i;
            }
        }

        if (!newIsShuffled) {
            IntRange range = shuffleOrder;
            // The restored range is kept, with the current position inserted, only when the new
            // current index lies in it or directly before its start; otherwise it is cleared.
            boolean currentIsFirstAfterShuffle = newCurrentIndex == (range.start - 1);
            if (!range.contains(newCurrentIndex) && !currentIsFirstAfterShuffle) {
                shuffleOrder.clear();
            } else {
                shuffleOrder.insert(Integer.MAX_VALUE, newCurrentIndex);
            }
        }

        // Upcoming items are collected against the new table and a fresh cache, so the live cache
        // is not touched before the swap.
        ArrayList<PlayerQueueItem> items = collectItems(
                new Range<>(newCurrentIndex, Integer.MAX_VALUE),
                packedIndexTable,
                providers,
                newCache,
                prefetchThreshold);

        replaceQueueState(items, newCurrentIndex, packedIndexTable, providers, newCache);
    }

    /**
     * Reads the fields in writeSettings order. An unreadable UUID becomes a random one, an
     * IntRange that cannot be loaded becomes (-1, -1) and an unreadable key stays null; the values
     * are applied under the lock and announced in a mode callback.
     */
    public final void restoreSettings(ObjectInputStream stream) throws IOException {
        int savedIndex = stream.readInt();
        int savedRepeat = stream.readInt();
        int savedShuffle = stream.readInt();
        UUID uuid;
        try {
            uuid = (UUID) stream.readObject();
        } catch (Exception e) {
            uuid = UUID.randomUUID();
        }
        int savedContinuous = stream.readInt();
        IntRange savedOrder;
        try {
            savedOrder = (IntRange) stream.readObject();
        } catch (ClassNotFoundException e) {
            savedOrder = new IntRange(-1, -1);
        }
        int savedRangeStart = stream.readInt();
        int savedRangeEnd = stream.readInt();
        String savedKey = null;
        try {
            savedKey = (String) stream.readObject();
        } catch (ClassNotFoundException e) {
            // the key stays null when it cannot be read back
        }
        synchronized (this) {
            Objects.toString(uuid);
            Objects.toString(savedOrder);
            currentIndex = savedIndex;
            repeatSetting = savedRepeat;
            shuffleSetting = savedShuffle;
            queueUuid = uuid;
            continuousPlaybackMode = savedContinuous;
            shuffleOrder = savedOrder;
            shuffleRange = new Pair<>(savedRangeStart, savedRangeEnd);
            queueKey = savedKey;

            Integer shuffleMode = getShuffleMode();
            Integer repeatMode = getRepeatMode();
            Integer continuousMode = continuousPlaybackMode;
            PlaybackModeContainer payload = new PlaybackModeContainer();
            payload.setShuffleMode(shuffleMode);
            payload.setRepeatMode(repeatMode);
            payload.setContinuousPlaybackMode(continuousMode);
            eventHandler.obtainMessage(MSG_CALLBACK_ON_MODE_CHANGED, payload).sendToTarget();
        }
    }

    /**
     * Field order here must match restoreSettings exactly, since the stream has no field names.
     */
    public final void writeSettings(ObjectOutputStream stream) throws IOException {
        synchronized (this) {
            Objects.toString(queueUuid);
            Objects.toString(shuffleOrder);
            stream.writeInt(currentIndex);
            stream.writeInt(repeatSetting);
            stream.writeInt(shuffleSetting);
            stream.writeObject(queueUuid);
            stream.writeInt(continuousPlaybackMode);
            stream.writeObject(shuffleOrder);
            stream.writeInt(shuffleRange.first);
            stream.writeInt(shuffleRange.second);
            stream.writeObject(queueKey);
        }
    }

    /**
     * Whether the item at index can start: false for no item, true when the network is available,
     * and otherwise only for a non-empty asset URI that MediaUriUtils treats as a local file.
     */
    public final boolean isAssetAvailable(PlaybackQueueItemProvider provider, int index) {
        String.format("checkAssetAvailability: index = %d", Integer.valueOf(index));
        PlayerMediaItem mediaItem = provider.getItemAtIndex(index);
        if (mediaItem == null) {
            return false;
        }
        if (playerContext.isNetworkAvailable()) {
            return true;
        }
        String assetUri = mediaItem.getAssetUri();
        boolean isLocal = assetUri != null && !assetUri.isEmpty() && MediaUriUtils.isLocalFile(Uri.parse(assetUri));
        mediaItem.getPlaybackStoreId();
        if (!isLocal) {
            playerContext.getClass();
            return false;
        }
        return true;
    }

    @Override
    public final int getNextIndex(int index) {
        synchronized (this) {
            if (getRepeatMode() != REPEAT_ONE) {
                return getRepeatIndex(index);
            }
        }
        return index;
    }

    @Override
    public final SQLiteDatabase getDatabase() {
        return databaseHelper.getWritableDatabase();
    }

    /**
     * Removes one entry unless it is the current one or the current provider disallows editing.
     * Removal before the current entry shifts currentIndex down without touching the upcoming
     * list; removal after it clears that list. The owning provider is reloaded, and storage stop
     * is requested when the slot was in shuffleOrder.
     */
    public final void removeItem(long from) {
        synchronized (this) {
            if (!canEdit()) {
                return;
            }
            final int index = mainQueue.indexOf(from);
            if (index < 0 || index == currentIndex) {
                return;
            }
            mainQueue.removeAt(index);
            itemCache.remove(from);
            if (index > currentIndex) {
                cachedItems = null;
            } else {
                currentIndex--;
            }
            boolean isShuffled = shuffleOrder.remove(index);

            final PlaybackQueueItemProvider provider = providers.get(
                    (int) (from >> 32));

            provider.reload();

            if ((featureFlags & 2) != 0) {
                eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_LOADED).sendToTarget();
            }

            eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_UPDATED, new PlaybackQueueItemRemoved())
                    .sendToTarget();

            workHandler.removeMessages(MSG_HANDLE_START);
            workHandler.obtainMessage(MSG_HANDLE_START).sendToTarget();
            if (isShuffled) {
                workHandler.removeMessages(MSG_HANDLE_STOP);
                workHandler.obtainMessage(MSG_HANDLE_STOP).sendToTarget();
            }
        }
    }

    /**
     * Handles a provider that finished loading. A pending provider is turned into
     * MSG_APPEND_PROVIDER with its original action unless its flag holder is set. A restored
     * provider is crossed off, and the last one completes the restore. A provider in neither list
     * is released.
     */
    public final void onProviderReady(PlaybackQueueItemProvider provider) {
        provider.getClass();

        synchronized (this) {
            Pair<PlaybackQueueItemProvider, Integer> pending = pendingProviders.get(provider.getStartIndex());
            if (pending != null) {
                pendingProviders.remove(provider.getStartIndex());
                // The provider's flag must be a BooleanFlagHolder, or the cast throws.
                BooleanFlagHolder providerFlag = (BooleanFlagHolder) provider.getFlag();
                if (!providerFlag.flag) {
                    workHandler.obtainMessage(MSG_APPEND_PROVIDER,
                            pending.second, 0,
                            pending.first).sendToTarget();
                }
            } else if (removedProviders.contains(provider)) {
                removedProviders.remove(provider);
                removedProviders.size();

                if (removedProviders.isEmpty()) {
                    cachedItems = null;
                    // With all providers back, the restored index is moved to the first playable
                    // entry at or after it.
                    currentIndex = findValidIndex(currentIndex, mainQueue.size);

                    eventHandler.obtainMessage(
                            MSG_CALLBACK_ON_QUEUE_CHANGED, 1, 0).sendToTarget();

                    restoreCondition.open();

                    Integer shuffleMode = getShuffleMode();
                    Integer repeatMode = getRepeatMode();
                    Integer continuousPlaybackMode = this.continuousPlaybackMode;
                    PlaybackModeContainer payload = new PlaybackModeContainer();
                    payload.setShuffleMode(shuffleMode);
                    payload.setRepeatMode(repeatMode);
                    payload.setContinuousPlaybackMode(continuousPlaybackMode);
                    eventHandler.obtainMessage(MSG_CALLBACK_ON_MODE_CHANGED, payload).sendToTarget();
                } else {
                    ArrayList<PlaybackQueueItemProvider> second = removedProviders;
                    for (int i = 0, arrayProvidersSize = second.size(); i < arrayProvidersSize; i++) {
                        Object pendingProvider = second.get(i);
                        pendingProvider.getClass();
                    }
                }
            } else {
                provider.release(true);
            }
        }
    }

    /**
     * Rebuilds the cached item for a provider's changed item if it is queued, and posts an
     * item-changed callback when it is the current entry.
     */
    public final void updateItem(PlaybackQueueItemProvider provider, int index) {
        synchronized (this) {
            // Same packing as the queue: provider id in the upper half, item index in the lower
            // half.
            final long itemKey = (((long) provider.getStartIndex()) << 32) | index & 0xFFFFFFFFL;
            final int queueIndex = mainQueue.indexOf(itemKey);
            if (queueIndex == -1) {
                return;
            }
            final PlayerMediaItem mediaItem = provider.getItemAtIndex(index);
            if (mediaItem == null) {
                return;
            }
            // This two-argument entry replaces the cached one directly, without reading
            // shuffleOrder.
            final PlayerQueueEntry queueEntry = new PlayerQueueEntry(mediaItem, itemKey);
            itemCache.put(itemKey, queueEntry);
            if (queueIndex != getCurrentIndex()) {
                return;
            }

            eventHandler.obtainMessage(MSG_CALLBACK_ON_ITEM_CHANGED, queueEntry).sendToTarget();
        }
    }

    @Override
    public final boolean canEdit() {
        PlaybackQueueItemProvider provider = currentProvider;
        if (provider == null) {
            return false;
        } else {
            return provider.isAutoPlay();
        }
    }

    @Override
    public final String getStoreIdAt(int index) {
        synchronized (this) {
            if (index < 0 || index >= mainQueue.size) {
                return null;
            } else {
                final int providerId = (int) (mainQueue.get(index) >> 32);
                final PlaybackQueueItemProvider provider = providers.get(providerId);
                return provider != null ? provider.getFeatureName() : null;
            }
        }
    }

    @Override
    public final void onPlaybackStarted() {
        workHandler.obtainMessage(MSG_ITEM_AUDIO_QUALITY_CHANGED).sendToTarget();
    }

    /**
     * Removes a provider and all its entries; the caller holds the lock. A provider not registered
     * under its id is left alone. If it was the current provider, the provider of the nearest
     * entry with a different id, forward first, becomes current, or null when none exists.
     */
    public final void removeProvider(PlaybackQueueItemProvider itemProvider) {
        Object str = "null";
        (itemProvider == null ? str : Integer.valueOf(itemProvider.getStartIndex())).toString();
        if (itemProvider != null) {
            itemProvider.toString();
        }

        if (itemProvider == null || providers.get(itemProvider.getStartIndex()) == null) {
            (itemProvider != null ? Integer.valueOf(itemProvider.getStartIndex()) : str).toString();
        } else {
            int i = 0;
            boolean removedShuffled = false;
            while (i < mainQueue.size) {
                long entry = mainQueue.get(i);
                if (((int) (entry >> 32)) == itemProvider.getStartIndex()) {
                    itemCache.remove(entry);
                    mainQueue.removeAt(i);
                    removedShuffled |= shuffleOrder.remove(i);
                    // Stepping back keeps i on the entry that shifted into the removed slot.
                    i--;
                }
                i++;
            }

            providers.toString();
            cachedItems = null;
            // Also dropped from pendingProviders so a later ready report cannot re-append it.
            providers.remove(itemProvider.getStartIndex());
            pendingProviders.remove(itemProvider.getStartIndex());

            (currentProvider != null ? Integer.valueOf(currentProvider.getStartIndex()) : str).toString();
            providers.toString();
            if (currentProvider.getStartIndex() == itemProvider.getStartIndex()) {
                // The boundary search starts from currentIndex in the trimmed queue.
                long lseek = findProviderBoundary(currentIndex, true);
                if (lseek != -1L) {
                    currentProvider.getClass();
                    currentProvider = providers.get((int) (lseek >> 32));
                } else {
                    long rseek = findProviderBoundary(currentIndex, false);
                    if (rseek != -1L) {
                        currentProvider.getClass();
                        currentProvider = providers.get((int) (rseek >> 32));
                    } else {
                        currentProvider.getClass();
                        currentProvider = null;
                    }
                }
            }

            // Released after it is out of every map and list.
            itemProvider.release(true);

            if ((featureFlags & 2) != 0) {
                eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_LOADED).sendToTarget();
            }

            if (removedShuffled) {
                workHandler.removeMessages(MSG_HANDLE_STOP);
                workHandler.obtainMessage(MSG_HANDLE_STOP).sendToTarget();
            }

            workHandler.removeMessages(MSG_HANDLE_START);
            workHandler.obtainMessage(MSG_HANDLE_START).sendToTarget();
        }
    }

    /**
     * A finished provider gets its new items appended; otherwise the quality index is turned into
     * a code and its stale entries are trimmed.
     */
    public final void requestProviderLoad(PlaybackQueueItemProvider provider, int qualityIndex) {
        if (provider.isFinished()) {
            workHandler.obtainMessage(MSG_PROVIDER_LOAD_PROGRESS, provider).sendToTarget();
            return;
        }

        final int qualityCode = AudioQualityCodes.toCode(qualityIndex);

        workHandler.obtainMessage(MSG_ROLLBACK_PENDING_REMOVAL, qualityCode, 0,
                Pair.create(provider, null))
                .sendToTarget();
    }

    /**
     * Gives the provider an id if it has none (-1), records it as pending with its action and
     * attaches it; its ready report later becomes an append. Actions 1, 5 and 6 drop all earlier
     * pending providers and start a new queue UUID.
     */
    public final void loadProvider(final PlaybackQueueItemProvider itemProvider, final int action) {
        itemProvider.getClass();
        Objects.toString(queueUuid);

        if (itemProvider.getStartIndex() == -1) {
            int newStartIndex;

            if ((featureFlags & 128) == 128) {
                newStartIndex = MAX_PROVIDERS;
            } else {
                // Swaps the counter back to 0 at MAX_PENDING so the increment yields 1.
                idCounter.compareAndSet(MAX_PENDING, 0);
                newStartIndex = idCounter.incrementAndGet();
            }

            itemProvider.resetIndex(newStartIndex);
        }

        synchronized (this) {
            if (action == 1 || action == 6 || action == 5) {
                pendingProviders.clear();
                queueUuid = UUID.randomUUID();
            }

            Objects.toString(queueUuid);
            pendingProviders.put(itemProvider.getStartIndex(), Pair.create(itemProvider, action));
        }

        // Attached outside the lock; attach may lead the provider to call back into this class.
        itemProvider.attach(this, playerContext, executor, workHandler, this);
    }

    /**
     * Actions 1, 5 and 6 are accepted; 10 needs a non-empty shuffleOrder; other actions are
     * accepted without a current provider and otherwise left to isInsertionTypeSupported.
     */
    public final boolean isAllowedAction(int action) {
        if (action != 1 && action != 5 && action != 6) {
            if (action == 10) {
                return !shuffleOrder.isEmpty();
            }

            if (currentProvider == null) {
                return true;
            }
            return currentProvider.isInsertionTypeSupported(action);
        }

        return true;
    }

    /**
     * Maps an index into the queue. Example with 5 entries: 7 gives 4 with repeat off and 2 with
     * repeat on; -1 gives 4 with repeat on and 0 with repeat off.
     */
    public final int wrapIndex(int index) {
        synchronized (this) {
            final int size = mainQueue.size;
            if (index >= 0) {
                if (index >= size) {
                    if (getRepeatMode() == REPEAT_NONE) {
                        return size - 1;
                    }
                    return index % size;
                }
                return index;
            }
            if (getRepeatMode() != REPEAT_NONE) {
                return (index + size) % size;
            }
        }
        return 0;
    }

    @Override
    public final void onPlaybackStopped() {
        workHandler.obtainMessage(MSG_MOVE_NEXT).sendToTarget();
    }

    /**
     * Whether a provider's items are inserted in random order: never for a finished or ready
     * provider; yes when its playback offset, or the global shuffle setting if the offset is -1,
     * equals 1; otherwise for actions 1, 5 and 6 when its own shuffle mode is 1.
     */
    public final boolean isShuffledProvider(PlaybackQueueItemProvider provider, int action) {
        if (provider.isFinished()) {
            return false;
        }

        if (provider.isReady()) {
            return false;
        }

        int activeShuffleMode = provider.getPlaybackOffset() != -1 ? provider.getPlaybackOffset() :
                shuffleSetting;
        if (activeShuffleMode == 1) {
            return true;
        }

        return (action == 1 || action == 5 || action == 6) &&
                provider.getShuffleMode() == 1;
    }

    /**
     * The repeat mode is used as the step, so any mode other than REPEAT_NONE wraps.
     */
    public final int getRepeatIndex(int i) {
        int mode = getRepeatMode();
        synchronized (this) {
            return findNextValidIndex(i, mode, mainQueue, providers, itemCache);
        }
    }

    @Override
    public final int getCurrentIndex() {
        synchronized (this) {
            return currentIndex;
        }
    }

    @Override
    public final PlayerQueueItem getItemAtIndex(int index) { // thread safe
        synchronized (this) {
            return loadItem(index, mainQueue, providers, itemCache);
        }
    }

    @Override
    public final int getItemCount() { // thread safe
        synchronized (this) {
            return mainQueue.size;
        }
    }

    @Override
    public final UUID getQueueUUID() {
        return queueUuid;
    }

    @Override
    public final int getRepeatMode() {
        synchronized (this) {
            if (currentProvider == null || !currentProvider.isFinished()) {
                return repeatSetting;
            }
        }
        return REPEAT_NONE;
    }

    @Override
    public final int getRepeatableItemCount() {
        synchronized (this) {
            if (!hasNoLockedProviders()) {
                return 0;
            }
            if (continuousPlaybackMode != 2) {
                return getItemCount();
            }

            if (currentProvider.getIdKind() == 6) {
                return currentProvider.getItemType();
            }

            int count = 0;
            for (int i = mainQueue.size - 1; i >= 0; i--) {
                final int providerId = (int) (mainQueue.get(i) >> 32);
                final PlaybackQueueItemProvider provider = providers.get(providerId);
                if (provider.getIdKind() != 6) {
                    count = mainQueue.size - 1 - i;
                    break;
                }
            }
            return mainQueue.size - count;
        }
    }

    @Override
    public final int getShuffleMode() {
        synchronized (this) {
            if (currentProvider == null || !currentProvider.isFinished()) {
                if (currentIndex >= 0 && currentIndex < mainQueue.size && currentProvider != null) {
                    final int providerId = (int) (mainQueue.get(currentIndex) >> 32);
                    if (providerId == currentProvider.getStartIndex() &&
                            currentProvider.getShuffleMode() != 0) {
                        return currentProvider.getShuffleMode();
                    }
                }
                return shuffleSetting;
            }
        }
        return 0;
    }

    @Override
    public final int getStartIndex() {
        synchronized (this) {
            return findValidIndex(0, mainQueue.size);
        }
    }

    /**
     * Searches backward for a playable index, wrapping to the last entry when repeat is on.
     * Example: index 0 with repeat off gives -1; with repeat on it starts from the last entry.
     * Gives up with -1 after size failures.
     */
    public final int getPreviousIndex(int index) {
        int mode = getRepeatMode();
        synchronized (this) {
            if (index > 0 || mode != REPEAT_NONE) {
                final int size = mainQueue.size;
                int previousIndex = index - 1;
                if (mode != REPEAT_NONE && previousIndex < 0) {
                    previousIndex = size - 1;
                }
                int i = 0;
                PlayerQueueItem item = getItemAtIndex(previousIndex);
                while (!isPlayableItem(item)) {
                    if ((i += 1) >= size) {
                        return -1;
                    }
                    previousIndex -= 1;
                    if (mode != REPEAT_NONE && previousIndex < 0) {
                        previousIndex = size - 1;
                    }
                    if (previousIndex < 0) {
                        return -1;
                    }
                    item = getItemAtIndex(previousIndex);
                }
                return previousIndex;
            }
        }
        return -1;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        boolean applyMix;

        switch (msg.what) {
            case MSG_APPEND_PROVIDER:
                PlaybackQueueItemProvider tmpProvider = (PlaybackQueueItemProvider) msg.obj;
                enqueueProvider(tmpProvider, msg.arg1);
                return true;
            case MSG_REMOVE_ITEM:
                removeItem(MessageLongs.readLong(msg));
                return true;
            case MSG_MOVE_ITEM: {
                final Pair<Long, Integer> params = (Pair<Long, Integer>) msg.obj;
                long from = MessageLongs.readLong(msg);
                long to = params.first;
                moveItem(params.second, from, to);
                return true;
            }
            case MSG_SET_REPEAT:
                applyRepeatMode(msg.arg1);
                return true;
            case MSG_SET_SHUFFLE:
                applyShuffleMode(msg.arg1, msg.arg2 != 0);
                return true;
            case MSG_TOUCH_PROVIDER_AT:
                touchProviderAt(msg.arg1, msg.arg2);
                return true;
            case MSG_ROLLBACK_PENDING_REMOVAL:
                // arg1 is a quality code from requestProviderLoad, used as an index into the table
                // from AudioQualityCodes.codes(4).
                removeProviderItems((Pair) msg.obj, AudioQualityCodes.codes(4)[msg.arg1]);
                return true;
            case MSG_MOVE_NEXT:
                moveToNextItem();
                return true;
            case MSG_RESTORE_QUEUE:
                restorePlaybackQueue();
                return true;
            case MSG_HANDLE_STOP:
                handleStop();
                return true;
            case MSG_HANDLE_START:
                handleStart();
                return true;
            case MSG_DISPATCH_ITEMS: {
                int providerId = msg.arg1;
                List items = (List) msg.obj;
                PlaybackQueueItemProvider provider;
                // The provider is looked up under the lock and called outside it.
                synchronized (this) {
                    provider = providers.get(providerId);
                }
                if (provider != null) {
                    provider.onItemsDispatched(items);
                }
                return true;
            }
            case MSG_CALLBACK_ON_QUEUE_CHANGED:
                for (PlaybackQueueListener listener : listeners) {
                    listener.onQueueChanged(PlaybackQueueController.this);
                }
                return true;
            case MSG_CALLBACK_ON_QUEUE_UPDATED:
                for (PlaybackQueueListener listener : listeners) {
                    listener.onQueueUpdated(
                            PlaybackQueueController.this, (PlaybackQueueUpdate) msg.obj);
                }
                return true;
            case MSG_CALLBACK_ON_ITEM_ADDED:
                for (PlaybackQueueListener listener : listeners) {
                    listener.onItemsAdded((PlaybackQueueItemsAdded) msg.obj);
                }
                return true;
            case MSG_CALLBACK_ON_INDEX_CHANGED:
                for (PlaybackQueueListener listener : listeners) {
                    listener.onIndexChanged(msg.arg1);
                }
                return true;
            case MSG_CALLBACK_ON_POSITION_CHANGED:
                for (PlaybackQueueListener listener : listeners) {
                    listener.onPositionChanged(msg.arg1);
                }
                return true;
            case MSG_CALLBACK_ON_QUEUE_LOADED:
                for (PlaybackQueueListener listener : listeners) {
                    listener.onQueueLoaded(PlaybackQueueController.this);
                }
                return true;
            case MSG_CALLBACK_ON_ITEM_CHANGED:
                for (PlaybackQueueListener listener : listeners) {
                    listener.onItemChanged(PlaybackQueueController.this, (PlayerQueueItem) msg.obj);
                }
                return true;
            case MSG_CALLBACK_ON_PLAYBACK_ERROR: {
                final Pair<PlaybackQueueItemProvider, Exception> t = (Pair<PlaybackQueueItemProvider, Exception>) msg.obj;
                for (PlaybackQueueListener listener : listeners) {
                    listener.onPlaybackError(t.second);
                }
                return true;
            }
            case MSG_CALLBACK_ON_LOAD_ERROR: {
                final Exception e = (Exception) msg.obj;
                for (PlaybackQueueListener listener : listeners) {
                    listener.onLoadError(e);
                }
                return true;
            }
            case MSG_CALLBACK_ON_STATE_CHANGED:
                for (PlaybackQueueListener listener : listeners) {
                    listener.onStateChanged((BooleanFlagHolder) msg.obj);
                }
                return true;
            case MSG_DELETE_ALL_TABLES: {
                SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                writableDatabase.delete("provider_media_item", null, null);
                writableDatabase.delete("media_item", null, null);
                // Provider ids restart from 0 once the stored item tables are gone.
                idCounter.set(0);
                return true;
            }
            case MSG_LOAD_PROVIDER:
                loadProvider((PlaybackQueueItemProvider) msg.obj, msg.arg1);
                return true;
            case MSG_REMOVE_PROVIDER:
                synchronized (this) {
                    removeProvider((PlaybackQueueItemProvider) msg.obj);
                }
                return true;
            case MSG_APPLY_AUTOPLAY:
                applyMix = msg.arg1 != 0;
                updatePlaybackMode(applyMix, false);
                return true;
            case MSG_CALLBACK_ON_MODE_CHANGED: {
                PlaybackModeContainer payload = (PlaybackModeContainer) msg.obj;

                for (PlaybackQueueListener listener : listeners) {
                    listener.onModeChanged(payload);
                }
                return true;
            }
            case MSG_ITEM_AUDIO_QUALITY_CHANGED:
                boolean updateItemMetadata = (featureFlags & 64) != 0;

                if (updateItemMetadata) {
                    eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_LOADED).sendToTarget();
                }

                eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_UPDATED,
                        new PlaybackQueueUpdate(PlaybackQueueUpdate.UpdateType.ITEM_AUDIO_QUALITY_CHANGED)).sendToTarget();
                return true;
            case MSG_PROVIDER_LOAD_PROGRESS:
                appendProviderItems((PlaybackQueueItemProvider) msg.obj);
                return true;
            default:
                return false;
        }
    }

    /**
     * Stores a new repeat mode and announces it; refused when hasNoLockedProviders is false or the
     * mode is unchanged. Storage stop is requested afterwards.
     */
    public final void applyRepeatMode(int repeatMode) {
        synchronized (this) {
            if (!hasNoLockedProviders() || repeatMode == repeatSetting) {
                return;
            }
            repeatSetting = repeatMode;
            if ((featureFlags & 8) != 0) {
                eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_LOADED).sendToTarget();
            }

            Integer repeatMode2 = repeatMode;
            PlaybackModeContainer payload = new PlaybackModeContainer();
            payload.setShuffleMode(null);
            payload.setRepeatMode(repeatMode2);
            payload.setContinuousPlaybackMode((Integer) null);
            eventHandler.obtainMessage(MSG_CALLBACK_ON_MODE_CHANGED, payload).sendToTarget();

            workHandler.removeMessages(MSG_HANDLE_STOP);
            workHandler.obtainMessage(MSG_HANDLE_STOP).sendToTarget();
        }
    }

    /**
     * True when a current provider exists and every provider of id kind other than 6 reports
     * isFinished false; compareAndSet keeps the result false once a finished one is seen.
     */
    public final boolean hasNoLockedProviders() {
        AtomicBoolean noLockedProviders = new AtomicBoolean(currentProvider != null);
        forEachProvider(providers, item -> {
            PlaybackQueueItemProvider itemProvider = (PlaybackQueueItemProvider) item;
            if (itemProvider.getIdKind() != 6) {
                final boolean isFinished = itemProvider.isFinished();
                noLockedProviders.compareAndSet(true, !isFinished);
            }
        });
        return noLockedProviders.get();
    }

    /**
     * Same test as hasNoLockedProviders; applyShuffleMode uses it to decide whether shuffle may
     * change.
     */
    public final boolean hasNonShuffledProviders() {
        AtomicBoolean nonShuffledProviders = new AtomicBoolean(currentProvider != null);
        forEachProvider(providers, item -> {
            PlaybackQueueItemProvider itemProvider = (PlaybackQueueItemProvider) item;
            if (itemProvider.getIdKind() != 6) {
                final boolean isFinished = itemProvider.isFinished();
                nonShuffledProviders.compareAndSet(true, !isFinished);
            }
        });
        return nonShuffledProviders.get();
    }

    /**
     * Clears provider_media_item; if that throws, closes the helper, deletes the database file and
     * opens a new helper.
     */
    public final void resetDatabase() {
        try {
            databaseHelper.getWritableDatabase().
                    delete("provider_media_item", null, null);
        } catch (Exception exception) {
            databaseHelper.close();
            Context context = playerContext.getContext();
            playerContext.getClass();
            context.deleteDatabase(SQLITE_DB_FILENAME);
            databaseHelper = new QueueDatabaseHelper(playerContext);
        }
    }

    /**
     * Keeps the current entry if playable, otherwise advances to the next playable one with wrap,
     * then tells listeners; a -1 result also posts a load error. An empty queue with no current
     * entry is left alone.
     */
    public final void moveToNextItem() {
        synchronized (this) {
            if (currentIndex == -1 && mainQueue.size == 0) {
                return;
            }
            currentIndex = findValidIndex(currentIndex, mainQueue.size);
            cachedItems = null;
        }
        eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_LOADED).sendToTarget();
        eventHandler.obtainMessage(MSG_CALLBACK_ON_QUEUE_UPDATED, new PlaybackQueueUpdate())
                .sendToTarget();

        if (currentIndex == -1) {
            eventHandler.obtainMessage(MSG_CALLBACK_ON_LOAD_ERROR,
                    new PlaybackException5())
                    .sendToTarget();
        }
    }

    /**
     * Reads the stored queue and then the state, and attaches the restored providers on success; a
     * read failure resets to an empty queue. Both paths open restoreCondition. An unreadable
     * directory attaches whatever providers are registered.
     */
    public final void restorePlaybackQueue() {
        QueueStorage storage = this.queueStorage;
        File file = storage.playerContext.getStorageDirectory();
        if (file != null && file.canRead()) {
            try {
                storage.readQueue(file);
                storage.readState(file);
                storage.queueManager.attachProviders();
                return;
            } catch (IOException | ClassNotFoundException e) {
                storage.queueManager.resetState();
                return;
            }
        }
        new FileNotFoundException("Invalid directory for playback queue storage").toString();
        storage.queueManager.attachProviders();
    }

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "PlaybackQueueManager:Executor");
    }

    /**
     * Empties the queue, providers and settings, clears the provider_media_item table and opens
     * restoreCondition.
     */
    public final void resetState() {
        Integer unset = -1;
        synchronized (this) {
            mainQueue = new PackedIndexTable();
            savedQueue = new PackedIndexTable();
            providers = new SparseArray<>();
            idCounter.set(0);
            shuffleOrder = new IntRange(-1, -1);
            shuffleRange = new Pair<>(unset, unset);
            currentIndex = -1;
            repeatSetting = REPEAT_NONE;
            shuffleSetting = 0;
            continuousPlaybackMode = 1;
            resetDatabase();
            restoreCondition.open();
        }
    }

    /**
     * Clears pendingFlag and builds the callback that routes configuration changes to
     * onConfigChanged.
     */
    public final void registerConfigCallback() {
        pendingFlag = false;
        PlaybackMarker6 configuration = this.storeConfiguration;
        kotlin.jvm.functions.Function1 callback = value -> onConfigChanged((Boolean) value);
        ((PlaybackStoreConfigurationImpl) configuration).getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "callback");
    }

    public final void handleStart() {
        // Storage start runs under the controller lock so the queue stays fixed while it is read.
        synchronized (this) {
            queueStorage.onStart();
        }
    }

    public final void handleStop() {
        synchronized (this) {
            queueStorage.onStop();
        }
    }

    @Override
    public final void release() {
        workHandler.removeCallbacksAndMessages(null);
        eventHandler.removeCallbacksAndMessages(null);
        callbackHandler.removeCallbacksAndMessages(null);
        handlerThread.quitSafely();
        synchronized (this) {
            for (int i = 0, providersSize = providers.size(); i < providersSize; i++) {
                final PlaybackQueueItemProvider provider = providers.valueAt(i);
                provider.release(false);
            }
        }
        databaseHelper.close();
        playerContext.removeListener(this);
    }

    @Override
    public final void removeListener(PlaybackQueueListener listener) {
        listeners.remove(listener);
    }

    @Override
    public final void restoreState() {
        restoreCondition.close();
        workHandler.obtainMessage(MSG_RESTORE_QUEUE).sendToTarget();
        restoreCondition.block(2000L);
    }

    @Override
    public final void setCurrentIndex(int index) {
        synchronized (this) {
            int previousIndex = currentIndex;
            if (previousIndex == index || index < 0 || index >= mainQueue.size) {
                return;
            }

            this.currentIndex = index;
            cachedItems = null;

            if (currentProvider != null &&
                    (currentProvider.getIdKind() != 6 || !shuffleOrder.isEmpty())) {
                final int oldShuffleEnd = shuffleOrder.end;
                // The range end is read before insert changes it, so the eviction covers the
                // positions that were affected.
                if (shuffleOrder.insert(previousIndex, currentIndex)) {
                    if (previousIndex >= 0 && previousIndex < mainQueue.size) {
                        itemCache.remove(mainQueue.get(previousIndex));
                    }
                    for (int i = previousIndex + 1; i <= Math
                            .min(oldShuffleEnd, currentIndex); i++) {
                        if (i >= 0 && i < mainQueue.size) {
                            Long.toHexString(mainQueue.get(i));
                            itemCache.remove(mainQueue.get(i));
                        }
                    }
                }
            }

            if (index != -1) {
                final int providerId = (int) (mainQueue.get(index) >> 32);
                PlaybackQueueItemProvider provider = providers.get(providerId);

                if (currentProvider == null || currentProvider.getStartIndex() !=
                        provider.getStartIndex()) {
                    PlaybackQueueItemProvider oldProvider = currentProvider;
                    (oldProvider == null ? "null" : Integer.valueOf(oldProvider.getStartIndex())).toString();

                    provider.getClass();
                    currentProvider = provider;
                }
            }

            if (currentProvider != null && currentProvider.isFinished()) {
                currentProvider.setCurrentIndex(currentIndex);
            }

            workHandler.removeMessages(MSG_HANDLE_STOP);
            workHandler.obtainMessage(MSG_HANDLE_STOP).sendToTarget();
        }
    }

    @Override
    public final void setItemsMaxCount(int count) {

    }

    // The providers report to the controller under these names.
    public final void onProviderLoaded(PlaybackQueueItemProvider provider) {
        // Ready reports go through onProviderReady.
        onProviderReady(provider);
    }

    public final void onProviderStateChanged(PlaybackQueueItemProvider provider, int state) {
        // The state value is passed as the quality index.
        requestProviderLoad(provider, state);
    }

    public final void onProviderItemsChanged(PlaybackQueueItemProvider provider, int index) {
        // Item changes rebuild the cached item through updateItem.
        updateItem(provider, index);
    }

    // PlaybackQueueManager's other names for the reads above.
    @Override
    public final int getNextIndex() {
        return getNextIndex(getCurrentIndex());
    }

    @Override
    public final int findPositionById(long id) {
        return findIndexForKey(id);
    }

    @Override
    public final int findIndexById(long id) {
        return indexOfEntry(id);
    }

    @Override
    public final String getItemKeyAtIndex(int index) {
        return getStoreIdAt(index);
    }

    @Override
    public final List getItems() {
        return getUpcomingItems();
    }

    @Override
    public final boolean hasItemAt(int index) {
        // Same range and playability check as isPlayableAt.
        return isPlayableAt(index);
    }

    @Override
    public final long getItemIdAtIndex(int index) {
        return getKeyAt(index);
    }

    /** The provider id of the entry at index (its high 32 bits), or -1 when there is none. */
    @Override
    public final int getProviderIdAtIndex(int index) {
        long key = getKeyAt(index);
        return key == -1L ? -1 : (int) (key >> 32);
    }
}
