/*
 * Immutable description of a requested scan: full and mediaStore flags, an optional set of library
 * ids and a forceFolders flag. getMode reduces these to one of "folder", "full" or "incremental".
 * Equality and hashing cover all four fields.
 */
package app.media.scan;

import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ScanRequest {
    private final boolean forceFolders;
    private final boolean full;
    private final Set libraryIds;
    private final boolean mediaStore;

    public ScanRequest(boolean full, boolean mediaStore, Set libraryIds, boolean forceFolders) {
        this.full = full;
        this.mediaStore = mediaStore;
        this.libraryIds = libraryIds;
        this.forceFolders = forceFolders;
    }

    /**
     * Default-argument entry point: mask bits 1, 2, 4 and 8 give full false, mediaStore true,
     * libraryIds null and forceFolders false. With mask 15 the request has mode "incremental".
     */
    public /* synthetic */ ScanRequest(boolean full, boolean mediaStore, Set libraryIds, boolean forceFolders, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : full, (mask & 2) != 0 ? true : mediaStore, (mask & 4) != 0 ? null : libraryIds, (mask & 8) != 0 ? false : forceFolders);
    }

    public final boolean isForceFolders() {
        return this.forceFolders;
    }

    public final boolean isFull() {
        return this.full;
    }

    /**
     * "folder" needs a non-empty id set and mediaStore false, and then wins over full: full true,
     * mediaStore false and ids {"a"} give "folder". forceFolders never affects the mode.
     */
    public final String getMode() {
        Set libraryIds = this.libraryIds;
        if (libraryIds != null && !libraryIds.isEmpty() && !this.mediaStore) {
            return "folder";
        }
        if (this.full) {
            return "full";
        }
        return "incremental";
    }

    public final Set getLibraryIds() {
        return this.libraryIds;
    }

    public final boolean isMediaStore() {
        return this.mediaStore;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScanRequest)) {
            return false;
        }
        ScanRequest that = (ScanRequest) other;
        if (this.full != that.full || this.mediaStore != that.mediaStore || !Intrinsics.areEqual(this.libraryIds, that.libraryIds) || this.forceFolders != that.forceFolders) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = (Boolean.hashCode(this.full) * 31) + Boolean.hashCode(this.mediaStore);
        // A null libraryIds contributes 0 to the hash.
        Set set = this.libraryIds;
        return (((result * 31) + (set == null ? 0 : set.hashCode())) * 31) + Boolean.hashCode(this.forceFolders);
    }

    public String toString() {
        return "ScanRequest(full=" + this.full + ", mediaStore=" + this.mediaStore + ", libraryIds=" + this.libraryIds + ", forceFolders=" + this.forceFolders + ")";
    }

}
