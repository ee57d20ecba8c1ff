/*
 * Carries every field QueueNavigator needs to resume: the context size, album starts, scope,
 * shuffle and repeat modes, shuffle seed and anchor, cursor, history with its index, and the
 * up-next list. snapshot fills it with list copies, and restore reads it back, validating it
 * against the restored ids. equals, hashCode and toString cover all thirteen fields, and copy or
 * copyDefault derive variants with some fields replaced.
 */
package app.playback;

import java.util.List;

/** Persistable state of a QueueNavigator; restore requires version 1 and a matching context size. */
public final class QueueSnapshot {
    /**
     * restore accepts only 1, and the mask constructor supplies 1 when bit 1 is set.
     */
    private final int version;
    /**
     * Size of the id list when the snapshot was taken; restore rejects a list of a different size.
     */
    private final int contextSize;
    /**
     * Null when there was no album context; restore revalidates it against the restored ids.
     */
    private final List<Integer> albumStarts;
    /**
     * restore keeps ALBUM only when the album starts pass validation.
     */
    private final PlaybackScope positionScope;
    private final BrowseMode shuffleMode;
    private final RepeatMode repeatMode;
    /**
     * seed, anchor and anchorFront are the inputs buildOrder uses to regenerate the shuffle order
     * on restore.
     */
    private final long seed;
    private final int anchor;
    private final boolean anchorFront;
    /**
     * Slot in the regenerated order; restore clamps it to between -1 and the last slot.
     */
    private final int cursor;
    /**
     * restore keeps the last 200 entries and sets any out-of-range index or cursor to -1.
     */
    private final List<HistoryEntry> history;
    /**
     * Clamped into the restored history's bounds, or -1 when the history is empty.
     */
    private final int historyIdx;
    /**
     * Copied back into the navigator's queue as it is.
     */
    private final List<String> upNext;

    public QueueSnapshot(int version, int contextSize, List<Integer> albumStarts, PlaybackScope positionScope,
            BrowseMode shuffle, RepeatMode repeat, long seed, int anchor, boolean anchorFront, int cursor,
            List<HistoryEntry> history, int historyIdx, List<String> upNext) {
        this.version = version;
        this.contextSize = contextSize;
        this.albumStarts = albumStarts;
        this.positionScope = positionScope;
        this.shuffleMode = shuffle;
        this.repeatMode = repeat;
        this.seed = seed;
        this.anchor = anchor;
        this.anchorFront = anchorFront;
        this.cursor = cursor;
        this.history = history;
        this.historyIdx = historyIdx;
        this.upNext = upNext;
    }

