/*
 * Collects what has changed since it was created: the kinds reported, the album keys they touched
 * (deduplicated, first-seen order kept), a dirty flag set by any add, and a separate
 * invalidate-all flag. Nothing in this class clears these values.
 */
package com.jalvirix.librarydb.db;

import kotlin.collections.CollectionsKt;

import java.util.Collection;
import java.util.LinkedHashSet;

public final class PendingChanges {
   private final LibraryDatabase db;
   private final LinkedHashSet kinds;
   private final LinkedHashSet albumKeys;
   private boolean dirty;
   private boolean invalidateAll;

   public PendingChanges(LibraryDatabase db) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(db, "db");
      this.db = db;
      this.kinds = new LinkedHashSet();
      this.albumKeys = new LinkedHashSet();
   }

   // Default-argument bridge: when bit 2 of the mask is set, the album keys default to an empty list.
   public static void addWithDefaults(PendingChanges pendingChanges, String kind, Collection collection, int mask, Object ignored) {
      Collection keys = collection;
      if ((mask & 2) != 0) {
         keys = (Collection) CollectionsKt.emptyList();
      }

      pendingChanges.add(kind, keys);
   }

   /**
    * A kind or key already present is not added again, but dirty is set on every call, even with
    * an empty key collection.
    */
   public final void add(String kind, Collection albumKeys) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(kind, "kind");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(albumKeys, "albumKeys");
      this.dirty = true;
      this.kinds.add(kind);
      CollectionsKt.addAll(this.albumKeys, (Iterable) albumKeys);
   }

   /**
    * Returns the live set, so changes made by the caller show up here.
    */
   public final LinkedHashSet getAlbumKeys() {
      return this.albumKeys;
   }

   public final LibraryDatabase getDb() {
      return this.db;
   }

   public final LinkedHashSet getKinds() {
      return this.kinds;
   }

   public final boolean isInvalidateAll() {
      return this.invalidateAll;
   }

   public final boolean isDirty() {
      return this.dirty;
   }

   /**
    * Leaves dirty untouched, so isDirty can still be false after this.
    */
   public final void markInvalidateAll() {
      this.invalidateAll = true;
   }
}
