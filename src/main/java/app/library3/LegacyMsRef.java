/*
 * Immutable key of a volume name and a positive id, built by MediaStoreMapper.parseRef. It
 * compares equal only when both the volume text and the id match.
 */
package app.library3;

import kotlin.jvm.internal.Intrinsics;

/** A legacy `mediastore:<volume>:<id>` reference. */
public final class LegacyMsRef {
    private final String volumeName;
    private final long id;

    public LegacyMsRef(String volumeName, long id) {
        // The volume must be non-null because hashCode calls volumeName.hashCode() without a
        // check.
        Intrinsics.checkNotNullParameter(volumeName, "volumeName");
        this.volumeName = volumeName;
        this.id = id;
    }

    public final long getId() {
        return this.id;
    }

    public final String getVolumeName() {
        return this.volumeName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LegacyMsRef)) {
            return false;
        }
        LegacyMsRef that = (LegacyMsRef) other;
        if (!Intrinsics.areEqual(this.volumeName, that.volumeName)) {
            return false;
        }
        if (this.id != that.id) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int r = this.volumeName.hashCode();
        // For example, volume "v" and id 5 give 118*31 + 5 = 3663, since a one-character string
        // hashes to its character code.
        int r2 = (r * 31) + Long.hashCode(this.id);
        return r2;
    }

    @Override
    public String toString() {
        return "LegacyMsRef(volumeName=" + this.volumeName + ", id=" + this.id + ")";
    }
}
