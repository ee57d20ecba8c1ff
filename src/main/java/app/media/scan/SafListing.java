/*
 * Immutable result of a listing: the discovered files, whether listing finished, an optional error
 * message, optional playlists and the excluded directories. Equality and hashing cover all five
 * fields, so two listings with the same files but different completeness are unequal.
 */
package app.media.scan;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SafListing {
    private final boolean complete;
    private final String error;
    private final List excludedDirs;
    private final List files;
    private final List playlists;

    /**
     * files and excludedDirs must be non-null; error and playlists may be null. The lists are
     * stored by reference, not copied.
     */
    public SafListing(List files, boolean complete, String error, List playlists, List excludedDirs) {
        Intrinsics.checkNotNullParameter(files, "files");
        Intrinsics.checkNotNullParameter(excludedDirs, "excludedDirs");
        this.files = files;
        this.complete = complete;
        this.error = error;
        this.playlists = playlists;
        this.excludedDirs = excludedDirs;
    }

    /**
     * Default-argument entry point. Mask bit 4 sets error to null, 8 sets playlists to null and 16
     * sets excludedDirs to an empty list. files and complete are always taken as passed. For
     * example, mask 24 keeps error but nulls playlists and empties excludedDirs.
     */
    public /* synthetic */ SafListing(List files, boolean complete, String error, List playlists, List excludedDirs, int mask, DefaultConstructorMarker marker) {
        this(files, complete, (mask & 4) != 0 ? null : error, (mask & 8) != 0 ? null : playlists, (mask & 16) != 0 ? CollectionsKt.emptyList() : excludedDirs);
    }

    public final boolean isComplete() {
        return this.complete;
    }

    public final String getError() {
        return this.error;
    }

    public final List<String> getExcludedDirs() {
        return this.excludedDirs;
    }

    public final List<DiscoveredFile> getFiles() {
        return this.files;
    }

    public final List getPlaylists() {
        return this.playlists;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SafListing)) {
            return false;
        }
        SafListing that = (SafListing) other;
        if (!Intrinsics.areEqual(this.files, that.files) || this.complete != that.complete || !Intrinsics.areEqual(this.error, that.error) || !Intrinsics.areEqual(this.playlists, that.playlists) || !Intrinsics.areEqual(this.excludedDirs, that.excludedDirs)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A null error or playlists contributes 0, keeping hashCode consistent with the
        // null-tolerant equals.
        int result = ((this.files.hashCode() * 31) + Boolean.hashCode(this.complete)) * 31;
        String error = this.error;
        int result2 = (result + (error == null ? 0 : error.hashCode())) * 31;
        List playlists = this.playlists;
        return ((result2 + (playlists != null ? playlists.hashCode() : 0)) * 31) + this.excludedDirs.hashCode();
    }

    public String toString() {
        return "SafListing(files=" + this.files + ", complete=" + this.complete + ", error=" + this.error + ", playlists=" + this.playlists + ", excludedDirs=" + this.excludedDirs + ")";
    }

}