    /**
     * Only bit 1 of mask is read, and it sets version to 1; snapshot relies on this by passing 0
     * with mask 1.
     */
    public QueueSnapshot(int version, int contextSize, List albumStarts, PlaybackScope positionScope,
            BrowseMode shuffle, RepeatMode repeat, long seed, int anchor, boolean anchorFront, int cursor,
            List history, int historyIdx, List upNext, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 1 : version, contextSize, albumStarts, positionScope, shuffle, repeat, seed, anchor,
                anchorFront, cursor, history, historyIdx, upNext);
    }

    /**
     * Each bit from 1 to 0x1000, in parameter order, keeps the snapshot's own value instead of the
     * argument. For example, mask 0x1DFF keeps everything except cursor, which is taken from the
     * argument.
     */
    public static QueueSnapshot copyDefault(QueueSnapshot snapshot, int version, int contextSize, List albumStarts,
            PlaybackScope positionScope, BrowseMode shuffle, RepeatMode repeat, long seed, int anchor,
            boolean anchorFront, int cursor, List history, int historyIdx, List upNext, int mask, Object marker) {
        return snapshot.copy((mask & 1) != 0 ? snapshot.version : version,
                (mask & 2) != 0 ? snapshot.contextSize : contextSize,
                (mask & 4) != 0 ? snapshot.albumStarts : albumStarts,
                (mask & 8) != 0 ? snapshot.positionScope : positionScope,
                (mask & 0x10) != 0 ? snapshot.shuffleMode : shuffle,
                (mask & 0x20) != 0 ? snapshot.repeatMode : repeat,
                (mask & 0x40) != 0 ? snapshot.seed : seed,
                (mask & 0x80) != 0 ? snapshot.anchor : anchor,
                (mask & 0x100) != 0 ? snapshot.anchorFront : anchorFront,
                (mask & 0x200) != 0 ? snapshot.cursor : cursor,
                (mask & 0x400) != 0 ? snapshot.history : history,
                (mask & 0x800) != 0 ? snapshot.historyIdx : historyIdx,
                (mask & 0x1000) != 0 ? snapshot.upNext : upNext);
    }

    /**
     * The lists are passed by reference, so the new snapshot shares them with the caller.
     */
    public final QueueSnapshot copy(int version, int contextSize, List<Integer> albumStarts,
            PlaybackScope positionScope, BrowseMode shuffle, RepeatMode repeat, long seed, int anchor,
            boolean anchorFront, int cursor, List<HistoryEntry> history, int historyIdx, List<String> upNext) {
        return new QueueSnapshot(version, contextSize, albumStarts, positionScope, shuffle, repeat, seed, anchor,
                anchorFront, cursor, history, historyIdx, upNext);
    }

    public final List<Integer> getAlbumStarts() {
        return albumStarts;
    }

    public final int getAnchor() {
        return anchor;
    }

    public final boolean getAnchorFront() {
        return anchorFront;
    }

    /**
     * Compares all thirteen fields. albumStarts may be null on either side, and history equality
     * rests on HistoryEntry's own equals.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QueueSnapshot)) {
            return false;
        }
        QueueSnapshot snapshot = (QueueSnapshot) other;
        if (version != snapshot.version) {
            return false;
        }
        if (contextSize != snapshot.contextSize) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(albumStarts, snapshot.albumStarts)) {
            return false;
        }
        if (positionScope != snapshot.positionScope) {
            return false;
        }
        if (shuffleMode != snapshot.shuffleMode) {
            return false;
        }
        if (repeatMode != snapshot.repeatMode) {
            return false;
        }
        if (seed != snapshot.seed) {
            return false;
        }
        if (anchor != snapshot.anchor) {
            return false;
        }
        if (anchorFront != snapshot.anchorFront) {
            return false;
        }
        if (cursor != snapshot.cursor) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(history, snapshot.history)) {
            return false;
        }
        if (historyIdx != snapshot.historyIdx) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(upNext, snapshot.upNext)) {
            return false;
        }
        return true;
    }

    public final int getContextSize() {
        return contextSize;
    }

    public final int getCursor() {
        return cursor;
    }

    public final List<HistoryEntry> getHistory() {
        return history;
    }

    @Override
    public int hashCode() {
        // Combines the same fields in the same order with multiplier 31, counting a null
        // albumStarts as 0, so snapshots that are equal under equals hash the same.
        int result = (Integer.hashCode(version) * 31 + Integer.hashCode(contextSize)) * 31;
        List<Integer> albumStarts = this.albumStarts;
        return ((((((((((result + (albumStarts == null ? 0 : albumStarts.hashCode())) * 31 + positionScope.hashCode())
                * 31 + shuffleMode.hashCode()) * 31 + repeatMode.hashCode()) * 31 + Long.hashCode(seed)) * 31
                + Integer.hashCode(anchor)) * 31 + Boolean.hashCode(anchorFront)) * 31 + Integer.hashCode(cursor))
                * 31 + history.hashCode()) * 31 + Integer.hashCode(historyIdx)) * 31 + upNext.hashCode();
    }

    public final int getHistoryIdx() {
        return historyIdx;
    }

    public final PlaybackScope getPositionScope() {
        return positionScope;
    }

    public final RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public final long getSeed() {
        return seed;
    }

    public final BrowseMode getShuffleMode() {
        return shuffleMode;
    }

    public final List<String> getUpNext() {
        return upNext;
    }

    public final int getVersion() {
        return version;
    }

    /**
     * Labels the mode fields shuffle= and repeat=, not by their field names.
     */
    @Override
    public String toString() {
        int version = this.version;
        int contextSize = this.contextSize;
        List<Integer> albumStarts = this.albumStarts;
        PlaybackScope positionScope = this.positionScope;
        BrowseMode shuffleMode = this.shuffleMode;
        RepeatMode repeatMode = this.repeatMode;
        long seed = this.seed;
        int anchor = this.anchor;
        boolean anchorFront = this.anchorFront;
        int cursor = this.cursor;
        List<HistoryEntry> history = this.history;
        int historyIdx = this.historyIdx;
        List<String> upNext = this.upNext;
        return "QueueSnapshot(version=" + version + ", contextSize=" + contextSize + ", albumStarts=" + albumStarts
                + ", positionScope=" + positionScope + ", shuffle=" + shuffleMode + ", repeat=" + repeatMode
                + ", seed=" + seed + ", anchor=" + anchor + ", anchorFront=" + anchorFront + ", cursor=" + cursor
                + ", history=" + history + ", historyIdx=" + historyIdx + ", upNext=" + upNext + ")";
    }
}
