/*
 * Builds Plex requests and shapes what goes into and comes out of them. buildUrl joins base, path
 * and a query string from buildQueryString, whose pairs encodePair form-encodes. send merges the
 * identity and token headers from buildHeaders into an OkHttp request and passes it to
 * ServerSyncClient.executeFollowingRedirects, with toHttpResponse turning each Response into an
 * HttpResponse. The static Companion turns Retry-After values into a wait in milliseconds. The
 * client id sent with each request and the token guard are fixed at construction, and here the
 * guard is only exposed through getGuard.
 */
package com.jalvirix.plexauth;

import com.jalvirix.serversync.ServerSyncClient;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.coroutines.Continuation;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlexClient {
    /**
     * Stateless parser shared through a static field, so Retry-After handling needs no PlexClient
     * instance.
     */
    public static final RetryAfterParser Companion = new RetryAfterParser(null);
    private final ServerSyncClient http;
    private final PlexTokenGuard guard;
    private final String clientId;

    public PlexClient(ServerSyncClient http, PlexTokenGuard guard, String clientId) {
        Intrinsics.checkNotNullParameter(http, "http");
        Intrinsics.checkNotNullParameter(guard, "guard");
        Intrinsics.checkNotNullParameter(clientId, "clientId");
        this.http = http;
        this.guard = guard;
        this.clientId = clientId;
    }

    public static final class RetryAfterParser {
        private RetryAfterParser() {
        }

        /**
         * The marker argument is ignored; this constructor only gives outside code a way to build
         * the parser behind the private one.
         */
        public RetryAfterParser(DefaultConstructorMarker marker) {
            this();
        }

        // Kotlin default-argument bridge: bit 2 selects the current time for nowMs.
        public static long parseRetryAfterWithDefaults(RetryAfterParser retryAfterParser, String value, long nowMs, int defaults, Object unused) {
            if ((defaults & 2) != 0) {
                nowMs = System.currentTimeMillis();
            }
            return retryAfterParser.parseRetryAfter(value, nowMs);
        }

        /**
         * Returns the wait in milliseconds and never a negative value. The value is trimmed, and
         * blank input gives 0. A non-negative number is read as seconds and truncated, so "1.5"
         * gives 1500 and "120" gives 120000. Anything else is tried as an RFC 1123 date: a date 30
         * s after nowMs gives 30000, and a past date is clamped to 0. A negative number fails the
         * date parse too and falls through to 0.
         */
        public final long parseRetryAfter(String value, long nowMs) {
            Intrinsics.checkNotNullParameter(value, "value");
            String trimmed = StringsKt.trim(value).toString();
            if (trimmed.length() == 0) {
                return 0L;
            }
            Number seconds = StringsKt.toDoubleOrNull(trimmed);
            if (seconds != null) {
                double secondsValue = seconds.doubleValue();
                if (secondsValue >= 0.0) {
                    return (long) ((secondsValue * 1000));
                }
            }
            Long date;
            try {
                // Any parse failure is caught and recorded as no date, so malformed headers never
                // throw out of this method.
                ZonedDateTime zoned = ZonedDateTime.parse(trimmed, DateTimeFormatter.RFC_1123_DATE_TIME);
                date = Long.valueOf(zoned.toInstant().toEpochMilli());
            } catch (Throwable error) {
                date = null;
            }
            if (date != null) {
                return Math.max(0L, date.longValue() - nowMs);
            }
            return 0L;
        }
    }

    /**
     * URLEncoder form encoding applies to both key and value, so a space becomes "+" and "=" or
     * "&" inside them is escaped.
     */
    private static final CharSequence encodePair(Pair pair) {
        Intrinsics.checkNotNullParameter(pair, "");
        UrlUtils urlUtils = UrlUtils.INSTANCE;
        return urlUtils.formEncode((String) pair.getFirst()) + "=" + urlUtils.formEncode((String) pair.getSecond());
    }

    /**
     * Header names are lowercased so HttpResponse.getHeader can match them case-insensitively. For
     * a repeated name, OkHttp's header() gives the last value, so one entry per name survives. The
     * body is read in full as a string. A missing body becomes "", and an IOException while
     * reading is rethrown unchecked.
     */
    private static final HttpResponse toHttpResponse(Response response) {
        Intrinsics.checkNotNullParameter(response, "");
        Map headers = new HashMap<>();
        Iterator iterator = response.headers().names().iterator();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            String lowerName = name.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
            String value = response.header(name);
            if (value == null) {
                value = "";
            }
            headers.put(lowerName, value);
        }
        int code = response.code();
        ResponseBody body = response.body();
        String text;
        try {
            text = body != null ? body.string() : null;
        } catch (java.io.IOException e) {
            // sneakyThrow itself throws, so this throw statement is never reached; it only
            // satisfies the compiler's flow check.
            throw sneakyThrow(e);
        }
        if (text == null) {
            text = "";
        }
        return new HttpResponse(code, headers, text);
    }

    public final PlexTokenGuard getGuard() {
        return this.guard;
    }

    /**
     * Headers keep insertion order: Accept and the X-Plex identity headers come first, then the
     * token if it is non-empty. putAll runs last, so an entry in extra with the same key replaces
     * a default, including the token.
     */
    public final Map<String, String> buildHeaders(String token, Map<String, String> extra) {
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(extra, "extra");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("Accept", "application/json");
        linkedHashMap.put("X-Plex-Product", "IxviTor");
        linkedHashMap.put("X-Plex-Version", "2.8.2");
        linkedHashMap.put("X-Plex-Platform", "Android");
        linkedHashMap.put("X-Plex-Client-Identifier", this.clientId);
        if (token.length() > 0) {
            linkedHashMap.put("X-Plex-Token", token);
        }
        linkedHashMap.putAll(extra);
        return linkedHashMap;
    }

    /**
     * Pairs with an empty value are dropped before encoding. For example, [("type","10"),
     * ("sort",""), ("q","a b")] gives "type=10&q=a+b". An empty or all-blank list gives "".
     */
    public final String buildQueryString(List<Pair<String, String>> query) {
        Intrinsics.checkNotNullParameter(query, "query");
        Collection nonEmpty = new ArrayList<>();
        for (Object item : query) {
            if (((CharSequence) ((Pair) item).getSecond()).length() > 0) {
                nonEmpty.add(item);
            }
        }
        return CollectionsKt.joinToString(nonEmpty, "&", "", "", -1, "...", item -> encodePair((Pair) item));
    }

    /**
     * Tags the request with the machine id for code that reads request tags. It converts the
     * merged headers and picks the method body, then leaves execution, redirects and the timeout
     * to ServerSyncClient. The continuation is passed through so the call can resume
     * asynchronously.
     */
    public final Object send(String method, HttpUrl url, String token, String machineId, Map<String, String> extraHeaders, long timeoutMs, Continuation continuation) {
        Request.Builder requestBuilder = new Request.Builder().url(url).tag(PlexMachineIdentity.class, new PlexMachineIdentity(machineId));
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry entry : buildHeaders(token, extraHeaders).entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            int i = 0;
            // Values with control or non-ASCII characters are added without validation.
            while (true) {
                if (i >= value.length()) {
                    builder.add(key, value);
                    break;
                }
                char ch = value.charAt(i);
                // Only characters from space up to 126 count as plain ASCII. The first character
                // outside that range ends the scan and switches the whole value to
                // addUnsafeNonAscii.
                if (' ' <= ch && ch < 127) {
                    i++;
                } else {
                    builder.addUnsafeNonAscii(key, value);
                    break;
                }
            }
        }
        Headers headers = builder.build();
        requestBuilder.headers(headers);
        // OkHttp rejects a null body for methods such as POST or PUT. So a method other than GET
        // gets an empty, untyped body, and a DELETE or HEAD passed here also carries that empty
        // body.
        if (Intrinsics.areEqual(method, "GET")) {
            requestBuilder.get();
        } else {
            requestBuilder.method(method, RequestBody.create(new byte[0], (MediaType) null));
        }
        // The result is whatever executeFollowingRedirects returns. The mapper runs on each
        // Response it hands back, so body reading happens inside that call.
        return this.http.executeFollowingRedirects(requestBuilder.build(), timeoutMs, response -> toHttpResponse((Response) response), continuation);
    }

    // Kotlin default-argument bridge: bit 16 selects no extra headers, bit 32 a 20 s timeout.
    public static Object sendWithDefaults(PlexClient plexClient, String method, HttpUrl url, String token, String machineId, Map extraHeaders, long timeoutMs, Continuation continuation, int defaults, Object unused) {
        if ((defaults & 16) != 0) {
            extraHeaders = MapsKt.emptyMap();
        }
        if ((defaults & 32) != 0) {
            timeoutMs = 20000;
        }
        return plexClient.send(method, url, token, machineId, extraHeaders, timeoutMs, continuation);
    }

    public final HttpUrl buildUrl(String base, String path, List<Pair<String, String>> query) {
        Intrinsics.checkNotNullParameter(base, "base");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(query, "query");
        String queryString = buildQueryString(query);
        StringBuilder sb = new StringBuilder();
        sb.append(base);
        sb.append(path);
        sb.append(queryString.length() == 0 ? "" : "?" + queryString);
        return HttpUrl.parse(sb.toString());
    }

    // Kotlin default-argument bridge: bit 4 selects an empty query.
    public static HttpUrl buildUrlWithDefaults(PlexClient plexClient, String base, String path, List query, int defaults, Object unused) {
        if ((defaults & 4) != 0) {
            query = CollectionsKt.emptyList();
        }
        return plexClient.buildUrl(base, path, query);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
