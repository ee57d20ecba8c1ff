/*
 * Describes one file by uri and name, with an optional document id, size and last-modified value,
 * and picks a location string from either the id or the uri. Equality, hashing and toString cover
 * all five fields.
 */
package app.m3u;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class M3uFile {
   private final String uri;
   private final String name;
   private final String documentId;
   private final Long size;
   private final Long lastModified;

   /**
    * uri and name must be non-null; documentId, size and lastModified may be null.
    */
   public M3uFile(String uri, String name, String documentId, Long size, Long lastModified) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      Intrinsics.checkNotNullParameter(name, "name");
      this.uri = uri;
      this.name = name;
      this.documentId = documentId;
      this.size = size;
      this.lastModified = lastModified;
   }

   public final String getDocumentId() {
      return this.documentId;
   }

   public final Long getLastModified() {
      return this.lastModified;
   }

   public final String getName() {
      return this.name;
   }

   public final Long getSize() {
      return this.size;
   }

   public final String getUri() {
      return this.uri;
   }

   // Document id when present and not blank, otherwise the uri; trimmed.
   public final String getLocation() {
      String documentId = this.documentId;
      String location;
      // A null id and a blank id lead to the same fallback to the uri.
      if (documentId == null) {
         location = this.uri;
      } else {
         // Blank means empty or whitespace only, so an id of "  " is passed over in favour of the
         // uri.
         if (StringsKt.isBlank((CharSequence)documentId)) {
            location = this.uri;
         } else {
            location = documentId;
         }
      }

      // Trimming happens after the choice, so it applies to whichever source won; an id of " doc:1
      // " gives "doc:1".
      return StringsKt.trim((CharSequence)location).toString();
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof M3uFile)) {
         return false;
      } else {
         M3uFile that = (M3uFile)other;
         if (!Intrinsics.areEqual(this.uri, that.uri)) {
            return false;
         } else if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.documentId, that.documentId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.size, that.size)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.lastModified, that.lastModified);
         }
      }
   }

   @Override
   public int hashCode() {
      // Fields are folded in declaration order with the multiplier 31, and each null optional
      // field adds 0, in line with equals treating two nulls as equal.
      int result = (this.uri.hashCode() * 31 + this.name.hashCode()) * 31;
      int documentIdHash;
      if (this.documentId == null) {
         documentIdHash = 0;
      } else {
         documentIdHash = this.documentId.hashCode();
      }

      result = (result + documentIdHash) * 31;
      Long size = this.size;
      int sizeHash;
      if (size == null) {
         sizeHash = 0;
      } else {
         sizeHash = size.hashCode();
      }

      result = (result + sizeHash) * 31;
      Long lastModified = this.lastModified;
      int lastModifiedHash;
      if (lastModified == null) {
         lastModifiedHash = 0;
      } else {
         lastModifiedHash = lastModified.hashCode();
      }

      return result + lastModifiedHash;
   }

   @Override
   public String toString() {
      return "M3uFile(uri=" + this.uri + ", name=" + this.name + ", documentId=" + this.documentId + ", size=" + this.size + ", lastModified=" + this.lastModified + ")";
   }
}
