/*
 * Holds the immutable outcome of one scan: success and cancellation flags, an optional error, a
 * kind, per-category counts, and three lists. It follows the Kotlin data-class pattern, with
 * equality, hashing and text output over all twenty fields in declaration order. The masked
 * constructor and copy$default let callers omit arguments: the first fills defaults, the second
 * keeps the current values. The public constructors and copy reject a null kind, addedIds,
 * libraries or seqs, so only error may be null.
 */
package app.media.scan;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Tally of one scan run.
 *
 * durationMs: total elapsed scan time in milliseconds.
 */
public final class ScanSummary {

    /**
     * Holds no state. The DefaultConstructorMarker overload below only delegates to the private constructor.
     */
    public static final Companion Companion = new Companion(null);

    private final boolean ok;

    private final boolean cancelled;

    /**
     * The only reference field with no null check; equals, hashCode and toString all accept null
     * here.
     */
    private final String error;

    /**
     * Defaults to "incremental" when its mask bit (8) is set in the masked constructor.
     */
    private final String kind;

    private final int added;

    private final int updated;

    private final int relocated;

    private final int missing;

    private final int unavailable;

    private final int restored;

    private final int readFailed;

    private final int blacklisted;

    private final int read;

    private final int total;

    private final boolean permission;

    /**
     * Stored as the reference passed in, with no copy, so later changes to the caller's list show
     * through the getter, equals and hashCode. The same holds for libraries and seqs.
     */
    private final List addedIds;

    private final List libraries;

    private final long durationMs;

    private final int excluded;

    private final List seqs;

