package app.emby;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;
import kotlin.text.Regex;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JavaScript-style coercion helpers for values read from org.json objects.
 */
public final class JsonValues {
    public static final JsonValues INSTANCE = new JsonValues();
    /**
     * Accepts an optional sign, digits with an optional fraction or a leading-dot fraction, and an
     * optional exponent, e.g. "-1.5e3" or ".5"; "Infinity" and hex forms do not match.
     */
    private static final Regex numberPattern = new Regex("^[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?$");

    private JsonValues() {
    }

    public final String stringOrDefault(Object value, String fallback) {
        Intrinsics.checkNotNullParameter(fallback, "fallback");
        // Trims after stringifying, so "  x " gives "x", and null, JSON null or whitespace-only
        // values give the fallback.
        String trimmed = trim(asString(value));
        return trimmed.length() == 0 ? fallback : trimmed;
    }

    public final Object toJsonNumber(double value) {
        // Whole numbers no larger than 2^53 - 1 in magnitude become Long, e.g. 3.0 gives 3, while
        // 2.5 stays a Double.
        if (value == Math.rint(value) && Math.abs(value) <= 9.007199254740991E15d) {
            return Long.valueOf((long) value);
        }
        return Double.valueOf(value);
    }

    /** Returns the value when it is truthy, otherwise the fallback. */
    public final Object truthyOr(Object value, Object fallback) {
        return isTruthy(value) ? value : fallback;
    }

