/*
 * Turns an exception and a stage label into a pair: an error class and a readable detail line.
 * Only PlexError supplies a message, status, host and endpoint. Any other exception is classed
 * "unreachable", with a host chosen from the stage and the text "network" in place of a status.
 * The detail joins stage, host, endpoint and status with a middle dot and leaves out empty parts.
 */
package com.jalvirix.plexauth;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;

public abstract class PlexErrorClassifier {
    public static final Pair<String, String> classifyError(Exception error, String stage, boolean hasToken) {
        Intrinsics.checkNotNullParameter(error, "");
        Intrinsics.checkNotNullParameter(stage, "stage");
        PlexError pe = error instanceof PlexError ? (PlexError) error : null;
        // The checks run in order, so the first match wins. The "no_music_sections" message comes
        // first, then status 429, then an auth error, which becomes auth_expired if a token was
        // present and auth_error if not. For example, a 429 that is also flagged as an auth error
        // is classed rate_limited.
        String errorClass = Intrinsics.areEqual(pe != null ? pe.getMessage() : null, "no_music_sections") ? "missing_libraries"
                : pe != null && pe.getStatusCode() == 429 ? "rate_limited"
                : pe != null && pe.isAuthError() ? hasToken ? "auth_expired" : "auth_error" : "unreachable";
        String host = pe != null ? pe.getHost() : null;
        if (host != null && host.length() == 0) {
            host = null;
        }
        if (host == null) {
            // A stage starting with "server" (case-sensitive) names the local server; every other
            // stage, or a blank PlexError host, falls back to plex.tv.
            host = StringsKt.startsWith(stage, "server", false) ? "Plex Media Server" : "plex.tv";
        }
        String endpoint = pe != null ? pe.getEndpoint() : null;
        // Masks the PIN id in the endpoint, ignoring case. For example, "/api/v2/pins/abc123?x=1"
        // becomes "/api/v2/pins/:id?x=1", so the id stays out of the detail text. A missing
        // endpoint becomes "" and is then dropped from the join.
        String safeEndpoint = new Regex("/api/v2/pins/[^/?#]+", RegexOption.IGNORE_CASE).replace(endpoint != null ? endpoint : "", "/api/v2/pins/:id");
        int statusCode = pe != null ? pe.getStatusCode() : 0;
        // A status of 0, which also stands in when there is no PlexError, is shown as "network".
        String httpInfo = statusCode != 0 ? String.valueOf(statusCode) : "network";
        Iterable parts = (Iterable) CollectionsKt.listOf(new String[]{stage, host, safeEndpoint, httpInfo});
        Collection nonEmpty = new ArrayList<>();
        for (Object part : parts) {
            if (((String) part).length() > 0) {
                nonEmpty.add(part);
            }
        }
        String cleanDetail = CollectionsKt.joinToString(nonEmpty, " \u00b7 ", "", "", -1, "...", null);
        return TuplesKt.to(errorClass, cleanDetail);
    }
}
