/*
 * Describes one place to scan, as a non-null key and uri plus a flag that asks for artwork. It is
 * an immutable value with equality, hashing and text output over all three fields.
 */
package app.media.scan;

import kotlin.jvm.internal.Intrinsics;

/**
 * One target of a scan run.
 */
public final class ScanTarget {

    private final String key;

    private final String uri;

    private final boolean wantArtwork;

    public ScanTarget(String key, String uri, boolean wantArtwork) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.key = key;
        this.uri = uri;
        this.wantArtwork = wantArtwork;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getUri() {
        return this.uri;
    }

    public final boolean getWantArtwork() {
        return this.wantArtwork;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScanTarget)) {
            return false;
        }
        ScanTarget scanTarget = (ScanTarget) obj;
        // All three fields must match, and key and uri are compared by string equality.
        return Intrinsics.areEqual(this.key, scanTarget.key) && Intrinsics.areEqual(this.uri, scanTarget.uri) && this.wantArtwork == scanTarget.wantArtwork;
    }

    public int hashCode() {
        // Uses the same three fields as equals, combined with the multiplier 31.
        return (((this.key.hashCode() * 31) + this.uri.hashCode()) * 31) + Boolean.hashCode(this.wantArtwork);
    }

    public String toString() {
        return "ScanTarget(key=" + this.key + ", uri=" + this.uri + ", wantArtwork=" + this.wantArtwork + ")";
    }
}
