/*
 * Immutable value naming a media item by volume, an optional relative path and a display name,
 * with equality and hashing over all three fields.
 */
package app.library3;

import kotlin.jvm.internal.Intrinsics;

public final class MediaLocation {
    private final String volumeName;
    private final String relativePath;
    private final String displayName;

    /**
     * Null volumeName or displayName throws here, while relativePath is not checked and may be
     * null.
     */
    public MediaLocation(String volumeName, String relativePath, String displayName) {
        Intrinsics.checkNotNullParameter(volumeName, "volumeName");
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        this.volumeName = volumeName;
        this.relativePath = relativePath;
        this.displayName = displayName;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final String getRelativePath() {
        return relativePath;
    }

    public final String getVolumeName() {
        return volumeName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof MediaLocation))
            return false;
        MediaLocation mediaLocation = (MediaLocation) other;
        if (!Intrinsics.areEqual(this.volumeName, mediaLocation.volumeName))
            return false;
        // Intrinsics.areEqual is null-safe, so two locations that both lack a relative path
        // compare equal.
        if (!Intrinsics.areEqual(this.relativePath, mediaLocation.relativePath))
            return false;
        if (Intrinsics.areEqual(this.displayName, mediaLocation.displayName))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        int h10;
        int result = this.volumeName.hashCode();
        String str = this.relativePath;
        // A null relativePath hashes as 0, which matches equals treating two nulls as equal;
        // fields combine as (volume*31 + path)*31 + name.
        if (str == null)
            h10 = 0;
        else
            h10 = str.hashCode();
        return (result * 31 + h10) * 31 + this.displayName.hashCode();
    }

    @Override
    public String toString() {
        return "MsLocation(volumeName=" + this.volumeName + ", relativePath=" + this.relativePath + ", displayName="
                + this.displayName + ")";
    }
}
