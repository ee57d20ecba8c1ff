/*
 * Singleton helpers for loosely typed values read through org.json. They turn such values into
 * numbers, longs, truthiness and JSON-style text, and also quote JSON strings, URL-encode, extract
 * hosts, collate by locale and hash strings. The conversions follow JavaScript-like rules:
 * JSONObject.NULL, zero, NaN and empty strings are falsy, and integral doubles print without a
 * decimal point. The only shared state is one default-locale Collator, and collate serializes
 * every use of it.
 */
package app.audiobook;


import kotlin.text.CharsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlin.collections.ArraysKt;

import java.math.BigDecimal;
import java.text.Collator;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class JsonUtils {
    public static final JsonUtils INSTANCE = new JsonUtils();
    private static final Collator collator;

    private JsonUtils() {
    }

    static {
        Collator collatorInstance = Collator.getInstance();
        Intrinsics.checkNotNullExpressionValue(collatorInstance, "getInstance(...)");
        collator = collatorInstance;
    }

    public final int collate(String a, String b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        Collator collator2 = collator;
        int iCompare;
        // One Collator is shared by all callers, so compare calls are serialized on it.
        synchronized (collator2) {
            iCompare = collator2.compare(a, b);
        }
        return iCompare;
    }

    public final int compareIgnoreCase(String a, String b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        // Equal strings ignoring case return 0 directly; otherwise CASE_INSENSITIVE_ORDER decides.
        return a.equalsIgnoreCase(b) ? 0 : String.CASE_INSENSITIVE_ORDER.compare(a, b);
    }

    public final String urlEncode(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        StringBuilder out = new StringBuilder(s.length());
        // Works on UTF-8 bytes, so "é" becomes two bytes and is written as "%C3%A9", while a space
        // becomes "%20".
        byte[] bytes = s.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        for (byte b : bytes) {
            // Java bytes are signed; masking turns byte 0xC3 from −61 into 195 before the range
            // test.
            int uByte = b & 0xff;
            if (uByte < 128 && StringsKt.indexOf("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.!~*'()", (char) uByte, 0, false) >= 0) {
                out.append((char) uByte);
            } else {
                out.append('%');
                // Upper nibble, then lower nibble, in uppercase hex: 195 gives "C" then "3".
                out.append("0123456789ABCDEF".charAt(uByte >> 4));
                out.append("0123456789ABCDEF".charAt(uByte & 15));
            }
        }
        String string = out.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    public final String extractHost(String uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        int schemeEnd = StringsKt.indexOf(uri, "://", 0, false);
        // The scheme separator must exist past index 0, so "://x" and "host/path" both throw.
        if (schemeEnd <= 0) {
            throw new IllegalArgumentException("Invalid URL");
        }
        String authority = uri.substring(schemeEnd + 3);
        Intrinsics.checkNotNullExpressionValue(authority, "substring(...)");
        int end = -1;
        for (int index = 0; index < authority.length(); index++) {
            char c = authority.charAt(index);
            if (c == '/' || c == '?' || c == '#') {
                end = index;
                break;
            }
        }
        int cut = end < 0 ? authority.length() : end;
        String strSubstring = authority.substring(0, cut);
        Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
        // Drops any user info before the host
        return StringsKt.substringAfterLast(strSubstring, '@', strSubstring);
    }

    public final String quoteJson(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        StringBuilder out = new StringBuilder(s.length() + 2);
        out.append('\"');
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '\\') {
                out.append("\\\\");
            } else if (c == '\"') {
                out.append("\\\"");
            } else if (c == '\n') {
                out.append("\\n");
            } else if (c == '\r') {
                out.append("\\r");
            } else if (c == '\t') {
                out.append("\\t");
            } else if (c == '\b') {
                out.append("\\b");
            } else if (c == '\f') {
                out.append("\\f");
            } else if (Intrinsics.compare(c, 32) < 0) {
                out.append("\\u").append(toHex4(c));
            } else {
                int i2 = i + 1;
                if (Character.isHighSurrogate(c) && i2 < s.length() && Character.isLowSurrogate(s.charAt(i2))) {
                    out.append(c).append(s.charAt(i2));
                    // A valid surrogate pair is copied as is; setting i to the low half makes the
                    // i++ below step past it.
                    i = i2;
                } else if (Character.isSurrogate(c)) {
                    out.append("\\u").append(toHex4(c));
                } else {
                    out.append(c);
                }
            }
            i++;
        }
        out.append('\"');
        String string = out.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    public final String toJsonString(Object value) {
        if (value == null) {
            // A Java null prints as "undefined", as distinct from JSON null, which prints "null".
            return "undefined";
        }
        if (Intrinsics.areEqual(value, JSONObject.NULL)) {
            return "null";
        }
        // Excludes infinities and NaN by the MAX_VALUE test, then requires an integral value under
        // 1e21. So 3.0 gives "3" and -0.0 gives "0", while 2.5 and 1e21 fall through to
        // Double.toString.
        if ((value instanceof Double) && Math.abs(((Number) value).doubleValue()) <= Double.MAX_VALUE && Intrinsics.areEqual((Double) value, Math.floor(((Number) value).doubleValue())) && Math.abs(((Number) value).doubleValue()) < 1.0E21d) {
            double d = ((Number) value).doubleValue();
            // Values at or beyond the long range, up to 1e21, go through BigDecimal so every digit
            // is printed.
            return Math.abs(d) < Long.MAX_VALUE ? String.valueOf((long) d) : BigDecimal.valueOf(d).toBigInteger().toString();
        }
        if (value instanceof Float) {
            // Widens to double, so 2.0f prints "2" through the integral branch.
            return toJsonString(Double.valueOf(((Number) value).floatValue()));
        }
        return value.toString();
    }

    public final String toJsonArray(String... items) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Limit −1 means no truncation; ("a", "b") gives ["a","b"].
        return ArraysKt.joinToString(items, ",", "[", "]", -1, "...", item -> toJsonArray$lambda$1((String) item));
    }

    private static final CharSequence toJsonArray$lambda$1(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return INSTANCE.quoteJson(it);
    }

    private final String toHex4(int i) {
        String string = Integer.toString(i, CharsKt.checkRadix(16));
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        // Lowercase hex padded to four digits: 31 gives "001f".
        return StringsKt.padStart(string, 4, '0');
    }

    public final Double asNumber(Object value) {
        if (value == null) {
            return null;
        }
        if (Intrinsics.areEqual(value, JSONObject.NULL)) {
            // JSON null and blank strings read as 0, booleans as 1 or 0, and any other non-numeric
            // type as null.
            return Double.valueOf(0.0d);
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? Double.valueOf(1.0d) : Double.valueOf(0.0d);
        }
        if (value instanceof Number) {
            Double dValueOf = Double.valueOf(((Number) value).doubleValue());
            if (!Double.isNaN(dValueOf.doubleValue())) {
                return dValueOf;
            }
            return null;
        }
        if (value instanceof String) {
            String trimmed = StringsKt.trim((String) value).toString();
            if (trimmed.length() == 0) {
                return Double.valueOf(0.0d);
            }
            Double parsed = StringsKt.toDoubleOrNull(trimmed);
            // A trailing d or f is rejected because Java double parsing accepts suffixes such as
            // "1f". So "12.5" gives 12.5, while "1f" and "abc" give null. "Infinity" passes here
            // and is left for optDouble to reject.
            if (parsed != null && !Double.isNaN(parsed.doubleValue()) && !StringsKt.endsWith(trimmed, "d", true) && !StringsKt.endsWith(trimmed, "f", true)) {
                return parsed;
            }
        }
        return null;
    }

    public static double optDouble$default(JsonUtils jsonUtils, Object obj, double d, int i, Object obj2) {
        // Bit 2 of i replaces the fallback with 0.
        if ((i & 2) != 0) {
            d = 0.0d;
        }
        return jsonUtils.optDouble(obj, d);
    }

    public final double optDouble(Object value, double fallback) {
        Double number = asNumber(value);
        // Infinities fail the MAX_VALUE test and fall back, so "Infinity" returns fallback.
        if (number != null && Math.abs(number.doubleValue()) <= Double.MAX_VALUE) {
            return number.doubleValue();
        }
        return fallback;
    }

    public final String asString(Object value) {
        // Falsy values give "", so 0, false and "" all yield an empty string; 5.0 yields "5".
        return isTruthy(value) ? toJsonString(value) : "";
    }

    public final Long toLongOrNull(Object $this$toLongOrNull) {
        // Goes through toJsonString, so 42.0 reads as "42" and a Java null reads as "undefined",
        // which yields null.
        String trimmed = StringsKt.trim((CharSequence) toJsonString($this$toLongOrNull)).toString();
        boolean sign = false;
        int digitsStart = 0;
        if (trimmed.length() > 0 && (trimmed.charAt(0) == '+' || trimmed.charAt(0) == '-')) {
            sign = trimmed.charAt(0) == '-';
            digitsStart = 1;
        }
        int digitsEnd = digitsStart;
        while (digitsEnd < trimmed.length()) {
            char it = trimmed.charAt(digitsEnd);
            // ':' follows '9', so this stops at the first non-digit; "-7.9" gives −7 and "12abc"
            // gives 12.
            if ('0' > it || it >= ':') {
                break;
            }
            digitsEnd++;
        }
        if (digitsEnd == digitsStart) {
            return null;
        }
        String strSubstring = trimmed.substring(digitsStart, digitsEnd);
        Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
        // Parses only the first 18 digits, which always fit in a long, so longer digit runs take
        // the value of their first 18.
        long value = Long.parseLong(StringsKt.take(strSubstring, 18));
        return Long.valueOf(sign ? -value : value);
    }

    public final boolean isTruthy(Object value) {
        if (value == null || Intrinsics.areEqual(value, JSONObject.NULL)) {
            return false;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof Number) {
            double n = ((Number) value).doubleValue();
            return (n == 0.0d || Double.isNaN(n)) ? false : true;
        }
        if (value instanceof String) {
            // Any non-empty string is truthy, including "0" and "false"; any other object type is
            // truthy.
            return ((CharSequence) value).length() > 0;
        }
        return true;
    }

    // 32-bit FNV-1a hash, written in base 36
    public final String hash(String value) {
        // A null input is hashed as the empty string; each UTF-16 char is mixed in, not each byte.
        String value2 = value == null ? "" : value;
        int h = -2128831035;
        int length = value2.length();
        for (int i = 0; i < length; i++) {
            // The int multiply wraps modulo 2^32, as the 32-bit hash requires.
            h = (h ^ ((int) value2.charAt(i))) * 16777619;
        }
        // Masking reads the int as unsigned, so the base-36 text never has a minus sign.
        String string = Long.toString(h & 4294967295L, CharsKt.checkRadix(36));
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }
}
