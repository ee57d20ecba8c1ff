/*
 * Turns a track's stored Jellyfin identifiers into cache keys, image URLs and audio stream URLs
 * for the TrackUrlResolver contract. Per-track ids come from the entity's remote ids and from its
 * provider-extra JSON, which parseProviderExtra always turns into a non-null object. Server
 * address and secret come from the ReadyServer. The Companion helpers assemble the URLs,
 * percent-encoding the path through JsonValues and dropping empty query parameters. The token
 * loader in tokenStore is the only instance state and is used only by buildLibraryUrl.
 */
package app.jellyfin;

import android.content.Context;

import com.jalvirix.librarydb.db.TrackEntity;
import com.jalvirix.serversync.Cancellable;
import com.jalvirix.serversync.ReadyServer;
import com.jalvirix.serversync.TrackUrlResolver;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * Resolves Jellyfin artwork keys, primary-image URLs and audio stream URLs for tracks.
 */
public final class JellyfinArtwork implements TrackUrlResolver {

    /**
     * Holds no state; the instance methods share its URL assembly instead of repeating the query
     * logic.
     */
    public static final Companion Companion = new Companion();

    /**
     * Maps a Context to a token string or null; it is invoked on every buildLibraryUrl call, so a
     * vault-backed loader rereads storage each time.
     */
    private final Function1 tokenStore;

    public JellyfinArtwork() {
        // Passing 1 sets bit 0, so the no-argument form gets the SecureVault-backed loader and the
        // null tokens argument is ignored.
        this(null, 1, null);
    }

    /** Token loader; the default-argument constructor uses the SecureVault-backed store. */
    public JellyfinArtwork(Function1 tokens) {
        super();
        this.tokenStore = tokens;
    }

    /** Default-argument constructor: bit 0 of {@code defaults} selects the SecureVault-backed loader. */
    public JellyfinArtwork(Function1 tokens, int defaults, DefaultConstructorMarker marker) {
        // When bit 0 is clear the caller's function is kept unchanged; when it is set, a lambda is
        // installed that builds a fresh SecureTokenStore for each Context it receives.
        this((defaults & 1) != 0 ? (Function1) context -> loadToken((Context) context) : tokens);
    }

    private static String loadToken(Context ctx) {
        // Any failure while opening or reading the store is reported as a missing token instead of
        // being thrown into URL building.
        try {
            return new SecureTokenStore(ctx).get();
        } catch (Exception e) {
            return null;
        }
    }

    private JSONObject parseProviderExtra(TrackEntity entity) {
        // A null or unparsable value yields an empty object, so callers' optString calls fall back
        // to their "" defaults instead of throwing.
        String raw = entity.getProviderExtra();
        JSONObject extra = null;
        if (raw != null) {
            try {
                extra = new JSONObject(raw);
            } catch (Throwable e) {
                extra = null;
            }
        }
        if (extra == null) {
            return new JSONObject();
        }
        return extra;
    }

    @Override()
    public String buildArtworkUrl(TrackEntity entity, ReadyServer server, Cancellable net) {
        JSONObject extra = parseProviderExtra(entity);
        Companion c = Companion;
        // Cover item id and tag take precedence over the album id; with neither present, or an
        // empty base URL or secret, the helper returns null.
        return c.buildPrimaryImageUrl(server.getConfigString("baseUrl"), server.getSecret(), extra.optString("coverItemId", ""), extra.optString("coverTag", ""), entity.getRemoteAlbumId());
    }

    @Override()
    public String buildDownloadUrl(TrackEntity entity, ReadyServer server) {
        JSONObject extra = parseProviderExtra(entity);
        String coverItemId = extra.optString("coverItemId", "");
        // The key is the item id and tag joined by U+001F, so "abc" with tag "x" gives "abc",
        // U+001F, "x"; an absent tag still leaves the trailing separator.
        if (coverItemId.length() > 0) {
            return coverItemId + "\u001f" + extra.optString("coverTag", "");
        }
        String explicitAlbumId = entity.getRemoteAlbumId();
        // Without a cover item id, the untrimmed album id becomes the key; null means no key could
        // be formed.
        if (explicitAlbumId != null && explicitAlbumId.length() > 0) {
            return explicitAlbumId;
        }
        return null;
    }

    @Override()
    public String buildLibraryUrl(Context ctx, JSONObject config) {
        Function1 tokens = this.tokenStore;
        // The loader may return null, and an empty string is folded into null as well, so callers
        // see a single "no token" value.
        String token = (String)tokens.invoke(ctx);
        return token == null || token.length() <= 0 ? null : token;
    }

    @Override()
    public String buildPlaybackUrl(TrackEntity entity, ReadyServer server) {
        String explicitAlbumId = entity.getRemoteAlbumId();
        // Trimming makes an album id of only whitespace count as absent here, so the track falls
        // through to the cover-based key.
        String trimmedAlbumId = explicitAlbumId != null ? StringsKt.trim((CharSequence)explicitAlbumId).toString() : null;
        if (trimmedAlbumId != null && trimmedAlbumId.length() > 0) {
            // Album keys start with "album" and U+001F, so id "42" gives "album", U+001F, "42".
            return "album\u001f" + trimmedAlbumId;
        }
        return buildDownloadUrl(entity, server);
    }

