/*
 * Builds an absolute URL that carries a token in its query, or returns null when the target is
 * rejected. The target is resolved against the origin of an http(s) base, and it must stay on that
 * origin. The fragment and query are split off; the path is percent-encoded and its dot segments
 * resolved; any x-plex-token parameter is removed in favour of the given token. Helpers from
 * UrlUtils do the encoding, parsing and origin extraction.
 */
package com.jalvirix.plexauth;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class PlexUrlBuilder {
    public static final PlexUrlBuilder INSTANCE = new PlexUrlBuilder();

    private PlexUrlBuilder() {
    }

    private static final CharSequence encodePair(Pair pair) {
        Intrinsics.checkNotNullParameter(pair, "");
        UrlUtils urlUtils = UrlUtils.INSTANCE;
        return urlUtils.formEncode((String) pair.getFirst()) + "=" + urlUtils.formEncode((String) pair.getSecond());
    }

    /**
     * Returns null in these cases: base, token, or the trimmed url is empty (a null url counts as
     * empty); base is not http or https; the url contains a backslash or starts with "//"; or an
     * absolute url has a different origin.
     */
    public final String buildTokenUrl(String base, String url, String token) throws UnsupportedEncodingException {
        String raw;
        Intrinsics.checkNotNullParameter(base, "base");
        Intrinsics.checkNotNullParameter(token, "token");
        if (url != null) {
            raw = StringsKt.trim(url).toString();
        } else {
            raw = null;
        }
        if (raw != null) {
            url = raw;
        } else {
            url = "";
        }
        if (base.length() == 0 || url.length() == 0 || token.length() == 0 || !UrlUtils.INSTANCE.isAbsoluteUrl(base) || StringsKt.contains(url, '\\', false)) {
            return null;
        }
        // A url starting with "//" could name another host while still passing the absolute-URL
        // check below, so it is refused outright.
        if (StringsKt.startsWith(url, "//", false)) {
            return null;
        }
        String origin = UrlUtils.INSTANCE.getOrigin(base);
        String absolutePath = url;
        if (UrlUtils.INSTANCE.isAbsoluteUrl(url)) {
            if (!StringsKt.equals(UrlUtils.INSTANCE.getOrigin(url), origin, true)) {
                return null;
            }
            String substring = absolutePath.substring(UrlUtils.INSTANCE.getOrigin(url).length());
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            absolutePath = substring;
            if (absolutePath.length() == 0) {
                absolutePath = "/";
            }
        } else {
            String basePath = base.substring(origin.length());
            Intrinsics.checkNotNullExpressionValue(basePath, "substring(...)");
            if (!StringsKt.startsWith(absolutePath, "/", false)) {
                absolutePath = basePath + "/" + absolutePath;
            }
        }
        // The fragment is split off before the query, so a "?" after "#" stays in the fragment.
        int hashIndex = StringsKt.indexOf(absolutePath, '#', 0, false);
        String pathAndQuery;
        if (hashIndex < 0) {
            pathAndQuery = absolutePath;
        } else {
            pathAndQuery = absolutePath.substring(0, hashIndex);
            Intrinsics.checkNotNullExpressionValue(pathAndQuery, "substring(...)");
        }
        String fragment = null;
        if (hashIndex >= 0) {
            fragment = absolutePath.substring(hashIndex + 1);
            Intrinsics.checkNotNullExpressionValue(fragment, "substring(...)");
        }
        int queryIndex = StringsKt.indexOf(pathAndQuery, '?', 0, false);
        String pathOnly;
        if (queryIndex < 0) {
            pathOnly = pathAndQuery;
        } else {
            pathOnly = pathAndQuery.substring(0, queryIndex);
            Intrinsics.checkNotNullExpressionValue(pathOnly, "substring(...)");
        }
        String rawQuery = "";
        if (queryIndex >= 0) {
            rawQuery = pathAndQuery.substring(queryIndex + 1);
            Intrinsics.checkNotNullExpressionValue(rawQuery, "substring(...)");
        }
        // An empty path becomes "/". Encoding leaves "." and "/" alone, so normalizePath still
        // sees literal dot segments; "%2e" is not treated as a dot.
        String safePath = UrlUtils.INSTANCE.normalizePath(UrlUtils.INSTANCE.percentEncodePath(pathOnly.length() == 0 ? "/" : pathOnly));
        Collection kept = new ArrayList<>();
        // parseQuery decodes each pair, and encodePair re-encodes it, so kept parameters come out
        // form-encoded. The token key is matched ignoring case, and every copy of it is dropped.
        for (Object element : UrlUtils.INSTANCE.parseQuery(rawQuery)) {
            Pair pair = (Pair) element;
            if (!StringsKt.equals((String) pair.getFirst(), "x-plex-token", true)) {
                kept.add(element);
            }
        }
        // The token goes last, so the result always has a "?" and one token. For example,
        // "/x?a=1&X-Plex-Token=old" gives "/x?a=1&X-Plex-Token=" followed by the new token.
        String queryString = CollectionsKt.joinToString((Iterable) CollectionsKt.plus(kept, TuplesKt.to("X-Plex-Token", token)), "&", "", "", -1, "...",
                item -> encodePair((Pair) item));
        StringBuilder sb = new StringBuilder();
        sb.append(origin);
        sb.append(safePath);
        sb.append('?');
        sb.append(queryString);
        if (fragment != null) {
            sb.append('#');
            // The fragment is re-encoded with the query character set, so, for example, a space
            // becomes "%20".
            sb.append(UrlUtils.INSTANCE.percentEncodeQuery(fragment));
        }
        return sb.toString();
    }
}
