/*
 * Turns Subsonic track rows and "subsonic-audiobook" reference strings into signed REST URLs,
 * using the baseUrl, username and secret of a ReadyServer. Ids come from the row's remote id, its
 * remote album id, or a coverArtId in its providerExtra JSON. cleanAlbumId and coverArtIdOf reduce
 * these to trimmed non-blank ids or null. Every URL passes through buildUrl, which signs with
 * SubsonicUrlBuilder and the injected SaltProvider and gives null rather than throwing. Some
 * methods return plain values rather than URLs: the cover id, an album key, or the stored
 * password.
 */
package com.jalvirix.server.subsonic;

import android.content.Context;

import kotlin.text.StringsKt;

import com.jalvirix.librarydb.db.TrackEntity;
import com.jalvirix.serversync.Cancellable;
import com.jalvirix.serversync.ReadyServer;
import com.jalvirix.serversync.TrackUrlResolver;

import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * SubsonicSource — track URL resolver for the `subsonic` server type. Cover-art and stream URLs
 * are signed on each request.
 */
public final class SubsonicSource implements TrackUrlResolver {

    public static final Companion Companion = new Companion(null);

    /**
     * Passed to every signing call, so each built URL gets a salt chosen by this provider.
     */
    private final SaltProvider salts;

    public SubsonicSource(SaltProvider salts) {
        Intrinsics.checkNotNullParameter(salts, "salts");
        this.salts = salts;
    }

    /** Trimmed Subsonic album id off the row; null when missing or blank. */
    private String cleanAlbumId(TrackEntity t) {
        String raw = t.getRemoteAlbumId();
        String id = raw != null ? StringsKt.trim((CharSequence) raw).toString() : null;
        if (id == null || id.length() <= 0) {
            return null;
        }
        return id;
    }

    /**
     * coverArtId from the providerExtra JSON, falling back to the remote album id; null when blank.
     */
    private String coverArtIdOf(TrackEntity t) {
        String v;
        String extraJson2 = t.getProviderExtra();
        if (extraJson2 != null) {
            Object result;
            try {

                // A missing key yields "" through the default. A JSON parse failure is captured as
                // a Result failure and mapped to null below, so malformed extras never throw.
                result = (Object) (new JSONObject(extraJson2).optString("coverArtId", ""));
            } catch (Throwable th) {

                result = (Object) (kotlin.ResultKt.createFailure(th));
            }
            v = (String) ((result instanceof kotlin.Result.Failure) ? null : result);
        } else {
            v = null;
        }
        String v2 = v != null ? v : "";
        // Only an empty coverArtId falls back to the album id. For example, {"coverArtId":" c7 "}
        // gives "c7". A whitespace-only coverArtId is non-empty, so it is kept here and then
        // trimmed to "", which makes the method return null without trying the album id.
        String v3 = v2.length() > 0 ? v : null;
        if (v3 == null) {
            v3 = t.getRemoteAlbumId();
        }
        String v4 = v3;
        String vTrim = StringsKt.trim((CharSequence) v4 != null ? v4 : "").toString();
        if (vTrim.length() > 0) {
            return vTrim;
        }
        return null;
    }

    private String urlDecode(String s) {
        try {
            // Each '+' is turned into "%2B" before decoding, so it survives as a literal plus
            // instead of becoming a space: "a+b" decodes to "a+b". A malformed percent escape
            // makes decode throw, and that gives null.
            return URLDecoder.decode(StringsKt.replace(s, "+", "%2B", false), "UTF-8");
        } catch (Exception e) { return null; }
    }

    /** Signed Subsonic REST URL for an id; null when the id or credentials are missing or signing fails. */
    private String buildUrl(ReadyServer r, String endpoint, String id) {
        // An empty id is rejected here; buildStreamUrl depends on this when a row has no remote
        // id.
        if (id.length() == 0) {
            return null;
        }
        String baseUrl = r.getConfigString("baseUrl");
        String username = r.getConfigString("username");
        // All three values must be non-empty, so a server without a stored secret yields no URL at
        // all.
        if (baseUrl.length() == 0 || username.length() == 0 || r.getSecret().length() == 0) {
            return null;
        }
        try {
            // Only the base URL, username and secret come from the server config. Failures inside
            // signing, such as an unparseable base URL or a missing password, surface as
            // exceptions and are turned into null.
            return SubsonicUrlBuilder.INSTANCE.buildSignedUrl(new ServerCredentials(baseUrl, username, r.getSecret(), null, null, null, 56, null), endpoint, CollectionsKt.listOf(TuplesKt.to("id", id)), this.salts);
        } catch (Exception e) { return null; }
    }

