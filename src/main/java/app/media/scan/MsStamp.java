/*
 * A compact MediaStore snapshot of one file: id, location, size, mtime and optional duration.
 * diffMediaStore matches it to a ScanRow by id, rebuilds the child document id from relativePath
 * and name, and passes size and mtimeMs to isSameFile. StampHasher digests all six fields.
 */
package app.media.scan;

import kotlin.jvm.internal.Intrinsics;

public final class MsStamp {
   /**
    * Compared against ScanRow.getMediaStoreId. diffMediaStore also uses it to fill need and to
    * detect gone rows.
    */
   private final long id;
   private final String relativePath;
   private final String name;
   private final long size;
   private final long mtimeMs;
   /**
    * Nullable. DiffCalculator does not read it; only hashing and equality do.
    */
   private final Long durationMs;

   public MsStamp(long id, String relativePath, String name, long size, long mtimeMs, Long durationMs) {
      super();
      this.id = id;
      this.relativePath = relativePath;
      this.name = name;
      this.size = size;
      this.mtimeMs = mtimeMs;
      this.durationMs = durationMs;
   }

   public final long getId() {
      return this.id;
   }

   public final String getRelativePath() {
      return this.relativePath;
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

   public final Long getDurationMs() {
      return this.durationMs;
   }

   @Override
   public String toString() {
      return "MsStamp(id=" + this.id + ", relativePath=" + this.relativePath + ", name=" + this.name + ", size=" + this.size + ", mtimeMs=" + this.mtimeMs + ", durationMs=" + this.durationMs + ")";
   }

   @Override
   public int hashCode() {
      // A 31-fold in field order. relativePath and durationMs contribute 0 when null, while name
      // is dereferenced directly.
      int result = Long.hashCode(this.id);
      int fieldHash;
      if (this.relativePath == null) {
         fieldHash = 0;
      } else {
         fieldHash = this.relativePath.hashCode();
      }

      result = (result * 31 + fieldHash) * 31 + this.name.hashCode();
      result = ((result * 31 + Long.hashCode(this.size)) * 31 + Long.hashCode(this.mtimeMs)) * 31;
      Long duration = this.durationMs;
      if (duration != null) {
         fieldHash = duration.hashCode();
      } else {
         fieldHash = 0;
      }

      return result + fieldHash;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MsStamp)) {
         return false;
      } else {
         MsStamp that = (MsStamp)other;
         if (this.id != that.id) {
            return false;
         } else if (!Intrinsics.areEqual(this.relativePath, that.relativePath)) {
            return false;
         } else if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
         } else if (this.size != that.size) {
            return false;
         } else if (this.mtimeMs != that.mtimeMs) {
            return false;
         } else {
            return Intrinsics.areEqual(this.durationMs, that.durationMs);
         }
      }
   }
}
