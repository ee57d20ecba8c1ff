/*
 * Holds a section's id, title, uuid and updatedAt as an immutable value, all non-null, and turns
 * it into a JSON object with the same four keys.
 */
package com.jalvirix.plexauth;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class PlexSection {
   private final String id;
   private final String title;
   private final String uuid;
   /**
    * Kept as a Number, so its boxed type survives: equals compares it with Number.equals, where
    * Integer 5 and Long 5 are unequal, and toJson writes it unchanged.
    */
   private final Number updatedAt;

   public PlexSection(String id, String title, String uuid, Number updatedAt) {
      super();
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(title, "title");
      Intrinsics.checkNotNullParameter(uuid, "uuid");
      Intrinsics.checkNotNullParameter(updatedAt, "updatedAt");
      this.id = id;
      this.title = title;
      this.uuid = uuid;
      this.updatedAt = updatedAt;
   }

   public final String getId() {
      return this.id;
   }

   public final JSONObject toJson() throws JSONException {
      // All four keys are always written, since the constructor rejects null values.
      JSONObject json = new JSONObject().put("id", this.id).put("title", this.title).put("uuid", this.uuid).put("updatedAt", this.updatedAt);
      return json;
   }

   public String toString() {
      return "PlexSection(id=" + this.id + ", title=" + this.title + ", uuid=" + this.uuid + ", updatedAt=" + this.updatedAt + ')';
   }

   public int hashCode() {
      // Hash and equality use all four fields, so two sections with the same id but a different
      // title or update time are unequal.
      int result = ((this.id.hashCode() * 31 + this.title.hashCode()) * 31 + this.uuid.hashCode()) * 31 + this.updatedAt.hashCode();
      return result;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PlexSection)) {
         return false;
      } else {
         PlexSection that = (PlexSection)other;
         if (!Intrinsics.areEqual(this.id, that.id)) {
            return false;
         } else if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
         } else if (!Intrinsics.areEqual(this.uuid, that.uuid)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.updatedAt, that.updatedAt);
         }
      }
   }
}
