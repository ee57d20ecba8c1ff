/*
 * Two static string helpers: quote wraps a string in double quotes with the escaping a JSON string
 * literal needs, and mostFrequentKey returns the most common string in a list.
 */
package app.grouping;

import kotlin.collections.Grouping;
import kotlin.collections.GroupingKt;
import kotlin.collections.CollectionsKt;

import kotlin.comparisons.ComparisonsKt;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.Intrinsics;

public abstract class StringUtilsKt {
    public static final String quote(String str) {
        return escapeAndQuote(str);
    }

    private static final String escapeAndQuote(String str) {
        // The capacity covers the text plus two quotes; escapes may grow the builder beyond that.
        StringBuilder sb = new StringBuilder(str.length() + 2);
        sb.append('\"');
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if (charAt == '\"') {
                sb.append("\\\"");
            } else if (charAt == '\\') {
                sb.append("\\\\");
            } else if (Intrinsics.compare(charAt, 32) < 0) {
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                String format = String.format("\\u%04x", Arrays.copyOf(new Object[]{Integer.valueOf(charAt)}, 1));
                Intrinsics.checkNotNullExpressionValue(format, "format(...)");
                sb.append(format);
            } else {
                sb.append(charAt);
            }
        }
        sb.append('\"');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    // Most frequent value of the list; ties go to the smallest value, an empty list gives "".
    public static final String mostFrequentKey(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "values");
        // eachCount walks the list once and maps each distinct string to its number of
        // occurrences.
        Iterable entries = (Iterable) GroupingKt.eachCount(new Grouping() {
            @Override
            public Object keyOf(Object element) {
                return (String) element;
            }

            @Override
            public Iterator sourceIterator() {
                return list.iterator();
            }
        }).entrySet();
        Comparator byCountDescending = new Comparator() {
            @Override
            public final int compare(Object entry, Object entry2) {
                // entry2 is compared against entry, reversing the order so that higher counts sort
                // first.
                return ComparisonsKt.compareValues((Comparable) ((Map.Entry) entry2).getValue(), (Comparable) ((Map.Entry) entry).getValue());
            }
        };
        Map.Entry best = (Map.Entry) CollectionsKt.firstOrNull(CollectionsKt.sortedWith(entries, new Comparator() {
            @Override
            public final int compare(Object entry, Object entry2) {
                int compare = byCountDescending.compare(entry, entry2);
                // Equal counts fall back to ascending key order. For example, [b, a, b, a, c]
                // counts a=2, b=2, c=1, sorts a before b, and returns a.
                return compare != 0 ? compare : ComparisonsKt.compareValues((Comparable) ((Map.Entry) entry).getKey(), (Comparable) ((Map.Entry) entry2).getKey());
            }
        }));
        String key;
        if (best != null) {
            key = (String) best.getKey();
        } else {
            key = null;
        }
        // An empty list has no entries and returns the empty string; so does a list whose winning
        // element is null.
        return key == null ? "" : key;
    }
}
