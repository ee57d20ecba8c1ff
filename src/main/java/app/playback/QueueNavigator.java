/*
 * Decides which track id plays next over a context id list, which can be shuffled, plus a user
 * up-next queue and a capped history. next, moveBy, skipTo and previous move through forward
 * history first, then up-next, then the context order; peekIds previews the same sequence without
 * changing state. order (null means identity), its lazily built inverse, the cursor and history
 * with historyIdx are shared by all moves, and load or restore must run first to supply ids.
 * snapshot and restore carry this state through a QueueSnapshot.
 */
package app.playback;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class QueueNavigator {
    public static final Companion Companion = new Companion();
    /**
     * pushHistory trims the oldest entries beyond this count, and restore keeps only this many of
     * the latest saved entries.
     */
    private static final int HISTORY_CAP = 200;

    /** Source id list in context order; source indices refer to it. */
    private List<String> ids = kotlin.collections.CollectionsKt.emptyList();

    /** Album start offsets validated against ids.size(); null = no album context. */
    private int[] albumStarts;

    /** Scope of the current context; ALBUM only while valid album starts exist. */
    private PlaybackScope scope = PlaybackScope.CONTEXT;

    /**
     * Selects how buildOrder shuffles: OFF leaves order null.
     */
    private BrowseMode shuffleMode = BrowseMode.OFF;

    /**
     * ALL lets advanceIndex wrap, and ONE makes next repeat the current id unless it is forced.
     */
    private RepeatMode repeatMode = RepeatMode.OFF;

    /**
     * Seed handed to ShuffleOrder when the order is rebuilt; a repeat-all wrap in shuffle replaces
     * it.
     */
    private long seed;

    /**
     * Source index passed to ShuffleOrder with the seed; resetOrder sets it to -1 while shuffle is
     * off.
     */
    private int anchor = -1;

    /**
     * Passed to ShuffleOrder along with the anchor, and saved in snapshots so restore can rebuild
     * the same inputs.
     */
    private boolean anchorFront = true;

    /** Shuffled order of source indices; null = identity (shuffle off). */
    private int[] order;

    /** Position within the active order of the current track; -1 before the first advance. */
    private int cursor = -1;

    /** Played timeline; historyIdx points at the current entry, forward mutations cut the tail. */
    private final ArrayList<HistoryEntry> history = new ArrayList<>();
    private int historyIdx = -1;

    /** User queue, played before the context continues. */
    private final ArrayList<String> upNext = new ArrayList<>();

    /** Lazily built inverse of order: source index -> order position. */
    private int[] inverseOrder;

    /** Active order slot -> source index. */
    private final int toSourceIndex(int pos) {
        int[] order = this.order;
        if (order != null) {
            return order[pos];
        }
        return pos;
    }

    /**
     * Returns the order slot offset+1 places after the cursor, or -1 past the end. Only an
     * unshuffled order wraps under repeat-all: with 5 ids, cursor 3 and offset 2, pos 6 becomes 1.
     * A shuffled order returns -1 there, so previews stop at its end.
     */
    private final int nextIndexAfter(int offset) {
        int size = orderSize();
        if (size == 0) {
            return -1;
        }
        int pos = cursor + 1 + offset;
        if (pos < size) {
            return pos;
        }
        if (repeatMode == RepeatMode.ALL && this.order == null) {
            return pos % size;
        }
        return -1;
    }

    /** Id at the given offset ahead: forward history first, then up-next, then the context. */
    private final String peekId(int offset) {
        int forward = forwardHistorySize();
        if (offset < forward) {
            return history.get(historyIdx + 1 + offset).getId();
        }
        // With 1 forward history entry and 2 queued ids, offset 0 reads history, offsets 1 and 2
        // read up-next, and offset 3 becomes context offset 0.
        int queued = offset - forward;
        if (queued < upNext.size()) {
            return upNext.get(queued);
        }
        int pos = nextIndexAfter(queued - upNext.size());
        if (pos < 0) {
            return null;
        }
        return ids.get(toSourceIndex(pos));
    }

    /** Accepts only strictly increasing starts beginning at 0 and below n. */
    private final int[] validateAlbumStarts(int[] starts, int n) {
        // A null or empty array, or one whose first start is not 0, yields null, which callers
        // treat as no album context. For example, [0,3,7] with n=10 passes, while [0,3,3] fails.
        if (starts != null && starts.length != 0 && starts[0] == 0) {
            int length = starts.length;
            for (int idx = 1; idx < length; idx++) {
                int start = starts[idx];
                if (start <= starts[idx - 1] || start >= n) {
                    return null;
                }
            }
            return starts;
        }
        return null;
    }

    /**
     * Moves the cursor one slot forward and returns its source index, or -1 at the end unless
     * repeat is ALL, in which case it wraps to slot 0. In shuffle, the wrap first rebuilds the
     * order with nextRandomLong(seed), anchored on the current entry's cursor with front false, so
     * resetOrder leaves cursor at -1 until it is set to 0 below.
     */
    private final int advanceIndex() {
        int size = orderSize();
        if (size == 0) {
            return -1;
        }
        int pos = cursor + 1;
        if (pos >= size) {
            if (repeatMode != RepeatMode.ALL) {
                return -1;
            }
            int[] order = this.order;
            pos = 0;
            if (order != null) {
                // Wrapping a shuffled order reshuffles with a derived seed.
                HistoryEntry current = (HistoryEntry) kotlin.collections.CollectionsKt.getOrNull(history, historyIdx);
                resetOrder(current != null ? current.getCursor() : -1, false, ShuffleOrder.INSTANCE.nextRandomLong(seed));
            }
        }
        cursor = pos;
        return toSourceIndex(pos);
    }

    /**
     * Rebuilds order from shuffleMode and drops the inverse cache so that toOrderPos recomputes
     * it. SONGS shuffles single indices; ALBUMS uses album starts when they are present and
     * otherwise falls back to the song shuffle.
     */
    private final void buildOrder() {
        int[] newOrder = null;
        inverseOrder = null;
        int size = ids.size();
        int[] starts = this.albumStarts;
        BrowseMode mode = this.shuffleMode;
        switch (mode) {
            case OFF:
                break;
            case SONGS:
                newOrder = ShuffleOrder.INSTANCE.shuffledIndices(size, seed, anchor, anchorFront);
                break;
            case ALBUMS:
                newOrder = starts == null ? ShuffleOrder.INSTANCE.shuffledIndices(size, seed, anchor, anchorFront)
                        : ShuffleOrder.INSTANCE.expandShuffledOrder(size, starts, seed, anchor, anchorFront);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        order = newOrder;
    }

    /**
     * Returns -1 while the cursor is outside the order, for example at -1 before the first
     * advance.
     */
    private final int currentSourceIndex() {
        int size = orderSize();
        int cursor = this.cursor;
        if (cursor >= 0 && cursor < size) {
            return toSourceIndex(cursor);
        }
        return -1;
    }

    /**
     * Counts the entries after historyIdx that next and moveBy replay before taking anything new;
     * history size 5 with historyIdx 2 gives 2.
     */
    private final int forwardHistorySize() {
        if (historyIdx < 0) {
            return 0;
        }
        return history.size() - 1 - historyIdx;
    }

    private final int orderSize() {
        int[] order = this.order;
        if (order != null) {
            return order.length;
        }
        return ids.size();
    }

    /**
     * Each set bit substitutes a default: 2 means no album starts, 4 means anchor -1, 8 means
     * CONTEXT scope and 0x10 keeps the navigator's current seed. ids always come from the
     * argument.
     */
    public static void loadDefault(QueueNavigator navigator, List ids, int[] albumStarts, int anchor,
            PlaybackScope scope, long seed, int mask, Object marker) {
        navigator.load(ids, (mask & 2) != 0 ? null : albumStarts, (mask & 4) != 0 ? -1 : anchor,
                (mask & 8) != 0 ? PlaybackScope.CONTEXT : scope, (mask & 0x10) != 0 ? navigator.seed : seed);
    }

    /**
     * Bit 1 in mask sets force to false.
     */
    public static String nextDefault(QueueNavigator navigator, boolean force, int mask, Object marker) {
        return navigator.next((mask & 1) != 0 ? false : force);
    }

    /** Source index -> position within the active order (identity when not shuffled). */
    private final int toOrderPos(int sourceIndex) {
        if (sourceIndex >= 0 && sourceIndex < ids.size()) {
            int[] order = this.order;
            if (order == null) {
                return sourceIndex;
            }
            int[] inverse = this.inverseOrder;
            // Built once per order; any slot the loop does not write stays -1, so toOrderPos
            // returns -1 for it.
            if (inverse == null) {
                int size = ids.size();
                inverse = new int[size];
                int pos = 0;
                for (int idx = 0; idx < size; idx++) {
                    inverse[idx] = -1;
                }
                int length = order.length;
                for (; pos < length; pos++) {
                    inverse[order[pos]] = pos;
                }
                this.inverseOrder = inverse;
            }
            return inverse[sourceIndex];
        }
        return -1;
    }

    /**
     * Appending after stepping back first discards the forward tail, so the new entry replaces
     * those entries. For example, size 5 with historyIdx 1 clears entries 2 to 4 and adds at 2.
     * The cap then trims from the front, and historyIdx lands on the new last entry.
     */
    private final void pushHistory(HistoryEntry entry) {
        if (historyIdx < history.size() - 1) {
            history.subList(historyIdx + 1, history.size()).clear();
        }
        history.add(entry);
        if (history.size() > HISTORY_CAP) {
            history.subList(0, history.size() - HISTORY_CAP).clear();
        }
        historyIdx = history.size() - 1;
    }

    /**
     * The cursor lands on the first index's order slot only when front is true or the order is
     * identity; otherwise it is -1, so the next advance starts at slot 0.
     */
    private final void resetOrder(int firstSourceIndex, boolean front, long newSeed) {
        seed = newSeed;
        anchor = shuffleMode == BrowseMode.OFF ? -1 : firstSourceIndex;
        anchorFront = front;
        buildOrder();
        cursor = firstSourceIndex >= 0 && (front || this.order == null) ? toOrderPos(firstSourceIndex) : -1;
    }

    /** Jump to a source index; tapping the current track returns it unchanged. */
    public final String skipTo(int index) {
        if (index >= 0 && index < ids.size()) {
            if (getCurrentIndex() == index) {
                return getCurrentId();
            }
            // Both the entry's index and its cursor record the source index, and toOrderPos places
            // the cursor so that later advances continue from this track in the active order.
            pushHistory(new HistoryEntry(ids.get(index), index, index));
            cursor = toOrderPos(index);
            return ids.get(index);
        }
        return null;
    }

    public final void setRepeatMode(RepeatMode mode) {
        repeatMode = mode;
    }

    /** Entering shuffle uses newSeed; leaving it keeps the current track as position. */
    public final void setShuffleMode(BrowseMode mode, long newSeed) {
        BrowseMode previous = this.shuffleMode;
        this.shuffleMode = mode;
        BrowseMode off = BrowseMode.OFF;
        if (mode == off) {
            if (previous != off) {
                // Turning shuffle off rebuilds with the old seed, which leaves order null and the
                // cursor on the current source index. Any non-OFF mode, even the same one again,
                // reshuffles with newSeed anchored on the current track.
                resetOrder(currentSourceIndex(), true, seed);
            }
            return;
        }
        resetOrder(currentSourceIndex(), true, newSeed);
    }

    /**
     * A negative delta steps back through history only and returns null if that would pass the
     * first entry. A non-negative delta counts ahead the way peekId does, so delta 0 is the very
     * next track. Jumping into up-next drops the queued ids up to and including the chosen one,
     * and jumping into the context clears up-next entirely.
     */
    public final String moveBy(int delta) {
        if (delta < 0) {
            int historyIdx = this.historyIdx;
            int target = delta + historyIdx;
            if (target >= 0 && historyIdx >= 0) {
                this.historyIdx = target;
                cursor = toOrderPos(history.get(target).getCursor());
                return getCurrentId();
            }
            return null;
        }
        int forward = forwardHistorySize();
        if (delta < forward) {
            int target = this.historyIdx += delta + 1;
            cursor = toOrderPos(history.get(target).getCursor());
            return getCurrentId();
        }
        int queued = delta - forward;
        if (queued < upNext.size()) {
            String id = upNext.get(queued);
            queued++;
            upNext.subList(0, queued).clear();
            // Up-next entries carry index -1 and the current context slot's source index as their
            // cursor, so the context resumes where it was.
            pushHistory(new HistoryEntry(id, -1, currentSourceIndex()));
            return id;
        }
        int pos = nextIndexAfter(queued - upNext.size());
        if (pos < 0) {
            return null;
        }
        upNext.clear();
        cursor = pos;
        int sourceIndex = toSourceIndex(pos);
        pushHistory(new HistoryEntry(ids.get(sourceIndex), sourceIndex, sourceIndex));
        return ids.get(sourceIndex);
    }

    public final QueueSnapshot snapshot() {
        int[] starts;
        // Takes list copies of albumStarts, history and up-next so that later navigation does not
        // alter the snapshot. The version argument 0 is replaced by 1 through mask bit 1.
        return new QueueSnapshot(0, ids.size(), (starts = this.albumStarts) != null ? kotlin.collections.ArraysKt.toList(starts) : null, scope,
                shuffleMode, repeatMode, seed, anchor, anchorFront, cursor, kotlin.collections.CollectionsKt.toList(history), historyIdx,
                kotlin.collections.CollectionsKt.toList(upNext), 1, null);
    }

    /**
     * Collects up to count ids starting offset places ahead and stops at the first null from
     * peekId. The capacity hint is capped at 64, but count itself is not.
     */
    public final List<String> peekIds(int offset, int count) {
        ArrayList<String> result = new ArrayList<>(Math.min(count, 64));
        while (result.size() < count) {
            int nextOffset = offset + 1;
            String id = peekId(offset);
            if (id == null) {
                break;
            }
            result.add(id);
            offset = nextOffset;
        }
        return result;
    }

    public final void clearUpNext() {
        upNext.clear();
    }

    public final void addUpNext(List<String> newIds, boolean toFront) {
        if (newIds.isEmpty()) {
            return;
        }
        if (toFront) {
            // Inserts the whole list, in its own order, ahead of the ids already queued.
            upNext.addAll(0, newIds);
            return;
        }
        upNext.addAll(newIds);
    }

    /** Current id, or null when nothing is playing. */
    public final String getCurrentId() {
        HistoryEntry entry = (HistoryEntry) kotlin.collections.CollectionsKt.getOrNull(history, historyIdx);
        if (entry != null) {
            return entry.getId();
        }
        return null;
    }

    /** Source index of the current track, or -1. */
    public final int getCurrentIndex() {
        // Up-next entries store -1 here, so a queued track reports -1.
        HistoryEntry entry = (HistoryEntry) kotlin.collections.CollectionsKt.getOrNull(history, historyIdx);
        if (entry != null) {
            return entry.getIndex();
        }
        return -1;
    }

    public final boolean hasIds() {
        return !ids.isEmpty();
    }

    public final RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public final BrowseMode getShuffleMode() {
        return shuffleMode;
    }

    public final int getUpNextSize() {
        return upNext.size();
    }

    /**
     * Returns null for an index outside ids.
     */
    public final String getIdAt(int index) {
        return (String) kotlin.collections.CollectionsKt.getOrNull(ids, index);
    }

    /** Replaces the whole context; the anchor (if valid) becomes the current track. */
    public final void load(List<String> ids, int[] albumStarts, int anchor, PlaybackScope scope, long seed) {
        this.ids = ids;
        int[] starts = this.albumStarts = validateAlbumStarts(albumStarts, ids.size());
        this.scope = scope != PlaybackScope.ALBUM || starts == null ? PlaybackScope.CONTEXT : scope;
        upNext.clear();
        history.clear();
        historyIdx = -1;
        // An out-of-range anchor loads with no current track, and the first next then starts at
        // slot 0 of the order.
        if (anchor < 0 || anchor >= ids.size()) {
            anchor = -1;
        }
        resetOrder(anchor, true, seed);
        if (anchor >= 0) {
            pushHistory(new HistoryEntry(ids.get(anchor), anchor, anchor));
        }
    }

    /**
     * Removes the id and reinserts it at to, both checked against the current size; for example,
     * [a,b,c] with from 0 and to 2 gives [b,c,a].
     */
    public final boolean moveUpNext(int from, int to) {
        if (from >= 0 && from < upNext.size() && to >= 0 && to < upNext.size()) {
            upNext.add(to, upNext.remove(from));
            return true;
        }
        return false;
    }

    /**
     * Replays forward history first, then honours repeat-one unless force is set, then takes the
     * head of up-next, and finally advances the context; it returns null at the end when repeat is
     * not ALL.
     */
    public final String next(boolean force) {
        if (historyIdx < history.size() - 1) {
            int target = ++historyIdx;
            cursor = toOrderPos(history.get(target).getCursor());
            return getCurrentId();
        }
        String current = getCurrentId();
        if (repeatMode == RepeatMode.ONE && current != null && !force) {
            return current;
        }
        if (!upNext.isEmpty()) {
            String id = upNext.remove(0);
            pushHistory(new HistoryEntry(id, -1, currentSourceIndex()));
            return id;
        }
        int sourceIndex = advanceIndex();
        if (sourceIndex < 0) {
            return null;
        }
        pushHistory(new HistoryEntry(ids.get(sourceIndex), sourceIndex, sourceIndex));
        return ids.get(sourceIndex);
    }

    /** Position/length inside the current album (album scope) or the active order, else null. */
    public final ContextRange getContextRange() {
        int current = getCurrentIndex();
        if (current < 0) {
            return null;
        }
        int[] starts = this.albumStarts;
        if (scope == PlaybackScope.ALBUM && starts != null) {
            int album = ShuffleOrder.INSTANCE.findStartIndex(starts, current);
            int nextAlbum = album + 1;
            // If findStartIndex yields album 2 for current 8 with starts [0,3,7] and 10 ids, start
            // is 7 and end is 10, giving position 2 of 3.
            int end = nextAlbum < starts.length ? starts[nextAlbum] : ids.size();
            int start;
            return new ContextRange(current - (start = starts[album]) + 1, end - start);
        }
        int pos = toOrderPos(current);
        if (pos < 0) {
            return null;
        }
        // The position is 1-based: slot 4 of an order of 10 gives (5, 10).
        return new ContextRange(++pos, orderSize());
    }

    public final PrevResult previous(long posMs) {
        // Past 2 s into the track, previous restarts the current one.
        if (posMs > 2000L && getCurrentId() != null) {
            return new PrevResult(getCurrentId(), true);
        }
        // Otherwise it steps back one history entry. At the first entry with shuffle off, it
        // prepends the preceding context track (index minus one, using the cursor for up-next
        // entries) so that previous can walk before where playback began. At index 0, in shuffle,
        // or with empty history, it leaves the position unchanged.
        int historyIdx = this.historyIdx;
        if (historyIdx > 0) {
            historyIdx--;
            this.historyIdx = historyIdx;
            cursor = toOrderPos(history.get(historyIdx).getCursor());
            return new PrevResult(getCurrentId(), false);
        }
        HistoryEntry entry = (HistoryEntry) kotlin.collections.CollectionsKt.getOrNull(history, historyIdx);
        if (entry != null && shuffleMode == BrowseMode.OFF) {
            int index;
            if (entry.getIndex() >= 0) {
                index = entry.getIndex();
            } else {
                index = entry.getCursor();
            }
            if (index > 0) {
                int previousIndex = index - 1;
                history.add(0, new HistoryEntry(ids.get(previousIndex), previousIndex, previousIndex));
                this.historyIdx = 0;
                cursor = toOrderPos(previousIndex);
            }
        }
        return new PrevResult(getCurrentId(), false);
    }

    public final boolean removeUpNext(int index) {
        if (index >= 0 && index < upNext.size()) {
            upNext.remove(index);
            return true;
        }
        return false;
    }

    /** Restores a snapshot of version 1 whose context size matches; returns false otherwise. */
    public final boolean restore(QueueSnapshot s, List<String> restoredIds) {
        if (s.getVersion() == 1 && s.getContextSize() == restoredIds.size()) {
            ids = restoredIds;
            List<Integer> starts = s.getAlbumStarts();
            albumStarts = validateAlbumStarts(starts != null ? kotlin.collections.CollectionsKt.toIntArray(starts) : null, ids.size());
            this.scope = s.getPositionScope() == PlaybackScope.ALBUM && albumStarts != null ? s.getPositionScope()
                    : PlaybackScope.CONTEXT;
            shuffleMode = s.getShuffleMode();
            repeatMode = s.getRepeatMode();
            seed = s.getSeed();
            this.anchor = s.getAnchor();
            anchorFront = s.getAnchorFront();
            // The order is regenerated from the saved mode, seed and anchor rather than stored, so
            // ShuffleOrder must accept those same inputs again.
            buildOrder();
            int savedCursor = s.getCursor();
            int last = orderSize() - 1;
            // A saved cursor of 12 with an order of size 10 becomes 9.
            cursor = kotlin.ranges.RangesKt.coerceIn(savedCursor, -1, last);
            this.history.clear();
            // Saved ids are kept, but an index or cursor outside the restored ids becomes -1.
            for (HistoryEntry entry : (List<HistoryEntry>) kotlin.collections.CollectionsKt.takeLast(s.getHistory(), HISTORY_CAP)) {
                int size = ids.size();
                int index = entry.getIndex();
                boolean indexValid = index >= 0 && index < size;
                String id = entry.getId();
                int keptIndex = indexValid ? entry.getIndex() : -1;
                int cursorSize = ids.size();
                int cursorIndex = entry.getCursor();
                int keptCursor = cursorIndex >= 0 && cursorIndex < cursorSize ? entry.getCursor() : -1;
                this.history.add(new HistoryEntry(id, keptIndex, keptCursor));
            }
            historyIdx = !this.history.isEmpty() ? kotlin.ranges.RangesKt.coerceIn(s.getHistoryIdx(), 0, this.history.size() - 1) : -1;
            upNext.clear();
            upNext.addAll(s.getUpNext());
            return true;
        }
        return false;
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
