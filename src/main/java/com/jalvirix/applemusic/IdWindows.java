/*
 * Validates numeric track ids and cuts a bounded window out of an id list. window clamps the start
 * index into the list and returns at most windowLen ids from that index as a Window2, which can
 * then say whether a list index falls inside it.
 */
package com.jalvirix.applemusic;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import kotlin.text.StringsKt;

/**
 * Bounded track-id window math.
 */
public final class IdWindows {

    public static final IdWindows instance = new IdWindows();

    private IdWindows() {
    }

    // Switch for id-window hydration.
    public final boolean isEnabled() {
        // Always enabled; AppleMusicRuntime passes this value to each player it creates.
        return true;
    }

    /** Accepts positive decimal ids of up to 19 digits; without tether64 they must also fit in 32 bits. */
    public final boolean isValidId(String id, boolean tether64) {
        if (id == null || id.length() == 0 || id.length() > 19) {
            return false;
        }
        for (int i = 0; i < id.length(); i++) {
            char c = id.charAt(i);
            // Only '0' through '9' pass, since ':' is the character right after '9'; signs, spaces
            // and other characters are rejected.
            if (c < '0' || c >= ':') {
                return false;
            }
        }
        Long u = StringsKt.toLongOrNull(id);
        // Nineteen digits can still exceed Long.MAX_VALUE, e.g. 9999999999999999999, and parsing
        // then yields null.
        if (u == null) {
            return false;
        }
        long v = u.longValue();
        // Zero, including "000", is rejected; 2147483648 passes only with tether64.
        return v > 0 && (tether64 || v <= 2147483647L);
    }

    public static /* synthetic */ Window2 windowDefault(IdWindows iDWIndow, List list, int i, int i2, int i3, Object obj) {
        if ((i3 & 4) != 0) {
            // Bit 4 of the mask marks windowLen as omitted, which gives 300.
            i2 = 300;
        }
        return iDWIndow.window(list, i, i2);
    }

    public final Window2 window(List ids, int center, int windowLen) {
        Intrinsics.checkNotNullParameter(ids, "ids");
        if (windowLen <= 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (ids.isEmpty()) {
            return new Window2(0, CollectionsKt.emptyList());
        }
        // An out-of-range center is clamped: with 10 ids and center 15, the window starts at 9 and
        // holds one id.
        int j = RangesKt.coerceIn(center, 0, ids.size() - 1);
        // The ids are a subList view of the input, not a copy.
        return new Window2(j, ids.subList(j, Math.min(ids.size(), windowLen + j)));
    }

    public static final class Window2 {

        private final int start;

        private final List ids;

        public Window2(int start, List ids) {
            Intrinsics.checkNotNullParameter(ids, "ids");
            this.start = start;
            this.ids = ids;
        }

        public final int getStart() {
            return this.start;
        }

        public final List getIds() {
            return this.ids;
        }

        public final int end() {
            return this.start + this.ids.size();
        }

        /**
         * Half-open range: start is inside, end() is not.
         */
        public final boolean containsIndex(int i) {
            int b = this.start;
            return i < end() && b <= i;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Window2)) {
                return false;
            }
            Window2 window2 = (Window2) obj;
            if (this.start != window2.start) {
                return false;
            }
            if (!Intrinsics.areEqual(this.ids, window2.ids)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return (Integer.hashCode(this.start) * 31) + this.ids.hashCode();
        }

        public String toString() {
            return "Window(start=" + this.start + ", ids=" + this.ids + ")";
        }
    }
}
