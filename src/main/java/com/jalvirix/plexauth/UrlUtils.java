package com.jalvirix.plexauth;

import b9.Charsets;
import b9.Regex;
import b9.StringsKt;

import e8.Pair;
import e8.TuplesKt;

import f8.CollectionsKt;
import f8.SetsKt;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import t8.Intrinsics;

public final class UrlUtils {
    private static final Set<Integer> PATH_UNSAFE_CHARS;
    private static final Set<Integer> QUERY_UNSAFE_CHARS;
    private static final Set<Integer> FRAGMENT_UNSAFE_CHARS;
    public static final UrlUtils INSTANCE = new UrlUtils();

    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }

    private UrlUtils() {
    }

    static {
        PATH_UNSAFE_CHARS = SetsKt.h(Integer.valueOf(34), 35, 60, 62, 63, 96, 123, 125);
        QUERY_UNSAFE_CHARS = SetsKt.h(Integer.valueOf(34), 60, 62, 96);
        FRAGMENT_UNSAFE_CHARS = SetsKt.h(Integer.valueOf(34), 35, 60, 62, 39);
    }

    private final String decodeSafe(String value) throws UnsupportedEncodingException {
        try {
            String decoded = URLDecoder.decode(value, "UTF-8");
            Intrinsics.e(decoded);
            return decoded;
        } catch (IllegalArgumentException e) {
            String replaceAll = new Regex("").j(value, "%25");
            String decoded = URLDecoder.decode(replaceAll, "UTF-8");
            Intrinsics.e(decoded);
            return decoded;
        }
    }

    public final String percentEncodeQuery(String value) {
        Intrinsics.h(value, "");
        StringBuilder out = new StringBuilder(value.length() + 16);
        int index = 0;
        while (index < value.length()) {
            int codePoint = Character.codePointAt(value, index);
            int chunkLength = Character.charCount(codePoint);
            if (codePoint <= 32 || codePoint > 126 || QUERY_UNSAFE_CHARS.contains(Integer.valueOf(codePoint))) {
                char[] chars = Character.toChars(codePoint);
                Intrinsics.g(chars, "toChars(...)");
                byte[] bytes = new String(chars).getBytes(Charsets.b);
                Intrinsics.g(bytes, "getBytes(...)");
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
        Intrinsics.g(str, "toString(...)");
        return str;
    }

    public final String percentEncodePath(String value) {
        Intrinsics.h(value, "");
        StringBuilder out = new StringBuilder(value.length() + 16);
        int index = 0;
        while (index < value.length()) {
            int codePoint = Character.codePointAt(value, index);
            int chunkLength = Character.charCount(codePoint);
            if (codePoint <= 32 || codePoint > 126 || PATH_UNSAFE_CHARS.contains(Integer.valueOf(codePoint))) {
                char[] chars = Character.toChars(codePoint);
                Intrinsics.g(chars, "toChars(...)");
                byte[] bytes = new String(chars).getBytes(Charsets.b);
                Intrinsics.g(bytes, "getBytes(...)");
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
        Intrinsics.g(str, "toString(...)");
        return str;
    }

    public final String percentEncodeFragment(String value) {
        Intrinsics.h(value, "");
        StringBuilder out = new StringBuilder(value.length() + 16);
        int index = 0;
        while (index < value.length()) {
            int codePoint = Character.codePointAt(value, index);
            int chunkLength = Character.charCount(codePoint);
            if (codePoint <= 32 || codePoint > 126 || FRAGMENT_UNSAFE_CHARS.contains(Integer.valueOf(codePoint))) {
                char[] chars = Character.toChars(codePoint);
                Intrinsics.g(chars, "toChars(...)");
                byte[] bytes = new String(chars).getBytes(Charsets.b);
                Intrinsics.g(bytes, "getBytes(...)");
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
        Intrinsics.g(str, "toString(...)");
        return str;
    }

    public final String formEncode(String value) {
        try {
            Intrinsics.h(value, "");
            String encoded = URLEncoder.encode(value, "UTF-8");
            Intrinsics.g(encoded, "encode(...)");
            return encoded;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final boolean isAbsoluteUrl(String base) {
        Intrinsics.h(base, "");
        return StringsKt.L(base, "http://", true) || StringsKt.L(base, "https://", true);
    }

    public final String getOrigin(String base) {
        Intrinsics.h(base, "base");
        Integer schemeEnd = StringsKt.f0(base, "://", 0, false, 6, null);
        if (schemeEnd.intValue() < 0) {
            schemeEnd = null;
        }
        if (schemeEnd != null) {
            int pathStart = StringsKt.e0(base, '/', schemeEnd.intValue() + 3, false, 4, null);
            if (pathStart >= 0) {
                String origin = base.substring(0, pathStart);
                Intrinsics.g(origin, "substring(...)");
                return origin;
            }
        }
        return base;
    }

    public final List<Pair<String, String>> parseQuery(String q) throws UnsupportedEncodingException {
        Intrinsics.h(q, "");
        Iterable parts = (Iterable) StringsKt.I0(q, new char[]{}, false, 0, 6, null);
        ArrayList nonEmpty = new ArrayList<>();
        for (Object part : parts) {
            if (((String) part).length() > 0) {
                nonEmpty.add(part);
            }
        }
        ArrayList result = new ArrayList<>(CollectionsKt.u(nonEmpty, 10));
        for (Object item : nonEmpty) {
            String part = (String) item;
            int idx = StringsKt.e0(part, '=', 0, false, 6, null);
            String key;
            if (idx < 0) {
                key = part;
            } else {
                key = part.substring(0, idx);
                Intrinsics.g(key, "substring(...)");
            }
            String value;
            if (idx < 0) {
                value = "";
            } else {
                value = part.substring(idx + 1);
                Intrinsics.g(value, "substring(...)");
            }
            result.add(TuplesKt.a(INSTANCE.decodeSafe(key), INSTANCE.decodeSafe(value)));
        }
        return result;
    }

    public final String normalizePath(String path) {
        Intrinsics.h(path, "path");
        if (!StringsKt.T(path, "/.", false, 2, null)) {
            return path;
        }
        List<String> out = new ArrayList<>();
        List raw = StringsKt.I0(path, new char[]{}, false, 0, 6, null);
        int index = 0;
        for (Object item : raw) {
            int nextIndex = index + 1;
            String segment = (String) item;
            if (index != 0) {
                boolean isLast = index == raw.size() - 1;
                if (Intrinsics.d(segment, ".")) {
                    if (isLast) {
                        out.add("");
                    }
                } else if (Intrinsics.d(segment, "..")) {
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
        return "/" + CollectionsKt.h0(out, "/", null, null, 0, null, null, 62, null);
    }
}
