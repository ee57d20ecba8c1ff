/*
 * Holds one candidate track with an id, a user key, an optional source name and uri, artist, title
 * and duration, and derives a path, a parent directory name and a display name from them. The path
 * is computed from the user key, and both the parent directory name and the display-name fallback
 * read that path. Equality, hashing and toString cover all seven fields.
 */
package app.m3u;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class M3uCandidate {
   private final String id;
   private final String userKey;
   private final String sourceName;
   private final String sourceUri;
   private final String artist;
   private final String title;
   private final Long durationMs;

   /**
    * Only id and userKey are checked for null; the other five values may be null and are stored as
    * given.
    */
   public M3uCandidate(String id, String userKey, String sourceName, String sourceUri, String artist, String title, Long durationMs) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(userKey, "userKey");
      this.id = id;
      this.userKey = userKey;
      this.sourceName = sourceName;
      this.sourceUri = sourceUri;
      this.artist = artist;
      this.title = title;
      this.durationMs = durationMs;
   }

   public final String getArtist() {
      return this.artist;
   }

   // Normalized source name if present, otherwise the last segment of the path.
   public final String getDisplayName() {
      String raw = this.sourceName;
      if (raw != null) {
         // A blank name skips normalization, and normalizeText may also return null; in either
         // case the path decides the name.
         if (!StringsKt.isBlank((CharSequence)raw)) {
            String normalized = M3uParser.INSTANCE.normalizeText(raw);
            if (normalized != null) {
               return normalized;
            }
         }
      }

      String path = this.getPath();
      // Example: the path "Music/Album/song.mp3" gives "song.mp3", and a path with no '/' is
      // returned whole.
      return StringsKt.substringAfterLast(path, '/', path);
   }

   public final Long getDurationMs() {
      return this.durationMs;
   }

   public final String getId() {
      return this.id;
   }

   public final String getParentDirName() {
      // Splits on every '/', keeping empty segments, so "a/b/c.mp3" yields ["a", "b", "c.mp3"] and
      // the parent is "b"; "/c.mp3" yields ["", "c.mp3"] and so an empty parent.
      List parts = StringsKt.split((CharSequence)this.getPath(), new char[]{'/'}, false, 0);
      String parentDir;
      if (parts.size() >= 2) {
         parentDir = (String)parts.get(parts.size() - 2);
      } else {
         parentDir = "";
      }

      return parentDir;
   }

   // Drops the "f:" prefix of the user key and everything from the next ':' on.
   public final String getPath() {
      // Example: "f:Music/a.mp3:3" becomes "Music/a.mp3:3" here and then "Music/a.mp3". A key
      // without "f:" is still cut at its first ':', and a key with no ':' keeps the whole
      // remainder.
      String withoutPrefix = StringsKt.removePrefix(this.userKey, "f:");
      return StringsKt.substringBefore(withoutPrefix, ':', withoutPrefix);
   }

   public final String getSourceUri() {
      return this.sourceUri;
   }

   public final String getTitle() {
      return this.title;
   }

   public final String getUserKey() {
      return this.userKey;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof M3uCandidate)) {
         return false;
      } else {
         M3uCandidate that = (M3uCandidate)other;
         if (!Intrinsics.areEqual(this.id, that.id)) {
            return false;
         } else if (!Intrinsics.areEqual(this.userKey, that.userKey)) {
            return false;
         } else if (!Intrinsics.areEqual(this.sourceName, that.sourceName)) {
            return false;
         } else if (!Intrinsics.areEqual(this.sourceUri, that.sourceUri)) {
            return false;
         } else if (!Intrinsics.areEqual(this.artist, that.artist)) {
            return false;
         } else if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.durationMs, that.durationMs);
         }
      }
   }

   @Override
   public int hashCode() {
      // Fields are folded in declaration order with the multiplier 31, and each null field adds 0,
      // which matches equals treating two nulls as equal.
      int result = (this.id.hashCode() * 31 + this.userKey.hashCode()) * 31;
      String sourceName = this.sourceName;
      result = (result + (sourceName == null ? 0 : sourceName.hashCode())) * 31;
      String sourceUri = this.sourceUri;
      result = (result + (sourceUri == null ? 0 : sourceUri.hashCode())) * 31;
      String artist = this.artist;
      result = (result + (artist == null ? 0 : artist.hashCode())) * 31;
      String title = this.title;
      result = (result + (title == null ? 0 : title.hashCode())) * 31;
      Long durationMs = this.durationMs;
      return result + (durationMs != null ? durationMs.hashCode() : 0);
   }

   @Override
   public String toString() {
      return "M3uCandidate(id=" + this.id + ", userKey=" + this.userKey + ", sourceName=" + this.sourceName + ", sourceUri=" + this.sourceUri + ", artist=" + this.artist + ", title=" + this.title + ", durationMs=" + this.durationMs + ")";
   }
}
