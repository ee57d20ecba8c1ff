/*
 * Summarizes a library import as counts of files, imported, skipped and pending items, plus a list
 * of playlist ids. A second constructor takes a bit mask, so any argument can fall back to 0 or to
 * an empty list. Equality, hashing and toString cover all five values.
 */
package app.m3u;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class M3uImportReport {
   private final int files;
   private final int imported;
   private final int skipped;
   private final int pending;
   /**
    * Must not be null. The constructor stores the list it is given and does not copy it.
    */
   private final List playlistIds;

   public M3uImportReport(int files, int imported, int skipped, int pending, List playlistIds) {
      Intrinsics.checkNotNullParameter(playlistIds, "playlistIds");
      this.files = files;
      this.imported = imported;
      this.skipped = skipped;
      this.pending = pending;
      this.playlistIds = playlistIds;
   }

   // Each set bit in mask replaces the matching argument with its default (0 or an empty list).
   public M3uImportReport(int files, int imported, int skipped, int pending, List playlistIds, int mask, DefaultConstructorMarker marker) {
      // Bits 1, 2, 4, 8 and 16 map to files, imported, skipped, pending and playlistIds. Example:
      // mask 9 (1 + 8) with files 5 and pending 3 yields 0 for both and keeps the other three
      // arguments.
      this((mask & 1) != 0 ? 0 : files,
            (mask & 2) != 0 ? 0 : imported,
            (mask & 4) != 0 ? 0 : skipped,
            (mask & 8) != 0 ? 0 : pending,
            (mask & 16) != 0 ? CollectionsKt.emptyList() : playlistIds);
   }

   public final int getFiles() {
      return this.files;
   }

   public final int getImported() {
      return this.imported;
   }

   public final int getPending() {
      return this.pending;
   }

   public final List getPlaylistIds() {
      return this.playlistIds;
   }

   public final int getSkipped() {
      return this.skipped;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof M3uImportReport)) {
         return false;
      } else {
         M3uImportReport that = (M3uImportReport)other;
         if (this.files != that.files) {
            return false;
         } else if (this.imported != that.imported) {
            return false;
         } else if (this.skipped != that.skipped) {
            return false;
         } else if (this.pending != that.pending) {
            return false;
         } else {
            return Intrinsics.areEqual(this.playlistIds, that.playlistIds);
         }
      }
   }

   @Override
   public int hashCode() {
      // The counts are folded in field order with the multiplier 31, and then the list's own
      // hashCode is added, so reports with equal lists and counts hash alike.
      return (((Integer.hashCode(this.files) * 31 + Integer.hashCode(this.imported)) * 31 + Integer.hashCode(this.skipped)) * 31 + Integer.hashCode(this.pending)) * 31 + this.playlistIds.hashCode();
   }

   @Override
   public String toString() {
      return "M3uImportReport(files=" + this.files + ", imported=" + this.imported + ", skipped=" + this.skipped + ", pending=" + this.pending + ", playlistIds=" + this.playlistIds + ")";
   }
}