    /**
     * Fails fast with a NullPointerException on a null kind or a null list, before any field is
     * assigned.
     */
    public ScanSummary(boolean ok, boolean cancelled, String error, String kind, int added, int updated, int relocated, int missing, int unavailable, int restored, int readFailed, int blacklisted, int read, int total, boolean permission, List addedIds, List libraries, long durationMs, int excluded, List seqs) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(addedIds, "addedIds");
        Intrinsics.checkNotNullParameter(libraries, "libraries");
        Intrinsics.checkNotNullParameter(seqs, "seqs");
        this.ok = ok;
        this.cancelled = cancelled;
        this.error = error;
        this.kind = kind;
        this.added = added;
        this.updated = updated;
        this.relocated = relocated;
        this.missing = missing;
        this.unavailable = unavailable;
        this.restored = restored;
        this.readFailed = readFailed;
        this.blacklisted = blacklisted;
        this.read = read;
        this.total = total;
        this.permission = permission;
        this.addedIds = addedIds;
        this.libraries = libraries;
        this.durationMs = durationMs;
        this.excluded = excluded;
        this.seqs = seqs;
    }

    /**
     * Bit n of mask replaces the nth parameter (counting ok as 0) with its default: false, null,
     * "incremental", 0, 0L or an empty list. Bit 0 is never tested, so ok is always taken as
     * passed. For example, mask 18 (2 plus 16) sets cancelled to false and added to 0. The marker
     * is never read.
     */
    public ScanSummary(boolean ok, boolean cancelled, String error, String kind, int added, int updated, int relocated, int missing, int unavailable, int restored, int readFailed, int blacklisted, int read, int total, boolean permission, List addedIds, List libraries, long durationMs, int excluded, List seqs, int mask, DefaultConstructorMarker marker) {
        this(ok, (mask & 2) != 0 ? false : cancelled, (mask & 4) != 0 ? null : error, (mask & 8) != 0 ? "incremental" : kind, (mask & 16) != 0 ? 0 : added, (mask & 32) != 0 ? 0 : updated, (mask & 64) != 0 ? 0 : relocated, (mask & 128) != 0 ? 0 : missing, (mask & 256) != 0 ? 0 : unavailable, (mask & 512) != 0 ? 0 : restored, (mask & 1024) != 0 ? 0 : readFailed, (mask & 2048) != 0 ? 0 : blacklisted, (mask & 4096) != 0 ? 0 : read, (mask & 8192) != 0 ? 0 : total, (mask & 16384) != 0 ? false : permission, (32768 & mask) != 0 ? CollectionsKt.emptyList() : addedIds, (65536 & mask) != 0 ? CollectionsKt.emptyList() : libraries, (131072 & mask) != 0 ? 0L : durationMs, (mask & 262144) != 0 ? 0 : excluded, (mask & 524288) != 0 ? CollectionsKt.emptyList() : seqs);
    }

    /**
     * Here a set bit keeps the existing field from scanSummary instead of a default, and bit 0
     * covers ok as well. To change only durationMs, set every bit from 0 to 19 except 131072; the
     * other nineteen values come from the source object. The marker is never read.
     */
    public static ScanSummary copy$default(ScanSummary scanSummary, boolean ok, boolean cancelled, String error, String kind, int added, int updated, int relocated, int missing, int unavailable, int restored, int readFailed, int blacklisted, int read, int total, boolean permission, List addedIds, List libraries, long durationMs, int excluded, List seqs, int mask, Object marker) {
        return scanSummary.copy((mask & 1) != 0 ? scanSummary.ok : ok, (mask & 2) != 0 ? scanSummary.cancelled : cancelled, (mask & 4) != 0 ? scanSummary.error : error, (mask & 8) != 0 ? scanSummary.kind : kind, (mask & 16) != 0 ? scanSummary.added : added, (mask & 32) != 0 ? scanSummary.updated : updated, (mask & 64) != 0 ? scanSummary.relocated : relocated, (mask & 128) != 0 ? scanSummary.missing : missing, (mask & 256) != 0 ? scanSummary.unavailable : unavailable, (mask & 512) != 0 ? scanSummary.restored : restored, (mask & 1024) != 0 ? scanSummary.readFailed : readFailed, (mask & 2048) != 0 ? scanSummary.blacklisted : blacklisted, (mask & 4096) != 0 ? scanSummary.read : read, (mask & 8192) != 0 ? scanSummary.total : total, (mask & 16384) != 0 ? scanSummary.permission : permission, (mask & 32768) != 0 ? scanSummary.addedIds : addedIds, (mask & 65536) != 0 ? scanSummary.libraries : libraries, (mask & 131072) != 0 ? scanSummary.durationMs : durationMs, (mask & 262144) != 0 ? scanSummary.excluded : excluded, (mask & 524288) != 0 ? scanSummary.seqs : seqs);
    }

    /**
     * Builds a new instance and leaves this one unchanged. Lists are shared with the new object,
     * not copied.
     */
    public final ScanSummary copy(boolean ok, boolean cancelled, String error, String kind, int added, int updated, int relocated, int missing, int unavailable, int restored, int readFailed, int blacklisted, int read, int total, boolean permission, List addedIds, List libraries, long durationMs, int excluded, List seqs) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(addedIds, "addedIds");
        Intrinsics.checkNotNullParameter(libraries, "libraries");
        Intrinsics.checkNotNullParameter(seqs, "seqs");
        return new ScanSummary(ok, cancelled, error, kind, added, updated, relocated, missing, unavailable, restored, readFailed, blacklisted, read, total, permission, addedIds, libraries, durationMs, excluded, seqs);
    }

    public final int getAdded() {
        return this.added;
    }

    public final List getAddedIds() {
        return this.addedIds;
    }

    public final int getBlacklisted() {
        return this.blacklisted;
    }

    public final boolean getCancelled() {
        return this.cancelled;
    }

    public final long getDurationMs() {
        return this.durationMs;
    }

    public final String getError() {
        return this.error;
    }

    public final int getExcluded() {
        return this.excluded;
    }

    public final String getKind() {
        return this.kind;
    }

    public final List getLibraries() {
        return this.libraries;
    }

    public final int getMissing() {
        return this.missing;
    }

    public final boolean getOk() {
        return this.ok;
    }

    public final boolean getPermission() {
        return this.permission;
    }

    public final int getRead() {
        return this.read;
    }

    public final int getReadFailed() {
        return this.readFailed;
    }

    public final int getRelocated() {
        return this.relocated;
    }

    public final int getRestored() {
        return this.restored;
    }

    public final List getSeqs() {
        return this.seqs;
    }

    public final int getTotal() {
        return this.total;
    }

    public final int getUnavailable() {
        return this.unavailable;
    }

    public final int getUpdated() {
        return this.updated;
    }

    /**
     * Combines every field with the multiplier 31 in declaration order, with a null error
     * contributing 0. It uses the same twenty fields as equals, so equal summaries hash alike;
     * list fields hash by their contents.
     */
    public int hashCode() {
        int iHashCode = ((Boolean.hashCode(this.ok) * 31) + Boolean.hashCode(this.cancelled)) * 31;
        String str = this.error;
        return ((((((((((((((((((((((((((((((((((iHashCode + (str == null ? 0 : str.hashCode())) * 31) + this.kind.hashCode()) * 31) + Integer.hashCode(this.added)) * 31) + Integer.hashCode(this.updated)) * 31) + Integer.hashCode(this.relocated)) * 31) + Integer.hashCode(this.missing)) * 31) + Integer.hashCode(this.unavailable)) * 31) + Integer.hashCode(this.restored)) * 31) + Integer.hashCode(this.readFailed)) * 31) + Integer.hashCode(this.blacklisted)) * 31) + Integer.hashCode(this.read)) * 31) + Integer.hashCode(this.total)) * 31) + Boolean.hashCode(this.permission)) * 31) + this.addedIds.hashCode()) * 31) + this.libraries.hashCode()) * 31) + Long.hashCode(this.durationMs)) * 31) + Integer.hashCode(this.excluded)) * 31) + this.seqs.hashCode();
    }

    public String toString() {
        // Prints every field in declaration order; lists print through their own toString.
        return "ScanSummary(ok=" + this.ok + ", cancelled=" + this.cancelled + ", error=" + this.error + ", kind=" + this.kind + ", added=" + this.added + ", updated=" + this.updated + ", relocated=" + this.relocated + ", missing=" + this.missing + ", unavailable=" + this.unavailable + ", restored=" + this.restored + ", readFailed=" + this.readFailed + ", blacklisted=" + this.blacklisted + ", read=" + this.read + ", total=" + this.total + ", permission=" + this.permission + ", addedIds=" + this.addedIds + ", libraries=" + this.libraries + ", durationMs=" + this.durationMs + ", excluded=" + this.excluded + ", seqs=" + this.seqs + ")";
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScanSummary)) {
            return false;
        }
        ScanSummary scanSummary = (ScanSummary) obj;
        // Compares all twenty fields: primitives with ==, and error, kind and the lists with
        // null-tolerant equals, so lists compare by their contents.
        return this.ok == scanSummary.ok && this.cancelled == scanSummary.cancelled && Intrinsics.areEqual(this.error, scanSummary.error) && Intrinsics.areEqual(this.kind, scanSummary.kind) && this.added == scanSummary.added && this.updated == scanSummary.updated && this.relocated == scanSummary.relocated && this.missing == scanSummary.missing && this.unavailable == scanSummary.unavailable && this.restored == scanSummary.restored && this.readFailed == scanSummary.readFailed && this.blacklisted == scanSummary.blacklisted && this.read == scanSummary.read && this.total == scanSummary.total && this.permission == scanSummary.permission && Intrinsics.areEqual(this.addedIds, scanSummary.addedIds) && Intrinsics.areEqual(this.libraries, scanSummary.libraries) && this.durationMs == scanSummary.durationMs && this.excluded == scanSummary.excluded && Intrinsics.areEqual(this.seqs, scanSummary.seqs);
    }

    /**
     * Has no members besides its constructors; the public one only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
