/*
 * Immutable value holding one storage volume's id, MediaStore name, document volume, label and its
 * removable and mounted flags. Equality, hashing and the text form each cover all six fields.
 */
package app.media.scan;

import kotlin.jvm.internal.Intrinsics;

public final class VolumeInfo {
    private final String documentVolume;
    private final String mediaStoreName;
    private final String label;
    private final boolean removable;
    private final boolean mounted;
    private final String id;

    /**
     * Parameter order differs from field order. id and documentVolume must be non-null, while
     * mediaStoreName and label may be null.
     */
    public VolumeInfo(String id, String mediaStoreName, String documentVolume, String label, boolean removable, boolean mounted) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(documentVolume, "documentVolume");
        this.id = id;
        this.mediaStoreName = mediaStoreName;
        this.documentVolume = documentVolume;
        this.label = label;
        this.removable = removable;
        this.mounted = mounted;
    }

    public final String getId() {
        return this.id;
    }

    public final String getMediaStoreName() {
        return this.mediaStoreName;
    }

    public final String getDocumentVolume() {
        return this.documentVolume;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean isRemovable() {
        return this.removable;
    }

    public final boolean isMounted() {
        return this.mounted;
    }

    /**
     * Two instances are equal only when all six fields match, and two null names or labels count
     * as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VolumeInfo)) return false;
        VolumeInfo volumeInfo = (VolumeInfo) other;
        if (!Intrinsics.areEqual(this.id, volumeInfo.id)) return false;
        if (!Intrinsics.areEqual(this.mediaStoreName, volumeInfo.mediaStoreName)) return false;
        if (!Intrinsics.areEqual(this.documentVolume, volumeInfo.documentVolume)) return false;
        if (!Intrinsics.areEqual(this.label, volumeInfo.label)) return false;
        if (this.removable != volumeInfo.removable) return false;
        return this.mounted == volumeInfo.mounted;
    }

    /**
     * Combines the fields with the multiplier 31 and hashes null fields as 0, which keeps it
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        int result = this.id.hashCode();
        int result2 = ((result * 31) + (this.mediaStoreName == null ? 0 : this.mediaStoreName.hashCode())) * 31 + this.documentVolume.hashCode();
        return ((((result2 * 31) + (this.label != null ? this.label.hashCode() : 0)) * 31) + Boolean.hashCode(this.removable)) * 31 + Boolean.hashCode(this.mounted);
    }

    @Override
    public String toString() {
        String str = this.id;
        String str2 = this.mediaStoreName;
        return "VolumeInfo(id=" + str + ", mediaStoreName=" + str2 + ", documentVolume=" + this.documentVolume + ", label=" + this.label + ", removable=" + this.removable + ", mounted=" + this.mounted + ")";
    }
}
