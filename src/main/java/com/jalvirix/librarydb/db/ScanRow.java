/*
 * Immutable record of one scanned item: an id and user key, plus an optional media store id, size,
 * modification time, library id, status, document id and volume id. id and userKey must be
 * non-null because hashCode dereferences them, while the seven optional fields may be null. equals
 * and hashCode walk the same nine fields in constructor order, so equal rows hash alike. The
 * getters are declared in a different order from the constructor, so code that builds rows
 * positionally should follow the constructor.
 */
package com.jalvirix.librarydb.db;

import kotlin.jvm.internal.Intrinsics;

public final class ScanRow {
    private final String id;
    private final String userKey;
    private final Long mediaStoreId;
    private final Long size;
    private final Long mtime;
    private final String libraryId;
    private final String status;
    private final String documentId;
    private final String volumeId;

    public ScanRow(String id, String userKey, Long mediaStoreId, Long size, Long mtime, String libraryId, String status, String documentId, String volumeId) {
        this.id = id;
        this.userKey = userKey;
        this.mediaStoreId = mediaStoreId;
        this.size = size;
        this.mtime = mtime;
        this.libraryId = libraryId;
        this.status = status;
        this.documentId = documentId;
        this.volumeId = volumeId;
    }

    public final String getId() {
        return this.id;
    }

    public final String getUserKey() {
        return this.userKey;
    }

    public final Long getMediaStoreId() {
        return this.mediaStoreId;
    }

    public final Long getSize() {
        return this.size;
    }

    public final Long getMtime() {
        return this.mtime;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getLibraryId() {
        return this.libraryId;
    }

    public final String getVolumeId() {
        return this.volumeId;
    }

    public final String getDocumentId() {
        return this.documentId;
    }

    public String toString() {
        return "ScanRow(id=" + this.id + ", userKey=" + this.userKey + ", mediaStoreId=" + this.mediaStoreId + ", size=" + this.size + ", mtime=" + this.mtime + ", libraryId=" + this.libraryId + ", status=" + this.status + ", documentId=" + this.documentId + ", volumeId=" + this.volumeId + ")";
    }

    public int hashCode() {
        // The 31-multiplier fold starts with the two required fields. Each later step adds a
        // field's hash, or 0 if the field is null, and then multiplies by 31.
        int result = ((this.id.hashCode() * 31) + this.userKey.hashCode()) * 31;
        Long mediaStoreId = this.mediaStoreId;
        // hash stays 0 unless volumeId is set, which gives the last field the same null-as-zero
        // rule as the others.
        int hash = 0;
        int hashCode = (result + (mediaStoreId == null ? 0 : mediaStoreId.hashCode())) * 31;
        Long size = this.size;
        int hashCode2 = (hashCode + (size == null ? 0 : size.hashCode())) * 31;
        Long mtime = this.mtime;
        int hashCode3 = (hashCode2 + (mtime == null ? 0 : mtime.hashCode())) * 31;
        String libraryId = this.libraryId;
        int hashCode4 = (hashCode3 + (libraryId == null ? 0 : libraryId.hashCode())) * 31;
        String status = this.status;
        int hashCode5 = (hashCode4 + (status == null ? 0 : status.hashCode())) * 31;
        String documentId = this.documentId;
        int hashCode6 = (hashCode5 + (documentId == null ? 0 : documentId.hashCode())) * 31;
        String volumeId = this.volumeId;
        if (volumeId != null) {
            hash = volumeId.hashCode();
        }
        // For example, with all seven optional fields null, the result is (id.hashCode()*31 +
        // userKey.hashCode()) times 31 to the seventh, wrapping on int overflow.
        return hashCode6 + hash;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScanRow)) {
            return false;
        }
        ScanRow that = (ScanRow) obj;
        // The comparison is null-safe on every field, so a row with a null size equals another row
        // with the same nulls and values.
        return Intrinsics.areEqual(this.id, that.id) && Intrinsics.areEqual(this.userKey, that.userKey) && Intrinsics.areEqual(this.mediaStoreId, that.mediaStoreId) && Intrinsics.areEqual(this.size, that.size) && Intrinsics.areEqual(this.mtime, that.mtime) && Intrinsics.areEqual(this.libraryId, that.libraryId) && Intrinsics.areEqual(this.status, that.status) && Intrinsics.areEqual(this.documentId, that.documentId) && Intrinsics.areEqual(this.volumeId, that.volumeId);
    }
}
