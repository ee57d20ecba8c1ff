/*
 * Checks and normalises the paging, sort, order, field-set and id-list arguments that bridge calls
 * accept. Each parser in the Companion fills in a default for a missing value, compares text
 * case-insensitively and otherwise rejects the input through invalidArgument, which throws a
 * BridgeException coded INVALID_ARGUMENT. PageArgs itself is an immutable offset and limit pair
 * with value equality.
 */
package app.library2;

import com.jalvirix.librarydb.bridge.BridgeException;
import com.jalvirix.librarydb.db.BrowseMode;
import com.jalvirix.librarydb.db.SortField;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Locale;

import kotlin.KotlinNothingValueException;

/*
 * Paging and sort/order/fields argument parsing; invalid input throws [BridgeException] with
 * INVALID_ARGUMENT.
 */
public final class PageArgs {
   /**
    * Single instance through which callers reach the parsing helpers.
    */
   public static final PageArgs.Companion Companion = new PageArgs.Companion((DefaultConstructorMarker)null);
   private final int offset;
   private final int limit;

   public PageArgs(int offset, int limit) {
      this.offset = offset;
      this.limit = limit;
   }

   public final int getLimit() {
      return this.limit;
   }

   public final int getOffset() {
      return this.offset;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof PageArgs)) {
         return false;
      }
      PageArgs args = (PageArgs) other;
      if (this.offset != args.offset) {
         return false;
      }
      return this.limit == args.limit;
   }

   @Override
   public int hashCode() {
      // Combines both fields; for offset 1 and limit 2 the hash is 1 * 31 + 2 = 33, and equal
      // pairs always hash alike.
      return Integer.hashCode(this.offset) * 31 + Integer.hashCode(this.limit);
   }

   @Override
   public String toString() {
      return "PageArgs(offset=" + this.offset + ", limit=" + this.limit + ")";
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * A null order counts as "albums". Matching ignores case, so "CoverFlow" gives COVER_FLOW,
       * while the error message shows the text as given.
       */
      public static BrowseMode parseOrder(String order) {
         String mode;
         if (order != null) {
            mode = order.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(mode, "toLowerCase(...)");
         } else {
            mode = "albums";
         }
         if (Intrinsics.areEqual(mode, "albums")) {
            return BrowseMode.TITLE;
         }
         if (!Intrinsics.areEqual(mode, "coverflow")) {
            invalidArgument("unknown order '" + order + "' (albums|coverflow)");
            throw new KotlinNothingValueException();
         }
         return BrowseMode.COVER_FLOW;
      }

      /**
       * Accepts up to 500 ids, so exactly 500 passes and 501 is rejected; the list itself is
       * returned without being copied or checked.
       */
      public static List requireIds(List ids) {
         if (ids == null) {
            invalidArgument("ids is required");
            throw new KotlinNothingValueException();
         }
         if (ids.size() > 500) {
            invalidArgument("ids must have at most 500 entries");
            throw new KotlinNothingValueException();
         }
         return ids;
      }

      // Always throws; the return type only lets callers follow it with a throw.
      public static Void invalidArgument(String message) {
         try {
            Intrinsics.checkNotNullParameter(message, "message");
            throw new BridgeException("INVALID_ARGUMENT", message);
         } catch (Throwable thrown) {
            // Rethrows the BridgeException unchanged, letting it escape without being declared.
            throw sneakyThrow(thrown);
         }
      }

      // Returns true for the "list" field set, false for "full".
      public static boolean parseListFields(String fields) {
         String mode;
         if (fields != null) {
            mode = fields.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(mode, "toLowerCase(...)");
         } else {
            mode = "full";
         }
         if (Intrinsics.areEqual(mode, "full")) {
            return false;
         }
         if (!Intrinsics.areEqual(mode, "list")) {
            invalidArgument("unknown fields '" + fields + "' (full|list)");
            throw new KotlinNothingValueException();
         }
         return true;
      }

      /**
       * Missing values default to offset 0 and limit 100. Offset is checked first, then limit must
       * be 1..500: (null, null) gives PageArgs(0, 100), (5, 600) fails with "limit must be <=
       * 500", and (-1, 600) fails on the offset.
       */
      public static PageArgs parsePage(Integer offset, Integer limit) {
         int offsetValue;
         if (offset != null) {
            offsetValue = offset;
         } else {
            offsetValue = 0;
         }
         int limitValue;
         if (limit != null) {
            limitValue = limit;
         } else {
            limitValue = 100;
         }
         if (offsetValue < 0) {
            invalidArgument("offset must be >= 0");
            throw new KotlinNothingValueException();
         }
         if (limitValue < 1) {
            invalidArgument("limit must be >= 1");
            throw new KotlinNothingValueException();
         }
         if (limitValue > 500) {
            invalidArgument("limit must be <= 500");
            throw new KotlinNothingValueException();
         }
         return new PageArgs(offsetValue, limitValue);
      }

      public static String requireNonBlank(String name, String value) {
         Intrinsics.checkNotNullParameter(name, "name");
         // Whitespace-only text counts as missing; an accepted value is returned as given, not
         // trimmed.
         if (value == null || StringsKt.isBlank(value)) {
            invalidArgument(name + " is required");
            throw new KotlinNothingValueException();
         }
         return value;
      }

      /**
       * A null sort counts as "title"; case is ignored, so "ARTIST" gives ARTIST, and unknown
       * names are rejected listing the four accepted ones.
       */
      public static SortField parseSort(String sort) {
         String field;
         if (sort != null) {
            field = sort.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(field, "toLowerCase(...)");
         } else {
            field = "title";
         }
         switch (field) {
            case "artist":
               return SortField.ARTIST;
            case "added":
               return SortField.ADDED;
            case "album":
               return SortField.ALBUM;
            case "title":
               return SortField.TITLE;
            default:
               break;
         }
         invalidArgument("unknown sort '" + sort + "' (title|artist|album|added)");
         throw new KotlinNothingValueException();
      }

      // Throws any exception, checked or not, without declaring it.
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         throw (T) thrown;
      }
   }
}
