/*
 * Immutable row of a track's id and the keys derived for it: album title, artist, genre, user and
 * match key. Equality, hashing and the text form all cover all six fields, so two rows are equal
 * only when every key matches.
 */
package com.jalvirix.librarydb.db;

public final class TrackMatchRow {
   private final String id;
   private final String albumTitleKey;
   private final String artistKey;
   private final String genreKey;
   private final String userKey;
   private final String matchKey;

   /**
    * Only id, albumTitleKey and userKey are checked for null; artistKey, genreKey and matchKey may
    * be null.
    */
   public TrackMatchRow(String id, String albumTitleKey, String artistKey, String genreKey, String userKey, String matchKey) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(albumTitleKey, "albumTitleKey");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userKey, "userKey");
      this.id = id;
      this.albumTitleKey = albumTitleKey;
      this.artistKey = artistKey;
      this.genreKey = genreKey;
      this.userKey = userKey;
      this.matchKey = matchKey;
   }

   public final String getAlbumTitleKey() {
      return this.albumTitleKey;
   }

   public final String getArtistKey() {
      return this.artistKey;
   }

   public final String getGenreKey() {
      return this.genreKey;
   }

   public final String getId() {
      return this.id;
   }

   public final String getMatchKey() {
      return this.matchKey;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TrackMatchRow)) {
         return false;
      } else {
         // Compares in field order and stops at the first mismatch; areEqual treats two nulls as
         // equal, so rows missing the same optional keys can still match.
         TrackMatchRow otherRow = (TrackMatchRow)other;
         if (!kotlin.jvm.internal.Intrinsics.areEqual(this.id, otherRow.id)) {
            return false;
         } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.albumTitleKey, otherRow.albumTitleKey)) {
            return false;
         } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.artistKey, otherRow.artistKey)) {
            return false;
         } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.genreKey, otherRow.genreKey)) {
            return false;
         } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.userKey, otherRow.userKey)) {
            return false;
         } else {
            return kotlin.jvm.internal.Intrinsics.areEqual(this.matchKey, otherRow.matchKey);
         }
      }
   }

   /**
    * Folds the six hashes in field order, multiplying by 31 before each addition, and a null key
    * contributes 0. A row with no artist, genre or match key hashes as ((((id*31 +
    * albumTitleKey)*31 + 0)*31 + 0)*31 + userKey)*31 + 0, in hash terms.
    */
   @Override
   public int hashCode() {
      int result = (this.id.hashCode() * 31 + this.albumTitleKey.hashCode()) * 31;
      String value = this.artistKey;
      int valueHash;
      if (value == null) {
         valueHash = 0;
      } else {
         valueHash = value.hashCode();
      }

      result = (result + valueHash) * 31;
      value = this.genreKey;
      if (value == null) {
         valueHash = 0;
      } else {
         valueHash = value.hashCode();
      }

      result = (result + valueHash) * 31 + this.userKey.hashCode();
      value = this.matchKey;
      int matchKeyHash;
      if (value != null) {
         matchKeyHash = value.hashCode();
      } else {
         matchKeyHash = 0;
      }

      return result * 31 + matchKeyHash;
   }

   /**
    * Prints under the label TrackKeys with every field, nulls shown as null.
    */
   @Override
   public String toString() {
      return "TrackKeys(id=" + this.id + ", albumTitleKey=" + this.albumTitleKey + ", artistKey=" + this.artistKey + ", genreKey=" + this.genreKey + ", userKey=" + this.userKey + ", matchKey=" + this.matchKey + ")";
   }
}
