/*
 * Immutable result value holding an imported flag, a matched count, a total count and an optional
 * playlist id and name, with equality, hash code and text built from all five fields.
 */
package app.m3u;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class M3uPickResult {
    private final boolean imported;
    private final int matched;

    /**
     * Null when no playlist id is known; equals and hashCode treat null as an ordinary value.
     */
    private final String playlistId;

    private final String playlistName;
    private final int total;

    public M3uPickResult(boolean imported, int matched, int total, String playlistId, String playlistName) {
        this.imported = imported;
        this.matched = matched;
        this.total = total;
        this.playlistId = playlistId;
        this.playlistName = playlistName;
    }

    /**
     * Bits of mask replace arguments with defaults: 2 sets matched to 0, 4 sets total to 0, 8 sets
     * playlistId to null and 16 sets playlistName to null, while imported is always taken as
     * given. Example: mask 24 keeps both counts and nulls both strings.
     */
    public M3uPickResult(boolean imported, int matched, int total, String playlistId, String playlistName, int mask, DefaultConstructorMarker marker) {
        this(imported, (mask & 2) != 0 ? 0 : matched, (mask & 4) != 0 ? 0 : total, (mask & 8) != 0 ? null : playlistId, (mask & 16) != 0 ? null : playlistName);
    }

    public final boolean getImported() {
        return this.imported;
    }

    public final int getMatched() {
        return this.matched;
    }

    public final String getPlaylistId() {
        return this.playlistId;
    }

    public final String getPlaylistName() {
        return this.playlistName;
    }

    public final int getTotal() {
        return this.total;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof M3uPickResult)) {
            return false;
        }
        M3uPickResult m3uPickResult = (M3uPickResult) other;
        // Compared first; the other fields are checked only when the flags agree, and a null id or
        // name equals only another null.
        if (this.imported != m3uPickResult.imported) {
            return false;
        }
        if (this.matched == m3uPickResult.matched && this.total == m3uPickResult.total && Intrinsics.areEqual(this.playlistId, m3uPickResult.playlistId) && Intrinsics.areEqual(this.playlistName, m3uPickResult.playlistName)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines fields with multiplier 31 in the order imported, matched, total, id, name, with
        // null strings hashing to 0, consistent with equals.
        int iHashCode = (((((Boolean.hashCode(this.imported) * 31) + Integer.hashCode(this.matched)) * 31) + Integer.hashCode(this.total)) * 31) + (this.playlistId == null ? 0 : this.playlistId.hashCode());
        return (iHashCode * 31) + (this.playlistName != null ? this.playlistName.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "M3uPickResult(imported=" + this.imported + ", matched=" + this.matched + ", total=" + this.total + ", playlistId=" + this.playlistId + ", playlistName=" + this.playlistName + ")";
    }
}