    @Override public String resolveRef(String ref, ReadyServer r) {
        Intrinsics.checkNotNullParameter(ref, "ref");
        Intrinsics.checkNotNullParameter(r, "r");
        // The expected form is "subsonic-audiobook:<kind>:<server id>:<id>", with both ids
        // percent-encoded. Because exactly four parts are required, a raw colon inside either id
        // rejects the ref. For example, "subsonic-audiobook:stream:srv%3A1:42" is read as server
        // "srv:1", id "42".
        List<String> p = StringsKt.split(ref, new String[] { ":" }, false, 0);
        if (p.size() == 4 && Intrinsics.areEqual(p.get(0), "subsonic-audiobook")) {
            String serverRaw = (String) p.get(2);
            String serverDec = urlDecode(serverRaw);
            if (serverDec == null) {
                return null;
            }
            String idRaw = (String) p.get(3);
            String idDec = urlDecode(idRaw);
            if (idDec != null) {
                if (idDec.length() <= 0) {
                    idDec = null;
                }
                if (idDec != null) {
                    // A ref made for a different server resolves to null rather than being signed
                    // with this server's credentials.
                    if (!Intrinsics.areEqual(serverDec, r.getServerId())) {
                        return null;
                    }
                    String kind = (String) p.get(1);
                    // Only the kinds "stream" and "cover" are recognised; "cover" maps to the
                    // getCoverArt endpoint, and any other kind gives null.
                    if (Intrinsics.areEqual(kind, "stream")) {
                        return buildUrl(r, "stream", idDec);
                    }
                    if (Intrinsics.areEqual(kind, "cover")) {
                        return buildUrl(r, "getCoverArt", idDec);
                    }
                    return null;
                }
            }
        }
        return null;
    }

    @Override public String buildArtworkUrl(TrackEntity t, ReadyServer r, Cancellable net) {
        Intrinsics.checkNotNullParameter(t, "t");
        Intrinsics.checkNotNullParameter(r, "r");
        Intrinsics.checkNotNullParameter(net, "net");
        String coverId = coverArtIdOf(t);
        if (coverId != null) {
            return buildUrl(r, "getCoverArt", coverId);
        }
        return null;
    }

    @Override public String buildDownloadUrl(TrackEntity t, ReadyServer r) {
        Intrinsics.checkNotNullParameter(t, "t");
        Intrinsics.checkNotNullParameter(r, "r");
        // Returns the cover-art id itself (or the album id fallback), not a URL.
        return coverArtIdOf(t);
    }

    @Override public String buildLibraryUrl(Context ctx, JSONObject config) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(config, "config");
        // The config argument is not consulted; the result is whatever password is stored in the
        // vault, or null.
        return new SubsonicPasswordStore(ctx).read();
    }

    @Override public String buildPlaybackUrl(TrackEntity t, ReadyServer r) {
        Intrinsics.checkNotNullParameter(t, "t");
        Intrinsics.checkNotNullParameter(r, "r");
        String albumId = cleanAlbumId(t);
        if (albumId != null) {
            // With album id "a1" this returns "album", the U+001F unit separator, then "a1". Only
            // rows without an album id fall through to buildDownloadUrl's cover id.
            String it = "album\u001f" + albumId;
            if (it != null) {
                return it;
            }
        }
        return buildDownloadUrl(t, r);
    }

    @Override public boolean isPlayable(JSONObject config) {
        Intrinsics.checkNotNullParameter(config, "config");
        // Only checks that baseUrl and username are non-empty in the config. The secret is not
        // checked here, so signing can still fail later.
        String baseUrl = config.optString("baseUrl", "");
        Intrinsics.checkNotNullExpressionValue(baseUrl, "optString(...)");
        if (baseUrl.length() <= 0) {
            return false;
        }
        String username = config.optString("username", "");
        Intrinsics.checkNotNullExpressionValue(username, "optString(...)");
        return username.length() > 0;
    }

    @Override public String buildStreamUrlOrDefault(TrackEntity t, ReadyServer r, Cancellable net) {
        Intrinsics.checkNotNullParameter(t, "t");
        Intrinsics.checkNotNullParameter(r, "r");
        Intrinsics.checkNotNullParameter(net, "net");
        // Prefers a cover-art URL keyed by the album id. When there is no album id or signing
        // fails, it uses buildArtworkUrl, which tries coverArtId first.
        String albumId = cleanAlbumId(t);
        if (albumId != null) {
            String it = buildUrl(r, "getCoverArt", albumId);
            if (it != null) {
                return it;
            }
        }
        return buildArtworkUrl(t, r, net);
    }

    @Override public String buildStreamUrl(TrackEntity t, ReadyServer r, Cancellable net) {
        Intrinsics.checkNotNullParameter(t, "t");
        Intrinsics.checkNotNullParameter(r, "r");
        Intrinsics.checkNotNullParameter(net, "net");
        // A missing remote id becomes "", which buildUrl turns into null instead of a URL with an
        // empty id.
        String id = t.getRemoteId();
        if (id == null) {
            id = "";
        }
        return buildUrl(r, "stream", id);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
