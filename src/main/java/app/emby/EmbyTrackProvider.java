/*
 * Resolves a stored track into the server URLs and ids the sync layer asks for, reading settings
 * and the access token from a ReadyServer and cover data from the track's JSON provider extra. The
 * static UrlBuilder assembles image and audio-stream URLs and returns null whenever the base
 * address, token or chosen item id is empty, so callers get null rather than a partial URL. Some
 * methods fall back to others: the stream-or-default method to buildArtworkUrl, and
 * buildPlaybackUrl to buildDownloadUrl.
 */
package app.emby;

import com.jalvirix.server.emby.EmbyPrefs;

import android.content.Context;

import com.jalvirix.librarydb.db.TrackEntity;
import com.jalvirix.serversync.Cancellable;
import com.jalvirix.serversync.ReadyServer;
import com.jalvirix.serversync.TrackUrlResolver;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class EmbyTrackProvider implements TrackUrlResolver {
    private final Function1 deviceIdSource;

    /**
     * One stateless builder shared by every instance.
     */
    public static final UrlBuilder URL_BUILDER = new UrlBuilder(null);

    /**
     * deviceIdSource may be null, and then the device id comes from EmbyPrefs.
     */
    public EmbyTrackProvider(Function1 deviceIdSource) {
        this.deviceIdSource = deviceIdSource;
    }

    /** Parses the track's provider extra; missing or malformed JSON gives an empty object. */
    private final JSONObject parseProviderExtra(TrackEntity track) {
        String extraJson = track.getProviderExtra();
        if (extraJson != null) {
            JSONObject parsed;
            try {
                parsed = new JSONObject(extraJson);
            } catch (Throwable th) {
                parsed = null;
            }
            if (parsed != null) {
                return parsed;
            }
        }
        return new JSONObject();
    }

    @Override // com.jalvirix.serversync.TrackUrlResolver
    public String resolveRef(String ref, ReadyServer server) {
        // Keeps the interface's default behaviour unchanged.
        return TrackUrlResolver.super.resolveRef(ref, server);
    }

    @Override // com.jalvirix.serversync.TrackUrlResolver
    public String buildArtworkUrl(TrackEntity track, ReadyServer server, Cancellable cancellable) {
        Intrinsics.checkNotNullParameter(track, "t");
        Intrinsics.checkNotNullParameter(server, "r");
        Intrinsics.checkNotNullParameter(cancellable, "net");
        // Prefers the stored cover item id and tag; when coverItemId is empty, imageUrl falls back
        // to the track's remote album id without a tag, and returns null if neither id exists or
        // the server lacks a base address or token.
        JSONObject extra = parseProviderExtra(track);
        UrlBuilder urlBuilder = URL_BUILDER;
        String baseUrl = server.getConfigString("baseUrl");
        String token = server.getSecret();
        String optString = extra.optString("coverItemId", "");
        String optString2 = extra.optString("coverTag", "");
        return urlBuilder.imageUrl(baseUrl, token, optString, optString2, track.getRemoteAlbumId());
    }

    @Override // com.jalvirix.serversync.TrackUrlResolver
    public String buildDownloadUrl(TrackEntity track, ReadyServer server) {
        Intrinsics.checkNotNullParameter(track, "t");
        Intrinsics.checkNotNullParameter(server, "r");
        JSONObject extra = parseProviderExtra(track);
        String optString = extra.optString("coverItemId", "");
        Intrinsics.checkNotNull(optString);
        // Returns ids rather than a URL: the cover item id and tag joined by the control character
        // 31, e.g. "abc", char 31, "t1"; otherwise the bare remote album id, or null when neither
        // is set.
        if (optString.length() > 0) {
            return optString + (char) 31 + extra.optString("coverTag", "");
        }
        String remoteAlbumId = track.getRemoteAlbumId();
        if (remoteAlbumId == null || remoteAlbumId.length() <= 0) {
            return null;
        }
        return remoteAlbumId;
    }

    @Override // com.jalvirix.serversync.TrackUrlResolver
    public String buildLibraryUrl(Context ctx, JSONObject config) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(config, "config");
        try {
            Function1 source = this.deviceIdSource;
            String deviceId;
            // The injected source wins, and a null result from it falls back to EmbyPrefs.
            if (source == null || (deviceId = (String) source.invoke(ctx)) == null) {
                deviceId = new EmbyPrefs(ctx).getOrCreateDeviceId();
            }
            // The result is the device id itself; an empty id counts as missing, and any exception
            // from the source or from EmbyPrefs is caught, so the method returns null.
            if (deviceId != null && deviceId.length() > 0) {
                return deviceId;
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override // com.jalvirix.serversync.TrackUrlResolver
    public String buildPlaybackUrl(TrackEntity track, ReadyServer server) {
        Intrinsics.checkNotNullParameter(track, "t");
        Intrinsics.checkNotNullParameter(server, "r");
        String remoteAlbumId = track.getRemoteAlbumId();
        // Trims the album id, e.g. " a7 " gives "album", char 31, "a7"; a blank or missing album
        // id delegates to buildDownloadUrl, which may return null.
        String trim = remoteAlbumId != null ? StringsKt.trim(remoteAlbumId).toString() : null;
        String it = trim != null && trim.length() > 0 ? trim : null;
        return it != null ? "album" + (char) 31 + it : buildDownloadUrl(track, server);
    }

    @Override // com.jalvirix.serversync.TrackUrlResolver
    public boolean isPlayable(JSONObject config) {
        Intrinsics.checkNotNullParameter(config, "config");
        String optString = config.optString("baseUrl", "");
        Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
        // Both baseUrl and userId must be non-empty; the token is not checked here, though URL
        // building later returns null without one.
        if (optString.length() <= 0) {
            return false;
        }
        String optString2 = config.optString("userId", "");
        Intrinsics.checkNotNullExpressionValue(optString2, "optString(...)");
        return optString2.length() > 0;
    }

    @Override // com.jalvirix.serversync.TrackUrlResolver
    public String buildStreamUrlOrDefault(TrackEntity track, ReadyServer server, Cancellable cancellable) {
        Intrinsics.checkNotNullParameter(track, "t");
        Intrinsics.checkNotNullParameter(server, "r");
        Intrinsics.checkNotNullParameter(cancellable, "net");
        String remoteAlbumId = track.getRemoteAlbumId();
        String remoteAlbumId2 = remoteAlbumId != null ? StringsKt.trim(remoteAlbumId).toString() : null;
        // The trimmed album id is requested as an image without a tag. Blank or missing falls back
        // to buildArtworkUrl.
        String it = remoteAlbumId2 == null || remoteAlbumId2.length() <= 0 ? null : remoteAlbumId2;
        if (it != null) {
            // No cover item id is passed, so imageUrl uses the album id as its fallback and sends
            // no tag.
            return URL_BUILDER.imageUrl(server.getConfigString("baseUrl"), server.getSecret(), null, null, it);
        }
        return buildArtworkUrl(track, server, cancellable);
    }

    @Override // com.jalvirix.serversync.TrackUrlResolver
    public String buildStreamUrl(TrackEntity track, ReadyServer server, Cancellable cancellable) {
        Intrinsics.checkNotNullParameter(track, "t");
        Intrinsics.checkNotNullParameter(server, "r");
        Intrinsics.checkNotNullParameter(cancellable, "net");
        UrlBuilder urlBuilder = URL_BUILDER;
        String baseUrl = server.getConfigString("baseUrl");
        String token = server.getSecret();
        // userId and deviceId go into the query as given; only base, token and item id are checked
        // for emptiness.
        String userId = server.getConfigString("userId");
        String deviceId = server.getConfigString("deviceId");
        String remoteId = track.getRemoteId();
        // A track with no remote id becomes "", which makes audioStreamUrl return null.
        if (remoteId == null) {
            remoteId = "";
        }
        return urlBuilder.audioStreamUrl(baseUrl, token, userId, deviceId, remoteId);
    }

    /**
     * Stateless helper that combines its arguments into URLs through EmbyUrls; the public marker
     * constructor only delegates to the private one and is what URL_BUILDER uses.
     */
    public static final class UrlBuilder {
        private UrlBuilder() {
        }

        public UrlBuilder(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Uses itemId when non-empty and otherwise fallbackItemId, returning null when both are
         * null or empty, or when base or token is empty. E.g. itemId "" with fallback "a1" gives a
         * path built from /Items/a1/Images/Primary with api_key and quality 92 but no tag value.
         */
        public final String imageUrl(String base, String token, String itemId, String coverTag, String fallbackItemId) {
            String imageItemId;
            Intrinsics.checkNotNullParameter(base, "base");
            Intrinsics.checkNotNullParameter(token, "token");
            String nonEmptyItemId = null;
            if (itemId != null) {
                if (itemId.length() <= 0) {
                    // An empty itemId is nulled here, and the tag check below relies on that.
                    itemId = null;
                }
                nonEmptyItemId = itemId;
            }
            String it = nonEmptyItemId;
            if (it != null) {
                imageItemId = it;
            } else if (fallbackItemId == null) {
                return null;
            } else {
                imageItemId = fallbackItemId.length() > 0 ? fallbackItemId : null;
                if (imageItemId == null) {
                    return null;
                }
            }
            if (base.length() == 0 || token.length() == 0) {
                return null;
            }
            // The tag only applies to the item's own image, not to the fallback.
            String tag = (itemId == null || itemId.length() == 0) ? null : coverTag;
            Pair pair = TuplesKt.to("api_key", token);
            String tagValue = tag;
            String query = EmbyUrls.INSTANCE.buildQuery(CollectionsKt.listOf(pair, TuplesKt.to("tag", tagValue), TuplesKt.to("quality", "92")));
            String path = EmbyUrls.INSTANCE.buildPath("/Items/" + imageItemId + "/Images/Primary");
            return base + path + "?" + query;
        }

        /**
         * Returns null when base, token or item id is empty; otherwise a URL for the universal
         * audio endpoint whose query lists the containers accepted as-is and requests mp3 over
         * http when transcoding.
         */
        public final String audioStreamUrl(String base, String token, String userId, String deviceId, String itemId) {
            Intrinsics.checkNotNullParameter(base, "base");
            Intrinsics.checkNotNullParameter(token, "token");
            Intrinsics.checkNotNullParameter(userId, "userId");
            Intrinsics.checkNotNullParameter(itemId, "itemId");
            if (base.length() == 0 || token.length() == 0 || itemId.length() == 0) {
                return null;
            }
            // The array order is the order of the query parameters, api_key first.
            Pair[] params = new Pair[7];
            params[0] = TuplesKt.to("api_key", token);
            params[1] = TuplesKt.to("UserId", userId);
            params[2] = TuplesKt.to("DeviceId", deviceId);
            params[3] = TuplesKt.to("Container", "opus,mp3,aac,m4a,flac,alac,webma,webm,wav,ogg");
            params[4] = TuplesKt.to("TranscodingContainer", "mp3");
            params[5] = TuplesKt.to("TranscodingProtocol", "http");
            params[6] = TuplesKt.to("AudioCodec", "mp3");
            String query = EmbyUrls.INSTANCE.buildQuery(CollectionsKt.listOf(params));
            String path = EmbyUrls.INSTANCE.buildPath("/Audio/" + itemId + "/universal");
            return base + path + "?" + query;
        }
    }
}