    @Override()
    public boolean isPlayable(JSONObject config) {
        // Both baseUrl and userId must be non-empty; a missing key counts as empty through the ""
        // default.
        return config.optString("baseUrl", "").length() > 0 && config.optString("userId", "").length() > 0;
    }

    /** Prefer the album primary image; fall back to the track's own cover. */
    @Override()
    public String buildStreamUrlOrDefault(TrackEntity entity, ReadyServer server, Cancellable net) {
        String explicitAlbumId = entity.getRemoteAlbumId();
        String trimmedAlbumId = explicitAlbumId != null ? StringsKt.trim((CharSequence)explicitAlbumId).toString() : null;
        if (trimmedAlbumId != null && (trimmedAlbumId != null)) {
            // A trimmed album id requests only the album image: the null item id and tag make the
            // helper use albumId and omit the tag parameter.
            String albumId = trimmedAlbumId.length() <= 0 ? null : trimmedAlbumId;
            if (albumId != null) {
                Companion c = Companion;
                return c.buildPrimaryImageUrl(server.getConfigString("baseUrl"), server.getSecret(), null, null, albumId);
            }
        }
        // With no usable album id, the cover item id and tag from provider extra are tried next,
        // then the raw album id.
        return buildArtworkUrl(entity, server, net);
    }

    /** Universal audio stream URL for the track. */
    @Override()
    public String buildStreamUrl(TrackEntity entity, ReadyServer server, Cancellable net) {
        String remoteId = entity.getRemoteId();
        // Null and empty remote ids both yield null, because no stream URL can be built without an
        // item id.
        if (remoteId == null) { return null; }
        else if (remoteId.length() <= 0) { remoteId = null; }
        if (remoteId == null) { return null; }
        Companion c = Companion;
        // maxBitrate is null, so MaxStreamingBitrate is left out of the query; a null or empty
        // userId or deviceId is dropped the same way.
        return c.buildUniversalStreamUrl(server.getConfigString("baseUrl"), server.getSecret(), server.getConfigString("userId"), server.getConfigString("deviceId"), remoteId, null);
    }

    public static final class Companion {

        private Companion() {
            super();
        }

        /**
         * Builds a Jellyfin primary-image URL from server credentials.
         * Prefers the track's item image (itemId + tag); falls back to the album image
         * when only an album id is available. Returns null if neither id is present
         * or the base URL or token is empty.
         */
        public final String buildPrimaryImageUrl(String base, String token, String itemId, String tag, String albumId) {
            // The item id is used when non-empty; otherwise a non-empty albumId is used, and if
            // neither exists the result is null.
            String itemId_trimmed = (itemId != null && itemId.length() > 0) ? itemId : null;
            String imageId = itemId_trimmed;
            if (imageId == null) {
                if (albumId != null) {
                    imageId = (albumId.length() <= 0 ? null : albumId);
                } else {
                    imageId = null;
                }
            }
            if (imageId != null) {
                // base and token must be non-null because length() is called on them; if either is
                // empty, the result is null.
                if (base.length() != 0 && token.length() != 0) {
                    // The tag belongs to the item image, so it is dropped when falling back to
                    // albumId, and buildQueryString then omits the null pair.
                    String imageTag = (itemId == null || itemId.length() == 0) ? null : tag;
                    JsonValues v = JsonValues.INSTANCE;
                    String queryParams = v.buildQueryString(CollectionsKt.listOf(TuplesKt.to("ApiKey", token), TuplesKt.to("tag", imageTag), TuplesKt.to("quality", "92")));
                    // With base "B", token "t", itemId "abc" and tag "x", the result is
                    // "B/Items/abc/Images/Primary?ApiKey=t&tag=x&quality=92"; slashes survive
                    // percentEncode because they are printable ASCII.
                    return base + v.percentEncode("/Items/" + imageId + "/Images/Primary") + "?" + queryParams;
                }
                return null;
            }
            return null;
        }

        /**
         * Builds Jellyfin's universal-stream URL for an audio item.
         */
        public final String buildUniversalStreamUrl(String base, String token, String userId, String deviceId, String itemId, Long maxBitrate) {
            // base, token and itemId must all be non-empty; otherwise null is returned.
            if (base.length() != 0 && token.length() != 0 && itemId.length() != 0) {
                JsonValues v = JsonValues.INSTANCE;
                String container = "opus,mp3,aac,m4a,flac,alac,webma,webm,wav,ogg";
                // buildQueryString form-encodes the values, so the container's commas become %2C,
                // and pairs whose value is null or empty are omitted.
                String queryParams = v.buildQueryString(CollectionsKt.listOf(TuplesKt.to("ApiKey", token), TuplesKt.to("UserId", userId), TuplesKt.to("DeviceId", deviceId), TuplesKt.to("Container", container), TuplesKt.to("TranscodingContainer", "mp3"), TuplesKt.to("TranscodingProtocol", "http"), TuplesKt.to("AudioCodec", "mp3"), TuplesKt.to("MaxStreamingBitrate", maxBitrate != null ? String.valueOf(maxBitrate) : null)));
                return base + v.percentEncode("/Audio/" + itemId + "/universal") + "?" + queryParams;
            }
            return null;
        }
    }
}
