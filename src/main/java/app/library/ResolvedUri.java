/*
 * Represents the outcome of classifying a URI: either it maps to a stored track (InLibrary,
 * carrying the URI, a TrackRef and the key it was found under) or it does not (Transient, carrying
 * only the URI). The constructor is private and subclasses reach it through the marker
 * constructor, so only the two nested classes can extend this one. That lets callers such as the
 * track listing branch on exactly these two cases. Both variants compare, hash and print by value.
 */
package app.library;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ResolvedUri {
    private ResolvedUri() {
        super();
    }

    /* synthetic */ public ResolvedUri(DefaultConstructorMarker constructorMarker) {
        this();
    }

    public static final class InLibrary extends ResolvedUri {
        /**
         * Key the track was matched under; it has no getter and takes part only in equality,
         * hashing and printing.
         */
        private final String key;

        private final TrackRef track;

        private final String uri;

        public InLibrary(String uri, TrackRef track, String key) {
            super(null);
            Intrinsics.checkNotNullParameter(uri, "uri");
            Intrinsics.checkNotNullParameter(track, "track");
            Intrinsics.checkNotNullParameter(key, "key");
            this.uri = uri;
            this.track = track;
            this.key = key;
        }

        public String getUri() {
            return this.uri;
        }

        public final TrackRef getTrack() {
            return this.track;
        }

        @Override
        public String toString() {
            return "InLibrary(uri=" + this.getUri() + ", track=" + this.track + ", key=" + this.key + ")";
        }

        @Override
        public int hashCode() {
            // Combines the three fields with the usual 31 multiplier, so two instances that are
            // equal under equals give the same hash.
            return ((Objects.hashCode(getUri()) * 31 + Objects.hashCode(this.track)) * 31 + Objects.hashCode(this.key));
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // An InLibrary never equals a Transient, even when the two URIs match.
            if (!(other instanceof InLibrary)) {
                return false;
            }
            InLibrary otherInLibrary = (InLibrary) other;
            if (!Intrinsics.areEqual(getUri(), otherInLibrary.getUri())) {
                return false;
            }
            if (!Intrinsics.areEqual(this.track, otherInLibrary.track)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.key, otherInLibrary.key)) {
                return false;
            }
            return true;
        }
    }

    public static final class Transient extends ResolvedUri {
        private final String uri;

        public Transient(String uri) {
            super(null);
            Intrinsics.checkNotNullParameter(uri, "uri");
            this.uri = uri;
        }

        public String getUri() {
            return this.uri;
        }

        @Override
        public String toString() {
            return "Transient(uri=" + this.getUri() + ")";
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(getUri());
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Transient)) {
                return false;
            }
            Transient otherTransient = (Transient) other;
            if (!Intrinsics.areEqual(getUri(), otherTransient.getUri())) {
                return false;
            }
            return true;
        }
    }
}
