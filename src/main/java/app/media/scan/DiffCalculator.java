/*
 * Sorts a scan into three outcomes: items to reprocess, stored rows that no longer show up, and a
 * count of items left alone. diffMediaStore and diffSaf pair each fresh entry with a stored
 * ScanRow by key, then apply the shared isSameFile and isAvailable checks. diffByIds does no
 * per-item checks and relies on a change list from the caller. Each call builds its own maps and
 * lists, so no state is shared between calls and they can run in any order.
 */
package app.media.scan;

import app.library.DocumentUriResolver;
import com.jalvirix.librarydb.db.ScanRow;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Compares known ScanRow entries against fresh MediaStore stamps or discovered files to find which items need processing, which are gone, and how many are unchanged. */
public final class DiffCalculator {
   public static final DiffCalculator INSTANCE = new DiffCalculator();

   private DiffCalculator() {
   }

   /** Same size, and modification times no more than two seconds apart when both are known. */
   public final boolean isSameFile(Long dbSize, Long dbMtime, long newSize, long newMtime) {
      // A missing stored size fails the match outright, so a row with no recorded size is always
      // reprocessed. The comparison unboxes dbSize against the primitive newSize.
      if (dbSize == null || dbSize != newSize) {
         return false;
      } else if (dbMtime != null && dbMtime > 0L && newMtime > 0L) {
         return Math.abs(dbMtime - newMtime) <= 2000L;
      } else {
         return true;
      }
   }

   /**
    * A row with no status is treated as available. Any status other than that exact string forces
    * reprocessing.
    */
   public final boolean isAvailable(String status) {
      return status == null || Intrinsics.areEqual(status, "available");
   }

   /**
    * Stamps are matched to rows by MediaStore id. A stamp counts as unchanged only if its rebuilt
    * child document id equals the row's userKey, so a move or rename under the same id is
    * reprocessed.
    */
   public final DiffCalculator.MsDiff diffMediaStore(String volumeName, Collection<ScanRow> known, List<MsStamp> stamps) {
      Intrinsics.checkNotNullParameter(volumeName, "volumeName");
      Intrinsics.checkNotNullParameter(known, "known");
      Intrinsics.checkNotNullParameter(stamps, "stamps");
      // Rows without a MediaStore id are left out of this index, so they can never be reported as
      // gone. When two rows share an id, the later one wins.
      Map<Long, ScanRow> knownById = new HashMap(known.size() * 2);

      for (ScanRow row : known) {
         if (row.getMediaStoreId() != null) {
            knownById.put(row.getMediaStoreId(), row);
         }
      }

      List need = new ArrayList();
      Set<Long> seen = new HashSet(stamps.size() * 2);
      int unchanged = 0;

      for (MsStamp stamp : stamps) {
         // Every stamp id is recorded before matching, so a stamp that needs work still keeps its
         // row out of the gone list.
         seen.add(stamp.getId());
         ScanRow db = (ScanRow)knownById.get(stamp.getId());
         boolean sameDoc = db != null
            && Intrinsics.areEqual(
               DocumentUriResolver.INSTANCE.buildChildId(volumeName, stamp.getRelativePath(), stamp.getName()),
               db.getUserKey()
            );
         if (db != null
            && sameDoc
            && INSTANCE.isSameFile(db.getSize(), db.getMtime(), stamp.getSize(), stamp.getMtimeMs())
            && INSTANCE.isAvailable(db.getStatus())) {
            unchanged++;
         } else {
            // Duplicate stamp ids are not filtered, so the same id can be added more than once.
            need.add(stamp.getId());
         }
      }

      // Gone rows follow the HashMap's iteration order, not the order of known.
      Map<Long, ScanRow> goneById = new LinkedHashMap();

      for (Map.Entry<Long, ScanRow> entry : knownById.entrySet()) {
         if (!seen.contains(entry.getKey())) {
            goneById.put(entry.getKey(), entry.getValue());
         }
      }

      return new DiffCalculator.MsDiff(need, CollectionsKt.toList(goneById.values()), unchanged);
   }

   /**
    * Used when the changed ids are already known. need is changedIds without repeats, and gone is
    * every row whose non-null MediaStore id is absent from currentIds.
    */
   public final DiffCalculator.MsDiff diffByIds(Collection<ScanRow> known, Collection<Long> changedIds, Set<Long> currentIds) {
      Intrinsics.checkNotNullParameter(known, "known");
      Intrinsics.checkNotNullParameter(changedIds, "changedIds");
      Intrinsics.checkNotNullParameter(currentIds, "currentIds");
      Iterable<ScanRow> rows = known;
      Collection gone = new ArrayList();

      for (ScanRow row : rows) {
         boolean missing;
         if (row.getMediaStoreId() != null && !currentIds.contains(row.getMediaStoreId())) {
            missing = true;
         } else {
            missing = false;
         }

         if (missing) {
            gone.add(row);
         }
      }

      // unchanged is estimated, not counted. Ten current ids with 3 changed gives 7, while 12
      // changed gives 0 instead of -2. Repeats in changedIds still count toward the subtraction.
      return new DiffCalculator.MsDiff(CollectionsKt.distinct(changedIds), (List<ScanRow>)gone, RangesKt.coerceAtLeast(currentIds.size() - changedIds.size(), 0));
   }

