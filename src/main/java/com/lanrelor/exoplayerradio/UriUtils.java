/*
 * Decides whether media URI strings point at local content, from their scheme or, for http and
 * https, their host, and derives a polling delay from playlist shape.
 */
package com.lanrelor.exoplayerradio;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.text.StringsKt;

import kotlin.collections.SetsKt;

import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/** URI classification helpers. */
public final class UriUtils {

    @NonNull
    public static final UriUtils INSTANCE = new UriUtils();

    private static final Set<String> LOCAL_SCHEMES = SetsKt.setOf(new String[]{
        "content", "file", "asset", "android.resource", "data", "rawresource"});

    private static final Set<String> LOCAL_HOSTS = SetsKt.setOf(new String[]{
        "127.0.0.1", "localhost", "::1"});

    private UriUtils() {}

    public final boolean isLocalUri(@Nullable String uri) {
        String trimmed = uri != null ? StringsKt.trim(uri).toString() : null;
        String str = trimmed == null ? "" : trimmed;
        if (str.length() == 0) return false;
        int colonIndex = StringsKt.indexOf(str, ':', 0, false);
        // No scheme (no colon, or a colon at index 0): only paths starting with '/' count as
        // local, so "/sdcard/a.mp3" is local and "song.mp3" is not.
        if (colonIndex <= 0) {
            return StringsKt.startsWith(str, "/", false);
        }
        String substring = str.substring(0, colonIndex);
        String scheme = substring.toLowerCase(Locale.ROOT);
        if (LOCAL_SCHEMES.contains(scheme)) return true;
        if (!Intrinsics.areEqual(scheme, "http") && !Intrinsics.areEqual(scheme, "https")) {
            return false;
        }
        String host = null;
        try {
            // An http(s) string that fails to parse leaves host null and counts as remote.
            host = new URI(str).getHost();
        } catch (Exception ignored) {}
        if (host == null) return false;
        String lowerCase = host.toLowerCase(Locale.ROOT);
        return LOCAL_HOSTS.contains(StringsKt.removeSuffix(StringsKt.removePrefix(lowerCase, "["), "]"));
    }

    public final long getPollDelayMs(boolean isPlaylist, boolean hasSubPlaylists, int mediaCount) {
        // A playlist with 3 media polls every 10 s; a single-item playlist or a non-playlist polls
        // every 1 s.
        return (isPlaylist && (hasSubPlaylists || mediaCount > 1)) ? 10_000L : 1_000L;
    }

    /** @return 1 if every URI in [uris] is local, 2 if any URI is remote. */
    public final int classifyUris(@NonNull List<String> uris) {
        // An empty list has no remote URI and returns 1.
        for (String uri : uris) {
            if (!isLocalUri(uri)) return 2;
        }
        return 1;
    }
}
