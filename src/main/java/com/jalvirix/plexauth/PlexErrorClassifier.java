package com.jalvirix.plexauth;

import e8.Pair;
import e8.TuplesKt;

import f8.CollectionsKt;

import b9.StringsKt;
import b9.Regex;
import b9.RegexOption;

import t8.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;

public abstract class PlexErrorClassifier {
    public static final Pair<String, String> classifyError(Exception error, String stage, boolean hasToken) {
        Intrinsics.h(error, "");
        Intrinsics.h(stage, "stage");
        PlexError pe = error instanceof PlexError ? (PlexError) error : null;
        String errorClass = Intrinsics.d(pe != null ? pe.getMessage() : null, "no_music_sections") ? "missing_libraries"
                : pe != null && pe.getStatusCode() == 429 ? "rate_limited"
                : pe != null && pe.isAuthError() ? hasToken ? "auth_expired" : "auth_error" : "unreachable";
        String host = pe != null ? pe.getHost() : null;
        if (host != null && host.length() == 0) {
            host = null;
        }
        if (host == null) {
            host = StringsKt.N(stage, "server", false, 2, null) ? "Plex Media Server" : "plex.tv";
        }
        String endpoint = pe != null ? pe.getEndpoint() : null;
        String safeEndpoint = new Regex("/api/v2/pins/[^/?#]+", RegexOption.IGNORE_CASE).j(endpoint != null ? endpoint : "", "/api/v2/pins/:id");
        int statusCode = pe != null ? pe.getStatusCode() : 0;
        String httpInfo = statusCode != 0 ? String.valueOf(statusCode) : "network";
        Iterable parts = (Iterable) CollectionsKt.m(new String[]{stage, host, safeEndpoint, httpInfo});
        Collection nonEmpty = new ArrayList<>();
        for (Object part : parts) {
            if (((String) part).length() > 0) {
                nonEmpty.add(part);
            }
        }
        String cleanDetail = CollectionsKt.h0(nonEmpty, "", null, null, 0, null, null, 62, null);
        return TuplesKt.a(errorClass, cleanDetail);
    }
}
