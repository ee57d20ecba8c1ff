/*
 * Assembles Subsonic REST request URLs. normalizeBaseUrl cleans the configured address,
 * ensureViewSuffix gives the endpoint its ".view" name, and joinQuery encodes parameter pairs.
 * buildSignedUrl concatenates the base, the caller's parameters and then the auth parameters, in
 * that order. Auth is either an API key or the token scheme: a salt from the SaltProvider plus the
 * MD5 of password+salt. Checked exceptions from encoding and hashing are rethrown unchecked
 * through sneakyThrow. The class holds only constant patterns, so the single INSTANCE is shared.
 */
package com.jalvirix.server.subsonic;

import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import okhttp3.HttpUrl;

import kotlin.jvm.internal.Intrinsics;

/**
 * SubsonicUrlBuilder — builds and signs Subsonic REST URLs, singleton.
 */
public final class SubsonicUrlBuilder {

    public static final SubsonicUrlBuilder INSTANCE = new SubsonicUrlBuilder();

    private static final Regex SCHEME_PATTERN = new Regex("^https?://", RegexOption.IGNORE_CASE);
    private static final Regex TRAILING_SLASHES = new Regex("/+$");
    private static final Regex REST_SUFFIX = new Regex("/rest$", RegexOption.IGNORE_CASE);
    /** Endpoints that get the server's musicFolderId added. */
    private static final Set FOLDER_ENDPOINTS = SetsKt.setOf(new String[] {"search3.view", "getArtists.view", "getAlbumList2.view"});

    private SubsonicUrlBuilder() {}

