package app.applemusic;

import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class JsonValues {

    public static final JsonValues INSTANCE = new JsonValues();

    private JsonValues() {
    }

    /**
     * Matches an optional sign, then digits with an optional dot or a leading-dot fraction, then
     * an optional exponent. "12", "-3.", ".5" and "1e9" match; "0x10", "1,000", "NaN" and
     * "Infinity" do not.
     */
    private static final Regex NUMBER_PATTERN = new Regex("^[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?$");

    public static /* synthetic */ String stringOrDefault$default(JsonValues instance, Object value, String fallback, int flags, Object obj) {
        // Bit 1 of flags means the caller left out fallback, which then becomes the empty string.
        if ((flags & 2) != 0) {
            fallback = "";
        }
        return instance.stringOrDefault(value, fallback);
    }

    private final String formatDouble(double value) {
        // Whole values below 1e15 in magnitude print without a fraction: 3.0 gives "3" and 2.5
        // stays "2.5". 1e15 gives "1.0E15", and NaN gives "NaN" because it never equals its own
        // rint.
        if (value == Math.rint(value) && Math.abs(value) < 1.0E15d) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    public final String stringify(Object value) {
        if (value == null || Intrinsics.areEqual(value, JSONObject.NULL)) {
            return "null";
        }
        if (value instanceof Double) {
            return this.formatDouble(((Number) value).doubleValue());
        }
        // A Float is widened to double first, so 0.1f prints as its double expansion,
        // 0.10000000149011612, rather than as "0.1".
        return value instanceof Float ? this.formatDouble(((Number) value).floatValue()) : value.toString();
    }

    public final String stringOrDefault(Object value, String fallback) {
        Intrinsics.checkNotNullParameter(fallback, "fallback");
        // Unlike stringify, which returns "null", this maps null and JSONObject.NULL to "". Those
        // values, and text that is empty or whitespace-only after trimming, all yield the
        // fallback.
        String s = StringsKt.trim((CharSequence) (value == null || value == JSONObject.NULL ? "" : this.stringify(value))).toString();
        return s.length() == 0 ? fallback : s;
    }

    public static String encodeComponent(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            int cp = s.codePointAt(i);
            int width = Character.charCount(cp);
            char ch = s.charAt(i);
            // Only ASCII letters, digits and the marks in the literal set stay unchanged. Every
            // other code point, including one spanning two chars, is encoded whole from its
            // Charsets.UTF_8 bytes.
            if (width != 1 || (!Character.isLetterOrDigit(ch) || ch >= 128) && !StringsKt.contains("-_.!~*'()", ch, false)) {
                char[] chars = Character.toChars(cp);
                Intrinsics.checkNotNullExpressionValue(chars, "toChars(...)");
                String string = new String(chars);
                byte[] bytes = string.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                // One %XX group per UTF-8 byte: "é" gives %C3%A9, a space gives %20, and a
                // character outside the BMP gives four groups.
                for (byte b : bytes) {
                    out.append('%');
                    // The shift acts on the signed byte and is then masked, so 0xC3 selects 'C'
                    // instead of a sign-extended index.
                    out.append("0123456789ABCDEF".charAt((b >> 4) & 0xF));
                    out.append("0123456789ABCDEF".charAt(b & 0xF));
                }
            } else {
                out.append(ch);
            }
            i += width;
        }
        String string2 = out.toString();
        Intrinsics.checkNotNullExpressionValue(string2, "toString(...)");
        return string2;
    }

    /**
     * Works on each Charsets.UTF_8 byte. Unlike encodeComponent, a space becomes '+' and the marks
     * !~'() are percent-encoded.
     */
    public final String encodeForm(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        StringBuilder out = new StringBuilder();
        byte[] bytes = s.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        for (byte b : bytes) {
            // Each UTF-8 byte is read as unsigned, so every byte of a multi-byte character is at
            // least 128 and is always escaped. For example, "a b/é" becomes "a+b%2F%C3%A9".
            char c = (char) (b & 0xFF);
            if (c < 128 && (Character.isLetterOrDigit(c) || StringsKt.contains("*-._", c, false))) {
                out.append(c);
            } else if (c == ' ') {
                out.append('+');
            } else {
                out.append('%');
                out.append("0123456789ABCDEF".charAt((b >> 4) & 0xF));
                out.append("0123456789ABCDEF".charAt(b & 0xF));
            }
        }
        String string = out.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    public final double toDouble(Object value) {
        if (value == null) {
            // null gives NaN, while JSONObject.NULL and empty or blank strings give 0. Callers
            // must check for NaN to tell a missing value from zero.
            return Double.NaN;
        }
        if (Intrinsics.areEqual(value, JSONObject.NULL)) {
            return 0.0f;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? 1.0f : 0.0f;
        }
        if (value instanceof String) {
            // Surrounding whitespace is trimmed before matching, so " 42 " gives 42.0.
            String s = StringsKt.trim((CharSequence) (String)value).toString();
            if (s.length() == 0) {
                return 0.0f;
            }
            return NUMBER_PATTERN.matches(s) ? Double.parseDouble(s) : Double.NaN;
        }
        // Any other type, for example a JSONObject or JSONArray, gives NaN.
        return Double.NaN;
    }

    public final long roundToLong(double x) {
        // Rounds halves toward positive infinity: 2.5 gives 3, -2.5 gives -2 and -2.6 gives -3.
        // NaN casts to 0, and values beyond the long range clamp to Long.MAX_VALUE or
        // Long.MIN_VALUE.
        return (long) Math.floor(x + 0.5d);
    }

    public final boolean isTruthy(Object value) {
        if (value == null || Intrinsics.areEqual(value, JSONObject.NULL)) {
            return false;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            // 0, -0.0 and NaN are false; every other number is true.
            return d != 0.0f && !Double.isNaN(d);
        }
        if (value instanceof String) {
            // Any non-empty string counts as true, including "0", "false" and " ".
            return ((CharSequence) value).length() > 0;
        }
        // Any other object, even an empty JSONObject or JSONArray, counts as true.
        return true;
    }

    // The names the Kotlin callers use, over the members above.
    public static /* synthetic */ String stringOrEmpty$default(JsonValues instance, Object value, String fallback, int flags, Object obj) {
        return stringOrDefault$default(instance, value, fallback, flags, obj);
    }

    public static String jsonStringOrDefault(Object value) {
        return INSTANCE.stringOrDefault(value, "");
    }

    public static boolean hasValue(Object value) {
        return INSTANCE.isTruthy(value);
    }

    public static String asString(Object value) {
        return INSTANCE.stringify(value);
    }

    public static String encodePathSegment(String s) {
        return encodeComponent(s);
    }

    public static double toNumber(Object value) {
        return INSTANCE.toDouble(value);
    }

    public static double asDouble(Object value) {
        return INSTANCE.toDouble(value);
    }

    public static long toRoundedLong(double x) {
        return INSTANCE.roundToLong(x);
    }

    public static long round(double x) {
        return INSTANCE.roundToLong(x);
    }
}
