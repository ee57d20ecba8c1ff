package com.jalvirix.plexauth;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;

import e8.Pair;
import e8.TuplesKt;

import f8.CollectionsKt;

import b9.StringsKt;

import t8.Intrinsics;

public final class PlexUrlBuilder {
    public static final PlexUrlBuilder INSTANCE = new PlexUrlBuilder();

    private PlexUrlBuilder() {
    }

    private static final CharSequence encodePair(Pair pair) {
        Intrinsics.h(pair, "");
        UrlUtils urlUtils = UrlUtils.INSTANCE;
        return urlUtils.formEncode((String) pair.e()) + "=" + urlUtils.formEncode((String) pair.g());
    }

    public final String buildTokenUrl(String base, String url, String token) throws UnsupportedEncodingException {
        String raw;
        Intrinsics.h(base, "base");
        Intrinsics.h(token, "token");
        if (url != null) {
            raw = StringsKt.b1(url).toString();
        } else {
            raw = null;
        }
        if (raw != null) {
            url = raw;
        } else {
            url = "";
        }
        if (base.length() == 0 || url.length() == 0 || token.length() == 0 || !UrlUtils.INSTANCE.isAbsoluteUrl(base) || StringsKt.S(url, '\\', false, 2, null)) {
            return null;
        }
        if (StringsKt.N(url, "//", false, 2, null)) {
            return null;
        }
        String origin = UrlUtils.INSTANCE.getOrigin(base);
        String absolutePath = url;
        if (UrlUtils.INSTANCE.isAbsoluteUrl(url)) {
            if (!StringsKt.A(UrlUtils.INSTANCE.getOrigin(url), origin, true)) {
                return null;
            }
            String substring = absolutePath.substring(UrlUtils.INSTANCE.getOrigin(url).length());
            Intrinsics.g(substring, "substring(...)");
            absolutePath = substring;
            if (absolutePath.length() == 0) {
                absolutePath = "/";
            }
        } else {
            String basePath = base.substring(origin.length());
            Intrinsics.g(basePath, "substring(...)");
            if (!StringsKt.N(absolutePath, "/", false, 2, null)) {
                absolutePath = basePath + "/" + absolutePath;
            }
        }
        int hashIndex = StringsKt.e0(absolutePath, '#', 0, false, 6, null);
        String pathAndQuery;
        if (hashIndex < 0) {
            pathAndQuery = absolutePath;
        } else {
            pathAndQuery = absolutePath.substring(0, hashIndex);
            Intrinsics.g(pathAndQuery, "substring(...)");
        }
        String fragment = null;
        if (hashIndex >= 0) {
            fragment = absolutePath.substring(hashIndex + 1);
            Intrinsics.g(fragment, "substring(...)");
        }
        int queryIndex = StringsKt.e0(pathAndQuery, '?', 0, false, 6, null);
        String pathOnly;
        if (queryIndex < 0) {
            pathOnly = pathAndQuery;
        } else {
            pathOnly = pathAndQuery.substring(0, queryIndex);
            Intrinsics.g(pathOnly, "substring(...)");
        }
        String rawQuery = "";
        if (queryIndex >= 0) {
            rawQuery = pathAndQuery.substring(queryIndex + 1);
            Intrinsics.g(rawQuery, "substring(...)");
        }
        String safePath = UrlUtils.INSTANCE.normalizePath(UrlUtils.INSTANCE.percentEncodePath(pathOnly.length() == 0 ? "/" : pathOnly));
        Collection kept = new ArrayList<>();
        for (Object element : UrlUtils.INSTANCE.parseQuery(rawQuery)) {
            Pair pair = (Pair) element;
            if (!StringsKt.A((String) pair.e(), "x-plex-token", true)) {
                kept.add(element);
            }
        }
        String queryString = CollectionsKt.h0((Iterable) CollectionsKt.n0(kept, TuplesKt.a("X-Plex-Token", token)), "&", null, null, 0, null,
                item -> encodePair((Pair) item), 30, null);
        StringBuilder sb = new StringBuilder();
        sb.append(origin);
        sb.append(safePath);
        sb.append('?');
        sb.append(queryString);
        if (fragment != null) {
            sb.append('#');
            sb.append(UrlUtils.INSTANCE.percentEncodeQuery(fragment));
        }
        return sb.toString();
    }
}
