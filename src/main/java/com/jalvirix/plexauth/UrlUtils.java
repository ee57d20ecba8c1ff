/*
 * URL helpers shared through INSTANCE by PlexUrlBuilder and PlexClient. Three percent-encoders
 * differ only in their extra escape sets. A form encoder wraps URLEncoder. The rest extract an
 * origin, check for an http(s) scheme, parse a raw query into decoded pairs with tolerant
 * decoding, and resolve dot segments in a path. None of the methods keep state between calls.
 */
package com.jalvirix.plexauth;

import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class UrlUtils {
    /**
     * Each set lists the extra code points its percentEncode method escapes, beyond what all three
     * escape: code points at or below 32 and above 126.
     */
    private static final Set<Integer> PATH_UNSAFE_CHARS;
    private static final Set<Integer> QUERY_UNSAFE_CHARS;
    private static final Set<Integer> FRAGMENT_UNSAFE_CHARS;
    public static final UrlUtils INSTANCE = new UrlUtils();

    /**
     * The cast to the inferred type parameter rethrows a checked exception without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }

    private UrlUtils() {
    }

    static {
        PATH_UNSAFE_CHARS = SetsKt.setOf(Integer.valueOf(34), 35, 60, 62, 63, 96, 123, 125);
        QUERY_UNSAFE_CHARS = SetsKt.setOf(Integer.valueOf(34), 35, 60, 62, 96);
        FRAGMENT_UNSAFE_CHARS = SetsKt.setOf(Integer.valueOf(34), 35, 60, 62, 39);
    }

    /**
     * URLDecoder also turns "+" into a space. If decoding throws because of a malformed escape,
     * each "%" not followed by two hex digits becomes "%25" and decoding is retried. For example,
     * "50%" decodes to "50%" instead of failing. The second decode is not guarded.
     */
    private final String decodeSafe(String value) throws UnsupportedEncodingException {
        try {
            String decoded = URLDecoder.decode(value, "UTF-8");
            Intrinsics.checkNotNull(decoded);
            return decoded;
        } catch (IllegalArgumentException e) {
            String replaceAll = new Regex("%(?![0-9A-Fa-f]{2})").replace(value, "%25");
            String decoded = URLDecoder.decode(replaceAll, "UTF-8");
            Intrinsics.checkNotNull(decoded);
            return decoded;
        }
    }

    /**
     * Walks by code point, so a surrogate pair is encoded as one character. A character to escape
     * becomes its UTF-8 bytes as uppercase %XX; for example, U+00E9 gives "%C3%A9". The "& 15"
     * masks the sign extension of negative bytes: byte 0xC3 is -61, ">> 4" gives -4, and "& 15"
     * gives 12, so "C". "%" itself is not escaped, so existing escapes pass through unchanged.
     */
    public final String percentEncodeQuery(String value) {
        Intrinsics.checkNotNullParameter(value, "");
        StringBuilder out = new StringBuilder(value.length() + 16);
        int index = 0;
        while (index < value.length()) {
            int codePoint = Character.codePointAt(value, index);
            int chunkLength = Character.charCount(codePoint);
            if (codePoint <= 32 || codePoint > 126 || QUERY_UNSAFE_CHARS.contains(Integer.valueOf(codePoint))) {
                char[] chars = Character.toChars(codePoint);
                Intrinsics.checkNotNullExpressionValue(chars, "toChars(...)");
                byte[] bytes = new String(chars).getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                for (byte b : bytes) {
                    out.append('%');
                    out.append("0123456789ABCDEF".charAt((b >> 4) & 15));
                    out.append("0123456789ABCDEF".charAt(b & 15));
                }
            } else {
                out.appendCodePoint(codePoint);
            }
            index += chunkLength;
        }
        String str = out.toString();
        Intrinsics.checkNotNullExpressionValue(str, "toString(...)");
        return str;
    }

    /**
     * Same walk as percentEncodeQuery but with the path set. "/" is not in it, so segment
     * boundaries survive for normalizePath.
     */
    public final String percentEncodePath(String value) {
        Intrinsics.checkNotNullParameter(value, "");
        StringBuilder out = new StringBuilder(value.length() + 16);
        int index = 0;
        while (index < value.length()) {
            int codePoint = Character.codePointAt(value, index);
            int chunkLength = Character.charCount(codePoint);
            if (codePoint <= 32 || codePoint > 126 || PATH_UNSAFE_CHARS.contains(Integer.valueOf(codePoint))) {
                char[] chars = Character.toChars(codePoint);
                Intrinsics.checkNotNullExpressionValue(chars, "toChars(...)");
                byte[] bytes = new String(chars).getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                for (byte b : bytes) {
                    out.append('%');
                    out.append("0123456789ABCDEF".charAt((b >> 4) & 15));
                    out.append("0123456789ABCDEF".charAt(b & 15));
                }
            } else {
                out.appendCodePoint(codePoint);
            }
            index += chunkLength;
        }
        String str = out.toString();
        Intrinsics.checkNotNullExpressionValue(str, "toString(...)");
        return str;
    }

    /**
     * Same walk as percentEncodeQuery but with the fragment set.
     */
    public final String percentEncodeFragment(String value) {
        Intrinsics.checkNotNullParameter(value, "");
        StringBuilder out = new StringBuilder(value.length() + 16);
        int index = 0;
        while (index < value.length()) {
            int codePoint = Character.codePointAt(value, index);
            int chunkLength = Character.charCount(codePoint);
            if (codePoint <= 32 || codePoint > 126 || FRAGMENT_UNSAFE_CHARS.contains(Integer.valueOf(codePoint))) {
                char[] chars = Character.toChars(codePoint);
                Intrinsics.checkNotNullExpressionValue(chars, "toChars(...)");
                byte[] bytes = new String(chars).getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                for (byte b : bytes) {
                    out.append('%');
                    out.append("0123456789ABCDEF".charAt((b >> 4) & 15));
                    out.append("0123456789ABCDEF".charAt(b & 15));
                }
            } else {
                out.appendCodePoint(codePoint);
            }
            index += chunkLength;
        }
        String str = out.toString();
        Intrinsics.checkNotNullExpressionValue(str, "toString(...)");
        return str;
    }

    /**
     * Uses form encoding, so a space becomes "+" rather than "%20". A checked exception from the
     * encoder is rethrown unchecked.
     */
    public final String formEncode(String value) {
        try {
            Intrinsics.checkNotNullParameter(value, "");
            String encoded = URLEncoder.encode(value, "UTF-8");
            Intrinsics.checkNotNullExpressionValue(encoded, "encode(...)");
            return encoded;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Only http and https count, and the scheme is matched ignoring case.
     */
    public final boolean isAbsoluteUrl(String base) {
        Intrinsics.checkNotNullParameter(base, "");
        return StringsKt.startsWith(base, "http://", true) || StringsKt.startsWith(base, "https://", true);
    }

    public final String getOrigin(String base) {
        Intrinsics.checkNotNullParameter(base, "base");
        Integer schemeEnd = StringsKt.indexOf(base, "://", 0, false);
        if (schemeEnd.intValue() < 0) {
            schemeEnd = null;
        }
        if (schemeEnd != null) {
            int pathStart = StringsKt.indexOf(base, '/', schemeEnd.intValue() + 3, false);
            if (pathStart >= 0) {
                String origin = base.substring(0, pathStart);
                Intrinsics.checkNotNullExpressionValue(origin, "substring(...)");
                return origin;
            }
        }
        return base;
    }

    /**
     * Empty pieces between "&" are skipped. The key runs up to the first "=", and the rest is the
     * value; with no "=", the value is "". For example, "a=1&&b&c=x=y" gives (a,1), (b,""),
     * (c,"x=y"). Duplicate keys are kept in order.
     */
    public final List<Pair<String, String>> parseQuery(String q) throws UnsupportedEncodingException {
        Intrinsics.checkNotNullParameter(q, "");
        Iterable parts = (Iterable) StringsKt.split(q, new char[]{'&'}, false, 0);
        ArrayList nonEmpty = new ArrayList<>();
        for (Object part : parts) {
            if (((String) part).length() > 0) {
                nonEmpty.add(part);
            }
        }
        ArrayList result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonEmpty, 10));
        for (Object item : nonEmpty) {
            String part = (String) item;
            int idx = StringsKt.indexOf(part, '=', 0, false);
            String key;
            if (idx < 0) {
                key = part;
            } else {
                key = part.substring(0, idx);
                Intrinsics.checkNotNullExpressionValue(key, "substring(...)");
            }
            String value;
            if (idx < 0) {
                value = "";
            } else {
                value = part.substring(idx + 1);
                Intrinsics.checkNotNullExpressionValue(value, "substring(...)");
            }
            result.add(TuplesKt.to(INSTANCE.decodeSafe(key), INSTANCE.decodeSafe(value)));
        }
        return result;
    }

    /**
     * Returns the input unchanged when it has no "/.". Otherwise it expects a leading "/", because
     * the text before the first "/" is discarded. "." is dropped and ".." removes the previous
     * segment, but never goes above the root. A trailing "." or ".." leaves a trailing slash. For
     * example, "/a/b/../c" gives "/a/c", "/a/." gives "/a/", and "/../x" gives "/x". Empty
     * segments are kept.
     */
    public final String normalizePath(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        if (!StringsKt.contains(path, "/.", false)) {
            return path;
        }
        List<String> out = new ArrayList<>();
        List raw = StringsKt.split(path, new char[]{'/'}, false, 0);
        int index = 0;
        for (Object item : raw) {
            int nextIndex = index + 1;
            String segment = (String) item;
            if (index != 0) {
                boolean isLast = index == raw.size() - 1;
                if (Intrinsics.areEqual(segment, ".")) {
                    if (isLast) {
                        out.add("");
                    }
                } else if (Intrinsics.areEqual(segment, "..")) {
                    if (!out.isEmpty()) {
                        out.remove(out.size() - 1);
                    }
                    if (isLast) {
                        out.add("");
                    }
                } else {
                    out.add(segment);
                }
            }
            index = nextIndex;
        }
        return "/" + CollectionsKt.joinToString(out, "/", "", "", -1, "...", null);
    }
}
