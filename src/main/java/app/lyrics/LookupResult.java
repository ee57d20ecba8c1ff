/*
 * Models the three outcomes of a lyrics lookup. Failed records whether the failure came from the
 * network, NotFound is one shared instance, and Hit carries the LyricsHit that was found. The only
 * constructor subclasses can reach is the one taking a DefaultConstructorMarker, so the nested
 * classes are the sole subtypes. Failed and Hit compare by value, while NotFound is compared by
 * identity.
 */
package app.lyrics;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class LookupResult {
    private LookupResult() {
    }

    /**
     * Each nested subclass passes null here, and the marker is never read; it just forwards to the
     * private constructor.
     */
    public LookupResult(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class Failed extends LookupResult {
        private final boolean network;

        public Failed(boolean network) {
            super(null);
            this.network = network;
        }

        public final boolean getNetwork() {
            return this.network;
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Equal only when both are Failed with the same flag, so Failed(true) and
            // Failed(false) are distinct and hash to different values.
            return (obj instanceof Failed) && this.network == ((Failed) obj).network;
        }

        @Override // java.lang.Object
        public int hashCode() {
            return Boolean.hashCode(this.network);
        }

        @Override // java.lang.Object
        public String toString() {
            return "Failed(network=" + this.network + ")";
        }
    }

    public static final class NotFound extends LookupResult {
        /**
         * The constructor is private and equals is not overridden, so this field is the only
         * NotFound and comparisons fall back to identity.
         */
        public static final NotFound INSTANCE = new NotFound();

        private NotFound() {
            super(null);
        }
    }

    public static final class Hit extends LookupResult {
        private final LyricsHit hit;

        public Hit(LyricsHit lyricsHit) {
            super(null);
            // A null hit is rejected here, so getHit, equals and hashCode never see null.
            Intrinsics.checkNotNullParameter(lyricsHit, "hit");
            this.hit = lyricsHit;
        }

        public final LyricsHit getHit() {
            return this.hit;
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Hit)) {
                return false;
            }
            return Intrinsics.areEqual(this.hit, ((Hit) obj).hit);
        }

        @Override // java.lang.Object
        public int hashCode() {
            return this.hit.hashCode();
        }

        @Override // java.lang.Object
        public String toString() {
            return "Hit(hit=" + this.hit + ")";
        }
    }
}
