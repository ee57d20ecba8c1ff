/*
 * Persists a single last-listened audiobook position as JSON under the key "last" in the
 * "npod_audiobook" preferences. Load and save swallow every exception, so unreadable data simply
 * reads as no position. LastPosition is the value type; toJson and Parser.parse are its round
 * trip.
 */
package app.playback;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

public final class PositionStore {
   public static final PositionStore instance = new PositionStore();

   private PositionStore() {
   }

   public final PositionStore.LastPosition loadLast(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      PositionStore.LastPosition last = null;

      try {
         // Mode 0 is Context.MODE_PRIVATE. A missing key yields null, and the method then returns
         // null.
         String stored = context.getSharedPreferences("npod_audiobook", 0).getString("last", (String) null);
         if (stored != null) {
            // Malformed JSON throws inside the try and is swallowed, which also returns null.
            last = PositionStore.LastPosition.Companion.parse(new JSONObject(stored));
         }
      } catch (Exception e) {
      }

      return last;
   }

   /**
    * Passing null deletes the stored position. apply() writes in the background, so a loadLast
    * right after this call is not guaranteed to see the change on disk.
    */
   public final void saveLast(Context context, PositionStore.LastPosition last) {
      Intrinsics.checkNotNullParameter(context, "context");

      try {
         SharedPreferences.Editor editor = context.getSharedPreferences("npod_audiobook", 0).edit();
         if (last == null) {
            editor.remove("last");
         } else {
            editor.putString("last", last.toJson().toString());
         }

         editor.apply();
      } catch (Exception e) {
      }
   }

   public static final class LastPosition {
      /**
       * Static parser handle, named Companion so callers can write LastPosition.Companion.parse.
       */
      public static final PositionStore.LastPosition.Parser Companion = new PositionStore.LastPosition.Parser((DefaultConstructorMarker) null);
      private final String bookId;
      private final String chapterId;
      private final long positionMs;
      private final long updatedAt;

      public LastPosition(String bookId, String chapterId, long positionMs, long updatedAt) {
         Intrinsics.checkNotNullParameter(bookId, "bookId");
         Intrinsics.checkNotNullParameter(chapterId, "chapterId");
         this.bookId = bookId;
         this.chapterId = chapterId;
         this.positionMs = positionMs;
         this.updatedAt = updatedAt;
      }

      public final String getBookId() {
         return this.bookId;
      }

      public final String getChapterId() {
         return this.chapterId;
      }

      public final long getPositionMs() {
         return this.positionMs;
      }

      public final long getUpdatedAt() {
         return this.updatedAt;
      }

      public final JSONObject toJson() throws JSONException {
         // Adds "kind":"audiobook" next to the four fields; parse never reads it.
         JSONObject json = (new JSONObject()).put("kind", "audiobook").put("bookId", this.bookId).put("chapterId", this.chapterId).put("positionMs", this.positionMs).put("updatedAt", this.updatedAt);
         Intrinsics.checkNotNullExpressionValue(json, "put(...)");
         return json;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof PositionStore.LastPosition)) {
            return false;
         }

         // Two positions are equal only when all four fields match, including updatedAt.
         PositionStore.LastPosition that = (PositionStore.LastPosition) other;
         if (!Intrinsics.areEqual(this.bookId, that.bookId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.chapterId, that.chapterId)) {
            return false;
         } else if (this.positionMs != that.positionMs) {
            return false;
         } else {
            return this.updatedAt == that.updatedAt;
         }
      }

      @Override
      public int hashCode() {
         int bookHash = this.bookId.hashCode();
         int chapterHash = this.chapterId.hashCode();
         // Same four fields as equals, combined with the multiplier 31.
         return ((bookHash * 31 + chapterHash) * 31 + Long.hashCode(this.positionMs)) * 31 + Long.hashCode(this.updatedAt);
      }

      @Override
      public String toString() {
         StringBuilder builder = new StringBuilder("Last(bookId=");
         builder.append(this.bookId);
         builder.append(", chapterId=");
         builder.append(this.chapterId);
         builder.append(", positionMs=");
         builder.append(this.positionMs);
         builder.append(", updatedAt=");
         builder.append(this.updatedAt);
         builder.append(')');
         return builder.toString();
      }

      public static final class Parser {
         private Parser() {
         }

         public Parser(DefaultConstructorMarker marker) {
            this();
         }

         /**
          * Returns null for a null object or a missing or empty bookId or chapterId. A negative
          * position is clamped to 0, and a missing updatedAt becomes 0. Example:
          * {"bookId":"b","chapterId":"c","positionMs":-5} parses to position 0 with updatedAt 0.
          */
         public final PositionStore.LastPosition parse(JSONObject json) {
            if (json == null) {
               return null;
            } else {
               String bookId = json.optString("bookId", "");
               Intrinsics.checkNotNull(bookId);
               if (bookId.length() <= 0) {
                  bookId = null;
               }

               if (bookId == null) {
                  return null;
               } else {
                  String chapterId = json.optString("chapterId", "");
                  Intrinsics.checkNotNull(chapterId);
                  if (chapterId.length() <= 0) {
                     chapterId = null;
                  }

                  if (chapterId == null) {
                     return null;
                  } else {
                     long positionMs = json.optLong("positionMs", 0L);
                     return new PositionStore.LastPosition(bookId, chapterId, RangesKt.coerceAtLeast(positionMs, 0L), json.optLong("updatedAt", 0L));
                  }
               }
            }
         }
      }
   }
}
