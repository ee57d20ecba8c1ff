/*
 * Result type for a scan step, with three variants. Unchanged is a single shared instance.
 * Conflict carries a kind plus an optional existing id and name. Reconnect carries the id to
 * reconnect to. The base constructor is private, so the nested classes reach it through the public
 * constructor that takes a DefaultConstructorMarker.
 */
package app.media.scan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

// Sealed result type: nothing changed, a conflict with an existing entry, or a
// reconnect to an existing id.
public abstract class ScanOutcome {
    private ScanOutcome() {
    }

    /**
     * The marker argument is never read. The nested variants pass null for it.
     */
    public ScanOutcome(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Reconnect extends ScanOutcome {
        private final String id;

        public Reconnect(String id) {
            super(null);
            this.id = id;
        }

        public final String getId() {
            return this.id;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Reconnect)) {
                return false;
            }
            Reconnect reconnect = (Reconnect) obj;
            if (!Intrinsics.areEqual(this.id, reconnect.id)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // The id is hashed directly and must be non-null. Two Reconnects with the same id are
            // equal.
            return this.id.hashCode();
        }

        @Override
        public String toString() {
            return "Reconnect(id=" + this.id + ")";
        }
    }

    public static final class Conflict extends ScanOutcome {
        private final String existingId;
        private final String existingName;
        private final String kind;

        public Conflict(String kind, String existingId, String existingName) {
            super(null);
            this.kind = kind;
            this.existingId = existingId;
            this.existingName = existingName;
        }

        // Defaults: bit 2 leaves existingId null, bit 4 leaves existingName null.
        public Conflict(String kind, String existingId, String existingName, int mask, DefaultConstructorMarker marker) {
            // Only bits 2 and 4 are read, and kind is always passed through. A mask of 6 gives
            // Conflict(kind, null, null), while a mask of 2 keeps existingName and drops
            // existingId.
            this(kind, (mask & 2) != 0 ? null : existingId, (mask & 4) != 0 ? null : existingName);
        }

        public final String getExistingId() {
            return this.existingId;
        }

        public final String getExistingName() {
            return this.existingName;
        }

        public final String getKind() {
            return this.kind;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Conflict)) {
                return false;
            }
            Conflict conflict = (Conflict) obj;
            if (!Intrinsics.areEqual(this.kind, conflict.kind)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.existingId, conflict.existingId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.existingName, conflict.existingName)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // kind is hashed directly and must be non-null. A null existingId or existingName
            // contributes 0.
            int result = this.kind.hashCode();
            int hashCode = ((result * 31) + (this.existingId == null ? 0 : this.existingId.hashCode())) * 31;
            String existingName = this.existingName;
            return hashCode + (existingName != null ? existingName.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Conflict(kind=" + this.kind + ", existingId=" + this.existingId + ", existingName=" + this.existingName + ")";
        }
    }

    public static final class Unchanged extends ScanOutcome {
        /**
         * Unchanged keeps Object's identity equals and hashCode. This works because INSTANCE is
         * its only instance, and the private constructor stops any other from being made.
         */
        public static final Unchanged INSTANCE = new Unchanged();

        private Unchanged() {
            super(null);
        }

    }
}
