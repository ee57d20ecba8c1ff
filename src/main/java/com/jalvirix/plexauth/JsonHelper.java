package com.jalvirix.plexauth;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

public final class JsonHelper {
   public static final JsonHelper instance = new JsonHelper();

   private JsonHelper() {
   }

   /**
    * Bit 2 of mask replaces fallback with the empty string before delegating to stringOr.
    */
   public static String stringOrDefault(JsonHelper helper, Object value, String fallback, int mask, Object marker) {
      if ((mask & 2) != 0) {
         fallback = "";
      }

      return helper.stringOr(value, fallback);
   }

   /**
    * Formats one element for the JSONArray case of toStringValue. It recurses through
    * toStringValue, so a nested array [1,[2,3]] flattens to "1,2,3".
    */
   private static final CharSequence elementToString(Object array, int index) {
      return instance.toStringValue(((JSONArray)array).opt(index));
   }

   /**
    * Bit 2 of mask forces missing to false, so the value is converted instead of reported as NaN.
    */
   public static double toDouble$default(JsonHelper helper, Object value, boolean missing, int mask, Object marker) {
      if ((mask & 2) != 0) {
         missing = false;
      }

      return helper.toDouble(value, missing);
   }

   /**
    * Copies the elements by index, so JSON nulls stay as JSONObject.NULL. A null object, an absent
    * key or a non-array value gives an empty list.
    */
   public final List getList(JSONObject o, String key) {
      Intrinsics.checkNotNullParameter(key, "key");
      if (o != null) {
         JSONArray array = o.optJSONArray(key);
         if (array != null) {
            int length = array.length();
            ArrayList list = new ArrayList(length);

            for(int i = 0; i < length; ++i) {
               list.add(array.opt(i));
            }

            return (List)list;
         }
      }

      return CollectionsKt.emptyList();
   }

   /**
    * Trims the string form of v and uses fallback only when nothing remains. For example, "  a "
    * gives "a", while null or "   " gives fallback, which is not trimmed.
    */
   public final String stringOr(Object v, String fallback) {
      Intrinsics.checkNotNullParameter(fallback, "fallback");
      String trimmed = StringsKt.trim(this.toStringValue(v)).toString();
      if (trimmed.length() == 0) {
         trimmed = fallback;
      }

      return trimmed;
   }

   /**
    * NaN and infinities give null. For example, 3.0 gives Long 3, 2.5 stays Double 2.5, and 1e16
    * stays a Double because it exceeds the exact-integer range.
    */
   public final Number toNumber(double n) {
      if (!Double.isNaN(n) && !Double.isInfinite(n)) {
         // whole values up to 2^53 - 1 become a Long
         if (n == Math.rint(n) && Math.abs(n) <= 9.007199254740991E15) {
            return (long)n;
         }

         return n;
      }

      return null;
   }

   public final String formatNumber(Number n) {
      Intrinsics.checkNotNullParameter(n, "n");
      double value = n.doubleValue();
      if (Double.isNaN(value)) {
         return "NaN";
      }

      if (Double.isInfinite(value)) {
         return value > 0.0 ? "Infinity" : "-Infinity";
      }

      if (!(n instanceof Integer) && !(n instanceof Long) && !(n instanceof Short) && !(n instanceof Byte)) {
         // whole numbers below 1e21 are printed without exponent or fraction
         if (value == Math.rint(value) && !(Math.abs(value) >= 1.0E21)) {
            // BigDecimal(double) is exact, so 1e20 prints as "100000000000000000000" and -0.0
            // prints as "0".
            String digits = (new BigDecimal(value)).toBigInteger().toString();
            Intrinsics.checkNotNullExpressionValue(digits, "toString(...)");
            return digits;
         }

         // Fractions and values of 1e21 or more use Java's double text, such as "2.5" or "1.0E21".
         // A Float 0.1f widens first and prints "0.10000000149011612".
         return String.valueOf(value);
      }

      return String.valueOf(n.longValue());
   }

