package app.jellyfin;

import com.jalvirix.serversync.JsonNormalizer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON value helpers that follow JavaScript semantics for coercion, trimming,
 * truthiness and URI encoding.
 */
public final class JsonValues {

    public static final JsonValues INSTANCE = new JsonValues();

    /**
     * The ECMAScript WhiteSpace + LineTerminator code points, which JS `trim()` removes.
     * Java's `String.trim()` only removes code points up to U+0020.
     */
    private static final char[] WHITESPACE = {
        '\t', '\n', 0x000B, 0x000C, '\r', ' ', 0x00A0, 0x1680,
        0x2000, 0x2001, 0x2002, 0x2003, 0x2004, 0x2005, 0x2006, 0x2007,
        0x2008, 0x2009, 0x200A, 0x2028, 0x2029, 0x202F, 0x205F, 0x3000, 0xFEFF,
    };

    /** Decimal number literal accepted by {@link #toNumber}. */
    private static final Regex NUMBER_REGEX = new Regex("^[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?$");

    private JsonValues() {
    }

    /** `String(value)` for numbers; "NaN" when the normalizer yields null. */
    private String formatNumber(Number value) {
        Object r = JsonNormalizer.INSTANCE.normalizeNumber(value);
        // A null normalizer result is written as "NaN", matching String(NaN).
        return r == null ? "NaN" : r.toString();
    }

    /** `name=value` query segment, both parts form-encoded. */
    private static CharSequence queryPair(Pair pair) {
        JsonValues values = INSTANCE;
        String key = values.urlEncode((String) pair.getFirst());
        Object value = pair.getSecond();
        // Values are cast to String, so any other CharSequence value throws ClassCastException
        // here.
        return key + "=" + values.urlEncode((String) value);
    }

    /**
     * `String(value)` coercion. null / JSON null → "", strings pass through, numbers via
     * String(number), booleans as "true"/"false", arrays as their items joined with ",",
     * objects as "[object Object]".
     */
    public String stringify(Object value) {
        if (value == null || Intrinsics.areEqual(value, JSONObject.NULL)) return "";
        if (value instanceof String) return (String) value;
        if (value instanceof Boolean) return String.valueOf(((Boolean) value).booleanValue());
        if (value instanceof Number) return formatNumber((Number) value);
        if (value instanceof JSONArray) {
            // Nested arrays flatten through the recursion, so [1,[2,3]] gives "1,2,3".
            return CollectionsKt.joinToString(RangesKt.until(0, ((JSONArray) value).length()), ",", "", "", -1, "...",
                new Function1() { public Object invoke(Object idx) { return jsonArrayItem(value, (Integer) idx); } });
        }
        if (value instanceof JSONObject) return "[object Object]";
        return value.toString();
    }

    private static final CharSequence jsonArrayItem(Object value, int i) {
        Object item = ((JSONArray) value).opt(i);
        // Null items become empty, as in JS join: [1, null, "x"] gives "1,,x".
        return (item == null || Intrinsics.areEqual(item, JSONObject.NULL)) ? "" : INSTANCE.stringify(item);
    }

    /**
     * Coerce a possibly-missing JSON field to a trimmed string, falling back to {@code fallback}
     * when it is absent/null/empty.
     */
    public String stringOrFallback(Object value, String fallback) {
        Intrinsics.checkNotNullParameter(fallback, "fallback");
        String s = trimJsonWhitespace(stringify(value));
        // An input that is only whitespace also yields the fallback, e.g. "  " gives the fallback.
        return s.length() == 0 ? fallback : s;
    }

    /** JS `.trim()`: strips the {@link #WHITESPACE} set from both ends. */
    public String trimJsonWhitespace(String str) {
        int start = 0;
        int end = str.length();
        while (start < end && ArraysKt.contains(WHITESPACE, str.charAt(start))) start++;
        while (end > start && ArraysKt.contains(WHITESPACE, str.charAt(end - 1))) end--;
        return str.substring(start, end);
    }

    /**
     * `encodeURIComponent(s)`: escapes every UTF-8 byte of s as %XX except ALPHA / DIGIT /
     * `- _ . ! ~ * ' ( )`. So space→%20 (not the '+' form urlEncode() uses), '&'→%26,
     * '='→%3D, '+'→%2B.
     */
    public String encodeQueryComponent(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        StringBuilder sb = new StringBuilder(s.length() + 8);
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        String hex = "0123456789ABCDEF";
        for (byte b : bytes) {
            int v = b & 0xFF;
            char c = (char) v;
            // The check v < 128 limits isLetterOrDigit to ASCII. For example, "é" becomes "%C3%A9"
            // and "a b&" becomes "a%20b%26".
            if (v < 128 && (Character.isLetterOrDigit(c) || StringsKt.contains("-_.!~*'()", c, false))) {
                sb.append(c);
            } else {
                sb.append('%').append(hex.charAt(v >> 4)).append(hex.charAt(v & 0xF));
            }
        }
        return sb.toString();
    }