   /**
    * Files match rows by userKey and must also keep the same document id. Gone rows are computed
    * only when includeGone is set; otherwise the list is empty.
    */
   public final DiffCalculator.SafDiff diffSaf(Collection<ScanRow> known, List<DiscoveredFile> files, boolean includeGone) {
      Intrinsics.checkNotNullParameter(known, "known");
      Intrinsics.checkNotNullParameter(files, "files");
      Iterable<ScanRow> rows = known;
      // Sizes the map with Kotlin's mapCapacity for the row count, never below 16.
      int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(known, 10)), 16);
      Map<String, ScanRow> knownByKey = new LinkedHashMap(capacity);

      for (ScanRow row : rows) {
         // Rows sharing a userKey overwrite each other, so only the last one is compared.
         knownByKey.put(row.getUserKey(), row);
      }

      List<DiscoveredFile> need = new ArrayList();
      Set<String> seen = new HashSet(files.size() * 2);
      int unchanged = 0;

      for (DiscoveredFile f : files) {
         seen.add(f.getKey());
         ScanRow db = (ScanRow)knownByKey.get(f.getKey());
         if (db != null
            && INSTANCE.isSameFile(db.getSize(), db.getMtime(), f.getSize(), f.getMtimeMs())
            && INSTANCE.isAvailable(db.getStatus())
            && Intrinsics.areEqual(db.getDocumentId(), f.getDocumentId())) {
            unchanged++;
         } else {
            need.add(f);
         }
      }

      List gone;
      if (includeGone) {
         gone = new ArrayList();

         // Walks known itself rather than the map, so every row with an unseen key is listed,
         // duplicates included.
         for (ScanRow row : rows) {
            if (!seen.contains(row.getUserKey())) {
               gone.add(row);
            }
         }
      } else {
         gone = CollectionsKt.emptyList();
      }

      return new DiffCalculator.SafDiff(need, gone, unchanged);
   }

   /**
    * Result holder for MediaStore diffs, where need lists MediaStore ids. Equality and hashing
    * cover need, gone and unchanged.
    */
   public static final class MsDiff {
      private final List<Long> need;
      private final List<ScanRow> gone;
      private final int unchanged;

      public MsDiff(List<Long> need, List<ScanRow> gone, int unchanged) {
         Intrinsics.checkNotNullParameter(need, "need");
         Intrinsics.checkNotNullParameter(gone, "gone");
         this.need = need;
         this.gone = gone;
         this.unchanged = unchanged;
      }

      public final List<Long> getNeed() {
         return this.need;
      }

      public final List<ScanRow> getGone() {
         return this.gone;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof DiffCalculator.MsDiff)) {
            return false;
         } else {
            DiffCalculator.MsDiff that = (DiffCalculator.MsDiff)other;
            if (!Intrinsics.areEqual(this.need, that.need)) {
               return false;
            } else if (!Intrinsics.areEqual(this.gone, that.gone)) {
               return false;
            } else {
               return this.unchanged == that.unchanged;
            }
         }
      }

      @Override
      public int hashCode() {
         return ((this.need.hashCode() * 31 + this.gone.hashCode()) * 31 + Integer.hashCode(this.unchanged));
      }

      @Override
      public String toString() {
         return "MsDiff(need=" + this.need + ", gone=" + this.gone + ", unchanged=" + this.unchanged + ")";
      }
   }

   /**
    * Same shape as MsDiff, but need holds whole DiscoveredFile entries rather than ids.
    */
   public static final class SafDiff {
      private final List<DiscoveredFile> need;
      private final List<ScanRow> gone;
      private final int unchanged;

      public SafDiff(List<DiscoveredFile> need, List<ScanRow> gone, int unchanged) {
         Intrinsics.checkNotNullParameter(need, "need");
         Intrinsics.checkNotNullParameter(gone, "gone");
         this.need = need;
         this.gone = gone;
         this.unchanged = unchanged;
      }

      public final List<DiscoveredFile> getNeed() {
         return this.need;
      }

      public final List<ScanRow> getGone() {
         return this.gone;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof DiffCalculator.SafDiff)) {
            return false;
         } else {
            DiffCalculator.SafDiff that = (DiffCalculator.SafDiff)other;
            if (!Intrinsics.areEqual(this.need, that.need)) {
               return false;
            } else if (!Intrinsics.areEqual(this.gone, that.gone)) {
               return false;
            } else {
               return this.unchanged == that.unchanged;
            }
         }
      }

      @Override
      public int hashCode() {
         return ((this.need.hashCode() * 31 + this.gone.hashCode()) * 31 + Integer.hashCode(this.unchanged));
      }

      @Override
      public String toString() {
         return "SafDiff(need=" + this.need + ", gone=" + this.gone + ", unchanged=" + this.unchanged + ")";
      }
   }
}