   public final Number getNumber(JSONObject o, String key) {
      Intrinsics.checkNotNullParameter(o, "o");
      Intrinsics.checkNotNullParameter(key, "key");
      // An absent key gives NaN and therefore null. An explicit JSON null gives 0.0 and therefore
      // Long 0, because has() is true for a stored null.
      double value = this.toDouble(o.opt(key), !o.has(key));
      if (!Double.isNaN(value) && !Double.isInfinite(value)) {
         if (value == Math.rint(value) && Math.abs(value) <= 9.007199254740991E15) {
            return (long)value;
         }

         return value;
      }

      return null;
   }

   /**
    * Drops every element that is not a JSONObject, including JSON nulls, and keeps the rest in
    * order.
    */
   public final List<JSONObject> getObjectList(JSONObject o, String key) {
      Intrinsics.checkNotNullParameter(key, "key");
      Iterable items = (Iterable)this.getList(o, key);
      ArrayList<JSONObject> result = new ArrayList<>();

      for(Object item : items) {
         JSONObject object = item instanceof JSONObject ? (JSONObject)item : null;
         if (object != null) {
            result.add(object);
         }
      }

      return result;
   }

   public final Object truthyOr(Object v, Object fallback) {
      return this.isTruthy(v) ? v : fallback;
   }

   public final String toStringValue(Object v) {
      if (v != null && !Intrinsics.areEqual(v, JSONObject.NULL)) {
         if (v instanceof String) {
            return (String)v;
         }

         if (v instanceof Boolean) {
            return String.valueOf(((Boolean)v).booleanValue());
         }

         if (v instanceof Number) {
            return this.formatNumber((Number)v);
         }

         if (v instanceof JSONArray) {
            return CollectionsKt.joinToString(RangesKt.until(0, ((JSONArray)v).length()), ",", "", "", -1, "...",
                  index -> elementToString(v, (Integer)index));
         }

         if (v instanceof JSONObject) {
            return "[object Object]";
         }

         return v.toString();
      }

      return "";
   }

   /**
    * missing takes priority over v and gives NaN. Null or JSONObject.NULL gives 0.0, booleans give
    * 1.0 or 0.0, and arrays or objects give NaN.
    */
   public final double toDouble(Object v, boolean missing) {
      if (missing) {
         return Double.NaN;
      }

      if (v != null && !Intrinsics.areEqual(v, JSONObject.NULL)) {
         if (v instanceof Number) {
            return ((Number)v).doubleValue();
         }

         if (v instanceof Boolean) {
            return (Boolean)v ? 1.0 : 0.0;
         }

         if (v instanceof String) {
            String trimmed = StringsKt.trim((String)v).toString();
            // A blank string counts as 0.0, so "   " gives 0.0 while "abc" gives NaN.
            if (trimmed.length() == 0) {
               return 0.0;
            }

            Double parsed = StringsKt.toDoubleOrNull(trimmed);
            if (parsed != null) {
               // Rejects parses whose first character after an optional sign is neither a digit
               // nor a dot, so "Infinity" or "-Infinity" gives NaN. A lone "-" never reaches
               // charAt because the parse has already failed.
               int start = StringsKt.first(trimmed) == '-' || StringsKt.first(trimmed) == '+' ? 1 : 0;
               if (!Character.isDigit(trimmed.charAt(start)) && trimmed.charAt(start) != '.') {
                  parsed = null;
               }

               if (parsed != null) {
                  return parsed;
               }
            }
         }

         return Double.NaN;
      }

      return 0.0;
   }

   /**
    * Zero and NaN are false, and strings are false only when empty, so " " is true. Any other
    * non-null value, including an empty array, is true.
    */
   public final boolean isTruthy(Object v) {
      if (v != null && !Intrinsics.areEqual(v, JSONObject.NULL)) {
         if (v instanceof Boolean) {
            return (Boolean)v;
         }

         if (v instanceof Number) {
            double num = ((Number)v).doubleValue();
            return !Double.isNaN(num) && num != 0.0;
         }

         if (v instanceof String) {
            return ((CharSequence)v).length() > 0;
         }

         return true;
      }

      return false;
   }
}
