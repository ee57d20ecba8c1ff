/*
 * Immutable record of one file found during a scan, with the source field recording whether it
 * came from MediaStore or a folder. In DiffCalculator, diffSaf reads only key, documentId, size
 * and mtimeMs. Two Kotlin-style helpers build variants: a mask constructor that nulls optional
 * trailing arguments, and copy$default, which keeps chosen current values. Both end in the main
 * constructor. equals and hashCode cover all sixteen fields, so two files with the same key but
 * different metadata are unequal.
 */
package app.media.scan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DiscoveredFile {
   /**
    * Matched against ScanRow.getUserKey in diffSaf. It is also the first field folded into
    * hashCode and checked by equals.
    */
   private final String key;
   /**
    * Must equal the stored row's document id for diffSaf to count the file as unchanged, even when
    * size and mtime agree.
    */
   private final String documentId;
   private final String volumeId;
   private final String name;
   /**
    * Compared exactly against the stored size by isSameFile.
    */
   private final long size;
   /**
    * Milliseconds. isSameFile allows up to 2000 ms of drift from the stored value when both are
    * positive.
    */
   private final long mtimeMs;
   private final String mime;
   /**
    * Non-null once built through copy. equals compares it by identity, which is exact for enum
    * constants.
    */
   private final FileSource source;
   /**
    * Nullable. The mask constructor and copy$default address it with bit 0x100, the first optional
    * slot.
    */
   private final Long mediaStoreId;
   private final String mediaUri;
   private final String safUri;
   private final String libraryId;
   private final String mediaKind;
   /**
    * Compared with FallbackTags.equals, so two files that differ only in a tag are unequal.
    */
   private final FallbackTags fallback;
   private final Long durationMs;
   /**
    * Nullable. It is the last optional slot, addressed by bit 0x8000 in both mask-based helpers.
    */
   private final String relativePath;

   /**
    * Takes every value as given with no null checks, unlike copy. hashCode later dereferences key,
    * documentId, name and source directly.
    */
   public DiscoveredFile(String key, String documentId, String volumeId, String name, long size, long mtimeMs, String mime, FileSource source, Long mediaStoreId, String mediaUri, String safUri, String libraryId, String mediaKind, FallbackTags fallback, Long durationMs, String relativePath) {
      super();
      this.key = key;
      this.documentId = documentId;
      this.volumeId = volumeId;
      this.name = name;
      this.size = size;
      this.mtimeMs = mtimeMs;
      this.mime = mime;
      this.source = source;
      this.mediaStoreId = mediaStoreId;
      this.mediaUri = mediaUri;
      this.safUri = safUri;
      this.libraryId = libraryId;
      this.mediaKind = mediaKind;
      this.fallback = fallback;
      this.durationMs = durationMs;
      this.relativePath = relativePath;
   }

   /** Arguments whose bit is set in mask are replaced by null. */
   public DiscoveredFile(String key, String documentId, String volumeId, String name, long size, long mtimeMs, String mime, FileSource source, Long mediaStoreId, String mediaUri, String safUri, String libraryId, String mediaKind, FallbackTags fallback, Long durationMs, String relativePath, int mask, DefaultConstructorMarker marker) {
      // Only bits 0x100 through 0x8000 are read, covering the eight parameters from mediaStoreId
      // to relativePath. For example, mask 0x4100 nulls mediaStoreId and durationMs. Lower bits
      // and the marker have no effect.
      this(key, documentId, volumeId, name, size, mtimeMs, mime, source,
         (mask & 0x100) != 0 ? null : mediaStoreId,
         (mask & 0x200) != 0 ? null : mediaUri,
         (mask & 0x400) != 0 ? null : safUri,
         (mask & 0x800) != 0 ? null : libraryId,
         (mask & 0x1000) != 0 ? null : mediaKind,
         (mask & 0x2000) != 0 ? null : fallback,
         (mask & 0x4000) != 0 ? null : durationMs,
         (mask & 0x8000) != 0 ? null : relativePath);
   }

   public final String getKey() {
      return this.key;
   }

   public final String getDocumentId() {
      return this.documentId;
   }

   public final String getVolumeId() {
      return this.volumeId;
   }

   public final String getName() {
      return this.name;
   }

   public final long getSize() {
      return this.size;
   }

   public final long getMtimeMs() {
      return this.mtimeMs;
   }

   public final String getMime() {
      return this.mime;
   }

   public final FileSource getSource() {
      return this.source;
   }

   public final Long getMediaStoreId() {
      return this.mediaStoreId;
   }

   public final String getMediaUri() {
      return this.mediaUri;
   }

   public final String getSafUri() {
      return this.safUri;
   }

   public final String getLibraryId() {
      return this.libraryId;
   }

   public final String getMediaKind() {
      return this.mediaKind;
   }

   public final FallbackTags getFallback() {
      return this.fallback;
   }

   public final Long getDurationMs() {
      return this.durationMs;
   }

   public final String getRelativePath() {
      return this.relativePath;
   }

   /**
    * key, documentId, name and source are handed to Intrinsics.h first. The other values go to the
    * constructor as given, including nulls.
    */
   public final DiscoveredFile copy(String key, String documentId, String volumeId, String name, long size, long mtimeMs, String mime, FileSource source, Long mediaStoreId, String mediaUri, String safUri, String libraryId, String mediaKind, FallbackTags fallback, Long durationMs, String relativePath) {
      Intrinsics.checkNotNullParameter(key, "key");
      Intrinsics.checkNotNullParameter(documentId, "documentId");
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(source, "source");
      return new DiscoveredFile(key, documentId, volumeId, name, size, mtimeMs, mime, source, mediaStoreId, mediaUri, safUri, libraryId, mediaKind, fallback, durationMs, relativePath);
   }

   /** Copies the file, taking the current value for every argument whose bit is set in mask. */
   public static DiscoveredFile copy$default(DiscoveredFile file, String key, String documentId, String volumeId, String name, long size, long mtimeMs, String mime, FileSource source, Long mediaStoreId, String mediaUri, String safUri, String libraryId, String mediaKind, FallbackTags fallback, Long durationMs, String relativePath, int mask, Object unused) {
      if ((mask & 1) != 0) {
         key = file.key;
      }

      if ((mask & 2) != 0) {
         documentId = file.documentId;
      }

      if ((mask & 4) != 0) {
         volumeId = file.volumeId;
      }

      if ((mask & 8) != 0) {
         name = file.name;
      }

      if ((mask & 16) != 0) {
         size = file.size;
      }

      if ((mask & 32) != 0) {
         mtimeMs = file.mtimeMs;
      }

      if ((mask & 64) != 0) {
         mime = file.mime;
      }

      if ((mask & 128) != 0) {
         source = file.source;
      }

      if ((mask & 256) != 0) {
         mediaStoreId = file.mediaStoreId;
      }

      if ((mask & 512) != 0) {
         mediaUri = file.mediaUri;
      }

      if ((mask & 1024) != 0) {
         safUri = file.safUri;
      }

      if ((mask & 2048) != 0) {
         libraryId = file.libraryId;
      }

      if ((mask & 4096) != 0) {
         mediaKind = file.mediaKind;
      }

      if ((mask & 8192) != 0) {
         fallback = file.fallback;
      }

      if ((mask & 16384) != 0) {
         durationMs = file.durationMs;
      }

      if ((mask & 0x8000) != 0) {
         relativePath = file.relativePath;
      }

      return file.copy(key, documentId, volumeId, name, size, mtimeMs, mime, source, mediaStoreId, mediaUri, safUri, libraryId, mediaKind, fallback, durationMs, relativePath);
   }

   @Override
   public String toString() {
      return "DiscoveredFile(key=" + this.key + ", documentId=" + this.documentId + ", volumeId=" + this.volumeId + ", name=" + this.name + ", size=" + this.size + ", mtimeMs=" + this.mtimeMs + ", mime=" + this.mime + ", source=" + this.source + ", mediaStoreId=" + this.mediaStoreId + ", mediaUri=" + this.mediaUri + ", safUri=" + this.safUri + ", libraryId=" + this.libraryId + ", mediaKind=" + this.mediaKind + ", fallback=" + this.fallback + ", durationMs=" + this.durationMs + ", relativePath=" + this.relativePath + ")";
   }

   @Override
   public int hashCode() {
      // A 31-multiplier fold over the fields in declaration order, with 0 for each null nullable
      // field. key, documentId, name and source are hashed without null checks. It hashes exactly
      // the fields equals compares, which keeps the two consistent.
      int result = this.key.hashCode();
      // The trailing * 31 shifts the running result ahead of time, so the next field's hash can
      // simply be added.
      result = (result * 31 + this.documentId.hashCode()) * 31;
      String text = this.volumeId;
      int fieldHash;
      if (text == null) {
         fieldHash = 0;
      } else {
         fieldHash = text.hashCode();
      }

      result = (result + fieldHash) * 31 + this.name.hashCode();
      result = ((result * 31 + Long.hashCode(this.size)) * 31 + Long.hashCode(this.mtimeMs)) * 31;
      text = this.mime;
      if (text == null) {
         fieldHash = 0;
      } else {
         fieldHash = text.hashCode();
      }

      result = ((result + fieldHash) * 31 + this.source.hashCode()) * 31;
      Long number = this.mediaStoreId;
      if (number == null) {
         fieldHash = 0;
      } else {
         fieldHash = number.hashCode();
      }

      result = (result + fieldHash) * 31;
      text = this.mediaUri;
      if (text == null) {
         fieldHash = 0;
      } else {
         fieldHash = text.hashCode();
      }

      result = (result + fieldHash) * 31;
      text = this.safUri;
      if (text == null) {
         fieldHash = 0;
      } else {
         fieldHash = text.hashCode();
      }

      result = (result + fieldHash) * 31;
      text = this.libraryId;
      if (text == null) {
         fieldHash = 0;
      } else {
         fieldHash = text.hashCode();
      }

      result = (result + fieldHash) * 31;
      text = this.mediaKind;
      if (text == null) {
         fieldHash = 0;
      } else {
         fieldHash = text.hashCode();
      }

      result = (result + fieldHash) * 31;
      FallbackTags tags = this.fallback;
      if (tags == null) {
         fieldHash = 0;
      } else {
         fieldHash = tags.hashCode();
      }

      result = (result + fieldHash) * 31;
      number = this.durationMs;
      if (number == null) {
         fieldHash = 0;
      } else {
         fieldHash = number.hashCode();
      }

      result = (result + fieldHash) * 31;
      text = this.relativePath;
      return result + (text == null ? 0 : text.hashCode());
   }

   @Override
   public boolean equals(Object other) {
      // Compares the same sixteen fields as hashCode and stops at the first difference. size and
      // mtimeMs are compared exactly here; the two-second tolerance of isSameFile does not apply.
      if (this == other) {
         return true;
      } else if (!(other instanceof DiscoveredFile)) {
         return false;
      } else {
         DiscoveredFile that = (DiscoveredFile)other;
         if (!Intrinsics.areEqual(this.key, that.key)) {
            return false;
         } else if (!Intrinsics.areEqual(this.documentId, that.documentId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.volumeId, that.volumeId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
         } else if (this.size != that.size) {
            return false;
         } else if (this.mtimeMs != that.mtimeMs) {
            return false;
         } else if (!Intrinsics.areEqual(this.mime, that.mime)) {
            return false;
         } else if (this.source != that.source) {
            return false;
         } else if (!Intrinsics.areEqual(this.mediaStoreId, that.mediaStoreId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.mediaUri, that.mediaUri)) {
            return false;
         } else if (!Intrinsics.areEqual(this.safUri, that.safUri)) {
            return false;
         } else if (!Intrinsics.areEqual(this.libraryId, that.libraryId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.mediaKind, that.mediaKind)) {
            return false;
         } else if (!Intrinsics.areEqual(this.fallback, that.fallback)) {
            return false;
         } else if (!Intrinsics.areEqual(this.durationMs, that.durationMs)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.relativePath, that.relativePath);
         }
      }
   }
}
