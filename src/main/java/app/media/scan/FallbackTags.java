/*
 * Holds optional tag values for a file and is carried as DiscoveredFile.fallback. There are text
 * fields for title, artist, album artist, album and genre, and integer year, track and disc
 * numbers. Every field may be null and none is validated, so a number such as trackNo may be zero
 * or negative as given. Equality and hashing run over all eight fields, which makes these tags
 * part of DiscoveredFile's own equality.
 */
package app.media.scan;

import kotlin.jvm.internal.Intrinsics;

public final class FallbackTags {
   private final String title;
   private final String artist;
   private final String albumArtist;
   private final String album;
   private final String genre;
   /**
    * Boxed so that an absent year is null rather than zero. equals compares it by value through
    * Intrinsics.areEqual.
    */
   private final Integer year;
   private final Integer trackNo;
   private final Integer discNo;

   /**
    * Stores each argument as given, nulls included. Unlike DiscoveredFile, there is no defaulting
    * mask here.
    */
   public FallbackTags(String title, String artist, String albumArtist, String album, String genre, Integer year, Integer trackNo, Integer discNo) {
      super();
      this.title = title;
      this.artist = artist;
      this.albumArtist = albumArtist;
      this.album = album;
      this.genre = genre;
      this.year = year;
      this.trackNo = trackNo;
      this.discNo = discNo;
   }

   public final String getTitle() {
      return this.title;
   }

   public final String getArtist() {
      return this.artist;
   }

   public final String getAlbumArtist() {
      return this.albumArtist;
   }

   public final String getAlbum() {
      return this.album;
   }

   public final String getGenre() {
      return this.genre;
   }

   public final Integer getYear() {
      return this.year;
   }

   public final Integer getTrackNo() {
      return this.trackNo;
   }

   public final Integer getDiscNo() {
      return this.discNo;
   }

   @Override
   public String toString() {
      return "FallbackTags(title=" + this.title + ", artist=" + this.artist + ", albumArtist=" + this.albumArtist + ", album=" + this.album + ", genre=" + this.genre + ", year=" + this.year + ", trackNo=" + this.trackNo + ", discNo=" + this.discNo + ")";
   }

   @Override
   public int hashCode() {
      // Folds the fields in declaration order with multiplier 31, using 0 for each null. An
      // all-null instance therefore hashes to 0, because every step only multiplies or adds zero.
      String text = this.title;
      int fieldHash;
      if (text == null) {
         fieldHash = 0;
      } else {
         fieldHash = text.hashCode();
      }

      // The first field has no earlier result to add to, so it is only multiplied.
      int result = fieldHash * 31;
      text = this.artist;
      if (text == null) {
         fieldHash = 0;
      } else {
         fieldHash = text.hashCode();
      }

      result = (result + fieldHash) * 31;
      text = this.albumArtist;
      if (text == null) {
         fieldHash = 0;
      } else {
         fieldHash = text.hashCode();
      }

      result = (result + fieldHash) * 31;
      text = this.album;
      if (text == null) {
         fieldHash = 0;
      } else {
         fieldHash = text.hashCode();
      }

      result = (result + fieldHash) * 31;
      text = this.genre;
      if (text == null) {
         fieldHash = 0;
      } else {
         fieldHash = text.hashCode();
      }

      result = (result + fieldHash) * 31;
      Integer number = this.year;
      if (number == null) {
         fieldHash = 0;
      } else {
         fieldHash = number.hashCode();
      }

      result = (result + fieldHash) * 31;
      number = this.trackNo;
      if (number == null) {
         fieldHash = 0;
      } else {
         fieldHash = number.hashCode();
      }

      result = (result + fieldHash) * 31;
      number = this.discNo;
      if (number == null) {
         fieldHash = 0;
      } else {
         fieldHash = number.hashCode();
      }

      return result + fieldHash;
   }

   @Override
   public boolean equals(Object other) {
      // Checks the same eight fields as hashCode, in the same order, and stops at the first
      // difference. Null equals null for every field.
      if (this == other) {
         return true;
      } else if (!(other instanceof FallbackTags)) {
         return false;
      } else {
         FallbackTags that = (FallbackTags)other;
         if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
         } else if (!Intrinsics.areEqual(this.artist, that.artist)) {
            return false;
         } else if (!Intrinsics.areEqual(this.albumArtist, that.albumArtist)) {
            return false;
         } else if (!Intrinsics.areEqual(this.album, that.album)) {
            return false;
         } else if (!Intrinsics.areEqual(this.genre, that.genre)) {
            return false;
         } else if (!Intrinsics.areEqual(this.year, that.year)) {
            return false;
         } else if (!Intrinsics.areEqual(this.trackNo, that.trackNo)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.discNo, that.discNo);
         }
      }
   }
}
