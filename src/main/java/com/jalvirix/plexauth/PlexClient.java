package com.jalvirix.plexauth;

import com.jalvirix.serversync.SyncClient;

import e8.Pair;
import e8.Result;
import e8.ResultKt;

import f8.CollectionsKt;
import f8.MapsKt;

import j8.Continuation;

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

import n9.Headers;
import n9.HttpUrl;
import n9.Request;
import n9.RequestBody;
import n9.Response;
import n9.ResponseBody;

import b9.StringsKt;

import t8.DefaultConstructorMarker;
import t8.Intrinsics;

public final class PlexClient {
    public static final RetryAfterParser Companion = new RetryAfterParser(null);
    private final SyncClient http;
    private final PlexTokenGuard guard;
    private final String clientId;

    public PlexClient(SyncClient http, PlexTokenGuard guard, String clientId) {
        Intrinsics.h(http, "http");
        Intrinsics.h(guard, "guard");
        Intrinsics.h(clientId, "clientId");
        this.http = http;
        this.guard = guard;
        this.clientId = clientId;
    }

    public static final class RetryAfterParser {
        private RetryAfterParser() {
        }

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

        public final long parseRetryAfter(String value, long nowMs) {
            Intrinsics.h(value, "value");
            String trimmed = StringsKt.b1(value).toString();
            if (trimmed.length() == 0) {
                return 0L;
            }
            Number seconds = StringsKt.r(trimmed);
            if (seconds != null) {
                double secondsValue = seconds.doubleValue();
                if (secondsValue >= 0.0) {
                    return (long) ((secondsValue * 1000));
                }
            }
            Object parsed;
            try {
                ZonedDateTime zoned = ZonedDateTime.parse(trimmed, DateTimeFormatter.RFC_1123_DATE_TIME);
                parsed = Result.b(Long.valueOf(zoned.toInstant().toEpochMilli()));
            } catch (Throwable error) {
                parsed = Result.b(ResultKt.a(error));
            }
            Long date = (Long) (Result.f(parsed) ? null : parsed);
            if (date != null) {
                return Math.max(0L, date.longValue() - nowMs);
            }
            return 0L;
        }
    }

    private static final CharSequence encodePair(Pair pair) {
        Intrinsics.h(pair, "");
        UrlUtils urlUtils = UrlUtils.INSTANCE;
        return urlUtils.formEncode((String) pair.e()) + "=" + urlUtils.formEncode((String) pair.g());
    }

    private static final HttpResponse toHttpResponse(Response response) {
        Intrinsics.h(response, "");
        Map headers = new HashMap<>();
        Iterator iterator = response.Y().g().iterator();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            String lowerName = name.toLowerCase(Locale.ROOT);
            Intrinsics.g(lowerName, "toLowerCase(...)");
            String value = Response.S(response, name, null, 2, null);
            if (value == null) {
                value = "";
            }
            headers.put(lowerName, value);
        }
        int code = response.p();
        ResponseBody body = response.i();
        String text = body != null ? body.r() : null;
        if (text == null) {
            text = "";
        }
        return new HttpResponse(code, headers, text);
    }

    public final PlexTokenGuard getGuard() {
        return this.guard;
    }

    public final Map<String, String> buildHeaders(String token, Map<String, String> extra) {
        Intrinsics.h(token, "token");
        Intrinsics.h(extra, "extra");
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

    public final String buildQueryString(List<Pair<String, String>> query) {
        Intrinsics.h(query, "query");
        Collection nonEmpty = new ArrayList<>();
        for (Object item : query) {
            if (((CharSequence) ((Pair) item).g()).length() > 0) {
                nonEmpty.add(item);
            }
        }
        return CollectionsKt.h0(nonEmpty, "&", null, null, 0, null, item -> encodePair((Pair) item), 30, null);
    }

    public final Object send(String method, HttpUrl url, String token, String machineId, Map<String, String> extraHeaders, long timeoutMs, Continuation continuation) {
        Request.Builder requestBuilder = new Request.Builder().l(url).j(PlexMachineIdentity.class, new PlexMachineIdentity(machineId));
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry entry : buildHeaders(token, extraHeaders).entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            int i = 0;
            // Values with control or non-ASCII characters are added without validation.
            while (true) {
                if (i >= value.length()) {
                    builder.a(key, value);
                    break;
                }
                char ch = value.charAt(i);
                if (' ' <= ch && ch < 127) {
                    i++;
                } else {
                    builder.d(key, value);
                    break;
                }
            }
        }
        Headers headers = builder.e();
        requestBuilder.f(headers);
        if (Intrinsics.d(method, "GET")) {
            requestBuilder.d();
        } else {
            requestBuilder.g(method, RequestBody.Companion.c(RequestBody.a, new byte[0], null, 0, 0, 7, null));
        }
        return this.http.executeFollowingRedirects(requestBuilder.b(), timeoutMs, response -> toHttpResponse((Response) response), continuation);
    }

    // Kotlin default-argument bridge: bit 16 selects no extra headers, bit 32 a 20 s timeout.
    public static Object sendWithDefaults(PlexClient plexClient, String method, HttpUrl url, String token, String machineId, Map extraHeaders, long timeoutMs, Continuation continuation, int defaults, Object unused) {
        if ((defaults & 16) != 0) {
            extraHeaders = MapsKt.h();
        }
        if ((defaults & 32) != 0) {
            timeoutMs = 20000;
        }
        return plexClient.send(method, url, token, machineId, extraHeaders, timeoutMs, continuation);
    }

    public final HttpUrl buildUrl(String base, String path, List<Pair<String, String>> query) {
        Intrinsics.h(base, "base");
        Intrinsics.h(path, "path");
        Intrinsics.h(query, "query");
        String queryString = buildQueryString(query);
        StringBuilder sb = new StringBuilder();
        sb.append(base);
        sb.append(path);
        sb.append(queryString.length() == 0 ? "" : "?" + queryString);
        return HttpUrl.k.f(sb.toString());
    }

    // Kotlin default-argument bridge: bit 4 selects an empty query.
    public static HttpUrl buildUrlWithDefaults(PlexClient plexClient, String base, String path, List query, int defaults, Object unused) {
        if ((defaults & 4) != 0) {
            query = CollectionsKt.j();
        }
        return plexClient.buildUrl(base, path, query);
    }
}
