/*
 * Immutable result of one HTTP exchange: status code, response headers and body text. Header
 * lookup lowercases the requested name, so the map must already hold lowercase keys, as
 * PlexClient.toHttpResponse builds it.
 */
package com.jalvirix.plexauth;

import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class HttpResponse {
    private final int statusCode;
    private final Map<String, String> headers;
    private final String body;

    public HttpResponse(int statusCode, Map<String, String> headers, String body) {
        Intrinsics.checkNotNullParameter(headers, "headers");
        Intrinsics.checkNotNullParameter(body, "body");
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

    public final String getBody() {
        return this.body;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    /**
     * Lookup ignores case only because keys were lowercased when stored. A header that is absent
     * yields "" instead of null, so callers cannot tell a missing header from an empty one.
     */
    public final String getHeader(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        String lowerCase = name.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        String str = this.headers.get(lowerCase);
        return str == null ? "" : str;
    }
}
