/*
 * Maps raw login error codes to a fixed set and turns codes into user-facing messages. Normalizing
 * only keeps codes in the known set, while describing handles a wider set of codes passed in
 * directly.
 */
package com.jalvirix.applemusic;

import kotlin.text.StringsKt;

import kotlin.collections.SetsKt;

import java.util.Locale;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class AppleMusicErrors {
    public static final AppleMusicErrors INSTANCE = new AppleMusicErrors();
    /**
     * UNKNOWN is included so that it normalizes to itself. BUSY, SDK_MISSING, NO_ACTIVITY and
     * NO_DEVELOPER_TOKEN are missing from this set, so normalizing any of them gives UNKNOWN.
     */
    private static final Set<String> KNOWN_CODES;

    private AppleMusicErrors() {
    }

    /** Trims and upper-cases the code; anything outside the known codes becomes "UNKNOWN". */
    public final String normalizeErrorCode(String raw) {
        if (raw != null) {
            String trimmed = StringsKt.trim(raw).toString();
            // Locale.ROOT keeps the case mapping the same on every device locale; for example "
            // user_cancelled " becomes "USER_CANCELLED".
            String upper = trimmed.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(upper, "toUpperCase(...)");
            if (KNOWN_CODES.contains(upper)) {
                return upper;
            }
        }
        return "UNKNOWN";
    }

    /**
     * Matching is exact and case-sensitive. Any other code, UNKNOWN included, gets the generic
     * message.
     */
    public final String describeError(String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        switch (code) {
            case "USER_CANCELLED":
                return "Apple Music login cancelled";
            case "TOKEN_FETCH_ERROR":
                return "Apple Music could not issue a user token";
            case "SUBSCRIPTION_EXPIRED":
                return "The Apple Music subscription has expired";
            case "BUSY":
                return "An Apple Music login is already in progress";
            case "SDK_MISSING":
                return "MusicKit for Android is not in this build";
            case "NO_ACTIVITY":
                return "No activity to start the Apple Music login";
            case "NO_DEVELOPER_TOKEN":
                return "No Apple Music developer token in the vault";
            case "NO_SUBSCRIPTION":
                return "This Apple ID has no Apple Music subscription";
            default:
                break;
        }

        return "Apple Music login failed";
    }

    static {
        Set var0 = SetsKt.setOf(new String[]{"NO_SUBSCRIPTION", "SUBSCRIPTION_EXPIRED", "TOKEN_FETCH_ERROR", "USER_CANCELLED", "UNKNOWN"});
        KNOWN_CODES = var0;
    }

    public static String describe(String code) {
        return INSTANCE.describeError(code);
    }
}
