/*
 * Immutable outcome of scanning one item, identified by key. It holds optional tag values, a cover
 * hash and an error, plus a crashed flag, a three-state crashConfirmed and a transient flag.
 * Equality, hashing and toString cover all seven fields; toString prints the transient flag under
 * the name "transient".
 */
package app.media.scan;

import audio.tags.PlexValues;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ScanResult {
    private final String coverHash;
    /**
     * Boxed so that null stays distinct from false; equals compares it with areEqual, so null and
     * false are unequal.
     */
    private final Boolean crashConfirmed;
    private final boolean crashed;
    private final String error;
    private final String key;
    private final PlexValues tags;
    private final boolean transientFlag;

    /**
     * Only key must be non-null; tags, coverHash, error and crashConfirmed may all be null.
     */
    public ScanResult(String key, PlexValues plexValues, String coverHash, String error, boolean crashed, Boolean crashConfirmed, boolean transientFlag) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
        this.tags = plexValues;
        this.coverHash = coverHash;
        this.error = error;
        this.crashed = crashed;
        this.crashConfirmed = crashConfirmed;
        this.transientFlag = transientFlag;
    }

    /**
     * Default-argument entry point: mask bit 16 sets crashed to false, 32 sets crashConfirmed to
     * null and 64 sets transient to false. key, tags, coverHash and error are always taken as
     * passed.
     */
    public /* synthetic */ ScanResult(String key, PlexValues plexValues, String coverHash, String error, boolean crashed, Boolean crashConfirmed, boolean transientFlag, int mask, DefaultConstructorMarker marker) {
        this(key, plexValues, coverHash, error, (mask & 16) != 0 ? false : crashed, (mask & 32) != 0 ? null : crashConfirmed, (mask & 64) != 0 ? false : transientFlag);
    }

    public final String getCoverHash() {
        return this.coverHash;
    }

    public final Boolean getCrashConfirmed() {
        return this.crashConfirmed;
    }

    public final boolean isCrashed() {
        return this.crashed;
    }

    public final String getError() {
        return this.error;
    }

    public final String getKey() {
        return this.key;
    }

    public final PlexValues getTags() {
        return this.tags;
    }

    public final boolean isTransient() {
        return this.transientFlag;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScanResult)) {
            return false;
        }
        ScanResult that = (ScanResult) other;
        if (!Intrinsics.areEqual(this.key, that.key) || !Intrinsics.areEqual(this.tags, that.tags) || !Intrinsics.areEqual(this.coverHash, that.coverHash) || !Intrinsics.areEqual(this.error, that.error) || this.crashed != that.crashed || !Intrinsics.areEqual(this.crashConfirmed, that.crashConfirmed) || this.transientFlag != that.transientFlag) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Each nullable field contributes 0 when null, consistent with equals.
        int result = this.key.hashCode() * 31;
        PlexValues plexValues = this.tags;
        int result2 = (result + (plexValues == null ? 0 : plexValues.hashCode())) * 31;
        String coverHash = this.coverHash;
        int result3 = (result2 + (coverHash == null ? 0 : coverHash.hashCode())) * 31;
        String error = this.error;
        int result4 = (((result3 + (error == null ? 0 : error.hashCode())) * 31) + Boolean.hashCode(this.crashed)) * 31;
        Boolean crashConfirmed = this.crashConfirmed;
        return ((result4 + (crashConfirmed != null ? crashConfirmed.hashCode() : 0)) * 31) + Boolean.hashCode(this.transientFlag);
    }

    public String toString() {
        return "ScanResult(key=" + this.key + ", tags=" + this.tags + ", coverHash=" + this.coverHash + ", error=" + this.error + ", crashed=" + this.crashed + ", crashConfirmed=" + this.crashConfirmed + ", transient=" + this.transientFlag + ")";
    }

}