    /**
     * Percent-encodes a URL path: printable ASCII is kept except space and the characters
     * in "#<>?`{} and the double quote; every other code point is written as its UTF-8
     * bytes in %XX form.
     */
    public String percentEncode(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        StringBuilder sb = new StringBuilder(s.length() + 16);
        int i = 0;
        while (i < s.length()) {
            // Iterates by code point so that a surrogate pair is encoded as one 4-byte UTF-8
            // sequence rather than two halves.
            int cp = s.codePointAt(i);
            i += Character.charCount(cp);
            // '%' is kept, so an existing %XX escape passes through unchanged.
            if (cp <= 0x20 || cp > 0x7E || StringsKt.contains("\"#<>?`{}", (char) cp, false)) {
                byte[] bytes = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
                for (byte b : bytes) {
                    sb.append('%').append("0123456789ABCDEF".charAt((b & 0xFF) >> 4))
                            .append("0123456789ABCDEF".charAt(b & 0xF));
                }
            } else {
                sb.appendCodePoint(cp);
            }
        }
        return sb.toString();
    }

    /**
     * `application/x-www-form-urlencoded` encoding (`java.net.URLEncoder`): space → `+`,
     * every byte outside the unreserved set → `%XX`. Used for query-string names and values.
     */
    public String urlEncode(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this exception is not
            // expected.
            throw new RuntimeException(e);
        }
    }

    /** JS `Number(value)`: undefined → NaN, null → 0, booleans → 1/0, numeric strings parsed. */
    public double toNumber(Object value) {
        if (value == null) return Double.NaN;
        if (Intrinsics.areEqual(value, JSONObject.NULL)) return 0.0;
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Boolean) return ((Boolean) value).booleanValue() ? 1.0 : 0.0;
        if (value instanceof String) {
            String s = trimJsonWhitespace((String) value);
            if (s.length() == 0) return 0.0;
            // Hex, "Infinity" and other non-decimal forms fail the regex and give NaN. "" and
            // whitespace-only strings give 0.
            if (NUMBER_REGEX.matches(s)) return Double.parseDouble(s);
        }
        return Double.NaN;
    }

    /** The normalized number for a finite {@link #toNumber} result, else null. */
    public Object toFiniteNumber(Object value) {
        double number = toNumber(value);
        // NaN fails this comparison, so NaN and both infinities return null, e.g. "1e400" parses
        // to Infinity and then gives null.
        if (Math.abs(number) <= Double.MAX_VALUE) {
            return JsonNormalizer.INSTANCE.normalizeNumber(number);
        }
        return null;
    }

    /** Joins the pairs with a non-empty value as a form-encoded query string. */
    public String buildQueryString(List pairs) {
        Intrinsics.checkNotNullParameter(pairs, "pairs");
        Collection kept = new ArrayList<>();
        for (Object item : pairs) {
            CharSequence value = (CharSequence) ((Pair) item).getSecond();
            // Null and empty values are dropped while the input order is kept: ApiKey=abc,
            // tag=null, quality=92 gives "ApiKey=abc&quality=92".
            if (value != null && value.length() != 0) {
                kept.add(item);
            }
        }
        return CollectionsKt.joinToString(kept, "&", "", "", -1, "...", pair -> queryPair((Pair) pair));
    }

    /** `JSON.stringify` for a string: wraps it in quotes and escapes it. */
    public String quoteJsonString(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('"');
        int length = s.length();
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            if (c == '"') {
                sb.append("\\\"");
            } else if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\b') {
                sb.append("\\b");
            } else if (c == '\f') {
                sb.append("\\f");
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c < 32) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /**
     * JS `Math.floor(d + 0.5)`: rounds halves toward positive infinity.
     */
    public double roundHalfUp(double d) {
        // For example, 2.5 gives 3.0 and -2.5 gives -2.0.
        return Math.floor(d + 0.5);
    }

    /**
     * Truthiness of a JSON value in JS: null/undefined/empty-string/false/0/NaN are false,
     * everything else is true.
     */
    public boolean isTruthy(Object value) {
        if (value == null || Intrinsics.areEqual(value, JSONObject.NULL)) return false;
        // Only length counts, so "0" and "false" are truthy.
        if (value instanceof String) return ((String) value).length() > 0;
        if (value instanceof Boolean) return ((Boolean) value).booleanValue();
        if (value instanceof Number) {
            double n = ((Number) value).doubleValue();
            // A negative zero compares equal to 0.0 and is therefore falsy.
            return n != 0.0 && !Double.isNaN(n);
        }
        return true; // JSONObject / JSONArray — always truthy in JS (even empty ones).
    }

    /**
     * Raw property access: null when the object is null, the key is missing, or its value
     * is JSON null. Returns the raw `Object` (String / Number / Boolean / JSONObject /
     * JSONArray) so callers can branch on type themselves.
     */
    public Object optValue(JSONObject obj, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (obj == null) return null;
        Object v = obj.opt(key);
        return (v == null || Intrinsics.areEqual(v, JSONObject.NULL)) ? null : v;
    }
}