    public final String asString(Object value) {
        if (value == null || Intrinsics.areEqual(value, JSONObject.NULL)) return "";
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Boolean) {
            return String.valueOf(((Boolean) value).booleanValue());
        }
        if (value instanceof Number) {
            return numberToString(((Number) value).doubleValue());
        }
        if (value instanceof JSONArray) {
            JSONArray arrayValue = (JSONArray) value;
            // Arrays join their elements with commas, recursing into nested arrays, and null
            // elements become empty, e.g. [1,null,"a"] gives "1,,a".
            return CollectionsKt.joinToString(RangesKt.until(0, arrayValue.length()), ",", "", "", -1, "...", i -> elementString(value, i));
        }
        if (value instanceof JSONObject) {
            return "[object Object]";
        }
        return value.toString();
    }

    private static final CharSequence elementString(Object value, int index) {
        Object opt = ((JSONArray) value).opt(index);
        if (opt == null || Intrinsics.areEqual(opt, JSONObject.NULL)) {
            return "";
        }
        return INSTANCE.asString(opt);
    }

    /**
     * Gives null for Java null, non-numeric strings, unsupported types and non-finite results;
     * JSON null and blank strings give 0, booleans give 1 or 0. E.g. " 42 " gives 42.0 and "4x"
     * gives null.
     */
    public final Double toDouble(Object value) {
        double parsed;
        if (value == null) return null;
        if (Intrinsics.areEqual(value, JSONObject.NULL)) {
            parsed = 0.0d;
        } else if (value instanceof Number) {
            parsed = ((Number) value).doubleValue();
        } else if (value instanceof Boolean) {
            parsed = ((Boolean) value).booleanValue() ? 1.0d : 0.0d;
        } else if (!(value instanceof String)) {
            return null;
        } else {
            String trimmed = trim((String) value);
            if (trimmed.length() == 0) {
                parsed = 0.0d;
            } else if (!numberPattern.matches(trimmed)) {
                return null;
            } else {
                parsed = Double.parseDouble(trimmed);
            }
        }
        // Rejects NaN and infinities, e.g. "1e400" parses to infinity and returns null.
        if (Math.abs(parsed) <= Double.MAX_VALUE) {
            return Double.valueOf(parsed);
        }
        return null;
    }

    /**
     * Writes a double in base 36 with lowercase digits. Fraction digits are emitted until the
     * remainder drops below half the spacing to the next double, scaled up with each digit; the
     * integer part comes from repeated division. E.g. 36 gives "10" and 0.5 gives "0.i".
     */
    public final String toRadixString(double value) {
        if (Double.isNaN(value)) {
            return "NaN";
        }
        if (Double.isInfinite(value)) {
            return value > 0.0d ? "Infinity" : "-Infinity";
        }
        if (value == 0.0d) {
            return "0";
        }
        boolean negative = value < 0.0d;
        double integerPart = Math.floor(Math.abs(value));
        double frac = Math.abs(value) - integerPart;
        double delta = (Math.nextUp(Math.abs(value)) - Math.abs(value)) * 0.5d;
        double minValidNext = Math.nextUp(0.0d);
        double minDeltaBelowOne = Math.max(minValidNext, delta);
        double delta2 = minDeltaBelowOne;
        StringBuilder fracBuilder = new StringBuilder();
        if (frac >= delta2) {
            do {
                double next = frac * 36;
                delta2 *= 36;
                int nextDigit = (int) next;
                fracBuilder.append("0123456789abcdefghijklmnopqrstuvwxyz".charAt(nextDigit));
                frac = next - ((double) nextDigit);
                // Rounds up when the remainder is above half, or exactly half after an odd digit,
                // and the precision window reaches past 1.
                if ((frac > 0.5d || (frac == 0.5d && (nextDigit & 1) == 1)) && frac + delta2 > 1.0d) {
                    // Round up, carrying into the integer part when every fraction digit overflows.
                    do {
                        if (fracBuilder.length() == 0) {
                            integerPart += (double) 1;
                            break;
                        }
                        char removedChar = fracBuilder.charAt(fracBuilder.length() - 1);
                        fracBuilder.setLength(fracBuilder.length() - 1);
                        // Turns the removed character back into its value: letters subtract 87 so
                        // 'a' is 10, digits subtract 48 so '7' is 7; a result of 36 drops that
                        // digit and carries further left.
                        int digitValue = removedChar;
                        if (Intrinsics.compare(digitValue, 57) > 0) {
                            digitValue -= 87;
                        } else {
                            digitValue -= 48;
                        }
                        int inc = digitValue + 1;
                        if (inc < 36) {
                            fracBuilder.append("0123456789abcdefghijklmnopqrstuvwxyz".charAt(inc));
                            break;
                        }
                    } while (true);
                    break;
                }
            } while (frac >= delta2);
        }
        StringBuilder intBuilder = new StringBuilder();
        if (integerPart == 0.0d) {
            intBuilder.append('0');
        }
        while (integerPart >= 1.0d) {
            double mod = integerPart % ((double) 36);
            integerPart = Math.floor(integerPart / ((double) 36));
            intBuilder.append("0123456789abcdefghijklmnopqrstuvwxyz".charAt((int) mod));
        }
        intBuilder.reverse();
        String sign = negative ? "-" : "";
        String frac2 = fracBuilder.length() > 0 ? "." + fracBuilder : "";
        return sign + ((Object) intBuilder) + frac2;
    }

    /**
     * Whole numbers under 1e21 print without a fraction, 3.0 as "3"; other finite values use
     * Java's formatting, so 1.5 prints "1.5"; NaN and infinities get fixed words.
     */
    public final String numberToString(double value) {
        if (!Double.isNaN(value)) {
            if (Double.isInfinite(value)) {
                return value > 0.0d ? "Infinity" : "-Infinity";
            }
            if (value == Math.rint(value) && Math.abs(value) < 1.0E21d) {
                // Past the long range the cast would saturate, so 1e20 is written out in full.
                if (Math.abs(value) >= Long.MAX_VALUE) {
                    return new BigDecimal(String.valueOf(value)).toBigInteger().toString();
                }
                return String.valueOf((long) value);
            }
            return String.valueOf(value);
        }
        return "NaN";
    }

    public final long roundToLong(double value) {
        // Rounds half up toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
        return (long) Math.floor(value + 0.5d);
    }

    /**
     * False only for null, JSON null, false, zero, NaN and the empty string; a whitespace-only
     * string, an empty array or an empty object is truthy.
     */
    public final boolean isTruthy(Object value) {
        if (value == null || Intrinsics.areEqual(value, JSONObject.NULL)) return false;
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d != 0.0d && !Double.isNaN(d);
        } else if (value instanceof String) {
            return ((String) value).length() > 0;
        } else {
            return true;
        }
    }

    public final String trim(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        int start = 0;
        int end = s.length();
        while (start < end && isTrimmable(s.charAt(start))) {
            start++;
        }
        while (end > start && isTrimmable(s.charAt(end - 1))) {
            end--;
        }
        String substring = s.substring(start, end);
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        return substring;
    }

    private static final boolean isTrimmable(char ch) {
        // Besides Kotlin whitespace, also strips the non-breaking space (160), the zero-width
        // no-break space (65279) and every Unicode space separator.
        return CharsKt.isWhitespace(ch) || ch == 160 || ch == 65279 || Character.isSpaceChar(ch);
    }
}