    private static final CharSequence toHexByte(byte b) {
        // For a Byte, %x prints the unsigned value, so -1 gives "ff". Every byte therefore yields
        // exactly two lowercase characters, and a 16-byte digest yields 32.
        String format = String.format("%02x", Arrays.copyOf(new Object[] {Byte.valueOf(b)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    /** URL-encodes a string as UTF-8. */
    public final String urlEncode(String s) {
        try {
            Intrinsics.checkNotNullParameter(s, "s");
            // Uses form encoding, so a space becomes "+" and "&" becomes "%26", which keeps values
            // from breaking the query structure.
            String encode = URLEncoder.encode(s, "UTF-8");
            Intrinsics.checkNotNullExpressionValue(encode, "encode(...)");
            return encode;
        } catch (Throwable th) {
            // The checked UnsupportedEncodingException is rethrown without being wrapped.
            throw sneakyThrow(th);
        }
    }

    /** MD5 hex of a string (Subsonic token scheme). */
    public final String md5Hex(String s) throws IOException, NoSuchAlgorithmException {
        Intrinsics.checkNotNullParameter(s, "s");
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        byte[] bytes = s.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        // Hex digits of every digest byte are joined with no separator, prefix or postfix, and the
        // -1 limit means nothing is truncated.
        return ArraysKt.joinToString(messageDigest.digest(bytes), "", "", "", -1, "...", value -> toHexByte((Byte) value));
    }

    /**
     * Trims the configured base URL, adds http:// when it has no scheme, and strips trailing
     * slashes and a trailing /rest.
     */
    public final String normalizeBaseUrl(String baseUrl) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        String cleaned = JsonCoercion.INSTANCE.trimWhitespace(baseUrl);
        if (cleaned.length() <= 0) {
            throw new IllegalArgumentException("Subsonic server URL is required");
        }
        String candidate = !SCHEME_PATTERN.containsMatchIn(cleaned) ? "http://" + cleaned : cleaned;
        // HttpUrl.parse returns null for input it cannot parse; that is reported as
        // IllegalArgumentException, which buildSignedUrl callers receive unchecked.
        HttpUrl url = HttpUrl.parse(candidate);
        if (url == null) {
            throw new IllegalArgumentException("Subsonic server URL is invalid");
        }
        return REST_SUFFIX.replace(TRAILING_SLASHES.replace(url.newBuilder().query(null).fragment(null).build().toString(), ""), "");
    }

    /** Build a `name=value&…` query string, encoding keys+values, dropping nullish/empty values. */
    public final String joinQuery(List<Pair> pairs) {
        Intrinsics.checkNotNullParameter(pairs, "pairs");
        Iterable source = pairs;
        // Pairs with a null or empty value are dropped and the order of the rest is kept, so
        // optional parameters can be passed unconditionally.
        Collection nonEmpty = new ArrayList();
        for (Object element : source) {
            CharSequence it = (CharSequence) ((Pair) element).getSecond();
            if (!(it == null || it.length() == 0)) {
                nonEmpty.add(element);
            }
        }
        return CollectionsKt.joinToString((Iterable) nonEmpty, "&", "", "", -1, "...", element -> {
            Pair pair = (Pair) element;
            Intrinsics.checkNotNullParameter(pair, "it");
            SubsonicUrlBuilder subsonicUrlBuilder = SubsonicUrlBuilder.INSTANCE;
            String url = subsonicUrlBuilder.urlEncode((String) pair.getFirst());
            Object value = pair.getSecond();
            Intrinsics.checkNotNull(value);
            return ((Object) url) + "=" + subsonicUrlBuilder.urlEncode((String) value);
        });
    }

    /** Build a Subsonic REST url, authenticated by API key or by username, salt and MD5 token. */
    public final String buildSignedUrl(ServerCredentials server, String endpoint, List<Pair> params, SaltProvider saltProvider) {
        try {
            List extras;
            Intrinsics.checkNotNullParameter(server, "server");
            Intrinsics.checkNotNullParameter(endpoint, "endpoint");
            Intrinsics.checkNotNullParameter(params, "params");
            Intrinsics.checkNotNullParameter(saltProvider, "saltProvider");
            String base = normalizeBaseUrl(server.getBaseUrl()) + "/rest/" + ensureViewSuffix(endpoint);
            ArrayList ap = new ArrayList(params);
            // The endpoint is compared after suffixing, so "search3" matches "search3.view".
            // musicFolderId is added only for these endpoints and only when one is configured.
            if (FOLDER_ENDPOINTS.contains(ensureViewSuffix(endpoint)) && server.getMusicFolderId() != null) {
                ap.add(TuplesKt.to("musicFolderId", server.getMusicFolderId()));
            }
            String preQuery = joinQuery(ap);
            // These fixed version, client and format parameters are included in every URL,
            // whichever auth mode is used.
            List base2 = CollectionsKt.listOf(new Pair[] {TuplesKt.to("v", "1.16.1"), TuplesKt.to("c", "IxviTor"), TuplesKt.to("f", "json")});
            CharSequence it2;
            // In apiKey mode the apiKey value is taken from getAudiobookFolderId. When that value
            // is null or empty, the code falls through to username/token auth, even in apiKey
            // mode.
            if (Intrinsics.areEqual(server.getAuthMode(), "apiKey") && (it2 = server.getAudiobookFolderId()) != null && it2.length() != 0) {
                extras = CollectionsKt.plus(base2, TuplesKt.to("apiKey", server.getAudiobookFolderId()));
            } else {
                if (server.getUsername().length() == 0) {
                    throw new SubsonicException("SUBSONIC_ERROR", 0, 0, "Subsonic username is required", null, 22, null);
                }
                if (server.getPassword().length() == 0) {
                    throw new SubsonicException("SUBSONIC_ERROR", 0, 0, "Subsonic password is required", null, 22, null);
                }
                // The salt provider is given the unsigned URL including the caller's parameters,
                // so it may derive the salt from the request.
                String salt = saltProvider.generateSalt(base + "?" + preQuery);
                // The token is MD5 hex of password followed by salt. For example, password "pw"
                // and salt "ab12" hash the string "pwab12".
                extras = CollectionsKt.plus(base2, (Iterable) CollectionsKt.listOf(new Pair[] {TuplesKt.to("u", server.getUsername()), TuplesKt.to("s", salt), TuplesKt.to("t", md5Hex(server.getPassword() + salt))}));
            }
            String auth = joinQuery(extras);
            // With no surviving caller parameters the auth pairs directly follow "?", so the URL
            // never has an empty "?&" segment.
            return base + "?" + (preQuery.length() != 0 ? preQuery + "&" + auth : auth);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /** Ensure an endpoint path ends with `.view`. */
    public final String ensureViewSuffix(String endpoint) {
        Intrinsics.checkNotNullParameter(endpoint, "endpoint");
        String clean = StringsKt.trimStart(endpoint, '/');
        if (StringsKt.endsWith(clean, ".view", false)) {
            return clean;
        }
        return clean + ".view";
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable, checked or not, propagates
        // unchanged. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(th)"; the method never returns.
        throw (T) thrown;
    }
}
