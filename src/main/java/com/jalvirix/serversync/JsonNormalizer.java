/*
 * Rebuilds a JSONObject tree into a canonical form and leaves the input untouched. Object keys
 * with null values are dropped, while null elements inside arrays become JSONObject.NULL so
 * positions are kept. All integral numbers become Long, doubles that hold whole numbers become
 * Long, and NaN and infinities count as null. normalizeObject and normalizeValue call each other
 * to walk nested objects and arrays.
 */
package com.jalvirix.serversync;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonNormalizer {
    public static final JsonNormalizer INSTANCE = new JsonNormalizer();

    private JsonNormalizer() {
    }

    public final JSONObject normalizeObject(JSONObject o) throws JSONException {
        JSONObject out = new JSONObject();
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A key is dropped when its value normalizes to null, which covers JSON null, NaN and
            // infinity.
            Object v = INSTANCE.normalizeValue(o.opt(key));
            if (v != null) {
                out.put(key, v);
            }
        }
        return out;
    }

    private final Object normalizeValue(Object v) throws JSONException {
        Object valueOf;
        if (v == null || JSONObject.NULL.equals(v)) {
            return null;
        }
        if (v instanceof Number) {
            valueOf = normalizeNumber((Number) v);
        } else if (v instanceof JSONObject) {
            valueOf = normalizeObject((JSONObject) v);
        } else if (v instanceof JSONArray) {
            JSONArray arr = new JSONArray();
            JSONArray jSONArray = (JSONArray) v;
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                Object elem = INSTANCE.normalizeValue(jSONArray.opt(i));
                // Array elements are kept as NULL instead of being dropped, so later indices do
                // not shift.
                if (elem == null) {
                    elem = JSONObject.NULL;
                }
                arr.put(elem);
            }
            valueOf = arr;
        } else {
            valueOf = v;
        }
        return valueOf;
    }

    public final Object normalizeNumber(Number n) {
        if (n instanceof Double) {
            return normalizeDouble(n.doubleValue());
        }
        if (n instanceof Float) {
            return normalizeDouble(n.floatValue());
        }
        // Every integral boxed type widens to Long, so an Integer 5 and a Long 5 normalize to
        // equal values.
        if (n instanceof Integer) {
            return Long.valueOf(n.longValue());
        }
        if (n instanceof Long) {
            return Long.valueOf(n.longValue());
        }
        if (n instanceof Short) {
            return Long.valueOf(n.longValue());
        }
        if (n instanceof Byte) {
            return Long.valueOf(n.longValue());
        }
        // Any other Number subclass is converted through doubleValue and then treated like a
        // double.
        return normalizeDouble(n.doubleValue());
    }

    // Whole numbers within the exactly representable double range become longs; NaN and infinities are dropped.
    private final Object normalizeDouble(double v) {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return null;
        }
        // The comparison term is 0 exactly when v equals rint(v), that is, when v is whole.
        // Example: 3.0 becomes Long 3 and 3.5 stays a Double. 1e16 also stays a Double, because it
        // is above 9007199254740991, which is 2^53−1.
        return ((v > Math.rint(v) ? 1 : (v == Math.rint(v) ? 0 : -1)) == 0) && Math.abs(v) <= 9.007199254740991E15d ? Long.valueOf((long) v) : Double.valueOf(v);
    }
}
