package com.jalvirix.server.subsonic;

import kotlin.text.Regex;

import kotlin.collections.ArraysKt;

import java.math.BigDecimal;
import java.math.BigInteger;

import kotlin.collections.CollectionsKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonCoercion {
    /**
     * Accepts an optional sign, then either digits with an optional point and fraction or a point
     * followed by digits, each with an optional exponent. For example "5.", ".5" and "-1e3" match,
     * while "1e" and "NaN" do not.
     */
    private static final Regex NUMBER_PATTERN = new Regex("^[+-]?(\\d+\\.?\\d*([eE][+-]?\\d+)?|\\.\\d+([eE][+-]?\\d+)?)$");

    public static final JsonCoercion INSTANCE = new JsonCoercion();

    private JsonCoercion() {
    }

    /** stringOrDefault whose fallback becomes "" when bit 2 of the mask is set. */
    public static String stringOrDefaultOptional(JsonCoercion coercion, Object obj, String fallback, int mask, Object marker) {
        // With mask 2, as every call in the mapper passes, this is stringOrDefault with an
        // empty-string fallback; the marker argument is ignored.
        return coercion.stringOrDefault(obj, (mask & 2) != 0 ? "" : fallback);
    }

    private final double parseNumber(String s) {
        String trimmed = trimWhitespace(s);
        // Blank input counts as zero, not NaN.
        if (trimmed.length() == 0) {
            return 0.0d;
        }
        int radix = 0;
        // A 0b, 0o or 0x prefix needs at least one more character after it. The rest is read as a
        // BigInteger in that radix, so "0x1F" gives 31.0, and invalid digits give NaN without the
        // decimal pattern being tried.
        if (trimmed.length() > 2 && trimmed.charAt(0) == '0') {
            switch (trimmed.charAt(1)) {
                case 'B':
                case 'b':
                    radix = 2;
                    break;
                case 'O':
                case 'o':
                    radix = 8;
                    break;
                case 'X':
                case 'x':
                    radix = 16;
                    break;
            }
            if (radix != 0) {
                String substring = trimmed.substring(2);
                BigInteger q = StringsKt.toBigIntegerOrNull(substring, radix);
                if (q != null) {
                    return q.doubleValue();
                }
                return Double.NaN;
            }
        }
        // Matches the three infinity spellings by hash and then confirms with equals; any other
        // text falls through to the pattern check.
        switch (trimmed.hashCode()) {
            case -173313165:
                if (trimmed.equals("+Infinity")) {
                    return Double.POSITIVE_INFINITY;
                }
                break;
            case 237817416:
                if (trimmed.equals("Infinity")) {
                    return Double.POSITIVE_INFINITY;
                }
                break;
            case 506745205:
                if (trimmed.equals("-Infinity")) {
                    return Double.NEGATIVE_INFINITY;
                }
                break;
        }
        // The pattern rejects forms that Double.parseDouble would accept, such as a d or f suffix.
        // Any other non-numeric text ends as NaN instead of throwing.
        if (NUMBER_PATTERN.matches(trimmed)) {
            return Double.parseDouble(trimmed);
        }
        return Double.NaN;
    }

    private static final CharSequence elementAsText(Object array, int index) {
        Object element = ((JSONArray) array).opt(index);
        // opt returns null for a missing index, so both absent and JSON-null elements print as
        // empty text.
        return JsonCoercion.INSTANCE.isNull(element) ? "" : JsonCoercion.INSTANCE.toJsonString(element);
    }

    public final String stringOrDefault(Object obj, String fallback) {
        // Text that is blank after trimming, including null and JSONObject.NULL, selects the
        // fallback. For example "  Rock " gives "Rock", and the number 0 gives "0".
        String str = trimWhitespace(toJsonString(obj));
        return str.length() == 0 ? fallback : str;
    }

    public final String formatNumber(double d) {
        if (Double.isNaN(d)) {
            return "NaN";
        }
        if (Double.isInfinite(d)) {
            return d > 0.0d ? "Infinity" : "-Infinity";
        }
        // Negative zero also takes this branch and prints as "0".
        if (d == 0.0d) {
            return "0";
        }
        // Whole numbers below 1e21 in magnitude print every digit of the exact double, so 3.0
        // gives "3" and 1e20 gives 21 digits.
        if (d == Math.rint(d) && Math.abs(d) < 1.0E21d) {
            String string = new BigDecimal(d).toBigInteger().toString();
            return string;
        }
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(Math.abs(d))).stripTrailingZeros();
        String digits = bigDecimal.unscaledValue().toString();
        int digitCount = digits.length();
        int exponent = digitCount - bigDecimal.scale();
        String sign = d < 0.0d ? "-" : "";
        // Chooses a layout from the digit string and the decimal-point exponent. 1234.5 has digits
        // 12345 and exponent 4, giving "1234.5". 0.001 has digits 1 and exponent -2, giving
        // "0.001". 1e-7 has exponent -6, giving "1e-7". 1e21 has exponent 22, giving "1e+21".
        String body = (digitCount > exponent || exponent >= 22)
                ? 1 > exponent || exponent >= 22
                ? (exponent <= -6 || exponent > 0)
                ? ((digitCount != 1 ? digits.substring(0, 1) + "." + digits.substring(1) : digits)
                        + "e" + (exponent - 1 >= 0 ? "+" : "-") + Math.abs(exponent - 1))
                : ("0." + StringsKt.repeat("0", -exponent) + digits)
                : (digits.substring(0, exponent) + "." + digits.substring(exponent))
                : (digits + StringsKt.repeat("0", exponent - digitCount));
        return sign + body;
    }

    public final boolean isNull(Object v) {
        return v == null || v == JSONObject.NULL;
    }

    public final Double toDoubleOrNull(Object v) {
        if (v == null) {
            return null;
        }
        double d = toDouble(v);
        // Only finite results are returned: NaN fails the comparison and infinities exceed
        // MAX_VALUE, so both become null.
        return Math.abs(d) <= Double.MAX_VALUE ? Double.valueOf(d) : null;
    }

    public final String numberToString(Number n) {
        // Integral boxed types print exactly through longValue. Everything else, including Double
        // and Float, goes through formatNumber, so 3.0 prints as "3".
        if (!(n instanceof Integer) && !(n instanceof Long) && !(n instanceof Short) && !(n instanceof Byte)) {
            return formatNumber(n.doubleValue());
        }
        return String.valueOf(n.longValue());
    }

    public final Object firstPresent(Object... v) {
        for (Object obj : v) {
            if (INSTANCE.isTruthy(obj)) {
                return obj;
            }
        }
        // When no argument is truthy, the last one is returned, so firstPresent("", 0) gives 0;
        // with no arguments the result is null.
        return ArraysKt.lastOrNull(v);
    }

    public final double roundHalfUp(double d) {
        // Halves round toward positive infinity: 2.5 gives 3.0 and -2.5 gives -2.0.
        return Math.floor(d + 0.5d);
    }

    public final String toJsonString(Object v) {
        if (isNull(v)) {
            return "";
        }
        if (v instanceof String) {
            return (String) v;
        }
        if (v instanceof Boolean) {
            return String.valueOf(((Boolean) v).booleanValue());
        }
        if (v instanceof Number) {
            return numberToString((Number) v);
        }
        if (v instanceof JSONArray) {
            // Elements are joined with commas and no limit (-1), so [1,null,"a"] becomes "1,,a".
            return CollectionsKt.joinToString(kotlin.ranges.RangesKt.until(0, ((JSONArray) v).length()), ",", "", "", -1, "...",
                    idx -> elementAsText(v, ((Integer) idx).intValue()));
        }
        return "[object Object]";
    }

    public final double toDouble(Object v) {
        if (v == null) {
            return Double.NaN;
        }
        // A JSON null counts as zero, while a Java null gives NaN.
        if (v == JSONObject.NULL) {
            return 0.0d;
        }
        if (v instanceof Boolean) {
            return ((Boolean) v).booleanValue() ? 1.0d : 0.0d;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (!(v instanceof String)) {
            if (v instanceof JSONArray) {
                JSONArray arr = (JSONArray) v;
                int length = arr.length();
                if (length == 0) {
                    return 0.0d;
                }
                // Only a single-element array is unwrapped, and recursively. ["5"] gives 5.0, an
                // empty array gives 0, and two or more elements give NaN.
                if (length != 1) {
                    return Double.NaN;
                }
                Object only = arr.opt(0);
                return INSTANCE.isNull(only) ? 0.0d : INSTANCE.toDouble(only);
            }
            return Double.NaN;
        }
        return parseNumber((String) v);
    }

    public final String trimWhitespace(String s) {
        int start = 0;
        boolean startDone = false;
        int end = s.length() - 1;
        while (start <= end) {
            char isWhitespace = s.charAt(startDone ? end : start);
            // Besides Kotlin whitespace, this also strips Unicode space characters such as the
            // no-break space, and char 65279.
            boolean whitespace = CharsKt.isWhitespace(isWhitespace) || Character.isSpaceChar(isWhitespace) || isWhitespace == 65279;
            // First moves start past the leading whitespace, then moves end back over the trailing
            // whitespace. An all-whitespace string leaves start past end and yields "".
            if (!startDone) {
                if (!whitespace) {
                    startDone = true;
                } else {
                    start++;
                }
            } else if (!whitespace) {
                break;
            } else {
                end--;
            }
        }
        return s.subSequence(start, end + 1).toString();
    }

    public final boolean isTruthy(Object v) {
        if (isNull(v)) {
            return false;
        }
        if (v instanceof Boolean) {
            return ((Boolean) v).booleanValue();
        }
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            if (d == 0.0d || Double.isNaN(d)) {
                return false;
            }
            return true;
        }
        if (v instanceof String) {
            // Any non-empty string is truthy, including " " and "0".
            return ((String) v).length() > 0;
        }
        // Every other object, such as an empty JSONArray or a JSONObject, is truthy.
        return true;
    }
}
