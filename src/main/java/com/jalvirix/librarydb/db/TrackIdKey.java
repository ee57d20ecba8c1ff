/*
 * Immutable value key pairing a track id with a user key. Both must be non-null, and equality and
 * hashing use exactly these two strings, so it works as a map or set key.
 */
package com.jalvirix.librarydb.db;

public final class TrackIdKey {
   private final String id;
   private final String userKey;

   public TrackIdKey(String id, String userKey) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userKey, "userKey");
      this.id = id;
      this.userKey = userKey;
   }

   public final String getId() {
      return this.id;
   }

   public final String getUserKey() {
      return this.userKey;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TrackIdKey)) {
         return false;
      } else {
         TrackIdKey otherKey = (TrackIdKey)other;
         if (!kotlin.jvm.internal.Intrinsics.areEqual(this.id, otherKey.id)) {
            return false;
         } else {
            return kotlin.jvm.internal.Intrinsics.areEqual(this.userKey, otherKey.userKey);
         }
      }
   }

   /**
    * The fold is id.hashCode() * 31 + userKey.hashCode(), matching the two fields equals compares.
    */
   @Override
   public int hashCode() {
      return this.id.hashCode() * 31 + this.userKey.hashCode();
   }

   @Override
   public String toString() {
      return "TrackIdKey(id=" + this.id + ", userKey=" + this.userKey + ")";
   }
}
